package sellerio.chart;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Vector;

import sellerio.chart.message.ReadDBqueryMeta;
import sellerio.chart.message.ReadDataFileMeta;
import sellerio.chart.paramquery.QueryFileInfo;
import sellerio.chart.paramquery.QueryInParamSet;
import sellerio.chart.paramquery.QueryParser;
import sellerio.util.IRSMetaData;
import sellerio.util.StreamResultSet;

/**
 * This class is used to discover the data types of columns exposed by a {@link DBInfoBasic} object.
 * Given a query, a list of columns and represented by a vector element.
 */
public class ColMetaData {
	/**
	 * Column name
	 */
	String columnName;
		
	/**
	 * Column data type.  Definition based on {@link java.sql.Types}.
	 */
	int sqlType;
			
	/**
	 * Constructor, instantiates a column meta data definition.
	 */
	public ColMetaData(String colName, int sqlType) {
		this.columnName = colName;
		this.sqlType = sqlType;
	}	
	
	/**
	 * Accessor for parameter object.
	 */
	private static QueryInParamSet findInParam(Vector paramVector) {
		for(int i = 0; i < paramVector.size(); i++) {
			Object param = paramVector.elementAt(i);
			if (param instanceof QueryInParamSet) {
				return (QueryInParamSet)param;
			}	
		}	
		return null;	
	}	
	
	/**
	 * Accessor; returns column name.
	 */	
	public String getColumnName() {
		return columnName;
	}
	
	/**
	 * Accessor; returns column data type.
	 */
	public int getSqlType() {
		return sqlType;
	}
	
	/**
	 * Returns a vector containing column meta data for the specified file.
	 */
	public static Vector getVector(String inputFileURL, boolean transpose) throws Exception {
		Vector vector;		
		// With the chart server enabled, column types come from the server rather than from
		// opening the file locally.
		if (ServerMessage.useChartServer) {
			vector = ReadDataFileMeta.getMeta(inputFileURL, transpose);
		}
		else {
			vector = makeFromLocalDataFile(inputFileURL, transpose);
		}
		return vector;
	}
	
	/**
	 * Returns a vector containing column meta data for the specified column selector query; the vector contains
	 * ColMetaData elements, where each element describes a column exposed by the query.
	 */
	public static Vector getVector(Vector paramVector, DBInfoBasic selector, boolean transpose) throws Exception {
		Vector vector;
		// With the chart server enabled, the query is described by the server and no local JDBC
		// connection is opened.
		if (ServerMessage.useChartServer) {
			vector = ReadDBqueryMeta.getMeta(paramVector, selector, transpose);
		}
		else {
			vector = makeFromLocalDB(paramVector, selector, transpose);
		}
		return vector;
	}
	
	/**
	 * Returns a vector containing column meta data for the specified ColData array. The vector contains
	 * ColMetaData elements, where each element describes a column exposed by the column array.
	 */
	public static Vector getVector(ColData[] cols) {
		Vector vector = new Vector();
		// The last element of cols is left out, so n columns give n-1 entries; an empty array
		// gives none.
		int ncol = cols.length -1; //Not including categ
		for (int i = 0; i < ncol; i++) {
			vector.addElement(new ColMetaData(cols[i].getName(), cols[i].getOriginalDataType()));
		}
		return vector;
	}
	
	/**
	 * Returns a vector containing column meta data for the specified column selector query; the vector contains
	 * ColMetaData elements, where each element describes a column exposed by the query.
	 */
	public static Vector makeFromLocalDB(Vector paramVector,DBInfoBasic selector, boolean transpose) throws Exception {				
		//Execute query to determine data types
		Vector vector = new Vector();		
		
		//Insure driver class
				
		Class.forName(selector.getDriverName());
				
		//Establish connection
				
		Connection connection = DriverManager.getConnection(selector.getURLString(), selector.getUserID(), selector.getPassword());
		try {
										
		//Execute query
				
		Statement statement;
		ResultSet resultset;
		String query = selector.getQuery();
			
		boolean bParam = QueryFileInfo.hasParameter(paramVector);
		// The callable test runs before the prepared test, so a query the parser treats as
		// callable is always run through prepareCall. Parameters are bound only when the parameter
		// vector says there are some.
		if (QueryParser.isCallableStmt(query)) {
			statement = connection.prepareCall(QueryParser.convertToJDBCquery(query));
			if(bParam) {
				QueryInParamSet inparam = findInParam(paramVector);
				inparam.setStmtValue((CallableStatement)statement);
			}
			resultset = ((CallableStatement)statement).executeQuery();
		}	
		else if (QueryParser.isPreparedStmt(query)) {
			statement = connection.prepareStatement(QueryParser.convertToJDBCquery(query));
			if(bParam) {
				QueryInParamSet inparam = findInParam(paramVector);
				inparam.setStmtValue((PreparedStatement)statement);
			}
			resultset = ((PreparedStatement)statement).executeQuery();
		}	
		else {
			statement = connection.createStatement();
			resultset = statement.executeQuery(query);
		}
		
		//Obtain column meta data
		
		ResultSetMetaData jdbcMeta = resultset.getMetaData();
		
		//Discover columns and add each one into vector
		
		int ncol = jdbcMeta.getColumnCount();		
		// JDBC column indexes start at 1, so the loop runs 1..ncol inclusive.
		for (int j = 1; j <= ncol; j++) {
			int dataType = jdbcMeta.getColumnType(j);			
			String colName = jdbcMeta.getColumnName(j);
			vector.addElement(new ColMetaData(colName, dataType));				
		}
		
		//Close connection
		
		statement.close();
		} finally {
			connection.close();
		}
		
		// Transposing works on the collected metadata only, after the connection has been closed.
		if (transpose) {
			vector = transposeVector(vector);
		}
				
		return vector;
	}
	
