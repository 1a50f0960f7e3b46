/*
 * Draws a pie in 3D by pairing this chart with a PieChart that holds the pie geometry and labels.
 * ComputeCoord sizes the model space, gives the PieChart its centre and radius, has it assign
 * slice coordinates, then extrudes the pie to wall_zlength thickness. Labels and copied attributes
 * are delegated to the PieChart.
 */
package sellerio.chart.chart3d.types3d.general3d;

import java.awt.Component;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.IPieChart;
import sellerio.chart.PieChart;
import sellerio.chart.Point3D;
import sellerio.chart.chart3d.Chart3D;

/**
	@nodoc
*/
public class PieChart3D extends Chart3D implements IPieChart {
PieChart pieChart;

public PieChart3D(Component parent, ColData[] cData, boolean[] skipColumns) {
	super(parent,PIE, cData, skipColumns);
	pieChart = new PieChart(this, cData,false, skipColumns);
}

public PieChart3D(Chart c) {
	super(PIE, c);
	pieChart = new PieChart(this, c, false);
}
/**
	Computes the 3D coordinates of the pie.
 */
public void ComputeCoord(final CGraphics g,int p1x, int p2x, int p1y, int p2y) {
	if (hiddenSurface.treeRoot != null) {
		space.resize(p1x,p2x,p1y,p2y);
		return;
	}

	float ratio = (float) (p2x - p1x) / (p2y - p1y);
	int ylen = 1000;
	int xlen = (int) (ylen * ratio);
	wall_ylength = ylen;
	wall_xlength = xlen;
	wall_zlength = (int) (200.0 * thickRatio);

	CreateSpace(p1x, p2x, p1y, p2y, ratio);
	int xhalf = xlen / 2;
	int yhalf = ylen / 2;
	// The radius is half the shorter side, so the pie fits; xlen 2000 with ylen 1000 gives 500.
	if (xhalf < yhalf) {
		pieChart.piewidth = pieChart.pieheight = xhalf;
	}else {
		pieChart.piewidth = pieChart.pieheight = yhalf;
	}
	pieChart.center.x = xlen / 2;
	pieChart.center.y = ylen / 2;
	// Must run after the centre and size are set, since prepare3DPie builds on the assigned
	// coordinates.
	pieChart.AssignCoordinates();
	mData.prepare3DPie(space, wall_zlength);

}
public void copyAttributes(IPieChart pc)
{
	pieChart.copyAttributes(pc.getPieChart());
}
public void draw(CGraphics g) {
	draw3D(g, 3);
}
public void drawLabel(CGraphics g) {
	pieChart.drawLabel(g);
}
public PieChart getPieChart() {
	return pieChart;
}
public boolean notEnoughData() {
	return nRow <= 0;
}
public void resetHiddenSurface() {
	if(hiddenSurface!=null)hiddenSurface.reset();
}
public void transformPoint(Point3D point) {
	space.transform( point );
}
}
