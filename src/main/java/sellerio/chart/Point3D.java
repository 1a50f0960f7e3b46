/*
 * Holds a chart point's x, y, z coordinates with a marker shape, size, color and flags, and draws
 * it either as a marker through CGraphics or as a bubble scaled from the chart's x-axis step size.
 * drawPt and both drawPoints overloads funnel into one shape switch, where size enlarges the
 * marker's half-extent beyond RADIUS. setShape() hands out shapes from a counter shared by all
 * instances, and shapefn packs a shape into the low byte of a code whose upper part the switch
 * ignores.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * Point3D contains x, y, z coord and color and shape information
 * and can draw itself.
 */
public class Point3D 
{
   public static final int MAX_SIZE = 20;
   public static final int RADIUS = 3;
   public static final int CROSS = 0;
   public static final int CIRCLE = 1;
   public static final int SQUARE = 2;
   public static final int TRIANGLE = 3;
   public static final int PLUS = 4;
   public static final int STAR = 5;
   public static final int DASH = 6;
   public static final int TOTALSHAPE = 7;

   /**
    * Shared by every instance; setShape() reads it and advances it modulo TOTALSHAPE, so
    * successive calls cycle 0 through 6.
    */
   public static int	             shapeCount = 0;

   public static final String [] shapeNames =
   {
                                     "Cross",
                                     "Circle",
                                     "Square",
                                     "Triangle",
                                     "Plus",
                                     "Star",
                                     "Line",
   };

   public int                        x;
   public int                        y;
   public int                        z;
   public int                        shape;
   public int                        size = 0;
   public Color                      color = Color.black;
   public boolean                    automatic = true;
   public boolean                    is2D = true;

   public Point3D()
   {
      z = y = x = 0;
   }

   public Point3D(int xx, int yy)
   {
      x = xx;
      y = yy;
      z = 0;
   }

   public Point3D(int xx, int yy, int zz)
   {
      x = xx;
      y = yy;
      z = zz;
   }

   public Point3D(int xx, int yy, Color c, int shp)
   {
      this(xx, yy);
      color = c;
      shape = shp;
   }

   /**
    * The last argument becomes size, not the z coordinate, which stays 0.
    */
   public Point3D(int xx, int yy, Color c, int shp, int z)
   {
      this(xx, yy, c, shp);
      size = z;
   }

   public Point3D(Color c)
   {
      this();
      color = c;
   }

   public Point3D(Color c, int shp)
   {
      this(c);
      shape = shp;
   }

   /**
    * Builds a new point carrying every field of this one; the Color reference is shared, which is
    * harmless because Color is immutable.
    */
   public Point3D copy()
   {
      Point3D p = new Point3D(x, y, z);
      p.color = color;
      p.shape = shape;
      p.size = size;
      p.automatic = automatic;
      p.is2D = is2D;

      return p;
   }

   public void drawBubble(CGraphics g, Color c, double n)
   {
      Graphics theg = g.g;
      theg.setColor(c);
      Chart chart = g.chart;
      StepSize s = chart.a_x.stepsize;
      // Radius is the value times the chart's radius ratio times the x-axis step width, truncated
      // to int; for example 2 * 0.5 * 10.0 gives 10, so the circle spans 20 pixels. The y position
      // is flipped against g.height.
      int rad = (int)(((n*chart.axisUnitToRadiusRatio) * s.width_dvalue));
      int wd = 2*rad;
      // Mode 0 draws an outline only, mode 1 fills and optionally outlines in black; any other
      // mode draws nothing.
      if(chart.bubbleDrawMode == 0)
         theg.drawOval(x-rad, g.height-y-rad, wd, wd);
      else if(chart.bubbleDrawMode == 1)
      {
         theg.fillOval(x-rad, g.height-y-rad, wd, wd);
         if(chart.drawDataBorder)
         {
            theg.setColor(Color.black);
            theg.drawOval(x-rad, g.height-y-rad, wd, wd);
         }
      }
   }

   /**
    * Draws p with its own position, color, shape and size; this point's fields are not used.
    */
   public void drawPoints(CGraphics g, Point3D p)
   {
      drawPoints(g, p, p.color, p.shape, p.size);
   }

