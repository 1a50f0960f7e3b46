/*
 * Encodes an AWT image or image producer as PNG through the Jimi library, to a stream or to a
 * named file. The quality argument only selects a Jimi compression type. The Image file variant
 * goes through the ImageProducer overload. Failures are printed and swallowed.
 */
package sellerio.util.internal;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiWriter;
import com.sun.jimi.core.options.PNGOptions;

import java.awt.Image;
import java.awt.image.ImageProducer;
import java.io.OutputStream;

public class PNGJimiEncoder
{
    public static void createPNGImage(Image img, OutputStream out, int quality)
    {
        try
        {
            //			create options
            PNGOptions options = new PNGOptions();
            // Quality 1 maps to compression type 1, 2 to 3 and 3 to 0; any other value, 0 or 5
            // included, falls back to 1.
            if (quality == 1)
            {
                options.setCompressionType(1);
            }
            else if (quality == 2)
            {
                options.setCompressionType(3);
            }
            else if (quality == 3)
            {
                options.setCompressionType(0);
            }
            else
            {
                options.setCompressionType(1);
            }

            //用jimi实现png编码
            JimiWriter jw = Jimi.createJimiWriter("image/png", out);
            jw.setSource(img);
            jw.setOptions(options);
            jw.putImage(out);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static void createPNGImage(Image img, String fileName, int quality)
    {
        createPNGImage(img.getSource(), fileName, quality);
    }

    public static void createPNGImage(ImageProducer img, String fileName, int quality)
    {
        try
        {
            // Ignores case, so "chart.PNG" is kept and "chart" becomes "chart.png".
            if (!(fileName.toLowerCase().endsWith(".png")))
            {
                fileName = fileName + ".png";
            }

            //			create options
            PNGOptions options = new PNGOptions();
            // Same mapping as the stream variant; a change to one table must be made in the other
            // too.
            if (quality == 1)
            {
                options.setCompressionType(1);
            }
            else if (quality == 2)
            {
                options.setCompressionType(3);
            }
            else if (quality == 3)
            {
                options.setCompressionType(0);
            }
            else
            {
                options.setCompressionType(1);
            }

            //用jimi实现png编码
            JimiWriter jw = Jimi.createJimiWriter(fileName);
            jw.setSource(img);
            jw.setOptions(options);
            jw.putImage(fileName);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
