package sellerio.util;

/**
 * This is a three dimensional point with <code>float</code> x, y and z values.
 */

public class Point_3D
  implements Cloneable
{

  public float x;
  public float y;
  public float z;

  public Point_3D()
  {
    x = y = z = 0.0F;
  }

  public Point_3D(float x, float y, float z)
  {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * x, y and z are copied from p, so later changes to p do not affect this point.
   */
  public Point_3D(Point_3D p)
  {
    set(p);
  }

  public float getX()
  {
    return x;
  }

  public float getY()
  {
    return y;
  }

  public float getZ()
  {
    return z;
  }

  public void set(Point_3D p)
  {
    x = p.x;
    y = p.y;
    z = p.z;
  }

  public String toString()
  {
    return "(" + x + "," + y + "," + z + ")";
  }
}
