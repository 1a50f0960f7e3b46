/*
 * Checks the GIF writers against the same four-month chart drawn straight into a BufferedImage on
 * a shared canvas. GIFEncoder.encode must reproduce every pixel in a GIF87a file. createGIFImage
 * with a transparent background must write a full-size GIF89a that is transparent outside the
 * chart's bounds and wherever the desktop colour was drawn. Direct export of each GIF type must
 * fail without writing a file.
 */
package sellerio.util.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import sellerio.chart.Chart;
import sellerio.chart.ExportChart;
import sellerio.chart.IOUtil2;
import sellerio.chart.ServerMessage;
import sellerio.chart.chart2d.ExportChart2D;

class GIFEncoderTest {
    static final int W = 240, H = 180;
    /**
     * One canvas serves both to create the chart and to draw and encode it.
     */
    final Component comp = new Canvas();

    Chart chart() throws Exception {
        ServerMessage.useChartServer = false;
        Chart c = Chart.createChart(comp, 0, true, null,
            IOUtil2.getColData("string double|Month Sales|Jan 10|Feb 25|Mar 18|Apr 30"));
        c.setDataColumn(-1, 0, -1, 1, -1, -1, -1, -1);
        return c;
    }

    BufferedImage drawn(Chart c) {
        BufferedImage img = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        c.draw(img.getGraphics(), comp, W, H);
        return img;
    }

    // Opaque chart: GifEncoder87a writes every pixel as drawn.
    @Test
    void opaqueGifHasTheDrawnPixels() throws Exception {
        Chart c = chart();
        BufferedImage ref = drawn(c);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GIFEncoder.encode(c, out, W, H, comp);
        assertEquals("GIF87a", out.toString("US-ASCII").substring(0, 6));
        BufferedImage gif = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++)
                assertEquals(ref.getRGB(x, y), gif.getRGB(x, y), x + "," + y);
    }

    // Transparent background, cropped to the drawn bounds: GifEncoder writes the full size, the
    // desktop colour and everything outside the box transparent, the rest as drawn.
    @Test
    void transparentGifClearsTheDesktopColour() throws Exception {
        Chart c = chart();
        c.isBackgroundTransparent = true;
        BufferedImage ref = drawn(c);
        // Reference pixels of this colour inside the drawn box are the ones the GIF must clear.
        int desk = c.desktopArea.areaColor.getRGB();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GIFEncoder.createGIFImage(new ExportChart2D(c), new DataOutputStream(bos), W, H, comp, false);
        assertEquals("GIF89a", bos.toString("US-ASCII").substring(0, 6));
        BufferedImage gif = ImageIO.read(new ByteArrayInputStream(bos.toByteArray()));
        assertEquals(W, gif.getWidth());
        int clear = 0;
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++) {
                // The box includes the minimum and excludes the maximum on each axis.
                boolean inBox = x >= c.getMinX() && x < c.getMaxX() && y >= c.getMinY() && y < c.getMaxY();
                int p = ref.getRGB(x, y);
                if (!inBox || p == desk) {
                    // An alpha byte of 0 in the decoded image marks a transparent pixel.
                    assertEquals(0, gif.getRGB(x, y) >>> 24, x + "," + y);
                    clear++;
                } else
                    assertEquals(p, gif.getRGB(x, y), x + "," + y);
            }
        // Needs both cleared and kept pixels, so an image that is wholly transparent or wholly
        // opaque fails.
        assertTrue(clear > 0 && clear < W * H);
    }

    // No licence: every GIF type ends in the LZW notice and writes no file.
    @Test
    void gifExportIsRefusedWithoutLicence() throws Exception {
        ExportChart e = new ExportChart2D(chart());
        File f = new File(System.getProperty("java.io.tmpdir"), "gifencodertest");
        for (int type : new int[] { ExportChart.GIF, ExportChart.GIF_C, ExportChart.GIF_N }) {
            Exception ex = assertThrows(Exception.class, () -> e.do_directExport(f.getPath(), type, W, H, comp));
            // The message must carry the licence notice for every one of the three types.
            assertTrue(ex.getMessage().contains("Unisys"));
        }
        // No file with .gif appended to the export name may exist after the three refused exports.
        assertFalse(new File(f.getPath() + ".gif").exists());
    }
}
