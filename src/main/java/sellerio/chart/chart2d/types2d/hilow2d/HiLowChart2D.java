/*
 * Lays out a high-low chart on a pixel rectangle. The constructors choose the columns for the
 * x-axis and for high and low, and set how many index levels the data table has. ComputeCoord then
 * fixes the value scale for the main axis and the optional secondary axis. It walks the
 * categories, giving each cell a horizontal span and its values converted to pixels, and ends by
 * setting the category ticks and grid. HLCOChart2D reuses this layout and draws each cell itself.
 */
package sellerio.chart.chart2d.types2d.hilow2d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.HiLowData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Chart2D;

/** <h3>HiLowChart2D</h3>


The HiLowChart2D class draws high-low charts and is the base of the
other high-low chart types.

<h4>Computation of Chart Parameters</h4>

For chart drawn, linear computations are performed for positioning. 
Each category value is first assigned an equal width along the
horizontal axis, divided equally amongst the values in the same
category.

*/

public class HiLowChart2D extends Chart2D {
	/**
	 * Fraction of a bar's width given to the central strip in HLCOChart2D.drawSym; a 100-pixel bar
	 * gives (int)30/2 = 15 pixels each side of the centre.
	 */
	protected final static double STRIPRATIO = .3;

	/** Used internally and via Java Beans
	 * <BR>
	 * @param colData ColData[], array of column
	 */
	public HiLowChart2D(Component parent, ColData[] colData) {
		this(parent, colData, HILOW);
	}
	public HiLowChart2D(Component parent, ColData[] colData, int type) {
		super(parent, type, colData);
		// With no string column the first integer column becomes the x-axis, so the values need a
		// second numeric column: the first real one, or else the second integer one.
		if (nstring == 0) {		//	x-axis # column
			if (nint == 0) throw Chart.nocategoryError;
			mDataMap[0] = nintcol[0];	//	x-axis index
			if (nint+nreal < 2) throw Chart.nonumericError;
			hilowCol.hi = hilowCol.low = nreal>0 ? nrealcol[0] : nintcol[1];
		}
		else {	//	x-axis string column
			mDataMap[0] = nstringcol[0];	//	x-axis index
			if (nint+nreal < 1) throw Chart.notenoughError;
			hilowCol.hi = hilowCol.low = nreal>0 ? nrealcol[0] : nintcol[0];
		}
		// High and low start out as one column; the value axis and both coordinate slots point at
		// it, and the third slot is unused.
		valueCol = hilowCol.hi;
		coordCol[0] = hilowCol.hi;
		coordCol[1] = hilowCol.low;
		coordCol[2] = -1;
		bcoordCol[0] = bcoordCol[1] = true;
		bcoordCol[2] = false;

		dataDim = 1;
		makeTable();
	}
	// For derived classes
	public HiLowChart2D(Chart src) {
		this(src, HILOW);
	}
	public HiLowChart2D(Chart src, int type) {
		super(type, src);
		// Another high-low chart hands over its column choice intact; from other chart types only
		// unset (-1) columns are filled, from the value column or the source's first two
		// coordinate columns.
		if (src instanceof HiLowChart2D) {
			hilowCol.copy(src.hilowCol);
		} else {
			if (hilowCol.hi == -1)
				hilowCol.hi = bvalueCol ? valueCol : src.coordCol[0];
			if (hilowCol.low == -1)
				hilowCol.low = bvalueCol ? valueCol : src.coordCol[1];
		}

		// A two-level stacked source has its two index levels swapped into this chart's order.
		if (stackType(src.is2DChart, src.chartType) && src.dataDim == 2) {
			mDataMap[0] = src.mDataMap[1];
			mDataMap[1] = src.mDataMap[0];
			dataDim = 2;
		} else
			dataDim = (src.dataDim < 2 && !bmDataMap[1]) ? 1 : 2;		

		checkSpecialColumn(1);
		copyTable(src);
	}
	public void ComputeCoord(CGraphics g, int coord_x1, int coord_x2, int coord_y1, int coord_y2) {
		FontMetrics fm = g.getFontMetrics(a_y.font);
		// Roughly half the number of text lines that fit the plot height; 400 pixels with a
		// 20-pixel font line gives 10.
		int vdec = (int)((coord_y2-coord_y1)/(2.0*(fm.getMaxAscent()+fm.getMaxDescent())));
		StepSize ss, ss2=null;
		boolean bDual;
		bDual = (isSwapAxis && subvalueCol>=0);

		// Joined axes widen both ranges to their union, so the two axes share one scale.
		if (isJoinAxis()) {
			findMinMaxVal();
			findMinMaxVal2();
			//Adjust Ymin2, Ymax2 to be the same as Ymin1 and Ymax1
			if (maxvalue>maxvalue2) maxvalue2 = maxvalue;
			else					maxvalue = maxvalue2;

			if (minvalue<minvalue2) minvalue2 = minvalue;
			else					minvalue = minvalue2;

			ss = new StepSize(a_y, coord_y2, coord_y1, maxvalue, minvalue, vdec, getVdec());
			a_y.setAxisGridY(ss, coord_x1, coord_x1, coord_x2, colData[valueCol], axisThickness);
			ss2 = new StepSize(a_s, coord_y2, coord_y1, maxvalue2, minvalue2, vdec, getSubVdec());
			a_s.setAxisGridY(ss2, coord_x2, coord_x1, coord_x2, colData[subvalueCol], axisThickness);
		} else if (bDual) {
			findMinMaxVal();
			ss = new StepSize(a_y, coord_y2, coord_y1, maxvalue, minvalue, vdec, getVdec());
			a_y.setAxisGridY(ss, coord_x2, coord_x1, coord_x2, colData[valueCol], axisThickness);

			findMinMaxVal2();//fillin minvalue2, maxvalue2
			ss2 = new StepSize(a_s, coord_y2, coord_y1, maxvalue2, minvalue2, vdec, getSubVdec());
			a_s.setAxisGridY(ss2, coord_x1, coord_x1, coord_x2, colData[subvalueCol], axisThickness);
		} else {
			findMinMaxVal();
			ss = new StepSize(a_y, coord_y2, coord_y1, maxvalue, minvalue, vdec, getVdec());
			a_y.setAxisGridY(ss, coord_x1, coord_x1, coord_x2, colData[valueCol], axisThickness);

			if (subvalueCol >=0 ) {
				findMinMaxVal2();
				ss2 = new StepSize(a_s, coord_y2, coord_y1, maxvalue2, minvalue2, vdec, getSubVdec());
				a_s.setAxisGridY(ss2, coord_x2, coord_x1, coord_x2, colData[subvalueCol], axisThickness);
			}
		}

		int size = mDataLen[dataDim-1];
		int[] ix = new int[dataDim];
		Point3D[] axisTick = new Point3D[size];
		if (dataDim == 1) {
			// Each bar is followed by a gap of barwidthRatio times its width, half a gap before
			// the first; 600 pixels, 4 bars and ratio 0.5 give 100-pixel bars at 25..125, 175..275
			// and so on.
			double barwidth = (coord_x2-coord_x1)/((1+barwidthRatio)*size);
			double usewidth = barwidth*barwidthRatio;
			double x = coord_x1+usewidth/2.0;
			double x2;
			HiLowData hiLow;
			for (int i = 0; i < size; i++, x=x2+usewidth) {
				x2 = x+barwidth;
				ix[0] = i;
				// Empty cells get no area but still keep their slot and tick.
				if ((hiLow = (HiLowData)mData.getElement(ix)) != null)
					mData.setAreaCoord((int)x,(int)x2, interpolateHiLow(ss, hiLow),ix);
				if (ss2 != null)
					mData2.setAreaCoord((int)x,(int)x2, ss2.interpolatePixel(mData2.getValue(ix)), ss2.zeroAxis, ix);
				axisTick[i] = new Point3D((int)((x+x2)/2.0), ss.zeroAxis,0);
			}
		} else {
			int sequence_len = mDataLen[0];

			// Each category holds sequence_len adjacent bars plus one gap; 600 pixels, 2
			// categories of 2 bars and ratio 1 give 100-pixel bars and ticks at the group centres
			// 150 and 450.
			double barwidth = (coord_x2-coord_x1)/((barwidthRatio+sequence_len)*size);
			double usewidth = barwidth*barwidthRatio;
			double x = coord_x1+usewidth/2.0;
			double x2, x0 = x+sequence_len*barwidth/2.0;
			double seqwidth = (barwidthRatio+sequence_len)*barwidth;
			HiLowData hiLow;

			for (int i = 0; i < size; i++) {
				ix[1] = i;
				for (int j = 0; j < sequence_len; j++) {
					ix[0] = j;
					x2 = x+barwidth;
					if ((hiLow = (HiLowData)mData.getElement(ix)) != null)
						mData.setAreaCoord((int)x,(int)x2, interpolateHiLow(ss, hiLow),ix);
					if (ss2 != null)
						mData2.setAreaCoord((int)x,(int)x2, ss2.interpolatePixel(mData2.getValue(ix)), ss2.zeroAxis, ix);
					x = x2;
				}
				x += usewidth;
				axisTick[i] = new Point3D((int)(x0+seqwidth*i),ss.zeroAxis,0);
			}
		}

		setAutomatic(ss2!=null);
		int col = mDataMap[dataDim-1];
		a_x.set(coord_x1, ss.zeroAxis, coord_x2, ss.zeroAxis, axisThickness, colData[col].getFieldName(),
				axisTick, ss.zeroAxis == coord_y2, colData[col] );

		// Grid lines sit halfway between adjacent category ticks
		Point3D[] grid = new Point3D[size-1];

		// One grid line between each pair of adjacent ticks, so a single category gets none.
		for (int i = 0; i < grid.length; i++) {
			grid[i] = new Point3D((axisTick[i].x+axisTick[i+1].x)/2,coord_y1,0);
		}
		a_x.grid.set(grid, coord_y1, coord_y2);

		prepareLabel();
		super.ComputeCoord(g, coord_x1, coord_x2, coord_y1, coord_y2);
	}
	public void draw(CGraphics g) {
		draw2D(g,1);
	}

	/**
	 * -Double.MAX_VALUE marks a missing open or close and is passed through unconverted, so
	 * HLCOChart2D.drawSym can still test for it.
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
