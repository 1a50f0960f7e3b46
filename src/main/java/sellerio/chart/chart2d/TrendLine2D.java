/*
 * Fits and draws a trend line over a 2D chart's data. compute() gathers x/y arrays from the
 * primary or secondary data. It then fits coefficients c by least squares, replaces y with a
 * moving average, or builds a BSpline, and sets error_data when the data cannot be fitted.
 * drawLine() relies on that result: it maps pixel x to data x and draws the fit through fn in
 * short chords, or plots the averaged points, the spline, or a fixed horizontal or vertical line.
 */
package sellerio.chart.chart2d;

import java.awt.Color;

import sellerio.chart.BSpline;
import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.DataLine;
import sellerio.chart.MultiDimData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.TrendLine;
import sellerio.util.IChartTypeConstants;
import sellerio.util.Point_2D;

//
//implementation of sellerio.chart.TrendLine for 2D charts
//
//


public class TrendLine2D extends TrendLine{

	public TrendLine2D(Chart c){ super(c); }

	public TrendLine2D(Chart c, int dline, int lineType, String s){
		super(c,dline,lineType,s);
	}

	public TrendLine2D(Chart c, TrendLine tl){ super(c,tl); }


// methods

	public void compute(){
		error_data = false;

 		if (chart.mData2 == null)
 			useSubvalue=false;

		if (chart.chartType == IChartTypeConstants.PIE) return;

		// These charts get only a title; drawLine also draws nothing but horizontal and vertical
		// types for bar and percent-column charts.
		if (!chart.is2DChart || DataLine.bartype(chart)
			|| horzVertType(linetype) || chart.chartType == IChartTypeConstants.PERCENTCOL){
			makeTitle();
			return;	// no fitted trend line for these charts
		}

		boolean logScaleX = chart.a_x.logScale,
			 logScaleY = chart.a_y.logScale;

		MultiDimData data = useSubvalue ? chart.mData2 : chart.mData;

		SOURCE:
		switch (chart.chartType){
		case IChartTypeConstants.SCATTER:
		case IChartTypeConstants.BUBBLE:
			if (chart.dataDim == 1)
				getArray(logScaleX,logScaleY,data);
			else
				getArray(logScaleX,logScaleY,data.multiData[findSeriesNo(series)]);
			break SOURCE;
// hlco value doesn't necessarily needed to be there,
// if not, continue to compute the average of sum
		case IChartTypeConstants.HILOW:
		case IChartTypeConstants.HLCO:
			// A requested close or open value falls back to 0 when the chart has no such column,
			// then control falls through to the default gathering.
			if (hlco_value == 2 && chart.hilowCol.close < 0)
				hlco_value=0;
			else if (hlco_value == 3 && chart.hilowCol.open < 0)
					hlco_value=0;
			// continue
		default:
			if (chart.stackType()){
				if (chart.dataDim==2)	// use sum from base to top
					getSumArray(logScaleY,data);
				else
					getSumArray(logScaleY,data.multiData[findSeriesNo(series)]);
				break SOURCE;
			}
			if (chart.dataDim == 1)
				getArray(logScaleX,logScaleY,data);
			else
				getArray(logScaleX,logScaleY,data.multiData[findSeriesNo(series)]);

		}

		// need to do the following, since array could have been initialized
		makeTitle();	// put it first since it could return when it fails

		// Fails on missing arrays, a single point, or an average window coeff not smaller than the
		// point count; the last check ensures drawLine has a point at index coeff-1.
		if (error_data = (x == null || y == null || x.length == 1 ||
			(averageType(linetype) && x.length <= coeff))) return;

		switch (linetype){
		case 0:			// polynomial
			fit_higherOrder(x,y);
			break;
		case 1:			// exponential
			if (!logTransform(y)) return;
			fit_higherOrder(x,y);
			break;
		case 2:			// logarithmic
			if (!logTransform(x)) return;
			fit_higherOrder(x,y);
			break;
		case 3:			// power
			if (logTransform(x) && logTransform(y)){
				fit_higherOrder(x,y);	// y=(e^c0)*x^c1
				// The log-log fit leaves ln of the scale factor in c[0]; exponentiating it lets fn
				// compute c0*x^c1 directly.
				c[0] = Math.exp(c[0]);
			}
			else return;
			break;
		case 4:			// moving average
			// Averages return before x and y are cleared, because drawLine plots these arrays.
			y  = DataLine.compute_avg(y, coeff);
			return;
		case 5:			// exponential moving average
			DataLine.compute_exp_avg(y, coeff);
			return;
		case 6:			// triangular moving average
			y = DataLine.compute_tri_avg(y, coeff);
			return;
		default:				// SPLINE
			bspline = new BSpline(x,y);
			bspline.setChartBound(chart.chartxorigin+chart.chartwidth,
							chart.chartyorigin+chart.chartheight);
			break;
		}
		y = null;
		x = null;
	}

