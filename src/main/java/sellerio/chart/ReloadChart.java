/*
 * Reloads a chart's column data from its source (a data file, a database query or data held in
 * memory) and rebuilds the chart from it. reloadData first adjusts the chart's preprocessing state
 * and column mapping. It then reads the data, passing preprocessing info only for time-series,
 * histogram or drill-down charts, and hands the result to doReload, which sets the data map and
 * value column positions before calling setNewData. getMetaDataInfo and getOriginalColData read
 * column metadata or raw data from the same three sources. Most failures are printed and yield
 * null, but getOriginalColData throws IllegalArgumentException instead.
 */
package sellerio.chart;

import java.io.IOException;
import java.util.Vector;

public class ReloadChart{
	/**
	 * For processed charts, builds dataMap over the grouping columns given by tsInfo.groupColIndex
	 * and places the value and subvalue columns right after them. For example, both group indexes
	 * at 0 or above give dataNum 3, dataMap {1,0,2}, valueCol 3 and, when a subvalue was set,
	 * subvalueCol 4.
	 */
	private static Chart doReload(ColData[] colData, Chart chart){
		Chart newChart = null;
        try{
			if(chart.isTSChart || chart.histogram || chart.isDynamicDrillDown || 
				(chart.drillDownVector != null && chart.drillDownVector.size() > 0)){
				chart.processedChart = true;
				int dataNum = 1;
				int secondary=0, third = 0;
				if(chart.tsInfo.groupColIndex[0] >= 0) {dataNum++; secondary = 1;}
				if(chart.tsInfo.groupColIndex[1] >= 0) {dataNum++; third = 1;}
				int[] dataMap = new int[dataNum];
				// When the first group column exists, its data goes first and the category column
				// moves to slot 1.
				if(secondary > 0){
					dataMap[0] = 1;
					dataMap[1] = 0;
					if(dataNum == 2){
						chart.valueCol = 2;
						if(!chart.histogram && chart.subvalueCol >= 0)
							chart.subvalueCol = 3;
					}
					else {
						dataMap[2] = 2;
						chart.valueCol = 3;
						if(!chart.histogram && chart.subvalueCol>=0)
							chart.subvalueCol = 4;
					}
				}
				else if(third > 0){
					dataMap[0] = 0;
					dataMap[1] = 1;
					chart.valueCol = 2;
					if(!chart.histogram && chart.subvalueCol>=0)
							chart.subvalueCol = 3;
				}
				else {
					dataMap[0] = 0;
					chart.valueCol = 1;
					if(!chart.histogram && chart.subvalueCol>=0)
							chart.subvalueCol = 2;
				}
				// A histogram never keeps a subvalue column, whatever the branches above set.
				if(chart.histogram)
					chart.subvalueCol = -1;
				
				newChart = chart.setNewData(colData, dataMap, dataNum);
			}
			else
				newChart = chart.setNewData(colData);
        }catch(Exception e){
        	e.printStackTrace();
        }
        return newChart;
    }    
	public static Vector getMetaDataInfo(Chart chart){
		Vector qtfTypeVector=null;
		try{
			if(chart.sourceData == SaveChart.SOURCEFILE){
				qtfTypeVector = ColMetaData.getVector(chart.sourceFile, chart.isTransposed());
			}
			else if(chart.sourceData == SaveChart.SOURCEDB){
				qtfTypeVector = ColMetaData.getVector(chart.getQueryFileInfo() == null ? null : 
					chart.getQueryFileInfo().makeVector(), chart.dbInfo, chart.isTransposed());
			}
			else{
				// The exception thrown here is caught below, so a memory-sourced chart without
				// original data yields null.
				if(chart.originalColDataFromMemSource != null)
					qtfTypeVector = ColMetaData.getVector(chart.originalColDataFromMemSource);
				else 
					throw new IllegalArgumentException("Internal Error: original coldata is null");
			}
		}catch (Exception e){
	     	e.printStackTrace();
        }
		return qtfTypeVector;
	   }
	/**
	 * Reads unpreprocessed data (null preprocessing info). newDM reaches only the database call.
	 */
	public static ColData[] getOriginalColData(Chart chart, boolean newDM) {
		ColData[] colData = null;
        try {
			if(chart.sourceData == SaveChart.SOURCEFILE){
				colData = new DataFileInput().readProcessedData(chart.sourceFile,
					chart.isTransposed(), null);
			}
			else if(chart.sourceData == SaveChart.SOURCEDB)
				colData = DBAccess.RetrieveResult(chart.getQueryFileInfo() == null ? null : 
					chart.getQueryFileInfo().makeVector(), chart.dbInfo, newDM, chart.isTransposed(),null, null);
				
			else
				colData = chart.originalColDataFromMemSource;
        }
        catch (Exception e) {
        	e.printStackTrace();
        	throw new IllegalArgumentException("Failed to load data "+e.getMessage());
        }
        return colData;
	}
	
