/*
 * Runs Viewer.init() in a Frame, with page parameters supplied by a hand-written AppletStub, then
 * inspects the panel, chart or error label it builds. Before each test, ServerMessage is set to
 * local mode, and all four of its static fields are put back afterwards, because init() changes
 * them. Data arrive inline as sourceData, from .cht and .tpl files saved in a temp directory, from
 * a text file, or from an in-memory H2 database. The frame is disposed before any check, so
 * assertions read component state, not the screen.
 */
package sellerio.chartviewer.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sellerio.chart.Chart;
import sellerio.chart.IOUtil2;
import sellerio.chart.SaveChart;
import sellerio.chart.ServerMessage;

/** Starts the viewer applet as a page would, with its parameters, in a window. */
class ViewerTest {
    /**
     * Bar-separated records: the column types, the column names, then four rows; East totals 24
     * and West 19 over the two quarters.
     */
    static final String SALES = "string,string,double|Region,Quarter,Sales"
        + "|East,Q1,10|East,Q2,14|West,Q1,8|West,Q2,11";

    @TempDir
    File dir;
    boolean server;
    Applet applet;
    InetAddress address;
    int portno;

    /** init() points ServerMessage at the viewer; local mode reads files and databases itself. */
    @BeforeEach
    void local() {
        // All four fields are saved because init() or a test may change any of them.
        server = ServerMessage.useChartServer;
        applet = ServerMessage.parentApplet;
        address = ServerMessage.address;
        portno = ServerMessage.portno;
        ServerMessage.useChartServer = false;
    }

    @AfterEach
    void restore() {
        ServerMessage.useChartServer = server;
        ServerMessage.parentApplet = applet;
        ServerMessage.address = address;
        ServerMessage.portno = portno;
    }

    /** Runs init() with name/value pairs as the page's params; the frame is disposed after check. */
    static Viewer start(String... nv) throws Exception {
        // The system temp directory serves as the page's location when a test needs no files.
        return start(new File(System.getProperty("java.io.tmpdir")), nv);
    }

    /** As start, with the page and the applet in directory page. */
    static Viewer start(File page, String... nv) throws Exception {
        return start(page.toURI().toURL(), null, nv);
    }

