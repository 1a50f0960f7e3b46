/*
 * Builds a scatter chart that plots numeric columns as x (coordCol[0]) and y (coordCol[1]), plus z
 * (coordCol[2]) when the chart is not 2D. The constructors choose those columns from raw column
 * data or from an existing chart. ComputeCoord builds x and y scales from the coordinate range,
 * makes the axes cross at each other's zero pixel, and converts every element to a pixel position;
 * draw delegates to draw2D.
 */
package sellerio.chart.chart2d.types2d.general2d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.CString;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Coordinate;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Chart2D;

public class ScatterChart2D extends Chart2D
{

  public ScatterChart2D(Component comp, ColData dcol[])
  {
    super(comp, SCATTER, dcol);
    this.showPoint= true;
    this.mDataMap[0]= nCol;
    if (nint+nreal < 1)
    {
      throw Chart.nonumericError;
    }
    this.dataDim= 1;
    // A single numeric column is plotted against itself on both axes.
    if (nint+nreal==1)
    {
      this.mDataMap[0]= this.mDataMap[1]= nint>0 ? nintcol[0] : nrealcol[0];
      this.coordCol[0]= this.coordCol[1]= nint>0 ? nintcol[0] : nrealcol[0];
    } else if (this.nreal>0)
    {
      this.coordCol[0]= nrealcol[0];
      if (this.nreal>1)
      {
        this.coordCol[1]= nrealcol[1];
        if (!is2DChart)
        {
          this.coordCol[2]= nreal>2 ? nrealcol[2] : nintcol[0];
        }
      }
      else
      {
        this.coordCol[1]= nintcol[0];
        if (!is2DChart)
        {
          this.coordCol[2]= nintcol[1];
        }
      }
    }
    else
    {
      // Only integer columns exist, so the first two (three when not 2D) are used in order.
      this.coordCol[0]= nintcol[0];
      this.coordCol[1]= nintcol[1];
      if (!is2DChart)
      {
        this.coordCol[2]= nintcol[2];
      }
    }
    this.bcoordCol[1]= this.bcoordCol[0]= true;
    if (!is2DChart)
    {
      this.bcoordCol[2]= true;
    }
    this.makeTable();
  }

  public ScatterChart2D(Chart chart)
  {
    super(SCATTER, chart);
    this.showPoint= true;
    if (!this.bcoordCol[0])
    { // reset the default numeric columns
      this.coordCol[0]= valueCol;
      if (nreal+nint < 2)
      {
        this.coordCol[1]= valueCol;
      }
      else
      {
        if (this.nreal>0)
        {
          if (this.nrealcol[0]!=valueCol)
          {
            this.coordCol[1]= this.nrealcol[0];
          }
          else
          {
            this.coordCol[1]= this.nint>0 ? this.nintcol[0] : this.nrealcol[1];
          }
        }
        else
        {
          if (this.nintcol[0]!=valueCol)
          {
            this.coordCol[1]= this.nintcol[0];
          }
          else
          {
            this.coordCol[1]= this.nintcol[1];
          }
        }
      }
      this.bcoordCol[1]= this.bcoordCol[0]= true;
      this.bcoordCol[2]= false;
      this.dataDim= 1;
      this.mDataMap[0]= nCol;
    } else {
      if (!is2DChart && !this.bcoordCol[2])
        this.bcoordCol[2]= false;
      // Converting from another scatter chart keeps its dimension; any other type is reduced to a
      // single series.
      if (chart.chartType==SCATTER)
      {
        this.dataDim= chart.dataDim;
        if (!chart.is2DChart)
        {
          this.bcoordCol[2]= false;
        }
      }
      else
      {
        this.bcoordCol[2]= false;
        this.dataDim= 1;
        this.mDataMap[0]= nCol;
      }
    }
    this.copyTable(chart);
  }

  public void ComputeCoord(CGraphics g, int x1, int x2, int y1, int y2)
  {
    this.findMinMaxCoord();
    int nLevelsY, nLevelsX;
    StepSize rx, ry;
    int decimal;

    FontMetrics fm = g.getFontMetrics(this.a_y.font);
    nLevelsY = (int)(((y2-y1))
        / (2.0*(fm.getMaxAscent()+fm.getMaxDescent())));
    decimal= this.getCoorddec(this.coordCol[1]);
    ry = new StepSize(this.a_y, y2, y1, this.maxCoord.y,
        this.minCoord.y, nLevelsY, decimal);

    fm = g.getFontMetrics(this.a_x.font);
    // X levels allow five widths of the digit 8 per step: 500 px with 8 px digits gives 500 / 40 =
    // 12 levels.
    nLevelsX = (int)(((x2-x1))
        / (5.0*fm.charWidth('8')));
    decimal= this.getCoorddec(this.coordCol[0]);
    rx = new StepSize(this.a_x, x2, x1, this.maxCoord.x,
        this.minCoord.x, nLevelsX, decimal);

    // Each axis is drawn at the other scale's zero pixel, so the axes meet at the origin.
    this.a_y.setAxisGridY(ry, rx.zeroAxis, x1, x2, this.colData[this.coordCol[1]],
        this.axisThickness);
    this.a_x.setAxisGridX(rx, ry.zeroAxis, y1, y2, this.colData[this.coordCol[0]],
        this.axisThickness);

    // When the y axis lies inside the plot rather than on an edge, the placement of the label at
    // ry.stepBelow is changed: 2 becomes 5, and any other value becomes 8.
    if (rx.zeroAxis!=x1 && rx.zeroAxis!=x2)
    {
      CString label= this.a_y.ticker.label[ry.stepBelow];
      // Adjust the alignment of sub-boundary label
      label.setPlacement( label.getPlacement()==2 ?
                     5 : 8 );
    }

    int nValues = this.mDataLen[this.dataDim-1];
    int rows[] = new int[this.dataDim];
    int i = 0;
    if (this.dataDim == 1)
    {
      // There is only one data series, so process all values in the data row
      for (i = 0; i < nValues; i++)
      {
        rows[0] = i;
        this.setPointCoord(rx, ry, rows);
        this.mData.multiData[i].point.automatic= true;
      }
    }
    else // dataDim == 2
    {
      // This is a series chart
      int s, nSeries= this.mDataLen[0];
      for (s = 0; s < nSeries; s++)
      {
        rows[0] = s; // process series
        // Series nodes are marked non-automatic, while each of their value points is marked
        // automatic.
        this.mData.multiData[s].point.automatic= false;
        for (i = 0; i < nValues; i++)
        {
          rows[1] = i; // process current series in the data row
          this.setPointCoord(rx, ry, rows);
          this.mData.multiData[s].multiData[i].point.automatic= true;
        }
      }
    }
    // Points are sorted only after every coordinate has been set.
    this.mData.sortPoint();
    this.prepareLabel();
    super.ComputeCoord(g, x1, x2, y1, y2);
  }

  public void draw(CGraphics g)
  {
    this.draw2D(g, 2);
  }

  private void setPointCoord(StepSize rx, StepSize ry, int rows[])
  {
    // Set up the coordinates for the scatter chart
    Coordinate coord = (Coordinate)this.mData.getElement(rows);
    // Elements with no coordinate are skipped and keep whatever pixel position they had before.
    if (coord == null)
    {
      return;
    }
    int px, py;
    // Compute the screen coordinates for the x,y coordinate
    px = rx.interpolatePixel(coord.x);
    py = ry.interpolatePixel(coord.y);
    this.mData.setPointCoord(px, py, rows);
  }
}
