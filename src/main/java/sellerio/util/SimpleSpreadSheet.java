package sellerio.util;

import java.util.Vector;

import sellerio.util.internal.DataType;

/**
* A simple default spread sheet impelementation.
*/
public class SimpleSpreadSheet implements ISpreadSheetModel {

	/**
	 * Row and column indexes in the public methods are 1-based and are shifted down by one to
	 * index these arrays. rowCount and columnCount follow the label array lengths and set the size
	 * of the values grid.
	 */
	Object rowLabels [];
	Object columnLabels [];
	Object values [][];
	int rowLabelType;
	int columnLabelType;
	int valueType;
	int rowCount;
	int columnCount;
	
	/**
	 * Listeners are added and removed under the instance lock. fireSpreadSheetChanged works on a
	 * copy of this vector.
	 */
	Vector pushListeners = new Vector();
	
	/**
	* Constructor.
	*/
	public SimpleSpreadSheet() {
		// No labels or values exist yet, so with both counts at zero every index passed to a
		// getter is rejected.
		columnLabelType = 12;
		rowLabelType = 12;
		valueType = 8;
		columnCount = 0;
		rowCount = 0;
	}
	
	/**
	* Constructor.
	* @param rowLabels the row labels.
	* @param columnLabels the column labels.
	* @param values the values in the spread sheet.
	*/
	public SimpleSpreadSheet(Object rowLabels[], Object columnLabels[], Object values[][]) throws IllegalArgumentException {
		// Both label arrays must be non-empty and values[0][0] must exist, because each type is
		// taken from the first element.
		resetAllValues(rowLabels, columnLabels, values);
	}

	/**
	* Constructor.
	* @param rowLabels the row labels.
	* @param columnLabels the column labels.
	* @param values the values in the spread sheet.
	*/
	public SimpleSpreadSheet(String rowLabels[], String columnLabels[], Double values[][]) {
		// The label arrays are stored as given. Both counts are set before setValues because
		// setValues sizes the grid from them.
		this.rowLabels = rowLabels;		
		this.columnLabels = columnLabels;		
		this.rowCount = this.rowLabels.length;
		this.columnCount = this.columnLabels.length;		
		setValues(values);
		this.columnLabelType = 12;
		this.rowLabelType = 12;
		this.valueType = 8;
	}

	/**
	* Constructor.
	* @param rowLabels the row labels.
	* @param columnLabels the column labels.
	* @param values the values in the spread sheet.
	*/
	public SimpleSpreadSheet(String rowLabels[], String columnLabels[], Integer values[][]) {
		this.rowLabels = rowLabels;		
		this.columnLabels = columnLabels;		
		this.rowCount = this.rowLabels.length;
		this.columnCount = this.columnLabels.length;		
		setValues(values);
		this.columnLabelType = 12;
		this.rowLabelType = 12;
		this.valueType = 4;
	}
	
	/**
	* Add a spread sheet listener to receive the spread sheet model event.
	* @param listener a <code>ISpreadSheetModelListener</code> to add.
	*/
	public synchronized void addSpreadSheetModelListener(ISpreadSheetModelListener	listener) {
		pushListeners.addElement(listener);
	}
	
	/**
	* Fire the spread sheet model event.
	* @param e the spread sheet model event to be fired.
	*/
	protected void fireSpreadSheetChanged(SpreadSheetModelEvent e) {
		Vector v;
		synchronized(this) {
			// The list is copied under the lock and walked outside it. A listener can then add or
			// remove listeners during a callback without changing this dispatch, and no lock is
			// held while listeners run.
			v = (Vector) pushListeners.clone();
		}
		for(int i = 0; i < v.size(); i++) 
			((ISpreadSheetModelListener) v.elementAt(i)).spreadSheetChanged(e);
	}

	/**
	* Get the column count of the spread sheet.
	* @return an <code>integer</code> for the column count.
	*/
	public int getColumnCount() {
		return columnCount;
	}

	/**
	* Get the column label at the given column index.
	* @param column the column index.
	* @return the column label.
	*/
	public Object getColumnLabel(int column) {
		// Index 1 maps to columnLabels[0]. Zero and negative indexes are rejected.
		if ( column <=0 || column > columnCount)
			throw new IllegalArgumentException("Invalid column index :" + column);
		return columnLabels[column -1];
	}

	/**
	* Get the column label type.
	* @return an <code>integer</code> for the column label data type.
	* @see sellerio.util.internal.DataType
	*/
	public int getColumnLabelType() {
		return columnLabelType;
	}

	/**
	* Get the row count of the spread sheet.
	* @return an <code>integer</code> for the row count.
	*/
	public int getRowCount() {
		return rowCount;
	}

	/**
	* Get the row lable at a given row index.
	* @param row the row index.
	* @return the row label at the row index.
	*/
	public Object getRowLabel(int row){
		if ( row <= 0 || row > rowCount)
			throw new IllegalArgumentException("Invalid row index :" + row);
		return rowLabels[row-1];
	}

	/**
	* Get the row label type.
	* @return an <code>integer</code> for the row label data type.
	* @see sellerio.util.internal.DataType
	*/
	public int getRowLabelType(){
		return rowLabelType;
	}
	
