package sellerio.chart.chart3d;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ExportChart;
import sellerio.chart.FaceData;
import sellerio.chart.ImageMapNode;
import sellerio.chart.MultiDimData;
import sellerio.chart.WriteDataFile;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.ListNode;
import sellerio.util.HyperLink;
import sellerio.util.PickData;

/**
 * Export support for 3D charts. Faces with links are turned into polygon map entries.
 */
public class ExportChart3D extends ExportChart {


	public ExportChart3D(Chart chartdataset) {
		super(chartdataset);
	}


	/**
	 * @param chartID base name of the map file, e.g. "chart1"
	 */ 

	public void createDrillDownMap(
		String chartID, String path, String basename, PickData[] pickData, String[] baseURL) throws Exception {
      
		// A map file named chartID + ".map" is written only when the map list has entries. With an
		// empty or null list, no file is written.
		if (ch.cgraphics.maplist != null && ch.cgraphics.maplist.size() > 0) {
   			byte[] buf = new DrillDownMap3D(chartID, ch.cgraphics.maplist).toByteArray(path, basename, pickData, baseURL);
   			new WriteDataFile().output(buf, chartID+".map");		
      	}
	}
   


	/**
	 * Generate image map file.
	 * @param fileName, e.g. "chart1"
	 */ 
    public void createImageMap(String fileName) throws Exception {
			
      // As above, no map file is written while the map list is null or empty.
      if (ch.cgraphics.maplist != null && ch.cgraphics.maplist.size() > 0) {
			byte[] buf = new ImageMap3D(fileName, ch.cgraphics.maplist).toByteArray();
			new WriteDataFile().output(buf, fileName+".map");		
      }
    } 
   


	// This method creates map list entries for the faces of the 3D space.
	// Note that it adds an entry for each shown Face whose object carries a hyperlink.
	public void createImageMapForFaceObject(Chart chart, boolean tooltipOnly)	{

		// The list starts at a head node that holds no face. The loop advances before reading, so
		// the head itself is never treated as a face.
		ListNode currentNode = ((Chart3D) chart).space.getFaceList().getHeadNode();
		while(currentNode.getNext() != null) {
			currentNode = currentNode.getNext();
			Face face = (Face)currentNode.getElement();

			String url = null;
			String tg = null;
			String tip = null;
			
			// Hidden faces never get map entries.
			if (face.bshow && face.object instanceof MultiDimData)	{
				
				HyperLink hyperLink = CGraphics.getLink((MultiDimData) face.object); 
			
				if (hyperLink != null) {
					url = hyperLink.link;
					tg = hyperLink.target;
					tip = hyperLink.hint;
				}
			} 
			else if (face.bshow && face.object instanceof FaceData)	{
				FaceData fd = (FaceData) face.object;
				// A link that is blank or only whitespace counts as no link.
				if ( fd.getHyperLink() != null && !(fd.getHyperLink().trim().equals("")))	{
					url = fd.getHyperLink();
					tg = fd.getTarget();
					tip = fd.getHint();
				}				
			}
			
			// An entry is added only when a link was found. Target and hint may still be null.
			if (url != null)	{
				chart.cgraphics.maplist.addElement(new ImageMapNode(face, url, tg, tip));	
			}	
		}	 // while
	}	
		
}
