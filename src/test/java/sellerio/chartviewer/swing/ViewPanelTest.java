/*
 * Drives Viewer3DPanel and its ViewPanel the way a user would. Each test builds a chart from
 * bar-separated text data, shows it in a window, then sends mouse events through dispatchEvent
 * inside invokeAndWait, so the handlers finish on the event thread before the assertions run.
 * Points are located by scanning getPickData rather than by fixed pixels. Popups are reached
 * through MenuSelectionManager's selected path. The static ServerMessage settings read by reload
 * and link handling are saved and put back around the tests that change them.
 */
package sellerio.chartviewer.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Component;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sellerio.chart.Chart;
import sellerio.chart.IOUtil2;
import sellerio.chart.SaveChart;
import sellerio.chart.ServerMessage;
import sellerio.util.HyperLink;
import sellerio.util.PickData;

/** The viewer's mouse, menu and control panel jobs, with mouse events sent to a shown panel. */
class ViewPanelTest {
    /** Shows a Column chart of the sales data in a window and paints it once. */
    Viewer3DPanel show(boolean is2D) throws Exception {
        // Type 0 is Column, the same chartType a "3D Column" page yields in ViewerTest; the data
        // are the four SALES rows.
        Chart chart = Chart.createChart(new Panel(), 0, is2D, null, IOUtil2.getColData(ViewerTest.SALES));
        // Region (column 0) becomes the series, Quarter (column 1) the category and Sales (column
        // 2) the value, as the page parameter dataMap "0 1 -1 2" does; find calls such as West/Q1
        // rely on this mapping.
        chart.setDataColumn(0, 1, -1, 2, -1, -1, -1, -1);
        return show(chart);
    }

    /** Shows the chart in a window and paints it once. */
    static Viewer3DPanel show(Chart chart) throws Exception {
        Viewer3DPanel p = new Viewer3DPanel(chart);
        // The view is painted before it is returned, since getPickData answers from what was last
        // drawn.
        ViewPanelLayoutTest.show(p, p.viewPanel);
        return p;
    }

    @AfterEach
    void close() {
        // Closes any popup a test left open, so the next popup test reads a selected path whose
        // first element is its own menu; disposing every window keeps frames from surviving into
        // other tests.
        MenuSelectionManager.defaultManager().clearSelectedPath();
        for (Window w : Window.getWindows())
            w.dispose();
    }

    /** A press and a release at (5, 5), outside the data, on the event thread. */
    static void click(ViewPanel vp, int modifiers, int clicks, boolean triggerOnPress) throws Exception {
        // Both events share one timestamp and the fixed point (5, 5), which lies outside the
        // plotted data, so no data point is picked.
        long t = System.currentTimeMillis();
        SwingUtilities.invokeAndWait(() -> {
            // Only the press carries the caller's popup-trigger flag; the release always passes
            // false, so a popup can come only from the press.
            vp.dispatchEvent(new MouseEvent(vp, MouseEvent.MOUSE_PRESSED, t, modifiers, 5, 5, clicks, triggerOnPress));
            vp.dispatchEvent(new MouseEvent(vp, MouseEvent.MOUSE_RELEASED, t, modifiers, 5, 5, clicks, false));
        });
    }

    @Test
    void popupOpensWhenTheTriggerComesWithThePressAndItsMenuSwitchesTo3D() throws Exception {
        Viewer3DPanel p = show(true);
        // "2D/3D" alone, as on a Scatter, High Low or HLCO chart, which get no "Type" menu
        p.getChart().setTypeMenuEnabled(false);
        // A right-button press flagged as the popup trigger, as some platforms send it, is what
        // opens the CPopupMenu.
        click(p.viewPanel, InputEvent.BUTTON3_MASK, 1, true);
        // An open popup sits first on the menu selection path; an empty path means nothing opened.
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        assertTrue(path.length > 0 && path[0] instanceof CPopupMenu, "popup not shown");

        CPopupMenu menu = (CPopupMenu) path[0];
        // Item 1 of the 2D/3D submenu is the 3D choice, as the next assertion shows; doClick(0)
        // fires it with no press delay.
        SwingUtilities.invokeAndWait(() -> ((OurCheckboxMenuItem) menu.dimMenu.getItem(1)).doClick(0));
        assertFalse(p.getChart().is2DimChart());
        // After the switch, the control panel is a child of the viewer panel, as it is for a chart
        // created 3D.
        assertSame(p, p.getControlPanel().getParent());
    }

