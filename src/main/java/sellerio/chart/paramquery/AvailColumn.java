/*
 * Describes one database column that a query parameter can be mapped to: its table, its name, its
 * JDBC type code, and whether it is the preselected default. makeArray builds the list of such
 * columns either through the chart server or from local JDBC metadata. read and write move a
 * single column over a data stream, passing the two names through Coder. The binary field order is
 * the same in both directions.
 */
package sellerio.chart.paramquery;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Vector;

import sellerio.chart.DBInfoBasic;
import sellerio.chart.ServerMessage;
import sellerio.chart.message.ReadDBparamMeta;
import sellerio.util.internal.Coder;
import sellerio.util.internal.IOUtil;

public class AvailColumn {
	String tableName;
	String columnName;
	int sqlType;
	boolean defaultColumn;
	
	AvailColumn(String tableName, String columnName, int sqlType, boolean defaultColumn) {
		this.tableName = tableName;
		this.columnName = columnName;
		this.sqlType = sqlType;
		this.defaultColumn = defaultColumn;
	}
	
	public String getColumnName() {
		return columnName;
	}
	
	/**
	 * Retrieves the complete column name in the form of table name+"."+column name.
	 *
	 */
	public String getCompleteName() {
		return tableName + "." + columnName;
	}
	
	public int getSqlType() {
		return sqlType;
	}
	
	public String getTableName() {
		return tableName;
	}
	
	public boolean isDefaultColumn() {
		return defaultColumn;
	}
	
	/**
	 * ServerMessage.useChartServer decides which path is taken, so both paths must return the same
	 * kind of elements.
	 */
	public static Vector makeArray(DBInfoBasic dbInfo, String paramName) throws Exception {
		if (ServerMessage.useChartServer) {
			return ReadDBparamMeta.getMeta(dbInfo, paramName);
		}
		else {
			return makeFromLocal(dbInfo, paramName);
		}
	}
	
	/**
	 * Returns the vector of available columns.
	 *
	 */
	public static synchronized Vector makeFromLocal(DBInfoBasic dbInfo, String paramName) throws Exception {
		// The method parses the table names out of the query and returns an empty vector when
		// there are none. It then reads each table's column metadata over JDBC. The first column
		// whose name matches, ignoring case, one of the names QueryParser gives for paramName is
		// flagged as the default. Example: tables ORDERS(ID, CUST) with candidates ["cust"] give
		// ORDERS.ID as false and ORDERS.CUST as true.
		String query = dbInfo.getQuery();
		String[] tableNames = QueryParser.getAllTableNames(query);
		if (tableNames == null) return new Vector();
		Vector columnVector = QueryParser.getColumnName(query, paramName);

		Vector buffer = new Vector();

		// Loading the driver class by name lets DriverManager find a driver for the URL.
		Class.forName(dbInfo.getDriverName());
		Connection con = DriverManager.getConnection(
			dbInfo.getURLString(), 
			dbInfo.getUserID(), 
			dbInfo.getPassword());
		// The finally block closes the connection even when a table query throws.
		try {
		Statement stmt = con.createStatement();

		boolean findColumn = false;
		int columnVectorSize = columnVector.size();
		for (int i=0; i<tableNames.length; i++) {
			// Only the result set's metadata is used; the rows are never read.
			String subQuery = "select * from "+tableNames[i];
			ResultSet rs = stmt.executeQuery(subQuery);
			ResultSetMetaData rsmd = rs.getMetaData();
			int nColumn = rsmd.getColumnCount();
			for (int j=1; j<=nColumn; j++) { // column index starts at 1
				int sqlType = rsmd.getColumnType(j);
				String columnName = rsmd.getColumnName(j);
				// Once a default has been found, every later column, in this table and in the
				// following ones, is added as non-default. This means at most one column is
				// flagged.
				if (!findColumn) {
					for (int k=0; k<columnVectorSize; k++) {
						if (columnName.equalsIgnoreCase(
							(String) columnVector.elementAt(k))) {
							buffer.addElement(new AvailColumn(
								tableNames[i], columnName, sqlType, true));
							findColumn = true;
							break;
						}
					}
					if (!findColumn) {
						buffer.addElement(new AvailColumn(
							tableNames[i], columnName, sqlType, false));
					}
				}
				else {
					buffer.addElement(new AvailColumn(
						tableNames[i], columnName, sqlType, false));
				}
			}
			rs.close();
		}
		stmt.close();
		} finally {
			con.close();
		}
		
		return buffer;
	}
	
	/**
	 * Reads the fields in the order write emits them: table name, column name, type int, default
	 * flag. Unlike write, it passes the version to Coder.decode.
	 */
	public static AvailColumn read(DataInputStream din, int version) throws IOException {
		String tableName = Coder.decode(IOUtil.readString(din, true), version);
		String columnName = Coder.decode(IOUtil.readString(din, true), version);
		int sqlType = din.readInt();
		boolean defaultColumn = din.readBoolean();
		return new AvailColumn(tableName, columnName, sqlType, defaultColumn);
	}
	
	public void setDefaultColumn(boolean defaultColumn) {
		this.defaultColumn = defaultColumn;
	}
	
	public String toString() {
		return "tableName:" + tableName + ", " +
			   "columnName:"+ columnName + ", " +
			   "sqlType:"   + sqlType;
	}
	
	public void write(DataOutputStream dout) throws IOException {
		IOUtil.writeString(dout, Coder.encode(tableName));
		IOUtil.writeString(dout, Coder.encode(columnName));
		dout.writeInt(sqlType);
		dout.writeBoolean(defaultColumn);
	}
}
