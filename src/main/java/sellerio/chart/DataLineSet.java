/*
 * Keeps a chart's data lines in a Vector and saves and loads them in a binary layout. Lines are
 * matched by DataLine.equals, so updateDataLine replaces a line with the same settings or appends
 * a new one, and read sends each decoded line through it. readSingle reads the shared fields in
 * version-gated steps before the subclass part, while writeSingle writes the full current layout
 * in the same order. Subclasses create concrete lines through the factory methods, and every
 * change to the list invalidates both legends.
 */
package sellerio.chart;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.util.IDataLine;
import sellerio.util.IFunction;
import sellerio.util.internal.IOUtil;

public abstract class DataLineSet
{
	protected Chart chart;
	protected Vector dataLineList;

	public DataLineSet(Chart chart)
	{
		this.chart = chart;
		dataLineList = new Vector();
	}

	public abstract void computeDataLines(boolean recompute);

	public final void drawDataLineList()
	{
		for(int index = 0; index < dataLineList.size(); index++)
			((DataLine)dataLineList.elementAt(index)).draw(chart.cgraphics);

	}

	public DataLine elementAt(int index)
	{
		return (DataLine)dataLineList.elementAt(index);
	}

	public static final int findDataLine(Vector vector, IDataLine line)
	{
		for(int index = 0; index < vector.size(); index++)
			if(((IDataLine)vector.elementAt(index)).equals(line))
				return index;

		return -1;
	}

	/**
	 * Casts to DataLine so that the settings-based equals(DataLine) overload is chosen; an
	 * IDataLine of another class throws ClassCastException.
	 */
	public final int findDataLine(IDataLine line)
	{
		for(int index = 0; index < dataLineList.size(); index++)
			if(((DataLine)dataLineList.elementAt(index)).equals((DataLine)line))
				return index;

		return -1;
	}

	public final IDataLine findDataLineObj(IDataLine line)
	{
		int index;
		if((index = findDataLine(line)) >= 0)
			return (IDataLine)dataLineList.elementAt(index);
		else
			return null;
	}

	public final Vector getControlLineList()
	{
		Vector vector = new Vector();
		for(int index = 0; index < dataLineList.size(); index++)
		{
			Object element = dataLineList.elementAt(index);
			if(element instanceof ControlLine)
				vector.addElement((ControlLine)element);
		}

		return vector;
	}

	/**
	 * Returns the list itself, so changes made by callers bypass legend invalidation.
	 */
	public final Vector getDataLineList()
	{
		return dataLineList;
	}

	public final Vector getHorzVertLineList()
	{
		Vector vector = new Vector();
		for(int index = 0; index < dataLineList.size(); index++)
		{
			Object element = dataLineList.elementAt(index);
			// Leaves out any element that is also a ControlLine, which getControlLineList returns
			// instead.
			if((element instanceof HorzVertLine) && !(element instanceof ControlLine))
				vector.addElement((HorzVertLine)element);
		}

		return vector;
	}

	public int getSize()
	{
		return dataLineList.size();
	}

	public final Vector getTrendLineList()
	{
		Vector vector = new Vector();
		for(int index = 0; index < dataLineList.size(); index++)
		{
			Object element = dataLineList.elementAt(index);
			if(element instanceof TrendLine)
				vector.addElement((TrendLine)element);
		}

		return vector;
	}

	void invalidateLegend()
	{
		chart.legend.invalidate();
		chart.legend2.invalidate();
	}

	private static boolean isControlLine(int lineType)
	{
		return ControlLine.isControlLine(lineType);
	}

	private static boolean isHorzVertLine(int lineType)
	{
		return HorzVertLine.isHorzVertLine(lineType);
	}

	private static boolean isTrendLine(int lineType)
	{
		return TrendLine.isTrendLine(lineType);
	}

	public abstract ControlLine newControlLine(int lineType, String title);

	protected abstract ControlLine newControlLine(ControlLine controlLine);

	protected abstract FunctionLine newFunctionLine(FunctionLine functionLine);

	public abstract FunctionLine newFunctionLine(IFunction function, String title);

	public abstract HorzVertLine newHorzVertLine(int lineType, String title);

	protected abstract HorzVertLine newHorzVertLine(HorzVertLine horzVertLine);

	public abstract TrendLine newTrendLine(int lineType, int coeff, String title);

	public abstract TrendLine newTrendLine(Chart chart);

	protected abstract TrendLine newTrendLine(TrendLine trendLine);

	public void read(DataInput input, int version)
	throws IOException
	{
		// Versions below 37 stored no lines, so nothing is read.
		if(version >= 37)
		{
			int count = input.readInt();
			for(int index = 0; index < count; index++)
				updateDataLine(readSingle(input, version));

		}
	}

