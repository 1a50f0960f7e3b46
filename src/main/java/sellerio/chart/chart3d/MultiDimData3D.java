/*
 * Builds and draws the 3D geometry for a tree of chart data nodes. Inner nodes, whose level is
 * below chart.dataDim, hold children sized by chart.mDataLen, and leaves at level dataDim hold a
 * PlotData value, a Point3D and an Area. The prepare3D* methods walk down the tree, passing the
 * inherited area or point down wherever a node's own one is automatic. At the leaf or last inner
 * level they ask the Space to add boxes, lines, arcs or areas into lineFaceList or into the area
 * and marker face lists. Until a prepare call fills lineFaceList, the draw methods draw nothing
 * for that node; colour setters and label preparers walk the same tree, and the selection hooks
 * here report no hit.
 */
package sellerio.chart.chart3d;

import java.awt.Color;
import java.util.Vector;

import sellerio.chart.Area;
import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.HiLowData;
import sellerio.chart.IHLCOChart;
import sellerio.chart.IPieChart;
import sellerio.chart.MultiDimData;
import sellerio.chart.PieChart;
import sellerio.chart.PlotData;
import sellerio.chart.Point3D;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;
import sellerio.util.IChartTypeConstants;

public class MultiDimData3D extends MultiDimData{
  /**
   * Faces built for this node by its last prepare call: boxes, line segments, pie shapes or
   * stacked areas. Each prepare call replaces it with a new Vector, and null means there is
   * nothing to draw.
   */
  public Vector lineFaceList;

  /**
   * 3D marker for point; it holds the same Point3D object, so coordinate and colour changes on
   * point are seen by the marker.
   */
  private Point3D_3D point_3d;

  public MultiDimData3D(int lvl,Chart chart,MultiDimData parent){
    super(lvl,chart,parent);
    this.chart=chart;
    this.parent=parent;
    level=lvl;
    // Nodes below dataDim get one child per entry of mDataLen at their level, and the node at
    // level dataDim is a leaf with its own PlotData. Example: dataDim 2 and mDataLen {3,4} give a
    // root with 3 children, each with 4 leaves.
    if (level<this.chart.dataDim){
      int len=this.chart.mDataLen[level];
      multiData=new MultiDimData[len];
      for (int i=0;i<len;i++)
        multiData[i]=new MultiDimData3D(lvl+1,this.chart,this);
    }
    else{
      plotData=new PlotData(this.chart);
    }
    // Only the last inner level gets order, the sequence in which prepare3DLine visits its leaves;
    // it starts as the identity 0..n-1.
    if (level==this.chart.dataDim-1){
      order=new int[this.chart.mDataLen[level]];
      for (int i=0;i<order.length;i++)
        order[i]=i;
    }
    // Each node gets its own random colour, and point starts with that same colour.
    area=new Area3D(Chart.getRandomColor(this.chart.random));
    point=new Point3D(area.areaColor);
    point_3d=new Point3D_3D(point);
  }

  public void addArea(Object space,Point3D p0,Point3D p1,Point3D p2,Point3D p3,double dim,Area area0){
    Space sp=(Space)space;
    // A new list is made per call, so a leaf keeps only the last area added to it;
    // prepare3DStackArea calls this at most once per leaf and layer pair.
    lineFaceList=new Vector();
    sp.addBox(lineFaceList,p0,p1,p2,p3,dim,
              (area.automatic?area0.areaColor:area.areaColor),this);
  }

  public void drawFace(CGraphics g){
    // Children are drawn before this node's own faces.
    if (level<chart.dataDim){
      for (int i=0;i<multiData.length;i++)
        multiData[i].drawFace(g);
    }
    if (lineFaceList!=null)
      Space.drawFrameBox(g,lineFaceList);
  }

  public void drawHLCOArea(CGraphics g,Area area0){
    if (lineFaceList!=null)
      Space.drawFrameBox(g,lineFaceList);
  }

