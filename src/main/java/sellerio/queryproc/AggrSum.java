/*
 * Sums numeric values as doubles, skipping nulls and rejecting non-numbers; with no values the
 * result is 0.0, not null.
 */
package sellerio.queryproc;

class AggrSum extends Aggregator
{
	double sum;
	
	public AggrSum (int sqlType)
	{
		super (sqlType);
	}
	
	public void aggregate (Object obj)
	{
		if (obj == null) return;
		if (!(obj instanceof Number)) throw new IllegalArgumentException (
			"Attempt to perform sum on non-numeric object: "+obj);
		sum += ((Number) obj).doubleValue();
	}
	
	public Object getResult()
	{
		return new Double (sum);
	}
		
}
