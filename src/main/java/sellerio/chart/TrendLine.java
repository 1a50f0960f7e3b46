package sellerio.chart;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.util.IChartTypeConstants;
import sellerio.util.ITrendLine;
import sellerio.util.Point_2D;
import sellerio.util.Position;

/**
 * Trend/limit line.
 * <p>
 * <table cellpadding="10" cellspacing="0" class="jdoc1">
 * <tr>
 * <th class="jhead1">Linetype</th>
 * <th class="jhead1">Description</th>
 * </tr>
 *
 * <tr><td align="center" class="jitem1">0</td>
 * <td class="jitem2">Polynomial Trend Line.</td>
 * </tr>
 * <tr><td align="center" class="jitem1">1</td>
 * <td class="jitem2">Exponential Trend Line</td>
 * </tr>
 * <tr><td align="center" class="jitem1">2</td>
 * <td class="jitem2">Logarithmic Trend Line</td>
 * </tr>
 * <tr><td align="center" class="jitem1">3</td>
 * <td class="jitem2">Power Trend Line</td>
 * </tr>
 * <tr><td align="center" class="jitem1">4</td>
 * <td class="jitem2">Simple moving average line</td>
 * </tr>
 * <tr><td align="center" class="jitem1">5</td>
 * <td class="jitem2">Exponential moving average Line</td>
 * </tr>
 * <tr><td align="center" class="jitem1">6</td>
 * <td class="jitem2">Triangular moving average line</td>
 * </tr>
 * <tr><td align="center" class="jitem1">7</td>
 * <td class="jitem2">Horizontal line</td>
 * </tr>
 * <tr><td align="center" class="jitem1">8</td>
 * <td class="jitem2">Vertical line</td>
 * </tr>
 * <tr>
 * <td align="center" class="jitem1">9</td>
 * <td class="jitem2">Cubic B-Spline trendlines.</td>
 * </tr>
 * </table>
 */
public abstract class TrendLine extends DataLine implements ITrendLine
{

	public static int lineTypeMap[] = {
		0, 1, 2, 3,
		4, 5, 6,
		7, 8, 9
	};

	// default trend line names
	public static final String defaultNames[] =
		{
			"Polynomial", "Exponential", "Logarithmic",
			"Power", "Simple Moving Average", "Exponential Moving Average",
			"Triangular Moving Average", "Horizontal line", "Vertical line",
			"Cubic B-Spline"
		};

	// default trend line short names
	protected static final String shortName[] =
		{
			"Poly", "Exp", "Log", "Pow", "Avg",
			"Exp-Avg", "Tri-Avg", "Horz", "Vert", "B-Spline"
		};

	protected int absPosX = 0;
	protected int absPosY = 0;
	protected int chartMaxX;
	protected int chartMaxY;
	protected transient boolean calculatemode = false;

	// moving average line types
	protected static boolean averageType(int linetype)
	{
		return (linetype >= 4) && (linetype <= 6);
	}

	public TrendLine(Chart chart)
	{
		this.chart = chart;
	}

	public TrendLine(Chart chart, int linetype, int coeff, String title)
	{
		this.chart = chart;

		this.linetype = linetype;
		this.title = title;

		setCoeff(coeff);
	}

	/**
	 * This is the copy constructor.
	 */
	protected TrendLine(Chart chart, TrendLine trendline)
	{
		this.chart = chart;

		this.linetype = trendline.linetype;
		this.title = trendline.title;

		setCoeff(trendline.coeff);

		this.thickness = trendline.thickness;
		this.hlco_value = trendline.hlco_value;
		this.positive_line = trendline.positive_line;
		this.series = trendline.series;
		this.color = trendline.color;
		this.hideTitle = trendline.hideTitle;
		this.useSubvalue = trendline.useSubvalue;
		this.line_value = trendline.line_value;
		this.showValue = trendline.showValue;
		this.valueHint = trendline.valueHint;
		this.lineStyle = trendline.lineStyle;

		//clone Trendline object's annotations
		Vector vector = trendline.annoVector;
		int size = (vector == null) ? 0 : vector.size();

		if (size > 0) {
			this.annoVector = new Vector();

			for (int i=0; i< size; i++) {

				CAnnotation annotation = (CAnnotation)(vector.elementAt(i)) ;
				// Each annotation is copied, so the source line keeps its own set.
				CAnnotation cloned = annotation.copy(chart);
				cloned.setReferenceObject(this);
				annoVector.addElement(cloned);
			}
		}
	}

	public Object clone()
	{
		DataLine cloned = chart.dataLineSet.newTrendLine(this);
		int size;

		// Annotations of the clone must refer to the clone, not the source line.
		if (cloned.annoVector != null){
			size = cloned.annoVector.size();

			for (int i=0; i < size; i++){
				CAnnotation annotation = (CAnnotation)(cloned.annoVector.elementAt(i)) ;
				annotation.setReferenceObject(cloned);
			}
		}

		return cloned;
	}

