/*
 * Marker interface that extends IDataLine and adds no members of its own.
 */
package sellerio.util;

public interface IFunctionLine extends IDataLine
{
}
