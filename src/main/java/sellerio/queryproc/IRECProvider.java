package sellerio.queryproc;

import java.util.Enumeration;

/**
 * This interface is made up of components needed for operating on
 * a range-enum-category (REC) data structure.
 */

public interface IRECProvider {

	/**
	 * IntRECProvider ends its enumeration once its count of handed-out values passes this number.
	 * The value that crosses the limit is still returned, so at most MAX_ELEMENTS + 1 values come
	 * out.
	 */
	public static final int MAX_ELEMENTS = 100;

	/**
	 * Gets the comparator for values of bins according to the type of object.
	 * @return the comparator
	 */

	ICollator getCollator();

	/**
	 * Creates an enumeration of values between the given bounds.
	 * An implementor may have to impose a restriction on the number of 
	 * elements in the enumeration.
	 * @return an enumeration of values possible
	 * @exception IllegalArgumentException a bound was missing
	 */

	Enumeration getEnumeration(Object minBound, Object maxBound);


	/**
	 * Gets the object container for roundoff and ranging values
	 * according to the type of object.
	 * @return the roundoff calculator
	 */

	IRoundingFunc getRoundingFunc();
}
