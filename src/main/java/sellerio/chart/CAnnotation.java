/*
 * Places a chart label of one or more text lines at a point given as a fraction of the chart
 * window, or as an offset from a reference object, over a filled background area and a border
 * area. initialize measures the lines into maxwidth, maxheight and delta and derives the pixel
 * width and height. The init flag caches those measurements until a setter clears it. draw
 * initializes if needed, recomputes the absolute position through setAbsPosition and getXY, sizes
 * both areas to the box, then paints the symbols and strings. write and readCAnnotation use the
 * same field order, with version checks gating the newer fields.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

import sellerio.awt.RotateText;
import sellerio.util.IAnnotation;
import sellerio.util.IReferenceObj;
import sellerio.util.Point_2D;
import sellerio.util.Position;
import sellerio.util.internal.IOUtil;

/**
* Annotation class. An annotation contains one or more lines of text.
* It can thus be a one-liner or a multiple liner.
* <p>
*/

public class CAnnotation implements IAnnotation {

	/**
	 * When null, relativePos is a fraction of the chart window; otherwise it is an offset added to
	 * the reference object's position in getXY and setPosition.
	 */
	IReferenceObj	refObj;

	public boolean		visible = true;
	/**
	 * relativePos is in window fractions; pos holds the last clamped pixel point computed by
	 * setAbsPosition.
	 */
	public Point_2D		relativePos, pos;
	public Font			font;
	public int			fontangle;
	public Color		fontcolor;

	/**
	 * Pixel size set by setAnnotationSize; it is meaningful only after initialize has run for the
	 * current text, font and angle.
	 */
	public int			height, width;
	Chart				chart;
	/**
	 * Both areas get the same rectangle in draw; area paints the fill and framearea paints the
	 * border.
	 */
	public Area			area, framearea;

	private int startx;
	private double starty;
	/**
	 * w is the width of 'A' in the current font and serves as the padding unit, e.g. the 2*w
	 * margin around the text.
	 */
	private int w;
	private double t;
	private int len;
	/**
	 * True once the measurements match the current text, font and angle; setters that change any
	 * of these reset it.
	 */
	private boolean init = false;

	String[]			text;
	/**
	 * Per-line legend marker shapes with matching colors; a shape of -1 leaves that line without a
	 * symbol. If shape is set, color must have at least as many entries as there are lines.
	 */
	int[]				shape;
	Color[]				color;
	Point3D[]			symbol;

	public CString[]	textCString;
	/**
	 * Half the extra height of a rotated "H" over the width of 'A'; the box is extended upward and
	 * downward by this amount in draw.
	 */
	private int			delta;
	private int			ypos, xpos, maxwidth, maxheight;

	public Object		selectedObj;

	FontMetrics			fm;

	/*******************************************/
	/*  Creation                               */
	/*******************************************/

	public CAnnotation(Chart chart,  IReferenceObj refObj, String text) {
		// The array form is given null first, then setValue splits the string on newlines.
		this(chart, refObj, (String[])null);
		setValue(text);
	}

	public CAnnotation(Chart chart, IReferenceObj refObj, String[] text) {
			this(chart, refObj, text, null, null);
	}

	public CAnnotation(Chart chart,  IReferenceObj refObj, String[] text, int[] shape, Color[] color) {
			this.chart   	= chart;
			this.refObj  	= refObj;
			this.text		= text;
			this.shape		= shape;
			this.color		= color;

			font			= new Font("TimesRoman", Font.PLAIN, 10);
			this.fontangle	= 0;
			fontcolor		= Color.black;

			area			= chart.newArea();
			area.drawArea	= true;
			area.areaColor	= Color.lightGray;

			framearea 		= chart.newArea();
			framearea.drawArea = false;
			framearea.drawBorder = false;

			relativePos= new Point_2D(0.0F, 0.0F);
			pos		= new Point_2D();
	}

	/**
	 * Object.clone copies fields shallowly, so the text arrays, CStrings, areas and chart
	 * reference are shared with the original.
	 */
	synchronized public Object clone() {
	    try {
	      return super.clone();
       }
       catch (CloneNotSupportedException e) {
	      throw new InternalError();
	    }
	}