	protected void drawLimitLine(CGraphics g, int xstart, int ystart, int xend,
		int yend, int dx, int dy)
	{
		if(calculatemode)
			return;
		else
			super.drawLimitLine(g, xstart, ystart, xend, yend, dx, dy);
	}

	void fillLine(CGraphics g, int startx, int starty, int endx, int endy,
		int w)
	{
		// Only horizontal and vertical lines honour lineStyle.
		if ((linetype == 7) ||(linetype == 8))
			g.fillLine(startx, starty, endx, endy, w, lineStyle);
		else
			g.fillLine(startx, starty, endx, endy, w);
	}

	protected abstract Point_2D getAbsPosition();

	public Position getReferencePosition()
	{
		// Horizontal and vertical lines need axis coordinates first, which requires a CGraphics.
		if ((linetype == 7) ||(linetype == 8)){
			if (chart.cgraphics == null)
				chart.cgraphics = new CGraphics(null, chart.component,
					chart.winHeight, chart.winWidth,
					chart);

			chart.ComputeCoord(chart.cgraphics,
				chart.chartxorigin, chart.chartxorigin + chart.chartwidth,
				chart.chartyorigin, chart.chartyorigin + chart.chartheight);
		}

		//calculate coordinate values first
		int startx = 0, starty = 0;
		// drawLine with a null graphics only computes coordinates; drawLimitLine skips painting
		// while calculatemode is set. It must be cleared afterwards, or real draws paint nothing.
		calculatemode = true;
		drawLine(null);
		calculatemode = false ;

		Point_2D p = getAbsPosition();
		startx = (int) p.getX();
		starty = (int) p.getY();

		// Converts to a fraction of the window, clamped to 0..1. For example, x 300 in width 600
		// gives 0.5, and -20 gives 0.
		float x = ((float) startx)/chart.winWidth;
		float y = ((float) starty)/chart.winHeight;

		if (x < 0.0f )
			x = 0.0f ;
		else if ( x > 1.0f )
			x = 1.0f ;
		if (y < 0.0f )
			y = 0.0f ;
		else if ( y > 1.0f )
			y = 1.0f ;

		return  new Position(x, y) ;
	}

	protected String getShortName(int linetype)
	{
		String shortName = "";

		// Unknown types yield an empty name.
		for(int i = 0; i < lineTypeMap.length; i++)
			if(lineTypeMap[i] == linetype){
				shortName = this.shortName[i];
				break;
			}
		return shortName;
	}

	// horizontal or vertical line types
	protected static boolean horzVertType(int linetype)
	{
		return (linetype == 7) || (linetype == 8);
	}

	public boolean invalidchart()
	{
		// On non-2D charts only horizontal and vertical lines are allowed. chartType 6 never
		// allows trend lines. The static overload rejects every non-2D chart.
		return (!chart.is2DChart && !horzVertType(linetype))
			|| (chart.chartType == IChartTypeConstants.PIE);
	}

	public static boolean invalidchart(Chart chart)
	{
		return (!chart.is2DChart)
			|| (chart.chartType == IChartTypeConstants.PIE);
	}

	public static boolean isTrendLine(int linetype)
	{
		boolean trendline = false;

		for(int i = 0; i < lineTypeMap.length; i++)
		{
			if(lineTypeMap[i] == linetype)
			{
				trendline = true;
				break;
			}
		}
		return trendline;
	}

	protected void read(DataInput dis, int version) throws IOException
	{
	}

	protected void setAbsPosition(int x, int y)
	{
		// Positions past chartMaxX or chartMaxY are ignored and the previous position stays. There
		// is no lower bound.
		if(x > chartMaxX || y > chartMaxY)
			return ;

		absPosX = x;
		absPosY = y;
	}

	public final void setCoeff(int coeff)
	{
		// Types 1-3 always get 1. Types 4 and up, including 7-9, get at least 1. Type 0 gets at
		// least 0. For example, 0 on type 4 becomes 1 and -2 on type 0 becomes 0. linetype must be
		// set before this call.
		if(linetype >= 1 && linetype <= 3)
			this.coeff = 1;
		else if(linetype >= 4)
			this.coeff = (coeff > 1) ? coeff : 1;
		else
			this.coeff = coeff < 0 ? 0 : coeff;
	}

	public final void setLineType(int linetype)
	{
		// Out-of-range types fall back to 0. coeff is re-clamped because its range depends on the
		// type.
		this.linetype = linetype >=0 && linetype <= 9 ? linetype : 0;

		setCoeff(coeff);
	}

	protected void write(DataOutput dos) throws IOException
	{
	}
}