  public void drawLine(CGraphics g,Point3D defaultPt){
    // prepare3DLine stores lines on the last inner level, so recursion stops there; the point
    // passed down is this node's point unless it is automatic.
    if (level<chart.dataDim-1){
      for (int i=0;i<multiData.length;i++)
        multiData[i].drawLine(g,(point.automatic?defaultPt:point));
    }
    else if (lineFaceList!=null){
      Space.drawFrameBox(g,lineFaceList);
    }
  }

  public void drawLine(CGraphics g,Point3D defaultPt,MultiDimData mdd)
  {}  

  public void drawPoint3D(CGraphics g,Point3D defaultPt){
    // Draws the marker cube in the colour of defaultPt when point is automatic, otherwise in
    // point's own colour.
    point_3d.drawPt_3D(g,(point.automatic?defaultPt:point));
  }

  public void drawPoint3D(CGraphics g,Point3D defaultPt,MultiDimData mdd){
  }  

  public Object select(CGraphics g,int mx,int my,int z){
    return null;
  }

  public MultiDimData selectArea(CGraphics g,int mx,int my){
    return null;
  }

  public int selectLine(CGraphics g,int mx,int my){
    System.out.println("MDD3D: selectLine");
    return -1;
  }

  public MultiDimData selectPie(CGraphics cg,int x,int y){
    return null;
  }

  public void randomColor(Point3D defaultPt){
    Point3D colorPt=point.automatic?defaultPt:point;
    // No new colour is picked here; colorPt.color is spread down. The last inner level colours its
    // own line faces and then recurses once into its leaves, and each leaf colours its own faces.
    if (level<chart.dataDim-1){
      for (int i=0;i<multiData.length;i++)
        multiData[i].randomColor(colorPt);
    }
    else{
      setFaceColor(colorPt.color);
      if (level==chart.dataDim-1){
        for (int i=0;i<multiData.length;i++)
          multiData[i].randomColor(colorPt);
      }
    }
    // Also recolours the marker cube; setColor_3D stores the colour into the shared point as well.
    if (point!=null)
      point_3d.setColor_3D(((Chart3D)chart).space,colorPt.color);
  }

  public MultiDimData selectStackArea(CGraphics g,int mx,int my)
  {
    return null;
  }

  public void prepare_stacklabel(boolean b){}

  public Object select2(CGraphics g,int mx,int my){
    return null;
  }


  public void setColor(Color c)
  {
    // After the base class update, recolours the six faces of the area box, the area2 box one
    // shade darker, and the marker cube, then recurses so the whole subtree takes c.
    super.setColor(c);

    if (area.getFaceList()!=null){
      for (int i=0;i<6;i++){
        ((Face)area.getFaceList(i)).setColor(((Chart3D)chart).space,c);
      }
      if (area2!=null){
        Color c2=c.darker();
        for (int i=0;i<6;i++){
          ((Face)area2.getFaceList(i)).setColor(((Chart3D)chart).space,c2);
        }
      }
    }

    if (point_3d.faceList!=null){
      for (int i=0;i<6;i++)
        point_3d.faceList[i].setColor(((Chart3D)chart).space,c);
    }

    if (level<chart.dataDim){
      for (int i=0;i<multiData.length;i++)
        multiData[i].setColor(c);
    }
  }

  public void setFaceColor(Area area0){
    // Passes the effective area down; only leaves apply a colour, taken from area0 when their own
    // area is automatic.
    if (level<chart.dataDim){
      for (int i=0;i<multiData.length;i++)
        multiData[i].setFaceColor(
          (area.automatic?area0:area));
    }
    else{
      setFaceColor(area.automatic?area0.areaColor:area.areaColor);
    }
  }

  public void setFaceColor(Color c)
  {

    if (lineFaceList!=null){
      int len=lineFaceList.size();

      // candlestick: only the first 12 faces are colored
      if (chart.chartType==IChartTypeConstants.HLCO && chart.candleStick)
        len=12;

      for (int i=0;i<len;i++)
        ((Face)lineFaceList.elementAt(i)).setColor(((Chart3D)chart).space,c);
    }
  }



