/*
 * Holds one chart text label (string, font, color, anchor point, compass placement and
 * orientation) and draws it through CGraphics as horizontal, vertical one-character-per-line, or
 * rotated image text. Before drawing, the stored string is passed through the chart's value table
 * to resolve run-time values. Each draw records the label's bounding box in minx/maxx/miny/maxy,
 * which the select methods later test against a click point. Setters raise the initFont and
 * invalid flags so that the next draw recomputes font metrics or rebuilds the rotated image, and
 * the static helpers apply draw, select, color or font to a whole Vector or array.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

import sellerio.awt.RotateText;

/**
 *  ChartTEXT 자료형
 */
public class CString
{
	/**
	 * Font used for metrics and drawing; setFont raises initFont so the cached width, ascent and
	 * descent are measured again.
	 */
	public Font font;
	public Color color = Color.black;
	public String str;
	transient String runTimeValue; // str with run time constants resolved
	public int width, height, ascent, descent;
	public Point3D pos;
	/**
	 * When true, the next horizontal or vertical draw remeasures width, height, ascent and
	 * descent; the measuring code clears it.
	 */
	public boolean initFont = true;
	public boolean bshow = true;
	/**
	 * When true, drawRotateFont rebuilds rText from the current text, font, color and angle.
	 */
	public boolean invalid = true;
	/**
	 * placement is one of C, N, E, S, W, NE, SE, SW, NW; direction is HORZ, VERT or ROTATE, and
	 * draw treats any value other than HORZ and VERT as rotated.
	 */
	public int placement = C, direction = 0;
	public RotateText rText;
	public double angle = 0;
	/**
	 * Bounding box from the last draw, in the same bottom-up y space as pos; it is stale until
	 * draw has run once.
	 */
	public int minx, maxx, miny, maxy;
	
	public final static Font defaultfont =
		new Font("TimesRoman", Font.PLAIN,  10);
	
	public final static int HORZ   = 0;
	public final static int VERT   = 1;
	public final static int ROTATE = 2;

	public final static int C  = 0;
	public final static int N  = 1;
	public final static int E  = 2;
	public final static int S  = 3;
	public final static int W  = 4;
	
	public final static int NE = 5;
	public final static int SE = 6;
	public final static int SW = 7;
	public final static int NW = 8;

	public boolean automatic = true;

	/** 기본 문자열 */
	public CString()
	{
		this("", defaultfont, new Point3D(), Color.black, HORZ);
	}
	
	public CString(String str)
	{
		this(str, defaultfont, new Point3D(), Color.black, HORZ);
	}
	
	public CString(String str, int placement)
	{
		this(str, defaultfont, new Point3D(), Color.black, placement);
	}
	
	public CString(String str, Font font)
	{
		this(str, font, new Point3D(), Color.black, HORZ);
	}
	
	public CString(String str, Font font, int placement)
	{
		this(str, font, new Point3D(), Color.black, placement);
	}
	
	public CString(String str, Font font, Point3D pos, int placement)
	{
		this(str, font, pos, Color.black, placement);
	}
	
	public CString(String str, Font font, Point3D pos, Color color, int placement)
	{
		// The constructor trims the text, but setString and setText store their argument
		// untrimmed.
		this.str	 = str.trim();
		this.font	 = font;
		this.pos	 = pos;
		this.color	 = color;
		this.placement = placement;
	}
	
	public CString(String str, Font font, Point3D pos, Color color, int placement, double angle)
	{
		this(str, font, pos, color, placement);
		setAngle(angle);
	}

	public CString(String str, Point3D pos)
	{
		this(str, defaultfont, pos, Color.black, HORZ);
	}
	
	public CString copy()
	{
		CString cs = new CString(new String(str), font, pos.copy(), color, placement);
		cs.initFont		= true;
		cs.bshow		= true;
		cs.invalid		= true;
		cs.placement	= placement;
		cs.direction	= direction;
		cs.angle		= angle;
		cs.automatic	= automatic;
		return cs;
	}
	
