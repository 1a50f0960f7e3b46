package sellerio.chart.chart3d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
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
import sellerio.chart.FaceData;
import sellerio.chart.HorzVertLine;
import sellerio.chart.Line;
import sellerio.chart.MultiDimData;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.HiddenSurface;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;
import sellerio.util.PickData;
import sellerio.util.Point_3D;

/**
 * Base class for 3D charts: keeps the view, lighting and animation settings as plain fields and
 * applies them to a Space built by CreateSpace. Face sorting is delegated to a HiddenSurface that
 * the constructors always create.
 */
public abstract class Chart3D
    extends Chart
{ // Chart3D class

  /**
   * Half the side of the invisible square face placed at each top label in prepareLabel, so each
   * label face is 0.2 units across.
   */
  static final float DELTA = 0.1f;
  // drawType option: 0 draws the chart directly, other values draw
  // through the hidden surface
  public int drawType = 1;

  /**
   * View settings in space units. The Point_3D accessors divide by 1000 and their setters multiply
   * by 1000, so the default lookfrom (1000, 1000, 2000) reads back as (1, 1, 2).
   */
  public float lookfrom_x = 1000, lookfrom_y = 1000, lookfrom_z = 2000,
      lookto_x = 500, lookto_y = 500, lookto_z = 500,
      xscale = 1, yscale = 1, zscale = 1,
      zoomfactor = 1000;

  /**
   * Aspect ratio from the last CreateSpace call; zoomSpace reuses it when it rebuilds the
   * perspective.
   */
  public float space_ratio;
  public float spaceTranslate_x = 0, spaceTranslate_y = 0, spaceTranslate_z = 0;

  // lighting
  public float lightpos_x = 400, lightpos_y = 1200, lightpos_z = 800,
      intensity_r = 1.5f, intensity_g = 1.5f, intensity_b = 1.5f,
      ambient_r = 0, ambient_g = 0, ambient_b = 0;

  // animate
  public double animateSpeed = 3 * Math.PI / 180;

  /**
   * Box extents used by computeBoundingBox to find the chart's screen rectangle.
   */
  public int wall_xlength, wall_ylength, wall_zlength;

  public HiddenSurface hiddenSurface;
  public sellerio.chart.chart3d.lib3d.Space space;

  /**
   * Create a new Chart
   *
   * @param chart the chart
   */
  public Chart3D(int chartType, Chart chart) {
    // newSurface runs after super() so every constructor leaves hiddenSurface non-null, which
    // draw3D and prepareLabel rely on.
    super(chartType, false, chart);

    newSurface();
  }

  /**
   * Create a Chart
   *
   * @param component1 a Java Container, e.g. a Canvas, Panel, Frame etc
   * @param chartType an integer to designate the specific type of chart
   * @param colData an array of column data
   */
  public Chart3D(Component component1, int chartType, ColData colData[]) {
    super(component1, chartType, false, colData);
    newSurface();

  }

  /**
   * Create a Chart
   *
   * @param component1 a Java Container, e.g. a Canvas, Panel, Frame etc
   * @param chartType an integer to designate the specific type of chart
   * @param colData an array of column data [column_number][row_number]
   * @param skipColumns boolean array specifying whether a column should
   *          be left out of the chart
   *
   */
  public Chart3D(Component component1, int chartType,
                 ColData colData[],
                 boolean skipColumns[]) {

    super(component1, chartType, false, colData, skipColumns);
    newSurface();

  }

  /** Copy the 3D view, lighting and animation attributes
   *  of another 3D chart to this chart
   */
  public void CopyChartAttributes3D(Chart chart) {
    // Does nothing for a chart that is not 3D. The copied fields reach the Space only on the next
    // CreateSpace, or through the setters that push to it.
    if ( ( (chart instanceof Chart3D)) ) {
      drawType = ( (Chart3D) chart).drawType;

      lookfrom_x = ( (Chart3D) chart).lookfrom_x;
      lookfrom_y = ( (Chart3D) chart).lookfrom_y;
      lookfrom_z = ( (Chart3D) chart).lookfrom_z;
      lookto_x = ( (Chart3D) chart).lookto_x;
      lookto_y = ( (Chart3D) chart).lookto_y;
      lookto_z = ( (Chart3D) chart).lookto_z;
      xscale = ( (Chart3D) chart).xscale;
      yscale = ( (Chart3D) chart).yscale;
      zscale = ( (Chart3D) chart).zscale;
      spaceTranslate_x = ( (Chart3D) chart).spaceTranslate_x;
      spaceTranslate_y = ( (Chart3D) chart).spaceTranslate_y;
      spaceTranslate_z = ( (Chart3D) chart).spaceTranslate_z;

      lightpos_x = ( (Chart3D) chart).lightpos_x;
      lightpos_y = ( (Chart3D) chart).lightpos_y;
      lightpos_z = ( (Chart3D) chart).lightpos_z;
      intensity_r = ( (Chart3D) chart).intensity_r;
      intensity_g = ( (Chart3D) chart).intensity_g;
      intensity_b = ( (Chart3D) chart).intensity_b;
      ambient_r = ( (Chart3D) chart).ambient_r;
      ambient_g = ( (Chart3D) chart).ambient_g;
      ambient_b = ( (Chart3D) chart).ambient_b;
      zoomfactor = ( (Chart3D) chart).zoomfactor;

      animateSpeed = ( (Chart3D) chart).animateSpeed;
      colorSpectrum = ( (Chart3D) chart).colorSpectrum;
    }
  }

  /**
   * Create a new space.
   * A space contains universial 3d co-ordinate information.
   * After space created, the viewpoint is set on this step.
   *
   * @param winxmin window bound passed to the new space
   * @param winxmax window bound passed to the new space
   * @param winymin window bound passed to the new space
   * @param winymax window bound passed to the new space
   * @param spaceaspectratio the chart window aspect ratio, i.e. window_height / window_width.
   */
  public void CreateSpace(int winxmin, int winxmax, int winymin, int winymax,
                   float spaceaspectratio) {

    // create a Space which contains universial 3D coordinate info.
    space = new Space(winxmin, winxmax, winymin, winymax);
    // The space shares this chart's hidden surface, so faces built against the space are sorted by
    // the same tree that draw3D draws.
    space.hiddenSurface = hiddenSurface;
    // view pipline (projection transformation matrix)

    space.perspective(0, spaceaspectratio, zoomfactor);

    // translate and look at position
    space.setTranslate(spaceTranslate_x, spaceTranslate_y, spaceTranslate_z);
    // The lookat target is the plain stored value; CreateSpace rebuilds the whole view from the
    // fields, so a setter that only stores a field takes effect here.
    space.lookat(lookfrom_x, lookfrom_y, lookfrom_z,
                 lookto_x, lookto_y, lookto_z);

    // scale;
    space.scale(xscale, yscale, zscale); // scale matrix

    // set light position, light intensity, ambient
    space.setLight(new Vertex(lightpos_x, lightpos_y, lightpos_z),
                   intensity_r, intensity_g, intensity_b,
                   ambient_r, ambient_g, ambient_b);

    // Stored for zoomSpace. The reset drops faces that were built against the previous space.
    space_ratio = spaceaspectratio;
    hiddenSurface.reset();

    // check ApproximationUsed is true or false
    space.is3DApproximationUsed = is3DApproximationUsed &&
        (chartType == SURFACE || chartType == SCATTER)
        &&
        colData[0].getSize() > approximationThreshold;
  }

  /**
   * Stores the scale even when no space exists yet, so CreateSpace applies it later.
   */
  public void ScaleSpace(float xscale, float yscale, float zscale) {

    this.xscale = xscale;
    this.yscale = yscale;
    this.zscale = zscale;

    if (space != null) {
      space.scale(xscale, yscale, zscale);
    }
  }

  /**
   * Relative move that adds to the stored translation. Unlike ScaleSpace it needs a space to exist
   * already.
   */
  public void TranslateSpace(float dx, float dy, float dz) {

    space.addTranslate(dx, dy, dz);
    spaceTranslate_x = spaceTranslate_x + dx;
    spaceTranslate_y = spaceTranslate_y + dy;
    spaceTranslate_z = spaceTranslate_z + dz;

  }

  /** Make a square chart box
   */
  public void calcForDraw(int legendsize) {

    // draw a square box for 3D Chart
    chartwidth = chartheight = Math.min(chartheight, chartwidth);
  }

  /**
   * Finds the screen rectangle covered by the projected 3D box, which inside() uses for hit tests.
   * The space must exist.
   */
  public void computeBoundingBox() {
    Vertex[] bound = new Vertex[8];
    chartxorigin = (int) (winWidth * chart_XProp);
    chartyorigin = (int) (winHeight * chart_YProp);
    chartwidth = (int) (winWidth * chart_widthProp);
    chartheight = (int) (winHeight * chart_heightProp);
    // make square box
    chartwidth = chartheight = Math.min(chartheight, chartwidth);
    // The viewport is squared first, so the projected corners match what draw3D paints.
    space.resize(chartxorigin, chartxorigin + chartwidth, chartyorigin,
                 chartyorigin + chartheight);

    if (chartType != PIE) {
      bound[0] = new Vertex(0, 0, 0);
      bound[1] = new Vertex(wall_xlength, 0, 0);
      bound[2] = new Vertex(0, wall_ylength, 0);
      bound[3] = new Vertex(wall_xlength, wall_ylength, 0);
      bound[4] = new Vertex(0, 0, wall_zlength);
      bound[5] = new Vertex(wall_xlength, 0, wall_zlength);
      bound[6] = new Vertex(0, wall_ylength, wall_zlength);
      bound[7] = new Vertex(wall_xlength, wall_ylength, wall_zlength);
    }
    else {
      // Chart type 6 has a bounding box that reaches half a wall length past each side in x and y.
      // For wall_xlength 100 that is -50 to 150; the z range stays 0 to wall_zlength.
      bound[0] = new Vertex( -wall_xlength / 2.0f, -wall_ylength / 2.0f, 0);
      bound[1] = new Vertex(wall_xlength * 3 / 2.0f, -wall_ylength / 2.0f, 0);
      bound[2] = new Vertex( -wall_xlength / 2.0f, wall_ylength * 3 / 2.0f, 0);
      bound[3] = new Vertex(wall_xlength * 3 / 2.0f, wall_ylength * 3 / 2.0f, 0);
      bound[4] = new Vertex( -wall_xlength / 2.0f, -wall_ylength / 2.0f,
                            wall_zlength);
      bound[5] = new Vertex(wall_xlength * 3 / 2.0f, -wall_ylength / 2.0f,
                            wall_zlength);
      bound[6] = new Vertex( -wall_xlength / 2.0f, wall_ylength * 3 / 2.0f,
                            wall_zlength);
      bound[7] = new Vertex(wall_xlength * 3 / 2.0f, wall_ylength * 3 / 2.0f,
                            wall_zlength);
    }
    space.transform(bound[0]);
    // Both bounds start at the first corner. A coordinate cannot then be above the max and below
    // the min at once, so the else-if below misses no update.
    xboundmin = xboundmax = bound[0].screen_x;
    yboundmin = yboundmax = bound[0].screen_y;

    for (int i = 1; i < 8; i++) {
      space.transform(bound[i]);

      int sx = bound[i].screen_x;
      if (sx > xboundmax) {
        xboundmax = sx;
      }

      else if (sx < xboundmin) {
        xboundmin = sx;
      }

      int sy = bound[i].screen_y;
      if (sy > yboundmax) {
        yboundmax = sy;
      }
      else if (sy < yboundmin) {
        yboundmin = sy;
      }
    }
  }

  public Area copyArea(Area area) {
    return area.copyArea(new Area3D());
  }

  public Axis copyAxis(Axis axis) {
    Axis t = new Axis3D(axis.orient, axis.title.copy(), axis.bshow);
    return axis.copy(t, new Grid3D(axis.grid.orient, axis.grid.bshow),
              new Ticker3D(t));
  }

  public void doComputeDataLines() {
    // Data lines are computed in their own form only for a 3D chart whose hidden surface tree has
    // not been built yet.
    dataLineSet.computeDataLines(!is2DChart &&
                                 (hiddenSurface.treeRoot == null));
  }

  public void doNewSurface() {
    if (hiddenSurface != null) {
      // Only an empty tree is reset. A tree that is already built is kept.
      if (hiddenSurface.treeRoot == null)
        newSurface();
    }
  }

  public void draw2D(CGraphics g, int layer) {
    System.out.println("Chart3D:  draw2D");
    return;
  }

  public void draw3D(CGraphics g, int layer) {

    // pass current chart to Cgraphics
    g.chart = this;

    // Direct drawing happens only when it is selected and no hidden surface tree exists. Once a
    // tree is built, the hidden surface path is used even if drawType is 0.
    if (drawType == 0 && hiddenSurface.treeRoot == null) {

      // draw in the following order : line, area, label, axis

      space.transform();

      // For a non-stacked chart the secondary data is painted first, so the primary data covers
      // it.
      if (!stackType()) {
        if (showLegend2()) {
          if (comboType == 0) {
            mData2.drawLine(g);
          }
          else {
            mData2.drawArea(g);
          }
        }
      }

      /** the order of drawing is important */

      switch (layer) {
        // Layer 1 is the static layer: areas, stacked secondary faces, then the axes on top. A
        // layer value outside 1 to 4 draws no data here.
        case 1:

          // static layer
          mData.drawArea(g);
          if (stackType()) {
            if (showLegend2()) {
              mData2.drawFace(g);
            }
          }

          drawAllAxis(g);

          break;

        case 2:

          // dynamic layer
          mData.drawFace(g);

          // draw Axis
          drawAllAxis(g);

          break;

        case 3:

          // dynamic2
          mData.drawFace(g);

          break;

        case 4:

          //v_spin
          mData.drawLine(g);
          // draw Axis
          drawAllAxis(g);

          break;
      }
    }
    else {

      // hiddenSurface drawtype
      if (space == null) {
        // Create space
        calculatePosition(g.g, g.component, winWidth, winHeight);
      }

      // calculatePosition is expected to create the space, because the hidden surface projects
      // every face through it.
      hiddenSurface.draw(g, space);
    }

    // Data lines, labels, titles and legends are drawn after the chart body in both paths, so they
    // always sit on top.
    dataLineSet.drawDataLineList();

    // draw label
    drawLabel(g);

    // draw title
    mainTitle.draw(g);

    //draw legend.
    legend.draw(g);

    //draw legend2
    legend2.draw(g);
  } // end of draw3D

  public void drawAllAxis(CGraphics g) {
    for (int i = 0; i < 3; i++) {
      // draw frame wall
      if (showWallFrame) {
        axis[i].drawFrameWall(g);
      }

      axis[i].draw(g, true);

      // A column field sets the tick spacing passed to the grid; without one, every tick is used
      // (1).
      axis[i].grid.draw(g, false, (axis[i].columnField != null) ?
                        axis[i].columnField.tickerSepSize : 1);
    }

    if (showLegend2()) {
      a_s.draw(g, true);
    }
  }

  /**
   * Labels hold 3D positions. Each one is projected, drawn at screen coordinates, then restored,
   * so the stored 3D position survives for the next frame. Screen y is flipped against g.height
   * because the label expects the opposite y direction.
   */
  public void drawLabel3D(CGraphics g) {

    Vertex pointTo = new Vertex();

    // draw topvalues
    if (showTopValue) {
      for (int i = 0; i < topLabels.size(); i++) {

        CString lbl = (CString) topLabels.elementAt(i);
        int temp_x, temp_y, temp_z;
        pointTo.x = temp_x = lbl.pos.x;
        pointTo.y = temp_y = lbl.pos.y;
        pointTo.z = temp_z = lbl.pos.z;
        space.transform(pointTo);
        lbl.pos.x = pointTo.screen_x;
        lbl.pos.y = g.height - pointTo.screen_y;

        lbl.draw(g);

        // Restore the 3D position. Leaving the screen coordinates in place would project them
        // again on the next draw.
        lbl.pos.x = temp_x;
        lbl.pos.y = temp_y;
        lbl.pos.z = temp_z;
      }
    }
    // draw 2nd level top values
    if (getTopValueState2()) {

      for (int i = 0; i < topLabels2.size(); i++) {

        CString lbl = (CString) topLabels2.elementAt(i);
        int temp_x, temp_y, temp_z;
        pointTo.x = temp_x = lbl.pos.x;
        pointTo.y = temp_y = lbl.pos.y;
        pointTo.z = temp_z = lbl.pos.z;
        space.transform(pointTo);
        lbl.pos.x = pointTo.screen_x;
        lbl.pos.y = g.height - pointTo.screen_y;
        lbl.draw(g);

        lbl.pos.x = temp_x;
        lbl.pos.y = temp_y;
        lbl.pos.z = temp_z;

      } // end for showTopValue2

    } // end if showTopValue2

  }

  public void drawLineList(CGraphics g) {
    Graphics g2d = g.g;

    // lineListColor is indexed in parallel with lineList. Lists with fewer than two points draw
    // nothing.
    for (int i = 0; i < lineList.size(); i++) {
      Vector netpoints = (Vector) lineList.elementAt(i);
      int size = netpoints.size();

      if (size >= 2) {
        Vertex v1, v2;
        v1 = new Vertex( (Point_3D) netpoints.firstElement());
        space.transform(v1);

        g2d.setColor( (Color) lineListColor.elementAt(i));
        for (int j = 1; j < size; j++) {
          v2 = new Vertex( (Point_3D) netpoints.elementAt(j));
          space.transform(v2);
          g2d.drawLine(v1.screen_x, v1.screen_y, v2.screen_x, v2.screen_y);

          // Both endpoints of each segment are passed to CGraphics as well as being drawn.
          g.setX(v1.screen_x);
          g.setY(v1.screen_y);
          g.setX(v2.screen_x);
          g.setY(v2.screen_y);
          v1 = v2;
        }
      }
    }
    // end of for i
  } // end of drawline

  public Image exportImageObject(int x, int y) {
    ExportChart3D expimage = new ExportChart3D(this);
    Image temp = expimage.createChartImage(x, y, component, false);
    return temp;
  }

  public void fillStackArea(CGraphics g, boolean buse_cols,
                               MultiDimData mdd_Next) {
    // dummy function chart3Ds does not use it
    System.out.println("Chart3D:  fillStackArea");
  }

  public int get3DDrawType() {
    return drawType;
  }

  /**
   * return red, green, blue coefficient
   * array 3, 0 = red, 1= green, 2=blue
   *
   */
  public float[] getAmbient() {
    // Index 0 is red, 1 is green and 2 is blue, matching setAmbient.
    float[] a = new float[3];
    a[0] = ambient_r;
    a[1] = ambient_g;
    a[2] = ambient_b;
    return a;
  }

  public Color getAmbientLight() {
    // The fields are truncated to int, and Color rejects values outside 0 to 255, so ambient
    // values set through setAmbient must stay in that range for this getter.
    return new Color( (int) ambient_r, (int) ambient_g, (int) ambient_b);
  }

  public double getAnimateSpeed() {
    return animateSpeed;
  }

  private String getInformation(FaceData fd) {
    // The pick data is cleared so that only this face is reported.
    pickdata.clear();

    // set result in the pickdata and return
    pickdata.faceData = fd;

    return "chart surface";
  }

  /**
   * return sr, sg, sb
   *
   */
  public float[] getIntensity() {
    float[] a = new float[3];

    a[0] = intensity_r;
    a[1] = intensity_g;
    a[2] = intensity_b;

    return a;
  }

  public Color getLightIntensity() {
    // Intensities are stored as factors and shown as factor × 100 per channel, so the default 1.5
    // becomes 150. Color rejects results outside 0 to 255, so a factor above 2.55 or below 0
    // throws here.
    return new Color( (int) (100 * intensity_r), (int) (100 * intensity_g),
                  (int) (100 * intensity_b));
  }

  /** Return the light position
   * as a 3-D point object
   */
  public Point_3D getLightPosition() {
    // Divides by 1000; the default (400, 1200, 800) returns (0.4, 1.2, 0.8).
    return new Point_3D(lightpos_x / 1000, lightpos_y / 1000, lightpos_z / 1000);
    // (/1000 is used because setLightPosition(Point_3D lightpos)
    // multiplies by 1000)
  }

  /** Return the light position
   * as float arry [3]
   *  0=lightpos_x, 1=lightpos_y, 2=lightpos_z
   */
  public float[] getLightPos() {
    float[] a = new float[3];
    a[0] = lightpos_x;
    a[1] = lightpos_y;
    a[2] = lightpos_z;

    return a;
  }

  /** Return the space object
   */
  public Object getSpace() {
    return space;
  }

  /** Return the view direction
   * as a 3-D point object array
   */
  public Point_3D[] getViewDirection() {
    Point_3D v_lookfrom = new Point_3D(this.lookfrom_x / 1000,this.lookfrom_y / 1000,this.lookfrom_z / 1000);
    Point_3D v_lookto = new Point_3D(this.lookto_x / 1000,this.lookto_y / 1000,this.lookto_z / 1000);

    return new Point_3D[] {v_lookfrom,v_lookto};
  }

  /** Return the view point
   * float arry [6]
   *  0=look_from_x, 1=look_from_y, 2=look_from_z
   *  3=look_to_x,  4=look_to_y,   5=look_to_z
   */
  public float[] getViewPoint() {
    float[] a = new float[6];
    a[0] = this.lookfrom_x;
    a[1] = this.lookfrom_y;
    a[2] = this.lookfrom_z;
    a[3] = this.lookto_x;
    a[4] = this.lookto_y;
    a[5] = this.lookto_z;

    return a;
  }

  public float[] getViewTranslate() {
    float[] a = new float[3];
    a[0] = this.spaceTranslate_x;
    a[1] = this.spaceTranslate_y;
    a[2] = this.spaceTranslate_z;

    return a;
  }

  /** Return the translation of the view
   * as a 3-D point object
   */
  public Point_3D getViewTranslation() {
    return new Point_3D(spaceTranslate_x / 1000,this.spaceTranslate_y / 1000,this.spaceTranslate_z / 1000);
  }

  public float getX_scale() {
    return xscale;
  }

  public float getY_scale() {
    return yscale;
  }

  public float getZ_scale() {
    return zscale;
  }

  public float getZoomfactor() {
    return zoomfactor;
  }

  public void get_directExport(String filename, String mapFile, int type,
                               int w, int h,
                               Component comp,
                               String title, PickData[] cat,
                               String[] ser) throws Exception {
    ExportChart3D expimage = new ExportChart3D(this);
    expimage.do_directExport(filename, mapFile, type, w, h,
                             comp, title, cat, ser);
  }

  public void get_directExport(String filename, String img_file, int type,
                               int w, int h,
                               Component comp, boolean createImap,
                               int quality) throws Exception {
    ExportChart3D expimage = new ExportChart3D(this);
    expimage.do_directExport(filename, img_file, type, w, h,
                             comp,
                             createImap, quality);
  }

  public Object gethiddenSurface() {
    return hiddenSurface;
  }

  /** Return the light position: x
   */
  public float getlightpos_x() {
    return lightpos_x;
  }

  /** Return the light position: y
   */
  public float getlightpos_y() {
    return lightpos_y;
  }

  /** Return the light position: z
   */
  public float getlightpos_z() {
    return lightpos_z;
  }

  public float getlookfrom_x() {
    return lookfrom_x;
  }

  public float getlookfrom_y() {
    return lookfrom_y;
  }

  public float getlookfrom_z() {
    return lookfrom_z;
  }

  public float getlookto_x() {
    return lookto_x;
  }

  public float getlookto_y() {
    return lookto_y;
  }

  public float getlookto_z() {
    return lookto_z;
  }

  /**
   * The bounding box is recomputed on every call, so the test tracks the current view and window
   * size. This needs a space.
   */
  public boolean inside(int x, int y) {
    computeBoundingBox();
    return (x >= xboundmin && x <= xboundmax
            && y >= yboundmin && y <= yboundmax);
  }

  public Object insideSelect(CGraphics g, int x, int y, Object lastSelected,
                                int lastaxis, String[] axisname) {
    Object object = null;

    // A 2D chart selects nothing here.
    if (is2DChart) {
      return null;
    }

    if (chartType != PIE) {
      // Grid selection checks three axes but ticker selection checks four, so the axis array must
      // hold at least four entries. A later ticker match overrides a grid match.
      for (int i = 0; i < 3; i++) {
        if (axis[i].grid.select(g, x, y)) {
          targetName = axisname[i] + " grid";
          object = axis[i].grid;
          break;
        }
      }

      for (int i = 0; i < 4; i++) {
        if (axis[i].ticker != null && axis[i].ticker.showText) {
          if (axis[i].ticker.select(g, x, y)) {
            targetName = axisname[i] + " ticker";
            object = axis[i].ticker;
            break;
          }
        }
      }

    }

    // select hidden surface
    Object picked;
    // The hidden surface is searched only when the chart is drawn through it.
    if (drawType != 0 && (picked = hiddenSurface.select(this, x, y)) != null) {
      if (picked instanceof Axis) {
        // a grid or ticker selected above takes precedence over the wall
        if (object == null) {
          // A wall is reported only if no grid or ticker was hit. Orient 0 is the XY wall, 1 is
          // YZ, and any other value is XZ.
          switch ( ((Axis) picked).orient) {
            case 0:
              targetName = "XY wall";
              break;
            case 1:
              targetName = "YZ wall";
              break;
            default:
              targetName = "XZ wall";
              break;
          }
          return picked;
        }
        return object;
      }
      if (picked instanceof MultiDimData) {
        targetName = getInformation( (MultiDimData) picked);
        return picked;
      }

      if (picked instanceof DataLine) {
        targetName = ( (DataLine) picked).getTitle();

        if (picked instanceof ControlLine) {
          targetName = targetName + " " +
              ( (ControlLine) picked).getCalculatedValue();
        }
        else if (picked instanceof HorzVertLine) {
          targetName = targetName + " " +
              ( (HorzVertLine) picked).getLineValue();
        }
        return picked;
      }
      // Plain face data is selectable only on chart type 12.
      if (picked instanceof FaceData && chartType == SURFACE) {
        targetName = getInformation( (FaceData) picked);
        return picked;
      }
    }

    return object;
  }

  public boolean isSwapAxis() {
    return false;
  }

  public void mddSetColor(MultiDimData mdd1, MultiDimData mdd2) {
    mdd1.area.setColor(space, mdd2.area.areaColor);
  }

  public Area newArea() {
    return new Area3D();
  }

  public Area newArea(Color activeArea) {
    return new Area3D(activeArea);
  }

  protected DataLineSet newDataLineSet() {
    return new DataLineSet3D(this);
  }

  protected DataLineSet newDataLineSet(DataLineSet src) {
    return new DataLineSet3D(this, src);
  }

  /*
       Create a hidden Surface object, or reset the existing one
     */
  public void newSurface() {
    if (hiddenSurface == null) {
      hiddenSurface = new HiddenSurface();
    }
    else {
      hiddenSurface.reset();
    }
  }

  public void prepareLabel(boolean brandom) {

    // A true flag empties the label lists so they are rebuilt. Otherwise only the counters go back
    // to zero and the existing label objects are reused.
    if (brandom) {
      topLabels.removeAllElements();
    }
    else {
      toplabel_count = 0;
    }

    // 2nd level top values

    if (brandom) {
      topLabels2.removeAllElements();
    }
    else {
      toplabel2_count = 0;
    }

    if (is2DChart) {
      return;
    }

    // Chart type 11 uses ordinary labels even when it is stacked.
    if (chartType != PERCENTCOL && stackType()) {
      mData.prepare_stacklabel3D(brandom);
    }

    else {
      mData.prepare_label3D(brandom);
    }

    // Label faces are added only while the tree is empty, so a built tree gets no duplicates. Each
    // label gets two hidden faces with opposite vertex order, one visible from each side. They
    // take part in depth sorting but are never painted themselves.
    if (hiddenSurface.treeRoot == null) {

      for (int i = 0; i < topLabels.size(); i++) {
        CString lbl = (CString) topLabels.elementAt(i);
        Vertex v1 = new Vertex(lbl.pos.x - DELTA, lbl.pos.y + DELTA, lbl.pos.z,
                               space);
        Vertex v2 = new Vertex(lbl.pos.x + DELTA, lbl.pos.y + DELTA, lbl.pos.z,
                               space);
        Vertex v3 = new Vertex(lbl.pos.x + DELTA, lbl.pos.y - DELTA, lbl.pos.z,
                               space);
        Vertex v4 = new Vertex(lbl.pos.x - DELTA, lbl.pos.y - DELTA, lbl.pos.z,
                               space);

        Face f = new Face(v1, v2, v3, v4, Color.black, space, lbl);
        f.bshow = false;

        f = new Face(v4, v3, v2, v1, Color.black, space, lbl);
        f.bshow = false;
      }
    }

    if (showLegend2()) {
      mData2.prepare_secondary_label3D(brandom);

      if (hiddenSurface.treeRoot == null) {
        // 2nd level labels
        for (int i = 0; i < topLabels2.size(); i++) {

          CString lbl = (CString) topLabels2.elementAt(i);

          Vertex v1 = new Vertex(lbl.pos.x - DELTA, lbl.pos.y + DELTA, lbl.pos.z,
                                 space);
          Vertex v2 = new Vertex(lbl.pos.x + DELTA, lbl.pos.y + DELTA, lbl.pos.z,
                                 space);
          Vertex v3 = new Vertex(lbl.pos.x + DELTA, lbl.pos.y - DELTA, lbl.pos.z,
                                 space);
          Vertex v4 = new Vertex(lbl.pos.x - DELTA, lbl.pos.y - DELTA, lbl.pos.z,
                                 space);

          Face f = new Face(v1, v2, v3, v4, Color.black, space, lbl);
          f.bshow = false;

          f = new Face(v4, v3, v2, v1, Color.black, space, lbl);
          f.bshow = false;
        }

      }
    }
  }

  /** Recreate grids, data points and data lines
   *  for new data
   */
  public void reCreateTable() {
    // make table and grid according to data length,
    // Arraydata must be computed before this function call
    makeTable(mData, mData2);

    // Clears the rebuild request. Resetting the hidden surface drops faces made from the old
    // table.
    remakeTable = false;
    if (hiddenSurface != null) {
      hiddenSurface.reset();
    }
  }

  protected Vector selectLineList(int x, int y) {
    Vector netpoints;

    Vertex v1, v2;

    // Each point list must hold at least one point, because firstElement throws on an empty
    // Vector. Returns the first list that has a segment near (x, y).
    for (int i = 0; i < lineList.size(); i++) {
      netpoints = (Vector) lineList.elementAt(i);
      v1 = new Vertex( (Point_3D) netpoints.firstElement());
      space.transform(v1);

      for (int j = 1; j < netpoints.size(); j++) {
        v2 = new Vertex( (Point_3D) netpoints.elementAt(j));
        space.transform(v2);
        if (Line.pickLine(v2.screen_x, v2.screen_y, v1.screen_x, v1.screen_y,
                          x, y)) {
          return netpoints;
        }

        v1 = v2;
      }

    }

    return null;

  }

  /**
     select top labels
     Parameters:
     x  in screen coordinates
     y  in screen coordinates
   */

  public CString selectTopLabel(CGraphics g, int x, int y) {

    // Applies only to 3D charts with top values shown. Label positions are projected, tested and
    // then restored, as in drawLabel3D.
    if (! (showTopValue && (! (is2DChart)))) {
      return null;
    }

    Vertex v1 = new Vertex();
    int temp_x, temp_y, temp_z;
    for (int i = 0; i < topLabels.size(); i++) {
      CString lbl = (CString) topLabels.elementAt(i);

      v1.x = temp_x = lbl.pos.x;
      v1.y = temp_y = lbl.pos.y;
      v1.z = temp_z = lbl.pos.z;

      space.transform(v1);
      lbl.pos.x = v1.screen_x;
      lbl.pos.y = g.height - v1.screen_y;

      boolean bselect = lbl.select(g, x, y);

      lbl.pos.x = temp_x;
      lbl.pos.y = temp_y;
      lbl.pos.z = temp_z;

      if (bselect) {
        return lbl;
      }
    }

    return null;
  }

/**
   select 2nd level (secondary) top labels
   Parameters:
   x  in screen coordinates
   y  in screen coordinates
 */

  public CString selectTopLabel2(CGraphics g, int x, int y) {
    if (! (getTopValueState2() && (! (is2DChart)))) {
      return null;
    }

    Vertex v1 = new Vertex();
    int temp_x, temp_y, temp_z;

    for (int i = 0; i < topLabels2.size(); i++) {

      CString lbl = (CString) topLabels2.elementAt(i);

      v1.x = temp_x = lbl.pos.x;
      v1.y = temp_y = lbl.pos.y;
      v1.z = temp_z = lbl.pos.z;

      space.transform(v1);
      lbl.pos.x = v1.screen_x;
      lbl.pos.y = g.height - v1.screen_y;

      boolean bselect = lbl.select(g, x, y);

      lbl.pos.x = temp_x;
      lbl.pos.y = temp_y;
      lbl.pos.z = temp_z;

      if (bselect) {
        return lbl;
      }
    }

    return null;
  }

  /** Set draw type
   * @param dt draw type; 0 draws the chart directly, other values
   * draw through the hidden surface
   */
  public void set3DDrawType(int dt) {
    // Switching chart type 12 to direct drawing empties the hidden surface tree; otherwise draw3D
    // would keep using the tree.
    if (chartType == SURFACE && dt == 0) {
      if (hiddenSurface != null) {
        hiddenSurface.reset();
      }
    }

    drawType = dt;
  }

  public void setAmbient(float[] a) {
    ambient_r = a[0];
    ambient_g = a[1];
    ambient_b = a[2];
    setLighting();

  }

  public void setAmbientLight(Color c) {
    // The 0 to 255 channel values are stored unscaled as ambient coefficients.
    ambient_r = c.getRed();
    ambient_g = c.getGreen();
    ambient_b = c.getBlue();
    setLighting();
  }

  public void setAnimateSpeed(double d) {
    animateSpeed = d;
  }

  /** Create an axis
   * @param orient orientation of axis
   * @param title the text to identify the axis
   * @param bshow to hide or display the axis
   * @return the axis
   */
  public Axis setAxis(int orient, CString title, boolean bshow) {
    return new Axis3D(orient, title, bshow);
  }

  public void setAxisColor(Color axiscolor) {

    if (is2DChart) {
      return;
    }

    wallbackground.setColor(axiscolor);
    for (int i = 0; i < 3; i++) {
      axis[i].setWallColor(space, axiscolor);
    }

  }

  /** Set hide or display property for the axis
   * @param orient orientation of axis
   * @param bshow to hide or display the axis.
   */
  public void setAxisState(int orient, boolean bshow) {

    axis[orient].bshow = bshow;
    if (is2DChart) {
      return;
    }

    // Nothing more is done until the axis faces exist. Each axis owns six faces, all of which
    // follow bshow.
    if (axis[orient].getFaceList() == null
        || axis[orient].getFaceList(0) == null) {
      return;
    }

    for (int i = 0; i < 6; i++) {
      ( (Face) axis[orient].getFaceList(i)).bshow = bshow;
    }
  }

  /**
   * Set order of field in group
   *
   * @param group integer index of field order
   * @param order integer array specifying order of fields
   * @param bsortData if true, the field order is also set on the
   * column data mapped to 'group'
   *
   */
  public void setFieldOrder(int group, int[] order, boolean bsortData) {

    if (bsortData) {
      // mDataMap maps the group to the column that receives the new order.
      colData[mDataMap[group]].setFieldOrder(order);
    }

    mData.reorder(order, group);

    if (showLegend2()) {
      mData2.reorder(order, group);
    }

    // Both legends are marked uninitialised, and the hidden surface is reset so faces are rebuilt
    // in the new order.
    legend.init = false;
    legend2.init = false;

    if (hiddenSurface != null) {
      hiddenSurface.reset();
    }
  }

  /**
   * set sr, sg, sb
   *
   */
  public void setIntensity(float[] a) {

    intensity_r = a[0];
    intensity_g = a[1];
    intensity_b = a[2];
    setLighting();
  }

  /** Set the intensity of lights
   *
   * @param lightcolor red, green, blue components are the intensities
   * multiplied by 100
   */
  public void setLightIntensity(Color lightcolor) {
    // The inverse of getLightIntensity: a component of 150 becomes 1.5.
    intensity_r = (float) (lightcolor.getRed() / 100.0);
    intensity_g = (float) (lightcolor.getGreen() / 100.0);
    intensity_b = (float) (lightcolor.getBlue() / 100.0);
    setLighting();
  }

  /**
   * set  lightpos_x, lightpos_y, lightpos_z
   *
   */
  public void setLightPos(float[] a) {

    lightpos_x = a[0];
    lightpos_y = a[1];
    lightpos_z = a[2];
    setLighting();
  }

  /** Set the light position
   * @param lightpos a 3-D point object
   */
  public void setLightPosition(Point_3D lightpos) {
    // Multiplies by 1000, so getLightPosition returns the same point.
    lightpos_x = lightpos.getX() * 1000;
    lightpos_y = lightpos.getY() * 1000;
    lightpos_z = lightpos.getZ() * 1000;
    setLighting();
  }

  public void setLighting() {
    // Without a space the values are only stored, and CreateSpace applies them later.
    if (space != null) {
      space.setLight(new Vertex(lightpos_x, lightpos_y, lightpos_z),
                     intensity_r, intensity_g, intensity_b,
                     ambient_r, ambient_g, ambient_b);
    }
  }

  public MultiDimData setMultiDimData(int i, Chart gPlot, MultiDimData mData) {
    return new MultiDimData3D(i, gPlot, mData);
  }

  public void setPieSectors(int slices) {

    super.setPieSectors(slices);

    if (hiddenSurface != null) {
      hiddenSurface.reset();
    }
  }

  public void setRandomColor3D(Color c) {
    // Skipped without a space, for 2D charts and for chart type 6. The six faces of each of the
    // three axes take color c.
    if (space == null || is2DChart || chartType == PIE) {
      return;
    }

    set3DSurfaceColor(getRandomColor(random));

    mData.randomColor(mData.point);
    if (showLegend2()) {
      mData2.randomColor(mData2.point);
    }

    wallbackground.areaColor = c;
    for (int i = 0; i < 6; i++) {
      ( (Face) a_x.getFaceList(i)).setColor(space, c);
      ( (Face) a_y.getFaceList(i)).setColor(space, c);
      ( (Face) a_z.getFaceList(i)).setColor(space, c);
    }
  }

  public void setSwapAxis(boolean bswapAxis) {
  }

  /** Set the view direction
   * @param pointarray the from position and the to position
   */
  public void setViewDirection(Point_3D[] pointarray) {
    // The array must be exactly {from, to}. Unlike setViewPoint, this method also updates an
    // existing space at once.
    if (pointarray.length != 2) {
    	throw new IllegalArgumentException("Invalid view direction array size");
    }
    Point_3D v_lookfrom = pointarray[0];
    Point_3D v_lookto = pointarray[1];
    lookfrom_x = v_lookfrom.getX() * 1000;
    lookfrom_y = v_lookfrom.getY() * 1000;
    lookfrom_z = v_lookfrom.getZ() * 1000;
    lookto_x = v_lookto.getX() * 1000;
    lookto_y = v_lookto.getY() * 1000;
    lookto_z = v_lookto.getZ() * 1000;
    if (space != null) {
      space.lookat(lookfrom_x, lookfrom_y, lookfrom_z,
                   getlookto_x(), getlookto_y(), getlookto_z());
    }
  }

  /**
   * Stores the values only; they reach the space on the next CreateSpace. Index order matches
   * getViewPoint.
   */
  public void setViewPoint(float[] a) {

    lookfrom_x = a[0];
    lookfrom_y = a[1];
    lookfrom_z = a[2];
    lookto_x = a[3];
    lookto_y = a[4];
    lookto_z = a[5];
  }

  public void setViewTranslate(float[] a) {

    spaceTranslate_x = a[0];
    spaceTranslate_y = a[1];
    spaceTranslate_z = a[2];
  }

  /** Set the translation of the view
   * @param v_translate translation
   */
  public void setViewTranslation(Point_3D v_translate) {
    // Scaled by 1000 to match getViewTranslation. Only the field is stored, so the change takes
    // effect on the next CreateSpace.
    spaceTranslate_x = v_translate.getX() * 1000;
    spaceTranslate_y = v_translate.getY() * 1000;
    spaceTranslate_z = v_translate.getZ() * 1000;
  }

  public void setZoomfactor(float t) {
    zoomSpace(t);
  }

  public void setlookfrom_x(float t) {
    lookfrom_x = t;
  }

  public void setlookfrom_y(float t) {
    lookfrom_y = t;
  }

  public void setlookfrom_z(float t) {
    lookfrom_z = t;
  }

  public void zoomSpace(float z) {
    zoomfactor = z;
    if (space != null) {
      // Uses the aspect ratio from the last CreateSpace, so only the zoom changes.
      space.perspective(0, space_ratio, zoomfactor);
    }
  }

} // end of Chart3D