    @Test
    void doubleClickHidesAndShowsThe3DControlPanel() throws Exception {
        Viewer3DPanel p = show(false);
        ControlPanel cp = p.getControlPanel();
        // A left click with click count 2 toggles the control panel: the first removes it from the
        // panel and the second adds it back.
        click(p.viewPanel, InputEvent.BUTTON1_MASK, 2, false);
        assertNull(cp.getParent());
        click(p.viewPanel, InputEvent.BUTTON1_MASK, 2, false);
        assertSame(p, cp.getParent());
    }

    @Test
    void zoomMeterZoomsOutAgain() throws Exception {
        Viewer3DPanel p = show(false);
        int w = p.viewPanel.getWidth();
        // zooming and paint run together on the event thread, and the width is read only after the
        // repaint.
        SwingUtilities.invokeAndWait(() -> { p.zooming(40); p.viewPanel.paint(); });
        assertEquals(w + 80, p.viewPanel.getWidth());
        // Going from 40 down to 20 gives back the starting width, so the meter value sets the view
        // size rather than adding to the previous zoom.
        SwingUtilities.invokeAndWait(() -> { p.zooming(20); p.viewPanel.paint(); });
        assertEquals(w, p.viewPanel.getWidth());
    }

    @Test
    void speedControlFalseHidesTheSpeedMeter() throws Exception {
        // A SpeedControl value of "false" leaves the speed meter out of the control panel, so the
        // meter has no parent.
        Viewer v = ViewerTest.start("sourceData", ViewerTest.SALES, "dataMap", "0 1 -1 2",
                                    "chartType", "3D Column", "SpeedControl", "false");
        assertNull(v.v3DPanel.getControlPanel().speedMeter.getParent());
    }

    @Test
    void memoryDrillDownChartIsSummarisedAndDrillsBeforeAnyReload() throws Exception {
        // Region (second argument 0) is the category, with no series, so there is one bar per
        // region.
        Chart chart = Chart.createChart(new Panel(), 0, true, null, IOUtil2.getColData(ViewerTest.SALES));
        chart.setDataColumn(-1, 0, -1, 2, -1, -1, -1, -1);
        // With summaryChart set and the aggregators filled, the rows merge per region: East 10 +
        // 14 = 24 and West 8 + 11 = 19, the values checked below.
        chart.summaryChart = true;
        chart.fillAggregators(3, -1);
        chart.drillTemplateName = "sales";
        chart.addDrillDown(0, new int[] {1}, 1, true);
        // No window is shown, so the summary is already built by the constructor, before any paint
        // or reload.
        Viewer3DPanel p = new Viewer3DPanel(chart);
        assertEquals("24.0 19.0", p.getChart().colData[1].getData(0) + " " + p.getChart().colData[1].getData(1));

        // nextDrillDown takes the point from the chart's pickdata, so these two fields select East
        // without a click.
        p.getChart().pickdata.category = "East";
        p.getChart().pickdata.categoryName = "Region";
        p.viewPanel.nextDrillDown();
        // Only East's rows remain after the drill, with Q1 first and its 10.
        assertEquals("Q1 10.0", p.getChart().colData[0].getData(0) + " " + p.getChart().colData[1].getData(0));
    }

