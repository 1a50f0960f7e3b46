/*
 * Asks the chart server for a list of integer type codes for a database connection. getType
 * connects to ServerMessage.address and portno, sendMessage writes the request, and receiveReply
 * reads a status, a count and that many ints. The socket is closed after a good reply and whenever
 * reading fails.
 */
package sellerio.chart.message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import sellerio.chart.DBInfoBasic;
import sellerio.chart.IOUtil2;
import sellerio.chart.ServerMessage;
import sellerio.util.internal.IOUtil;

public class ReadDBparamType
{
    public static Vector getType(DBInfoBasic dbInfo) throws Exception
    {
        new ServerMessage();
        Socket socket = new Socket(ServerMessage.address, ServerMessage.portno);
        sendMessage(socket, dbInfo);
        return receiveReply(socket);
    }

    private static Vector receiveReply(Socket socket) throws Exception
    {
        try {
            DataInputStream dstream = new DataInputStream(socket.getInputStream());

            // A non-zero status means failure, and the following message string is added to the
            // error text for that code.
            int code = dstream.readInt();
            if (code != 0)
                throw new IOException(IOUtil2.getErrorString(code) + IOUtil.readString(dstream, true));

            int size = dstream.readInt();
            Vector v = new Vector();
            for (int i=0; i < size; i++)
            {
                // Each entry is a raw int boxed into an Integer, so the Vector holds Integer
                // objects in server order.
                int e = dstream.readInt();
                v.addElement(new Integer(e));
            }

            dstream.close();
            socket.close();
            return v;
        }
        catch(Exception e)
        {
            try{socket.close();} catch(Exception e1) {};
            throw e;
        }
        catch(Error e)
        {
            try{socket.close();} catch(Exception e1){};
            throw new Exception(e.getMessage());
        }
    }

    private static void sendMessage(Socket socket, DBInfoBasic dbInfo) throws Exception
    {
            // The request is just the short message code followed by the connection info, sent in
            // one write.
            ByteArrayOutputStream bstream = new ByteArrayOutputStream(50);
            DataOutputStream dstream = new DataOutputStream(bstream);

        dstream.writeShort(ServerMessage.DBPARAMTYPE_SLAVE);
        dbInfo.write(dstream);

        try
        {
            socket.getOutputStream().write(bstream.toByteArray());
        }
        catch(Exception e)
        {
            socket.close();
            throw e;
        }
    }
}
