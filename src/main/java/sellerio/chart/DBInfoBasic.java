package sellerio.chart;

import java.applet.Applet;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Properties;

import sellerio.util.IDatabaseInfo;

/**
 * Basic class encapsulating generic connection information to a data source.
 *
 */

public class DBInfoBasic implements IDatabaseInfo {

	/**
	 * URL string for IDatabaseInfo accessor.
	 */
	protected String url = null;

	/**
	 * Driver name for IDatabaseInfo accessor.
	 */
	protected String driver = null;

	/**
	 * Query string for IDatabaseInfo accessor.
	 */
	protected String query = null;

	/**
	 * Reference to database connection object.
	 */
	protected Connection connection = null;

	/**
	 * Reference to property object.
	 */
	protected Properties info = new Properties();
	
	/**
	 * Constructor. Instantiates an object containing connection information for the specified data
	 * source. This is the principal constructor for this class.
	 *
	 * @param urlstr	database URL string
	 * @param driver	case-sensitive name of JDBC driver class to use
	 * @param userID	user id
	 * @param password	password
	 * @param query 	query string to execute to populate column
	 */
	
	public DBInfoBasic(String urlstr, String driver, String userID, String password,
		String query) {
		this.url = urlstr;
		this.driver = driver;
		// Properties rejects null values, so userID and password must be non-null here.
		info.put("user", userID);
		info.put("password", password);		
		this.query = query;
	}

	/**
	 * Constructs and instantiates a new data set object based on the
	 * specified data source.
	 *
	 * @param urlstr	database URL string
	 * @param driver	case-sensitive name of JDBC driver class to use
	 * @param userID	user id
	 * @param password	password
	 * @param query 	query string to execute to populate column
	 * @param applet	parent applet
	 */
	public DBInfoBasic(String urlstr, String driver, String userID, String password,
		String query, Applet applet) {
		this(urlstr, driver, userID, password, query);	
		// The applet is stored statically in ServerMessage and affects every later request.
		ServerMessage.setApplet(applet);	
	}
	
	/**
	 * Constructor. Instantiates an object containing connection information for the specified data
	 * source that has already been connected for use outside this class.
	 *
	 * @param connection	existing connection
	 * @param query 	query string to execute to populate column
	 */

	public DBInfoBasic(Connection connection, String query) {
		// url and driver stay null with this constructor.
		this.connection = connection;
		this.query = query;
	}
	
	/**
	 * Constructs and instantiates a new data set object based on the
	 * specified data source.
	 *
	 * @param connection	existing connection
	 * @param query 	query string to execute to populate column
	 * @param applet	parent applet	 
	 */
	
	public DBInfoBasic(Connection connection, String query, Applet applet) {
		this(connection, query);
		ServerMessage.setApplet(applet);
	}
	
	/**
	 * Copy constructor. 
	 * @param iDBInfo instance of IDatabaseInfo
	 */
	public DBInfoBasic(IDatabaseInfo iDBInfo) {
		url = iDBInfo.getURLString();
		driver = iDBInfo.getDriverName();
		
		String userid = iDBInfo.getUserID();
		// Only non-null values are copied. A missing user or password reads back as "" through the
		// getters.
		if(userid != null)
			info.put("user",userid);
		String pwd = iDBInfo.getPassword();
		if(pwd != null)
			info.put("password",pwd);	
			
		query = iDBInfo.getQuery();
	}


	/**
	 * Closes the database connection held by this object, if any.
	 */
	 
	public void closeConnection() {
		try {
			if (connection != null) {
				connection.close();
				connection = null;
			}
		} 
		catch (Exception e) {
			System.out.println("Error closing connection to database");
		}	
	}

	
	/**
	 * Compares properties of this object to the specified object.
	 *
	 * This function is used to compare if specified DBInfoBasic inst. is identical to this inst.
	 * 
	 * @param selector specified object
	 * @return whether same of not
	 */
	public boolean equals(DBInfoBasic selector) {
		//Compare URL string
		
		if (url == null ? selector.url != null : !url.equals(selector.url)) {
			return false;
		}
		
		//Compare driver name
		
		if (driver == null ? selector.driver != null : !driver.equals(selector.driver)) {
			return false;
		}
		
		// Without a url, both must use the same connection.
		if (url == null && connection != selector.connection) {
			return false;
		}
		
		//Compare query string
		
		if (!query.equals(selector.query)) {
			return false;
		}
				
		//Compare user id and password
		
		int size = info.size();		
		// Equal size plus every key matching with an equal value means the property sets are
		// identical.
		if (size != selector.info.size()) {
			return false;		
		}
		
		String[] keys = new String[size];
		Enumeration keysEnum = info.propertyNames();
		Properties selectorInfo = selector.info;
		
		while (keysEnum.hasMoreElements()) {
			String key = (String) keysEnum.nextElement();
			String value = info.getProperty(key); 
			if (!selectorInfo.containsKey(key)) {
				return false;		
			}
			String value2 = selectorInfo.getProperty(key);
			if (!value2.equals(value)) {
				return false;			
			}					
		}	
				
		//Otherwise everything is okay; return true
		
		return true;
	}
	
