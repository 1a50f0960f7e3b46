/*
 * Writes an HTML image map from a vector of ImageMapNode entries, each carrying a shape object, a
 * hint, a link and a target. exportMap walks the vector, escapes attribute text through
 * encodeAttribute, and emits one rect, poly or circle area per node; arcs that are not full
 * circles go through outputArc, which splits them into triangles. toByteArray runs exportMap into
 * an in-memory buffer and returns the bytes.
 */
package sellerio.chart;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Generate ImageMap
 *
 */
public class ImageMap
{
	protected Vector vec;
	protected String name;

	public ImageMap(String n, Vector v)
	{
		// Keeps only the text after the last '/' (or the last '\' when there is no '/'), so
		// "maps/pie" becomes "pie"; a separator at index 0 leaves the name whole.
		int ptr = n.lastIndexOf('/');
		if (ptr < 0) ptr = n.lastIndexOf('\\');
		if (ptr > 0)
			name = n.substring(ptr+1);
		else
			name = n;
		vec = v;
	}

	public void exportMap(PrintWriter pw)
	{
		if ( vec == null )
			return ;

		pw.println("<MAP NAME=\"" + encodeAttribute(name) + "\">");

		// Iterates from last to first; browsers use the first matching area, so nodes later in the
		// vector win where shapes overlap.
		for (int i=vec.size()-1; i>=0; i--)
		{
			ImageMapNode node = (ImageMapNode) vec.elementAt(i);
			String href = null;

			String hint = encodeAttribute(node.hint);
			// Without a link, the area carries only title and alt text.
			if (node.link == null || "".equals(node.link))
				href = "title=\"" + hint + "\" alt=\"" + hint + "\"";
			else
				href = "target=\"" + encodeAttribute(node.target) + "\" href=\"" + encodeAttribute(node.link) +
						"\" title=\"" + hint + "\" alt=\"" + hint + "\"";

			// When this returns true the node is skipped; here it always returns false.
			if (isInstanceofFace(node, href, pw))
				continue;

			if (node.obj instanceof Rectangle)
			{
				Rectangle r = (Rectangle) node.obj;
				pw.println("<area " + href + " shape=rect coords=\""
						   + r.x + "," + (r.y)+ "," + (r.x + r.width) + "," + (r.y + r.height) + "\">");
			} else if (node.obj instanceof Polygon)
			{
				Polygon p = (Polygon) node.obj;
				pw.print("<area " + href + " shape=poly coords=\"");
				int j;
				// Writes every point but the last with a trailing comma, then the last alone, so
				// the list has no dangling separator.
				for (j=0; j<p.npoints-1; j++)
					pw.print(p.xpoints[j] + "," + p.ypoints[j] + ",");
				pw.print(p.xpoints[j] + "," + p.ypoints[j]);
				pw.println("\">");
			} else if (node.obj instanceof Arc)
			{				// approximate using polygon
				Arc a = (Arc) node.obj;

				// endangle is the sweep added to startangle, not an absolute angle; both are in
				// degrees and are converted to radians here.
				if (a.endangle < 360)
				{
					// a.x and a.y serve as the centre, and half the width and height serve as the
					// two radii.
					int x0 = a.x, y0 = a.y, r1 = a.w/2, r2 = a.h/2;
					double startAngle = a.startangle * Math.PI / 180.0;
					double endAngle = (a.startangle + a.endangle) * Math.PI / 180.0;

					outputArc(pw, href, x0, y0, r1, r2, startAngle, endAngle);
				}
				else
					pw.println("<area " + href + " shape=circle coords=\"" + a.x + "," + a.y + "," +
							   Math.max(a.w,a.h)/2 + "\">");
			} else
				System.out.println("Unknown object " + node.obj);
		}
		pw.println("</MAP>");
		pw.flush();

	}

	public boolean isInstanceofFace(ImageMapNode node, String href,
									PrintWriter pw)
	{
		return false;
	}

	private static String encodeAttribute(Object value)
	{
		// A null value becomes the text "null".
		String s = String.valueOf(value);
		StringBuffer sb = new StringBuffer(s.length() + 16);
		for (int i=0; i<s.length(); i++)
		{
			char ch = s.charAt(i);
			switch (ch)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(ch);
			}
		}
		return sb.toString();
	}

	/**
	 * Halves the arc until the chord is shorter than 20 pixels (squared distance below 400) and
	 * the sweep is under half a turn. Each
	 * piece is written as a triangle from the centre. Sine is subtracted because screen y grows
	 * downward.
	 */
	protected void outputArc(PrintWriter pw, String href, int x0, int y0,
							 int r1, int r2, double startAngle, double endAngle)
	{
		int x1 = x0 + (int) (r1 * Math.cos(startAngle));
		int y1 = y0 - (int) (r2 * Math.sin(startAngle));

		int x2 = x0 + (int) (r1 * Math.cos(endAngle));
		int y2 = y0 - (int) (r2 * Math.sin(endAngle));

		int distSqr = (y1-y2)*(y1-y2) + (x1-x2)*(x1-x2);
		if (distSqr < 400 && Math.abs(endAngle - startAngle) < Math.PI)
		{
			pw.println("<area " + href + " shape=poly coords=\"" + x0 + "," + y0 + "," +
					   x2 + "," + y2 + "," + x1 + "," + y1 + "\">");
		}
		else
		{
			// For a quarter circle of radius 100 the chord is about 141 pixels, so halving goes
			// 90, 45, 22.5, then 11.25 degrees, giving roughly 8 triangles.
			double midAngle = (startAngle+endAngle)/2;
			outputArc(pw, href, x0, y0, r1, r2, startAngle, midAngle);
			outputArc(pw, href, x0, y0, r1, r2, midAngle, endAngle);
		}
	}

	public byte[] toByteArray()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		// The writer is created with autoflush, and exportMap also flushes before returning, so
		// the buffer is complete when read.
		exportMap(new PrintWriter(baos, true));
		return baos.toByteArray();
	}

}
