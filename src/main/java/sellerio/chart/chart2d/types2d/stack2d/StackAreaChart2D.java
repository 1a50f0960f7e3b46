/*
 * Builds and lays out a two-dimensional stacked area chart, in which each series is plotted as a
 * running total on top of the series before it. One constructor adapts the column mapping of an
 * existing Chart and copies its table. The other picks the category, series and value columns from
 * raw column data by how many string, integer and real columns there are, then builds the table.
 * ComputeCoord must run before draw: it fixes the value-axis scales, converts each cell into a
 * pixel point along x, and then sets up the category axis and its grid.
 */
package sellerio.chart.chart2d.types2d.stack2d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Chart2D;

public class StackAreaChart2D extends Chart2D {

  /**
   * If the source chart has no value column chosen, its first coordinate column becomes the value
   * column before the dimension mapping is reworked.
   */
  public StackAreaChart2D(Chart chart) {
    super(STACKAREA, chart);
    if (!bvalueCol) {
      valueCol = chart.coordCol[0];
      bvalueCol = true;
    }

      // Three or more source dimensions are rotated left, so a map of [a, b, c] becomes [b, c, a];
      // the old second dimension then becomes the x categories.
      if (chart.dataDim >= 3) {
        int temp = mDataMap[0];
        mDataMap[0] = mDataMap[1];
        mDataMap[1] = mDataMap[2];
        mDataMap[2] = temp;
      } else if (chart.dataDim == 1) {
        // With one source dimension, a second column different from the first is chosen: a second
        // string column if there is one. With exactly one string column that is already mapped
        // first, the first integer column is used. Otherwise another integer column is taken.
        if (bmDataMap[1] == false) {
          if (nstring + nint < 2) {
            throw Chart.notenoughError;
          }
          if (nstring > 1) {
            mDataMap[1] = (mDataMap[0] == nstringcol[0] ? nstringcol[1] : nstringcol[0]);
          } else if (nstring == 1) {

            mDataMap[1] = (mDataMap[0] == nstringcol[0] ? nintcol[0] : nstringcol[0]);
          } else {
            mDataMap[1] = (mDataMap[0] == nintcol[0] ? nintcol[1] : nintcol[0]);
          }
        }
        bmDataMap[2] = false;
      } else {
        // For a two-dimension source that is not already a stack type, the two mappings are
        // swapped.
        if (!Chart.stackType(chart.is2DChart, chart.chartType)) {

          mDataMap[0] = chart.mDataMap[1];
          mDataMap[1] = chart.mDataMap[0];
        }
        bmDataMap[2] = false;
      }
      // Whatever the source shape, this chart keeps only two dimensions: categories along x and
      // stacked series.
      dataDim = 2;
    checkSpecialColumn(2);
    copyTable(chart);
  }

  /**
   * Without string columns, the first two integer columns become categories and series; at least
   * three numeric columns are needed so that one remains for values. For example, nint 3 and nreal
   * 0 map int0 and int1, with int2 as the value. A real column is always preferred as the value
   * when one exists.
   */
  public StackAreaChart2D(final Component parent, final ColData colData[]) {
    super(parent, STACKAREA, colData);
    if (nstring == 0) {
      if (nint < 2) {
        throw notenoughError;
      }

      if (nint + nreal < 3) {
        throw nonumericError;
      }

      mDataMap[0] = nintcol[0];
      mDataMap[1] = nintcol[1];
      valueCol = (nreal > 0 ? nrealcol[0] : nintcol[2]);
    } else {
      mDataMap[0] = nstringcol[0];
      if (nstring == 1) {
        if (nint < 1) {
          throw notenoughError;
        }

        if (nint + nreal < 2) {
          throw nonumericError;
        }

        mDataMap[1] = nintcol[0];
        valueCol = (nreal > 0 ? nrealcol[0] : nintcol[1]);
      } else {
        mDataMap[1] = nstringcol[1];

        if (nint + nreal < 1) {
          throw nonumericError;
        }

        valueCol = (nreal > 0 ? nrealcol[0] : nintcol[0]);
      }
    }
    bvalueCol = true;
    dataDim = 2;
    makeTable();
  }

