/*
 * Draws a 2D pie chart by handing its geometry, labels and attribute copying to a PieChart helper
 * built in either constructor. ComputeCoord sizes and centres the pie within the plot rectangle
 * and asks the helper to assign coordinates; draw then paints slices, labels, title and legend.
 */
package sellerio.chart.chart2d.types2d.general2d;

import java.awt.Component;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.IPieChart;
import sellerio.chart.PieChart;
import sellerio.chart.Point3D;
import sellerio.chart.chart2d.Chart2D;

public class PieChart2D extends Chart2D implements IPieChart
{
  PieChart pieChart;

  public PieChart2D(Component parent, ColData dcol[], boolean skipColumns[])
  {
    super(parent, PIE, dcol, skipColumns);
    pieChart= new PieChart(this, dcol, true, skipColumns);
  }

  public PieChart2D(Chart chart)
  {
    super(PIE, chart);
    pieChart= new PieChart(this, chart, true);
  }

  public void draw(CGraphics g)
  {
    mData.drawArea(g);
    this.drawLabel(g);
    mainTitle.draw(g);
    legend.draw(g);
  }
  
  public void ComputeCoord(CGraphics g, int x1, int x2, int y1, int y2)
  {
    int i = (x1 + x2) / 2;
    int j = (y1 + y2) / 2;
    int k = (x2 - x1);
    int l = (y2 - y1);

    // The pie is a circle fitting the smaller side: a 400 × 300 area gives a 300 px pie centred at
    // the area's midpoint.
    pieChart.pieheight = pieChart.piewidth = (k < l ? k : l);
    pieChart.center.x = i;
    pieChart.center.y = j;
    pieChart.AssignCoordinates();
    super.ComputeCoord(g, x1, x2, y1, y2);
  }

  public void copyAttributes(IPieChart chart2D)
  {
    this.pieChart.copyAttributes(chart2D.getPieChart());
  }
  
  public void drawLabel(CGraphics g)
  {
    this.pieChart.drawLabel(g);
  }

  public PieChart getPieChart()
  {
    return pieChart;
  }
  
  public boolean notEnoughData()
  {
    // With no rows, there is not enough data to draw.
    return (nRow <= 0);
  }

  public void resetHiddenSurface()
  {
    System.out.println("PieChart2D: should not happen 2");
  }
  
  public void transformPoint(Point3D p3)
  {
    System.out.println("PieChart2D: should not happen 1");
  }
}
