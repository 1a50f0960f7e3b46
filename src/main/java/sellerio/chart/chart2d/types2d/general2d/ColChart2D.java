/*
 * Lays out and draws a column chart on top of Chart2D. Each constructor picks the category column
 * or columns and the value column, either from the column type counts or from another chart, and
 * then builds or copies the data table. ComputeCoord first scales the primary vertical axis and,
 * when a secondary value column exists, the secondary one. It then gives each bar its horizontal
 * span and height, puts secondary points at bar centres, and sets category ticks and the grid
 * lines between them before the superclass layout runs.
 */
package sellerio.chart.chart2d.types2d.general2d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Chart2D;

public class ColChart2D extends Chart2D {

// constructors
	public ColChart2D(Component component,ColData[] colData,boolean[] skipColumns){
		super(component,COL,colData,skipColumns);
		// With no string column, the first integer column becomes the category. So a second
		// numeric column must exist for the values: the first real column, or else the second
		// integer column.
		if(nstring==0) {          //一個もストリング列がない場合
			if(nint==0)    throw nocategoryError;
			mDataMap[0] = nintcol[0];
			if(nint+nreal<2) throw nonumericError;           //２つ以上の数字列が必要だが 一個しかない
			dataDim = 1; 
			valueCol  = (nreal>0)?nrealcol[0]:nintcol[1];
		}else{
			mDataMap[0] = nstringcol[0];
			// Two string columns give two-level data, and mDataMap[1] then labels the x axis.
			// String columns after the second are not mapped.
			if(nstring==1)dataDim = 1;
			else{ 
				mDataMap[1] = nstringcol[1];
				dataDim = 2;
			}                                
			if(nint+nreal<1)throw notenoughError;
			valueCol  = (nreal>0)?nrealcol[0]:nintcol[0];
		}
		bvalueCol = true;
		makeTable();
	}
	public ColChart2D(Chart c){
		super(COL,c);
		if(!bvalueCol){
			valueCol = c.coordCol[0];
			bvalueCol = true;
		}
		// For a stacked source chart with two dimensions, the two category maps trade places, so
		// its inner level becomes the outer one here.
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

	public void ComputeCoord(CGraphics g,int left,int right,int upper,int lower){
		FontMetrics fm = g.getFontMetrics(a_y.font); //TODO use font of major axis. 
		// labelih is the preferred number of labels, half the count of text lines that fit in the
		// plot height. For example, 300 px with ascent plus descent of 15 gives 300/30 = 10.
		int labelih = (int)((lower-upper)/(2.0*(fm.getMaxAscent()+fm.getMaxDescent())));	//preferrednumber of labels
		StepSize stepa_y = null,stepa_y2=null;
		boolean swap = isSwapAxis && (subvalueCol>=0);
		// Joined axes take the wider of the two ranges on both scales, so primary and secondary
		// values share one scale.
		if(isJoinAxis()){                     //結合軸表示
			findMinMaxVal();
			findMinMaxVal2();
			if(maxvalue>maxvalue2) maxvalue2 = maxvalue;
			else  maxvalue = maxvalue2;
			if(minvalue<minvalue2) minvalue2 = minvalue;
			else  minvalue = minvalue2;
			stepa_y = new StepSize(a_y,lower,upper,maxvalue,minvalue,labelih,getVdec());
			a_y.setAxisGridY(stepa_y,left,left,right,colData[valueCol],axisThickness);
			stepa_y2 = new StepSize(a_s,lower,upper,maxvalue2,minvalue2,labelih,getSubVdec());
			a_s.setAxisGridY(stepa_y2,right,left,right,colData[subvalueCol],axisThickness);
		}else if(swap){
			findMinMaxVal();
			stepa_y = new StepSize(a_y,lower,upper,maxvalue,minvalue,labelih,getVdec());
			a_y.setAxisGridY(stepa_y,right,left,right,colData[valueCol],axisThickness);
			findMinMaxVal2();
			stepa_y2 = new StepSize(a_s,lower,upper,maxvalue2,minvalue2,labelih,getSubVdec());
			a_s.setAxisGridY(stepa_y2,left,left,right,colData[subvalueCol],axisThickness);
		}else{
			findMinMaxVal();
			stepa_y = new StepSize(a_y,lower,upper,maxvalue,minvalue,labelih,getVdec());
			a_y.setAxisGridY(stepa_y,left,left,right,colData[valueCol],axisThickness);
			if(subvalueCol>=0){
				findMinMaxVal2();
				stepa_y2 = new StepSize(a_s,lower,upper,maxvalue2,minvalue2,labelih,getSubVdec());
				a_s.setAxisGridY(stepa_y2,right,left,right,colData[subvalueCol],axisThickness);
			}
		}
		int n = mDataLen[dataDim-1];
		int  idx[] = new int[dataDim];
		Point3D[] q = new Point3D[n];
		if(dataDim==1){
			// Each bar takes width r, and the gap r1 = r*barwidthRatio sits between bars, with
			// half a gap at each end. For example, width 600, n=5 and ratio 0.2 give r=100 and
			// r1=20, so bars span 10..110, 130..230, and so on to 490..590.
			double r  = (right-left)/(n*(1.0+barwidthRatio));
			double r1 = r*barwidthRatio;
			double x  = left + r1/2;
			for(int k=0;k<n;k++){
				double y=x+r ;
				idx[0] = k;
				mData.setAreaCoord((int)x,(int)y,
						    stepa_y.interpolatePixel(mData.getValue(idx)),stepa_y.zeroAxis,idx);
				int xc = (int)((x+y)/2);
				if(stepa_y2!=null)mData2.setPointCoord(xc,stepa_y2.interpolatePixel(mData2.getValue(idx)),idx);
				q[k] = new Point3D(xc,stepa_y.zeroAxis,0);
				x = y+r1;
			}
		}else{
			int np = mDataLen[0];
			// Each category holds np adjacent bars of width r, with a gap r1 between groups. r2 is
			// the pitch from one group to the next, and xx is the centre of the first group, so
			// the tick q[k] falls at the centre of group k.
			double r  = (right-left)/(n*(barwidthRatio+np));
			double r1 = r*barwidthRatio;
			double x  = left + r1/2;
			double r2  = r*(barwidthRatio+np);
			double xx = x+ r*np/2;
			for(int k=0;k<n;k++){
				idx[1] = k;
				for(int i=0;i<np;i++){
					idx[0] = i;
					double y = x+r ;
					mData.setAreaCoord((int)x,(int)y,
								 stepa_y.interpolatePixel(mData.getValue(idx)),stepa_y.zeroAxis,idx);
					if(stepa_y2!=null)mData2.setPointCoord((int)((x+y)/2),stepa_y2.interpolatePixel(mData2.getValue(idx)),idx);
					x = y;
				}
				x += r1;
				q[k] =  new Point3D((int)(r2*k+xx),stepa_y.zeroAxis,0);
			}
		}
		setAutomatic(stepa_y2!=null);
		int col = mDataMap[dataDim-1];
		a_x.set(left,stepa_y.zeroAxis,right,stepa_y.zeroAxis,axisThickness,
				colData[col].getFieldName(),q,(stepa_y.zeroAxis==lower),colData[col]);
		// Grid lines go midway between neighbouring category ticks, so n categories give n-1
		// lines.
		Point3D[] q2 = new Point3D[n-1];
		for(int k=0;k<q2.length;k++){
			q2[k] = new Point3D((q[k].x+q[k+1].x)/2,upper,0);
		}
		a_x.grid.set(q2,upper,lower);
		prepareLabel();
		super.ComputeCoord(g,left,right,upper,lower);
	}
//graphics
	public void draw(CGraphics g){draw2D(g,1);}
	
}
