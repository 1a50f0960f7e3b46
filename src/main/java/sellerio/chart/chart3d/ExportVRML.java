package sellerio.chart.chart3d;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import sellerio.chart.Chart;
import sellerio.chart.WriteDataFile;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.ListNode;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;

/**
 * Writes a chart as a VRML 2.0 world: the faces of its 3D space, each in its own colour, seen
 * from the chart's viewpoint. ExportChart loads it by name for the VRML type.
 */
public class ExportVRML {

	Chart ch;

	public ExportVRML(Chart ch) {
		this.ch = ch;
	}

	/**
	 * Draws the chart at w x h so that its face list is that of the view, then writes path.wrl.
	 * A 2D chart is written as the 3D chart of the same type made from it.
	 */
	public void export(String path, Chart chart, int w, int h, Component comp) throws Exception {

		Chart3D c3 = chart instanceof Chart3D ? (Chart3D) chart
			: (Chart3D) Chart.createChart(comp, chart.chartType, false, chart, null, chart.usedColumns);
		BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = bi.getGraphics();
		c3.draw(g, comp, w, h);
		g.dispose();
		Space space = c3.space;

		// One face set, with a colour per face. Vertices are written per face, in the chart's
		// view scale, leaving out a corner that repeats the one before it. r is how far the
		// farthest corner lies from the chart's centre.
		StringBuffer points = new StringBuffer();
		StringBuffer index = new StringBuffer();
		StringBuffer colors = new StringBuffer();
		int n = 0;
		double r = 0;
		ListNode node = space.getFaceList().getHeadNode();
		while ((node = node.getNext()) != null) {
			Face face = (Face) node.getElement();
			if (!face.bshow)
				continue;
			Vertex[] v = {face.v1, face.v2, face.v3, face.v4};
			Vertex last = v[3];
			for (int i = 0; i < 4; i++) {
				if (v[i].x == last.x && v[i].y == last.y && v[i].z == last.z)
					continue;
				float x = v[i].x * space.xscale, y = v[i].y * space.yscale, z = v[i].z * space.zscale;
				points.append(x).append(' ').append(y).append(' ').append(z).append(",\n");
				index.append(n++).append(' ');
				last = v[i];
				x -= space.center.x;
				y -= space.center.y;
				z -= space.center.z;
				r = Math.max(r, Math.sqrt(x * x + y * y + z * z));
			}
			index.append("-1,\n");
			Color c = face.originalColor.color;
			colors.append(c.getRed() / 255f).append(' ').append(c.getGreen() / 255f).append(' ')
				.append(c.getBlue() / 255f).append(",\n");
		}

		// The view matrix turns the world into the eye's axes; the viewpoint turns the other way.
		double[] q = new double[4];
		space.getTransformMatrix().toQuatenion(q);
		double s = Math.sqrt(q[0] * q[0] + q[1] * q[1] + q[2] * q[2]);
		double angle = 2 * Math.acos(Math.max(-1, Math.min(1, q[3])));
		if (s < 1e-9) {
			s = 1;
			q[2] = -1;
			angle = 0;
		}
		// The viewpoint looks from the chart's eye towards its centre, from as far back as makes
		// every corner fit in the default field of view of 45 degrees.
		float dx = space.eye.x - space.center.x, dy = space.eye.y - space.center.y, dz = space.eye.z - space.center.z;
		double k = r / Math.sin(Math.PI / 8) / Math.sqrt(dx * dx + dy * dy + dz * dz);

		ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
		PrintWriter out = new PrintWriter(bos);
		out.println("#VRML V2.0 utf8");
		out.println("Viewpoint { position " + (space.center.x + dx * k) + " " + (space.center.y + dy * k) + " "
			+ (space.center.z + dz * k) + " orientation " + (-q[0] / s) + " " + (-q[1] / s) + " " + (-q[2] / s)
			+ " " + angle + " }");
		out.println("NavigationInfo { type [ \"EXAMINE\", \"ANY\" ] }");
		out.println("Shape {");
		out.println(" appearance Appearance { material Material { } }");
		out.println(" geometry IndexedFaceSet {");
		out.println("  solid FALSE");
		out.println("  colorPerVertex FALSE");
		out.println("  coord Coordinate { point [\n" + points + "  ] }");
		out.println("  coordIndex [\n" + index + "  ]");
		out.println("  color Color { color [\n" + colors + "  ] }");
		out.println(" }");
		out.println("}");
		out.flush();
		new WriteDataFile().output(bos.toByteArray(), path + ".wrl");
	}
}
