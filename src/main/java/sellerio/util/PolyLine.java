/*
 * Keeps an ordered list of Point_3D objects together with a drawing color. set fills the list and
 * rejects any element of another type.
 */
package sellerio.util;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

public class PolyLine
{

  Color color;
  Vector points;

  public PolyLine()
  {
    points = new Vector();
  }

  public PolyLine(PolyLine polyline)
  {
    points = new Vector();
    set(polyline.elements(), polyline.getColor());
  }

  public final Enumeration elements()
  {
    return points.elements();
  }

  public final Color getColor()
  {
    return color;
  }

  public final Vector getPoints()
  {
    return points;
  }

  public final void set(Enumeration enumeration, Color col)
  {
    color = col;
    // Old points are removed before checking, so a bad element throws after the earlier points of
    // the new sequence are already stored.
    points.removeAllElements();
    do
    {
      if(!enumeration.hasMoreElements())
        break;
      Object obj = enumeration.nextElement();
      if(obj instanceof Point_3D)
        points.addElement(obj);
      else
        throw new IllegalArgumentException("Invalid point datatype");
    } while(true);
  }

  public final void setColor(Color col)
  {
    color = col;
  }
}
