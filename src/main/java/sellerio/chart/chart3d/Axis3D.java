package sellerio.chart.chart3d;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Point;

import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.CString;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;

/**
 * Representa un eje en un gráfico 3D (hereda de {@link sellerio.chart.Axis})
 */
public class Axis3D extends Axis
{
   /**
    * The axis ends in space; their screen coordinates place the title.
    */
   public Vertex startv, endv;

   private Face[] faceList;

   /**
    * Constructor method
    * @param t      Orientation
    */
   public Axis3D(int t, CString title, boolean vertax)
   {
      super(t, title, vertax);

      grid = new Grid3D(t, vertax);
      ticker = new Ticker3D(this);

      // Allocated here so the wall setters and the border code always have six slots to fill.
      faceList = new Face[6]; //Posibilita que el border set manipule las caras
   }



   /**
    * Draw the axix
    * @param g Graphics
    */
   public void drawAxis(CGraphics g)
   {
      drawTicker(g);

      if (bshow)
      {
         g.setColor(color);

         // The frame box is drawn only when drawType is 0 and never for orient 3.
         if (is3D && ( (Chart3D) g.chart).drawType == 0 &&
             orient != 3)
         {
            Space.drawFrameBox(g, faceList);
         }

      }
      drawAxisTitle(g);
   }


   /**
    * Draw the axis title
    * @param g Graphics
    */
   public void drawAxisTitle(CGraphics g)
   {
      if (!title.bshow) {
         return;
      }

      //Draw title
      if (is3D)
      {
         if (orient == 1)
         {
            // g.height minus screen_y flips the vertical screen coordinate into device space; the
            // title goes left of the leftmost tick label, at the axis midpoint.
            title.setpos(new Point3D(ticker.minp.x - titleoffset,
                                     g.height - (startv.screen_y + endv.screen_y) /
                                     2 + titlevoffset));
            title.setPlacement(4);
            if (title.automatic)
            {
               title.setAngle(90);
            }

            title.draw(g);
            return;
         }
         else
         if (orient == 3)
         {
            // Equal x at both ends means the axis is vertical on screen, so the title is rotated
            // 90 and put right of the labels; otherwise it lies flat below them.
            if (startv.x == endv.x)
            {
               title.setpos(new Point3D(ticker.maxp.x + titleoffset,
                                        g.height -
                                        (startv.screen_y + endv.screen_y) / 2 +
                                        titlevoffset));
               title.setPlacement(2);
               if (title.automatic) {
                  title.setAngle(90);
               }
            }
            else
            {
               title.setpos(new Point3D( (startv.screen_x + endv.screen_x) / 2 -
                                        titleoffset, ticker.maxp.y + titlevoffset));
               title.setPlacement(1);
               if (title.automatic) {
                  title.setAngle(0);
               }
            }

            title.draw(g);
            return;
         }
         else
         { //Posicionar alrededor del gráfico
            // The title starts from the axis midpoint on screen, shifted by the offsets; orient 0
            // swaps which offset moves which coordinate.
            double x = 0, y = 0;
            if (orient == 0)
            {
               x = ( (double) (startv.screen_x + endv.screen_x)) / 2 +
                   titlevoffset;
               y = g.height - ( (double) (startv.screen_y + endv.screen_y)) / 2 -
                   titleoffset;
            }
            else
            {
               x = ( (double) (startv.screen_x + endv.screen_x)) / 2 -
                   titleoffset;
               y = g.height - ( (double) (startv.screen_y + endv.screen_y)) / 2 +
                   titlevoffset;
            }

            // dy of 0 means the axis is horizontal on screen, where dx / dy is undefined, so the
            // else branch uses a plain offset instead.
            int dy = startv.screen_y - endv.screen_y;
            if (dy != 0)
            {
               int dx = startv.screen_x - endv.screen_x;
               // m is dx / dy, so the angle is measured from the vertical: dx = dy = 10 gives m =
               // 1 and 45 degrees.
               double m = ( (double) dx) / dy;
               double angle = 180 * Math.atan(m) / (Math.PI);
               double r = 0;

               double d10 = 0;
               if (ticker.label != null)
               {
                  // Largest distance from a tick label to the axis line
                  for (int i = 0; i < ticker.label.length; i++)
                  {
                     // Point-to-line distance |dx * Δy + dy * Δx| / sqrt(dx² + dy²) from a label
                     // corner to the axis through endv. Which corner is used depends on the side
                     // the axis leans to.
                     int len = (angle > 0 ? ticker.label[i].minx :
                                ticker.label[i].maxx) -
                               endv.screen_x;
                     double l3 = Math.abs(dx * (ticker.label[i].miny -
                                                g.height +
                                                endv.screen_y) - (-dy) * len) /
                                 Math.sqrt(dx * dx + dy * dy);
                     if (l3 > d10)
                     {
                        d10 = l3;
                     }
                  }
               }

               FontMetrics fm = g.getFontMetrics(title.font);
               // The title sits one text line beyond the farthest label, so it never overlaps the
               // ticks.
               r = d10 + (fm.getMaxAscent() + fm.getMaxDescent());

               // Intersect the line through (x, y) with slope a and the circle of radius r around (x, y)
               double a = m;
               double b = y - a * x;
               double A = 1 + a * a;
               double B = 2 * (-x + a * b - a * y);
               double C = x * x + b * b - 2 * y * b + y * y - r * r;
               // Because the line passes through the circle centre, U1 reduces to 4(1 + a²)r². It
               // is never negative, and the two roots are the points at distance r on either side
               // of (x, y).
               double U1 = B * B - 4 * (A) * C;
               double U = Math.sqrt(U1);
               double x1 = (-B + U) / (2 * A), y1 = a * x1 + b;
               double xx2 = (-B - U) / (2 * A), y2 = a * xx2 + b;

               // The root with the smaller device y, nearer the top, is kept; on a tie the
               // leftmost is kept.
               if (y2 == y1)
               {
                  x1 = Math.min(x1, xx2);
               }
               else
               if (y2 < y1)
               {
                  x1 = xx2;
                  y1 = y2;
               }

               title.setpos(new Point3D( (int) x1, (int) y1, 0));
               title.setPlacement(0);
               double tangle = 0;
               // Turns the title parallel to the axis. An angle of 30 gives -60 and -30 gives 60;
               // angles under 20 subtract 270 instead, so 10 gives -260.
               if (angle > 0)
               {
                  if (angle < 20)
                  {
                     tangle = angle - 270;
                  }
                  else
                  {
                     tangle = angle - 90;
                  }
               }
               else
               {
                  tangle = angle + 90;
               }

               if (title.automatic) {
                  title.setAngle(tangle);
               }
            }
            else
            {
               // When there are labels the title goes past ticker.minp.y so it clears them;
               // without labels it is offset from the midpoint.
               if (ticker.label != null)
               {
                  title.setpos(new Point3D( (int)x + titlevoffset,
                                           ticker.minp.y - titleoffset, 0));
               }
               else
               {
                  title.setpos(new Point3D( (int)x + titlevoffset, (int)y - titleoffset, 0));
               }
               title.setPlacement(3);
            }
         }
         title.draw(g);
      }
      else
      {
         // Outside 3D the title is drawn at whatever position it already holds.
         title.draw(g);
      }
   }


