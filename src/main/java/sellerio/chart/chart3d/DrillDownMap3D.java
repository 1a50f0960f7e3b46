/*
 * Writes drill-down map entries for 3D charts. When a map node holds a Face, isInstanceofFace
 * prints one HTML area with shape=poly whose eight coordinates are screen x then y for vertices v1
 * to v4, and returns true. For any other node it writes nothing and returns false.
 */
package sellerio.chart.chart3d;

import java.io.PrintWriter;
import java.util.Vector;

import sellerio.chart.DrillDownMap;
import sellerio.chart.ImageMapNode;
import sellerio.chart.chart3d.lib3d.Face;

/**
 * Subclass of DrillDownMap for 3D chart.
 *
 */

public class DrillDownMap3D
    extends DrillDownMap
{

	public DrillDownMap3D(String fileName, Vector maplist) {
		super(fileName, maplist);
	}

	public boolean isInstanceofFace(ImageMapNode node, String startOfHref, PrintWriter out)	{
		if(node.obj instanceof Face)
		{
			Face face = (Face)node.obj;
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
