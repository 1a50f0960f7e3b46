/*
 * Lays out a stacked column chart in pixel space. It sizes the value axis from the stacked sums,
 * and sizes an optional secondary axis from mData2, either per value or cumulatively depending on
 * comboType. Each bar's non-negative values stack upward from the zero pixel and its negative
 * values stack downward, with area coordinates written into mData and point coordinates into
 * mData2. It then sets the x-axis ticks and grid, and calls syncColor, prepareLabel and the
 * superclass ComputeCoord in that order.
 */
package sellerio.chart.chart2d.types2d.stack2d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;

/**
 *
 * Línea de pila de barras.
 *
 */
public class StackColChart2D
  extends StackChart2D
{

   public StackColChart2D(Component parent, ColData[] colData, boolean[] skipColumns)
   {
      super(parent, STACKCOL, colData, skipColumns);
   }


   public StackColChart2D(Chart root)
   {
      super(STACKCOL, root);
   }


   public void ComputeCoord(CGraphics g, int x, int x1, int y, int y1)
   {
      FontMetrics fm = g.getFontMetrics(a_y.font);
      // Number of value-axis steps is the plot height divided by twice the font's line height;
      // e.g. 300 pixels with ascent+descent 15 gives 300/30 = 10.
      int n = (int)  ((y1-y)/(2.0*(fm.getMaxAscent()+fm.getMaxDescent())));

      StepSize ss, ss2 = null;

      // With swapped axes and a secondary column, the primary axis grid is anchored at x1 and the
      // secondary at x, the reverse of the default layout.
      boolean drawver2 = (isSwapAxis && subvalueCol >= 0);

      if (this.isJoinAxis())
      {
         //Set vertical axis
         findMinMaxSum();
         // comboType 0 scales the secondary axis by raw values; any other value scales it by
         // running sums, matching the accumulation in the two-dimensional loop.
         if (comboType == 0)
            findMinMaxVal2();
         else
            findMinMaxCumSum2();

         // Both axes take the union of the two ranges so they share one scale; e.g. maxima 50 and
         // 80 both become 80.
         if (maxvalue > maxvalue2)
            maxvalue2 = maxvalue;
         else
            maxvalue = maxvalue2;

         if (minvalue < minvalue2)
            minvalue2 = minvalue;
         else
            minvalue = minvalue2;
         ss = new StepSize(a_y, y1, y, maxvalue, minvalue, n, getVdec());
         // The pixel of value 0 is where every stack starts and where the x axis is placed.
         ss.zeroAxis = ss.interpolatePixel(0.0);
         a_y.setAxisGridY(ss, x, x, x1, colData[valueCol], axisThickness);

         ss2 = new StepSize(a_s, y1, y, maxvalue2, minvalue2, n, getSubVdec());
         yAxisCenter = ss2.zeroAxis;
         a_s.setAxisGridY(ss2, x1, x, x1, colData[subvalueCol], axisThickness);
      }
      else
         if (drawver2)
         {
            findMinMaxSum();
            ss = new StepSize(a_y, y1, y, maxvalue, minvalue, n, getVdec());
            ss.zeroAxis = ss.interpolatePixel(0.0);
            a_y.setAxisGridY(ss, x1, x, x1, colData[valueCol], axisThickness);

            if (comboType == 0)
               findMinMaxVal2();
            else
               findMinMaxCumSum2();

            ss2 = new StepSize(a_s, y1, y, maxvalue2, minvalue2, n, getSubVdec());
            yAxisCenter = ss2.zeroAxis;
            a_s.setAxisGridY(ss2, x, x, x1, colData[subvalueCol], axisThickness);
         }
         else
         {
            findMinMaxSum();
            ss = new StepSize(a_y, y1, y, maxvalue, minvalue, n, getVdec());
            ss.zeroAxis = ss.interpolatePixel(0.0);
            a_y.setAxisGridY(ss, x, x, x1, colData[valueCol], axisThickness);

            // Without a secondary column ss2 stays null, which disables the secondary point
            // computation in the loops below.
            if (subvalueCol >= 0)
            {
               if (comboType == 0)
                  findMinMaxVal2();
               else
                  findMinMaxCumSum2();

               ss2 = new StepSize(a_s, y1, y, maxvalue2, minvalue2, n, getSubVdec());
               yAxisCenter = ss2.zeroAxis;
               a_s.setAxisGridY(ss2, x1, x, x1, colData[subvalueCol], axisThickness);
            }
         }


      //Set horizontal axis
      int m = mDataLen[dataDim - 2];

      //Compute Coordinates of each point
      int pv, pv2, nv;
      double vv;
      int i, j, t;
      int midx;
      int[] p = new int[dataDim];
      Point3D[] pt = new Point3D[m]; //Tick pixels

      if (dataDim == 2)
      {
         //Prepare bar charts
         int numInd = m; //Number of abscisas
         // Each category gets a bar of width len plus a gap wid = len*barwidthRatio, starting half
         // a gap in; e.g. width 600, 5 categories, ratio 0.5 gives len 80 and wid 40, so the first
         // bar spans 20..100 and the next starts at 140.
         double len = (x1 - x) / (numInd * (1.0 + barwidthRatio));
         double wid = len * barwidthRatio;
         double margin = x + wid / 2;

         for (i = 0; i < numInd; i++)
         {
            double centerPos = margin;
            double offPos = margin + len;
            p[0] = i;

            double vpos = 0, nev = 0, vvt2 = 0;
            // pv tracks the top of the positive stack and nv the bottom of the negative stack, so
            // each segment runs from the previous edge to the new cumulative value.
            pv = nv = ss.zeroAxis;
            midx = (int)(centerPos + offPos) / 2;
            for (j = 0; j < mDataLen[dataDim - 1]; j++)
            {
               p[dataDim - 1] = j;
               vv = mData.getValue(p);
               // A zero value goes to the positive stack and yields a zero-height segment.
               if (vv >= 0)
               {
                  vpos += vv;
                  pv2 = ss.interpolatePixel(vpos);
                  mData.setAreaCoord( (int) (centerPos), (int) (offPos), pv2, pv,
                                     p);
                  pv = pv2;
               }
               else
               {
                  nev += vv;
                  pv2 = ss.interpolatePixel(nev);
                  mData.setAreaCoord( (int) (centerPos), (int) (offPos), pv2, nv,
                                     p);
                  nv = pv2;
               }

               if (ss2 != null)
               {
                  if (comboType == 0)
                     vvt2 = mData2.getValue(p);
                  else
                     vvt2 += mData2.getValue(p);
                  mData2.setPointCoord(midx, ss2.interpolatePixel(vvt2), p);
               }
            }

            // Tick sits at the bar's centre on the zero line.
            pt[i] = new Point3D(midx, ss.zeroAxis, 0);

            margin = offPos + wid; //Posicion en eje x
         }
      }
      else
      {
         //Prepare bar charts
         int numObj = mDataLen[0]; //Total number of objects to display
         int numInd = m; //Number of abscisas
         // Here each category holds numObj side-by-side bars, each stacked over dimension 2, plus
         // one gap; e.g. width 600, 3 categories, 2 objects, ratio 0.5 gives len = 600/7.5 = 80.
         double len = (x1 - x) / (numInd * (barwidthRatio + numObj));
         double wid = len * barwidthRatio;
         double margin = x + wid / 2;
         double offPos, centerPos, vpos, nev, vvt2;
         double t1 = (barwidthRatio + numObj) * len;
         // t1 is one category slot and off1 the centre of the first group; continuing the example,
         // t1 = 200, off1 = 20 + 80 = 100, so ticks land at 100, 300, 500.
         double off1 = margin + numObj * len / 2;

         for (i = 0; i < numInd; i++)
         {
            p[1] = i;
            for (j = 0; j < numObj; j++)
            {
               p[0] = j;
               centerPos = margin;
               offPos = margin + len;

               vpos = nev = 0;
               vvt2 = 0;
               pv = nv = ss.zeroAxis;
               midx = (int) ( (centerPos + offPos) / 2.0);
               for (t = 0; t < mDataLen[2]; t++)
               {
                  p[2] = t;
                  vv = mData.getValue(p);
                  if (vv >= 0)
                  {
                     vpos += vv;
                     pv2 = ss.interpolatePixel(vpos);
                     mData.setAreaCoord( (int) centerPos, (int) offPos, pv2, pv,
                                        p);
                     pv = pv2;
                  }
                  else
                  {
                     nev += vv;
                     pv2 = ss.interpolatePixel(nev);
                     mData.setAreaCoord( (int) centerPos, (int) offPos, pv2, nv,
                                        p);
                     nv = pv2;
                  }

                  if (ss2 != null)
                  {
                     // In this branch secondary values are used as read, without accumulation,
                     // whatever comboType is.
                     vvt2 = mData2.getValue(p);
                     mData2.setPointCoord(midx, ss2.interpolatePixel(vvt2), p);
                  }
               }
               // The next object's bar starts right where this one ends; the gap is added once per
               // category after the loop.
               margin = offPos;
            } //END FOR J
            margin += wid;
            pt[i] = new Point3D( (int) (t1 * i + off1), ss.zeroAxis, 0);

         }
      }

      // The last flag is true when the zero line coincides with the bottom edge y1.
      a_x.set(x, ss.zeroAxis, x1, ss.zeroAxis, axisThickness,
                colData[mDataMap[dataDim-2]].getFieldName(),
                pt, ss.zeroAxis == y1, colData[mDataMap[dataDim-2]]);

      //Coordenadas de grilla eje x
      Point3D[] pt2gx = new Point3D[m-1];
      // Grid lines fall midway between adjacent ticks, giving m-1 lines.
      for (i=0; i<pt2gx.length; i++)
      {
         pt2gx[i] = new Point3D((pt[i].x+pt[i+1].x)/2,y,0);
      }
      a_x.grid.set(pt2gx, y, y1);

      syncColor();
      this.prepareLabel();

      super.ComputeCoord(g, x, x1, y, y1);
   }
}
