package sellerio.queryproc;

/**
 * ATreeNode passes an Aggregator operation code and the java.sql.Types value of the aggregated
 * column.
 */
public interface IAggregatorFactory
{
	/**
	 * Creates a new Aggregator for a given aggregate operation and SQL type.
	 * @param aggrOp The aggregate operation
	 * @param sqlType The SQL type
	 * @return The aggregator object
	 * @exception IllegalArgumentException if the aggregate operation is not defined. 
	 */	
	public Aggregator createAggregator( int aggrOp, int sqlType );

}
