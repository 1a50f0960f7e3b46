/*
 * Draws a slider as a rising wedge of step trapezoid bars and lets the user change its value by
 * dragging inside the wedge. paint renders off screen through drawTraz, yAt and valueAt, colouring
 * bars green when their right edge lies above the current value and red otherwise. A press inside
 * the wedge starts a drag, and each drag moves the value by the fraction of the width crossed.
 */
package sellerio.chartviewer.swing;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;

import sellerio.awt.CanShowHint;

public class ZoomMeter extends JBaseComponent
{

	int width, height; // dimensions of the control
	int plotHeight;// height of the plot area 
	int lastx; // last co-ordinate during drag
	double max, min; // max/min values
	int step; // number of intervals
	double value; // current value of slider
	int [] xpoints; // x point of area
	int [] ypoints; // y points of area
	Color darkGreen, darkRed; 
	boolean dragmode; // indicative of whether the user is draggin the slider
	CanShowHint hint; // hint shown on mouse enter
	String hintText; // text for hint
	AppletContext app; // applet context for status hints
	
	public ZoomMeter(int w, int h, double v1, double v2, int num)
	{
		width = w;
		height = h;
		// Leaves room below the bars for the end markers that paint draws.
		plotHeight = height - 8;
		max = Math.max(v2, v1);
		min = Math.min(v2, v1);
		step = num;
		xpoints = new int [4];
		ypoints = new int [4];
		darkGreen = new Color (0, 100, 0);
		darkRed = new Color (100,0,0);
	}
	
	/**
	 * Reuses the shared point arrays for each bar rather than allocating new ones.
	 */
	public void drawTraz (Graphics gc, int x1, int x2, int y1, int y2, boolean fill)
	{
		xpoints[0] = x1;
		ypoints[0] = plotHeight;
		xpoints[1] = x1;
		ypoints[1] = y1;
		xpoints[2] = x2;
		ypoints[2] = y2;
		xpoints[3] = x2;
		ypoints[3] = plotHeight;
		
		gc.setColor (fill ? Color.green : Color.red);
		gc.fillPolygon (xpoints, ypoints, 4);
		gc.setColor(Color.white);
		gc.drawLine (xpoints[1], ypoints[1], xpoints[2], ypoints[2]);
		gc.setColor (fill ? darkGreen : darkRed);
		gc.drawLine (xpoints[3], ypoints[3], xpoints[2], ypoints[2]);
		gc.drawLine (xpoints[3], ypoints[3], xpoints[0], ypoints[0]);
	}
	
	double valueAt (int x)
	{
		return min + (x*(max-min)/width);
	}
	
	int yAt (int x)
	{
		// Uses integer maths: plotHeight 40 and width 100 give 20 at x 50, and the baseline at x
		// 0.
		return plotHeight - (x*(plotHeight)/width);
	}
	
	public Dimension getMinimumSize()
	{
		return new Dimension (width, height);
	}
	
	public Dimension getPreferredSize()
	{
		return getMinimumSize();
	}
	
	public double getValue()
	{
		return value;
	}
	
	public void mouseDragged(MouseEvent evt)
	{
		if (dragmode)
		{
			int x = evt.getX();
			// With min 0, max 10 and width 100, a 20 pixel drag to the right adds 2, and the
			// result is then clamped to the range.
			value += valueAt(x-lastx)-min;
			if (value > max)
			{
				value = max;
			}
			else if (value < min)
			{
				value = min;
			}
			lastx = x;
			repaint();
			fireEvent (this, 0);
		}
	}
	
	public void mouseEntered (MouseEvent me)
	{
		if (hint != null)
		{
			hint.showHint (hintText);
		}
		if (app != null)
		{
			app.showStatus(hintText);
		}
	}
	
	public void mouseExited(MouseEvent evt)
	{
		if (hint != null)
		{
			hint.showHint("");
		}
		if (app != null)
		{
			app.showStatus("");
		}
	}
	
	public void mousePressed(MouseEvent evt)
	{
		int x = evt.getX();
		int y = evt.getY();
		// Starts a drag only on or below the sloped top edge, above the baseline and strictly
		// inside the width.
		if (y>= yAt(x) && y<=plotHeight)
		{
			if (x>0 && x<width)
			{
				lastx = x;
				dragmode = true;
			}
		}
	}
	
	public void mouseReleased(MouseEvent evt)
	{
		dragmode = false;
	}
	
	public void paint (Graphics gc)
	{
		if (gc == null) return;
		if (width*height <= 0) return;
		// Builds the picture off screen and copies it in one step; createImage needs a positive
		// size.
		Image img = createImage(width, height);
		Graphics sgc = img.getGraphics();
		sgc.setColor(getBackground());
		sgc.fillRect (0, 0, width, height);
		int i, j, y1;
		for (i = 1, j = 0; i<=step; i++)
		{
			// leave a 3 pixel gap between adjacent bars
			y1 = j+3;
			// With width 100 and step 4 the bars span 3 to 25, 28 to 50, 53 to 75 and 78 to 100.
			j = i*width/step;
			drawTraz (sgc, y1, j, yAt(y1), yAt(j), valueAt(j) > value);
		}
		// draw arrows
		sgc.setColor(Color.red);
		// A red bar at the left and a green cross at the right mark the low and high ends.
		sgc.fill3DRect (0, plotHeight+4, 6, 2, true);
		sgc.setColor(Color.green);
		sgc.fill3DRect (width-6, plotHeight+4, 6, 2, true);
		sgc.fill3DRect (width-4, plotHeight+2, 2, 6, true);
		sgc.dispose();
		gc.drawImage(img, 0,0,this);
	}
	
	public void paintComponent (Graphics g)
	{
		paint (g);
	}

	public void setHint (AppletContext app, String hint)
	{
		this.hintText = hint;
		this.app = app;
	}
	
	public void setHint (CanShowHint hint, String hintText)
	{
		this.hintText = hintText;
		this.hint = hint;
	}
	
	public void setValue (double val)
	{
		value = Math.max(min, Math.min(val, max));
		repaint();
	}
	
	public void update (Graphics gc)
	{
		paint (gc);
	}
	
}