	protected final void drawLine(CGraphics g){
		if (chart.chartType == IChartTypeConstants.PIE || error_data) return;

		chartMaxX = chart.chartxorigin+chart.chartwidth;
		chartMaxY = chart.chartyorigin+chart.chartheight;
		if (DataLine.bartype(chart) || chart.chartType == IChartTypeConstants.PERCENTCOL)
			if (!horzVertType(linetype)) return;  // only horz and vert lines for these charts
		int miny = chart.chartyorigin,
			maxy = chart.chartyorigin+chart.chartheight;
		double slope=0,b0=0; // t = b0 + slope*(chartxorigin - x)
		Point3D[] stk=null;
		StepSize ssx = chart.a_x.stepsize;
		int minx = chart.chartxorigin, maxx = chart.chartxorigin+chart.chartwidth;

		StepSize ssy=null;
		// Maps pixel x to data x as t = b0 + slope*(chartxorigin - x). Scatter and bubble charts
		// map the left edge to the axis minimum and the right edge to the maximum, and category
		// charts map tick k to k+1. Example: 5 ticks at pixels 100..500 give slope -0.01, and x
		// 300 maps to 3.
		if (linetype < 7 || linetype==9){
			if (chart.chartType == IChartTypeConstants.SCATTER ||
				 chart.chartType == IChartTypeConstants.BUBBLE){
				b0 = ssx.minvalue;
				slope = (b0 - ssx.maxvalue)/chart.chartwidth;
			}
			else {
				stk = chart.a_x.ticker.point;
				// maps the first tick to 1 and the last tick to the number of ticks
				int firstx = stk[0].x,
					 lastx = stk[stk.length-1].x;
				slope = (double)(1-stk.length)/(lastx - firstx);
				b0 = 1 + slope*(firstx-chart.chartxorigin);
			}
			ssy = useSubvalue ? chart.a_s.stepsize: chart.a_y.stepsize;
		}

		if (!calculatemode) g.g.setColor(color);
		int x1,y1,x2,y2,increment=6;

		if (linetype == 9){
			StepSize sx = (chart.chartType == IChartTypeConstants.SCATTER ||
								 chart.chartType == IChartTypeConstants.BUBBLE)? ssx :
				new StepSize(stk[0].x,1.0,-1/slope);
			bspline.draw(this, g, sx, ssy);
			setAbsPosition(bspline.endX, bspline.endY);
			return;
		}
		if (linetype < 4){

			// Curves are drawn as 6-pixel chords; a first-degree polynomial is straight, so a
			// single chord across the plot is enough.
			if (coeff < 2 && linetype == 0)
				// a line
				increment = chart.chartwidth;

			x1 = minx;
			y1 = fn(ssy,b0 + slope*(chart.chartxorigin-x1));
			while (x1 < maxx){
				x2 = x1 + increment;
				if (x2 > maxx) x2 = maxx;
				y2 = fn(ssy,b0 + slope*(chart.chartxorigin-x2));

				drawLimitLine(g,miny,maxy, x1,y1, x2,y2);
				x1= x2;
				y1= y2;
				setAbsPosition(x1,y1);
			}
		}
		// moving averages
		else if (linetype < 7){

			if (chart.chartType == IChartTypeConstants.SCATTER ||
				 chart.chartType == IChartTypeConstants.BUBBLE){
				x1 = ssx.interpolatePixel2(x[coeff-1]);
				y1 = ssy.interpolatePixel2(y[coeff-1]);
				for (int i=coeff; i < x.length; ++i){
					y2 = ssy.interpolatePixel2(y[i]);
					x2 = ssx.interpolatePixel2(x[i]);

					drawLimitLine(g,miny,maxy, x1,y1, x2,y2);
					x1= x2;
					y1= y2;
					setAbsPosition(x1,y1);
				}
			}
			else {
				// Averaged points start at index coeff-1, and point i sits on tick i's pixel.
				y1 = ssy.interpolatePixel2(y[coeff-1]);
				for (int i=coeff; i < x.length; ++i){
					y2 = ssy.interpolatePixel2(y[i]);

					drawLimitLine(g,miny,maxy, stk[i-1].x,y1,stk[i].x,y2);
					y1= y2;
					setAbsPosition(stk[i].x,y1);
				}
			}
		}
		else if (linetype == 7){
			int y;
			// Bar charts take this pixel from getHortLineYPixel2 and the vertical one from
			// getVertLineXPixel; other charts use the opposite pair.
			if (!DataLine.bartype(chart))	// horz line
					y = getHortLineYPixel();
			else y = getHortLineYPixel2();

			drawLimitLine(g,Integer.MIN_VALUE,Integer.MAX_VALUE,
							minx,y, maxx,y);
			setAbsPosition(maxx,y);
		} // horz line
		else {
			int x;
			if (DataLine.bartype(chart))	// vert line
					x = getVertLineXPixel();
			else x = getVertLineXPixel2();

			drawLimitLine(g,Integer.MIN_VALUE,Integer.MAX_VALUE,
							x,miny, x,maxy);
			setAbsPosition(x,maxy);
		} // vert line

	} // end of drawLine(g)

