/*
 * Swing menu item whose constructor just passes its label text to JMenuItem.
 */
package sellerio.chartviewer.swing;

import javax.swing.JMenuItem;

public class OurMenuItem extends JMenuItem
{
	public OurMenuItem(String text)
	{
		super (text);
	}
}
