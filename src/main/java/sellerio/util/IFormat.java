/*
 * Turns an object into text and reports an int format type code.
 */
package sellerio.util;

public interface IFormat
{
	String format(Object obj);

	int getFormatType();
}
