/*
 * Runs the library's server-backed calls (reading a data file, running a JDBC query, writing and
 * deleting templates, listing a folder, and describing a file's columns) against a ChartServer
 * that serves from a daemon thread on a free localhost port. startServer points ServerMessage's
 * static address and port at that socket once, so every test shares that static state and the one
 * server. Each test calls client() right before every library call, because the in-process server
 * clears ServerMessage.useChartServer while it answers. Closing the socket in stopServer is what
 * ends serve, and the thread drops the IOException that follows.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sellerio.chart.ColData;
import sellerio.chart.ColMetaData;
import sellerio.chart.DBAccess;
import sellerio.chart.DBInfoBasic;
import sellerio.chart.DataFileInput;
import sellerio.chart.DeleteFile;
import sellerio.chart.ServerMessage;
import sellerio.chart.WriteDataFile;
import sellerio.chart.message.ReadURL;

/** The library's server calls, answered by ChartServer on a free localhost port. */
class ChartServerTest {
    /**
     * Bound before the server thread starts so its port is known; startServer, stopServer and the
     * server.cfg test all read it.
     */
    static ServerSocket ss;
    @TempDir
    static File dir;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, with a backlog of 50, bound to localhost to
        // match the client address set below.
        ss = new ServerSocket(0, 50, InetAddress.getByName("localhost"));
        Thread t = new Thread(() -> {
            try {
                ChartServer.serve(ss);
            } catch (IOException e) {
                // closed by stopServer
            }
        });
        // A daemon thread, so a serve loop still blocked on the socket cannot keep the JVM running
        // after the tests end.
        t.setDaemon(true);
        t.start();
        // what a server.cfg of "localhost" and this port gives
        ServerMessage.useChartServer = true;
        // init runs before address and port are assigned, so whatever it sets for them is replaced
        // by the two values below.
        ServerMessage.init(null);
        ServerMessage.address = InetAddress.getByName("localhost");
        ServerMessage.portno = ss.getLocalPort();
    }

    @AfterAll
    static void stopServer() throws Exception {
        ss.close();
        // Leaves the flag set for any later test class that shares ServerMessage's static fields.
        ServerMessage.useChartServer = true;
    }

    /** The in-process server clears the flag while it answers; each client call starts with it set. */
    static void client() {
        ServerMessage.useChartServer = true;
    }

    @Test
    void readsDataFileAndReportsMissingOne() throws Exception {
        File f = new File(dir, "sales.txt");
        Files.writeString(f.toPath(), "string double\nRegion Sales\nEast 120\nWest 95.5\n");
        client();
        // The file's first line gives the column types and its second the names. The result holds
        // the two data columns plus a third named Count, so two rows come back as three columns,
        // with row 1 being West 95.5.
        ColData[] cd = new DataFileInput().readProcessedData(f.getPath(), false, null);
        assertEquals(3, cd.length);
        assertEquals("Region", cd[0].getName());
        assertEquals("West", cd[0].getData(1));
        assertEquals(95.5, ((Number) cd[1].getData(1)).doubleValue());
        assertEquals("Count", cd[2].getName());

        client();
        // A missing file comes back as an IOException whose message names the file, not as an
        // empty result.
        IOException e = assertThrows(IOException.class,
            () -> new DataFileInput().readProcessedData(new File(dir, "missing.txt").getPath(), false, null));
        assertTrue(e.getMessage().contains("missing.txt"), e.getMessage());
    }

    @Test
    void runsQuery() throws Exception {
        // With DB_CLOSE_DELAY=-1, H2 keeps the in-memory database open after connections close, so
        // the rows inserted here are still there for the connection the query opens.
        String url = "jdbc:h2:mem:chartservertest;DB_CLOSE_DELAY=-1";
        Connection con = DriverManager.getConnection(url, "sa", "");
        con.createStatement().execute("CREATE TABLE sales(region VARCHAR(20), amount DOUBLE PRECISION)");
        PreparedStatement ps = con.prepareStatement("INSERT INTO sales VALUES (?, ?)");
        ps.setString(1, "East");
        ps.setDouble(2, 120);
        ps.execute();
        ps.setString(1, "West");
        ps.setDouble(2, 95);
        ps.execute();
        client();
        // The server receives the URL, driver, user, password and SQL. As with the file read, the
        // result has one column beyond the two selected, and H2 reports the unquoted column names
        // in upper case.
        ColData[] cd = DBAccess.RetrieveResult(null,
            new DBInfoBasic(url, "org.h2.Driver", "sa", "", "select region, amount from sales order by region"),
            true, false, null, null);
        // Closed only after the query, so the in-memory database is still open while the server
        // reads it.
        con.close();
        assertEquals(3, cd.length);
        assertEquals("REGION", cd[0].getName());
        assertEquals("West", cd[0].getData(1));
        assertEquals(95.0, ((Number) cd[1].getData(1)).doubleValue());
    }

    @Test
    void writesTemplatesAndDeletesOneRenumberingTheRest() throws Exception {
        String base = new File(dir, "drill").getPath();
        // Writes drill9.tpl, drill10.tpl and drill11.tpl, each holding "t" followed by its index.
        for (int i = 9; i <= 11; i++) {
            client();
            new WriteDataFile().output(("t" + i).getBytes(), base + i + ".tpl");
        }
        // a two-digit index
        client();
        // Deleting index 10 removes drill10.tpl, renames drill11.tpl to drill10.tpl and leaves
        // drill9.tpl alone, as the three checks after it confirm.
        assertTrue(new DeleteFile(base + "10.tpl", 10).delete());
        assertEquals("t9", Files.readString(new File(base + "9.tpl").toPath()));
        assertEquals("t11", Files.readString(new File(base + "10.tpl").toPath()));
        assertFalse(new File(base + "11.tpl").exists());
    }

    @Test
    void firstCallReadsServerCfgAndListsTheFolderByExtension() throws Exception {
        File folder = new File(dir, "list");
        folder.mkdir();
        for (String n : new String[] {"b.tpl", "a.cht", "c.txt"})
            Files.writeString(new File(folder, n).toPath(), n);
        // Written in the working directory with the host and the port on separate lines, so the
        // first call can only take the port from this file.
        File cfg = new File("server.cfg");
        Files.writeString(cfg.toPath(), "localhost\n" + ss.getLocalPort() + "\n");
        // a program that has made no server call yet
        Field init = ServerMessage.class.getDeclaredField("isInitialized");
        init.setAccessible(true);
        init.setBoolean(null, false);
        ServerMessage.portno = ServerMessage.DEFAULTPORTNO;
        try {
            client();
            // Only files ending in cht or tpl are returned, so c.txt is dropped, and they come
            // back in name order.
            String[] names = ReadURL.getFilename(folder.getPath(), new String[] {"cht", "tpl"});
            assertArrayEquals(new String[] {"a.cht", "b.tpl"}, names);
        } finally {
            // Removes the file and restores the initialised state and the test port, so later
            // tests still reach the server.
            cfg.delete();
            ServerMessage.init(null);
            ServerMessage.portno = ss.getLocalPort();
        }
    }

    @Test
    void describesTheColumnsOfADataFile() throws Exception {
        File f = new File(dir, "meta.txt");
        // The date is quoted in the row. The types line makes Day come back as SQL DATE and Sales
        // as DOUBLE.
        Files.writeString(f.toPath(), "string date double\nRegion Day Sales\nEast \"2024-01-02\" 120\n");
        client();
        // A raw Vector with one ColMetaData per column, three here.
        Vector v = ColMetaData.getVector(f.getPath(), false);
        assertEquals(3, v.size());
        ColMetaData day = (ColMetaData) v.elementAt(1);
        assertEquals("Day", day.getColumnName());
        assertEquals(Types.DATE, day.getSqlType());
        assertEquals(Types.DOUBLE, ((ColMetaData) v.elementAt(2)).getSqlType());
    }
}
