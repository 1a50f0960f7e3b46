package sellerio.util.internal;

/**
 * An Interface for a comparable object.
 * All classes implementing this interface should have the ability to be
 * sorted and compared.
 *
 */
public interface ICompareObject
{

   /**
    * Tests if this object is greater than the specified object.
    * If 'equal' is <code>true</code>, determines if this object is greater than
    * or equal to the specified object.
    *
    * @param equal whether is be equal or not.
    * @param o     the object being compared.
    * @return if greater than, or equal to if <code>equal == true</code>,
    *         then <code>true</code> else <code>false</code>.
    */
   boolean greaterThan(boolean equal, ICompareObject o);
   /**
    * Gets the actual value of this Object
    * @return the inner value or <code>null</code>
    */
   Object getValue();
}
