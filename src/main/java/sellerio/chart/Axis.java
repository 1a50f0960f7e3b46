package sellerio.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Date;

/**
 * Axis class.
 */

public abstract class Axis {
    /** constant that indicates x-axis */
    public static final int X = 0;
    /** constant that indicates y-axis */
    public static final int Y = 1;
    /** constant that indicates z-axis */
    public static final int Z = 2;
    public static final int S = 3;
    public static final int FORWARD_ARROW = 0;
    public static final int REVERSE_ARROW = 1;
    public static final int DOUBLE_ARROW = 2;

    protected static final int DELTA = 5;
    protected static final float DELTA2 = 0.5f;

    /** start point */
    public Point startp = new Point();
    /** end point */
    public Point endp = new Point();
    /** thickness of axis */
    public int thickness;
    public int gridThickness = 1;
    /** orientation  of axis */
    public int orient;
    /** x origin of axis */
    public int xorigin;
    /** y origin of axis */
    public int yorigin;
    public double axisShift;
    /** color of axis */
    public Color color = new Color(200, 0, 50);
    /** grid of axis */
    public Grid grid;
    /** ticker of axis */
    public Ticker ticker;
    /** title of axis */
    public CString title;
    /** whether or not to show axis */
    public boolean bshow=true;

    public boolean is3D=false;
    public int arrowType;

    /** whether or not to show ticker */
    public boolean showTicker=true;

    public boolean xyzchart=false;
    public boolean reversexlabel=false;
    public Font font = CString.defaultfont;
    public boolean showTitleTicker=true;
    public int titleoffset = 5;
    public int titlevoffset = 0;
    public boolean autoscale = true;
    public boolean autoOrigin = false;
    boolean isLabelOutsidePlotArea = false;
    public double maxScale = 0, minScale = 0, stepScale = 1;
    /**
     * Scale range read by getAxisShift and setAxisShift, which widen its maxvalue or minvalue to
     * take in the shift. Set by setAxisGridX and setAxisGridY.
     */
    public StepSize stepsize;
    public boolean logScale = false;
    public ColData columnField=null;

    /**
     * constructor of Axis
     * @param orientation orientation of axis ( indicates X, Y or Z)
     * @param title title of axis
     */
    public Axis(int orientation, CString title, boolean parent) {
        orient = orientation;
        this.title = title;
    }
    /**
     * copies the data of this axis to the specified axis
     * @param copyFrom axis that receives the copied data
     * @param copyTo grid passed to the copy of this axis's grid
     * @param copyTo1 ticker passed to the copy of this axis's ticker
     * @return the axis that received the copied data
     */
    public Axis copy(Axis copyFrom, Grid copyTo, Ticker copyTo1) {
        // The parameter named copyFrom is the target. Grid and ticker go through their own copy
        // and must be non-null. Color, font and columnField are shared by reference. Points,
        // title, bshow, arrowType and stepsize are not copied.
        copyFrom.thickness = this.thickness;
        copyFrom.orient = this.orient;
        copyFrom.xorigin = this.xorigin;
        copyFrom.yorigin = this.yorigin;
        copyFrom.color = this.color;
        copyFrom.grid = this.grid.copy(copyTo);
        copyFrom.ticker = this.ticker.copy(copyTo1);
        copyFrom.is3D = this.is3D;
        copyFrom.font = this.font;
        copyFrom.showTicker = this.showTicker;
        copyFrom.xyzchart = this.xyzchart;
        copyFrom.titleoffset = this.titleoffset;
        copyFrom.titlevoffset = this.titlevoffset;
        copyFrom.maxScale = this.maxScale;
        copyFrom.minScale = this.minScale;
        copyFrom.stepScale = this.stepScale;
        copyFrom.logScale = this.logScale;
        copyFrom.autoscale = this.autoscale;
        copyFrom.autoOrigin = this.autoOrigin;
        copyFrom.isLabelOutsidePlotArea = this.isLabelOutsidePlotArea;
        copyFrom.columnField = this.columnField;
        copyFrom.gridThickness = this.gridThickness;
        copyFrom.axisShift = this.axisShift;
        return copyFrom;
    }

    /**
     * draws axis
     * @param g graphical context to draw on
     *
     */
    public void draw(CGraphics g) {
        draw(g, true);
    }
    public void draw(CGraphics g, boolean pass) {
      // In 3D the grid is drawn on both passes, but the axis line only when pass is true. Without
      // column data the ticker separation is 1.
      if(is3D && grid != null) grid.draw(g, pass, (columnField!=null)?columnField.tickerSepSize:1);
      if(!pass) return;
      drawAxis(g);
    }
    public abstract void drawAxis(CGraphics g);

