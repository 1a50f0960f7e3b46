/*
 * Declares the same string getters as IDatabaseInfo plus an array of query input parameters.
 */
package sellerio.util;

public interface IQueryFileInfo
{
	String getDriverName();

	IQueryInParam[] getInParam();

	String getPassword();

	String getQuery();

	String getURLString();

	String getUserID();
}
