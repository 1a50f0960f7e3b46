package sellerio.util;

public interface IControlLine extends IHorzVertLine
{

	/**
	 * Control line types 10 to 13 for setLineType. The value from setLineValue applies only to the
	 * Value type.
	 */
	public static final int	CONTROL_AVERAGE	= 10;
	public static final int	STANDARD_DEVIATION	= 11;
	public static final int	MINIMUM	= 12;
	public static final int	MAXIMUM	= 13;

	double getAverage();

	double getCalculatedValue();

	int getLineType();

	double getLineValue();

	double getMax();

	double getMin();

	double getStandardDev();

	void setLineType(int newLineType);

    /** Sets the line value of the line. This function only use 
     * when LineType is Value
     * @param newLineValue double the new line value
     */
	void setLineValue(double newLineValue);
}
