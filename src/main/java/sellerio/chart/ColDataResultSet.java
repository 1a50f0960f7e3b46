/*
 * Presents an array of ColData columns as a forward-only result set that also serves as its own
 * metadata, with every column except the last one visible. ColData.getResultSet builds it. The row
 * count comes from the first column; next moves a shared cursor that getObject reads at, and
 * resetCursor rewinds it. A static builder flattens a spreadsheet model into four columns in the
 * same way ColData's builder does.
 */
package sellerio.chart;

import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;
import sellerio.util.ISpreadSheetModel;

/*
	Result set view over a ColData array; the last column is not exposed.
*/

public class ColDataResultSet implements IResultSet, IRSMetaData, Cloneable 
{
      ColData[] dataSet;
      /**
       * Starts before the first row, so next must return true before getObject is called.
       */
      int  cursor = -1;
      boolean isClosed = false;
	  int size; 

	  public ColDataResultSet(ColData[] dataSet)  {
			this.dataSet = dataSet;
			// The row count is taken from column 0, so every other column must hold at least as
			// many values.
			this.size    = this.dataSet[0].getSize();
	  }

      public final void close()  {
           // Only sets the flag; nothing in this class reads it.
           isClosed = true;
      }

	  /** Get data from spreadsheet model. 
		<BR> 
		The ColData[] will have only four columns 
		<BR> [0] RowLabel, 
		<BR> [1] ColumnLabel,
		<BR> [2] Value, 
		<BR> [3] Count.
	  */

	 
     public static final ColData[] getColData( ISpreadSheetModel sm ) 	{
	
          ColData[] colset = new ColData[4]; 
		  int rows       = sm.getRowCount();
          int cols       = sm.getColumnCount();
		  int size       = rows * cols; 
          
          colset[0] = new ColData("RowLabel",    sm.getRowLabelType() , size);
          colset[1] = new ColData("ColumnLabel", sm.getColumnLabelType(), size);
          colset[2] = new ColData("Value",       sm.getValueType(), size);
          colset[3] = new ColData("Count",       4 , size);
        	Object value, rowLabel; 
          int counter = 0 ;
          for (int i = 1; i<=rows ; i++)	{
			 rowLabel = sm.getRowLabel(i);	
                for (int j = 1; j<=cols; j++)	{
                    colset[0].add(rowLabel);
					value = sm.getColumnLabel(j); 
                    colset[1].add(value);
                    value = sm.getValueAt(i,j);
                    colset[2].add(value);
                    colset[3].add( new Integer(counter++) );
                }
          }
	return colset;
     }


	 
      public final int getColumnCount()  {
           // The final column is left out. For output of ColData.getColData(IResultSet) with 3
           // data columns plus Count, this returns 3.
           return dataSet.length - 1;
      }

      public final String getColumnName(int columnIndex)  { 
		  // Indices are 1-based; valid values run from 1 to getColumnCount().
		  if (columnIndex>0 && columnIndex<=dataSet.length-1 )
			  return dataSet[columnIndex-1].getName(); 
		  else 
			  throw new IllegalArgumentException("Invalid column index :"+columnIndex);
       }

      public final int getColumnType(int columnIndex)  {
           if (columnIndex>0 && columnIndex<=dataSet.length-1 )
			   return dataSet[columnIndex-1].getOriginalDataType(); 
		   else 
			   throw new IllegalArgumentException("Invalid column index :"+columnIndex);
      }

      public int getCursor()  {
           return cursor;
      }

      public final IRSMetaData getMetaData() {
          return this;
      }

      public final Object getObject(int columnIndex)  {
          if (columnIndex>0 && columnIndex<=dataSet.length-1)
			  return dataSet[columnIndex-1].getData(cursor);
		  else 
			  throw new IllegalArgumentException("Invalid column index :"+columnIndex);
	  } 

      public int getSize()   {
           return size;
      } 

      public final boolean    next()   {
          // Pre-increments the cursor, so the first call moves it from -1 to 0. With size 2,
          // successive calls return true, true and then false, and the cursor keeps growing on any
          // later calls.
          return (++cursor < size );
      }

      public void resetCursor()  {
           cursor = -1;
      }
}
