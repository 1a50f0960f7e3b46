/*
 * Builds a chain of single-filter nodes that must all pass, and wraps an input result set with
 * that chain.
 */
package sellerio.queryproc.filter;

import sellerio.util.IResultSet;
import sellerio.util.internal.ICompareConstants;

/**
 * Driver code for filtering results
 */


public class RunSimpleFilter implements ICompareConstants {
    SimpleFilterNode root;

    public void andCondition(IFilter filter) {
        SimpleFilterNode node = new SimpleFilterNode(filter);
        // The new condition becomes the root and the previous chain its child, so the last filter
        // added is tested first.
        if (root != null) {
            node.setChild(root);
        }
        root = node;
    }

    // Return filter corr. to <column> <comp> <value> condition.
    public IFilter getBinaryFilter(int col, int comp, Object value) {
        // Only comparison code 0 yields a filter, an equality check; every other code returns
        // null.
        switch (comp) {
        case 0:
            return new EqFilter(col, value);

        default:
            return null;
        }
    }

    public IResultSet run(IResultSet input) {
        // With no conditions added, the input is returned unwrapped.
        return root == null ? input : new FilterResultSet(input, root);
    }
}
