/*
 * Describes one query parameter: its names, SQL type, default and current values, and column
 * mapping.
 */
package sellerio.util;

public interface IQueryInParam
{
	String getColumnName();

	Object getDefaultValue();

	String getParamName();

	String getPromptName();

	int getSqlType();

	String getTableName();

	Object getValue();

	boolean isMapToColumn();
}
