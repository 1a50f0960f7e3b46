/*
 * Draws a ruler strip beside a scrolled chart view, reusing the axis's own Ticker so the marks
 * line up with the chart. paint shifts the ticker's points by the scroll offset, then wraps
 * ticker.draw between saveValues and restoreValues, which swap in ruler settings (plain 12-point
 * Helvetica, no displacement, labels shown per showLabels) and then put back the axis's own
 * settings. setScroll must receive the current offset before each repaint to keep the ruler in
 * step. The backup fields hold only one set of values, so these save and restore calls must not be
 * nested.
 */
package sellerio.chartviewer.swing;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.CString;
import sellerio.chart.Point3D;
import sellerio.chart.Ticker;

public class RulerPanel extends OurPanel
{
	static final int WIDTH = 28;
	static final int INSET = 4;
	static final int H_WIDTH = 28;
	static final int V_WIDTH = 28;

	int shift;
	Axis axis;
	CScrollPane pane;
	int scroll;
	ViewPanel viewPanel;

	//Backed up ticker values, restored after the ruler has been painted
	Ticker ticker;
	boolean yAxisPresent;
	boolean sAxisPresent;
	boolean showLabels;
	Font font;
	int hLabel;
	int vLabel;
	int angle;
	boolean reverse;
	boolean auto;
	boolean showTicker;
	
	public RulerPanel(Axis axis,CScrollPane cspane, ViewPanel viewPanel, boolean showLabels)
	{
		this.axis = axis;
		ticker = axis.ticker;		
		pane = cspane;
		this.viewPanel = viewPanel;
		this.showLabels = showLabels;
	}

	public RulerPanel(Axis axis,CScrollPane cspane, ViewPanel viewPanel, boolean showLabels,boolean yaxis,boolean saxis)
	{
		this(axis,cspane,viewPanel,showLabels);
		yAxisPresent = yaxis;
		sAxisPresent = saxis;		
	}

	/**
	 * Horizontal rulers (orient 0) take the pane's width and a fixed 28-pixel height; every other
	 * orientation gets a 28-pixel-wide strip as tall as the pane.
	 */
	public Dimension getPreferredSize()
	{
		if(axis.orient == 0)
			return new Dimension(pane.getSize().width,H_WIDTH);
		else
			return new Dimension(V_WIDTH,pane.getSize().height);
    }
	
	public void paint(Graphics g)
	{
		Dimension d = getSize();
		if(axis.orient == 0)
		{
			int mystart = -scroll;
	
			// When a y-axis ruler sits on the left, ticks move right by its 28-pixel width; a tick
			// at x 100 with scroll 10 lands at 118.
			if(yAxisPresent)
			{
				mystart = mystart + 28;
			}
	
			g.drawLine(0,H_WIDTH-4,d.width, H_WIDTH-4);
	
			Point3D sp[]= ticker.getPoints();
			
			if(sp != null)
			{
				Point3D p[] = null;			
				p = new Point3D[sp.length];
				for(int i =0; i<p.length; i++) 
				{	
					p[i] = new Point3D(sp[i].x + mystart, -H_WIDTH+4);
				}
	
				CGraphics cg = new CGraphics(g, this, 0, H_WIDTH, null);
				saveValues(0,0,true);
				axis.showTicker = showLabels;
				ticker.draw(cg, p);
				restoreValues();
			 }
	
			// Blanks the corner where the vertical ruler meets this one and marks it with a small
			// filled square.
			if (yAxisPresent)
			{
				g.clearRect(0,0,H_WIDTH,H_WIDTH);
				g.fillRect(28-INSET,28-INSET,INSET,INSET);	
			}
			
			if(sAxisPresent)
			{
				g.clearRect(d.width-H_WIDTH, d.height-H_WIDTH, H_WIDTH, H_WIDTH);
				g.fillRect(d.width-H_WIDTH, H_WIDTH-INSET,INSET, INSET);
			}
		}
		else if(axis.orient == 1)
		{
			int mystart = -scroll;
			g.drawLine(WIDTH-INSET,d.height,WIDTH-INSET, 0);
	
			Point3D sp[]= ticker.getPoints();
			if(sp != null)
			{			
				Point3D p[] = null;
				// roundoff is how much taller the ruler is than the view; with a 400-pixel ruler,
				// a 380-pixel view and scroll 0, each tick moves down by 20.
				int roundoff = d.height-viewPanel.getSize().height;
				p = new Point3D[sp.length];
				for(int i =0; i<p.length; i++) 
				{
					p[i] = new Point3D(WIDTH-INSET, sp[i].y - (mystart - roundoff));
				}				
			
				CGraphics cg = new CGraphics(g, this, d.height, 0, null);
				saveValues(90,INSET,false);
				axis.showTicker = showLabels;
				ticker.draw(cg, p);
				restoreValues();
			}		
		}
		else if(axis.orient == 3)
		{
			int mystart = -scroll;
			// Orientation 3 draws its line near the left edge and sets reverseSide, while
			// orientation 1 draws near the right edge without it.
			g.drawLine(INSET-1,d.height,INSET-1, 0);
	
			Point3D sp[]= ticker.getPoints();
			if(sp != null)
			{			
				Point3D p[] = null;
				int roundoff = d.height-viewPanel.getSize().height;
				p = new Point3D[sp.length];
				for(int i =0; i<p.length; i++) 
				{
					p[i] = new Point3D(INSET-1, sp[i].y - (mystart - roundoff));
				}				
	
				CGraphics cg = new CGraphics(g, this, d.height, 0, null);
				saveValues(90,INSET,true);
				axis.showTicker = showLabels;
				ticker.draw(cg, p);
				restoreValues();			
			}
		}		 
	}
	
	//To Save Ticker Values for all types of orientation
	void saveValues(int gangle,int width,boolean reversed)
	{
		hLabel = ticker.displacement;
		vLabel = ticker.twidth;
		
		reverse = ticker.reverseSide;
		CString cs = ticker.getString();
		angle = cs.getAngle();
		font = cs.getFont();	
		auto = cs.automatic;
		
		showTicker = axis.showTicker;
		
		ticker.displacement = 0;
		axis.showTicker = true;		
	
		ticker.setFont(new Font("Helvetica",Font.PLAIN,12),gangle,auto);
		ticker.twidth = width;
		ticker.reverseSide = reversed;							
	}
	
	//To Restore all Ticker values changed during paint of ruler panel
	void restoreValues()
	{
		ticker.displacement = hLabel;
		ticker.twidth = vLabel;
		
		ticker.reverseSide = reverse;
		
		ticker.setFont(font,angle,auto);
	
		axis.showTicker = showTicker;	
	}
	
	public void setScroll(int sc)
	{	
		scroll = sc; 
	}
	
}