   public void drawPoints(CGraphics g, Point3D p, Color c, int shp, int z)
   {
      g.setColor(c);
      // Only the low byte of the shape code selects the marker, so codes built by shapefn draw by
      // their shape part. Each marker's half-extent is RADIUS plus z; with z of 2 it reaches 5
      // pixels each way.
      switch(shp%256)
      {
         case CROSS:
            g.fillLine(p.x-RADIUS-z, p.y-RADIUS-z, p.x+RADIUS+z, p.y+RADIUS+z, RADIUS+z);
            g.fillLine(p.x+RADIUS+z, p.y-RADIUS-z, p.x-RADIUS-z, p.y+RADIUS+z, RADIUS+z);
            break;

         case CIRCLE:
            g.fillOval(p.x-RADIUS-z, p.y-RADIUS-z, p.x+RADIUS+z, p.y+RADIUS+z);
            break;

         case SQUARE:
            g.fillArea(p.x-RADIUS-z, p.y-RADIUS-z, p.x+RADIUS+z, p.y+RADIUS+z, 1);
            break;

         case TRIANGLE:
            int [] px = new int[] { p.x+RADIUS+z, p.x-RADIUS-z, p.x };
            int [] py = new int[]{ p.y-RADIUS-z, p.y-RADIUS-z, p.y+RADIUS+z };
            g.fillPolygon(new Polygon(px, py, 3));
            // The two slanted edges are redrawn in a brighter and a darker tint of the fill to
            // give the triangle a shaded outline.
            g.setColor(c.brighter());
            g.drawLine(px[1], py[1], px[2], py[2]);
            g.setColor(c.darker());
            g.drawLine(px[0], py[0], px[2], py[2]);
            break;

         case PLUS:
            g.fillLine(p.x-RADIUS-z-1, p.y, p.x+RADIUS+z+1, p.y, RADIUS+z);
            g.fillLine(p.x, p.y-RADIUS-z, p.x, p.y+RADIUS+z, RADIUS+z);
            break;

         case STAR:
            g.fillLine(p.x-RADIUS-z, p.y-RADIUS-z, p.x+RADIUS+z, p.y+RADIUS+z, RADIUS+z);
            g.fillLine(p.x+RADIUS+z, p.y-RADIUS-z, p.x-RADIUS-z, p.y+RADIUS+z, RADIUS+z);
            g.fillLine(p.x-RADIUS-z-1, p.y, p.x+RADIUS+z+1, p.y, RADIUS+z);
            g.fillLine(p.x, p.y-RADIUS-z, p.x, p.y+RADIUS+z, RADIUS+z);
            break;

         case DASH:
            g.fillLine(p.x-RADIUS-z-1, p.y, p.x+RADIUS+z+1, p.y, RADIUS+z);
            break;

         default:
            // Unknown codes only print a message; the color has already been set on g.
            System.out.println("Unknown Shape "+shp);
            break;
      }
   }

   public void drawPt(CGraphics g)
   {
      drawPoints(g, this, color, shape, size);
   }

   /**
    * Draws at this point's position but with p's color, shape and size.
    */
   public void drawPt(CGraphics g, Point3D p)
   {
      drawPoints(g, this, p.color, p.shape, p.size);
   }

   public boolean isInsideBubble(CGraphics g, double n, int clickX, int clickY)
   {
      Chart chart = g.chart;
      StepSize s = chart.a_x.stepsize;
      int rad = (int)(n * chart.axisUnitToRadiusRatio * s.width_dvalue);
      // Compares squared distances to avoid a square root; with a radius of 5, a click 3 across
      // and 4 down gives 9 + 16 = 25 and counts as inside.
      if(  (x-clickX)*(x-clickX) + (y-clickY)*(y-clickY) <= (rad * rad)  )
         return true;
      return false;
   }

   public void setColor(Color c)
   {
      color = c;
   }

   public void setShape()
   {
      shape = shapeCount;
      shapeCount = (shapeCount+1)%TOTALSHAPE;
   }

   public void setShape(int shp)
   {
      shape = shp;
   }

   public void setSize(int sz)
   {
      size = sz;
   }

   public static final int shapefn(int code, int shape)
   {
      // Keeps the multiple-of-256 part of code and adds the shape reduced into 0..6; code 773 with
      // shape 9 gives 768 + 2 = 770, which drawPoints reads as shape 2.
      return code/256*256+shape%256%TOTALSHAPE;
   }

   public String toString()
   {
      return "("+x+", "+y+", "+z+")";
   }
}
