/*
 * Gives a reference Position and whether the object is currently visible.
 */
package sellerio.util;

public interface IReferenceObj
{
	Position getReferencePosition();

	boolean isVisible();
}
