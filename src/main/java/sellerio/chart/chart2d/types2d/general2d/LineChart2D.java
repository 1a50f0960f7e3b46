/*
 * Lays out and draws a line chart on Chart2D, choosing columns the same way as the column chart
 * and switching lines on. ComputeCoord scales the axes and then places points through the static
 * LineData, which serves both the secondary and the primary series. The x positions returned for
 * the primary series become the category ticks and the vertical grid lines. draw paints
 * background, grid, border, secondary and then primary series, axes, labels, title and legends in
 * that order, so later items cover earlier ones.
 */
package sellerio.chart.chart2d.types2d.general2d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.MultiDimData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Chart2D;

public class LineChart2D extends Chart2D {

// constructors
	public LineChart2D(Component component,ColData[] colData,boolean[] skipColumns){
		super(component,LINE,colData,skipColumns);
		if(nstring==0) {          //一個もストリング列がない場合
			if(nint==0)    throw nocategoryError;
			mDataMap[0] = nintcol[0];
			if(nint+nreal<2) throw nonumericError;           //２つ以上の数字列が必要だが 一個しかない
			dataDim = 1; 
			valueCol  = (nreal>0)?nrealcol[0]:nintcol[1];
		}else{
			mDataMap[0] = nstringcol[0];
			if(nstring==1)dataDim = 1;
			else{ 
				mDataMap[1] = nstringcol[1];
				dataDim = 2;
			}                                
			if(nint+nreal<1)throw notenoughError;
			valueCol  = (nreal>0)?nrealcol[0]:nintcol[0];
		}
		showLine = true;
		bvalueCol = true;
		makeTable();
	}
	public LineChart2D(Chart c){
		super(LINE,c);
		// A source that is already a LineChart2D keeps the showLine value left by super(LINE,c).
		// Any other source gets lines switched on.
		if(!(c instanceof LineChart2D))showLine = true;
		if(!bvalueCol){
			valueCol = c.coordCol[0];
			bvalueCol = true;
		}
		if(Chart.stackType(c.is2DChart,c.chartType) && c.dataDim==2){
			mDataMap[0] = c.mDataMap[1];
			mDataMap[1] = c.mDataMap[0];
			dataDim = 2;
		}else{
			dataDim = (c.dataDim>=2 || bmDataMap[1])?2:1; 
		}
		checkSpecialColumn(1);
		copyTable(c);
	}

// layout
	public void ComputeCoord(CGraphics g,int left,int right,int upper,int lower){
		FontMetrics fm = g.getFontMetrics(a_y.font); //TODO 主要軸のフォントを使う
		int labelih =(int) (( lower - upper)/(2.0*(fm.getMaxAscent()+fm.getMaxDescent())));
		StepSize stepa_y = null, stepa_y2=null;
		boolean swap = isSwapAxis && (subvalueCol>=0);
		// Both scales get the combined minimum and maximum, so the two series share one scale.
		if(   isJoinAxis()){                    //結合軸表示
			findMinMaxVal();
			findMinMaxVal2();
			if(maxvalue>maxvalue2) maxvalue2 = maxvalue;
			else    maxvalue = maxvalue2;
			if(minvalue<minvalue2) minvalue2 = minvalue;
			else    minvalue = minvalue2;
			stepa_y = new StepSize(a_y,lower,upper,maxvalue,minvalue,labelih,getVdec());
			a_y.setAxisGridY(stepa_y,left,left,right,colData[valueCol],axisThickness);
			stepa_y2 = new StepSize(a_s,lower,upper,maxvalue2,minvalue2,labelih,getSubVdec());
			a_s.setAxisGridY(stepa_y2,right,left,right,colData[subvalueCol],axisThickness);
			// The secondary series is placed on its own scale, and its returned tick positions are
			// discarded.
			LineData(dataDim,left+x_shift,right,stepa_y2,mData2,mDataLen,showOffsetTicker());
		}else if(swap){
			findMinMaxVal();
			stepa_y = new StepSize(a_y,lower,upper,maxvalue,minvalue,labelih,getVdec());
			a_y.setAxisGridY(stepa_y,right,left,right,colData[valueCol],axisThickness);
			findMinMaxVal2();
			stepa_y2 = new StepSize(a_s,lower,upper,maxvalue2,minvalue2,labelih,getSubVdec());
			a_s.setAxisGridY(stepa_y2,left,left,right,colData[subvalueCol],axisThickness);
			LineData(dataDim,left+x_shift,right,stepa_y2,mData2,mDataLen,showOffsetTicker());
		}else{
			findMinMaxVal();                      //主要軸に示すデータの最大・最小値を探す
			stepa_y = new StepSize(a_y,lower,upper,maxvalue,minvalue,labelih,getVdec());
			a_y.setAxisGridY(stepa_y,left,left,right,colData[valueCol],axisThickness);
			if(subvalueCol>=0){
				findMinMaxVal2();
				stepa_y2 = new StepSize(a_s,lower,upper,maxvalue2,minvalue2,labelih,getSubVdec());
				a_s.setAxisGridY(stepa_y2,right,left,right,colData[subvalueCol],axisThickness);
				LineData(dataDim,left+x_shift,right,stepa_y2,mData2,mDataLen,showOffsetTicker());
			}
		}
		int n = mDataLen[dataDim-1];
		// The primary series is placed last, and its point x positions become the category ticks.
		Point3D[] q = LineData(dataDim,left+x_shift,right,stepa_y,mData,mDataLen,showOffsetTicker());
		int col = mDataMap[dataDim-1];
		a_x.set(left,stepa_y.zeroAxis,right,stepa_y.zeroAxis,axisThickness,
				colData[col].getFieldName(),q,stepa_y.zeroAxis==lower,colData[col]);
		// Unlike columns, each grid line goes through a point's x rather than between points.
		Point3D[] qq = new Point3D[n]; 
		for(int k=0;k<qq.length;k++){
			qq[k] = new Point3D(q[k].x,upper,0); 
		}
		a_x.grid.set(qq,upper,lower);
		prepareLabel();
		super.ComputeCoord(g,left,right,upper,lower);
	}
	
