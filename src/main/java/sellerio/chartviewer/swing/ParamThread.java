/*
 * Server side of the ParamServer protocol: runs one loop per socket, reading each command with
 * ViewerMessage and applying it to the chart held by a Viewer3DPanel. Each handled command writes
 * the reply that the matching ParamServer method reads: an OK or ERROR int, a row count, a record
 * preceded by a boolean, or a type array preceded by its length. The loop ends when an IOException
 * is thrown, for instance when the client closes its end, and the socket is closed in either case.
 */
package sellerio.chartviewer.swing;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import sellerio.chart.Chart;
import sellerio.util.internal.DataType;
import sellerio.util.internal.IOUtil;

public class ParamThread extends Thread 
{
  Socket socket;
  Viewer3DPanel viewPanel;
  boolean pleasestop = false;
  
  public ParamThread(Socket s,Viewer3DPanel v)
  {
    socket=s;
    viewPanel=v;
  }
  
  public void run()
  {
    Chart chart=viewPanel.chart;
    DataInputStream input;
    DataOutputStream outstream;
    try 
    { 
      input=new DataInputStream(socket.getInputStream());
      outstream=new DataOutputStream(socket.getOutputStream());
    }
    catch(IOException e)
    {
      System.out.println("Fail to get input stream : "+e.toString());
      return;
    }

    ViewerMessage viewermsg = new ViewerMessage();
    
    try
    {
      while(!pleasestop)
      {
        // The message is decoded with the data types of the chart from the previous pass; the
        // chart is fetched again from the panel only afterwards, so the command acts on whatever
        // chart the panel holds now.
        viewermsg.ReadMessage(input,chart.getRecordDataType());
        chart=viewPanel.chart;
        switch(viewermsg.command)
        {
          case ParamServer.REPAINT:
            viewPanel.setrepaint(chart);
            viewPanel.repaint();
            outstream.writeInt(ParamServer.OK);
            break;
            
          case ParamServer.UPDATE_RECORD:
            try
            {
                chart.setRecord(viewermsg.record,viewermsg.recordno);
            }
            catch (IllegalArgumentException iae)
            {
                outstream.writeInt(ParamServer.ERROR);
                break;
            }
            outstream.writeInt(ParamServer.OK);
            break;
            
          case ParamServer.INSERT_RECORD:
            chart.addRecord(viewermsg.record);
            outstream.writeInt(ParamServer.OK);
            break;

          case ParamServer.DELETE_RECORD:            
            if(chart.removeRecord(viewermsg.recordno))
              outstream.writeInt(ParamServer.OK);
            else
              outstream.writeInt(ParamServer.ERROR);
            break;
            
          case ParamServer.GET_RECORD:
          {
            Object[] robj=chart.getRecord(viewermsg.recordno);
            // The false flag makes ParamServer.getRecord return null without reading any fields.
            if(robj!=null)
            {
              outstream.writeBoolean(true);
              for(int i=0;i<robj.length;i++)
              {
                DataType.write(outstream, robj[i]);
              }
            }
            else
              outstream.writeBoolean(false);
          }
          break;

          case ParamServer.GET_RECORDNO:
          {
            int recordno=chart.getDataRowSize();
            outstream.writeInt(recordno);
          }
          break;

          case ParamServer.GET_RECORD_DATATYPE:
          {
            int[] dtype=chart.getRecordDataType();
            outstream.writeInt(dtype.length);
            IOUtil.writeInts(outstream,dtype,dtype.length);
          }
          break;
        }
      }
    }
    catch(IOException e)
    {
      System.out.println(e.toString());
    }
    finally
    {
      try
      {
        socket.close();
      }
      catch(IOException e){ }
    }
  }
}
