/*
 * A JFrame whose add calls go to the content pane, plus a package-level way to put a titled border
 * round it.
 */
package sellerio.chartviewer.swing;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/** OurFrame is a thin wrapper for frame, allowing add(). */

@SuppressWarnings("serial")
public class OurFrame extends JFrame
{
	public OurFrame(String title)
	{
		super(title);
	}

	public Component add(Component c) { return getContentPane().add(c); }

	public Component add(String s, Component c) { return getContentPane().add(s, c); }

	/**
	 * Casts the content pane to JPanel, so it throws ClassCastException if some other content pane
	 * has been set.
	 */
	void setBorder(String title)
	{
		((JPanel) getContentPane()).setBorder(new TitledBorder(title));
	}
	
	
}
