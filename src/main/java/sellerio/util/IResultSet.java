/*
 * Extends IRow with next, metadata and close, and each method may throw Exception.
 */
package sellerio.util;

public interface IResultSet extends IRow
{
	void close() throws Exception;

	IRSMetaData getMetaData() throws Exception;

	Object getObject(int col) throws Exception;

	boolean next() throws Exception;
}
