package sellerio.awt;

import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

/**
 * An image filter which rotates an image anticlockwise by an angle in radians.
 * The result is as large as the rectangle that bounds the rotated image. Pixels
 * of the mask colour, the background the source was drawn on, become transparent,
 * as does the area outside the rotated image. The mask colour is white, or black
 * after reverseMask.
 */

public class RotateFilter extends ImageFilter {
    private double angle;
    private int mask = 0xffffff;
    private int width, height;
    private int pixels[];

    /**
     * @param angle an angle in radians of anticlockwise rotation.
     */
    public RotateFilter(double angle) {
	this.angle = angle;
    }

    /**
     * Swaps the mask colour between white and black, for light text drawn on black.
     */
    public void reverseMask() {
	mask ^= 0xffffff;
    }

    public void setDimensions(int width, int height) {
	this.width = width;
	this.height = height;
	pixels = new int[width * height];
    }

    public void setColorModel(ColorModel model) {
	consumer.setColorModel(ColorModel.getRGBdefault());
    }

    public void setHints(int hints) {
	consumer.setHints(TOPDOWNLEFTRIGHT | COMPLETESCANLINES
			  | SINGLEPASS | (hints & SINGLEFRAME));
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model,
			  byte pix[], int off, int scansize) {
	for (int j = 0; j < h; j++)
	    for (int i = 0; i < w; i++)
		pixels[(y + j) * width + x + i] =
		    model.getRGB(pix[off + j * scansize + i] & 0xff);
    }

    public void setPixels(int x, int y, int w, int h, ColorModel model,
			  int pix[], int off, int scansize) {
	for (int j = 0; j < h; j++)
	    for (int i = 0; i < w; i++)
		pixels[(y + j) * width + x + i] =
		    model.getRGB(pix[off + j * scansize + i]);
    }

    /**
     * The whole source has arrived: hands the rotated image to the consumer.
     */
    public void imageComplete(int status) {
	if (status == IMAGEERROR || status == IMAGEABORTED || pixels == null) {
	    consumer.imageComplete(status);
	    return;
	}
	double cos = Math.cos(angle);
	double sin = Math.sin(angle);
	// Screen y grows downwards, so an anticlockwise turn maps (x, y) to
	// (x cos + y sin, -x sin + y cos). The corners give the bounds; the small
	// margin keeps rounding noise (cos 90 degrees is not quite 0) from adding a pixel.
	double xs[] = {0, width * cos, height * sin, width * cos + height * sin};
	double ys[] = {0, -width * sin, height * cos, -width * sin + height * cos};
	double minX = xs[0], maxX = xs[0], minY = ys[0], maxY = ys[0];
	for (int i = 1; i < 4; i++) {
	    minX = Math.min(minX, xs[i]);
	    maxX = Math.max(maxX, xs[i]);
	    minY = Math.min(minY, ys[i]);
	    maxY = Math.max(maxY, ys[i]);
	}
	int x0 = (int) Math.floor(minX + 1e-6);
	int y0 = (int) Math.floor(minY + 1e-6);
	int w = Math.max(1, (int) Math.ceil(maxX - 1e-6) - x0);
	int h = Math.max(1, (int) Math.ceil(maxY - 1e-6) - y0);

	// Each target pixel centre is turned back onto the source.
	int rotated[] = new int[w * h];
	for (int j = 0; j < h; j++) {
	    double ty = y0 + j + 0.5;
	    for (int i = 0; i < w; i++) {
		double tx = x0 + i + 0.5;
		int sx = (int) Math.floor(tx * cos - ty * sin);
		int sy = (int) Math.floor(tx * sin + ty * cos);
		if (sx < 0 || sy < 0 || sx >= width || sy >= height)
		    continue;
		int rgb = pixels[sy * width + sx];
		if ((rgb & 0xffffff) != mask)
		    rotated[j * w + i] = rgb;
	    }
	}
	consumer.setDimensions(w, h);
	consumer.setPixels(0, 0, w, h, ColorModel.getRGBdefault(), rotated, 0, w);
	consumer.imageComplete(status);
    }
}
