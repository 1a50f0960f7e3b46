package sellerio.util.gif;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Image;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an image as a GIF89a file to the stream given to the constructor. The colour set with
 * setTransparentColor is marked transparent. The image and clip box arguments are those of
 * GifEncoder87a.
 */
public class GifEncoder extends GifEncoder87a {
	private OutputStream os;
	/** Transparent colour, or -1 for none. */
	private int transparent = -1;

	public GifEncoder(int[] pix, int w, int h, OutputStream os) {
		super(pix, w, h);
		this.os = os;
	}

	public GifEncoder(int[] pix, int gw, int gh, int offX, int offY,
			int x2, int y2, int rgb, OutputStream os) {
		super(pix, gw, gh, offX, offY, x2, y2, rgb);
		this.os = os;
	}

	public GifEncoder(Image img, int w, int h, int minX, int minY,
			int maxX, int maxY, int rgb, OutputStream os) throws AWTException, InterruptedException {
		super(img, w, h, minX, minY, maxX, maxY, rgb);
		this.os = os;
	}

	/** Pixels of this colour become transparent; it keeps its own colour table entry. */
	public void setTransparentColor(Color c) {
		transparent = c.getRGB() & 0xFFFFFF;
	}

	public void encode() throws IOException {
		writeGif(os, "GIF89a", transparent);
	}
}
