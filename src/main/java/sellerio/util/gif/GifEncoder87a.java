package sellerio.util.gif;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Writes an image as a GIF87a file: one global colour table and one LZW-compressed image.
 * <P>
 * The clip box constructors make a gw x gh image. Only the box (offX, offY) to (x2, y2) comes
 * from the chart's pixels; the rest is filled with the background colour rgb, which is also the
 * background colour of the file. A GIF holds at most 256 colours, so an image with more is reduced
 * to 256 by median cut.
 */
public class GifEncoder87a {
	/** Output width and height. */
	protected int width, height;
	/** RGB of every output pixel, row by row. */
	protected int[] rgbPixels;
	/** Background colour, or -1 for none. */
	protected int bgColor = -1;

	/** Colour table and palette index of every pixel, set by makePalette. */
	int[] palette;
	int colorCount;
	byte[] indexes;
	Hashtable colorIndex;

	/** The whole w x h pixel array is written. */
	public GifEncoder87a(int[] pix, int w, int h) {
		setPixels(pix, 0, 0, w, w, h, 0, 0, w, h, 0);
		bgColor = -1;
	}

	/**
	 * pix holds only the clip box (x2 - offX) x (y2 - offY), which is placed at (offX, offY) in a
	 * gw x gh image filled with rgb.
	 */
	public GifEncoder87a(int[] pix, int gw, int gh, int offX, int offY,
			int x2, int y2, int rgb) {
		setPixels(pix, offX, offY, x2 - offX, gw, gh, offX, offY, x2, y2, rgb);
	}

	/**
	 * The clip box (minX, minY) to (maxX, maxY) of the w x h image is kept, the rest filled with rgb.
	 * An empty box keeps the whole image.
	 */
	public GifEncoder87a(Image img, int w, int h, int minX, int minY,
			int maxX, int maxY, int rgb) throws AWTException, InterruptedException {
		int[] pix = new int[w * h];
		PixelGrabber grabber = new PixelGrabber(img, 0, 0, w, h, pix, 0, w);
		if (!grabber.grabPixels())
			throw new AWTException("Grabber returned false: " + grabber.status());
		if (maxX <= minX || maxY <= minY) {
			minX = minY = 0;
			maxX = w;
			maxY = h;
		}
		setPixels(pix, 0, 0, w, w, h, minX, minY, maxX, maxY, rgb);
	}

	/**
	 * Inside the box, output pixel (x, y) is pix[(y - py) * scan + x - px]; outside it is rgb.
	 */
	void setPixels(int[] pix, int px, int py, int scan, int w, int h,
			int minX, int minY, int maxX, int maxY, int rgb) {
		width = w;
		height = h;
		bgColor = rgb & 0xFFFFFF;
		rgbPixels = new int[w * h];
		int p = 0;
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				if (x >= minX && x < maxX && y >= minY && y < maxY)
					rgbPixels[p++] = pix[(y - py) * scan + x - px] & 0xFFFFFF;
				else
					rgbPixels[p++] = bgColor;
	}

	/** Writes the image as GIF87a. */
	public void Write(OutputStream os) throws IOException {
		writeGif(os, "GIF87a", -1);
	}

