/*
 * Groups date/time column values into intervals counted from a reference date, and lists interval
 * starts between two bounds. One object serves as collator, rounding function and enumeration, so
 * getCollator, getRoundingFunc and getEnumeration return this, and the enumeration cursor lives in
 * its fields. The constructor sets the accepted range [ltVal, utVal) and refVal, roundOff maps
 * each value to its interval start, and results are rebuilt as the Date subclass matching sqlType.
 */
package sellerio.queryproc;

import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;

import sellerio.util.internal.DateTime;

class DateRECProvider implements IRECProvider, ICollator, IRoundingFunc, Enumeration
{
	static final int MAX_ELEMENTS = 100;
	int sqlType;
	long ltVal = Long.MIN_VALUE, utVal = Long.MAX_VALUE, refVal = 0;
	Date refTS;
	int  timeUnit;

	int  increment;
	boolean bRangeOnly;
	Date nextTS;
	long eutVal;
	boolean complete = false;
	long unitMS; // milliseconds in time unit
	int count = 0;
	
	public DateRECProvider (Date lower, Date upper, int timeUnit, int increment, int sqlType) 
	{
		if (timeUnit < 0 || timeUnit >= 7) throw new IllegalArgumentException (
			"Invalid time units "+timeUnit);
		// A non-positive increment is treated as one unit.
		if (increment <= 0) increment = 1;
		if (lower != null && upper != null && lower.after(upper))
		    throw new IllegalArgumentException ("Date/time interval is empty");
		this.timeUnit = timeUnit;
		this.increment = increment;
		this.sqlType = sqlType;
		this.unitMS = DateTime.getMilliseconds (timeUnit);
		// the reference value defaults to the epoch in local time
		refVal = -1 * TimeZone.getDefault().getRawOffset();
		if (lower != null) {
			ltVal = DateTime.approxDate (lower, timeUnit).getTime();
			ltVal = getSQLDate(ltVal).getTime();
			refVal = ltVal;
		}
		refTS = new Timestamp (refVal);
		if (upper != null) {
			utVal = DateTime.getDateVal (DateTime.approxDate (upper, timeUnit), timeUnit, increment);
			Date d = getSQLDate(utVal); // we need to round off the SQL version
			utVal = d.getTime();
			if (lower != null) {
				// Raising utVal by one lets roundOff accept the upper value d itself, so utVal
				// ends up at the start of the interval holding d.
				utVal++;
				utVal = ((Date) roundOff(d)).getTime();
			} else {
				// With only an upper bound, intervals are counted back from it.
				refVal = utVal;
				refTS = new Timestamp (refVal);	
			}
		}
	}

	public ICollationKey getCollationKey(Object obj)
	{
		return new DateCollationKey(obj);
	}
	
	public ICollator getCollator()
	{
		return this;
	}
	
	public Enumeration getEnumeration( Object bound1, Object bound2 )
	{
		if (bound1 == null || bound2 == null) throw new IllegalArgumentException (
			"Bounds for enumeration may not be null!");
		// Both ends are normalised the same way as the constructor's bounds; a start at or past
		// the end leaves the enumeration empty.
		long lBound = getTSValue (DateTime.approxDate((Date) bound1, timeUnit));
		eutVal = getTSValue (DateTime.approxDate((Date) bound2, timeUnit));
		nextTS = getSQLDate(lBound);
		lBound = getTSValue(nextTS);
		eutVal = getTSValue(getSQLDate(eutVal));
		if (lBound >= eutVal) complete = true;
		return this;
	}

	public IRoundingFunc getRoundingFunc()
	{
		return this;
	}
	
	Date getSQLDate (long lVal)
	{
		Date sqlVal;
		switch (sqlType) {
			case Types.DATE : 
				sqlVal = new java.sql.Date (lVal);
				break;
			case Types.TIME :
				sqlVal = new Time (lVal);
				break;
			case Types.TIMESTAMP :
			// Types other than DATE and TIME fall back to Timestamp.
			default :
				sqlVal = new Timestamp (lVal);
		}
		return sqlVal;
	}

	protected long getTSValue (Object obj) 
	{
		if (obj instanceof Timestamp) {
			long lVal = ((Timestamp) obj).getTime();
			return lVal;
		}
		try {
			return ((Date) obj).getTime();
		}
		catch (ClassCastException cce) {
			// Non-Date input surfaces as IllegalArgumentException rather than ClassCastException.
			throw new IllegalArgumentException ("Object "+obj+" not an instance of date/time");
		}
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
		Date current = nextTS;
		long nextVal =  DateTime.getDateVal (nextTS, timeUnit, increment);
		nextTS = getSQLDate(nextVal);
		// The end bound is exclusive: iteration stops once the next start reaches eutVal, and also
		// once count passes MAX_ELEMENTS.
		complete = (nextVal >= eutVal);
		if (++count > MAX_ELEMENTS) complete = true;
		return current; 
	}

	/**
	 * Rounds a date/time value down to the start of its interval, counting
	 * intervals from the reference date.
	 */
	public Object roundOff( Object obj )
	{
		long lVal = getTSValue(obj);
		if (lVal < ltVal || lVal >= utVal) return null;
		long newVal;
		if (timeUnit <= 4) {
			// For units up to 4 with increment 2, a value 5 units past refVal gives n 2, so
			// DateTime.getDateVal is asked for 4 units from refVal; floor sends values before
			// refVal to negative n.
			long n = (long) Math.floor (((double)(lVal - refVal))/ (increment * unitMS));
			newVal = DateTime.getDateVal(refVal, timeUnit, increment*n);
		}
		else if (timeUnit == 5) {
			Timestamp ts = new Timestamp (lVal);
			// Counts calendar months: a reference in March and a value the next January give 10
			// months, and with increment 3, n is 3, so getDateVal is asked for 9 months.
			long nMonths = (ts.getYear() - refTS.getYear()) * 12 + (ts.getMonth() - refTS.getMonth());
			long n = (long) Math.floor ((float)nMonths / increment);
			newVal = DateTime.getDateVal (refVal, timeUnit, increment * n);
		}
		else if (timeUnit == 6) {
			Timestamp ts = new Timestamp (lVal);
			// Counts calendar years from the reference year in the same way.
			long nYears = ts.getYear() - refTS.getYear();
			long n = (long) Math.floor ((float)nYears / increment);
			newVal = DateTime.getDateVal (refVal, timeUnit, increment * n);
		}
		else return null;
		return getSQLDate(newVal);
	}
	
	public void setRangeOnly(boolean rangeOnly) {
		bRangeOnly = rangeOnly;
	}
	
	
	public class DateCollationKey implements ICollationKey
	{
		Date source;
		long value;
		public DateCollationKey (Object obj)
		{
			value = getTSValue(obj);
			source = (Date)  obj;
		}
		
		public int compareTo(ICollationKey that)
		{
			long val2 = ((DateCollationKey) that).value;
			// Keys order by milliseconds; compareTo and equals cast, so they expect another
			// DateCollationKey.
			return (value > val2) ? 1 : ((value == val2) ? 0 : -1);
		}
		
		public boolean equals(Object that)
		{
			long val2 = ((DateCollationKey) that).value;
			return (value == val2);
		}
		
		public Object getSourceObject()
		{
			return source;
		}

		public int hashCode()
		{
			return Long.hashCode(value);
		}

	}
}
