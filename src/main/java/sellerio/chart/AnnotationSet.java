package sellerio.chart;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.util.IAnnotation;
import sellerio.util.IAnnotationSet;
import sellerio.util.IReferenceObj;

/**
 *  Annotation collection
 */
public class AnnotationSet implements IAnnotationSet {

    /**
     * Null until the first annotation is added; every reader checks for that.
     */
    private Vector annotationList;
    private Chart chart;

    public AnnotationSet(Chart chart) {
	this.chart = chart;
    }

    /**
     * Deep copy for another chart. Annotations that referenced a Chart are redirected to the new
     * chart. Other reference objects are kept as the copy returns them.
     */
    public AnnotationSet(Chart chart, AnnotationSet source) {
	this.chart = chart;

	Vector sourceList = source.getAnnotationList();
	if( sourceList != null ) {
	    annotationList = new Vector();	
	    IReferenceObj rto;
	    IAnnotation sourceAnnotation, targetAnnotation;
	    int no = sourceList.size();
	    for(int i = 0; i < no; i++ ) {
		sourceAnnotation = (IAnnotation)sourceList.elementAt( i );
		targetAnnotation =
		    ((CAnnotation)sourceAnnotation).copy( chart );

		rto = targetAnnotation.getReferenceObject();
		if( rto != null && rto instanceof Chart ) {
		    // reference object is chart object.
		    targetAnnotation.setReferenceObject( chart );
		}

		((CAnnotation)targetAnnotation).setChart( chart );
		addAnnotation( targetAnnotation );
	    }
	}
    }

    /**
     * Annotation for chart
     *
     * @param an Annotation object
     */
    public final void addAnnotation(IAnnotation an) {
	if (annotationList == null)
	    annotationList = new Vector();
	annotationList.addElement(an);
    }

    /**
     *  draws all annotations
     *
     *  @param g CGraphics object
     */
    public final void draw(CGraphics g) {
	CAnnotation annotation;
	// Draws the data lines' annotations too, not just this set's own list.
	Vector all = getAllAnnotations();
	int no = all.size();
	for (int i = 0; i<no; i++) {
	    annotation = (CAnnotation)all.elementAt(i);
	    annotation.draw(g);
	}
    }

    /**
     * gets whole vectors including the annotations which are in DataPoint.
     */
    public Vector getAllAnnotations() {
	// Builds a new Vector on each call: this set's annotations first, then each data line's in
	// order. Editing the result does not change the set.
	Vector allAnnotationList = new Vector();

	int no = annotationList == null ? 0 : annotationList.size();
	for (int j = 0 ; j < no ; j++ )
	    allAnnotationList.addElement( annotationList.elementAt(j) );

	DataLineSet dls = chart.dataLineSet;
	int h, w;
	w = dls == null ? 0 : dls.getSize();

	for( h = 0 ; h < w ; h++ ) {
	    Vector v = dls.elementAt(h).getAnnotations();
	    if( v != null ) {
		for ( int i = 0, n = v.size() ; i < n ; i++ )
		    allAnnotationList.addElement( v.elementAt( i ) );
	    }
	}
	return allAnnotationList;
    }

    /**
     *  gets annotation vector
     */
    public final Vector getAnnotationList() {
	// Returns the live list, or null if nothing was ever added.
	return annotationList;
    }

	/**
	 *  sets invalidate flag to all annotations.
	 */
	public void invalidate() {
		Vector all = getAllAnnotations();
		int no = all.size();
		for (int i = 0; i < no; ++i) {
			CAnnotation annotation = (CAnnotation) all.elementAt(i);
			annotation.invalidate();
		}
	}
  
	/**
     * creates  IAnnotation object referenced by chart.
     * @param text string to display
     * @return an IAnnotation object
     */
    public IAnnotation newAnnotation(String text) {
	return new CAnnotation(chart, chart, text);
    }

    /**
     * creates  IAnnotation object referenced by refobj.
     *
     * @param text string to display
     * @param refobj an IReferenceObj object
     * @return returns an IAnnotation object
     */
    public IAnnotation newAnnotation(String text, IReferenceObj refobj) {
	return new CAnnotation(chart, refobj, text);
    }