	/**
	 * Writes the file. When keep is a colour of the image (not -1), it keeps its own exact entry in
	 * the colour table and is marked transparent in a graphic control extension.
	 */
	void writeGif(OutputStream os, String version, int keep) throws IOException {
		makePalette(keep);
		int bits = 1;
		while ((1 << bits) < colorCount)
			bits++;
		os.write(version.getBytes("US-ASCII"));
		// Logical screen descriptor with a global colour table of 2^bits entries.
		writeShort(os, width);
		writeShort(os, height);
		os.write(0x80 | 0x70 | (bits - 1));
		os.write(colorIndex.containsKey(Integer.valueOf(bgColor)) ? indexOf(bgColor) : 0);
		os.write(0);
		for (int i = 0; i < (1 << bits); i++) {
			int c = i < colorCount ? palette[i] : 0;
			os.write(c >> 16 & 0xFF);
			os.write(c >> 8 & 0xFF);
			os.write(c & 0xFF);
		}
		if (keep != -1 && colorIndex.containsKey(Integer.valueOf(keep))) {
			// Graphic control extension: no disposal, no delay, transparent index.
			os.write(0x21);
			os.write(0xF9);
			os.write(4);
			os.write(1);
			writeShort(os, 0);
			os.write(indexOf(keep));
			os.write(0);
		}
		// Image descriptor for the whole screen, no local table, not interlaced.
		os.write(0x2C);
		writeShort(os, 0);
		writeShort(os, 0);
		writeShort(os, width);
		writeShort(os, height);
		os.write(0);
		compress(os, Math.max(bits, 2));
		os.write(0x3B);
		os.flush();
	}

	/**
	 * Builds the colour table. With more than 256 colours (255 beside a kept colour) they are
	 * reduced by median cut: the box of colours with the widest component range is split at the
	 * pixel-weighted median of that component until there are enough boxes, and each entry is the
	 * pixel-weighted mean of its box.
	 */
	void makePalette(int keep) {
		Hashtable counts = new Hashtable();
		for (int i = 0; i < rgbPixels.length; i++) {
			Integer c = Integer.valueOf(rgbPixels[i]);
			int[] n = (int[]) counts.get(c);
			if (n == null)
				counts.put(c, new int[] { 1 });
			else
				n[0]++;
		}
		boolean hasKeep = counts.containsKey(Integer.valueOf(keep));
		// Each colour as (rgb << 32 | pixel count), the kept colour left out.
		long[] items = new long[counts.size() - (hasKeep ? 1 : 0)];
		int n = 0;
		for (Enumeration e = counts.keys(); e.hasMoreElements();) {
			Integer c = (Integer) e.nextElement();
			if (c.intValue() != keep)
				items[n++] = (long) c.intValue() << 32 | ((int[]) counts.get(c))[0];
		}
		int limit = hasKeep ? 255 : 256;
		Vector boxes = new Vector();
		if (n <= limit) {
			for (int i = 0; i < n; i++)
				boxes.addElement(new int[] { i, i + 1, 0, 0 });
		} else {
			boxes.addElement(newBox(items, 0, n));
			while (boxes.size() < limit) {
				int[] box = null;
				for (int i = 0; i < boxes.size(); i++) {
					int[] bx = (int[]) boxes.elementAt(i);
					if (bx[2] > 0 && (box == null || bx[2] > box[2]))
						box = bx;
				}
				if (box == null)
					break;
				// Sort the box by its widest component, kept in the top byte while sorting.
				long total = 0;
				for (int i = box[0]; i < box[1]; i++) {
					items[i] |= ((items[i] >>> (32 + box[3]) & 0xFF) ^ 0x80) << 56;
					total += items[i] & 0xFFFFFFFFL;
				}
				Arrays.sort(items, box[0], box[1]);
				int split = box[0] + 1;
				long sum = items[box[0]] & 0xFFFFFFFFL;
				for (int i = box[0]; i < box[1]; i++)
					items[i] &= 0x00FFFFFFFFFFFFFFL;
				while (split < box[1] - 1 && sum * 2 < total)
					sum += items[split++] & 0xFFFFFFFFL;
				boxes.setElementAt(newBox(items, box[0], split), boxes.indexOf(box));
				boxes.addElement(newBox(items, split, box[1]));
			}
		}

		colorCount = boxes.size() + (hasKeep ? 1 : 0);
		palette = new int[colorCount];
		colorIndex = new Hashtable();
		for (int b = 0; b < boxes.size(); b++) {
			int[] box = (int[]) boxes.elementAt(b);
			long r = 0, g = 0, bl = 0, cnt = 0;
			for (int i = box[0]; i < box[1]; i++) {
				int c = (int) (items[i] >>> 32);
				long k = items[i] & 0xFFFFFFFFL;
				r += (c >> 16 & 0xFF) * k;
				g += (c >> 8 & 0xFF) * k;
				bl += (c & 0xFF) * k;
				cnt += k;
				colorIndex.put(Integer.valueOf(c), Integer.valueOf(b));
			}
			palette[b] = (int) ((r + cnt / 2) / cnt) << 16
					| (int) ((g + cnt / 2) / cnt) << 8
					| (int) ((bl + cnt / 2) / cnt);
		}
		if (hasKeep) {
			palette[colorCount - 1] = keep;
			colorIndex.put(Integer.valueOf(keep), Integer.valueOf(colorCount - 1));
		}

		indexes = new byte[rgbPixels.length];
		for (int i = 0; i < rgbPixels.length; i++)
			indexes[i] = (byte) indexOf(rgbPixels[i]);
	}

