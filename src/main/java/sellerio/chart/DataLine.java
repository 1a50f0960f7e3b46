/*
 * Abstract base for lines drawn over a chart's data, with the shared logic subclasses use to
 * build, draw and pick them. getArray and getSumArray turn MultiDimData into parallel x and y
 * arrays, and the static helpers compute simple, exponential and triangular moving averages over
 * such arrays. drawLimitLine clips a segment to a band of its second coordinate, then either fills
 * it or hit-tests it. pick reuses the drawing path: it sets selectmode around a call to draw, so
 * drawLimitLine records a hit instead of filling. Annotations are kept in a lazily created Vector,
 * and subclasses supply compute, drawLine, fillLine and read/write.
 */
package sellerio.chart;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.util.IAnnotation;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IDataLine;
import sellerio.util.Position;

public abstract class DataLine
implements IDataLine
{
	protected int linetype;
	protected int coeff;
	protected String title = "";
	/**
	 * Chooses which HiLowData field getArray reads: 0 high, 1 low, 2 close (the default), any
	 * other value open.
	 */
	protected int hlco_value = 2;
	protected String series = "";
	protected Color color = Color.black;
	/**
	 * In getSumArray, true sums only the positive values of a group and false only the negative
	 * ones.
	 */
	protected boolean positive_line = true;
	protected Chart chart;
	/**
	 * x and y are parallel arrays filled by getArray or getSumArray; getArray sets both to null
	 * when a log transform meets a value at or below zero.
	 */
	protected double x[] = null;
	protected double y[] = null;
	protected double c[];
	protected boolean error_data;
	protected int thickness = 1;
	/**
	 * selectmode, isObjSelect, xpick and ypick hold state for pick and are read only while it
	 * runs.
	 */
	protected boolean selectmode;
	protected boolean isObjSelect;
	protected int xpick;
	protected int ypick;
	protected boolean hideTitle;
	protected Vector annoVector;
	protected String valueHint = "";
	protected boolean showValue = false;
	protected boolean useSubvalue = false;
	/**
	 * Position of a horizontal or vertical line in axis units, turned into pixels by the
	 * get*LinePixel methods.
	 */
	protected double line_value;
	protected BSpline bspline;
	protected int lineStyle = 0;


	/**
	 * The Vector is created on first use, so getAnnotations returns null until an annotation has
	 * been added.
	 */
	public void addAnnotation(IAnnotation annotation)
	{
		if(annoVector == null)
			annoVector = new Vector();
		annoVector.addElement(annotation);
	}

	public static final boolean bartype(Chart chart)
	{
		return chart.chartType == IChartTypeConstants.BAR || chart.chartType == IChartTypeConstants.STACKBAR;
	}

	public abstract Object clone();

	public abstract void compute();

	/**
	 * Simple moving average kept as a running sum; entries before period - 1 stay 0. Example:
	 * {1,2,3,4} with period 2 gives {0,1.5,2.5,3.5}. period must be between 1 and values.length.
	 */
	protected static final double[] compute_avg(double values[], int period)
	{
		double sum = 0.0D;
		for(int index = 0; index < period; index++)
			sum += values[index];

		double result[] = new double[values.length];
		result[period - 1] = sum / period;
		for(int index = period; index < values.length; index++)
		{
			sum += values[index] - values[index - period];
			result[index] = sum / period;
		}

		return result;
	}

	/**
	 * Works in place, with values[0] as the seed. Example: period 3 gives weight 0.5, so {2,4,6}
	 * becomes {2,3,4.5}.
	 */
	protected static final void compute_exp_avg(double values[], int period)
	{
		double weight = 2D / (period + 1);
		double previousWeight = 1.0D - weight;
		for(int index = 1; index < values.length; index++)
			values[index] = values[index] * weight + values[index - 1] * previousWeight;

	}

	protected static final double[] compute_tri_avg(double values[], int period)
	{
		// Example: period 4 gives round(5 / 2.0) = 3, so the simple average runs twice with period
		// 3.
		int halfPeriod = (int)Math.round((1 + period) / 2.0D);
		return compute_avg(compute_avg(values, halfPeriod), halfPeriod);
	}

	/**
	 * Shrinks x and y to their first length entries after empty points were skipped; length must
	 * not exceed either array.
	 */
	final void copyArray(int length)
	{
		double trimmed[] = new double[length];
		System.arraycopy(x, 0, trimmed, 0, length);
		x = trimmed;
		trimmed = new double[length];
		System.arraycopy(y, 0, trimmed, 0, length);
		y = trimmed;
	}

	// first coordinate of the segment (x1,y1)-(x2,y2) at the second coordinate y
	int cut(int x1, int y1, int x2, int y2, int y)
	{
		// Integer division truncates toward zero; y2 must differ from y1, which holds for each
		// call from drawLimitLine because there y1 < y2.
		return x1 + ((y - y1) * (x2 - x1)) / (y2 - y1);
	}

	void draw(CGraphics graphics)
	{
		if(!invalidchart())
			drawLine(graphics);
	}

	void drawAnnotation(CGraphics graphics)
	{
		int count = annoVector != null ? annoVector.size() : 0;
		for(int index = 0; index < count; index++)
		{
			Object element = annoVector.elementAt(index);
			if(element instanceof CAnnotation)
				((CAnnotation)element).draw(graphics);
		}

	}

	// clips the segment to the range [min, max] of its second coordinate before drawing or picking it
	protected void drawLimitLine(CGraphics graphics, int min, int max, int x1, int y1, int x2, int y2)
	{
		// Swapping the ends so that y1 <= y2 lets the clip tests below assume ascending order.
		if(y1 > y2)
		{
			int swap = y1;
			y1 = y2;
			y2 = swap;
			swap = x1;
			x1 = x2;
			x2 = swap;
		}
		// A segment entirely below min or at or above max is dropped. Example: min 0, max 100,
		// (0,-50)-(100,150) is cut to (25,0)-(75,100).
		if(y1 <= min)
		{
			if(y2 <= min)
				return;
			if(y2 > max)
			{
				x2 = cut(x1, y1, x2, y2, max);
				y2 = max;
			}
			x1 = cut(x1, y1, x2, y2, min);
			y1 = min;
		} else
		if(y1 >= max)
			return;
		if(y2 > max)
		{
			x2 = cut(x1, y1, x2, y2, max);
			y2 = max;
		}
		// In select mode the clipped segment is tested against the pick point instead of drawn,
		// and testing stops after the first hit.
		if(!selectmode)
			fillLine(graphics, x1, y1, x2, y2, thickness);
		else
		if(!isObjSelect && Line.pickLine(x1, y1, x2, y2, xpick, ypick))
			isObjSelect = true;
	}

	protected abstract void drawLine(CGraphics graphics);

	/**
	 * Overloads rather than overrides Object.equals; it matches lines by their defining settings,
	 * ignoring title, color, thickness and data, and DataLineSet.findDataLine relies on it.
	 */
	public boolean equals(DataLine other)
	{
		return other != null && other.linetype == linetype && other.coeff == coeff && other.series.equals(series) && other.hlco_value == hlco_value && other.positive_line == positive_line && other.line_value == line_value && other.useSubvalue == useSubvalue;
	}

	abstract void fillLine(CGraphics graphics, int x1, int y1, int x2, int y2, int lineThickness);

	/**
	 * Returns the index of the matching field name in the first mapped column; a null or unknown
	 * name falls back to 0.
	 */
	protected final int findSeriesNo(String name)
	{
		if(name != null)
		{
			Object fieldNames[] = chart.colData[chart.mDataMap[0]].getFieldName();
			for(int index = 0; index < fieldNames.length; index++)
				if(fieldNames[index].toString().equals(name))
					return index;

		}
		return 0;
	}

	public Vector getAnnotations()
	{
		return annoVector;
	}

	/**
	 * Reads points in data.order, skipping empty ones; coordinate points keep their own x, others
	 * get their 1-based position among kept points. Example: four points with the second empty
	 * give x {1,2,3}. A value at or below zero under a log scale aborts and leaves x and y null.
	 */
	protected final void getArray(boolean logX, boolean logY, MultiDimData data)
	{
		x = new double[data.multiData.length];
		y = new double[x.length];
		int index = 0;
		int count = 0;
		for(; index < x.length; index++)
		{
			PlotData plotData = data.multiData[data.order[index]].plotData;
			if(plotData.isEmpty())
				continue;
			double yValue;
			if(plotData.element instanceof Coordinate)
			{
				yValue = ((Coordinate)plotData.element).y;
				double xValue = ((Coordinate)plotData.element).x;
				if(logX)
				{
					if(xValue <= 0.0D)
					{
						y = null;
						x = null;
						return;
					}
					x[count] = Math.log(xValue);
				} else
				{
					x[count] = xValue;
				}
			} else
			{
				x[count] = count + 1;
				if(plotData.element instanceof HiLowData)
				{
					HiLowData hiLowData = (HiLowData)plotData.element;
					switch(hlco_value)
					{
					case 0:
						yValue = hiLowData.vhi;
						break;

					case 1:
						yValue = hiLowData.vlow;
						break;

					case 2:
						yValue = hiLowData.vclose;
						break;

					default:
						yValue = hiLowData.vopen;
						break;
					}
				} else
				{
					yValue = plotData.getValue();
				}
			}
			if(logY)
			{
				if(yValue <= 0.0D)
				{
					y = null;
					x = null;
					return;
				}
				y[count++] = Math.log(yValue);
				continue;
			}
			y[count++] = yValue;
		}

		// Trims only when empty points were skipped.
		if(index != count)
			copyArray(count);
	}

	public final int getCoeff()
	{
		return coeff;
	}

	public final Color getColor()
	{
		return color;
	}

	protected int getHortLineYPixel()
	{
		return !useSubvalue ? chart.a_y.stepsize.interpolatePixel2(line_value) : chart.a_s.stepsize.interpolatePixel2(line_value);
	}

	/**
	 * Maps line_value linearly between the first and last tick points, so 0.5 lands on the first
	 * tick; needs at least two ticks. Example: ticks at y 10 and 110 with count 3, line_value 1.5
	 * gives 60.
	 */
	protected int getHortLineYPixel2()
	{
		Point3D points[] = chart.a_y.ticker.point;
		int count = points.length;
		return (int)Math.round((double)points[0].y + ((line_value - 0.5D) * (double)(points[count - 1].y - points[0].y)) / (double)(count - 1));
	}

	public double[] getInterpolateCoeffs()
	{
		return c;
	}

	public int getLineStyle()
	{
		return lineStyle;
	}

	public final int getLineType()
	{
		return linetype;
	}

	public final double getLineValue()
	{
		return line_value;
	}

	public abstract Position getReferencePosition();

	public final String getSeries()
	{
		return series;
	}

	protected abstract String getShortName(int lineType);

	public final boolean getShowHintValue()
	{
		return showValue;
	}

	public final boolean getStackChartLine()
	{
		return positive_line;
	}

	/**
	 * Produces one summed value per group of data.multiData; groups with no non-empty member are
	 * skipped, and the boolean parameter is not read. Example: group {3,-2,5} sums to 8 when
	 * positive_line is true and to -2 when it is false.
	 */
	protected final void getSumArray(boolean unusedFlag, MultiDimData data)
	{
		y = new double[data.multiData.length];
		x = new double[y.length];
		int index = 0;
		int count = 0;
		for(; index < x.length; index++)
		{
			boolean empty = true;
			double sum = 0.0D;
			MultiDimData group = data.multiData[index];
			for(int member = 0; member < group.multiData.length; member++)
			{
				PlotData plotData = group.multiData[member].plotData;
				if(plotData.isEmpty())
					continue;
				empty = false;
				double value = plotData.getValue();
				if(positive_line)
				{
					if(value > 0.0D)
						sum += value;
					continue;
				}
				if(value < 0.0D)
					sum += value;
			}

			if(!empty)
			{
				x[count] = count + 1;
				y[count++] = sum;
			}
		}

		if(index != count)
			copyArray(count);
	}

	public final int getThickness()
	{
		return thickness;
	}

	public final String getTitle()
	{
		return title;
	}

	public final int getValueColumn()
	{
		return hlco_value;
	}

	public final String getValueHint()
	{
		return valueHint;
	}

	protected int getVertLineXPixel()
	{
		return !useSubvalue ? chart.a_x.stepsize.interpolatePixel2(line_value) : chart.a_s.stepsize.interpolatePixel2(line_value);
	}

	protected int getVertLineXPixel2()
	{
		Point3D points[] = chart.a_x.ticker.point;
		int count = points.length;
		return (int)Math.round((double)points[0].x + ((line_value - 0.5D) * (double)(points[count - 1].x - points[0].x)) / (double)(count - 1));
	}

	void invalidateAnno()
	{
		int count = annoVector != null ? annoVector.size() : 0;
		for(int index = 0; index < count; index++)
		{
			Object element = annoVector.elementAt(index);
			if(element instanceof CAnnotation)
				((CAnnotation)element).invalidate();
		}

	}

	public abstract boolean invalidchart();

	public final boolean isSecondaryValueUsed()
	{
		return useSubvalue;
	}

	public final boolean isTitleVisibleInLegend()
	{
		return !hideTitle;
	}

	public boolean isVisible()
	{
		return !invalidchart();
	}

	/**
	 * Transforms in place; on the first value at or below zero it sets error_data and returns
	 * false, leaving earlier entries already transformed.
	 */
	protected final boolean logTransform(double values[])
	{
		for(int index = 0; index < values.length; index++)
		{
			if(values[index] <= 0.0D)
			{
				error_data = true;
				return false;
			}
			values[index] = Math.log(values[index]);
		}

		return true;
	}

	/**
	 * Builds "name (short name)" only when no title is set; the name comes from series, otherwise
	 * from the chart's value column, or its first coordinate column for scatter charts.
	 */
	protected final void makeTitle()
	{
		if(title == null || title.equals(""))
		{
			String name;
			if(!series.equals(""))
			{
				name = series;
			} else
			{
				int column;
				if(chart.chartType == IChartTypeConstants.SCATTER)
					column = chart.coordCol[0];
				else
					column = chart.valueCol;
				name = chart.colData[column].getName();
			}
			title = (new StringBuffer(String.valueOf(name))).append(" (").append(getShortName(linetype)).append(")").toString();
		}
	}

	/**
	 * Flips y against the graphics height to match drawing coordinates, then runs draw in select
	 * mode; selectmode is reset afterwards, so calls must not nest.
	 */
	final boolean pick(CGraphics graphics, int xpick, int y)
	{
		selectmode = true;
		this.xpick = xpick;
		ypick = graphics.height - y;
		isObjSelect = false;
		draw(graphics);
		selectmode = false;
		return isObjSelect;
	}

	public abstract void prepare3DLine();

	private void printInfo()
	{
		System.out.println("DataLine");
		System.out.println(linetype);
		System.out.println(coeff);
		System.out.println(series);
		System.out.println(hlco_value);
		System.out.println(positive_line);
		System.out.println(line_value);
		System.out.println(useSubvalue);
	}

	abstract void read(DataInput input, int version)
	throws IOException;

	public boolean removeAnnotation(IAnnotation annotation)
	{
		if(annoVector == null)
			return false;
		else
			return annoVector.removeElement(annotation);
	}

	/**
	 * Every stored annotation must be a CAnnotation, because each one is cast to pass the chart
	 * on.
	 */
	public void setChart(Chart chart)
	{
		this.chart = chart;
		if(annoVector != null)
		{
			for(int index = 0; index < annoVector.size(); index++)
			{
				CAnnotation annotation = (CAnnotation)annoVector.elementAt(index);
				annotation.setChart(chart);
			}

		}
	}

	public abstract void setCoeff(int coeff);

	public abstract void setColor(Color color);

	public void setLineStyle(int lineStyle)
	{
		this.lineStyle = lineStyle;
	}

	public abstract void setLineType(int lineType);

	public final void setLineValue(double line_value)
	{
		this.line_value = line_value;
	}

	public final void setSeries(String series)
	{
		this.series = series;
	}

	public final void setShowHintValue(boolean showValue)
	{
		this.showValue = showValue;
	}

	public final void setStackChartLine(boolean positive_line)
	{
		this.positive_line = positive_line;
	}

	/**
	 * chart must already be set; charts that are not 2D rebuild their surface.
	 */
	public final void setThickness(int thickness)
	{
		this.thickness = thickness;
		if(!chart.is2DChart)
			chart.newSurface();
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final void setTitleVisibleInLegend(boolean visible)
	{
		hideTitle = !visible;
	}

	public final void setValueColumn(int hlco_value)
	{
		this.hlco_value = hlco_value;
	}

	public final void setValueHint(String valueHint)
	{
		this.valueHint = valueHint;
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<< DataLine >>\n");
		buffer.append((new StringBuffer("linetype\t= ")).append(linetype).append("\n").toString());
		buffer.append((new StringBuffer("coeff\t\t= ")).append(coeff).append("\n").toString());
		buffer.append((new StringBuffer("title\t\t= ")).append(title).append("\n").toString());
		buffer.append((new StringBuffer("thickness\t= ")).append(thickness).append("\n").toString());
		buffer.append((new StringBuffer("hlco_value\t= ")).append(hlco_value).append("\n").toString());
		buffer.append((new StringBuffer("positive_line\t= ")).append(positive_line).append("\n").toString());
		buffer.append((new StringBuffer("series\t\t= ")).append(series).append("\n").toString());
		buffer.append((new StringBuffer("color\t\t= ")).append(color).append("\n").toString());
		buffer.append((new StringBuffer("hideTitle\t= ")).append(hideTitle).append("\n").toString());
		buffer.append((new StringBuffer("useSubvalue\t= ")).append(useSubvalue).append("\n").toString());
		buffer.append((new StringBuffer("line_value\t= ")).append(line_value).append("\n").toString());
		buffer.append((new StringBuffer("showValue\t= ")).append(showValue).append("\n").toString());
		buffer.append((new StringBuffer("valueHint\t= ")).append(valueHint).append("\n").toString());
		int count = annoVector != null ? annoVector.size() : 0;
		for(int index = 0; index < count; index++)
		{
			Object element = annoVector.elementAt(index);
			if(element instanceof CAnnotation)
				buffer.append((CAnnotation)element);
		}

		return buffer.toString();
	}

	public void useSecondaryValue(boolean useSubvalue)
	{
		this.useSubvalue = useSubvalue;
	}

	abstract void write(DataOutput output)
	throws IOException;
}
