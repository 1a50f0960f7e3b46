package sellerio.util;

import java.awt.Color;

/**
 * Ranges from the method docs: animation speed 1 to 95 (default 50), approximation threshold 1 to
 * 50, bar width to thickness ratio 0.1 to 10.0 (default 1.0), and each axis scale 0.5 to 2.0
 * (default 1.0). Setters outside these ranges throw IllegalArgumentException, and null arguments
 * throw as each setter documents. move turns 12 degrees per unit, so a dx of 3 is 36 degrees. The
 * view direction is always three Point_3D values, x then y then z. The view translation defaults
 * to (0,0,10).
 */
public interface I3DPropertySet
{

	/**
	 * These are direction codes 0 to 3. move itself takes a boolean and offsets, not these codes.
	 */
	public static final int UP = 0;
        public static final int DOWN = 1;
        public static final int LEFT = 2;
        public static final int RIGHT = 3;


	/**
	 * Returns the ambient light color
         * @return Color the inherent light color in the scene
	 */
	public abstract Color getAmbientLight();

	/**
	 *  Query on the Animation speed
     *  @return the value ranges from 1 to 95 (inclusive)
	 */
	public abstract int getAnimationSpeed();

	/**
	 * Gets the tolerance for the change of the polygonized surface if 3D Approximation is used
     * @return the value ranges from 1 to 50 (inclusive)
	 */
	public abstract int getApproximationThreshold();

	/**
	 * Gets the Bar Width to Thickness Ratio
     * @return the value ranges from 0.1f to 10.0f (inclusive)
	 */
	public abstract float getBarWidthToThicknessRatio();


    /**
     * The spectrum maps a value to the first color whose threshold is at least that value, and to
     * the last color above all thresholds. Like setColorSpectrum, this has no modifiers, but
     * interface methods are public and abstract anyway.
     */
    ColorSpectrum getColorSpectrum();

    /**
	 * Gets the light color
	 */
	public abstract Color getLight();

	/** Returns the current 3D position of the light source
	 *@return a Point_3D representing the current light position
	 */
	public abstract Point_3D getLightPosition();

    /**
     * Returns the render mode of the scene.
     */
    public abstract int getRenderMode();

	/**
	 * Returns the x, y and z rotation angles that determites the
         * current viewing direction. The array contains three elements.
         * The first element corresonds to the x axis. The second element
         * corresponds to the y axis. The third element to the z axis.
         *@return an array with three element of type Point_3D
	 */
	public abstract Point_3D[] getViewDirection();

	/** Returns the current 3d translation (in x, y and z) of the 3d coordinate system
	 *@return a Point_3D representing the current view translation
	 */
	public abstract Point_3D getViewTranslation();

	/**
	 * Returns the Wall color
	 */
	public abstract Color getWallColor();

	/**
	 * Gets the X-direction Scale
     * @return the value ranges from 0.5f to 2.0f (inclusive)
	 */
	public abstract float getXScale();

	/**
	 * Gets the Y-axis scale
     * @return the value ranges from 0.5f to 2.0f (inclusive)
	 */
	public abstract float getYScale();

	/**
	 * Gets the Z-axis scale.
     * @return the value ranges from 0.5f to 2.0f (inclusive)
	 */
	public abstract float getZScale();

	/**
	 * Returns the Zoom Factor of the 3d scene
	 */
	public abstract int getZoomFactor();

	/** Checks whether the 3D graphics is approximated with polygon
	 * @return boolean true if approximation is used
	 * @see #set3DApproximationUsed(boolean)
	 */
	public abstract boolean is3DApproximationUsed();

	/**
	 * Rturns whether draw series on Y-axis (true) or on Z-axis (false). By default the series 
	 * are drawn on the Z-axis
	 */
	public abstract boolean isDrawSeriesOnCategoryAxis();

	/**
	 * Returns whether the wall frame is visible. By default its is visible
	 */
	public abstract boolean isWallFrameVisible();

	/** Updates the graphics viewed in the 3d control panel. The movement
     * in each direction is calculated by multiplying the dx or dy by 12 degrees.
     * @param    up boolean    if false updates left
     * @param    dx    int    The movement in the x-axis
     * @param    dy    int    The movement in the y-axis
	 */
	public abstract void move(boolean up, int dx, int dy);

