/*
 * Orders java.util.Date values for ICompareObject: greaterThan is true when this date is strictly
 * later (asc) or strictly earlier (descending).
 */
package sellerio.util.internal;

import java.util.Date;

public class DateCompare
	implements ICompareObject
{
	Date value;

	public DateCompare(Date date)
	{
		value = date;	
	}

		/**
		 * @return java.lang.Object
		 */
	public Object getValue() { 
		return value;
	}

	public boolean greaterThan(boolean asc, ICompareObject obj) {
		if (asc)
			return value.after((Date)obj.getValue());	
		return ((Date)obj.getValue()).after(value);
	}
}
