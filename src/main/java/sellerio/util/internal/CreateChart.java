/*
 * Builds one concrete chart object from a numeric chart type code and a 2D/3D flag, serving as a
 * single factory over the 2D and 3D chart classes. The static createChart first rejects a call
 * that gives neither source data nor an existing chart. It then asks Chart.isValidChartType to vet
 * the type for the requested dimension. Only after both checks does it dispatch through a switch
 * on the type code. Each branch picks the 2D or 3D class, and within that either the data
 * constructor or the constructor that builds from an existing chart, so one call site serves both
 * fresh creation and rebuilding from another chart.
 */
package sellerio.util.internal;

import java.awt.Component;

import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.chart2d.types2d.general2d.AreaChart2D;
import sellerio.chart.chart2d.types2d.general2d.BarChart2D;
import sellerio.chart.chart2d.types2d.general2d.BubbleChart2D;
import sellerio.chart.chart2d.types2d.general2d.ColChart2D;
import sellerio.chart.chart2d.types2d.general2d.LineChart2D;
import sellerio.chart.chart2d.types2d.general2d.OverlayChart2D;
import sellerio.chart.chart2d.types2d.general2d.PieChart2D;
import sellerio.chart.chart2d.types2d.general2d.ScatterChart2D;
import sellerio.chart.chart2d.types2d.hilow2d.HLCOChart2D;
import sellerio.chart.chart2d.types2d.hilow2d.HiLowChart2D;
import sellerio.chart.chart2d.types2d.stack2d.PercentColChart2D;
import sellerio.chart.chart2d.types2d.stack2d.StackAreaChart2D;
import sellerio.chart.chart2d.types2d.stack2d.StackBarChart2D;
import sellerio.chart.chart2d.types2d.stack2d.StackColChart2D;
import sellerio.chart.chart3d.types3d.general3d.AreaChart3D;
import sellerio.chart.chart3d.types3d.general3d.BarChart3D;
import sellerio.chart.chart3d.types3d.general3d.ColChart3D;
import sellerio.chart.chart3d.types3d.general3d.LineChart3D;
import sellerio.chart.chart3d.types3d.general3d.PieChart3D;
import sellerio.chart.chart3d.types3d.general3d.ScatterChart3D;
import sellerio.chart.chart3d.types3d.general3d.SurfaceChart3D;
import sellerio.chart.chart3d.types3d.hilow3d.HLCOChart3D;
import sellerio.chart.chart3d.types3d.hilow3d.HiLowChart3D;
import sellerio.chart.chart3d.types3d.stack3d.PercentColChart3D;
import sellerio.chart.chart3d.types3d.stack3d.StackAreaChart3D;
import sellerio.chart.chart3d.types3d.stack3d.StackBarChart3D;
import sellerio.chart.chart3d.types3d.stack3d.StackColChart3D;
import sellerio.util.IChartTypeConstants;

/**
 * Holds no state; createChart is static, and each call returns a newly constructed chart.
 */
public class CreateChart {