	public void draw(CGraphics cr)
	{
		// A hidden label, or one that is blank after trimming, draws nothing and leaves the
		// previous bounds unchanged.
		if(!bshow || str.trim().equals(""))
			return;
		// Font and color are set before dispatch because the horizontal and vertical paths draw
		// with the graphics' current settings.
		cr.setFont(font);
		cr.setColor(color);
		if(direction == HORZ)
			drawHorizontalFont(cr);
		else if(direction == VERT)
			drawVerticalFont(cr);
		else
			drawRotateFont(cr);
		cr.setX(minx);
		cr.setX(maxx);
		cr.setY(miny);
		cr.setY(maxy);
	}
	
	public static final void drawCStrings(CGraphics cr, Vector datas)
	{
		if (datas == null)
			return;
		
		for(int i = 0; i < datas.size(); i++)
			((CString) datas.elementAt(i)).draw(cr);
	}

	public static final void drawCStrings(CGraphics cr, CString[] datas)
	{
		if (datas == null)
			return;
		
		for(int i = 0; i < datas.length; i++)
			datas[i].draw(cr);
	}

	public void drawHorizontalFont(CGraphics cr)
	{
		if (initFont)
		{
			// TEXT size Get
			initFont = false;
			getFontWidthHeight(cr);
		}

		int x;
		int y;
		// The anchor is a baseline origin, so y is shifted by ascent and descent, e.g. C with
		// width 40, ascent 10, descent 2 at pos (100, 50) gives x = 80, y = 50 - 4 = 46.
		switch(placement){
		case N:
			x = pos.x - width/2;
			y = pos.y + (ascent+descent)/2;
			break;
		case E:
			x = pos.x;
			y = pos.y - (ascent-descent)/2;
			break;
		case S:
			x = pos.x - width/2;
			y = pos.y - (ascent+descent);
			break;
		case W:
			x = pos.x - width;
			y = pos.y - (ascent-descent)/2;
			break;
		case NE:
			x = pos.x;
			y = pos.y + (ascent+descent)/2;
			break;
		case SE:
			x = pos.x;
			y = pos.y - (ascent+descent)/2;
			break;
		case SW:
			x = pos.x - width;
			y = pos.y - (ascent+descent)/2;
			break;
		case NW:
			x = pos.x - width;
			y = pos.y + (ascent+descent)/2;
			break;
		default: //C
			x = pos.x - width/2;
			y = pos.y - (ascent-descent)/2;
			break;
		}

		/* draw with run time constants resolved */
		runTimeValue = getRunTimeValue(cr, str);
		cr.drawString(runTimeValue, x, y);
		minx = x;
		miny = y - descent;
		maxx = minx + width;
		maxy = miny + height;
	}

	public void drawRotateFont(CGraphics cr)
	{
		String tempRunTimeValue = getRunTimeValue(cr, str);
		// Comparing the freshly resolved text with the cached one lets a change in the value table
		// force a new image even when no setter was called.
		if (runTimeValue == null || !tempRunTimeValue.equals(runTimeValue))
		{
			// Image 재생성 필요
			invalid = true;
			runTimeValue = tempRunTimeValue;
		}

		if(rText == null ||
			rText.getImage() == null
			|| invalid)
		{	
			// Width and height come from the rotated image, not from FontMetrics, so they cover
			// the rotated extent.
			rText = new RotateText(runTimeValue, cr.component, angle);
			rText.setFont(font);
			rText.setColor(color);
			rText.prepareImage(cr.g);

			//TEXT size Get
			width  = rText.getWidth();
			height = rText.getHeight();
			invalid = false;
		}
		setRotateFontPos(cr);
		rText.draw(cr.g);
	}

