package sellerio.queryproc;

import java.io.PrintStream;

import sellerio.util.IResultSet;
import sellerio.util.internal.IQueryProcInfo;

/**
 * This interface defines methods for summary (query) processing. 
 * These methods configure the query, run the query and provide access 
 * to the output rows.
 **/
public interface IQueryProc {
	/**
	 * QueryProc passes this value to setMaxChildren on every tree level it builds: the root, the
	 * category level and each group level.
	 */
	public static final int MAX_ROWS = 500;

    /**
     * Gets a cursor for the processed output rows.
     * @exception Exception the type of error that occurred
     * @return the result set
     */

    IResultSet getOutputRows() throws Exception;

	/**
	 * Gets step size provided to the rounding algorithm.
	 * @return size of rounding interval used in rounding or ranges
	 */

	public Number getRoundingIntervalSize();

	/**
	 * Indicates the time unit of the numeric value returned
	 * by {@link #getRoundingIntervalSize getRoundingIntervalSize()}.
	 * If the rounding interval size is not of duration type, this method 
	 * returns a negative value.
	 * @return time unit of the rounding interval if applicable, otherwise
	 * a negative value
	 */

	public int getRoundingIntervalUnit();

	/** 
	 * Gets the lower bound specified on the categorization column.
	 * @return lower bound specified
	 */

	public Object getSelectionLBound();

	/** 
	 * Gets the upper bound specified on the categorization column.
	 * @return upper bound specified
	 */

	public Object getSelectionUBound();

    /**
	 * Gets the indices of the queried columns in ascending order.
     * Column selection refers to the category column, the aggregate
     * columns and the group columns. Duplicate indices are not removed.
     * @return array of sorted column indices
     **/

	public int[] getSortedColIndex();

    /**
     * Indicates whether linear output was requested.
	 * @return <tt>true</tt> if the output is linear
	 */

	public boolean isLinearOutput();

    /**
     * Indicates whether rounding is applied for the current query.
     * Input values on the category column may be binned into buckets (ranges)
     * if rounding is requested.
     * @return	<tt>true</tt> if rounding is in effect
     **/

    public boolean isRounded();

 	/**
     * Prints the output of a run to the specified stream.
     * A header row first displays the column names and types.
     * @param ps the stream for output
     * @exception Exception the error that occurred 
     **/

	public void printResultSet(PrintStream ps) throws Exception;

    /**
     * Runs this task.
     * @exception Exception a general error
     **/

    void run() throws Exception;

	/**
	 * Sets the aggregates requested.
	 * @param colNo array of column indices for aggregates
	 * @param aggrOp array of aggregate operations corresponding to the columns
	 */

    public void setAggregateList(int colNo[], int aggrOp[]);

    /**
     * Indicates which columns are picked for grouping (aggregation).
     * The sequence of column indices for grouping corresponds exactly
     * to the order in which they will show up in an output row.
     * @param colNo array of column indices for grouping
     **/

    public void setGroupColList(int colNo[]);

	/**
	 * Informs the query processor of selection, grouping, aggregation,
	 * linearity and rounding requirements of the query. 
	 * The rounding interval is specified only when rounding is requested.
	 * @param info information for filtering, grouping and aggregation
	 */

	public void setInputInfo(IQueryProcInfo info);

	/** 
	 * Sets input rows that form the core of the query.
	 * @param irs the result set
	 */

	public void setInputResultSet(IResultSet irs);

	/**
	 * Indicates whether the output rows must be sorted on the category column
	 * and merged with an enumeration of the categories in the selection range.
	 * The default is <tt>false</tt>.
	 * This method must be called prior to {@link #getOutputRows}.
	 * @param isLinear <tt>true</tt> for linear output
	 */

	public void setLinearOutput(boolean isLinear);

	/**
	 * Indicates whether output categories must be rounded off.
	 * All input values that fall within an interval are binned to the lower
	 * bound of the interval in the results set. The default is <tt>false</tt>.
	 * The interval size is specified with {@link #setRoundingIntervalSize}.
	 * This method must be called prior to {@link #run}.
	 * 
	 * @param isCatRounded if true, the output categories are rounded off
	 */

	public void setRounded(boolean isCatRounded);

	/**
	 * Specifies length of an interval on the rounded category or range.
	 * @param incrNum the interval length for rounding/ranging
	 */

	public void setRoundingIntervalSize(Number incrNum);

	/**
	 * Specifies the unit of the interval on rounded duration values.
	 * The unit on this duration is specified in one of the time constants.
	 * This method must be called prior to {@link #run}.
	 * For other non-duration roundings this method has no effect.
	 * @param timeUnit the unit of duration on rounding interval
	 */

	public void setRoundingIntervalUnit(int timeUnit);

	/**
	 * Specifies the column on which selection, rounding and ranging will be
	 * applied during category processing. 
	 * @param colNo the column index
	 */

	public void setSelectionCol(int colNo);

    /**
     * Specifies the bounds of the selection range on the category column.
     * A bound value <tt>null</tt> indicates absence of a bound on that side.
	 * This method must be called prior to {@link #run}.
     * @param lBoundVal the lower bound
     * @param uBoundVal the upper bound
	 */

    void setSelectionRange(Object lBoundVal, Object uBoundVal);
}
