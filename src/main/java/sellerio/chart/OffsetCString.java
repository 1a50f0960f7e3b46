/*
 * Adds float x and y offsets, both starting at zero, to a CString.
 */
package sellerio.chart;

public class OffsetCString extends CString {
	public OffsetCString(String p_string) {
		super(p_string);
		xoffset = 0.0f;
		yoffset = 0.0f;
	}
	
	public float xoffset, yoffset;
}
