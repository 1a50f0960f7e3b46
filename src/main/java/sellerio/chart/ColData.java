/*
 * Stores one chart column's values in a Vector and derives from them the distinct values
 * (fieldName), with the flag arrays hideLegend, hideData and fieldType kept in step with them by
 * position. Values enter through add, usually from the static getColData builders that read a
 * result set or a spreadsheet model. retrieveField then collects the distinct values, and
 * setSortOrder or setFieldOrder reorder them while moving the flag arrays the same way.
 * getLegendNames and showLegend read the flags, copyAttributes carries formats, date settings and
 * flags over from another column by matching names, and save writes the raw values. creatHashTable
 * must build the name-to-index table before mapHashTable is used.
 */
package sellerio.chart;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import sellerio.util.IFormat;
import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;
import sellerio.util.ISpreadSheetModel;
import sellerio.util.LocaleDateTimeFormat;
import sellerio.util.LocaleNumericFormat;
import sellerio.util.LogicalFormat;
import sellerio.util.internal.BooleanCompare;
import sellerio.util.internal.DataType;
import sellerio.util.internal.DateCompare;
import sellerio.util.internal.ICompareObject;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.NumberCompare;
import sellerio.util.internal.SortObject;
import sellerio.util.internal.StringCompare;

/** 
 *  ColData holds the values of one column together with its
 *  unique field names and their legend / data visibility flags.
 */

public class ColData 
{
     /**
      * dataType is DataType.mapType(originalType) and drives formatting and sorting. originalType
      * is what add checks values against, what save writes and what the result-set view reports as
      * the column type.
      */
     public int     dataType, originalType;             // Data Type
     public Vector  vec;                                // Data Vector
     public String  colName;                            // Column Name  
     public boolean     bNumeric;                          // Numeric Type
     /**
      * Set by retrieveField so the distinct values are collected only once; no code here sets it
      * back to false.
      */
     public boolean     bGenUniqueName;                    // unique fieldName[] generated ?
     public int         noUniqueField;                     // no of unique value ( size of fieldName[] )
     /**
      * After retrieveField this holds the distinct non-null values in first-seen order.
      * hideLegend, hideData and fieldType are indexed in step with it.
      */
     public Object      fieldName[];                       // unique value names 
     public boolean     hideLegend[];                    // false - show, true - hide.  
     /**
      * true hides the value as well, but only when showLegend is asked to check data.
      */
     public boolean     hideData[] = null;
     /**
      * Per-value ints that are copied and reordered together with fieldName but not otherwise read
      * in this class.
      */
     public int         fieldType[];
     /**
      * Built lazily by creatHashTable, updated by setFieldOrder and dropped by clearHashTable.
      */
     private Hashtable  hashtbl;                           // value of field name to index of fieldName.

     // Date Ticker 
     public int         sepSize=1, sepUnit=-1;
     public boolean     isAscending=true;
     public Date        startingDate=null, endingDate=null;
     public int         tickerSepSize=1;
     public IFormat		dataFormat;
     /**
      * 99 for the numeric cases in the constructor, 7 for types the switch does not list, and
      * otherwise equal to dataType.
      */
     public int			axisType;

     //
     public ColData(String name, int type)  {
		// Passing -1 leaves the Vector at its default capacity.
		this(name, type, -1);
	}


