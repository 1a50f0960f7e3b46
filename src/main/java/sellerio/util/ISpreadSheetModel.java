/*
 * Grid of values with row and column labels and counts, plus int type codes for labels and values.
 */
package sellerio.util;

public interface ISpreadSheetModel
{
	int getColumnCount();

	Object getColumnLabel(int col);

	int getColumnLabelType();

	int getRowCount();

	Object getRowLabel(int row);

	int getRowLabelType();

	Object getValueAt(int row, int col);

	int getValueType();
}
