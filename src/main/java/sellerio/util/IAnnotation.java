package sellerio.util;

/**
 * Text and plot properties come from IText and IPlot. One-line and multi-line text have separate
 * accessors.
 */
public interface IAnnotation extends IText, IPlot
{

   IReferenceObj getReferenceObject();
	/**
	Get relative position.
		@return the relative position
	*/
   Point_2D getRelativePosition();

   String getValue();

	String[] getValues();

	boolean isVisible();

	void setReferenceObject(IReferenceObj referenceObject);

	/**
	Set relative position.
        This property will determine the position in relation of ReferenceObject
		@param relativePosition relative position
	@exception NullPointerException thrown when relativePosition is null
	*/
   void setRelativePosition(Point_2D relativePosition);

   void setValue(String value);

   void setValues(String[] values);

	void setVisible(boolean visible);
}
