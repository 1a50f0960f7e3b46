/*
 * Keeps a set of chart lines in their 2D forms. The copy constructor converts each line of another
 * set by its runtime type, and the factory methods give the base class 2D trend, control,
 * horizontal/vertical and function lines bound to this set's chart. Lines are recomputed when one
 * is updated, when the whole list is replaced, or on request.
 */
package sellerio.chart.chart2d;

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

// Class to represent Data Lines as Set (Template method pattern)

public class DataLineSet2D extends DataLineSet {

	public DataLineSet2D(Chart c, DataLineSet d) {
		super(c);
		Vector v = d.getDataLineList();
		int mNDataLines = v.size();
		for (int i = 0; i < mNDataLines; i++) {
			DataLine l = (DataLine) v.elementAt(i);
			DataLine l1 = null;
			// The checks run in this order, so a line matching several types becomes the first
			// matching 2D kind; each copy is rebound to the new chart before it joins the list.
			if (l instanceof TrendLine)
				l1 = new TrendLine2D(c, (TrendLine) l);
			else if (l instanceof ControlLine)
				l1 = new ControlLine2D(c, (ControlLine) l);
			else if (l instanceof HorzVertLine)
				l1 = new HorzVertLine2D(c, (HorzVertLine) l);
			else if (l instanceof FunctionLine)
				l1 = new FunctionLine2D(c, (FunctionLine) l);
			else
				System.out.println("DataLineSet2D: Should not happen");
			l1.setChart(c);
			dataLineList.addElement(l1);
		}
	}

	public DataLineSet2D(Chart c) {
		super(c);
	}


// Add Trend-Line
	public TrendLine newTrendLine(int axis, int offset, String hint) {
		return new TrendLine2D(chart, axis, offset, hint);
	}

	public TrendLine newTrendLine(TrendLine d) {
		return new TrendLine2D(chart, d);
	}

	protected ControlLine newControlLine(ControlLine d) {
		return new ControlLine2D(chart, d);
	}

	protected HorzVertLine newHorzVertLine(HorzVertLine h) {
		return new HorzVertLine2D(chart, h);
	}

	protected FunctionLine newFunctionLine(FunctionLine h) {
		return new FunctionLine2D(chart, h);
	}

	/**
	 * Unlike the other factories, this one binds the new line to the given chart rather than to
	 * the set's own.
	 */
	public TrendLine newTrendLine(Chart c) {
		return new TrendLine2D(c);
	}

// Add a Control (specialized trend) line
	public ControlLine newControlLine(int value, String hint) {
		return new ControlLine2D(chart, value, hint);
	}


	public HorzVertLine newHorzVertLine(int mode, String hint) {
		return new HorzVertLine2D(chart, mode, hint);
	}

	public FunctionLine newFunctionLine(IFunction f, String hint) {
		return new FunctionLine2D(chart, f, hint);
	}

	/**
	 * t must be a DataLine; the base update runs before the line is recomputed.
	 */
	public final void updateDataLine(IDataLine t) {
		super.updateDataLine(t);
		((DataLine) t).compute();
	}

	public void computeDataLines(boolean tuplechange) {
		for (int i = 0; i < dataLineList.size(); i++)
			((DataLine) dataLineList.elementAt(i)).compute();
	}

	/**
	 * Every line in the new list is recomputed as soon as it is installed.
	 */
	public final void setdataLineList(Vector dataLineList) {
		super.setdataLineList(dataLineList);
		computeDataLines(false);
	}


}
