/*
 * A small dial control that shows a value between min and max as a needle swept over a half
 * circle; dragging the mouse sideways changes the value. The mouse handlers and setValue share
 * value, margin and the cached size with paint. paint draws into an off-screen buffer of the
 * component's size, which is re-created when the size changes, and then copies it to the screen.
 * setValue clamps the value and repaints at once, while a drag also fires an event after each
 * change.
 */
package sellerio.chartviewer.swing;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;

import sellerio.awt.CanShowHint;

public class YASpeedMeter extends JBaseComponent
{
    int width;
    int height;
    double lastx;
    double lastvalue;
    double max;
    double min;
    double value = 0.0;
    /**
     * Inset of the dial from the edges; it is 0 until the first paint sets it to 6, so earlier
     * mouse presses use a zero margin.
     */
    int margin;
    boolean dragmode;
    CanShowHint hint;
    AppletContext app;
    String hintText; // text to show in status

    // double buffering variables
    Image offScreenImage;
    Graphics backbuffer;
    /**
     * Border shades from outermost to innermost: white, then grays 100, 150 and 200.
     */
    Color[] dgray;

    public YASpeedMeter(double max, double min)
    {
        // Bounds are stored in order, so new YASpeedMeter(0, 100) and new YASpeedMeter(100, 0)
        // give the same range.
        this.max = Math.max(max,min);
        this.min = Math.min(max,min);
        this.dgray = new Color[]{
            Color.white, new Color(100,100,100), new Color(150,150,150),
            new Color(200,200,200) };
    }

    final double absoluteAngle(double angle)
    {
        // Maps degrees on the dial to radians the other way round: 0 gives pi, 90 gives pi/2 and
        // 180 gives 0.
        return Math.PI*(1-angle/180);
    }

    public static final void drawLine(Graphics graphic, int x1, int y1, int x2, int y2,
                               int width, Color color)
    {
        graphic.setColor(color);
        double dx = x1-x2;
        // Half-width is integer division, so a width of 3 gives a band 2 pixels wide.
        int w = width/2;
        int[] xPoly = new int[4];
        int[] yPoly = new int[4];
        // Vertical and horizontal lines are drawn as raised rectangles, which also avoids dividing
        // by dx = 0 and taking -1/0 for the perpendicular.
        if (dx==0)
        {
            graphic.fill3DRect(x2-w,Math.min(y1,y2),2*w,Math.abs(y1-y2),true);
            return;
        }
        double y = (y1-y2)/dx;
        if (y==0)
        {
            graphic.fill3DRect(Math.min(x1,x2),y1-w,Math.abs(x2-x1),2*w,true);
            return;
        }
        // y becomes the slope perpendicular to the line, and (dx0, dy0) is a vector of length w
        // along it; for example (0,0) to (10,10) with width 2 gives slope -1 and dx0 about 0.707,
        // dy0 about -0.707.
        y = -1/y;
        double dx0 = w/Math.sqrt(1+y*y);
        double dy0 = y*dx0;
        // The corner order is swapped by the sign of the perpendicular slope so that edge 0-3 gets
        // the brighter highlight and edge 1-2 the darker one.
        if (y>0)
        {
            xPoly[0] = (int) Math.round(x1-dx0);
            yPoly[0] = (int) Math.round(y1-dy0);

            xPoly[1] = (int) Math.round(x1+dx0);
            yPoly[1] = (int) Math.round(y1+dy0);

            xPoly[3] = (int) Math.round(x2-dx0);
            yPoly[3] = (int) Math.round(y2-dy0);

            xPoly[2] = (int) Math.round(x2+dx0);
            yPoly[2] = (int) Math.round(y2+dy0);
        }
        else
        {
            xPoly[1] = (int) Math.round(x1-dx0);
            yPoly[1] = (int) Math.round(y1-dy0);

            xPoly[0] = (int) Math.round(x1+dx0);
            yPoly[0] = (int) Math.round(y1+dy0);

            xPoly[2] = (int) Math.round(x2-dx0);
            yPoly[2] = (int) Math.round(y2-dy0);

            xPoly[3] = (int) Math.round(x2+dx0);
            yPoly[3] = (int) Math.round(y2+dy0);
        }
	graphic.setColor(color);
	graphic.fillPolygon(xPoly,yPoly,4);
	graphic.setColor(color.brighter());
	graphic.drawLine(xPoly[0],yPoly[0],xPoly[3],yPoly[3]);
	graphic.setColor(color.darker());
	graphic.drawLine(xPoly[1],yPoly[1],xPoly[2],yPoly[2]);
	graphic.setColor(color);
    }

