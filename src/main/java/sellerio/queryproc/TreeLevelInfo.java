package sellerio.queryproc;

import sellerio.util.IRSMetaData;

/**
 * Parameters affecting one level in the tree.
 */


public class TreeLevelInfo implements ICollator {
    /**
     * Default cap on children per node at this level; setMaxChildren overrides it per level.
     */
    static final int MAX_CHILDREN = 50;

    int colNo;                      // Column no. at current level
    IRSMetaData md;                 // Top-level Metadata object
    TreeLevelInfo childInfo;        // Info at next level
    int maxChildren;                // Maximum number of children of a node
    IRoundingFunc rndFunc;          // Rounding function at this level
    ICollator collator;             // Collator for column group at this level
    int[] aggrColNo;                // column nos. on which aggregation is done
    int[] aggrOp;                   // Op codes of aggregate functions

    public TreeLevelInfo(IRSMetaData md, int colNo) {
        this.md = md;
        this.colNo = colNo;
        // By default a level is its own collator, so keys come from getCollationKey below (a
        // StringCollationKey) until setCollator replaces it.
        this.collator = this;
        this.maxChildren = MAX_CHILDREN;
    }

    /**
     * Return column no. on which the aggregate at the given index is to be
     * computed
     */
    public int getAggregateCol(int index) {
        // Requires setAggregateList to have been called; aggrColNo stays null until then.
        return aggrColNo[index];
    }

    /**
     * Get no. of aggregate functions computed at this level
     */
    public int getAggregateCount() {
        // Requires setAggregateList to have been called; aggrColNo stays null until then.
        return aggrColNo.length;
    }

    /**
     * Return operation to be performed for the aggregate at the given index
     */
    public int getAggregateOp(int index) {
        return aggrOp[index];
    }

    /**
     * Return column no. of the child
     */
    public int getChildCol() {
        // Valid only on a non-leaf level, since childInfo is null on the leaf.
        return childInfo.colNo;
    }

    /**
     * Return information for next level
     */
    public TreeLevelInfo getChildInfo() {
        return childInfo;
    }

    /**
     * Return name of column
     */
    public String getColName(int col) throws Exception {
        return md.getColumnName(col);
    }

    /**
     * Return type of column
     */
    public int getColType(int col) throws Exception {
	return md. getColumnType(col);
    }
    /**
     * Return a key to be used for indexing
     */
    public ICollationKey getCollationKey(Object obj) {
        return new StringCollationKey(obj);
    }

    /**
     * Return collator to be used for indexing at this level
     */
    public ICollator getCollator() {
        return collator;
    }

    /**
     * Return column # in input result set stored at this level
     */
    public int getIdCol() {
        return colNo;
    }

    /**
     * Get max. children allowed in a tree node. This can be used to limit
     * the size of the tree at each level.
     */
    public int getMaxChildren() {
        return maxChildren;
    }

    /**
     * Get rounding function at this level
     */
    public IRoundingFunc getRoundingFunc() {
        return rndFunc;
    }

    /**
     * Return true if this is the leaf level of the tree
     */
    public boolean isLeaf() {
        // A level is a leaf until setChildCol gives it a child.
        return (childInfo == null);
    }

    /**
     * Set aggregate list. Lengths of column nos. and operation params must
     * be identical.
     */
    public void setAggregateList(int[] colNo, int[] op) {
        // Entry i of colNo pairs with entry i of op, so both arrays must have the same length.
        if (colNo.length != op.length) {
            throw new IllegalArgumentException(
                    "Number of aggregate columns don't match operators.");
        }
        // The arrays are stored as given, so later changes by the caller show through here.
        aggrColNo = colNo;
        aggrOp = op;
    }

    /**
     * Set column no. in child info. This also creates an empty child info.
     */
    public void setChildCol(int col) {
        // Replaces any existing child and all levels configured beneath it. The new level shares
        // md and starts with the defaults: its own collator, MAX_CHILDREN, no rounding function
        // and no aggregates.
        childInfo = new TreeLevelInfo(md, col);
    }

    /**
     * Set collator to be used at this level
     */
    public void setCollator(ICollator collator) {
        this.collator = collator;
    }

    /**
     * Set max. number of children for a node at this level.
     */
    public void setMaxChildren(int maxChildren) {
        this.maxChildren = maxChildren;
    }

    /**
     * Set rounding function to be used at this level
     */
    public void setRoundingFunc(IRoundingFunc rndFunc) {
        this.rndFunc = rndFunc;
    }
}
