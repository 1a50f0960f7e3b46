package sellerio.util;

/**
 * An out-of-range catIdx returns -1, so test the result before using it as an index.
 */
public interface IColumnMap {

	/** Returns the actual column number from the category-base index given.
	 * <p>
	 * @param catIdx the category index starting from 0 to getSeriesCount - 1.
	 * @return the actual data column number. if catIdx is out of range, -1 will be
	 *         returned
	 */
    public int getColumn(int catIdx);

}
