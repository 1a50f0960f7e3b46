/*
 * Connects a ParamServer to a viewer's ParamThread through a loopback socket pair, then edits the
 * chart in a Viewer3DPanel by sending records through the server. Each add, update or delete
 * returns OK or ERROR, and repaint is called before the panel's chart is read. After setChart
 * gives the panel a new chart, records sent afterwards reach that chart.
 */
package sellerio.chartviewer.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Panel;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

import sellerio.chart.Chart;
import sellerio.chart.IOUtil2;

/** A ParamServer over a socket to the viewer's ParamThread, as FeedExample and a page use them. */
class ParamServerTest {
    static Chart chart(String data) throws Exception {
        Chart c = Chart.createChart(new Panel(), 0, true, null, IOUtil2.getColData(data));
        c.setDataColumn(-1, 0, -1, 1, -1, -1, -1, -1);
        return c;
    }

    @Test
    void recordsTypedIntoTheFeedChangeTheViewersChart() throws Exception {
        Viewer3DPanel panel = new Viewer3DPanel(chart("string,double|Month,Sales|Jan,10|Feb,25"));
        // Backlog 1 on a free loopback port. One connection is accepted and the listener is then
        // closed, leaving just the two connected ends.
        ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Socket viewer = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
        Socket feed = listener.accept();
        listener.close();
        // The viewer end goes to a ParamThread for the panel, and the feed end's streams go to the
        // server.
        new ParamThread(viewer, panel).start();
        ParamServer server = new ParamServer(new DataInputStream(feed.getInputStream()),
                                             new DataOutputStream(feed.getOutputStream()));

        // Starting from Jan and Feb: add Mar, set row 0 to Jan 35, then delete row 1 (Feb),
        // leaving Jan 35 and Mar 18.
        assertEquals(ParamServer.OK, server.addRecord(new Object[] {"Mar", Double.valueOf(18)}));
        assertEquals(ParamServer.OK, server.updateRecord(new Object[] {"Jan", Double.valueOf(35)}, 0));
        assertEquals(ParamServer.OK, server.deleteRecord(1));
        // The panel's chart is read only after this call.
        server.repaint();
        assertArrayEquals(new Object[] {"Jan", Double.valueOf(35)}, panel.chart.getRecord(0));
        assertArrayEquals(new Object[] {"Mar", Double.valueOf(18)}, server.getRecord(1));
        // Index 5 is past the two remaining rows, so the call returns ERROR.
        assertEquals(ParamServer.ERROR, server.deleteRecord(5));

        // wrong shape: refused before anything is sent, so the stream stays in step
        assertEquals(ParamServer.ERROR, server.addRecord(new Object[] {"Apr", "12"}));
        // A one-field record is refused as well, and the count stays at 2, so neither bad record
        // was added.
        assertEquals(ParamServer.ERROR, server.addRecord(new Object[] {"Apr"}));
        assertEquals(2, server.getRecordNo());

        // after a reload or re-query the panel holds a new chart; records go to that one
        panel.setChart(chart("string,double|Month,Sales|Jul,5"));
        // Jul plus Aug gives the new chart two rows, with Aug at row 1.
        assertEquals(ParamServer.OK, server.addRecord(new Object[] {"Aug", Double.valueOf(7)}));
        server.repaint();
        assertEquals(2, panel.chart.getDataRowSize());
        assertArrayEquals(new Object[] {"Aug", Double.valueOf(7)}, panel.chart.getRecord(1));
        feed.close();
    }
}