	final void fit_higherOrder(double[] px, double[] py){
		// Least squares by the normal equations, with rows 1, x, x^2, ... and c = (AᵀA)⁻¹Aᵀy; the
		// degree is capped at n-1. Example: coeff 1 with points (1,2),(2,4),(3,6) gives c = [0,
		// 2].
		int deg=Math.min(coeff, px.length-1);
		GenMatrix A, C, b, v;
		int n=px.length, ncol=deg+1;
		double let;
		A = new GenMatrix(n,ncol);
		for (int i=0; i < n; ++i){
			let = 1;
			for (int j=0; j < ncol; ++j){
				A.set(i,j,let);
				let *= px[i];
			}
		}
		C = A.transpose();
		b = C.times(A);
		// If inverting AᵀA throws, error_data is set and c is left as it was, so drawLine draws
		// nothing.
		try {
			b.destructiveInvert();
		} catch (ArithmeticException ae){
				System.out.println(ae);
				error_data = true;
				return;
		}
		v = new GenMatrix(n,1);
		for (int i=0; i < n; ++i){
			v.set(i,0,py[i]);
		}
		b = b.times(C.times(v));
		c = new double[ncol];
		for (int i=0; i < ncol; ++i) c[i]= b.get(i,0);
	}

	private final int fn(StepSize ssy, double t){
		// Turns data x into the fitted y, then into a pixel on ssy; only types 0 to 3 call this.
		switch (linetype){
		case 0:
			t = poly_fn(t);
			break;
		case 1:
			t = Math.exp(c[0]+c[1]*t);
			break;
		case 2:	// y = c[0]+c[1]*ln(x)
			t = c[0] + c[1]*Math.log(t);
			break;
		case 3:
			t = c[0]*Math.pow(t,c[1]);	// y=(e^c[0])*x^c[1]
			break;
		default:
			break;
		}
		return ssy.interpolatePixel2(t);
	}

	protected Point_2D getAbsPosition(){
		return new Point_2D(absPosX, absPosY);
	}

	private final double poly_fn(double t){
		int k=c.length-1;
		// Horner evaluation from the highest coefficient: c = [1,2,3] at t = 2 gives 3, then 2+2*3
		// = 8, then 1+2*8 = 17.
		double p=c[k];
		while (--k >= 0) p = c[k] + t*p;
		return p;
	}

	public void prepare3DLine(){	}

	public final void setColor(Color col){
		color = col;
	}

}	//////////////////// end of class TrendLine2D /////////////
