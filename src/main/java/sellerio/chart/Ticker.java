/*
 * Lays out and draws the tick labels and tick lines of one axis. modify turns the tick names into
 * styled CString labels and stores the tick points, so it must run before draw, which reads label,
 * name, length and point. draw places each label next to its point according to the axis
 * orientation and side, and picks a placement code from the label angle. It then draws tick lines
 * through the abstract drawLine methods and turns the labels upright when neighbours overlap.
 * Last, it draws either every sepSize-th label or only the labels that fall on date boundaries,
 * growing the box in minp/maxp. getGLBound and getLUBound map a pixel x back to a tick name.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

import sellerio.util.internal.DateTime;

/**
 * @hidden
 */
public abstract class Ticker{
	public Axis axis;
	public CString[] label;//Tick labels
	public Object[] name;//Tick names
	/**
	 * Number of labels that draw iterates over, set by modify from the length of the name array.
	 */
	public int length;
	public Color color=Color.black;
	public Color label_color = Color.black;
	public Font font = CString.defaultfont;
	public int displacement = 0;
	public int twidth = 6;
	int angle;
	public boolean automatic = true, showline = true, showText = true, reverseSide;
	public Point3D[] point;
	/**
	 * Bounding box of the non-empty labels drawn in the last draw call, filled in by drawLabel.
	 */
	public Point maxp, minp;
	protected boolean xyzchart;
	private boolean initMinMax;

