/*
 * Holds what is known about one picked chart element as paired numeric and string fields, plus
 * display names for the series, category, sumBy and high/low/open/close values. clear resets every
 * field, and the copy constructor copies each one. toVec turns whichever groups are set into
 * labelled lines, which toString joins.
 */
package sellerio.util;

import java.util.Vector;

/**
 * A PickData structure holds all the information about a picked
 * shape/graph element in a chart.
 */

public class PickData
{
    public double value;
    public String s_value;
    public double xvalue;
    public String s_xvalue;
    public double yvalue;
    public String s_yvalue;
    public double zvalue;
    public String s_zvalue;
    public double percent;
    public String s_percent;
    public double vhigh;
    public String s_vhigh;
    public double vlow;
    public String s_vlow;
    public double vopen;
    public String s_vopen;
    public double vclose;
    public String s_vclose;
    public String series;
    public String category;
    public String sumBy;
    public String s_series;
    public String s_category;
    public String s_sumBy;
    public String high_name;
    public String low_name;
    public String close_name;
    public String open_name;
    public String seriesName;
    public String sumByName;
    public String categoryName;
    public String valueName;
    public Object faceData;

    public PickData()
    {
	super();
	clear();
    }

    public PickData(PickData cdt)
    {
	value = cdt.value;
	valueName = cdt.valueName;
	seriesName = cdt.seriesName;
	categoryName = cdt.categoryName;
	sumByName = cdt.sumByName;
	s_value = cdt.s_value;
	xvalue = cdt.xvalue;
	s_xvalue = cdt.s_xvalue;
	yvalue = cdt.yvalue;
	s_yvalue = cdt.s_yvalue;
	zvalue = cdt.zvalue;
	s_zvalue = cdt.s_zvalue;
	percent = cdt.percent;
	s_percent = cdt.s_percent;
	vhigh = cdt.vhigh;
	s_vhigh = cdt.s_vhigh;
	vlow = cdt.vlow;
	s_vlow = cdt.s_vlow;
	vopen = cdt.vopen;
	s_vopen = cdt.s_vopen;
	vclose = cdt.vclose;
	s_vclose = cdt.s_vclose;
	series = cdt.series;
	category = cdt.category;
	sumBy = cdt.sumBy;
	s_series = cdt.s_series;
	s_category = cdt.s_category;
	s_sumBy = cdt.s_sumBy;
	high_name = cdt.high_name;
	low_name = cdt.low_name;
	close_name = cdt.close_name;
	open_name = cdt.open_name;
	// faceData is assigned, so both objects refer to the same instance.
	faceData = cdt.faceData;
    }

    public void clear()
    {
	open_name = null;
	close_name = null;
	low_name = null;
	high_name = null;
	seriesName = null;
	sumByName = null;
	categoryName = null;
	valueName = null;
	s_sumBy = null;
	s_category = null;
	s_series = null;
	s_vclose = null;
	s_vopen = null;
	s_vlow = null;
	s_vhigh = null;
	s_zvalue = null;
	s_percent = null;
	s_yvalue = null;
	s_xvalue = null;
	s_value = null;
	sumBy = null;
	category = null;
	series = null;
	faceData = null;
	// Unset numbers become -Double.MAX_VALUE rather than 0, so a real zero can be told apart from
	// a cleared value.
	vopen = vclose = vlow = vhigh = -Double.MAX_VALUE;
	percent = zvalue = yvalue = xvalue = value = -Double.MAX_VALUE;
    }

    public String toString()
    {
	Vector v = toVec();
	String s = "";
	int i = 0;
	// Each entry is followed by one space, including the last.
	for(; i < v.size(); i++)
	    s += v.elementAt(i) + " ";
	return s;
    }

    public Vector toVec()
    {
	Vector v = new Vector();
	// Presence is tested on the raw field, but the line shows the name and the string form. For
	// example, seriesName Region and s_series East give (Region) East.
	if(series != null)
	    v.addElement("(" + seriesName + ") " + s_series);
	if(category != null)
	    v.addElement("(" + categoryName + ") " + s_category);
	if(sumBy != null)
	    v.addElement("(" + sumByName + ") " + s_sumBy);
	// Only one value group is listed: s_value with its optional percent first, else the
	// coordinates, else the high/low set.
	if(s_value != null)
	    v.addElement("(" + valueName + ") " + s_value + (s_percent != null ? " (" + s_percent + ")" : ""));
	else
	if(s_xvalue != null)
	    v.addElement("(Coord) (" + s_xvalue + ", " + s_yvalue + (s_zvalue != null ? ", " + s_zvalue : "") + ")");
	else
	if(s_vhigh != null)
	{
	    // High and low are always listed together once s_vhigh is set; open and close are listed
	    // only when present.
	    v.addElement("(" + high_name + ") " + s_vhigh);
	    v.addElement("(" + low_name + ") " + s_vlow);
	    if(s_vopen != null)
		v.addElement("(" + open_name + ") " + s_vopen);
	    if(s_vclose != null)
		v.addElement("(" + close_name + ") " + s_vclose);
	}
	return v;
    }

}
