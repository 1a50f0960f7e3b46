/*
 * Holds one data point of a Chart. add builds element from the chart's columns according to the
 * chart type, and getValue converts it to a double through IOUtil2. The pie layout stores the
 * exploded flag and the percentage on the same object.
 */
package sellerio.chart;

import sellerio.util.IChartTypeConstants;

//-------------------------------------------------------------------------
public class PlotData {

    public Chart chart;
    public Object element = null;
    public boolean  bSlice = false;
    public float percentage = 0;

    //---------------------------------------------------------------------
    public PlotData( Chart p) {
        chart = p;
    }

    //---------------------------------------------------------------------
    public final void add(int n, boolean main) {
        Object o = null;
        if( main) {  // main data
        if((o =makeData(n))!=null) element = o;
        }
        else		 { // sub data
        if((o = getObj(chart.subvalueCol, n))!= null) element = o;
        }
    }

    //---------------------------------------------------------------------
    private final double getD( int x, int n) {
        // Indexes through coordCol, unlike getObj and getV, which take the column index directly.
        return chart.colData[chart.coordCol[x]].getValue(n);
    }

    //---------------------------------------------------------------------
    private final Object getObj( int y, int n) {
        return chart.colData[y].getData(n);
    }

    //---------------------------------------------------------------------
    private final double getV( int x, int n) {
    // A negative column index returns -Double.MAX_VALUE as the marker for a missing column.
    if( x<0) return -Double.MAX_VALUE; // column not present
        return chart.colData[x].getValue(n);
    }

    //-------------------------------------------------------------------------
    public final double getValue() {
        return IOUtil2.getValue( element);
    }

    //-------------------------------------------------------------------------
    public final boolean isEmpty() {
        return element == null;
    }

    //-------------------------------------------------------------------------
    private final Object makeData( int n) {
        switch (chart.chartType) {
            case IChartTypeConstants.SCATTER:
            // The third coordinate is used only on 3D charts with bcoordCol[2] set; otherwise it
            // is 0.
            return new Coordinate( getD(0,n),
                getD(1,n),
                (chart.is2DChart || !chart.bcoordCol[2])?
                    0.0 : getD(2,n));

            case IChartTypeConstants.HILOW:
            case IChartTypeConstants.HLCO:
            // Missing hi, low, open or close columns arrive as -Double.MAX_VALUE from getV.
            return new HiLowData(getV(chart.hilowCol.hi,n),
                getV(chart.hilowCol.low,n),
                getV(chart.hilowCol.open,n),
                getV(chart.hilowCol.close,n));

            case IChartTypeConstants.SURFACE:
            case IChartTypeConstants.BUBBLE:
            return new Coordinate( getD(0,n),
                getD(1,n),
                getD(2,n));

            default:
            // Other chart types, pie included, keep the raw object from the value column.
            return getObj(chart.valueCol,n);
        }
    }

    //-------------------------------------------------------------------------
    public final void setPercentage( float d) {percentage = d;}
}
