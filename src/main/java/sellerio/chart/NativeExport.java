/*
 * Writes an int pixel buffer to an image file through the native library qbimg. The library is
 * loaded on construction and again before each export while the static nativeCode flag, shared by
 * all instances, says it is not loaded. A link error or exception during export clears the flag so
 * that the next call reloads it, and each failure surfaces as an IOException.
 */
package sellerio.chart;

import java.io.IOException;

public class NativeExport implements INativeExport {
	static boolean nativeCode = false;
	
	public NativeExport() throws IOException {
		tryload();
	}
	
	static native int exportImage(int type, int[] buf, int width, int height, String filename, int quality);
	public synchronized void nativeExport(int type, int[] buf, int width, int height, String filename, int quality) throws IOException {
		tryload();
		try {
			// A native result of 0 is treated as a failed export.
			if (exportImage(type, buf, width, height, filename, quality) == 0)
				throw new IOException("Export failed!");
		} catch (Error ex) {
			nativeCode = false;
			throw new IOException("Failed to link library. Please make sure "+
				" that your JVM is JDK1.1 compatible.");		
		} catch (Exception ex) {
			nativeCode = false;
			throw new IOException("Export failed.");
		}		
	}

	void tryload() throws IOException {
		if (nativeCode == false) {
			try {
				synchronized (this) {
					System.loadLibrary("qbimg");nativeCode = true;
				}
			} catch (Error error) {
				throw new IOException("Failed to load image library 'qbimg'");
			} catch (Exception ee) {
				throw new IOException("Failed to load image library 'qbimg'");
			}
		}
	}
}
