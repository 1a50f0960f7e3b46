package sellerio.queryproc;

/**
 * This is the query processor for numeric data types.
 */

public class NumberQueryProc extends QueryProc {
	int mainColType;
	Number incrNum;

	public NumberQueryProc(boolean useObjectBuffer) {
		super(useObjectBuffer);
	}

	/**
	 * Gets step size provided to the rounding algorithm.
	 * @return size of rounding interval used in rounding or ranges
	 */

	public Number getRoundingIntervalSize() {
		return incrNum;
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
		switch(mainColType) {
		case(java.sql.Types.TINYINT):
		case(java.sql.Types.SMALLINT):
		case(java.sql.Types.INTEGER):
		case(java.sql.Types.BIGINT):
			// Integer columns take the interval's long value. For example, 2.5 becomes 2, and
			// anything below 1 becomes 0, which turns rounding off.
			return new IntRECProvider((Number) lBoundVal, (Number) uBoundVal, 
			isRounded() ? incrNum.longValue() : 0L, mainColType);
		case(java.sql.Types.FLOAT):
		case(java.sql.Types.REAL):
		case(java.sql.Types.DOUBLE):
			return new FloatRECProvider((Number) lBoundVal, (Number) uBoundVal,
			isRounded() ?  incrNum.doubleValue() : 0.0,
			mainColType);
		case(java.sql.Types.NUMERIC):
		case(java.sql.Types.DECIMAL):
			return new BigDecRECProvider((Number) lBoundVal, (Number) uBoundVal,
			isRounded() ? incrNum.doubleValue() : 0.0, mainColType);
		}

		throw new IllegalArgumentException("Invalid SQL type: " + mainColType);
	}

	/**
	 * Specifies length of an interval on the rounded category or range.
	 * @param num the interval length for rounding/ranging
	 */

	public void setRoundingIntervalSize(Number num) {
		this.incrNum = num;
		if(incrNum.doubleValue() <= 0)
			throw new IllegalArgumentException("Rounding interval must be positive");
	}

	/**
	 * Ignored if the category column is numeric. 
	 * @param timeUnit not used
	 */

	public void setRoundingIntervalUnit(int timeUnit) {
	}

	void verifyInput() throws Exception {
		super.verifyInput();
		// Cached here because newRECProvider switches on it, and run calls verifyInput first.
		// super.verifyInput must run before this line, since it sets md.
		mainColType = md.getColumnType(mainCol);

		// Without this check, newRECProvider would dereference a null incrNum.
		if(isRounded() && incrNum == null)
			throw new IllegalArgumentException("Rounding interval not specified.");

		if(!isNumeric(mainColType))
			throw new IllegalArgumentException("Invalid numeric column :"+mainCol);
	}
}
