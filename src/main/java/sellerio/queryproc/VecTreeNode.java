package sellerio.queryproc;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Tree node with child nodes stored in a sorted Vector.
 */

public class VecTreeNode extends ATreeNode {
    static final int DEFAULT_SIZE = 10;
    static final int DEFAULT_INCR = 10;

    Vector childNodes;          // Sorted vector of child nodes
    ICollator collator;         // Collator for indexing children of this node

    public VecTreeNode(TreeLevelInfo info, ICollationKey key) throws Exception {
        super(info, key);
        // Leaf nodes get no vector, so child methods other than getSubTreeCount need a non-leaf
        // node.
        if (!this.info.isLeaf()) {
            childNodes = new Vector(DEFAULT_SIZE, DEFAULT_INCR);
            // Children are keyed with the child level's collator, not this level's.
            collator = this.info.getChildInfo().getCollator();
        }
    }

    /**
     * Find index at which a child with the given key is to be added in
     * childNodes.
     *
     * @return Index in vector where element was found. This index can also
     * be used for inserting element.
     */
    protected int binarySearch(ICollationKey key) {
        // Returns the match index, or the insertion point when there is no match. For keys
        // [2,5,9], searching 5 gives 1 and searching 6 gives 2.
        int index  = 0;
        int elow = 0;
        int ehigh = childNodes.size() - 1;

        while (elow <= ehigh) {
            int emid = (elow + ehigh)/2;
            ATreeNode midElement = (ATreeNode) childNodes.elementAt(emid);
            int compareTo = midElement.getKey().compareTo(key);
            if (compareTo == 0) {
                index = emid;
                break;
            } else if (compareTo > 0) {
                ehigh = emid - 1;
            } else {
                elow = emid + 1;
            }
        }

        if (elow > ehigh) {
            index = elow;
        }

        return index;
    }

    protected ATreeNode getChild(Object key) throws Exception {
        ICollationKey ckey = collator.getCollationKey(key);
        int index = binarySearch(ckey);
        if (index < childNodes.size()) {
            ATreeNode candidate = (ATreeNode) childNodes.elementAt(index);
            // The index may be only an insertion point, so the key must be confirmed before reuse.
            if (candidate.getKey().equals(ckey)) {
                return candidate;
            }
        }

        // Element is not in vector. Create new child and insert it.
        TreeLevelInfo nextLevel = info.getChildInfo();
        // When the child level is full, new keys are dropped and the caller receives null.
        if (nextLevel.getMaxChildren() <= childNodes.size()) {
            return null;
        }
        ATreeNode child = ATreeNode.getNodeFactory().
                createATreeNode(nextLevel, ckey);
        // Inserting at the search index keeps childNodes in key order; an index equal to size
        // means append.
        if (index < childNodes.size()) {
            childNodes.insertElementAt(child, index);
        } else {
            childNodes.addElement(child);
        }
        return child;
    }

    public int getChildCount() {
        return childNodes.size();
    }

    public ATreeNode getLargestChild() {
        return (childNodes.isEmpty()) ? null :
                (ATreeNode) childNodes.lastElement();
    }

    public ATreeNode getSmallestChild() {
        return (childNodes.isEmpty()) ? null :
                (ATreeNode) childNodes.firstElement();
    }

    /**
     * Counts all descendants, not this node itself.
     */
    public int getSubTreeCount() {
        if (info.isLeaf()) return 0;

        int count = childNodes.size();
        Enumeration enumeration = childNodes.elements();
        while (enumeration.hasMoreElements()) {
            ATreeNode child = (ATreeNode) enumeration.nextElement();
            count += child.getSubTreeCount();
        }
        return count;
    }

    /**
     * Vector order is key order, so this enumerates children sorted.
     */
    public Enumeration sortedChildren() {
        return childNodes.elements();
    }
}
