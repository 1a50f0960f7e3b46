/*
 * Abstract base for flat charts that puts 2D objects behind the shared Chart logic. The factory
 * methods return 2D areas, axes, grids, tickers, data-line sets and multi-dimensional data. The
 * lighting, viewpoint and space methods are inert: they return null or -1, or only print a
 * message. computeBoundingBox turns window-relative proportions into the pixel box that inside,
 * backTransformCoord and the drawing code use. draw2D paints the layers in a fixed back-to-front
 * order. insideSelect hit-tests the same objects in priority order and records a readable name in
 * targetName.
 */
package sellerio.chart.chart2d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Vector;

import sellerio.chart.Area;
import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.CString;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.ControlLine;
import sellerio.chart.DataLine;
import sellerio.chart.DataLineSet;
import sellerio.chart.HorzVertLine;
import sellerio.chart.Line;
import sellerio.chart.MultiDimData;
import sellerio.chart.Point3D;
import sellerio.chart.StackChart;
import sellerio.util.PickData;
import sellerio.util.Point_3D;

public abstract class Chart2D extends Chart
{
   /**
    * Stored alongside the per-axis doSwap flags, which setSwapAxis derives from it.
    */
   protected boolean isSwapAxis;

   public Chart2D(int chartType, Chart chart)
   {
      super(chartType,true,chart);
   }
   
   public Chart2D(Component component, int chartType, ColData[] colData)
   {
      super(component,chartType,true,colData);
   }

   public Chart2D(Component component, int chartType, ColData[] colData, boolean[] skipColumns)
   {
      super(component,chartType,true,colData,skipColumns);
   }

   public float[] getAmbient()
   { return null; }

   public Color getAmbientLight()
   { return null; }
  
   public void setAmbient(float[] m_ambient_material)
   {}

   public float[] getIntensity()
   { return null; }

   public Color getLightIntensity()
   { return null; }
   
   public void setIntensity(float[] m_intensity)
   {}
   
   public float[] getViewPoint()
   { return null; }

   public void setViewPoint(float[] m_view_point)
   {}

   public float[] getViewTranslate()
   { return null; }

   public void setViewTranslate(float[] m_view_translate)
   {}

   public float[] getLightPos()
   { return null; }

   public void setLightPos(float[] m_light_position)
   {}

   public Point_3D[] getViewDirection()
   { return null; }

   public void setViewDirection(Point_3D[] m_viewing_direction)
   {}

   public void setAxisState(int direction, boolean newState)
   {
      // direction indexes the axis array directly, so it must be a valid axis index.
      axis[direction].bshow = newState;
   }

   public void setLighting()
   { System.out.println("Chart2D:  setLighting"); }

   public void setAmbientLight(Color m_ambientLight)
   {}

   public void setLightIntensity(Color m_lightIntensity)
   {}

   public Point_3D getLightPosition()
   { return null; }

   public void setLightPosition(Point_3D m_lightPosition)
   {}

   public Point_3D getViewTranslation()
   { return null; }

   public void setViewTranslation(Point_3D m_viewTranslation)
   {}

   /**
    * Fixed step of pi/60 radians, about 3 degrees; the setter ignores its argument.
    */
   public double getAnimateSpeed()
   { return Math.PI/60.0; }

   public void setAnimateSpeed(double animateSpeed)
   {}

   public void setRandomColor3D(Color newCol)
   {}

   public Object getSpace()
   { return null; }

   public Object gethiddenSurface()
   { return null; }
 
   public void CreateSpace(int winxmin, int winxmax, int winymin, int winymax, float spaceaspectratio)
   { System.out.println("Chart2D:  CreateSpace"); }

   public void TranslateSpace(float x_ratio, float y_ratio, float z_ratio)
   { System.out.println("Chart2D:  TranslateSpace"); }

   public void ScaleSpace(float x_ratio, float y_ratio, float z_ratio)
   {}

   public void CopyChartAttributes3D(Chart chart)
   {}

   public void setZoomfactor(float zoom)
   { System.out.println("Chart2D: setZoomfactor"); }

   public void zoomSpace(float multiplier)
   { System.out.println("Chart2D:  zoomSpace"); }

   public float getX_scale()
   { System.out.println("Chart2D: getX_scale"); return -1; }

   public float getY_scale()
   { System.out.println("Chart2D: getY_scale"); return -1; }

   public float getZ_scale()
   { System.out.println("Chart2D: getZ_scale"); return -1; }

   public float getZoomfactor()
   { System.out.println("Chart2D: getZoomfactor"); return -1; }

   public float getlookfrom_x()
   { System.out.println("Set And Get Function3!"); return -1; }