    @Test
    void failedReloadKeepsTheChart() throws Exception {
        Viewer3DPanel p = show(true);
        Chart chart = p.getChart();
        // sourceData 2 is the value a file-read chart gets (see ViewerTest), so the reload tries
        // to read the missing file.
        chart.sourceData = 2;
        chart.sourceFile = "no-such-file.txt";
        // The static settings are restored in finally, so a failing reload cannot leave local mode
        // or this viewer in place for other tests.
        boolean server = ServerMessage.useChartServer;
        Applet applet = ServerMessage.parentApplet;
        ServerMessage.useChartServer = false;
        // a viewer without a refresh thread, as when a zoom reloads
        ServerMessage.parentApplet = new Viewer();
        try {
            // The read fails; the assertion requires the panel to keep the very same Chart object.
            p.do_Reload();
        } finally {
            ServerMessage.useChartServer = server;
            ServerMessage.parentApplet = applet;
        }
        assertSame(chart, p.getChart());
    }

    /** A host's applet context that records the arguments of each showDocument. */
    static AppletContext recorder(List<Object> shown) {
        // A dynamic proxy implements AppletContext: showDocument appends its arguments (the URL,
        // then the target when given) to shown, and every other method returns null.
        return (AppletContext) Proxy.newProxyInstance(ViewPanelTest.class.getClassLoader(),
            new Class<?>[] {AppletContext.class}, (o, m, a) -> m.getName().equals("showDocument") ? shown.addAll(List.of(a)) : null);
    }

    /** A press, and a release if asked, at p on the event thread. */
    static void press(ViewPanel vp, int modifiers, Point p, boolean release) throws Exception {
        // Unlike click, the point is given, the click count is 1 and no popup trigger is set; with
        // release false, the hint tests can inspect the image while the button is still down.
        long t = System.currentTimeMillis();
        SwingUtilities.invokeAndWait(() -> {
            vp.dispatchEvent(new MouseEvent(vp, MouseEvent.MOUSE_PRESSED, t, modifiers, p.x, p.y, 1, false));
            if (release)
                vp.dispatchEvent(new MouseEvent(vp, MouseEvent.MOUSE_RELEASED, t, modifiers, p.x, p.y, 1, false));
        });
    }

    /** The first pixel, every 3, that the painted chart picks as the point (null = any). */
    static Point find(ViewPanel vp, String series, String category) throws Exception {
        // A one-element array lets the lambda hand the point back out of invokeAndWait.
        Point[] at = new Point[1];
        SwingUtilities.invokeAndWait(() -> {
            // Rows form the outer loop, so the result is the topmost hit, leftmost within its row;
            // the 3-pixel step keeps the scan short but can pass over a shape narrower than that.
            for (int y = 0; y < vp.height && at[0] == null; y += 3)
                for (int x = 0; x < vp.width && at[0] == null; x += 3) {
                    // getPickData gives null where nothing is drawn.
                    PickData pd = vp.getPickData(x, y);
                    if (pd != null && (series == null || series.equals(pd.series))
                            && (category == null || category.equals(pd.category)))
                        at[0] = new Point(x, y);
                }
        });
        // A failure here means the current chart drew no such series and category, for instance
        // after a drill or a link changed the data.
        assertNotNull(at[0], series + " " + category + " not drawn");
        return at[0];
    }

    @Test
    void leftPressShowsTheDataHintAndRightPressTheLinkHint() throws Exception {
        Viewer3DPanel p = show(true);
        ViewPanel vp = p.viewPanel;
        // A hyperlink on the East/Q2 point with its own hint text; a right press there must report
        // the link itself.
        HyperLink link = new HyperLink("East", "Q2", "", "east.html");
        link.setHintValue("East in Q2");
        p.getChart().updateHyperLink(link);
        // A link hint colour different from the data hint colour lets the two boxes be told apart
        // by a single pixel.
        vp.linkBgColor = Color.cyan;
        // the event's value as text when fired (a redraw later rewrites the chart's pick data)
        List<String> values = new ArrayList<>();
        // getValue is turned to text when the event fires; keeping the object would show pick data
        // from a later redraw.
        vp.addActionListener(e -> values.add(String.valueOf(vp.getValue())));

        Point at = find(vp, "West", "Q1");
        press(vp, InputEvent.BUTTON1_MASK, at, false);
        // the box, in the data hint colour, lists the point's series, category and value
        assertEquals(Color.yellow.getRGB(), ((BufferedImage) vp.offScreenImage2).getRGB(at.x, at.y + 1));
        // Each field appears as (name) value; the Sales 8 is West's Q1 row.
        assertEquals("(Region) West (Quarter) Q1 (Sales) 8 ", values.get(0));

        values.clear();
        at = find(vp, "East", "Q2");
        press(vp, InputEvent.BUTTON3_MASK, at, false);
        assertEquals(Color.cyan.getRGB(), ((BufferedImage) vp.offScreenImage2).getRGB(at.x, at.y + 1));
        // A right press on a linked point fires with the HyperLink as value, so its text equals
        // the link's toString.
        assertEquals(link.toString(), values.get(0));
    }

