package sellerio.chart.chart3d;

import java.awt.Color;
import java.util.Vector;

import sellerio.chart.StepSize;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;
import sellerio.util.ColorSpectrum;

/**
 * Utility class to handle ColorSpectrum.
 */ 

public class ColorSpectrumUtil
{

    /** The 3d space */
    Space space;

	/** ColorSpectrum used in color coding */
	ColorSpectrum colorSpectrum;

 	/** number of colors that represent the various data ranges */
 	int nValue; 

	/** used internally in drawing surface/bars to interpolate the value into the pixel value representing its position */ 
	float[] valueInPixel; 
	
	Color[] color; 

	// Some of the following fields are used internally only in the drawing process,
	// so they are transient fields
	
	/** the number of cut positions */
	transient int nCutPixel; // 4 bytes

	/** indicate the pixel values at which we cut */
	transient float[] cutPixel; 
	
	Vector vertexList;


    /**
     * Cut heights come from the spectrum values mapped through ss. With no values, valueInPixel
     * and cutPixel stay null and only color[0] is used.
     */
    public ColorSpectrumUtil(Space space, ColorSpectrum colorSpectrum, StepSize ss) {
		this.space = space;
		this.colorSpectrum = colorSpectrum;
		
		nValue = colorSpectrum.getValueCount(); 
		
		if (nValue > 0) {
			double[] value = colorSpectrum.getValue();
			valueInPixel = new float[nValue];
			for (int i = 0; i < nValue; i++) {
				valueInPixel[i] = ss.interpolatePixel(value[i]);
			}
		}
				 
		color = colorSpectrum.getColor(); 

		if (nValue > 0) cutPixel = new float[nValue]; 
	}

    
    /** 
     * Add a face to the canvas. If the vertex are at different color range, we'll split into smaller faces.
     */
    public void addFace(Vector faces, Vertex v1, Vertex v2, Vertex v3, Vertex v4, Object obj) {

		float minHeight = Math.min(Math.min(v1.y, v2.y), Math.min(v3.y, v4.y));
		float maxHeight = Math.max(Math.max(v1.y, v2.y), Math.max(v3.y, v4.y));

		// With no cut values every face gets color[0], so the range checks below are never
		// reached.
		if (nValue == 0) {
			faces.addElement(new Face(v1, v2, v3, v4, color[0], space, obj));
			return; // there is only one color
		}
		    

        if (inSameRange(minHeight, maxHeight))
			faces.addElement(new Face(v1, v2, v3, v4, getColor(minHeight), space, obj));
        else {
            // The face crosses at least one cut height, so it is split at the cut heights and each
            // piece is added separately.
            VertexPolygon vp = new VertexPolygon(v1, v2, v3, v4, space, obj);
			vp.cutPolygon(valueInPixel);
            vp.addFace(faces, this);
		}
    }
   
    Color getColor(float value) {
        // This local array hides the color field and is read fresh from colorSpectrum on each
        // call.
        Color color[] = colorSpectrum.getColor(); 

        if (nValue == 0) return color[0];

	    // The first cut above the value picks the color, so cuts are expected in ascending order.
	    // With cuts at 10 and 20, a value of 15 gives color[1] and 25 gives color[nValue].
	    for(int i = 0; i < nValue; i++) { 
			if (value < valueInPixel[i])
			   	return color[i];
	    }
   	
		return color[nValue];
    }

	/*
	Function responsible for determining whether two points exist in the same
	on-screen color spectrum area
	*/
	private boolean inSameRange(float minHeight, float maxHeight) {
		// both points at the same height
		if (minHeight == maxHeight) return true;

		// A cut equal to minHeight does not split the face. For heights 10..15 with a cut at 10,
		// the loop moves on, and the face stays whole unless a later cut lies strictly inside.
		for (int i = 0; i < nValue; i++) {
			if (minHeight <= valueInPixel[i] && maxHeight <= valueInPixel[i]) 
				return true;
			// if there is a color spectrum line in between the 2 points
			else if (minHeight < valueInPixel[i] && valueInPixel[i] < maxHeight)
				return false;
		}
		return true;
	}
	


}
