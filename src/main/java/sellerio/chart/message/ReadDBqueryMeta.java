/*
 * Asks the chart server for the result-column metadata of a query. getMeta opens a socket to
 * ServerMessage.address and portno, sendMessage writes the connection info, any input parameters
 * and the flags, and receiveReply reads a status and then ColMetaData entries. The socket is
 * closed after a good reply and whenever reading fails.
 */
package sellerio.chart.message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import sellerio.chart.ColMetaData;
import sellerio.chart.DBInfoBasic;
import sellerio.chart.IOUtil2;
import sellerio.chart.ServerMessage;
import sellerio.chart.paramquery.QueryFileInfo;
import sellerio.chart.paramquery.QueryInParamSet;
import sellerio.util.internal.IOUtil;

public class ReadDBqueryMeta {
	/**
	 * Returns the first QueryInParamSet in the vector, or null when it holds none.
	 */
	private static QueryInParamSet findInParam(Vector inputFileInfo) {
		for (int i = 0; i < inputFileInfo.size(); i++) {
			Object obj = inputFileInfo.elementAt(i);
			if (obj instanceof QueryInParamSet) {
				return (QueryInParamSet) obj;
			}
		}
		return null;
	}
	
	public static Vector getMeta(Vector inputFileInfo, DBInfoBasic dbInfo,
			boolean demoMode) throws Exception {
		new ServerMessage();
		Socket socket = new Socket(ServerMessage.address, ServerMessage.portno);
		sendMessage(socket, inputFileInfo, dbInfo, demoMode);
		return receiveReply(socket);
	}

	private static Vector receiveReply(Socket socket) throws Exception {
        try {
            DataInputStream dstream = new DataInputStream(socket.getInputStream());

            // A non-zero status is followed by a message string, and both go into the thrown
            // IOException.
            int code = dstream.readInt();
            if (code != 0)
                throw new IOException(IOUtil2.getErrorString(code) + IOUtil.readString(dstream, true));

            int size = dstream.readInt();
            Vector v = new Vector();
            for (int i=0; i < size; i++)
            {
                // Each column's metadata is read in server order after the count.
                ColMetaData colMetaData = ColMetaData.read(dstream, 129);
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

    private static void sendMessage(Socket socket, Vector inputFileInfo, DBInfoBasic dbInfo, boolean demoMode) throws Exception {
            ByteArrayOutputStream bstream = new ByteArrayOutputStream(50);
            DataOutputStream dstream = new DataOutputStream(bstream);

    	dstream.writeShort(ServerMessage.DBQUERYMETA_SLAVE);
        dbInfo.write(dstream);
    	
    	// The parameter flag comes first, and the parameter set follows it only when the flag is
    	// true, so whoever reads the request must check the flag before reading the set.
    	boolean parameterhere = QueryFileInfo.hasParameter(inputFileInfo);
        dstream.writeBoolean(parameterhere);
        if (parameterhere) {
        	QueryInParamSet queryInParam = findInParam(inputFileInfo);
        	queryInParam.write(dstream);
        }
        // A fixed false flag always precedes the demoMode flag.
        dstream.writeBoolean(false);
        dstream.writeBoolean(demoMode);	//demoMode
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
