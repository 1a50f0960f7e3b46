package sellerio.util;

import java.awt.Color;
import java.util.Vector;

/**
 * addAnnotation throws if the annotation is not owned by this graph or is already in the set, so
 * adding twice fails. Every newAnnotation overload returns a non-null annotation. Overloads taking
 * a reference object throw IllegalArgumentException if the object does not suit the chart type or
 * belongs to another graph. The lines, widths and colors arrays must share one length, so three
 * lines need three widths and three colors. getAnnotationList may be empty but is never null.
 */
public interface IAnnotationSet {


	/** An annotation is add to the graph.  An exception is throw if the annotation
     * being added is not owned by the graph or if it is already
     * in the collection (such as attempting to add it twice).
	 * <p>
	 */
   void addAnnotation(IAnnotation annotation);

	/**
	 * Gets annotations assigned to the chart
	 * <p>
     * @return a vector of annotations, possibly empty, never null
     * @see    IAnnotation
	 */
   Vector getAnnotationList();

	/**
	 * Creates an annotation with a single text line
	 * <p>
     * @param    value    An String representing the value of the annotation (one line)
     * @return    IAnnotation    The new annotation, never null
     */
   IAnnotation newAnnotation(String value);

	/**
	 * Creates an annotation to reference a given object with a single
	 * text line
	 * <p>
     * @param    value            An String representing the value of the annotation (one line)
     * @param    referenceObject    Reference object where the annotation is placed
     * @return    IAnnotation    The new annotation, never null
     * @exception    IllegalArgumentException    The specified reference object is not acceptable for chart
	    type or the value is not allowed in this case, or the reference object is owned by someone else
     * @see    IAnnotationSet
	 */
   IAnnotation newAnnotation(String value, IReferenceObj referenceObject);

	/**
	 * Creates an annotation with multiple lines (attaching to the graph
     * rather than any specific object).
	 * <p>
     * @param    value    Multiple line values for the annotation
     * @return        IAnnotation    The new annotation, never null
     */
   IAnnotation newAnnotation(String value[]);

	/**
	 * Creates an annotation to reference a given object with
	 * multi-line text
	 * <p>
     * @param    value            Multiple line values for the annotation
     * @param    referenceObject    Reference object where the annotation is placed
     * @return    IAnnotation    The new annotation, never null
     * @exception    IllegalArgumentException    The specified reference object is not acceptable for chart
	    type or the value is not allowed in this case, or the reference object is owned by someone else
     * @see    IAnnotationSet
	 */
   IAnnotation newAnnotation(String value[], IReferenceObj referenceObject);

	/**
	 * Creates an annotation to describe multiple lines of text with desired
     * line weights and colors.
	 * <p>
     * @param    lines The lines of text to display
     * @param    widths The widths to be used to draw the line of corresponding index
     * @param    colors The colors to be used to draw the line of the corresponding index
     * @return    IAnnotation    The new annotation, never null
     * @exception    IllegalArgumentException The sizes of all three arrays are not identical
     */
   IAnnotation newAnnotation(String lines[], int widths[], Color colors[]);

	/**
	 * Creates an annotation to describe multiple lines of text with desired
     * line weights and colors. Additionally associates the annotation
     * with the specified reference object.
	 * <p>
     * @param    lines The lines of text to display
     * @param    widths The widths to be used to draw the line of corresponding index
     * @param    colors The colors to be used to draw the line of the corresponding index
     * @param    referenceObject    Reference object where the annotation is placed
     * @return    IAnnotation    The new annotation, never null
     * @exception    IllegalArgumentException    The sizes of all three arrays are not identical
	      or The specified reference object is not acceptable for chart
	    type or the value is not allowed in this case, or the reference object is owned by someone else
     * @see    IAnnotation
     */
   IAnnotation newAnnotation(String lines[], int widths[], Color colors[], IReferenceObj referenceObject);

	/**
	 * Removes an annotation from the chart
	 * <p>
     * @see    IAnnotation
	 */
   boolean removeAnnotation(IAnnotation annotation);

}
