package sellerio.queryproc;

/**
 * A collation key classifies an object into a particular class with respect to a collator, and also
 * allows for comparisons between different objects into which the collation key has been compiled.<p>
 * For comparing collation keys, a prerequisite is that the two objects being compared be essentially of
 * the same kind. Objects transformed from a field of one column to that of another would typically not
 * be compared, even if they happen to be of the same class and type.
 */
public interface ICollationKey {
	/**
	 * Compare this key to another collation key of the same concrete type.The ordering of
	 * the comparison should reflect that of sort order of the native SQL type over which the 
	 * collation has been defined.
	 */
	int compareTo(ICollationKey obj);
	
	/**
	 * Tests for equality of another collation key. This should result in comparison of the
	 * common properties of compiled objects. Note that the default implementation cannot be used
	 * since it refers to identical objects, regardless of the content of the object in collation.
	 */
	boolean equals(Object obj);

	/**
	 * Obtain the object from which the collation object was derived.
	 */
	Object getSourceObject();

	/**
	 * Calculates a hashcode for this object
	 */
	int hashCode();
}
