/*
 * Holds display lists in three slots: addFront pushes a new BunchesNode ahead of the existing
 * front chain, addBack adds to a single back node, and addMiddle replaces the split node.
 */
package sellerio.chart.chart3d.lib3d;

public class ConnectNode
{

  BunchesNode   frontNode,
                backNode;
  SwitchNode    splitNode;

  public void addBack(DList dlist)
  {
    if (backNode != null)
      backNode.addBunches(dlist);
    else
      backNode = new BunchesNode(dlist);
  }

  public void addFront(DList dlist)
  {
    BunchesNode oldFront = frontNode;
    frontNode = new BunchesNode(dlist);
    frontNode.nextNode = oldFront;
  }

  public void addMiddle(Face face, DList dlist)
  {
    splitNode = new SwitchNode(face, dlist);
  }

}
