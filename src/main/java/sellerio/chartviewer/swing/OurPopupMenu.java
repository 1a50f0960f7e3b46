/*
 * Popup menu that counts its children by calling getComponent with rising indexes until it returns
 * null or throws.
 */
package sellerio.chartviewer.swing;

import javax.swing.JPopupMenu;

public class OurPopupMenu extends JPopupMenu
{
	public int getItemCount()
	{	
		int count = 0;
		try 
		{
			while(true)
			{
				if(getComponent(count) == null)
					break;
				count++;						
			}			
		}
		catch(Exception e)
		{
			
		}
		return count;
	}
}
