package sellerio.chart;

import java.awt.Color;

public abstract class Area {
    public static final int NONE   = 0;
    public static final int RAISE  = 1;
    public static final int LOWER  = 2;
    public static final int SHADOW = 3;

    public Color areaColor;
    public boolean drawBorder = false;
    public boolean drawArea = true;
    public boolean automatic = true;
    public boolean is2D = true;
    public Point3D p1, p2;
    public int appearance = RAISE;
    public int depth = 1;

    public Area() {
	areaColor = Color.orange;
	p1 = new Point3D();
	p2 = new Point3D();
    }

    public Area(Color c) {
	areaColor = c;
	p1 = new Point3D();
	p2 = new Point3D();
    }

    /*
     * This method tests the point at (x,y) has an intersection with the border of
     * this area.
     *
     * @param g The Graphics to be used by the test.
     * @param x x coordinate of the point being tested.
     * @param y y coordinate of the point being tested.
     * @return This method returns true if the point is near the border of the area,
     * otherwise false.
     */
    public final boolean borderSelect(CGraphics g, int x, int y) {
	// Turns the screen y (downward) into chart y (upward), the system p1 and p2 use.
	y = g.height - y;
	// Hits only when a border is drawn, tested against the four edges of the p1-p2 rectangle.
	return drawBorder && (
		Line.pickLine(p1.x, p1.y, p2.x, p1.y, x, y) || 
		Line.pickLine(p2.x, p1.y, p2.x, p2.y, x, y) || 
		Line.pickLine(p2.x, p2.y, p1.x, p2.y, x, y) || 
                Line.pickLine(p1.x, p2.y, p1.x, p1.y, x, y));
    }

    /**
     * copy a Area object to this object
     */
    public void copy(Area source) {
	areaColor = source.areaColor;
	automatic = source.automatic;
	is2D = source.is2D;
	drawBorder = source.drawBorder;
	drawArea = source.drawArea;
	appearance = source.appearance;
	depth = source.depth;
	// Points are copied so the two areas never share positions; the colour object is shared.
	p1 = source.p1.copy();
	p2 = source.p2.copy();
    }

    /**
     * copies this object to a target Area object
     *
     * @param area target area
     * @return the target area
     */
    public Area copyArea( Area area ) {
	area.areaColor = areaColor;
	area.automatic = automatic;
	area.is2D = is2D;
	area.p1 = p1.copy();
	area.p2 = p2.copy();
	area.drawBorder = drawBorder;
	area.drawArea = drawArea;
	area.depth = depth;
	area.appearance = appearance;
	return area;
    }

    protected void doDrawBorder(CGraphics g, Area area) {
	// Horizontal edges extend by half the depth on each side so the corners are covered. For depth
	// 5, halfdepth is 2.
	int halfdepth = depth / 2;
	g.setColor(area.areaColor);
	g.fillLine(p1.x, p1.y, p1.x, p2.y, depth);
	g.fillLine(p2.x, p1.y, p2.x, p2.y, depth);
	g.fillLine(p1.x - halfdepth, p1.y, p2.x + halfdepth, p1.y, depth);
	g.fillLine(p1.x - halfdepth, p2.y, p2.x + halfdepth, p2.y, depth);
    }

    public void draw(CGraphics g) {
	draw(g, this);
    }

    public void draw(CGraphics g, Area area) {
	draw(g, area, null);
    }

    public void draw(CGraphics g, Area area, MultiDimData multiDimData) {
	if (drawBorder)
	    doDrawBorder(g, area);
	if (drawArea) {
	    g.setColor(area.areaColor);
	    if (is2D)
		g.fillArea(p1.x, p1.y, p2.x, p2.y, appearance, depth, multiDimData);
	}
    }

    public int getAppearance() { return appearance; }
    public abstract Object getFaceList();
    public abstract Object getFaceList(int item);
    /**
     * Corners may come in any order and are sorted first. Bounds are inclusive.
     */
    public static final boolean inside(int x1, int y1, int x2, int y2,
                                             int x, int y) {
	int tmp;
	if (x1>=x2) {
	    tmp = x1;
	    x1 = x2;
	    x2 = tmp;
	}
	if (y1>=y2) {
	    tmp = y1;
	    y1 = y2;
	    y2 = tmp;
	}
	return (x1<=x && x<=x2 && y1<=y && y<=y2);
    }
    public abstract void prepare3D(Object tm, Area frontKeyArea, Object oz);
    public final boolean select(CGraphics g, int x, int y) {
	// Converts the corners to screen y rather than the point, the reverse of borderSelect.
	return (drawArea && inside(p1.x, g.height - p1.y, p2.x, g.height - p2.y, x, y));
    }
    public void setAppearance(int appearance) {
	// Clamped to NONE..SHADOW; for example, 7 becomes SHADOW and -1 becomes NONE.
	if (appearance < NONE)
	    appearance = NONE;
	else if (appearance > SHADOW)
	    appearance = SHADOW;
	this.appearance = appearance;
    }
    public void setColor(Color areaColor) {
	this.areaColor = areaColor;
    }
    public abstract void setColor(Object face, Color areaColor);
    public void setpos(int x1, int y1, int x2, int y2) {
	p1.x = x1;
	p1.y = y1;
	p2.x = x2;
	p2.y = y2;
	is2D = true;
    }
    public void setpos(int x1, int y1, int z1,
		       int x2, int y2, int z2) {
	p1.x = x1;
	p1.y = y1;
	p1.z = z1;
	p2.x = x2;
	p2.y = y2;
	p2.z = z2;
	is2D = true;
    }

    /**
     *  prints the debugging information to the string buffer
     *
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer();

	sb.append("<< Area >>\n");
	sb.append("color\t\t= " + areaColor + "\n");
	sb.append("drawBorder\t= " + drawBorder + "\n");
	sb.append("drawArea\t= " + drawArea + "\n");
	sb.append("automatic\t= " + automatic + "\n");
	sb.append("is2D\t\t= " + is2D + "\n");
	sb.append("p1\t\t= " + p1 + "\n");
	sb.append("p2\t\t= " + p2 + "\n");
	sb.append("appearance\t= " + appearance  + "\n");
	sb.append("depth\t\t= " + depth + "\n");

	return sb.toString();
    }
}
