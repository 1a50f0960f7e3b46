package sellerio.chart;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.util.IChartTypeConstants;
import sellerio.util.IHorzVertLine;
import sellerio.util.Point_2D;
import sellerio.util.Position;
import sellerio.util.internal.IOUtil;

/**
 * Base for chart reference lines; line type 14 draws a horizontal line and 15 a vertical one.
 */
public abstract class HorzVertLine extends DataLine implements IHorzVertLine
{
		Color		colorBelowLine = null,		// color below line
					colorAboveLine = null;		// color above line

	/**
	 * Index 0 is horizontal and index 1 vertical; defaultNames and shortName must stay in the same
	 * order as this array.
	 */
	public static int linetypeMap[] = { 14, 15 };		// map to line type of horz or vert
	public static final String defaultNames[] = { "Horizontal line", "Vertical line" };
	protected static final String shortName[] = { "Horz", "Vert" }; // short name

	public HorzVertLine(Chart chart)
	{
		this.chart = chart;
		linetype = 14;							// default to horizontal
		coeff = 1;								// default to 1
	}

	public HorzVertLine(Chart chart, int linetype, String title)
	{
		this.chart = chart;
		this.linetype = linetype;
		this.title = title;
		coeff = 1;
	}

	// constructor for copying.
	protected HorzVertLine(Chart chart, HorzVertLine line)
	{
		this.chart = chart;
		linetype = line.linetype;
		coeff = 1;
		title = line.title;
		thickness = line.thickness;
		hlco_value = line.hlco_value;
		color = line.color;
		hideTitle = line.hideTitle;
		useSubvalue = line.useSubvalue;

		line_value = line.line_value;
		showValue = line.showValue;
		valueHint = line.valueHint;
		lineStyle = line.lineStyle;

		Vector annoVector = line.annoVector;
		int numAnnotation = annoVector == null ? 0 : annoVector.size();
		if (numAnnotation > 0)
		{
			this.annoVector = new Vector();
			for (int i=0; i<numAnnotation; i++)
			{
				CAnnotation anno = ((CAnnotation) annoVector.elementAt(i)).copy(chart);
				anno.setReferenceObject(this);
				this.annoVector.addElement(anno);
			}
		}

	}
	
	/**
	* Create a clone copy of this line.
	*/
	public Object clone()
	{
		// The copy's annotations are pointed at the copy again, so none of them refers back to
		// this line.
		DataLine copy = chart.dataLineSet.newHorzVertLine(this);

		if ( copy.annoVector != null )
		{
			int size = copy.annoVector.size();
			for (int i=0; i<size; i++)
				((CAnnotation) copy.annoVector.elementAt(i)).setReferenceObject( copy );
		}
		return copy;
	}
	

	/**
	 * Make sure that we do nothing when it is a pie chart
	 */
	public void compute()
	{
		// Chart type 6 is the pie chart, where this line has nothing to compute.
		if ( invalidchart() )
			return;

		makeTitle();
	}

	void fillLine(CGraphics g, int x1, int y1, int x2, int y2, int width)
	{
		g.fillLine(x1, y1, x2, y2, width, lineStyle);
	}

	protected abstract Point_2D getAbsPosition();

	/**
	 * Return color above the line. Should NOT be customized.
	 * @return Color
	 */
	public final Color getColorAboveLine()
	{
		return colorAboveLine;
	}

	/**
	 * Return color below the line. Should NOT be customized.
	 * @return Color
	 */
	public final Color getColorBelowLine()
	{
		return colorBelowLine;
	}

	/**
	 * Returns the pixel position using our pixel position algorithm.
	 * This is used for line fill so as to ensure area boundary and line
	 * line position coincide.
	 */
	public int getPixelValue()
	{
		int temp = 0;

		// Side effect: calling this clears useSubvalue whenever the chart has no secondary data.
		if (chart.mData2 == null)	// turn it off if secondary data is turn off
			useSubvalue = false;

		if (showHorzLine())
		{
			// For these chart types the axis tickers are set up first, since the second pixel
			// routine uses them.
			if ((DataLine.bartype(chart)) && (chart.chartType != IChartTypeConstants.SCATTER) && (chart.chartType != IChartTypeConstants.SURFACE) && (chart.chartType != IChartTypeConstants.BUBBLE))
			{
				setTickerPosition();
				temp = getHortLineYPixel2();	// horz graph calls this
			}
			else
				temp = getHortLineYPixel();		// vert graph calls this method
		}
		else if (showVertLine())
		{
			if ((!DataLine.bartype(chart)) && (chart.chartType != IChartTypeConstants.SCATTER) && (chart.chartType != IChartTypeConstants.SURFACE) && (chart.chartType != IChartTypeConstants.BUBBLE))
			{
				setTickerPosition();
				temp = getVertLineXPixel2();	// vert graph calls this
			}
			else
				temp = getVertLineXPixel();		// horz graph calls this method
		}

		// Stays 0 when the line type is neither 14 nor 15.
		return temp;
	}

