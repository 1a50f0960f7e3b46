/*
 * Gives string categories a range check and string collation, without rounding or enumeration.
 * roundOff keeps a value only if its toString() text lies in [lbVal, ubVal) by String.compareTo.
 * Example with bounds "b" and "d": "b" and "cz" pass, "d" gives null.
 */
package sellerio.queryproc;

import java.util.Enumeration;

/**
 * This class serves as a gateway for string ranges: comparison
 * and range checks. Enumeration and rounding are not supported.
 */

class StringRECProvider implements IRECProvider, IRoundingFunc, ICollator {
	String lbVal, ubVal;

	public StringRECProvider(Object lBound, Object uBound) {
		if(lBound != null) 
			lbVal = lBound.toString();
		if(uBound != null)
			ubVal = uBound.toString();
	}

	/************************** IRECProvider Methods ************************/

	public ICollationKey getCollationKey(Object obj) {
		return new StringCollationKey(obj);
	}

	public ICollator getCollator() {
		return this;
	}

	/**
	 * Any linear output on a string category therefore fails here.
	 */
	public Enumeration getEnumeration(Object lBound, Object uBound) {
		throw new IllegalArgumentException("Enumerations disallowed for strings.");
	}
	
	public IRoundingFunc getRoundingFunc() {
		return this;
	}

	/********************** Roundoff methods ************************/
	
	public boolean isRangeOnly() {
		return true; // always
	}

	public Object roundOff(Object obj) {
		String str = obj.toString();

		if(lbVal != null && lbVal.compareTo(str) > 0)
			return null;

		if(ubVal != null && ubVal.compareTo(str) <= 0)
			return null;

		return obj;
	}

	/**
	 * Only range-only mode is accepted, which QueryProc.run requests whenever rounding is off.
	 */
	public void setRangeOnly(boolean isRangeOnly) {
		if (!isRangeOnly)
			throw new IllegalArgumentException("Rounding disallowed for strings.");
	}
}
