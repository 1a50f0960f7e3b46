package sellerio.chart;

import java.awt.Color;
import java.util.Vector;

/**
 * Interface for charts that override how symbols are prepared and drawn.
 */
public interface IHLCOChart
{
	/**
	 * Both methods receive the pixel extent of the symbol and the chart's candleStick flag as bReverse.
	 */
	public void drawSym(CGraphics g, Color c, int x1, int x2, HiLowData data,
						MultiDimData multi, boolean bReverse);
	public void prepareSym(Object obj, Vector faces, Color c, int x1, int x2,
						 int z1, int z2, HiLowData data, Object link, boolean bReverse);
}
