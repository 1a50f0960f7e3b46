/*
 * Holds chart data as a tree of nodes. A node whose level is below chart.dataDim keeps one child
 * per category in multiData, and a node at level dataDim is a leaf whose plotData carries the
 * value. Methods that take a category array walk one path, choosing child category[level] at each
 * level. Drawing, coloring and range-finding methods visit every child recursively. Range finders
 * only widen shared chart fields such as maxvalue, minvalue, maxCoord and minCoord, so those must
 * be seeded before a traversal starts. Where a node's area or point is marked automatic, its
 * children use the parent's one instead.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Rectangle;

import sellerio.util.HyperLink;
import sellerio.util.IChartTypeConstants;

// data node

public abstract class MultiDimData {
  public MultiDimData( int level,  Chart chart, MultiDimData parent) {}

  // add data to the node
   public void add( int[] category, int dim,  boolean isnull) {
  	 // Leaves sit at level chart.dataDim, so category needs at least dataDim entries, each a valid
  	 // index into that level's multiData.
  	 if (level < chart.dataDim)
  	 	  multiData[category[level]].add( category, dim, isnull);
  	 else
  	   plotData.add(dim, isnull);
   }

  // add area data
   public abstract void addArea( Object obj,
  	                  Point3D p1, Point3D p2, Point3D p3, Point3D p4,
  	                  double value, Area area);
  	                  
   /**
    * In 3D a new label is appended on every call. In 2D the CString already at index
    * toplabel_count is restyled and reused, so topLabels must already hold that many entries, and
    * the counter advances by one per call.
    */
   protected void addLabels(boolean is3DChart, Point3D p, String label) {
   	if (is3DChart) chart.topLabels.addElement( new CString( label, chart.topvalueLabel_font, p, chart.topvalueLabel_color, 0, chart.topvalueLabel_angle));
   	else {
   		CString lab = (CString)chart.topLabels.elementAt(chart.toplabel_count);
   		lab.setFont(chart.topvalueLabel_font, chart.topvalueLabel_angle);
   		lab.setColor(chart.topvalueLabel_color);
   		lab.setString(label);
   		lab.setpos(p);
   		++chart.toplabel_count;
   	}
   }

   /**
    * Works like addLabels but for the secondary value labels, with their own font, color, angle,
    * vector and counter toplabel2_count.
    */
   protected void addLabels2(boolean is3DChart, Point3D p, String label) {
   	if (is3DChart) chart.topLabels2.addElement( new CString( label, chart.topvalueLabel2_font, p, chart.topvalueLabel2_color, 0, chart.topvalueLabel2_angle));
   	else {
   		CString lab = (CString)chart.topLabels2.elementAt(chart.toplabel2_count);
   		lab.setFont(chart.topvalueLabel2_font, chart.topvalueLabel2_angle);
   		lab.setColor(chart.topvalueLabel2_color);
   		lab.setString(label);
   		lab.setpos(p);
   		++chart.toplabel2_count;
   	}
   }

   public void drawArea(CGraphics g) {
   	drawArea(g, area);
   }

   /**
    * Children receive parentArea when this node's area is automatic and this node's own area
    * otherwise, so a leaf draws with the nearest non-automatic area on its path, its own included.
    */
   public void drawArea(CGraphics g, Area parentArea) {
   	if (level < chart.dataDim) {
 		  for (int i=0; i<multiData.length; ++i)
 		  	multiData[i].drawArea(g, area.automatic ? parentArea : area);
 		} else {
 			if (chart.chartType == IChartTypeConstants.PIE) { // pie
 				PieChart piechart = ((IPieChart)chart).getPieChart();
 				g.setColor(area.areaColor);
 				// A parent with a single child means a lone slice, drawn as a full 360-degree
 				// ellipse.
 				if (parent.multiData.length == 1) { // no outer node
  				g.fillArc(piechart.center.x, piechart.center.y, piechart.piewidth, piechart.pieheight, 0, 360, this, chart.drawDataBorder, false);
  			} else if (plotData.bSlice) { // isSlicedArea
  				// The slice is pushed out along its mid-angle. For start 30 and angle 60 the
  				// mid-angle is 60 degrees, so the center moves by piewidth*sliceDistance*0.25 in x
  				// and pieheight*sliceDistance*0.433 in y.
  				double angle = (arcAngle.start+arcAngle.angle/2.0)*Math.PI/180;
  				// Flooring the start and taking the ceiling of the extent keeps the integer arcs
  				// from leaving gaps between neighbours.
  				g.fillArc((int)(piechart.center.x+piechart.piewidth*piechart.sliceDistance*Math.cos(angle)/2.),
  					    (int)(piechart.center.y+piechart.pieheight*piechart.sliceDistance*Math.sin(angle)/2.),
  					    piechart.piewidth, piechart.pieheight, (int)Math.floor(arcAngle.start), (int)Math.ceil(arcAngle.angle), this, chart.drawDataBorder);
  			} else
	          g.fillArc(piechart.center.x, piechart.center.y, piechart.piewidth, piechart.pieheight, (int)Math.floor(arcAngle.start), (int)Math.ceil(arcAngle.angle), this, chart.drawDataBorder);
 			} else if (!plotData.isEmpty()) {
 				// An HLCO leaf uses drawHLCOArea only after a HiLowData has been stored by
 				// setAreaCoord, and otherwise falls back to the plain area.
 				if (chart.chartType == IChartTypeConstants.HLCO && hilow != null) drawHLCOArea(g, area.automatic ? parentArea : area);
 				else {  		  	
 		  	  area.draw(g, area.automatic ? parentArea : area, this);
 		  	  if (area2 != null) {
 		  	  	// The second stock box is drawn in a darker shade of whichever area color applies.
 		  	  	area2.setColor(area.automatic ? parentArea.areaColor.darker() : area.areaColor.darker());
 		  	  	area2.draw(g, area2, this);
 		  	  }
 		  	}
 		  }
 		}
   }
   
   public abstract void drawFace(CGraphics g);
   
   public abstract void drawHLCOArea(CGraphics g, Area parentArea);
   
   public void drawLine(CGraphics g) {
     drawLine(g, point);
   }
    
   public void drawLine(CGraphics g, MultiDimData m) {
   	drawLine(g, m.point, m);
   }
    
   public abstract void drawLine(CGraphics g, Point3D parentLine);
   
   public abstract void drawLine(CGraphics g, Point3D parentLine, MultiDimData m);
   
   public void drawPoint(CGraphics g) {
   	drawPoint(g, point);
   }

   public void drawPoint(CGraphics g, MultiDimData m) {
     drawPoint(g, m.point, m);
   }

   /**
    * Recurses like drawArea, passing down the nearest non-automatic point. Leaves with data draw
    * themselves and, when an image map is being built, register a clickable square.
    */
   public void drawPoint(CGraphics g, Point3D parentPoint) {
   	if (level < chart.dataDim) {
 		  for (int i=0; i<multiData.length; ++i)
        multiData[i].drawPoint(g, point.automatic ? parentPoint : point);
 		} else {
 			if (!plotData.isEmpty()) {
 		  	drawPoint3D(g, parentPoint);
 				if (g.imagemap) {
	  			HyperLink link = CGraphics.getLink(this);
            if (link != null) {
               // The hotspot is a square of side 2*size+12 centered on the point, with y flipped
               // because point.y counts up from the bottom. For size 4 at (50,30) with height 200
               // it gives Rectangle(40,160,20,20).
               g.maplist.addElement( new ImageMapNode( new Rectangle( point.x-point.size-6, g.height-point.y-point.size-6, 2*point.size+12, 2*point.size+12), link.link, link.target, link.hint));
            }
        }
 			}
 		}
   }
   
   // draw point in parent's direction
   public void drawPoint(CGraphics g, Point3D parentPoint, MultiDimData m) {
   	// Walks m in step with this tree, handing m's child i to this node's child i, so m must have
   	// the same shape down to the leaves.
   	if (level < chart.dataDim) {
 		  for (int i=0; i<multiData.length; ++i)
 		    multiData[i].drawPoint(g, m.point.automatic ? parentPoint : m.point, m.multiData[i]);
 		} else {
 			if (!plotData.isEmpty()) {
   			drawPoint3D(g, parentPoint);
				if (g.imagemap) {
	  			HyperLink link = CGraphics.getLink(this);
            if (link != null) {
               g.maplist.addElement( new ImageMapNode( new Rectangle( point.x-point.size-6, g.height-point.y-point.size-6, 2*point.size+12, 2*point.size+12), link.link, link.target, link.hint));
            }
        }
 			}
 		}
   }
   
   protected abstract void drawPoint3D(CGraphics g, Point3D parentPoint);
   
   protected abstract void drawPoint3D(CGraphics g, Point3D parentPoint, MultiDimData m);
   
   /**
    * Leaf elements are cast to Coordinate, and each axis is compared on its own against
    * chart.minCoord and maxCoord.
    */
   public void findMinMaxCoord() {
   	if (level < chart.dataDim)
 		  for (int i=0; i<multiData.length; ++i)
 		  	multiData[i].findMinMaxCoord();
 		else {
 			if (plotData.isEmpty()) return;
 			double v = ((Coordinate)plotData.element).x;
 	    if (v > chart.maxCoord.x) chart.maxCoord.x = v;
 	    if (v < chart.minCoord.x) chart.minCoord.x = v;
 	    v = ((Coordinate)plotData.element).y;
 	    if (v > chart.maxCoord.y) chart.maxCoord.y = v;
 	    if (v < chart.minCoord.y) chart.minCoord.y = v;
 	    v = ((Coordinate)plotData.element).z;
 	    if (v > chart.maxCoord.z) chart.maxCoord.z = v;
 	    if (v < chart.minCoord.z) chart.minCoord.z = v;
 		}
   }
   
   /**
    * Stops one level above the leaves, so the node there sums its leaf children in order. Every
    * running sum widens the range, not only the total. Values 3, -5, 4 give sums 3, -2, 2, so the
    * range covers at least -2 to 3. isPrimay picks the primary or secondary fields.
    */
   public void findMinMaxCumSum(boolean isPrimay) {
   	if (level < chart.dataDim-1) {
   		for (int i=0; i<multiData.length; ++i)
   			multiData[i].findMinMaxCumSum(isPrimay);
   	} else {
   		double sum = 0;
   		for (int i=0; i<multiData.length; ++i) {
   			sum += multiData[i].plotData.getValue();
   			if (isPrimay) {
	        if (sum > chart.maxvalue) chart.maxvalue = sum;
   			  if (sum < chart.minvalue) chart.minvalue = sum;
   			} else {
	        if (sum > chart.maxvalue2) chart.maxvalue2 = sum;
   			  if (sum < chart.minvalue2) chart.minvalue2 = sum;
   			}
   		}
   	}
   }
   
   /**
    * Positive and negative values are summed apart. Values 3, -5, 4 give a positive peak of 7 and
    * a negative floor of -5. A zero value is added to the negative sum, which leaves it unchanged.
    */
   public void findMinMaxSum() {
   	if (level < chart.dataDim-1) {
   		for (int i=0; i<multiData.length; ++i)
   			multiData[i].findMinMaxSum();
   	} else {
   	  double positiveSum = 0, negativeSum = 0;
   		for (int i=0; i<multiData.length; ++i) { // for each category
   			double value = multiData[i].plotData.getValue();
   			if (value > 0) positiveSum += value;
   			else negativeSum += value;
        if (positiveSum > chart.maxvalue) chart.maxvalue = positiveSum;
   			if (negativeSum < chart.minvalue) chart.minvalue = negativeSum;
   		}
   	}
   }
   
   public void findMinMaxVal(boolean isPrimary) {
   	if (level < chart.dataDim) {
   		for (int i=0; i<multiData.length; ++i)
   			multiData[i].findMinMaxVal(isPrimary);
   	} else {
   		if (plotData.isEmpty()) return;
   		// Plain values go to the primary or the secondary range according to isPrimary.
   		if (!(plotData.element instanceof HiLowData)) {
   	    if (isPrimary) {
   	    	double v = plotData.getValue();
	        if (v > chart.maxvalue) chart.maxvalue = v;
		      if (v < chart.minvalue) chart.minvalue = v;
        } else {
   	    	double v = plotData.getValue();
					if (v > chart.maxvalue2) chart.maxvalue2 = v;
					if (v < chart.minvalue2) chart.minvalue2 = v;
   	    }
	  	} else {
	    	// A HiLowData widens the primary range by its max and min, whatever isPrimary says.
	    	double maxval = ((HiLowData)plotData.element).max();
	      if (maxval > chart.maxvalue) chart.maxvalue = maxval;
	      double minval = ((HiLowData)plotData.element).min();
	      if (minval < chart.minvalue) chart.minvalue = minval;
	  	}
   	}
  }  
  
  /**
   * Follows the first child at each level, so every multiData array on that path must be
   * non-empty.
   */
  public MultiDimData getAnyLeafNode() {
  	if (level + 1 < chart.dataDim)
  		 return multiData[0].getAnyLeafNode();
  	else return multiData[0];
  }
  
  public Color getColor() {
	  return area.areaColor;
  }

  public Object getElement( int[] category) {
  	 if (level < chart.dataDim)
  	 	return multiData[category[level]].getElement(category);
  	 else
  	   return plotData.element;
  }

  /**
   * Descends along category exactly as add does and returns the leaf's plotData value.
   */
  public double getValue( int[] category) {
  	 if (level < chart.dataDim)
  	 	return multiData[category[level]].getValue(category);
  	 else
  	   return plotData.getValue();
  }
  
  //(x-center/radH)*(x-center/radH)+ (y-center/radV)*(y-center/radV) > 1
  public boolean insideArc( int x, int y, int width, int height, int startAngle, int arcAngle, int centerX, int centerY) {
    // Tests the point against the full ellipse first, then against the arc's angular span. Any
    // span of 360 or more accepts every point inside the ellipse.
    int	 radH, radV;
    radH = width / 2;
    radV = height / 2;
 	if ((x-centerX)*(x-centerX)/(radH*(double)radH) +
 	    (y-centerY)*( y-centerY)/(radV*(double)radV) > 1 ) return false;
    
    if (  arcAngle >= 360 ) return true;
    
 	int	endAngle = arcAngle + startAngle;
	// The x difference is reversed, so an angle of 0 lies to the left of the center. After the
	// shift and conversion the angle falls in the range 0 to 360 degrees.
	double angle = Math.atan2(y-centerY, centerX-x);
	if (angle < 0.0) angle += 2*Math.PI;
	angle *= 180.0/Math.PI;
	
    int	normalizedStartAngle, normalizedEndAngle;
    
    normalizedStartAngle  = startAngle % 360;
 
    normalizedEndAngle   = endAngle % 360;
 	
 	// A span that crosses zero is unwrapped. Start 350 and arc 20 give end 370, normalized to 350
 	// and 10, and the end then becomes 370. A point at 5 degrees fails the first test but passes
 	// as 365.
 	if (normalizedStartAngle > normalizedEndAngle)
 		normalizedEndAngle += 360;
 		
 	// test the angle and the angle one turn further
 	if (angle>=normalizedStartAngle && angle<=normalizedEndAngle) return true;
 	angle += 360;
 	if (angle>=normalizedStartAngle && angle<=normalizedEndAngle) return true;
 	return false;
  }

  protected boolean isPointVisible() { // used to check for out of bound in 2D Chart
  	// Only scatter and bubble charts are checked against the axes; every other type counts as
  	// visible.
  	if (chart.chartType != IChartTypeConstants.SCATTER && chart.chartType != IChartTypeConstants.BUBBLE) return true;
    
    Coordinate coord = (Coordinate)plotData.element;
    if (coord == null) return false;
 		
    double xvalue = coord.x;
    double yvalue = coord.y;
    StepSize axis_x = chart.a_x.stepsize;
		StepSize axis_y = chart.a_y.stepsize;
 		// The z axis is checked only for scatter charts whose third coordinate column is in use.
 		if (chart.bcoordCol[2] && chart.chartType == IChartTypeConstants.SCATTER) {
 	  	double zvalue = coord.z;
 	  	StepSize axis_z = chart.a_z.stepsize;
      if (xvalue < axis_x.minvalue || xvalue > axis_x.maxvalue || yvalue < axis_y.minvalue || yvalue > axis_y.maxvalue 
          || zvalue < axis_z.minvalue || zvalue > axis_z.maxvalue) {
        return false;
      } else {
      	return true;
      }

 	  } else {
      if (xvalue < axis_x.minvalue || xvalue > axis_x.maxvalue || yvalue < axis_y.minvalue || yvalue > axis_y.maxvalue) {
      	return false;
      } else {
  	    return true;
  		}
 	  }
  }

  public abstract void prepare3DArea( Object obj, double value, int dim);

  public abstract void prepare3DArea( Object obj, double value, int dim, Area area);

  public abstract void prepare3DBox(  Object obj);

  public abstract void prepare3DBox( Object obj, Area area);

  public abstract void prepare3DLine( Object obj, double value, double stackvalue);

  public abstract void prepare3DLine( Object obj, double value, double stackvalue, Point3D stackHint, boolean countup);
  
  public abstract void prepare3DLine( Object obj, double value, double stackvalue, boolean direct);

  public abstract void prepare3DPie( Object obj, double value);
  
  public abstract void prepare3DPie( Object obj, double value, Area area);

  public abstract void prepare3DPoint( Object obj, double value);

  public abstract void prepare3DPoint( Object obj, double value, Point3D previous);

  public abstract void prepare3DStackArea( Object obj, double value, int dim);

  public abstract void prepare3DStackArea( Object obj, double value, int dim, Area area);
  
  public abstract void prepare_label( boolean needAdjust);
  
  public abstract void prepare_label( boolean needAdjust, MultiDimData m);
  
  public abstract void prepare_label3D( boolean needAdjust);
  
  public abstract void prepare_secondary_label( boolean needAdjust);
  
  public abstract void prepare_secondary_label3D( boolean needAdjust);
  
  public abstract void prepare_stacklabel( boolean needAdjust);

  public abstract void prepare_stacklabel3D( boolean needAdjust);

  public void randomColor(Area parentArea) {
  	// Each node draws a fresh random color for both its area and its point, taking colors from
  	// chart.random in visiting order.
  	area.areaColor = point.color = Chart.getRandomColor(chart.random);
  	if (level < chart.dataDim)
 		  for (int i=0; i<multiData.length; ++i)
 		  	multiData[i].randomColor(area.automatic ? parentArea : area);
 		else {
 			// Leaves then apply the inherited or own color through the chart's color space, with
 			// area2 one shade darker.
 			area.setColor(chart.getSpace(), area.automatic ? parentArea.areaColor : area.areaColor);
 			if (area2 != null) area2.setColor(chart.getSpace(), area.automatic ? parentArea.areaColor.darker() : area.areaColor.darker());
 		}
 	}
  
  public abstract void randomColor(Point3D parentPoint);
  
  public void reorder( int[] indexlist, int dataDim) {
  	// The permutation is applied at the level equal to the dataDim argument, which may differ from
  	// chart.dataDim. New position i takes old child indexlist[i], so {2,0,1} moves the old third
  	// child to the front.
  	if (level < dataDim)
 		  for (int i=0; i<multiData.length; ++i)
 		  	multiData[i].reorder(indexlist, dataDim);
 		else {
 			MultiDimData[] newlist = new MultiDimData[multiData.length];
 			for (int i=0; i<multiData.length; ++i) newlist[i] = multiData[indexlist[i]];
 			multiData = newlist;
 		}
  }

  public Object select( CGraphics g, int x, int y) {
    return select( g, x, y, chart.chartType);
  }

  public abstract Object select( CGraphics g, int x, int y, int type);

  public abstract Object select2( CGraphics g, int x, int y);

  public abstract MultiDimData selectArea( CGraphics g, int x, int y);

  public abstract int selectLine( CGraphics g, int x, int y);

  public abstract MultiDimData selectPie( CGraphics g, int x, int y);

  public abstract MultiDimData selectStackArea( CGraphics g, int x, int y);
  
  void setAreaCoord( int from, int to, int lower, int upper, int dim, int total) {
  	// Stacked charts put the point at the horizontal middle and at lower, swapping lower and upper
  	// if needed so setpos gets the smaller first. Other charts swap from and to instead and put
  	// the point at from, halfway between lower and upper. For a stacked chart, from 10, to 30,
  	// lower 5 and upper 2 give point (20,5) and setpos(10,2,dim,30,5,total).
  	if (chart.stackType()) {
		  point.x = (from + to)/2;
		  point.y = lower;
		  if (lower <= upper)
  		 area.setpos(from, lower, dim, to, upper, total);
      else  	 
  	   area.setpos(from, upper, dim, to, lower, total);
  	} else {
  		point.x = from;
		  point.y =  (lower + upper)/2;
		  if (from <= to)
  		 area.setpos(from, lower, dim, to, upper, total);
      else  	 
  	   area.setpos(to, lower, dim, from, upper, total);
  	}
		// Depth sits midway between dim and total.
		point.z = (dim+total)/2;
		point.color = area.areaColor;
  }
  
  // point at middle  
  public void setAreaCoord( int from, int to, int lower, int upper, int dim, int total, int[] category) {
  	if (level < chart.dataDim)
 		  multiData[category[level]].setAreaCoord( from, to, lower, upper, dim, total, category);
 		else 		  	
 		  setAreaCoord( from, to, lower, upper, dim, total);
  }
    
  public void setAreaCoord( int from, int to, int lower, int upper,  int[] category) {
  	if (level < chart.dataDim) {
 		  multiData[category[level]].setAreaCoord( from, to, lower, upper, category);
 		  return;
 		}
 		
 	  area.setpos(from, lower, from, to, upper, to);
    // Bar and stacked bar charts put the point at from, vertically centred; other types put it at
    // the horizontal middle and at lower.
    if (chart.chartType == IChartTypeConstants.BAR || chart.chartType == IChartTypeConstants.STACKBAR) { // move point to left
 		  point.x = from;
      point.y = (lower + upper)/2;
    } else {
      point.x = (from + to)/2;
      point.y = lower;
    }
		point.color = area.areaColor;
  }

  // point at close, or at HI without close
  public void setAreaCoord( int from, int to, HiLowData hilow, int dim, int total, int[] category) {
  	if (level < chart.dataDim) {
 		  multiData[category[level]].setAreaCoord( from, to, hilow, dim, total, category);
 		  return;
 		}
 		
 		// Builds the box from low to high with the general routine. When a close value exists, it
 		// copies the box into area2 and moves area's p1.y and area2's p2.y to the close, splitting
 		// the box there.
 		setAreaCoord(from, to, (int)hilow.vlow, (int)hilow.vhi, dim, total);
 		// -Double.MAX_VALUE marks a missing close.
 		if (hilow.vclose != -Double.MAX_VALUE) {
 			area2 = chart.copyArea(area);
 			area.p1.y = (int)hilow.vclose;
 			area2.p2.y = (int)hilow.vclose;
 		}
 		point.x = (from + to)/2;
 		point.z = (dim+total)/2;
 		if (hilow.vclose != -Double.MAX_VALUE)
 			point.y = (int)hilow.vclose;
 		else
 			point.y = (int)hilow.vhi;
		point.color = area.areaColor;
 	  // Storing hilow is what makes drawArea choose drawHLCOArea for HLCO charts.
 	  this.hilow = hilow;
  }
  
  // point at middle
  public void setAreaCoord( int from, int to, HiLowData hilow, int[] category) {
  	 if (level < chart.dataDim) {
 		  multiData[category[level]].setAreaCoord( from, to, hilow, category);
 		  return;
 		}
 		
 		this.hilow = hilow;
 		// Here the box spans high to low, and the split moves area's p2.y and area2's p1.y, the
 		// reverse of the other HiLowData form.
 		area.setpos(from, (int)hilow.vhi, to, (int)hilow.vlow);
    if (hilow.vclose != -Double.MAX_VALUE) {
 			area2 = chart.copyArea(area);
 			area.p2.y = (int)hilow.vclose;
 			area2.p1.y = (int)hilow.vclose;
 			point.y = (int)hilow.vclose;
 		} else
 			point.y = (int)hilow.vhi;
		point.x = (from + to)/2;
 		point.color = area.areaColor;
 	  	
  }
  
  /**
   * One color is set on the area, the point and the subclass's face.
   */
  public void setColor(Color color) {
  	area.setColor(color);
  	point.color = color;
  	setFaceColor(color);
  }
  
  public abstract void setFaceColor(Color color);
  
  public abstract void setFaceColor(Area areaColor);
 
  public void setPercentage( int[] category, float percentage) {
  	 if (level < chart.dataDim)
  	 	  multiData[category[level]].setPercentage( category, percentage);
  	 else
  	   plotData.setPercentage(percentage);
  }

  public abstract void setPointCoord( int i, int j, int dim, int[] category);
  
  public abstract void setPointCoord( int i, int j, int[] category);
  
  /**
   * setShape and setSize both reach every descendant, leaves included.
   */
  public void setShape(int shape) { // all data in a dynamic entry has same shape
  	point.shape = shape;
  	if (level < chart.dataDim) {
  	 for (int i = 0; i<multiData.length; ++i)
  	 	multiData[i].setShape(shape);
  	}
   }

  public void setSize(int size) {
  	point.size = size;
  	if (level < chart.dataDim) {
  	 for (int i = 0; i<multiData.length; ++i)
  	 	multiData[i].setSize(size);
  	}
   }
   
   public void sortPoint() {
  	 // At the level just above the leaves, order is rebuilt from what KeyPair.sortkey returns for
  	 // pairs of child index and child point.x. order must already be allocated and no longer than
  	 // multiData.
  	 if (level < chart.dataDim-1)
  	 	  for (int i=0; i<multiData.length; ++i)
  	 	  	multiData[i].sortPoint();
  	 else {
  	   KeyPair[] kpair = new KeyPair[order.length];
  	   for (int i=0; i<order.length; ++i)
  	   	 kpair[i] = new KeyPair( new Integer(i), new Integer(multiData[i].point.x));
  	   Object[] sorted = KeyPair.sortkey(kpair);
  	   for (int i=0; i<order.length; ++i)
  	   	 order[i] = ((Integer)sorted[i]).intValue();
  	 }
  }
  
  public Area area;
  public Area area2; // stock chart area
  /**
   * Set by the HiLowData forms of setAreaCoord.
   */
  public HiLowData hilow;
  public Point3D point;
  public ArcAngle arcAngle;
  
  /**
   * Child indices ordered by point.x, filled by sortPoint.
   */
  public int[] order;
  
  public PlotData plotData;
  public MultiDimData[] multiData;
  public MultiDimData parent;
  public Chart chart;
  public int level;
}
