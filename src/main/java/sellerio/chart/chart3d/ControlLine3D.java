/*
 * Draws a control line in a 3D chart as a thin box of six faces in the chart's 3D space, not as a
 * flat stroke. prepare3DLine must run first: it fills faceList through space.addBox, with the box
 * spanning the wall lengths and centred on the line's pixel value give or take its thickness.
 * drawLine paints those faces only while the chart's drawType is 0. setColor keeps the faces in
 * step with the line colour, and getAbsPosition projects the box's lower corner to screen
 * coordinates.
 */
package sellerio.chart.chart3d;

import java.awt.Color;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ControlLine;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Vertex;
import sellerio.util.Point_2D;

/**
 * Subclass of ControlLine for 3D chart.
 * 
 */

public class ControlLine3D
    extends ControlLine
{

    /**
     * Six faces filled by prepare3DLine; while null, drawLine and setColor leave the screen
     * untouched.
     */
    Face[] faceList;
    

    public ControlLine3D(Chart chart) {
        super(chart);
    }

    public ControlLine3D(Chart chart, int chartkind, String name) {
        super(chart, chartkind, name);
    }

	public ControlLine3D(Chart chart, ControlLine in) {
		super(chart, in);
	}   

    protected void drawLine(CGraphics cgraphics) {
        if(faceList == null || ((Chart3D) super.chart).drawType != 0)
            return;
        for(int i = 0; i < faceList.length; i++)
            faceList[i].draw(cgraphics, 0);


    }

	/**
	 * The corner sits at pixel value minus thickness on y for a horizontal line or on x for a
	 * vertical one, with z at 0; pixel value 120 and thickness 2 give 118. If neither kind is
	 * shown, the corner stays at the origin.
	 */
	protected Point_2D getAbsPosition() {

		int x = 0;
		int y = 0;
			
		int pixelValue = this.getPixelValue();
		int thickness = getThickness();

		if(showHorzLine()) {
			x = 0;
			y = pixelValue - thickness;
		} 
		else // vertical line - draw thickness line..
		if(showVertLine()) {
			x = pixelValue - thickness;
			y = 0;
		}

		Vertex v;
		v = new Vertex(x, y, 0);

		((Chart3D) chart).space.transform(v);
		x = v.screen_x;
		// Screen y is flipped against the window height: winHeight 400 and screen_y 150 give 250.
		y = chart.winHeight - v.screen_y;

		return new Point_2D(x, y);
			
			
	}   
    

    public void prepare3DLine() {

        if(super.chart.mData2 == null)
            useSubvalue = false;
        
        int iThickness = getThickness();
        int iPixelValue = this.getPixelValue();

        // The y bounds passed are iPixelValue + iThickness and iPixelValue - iThickness, so pixel
        // 120 with thickness 2 gives a slab from 118 to 122. x and z run between 0 and the wall
        // lengths.
        if(showHorzLine()) {
            ((Chart3D) super.chart).space.addBox(faceList = new Face[6], ((Chart3D) super.chart).wall_xlength, iPixelValue + iThickness, ((Chart3D) super.chart).wall_zlength, 0.0F, (float)(iPixelValue - iThickness), 0.0F, getColor(), true, this);
        } 
		else // vertical line - draw thickness line..
		if(showVertLine()) {
            ((Chart3D) super.chart).space.addBox(faceList = new Face[6], iPixelValue + iThickness, ((Chart3D) super.chart).wall_ylength, ((Chart3D) super.chart).wall_zlength, (float)(iPixelValue - iThickness), 0.0F, 0.0F, getColor(), true, this);
        }
    }

    /**
     * The colour is always stored, but faces are repainted only once prepare3DLine has built them
     * and the chart has a space.
     */
    public final void setColor(Color color1) {
        super.color = color1;
        if(faceList != null && ((Chart3D) super.chart).space != null) {
            for(int i = 0; i < faceList.length; i++)
                faceList[i].setColor(((Chart3D) super.chart).space, color1);

        }
    }

}