  /**
   * index holds one child index per level, and each level follows index[level] until the leaf,
   * which stores x, y and dim as z. Example: with dataDim 2 and index {1,3}, the root goes to
   * child 1, that node to its child 3, and that leaf gets the coordinates.
   */
  public void setPointCoord(int x,int y,int dim,int[] index)
  {
    if (level<chart.dataDim){
      multiData[index[level]].setPointCoord(x,y,dim,index);
    }
    else{//level = dataDim
      point.x=x;
      point.y=y;
      point.z=dim;
    }
  }

  public void setPointCoord(int x,int y,int[] index)
  {}

  public void prepare3DArea(Object space, double dim, int z)
  {
     // Starts the walk with this node's own area as the fallback.
     prepare3DArea((Space)space,dim,z,area);
  }

  public void prepare3DArea(Object space, double dim, int z,Area area0)
  {
    Space sp=(Space)space;
    // Area strips are built on the last inner level, between consecutive leaves.
    if (level<chart.dataDim-1){
      for (int i=0;i<multiData.length;i++)
        multiData[i].prepare3DArea(sp,dim,z,(area.automatic?area0:area));
    }
    else{//dataDim=level+1
      // pt[0] and pt[1] are the lower corners of the current strip. Their y stays at the baseline
      // z, and their x and z follow the previous and current data point.
      Point3D pt[]={new Point3D(0,z,0),//for area creation
                     new Point3D(0,z,0)},
               pt_old=null,pt_new=null;//point from data
      lineFaceList=new Vector();

      // With no leaves the loop below does nothing, and lineFaceList stays empty.
      if (multiData.length>0){
        pt_old=multiData[0].point;
        pt[0].x=pt_old.x;
        pt[0].z=pt_old.z;
      }
      // For n leaves there are at most n-1 strips, strip i running from leaf i-1 to leaf i;
      // corners go baseline-left, data-left, data-right, baseline-right.
      for (int i=1;i<multiData.length;i++){//p0(pt0_old)->p1(pt0_new)
                                           //p3->p2
        pt_new=multiData[i].point;
        pt[1].x=pt_new.x;
        pt[1].z=pt_new.z;

        // A strip is skipped when either end has no data, which leaves a gap; each strip belongs
        // to its right-hand leaf.
        if (!multiData[i].plotData.isEmpty() &&
            !multiData[i-1].plotData.isEmpty()){
          //last parameter :link to mdd for later selection
          sp.addBox(lineFaceList,pt[0],pt_old,pt_new,pt[1],dim,
                    (area.automatic?area0.areaColor:area.areaColor),multiData[i]);
        }
        // The right corners become the left corners of the next strip, even after a skipped strip.
        pt[0].x=pt[1].x;
        pt[0].z=pt[1].z;

        pt_old=pt_new;
      }
    }
  }

  public void prepare3DBox(Object space){
    prepare3DBox((Space)space,area);
  }

  public void prepare3DBox(Object space,Area area0){
    Space sp=(Space)space;
    // Boxes are built per leaf, not between leaves; empty leaves get none.
    if (level<chart.dataDim){
      for (int i=0;i<multiData.length;i++)
        multiData[i].prepare3DBox(sp,(area.automatic?area0:area));
    }
    else{
      if (!plotData.isEmpty()){
        // HLCO leaves with hi-low data hand the box corners from area.p1 and area.p2 to the
        // chart's prepareSym, which fills a new lineFaceList; other leaves let their area build
        // itself.
        if (chart.chartType==IChartTypeConstants.HLCO && hilow!=null){
          lineFaceList=new Vector();
          //paint OHLC area for IHLCOChart
          ((IHLCOChart)chart).prepareSym(sp,lineFaceList,
                                         (area.automatic?area0.areaColor:
                                                         area.areaColor),
                                         area.p1.x,area.p2.x,
                                         area.p1.z,area.p2.z,
                                         hilow,this,chart.candleStick);
        }
        else{
          area.prepare3D(sp,(area.automatic?area0:area),this);
          if (area2!=null){
            // area2 always takes a darker shade of the effective colour and is then built with
            // itself as its colour source.
            area2.setColor(area.automatic?area0.areaColor.darker():
                                          area.areaColor.darker());
            area2.prepare3D(sp,area2,this);
          }
        }
      }
    }
  }

