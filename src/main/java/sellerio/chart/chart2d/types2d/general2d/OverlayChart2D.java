/*
 * Lays out and draws a 2D overlay chart in which each data series is painted as an area, a column
 * set or a line, chosen from a per-series type array. Both constructors pick the category and
 * value columns, either from raw column data or from an existing chart, and then call
 * doTypeMappingForOverlayChart so the type array matches the series count. ComputeCoord builds the
 * primary y scale and, when a sub-value column exists, a secondary one. It then turns every series
 * into pixel positions through the area, column or line helper and places the x axis and its grid.
 * computeAreaChart stores the baseline in yAxisCenter, and fillArea reads it later, so
 * ComputeCoord must run before draw.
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
import sellerio.util.internal.Composite;

public class OverlayChart2D extends Chart2D
{

  public OverlayChart2D(Component comp, ColData dcol[])
  {
    super(comp, OVERLAY, dcol);
    // Without string columns, the first integer column becomes the category, so at least one more
    // numeric column is needed for values; with nint=1 and nreal=0 the check below throws.
    if (this.nstring == 0)
    {
      if (this.nint == 0)
      {
        throw Chart.nocategoryError;
      }
      this.mDataMap[0] = this.nintcol[0];
      if (this.nint + this.nreal < 2)
      {
        throw Chart.nonumericError;
      }
      this.dataDim = 1;
      // The first real column is preferred; otherwise the second integer column is used, because
      // nintcol[0] already holds the categories.
      this.valueCol = this.nreal > 0 ? this.nrealcol[0] : this.nintcol[1];
    }
    else
    {
      // String columns supply categories; a second string column makes the data two-dimensional,
      // with series in mDataMap[0] and values in mDataMap[1].
      this.mDataMap[0] = this.nstringcol[0];
      if (this.nstring == 1)
      {
        this.dataDim = 1;
      }
      else
      {
        this.mDataMap[1] = this.nstringcol[1];
        this.dataDim = 2;
      }
      if (this.nint + this.nreal < 1)
      {
        throw Chart.notenoughError;
      }
      // Here no numeric column is taken by categories, so nintcol[0] may carry the values.
      this.valueCol = this.nreal > 0 ? this.nrealcol[0] : this.nintcol[0];
    }
    this.bvalueCol = true;
    this.makeTable();
    this.doTypeMappingForOverlayChart();
  }

  public OverlayChart2D(Chart chart)
  {
    super(OVERLAY, chart);
    // If the source chart has no value column chosen, its first coordinate column is used instead.
    if (!this.bvalueCol)
    {
      this.valueCol = chart.coordCol[0];
      this.bvalueCol = true;
    }
    // For a stack-type source with two-dimensional data, the two data map entries are swapped
    // before the table is copied.
    if (Chart.stackType(chart.is2DChart, chart.chartType) &&
        (chart.dataDim == 2) )
    {
      this.mDataMap[0] = chart.mDataMap[1];
      this.mDataMap[1] = chart.mDataMap[0];
      this.dataDim = 2;
    }
    else
    {
      // The result stays one-dimensional only when the source is one-dimensional and no second
      // data map entry is set.
      this.dataDim = (chart.dataDim < 2 && !this.bmDataMap[1]) ? 1 : 2;
    }
    checkSpecialColumn(1);
    this.copyTable(chart);
    this.doTypeMappingForOverlayChart();
  }

  public void ComputeCoord(CGraphics g, int x1, int x2, int y1, int y2)
  {
    int i, nLevels, nValues;
    StepSize r = null, r2 = null;
    FontMetrics fm = g.getFontMetrics(this.a_y.font);
    // Each y-axis step gets twice the font's line height: a 300 px plot with ascent plus descent
    // of 15 gives 300 / 30 = 10 levels.
    nLevels = (int)((y2 - y1) / (2.0 * (fm.getMaxAscent() + fm.getMaxDescent())));

    // Swapping sides only applies when a sub-value column exists.
    boolean bSwapAxis = this.isSwapAxis && (this.subvalueCol >= 0);
    boolean bJoinAxis = this.isJoinAxis();
    if (bJoinAxis)
    {
      // Both y-axis data series are on the same axis
      findMinMaxVal();
      this.findMinMaxVal2();
      // Both ranges are widened to their union so the two scales match: maxima 80 and 120 both
      // become 120.
      if (this.maxvalue > this.maxvalue2)
      {
        this.maxvalue2 = this.maxvalue;
      }
      else
      {
        this.maxvalue = this.maxvalue2;
      }
      if (this.minvalue < this.minvalue2)
      {
        this.minvalue2 = this.minvalue;
      }
      else
      {
        this.minvalue = this.minvalue2;
      }
      r = new StepSize(this.a_y, y2, y1, this.maxvalue, this.minvalue, nLevels,
          this.getVdec());
      this.a_y.setAxisGridY(r, x1, x1, x2, this.colData[this.valueCol],
          this.axisThickness);

      r2 = new StepSize(this.a_s, y2, y1, this.maxvalue2, this.minvalue2,
          nLevels, this.getSubVdec());
      this.a_s.setAxisGridY(r2, x2, x1, x2, this.colData[this.subvalueCol],
          this.axisThickness);
      
      LineChart2D.LineData(this.dataDim, x1, x2, r2, mData2, mDataLen, true);
    }
    else if (bSwapAxis)
    {
      // valueCol & subvalueCol on opposite y-axes
      findMinMaxVal();
      r = new StepSize(this.a_y, y2, y1, this.maxvalue, this.minvalue, nLevels,
          this.getVdec());
      // In swap mode the primary axis sits on the right edge (x2) and the secondary axis on the
      // left edge (x1), the reverse of the other two branches.
      this.a_y.setAxisGridY(r, x2, x1, x2, this.colData[this.valueCol],
          this.axisThickness);

      this.findMinMaxVal2();
      r2 = new StepSize(this.a_s, y2, y1, this.maxvalue2, this.minvalue2,
          nLevels, this.getSubVdec());
      this.a_s.setAxisGridY(r2, x1, x1, x2, this.colData[this.subvalueCol],
          this.axisThickness);
      
      LineChart2D.LineData(this.dataDim, x1, x2, r2, mData2, mDataLen, true);
    }
    else
    {
      findMinMaxVal();
      r = new StepSize(this.a_y, y2, y1, this.maxvalue, this.minvalue, nLevels,
          this.getVdec());
      this.a_y.setAxisGridY(r, x1, x1, x2, this.colData[this.valueCol],
          this.axisThickness);
      if (this.subvalueCol >= 0)
      {
        this.findMinMaxVal2();
        r2 = new StepSize(this.a_s, y2, y1, this.maxvalue2, this.minvalue2,
            nLevels, this.getSubVdec());
        this.a_s.setAxisGridY(r2, x2, x1, x2, this.colData[this.subvalueCol],
            this.axisThickness);
        LineChart2D.LineData(this.dataDim, x1, x2, r2, mData2, mDataLen, true);
      }
    }
    
    // i is reused here as the series count for the loop below.
    i = 1; // single series, if dataDim==1
    nValues = mDataLen[this.dataDim - 1];
    if (this.dataDim == 2)
    {
      i = mDataLen[this.dataDim - 2]; // series count, if dataDim==2
    }
    int rows[] = new int[this.dataDim];
    // One label point per value; every series overwrites these entries, so the last series handled
    // decides where the x labels sit.
    Point3D ptLabel[] = new Point3D[nValues];
    // The type array must have at least one entry per series; doTypeMappingForOverlayChart sizes
    // it to mDataLen[0] for two-dimensional data, and to a single entry otherwise.
    int[] seriesType= getSeriesType();
    
    for (int s = 0; s < i; s++)
    {
      if (this.dataDim == 2)
      {
        rows[0] = s;
      }
      if (seriesType[s]==AREA)
      {
        computeAreaChart(r, nValues, rows, ptLabel, x1, x2, y1, y2);
      }
      else if (seriesType[s]==COL)
      {
        computeColumnChart(r, nValues, rows, ptLabel, x1, x2, y1, y2);
      }
      else if (seriesType[s]==LINE)
      {
        computeLineChart(r, nValues, rows, ptLabel, x1, x2, y1, y2);
      }
    }
    setAutomatic( (r2!=null) );

    // X-Axis
    int col = this.mDataMap[this.dataDim - 1];
    // The x axis is drawn at the zero pixel of the primary scale; the flag is true when that zero
    // line falls on the bottom edge y2.
    this.a_x.set(x1, r.zeroAxis, x2, r.zeroAxis, this.axisThickness,
          this.colData[col].getFieldName(), ptLabel, (r.zeroAxis==y2),
          this.colData[col]);

    // Grid lines between neighbouring x-axis labels
    Point3D[] point = new Point3D[ptLabel.length-1];
    // Grid lines are placed halfway between neighbouring labels: labels at 50 and 150 give a line
    // at 100. With zero values the array length would be -1 and construction throws.
    for (i = 0; i < point.length; i++)
    {
      point[i] = new Point3D( (ptLabel[i].x + ptLabel[i + 1].x) / 2, y1, 0);
    }
    this.a_x.grid.set(point, y1, y2);

    this.prepareLabel();
    // The base class computation runs last, after all points and labels are in place.
    super.ComputeCoord(g, x1, x2, y1, y2);
  }

  /**
   * Each value is centred in an equal slot: 400 px and 4 values give 100 px slots and points at
   * x1+50, x1+150 and so on. rows[0] already holds the series index when the data is
   * two-dimensional.
   */
  private void computeAreaChart(StepSize scale, int nValues, int rows[], Point3D ptLabel[],
      int x1, int x2, int y1, int y2)
  {
  	int i;
  	// The baseline is stored for fillArea, which closes its polygons at this pixel row.
  	this.yAxisCenter= scale.zeroAxis;
    double x= (double)(x2-x1)/nValues;
    double x3= (double)x1+x/2;
    for (i = 0; i < nValues; i++)
    {
      rows[this.dataDim - 1] = i;
      this.mData.setPointCoord( (int)x3, scale.interpolatePixel(this.mData.getValue(rows)), rows );
      ptLabel[i]= new Point3D( (int)x3, scale.zeroAxis, 0);
      x3+= x;
    }
  }
  
  private void computeColumnChart(StepSize scale, int nValues, int rows[], Point3D ptLabel[],
      int x1, int x2, int y1, int y2)
  {
    int i;
    // The column width w0 and gap w1 = w0 × ratio fill the width exactly: 400 px, 4 values and
    // ratio 0.25 give w0 = 80 and w1 = 20, so the first column spans x1+10 to x1+90.
    double w0 = (double)(x2-x1)/(nValues*(1.0+barwidthRatio));
    double w1=w0*barwidthRatio;

    // Column width is w0, gap between columns is w1
    double x, x3= (double)x1+w1/2;
    for (i = 0; i < nValues; i++)
    {
      x= x3+w0;
       rows[this.dataDim - 1] = i;
      this.mData.setAreaCoord( (int)x3, (int)x, scale.interpolatePixel(
          this.mData.getValue(rows)), scale.zeroAxis, rows);
      // The label sits at the column centre, so its x differs from the area and line centres.
      ptLabel[i]= new Point3D( (int)((x3+x)/2), scale.zeroAxis, 0);
      x3=x+w1;
    }
  }
  
  /**
   * Points are placed exactly as in computeAreaChart; afterwards the automatic flags of every
   * series, not only this one, are reset.
   */
  private void computeLineChart(StepSize scale, int nValues, int rows[], Point3D ptLabel[],
      int x1, int x2, int y1, int y2)
  {
    int i,j;
  	double x= (double)(x2-x1)/nValues;
    double x3= (double)x1+x/2;
    for (i = 0; i < nValues; i++)
    {
      rows[this.dataDim - 1] = i;
      this.mData.setPointCoord( (int)x3, scale.interpolatePixel(this.mData.getValue(rows)), rows );
      ptLabel[i]= new Point3D( (int)x3, scale.zeroAxis, 0);
      x3+= x;
    }
    // Series points are not automatic, their value points are
    for (i = 0; i < this.mDataLen[0]; i++)
    {
      mData.multiData[i].point.automatic= false;
      for (j= 0; j < this.mDataLen[1]; j++)
      {
        mData.multiData[i].multiData[j].point.automatic= true;
      }
    }
  }
  
  // Default setting for Overlay chart (area chart are draw first, then the lines)
  public void doTypeMappingForOverlayChart()
  {
    // The existing mapping is kept only for two-dimensional data whose array length equals the
    // series count; in every other case the default is rebuilt.
    if( this.dataDim!=2
               || this.getSeriesType()==null 
    		       || this.getSeriesType().length!=mDataLen[0] )
    {
      initSeriesType();
    }
  }
  
  /**
   * Paint order sets the layering: background, then area series, then column series, then line
   * series. After that come optional lines and points, the secondary series, data lines, grids,
   * border, axes, labels, title and legends.
   */
  public void draw(CGraphics g)
  {
    background.draw(g);

    if (this.dataDim != 1)
    {
      boolean isOverTransparent= this.isOverlayTransparent();
      if (isOverTransparent)
      {
        // The 50% source-over composite covers only areas and columns; it is restored before the
        // lines are drawn, so lines stay opaque.
        Composite.setCompositeSrcOver(g.g, 0.5f);
      }
      int s;
      int[] seriesType= getSeriesType();
      // The loops index mData.multiData by series, so the type array must not be longer than the
      // series count.
      for (s= 0; s < seriesType.length; s++)
      {
        if (seriesType[s]==AREA)
        {
          this.fillArea(mData.multiData[s], g);
        }
      }
      for (s= 0; s < seriesType.length; s++)
      {
        if (seriesType[s]==COL)
        {
          this.mData.multiData[s].drawArea(g);
        }
      }
      if (isOverTransparent)
      {
        Composite.setOriginalComposite(g.g);
      }
      for (s= 0; s < seriesType.length; s++)
      {
        if (seriesType[s]==LINE)
        {
          this.mData.multiData[s].drawLine(g);
        }
      }
    }
    else
    {
      this.mData.drawArea(g);
    }
    if (this.showLine)
    {
      this.mData.drawLine(g);
    }
    if (this.showPoint)
    {
      this.mData.drawPoint(g);
    }

    if (showLegend2())
    {
      if (this.showLine2)
      {
        this.mData2.drawLine(g);
      }
      if (this.showPoint2)
      {
        this.mData2.drawPoint(g);
      }
    }
    this.dataLineSet.drawDataLineList();

    this.a_x.drawGrid(g);
    this.a_y.drawGrid(g);
    border.draw(g);
    this.a_x.draw(g);
    this.a_y.draw(g);
    if (showLegend2())
    {
      a_s.draw(g);
    }
    this.drawLabel(g);
    mainTitle.draw(g);
    legend.draw(g);
    legend2.draw(g);
  }

  /**
   * Builds one quadrilateral per pair of neighbouring values, from the two data points down to
   * yAxisCenter at x-axis ticker positions j and j+1; 4 values give 3 polygons. It relies on
   * a_x.ticker positions set in ComputeCoord.
   */
  public void fillArea(MultiDimData mData, CGraphics g)
  {
  	Polygon poly= null;
  	MultiDimData md, md2;
  	int j;
  	Point3D point[]= this.a_x.ticker.point;
  	for ( j= 0; j< this.mDataLen[1]-1; j++)
  	{
  		md= mData.multiData[j];
  		md2= mData.multiData[j+1];
  		poly= new Polygon();
  		poly.addPoint( md.point.x, md.point.y);
  		poly.addPoint( md2.point.x, md2.point.y);
  		poly.addPoint( point[j+1].x, this.yAxisCenter);
  		poly.addPoint( point[j].x, this.yAxisCenter);
      g.setColor(mData.area.areaColor);
    	// A segment is skipped when either end has no plot data, which leaves a gap in the area.
    	if (!md.plotData.isEmpty() && !md2.plotData.isEmpty() )
    	{
        g.fillPolygon(poly, md);
        if (this.drawDataBorder)
        {
          // The two flags mark the first and last segment, so the border can be closed at the
          // ends.
          g.drawBlackLine(poly, j==0, j==this.mDataLen[1]-2);
        }
    	}
    }
    this.prepareLabel();
  }
 
  // First series area, second column, the rest lines
  private void initSeriesType()
  {
    int[] seriesType;
  	// For example, four series map to AREA, COL, LINE, LINE; one-dimensional data gets a single
  	// COL entry.
  	if( this.dataDim == 2 )
  	{
  		seriesType= new int[mDataLen[0]];
  		for( int i= 0; i< mDataLen[0]; i++ )
  		{
  			if( i==0 )
  			{
  				seriesType[i]= AREA;
  			}
  			else if( i==1 )
  			{
  				seriesType[i]= COL;
  			}
  			else
  			{
  				seriesType[i]= LINE;
  			}
  		}
  	}
  	else
  	{
  		seriesType= new int[1];
  		seriesType[0]= COL;
  	}
  	this.setSeriesType(seriesType);
  }
}
