/*
 * Stand-in for the chart server, which is not in the repository: the program at the host and
 * port of server.cfg that the library and the viewer applet send their file, data, database and
 * image requests to while ServerMessage.useChartServer is true. It reads server.cfg (host line,
 * port line) from its working folder, listens there, answers one request a connection in the
 * wire format of shared/chart-server-protocol.md, and does each job by calling the project's own
 * local code with useChartServer false. Relative paths resolve against its working folder.
 */
import java.awt.image.MemoryImageSource;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Types;
import java.util.Arrays;
import java.util.Vector;

import sellerio.chart.ColData;
import sellerio.chart.ColMetaData;
import sellerio.chart.DBAccess;
import sellerio.chart.DBInfoBasic;
import sellerio.chart.DataFileInput;
import sellerio.chart.DeleteFile;
import sellerio.chart.ExportChart;
import sellerio.chart.FilterInfo;
import sellerio.chart.PreprocInfo;
import sellerio.chart.ReadDataFile;
import sellerio.chart.ServerMessage;
import sellerio.chart.WriteDataFile;
import sellerio.chart.paramquery.AvailColumn;
import sellerio.chart.paramquery.QueryInParamSet;
import sellerio.chart.paramquery.QueryParser;
import sellerio.util.gif.GifEncoder87a;
import sellerio.util.internal.Coder;
import sellerio.util.internal.DataType;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.JPEGJimiEncoder;
import sellerio.util.internal.PNGJimiEncoder;

