/*
 * Builds a 3D line chart, choosing columns the same way as the column chart except that lines are
 * switched on. ComputeCoord places points, not boxes: categories are spread evenly from x = 0 to
 * the full width, so the first and last sit on the walls. With two dimensions, each series gets
 * its own row in depth. The static LineData applies the same even spacing in flat form between
 * given start and end x positions and returns the category tick points. notEnoughData reports
 * fewer than two rows.
 */
package sellerio.chart.chart3d.types3d.general3d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.MultiDimData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.Chart3D;
import sellerio.chart.chart3d.Grid3D;

public class LineChart3D extends Chart3D {
public LineChart3D(
	Component parent,
	ColData cData[],
	boolean skipColumns[])
{
	super(parent, LINE, cData, skipColumns);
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
		mDataMap[0] = nstringcol[0];
		if (nstring == 1) {
			dataDim = 1;
		}else {
			mDataMap[1] = nstringcol[1];
			dataDim = 2;
		}
		if (nint + nreal < 1)
			throw Chart.notenoughError;
		if (nreal > 0)
			valueCol = nrealcol[0];
		else
			valueCol = nintcol[0];
	}
	showLine = true;
	bvalueCol = true;
	makeTable();
}

public LineChart3D(Chart c) {
	super(LINE,c);
	// showLine is forced on only when the source is not already a LineChart3D.
	if (!(c instanceof LineChart3D))
		showLine = true;
	if (!bvalueCol) {
		valueCol = c.coordCol[0];
		bvalueCol = true;
	}
	if (Chart.stackType(c.is2DChart, c.chartType) && c.dataDim == 2) {
		mDataMap[0] = c.mDataMap[1];
		mDataMap[1] = c.mDataMap[0];
		dataDim = 2;
	}else {
		if (c.dataDim < 2 && !bmDataMap[1])
			dataDim = 1;
		else
			dataDim = 2;
	}
	checkSpecialColumn(1);
	copyTable(c);
}//LineChart3D

/**
	Computes the 3D coordinates of the lines, axes and walls.
 */
public void ComputeCoord(final CGraphics g,int p1x, int p2x,
		int p1y, int p2y) {
	if (hiddenSurface.treeRoot != null) {
		space.resize(p1x,p2x,p1y,p2y);
		return;
	}
	Point3D[] serPoint = null;

	float ratio = (float) (p2x - p1x) / (p2y - p1y);
	int vlen = 1000;
	wall_ylength = vlen;
	int hlen;
	// Unlike the column chart, the wall width is fixed here to the full width before layout.
	wall_xlength = hlen = (int) (vlen * ratio);
	FontMetrics fm = g.getFontMetrics(a_y.font);
	int vdec = (int) ((p2y - p1y) / (3.0 * (fm.getMaxAscent() + fm.getMaxDescent())));
	findMinMaxVal();
	if (subvalueCol >= 0) {
		findMinMaxVal2();
	}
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
	StepSize y_step = new StepSize(a_y, vlen, 0, maxvalue, minvalue, vdec, getVdec());
	StepSize s_step = null;
	if (subvalueCol >= 0) {
		s_step = new StepSize(a_s, vlen, 0, maxvalue2, minvalue2, vdec, getSubVdec());
		a_s.setAxisGridY(s_step, hlen, 0, hlen, colData[subvalueCol], axisThickness);
	}
	CreateSpace(p1x, p2x, p1y, p2y, ratio);
	int dsize = mDataLen[dataDim - 1];
	int[] tpos = new int[dataDim];
	Point3D[] catPoint = new Point3D[dsize];
	// Points sit at both ends, so there are dsize - 1 intervals; hlen 2000 with 5 categories gives
	// a step of 500.
	double point_step = hlen / (dsize - 1.0);
	if (dataDim == 1) {	//single data
		double t_pos = 0.0;
		// With one series, the wall is two steps deep and the line runs at z = one step, midway.
		wall_zlength = (int) (2.0 * point_step);
		for (int i = 0; i < dsize; i++) {
			tpos[0] = i;
			mData.setPointCoord((int) (t_pos), y_step.interpolatePixel(mData.getValue(tpos)), (int) point_step, tpos);
			if (s_step != null) {
				mData2.setPointCoord((int) (t_pos), s_step.interpolatePixel(mData2.getValue(tpos)), (int) point_step, tpos);
			}
			catPoint[i] = new Point3D((int) t_pos, 0, wall_zlength);
			t_pos += point_step;
		}
	}else {
		//doubleData
		int ser = mDataLen[0];
		serPoint = new Point3D[ser];
		// Each series takes 1.5 steps of depth plus a half-step margin. If that exceeds the width,
		// the depth step shrinks so the depth equals hlen; 4 series at step 500 give 3250 > 2000,
		// so ps = 2000/6.5 ≈ 307.
		wall_zlength = (int) (ser * 1.5 * point_step + 0.5 * point_step);
		double ps;
		if (wall_zlength > hlen) {
			ps = hlen / (ser * 1.5 + 0.5);
			wall_zlength = hlen;
		}else {
			ps = point_step;
		}
		double t_pos = 0.0;
		for (int i = 0; i < dsize; i++) {
			tpos[1] = i;
			double d_pos = ps;
			for (int j = 0; j< ser; j++) {
				tpos[0] = j;
				mData.setPointCoord((int) t_pos,y_step.interpolatePixel(mData.getValue(tpos)), (int) d_pos, tpos);
				if (s_step != null) {
					mData2.setPointCoord((int) t_pos, s_step.interpolatePixel(mData2.getValue(tpos)), (int) d_pos, tpos);
				}
				if (i == 0) serPoint[j] = new Point3D(hlen, 0, (int) d_pos);
				d_pos += 1.5 * ps;
			}
			catPoint[i] = new Point3D((int) t_pos, 0, wall_zlength);
			t_pos += point_step;
		}
		// From here point_step holds the depth spacing, so the line thickness below follows the
		// series spacing.
		point_step = ps;
		//set manually: series points not automatic, data points automatic.
		for (int i = 0; i < mDataLen[0]; i++) {
			mData.multiData[i].point.automatic = false;
			if (s_step != null) {
				mData2.multiData[i].point.automatic = false;
			}
			for (int j = 0; j < mDataLen[1]; j++) {
				mData.multiData[i].multiData[j].point.automatic = true;
				if (s_step != null) {
					mData2.multiData[i].multiData[j].point.automatic = true;
				}
			}
		}
	}
	setAutomatic(s_step != null);
	a_y.setAxisGridY(space, y_step, hlen, vlen, wall_zlength, colData[valueCol]);
	a_y.setYWall(space, hlen, vlen, wall_zlength, wallbackground.areaColor);
	if (subvalueCol >= 0) {
		a_s.setAxisGridY(space, s_step, wall_xlength, vlen, wall_zlength, colData[subvalueCol], wall_xlength, 0);
		a_s.setSWall(space, wall_xlength, vlen, wall_zlength, wallbackground.areaColor);
	}
	a_z.setZWall(space, hlen, vlen, wall_zlength, wallbackground.areaColor);
	a_x.setXWall(space, hlen, vlen, wall_zlength, wallbackground.areaColor);
	int mdc = mDataMap[dataDim - 1];
	a_x.setTicker(space, colData[mdc].getFieldName(), catPoint,false,colData[mdc]);
	// Category grid lines pass through each point, unlike the column chart's midpoints.
	Point3D point[] = new Point3D[dsize];
	for (int i = 0; i < point.length; i++) {
		point[i] = new Point3D(catPoint[i].x, 0, 0);
	}
	a_x.grid.set(space, point, vlen, wall_zlength);
	if (dataDim == 2) {
		a_z.setTicker(space, colData[mDataMap[0]].getFieldName(), serPoint, true, colData[mDataMap[0]]);
		a_z.showTitleTicker = true;
		point = new Point3D[serPoint.length - 1];
		for (int i = 0; i < point.length; i++)
			point[i] = new Point3D(0, 0, (serPoint[i].z + serPoint[i+1].z)/2);
		a_z.grid.set(space, point, hlen, wall_ylength);
	}else {
		a_z.setTicker(space, hlen, wall_zlength);
		a_z.showTitleTicker = false;
		((Grid3D)a_z.grid).lineList = null;
	}
	// Line thickness is half the step scaled by thickRatio.
	mData.prepare3DLine(space,(point_step * thickRatio) / 2.0,30.0 * thickRatio);
	if (subvalueCol >= 0) {
		mData2.prepare3DLine(space, (point_step * thickRatio) / 2.0,30.0 * thickRatio);
	}
	prepareLabel();
}

