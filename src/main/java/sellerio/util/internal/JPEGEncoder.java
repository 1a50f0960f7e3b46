/*
 * Renders a chart into a TYPE_INT_RGB BufferedImage and writes it as JPEG through the com.sun JPEG
 * codec. createJPEGImage also builds the chart's image map: it sets the chart's imagemap field and
 * the static CGraphics.drillDownMap flag for the drawing and clears both afterwards. encode only
 * draws and encodes. Both take quality as a percentage and print, then swallow, any exception, so
 * a caller gets no error and the stream may hold partial data.
 */
package sellerio.util.internal;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ExportChart;

public class JPEGEncoder
{

    public JPEGEncoder()
    {
    }

    public static void createJPEGImage(ExportChart chart, DataOutputStream dos, int w, int h, Component comp, boolean fromFaceObject, int quality)
    {
        try
        {
            Chart cs = chart.getChart();
            BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics g2d = bi.getGraphics();
            int ow = cs.winWidth;
            int oh = cs.winHeight;

            if (fromFaceObject)
            {
                // drillDownMap is a static field shared by all callers; the finally block below
                // clears it even if drawing throws.
                CGraphics.drillDownMap = true;
            }

            try
            {
                cs.imagemap = true;
                cs.draw(g2d, comp, w, h);
                chart.createImageMapForFaceObject(cs, fromFaceObject);
            }
            finally
            {
                cs.imagemap = false;
                CGraphics.drillDownMap = false;
            }
            g2d.dispose();

            if (bi == null)
            {
                return;
            }

            JPEGImageEncoder jf = JPEGCodec.createJPEGEncoder(dos);
            JPEGEncodeParam param = jf.getDefaultJPEGEncodeParam(bi);
            // A quality of 75 becomes 0.75; the true argument forces baseline JPEG tables.
            param.setQuality((float) quality / 100f, true);
            jf.encode(bi, param);
            bi.flush();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static void encode(Chart chart , OutputStream os , int w , int h , Component comp, int quality )
	{
		try
		{
            // Reflection calls the same BufferedImage(int, int, int) constructor that
            // createJPEGImage calls directly, giving a w-by-h RGB image.
            Class cl = Class.forName( "java.awt.image.BufferedImage" );
            Object[] ob = new Object[3];
            ob[0] = new Integer( w );
            ob[1] = new Integer( h );
            ob[2] = new Integer( BufferedImage.TYPE_INT_RGB );
            Class[] c = new Class[3];
            c[0] = Integer.TYPE;
            c[1] = Integer.TYPE;
            c[2] = Integer.TYPE;
            Constructor cc = cl.getConstructor( c );
            BufferedImage bi  = (BufferedImage)cc.newInstance( ob );

            Graphics g = bi.getGraphics();
            chart.draw(g, comp, w, h);

            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(os);
            JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(bi);
            param.setQuality((float)quality/100f, true);
            encoder.encode(bi, param);

         }
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