  /**
   * heightUnit is the plot height divided by two text-line heights. For example, a height of 400
   * with ascent plus descent of 20 gives 10, which is passed to every StepSize built here.
   */
  public void ComputeCoord(CGraphics cgr, int x1, int x2, int y1, int y2) {

    FontMetrics fmetric = cgr.getFontMetrics(a_y.font);

    int heightUnit = (int) ((y2 - y1) /
                            (2.0 * (fmetric.getMaxAscent() +
                                  fmetric.getMaxDescent())));

    StepSize stepValue2 = null;

    boolean useTwoAxis = (isSwapAxis &&
                          subvalueCol >= 0);

    StepSize stepValue;

    // On a joined axis, the primary and secondary ranges are merged into their union, so that both
    // scales use the same max and min and line up pixel for pixel.
    if (isJoinAxis()) {
      findMinMaxSum();
      // comboType 0 ranges the second value column by plain values; any other combo type ranges it
      // by cumulative sums, matching how it is stacked.
      if (comboType == 0) {
        findMinMaxVal2();
      } else {
        findMinMaxCumSum2();
      }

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

      stepValue = new StepSize(a_y, y2, y1, maxvalue, minvalue,
                               heightUnit, getVdec());

      stepValue.zeroAxis = stepValue.interpolatePixel(0);
      a_y.setAxisGridY(stepValue, x1, x1, x2, colData[valueCol], axisThickness);

      stepValue2 = new StepSize(a_s, y2, y1, maxvalue2, minvalue2,
                                heightUnit, getSubVdec());

      a_s.setAxisGridY(stepValue2, x2, x1, x2, colData[subvalueCol], axisThickness);
      yAxisCenter = stepValue.zeroAxis;
    } else {
      // With swapped axes, the primary scale is drawn at x2 and the secondary at x1, the reverse
      // of the default placement.
      if (useTwoAxis) {
        findMinMaxSum();

        stepValue = new StepSize(a_y, y2, y1, maxvalue, minvalue,
                                 heightUnit, getVdec());

        stepValue.zeroAxis = stepValue.interpolatePixel(0);
        a_y.setAxisGridY(stepValue, x2, x1, x2, colData[valueCol], axisThickness);

        if (comboType == 0) {
          findMinMaxVal2();
        } else {
          findMinMaxCumSum2();
        }
        stepValue2 = new StepSize(a_s, y2, y1, maxvalue2, minvalue2,
                                  heightUnit, getSubVdec());

        yAxisCenter = stepValue.zeroAxis;
        a_s.setAxisGridY(stepValue2, x1, x1, x2, colData[subvalueCol], axisThickness);
      } else {

        // The default case ranges the primary axis by cumulative sums, because the top of each
        // stack is a running total rather than a single cell.
        findMinMaxCumSum();

        stepValue = new StepSize(a_y, y2, y1, maxvalue, minvalue,
                                 heightUnit, getVdec());

        stepValue.zeroAxis = stepValue.interpolatePixel(0);
        a_y.setAxisGridY(stepValue, x1, x1, x2, colData[valueCol], axisThickness);

        if (subvalueCol >= 0) {
          findMinMaxVal2();
          stepValue2 = new StepSize(a_s, y2, y1, maxvalue2, minvalue2,
                                    heightUnit, getSubVdec());

          a_s.setAxisGridY(stepValue2, x2, x1, x2, colData[subvalueCol], axisThickness);
        }
        yAxisCenter = stepValue.zeroAxis;
      }
    }

    int len1 = mDataLen[0];
    Point3D plotSymbol[] = new Point3D[len1];

    int len2 = mDataLen[1];
    int index[] = new int[dataDim];
    double x, unit;
    // Points span x1 to x2 with the first and last point on the edges. For example, a width of 300
    // with len1 4 gives a unit of 100 and points at offsets 0, 100, 200 and 300.
    unit = (x2 - x1) / ( (double) len1 - 1.0);

    x = (double) x1;

    // With an offset ticker, each point is centred in its own slot instead. For example, a width
    // of 300 with len1 3 gives a unit of 100 and points at offsets 50, 150 and 250.
    if (showOffsetTicker()) {
      x = x1;
      unit = (double) (x2 - x1) / (double) len1;
      x += unit / 2;
    }

    for (int i = 0; i < len1; i++) {

      index[0] = i;
      double d1 = 0,
             d1Offset = 0;

      for (int k = 0; k < len2; k++) {
        index[1] = k;
        d1 = mData.getValue(index);
        // Each series point sits at the running sum of the series before it. For example, values 2
        // and 3 are placed at the pixels for 2 and 5.
        d1Offset += d1;
        mData.setPointCoord( (int) x,
                            stepValue.interpolatePixel(d1Offset),
                            index);

        // The second value column is not accumulated; each of its points is placed at its own
        // value.
        if (stepValue2 != null) {
          mData2.setPointCoord((int) x,
                               stepValue2.interpolatePixel(mData2.getValue(index)),
                               index);
        }
      }
      // Each category tick sits on the zero line, at the same x as that column of points.
      plotSymbol[i] = new Point3D( (int) x, stepValue.zeroAxis, 0);
      x += unit;
    }

    int mDataColMap = mDataMap[0];
    // The x axis is drawn along the zero line; the flag is true only when that line falls on the
    // bottom edge y2.
    a_x.set(x1, stepValue.zeroAxis, x2, stepValue.zeroAxis,
            axisThickness,
            colData[mDataColMap].getFieldName(),
            plotSymbol, stepValue.zeroAxis == y2, colData[mDataColMap]);

    // One vertical grid line runs from y1 at each category tick.
    Point3D plotGrid[] = new Point3D[plotSymbol.length];

    for (int i = 0; i < plotGrid.length; i++) {
      plotGrid[i] = new Point3D(plotSymbol[i].x, y1, 0);
    }
    a_x.grid.set(plotGrid, y1, y2);

    syncColor();
    prepareLabel();
    super.ComputeCoord(cgr, x1, x2, y1, y2);
  }

