package sellerio.queryproc;

/**
 * A collation key is the object container needed for collation.
 * The source object is kept so that it can be returned by
 * {@link #getSourceObject}.
 */

public class StringCollationKey implements ICollationKey {
	Object source;
	String stringSource;

	public StringCollationKey(Object obj) {
		this.source = obj;
		// obj must not be null. Non-string values compare by their toString text, so "10" sorts
		// before "9".
		if(source instanceof String)
			stringSource = (String) source;
		else
			stringSource = source.toString();
	}

	/**
	 * Compares the key to that specified.
	 * @return &lt;0, 0, or &gt;0 accordingly 
	 */

	public int compareTo(ICollationKey id) {
		String sid = ((StringCollationKey) id).stringSource;
		// Plain String order: case-sensitive and by UTF-16 code unit.
		return stringSource.compareTo(sid);
	}

	/**
	 * Compares the key to that specified.
	 * @return true if the keys show no difference 
	 */

	public boolean equals(Object id) {
		// Consistent with compareTo. A key of any other class causes a ClassCastException.
		return compareTo((StringCollationKey) id) == 0;
	}

	public int hashCode() {
		return stringSource.hashCode();
	}

	/**
	 * Gets the source object of this collation key.
	 * @return the source object
	 */

	public Object getSourceObject() {
		return source;
	}

}
