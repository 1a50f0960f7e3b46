/*
 * Encodes an AWT image or image producer as JPEG through the Jimi library, to a stream or to a
 * named file, passing quality unchanged to JPGOptions. Failures are printed and swallowed.
 */
package sellerio.util.internal;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiWriter;
import com.sun.jimi.core.options.JPGOptions;

import java.awt.Image;
import java.awt.image.ImageProducer;
import java.io.OutputStream;

public class JPEGJimiEncoder
{
    public static void createJPEGImage(Image image, OutputStream out, int quality)
    {
        try
        {
            JPGOptions options = new JPGOptions();
            options.setQuality(quality);

            //用jimi实现jpg编码
            JimiWriter jw = Jimi.createJimiWriter("image/jpg", out);
            jw.setSource(image);
            jw.setOptions(options);
            jw.putImage(out);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static void createJPEGImage(Image img, String fileName, int quality)
    {
        // Delegates with the image's producer, so both file overloads share the name and option
        // handling.
        createJPEGImage(img.getSource(), fileName, quality);
    }

    public static void createJPEGImage(ImageProducer img, String fileName, int quality)
    {
        try
        {
            // The extension check ignores case: "chart" becomes "chart.jpg", while "A.JPEG" is
            // kept.
            if (!(fileName.toLowerCase().endsWith(".jpg") || fileName.toLowerCase().endsWith(".jpeg")))
            {
                fileName = fileName + ".jpg";
            }
            JPGOptions options = new JPGOptions();
            options.setQuality(quality);

            //用jimi实现jpg编码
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
