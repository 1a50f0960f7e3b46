/*
 * A JDialog whose add calls go to the content pane, plus a package-level way to put a titled
 * border round it.
 */
package sellerio.chartviewer.swing;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/** OurDialog is a thin wrapper for JDialog, allowing add(). */

@SuppressWarnings("serial")
public class OurDialog extends JDialog
{
	public OurDialog(Object f, String title, boolean modal)
	{
		// A null owner gets a new JFrame; any other argument must be a JFrame, or the cast throws
		// ClassCastException.
		super(f == null ? new JFrame() : (JFrame) f, title, modal);
	}

	public Component add(Component c) { return getContentPane().add(c); }

	public Component add(String s, Component c) { return getContentPane().add(s, c); }

	void setBorder(String title)
	{
		((JPanel) getContentPane()).setBorder(new TitledBorder(title));
	}

}
