package sellerio.chart;

import sellerio.util.IChartTypeConstants;
import sellerio.util.IControlLine;

/**
 * This class defines the attributes and methods for Control Line. ControlLine is a vertical or horizontal
 * line that indicates the value of average,standard deviation,minimum or maximum data marks.
 * As a sub class of HorzVertLine, ControlLine also could be attached annotation.
 */
public abstract class ControlLine extends HorzVertLine implements IControlLine {
	/**
	 * Value calculated for control line.
	 */
	double calculatedValue;

	/**
	 * Define line style for control line (average, standard deviation, minimum, maximum).
	 */
	public static int[] linetypeMap = {10, 11, 12, 13}; 
	
	/**
	 * Default name for control line
	 */
	public static final String defaultNames[] = { "Average", "Standard Deviation", "Minimum", "Maximum" };

	/**
	 * Label for control line.
	 */
	protected static final String[] shortName = {"Control-Avg", "Std-Dev", "Min", "Max"};
	
	/**
	 * Constructor.
	 */
	public  ControlLine(Chart chart) {
		// Defaults to linetype 10, the first entry of linetypeMap (average), with a coefficient of
		// 1.
		super(chart);
		linetype = 10;
		coeff = 1;
		this.chart = chart;
	}
	
	/**
	 * Constructor.
	 */
	public ControlLine(Chart chart, int linetype, String title) {
		super(chart, linetype, title);
		this.linetype = linetype;
		this.title = title;
		coeff = 1;
		this.chart = chart;
		
	}

	/**
	 * Copy constructor
	 */
	protected ControlLine(Chart chart, ControlLine line) {
		super(chart, line);
		series = line.series;
		useSubvalue = line.useSubvalue;
	}

	// Overloaded method -- see superclass.
	public Object clone() {		
		// The copy is made through the chart's line set. Its annotations are then pointed at the
		// copy so they stop following the original line.
		DataLine newline = (DataLine)chart.dataLineSet.newControlLine(this);
		
		//rebind annotations
		if (newline.annoVector != null) {				
			int im = newline.annoVector.size();
			for (int i = 0; i < im; i++) {			
				((CAnnotation)newline.annoVector.elementAt(i)).setReferenceObject(newline);
			}						
			return newline;
		}
		else {				
			return newline;
		}			
	}

	/**
	 * Initializes the object prior to painting.  Do not attempt to paint Object without first
	 * invoking this method.
	 */
	public final void compute() {
		// Unsupported chart types return early, so calculatedValue keeps whatever value it had
		// before.
		if (invalidchart()) return;
		
		makeTitle();
		
		// The value is cached here. getPixelValue() reads the cached value, so compute() must run
		// first.
		calculatedValue = getCalculatedValue();
	}
	
	/**
	 * Returns the numerical average of the data array.
	 */
	public double getAverage() {
		setupArray();
		double avg = 0;
		for (int i = 0; i < y.length; i++) {
			avg += y[i];
		}
		// An empty data array gives 0.0/0, which is NaN.
		avg /= y.length;
		return avg;
	}

	/**
	 * Returns calculated value for control line.
	 */
	public double getCalculatedValue() {
		switch (linetype) {
			case 10:
				return getAverage();
			case 11:
				// The line sits line_value standard deviations above the mean. For example, mean
				// 10, deviation 2 and line_value 1.5 give 13.
				return getAverage() + line_value * getStandardDev();
			case 12:
				return getMin();
			case 13:
				return getMax();
		}
		// Any linetype outside 10..13 yields 0.
		return 0;
	}
	
	/**
	 * Returns the y pixel of the horizontal line.
	 */
	protected int getHortLineYPixel() {
		return useSubvalue? chart.a_s.stepsize.interpolatePixel2(calculatedValue)
			: chart.a_y.stepsize.interpolatePixel2(calculatedValue);
	}
	
	/**
	 * Returns numerical maximum of the data array.
	 */
	public double getMax() {
		setupArray();
		// Needs at least one data point; y[0] throws on an empty array.
		double max = y[0];
		for (int i = 1; i < y.length; i++) {
			if (y[i] > max) {
				max = y[i];
			}
		}
		return max;
	}
	
	/**
	 * Returns numerical minimum of the data array.
	 */
	public double getMin() {
		setupArray();
		double min = y[0];
		for (int i = 1; i < y.length; i++) {
			if (y[i] < min) {
				min = y[i];
			}
		}
		return min;
	}
	
