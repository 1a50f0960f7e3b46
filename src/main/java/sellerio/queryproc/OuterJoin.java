package sellerio.queryproc;

import java.util.Enumeration;

import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;

/** 
 * The rows from this merged result set forced upon a category enumeration.
 */

public class OuterJoin implements IResultSet {
	int joinCol;
	int numCols;
	IResultSet irs;
	Enumeration enumeration;
	ICollator cmp;
	boolean isDataFromEnum;
	Object enumVal = null;
	Object rsVal = null;
	ICollationKey enumKey;
	ICollationKey rsKey;

	/** 
	 * indicates whether the enumeration item is fetched again in next
	 */

	boolean fetchEnumAgain = false;

	/** 
	 * Creates a result set that merges the rows from the inner result set
	 * irs with the enumeration passed in; where the category values are
	 * equal, the row is taken from irs. Enumerated values missing from irs
	 * give rows holding only the category value.
	 * The field joinCol must be in the inner result set irs.
	 */

	public OuterJoin(IResultSet irs, Enumeration enumeration, int joinCol, ICollator cmp)
	throws Exception {
		this.irs = irs;
		this.enumeration = enumeration;
		this.joinCol = joinCol;
		this.cmp = cmp;
		numCols = this.irs.getMetaData().getColumnCount();

		// Column indices start at 1.
		if(joinCol <= 0 || joinCol > numCols)
			throw new IllegalArgumentException("Invalid column index :"+joinCol);

		// The first enumeration value is prefetched so the first call to next can compare at once.
		// An empty enumeration yields only inner rows.
		if(this.enumeration.hasMoreElements()) {
			enumVal = this.enumeration.nextElement();
			enumKey = this.cmp.getCollationKey(enumVal);
		}
		isDataFromEnum = false;
	}

	/** 
	 * Closes the inner result set and sets fields to null.
	 */

	public void close() throws Exception {
		irs.close();
		irs=null;
		enumeration=null;
		isDataFromEnum=false;
	}

    /** 
	 * Gets metadata for the merged result set; it is the inner result set's
	 * metadata.
	 */

	public IRSMetaData getMetaData() throws Exception {
		return irs.getMetaData();
	}

	/** 
	 * Gets the object from the current row for specified column.
	 * @param colNo columns are indexed starting with 1
	 */

	public Object getObject(int colNo) throws Exception {
		// A row filled from the enumeration carries only the category value. Every other column is
		// null.
		if(isDataFromEnum) {
			if(colNo == joinCol)
				return enumKey.getSourceObject();
			if(colNo > 0 && colNo <= numCols) 
				return null;
			throw new IllegalArgumentException("Invalid column index :"+colNo);
		}
		return irs.getObject(colNo);
	}

	/**
	 * Makes this merged result set point to its next row; the entry 
	 * that is used for populating the row is decided: enumeration vs 
	 * inner result set.
	 */

	public boolean next() throws Exception {
		// The enumeration advances after its own row was emitted, or after a match, when both
		// sides were used by one row.
		if(isDataFromEnum || fetchEnumAgain) {
			if(enumeration.hasMoreElements()) {
				enumVal = enumeration.nextElement();
				enumKey = cmp.getCollationKey(enumVal);
			}
			else
				enumVal = null;
		}
		// The first call fetches only the inner side, since the enumeration was already
		// prefetched.
		if(!isDataFromEnum || fetchEnumAgain) {
			if(irs.next()) {
				rsVal = irs.getObject(joinCol);
				rsKey = cmp.getCollationKey(rsVal);
			}
			else
				rsVal = null;
		}

		fetchEnumAgain = false;
		if(enumVal == null && rsVal == null)
			return false;

		if(enumVal == null) {
			isDataFromEnum = false;
			return true;
		}
		if(rsVal == null) {
			isDataFromEnum = true;
			return true;
		}

		int compValue = enumKey.compareTo(rsKey);
		// On equal keys the inner row is emitted and the enumeration value counts as used, so it
		// does not appear twice.
		if(compValue == 0)
			fetchEnumAgain = true;

		// If the enumeration is ahead, the inner row is emitted first. Inner values absent from
		// the enumeration still pass through.
		if(compValue >= 0) { 
			isDataFromEnum = false;
		}
		else
			isDataFromEnum = true;
		return true;
	}
}
