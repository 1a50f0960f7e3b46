/*
 * Flat chart axis that builds its own Grid2D and Ticker2D and leaves every 3D wall, vertex and
 * grid setter empty. drawAxis is the main entry: it draws the ticker first, then the axis bar,
 * then the title. The title step reads ticker.minp and ticker.maxp, which drawTicker either fills
 * by drawing or resets to the axis origin. The doSwap flag is set from outside to move the title
 * to the opposite side of the axis.
 */
package sellerio.chart.chart2d;

import java.awt.Color;
import java.awt.Point;

import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.CString;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;

public class Axis2D extends Axis
{ 
   /**
    * When true, drawAxisTitle anchors the title to the opposite ticker extent, or uses the other
    * placement, compared with the default side.
    */
   public boolean doSwap;

   public Axis2D(int orientation, CString tlt, boolean bshow)
   {
      super(orientation, tlt, bshow);

      // The grid and ticker are created per axis, and the ticker gets this axis so it can read its
      // geometry.
      grid=new Grid2D(orientation, bshow);
      ticker=new Ticker2D(this);
   }

   public void setAxisGridX(Object ap, StepSize size, int yp, int y1, int y2, ColData colData) {}

   public void setAxisGridX(Object ap, StepSize size,  int yp, int y1, int y2, ColData colData, int which_grid, int planeThickness) {}

   public void setAxisGridY(Object ap, StepSize size,  int xp, int y1, int y2, ColData colData) {}

   public void setAxisGridY(Object ap, StepSize size,  int xp, int y1, int y2, ColData colData, int which_grid, int planeThickness) {}

   public void setAxisGridZ(Object ap, StepSize size,  int zp, int y1, int y2, ColData colData){}

   public void setTicker(Object ap, int p, int width){}

   public void setTicker(Object ap, Object[] v, Point3D[] p,
                         boolean bRotate, ColData colData){}

   public void drawFrameWall(CGraphics g){}

   /**
    * The ticker is drawn before anything else, so its extents are current when drawAxisTitle reads
    * them. The title is drawn even when bshow is false, because only the bar is guarded.
    */
   public void drawAxis(CGraphics g)
   {
      drawTicker(g);
      // Negative thickness selects a plain filled band, positive thickness selects drawAxisPart,
      // so the magnitude is used for sizing.
      int usethick=Math.abs(thickness);

      if (bshow)
      {
         g.setColor(color);

         if (!is3D)
         {
            // A thickness of 1 or -1 is drawn as a single fill from startp to endp, whatever the
            // orientation or arrow type.
            if (usethick==1)
               g.fillArea(startp.x,startp.y,endp.x,endp.y,1);
            else
            {
               // This becomes the half-width of the band around the axis line; for example,
               // thickness -6 gives usethick 3, so a horizontal axis fills startp.y-3 to
               // startp.y+3.
               usethick/=2;

               if (orient==0)
               {
                  // arrowType 2 calls drawAxisPart once in each direction with true; 0 draws start
                  // to end, and any other value draws end to start, both with false.
                  if (thickness<0)
                     g.fillArea(startp.x,startp.y-usethick,endp.x,startp.y+usethick,1);
                  else if (arrowType==2)
                  {
                     drawAxisPart(g,startp,endp,true);
                     drawAxisPart(g,endp,startp,true);
                  }
                  else if (arrowType==0)
                     drawAxisPart(g,startp,endp,false);
                  else
                     drawAxisPart(g,endp,startp,false);
               }
               else
               {
                  // A vertical axis centres its band on endp.x and spans endp.y to startp.y.
                  if (thickness<0)
                     g.fillArea(endp.x-usethick,endp.y,endp.x+usethick,startp.y,1);
                  else if (arrowType==2)
                  {
                     drawAxisPart(g,startp,endp,true);
                     drawAxisPart(g,endp,startp,true);
                  }
                  else if (arrowType==0)
                     drawAxisPart(g,startp,endp,false);
                  else
                     drawAxisPart(g,endp,startp,false);
               }
            }
         } 
      }

      drawAxisTitle(g);
   }

   public void drawAxisTitle(CGraphics g)
   {
      if (!title.bshow)
         return;

      // The following else-if chain belongs to this unbraced if, so a 3D axis skips positioning
      // entirely but still reaches title.draw.
      if (!is3D)
         if (orient==0)
         {
            // An automatic title gets direction 0 on the horizontal axis and angle 90 on vertical
            // axes; a manually set title keeps its own.
            if (title.automatic)
               title.setDirection(0);

            if (doSwap)
            {
               title.setPlacement(1);
               title.setpos(new Point3D((startp.x+endp.x)/2 +titlevoffset,
                            ticker.maxp.y-titleoffset,0));
            }
            else
            {
               title.setPlacement(3);
               // Without swapping, the title sits beyond whichever is smaller, the ticker's
               // minimum y or the axis origin, so it never overlaps the tick labels.
               title.setpos(new Point3D((startp.x+endp.x)/2 +titlevoffset,
                            Math.min(ticker.minp.y,yorigin)-titleoffset,0));
            }
         }
         else if (orient==3)
         {
            // Axis 3 can be vertical or horizontal; equal start and end x means vertical, so it is
            // treated like a side axis with a 90 degree title.
            if (startp.x==endp.x)
            {
               if (title.automatic)
                  title.setAngle(90);

               title.setPlacement(4);

               if (doSwap)
                  title.setpos(new Point3D(ticker.minp.x+titleoffset,
                               (startp.y+endp.y)/2+titlevoffset,0));
               else
                  title.setpos(new Point3D(ticker.maxp.x+titleoffset+10,
                               (startp.y+endp.y)/2+titlevoffset,0));
            }
            else
            {
               if (title.automatic)
                  title.setAngle(0);

               if (doSwap)
               {
                  title.setpos(new Point3D((startp.x+endp.x)/2+titleoffset, ticker.minp.y+titlevoffset,0));
                  title.setPlacement(3);
               }
               else
               {
                  title.setpos(new Point3D((startp.x+endp.x)/2+titleoffset, ticker.maxp.y+titlevoffset,0));
                  title.setPlacement(1);
               }
            }
         }
         else   // AXIS_Y
         {
            if (title.automatic)
               title.setAngle(90);

            title.setPlacement(4);

            if (doSwap)
               title.setpos(new Point3D(ticker.maxp.x-titleoffset+10,
                            (startp.y+endp.y)/2+titlevoffset,0));
            else
               title.setpos(new Point3D(Math.min(ticker.minp.x,xorigin)-titleoffset,
                            (startp.y+endp.y)/2+titlevoffset,0));
         }

      title.draw(g);
   }

   public void setVertex(Object o, Object surface3D)
   {}

   public void setZWall(Object o, int s, int e, int y, Color c)
   {}

   public void setYWall(Object o, int s, int e, int z, Color c)
   {}

   public void setXWall(Object o, int s, int e, int y, Color c)
   {}

   public void setWallColor(Object o, Color c)
   {}

   public void setSWall(Object o, int s, int e, int y, Color c)
   {}

   /**
    * When ticker text is not drawn, minp falls back to the axis origin in 2D, so the title
    * placement in drawAxisTitle still has a sensible anchor.
    */
   public void drawTicker(CGraphics g)
   {
      if (ticker.label!=null && showTitleTicker)
         ticker.draw(g);
      else
         if (!is3D)
            ticker.minp=new Point(xorigin,yorigin);
   }

   public void setFaceState()
   {}

   public Object getFaceList()
   {return null;}

   public Object getFaceList(int i)
   {return null;}

}
