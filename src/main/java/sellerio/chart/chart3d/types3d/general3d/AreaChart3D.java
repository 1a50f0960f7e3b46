/*
 * Builds a three-dimensional area chart by choosing which input columns give categories, optional
 * series and values, then turning each data cell into model coordinates that the inherited 3D
 * renderer draws. The model is fixed at 1000 units tall, with its width scaled by the plot's
 * aspect ratio. Categories spread evenly along x from 0 to the full width, and with two data
 * dimensions each series gets its own row along z. ComputeCoord must run before draw, and while
 * the hidden-surface tree exists later calls only resize the space.
 */
package sellerio.chart.chart3d.types3d.general3d;

import java.awt.Component;
import java.awt.FontMetrics;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Point3D;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.Chart3D;
import sellerio.chart.chart3d.Grid3D;

public class AreaChart3D extends Chart3D
{
    public AreaChart3D(Component component, ColData columns[], boolean skipColumns[])
    {
        super(component, AREA, columns, skipColumns);
        // With no text columns the first integer column is the category, so a second numeric
        // column is needed for the value: the first real column if any, otherwise the second
        // integer column.
        if(nstring == 0)
        {
            if(nint == 0)
                throw nocategoryError;
            mDataMap[0] = nintcol[0];
            if(nint + nreal < 2)
                throw nonumericError;
            dataDim = 1;
            valueCol = nreal > 0 ? nrealcol[0] : nintcol[1];
        } else
        {
            // Categories are read from mDataMap[dataDim - 1]. So with two text columns the second
            // one becomes the category and the first one becomes the series.
            mDataMap[0] = nstringcol[0];
            if(nstring != 1)
            {
                mDataMap[1] = nstringcol[1];
                dataDim = 2;
            } else
            {
                dataDim = 1;
            }
            if(nint + nreal < 1)
                throw notenoughError;
            valueCol = nreal > 0 ? nrealcol[0] : nintcol[0];
        }
        bvalueCol = true;
        makeTable();
    }

    public AreaChart3D(Chart chart)
    {
        super(AREA, chart);
        if(!bvalueCol)
        {
            valueCol = chart.coordCol[0];
            bvalueCol = true;
        }
        // A stacked source with two dimensions has its two mappings swapped before they are used
        // here.
        if(stackType(chart.is2DChart, chart.chartType) && chart.dataDim == 2)
        {
            mDataMap[0] = chart.mDataMap[1];
            mDataMap[1] = chart.mDataMap[0];
            dataDim = 2;
        } else
        {
            // Otherwise the second dimension is kept if the source has one or if bmDataMap[1] is
            // already set.
            dataDim = chart.dataDim < 2 && !bmDataMap[1] ? 1 : 2;
        }
        checkSpecialColumn(1);
        copyTable(chart);
    }

    /**
     * Zero or one row is rejected, because ComputeCoord spreads the points by dividing the width
     * by categories - 1.
     */
    public boolean notEnoughData()
    {
        return nRow <= 1;
    }

