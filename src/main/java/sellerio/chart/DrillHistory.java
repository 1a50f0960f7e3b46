/*
 * Keeps the stack of drill-down steps taken on a chart and reloads the chart data filtered by
 * every value picked so far. nextDrill pushes a OneDrill built from the clicked PickData and
 * previousDrill pops one; both then call getNewData. getNewData turns the whole stack into a
 * FilterInfo of equality conditions and fetches data from the chart's file, database or in-memory
 * source. numElements is the total of picked values across the stack and sizes the filter arrays,
 * so it must change together with drillVector.
 */
package sellerio.chart;

import java.io.IOException;
import java.util.Vector;

import sellerio.util.PickData;

public class DrillHistory {

	Chart parentChart = null;

	/**
	 * Column metadata of the undrilled data; OneDrill indices are 1-based positions in this
	 * vector.
	 */
	Vector originalMetaData = null;

	Vector drillVector = null;

	int numElements = 0;

	public DrillHistory(Chart parentChart , Vector originalMetaData) {
		this.parentChart = parentChart;
		this.originalMetaData = originalMetaData;
		drillVector = new Vector(10);
		numElements = 0;
	}

	private FilterInfo createFilterInfo() {

		//  types[] holds the sql type of each filter column,
		//  ops[] the comparison operator (always equal here),
		//  indexs[] the corresponding column index and vales[] the values,
		//  already converted to their proper type.

		Object[] vales = null;
		int[] types = null; 
		int[] ops = null; 
		int[] indexs = null; 
		int j = 0;

		// If a first step picks category and series and a second picks only category, numElements
		// is 3 and the entries are ordered category 1, series 1, category 2.
		types = new int[numElements]; 
		ops = new int[numElements]; 
		indexs = new int[numElements]; 
		vales = new Object[numElements]; 
		for (int i =0; i<numElements; i++)
			ops[i] = 0;

		for (int i =0; i<drillVector.size(); i++) {
			OneDrill elem = (OneDrill)drillVector.elementAt(i);

			// Indices are 1-based, so a positive value marks a picked value; -1 means the step did
			// not pick this axis.
			if ( elem.categoryIndex > 0) {
				types[j] = elem.categoryType ;
				indexs[j] = elem.categoryIndex ;
				vales[j] = elem.categoryValue ; 
				j++;
			}
			
			if ( elem.seriesIndex  > 0) {
				types[j] = elem.seriesType  ;
				indexs[j] = elem.seriesIndex  ;
				vales[j] = elem.seriesValue;	
				j++;
			}

			if ( elem.sumByIndex  > 0) {
				types[j] = elem.sumByType  ;
				indexs[j] = elem.sumByIndex  ;
				vales[j] = elem.sumByValue	;	
				j++;
			}
		}
		return new FilterInfo(types, ops, indexs, vales);
	}

	public PreprocInfo createPreprocInfo(	int[] dataMap,  int dim, 
											int agrC1, int agrC2, int chartSubType , 
												boolean  isHorizontal,
												int agrType1, int agrType2 ) {
		int aC1 = -1;
		int aC2 = -1;

        
		// Incoming column indices are 0-based with -1 for none; the preprocessing info uses
		// 1-based indices and keeps -1 as absent.
		if (agrC1 >= 0)  aC1 = agrC1 + 1;

		if (agrC2 >= 0)  aC2 = agrC2 + 1;

		// For a non-stacked chart with dataMap {2, 0} and count 2, the category column is 0, so
		// selectColIndex is 1. The series column is 2, so groupColIndex[0] is 3, and the sum-by
		// group stays -1.
		int catIndex = getCategoryIndex(dataMap,dim,chartSubType,isHorizontal);
		// catIndex is still 0-based here, which is why it indexes originalMetaData directly,
		// before the +1 below.
		int categoryType = ((ColMetaData)originalMetaData.elementAt(catIndex)).getSqlType();

		PreprocInfo ppi = new PreprocInfo(categoryType);
		ppi.selectColIndex  = catIndex+1;

		ppi.aggrColIndex[0] = aC1;
		ppi.aggrColIndex[1] = aC2;

		int sIndex = getSeriesIndex(dataMap,dim,chartSubType,isHorizontal);
		if (sIndex >= 0) sIndex++;

		ppi.groupColIndex[0]  = sIndex;


		int s3Index = getSumByIndex(dataMap,dim,chartSubType,isHorizontal);
		if (s3Index >= 0) s3Index++;

		ppi.groupColIndex[1] = s3Index;
		ppi.aggrOp[0]  = agrType1;
		ppi.aggrOp[1]  = agrType2;
		return ppi;
	}

