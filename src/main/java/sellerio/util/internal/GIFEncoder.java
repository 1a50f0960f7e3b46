/*
 * Renders a chart into an off-screen RGB image and writes it to a stream as a GIF. createGIFImage
 * sets the chart's image-map flag and, for drill-down, the shared CGraphics drill-down flag while
 * drawing, so the export chart can build its image map. It then crops the picture to the chart's
 * drawn bounds when those bounds are non-empty. When the background is transparent it uses
 * GifEncoder with the desktop area colour as the transparent colour; otherwise it uses
 * GifEncoder87a. encode follows the same steps on the full image but skips the image map and the
 * cropping. Both methods rethrow any failure unchecked.
 */
package sellerio.util.internal;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.DataOutputStream;
import java.io.OutputStream;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ExportChart;
import sellerio.util.gif.GifEncoder;
import sellerio.util.gif.GifEncoder87a;

public class GIFEncoder {
    public static void createGIFImage(ExportChart echart,DataOutputStream stream,
    									int gw,int gh,Component c,boolean drilldown) {
        try {
        	Chart chart= echart.getChart();
            BufferedImage gif = new BufferedImage(gw,gh,BufferedImage.TYPE_INT_RGB);  
            Graphics g = gif.getGraphics();
            int winWidth=chart.winWidth,winHeight=chart.winHeight;
            // The finally block below clears both flags even if draw throws, so the static
            // drill-down flag cannot carry over into later draws.
            if(drilldown)CGraphics.drillDownMap=true;
            chart.imagemap=true;
            try {
                chart.draw(g,c,gw,gh);
                echart.createImageMapForFaceObject(chart,drilldown);
            } finally {
                chart.imagemap=false;
                CGraphics.drillDownMap=false;
            }
            g.dispose();
            if (gif == null) return;
            GifEncoder encoder = null;
            int offX, offY;
            int width, height;

            // Crop the image to the chart's drawn bounds when they are non-empty
                width = chart.getMaxX() - chart.getMinX();
                height = chart.getMaxY() - chart.getMinY();
            
            // A zero width or height means the chart reported no drawn area, so the whole gw by gh
            // image is encoded; for example, minX = maxX = 0 gives width 0 and takes this branch.
            if (width == 0 || height == 0) {
            	PixelGrabber pg = new PixelGrabber(gif, 0, 0, gw, gh, false);
                if (!pg.grabPixels())
                    throw new AWTException("Grabber returned false: " + pg.status());
                width=gw;
                height=gh;
                
                int pix[] = (int[]) pg.getPixels();
                
                
                // A transparent background makes the desktop area colour transparent in the
                // output; an opaque one is written as-is by GifEncoder87a.
                if (chart.isBackgroundTransparent()) {	
                    encoder = new GifEncoder(pix, width, height, stream);
                    encoder.setTransparentColor(chart.desktopArea.areaColor);
                    encoder.encode();
                } else {
                    GifEncoder87a encoder87a =new GifEncoder87a(pix, width,height);
                    encoder87a.Write(stream);
                }            
            }else{
            	width= chart.getMaxX() - chart.getMinX();
            	height= chart.getMaxY() - chart.getMinY();
	            offX = chart.getMinX();
	            offY = chart.getMinY();
	            
	            // Only the drawn rectangle is grabbed; for example, bounds 20..420 by 10..310 give
	            // a 400 by 300 pixel array taken from offset (20, 10).
	            PixelGrabber pg = new PixelGrabber(gif,offX, offY, width, height, false);
	        
	            if (!pg.grabPixels())
	                throw new AWTException("Grabber returned false: " + pg.status());
	    
	            int pix[] = (int[]) pg.getPixels();
	            
	            if (chart.isBackgroundTransparent()) {	
	                // Besides the cropped pixels, the encoder gets the full canvas size, the crop
	                // corners from (offX, offY) to (offX+width, offY+height) and the background
	                // RGB.
	                encoder = new GifEncoder(pix, gw, gh, offX, offY, 
	                                        width + offX, height + offY,
	                                        chart.desktopArea.areaColor.getRGB(),
	                                        stream);
	                encoder.setTransparentColor(chart.desktopArea.areaColor);
	                encoder.encode();
	            } else {
	                GifEncoder87a encoder87a =new GifEncoder87a(pix, gw, gh, 
	                                                offX, offY, width+ offX, height + offY,chart.desktopArea.areaColor.getRGB());
	                encoder87a.Write(stream);
	            }
            }
            gif.flush();
        } catch (Exception e) {
            // The cause is kept, and callers need not handle checked exceptions, including the
            // AWTException thrown for a failed grab.
            throw new RuntimeException("GIF export failed", e);
            
        }
    }
    
    
    /**
     * Draws at gw by gh and encodes the whole image, with no image-map flags and no cropping.
     */
    public static void encode(Chart chart,OutputStream out,int gw,int gh,Component c) {
        try {
         BufferedImage gif = new BufferedImage(gw,gh,BufferedImage.TYPE_INT_RGB);  
        Graphics g = gif.getGraphics();
        chart.draw(g,c,gw,gh);
        
		  PixelGrabber pg = new PixelGrabber(gif,0, 0, gw, gh, false);
        
        // grabPixels returns false when the grab fails or is aborted, and the grabber's status
        // goes into the message.
        if (!pg.grabPixels())
            throw new AWTException("Grabber returned false: " + pg.status());

        int pix[] = (int[]) pg.getPixels();

        if (chart.isBackgroundTransparent()) {
            GifEncoder encoder = new GifEncoder(pix, gw, gh, out);
            encoder.setTransparentColor(chart.desktopArea.areaColor);
            encoder.encode();
        } else {
            GifEncoder87a encoder87a =new GifEncoder87a(pix, gw, gh);
            encoder87a.Write(out);
            }
        
        gif.flush();
        
        } catch (Exception e) {
            throw new RuntimeException("GIF encoding failed", e);
        }
    }
}
