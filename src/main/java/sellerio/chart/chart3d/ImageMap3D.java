/*
 * Image-map writer for 3D charts that handles nodes holding a Face. isInstanceofFace prints a
 * single HTML area with shape=poly and eight coordinates, screen x then y for v1 through v4, and
 * returns true. For other nodes it prints nothing and returns false.
 */
package sellerio.chart.chart3d;

import java.io.PrintWriter;
import java.util.Vector;

import sellerio.chart.ImageMap;
import sellerio.chart.ImageMapNode;
import sellerio.chart.chart3d.lib3d.Face;

public class ImageMap3D extends ImageMap {


	public ImageMap3D(String mapname, Vector maplist)	{
		super(mapname, maplist);
	}

	public boolean isInstanceofFace(ImageMapNode node, String startOfHref, PrintWriter out)	{
		if(node.obj instanceof Face) {
						
			Face face = (Face)node.obj;

			// the face is written as a polygon of its four screen vertices
			out.println("<area " + startOfHref + 
				" shape=poly coords=\"" + 
				face.v1.screen_x + "," + 
				face.v1.screen_y + "," + 
				face.v2.screen_x + "," + 
				face.v2.screen_y + "," + 
				face.v3.screen_x + "," + 
				face.v3.screen_y + "," + 
				face.v4.screen_x + "," + 
				face.v4.screen_y + "\">");
							
			return true;
		}
		return false;
	}
	
}
