/*
 * Draws a horizontal or vertical line across a 2D chart's plot area, and splits data-line segments
 * into colored bands at such lines. setRangeColor(Chart) collects the qualifying lines, sorts
 * their pixel positions into lineValue and builds one color per band in rangeColor. Both fields
 * are static, so that result serves every later drawLineSegment call until setRangeColor runs
 * again. drawLineSegment draws a segment in its own color when there are no bands; otherwise it
 * cuts the segment at each separator and colors each piece from its midpoint.
 */
package sellerio.chart.chart2d;

import java.awt.Color;
import java.util.Vector;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ControlLine;
import sellerio.chart.DataLine;
import sellerio.chart.HorzVertLine;
import sellerio.chart.MultiDimData;
import sellerio.util.IChartTypeConstants;
import sellerio.util.Point_2D;

public class HorzVertLine2D extends HorzVertLine
{
	public HorzVertLine2D(Chart c){
		super(c);
	}

	public HorzVertLine2D(Chart c, int iType, String s){
		super(c,iType,s);
	}

	public HorzVertLine2D(Chart c, HorzVertLine hvline){
		super(c,hvline);
	}

	protected void drawLine(CGraphics g){

 		if (chart.mData2 == null)
 			useSubvalue=false;

		g.g.setColor(color);
		int v = getPixelValue();
		// The line spans the full plot width at pixel y v, or the full plot height at pixel x v;
		// the limits passed are the widest int range.
		if (showHorzLine())	// draw horz line
			drawLimitLine(g, Integer.MIN_VALUE, Integer.MAX_VALUE,
							chart.chartxorigin, v,
							chart.chartxorigin+chart.chartwidth, v);
		else if (showVertLine())
			drawLimitLine(g, Integer.MIN_VALUE, Integer.MAX_VALUE,
							v, chart.chartyorigin, v, chart.chartyorigin+chart.chartheight);
	}

	protected Point_2D getAbsPosition(){
		int xpos=0, ypos=0;
		int v = getPixelValue();
		// A horizontal line anchors at its right end, a vertical one at its end nearer
		// origin+height, and a line that is neither stays at (0,0).
		if (showHorzLine()){
			xpos = chart.chartxorigin+chart.chartwidth;
			ypos = v; 
		}
		else if (showVertLine()){
			xpos = v;
			ypos = chart.chartyorigin+chart.chartheight;
		}
		return new Point_2D(xpos, ypos);
	}

	public void prepare3DLine(){	}

	public final void setColor(Color c){
		color = c;
	}

	static Color[] rangeColor;

	public static void drawLineSegment(CGraphics g, Color col, int v1, int y1, int v2,int y2,
						int offset, MultiDimData data, int index)
	{
		// Bar charts other than scatter split at separators by x, and all other charts split by y.
		// This is the same test setRangeColor used when it chose which lines to collect.
		if (rangeColor == null)
			drawNoSegment(g, col,v1,y1,v2,y2,offset,data,index);
		else if (DataLine.bartype(g.chart) && g.chart.chartType != IChartTypeConstants.SCATTER)
			drawLineSegmentVert(g, col,v1,y1,v2,y2,offset,data,index);
		else
			drawLineSegmentHorz(g, col,v1,y1,v2,y2,offset,data,index);

	}

	static int[] lineValue;	/* pixel positions of the separator lines,
									sorted in ascending order */

	private static void drawLineSegmentHorz(CGraphics g, Color col, int v1, int y1, int v2,int y2,
								 int offset, MultiDimData data, int index)
	{
		if (y1 > y2){
			int t;
			// swap V
			t = y2; y2=y1; y1=t;
			// swap Y
			t = v2; v2=v1; v1=t;
		}

		int V1=v1, Y1=y1, V2, Y2;;
		// Walks the ascending separators; the loop stops after drawing the piece that reaches y2,
		// so i never passes the last index of lineValue.
		for (int i=0; Y1 < y2; ++i){
			if (lineValue[i] >= y2){
				V2 = v2; Y2 = y2;
				drawNoSegment(g, getCurrentColorFromY(col, V1, Y1,V2, Y2),
								V1,Y1,V2,Y2,offset,data,index);
				break;
			}
			Y2 = lineValue[i];	// y2 will be the next separator line
			// A separator below y1 collapses to y1 and yields a zero-length piece.
			if (Y2 > y2) Y2=y2; // clamp to segment range
			else if (Y2 < y1) Y2=y1; // clamp to segment range
			// Interpolates v along the rest of the segment; Y1 < y2 inside the loop, so the
			// divisor is never zero. Example: from (0,0) to (100,50) with a separator at 20, V2 =
			// 0 + 100*20/50 = 40.
			V2 = (int) (V1 + (float)((v2-V1)*(Y2-Y1))/(y2-Y1));
			drawNoSegment(g, getCurrentColorFromY(col, V1, Y1,V2, Y2),V1,Y1,V2,Y2,offset,data,index);
			// next segment
			V1 = V2; Y1 = Y2;
			if (i+1 == lineValue.length) {	// last segment
				drawNoSegment(g, getCurrentColorFromY(col, V1, Y1,v2, y2),V1,Y1,v2,y2,offset,data,index);
				break;
			}
		}
	}

