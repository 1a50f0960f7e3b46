/*
 * A JCheckBox with AWT Checkbox-style getState and setState, mapped onto isSelected and
 * setSelected.
 */
package sellerio.chartviewer.swing;

import javax.swing.JCheckBox;

@SuppressWarnings("serial")
public class OurCheckbox extends JCheckBox {
	public OurCheckbox(String label) { super(label); }

	public OurCheckbox(String label, boolean state) { super(label, state); }

	public boolean getState() { return isSelected(); }
	public void setState(boolean b) { setSelected(b); }

}
