/*
 * Lays out a stacked 3D bar chart in model coordinates, with the category axis fixed at 1000 units
 * and the value axis scaled by the screen aspect ratio. ComputeCoord finds the value range, builds
 * a StepSize for the main axis and one for the secondary axis when present, and places every
 * stacked box through mData.setAreaCoord in one of three layouts: grouped (two dimensions), series
 * placed side by side on the category axis, or series spread over the depth axis. It then sets up
 * walls, ticks and grid lines from the category and depth centres it collected. Last it colours
 * the boxes, builds the 3D boxes, secondary lines and labels.
 */
package sellerio.chart.chart3d.types3d.stack3d;

import java.awt.Component;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.Grid3D;

public class StackBarChart3D extends StackChart3D {
	public StackBarChart3D(Component pwindow, ColData dataarray[], boolean skipColumns[]) {
		super(pwindow, STACKBAR, dataarray, skipColumns);
	}

	public StackBarChart3D(Chart oldChart) {
		super(STACKBAR, oldChart);
	}

	/**
	 * 좌표의 크기는 1000이다. 가로, 세로 기준 하나로 한다.
	 */
	public void ComputeCoord(CGraphics g, int xFrom, // 좌표의 시작 위치 미리 계산해서 정해져 있는것임
			int xTo, int yFrom, int yTo) {

		// Once the hidden-surface tree exists, the stored coordinates are reused and only the
		// space is refitted to the new bounds, so data changes need a fresh tree to be laid out
		// again.
		if (hiddenSurface.treeRoot != null) { // 이미 계산된 경우에는 크기만 바꾼다.
			space.resize(xFrom, xTo, yFrom, yTo);
			return;
		}

		// 3D
		int xSize = 2;
		Point3D zTicks[] = null;

		int xStart = xFrom;
		int xEnd = xTo;
		int yStart = yFrom;
		int yEnd = yTo;

		int yStart1 = 0;
		int Xstart = 0;

		float AR_XandY = (float) (xEnd - xStart) / (float) (yEnd - yStart);
		// 0~1고정 값을 사용할필요없는 경우에도 유지 미리 좌표를 비례해서 주어서 정상적인 비율이 나오도록 한다.

		int Ysize = 1000;
		// For an 800 by 400 pixel area, AR_XandY is 2.0 and Xsize becomes 2000 while Ysize stays
		// 1000, so model units keep the screen proportions.
		int Xsize = (int) (Ysize * AR_XandY);
		wall_xlength = Xsize;

		// 눈금 라벨의 최대 개수
		int maxnum = (int) ((xEnd - xStart) / (7.0 * g.getFontMetrics(a_x.font).charWidth('8')));
		findMinMaxSum(); // 최대 최소 값을 구한다.

		if (subvalueCol >= 0)
			findMinMaxVal2();

		// With a joined axis both value ranges become their union, so the main and secondary
		// scales line up.
		if (isJoinAxis()) { // 크기를 같게한다.
			if (maxvalue > maxvalue2) {
				maxvalue2 = maxvalue;
			} else {
				maxvalue = maxvalue2;
			}
			if (minvalue < minvalue2) {
				minvalue2 = minvalue;
			} else {
				minvalue = minvalue2;
			}
		}

		StepSize stepx = new StepSize(a_x, Xsize, Xstart, maxvalue, minvalue, maxnum, getVdec());
		// Pixel position of zero, where every positive and negative stack starts.
		stepx.zeroAxis = stepx.interpolatePixel(0.0); // 0의 위치가 zeroAxis

		// 보조축이 있을시
		StepSize stepx2 = null;
		if (subvalueCol >= 0)
			stepx2 = new StepSize(a_s, Xsize, Xstart, maxvalue2, minvalue2, maxnum, getSubVdec());

		CreateSpace(xStart, xEnd, yStart, yEnd, AR_XandY);

		int ml0 = mDataLen[dataDim - 2];
		int pindex[] = new int[dataDim];
		Point3D controlpoint[] = new Point3D[ml0];

		// There is one gap before each category and one bar slot plus a gap per category; with ml0
		// = 3 this is 1000 / 7, about 142.9 units.
		double blanksize = Ysize / (2.0 * ml0 + 1);
		// Clamps the scale so its range always contains zero.
		if (a_x.getMaxScale() < 0)
			a_x.setMaxScale(0);
		if (a_x.getMinScale() > 0)
			a_x.setMinScale(0);

		if (dataDim == 2) { // Grouped
			int y1 = (int) blanksize;
			int y2 = (int) (blanksize * (1 + xSize));
			wall_zlength = (int) (y2 + blanksize);
			wall_ylength = Ysize;

			int z1 = (y1 + y2) / 2;
			// With blanksize 142.9: y1 = 142, y2 = 428, wall_zlength = 570, z1 = 285 is the depth
			// centre and z2 the half depth, widened as thickRatio shrinks.
			int z2 = (int) ((y2 - y1) / (2.0 * thickRatio));

			double zz1 = blanksize;

			for (int i = 0; i < ml0; i++) {
				pindex[0] = i; // mDataLen[dataDim-2]

				// 양수는 zeroAxis 위로, 음수는 zeroAxis 아래로 따로 쌓는다.
				int xx1, x2 = xx1 = stepx.zeroAxis;
				int x2n = stepx.zeroAxis;
				double val, val2 = 0, val2n = 0;
				double zz2 = zz1 + blanksize;
				int x = (int) ((zz1 + zz2) / 2);
				int x_2 = (int) ((zz2 - zz1) * thickRatio / 2.0); // 색상 기둥 상자의 폭의 1/2

				for (int j = 0; j < mDataLen[1]; j++) {
					pindex[1] = j;

					if ((val = mData.getValue(pindex)) >= 0) {
						val2 += val; // zeroAxis 위로 이동함.
						xx1 = stepx.interpolatePixel(val2);
						mData.setAreaCoord(xx1, x2, x + x_2, x - x_2, z1 + z2, z1 - z2, pindex);
						x2 = xx1;
					} else {
						val2n += val; // zeroAxis 아래로 이동함.
						xx1 = stepx.interpolatePixel(val2n);
						mData.setAreaCoord(xx1, x2n, x + x_2, x - x_2, z1 + z2, z1 - z2, pindex);
						x2n = xx1;
					}

					// Secondary values are not stacked; each one becomes a single point at the bar
					// centre.
					if (stepx2 != null) {
						xx1 = stepx2.interpolatePixel(mData2.getValue(pindex));
						mData2.setPointCoord(xx1, x, z1, pindex);
					}
				}
				// Category centres feed the category ticks and the grid lines between categories.
				controlpoint[i] = new Point3D(0, x, wall_zlength);
				zz1 = zz2 + blanksize;
			}

		} else if (isDrawSeriesOnCategoryAxis()) {
			int ml1 = mDataLen[0];
			// Each category holds ml1 adjacent slots followed by one gap; with ml0 = 2 and ml1 =
			// 3, blanksize is 1000 / 9, about 111.1.
			blanksize = Ysize / (double) (ml0 * (ml1 + 1) + 1);

			int y1 = (int) blanksize;
			int y2 = (int) (blanksize * (1 + xSize));
			wall_zlength = (int) (y2 + blanksize);
			wall_ylength = Ysize;
			int z1 = (y1 + y2) / 2;
			int z2 = (int) ((y2 - y1) / (2.0 * thickRatio));

			double zz1 = blanksize;

			for (int i = 0; i < ml0; i++) {
				pindex[1] = i; // mDataLen[dataDim-2]
				int x = (int) ((zz1 + zz1 + blanksize * ml1) / 2.0);

				for (int i1 = 0; i1 < ml1; i1++) {
					pindex[0] = i1; // 시리얼 위치

					// 양수는 zeroAxis 위로, 음수는 zeroAxis 아래로 따로 쌓는다.
					int xx1, x2 = xx1 = stepx.zeroAxis;
					int x2n = stepx.zeroAxis;
					double val, val2 = 0, val2n = 0;
					double zz2 = zz1 + blanksize;
					int y = (int) ((zz1 + zz2) / 2);
					int y_2 = (int) ((zz2 - zz1) * thickRatio / 2.0); // 색상 기둥 상자의 폭의 1/2

					for (int j = 0; j < mDataLen[2]; j++) {
						pindex[2] = j;
						if ((val = mData.getValue(pindex)) >= 0) {
							val2 += val; // zeroAxis 위로 이동함.
							xx1 = stepx.interpolatePixel(val2);
							mData.setAreaCoord(xx1, x2, y + y_2, y - y_2, z1 + z2, z1 - z2, pindex);
							x2 = xx1;
						} else {
							val2n += val; // zeroAxis 아래로 이동함.
							xx1 = stepx.interpolatePixel(val2n);
							mData.setAreaCoord(xx1, x2n, y + y_2, y - y_2, z1 + z2, z1 - z2, pindex);
							x2n = xx1;
						}

						if (stepx2 != null) {
							xx1 = stepx2.interpolatePixel(mData2.getValue(pindex));
							mData2.setPointCoord(xx1, y, z1, pindex);
						}
					}

					// No gap is added here, so the series bars of one category touch; the gap is
					// added once after the inner loop.
					zz1 = zz2;
				} // inside for

				controlpoint[i] = new Point3D(0, x, wall_zlength);
				zz1 += blanksize;
			}

		} else // Stacked3D
		{
			int ml1 = mDataLen[0];
			zTicks = new Point3D[ml1];

			double zCount = ml1 * (xSize + 1) + 1;
			// The depth is kept when it fits in Ysize. Otherwise it is fixed at 1000 and the width
			// shrinks: with ml0 = 3 and ml1 = 3, zCount = 10 and the depth would be 1428, so
			// blanksize becomes 100 and wall_ylength becomes 700.
			if ((wall_zlength = (int) (blanksize * zCount)) < Ysize) { // Zsize가 Ysize보다 작으면
				wall_ylength = Ysize; // 고정되고

			} else { // Zsize가 크면
				blanksize = Ysize / zCount;
				wall_zlength = Ysize;
				wall_ylength = (int) (blanksize * (2 * ml0 + 1));

			}

			double zz1 = yStart1 + blanksize;
			double zz3 = blanksize * xSize;

			for (int i = 0; i < ml0; i++) {
				pindex[1] = i; // mDataLen[dataDim-2]
				double xx1 = blanksize;
				double zz2 = zz1 + blanksize;
				int z1 = (int) ((zz1 + zz2) / 2.0);
				int z2 = (int) ((zz2 - zz1) * thickRatio / 2.0);

				for (int i1 = 0; i1 < ml1; i1++) {
					pindex[0] = i1; // 시리얼 위치
					double xx2 = xx1 + zz3;
					// 양수는 zeroAxis 위로, 음수는 zeroAxis 아래로 따로 쌓는다.
					double val, val2 = 0, val2n = 0;
					int xx1t;
					int x = xx1t = stepx.zeroAxis;
					int xn = stepx.zeroAxis;
					int y1 = (int) ((xx1 + xx2) / 2.0);
					int y2 = (int) ((xx2 - xx1) / (2.0 * thickRatio));

					for (int j = 0; j < mDataLen[2]; j++) {
						pindex[2] = j;
						if ((val = mData.getValue(pindex)) >= 0) {
							val2 += val; // zeroAxis 위로 이동함.
							xx1t = stepx.interpolatePixel(val2);
							mData.setAreaCoord(xx1t, x, z1 + z2, z1 - z2, y1 + y2, y1 - y2, pindex);
							x = xx1t;
						} else {
							val2n += val; // zeroAxis 아래로 이동함.
							xx1t = stepx.interpolatePixel(val2n);
							mData.setAreaCoord(xx1t, xn, z1 + z2, z1 - z2, y1 + y2, y1 - y2, pindex);
							xn = xx1t;
						}

						if (stepx2 != null) {
							xx1t = stepx2.interpolatePixel(mData2.getValue(pindex));
							mData2.setPointCoord(xx1t, z1, y1, pindex);
						}
					}
					// Depth slots are the same for every category, so the series ticks are
					// recorded only on the first pass.
					if (i == 0) {
						zTicks[i1] = new Point3D(Xsize, 0, (int) ((xx1 + xx2) / 2.0));
					}
					xx1 = xx2 + blanksize;

				}
				controlpoint[i] = new Point3D(0, z1, wall_zlength);
				zz1 = zz2 + blanksize;
			}
		}
		// Draw Wall

		a_x.setAxisGridX(space, stepx, Xsize, wall_ylength, wall_zlength, colData[valueCol]);
		a_x.setXWall(space, Xsize, wall_ylength, wall_zlength, wallbackground.areaColor);

		if (subvalueCol >= 0) {
			a_s.setAxisGridX(space, stepx2, Xsize, wall_ylength, wall_zlength, colData[subvalueCol], wall_ylength, 0);
			a_s.setSWall(space, Xsize, wall_ylength, wall_zlength, wallbackground.areaColor);

		}
		a_z.setZWall(space, Xsize, wall_ylength, wall_zlength, wallbackground.areaColor);

		// category axis
		int cate_index = mDataMap[dataDim - 2];
		a_y.setTicker(space, colData[cate_index].getFieldName(), controlpoint, false, colData[cate_index]);
		a_y.setYWall(space, Xsize, wall_ylength, wall_zlength, wallbackground.areaColor);

		// Grid lines sit midway between neighbouring category centres, for example 214 and 500
		// give 357, so there is one line fewer than there are categories.
		Point3D controlpoint2[] = new Point3D[controlpoint.length - 1];
		for (int i = 0; i < controlpoint2.length; i++) {
			controlpoint2[i] = new Point3D(Xstart, (controlpoint[i].y + controlpoint[i + 1].y) / 2, 0);
		}
		a_y.grid.set(space, controlpoint2, Xsize, wall_zlength);

		// Only the depth layout gets a labelled series axis; the other layouts show no depth ticks
		// and have their depth grid lines cleared.
		if (dataDim == 3 && !isDrawSeriesOnCategoryAxis()) {
			a_z.setTicker(space, colData[mDataMap[0]].getFieldName(), zTicks, true, colData[mDataMap[0]]);
			a_z.showTitleTicker = true;

			Point3D zTicks2[] = new Point3D[zTicks.length - 1];
			for (int i = 0; i < zTicks2.length; i++) {
				zTicks2[i] = new Point3D(0, 0, (zTicks[i].z + zTicks[i + 1].z) / 2);
			}
			a_z.grid.set(space, zTicks2, Xsize, wall_ylength);
		} else {
			a_z.setTicker(space, Xsize, wall_zlength);
			a_z.showTitleTicker = false;

			Grid3D tickgrid = (Grid3D) (a_z.grid);
			tickgrid.lineList = null;

		}

		// 각각의 계산된 크기에 색상을 정해준다.
		syncColor();
		// 3D Region
		mData.prepare3DBox(space);
		if (subvalueCol >= 0) {
			prepare3DLine(space, mData2, (int) (blanksize * thickRatio), (int) (30.0 * thickRatio), true);
		}
		prepareLabel(); // DataLabel이 위치를 결정함

	}

	/**
	 * Replaces the inherited 2D-style draw with the 3D drawing routine.
	 */
	public void draw(CGraphics g) {
		draw3D(g, 1);
	}

}
