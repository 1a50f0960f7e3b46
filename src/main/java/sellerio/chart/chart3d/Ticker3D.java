/*
 * Places an axis's tick marks as points in 3D space and draws, hit-tests and reports their
 * positions from each vertex's screen_x/screen_y. The five-argument modify runs the base tick
 * layout, then builds one base vertex and one tip vertex per tick, with the tip 35 units off along
 * a direction set by the axis orientation. Non-xyz axes of orientation 2 get a separate label
 * vertex for each point. drawLine, select and copy3DptsArray do nothing until modify has filled
 * the arrays.
 */
package sellerio.chart.chart3d;

import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.Line;
import sellerio.chart.Point3D;
import sellerio.chart.Ticker;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;

/**
   Ticker whose tick marks are placed in 3D space and drawn from their projected screen positions.
 */
public class Ticker3D extends Ticker
{
public Vertex[] vertex;
public Vertex[] vertex2;
Vertex[] vertexlabel;

public Ticker3D(Axis axis)
	{
	super(axis);
	}

public void copy3DptsArray(CGraphics graphics,Point3D[] pts)
	{
	// The arrays are null until the five-argument modify has run, and the three-argument modify
	// clears them again.
	if(vertex==null)return;
    for(int i=0;i<length;i++)
		{
        if(this.axis.orient==2 && !xyzchart)
			{
            pts[i].x=vertexlabel[i].screen_x;
            // Screen y is flipped against the drawing height and then raised 20 pixels. For
            // example, height 400 and screen_y 100 give 280.
            pts[i].y=graphics.height-vertexlabel[i].screen_y-20;
            }
		else
			{
            pts[i].x=vertex2[i].screen_x;
            pts[i].y=graphics.height-vertex2[i].screen_y;
			}
		}
	}

/**
 * This 2D overload draws nothing here; the 3D overload below takes the projected vertices instead.
 */
public void drawLine(CGraphics graphics,int tt1,int tt2,int len,int maxx)
	{
    }


public void drawLine(CGraphics graphics,int tt1,int tt2,int len,Point3D[] pts)
	{
	if(!showline)return;
	// len picks one tick; an index past the built vertices draws nothing.
	if(vertex==null || len>=vertex.length)return;
	graphics.g.setColor(color);
	graphics.g.drawLine(vertex[len].screen_x,vertex[len].screen_y,vertex2[len].screen_x,vertex2[len].screen_y);
	}

public void modify(Object[] os,Object space,Point3D[] points,boolean getMid ,boolean xyzchart)
	{
	Space space0=(Space)space;
	// The base layout runs first, because this overload clears vertex and vertex2; both are
	// rebuilt below.
	modify(os,points,getMid);
	this.xyzchart=xyzchart;
    
    if(this.axis.orient==2 && !xyzchart)
		{
		// ticks sit midway between neighbouring points in z; labels keep the points' own positions
        		vertex = new Vertex[points.length-1];
        		vertex2 = new Vertex[vertex.length];
		        vertexlabel = new Vertex[points.length];

        int i=0;
        
			for(i=0;i<vertex.length;i++)
				{
				// The tick's z is the mean of two neighbouring points' z, so z values 10 and 30
				// put the tick at 20.
				vertex[i]=new Vertex((float)points[i].x,(float)points[i].y,(float)(points[i].z+points[i+1].z)/2,space0);
                vertex2[i]=new Vertex((float)points[i].x,(float)(points[i].y-35),vertex[i].z,space0);
                vertexlabel[i]=new Vertex((float)points[i].x,(float)points[i].y,(float)points[i].z,space0);
				}
                // After the loop i equals vertex.length, so this adds the label for the last
                // point, which has no tick.
                vertexlabel[i]=new Vertex((float)points[i].x,(float)points[i].y,(float)points[i].z,space0);
		}
	else
		{
		vertex=new Vertex[points.length];
		vertex2=new Vertex[points.length];
        
		for(int i=0;i<points.length;i++)
			{
			vertex[i]=new Vertex((float)points[i].x,(float)points[i].y,(float)points[i].z,space0);
			// Orientations 0 and 2 put the tip 35 below in y and orientation 1 puts it 35 left in
			// x. Any other orientation goes 35 right in x, or 35 up in y when reversexlabel is
			// set.
			switch(this.axis.orient)
				{
				case 0:
                    vertex2[i]=new Vertex((float)points[i].x,(float)(points[i].y-35),(float)points[i].z,space0);
					break;
				case 1:
					vertex2[i]=new Vertex((float)(points[i].x-35),(float)points[i].y,(float)points[i].z,space0);
					break;
				case 2:
                    vertex2[i]=new Vertex((float)points[i].x,(float)(points[i].y-35),(float)points[i].z,space0);
					break;
				default:
					if(!this.axis.reversexlabel) vertex2[i]=new Vertex((float)(points[i].x+35),(float)points[i].y,(float)points[i].z,space0);
					else vertex2[i]=new Vertex((float)points[i].x,(float)(points[i].y+35),(float)points[i].z,space0);
					break;
				}
			}
		}
	}

public void modify(Object[] os,Point3D[] points,boolean getMid)
	{
	super.modify(os,points,getMid);
	vertex2=vertex=null;
	}


public final boolean select(CGraphics graphics,int tt1,int tt2)
	{
	if(!showline)return false;
	if(vertex!=null)
		{
		for(int i=0;i<vertex.length;i++)
			if(Line.pickLine(vertex[i].screen_x,vertex[i].screen_y,vertex2[i].screen_x,vertex2[i].screen_y,tt1,tt2))return true;
		return false;
		}
	return false;
	}
}
