package sellerio.chart.chart3d.types3d.hilow3d;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.HiLowData;
import sellerio.chart.IHLCOChart;
import sellerio.chart.MultiDimData;
import sellerio.chart.chart3d.MultiDimData3D;
import sellerio.chart.chart3d.lib3d.Space;

/**
 * High Low Close Open chart in three dimensions. Each column gets a high-low strip centered in
 * it, with the open value as a tick on the left and the close value as a tick on the right, or
 * the open-close range as a candle.
 */
public class HLCOChart3D extends HiLowChart3D implements IHLCOChart {
	public HLCOChart3D(Component parent, ColData[] colData) {
		super(parent, colData, HLCO);
	}
	public HLCOChart3D(Chart c) {
		super(c, HLCO);
	}

	/**
	 * Draws the faces prepareSym built for the column.
	 */
	public void drawSym(CGraphics g, Color c, int x1, int x2, HiLowData data, MultiDimData multi, boolean bReverse) {
		if (((MultiDimData3D)multi).lineFaceList != null)
			Space.drawFrameBox(g, ((MultiDimData3D)multi).lineFaceList);
	}

	/**
	 * Builds the symbol of one column between x1..x2 and z1..z2 into faces. The strip takes the
	 * middle STRIPRATIO of the column. Without bReverse the open tick runs from the left edge to
	 * the strip and the close tick from the strip to the right edge. With bReverse the strip is
	 * split into the part above and the part below the candle, always as two boxes, so the first
	 * 12 faces carry the series colour; the candle spans the whole column, red when the close is
	 * below the open and green otherwise. Absent open or close values (-Double.MAX_VALUE) get no
	 * tick and no candle.
	 */
	public void prepareSym(Object obj, Vector faces, Color c, int x1, int x2, int z1, int z2, HiLowData data, Object link, boolean bReverse) {
		Space sp = (Space)obj;
		int width = (int)((x2 - x1) * STRIPRATIO)/2;
		int depth = (int)((z2 - z1) * STRIPRATIO)/2;
		float xm = (x1+x2)/2.0f, zm = (z1+z2)/2.0f;
		boolean hasOpen = data.vopen != -Double.MAX_VALUE, hasClose = data.vclose != -Double.MAX_VALUE;

		if (!bReverse) {
			sp.addBox(faces, xm-width, (float)data.vlow, zm-depth, xm+width, (float)data.vhi, zm+depth, c, true, link);
			if (hasOpen)
				sp.addBox(faces, x1, (float)(data.vopen-width), zm-depth, xm-width, (float)(data.vopen+width), zm+depth, c, true, link);
			if (hasClose)
				sp.addBox(faces, xm+width, (float)(data.vclose-width), zm-depth, x2, (float)(data.vclose+width), zm+depth, c, true, link);
		} else {
			double top = hasOpen ? data.vopen : hasClose ? data.vclose : data.vhi;
			double bottom = hasClose ? data.vclose : top;
			if (top < bottom) {
				double t = top; top = bottom; bottom = t;
			}
			sp.addBox(faces, xm-width, (float)top, zm-depth, xm+width, (float)data.vhi, zm+depth, c, true, link);
			sp.addBox(faces, xm-width, (float)data.vlow, zm-depth, xm+width, (float)bottom, zm+depth, c, true, link);
			if (hasOpen && hasClose)
				sp.addBox(faces, x1, (float)data.vopen, z1, x2, (float)data.vclose, z2,
						data.vopen > data.vclose ? Color.red : Color.green, true, link);
		}
	}
}
