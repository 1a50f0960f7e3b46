/*
 * Keeps a chart's data lines as 3D variants. The copy constructor turns each line of another set
 * into its 3D counterpart, and the factory methods return 3D control, horizontal/vertical and
 * trend lines. Function lines stay plain FunctionLine objects. computeDataLines recomputes each
 * line and, on request, builds its 3D geometry. The three overridden mutators call
 * chart.newSurface after the base class has changed the list.
 */
package sellerio.chart.chart3d;

import java.util.Vector;

import sellerio.chart.Chart;
import sellerio.chart.ControlLine;
import sellerio.chart.DataLine;
import sellerio.chart.DataLineSet;
import sellerio.chart.FunctionLine;
import sellerio.chart.HorzVertLine;
import sellerio.chart.TrendLine;
import sellerio.util.IDataLine;
import sellerio.util.IFunction;

/**
 * Subclass of DataLineSet for 3D chart. 
 *
 */

public class DataLineSet3D
    extends DataLineSet
{

	public DataLineSet3D(Chart chartdataset)	{
		super(chartdataset);
	}

	/**
	 * Type tests run in the order shown and the first match decides the copy. A line of any other
	 * kind prints a message, leaves dataline_1 null and is skipped by the null check below.
	 */
	public DataLineSet3D(Chart chartdataset, DataLineSet datalineset) {
		super(chartdataset);

		Vector vector = datalineset.getDataLineList();
		int size = vector.size();	
		for(int i = 0; i < size; i++) {
			DataLine dataline = (DataLine)vector.elementAt(i);
			DataLine dataline_1 = null;
			if(dataline instanceof TrendLine)
				dataline_1 = new TrendLine3D(chartdataset, (TrendLine)dataline);
			else
			if(dataline instanceof ControlLine)
				dataline_1 = new ControlLine3D(chartdataset, (ControlLine)dataline);
			else
			if(dataline instanceof HorzVertLine)
				dataline_1 = new HorzVertLine3D(chartdataset, (HorzVertLine)dataline);
			else
			if(dataline instanceof FunctionLine)
				dataline_1 = new FunctionLine(chartdataset, (FunctionLine)dataline);
			else
				System.out.println("Should not happen");
			if(dataline_1 == null)
				continue;
			// Each copy is pointed at the new chart with setChart before it is added, even though
			// its constructor already received that chart.
			dataline_1.setChart(chartdataset);
			dataLineList.addElement(dataline_1);
		}
	}	

     /**
      * compute runs for every line. prepare3DLine runs only when bmake is true and the line's
      * invalidchart() is false, so with bmake false no 3D geometry is built.
      */
     public void computeDataLines(boolean bmake) {

		for(int i = 0; i < dataLineList.size(); i++) {
			DataLine dataline = (DataLine)dataLineList.elementAt(i);
			dataline.compute();
			if(bmake && !dataline.invalidchart())
				dataline.prepare3DLine();
		}
	}	

    public ControlLine newControlLine(int kind, String name) { 
	return new ControlLine3D(chart, kind, name); }
    protected ControlLine newControlLine(ControlLine controlline) { 
	return new ControlLine3D(chart, controlline); }
    /**
     * No 3D function-line class is used, so both function-line factories return plain FunctionLine
     * objects bound to this set's chart.
     */
    protected FunctionLine newFunctionLine(FunctionLine functionline) { 
	return new FunctionLine(chart, functionline); }
    public FunctionLine newFunctionLine(IFunction ifunction, String expression) { 
	return new FunctionLine(chart, ifunction, expression); }
    public HorzVertLine newHorzVertLine(int kind, String name) { 
	return new HorzVertLine3D(chart, kind, name); }
    protected HorzVertLine newHorzVertLine(HorzVertLine horzvertline) { 
	return new HorzVertLine3D(chart, horzvertline); }
    public TrendLine newTrendLine(int x, int y, String name) { 
	return new TrendLine3D(chart, x, y, name); }
    public TrendLine newTrendLine(Chart chartdataset) { 
	return new TrendLine3D(chartdataset); }
    public TrendLine newTrendLine(TrendLine trendline) { 
	return new TrendLine3D(chart, trendline); }
    
    /**
     * removeDataLine, setdataLineList and updateDataLine each call chart.newSurface only after the
     * base class has applied the change.
     */
    public final void removeDataLine(IDataLine idataline) { 
	super.removeDataLine(idataline);
	chart.newSurface();
    }
    public final void setdataLineList(Vector vector)  { 
	super.setdataLineList(vector); 
	chart.newSurface();
    }
    public final void updateDataLine(IDataLine idataline)  { 
	super.updateDataLine(idataline); 
	chart.newSurface();
    }
}