    /**
     * creates  an IAnnotation object which defined by array of string. 
     * Each string will be displayed with LeftAlignment.
     *
     * @param text String array to display
     * @return returns an IAnnotation object
     */
    public IAnnotation newAnnotation(String[] text) {
	return new CAnnotation(chart, chart, text);
    }

    /**
     * creates an IAnnotation object which defined by array of string. 
     * Each string will be displayed with LeftAlignment.
     *
     * @param text String array to display
     * @param refobj an IReferenceObj object(Chart, HotSpotRect, Axis, etc.) 
     * which is referenced by Annotation
     * @return returns an IAnnotation object
     */
    public IAnnotation newAnnotation(String[] text, IReferenceObj refobj) {
	return new CAnnotation(chart, refobj, text);
    }

    /**
     * creates an IAnnotation object
     *
     * @param text string to display
     * @param color array of string color
     * @param align array of string alignment, the value(IAnnotation LeftAlignment, RightAlignment or CenterAlignment) 
     *
     */
    public IAnnotation newAnnotation(String[] text, int[] align, Color[] color) {
	return new CAnnotation(chart, chart, text, align, color);
    }

    /**
     * creates an IAnnotation object
     * @param text string to display
     * 
     * @param color array of string color
     *
     * @param align array of string alignment, the value(IAnnotation LeftAlignment, RightAlignment or CenterAlignment) 
     * @param refobj  an IReferenceObj object(Chart, HotSpotRect, Axis, etc.) which is referenced by Annotation
     */
    public IAnnotation newAnnotation(String[] text, int[] align, Color[] color, IReferenceObj refobj) {
	return new CAnnotation(chart, refobj, text, align, color);
    }

    /**
     *  read IAnnotation object from stream
     *
     *  @param in Serial input stream
     *  @param majorVersion
     *  @throws IOException
     */
    public void read(DataInput in, int majorVersion)
	throws IOException {

	// Streams with majorVersion 70 or lower carry no annotations. Read annotations are appended to
	// any already present, with the chart as their reference object.
	if (majorVersion > 70) {
	    int no = in.readInt();
	    for (int i = 0; i < no; i++)
		addAnnotation(CAnnotation.read(in, majorVersion, chart, chart));
	}
    }

    /**
     * removes an annotation
     * @param an annotation to remove
     * @return true if the annotation was removed
     */
    public final boolean removeAnnotation(IAnnotation an) {
	// False when no annotation was ever added.
	if (annotationList == null)
	    return false;
	return annotationList.removeElement(an);
    }

    /**
     * selects annotation
     * 
     * @param g is cgraphics object
     * @param x is point of selection location.
     * @param y is point of selection location.
     */
    CAnnotation select(CGraphics g, int x, int y) {
	// Searches only this set's own list, not data-line annotations. The first hit in insertion
	// order wins.
	CAnnotation annotation;
	if (annotationList == null) 
	    return null;

	int no = annotationList.size();
	for (int i = 0; i<no; i++) {
	    annotation = (CAnnotation)annotationList.elementAt(i);
	    if (annotation.selectPart(g, x, y) != null) return annotation;
	}
	return null;
    }

    /**
     *  prints debug information to string buffer
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer();

	sb.append("<< AnnotationSet >>\n");

	int no = annotationList == null ? 0 : annotationList.size();
	sb.append( "size\t\t= " + no + "\n");
	for (int i = 0; i < no; i++) {
	    IAnnotation ia = (IAnnotation)annotationList.elementAt(i);
	    sb.append( ia );
	}
	return sb.toString();
    }
    
    /**
     *  writes IAnnotation object to stream
     *
     *  @throws IOException
     */
    public void write(DataOutput out)
	throws IOException {
	// read expects exactly this many records, so each element must be a CAnnotation to write one.
	int no = annotationList == null ? 0 : annotationList.size();
	out.writeInt(no);
	for (int i = 0; i < no; i++) {
	    Object obj = annotationList.elementAt(i);
	    if (obj instanceof CAnnotation)
		((CAnnotation)obj).write(out);
	}
    }
}