	/**
	 * Returns pixel value for control line.
	 */
	public int getPixelValue() {
		// Without secondary data the line falls back to the primary axis. The flag is cleared for
		// good, not just for this call.
		if (chart.mData2 == null) useSubvalue = false;
		
		int pixel = 0;
		
		// The horizontal check wins. A chart type that is in neither list yields pixel 0.
		if (showHorzLine()) {
			pixel = getHortLineYPixel();
		} else if (showVertLine()) {
			pixel = getVertLineXPixel();
		}
				
		return pixel;
	}

	/**
	 * Returns the label for control line.
	 */
	protected String getShortName(int linetype) {
		// linetypeMap and shortName are matched by position; an unknown linetype yields an empty
		// string.
		String name = "";
		for(int i = 0; i < linetypeMap.length; i++){
			if(linetypeMap[i] == linetype){
				name = shortName[i];
				break;
			}
		}
		return name;
	}
	
	/**
	 * Returns the numerical standard deviation of the data array.
	 */
	public double getStandardDev() {
		setupArray();
		int dim = y.length;
		double sumx2 = 0, sumx = 0;
		for (int i = 0; i < dim; i++) {
			sumx2 += y[i]*y[i];
			sumx  += y[i];
		} 
		// Population standard deviation, sqrt(mean of squares - square of mean). For example, y =
		// {2, 4} gives sqrt(10 - 9) = 1.
		sumx2 /= dim;
		sumx  /= dim;
		return Math.sqrt(sumx2 - sumx*sumx);			
	}
	
	/**
	 * Returns the x pixel of the vertical line.
	 */
	protected int getVertLineXPixel() {
		return useSubvalue? chart.a_s.stepsize.interpolatePixel2(calculatedValue)
			: chart.a_x.stepsize.interpolatePixel2(calculatedValue);
	}
	
	/**
	 * Determines whether chart type is supported for this line.
	 */
	public boolean invalidchart() {
		return (chart.chartType == IChartTypeConstants.PIE || chart.chartType == IChartTypeConstants.STACKCOL 
			|| chart.chartType == IChartTypeConstants.STACKBAR || chart.chartType == IChartTypeConstants.STACKAREA
			|| chart.chartType == IChartTypeConstants.PERCENTCOL);
	}

	/**
	 * Returns whether the specified line type is a control line type.
	 */
	public static boolean isControlLine(int linetype) {
		boolean ret = false;
		for(int i = 0; i < linetypeMap.length; i++){
			if(linetypeMap[i] == linetype){
				ret = true;
				break;
			}
		}
		return ret;
	}	
	
	/**
	 * Helper method to setup array for computation.
	 */
	private void setupArray() {
		// Fall back to the primary data when there is no secondary data set.
		if (chart.mData2 == null) useSubvalue = false;
		
		boolean xlog = chart.a_x.logScale;
		boolean ylog = chart.a_y.logScale;

		MultiDimData mData = useSubvalue ? chart.mData2 : chart.mData;
		// For stacked chart types y is not refilled, so the statistics use whatever y already
		// held.
		if (!chart.stackType())	{
			if (chart.dataDim == 1) {
				getArray(xlog, ylog, mData);
			} else {
				// With more than one data dimension, only the series this line belongs to is used.
				getArray(xlog, ylog, mData.multiData[findSeriesNo(series)]);
			}
		}
	}
	
	/**
	 * Controls whether horizontal line will be painted.
	 */
	public boolean showHorzLine() {
		return (chart.chartType == IChartTypeConstants.COL || chart.chartType == IChartTypeConstants.SCATTER
			|| chart.chartType == IChartTypeConstants.SURFACE || chart.chartType == IChartTypeConstants.LINE
			|| chart.chartType == IChartTypeConstants.AREA || chart.chartType == IChartTypeConstants.OVERLAY
			|| chart.chartType == IChartTypeConstants.STACKAREA || chart.chartType == IChartTypeConstants.STACKCOL
			|| chart.chartType == IChartTypeConstants.HILOW || chart.chartType == IChartTypeConstants.HLCO);
	}

	/**
	 * Controls whether vertical line will be painted.
	 */
	public boolean showVertLine() {
		return (chart.chartType == IChartTypeConstants.BAR || chart.chartType == IChartTypeConstants.STACKBAR);
	}

	/**
	 * Sets whether the line is computed from the secondary axis values.
	 */
	public void useSecondaryValue(boolean use) {
		useSubvalue = use;
	}
}
