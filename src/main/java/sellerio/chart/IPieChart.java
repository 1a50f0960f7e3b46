package sellerio.chart;

/**
 * Interface for the methods specific to pie charts.
 */
public interface IPieChart
{
	/**
	 * Copy the attributes of an object to another.
	 */
	public void copyAttributes(IPieChart src);

	/**
	 * Return the pie chart.
	 */
	public PieChart getPieChart();

	/**
	 * Reset surface.
	 */
	public void resetHiddenSurface();

	/**
	 * Transform Point.
	 */
	public void transformPoint(Point3D point);
}
