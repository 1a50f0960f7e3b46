/*
 * Declares string getters for a driver name, URL, user ID, password and query.
 */
package sellerio.util;

public interface IDatabaseInfo
{
	String getDriverName();

	String getPassword();

	String getQuery();

	String getURLString();

	String getUserID();
}
