/*
 * A JButton made from a label string, with nothing else added.
 */
package sellerio.chartviewer.swing;

import javax.swing.JButton;

@SuppressWarnings("serial")
public class OurButton extends JButton {
	public OurButton(String l) { super(l); }

}
