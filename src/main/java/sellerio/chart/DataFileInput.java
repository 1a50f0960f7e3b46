/*
 * Builds ColData columns from tabular data, either decoded from a binary stream returned by a
 * chart server or read locally through ReadDataFile and DBAccess.
 */
package sellerio.chart;

import java.io.DataInput;
import java.io.IOException;

import sellerio.util.StreamResultSet;
import sellerio.util.internal.DataType;
import sellerio.util.internal.IOUtil;

/**
 * this class uses ReadDataFile to read the input data and process it
 */
public class DataFileInput{
    /**
     * Reads the row count, the column count, each column's name and type, then the values row by
     * row. It adds a "Count" column of type 4 holding each row's index; for example, rc=2 and cc=3
     * give 4 columns, with Count holding 0 and 1.
     */
    public static ColData[] getColDataFromStream(DataInput dis)
        throws Exception
    {
        int rc, cc;
        int i, j;
        Object obj;
        
        ColData[] colData;
         
        rc = dis.readInt();
        cc = dis.readInt();
        // cc must stay below Integer.MAX_VALUE because the array needs cc + 1 slots.
        if (rc < 0 || cc < 0 || cc == Integer.MAX_VALUE)
            throw new IOException("Invalid row or column count: " + rc + ", " + cc);
         
        colData = new ColData[cc + 1];
         
        /* create all the columns */
        for (i = 0; i < cc; i++){
            colData[i] = new ColData(IOUtil.readString(dis, true), dis.readInt(), rc);
        }
        
        colData[cc] = new ColData("Count", 4, rc);
        for (i = 0; i < rc; i++){
            for (j = 0; j < cc; j++){
                obj = DataType.read(dis, colData[j].getOriginalDataType(), 129, true);
                colData[j].add(obj);
            }
	        colData[cc].add(new Integer(i));
        }

	    return colData;
	    
    }	 
    
    /**
     * Synchronized on the instance. The server branch uses the filtered request code only when
     * filterInfo is non-null.
     */
    public synchronized ColData[] readProcessedData(String path, boolean chk, FilterInfo filterInfo, 
	        PreprocInfo preprocInfo) throws Exception
    {
        StreamResultSet srs;
        ReadDataFile rdf;
        int req;

		if(ServerMessage.useChartServer)
		{
			if (filterInfo == null)
			    req = ServerMessage.DATAFILE_SLAVE;
			else
			    req = ServerMessage.FILTER_DATAFILE_SLAVE;
			return getColDataFromStream(ReadDataFile.getFromServer(path, chk, filterInfo, preprocInfo, req));
		}else
		{
			rdf = new ReadDataFile();
			srs = new StreamResultSet(rdf.getInputStream(path));
			return ColData.getColData(DBAccess.processResultSet(srs, false, chk, filterInfo, preprocInfo));
		}
    }
    
    /**
     * Same as the main overload with no filter.
     */
    public ColData[] readProcessedData(String path, boolean bChecked, PreprocInfo info) throws Exception
    {
        return readProcessedData(path, bChecked, null, info);
    }


}
