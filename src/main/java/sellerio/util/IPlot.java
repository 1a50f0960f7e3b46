/*
 * Empty marker interface that declares no methods at all.
 */
package sellerio.util;

public interface IPlot
{
}
