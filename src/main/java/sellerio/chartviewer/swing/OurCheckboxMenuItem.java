/*
 * A JCheckBoxMenuItem made from a label, with nothing else added.
 */
package sellerio.chartviewer.swing;

import javax.swing.JCheckBoxMenuItem;

@SuppressWarnings("serial")
public class OurCheckboxMenuItem extends JCheckBoxMenuItem {
	public OurCheckboxMenuItem(String label) { super(label); }

}
