package sellerio.chart.chart3d.lib3d;

/**
 * Splits the faces left in a ConnectNode by the plane of one face: leftNode holds the faces in
 * front of the plane, rightNode those behind it and middleNode those lying in it.
 */
class SwitchNode
{

  Face          face;
  ConnectNode   leftNode,
                rightNode;
  BunchesNode   middleNode;

  SwitchNode(Face face, DList dlist)
  {
    this.face = face;
    middleNode = new BunchesNode(dlist);
  }

}