	CAnnotation copy(Chart chart) {
		CAnnotation annot = (CAnnotation)this.clone();

		// The copy gets its own areas, built through the target chart, so style edits on one
		// annotation do not reach the other.
		annot.area      = chart.copyArea(this.area);
		annot.framearea = chart.copyArea(this.framearea);

		return annot;
	}

	/**
	 * Copies style only; text, position and reference object stay as they are.
	 */
	void copyAttrib(CAnnotation annot) {
		visible			= annot.visible;
		area.copy(annot.area);
		framearea.copy(annot.framearea);

		font			= annot.font;
		fontangle 		= annot.fontangle;
		fontcolor		= annot.fontcolor;
	}

	/******************************************************/
	/*  Drawing                                           */
	/******************************************************/

   /*************************************************************************
	* Draws the annotation.
	*************************************************************************/
  	public void draw(CGraphics g) {
  		if (!isVisible())
  			return;
  		if (!init)
  			initialize(g);
  		// The position is recomputed on every draw because the window size or the reference
  		// position may have changed since the last one.
  		setAbsPosition();

		// With ypos 100, height 30 and delta 4, the box spans y 96 to 134.
		int y2 = ypos + height + delta;

		area.setpos		(xpos, ypos - delta, xpos + width, y2);
		framearea.setpos(xpos, ypos - delta, xpos + width, y2);

		// The background is drawn first so the border, symbols and text paint over it.
		area.draw(g);
		framearea.draw(g);

		if (symbol != null)
			for (int i = 0; i < symbol.length; i++)
				if (symbol[i] != null)
					symbol[i].drawPt(g);
		CString.drawCStrings(g, textCString);
	}


	/**
	 * Stores the rectangle and color in the area, then fills it directly instead of calling
	 * area.draw.
	 */
	static void fillSetArea(CGraphics g, Area area, Color color, int x1, int y1, int x2, int y2) {
      area.areaColor = color;
		area.p1.x = x1;
		area.p1.y = y1;
		area.p2.x = x2;
		area.p2.y = y2;
		g.setColor		(color);
		g.fillArea		(x1, y1, x2, y2, 1);
	}

	/*******************************************/
	/*  Get / Set                              */
	/*******************************************/

	/*************************************************************************
	* Returns the rotation angle of the annotation text.
	*************************************************************************/


	public int getAngle()						{return fontangle;}

	public int getAppearance()					{return area.appearance;}

	public Area getBackground()					{return area;}

	public Color getBackgroundColor()			{return area.areaColor;}

	public Area getBorder()						{return framearea;}

	public Color getBorderColor()				{return framearea.areaColor;}

	public int getBorderThickness()				{return framearea.depth;}

	public Color getColor()						{return getfontColor();}

	public int getDepth()						{ return area.depth;}

	public Font getFont()						{return font;}

	/**
	 * Converts the clamped pixel point back to window fractions, e.g. x 100 in a 400-wide window
	 * gives 0.25.
	 */
	public Position getPosition()
	{
	    Point_2D pt = getXY();
	    return new Position(pt.x/chart.winWidth, pt.y/chart.winHeight);
	}

 	public IReferenceObj getReferenceObject()				{ return refObj;}

  	/**
  	 * This may measure on a throwaway 500x500 graphics when called outside drawing.
  	 */
  	public float getRelativeHeight() {
  		initialize();
  		return (float)height/chart.winHeight;
  	}

  	public Point_2D getRelativePosition() {
  		return new Point_2D(relativePos.x, relativePos.y);
  	}

  	public float getRelativeWidth() {
  		initialize();
  		return (float)width/chart.winWidth;
  	}


    private String getRunTimeValue(String aValue)
    {
      return chart.valueTable.getRunTimeValue(aValue);
    }


	/**
	 * Joins lines with '\n'; splitting the result again with setValue gives back the same lines
	 * unless some were empty.
	 */
	public String getValue() {
		int n = (text == null) ? 0 : text.length;
		if (n == 0)
			return null;
		else if (n == 1)
			return text[0];

		StringBuffer tmp = new StringBuffer();
		for (int i = 0; i < n -1; i++)
		    tmp.append(text[i]).append('\n');
		tmp.append(text[n-1]);
		return tmp.toString();

	}