	public void drawVerticalFont(CGraphics cr)
	{
		runTimeValue = getRunTimeValue(cr, str);
		if (initFont)
		{
			// Width is the widest single character, because the characters are stacked and not
			// placed side by side.
			FontMetrics fm = cr.getFontMetrics(font);
			width = 0;
			int widthTemp = 0;
			for (int i = 0; i<runTimeValue.length(); i++)
			{
				widthTemp = fm.charWidth(runTimeValue.charAt(i));
				if (widthTemp > width)
					width = widthTemp;
			}
			ascent		= fm.getMaxAscent();
			descent		= fm.getMaxDescent();
			// Height is one line pitch per character, e.g. 3 characters with ascent 10 and descent
			// 2 give 36.
			height		= (ascent+descent)*runTimeValue.length();
			initFont = false;
		}
		
		int x;
		int y;
		// pos_y is the line pitch and pos_h the distance from the first to the last baseline, e.g.
		// 3 characters give pos_y 12 and pos_h 24; N puts the first baseline at pos.y + 6 + 24.
		int pos_y = ascent+descent;
		int pos_h = (runTimeValue.length()-1)*pos_y;
		switch(placement){
		case N:
			x = pos.x - width/2;
			y = pos.y + (ascent+descent)/2 + pos_h;
			break;
		case E:
			x = pos.x;
			y = pos.y + (pos_h - ascent + descent)/2;
			break;
		case S:
			x = pos.x - width/2;
			y = pos.y - (ascent+descent)/2;
			break;
		case W:
			x = pos.x - width;
			y = pos.y + (pos_h - ascent + descent)/2;
			break;
		case NE:
			x = pos.x;
			y = pos.y + (ascent+descent)/2 + pos_h;
			break;
		case SE:
			x = pos.x;
			y = pos.y - (ascent+descent)/2;
			break;
		case SW:
			x = pos.x - width;
			y = pos.y - (ascent+descent)/2;
			break;
		case NW:
			x = pos.x - width;
			y = pos.y + (ascent+descent)/2 + pos_h;
			break;
		default: //C
			x = pos.x - width/2;
			y = pos.y + (pos_h - ascent + descent)/2;
			break;
		}

		// one character per line, top to bottom
		char[] tempChar = runTimeValue.toCharArray();
		for(int i = 0; i < runTimeValue.length(); i++)
		{
			cr.drawChars(tempChar, i, 1, x, y);
			// y decreases by one pitch per character, so in this bottom-up space the first
			// character is on top.
			y -= pos_y;
		}

		// After the loop y lies one pitch below the last baseline, so the bounds add ascent and
		// pos_h + pos_y to recover the box.
		minx = x;
		miny = y + ascent;
		maxx = x + width;
		maxy = y + pos_h + pos_y + ascent;
	}

	/* double(angle) -> int Return */
	public final int getAngle()
	{
		return (int) angle;
	}

	public final Color getColor()
	{
		return color;
	}

	public final Font getFont()
	{
		return font;
	}

	public int getFontWidthHeight(CGraphics cr)
	{
		FontMetrics fm = cr.getFontMetrics(font);
		runTimeValue = getRunTimeValue(cr, str);
		width		= fm.stringWidth(runTimeValue);
		ascent		= fm.getMaxAscent();
		descent		= fm.getMaxDescent();
		height		= ascent + descent;
		return height;
	}

	public final int getPlacement()
	{
		return placement;
	}
	
	/* resolves run time values through the chart's value table */
	private String getRunTimeValue(CGraphics cr, String str)
	{
		if (cr.chart == null)
			return str;

		return cr.chart.valueTable.getRunTimeValue(str);
	}
	
	public final String getString()
	{
		return str;
	}

	public String getValue()
	{
		return getString();
	}

	public boolean select(int x, int y)
	{
		return sellerio.chart.Area.inside(maxx, maxy, minx, miny, x, y);
	}

	public boolean select(CGraphics cr, int x, int y)
	{
		// cr.height - y flips a top-down y into the bottom-up space the bounds are stored in.
		return sellerio.chart.Area.inside(maxx, maxy, minx, miny, x, cr.height - y);
	}

	public static final CString selectStrings(CGraphics cr, int x, int y, Vector datas)
	{
		if (datas == null)
			return null;
		
		// Labels are tested in order and the first one whose box contains the point wins, so where
		// boxes overlap the earlier element is returned.
		for(int i = 0; i < datas.size(); i++)
		{
			if (((CString) datas.elementAt(i)).select(cr, x, y))
				return (CString) datas.elementAt(i);
		}
		return null;
	}