   public float getlookfrom_y()
   { System.out.println("Set And Get Function6!"); return -1; }

   public float getlookfrom_z()
   { System.out.println("Set And Get Function9!"); return -1; }

   public float getlookto_x()
   { System.out.println("Set And Get Function4!"); return -1; }

   public float getlookto_y()
   { System.out.println("Set And Get Function7!"); return -1; }

   public float getlookto_z()
   { System.out.println("Set And Get Function10!"); return -1; }

   public float getlightpos_x()
   { System.out.println("Set And Get Function5!"); return -1; }

   public float getlightpos_y()
   { System.out.println("Set And Get Function8!"); return -1; }

   public float getlightpos_z()
   { System.out.println("Set And Get Function11!"); return -1; }

   public void setlookfrom_x(float x)
   { System.out.println("Set And Get Function!12"); }

   public void setlookfrom_y(float x)
   { System.out.println("Set And Get Function!13"); }

   public void setlookfrom_z(float x)
   { System.out.println("Set And Get Function!14"); }

   /**
    * Only axes 0, 1 and 3 are recolored; axis 2 keeps its color.
    */
   public void setAxisColor(Color color)
   { axis[0].setColor(color); axis[1].setColor(color);  axis[3].setColor(color); }

   public void drawLineList3D(java.awt.Graphics g)
   { System.out.println("Chart2D:  drawLineList3D"); }

   public void drawAllAxis(CGraphics g)
   { System.out.println("Chart2D:  drawAllAxis"); }

   public void newSurface()
   {}

   /**
    * Rebuilds the primary and secondary data tables together and clears the remakeTable flag, so
    * the rebuild is not repeated until the flag is set again.
    */
   public void reCreateTable()
   { 
      makeTable(mData,mData2);
      remakeTable = false;
   }

   public void prepareLabel(boolean all)
   {
      // A full rebuild empties both label vectors; a partial one only rewinds the counters, so
      // existing label objects are reused.
      if (all)
         topLabels.removeAllElements();
      else
         toplabel_count=0;

      if (all)
         topLabels2.removeAllElements();
      else
         toplabel2_count=0;

      // Double-value line labels take priority. Otherwise, stacked types other than PERCENTCOL get
      // stacked labels, and the secondary series is labelled only when it is shown.
      if (isShowDoubleValueForLine())
         mData.prepare_label(all, mData2);
      else if (is2DChart)
      {
         if (chartType!=PERCENTCOL && stackType())
            mData.prepare_stacklabel(all);
         else
            mData.prepare_label(all);
    
         if (showLegend2())
            mData2.prepare_secondary_label(all);
      }
   }

   public void drawLabel3D(CGraphics g)
   { System.out.println("Chart2D:  drawLabel3D"); }

   public int get3DDrawType()
   { return  -1; }

   public void set3DDrawType(int type)
   { System.out.println("Chart2D: set3DDrawType"); }

   public void setFieldOrder(int index, int[] array, boolean newData)
   {
      // For new data, the reordering is also pushed into the source column, found through
      // mDataMap, so it survives a later table rebuild.
      if (newData)
      { 
         int col=mDataMap[index];

         colData[col].setFieldOrder(array);
      }

      mData.reorder(array,index);

      if (showLegend2())
         mData2.reorder(array,index);

      // Both legends are marked uninitialized so they rebuild with the new series order.
      legend.init = false;
      legend2.init = false;
   }

   public boolean inside(int x, int y)
   {
      // Converts the top-down mouse y into the bottom-up frame before testing against the chart
      // box; for example, with winHeight 600, a click at y 100 is tested as 500.
      y=winHeight-y;

      if (x>=chartxorigin && x<=chartxorigin+chartwidth && y>=chartyorigin &&
          y<=chartyorigin+chartheight)
         return true;
      else
         return false;
   }

   public Point backTransformCoord(float x, float y)
   {
      // Maps normalized 0..1000 coordinates to pixels and flips y. For example, with chartwidth
      // 400, chartxorigin 50, chartheight 300, chartyorigin 100 and winHeight 600, the point (500,
      // 500) becomes (250, 350).
      return new Point((int)(x*chartwidth/1000.0f+chartxorigin),
                       (int)(winHeight-(y*chartheight/1000.0f+chartyorigin)));
   }