  /**
   * Layers are painted back to front, so the grids lie under the filled areas, and the frame,
   * axes, labels, title and legends lie on top of the data.
   */
  public void draw(CGraphics cgr) {
    background.draw(cgr);

    a_x.drawGrid(cgr);
    a_y.drawGrid(cgr);

    // The same stacked coordinates are passed first with true, and passed again with false only
    // when data borders are enabled.
    fillStackArea(cgr, true, mData);
    if (drawDataBorder) {
      fillStackArea(cgr, false, mData);
    }

    if (showLine) {
      StackChart2D.drawLine(cgr, mData, mDataLen, dataDim, lineThickness);
    }
    if (showPoint) {
      mData.drawPoint(cgr);
    }

    if (subvalueCol >= 0) {
      if (showLine2) {
        StackChart2D.drawLine(cgr, mData2, mDataLen, dataDim, lineThickness);
      }
      if (showPoint2) {
        mData2.drawPoint(cgr);
      }
    }

    dataLineSet.drawDataLineList();

    if (subvalueCol >= 0) {
      a_s.draw(cgr);
    }

    border.draw(cgr);

    a_x.draw(cgr);
    a_y.draw(cgr);

    drawLabel(cgr);

    mainTitle.draw(cgr);

    legend.draw(cgr);
    legend2.draw(cgr);
  }

  /**
   * Zero or one row is reported as not enough data, because an area needs at least two points
   * across x.
   */
  public boolean notEnoughData() {
    return (nRow <= 1);
  }

}
