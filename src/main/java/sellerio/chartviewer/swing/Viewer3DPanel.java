/*
 * Shows a chart in a scroll pane, wrapped in a border-layout panel that also holds ruler panels,
 * with a navigation control panel at the bottom for charts that are not two-dimensional. The
 * constructor builds the view panel first, because its scroll pane goes into fullPanel and the
 * ruler panels take that pane. Every chart change (setChart, setrepaint, do_Reload, do_openChart)
 * goes through a new chart being stored, the rulers being rebuilt, the draw mode being refreshed
 * and the view panel being repainted. The flag navexist must match whether controlPanel is
 * currently added, and ToggleNavControl is the only place that adds or removes it after
 * construction.
 */
package sellerio.chartviewer.swing;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.net.URL;
import java.util.Vector;

import sellerio.chart.Chart;
import sellerio.chart.DrillHistory;
import sellerio.chart.LoadChart;
import sellerio.chart.ReadDataFile;
import sellerio.chart.ReloadChart;
import sellerio.chart.SaveChart;
import sellerio.chart.ServerMessage;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IHintBoxInfo;

/**
 * Displays the chart 
 */
public class Viewer3DPanel extends OurPanel 
{
    ControlPanel controlPanel;
    public ViewPanel viewPanel;
    public Chart chart;
    /**
     * Chart given at construction (after any first reload); setChart checks its drill-down vector
     * to decide whether the view panel must be rebuilt.
     */
    public Chart parentChart = null;
    public String  filename = null;
    boolean loading = false;
    /**
     * Ticker label states for axes 0 to 2, captured by saveText so restoreText can put them back
     * after hideText.
     */
    boolean[] oldTickerState = new boolean[3];
    boolean oldTopValueState;
    /**
     * True while controlPanel is added to this panel; it starts false for two-dimensional charts.
     */
    public boolean navexist = true;
    boolean hidepanel = false;
    
    // rulers
    RulerPanel xRulerPanel;
    RulerPanel yRulerPanel;
    RulerPanel sRulerPanel;    
    /**
     * True when setRuler added at least one ruler panel; repaintRulerPanels does nothing while it
     * is false.
     */
    boolean rulerExists;
    AxisRuler ruler;
    OurPanel fullPanel;

    IChartHolder chartHolder = null;
    IHintBoxInfo hintBoxInfo = null;
    public DrillHistory drillHistory = null;
    public Vector originalMetaData = null;
    /**
     * Stack of zoom steps; ZoomFrame removes its last entry when zooming is cancelled.
     */
    Vector zoomHistVector = null;
    Vector linkhistory = new Vector(); // vector for storing various chart for this instance

    CScrollPane pane;
    boolean isBack = false;
    /**
     * Creates an instance of Viewer3DPanel
     * @see sellerio.chart.Chart
     * @see AxisRuler
     */
    public Viewer3DPanel(Chart c)
    {
        this(c, null);
    }

    public Viewer3DPanel(Chart c, sellerio.chartviewer.swing.IChartHolder chartHolder)
    {
        // A summary chart from memory gets its first reload here, which keeps its data as the
        // original for drill-down and summarises it.
        chart = c.sourceData == SaveChart.SOURCENONE && c.summaryChart ? ReloadChart.reloadData(c, true) : c;
        // Drill-down checks compare against this starting chart, even after setChart replaces
        // chart.
        parentChart = chart;
        this.chartHolder = chartHolder;
        drillHistory = null;
        originalMetaData = null;
        zoomHistVector =  new Vector(10);
        setLayout(new BorderLayout());
        viewPanel = new ViewPanel(this, chart);
        pane = viewPanel.pane;

        // Metadata is only fetched for charts that can drill down, either dynamically or through
        // the view panel's own definition.
        if(parentChart.isDynamicDrillDown || viewPanel.isDrillDownDefined)
        {
            //getting original meta data info for the chart
            if(originalMetaData == null)
            {
                originalMetaData = ReloadChart.getMetaDataInfo(parentChart);
            }
        }
        fullPanel = new OurPanel();
        fullPanel.setLayout(new BorderLayout());
        fullPanel.add("Center", pane);
        add("Center", fullPanel);
        // The ruler is built after fullPanel and pane exist, since setRuler adds panels to
        // fullPanel and hands them the pane.
        ruler = new AxisRuler();
        setRuler();

        // Two-dimensional charts start with no control panel; ToggleNavControl creates one later
        // on demand.
        if(!chart.is2DimChart())
        {
            controlPanel = new ControlPanel(this, viewPanel);
            add("South", controlPanel);
        }
        else
        {
            navexist = false;
        }
        setDrawMode();
        // Captures the initial ticker and top-value states, so that stopAnimation can restore them
        // after hideText turns them off.
        saveText();
    }
    
