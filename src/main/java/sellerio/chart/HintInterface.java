/*
 * Declares a single callback that receives hint text for display.
 */
package sellerio.chart;

public interface HintInterface 
{
	public void displayHint(String hint);		// display hint
}