     public ColData(String name, int type, int capacity)  {


          colName          = name;
          originalType     = type;
          dataType         = DataType.mapType(type);
          bNumeric         = DataType.isNumeric( dataType );
          // Only a positive capacity presizes the vector; getColData(ISpreadSheetModel) passes
          // rows*cols.
          if (capacity>0)
			  vec              = new Vector(capacity);
		  else
			  vec              = new Vector();
          bGenUniqueName   = false;
		  // Chooses the display format and axis type from the mapped type. A type that is not
		  // listed keeps a null dataFormat and gets axis type 7.
		  switch( dataType ) {
			case 0 : 
				dataFormat = new LogicalFormat(1);
				axisType = dataType;
				break;
			case 1 :
			case 2 :
			case 11:
			case 12:
				axisType=99;		// number type
				dataFormat = LocaleNumericFormat.getNumberInstance();
				((LocaleNumericFormat)dataFormat).getNumberFormat().setMaximumFractionDigits(0);
				break;
			case 3 :
			case 4 :
			case 5 :
			case 13:
				axisType=99;		// number type
				dataFormat =  LocaleNumericFormat.getNumberInstance(); 
				break;
			case 8 :
				dataFormat = LocaleDateTimeFormat.getDateInstance();	
				axisType = dataType;	
				break;	
			case 9 :
				dataFormat = LocaleDateTimeFormat.getTimeInstance();	
				axisType = dataType;
				break;			
			case 10:
				dataFormat = LocaleDateTimeFormat.getDateTimeInstance();
				axisType = dataType;	
				break;	
			default:
				axisType = 7;	// string type
		} 
     }


     
     public final void add( Object data )	 {	

		// A value whose class does not fit originalType is rebuilt from its string form as
		// dataType. If that throws, a warning with the 1-based record number is printed and null
		// is stored in its place.
		if ( !DataType.match(originalType , data) ) {
			try {
				data = DataType.createObject( data.toString() , dataType );
			} catch (Exception e ) {
				System.out.println("Warning: NumberFormatException: Record="+(vec.size()+1)+", Type="+originalType+", Value="+data.toString());
				data = null;
			}
		}

        vec.addElement(data);
     } 

 
     /**
      * Drops the name-to-index table so that creatHashTable rebuilds it from the current fieldName
      * on its next call.
      */
     final void clearHashTable() {
          if (hashtbl != null) {
               hashtbl.clear();
               hashtbl = null;
          }
     }

     void copyAttributes( ColData data )
     {
          if (data == null) return;
          copyDataFormat(data);
          sepSize       = data.sepSize       ;
          sepUnit       = data.sepUnit       ;
          isAscending   = data.isAscending   ;  
          startingDate  = data.startingDate  ;
          endingDate    = data.endingDate    ;
          tickerSepSize = data.tickerSepSize ;   
          
          // If either side has no names or the name counts differ, names can't be matched. The
          // other column's flag arrays are then taken by reference and shared with it.
          if (fieldName==null || data.fieldName == null || fieldName.length != data.fieldName.length)  {
               hideLegend = data.hideLegend;
               hideData   = data.hideData  ;
               fieldType  = data.fieldType ;
               return;
          }
          
          boolean bcpL = false;
          boolean bcpD = false;
          boolean bcpT = false;
          // A source flag array is used only if it has one entry per name. The local array is
          // reallocated, all false or zero, if its size is wrong.
          if (data.hideLegend!=null && data.hideLegend.length == fieldName.length)  {
               if (hideLegend == null || hideLegend.length != fieldName.length ) 
                    hideLegend    = new boolean[fieldName.length];
               bcpL = true;
          }   
          if (data.hideData!=null && data.hideData.length == fieldName.length)  {
               if (hideData == null || hideData.length != fieldName.length ) 
                    hideData  = new boolean[fieldName.length];
               bcpD = true;
          }
          if (data.fieldType!=null && data.fieldType.length == fieldName.length)  {
               if (fieldType == null || fieldType.length != fieldName.length ) 
                    fieldType     = new int[fieldName.length];
               bcpT = true;
          }

          // Matches names by equals. For this column's names {a,b} and data's names {b,a} with
          // hideLegend {true,false}, this column gets {false,true}. A name absent from data keeps
          // its current or freshly zeroed flags.
          for (int i=0; i<fieldName.length; i++)  {
               for (int j=0; j<fieldName.length; j++)  {
                    if (fieldName[i].equals(data.fieldName[j]) )  {
                         if (bcpL) hideLegend[i] = data.hideLegend[j];
                         if (bcpD) hideData[i]   = data.hideData[j]  ;
                         if (bcpT) fieldType[i]  = data.fieldType[j] ; 
                         break;
                    }     
               }     
          }
     }


