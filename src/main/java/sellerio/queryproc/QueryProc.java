package sellerio.queryproc;

import java.io.PrintStream;
import java.util.Enumeration;

import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;
import sellerio.util.internal.IQueryProcInfo;

/**
 * QueryProc is the default abstraction for a query processed over 
 * an input table. The output is available as a cursor over
 * processed rows.
 * <p>The input table is used as a resource for input rows,
 * but the output table doesn't exist in any persistent form.
 * <p>The methods {@link #isLinearOutput}, {@link #isRounded},
 * {@link #getSelectionLBound}, {@link #getSelectionUBound} may be
 * invoked any time after the information on category has been given.
 * @see IQueryProc
 */

public abstract class QueryProc implements IQueryProc, ITreeNodeFactory, 
IAggregatorFactory {
	static final String NO_METADATA = "Input metadata not yet available";
	static final int MAX_CHILDREN = IQueryProc.MAX_ROWS;
	/**
	 * The node and aggregator factories are static on ATreeNode and are set by the first instance
	 * only. Both factory methods use no instance state, so which instance registers them makes no
	 * difference.
	 */
	static boolean init = false;

	boolean useObjectBuffer;
	IResultSet rs;
	IRSMetaData md;
	/**
	 * Stays -1 until setSelectionCol is called; verifyInput rejects it.
	 */
	int mainCol = -1;
	Object lBoundVal;
	Object uBoundVal;
	boolean isLinear = false;
	boolean isCatRounded;
	int groupCols[];
	int aggrColNo[];
	int aggrOp[];
	ATreeNode tree;
	TreeLevelInfo rootInfo;
	IRECProvider rec;

	/**
	 * cached from result of sortColIndex()
	 */
	int[] indexMap;

	public QueryProc(boolean useObjectBuffer) {
		this.useObjectBuffer = useObjectBuffer;
		if(!init) {
			ATreeNode.setNodeFactory(this);
			ATreeNode.setAggrFactory(this);
			init = true;
		}
	}

	public ATreeNode createATreeNode(TreeLevelInfo inputInfo, ICollationKey id)
	throws Exception {
		return new VecTreeNode(inputInfo, id);
	}

	public Aggregator createAggregator(int aggrOp, int colNo)
	{
		// Codes: 0 count, which needs no column; 1 and 2 min or max, where the code is passed
		// through; 3 sum; 4 average.
		switch(aggrOp) {
		case 0:
			return new AggrCount();
		case 1:
		case 2:
			return new AggrMinMax(colNo, aggrOp);
		case 3:
			return new AggrSum(colNo);
		case 4:
			return new AggrAvg(colNo);
		default:
			throw new IllegalArgumentException("Invalid aggregate type :"+aggrOp);
		}
	}

	/**
	 * Gets a cursor for the processed output rows.
	 * @exception Exception the type of error that occurred
	 * @return the result set
	 */

	public IResultSet getOutputRows() throws Exception {
		// The tree exists only after run.
		if(tree == null)
			throw new IllegalArgumentException("Result not ready");
		TreeResultSet trs = new TreeResultSet(md, tree);

		// OuterJoin merges on column 1 of the tree output. A missing selection bound is taken from
		// the smallest or largest category in the tree. String categories cannot be enumerated, so
		// linear output fails for them.
		if(isLinear) {
			Object minBound = (lBoundVal != null) ?
			lBoundVal : tree.getSmallestChild().getId();
			Object maxBound = (uBoundVal != null) ?
			uBoundVal : tree.getLargestChild().getId();
			Enumeration enumeration = rec.getEnumeration(minBound, maxBound);
			return new OuterJoin(trs, enumeration, 1, rec.getCollator());
		}
		else
			return trs;
	}

	/**
	 * Gets step size provided to the rounding algorithm.
	 * @return size of rounding interval used in rounding or ranges
	 */

	public abstract Number getRoundingIntervalSize();

	/**
	 * Indicates the time unit of the numeric value returned
	 * by {@link #getRoundingIntervalSize getRoundingIntervalSize()}.
	 * If the rounding interval size is not of duration type, this method 
	 * may return a negative value.
	 * @return time unit of the rounding interval if applicable, otherwise
	 * a negative value
	 */

	public abstract int getRoundingIntervalUnit();

	/** 
	 * Gets the lower bound specified on the categorization column.
	 * @return lower bound specified
	 */

	public Object getSelectionLBound() {
		return lBoundVal;
	}

	/** 
	 * Gets the upper bound specified on the categorization column.
	 * @return upper bound specified
	 */

	public Object getSelectionUBound() {
		return uBoundVal;
	}

    /**
	 * Gets the indices of the queried columns in ascending order.
     * Column selection refers to the category column, the aggregate
     * columns and the group columns. Duplicate indices are not removed.
     * @return array of sorted column indices
     **/

	public int[] getSortedColIndex() {
		// Computed lazily and cached until the next run clears it.
		if (indexMap == null)
			sortColIndex();
		return indexMap;
	}

    /**
     * Indicates whether linear output was requested.
	 * @return <tt>true</tt> if the output is linear
	 */
	
	public boolean isLinearOutput() {
		return isLinear;
	}

	boolean isNumeric(int sqlType) {
		return (sqlType == java.sql.Types.INTEGER ||
		sqlType == java.sql.Types.FLOAT ||
		sqlType == java.sql.Types.DOUBLE ||
		sqlType == java.sql.Types.REAL ||
		sqlType == java.sql.Types.NUMERIC ||
		sqlType == java.sql.Types.DECIMAL ||
		sqlType == java.sql.Types.TINYINT ||
		sqlType == java.sql.Types.SMALLINT ||
		sqlType == java.sql.Types.BIGINT);
	}

    /**
     * Indicates whether rounding is applied for the current query.
     * Input values on the category column may be binned into buckets (ranges)
     * if rounding is requested.
     * @return	<tt>true</tt> if rounding is in effect
     **/

    public boolean isRounded() {
		return isCatRounded;
	}

	/**
	 * Reads the queried columns of the current row in ascending column order.
	 */

	void makeObjectBuffer(IResultSet input) throws Exception {
		if(indexMap == null)
			sortColIndex();
		// indexMap always holds at least mainCol, so index 0 exists.
		int idx = indexMap[0];
		input.getObject(idx);
		int numCols = indexMap.length;
		for (int i=1; i < numCols; i++) {
			int newIdx = indexMap[i];
			if(newIdx > idx) {
				input.getObject(newIdx);
				idx = newIdx;
			}
		}
	}

	/**
	 * Constructs a range enum category provider for this type of query.
	 * @return the REC provider
	 */

	abstract IRECProvider newRECProvider();

	/**
	 * Prints the output of a run to the specified stream.
	 * A header row first displays the column names and types.
	 * @param ps the stream for output
	 * @exception Exception the error that occurred 
	 **/

	public void printResultSet (PrintStream ps)
	throws Exception {
		// Each call builds a fresh cursor over the output and closes it when done.
		IResultSet rs = getOutputRows();
		IRSMetaData md = rs.getMetaData();
		int numCols = md.getColumnCount();
		for (int i=1; i<=numCols; i++) {
			ps.print(md.getColumnName(i)+"("+md.getColumnType(i)+")"+"\t");
		}
		ps.println("");
		while(rs.next()) {
			for (int i=1; i<=numCols; i++) {
				ps.print(rs.getObject(i)+"\t");
			}
			ps.println("");
		}
		rs.close();
	}

    /**
     * Runs this task.
     * @exception Exception a general error
     **/

    public void run() throws Exception {
		// Must run first: it sets md and the subclass column type that newRECProvider reads.
		verifyInput();
		rec = newRECProvider();

		/* set up the root level and the category level below it */
		rootInfo = new TreeLevelInfo(md, 1);
		// Tree layout: the root's children are keyed by the category column, below that comes one
		// level per group column in the given order, and the leaves hold the aggregates.
		rootInfo.setMaxChildren(MAX_CHILDREN);
		TreeLevelInfo info = rootInfo;
		info.setChildCol(mainCol);
		info = info.getChildInfo();

		IRoundingFunc rf = rec.getRoundingFunc();
		// Without rounding, the provider only checks bounds and leaves values unchanged.
		rf.setRangeOnly(!isRounded());
		info.setRoundingFunc(rf);
		info.setCollator((ICollator) rec);
		info.setMaxChildren(MAX_CHILDREN);

		/* set up a branch of the tree for the internal levels */
		for(int i=0; groupCols != null && i < groupCols.length; i++) {
			info.setChildCol(groupCols[i]);
			info = info.getChildInfo();
			info.setMaxChildren(MAX_CHILDREN);
		}

		/* force aggregate specifications on the leaf node info */
		info.setAggregateList(aggrColNo, aggrOp);
		tree = (ATreeNode) ATreeNode.getNodeFactory().
		createATreeNode(rootInfo, rootInfo.getCollator().getCollationKey("ROOT"));

		// Cleared so that makeObjectBuffer sorts the current column lists. It is cleared again
		// afterwards so a later getSortedColIndex reflects any settings changed after this run.
		indexMap = null;
		// The input cursor is used up here and is not closed.
		while(rs.next()) {
			if(useObjectBuffer)
				makeObjectBuffer(rs);
			tree.addRow(rs);
		}
		indexMap = null;
	}

	/**
	 * Specifies the aggregates requested.
	 * @param colNo array of column indices for aggregates
	 * @param aggrOp array of aggregate operations corresponding to the columns
	 */

	public void setAggregateList(int colNo[], int aggrOp[]) {
		// The arrays are kept by reference, not copied.
		this.aggrColNo = colNo;
		this.aggrOp = aggrOp;
	}

    /**
     * Indicates which columns are picked for grouping (aggregation).
     * The sequence of column indices for grouping corresponds exactly
     * to the order in which they will show up in an output row.
     * @param colNo array of column indices for grouping
     **/

    public void setGroupColList(int colNo[]) {
		groupCols = colNo;
	}

	/**
	 * Informs the query processor of selection, grouping, aggregation,
	 * linearity and rounding requirements. 
	 * @param iqpInfo information for filtering, grouping and aggregation
	 */

	public void setInputInfo (IQueryProcInfo iqpInfo) {
		setSelectionCol(iqpInfo.getSelectionCol());
		setGroupColList(iqpInfo.getGroupCols());
		setAggregateList(iqpInfo.getAggrCols(), iqpInfo.getAggrOps());
		setLinearOutput(iqpInfo.isLinearOutput());
		setSelectionRange(iqpInfo.getSelectionLBound(), 
		iqpInfo.getSelectionUBound());
		setRounded(iqpInfo.isRounded());

		// Interval settings are read only when rounding is on, so queries without rounding never
		// reach NumberQueryProc's positive-size check. The unit is set before the size.
		if(isRounded()) {
			setRoundingIntervalUnit(iqpInfo.getRoundingIntervalUnit());
			setRoundingIntervalSize(iqpInfo.getRoundingIntervalSize());
		}
	}

	/** 
	 * Sets input rows that form the core of the query.
	 * @param irs the result set
	 */

	public void setInputResultSet(IResultSet irs) {
		this.rs = irs;
	}

	/**
	 * Indicates whether the output rows must be sorted on the category column
	 * and merged with an enumeration of the categories in the selection range.
	 * The default is <tt>false</tt>.
	 * This method must be called prior to {@link #getOutputRows}.
	 * @param isLinear <tt>true</tt> for linear output
	 */

	public void setLinearOutput(boolean isLinear) {
		this.isLinear = isLinear;
	}

	/**
	 * Indicates whether output categories must be rounded off.
	 * All input values that fall within an interval are binned to the lower
	 * bound of the interval in the results set. The default is <tt>false</tt>.
	 * The interval size is specified with {@link #setRoundingIntervalSize}.
	 * This method must be called prior to {@link #run}.
	 * 
	 * @param isCatRounded if true, the output categories are rounded off
	 */

	public void setRounded(boolean isCatRounded) {
		this.isCatRounded = isCatRounded;
	}

	/**
	 * Specifies length of an interval on the rounded category or range.
	 * @param num the interval length for rounding/ranging
	 */

	public abstract void setRoundingIntervalSize(Number num);

	/**
	 * Specifies the unit of the interval on rounded duration values.
	 * The unit on this duration is specified in one of the time constants.
	 * This method must be called prior to {@link #run}.
	 * For other non-duration roundings this method may not have an effect.
	 * @param timeUnit the unit of duration on rounding interval
	 */

	public abstract void setRoundingIntervalUnit(int timeUnit);

	/**
	 * Specifies the column on which selection, rounding and ranging will be
	 * applied during category processing. 
	 * @param colNo the column index
	 */

	public void setSelectionCol(int colNo) {
		mainCol = colNo;
	}

    /**
     * Specifies the bounds of the selection range on the category column.
     * A bound value <tt>null</tt> indicates absence of a bound on that side.
	 * This method must be called prior to {@link #run}.
     * @param lBound the lower bound
     * @param uBound the upper bound
	 */

	public void setSelectionRange (Object lBound, Object uBound) {
		lBoundVal = lBound;
		uBoundVal = uBound;
	}

	private void sortColIndex() {
		int numAggrCols = (aggrColNo == null) ? 0 : aggrColNo.length;
		int numGroupCols = (groupCols == null) ? 0 : groupCols.length;
		// The extra slot holds mainCol.
		int numCols = numAggrCols + numGroupCols + 1;

		/* combine into an array field sorted ascending colIndex */
		indexMap = new int[numCols];
		/* combine aggr and grps */
		for(int i=0; i < numAggrCols; i++) {
			indexMap[i] = aggrColNo[i]; 
		}

		for(int i=0; i < numGroupCols; i++) {
			indexMap[i+numAggrCols] = groupCols[i];
		}

		indexMap[numCols-1] = mainCol; // put the last column

		// Exchange sort, ascending, with duplicates kept. Example: aggregates {4, 2}, group {3}
		// and category 1 give {4, 2, 3, 1}, which sorts to {1, 2, 3, 4}.
		for(int i=0; i< numCols-1; i++) {
			for(int j=i+1; j < numCols; j++) {
				int ci = indexMap[i];
				int cj = indexMap[j];
				if(ci > cj) {
					int ct = ci;
					indexMap[i] = cj; // swap values
					indexMap[j] = ct;
				}
			}
		}
	}

	void verifyInput() throws Exception {
		md = rs.getMetaData();

		if(md == null)
			throw new IllegalArgumentException(NO_METADATA);
		int numCols = md.getColumnCount();

		// All column indices are 1-based.
		if(mainCol <= 0 || mainCol > numCols)
			throw new IllegalArgumentException("Invalid category column :"+mainCol);

		if(groupCols != null) {
			for(int i=0; i < groupCols.length; i++)
				if(groupCols[i] <= 0 || groupCols[i] > numCols)
					throw new IllegalArgumentException("Invalid group column :"+groupCols[i]);
		}

		if(aggrColNo == null || aggrOp == null)
			throw new IllegalArgumentException("Aggregates not specified!");

		for(int i=0; i < aggrColNo.length; i++) 
			if(aggrColNo[i] <= 0 || aggrColNo[i] > numCols) {
				int badCol = aggrColNo[i];
				// Both arrays are cleared, so a later run fails with "Aggregates not specified!"
				// until they are set again.
				aggrColNo = aggrOp = null;
				throw new IllegalArgumentException(
				"Invalid aggregate column :"+badCol);
			}

		// Operators are paired with aggrColNo by index, so aggrOp must not be longer than
		// aggrColNo. Only count (0) may use a non-numeric column.
		for(int i=0; i < aggrOp.length; i++) 
			if(aggrOp[i] < 0 || aggrOp[i] > 4) {
				int badOp = aggrOp[i];
				aggrColNo = aggrOp = null;
				throw new IllegalArgumentException(
				"Invalid aggregate operator :"+badOp);
			}
			else if (aggrOp[i] != 0) 
				if (!isNumeric(md.getColumnType(aggrColNo[i])))
					throw new IllegalArgumentException("Non-numeric aggregate column :"+aggrColNo[i]);
	}
}
