/*
 * Asks the chart server for column metadata of a query string. getMeta opens a socket to
 * ServerMessage.address and portno, sendMessage writes the request, and receiveReply reads a
 * status and then a list of AvailColumn entries. The socket is closed after a good reply and
 * whenever reading it fails.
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
import sellerio.chart.paramquery.AvailColumn;
import sellerio.util.internal.Coder;
import sellerio.util.internal.IOUtil;

public class ReadDBparamMeta{
	public static Vector getMeta(DBInfoBasic dbInfo, String queryStr) throws Exception {
		new ServerMessage();
		Socket socket = new Socket(ServerMessage.address, ServerMessage.portno);
		sendMessage(socket, dbInfo, queryStr);
		return receiveReply(socket);
	}

	private static Vector receiveReply(Socket socket) throws Exception {
        try {
            DataInputStream dstream = new DataInputStream(socket.getInputStream());

            // A non-zero status carries an error message string instead of data, and both go into
            // the thrown IOException.
            int code = dstream.readInt();
            if (code != 0)
                throw new IOException(IOUtil2.getErrorString(code) + IOUtil.readString(dstream, true));

            int size = dstream.readInt();
            Vector v = new Vector();
            for (int i=0; i < size; i++)
            {
                // After the count, each column's description is read in turn by AvailColumn.read,
                // so the Vector keeps the order the server sent.
                AvailColumn colMetaData = AvailColumn.read(dstream, 129);
                v.addElement(colMetaData);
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

    private static void sendMessage(Socket socket, DBInfoBasic dbInfo, String queryStr) throws Exception {
            // The request holds the short message code, the connection info and the encoded query
            // string, sent in a single write.
            ByteArrayOutputStream bstream = new ByteArrayOutputStream(50);
            DataOutputStream dstream = new DataOutputStream(bstream);

    	dstream.writeShort(ServerMessage.DBPARAMMETA_SLAVE);
        dbInfo.write(dstream);
    	IOUtil.writeString(dstream, Coder.encode(queryStr));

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
