package sellerio.util.internal;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.BitSet;

/**
 * A Windows Metafile in memory. WMFGraphics records the drawing into it, and writePlaceableWMF
 * writes it out as a placeable WMF file. It also keeps what the playing device context will have
 * selected (pen, brush, font, text colour, clip), so that objects are created only on a change
 * and deleted once they are replaced.
 */
public class WMF
{
	static final int SAVEDC = 0x001E;
	static final int SETBKMODE = 0x0102;
	static final int SETTEXTALIGN = 0x012E;
	static final int SELECTOBJECT = 0x012D;
	static final int RESTOREDC = 0x0127;
	static final int DELETEOBJECT = 0x01F0;
	static final int SETTEXTCOLOR = 0x0209;
	static final int SETWINDOWORG = 0x020B;
	static final int SETWINDOWEXT = 0x020C;
	static final int LINETO = 0x0213;
	static final int MOVETO = 0x0214;
	static final int CREATEPENINDIRECT = 0x02FA;
	static final int CREATEFONTINDIRECT = 0x02FB;
	static final int CREATEBRUSHINDIRECT = 0x02FC;
	static final int POLYGON = 0x0324;
	static final int POLYLINE = 0x0325;
	static final int INTERSECTCLIPRECT = 0x0416;
	static final int ELLIPSE = 0x0418;
	static final int RECTANGLE = 0x041B;
	static final int TEXTOUT = 0x0521;
	static final int ROUNDRECT = 0x061C;
	static final int ARC = 0x0817;
	static final int PIE = 0x081A;
	static final int STRETCHDIB = 0x0F43;

	// kinds of selected object
	private static final int PEN = 0, BRUSH = 1, FONT = 2;

	private ByteArrayOutputStream records = new ByteArrayOutputStream(4096);
	private int maxRecord = 3;
	// Object table slots in use. A player puts each new object in the lowest free slot.
	private BitSet slots = new BitSet();
	private int maxObjects = 0;

	// What the device context has selected now, and what SAVEDC saved (saved is false when no
	// clip is set). An object the saved state holds is not deleted, since RESTOREDC selects it again.
	private String[] key = new String[3];
	private int[] index = {-1, -1, -1};
	private int textColor = -1;
	private Rectangle clip = null;
	private boolean saved = false;
	private String[] savedKey = new String[3];
	private int[] savedIndex = new int[3];
	private int savedTextColor;

	/**
	 * Writes the placeable header (bounding box x, y, x+w, y+h in units of dpi per inch), the
	 * metafile header, the window and clip set to the same box, the recorded drawing and the EOF
	 * record.
	 */
	public void writePlaceableWMF(OutputStream out, int x, int y, int w, int h, int dpi) throws IOException
	{
		ByteArrayOutputStream setup = new ByteArrayOutputStream(64);
		record(setup, SETWINDOWORG, new int[] {y, x});
		record(setup, SETWINDOWEXT, new int[] {h, w});
		record(setup, SETBKMODE, new int[] {1});			// TRANSPARENT
		record(setup, SETTEXTALIGN, new int[] {24});		// TA_BASELINE | TA_LEFT
		// Like an image of that size, nothing shows outside the box.
		record(setup, INTERSECTCLIPRECT, new int[] {y + h, x + w, y, x});

		ByteArrayOutputStream file = new ByteArrayOutputStream(records.size() + 128);
		int[] placeable = {0xCDD7, 0x9AC6, 0, x, y, x + w, y + h, dpi, 0, 0};
		int checksum = 0;
		for (int i = 0; i < placeable.length; i++)
		{
			putWord(file, placeable[i]);
			checksum ^= placeable[i] & 0xFFFF;
		}
		putWord(file, checksum);

		int size = 9 + (setup.size() + records.size()) / 2 + 3;
		putWord(file, 1);			// in memory
		putWord(file, 9);			// header words
		putWord(file, 0x0300);
		putDWord(file, size);
		putWord(file, maxObjects);
		putDWord(file, maxRecord);
		putWord(file, 0);
		setup.writeTo(file);
		records.writeTo(file);
		putDWord(file, 3);			// EOF record
		putWord(file, 0);
		file.writeTo(out);
		out.flush();
	}

	void record(int function, int[] words)
	{
		record(records, function, words);
	}

	private void record(ByteArrayOutputStream out, int function, int[] words)
	{
		int size = 3 + words.length;
		putDWord(out, size);
		putWord(out, function);
		for (int i = 0; i < words.length; i++)
			putWord(out, words[i]);
		maxRecord = Math.max(maxRecord, size);
	}

	private static void putWord(ByteArrayOutputStream out, int w)
	{
		out.write(w);
		out.write(w >> 8);
	}