	/**
	 * Return the position of the line relative to the chart window, clamped to [0, 1].
	 */
	public Position getReferencePosition()
	{
		int x = 0;
		int y = 0;
		// Called for its side effects only, before the absolute position is read; the returned
		// pixel value is discarded.
		getPixelValue();
		float absx = 0;
		float absy = 0;

		Point_2D result = getAbsPosition();

		x = (int) result.getX();
		y = (int) result.getY();


		// The position is truncated to whole pixels first, e.g. x 300 in a 600-wide window gives
		// 0.5.
		absx = (float) x / (float) chart.winWidth;
		absy = (float) y / (float) chart.winHeight;

		if (absx < 0) absx = 0;
		if (absx > 1) absx = 1;

		if (absy < 0) absy = 0;
		if (absy > 1) absy = 1;

		return new Position(absx, absy);
	}

	/**
	 * Returns an empty string for a line type that is not in linetypeMap.
	 */
	protected String getShortName(int linetype)
	{
		int num = linetypeMap.length;
		String name = "";

		for (int i=0; i<num; i++)
			if (linetypeMap[i] == linetype)
			{
				name = shortName[i];
				break;
			}

		return name;
	}

	/**
	 * Check wether this is a pie chart. If that is the case, then
	 * there is no need to proceed.
	 */
	public boolean invalidchart()
	{
		return chart.chartType == IChartTypeConstants.PIE;
	}

	/**
	 * Check wether the chart is a pie chart. If that is the case, then
	 * there is no need to proceed.
	 */
	public static boolean invalidchart(Chart chart)
	{
		return chart.chartType == IChartTypeConstants.PIE;
	}

	/**
	* Return true if linetype is Horizontal/Vertical
	* @param linetype int
	* @return boolean
	*/
	public static boolean isHorzVertLine(int linetype)
	{
		boolean found = false;
		for (int i=0; i<linetypeMap.length; i++)
			if (linetypeMap[i] == linetype)
			{
				found = true;
				break;
			}
		return found;
	}

	protected void read(DataInput istrm, int saveFormatVersion) throws IOException
	{
		// The colors exist only in format 91 and later, so older streams leave both null; the
		// order must mirror write().
		if (saveFormatVersion >= 91)
		{
			boolean createColor = istrm.readBoolean();
			if (createColor)
				colorBelowLine = IOUtil.readColor(istrm);
			createColor = istrm.readBoolean();
			if (createColor)
				colorAboveLine = IOUtil.readColor(istrm);
		}

	}


	/**
	 * Coefficient is not used for horzvert lines
	 */
	public final void setCoeff(int c)
	{
	}

	/**
	 * Set color above the line. Should NOT be customized.
	 * @param c Color
	 */
	public final void setColorAboveLine(Color c)
	{
		colorAboveLine = c;
	}

	/**
	 * Set color below the line. Should NOT be customized.
	 * @param c Color
	 */
	public final void setColorBelowLine(Color c)
	{
		colorBelowLine = c;
	}

	/**
	 * Not validated: any value other than 14 or 15 makes both showHorzLine and showVertLine false.
	 */
	public final void setLineType(int type)
	{
		linetype = type;
	}

	/**
	 * Compute the chart coordinates when the axis tickers are not set up yet.
	 */
	private void setTickerPosition()
	{
		// Computes coordinates only if an axis ticker is missing, creating the chart's CGraphics
		// on first use.
		if ((chart.a_y.ticker == null) || (chart.a_x.ticker == null))
		{
			if (chart.cgraphics == null)
				chart.cgraphics = new CGraphics(null, chart.component, chart.winHeight,
								  chart.winWidth, chart);
			chart.ComputeCoord(chart.cgraphics, chart.chartxorigin,
							   chart.chartxorigin + chart.chartwidth,
							   chart.chartyorigin, chart.chartheight + chart.chartyorigin);
		}
	}

	/**
	 * Return true if it is a horizontal line
	 */
	public boolean showHorzLine()
	{
		return linetype == 14;
	}

	/**
	 * Return true if it is a Vertical line
	 */
	public boolean showVertLine()
	{
		return linetype == 15;
	}

	/**
	 * Both presence flags are always written, each followed by its color only when that color is
	 * non-null.
	 */
	protected void write(DataOutput ostrm) throws IOException
	{
		boolean createColor = colorBelowLine != null;
		ostrm.writeBoolean( createColor );
		if (createColor)
			IOUtil.writeColor(ostrm, colorBelowLine);

		createColor = colorAboveLine != null;
		ostrm.writeBoolean( createColor );
		if (createColor)
			IOUtil.writeColor(ostrm, colorAboveLine);
	}
}
