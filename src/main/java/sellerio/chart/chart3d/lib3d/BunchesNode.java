package sellerio.chart.chart3d.lib3d;

/**
 * A chain of face lists. HiddenSurface paints the lists in chain order and the faces of a list in
 * list order.
 */
class BunchesNode
{

  BunchesNode   nextNode;
  DList         vec;

  BunchesNode(DList dlist)
  {
    vec = dlist;
  }

  /** Appends the list at the end of the chain, so it is painted after the bunches already there. */
  void addBunches(DList dlist)
  {
    BunchesNode node = this;
    while (node.nextNode != null)
      node = node.nextNode;
    node.nextNode = new BunchesNode(dlist);
  }

}
