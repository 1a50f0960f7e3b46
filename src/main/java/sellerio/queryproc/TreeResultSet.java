/*
 * Presents an aggregation tree as a flat, forward-only result set in which each row is one path
 * from the root's children down to the leaf level: one ID column per level, then the leaf node's
 * aggregate results. The constructor sizes per-level arrays from the TreeLevelInfo chain. next()
 * advances the per-level enumerators like an odometer, and getObject() and the inner MetaData read
 * the resulting node path.
 */
package sellerio.queryproc;

import java.util.Enumeration;

import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;

/**
  * Result set over an aggregation tree: one ID column per tree level,
  * followed by the aggregate columns of the leaf level.
  */


class TreeResultSet implements IResultSet {
    ATreeNode root;             // Root node of tree
    ATreeNode node[];           // Nodes corr. to current ResultSet row
    Enumeration enumerators[];  // Enumerator at each level
    /**
     * Counts only the levels below the root, so the root's own ID never becomes a column.
     */
    int numLevels = 0;          // Number of ID columns (levels in tree)
    int currLevel = 0;          // Current level in iteration
    int aggrCount;              // No. of aggregates
    /**
     * Cleared once next() finds every level exhausted; after that, next() returns false at once.
     */
    boolean cursorValid = true; // Didn't reach end of iteration yet?

    IRSMetaData inputMD;        // Metadata of input result set

    TreeResultSet(IRSMetaData inputMD, ATreeNode root) throws Exception {
        this.root = root;
        TreeLevelInfo info = root.getInfo();
        while (!info.isLeaf()) {
            info = info.getChildInfo();
            numLevels++;
        }
        aggrCount = info.getAggregateCount();
        // Only level 0 starts with an enumerator; lower levels stay null until next() descends
        // from a chosen parent.
        enumerators = new Enumeration[numLevels];
        node        = new ATreeNode[numLevels];
        enumerators[0] = root.sortedChildren();
        this.inputMD = inputMD;
    }

    public void close() {
        // Drops every reference; a later next() then finds all enumerators null and returns false.
        for (int i = 0; i < numLevels; i++) {
            node[i] = null;
            enumerators[i] = null;
        }
    }

    public IRSMetaData getMetaData() throws Exception {
        // Builds a new MetaData from the root's level info on each call.
        return new MetaData(root.getInfo());
    }

    public Object getObject(int column) {
        // Columns are 1-based: with numLevels 2 and aggrCount 3, indexes 1 to 5 are valid, and
        // column 4 reads aggregate 1 of the leaf-level node.
        if (column <= 0 || column > numLevels + aggrCount) {
            throw new IllegalArgumentException("Invalid column index :"
                    + column);
        }
        if (column <= numLevels) {
            // A level's node is null when its parent had no children, so that column reads as
            // null.
            return node[column - 1] == null ? null : node[column - 1].getId();
        } else {
            return node[numLevels - 1] == null ? null :
                    node[numLevels - 1].getAggregateResult(
                    column - 1 - numLevels);
        }
    }

    public boolean next() {
        if (!cursorValid) {
            return false;
        }

        // Increment enumerator at lowest level if necesary

        int lvl;
        // Scans upward from the deepest level for the first enumerator with elements left; on the
        // first call only level 0 qualifies. With root children A and B, where A holds a1 and a2,
        // the rows are (A,a1), then (A,a2); then level 1 is exhausted and level 0 moves on to B.
        for (lvl = numLevels - 1; lvl >= 0; lvl--) {
            if (enumerators[lvl] != null && enumerators[lvl].hasMoreElements()) {
                node[lvl] = (ATreeNode) enumerators[lvl].nextElement();
                break;
            }
        }

        if (lvl < 0) {
            // Reached end of iteration.
            cursorValid = false;
            return false;
        } else {
            // We've advanced enumerator at level 'lvl'. So we need to reset
            // enumerators for all lower levels.
            for (++lvl; lvl < numLevels; lvl++) {
                // Each lower level restarts at the first sorted child of the node just chosen
                // above it; a null parent leaves the rest of that branch null.
                if (node[lvl - 1] == null) {
                    enumerators[lvl] = null;
                    node[lvl] = null;
                } else {
                    enumerators[lvl] = node[lvl - 1].sortedChildren();
                    if (enumerators[lvl].hasMoreElements()) {
                        node[lvl] = (ATreeNode) enumerators[lvl].nextElement();
                    } else {
                        node[lvl] = null;
                    }
                }
            }
            return true;
        }
    }

    /**
     * Debugging code: Print out the internal tree using 'sorted children'
     * iterator.
     */
    void printStatistics() {
        System.out.println("Tree root enumeration :");
        // Follows the last child at each level downward, printing every sibling's ID on the way,
        // and stops at the leaf level or at a node without children.
        ATreeNode root = this.root;
        while (!root.getInfo().isLeaf()) {
            Enumeration enumeration = root.sortedChildren();
            boolean hasChildren = enumeration.hasMoreElements();
            while (enumeration.hasMoreElements()) {
                root = (ATreeNode) enumeration.nextElement();
                System.out.print(root.getId() + "\t");
            }
            System.out.println("]");
            if (!hasChildren) {
                break;
            }
        }
    }

    class MetaData implements IRSMetaData {
        int colMap[];
        int sqlType[];
        TreeLevelInfo leafInfo;

        public MetaData(TreeLevelInfo info) throws Exception {
            sqlType = new int[numLevels + aggrCount];
            colMap = new int[numLevels + aggrCount];
            int i = 0;
            // Steps to the child before reading it, so the root's ID column is skipped and colMap
            // lines up with the levels that getObject() reports.
            while (!info.isLeaf()) {
                info = info.getChildInfo();
                colMap[i] = info.getIdCol();
                sqlType[i] = inputMD.getColumnType(colMap[i]);
                i++;
            }
            leafInfo = info;
            for (int j = 0; j < aggrCount; j++) {
                colMap[i] = leafInfo.getAggregateCol(j);
                // An aggregate's type is derived from its operator together with the input
                // column's type.
                sqlType[i] = Aggregator.getResultType(leafInfo.getAggregateOp(j),
                    inputMD.getColumnType(colMap[i]));
                i++;
            }
        }

        public int getColumnCount() {
            return sqlType.length;
        }

        public String getColumnName(int col) throws Exception {
            if (col <= 0 || col > sqlType.length) {
                throw new IllegalArgumentException(
                        "Invalid column index :" + col);
            }
            String name = inputMD.getColumnName(colMap[col - 1]);
            if (col <= numLevels) {
                return name;
            } else {
                // Aggregate columns are named with the operator's name, an underscore, then the
                // input column's name.
                return Aggregator.getName(leafInfo.getAggregateOp(
                        col - numLevels - 1)) + "_" + name;
            }
        }

        public int getColumnType(int col) throws Exception {
            if (col <= 0 || col > sqlType.length) {
                throw new IllegalArgumentException(
                        "Invalid column index :" + col);
            }
            return sqlType[col - 1];
        }
    }
}
