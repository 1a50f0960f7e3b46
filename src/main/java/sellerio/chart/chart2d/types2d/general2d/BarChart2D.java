/*
 * Lays out and paints a horizontal bar chart, with values along the x axis and categories stacked
 * down the y axis. A constructor picks the category and value columns, from raw columns or from an
 * existing chart. ComputeCoord builds the value scale(s) across the width and gives each bar a
 * band of rows separated by gaps. It puts any secondary-series point at the centre of its band,
 * then sets the category axis on the zero column with grid lines between categories. Painting is
 * delegated to draw2D.
 */
package sellerio.chart.chart2d.types2d.general2d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Chart2D;

public class BarChart2D extends Chart2D {

    /**
     * Column selection follows the same rules as the area chart. With no string columns, the first
     * integer column is the category and two numeric columns are needed. With string columns, one
     * or two become the category dimensions.
     */
    public BarChart2D( Component canvas, ColData [] data, boolean [] skipColumns  ) {
        super( canvas, BAR, data, skipColumns );
        if ( nstring == 0 ) {
            if ( nint == 0 ) { throw nocategoryError; }
            mDataMap[0] = nintcol[0];
            if ( nint + nreal < 2 ) { throw nonumericError; }
            dataDim = 1;
            valueCol = nreal > 0 ? nrealcol[0] : nintcol[1];
        } else {
            mDataMap[0] = nstringcol[0];
            if ( nstring == 1 ) dataDim = 1;
            else {
                mDataMap[1] = nstringcol[1];
                dataDim = 2;
            }
            if ( nint + nreal < 1 ) { throw notenoughError; }
            valueCol = nreal > 0 ? nrealcol[0] : nintcol[0];
        }
        bvalueCol = true;
        makeTable();
    }

    public BarChart2D( Chart chart ) {
        super(BAR, chart);
        // A source chart with no value column hands over its first coordinate column instead.
        if ( ! bvalueCol ) {
            valueCol = chart.coordCol[0];
            bvalueCol = true;
        }
        // When stackType is true for a two-dimensional source, the category maps swap so the outer
        // and inner groupings trade places.
        if ( stackType(chart.is2DChart, chart.chartType) && chart.dataDim == 2 ) {
            mDataMap[0] = chart.mDataMap[1];
            mDataMap[1] = chart.mDataMap[0];
            dataDim = 2;
        } else {
            dataDim = ( chart.dataDim < 2 && ! bmDataMap[1] ) ? 1 : 2;
        }
        checkSpecialColumn(1);
        copyTable(chart);
    }

