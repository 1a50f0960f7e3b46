/*
 * Draws the grid's lines at stored coordinates, each spanning the grid's own min..max range, and
 * tests whether a mouse point lies on one. Lines are horizontal for orient 1 and vertical
 * otherwise, though the stride variant draws vertical lines only for orient 0. One draw variant
 * takes every n-th coordinate; another keeps coordinates whose dates fall on a regular date
 * sequence.
 */
package sellerio.chart.chart2d;

import java.util.Date;

import sellerio.chart.CGraphics;
import sellerio.chart.Grid;
import sellerio.chart.Line;
import sellerio.chart.Point3D;
import sellerio.util.internal.DateTime;

public class Grid2D
	extends Grid {
	/**
	 * @param init int
	 * @param bshow boolean
	 */
	public Grid2D(int init, boolean bshow) {
		super(init, bshow);
	}

	public void draw(CGraphics cg, boolean xyswap, int relmax) {
		// empty
	}

	public void set(Object c, Point3D[] point, int min, int max) {
		// empty
	}

	public void draw(CGraphics cg, int min, int max) {
		if (!bshow) {
			return;
		}
		cg.setColor(color);
		if (orient == 1) {
			// Here min is the base height passed to fillLine and max is the stride, which must be
			// at least 1. For example, max 2 over five coordinates draws indices 0, 2 and 4.
			for (int i = 0; i < coord.length; i += max) {
				cg.fillLine(this.min, coord[i].y, this.max, coord[i].y, min);
			}
		}
		else if (orient == 0) {
			for (int i = 0; i < coord.length; i += max) {
				cg.fillLine(coord[i].x, this.min, coord[i].x, this.max, min);
			}
		}
	}

	public void draw(CGraphics cg, int min, int max, int unittype,
					 boolean forward, Date mindate, int startIndex, Object[] t) {
		if (!bshow) {
			return;
		}
		cg.setColor(color);
		int m = max;
		if (!forward) {
			m = max * -1;
		}
		// t needs a Date for each coordinate. mindate moves by max units (backward when not
		// forward) until it reaches t[i], a line is drawn only on an exact match, and then mindate
		// steps once more.
		for (int i = 0; i < coord.length; i++) {
			int t1 = DateTime.compare(unittype, (Date) t[i], mindate, startIndex);
			if (forward) {
				while (t1 > 0) {
					mindate = DateTime.increment(unittype, m, mindate);
					t1 = DateTime.compare(unittype, (Date) t[i], mindate, startIndex);
				}
			}
			else {
				while (t1 < 0) {
					mindate = DateTime.increment(unittype, m, mindate);
					t1 = DateTime.compare(unittype, (Date) t[i], mindate, startIndex);
				}
			}
			if (t1 == 0) {
				if (orient == 1) {
					cg.fillLine(this.min, coord[i].y, this.max, coord[i].y, min);
				}
				else {
					cg.fillLine(coord[i].x, this.min, coord[i].x, this.max, min);
				}
				mindate = DateTime.increment(unittype, m, mindate);
			}
		}
	}

	public boolean select(CGraphics cg, int mouse_x, int mouse_y) {
		if (!bshow) {
			return false;
		}
		if (coord == null) {
			return false;
		}
		// Mouse y is measured up from the bottom of the graphics height before picking.
		int y = cg.height - mouse_y;
		if (orient == 1) {
			for (int i = 0; i < coord.length; i++) {
				if (Line.pickLine(min, coord[i].y, max, coord[i].y, mouse_x, y)) {
					return true;
				}
			}
			return false;
		}
		else {
			for (int i = 0; i < coord.length; i++) {
				if (Line.pickLine(coord[i].x, min, coord[i].x, max, mouse_x, y)) {
					return true;
				}
			}
			return false;
		}
	}
}
