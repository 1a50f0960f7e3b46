/*
 * Opens chart data as a DataInputStream from one of four sources: a URL, a local file, a path
 * relative to the applet code base, or a chart server over a socket. getInputStream picks the
 * source from the name and the ServerMessage settings and keeps the opened stream in a field so
 * close can release it. The server path writes a request, reads the full reply into memory and
 * closes the socket, so close has nothing to release for it.
 */
package sellerio.chart;

import java.applet.Applet;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;

import sellerio.util.internal.IOUtil;

/**
 * ReadDataFile opens a file on the server or the client
 * filesystem which contains the Chart data, creates
 * an input stream from the file.
 */
public class ReadDataFile
{
   /**
    * Only the URL and file branches of getInputStream set it.
    */
   InputStream inputstream;

   public ReadDataFile()
   {
   }

   public void close() throws Exception
   {
      if(inputstream != null)
         inputstream.close();
   }

   /**
    * Returns null for SUCCESS and a generic message naming the code for any unrecognized value.
    */
   public static final String getErrorString(int i)
   {
      String s = null;
      switch(i)
      {
         case ServerMessage.DBERROR:
            s = "Unable to read data from database !";
            break;

         case ServerMessage.OUTOFMEMORY:
            s = "Server out of memory.\nPlease try again later.";
            break;

         case ServerMessage.IOERROR:
            s = "Failed to write the file to disk !";
            break;

         case ServerMessage.OUTOFUSER:
            s = "Too many users are currently logged onto the server.\n Please try again later.";
            break;

         case ServerMessage.SUCCESS:
            break;

         default:
            s = "Uknown error code "+i+'!';
            break;
      }
      return s;
   }

   /**
    * Request layout is a short mode and a path string. Modes FILTER_DATAFILE_SLAVE and
    * DATAFILE_SLAVE add a binary flag and optional info blocks, each preceded by a presence flag.
    * The socket is closed before returning, so the caller reads from memory.
    */
   static DataInputStream getFromServer(
      String localFname, boolean binary,
      FilterInfo filterInfo, PreprocInfo preprocInfo, int mode)
      throws Exception
   {
      // Response from the server is returned in the form
      // int   status;
      // int   length;
      // byte  data[];
      // The whole response is read in one shot, and a
      // DataInputStream is wrapped around what is there.

      localFname = localFname.replace('\\', '/');

      // open a socket connection
      new ServerMessage();
      Socket sock = new Socket(
         ServerMessage.address,
         ServerMessage.portno);

      // send request to the server
      ByteArrayOutputStream baos = new ByteArrayOutputStream(50);
      DataOutputStream dos = new DataOutputStream(baos);
      // Modes other than the two checked below send only the mode and the path.
      dos.writeShort(mode);
      IOUtil.writeString(dos, localFname);
      if (mode == ServerMessage.FILTER_DATAFILE_SLAVE) // filter and preprocessing info
      {
         dos.writeBoolean(binary);
         dos.writeBoolean(filterInfo != null);
         if (filterInfo != null)
            filterInfo.writeAsStream(dos);
         dos.writeBoolean(preprocInfo != null);
         if (preprocInfo != null)
            preprocInfo.writeAsStream(dos);
      }
      if (mode == ServerMessage.DATAFILE_SLAVE) // preprocessing info only
      {
         dos.writeBoolean(binary);
         dos.writeBoolean(preprocInfo != null);
         if (preprocInfo != null)
            preprocInfo.writeAsStream(dos);
      }
      try
      {
         // The request goes out in one write; if that fails the socket is closed before the error
         // propagates.
         sock.getOutputStream().write(baos.toByteArray());
      }
      catch(Exception e)
      {
         sock.close();
         throw e;
      }

      // read response from the server
      byte data[];
      try
      {
         DataInputStream dis =
            new DataInputStream(sock.getInputStream());
         int r = dis.readInt();
         // A nonzero status becomes an IOException whose text combines a message for the code with
         // a string read from the reply.
         if(r != 0)
            throw new IOException(
               IOUtil2.getErrorString(r)+
               IOUtil.readString(dis, true));
         r = dis.readInt();
         if(r < 0)
            throw new IOException("Invalid response length " + r);
         ByteArrayOutputStream content =
            new ByteArrayOutputStream(Math.min(r, 8192));
         byte buf[] = new byte[8192];
         int remaining = r;
         while(remaining > 0)
         {
            // Reads never ask for more than what is left; with a length of 20000 and full reads
            // the chunks are 8192, 8192 and 3616. A stream ending early raises EOFException.
            int n = dis.read(buf, 0, Math.min(buf.length, remaining));
            if(n < 0)
               throw new EOFException();
            content.write(buf, 0, n);
            remaining -= n;
         }
         data = content.toByteArray();
         dis.close();
         sock.close();
      }
      catch(Exception e)
      {
         try
         {
            sock.close();
         }
         catch(Exception ee){}

         throw e;
      }
      catch(Error e)
      {
         try
         {
            sock.close();
         }
         catch(Exception ee){}

         // Errors such as running out of memory are rethrown as a plain Exception carrying only
         // the message, after the socket is closed.
         throw new Exception(e.getMessage());
      }

      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      return new DataInputStream(bais);
   }

   public DataInputStream getInputStream(String fname) throws Exception
   {
      Applet ap = ServerMessage.getApplet();

      // Keeps the name with its backslashes for the URL constructor; the slash-normalized copy
      // drives the checks and the file opens.
      String memory = fname;

      fname = fname.replace('\\', '/');

      try
      {
         DataInputStream dis;

         if( fname.startsWith("http://") ||
             fname.startsWith("file://"))
         {
            URLConnection urlconn = (new URL(memory)).openConnection();
            inputstream = urlconn.getInputStream();
            dis = new DataInputStream(inputstream);
         }
         else if(!ServerMessage.useChartServer)
         {
            // A path counts as relative when it has no leading slash and no colon: data/a.dat is
            // relative, while C:/a.dat is treated as absolute.
            if( (!fname.startsWith("/"))
               && (fname.indexOf(":") < 0)
                //relative path
            )
            {
              // Under an applet, relative names resolve against its code base; without one they
              // resolve against the working directory.
              if(ap != null)
              {
                 URLConnection urlconn = (new URL(IOUtil.getCodeBase(ap) + fname)).openConnection();
                 inputstream = urlconn.getInputStream();
                 dis = new DataInputStream(inputstream);
              }
              else
              {
                 inputstream = new FileInputStream(fname);
                 dis = new DataInputStream(inputstream);
              }
            }
            else
            {
              inputstream = new FileInputStream(fname);
              dis = new DataInputStream(inputstream);
            }
         }
         else
         {
            // The server branch returns an in-memory stream and leaves the inputstream field
            // unchanged.
            return getFromServer(fname, false, null, null, ServerMessage.STREAM_SLAVE);
         }
         return dis;
      }
      catch(Exception e)
      {
         // Closes whatever stream was opened before the failure, then rethrows the original
         // exception.
         if(inputstream != null)
            try
            {
               inputstream.close();
            }
            catch(Exception ee){}

         throw e;
      }
   }
}
