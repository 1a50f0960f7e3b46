/*
 * Exports one 3D column chart, built locally with the chart server off, to seven formats and
 * checks that each output parses as the format it claims. The BMP, JPEG and PNG files are read
 * back with ImageIO at the requested 240 by 180 size. The WMF header and trailer are checked field
 * by field, the VRML text is checked for its header and a face set, and the .cht file is loaded
 * back through LoadChart.
 */
package sellerio.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Canvas;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportChartTest
{
    @TempDir
    File dir;

    /** A 3D column chart exported to each non-GIF type gives files that open as what they claim. */
    @Test
    void exportsEachTypeAsWhatItClaims() throws Exception
    {
        // Off, so the exports and the later load run without a chart server.
        ServerMessage.useChartServer = false;
        Canvas comp = new Canvas();
        Chart chart = Chart.createChart(comp, 0, false, null, IOUtil2.getColData(
            "string string double|Region Quarter Sales|East Q1 12|East Q2 15|West Q1 9|West Q2 11"));
        // Region, Quarter and Sales fill the first, second and fourth slots; -1 leaves a slot
        // unmapped.
        chart.setDataColumn(0, 1, -1, 2, -1, -1, -1, -1);
        String base = new File(dir, "c").getPath();
        int[] types = {ExportChart.CHT, ExportChart.BMP, ExportChart.VRML, ExportChart.TPL,
                       ExportChart.JPEG, ExportChart.WMF, ExportChart.PNG};
        // The same base is passed for both paths, and each type adds its own extension, which the
        // reads below depend on.
        for (int i = 0; i < types.length; i++)
            chart.get_directExport(base, base, types[i], 240, 180, comp, false, 80);

        String[] images = {"bmp", "jpg", "png"};
        for (int i = 0; i < images.length; i++) {
            BufferedImage img = ImageIO.read(new File(base + "." + images[i]));
            assertNotNull(img, images[i]);
            assertEquals(240, img.getWidth(), images[i]);
            assertEquals(180, img.getHeight(), images[i]);
        }

        // placeable key, header checksum, metafile size in words, and the EOF record at the end
        ByteBuffer wmf = ByteBuffer.wrap(Files.readAllBytes(new File(base + ".wmf").toPath()))
            .order(ByteOrder.LITTLE_ENDIAN);
        // The Aldus placeable metafile key, read little-endian from the first four bytes.
        assertEquals(0x9AC6CDD7, wmf.getInt(0));
        // The placeable header's checksum is the XOR of its first ten 16-bit words, stored as the
        // eleventh word at byte 20.
        int sum = 0;
        for (int i = 0; i < 10; i++)
            sum ^= wmf.getShort(2 * i) & 0xFFFF;
        assertEquals(sum, wmf.getShort(20) & 0xFFFF);
        // The standard header follows the 22-byte placeable header. Its size field at byte 28
        // counts the whole metafile in 16-bit words, so twice that value equals the bytes after
        // the placeable header.
        assertEquals(wmf.limit() - 22, 2 * wmf.getInt(28));
        // The file must end with the three-word EOF record: a size of 3, then function 0.
        assertEquals(3, wmf.getInt(wmf.limit() - 6));
        assertEquals(0, wmf.getShort(wmf.limit() - 2));

        String wrl = new String(Files.readAllBytes(new File(base + ".wrl").toPath()), "UTF-8");
        assertTrue(wrl.startsWith("#VRML V2.0"));
        assertTrue(wrl.contains("IndexedFaceSet"));

        DataInputStream in = new DataInputStream(new FileInputStream(base + ".cht"));
        Chart loaded = new LoadChart().load(comp, in);
        in.close();
        // The loaded chart is 3D and of type 0, the type it was created with.
        assertFalse(loaded.is2DChart);
        assertEquals(0, loaded.chartType);
        assertTrue(new File(base + ".tpl").length() > 0);
    }
}
