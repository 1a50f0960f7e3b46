/*
 * Lays out and paints an area chart whose categories run along the x axis and whose values run
 * along the y axis. A constructor picks the category columns and the value column, either from raw
 * columns or from an existing chart. ComputeCoord then builds the value scale(s), gives each data
 * cell a pixel point, and places the x-axis ticks on the zero line. It also stores that zero line
 * in yAxisCenter, which fillArea reads later, so ComputeCoord must run before draw or fillArea.
 * fillArea fills one quadrilateral between each pair of neighbouring points and the zero line.
 */
package sellerio.chart.chart2d.types2d.general2d;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Polygon;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.MultiDimData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Chart2D;

public class AreaChart2D extends Chart2D {

    /**
     * If there are no string columns, the first integer column becomes the category and at least
     * two numeric columns are required. If there are string columns, the first one or two of them
     * become the category dimensions, and a single numeric column is enough.
     */
    public AreaChart2D( Component canvas, ColData [] data, boolean [] skipColumns ) {
        super( canvas, AREA, data, skipColumns );
        if ( nstring == 0 ) {
            if ( nint == 0 ) 
                throw nocategoryError;
            mDataMap[0] = nintcol[0];
            if ( nint + nreal < 2 ) 
                throw nonumericError;
            dataDim = 1;
            // The value comes from the first real column if one exists, otherwise from the second
            // integer column, because the first integer column is already the category. For
            // example, two int columns and no real columns give category nintcol[0] and value
            // nintcol[1].
            valueCol = nreal > 0 ? nrealcol[0] : nintcol[1];
        } else {
            mDataMap[0] = nstringcol[0];
            if ( nstring == 1 ) 
                dataDim = 1;
            else {
                mDataMap[1] = nstringcol[1];
                dataDim = 2;
            }
            if ( nint + nreal < 1 ) 
                throw notenoughError;
            valueCol = nreal > 0 ? nrealcol[0] : nintcol[0];
        }
        bvalueCol = true;
        makeTable();
    }

    public AreaChart2D( Chart chart ) {
        super(AREA, chart);
        // A source chart that never chose a value column hands over its first coordinate column
        // instead.
        if ( ! bvalueCol ) {
            valueCol = chart.coordCol[0];
            bvalueCol = true;
        }
        // When stackType is true for the source and it has two dimensions, the two category maps
        // trade places, so the source's outer grouping becomes the inner one here.
        if ( stackType(chart.is2DChart, chart.chartType) && chart.dataDim == 2 ) {
            mDataMap[0] = chart.mDataMap[1];
            mDataMap[1] = chart.mDataMap[0];
            dataDim = 2;
        } else {
            // Otherwise two dimensions are kept if the source already had two, or if bmDataMap[1]
            // marks a second category column as set.
            dataDim = ( chart.dataDim < 2 && ! bmDataMap[1] ) ? 1 : 2;
        }
        checkSpecialColumn(1);
        copyTable(chart);
    }

