/*
 * Swing menu whose constructor just passes the label text to JMenu.
 */
package sellerio.chartviewer.swing;

import javax.swing.JMenu;

public class OurMenu extends JMenu
{
	public OurMenu(String text)
	{
		super (text);
	}
}
