/*
 * Wraps an AWT Graphics so chart code can draw in coordinates whose y grows upward from the
 * bottom: most methods turn y into height - y before calling Graphics, and the corner-pair methods
 * reorder two corners into a top-left point with positive width and height. Once enableImageMap
 * has run, filled shapes given a MultiDimData also append a clickable region, linked through
 * getLink, to maplist. drawLine, fillArea and fillLine also widen the minX/maxX/minY/maxY box of
 * what they draw. Several calls change the Graphics color and some leave it black, so set the
 * color right before each shape.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Vector;

import sellerio.util.HyperLink;
import sellerio.util.IChartTypeConstants;
import sellerio.util.PickData;

public class CGraphics {

	/**
	 * Panel height in pixels; every y flip computes height - y, so for height 100 a chart y of 30
	 * lands on screen row 70.
	 */
	public int height;
	public int width;
	public Graphics g;
	public Chart chart;
	public Component component;
	/**
	 * True by default; drawChars, drawString, drawLine, fillArea and fillLine skip the y flip when
	 * it is false, while the other drawing methods always flip.
	 */
	boolean reverse = true;
	public boolean imagemap = false;
	public static boolean drillDownMap = false;
	/**
	 * Only created by enableImageMap, so it stays null until that call even if imagemap is set
	 * directly.
	 */
	public Vector maplist;
	/**
	 * -1 marks "nothing recorded yet" for the first setX/setY call; maxX and maxY start at 0, so
	 * they never fall below 0.
	 */
	public int minX = -1;
	public int minY = -1;
	public int maxX;
	public int maxY;

	public CGraphics(Graphics g, Component c, int h, int w, Chart chart) {
		this.component = c;
		this.height = h;
		this.width = w;
		this.g = g;
		this.chart = chart;
	}

	final void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		// x, y is the arc's centre in chart coordinates; subtracting half the size gives the
		// top-left corner Graphics expects, using integer division here, unlike fillArc.
		g.drawArc(x - (w / 2), height - y - h / 2, w, h, startAngle, arcAngle);
	}

	final void drawBlackLine(int x1, int y1, int x2, int y2) {
		g.setColor(Color.black);
		g.drawLine(x1, height - y1, x2, height - y2);
	}

	public final void drawBlackLine(Polygon p, boolean drawLeft,
			boolean drawRight) {
		g.setColor(Color.black);
		// Edges 0-1 and 3-2 are always stroked; the side edges 0-3 and 1-2 are optional so
		// adjacent polygons can share a side without drawing it twice. The color is left black.
		g.drawLine(p.xpoints[0], height - p.ypoints[0], p.xpoints[1],
				height - p.ypoints[1]);
		g.drawLine(p.xpoints[3], height - p.ypoints[3], p.xpoints[2],
				height - p.ypoints[2]);
		if (drawLeft) {
			g.drawLine(p.xpoints[0], height - p.ypoints[0], p.xpoints[3],
					height - p.ypoints[3]);
		}
		if (drawRight) {
			g.drawLine(p.xpoints[1], height - p.ypoints[1], p.xpoints[2],
					height - p.ypoints[2]);
		}
	}

	final void drawChars(char[] buffer, int offset, int length, int x, int y) {
		if (reverse)
			g.drawChars(buffer, offset, length, x, height - y);
		else
			g.drawChars(buffer, offset, length, x, y);
	}

	public final void drawLine(int x1, int y1, int x2, int y2) {
		setX(x1);
		setX(x2);
		setY(y1);
		setY(y2);
		if (reverse) {
			y1 = height - y1;
			y2 = height - y2;
		}
		g.drawLine(x1, y1, x2, y2);
	}

	final void drawOval(int x1, int y1, int x2, int y2) {
		// Corners may come in any order: the larger y becomes the top after flipping and the
		// smaller x the left, so the width and height are always non-negative.
		if (y1 > y2) {
			if (x2 > x1) {
				g.drawOval(x1, height - y1, x2 - x1, y1 - y2);
			} else {
				g.drawOval(x2, height - y1, x1 - x2, y1 - y2);
			}
		} else if (x2 > x1) {
			g.drawOval(x1, height - y2, x2 - x1, y2 - y1);
		} else {
			g.drawOval(x2, height - y2, x1 - x2, y2 - y1);
		}
	}

	final void drawRect(int x1, int y1, int x2, int y2) {
		if (y1 > y2) {
			if (x2 > x1) {
				g.drawRect(x1, height - y1, x2 - x1, y1 - y2);
			} else {
				g.drawRect(x2, height - y1, x1 - x2, y1 - y2);
			}
		} else if (x2 > x1) {
			g.drawRect(x1, height - y2, x2 - x1, y2 - y1);
		} else {
			g.drawRect(x2, height - y2, x1 - x2, y2 - y1);
		}
	}

	final void drawString(String str, int x, int y) {
		if (reverse)
			g.drawString(str, x, height - y);
		else
			g.drawString(str, x, y);
	}

	public final void enableImageMap() {
		imagemap = true;
		maplist = new Vector();
	}

	/**
	 * Works in screen coordinates (no flip) and draws a bevel bsize pixels wide outside the filled
	 * rectangle as four trapezoids; a sunken bevel is brighter on top and left and darker on
	 * bottom and right, a raised one the reverse.
	 */
	final void fill3DEffectRect(int x, int y, int w, int h, boolean sunken,
			int bsize) {
		int bsize2 = bsize + bsize;
		g.fillRect(x, y, w, h);
		Color color = g.getColor();
		Color bColor = sunken ? color.brighter() : color.darker();
		// top edge of base rectangle
		g.setColor(bColor);
		int xpoints[] = new int[4];
		int ypoints[] = new int[4];
		xpoints[0] = x - bsize;
		ypoints[0] = y - bsize;
		xpoints[1] = x + w + bsize;
		ypoints[1] = y - bsize;
		xpoints[2] = x + w;
		ypoints[2] = y;
		xpoints[3] = x;
		ypoints[3] = y;
		g.fillPolygon(xpoints, ypoints, 4);
		// left edge of base rectangle
		xpoints[1] = x;
		ypoints[1] = y;
		xpoints[2] = x;
		ypoints[2] = y + h;
		xpoints[3] = x - bsize;
		ypoints[3] = y + h + bsize;
		g.fillPolygon(xpoints, ypoints, 4);
		// bottom edge of base rectangle
		g.setColor(sunken ? color.darker() : color.brighter());
		xpoints[0] = x + w;
		ypoints[0] = y + h;
		xpoints[1] = x + w + bsize;
		ypoints[1] = y + h + bsize;
		// Reuses the outer bottom-left corner left in slot 3 by the left-edge polygon, so these
		// four blocks must stay in this order.
		xpoints[2] = xpoints[3];
		ypoints[2] = ypoints[3];
		xpoints[3] = x;
		ypoints[3] = y + h;
		g.fillPolygon(xpoints, ypoints, 4);
		// right edge of base rectangle
		xpoints[3] = xpoints[1];
		ypoints[3] = ypoints[1];
		xpoints[1] = x + w;
		ypoints[1] = y;
		xpoints[2] = x + w + bsize;
		ypoints[2] = y - bsize;
		g.fillPolygon(xpoints, ypoints, 4);
		g.setColor(color);
	}

	final void fillArc(int x, int y, int w, int h, int startAngle,
			int arcAngle, MultiDimData dimdata, boolean fillin) {
		fillArc(x, y, w, h, startAngle, arcAngle, dimdata, fillin, true);
	}

	final void fillArc(int x, int y, int w, int h, int startAngle,
			int arcAngle, MultiDimData dimdata, boolean fillin, boolean showRadius) {
		if (dimdata != null && imagemap) {
			// draw image map node...put arc href information.
			HyperLink link = getLink(dimdata);
			if (link != null) {
				// The image map stores the arc by its centre with y flipped, not by the top-left
				// corner passed to Graphics below.
				maplist.addElement(new ImageMapNode(new Arc(x, height - y, w, h,
						startAngle, arcAngle), link.link, link.target,
						link.hint));
			}
		}

		int x1 = Math.round(x - ((float) w) / 2);
		int y1 = Math.round(height - y - ((float) h) / 2);
		g.fillArc(x1, y1, w, h, startAngle, arcAngle);
		if (fillin) {
			// Outlining leaves the Graphics color black afterwards.
			g.setColor(Color.black);
			g.drawArc(x1, y1, w, h, startAngle, arcAngle);
			double d = (arcAngle + startAngle) * Math.PI / 180.0;
			if (!showRadius)
				return;
			// Adding the sine moves upward in chart space, matching AWT's counter-clockwise
			// angles. Example: centre (100,100), w 60, h 40, start 0, arc 90 gives an end radius
			// to (100,120) and a start radius to (130,100).
			int x2 = (int) Math.round(x + (w * Math.cos(d)) / 2);
			int y2 = (int) Math.round(y + (h * Math.sin(d)) / 2);
			drawBlackLine(x, y, x2, y2);
			d = startAngle * Math.PI / 180.0;
			x2 = (int) Math.round(x + (w * Math.cos(d)) / 2);
			y2 = y + (int) Math.round((h * Math.sin(d)) / 2);
			drawBlackLine(x, y, x2, y2);
		}
	}

	public final void fillArea(int x1, int y1, int x2, int y2, int thickness) {
		fillArea(x1, y1, x2, y2, thickness, 1);
	}

	public final void fillArea(int x1, int y1, int x2, int y2, int thickness,
			int fillpattern) {
		fillArea(x1, y1, x2, y2, thickness, fillpattern, null);
	}

	public final void fillArea(int x1, int y1, int x2, int y2, int thickness,
			int fillpattern, MultiDimData dimdata) {
		setX(x1);
		setX(x2);
		setY(y1);
		setY(y2);

		// Example with height 100: corners (10,50) and (40,20) take the first branch and become
		// fillRect(10, 50, 30, 30).
		if (reverse) {
			if (y1 > y2) {
				if (x2 > x1) {
					fillRect(x1, height - y1, x2 - x1, y1 - y2, thickness,
							fillpattern, dimdata);
				} else {
					fillRect(x2, height - y1, x1 - x2, y1 - y2, thickness,
							fillpattern, dimdata);
				}
			} else if (x2 > x1) {
				fillRect(x1, height - y2, x2 - x1, y2 - y1, thickness,
						fillpattern, dimdata);
			} else {
				fillRect(x2, height - y2, x1 - x2, y2 - y1, thickness,
						fillpattern, dimdata);
			}
		} else {
			if (y1 > y2) {
				if (x2 > x1) {
					fillRect(x1, y2, x2 - x1, y1 - y2, thickness, fillpattern,
							dimdata);
				} else {
					fillRect(x2, y2, x1 - x2, y1 - y2, thickness, fillpattern,
							dimdata);
				}
			} else if (x2 > x1) {
				fillRect(x1, y1, x2 - x1, y2 - y1, thickness, fillpattern,
						dimdata);
			} else {
				fillRect(x2, y1, x1 - x2, y2 - y1, thickness, fillpattern,
						dimdata);
			}
		}
	}

	public final void fillLine(int x1, int y1, int x2, int y2, int type) {
		fillLine(x1, y1, x2, y2, type, null, 0);
	}

	public final void fillLine(int x1, int y1, int x2, int y2, int type,
			int width) {
		fillLine(x1, y1, x2, y2, type, null, width);
	}

	public final void fillLine(int x1, int y1, int x2, int y2, int type,
			MultiDimData data) {
		fillLine(x1, y1, x2, y2, type, data, 0);
	}

	public final void fillLine(int x1, int y1, int x2, int y2, int type,
			MultiDimData data, int thWidth) {
		setX(x1);
		setX(x2);
		setY(y1);
		setY(y2);
		if (reverse) {
			y1 = height - y1;
			y2 = height - y2;
		}

		// The y values are already flipped here; the current color and the optional data are
		// handed to Line.drawLine along with this wrapper, and a thWidth of 0 is what the shorter
		// overloads pass.
		Line.drawLine(this, x1, y1, x2, y2, type, g.getColor(), data, thWidth);

	}

	final void fillOval(int x1, int y1, int x2, int y2) {
		fillOval(x1, y1, x2, y2, null);
	}

	final void fillOval(int x1, int y1, int x2, int y2, MultiDimData dimdata) {
		int x, y;
		int w, h;
		if (y1 > y2) {
			y = height - y1;
			h = y1 - y2;
			if (x2 > x1) {
				x = x1;
				w = x2 - x1;
			} else {
				x = x2;
				w = x1 - x2;
			}
		} else {
			y = height - y2;
			h = y2 - y1;
			if (x2 > x1) {
				x = x1;
				w = x2 - x1;
			} else {
				x = x2;
				w = x1 - x2;
			}

		}
		Color color = g.getColor();
		if (dimdata != null && imagemap) {
			// draw image map node...put arc href information.
			HyperLink link = getLink(dimdata);
			if (link != null) {
				// Unlike fillArc, the full-circle map region here uses the top-left corner of the
				// box.
				maplist.addElement(new ImageMapNode(new Arc(x, y, w, h, 0, 360),
						link.link, link.target, link.hint));
			}
		}
		g.fillOval(x, y, w, h);
		// A brighter upper-left half and a darker lower-right half give the oval a raised look;
		// the previous color is restored afterwards.
		g.setColor(color.brighter());
		g.drawArc(x, y, w, h, 45, 180);
		g.setColor(color.darker());
		g.drawArc(x, y, w - 1, h - 1, 45, -180);
		g.setColor(color);
	}

	final void fillPolygon(Polygon polygon) {
		fillPolygon(polygon, null);
	}

	public final void fillPolygon(Polygon polygon, MultiDimData dimdata) {
		int ypoints[] = new int[polygon.npoints];
		for (int i = 0; i < polygon.npoints; i++) {
			// Flips into a new array so the caller's polygon keeps its chart-space y values; the
			// flipped polygon is also what goes into the image map.
			ypoints[i] = height - polygon.ypoints[i];
		}
		Polygon p = new Polygon(polygon.xpoints, ypoints, polygon.npoints);
		g.fillPolygon(p);
		if (dimdata != null && imagemap) {
			// draw image map node...put polygon href information.
			HyperLink link = getLink(dimdata);
			if (link != null) {
				maplist.addElement(new ImageMapNode(p, link.link, link.target,
						link.hint));
			}
		}
	}

	final void fillRect(int x, int y, int w, int h, int thickness) {
		fillRect(x, y, w, h, thickness, 1, null);
	}

	final void fillRect(int x, int y, int w, int h, int thickness,
			int fillpattern) {
		fillRect(x, y, w, h, thickness, fillpattern, null);
	}

	final void fillRect(int x, int y, int w, int h, int thickness,
			int fillpattern, MultiDimData dimdata) {
		// The map region is added before the thin-shape checks, so a bar one pixel wide or tall
		// still gets a clickable area.
		if (dimdata != null && imagemap) {
			HyperLink link = getLink(dimdata);
			if (link != null) {
				maplist.addElement(new ImageMapNode(new Rectangle(x, y, w, h),
						link.link, link.target, link.hint));
			}
		}
		if (w <= 1) {
			g.drawLine(x, y, x, y + h);
			return;
		}
		if (h <= 1) {
			g.drawLine(x, y, x + w, y);
			return;
		}
		switch (fillpattern) {
		case 1:
			// Pattern 1 uses raised fill3DRect at thickness 1 but passes sunken as true to
			// fill3DEffectRect otherwise; pattern 2 does the opposite.
			if (thickness == 1) {
				g.fill3DRect(x, y, w, h, true);
				break;
			}
			fill3DEffectRect(x, y, w, h, true, thickness);
			break;

		case 2:
			if (thickness == 1) {
				g.fill3DRect(x, y, w, h, false);
				break;
			}
			fill3DEffectRect(x, y, w, h, false, thickness);
			break;
		case 3:
			Color c1 = g.getColor();
			g.setColor(Color.black);
			// A black copy offset down-right by thickness acts as a drop shadow and is drawn
			// first, so the colored rectangle covers all of it except the offset strip.
			g.fillRect(x + thickness, y + thickness, w, h);
			g.setColor(c1);
			g.fillRect(x, y, w, h);
			break;
		default:
			g.fillRect(x, y, w, h);
			break;
		}
	}

	public static HyperLink getDrillDownLink(PickData pd) {
		final String delim = "$_$";
		// Packs the pick as name/value pairs ending with the delimiter; with categoryName
		// "Region", category "East" and no series or sumBy it gives
		// Region$_$East$_$null$_$null$_$null$_$null$_$.
		String hrefStr = pd.categoryName + delim + pd.category + delim;
		if (pd.seriesName == null) {
			hrefStr = hrefStr + "null" + delim + "null" + delim;
		} else {
			hrefStr += pd.seriesName + delim + pd.series + delim;
		}
		if (pd.sumByName == null) {
			hrefStr = hrefStr + "null" + delim + "null" + delim;
		} else {
			hrefStr += pd.sumByName + delim + pd.sumBy + delim;
		}
		HyperLink hyperlink = new HyperLink();
		{
			hyperlink.link = hrefStr;
			hyperlink.target = null;
			hyperlink.setHintValue(pd.toString());
		}
		return hyperlink;
	}

	public final FontMetrics getFontMetrics(Font font) {
		// Lets text be measured through the component when no Graphics is available; the drawing
		// methods themselves need g to be non-null.
		if (g == null) {
			return component.getFontMetrics(font);
		}
		return g.getFontMetrics(font);
	}

	public static final HyperLink getLink(MultiDimData data) {
		// The hint is computed before the drill-down check, even though the drill-down branch does
		// not use it.
		String hint = data.chart.getInformation(data);
		// drillDownMap is static, so turning it on affects links from every instance.
		if (drillDownMap) {
			return getDrillDownLink(data.chart.pickdata);
		}
		HyperLink link = new HyperLink(data.chart.pickdata).findNewLink(data.chart.getHyperLinkList());
		if (link != null) {
			return link;
		} else if (data.chart.chartType == IChartTypeConstants.SURFACE) {
			// no new link found: chart type 12 gets no default hint link
			return null;
		} else {
			// Fallback link with an empty target that only carries the hint text; a null return
			// makes the callers skip the map region entirely.
			HyperLink hyperlink = new HyperLink();
			{
				hyperlink.target = "";
				hyperlink.setHintValue(hint);
			}
			return hyperlink;
		}
	}

	public final void setColor(Color color) {
		g.setColor(color);
	}

	final void setFont(Font font) {
		g.setFont(font);
	}

	public void setX(int x) {
		// Keeps the range of x values drawn; only drawLine, fillArea and fillLine in this class
		// feed it.
		if (minX == -1)
			minX = x;
		if (x > maxX)
			maxX = x;
		if (x < minX)
			minX = x;
	}

	public void setY(int y) {
		if (minY == -1)
			minY = y;
		if (y > maxY)
			maxY = y;
		if (y < minY)
			minY = y;
	}

	public final void showHint(String s) {
		// Hints are dropped silently when the component does not implement HintInterface.
		if (component instanceof HintInterface)
			((HintInterface) component).displayHint(s);
	}
}