    /**
     * Computes the coordinate to draw all graphics components.
     */
    @Override
    public void ComputeCoord(CGraphics g, int x1, int x2, int y1, int y2)
    {
        // get Font size
        FontMetrics fm = g.getFontMetrics(a_y.font);
        int maxdesc = fm.getMaxAscent() + fm.getMaxDescent();
        // This is the number of rulers that fit, taken as half the number of text lines in the
        // plot height. For example, a height of 400 with ascent plus descent of 20 gives 400 / 40
        // = 10.
        int ruler_ln = (int)((y2 - y1) / (2.0 * (double)maxdesc));

        StepSize sinf1 = null, sinf2 = null;
        boolean double_header = false;
        if (isSwapAxis && subvalueCol >= 0)  {
            double_header = true; 
        }

        // With joined axes, both scales get the union of the two ranges. For example, 0..50 and
        // -10..80 both become -10..80, so equal values line up on both sides.
        if (isJoinAxis() == true)
        {
            findMinMaxVal();
            findMinMaxVal2();

            if (maxvalue > maxvalue2) maxvalue2 = maxvalue; 
            else                      maxvalue = maxvalue2;
            if (minvalue < minvalue2) minvalue2 = minvalue; 
            else                      minvalue = minvalue2;

            sinf1 = new StepSize(a_y, y2, y1, maxvalue, minvalue, ruler_ln, getVdec());
            a_y.setAxisGridY(sinf1, x1, x1, x2, colData[valueCol], axisThickness);

            sinf2 = new StepSize(a_s, y2, y1, maxvalue2, minvalue2, ruler_ln, getSubVdec());
            a_s.setAxisGridY(sinf2, x2, x1, x2, colData[subvalueCol], axisThickness);

            LineChart2D.LineData( dataDim, x1, x2, sinf2, mData2, mDataLen, showOffsetTicker());
        }
        else
        {
            // A double header puts the primary value axis at x2 and the secondary axis at x1, the
            // reverse of the default layout below.
            if (double_header == true)
            {
                findMinMaxVal();
                sinf1 = new StepSize(a_y, y2, y1, maxvalue, minvalue, ruler_ln, getVdec());
                a_y.setAxisGridY(sinf1, x2, x1, x2, colData[valueCol], axisThickness);

                findMinMaxVal2();
                sinf2 = new StepSize(a_s, y2, y1, maxvalue2, minvalue2, ruler_ln, getSubVdec());
                a_s.setAxisGridY(sinf2, x1, x1, x2, colData[subvalueCol], axisThickness);

                if (subvalueCol >= 0)
                {
                    findMinMaxVal();
                    sinf1 = new StepSize(a_y, y2, y1, maxvalue, minvalue, ruler_ln, getVdec());
                    a_y.setAxisGridY(sinf1, x2, x1, x2, colData[valueCol], axisThickness);

                    LineChart2D.LineData( dataDim, x1, x2, sinf2, mData2, mDataLen, showOffsetTicker());
                }
            }
            else
            {
                // In the default layout the primary axis sits at x1, and a secondary axis at x2 is
                // built only when a sub value column exists.
                findMinMaxVal();
                sinf1 = new StepSize(a_y, y2, y1, maxvalue, minvalue, ruler_ln, getVdec());
                a_y.setAxisGridY(sinf1, x1, x1, x2, colData[valueCol], axisThickness);

                if (subvalueCol >= 0)
                {
                    findMinMaxVal2();
                    sinf2 = new StepSize(a_s, y2, y1, maxvalue2, minvalue2, ruler_ln, getSubVdec());
                    a_s.setAxisGridY(sinf2, x2, x1, x2, colData[subvalueCol], axisThickness);
                    LineChart2D.LineData( dataDim, x1, x2, sinf2, mData2, mDataLen, showOffsetTicker());
                }
            }
        }

        // nz is the number of categories along the last dimension, which is the one drawn across
        // x.
        int nz = mDataLen[dataDim - 1];
        Point3D [] tpoint = new Point3D[nz];
        double xdelta;
        double offsetdelta;
        int [] coord = new int[dataDim];
        // This spacing puts the first point on x1 and the last on x2. For example, a width of 300
        // with 4 points gives steps of 100.
        xdelta = (x2-x1) / (double)(nz-1);
        double xx = x1;

        // This is the pixel row of the value zero, which fillArea uses as the bottom edge of every
        // filled polygon.
        yAxisCenter = sinf1.zeroAxis;
        // With offset ticks, the width is cut into nz equal slots and each point is centred in its
        // slot. For example, a width of 300 with 4 points gives slots of 75, with the first point
        // at x1 + 37.5.
        if (showOffsetTicker() == true)
        {
            offsetdelta = (double)(x2-x1) / (double)(nz);                            
            xx = x1 + offsetdelta/2.0;
        }
        else
        {
            offsetdelta = xdelta;
        }

        if (dataDim == 1) {
            int i = 0;
            while (i < nz) {
                coord[0] = i;
                mData.setPointCoord((int)xx, sinf1.interpolatePixel(
                    mData.getValue(coord)), coord);

                // Each category also gets a tick on the zero line at the same x as its data point.
                tpoint[i] = new Point3D((int)xx, sinf1.zeroAxis, 0);
                xx  += offsetdelta;
                i++;
            }
        } else {
            // With two dimensions, the outer loop walks categories through coord[1] and the inner
            // loop walks series through coord[0]. Every series therefore shares the same x for a
            // given category.
            int i = 0;
            
            while (i < nz) {
                coord[1] = i;
                int j = 0; 
                while (j < mDataLen[0]) {
                    coord[0] = j;
                    mData.setPointCoord((int)xx, sinf1.interpolatePixel(
                            mData.getValue(coord)), coord);
                    j++;
                }
                tpoint[i] = new Point3D((int)xx, sinf1.zeroAxis, 0);
                xx  += offsetdelta;
                i++;
            }
        } 

        setAutomatic(sinf2 != null);
        // The x axis is drawn along the zero line and labelled with the last-dimension category
        // column. The flag is true when the zero line coincides with the bottom edge y2.
        int iX = mDataMap[dataDim - 1];
        a_x.set(x1, sinf1.zeroAxis, x2, sinf1.zeroAxis, axisThickness, 
            colData[iX].getFieldName(), tpoint, sinf1.zeroAxis == y2,
            colData[iX]);

        // Each vertical grid line runs from its tick's x up to y1.
        Point3D [] gridpoint = new Point3D[tpoint.length];
        for (int i = 0; i < gridpoint.length; i++) {
        	Point3D tp = tpoint[i];
        	gridpoint[i] = new Point3D(tp.x, y1, 0);
        }
        a_x.grid.set(gridpoint, y1, y2);


	// The superclass step runs last, after all axes and points of this chart are placed.
	super.ComputeCoord(g, x1, x2, y1, y2);
    }
    
    
    /**
     * Draws all graphics components.
     */
    public void draw(CGraphics s) {
        // Paint order decides what covers what: grids lie under the filled area, and the border,
        // axes, labels and legends lie over the data.
        background.draw(s);
        a_x.drawGrid(s);
        a_y.drawGrid(s);
        fillArea(s); 
        if (showLine == true) mData.drawLine(s);
        if (showPoint == true) mData.drawPoint(s);
        
        if (showLegend2() == true)
        {
            if (showLine2 == true) mData2.drawLine(s);
            if (showPoint2 == true) mData2.drawPoint(s);
        }

        dataLineSet.drawDataLineList();

        border.draw(s);
        a_x.draw(s);
        a_y.draw(s);
        if (showLegend2() == true) 
        {
            a_s.draw(s);
        }   
        drawLabel(s);

        mainTitle.draw(s);
        legend.draw(s);
        legend2.draw(s);
    }
    
