/*
 * Exports the map entries collected in the chart's graphics as a file named after the given base
 * filename plus ".map". It writes either a plain image map or a drill-down map that also carries
 * titles, pick data and series names. The face-object variant does nothing in 2D.
 */
package sellerio.chart.chart2d;

import sellerio.chart.Chart;
import sellerio.chart.DrillDownMap;
import sellerio.chart.ExportChart;
import sellerio.chart.ImageMap;
import sellerio.chart.WriteDataFile;
import sellerio.util.PickData;

public class ExportChart2D extends ExportChart {

	public ExportChart2D(Chart ch) {
		super(ch);
	}

	public void createDrillDownMap(String filename, String title,
							   String xaxtitle, PickData[] t,
							   String[] series) throws Exception {
		// With no collected entries, no file is written and no error is raised.
		if (ch.cgraphics.maplist != null && ch.cgraphics.maplist.size() > 0) {
			WriteDataFile w = new WriteDataFile();
			DrillDownMap m = new DrillDownMap(filename, ch.cgraphics.maplist);
			byte[] b = m.toByteArray(title, xaxtitle, t, series);
			w.output(b, filename + ".map");
		}

	}


	public void createImageMap(String filename) throws Exception {
		if (ch.cgraphics.maplist != null && ch.cgraphics.maplist.size() > 0) {
			WriteDataFile w = new WriteDataFile();
			ImageMap m = new ImageMap(filename, ch.cgraphics.maplist);

			byte[] b = m.toByteArray();
			w.output(b, filename + ".map");
		}
	}

	public void createImageMapForFaceObject(Chart parent, boolean showXaxisEntries) {
		return;
	}

}