	/**
     * Determines whether to use the polygonized 3D representation. By deafult the approximation
     * is not used
     * @param approx boolean set to true to use polygonized
	 */
	public abstract void set3DApproximationUsed(boolean approx);


	/**
    * Determines whether to use the polygonized 3D representation and sets the threshold for
    * the approximation. By deafult the approximation is not used
    *@param use boolean set to true to use polygonized
    *@param changeThresd int the tolerance for the change on poligonized surface. The value ranges from 1 to 50.
	 */
	public abstract void set3DApproximationUsed(boolean use, int changeThresd);


    /**
	 * Sets the ambient light color. The ambient light is one of the inherent properties of a 3D chart
	 * @param ambientLight the ambient light color to set. The default setting is color.white
	@exception IllegalArgumentException thrown when ambientLight is null
	 */
	public abstract void setAmbientLight(Color ambientLight);

	/**
	 *  Set the Animation speed
	 *  @param speed the speed of animation. The value is from 1 to 95. Default is 50
     *@exception IllegalArgumentException if speed is not within 1 to 95 range (inclusive)
	 */
	public abstract void setAnimationSpeed(int speed);


	/**
	 * Set the BarWidthToThicknessRatio in 3D
	 * @param barWidthToThicknessRatio the bar width to thickness ratio. The value is from 0.1f to 10.0f. Default is 1.0f.
	 @exception IllegalArgumentException thrown when barWidthToThicknessRatio is less than 0.1f or large than 10.0f
	*/
	public abstract void setBarWidthToThicknessRatio(float barWidthToThicknessRatio);

	/**
	 * Sets the color for light shining on the graphics
	 */
	public abstract void setLight(Color theLight);

	/**
	 * Sets the position of light source
	 * @exception NullPointerException thrown when position is null
	 */
	public abstract void setLightPosition(Point_3D position);

	/**
	 * Sets the Band Spectrum color
     @exception NullPointerException thrown when color is null
	 */
    void setColorSpectrum(ColorSpectrum color);


    /**
     * Sets the render mode of the scene.
     */
    public abstract void setRenderMode(int mode);


	/**
	 * Draw series on Y-axis (true) or on Z-axis (false)
	 *  @param drawSeries boolean true will draw series on Y-axis
	 */
	public abstract void setDrawSeriesOnCategoryAxis(boolean drawSeries);

	/**
	 * Sets the x, y and z rotation angles that determites the
     * current viewing direction. The array contains three elements.
     * The first element corresonds to the x axis. The second element
     * corresponds to the y axis. The third element to the z axis.
	@exception NullPointerException thrown when the array or if any of the elements this array is null
	 */
	public abstract void setViewDirection(Point_3D value[]);

	/**  Translates the 3d cordinate system, in x, y and z.
     * Default is (0,0,10)
     *@param    position    A Point_3D representing the amount to translate in (x, y, z)
     *@exception NullPointerException thrown when the position is null
     */

	public abstract void setViewTranslation(Point_3D position);

	/**
	 * Sets the wall color used to fill the scene
	@exception NullPointerException thrown when color is null
	 */
	public abstract void setWallColor(Color wallColor);

	/**
	 * Sets the chart wall frame rendermode
     *@param render boolean true the wallframe is drawn
	 */
	public abstract void setWallFrameVisible(boolean render);

	/**
	 * Sets the scale in the X Direction. The valid range is from 0.5f to 2.0f. The default value is 1.0f
	@exception IllegalArgumentException thrown when scale is less than 0.5f or large than 2.0f
	 */
	public abstract void setXScale(float x);

	/**
	 * Sets the scale in the Y Direction. The valid range is from 0.5f to 2.0f. The default value is 1.0f
	@exception IllegalArgumentException thrown when scale is less than 0.5f or large than 2.0f
	 */
	public abstract void setYScale(float y);

	/**
	 * Sets the scale in the Z Direction. The valid range is from 0.5f to 2.0f. The default value is 1.0f
	@exception IllegalArgumentException thrown when scale is less than 0.5f or large than 2.0f
	 */
	public abstract void setZScale(float z);

	/**
	 * Set the Zoom factor of the 3d scene
     *@param    zFactor    The zoom factor to set
	 */
	public abstract void setZoomFactor(int zFactor);

}
