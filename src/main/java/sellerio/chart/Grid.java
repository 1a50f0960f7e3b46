package sellerio.chart;

import java.awt.Color;
import java.util.Date;

// Class Grid
//
// This class stores information related to coordinate grids.
//
public abstract class Grid
{
    // These data members determine how the grid is defined.
    // orient -- integer 0,1,2 based on the direction it is oriented.
    // bshow -- true if the grid is a front grid, false if a hidden grid line
    // min -- the axis value at which the grid begins
    // max -- the axis value at which the grid ends

    public int orient;

    public boolean bshow;

    public Point3D coord[];

    public Color color = Color.black;

    public int min, max; // min and max values of the axis on which the grid is drawn


    public Grid(int orient, boolean bshow)
    {
	this.orient = orient;
	this.bshow = bshow;
    }

    // copy the contents to the passed grid object
    //
    public Grid copy(Grid newinstance)
    {
	// orient and bshow are not copied; the new instance keeps the values from its own constructor.
	newinstance.color = color;
	if (coord != null)
        {
            Point3D mycopy[] = new Point3D[coord.length];
	    // Only the array is copied. Both grids still share the same Point3D objects.
	    System.arraycopy(coord, 0, mycopy, 0, coord.length);
	    newinstance.coord = mycopy;
        }
	newinstance.max = max;
	newinstance.min = min;
	return newinstance;
    }

    // this is used for the x axis,
    //
    public abstract void draw(CGraphics g, int y0,int xadj1);


    public abstract void draw(CGraphics g, int x0,int yadj, int cx, boolean ymajortick,
                     java.util.Date time_marker, int maxTickMarker, Object startTime[]);


    // this is used for the y axis
    //
    public abstract void draw(CGraphics g, boolean ymajortick,int x0);


    public abstract boolean select(CGraphics g, int x, int y);


    public abstract  void set(Object axis_struct, Point3D points[], int min, int max);

    // sets the grid points and the axis range directly
    //
    public void set(Point3D coord[], int min, int max)
    {
	// The array is stored by reference, so later changes by the caller show up in the grid.
	this.coord = coord;
	this.max = max;
	this.min = min;
    }

    public void setColor(Color color)
    {
	this.color = color;
    }
}
