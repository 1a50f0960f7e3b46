package sellerio.util.internal;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.text.AttributedCharacterIterator;

/**
 * A Graphics that records what is drawn on it into a WMF, in pixels of a w x h picture. Copies
 * made with create share the WMF and keep their own colour, font, clip and origin.
 */
class WMFGraphics extends Graphics
{
	// Font metrics come from an image, so they work without a screen.
	private static Graphics metrics;

	private WMF wmf;
	private Color color = Color.black;
	private Font font = new Font("Dialog", Font.PLAIN, 12);
	private int escapement = 0;
	private int tx = 0, ty = 0;
	// In picture pixels, not moved by translate; null means no clip.
	private Rectangle clip = null;

	/**
	 * w and h are the picture size. writePlaceableWMF is given it again and clips to it, so the
	 * recorder itself needs only the WMF.
	 */
	WMFGraphics(WMF wmf, int w, int h)
	{
		this.wmf = wmf;
	}

	/** Text drawn from now on is turned by angle tenths of a degree anticlockwise. */
	void setFontEscapement(int angle)
	{
		escapement = angle;
	}

	/** Text drawn from now on is level again. */
	void reset()
	{
		escapement = 0;
	}

	public Graphics create()
	{
		WMFGraphics g = new WMFGraphics(wmf, 0, 0);
		g.color = color;
		g.font = font;
		g.escapement = escapement;
		g.tx = tx;
		g.ty = ty;
		g.clip = clip;
		return g;
	}

	public void translate(int x, int y)
	{
		tx += x;
		ty += y;
	}

	public Color getColor()
	{
		return color;
	}

	public void setColor(Color c)
	{
		if (c != null)
			color = c;
	}

	/** A metafile has no XOR against a chosen colour, so everything is drawn in paint mode. */
	public void setPaintMode()
	{
	}

	public void setXORMode(Color c1)
	{
	}

	public Font getFont()
	{
		return font;
	}

	public void setFont(Font f)
	{
		if (f != null)
			font = f;
	}

	public FontMetrics getFontMetrics(Font f)
	{
		if (metrics == null)
			metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
		return metrics.getFontMetrics(f);
	}

	public Rectangle getClipBounds()
	{
		return clip == null ? null : new Rectangle(clip.x - tx, clip.y - ty, clip.width, clip.height);
	}

	public void clipRect(int x, int y, int width, int height)
	{
		Rectangle r = new Rectangle(x + tx, y + ty, width, height);
		clip = clip == null ? r : clip.intersection(r);
	}

	public void setClip(int x, int y, int width, int height)
	{
		clip = new Rectangle(x + tx, y + ty, width, height);
	}

	public Shape getClip()
	{
		return getClipBounds();
	}

	public void setClip(Shape s)
	{
		if (s == null)
			clip = null;
		else
		{
			Rectangle r = s.getBounds();
			setClip(r.x, r.y, r.width, r.height);
		}
	}

	/** The picture already drawn is not kept as pixels, so nothing can be copied. */
	public void copyArea(int x, int y, int width, int height, int dx, int dy)
	{
	}

	/** Readies the device context: the clip, then pen and brush (null for none). */
	private void use(Color pen, Color brush)
	{
		wmf.clip(clip);
		wmf.pen(pen);
		wmf.brush(brush);
	}

	/** The left, top, right, bottom words of a box, one pixel wider and higher as GDI wants. */
	private int[] box(int[] w, int from, int x, int y, int width, int height)
	{
		w[from] = y + ty + height + 1;
		w[from + 1] = x + tx + width + 1;
		w[from + 2] = y + ty;
		w[from + 3] = x + tx;
		return w;
	}

	public void drawLine(int x1, int y1, int x2, int y2)
	{
		use(color, null);
		wmf.record(WMF.MOVETO, new int[] {y1 + ty, x1 + tx});
		wmf.record(WMF.LINETO, new int[] {y2 + ty, x2 + tx});
	}

	public void fillRect(int x, int y, int width, int height)
	{
		if (width <= 0 || height <= 0)
			return;
		use(null, color);
		wmf.record(WMF.RECTANGLE, box(new int[4], 0, x, y, width, height));
	}