	public Ticker(Axis axis){
		this.axis = axis;
		maxp = new Point(0,0);
		minp = new Point(0,0);
	}
	/**
	 * Copies only styling and the label array reference into T; name, point, length and automatic
	 * are not copied.
	 */
	public final Ticker copy(Ticker T){
		T.label=this.label;T.showline=this.showline;T.showText=this.showText;
		T.color=this.color; T.label_color = this.label_color; T.font=this.font;
		T.angle=this.angle;T.twidth=this.twidth;T.displacement=this.displacement;
		return T;
	}
	public abstract void copy3DptsArray(CGraphics g, Point3D[] p);
	public void draw(CGraphics g){draw(g,point);}
	public void draw(CGraphics g, Point3D[] p){
		if(label==null || !(axis.showTicker || showline)) return;

		// Once false, automatic stays false here until setFont or modify assigns it again.
		if (automatic) automatic = label[0].automatic;
		int height = label[0].getFontWidthHeight(g);
		copy3DptsArray(g, p);
		int temp_angle = ((angle >= 0)?angle:(angle+360));

		int reverseAngle=0;
		// Angles within 5 degrees of a multiple of 90 keep reverseAngle 0; for example, -30
		// becomes 330, which is in 275..355, giving 2.
		if ((temp_angle >= 5 && temp_angle <= 85) || (temp_angle >= 185 && temp_angle <= 265)) reverseAngle = 1;
		else if ((temp_angle >= 95 && temp_angle <= 175) || (temp_angle >= 275 && temp_angle <= 355)) reverseAngle = 2;

		g.setColor(axis.grid.color);

		int step = axis.columnField.tickerSepSize;
		int sepUnit = axis.columnField.sepUnit;

		for(int  i=0; i < length; i++){
			// Tick lines are drawn here only when no date unit is set, at every step-th index;
			// with step 3, indices 0, 3 and 6 get one.
			boolean isTick = (sepUnit==-1) && (i % step == 0);
			// Staggers labels into xlabelrow rows; with 2 rows and a height of 12, odd indices
			// shift 12 pixels further from the axis.
			int offset = (g.chart != null)? ((i%g.chart.xlabelrow) * height) : 0;
			// labels of horizontal axes are placed above or below the ticks
			if(axis.orient == 0 || axis.orient == 3 &&
					(axis.startp.y == axis.endp.y || axis.reversexlabel)){
				// Because && binds tighter than ||, orient 0 always takes this branch, while
				// orient 3 takes it only for a level axis or reversed labels.
				if (axis.orient == 3) offset = 0;
				if(axis.orient==0 && axis.isLabelOutsidePlotArea()) reverseSide=false;
				if(reverseSide){
					if (!axis.reversexlabel)
						label[i].pos.y= p[i].y + (axis.thickness/2 + twidth) + offset;
					else
						label[i].pos.y= p[i].y + twidth + offset;
					label[i].placement=(reverseAngle==0)? 1 :((reverseAngle==1)? 5:8);
					//draw line at the ticker
					if (isTick)
						drawLine(g, p[i].x, label[i].pos.y - twidth + 4, i, p);
				}else if(g.chart!=null && g.chart.is2DimChart() && axis.isLabelOutsidePlotArea()){
					label[i].pos.y= g.chart.a_y.startp.y-(axis.thickness/2 + twidth + 2) - offset;
					label[i].placement=(reverseAngle==0)? 3 : ((reverseAngle==1)? 7 : 6);

					//draw line at the ticker
					if (isTick)
						drawLine(g, p[i].x, label[i].pos.y + twidth - 4, p[i].x, g.chart.a_y.startp.y);
				}else{
					label[i].pos.y= p[i].y-(axis.thickness/2 + twidth + 2) - offset;
					label[i].placement=(reverseAngle==0)?3:((reverseAngle==1)?7:6);
					//draw line at the ticker
					if (isTick)
						drawLine(g, p[i].x, label[i].pos.y + twidth - 4, i, p);
				}
				label[i].pos.x=p[i].x+displacement;
			}else{
				if(axis.orient==1 && axis.isLabelOutsidePlotArea()) reverseSide=false;
				if(reverseSide){
					label[i].pos.x = p[i].x + axis.thickness / 2 + twidth;
					if (axis.orient == 2)
						label[i].placement=(reverseAngle==0)? 3 :(reverseAngle==1)? 7:6;
					else
						label[i].placement=(reverseAngle==0)? 2 :(reverseAngle==1)? 6:5;
					//draw line at the ticker
					if (isTick)
						drawLine(g, label[i].pos.x - twidth + 3, p[i].y, i, p);
				}else if(g.chart!=null && g.chart.is2DimChart() && axis.isLabelOutsidePlotArea()){
					label[i].pos.x = g.chart.a_x.startp.x-(axis.thickness/2 + twidth);
					label[i].placement=(reverseAngle==0)? 4 :((reverseAngle==1)? 7:8);
					//draw line at the ticker
					if (isTick)
						drawLine(g, label[i].pos.x + twidth - 4, p[i].y, g.chart.a_x.startp.x, p[i].y);
				}else{
					label[i].pos.x = p[i].x-(axis.thickness/2 + twidth);
					label[i].placement=(reverseAngle==0)? 4 :((reverseAngle==1)? 7:8);
					//draw line at the ticker
					if (isTick)
						drawLine(g, label[i].pos.x + twidth - 4, p[i].y, i, p);
				}
				label[i].pos.y=p[i].y+displacement;
			}
		}

		// turn the labels upright when neighbouring labels overlap
		if ((axis.orient == 0 || axis.orient == 2) && automatic){
			// Must run after the positioning loop because it compares the pos.x values just set;
			// labels 40 pixels apart with a width of 38 satisfy 40 < 41, so every label is
			// rotated.
			angle = 0;
			for(int  i=0; i<length-1 ;i++){
				if(label[i+1].pos.x-label[i].pos.x <
				   g.getFontMetrics(label[i].font).stringWidth(label[i].str)+3){
					angle=90;
					for(int j =0; j<length; j++) label[j].setDirection(2);
					break;
				}
			}
			if(angle==0){
				for(int i=0; i<length; i++) label[i].setDirection(0);
			}
		}

		if (axis.showTicker){
			// Makes the first drawn label seed minp/maxp instead of being merged with stale
			// bounds.
			initMinMax = true;

			if (sepUnit == -1){
				int sepSize = axis.columnField.sepSize;
				// Without a date unit, every sepSize-th label is drawn and the date walk below is
				// skipped.
				for (int i=0; i<length; i+=sepSize)
					drawLabel(g, i, maxp, minp);
				return;
			}


			int sepSize = axis.columnField.sepSize;

			java.util.Date date, cDate=null;

			if (axis.columnField.isAscending){
				cDate = axis.columnField.getStartingDate();
				date = new java.util.Date(cDate.getTime());
			}else{
				cDate = axis.columnField.getEndingDate();
				date = new java.util.Date(cDate.getTime());
				// For descending data, the walk starts at the ending date and increment moves
				// backwards.
				sepSize *=-1;
			}

			Point3D[] temp = new Point3D[2];
			int tickerSepSize = axis.columnField.tickerSepSize;
			int type = axis.columnField.dataType;

			for (int i=0; i<length; i++){
				// Names must be Dates here. The loops advance date until the name no longer lies
				// past it in the walk direction, and a label is drawn only when result is 0.
				int result = DateTime.compare(sepUnit, (java.util.Date)name[i], date, type);

				if (axis.columnField.isAscending)
					while (result > 0){
						date = DateTime.increment(sepUnit, sepSize, date);
						result = DateTime.compare(sepUnit, (java.util.Date)name[i], date, type);
					}
				else{
					while (result < 0){
						date = DateTime.increment(sepUnit, sepSize, date);
						result = DateTime.compare(sepUnit, (java.util.Date)name[i], date, type);
					}
				}

				if (result == 0){
					drawLabel(g, i, maxp, minp);
					//draw line at the ticker
					if (axis.orient == 0)
						drawLine(g, p[i].x, label[i].pos.y + twidth - 4, i, p);
					else
						drawLine(g, label[i].pos.x + twidth - 4, p[i].y, i, p);
					// Moves on to the next boundary so that later names are matched against it.
					date = DateTime.increment(sepUnit, sepSize, date);
				}

				// Draws tickerSepSize-1 evenly spaced minor ticks between the previous matched
				// tick and this one; from x 100 to 160 with 3, the increment is 20 and lines fall
				// at 120 and 140.
				if (result == 0 && !axis.is3D) {
					if (temp[0] != null){//draw tickers
						if (axis.orient == 0){
							int increment = (p[i].x - temp[0].x)/tickerSepSize;

							for (int j=1; j<tickerSepSize; j++){
								temp[0].x += increment;
								temp[1].x += increment;
								drawLine(g, temp[0].x, temp[0].y, 1, temp);
							}
						}else{
							int increment = (p[i].y - temp[0].y)/tickerSepSize;

							for (int j=1; j<tickerSepSize; j++){
								temp[0].y += increment;
								temp[1].y += increment;
								drawLine(g, temp[0].x, temp[0].y, 1, temp);
							}
						}
					}

					// Stores this tick's endpoints in temp as the start of the next minor-tick
					// interval.
					if (axis.orient == 0)
						temp[0] = new Point3D(p[i].x, label[i].pos.y + twidth - 4);
					else
						temp[0] = new Point3D(label[i].pos.x + twidth - 4, p[i].y);
					temp[1] = new Point3D(p[i].x, p[i].y);
				}
			}
		}
	}

