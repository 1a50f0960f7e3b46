package sellerio.queryproc;

/**
 * This is the query processor for string data types.
 */

public class StringQueryProc extends QueryProc {
	int mainColType;

	public StringQueryProc(boolean useObjectBuffer) {
		super(useObjectBuffer);
	}

	/**
	 * Gets step size provided to the rounding algorithm; for strings
	 * a zeroed value is returned.
	 * @return 0
	 */

	public Number getRoundingIntervalSize() {
		// Always 0, because the interval setters ignore their input for strings.
		return new Integer(0);
	}

	/**
	 * Indicates the time unit of the numeric value returned
	 * by {@link #getRoundingIntervalSize getRoundingIntervalSize()}.
	 * Since it isn't a duration type, this method always returns a negative
	 * value.
	 * @return -1
	 */

	public int getRoundingIntervalUnit() {
		return (-1);
	}

	IRECProvider newRECProvider() {
		return new StringRECProvider(lBoundVal, uBoundVal);
	}

	/**
	 * Ignored for string category columns.
	 * @param num not used
	 */

	public void setRoundingIntervalSize(Number num) {
	}

	/**
	 * Ignored for string category columns. 
	 * @param timeUnit not used
	 */

	public void setRoundingIntervalUnit(int timeUnit) {
	}

	void verifyInput() throws Exception {
		super.verifyInput();
		mainColType = md.getColumnType(mainCol);

		// Rejecting rounding here means run only ever calls StringRECProvider.setRangeOnly(true),
		// which does not throw.
		if(isRounded())
			throw new IllegalArgumentException("Rounding not allowed for strings.");
	}
}
