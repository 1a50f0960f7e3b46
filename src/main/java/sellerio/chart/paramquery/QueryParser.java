package sellerio.chart.paramquery;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.StringTokenizer;
import java.util.Vector;

import sellerio.chart.DBInfoBasic;
import sellerio.chart.ServerMessage;
import sellerio.chart.message.ReadDBdistinct;
import sellerio.chart.message.ReadDBparamType;
import sellerio.util.QueryResultSet;
import sellerio.util.internal.IOUtil;


/** A parser class for parameter query
 */
public class QueryParser
{
	//
	//- Private static fields -----------------------
	//
	
	// Separator characters which can be appeared before and after parameter
	private static String SEPARATOR1 = " ,=()+-*/<>\t\n";
	// Separator characters which can be appeared before and after table name
	private static String SEPARATOR2 = " \t\n";
	// Separator characters which can be appeared before and after column name
	private static String SEPARATOR3 = " ()\t\n";
	
	//
	//- public static methods --------------------------
	//
	
	/**
	 * Converts a ParamQuery to an JDBC query
	 *
	 * @param	query	a query
	 */
	public static String convertToJDBCquery(String query)
	{
		String paramList[] = getAllParameters(query);
		if( paramList == null )
		{
			return query;
		}
		else
		{
			String rtn = query.toString();
			for(int i=0; i < paramList.length; i++)
			{
				int endloc;
				int pos = 0;
				while (  ( pos = rtn.indexOf( (":" + paramList[i]) , pos ) ) > 0 )
				{
					endloc =  rtn.length();
					int after = pos + 1 + paramList[i].length();
					if ( after < endloc && ( SEPARATOR1 + ";:" ).indexOf( rtn.charAt( after ) ) < 0 )
					{
						pos = after;
						continue;
					}
					rtn = rtn.substring( 0, pos ) + "?" + rtn.substring( pos + 1 + paramList[i].length(), endloc );
					
				}	
			}
			return rtn;
		}
	}
	
	/**
	 * Gets a list of names of all the parameters in a query
	 *
	 * @param	query	a SQL query
	 */
	public static String[] getAllParameters(String query)
	{
		return getNameHelper(true, query);
	}
	
	/**
	 * Gets the table names listed between "from" and "where" in a query
	 *
	 * @param	allName	a SQL query
	 */
	public static String[] getAllTableNames(String allName)
	{
		String[] rtn;
		Vector v = new Vector();
		StringBuffer sb = new StringBuffer();
		
		// First, surround each ',' with space chars
		StringTokenizer st = new StringTokenizer(allName, ",");
		if( st.hasMoreTokens() )
		{
			sb.append(st.nextToken());
			while(st.hasMoreTokens())
			{		
				sb.append(" , ");
				sb.append(st.nextToken());
			}
		}
		allName = sb.toString();
		
		// Next, search table names!
		st = new StringTokenizer(allName, SEPARATOR2 );
		String tok;

		while( st.hasMoreTokens()  )
		{
			if( st.nextToken().equalsIgnoreCase("from") ) break;
		}
		
		boolean go = true;
		boolean beforeName = true;
		while( st.hasMoreTokens() && go   )
		{
			tok = st.nextToken();
			int len = tok.length();

			if (tok.equalsIgnoreCase("where"))
			{
				go = false;
				break;
			}
			
			if (tok.equals(","))
			{
				beforeName = true;
				continue;
			}
			
			if ( beforeName )
			{
				v.addElement(tok);
				beforeName = false;
			}			
		}
		int vsize = v.size();
		if ( vsize == 0 ) return null;
		rtn = new String[ vsize ];
		for ( int i = 0; i < vsize; i++)
		{
			rtn[i] = (String)v.elementAt(i);
		}
		return rtn;
	}

	// Gets the column names that appear before the operator in front of the named parameter
	public static Vector getColumnName(String sql2, String name)
	{
		String sql = preProcess( sql2 );
		Vector rtn = new Vector();
		
		StringTokenizer st = new StringTokenizer(sql, SEPARATOR3 );

		String tok;
		boolean minus = false;
		
		Vector v = new Vector();
		while( st.hasMoreTokens() )
		{
			tok = st.nextToken();
			String tmp=null, res=null;
			v.addElement(tok);
			int vsize = v.size();
			if( tok.equals(":")) 
				minus = true;
			else if (minus){
				tmp = tok; 
				minus = false;
				res = (String)v.elementAt(vsize-4);
			}
			else if (tok.startsWith(":")){
				tmp = tok.substring(1,tok.length());
				res = (String)v.elementAt(vsize-3);
			}
			
			if( tmp != null && tmp.equals(name) )
				rtn.addElement(res);
		}
		return rtn;
	}
	