    // to add or remove navigation pannel 
    void ToggleNavControl()
    {
        // A two-dimensional chart without navigation stays without it; in every other case the
        // panel is removed or added, and navexist is flipped.
        if(chart.is2DimChart() && !navexist)
        {
            return;
        }
        if(navexist)
        {
            remove(controlPanel);
        }
        else
        {
            // Created lazily because two-dimensional charts skip it in the constructor.
            if(controlPanel == null)
                controlPanel = new ControlPanel(this, viewPanel);
            add("South", controlPanel);            
        }
        navexist = !navexist;
        // validate lays out again so the south area grows or shrinks before the view repaints.
        validate();
        viewPanel.repaint();
    }    

    /**
     * Attempts to reload data and repaints the chart.
     *
*/
    public void do_Reload()
    {
        // The panel stays disabled while loading is true; doneReload re-enables it on both the
        // failure path and the success path.
        loading = true;
        setEnabled(false);
        Chart c = null;
        try
        {
            c = ReloadChart.reloadData(chart, false);
            // A null result is treated like an exception, so both end in the same failure
            // handling.
            if(c == null) throw new Exception("Failed to reload data");
        }
        catch(Exception e)
        {
            System.out.println(e.toString());
            Applet a = ServerMessage.getApplet();
            // On failure, the Viewer applet's rThread is also asked to stop, if there is one.
            if(a instanceof Viewer && ((Viewer )a).rThread != null)
                ((Viewer )a).rThread.pleaseStop();
            doneReload();
            return;
        }
        doneReload();
        // A running animation is stopped before the chart is swapped, then redrawn once with
        // update and restarted; a still chart just gets paint.
        boolean was_animating = (!viewPanel.please_stop&&viewPanel.animation);
        if(was_animating) viewPanel.stop();
        setrepaint(c);
        if(was_animating)
        {
            Graphics g = viewPanel.getGraphics();
            viewPanel.update(g);
            if(g != null) g.dispose();
            viewPanel.start();
        }
        else
            viewPanel.paint();
    }

    /**
     * Opens a new Chart.  Used for drill down and links
     * @return a boolean indicating if the chart was able to be opened
*/
    boolean do_openChart(String filename, String target)
    {
        // Only .cht and .tpl names are loaded as charts, with .tpl loaded as a template; any other
        // name is handed to the browser.
        if(filename.endsWith(".cht") || filename.endsWith(".tpl"))
        {
           // Charts are not opened this way when the view panel defines its own drill-down, or
           // when the loaded chart has drill-down entries.
           if(viewPanel.isDrillDownDefined) return false;
           ReadDataFile reader = new ReadDataFile();
           Chart c = null;
           try
           {
               c = ( new LoadChart()).load(viewPanel,
                                reader.getInputStream(filename),
                                filename.endsWith(".tpl"), null);
           } catch(Exception e)
           {
               System.out.println(e.toString());
               return false;
           }
           if(c.drillDownVector != null && c.drillDownVector.size() > 0)
               return false;
           setChart(c);
           this.filename = filename;
           viewPanel.paint();
           return true;
        }
        else
        {
            try
            {
                Applet a = ServerMessage.getApplet();
                // Names starting with "http:" are used as absolute URLs; any other name is
                // resolved against the applet's document base.
                if(filename.startsWith("http:"))
	            a.getAppletContext().showDocument(new URL(filename), target);
                else
	            a.getAppletContext().showDocument(new URL(a.getDocumentBase(), filename), target);                
            } catch(Exception e)
            {
                System.out.println(e.toString());
            }
        }
        // Reached only for browser links, so showing a document still returns false.
        return false;
    }

    /**
     * Opens a new chart
     * @return a boolean indicating if the chart was able to be opened
*/
    public boolean do_openChart(Chart c)
    {
       setChart(c);
       // Cleared because a chart passed in directly has no file behind it.
       this.filename = null;
       viewPanel.paint();
       return true;
    }

