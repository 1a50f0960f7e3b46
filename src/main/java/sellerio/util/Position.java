/*
 * Point whose coordinates must stay within 0 to 1. The constructor with values, set, setX and setY
 * all go through setX and setY, which throw IllegalArgumentException outside that range.
 */
package sellerio.util;

public class Position
{

  private float x;
  private float y;

  public Position()
  {
    x = y = 0.0F;
  }

  public Position(float x, float y)
  {
    set(x, y);
  }

  public boolean equals(Position p)
  {
    return x == p.x && y == p.y;
  }

  public boolean equals(Object o)
  {
    return o instanceof Position && equals((Position)o);
  }

  public final float getX()
  {
    return x;
  }

  public final float getY()
  {
    return y;
  }

  public int hashCode()
  {
    return 31 * Float.hashCode(x + 0.0F) + Float.hashCode(y + 0.0F);
  }

  /**
   * x is checked and stored before y, so a bad y leaves the new x in place.
   */
  public final void set(float fx, float fy)
  {
    setX(fx);
    setY(fy);
  }

  public final void setX(float x)
  {
    if(x < 0.0F || x > 1.0F)
      throw new IllegalArgumentException("Invalid position: " + x);
    this.x = x;
  }

  public final void setY(float y)
  {
    if(y < 0.0F || y > 1.0F)
      throw new IllegalArgumentException("Invalid position: " + y);
    this.y = y;
  }
}
