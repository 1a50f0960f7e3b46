package sellerio.queryproc;

/**
 * This is a factory of tree nodes.
 */

public interface ITreeNodeFactory {

	/**
	 * Creates a tree node for the given level, identified by the given key.
	 * @param inputInfo information on the level of the node
	 * @param id the key identifying the node
	 * @exception Exception the type of error that occurred
	 * @return the tree node
	 */

	ATreeNode createATreeNode(TreeLevelInfo inputInfo, ICollationKey id) throws Exception;

}
