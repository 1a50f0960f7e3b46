/*
 * Draws a Chart into an off-screen image, copies it through a scroll pane's clipped graphics, and
 * turns mouse and key input into chart edits: moving the chart, legends, titles, axes and data
 * table; resizing the chart frame; showing data and link hints; following and returning from
 * hyperlinks; drilling down and up; and zooming time charts by rubber band or dialog, with undo.
 * mousePressed sorts each press into state flags and a drag target, mouseDragged draws feedback
 * over a saved background, and mouseReleased commits the operation. offScreenImage is rebuilt by
 * update, while offScreenImage2 is a background snapshot from initBackImage onto which frames and
 * hints are drawn. Zoom, link and drill histories live on the owning Viewer3DPanel, and an
 * optional thread rotates a 3D view by moving its look-from point.
 */
package sellerio.chartviewer.swing;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.File;
import java.net.URL;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.Vector;

import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.CString;
import sellerio.chart.Chart;
import sellerio.chart.DataLine;
import sellerio.chart.DrillHistory;
import sellerio.chart.FaceData;
import sellerio.chart.GraphicsTable;
import sellerio.chart.HintInterface;
import sellerio.chart.IOUtil2;
import sellerio.chart.Legend;
import sellerio.chart.LoadChart;
import sellerio.chart.MultiDimData;
import sellerio.chart.PreprocInfo;
import sellerio.chart.ReadDataFile;
import sellerio.chart.ReloadChart;
import sellerio.chart.ServerMessage;
import sellerio.chart.Ticker;
import sellerio.chart.ValueTable;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.paramquery.QueryFileInfo;
import sellerio.util.HyperLink;
import sellerio.util.IChartTypeConstants;
import sellerio.util.PickData;

public class ViewPanel extends PanelAction implements Runnable, HintInterface, KeyListener {

    /**
     * Chart currently shown; reloads, templates, drills and links replace it, so other code must
     * re-read this field rather than keep a reference.
     */
    public Chart chart;
    /**
     * offScreenImage is recreated by update at the panel size and drawn through backbuffer;
     * offScreenImage2 is the background snapshot made by initBackImage and drawn through
     * backbuffer2, which receives drag outlines and hint boxes.
     */
    public Image offScreenImage;
    public Image offScreenImage2;
    Graphics backbuffer, backbuffer2;
    /**
     * Fallback preferred and minimum size; setSize raises these to at least the scroll pane's view
     * size.
     */
    public int prefWidth = 400, prefHeight = 300;
    /**
     * Drawing-area size captured in update; drag code divides pixel moves by it to get chart
     * proportions, so it must be set by a paint before any drag.
     */
    public int width, height;
    /**
     * Chart kept when a link is followed from a chart with no filename; goBackHyperLink reopens it
     * when it pops the NONAME entry.
     */
    public Chart firstChart;
    /**
     * Sentinel pushed onto the link history in place of a filename when the current chart was not
     * loaded from a file.
     */
    static final String NONAME = "EspressChartV1.3.abc.xyz.noname";
    /**
     * Loop guard for run; stop sets it and start clears it.
     */
    boolean please_stop;
    /**
     * Forces update to recreate offScreenImage even when the size is unchanged; setrepaint sets it
     * and update clears it after each redraw.
     */
    boolean repaintflag = true;
    Thread animator = null;
    /**
     * While true, run keeps rotating the view, and paint(Graphics) returns early once backbuffer
     * exists so only the animation thread draws.
     */
    boolean animation = false;
    /**
     * Worker thread also registered as a mouse motion listener; removeViewPanelListener stops it
     * and unregisters it.
     */
    MouseThread mouseThread = null;
    /**
     * Set by mousePressed when a drag or resize found a target; mouseReleased uses it to commit
     * that operation and then clears it.
     */
    boolean dragResizeInit = false;
    /**
     * Element being dragged or resized: the chart, either legend, the data table, the main title,
     * an Axis or a Ticker; drawFrame picks what to redraw from it.
     */
    Object dragtarget = null;
    /**
     * lastx/lasty anchor drag deltas; firstX/firstY hold the press point and rubber band start;
     * previousX/previousY the current band end; lastX/lastY the release point for zoom bounds;
     * drillX/drillY the press point a release must hit exactly to drill or open the popup.
     */
    int lastx, lasty, firstX, firstY, previousX, previousY, lastX, lastY, drillX, drillY;
    /**
     * Target values read at press time: offsets for the chart and legends, width and height
     * proportions for a resize; drag code adds the pixel delta from lastx/lasty to them.
     */
    float old_XProp, old_YProp;
    boolean isResizeOp, isDragOp, isNextDrillOp = false,
            isPrevDrillOp = false, isPopupMenuOp = false, popupTriggerPressed = false;
    /**
     * Index into chart.axis that drawFrame redraws when an Axis or Ticker is the drag target.
     */
    int axisDim;
    HyperLink selecthyperLink;
    /**
     * Owning panel; supplies parentChart, filename, link and zoom histories, drill history and
     * chart reopening.
     */
    Viewer3DPanel panel3d;
    /**
     * Enables toggling the navigation control with a plain double-click on charts that are not
     * two-dimensional.
     */
    public boolean btogglepanel = true;
    boolean dragChart = true;
    boolean resizeChart = true;
    boolean goForwLink = true;
    boolean goBackLink = true;
    AppletContext appletcontext;
    Applet applet;
    /**
     * Value listeners read through getValue after fireEvent: pick data, the hit element's target
     * name or the selected hyperlink.
     */
    public Object eventArg;
    public boolean showLink = true;
    public boolean showData = true;
    public Color linkFontColor = Color.black;
    public Color linkBgColor = Color.yellow;
    public Color dataFontColor = Color.black;
    public Color dataBgColor = Color.yellow;
    public Font dataFont = CString.defaultfont;
    public Font linkFont = CString.defaultfont;
    /**
     * Enables the Ctrl+P and Ctrl+J export keys in keyPressed.
     */
    public boolean printing = true;
    /**
     * The key listener is added on the first paint; removeViewPanelListener removes it only after
     * that has happened.
     */
    boolean firstTime = true;
    /**
     * 1 when the last press had the meta flag set, 0 otherwise; returned by getModifier.
     */
    public int mouseModifier;
    CScrollPane pane;
    /**
     * Taken from the chart at construction (0 when there is none) and passed to the CScrollPane.
     */
    int scrollBarOption = 0;
    /**
     * Scroll bars of the pane; getScrollCoord turns their values into pixel offsets for the
     * rulers.
     */
    Adjustable vAdjust, hAdjust;
    /**
     * True while a rubber-band zoom drag is in progress; drawRubberBandLine clears it for chart
     * types that cannot be zoomed this way.
     */
    boolean isZoomOp = false;
    /**
     * Copies of the pick data at the zoom press and release points; null when that point was not
     * on a data point, in which case the nearest ticker bound is used instead.
     */
    PickData startZoom = null, endZoom = null;
    /**
     * Recorded when the first zoom history entry is pushed; when false, zoomUndo cancels the zoom
     * before restoring the last remaining entry.
     */
    boolean origChartProcessed = false;
    /**
     * True when the parent chart has drill-down entries; it blocks rubber-band zoom and Alt+Z and
     * routes clicks to drilling.
     */
    public boolean isDrillDownDefined = false;
    boolean handleZEvents = true;
    /**
     * Gesture masks compared against event modifiers; press handling removes BUTTON1_MASK first,
     * so left-button gestures match plain masks. 0x02 equals InputEvent.CTRL_MASK and 0x04 equals
     * META_MASK, which AWT also reports for the right button, so by default resize and back-link
     * use the right button, zoom uses Ctrl, and undo-zoom uses Ctrl with the right button (0x06).
     */
    private int dragMask = 0x0, dragClickCount = 1, zoomMask = 0x02,
            zoomClickCount = 1,
            resizeMask = 0x04,
            resizeClickCount = 1,
            forwLinkMask = 0x0,
            forwLinkClickCount = 1,
            backLinkMask = 0x04,
            backLinkClickCount = 1,
            drillDownClickCount = 1,
            undoZoomMask = 0x06,
            undoZoomClickCount = 1;
    /**
     * True while a data hint is drawn on screen; the next release or removeDataBox repaints to
     * clear it.
     */
    boolean dataPointSelected = false;
    /**
     * Proposed chart width and height proportions during a resize drag; committed on release only
     * when both are non-zero.
     */
    float newChartWidth, newChartHeight;
    /**
     * Data-table gestures started by mousePressed and cleared by mouseReleased: resizing a column,
     * resizing tabs, and moving the table.
     */
    boolean changeTableSize = false, changeTabSize = false, changeTablePosition = false;
    /**
     * Index of the column border and of the tab border under the press point, or negative when
     * none.
     */
    int cell, tabNum;
    /**
     * Last value passed to setZoom; each call grows the panel by the difference from it.
     */
    int oldZoom = 20;

    /**
     * Zoom settings saved before a new zoom so zoomUndo can restore them. The constructor stores
     * the earlier timestamp in ts1, so a range given end-first is kept in order; ts1 is
     * dereferenced, so both bounds must be non-null.
     */
    private class ZoomHistory {
        Timestamp ts1 = null;
        Timestamp ts2 = null;
        String scaleValue = null;
        int scaleUnit = 0;
        boolean linearScale = false;

        ZoomHistory(Timestamp ts1, Timestamp ts2, String scaleValue, int scaleUnit, boolean linearScale) {
            if (ts1.before(ts2)) {
                this.ts1 = ts1;
                this.ts2 = ts2;
            } else {
                this.ts1 = ts2;
                this.ts2 = ts1;
            }
            this.scaleValue = scaleValue;
            this.scaleUnit = scaleUnit;
            this.linearScale = linearScale;
        }

    }

