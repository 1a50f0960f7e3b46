/*
 * Integer codes for chart types and combo chart kinds, plus a name table indexed by chart type
 * code.
 */
package sellerio.util;

/**
 * Interface that defines constants for chart types.
 */
public interface IChartTypeConstants {
	//data types...

	public static final int	COL				= 0;
	public static final int	BAR				= 1;
	public static final int	SCATTER			= 2;
	/**
	 * XYCHART shares code 2 with SCATTER, so the two cannot be told apart, and CHARTTYPENAME names
	 * both "ScatterChart".
	 */
	public static final int XYCHART			= 2;	//Alias for 'Scatter'
	public static final int	LINE			= 3;
	public static final int	STACKCOL		= 4;
	public static final int	STACKBAR		= 5;
	public static final int	PIE				= 6;
	public static final int	AREA			= 7;
	public static final int	STACKAREA		= 8;
	public static final int	HILOW			= 9;
	public static final int	HLCO			= 10;
	public static final int	PERCENTCOL		= 11;
	public static final int	SURFACE			= 12;
	public static final int	BUBBLE			= 13;
	public static final int	OVERLAY			= 14;

	/**
	 * Matches the distinct codes 0 through 14 and the length of CHARTTYPENAME.
	 */
	public static final int	TOTALTYPE		= 15;
	public static final int	TOTALTYPE_2D	= 14;
	public static final int	TOTALTYPE_3D	= 13;

	//types of combo charts
	public static final int	COMBO_LINE			= 0;
	/**
	 * Combo codes form their own numbering and overlap the chart type codes.
	 */
	public static final int	COMBO_STACKAREA		= 1;
	public static final int	COMBO_COL			= 2;

	/**
	 * Entry i names the type with code i, so a new type needs its name at the matching position.
	 */
	public static final String[] CHARTTYPENAME =
	{
		"ColChart",
		"BarChart",
		"ScatterChart",
		"LineChart",
		"StackColChart",
		"StackBarChart",
		"PieChart",
		"AreaChart",
		"StackAreaChart",
		"HiLowChart",
		"HLCOChart",
		"PercentColChart",
		"SurfaceChart",
		"BubbleChart",
		"OverlayChart"
	};
}