    public static Chart reloadData(Chart chart, boolean newDM){
    	ColData[] colData = null;
    	boolean hasValue = false;
		int valueNum = 1;
		PreprocInfo preInfo =null;	
		preInfo = chart.getPreprocInfo();
        try{
			if(chart.isTSChart || chart.histogram || chart.isDynamicDrillDown || 
				(chart.drillDownVector != null && chart.drillDownVector.size() > 0)){
				chart.checkPreprocInfo();
	    		chart.processedChart = true;
			}	
			else if(chart.processedChart){
				chart.processedChart = false;
				chart.clearPreprocInfo();
				if(chart.seriesExists()) valueNum++;
				if(chart.sumByExists()) valueNum++;
				int[] values = new int[valueNum];
				int index = 0;
				if(chart.seriesExists()){
					values[index] = chart.originalMap[chart.getSeriesIndex()];
					index++;
				}
				values[index] = chart.originalMap[chart.getCategoryIndex()];
				index++;
				if(chart.sumByExists())
					values[index] = chart.originalMap[chart.getSumByIndex()];
					
				chart.valueCol = chart.originalMap[chart.getPrimaryIndex()];
				// Marks that valueCol was taken from originalMap, so it is checked for being
				// numeric after loading.
				hasValue=true;
				if(chart.subvalueCol >= 0)
					chart.subvalueCol = chart.originalMap[chart.getSecondaryIndex()];
				chart.dataDim = valueNum;
				chart.mDataMap = new int[chart.dataDim];
				for(int i=0; i<valueNum; i++)
					chart.mDataMap[i] = values[i];
			}
			if(chart.sourceData == SaveChart.SOURCEFILE){
                try {
                    if(chart.isTimeChart() || chart.isHistogram() || chart.isDynamicDrillDown || 
                          (chart.drillDownVector != null && chart.drillDownVector.size() > 0))
                        colData = new DataFileInput().readProcessedData(chart.sourceFile,chart.isTransposed(), chart.getPreprocInfo());
                    else colData = new DataFileInput().readProcessedData(chart.sourceFile, chart.isTransposed(), null);
                }
                catch(Exception e){
                    throw new IOException("Failed to load data "+ e.getMessage());
                }
			}
			else if(chart.sourceData == SaveChart.SOURCEDB){
				colData = DBAccess.RetrieveResult(chart.getQueryFileInfo() == null ? null : 
					chart.getQueryFileInfo().makeVector(), chart.dbInfo, newDM, chart.isTransposed(),null,
					!chart.isTimeChart() && !chart.isHistogram() && !chart.isDynamicDrillDown &&  
					(chart.drillDownVector == null || chart.drillDownVector.size() <=0) ? 
                                        null : preInfo);
			}
			else{
				// On the first reload of an in-memory chart, its current colData is kept as the
				// original so later reloads start from the same data.
				if(chart.originalColDataFromMemSource == null)
					chart.originalColDataFromMemSource = chart.colData;
					
				// Converts the in-memory data to a result set and back so preprocessing runs
				// through the same path as database data.
				colData = ColData
                        .getColData(DBAccess.processResultSet(ColData
								.getResultSet(chart.originalColDataFromMemSource),
								false,chart.isTransposed(),null, 
								!chart.isTimeChart() && !chart.isHistogram() && !chart.isDynamicDrillDown && 
								  (chart.drillDownVector == null 
								  || chart.drillDownVector.size() <=0) ? 
							null : preInfo));
			}
			// fall back to the first numeric column if the value column is not numeric
			if(hasValue && !colData[chart.valueCol].isNumeric()){
				for(int n=0; n<colData.length; n++){
					if(colData[n].isNumeric()){
						chart.valueCol = n;
						hasValue = false;
						break;
					}
				}
				// hasValue is still true only when no numeric column was found, and valueCol then
				// stays unchanged.
				if(hasValue)
					System.out.println("The data set contains no numeric columns");
		 	}
		}
		catch (Exception e) {
           	e.printStackTrace();
           	return null;
        }
        return doReload(colData, chart);
    }    
}
