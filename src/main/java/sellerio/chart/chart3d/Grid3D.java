/*
 * Grid lines for 3D charts, kept as Line3D segments on the chart's walls. set builds two segments
 * per grid position that share one corner vertex. orient 1 places them by each point's y, orient 0
 * by its x, and any other orient by its z. draw(CGraphics, boolean, int) paints a strided subset
 * of segments, select hit-tests them and setColor recolours them. The other two draw overloads do
 * nothing.
 */
package sellerio.chart.chart3d;

import java.awt.Color;
import java.util.Date;

import sellerio.chart.CGraphics;
import sellerio.chart.Grid;
import sellerio.chart.Point3D;
import sellerio.chart.chart3d.lib3d.Line3D;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;

/**
 * Subclass of Grid for 3D chart.
 * 
 */

public class Grid3D
    extends Grid
{


    public Line3D lineList[];

    public Grid3D(int orientation, boolean isMinor) {
        super(orientation, isMinor);
    }

	public void draw(CGraphics mygraphics, int ix, int iy) { }

    public void draw(CGraphics mygraphics, int direction, int min, int max, boolean clearBackground, Date gc, int inter, Object unitoflabel[]) { }

    /**
     * The index starts at 1 when flag is true and at 0 otherwise, and steps by 2 * i. With flag
     * false and i 2 it draws 0, 4, 8: the first segment of every other grid position. With flag
     * true and i 1 it draws 1, 3, 5: the second segment of each position.
     */
    public void draw(CGraphics mygraphics, boolean flag, int i) {
        mygraphics.setColor(color);

        if(bshow && lineList != null) {
            for(int j = flag ? 1 : 0; j < lineList.length; j += 2 * i)
                lineList[j].draw(mygraphics.g);

        }
    }

    /**
     * Returns true at the first segment pickLine accepts. A hidden grid or one not yet set returns
     * false.
     */
    public boolean select(CGraphics mygraphics, int x, int y) {
 
		if (!bshow) return false;
	        
        if(lineList != null) {
            for(int i = 0; i < lineList.length; i++)
                if(lineList[i].pickLine(x, y))
                    return true;

            return false;
        } else {
            return false;
        }
    }

    /**
     * obj must be a Space, and lineList gets two slots per point. With orient 1 and y 50, the
     * segments run from (0,50,0) to (0,50,size2) and from (0,50,0) to (size1,50,0).
     */
    public void set(Object obj, Point3D arrayObj[], int size1, int size2) {
		lineList = new Line3D[2 * arrayObj.length];
		Space space = (Space)obj;
		if (orient == 1) {
		    int index = 0;
		    for(int i = 0; i < arrayObj.length; i++) {
		        int iy = arrayObj[i].y;
		        Vertex vertex = new Vertex(0, iy, 0, space);
		        Vertex vertex1 = new Vertex(0, iy, size2, space);
		        Vertex vertex2 = new Vertex(size1, iy, 0, space);
		        lineList[index++] = new Line3D(vertex, vertex1, color);
		        lineList[index++] = new Line3D(vertex, vertex2, color);
		    }
		    
		} 
		else if(orient == 0) {
		    int j = 0;
		    for(int l = 0; l < arrayObj.length; l++) {
		        int k = arrayObj[l].x;
		        Vertex vertex3 = new Vertex(k, 0, 0, space);
		        Vertex vertex5 = new Vertex(k, size1, 0, space);
		        Vertex vertex7 = new Vertex(k, 0, size2, space);
		        lineList[j++] = new Line3D(vertex3, vertex5, color);
		        lineList[j++] = new Line3D(vertex3, vertex7, color);
		    }
		    
		} 
		else {
		    int i1 = 0;
		    for(int j1 = 0; j1 < arrayObj.length; j1++) {
		        int k1 = arrayObj[j1].z;
		        Vertex vertex4 = new Vertex(size1, 0, k1, space);
		        Vertex vertex6 = new Vertex(0, 0, k1, space);
		        Vertex vertex8 = new Vertex(0, size2, k1, space);
		        lineList[i1++] = new Line3D(vertex4, vertex6, color);
		        lineList[i1++] = new Line3D(vertex6, vertex8, color);
		    }
		}

    }

    /**
     * Besides the base colour, each segment already built by set is recoloured; before set, only
     * the base colour changes.
     */
    public void setColor(Color color) {
        super.setColor(color);
        if(lineList != null) {
            for(int i = 0; i < lineList.length; i++)
                lineList[i].setColor(color);

        }
    }
    
    

}
