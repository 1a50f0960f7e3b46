package sellerio.chart;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.util.IFunction;
import sellerio.util.IFunctionLine;
import sellerio.util.Point_2D;
import sellerio.util.Position;

/** This class provides a data line represented by a function.
    Note that it does not have a reference object. */

public class FunctionLine extends DataLine  implements IFunctionLine
{
    /**
     * Shared, not copied, by the copy constructor and clone.
     */
    protected IFunction function;

 /** This creates a function line with given function and title
 */
    public FunctionLine( Chart chart, IFunction function, String title)
    {
	this.chart = chart;
	// Fixed line type for function lines. setLineType below ignores changes.
	linetype = 16;
	this.function = function;
	this.title = title;
    }

    /** This is a copy constructor.
    */
   public FunctionLine(Chart chart, FunctionLine f_line)
   {
   	this.chart = chart;
   	// The function object is shared with the source line.
   	this.function = f_line.function;
       this.linetype = f_line.linetype;
       this.title = f_line.title;
       this.thickness = f_line.thickness;
       this.color = f_line.color;
       this.hideTitle = f_line.hideTitle;

       this.showValue = f_line.showValue;
       this.valueHint = f_line.valueHint;

        Vector wkAnnoVector = f_line.annoVector;
   	int n = wkAnnoVector == null ? 0 : wkAnnoVector.size();
   	if (n > 0)
       {
            CAnnotation wkAnno;
           for (int i = 0; i < n; i++)
           {
                // make a copy of the annotation (essential)
               wkAnno = (CAnnotation) wkAnnoVector.elementAt(i);
               // Annotations are copied and re-pointed at this line, so editing the copy leaves
               // the source line's annotations unchanged.
               wkAnno = wkAnno.copy(chart);

               // adjust the reference object of the new annotation
               wkAnno.setReferenceObject(this);

               if (this.annoVector == null)
               {
                   this.annoVector = new Vector();
               }
               this.annoVector.addElement(wkAnno);
           }
       }
   }

    /**
     * read and write are empty, so a function line's function and settings are not stored in the
     * chart stream.
     */
    protected void read(DataInput dataInput, int itsVersion) throws IOException
    {
    }

    protected void write(DataOutput dataOutput) throws IOException
    {
    }

   public void setCoeff(int coeff)
    {
    }

    protected String getShortName(int extra)
    {
	return "Function Line";
    }

    protected void drawLine(CGraphics g)
    {
    }

    protected Point_2D getAbsPosition()
    {
	return null;
    }

    protected void setAbsPosition(int x, int y)
    {

    }

    public Position getReferencePosition()
    {
	return null;
    }

    public void prepare3DLine()
    {
    }

    protected void fillLine(CGraphics g,int x1, int y1,int x2,int y2,int index)
    {
    }

    public void compute()
    { }


    /**
     * A function line is valid only on 2D charts of a coordinate type.
     */
    public boolean invalidchart()
    {
	return (!(chart.is2DChart && Chart.isCoordinateType(chart.chartType)));
    }

   public static boolean invalidchart(Chart pChart)
   {
   	return (!(pChart.is2DChart && Chart.isCoordinateType(pChart.chartType)));
   }

    /** This method sets color.
    * @param color color.
    */
    public final void setColor( Color color)
    {
	this.color = color;
    }

    /** This method sets funtion.
    * @param function data type should IFunction.
    */
    public final void setFunction( IFunction function)
    {
	this.function = function;
    }

   public final IFunction getFunction()
   {
   	return this.function;
   }

     public Object clone()
    {
    // This is a copy on the same chart, built through the copy constructor.
    return new FunctionLine(this.chart, this);
    }

    public void setLineType(int ltype){}
 }
