package sellerio.queryproc.filter;

/**
 * Basic interface for filtering.
 */

public interface IFilter {
    /**
     * Get the input column.
     */
    int getColumnIndex();

    /**
     * Return true if the filter passes the input object, which represents
     * a column in an object row.
     */
    boolean pass(Object obj);
}
