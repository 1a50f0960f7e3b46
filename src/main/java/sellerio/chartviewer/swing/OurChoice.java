/*
 * A JComboBox with AWT Choice-style add, getItem and select on top of addItem, getItemAt and
 * setSelectedIndex.
 */
package sellerio.chartviewer.swing;

import javax.swing.JComboBox;

@SuppressWarnings("serial")
public class OurChoice extends JComboBox {
	public void add(String s) { addItem(s); }

	public String getItem(int n) { return (String) getItemAt(n); }

	public void select(int n) { setSelectedIndex(n); }

}
