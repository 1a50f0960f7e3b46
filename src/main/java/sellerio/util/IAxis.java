package sellerio.util;

import java.awt.Color;

/**
 * Null means automatic for min, max, offset and scale step. Passing null drops the earlier value,
 * and the getters return null while the value is automatic.
 */
public interface IAxis 
{
	boolean areTickersVisible();
	
	Color getColor();
	
	Color getGridColor();

	int getGridThickness();

	int getLabelRowCount();

	/**
	Get the upper bound on this axis.
	@return the maximum scale on the axis; null in case of automatic maximum number
	*/
	Number getMaxScale();

	/**
	Get the lower bound on this axis.
	@return the minimum scale on the axis; null in case of automatic minimum number
	*/
	Number getMinScale();

	/**
	Get the offset for the axis.
	@return the offset of the axis, could be null in case of automatic offset.
 */
	Number getOffset();

	/**
	Get the scale step for the axis.
	@return the scale step, could be null in case of automatic scale step.
 */
	Number getScaleStep();

	int getThickness();

	Color getTickerColor();

	ILabel gethLabel();

	ITextString gethTitle();

	boolean hasArrowhead();

	boolean isGridVisible();

	boolean isLabelOutsidePlotArea() ;

	boolean isLogScale();

	/**
	 * Automatic origin puts the X axis at Y = min(max(0, minY), maxY). For Y from 5 to 20 it
	 * crosses at 5, from -10 to -2 at -2, and from -5 to 10 at 0. It is not used on a log scale,
	 * where 0 has no log.
	 */
	boolean isOriginAutomatic();

	/**
	 * Making the scale automatic clears step and offset to null, while min and max stay saved.
	 */
	boolean isScaleAutomatic();

	boolean isVisible();

	void setArrowhead(boolean arrowhead);

	void setColor(Color color);

	void setGridColor(Color color);

	void setGridThickness(int thickness);

	void setGridVisible(boolean visible);

	void setLabelOutsidePlotArea(boolean outsideDisplay);

	void setLabelRowCount(int numRows);

	void setLogScale(boolean logScale);

	/**
	Set the upper bound for displayed values on the scale.
	@param number the new maximum number.
	If number is null then the maximum value will be automatic
	(the previous maximum value will be ignored)
	*/
	void setMaxScale(Number number);

	/**
	Set the lower bound for displayed values on the scale.
	@param number the new minimum number.
	If number is null then the minimum value will be automatic
	(the previous minimum value will be ignored)
	*/
	void setMinScale(Number number);

	/**
	Set the offset of the axis.
	@param offset the offset to be set. If number is null then the axis
		offset will be calculated automatically (the previous number will be ignored)
 */
	void setOffset(Number offset);

	/**
	automatic origin allows to adjust axes to draw them outside the plot in most suitable position.
	If this flag is set then axis X crosses the value of axis Y = min( max(0, min_Y), max_Y ).
	If false, then the origin must be set manually.
	This method can be used independently of setScaleAutomatic().

	automaticOrigin allows the axes to go through the map area,
	execpt on the log scale because the log(0) does not exist.

	@param automaticOrigin is true if the origin is automatic
 */
	void setOriginAutomatic(boolean automaticOrigin);

	/**
	Set if the scale is automatic.
	If flag is true then scale_step and scale offset
	will be set to null and removed from config file.
	maximum and minimum values saved to configuration file.

	@param scaleAutomatic is true if the scale is automatic
 */
	void setScaleAutomatic(boolean scaleAutomatic);

	/**
	Set scale step for axis.

	@param step scale step for axis. Could be null if scale step is automatic.
 */
	void setScaleStep(Number step);

	void setThickness(int thickness);

	void setTickerColor(Color color);

	void setTickersVisible(boolean tickersVisible);

	void setVisible(boolean visible);


}
