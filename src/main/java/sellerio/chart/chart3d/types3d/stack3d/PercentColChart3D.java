/*
 * Lays out a three-dimensional percentage column chart. ComputeCoord fixes the value axis at 0 to
 * 100 and gives each cell of the series (and category) dimensions one column. setPercentCoord
 * stacks the values of the last dimension in that column as shares of their total. Walls, tickers
 * and grid lines are then set and the boxes are prepared. As in the other 3D types, a call after
 * the hidden-surface tree exists only resizes the projection.
 */
package sellerio.chart.chart3d.types3d.stack3d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.Grid3D;

/**
 * Percentage column chart in three dimensions, created with chart type 11. The stacked values of
 * each column are scaled to their share of the column total, so every column reaches 100.
 */
public class PercentColChart3D extends StackChart3D {
	public PercentColChart3D(Component parent, ColData[] colData) {
		super(parent, PERCENTCOL, colData);
	}

	public PercentColChart3D(Chart c) {
		super(PERCENTCOL, c);
	}

	public void ComputeCoord(CGraphics g, int leftx, int rightx, int topy, int bottomy) {
		// depth of a column, in units of the bar spacing
		int colDepth = 2;

		if (hiddenSurface.treeRoot != null) {
			space.resize(leftx, rightx, topy, bottomy);
			return;
		}

		// The scale ignores the data range, because every column ends at 100 percent.
		maxvalue = 100;
		minvalue = 0;
		float tilt = (float) (rightx - leftx) / (bottomy - topy);
		int zheight = 1000;
		wall_ylength = zheight;
		int zwidth = (int) (zheight * tilt);

		FontMetrics fm = g.getFontMetrics(a_y.font);
		int hints = (int) ((bottomy - topy) / (3.0 * (fm.getMaxAscent() + fm.getMaxDescent())));

		StepSize ss = new StepSize(a_y, zheight, 0, maxvalue, minvalue, hints, getCoorddec(nCol));
		// setPercentCoord starts each column's first segment at this pixel.
		ss.zeroAxis = ss.interpolatePixel(0);
		StepSize ssForSub = null;
		if (subvalueCol >= 0) {
			findMinMaxVal2();
			ssForSub = new StepSize(a_s, zheight, 0, maxvalue2, minvalue2, hints, getSubVdec());
		}

		CreateSpace(leftx, rightx, topy, bottomy, tilt);

		// The dimension before the stacked one runs along the x axis.
		int sColCount = mDataLen[dataDim - 2];
		int[] coord = new int[dataDim];
		Point3D[] seriesPoint = new Point3D[sColCount];
		Point3D[] categoryPoint = null;
		// The width is split into 2n+1 equal units so that gaps and columns alternate.
		double xdis = zwidth / (2. * sColCount + 1);
		int xmid, xhalf, zpos, zdepth;

		if (dataDim == 2 || isDrawSeriesOnCategoryAxis()) {
			int cColCount = (dataDim == 2) ? 1 : mDataLen[0];
			// With categories on the x axis each series holds cColCount slots plus one gap.
			xdis = zwidth / ((double) sColCount * (cColCount + 1) + 1);
			int thesp = (int) xdis;
			// With xdis 150 the wall is 600 deep, and columns are centred at z 300, midway between
			// thesp and pointwd.
			int pointwd = (int) (xdis * (1 + colDepth));
			wall_xlength = zwidth;
			wall_zlength = (int) (pointwd + xdis);
			zpos = (thesp + pointwd) / 2;
			zdepth = (int) ((pointwd - thesp) / (2.0 * thickRatio));
			double xCur = xdis;
			for (int i = 0; i < sColCount; i++) {
				coord[dataDim - 2] = i;
				int seriesCenter = (int) ((xCur + xCur + xdis * cColCount) / 2);
				for (int j = 0; j < cColCount; j++) {
					// In two dimensions coord[0] is the series index already set above, so it must
					// not be overwritten.
					if (dataDim == 3)
						coord[0] = j;
					xmid = (int) (xCur + xdis / 2);
					xhalf = (int) (xdis * thickRatio / 2);
					setPercentCoord(ss, ssForSub, xmid - xhalf, xmid + xhalf, zpos - zdepth, zpos + zdepth, coord);
					xCur += xdis;
				}
				seriesPoint[i] = new Point3D(seriesCenter, 0, wall_zlength);
				// One gap unit separates consecutive series.
				xCur += xdis;
			}
		} else {
			// Categories are laid out in depth, each series is one column row along x.
			int cColCount = mDataLen[0];
			categoryPoint = new Point3D[cColCount];
			// Each category row takes colDepth units plus a one-unit gap; if that depth reaches
			// the width, xdis shrinks so the depth equals the width and the x wall shrinks to 2n+1
			// of the smaller units.
			double zcols = cColCount * (1 + colDepth) + 1;
			int ww = (int) (xdis * zcols);
			if (ww < zwidth) {
				wall_zlength = ww;
				wall_xlength = zwidth;
			} else {
				xdis = zwidth / zcols;
				wall_zlength = zwidth;
				wall_xlength = (int) (xdis * (1 + sColCount + sColCount));
			}
			double colWidth = xdis * colDepth;
			double xCur = xdis;
			for (int i = 0; i < sColCount; i++) {
				// Here the series index goes into coord[1] and the category index into coord[0].
				coord[1] = i;
				xmid = (int) (xCur + xdis / 2);
				xhalf = (int) (xdis * thickRatio / 2);
				double zCur = xdis;
				for (int j = 0; j < cColCount; j++) {
					coord[0] = j;
					zpos = (int) (zCur + colWidth / 2);
					zdepth = (int) (colWidth / (2.0 * thickRatio));
					setPercentCoord(ss, ssForSub, xmid - xhalf, xmid + xhalf, zpos - zdepth, zpos + zdepth, coord);
					if (i == 0)
						categoryPoint[j] = new Point3D(wall_xlength, 0, zpos);
					// Moves past this row's depth and the gap behind it.
					zCur += colWidth + xdis;
				}
				seriesPoint[i] = new Point3D(xmid, 0, wall_zlength);
				// Each series takes one column unit and one gap unit.
				xCur += 2 * xdis;
			}
		}

		a_y.setAxisGridY(space, ss, wall_xlength, zheight, wall_zlength, colData[nCol]);
		if (subvalueCol >= 0) {
			a_s.setAxisGridY(space, ssForSub, wall_xlength, zheight, wall_zlength, colData[subvalueCol], wall_xlength, 0);
			a_s.setSWall(space, wall_xlength, zheight, wall_zlength, wallbackground.areaColor);
		}
		a_y.setYWall(space, wall_xlength, zheight, wall_zlength, wallbackground.areaColor);
		a_z.setZWall(space, wall_xlength, zheight, wall_zlength, wallbackground.areaColor);
		a_x.setXWall(space, wall_xlength, zheight, wall_zlength, wallbackground.areaColor);

		int s2col = mDataMap[dataDim - 2];
		a_x.setTicker(space, colData[s2col].getFieldName(), seriesPoint, false, colData[s2col]);
		// Grid lines sit midway between neighbouring series centres.
		Point3D[] pp = new Point3D[sColCount - 1];
		for (int i = 0; i < pp.length; i++)
			pp[i] = new Point3D((seriesPoint[i].x + seriesPoint[i + 1].x) / 2, 0, 0);
		a_x.grid.set(space, pp, zheight, wall_zlength);

		if (categoryPoint != null) {
			a_z.setTicker(space, colData[mDataMap[0]].getFieldName(), categoryPoint, true, colData[mDataMap[0]]);
			a_z.showTitleTicker = true;
			pp = new Point3D[categoryPoint.length - 1];
			for (int i = 0; i < pp.length; i++)
				pp[i] = new Point3D(0, 0, (categoryPoint[i].z + categoryPoint[i + 1].z) / 2);
			a_z.grid.set(space, pp, wall_xlength, wall_ylength);
		} else {
			a_z.setTicker(space, wall_xlength, wall_zlength);
			a_z.showTitleTicker = false;
			((Grid3D) a_z.grid).lineList = null;
		}

		this.syncColor();
		mData.prepare3DBox(space);
		if (subvalueCol >= 0) {
			// The line width follows the column width, xdis scaled by thickRatio.
			this.prepare3DLine(space, mData2, (int) (xdis * thickRatio), (int) (30.0 * thickRatio), false);
		}
		this.prepareLabel();
	}

