/*
 * Scales an AWT image to a new size by bilinear interpolation done as two linear passes. The
 * constructor copies the source pixels into inpixels with a PixelGrabber. resample first stretches
 * every source row to the output width in a width-by-inheight buffer, then stretches every column
 * of that buffer to the output height. Each packed int is split into its four bytes, which are
 * interpolated separately and packed back at the same bit positions. resample drops inpixels after
 * its row pass, so each instance is resampled once.
 */
package sellerio.util.internal;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class ImageResample
{
    int inpixels[];	// Data from incoming image.
    int inwidth;
    int inheight;
    Image image;

    public ImageResample(Image img) throws AWTException
    {
        image = img;
        inwidth = img.getWidth(null);
        inheight = img.getHeight(null);

        inpixels = new int[inwidth * inheight];
        // Offset 0 and scansize inwidth lay the pixels out row by row, so pixel (x, y) sits at y *
        // inwidth + x; grabPixels blocks until they are delivered.
        PixelGrabber grabber = new PixelGrabber(img, 0, 0, inwidth, inheight, inpixels, 0, inwidth);
        try
        {
            if (!grabber.grabPixels())
                throw new AWTException("Grabber return false :" + grabber.status());
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag before turning the interruption into an AWTException, so
            // code further up can still see it.
            Thread.currentThread().interrupt();
            throw new AWTException("Interrupted while grabbing pixels");
        }
    }

    public Image resample(int width, int height)
    {
        int outpixels[] = new int[width * height];
        int swidth = width - 1;
        int sheight = height - 1;
        int smax = inwidth - 1;
        // The scales map the first and last output samples onto the first and last source samples:
        // a 5-pixel row stretched to 9 gives xscale 4 / 8 = 0.5, so output x = 3 reads position
        // 1.5 and x = 8 reads exactly pixel 4.
        double xscale = (double) smax / swidth;
        double yscale = (double) (inheight - 1) / sheight;

        int a, r, g, b;

        // First, scale each of the rows.
        int tt[] = new int[width * inheight];
        int ta = 0, tr = 0, tg = 0, tb = 0;
        int da = 0, dr = 0, dg = 0, db = 0;
        int q = 0;
        int x2 = 0;
        for (int y = 0; y < inheight; y++)
        {
            int p = y * inwidth;
            int x2old = -1;
            int tindex = y * width;
            for (int x = 0; x < width; x++)
            {
                double xpos = x * xscale;
                x2 = (int) xpos;
                // Base bytes and deltas are reloaded only when the source index changes, so
                // neighbouring outputs in the same source interval reuse them; x2old is reset for
                // each row so every row starts with a reload.
                if (x2 != x2old)
                {
                    q = inpixels[p + x2];
                    ta = (q) & 0xFF;
                    tr = (q >> 8) & 0xFF;
                    tg = (q >> 16) & 0xFF;
                    tb = (q >>> 24) & 0xFF;
                    x2old = x2;
                    // The last source column has no right neighbour, so the deltas are zeroed and
                    // the edge pixel is copied.
                    if (x2 < smax)
                    {
                        q = inpixels[p + x2 + 1];
                        da = (q & 0xFF) - ta;
                        dr = ((q >> 8) & 0xFF) - tr;
                        dg = ((q >> 16) & 0xFF) - tg;
                        db = ((q >>> 24) & 0xFF) - tb;
                    }
                    else
                    {
                        da = 0;
                        dr = 0;
                        dg = 0;
                        db = 0;
                    }
                }
                // offset lies in [0, 1), so each byte stays between the two source bytes, and the
                // cast truncates: 10 + 0.5 * 5 = 12.5 becomes 12.
                double offset = xpos - x2;
                a = (int) (ta + offset * da);
                r = (int) (tr + offset * dr);
                g = (int) (tg + offset * dg);
                b = (int) (tb + offset * db);
                tt[tindex + x] = (b << 24) & 0xFF000000
                        | (a) & 0xFF
                        | (r << 8) & 0xFF00
                        | (g << 16) & 0xFF0000;
            }
        }
        inpixels = null;
        // Now each row is scaled.  Time to scale each of the columns.
        for (int x = 0; x < width; x++)
        {
            int y2old = -1;
            for (int y = 0; y < height; y++)
            {
                // Reads the row-scaled buffer, where row y2 starts at y2 * width, with the same
                // caching and edge rule as the row pass.
                double ypos = y * yscale;
                int y2 = (int) ypos;
                if (y2 != y2old)
                {
                    int k = y2 * width + x;
                    q = tt[k];
                    ta = (q) & 0xFF;
                    tr = (q >> 8) & 0xFF;
                    tg = (q >> 16) & 0xFF;
                    tb = (q >>> 24) & 0xFF;
                    y2old = y2;
                    if (y2 < inheight - 1)
                    {
                        q = tt[(y2 + 1) * width + x];
                        da = (q & 0xFF) - ta;
                        dr = ((q >> 8) & 0xFF) - tr;
                        dg = ((q >> 16) & 0xFF) - tg;
                        db = ((q >>> 24) & 0xFF) - tb;
                    }
                    else
                    {
                        da = 0;
                        dr = 0;
                        dg = 0;
                        db = 0;
                    }
                }

                double offset = ypos - y2;
                a = (int) (ta + offset * da);
                r = (int) (tr + offset * dr);
                g = (int) (tg + offset * dg);
                b = (int) (tb + offset * db);

                int l = y * width + x;
                outpixels[l] = (b << 24) & 0xFF000000
                        | (a) & 0xFF
                        | (r << 8) & 0xFF00
                        | (g << 16) & 0xFF0000;
            }
        }
        return Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width, height, outpixels, 0, width));
    }
}