	public void drawRect(int x, int y, int width, int height)
	{
		if (width < 0 || height < 0)
			return;
		use(color, null);
		wmf.record(WMF.RECTANGLE, box(new int[4], 0, x, y, width, height));
	}

	/** Fills with white, the colour the picture starts with. */
	public void clearRect(int x, int y, int width, int height)
	{
		Color c = color;
		color = Color.white;
		fillRect(x, y, width, height);
		color = c;
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		use(color, null);
		wmf.record(WMF.ROUNDRECT, box(new int[] {arcHeight, arcWidth, 0, 0, 0, 0}, 2, x, y, width, height));
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		use(null, color);
		wmf.record(WMF.ROUNDRECT, box(new int[] {arcHeight, arcWidth, 0, 0, 0, 0}, 2, x, y, width, height));
	}

	public void drawOval(int x, int y, int width, int height)
	{
		use(color, null);
		wmf.record(WMF.ELLIPSE, box(new int[4], 0, x, y, width, height));
	}

	public void fillOval(int x, int y, int width, int height)
	{
		use(null, color);
		wmf.record(WMF.ELLIPSE, box(new int[4], 0, x, y, width, height));
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		use(color, null);
		arc(WMF.ARC, x, y, width, height, startAngle, arcAngle);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		use(null, color);
		arc(WMF.PIE, x, y, width, height, startAngle, arcAngle);
	}

	/**
	 * GDI draws arcs anticlockwise from the start radial to the end radial. Java's angles are
	 * measured on the bounding box squeezed to a square, so the radial points are scaled by it.
	 */
	private void arc(int function, int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		if (arcAngle == 0)
			return;
		if (Math.abs(arcAngle) >= 360)
		{
			wmf.record(WMF.ELLIPSE, box(new int[4], 0, x, y, width, height));
			return;
		}
		double a1 = Math.toRadians(arcAngle > 0 ? startAngle : startAngle + arcAngle);
		double a2 = Math.toRadians(arcAngle > 0 ? startAngle + arcAngle : startAngle);
		double cx = x + tx + width / 2.0, cy = y + ty + height / 2.0;
		int[] w = new int[8];
		w[0] = (int) Math.round(cy - Math.sin(a2) * height / 2);
		w[1] = (int) Math.round(cx + Math.cos(a2) * width / 2);
		w[2] = (int) Math.round(cy - Math.sin(a1) * height / 2);
		w[3] = (int) Math.round(cx + Math.cos(a1) * width / 2);
		wmf.record(function, box(w, 4, x, y, width, height));
	}

	private int[] points(int xPoints[], int yPoints[], int nPoints)
	{
		int[] w = new int[1 + 2 * nPoints];
		w[0] = nPoints;
		for (int i = 0; i < nPoints; i++)
		{
			w[1 + 2 * i] = xPoints[i] + tx;
			w[2 + 2 * i] = yPoints[i] + ty;
		}
		return w;
	}

	public void drawPolyline(int xPoints[], int yPoints[], int nPoints)
	{
		if (nPoints < 2)
			return;
		use(color, null);
		wmf.record(WMF.POLYLINE, points(xPoints, yPoints, nPoints));
	}

	public void drawPolygon(int xPoints[], int yPoints[], int nPoints)
	{
		if (nPoints < 2)
			return;
		use(color, null);
		wmf.record(WMF.POLYGON, points(xPoints, yPoints, nPoints));
	}

	public void fillPolygon(int xPoints[], int yPoints[], int nPoints)
	{
		if (nPoints < 3)
			return;
		use(null, color);
		wmf.record(WMF.POLYGON, points(xPoints, yPoints, nPoints));
	}

	/** (x, y) is on the baseline at the start of the text, also when it is turned. */
	public void drawString(String str, int x, int y)
	{
		if (str.length() == 0)
			return;
		wmf.clip(clip);
		wmf.font(font, escapement);
		wmf.textColor(color);
		byte[] b;
		try
		{
			b = str.getBytes("Cp1252");
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			b = str.getBytes();
		}
		int[] w = new int[1 + (b.length + 1) / 2 + 2];
		w[0] = b.length;
		WMF.words(b, w, 1);
		w[w.length - 2] = y + ty;
		w[w.length - 1] = x + tx;
		wmf.record(WMF.TEXTOUT, w);
	}

