package sellerio.util.internal;

/**
 * Create the compare a boolean value with an object by converting the latter to a boolean.
 *  
 */
public class BooleanCompare implements ICompareObject {
	boolean value;
	boolean isBigDecimal;
	/**
	 * BooleanCompare constructor
	 *  
	 */
	public BooleanCompare(Boolean d) {
		// Unboxing a null Boolean throws NullPointerException.
		value = d;
	}
	/**
	 * @return The value
	 * 
	 */
	public Object getValue() {
		return new Boolean(value);
	}
	/**
	 * Compare this object with the given object
	 * @param reverse If a < b and reverse is true, then this method returns true
	 * @param compareObj The object to compare with
	 * @return true If the given object  is larger than this object
	 * 
	 */
	public boolean greaterThan(boolean reverse, ICompareObject compareObj) {
		// compareObj must return a Boolean from getValue(). Ordering is false < true; either
		// branch is false when both values are equal.
		if (reverse) {
			return (value == true && ((Boolean) compareObj.getValue()).booleanValue() == false);

		} else {
			return (value == false && ((Boolean) compareObj.getValue()).booleanValue() == true);
		}
	}

}
