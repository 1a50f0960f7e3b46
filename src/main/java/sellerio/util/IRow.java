/*
 * Returns the value of one column as an Object, and may throw any Exception.
 */
package sellerio.util;

public interface IRow
{
	Object getObject(int col) throws Exception;
}
