/*
 * Wraps a JDBC ResultSet behind IResultSet and IRSMetaData, reading column labels, types and
 * NUMERIC/DECIMAL scales once at construction. getObject converts a column of the current row
 * through DataType and caches it until next clears the cache and advances. A metadata failure is
 * not thrown by the constructor; it sets error and errorMessage. The column-count, name and type
 * getters then throw it as SQLException.
 */
package sellerio.util;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import sellerio.util.internal.DataType;

public class QueryResultSet implements IResultSet,IRSMetaData
{
	int nColumn;
	Object [] objectBuffer;
	ResultSet qrs;
	Statement stmt;
	int [] columnType;
	int []columnScale;
	String []columnName;
	ResultSetMetaData md;
	boolean error;
	String errorMessage;
	
	public QueryResultSet(Statement stmt)
    throws SQLException
	{
	    // Closing this wrapper also closes the statement, whose current result set is read here.
	    this.stmt = stmt;
		initMetaData(stmt.getResultSet());	
	}
	public QueryResultSet(ResultSet qrs)
	throws SQLException
	{
	    initMetaData(qrs);
	}
	public void close()
    throws SQLException
	{
	    try
	    {
        	qrs.close();
        	if(stmt != null)
        	    stmt.close();
	    }
		catch(Exception e)
		{
	        // Other exceptions are rethrown as SQLException carrying errorMessage, which is null
	        // unless metadata loading failed.
	        if(e instanceof SQLException)
	            throw (SQLException)e;
	        else
	        	throw new SQLException(errorMessage);
		}
	}
	
	public int getColumnCount()
    throws SQLException
	{
	    if(error)
	        throw new SQLException(errorMessage);
		else
		return nColumn;
	}
	
	public String getColumnName(int colnum)
    throws SQLException
	{
	    if(error)
	        throw new SQLException(errorMessage);
		else
		return columnName[colnum-1];
	}
	
	public int getColumnType(int colnum)
    throws SQLException
	{
	    if(error)
	        throw new SQLException(errorMessage);
		else		
	    return columnType[colnum-1];
	}
	public IRSMetaData getMetaData()
    throws SQLException
	{
	    return this;
	}
	
	public Object getObject(int colnum)
    throws SQLException
	{
	    try
		{
			// A null entry means not yet read, so a column whose converted value is null is
			// converted again on every call.
			if(objectBuffer[colnum-1] == null)
			{
				Object obj =  DataType.getDefaultObject(qrs,colnum,columnType[colnum-1],columnScale[colnum-1]);
        	    objectBuffer[colnum-1] = obj;
          		return obj;
			}
			else
			{
			    return objectBuffer[colnum-1];
			}
		}
		catch(Exception e)
		{
	        if(e instanceof SQLException)
	            throw (SQLException)e;
	        else
	        	throw new SQLException(errorMessage);
		}
	}
		
	private void initMetaData(ResultSet qrs)
	{
	    this.qrs = qrs;
	    try
	    {
        	md = this.qrs.getMetaData();
        	nColumn = md.getColumnCount();
        	objectBuffer = new Object[nColumn];
        	columnName = new String[nColumn];
	        columnType = new int[nColumn];
	        columnScale = new int[nColumn];
        	for(int i=0;i<nColumn;i++)
        	{
            	   columnName[i] = md.getColumnLabel(i+1);
            	   columnType[i] = md.getColumnType(i+1);
            	   // Scale is read only for NUMERIC and DECIMAL columns; other columns keep 0.
            	   if(columnType[i] == Types.NUMERIC || columnType[i] == Types.DECIMAL)
            	   {        	    
            	        columnScale[i] = md.getScale(i+1);
            	   }
              }
	    }
	    catch(Exception e)
	    {
	        error = true;
	        errorMessage = e.toString();
	    }
	}
	
	public boolean next()
    throws SQLException
	{
	    try
	    {
        	// Clearing before advancing keeps the previous row's values from being returned for
        	// the new one.
        	for(int i=0;i<nColumn;i++)
        	    objectBuffer[i] = null;
	    }
	    catch(Exception e)
	    {
	        throw new SQLException(errorMessage);
	    }
	    return qrs.next();
	}
}