	/**
	 * Returns a vector containing column meta data for the specified data delimiter query; the vector contains
	 * ColMetaData elements, where each element describes a column exposed by the query.
	 */
	public static Vector makeFromLocalDataFile(String inputFileURL, boolean transpose) throws Exception {				
		Vector vector = new Vector();		
	
		//Open data file stream
				
		DataInputStream stream = (new ReadDataFile()).getInputStream(inputFileURL);
		try {
		StreamResultSet resultset = new StreamResultSet(stream);
		IRSMetaData rsMeta = resultset.getMetaData();
		
		int ncol = rsMeta.getColumnCount();		
		// Column indexes start at 1, as in JDBC.
		for (int j = 1; j <= ncol; j++) {					
			vector.addElement(new ColMetaData(rsMeta.getColumnName(j), rsMeta.getColumnType(j)));				
		}
		resultset.close();
		} finally {
			stream.close();
		}
		
		if (transpose) {
			vector = transposeVector(vector);
		}
		
		return vector;
	}
	
	/**
	 * Instantiates a column meta data definition from input stream.
	 */
	public static ColMetaData read(DataInputStream iStream, int key) throws IOException {
		// Reads the fields in the order write() emits them: the encoded name string, then the int
		// type. The key must match the one the data was encoded for.
		String colname = sellerio.util.internal.Coder.decode(sellerio.util.internal.IOUtil.readString(iStream, true), key);
		int dataType = iStream.readInt();
		return new ColMetaData(colname, dataType);
	}
	
	/**
	 * Rearrange column meta data information in the provided vector.
	 * Returns the meta data of the three transposed columns, or throws if the
	 * columns from the second to the last do not share one data type.
	 */
	private static Vector transposeVector(Vector vector) throws IllegalArgumentException {
		// ncol is the index of the last column, not the count. For example, 4 columns give ncol 3,
		// and indexes 1..3 are compared.
		int ncol = vector.size() -1;
		boolean ok = true;
		
		//Pre-check if the columns 2nd to end have same data types.
		if (ncol > 1) {
			int firstType = ((ColMetaData)vector.elementAt(1)).getSqlType();
			for (int j = 2; j <= ncol; j++) {
				if (((ColMetaData)vector.elementAt(j)).getSqlType() != firstType) {
					ok = false;
					break;
				}
			}
		}
		
		if (ok) {
			//Generate a vector for 3 columns
			Vector tvector = new Vector();
			// An empty input vector gives an empty result. Otherwise the result always has exactly
			// three columns. For example, (Region VARCHAR, Q1 INTEGER, Q2 INTEGER) becomes
			// (RowLabel VARCHAR, ColumnLabel VARCHAR, Value INTEGER).
			if (ncol >= 0) {
				tvector.addElement(new ColMetaData(
					"RowLabel",
					((ColMetaData)vector.elementAt(0)).getSqlType()));
				// ColumnLabel is always VARCHAR, whatever the source column types were.
				tvector.addElement(new ColMetaData(
					"ColumnLabel",
					java.sql.Types.VARCHAR));
				tvector.addElement(new ColMetaData(
					"Value",
					((ColMetaData)vector.elementAt(1)).getSqlType()));
			}
			
			return tvector;
		}
		else {
			throw new java.lang.IllegalArgumentException("The second column to the last one must have the same data type.  Cannot transpose data");
		}
	}
	
	/**
	 * Writes column meta data to output stream.
	 */
	public void write(DataOutputStream oStream) throws IOException {
		// The field order here must match read(): encoded name first, then the int type.
		sellerio.util.internal.IOUtil.writeString(oStream, sellerio.util.internal.Coder.encode(columnName));
		oStream.writeInt(sqlType);		
	}	
}