	private static void drawLineSegmentVert(CGraphics g, Color col, int x1, int v1, int x2,int v2,
								 int offset, MultiDimData data, int index)
	{
		if (x1 > x2){
			int t;
			// swap X
			t = x2; x2=x1; x1=t;
			// swap V
			t = v2; v2=v1; v1=t;
		}

		int X1=x1, V1=v1, X2, V2;
		for (int i=0; X1 < x2; ++i){
		// if the next separator line is at or past the segment end
			if (lineValue[i] >= x2){
				X2 = x2; V2 = v2;
				drawNoSegment(g, getCurrentColorFromX(col, X1, V1,X2, V2),
								X1,V1,X2,V2,offset,data,index);
				break;
			}
			X2 = lineValue[i];	// x2 will be the next separator line
			if (X2 > x2) X2=x2; // clamp to segment range
			else if (X2 < x1) X2=x1; // clamp to segment range
			// Same interpolation with the signs reversed: from (0,10) to (40,50) with a separator
			// at x 10, V2 = 10 - (10-50)*(0-10)/(0-40) = 20.
			V2 = (int) (V1 - (float)((V1-v2)*(X1-X2))/(X1-x2));
			drawNoSegment(g, getCurrentColorFromX(col, X1, V1,X2, V2),X1,V1,X2,V2,offset,data,index);
			// next segment
			X1 = X2; V1 = V2;
			if (i+1 == lineValue.length) {	// last segment
				drawNoSegment(g, getCurrentColorFromX(col, X1, V1, x2, v2), X1,V1,x2,v2,offset,data,index);
				break;
			}
		}
	}

	private static void drawNoSegment(CGraphics g, Color col, int x1, int y1, int x2,int y2,
								 int offset, MultiDimData data, int index)
	{
		g.setColor(col);
		g.fillLine(x1,y1,x2,y2,offset,data,index);
	}

	private static Color getCurrentColorFromX(Color col, int t1, int v1,int t2,int v2){
		// The band is the number of separators strictly below the piece's midpoint; with
		// separators {100, 200}, midpoints 150 and 250 give bands 1 and 2. A null band color keeps
		// the caller's color.
		int tm = ((t1+t2)/2);
		int ndivision=0;
		for (int i=0, n=lineValue.length; i < n; ++i)
			if (tm > lineValue[i])
				ndivision=i+1;
		// ndivision =0,1, 2, 3	range colors
		//			 0, 1,2,3	lineValue index
		Color c = rangeColor[ndivision];
		return (c == null) ? col : c;
	}

	private static Color getCurrentColorFromY(Color col, int v1, int y1, int v2, int y2){
		int tm = ((y1+y2)/2);
		int ndivision=0;
		for (int i=0, n=lineValue.length; i < n; ++i)
			if (tm > lineValue[i]) ndivision=i+1;
		// ndivision =0,1, 2, 3	range colors
		//			 0, 1,2,3	lineValue index
		Color c = rangeColor[ndivision];
		return (c == null) ? col : c;
	}

	public static void setRangeColor(Chart c){
		if (c.chartType == IChartTypeConstants.PIE){
			rangeColor=null;
			lineValue=null;
			return;
		}
		Vector theline = c.dataLineSet.getDataLineList();
		Vector tempvline = new Vector();
		for (int i=0, nline=theline.size(); i < nline; ++i){
			DataLine dl = (DataLine) theline.elementAt(i);
			if (!(dl instanceof HorzVertLine)) continue;
			// Control lines always form separators; other lines count only when their orientation
			// matches the axis drawLineSegment splits on for this chart.
			if (dl instanceof ControlLine)
				tempvline.addElement(dl);
			else if (DataLine.bartype(c) && c.chartType != IChartTypeConstants.SCATTER){
				if (((HorzVertLine) dl).showVertLine())
					tempvline.addElement(dl);
			}
			else {
				if (((HorzVertLine) dl).showHorzLine())
					tempvline.addElement(dl);
			}
		}
		int n = tempvline.size();
		if (n==0){
			rangeColor=null;
			lineValue=null;
			return;
		}
		HorzVertLine[] vline = new HorzVertLine[n];
		lineValue = new int[n];
		for (int i=0; i < n; ++i){
			HorzVertLine l = (HorzVertLine) tempvline.elementAt(i);
			vline[i] = l;
			lineValue[i] = l.getPixelValue();
		}
		// sort with bubble sort
		for (int i=0; i < n-1; ++i){
			// Swaps vline along with lineValue, so vline[i] stays the line at the i-th lowest
			// pixel value.
			for (int j=i+1; j < n; ++j){
				int val1 = lineValue[i], val2=lineValue[j];
				if (val1 > val2){
					HorzVertLine l; int t;
					l=vline[i]; vline[i]=vline[j]; vline[j] = l;
					t=val1; lineValue[i]=val2; lineValue[j] = t;
				}
			}
		}


		// Band j lies just below separator j, which gives n+1 bands. The first pass gives each
		// band the below color of the nearest line above it that has one. The second pass gives
		// the above color of the nearest line below it, and these win. Example: lines at 100
		// (above red) and 200 (below blue) give bands blue, red, red.
		rangeColor=new Color[n+1];
		for (int i=n-1; i >= 0; --i){
			Color col = vline[i].getColorBelowLine();
			if (col == null) continue;
			for (int j=i; j >= 0; --j){
				rangeColor[j]=col;
			}
		}
		for (int i=0; i < n; ++i){
			Color col = vline[i].getColorAboveLine();
			if (col == null) continue;
			for (int j=i; j < n; ++j){
				rangeColor[j+1]=col;
			}

		}
		// check if all colors are null, then set range color to null
		boolean nullify = true;
		for (int j=0; j <= n; ++j)
			if (rangeColor[j] != null){
				nullify=false; break;
			}
		if (nullify){
			rangeColor=null;
			lineValue=null;
		}
	}

}
