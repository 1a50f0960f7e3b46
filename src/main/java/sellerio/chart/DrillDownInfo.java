/*
 * Holds one drill-down hotspot description, a chart type plus a map of data column indices, and
 * reads or writes lists of them in a count-prefixed binary form. Each record is datadim, the chart
 * type, the 2D flag, then datadim ints. read() consumes the flag only when the stored version is
 * at least 76, while write() always emits it.
 */
package sellerio.chart;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.util.IChartTypeConstants;

/*
   holds the data about the X,Y,Z axis  and the type of the chart for 
   drill drown Hotspots
*/

public class DrillDownInfo {

	int chartType;

	/*
	  holds the data map for each x, y and z axis.
	  datadim holds the length of the mdatamap
	 */
	int[] mDataMap;

	int datadim;

	boolean isDrill2D; // true if 2D drilling is on.

	public DrillDownInfo(int type , int[] dataMap , int dim, boolean is2D) {
		chartType = type;
		// The map is copied, so later changes to the caller's array do not reach this object.
		// datadim is kept separately and is write()'s loop bound, so it must not exceed the array
		// length.
		mDataMap = new int[dataMap.length];
		datadim = dim;
		isDrill2D = is2D;
		for (int i = 0; i < dataMap.length; i++) 
			mDataMap[i] = dataMap[i];
	}

	public static boolean checkDrillDownType( int i) {
		// Percent, stacked area, HLCO, high-low, overlay and coordinate chart types are excluded
		// from drilling; every other type qualifies.
		if(i == IChartTypeConstants.PERCENTCOL || i == IChartTypeConstants.STACKAREA || i == IChartTypeConstants.HLCO ||
					i == IChartTypeConstants.HILOW || i == IChartTypeConstants.OVERLAY ||Chart.isCoordinateType(i))  
		  return false;
		return true;
	}

	public static Vector read(DataInput dis,int version) {
	   boolean isDrill2D = true;
       Vector vec = null;

       try {
			   //read one by one and put it into the vector
               int i = dis.readInt(); 
               // A zero count yields null rather than an empty vector. An IOException part way
               // through also discards the entries read so far and returns null.
               if (i == 0)
                    return null;
               vec = new Vector(i+1);

               for ( int j = 0; j < i ; j++) {
                    int datadim = dis.readInt();
                    int type = dis.readInt();
					if(version >= 76 )
						isDrill2D = dis.readBoolean();
					int[] datamap = new int[datadim];
					for (int k = 0; k < datadim ; k++) 
						datamap[k] = dis.readInt();
                    vec.addElement(new DrillDownInfo(type,datamap, datadim,isDrill2D));
               } 
               return  vec;
       }
       catch(IOException ie) {
			   ie.printStackTrace();
               return null;
       }
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("<< DrillDownInfo >>\n");
		sb.append("chartType\t= "+chartType+"\n");

		sb.append("mDataMap[]\t= ");
		for (int i = 0; i < mDataMap.length; i++) {
			sb.append(mDataMap[i]+ " ");
		}
		sb.append("\n");

		sb.append("datadim\t\t= "+datadim+"\n");
		return sb.toString();
	}

	public static void write(DataOutput dos,Vector vec) {
       DrillDownInfo df;
       // For an empty vector nothing is written, not even a zero count.
       if(vec.size()==0)
               return;

       try {
               dos.writeInt(vec.size());
               for (int i = 0; i< vec.size(); i++) {
				   df = (DrillDownInfo)vec.elementAt(i);
				   dos.writeInt(df.datadim);
                   dos.writeInt(df.chartType);
				   dos.writeBoolean(df.isDrill2D);
				   for (int j = 0; j < df.datadim; j++) {
					dos.writeInt(df.mDataMap[j]);
				   }
               }
       }
       catch (IOException ie) {
			   ie.printStackTrace();
       }
	}
}
