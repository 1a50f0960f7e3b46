/*
 * Reports a column count, column names and column types, and each call may throw.
 */
package sellerio.util;

public interface IRSMetaData
{
	int getColumnCount() throws Exception;

	String getColumnName(int col) throws Exception;

	int getColumnType(int col) throws Exception;
}
