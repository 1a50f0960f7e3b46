/*
 * Holds a colored segment, black by default, between two vertices and uses only their screen
 * coordinates: draw paints it, and pickLine hit-tests a point through Line.pickLine.
 */
package sellerio.chart.chart3d.lib3d;

import java.awt.Color;
import java.awt.Graphics;

import sellerio.chart.Line;

public class Line3D
{
	public Vertex v1, v2;
	public java.awt.Color color;

	// constructor

	public Line3D(Vertex v1, Vertex v2)
	{
		this(v1, v2, Color.black);
	}

	public Line3D(Vertex v1, Vertex v2, java.awt.Color color)
	{
		this.v1 = v1;
		this.v2 = v2;
		this.color = color;
	}

	public void draw(Graphics g)
	{
		g.setColor(color);
		g.drawLine(v1.screen_x, v1.screen_y, v2.screen_x, v2.screen_y);
	}

	public final boolean pickLine(int x, int y)
	{
		return Line.pickLine(v1.screen_x, v1.screen_y, v2.screen_x, v2.screen_y, x, y);
	}

	public void setColor(java.awt.Color c)
	{
		color = c;
	}

}
