/*
 * Draws a control line across the 2D plot area at one pixel position. It is horizontal across the
 * full chart width or vertical across the full chart height, whichever the line shows. The same
 * pixel and axis choice give its absolute position, the far end of the drawn line. 3D preparation
 * does nothing here.
 */
package sellerio.chart.chart2d;

import java.awt.Color;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ControlLine;
import sellerio.util.Point_2D;

// -------------------------------------------------------------------------------------------
// ----------- Internal class to represent a horizontal or vertical control line ---------

public class ControlLine2D extends ControlLine {

	public ControlLine2D(Chart c, ControlLine l) {
		super(c, l);
	}

	public ControlLine2D(Chart c, int value, String desc) {
		super(c, value, desc);
	}

	public ControlLine2D(Chart c) {
		super(c);
	}

	protected void drawLine(CGraphics g) {

		// Runs before getPixelValue, so when the chart lacks a second data set the pixel is taken
		// without subvalues.
		if (chart.mData2 == null)
			useSubvalue = false;
		g.g.setColor(color);

		int p = getPixelValue();
		if (showHorzLine()) {
			drawLimitLine(g, Integer.MIN_VALUE, Integer.MAX_VALUE, chart.chartxorigin, p, chart.chartxorigin + chart.chartwidth, p);
		} else if (showVertLine()) {
			drawLimitLine(g, Integer.MIN_VALUE, Integer.MAX_VALUE, p, chart.chartyorigin, p,
						  chart.chartyorigin + chart.chartheight);
		}
	}

	protected Point_2D getAbsPosition() {
		int x = 0;
		int y = 0;
		int p = getPixelValue();
		if (showHorzLine()) {
			x = chart.chartxorigin + chart.chartwidth;
			y = p;
		} else if (showVertLine()) {
			x = p;
			y = chart.chartyorigin + chart.chartheight;
		}

		return new Point_2D(x, y);
	}

	public void prepare3DLine() {
	}

// Method to set the color of the line
	public final void setColor(Color c) {
		this.color = c;
	}

}
