package sellerio.queryproc;

/**
 * Rounding off values on the leaf level is the function of this interface.
 */

public interface IRoundingFunc {
	/**
	 * Indicates whether roundoff is disabled.
	 * In rounding mode, objects are rounded off to the beginning of an
	 * interval to which it belongs. In range-only mode, objects are left
	 * unchanged on comparison with bounds; objects outside bounds are invalid.
	 * @return <tt>true</tt> if values may not be altered but only compared
	 */

	boolean isRangeOnly();
	
	/**
	 * Modifies the object to its canonical form for designated 
	 * categorization. Input values are rounded off unless in range-only mode.
	 * A null return value indicates that the object is not valid for
	 * categorization, e.g. a range is specified and the object is not
	 * within the range.
	 * @param obj the value of the source object to be rounded off
	 * @return the canonical form of the object if success,
	 * <tt>null</tt> otherwise
	 */

	Object roundOff(Object obj);

	/**
	 * Turns on/off range only mode.
	 * @param isRangeOnly <tt>true</tt> means range only; <tt>false</tt> means round 
	 */

	void setRangeOnly(boolean isRangeOnly);
}
