/*
 * Describes a hyperlink (link, target, hint) for surface faces at one x and one z value; either
 * value may be ALLPOINTS, which matches any position. isWithinFaceHyperLink tests a FaceData
 * against it. faceDataList holds FaceData entries added from outside this class. reset clears the
 * link from those entries that still carry this link before emptying the list and nulling every
 * field. write stores the five strings, and the static read consumes a record and passes it to
 * chart.addNewSurfaceLink.
 */
package sellerio.chart.chart3d;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.chart.Chart;
import sellerio.chart.FaceData;
import sellerio.util.internal.IOUtil;

public class FaceHyperLink {

	public Vector faceDataList;

	private String xValue = null;
	private String zValue = null; // if it is set to ALLPOINTS, applies to all.

	public static String ALLPOINTS = "All";

	private String link = null;
	private String hint = null; // could be null!
	private String target = null;

	public FaceHyperLink(
		String xValue,
		String zValue,
		String link,
		String target,
		String hint) {

        faceDataList = new Vector( 10);
		this.xValue = xValue;
		this.zValue = zValue;

		// what HyperLink to change to
		this.link = link;
		this.target = target;
		this.hint = hint;
	}

	public String getHint() {
		return hint;
	}
	public String getHyperLink() {
		return link;
	}
	public String getTarget() {
		return target;
	}
	public String getxValue() {
		return xValue;
	}
	public String getzValue() {
		return zValue;
	}

	/**
	 * Link, target and hint must each equal fd's before position is tested. fd's three strings
	 * must be non-null here because equals is called on them.
	 */
	public boolean isWithinFaceHyperLink(FaceData fd) {
		// returns true if fd matches this link and lies within the x and z values
		
		if (!fd.getHyperLink().equals(link))
		    return false;
		if (!fd.getTarget().equals(target))
		    return false;
		if (!fd.getHint().equals(hint))
		    return false;
		
		// xValue "3.5" is parsed to a Double and passed to isxWithinFaceData, while "All" skips
		// the x test. A non-numeric value other than "All" makes the Double constructor throw
		// NumberFormatException.
		if (!xValue.equals(FaceHyperLink.ALLPOINTS))
	    	if (!fd.isxWithinFaceData(new Double(xValue))) 
	    		return false;
		
		if (!zValue.equals(FaceHyperLink.ALLPOINTS))
	    	if (!fd.iszWithinFaceData(new Double(zValue))) 
	    		return false;
			    
		return true;

	}

	/**
	 * Target and hint are read first. The next three strings are then passed in order as the first
	 * three arguments to addNewSurfaceLink, followed by target and hint.
	 */
	public static void read(DataInput in, boolean isUnicode, Chart chart)
		throws IOException {

		String tg = IOUtil.readString(in, isUnicode);
		String hn = IOUtil.readString(in, isUnicode);

		chart.addNewSurfaceLink(
			IOUtil.readString(in, isUnicode),
			IOUtil.readString(in, isUnicode),
			IOUtil.readString(in, isUnicode), 
			tg, hn);
	}

	public void reset() {
		resetAllFaceData();
        
        xValue = null;
        zValue = null;
        link = null;
        target = null;
        hint = null;
	}

	/**
	 * Only entries whose link, target and hint still equal this object's have their link cleared,
	 * but the list is emptied either way. This must run while the fields still hold their old
	 * values, which is why reset calls it before nulling them.
	 */
	private void resetAllFaceData() {
		for (int i=0; i<faceDataList.size(); i++) {
			FaceData fd = (FaceData) faceDataList.elementAt(i);
			
			if (fd.getHyperLink().equals(link))
				if (fd.getTarget().equals(target))
		    		if (fd.getHint().equals(hint)) {		    			 
		    			fd.setHyperLink(null, null, null);
			}
		}	// for i	
		faceDataList.removeAllElements();
	}
	public void setValues(
		String xValue,
		String zValue,
		String link,
		String target,
		String hint) {
				
		// reset runs first, so face data tagged with the old values is cleared before the new
		// values replace them.
		reset();
			
		this.xValue = xValue;
		this.zValue = zValue;

		// what HyperLink to change to
		this.link = link;
		this.target = target;
		this.hint = hint;
	}

	public void write(DataOutput out) throws IOException {
		write(out, xValue);
		write(out, zValue);

		write(out, link);
		write(out, target);
		write(out, hint);
	}
	/**
	 * A null field is written as an empty string, so every field produces a string in the output.
	 */
	private void write(DataOutput out, String in) throws IOException {
		if (in == null)
			in = "";
		IOUtil.writeString(out, in);
	}

}