  public void prepare3DLine(Object space,double dim,double dim2){
    prepare3DLine((Space)space,dim,dim2,point,false);
  }

  public void prepare3DLine(Object space,double dim,double dim2,boolean tmp){
    // The boolean argument is ignored; this overload always builds reference lines through
    // addLine2, while the overload above builds plain lines through addLine.
    prepare3DLine((Space)space,dim,dim2,point,true);
  }

  public void prepare3DLine(Object space,double dim,double dim2,
                            Point3D defaultPt,boolean referenceLine)
  {
    Space sp=(Space)space;
    // Lines are built on the last inner level, joining its leaves.
    if (level<chart.dataDim-1){
      for (int i=0;i<multiData.length;i++)
        multiData[i].prepare3DLine(sp,dim,dim2,
                                   (point.automatic?defaultPt:point),referenceLine);
    }
    else{//level == chart.dataDim-1
      // p[0] holds the previous point and p[1] the current one; the same two vertices are reused
      // for every segment.
      Vertex p[]={new Vertex(),//vertex for line creation
                                 new Vertex()};//vertex for link
      Point3D pt;
      lineFaceList=new Vector();
      Point3D pt0=null;

      for (int i=0;i<multiData.length;i++){
        // Leaves are visited in the sequence held by order. An empty leaf resets pt0, so the line
        // breaks there instead of jumping across the gap. Example: with leaves A, B empty, C, D,
        // the only segment is C to D.
        if (multiData[order[i]].plotData.isEmpty()){
          pt0=null;
          continue;
        }

        pt=multiData[order[i]].point;
        p[1].x=pt.x;
        p[1].y=pt.y;
        p[1].z=pt.z;


        // The first non-empty leaf after the start or after a gap only sets up p[0].
        if (pt0==null){
          //no line
        }
        else{
          // The segment colour comes from defaultPt when this node's point is automatic, and the
          // segment is linked to the earlier leaf of the pair.
          if (!referenceLine){
            sp.addLine(lineFaceList,p[0],p[1],dim,dim2,
                       point.automatic?defaultPt.color:point.color,
                       multiData[order[i-1]]);
          }else
            sp.addLine2(lineFaceList,p[0],p[1],dim,dim2,
                       point.automatic?defaultPt.color:point.color,
                       multiData[order[i-1]]);
        }
        pt0=pt;
        p[0].x=p[1].x;
        p[0].y=p[1].y;
        p[0].z=p[1].z;
      }
    }
  }

  public void prepare3DPie(Object space,double z){
    prepare3DPie((Space)space,z,area);
  }