   /**
    * Draw the border for a continuous axis
    * @param g Graphics
    */
   public void drawFrameWall(CGraphics g)
   {
      //Dibuja la caja
      boolean visible = faceList[0].bshow;
      // Face 0 decides the visibility of all six faces. Each face is forced visible to draw, then
      // set to that value, so faces that differed from face 0 end up matching it.
      for (int i = 0; i < 6; i++)
      {
         Face currentFace = faceList[i];
         currentFace.bshow = true;
         currentFace.draw(g, 0);
         currentFace.bshow = visible;
      }
   }

   /**
    * Draw the axis tikers
    * @param g Graphics
    */
   public void drawTicker(CGraphics g)
   {
      if (ticker.label != null && showTitleTicker)
      {
         ticker.draw(g);
      }
      else
      {
         if (is3D)
         {
            // Without labels minp still gets the axis midpoint, because drawAxisTitle reads
            // ticker.minp.
            ticker.minp = new Point( (startv.screen_x + endv.screen_x) / 2,
                                     (startv.screen_y + endv.screen_y) / 2);
         }
      }
   }

   /**
    * Obtain the Face list for this axis
    * @return Object
    */
   public Object getFaceList()
   {
      return faceList;
   }

   /**
    * Obtain one face from this axis
    * @param i Face index
    * @return  Object
    */
   public Object getFaceList(int i)
   {
      return faceList[i];
   }

