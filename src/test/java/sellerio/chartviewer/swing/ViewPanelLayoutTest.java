/*
 * Drives the viewer in real AWT windows: exporting the shown chart as a PNG through a chart server
 * on Ctrl+P, moving the legend and resizing the chart by mouse drags, and picking a table tab and
 * widening a column by dragging its border. show puts a component in a Frame and paints the view
 * once on the event thread. drag sends press, drag and release on that thread and waits, so each
 * gesture is complete before the checks run. Every window is disposed after each test.
 */
package sellerio.chartviewer.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sellerio.chart.CString;
import sellerio.chart.Chart;
import sellerio.chart.GraphicsTable;
import sellerio.chart.IOUtil2;
import sellerio.chart.ServerMessage;

/** The viewer's export of its view, moving and resizing by drag, and its data table. */
class ViewPanelLayoutTest {
    @AfterEach
    void close() {
        // Disposes every open window, including those the viewer opened, so no frame carries over
        // to the next test.
        for (Window w : Window.getWindows())
            w.dispose();
    }

    /** Shows c in a window, then paints vp once. */
    static void show(Component c, ViewPanel vp) throws Exception {
        Frame frame = new Frame();
        frame.add(c);
        frame.setSize(500, 560);
        frame.setVisible(true);
        // invokeAndWait returns only after layout and this paint have run on the event thread.
        SwingUtilities.invokeAndWait(() -> { frame.validate(); vp.paint(); });
    }

    /** A press at (x1, y1), a move to (x2, y2) and a release there, on the event thread. */
    static void drag(ViewPanel vp, int modifiers, int x1, int y1, int x2, int y2) throws Exception {
        long t = System.currentTimeMillis();
        SwingUtilities.invokeAndWait(() -> {
            // All three events share one timestamp and a click count of 1, and the move goes from
            // start to end in a single step.
            vp.dispatchEvent(new MouseEvent(vp, MouseEvent.MOUSE_PRESSED, t, modifiers, x1, y1, 1, false));
            vp.dispatchEvent(new MouseEvent(vp, MouseEvent.MOUSE_DRAGGED, t, modifiers, x2, y2, 1, false));
            vp.dispatchEvent(new MouseEvent(vp, MouseEvent.MOUSE_RELEASED, t, modifiers, x2, y2, 1, false));
        });
    }

    @Test
    void ctrlPExportsTheViewAsPngThroughTheChartServerAndShowsIt(@TempDir File dir) throws Exception {
        ServerSocket ss = new ServerSocket(0, 50, InetAddress.getByName("localhost"));
        // ChartServer is in the default package, which a named package cannot import, so it is
        // found by name and called through reflection.
        Method serve = Class.forName("ChartServer").getMethod("serve", ServerSocket.class);
        Thread server = new Thread(() -> {
            try {
                serve.invoke(null, ss);
            } catch (Exception e) {
                // closed below
            }
        });
        server.setDaemon(true);
        server.start();
        // the applet finds the server through server.cfg in its code base
        Files.writeString(new File(dir, "server.cfg").toPath(), "localhost\n" + ss.getLocalPort() + "\n");
        // The static address, port and parent applet are saved here and put back in finally, so
        // later tests see the values they had.
        InetAddress address = ServerMessage.address;
        int port = ServerMessage.portno;
        Applet applet = ServerMessage.parentApplet;
        List<Object> shown = new ArrayList<>();
        try {
            ServerMessage.useChartServer = true;
            // page.html is resolved against dir, so dir is the code base that holds server.cfg.
            Viewer v = ViewerTest.start(new URL(dir.toURI().toURL(), "page.html"), ViewPanelTest.recorder(shown),
                                        "sourceData", ViewerTest.SALES, "dataMap", "0 1 -1 2",
                                        "chartType", "2D Column", "Printing", "true");
            ViewPanel vp = v.v3DPanel.viewPanel;
            show(v, vp);
            SwingUtilities.invokeAndWait(() -> vp.dispatchEvent(new KeyEvent(vp, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_P, 'p')));

            // The PNG is named after the page and must match the view's size. shown must hold
            // exactly its URL and the target "chart" that recorder collected.
            File png = new File(dir, "page.png");
            BufferedImage img = ImageIO.read(png);
            assertEquals(vp.width + "x" + vp.height, img.getWidth() + "x" + img.getHeight());
            assertEquals(List.of(png.toURI().toURL(), "chart"), shown);
        } finally {
            ss.close();
            ServerMessage.useChartServer = true;
            ServerMessage.address = address;
            ServerMessage.portno = port;
            ServerMessage.parentApplet = applet;
        }
    }

