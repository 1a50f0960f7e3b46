/*
 * Averages the numeric values it is given as doubles, skipping nulls and rejecting non-numbers.
 */
package sellerio.queryproc;

class AggrAvg extends Aggregator
{
	double sum;
	long count;
	
	public AggrAvg (int sqlType)
	{
		super (sqlType);
	}
	
	public void aggregate (Object obj)
	{
		if (obj == null) return;
		if (!(obj instanceof Number)) throw new IllegalArgumentException (
			"Attempt to perform average on non-numeric object: "+obj);
		sum += ((Number) obj).doubleValue();
		count++;
	}
	
	public Object getResult()
	{
		// With no non-null values this gives null instead of dividing by zero.
		if (count == 0) return null;
		return new Double (sum/count);
	}
		
}
