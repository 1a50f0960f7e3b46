package sellerio.chart;

/**
 * A point of a Scatter, Surface or Bubble chart: the x, y and z values of one row.
 */
public class Coordinate
{
    public double x, y, z;

    public Coordinate() {}
    public Coordinate(double x, double y, double z)
    {
	this.x = x;
	this.y = y;
	this.z = z;
    }

    public double getx()
    {
	return x;
    }

    public double getz()
    {
	return z;
    }
}
