/*
 * Lays out a 100% stacked column chart, where each stacked value is drawn as its share of its
 * column's total on a fixed 0-100 scale. ComputeCoord sets that scale and an optional secondary
 * scale. For each column it sums the absolute values in one pass, then stacks the segments in a
 * second pass, storing each segment's pixel span and percentage in the data table. Last it sets
 * the category axis and grid.
 */
package sellerio.chart.chart2d.types2d.stack2d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;

/** <h3>PercentColChart2D</h3>

The PercentColChart2D class draws a percentage column chart with one
or more stacked values for each category.

<h4>Computation of Chart Parameters</h4>

For chart drawn, linear computations are performed for positioning. 
Each category value is first assigned an equal width along the
horizontal axis, and the stacked values in each column are scaled to
their share of the column total.

*/

public class PercentColChart2D extends StackChart2D {
	public PercentColChart2D(Component parent, ColData[] colData) {
		super(parent, PERCENTCOL, colData);
	}
	public PercentColChart2D(Chart c) {
		super(PERCENTCOL, c);
	}
	public void ComputeCoord(CGraphics g, int coord_x1, int coord_x2, int coord_y1, int coord_y2) {
		// The range is fixed at 0..100 percent whatever the data holds, and the stack base is the
		// pixel for 0.
		maxvalue = 100;
		minvalue = 0;
		FontMetrics fm = g.getFontMetrics(a_y.font);
		int vdec = (int)((coord_y2-coord_y1)/(2.0*(fm.getMaxAscent()+fm.getMaxDescent())));
		StepSize ss, ss2=null;
		boolean bDual = isSwapAxis && subvalueCol >= 0;
		// Swapped axes put the primary scale at the right edge and the secondary at the left.
		if (bDual) {
			ss = new StepSize(a_y, coord_y2, coord_y1, maxvalue, minvalue, vdec, getCoorddec(nCol));
			ss.zeroAxis = ss.interpolatePixel(0);
			a_y.setAxisGridY(ss, coord_x2, coord_x1, coord_x2, colData[nCol], axisThickness);
			findMinMaxVal2();
			ss2 = new StepSize(a_s, coord_y2, coord_y1, maxvalue2, minvalue2, vdec, getSubVdec());
			a_s.setAxisGridY(ss2, coord_x1, coord_x1, coord_x2, colData[subvalueCol], axisThickness);
		} else {
			ss = new StepSize(a_y, coord_y2, coord_y1, maxvalue, minvalue, vdec, getCoorddec(nCol));
			ss.zeroAxis = ss.interpolatePixel(0);
			a_y.setAxisGridY(ss, coord_x1, coord_x1, coord_x2, colData[nCol], axisThickness);
			if (subvalueCol>=0) {
				findMinMaxVal2();
				ss2 = new StepSize(a_s, coord_y2, coord_y1, maxvalue2, minvalue2, vdec, getSubVdec());
				a_s.setAxisGridY(ss2, coord_x2, coord_x1, coord_x2, colData[subvalueCol], axisThickness);
			}
		}
		int size = mDataLen[dataDim-2];
		int[] ix = new int[dataDim];
		Point3D[] axisTick = new Point3D[size];
		if (dataDim == 2) {
			// Bars and gaps are equally wide: 4 columns on 400 pixels give 50-pixel bars at
			// 25..75, 125..175 and so on.
			double barwidth = (coord_x2-coord_x1)/(2.0*size);
			int curval;
			double val;
			double x = coord_x1+barwidth/2.0;
			double x2, total;
			double cumval;
			for (int i = 0; i < size; i++, x=x2+barwidth) {
				x2 = x+barwidth;
				ix[0] = i;
				// Do some cumulative sums to get the % 
				total = 0;
				cumval = 0;
				curval = ss.zeroAxis;
				for (int j = 0; j < mDataLen[1]; j++) {
					ix[1] = j;
					// Negative values count by their magnitude, so stacks only grow upwards.
					if ((val = mData.getValue(ix)) < 0) val = -val;
					total += val;
				}
				int xh = (int)((x+x2)/2.0);
				// OK now plot
				for (int j = 0; j < mDataLen[1]; j++) {
					ix[1] = j;
					if ((val = mData.getValue(ix)) < 0) val = -val;
					cumval += val;
					// Each segment runs from the previous top to the running percentage; values
					// 30, -10 and 60 give a total of 100, segments 0-30, 30-40 and 40-100, and
					// stored percentages 30, 10 and 60; a zero total puts every segment at the
					// base with 0%.
					int tempVal = ss.interpolatePixel(total != 0? cumval*100/total : 0);
					mData.setPercentage(ix, (float)(total != 0? val*100/total : 0));
					mData.setAreaCoord((int)x, (int)x2, tempVal, curval, ix);
					if (ss2 != null)
						mData2.setPointCoord(xh, ss2.interpolatePixel(mData2.getValue(ix)), ix);
					curval = tempVal;
				}
				if (ss2 != null) {
					mData2.multiData[i].point.automatic = true;
				}

				axisTick[i] = new Point3D(xh, ss.zeroAxis,0);
			}
		} else {
			int sequence_len = mDataLen[0];

			// One bar width of gap follows each group of sequence_len bars, and x0 is the centre
			// of the first group; 2 categories of 3 bars on 800 pixels give 100-pixel bars and
			// ticks at 200 and 600.
			double barwidth = (coord_x2-coord_x1)/((double)size*(sequence_len+1));
			double x = coord_x1+barwidth/2.0;
			double x2;
			double x0 = coord_x1+barwidth*(sequence_len+1)/2.0;

			double seqwidth = (sequence_len+1)*barwidth;

			for (int i = 0; i < size; i++, x=x+barwidth) {
				ix[1] = i;
				for (int j = 0; j < sequence_len; j++, x = x2) {
					ix[0] = j;
					x2 = x + barwidth;
					//% 3d, so have to recompute total and stuff per point
					// Reset counters for the 3rd dimension
					int curval = ss.zeroAxis;
					double total = 0;
					double cumval = 0;
					double val;
					int xh = (int)(x+x2)/2;
					for (int k = 0; k < mDataLen[2]; k++) {
						ix[2] = k;
						if ((val = mData.getValue(ix)) < 0) val = -val;
						total += val;
					}
					// OK now plot
					for (int k = 0; k < mDataLen[2]; k++) {
						ix[2] = k;
						if ((val = mData.getValue(ix)) < 0) val = -val;
						cumval += val;
						mData.setPercentage(ix, (float)(total != 0? val*100/total : 0));
						int tempVal = ss.interpolatePixel(total != 0? cumval*100/total : 0);
						mData.setAreaCoord((int)x, (int)x2, tempVal, curval, ix);
						if (ss2 != null) {
							mData2.setPointCoord(xh, ss2.interpolatePixel(mData2.getValue(ix)), ix);
						}
						curval = tempVal;

					}// for each data value
				}
				axisTick[i] = new Point3D((int)(x0+seqwidth*i),ss.zeroAxis,0);
			}
		}
		// The category axis takes its column from the level just above the stacked one.
		int col = mDataMap[dataDim-2];
		a_x.set(coord_x1, ss.zeroAxis, coord_x2, ss.zeroAxis, axisThickness, colData[col].getFieldName(),
				axisTick, ss.zeroAxis == coord_y2, colData[col]);
		Point3D[] grid = new Point3D[size-1];
		for (int i = 0; i < grid.length; i++)
			grid[i] = new Point3D((axisTick[i].x+axisTick[i+1].x)/2,coord_y1,0);
		a_x.grid.set(grid, coord_y1, coord_y2);
		syncColor();
		prepareLabel();
		super.ComputeCoord(g, coord_x1, coord_x2, coord_y1, coord_y2);
	}
}
