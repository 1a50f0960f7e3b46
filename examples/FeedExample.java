import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.StringTokenizer;

import sellerio.chartviewer.swing.ParamServer;
import sellerio.util.internal.DataType;

/**
 * Live record feed: listens on a port for the viewer applet (its ParameterServer=host:port
 * parameter, as in feed.html), then adds, updates and deletes the records typed on standard
 * input, repainting the chart after each change.
 * <p>
 * Usage: java FeedExample [port]   (default 9600)
 */
public class FeedExample
{
  static final String USAGE =
    "Commands, one a line (record numbers start at 0, fields are separated by commas):\n"+
    "  add v1,v2,...      add a record\n"+
    "  set n v1,v2,...    replace record n\n"+
    "  del n              delete record n\n"+
    "  list               print the records\n"+
    "  quit";

  public static void main(String[] args) throws Exception
  {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 9600;

    ServerSocket listener = new ServerSocket(port);
    System.out.println("Waiting for the viewer on port "+port+" ...");
    Socket socket = listener.accept();
    listener.close();

    ParamServer server = new ParamServer(new DataInputStream(socket.getInputStream()),
                                         new DataOutputStream(socket.getOutputStream()));
    int[] types = server.getDataType();
    String fields = "";
    for(int i=0;i<types.length;i++)
      fields += (i>0 ? "," : "")+DataType.getTypeName(types[i]);
    System.out.println("Viewer connected: "+server.getRecordNo()+" records of ("+fields+")");
    System.out.println(USAGE);

    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    String line;
    while((line = in.readLine()) != null)
    {
      line = line.trim();
      if(line.length() == 0)
        continue;
      StringTokenizer st = new StringTokenizer(line, " ");
      String cmd = st.nextToken();
      String rest = st.hasMoreTokens() ? st.nextToken("").trim() : "";
      try
      {
        int status;
        if(cmd.equals("add"))
          status = server.addRecord(toRecord(rest, types));
        else if(cmd.equals("set"))
        {
          int pos = (rest+" ").indexOf(' ');
          status = server.updateRecord(toRecord(rest.substring(pos).trim(), types),
                                       Integer.parseInt(rest.substring(0, pos)));
        }
        else if(cmd.equals("del"))
          status = server.deleteRecord(Integer.parseInt(rest));
        else if(cmd.equals("list"))
        {
          int n = server.getRecordNo();
          for(int i=0;i<n;i++)
          {
            Object[] rec = server.getRecord(i);
            String s = "";
            for(int j=0;j<rec.length;j++)
              s += (j>0 ? "," : "")+rec[j];
            System.out.println(i+": "+s);
          }
          continue;
        }
        else if(cmd.equals("quit"))
          break;
        else
        {
          System.out.println(USAGE);
          continue;
        }

        if(status == ParamServer.OK)
        {
          server.repaint();
          System.out.println("OK");
        }
        else
          System.out.println("ERROR");
      }
      catch(NumberFormatException e)
      {
        System.out.println("Bad record number: "+e.getMessage());
      }
    }
    socket.close();
  }

  /**
   * Turns each typed field into its column's type where it converts; a field that does not stays
   * text, so that ParamServer.checkRecord refuses the record with its message, as it does a record
   * with the wrong number of fields.
   */
  static Object[] toRecord(String line, int[] types)
  {
    StringTokenizer st = new StringTokenizer(line, ",");
    Object[] record = new Object[st.countTokens()];
    for(int i=0;i<record.length;i++)
    {
      String s = st.nextToken().trim();
      record[i] = s;
      if(i < types.length)
      {
        try
        {
          record[i] = DataType.createObject(s, DataType.mapType(types[i]));
        }
        catch(Exception e) { }
      }
    }
    return record;
  }
}