    /**
     * Registers this panel for mouse events, wraps it in a CScrollPane, looks up the applet
     * context when running in an applet, and starts the hover thread at minimum priority. panel3d
     * and its parentChart are dereferenced here, so both must be set before construction.
     */
    public ViewPanel(Viewer3DPanel panel3d, Chart chart) {
        setLayout(null);
        addMouseListener(this);
        addMouseMotionListener(this);
        this.chart = chart;
        this.panel3d = panel3d;

        if (chart != null) {
            scrollBarOption = chart.getScrollBarOption();
        }

        pane = new CScrollPane(this, scrollBarOption);
        setPane(pane);
        applet = ServerMessage.getApplet();
        if (applet != null) {
            appletcontext = applet.getAppletContext();
        }
        // Drill-down counts as defined only when the parent chart has a non-empty drill vector;
        // createDrillTemplateName and nextDrillDown refresh this flag later.
        if (this.panel3d.parentChart.drillDownVector != null && this.panel3d.parentChart.drillDownVector.size() > 0 == true) {
            isDrillDownDefined = true;
        } else {
            isDrillDownDefined = false;
        }

        mouseThread = new MouseThread(this);
        addMouseMotionListener(mouseThread);
        mouseThread.setPriority(Thread.MIN_PRIORITY);
        mouseThread.start();
    }

    public final boolean areZoomEventsEnabled() {
        return handleZEvents;
    }

    /**
     * Builds the template path for the current drill level, or returns null when no drill entries
     * exist. Dynamic drill-down uses one template name; otherwise the drill number minus one,
     * floored at 0, is appended. Names without ':' get the "drilltemplates/" prefix. Example: name
     * "sales" at drill number 2 gives "drilltemplates/sales1.tpl". A null parentChart is first
     * replaced by the current chart.
     */
    public String createDrillTemplateName() {
        if (panel3d.parentChart == null) {
            panel3d.parentChart = chart;
        }

        if (panel3d.parentChart.drillDownVector.size() > 0) {
            isDrillDownDefined = true;
        } else {
            isDrillDownDefined = false;
        }

        if (panel3d.parentChart.drillDownVector.size() <= 0) {
            return null;
        }

        int i = panel3d.parentChart.getDrillNumber() - 1;
        if (i < 0) {
            i = 0;
        }

        String s = null;
        int indexOfColon = panel3d.parentChart.drillTemplateName.indexOf(':');

        // The dynamic branch appends ".tpl" only when missing, while the numbered branch always
        // appends it after the index.
        if (panel3d.parentChart.isDynamicDrillDown) {
            if (indexOfColon < 0) {
                s = "drilltemplates/" + panel3d.parentChart.drillTemplateName;
            } else {
                s = panel3d.parentChart.drillTemplateName;
            }

            if (!s.endsWith(".tpl")) {
                s = s + ".tpl";
            }

        } else {
            if (indexOfColon < 0) {
                s = "drilltemplates/" + panel3d.parentChart.drillTemplateName + i + ".tpl";
            } else {
                s = panel3d.parentChart.drillTemplateName + i + ".tpl";
            }
        }

        return s;
    }

    /**
     * Status-bar hint required by HintInterface; does nothing outside an applet.
     */
    public void displayHint(String hint) {
        if (appletcontext != null) {
            appletcontext.showStatus(hint);
        }
    }

    /**
     * Draws a raised box of text lines into backbuffer2, so initBackImage must have run first, and
     * the caller copies offScreenImage2 to the screen. Width is the widest line plus two "A"
     * widths; height is line height times line count plus 4. The box is shifted left or up to stay
     * inside the panel: with width 400 and a box 120 wide at x 350, x becomes 280. A box larger
     * than the panel ends up at a negative coordinate.
     */
    private void displayHint(Vector v, Color bg, Color fg, Font f, int x, int y) {
        int maxWidth = 0;
        FontMetrics fm = backbuffer2.getFontMetrics(f);
        int wspace = fm.stringWidth("A");

        for (int i = 0; i < v.size(); i++) {
            maxWidth = Math.max(maxWidth, fm.stringWidth((String) v.elementAt(i)));
        }

        maxWidth += 2 * wspace;
        int h = fm.getMaxAscent() + fm.getMaxDescent();
        int hint_height = h * v.size() + 4;

        // hint display adapt to display area
        if (x + maxWidth > width) {
            x = width - maxWidth;
        }

        if (y + hint_height > height) {
            y = height - hint_height;
        }

        backbuffer2.setColor(bg);
        backbuffer2.fill3DRect(x - 2, y, maxWidth, hint_height, true);
        backbuffer2.setColor(fg);
        backbuffer2.setFont(f);
        for (int i = 0; i < v.size(); i++) {
            backbuffer2.drawString(v.elementAt(i).toString(), x + wspace, y + h * (i + 1));
        }
    }

    /**
     * Uses dataFont for both branches, whatever font is passed.
     */
    private void displayHint(PickData pd, Color bg, Color fg, Font f, int x, int y) { // display the hint box text if defined, otherwise the pick data values
        if ((panel3d.getHintBoxInfo() != null) && (panel3d.getHintBoxInfo().getHint(pd) != null)) {
            displayHint(panel3d.getHintBoxInfo().getHint(pd), bg, fg, this.dataFont, x, y);
        } else {
            displayHint(pd.toVec(), bg, fg, this.dataFont, x, y);
        }
    }

