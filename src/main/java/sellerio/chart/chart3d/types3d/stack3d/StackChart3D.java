/*
 * Base for stacked 3D charts: picks the dimension columns and the value column, draws the chart
 * layers, and builds secondary 3D lines. The constructor from raw columns chooses mDataMap[0],
 * mDataMap[1] and valueCol from the counts of string, integer and real columns. The constructor
 * from an existing chart remaps its dimensions to fit a stack layout before copying its table.
 * prepare3DLine joins consecutive points of each series with line faces, which subclasses call
 * after laying out coordinates.
 */
package sellerio.chart.chart3d.types3d.stack3d;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.MultiDimData;
import sellerio.chart.Point3D;
import sellerio.chart.chart3d.Chart3D;
import sellerio.chart.chart3d.MultiDimData3D;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;

public abstract class StackChart3D extends Chart3D {

	public StackChart3D(Component pwindow, int kindChart, ColData[] dataarray) {
		this(pwindow, kindChart, dataarray, null);
	}

	public StackChart3D(Component pwindow, int kindChart, ColData[] dataarray, boolean skipColumns[]) {

		super(pwindow, kindChart, dataarray, skipColumns);

		// Without string columns the first two integer columns are the dimensions. The value is
		// the first real column, else the third integer column; with fewer than three numeric
		// columns it falls back to the first integer column.
		if (nstring == 0) {
			if (nint < 2)
				throw notenoughError;
			mDataMap[0] = nintcol[0];
			mDataMap[1] = nintcol[1];

			if (nint + nreal < 3) {
				valueCol = nintcol[0];
			} else {
				valueCol = (nreal > 0) ? nrealcol[0] : nintcol[2];
			}

		} else {
			mDataMap[0] = nstringcol[0];
			// With one string column, that string is dimension 0 and the first integer column is
			// dimension 1. The value is the first real column, else the second integer column, or
			// the first integer column when there is only one numeric column.
			if (nstring == 1) {
				// 두개를 찾아 나서야 한다.
				if (nint < 1)
					throw notenoughError;
				mDataMap[1] = nintcol[0];
				if (nint + nreal < 1)
					throw nonumericError;

				if (nint + nreal < 2) {
					valueCol = (nreal > 0) ? nrealcol[0] : nintcol[0];
				} else {
					valueCol = (nreal > 0) ? nrealcol[0] : nintcol[1];
				}

			} else { // string의 두번째값이 float보다 우선이다.
				mDataMap[1] = nstringcol[1];
				if (nint + nreal < 1)
					throw nonumericError;

				valueCol = (nreal > 0) ? nrealcol[0] : nintcol[0];
			}
		}

		// The column mapping must be complete before makeTable builds the data table and
		// newSurface starts a fresh surface.
		dataDim = 2;
		bvalueCol = true;
		makeTable();
		newSurface();

	}

	public StackChart3D(int chartType, Chart oldChart) {
		super(chartType, oldChart);

		// When no value column was chosen, the old chart's first coordinate column is used as the
		// value.
		if (!bvalueCol) // 값 컬럼이 정해지지 않았을 때
		{
			valueCol = oldChart.coordCol[0];
			bvalueCol = true;
		}

		if (oldChart.dataDim < 3) {
			if (oldChart.dataDim == 2) {
				// A non-stack two-dimensional source swaps its two dimensions and drops every
				// mapped column from index 2 upward.
				if (!stackType(oldChart.is2DChart, oldChart.chartType)) { // oldChart가 stack이 아닌경우
					mDataMap[0] = oldChart.mDataMap[1];
					mDataMap[1] = oldChart.mDataMap[0];
					for (int i = 2; i < nCol; i++) {
						bmDataMap[i] = false;
					}
					dataDim = 2;

				} else {
					// 2D 차트에서 오는 경우에는 순서가 바뀌는 경우가 있다.
					if (!is2DChart && chartType == STACKAREA && oldChart.is2DChart && oldChart.chartType == STACKAREA
							&& bmDataMap[2])
					{
						// Rotates the mapping so that old [a, b, c] becomes [c, a, b].
						int k = mDataMap[2];
						mDataMap[2] = mDataMap[1];
						mDataMap[1] = mDataMap[0];
						mDataMap[0] = k;
					}

					dataDim = bmDataMap[2] ? 3 : 2;
				}

			} else {
				// A source with fewer than two dimensions is forced to two, and the second
				// dimension is picked from a column other than mDataMap[0].
				dataDim = 2;
				bmDataMap[2] = false;
				if (!bmDataMap[1]) { // 새롭게 두번째 값을 찾아서 한다.
					if (nstring == 0) {
						if (nint < 2)
							throw notenoughError;
						mDataMap[1] = (nintcol[0] == mDataMap[0]) ? nintcol[1] : nintcol[0];
						bmDataMap[1] = true;
					} else if (nstring == 1) {
						if (mDataMap[0] != nstringcol[0]) {
							mDataMap[1] = nstringcol[0];
							bmDataMap[1] = true;
						} else { // 0 위치에 있으면 nint가 있어야 한다.
							if (nint == 0) // 숫자가 없으면 데이터를 만들지 못한다.
							{
								throw notenoughError;
							}
							mDataMap[1] = nintcol[0];
							bmDataMap[1] = true;
						}
					} else { // nstring>1
						mDataMap[1] = (mDataMap[0] == nstringcol[0]) ? nstringcol[1] : nstringcol[0];
						bmDataMap[1] = true;
					}
				} else {
					// Pie dimensions are stored in the opposite order, so they are swapped.
					if (oldChart.chartType == PIE) {
						mDataMap[0] = oldChart.mDataMap[1];
						mDataMap[1] = oldChart.mDataMap[0];
					}
				}
			}
		} else {
			dataDim = 3;
		}

		// checkSpecialColumn reads the final mDataMap, so it must follow the remapping and come
		// before copyTable and newSurface.
		checkSpecialColumn(2); // mDataMap[] 정보를 가지고 사용된다.
		copyTable(oldChart);
		newSurface();
	}

