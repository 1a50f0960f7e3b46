/*
 * Visibility switches for an axis ruler and its label.
 */
package sellerio.util;

public interface IAxisRuler
{

	boolean isLabelVisible();

	boolean isVisible();

	void setLabelVisible(boolean labelVisible);

	void setVisible(boolean visible);
}