    /** As start, on the page at URL page (the applet beside it) in a host with this context. */
    static Viewer start(URL page, AppletContext context, String... nv) throws Exception {
        // Arguments are read as name, value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on the missing value; a name that is absent gives null
        // from getParameter.
        Hashtable params = new Hashtable();
        for (int i = 0; i < nv.length; i += 2)
            params.put(nv[i], nv[i + 1]);
        // Resolving "." against the page gives its directory, which becomes the code base, so
        // files named relative to the page, such as sales.cht, are found beside it.
        URL base = new URL(page, ".");
        Viewer v = new Viewer();
        v.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return page; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return (String) params.get(name); }
            public AppletContext getAppletContext() { return context; }
            public void appletResize(int w, int h) {}
        });
        Frame f = new Frame();
        f.add(v);
        f.setSize(500, 560);
        // addNotify makes the frame and the viewer displayable before init runs, without ever
        // showing the frame.
        f.addNotify();
        v.init();
        f.validate();
        // Disposing frees the native resources; the returned viewer keeps the components init
        // added.
        f.dispose();
        return v;
    }

    @Test
    void inlineDataShowsTheChartWithItsControlPanel() throws Exception {
        Viewer v = start("sourceData", SALES, "dataMap", "0 1 -1 2", "chartType", "3D Column",
                         "zTitle", "Region", "drawmode", "wireframe");
        // The chart panel is added straight to the applet, and the zTitle parameter becomes the
        // title of axis 2.
        assertSame(v, v.v3DPanel.getParent());
        assertFalse(v.v3DPanel.chart.is2DChart);
        assertEquals(0, v.v3DPanel.chart.chartType);
        assertNotNull(v.v3DPanel.getControlPanel());
        assertEquals("Region", v.v3DPanel.chart.getAxisTitle(2));
        assertEquals(0, v.v3DPanel.chart.get3DDrawType());
    }

    @Test
    void harmlessMistakesShowTheErrorLabel() throws Exception {
        Viewer v = start("sourceData", SALES, "chartType", "2D Column");
        // A missing or wrong parameter leaves v3DPanel null and puts a Label with the message as
        // the applet's first component.
        assertNull(v.v3DPanel);
        assertEquals("Missing parameter dataMap !", ((Label) v.getComponent(0)).getText());

        v = start("sourceData", SALES, "dataMap", "0 1 -1 2", "chartType", "4D Column");
        assertNull(v.v3DPanel);
        assertTrue(((Label) v.getComponent(0)).getText().startsWith("Invalid chart Type !"));
    }

    @Test
    void hlcoPointsTakeTheirSeriesLegendColour() throws Exception {
        // All six columns are mapped, in order, by dataMap "0 1 2 3 4 5".
        Chart c = start("sourceData", "string,string,double,double,double,double|Stock,Week,High,Low,Close,Open"
                        + "|A,W1,34,30,33,31|A,W2,36,32,35,33|B,W1,24,20,23,21|B,W2,26,22,25,23",
                        "dataMap", "0 1 2 3 4 5", "chartType", "2D HLCO").v3DPanel.chart;
        BufferedImage img = new BufferedImage(500, 400, BufferedImage.TYPE_INT_RGB);
        // The chart is drawn into a 500 by 400 image off the screen, so its pixels can be counted.
        c.draw(img.getGraphics(), new Panel(), 500, 400);
        // more of each series' colour than its legend box holds
        for (int s = 0; s < 2; s++) {
            // Pixels of exactly the series' area colour are counted; more than 200 means the
            // plotted points use the colour, not only the small legend box.
            int rgb = c.mData.multiData[s].area.areaColor.getRGB(), n = 0;
            for (int x = 0; x < 500; x++)
                for (int y = 0; y < 400; y++)
                    if (img.getRGB(x, y) == rgb)
                        n++;
            assertTrue(n > 200, "series " + s + ": " + n);
        }
    }

    /** Column i of the chart's rows, as strings. */
    static String col(Chart c, int i) {
        // getData returns the cell's object, so numbers print as doubles such as 10.0, and text
        // prints as itself.
        String[] v = new String[c.nRow];
        for (int r = 0; r < c.nRow; r++)
            v[r] = String.valueOf(c.colData[i].getData(r));
        return String.join(" ", v);
    }

    @Test
    void savedChartAndTemplateAreShown() throws Exception {
        Chart saved = Chart.createChart(new Panel(), 1, true, null, IOUtil2.getColData(SALES));
        saved.setDataColumn(0, 1, -1, 2, -1, -1, -1, -1);
        saved.setTitle("Quarterly sales");
        // Without the flag, saveToFile writes sales.cht with the rows embedded; with true it
        // writes look.tpl, which the page combines with its own data.
        new SaveChart(saved).saveToFile(new File(dir, "sales").getPath());
        new SaveChart(saved).saveToFile(new File(dir, "look").getPath(), true);

        // a .cht beside the page: its type and its embedded rows
        Chart c = start(dir, "filename", "sales.cht").v3DPanel.chart;
        assertEquals(1, c.chartType);
        assertTrue(c.is2DChart);
        assertEquals("East East West West", col(c, 0));
        assertEquals("10.0 14.0 8.0 11.0", col(c, 2));

        // a .tpl over data of the page: the template's title on those rows
        c = start(dir, "sourceData", "string,double|Region,Sales|North,5|South,7",
                  "dataMap", "-1 0 -1 1", "chartType", "2D Bar", "filename", "look.tpl").v3DPanel.chart;
        assertEquals("Quarterly sales", c.getTitle());
        assertEquals("North South", col(c, 0));
    }

    @Test
    void dataFileAndDatabaseSourcesAreReadAndKept() throws Exception {
        // Text data files are whitespace-separated, with a types line and a names line before the
        // rows.
        Files.writeString(new File(dir, "sales.txt").toPath(),
                          "string string double\nRegion Product Sales\nEast Widgets 120\nWest Gadgets 140\n");
        Chart c = start(dir, "sourceFile", "sales.txt", "dataMap", "0 1 -1 2",
                        "chartType", "2D Column").v3DPanel.chart;
        assertEquals("East West", col(c, 0));
        assertEquals("120.0 140.0", col(c, 2));
        // sourceData records where the rows came from: 2 for a file and, further down, 1 for a
        // database.
        assertEquals(2, c.sourceData);

        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive as connections open and close, so
        // the viewer's own connection sees the table created here.
        try (Connection db = DriverManager.getConnection("jdbc:h2:mem:viewer;DB_CLOSE_DELAY=-1", "sa", "")) {
            db.createStatement().execute("CREATE TABLE sales(region VARCHAR(9), sales DOUBLE);"
                                         + "INSERT INTO sales VALUES ('North', 60), ('South', 50)");
            // sourceDB is one comma-separated string: URL, driver class, user, an empty password,
            // then the query.
            c = start(dir, "sourceDB", "jdbc:h2:mem:viewer;DB_CLOSE_DELAY=-1,org.h2.Driver,sa,,"
                      + "SELECT region, sales FROM sales ORDER BY region",
                      "dataMap", "-1 0 -1 1", "chartType", "2D Column").v3DPanel.chart;
            // The table is dropped while the connection is open, since DB_CLOSE_DELAY=-1 would
            // otherwise keep it for later tests in the same JVM.
            db.createStatement().execute("DROP TABLE sales");
        }
        assertEquals("North South", col(c, 0));
        assertEquals("60.0 50.0", col(c, 1));
        assertEquals(1, c.sourceData);
    }

    @Test
    void reloadReadsTheChangedFile() throws Exception {
        File f = new File(dir, "sales.txt");
        Files.writeString(f.toPath(), "string double\nRegion Sales\nEast 120\n");
        Viewer v = start(dir, "sourceFile", "sales.txt", "dataMap", "-1 0 -1 1", "chartType", "2D Column");
        Files.writeString(f.toPath(), "string double\nRegion Sales\nEast 130\nWest 95\n");
        // do_Reload reads the file again, and the new row count and values replace the old ones.
        v.v3DPanel.do_Reload();
        assertEquals("East West", col(v.v3DPanel.chart, 0));
        assertEquals("130.0 95.0", col(v.v3DPanel.chart, 1));
    }

    /** The viewer's RulerPanel strips. */
    static long rulers(Viewer v) {
        // Rulers are counted among fullPanel's children, so a ruler the chart type refuses shows
        // up as a lower count.
        return Arrays.stream(v.v3DPanel.fullPanel.getComponents())
            .filter(c -> c instanceof RulerPanel).count();
    }

    @Test
    void pageOptionsSetRulersControlPanelAndHintColours() throws Exception {
        // Colours are six hex digits, RRGGBB: 00FF00 is green, 0000FF blue, FF00FF magenta and
        // FFFFFF white.
        Viewer v = start("sourceData", SALES, "dataMap", "0 1 -1 2", "chartType", "2D Column",
                         "xAxisRuler", "true", "yAxisRuler", "true",
                         "DataHintBgColor", "00FF00", "DataHintFontColor", "0000FF",
                         "LinkHintBgColor", "FF00FF", "LinkHintFontColor", "FFFFFF");
        assertEquals(2, rulers(v));
        ViewPanel vp = v.v3DPanel.viewPanel;
        assertEquals(Color.green, vp.dataBgColor);
        assertEquals(Color.blue, vp.dataFontColor);
        assertEquals(Color.magenta, vp.linkBgColor);
        assertEquals(Color.white, vp.linkFontColor);

        v = start("sourceData", SALES, "dataMap", "0 1 -1 2", "chartType", "2D Pie",
                  "xAxisRuler", "true", "yAxisRuler", "true");
        // A Pie chart gets no rulers even when both are asked for.
        assertEquals(0, rulers(v));

        v = start("sourceData", SALES, "dataMap", "0 1 -1 2", "chartType", "3D Column", "navpanel", "false");
        // With navpanel false, the control panel still exists but is left out of the viewer.
        assertNull(v.v3DPanel.getControlPanel().getParent());
    }
}
