/*
 * Wraps a String for sorting: greaterThan is true when this value comes later by String.compareTo,
 * or earlier when descending; equal strings give false.
 */
package sellerio.util.internal;

public class StringCompare implements ICompareObject
{
	String value;
	
	public StringCompare ( String value )
	{
		this.value = value;
	}
		
	public Object getValue()
	{
		return value;
	}
	
	public boolean greaterThan ( boolean ascending , ICompareObject co )
	{
		return ( ascending ? value.compareTo( ( String ) co.getValue() ) > 0 
			: value.compareTo( ( String ) co.getValue() ) < 0 );		
	}
}