   /**
    * Set up the axis grid and tikers. Note: y is assumed to be zero
    * @param sp Space
    * @param xs X step size
    * @param val Axis value
    * @param min Minimum absolute value of the axis
    * @param max Maximunm absolute value of the axis
    * @param cf  Axis field of {@link sellerio.chart.ColData}
    */
   public void setAxisGridX(Object sp, StepSize xs, int val, int min, int max,
                            ColData cf)
   {
      // The axis sits at y 0 and depth max.
      setAxisGridX( (Space) sp, xs, val, min, max, cf, 0, max);
   }

   /**
    * Set up the axis grid and tikers in 3 dimensions
    * @param sp Space
    * @param xs X step size
    * @param val     Axis value
    * @param min     Minimum absolute value of the axis
    * @param max     Maximunm absolute value of the axis
    * @param cf      Axis field of {@link sellerio.chart.ColData}
    * @param xvl     Reference value for the axis (Y coordinate)
    * @param zvl     Reference value for the axis (Z coordinate)
    */
   public void setAxisGridX(Object sp, StepSize xs, int val, int min, int max,
                            ColData cf, int xvl, int zvl)
   {
      Space root = (Space) sp;
      stepsize = xs;
      columnField = cf;

      Point3D[] prjp = new Point3D[xs.totalstep + 1];
      String[] content = new String[xs.totalstep + 1];

      int i;
      for (i = 0; i <= xs.totalstep; i++)
      {
         // totalstep + 1 evenly spaced ticks including both ends: width 300 and 4 steps give
         // offsets 0, 75, 150, 225 and 300 from newMinPixel.
         prjp[i] = new Point3D(i * xs.width / xs.totalstep + xs.newMinPixel,
                               xvl, zvl);

         setNumericLabel(content, xs, i);
      }

      grid.set(root, prjp, min, max);

      // Labels are reversed whenever the axis is not at y 0.
      reversexlabel = xvl != 0;
      setTicker(root, content, prjp, false, cf);
      xyzchart = false;
   }


   /**
    * Set up the axis grid,  ticker labels and coordinates. Note: x is assumed to be zero
    * @param sp Space
    * @param ys Value step size
    * @param val Axis value
    * @param min Minimum absolute value of the axis
    * @param max Maximunm absolute value of the axis
    * @param cf  Axis field of {@link sellerio.chart.ColData}
    */
   public void setAxisGridY(Object sp, StepSize ys, int val, int min, int max,
                            ColData cf)
   {
      setAxisGridY( (Space) sp, ys, val, min, max, cf, 0, max);
   }

   /**
    * Set up the axis grid and tikers in 3 dimensions
    * @param sp Space
    * @param ys Value step size
    * @param val     Axis value
    * @param min     Minimum absolute value of the axis
    * @param max     Maximunm absolute value of the axis
    * @param cf      Axis field of {@link sellerio.chart.ColData}
    * @param xvl     Reference value for the axis (X coordinate)
    * @param zvl     Reference value for the axis (Z coordinate)
    */
   public void setAxisGridY(Object sp, StepSize ys, int val, int min, int max, ColData cf, int xvl, int zvl)
   {
      Space root = (Space) sp;
      stepsize = ys;
      columnField = cf;

      Point3D[] prjp = new Point3D[ys.totalstep + 1];
      String[] content = new String[ys.totalstep + 1];

      for (int i = 0; i <= ys.totalstep; i++)
      {
         prjp[i] = new Point3D(xvl,
                               i * ys.width / ys.totalstep + ys.newMinPixel, zvl);
         setNumericLabel(content, ys, i);
      }

      grid.set(root, prjp, val, max);

      setTicker(root, content, prjp, false, cf);
      xyzchart = false;
      reversexlabel = false;
   }


   /**
    * Set up the axis grid and tikers in 3 dimensions
    * @param sp Space
    * @param zs Value step size
    * @param val     Axis value
    * @param min     Minimum absolute value of the axis
    * @param max     Maximunm absolute value of the axis
    * @param cf      Axis field of {@link sellerio.chart.ColData}
    */
   public void setAxisGridZ(Object sp, StepSize zs, int val, int min, int max,
                            ColData cf)
   {
      Space root = (Space) sp;
      stepsize = zs;
      columnField = cf;

      Point3D[] prjp = new Point3D[zs.totalstep + 1];
      String[] content = new String[zs.totalstep + 1];

      for (int i = 0; i <= zs.totalstep; i++)
      {
         prjp[i] = new Point3D(val, 0,
                               i * zs.width / zs.totalstep + zs.newMinPixel);
         setNumericLabel(content, zs, i);
      }

      grid.set(root, prjp, val, min);
      // Must come before setTicker, which hands xyzchart to ticker.modify.
      xyzchart = true;
      setTicker(root, content, prjp, true, cf);
   }


