/*
 * Holds one named input parameter of a query. It carries the parameter's placeholder positions,
 * its prompt text, an optional mapping to a table column, its JDBC type, and its default and
 * current values. write and read use the same field order, and the two values go through DataType,
 * keyed by sqlType. equals and exactEquals let package code compare parameters at two levels of
 * strictness.
 */
package sellerio.chart.paramquery;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import sellerio.util.IQueryInParam;
import sellerio.util.internal.DataType;
import sellerio.util.internal.IOUtil;

/**
 * Represents an input parameter.
 *
 */
public class QueryInParam implements IQueryInParam, Cloneable {

	/**
	 * Specifies the index of the 'place-in' parameter.  They are the 
	 * indexes of the parameters in QueryParser.getAllParameters(query),
	 * where query is contained in the object that describes the 
	 * input columns. 
	 * 
	 */
	int[] paramIndexMap;

	String paramName;
	
	String promptName; 
	
	boolean mapToColumn;
	
	String tableName;
	
	String columnName;
	
	int sqlType;
	
	Object defaultValue;
	
	/**
	 * A null value marks the parameter as not yet entered; QueryFileInfo.getParameter opens the
	 * dialog for it.
	 */
	Object value;
	

	public QueryInParam(
		int[] paramIndexMap,
		String paramName,
		String promptName,
		boolean mapToColumn,
		String tableName,
		String columnName,
		int sqlType,
		Object defaultValue,
		Object value
	) {
		this.paramIndexMap = paramIndexMap;
		this.paramName = paramName;
		this.promptName = promptName;
		this.mapToColumn = mapToColumn;
		this.tableName = tableName;
		this.columnName = columnName;
		this.sqlType = sqlType;
		this.defaultValue = defaultValue;
		this.value = value;
	}

	/**
	 * Object.clone makes a shallow copy, so the clone shares the index map array and the value
	 * objects with the original.
	 */
	public synchronized Object clone() {
		try {
			return super.clone();
		}
		catch (Exception ex) {
			System.out.println("QueryInParam: should not happen");
			return null;
		}
	}

	/**
	 * This overloads Object.equals rather than overriding it, so collections and other
	 * equals(Object) callers do not use it. It compares the mapping flag, the table and column
	 * when mapped, the value, the name and the type. It ignores the prompt, the default and the
	 * index map.
	 */
	boolean equals(QueryInParam target) {
		// The expression parses as (!mapToColumn) == target.mapToColumn, which is true exactly
		// when the two flags differ.
		if (!mapToColumn == target.mapToColumn) return false;
		if (mapToColumn) {
			if (!tableName.equals(target.tableName)) return false;
			if (!columnName.equals(target.columnName)) return false;
		}

		// Two null values match. A null value never matches a non-null one, whichever side holds
		// it.
		if (value == null && target.value != null) return false;
		if (value != null)    if (!value.equals(target.value)) return false;

		if (!paramName.equals(target.paramName)) return false;
		if (sqlType != target.sqlType) return false;

		return true;
	}

	/**
	 * Adds the prompt name and the default value to the comparison, with the same null handling as
	 * the value.
	 */
	boolean exactEquals(QueryInParam target) {
		if (!equals(target)) return false;
		if (!promptName.equals(target.promptName)) return false;
		if (defaultValue == null && target.defaultValue != null) return false;
		if (defaultValue != null) {
			return defaultValue.equals(target.defaultValue);
		}
		return true;
	}

	public String getColumnName() {
		return columnName;
	}

	/**
	 * Retrieves the complete column name in the form of table name+"."+column name.
	 *
	 */
	public String getCompleteName() {
		return tableName + "." + columnName;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public int[] getParamIndexMap() {
		return paramIndexMap;
	}

	public String getParamName() {
		return paramName;
	}

	public String getPromptName() {
		return promptName;
	}

	public int getSqlType() {
		return sqlType;
	}

	public String getTableName() {
		return tableName;
	}

	public Object getValue() {
		return value;
	}

	public boolean isMapToColumn() {
		return mapToColumn;
	}

	/**
	 * Reads an int count and that many index ints, then the two names, the mapping flag, the table
	 * and column strings, and the type int. Unlike AvailColumn.read, no string is passed through
	 * Coder.
	 */
	public static QueryInParam read(DataInput din, int version) throws IOException {
		int length = din.readInt();
		int[] paramIndexMap = new int[length];
		for (int i=0; i<length; i++) {
			paramIndexMap[i] = din.readInt();
		}

		String paramName = IOUtil.readString(din, true);
		String promptName = IOUtil.readString(din, true);
		boolean mapToColumn = din.readBoolean();
		String tableName=IOUtil.readString(din, true);
		String columnName=IOUtil.readString(din, true);
		int sqlType = din.readInt();
		// sqlType has to be read first, because it tells DataType how to decode both values.
		Object defaultValue = DataType.read(din, sqlType, version, true);
		Object value = DataType.read(din, sqlType, version, true);
		
		QueryInParam inParam = new QueryInParam(
			paramIndexMap,
			paramName,
			promptName,
			mapToColumn,
			tableName,
			columnName,
			sqlType,
			defaultValue,
			null // 'value' is set later
		);
		inParam.setValue(value);

		return inParam;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setMapToColumn(boolean mapToColumn) {
		this.mapToColumn = mapToColumn;
	}

	public void setPromptName(String promptName) {
		this.promptName = promptName;
	}

	public void setSqlType(int sqlType) {
		this.sqlType = sqlType;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	
	public void setValue(Object value) {
		this.value = value;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("<< QueryInParam >>\n");
		buffer.append("paramIndexMap[] = ");
		for (int i=0; i<paramIndexMap.length; i++) {
			buffer.append(paramIndexMap[i]+" ");
		}
		buffer.append("\n");
		buffer.append("paramName\t = "+paramName+"\n");
		buffer.append("promptName\t = "+promptName+"\n");
		buffer.append("mapToColumn\t = "+mapToColumn+"\n");
		buffer.append("tableName\t = "+tableName+"\n");
		buffer.append("columnName\t = "+columnName+"\n");
		buffer.append("sqlType\t = "+sqlType+"\n");
		buffer.append("defaultValue\t = "+defaultValue+"\n");
		buffer.append("value\t = "+value+"\n");
		
		return buffer.toString();
	}
			
	/**
	 * The field order must stay identical to read; both values are written by DataType and read
	 * back using sqlType.
	 */
	public void write(DataOutput dout) throws IOException {
		int length = paramIndexMap.length;
		dout.writeInt(length);
		for (int i=0; i<length; i++) {
			dout.writeInt(paramIndexMap[i]);
		}

		IOUtil.writeString(dout, paramName);
		IOUtil.writeString(dout, promptName);
		dout.writeBoolean(mapToColumn);
		IOUtil.writeString(dout, tableName);
		IOUtil.writeString(dout, columnName);
		dout.writeInt(sqlType);
		DataType.write(dout, defaultValue);
		DataType.write(dout, value);
	}
}
