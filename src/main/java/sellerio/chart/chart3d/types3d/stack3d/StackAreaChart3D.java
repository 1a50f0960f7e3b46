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
 * Stacked area chart in three dimensions, created with chart type 8. Each sumBy layer is drawn as
 * a slab on top of the running total of the layers before it.
 */
public class StackAreaChart3D extends StackChart3D {

	public StackAreaChart3D(Component parent, ColData[] colData) {
		super(parent, STACKAREA, colData);
	}

	public StackAreaChart3D(Chart chart) {
		super(STACKAREA, chart);
	}

	/**
	 * An area needs at least two rows to span between points.
	 */
	public boolean notEnoughData() {
		return (nRow <= 1);
	}

	public void ComputeCoord(CGraphics g, int leftx, int rightx, int topy, int bottomy) {
		// Once the hidden-surface tree exists, only the projection is rescaled to the new area.
		if (hiddenSurface.treeRoot != null) {
			space.resize(leftx, rightx, topy, bottomy);
			return;
		}

		// The height is fixed at 1000 units and the width follows the aspect ratio.
		float ratio = (float) (rightx - leftx) / (bottomy - topy);
		int ylen = 1000;
		wall_ylength = ylen;
		int xlen = (int) (ylen * ratio);
		wall_xlength = xlen;

		FontMetrics fm = g.getFontMetrics(a_y.font);
		int vdec = (int) ((bottomy - topy) / (3.0 * (fm.getMaxAscent() + fm.getMaxDescent())));

		// The range comes from cumulative sums, because each point is placed at its running total.
		findMinMaxCumSum();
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
		StepSize ss = new StepSize(a_y, ylen, 0, maxvalue, minvalue, vdec, getVdec());
		// The layers stack from the pixel of the value 0.
		ss.zeroAxis = ss.interpolatePixel(0);
		StepSize ssForSub = null;
		if (subvalueCol >= 0)
			ssForSub = new StepSize(a_s, ylen, 0, maxvalue2, minvalue2, vdec, getSubVdec());

		CreateSpace(leftx, rightx, topy, bottomy, ratio);

		// The last dimension holds the stacked layers, and the one before it runs along x.
		int categories = mDataLen[dataDim - 2];
		int layers = mDataLen[dataDim - 1];
		int[] coord = new int[dataDim];
		Point3D[] categoryPoint = new Point3D[categories];
		Point3D[] seriesPoint = null;
		// Points run from 0 to xlen, so n categories leave n - 1 intervals.
		double step = xlen / (categories - 1.0);
		int nseries = 1;
		double zstep = step;
		if (dataDim == 2) {
			// A single row of layers is given a depth of two steps.
			wall_zlength = (int) (2 * step);
		} else {
			// Each series takes 1.5 steps of depth plus a half-step margin, shrunk to fit xlen.
			nseries = mDataLen[0];
			seriesPoint = new Point3D[nseries];
			wall_zlength = (int) (nseries * 1.5 * step + 0.5 * step);
			if (wall_zlength > xlen) {
				zstep = xlen / (nseries * 1.5 + 0.5);
				wall_zlength = xlen;
			}
		}

		double z = zstep;
		for (int s = 0; s < nseries; s++) {
			if (dataDim == 3) {
				coord[0] = s;
				seriesPoint[s] = new Point3D(xlen, 0, (int) z);
			}
			double x = 0;
			for (int i = 0; i < categories; i++) {
				coord[dataDim - 2] = i;
				double sum = 0;
				for (int j = 0; j < layers; j++) {
					coord[dataDim - 1] = j;
					sum += mData.getValue(coord);
					mData.setPointCoord((int) x, ss.interpolatePixel(sum), (int) z, coord);
					if (ssForSub != null)
						mData2.setPointCoord((int) x, ssForSub.interpolatePixel(mData2.getValue(coord)), (int) z, coord);
				}
				categoryPoint[i] = new Point3D((int) x, 0, wall_zlength);
				x += step;
			}
			z += 1.5 * zstep;
		}

		a_y.setAxisGridY(space, ss, xlen, ylen, wall_zlength, colData[valueCol]);
		if (subvalueCol >= 0) {
			a_s.setAxisGridY(space, ssForSub, wall_xlength, ylen, wall_zlength, colData[subvalueCol], wall_xlength, 0);
			a_s.setSWall(space, wall_xlength, ylen, wall_zlength, wallbackground.areaColor);
		}
		a_y.setYWall(space, xlen, ylen, wall_zlength, wallbackground.areaColor);
		a_z.setZWall(space, xlen, ylen, wall_zlength, wallbackground.areaColor);
		a_x.setXWall(space, xlen, ylen, wall_zlength, wallbackground.areaColor);

		int catcol = mDataMap[dataDim - 2];
		a_x.setTicker(space, colData[catcol].getFieldName(), categoryPoint, false, colData[catcol]);
		Point3D[] grid = new Point3D[categories];
		for (int i = 0; i < grid.length; i++)
			grid[i] = new Point3D(categoryPoint[i].x, 0, 0);
		a_x.grid.set(space, grid, ylen, wall_zlength);

		if (dataDim == 3) {
			a_z.setTicker(space, colData[mDataMap[0]].getFieldName(), seriesPoint, true, colData[mDataMap[0]]);
			a_z.showTitleTicker = true;
			grid = new Point3D[nseries - 1];
			for (int i = 0; i < grid.length; i++)
				grid[i] = new Point3D(0, 0, (seriesPoint[i].z + seriesPoint[i + 1].z) / 2);
			a_z.grid.set(space, grid, wall_xlength, wall_ylength);
		} else {
			a_z.setTicker(space, xlen, wall_zlength);
			a_z.showTitleTicker = false;
			((Grid3D) a_z.grid).lineList = null;
		}

		this.syncColor();
		mData.prepare3DStackArea(space, zstep * thickRatio / 2, ss.zeroAxis);
		if (subvalueCol >= 0) {
			this.prepare3DLine(space, mData2, (int) (zstep * thickRatio / 2), (int) (30.0 * thickRatio), false);
		}
		this.prepareLabel();
	}

	public void draw(CGraphics g) {
		draw3D(g, 2);
	}
}
