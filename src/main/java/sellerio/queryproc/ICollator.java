package sellerio.queryproc;

/**
 * ICollator abstracts the process of extracting comparable keys from <i>native SQL objects</i>
 * Any query procedure that wishes to extract collatable objects into <i>collation keys</i>
 * from their <i>native counterparts</i> must implement the ICollator interface.
 */
public interface ICollator {
	/**
	 * Get a collation key from a source object
	 */
	public ICollationKey getCollationKey (Object obj);
}
