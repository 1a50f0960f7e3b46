package sellerio.chart.chart3d.lib3d;

import sellerio.util.Point_3D;

/**
 * A point in world space with the screen position that Space.transform gives it.
 */
public class Vertex extends Point_3D
{
  public int screen_x;
  public int screen_y;

  public Vertex()
  {
  }

  public Vertex(float x, float y, float z)
  {
    super(x, y, z);
  }

  /**
   * The vertex is added to the space, so that Space.transform() projects it; a null space (as in
   * VertexPolygon.main) adds it nowhere.
   */
  public Vertex(float x, float y, float z, Space space)
  {
    super(x, y, z);
    if (space != null)
      space.addVertex(this);
  }

  public Vertex(Point_3D p)
  {
    super(p);
  }

  public String toString()
  {
    return super.toString() + "[" + screen_x + "," + screen_y + "]";
  }
}