	public ColData[] currentDrill(PreprocInfo ppi) {
		return getNewData(ppi);
	}


	public String getCategoryColumnName(int drillIndex) 
	{
		OneDrill elem = (OneDrill)drillVector.elementAt(drillIndex);
		if ( elem.categoryIndex == -1) return null;
		// The stored index is 1-based, hence the -1 when reading the metadata.
		ColMetaData md = ((ColMetaData)originalMetaData.elementAt(elem.categoryIndex-1));
		return md.columnName;
	}
	public  int getCategoryIndex(int[] dataMap, int count, int chartSubType, boolean isHorizontal) {
		int catIndex = -1;

		// Stacked layouts hold [series, category, sum-by] for three columns and [category, sum-by]
		// for two; other layouts hold [series, category] or just [category]. getSeriesIndex and
		// getSumByIndex read the same layouts.
		if (Chart.stackType(isHorizontal, chartSubType))  { 
			if (count == 2) catIndex = dataMap[0]; 
			else catIndex = dataMap[1] ;  
		}
		else {
			if (count == 1) catIndex = dataMap[0]; 
			else catIndex = dataMap[1] ;  
		}
		return catIndex;
	}

	public Object getCategoryValue(int drillIndex) 
	{
		OneDrill elem = (OneDrill)drillVector.elementAt(drillIndex);
		if ( elem.categoryIndex == -1) return null;
		else return elem.categoryValue;
	}

	/*
	   reloads the chart data, restricted by one equality condition
	   for every value selected in the drill steps so far
	*/
	private ColData[] getNewData(PreprocInfo ppi) {

		ColData[] data = null;


		// The filter is rebuilt from the full history on each call, so the stack must already
		// match the step being shown.
		FilterInfo fi = createFilterInfo(); 

		// SOURCEFILE reads a local data file, SOURCEDB queries the database, and anything else
		// reprocesses the in-memory data. Any failure is printed and null returned.
		try {

		// if the chart source is local file
		if (parentChart.sourceData == SaveChart.SOURCEFILE) {
			try {
			    DataFileInput dfi = new DataFileInput();
				data = dfi.readProcessedData(parentChart.sourceFile, parentChart.isTransposed(),fi, ppi);
			}
			catch (Exception e) {
				    // Wrapping in IOException sends file errors to the outer catch, which prints
				    // them and returns null as for the other sources.
				    throw new IOException("Failed to load data " +  e.getMessage());
			}
		}
		else if (parentChart.sourceData == SaveChart.SOURCEDB) {
			data = DBAccess.RetrieveResult(
							parentChart.getQueryFileInfo() == null ? null : parentChart.getQueryFileInfo().makeVector(),
							parentChart.dbInfo, true, parentChart.isTransposed(), fi, ppi) ;
		}
		else 
			data = ColData.getColData(DBAccess.processResultSet(ColData.getResultSet(parentChart.originalColDataFromMemSource),false,parentChart.isTransposed(), fi, ppi));
		} catch (Exception ee) { ee.printStackTrace(); return null; }
		return data;
	}

