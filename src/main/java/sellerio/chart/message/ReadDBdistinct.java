/*
 * Asks the chart server for the distinct values of one table column over a new socket. getDistinct
 * connects to ServerMessage.address and portno, has sendMessage write one request, then has
 * receiveReply read the answer. receiveReply closes the socket after reading and whenever reading
 * fails.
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
import sellerio.util.internal.Coder;
import sellerio.util.internal.DataType;
import sellerio.util.internal.IOUtil;

public class ReadDBdistinct {
    public static Vector getDistinct(DBInfoBasic dbInfo, String tableName, String columnName) throws Exception {
        new ServerMessage();
        Socket socket = new Socket(ServerMessage.address, ServerMessage.portno);
        sendMessage(socket, dbInfo, tableName, columnName);
        return receiveReply(socket);
    }

    private static Vector receiveReply(Socket socket) throws Exception {
        try {
            DataInputStream dstream = new DataInputStream(socket.getInputStream());

            // The reply starts with a status int. A non-zero status is followed by a message
            // string, which is appended to the error text for that code.
            int code = dstream.readInt();
            if (code != 0)
                throw new IOException(IOUtil2.getErrorString(code) + IOUtil.readString(dstream, true));

            // One type code covers every value, so a count follows and each value is read with
            // DataType.read using that type.
            int dataType = dstream.readInt();
            boolean java7Flag = true;
            int size = dstream.readInt();
            Vector result = new Vector();
            for (int i=0; i < size; i++) {
            	result.addElement(DataType.read(dstream, dataType, 129, java7Flag));
            }

            dstream.close();
            socket.close();
            return result;
        } catch (Exception e) {
            try {
                socket.close();
            } catch (Exception e1) {
            }
            ;
            throw e;
        } catch (Error e) {
            try {
                socket.close();
            } catch (Exception e1) {
            }
            ;
            throw new Exception(e.getMessage());
        }
    }

    private static void sendMessage(Socket socket, DBInfoBasic dbInfo, String tableName, String columnName) throws Exception {
        // The request is built in memory and sent in one write, in this order: short message code,
        // connection info, encoded table name, encoded column name.
        ByteArrayOutputStream bstream = new ByteArrayOutputStream(50);
        DataOutputStream dstream = new DataOutputStream(bstream);

        dstream.writeShort(ServerMessage.DBDISTINCT_SLAVE);
        dbInfo.write(dstream);
        IOUtil.writeString(dstream, Coder.encode(tableName));
		IOUtil.writeString(dstream, Coder.encode(columnName));

        try {
            socket.getOutputStream().write(bstream.toByteArray());
        } catch (Exception e) {
            socket.close();
            throw e;
        }
    }

}
