/*
 * Lays out horizontal stacked bars: the value scale runs along x and the categories along y. Both
 * constructors delegate the column mapping to StackChart2D, and painting uses the inherited draw.
 * ComputeCoord first builds the value scales on a_x and, when a second value column exists, on
 * a_s. It then assigns each cell a rectangle stacked away from the zero line, with positive and
 * negative values kept on separate sides. Finally it places the category ticks on a_y and a grid
 * line between neighbouring bars before handing over to the superclass.
 */
package sellerio.chart.chart2d.types2d.stack2d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;

public class StackBarChart2D extends StackChart2D {

  public StackBarChart2D(Chart chart) {
    super(STACKBAR, chart);
  }

  public StackBarChart2D(final Component parent,
                         final ColData colData[],
                         final boolean skipColumns[]) {
    super(parent, STACKBAR, colData, skipColumns);
  }

  public void ComputeCoord(CGraphics cgr, int x1, int x2, int y1, int y2) {
    FontMetrics fmetric = cgr.getFontMetrics(a_x.font);

    // widthUnit is the plot width divided by two text-line heights, measured with the x axis font,
    // and is given to each StepSize.
    int widthUnit = (int) ((x2 - x1) /
                           (2.0 * (fmetric.getMaxAscent() +
                                 fmetric.getMaxDescent())));

    StepSize stepValue2 = null;

    boolean useTwoAxis = (isSwapAxis &&
                          subvalueCol >= 0);

    StepSize stepValue;

    // On a joined axis, both scales take the union of the primary sums and the secondary plain
    // values. Unlike the area chart, the secondary range here is always built from plain values.
    if (isJoinAxis()) {
      findMinMaxSum();
      findMinMaxVal2();

      if (maxvalue > maxvalue2) {
        maxvalue2 = maxvalue;
      } else {
        maxvalue = maxvalue2;
      }

      if (minvalue < minvalue2) {
        minvalue2 = minvalue;
      } else {
        minvalue = minvalue2;
      }

      stepValue = new StepSize(a_x, x2, x1, maxvalue, minvalue, widthUnit,
                               getVdec());

      stepValue.zeroAxis = stepValue.interpolatePixel(0);
      a_x.setAxisGridX(stepValue, y1, y1, y2, colData[valueCol], axisThickness);

      stepValue2 = new StepSize(a_s, x2, x1, maxvalue2, minvalue2, widthUnit,
                                getSubVdec());

      a_s.setAxisGridX(stepValue2, y2, y1, y2, colData[subvalueCol], axisThickness);
    } else {
      // With swapped axes, the primary grid is anchored at y2 and the secondary at y1.
      if (useTwoAxis) {
        findMinMaxSum();

        stepValue = new StepSize(a_x, x2, x1, maxvalue, minvalue, widthUnit,
                                 getVdec());

        stepValue.zeroAxis = stepValue.interpolatePixel(0);
        a_x.setAxisGridX(stepValue, y2, y1, y2, colData[valueCol], axisThickness);

        findMinMaxVal2();
        stepValue2 = new StepSize(a_s, x2, x1, maxvalue2, minvalue2, widthUnit,
                                  getSubVdec());

        a_s.setAxisGridX(stepValue2, y1, y1, y2, colData[subvalueCol], axisThickness);
      } else {
        findMinMaxSum();

        stepValue = new StepSize(a_x, x2, x1, maxvalue, minvalue, widthUnit,
                                 getVdec());
        stepValue.zeroAxis = stepValue.interpolatePixel(0);
        a_x.setAxisGridX(stepValue, y1, y1, y2, colData[valueCol], axisThickness);

        if (subvalueCol >= 0) {
          findMinMaxVal2();

          stepValue2 = new StepSize(a_s, x2, x1, maxvalue2, minvalue2, widthUnit,
                                    getSubVdec());

          a_s.setAxisGridX(stepValue2, y2, y1, y2, colData[subvalueCol], axisThickness);
        }
      }
    }

    // The category count is mDataLen[0] for two dimensions and mDataLen[1] for three.
    int len1 = mDataLen[dataDim - 2];
    int index[] = new int[dataDim];

    Point3D plotSymbol[] = new Point3D[len1];

    if (dataDim == 2) {
      double y, unit;
      // Each category slot holds one bar of height unit followed by a gap of unit * barwidthRatio.
      // For example, a height of 300, len1 3 and a ratio of 0.5 give a unit of about 66.7, a gap
      // of about 33.3, and a first bar starting half a gap below y1.
      unit = (y2 - y1) / (len1 * (1 + barwidthRatio));

      double barwidth = unit * barwidthRatio;
      y = y1 + barwidth / 2;

      for (int i = 0; i < len1; i++) {
        double y_end = y + unit;
        index[0] = i;

        double d1 = 0;
        // positive and negative values stack separately away from the zero axis
        double d1Offset = 0, d1NegOffset = 0;
        int d2;

        double posY, negY;
        posY = negY = stepValue.zeroAxis;

        int yMid = (int) ( (y + y_end) / 2);

        for (int k = 0; k < mDataLen[1]; k++) {
          index[1] = k;

          d1 = mData.getValue(index);

          // Positive cells extend from posY and negative cells from negY. For example, values 3,
          // -2 and 4 become segments 0 to 3, 0 to -2 and 3 to 7.
          if (d1 >= 0) {
            d1Offset += d1;
            double newZero = stepValue.interpolatePixel(d1Offset);
            mData.setAreaCoord( (int) newZero, (int) posY,
                               (int) y, (int) y_end,
                               index);
            posY = newZero;
          } else {
            d1NegOffset += d1;
            double newZero = stepValue.interpolatePixel(d1NegOffset);
            mData.setAreaCoord( (int) newZero, (int) negY,
                               (int) y, (int) y_end,
                               index);
            negY = newZero;
          }

          // The second value column is drawn as an unstacked point at the vertical middle of the
          // bar.
          if (stepValue2 != null) {
            d2 = stepValue2.interpolatePixel(mData2.getValue(index));
            mData2.setPointCoord(d2, yMid, index);
          }
        }
        plotSymbol[i] = new Point3D(stepValue.zeroAxis, yMid, 0);
        y += unit + barwidth;
      }
    } else { // dataDim == 3
      // With three dimensions, each category holds nBar adjacent bars, and each bar stacks
      // mDataLen[2] cells. For example, a height of 300, len1 2, nBar 2 and a ratio of 1 give a
      // unit of 50 and a gap of 50 after each group.
      int nBar = mDataLen[0];
      // Total bars to display is (len1 * nBar);
      double y, unit, unit2, unit3;
      unit = (y2 - y1) / (len1 * (nBar + barwidthRatio));

      double barwidth = unit * barwidthRatio;
      y = y1 + barwidth / 2;

      // unit2 is the pitch from one group to the next, and unit3 is the centre of the first group.
      // In the example above, unit2 is 150 and unit3 is y1 + 75, the middle of a group spanning y1
      // + 25 to y1 + 125.
      unit2 = (nBar + barwidthRatio) * unit;
      unit3 = unit * nBar / 2 + y;

      for (int i = 0; i < len1; i++) {

        index[1] = i;
        for (int k = 0; k < nBar; k++) {
          double y_end = y + unit;
          index[0] = k;

          double d1 = 0;
          double d1Offset = 0, d1NegOffset = 0;
          int d2;

          double posY, negY;
          posY = negY = stepValue.zeroAxis;

          int yMid = (int) ( (y + y_end) / 2);

          for (int n = 0; n < mDataLen[2]; n++) {
            index[2] = n;

            d1 = mData.getValue(index);

            if (d1 >= 0) {
              d1Offset += d1;
              double newZero = stepValue.interpolatePixel(d1Offset);
              mData.setAreaCoord( (int) newZero, (int) posY,
                                 (int) y, (int) y_end,
                                 index);
              posY = newZero;
            } else {
              d1NegOffset += d1;
              double newZero = stepValue.interpolatePixel(d1NegOffset);
              mData.setAreaCoord( (int) newZero, (int) negY,
                                 (int) y, (int) y_end,
                                 index);

              negY = newZero;
            }

            if (stepValue2 != null) {
              d2 = stepValue2.interpolatePixel(mData2.getValue(index));
              mData2.setPointCoord(d2,
                                   yMid,
                                   index);
            }
          }
          // Bars within a group touch each other; the gap is added only after the whole group.
          y = y_end;
        }
        y += barwidth;
        plotSymbol[i] = new Point3D(stepValue.zeroAxis,
                                    (int) (unit2 * i + unit3),
                                    0);
      }
    }

    int mDataColMap = mDataMap[dataDim - 2];

    // The category axis is drawn along the zero line; the flag is true only when that line falls
    // on the right edge x2.
    a_y.set(stepValue.zeroAxis, y1, stepValue.zeroAxis, y2,
            axisThickness,
            colData[mDataColMap].getFieldName(),
            plotSymbol, stepValue.zeroAxis == x2, colData[mDataColMap]);

    // Grid lines fall midway between adjacent category ticks, so there is one fewer line than
    // there are categories.
    Point3D plotGrid[] = new Point3D[plotSymbol.length - 1];

    for (int i = 0; i < plotGrid.length; i++) {
      plotGrid[i] = new Point3D(x1, (plotSymbol[i].y +
                                     plotSymbol[i + 1].y) / 2,
                                0);
    }
    a_y.grid.set(plotGrid, x1, x2);

    syncColor();
    prepareLabel();
    super.ComputeCoord(cgr, x1, x2, y1, y2);
  }

}