	/**
	 * A box of items[from..to): { from, to, widest component range, shift of that component }.
	 */
	static int[] newBox(long[] items, int from, int to) {
		int[] box = { from, to, 0, 0 };
		for (int s = 0; s <= 16; s += 8) {
			int min = 255, max = 0;
			for (int i = from; i < to; i++) {
				int v = (int) (items[i] >>> (32 + s)) & 0xFF;
				min = Math.min(min, v);
				max = Math.max(max, v);
			}
			if (max - min > box[2]) {
				box[2] = max - min;
				box[3] = s;
			}
		}
		return box;
	}

	int indexOf(int rgb) {
		return ((Integer) colorIndex.get(Integer.valueOf(rgb))).intValue();
	}

	static void writeShort(OutputStream os, int v) throws IOException {
		os.write(v & 0xFF);
		os.write(v >> 8 & 0xFF);
	}

	// LZW state: codes are packed low bit first into data sub-blocks of up to 255 bytes.
	private OutputStream out;
	private int bitBuf, bitCount, blockLen;
	private byte[] block = new byte[255];

	/**
	 * LZW-compresses the palette indexes with the given minimum code size. A new string is
	 * looked up by (prefix code << 8 | next index); when all 4096 codes are used a clear code
	 * starts a fresh table.
	 */
	void compress(OutputStream os, int initBits) throws IOException {
		out = os;
		bitBuf = bitCount = blockLen = 0;
		os.write(initBits);
		int clear = 1 << initBits;
		int size = initBits + 1, next = clear + 2;
		int[] table = new int[4096 << 8];
		int[] keys = new int[4096];
		putCode(clear, size);
		int prefix = indexes[0] & 0xFF;
		for (int i = 1; i < indexes.length; i++) {
			int c = indexes[i] & 0xFF;
			int key = prefix << 8 | c;
			if (table[key] != 0) {
				prefix = table[key];
				continue;
			}
			putCode(prefix, size);
			if (next < 4096) {
				table[key] = next;
				keys[next++] = key;
				if (next > (1 << size))
					size++;
			} else {
				putCode(clear, size);
				for (int k = clear + 2; k < 4096; k++)
					table[keys[k]] = 0;
				size = initBits + 1;
				next = clear + 2;
			}
			prefix = c;
		}
		putCode(prefix, size);
		putCode(clear + 1, size);
		if (bitCount > 0)
			putByte(bitBuf & 0xFF);
		if (blockLen > 0)
			flushBlock();
		os.write(0);
	}

	private void putCode(int code, int size) throws IOException {
		bitBuf |= code << bitCount;
		bitCount += size;
		while (bitCount >= 8) {
			putByte(bitBuf & 0xFF);
			bitBuf >>>= 8;
			bitCount -= 8;
		}
	}

	private void putByte(int b) throws IOException {
		block[blockLen++] = (byte) b;
		if (blockLen == 255)
			flushBlock();
	}

	private void flushBlock() throws IOException {
		out.write(blockLen);
		out.write(block, 0, blockLen);
		blockLen = 0;
	}
}