	public void draw(CGraphics g) {
		background.draw(g);
		axis[0].drawGrid(g);
		axis[1].drawGrid(g);
		// In combo charts the secondary stacked areas are painted first, so the main areas cover
		// them.
		if (subvalueCol >= 0 && dataDim == 2 && comboType == 1) { // combo chart에 한해서만
			fillStackArea(g, true, mData2);
			if (drawDataBorder) {
				fillStackArea(g, false, mData2);
			}
		}
		mData.drawArea(g);

		// 보조축 Series의 2D Line, 3D Line(Curve3D)은 Chart3d(stackChart)의 dataLineList에
		// 정보가
		// 입력되며 drawDataLineList()에서
		// 선이 만들진다.

		if (showLine || showLine2 || showPoint || showPoint2){
			System.out.println("StackChart3D:  draw");
		}
		// Layers are painted back to front: data lines over areas, then border, axes, labels,
		// title and legends on top.
		dataLineSet.drawDataLineList();
		
		border.draw(g);
		
		axis[0].draw(g);
		axis[1].draw(g);
		if (subvalueCol >= 0){
			axis[3].draw(g);
		}
		
		drawLabel(g);		
		mainTitle.draw(g);
		legend.draw(g);
		legend2.draw(g);
	}

	public void prepare3DLine(Object space1, MultiDimData mdata, int xSize, int blankSize_, boolean div) {

		Space space = (Space) space1;
		Point3D pcp;
		MultiDimData pcp1 = null;

		Vertex v1 = new Vertex();
		Vertex v2 = new Vertex();

		if (dataDim == 2) {

			for (int j = 0; j < mDataLen[1]; j++) {
				pcp1 = mdata.multiData[0].multiData[j];

				// Each series line takes the colour of that series' item in the first category.
				Color pcolor = pcp1.area.areaColor;

				pcp = null; // 같은 선상에 동일한 마크와 line이 있다.
				for (int i = 0; i < mDataLen[0]; i++) {

					pcp1 = mdata.multiData[i].multiData[j];
					// An empty point clears pcp, so the line breaks instead of jumping over the
					// gap.
					if (pcp1.plotData.isEmpty()) {
						pcp = null;
					} else {
						Point3D tpoint = pcp1.point;
						v2.x = tpoint.x;
						v2.y = tpoint.y;
						v2.z = tpoint.z;

						// The face list is created fresh on the later of the two points, replacing
						// any list built before.
						if (pcp != null) {
							// 3D에서는 이전 것도 선을 그을 수가 있다.
							((MultiDimData3D) pcp1).lineFaceList = new Vector<>();
							if (!div)
								space.addLine(((MultiDimData3D) pcp1).lineFaceList, v1, v2, xSize, blankSize_, pcolor, pcp1);
							else
								space.addLine2(((MultiDimData3D) pcp1).lineFaceList, v1, v2, xSize, blankSize_, pcolor, pcp1);
						}

						// v1 keeps the previous point's coordinates for the next segment; v1 and
						// v2 are reused rather than reallocated.
						pcp = tpoint;
						v1.x = pcp.x;
						v1.y = pcp.y;
						v1.z = pcp.z;

					}
				}
			}

		} else {

			for (int i = 0; i < mDataLen[0]; i++) {

				for (int j = 0; j < mDataLen[2]; j++) {
					// In three dimensions each pair of first index i and series j gets its own
					// line, which runs along the middle index k.
					pcp1 = mdata.multiData[i].multiData[0].multiData[j];
					Color pcolor = pcp1.area.areaColor;

					pcp = null; // 같은 선상에 동일한 마크와 line이 있다.
					for (int k = 0; k < mDataLen[1]; k++) {

						pcp1 = mdata.multiData[i].multiData[k].multiData[j];
						if (pcp1.plotData.isEmpty()) {
							pcp = null;
						} else {
							Point3D tpoint = pcp1.point;
							v2.x = tpoint.x;
							v2.y = tpoint.y;
							v2.z = tpoint.z;

							if (pcp != null) {
								// 3D에서는 이전 것도 선을 그을 수가 있다.
								((MultiDimData3D) pcp1).lineFaceList = new Vector<>();
								if (!div)
									space.addLine(((MultiDimData3D) pcp1).lineFaceList, v1, v2, xSize, blankSize_, pcolor, pcp1);
								else
									space.addLine2(((MultiDimData3D) pcp1).lineFaceList, v1, v2, xSize, blankSize_, pcolor, pcp1);
							}

							pcp = tpoint;
							v1.x = pcp.x;
							v1.y = pcp.y;
							v1.z = pcp.z;

						}
					}
				}
			}
		}
	}

}
