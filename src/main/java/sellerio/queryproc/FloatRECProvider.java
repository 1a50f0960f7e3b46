/*
 * Groups numeric column values into equal-width intervals starting from a reference value, and
 * lists interval starts between two numbers. One object serves as collator, rounding function and
 * enumeration, with the enumeration cursor held in its fields. Values outside [lbVal, ubVal) round
 * to null, and results are rebuilt in the Java type matching sqlType through getNumericValue,
 * which subclasses override.
 */
package sellerio.queryproc;

import java.sql.Types;
import java.util.Enumeration;

class FloatRECProvider implements IRECProvider, ICollator, IRoundingFunc, Enumeration
{
	int sqlType;
	double lbVal = -Double.MAX_VALUE, ubVal = Double.MAX_VALUE, refVal;
	double increment;
	double nextVal;
	Number nextObj;
	double eubVal;
	boolean bRangeOnly;
	boolean complete = false;
	int count = 0;
	
	public FloatRECProvider (Number lBound, Number uBound, double increment, int sqlType) 
	{
		// A non-positive increment becomes 0. roundOff then returns values unchanged, and
		// enumeration returns the start value alone.
		this.increment = (increment > 0) ? increment :  0;
		this.sqlType = sqlType;
		if (lBound != null) {
			lbVal = lBound.doubleValue();
			refVal = lbVal;
		}
		if (uBound != null) {
			ubVal = uBound.doubleValue();
			if (lBound != null) {
				// Bumping ubVal lets roundOff accept uBound itself, and ubVal then becomes the end
				// of the interval holding it: lower 0, upper 12 and increment 5 give 13, then 10,
				// then 15.
				ubVal++;
				ubVal = ((Number) roundOff(uBound)).doubleValue();
				ubVal += this.increment;			
			}
			else refVal = ubVal;
		}
	}

	public ICollationKey getCollationKey(Object obj)
	{
		return new FloatCollationKey(obj);
	}
	
	public ICollator getCollator()
	{
		return this;
	}
	
	public Enumeration getEnumeration( Object from, Object to )
	{
		if(from == null || to == null) throw new IllegalArgumentException (
		 	"Bounds for enumeration may not be null!");
		if (!(from instanceof Number) || !(to instanceof Number)) 
			throw new IllegalArgumentException ("Non-numeric bounds specified!");
		nextObj = (Number) from;
		nextVal = nextObj.doubleValue();
		eubVal = ((Number) to).doubleValue();
		return this;
	}
	
	Number getNumericValue (double val)
	{
		switch (sqlType) {
			case Types.FLOAT :
			case Types.DOUBLE : 
				return new Double (val);
			case Types.REAL:
				return new Float ((float) val); 
		}
		throw new IllegalArgumentException ("Invalid SQL type: "+sqlType);
	}

	public IRoundingFunc getRoundingFunc()
	{
		return this;
	}
	
	public boolean hasMoreElements()
	{
		return (!complete);
	}

	public boolean isRangeOnly()
	{
		return bRangeOnly;
	}
	
	public Object nextElement()
	{
		if (complete) return null;
		Number current = nextObj;
		nextVal += increment;
		nextObj = getNumericValue(nextVal);
		// Stops when the next value reaches the end bound, when the increment is zero, or once
		// count passes 100.
		complete = (increment == 0) || (nextVal >= eubVal);
		if (++count > 100) complete = true;
		return current; 
	}

	public Object roundOff( Object obj )
	{
		double val = ((Number) obj).doubleValue();
		if (val < lbVal || val >= ubVal) return null;
		// Range-only mode returns values as given, so they are filtered by the bounds but not
		// grouped.
		if (bRangeOnly || increment == 0) return obj;
		// The interval count is rounded down. With refVal 0 and increment 5, a value of 7 gives
		// n 1 and a result of 5.
		long n = (long) Math.floor((val - refVal)/increment);		
		return getNumericValue (refVal + n * increment);
	}
	
	public void setRangeOnly(boolean rangeOnly) {
		bRangeOnly = rangeOnly;
	}
	
	
	public class FloatCollationKey implements ICollationKey
	{
		Number source;
		double value;
		public FloatCollationKey (Object obj)
		{
			source = (Number)  obj;
			value = source.doubleValue();
		}
		
		public int compareTo(ICollationKey that)
		{
			double val2 = ((FloatCollationKey) that).value;
			double diff = value - val2;
			// Orders by double value; the cast expects another FloatCollationKey.
			return (diff > 0) ? 1 : ((diff == 0) ? 0 : -1);
		}
		
		public boolean equals(Object that)
		{
			double val2 = ((FloatCollationKey) that).value;
			return (value == val2);
		}
		
		public Object getSourceObject()
		{
			return source;
		}

		public int hashCode()
		{
			// Adding 0.0 turns -0.0 into 0.0, so the two values that equals treats as equal also
			// hash alike.
			return Double.hashCode(value + 0.0);
		}

	}
}