	public String[]getValues()				{return text;}

	/**
	 * With no reference, relativePos is scaled by the window size; with a reference at x 0.5 and
	 * relativePos.x 0.1 in a 400-wide window, x is 240.
	 */
	Point_2D getXY() {
		int x, y;
		if (this.refObj == null) {
			x = (int)(chart.winWidth * relativePos.x);
			y = (int)(chart.winHeight * relativePos.y);
		} else {
			Position refPos = refObj.getReferencePosition();
			x = (int)(chart.winWidth * (refPos.getX() + relativePos.x));
			y = (int)(chart.winHeight * (refPos.getY() + relativePos.y));
	    }

        // Clamps into the window with a 2-pixel margin: 440 in a 400-wide window becomes 398, and
        // 0 or less becomes 2.
        if (x <= 0)
          x = 2;
        else if (x >= chart.winWidth){
          x = chart.winWidth - 2;
        }

        if (y <= 0){
          y = 2;
        }
        else if (y >= chart.winHeight){
          y = chart.winHeight - 2;
        }

        return new Point_2D(x,y);
	}

	public Color getfontColor()				{return fontcolor;}

	private void initialize() {
		// With no drawing context, text is measured on a fresh 500x500 CGraphics. If the
		// annotation is hidden, height and width keep their old values; if empty, they become 0.
		initialize(new CGraphics(null, chart.component, 500, 500, null));
	}

	public void initialize(CGraphics g) {
		// Once initialized, this returns at once; a hidden annotation keeps its last measurements.
		if (!isVisible() || init)
			return;

		len = (text == null) ? 0 : text.length;
        if (len == 0) {
			textCString = new CString[0];
			symbol = null;
			height = 0;
			width = 0;
			return;
		}

		// Measures with the component's metrics; every horizontal offset in the layout is a
		// multiple or fraction of w.
		fm = g.component.getFontMetrics(font);
		w = fm.charWidth('A');
		textCString = new CString[len];

		for (int i = 0; i < len; i++) {
		    textCString[i] = new CString(this.text[i], font, null, fontcolor, 2, this.fontangle);
		}

		// The width and height passes fill maxwidth and maxheight, and for rotated text also each
		// rText, before setAnnotationSize combines them.
		setMaxWidth(g);
		setMaxHeight(g);
		setDelta(g);
		setAnnotationSize();

		init = true;
	}

	void invalidate() {
		init = false;
	}


	public boolean isBackgroundVisible()		{return area.drawArea;}

	public boolean isBorderVisible()			{return framearea.drawBorder;}

	public boolean isVisible() {
	    // A null text array hides the annotation; a referenced one also needs
	    // chart.doDrawAnnotation and a visible reference.
	    boolean v = visible && text != null;
		if (this.refObj == null)
			return v;
		return (chart.doDrawAnnotation && v && refObj.isVisible());
	}

	/**
	 * Returns null for versions up to 70 or for any type tag other than 0, which is the tag write
	 * emits.
	 */
	static IAnnotation read(DataInput s, int version, Chart chart, IReferenceObj parent) throws IOException {
		if (version > 70) {
			int i32 = s.readInt();
			if (i32 == 0)
				return CAnnotation.readCAnnotation(s, version, chart, parent);
		}

		return null;
	}