public void draw(CGraphics g) {
	draw3D(g, 4);
}
/**
 * Writes 2D point coordinates into data using step for y and spacing x evenly from startPoint to
 * lastPoint. Start 100, end 500 and 5 categories give x = 100, 200, …, 500. All series at one
 * category share the same x. The returned tick points lie on step.zeroAxis, and
 * paintEffectiveFrame gives the number of dimensions.
 */
public static Point3D[] LineData(int paintEffectiveFrame, int startPoint, int lastPoint, StepSize step, MultiDimData data,int[] lenPoint) {
	int span = lastPoint - startPoint;
	int[] tpos = new int[paintEffectiveFrame];
	int dsize = lenPoint[paintEffectiveFrame - 1];
	double t_pos = 0;
	Point3D[] catPoint = new Point3D[dsize];
	double point_step = (span) / (dsize - 1.0);
	t_pos = startPoint;
	if (paintEffectiveFrame == 1) {
		for (int i = 0; i < dsize; i++) {
				tpos[0] = i;
				data.setPointCoord((int) (t_pos), step.interpolatePixel(data.getValue(tpos)), tpos);	//not using height
				catPoint[i] = new Point3D((int) t_pos, step.zeroAxis, 0);
				t_pos += point_step;
				data.multiData[i].point.automatic = true;
		}
		return catPoint;
	}else {
		//doubleData
		int ser = lenPoint[0];
		for (int i = 0; i < dsize; i++) {
			tpos[1] = i;
			for (int j = 0; j< ser; j++) {
				tpos[0] = j;
				data.setPointCoord((int) t_pos,step.interpolatePixel(data.getValue(tpos)), tpos);	//not using height
			}
			catPoint[i] = new Point3D((int) t_pos, step.zeroAxis, 0);
			t_pos += point_step;
		}
		//set manually: series points not automatic, data points automatic.
		for (int i = 0; i < lenPoint[0]; i++) {
			data.multiData[i].point.automatic = false;
			for (int j = 0; j < lenPoint[1]; j++) {
				data.multiData[i].multiData[j].point.automatic = true;
			}
		}
		return catPoint;
	}
}

public boolean notEnoughData() {
	return nRow <= 1;
}
}