    protected void drawAxisPart(CGraphics g, Point s, Point e, boolean normal) {
        int c1, s1, s2, m;
        // Ends with the same y make a horizontal axis. Any other pair is drawn as vertical along
        // e.x.
        boolean bh = s.y == e.y;
        int t = Math.abs(thickness);
        // Arrow sizes scale with thickness. For t = 3: a = 8 (half width), l = 15 (wing length), b
        // = 10 (notch depth), d = 1.
        int a = (int) (t * 8.0 / 3.0);
        int l = (int) (t * 5.0);
        int b = (int) (t * 10.0 / 3.0);
        int d = t / 2;

        boolean rev = true;
        if(bh) {
           if(s.x < e.x) {
              c1 = 1;
              s1 = normal ? -1 : 1;
           } else {
              c1 = -1;
              s1 = 1;
              // A reversed normal axis gets no shaft, only the arrowhead.
              if(normal) rev = false;
           }
           if(rev)
             g.fillArea(s.x - s1 * d, s.y - d, e.x - c1 * d, s.y + d, 1);
           // The arrow tip sits d past the end point. The four corners are tip, wing, notch and
           // wing.
           s2 = e.x + c1 * d;
           int[] x = new int[] {
               s2, s2 - c1 * l, s2 - c1 * b, s2 - c1 * l };
           int[] y = new int[] {
               e.y, e.y + a, e.y, e.y - a };
           g.fillPolygon(new Polygon(x, y, 4));
        } else {
           if(s.y < e.y) {
              c1 = 1;
              m = normal ? -1 : 1;
           } else {
              c1 = -1;
              m = 1;
              if(normal) rev = false;
           }
           if(rev)
             g.fillArea(e.x - d, e.y - c1 * d, e.x + d, s.y - m * d, 1);
           s2 = e.y + c1 * d;
           int[] x = new int[] {
               e.x, e.x + a, e.x, e.x - a };
           int[] y = new int[] {
               s2, s2 - c1 * l, s2 - c1 * b, s2 - c1 * l };
           g.fillPolygon(new Polygon(x, y, 4));
        }
    }
    public abstract void drawAxisTitle(CGraphics g);
    public abstract void drawFrameWall(CGraphics g);
    public void drawGrid(CGraphics g) {
      if(grid != null)  {
        // A sepUnit other than -1 selects the date grid. It starts from the first date when
        // ascending and from the last otherwise, and the grid gets its own Date copy.
        if(columnField != null && columnField.sepUnit!=-1) {
          Date sd = null;
          if(columnField.isAscending)
            sd = new Date(columnField.getStartingDate().getTime());
          else
            sd = new Date(columnField.getEndingDate().getTime());
          grid.draw(g,gridThickness,columnField.sepSize,columnField.sepUnit,
                      columnField.isAscending,sd,columnField.dataType,columnField.fieldName);
        }
        else {
          grid.draw(g,gridThickness,(columnField!=null)?columnField.tickerSepSize:1);
        }
      }
    }
    public abstract void drawTicker(CGraphics g);
    final String formating(double value) {
        // Negative infinity is returned as plain text before any column format is tried.
        if (value== Double.NEGATIVE_INFINITY) {
            return String.valueOf(value);
        }
        // Only axis type 99 uses the column's dataFormat.
        if (columnField != null && columnField.axisType == 99) {
            return columnField.dataFormat.format(new Double(value));
        }else{
            return String.valueOf(value);
        }
    }
    public double getAxisShift() {
      if(stepsize != null) {
        // A read that widens the step range to include the shift, not a plain getter. Only one
        // bound moves per call.
        if(axisShift > stepsize.maxvalue) stepsize.maxvalue = axisShift;
        else if(axisShift < stepsize.minvalue) stepsize.minvalue = axisShift;
      }
      return axisShift;
    }

    /**
     * returns the end point of this axis
     * @return end point of this axis
     */
    public Point getEnd() {
        return endp;
    }
    public abstract Object getFaceList();
    public abstract Object getFaceList(int type);

    /**
     * returns axis grid thickness
     * @return axis grid thickness
     * @see #setGridThickness
     */
    public int getGridThickness() {
        return gridThickness;
    }

    /**
     * returns axis maximum value in numeric scale
     * @return maximum value in numeric scale
     */
    public final double getMaxScale() {
        return maxScale;
    }

    /**
     * returns axis minimum value in numeric scale
     * @return minimum value in numeric scale
     */
    public final double getMinScale() {
        return minScale;
    }
    public final double getScaleStep() {
        return stepScale;
    }

