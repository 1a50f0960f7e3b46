package sellerio.chart;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** A High-Low chart uses this class to access data from the database.
*/

public class HiLowMap
{
/** index of column contains high values of the chart.
*/
    public int hi = -1;
    /** index of column contains low values of the chart.
*/
    public int low = -1;
     /** index of column contains close values of the chart.
*/
    public int close = -1;
     /** index of column contains open values of the chart.
*/
    public int open = -1;



    public HiLowMap() {}


    public HiLowMap(int hi, int low, int open, int close)
    {
	this.hi = hi;
	this.low = low;
	this.open = open;
	this.close = close;

    }

    public void copy(HiLowMap src)
    {
	hi = src.hi;
	low = src.low;
	open = src.open;
	close = src.close;
    }

    public static HiLowMap read(DataInput dataInput, int aVersion) throws IOException
    {
	// Java evaluates arguments left to right, so the ints are read in the order hi, low, open,
	// close, matching write.
	HiLowMap hilowMap = new HiLowMap(dataInput.readInt(), dataInput.readInt(), dataInput.readInt(), dataInput.readInt());
	if (aVersion < 48)
	    dataInput.readInt();   // older versions store one more int, skipped
	return hilowMap;
    }

    public String toString()
    {
	StringBuffer sb = new StringBuffer();
	sb.append("<< HiLowMap >>\n");
	sb.append("hi\t= "+ hi);
	sb.append("low\t= "+ low);
	sb.append("open\t= "+ open);
	sb.append("close\t= "+ close);
	return sb.toString();
    }

    /**
     * Writes the four indexes only; read skips the extra int that versions below 48 store.
     */
    public void write(DataOutput dataOutput)  throws IOException
    {
	dataOutput.writeInt(hi);
	dataOutput.writeInt(low);
	dataOutput.writeInt(open);
	dataOutput.writeInt(close);
    }
}
