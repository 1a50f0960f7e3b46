package sellerio.queryproc.filter;

import java.util.Vector;

import sellerio.util.IRow;

/**
 * Class representing a filter node. A row passes a node if it passes the
 * node's filter and, for non-leaf nodes, at least one of its children.
 */

public abstract class AFilterNode {
    IFilter filter;     // Simple filter to be checked at this node
    int col;            // Column no. to be compared in the input ResultSet

    public AFilterNode(IFilter filter) {
        this.filter = filter;
        this.col = filter.getColumnIndex();
    }

    /**
     * Get a child of this node. If this is a leaf node, the result is
     * undefined.
     */
    public abstract AFilterNode getChild(int index);

    /**
     * Get count of child nodes
     */
    public abstract int getChildCount();

    /**
     * Add column indexes into a given vector
     */
    protected Vector getColumnVector(Vector input) {
        // Children's columns go in before this node's own; duplicates are kept. For chain A -> B
        // the result is [B.col, A.col].
        if (!isLeaf()) {
            for (int i = 0; i < getChildCount(); i++) {
                input = getChild(i).getColumnVector(input);
            }
        }
        input.addElement(new Integer(col));
        return input;
    }

    /**
     * Get filter
     */
    public IFilter getFilter() {
        return filter;
    }

    /**
     * This method returns true if this is a leaf node. Note that a node
     * that evaluates to false doesn't have to be a leaf node.
     */
    public abstract boolean isLeaf();

    /**
     * Evaluate this node and all children on a given row in a result set.
     */
    public boolean pass(IRow row) throws Exception {
        Object obj = row.getObject(col);
        // This node's filter must pass before any child is tried. Children are alternatives: any
        // one passing is enough.
        if (!getFilter().pass(obj)) {
            return false;
        } else if (isLeaf()) {
            return true;
        }

        for (int i = 0; i < getChildCount(); i++) {
            if (getChild(i).pass(row)) {
                return true;
            }
        }
        return false;
    }
}