	/**
	* Get the value at a given cell (dimension) in the spread sheet.
	* @param row the row index for the cell,
	* @param column the column index for the cell.
	* @return the value at the given cell.
	*/
	public Object getValueAt(int row, int column){
		if ( row <= 0 || row > rowCount)
			throw new IllegalArgumentException("Invalid spreadsheet row index :" + row);
		if ( column <=0 || column > columnCount)
			throw new IllegalArgumentException("Invalid spreadsheet column index :" + column);
		return values[row-1][column-1];
	}

	/**
	* Get the value type.
	* @return an <code>integer</code> for the value type.
	* @see sellerio.util.internal.DataType
	*/
	public int getValueType(){
		return valueType;
	}
	
	/**
	* Remove a listener from the listeners list.
	* @param listener the listener to be removed.
	*/
	public synchronized void removeSpreadSheetModelListener(ISpreadSheetModelListener	listener) {
		pushListeners.removeElement(listener);
	}

	/**
	 * A null label array leaves that axis, its count and its type unchanged. A non-null array that
	 * is empty fails when its first element is read.
	 */
	private void resetAllValues(Object rowLabels[], Object columnLabels[], Object sValues [][]) throws IllegalArgumentException {
		if ( rowLabels != null ) {
			this.rowLabels = rowLabels;
			this.rowCount = this.rowLabels.length;
			this.rowLabelType = DataType.findType(rowLabels[0]);
		}
		if ( columnLabels != null ) {
			this.columnLabels = columnLabels;
			this.columnCount = this.columnLabels.length;
			this.columnLabelType = DataType.findType(columnLabels[0]);
		}
		// This must follow the count updates so the grid is rebuilt at the new size.
		setValues(sValues);
		this.valueType = DataType.findType(sValues[0][0]);
	}

	/**
	* Set the value at the given cell (dimension) of the spread sheet.
	* @param row the row index.
	* @param column the column index.
	* @param value the object value to be set.
	*/
	public void setCellValue(int row, int column, Object value){
		if ( row <= 0 || row > rowCount)
			throw new IllegalArgumentException("Invalid row index :" + row);
		if ( column <=0 || column > columnCount)
			throw new IllegalArgumentException("Invalid column index :" + column);
		// The event carries the same 1-based row and column the caller passed.
		this.values[row-1][column-1] = value;
		fireSpreadSheetChanged(new SpreadSheetModelEvent(this, row, column));
	}

	/**
	* Set the column label.
	* @param type the data type of the column labels.
	* @param columnLabels the $columnLabels type labels.
	*/
	public void setColumnInfo(int type, Object columnLabels[]) {
		this.columnLabelType = type;
		this.columnLabels = columnLabels;
		// Only the labels and count change. The values grid keeps its old size until values are
		// set again.
		this.columnCount = this.columnLabels.length;
		fireSpreadSheetChanged(new SpreadSheetModelEvent(this, -1, 0));		
	}
	
	/**
	* Set the column labels and all spread sheet values.
	* @param columnLabels the $columnLabels[].
	* @param sValues the $values[$rowcount][$columnCount].
	*/
	public void setColumnInfo(Object columnLabels[], Object sValues [][]) throws IllegalArgumentException {
		resetAllValues(null, columnLabels, sValues);
		// This event has no row or column, so both stay at -1.
		fireSpreadSheetChanged(new SpreadSheetModelEvent(this));
	}
	
	/**
	* Set the row label.
	* @param type the data type of the row labels.
	* @param rowLabels the $rowLabels type labels.
	*/
	public void setRowInfo(int type, Object rowLabels[]) {
		this.rowLabelType = type;
		this.rowLabels = rowLabels;
		this.rowCount = this.rowLabels.length;
		fireSpreadSheetChanged(new SpreadSheetModelEvent(this, 0, -1));		
	}
	
	/**
	* Set the row labels and all spread sheet values.
	* @param rowLabels the $rowLabels[].
	* @param sValues the $values[$rowcount][$columnCount].
	*/
	public void setRowInfo(Object rowLabels[], Object sValues [][]) throws IllegalArgumentException {
		resetAllValues(rowLabels, null, sValues);
		fireSpreadSheetChanged(new SpreadSheetModelEvent(this));
	}
	
	/**
	* Set the value type and the spread sheet values.
	* @param type the value type.
	* @param sValues the values of this spread sheet.
	*/
	public void setValueInfo(int type, Object sValues [][]) {
		this.valueType = type;
		setValues(sValues);
		fireSpreadSheetChanged(new SpreadSheetModelEvent(this));
	}

	/**
	* Set the row labels, column labels and spread sheet values.
	* @param rowLabels the $rowLabels[].
	* @param columnLabels the $columnLabels[].
	* @param sValues the $values[$rowcount][$columnCount].
	*/
	public void setValueInfo(Object rowLabels[], Object columnLabels[], Object sValues [][]) throws IllegalArgumentException {
		resetAllValues(rowLabels, columnLabels, sValues);
		fireSpreadSheetChanged(new SpreadSheetModelEvent(this));
	}

	private void setValues(Object sValues [][]) {	
		// A new grid is built at the current counts and the cell references are copied. A source
		// smaller than the counts leaves null cells. For example, counts 3x2 with a 2x2 source
		// leave row 3 null. A larger source, or a row shorter than the first, throws
		// ArrayIndexOutOfBoundsException.
		this.values = new Object[rowCount][columnCount];
		for (int i=0;i<sValues.length;i++)	{
			for (int j=0;j<sValues[0].length;j++)
				this.values[i][j] = sValues[i][j];
		}
	}
}