  public void prepare3DPie(Object space,double z,Area area0){
    Space sp=(Space)space;
    // Pie shapes are built only at leaves, one shape per leaf.
    if (level<chart.dataDim){
      for (int i=0;i<multiData.length;i++){
        multiData[i].prepare3DPie(sp,z,(area.automatic?area0:area));
      }
    }
    else{
      PieChart pie=((IPieChart)chart).getPieChart();
      lineFaceList=new Vector();
      double arc;

      // A parent with a single leaf gets a whole ellipse instead of a slice.
      if (parent.multiData.length==1){//no grouping
        sp.addCircle(lineFaceList,pie.center.x,pie.center.y,
                     pie.piewidth,pie.pieheight,z,(area.automatic?area0.areaColor:
                                                                  area.areaColor),
                     this,pie.pieSectors);
      }
      else if (plotData.bSlice){
        // An exploded slice moves its centre outward along its middle angle by sliceDistance times
        // the pie width and height. Example: start 30 and angle 60 give a middle of 60 degrees;
        // with piewidth 100 and sliceDistance 0.1 the centre moves 100*0.1*cos(60°) = 5 in x.
        arc=(arcAngle.start+arcAngle.angle/2.0)*Math.PI/180;//to point at the center of slice

        sp.addArc(lineFaceList,//center
                  (int)(pie.center.x+pie.piewidth*pie.sliceDistance*Math.cos(arc)),
                  (int)(pie.center.y+pie.pieheight*pie.sliceDistance*Math.sin(arc)),
                  pie.piewidth,pie.pieheight,//width+height
                  arcAngle.start*Math.PI/180,
                  arcAngle.angle*Math.PI/180,
                  z,(area.automatic?area0.areaColor:area.areaColor),
                  this,pie.pieSectors);
      }
      else{
        //center=rotation center
        sp.addArc(lineFaceList,//center
                  pie.center.x,pie.center.y,
                  pie.piewidth,pie.pieheight,//width+height
                  arcAngle.start*Math.PI/180,
                  arcAngle.angle*Math.PI/180,
                  z,(area.automatic?area0.areaColor:area.areaColor),
                  this,pie.pieSectors);
      }
    }
  }

  public void prepare3DPoint(Object space,double dim)
  {
    prepare3DPoint((Space)space,dim,point);
  }

  public void prepare3DPoint(Object space,double dim,Point3D defaultPt)
  {
    Space sp=(Space)space;
    if (level<chart.dataDim){
      for (int i=0;i<multiData.length;i++){
        multiData[i].prepare3DPoint(sp,dim,
                                    (point.automatic?defaultPt:point));
      }
    }
    else{
      // A leaf gets a marker cube only when its point is visible and it holds data; dim is the
      // cube's half-size.
      if (isPointVisible() && !plotData.isEmpty()){
        point_3d.prepare3D_3D(sp,
                   (point.automatic?defaultPt.color:point.color),
                   dim,this);
      }
    }
  }

  public void prepare3DStackArea(Object space, double dim, int z)
  {
    prepare3DStackArea((Space)space,dim,z,area);
  }

  public void prepare3DStackArea(Object space, double dim, int z,Area area0)
  {
    Space sp=(Space)space;

    // Stacked areas need two data levels: the node at dataDim-2 has layers as children, and each
    // layer has the leaves. Higher levels only pass the effective area down.
    if (level<chart.dataDim-2){//only detect stackArea for upper level
      for (int i=0;i<multiData.length;i++)
        multiData[i].prepare3DStackArea(sp,dim,z,(area.automatic?area0:area));
    }
    else{//dataDim=level+2
      MultiDimData layer_mdd,mdd;//for readability
      Point3D pt[]=new Point3D[2],//points of the previous and the next layer
              pt_old,pt_new;//point from data

      // Layer i is paired with layer i+1, so the last layer gets no area of its own and only
      // serves as the upper edge. Every layer needs at least one leaf, and layer i+1 at least as
      // many leaves as layer i.
      for (int i=0;i<multiData.length-1;i++){
        layer_mdd=multiData[i];
        //start both edges at the first point of the two layers
        pt[0]=new Point3D(multiData[i].multiData[0].point.x,z,
                          multiData[i].multiData[0].point.z);
        pt[1]=new Point3D(multiData[i+1].multiData[0].point.x,z,
                          multiData[i+1].multiData[0].point.z);
        // At j=0 the previous corners are taken at baseline height z below the first points; each
        // later j spans from leaf j-1 to leaf j of both layers.
        for (int j=0;j<layer_mdd.multiData.length;j++){

          mdd=layer_mdd.multiData[j];//for readability

          pt_old=mdd.point;
          pt_new=multiData[i+1].multiData[j].point;
          // Skipped when either layer has no data at j. The quad is stored on leaf j of layer i,
          // coloured from area0, else from the layer's own area if not automatic, else from this
          // node's area.
          if (!layer_mdd.multiData[j].plotData.isEmpty() &&
              !multiData[i+1].multiData[j].plotData.isEmpty())
            layer_mdd.multiData[j].addArea(sp,pt[0],pt_old,pt_new,pt[1],dim,
                                      (area.automatic?area0:
                                       layer_mdd.area.automatic?area:layer_mdd.area)); //level==chart.dataDim

          // The current points become the previous corners for j+1, even after a skipped quad.
          pt[0]=pt_old;
          pt[1]=pt_new;
        }
      }
    }
  }

