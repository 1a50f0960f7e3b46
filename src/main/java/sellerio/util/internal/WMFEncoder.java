/*
 * Draws charts through WMFGraphics into a WMF object and writes it as a placeable WMF sized w by h
 * at the screen resolution. createWMFImage also builds the chart's image map with the same
 * imagemap and drillDownMap flags as the JPEG path and clears both in a finally block; encode only
 * draws. Exceptions are printed and swallowed.
 */
package sellerio.util.internal;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.DataOutputStream;
import java.io.OutputStream;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ExportChart;

public class WMFEncoder
{
	public static void createWMFImage( ExportChart chart , DataOutputStream dos , int w,int h , 
		Component comp, boolean fromFaceObject )
	{
		try
		{
			Chart cs = chart.getChart();

            //create a virtual WMF image
			WMF wmfInstance = new WMF();
			WMFGraphics g2d = new WMFGraphics(wmfInstance, w, h);
			
			if( fromFaceObject )
			{
				CGraphics.drillDownMap = true;
			}
			
			cs.imagemap = true;
			try
			{
				cs.draw( g2d , comp , w, h );
				
				chart.createImageMapForFaceObject( cs , fromFaceObject );
			}
			finally
			{
				cs.imagemap = false;
				CGraphics.drillDownMap = false;
			}
			
			//write WMF file
			wmfInstance.writePlaceableWMF(dos, 0,0,w,h,Toolkit.getDefaultToolkit().getScreenResolution());
			g2d.dispose();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
	}

	/**
	 * The Graphics must be a WMFGraphics, or the cast throws ClassCastException; the escapement is
	 * set for this one string and reset is called after it is drawn.
	 */
	public static void drawRotateText(Graphics g, String text, int angle, int x, int y)
	{
		((WMFGraphics)g).setFontEscapement(angle);
		((WMFGraphics)g).drawString(text, x, y);
		((WMFGraphics)g).reset();
	}

	public static boolean instanceOfWMF(Graphics g)
	{
		try
		{
			return (g instanceof WMFGraphics);
		}
		catch (Exception e)
		{
			return false;
		}
	}

    public static void encode(Chart chart, OutputStream os, int w, int h, Component comp)
	{
		try
		{
			//create a virtual WMF image
			WMF wmfInstance = new WMF();
			WMFGraphics g2d = new WMFGraphics(wmfInstance, w, h);

			chart.draw(g2d, comp, w, h);

			//write WMF file
			wmfInstance.writePlaceableWMF(os, 0, 0, w, h, Toolkit.getDefaultToolkit().getScreenResolution());
			g2d.dispose();
         }
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