   /**
    * Asigna el estado de la cara.
    */
   public void setFaceState()
   {
      // Copies the axis visibility onto all six wall faces.
      for (int i = 0; i < 6; i++) {
         faceList[i].bshow = bshow;
      }
   }

   /**
    * Crea el muro para el plano y dibuja el ticker.
    * Similar a setXWall.
    */
   public void setSWall(Object sp, int val, int maxpixel, int val2, Color color)
   {
      Space root = (Space) sp;

      startp.y = 100;
      endp.y = 0;

      // Ticker labels are placed on the opposite side for this axis.
      ticker.reverseSide = true;

      // A 10 x 5 patch at the middle of the axis bounds the grid and the ticker. Each face is
      // built in both vertex orders, one per facing direction, and bshow false keeps them from
      // being painted.
      Vertex v1 = new Vertex(val, maxpixel / 2 - 5, 0, root);
      Vertex v2 = new Vertex(val, maxpixel / 2 + 5, 0, root);
      Vertex v3 = new Vertex(val, maxpixel / 2 + 5, 5, root);
      Vertex v4 = new Vertex(val, maxpixel / 2 - 5, 5, root);

      Face xgrid = new Face(v1, v2, v3, v4, Color.black, root, grid);
      xgrid.bshow = false;

      xgrid = new Face(v4, v3, v2, v1, Color.black, root, grid);
      xgrid.bshow = false;

      //Dibujar confines para el ticker
      xgrid = new Face(v1, v2, v3, v4, Color.black, root, ticker);
      xgrid.bshow = false;

      xgrid = new Face(v4, v3, v2, v1, Color.black, root, ticker);
      xgrid.bshow = false;
   }


   /**
    * Set up the vertical ticker for the axis
    * @param sp Space
    * @param val1 X axis position
    * @param val2 Total pixels
    */
   public void setTicker(Object sp, int val1, int val2)
   {
      Space root = (Space) sp;
      columnField = null;
      // A line at x = val1 running along z from 0 to val2; with no column field the labels have no
      // format.
      setVertex(new Vertex(val1, 0, 0, root),
                new Vertex(val1, 0, val2, root));
   }


   /**
    * Set up the axis ticker
    * @param sp Space
    * @param content String array for ticker labels
    * @param p Ticker segment coordinates
    * @param vertical Orientation of the axis
    * @param cf Labels format
    */
   public void setTicker(Object sp, Object[] content, Point3D[] p,
                         boolean vertical, ColData cf)
   {
      Space root = (Space) sp;
      columnField = cf;
      ticker.modify(content, root, p, vertical, xyzchart);

      // orient 2 keeps its own ends; other orientations take the first and last ticker vertices.
      if (orient != 2)
      {
         startv = ( (Ticker3D) ticker).vertex[0];
         endv = ( (Ticker3D) ticker).vertex[ ( (Ticker3D) ticker).vertex.length -
                 1];
      }
      // Enables the 3D branch of drawAxisTitle.
      is3D = true;
   }


   /**
    * Establece las vertices de inicio y termino.
    */
   public void setVertex(Object v1, Object v2)
   {
      Vertex v11 = (Vertex) v1;
      Vertex v22 = (Vertex) v2;

      startv = v11;
      endv = v22;

      is3D = true;
   }

   /**
    * Asigna el color a los muros.
    * @param sp Space
    * @param c  Color
    */
   public void setWallColor(Object sp, Color c)
   {
      Space root = (Space) sp;
      Face.setFaceListColor(root, faceList, c);
   }


