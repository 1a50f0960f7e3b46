package sellerio.queryproc;

import java.util.Enumeration;

import sellerio.util.IRow;

/**
 * ATreeNode describes a node in a tree which encapsulates one level of aggregate and grouping 
 * information.
 */
public abstract class ATreeNode {
	/**
	 * These factories are static and shared by every tree. The constructor calls aggrFactory for
	 * leaf levels, so it must be set before any node is built.
	 */
	protected static ITreeNodeFactory		nodeFactory;	// factory for creating new nodes
	protected static IAggregatorFactory	aggrFactory;	// factory for creating new aggregators

	ICollationKey				key;			// the id of the node
	TreeLevelInfo				info;			// the tree info that defines this node
	/**
	 * Leaf nodes fill only this array. Inner nodes fill only childColId and childRoundingFunc.
	 */
	Aggregator[]				aggregator;		// array of aggregators if this node is a leaf
	IRoundingFunc				childRoundingFunc;
	int							childColId;
	
	public ATreeNode (TreeLevelInfo info, ICollationKey key) throws Exception
	{
		if (info == null || key == null) throw new IllegalArgumentException ("Null tree node information");
		this.info = info;
		this.key = key;
		if (this.info.isLeaf()) {
			aggregator = new Aggregator[this.info.getAggregateCount()];
			for (int i = 0; i<aggregator.length; i++) {
				// The type of the aggregated column decides the SQL type of each aggregator.
				int c = this.info.getAggregateCol (i);
				aggregator[i] = aggrFactory.createAggregator(this.info.getAggregateOp(i), this.info.getColType(c)); 
			}
		}
		else {
			// Inner nodes cache the child grouping column and its rounding so that addRow does not
			// look them up for every row.
			TreeLevelInfo childInfo = this.info.getChildInfo();
			childColId = childInfo.getIdCol();
			childRoundingFunc = childInfo.getRoundingFunc();
		}
	}
	
	/**
	 * Add a row to the tree starting at this node
	 * @param row the row to be added to the tree
	 * @throws Exception on errors in getting the values of group-by columns
	 */
	public void addRow ( IRow row ) throws Exception
	{
		// A row descends one level per call until a leaf aggregates it.
		if (info.isLeaf()) {
			performAggregate(row);
			return;
		}
		else {
			Object obj = row.getObject(childColId);
			
			// rows with a null value in the grouping column are ignored
			if (obj == null) return;
			// Rounding maps the value to its interval start. It returns null outside the bounds,
			// so such rows are dropped too.
			if (childRoundingFunc != null) obj = childRoundingFunc.roundOff(obj);
			if (obj == null) return;
			ATreeNode dest = getChild (obj);
			// If no child exists for the id, the row is dropped.
			if (dest == null) return;
			else dest.addRow(row);
		}
	}
	
	/**
	 * Get the number of children of this node
	 */
	public abstract int getChildCount();

	/**
	 * Get the aggregator factory for this tree node
	 */
	protected static IAggregatorFactory getAggrFactory()
	{
		return aggrFactory;
	}	
	
	/**
	 * Get the value of the aggregate computed for this node. Each node will be associated with as many aggregates as
	 * specified by the TreeLevelInfo used to build this node's TreeLevelInfo
	 * @param which The index of the aggregate 
	 */
	public Object getAggregateResult (int which)
	{
		// Only valid on leaf nodes; inner nodes have no aggregator array.
		if (which < 0 || which >= aggregator.length) throw new IllegalArgumentException (
			"No aggregate at index :"+which);
		return aggregator[which].getResult();
	}
	
	/**
	 * Returns the child node associated with a grouping id.
	 * @param id the grouping id of the child
	 * @return The child node for the id
	 */
	protected abstract ATreeNode getChild (Object id) throws Exception;
	
	/**
	 * Get the id of this node.
	 */
	public Object getId()
	{
		return key.getSourceObject();
	}
	
	/**
	 * Get the tree level information for this node
	 */
	public TreeLevelInfo getInfo()
	{
		return info;
	}
	
	/**
	 * Get the grouping key for this node
	 */
	public ICollationKey getKey()
	{
		return key;
	}
	
	/**
	 * Get largest child of this particular node
	 * @return the ATreeNode that is largest from the perspective of this node or null
	 */
	public abstract ATreeNode getLargestChild();

	/**
	 * Get the node factory for this tree node
	 */
	static protected ITreeNodeFactory getNodeFactory()
	{
		return nodeFactory;
	}

	/**
	 * Get smallest child of this particular node
	 * @return the ATreeNode that is smallest from the perspective of this node or null
	 */
	public abstract ATreeNode getSmallestChild();

	/**
	 * Get total number of subtrees under this node
	 */
	public abstract int getSubTreeCount();
	
	/**
	 * Aggregate the row passed in as an argument to this node
	 */
	protected void performAggregate (IRow row) throws Exception
	{
		for (int i = 0; i<aggregator.length; i++) {
			aggregator[i].aggregate(row.getObject(info.getAggregateCol(i)));
		}
	}

	/**
	 * Set the aggregator factory to be used. This must be set before any attempt is made to construct
	 * a tree
	 */
	static public synchronized void setAggrFactory( IAggregatorFactory aggrFactory )
	{
		// The field is static, so the new factory applies to every tree built afterwards.
		ATreeNode.aggrFactory = aggrFactory;
	}

	/**
	 * Set the node factory to be used. This must be set before any attempt to construct a tree
	 */
	static public synchronized void setNodeFactory( ITreeNodeFactory nodeFactory )
	{
		ATreeNode.nodeFactory = nodeFactory;
	}

	/**
	 * Get an enumeration of all the children of this node in sorted order
	 * @return An Enumeration whose elements are all ATreeNodes
	 */
	public abstract Enumeration sortedChildren();
}
