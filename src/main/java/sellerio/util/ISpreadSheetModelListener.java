/*
 * Callback that receives a SpreadSheetModelEvent whenever a spreadsheet model announces a change.
 */
package sellerio.util;

public interface ISpreadSheetModelListener
{
	void spreadSheetChanged(SpreadSheetModelEvent e);
}