   /**
    * Crea el muro en X.
    * @param sp Space
    * @param x  X length
    * @param y  Y length
    * @param z  Z Length
    * @param col Color
    */
   public void setXWall(Object sp, int x, int y, int z, Color col)
   {
      Space root = (Space) sp;

      // Wall box from (x, y, -5) to (-5, -5, -20), lying behind the z = 0 data plane.
      root.addBox(faceList, x, y, -5, -5, -5, -20, col, false, this);

      // Runs after addBox, so the freshly filled faces take the axis visibility.
      setFaceState();

      // The grid plane sits half a unit off z = 0, on the wall side of the data.
      Vertex v1 = new Vertex(0.0f, 0, -0.5f, root);
      Vertex v2 = new Vertex(x, 0, -0.5f, root);
      Vertex v3 = new Vertex(x, y, -0.5f, root);
      Vertex v4 = new Vertex(0.0f, y, -0.5f, root);

      Face xgrid = new Face(v1, v2, v3, v4, Color.black, root, grid);
      xgrid.bshow = false;

      xgrid = new Face(v4, v3, v2, v1, Color.black, root, grid);
      xgrid.bshow = false;

      //Dibujar confines para el ticker

      v1 = new Vertex(x / 2 - 5, 0, z, root);
      // Ticker bounds patch at the middle of x and at depth z.
      v2 = new Vertex(x / 2 + 5, 0, z, root);
      v3 = new Vertex(x / 2 + 5, 0, z + 5, root);
      v4 = new Vertex(x / 2 - 5, 0, z + 5, root);

      xgrid = new Face(v1, v2, v3, v4, Color.black, root, ticker);
      xgrid.bshow = false;

      xgrid = new Face(v4, v3, v2, v1, Color.black, root, ticker);
      xgrid.bshow = false;
   }


   /**
    * Crea el muro en Y.
    * @param sp Space
    * @param x  X length (unused)
    * @param y  Y length
    * @param z  Z length
    * @param col Color
    */
   public void setYWall(Object sp, int x, int y, int z, Color col)
   {
      Space root = (Space) sp;


      // Wall box from x = -5 to -20, left of the data.
      root.addBox(faceList, -5, y, z, -20, -20, -20, col, false, this);

      setFaceState();

      Vertex v1 = new Vertex(-0.5f, 0, 0, root);
      Vertex v2 = new Vertex(-0.5f, 0, z, root);
      Vertex v3 = new Vertex(-0.5f, y, z, root);
      Vertex v4 = new Vertex(-0.5f, y, 0, root);

      Face xgrid = new Face(v1, v2, v3, v4, Color.black, root, grid);
      xgrid.bshow = false;

      xgrid = new Face(v4, v3, v2, v1, Color.black, root, grid);
      xgrid.bshow = false;

      //Dibujar confines para el ticker

      v1 = new Vertex(0, y / 2 - 5, z, root);
      v2 = new Vertex(0, y / 2 + 5, z, root);
      v3 = new Vertex(0, y / 2 + 5, z + 5, root);
      v4 = new Vertex(0, y / 2 - 5, z + 5, root);

      xgrid = new Face(v1, v2, v3, v4, Color.black, root, ticker);
      xgrid.bshow = false;

      xgrid = new Face(v4, v3, v2, v1, Color.black, root, ticker);
      xgrid.bshow = false;
   }


   /**
    * Crea el muro en Z.
    */
   public void setZWall(Object sp, int x, int y, int z, Color col)
   {
      Space root = (Space) sp;

      // Wall box from y = -5 to -20, below the data.
      root.addBox(faceList, x, -5, z, -5, -20, -20, col, false, this);

      setFaceState();

      Vertex v1 = new Vertex(x, -0.5f, 0, root);
      Vertex v2 = new Vertex(x, -0.5f, z, root);
      Vertex v3 = new Vertex(0, -0.5f, z, root);
      Vertex v4 = new Vertex(0, -0.5f, 0, root);

      Face xgrid = new Face(v1, v2, v3, v4, Color.black, root, grid);
      xgrid.bshow = false;

      xgrid = new Face(v4, v3, v2, v1, Color.black, root, grid);
      xgrid.bshow = false;

      // Must run before v1 and v2 are reused: the axis ends are the grid edge at x running along
      // z.
      setVertex(v1, v2);

      //Dibujar confines para el ticker

      v1 = new Vertex(x, 0, z / 2 - 5, root);
      v2 = new Vertex(x, 0, z / 2 + 5, root);
      v3 = new Vertex(x + 5, 0, z / 2 + 5, root);
      v4 = new Vertex(x + 5, 0, z / 2 - 5, root);

      xgrid = new Face(v1, v2, v3, v4, Color.black, root, ticker);
      xgrid.bshow = false;

      xgrid = new Face(v4, v3, v2, v1, Color.black, root, ticker);
      xgrid.bshow = false;
   }

}