    /**
     * Fill the colour in inside the  graph .
     */
    public void fillArea(CGraphics s)
    {
        // The bottom corners of each polygon take their x from the x-axis ticker points and their
        // y from yAxisCenter.
        Point3D [] tt = a_x.ticker.point;
        if (dataDim == 1)
        {
            // N points yield N - 1 segments, so 5 categories give 4 polygons. The vertices go
            // top-left, top-right, bottom-right, bottom-left, which keeps the outline from
            // crossing itself.
            for (int i = 0; i < mDataLen[0] - 1; i++) 
            {
    
                Polygon p = new Polygon();
              
                MultiDimData mTemp = mData.multiData[i];
                MultiDimData mTemp2 = mData.multiData[i + 1];

                p.addPoint(mTemp.point.x, mTemp.point.y);
                p.addPoint(mTemp2.point.x, mTemp2.point.y);
                p.addPoint(tt[i + 1].x, yAxisCenter);
                p.addPoint(tt[i].x, yAxisCenter);

                s.setColor(mData.area.areaColor);
                // A segment with an empty value at either end is skipped, which leaves a gap in
                // the area.
                if(!mTemp.plotData.isEmpty() && !mTemp2.plotData.isEmpty())
                {
                    s.fillPolygon(p, mTemp);
                    if (drawDataBorder == true)
                    {   
                    	// The two flags tell drawBlackLine whether this is the first or the last
                    	// segment of the band.
                    	s.drawBlackLine(p, i == 0, i == mDataLen[0] - 2);
                    }
                }
            }
        }
        else
        {
            // With two dimensions, each series gets its own band in its own colour. Later series
            // paint over earlier ones wherever they overlap.
            for(int i = 0;i < mDataLen[0]; i++)
            {
                MultiDimData mTemp = mData.multiData[i];
                
                for (int j = 0; j < mDataLen[1] - 1; j ++)
                {
                    Polygon p = new Polygon();
                    
                    MultiDimData mTemp1 = mTemp.multiData[j];
                    MultiDimData mTemp2 = mTemp.multiData[j + 1];

                    p.addPoint(mTemp1.point.x, mTemp1.point.y);
                    p.addPoint(mTemp2.point.x, mTemp2.point.y);
                    p.addPoint(tt[j + 1].x, yAxisCenter);
                    p.addPoint(tt[j].x, yAxisCenter);

                    s.setColor(mTemp.area.areaColor); 
                    if(!mTemp1.plotData.isEmpty() && !mTemp2.plotData.isEmpty() )
                    {
                        s.fillPolygon(p, mTemp1);
                        if (drawDataBorder == true)
                        {
                            s.drawBlackLine(p, j== 0, j == mDataLen[1] - 2);
                        }
                    }
                }
            }
        }
        prepareLabel();
    }
    
    
    /**
     * Checks whether there are enough data rows to draw an area.
     *
     * @return - True if there is at most one row of data
     *         - False otherwise 
     */
    @Override
    public boolean notEnoughData()
    {
        // At least two rows are needed, because a single point cannot form a segment.
        return(nRow <= 1);
    }
    
    
}
