package sellerio.chart.chart2d.types2d.hilow2d;

import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.HiLowData;
import sellerio.chart.IHLCOChart;
import sellerio.chart.MultiDimData;

/** <h3>HLCOChart2D</h3>


The HLCOChart2D class draws a High Low Close Open chart.

<h4>Computation of Chart Parameters</h4>

Each category column gets a high-low strip centered in it.  The open
value is drawn as a tick on the left and the close value as a tick on
the right, or the open-close range is filled like a candle.

*/

public class HLCOChart2D extends HiLowChart2D implements IHLCOChart {
	public HLCOChart2D(Component parent, ColData[] colData) {
		super(parent, colData, HLCO);
	}
	public HLCOChart2D(Chart c) {
		super(c, HLCO);
	}
	/**
	 * Draws one column between x1 and x2. An open or close equal to -Double.MAX_VALUE is treated
	 * as absent, and its tick or the candle is skipped.
	 */
	public void drawSym(CGraphics g, Color c, int x1, int x2, HiLowData data, MultiDimData multi, boolean bReverse) {
		//Estimate the width for the middle high-low line
		int width = (int)((x2 - x1) * STRIPRATIO)/2;
		double xm = (x1+x2)/2.0;

		g.setColor(c);
		g.fillArea((int)Math.round(xm-width), (int)data.vhi,
					(int)Math.round(xm+width), (int)data.vlow, 1,1, multi);

		if (!bReverse) { //Draw open and close ticks
			// The open tick runs from the left edge to the strip and is 2*width thick, centered on
			// vopen.
			if (data.vopen != -Double.MAX_VALUE)
				g.fillArea(x1,(int)Math.round(data.vopen+width),
						(int)Math.round(xm-width), (int)Math.round(data.vopen-width), 1,1, multi);

			if (data.vclose != -Double.MAX_VALUE)
				g.fillArea((int)Math.round(xm+width),(int)Math.round(data.vclose+width),
						x2, (int)Math.round(data.vclose-width), 1,1, multi);

		} else { //Color the area, like candles
			if (data.vopen != -Double.MAX_VALUE && data.vclose != -Double.MAX_VALUE)
	 			{
				// Colors by comparing the stored values. Equal values fall to green.
				if (data.vopen > data.vclose) // Price close less than open?
					g.setColor(Color.red); // Draw it in red
				else
					g.setColor(Color.green); // Else draw it in green
				// The candle spans the whole column, x1..x2, and is drawn over the strip filled
				// above.
				g.fillArea(x1,(int)Math.round(data.vopen),
						x2, (int)Math.round(data.vclose), 1,1, multi);
	 			}
		}
	}
	public void prepareSym(Object obj, Vector faces, Color c, int x1, int x2, int z1, int  z2, HiLowData data, Object link, boolean bReverse) {
		System.out.println("HLCOChart2D: prepareSym");
	}
}