	/**
	 * Builds a chart of the given type and dimension. When chart is non-null, the new chart is
	 * built from it and container, datas and skipColumns go unused. Otherwise it is built from
	 * container and datas.
	 */
	public static final Chart createChart(Component container, int type, boolean chart2d, Chart chart, ColData[] datas, boolean[] skipColumns) 
    {
		// Stays null only until a switch branch assigns it; every branch either assigns a new
		// object or throws, so the method never returns null.
		Chart ret = null;
        // Only a call with neither datas nor chart is rejected here; container, and skipColumns
        // for the types that take it, are passed on without checks.
        if (datas == null && chart == null) {
        	System.out.println("Chart.java - 4220: ColData is null!");
            throw new IllegalArgumentException("Null argument !");
        }
        
        // Validation runs before the switch, so an invalid type never reaches a constructor; the
        // message goes to standard output and then the exception is thrown.
        if (!Chart.isValidChartType(chart2d, type)) {
        	System.out.println("Chart.java - 4224: Invalid Chart Type!");
            throw new IllegalArgumentException("Unknown chart Type " + type + " !");
        }

        // In each two-class branch, chart2d selects the 2D or 3D class and chart == null selects
        // the data constructor over the copy constructor; for example COL with chart2d false and
        // chart null yields new ColChart3D(container, datas, skipColumns).
        switch (type) 
        {
            case IChartTypeConstants.COL: // Column Chart
                if (chart2d) 
                	ret = (chart == null)?new ColChart2D(container, datas, skipColumns):new ColChart2D(chart);
                else 
                	ret = (chart == null)?new ColChart3D(container, datas, skipColumns):new ColChart3D(chart);
                break;
            case IChartTypeConstants.BAR: // Bar Chart
                if (chart2d) 
                	ret = (chart == null)?new BarChart2D(container, datas, skipColumns):new BarChart2D(chart);
                else
                	ret = (chart == null)?new BarChart3D(container, datas, skipColumns):new BarChart3D(chart);
                break;
            // Scatter, stack area, hi-low, HLCO, percent column, surface, bubble and overlay
            // charts take no skipColumns, so it is ignored for them.
            case IChartTypeConstants.SCATTER: // Scatter Chart
                if (chart2d) 
                	ret = (chart == null)?new ScatterChart2D(container, datas):new ScatterChart2D(chart);
                else 
                	ret = (chart == null)?new ScatterChart3D(container, datas):new ScatterChart3D(chart);
                break;
            case IChartTypeConstants.LINE: // Line chart
                if (chart2d) 
                	ret = (chart == null)?new LineChart2D(container, datas, skipColumns):new LineChart2D(chart);
                else
                	ret = (chart == null)?new LineChart3D(container, datas, skipColumns):new LineChart3D(chart);
                break;
            case IChartTypeConstants.STACKCOL: // Stack Column chart
                if (chart2d)
                	ret = (chart == null)?new StackColChart2D(container, datas, skipColumns):new StackColChart2D(chart);
                else
                	ret = (chart == null)?new StackColChart3D(container, datas, skipColumns):new StackColChart3D(chart);
                break;
            case IChartTypeConstants.STACKBAR: // Stack Bar chart
                if (chart2d)
                	ret = (chart == null)?new StackBarChart2D(container, datas, skipColumns):new StackBarChart2D(chart);
                else
                	ret = (chart == null)?new StackBarChart3D(container, datas, skipColumns):new StackBarChart3D(chart);
                break;
            case IChartTypeConstants.PIE: // Pie chart
                if (chart2d) 
                	ret = (chart == null)?new PieChart2D(container, datas, skipColumns):new PieChart2D(chart);
                else 
                	ret = (chart == null)?new PieChart3D(container, datas, skipColumns):new PieChart3D(chart);
                break;
            case IChartTypeConstants.AREA: // Area chart
                if (chart2d)
                	ret = (chart == null)?new AreaChart2D(container, datas, skipColumns):new AreaChart2D(chart);
                else 
                	ret = (chart == null)?new AreaChart3D(container, datas, skipColumns):new AreaChart3D(chart);
                break;
            case IChartTypeConstants.STACKAREA: // Stack Area chart
                if (chart2d) 
                	ret = (chart == null)?new StackAreaChart2D(container, datas):new StackAreaChart2D(chart);
                else 
                	ret = (chart == null)?new StackAreaChart3D(container, datas):new StackAreaChart3D(chart);
                break;
            case IChartTypeConstants.HILOW: // HighLow Chart
                if (chart2d) 
                	ret = (chart == null)?new HiLowChart2D(container, datas):new HiLowChart2D(chart);
                else 
                	ret = (chart == null)?new HiLowChart3D(container, datas):new HiLowChart3D(chart);
                break;
            case IChartTypeConstants.HLCO: // HLCO Chart
                if (chart2d) 
                	ret = (chart == null)?new HLCOChart2D(container, datas):new HLCOChart2D(chart);
                else 
                	ret = (chart == null)?new HLCOChart3D(container, datas):new HLCOChart3D(chart);
                break;
            case IChartTypeConstants.PERCENTCOL: // Percent Col Chart
                if (chart2d)
                	ret = (chart == null)?new PercentColChart2D(container, datas):new PercentColChart2D(chart);
                else 
                	ret = (chart == null)?new PercentColChart3D(container, datas):new PercentColChart3D(chart);
                break;
            case IChartTypeConstants.SURFACE: // Surface Chart, only can be 3D
        		// chart2d is not read in this branch, so a SURFACE request yields a SurfaceChart3D
        		// whatever the flag says; any restriction on the flag rests on the validity check
        		// above.
        		ret =  (chart == null)?new SurfaceChart3D(container, datas):new SurfaceChart3D(chart);
        		break;
            case IChartTypeConstants.BUBBLE: // Bubble Chart,	only 2D
	            // As with SURFACE, the flag is not consulted, and a BubbleChart2D is built for
	            // either value.
	            ret =  (chart == null)?new BubbleChart2D(container, datas):new BubbleChart2D(chart);
	            break;
            case IChartTypeConstants.OVERLAY: // Overlay Chart,	only 2D
	            // The flag is not consulted here either, and an OverlayChart2D is built for either
	            // value.
	            ret =  (chart == null)?new OverlayChart2D(container, datas):new OverlayChart2D(chart);
	            break;
            // Reached by a type code that passed the validity check but has no case here; it
            // raises the same message as that check.
            default:
                throw new IllegalArgumentException("Unknown chart Type " + type + " !");
        }
        return ret;
    }
}
