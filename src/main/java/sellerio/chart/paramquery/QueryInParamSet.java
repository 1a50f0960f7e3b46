package sellerio.chart.paramquery;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

//------------------------------------------------------------------------
/**
 * QueryInParamSet class 
 *
 * This class contains an array of QueryInParam objects
 * and can be set collectively to a PreparedStatment object.
 *
 */
public class QueryInParamSet implements Cloneable 
{
	//
	//- fields -------------------------
	//
	QueryInParam[] parameter;

	//
	//- constuctor ----------------------------
	//

	/**
	 * Constructor
	 *
	 * @param	inParams	 a set of input parameters
	 */
	public QueryInParamSet(QueryInParam[] inParams)
	{
		parameter = inParams;
	}

	//
	//- public methods --------------------------
	//
	public synchronized Object clone()
	{
		int size = parameter.length;
		QueryInParam[] params = new QueryInParam[size];
		for(int i=0; i<size; i++)
			params[i] = (QueryInParam)parameter[i].clone();
		return new QueryInParamSet(params);
	}

	/**
	 * Compares with the value of the specified object.
	 *
	 * @return	true is the value of the both are same.
	 */
	public boolean equals(QueryInParamSet set)
	{
		if(set==null)
			return false;
		if(parameter.length!=set.parameter.length)
			return false;

		int size = parameter.length;
		for(int i=0; i<size; i++)
			if(!parameter[i].equals(set.parameter[i]))
				return false;

		return true;
	}

	/**
	 * Compares with the value of the specified object exactly.
	 *
	 * @return	true is the value of the both are same.
	 */
	public boolean exactEquals(QueryInParamSet set)
	{
		if(set==null)
			return false;
		if(parameter.length!=set.parameter.length)
			return false;
		
		int size = parameter.length;
		for(int i=0; i<size; i++)
			if(!parameter[i].exactEquals(set.parameter[i]))
				return false;

		return true;
	}

	/**
	 * Gets the set of InParameters
	 */
	public QueryInParam[] getParameter()
	{
		return parameter;
	}

	/**
	 * Makes parameter map for this prepared statement.
	 *
	 * @param	query	an SQL query
	 */	
	public static int[][] makeParamMap(String query)
	{
		String[] paramNames = QueryParser.getAllParameters(query);
		String[] completeParam = QueryParser.getCompleteParam(query);

		int pStart = paramNames.length;
		Vector[] temp = new Vector[pStart];
		for(int i=0; i<pStart; i++)
			temp[i] = new Vector();
		pStart = completeParam.length;
		for(int i=0; i<pStart; i++)
		{
			int pLen = paramNames.length;
			for(int j=0; j<pLen; j++)
			{
				if(completeParam[i].equals(paramNames[j]))
				{
					temp[j].addElement(new Integer(i));
					break;
				}
			}
		}

		int paramCount = paramNames.length;
		int[][] paramMap = new int[paramCount][];
		for(int i=0; i<paramCount; i++)
		{
			int listSize = temp[i].size();
			paramMap[i] = new int[listSize];
			for(int j=0; j<listSize; j++)
			{
				paramMap[i][j] = ((Integer)temp[i].elementAt(j)).intValue();
			}
		}

		return paramMap;
	}

	/**
	 * Reads a set of <code>QueryInParam</code> from an input data stream.
	 *
	 * @param	in 	an input data stream
	 * @param	baseType	type passed on to each parameter
	 */
	public static QueryInParamSet read(DataInput in, int baseType) 
		throws IOException
	{
		int len = in.readInt();
		if(len>0)
		{
			QueryInParam[] params = new QueryInParam[len];
			for(int i=0; i<len; i++)
			{
				params[i] = QueryInParam.read(in, baseType);
			}
			return new QueryInParamSet(params);
		}
		else
			return null;

	}

	/**
	 * Sets the set of InParameters
	 */
	public void setParameter(QueryInParam[] inParams)
	{
		parameter = inParams;
	}

	/**
	 * Sets this PreparedStatement object from its paramter map.
	 *
	 * @param	stmt	Specified prepared statement to be set
	 */
	public void setStmtValue(PreparedStatement stmt)
		throws SQLException
	{
		int paramSetsize = parameter.length;

		int paramStmtsize = 0;
		for(int i=0; i<paramSetsize; i++)
		{
			paramStmtsize += parameter[i].getParamIndexMap().length;
		}
		int[][] pMap = new int[paramSetsize][];
		for(int i=0; i<paramSetsize; i++)
		{
			int[] src = parameter[i].getParamIndexMap();
			pMap[i] = new int[src.length];
			for(int j=0; j<src.length; j++)
				pMap[i][j] = src[j];
		}

		for(int i=0; i<paramStmtsize; i++)
		{
			for(int j=0; j<paramSetsize; j++)
			{
				int len = pMap[j].length;
				for(int k=0; k<len; k++)
				{
					if(pMap[j][k]==i)
					{
						stmt.setObject(i+1, parameter[j].getValue());
						pMap[j][k] = -1;
						break;
					}
				}
			}
		}
		
		for(int i=0; i<paramSetsize; i++)
		{
			parameter[i].setValue(null);
		}
	}

	/**
	 * Gets the String representation of the value.
	 */
	public String toString()
	{
		StringBuffer rep = new StringBuffer();
		rep.append("<< QueryInParamSet >>\n");
		rep.append("size = "+parameter.length+"\n");
		for(int i=0; i<parameter.length; i++)
		{
			rep.append(parameter[i].toString());
		}
		return rep.toString();
	}

	/**
	 * Writes a set of <code>QueryInParam</code> to an output data stream.
	 *
	 * @param	out 	an output data stream
	 */
	public void write(DataOutput out) throws IOException
	{
		if(parameter!=null)
		{
			int len = parameter.length;
			out.writeInt(len);
			for(int i=0; i<len; i++)
			{
				parameter[i].write(out);
			}
		}
		else
			out.writeInt(0);
	}
    
    
}