	/**
	 * Get parameter types from DBInfo object
	 *
	 * @param	info		DBInfoBasic object
	 */	
	public static Vector getParamTypes(DBInfoBasic info)
	{
		if ( ServerMessage.useChartServer ) 
		{
			try
			{
				return ReadDBparamType.getType( info ); 
			} catch( Exception e ) {
				throw new IllegalArgumentException( IOUtil.getStackTrace( e ) );
					//  convert to RuntimeException
			}
		}
		else
		{
			return QueryParser.getTypesFromLocal(info);
		}
	}

	public static Vector getDistinctValues(DBInfoBasic info, String tableName, String columnName)
	{
		if ( ServerMessage.useChartServer ) 
		{
			try {
				return ReadDBdistinct.getDistinct( info, tableName, columnName ); 
			} catch( Exception e ) {
				throw new IllegalArgumentException( IOUtil.getStackTrace( e ) );
					//  convert to RuntimeException
			}
		}
		else
		{
			return QueryParser.getValuesFromLocal(info, tableName, columnName);
		}
	}
	
	public static boolean hasParameters(String query) {
		return getAllParameters( query ) != null;
	}
	
	public static boolean isCallableStmt(String stmt) 
	{
		if ( stmt ==  null ) return false;
		String rtn = stmt.trim();

		if(   rtn.startsWith("{") && rtn.endsWith("}")   ) return true;
		StringTokenizer st = new StringTokenizer( rtn, " ");
		boolean call = false;
		while( st.hasMoreTokens() )
		{
			String tok = st.nextToken();
			if( tok.equalsIgnoreCase("call") )
			{
				call = true;
				break;
			}
		}
		return call;			
	}
	
	public static boolean isPreparedStmt(String stmt) 
	{
		if (isCallableStmt(stmt)) return false;
		if (getAllParameters(stmt)!=null) return true;
		return false;
	}

	public static boolean isStatement(String stmt) 
	{
		if (isCallableStmt(stmt)) return false;
        if (isPreparedStmt(stmt)) return false;
		return true;
	}
	
	//
	//- public static main method --------------------------
	//

	public static void main(String[] args)
	{
		String sql = "select * from table1 where :param > 3";
		String processed = preProcess(sql);
		System.out.println(processed);
		System.out.println(convertToJDBCquery(sql));
		Vector a = getColumnName( sql, "param1");
		for(int i=0; i<a.size(); i++)
			System.out.println((String)a.elementAt(i));
		
		a = getColumnName( sql, "param2");
		for(int i=0; i<a.size(); i++)
			System.out.println((String)a.elementAt(i));
	
	}

	//
	//- protected static methods --------------------------
	//
	
	/**
	 * Gets a list of names of all the parameters in a query, including duplications.
	 *
	 * @param	query	a SQL query
	 */
	protected static String[] getCompleteParam(String query)
	{
		return getNameHelper(false, query);
	}	

	//
	//- private static methods --------------------------
	//

	/**
	 * Gets a list of names of all the parameters in a query
	 *
	 * @param	bool	if true, then ignores duplication.
	 * @param	query	a SQL query
	 */
	private static String[] getNameHelper(boolean bool, String query)
	{
		String[] rtn;

		if ( query == null) return null;

		Vector ptypes = new Vector();
    	StringTokenizer st;
		st = new StringTokenizer(query, ":");
		while( st.hasMoreTokens() )
		{
		    StringTokenizer stst = new StringTokenizer(st.nextToken(), SEPARATOR1);
		    if( stst.hasMoreTokens() )
		    {
				String p = stst.nextToken();
				if( p.endsWith(";") ) p=p.substring(0,p.length()-1);
				if( bool ){
					if( !ptypes.contains(p) )
		    			ptypes.addElement(p);
				}
				else
					ptypes.addElement(p);
		    }
		}
		// ptypes.elementAt(0) is taken from the text before the first ":"
		
		int num = ptypes.size()-1;
		if( num <= 0) return null;
			
		rtn = new String[num];
		for (int i=0; i<num; i++)
			rtn[i] = (String)ptypes.elementAt( i+1 );

		return rtn;
	}		
	

