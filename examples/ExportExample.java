import java.awt.Canvas;
import java.io.File;
import java.util.Hashtable;

import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.DataFileInput;
import sellerio.chart.ServerMessage;
import sellerio.util.HyperLink;
import sellerio.util.IChartTypeConstants;

/**
 * Builds a 2D and a 3D column chart from examples/export-data.txt (sales by region and quarter)
 * and exports each through get_directExport to every export type, printing the files each
 * produced or the error it ended in. A third, 2D chart has hyperlinks on the East bars, so its
 * image exports also write an HTML image map (.map). Runs without a chart server, from the
 * project folder and with a display (xvfb-run when there is none); output goes to the folder
 * given as the first argument, by default target/export-example.
 */
public class ExportExample
{
	static final String[] TYPES = {"CHT", "GIF", "BMP", "VRML", "JPEG_C", "TPL", "GIF_C", "JPEG", "WMF", "GIF_N", "PNG"};

	public static void main(String[] args) throws Exception
	{
		ServerMessage.useChartServer = false;
		File dir = new File(args.length > 0 ? args[0] : "target/export-example");
		dir.mkdirs();
		Canvas comp = new Canvas();
		ColData[] data = new DataFileInput().readProcessedData("examples/export-data.txt", false, null);

		// series Region, category Quarter, value Sales
		Chart chart2d = Chart.createChart(comp, IChartTypeConstants.COL, true, null, data);
		chart2d.setDataColumn(0, 1, -1, 2, -1, -1, -1, -1);
		chart2d.setTitle("Sales 2D");
		Chart chart3d = Chart.createChart(comp, IChartTypeConstants.COL, false, null, data);
		chart3d.setDataColumn(0, 1, -1, 2, -1, -1, -1, -1);
		chart3d.setTitle("Sales 3D");
		Chart linked = Chart.createChart(comp, IChartTypeConstants.COL, true, null, data);
		linked.setDataColumn(0, 1, -1, 2, -1, -1, -1, -1);
		linked.setTitle("Sales with links");
		String[] quarters = {"Q1", "Q2", "Q3", "Q4"};
		for (int i = 0; i < quarters.length; i++)
			linked.updateHyperLink(new HyperLink("East", quarters[i], "", "east-" + quarters[i] + ".html", "_self"));

		export(chart2d, new File(dir, "sales2d").getPath(), comp);
		export(chart3d, new File(dir, "sales3d").getPath(), comp);
		export(linked, new File(dir, "linked").getPath(), comp);
	}

	/** Exports to each type code 0 to 10, and lists the files base.* that each export wrote. */
	static void export(Chart chart, String base, Canvas comp)
	{
		File dir = new File(base).getParentFile();
		String name = new File(base).getName();
		for (int type = 0; type < TYPES.length; type++)
		{
			Hashtable before = new Hashtable();
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++)
				before.put(files[i].getName(), new Long(files[i].lastModified()));
			try
			{
				// file, image map file, type, width, height, component, image map wanted, JPEG quality
				chart.get_directExport(base, base, type, 480, 360, comp, false, 80);
				StringBuffer made = new StringBuffer();
				files = dir.listFiles();
				for (int i = 0; i < files.length; i++)
					if (files[i].getName().startsWith(name + ".")
						&& !new Long(files[i].lastModified()).equals(before.get(files[i].getName())))
						made.append(" ").append(files[i].getName()).append(" (").append(files[i].length()).append(" bytes)");
				System.out.println(name + " " + TYPES[type] + ":" + made);
			}
			catch (Throwable e)
			{
				System.out.println(name + " " + TYPES[type] + ": " + e.getClass().getName() + ": "
					+ String.valueOf(e.getMessage()).replace('\n', ' '));
			}
		}
	}
}
