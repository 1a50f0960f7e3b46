/*
 * Abstract base class for two-dimensional stacked charts. Its constructors decide which columns
 * become the categories, the series, an optional third dimension and the value, and then copy or
 * build the data table. draw paints the shared layer order from coordinates that a subclass's
 * ComputeCoord has already filled in. The static drawLine joins each series' points across
 * categories and breaks the line at empty cells. selectLine passes hit testing on to StackChart.
 */
package sellerio.chart.chart2d.types2d.stack2d;

import java.awt.Color;
import java.awt.Component;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.MultiDimData;
import sellerio.chart.Point3D;
import sellerio.chart.StackChart;
import sellerio.chart.chart2d.Chart2D;
import sellerio.chart.chart2d.HorzVertLine2D;

public abstract class StackChart2D extends Chart2D {

  public StackChart2D(int _chartType, Chart chart) {
    super(_chartType, chart);
    if (!bvalueCol) {
      valueCol = chart.coordCol[0];
      bvalueCol = true;
    }
    // A source with three or more dimensions keeps three. A two-dimension source is either
    // swapped, or kept as stacked and given a third dimension when slot 2 is mapped.
    if (chart.dataDim < 3) {
      if (chart.dataDim == 2) {
        if (!Chart.stackType(chart.is2DChart, chart.chartType)) {
          mDataMap[0] = chart.mDataMap[1];
          mDataMap[1] = chart.mDataMap[0];
          // After the swap, every mapping from slot 2 upward is cleared, so only two dimensions
          // remain.
          for (int i = 2; i < nCol; i++) {
            bmDataMap[i] = false;
          }
          dataDim = 2;
        } else {
          // Converting a two-dimensional stacked area chart into a stacked area chart that is not
          // two-dimensional rotates the map right, so [a, b, c] becomes [c, a, b].
          if (!is2DChart && _chartType == STACKAREA && chart.is2DChart &&
              chart.chartType == STACKAREA && bmDataMap[2]) {
            int temp = mDataMap[2];
            mDataMap[2] = mDataMap[1];
            mDataMap[1] = mDataMap[0];
            mDataMap[0] = temp;
          }
          dataDim = (bmDataMap[2] == true ? 3 : 2);
        }
      } else {
        // A one-dimension source gains a second column that differs from the first: another
        // integer column when there are no strings, the string column or first integer when there
        // is one string, and otherwise another string column.
        dataDim = 2;
        bmDataMap[2] = false;
        if (bmDataMap[1] == false) {
          if (nstring == 0) {
            if (nint < 2) {
              throw Chart.notenoughError;
            }
            mDataMap[1] = (nintcol[0] == mDataMap[0] ? nintcol[1] : nintcol[0]);
            bmDataMap[1] = true;
          } else if (nstring == 1) {
            if (mDataMap[0] != nstringcol[0]) {
              mDataMap[1] = nstringcol[0];
              bmDataMap[1] = true;
            } else {
              if (nint == 0) {
                throw Chart.notenoughError;
              }

              mDataMap[1] = nintcol[0];
              bmDataMap[1] = true;
            }
          } else {
            mDataMap[1] = (mDataMap[0] == nstringcol[0] ? nstringcol[1] :
                           nstringcol[0]);
            bmDataMap[1] = true;
          }
        } else {
          // Coming from a pie chart with the second slot already mapped, the two mappings are
          // swapped.
          if (chart.chartType == PIE) {
            mDataMap[0] = chart.mDataMap[1];
            mDataMap[1] = chart.mDataMap[0];
          }

        }
      }
    } else {
      dataDim = 3;
    }
    checkSpecialColumn(2);
    copyTable(chart);
  }

  public StackChart2D(final Component parent, int chartType,
                      final ColData colData[]) {
    this(parent, chartType, colData, null);
  }

  public StackChart2D(Component parent, int _chartType, final ColData colData[],
                      boolean skipColumns[]) {
    super(parent, _chartType, colData, skipColumns);
    if (nstring == 0) {
      if (nint < 2) {
        throw notenoughError;
      }

      // Without strings, if only two integer columns are numeric, the value column is the same as
      // the category column. For example, nint 2 and nreal 0 give a value of int0.
      mDataMap[0] = nintcol[0];
      mDataMap[1] = nintcol[1];

      if (nint + nreal < 3) {
        valueCol = nintcol[0];
      } else {
        valueCol = (nreal > 0 ? nrealcol[0] : nintcol[2]);
      }
    } else {
      mDataMap[0] = nstringcol[0];
      if (nstring == 1) {
        if (nint < 1) {
          throw notenoughError;
        }

        mDataMap[1] = nintcol[0];

        if (nint + nreal < 1) {
          throw nonumericError;
        }

        // With one string column and only one numeric column, the value column is the same as the
        // series column; a real column is preferred whenever present.
        if (nint + nreal < 2) {
          valueCol = (nreal > 0 ? nrealcol[0] : nintcol[0]);
        } else {
          valueCol = (nreal > 0 ? nrealcol[0] : nintcol[1]);
        }
      } else {
        mDataMap[1] = nstringcol[1];

        if (nint + nreal < 1) {
          throw nonumericError;
        }

        valueCol = (nreal > 0 ? nrealcol[0] : nintcol[0]);
      }
    }

    dataDim = 2;
    bvalueCol = true;
    makeTable();

  }