	/**
	 * Establishes a connection to the data source.
	 *
	 * @return whether the connection was established
	 */
	public boolean establishConnection() throws SQLException {	
		//Insure driver class
		
		try {
			Class.forName(driver);
		}
		catch(Exception ex) {
			// A missing driver class raises an exception. A failed connection instead returns
			// false and leaves connection null.
			throw new SQLException("Driver class not found " + driver);
		}
		
		try {
			// Credentials are passed through the "user" and "password" properties.
			connection = DriverManager.getConnection(url, info);
			return true;
		}
		catch (Exception e) {
			System.out.println("Error establishing database connection");	
			connection = null;
			return false;
		}
	}

	/**
	 * Accessor method.
	 *	
	 * @return the database connection object encapsulated by this instance
	 */
	public Connection getConnection() {
		return connection;
	}

	/**
	 * Accessor method.
	 *	
	 * @return driver value
	 */
	public String getDriverName() {
		return driver;
	}	
		

	/**
	 * Accessor method.
	 *	
	 * @return password value
	 */
	public String getPassword() {
		return info.getProperty("password", "");
	}	
	

	
	/**
	 * Accessor method.
	 *	
	 * @return query value
	 */
	public String getQuery() {
		return query;
	}	

	/**
	 * Accessor method.
	 *	
	 * @return url value
	 */
	public String getURLString() {
		return url;
	}

	/**
	 * Accessor method.
	 *	
	 * @return user id value
	 */
	public String getUserID() {
		return info.getProperty("user", "");
	}
	
	/**
	 * Open connection based on information encapsulated by this object.
	 */
	Connection openConnection() throws Exception {
		// A held connection is returned as is. Otherwise a new one is opened but not stored, so
		// the caller owns it and must close it.
		if (connection != null) { 
			return connection;
		}
		else {
			//Insure driver class
				
			Class.forName(driver);
			
			//Establish connection
			
			return DriverManager.getConnection(url, info);	
		}		
	}
	
	/**
	 * Instantiates a data source object from an input stream.
	 */
	public static DBInfoBasic read(DataInput dis, int key) throws IOException {
		// Reads the fields in the order write() emits them: url, driver, property count, key/value
		// pairs, query.
		String url = sellerio.util.internal.Coder.decode(sellerio.util.internal.IOUtil.readString(dis, true), key);
		String driver = sellerio.util.internal.Coder.decode(sellerio.util.internal.IOUtil.readString(dis, true), key);
		Properties info = new Properties();
		int nProps = dis.readInt();
		for (int i = 0; i < nProps; i++) {
			info.put(sellerio.util.internal.Coder.decode(sellerio.util.internal.IOUtil.readString(dis, true), key),
			sellerio.util.internal.Coder.decode(sellerio.util.internal.IOUtil.readString(dis, true), key));
		}
		String query = sellerio.util.internal.Coder.decode(sellerio.util.internal.IOUtil.readString(dis, true), key);
		// Only the user and password properties survive a read; any other keys are dropped, and
		// missing ones become "".
		return new DBInfoBasic(url, driver, info.getProperty("user", ""), info.getProperty("password", ""), query);
	}
	
	/**
	 * Mutator method. Sets database connection object encapsulated by this instance.
	 *
	 * @param connection	database connection object to encapsulate
	 */
	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Mutator method. Assigns new driver name to encapsulated value.
	 */
	public void setDriverName(String driver) {
		this.driver = driver;
	}	

	/**
	 * Mutator method. Assigns new password to encapsulated value.
	 */
	public void setPassword(String password) {
		// Only the password entry is changed; other properties are left alone.
		if (info.containsKey("password")) {
			info.remove("password");
		}
		info.put("password", password);		
	}	

	/**
	 * Mutator method. Assigns new query string to encapsulated value.
	 */
	public void setQuery(String query) {
		this.query = query;
	}
	
	/**
	 * Mutator method. Assigns new URL string to encapsulated value.
	 */
	public void setURLString(String urlstr) {
		this.url = urlstr;
	}

	/**
	 * Mutator method. Assigns new user id to encapsulated value.
	 */
	public void setUserID(String userID) {
		if (info.containsKey("user")) {
			info.remove("user");
		}
		info.put("user", userID);			
	}	
	
	/**
	 * Dumps the contents of this instance as a string.
	 *	 
	 * @return string containing contents of instance
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<< DBInfoBasic >>\n");
		buffer.append("driver   = " + driver + "\n");
		buffer.append("url      = " + url + "\n");		
		buffer.append("userID   = " + getUserID() + "\n");
		// The password is never printed.
		buffer.append("password = <protected>\n");
		buffer.append("query    = " + query + "\n");
		return buffer.toString();
	}
	
	/**
	 * Writes database connection information encapsulated by this database connection object to a data
	 * output.
	 */
	public void write(DataOutput dos) throws IOException {
		//URL string
	
		sellerio.util.internal.IOUtil.writeString(dos, sellerio.util.internal.Coder.encode(url));
		
		//Driver name
		
		sellerio.util.internal.IOUtil.writeString(dos, sellerio.util.internal.Coder.encode(driver));
		
		//Properties
		
		dos.writeInt(info.size());
		String key, value;
		Enumeration keysEnum = info.propertyNames();
		while (keysEnum.hasMoreElements()) {
			key = (String) keysEnum.nextElement();
			sellerio.util.internal.IOUtil.writeString(dos, sellerio.util.internal.Coder.encode(key));
			value = info.getProperty(key);
			sellerio.util.internal.IOUtil.writeString(dos, sellerio.util.internal.Coder.encode(value));
		}
	
		//Query string		
				
		sellerio.util.internal.IOUtil.writeString(dos, sellerio.util.internal.Coder.encode(query));
	}
}
