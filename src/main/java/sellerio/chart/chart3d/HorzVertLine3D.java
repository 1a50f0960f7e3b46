/*
 * Draws a horizontal or vertical reference line in a 3D chart as a six-faced box in the chart's
 * space. prepare3DLine builds that box in faceList from the line's pixel value and thickness, and
 * it must precede drawing. drawLine paints the faces only when the chart's drawType is 0. setColor
 * keeps stored colour and faces in step, and getAbsPosition gives the box's lower corner in window
 * coordinates.
 */
package sellerio.chart.chart3d;

import java.awt.Color;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.HorzVertLine;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Vertex;
import sellerio.util.Point_2D;

/**
 * Subclass of HorzVertLine for 3D chart. 
 * 
 */

public class HorzVertLine3D
    extends HorzVertLine
{

    /**
     * Filled by prepare3DLine with six box faces; until then drawLine and setColor leave the
     * screen untouched.
     */
    Face[] faceList;
    

    public HorzVertLine3D(Chart chart) {
        super(chart);
    }

    public HorzVertLine3D(Chart chart, int chartKind, String name) {
        super(chart, chartKind, name);
    }

    public HorzVertLine3D(Chart chart, HorzVertLine horzvertline) {
        super(chart, horzvertline);
    }

    protected void drawLine(CGraphics cgraphics) {
        if(faceList == null || ((Chart3D) super.chart).drawType != 0)
            return;
        for(int i = 0; i < faceList.length; i++)
            faceList[i].draw(cgraphics, 0);


    }

	/**
	 * For a horizontal line the corner is (0, pixel − thickness, 0), and for a vertical one (pixel
	 * − thickness, 0, 0); pixel 80 with thickness 3 gives 77. If neither kind is shown, the corner
	 * stays at the origin.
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
		// The projected y is measured from the window's top by subtracting it from winHeight; with
		// winHeight 300 and screen_y 100 the result is 200.
		y = chart.winHeight - v.screen_y;

		return new Point_2D(x, y);
			
			
	}   
    

    public void prepare3DLine() {

        if(super.chart.mData2 == null)
            useSubvalue = false;
        
        int iThickness = getThickness();
        int iPixelValue = this.getPixelValue();

        
        // The line's extent is iPixelValue plus and minus iThickness on y here, or on x in the
        // vertical branch. The other axes run from 0 to the wall lengths, so thickness 3 gives a
        // slab 6 units thick.
        if(showHorzLine()) {
            ((Chart3D) super.chart).space.addBox(faceList = new Face[6], ((Chart3D) super.chart).wall_xlength, iPixelValue + iThickness, ((Chart3D) super.chart).wall_zlength, 0.0F, (float)(iPixelValue - iThickness), 0.0F, getColor(), true, this);
        } 
		else // vertical line - draw thickness line..
		if(showVertLine()) {
            ((Chart3D) super.chart).space.addBox(faceList = new Face[6], iPixelValue + iThickness, ((Chart3D) super.chart).wall_ylength, ((Chart3D) super.chart).wall_zlength, (float)(iPixelValue - iThickness), 0.0F, 0.0F, getColor(), true, this);
        }
    }

    /**
     * The colour is always stored, but faces are recoloured only after prepare3DLine has built
     * them and while the chart has a space.
     */
    public final void setColor(Color color1) {
        super.color = color1;
        if(faceList != null && ((Chart3D) super.chart).space != null) {
            for(int i = 0; i < faceList.length; i++)
                faceList[i].setColor(((Chart3D) super.chart).space, color1);

        }
    }

}
