/*
 * Tracks the smallest or largest numeric value seen, as chosen by aggrType, skipping nulls and
 * rejecting non-numbers.
 */
package sellerio.queryproc;

class AggrMinMax extends Aggregator
{
	double extreme;
	int aggrType;
	boolean hasValues = false;
	
	public AggrMinMax (int sqlType, int aggrType)
	{
		super (sqlType);
		if (aggrType != MAX && aggrType != MIN) 
			throw new IllegalArgumentException ("Invalid aggregate type :"+aggrType);
		this.aggrType = aggrType;
		// Starts at the opposite end of the double range from the one being sought.
		if (this.aggrType == MAX) extreme = - Double.MAX_VALUE;
		else extreme = Double.MAX_VALUE;
	}
	
	public void aggregate ( Object obj )
	{
		if (obj == null) return;
		if (!(obj instanceof Number)) throw new IllegalArgumentException (
			"Attempt to perform sum on non-numeric object: "+obj);
		hasValues = true;
		double val = ((Number) obj).doubleValue();
		if (aggrType == MIN) {
			if (val < extreme) extreme = val;
		}
		if (aggrType == MAX) {
			if (val > extreme) extreme = val;
		}
	}
	
	public Object getResult()
	{
		// hasValues, not the starting value, decides whether any value arrived; when none did, the
		// result is null.
		if (!hasValues) return null;
		return new Double (extreme);
	}
		
}