	public static final CString selectStrings(CGraphics cr, int x, int y, CString[] datas)
	{
		if (datas == null)
			return null;
		
		for(int i = 0; i < datas.length; i++)
		{
			if (datas[i].select(cr, x, y))
				return datas[i];
		}
		return null;
	}

	public final void setAngle(double angle)
	{
		setAngle((int) angle);
	}

	public final void setAngle(int angle)
	{
		// The angle is reduced modulo 360 before comparing, so 450 becomes 90; Java's remainder
		// keeps the sign, so -90 stays -90 and still selects ROTATE.
		angle = angle % 360;
		if (this.angle == angle)
			return;
		this.angle = angle;

		if (angle == 0)
			this.direction = HORZ;
		else
			this.direction = ROTATE;

		invalid = true;
	}

	public final void setAutomatic(boolean automatic)
	{
		this.automatic = automatic;
	}

	public final void setColor(Color color)
	{
		if (this.color.equals(color))
			return;
		this.color = color;
		invalid = true;
	}

	public final void setDirection(int direction)
	{
		if (this.direction == direction)
			return;
		this.direction = direction;

		// Choosing ROTATE always sets a 90-degree angle, and HORZ or VERT reset the angle to 0.
		if (this.direction == ROTATE)
			this.angle = 90;
		else
			this.angle = 0;

		invalid = true;
	}

	public final void setFont(Font font)
	{
		this.font = font;
		invalid = true;
		initFont = true;
	}

	public final void setFont(Font font, double angle)
	{
		// Unlike setAngle, this path does not reduce the angle modulo 360, and any actual change
		// turns automatic off.
		if (this.font.equals(font) && this.angle == angle)
			return;

		this.angle = angle;
		this.font = font;

		if (this.angle == 0)
			this.direction = HORZ;
		else
			this.direction = ROTATE;		

		invalid = true;
		initFont = true;
		automatic = false;
	}

	public final void setFont(Font font, int angle)
	{
		setFont(font, (double) angle);
	}

	public final void setFont(Font font, int angle, boolean automatic)
	{
		setFont(font, (double) angle);
		setAutomatic(automatic);
	}

	public final void setPlacement(int placement)
	{
		if (placement == this.placement)
			return;
		invalid	  = true;
		this.placement = placement;
	}

	/**
	 * Places the rotated image so its box sits on the compass side of pos given by placement, then
	 * stores the box and hands rText a y flipped by cr.height.
	 */
	void setRotateFontPos(CGraphics cr)
	{
		if (rText == null)
			return;

		int x;
		int y;
		switch(placement)
		{
		case N:
			x = pos.x - rText.getWidth()/2;
			y = pos.y + rText.getHeight();
			break;
		case E:
			x = pos.x;
			y = pos.y + rText.getHeight()/2;
			break;
		case S:
			x = pos.x - rText.getWidth()/2;
			y = pos.y;
			break;
		case W:
			x = pos.x - rText.getWidth();
			y = pos.y + rText.getHeight()/2;
			break;
		case NE:
			x = pos.x;
			y = pos.y + rText.getHeight();
			break;
		case SE:
			x = pos.x;
			y = pos.y;
			break;
		case SW:
			x = pos.x - rText.getWidth();
			y = pos.y;
			break;
		case NW:
			x = pos.x - rText.getWidth();
			y = pos.y+rText.getHeight();
			break;
		default: //C
			x = pos.x - rText.getWidth()/2;
			y = pos.y + rText.getHeight()/2;
			break;
		}

		minx = x;
		// The box is taken to extend downward from y by the image height, e.g. S puts the top edge
		// at pos.y.
		miny = y-height;
		maxx = x + width;
		maxy = y;
		rText.setPos(x, cr.height - y);
	}