   public void computeBoundingBox()
   { 
      // For example, an 800x600 window with X and Y proportions 0.1 and a height proportion 0.7
      // gives chartxorigin 80, chartyorigin 60 and chartheight 420.
      chartxorigin=(int)(winWidth*chart_XProp);
      chartyorigin=(int)(winHeight*chart_YProp);
      chartwidth=(int)(winWidth*chart_widthProp);
      chartheight=(int)(winHeight*chart_heightProp);

      if (is2DChart)    
      {
         // The y proportion is measured from the bottom, so in 2D it is flipped to a top-down
         // origin: 600-60-420 gives 120. The bounds are then taken from the flipped box.
         chartyorigin=winHeight-chartyorigin-chartheight; 
         xboundmin=chartxorigin; 
         xboundmax=chartxorigin+chartwidth; 
         yboundmin=chartyorigin; 
         yboundmax=chartyorigin+chartheight;  
      }
   }

   public Area copyArea(Area source)
   { 
      return source.copyArea(new Area2D());
   }

   public Area newArea(Color color)
   { return new Area2D(color); }

   public Area newArea()
   { return new Area2D(); }

   public Axis setAxis(int orientation, CString tlt, boolean bshow)
   { return new Axis2D(orientation, tlt, bshow); }

   public Axis copyAxis(Axis target)
   { 
      // The title is copied so the new axis does not share it. A fresh Grid2D and a Ticker2D bound
      // to the copy are handed to target.copy to be filled in.
      Axis2D copy=new Axis2D(target.orient, target.title.copy(), target.bshow);

      return target.copy(copy,new Grid2D(target.grid.orient,target.grid.bshow),new Ticker2D(copy));  
   }

   public Image exportImageObject(int width, int height)
   { 
      ExportChart2D exporter=new ExportChart2D(this);
      return exporter.createChartImage(width,height, component, false);
   }

   public Object insideSelect(CGraphics g, int x, int y, Object attrib,
                              int select, String[] name)
   {
      // Hit testing is checked in priority order: secondary series, primary series, stacked or
      // hi-low secondary areas, stack lines, data lines, tickers, axes, border, grids, then
      // background. The first match wins and sets targetName.
      if (!is2DChart) return null;

      MultiDimData hit;
      DataLine line;

      // The secondary series is tested first unless the chart is a stacked column with a non-zero
      // combo type; those are handled by selectStackArea further down.
      if (showLegend2() && (chartType!=STACKCOL ||
                            (chartType==STACKCOL && comboType==0)) &&
          (hit=(MultiDimData)mData2.select2(g,x,y))!=null)
      {
         targetName=getInformation(hit);

         if (chartType==LINE && hit.plotData!=null)
            return hit.parent;
         else
            return hit;
      }

      if ((hit=(MultiDimData)mData.select(g,x,y))!=null)
      {
         targetName=getInformation(hit);

         // For line, scatter and bubble charts, a hit on a plotted point returns its parent, so
         // the whole series is selected.
         if ((chartType==LINE || chartType==SCATTER ||
              chartType==BUBBLE) && hit.plotData!=null)
            return hit.parent;
         return hit;
      }

      if (showLegend2())
      {
         MultiDimData mdd;

         if (chartType==STACKCOL && comboType==1 &&
             (mdd=(MultiDimData)mData2.selectStackArea(g,x,y))!=null)
         {
            targetName=getInformation(mdd);
            return mdd;
         }
         else if (comboType==2 && isHiLow() && (hit=(MultiDimData)mData2.select(g,x,y))!=null)
         {
            targetName=getInformation(hit);
            return hit;
         }
      }

      if (stackType() && showLine)
         if ((hit=StackChart.selectLine(g, x, y, mData, mDataLen, dataDim))!=null)
         {
            targetName=getInformation(hit);
            return hit;
         }

      if ((line=(DataLine)selectDataLine(g,x,y))!=null)
      {
         targetName=line.getTitle();

         // Control lines and horizontal or vertical lines add their value to the name shown.
         if (line instanceof ControlLine)   
            targetName=targetName+" "+((ControlLine)line).getCalculatedValue();
         else if (line instanceof HorzVertLine)
            targetName=targetName+" "+((HorzVertLine)line).getLineValue(); 

         return line;
      }

      if (chartType!=PIE)
      {
         // Axis 2 is never tested, and axis 3 only when the secondary series is shown; name must
         // therefore have entries up to index 3.
         for (int i=0; i<4; i++)
            if (i!=2 && (i!=3 || showLegend2()))
               if (axis[i].ticker!=null && axis[i].ticker.showline)
                  if (axis[i].ticker.showText)
                     if (axis[i].ticker.select(g,x,y))
                     {
                        targetName=name[i]+" ticker";
                        return axis[i].ticker;
                     }

         for (int i=0; i<2; i++)
            if (axis[i].select(g,x,y))
            {
               targetName=name[i]+" axis";
               return axis[i];
            }

         if (showLegend2())
            if (axis[3].select(g,x,y))
            {
               targetName=name[3]+" axis";
               return axis[3];
            }

         if (border.drawBorder && border.borderSelect(g,x,y))
         {
            targetName="chart border";
            return border;
         }

         for (int i=0; i<2; i++)
            if (axis[i].grid.select(g,x,y))
            {
               targetName=name[i]+" grid";
               return axis[i].grid;
            }
      }

      if (background.drawArea && background.select(g,x,y))
      {
         targetName="chart background";
         return background;
      }

      return null;
   }

