/*
 * Draws a text string at a position given as a fraction of the chart's size rather than in pixels.
 * draw converts xprop and yprop into the inherited pixel position each time, so the text follows
 * chart resizes; offsets are unsupported and their accessors throw.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import sellerio.util.ITextString;
import sellerio.util.Position;

/**
This class extends CString to support relative
screen positions. 

*/

public class PropCString extends CString
   implements ITextString
{
   /**
   Position as a proportion of the chart size.
   */
   public float xprop, yprop;
   
   public PropCString(String s, float x, float y, Font f,
      Color c, int a)
   {
      super(s, f, new Point3D(), c, 0, a);
      xprop = x;
      yprop = y;
   }
   
   public PropCString(ITextString s)
   {
      set(s);
   }
   
   public void draw(CGraphics g)
   {
      Chart c = g.chart;
      // For example an x origin of 40, a width of 400 and an xprop of 0.5 put the text at pixel
      // 240; the cast truncates.
      pos.x = (int)(c.chartxorigin + xprop*c.chartwidth);
      pos.y = (int)(c.chartyorigin + yprop*c.chartheight);
      super.draw(g);
   }
   
	/**
	 * Compares the position as proportions via getPosition; only an ITextString argument reaches
	 * this overload, not equals(Object).
	 */
	public boolean equals(ITextString s)
	{
		if(s != null &&
			getValue().equals(s.getValue()) &&
			getFont().equals(s.getFont()) &&
			getAngle() == s.getAngle() &&
			getColor().equals(s.getColor()) &&
			getPosition().equals(s.getPosition()))
		{
			return true;
		}
		else
			return false;
	}
   
	public Dimension getOffset()
	{
	   throw new IllegalArgumentException("Offsets not supported.");
	}
   
	public Position getPosition()
	{
		return new Position(xprop, yprop);
	}
	
	public void set(ITextString s)
	{
		setValue(s.getValue());
		setFont(s.getFont());
		setAngle(s.getAngle());
		setColor(s.getColor());
		setPosition(s.getPosition());
	}
	
	public void setOffset(Dimension off)
	{
	   throw new IllegalArgumentException("Offsets not supported.");
	}
	
   public void setPosition(Position pos)
   {
      xprop = pos.getX();
      yprop = pos.getY();
   }
   
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("<< PropCString >>\n");
      sb.append("parent class: " + super.toString());
      sb.append("xprop\t\t= " + xprop + "\n");
      sb.append("yprop\t\t= " + yprop + "\n");
      return sb.toString();
   }
}
