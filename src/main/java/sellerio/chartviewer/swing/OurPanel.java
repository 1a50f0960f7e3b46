/*
 * JPanel that uses a BorderLayout when no layout manager is given.
 */
package sellerio.chartviewer.swing;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class OurPanel extends JPanel
{
	public OurPanel()
	{
		super (new BorderLayout());
	}
	public OurPanel(LayoutManager mgr)
	{
		super (mgr);
	}
}