	public final void setString(String str)
	{
		// An unchanged string keeps the cached metrics; str must not be null, since str.equals("")
		// would then throw.
		if (this.str.equals(str))
			return;
		this.str = str;
		initFont = true;
		invalid = true;
		bshow	= true;
		// An empty string hides the label, and any non-empty string shows it again.
		if (str.equals(""))
			bshow = false;
	}
	
	public static final void setStringsColor(Vector datas, Color color)
	{
		if (datas == null)
			return;
		
		for(int i = 0; i < datas.size(); i++)
		{
			((CString) datas.elementAt(i)).setColor(color);
		}
		return;
	}
	
	public static final void setStringsColor(CString[] datas, Color color)
	{
		if (datas == null)
			return;

		for(int i = 0; i < datas.length; i++)
			datas[i].setColor(color);
	}

	public static final void setStringsFont(Vector datas, Font font, int angle)
	{
		if (datas == null)
			return;

		for(int i = 0; i < datas.size(); i++)
		{
			((CString) datas.elementAt(i)).setFont(font, angle);
		}
		return;
	}
	
	public static final void setStringsFont(CString[] datas, Font font, int angle)
	{
		if (datas == null)
			return;

		for(int i = 0; i < datas.length; i++)
			datas[i].setFont(font, angle);
	}
	
	public static final void setStringsFont(CString[] datas, Font font, int angle, boolean automatic)
	{
		if (datas == null)
			return;

		for(int i = 0; i < datas.length; i++)
		{
			datas[i].setFont(font, angle, automatic);
		}
	}

	public final void setText(String str)
	{
		// Unlike setString, this always invalidates the metrics and image, even when the text is
		// unchanged.
		this.str = str;
		invalid	= true;
		initFont = true;
		bshow	= true;
		if (str.equals(""))
			bshow = false;
	}

	public void setValue(String str)
	{
		setString(str);
	}

	public final void setpos(int x, int y, String str)
	{
		setString(str);
		if (pos != null)
		{
			// The existing Point3D is changed in place, so any other holder of the same object
			// sees the new coordinates, and z is reset to 0.
			pos.x = x;
			pos.y = y;
			pos.z = 0;
		}
		else
			pos = new Point3D(x, y);

		// rText receives the raw pos, not the flipped y used by setRotateFontPos; the next rotated
		// draw sets its position again.
		if (rText != null)
			rText.setPos(pos.x, pos.y);
	}

	public void setpos(Point3D p)
	{
		// The point is stored by reference and the flags are left alone, so horizontal and
		// vertical labels move on the next draw without remeasuring.
		pos = p;
		if (rText != null)
			rText.setPos(pos.x, pos.y);
	}

	public final void setpos(Point3D p, int placement)
	{
		// invalid is raised so a rotated label rebuilds its image and picks up the new placement
		// on the next draw.
		invalid	  = true;
		pos		  = p;
		this.placement = placement;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<< CString >>\n");
		sb.append("font\t\t= " + font + "\n");
		sb.append("color\t\t= " + color + "\n");
		sb.append("str\t\t= " + str + "\n");
		sb.append("width\t\t= " + width + "\n");
		sb.append("height\t\t= " + height + "\n");
		sb.append("ascent\t\t= " + ascent + "\n");
		sb.append("descent\t\t= " + descent + "\n");
		// pos must be non-null here, since toString is called on it directly.
		sb.append("pos\t\t= " + pos.toString() + "\n");
		sb.append("initFont\t= " + initFont + "\n");
		sb.append("bshow\t\t= " + bshow + "\n");
		sb.append("invalid\t\t= " + invalid + "\n");
		sb.append("placement\t= " + placement + "\n");
		sb.append("direction\t= " + direction + "\n");
		sb.append(rText == null ? "rText\t\t= null\n" : rText.toString());
		sb.append("angle\t\t= " + angle + "\n");
		sb.append("minx\t\t= " + minx + "\n");
		sb.append("maxx\t\t= " + maxx + "\n");
		sb.append("miny\t\t= " + miny + "\n");
		sb.append("maxy\t\t= " + maxy + "\n");
		sb.append("automatic\t= " + automatic + "\n");
		return sb.toString();
	}
}
