/*
 * Lays out and paints a bubble chart in which each row supplies three numeric coordinates. A
 * constructor chooses the three coordinate columns, either as the first three numeric columns or
 * by deriving them from an existing chart. ComputeCoord finds the coordinate ranges, builds
 * independent x and y scales, and places each axis on the other scale's zero. It then turns every
 * element's Coordinate into pixels and sorts the points. The type and dimension menus are switched
 * off in both constructors.
 */
package sellerio.chart.chart2d.types2d.general2d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.CString;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Coordinate;
import sellerio.chart.StepSize;
import sellerio.chart.chart2d.Chart2D;
import sellerio.util.internal.DataType;

public class BubbleChart2D extends Chart2D {

    public BubbleChart2D( Component canvas, ColData [] data) {
        super(canvas, BUBBLE, data);
        showPoint = true;

        mDataMap[0] = nCol;
        if (nint + nreal < 3) 
            throw nonumericError; 
        // The first three numeric columns, in column order, become coordinates 0, 1 and 2. For
        // example, the columns [string, int, real, int, real] give 1, 2 and 3.
        int [] colid = {0, 1, 2};
        int j = 0;
        for (int i = 0; i < nCol; i++) {
            if (! DataType.isNumeric(data[i].dataType)) 
                continue;
            coordCol[colid[j++]] = i;
            if (j == 3) 
                break;
        }

        dataDim = 1;
        bcoordCol[0] = bcoordCol[1] = bcoordCol[2] = true;
        makeTable();
        enableTypeMenu = false;
        enableDimMenu = false;
    }

    public BubbleChart2D( Chart chart ) {
        super(BUBBLE, chart);
        // A source chart without coordinates supplies them from its value column, which becomes x.
        if ( ! bcoordCol[0] ) {
            coordCol[0] = valueCol;
            // With fewer than two numeric columns, y and the third coordinate also reuse the value
            // column.
            if ( nreal + nint < 2 ) {
                coordCol[1] = coordCol[2] = valueCol;
            } else
            if ( nreal + nint >= 3 ) {
                int j = 1;
                for (int i = 0; i < nCol; i++) {
                    if (! DataType.isNumeric(colData[i].dataType)) 
                        continue;
                    coordCol[j++] = i;
                    if (j == 3) 
                        break;
                }
            } else {
                // With exactly two numeric columns, y repeats the value column and the third
                // coordinate takes the other numeric column. For example, one real column as the
                // value plus one int column gives nintcol[0].
                coordCol[1] = valueCol;
                if (nreal > 0) {
                    if (nrealcol[0] != valueCol) coordCol[2] = nrealcol[0];
                    else if (nint > 0)           coordCol[2] = nintcol[0];
                    else                         coordCol[2] = nrealcol[1];
                } else {
                    if (nintcol[0] != valueCol)  coordCol[2] = nintcol[0];
                    else                         coordCol[2] = nintcol[1];
                }
            }
            bcoordCol[0] = bcoordCol[1] = bcoordCol[2] = true;

            // Dimension
            dataDim = 1;
            mDataMap[0] = nCol;
        } else
        if ( chart.chartType == SCATTER || chart.chartType == BUBBLE )
            dataDim = chart.dataDim;
        else {              // Treat as single dimension
            dataDim = 1;
            mDataMap[0] = nCol;
        }
        // If coordinate 2 is still unset, the y column is reused for it.
        if ( ! bcoordCol[2] ) {
            bcoordCol[2] = true;
            coordCol[2] = coordCol[1];
        }
        copyTable(chart);
        enableTypeMenu = false;
        enableDimMenu = false;
    }

    public void ComputeCoord(CGraphics g, int x1, int x2, int y1, int y2)
    {
        findMinMaxCoord();
        
        FontMetrics fm = g.getFontMetrics(a_y.font);
        int maxdesc = fm.getMaxAscent() + fm.getMaxDescent();
        int ruler_ln = (int)((y2 - y1) / (2.0 * (double)maxdesc));
        StepSize sinf1 = new StepSize(a_y, y2, y1, maxCoord.y, minCoord.y,
            ruler_ln, getCoorddec(coordCol[1]));

        fm = g.getFontMetrics(a_x.font);
        // The x ruler count allows about five digit widths per step. For example, a width of 400
        // with an '8' width of 8 gives 10.
        ruler_ln = (int) ((x2 - x1) / (5.0* (double)fm.charWidth('8')));
        StepSize sinf2 = new StepSize(a_x, x2, x1, maxCoord.x, minCoord.x,
            ruler_ln, getCoorddec(coordCol[0]));
        // Each axis is drawn where the other scale's zero falls, so both axes pass through the
        // origin when it is in view.
        a_y.setAxisGridY(sinf1, sinf2.zeroAxis, x1, x2, colData[coordCol[1]], 
            axisThickness);
        a_x.setAxisGridX(sinf2, sinf1.zeroAxis, y1, y2, colData[coordCol[0]], 
            axisThickness);

        // When the y axis lies inside the plot rather than on an edge, the label of the tick at
        // stepBelow is given a different placement.
        if ( sinf2.zeroAxis != x1 && sinf2.zeroAxis != x2 ) {
            CString tlabel = a_y.ticker.label[sinf1.stepBelow];
            tlabel.setPlacement( tlabel.getPlacement() == 2 ? 5 : 8 );
        }

        int nz = mDataLen[dataDim - 1];
        int[] coord = new int[dataDim];
        if (dataDim == 1) {
            int i = 0;
            while (i < nz) {
                coord[0] = i;
                setPointCoord(sinf2, sinf1, coord);
                mData.multiData[i].point.automatic = true;
                i++;
            }
        } else {
            int i = 0;
            while (i < mDataLen[0]) {
                coord[0] = i;
                // With two dimensions, only the inner elements are marked automatic, while their
                // parent groups are not.
                mData.multiData[i].point.automatic = false;
                int j = 0; 
                while (j < nz) {
                    coord[1] = j;
                    setPointCoord(sinf2, sinf1, coord);
                    mData.multiData[i].multiData[j].point.automatic = true;
                    j++;
                }
                i++;
            }
        }
        // Points are sorted only after every pixel coordinate has been set.
        mData.sortPoint();
        prepareLabel();

	super.ComputeCoord(g, x1, x2, y1, y2);
    }

    /**
     * Draw the bubble chart on 2d plane.
     */
    @Override
    public void draw(CGraphics g)
    {
    	draw2D(g, 2);
    }

    /**
     * Set the pixel coordinates of finding multidata.
     */
    private void setPointCoord(StepSize sx, StepSize sy, int[] coord)
    {
        // An element that is null is skipped, and its pixel position is left as it was.
        Coordinate c = (Coordinate)mData.getElement(coord);
        if (c == null) return;
        
        mData.setPointCoord(sx.interpolatePixel(c.x), sy.interpolatePixel(c.y),
            coord);
    }
}