	/**
	 * Stacks the values of one column by their share of the column total. Negative values count
	 * by their size, so the shares always add up to 100; a zero total puts every segment at 0.
	 */
	private void setPercentCoord(StepSize ss, StepSize ssForSub, int x1, int x2, int z1, int z2, int[] coord) {
		// For example, values 30, -10 and 60 give a total of 100 and shares of 30, 10 and 60, so
		// the segment tops fall at 30, 40 and 100.
		int last = dataDim - 1;
		double total = 0, cumval = 0, val;
		for (int k = 0; k < mDataLen[last]; k++) {
			coord[last] = k;
			total += Math.abs(mData.getValue(coord));
		}
		// Each segment runs from the previous segment's top, and the first segment starts at the
		// zero pixel.
		int curval = ss.zeroAxis;
		for (int k = 0; k < mDataLen[last]; k++) {
			coord[last] = k;
			val = Math.abs(mData.getValue(coord));
			cumval += val;
			// Each cell's share is stored with its coordinates.
			mData.setPercentage(coord, (float) (total != 0 ? val * 100 / total : 0));
			int top = ss.interpolatePixel(total != 0 ? cumval * 100 / total : 0);
			mData.setAreaCoord(x1, x2, top, curval, z1, z2, coord);
			if (ssForSub != null)
				mData2.setPointCoord((x1 + x2) / 2, ssForSub.interpolatePixel(mData2.getValue(coord)), (z1 + z2) / 2, coord);
			curval = top;
		}
	}

	public void draw(CGraphics g) {
		draw3D(g, 1);
	}
}
