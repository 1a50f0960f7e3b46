/*
 * Lays out a stacked 3D column chart in a virtual 3D space whose height is fixed at 1000 units and
 * whose width follows the display's aspect ratio. ComputeCoord walks the data cube and gives each
 * value a box through mData.setAreaCoord. Positive values of a column stack upward from the zero
 * axis and negative values stack downward. An optional second value series gets point coordinates
 * on its own scale. It then builds the walls, tickers and grid lines of the axes and prepares
 * boxes, lines and labels, which draw renders through draw3D.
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

public class StackColChart3D extends StackChart3D {
	public StackColChart3D(Component compo, ColData[] colData, boolean[] skipColumns) {
		super(compo, STACKCOL, colData, skipColumns);
	}

	public StackColChart3D(Chart chart) {
		super(STACKCOL, chart);
	}

	@Override
	public void ComputeCoord(CGraphics g, int leftx, int rightx, int topy,
			int bottomy) {

		// depth of a column, in units of the bar spacing
		int colDepth = 2;

		// Once hiddenSurface has a tree root, the method only resizes space to the new bounds and
		// returns, keeping the coordinates it already has.
		if (hiddenSurface.treeRoot != null) {
			space.resize(leftx, rightx, topy, bottomy);
			return;
		}

		// Pulling the max scale up to at least 0 and the min scale down to at most 0 keeps 0 on
		// the value axis, so ss.zeroAxis, the base of every stack, lies inside the axis range.
		if (a_y.getMaxScale() < 0) {
			a_y.setMaxScale(0);
		}
		if (a_y.getMinScale() > 0) {
			a_y.setMinScale(0);
		}

		Point3D[] categoryPoint = null;// for xy(3d) graph
		int dispWidth = rightx - leftx;
		int dispHeight = bottomy - topy;
		int zeroLocation = 0;

		// For example, an 800x400 display gives tilt 2, so with zheight 1000 the x extent zwidth
		// is 2000.
		float tilt = (float) dispWidth / dispHeight;
		int zheight = 1000;
		wall_ylength = zheight;
		int zwidth = (int) (zheight * tilt);

		FontMetrics fm = g.getFontMetrics(a_y.font);
		// Allows one tick label per three label heights of display, e.g. height 400 with ascent
		// plus descent 16 gives 400/48 = 8 hints.
		int hints = (int) (dispHeight / (3.0 * (fm.getMaxAscent() + fm
				.getMaxDescent())));

		findMinMaxSum();
		if (subvalueCol >= 0) {
			findMinMaxVal2();
		}

		// With a joined axis, both value ranges widen to their union so the main and sub scales
		// line up.
		if (isJoinAxis()) {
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

		StepSize ss = new StepSize(a_y, zheight, zeroLocation, maxvalue,
				minvalue, hints, getVdec());
		ss.zeroAxis = ss.interpolatePixel(0);

		StepSize ssForSub = null;
		if (subvalueCol >= 0)
			ssForSub = new StepSize(a_s, zheight, zeroLocation, maxvalue2,
					minvalue2, hints, getSubVdec());

		CreateSpace(leftx, rightx, topy, bottomy, tilt);

		int sColCount = mDataLen[dataDim - 2], i;
		int coord[] = new int[dataDim];
		Point3D[] seriesPoint = new Point3D[sColCount];

		int xCurSegWall, endloc, top, bottom;
		int xCur2, zdepth, thesp, pointwd, zpos;
		int nv;
		double v, sp, sm;
		// Splits zwidth into 2*sColCount+1 slots, a column slot and a gap per series plus a
		// leading gap, e.g. 2000 with 3 series gives about 285.7.
		double xdis = zwidth / (2. * sColCount + 1);

		if (dataDim == 2) {
			thesp = (int) xdis;// 两段之间间隔
			// A column is 1+colDepth = 3 slots deep, and the z wall adds one more slot, e.g. xdis
			// 100 gives pointwd 300 and wall_zlength 400.
			pointwd = (int) (xdis * (1 + colDepth));
			double xCur = xdis;

			wall_xlength = zwidth;
			wall_zlength = (int) (pointwd + xdis);

			for (i = 0; i < sColCount; i++) {
				coord[0] = i;
				sm = 0;
				sp = 0;
				top = bottom = ss.zeroAxis;
				double xNext = xCur + xdis;
				xCur2 = (int) ((xCur + xNext) / 2);
				// The column spans xCur2 plus or minus this half-width, which is half a slot
				// scaled by thickRatio.
				xCurSegWall = (int) ((xNext - xCur) * thickRatio / 2);
				for (int j = 0; j < mDataLen[1]; j++) {
					coord[1] = j;
					// The box is centred in z between thesp and pointwd, e.g. 100 and 300 give
					// zpos 200 and a half-depth of 100/thickRatio.
					zpos = (thesp + pointwd) / 2;
					zdepth = (int) ((pointwd - thesp) / (2.0 * thickRatio));
					// Positive values sum into sp and stack up from top, negatives sum into sm and
					// stack down from bottom, so values 5, -2, 3 give segments 0 to 5, 0 to -2 and
					// 5 to 8.
					if ((v = mData.getValue(coord)) >= 0) {
						sp += v;
						endloc = ss.interpolatePixel(sp);
						mData.setAreaCoord(xCur2 - xCurSegWall, xCur2
								+ xCurSegWall, endloc, top, zpos - zdepth,
								zpos + zdepth, coord);
						top = endloc;
					} else {
						sm += v;
						endloc = ss.interpolatePixel(sm);
						mData.setAreaCoord(xCur2 - xCurSegWall, xCur2
								+ xCurSegWall, endloc, bottom, zpos
								- zdepth, zpos + zdepth, coord);
						bottom = endloc;
					}
					if (ssForSub != null) {
						nv = ssForSub.interpolatePixel(mData2.getValue(coord));
						mData2.setPointCoord(xCur2, nv, zpos, coord);
					}
				}
				seriesPoint[i] = new Point3D(xCur2, 0, wall_zlength);
				// Skips one slot for the column and one for the gap.
				xCur = xNext + xdis;
			}
		} else {
			// Each series becomes a group of cColCount touching columns along x, so x holds
			// sColCount*(cColCount+1)+1 slots, e.g. 2 series of 3 categories give 9.
			if (isDrawSeriesOnCategoryAxis()) {
				int cColCount = mDataLen[0];
				xdis = zwidth / ((double) sColCount * (cColCount + 1) + 1);

				thesp = (int) xdis;// 两段之间间隔
				pointwd = (int) (xdis * (1 + colDepth));
				double xCur = xdis;

				wall_xlength = zwidth;
				wall_zlength = (int) (pointwd + xdis);

				for (i = 0; i < sColCount; i++) {
					coord[1] = i;

					// Middle of this series' group, used as its tick position.
					int seriesCenter = (int) ((xCur + xCur + xdis * cColCount) / 2);
					for (int j = 0; j < cColCount; j++) {
						coord[0] = j;

						sm = 0;
						sp = 0;
						top = bottom = ss.zeroAxis;
						double xNext = xCur + xdis;
						xCur2 = (int) ((xCur + xNext) / 2);
						xCurSegWall = (int) ((xNext - xCur) * thickRatio / 2);
						for (int k = 0; k < mDataLen[2]; k++) {
							coord[2] = k;
							zpos = (thesp + pointwd) / 2;
							zdepth = (int) ((pointwd - thesp) / (2.0 * thickRatio));
							if ((v = mData.getValue(coord)) >= 0) {
								sp += v;
								endloc = ss.interpolatePixel(sp);
								mData.setAreaCoord(xCur2 - xCurSegWall, xCur2
										+ xCurSegWall, endloc, top, zpos
										- zdepth, zpos + zdepth, coord);
								top = endloc;
							} else {
								sm += v;
								endloc = ss.interpolatePixel(sm);
								mData.setAreaCoord(xCur2 - xCurSegWall, xCur2
										+ xCurSegWall, endloc, bottom, zpos
										- zdepth, zpos + zdepth, coord);
								bottom = endloc;
							}
							if (ssForSub != null) {
								nv = ssForSub
										.interpolatePixel(mData2.getValue(coord));
								mData2.setPointCoord(xCur2, nv, zpos, coord);
							}
						}
						xCur = xNext;
					}
					seriesPoint[i] = new Point3D(seriesCenter, 0, wall_zlength);
					xCur += xdis;
				}
			} else {
				// Here categories run along z and series along x, and each category takes colDepth
				// slots plus a gap, giving cColCount*3+1 slots of depth.
				int cColCount = mDataLen[0];
				categoryPoint = new Point3D[cColCount];
				double zcols = cColCount * (1 + colDepth) + 1;
				int ww = (int) (xdis * zcols);
				// If the depth needs zwidth or more, xdis shrinks so the depth fits exactly and
				// the x wall shortens. E.g. xdis 285.7 and 3 categories give ww 2857, so xdis
				// becomes 200, the z wall 2000 and the x wall 200*7 = 1400.
				if (ww < zwidth) {// 够数据部分用
					wall_zlength = ww;
					wall_xlength = zwidth;
				} else {
					xdis = zwidth / zcols;
					wall_zlength = zwidth;
					wall_xlength = (int) (xdis * (1 + sColCount + sColCount));
				}

				double xCur = xdis;
				double colWidth = xdis * colDepth;
				for (i = 0; i < sColCount; i++) {
					double xNext = xCur + xdis;
					coord[1] = i;

					double xoffset = xdis;
					xCur2 = (int) ((xCur + xNext) / 2);
					xCurSegWall = (int) ((xNext - xCur) * thickRatio / 2);
					for (int j = 0; j < cColCount; j++) {
						coord[0] = j;
						double zNext = xoffset + colWidth;
						bottom = top = ss.zeroAxis;
						sm = 0;
						sp = 0;
						zpos = (int) ((xoffset + zNext) / 2);
						zdepth = (int) ((zNext - xoffset) / (2.0 * thickRatio));
						for (int k = 0; k < mDataLen[2]; k++) {
							coord[2] = k;

							if ((v = mData.getValue(coord)) >= 0) {
								sp += v;
								endloc = ss.interpolatePixel(sp);
								mData.setAreaCoord(xCur2 - xCurSegWall, xCur2
										+ xCurSegWall, endloc, top, zpos
										- zdepth, zpos + zdepth, coord);
								top = endloc;
							} else {
								sm += v;
								endloc = ss.interpolatePixel(sm);
								mData.setAreaCoord(xCur2 - xCurSegWall, xCur2
										+ xCurSegWall, endloc, bottom,
										zpos - zdepth, zpos + zdepth, coord);
								bottom = endloc;
							}
							if (ssForSub != null) {
								nv = ssForSub
										.interpolatePixel(mData2.getValue(coord));
								mData2.setPointCoord(xCur2, nv, zpos, coord);
							}
						}

						// Category z positions are the same for every series, so tick points are
						// taken only on the first pass, placed at the far x wall.
						if (i == 0) {
							categoryPoint[j] = new Point3D(wall_xlength, 0,
									zpos);
						}

						xoffset = zNext + xdis;
					}
					seriesPoint[i] = new Point3D(xCur2, 0, wall_zlength);
					xCur = xNext + xdis;
				}
			}
		}

		// Walls and grids come after the loops because they need the final wall lengths.
		a_y.setAxisGridY(space, ss, wall_xlength, zheight, wall_zlength,
				colData[valueCol]);
		if (subvalueCol >= 0) {
			a_s.setAxisGridY(space, ssForSub, wall_xlength, zheight,
					wall_zlength, colData[subvalueCol], wall_xlength, 0);
			a_s.setSWall(space, wall_xlength, zheight, wall_zlength,
					wallbackground.areaColor);
		}

		a_y.setYWall(space, wall_xlength, zheight, wall_zlength,
				wallbackground.areaColor);
		a_z.setZWall(space, wall_xlength, zheight, wall_zlength,
				wallbackground.areaColor);
		a_x.setXWall(space, wall_xlength, zheight, wall_zlength,
				wallbackground.areaColor);

		int s2col = mDataMap[dataDim - 2];
		a_x.setTicker(space, colData[s2col].getFieldName(), seriesPoint,
				false, colData[s2col]);
		// A vertical separator goes halfway between each pair of neighbouring series ticks, so n
		// series give n-1 lines.
		Point3D[] pp = new Point3D[sColCount - 1];
		for (i = 0; i < pp.length; i++) {
			pp[i] = new Point3D((seriesPoint[i].x + seriesPoint[i + 1].x) / 2,
					0, 0);
		}
		a_x.grid.set(space, pp, zheight, wall_zlength);// 做纵向的分隔线

		// Category ticks and separators go on z only in the layout where categories run along z.
		// Otherwise the z ticker has no title and its grid lines are cleared.
		if (dataDim == 3 && !isDrawSeriesOnCategoryAxis()) {
			a_z.setTicker(space, colData[mDataMap[0]].getFieldName(),
					categoryPoint, true, colData[mDataMap[0]]);
			a_z.showTitleTicker = true;
			Point3D[] p2 = new Point3D[categoryPoint.length - 1];
			for (i = 0; i < p2.length; i++) {
				p2[i] = new Point3D(0, 0, (categoryPoint[i].z + categoryPoint[i + 1].z) / 2);
			}
			a_z.grid.set(this.space, p2, wall_xlength, wall_ylength);
		} else {
			a_z.setTicker(space, wall_xlength, wall_zlength);
			a_z.showTitleTicker = false;
			((Grid3D) a_z.grid).lineList = null;
		}

		this.syncColor();
		mData.prepare3DBox(space);
		if (subvalueCol >= 0) {
			// The sub-series line width follows one slot scaled by thickRatio.
			this.prepare3DLine(space, mData2, (int) (xdis * thickRatio),// 直线的宽度
					(int) (30.0 * thickRatio),// 两边直线的间隔
					false);
		}
		this.prepareLabel();
	}

	public void draw(CGraphics g) {
		draw3D(g, 1);
	}
}