	/**
	 * The line type picks the factory and must be a trend, control or horizontal/vertical type, or
	 * line stays null for the field reads below. Field order must mirror writeSingle.
	 */
	DataLine readSingle(DataInput input, int version)
	throws IOException
	{
		// Strings written before version 50 use the older string format.
		boolean newStringFormat = version >= 50;
		int lineType = input.readInt();
		int coeff = input.readInt();
		String title = IOUtil.readString(input, newStringFormat);
		DataLine line = null;
		if(isTrendLine(lineType))
			line = newTrendLine(lineType, coeff, title);
		else
		if(isControlLine(lineType))
			line = newControlLine(lineType, title);
		else
		if(isHorzVertLine(lineType))
			line = newHorzVertLine(lineType, title);
		line.series = IOUtil.readString(input, newStringFormat);
		line.hlco_value = input.readInt();
		line.color = IOUtil.readColor(input);
		line.thickness = input.readInt();
		line.positive_line = input.readBoolean();
		if(version >= 40)
			line.hideTitle = input.readBoolean();
		if(version >= 47)
			line.useSubvalue = input.readBoolean();
		if(version >= 51)
			line.line_value = input.readDouble();
		if(version >= 54)
		{
			line.showValue = input.readBoolean();
			// valueHint exists only from version 54 on, so it is always read in the newer string
			// format.
			line.valueHint = IOUtil.readString(input, true);
		}
		// lineStyle is read before the annotation flag, matching the order writeSingle uses.
		if(version > 72)
			line.lineStyle = input.readInt();
		if(version > 70 && input.readBoolean())
		{
			int annotationCount = input.readInt();
			for(int index = 0; index < annotationCount; index++)
				line.addAnnotation(CAnnotation.read(input, version, line.chart, line));

		}
		// Subclass fields come last, after the shared fields.
		line.read(input, version);
		return line;
	}

	public void removeDataLine(IDataLine line)
	{
		// The legend is invalidated even when no matching line is found.
		invalidateLegend();
		int index;
		if((index = findDataLine(line)) >= 0)
			dataLineList.removeElementAt(index);
	}

	public void removeWithoutSurface(IDataLine line)
	{
		invalidateLegend();
		int index;
		if((index = findDataLine(line)) >= 0)
			dataLineList.removeElementAt(index);
	}

	CAnnotation selectAnnotation(CGraphics graphics, int x, int y)
	{
		int lineCount = dataLineList.size();
		for(int lineIndex = 0; lineIndex < lineCount; lineIndex++)
		{
			Vector annotations = ((DataLine)dataLineList.elementAt(lineIndex)).getAnnotations();
			if(annotations != null)
			{
				int annotationCount = annotations.size();
				for(int index = 0; index < annotationCount; index++)
				{
					CAnnotation annotation = (CAnnotation)annotations.elementAt(index);
					// The first annotation in list order whose selectPart returns a part wins.
					if(annotation.selectPart(graphics, x, y) != null)
						return annotation;
				}

			}
		}

		return null;
	}

	public void setDataLineList(Vector dataLineList)
	{
		invalidateLegend();
		this.dataLineList = dataLineList;
	}

	public void setdataLineList(Vector dataLineList)
	{
		invalidateLegend();
		this.dataLineList = dataLineList;
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("<< DataLineSet >>\n");
		int size = dataLineList.size();
		buffer.append((new StringBuffer("size\t\t= ")).append(size).append("\n").toString());
		for(int index = 0; index < size; index++)
			buffer.append(dataLineList.elementAt(index));

		return buffer.toString();
	}

	public void updateDataLine(IDataLine line)
	{
		invalidateLegend();
		int index;
		// Replacing the first equal entry keeps lines with the same settings from being listed
		// twice.
		if((index = findDataLine(line)) >= 0)
			dataLineList.setElementAt(line, index);
		else
			dataLineList.addElement(line);
	}

	public void write(DataOutput output)
	throws IOException
	{
		int size = dataLineList.size();
		int count = size;
		// lines of type 16 are not saved
		for(int index = 0; index < size; index++)
			if(((DataLine)dataLineList.elementAt(index)).linetype == 16)
				count--;

		// The count comes first because read loops exactly that many times, so it must exclude the
		// skipped lines.
		output.writeInt(count);
		for(int index = 0; index < size; index++)
		{
			DataLine line = (DataLine)dataLineList.elementAt(index);
			if(line.linetype != 16)
				writeSingle(output, line);
		}

	}

	/**
	 * Always writes the newest layout, which readSingle reads completely for versions above 72.
	 */
	void writeSingle(DataOutput output, DataLine line)
	throws IOException
	{
		output.writeInt(line.linetype);
		output.writeInt(line.coeff);
		IOUtil.writeString(output, line.title);
		IOUtil.writeString(output, line.series);
		output.writeInt(line.hlco_value);
		IOUtil.writeColor(output, line.color);
		output.writeInt(line.thickness);
		output.writeBoolean(line.positive_line);
		output.writeBoolean(line.hideTitle);
		output.writeBoolean(line.useSubvalue);
		output.writeDouble(line.line_value);
		output.writeBoolean(line.showValue);
		IOUtil.writeString(output, line.valueHint);
		output.writeInt(line.lineStyle);
		// A flag precedes the annotation count, so a line with no annotations writes only false.
		boolean hasAnnotations = line.annoVector != null && line.annoVector.size() > 0;
		output.writeBoolean(hasAnnotations);
		if(hasAnnotations)
		{
			int size = line.annoVector.size();
			output.writeInt(size);
			for(int index = 0; index < size; index++)
			{
				CAnnotation annotation = (CAnnotation)line.annoVector.elementAt(index);
				annotation.write(output);
			}

		}
		// Subclass data goes last, where readSingle calls line.read.
		line.write(output);
	}
}