   public void get_directExport(String filename, String img_file, int type, int w,
                                int h, Component comp, boolean createImap, int quality)
         throws Exception
   { 
      ExportChart2D exporter=new ExportChart2D(this);
      exporter.do_directExport(filename,img_file,type,w,h,comp,createImap,quality); 
   }

   public void get_directExport(String filename, String mapFile, int type, int w,
                                int h, Component comp, String title, PickData[] cat,
                                String[] ser) throws Exception
   { 
      ExportChart2D exporter=new ExportChart2D(this);
      exporter.do_directExport(filename,mapFile,type,w,h,comp,title,cat,ser);
   }

   public void draw2D(CGraphics g, int dim)
   {
      // Painting order matters: background, grids and border first, then series areas (only when
      // dim is 1), lines and points, then data lines, the secondary series, the axes over the
      // data, and finally labels, title and legends.
      background.draw(g);
      a_x.drawGrid(g);
      a_y.drawGrid(g);
      border.draw(g);    

      if (dim==1)
         mData.drawArea(g);

      if (showLine)
         mData.drawLine(g);

      if (showPoint)
         mData.drawPoint(g);

      dataLineSet.drawDataLineList();

      if (showLegend2())
      {
         // In combo type 2 with hi-low data, the secondary series is drawn as areas instead of
         // lines.
         if (comboType==2 && isHiLow())
            mData2.drawArea(g);
         else if (showLine2) 
            mData2.drawLine(g);
      
         if (showPoint2)
            mData2.drawPoint(g);
      }

      a_x.draw(g);
      a_y.draw(g);

      if (showLegend2())
         a_s.draw(g);

      drawLabel(g);
      mainTitle.draw(g);
      legend.draw(g);
      legend2.draw(g);
   }

   protected DataLineSet newDataLineSet()
   {     
      return new DataLineSet2D(this);
   }

   protected DataLineSet newDataLineSet(DataLineSet d)
   {
      return new DataLineSet2D(this, d);
   }

   public void doNewSurface() {}

   public void doComputeDataLines()
   {
      // Passes true only when the chart is not 2D.
      dataLineSet.computeDataLines(!is2DChart);
   }

   protected Vector selectLineList(int x, int y)
   {
      Vector nth_line;

      // Each polyline is stored in normalized coordinates. Each of its segments is converted to
      // pixels and tested, and the first segment near (x, y) returns the whole polyline. An empty
      // polyline vector would throw at firstElement.
      for (int i=0; i<lineList.size(); i++)
      {
         nth_line=(Vector)lineList.elementAt(i);

         Point_3D pt_3d=(Point_3D)nth_line.firstElement();
         Point p=backTransformCoord((float)pt_3d.getX(),(float)pt_3d.getY());
         Point p_next;

         for (int j=1; j<nth_line.size(); j++)
         {
            pt_3d=(Point_3D)nth_line.elementAt(j);
            p_next=backTransformCoord((float)pt_3d.getX(),(float)pt_3d.getY());

            if (Line.pickLine(p_next.x,p_next.y,p.x,p.y,x,y))
               return nth_line;

            p=p_next;
         }
      }

      return null;
   }

   public void mddSetColor(MultiDimData m3, MultiDimData m0)
   { m3.area.setColor(null,m0.area.areaColor); }

   public void ComputeCoord(CGraphics g, int wWin, int hWin, int wChart, int hChart)
   { 
      // The window and chart sizes are ignored; in 2D this step only assigns range colors to
      // horizontal and vertical lines.
      HorzVertLine2D.setRangeColor(this);
   }

   public void calcForDraw(int hWin)
   {
      // Same bottom-up to top-down flip as computeBoundingBox, using the given window height.
      chartyorigin=hWin-chartyorigin-chartheight;
   }

   public void draw3D(CGraphics g, int dim)
   {
      System.out.println("Chart2D:  drawLineList3D");
   }

