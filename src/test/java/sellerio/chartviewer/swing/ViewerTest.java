package sellerio.chartviewer.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Label;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

/** Starts the viewer applet as a page would, with its parameters, in a window. */
class ViewerTest {
    static final String SALES = "string,string,double|Region,Quarter,Sales"
        + "|East,Q1,10|East,Q2,14|West,Q1,8|West,Q2,11";

    /** Runs init() with name/value pairs as the page's params; the frame is disposed after check. */
    static Viewer start(String... nv) throws Exception {
        Hashtable params = new Hashtable();
        for (int i = 0; i < nv.length; i += 2)
            params.put(nv[i], nv[i + 1]);
        URL base = new File(System.getProperty("java.io.tmpdir")).toURI().toURL();
        Viewer v = new Viewer();
        v.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return (String) params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int w, int h) {}
        });
        Frame f = new Frame();
        f.add(v);
        f.setSize(500, 560);
        f.addNotify();
        v.init();
        f.validate();
        f.dispose();
        return v;
    }

    @Test
    void inlineDataShowsTheChartWithItsControlPanel() throws Exception {
        Viewer v = start("sourceData", SALES, "dataMap", "0 1 -1 2", "chartType", "3D Column",
                         "zTitle", "Region", "drawmode", "wireframe");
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
        assertNull(v.v3DPanel);
        assertEquals("Missing parameter dataMap !", ((Label) v.getComponent(0)).getText());

        v = start("sourceData", SALES, "dataMap", "0 1 -1 2", "chartType", "4D Column");
        assertNull(v.v3DPanel);
        assertTrue(((Label) v.getComponent(0)).getText().startsWith("Invalid chart Type !"));
    }
}