    @Test
    void leftDragMovesTheLegendAndRightDragResizesTheChart() throws Exception {
        Chart chart = Chart.createChart(new Panel(), 0, true, null, IOUtil2.getColData(ViewerTest.SALES));
        chart.setDataColumn(0, 1, -1, 2, -1, -1, -1, -1);
        ViewPanel vp = ViewPanelTest.show(chart).viewPanel;
        Chart c = vp.chart;
        // a legend label, its box kept in y-up chart coordinates
        CString label = c.legend.legendstr[0];
        // Label bounds are y-up, so the centre's y is flipped against the panel height to give a
        // mouse y.
        int x = (label.minx + label.maxx) / 2, y = vp.height - (label.miny + label.maxy) / 2;
        float lx = c.getLegendXOffset(), ly = c.getLegendYOffset();
        // A move of (-50, +20) pixels. Offsets are fractions of the panel, and down on screen is
        // down in the chart, so the y offset drops by 20/height.
        drag(vp, InputEvent.BUTTON1_MASK, x, y, x - 50, y + 20);
        assertEquals(lx - 50f / vp.width, c.getLegendXOffset(), 1e-5);
        assertEquals(ly - 20f / vp.height, c.getLegendYOffset(), 1e-5);

        float w = c.getChartWidthProp(), h = c.getChartHeightProp();
        x = vp.width / 2;
        y = vp.height / 2;
        // A right drag from the centre. Moving -40 in x narrows the width proportion by 40/width,
        // and +30 in y raises the height proportion by 30/height.
        drag(vp, InputEvent.BUTTON3_MASK, x, y, x - 40, y + 30);
        assertEquals(w - 40f / vp.width, c.getChartWidthProp(), 1e-5);
        assertEquals(h + 30f / vp.height, c.getChartHeightProp(), 1e-5);
    }

    @Test
    void tableTabShowsItsSeriesAndAColumnBorderDragWidensTheColumn() throws Exception {
        // West's sales have five digits and East's have one, so a cell's width shows which tab is
        // drawn.
        String data = "string,string,string,double|Region,Quarter,Product,Sales"
            + "|East,Q1,Widgets,1|East,Q1,Gadgets,2|East,Q2,Widgets,3|East,Q2,Gadgets,4"
            + "|West,Q1,Widgets,12345|West,Q1,Gadgets,22345|West,Q2,Widgets,32345|West,Q2,Gadgets,42345";
        // Type 4 in 2D, with Region, Quarter, Product and Sales in the first four slots.
        Chart chart = Chart.createChart(new Panel(), 4, true, null, IOUtil2.getColData(data));
        chart.setDataColumn(0, 1, 2, 3, -1, -1, -1, -1);
        ViewPanel vp = ViewPanelTest.show(chart).viewPanel;
        // a table below the chart, with a tab per region, as a saved chart keeps it
        GraphicsTable gt = vp.chart.getTable();
        // Placed, shown and painted on the event thread, so its tab and column borders are laid
        // out before the clicks below.
        SwingUtilities.invokeAndWait(() -> {
            gt.setLocation(40, 300);
            gt.setVisible(vp.chart, true);
            vp.paint();
        });
        // a click on West's tab
        int x = gt.x + gt.tBorder[0] + 10, y = gt.y + 10;
        // A press and release at one point acts as a click, 10 pixels past tBorder[0], on the
        // second tab.
        drag(vp, InputEvent.BUTTON1_MASK, x, y, x, y);
        assertEquals(1, gt.select_tab);
        // the cells hold West's five-digit sales, not East's one-digit ones
        assertEquals(gt.g.getFontMetrics(gt.cellFont).stringWidth("12345.0"), gt.cellMatrix[1][1]);

        // the right border of the first product's column, in the first data row
        int w = gt.cBorder[1];
        // Starts at the first product column's right edge (cBorder[0] plus width cBorder[1]), 10
        // pixels below tab_height plus hpc.
        x = gt.x + gt.cBorder[0] + w;
        y = gt.y + gt.tab_height + gt.hpc + 10;
        // Dragging the border 30 pixels right must widen that column by exactly 30.
        drag(vp, InputEvent.BUTTON1_MASK, x, y, x + 30, y);
        assertEquals(w + 30, gt.cBorder[1]);
    }
}