	/**
	 * Bounds are updated even when showText hides the text, but empty labels never affect them.
	 */
	void drawLabel(CGraphics g, int index, Point maxPoint, Point minPoint){
		CString cstring = label[index];
		if(showText)cstring.draw(g);
		if (cstring.str.equals(""))
			return;

		if (initMinMax){
			minPoint.x = cstring.minx;
			minPoint.y = cstring.miny;
			maxPoint.x = cstring.maxx;
			maxPoint.y = cstring.maxy;
			initMinMax = false;
		}else{
			if (cstring.minx < minPoint.x)
				minPoint.x = cstring.minx;
			if (cstring.miny < minPoint.y)
				minPoint.y = cstring.miny;
			if (cstring.maxx > maxPoint.x)
				maxPoint.x = cstring.maxx;
			if (cstring.maxy > maxPoint.y)
				maxPoint.y = cstring.maxy;
		}
	}

	public abstract void drawLine(CGraphics g, int x1, int y1, int x2, int y2);

	public abstract void drawLine(CGraphics g, int x, int y, int index, Point3D[] points);

	/**
	 * Uses the column field's data format when one is set, otherwise the name's toString.
	 */
	String format(Object name){
		return (axis.columnField != null)?
			Chart.formatLabel(name, axis.columnField.dataFormat) : name.toString();
	}

	/**
	 * Scans from the end for the last point with x at or before the given x, relying on points
	 * being in ascending x; with points 10, 20 and 30, x 25 gives name[1] and x 5 gives null.
	 */
	public final Object getGLBound(int x){
		int i = point.length-1;
		while(i >= 0 && point[i].x > x) i--;
		if(i <= -1) return null;
		return name[i];
	}

	/**
	 * Returns the name of the first point with x at or after the given x; with points 10, 20 and
	 * 30, x 25 gives name[2] and x 35 gives null.
	 */
	public final Object getLUBound(int x){
		int i = 0;
		while(i < point.length && point[i].x < x) i++;
		if(i >= point.length) return null;
		return name[i];
	}

	public Point3D[] getPoints(){
		return point;
	}

	public final CString getString(){
		return(label != null) ? label[0] : new CString();
	}

	public abstract void modify(Object[] root, Object categoryField, Point3D[] p,
		boolean reverseAngle, boolean iPointLabel);

	/**
	 * Stores the caller's name and point arrays by reference and rebuilds every label. The
	 * automatic flag carries over from the old first label.
	 */
	public void modify(Object[] name, Point3D[] p, boolean reverseSide){
		length=name.length;
		this.name=name;
		this.reverseSide=reverseSide;this.point=p;
		if (label != null)
			automatic = label[0].automatic;
		label=new CString[length];
		for(int i =0;i<length;i++){
			label[i]= new CString(format(name[i]));
			label[i].setFont(font, angle);
			label[i].setColor(label_color);
			label[i].setAutomatic(automatic);
		}
	}

	public abstract boolean select(CGraphics g, int x, int y);

	public final boolean selectLabel(CGraphics g, int x, int y){
		CString cs = CString.selectStrings(g,x,y,label);
		return(cs != null);
	}

	public final void setFont(Font font){
		setFont(font, angle, automatic);
	}

	public final void setFont(Font font, int angle){
		setFont(font, angle, automatic);
	}

	/**
	 * Also sets the axis font and reapplies font, angle and the automatic flag to any existing
	 * labels.
	 */
	public final void setFont(Font font, int angle, boolean automatic){
		this.font=font; this.angle=angle; axis.font = font; this.automatic = automatic;
		if(label != null){
			for(int i =0; i < label.length; i++){
				label[i].setAutomatic(automatic);
				label[i].setFont(font, angle);
			}
		}
	}

	public final void setLabelColor(Color color){
		this.label_color=color;
		if(label != null){
			for(int i =0; i < label.length; i++){
				label[i].setColor(label_color);
			}
		}
	}

	public final void setTickerColor(Color color){
		this.color=color;
	}
}
