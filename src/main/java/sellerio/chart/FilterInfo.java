/*
 * Describes a list of filter conditions as four parallel arrays, one entry per condition: data
 * type, comparison operator, column index and value. readAsStream and writeAsStream use the same
 * layout, so the two must change together.
 */
package sellerio.chart;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import sellerio.util.internal.DataType;

public class FilterInfo{
    int size;
    int dataType[];
    int compareOp[];
    int colIndex[];
    Object value[];

    /**
     * The count is taken from dataType alone, and the arrays are stored as given, so the other
     * three must be at least that long or writeAsStream runs past their ends.
     */
    public FilterInfo(int dataType[], int compareOp[], int colIndex[], Object value[]){
	size = dataType.length;

	this.dataType = dataType; 
	this.compareOp = compareOp;
	this.colIndex = colIndex;
	this.value = value;
    }

    public int[] getColIndex(){
	return colIndex;
    }

    public int[] getCompareOp(){
	return compareOp;
    } 

    public int[] getDataType(){
	return dataType;
    }  

    public int getSize(){
	return size;
    }

    public Object[] getValue(){
	return value;
    }

    /**
     * Reads an int count, then for each entry its type, operator and column as ints; the type read
     * first tells DataType.read how to decode the value that follows it.
     */
    public static FilterInfo readAsStream(DataInput dataInput, int itsVersion) throws IOException  {
	int size = dataInput.readInt();
	int dType[] = new int[size];
	int cOp[] = new int[size];
	int cIndex[] = new int[size];
	Object val[] = new Object[size];
	for(int i = 0; i < size; i++){
	    dType[i] = dataInput.readInt();

	    cOp[i] = dataInput.readInt();
	    cIndex[i] = dataInput.readInt();
	    val[i] = DataType.read(dataInput, dType[i], itsVersion, true);
	}
	return new FilterInfo(dType, cOp, cIndex, val);
    }

    /**
     * Writes in exactly the order readAsStream expects, with a count of zero producing a single
     * int.
     */
    public void writeAsStream(DataOutput dataOutput) throws IOException{
	int size = getSize();
	dataOutput.writeInt(size);
	for(int i = 0; i < size; i++){
	    dataOutput.writeInt(dataType[i]);

	    dataOutput.writeInt(compareOp[i]);
	    dataOutput.writeInt(colIndex[i]);
	    DataType.write(dataOutput, value[i]);
	}
    }
}
