package sellerio.queryproc;

/**
 * This interface is merely a factory of query processors.
 */

public interface IQueryProcFactory {
	/**
	 * Creates a query processor appropriate for the category type.
	 * @param sqlType type of the category column as defined in <tt>java.sql.Types</tt>
	 * @param useObjectBuffer indicates whether to buffer input values to operate on object representations
	 * @return the query processor
	 */

	IQueryProc createQueryProc(int sqlType, boolean useObjectBuffer);
}
