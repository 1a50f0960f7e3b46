/*
 * Draws the 2D tick or grid lines in the ticker's color at the axis grid thickness, and hit-tests
 * them, only while showline is set; the 3D hooks do nothing here.
 */
package sellerio.chart.chart2d;

import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.Line;
import sellerio.chart.Point3D;
import sellerio.chart.Ticker;

public class Ticker2D extends Ticker{

	public Ticker2D(Axis ax){ super(ax); }

	public void copy3DptsArray(CGraphics g, Point3D[] pt){
	}

	public void drawLine(CGraphics g, int x1, int y1, int x2, int y2){
		if (showline){
			g.setColor(color);
			g.fillLine(x1,y1,x2,y2,axis.gridThickness);
		}
	}
	public void drawLine(CGraphics g, int y1, int j, int width, Point3D[] point2D){
		if (showline){
			g.setColor(color);
			g.fillLine(y1,j,point2D[width].x,point2D[width].y,axis.gridThickness);
		}
	}

	public void modify(Object[] o, Object mode, Point3D[] p,
									 boolean scrollBarOn, boolean ontop){
	}


	public final boolean select(CGraphics g, int x, int y){
		if (!showline) return false;
		if (label == null || point == null) return false;

		// Flips y into the drawing's coordinates, then tests the segment from each label position
		// to its tick point.
		y = g.height - y;
		for (int i=0; i < label.length; ++i){	// logically same as point.length
			if (Line.pickLine(label[i].pos.x, label[i].pos.y,
				point[i].x, point[i].y, x, y))
				return true;
		}
		return false;
	}
}

//////////////////// end of class Ticker2D ///////////////////