	static CAnnotation readCAnnotation(DataInput s, int version, Chart chart, IReferenceObj parent) throws IOException {
		CAnnotation annot;
		boolean isRef = true;

		// Before version 72 no flag was stored, so the annotation is always attached to the
		// parent.
		if (version > 71)
			isRef = s.readBoolean();

		String text[] = null;

		int n = s.readInt();
		if (n > 0) {
			text = new String[n];
			for (int i = 0; i < n ; i++) {
				text[i] = IOUtil.readString(s, true);
			}
		}

		// A count of zero or less leaves text null, which makes the result invisible.
		annot = new CAnnotation(chart, (isRef? parent : null), text);

		annot.setVisible(s.readBoolean());
		annot.setRelativePosition(new Point_2D(s.readFloat(), s.readFloat()));
		annot.setFont(IOUtil.readFont(s, true));
		annot.setAngle(s.readInt());
		annot.setColor(IOUtil.readColor(s));

		annot.area  		= IOUtil2.readArea(s, version, chart);

		// Appearance and depth are stored only from version 77, matching the order in write.
		if (version > 76) {
			annot.area.appearance = s.readInt();
			annot.area.depth	  = s.readInt();
		}

		annot.framearea  	= IOUtil2.readArea(s, version, chart);

		return annot;
	}

  	/**
  	 * Checks the chart's annotation set first, then data-line annotations; returns null when
  	 * neither is hit.
  	 */
  	public static CAnnotation select(CGraphics g, int x, int y) {
  		CAnnotation annot;
  		Chart chart = g.chart;
  		if ((annot = chart.annotationSet.select(g, x, y) ) != null )
  		    return annot;
  		if ((annot = chart.dataLineSet.selectAnnotation(g, x, y)) != null)
  		    return annot;
  		return annot;
  	}

	Area selectBackground(CGraphics g, int x, int y) {
		return (area.select(g,x,y))? area : null;
	}

	Area selectBorder(CGraphics g, int x, int y) {
		return (framearea.borderSelect(g,x,y))? framearea:null;
	}

	Object selectPart(CGraphics g, int x, int y) {
		if (!isVisible())
			return null;

		// Text wins over background and background over border; the matched part's label is
		// written to chart.targetName.
		selectedObj = null;

			if ((selectedObj = selectText(g, x, y)) != null) {
				chart.targetName =  "annotation text";
				return selectedObj;
			}
			if ((selectedObj = selectBackground(g, x, y)) != null) {
				chart.targetName =  "annotation background";
				return selectedObj;
			}
			if ((selectedObj = selectBorder(g, x, y)) != null) {
				chart.targetName =  "annotation border";
				return selectedObj;
			}
		return null;
	}

    CString selectText(CGraphics g, int x, int y) {
		return CString.selectStrings(g, x, y, this.textCString);
	}

	void setAbsPosition() {
  		if (!isVisible())
  			return;

  		pos = getXY();
		int x = (int) pos.x;
		int y = (int) pos.y;

	    // True for angles such as 90 and 270: the lines are laid out side by side, maxwidth apart,
	    // and the box is centered horizontally on x with its top at y.
	    if (( (fontangle + 90) % 180) == 0) {
			xpos 	= x - width/2;
			ypos 	= y;

			startx	= xpos + (int)(w/4.);
			starty	= y + height/2;
			t		= maxwidth;
			for (int i = 0; i < len; i++) {
				textCString[i].setpos(new Point3D(startx, (int)starty));
				startx = (int)(startx + t);
			}
		} else {
			xpos 	= x;
			ypos 	= y - height/2;

			// Here width is maxwidth + 2*w, so startx reduces to xpos + w, e.g. xpos + 6 when w is
			// 6. The box's left edge sits at x and it is centered vertically on y.
			startx 	= xpos + (int)( (width - (2 * w + maxwidth))/2. + w);
			starty 	= y + height/2 - maxheight/2;
			t		= maxheight;

			// With symbols, each marker sits at startx + w/2 and its text is shifted 2*w right,
			// into the room setMaxWidth reserved.
			if (shape != null) {
				this.symbol	 = new Point3D[len];
				for (int i = 0; i < len; i++) {
					if (shape[i] != -1)
						symbol[i] = new Point3D(startx + w/2, (int)starty, color[i], shape[i]);
					else
						symbol[i] = null;
					textCString[i].setpos(new Point3D(startx + 2*w, (int)starty));
					// Each further line's y is maxheight smaller than the one before.
					starty -= t;
				}
			} else {
				for (int i = 0; i < len; i++) {
					textCString[i].setpos(new Point3D(startx, (int)starty));
					starty -= t;
				}
			}
		}
	}

