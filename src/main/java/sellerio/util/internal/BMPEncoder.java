/*
 * Encodes an AWT Image as a BMP file. The constructor grabs the pixels, stores their bytes in
 * bottom-up row order and builds a palette of up to 256 distinct colors. write then emits an 8-bit
 * RLE file with that palette, or an uncompressed 24-bit file when more colors were found. Both
 * formats are produced only from the arrays the constructor fills.
 */
package sellerio.util.internal;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BMPEncoder {
	int[] pixels;
	byte[] red;
	byte[] green;
	byte[] blue;
	byte[] redTable;
	byte[] greenTable;
	byte[] blueTable;
	byte[] index;
	int nColors;
	int length;
	int width;
	int height;
	boolean trueColor;

	public BMPEncoder(Image image) throws AWTException {

		// Grab the pixels from the image
		width = image.getWidth(null);
		height = image.getHeight(null);
		length = width * height;
		pixels = new int[length];

		PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height,
				pixels, 0, width);

		try {
			if (grabber.grabPixels() != true) {

				throw new AWTException("Grabber returned false: "
						+ grabber.status());
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new AWTException("Interrupted while grabbing pixels");
		}

		red = new byte[length];
		green = new byte[length];
		blue = new byte[length];

		// Get the colors in the pixels
		int p = 0;
		// Copies the bottom row first, the order BMP stores rows in, so both write paths can walk
		// the arrays forward.
		for (int row = height - 1; row >= 0; row--) {
			int rowp = row * width;
			for (int col = 0; col < width; col++) {
				int rgb = pixels[rowp + col];
				// The array named red takes the lowest byte of each default-model ARGB pixel,
				// which is blue. write emits red, green, blue in that order, which gives the
				// file's blue-green-red byte layout.
				red[p] = (byte) (rgb & 0xFF);
				green[p] = (byte) ((rgb >> 8) & 0xFF);
				blue[p] = (byte) ((rgb >> 16) & 0xFF);
				p++;
			}
		}

		// Figure out how many colors we have
		redTable = new byte[256];
		greenTable = new byte[256];
		blueTable = new byte[256];
		index = new byte[length];
		nColors = 0;

		// Searches the palette linearly for each pixel; index records the palette slot of each
		// pixel.
		for (int i1 = 0; i1 < length; i1++) {
			int i = 0;
			for (; i < nColors; i++) {
				if ((red[i1] == redTable[i]) && (green[i1] == greenTable[i])
						&& (blue[i1] == blueTable[i]))
					break;
			}

			if (i == nColors) { // not found, add to colormap
				// A 257th distinct color pushes nColors past 256 and stops the scan. index is left
				// incomplete, but trueColor then keeps write off the palette path.
				if (nColors >= 256) {
					// more than 256 colors: mark as true color
					nColors++;
					break;
				}

				redTable[nColors] = red[i1];
				greenTable[nColors] = green[i1];
				blueTable[nColors] = blue[i1];
				index[i1] = (byte) (nColors & 0xFF);
				nColors++;
			} else
				index[i1] = (byte) (i & 0xFF);
		}
		trueColor = (nColors > 256);
	}

	void WriteDWord(OutputStream out, int i) throws IOException {
		out.write((byte) (i & 0xFF));
		out.write((byte) ((i >> 8) & 0xFF));
		out.write((byte) ((i >> 16) & 0xFF));
		out.write((byte) ((i >> 24) & 0xFF));
	}

	void WriteWord(OutputStream out, int i) throws IOException {
		short s = (short) i;
		out.write((byte) (s & 0xFF));
		out.write((byte) ((s >> 8) & 0xFF));
	}

	public void write(OutputStream out) throws IOException {
		byte mRLEdata[] = null;

		if (!trueColor) {
			ByteArrayOutputStream baout = new ByteArrayOutputStream(1024);
			DataOutputStream outlen = new DataOutputStream(baout);
			int i = 0;
			byte idx;

			for (int y = 0; y < height; y++) {
				int x = y * width;
				int end = (y + 1) * width;

				// Splits each row into runs of equal index. The inner loop leaves i at the first
				// differing pixel, which starts the next run.
				for (x = x; x < end; x = i) {
					idx = index[x];

					for (i = x + 1; (i < end) && (index[i] == idx); i++)
						;

					int pLen;
					// A run count must fit in one byte, so long runs are split: 600 equal pixels
					// become counts 255, 255 and 90.
					for (pLen = (i - x); pLen >= 0xFF; pLen -= 0xFF) {
						outlen.writeByte(0xFF);
						outlen.writeByte(idx);
					}

					if (pLen > 0) {
						outlen.writeByte(pLen);
						outlen.writeByte(idx);
					}
				}

				// A zero-zero pair ends each line; after the last row, a zero-one pair ends the
				// bitmap.
				outlen.writeByte(0);
				outlen.writeByte(0);
			}
			outlen.writeByte(0);
			outlen.writeByte(1);

			mRLEdata = baout.toByteArray();
		}

		byte temp[] = new byte[2];
		temp[0] = 0x42;
		temp[1] = 0x4D;

		out.write(temp, 0, 2);
		// Padding that brings each row to a multiple of four bytes; only the 24-bit branches use
		// it.
		int bytesPerWidth = (trueColor) ? width * 3 % 4 : width % 4;

		if (bytesPerWidth != 0)
			bytesPerWidth = 4 - bytesPerWidth;

		if (trueColor) {
			// The file size is the 54 header bytes plus the padded rows. Width 5 and height 2 give
			// rows of 15 + 1 = 16 bytes, so 54 + 32 = 86.
			int bmpFileSize1 = 54 + (bmpFileSize1 = width * 3 + bytesPerWidth)
					* height;
			WriteDWord(out, bmpFileSize1);
		} else
			WriteDWord(out, 1078 + mRLEdata.length);

		WriteWord(out, 0); // reserved
		WriteWord(out, 0);

		// Pixel-data offset. 54 covers the 14-byte file header plus the 40-byte info header; 1078
		// adds the 1024-byte palette of 256 four-byte entries.
		if (trueColor)
			WriteDWord(out, 54);
		else
			WriteDWord(out, 1078);

		// Info header: its own size, the dimensions and one plane, followed by bit depth and
		// compression (0 for none, 1 for RLE-8).
		WriteDWord(out, 40);
		WriteDWord(out, width);
		WriteDWord(out, height);

		WriteWord(out, 1);

		if (trueColor) {
			WriteWord(out, 24);
			WriteDWord(out, 0);// compress

			int bmpFileSize = (3 * width + bytesPerWidth) * height;
			WriteDWord(out, bmpFileSize);

		} else {
			WriteWord(out, 8);
			WriteDWord(out, 1); // RLE-8 compression type
			WriteDWord(out, mRLEdata.length);
		}

		// Two zero resolution fields, then the colors-used and colors-important counts: 256 for
		// the palette file, 0 for 24-bit.
		WriteDWord(out, 0);
		WriteDWord(out, 0);

		if (trueColor) {
			WriteDWord(out, 0);
			WriteDWord(out, 0);
		} else {
			WriteDWord(out, 256);
			WriteDWord(out, 256);
		}

		if (!trueColor) {
			// Writes all 256 slots even when fewer colors exist, with unused slots left zero. Each
			// entry is three table bytes and a zero fourth byte.
			for (int c = 0; c < 256; c++) {
				out.write(redTable[c]);
				out.write(greenTable[c]);
				out.write(blueTable[c]);
				out.write(0);
			}
		}

		if (trueColor) {
			byte[] mRGBData = null;
			byte bgr[] = new byte[3];
			// mRGBData is never filled, so its zero bytes serve as row padding.
			if (bytesPerWidth != 0) {
				mRGBData = new byte[bytesPerWidth];
			}

			// Write out the scan lines
			int j = 0;
			for (int i = height - 1; i >= 0; i--) {
				for (int col = 0; col < width; col++) {
					bgr[0] = red[j];
					bgr[1] = green[j];
					bgr[2] = blue[j];
					out.write(bgr, 0, 3);
					j++;
				}
				if (bytesPerWidth != 0)
					out.write(mRGBData, 0, bytesPerWidth);
			}
		} else {
			out.write(mRLEdata, 0, mRLEdata.length);
		}

	}

}
