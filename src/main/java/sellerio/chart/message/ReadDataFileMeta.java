/*
 * Asks the chart server for the column metadata of a named data file. getMeta opens a socket to
 * ServerMessage.address and portno, sendMessage writes the message code, the encoded name and the
 * demo flag, and receiveReply reads a status, a count and that many ColMetaData entries. The
 * socket is closed after a good reply and whenever reading fails.
 */
package sellerio.chart.message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

import sellerio.chart.ColMetaData;
import sellerio.chart.IOUtil2;
import sellerio.chart.ServerMessage;
import sellerio.chart.paramquery.QueryInParamSet;
import sellerio.util.internal.Coder;
import sellerio.util.internal.IOUtil;

public class ReadDataFileMeta {
	private static QueryInParamSet findInParam(Vector inputFileInfo) {
		for (int i = 0; i < inputFileInfo.size(); i++) {
			Object obj = inputFileInfo.elementAt(i);
			if (obj instanceof QueryInParamSet) {
				return (QueryInParamSet) obj;
			}
		}
		return null;
	}
	
	public static Vector getMeta(String xrsName, boolean demoMode) throws Exception {
		new ServerMessage();
		Socket socket = new Socket(ServerMessage.address, ServerMessage.portno);
		sendMessage(socket, xrsName, demoMode);
		return receiveReply(socket);
	}

	private static Vector receiveReply(Socket socket) throws Exception {
        try {
            DataInputStream dstream = new DataInputStream(socket.getInputStream());

            // A non-zero status means the server sent an error message string instead of metadata,
            // and it becomes the text of the IOException.
            int code = dstream.readInt();
            if (code != 0)
                throw new IOException(IOUtil2.getErrorString(code) + IOUtil.readString(dstream, true));

            int size = dstream.readInt();
            Vector v = new Vector();
            for (int i=0; i < size; i++)
            {
            	// Entries are read one per column in the order sent, after the count.
            	ColMetaData metadata = ColMetaData.read(dstream, 129);
                v.addElement(metadata);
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

    private static void sendMessage(Socket socket, String xrstring, boolean demoMode) throws Exception {
        ByteArrayOutputStream bstream = new ByteArrayOutputStream(50);
        DataOutputStream dstream = new DataOutputStream(bstream);

    	// Unlike the database requests, this one carries no connection info: just the message
    	// code, the encoded file name and the demo flag.
    	dstream.writeShort(ServerMessage.DATAFILEMETA_SLAVE);
    	IOUtil.writeString(dstream, Coder.encode(xrstring));
        dstream.writeBoolean(demoMode);	//demoMode
        
        try {
        	// The whole request is built in memory and written in one call, and on failure the
        	// socket is closed before the exception propagates.
        	OutputStream stream = socket.getOutputStream(); 
            stream.write(bstream.toByteArray());
        }
        catch(Exception e)
        {
            socket.close();
            throw e;
        }
    }
}
