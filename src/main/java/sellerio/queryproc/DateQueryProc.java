package sellerio.queryproc;

import java.sql.Timestamp;
import java.sql.Types;

/**
 * The DateQueryProc is a subclass of QueryProc and provides for user-specified interval-based grouping of rows based on their 
 * date/time columns. 
 * 
 */
public class DateQueryProc extends QueryProc{
	
	int mainColType;
	int intervalUnit;
	int numUnits;

	/**
	 * @param aggrQuery true if an aggregate query has to be built.
	 */
	public DateQueryProc(boolean aggrQuery) {
		super(aggrQuery);
		setRounded(true);	// rounding necessarily has to be turned on
	}
	
	/** 
	 * Get the number of units in each grouping interval
	 */
	public Number getRoundingIntervalSize () {
		return new Integer (numUnits);
	}

	/**
	 * Gets an integer representing the kind of interval that the values should 
	 * be grouped in if multiple records with the same values exist
	 */
	public int getRoundingIntervalUnit () {
		return intervalUnit;
	}
	
	IRECProvider newRECProvider ()
	{
		// The bounds are cast to Timestamp, so each must be null or a Timestamp.
		return new DateRECProvider ((Timestamp) lBoundVal, (Timestamp) uBoundVal, intervalUnit, numUnits, mainColType);
	}

	/**
	 * Sets the number of units in each grouping interval
	 * @param value The size of the grouping
	 */
	public void setRoundingIntervalSize(Number value) {
		// Non-positive sizes are later treated as 1 by DateRECProvider.
		numUnits = value.intValue();
	}

	/**
	 * Sets the current value for the grouping interval
	 * @param intervalUnit a date/time unit from 0 to 6
	 */
	public void setRoundingIntervalUnit(int intervalUnit) {
		this.intervalUnit = intervalUnit;
		// The unit is stored before the check, so an out-of-range value remains set after the
		// exception.
		if (this.intervalUnit < 0 || this.intervalUnit >= 7) 
			throw new IllegalArgumentException ("Invalid date/time interval unit :"+this.intervalUnit);
	}
	
	void verifyInput () throws Exception
	{
		super.verifyInput();
		// newRECProvider passes this type on. Until verifyInput runs it is 0, and dates are then
		// handled as Timestamps.
		mainColType = md.getColumnType(mainCol);
		if (mainColType != Types.DATE && mainColType != Types.TIME && mainColType != Types.TIMESTAMP)
			throw new IllegalArgumentException ("Invalid date/time column :"+mainCol);
	}

}
