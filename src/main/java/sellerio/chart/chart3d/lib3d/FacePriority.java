/*
 * Classifies the other faces of a list against one face's plane. setPriority takes each face in a
 * DList other than this one, computes the signed distance of its four corners as normal·v minus
 * coeff, and appends it to exactly one of four lists: on the plane, in front, behind, or cut by
 * it. removeFace takes a face out of all four lists by identity.
 */
package sellerio.chart.chart3d.lib3d;

public class FacePriority
{

  /**
   * Filled only by setPriority, which appends without clearing, so each call adds to what earlier
   * calls stored.
   */
  DList     frontFaces,
            backFaces,
            cutFaces,
            parallelFaces;
  /**
   * Tolerance for a corner counting as on the plane; it is wider than Face.EPSI.
   */
  public static float EPSI = 0.01F;
  Face      face;

  public FacePriority(Face face1)
  {
    frontFaces = new DList();
    backFaces = new DList();
    cutFaces = new DList();
    parallelFaces = new DList();
    face = face1;
  }

  void removeFace(Face face1)
  {
    // Each remove takes out only the first identity match and ignores a face absent from that
    // list.
    frontFaces.remove(face1);
    backFaces.remove(face1);
    cutFaces.remove(face1);
    parallelFaces.remove(face1);
  }

  /** Classifies every other face by the side of this face's plane it lies on. */
  public void setPriority(Space space, DList dlist)
  {
    Vector3D normal = face.normal;
    // Starts at the sentinel head and advances before reading, so every element is visited and an
    // empty list does nothing; this face itself is skipped by identity.
    for (ListNode node = dlist.headNode; node.next != null; )
    {
      node = node.next;
      Face other;
      if ( (other = (Face)node.getElement()) != face)
      {
        float d1 = ( (other.v1).x * normal.i +
                   (other.v1).y * normal.j +
                   (other.v1).z * normal.k) - face.coeff;
        float d2 = ( (other.v2).x * normal.i +
                    (other.v2).y * normal.j +
                    (other.v2).z * normal.k) - face.coeff;
        float d3 = ( (other.v3).x * normal.i +
                    (other.v3).y * normal.j +
                    (other.v3).z * normal.k) - face.coeff;
        float d4 = ( (other.v4).x * normal.i +
                    (other.v4).y * normal.j +
                    (other.v4).z * normal.k) - face.coeff;
        // All four corners within EPSI of the plane is tested first, since such a face would also
        // pass both the front and the back tests.
        if (d1 > -EPSI && d1 < EPSI &&
            d2 > -EPSI && d2 < EPSI &&
            d3 > -EPSI && d3 < EPSI &&
            d4 > -EPSI && d4 < EPSI)
        {
          parallelFaces.add(other);
        }
        else
        if (d1 > -EPSI && d2 > -EPSI && d3 > -EPSI && d4 > -EPSI)
          frontFaces.add(other);
        else
        if (d1 < EPSI && d2 < EPSI && d3 < EPSI && d4 < EPSI)
          backFaces.add(other);
        else
        if (space.is3DApproximationUsed)
        {
          // A face with corners on both sides goes by its mean distance when approximation is on:
          // 0.5, 0.3, -0.2 and 0.1 average 0.175 and count as front, and a mean of exactly 0
          // counts as back; otherwise it goes to cutFaces.
          if ( (d1 + d2 + d3 + d4) / 4F > 0.0F)
            frontFaces.add(other);
          else
            backFaces.add(other);
        }
        else
          cutFaces.add(other);
      }
    }

  }
}
