package sellerio.chartviewer.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import sellerio.chart.Chart;
import sellerio.chart.IOUtil2;
import sellerio.chart.ServerMessage;

/** The viewer's mouse, menu and control panel jobs, with mouse events sent to a shown panel. */
class ViewPanelTest {
    Frame frame;

    /** Shows a Column chart of the sales data in a window and paints it once. */
    Viewer3DPanel show(boolean is2D) throws Exception {
        Chart chart = Chart.createChart(new Panel(), 0, is2D, null, IOUtil2.getColData(ViewerTest.SALES));
        chart.setDataColumn(0, 1, -1, 2, -1, -1, -1, -1);
        Viewer3DPanel p = new Viewer3DPanel(chart);
        frame = new Frame();
        frame.add(p);
        frame.setSize(500, 560);
        frame.setVisible(true);
        SwingUtilities.invokeAndWait(() -> { frame.validate(); p.viewPanel.paint(); });
        return p;
    }

    @AfterEach
    void close() {
        MenuSelectionManager.defaultManager().clearSelectedPath();
        if (frame != null)
            frame.dispose();
    }

    /** A press and a release at (5, 5), outside the data, on the event thread. */
    static void click(ViewPanel vp, int modifiers, int clicks, boolean triggerOnPress) throws Exception {
        long t = System.currentTimeMillis();
        SwingUtilities.invokeAndWait(() -> {
            vp.dispatchEvent(new MouseEvent(vp, MouseEvent.MOUSE_PRESSED, t, modifiers, 5, 5, clicks, triggerOnPress));
            vp.dispatchEvent(new MouseEvent(vp, MouseEvent.MOUSE_RELEASED, t, modifiers, 5, 5, clicks, false));
        });
    }

    @Test
    void popupOpensWhenTheTriggerComesWithThePressAndItsMenuSwitchesTo3D() throws Exception {
        Viewer3DPanel p = show(true);
        // "2D/3D" alone, as on a Scatter, High Low or HLCO chart, which get no "Type" menu
        p.getChart().setTypeMenuEnabled(false);
        click(p.viewPanel, InputEvent.BUTTON3_MASK, 1, true);
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        assertTrue(path.length > 0 && path[0] instanceof CPopupMenu, "popup not shown");

        CPopupMenu menu = (CPopupMenu) path[0];
        SwingUtilities.invokeAndWait(() -> ((OurCheckboxMenuItem) menu.dimMenu.getItem(1)).doClick(0));
        assertFalse(p.getChart().is2DimChart());
        assertSame(p, p.getControlPanel().getParent());
    }

    @Test
    void doubleClickHidesAndShowsThe3DControlPanel() throws Exception {
        Viewer3DPanel p = show(false);
        ControlPanel cp = p.getControlPanel();
        click(p.viewPanel, InputEvent.BUTTON1_MASK, 2, false);
        assertNull(cp.getParent());
        click(p.viewPanel, InputEvent.BUTTON1_MASK, 2, false);
        assertSame(p, cp.getParent());
    }

    @Test
    void zoomMeterZoomsOutAgain() throws Exception {
        Viewer3DPanel p = show(false);
        int w = p.viewPanel.getWidth();
        SwingUtilities.invokeAndWait(() -> { p.zooming(40); p.viewPanel.paint(); });
        assertEquals(w + 80, p.viewPanel.getWidth());
        SwingUtilities.invokeAndWait(() -> { p.zooming(20); p.viewPanel.paint(); });
        assertEquals(w, p.viewPanel.getWidth());
    }

    @Test
    void speedControlFalseHidesTheSpeedMeter() throws Exception {
        Viewer v = ViewerTest.start("sourceData", ViewerTest.SALES, "dataMap", "0 1 -1 2",
                                    "chartType", "3D Column", "SpeedControl", "false");
        assertNull(v.v3DPanel.getControlPanel().speedMeter.getParent());
    }

    @Test
    void memoryDrillDownChartIsSummarisedAndDrillsBeforeAnyReload() throws Exception {
        Chart chart = Chart.createChart(new Panel(), 0, true, null, IOUtil2.getColData(ViewerTest.SALES));
        chart.setDataColumn(-1, 0, -1, 2, -1, -1, -1, -1);
        chart.summaryChart = true;
        chart.fillAggregators(3, -1);
        chart.drillTemplateName = "sales";
        chart.addDrillDown(0, new int[] {1}, 1, true);
        Viewer3DPanel p = new Viewer3DPanel(chart);
        assertEquals("24.0 19.0", p.getChart().colData[1].getData(0) + " " + p.getChart().colData[1].getData(1));

        p.getChart().pickdata.category = "East";
        p.getChart().pickdata.categoryName = "Region";
        p.viewPanel.nextDrillDown();
        assertEquals("Q1 10.0", p.getChart().colData[0].getData(0) + " " + p.getChart().colData[1].getData(0));
    }

    @Test
    void failedReloadKeepsTheChart() throws Exception {
        Viewer3DPanel p = show(true);
        Chart chart = p.getChart();
        chart.sourceData = 2;
        chart.sourceFile = "no-such-file.txt";
        boolean server = ServerMessage.useChartServer;
        Applet applet = ServerMessage.parentApplet;
        ServerMessage.useChartServer = false;
        // a viewer without a refresh thread, as when a zoom reloads
        ServerMessage.parentApplet = new Viewer();
        try {
            p.do_Reload();
        } finally {
            ServerMessage.useChartServer = server;
            ServerMessage.parentApplet = applet;
        }
        assertSame(chart, p.getChart());
    }
}
