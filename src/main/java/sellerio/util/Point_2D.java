/*
 * Mutable point with float x and y, compared by exact coordinate equality.
 */
package sellerio.util;

/**
 * This is a two dimensional point with <code>float</code> x and y values.
 */

public class Point_2D
  implements Cloneable
{

  public float x;
  public float y;

  public Point_2D()
  {
    x = y = 0.0F;
  }

  public Point_2D(float x, float y)
  {
    this.x = x;
    this.y = y;
  }

  public Point_2D(Point_2D p)
  {
    set(p);
  }

  public boolean equals(Object o)
  {
    Point_2D p = (Point_2D)o;
    return x == p.x && y == p.y;
  }

  public float getX()
  {
    return x;
  }

  public float getY()
  {
    return y;
  }

  public int hashCode()
  {
    // Adding 0.0F turns -0.0 into 0.0, so the two zeros, which equals treats as equal, also share
    // a hash code.
    return 31 * Float.hashCode(x + 0.0F) + Float.hashCode(y + 0.0F);
  }

  /**
   * Copies both coordinates; p must be non-null.
   */
  public void set(Point_2D p)
  {
    x = p.x;
    y = p.y;
  }

  public void setX(float x)
  {
    this.x = x;
  }

  public void setY(float y)
  {
    this.y = y;
  }

  public String toString()
  {
    return "(" + x + "," + y + ")";
  }
}