    public void ComputeCoord(CGraphics graphics, int left, int right, int top, int bottom)
    {
        // Once the hidden-surface tree is built the coordinates are kept and only the projection
        // space is fitted to the new bounds.
        if(hiddenSurface.treeRoot != null)
        {
            space.resize(left, right, top, bottom);
            return;
        }
        int dataLen = mDataLen[dataDim - 1];
        int index[] = new int[dataDim];
        Point3D seriesTicks[] = null;
        int x1 = left;
        int x2 = right;
        int y1 = top;
        int y2 = bottom;
        int origin = 0;
        int base = 0;
        // The height is fixed at 1000 units and the width is scaled by the aspect ratio: a 600 x
        // 400 plot gives f = 1.5 and xLength = 1500.
        float f = (float)(x2 - x1) / (float)(y2 - y1);
        int yLength = 1000;
        wall_ylength = 1000;
        int xLength;
        wall_xlength = xLength = (int)(yLength * f);
        int plotHeight = y2 - y1;
        FontMetrics fontmetrics = graphics.getFontMetrics(a_y.font);
        // Allows one value tick per three text lines of height: 400 pixels with ascent plus
        // descent of 15 gives 400 / 45, truncated to 8 ticks.
        int maxTicks = (int)((double)plotHeight / (3D * (double)(fontmetrics.getMaxAscent() + fontmetrics.getMaxDescent())));
        findMinMaxVal();
        if(subvalueCol >= 0)
            findMinMaxVal2();
        // a joined axis shares one value range with the secondary axis
        if(isJoinAxis())
        {
            // Each pair is widened to the union, so a primary range of 0..50 and a secondary range
            // of 10..80 both become 0..80.
            if(maxvalue > maxvalue2)
                maxvalue2 = maxvalue;
            else
                maxvalue = maxvalue2;
            if(minvalue < minvalue2)
                minvalue2 = minvalue;
            else
                minvalue = minvalue2;
        }
        StepSize valueStep = new StepSize(a_y, yLength, origin, maxvalue, minvalue, maxTicks, getVdec());
        StepSize subValueStep = null;
        if(subvalueCol >= 0)
        {
            subValueStep = new StepSize(a_s, yLength, origin, maxvalue2, minvalue2, maxTicks, getSubVdec());
            a_s.setAxisGridY(subValueStep, xLength, base, xLength, colData[subvalueCol], axisThickness);
        }
        CreateSpace(x1, x2, y1, y2, f);
        int categories = mDataLen[dataDim - 1];
        Point3D categoryTicks[] = new Point3D[categories];
        // Points run from x = 0 to xLength inclusive: with xLength 1500 and 4 categories the step
        // is 500, giving x = 0, 500, 1000, 1500.
        double step = (double)xLength / ((double)categories - 1.0D);
        if(dataDim == 1)
        {
            double x = origin;
            // A single series sits at depth z = step inside a wall two steps deep, and category
            // ticks go on the front face at z = wall_zlength.
            wall_zlength = (int)(2D * step);
            for(int n = 0; n < categories; n++)
            {
                index[0] = n;
                mData.setPointCoord((int)x, valueStep.interpolatePixel(mData.getValue(index)), (int)step, index);
                if(subValueStep != null)
                    mData2.setPointCoord((int)x, subValueStep.interpolatePixel(mData2.getValue(index)), (int)step, index);
                categoryTicks[n] = new Point3D((int)x, 0, wall_zlength);
                x += step;
            }

        } else
        {
            int series = mDataLen[0];
            seriesTicks = new Point3D[series];
            double zStep;
            // Series rows start one zStep in and sit 1.5 zStep apart, and the depth is capped at
            // xLength. With 3 series, step 500 and xLength 1500 the depth would be 2500, so zStep
            // becomes 1500 / 5 = 300 and the rows sit at z = 300, 750 and 1200.
            wall_zlength = (int)(series * 1.5D * step + 0.5D * step);
            if(wall_zlength > xLength)
            {
                zStep = (double)xLength / ((double)series * 1.5D + 0.5D);
                wall_zlength = xLength;
            } else
            {
                zStep = step;
            }
            double x = origin;
            for(int n = 0; n < categories; n++)
            {
                index[1] = n;
                double z = zStep;
                for(int m = 0; m < mDataLen[0]; m++)
                {
                    index[0] = m;
                    mData.setPointCoord((int)x, valueStep.interpolatePixel(mData.getValue(index)), (int)z, index);
                    if(subValueStep != null)
                        mData2.setPointCoord((int)x, subValueStep.interpolatePixel(mData2.getValue(index)), (int)z, index);
                    // Series ticks are recorded once, on the first category, at the right edge x =
                    // xLength.
                    if(n == 0)
                        seriesTicks[m] = new Point3D(xLength, 0, (int)z);
                    z += 1.5D * zStep;
                }

                categoryTicks[n] = new Point3D((int)x, 0, wall_zlength);
                x += step;
            }

            // From here step holds the row spacing rather than the x spacing, and it sets the area
            // thickness passed below.
            step = zStep;
        }
        setAutomatic(subValueStep != null);
        a_y.setAxisGridY(space, valueStep, xLength, yLength, wall_zlength, colData[valueCol]);
        a_y.setYWall(space, xLength, yLength, wall_zlength, wallbackground.areaColor);
        if(subvalueCol >= 0)
        {
            a_s.setAxisGridY(space, subValueStep, wall_xlength, yLength, wall_zlength, colData[subvalueCol], wall_xlength, 0);
            a_s.setSWall(space, wall_xlength, yLength, wall_zlength, wallbackground.areaColor);
        }
        a_z.setZWall(space, xLength, yLength, wall_zlength, wallbackground.areaColor);
        a_x.setXWall(space, xLength, yLength, wall_zlength, wallbackground.areaColor);
        int categoryCol = mDataMap[dataDim - 1];
        a_x.setTicker(space, colData[categoryCol].getFieldName(), categoryTicks, false, colData[categoryCol]);
        Point3D gridPoints[] = new Point3D[categoryTicks.length];
        for(int n = 0; n < gridPoints.length; n++)
            gridPoints[n] = new Point3D(categoryTicks[n].x, origin, 0);

        a_x.grid.set(space, gridPoints, yLength, wall_zlength);
        if(dataDim == 2)
        {
            a_z.setTicker(space, colData[mDataMap[0]].getFieldName(), seriesTicks, true, colData[mDataMap[0]]);
            a_z.showTitleTicker = true;
            // Series grid lines fall halfway between neighbouring rows, one fewer than there are
            // series.
            Point3D seriesGrid[] = new Point3D[seriesTicks.length - 1];
            for(int n = 0; n < seriesGrid.length; n++)
                seriesGrid[n] = new Point3D(0, 0, (seriesTicks[n].z + seriesTicks[n + 1].z) / 2);

            a_z.grid.set(space, seriesGrid, wall_xlength, wall_ylength);
        } else
        {
            // With one dimension the depth axis gets no titled ticks and its grid lines are
            // cleared.
            a_z.setTicker(space, xLength, wall_zlength);
            a_z.showTitleTicker = false;
            ((Grid3D)a_z.grid).lineList = null;
        }
        // The thickness passed is step * thickRatio / 2, so it follows the x spacing for one
        // series and the row spacing for two.
        mData.prepare3DArea(space, step * thickRatio / 2D, valueStep.zeroAxis);
        if(subvalueCol >= 0)
            mData2.prepare3DLine(space, step * thickRatio / 2D, 30D * thickRatio);
        prepareLabel();
    }

    public void draw(CGraphics graphics)
    {
        draw3D(graphics, 2);
    }
}
