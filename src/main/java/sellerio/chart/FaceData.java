/*
 * Holds the four corner coordinates of one chart face together with its hyperlink, hint and
 * target, which all stay null until setHyperLink is called. The corner-matching methods compare x
 * or z exactly against each corner, and isSurfaceChart reads the chart's type.
 */
package sellerio.chart;

import sellerio.util.IChartTypeConstants;

public class FaceData

{
    private Coordinate  upperRight;

    private Coordinate  upperLeft;

    private Coordinate  lowerLeft;

    private Coordinate  lowerRight;

    private Chart       chart;

    private String      hyperLink = null;

    private String  hint = null;

    private String target = null;


    /**
     * Corners arrive counter-clockwise from lower left (ll, lr, ur, ul), which is not the field
     * order, so callers must keep this argument order or the face's corners end up swapped.
     */
    public FaceData(Coordinate ll,Coordinate lr,
		    Coordinate ur,Coordinate ul,
		    Chart ch)
    {
        upperLeft = ul;

        upperRight = ur;

        lowerLeft = ll;

        lowerRight =lr;

        chart = ch;
    }

    public String getHint()
    {

        return hint;
    }

    public String getHyperLink()
    {

        return hyperLink;
    }

    public Coordinate getLowerLeftCoord()
    {
        return lowerLeft;
    }

    public Coordinate getLowerRightCoord()
    {
        return lowerRight;
    }

    public String getTarget()
    {
        return target;
    }

    public Coordinate getUpperLeftCoord()
    {
        return upperLeft;
    }

    public Coordinate getUpperRightCoord()
    {
        return upperRight;
    }

    public boolean isSurfaceChart()
    {
        if (chart.chartType == IChartTypeConstants.SURFACE) { return true; } else { return false; }
    }

    /**
     * This is an exact equality test against the x of each of the four corners, not a range test:
     * corners at x 1.0 and 2.0 give true for 2.0 but false for 1.5.
     */
    public boolean isxWithinFaceData(double x)
    {
        if (((upperLeft.getx()) == x) || ((upperRight.getx()) == x)
            || ((lowerLeft.getx()) == x) || ((lowerRight.getx()) == x))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Uses the same exact corner-equality test as the x version, applied to z.
     */
    public boolean iszWithinFaceData(double z)
    {
        if (((upperLeft.getz()) == z) || ((upperRight.getz()) == z)
            || ((lowerLeft.getz()) == z) || ((lowerRight.getz()) == z))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Arguments come in the order link, hint, target, which differs from the order of the
     * assignments below.
     */
    public void setHyperLink(String hl,String hint1, String target1)
    {
        hyperLink = hl;

        target = target1;

        hint = hint1;
    }
}
