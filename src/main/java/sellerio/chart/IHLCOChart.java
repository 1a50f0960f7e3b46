package sellerio.chart;

import java.awt.Color;
import java.util.Vector;

/**
 * Interface for charts that override how symbols are prepared and drawn.
 */
public interface IHLCOChart
{
	/**
	 * Both methods receive the pixel position of the symbol and a grayout flag.
	 */
	public void drawSym(CGraphics cg, Color c, int xpos, int ypos, HiLowData hilow,
						MultiDimData mData, boolean grayout);
	public void prepareSym(Object key, Vector records, Color c, int opening, int closing,
						 int xpos, int ypos, HiLowData hilow, Object record, boolean grayout);
}
