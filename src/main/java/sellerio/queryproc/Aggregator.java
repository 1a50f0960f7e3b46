package sellerio.queryproc;

import java.sql.Types;

/**
 * Aggregator is an abstract base class for any aggregation function that can be applied to the
 * results of a query. The classes that extend Aggregator must have a constructor
 * that intakes an SQL type
 *
 */
public abstract class Aggregator
{
	/**
	 * Aggregate operation codes. MAX_FUNCS is the number of codes, one past the highest.
	 */
	public static final int COUNT = 0;
	public static final int MAX = 1;
	public static final int MIN = 2;
	public static final int SUM = 3;
	public static final int AVG = 4;
	public static final int MAX_FUNCS = 5;
	
	/**
	 * The SQL type of the column being aggregated.
	 */
	public int sqlType; // sql type of aggregator
	
	public Aggregator (int sqlType)
	{
		this.sqlType = sqlType;
	}
	
	/*
	 * Perform aggregation
	 */
	public abstract void aggregate (Object obj);	
	
	/**
	 * Obtain the result type compatible with the aggregate function
	 */
	public static int getResultType (int aggrType, int sqlType)
	{
		// COUNT is always an integer. Every other operation gives a double regardless of the input
		// type, matching the Double results of the numeric aggregators.
		int resultType;
		switch (aggrType) {
			case COUNT : 
				resultType = Types.INTEGER; 
				break;
			case MAX :
			case MIN :
			case SUM :
			case AVG :
				resultType = Types.DOUBLE;
				break;
			default : 
				throw new IllegalArgumentException ("Invalid aggregate type :"+aggrType);
		}
		return resultType;
	}
	
	/**
	 * Obtain the textual name label to be associated with the aggregate function
	 */
	public static String getName (int aggrType)
	{
		// Unknown codes throw here rather than yielding a default label.
		String name;
		switch (aggrType) {
			case COUNT : 
				name = "count"; 
				break;
			case MAX :
				name = "max";
				break;
				
			case MIN :
				name = "min";
				break;
			case SUM :
				name = "sum";
				break;
			case AVG :
				name = "avg";
				break;
			default : 
				throw new IllegalArgumentException ("Invalid aggregate type :"+aggrType);
		}
		return name;
	}

	/**
	 * Obtain the result of performing the aggregate operation so far
	 */
	public abstract Object getResult();

}