  public void draw(CGraphics cgr) {
    background.draw(cgr);

    axis[0].drawGrid(cgr);
    axis[1].drawGrid(cgr);

    // For comboType 1 with two dimensions, the second value column is drawn as a filled stacked
    // area behind the bars.
    if (subvalueCol >= 0 && dataDim == 2 && comboType == 1) {

      fillStackArea(cgr, true, mData2);
      if (drawDataBorder) {
        fillStackArea(cgr, false, mData2);
      }
    }

    mData.drawArea(cgr);

    if (showLine) {
      drawLine(cgr, mData, mDataLen, dataDim, lineThickness);
    }
    if (showPoint) {
      mData.drawPoint(cgr);
    }

    // For comboType 0, the second value column is shown only as lines and points, on top of the
    // bars.
    if (subvalueCol >= 0 && comboType == 0) {
      if (showLine2) {
        drawLine(cgr, mData2, mDataLen, dataDim, lineThickness);
      }
      if (showPoint2) {
        mData2.drawPoint(cgr);
      }
    }

    dataLineSet.drawDataLineList();

    border.draw(cgr);

    axis[0].draw(cgr);
    axis[1].draw(cgr);
    // axis[3] is drawn only when a second value column exists.
    if (subvalueCol >= 0) {
      axis[3].draw(cgr);
    }

    drawLabel(cgr);

    mainTitle.draw(cgr);

    legend.draw(cgr);
    legend2.draw(cgr);
  }

  /**
   * This method only prints a message to standard output; nothing is prepared.
   */
  public void prepare3DLine(Object graphics, MultiDimData mData, int offsetX,
                            int offsetY, boolean canselect) {
    System.out.println("StackChart2D: prepare3DLine");
  }

  public static void drawLine(final CGraphics cgr,
                              final MultiDimData mData,
                              final int mDataLen[],
                              final int dataDim,
                              final int lineWidth
                              ) {
    // With two dimensions, each series s becomes a polyline across the categories r, coloured by
    // that series' area colour in row 0. An empty cell resets prevPoint, so the line breaks there
    // instead of bridging the gap.
    if (dataDim == 2) {
      for (int s = 0; s < mDataLen[1]; s++) {
        final Color color = mData.multiData[0].multiData[s].area.areaColor;
        Point3D prevPoint = null;
        for (int r = 0; r < mDataLen[0]; r++) {
          final MultiDimData md = mData.multiData[r].multiData[s];

          if (md.plotData.isEmpty()) {
            prevPoint = null;
            continue;
          }

          final Point3D point = md.point;
          if (prevPoint != null) {
            HorzVertLine2D.drawLineSegment(cgr,
                                           color,
                                          prevPoint.x, prevPoint.y, point.x, point.y, lineWidth,
                                          null, prevPoint.shape);
          }
          prevPoint = point;
        }
      }
    } else {
      // With three dimensions, each pair of bar x and series z is joined across the categories y.
      // Segments here pass shape 0 instead of the previous point's shape.
      for (int x = 0; x < mDataLen[0]; x++) {
        for (int z = 0; z < mDataLen[2]; z++) {
          final Color color = mData.multiData[x].multiData[0].multiData[z].area.areaColor;
          Point3D prevPoint = null;
          for (int y = 0; y < mDataLen[1]; y++) {
            final MultiDimData md = mData.multiData[x].multiData[y].multiData[
                z];
            if (md.plotData.isEmpty()) {
              prevPoint = null;
              continue;
            }

            final Point3D point = md.point;
            if (prevPoint != null) {
              HorzVertLine2D.drawLineSegment(cgr,
                                             color,
                                             prevPoint.x, prevPoint.y, point.x, point.y, lineWidth,
                                             null, 0);
            }
            prevPoint = point;
          }
        }
      }
    }

  }

  /**
   * Hit testing is handed to StackChart.selectLine unchanged, with every argument passed through.
   */
  static public MultiDimData selectLine(
      CGraphics cgr, int x, int y, MultiDimData mData, int dataDim[],
      int fontHeight) {

    return StackChart.selectLine(cgr, x, y, mData, dataDim, fontHeight);
  }

}
