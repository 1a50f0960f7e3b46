/*
 * Fetches query results as column data, either by sending a request to a chart server over a
 * socket or by running the query on a local JDBC connection, chosen by
 * ServerMessage.useChartServer. On the local path, getResultSetFromLocal runs the query as a
 * callable, prepared or plain statement and binds the first QueryInParamSet in the parameter
 * vector when parameters exist. processResultSet then transposes, applies equality filters and
 * runs preprocessing, in that order. The connection is closed in a finally block after
 * ColData.getColData returns.
 */
package sellerio.chart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import sellerio.chart.paramquery.QueryFileInfo;
import sellerio.chart.paramquery.QueryInParamSet;
import sellerio.chart.paramquery.QueryParser;
import sellerio.queryproc.IQueryProc;
import sellerio.queryproc.IQueryProcFactory;
import sellerio.queryproc.filter.EqFilter;
import sellerio.queryproc.filter.FilterResultSet;
import sellerio.queryproc.filter.RunSimpleFilter;
import sellerio.util.IResultSet;
import sellerio.util.QueryResultSet;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.TransposeRS;

/**
 * Helper class for accessing data using JDBC
 */

public class DBAccess
{
	/**
	 * Reads a column from database under the issued query through jdbc in the
	 * form of ColData array.
	 */
	public static ColData[] RetrieveResult(Vector paramVector, 
										DBInfoBasic inInfo, boolean mapToString, boolean transpose, 
									 	FilterInfo fInfo, PreprocInfo preprocInfo)
		throws Exception
	{
		// The request starts with a short action code: SQLSLAVE when there is neither filter nor
		// preprocessing info, otherwise FILTER_PPSQLSLAVE, whose body ends with two flagged
		// optional blocks.
		if (ServerMessage.useChartServer) {
			ServerMessage message = new ServerMessage();
			ByteArrayOutputStream obuffer = new ByteArrayOutputStream(50);
			
			DataOutputStream dos = new DataOutputStream(obuffer);
			int action = -1;
			if (fInfo == null && preprocInfo == null) {
				dos.writeShort(ServerMessage.SQLSLAVE);
				action = ServerMessage.SQLSLAVE;
			}
			else {
				dos.writeShort(ServerMessage.FILTER_PPSQLSLAVE);
				action = ServerMessage.FILTER_PPSQLSLAVE;
			}
			// The fields are written in a fixed order: connection info, parameter flag with its
			// optional parameter set, mapToString, then transpose. The server reads them in that
			// order, so the order must not change.
			inInfo.write(dos);
			boolean bParam = QueryFileInfo.hasParameter(paramVector);			
			dos.writeBoolean(bParam);
			if (bParam) {
				QueryInParamSet inParam = findInParam(paramVector);
				inParam.write(dos);
			}
			dos.writeBoolean(mapToString);
			dos.writeBoolean(transpose);
			
			// filter and preprocessing information is only sent with the extended request
			if (action == ServerMessage.FILTER_PPSQLSLAVE) {
				dos.writeBoolean(fInfo != null);
				if (fInfo != null) fInfo.writeAsStream(dos);
				
				dos.writeBoolean(preprocInfo != null);
				if (preprocInfo != null) preprocInfo.writeAsStream(dos);
			}
			
			Socket socket = null;
			DataInputStream dis;
			byte[] data;
			try {
				// The whole buffered request goes out in one write after connecting. A failure
				// here closes the socket and is rethrown as an IOException naming the server
				// address and port.
				socket = new Socket(message.address, message.portno);
				//write to server
				socket.getOutputStream().write(obuffer.toByteArray());
			}
			catch (Exception e) {
				if (socket != null) socket.close();
				throw new IOException("Failed to contact EspressChart server at " + message.address
						+ " \n port no " + message.portno + " " + e.getMessage());
			}
			try {
				//read back		
			
				dis = new DataInputStream(socket.getInputStream());
				
				// The reply starts with an int error code, where 0 means success. Any other code
				// is followed by a message string and becomes an SQLException; on success an int
				// length and that many bytes of column data follow.
				int errCode = dis.readInt();
				if (errCode != 0) {
					//server reported an error
	 				throw new SQLException(IOUtil2.getErrorString(errCode) + "\n" + IOUtil.readString(dis, true));
	 			}
	 			int length = dis.readInt();
	 			data = new byte[length];
	 			dis.readFully(data, 0, length);
	 			
	 			dis.close();
	 			socket.close();
	 		
			}
			catch (Exception e) {
				try {
					if (socket != null) socket.close();
				}
				catch (Exception e1) {
				}
				
				// Exceptions are rethrown unchanged once the socket is closed, while Errors are
				// wrapped in an SQLException below.
				throw e;
			}
			catch (Error e) {
				try {
					if (socket != null) socket.close();
				}
				catch (Exception e1) {
				}
				
				throw new SQLException(e.toString());
			}
			// The payload is decoded from the in-memory copy, since the socket is already closed.
			return DataFileInput.getColDataFromStream(new DataInputStream(new ByteArrayInputStream(data)));
		}
		else {
			ColData[] coldata = null;
			// When inInfo already holds a connection, openConnection returns that same object, so
			// the finally below closes the held connection too.
			Connection connection = inInfo.openConnection();
			try {
				coldata = ColData.getColData(getResultSetFromLocal(paramVector, connection, inInfo.getQuery(), transpose, fInfo, preprocInfo));
			}
			finally {
				connection.close();	
			}
			return coldata;
		}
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
	
	public static synchronized IResultSet getResultSetFromLocal(Vector paramVector, 
		Connection connection, String query, boolean transpose,
		FilterInfo fInfo, PreprocInfo preprocInfo) throws Exception {

		//Issue query.
		Statement statement;
		boolean hasResultSet;
		// The trimmed text is used both to pick the statement kind and to build the JDBC call.
		String localQuery = query.trim();
		boolean bParam = QueryFileInfo.hasParameter(paramVector);		
		if (QueryParser.isCallableStmt(localQuery)) {
			statement = connection.prepareCall(QueryParser.convertToJDBCquery(localQuery));
			if(bParam) {
				QueryInParamSet inparam = findInParam(paramVector);
				inparam.setStmtValue((CallableStatement)statement);
			}
			hasResultSet = ((CallableStatement)statement).execute();
		}
		else if (QueryParser.isPreparedStmt(localQuery)) {
			statement = connection.prepareStatement(QueryParser.convertToJDBCquery(localQuery));
			if(bParam) {
				QueryInParamSet inparam = findInParam(paramVector);
				inparam.setStmtValue((PreparedStatement)statement);
			}
			hasResultSet = ((PreparedStatement)statement).execute();
		}
		else {
			statement = connection.createStatement();
			hasResultSet = statement.execute(localQuery);
		}
		
		//Analyze result
		while (true) {
			if (hasResultSet)
				break;
			else if (statement.getUpdateCount() != -1)
				hasResultSet = statement.getMoreResults();
			else {
				statement.close();
				throw new SQLException("No result set return !");
			}	
		}
	
		// mapToString is always true on this local path.
		return processResultSet(new QueryResultSet(statement), true, transpose, fInfo, preprocInfo);
	}	


	/**
	 * Loads the driver class by name so it can register with DriverManager before connecting.
	 */
	public static synchronized Connection openConnection(String urlstr, String userid,
		 String password, String driverName) throws Exception {
		//Insure driver class
		
		Class.forName(driverName);		
			
		Connection connection = DriverManager.getConnection(urlstr, userid, password);
		return connection;
	}
	
	/**
	 * Performs any required post-processing on the specified query result set.
	 */
	static IResultSet processResultSet(IResultSet resultset, 
		boolean bMapToString, boolean transpose, FilterInfo fInfo, PreprocInfo preprocInfo) 
		throws Exception {
		// Transposing runs before filtering, so filter column indexes refer to the transposed
		// columns.
		if (transpose) {
			resultset = TransposeRS.doTranspose(resultset);
		}
					
		if (fInfo != null) {
			RunSimpleFilter runfilter = new RunSimpleFilter();
			int[] cmpOps = fInfo.getCompareOp();
			int[] indexes = fInfo.getColIndex();
			Object[] values = fInfo.getValue();

			// only equality conditions are applied
			for(int j = 0; j < fInfo.getSize(); j++){
				// Only compare op 0 adds a condition, and the conditions are ANDed together; with
				// ops {0, 1}, only the first entry filters.
				if (cmpOps[j]==0) {
					runfilter.andCondition(new EqFilter(indexes[j],values[j]));
				}	
			}	
			resultset = runfilter.run(resultset);
		}
		
		if (preprocInfo != null) {
			// The preprocessor factory is loaded reflectively by class name and built from the
			// selection column type and mapToString.
			IQueryProc queryProc = 
				((IQueryProcFactory)Class.forName("sellerio.queryproc.ChartDelegate").newInstance()).
					createQueryProc(preprocInfo.getSelectionColType(), bMapToString); 		
			// Only a filter that ran produced a FilterResultSet.
			if (bMapToString && resultset instanceof FilterResultSet) {
				((FilterResultSet)resultset).setIQueryProc(queryProc);
			}	
			// The input and the settings must be supplied before run, and getOutputRows is read
			// only after run.
			queryProc.setInputResultSet(resultset);
			queryProc.setInputInfo(preprocInfo);
			queryProc.run();
			
			resultset = queryProc.getOutputRows();
		}
		
		return resultset;
	
	}
}
