package sellerio.chartviewer.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Panel;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import sellerio.chart.Chart;
import sellerio.chart.IOUtil2;
import sellerio.chart.Point3D;
import sellerio.chart.PreprocInfo;

/** Time-range zoom of a time chart, through the Zoom Options dialog and a Ctrl+left drag. */
class ZoomFrameTest {
    @AfterEach
    void close() {
        for (Window w : Window.getWindows())
            w.dispose();
    }

    /** Shows a Column time chart of 2024-01-01 to 06 by day; scales from 1 day to 1 month are allowed. */
    static ViewPanel show() throws Exception {
        String data = "date,double|Day,Amount";
        for (int d = 1; d <= 6; d++)
            data += "|'2024-01-0" + d + "'," + d;
        Chart chart = Chart.createChart(new Panel(), 0, true, null, IOUtil2.getColData(data));
        chart.setDataColumn(-1, 0, -1, 1, -1, -1, -1, -1);
        chart.setTimeChart(true);
        // what a saved time chart holds: sum by 1 day, 1 day to 1 month allowed
        PreprocInfo ts = chart.getPreprocInfo();
        ts.aggrOp[0] = 3;
        ts.intervalNum = 1;
        ts.unit = ts.lUnit = 3;
        ts.lInterval = ts.uInterval = 1;
        ts.uUnit = 5;
        return ViewPanelTest.show(chart).viewPanel;
    }

    /** The days the chart shows. */
    static String days(ViewPanel vp) {
        return Arrays.toString(vp.chart.colData[vp.chart.getCategoryIndex()].getFieldName());
    }

    static final String ALL = "[2024-01-01, 2024-01-02, 2024-01-03, 2024-01-04, 2024-01-05, 2024-01-06]";

    /** Alt+Z on the chart; returns the Zoom Options frame it shows. */
    static ZoomOptions altZ(ViewPanel vp) throws Exception {
        SwingUtilities.invokeAndWait(() -> vp.dispatchEvent(new KeyEvent(vp, KeyEvent.KEY_PRESSED,
            System.currentTimeMillis(), InputEvent.ALT_DOWN_MASK, KeyEvent.VK_Z, 'z')));
        return Arrays.stream(Window.getWindows()).filter(w -> w instanceof ZoomFrame && w.isVisible())
            .map(w -> ((ZoomFrame) w).zoomOpts).findFirst().orElseThrow();
    }

    /** Presses OK, as a click on it does; run it on the event thread. */
    static void ok(ZoomOptions o) {
        o.okButton.dispatchEvent(new ActionEvent(o.okButton, ActionEvent.ACTION_PERFORMED, "OK"));
    }

    @Test
    void dialogZoomsToTheRangeUndoRestoresItAndAnInvalidScaleIsRefused() throws Exception {
        ViewPanel vp = show();
        ZoomOptions o = altZ(vp);
        o.setDay(0, 2);
        o.setDay(1, 4);
        o.disableLowerBound.setState(false);
        o.disableUpperBound.setState(false);
        o.setScaleValue("1");
        o.setScaleUnit(3);
        SwingUtilities.invokeAndWait(() -> ok(o));
        assertEquals("[2024-01-02, 2024-01-03, 2024-01-04]", days(vp));
        assertFalse(o.isShowing());

        // Ctrl+right click
        ViewPanelTest.click(vp, InputEvent.CTRL_MASK | InputEvent.BUTTON3_MASK, 1, false);
        assertEquals(ALL, days(vp));

        // 2 months is over the 1 month allowed: the modal error shows and is closed here
        ZoomOptions o2 = altZ(vp);
        o2.setScaleValue("2");
        o2.setScaleUnit(5);
        SwingUtilities.invokeLater(() -> ok(o2));
        JDialog error = null;
        for (int i = 0; i < 100 && error == null; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isVisible())
                    error = (JDialog) w;
        assertNotNull(error, "no error shown");
        assertEquals("Error", error.getTitle());
        SwingUtilities.invokeAndWait(error::dispose);
        SwingUtilities.invokeAndWait(() -> {});
        assertEquals(ALL, days(vp));
        assertTrue(o2.isShowing());
    }

    @Test
    void ctrlDragOnAFreshChartZoomsToTheDraggedDays() throws Exception {
        ViewPanel vp = show();
        // from the second day's tick to the fourth's
        Point3D[] ticks = vp.chart.a_x.ticker.getPoints();
        int y = vp.height / 2;
        ViewPanelLayoutTest.drag(vp, InputEvent.CTRL_MASK | InputEvent.BUTTON1_MASK, ticks[1].x, y, ticks[3].x, y);
        assertEquals("[2024-01-02, 2024-01-03, 2024-01-04]", days(vp));
    }
}
