package sellerio.queryproc.filter;

/**
 * Filter node that contains a single simplefilter and one child at most.
 */

public final class SimpleFilterNode extends AFilterNode {
    private AFilterNode next;

    public SimpleFilterNode(IFilter filter) {
        super(filter);
    }

    /**
     * The index is ignored; the single child is returned for any index.
     */
    public final AFilterNode getChild(int index) {
        return next;
    }

    public final int getChildCount() {
        return isLeaf() ? 0 : 1;
    }

    public final boolean isLeaf() {
        return next == null;
    }

    /**
     * Replaces any existing child; null makes this a leaf.
     */
    public final void setChild(AFilterNode next) {
        this.next = next;
    }
}
