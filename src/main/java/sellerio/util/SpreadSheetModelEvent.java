package sellerio.util;

import java.util.EventObject;

/**
 * The event that defines the change of a spread sheet model behavoir.
 */
public class  SpreadSheetModelEvent extends EventObject {

	/**
	* Constant for row label column.
	*/
	public final static int ROW_LABEL_COLUMN = 0;

	/**
	* Constant for column label row.
	*/
	public final static int COLUMN_LABEL_ROW = 0;
	
	/**
	* Constant for all columns.
	*/
	public final static int ALL_COLUMNS = -1;
	
	/**
	* Constant for all rows.
	*/
	public final static int ALL_ROWS = -1;
	
	/**
	* Row index for the event.
	*/
	protected int row = -1;
	
	/**
	* Column index for the event.
	*/
	protected int col = -1;	
	/**
	* Create a spread sheet model event with a given spreadsheet model.
	* @param source the spreadsheet model for the source.
	*/
	public  SpreadSheetModelEvent(ISpreadSheetModel source) {
		// row and col stay -1, the values of ALL_ROWS and ALL_COLUMNS.
		super(source);
	}

	/**
	* Create a spreadsheet model event with a given spreadsheet model,
	* row index and column index.
	* @param source the spreadsheet model for the source.
	* @param row the row index of the event.
	* @param col the column index of the event.
	*/
	public  SpreadSheetModelEvent(ISpreadSheetModel source, int row, int col) {
		super(source);
		// The indexes are stored as given, without a range check. SimpleSpreadSheet passes 1-based
		// cells, or 0 and -1 for label and whole-axis changes.
		this.row = row;
		this.col = col;
	}

	/**
	* Get the column index of spreadsheet model event.
	* @return an <code>integer</code> for the column index.
	*/
	public int getColumn() {
		return col;
	}
	
	/**
	* Get the row index of the spreadsheet model event.
	* @return an <code>integer</code> for the row index.
	*/
	public int getRow() {
		return row;
	}
}