    @Test
    void linksOpenAChartInPlaceOrAPageAndBackReturns(@TempDir Path dir) throws Exception {
        boolean server = ServerMessage.useChartServer;
        Applet applet = ServerMessage.parentApplet;
        try {
            // Local mode: the linked .cht files are read here rather than through the chart
            // server.
            ServerMessage.useChartServer = false;
            // The bar chart (type 1) links its East/Q1 point to the column file, and the column
            // chart (type 0) links back, so each East/Q1 click switches between them.
            Chart bar = Chart.createChart(new Panel(), 1, true, null, IOUtil2.getColData(ViewerTest.SALES));
            bar.setDataColumn(0, 1, -1, 2, -1, -1, -1, -1);
            bar.updateHyperLink(new HyperLink("East", "Q1", "", dir + "/column.cht"));
            // saveToFile adds the .cht extension, as the link targets bar.cht and column.cht show.
            new SaveChart(bar).saveToFile(dir + "/bar");
            Chart column = Chart.createChart(new Panel(), 0, true, null, IOUtil2.getColData(ViewerTest.SALES));
            column.setDataColumn(0, 1, -1, 2, -1, -1, -1, -1);
            column.updateHyperLink(new HyperLink("East", "Q1", "", dir + "/bar.cht"));
            new SaveChart(column).saveToFile(dir + "/column");
            // the host applet: its page is in dir and its context records showDocument
            URL base = dir.toUri().toURL();
            List<Object> shown = new ArrayList<>();
            AppletContext context = recorder(shown);
            ServerMessage.parentApplet = new Applet();
            // The stub proxy answers getAppletContext with the recorder, and both getDocumentBase
            // and getCodeBase (the names ending in Base) with the directory.
            ServerMessage.parentApplet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {AppletStub.class}, (o, m, a) -> m.getName().equals("getAppletContext") ? context
                    : m.getName().endsWith("Base") ? base : null));

            Viewer3DPanel p = show(true);
            Chart first = p.getChart();
            // The shown chart gets its own links: East/Q1 loads bar.cht in place, and West/Q1 is a
            // page link with the _self target.
            first.updateHyperLink(new HyperLink("East", "Q1", "", dir + "/bar.cht"));
            first.updateHyperLink(new HyperLink("West", "Q1", "", "west.html", "_self"));

            press(p.viewPanel, InputEvent.BUTTON1_MASK, find(p.viewPanel, "West", "Q1"), true);
            // A page link goes to showDocument as the URL resolved against the base plus the
            // target, and the chart stays as it was.
            assertEquals(List.of(new URL(base, "west.html"), "_self"), shown);
            assertSame(first, p.getChart());

            press(p.viewPanel, InputEvent.BUTTON1_MASK, find(p.viewPanel, "East", "Q1"), true);
            // Following a .cht link replaces the chart with the loaded bar chart, type 1.
            assertEquals(1, p.getChart().chartType);
            // a right click on a point of the loaded chart goes back
            press(p.viewPanel, InputEvent.BUTTON3_MASK, find(p.viewPanel, null, null), true);
            assertSame(first, p.getChart());