    /**
     * returns the start point of this axis
     * @return start point of this axis
     */
    public Point getStart() {
        return startp;
    }

    /**
     * returns title text of this axis
     * @return title text of this axis
     */
    public String getTitle() {
        return title.getString();
    }
    /**
     * returns whether or not to draw point labels outside plot area
     * @return Whether or not to draw point labels outside plot area
     * @see #setLabelOutsidePlotArea
     */
    public final boolean isLabelOutsidePlotArea() {
        return isLabelOutsidePlotArea;
    }

    /**
     * determines whether or not axis was selected by mouse action
     * @param g Graphical context
     * @param x X position of mouse-drag start point
     * @param y Y position of mouse-drag start point
     * @return true if this axis was selected, false otherwise
     */
    public boolean select(CGraphics g, int x, int y) {
      if (!bshow) return false;
      // Mouse y counts from the top. Axis points count from the bottom.
      y = g.height - y;

      // Tolerance is 7 pixels across the axis and 4 pixels beyond either end. Every orientation
      // other than X is tested as vertical.
      if (orient == X) {
        return ((y <= startp.y + 7) && (y >= startp.y - 7) &&
                (x <= Math.max(startp.x, endp.x) + 4) &&
                (x >= Math.min(startp.x, endp.x) - 4));
      }
      else {
        return ((x <= startp.x + 7) && (x >= startp.x - 7) &&
                (y <= Math.max(startp.y, endp.y) + 4) &&
                (y >= Math.min(startp.y, endp.y) - 4));
      }
    }
    /**
     * sets sizes of axis
     * @param x1 Start point's X position
     * @param y1 Start point's Y position
     * @param x2 End point's X position
     * @param y2 End point's Y position
     * @param thickness Thickness of axis
     * @param v Ticker strings
     * @param p Point3D array
     * @param bRotate whether or not to rotate ticker strings
     */
    public void set(int x1, int y1, int x2, int y2, int thickness, Object[] v, Point3D p[], boolean bRotate, ColData colData) {
      startp.x = x1;
      startp.y = y1;
      endp.x = x2;
      endp.y = y2;
      this.thickness = thickness;
      // Resetting to 2D means draw skips the grid until is3D is set again.
      is3D = false;
      // Ticker colors are read before modify and written back after it, so the axis keeps them.
      // The ticker must be non-null.
      Color tickerColor = ticker.color;
      Color labelColor = ticker.label_color;
      // Label color and font are restored only when a label existed.
      CString oldLabel = null;
      columnField = colData;
      if(ticker.label != null) oldLabel = ticker.getString();
      ticker.modify(v, p, bRotate);
      ticker.setTickerColor(tickerColor);
      if(oldLabel != null) {
        ticker.setLabelColor(labelColor);
        ticker.setFont(oldLabel.getFont(), oldLabel.getAngle());
      }
    }
    public abstract void setAxisGridX(Object ap, StepSize size, int yp, int y1, int y2, ColData colData);
    public abstract void setAxisGridX(Object ap, StepSize size, int yp, int y1, int y2, ColData colData, int which_grid, int planeThickness);
    public void setAxisGridX(StepSize size, int yp, int y1, int y2, ColData colData, int which_grid) {
        int i;
        stepsize = size;
        // columnField is set before the loop because setNumericLabel calls formating, which reads
        // it.
        columnField = colData;
        Point3D p[] = new Point3D[size.totalstep + 1];
        String v[] = new String[size.totalstep + 1];
        for(i=0;i<=size.totalstep;i++){
          // Ticks are evenly spaced, so totalstep must be at least 1. Example: newMinPixel 50,
          // width 200, totalstep 4 gives 50, 100, 150, 200, 250.
          p[i] = new Point3D(size.newMinPixel+i*size.width/size.totalstep, yp);
          setNumericLabel(v, size, i);
        }
        set(size.newMinPixel, yp, size.newMaxPixel, yp, which_grid, v, p, (yp==y2), colData);
        // The arrow points away from the zero position. It is double when zero is inside the axis.
        if(size.zeroAxis == size.newMaxPixel) arrowType = Axis.REVERSE_ARROW;
        else if(size.zeroAxis == size.newMinPixel) arrowType = Axis.FORWARD_ARROW;
        else arrowType = Axis.DOUBLE_ARROW;
        // The grid reuses the tick points just built, so it lines up with the labels.
        grid.set(p, y1, y2);
    }
    public abstract void setAxisGridY(Object ap, StepSize size, int xp, int y1, int y2, ColData colData);
    public abstract void setAxisGridY(Object ap, StepSize size, int xp, int y1, int y2, ColData colData, int which_grid, int planeThickness);
    public void setAxisGridY(StepSize size, int xp, int y1, int y2, ColData colData, int which_grid) {
        int i;
        Point3D p[] = new Point3D[size.totalstep + 1];
        String v[] = new String[size.totalstep + 1];
        stepsize = size;
        columnField = colData;
        for(i=0;i<=size.totalstep;i++){
          p[i] = new Point3D(xp, size.newMinPixel+i*size.width/size.totalstep);
          setNumericLabel(v, size, i);
        }
        set(xp, size.newMinPixel, xp, size.newMaxPixel, which_grid, v, p, (xp==y2), colData);
        if(size.zeroAxis == size.newMaxPixel) arrowType = Axis.REVERSE_ARROW;
        else if(size.zeroAxis == size.newMinPixel) arrowType = Axis.FORWARD_ARROW;
        else arrowType = Axis.DOUBLE_ARROW;
        grid.set(p, y1, y2);
    }
    public abstract void setAxisGridZ(Object ap, StepSize size, int zp, int y1, int y2, ColData colData);
    public void setAxisShift(double shift) {
      if(stepsize != null) {
        // Widens the step range to include the shift before storing it.
        if(shift > stepsize.maxvalue) stepsize.maxvalue = shift;
        else if(shift < stepsize.minvalue) stepsize.minvalue = shift;
      }
      axisShift = shift;
    }

