package sellerio.chart;

import java.io.IOException;

/**
 * interface that define the nativeExport mechanism.
 */
public interface INativeExport
{
	/**
	 * Writes the width by height pixel buffer to fileName in the given format.
	 */
	public void nativeExport(int format, int buffer[], int width,
							 int height, String fileName, int quality) throws IOException;
}