	public static Point3D[] LineData(int dataDim,int left,int right,StepSize stepa_y,
		MultiDimData mData,int[] mDataLen,boolean offset){
		int  idx[] = new int[dataDim];
		int n = mDataLen[dataDim-1];
		Point3D[] q = new Point3D[n]; 
		// Without offset, n points spread from left to right with r = (right-left)/(n-1). With
		// offset, each point sits in the middle of its own slot of width (right-left)/n. For
		// example, left 0, right 400 and n=5 give x = 0,100,...,400 plain, or 40,120,...,360 with
		// offset.
		double r  = (right - left)/(n-1.0);
        double x = left;
        if(offset){
        	r = (right-left)/(double)n;
        	x = left + r/2;
        }
		if(dataDim==1){
			for(int k=0;k<n;k++){
				idx[0] = k;
				mData.setPointCoord((int)x,
								 stepa_y.interpolatePixel(mData.getValue(idx)),idx);
				q[k] = new Point3D((int)x,stepa_y.zeroAxis,0);
				x = x+r;
				// With one dimension, every point is flagged automatic.
				mData.multiData[k].point.automatic = true;
			}
		}else{
			// Every series in category k shares the same x, so the points for one category line up
			// vertically.
			for(int k=0;k<n;k++){
				idx[1] = k;
				for(int i=0;i<mDataLen[0];i++){
					idx[0] = i;
					mData.setPointCoord((int)x,stepa_y.interpolatePixel(mData.getValue(idx)),idx);
				}
				q[k] = new Point3D((int)x,stepa_y.zeroAxis,0);
				x = x+r;
			}
			//自動説明ラベルつづける?
			for(int k=0;k<mDataLen[0];k++){
				// With two dimensions, the automatic flag is cleared on the first level and set on
				// each entry nested under it.
				mData.multiData[k].point.automatic = false;
				for(int i=0;i<mDataLen[1];i++){
					mData.multiData[k].multiData[i].point.automatic = true;
				}
			}
		}
		return q;
	}
//graphics
	public void draw(CGraphics g){
		background.draw(g);
		a_x.drawGrid(g);a_y.drawGrid(g);
		border.draw(g);
		if(showLegend2()){
			if(showLine2){
				// With the double-value option on, secondary lines and points are drawn together
				// with the primary data. The secondary axis and legend2 are then skipped further
				// down.
				if(isShowDoubleValueForLine()) mData2.drawLine(g,mData);
				else mData2.drawLine(g);
			}
			if(showPoint2){
				if(isShowDoubleValueForLine()) mData2.drawPoint(g,mData);
				else mData2.drawPoint(g);
			}
		}
		if(showLine)mData.drawLine(g);
		if(showPoint)mData.drawPoint(g);
		dataLineSet.drawDataLineList();
		a_x.draw(g);a_y.draw(g);
		if(showLegend2() && !isShowDoubleValueForLine()){a_s.draw(g);}
		drawLabel(g);
		mainTitle.draw(g);
		legend.draw(g);
		if(!isShowDoubleValueForLine()) legend2.draw(g);
	}
//test
	public boolean notEnoughData(){return (nRow<=1);}
	
}