public class ChartServer
{
    public static void main(String[] args) throws Exception
    {
        BufferedReader br = new BufferedReader(new FileReader("server.cfg"));
        String host = br.readLine().trim();
        int port = Integer.parseInt(br.readLine().trim());
        br.close();
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName(host));
        System.out.println("Chart server listening on " + host + ":" + port + " in " + new File("").getAbsolutePath());
        serve(ss);
    }

    /** Answers requests one after another until the server socket is closed. */
    public static void serve(ServerSocket ss) throws IOException
    {
        while (true)
        {
            Socket s = ss.accept();
            try
            {
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
                handle(new DataInputStream(new BufferedInputStream(s.getInputStream())), out);
                out.flush();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            s.close();
        }
    }

    static void handle(DataInputStream in, DataOutputStream out) throws Exception
    {
        ServerMessage.useChartServer = false;
        int code = in.readShort();
        if (code == ServerMessage.DELETESLAVE)
        {
            // reply is one int: 0 when the template was deleted
            int index = in.readInt();
            DeleteFile df = new DeleteFile(IOUtil.readString(in, true), index);
            out.writeInt(df.delete() ? ServerMessage.SUCCESS : ServerMessage.FAILURE);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream reply = new DataOutputStream(bytes);
        int failure = ServerMessage.IOERROR;
        try
        {
            switch (code)
            {
                case ServerMessage.STREAM_SLAVE:
                {
                    InputStream is = new ReadDataFile().getInputStream(IOUtil.readString(in, true));
                    byte[] data = is.readAllBytes();
                    is.close();
                    reply.writeInt(data.length);
                    reply.write(data);
                    break;
                }
                case ServerMessage.DATAFILE_SLAVE:
                case ServerMessage.FILTER_DATAFILE_SLAVE:
                {
                    String path = IOUtil.readString(in, true);
                    boolean transpose = in.readBoolean();
                    FilterInfo filter = null;
                    if (code == ServerMessage.FILTER_DATAFILE_SLAVE && in.readBoolean())
                        filter = FilterInfo.readAsStream(in, 129);
                    PreprocInfo pre = readPreproc(in);
                    writeColData(reply, new DataFileInput().readProcessedData(path, transpose, filter, pre));
                    break;
                }
                case ServerMessage.SQLSLAVE:
                case ServerMessage.FILTER_PPSQLSLAVE:
                {
                    failure = ServerMessage.DBERROR;
                    DBInfoBasic db = DBInfoBasic.read(in, 129);
                    Vector params = readParams(in);
                    boolean mapToString = in.readBoolean();
                    boolean transpose = in.readBoolean();
                    FilterInfo filter = null;
                    PreprocInfo pre = null;
                    if (code == ServerMessage.FILTER_PPSQLSLAVE)
                    {
                        if (in.readBoolean())
                            filter = FilterInfo.readAsStream(in, 129);
                        pre = readPreproc(in);
                    }
                    writeColData(reply, DBAccess.RetrieveResult(params, db, mapToString, transpose, filter, pre));
                    break;
                }
                case ServerMessage.EXPORTSLAVE:
                {
                    int len = in.readInt();
                    String path = IOUtil.readString(in, true);
                    in.readBoolean();   // absPath: a relative path resolves against this folder either way
                    in.readBoolean();   // createHtml: no client gives it a meaning
                    byte[] data = new byte[len];
                    in.readFully(data);
                    new WriteDataFile().output(data, path);
                    IOUtil.writeString(reply, path);
                    break;
                }
                case ServerMessage.IMGEXPORTSLAVE:
                {
                    String path = IOUtil.readString(in, true);
                    int quality = in.readInt();
                    boolean local = in.readBoolean();
                    int w = in.readInt();
                    int h = in.readInt();
                    int format = in.readInt();
                    in.readBoolean();   // transparent
                    int[] pixels = new int[w * h];
                    for (int i = 0; i < pixels.length; i++)
                        pixels[i] = in.readInt();
                    // "file:/dir/a" reaches the server as "dir/a" with local set: an absolute path here
                    if (local && !path.startsWith("/") && path.indexOf(":/") < 0)
                        path = "/" + path;
                    MemoryImageSource src = new MemoryImageSource(w, h, pixels, 0, w);
                    if (format == 4)
                        PNGJimiEncoder.createPNGImage(src, path, quality);
                    else if (format != 1)
                        JPEGJimiEncoder.createJPEGImage(src, path, quality);
                    else
                    {
                        if (!ExportChart.isGIFEnable())
                            throw new IOException("GIF export is not licensed on this server.");
                        FileOutputStream fos = new FileOutputStream(path + ".gif");
                        new GifEncoder87a(pixels, w, h).Write(fos);
                        fos.close();
                    }
                    IOUtil.writeString(reply, path);
                    break;
                }
                case ServerMessage.DBQUERYMETA_SLAVE:
                {
                    failure = ServerMessage.DBERROR;
                    DBInfoBasic db = DBInfoBasic.read(in, 129);
                    Vector params = readParams(in);
                    in.readBoolean();
                    boolean transpose = in.readBoolean();
                    writeMeta(reply, ColMetaData.makeFromLocalDB(params, db, transpose));
                    break;
                }
                case ServerMessage.DATAFILEMETA_SLAVE:
                {
                    String path = Coder.decode(IOUtil.readString(in, true), 129);
                    writeMeta(reply, ColMetaData.makeFromLocalDataFile(path, in.readBoolean()));
                    break;
                }
                case ServerMessage.DBPARAMMETA_SLAVE:
                {
                    failure = ServerMessage.DBERROR;
                    DBInfoBasic db = DBInfoBasic.read(in, 129);
                    Vector v = AvailColumn.makeFromLocal(db, Coder.decode(IOUtil.readString(in, true), 129));
                    reply.writeInt(v.size());
                    for (int i = 0; i < v.size(); i++)
                        ((AvailColumn)v.elementAt(i)).write(reply);
                    break;
                }
                case ServerMessage.DBPARAMTYPE_SLAVE:
                {
                    failure = ServerMessage.DBERROR;
                    Vector v = QueryParser.getTypesFromLocal(DBInfoBasic.read(in, 129));
                    reply.writeInt(v.size());
                    for (int i = 0; i < v.size(); i++)
                        reply.writeInt(((Integer)v.elementAt(i)).intValue());
                    break;
                }
                case ServerMessage.DBDISTINCT_SLAVE:
                {
                    failure = ServerMessage.DBERROR;
                    DBInfoBasic db = DBInfoBasic.read(in, 129);
                    String table = Coder.decode(IOUtil.readString(in, true), 129);
                    String column = Coder.decode(IOUtil.readString(in, true), 129);
                    Vector v = QueryParser.getValuesFromLocal(db, table, column);
                    if (v == null)
                        throw new IOException("Failed to read the distinct values of " + table + "." + column);
                    int t = Types.VARCHAR;
                    if (v.size() > 0)
                        t = DataType.findType(v.elementAt(0));
                    reply.writeInt(t);
                    reply.writeInt(v.size());
                    for (int i = 0; i < v.size(); i++)
                        DataType.write(reply, v.elementAt(i));
                    break;
                }
                case ServerMessage.URL_SLAVE:
                {
                    // the files of the folder urlString names whose names end with one of the extensions
                    File dir = new File(IOUtil.extractHostPath(IOUtil.readString(in, true), null));
                    String[] ext = new String[in.readInt()];
                    for (int i = 0; i < ext.length; i++)
                        ext[i] = IOUtil.readString(in, true).toLowerCase();
                    String[] names = dir.list();
                    if (names == null)
                        throw new IOException("No such folder " + dir);
                    Arrays.sort(names);
                    Vector v = new Vector();
                    for (int i = 0; i < names.length; i++)
                        for (int j = 0; j < ext.length; j++)
                            if (names[i].toLowerCase().endsWith(ext[j]) && !v.contains(names[i]))
                                v.addElement(names[i]);
                    reply.writeInt(v.size());
                    for (int i = 0; i < v.size(); i++)
                        IOUtil.writeString(reply, (String)v.elementAt(i));
                    break;
                }
                default:
                    throw new IOException("Unknown request " + code);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            out.writeInt(failure);
            IOUtil.writeString(out, String.valueOf(e));
            return;
        }
        out.writeInt(ServerMessage.SUCCESS);
        bytes.writeTo(out);
    }

    static PreprocInfo readPreproc(DataInputStream in) throws IOException
    {
        if (!in.readBoolean())
            return null;
        PreprocInfo p = new PreprocInfo(0);
        p.readAsStream(in, 129);
        return p;
    }

    /** The parameter vector the local methods take: empty when no parameter set was sent. */
    static Vector readParams(DataInputStream in) throws IOException
    {
        Vector v = new Vector();
        if (in.readBoolean())
        {
            QueryInParamSet set = QueryInParamSet.read(in, 129);
            if (set != null)
                v.addElement(set);
        }
        return v;
    }

    /** A blob in the layout DataFileInput.getColDataFromStream reads, without the trailing Count column. */
    static void writeColData(DataOutputStream out, ColData[] cd) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bytes);
        int cc = cd.length - 1;
        int rc = cd[0].getSize();
        dos.writeInt(rc);
        dos.writeInt(cc);
        for (int j = 0; j < cc; j++)
        {
            IOUtil.writeString(dos, cd[j].getName());
            dos.writeInt(cd[j].getOriginalDataType());
        }
        for (int i = 0; i < rc; i++)
            for (int j = 0; j < cc; j++)
                DataType.write(dos, cd[j].getData(i));
        out.writeInt(bytes.size());
        bytes.writeTo(out);
    }

    static void writeMeta(DataOutputStream out, Vector v) throws IOException
    {
        out.writeInt(v.size());
        for (int i = 0; i < v.size(); i++)
            ((ColMetaData)v.elementAt(i)).write(out);
    }
}