  	public void setAngle(int angle) {
  		this.fontangle = angle;
  		init = false;
  	}
   /*******************************************************/
	/*  Format                                             */
	/*******************************************************/
	void setAnnotationSize() {
	    if ( ( (fontangle + 90) % 180) == 0) {
			height	= maxheight + 2 * w;
			width	= len * maxwidth;
		} else {
			height	= (int)(len * maxheight + 0.25*maxheight);
			width	= maxwidth + 2*w;
		}
	}

	public void	setAppearance(int type)	{area.appearance = type;}

	public void setBackground(Area area) {
	    this.area = area;
	}

	public void setBackgroundColor(Color areaColor) {area.areaColor = areaColor;}

	public void setBackgroundVisible(boolean visible) {area.drawArea = visible;}

	public void	setBorder(Area area) {this.framearea = area;}

	public void setBorderColor(Color color) {framearea.areaColor	= color;}

	public void setBorderThickness(int border) {framearea.depth = border;}

	public void setBorderVisible(boolean visible) {framearea.drawBorder = visible;}

	void setChart(Chart chart) {
		// A reference that was the old chart itself moves to the new chart.
		if (this.refObj == this.chart)
			this.refObj = chart;
		this.chart = chart;
		this.init = false;
	}

	public void	setColor(Color color) {setfontColor(color);}

	void setDelta(CGraphics g) {
		// Zero for 0 and 180 degrees; otherwise it is measured on a rotated "H" image.
		if (fontangle  % 180 != 0) {
	    	RotateText ro = new RotateText("H", g.component, this.fontangle);
    				ro.setFont(this.font);
    				ro.prepareImage(g.g);
    		delta = (int) (( (double)ro.getHeight() - g.getFontMetrics(this.font).charWidth('A')) / 2.);
		} else {
			delta = 0;
		}
	}

	public void setDepth(int depth)	{area.depth		= depth;}

	/**
	 * This overload also resets the angle to 0.
	 */
	public void setFont(Font font) {setFont(font, 0);}

	public void	setFont(Font font, int angle) {
		this.font = font;
		this.fontangle = angle;
		this.init = false;
	}

	void setMaxHeight(CGraphics g) {
		maxheight = 0;
		int h;

		// Rotated lines get a fresh RotateText built from the runtime value, and rText keeps that
		// image. Unrotated text uses a single font line height whatever the content.
		if (fontangle % 180 != 0) {
		    for (int i = 0; i < len; i++) {

		        String stringToDraw = getRunTimeValue(textCString[i].str);
		   	    textCString[i].rText = new RotateText(stringToDraw, g.component, this.fontangle);
				RotateText ro = textCString[i].rText;
			    ro.setFont(this.font);
			    ro.setColor(this.fontcolor);
				ro.prepareImage(g.g);
		   	    h = ro.getHeight();
  		   	    if (h > maxheight)
  		   		    maxheight = h;
  		   	}
		} else {
			maxheight = fm.getHeight();
		}
	}

	void setMaxWidth(CGraphics g) {
		maxwidth = 0;
		int w;

        if (fontangle % 180 != 0) {
		    for (int i = 0; i < len; i++) {
                // Widths are taken from chart.valueTable runtime values, so the measured text may
                // differ from the stored text.
                String stringToDraw = getRunTimeValue(textCString[i].str);
		   	    textCString[i].rText = new RotateText(stringToDraw, g.component, this.fontangle);
				RotateText ro = textCString[i].rText;
				ro.setFont(this.font);
				ro.setColor(this.fontcolor);
				ro.prepareImage(g.g);
		   	    w = ro.getWidth();
  		   	    if (w > maxwidth)
  		   		    maxwidth = w;
  		    }
		} else {
			for (int i = 0; i < len; i++) {
			    w = fm.stringWidth(getRunTimeValue(text[i]));
  		   	    if (w > maxwidth)
  		   		    maxwidth = w;
  		   	}
		}
        // leave room for the legend symbols drawn before each line
        if (shape != null) {
			if (( (fontangle + 90) % 180) != 0) {
		   		maxwidth += (2*this.w);
			}
		}
	}

