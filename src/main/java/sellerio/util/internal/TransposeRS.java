package sellerio.util.internal;

import java.sql.Types;

import sellerio.chart.ColData;
import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;

/**
 * Turns a wide result set (a label column plus one column per series) into three columns:
 * RowLabel, ColumnLabel and Value. Each input row yields one output row per series, so ("Q1", 10,
 * 20) with series "A", "B" gives ("Q1", "A", 10) and ("Q1", "B", 20).
 */
public class TransposeRS implements IResultSet , IRSMetaData
{
	static final int NCOL = 3;
	IResultSet inFormat;	
	// set column Name and Data Type to RowLabel,ColumnLabel,Value for all
	String[] colNames;
	int[] colTypes;
	/**
	 * -1 until the first next(). After that it holds the 1-based input column of the current
	 * value, from 2 to inFormatnCol.
	 */
	int colCursor = -1;
	Object[] seriesNames;
	/**
	 * Read once per input row and cleared when next() moves the input on.
	 */
	Object currentRowLabel = null;  
	int inFormatnCol;
	
	//check the input result set must have the same type
	public TransposeRS( IResultSet inFormat ) throws Exception
	{		
		//check the input format has correct type ( from second ~ end must have the same type )
		if ( !isCorrectType( inFormat ) )
		{
			throw new IllegalArgumentException(
				"The second column to the last column must have the same data type" );
		}
		
		//get the information from the input format
		IRSMetaData md = inFormat.getMetaData();
		inFormatnCol = md.getColumnCount();
		// set column Name to RowLabel,ColumnLabel,Value
		// Data Type = <first column type>,12,<data type>	
		colNames = new String[NCOL];
		colTypes = new int[NCOL];
		colNames[0] = "RowLabel";
		colNames[1] = "ColumnLabel";
		colNames[2] = "Value";
		colTypes[0] = md.getColumnType( 1 );
		colTypes[1] = Types.VARCHAR;
		// The Value column takes the type of input column 2.
		colTypes[2] = md.getColumnType( 2 );
		// get the series name 
		seriesNames = new Object[inFormatnCol - 1];
		for ( int i = 2 ; i <= inFormatnCol ; i++ )
		{
			 seriesNames[i - 2] = md.getColumnName( i );
		}
		// try to map the series name
		bestMap();
		this.inFormat = inFormat;			
	}
	
	//find the best map for series name
	private void bestMap()
	{
		boolean allInt = true;
		
		int len = seriesNames.length;
		Integer [] iNumber = new Integer[len];
		
		try
		{
			for( int i =0; i<len ; i++)
			{
				// The first name that fails to parse ends the loop.
				iNumber[i]=new Integer((String)seriesNames[i]);
			}			
		}
		catch(NumberFormatException e)
		{
			allInt = false;
		}
		
		if ( allInt )
		{
			colTypes[1] = Types.INTEGER;
			seriesNames = iNumber;
			return;
		}
		
		//convert to double
		boolean allDouble = true;
		
		Double [] dNumber = new Double[len];
		
		try
		{
			for( int i =0; i<len ; i++)
			{
				dNumber[i]=new Double((String)seriesNames[i]);
			}		
		}
		catch(NumberFormatException e)
		{
			allDouble = false;
		}
		
		if ( allDouble )
		{
			colTypes[1] = Types.DOUBLE;
			seriesNames = dNumber;
			return;
		}
	}	
	
	public void close() throws Exception{	
	   inFormat.close();
	}
	
	public static IResultSet doTranspose( IResultSet irs ) throws Exception
	{
		return new TransposeRS( irs );
	}
	public static IResultSet doTranspose ( ColData[] cd ) throws Exception{
	    return doTranspose(ColData.getResultSet( cd ));
	}
	public int getColumnCount()
	{
		return NCOL;
	}
	
	public String getColumnName( int columnIndex ) throws Exception
	{
		// Columns are 1-based, and only 1 to 3 are valid.
		if ( !( columnIndex > 0 && columnIndex <= NCOL ) )
		{
			throw new IllegalArgumentException(
				"Column number must be greater than 0 and less than 4" );
		}
		return colNames[columnIndex - 1]; 
	}
	
	public int getColumnType( int columnIndex ) throws Exception
	{
		if ( !( columnIndex > 0 && columnIndex <= NCOL ) )
		{
			throw new IllegalArgumentException(
				"Column number must be greater than 0 and less than 4" );
		}
		return colTypes[columnIndex - 1]; 
	}
		
	public IRSMetaData getMetaData()
	{
		return this;
	}
	
	public Object getObject( int columnIndex ) throws Exception
	{
		if ( !( columnIndex > 0 && columnIndex <= NCOL ) )
		{
			throw new IllegalArgumentException(
				"Column number must be greater than 0 and less than 4" );
		}
		
		if ( colCursor == -1 )
		{
			throw new IllegalArgumentException( 
				"Must call next() method first" );
		}
		
		Object ret = null;
		if ( currentRowLabel == null )
		{
			currentRowLabel = inFormat.getObject( 1 );
		}
		//get the row label			
		if ( columnIndex == 1 )
		{
			ret = currentRowLabel;
		}
		//get the column label
		else if ( columnIndex == 2 )
		{
			// colCursor starts at 2, so colCursor - 2 indexes seriesNames.
			ret = seriesNames[colCursor - 2];
		}
		//get the value of each cell
		else
		{
			ret = inFormat.getObject( colCursor );
		}	
		return ret;
	}
		
	public static boolean isCorrectType( IResultSet irs ) throws Exception
	{
		//check whether the input result set can be transposed
		IRSMetaData md = irs.getMetaData();
		if ( md == null )
		{
			throw new IllegalArgumentException( 
				"IRSMetaData returned by input format cannot be null" );
		}		
		int nCol = md.getColumnCount();
		//must have at least two columns
		if ( nCol < 2 )
		{
			// Fewer than two columns throws instead of returning false.
			throw new IllegalArgumentException( 
				"Input format must have at leat one data series column" );
		}
		
		int firstSeriesType = -1;
		//getting in the series data type
		for ( int i = 2 ; i <= nCol ; i++ )
		{
			// set the first series column type as the basis of comparison		
			if ( i == 2 )
			{
				firstSeriesType = md.getColumnType( i );
			}
			else if ( firstSeriesType != md.getColumnType( i ) )
			{
				return false;
			}
		}
		return true;
	}
	
	public static boolean isCorrectType( ColData[] cd )
	{
		if ( cd.length - 1 < 2 ) return false;
		boolean isCorrect = true;
		//if the column count is < 3 or the series columns are not of the same type
		//then return false
		int firstSeriesType = cd[1].getDataType();
		for ( int i = 2 ; i < cd.length - 1 ; i++ )
		{
			if ( cd[i].getDataType() != firstSeriesType )
			{
				isCorrect = false;
				break;
			}
		}
		return isCorrect;
	}
	
	/**
	 * The first call advances the input and returns whether it has a row. Later calls step colCursor through 2 to
	 * inFormatnCol and advance the input only after the last series, so an input with two series
	 * gives two rows per input row.
	 */
	public boolean next() throws Exception
	{
		//first time call next()
		if ( colCursor == -1 )
		{
			colCursor = 2;
			return inFormat.next();
		}
		
		boolean ret;
		//finish one row
		if ( colCursor == inFormatnCol )
		{
			ret = inFormat.next();
			if ( ret )
			{
				colCursor = 2;
				currentRowLabel = null;
			}
		}
		else
		{
			colCursor++;
			ret = true;
		}
		return ret;
	}	
}