     void copyDataFormat( ColData data )	{
         if (data == null) 
			return;

		 // The format object is shared, not copied, so a change made through either column shows
		 // in both.
		 this.dataFormat = data.dataFormat;
	}


     final void creatHashTable()  {
          // A table that already exists is kept as it is.
          if (hashtbl != null)
               return;

          // Capacity is four times the name count, and each distinct name maps to its Integer
          // position.
          hashtbl = new Hashtable(4*noUniqueField);
          for (int i=0 ; i< noUniqueField; i++)     
               hashtbl.put( fieldName[i] , new Integer(i));
     }
    



     // static constructor 
     public static final ColData[] getColData( IResultSet rs ) throws Exception 	{
	
          // Reads every row into one ColData per column, plus a trailing Count column of type 4
          // holding a 0-based row counter. For three rows, Count holds 0, 1 and 2. Result-set
          // columns are 1-based and the array is 0-based.
          IRSMetaData  md = rs.getMetaData();
          int colCount = md.getColumnCount();
        	
          // Create ColData [ ] base on ResultSet MetaData
          ColData[] colset = new ColData[colCount + 1];   
          for (int i = 0; i < colCount; i++)
		colset[i] = new ColData( md.getColumnName(i+1) , md.getColumnType(i+1) );
	colset[colCount] = new ColData( "Count" , 4 );

          int counter = 0 ;
          while ( rs.next() )	{
                for (int i = 0; i< colCount; i++) 
                    colset[i].add( rs.getObject(i+1) );
                colset[colCount].add( new Integer(counter++) );
          }
	// The result set is closed once the last row has been read.
	rs.close();
	return colset;
     }


