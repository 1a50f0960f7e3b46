/*
 * Mutable holder for an arc's bounding box and start and end angles.
 */
package sellerio.chart;

public class Arc {
    public int x, y, w, h, startangle, endangle;

    public Arc(int x, int y, int w, int h, int startangle, int endangle) {
	this.x = x;
	this.y = y;
	this.w = w;
	this.h = h;
	this.startangle = startangle;
	this.endangle = endangle;
    }
}