	/**
	 * Does the inverse of getPosition: with a reference at 0.5 and a target of 0.7, the stored
	 * offset is 0.2.
	 */
	public void setPosition(Position pos)
	{
	    if (refObj == null)
	    {
	        setRelativePosition(new Point_2D(pos.getX(),pos.getY()));
	    }
	    else
	    {
	        Position refPos = refObj.getReferencePosition();
	        setRelativePosition(new Point_2D(pos.getX()-refPos.getX(), pos.getY()-refPos.getY()));
	    }
	}

	public void setReferenceObject(IReferenceObj ref) { this.refObj = ref;}

	public void setRelativeHeight(float relativeHeight)
	{
		// Relative size cannot be set; it always derives from the text measurements.
		throw new NoSuchMethodError();
	}

	public void	setRelativePosition(Point_2D pos) {
		this.relativePos = pos;
		// Before the first initialize, only the flag is cleared; afterwards the lines are
		// repositioned at once.
		if (textCString == null)
			this.init = false;
		else
			setAbsPosition();
	}

	public void setRelativeWidth(float relativeWidth) {throw new NoSuchMethodError();}

	/**********************************************/
	/* value : Each line is separated with '\n'. */
	/**********************************************/
	public void	setValue(String value) {
	    // Null gives one empty line, so the annotation stays visible with empty text.
	    if (value == null)
	    {
	        text = new String[1];
	        text[0] = "";
	        init = false;
	        return;
	    }
		// StringTokenizer skips empty tokens, so "a\n\nb" gives two lines and "" gives a
		// zero-length array, which initialize sizes to 0.
		StringTokenizer tk = new StringTokenizer(value, "\n");
		StringBuffer str = new StringBuffer();
		Vector v = new Vector();
		while (tk.hasMoreTokens()) {
			v.addElement(tk.nextToken());
		}
		int c = v.size();
		text = new String[c];
		for (int i = 0; i < c; i++)
			text[i] = (String)v.elementAt(i);

		init = false;
	}

  	/**
  	 * Keeps the caller's array itself, so later changes to it show up here.
  	 */
  	public void	setValues(String[] aText)	{this.text = aText; this.init = false;}

	public void setVisible(boolean visible) {this.visible = visible;}

	public void setfontColor(Color color) {
		this.fontcolor = color;
		// Existing strings are recolored in place without clearing init, so no remeasurement
		// happens.
		if (this.textCString != null)
			for (int i = 0, n = this.textCString.length; i < n; i++)
				textCString[i].setColor(color);
	}

  	public String toString() {
  		StringBuffer s = new StringBuffer();

  		int n = (text == null) ? 0: text.length;
  		s.append("<< CAnnotation >>\n");
  		for (int i = 0; i < n; i ++)
  			s.append("line ").append(i).append(": ").append(text[i]).append("\n");
  		s.append("visible\t= ").append(this.visible).append("\n");
  		s.append("font\t\t= ").append(this.font).append("\n");
  		s.append("fontColor\t= ").append(this.fontcolor).append("\n");
  		s.append("background\t= ").
  			append(area).
  			append("border\t\t= ").
  			append(framearea);

  		return s.toString();
    }

	void write(DataOutput s) throws IOException {
		// 0 => CAnnotation
		s.writeInt(0);

		// The order here is what readCAnnotation expects from version 77 on: tag, reference flag,
		// line count and lines, visibility, position, font, angle, color, then the two areas.
		s.writeBoolean (refObj != null);
		int n = (text == null) ? 0 : text.length;
		s.writeInt(n);
		for (int i = 0; i < n; i++)
			IOUtil.writeString(s, text[i]);

		s.writeBoolean(visible);
		s.writeFloat(relativePos.x);
		s.writeFloat(relativePos.y);
		IOUtil.writeFont(s, font);
		s.writeInt(fontangle);
		IOUtil.writeColor(s, fontcolor);

		IOUtil2.writeArea(s, area);
		// 77
		s.writeInt(area.appearance);
		s.writeInt(area.depth);

		IOUtil2.writeArea(s, framearea);
	}
}