	public void drawString(AttributedCharacterIterator iterator, int x, int y)
	{
		StringBuffer sb = new StringBuffer();
		for (char c = iterator.first(); c != AttributedCharacterIterator.DONE; c = iterator.next())
			sb.append(c);
		drawString(sb.toString(), x, y);
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver observer)
	{
		return drawImage(img, x, y, -1, -1, null, observer);
	}

	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer)
	{
		return drawImage(img, x, y, width, height, null, observer);
	}

	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer)
	{
		return drawImage(img, x, y, -1, -1, bgcolor, observer);
	}

	/** A width or height of -1 means the image's own. */
	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer)
	{
		return drawImage(img, x, y, width, height, 0, 0, -1, -1, bgcolor);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer)
	{
		return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, observer);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer)
	{
		if (dx2 < dx1 || dy2 < dy1 || sx2 < sx1 || sy2 < sy1)
			return true;	// mirrored copies are not drawn
		return drawImage(img, dx1, dy1, dx2 - dx1, dy2 - dy1, sx1, sy1, sx2 - sx1, sy2 - sy1, bgcolor);
	}

	/**
	 * Records the source part of the image as a 24-bit DIB stretched onto the destination box.
	 * Transparent pixels are laid over bgcolor, or white without one.
	 */
	private boolean drawImage(Image img, int x, int y, int width, int height, int sx, int sy, int sw, int sh, Color bgcolor)
	{
		if (img == null)
			return true;
		PixelGrabber pg = new PixelGrabber(img, 0, 0, -1, -1, true);
		try
		{
			if (!pg.grabPixels())
				return false;
		}
		catch (InterruptedException e)
		{
			return false;
		}
		int iw = pg.getWidth(), ih = pg.getHeight();
		int[] pix = (int[]) pg.getPixels();
		if (sw < 0) sw = iw;
		if (sh < 0) sh = ih;
		if (width < 0) width = sw;
		if (height < 0) height = sh;
		if (sw <= 0 || sh <= 0 || sx + sw > iw || sy + sh > ih)
			return true;
		int bg = bgcolor == null ? 0xFFFFFF : bgcolor.getRGB();
		int row = (sw * 3 + 3) & ~3;
		byte[] dib = new byte[40 + row * sh];
		int[] head = {40, sw, sh, 1 | 24 << 16, 0, row * sh, 0, 0, 0, 0};
		for (int i = 0; i < head.length; i++)
			for (int j = 0; j < 4; j++)
				dib[i * 4 + j] = (byte) (head[i] >> (8 * j));
		// rows go bottom up, pixels as blue, green, red
		for (int r = 0; r < sh; r++)
		{
			int p = 40 + (sh - 1 - r) * row;
			for (int c = 0; c < sw; c++)
			{
				int argb = pix[(sy + r) * iw + sx + c];
				int a = argb >>> 24;
				for (int k = 0; k < 3; k++)
				{
					int v = (argb >> (8 * k)) & 0xFF, b = (bg >> (8 * k)) & 0xFF;
					dib[p++] = (byte) ((v * a + b * (255 - a)) / 255);
				}
			}
		}
		int[] w = new int[11 + dib.length / 2];
		w[0] = 0x0020;			// SRCCOPY
		w[1] = 0x00CC;
		w[2] = 0;				// DIB_RGB_COLORS
		w[3] = sh;
		w[4] = sw;
		w[5] = 0;
		w[6] = 0;
		w[7] = height;
		w[8] = width;
		w[9] = y + ty;
		w[10] = x + tx;
		WMF.words(dib, w, 11);
		wmf.clip(clip);
		wmf.record(WMF.STRETCHDIB, w);
		return true;
	}

	/** The recording stays in the WMF, which writes it. */
	public void dispose()
	{
	}
}