    /**
     * Reset when done loading
     */
    void doneReload()
    {
        loading = false;
        setEnabled(true);
    }

    /**
     * Returns the chart
     */
    public Chart getChart()
    {
        return chart;
    }

    /**
     * Gets the Viewer's control panel.
     * This panel contains the draw mode, cursor, and scroll options.
    */
    public ControlPanel getControlPanel()
    {
        return controlPanel;
    }

    public IHintBoxInfo getHintBoxInfo()
    {
         return hintBoxInfo;
    }

    /**
     * Convenience method for getting modifiers
     */
    final public int getModifier()
    {
        return viewPanel.mouseModifier;
    }

    /**
     * Returns the Viewer's ruler
     * @see AxisRuler
     */
    public AxisRuler getRuler()
    {
        return ruler;
    }

    /**
     * Convenience method for getting the view panel's value
     */
    final public Object getValue()
    {
        return viewPanel.getValue();
    }

    /**
     * Temporarily hide all chart annotations
     */
    void hideText()
    {
        // Turns off ticker labels and titles for axes 0 to 2, the top value and annotations;
        // restoreText reverses this.
        for(int n=0;n<3;n++)
        {
            chart.setTickerLabelState(n,false);
            chart.axis[n].title.bshow = false;
        }
        chart.setTopValueState(false);
        chart.doDrawAnnotation = false;
    }

    public void paint(Graphics g)
    {
        super.paint(g);
    }

    public void repaint()
    {
        // Guards calls that come before the constructor has assigned viewPanel.
        if(viewPanel == null) return;
        Dimension dim = getSize();
        // Keeps the view panel 10 pixels smaller than this panel in each direction, for example
        // 400x300 gives 390x290.
        viewPanel.setSize(dim.width-10,dim.height-10);
        super.repaint();
        viewPanel.repaint();
    }

    void repaintRulerPanels(Dimension scroll)
    {
        // Rulers exist only for two-dimensional charts; the x ruler follows the horizontal scroll
        // offset, while the y and s rulers follow the vertical one.
        if(rulerExists && chart.is2DimChart())
        {
            if(ruler.isVisibleXRuler())
            {
                xRulerPanel.setScroll(scroll.width);
                xRulerPanel.invalidate();
                xRulerPanel.repaint();
            }
            if(ruler.isVisibleYRuler())
            {
                yRulerPanel.setScroll(scroll.height);
                yRulerPanel.invalidate();
                yRulerPanel.repaint();
            }
            if(ruler.isVisibleSRuler())
            {
                sRulerPanel.setScroll(scroll.height);
                sRulerPanel.invalidate();
                sRulerPanel.repaint();
            }
        }
    }

    private void restoreText()
    {
        for(int n=0;n<3;n++)
        {
            chart.setTickerLabelState(n,oldTickerState[n]);
            // Titles are set to shown because hideText saves no prior title state; the ticker and
            // top-value states come from saveText.
            chart.axis[n].title.bshow = true;
        }
        chart.setTopValueState(oldTopValueState);
        chart.doDrawAnnotation = true;
    }

    private void saveText()
    {
        for(int n=0;n<3;n++)
            oldTickerState[n] = chart.getTickerLabelState(n);
        oldTopValueState = chart.getTopValueState();
    }



    
    /**
     * Sets the chart.  Use with caution!
     */
    public void setChart(Chart chart)
    {
        // When the chart switches between two-dimensional and not, navigation is shown only for
        // charts that are not two-dimensional, unless hidepanel is set.
        if(this.chart != null && this.chart.is2DimChart() != chart.is2DimChart())
        {
            this.chart = chart;
             setNavControl(!chart.is2DimChart()&&!hidepanel);
        }
        else
              this.chart = chart;
        
        setRuler();
        setDrawMode();
        // When the starting chart drills down and the new chart wants a different scroll bar
        // option, the view panel is rebuilt; setRuler runs again because the ruler panels hold the
        // old pane.
        if(parentChart.drillDownVector != null && parentChart.drillDownVector.size() > 0)
        {
            if(chart.getScrollBarOption() != viewPanel.scrollBarOption)
            {
               setViewPanel(chart);
               setRuler();
            }
            else
               viewPanel.setrepaint(chart);
        }
        else
            viewPanel.setrepaint(chart);
    }