     public static final ColData[] getColData( ISpreadSheetModel sm ) 	{
	
          // Flattens the grid row by row into rows*cols records, with 1-based model indices. With
          // 2 rows and 3 columns, records 0–2 belong to row 1 and each repeats its row label, and
          // records 3–5 belong to row 2.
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


     //------------------------------------------------------------------------------------------

     public final Object getData(int n) {
          // Throws ArrayIndexOutOfBoundsException for n outside 0..getSize()-1.
          return vec.elementAt(n);
     }

     public final int getDataType() {
          return dataType;
     }

     /**
      * Only date, time and datetime columns (8, 9, 10) have a range. An explicit endingDate wins;
      * otherwise the latest unique value that is a Date is used, so fieldName must already be filled.
      */
     public Date getEndingDate()
     {
          if (dataType == 9 || dataType == 10 || dataType == 8)
          {
               if (endingDate != null)
                    return endingDate;
               else
               {
                    // Entries that are not Dates are skipped; if no entry is a Date, the result is
                    // null.
                    Date max = null;
                    for (int i=0; i<fieldName.length; i++)
                         if (fieldName[i] instanceof Date && (max==null || max.before((Date)fieldName[i])))
                              max = (Date)fieldName[i];
                    return max;
               }
          }
          return null;
     }

     public Object[] getFieldName() {
          return fieldName;
     }

     public int[] getFieldType() {
          return fieldType;
     }

     public boolean[] getHideData() {
          return hideData;
     }

     public boolean[] getHideLegend() {
          return hideLegend;
     }

     public Object[] getLegendNames(boolean bcheckData) {
          // A flag array whose size does not match the current distinct count is replaced by an
          // all-false one, so every name then counts as shown.
          if( hideLegend==null || hideLegend.length != noUniqueField) 
               hideLegend = new boolean[noUniqueField]; 
          if( hideData==null || hideData.length != noUniqueField) 
               hideData = new boolean[noUniqueField]; 
          
          // Two passes: the first counts the shown names to size the result, and the second copies
          // them in fieldName order. With hideLegend {false,true,false}, the result holds names 0
          // and 2.
          int counter = 0 ;
          for ( int i = 0; i < hideLegend.length; i++ )  
               if ( showLegend(i,bcheckData) ) 
                    counter++;
          Object[] arr = new Object[counter];
          counter = 0;
          for ( int i = 0; i < hideLegend.length; i++ ) 
               if ( showLegend(i,bcheckData) ) 
               arr[counter++] = fieldName[i];
          return arr;
     }

     public final String getName() {
          return colName;
     }

     /**
      * map[i] is the current index of mapName[i]. The result is null when the counts differ or a
      * name is missing. For example, fieldName {b,a,c} with mapName {a,b,c} gives {1,0,2}. String
      * arrays and string columns go through the string-form comparison instead.
      */
     public int[] getNewOrder(Object[] mapName) {
          // Non-string arrays for non-string columns are matched with equals, so a Long never
          // matches an Integer of the same value.
          if (!(mapName instanceof String[]) && dataType!=7) {  

               if (fieldName.length != mapName.length) return null;  
               int map[] = new int[mapName.length] ;
               boolean found;
               for (int i=0; i< mapName.length; i++)  {
                    found = false;
                    for (int j=0; j<fieldName.length; j++)  {
                         if (mapName[i].equals(fieldName[j])) {
                              map[i] = j; 
                              found = true; 
                              break;
                         }     
                    }
                    if (!found)
                         return null;
               }               
               return map;
          } else {
               return getNewStrOrder(mapName);
          }
     }

     // mapname is fixed. maps to current fieldName
     public int[] getNewStrOrder(Object[] mapName) {

          // Names are compared by their string form, hashCode first and then equals, so values of
          // different classes that print the same still match.
          if (fieldName.length != mapName.length) return null;  
          // mapName[0] and fieldName[0] are read, so both arrays must be non-empty.
          int size = mapName.length;

          int hash1[] = new int[size];
          int hash2[] = new int[size];

          // Only the first element's class picks the branch. For a String, hashCode and
          // toString().hashCode() agree.
          if (mapName[0] instanceof String) {
               for (int i=0; i<size; i++)
                    hash1[i] = mapName[i].hashCode();
          } else {
               for (int i=0; i<size; i++)
                    hash1[i] = mapName[i].toString().hashCode();
          }

          if (fieldName[0] instanceof String) {
               for (int i=0; i<size; i++)
                    hash2[i] = fieldName[i].hashCode();
          } else {
               for (int i=0; i<size; i++)
                    hash2[i] = fieldName[i].toString().hashCode();
          }


          int map[] = new int[size] ;
          boolean found;
          for (int i=0; i< size; i++)  {
               found = false;
               for (int j=0; j<size; j++)  {
                    // Comparing the int hashes first skips most string comparisons, and equal
                    // strings always have equal hashes, so no match is lost. For example, strings
                    // {"1","2"} against Integer names {2,1} give {1,0}.
                    if (hash1[i]==hash2[j] && mapName[i].toString().equals(fieldName[j].toString())) {
                         map[i] = j; 
                         found = true; 
                         break;
                    }     
               }
               if (!found)
                    return null;
          }               
          return map;
     }


     public final int getNumField()   {
          return noUniqueField;
     }

     public final int getOriginalDataType() {
          return originalType;
     }

	 public static IResultSet getResultSet( ColData[] colData )	 {
		 return new ColDataResultSet( colData );
	 }

     public final int getSize()   {
          return vec.size();
     }

     /**
      * Sorts the unique values using the comparer for the column type; istrue is passed through to
      * SortObject.sort. A single entry is returned as it is; otherwise every entry must be of that
      * type's class for its cast.
      */
     public Object[] getSortOrder(boolean istrue) {
          int size = fieldName.length;
          if (size == 1)
               return new Object[] { fieldName[0] };
          Object arr[] = new Object[fieldName.length];
		  int arrInt[]   = new int[fieldName.length];
		  ICompareObject[] sortable = new ICompareObject[ size ];  
          // Each branch wraps every name in the comparer for its type, casting it to that type's
          // class, and returns the result of SortObject.sort. A type that matches no branch gets
          // an array of the right length holding only nulls.
          if ( dataType==0 )  {	

               for ( int i = 0; i<size; i++ )
                    sortable[i] = new BooleanCompare( ((Boolean)fieldName[i]) );
               return SortObject.sort(sortable, istrue );

          } else if ( DataType.isNumeric( dataType ) ) {

               for ( int i = 0; i<size; i++ )  
                    sortable[i] = new NumberCompare( ((Number)fieldName[i]) );
               return SortObject.sort(sortable, istrue);

          } else if ( DataType.isDateTime(dataType) ) {

               for ( int i = 0; i<size; i++ )  
                    sortable[i] = new DateCompare( ((Date)fieldName[i]) );
               return SortObject.sort(sortable, istrue);

          } else if ( dataType == 7 )  {

               for ( int i = 0; i<size; i++ )  
                    sortable[i] = new StringCompare( ( (String) fieldName[i] ));
               return SortObject.sort(sortable, istrue);

          }
		  return arr;
     }

     public Date getStartingDate()  {
          if (dataType == 9 || dataType == 10 || dataType == 8)
          {
               if (startingDate != null)
                    return startingDate;
               else
               {
                    // Mirrors getEndingDate: an explicit startingDate comes first, otherwise the
                    // earliest Date among the distinct values is used.
                    Date min = null;
                    for (int i=0; i<fieldName.length; i++)
                         if (fieldName[i] instanceof Date && (min==null || min.after((Date)fieldName[i])))
                              min = (Date)fieldName[i];
                    return min;
               }
          }
          return null;
     }

     public final double getValue(int n)  {
          return IOUtil2.getValue(vec.elementAt(n));
     }


     /**
      * Returns the live vector, so a caller that changes it changes this column.
      */
     public final Vector getVec() {
          return vec;
     }


     public final boolean isNumeric()  {
          return bNumeric;
     }


     /**
      * Returns the distinct-value index of record n, or -999 for a null record. creatHashTable
      * must have run, and every non-null record must be among the names, or this throws.
      */
     final int mapHashTable(int n) {
          Object obj = getData(n);
          return obj!=null ?  ((Integer)hashtbl.get(obj)).intValue(): -999;
     }



     public final void retrieveField()	{
          if (bGenUniqueName)
               return;

          // Retrieve Unique Data from Vector
          Vector vec2 = new Vector();
          // vec2.contains uses equals and scans the vector, so collecting n records costs up to n²
          // comparisons. Null records are never collected.
          for (int i=0; i<getSize(); i++)  {  
		Object data;
		if ((data=getData(i)) == null || vec2.contains(getData(i)) ) 
                    continue; 
               vec2.addElement(getData(i));
          }
          // With no non-null records, one placeholder entry is added so that the name and flag
          // arrays are never empty.
          if (vec2.size() == 0)
               vec2.addElement("");

          // Generate Unique Name and Unique Value
          noUniqueField = vec2.size();
          fieldName    = new Object[noUniqueField];
          // The flag arrays are recreated all false, so earlier hide settings are lost and every
          // value starts out shown.
          hideLegend   = new boolean[noUniqueField];
          hideData     = new boolean[noUniqueField];
          for (int i=0; i<noUniqueField ; i++)  
               fieldName[i] = vec2.elementAt(i);


          vec2.removeAllElements();
          vec2.trimToSize();          
		  bGenUniqueName = true;	
     }    

      
     void save(DataOutputStream dos) throws IOException 
     {
          // Writes the name, then the original type, then each value through DataType.write; no
          // value count comes before the values.
          IOUtil.writeString(dos, colName);
          dos.writeInt(originalType);
          for (int i=0; i<vec.size(); i++)
               DataType.write(dos, vec.elementAt(i));
     }

     public void setEndingDate(Date ending)
     {
          endingDate = ending;
     }


     /**
      * mapArr[i] is the old index of the name placed at position i. Names {a,b,c} with mapArr
      * {2,0,1} become {c,a,b}, and the flags follow. mapArr must hold one valid index per name.
      */
     public void setFieldOrder(int[] mapArr)  {
          creatHashTable();
          // shallow copy
          Object[] tfieldName = new Object[fieldName.length];
          boolean[] thide     = new boolean[fieldName.length];            
          boolean[] thideData = new boolean[fieldName.length];            
          int[] tfieldType    = new int[fieldName.length];            
     
          // A flag array is permuted only if it has one entry per name; otherwise it is left
          // untouched.
          boolean bcpL = (hideLegend!=null && hideLegend.length == fieldName.length);
          boolean bcpD = (hideData!=null && hideData.length == fieldName.length);
          boolean bcpT = (fieldType!=null && fieldType.length == fieldName.length);
          for (int i=0; i<fieldName.length; i++)  {
              tfieldName[i]= fieldName[i]; 
              if (bcpL)
                    thide[i] = hideLegend[i];
               if (bcpD)
                    thideData[i] = hideData[i];
               if (bcpT)
                    tfieldType[i] = fieldType[i];
          }
          for (int i=0; i<fieldName.length; i++)  {
               fieldName [i]= tfieldName[mapArr[i]];              
               if (bcpL)
                    hideLegend[i] = thide[mapArr[i]];
               if (bcpD)
                    hideData[i]  = thideData[mapArr[i]];
               if (bcpT)
                    fieldType[i] = tfieldType[mapArr[i]];
               // put replaces each name's old index with its new one, because the table was built
               // from these same names.
               hashtbl.put( fieldName[i] , new Integer(i));
          }
          tfieldName = null;
     }
          

     public void setFieldType(int[] _fieldType)
     {
          fieldType = _fieldType;
     }

     public void setHideData( boolean[] _hideData)
     {
          hideData = _hideData;
     }

     public void setHideLegend( boolean[] _hideLegend)
     {
          hideLegend = _hideLegend;
     }

     /**
      * Sorts the distinct values and moves the flag arrays with them. Returns, for each new
      * position, the old index as getNewOrder gives it. If the sorted names can't be mapped back,
      * it returns null and changes nothing.
      */
     public int[] setSortOrder(boolean b) 
     { 
          Object[] obj = getSortOrder(b);    
          int[] mapArr = null;
          if (obj != null) {
               mapArr    = getNewOrder(obj);
               if (mapArr==null) 
                    return null; 

               // fieldName now refers to the sorted array itself, and the flags are rebuilt from
               // snapshots by the same mapping. For example, names {b,a} sorted to {a,b} give
               // mapArr {1,0}, so the flags swap.
               fieldName = obj;    // sorted order

			// shallow copy
			boolean[] thide2     = new boolean[fieldName.length];            
			boolean[] thideData2 = new boolean[fieldName.length];    
			int[] tfieldType2    = new int[fieldName.length];            
        		  
			boolean bcpL = (hideLegend!=null && hideLegend.length == fieldName.length);
			boolean bcpD =(hideData!=null && hideData.length == fieldName.length);
			boolean bcpT =(fieldType!=null && fieldType.length == fieldName.length);
               for (int i=0; i<fieldName.length; i++)  {  
                    if (bcpL)
                         thide2[i]  = hideLegend[i];
                    if (bcpD)
                         thideData2[i]  = hideData[i];
                    if (bcpT)
                         tfieldType2[i]  = fieldType[i];
               }
               for (int i=0; i<fieldName.length; i++)  { 
                    if (bcpL)
                         hideLegend[i] = thide2[mapArr[i]];
                    if (bcpD)
                         hideData[i] = thideData2[mapArr[i]];
                    if (bcpT)
                         fieldType[i] = tfieldType2[mapArr[i]];
               }
					thide2 = null;
					thideData2 = null;
					tfieldType2 = null;
               obj = null;
          }
          return mapArr;
     }  

     public void setStartingDate(Date starting)
     {
          startingDate = starting;
     }

	// ( _hideLegend[i] == true ) means DO NOT SHOW
	// ( _hideData[i]   == true ) means DO NOT SHOW
     public boolean showLegend(int legendIndex, boolean hasDataArray)
     {
          // With hideLegend {false,true} and hideData {true,false}, index 0 is shown only when
          // hasDataArray is false, and index 1 is never shown.
          return !( hideLegend[legendIndex] || (hasDataArray && hideData[legendIndex]));
     }


}
