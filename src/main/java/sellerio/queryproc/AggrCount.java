/*
 * Counts every call to aggregate, nulls included, and reports the total as an Integer.
 */
package sellerio.queryproc;

class AggrCount extends Aggregator
{
	
	int count;
	
	public AggrCount()
	{
		super (0);
	}
	
	public void aggregate (Object obj)
	{
		count++;
	}
		
	public Object getResult()
	{
		return new Integer (count);
	}
		
}
