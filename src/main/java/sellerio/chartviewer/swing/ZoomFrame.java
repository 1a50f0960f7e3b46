/*
 * A frame for entering zoom options for the chart of a Viewer3DPanel, filled from the chart's
 * preprocessing info and centered on the screen. OK checks the scale: a valid scale is written
 * back into the chart, which is then reloaded through do_Reload, while an invalid one shows the
 * allowed minimum and maximum scales. Cancel drops the latest zoom history entry and hides the
 * frame.
 */
package sellerio.chartviewer.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import sellerio.chart.Chart;
import sellerio.chart.GraphicsTable;
import sellerio.chart.PreprocInfo;

public class ZoomFrame extends OurFrame implements ActionListener
{
    public ZoomOptions zoomOpts = null;
    Viewer3DPanel panel3d = null;

    public ZoomFrame(Viewer3DPanel panel3d, int zoomval)
    {
        super("Zoom Options");
        this.panel3d = panel3d;
        setBorder("Enter zoom options");
        zoomOpts = new ZoomOptions("Enter zoom options", zoomval , false);
        zoomOpts.extractPreprocInfo(panel3d.chart);
        zoomOpts.addActionListener(this);
        add("Center", zoomOpts);
        setBackground(Color.lightGray);

        pack();
        Dimension screen = getToolkit().getScreenSize();
        Dimension frame = getPreferredSize();
        // Centers the frame, for example a 300x200 frame on a 1024x768 screen is placed at (362,
        // 284).
        setBounds((screen.width-frame.width) / 2,
                  (screen.height - frame.height) / 2,
                  frame.width,frame.height);
        setSize(frame);
    }

    public void actionPerformed(ActionEvent ae)
    {
        Object source = ae.getSource();
        if (source == zoomOpts.cancelButton )
        {
            // Expects the history to hold at least one entry, the one recorded for this zoom step.
            panel3d.zoomHistVector.removeElement(panel3d.zoomHistVector.lastElement());
            setVisible(false);
        }
        else if(source == zoomOpts.okButton)
        {
            performZoom();
        }
    }

    public ZoomOptions getZoomOptions()
    {
        return zoomOpts;
    }

    public void performZoom()
    {
        Chart subChart = panel3d.chart;
        GraphicsTable.recoverTableSize(subChart);
        GraphicsTable.recoverTableSize(panel3d.chart);
        PreprocInfo ppinfo = subChart.getPreprocInfo();
        if( zoomOpts.isValidScale(subChart) )
        {
            // The frame is hidden before the options are written into the chart's preprocessing
            // info and the chart is reloaded with them.
            setVisible(false);
            zoomOpts.fillPreprocInfo(subChart);
            panel3d.do_Reload();
        }
        else
        {
            // The frame stays open on an invalid scale, so the user can correct the values and
            // press OK again.
            String errMsg = "Invalid Scale: \n";
            errMsg += "Minimum allowable scale: \n\t";
            errMsg +=  zoomOpts.getStringScale(ppinfo.lInterval, ppinfo.lUnit) + "  \n ";
            errMsg += "Maximum allowable scale: \n\t";
            errMsg += zoomOpts.getStringScale(ppinfo.uInterval, ppinfo.uUnit) + "  \n ";

            OurMessageDialog.showError(this, true, errMsg);
        }
    }
}