            // bar, column, bar, column: Back leaves only the latest visit of bar
            for (int i = 0; i < 4; i++)
                press(p.viewPanel, InputEvent.BUTTON1_MASK, find(p.viewPanel, "East", "Q1"), true);
            // Four East/Q1 clicks from the first chart go bar, column, bar, column, which ends on
            // type 0.
            assertEquals(0, p.getChart().chartType);
            for (int i = 0; i < 2; i++)
                press(p.viewPanel, InputEvent.BUTTON3_MASK, find(p.viewPanel, null, null), true);
            assertEquals(0, p.getChart().chartType);
        } finally {
            ServerMessage.useChartServer = server;
            ServerMessage.parentApplet = applet;
        }
    }

    /** Opens the popup and clicks the item in the Drill-Down submenu's menu starting with menu. */
    static void drillMenu(Viewer3DPanel p, String menu, String item) throws Exception {
        // A popup-trigger press at (5, 5) opens the menu; the Drill-Down submenu's entries are
        // menus in turn, and their items name columns.
        click(p.viewPanel, InputEvent.BUTTON3_MASK, 1, true);
        CPopupMenu popup = (CPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        List<JMenuItem> hits = new ArrayList<>();
        for (Component m : popup.drillMenu.getMenuComponents())
            if (((JMenuItem) m).getText().startsWith(menu))
                for (Component c : ((JMenu) m).getMenuComponents())
                    if (((JMenuItem) c).getText().equals(item))
                        hits.add((JMenuItem) c);
        // Exactly one match is required, so a prefix that fits two submenus, or a repeated column
        // name, fails here instead of clicking the wrong item.
        assertEquals(1, hits.size(), menu + " " + item);
        SwingUtilities.invokeAndWait(() -> hits.get(0).doClick(0));
    }

    @Test
    void drillDownMenuDefinesLevelsAndChangingAnEarlierOneDropsTheLaterOnes() throws Exception {
        // a dynamic drill-down chart of sales by region over memory data with three more columns
        Chart chart = Chart.createChart(new Panel(), 0, true, null, IOUtil2.getColData(
            "string,string,string,string,double|Region,Quarter,Product,Channel,Sales"
            + "|East,Q1,Pens,Web,10|East,Q2,Inks,Shop,14|West,Q1,Pens,Shop,8|West,Q2,Inks,Web,11"));
        // Region (column 0) is the category and Sales (column 4) the value, with no series.
        chart.setDataColumn(-1, 0, -1, 4, -1, -1, -1, -1);
        chart.summaryChart = true;
        chart.fillAggregators(3, -1);
        // No levels are defined in code; with isDynamicDrillDown set, the Drill-Down menu defines
        // them while viewing, as drillMenu does below.
        chart.isDynamicDrillDown = true;
        chart.drillTemplateName = "sales";
        Viewer3DPanel p = show(chart);

        // define a level at each depth and click down to the next
        drillMenu(p, "Category", "Quarter");
        press(p.viewPanel, InputEvent.BUTTON1_MASK, find(p.viewPanel, null, "East"), true);
        drillMenu(p, "Category", "Product");
        press(p.viewPanel, InputEvent.BUTTON1_MASK, find(p.viewPanel, null, "Q1"), true);
        drillMenu(p, "Category", "Channel");
        // parentChart holds the level list of the top chart: three menu choices at three depths
        // give three levels.
        assertEquals(3, p.parentChart.drillDownVector.size());
        // The Q1 view of East lists products, so Pens must be drawn.
        find(p.viewPanel, null, "Pens");

        // up twice by right clicks on points, then the first level becomes Product
        press(p.viewPanel, InputEvent.BUTTON3_MASK, find(p.viewPanel, null, null), true);
        press(p.viewPanel, InputEvent.BUTTON3_MASK, find(p.viewPanel, null, null), true);
        drillMenu(p, "Category", "Product");
        // Choosing Product again at the top replaces the first level and discards the two levels
        // after it.
        assertEquals(1, p.parentChart.drillDownVector.size());
        // Drilling into West now shows products, and Inks is one of West's.
        press(p.viewPanel, InputEvent.BUTTON1_MASK, find(p.viewPanel, null, "West"), true);
        find(p.viewPanel, null, "Inks");
    }
}
