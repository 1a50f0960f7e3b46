/*
 * Wraps a Number for SortObject, where greaterThan means "comes later in the requested order".
 */
package sellerio.util.internal;

import java.math.BigDecimal;

public class NumberCompare implements ICompareObject
{
	Number value;
	boolean isBigDecimal;	
	
	public NumberCompare ( Number value )
	{
		this.value = value;
		isBigDecimal = ( value instanceof BigDecimal );
	}
	
	public Object getValue()
	{
		return value;
	}
	
	public boolean greaterThan ( boolean ascending , ICompareObject co )
	{
		// The branch follows this value's type and casts the other value to match. Other numbers
		// are compared as float, so longs closer together than float precision compare equal.
		if ( isBigDecimal )
		{			
			return ( ascending ? 
				( ( ( BigDecimal ) value ).compareTo( ( BigDecimal ) co.getValue() ) > 0) :
				( ( ( BigDecimal ) co.getValue() ).compareTo( ( BigDecimal ) value ) > 0) );
		}
		else
		{
			return ( ascending ? 
				( value.floatValue() > ( ( Number ) co.getValue() ).floatValue() ) :
				( ( ( Number ) co.getValue() ).floatValue() > value.floatValue() ) );
		}	
	}
}
