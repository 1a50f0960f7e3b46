/*
 * Decodes an uncompressed 24-bit BMP stream into an AWT Image. read checks the signature and the
 * fixed header fields, reading them with the little-endian helpers ReadDWord and ReadWord, and
 * rejects any other layout with an IOException. It then reads the bottom-up pixel rows into an
 * ARGB array that backs a MemoryImageSource.
 */
package sellerio.util.internal;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BMPDecoder {
	/**
	 * Builds the value least significant byte first. Masking each shifted byte stops sign
	 * extension from spilling into the higher bits. End of stream returns -1, which becomes 0xFF
	 * bytes rather than an error.
	 */
	int ReadDWord(InputStream bmpstr) throws IOException {
		int b0 = 0, b1 = 0, b2 = 0, b3 = 0;

		b0 = ((byte) bmpstr.read()) & 0xff;
		b1 = ((byte) bmpstr.read() << 8) & 0xff00;
		b2 = ((byte) bmpstr.read() << 16) & 0xff0000;
		b3 = ((byte) bmpstr.read() << 24) & ~0xffffff;

		return (b0 | b1 | b2 | b3);
	}

	short ReadWord(InputStream bmpstr) throws IOException {
		int b0 = 0, b1 = 0;

		b0 = ((byte) bmpstr.read()) & 0xff;
		b1 = ((byte) bmpstr.read() << 8) & 0xff00;

		return ((short) (b0 | b1));
	}

	public Image read(InputStream in) throws IOException {
		byte id[] = new byte[20];
		int n = in.read(id, 0, 2);

		if (id[0] != 0x42 || id[1] != 0x4D)
			throw new IOException("Not a bitmap format");

		DataInputStream din = new DataInputStream(in);
		// Skips the file size, the reserved words and the pixel-data offset, so pixels are read
		// straight after the 40-byte info header.
		din.readFully(id, 0, 12);
		int headerSize = ReadDWord(in);

		if (headerSize != 40)
			throw new IOException("Bitmap format not support");

		int ImageWidth = ReadDWord(in);
		int ImageHeight = ReadDWord(in);

		if (ImageWidth <= 0 || ImageHeight <= 0)
			throw new IOException("Invalid Bitmap size : width = " + ImageWidth
					+ " height = " + ImageHeight);

		short numColorPlanes = ReadWord(in);

		if (numColorPlanes != 1)
			throw new IOException("Bogus bitmap file");

		int bitPerPixel = ReadWord(in);

		if (bitPerPixel != 24)
			throw new IOException("Unsupported file format");

		int compression = ReadDWord(in);

		if (compression != 0)
			throw new IOException("Unsupported file format");

		// Skips the 20 bytes of image size, resolution and color-count fields that lie between
		// compression and the pixel data.
		din.readFully(id, 0, 20);

		// Each row is padded to a multiple of four bytes. Width 5 gives 15 bytes, 15 % 4 = 3, so k
		// = 1 padding byte.
		int k = (int) ((long) ImageWidth * 3 % 4);
		if (k != 0)
			k = 4 - k;

		// Uses long so that width times height cannot wrap before the size check.
		long pixelCount = (long) ImageHeight * ImageWidth;

		if (pixelCount > Integer.MAX_VALUE - 8)
			throw new IOException("Invalid Bitmap size : width = " + ImageWidth
					+ " height = " + ImageHeight);

		int index = (int) pixelCount;
		int r, g, b;
		int rgb[] = new int[index];

		// The file stores rows bottom to top, so the first row read fills the last row of the
		// array.
		for (int ii = ImageHeight - 1; ii >= 0; ii--) {
			index = ii * ImageWidth;

			for (int j = 0; j < ImageWidth; j++) {
				// The bytes arrive as blue, green, red and are packed as 0xFFRRGGBB with full
				// alpha.
				b = ((byte) din.readUnsignedByte()) & 0xFF;
				g = ((byte) din.readUnsignedByte() << 8) & 0xFF00;
				r = ((byte) din.readUnsignedByte() << 16) & 0xFF0000;

				rgb[index + j] = 0xFF000000 | b | g | r;
			}

			din.readFully(id, 0, k);

		}
		return Toolkit.getDefaultToolkit().createImage(
				new MemoryImageSource(ImageWidth, ImageHeight, rgb, 0,
						ImageWidth));
	}

}