    void drawMeter(Graphics g, int left, int top, int width, int height)
    {
        int dx = width/2;  // center x position
        int dy = height/2; // center y position
        // (dx,dy) is the center point and (dx,dy+dy) is the lower center point
        g.setColor(Color.black);
        // draw angle bound tabs
        for(int i=0;i<5;i++)
        {
            double angle = Math.PI*i/4.0;
            double s = Math.sin(angle);
            double c = Math.cos(angle);
            drawLine(g, (int)(dx+(dx-2)*c+left), (int)(dy-(dy-2)*s+top),
                     (int)(dx+(dx-5)*c+left), (int)(dy+(-dy+5)*s+top), 2,
                     Color.lightGray);

        }
        // now draw the arrow at the base
        double angle = Math.PI*(max-value)/(max-min);
        // The needle starts at the bottom center of the dial and is 3 pixels wide; the round hub
        // is drawn on top of it.
        drawLine(g, left+dx, top+height,
                 (int)(dx+(dx-5)*Math.cos(angle)+left),
                 (int)(dy+(-dy+5)*Math.sin(angle)+top),3,Color.black);
        g.setColor(Color.lightGray);
        g.fillOval(left+dx-3, top+height-3, 6, 6);
        g.setColor(Color.white);
        g.drawArc(left+dx-3,top+height-3, 5, 5, 60, 180);
        g.setColor(Color.darkGray);
        g.drawArc(left+dx-3,top+height-3, 5, 5, 60, -180);
    }

    void fillBorderRect(Graphics g, int left, int top, int width, int height)
    {
        // Draws from the innermost ring out, so the white outline at inset 0 is drawn last.
        for(int i=3;i>=0;i--)
        {
            g.setColor(dgray[i]);
            g.drawRect(left+i,top+i,width-4,height-4);
        }
    }

    public Dimension getMinimumSize()
    {
        return new Dimension(60,40);
    }

    public Dimension getPreferredSize()
    {
        return getMinimumSize();
    }

    public double getValue()
    {
        return value;
    }

    public void mouseDragged(MouseEvent e)
    {
       if(dragmode)
       {
           // Dragging across the whole inner width covers the full range; for example, with width
           // 60 and margin 6 there are 48 pixels, so a 12-pixel drag over range 0 to 100 adds 25,
           // and setValue then clamps the result.
           setValue(lastvalue + (max-min)*(e.getX()-lastx)/(double)(width-2*margin));
           repaint();
           fireEvent(this,0);
       }
    }

    public void mouseEntered(MouseEvent e)
    {
        if(hint != null)
            hint.showHint(hintText);
        if(app != null)
            app.showStatus(hintText);
    }

    public void mouseExited(MouseEvent e)
    {
        if(hint != null)
            hint.showHint("");
        if(app != null)
            app.showStatus("");
    }

    public void mousePressed(MouseEvent e)
    {
        int x = e.getX();
        int y = e.getY();

        // Dragging starts only from a press inside the inner area; the value and x at the press
        // are kept as the base for the drag.
        if(x > margin && x < width-2*margin && y > margin && y < height-2*margin)
        {
            dragmode = true;
            lastx = x;
            lastvalue = value;
        }
    }

    public void mouseReleased(MouseEvent e)
    {
        dragmode = false;
    }


    public void paint(Graphics g)
    {
        if(g == null) return;
        if(width != getSize().width || height != getSize().height
                                    || offScreenImage == null)
        {
            // The assignments in this test refresh the cached size, and a zero or negative area
            // skips painting before any image is created.
            if((width = getSize().width)*(height = getSize().height) <= 0)
                return;
            offScreenImage = createImage(width,height);
            backbuffer = offScreenImage.getGraphics();
        }
        backbuffer.setColor(Color.lightGray);
        backbuffer.fillRect(0,0,width,height);
        fillBorderRect(backbuffer,0,0,width,height);
        margin = 6;
        drawMeter(backbuffer,margin,margin,width-2*margin,height-2*margin);
        g.drawImage(offScreenImage, 0, 0, this);
    }

    public void paintComponent(Graphics g)
    {
        paint(g);
    }

    public void setHint(AppletContext a, String s)
    {
        hintText = s;
        app = a;
    }

    public void setHint(CanShowHint a, String s)
    {
        hintText = s;
        hint = a;
    }

    public void setValue(double v)
    {
        // Clamps into [min, max], for example 120 becomes 100 on a 0 to 100 dial, then draws
        // straight away; paint ignores a null graphics context from a component that is not shown.
        value = Math.max(min,Math.min(v,max));
        Graphics g = getGraphics();
        paint(g);
        if(g != null)
            g.dispose();
    }

    public void update(Graphics g)
    {
        paint(g);
    }

}
