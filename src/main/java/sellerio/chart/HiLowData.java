/*
 * Keeps the high, low, open and close values of one point, with SpecNo marking a value that is
 * absent. max and min skip an absent open or close, and setpick copies the values into a PickData
 * along with formatted text and column names looked up through a HiLowMap.
 */
package sellerio.chart;

import sellerio.util.IFormat;
import sellerio.util.PickData;

public class HiLowData
{
    /**
     * The most negative double serves as the "no value" marker, so an absent field can never be
     * mistaken for real data.
     */
    public static final double SpecNo = -Double.MAX_VALUE;
    public double vhi = SpecNo, vlow = SpecNo, vclose = SpecNo, vopen = SpecNo;

    public HiLowData() {}
    public HiLowData(double vhi, double vlow, double vopen, double vclose)
    {
	this.vhi = vhi;
	this.vlow = vlow;
	this.vopen = vopen;
	this.vclose = vclose;
    }

    /**
     * Falls back to the high value when no close value is set.
     */
    public double  getcloseValue()
    {
	return vclose != SpecNo ? vclose : vhi;
    }

    /**
     * High and low are always compared, while open and close count only when set: for hi 10, low
     * 4, close 12 and open unset, the result is 12.
     */
    public double  max()
    {
	double max = vhi > vlow ? vhi: vlow;
	if (vclose != SpecNo)
	    if (vclose > max)
		max = vclose;
	if (vopen != SpecNo)
	    if (vopen > max)
		max = vopen;
	return max;
    }

    /**
     * For hi 10, low 4 and open 3, the result is 3; an unset hi is not skipped here, so the result
     * would be SpecNo.
     */
    public double  min()
    {
	double min =  vhi > vlow ? vlow : vhi;
	if (vclose != SpecNo)
	    if (vclose < min)
		min = vclose;
	if (vopen != SpecNo)
	    if (vopen < min)
		min = vopen;
	return min;
    }


    /**
     * The high and low names are always looked up, so hiLowMap.hi and hiLowMap.low must be valid
     * indexes into cData. The open and close names are looked up only when those values are set,
     * and are nulled otherwise.
     */
    public void setpick(PickData pick, IFormat hiLowFormat, ColData cData[], HiLowMap hiLowMap)
    {
	pick.vhigh  = vhi;
	pick.vlow   = vlow;
	pick.vopen  = vopen;
	pick.vclose = vclose;
	pick.s_vhigh  = hiLowFormat != null ? hiLowFormat.format(new Double(vhi)) : String.valueOf(vhi);
	pick.s_vlow   = hiLowFormat != null ? hiLowFormat.format(new Double(vlow)) : String.valueOf(vlow);

	pick.high_name   = cData[hiLowMap.hi].getName();
	pick.low_name   = cData[hiLowMap.low].getName();

	if (pick.vopen !=  HiLowData.SpecNo) {
	    pick.s_vopen  = hiLowFormat != null ? hiLowFormat.format(new Double(vopen)) : String.valueOf(vopen);
	    pick.open_name   = cData[hiLowMap.open].getName();
	} else {
	    pick.open_name   = null;
	    pick.s_vopen  = null;
	}
	if (pick.vclose !=  HiLowData.SpecNo) {
	    pick.s_vclose  = hiLowFormat != null ? hiLowFormat.format(new Double(vclose)) : String.valueOf(vclose);
	    pick.close_name   = cData[hiLowMap.close].getName();
	} else {
	    pick.close_name   = null;
	    pick.s_vclose  = null;
	}
    }


}
