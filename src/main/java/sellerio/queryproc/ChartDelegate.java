package sellerio.queryproc;

import java.sql.Types;

/**
 * The query processor factory used by the chart for preprocessing:
 * date, time and timestamp categories get a DateQueryProc, numeric
 * categories a NumberQueryProc and all others a StringQueryProc.
 */

public class ChartDelegate implements IQueryProcFactory {

	public ChartDelegate() {
	}

	/**
	 * Creates a query processor appropriate for the category type.
	 * @param sqlType type of the category column as defined in <tt>java.sql.Types</tt>
	 * @param useObjectBuffer indicates whether to buffer input values to operate on object representations
	 * @return the query processor
	 */

	public IQueryProc createQueryProc(int sqlType, boolean useObjectBuffer) {
		switch(sqlType) {
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			return new DateQueryProc(useObjectBuffer);
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL:
			return new NumberQueryProc(useObjectBuffer);
		default:
			return new StringQueryProc(useObjectBuffer);
		}
	}
}