   public void drawLineList(CGraphics g)
   {
      Graphics gr=g.g;

      for (int i=0; i<lineList.size(); i++)
      {
         Vector nth_line=(Vector)lineList.elementAt(i);
         int size;
     
         // A polyline needs at least two points to form a segment; shorter ones are skipped.
         // lineListColor is read at the same index, so the two vectors must stay parallel.
         if ((size=nth_line.size())<2)
            continue;

         Point_3D pt_3d=(Point_3D)nth_line.firstElement();
         Point p_center=backTransformCoord((float)pt_3d.getX(),(float)pt_3d.getY());
         Point p_center1;

         gr.setColor((Color)lineListColor.elementAt(i));
      
         for (int j=1; j<size; j++)
         {
            pt_3d=(Point_3D)nth_line.elementAt(j);
            p_center1=backTransformCoord((float)pt_3d.getX(),(float)pt_3d.getY());

            // Both segment endpoints are passed to CGraphics through setX and setY before drawing
            // on the underlying Graphics.
            g.setX(p_center.x);
            g.setY(p_center.y);
            g.setX(p_center1.x);
            g.setY(p_center1.y);

            gr.drawLine(p_center.x,p_center.y,p_center1.x,p_center1.y);
            p_center=p_center1;
         }
      }
   }

   public void fillStackArea(CGraphics g, boolean filled,
                                MultiDimData first)
   { 
      Point3D[] xpoints=a_x.ticker.point;
      boolean[] hideLine=colData[mDataMap[1]].hideData; 

      int xstart, xend, ystart, yend;

      int i, j;
      Polygon poly3;
      MultiDimData data_1, data_2;

      // Builds a band for each pair of adjacent categories i and i+1. The first series uses the
      // x-axis ticker points at yAxisCenter as its lower edge; each later series uses the previous
      // series' points.
      for (i=0; i<mDataLen[0]-1; i++)
      {
         xstart=xpoints[i].x;
         xend=xpoints[i+1].x;
         ystart=yAxisCenter;
         yend=ystart;

         for (j=0; j<mDataLen[1]; j++)
         {
            poly3=new Polygon();

            poly3.addPoint(xend,yend);
            poly3.addPoint(xstart,ystart);

            data_1=first.multiData[i].multiData[j];
            data_2=first.multiData[i+1].multiData[j];

            // The lower edge advances before the hidden and empty check, so a skipped series still
            // becomes the base for the next band.
            xstart=(int)data_1.point.x;
            ystart=(int)data_1.point.y;
            xend=(int)data_2.point.x;
            yend=(int)data_2.point.y;

            poly3.addPoint(xstart,ystart);
            poly3.addPoint(xend,yend);

            if (hideLine[j] || data_1.plotData.isEmpty() || data_2.plotData.isEmpty())
               continue;

            if (filled)
            {
               g.setColor(data_1.area.areaColor);
               g.fillPolygon(poly3,data_1);          
            }
            else
               g.drawBlackLine(poly3,i==mDataLen[0]-2,i==0);
         }
      }
   }

   public boolean isSwapAxis()
   { return isSwapAxis; }

   public void setSwapAxis(boolean axis)
   {
      // Only BAR and STACKBAR count as horizontal. For example, swapping a BAR chart sets doSwap
      // on a_x only, a LINE chart sets it on a_y only, and a_s always follows the argument.
      boolean horzAxis=(chartType==BAR ||
                        chartType==STACKBAR) ? true : false;

      ((Axis2D)a_x).doSwap=(!axis || !horzAxis) ? false : true;
      ((Axis2D)a_y).doSwap=(!axis || horzAxis) ? false : true;
      ((Axis2D)a_s).doSwap=axis;
      isSwapAxis=axis;
   }

   public CString selectTopLabel(CGraphics g, int x, int y)
   {
      Object hitObject;

      // Top labels are hit-tested only when top values are shown and the chart is 2D; otherwise,
      // null is returned.
      if (showTopValue && is2DChart &&
          (hitObject=CString.selectStrings(g,x,y,topLabels))!=null)
         return (CString)hitObject;
      else
         return null;
   }

   public CString selectTopLabel2(CGraphics g, int x, int y)
   {
      Object hitObject;

      if (getTopValueState2() && is2DChart &&
          (hitObject=CString.selectStrings(g,x,y,topLabels2))!=null)
         return (CString)hitObject;
      else
         return null;
   }

   public MultiDimData setMultiDimData(int index,
                                       Chart parent, MultiDimData parentMdd)
   {
      // Each data node in a 2D chart is a MultiDimData2D, linked to its chart and parent node.
      return new MultiDimData2D(index,parent,parentMdd);
   }
}