	public String getSeriesColumnName(int drillIndex) 
	{
		OneDrill elem = (OneDrill)drillVector.elementAt(drillIndex);
		if ( elem.seriesIndex == -1) return null;
		ColMetaData md = ((ColMetaData)originalMetaData.elementAt(elem.seriesIndex-1));
		return md.columnName;
	}
	public int getSeriesIndex(int[] dataMap, int count, int chartSubType, boolean isHorizontal) {

		int index = -1;
		if (Chart.stackType(isHorizontal, chartSubType)) { 
			// With two columns in a stacked layout, both slots hold category and sum-by, leaving
			// no series.
			if (count == 2) index = -1;
			else index = dataMap[0];  
		}
		else  {
			if (count == 1) index = -1;
			else index = dataMap[0];  
		}
		return index;
	}

	public Object getSeriesValue(int drillIndex) 
	{
		OneDrill elem = (OneDrill)drillVector.elementAt(drillIndex);
		if ( elem.seriesIndex == -1) return null;
		else return elem.seriesValue;
	}
	public String getSumByColumnName(int drillIndex) 
	{
		OneDrill elem = (OneDrill)drillVector.elementAt(drillIndex);
		if ( elem.sumByIndex == -1) return null;
		ColMetaData md = ((ColMetaData)originalMetaData.elementAt(elem.sumByIndex-1));
		return md.columnName;
	}

	public int getSumByIndex(int[] dataMap, int count, int chartSubType, boolean isHorizontal) {

		int index = -1;
		if (Chart.stackType(isHorizontal,chartSubType))  {
			if (count == 2) index = dataMap[1];
			else index = dataMap[2];  
		}
		else index = -1;

		return index;
	}
	public Object getSumByValue(int drillIndex) 
	{
		OneDrill elem = (OneDrill)drillVector.elementAt(drillIndex);
		if ( elem.sumByIndex == -1) return null;
		else return elem.sumByValue;
	}


	public ColData[] nextDrill(PickData data, PreprocInfo ppi) {
		OneDrill elem = new OneDrill(data);
		drillVector.addElement(elem);
		// dim is the number of values picked in this step, from 0 to 3.
		numElements += elem.dim;
		return getNewData(ppi);
	}


	public ColData[] previousDrill(PreprocInfo ppi) {
		// Vector.lastElement throws NoSuchElementException when no step has been taken.
		OneDrill elem = (OneDrill)drillVector.lastElement();
		drillVector.removeElement(elem);
		numElements -= elem.dim;
		return getNewData(ppi);
	}

	//  removes the last drill step without reloading the data
	public void removeLastDrill(PreprocInfo ppi) {
		OneDrill elem = (OneDrill)drillVector.lastElement();
		drillVector.removeElement(elem);
		// numElements shrinks with the stack so the next filter is sized correctly.
		numElements -= elem.dim;
	}

	public void setChartType(Chart chart, PreprocInfo ppi) {
		// ppi.aggrColIndex[1] >= 1 means the query returns one more column.
		boolean isCAxisPresent = false;
		boolean isSumByPresent = false;
		int dim = 1;
		int yDim;
		int extraColIndex = -1;
		int[] types = null ;
		// A group column index of -1 marks an absent series or sum-by axis; each present one adds
		// a dimension.
		if (ppi.groupColIndex[0] >= 0) {
			isCAxisPresent = true;
			dim++;
		}
		if (ppi.groupColIndex[1]  >= 0)  {
			isSumByPresent = true;
			dim++;
		}
		types = new int[dim];
		// In every branch yDim equals dim, and extraColIndex, when set, is yDim + 1. With a series
		// and a sum-by, the types are {1, 0, 2}, yDim is 3 and the extra column is 4.
		if ( isCAxisPresent ) {
			types[0] = 1;
			types[1] = 0;
			if ( dim == 2) {
				yDim = 2;
				if (ppi.aggrColIndex[1] >= 1)
					extraColIndex = 3;
			}
			else {
				types[2] = 2;
				yDim = 3;
				if (ppi.aggrColIndex[1] >= 1)
					extraColIndex = 4;
			}
		}
		else if (isSumByPresent) {
			types[0] = 0;
			types[1] = 1;
			yDim = 2;
			if (ppi.aggrColIndex[1] >= 1)
				extraColIndex = 3;
		}
		else {
			types[0] = 0;
			yDim = 1;
			if (ppi.aggrColIndex[1] >= 1)
				extraColIndex = 2;
		}
		chart.setChartType(types, dim , yDim, extraColIndex);
	}