    /**
     * sets color of axis
     * @param color new color of axis
     */
    public void setColor(Color color) {
        this.color = color;
    }
    public abstract void setFaceState();

    /**
     * sets axis grid thickness
     * @param gridThickness new grid thickness of axis
     * @see #getGridThickness
     */
    public void setGridThickness(int gridThickness) {
        this.gridThickness = gridThickness;
    }

    /**
     * sets whether or not to draw point labels outside plot area
     * @param labelOutsidePlotArea  new whether or not to draw point labels outside plot area;
     * @see #isLabelOutsidePlotArea
     */
    public final void setLabelOutsidePlotArea(boolean labelOutsidePlotArea) {
        isLabelOutsidePlotArea = labelOutsidePlotArea;
    }

    /**
     * sets axis maximum value in numeric scale
     * @param max new maximum value in numeric scale
     */
    public final void setMaxScale(double max) {
        maxScale = max;
    }

    /**
     * sets axis minimum value in numeric scale
     * @param min new minimum value in numeric scale
     */
    public final void setMinScale(double min) {
        minScale = min;
    }

    protected void setNumericLabel(String v[], StepSize size, int i) {
      // The scale fields are overwritten on every label call, each time with the same StepSize
      // values.
      maxScale = size.maxvalue;
      minScale = size.minvalue;
      stepScale = size.stepsize;
      if(size.maxvalue > 0.0) {
        if(size.minvalue < 0.0) {
          // A range spanning zero with autoscale counts from zero, so tick stepBelow reads 0.
          // Example: stepBelow 2, step 10 gives -20, -10, 0, 10.
          if(!autoscale)
            v[i] = formating(i*size.stepsize+size.minvalue);
          else
            v[i] = formating((i-size.stepBelow)*size.stepsize);
        }
        else
          v[i] = formating(i*size.stepsize+size.minvalue);
      }
      else {
        // A range with no positive values counts from the maximum. Example: max 0, stepBelow 4,
        // step 5 gives -20, -15, -10, -5, 0.
        v[i] = formating((i-size.stepBelow)*size.stepsize+size.maxvalue);
      }
    }
    public abstract void setSWall(Object ap, int wall, int wi, int hi, Color c);

    /**
     * sets step of axis
     * @param step new step of axis
     */
    public final void setScaleStep(double step) {
        stepScale = step;
    }
    public abstract void setTicker(Object ap, int p, int width);
    public abstract void setTicker(Object ap, Object v[], Point3D p[], boolean bRotate, ColData colData);

    /**
     * sets title of axis
    * @param title new title of axis
    */
    public void setTitle(String title) {
        this.title.setString(title);
    }
    public abstract void setVertex(Object wi, Object p);
    public abstract void setWallColor(Object ap, Color c);

    public abstract void setXWall(Object ap, int wall, int wi, int hi, Color c);
    public abstract void setYWall(Object ap, int wall, int wi, int hi, Color c);
    public abstract void setZWall(Object ap, int zp, int xp, int yp, Color c);

    /**
     * sets coordinate origin in screen coordinates
     * @param x1 new coordinate origin in X direction in screen coordinates
     * @param y1 new coordinate origin in Y direction in screen coordinates
     */
    public void setorigin(int x1, int y1) {
        xorigin = x1;
        yorigin = y1;
    }
}