  public void prepare_label(boolean selected)
  {
  }

  public void prepare_label(boolean selected,MultiDimData parent)
  {
  }

  public void prepare_label3D(boolean selected)
  {
    Point3D labelPt=null;
    String s=null;
    if (level<chart.dataDim){
      for (int i=0;i<multiData.length;i++){
        multiData[i].prepare_label3D(selected);
      }
    }
    else{
      if (plotData.element!=null){
        // Hi-low leaves get a label at the top of area: the close value if one is set, otherwise
        // the high value plus a low label under the lower box.
        if (plotData.element instanceof HiLowData){
          int valueX,valueY,valueZ;

          HiLowData hl=(HiLowData)plotData.element;

          //prepare hi label
          valueX=(area.p1.x+area.p2.x)/2+chart.toplabel_offset3D_side;
          valueY=area.p2.y+chart.toplabel_offset3D_up;
          valueZ=(area.p1.z+area.p2.z)/2;

          // -Double.MAX_VALUE in vclose marks a missing close. Example: vhi 12, vlow 8 and no
          // close give label 12 above area.p2.y and 8 below area2.p1.y, or below area.p1.y when
          // there is no area2.
          boolean hasClosePt=(hl.vclose==-Double.MAX_VALUE)?false:true;
          labelPt=new Point3D(valueX,valueY,valueZ);
          s=chart.getFormatValue(hasClosePt?hl.vclose:hl.vhi);
          addLabels(selected,labelPt,s);

          //hi low label
          if (!hasClosePt){
            valueX=(area.p1.x+area.p2.x)/2+chart.toplabel_offset3D_side;
            valueY=(area2==null?area.p1.y:area2.p1.y)-chart.toplabel_offset3D_up;
            labelPt=new Point3D(valueX,valueY,valueZ);
            s=chart.getFormatValue(hl.vlow);
            addLabels(selected,labelPt,s);
          }
        }
        else{
          int valueX,valueY,valueZ;

          switch (chart.chartType){
            case IChartTypeConstants.COL:
              double value=plotData.getValue(),
                     axisY=chart.a_y.getAxisShift();
              valueX=(area.p1.x+area.p2.x)/2+chart.toplabel_offset3D_side;
              // When labels are not forced to the positive side, a value below the y axis shift
              // puts the label under the column's lower end instead of over its upper end; max and
              // min cover either order of p1 and p2.
              if (chart.isLabelOnPositiveSide)
                valueY=Math.max(area.p2.y,area.p1.y)+chart.toplabel_offset3D_up;
              else
                valueY=(value>=axisY)?Math.max(area.p1.y,area.p2.y)+chart.toplabel_offset3D_up:
                                     Math.min(area.p1.y,area.p2.y)-chart.toplabel_offset3D_up;
              valueZ=(area.p1.z+area.p2.z)/2;

              s=chart.getFormatValue(plotData);

              break;
            case IChartTypeConstants.BAR:
              value=plotData.getValue();
              // BAR mirrors COL along x, comparing with the x axis shift; here
              // toplabel_offset3D_up moves along x and toplabel_offset3D_side along y.
              axisY=chart.a_x.getAxisShift();
              if (chart.isLabelOnPositiveSide)
                valueX=Math.max(area.p2.x,area.p1.x)+chart.toplabel_offset3D_up;
              else
                valueX=(value>=axisY)?Math.max(area.p1.x,area.p2.x)+chart.toplabel_offset3D_up:
                                     Math.min(area.p1.x,area.p2.x)-chart.toplabel_offset3D_up;

              valueY=(area.p2.y+area.p1.y)/2+chart.toplabel_offset3D_side;
              valueZ=(area.p1.z+area.p2.z)/2;

              s=chart.getFormatValue(plotData);
              break;
            case IChartTypeConstants.PERCENTCOL:
              valueX=(area.p1.x+area.p2.x)/2+chart.toplabel_offset3D_side;
              valueY=(area.p2.y+area.p1.y)/2+chart.toplabel_offset3D_up-50;//on 2D space
              // Percent labels sit at the box middle in x and y and 10 beyond the larger z of the
              // box.
              valueZ=Math.max(area.p1.z,area.p2.z)+10;

              s=chart.getFormatPercent(plotData);
              break;
            default:
              valueX=point.x+chart.toplabel_offset3D_side;
              // Scatter and surface labels always go above the point; for other charts, zero or
              // negative values are labelled below.
              if (chart.chartType==IChartTypeConstants.SCATTER ||
                  chart.chartType==IChartTypeConstants.SURFACE ||
                  plotData.getValue()>0)
                valueY=point.y+chart.toplabel_offset3D_up;
              else
                valueY=point.y-chart.toplabel_offset3D_up;
              valueZ=point.z;
              s=chart.getFormatValue(plotData);
          }
          // Labels of hidden points are computed but not added.
          if (isPointVisible()){
            addLabels(selected,new Point3D(valueX,valueY,valueZ),s);
          }
        }
      }
    }
  }

