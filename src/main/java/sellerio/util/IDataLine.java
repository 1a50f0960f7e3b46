package sellerio.util;

import java.awt.Color;

/**
 * Thickness runs from 0 to 255 (default 2), and setters may throw SecurityException. The style,
 * hint and secondary-value methods are deprecated.
 */
public interface IDataLine extends IReferenceObj, Cloneable
{
	public static final int		HIGH			= 0;
	public static final int		LOW				= 1;
	public static final int		CLOSE			= 2;
	public static final int		OPEN			= 3;

	/**
	 * Style codes for the deprecated setLineStyle and getLineStyle.
	 */
	public static final int		SOLID_STYLE		= 0;

	public static final int		DASH_STYLE		= 1312000;

	public static final int		DOTTED_STYLE	= 328960;

	/**
	 * Without a set title, getTitle builds "LineType (Value = LineValue, Coefficient = Coeff)"
	 * from these getters.
	 */
	int getCoeff();

	Color getColor();

    /**
     * @deprecated
     */
	int getLineStyle();

	int getLineType();

	double getLineValue();

	String getSeries();

    /**
	 * Returns true if the hint value is shown; retrieve the hint value with getValueHint.
	 *
     * @deprecated
	 */
	boolean getShowHintValue();

	int getThickness();

	/**
     * Return the title of the line.
     *
     * If the line has no title set, return the default title in the format:<br>
     * LineType (Value = LineValue, Coefficient = Coeff)
     * <br>where LineType, LineValue and Coeff are the values for the current line.
     *
     *@return the title of the line as a String
     */
	String getTitle();

	/**
	 * A 1-based DataSheet column. 0 has no effect, and all available data are used. It only
	 * affects the Value line type.
	 */
	int getValueColumn();

    /**
	 * Returns the hint string of this line.
     * @deprecated
	 */
	String getValueHint();

	boolean isSecondaryValueUsed();

	boolean isTitleVisibleInLegend();

	void setCoeff(int newCoeff);

	void setColor(Color newColor);

	/**
	 * @deprecated
	 */
	void setLineStyle(int newLineStyle);

	/**
	Set the type of the dataline.
	<br>DataLine will recalculate the line value.
	 *
	@param newLineType a new line type.
	<br>If newLineType is Value then lineValue will has no effect. Otherwise this value is
        ignored and the corresponding value returned by getCalculatedValue() is used instead.
	 * @see #getValueColumn()
	@exception SecurityException if a security violation occurs
	*/
	void setLineType(int newLineType);

	/**
	 * Ignored unless the line type is Value; other types use the calculated value instead.
	 */
	void setLineValue(double newLineValue);

	void setSeries(String series);

    /**
	 * Sets if the hint is shown using the specified series
	 * @deprecated
     */
	void setShowHintValue(boolean showHintValue);

	/**
	 Sets the line thickness in pixels.  The valid range of value
    is from 0 to 255.  The default value is 2.
	@exception SecurityException if a security violation occurs
	*/
	void setThickness(int newThickness);

        void setTitle(String title);

	void setTitleVisibleInLegend(boolean titleVisibleInLegend);

    /**
     * Sets the column number in the DataSheet from which this line will calculate
     * its value.  This property affects the line value only when LineType is LineType.Value.
     * <br>
     * If this property is not set, this line will calculate using all available data
     * @param valueColumn the 1-based column number.  if this value is 0, it has no effect
     * @see #setLineType(int)
     */
	void setValueColumn(int valueColumn);

    /**
	 * Set the hint string for the given series.  To clear the string, pass null to hintValue.
     * @deprecated
     */
	void setValueHint(String hintValue);

    /**
	 * Specifies wether to use the secondary value for this dataline.
	 *
	 * @param doUse			-- Flag to either use or skip the secondary value during
	 * 							chart creation.
	 *
	 * @deprecated
	 *
	 */
	void useSecondaryValue(boolean doUse);
}
