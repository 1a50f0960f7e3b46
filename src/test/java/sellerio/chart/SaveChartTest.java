/*
 * Saves a 2D bar chart as a .cht file and as a .tpl template with the chart server off, then loads
 * both back. The .cht keeps the chart type, the titles and the data. The .tpl carries the titles
 * onto a chart with different data, which keeps its own rows. A second test checks that a data
 * table's direction and position survive the .cht round trip. serverOn sets the shared static flag
 * again after each test.
 */
package sellerio.chart;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.awt.Panel;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A chart saved as .cht and .tpl, loaded back and applied to other data. */
class SaveChartTest {
    @TempDir
    File dir;

    @AfterEach
    void serverOn() {
        ServerMessage.useChartServer = true;
    }

    /**
     * Creates a chart of type 1 in 2D from a column table whose segments, separated by "|", give
     * the types, the names and then the rows. The label column fills the second slot and the value
     * column the fourth.
     */
    static Chart bar(String data) throws Exception {
        Chart chart = Chart.createChart(new Panel(), 1, true, null, IOUtil2.getColData(data));
        chart.setDataColumn(-1, 0, -1, 1, -1, -1, -1, -1);
        return chart;
    }

    @Test
    void savedChartLoadsBackAndTemplateTitlesOtherData() throws Exception {
        ServerMessage.useChartServer = false;
        Chart chart = bar("string,double|Month,Sales|Jan,10|Feb,25|Mar,7");
        chart.setTitle("Sales");
        chart.setAxisTitle("Months", 0);
        String base = new File(dir, "sales").getPath();
        new SaveChart(chart).saveToFile(base);
        // The plain call gives the .cht read below; the call with true gives the .tpl used by
        // loadTemplate.
        new SaveChart(chart).saveToFile(base, true);

        DataInputStream in = new DataInputStream(new FileInputStream(base + ".cht"));
        Chart loaded = new LoadChart().load(new Panel(), in);
        in.close();
        assertEquals(1, loaded.chartType);
        assertTrue(loaded.is2DChart);
        assertEquals("Sales", loaded.getTitle());
        assertEquals("Months", loaded.getAxisTitle(0));
        // Row 1 is Feb, and its value comes back as a double, hence "25.0".
        assertEquals("Feb 25.0", loaded.colData[0].getData(1) + " " + loaded.colData[1].getData(1));
        assertEquals(3, loaded.colData[0].getSize());

        Chart other = bar("string,double|Region,Amount|East,4|West,9");
        // loadTemplate returns a chart instead of changing other, so the result is reassigned. It
        // takes the titles but keeps East and West as its data.
        other = other.loadTemplate(base + ".tpl");
        assertEquals("Sales", other.getTitle());
        assertEquals("Months", other.getAxisTitle(0));
        assertEquals("West 9.0", other.colData[0].getData(1) + " " + other.colData[1].getData(1));
    }

    @Test
    void dataTableKeepsItsPlaceThroughSaveAndLoad() throws Exception {
        ServerMessage.useChartServer = false;
        Chart chart = bar("string,double|Month,Sales|Jan,10|Feb,25");
        // Direction 1 at (40, 300) inside a 500 by 400 window, with both fonts set; the check
        // after loading reads back these three numbers.
        chart.gt = new GraphicsTable(chart, chart.mData, 40, 300, 400, 300, 1, true, chart.newArea());
        chart.gt.headFont = chart.gt.cellFont = new Font("Dialog", Font.PLAIN, 12);
        chart.winWidth = 500;
        chart.winHeight = 400;
        chart.tableInPanel = true;
        String base = new File(dir, "table").getPath();
        new SaveChart(chart).saveToFile(base);

        DataInputStream in = new DataInputStream(new FileInputStream(base + ".cht"));
        Chart loaded = new LoadChart().load(new Panel(), in);
        in.close();
        assertEquals("1 40 300", loaded.gt.direction + " " + loaded.gt.x + " " + loaded.gt.y);
    }
}