    /**
     * Sets the draw mode
      */
    public void setDrawMode()
    {
        // The draw mode lives in the control panel, so charts flagged is2DChart and views without
        // a control panel skip it.
        if((!chart.is2DChart)&&controlPanel!=null)
           controlPanel.setDrawMode();
    }

    /**
     * set hint boxinfo
     * @see IHintBoxInfo
     */
     public void setHintBoxInfo(IHintBoxInfo hb)
     {
         hintBoxInfo = hb;
     }

    /**
    * Shows or hides the navigation control
    */
    public void setNavControl(boolean visible)
    {               
        // Toggles only when the requested visibility differs from navexist, so repeated calls have
        // no effect.
        if(visible && !navexist || !visible && navexist)
            ToggleNavControl();
    }
    
    /**
     * Sets the ruler to the current ruler specification
     */
    final void setRuler()
    {
        setRuler(ruler);
    }

    /**
     * Sets the ruler using the specified AxisRuler
     */
    public void setRuler(AxisRuler r)
    {
        ruler = r;
        // Old ruler panels are always removed first, so each call leaves at most one panel per
        // side.
        if(xRulerPanel != null)
            fullPanel.remove(xRulerPanel);
        if(yRulerPanel != null)
            fullPanel.remove(yRulerPanel);
        if(sRulerPanel != null)
            fullPanel.remove(sRulerPanel);
        sRulerPanel = yRulerPanel = xRulerPanel = null;
        rulerExists = false;
        // Pie charts and charts that are not two-dimensional get no rulers: x sits north on axis
        // 0, y sits west on axis 1, and s sits east on axis 3.
        if(chart.is2DimChart() && chart.getChartType() != IChartTypeConstants.PIE)
        {
            if(ruler.isVisibleXRuler())
            {
                xRulerPanel = new RulerPanel(chart.axis[0],
                                       pane,
                                       viewPanel,ruler.isVisibleXLabel(),
                                       ruler.isVisibleYRuler(),
                                       ruler.isVisibleSRuler());
                fullPanel.add("North", xRulerPanel);
                rulerExists = true;
            }
            if(ruler.isVisibleYRuler())
            {
                yRulerPanel = new RulerPanel(chart.axis[1],
                                       pane,
                                       viewPanel,ruler.isVisibleYLabel());
                fullPanel.add("West", yRulerPanel);
                rulerExists = true;
            }
            if(ruler.isVisibleSRuler())
            {
                sRulerPanel = new RulerPanel(chart.axis[3],
                                       pane,
                                       viewPanel,ruler.isVisibleSLabel());
                fullPanel.add("East", sRulerPanel);
                rulerExists = true;
            }
        }
        validate();
    }

    /**
     * Sets the ViewPanel using the specified Chart
     * @see sellerio.chart.Chart
*/
    public void setViewPanel(Chart chart)
    {
        // The old view panel's listener is removed before it is replaced, then the new pane takes
        // the center slot, and the control panel and chart holder are pointed at the new view.
        viewPanel.removeViewPanelListener();
        viewPanel = new ViewPanel(this, chart);
        fullPanel.remove(pane);
        pane = viewPanel.pane;
        fullPanel.add("Center", pane);
        if(controlPanel != null)
            controlPanel.viewPanel = viewPanel;
        if(chartHolder != null)
            chartHolder.setViewPanel(viewPanel);
        validate();
    }

    /**
     * Sets the viewer's Chart and repaints the chart contained in it.
     */
    public void setrepaint(Chart c)
    {
        // The chart is stored before setRuler and setDrawMode run, because both read the chart
        // field.
        chart = c;
        setRuler();
        viewPanel.setrepaint(c);
        setDrawMode();
    }

    /**
     * Stops the animation, if any, that is current being done
    */
    void stopAnimation()
    {
        // Clears the animation flag, stops the view, brings back the text hidden for animation,
        // and re-enables navigation.
        viewPanel.animation = false;
        viewPanel.stop();
        restoreText();
        viewPanel.repaint();
        if(controlPanel != null)
            controlPanel.setEnableNavControl(true);
    }

    /**
     * Zooms the chart by the specified factor
     * @param factor zoom factor, truncated to an integer
     */
    public void zooming(double factor)
    {
        // The cast truncates toward zero, so 2.7 gives 2 and -1.5 gives -1.
        viewPanel.setZoom((int)factor);
        viewPanel.repaint();
    }
}