  public void prepare_secondary_label(boolean bSeleted)
  {}

  public void prepare_secondary_label3D(boolean bSelected)
  {
    String s=null;
    if (level<chart.dataDim){
      for (int i=0;i<multiData.length;i++){
        multiData[i].prepare_secondary_label3D(bSelected);
      }
    }
    else{
      if (plotData.element!=null){
        int valueX,valueY,valueZ;

        // comboType 2 places secondary labels like COL labels, but with the secondary axis shift
        // a_s and the toplabel2 offsets; every other combo type uses point-based placement.
        switch (chart.comboType){
          case 2:
            double value=plotData.getValue(),
                   axisY=chart.a_s.getAxisShift();
            valueX=(area.p1.x+area.p2.x)/2+chart.toplabel2_offset3D_side;
            if (chart.isLabelOnPositiveSide)
              valueY=Math.max(area.p2.y,area.p1.y)+chart.toplabel2_offset3D_up;
            else
              valueY=(value>=axisY)?Math.max(area.p1.y,area.p2.y)+chart.toplabel2_offset3D_up:
                                   Math.min(area.p1.y,area.p2.y)-chart.toplabel2_offset3D_up;
            valueZ=(area.p1.z+area.p2.z)/2;

            s=chart.getFormatValue(plotData);
            break;

          default:
            valueX=point.x+chart.toplabel2_offset3D_side;
            // Unlike the primary labels there is no scatter or surface case, and a zero value goes
            // below.
            if (plotData.getValue()>0)
              valueY=point.y+chart.toplabel2_offset3D_up;
            else
              valueY=point.y-chart.toplabel2_offset3D_up;
            valueZ=point.z;
            s=chart.getFormatValue(plotData);
        }
        if (isPointVisible()){
          addLabels2(bSelected,new Point3D(valueX,valueY,valueZ),s);
        }
      }
    }
  }

