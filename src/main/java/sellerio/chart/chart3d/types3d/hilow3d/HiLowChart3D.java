/*
 * Lays out a three-dimensional high-low chart. The constructors choose the category column and the
 * high and low value columns, either from the raw columns or copied from another chart.
 * ComputeCoord then turns the data into model coordinates: one value scale, one box per data cell,
 * and walls, tickers and grid lines. interpolateHiLow maps each cell's values to pixel heights for
 * those boxes.
 */
package sellerio.chart.chart3d.types3d.hilow3d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.HiLowData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.Chart3D;
import sellerio.chart.chart3d.Grid3D;

/**
 * High-low chart drawn as 3D boxes running from the low to the high value, and the base of the
 * other 3D high-low chart types. With a close value the box is split at the close, and the part
 * below it is drawn darker.
 */
public class HiLowChart3D extends Chart3D {
	protected final static double STRIPRATIO = .3;

	public HiLowChart3D(Component parent, ColData[] colData) {
		this(parent, colData, HILOW);
	}
	public HiLowChart3D(Component parent, ColData[] colData, int type) {
		super(parent, type, colData);
		// With no string column, the first int column becomes the category, and a second numeric
		// column is needed for the values.
		if (nstring == 0) {
			if (nint == 0) throw Chart.nocategoryError;
			mDataMap[0] = nintcol[0];
			if (nint+nreal < 2) throw Chart.nonumericError;
			hilowCol.hi = hilowCol.low = nreal>0 ? nrealcol[0] : nintcol[1];
		}
		else {
			mDataMap[0] = nstringcol[0];
			if (nint+nreal < 1) throw Chart.notenoughError;
			hilowCol.hi = hilowCol.low = nreal>0 ? nrealcol[0] : nintcol[0];
		}
		valueCol = hilowCol.hi;
		coordCol[0] = hilowCol.hi;
		coordCol[1] = hilowCol.low;
		coordCol[2] = -1;
		bcoordCol[0] = bcoordCol[1] = true;
		bcoordCol[2] = false;

		dataDim = 1;
		makeTable();
	}
	public HiLowChart3D(Chart src) {
		this(src, HILOW);
	}
	public HiLowChart3D(Chart src, int type) {
		super(type, src);
		if (src.isHiLow()) {
			hilowCol.copy(src.hilowCol);
		} else {
			if (hilowCol.hi == -1)
				hilowCol.hi = bvalueCol ? valueCol : src.coordCol[0];
			if (hilowCol.low == -1)
				hilowCol.low = bvalueCol ? valueCol : src.coordCol[1];
		}

		// A stacked source with two dimensions has its two data maps swapped.
		if (stackType(src.is2DChart, src.chartType) && src.dataDim == 2) {
			mDataMap[0] = src.mDataMap[1];
			mDataMap[1] = src.mDataMap[0];
			dataDim = 2;
		} else
			dataDim = (src.dataDim < 2 && !bmDataMap[1]) ? 1 : 2;

		checkSpecialColumn(1);
		copyTable(src);
	}

