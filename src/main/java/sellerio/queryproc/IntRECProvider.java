/*
 * Checks, rounds and enumerates integer category values (TINYINT, SMALLINT, INTEGER, BIGINT) for
 * the query tree, acting as its own collator, rounding function and enumeration. The constructor
 * fixes the accepted range [lbVal, ubVal) and the rounding anchor refVal. roundOff floors each
 * value to an interval start counted from refVal. getEnumeration arms a cursor held in this
 * object's fields, so only one enumeration runs at a time.
 */
package sellerio.queryproc;

import java.util.Enumeration;

/**
 * This class serves as a gateway for integer ranges: comparison,
 * enumeration and roundoff.
 */

class IntRECProvider implements IRECProvider, ICollator, IRoundingFunc, 
Enumeration {
	int sqlType;
	/**
	 * A missing bound leaves the full long range open on that side.
	 */
	long lbVal = Long.MIN_VALUE;
	long ubVal = Long.MAX_VALUE;

	/** 
	 * stored as a reference value from which individual roundings proceed
	 */
	
	long refVal;
	/**
	 * Zero means no rounding: roundOff returns values unchanged and the enumeration steps by 1.
	 */
	long increment;
	long nextVal;
	Number nextObj;
	long eubVal;
	boolean bRangeOnly;
	boolean complete = false;
	int count = 0;

	public IntRECProvider(Number lBound, Number uBound, long interval, 
	int sqlType) {
		// Zero or negative intervals all turn rounding off.
		if(interval > 0)
			increment = interval;
		else
			increment = 0; 
		this.sqlType = sqlType;

		if(lBound != null) {
			lbVal = lBound.longValue();
			refVal = lbVal;
		}

		// With only an upper bound, intervals are counted back from that bound instead.
		if(uBound != null) {
			ubVal = uBound.longValue();
			if(lBound != null) {
				/*
				 * The upper bound is made inclusive for the range check,
				 * rounded off, and then extended by one interval so that
				 * the last interval is complete.
				 */
				ubVal += 1L;
				// roundOff runs here while ubVal is one past the bound, so the bound itself passes
				// the range check. Example: bounds 0 and 25, interval 10: ubVal becomes 26,
				// roundOff(25) gives 20, and adding 10 gives 30, so values 0 to 29 are accepted.
				ubVal = ((Number) roundOff(uBound)).longValue();
				ubVal += increment;
			}
			else 
				refVal = ubVal;
		}
	}

	/************************* ICollationKey Methods ************************/

	public class IntCollationKey implements ICollationKey {
		Number source;
		long value;

		public IntCollationKey(Object obj) {
			source = (Number) obj;
			value = source.longValue();
		}

		/**
		 * Orders by the long value, so an Integer key and a Long key holding the same number
		 * compare equal.
		 */
		public int compareTo(ICollationKey id) {
			long mine = this.value;
			long yours = ((IntCollationKey) id).value;
			return (mine < yours) ? -1 : ((mine == yours) ? 0 : 1);
		}

		public boolean equals(Object id) {
			long mine = this.value;
			long yours = ((IntCollationKey) id).value;
			return (mine == yours);
		}

		public int hashCode() {
			return Long.hashCode(value);
		}

		public Object getSourceObject() {
			return source;
		}
	}


	/************************** IRECProvider Methods ************************/

	public ICollationKey getCollationKey(Object obj) {
		return new IntCollationKey(obj);
	}


	public ICollator getCollator() {
		return this;
	}

	public Enumeration getEnumeration(Object lBound, Object uBound) {
		Number nlbd, nubd;

		if(lBound == null || uBound == null)
			throw new IllegalArgumentException("Bounds for enumeration may not be null!");
		if(!(lBound instanceof Number && uBound instanceof Number))
			throw new IllegalArgumentException("Non-numeric bounds specified!");

		nlbd = (Number) lBound;
		nubd = (Number) uBound;
		// The first element returned is the lower bound object itself, not a converted copy.
		nextObj = nlbd;
		nextVal = nlbd.longValue();
		eubVal = nubd.longValue();
		return this;
	}

	/**
	 * Narrows by plain casts, so values outside the column type's range wrap around.
	 */
	Number getNumericValue(long lval) {
		Number num = null;
		switch(sqlType) {
		case(java.sql.Types.TINYINT):
			num = new Byte((byte) lval);
			break;
		case(java.sql.Types.SMALLINT):
			num = new Short((short) lval);
			break;
		case(java.sql.Types.INTEGER):
			num = new Integer((int) lval);
			break;
		case(java.sql.Types.BIGINT):
			num = new Long(lval);
			break;
		default:
			throw new IllegalArgumentException("Invalid SQL type: " + sqlType);
		}
		return num;
	}

	public IRoundingFunc getRoundingFunc() {
		return this;
	}

	/********************** Enumeration Methods for iterating bounds of ranges **************/

	public boolean hasMoreElements() {
		return !complete;
	}
	public Object nextElement() {
		if(complete)
			return null;
		Number nextNum = nextObj;
		nextVal += (increment != 0) ? increment : 1L;
		nextObj = getNumericValue(nextVal);
		// The upper bound is exclusive: from 0 to 30 with interval 10 the elements are 0, 10 and
		// 20.
		complete = nextVal >= eubVal;
		// Stops once more than MAX_ELEMENTS have been returned.
		if(++count > MAX_ELEMENTS)
			complete = true;
		return nextNum;
	}

	/********************** Roundoff methods ************************/
	
	public boolean isRangeOnly() {
		return bRangeOnly;
	}

	public Object roundOff(Object obj) {
		Number nobj = (Number) obj;
		long lobj = nobj.longValue();
		boolean bInRange = (lobj >= lbVal && lobj < ubVal);
		
		if(!bInRange)
			return null;

		if(!bRangeOnly && increment != 0.0) {
			// Division truncates toward zero, so a negative remainder steps one interval lower to
			// floor the value. Example: refVal 0, increment 10, value -3: quotient 0, remainder
			// -3, so intervals is -1 and the result is -10.
			long intervals = (lobj-refVal) / increment; // no rounding here
			if((lobj-refVal) % increment < 0)
				intervals--;
			long roundedObj = refVal + (intervals*increment);
			return getNumericValue(roundedObj);
		}
		return obj;
	}

	public void setRangeOnly(boolean isRangeOnly) {
		this.bRangeOnly = isRangeOnly;
	}
}
