/*
 * Plots a function over the x-axis range by evaluating it every few pixels and joining consecutive
 * samples, leaving gaps where evaluation throws. The same routine runs in a calculate mode with no
 * graphics to record the last in-bounds sample point. getReferencePosition turns that point into a
 * position relative to the window.
 */
package sellerio.chart.chart2d;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.FunctionLine;
import sellerio.chart.StepSize;
import sellerio.util.IFunction;
import sellerio.util.Point_2D;
import sellerio.util.Position;

public class FunctionLine2D extends FunctionLine {

	protected transient int chartMaxX;
	protected transient int chartMaxY;
	/**
	 * When true, drawLine only computes positions: setting the color and drawLimitLine are
	 * skipped, so the graphics may be null.
	 */
	protected transient boolean calculatemode = false;
	protected transient int absPosX = 0;
	protected transient int absPosY = 0;

	protected FunctionLine2D(Chart c, FunctionLine l) {
		super(c, l);
	}

	public FunctionLine2D(Chart c, IFunction f, String hint) {
		super(c, f, hint);
	}

	public void compute() {
	}

	protected void drawLimitLine(CGraphics g,
								 int realmin, int realmax,
								 int minx, int miny, int maxx, int maxy) {
		if (calculatemode) {
			return;
		}
		super.drawLimitLine(g, realmin, realmax, minx, miny, maxx, maxy);
	}

	protected void drawLine(CGraphics g) {
		chartMaxX = chart.chartxorigin  + chart.chartwidth;
		chartMaxY = chart.chartyorigin  + chart.chartheight;

		if (!calculatemode) {
			g.g.setColor(color);
		}

		StepSize xstep = chart.a_x.stepsize;
		StepSize ystep = chart.a_y.stepsize;

		int start_x = chart.chartxorigin;
		int end_x = chart.chartxorigin + chart.chartwidth;
		int min_y = chart.chartyorigin;
		int max_y = chart.chartyorigin + chart.chartheight;

		double start_xd = xstep.minvalue;
		double end_xd = xstep.maxvalue;
		// Step is negative. With an x range of 0..100 over 200 pixels it is -0.5, and a pixel 6 to
		// the right of start maps to 0 + (-0.5)(-6) = 3.
		double step = (start_xd - end_xd) / chart.chartwidth;
		// Samples every 6 pixels, and the last sample is clamped to the right edge.
		int newstep = 6;

		double x = start_xd;
		boolean erzero = false;
		boolean ermatend = false;
		int old_y = 0;
		try {
			double value = function.getY(x);
			int py = ystep.interpolatePixel(value);
			old_y = py;
			setAbsPosition(start_x, py);
		} catch (Exception e) {
			// A failed first sample marks the previous point bad, so no segment is drawn from it.
			erzero = true;
			setAbsPosition(start_x, min_y);
		}

		int old_x = start_x;
		// keeps the last successfully computed pixel when evaluation fails
		int y = 0;
		while (old_x < end_x) {
			int xx = old_x + newstep;
			if (xx > end_x) {
				xx = end_x;
			}

			try {
				x = start_xd + step * (start_x - xx);
				double value = function.getY(x);
				y = ystep.interpolatePixel(value);
				setAbsPosition(xx, y);
			} catch (Exception xe) {
				ermatend = true;
			}
			if (!erzero && !ermatend) {
				drawLimitLine(g, min_y, max_y, old_x, old_y, xx, y);
			}
			// The current sample's outcome becomes the previous one, so a segment is drawn only
			// when both of its ends evaluated.
			erzero = ermatend;
			ermatend = false;
			old_x = xx;
			old_y = y;
		}
	}

	protected void fillLine(CGraphics f, int x1, int y1, int x2, int y2, int baseHeight) {
		f.fillLine(x1, y1, x2, y2, baseHeight);
	}

	protected Point_2D getAbsPosition() {
		return new Point_2D(absPosX, absPosY);
	}

	public Position getReferencePosition() {
		int absX = 0;
		int absY = 0;
		this.calculatemode = true;
		this.drawLine(null);
		this.calculatemode = false;
		Point_2D xy = getAbsPosition();
		absX = (int)xy.getX();
		absY = (int) xy.getY();
		// For example, absolute x 300 in a 600-pixel window gives 0.5; both ratios are then
		// clamped to 0..1.
		float rx = (float) absX / chart.winWidth;
		float ry = (float) absY / chart.winHeight;
		if (rx < 0) {
			rx = 0;
		} else if (rx > 1) {
			rx = 1;
		}
		if (ry < 0) {
			ry = 0;
		} else if (ry > 1) {
			ry = 1;
		}
		return new Position(rx, ry);
	}

	protected void setAbsPosition(int x, int y) {
		// Points beyond chartMaxX or chartMaxY, which drawLine sets first, leave the last accepted
		// position in place.
		if (x <= chartMaxX && y <= chartMaxY) {
			absPosX = x;
			absPosY = y;
		}
	}
}
