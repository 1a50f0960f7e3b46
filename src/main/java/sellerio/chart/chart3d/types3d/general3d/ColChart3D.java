/*
 * Builds a 3D column chart. The constructors choose the category columns (mDataMap), the value
 * column and the dimensionality from the counts of string, integer and real columns. ComputeCoord
 * then lays out boxes in a model space 1000 units high, with a width that follows the pixel aspect
 * ratio. With one category the boxes form one row; with two, series go either side by side along
 * the category axis or in rows along the depth axis. Walls, ticks, grids and labels are set after
 * that. When a hidden-surface tree already exists, ComputeCoord only resizes the space.
 */
package sellerio.chart.chart3d.types3d.general3d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.Chart3D;
import sellerio.chart.chart3d.Grid3D;

public class ColChart3D extends Chart3D {
public ColChart3D(Component parent, ColData[] cData, boolean skipColumns[]) {
	super(parent, COL, cData, skipColumns);
	// With no string column, the first integer column becomes the category, so a second numeric
	// column is needed for values; with just two integer columns, nintcol[0] is the category and
	// nintcol[1] the value.
	if (nstring == 0) {
		//empty check
		if (nint == 0)
			throw Chart.nocategoryError;
		mDataMap[0] = nintcol[0];
		//at least two NUMERIC values are needed.
		if (nint + nreal < 2)
			throw Chart.nonumericError;
		dataDim = 1;
		if (nreal > 0)
			valueCol = nrealcol[0];
		else
			valueCol = nintcol[1];
	}else {
		// With two string columns, ComputeCoord treats mDataMap[0] as the series and mDataMap[1]
		// as the category, since it takes the category count from mDataLen[dataDim - 1].
		mDataMap[0] = nstringcol[0];
		if (nstring == 1) {
			dataDim = 1;
		}else {
			mDataMap[1] = nstringcol[1];
			dataDim = 2;
		}
		if (nint + nreal < 1)
			throw Chart.notenoughError;
		// A real column is preferred over an integer one as the value column.
		if (nreal > 0)
			valueCol = nrealcol[0];
		else
			valueCol = nintcol[0];
	}
	bvalueCol = true;
	makeTable();
}

public ColChart3D(Chart c) {
	super(COL,c);
	if (!bvalueCol) {
		valueCol = c.coordCol[0];
		bvalueCol = true;
	}
	// When the source is a two-dimensional stacked chart, its two category maps are swapped, so
	// series and categories trade roles here.
	if (Chart.stackType(c.is2DChart, c.chartType) && c.dataDim == 2) {
		mDataMap[0] = c.mDataMap[1];
		mDataMap[1] = c.mDataMap[0];
		dataDim = 2;
	}else {
		// Two dimensions are kept if the source had them or if bmDataMap[1] is set.
		if (c.dataDim < 2 && !bmDataMap[1])
			dataDim = 1;
		else
			dataDim = 2;
	}
	checkSpecialColumn(1);
	copyTable(c);
}
/**
	Computes the 3D coordinates of the columns, axes and walls.
*/
public void ComputeCoord(final CGraphics g,int p1x, int p2x,
		int p1y, int p2y) {
	if (hiddenSurface.treeRoot != null) {
		space.resize(p1x,p2x,p1y,p2y);
		return;
	}
	// Box depth measured in units of `unit`: with gap 2 a box spans z from unit to 3*unit, and the
	// wall is 4 units deep.
	int gap = 2;
	Point3D[] serPoint = null;
	// Width-to-height ratio of the pixel area; model height is fixed at 1000, so a 600x300 area
	// gives xlen 2000.
	float ratio = (float) (p2x - p1x) / (p2y - p1y);
	int ylen = 1000;
	wall_ylength = 1000;
	int xlen = (int) (ylen * ratio);
	FontMetrics fm = g.getFontMetrics(a_y.font);
	// Number of value divisions, so that each spans about three y-axis font heights; 300 px with a
	// 20 px font height gives 5.
	int vdec = (int) ((p2y - p1y) / (3.0 * (fm.getMaxAscent() + fm.getMaxDescent())));
	findMinMaxVal();
	if (subvalueCol >= 0) {
		findMinMaxVal2();
	}
	// With a joined axis, both value ranges widen to their union so the primary and secondary
	// values share one scale.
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
	// Each column takes one unit, with one unit between columns and at both ends, giving 2*dsize+1
	// units; xlen 2000 with 4 categories gives unit ≈ 222.
	double unit = xlen / (dsize * 2.0 + 1.0);
	if (dataDim == 1) {	//single data
		double t_pos = unit;
		int zfront = (int) unit;
		int zback = (int) (unit * (1 + gap));
		wall_xlength = xlen;
		wall_zlength = (int) (zback + unit);
		int zmid = (zfront + zback) / 2;
		// thickRatio scales the box half-width up in x but divides the half-depth in z.
		int zhalf = (int) ((zback - zfront) / (2.0 * thickRatio));
		for (int i = 0; i < dsize; i++) {
			double t_end = t_pos + unit;
			tpos[0] = i;
			int xmid = (int) ((t_pos + t_end) / 2.0);
			int xhalf = (int) ((t_end - t_pos) * thickRatio / 2.0);
			// Each box rises from the zero axis to the interpolated value, so negative values
			// extend below it.
			mData.setAreaCoord(xmid - xhalf, xmid + xhalf, y_step.interpolatePixel(mData.getValue(tpos)), y_step.zeroAxis,
					zmid - zhalf, zmid + zhalf, tpos);
			catPoint[i] = new Point3D(xmid, 0, wall_zlength);
			if (s_step != null) {
				mData2.setPointCoord(xmid, s_step.interpolatePixel(mData2.getValue(tpos)), zmid, tpos);
			}
			t_pos = t_end + unit;
		}
	}else if (isDrawSeriesOnCategoryAxis()) {
		//series placed side by side along the category axis
		int ser = mDataLen[0];
		// Each category holds ser adjacent columns plus one empty unit, with a leading margin; 3
		// categories of 2 series need 10 units.
		unit = xlen / ((double) dsize * (ser + 1) + 1.0);
		double t_pos = unit;
		int zfront = (int) unit;
		int zback = (int) (unit * (1 + gap));
		wall_xlength = xlen;
		wall_zlength = (int) (zback + unit);
		int zmid = (zfront + zback) / 2;
		int zhalf = (int) ((zback - zfront) / (2.0 * thickRatio));
		for (int i = 0; i < dsize; i++) {
			tpos[1] = i;
			// The category tick sits at the centre of its group of ser columns.
			int catx = (int) ((t_pos + t_pos + unit * ser) / 2.0);
			for (int j = 0; j < ser; j++) {
				tpos[0] = j;
				double t_end = t_pos + unit;
				int xmid = (int) ((t_pos + t_end) / 2.0);
				int xhalf = (int) ((t_end - t_pos) * thickRatio / 2.0);
				mData.setAreaCoord(xmid - xhalf, xmid + xhalf, y_step.interpolatePixel(mData.getValue(tpos)), y_step.zeroAxis,
						zmid - zhalf, zmid + zhalf, tpos);
				if (s_step != null) {
					mData2.setPointCoord(xmid, s_step.interpolatePixel(mData2.getValue(tpos)), zmid, tpos);
				}
				t_pos = t_end;
			}
			catPoint[i] = new Point3D(catx, 0, wall_zlength);
			t_pos += unit;
		}
	}else {
		//series placed along the depth axis
		int ser = mDataLen[0];
		serPoint = new Point3D[ser];
		// Each series row takes gap+1 = 3 units of depth, plus one margin unit.
		double zunits = ser * (gap + 1) + 1;
		// If that depth would reach the width, unit shrinks so the depth equals xlen, and the
		// width is recomputed from the smaller unit.
		if ((wall_zlength = (int) (unit * zunits)) < xlen) {
			wall_xlength = xlen;
		}else {
			unit = xlen / zunits;
			wall_zlength = xlen;
			wall_xlength = (int) (unit * (2 * dsize + 1));
		}
		double t_pos = unit;
		double depth = unit * gap;
		for (int i = 0; i < dsize; i++) {
			tpos[1] = i;
			double d_pos = unit;
			double t_end = t_pos + unit;
			int xmid = (int) ((t_pos + t_end) / 2.0);
			int xhalf = (int) ((t_end - t_pos) * thickRatio / 2.0);
			for (int j = 0; j < ser; j++) {
				tpos[0] = j;
				double d_end = d_pos + depth;
				int zmid = (int) ((d_pos + d_end) / 2.0);
				int zhalf = (int) ((d_end - d_pos) / (2.0 * thickRatio));
				mData.setAreaCoord(xmid - xhalf, xmid + xhalf, y_step.interpolatePixel(mData.getValue(tpos)), y_step.zeroAxis,
						zmid - zhalf, zmid + zhalf, tpos);
				if (s_step != null) {
					mData2.setPointCoord(xmid, s_step.interpolatePixel(mData2.getValue(tpos)), zmid, tpos);
				}
				// Series tick points are recorded only once, on the first category, at the right
				// wall.
				if (i == 0) serPoint[j] = new Point3D(wall_xlength, 0, (int) ((d_pos + d_end) / 2.0));
				d_pos = d_end + unit;
			}
			catPoint[i] = new Point3D(xmid, 0, wall_zlength);
			t_pos = t_end + unit;
		}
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
	// Category grid lines fall midway between neighbouring columns, giving dsize - 1 lines.
	Point3D point[] = new Point3D[dsize - 1];
	for (int i = 0; i < point.length; i++) {
		point[i] = new Point3D((catPoint[i].x + catPoint[i + 1].x) / 2, 0, 0);
	}
	a_x.grid.set(space, point, ylen, wall_zlength);
	// The depth axis gets series ticks and grid lines only when series lie along depth; otherwise
	// its grid line list is cleared.
	if (dataDim == 2 && !isDrawSeriesOnCategoryAxis()) {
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
	// Boxes are prepared after every coordinate is set; secondary values are drawn as a 3D line
	// through the box centres.
	mData.prepare3DBox(space);
	if (subvalueCol >= 0) {
		mData2.prepare3DLine(space, unit * thickRatio, 30.0 * thickRatio);
	}
	prepareLabel();
}

public void draw(CGraphics g) {
	draw3D(g, 1);
}
}
