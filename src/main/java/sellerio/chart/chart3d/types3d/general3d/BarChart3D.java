/*
 * Builds a three-dimensional bar chart whose values run along x and whose categories run along y.
 * A second data dimension either places series bars side by side within each category on y, or
 * lays the series out in rows along z. ComputeCoord turns each cell into a box in a model 1000
 * units long on y, with x scaled by the aspect ratio. It then sets up the axes, walls and grids
 * before draw hands off to the inherited 3D renderer. Secondary values, when a second value column
 * exists, are placed as points at bar centres and prepared as a line.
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

public class BarChart3D extends Chart3D
{
    public BarChart3D(Component component, ColData columns[], boolean skipColumns[])
    {
        super(component, BAR, columns, skipColumns);
        // Column choice follows the area chart: with no text columns the first integer column is
        // the category, and the value comes from the first real column or else the second integer
        // column.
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
            // Categories are read from mDataMap[dataDim - 1], so a second text column becomes the
            // category and the first one the series.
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

    public BarChart3D(Chart chart)
    {
        super(BAR, chart);
        if(!bvalueCol)
        {
            valueCol = chart.coordCol[0];
            bvalueCol = true;
        }
        // A stacked two-dimensional source has its two mappings swapped.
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

    public void ComputeCoord(CGraphics graphics, int left, int right, int top, int bottom)
    {
        // bar depth, in gaps
        int depth = 2;
        // An existing hidden-surface tree keeps the coordinates, and only the space is refitted.
        if(hiddenSurface.treeRoot != null)
        {
            space.resize(left, right, top, bottom);
            return;
        }
        Point3D seriesTicks[] = null;
        int x1 = left;
        int x2 = right;
        int y1 = top;
        int y2 = bottom;
        int origin = 0;
        // extent is the model length of the category axis (y), and the value axis gets extent
        // times the aspect ratio.
        int extent = 1000;
        float f = (float)(x2 - x1) / (float)(y2 - y1);
        int xLength = (int)(extent * f);
        FontMetrics fontmetrics = graphics.getFontMetrics(a_x.font);
        // Value ticks are spaced about seven widths of the digit '8' apart: a 700-pixel width with
        // 10-pixel digits allows 10 ticks.
        int maxTicks = (int)((double)(x2 - x1) / (7D * (double)fontmetrics.charWidth('8')));
        findMinMaxVal();
        if(subvalueCol >= 0)
            findMinMaxVal2();
        // a joined axis shares one value range with the secondary axis
        if(isJoinAxis())
        {
            if(maxvalue > maxvalue2)
                maxvalue2 = maxvalue;
            else
                maxvalue = maxvalue2;
            if(minvalue < minvalue2)
                minvalue2 = minvalue;
            else
                minvalue = minvalue2;
        }
        StepSize valueStep = new StepSize(a_x, xLength, origin, maxvalue, minvalue, maxTicks, getVdec());
        StepSize subValueStep = null;
        if(subvalueCol >= 0)
            subValueStep = new StepSize(a_s, xLength, origin, maxvalue2, minvalue2, maxTicks, getSubVdec());
        CreateSpace(x1, x2, y1, y2, f);
        int categories = mDataLen[dataDim - 1];
        int index[] = new int[dataDim];
        Point3D categoryTicks[] = new Point3D[categories];
        // Each category gets a bar one gap wide, with gaps before and after it, so 2 * categories
        // + 1 gaps fill the extent. With 4 categories, gap = 1000 / 9 ≈ 111, putting bars at y 111
        // to 222, 333 to 444, and so on.
        double gap = (double)extent / (2D * (double)categories + 1.0D);
        wall_xlength = extent;
        if(dataDim == 1)
        {
            double y = (double)origin + gap;
            // A lone series spans z from one gap to three gaps, inside a wall four gaps deep.
            int zFront = (int)gap;
            int zBack = (int)(gap * (1 + depth));
            wall_ylength = extent;
            wall_zlength = (int)(zBack + gap);
            int zMid = (zFront + zBack) / 2;
            // The half-depth on z is divided by thickRatio, while the half-height on y is
            // multiplied by it.
            int zHalf = (int)((double)(zBack - zFront) / (2D * thickRatio));
            for(int n = 0; n < categories; n++)
            {
                double yEnd = y + gap;
                int yMid = (int)((y + yEnd) / 2D);
                index[0] = n;
                int yHalf = (int)((yEnd - y) * thickRatio / 2D);
                // The arguments are the value's pixel and the zero-axis pixel, then the upper and
                // lower y, then the upper and lower z.
                mData.setAreaCoord(valueStep.interpolatePixel(mData.getValue(index)), valueStep.zeroAxis, yMid + yHalf, yMid - yHalf, zMid + zHalf, zMid - zHalf, index);
                if(subValueStep != null)
                    mData2.setPointCoord(subValueStep.interpolatePixel(mData2.getValue(index)), yMid, zMid, index);
                categoryTicks[n] = new Point3D(0, yMid, wall_zlength);
                y = yEnd + gap;
            }

        } else
        if(isDrawSeriesOnCategoryAxis())
        {
            int series = mDataLen[0];
            // Series bars touch within a category, and one gap separates the groups, so categories
            // * (series + 1) + 1 gaps fill the extent. With 3 categories and 2 series, gap = 1000
            // / 10 = 100.
            gap = (double)extent / ((double)categories * (double)(series + 1) + 1.0D);
            double y = (double)origin + gap;
            int zFront = (int)gap;
            int zBack = (int)(gap * (1 + depth));
            wall_ylength = extent;
            wall_zlength = (int)(zBack + gap);
            int zMid = (zFront + zBack) / 2;
            int zHalf = (int)((double)(zBack - zFront) / (2D * thickRatio));
            for(int n = 0; n < categories; n++)
            {
                index[1] = n;
                double yStart = y;
                // yStart equals y here, so groupMid is y + gap * series / 2, the centre of the
                // group, where the category tick goes.
                int groupMid = (int)((y + yStart + gap * (double)series) / 2D);
                for(int m = 0; m < series; m++)
                {
                    index[0] = m;
                    y = yStart + gap;
                    int yMid = (int)((yStart + y) / 2D);
                    int yHalf = (int)((y - yStart) * thickRatio / 2D);
                    mData.setAreaCoord(valueStep.interpolatePixel(mData.getValue(index)), valueStep.zeroAxis, yMid + yHalf, yMid - yHalf, zMid + zHalf, zMid - zHalf, index);
                    if(subValueStep != null)
                        mData2.setPointCoord(subValueStep.interpolatePixel(mData2.getValue(index)), yMid, zMid, index);
                    // The inner loop leaves y at the end of the last bar, and the += gap below
                    // adds the separator between groups.
                    yStart = y;
                }

                categoryTicks[n] = new Point3D(0, groupMid, wall_zlength);
                y += gap;
            }

        } else
        {
            int series = mDataLen[0];
            seriesTicks = new Point3D[series];
            // Along z each series takes depth gaps of bar plus one gap, with a leading gap before
            // the first. If that depth reaches the extent, gap is shrunk to fit and the y length
            // shrinks to match. With 4 categories and 3 series there are 10 slots, or 1111 units
            // at gap 111, so gap becomes 100, the depth 1000 and the y length 900.
            double slots = (double)(series * (depth + 1)) + 1.0D;
            double zLength = slots * gap;
            // Because the assignment sits inside the test, wall_zlength already holds the unshrunk
            // depth when it fits.
            if((wall_zlength = (int)zLength) < extent)
                wall_ylength = extent;
            else
            {
                gap = (double)extent / slots;
                wall_zlength = extent;
                wall_ylength = (int)((double)(2 * categories + 1) * gap);
            }
            double y = (double)origin + gap;
            double barDepth = gap * (double)depth;
            for(int n = 0; n < categories; n++)
            {
                index[1] = n;
                double z = gap;
                double yEnd = y + gap;
                int yMid = (int)((y + yEnd) / 2D);
                int yHalf = (int)((yEnd - y) * thickRatio / 2D);
                for(int m = 0; m < series; m++)
                {
                    index[0] = m;
                    double zEnd = z + barDepth;
                    int zMid = (int)((z + zEnd) / 2D);
                    int zHalf = (int)((zEnd - z) / (2D * thickRatio));
                    mData.setAreaCoord(valueStep.interpolatePixel(mData.getValue(index)), valueStep.zeroAxis, yMid + yHalf, yMid - yHalf, zMid + zHalf, zMid - zHalf, index);
                    if(subValueStep != null)
                        mData2.setPointCoord(subValueStep.interpolatePixel(mData2.getValue(index)), yMid, zMid, index);
                    // Series ticks are recorded once, on the first category, at the far end of the
                    // value axis.
                    if(n == 0)
                        seriesTicks[m] = new Point3D(xLength, 0, (int)((z + zEnd) / 2D));
                    z = zEnd + gap;
                }

                categoryTicks[n] = new Point3D(0, (int)((y + yEnd) / 2D), wall_zlength);
                y = yEnd + gap;
            }

        }
        setAutomatic(subValueStep != null);
        a_x.setAxisGridX(space, valueStep, xLength, wall_ylength, wall_zlength, colData[valueCol]);
        a_x.setXWall(space, xLength, wall_ylength, wall_zlength, wallbackground.areaColor);
        if(subvalueCol >= 0)
        {
            a_s.setAxisGridX(space, subValueStep, xLength, wall_ylength, wall_zlength, colData[subvalueCol], wall_ylength, 0);
            a_s.setSWall(space, xLength, wall_ylength, wall_zlength, wallbackground.areaColor);
        }
        a_z.setZWall(space, xLength, wall_ylength, wall_zlength, wallbackground.areaColor);
        int categoryCol = mDataMap[dataDim - 1];
        a_y.setTicker(space, colData[categoryCol].getFieldName(), categoryTicks, false, colData[categoryCol]);
        a_y.setYWall(space, xLength, wall_ylength, wall_zlength, wallbackground.areaColor);
        // Category grid lines fall between neighbouring category ticks, one fewer than there are
        // categories.
        Point3D gridPoints[] = new Point3D[categoryTicks.length - 1];
        for(int n = 0; n < gridPoints.length; n++)
            gridPoints[n] = new Point3D(0, (categoryTicks[n].y + categoryTicks[n + 1].y) / 2, 0);

        a_y.grid.set(space, gridPoints, xLength, wall_zlength);
        // Series ticks exist only in the z-row layout, and seriesTicks stays null when series are
        // drawn on the category axis. This test must therefore match the branch chosen above.
        if(dataDim == 2 && !isDrawSeriesOnCategoryAxis())
        {
            a_z.setTicker(space, colData[mDataMap[0]].getFieldName(), seriesTicks, true, colData[mDataMap[0]]);
            a_z.showTitleTicker = true;
            Point3D seriesGrid[] = new Point3D[seriesTicks.length - 1];
            for(int n = 0; n < seriesGrid.length; n++)
                seriesGrid[n] = new Point3D(0, 0, (seriesTicks[n].z + seriesTicks[n + 1].z) / 2);

            a_z.grid.set(space, seriesGrid, xLength, wall_ylength);
        } else
        {
            a_z.setTicker(space, xLength, wall_zlength);
            a_z.showTitleTicker = false;
            ((Grid3D)a_z.grid).lineList = null;
        }
        // Boxes are prepared before labels, and the secondary line comes last with a thickness of
        // gap * thickRatio.
        mData.prepare3DBox(space);
        prepareLabel();
        if(subvalueCol >= 0)
            mData2.prepare3DLine(space, gap * thickRatio, 30D * thickRatio, true);
    }

    public void draw(CGraphics graphics)
    {
        draw3D(graphics, 1);
    }
}