    /**
     * Re-runs the chart's query with new parameters (Ctrl+E). Parameters come from the query file
     * when one is named, else from the chart's query info. Any exception there is printed and the
     * chart is left as is; a null list also leaves it unchanged. Otherwise the chart is reloaded
     * with usedColumns cleared and handed to panel3d before repainting.
     */
    void do_Query() {
        Vector pList = null;
        try {
            if (chart.queryFilename != null) {
                pList = QueryFileInfo.getParameter(chart.dbInfo.getQuery(), chart.queryFilename, true);
            } else {
                pList = QueryFileInfo.getParameter(chart.getQueryFileInfo(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (pList != null) {

            chart.getQueryFileInfo().setParameter(pList);
            chart.usedColumns = null;
            chart = ReloadChart.reloadData(chart, true); // force to reload

            panel3d.setChart(chart);
            if (chart.showTable()) {
                GraphicsTable.recoverTableSize(chart);
            }
            repaint();
        }
        return;
    }

    /**
     * Opens the zoom dialog. Before showing it, the dialog's current range and scale are pushed as
     * a ZoomHistory entry so zoomUndo can return to them; on the first entry, origChartProcessed
     * records whether the unzoomed chart is a time chart.
     */
    public void do_Zoom() {
        int catType = chart.getCategoryType();
        if (chart.showTable()) {

            GraphicsTable.recoverTableSize(chart);
        }

        ZoomFrame zoomFrame = new ZoomFrame(panel3d, catType);

        if (panel3d.zoomHistVector.size() == 0)//old chart, not zoomed chart
        {
            if (chart.isTimeChart()) {
                origChartProcessed = true;
            } else {
                origChartProcessed = false;
            }
        }

        panel3d.zoomHistVector.addElement(new ZoomHistory(zoomFrame.zoomOpts.getRangeValue(0), zoomFrame.zoomOpts.getRangeValue(1), zoomFrame.zoomOpts.getScaleValue(), zoomFrame.zoomOpts.getScaleUnit(), zoomFrame.zoomOpts.isLinearScale()));
        zoomFrame.setVisible(true);
    }

    /* need to check for file existence 
     * before calling as the file is also opened to get the InputStream
     */
    public void do_loadTemplate(String fn) {
        // Null name means no template; the chart is left untouched and not reopened.
        if (fn == null) {
            return;
        }

        if (!fn.endsWith(".tpl")) {
            fn = fn + ".tpl";
        }

        ReadDataFile rFile = new ReadDataFile();
        Chart nChart = null;

        DataInputStream certFile = null;

        try {
            certFile = rFile.getInputStream(fn);
        } catch (Exception e) {
            // When the stream cannot be opened the method returns without reopening the chart,
            // unlike the load failures below.
            System.out.println("Error" + e.toString());
            return;
        }
        // On any exception or Error the stream is closed and the current chart is opened without
        // the template; the panel's chart is replaced only on success.
        try {
            nChart = new LoadChart().loadTemplate(chart, certFile);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                rFile.close();
            } catch (Exception ee) {
            }
            panel3d.do_openChart(chart);
            return;
        } catch (Error e) {
            try {
                rFile.close();
            } catch (Exception ee) {
            }
            panel3d.do_openChart(chart);
            return;
        }

        try {
            rFile.close();
        } catch (Exception e) {
        }
        // The panel's chart is replaced only after the template loaded, then panel3d reopens it.
        chart = nChart;
        panel3d.do_openChart(chart);
        return;
    }

    /**
     * Tests for a template by opening its stream; any exception gives false, and the stream is
     * closed on both paths. ".tpl" is appended as in do_loadTemplate, so both resolve the same
     * name.
     */
    public boolean doesTemplateFileExist(String fn) {
        if (fn == null) {
            return false;
        }

        if (!fn.endsWith(".tpl")) {
            fn = fn + ".tpl";
        }

        ReadDataFile rFile = new ReadDataFile();

        try {
            rFile.getInputStream(fn);
        } catch (Exception e) {
            try {
                rFile.close();
            } catch (Exception ee) {
            }
            return false;
        }
        try {
            rFile.close();
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * Redraws drag or resize feedback: the background snapshot is copied into backbuffer, an
     * outline or the moved element is drawn on it, and offScreenImage is copied to the clipped
     * screen graphics before the rulers are updated. Returns at once when nothing is being
     * dragged.
     */
    void drawFrame() {
        if (dragtarget == null) {
            return;
        }

        // For 2D charts the outline is the chart rectangle in proportions times panel size: width
        // 400, XProp 0.1 and widthProp 0.5 give a frame at x 40 and 200 wide.
        if (dragtarget == chart) {
            (backbuffer).drawImage(offScreenImage2, 0, 0, this);

            // When the border colour equals the desktop colour the frame uses the RGB inverse so
            // it stays visible, e.g. white (255,255,255) gives black.
            if (chart.border.areaColor.equals(chart.desktopArea.areaColor)) {
                Color backgroudCol = chart.desktopArea.areaColor;

                (backbuffer).setColor(new Color(255 - backgroudCol.getRed(),
                        255 - backgroudCol.getGreen(),
                        255 - backgroudCol.getBlue()));
            } else {
                (backbuffer).setColor(chart.border.areaColor);
            }

            if (chart.is2DChart) {
                if (isResizeOp) {
                    int new_height = (int) (height * newChartHeight);
                    int new_width = (int) (width * newChartWidth);
                    (backbuffer).drawRect((int) (width * chart.chart_XProp),
                            (int) (height * chart.chart_YProp),
                            new_width, new_height);
                } else {
                    int new_height = (int) (height * chart.chart_heightProp);
                    int new_width = (int) (width * chart.chart_widthProp);
                    (backbuffer).drawRect((int) (width * chart.chart_XProp),
                            (int) (height * chart.chart_YProp),
                            new_width, new_height);
                }
            } else {
                float aRatio;

                // For 3D charts the resized outline starts from the current bounding box and keeps
                // its aspect ratio: a 200x100 box (ratio 2) resized to 260x110 has ratio 2.36, so
                // width becomes 200*110/100 = 220.
                if (isResizeOp)
                {
                    int new_width, new_height;
                    int chartWidth = chart.xboundmax - chart.xboundmin;
                    int chartHeight = chart.yboundmax - chart.yboundmin;
                    aRatio = (float) chartWidth / (float) chartHeight;

                    new_width = (chart.xboundmax - chart.xboundmin) + (int) ((newChartWidth - chart.chart_widthProp) * width);
                    new_height = (chart.yboundmax - chart.yboundmin) + (int) ((newChartHeight - chart.chart_heightProp) * height);

                    // keep the aspect ratio of the current bounding box
                    float newRatio = (float) new_width / (float) new_height;
                    if (newRatio > aRatio) {
                        new_width = (int) ((float) (chartWidth * new_height) / (float) (chartHeight));
                    } else if (newRatio < aRatio) {
                        new_height = (int) ((float) (chartHeight * new_width) / (float) (chartWidth));
                    }

                    (backbuffer).drawRect(chart.xboundmin,
                            chart.yboundmin,
                            new_width, new_height);
                } else //normal condition
                {
                    chart.computeBoundingBox();
                    (backbuffer).drawRect(chart.xboundmin,
                            chart.yboundmin,
                            chart.xboundmax - chart.xboundmin,
                            chart.yboundmax - chart.yboundmin);
                }
            }
            chart.validatePosition();
        } else {
            // Non-chart targets are drawn as themselves over the background: the main title, the
            // title and ticker of axis[axisDim], both legends, or a black rectangle for the table,
            // moved down by the tab height when the tab panel shows.
            CGraphics g = new CGraphics(backbuffer, this, height, width, chart);
            g.chart = chart;

            (backbuffer).drawImage(offScreenImage2, 0, 0, this);

            if (dragtarget == chart.mainTitle) {
                chart.mainTitle.draw(g);
            } else if (dragtarget instanceof Axis || dragtarget instanceof Ticker) {
                chart.axis[axisDim].drawAxisTitle(g);
                chart.axis[axisDim].drawTicker(g);
            } else if (dragtarget instanceof Legend) {
                chart.legend.draw(g);
                chart.legend2.draw(g);
            } else if (chart.showTable() && (dragtarget instanceof GraphicsTable)) {
                int offset = 0;
                if (!chart.gt.clear && chart.gt.tabPanel) {
                    offset = chart.gt.tab_height;
                }

                (backbuffer).setColor(Color.black);
                (backbuffer).drawRect(chart.gt.ox, chart.gt.oy + offset,
                        chart.gt.totalLength,
                        chart.gt.Rrow * chart.gt.hpc);
            }
        }

        Graphics graphics = getGraphics();

        Graphics g1 = pane.getClippedGraphics(graphics); // get the graphics to paint on

        if (offScreenImage != null) {
            g1.drawImage(offScreenImage, 0, 0, this);
        }
        g1.dispose();

        panel3d.repaintRulerPanels(getScrollCoord()); // Ruler position

    }

    /**
     * Draws the rubber band for a time-range zoom: a vertical line and a 9-pixel circle at the
     * press point, plus a second pair at the current point only when it lies right of the start,
     * so a leftward drag shows only the start line. Pie, stacked area, bar, stacked bar and
     * scatter charts clear isZoomOp and draw nothing.
     */
    void drawRubberBandLine() {
        // check if operation allowed based on chart type
        switch (chart.chartType) {
            case IChartTypeConstants.PIE:
            case IChartTypeConstants.STACKAREA:
            case IChartTypeConstants.BAR:
            case IChartTypeConstants.STACKBAR:
            case IChartTypeConstants.SCATTER:

                isZoomOp = false;
                return;
        }

        (backbuffer).drawImage(offScreenImage2, 0, 0, this);

        pane.getViewportSize();

        // Same colour rule as drawFrame: the inverse of the desktop colour when the border colour
        // matches it.
        if (chart.border.areaColor.equals(chart.desktopArea.areaColor)) {
            Color backgroudCol = chart.desktopArea.areaColor;

            (backbuffer).setColor(new Color(255 - backgroudCol.getRed(),
                    255 - backgroudCol.getGreen(),
                    255 - backgroudCol.getBlue()));
        } else {
            (backbuffer).setColor(chart.border.areaColor);
        }

        (backbuffer).drawLine(firstX, 0, firstX, height);
        (backbuffer).drawOval(firstX - 5, firstY - 5, 9, 9);

        if (previousX > firstX) {
            (backbuffer).drawLine(previousX, 0, previousX, height);
            (backbuffer).drawOval(previousX - 5, previousY - 5, 9, 9);
        }

        Graphics graphics = getGraphics();

        Graphics g1 = pane.getClippedGraphics(graphics); // get the graphics to paint on

        g1.drawImage(offScreenImage, 0, 0, this);

        panel3d.repaintRulerPanels(getScrollCoord()); // Ruler position

    }

    /**
     * Detaches listeners and stops the hover thread when the panel is collected.
     */
    protected void finalize() throws Throwable {
        removeViewPanelListener();
    }

    /**
     * Releases the main image's resources and nulls it so the next update recreates it.
     */
    public void flushImage() {
        if (offScreenImage != null) {
            offScreenImage.flush();
            offScreenImage = null;
        }
    }

    /**
     * Releases the background snapshot so initBackImage recreates it.
     */
    public void flushImage2() {
        if (offScreenImage2 != null) {
            offScreenImage2.flush();
            offScreenImage2 = null;
        }
    }

    public final int getBackLinkClickCount() {
        return backLinkClickCount;
    }

    public final int getBackLinkModifier() {
        return backLinkMask;
    }

    /**
     * Finds a zoom bound when the press or release missed a data point: quadrant 1 asks the x
     * ticker's getGLBound at the release x, any other value asks getLUBound at the press x. The
     * bound's toString is parsed with the valueOf matching the category type, which throws
     * IllegalArgumentException when the format does not match; types other than DATE, TIME and
     * TIMESTAMP, or a null bound, give null, which stops the zoom.
     */
    Timestamp getClosestBound(int iQuadrant) {
        Timestamp ts = null;
        Date xBound = null;
        int catType = chart.getCategoryType();
        int zoomStartX = firstX;
        int zoomEndX = lastX;

        if (iQuadrant == 1) {
            xBound = (Date) chart.a_x.ticker.getGLBound(zoomEndX);
        } else {
            xBound = (Date) chart.a_x.ticker.getLUBound(zoomStartX);
        }

        if (xBound == null) {
            return null;
        }
        String sBound = xBound.toString();

        switch (catType) {
            case Types.DATE:
                ts = new Timestamp(java.sql.Date.valueOf(sBound).getTime());
                break;
            case Types.TIME:
                ts = new Timestamp(Time.valueOf(sBound).getTime());
                break;
            case Types.TIMESTAMP:
                ts = Timestamp.valueOf(sBound);
                break;
        }
        return ts;
    }

    public final int getDragClickCount() {
        return dragClickCount;
    }

    public final int getDragModifier() {
        return dragMask;
    }

    public final int getForwardLinkClickCount() {
        return forwLinkClickCount;
    }

    public final int getForwardLinkModifier() {
        return forwLinkMask;
    }

    /**
     * Matches the current pick data against the chart's hyperlink list and stores the match in
     * selecthyperLink, which mousePressed later exposes as eventArg. Returns null when nothing
     * matches or the link is blank, so chart.pickdata must come from a preceding select.
     */
    HyperLink getLink() {
        selecthyperLink = new HyperLink(chart.pickdata).findNewLink(chart.getHyperLinkList());
        if (selecthyperLink == null) {
            return null;
        }

        if (selecthyperLink.link.trim().equals("")) {
            return null;
        }

        return selecthyperLink;
    }

    public Dimension getMinimumSize() {
        return new Dimension(prefWidth, prefHeight);
    }

    public final int getModifier() {
        return mouseModifier;
    }

    /**
     * Hit-tests (x, y) and returns a copy of the chart's pick data, clearing the original so the
     * next hit test starts empty; null when the hit is not a data point or no pick data was set.
     */
    public PickData getPickData(int x, int y) {
        PickData pd = null;
        Graphics graphics = getGraphics(); // get the swing graphics buffer

        Graphics g1 = pane.getClippedGraphics(graphics); // get the graphics to paint on

        CGraphics cgraphics = new CGraphics(g1, this, height, width, chart);
        Object obj = chart.select(cgraphics, x, y);

        if (!(obj instanceof MultiDimData)) {
            return null;
        }

        if (chart.pickdata != null) {
            pd = new PickData(chart.pickdata);
            chart.pickdata.clear();
        } else {
            return null;
        }

        return pd;
    }

    /**
     * Chart size, but never below prefWidth/prefHeight: a 300x500 chart with a 400x300 minimum
     * gives 400x500.
     */
    public Dimension getPreferredSize() {
        if (chart == null) {
            return new Dimension(prefWidth, prefHeight);
        }

        Dimension d = chart.getSize();
        return new Dimension(Math.max(d.width, prefWidth), Math.max(d.height, prefHeight));
    }

    public final int getResizeClickCount() {
        return resizeClickCount;
    }

    public final int getResizeModifier() {
        return resizeMask;
    }

    /**
     * Converts scroll bar values to pixel offsets in the panel: value divided by range times panel
     * size. A vertical value 50 over a 0..200 range with an 800-pixel panel gives 200.
     */
    Dimension getScrollCoord() {
        Dimension d = new Dimension();
        d.height = (int) ((double) vAdjust.getValue() / (vAdjust.getMaximum() - vAdjust.getMinimum()) * getSize().height);
        d.width = (int) ((double) hAdjust.getValue() / (hAdjust.getMaximum() - hAdjust.getMinimum()) * getSize().width);

        return d;

    }

    public final int getUndoZoomClickCount() {
        return undoZoomClickCount;
    }

    public final int getUndoZoomModifier() {
        return undoZoomMask;
    }

    public final Object getValue() {
        return eventArg;
    }

    /**
     * Parses a pick-data category string into a timestamp with the valueOf for the chart's
     * category type; other types give null. Date strings are yyyy-mm-dd, times hh:mm:ss and
     * timestamps yyyy-mm-dd hh:mm:ss[.f].
     */
    Timestamp getZoomBound(PickData pd) {
        int catType = chart.getCategoryType();
        Timestamp ts = null;

        switch (catType) {
            case Types.DATE:
                ts = new Timestamp(java.sql.Date.valueOf(pd.category).getTime());
                break;
            case Types.TIME:
                ts = new Timestamp(Time.valueOf(pd.category).getTime());
                break;
            case Types.TIMESTAMP:
                ts = Timestamp.valueOf(pd.category);
                break;
        }

        return ts;
    }

    public final int getZoomClickCount() {
        return zoomClickCount;
    }

    public final int getZoomModifier() {
        return zoomMask;
    }

    /**
     * Pops the last link-history entry and reopens it: the NONAME sentinel reopens firstChart,
     * anything else is opened by file name. Zoom history is cleared since it belongs to the chart
     * being left. Returns false on an empty history so callers can fall through to other gestures.
     */
    boolean goBackHyperLink() {
        if (panel3d.linkhistory.size() > 0) {
            String fn = (String) panel3d.linkhistory.lastElement();
            panel3d.linkhistory.removeElementAt(panel3d.linkhistory.size() - 1);
            panel3d.zoomHistVector.removeAllElements();
            if (fn.equals(NONAME)) {
                panel3d.do_openChart(firstChart);
            } else {
                panel3d.do_openChart(fn, "EspressChart");
            }
            return true;
        }
        return false;
    }

    /**
     * Follows a hyperlink from a data point (via getLink) or from a face element (trimmed link and
     * its target). The current file name, or NONAME with firstChart saved, is pushed onto the link
     * history only when the open succeeds. Returns true whenever a link was found, even when
     * opening failed, so mousePressed stops handling the press.
     */
    boolean gotoHyperLink(Object obj) {
        String target = null;
        String link = null;

        if (obj instanceof MultiDimData) {
            HyperLink hyperLink1;
            hyperLink1 = getLink();

            if (hyperLink1 == null) {
                return false;
            }

            link = hyperLink1.link;
            target = hyperLink1.target;
        } else if (obj instanceof FaceData) {
            FaceData fd = (FaceData) obj;

            if (fd == null || fd.getHyperLink() == null
                    || fd.getHyperLink().trim().equals("")) {
                return false;
            } else {
                link = fd.getHyperLink().trim();
            }
            target = fd.getTarget();
        } else {
            return false;
        }

        String fn = panel3d.filename;

        if (fn == null) {
            firstChart = chart;
            fn = NONAME;
        }

        if (panel3d.do_openChart(link, target)) {
            panel3d.linkhistory.addElement(fn);
            panel3d.zoomHistVector.removeAllElements();
        }
        return true;
    }

    /**
     * Prepares the background snapshot, recreating it when missing or when its size differs from
     * the last width and height. With drawBackImage true and an existing main image it copies what
     * is on screen; otherwise it redraws the chart, which lets callers leave out the dragged
     * legend by toggling its state around this call.
     */
    void initBackImage(boolean drawBackImage) {

        // check current offscreenImage2 size
        if (offScreenImage2 == null || offScreenImage2.getHeight(null) != height || offScreenImage2.getWidth(null) != width) {
            flushImage2();

            offScreenImage2 = createImage(width, height);
            backbuffer2 = offScreenImage2.getGraphics();
        }

        // use offScreen Image as background
        if (drawBackImage && offScreenImage != null) {
            (backbuffer2).drawImage(offScreenImage, 0, 0, this);
        } else {
            chart.draw(backbuffer2);
        }
    }

    public final boolean isBackLinkEnabled() {
        return goBackLink;
    }

    public final boolean isDragEnabled() {
        return dragChart;
    }

    public final boolean isForwardLinkEnabled() {
        return goForwLink;
    }

    /**
     * Same link tests as gotoHyperLink without opening anything; getLink still updates
     * selecthyperLink.
     */
    private boolean isHyperLinkExisted(Object obj) {
        if (obj instanceof MultiDimData) {
            HyperLink hyperLink1;
            hyperLink1 = getLink();
            if (hyperLink1 == null) {
                return false;
            }
        } else if (obj instanceof FaceData) {
            FaceData fd = (FaceData) obj;

            if (fd == null || fd.getHyperLink() == null
                    || fd.getHyperLink().trim().equals("")) {
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    public final boolean isResizeEnabled() {
        return resizeChart;
    }

    /**
     * Alt+Z opens the zoom dialog for date, time or timestamp time charts without drill-down while
     * zoom events are enabled. Ctrl+P or Ctrl+J, with printing enabled and in an applet, exports
     * the current image to the server and opens the result. Ctrl+E re-runs the query when the
     * chart has query info.
     */
    public void keyPressed(KeyEvent e) {
        int catType = chart.getCategoryType();
        int keycode = e.getKeyCode();

        // check for time series and drilldown chart
        if (handleZEvents && e.isAltDown() && keycode == KeyEvent.VK_Z
                && (catType == Types.DATE || catType == Types.TIME || catType == Types.TIMESTAMP) && chart.isTimeChart() && !isDrillDownDefined) {
            do_Zoom();
        }
        if (e.isControlDown() && printing && (keycode == KeyEvent.VK_P || keycode == KeyEvent.VK_J) && this.applet != null) {
            try {
                // The export name is the chart file's base name with extension stripped, placed
                // next to the document base: chart "charts\sales.cht" with document base
                // "a/b/view.html" gives "a/b/sales". Without a chart file the document base's own
                // name is used.
                String filename = panel3d.filename != null ? panel3d.filename : this.applet.getDocumentBase() + "";
                filename = filename.replace('\\', '/');
                int index = filename.lastIndexOf('/');
                if (index >= 0) {
                    filename = filename.substring(index + 1);
                }
                index = filename.lastIndexOf('.');
                if (index >= 0) {
                    filename = filename.substring(0, index);
                }
                String prefix = this.applet.getDocumentBase() + "";
                index = prefix.lastIndexOf('/');
                if (index >= 0) {
                    prefix = prefix.substring(0, index);
                }
                filename = prefix + '/' + filename;
                appletcontext.showStatus("Exporting... Please wait...");
                // P and J select two different export codes and the matching .png or .jpg file
                // shown in the "chart" window; the status line is cleared in the finally block
                // even on failure.
                IOUtil2.exportToServer(keycode == KeyEvent.VK_P ? 4 : 3, offScreenImage, filename, true, 99);
                appletcontext.showDocument(new URL(filename + (keycode == KeyEvent.VK_P ? ".png" : ".jpg")), "chart");
            } catch (Exception ex) {
                System.out.println(ex);
            } finally {
                appletcontext.showStatus("");
            }
        } else if (e.isControlDown() && keycode == KeyEvent.VK_E) {
            if (chart.getQueryFileInfo() == null) {
                return;
            }
            do_Query();
            return; // handled here
        }

    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /**
     * Handles a drag only after it moves 5 pixels from the anchor on some axis and only inside a
     * 5-pixel margin. Table gestures are applied first; then moves, resizes or the zoom band are
     * drawn. Move and resize deltas are measured from the press point, since lastx/lasty stay
     * fixed for them.
     */
    public void mouseDragged(MouseEvent e) {
        int x = e.getX(), y = e.getY();

        // ignore small movements and movements close to the panel edge
        if (Math.abs(lastx - x) < 5 && Math.abs(lasty - y) < 5) {
            return;
        }

        if (x > 5 && x < (this.width - 5) && y > 5 && y < (this.height - 5)) {
            // GraphicsTable
            if (chart.showTable()) {
                if (changeTableSize) {
                    // Column resizing is incremental: lastx advances after each step, so the
                    // border grows by the movement since the last event and never drops below 0,
                    // e.g. border 80 dragged 15 pixels right becomes 95.
                    int w = x - lastx;
                    // resize the column at the grabbed border
                    chart.gt.cBorder[cell] = Math.max(0, chart.gt.cBorder[cell] + w);
                    this.update(this.getGraphics());
                    lastx = x;
                    return;
                } else if (changeTablePosition) {
                    // Moves the table origin by the incremental delta and turns on its outline;
                    // mouseReleased copies ox/oy into x/y. There is no return, so move and resize
                    // handling below still runs.
                    int X = chart.gt.ox + x - lastx, Y = chart.gt.oy + y - lasty;

                    chart.gt.Rect = true;

                    chart.gt.ox = X;
                    chart.gt.oy = Y;

                    lastx = x;
                    lasty = y;
                }
            }

            if (isDragOp) {
                if (dragtarget == chart) {
                    // Offsets are proportions of the panel: with width 400, old XProp 0.1 and a
                    // 40-pixel drag right the chart moves to 0.2. Legend and title Y offsets
                    // subtract the delta, so dragging down lowers them.
                    chart.setChart_XProp(old_XProp + (float) (x - lastx) / width);
                    chart.setChart_YProp(old_YProp + (float) (y - lasty) / height);

                    // reset the top left corner of gt
                    if (chart.gt.direction == 2) {
                        chart.gt.x = (int) (chart.winWidth * chart.chart_XProp + chart.aTCX);
                        chart.gt.y = (int) (chart.winHeight * (chart.chart_YProp + chart.chart_heightProp) + chart.aTCY);
                    } else {
                        chart.gt.x = (int) (chart.winWidth * (chart.chart_XProp + chart.chart_widthProp) + chart.aTCX);
                        chart.gt.y = (int) (chart.winHeight * chart.chart_YProp + chart.aTCY);
                    }

                } else if (dragtarget == chart.legend) {
                    chart.setLegendXOffset(old_XProp + (float) (x - lastx) / width);
                    chart.setLegendYOffset(old_YProp - (float) (y - lasty) / height);
                } else if (dragtarget == chart.legend2) {
                    chart.setLegendXOffset2(old_XProp + (float) (x - lastx) / width);
                    chart.setLegendYOffset2(old_YProp - (float) (y - lasty) / height);
                } else if (dragtarget == chart.mainTitle) {
                    chart.setTitleXOffset(old_XProp + (float) (x - lastx) / width);
                    chart.setTitleYOffset(old_YProp - (float) (y - lasty) / height);
                } else if (dragtarget instanceof Ticker) {
                    Ticker t1 = (Ticker) dragtarget;

                    // Which pixel delta drives tick width and displacement depends on axis
                    // orientation: orientations other than 0, except 3 on bar or stacked-bar
                    // charts, take width from x and displacement from y; the rest swap them.
                    // reverseSide flips the sign of the width change.
                    if (t1.axis.orient != 0 && (t1.axis.orient != 3 || chart.chartType != IChartTypeConstants.BAR
                            && chart.chartType != IChartTypeConstants.STACKBAR)) {
                        if (t1.reverseSide) {
                            t1.twidth = (int) (old_XProp + (x - lastx));
                        } else {
                            t1.twidth = (int) (old_XProp - (x - lastx));
                        }
                        t1.displacement = (int) (old_YProp - (y - lasty));
                    } else {
                        if (t1.reverseSide) {
                            t1.twidth = (int) (old_XProp - (y - lasty));
                        } else {
                            t1.twidth = (int) (old_XProp + (y - lasty));
                        }
                        t1.displacement = (int) (old_YProp + (x - lastx));
                    }
                }

                // Axis titles move in pixels, with orientation 3 following x and inverted y,
                // orientation 0 swapping the axes, and all others inverting x and y.
                if (dragtarget instanceof Axis) {
                    if (((Axis) dragtarget).orient == 3) {
                        ((Axis) dragtarget).titleoffset = (int) (old_XProp + (x - lastx));
                        ((Axis) dragtarget).titlevoffset = (int) (old_YProp - (y - lasty));
                    } else if (((Axis) dragtarget).orient == 0) {
                        ((Axis) dragtarget).titleoffset = (int) (old_XProp + (y - lasty));
                        ((Axis) dragtarget).titlevoffset = (int) (old_YProp + (x - lastx));
                    } else {
                        ((Axis) dragtarget).titleoffset = (int) (old_XProp - (x - lastx));
                        ((Axis) dragtarget).titlevoffset = (int) (old_YProp - (y - lasty));
                    }
                }

                drawFrame();
                return;
            }

            // Resize continues only while the full modifiers equal resizeMask; any change ends it
            // for the rest of the gesture.
            isResizeOp = isResizeOp && (e.getModifiers() == resizeMask);

            if (isResizeOp) {
                if (dragtarget == chart) {
                    // The new width proportion is the old pixel width plus the delta over the
                    // panel width, accepted only strictly between 0.1 and 1; otherwise the last
                    // accepted value stays. Width 400, proportion 0.5 and a 60-pixel drag give
                    // 0.65.
                    float new_width = (chart.chart_widthProp * width + (x - lastx)) / width;

                    if (new_width > 0.1 && new_width < 1) {
                        newChartWidth = new_width;
                    }

                    float new_height = (chart.chart_heightProp * height + (y - lasty)) / height;

                    if (new_height > 0.1 && new_height < 1) {
                        newChartHeight = new_height;
                    }

                }
                drawFrame();
                return;
            }

            if (isZoomOp) {
                int modifiers = e.getModifiers();
                // ignore the button 1 flag
                isZoomOp = isZoomOp && ((modifiers & ~InputEvent.BUTTON1_MASK) == zoomMask);
                if (isZoomOp) {
                    previousX = x;
                    previousY = y;
                    drawRubberBandLine();
                    return;
                } else {
                    // the rubber band line has been drawn, so repaint once the zoom is dropped
                    repaint();
                }
            }
        }

    }

    /**
     * Sets the cursor from the table under the pointer: a hand over axis tabs (with a second
     * legend) or series tabs, a resize cursor over column or tab borders, the default elsewhere.
     * Nothing changes when no table is shown or it is clear.
     */
    public void mouseMoved(MouseEvent e) {
        int x = e.getX(), y = e.getY();
        // Each table will have to take care of the mouse cursor
        // we just delegate the event to the table
        if (chart != null && chart.showTable()) {
            if (!chart.gt.clear) {
                if (chart.showLegend2() && chart.gt.atAxisTab(x, y) >= 0) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else if (chart.gt.tabPanel && chart.gt.atSeriesTab(x, y) >= 0) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else if (chart.gt.atCBorder(x, y) >= 0 || chart.gt.atTBorder(x, y) >= 0) {
                    setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
                } else {
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        }
    }

    /**
     * Classifies a press, in order: table interactions, drag target, resize, zoom (returns), data
     * line hint (returns), forward link or drill, back link, drill up or popup, data or link hint,
     * event firing, zoom undo and panel toggling. The order decides priority, so a zoom press
     * never reaches link handling. The screen graphics are disposed in the finally block on every
     * path.
     */
    public void mousePressed(MouseEvent e) {
        Graphics g = getGraphics(); // get the swing graphics buffer
        Graphics g1 = pane.getClippedGraphics(g); // get the graphics to paint on
        try {

        int x = e.getX(), y = e.getY();

        previousX = x;
        firstX = x;
        previousY = y;
        firstY = y;

        isPopupMenuOp = false;
        popupTriggerPressed = e.isPopupTrigger();

        // Drill flags are reset so a release only acts on the press that preceded it.
        isPrevDrillOp = false;
        isNextDrillOp = false;

        CGraphics cgraphics = new CGraphics(g1, this, height, width, chart);

        if (chart.showTable()) {
            // Clicking an axis tab switches the table between the first and second data sets and
            // clears the column borders before repainting.
            int axis = chart.gt.atAxisTab(x, y);

            if (chart.showLegend2() && axis >= 0) {
                if (axis == 0) {
                    chart.gt.setData(chart, chart.mData);
                } else {
                    chart.gt.setData(chart, chart.mData2);
                }

                chart.gt.select_axis = axis;
                chart.gt.cBorder = null;
                chart.gt.paint();
                paint();
            }
            int h = chart.gt.atSeriesTab(x, y);
            if (chart.gt.tabPanel && h >= 0) {
                chart.gt.select_tab = h;
                chart.gt.paint();
                paint();
            }
            // Starting points for table gestures: a column border starts a column resize, the
            // header starts a move, and a tab border starts a tab resize.
            cell = chart.gt.atCBorder(x, y);
            if (cell >= 0) {
                changeTableSize = true;
            }
            if (chart.gt.atHead(x, y)) {
                setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                changeTablePosition = true;
            }
            tabNum = chart.gt.atTBorder(x, y);
            if (tabNum >= 0) {
                changeTabSize = true;
                chart.gt.dragged = true;
            }
        }

        dragtarget = null;

        // Removing BUTTON1_MASK lets left-button presses compare against plain masks: Ctrl with
        // the left button gives 16|2, which becomes 2 and matches the default zoomMask.
        int eventModifier = e.getModifiers() & ~InputEvent.BUTTON1_MASK;

        mouseModifier = e.isMetaDown() ? 1 : 0;

        // A drag needs dragging enabled, an exact modifier match and the configured click count.
        isDragOp = dragChart && eventModifier == dragMask && e.getClickCount() == dragClickCount;

        if (isDragOp) {
            // Check for means to pick up an item to drag:
            // the legends, the table or the chart itself

            Object obj = chart.legend.select(cgraphics, x, y);

            if (obj != null) {
                old_XProp = chart.getLegendXOffset();
                old_YProp = chart.getLegendYOffset();
                dragtarget = chart.legend;
                // The legend is hidden while the background is snapshotted so drawFrame can redraw
                // it at its new place without a copy left behind.
                chart.setLegendState(false); // on drag, the legend shouldn't be drawn in the back image
                initBackImage(false);
                chart.setLegendState(true); // Reset mode
            } else {
                if (chart.showLegend2() && chart.legend2.select(cgraphics, x, y) != null) {
                    old_XProp = chart.getLegendXOffset2();
                    old_YProp = chart.getLegendYOffset2();
                    dragtarget = chart.legend2;
                    chart.setLegendState2(false); // set flag before offscreen-ing
                    initBackImage(false);
                    chart.setLegendState2(true); // set flag back after restoring
                }
            }

            if (chart.showTable()) {
                int H = chart.gt.y;
                if (chart.gt.tabPanel) {
                    H += chart.gt.tab_height;
                }
                // The table wins over a legend when the press lies in its body: between x and x
                // plus its total length, and from below the tab strip down to its height minus
                // tInterval.
                if (x > chart.gt.x && x < (chart.gt.x + chart.gt.totalLength)
                        && y > H && y < (H + chart.gt.getHeight() - chart.gt.tInterval)) {
                    dragtarget = chart.gt;
                    initBackImage(false);
                }
            }

            // The chart itself is dragged only when no legend or table was picked and the point
            // lies inside it.
            if (dragtarget == null && chart.inside(x, y)) {
                old_XProp = chart.getChart_XProp();
                old_YProp = chart.getChart_YProp();
                dragtarget = chart;
                initBackImage(false);
            }
        }
        // Resize is tried only when no drag target was found; old_XProp/old_YProp then hold the
        // width and height proportions.
        if (resizeChart && dragtarget == null && chart.inside(x, y)) {
            isResizeOp = (eventModifier == resizeMask) && (e.getClickCount() == resizeClickCount);

            if (isResizeOp) {
                old_XProp = chart.getChartWidthProp();
                old_YProp = chart.getChartHeightProp();
                dragtarget = chart;
                initBackImage(false);
            }
        }

        // The anchor for move and resize deltas is the press point and stays fixed until release.
        if (dragtarget != null && (isDragOp || isResizeOp)) {
            dragResizeInit = true;
            lastx = x;
            lasty = y;
        }


        // Hit test for the remaining gestures; for a data point, chart.pickdata then holds its
        // values.
        Object obj = chart.select(cgraphics, x, y);

/*\
* \ZOOM/       
\*/
        if (eventModifier == zoomMask && e.getClickCount() == zoomClickCount && handleZEvents) {
            if (chart.isTimeChart() && isDrillDownDefined == false) {
                isZoomOp = true;
            }

            initBackImage(true); // pass in true or we will have a blank offscreenimage2

            if (obj instanceof MultiDimData) {
                eventArg = chart.pickdata;
                startZoom = new PickData((PickData) eventArg);
            } else {
                startZoom = null;
            }
            return;
        }

        // Clicking a data line shows its target name, plus value hint and line value when enabled,
        // fires an event with the target name and ends the press handling.
        if (obj instanceof DataLine) {
            initBackImage(true);
            if (eventModifier == 0 && showData) {
                Vector v = new Vector();

                v.addElement(chart.targetName);
                DataLine dl = (DataLine) obj;
                if (dl.getShowHintValue()) {
                    v.addElement((dl.getValueHint()) + " " + dl.getLineValue());
                }

                displayHint(v, dataBgColor, dataFontColor, this.dataFont, x, y);
            }

            g1.drawImage(offScreenImage2, 0, 0, this);

            eventArg = chart.targetName;
            fireEvent(this, 0);
            return;
        }

/*\
* \LINK/       
\*/
        if (goForwLink && eventModifier == forwLinkMask) {

            // check for DRILL down
            if (obj instanceof MultiDimData && (e.getClickCount() == this.drillDownClickCount)
                    && isDrillDownDefined && (panel3d.parentChart != null)
                    && panel3d.parentChart.isDrillDownDefined()) {
                drillX = x;
                drillY = y;
                isNextDrillOp = true;
            } // else look at HL
            else if (e.getClickCount() == forwLinkClickCount
                    && gotoHyperLink(chart.select(cgraphics, x, y))) {
                return;
            }
        }

        // With drill levels above 0 a back-link press marks a drill up, or a popup off data points
        // when popups are enabled. Without drill levels it goes back in link history; when there
        // is none, a popup is marked on data points without a link, or off data points whenever
        // popups are enabled.
        if (goBackLink && (eventModifier == backLinkMask)
                && e.getClickCount() == this.drillDownClickCount) {
            drillX = x;
            drillY = y;

            if (isDrillDownDefined && (panel3d.parentChart != null)
                    && (panel3d.parentChart.getDrillNumber() > 0)) {

                if (!chart.isPopupMenuEnabled()) {
                    isPrevDrillOp = true;
                } else {
                    if (obj instanceof MultiDimData) {
                        isPrevDrillOp = true;
                    } else {
                        isPopupMenuOp = true;
                    }
                }

            } else {
                if (obj instanceof MultiDimData) {
                    if (e.getClickCount() == backLinkClickCount && goBackHyperLink()) {
                        return;
                    } // if no 'goback' then check for popup
                    else if (!isHyperLinkExisted(chart.select(cgraphics, x, y)) && chart.isPopupMenuEnabled()) {
                        isPopupMenuOp = true;

                    }
                } // end of MultiDim data
                else {
                    if (chart.isPopupMenuEnabled()) {
                        isPopupMenuOp = true;
                    } else {
                        if (e.getClickCount() == backLinkClickCount && goBackHyperLink()) {
                            return;
                        }
                    }
                }
            }
        }


        // A plain click on a data point shows its data hint; a plain click on a face element ends
        // handling without firing. Modifier 4 shows the link's hint text, or the link itself when
        // the hint is blank.
        if (obj instanceof MultiDimData || obj instanceof FaceData) {
            initBackImage(true);

            if (eventModifier == 0) {
                // Check if user is clicking on the data point
                if (obj instanceof MultiDimData) {
                    dataPointSelected = true;
                    eventArg = chart.pickdata;
                    if (showData) {
                        displayHint(chart.pickdata, dataBgColor, dataFontColor, dataFont, x, y);
                    }
                } else {
                    return;
                }
            } else if (eventModifier == 4) {
                HyperLink hyperlink = null;
                Object objContentHint = null;
                String link = null;

                if (obj instanceof MultiDimData) {
                    // following method should set selecthyperLink field
                    hyperlink = getLink();
                    if (hyperlink == null) {
                        return;
                    }
                    link = hyperlink.link;
                    objContentHint = hyperlink.getHintValue();

                } else if (obj instanceof FaceData) {
                    FaceData fd = (FaceData) obj;

                    if (fd == null || fd.getHyperLink() == null
                            || fd.getHyperLink().trim().equals("")) {
                        return;
                    } else {
                        link = fd.getHyperLink();
                    }

                    objContentHint = fd.getHint();
                }
                // displaying hint value.
                Vector v = new Vector();
                if ((objContentHint == null) || (objContentHint.toString().trim().equals(""))) {
                    v.addElement(link);
                } else {
                    v.addElement(objContentHint);
                }
                eventArg = selecthyperLink;

                if (showLink) {
                    displayHint(v, linkBgColor, linkFontColor, linkFont, x, y);
                }
            }
            // copy the back image with the hint to the screen
            g1.drawImage(offScreenImage2, 0, 0, this);
            fireEvent(this, 0);
        }

        // Any hit fires with the target name; a data point click has already fired above, so
        // listeners can receive two events for one press.
        if (obj != null) {
            eventArg = chart.targetName;
            fireEvent(this, 0);
        }

        // Undo compares the full modifiers, button flags included: Ctrl with the right button
        // gives 2|4 = 6, the default undoZoomMask.
        if (zoomUndo(e)) {
            return;
        }

/*\
* \TOGGLE/       
\*/
        // toggling the panel on double click on the left button
        if (eventModifier == 0 && e.getClickCount() >= 2 && btogglepanel && !chart.is2DimChart()) {
            panel3d.hidepanel = !panel3d.hidepanel;
            panel3d.ToggleNavControl();
        }
        } finally {
            // g1 is g itself, clipped.
            if (g != null) {
                g.dispose();
            }
        }
    }

    /**
     * Finishes a press: table gestures end first; drill and popup act only when the release is on
     * the exact press pixel; then a move or resize is committed, a rubber-band zoom applied, and
     * any data hint cleared.
     */
    public void mouseReleased(MouseEvent e) {
        int x = e.getX(), y = e.getY();

        if (chart.showTable()) {
            // A moved table takes its dragged origin as its position and its outline is turned
            // off.
            if (changeTablePosition) {
                chart.gt.Rect = false;
                chart.gt.x = chart.gt.ox;
                chart.gt.y = chart.gt.oy;
                paint();
            }
            changeTableSize = changeTabSize = changeTablePosition = false;
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        // If either next drill down or prev drill down ops were taken
        // and the mouse released coordinates are the same as to where press occurred
        // fire the reload event
        if (isNextDrillOp && x == drillX && y == drillY) {
            isNextDrillOp = false;
            nextDrillDown();
            return;
        }

        if (isPrevDrillOp && x == drillX && y == drillY) {
            isPrevDrillOp = false;
            previousDrillDown();
            return;
        }

        // The popup opens on a release at the press point when the press or the release was the
        // platform's popup trigger. removeDataBox first clears any data hint under the menu.
        if (isPopupMenuOp && x == drillX && y == drillY) {
            isPopupMenuOp = false;
            if (e.isPopupTrigger() || popupTriggerPressed) {
                removeDataBox(x, y);
                CPopupMenu cPopupMenu = new CPopupMenu(panel3d);

                if (cPopupMenu.getItemCount() > 0) {
                    add(cPopupMenu);
                    cPopupMenu.show(this, x, y);
                }

                return;
            }
        }
        //Resize

        if (dragResizeInit) {
            dragResizeInit = false;

            // 1. Do Resize
            if (isResizeOp) {
                isResizeOp = false;

                if (newChartWidth != 0 && newChartHeight != 0) {
                    chart.chart_widthProp = newChartWidth;
                    chart.chart_heightProp = newChartHeight;
                    redoOffScreenImage();
                }
            } // 2. Do Drag
            else if (isDragOp) {
                // redraw the chart in offscreenimage
                isDragOp = false;
                redoOffScreenImage();
            }

            repaint();
            dragtarget = null;
            return;
        }

/*\
* \ZOOM/       
\*/
        Timestamp zoomStart, zoomEnd;
        zoomStart = zoomEnd = null;


        int catType = chart.getCategoryType();

        // Zoom bounds come from the data points under press and release, or from the nearest
        // ticker bounds when a point was missed. The zoom applies only when both exist and start
        // is not after end, so a leftward drag between two data points does nothing.
        if (isZoomOp && (catType == Types.DATE || catType == Types.TIME || catType == Types.TIMESTAMP)) {
            Graphics g = getGraphics(); // get the swing graphics buffer
            Graphics g1 = pane.getClippedGraphics(g); // get the graphics to paint on

            lastX = x;
            lastY = y;

            // Start and end bounds will be available if user had initially clicked
            // on for e.g. bars and now releases on a bar

            CGraphics cgraphics = new CGraphics(g1, this, height, width, chart);

            Object obj1 = chart.select(cgraphics, x, y);

            if (obj1 instanceof MultiDimData) {
                endZoom = new PickData(chart.pickdata);
            } else {
                endZoom = null;
            }

            if (startZoom != null) {
                zoomStart = getZoomBound(startZoom);
            } else {
                zoomStart = getClosestBound(0);
            }

            if (endZoom != null) {
                zoomEnd = getZoomBound(endZoom);
            } else {
                zoomEnd = getClosestBound(1);
            }

            if (zoomStart != null && zoomEnd != null && !zoomStart.after(zoomEnd)) {
                ZoomFrame zoomFrame = new ZoomFrame(panel3d, chart.getCategoryType());

                if (panel3d.zoomHistVector.size() == 0)//old chart, not zoomed chart
                {
                    if (chart.isTimeChart()) {
                        origChartProcessed = true;
                    } else {
                        origChartProcessed = false;
                    }
                }

                // The dialog's current settings are pushed to history before the dragged range is
                // set, so zoomUndo returns to the pre-drag view; the dialog is never shown,
                // performZoom applies it directly.
                panel3d.zoomHistVector.addElement(new ZoomHistory(zoomFrame.zoomOpts.getRangeValue(0), zoomFrame.zoomOpts.getRangeValue(1), zoomFrame.zoomOpts.getScaleValue(), zoomFrame.zoomOpts.getScaleUnit(), zoomFrame.zoomOpts.isLinearScale()));

                if (zoomStart.before(zoomEnd)) {
                    zoomFrame.zoomOpts.setRangeValue(0, zoomStart);
                    zoomFrame.zoomOpts.setRangeValue(1, zoomEnd);
                } else {
                    zoomFrame.zoomOpts.setRangeValue(0, zoomEnd);
                    zoomFrame.zoomOpts.setRangeValue(1, zoomStart);
                }
                // the dragged range takes effect only with both bounds enabled
                zoomFrame.zoomOpts.disableLowerBound.setState(false);
                zoomFrame.zoomOpts.disableUpperBound.setState(false);

                zoomFrame.performZoom();
            }

        }// Reset

        if (isZoomOp) {
            isZoomOp = false;

            // repaint the complete chart, also removing the rubber band line
            // when there were no valid zoom bounds
            repaint();

            return;
        }

        // A release after showing a data hint repaints to remove it.
        if (dataPointSelected) {
            repaint();
            dataPointSelected = false;
        }

    }

    /**
     * Drills one level down at the last pick data. The drill history is created once, with the
     * parent chart's original metadata. Settings are read at the current drill number before it is
     * incremented, so the first drill uses template index 0. When the new chart has too little
     * data a warning is shown, the attempted drill is removed from history and the chart is kept.
     */
    public void nextDrillDown() {

        if (panel3d.parentChart == null) {
            panel3d.parentChart = this.chart;
        }

        if (panel3d.parentChart.isDrillDownDefined() == false) {
            return;
        }

        // check if drillHistory is created to avoid calls to reload chart
        if (panel3d.drillHistory == null) {
            if (panel3d.originalMetaData == null) {
                panel3d.originalMetaData = ReloadChart.getMetaDataInfo(panel3d.parentChart);
            }

            panel3d.drillHistory = new DrillHistory(panel3d.parentChart, panel3d.originalMetaData);
            this.chart.valueTable.setDrillHistory(panel3d.drillHistory);
        } // end of drilldown history

        if (panel3d.parentChart.drillDownVector.size() > 0) {
            isDrillDownDefined = true;
        } else {
            isDrillDownDefined = false;
        }

        int[] map = panel3d.parentChart.getDrillDownMap();
        int drillDownDim = panel3d.parentChart.getDrillDownDimension();
        int newDrillDimension = panel3d.parentChart.getDrillDownType();
        boolean drill2D = panel3d.parentChart.isDrillDown2D();

        int nvalueMap = panel3d.parentChart.getValueMap();
        int nsubValueMap = panel3d.parentChart.getSubValueMap();

        // If this chart is a "Summary Chart" must use the "actual" values
        if (panel3d.parentChart.summaryChart == true) {
            nvalueMap = panel3d.parentChart.originalMap[nvalueMap];
            if (nsubValueMap >= 0) {
                nsubValueMap = panel3d.parentChart.originalMap[nsubValueMap];
            }
        }

        PreprocInfo newPreprocInfo = panel3d.drillHistory.createPreprocInfo(map,
                drillDownDim, nvalueMap, nsubValueMap, newDrillDimension, drill2D,
                panel3d.parentChart.primaryAggregate, panel3d.parentChart.secondaryAggregate);

        // Save all the valueTable information of the current chart
        // into a valueTable for the "new drilled chart"
        ValueTable vt = this.chart.valueTable;

        // create the new drilled chart
        Chart newChart = Chart.createChart(this, newDrillDimension, drill2D, null, panel3d.drillHistory.nextDrill(this.chart.pickdata, newPreprocInfo), null);

        if (newChart.notEnoughData()) // the chart will NOT show enough points to be drawn
        {
            OurMessageDialog.showWarning(this, true,
                    "Not enough data available to plot");
            // Remove last drill
            // as the attempted drill had no data to display
            panel3d.drillHistory.removeLastDrill(newPreprocInfo);
            return; // NO CHANGE
        }

        // The drilled chart is recorded in history and the drill number incremented only after the
        // data check passed.
        this.chart = newChart;

        // record the new drilled chart in the drilldown history
        panel3d.drillHistory.setChartType(this.chart, newPreprocInfo);
        panel3d.parentChart.incrementDrillNumber();
        // save value table if one existing
        if (vt != null) {
            this.chart.valueTable = new ValueTable(this.chart, vt);
        }

        // A template for the new level is loaded when one exists, which also reopens the chart;
        // otherwise the chart is opened directly.
        String templateName = createDrillTemplateName();
        if (doesTemplateFileExist(templateName)) {
            do_loadTemplate(templateName);
            if (this.chart.showTable()) // apply the graphics table format
            {
                GraphicsTable.recoverTableSize(this.chart);
            }
        } else {
            if (this.chart.showTable()) // apply the graphics table format
            {
                GraphicsTable.recoverTableSize(this.chart);
            }
            panel3d.do_openChart(this.chart);
        }
    }

    /**
     * Paints with a fresh graphics context when the panel can supply one.
     */
    public void paint() {
        if (getGraphics() != null) {
            paint(getGraphics());
        }
    }

    public void paint(Graphics
            g) {
        // During animation the rotation thread owns drawing once backbuffer exists, so normal
        // paints are skipped.
        if (animation && backbuffer != null) {
            return;
        }

        if (firstTime) {
            addKeyListener(this);
            firstTime = false;
        }

        update(g);
        panel3d.repaintRulerPanels(getScrollCoord());
    }

    /**
     * Drills one level up. Reaching level 0 or below reloads the parent chart's data with
     * usedColumns cleared, drops the drill history and reopens the parent. Otherwise the drill
     * number is lowered once more to read the settings the level being returned to was built with,
     * then raised back, for a net step of one: from level 3 it reads level-1 settings and ends at
     * 2, using template index 1.
     */
    public void previousDrillDown() {
        if (panel3d.parentChart == null) {
            return;
        }

        panel3d.parentChart.decrementDrillNumber();
        if (panel3d.parentChart.getDrillNumber() <= 0) {
            panel3d.parentChart.usedColumns = null;

            if (panel3d.parentChart.showTable()) {
                GraphicsTable.recoverTableSize(panel3d.parentChart);
            }
            panel3d.parentChart = ReloadChart.reloadData(panel3d.parentChart, true);
            panel3d.drillHistory = null;
            this.chart.valueTable.setDrillHistory(null);
            panel3d.do_openChart(panel3d.parentChart);
            return;
        }

        if (!panel3d.parentChart.isDrillDownDefined()) {
            return;
        }

        if (panel3d.drillHistory == null) {
            return;
        }

        if (panel3d.originalMetaData == null) {
            panel3d.originalMetaData = ReloadChart.getMetaDataInfo(panel3d.parentChart);
        }

        panel3d.parentChart.decrementDrillNumber();

        int[] map = panel3d.parentChart.getDrillDownMap();
        int drillDownDim = panel3d.parentChart.getDrillDownDimension();
        int newDrillDimension = panel3d.parentChart.getDrillDownType();
        boolean drill2D = panel3d.parentChart.isDrillDown2D();

        panel3d.parentChart.incrementDrillNumber();

        int nvalueMap = panel3d.parentChart.getValueMap();
        int nsubValueMap = panel3d.parentChart.getSubValueMap();

        // If this chart is a "Summary Chart" must use the "actual" values
        if (panel3d.parentChart.summaryChart == true) {
            nvalueMap = panel3d.parentChart.originalMap[nvalueMap];
            if (nsubValueMap >= 0) {
                nsubValueMap = panel3d.parentChart.originalMap[nsubValueMap];
            }
        }

        PreprocInfo newPreprocInfo = panel3d.drillHistory.createPreprocInfo(map,
                drillDownDim, nvalueMap, nsubValueMap, newDrillDimension, drill2D,
                panel3d.parentChart.primaryAggregate, panel3d.parentChart.secondaryAggregate);

        // Save all the valueTable information of the current chart
        // into a valueTable for the "new drilled chart"
        ValueTable vt = this.chart.valueTable;

        this.chart = Chart.createChart(this, newDrillDimension, drill2D, null, panel3d.drillHistory.previousDrill(newPreprocInfo), null);
        panel3d.drillHistory.setChartType(this.chart, newPreprocInfo);
        // save value table if one existing
        if (vt != null) {
            this.chart.valueTable = new ValueTable(this.chart, vt);
        }

        String templateName = createDrillTemplateName();
        if (doesTemplateFileExist(templateName)) {
            do_loadTemplate(templateName);
            if (this.chart.showTable()) // apply the graphics table format
            {
                GraphicsTable.recoverTableSize(this.chart);
            }
        } else {
            if (this.chart.showTable()) // apply the graphics table format
            {
                GraphicsTable.recoverTableSize(this.chart);
            }
            panel3d.do_openChart(this.chart);
        }
    }

    /**
     * update rebuilds the main image on its next call because it is null.
     */
    public void redoOffScreenImage() {
// by setting to null, a recomputation will happen
        offScreenImage = null;
    }

    /**
     * Clears the data hint when the point is not over a data point; called before a popup opens. A
     * panel without a chart detaches all its listeners instead.
     */
    public void removeDataBox(int x, int y) {
        Object obj;
        if (chart == null) {
            removeViewPanelListener();
            return;
        }
        Graphics g = getGraphics(); // get the swing graphics buffer
        Graphics g1 = pane.getClippedGraphics(g); // get the graphics to paint on

        CGraphics cgraphics = new CGraphics(g1, this, height, width, chart);

        obj = chart.select(cgraphics, x, y);

        if (!(obj instanceof MultiDimData)) {
            if (dataPointSelected) {
                repaint();
                dataPointSelected = false;
            }
        }
    }

    /**
     * Stops and unregisters the hover thread, then this panel's listeners; the key listener only
     * if the first paint added it.
     */
    public void removeViewPanelListener() {
        if (mouseThread != null) {
            mouseThread.stop();
            removeMouseMotionListener(mouseThread);
            mouseThread = null;
        }
        removeMouseListener(this);
        removeMouseMotionListener(this);
        if (!firstTime) {
            removeKeyListener(this);
        }
    }

    /**
     * Both overloads repaint the whole panel; the rectangle argument is not used.
     */
    public void repaint() {
        super.
                repaint();
    }

    public void repaint(Rectangle r) {
        super.
                repaint();
    }

    /**
     * Rotates the 3D view until stopped. Two-dimensional charts return at once, and the loop first
     * polls each second until update has created backbuffer. The view vector gives the start
     * angles: horizontal atan2(-k, -i) and elevation asin(-j). With scale 10 and 30 degrees
     * elevation, the look-from point circles at radius 8.66 and height 5 around the look-to point.
     * Any painting exception ends the thread.
     */
    public void run() {
        if (chart.is2DimChart()) {
            return;
        }

        if (!please_stop && animation && backbuffer == null) {
            while (backbuffer == null) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }

            }
        }

        Space space3d = (Space) chart.getSpace();
        if (space3d == null) {
            return;
        }

        float scale = space3d.spaceScale;
        double parah = Math.atan2(-space3d.viewVec.k, -space3d.viewVec.i);
        double paral = Math.asin(-space3d.viewVec.j);

        final double two_pi = 2 * Math.PI;

        double hscale = scale * Math.cos(paral);
        double vscale = scale * Math.sin(paral);

        // rotate the view point around the look-to point
        while (!please_stop && animation) {
            chart.setlookfrom_x((float) (hscale * Math.cos(parah) + chart.getlookto_x()));
            chart.setlookfrom_y((float) (vscale + chart.getlookto_y()));
            chart.setlookfrom_z((float) (hscale * Math.sin(parah) + chart.getlookto_z()));

            space3d.lookat(chart.getlookfrom_x(), chart.getlookfrom_y(), chart.getlookfrom_z(),
                    chart.getlookto_x(), chart.getlookto_y(), chart.getlookto_z());

            Graphics tg = getGraphics();
            try {
                threadPaint(tg);
            } catch (Exception e) {
                return;
            } finally {
                if (tg != null) {
                    tg.dispose();
                }
            }

            // The angle advances by the chart's animation speed and wraps past 2π so it stays
            // bounded.
            parah += chart.getAnimateSpeed();
            if (parah > two_pi) {
                parah -= two_pi;
            }

        }
    }

    public final void setBackLinkClickCount(int c) {
        backLinkClickCount = c;
    }

    public final void setBackLinkEnabled(boolean b) {
        goBackLink = b;
    }

    public final void setBackLinkModifier(int mod) {
        backLinkMask = mod;
    }

    public final void setDragClickCount(int c) {
        dragClickCount = c;
    }

    public final void setDragEnabled(boolean b) {
        dragChart = b;
    }

    public final void setDragModifier(int mod) {
        dragMask = mod;
    }

    public final void setForwardLinkClickCount(int c) {
        forwLinkClickCount = c;
    }

    public final void setForwardLinkEnabled(boolean b) {
        goForwLink = b;
    }

    public final void setForwardLinkModifier(int mod) {
        forwLinkMask = mod;
    }

    /**
     * Caches the pane's scroll bars, makes arrow scrolling five times faster, and sizes the panel
     * to the chart.
     */
    public void setPane(CScrollPane pane) {
        this.pane = pane;
        vAdjust = this.pane.getVAdjustable();
        hAdjust = this.pane.getHAdjustable();
        vAdjust.setUnitIncrement(5 * vAdjust.getUnitIncrement());
        hAdjust.setUnitIncrement(5 * hAdjust.getUnitIncrement());
        setSize(chart.getSize());
    }

    public final void setResizeClickCount(int c) {
        resizeClickCount = c;
    }

    public final void setResizeEnabled(boolean b) {
        resizeChart = b;
    }

    public final void setResizeModifier(int mod) {
        resizeMask = mod;
    }

    /**
     * Pushes a changed size to the chart, then sizes the panel to at least the pane's view so a
     * small chart fills the viewport: a 600x400 view with a 500x500 chart gives 600x500.
     */
    public void setSize(int width, int height) {
        Dimension d1 = chart.getSize();
        if (d1.width != width || d1.height != height) {
            chart.setSize(width, height);
        }

        if (pane != null) {
            Dimension d = pane.getViewSize();
            prefWidth = Math.max(d.width, width);
            prefHeight = Math.max(d.height, height);
        } else {
            prefWidth = width;
            prefHeight = height;
        }

        super.
                setSize(prefWidth, prefHeight);
    }

    public void setSize(Dimension d) {
        this.setSize(d.width, d.height);
    }

    public final void setUndoZoomClickCount(int c) {
        undoZoomClickCount = c;
    }

    public final void setUndoZoomModifier(int mod) {
        undoZoomMask = mod;
    }

    /**
     * Each zoom step adds 4 pixels of width, with height scaled to keep the aspect ratio: from 20
     * to 25 at 400x300 the size grows by 20 and 20*300/400 = 15, giving 420x315.
     */
    void setZoom(int newValue) {
        int chartSize = 4 * (newValue - oldZoom);
        setSize(width + chartSize,
                height + chartSize * height / width);
        oldZoom = newValue;
    }

    public final void setZoomClickCount(int c) {
        zoomClickCount = c;
    }

    public final void setZoomEventsEnabled(boolean b) {
        handleZEvents = b;
    }

    public final void setZoomModifier(int mod) {
        zoomMask = mod;
    }

    /**
     * Switches to a new chart and forces update to recreate the image, then resizes to the chart.
     */
    public void setrepaint(Chart chart) {
        this.chart = chart;
        repaintflag = true;
        setSize(chart.getSize());
    }

    /**
     * Shows the data hint for the data point under (x, y); nothing happens off data points. A
     * panel without a chart detaches its listeners instead.
     */
    public void showDataBox(int x, int y) {
        Object obj;
        if (chart == null) {
            removeViewPanelListener();
            return;
        }

        Graphics g = getGraphics(); // get the swing graphics buffer
        Graphics g1 = pane.getClippedGraphics(g); // get the graphics to paint on

        CGraphics cgraphics = new CGraphics(g1, this, height, width, chart);

        obj = chart.select(cgraphics, x, y);
        if (obj instanceof MultiDimData) {
            initBackImage(true);
            dataPointSelected = true;
            eventArg = chart.pickdata;
            if (showData) {
                displayHint(chart.pickdata, dataBgColor, dataFontColor, dataFont, x, y);
            }
            g1.drawImage(offScreenImage2, 0, 0, this);
        }

    }

    /**
     * Disables scrolling while animating. stop clears animator, so each start after a stop makes a
     * new thread, since a Thread can be started only once.
     */
    public synchronized void start() {
        pane.setScrollingEnabled(false);
        please_stop = false;
        if (animator == null) {
            animator = new Thread(this);
        }

        animator.setPriority(Thread.MIN_PRIORITY);
        animator.start();
    }

    /**
     * Re-enables scrolling and stops the rotation thread.
     */
    public synchronized void stop() {
        pane.setScrollingEnabled(true);
        if (animator != null) {
            please_stop = true;

            animator.stop();
            animator = null;
        }
    }

    /**
     * Paints one animation frame: backbuffer, the main image's graphics, is cleared to the panel
     * background, the chart drawn into it, and the image copied to the clipped graphics. It shares
     * the lock with start and stop.
     */
    public synchronized void threadPaint(Graphics g) {
        // clear the offscreen graphics context
        backbuffer.setColor(getBackground());
        backbuffer.fillRect(0, 0, width, height);

        chart.draw(backbuffer);//for Chart's handling

        Graphics g1 = pane.getClippedGraphics(g); // get the graphics to paint on

        g1.drawImage(offScreenImage, 0, 0, this);
    }

    /**
     * Redraws the chart into the main image and copies it to the screen. The image is recreated
     * when missing, when the panel size changed or when repaintflag is set. A zero or negative
     * size returns after the pane layout, leaving the old image in place.
     */
    public void update(Graphics g) {
        if (g == null)
        {
            return;
        }

        if (chart == null) {
            return;
        }

        int old_width = width;
        int old_height = height;

        width = this.getSize().width;
        height = this.getSize().height;

        pane.doLayout();

        // We need to get the clipped graphics to show the scrolling correctly
        Graphics g1 = pane.getClippedGraphics(g);

        if (width <= 0 || height <= 0) {
            return;
        }

        if (offScreenImage == null || old_width != width
                || old_height != height
                || repaintflag) {

            flushImage();

            // create an offscreen image if offScreenImage is null
            offScreenImage = createImage(width, height);
            // get the graphics for the offscreen image
            backbuffer = offScreenImage.getGraphics();
        }

        repaintflag = false;
        chart.draw(backbuffer, this, width, height);//for Chart's handling

        g1.drawImage(offScreenImage, 0, 0, this);

        // recompute the current size of the drawing area
        width = this.getSize().width;
        height = this.getSize().height;

        if (applet instanceof Viewer) {
            ((Viewer) applet).startThread();
        }
    }

    // zoom to previous range
    final boolean zoomUndo() {
        if (panel3d.zoomHistVector.size() == 0) {
            return false;
        }
        ZoomFrame zoomFrame = new ZoomFrame(panel3d, chart.getCategoryType());


        // in string handling need to consider zoom with 1 element when not from original chart
        if (panel3d.zoomHistVector.size() == 1 && !origChartProcessed) {
            zoomFrame.zoomOpts.cancelZoom(true);
        }

        ZoomHistory zh = (ZoomHistory) panel3d.zoomHistVector.lastElement();

        zoomFrame.zoomOpts.setRangeValue(0, zh.ts1);
        zoomFrame.zoomOpts.setRangeValue(1, zh.ts2);
        zoomFrame.zoomOpts.setScaleValue(zh.scaleValue);
        zoomFrame.zoomOpts.setScaleUnit(zh.scaleUnit);
        zoomFrame.zoomOpts.setLinearScale(zh.linearScale);

        zoomFrame.performZoom();
        panel3d.zoomHistVector.removeElement(zh);
        return true;
    }

    // undo the last zoom when the undo-zoom mouse gesture is used
    final boolean zoomUndo(MouseEvent e) {
        if (!handleZEvents) {
            return false;
        }

        if (undoZoomMask == e.getModifiers() && e.getClickCount() == undoZoomClickCount) {
            return zoomUndo();
        }

        return false;
    }

}