	private static void putDWord(ByteArrayOutputStream out, int d)
	{
		putWord(out, d);
		putWord(out, d >>> 16);
	}

	/** Packs bytes two to a word, low byte first; an odd count gets a zero pad byte. */
	static int[] words(byte[] b, int[] w, int from)
	{
		for (int i = 0; i < b.length; i += 2)
			w[from + i / 2] = (b[i] & 0xFF) | (i + 1 < b.length ? (b[i + 1] & 0xFF) << 8 : 0);
		return w;
	}

	/** A COLORREF is 0x00BBGGRR. */
	private static int[] colorRef(Color c)
	{
		return new int[] {c.getRed() | c.getGreen() << 8, c.getBlue()};
	}

	/** Selects a solid one-pixel pen of c, or the null pen for null. */
	void pen(Color c)
	{
		if (c == null)
			select(PEN, "null", CREATEPENINDIRECT, new int[] {5, 0, 0, 0, 0});
		else
		{
			int[] cr = colorRef(c);
			select(PEN, "" + c.getRGB(), CREATEPENINDIRECT, new int[] {0, 1, 0, cr[0], cr[1]});
		}
	}

	/** Selects a solid brush of c, or the null brush for null. */
	void brush(Color c)
	{
		if (c == null)
			select(BRUSH, "null", CREATEBRUSHINDIRECT, new int[] {1, 0, 0, 0});
		else
		{
			int[] cr = colorRef(c);
			select(BRUSH, "" + c.getRGB(), CREATEBRUSHINDIRECT, new int[] {0, cr[0], cr[1], 0});
		}
	}

	/**
	 * Selects a font of f's face, style and pixel size, turned by escapement tenths of a degree
	 * anticlockwise.
	 */
	void font(Font f, int escapement)
	{
		String name = f.getName();
		String l = name.toLowerCase();
		// Java's logical names have no Windows font of that name.
		if (l.equals("serif") || l.equals("timesroman"))
			name = "Times New Roman";
		else if (l.equals("sansserif") || l.equals("dialog") || l.equals("dialoginput") || l.equals("helvetica"))
			name = "Arial";
		else if (l.equals("monospaced") || l.equals("courier"))
			name = "Courier New";
		byte[] face = new byte[32];
		byte[] b = name.getBytes();
		System.arraycopy(b, 0, face, 0, Math.min(b.length, 31));
		int[] w = new int[9 + 16];
		w[0] = -f.getSize();
		w[2] = escapement;
		w[3] = escapement;
		w[4] = f.isBold() ? 700 : 400;
		w[5] = f.isItalic() ? 1 : 0;
		words(face, w, 9);
		select(FONT, name + "/" + f.getStyle() + "/" + f.getSize() + "/" + escapement, CREATEFONTINDIRECT, w);
	}

	void textColor(Color c)
	{
		int rgb = c.getRGB() & 0xFFFFFF;
		if (rgb != textColor)
		{
			record(SETTEXTCOLOR, colorRef(c));
			textColor = rgb;
		}
	}

	/**
	 * Sets the clip to r in device units, or none for null. A metafile can only narrow the clip,
	 * so each clip is an INTERSECTCLIPRECT after a SAVEDC, and RESTOREDC removes it again.
	 */
	void clip(Rectangle r)
	{
		if (r == null ? clip == null : r.equals(clip))
			return;
		if (saved)
		{
			record(RESTOREDC, new int[] {-1});
			for (int k = 0; k < 3; k++)
			{
				if (index[k] >= 0 && index[k] != savedIndex[k])
					delete(index[k]);
				key[k] = savedKey[k];
				index[k] = savedIndex[k];
			}
			textColor = savedTextColor;
			saved = false;
		}
		if (r != null)
		{
			record(SAVEDC, new int[0]);
			System.arraycopy(key, 0, savedKey, 0, 3);
			System.arraycopy(index, 0, savedIndex, 0, 3);
			savedTextColor = textColor;
			saved = true;
			record(INTERSECTCLIPRECT, new int[] {r.y + r.height, r.x + r.width, r.y, r.x});
		}
		clip = r;
	}

	private void select(int kind, String k, int function, int[] words)
	{
		if (k.equals(key[kind]))
			return;
		int slot = slots.nextClearBit(0);
		slots.set(slot);
		maxObjects = Math.max(maxObjects, slot + 1);
		record(function, words);
		record(SELECTOBJECT, new int[] {slot});
		int old = index[kind];
		key[kind] = k;
		index[kind] = slot;
		if (old >= 0 && !(saved && savedIndex[kind] == old))
			delete(old);
	}

	private void delete(int slot)
	{
		record(DELETEOBJECT, new int[] {slot});
		slots.clear(slot);
	}
}