    /**
     * Gets parameter types from DBInfoBasic using JDBC metadata.
     *
     * @param	info		DBInfoBasic object
     * @param	procedureName	name of the stored procedure
     */
	private static Vector getParamType(DBInfoBasic info, String procedureName) throws Exception 
	{
		Connection con = null;
		ResultSet rset = null;

		try {
		Class.forName(info.getDriverName());
        con = DriverManager.getConnection( info.getURLString(), info.getUserID(), info.getPassword() );

		rset = con.getMetaData().getProcedureColumns( null, null, procedureName, null);
			
	    Vector types = new Vector();
	    while( rset.next() )
	    {
	    	String paramType = rset.getString(3); // procedure name
	    	int    direction = rset.getInt(5);    // IN or OUT or ..
			if( direction == 0 // UNKNOWN
					|| direction == 1 // IN
					|| direction == 2 // INOUT
			  )
			{
                // data type
				int up = rset.getInt(6);
				Integer in = new Integer(up);				
				types.addElement(in);
			}
	    }

		return types;
		} finally {
			try { if( rset != null ) rset.close(); } catch( Exception e ) {}
			try { if( con != null ) con.close(); } catch( Exception e ) {}
		}


    }

	/**
	 * Get parameter types when the object is on the local e.g. applet.
	 *
	 */
	public static synchronized Vector getTypesFromLocal(DBInfoBasic util)
	{
		String query = util.getQuery();
		
		if ( getAllParameters(query) == null ) return new Vector();
		String procedureName = getProcedureName(query);
		if ( procedureName == null) return new Vector();
		Vector rtn=null;
		try {
			rtn = getParamType(util, procedureName);
 	    } catch(Exception e) {
			throw new IllegalArgumentException( IOUtil.getStackTrace( e ) );
        }
		return rtn;
		 
	}

	private static String getProcedureName(String proc)
	{
	
		StringTokenizer st = new StringTokenizer( proc, " (");
		
		boolean call = false;
		while( st.hasMoreTokens() )
		{
			String tok = st.nextToken();
			if( tok.equalsIgnoreCase("call") )
			{
				call = true;
				break;
			}
		}
		if( call && st.hasMoreTokens() )
			return st.nextToken();
		else 
			return null;
	}
	
	public static synchronized Vector getValuesFromLocal(DBInfoBasic dbInfo, String table,String column){
		StringBuffer query = new StringBuffer();
		query.append("select distinct ");
		query.append(column);
                query.append(" from ");
		query.append(table);
		ResultSet resultSet=null;
		QueryResultSet qResultSet=null;
		Statement statement = null;
		Connection con = null;

		Vector vector = new Vector();

		try {
			Class.forName(dbInfo.getDriverName());
                	con = DriverManager.getConnection( dbInfo.getURLString(), dbInfo.getUserID(), dbInfo.getPassword() );
			statement = con.createStatement();
			resultSet = statement.executeQuery(query.toString());
			qResultSet = new QueryResultSet(resultSet);
			Object obj;
			while(qResultSet.next())
			{
				obj = qResultSet.getObject(1);
				if(obj!= null)
					vector.addElement( obj );
			}
			qResultSet.close();
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try { if( resultSet != null ) resultSet.close(); } catch( Exception e ) {}
			try { if( statement != null ) statement.close(); } catch( Exception e ) {}
			try { if( con != null ) con.close(); } catch( Exception e ) {}
		}
		return vector;

	}

	//
	//- preProcessor -------------------------
	//
	
	// Inserts a space before comparison operators, ':' and '=', then collapses repeated spaces.
	private static String preProcess(String src2)
	{

		String src = new String( src2 );
		int pos=0;
		if( src.endsWith(";") ) src = src.substring(0, src.length()-1 );
		
		String[] strs = { "<=", ">=", "=>", "=<", "!=", ":" } ; 
		// Separate Parameter
		for ( int i=0; i < strs.length; i++ )
			while( ( pos = src.indexOf( strs[i] , pos ) ) > 0 )
			{
				String s1 = src.substring( 0, pos );
				String s2 = src.substring( pos, src.length() );
				src = s1 + " " + s2;
				pos += strs[i].length() + 1 ;
			}
		
		// Inspect equal sign function
		pos=0;
		while( ( pos = src.indexOf( '=',  pos ) ) > 0 )
		{
			char before = src.charAt( pos-1 );
			if( before == '<' || before == '>' || before == '!' )
			{
				pos += 1;
				continue;
			}
			String s1 = src.substring( 0, pos );
			String s2 = src.substring( pos, src.length() );
			src = s1 + " " + s2;
			pos  +=  2 ;
		}	
		
		// Remove extra before and after spaces . Use StringTokenizer
		StringTokenizer st = new StringTokenizer( src, " " );
		StringBuffer sb = new StringBuffer();
		while( st.hasMoreTokens() )
		{
			String tok = new String( st.nextToken() );
			sb.append(tok);
			sb.append(" ");
		}
		
		// This is the pre-processed string.
		return sb.toString();
	}
	
}