	public void ComputeCoord(CGraphics g, int p1x, int p2x, int p1y, int p2y) {
		// The coordinates and the hidden-surface tree survive a resize, so only the projection
		// onto the new area is redone.
		if (hiddenSurface.treeRoot != null) {
			space.resize(p1x, p2x, p1y, p2y);
			return;
		}
		int gap = 2;
		Point3D[] serPoint = null;
		// The height is fixed at 1000 model units and the width follows the aspect ratio.
		float ratio = (float) (p2x - p1x) / (p2y - p1y);
		int ylen = 1000;
		wall_ylength = ylen;
		int xlen = (int) (ylen * ratio);
		FontMetrics fm = g.getFontMetrics(a_y.font);
		// vdec is the number of value ticks that fit at three text lines apart, for example 300
		// pixels with a 20-pixel font gives 5.
		int vdec = (int) ((p2y - p1y) / (3.0 * (fm.getMaxAscent() + fm.getMaxDescent())));
		findMinMaxVal();
		if (subvalueCol >= 0) {
			findMinMaxVal2();
		}
		// On a joined axis both scales take the wider of the two ranges, so both value columns
		// read against the same ticks.
		if (isJoinAxis()) {
			if (maxvalue > maxvalue2)
				maxvalue2 = maxvalue;
			else
				maxvalue = maxvalue2;
			if (minvalue < minvalue2)
				minvalue2 = minvalue;
			else
				minvalue = minvalue2;
		}
		StepSize y_step = new StepSize(a_y, ylen, 0, maxvalue, minvalue, vdec, getVdec());
		StepSize s_step = null;
		if (subvalueCol >= 0) {
			s_step = new StepSize(a_s, ylen, 0, maxvalue2, minvalue2, vdec, getSubVdec());
		}
		CreateSpace(p1x, p2x, p1y, p2y, ratio);
		int dsize = mDataLen[dataDim - 1];
		int[] tpos = new int[dataDim];
		Point3D[] catPoint = new Point3D[dsize];
		// Each category takes one unit, with one unit of gap before, between and after.
		double unit = xlen / (dsize * 2.0 + 1.0);
		int ser = (dataDim == 1) ? 1 : mDataLen[0];
		boolean inDepth = dataDim == 2 && !isDrawSeriesOnCategoryAxis();
		if (inDepth) {
			//series placed along the depth axis
			serPoint = new Point3D[ser];
			double zunits = ser * (gap + 1) + 1;
			// Each series takes gap units of depth plus one unit between series. If that depth
			// would exceed xlen, unit shrinks so the depth equals xlen and the width shrinks with
			// it. For example, 4 series give 13 units; 13 x 214 is more than 1500, so unit becomes
			// about 115 and the width becomes 7 x 115, about 807.
			if ((wall_zlength = (int) (unit * zunits)) < xlen) {
				wall_xlength = xlen;
			}else {
				unit = xlen / zunits;
				wall_zlength = xlen;
				wall_xlength = (int) (unit * (2 * dsize + 1));
			}
		}else {
			//single data, or series placed side by side along the category axis
			unit = xlen / ((double) dsize * (ser + 1) + 1.0);
			// Here each category holds ser slots plus one gap unit; with one series this is the
			// same 2n+1 split.
			wall_xlength = xlen;
			wall_zlength = (int) (unit * (2 + gap));
		}
		double t_pos = unit;
		for (int i = 0; i < dsize; i++) {
			tpos[dataDim - 1] = i;
			// A category spans one unit when series run in depth and ser units when they run side
			// by side; catx is its centre.
			int catx = (int) (t_pos + (inDepth ? unit : unit * ser) / 2.0);
			double d_pos = unit;
			for (int j = 0; j < ser; j++) {
				if (dataDim == 2) tpos[0] = j;
				double t_end = t_pos + unit;
				double d_end = d_pos + unit * gap;
				int xmid = (int) ((t_pos + t_end) / 2.0);
				int xhalf = (int) ((t_end - t_pos) * thickRatio / 2.0);
				int zmid = (int) ((d_pos + d_end) / 2.0);
				int zhalf = (int) ((d_end - d_pos) / (2.0 * thickRatio));
				// A missing cell gets no box coordinates.
				HiLowData hiLow = (HiLowData) mData.getElement(tpos);
				if (hiLow != null)
					mData.setAreaCoord(xmid - xhalf, xmid + xhalf, interpolateHiLow(y_step, hiLow), zmid - zhalf, zmid + zhalf, tpos);
				if (s_step != null)
					mData2.setPointCoord(xmid, s_step.interpolatePixel(mData2.getValue(tpos)), zmid, tpos);
				if (inDepth) {
					if (i == 0) serPoint[j] = new Point3D(wall_xlength, 0, zmid);
					// In depth, the next series moves back by its gap units plus one; side by
					// side, it moves one unit along x and t_pos carries the category's position
					// forward.
					d_pos = d_end + unit;
				}else
					t_pos = t_end;
			}
			catPoint[i] = new Point3D(catx, 0, wall_zlength);
			// Skips the gap unit after each category; in depth it also skips the category's own
			// unit, which the inner loop did not advance.
			t_pos += unit + (inDepth ? unit : 0);
		}
		setAutomatic(s_step != null);
		a_y.setAxisGridY(space, y_step, wall_xlength, ylen, wall_zlength, colData[valueCol]);
		if (subvalueCol >= 0) {
			a_s.setAxisGridY(space, s_step, wall_xlength, ylen, wall_zlength, colData[subvalueCol], wall_xlength, 0);
			a_s.setSWall(space, wall_xlength, ylen, wall_zlength, wallbackground.areaColor);
		}
		a_y.setYWall(space, wall_xlength, ylen, wall_zlength, wallbackground.areaColor);
		a_z.setZWall(space, wall_xlength, ylen, wall_zlength, wallbackground.areaColor);
		a_x.setXWall(space, wall_xlength, ylen, wall_zlength, wallbackground.areaColor);
		int mdc = mDataMap[dataDim - 1];
		a_x.setTicker(space, colData[mdc].getFieldName(), catPoint, false, colData[mdc]);
		// Grid lines fall midway between neighbouring categories.
		Point3D point[] = new Point3D[dsize - 1];
		for (int i = 0; i < point.length; i++) {
			point[i] = new Point3D((catPoint[i].x + catPoint[i + 1].x) / 2, 0, 0);
		}
		a_x.grid.set(space, point, ylen, wall_zlength);
		if (inDepth) {
			a_z.setTicker(space, colData[mDataMap[0]].getFieldName(), serPoint, true, colData[mDataMap[0]]);
			a_z.showTitleTicker = true;
			point = new Point3D[serPoint.length - 1];
			for (int i = 0; i < point.length; i++)
				point[i] = new Point3D(0, 0, (serPoint[i].z + serPoint[i+1].z)/2);
			a_z.grid.set(space, point, wall_xlength, wall_ylength);
		}else {
			a_z.setTicker(space, wall_xlength, wall_zlength);
			a_z.showTitleTicker = false;
			((Grid3D)a_z.grid).lineList = null;
		}
		mData.prepare3DBox(space);
		if (subvalueCol >= 0) {
			mData2.prepare3DLine(space, unit * thickRatio, 30.0 * thickRatio);
		}
		prepareLabel();
	}

	public void draw(CGraphics g) {
		draw3D(g, 1);
	}

	/**
	 * Returns new data in pixel units. An absent open or close value stays -Double.MAX_VALUE, so
	 * prepareSym can still test for it after scaling.
	 */
	public HiLowData interpolateHiLow(StepSize ss, HiLowData hiLow) {
		return new HiLowData(ss.interpolatePixel(hiLow.vhi),
								ss.interpolatePixel(hiLow.vlow),
								hiLow.vopen == -Double.MAX_VALUE ? -Double.MAX_VALUE :
								ss.interpolatePixel(hiLow.vopen),
								hiLow.vclose == -Double.MAX_VALUE ? -Double.MAX_VALUE :
								ss.interpolatePixel(hiLow.vclose));
	}
}