    public void ComputeCoord(CGraphics g, int x1, int x2, int y1, int y2)
    {
       
        FontMetrics fm = g.getFontMetrics(a_y.font);
        int maxdesc = fm.getMaxAscent() + fm.getMaxDescent();
        // The ruler count comes from the width because values run horizontally. For example, a
        // width of 600 with a font line of 20 gives 15.
        int ruler_ln = (int)((x2 - x1) / (2.0 * (double)maxdesc));

        StepSize sinf1 = null, sinf2 = null;
        boolean double_header = false;
        if (isSwapAxis && subvalueCol >= 0) double_header = true; 

        // Joined axes share the union of both ranges, so one value maps to the same column of
        // pixels on both axes.
        if (isJoinAxis() == true)
        {
            findMinMaxVal();
            findMinMaxVal2();

            if (maxvalue > maxvalue2) maxvalue2 = maxvalue; 
            else                      maxvalue = maxvalue2;
            if (minvalue < minvalue2) minvalue2 = minvalue; 
            else                      minvalue = minvalue2;

            sinf1 = new StepSize(a_x, x2, x1, maxvalue, minvalue, ruler_ln, getVdec());
            a_x.setAxisGridX(sinf1, y1, y1, y2, colData[valueCol], axisThickness);
            sinf2 = new StepSize(a_s, x2, x1, maxvalue2, minvalue2, ruler_ln, getSubVdec());
            a_s.setAxisGridX(sinf2, y2, y1, y2, colData[subvalueCol], axisThickness);
        }
        else
        {
            if (double_header == true)
            {
                // A double header swaps the axis rows: the primary axis goes to y2 and the
                // secondary to y1, where the default puts them at y1 and y2.
                findMinMaxVal();
                sinf1 = new StepSize(a_x, x2, x1, maxvalue, minvalue, ruler_ln, getVdec());
                a_x.setAxisGridX(sinf1, y2, y1, y2, colData[valueCol], axisThickness);

                findMinMaxVal2();
                sinf2 = new StepSize(a_s, x2, x1, maxvalue2, minvalue2, ruler_ln, getSubVdec());
                a_s.setAxisGridX(sinf2, y1, y1, y2, colData[subvalueCol], axisThickness);
            }
            else
            {
                findMinMaxVal();
                sinf1 = new StepSize(a_x, x2, x1, maxvalue, minvalue, ruler_ln, getVdec());
                a_x.setAxisGridX(sinf1, y1, y1, y2, colData[valueCol], axisThickness);

                if (subvalueCol >= 0)
                {
                    findMinMaxVal2();
                    sinf2 = new StepSize(a_s, x2, x1, maxvalue2, minvalue2, ruler_ln, getSubVdec());
                    a_s.setAxisGridX(sinf2, y2, y1, y2, colData[subvalueCol], axisThickness);
                }
            }
        }
        int nz = mDataLen[dataDim - 1];
        Point3D [] tpoint = new Point3D[nz];
        double xdelta;
        double deltaw;
        double deltah;
        int [] coord = new int[dataDim];

        if (dataDim == 1) {
            // Each slot holds one bar of height deltaw and a gap of deltaw * barwidthRatio, with
            // half a gap at each end. For example, a height of 300, 5 bars and a ratio of 0.5 give
            // deltaw = 300 / 7.5 = 40, a gap of 20, and a first bar starting at y1 + 10.
            deltaw = (y2-y1) / ((double)nz * (1.0 + barwidthRatio));
            deltah = deltaw * barwidthRatio;
            xdelta = (y1 + deltah / 2);
            int i = 0;
            while (i < nz) {
                double oldxdelta = (xdelta + deltaw);
                coord[0] = i;
                mData.setAreaCoord(sinf1.interpolatePixel(
                        mData.getValue(coord)), sinf1.zeroAxis, 
                        (int) xdelta, (int) oldxdelta, coord);

                // The category tick and any secondary point are placed at the vertical centre of
                // the bar.
                int tcoord = (int) ((xdelta + oldxdelta) / 2);
                tpoint[i] = new Point3D(sinf1.zeroAxis, tcoord, 0);
                if (sinf2 != null) {
                    mData2.setPointCoord(sinf2.interpolatePixel(mData2.getValue(
                    coord)), tcoord, coord);
                }
                // The next bar starts after this bar and one gap.
                xdelta  = oldxdelta + deltah;
                i++;
            }
        } else {
            double a1, a2, d;
            int i, j, jj;

            // With two dimensions, each category group holds mDataLen[0] bars side by side plus
            // one gap. For example, 3 series, a ratio of 0.5, a height of 350 and 2 groups give a1
            // = 3.5, deltaw = 50, a gap of 25 and a group pitch d of 175.
            a1 = (mDataLen[0] + barwidthRatio);
            deltaw = (y2-y1) / (double)nz / a1;
            deltah = deltaw * barwidthRatio;
            xdelta = (y1 + deltah / 2);

            d = a1 * deltaw;
            // a2 starts at the centre of the first group's bars and then moves by one group pitch
            // per category, which keeps the tick centred under its group.
            a2 = xdelta + (double)mDataLen[0] * deltaw / 2.0;
            i = 0;
            
            while (i < nz) {
                double oldxdelta;
                coord[1] = i;
                jj = 0;
                while (jj < mDataLen[0]) {
                    j = jj;
                    oldxdelta = (xdelta + deltaw);
                    coord[0] = j;
                    mData.setAreaCoord(sinf1.interpolatePixel(
                        mData.getValue(coord)), sinf1.zeroAxis, (int) xdelta, 
                        (int) oldxdelta, coord);
                    if (sinf2 != null) {
                        mData2.setPointCoord(sinf2.interpolatePixel(
                            mData2.getValue(coord)), (int) ((xdelta + oldxdelta) 
                            / 2), coord);
                    }
                    xdelta = oldxdelta;
                    jj++;
                }
                // The gap is added once per group, not between the bars inside a group.
                xdelta += deltah;

                tpoint[i] = new Point3D(sinf1.zeroAxis, (int)a2, 0);

                a2 += d;
                i++;
            }
        }   

        // The category axis stands on the zero column of the value scale. The flag is true when
        // that column is the right edge x2.
        setAutomatic(sinf2 != null);
        int iX = mDataMap[dataDim - 1];
        a_y.set(sinf1.zeroAxis, y1, sinf1.zeroAxis, y2, axisThickness, 
            colData[iX].getFieldName(), tpoint, sinf1.zeroAxis == x2,
            colData[iX]);

        // grid lines lie halfway between neighbouring category ticks
        Point3D [] gridpoint = new Point3D[tpoint.length - 1];
        for (int i = 0; i < gridpoint.length; i++) {
        	Point3D tp = tpoint[i];
        	gridpoint[i] = new Point3D(x1, 
        		(tp.y + tpoint[i + 1].y) / 2, 0);
        }
        a_y.grid.set(gridpoint, x1, x2);

        // Labels are prepared before the superclass step, so they use the bar areas set above.
        prepareLabel();
        super.ComputeCoord(g, x1, x2, y1, y2);
    }
    
    /**
     * Draw all graphics components .
     */
    public void draw(CGraphics g)
    {
    	draw2D(g, 1);
    }
}
