/*
 * Gives every ChartKey the same hash code, zero.
 */
package sellerio.key;

public final class ChartKey
{
   public int hashCode()
   {
      return 0;
   }
}
