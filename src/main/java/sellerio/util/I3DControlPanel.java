package sellerio.util;

import java.awt.Color;

/**
 * Defaults per the method docs: the animation button and speed control are hidden, while the
 * gouraud button, toggle and panel are visible or enabled. Setters may throw SecurityException
 * when the operation is not permitted.
 */
public interface I3DControlPanel
{

	public abstract Color getColor();

	/** Checks whether the animation button is visible. By default this button is not visible
	 * @return boolean true if the button is visible
	 */
	public abstract boolean isAnimationButtonVisible();

	/** Checks whether the gouraud button is visible. By default this button is visible
	 * @return boolean true if the button is visible
	 */
	public abstract boolean isGouraudButtonVisible();

	/** Checks whether the speed control is visible. By default this speed control is not visible
	 * @return boolean true if the speed control is visible
	 */
	public abstract boolean isSpeedControlVisible();

	/** Checks whether the 3D toggle control is enabled. By default the 3D toggle control is 
	 * enabled.
	 * @return boolean true if the control is enabled
	 */
	public abstract boolean isToggleEnabled();

	/** Checks whether the 3D control panel is visible. By default this control panel is visible
	 * @return boolean true if the control panel is visible
	 */
	public abstract boolean isVisible();

	/**
	 * This is separate from setAnimationButtonVisible, which controls only the button's
	 * visibility.
	 */
	public abstract void setAnimationButtonOn(boolean b);

	/* Sets the animation button visibility
	 * <p>
	 * @param visible boolean true is the button will be visible
	 * @exception SecurityException if the operation is not permitted
	 */
	public abstract void setAnimationButtonVisible(boolean visible);


	public abstract void setColor(Color c);

	/**
	 * Sets the gouraud button visibility
	 * <p>
	 * @param visible boolean true is the button will be visible
	 * @exception SecurityException if the operation is not permitted
	 */
	public abstract void setGouraudButtonVisible(boolean visible);

	/**
	 * Sets the speed control visibility
	 * <p>
	 * @param visible boolean true is the speed control will be visible
	 * @exception SecurityException if the operation is not permitted
	 */
	public abstract void setSpeedControlVisible(boolean visible);

	/** Enables and disables the 3D toggle control.
	 * @param enabled boolean is true the 3D toggle control will be enabled, and disabled otherwise
	 * @exception SecurityException if the operation is not permitted
	 */
	public abstract void setToggleEnabled(boolean enabled);

	/** Sets the 3D control panel visibility
	 * <p>
	 * @param visible boolean true is the control panel will be visible
	 * @exception SecurityException if the operation is not permitted
	 */
	public abstract void setVisible(boolean visible);

}
