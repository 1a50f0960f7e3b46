package sellerio.chartviewer.swing;

import javax.swing.JSlider;

/**
 * JDSlider.		A slider bar holding a double value.
**/

@SuppressWarnings("serial")
public class JDSlider extends JSlider
{
	/**
	 * Doubles are scaled by this factor to integer ticks, keeping two decimals. For example, 1.237
	 * is stored as 123 and read back as 1.23.
	 */
	private static final double PRECISION = 100.0;

	/**
	 * Creates a slider with the specified orientation and the
	 * specified minimum, maximum, value.
	 * @param orientation  the orientation of the slider
	 * @param min the minimum value of the slider
	 * @param max the maximum value of the slider
	 * @param value the initial value of the slider
	**/
	public JDSlider(int orientation, double min, double max, double value) 
	{
		// The int casts truncate toward zero. Values beyond about 21.4 million saturate at the int
		// limits.
		super(orientation, (int)(PRECISION * min), (int)(PRECISION * max), (int)(PRECISION * value));
	}

	/**
	 * Returns the current value of the slider, as a double.
	 * @return the current value of the slider
	**/
	public double getDValue()
	{
		return  super.getValue() / PRECISION;
	}

	/**
	 * Set the double value to be stored int the slider
	**/
	public void setDValue(double v)
	{
		super.setValue((int)(v * PRECISION ));
	}


}