	private class OneDrill {
		/**
		 * Each non-null picked value is resolved to its 1-based column, SQL type and typed value,
		 * and dim counts how many were present. Parse errors from convertString propagate out of
		 * the constructor and out of nextDrill.
		 */
		OneDrill(PickData elem) {
			if (elem.category != null) {
				categoryIndex = findIndex(elem.categoryName);
				categoryType = ((ColMetaData)originalMetaData.elementAt(categoryIndex-1)).getSqlType();
				categoryValue = convertString(elem.category, categoryType);
				dim++;
			}

			if (elem.series != null) {
				seriesIndex = findIndex(elem.seriesName);
				seriesType = ((ColMetaData)originalMetaData.elementAt(seriesIndex-1)).getSqlType();
				seriesValue = convertString(elem.series, seriesType);
				dim++;
			}

			if (elem.sumBy != null) {
				sumByIndex = findIndex(elem.sumByName);
				sumByType = ((ColMetaData)originalMetaData.elementAt(sumByIndex-1)).getSqlType();
				sumByValue = convertString(elem.sumBy, sumByType);
				dim++;
			}
		}

		/*
		 This method takes the column value as string,
		 converts the value to the appropriate type and returns the value.  
		*/  
		Object convertString(String value, int t ) {
			// Cases with an empty statement fall through to the next return. In java.sql.Types, -5
			// is BIGINT and 7 is REAL, and any type not listed yields null. Date, Time and
			// Timestamp values must be in their JDBC escape formats, or valueOf throws
			// IllegalArgumentException.
			switch (t) {
			case 4 : ;
			case 5 : ;
			case -6 : 
						return  new Integer(value); 

			case 2 : ;
			case 3 : ;
			case 8: return new Double(value); 

			case 6 : ;
			case 7 : return new Float(value); 

			case 1 : ;
			case 12 : ;
			case -1 : return new String(value); 

			case -5 : return new Long(value); 
			case  91 : return java.sql.Date.valueOf(value); 
			case  92 : return java.sql.Time.valueOf(value); 
			case  93 : return java.sql.Timestamp.valueOf(value); 
			case  -7 : return new Boolean(value);   
	/*	1   Types.CHAR
		12  Types.VARCHAR
		-1  Types.LONGVARCHAR

		4   Types.INTEGER
		-6  Types.TINYINT
		5   Types.SMALLINT

		6   Types.FLOAT
		8   Types.DOUBLE
		3   Types.DECIMAL
		2   Types.NUMERIC

		-7  Types.BIT

		91  Types.DATE
		92  Types.TIME
		93  Types.TIMESTAMP
	*/
			}
				return null;
		}


		// returns the 1-based index of the named column, or 0 if it is not found
		int findIndex(String colName) {
			int i = 0;
			for(int j = 0;j < originalMetaData.size();j++){
				if(colName.equals(((ColMetaData)originalMetaData.elementAt(j)).getColumnName())){
					i = j + 1;
					break;
				}
			}
			return i;
		}

		/**
		 * -1 marks an axis not picked in this step; otherwise the value is a 1-based column index.
		 */
		int categoryIndex = -1;
		int seriesIndex = -1;
		int sumByIndex = -1;

		int categoryType;
		int seriesType;
		int sumByType;

		Object categoryValue;
		Object seriesValue;
		Object sumByValue;

		/**
		 * Number of values this step adds to the filter; DrillHistory.numElements is the sum over
		 * all steps.
		 */
		int dim;


	}
}
