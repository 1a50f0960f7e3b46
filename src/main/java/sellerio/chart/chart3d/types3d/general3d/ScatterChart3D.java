package sellerio.chart.chart3d.types3d.general3d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Coordinate;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.Chart3D;
import sellerio.chart.chart3d.Grid3D;

/**
 * A 3-d scatter chart: each data row is a small cube placed at its x, y and z values.
 */
public class ScatterChart3D extends Chart3D
{
	// size of the 3D cube drawn for each point
	static final int CUBEWIDTH = 30;

	public ScatterChart3D(Component comp, ColData dcol[])
	{
		super(comp, SCATTER, dcol);
		showPoint = true;
		mDataMap[0] = nCol;
		if (nint+nreal < 1)
		{
			throw Chart.nonumericError;
		}
		dataDim = 1;
		// With a single numeric column, that column is both x and y, so every point lies on the
		// diagonal. Otherwise x, y and, when a third exists, z take the real columns first, then
		// the int columns.
		if (nint+nreal == 1)
		{
			mDataMap[0] = mDataMap[1] = nint>0 ? nintcol[0] : nrealcol[0];
			coordCol[0] = coordCol[1] = nint>0 ? nintcol[0] : nrealcol[0];
		}
		else if (nreal > 0)
		{
			coordCol[0] = nrealcol[0];
			if (nreal > 1)
			{
				coordCol[1] = nrealcol[1];
				coordCol[2] = nreal>2 ? nrealcol[2] : nintcol[0];
			}
			else
			{
				coordCol[1] = nintcol[0];
				coordCol[2] = nintcol[1];
			}
		}
		else
		{
			coordCol[0] = nintcol[0];
			coordCol[1] = nintcol[1];
			coordCol[2] = nintcol[2];
		}
		bcoordCol[1] = bcoordCol[0] = true;
		bcoordCol[2] = nint+nreal > 2;
		makeTable();
	}

	public ScatterChart3D(Chart chart)
	{
		super(SCATTER, chart);
		showPoint = true;
		// When no coordinates were chosen, x is valueCol and y is the first numeric column that
		// differs from it. With fewer than two numeric columns, y repeats x.
		if (!bcoordCol[0])
		{
			coordCol[0] = valueCol;
			if (nreal+nint < 2)
				coordCol[1] = valueCol;
			else if (nreal > 0)
				coordCol[1] = nrealcol[0] != valueCol ? nrealcol[0] : (nint > 0 ? nintcol[0] : nrealcol[1]);
			else
				coordCol[1] = nintcol[0] != valueCol ? nintcol[0] : nintcol[1];
			bcoordCol[1] = bcoordCol[0] = true;
			bcoordCol[2] = false;
			dataDim = 1;
			mDataMap[0] = nCol;
		}
		else if (chart.chartType == SCATTER)
		{
			// Only a source of the same type keeps its dimensions.
			dataDim = chart.dataDim;
		}
		else
		{
			bcoordCol[2] = false;
			dataDim = 1;
			mDataMap[0] = nCol;
		}
		copyTable(chart);
	}

	/**
	 * Compute pixel coordinate for rendering.
	 */
	public void ComputeCoord(CGraphics cg, int startX, int endX, int startY, int endY)
	{
		// Once the hidden-surface tree exists, only the projection is rescaled to the new area.
		if (hiddenSurface.treeRoot != null)
		{
			space.resize(startX, endX, startY, endY);
			return;
		}

		// The y axis is 1000 units high, x follows the aspect ratio and z is as deep as x.
		float aspectRatio = (float)(endX-startX) / (float)(endY-startY);
		int yRange = 1000;
		wall_ylength = yRange;
		int xRange = (int)(yRange*aspectRatio);
		wall_xlength = xRange;
		wall_zlength = wall_xlength;

		findMinMaxCoord();

		FontMetrics fm = cg.getFontMetrics(a_y.font);
		int stepPixel = (int)((endY-startY)/(3.0*(fm.getMaxAscent()+fm.getMaxDescent())));
		StepSize ys = new StepSize(a_y, yRange, 0, maxCoord.y, minCoord.y, stepPixel, getCoorddec(coordCol[1]));

		// number of x and z steps based on a ticker width of 7 digits
		fm = cg.getFontMetrics(a_x.font);
		stepPixel = (int)((endX-startX)/(7.0*fm.charWidth('8')));
		StepSize xs = new StepSize(a_x, xRange, 0, maxCoord.x, minCoord.x, stepPixel, getCoorddec(coordCol[0]));
		// Without a z column every point sits at half the depth.
		StepSize zs = bcoordCol[2] ? new StepSize(a_z, xRange, 0, maxCoord.z, minCoord.z, stepPixel, getCoorddec(coordCol[2])) : null;

		CreateSpace(startX, endX, startY, endY, aspectRatio);

		int nValues = mDataLen[dataDim-1];
		int pos[] = new int[dataDim];
		int nSeries = (dataDim == 1) ? 1 : mDataLen[0];
		for (int s = 0; s < nSeries; s++)
		{
			if (dataDim == 2)
			{
				pos[0] = s;
				// Series nodes keep their own colour; value points follow them.
				mData.multiData[s].point.automatic = false;
			}
			for (int i = 0; i < nValues; i++)
			{
				pos[dataDim-1] = i;
				Coordinate coord = (Coordinate)mData.getElement(pos);
				// Rows without an element are skipped and keep whatever coordinates they had.
				if (coord == null) continue;
				mData.setPointCoord(xs.interpolatePixel(coord.x), ys.interpolatePixel(coord.y),
					zs != null ? zs.interpolatePixel(coord.z) : wall_zlength/2, pos);
				if (dataDim == 1)
					mData.multiData[i].point.automatic = true;
				else
					mData.multiData[s].multiData[i].point.automatic = true;
			}
		}

		a_x.setAxisGridX(space, xs, xRange, yRange, wall_zlength, colData[coordCol[0]]);
		a_x.setXWall(space, wall_xlength, wall_ylength, wall_zlength, wallbackground.areaColor);
		a_y.setAxisGridY(space, ys, xRange, yRange, wall_zlength, colData[coordCol[1]]);
		a_y.setYWall(space, wall_xlength, wall_ylength, wall_zlength, wallbackground.areaColor);
		if (zs != null)
		{
			a_z.setAxisGridZ(space, zs, xRange, yRange, wall_zlength, colData[coordCol[2]]);
			a_z.showTitleTicker = true;
		}
		else
		{
			a_z.setTicker(space, xRange, wall_zlength);
			a_z.showTitleTicker = false;
			((Grid3D)a_z.grid).lineList = null;
		}
		a_z.setZWall(space, wall_xlength, wall_ylength, wall_zlength, wallbackground.areaColor);

		// add a 3D cube for each point
		mData.prepare3DPoint(space, CUBEWIDTH*thickRatio/2);

		prepareLabel();
	}

	/**
	 * Draw the chart. Without the hidden surface the points are drawn under the axes.
	 */
	public void draw(CGraphics cg)
	{
		cg.chart = this;
		if (drawType != 0 || hiddenSurface.treeRoot != null)
		{
			hiddenSurface.draw(cg, space);
		}
		else
		{
			space.transform();
			mData.drawPoint(cg);
			drawAllAxis(cg);
		}
		dataLineSet.drawDataLineList();
		drawLabel(cg);
		mainTitle.draw(cg);
		legend.draw(cg);
		legend2.draw(cg);
	}
}
