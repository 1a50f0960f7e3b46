/*
 * Saves a small two-column chart with SaveChart, runs ChtTplReader on the .cht file it wrote, and
 * checks the text dump for the version, chart type and title lines.
 */
package sellerio.util.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sellerio.chart.Chart;
import sellerio.chart.IOUtil2;
import sellerio.chart.SaveChart;
import sellerio.chart.ServerMessage;

/** The command-line dump of a chart that SaveChart wrote. */
class ChtTplReaderTest {
    /**
     * Restores the flag this test switches off, so later tests in the same JVM see it true again.
     */
    @AfterEach
    void serverOn() {
        ServerMessage.useChartServer = true;
    }

    @Test
    void dumpsTheFieldsOfASavedChart(@TempDir File dir) throws Exception {
        ServerMessage.useChartServer = false;
        Chart chart = Chart.createChart(null, 6, true, null,
            IOUtil2.getColData("string,double|Month,Sales|Jan,10|Feb,25"));
        chart.setDataColumn(-1, 0, -1, 1, -1, -1, -1, -1);
        chart.setTitle("Dumped");
        // Saving under the base name pie gives pie.cht, the file read below.
        new SaveChart(chart).saveToFile(new File(dir, "pie").getPath());

        File out = new File(dir, "pie.txt");
        ChtTplReader.read(new File(dir, "pie.cht").getPath(), out.getPath());
        String dump = new String(Files.readAllBytes(out.toPath()));
        assertTrue(dump.contains("version\t\t= 129"), dump);
        assertTrue(dump.contains("chartType\t= 6"));
        assertTrue(dump.contains("str\t\t= Dumped"));
    }
}