  // we add up the values of the different series.
  // the total is placed at the highest (or lowest) point of the stack.
  public void prepare_stacklabel3D(boolean selected)
  {
    // Totals are computed on the last inner level, over its leaves.
    if (level<chart.dataDim-1){
      for (int i=0;i<multiData.length;i++){
        multiData[i].prepare_stacklabel3D(selected);
      }
    }
    else{//level = dataDim -1
      double value=0,valueP=0,valueN=0,
             max=-Double.MAX_VALUE,min=Double.MAX_VALUE;
      Point3D pt,point_max,point_min;
      Area areaP=null,areaN=null;
      String s=null;

      if (chart.chartType ==IChartTypeConstants.STACKCOL){
        // Positive and negative values are summed separately; areaP and areaN end as the areas of
        // the last non-negative and last negative leaf in index order. Example: values 3, -2, 5
        // give valueP 8 on leaf 2's area and valueN -2 on leaf 1's area.
        for (int i=0;i<multiData.length;i++){
          value=multiData[i].plotData.getValue();
          if (value>=0){
            valueP+=value;
            areaP=multiData[i].area;
          }
          else{
            valueN+=value;
            areaN=multiData[i].area;
          }
        }

        //add total only one will show for each bar
        if (areaP!=null){
          pt=new Point3D((areaP.p1.x+areaP.p2.x)/2+chart.toplabel_offset3D_side,
          areaP.p2.y+chart.toplabel_offset3D_up,
                         (areaP.p1.z+areaP.p2.z)/2);
          s=chart.getFormatValue(valueP);

          addLabels(selected,pt,s);
        }

        // The positive total goes above areaP.p2.y and the negative one below areaN.p1.y; a sign
        // with no leaves gets no label.
        if (areaN!=null){
          pt=new Point3D((areaN.p1.x+areaN.p2.x)/2+chart.toplabel_offset3D_side,
                                     areaN.p1.y-chart.toplabel_offset3D_up,
                         (areaN.p1.z+areaN.p2.z)/2);
          s=chart.getFormatValue(valueN);

          addLabels(selected,pt,s);
        }
        return;
      }

      if (chart.chartType ==IChartTypeConstants.STACKBAR){
        // Same split as STACKCOL; the totals go right of areaP.p2.x and left of areaN.p1.x.
        for (int i=0;i<multiData.length;i++){
          value=multiData[i].plotData.getValue();
          if (value>=0){
            valueP+=value;
            areaP=multiData[i].area;
          }
          else{
            valueN+=value;
            areaN=multiData[i].area;
          }
        }

        //add total only one will show for each bar
        if (areaP!=null){
          pt=new Point3D(areaP.p2.x+chart.toplabel_offset3D_up,
                         (areaP.p2.y+areaP.p1.y)/2+chart.toplabel_offset3D_side,
                         (areaP.p1.z+areaP.p2.z)/2);
          s=chart.getFormatValue(valueP);

          addLabels(selected,pt,s);
        }

        if (areaN!=null){
          pt=new Point3D(areaN.p1.x-chart.toplabel_offset3D_up,
                         (areaN.p2.y+areaN.p1.y)/2+chart.toplabel_offset3D_side,
                         (areaN.p1.z+areaN.p2.z)/2);
          s=chart.getFormatValue(valueN);

          addLabels(selected,pt,s);
        }

        return;
      }

      //normal stack_bar
      max=min=value=multiData[0].plotData.getValue();
      // For other stacked charts, value becomes the running total, max and min its extremes, and
      // point_max and point_min the leaves with the largest and smallest y. At least one leaf is
      // needed.
      point_max=point_min=multiData[0].point;

      for (int i=1;i<multiData.length;i++){
        value+=multiData[i].plotData.getValue();
        if (value>max) max=value;
        if (value<min) min=value;
        // Because of the else, a leaf that raises point_max is not also tested against point_min.
        if (multiData[i].point.y>point_max.y)
          point_max=multiData[i].point;
        else if (multiData[i].point.y<point_min.y)
          point_min=multiData[i].point;
      }


      // Example: values 4, -1, 2 give running totals 4, 3, 5; the final total 5 is non-negative,
      // so max 5 is labelled above point_max. A negative final total labels min below point_min,
      // still at point_max's x and z.
      pt=new Point3D(point_max.x+chart.toplabel_offset3D_side,
                     value>=0?point_max.y+chart.toplabel_offset3D_up:
                              point_min.y-chart.toplabel_offset3D_up,
                     point_max.z);
      s=chart.getFormatValue(value>=0?max:min);

      addLabels(selected,pt,s);
    }
  }
}
