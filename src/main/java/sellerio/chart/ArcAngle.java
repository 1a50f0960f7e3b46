/*
 * Mutable pair holding an arc's start and its angle as doubles.
 */
package sellerio.chart;

public class ArcAngle {
    public double start, angle;

    public ArcAngle(double start, double angle) {
	this.start = start;
	this.angle = angle;
    }
}
