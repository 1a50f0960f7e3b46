/*
 * Asks a remote server for the file names found at a URL, keeping only names with the given
 * extensions. getFilename opens a socket to the host and port held in ServerMessage's static
 * fields. sendMessage writes one request on that socket and leaves it open. receiveReply then
 * reads the answer on the same socket and closes it. The send must come before the receive,
 * because the server answers only after the whole request has arrived.
 */
package sellerio.chart.message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import sellerio.chart.IOUtil2;
import sellerio.chart.ServerMessage;
import sellerio.util.internal.IOUtil;

public class ReadURL {
    public static String[] getFilename(String urlString, String[] validExtension) throws Exception {
        Socket socket;

        new ServerMessage();
        socket = new Socket(ServerMessage.address, ServerMessage.portno);
        sendMessage(socket, urlString, validExtension);
        return receiveReply(socket);
    }

    /**
     * The reply is an int status code. A non-zero code is followed by a detail string, and the
     * code's text plus that string become the IOException message. A zero code is followed by an
     * int count and that many strings. The socket is closed on success and on every failure path.
     * An Error is rethrown as an Exception that keeps only its message.
     */
    private static String[] receiveReply(Socket socket) throws Exception {
        DataInputStream dstream;
        int code;
        int nFile;
        String[] filenameList;

        try {
            dstream = new DataInputStream(socket.getInputStream());
            code = dstream.readInt();
            // a non-zero reply code signals an error on the server side
            if (code != 0) {
                throw new IOException(IOUtil2.getErrorString(code)+IOUtil.readString(dstream, true));
            }

            // A count of 0 gives an empty array. A negative count throws here, and the catch below
            // closes the socket.
            nFile = dstream.readInt();
            filenameList = new String[nFile];
            for (int i=0; i<nFile; i++) {
                filenameList[i] = IOUtil.readString(dstream, true);
            }

            dstream.close();
            socket.close();

            return filenameList;
        }
        catch (Exception ex) {
            try { socket.close(); } catch (Exception ex2) {}
            throw ex;
        }
        catch (Error err) {
            try { socket.close(); } catch (Exception ex2) {}
            throw new Exception(err.getMessage());
        }
    }

    /**
     * The request is a short for the request kind, the URL string, an int count, and then each
     * extension string. It is built in memory so it can go out in a single write.
     */
    private static void sendMessage(Socket socket, String urlString, String[] validExtension) throws Exception {
        ByteArrayOutputStream bstream;
        DataOutputStream dout;
        int nExtension;

        // The 50 is only an initial capacity; the buffer grows as needed.
        bstream = new ByteArrayOutputStream(50);
        dout = new DataOutputStream(bstream);

        dout.writeShort(ServerMessage.URL_SLAVE);
        IOUtil.writeString(dout, urlString);

        nExtension = validExtension.length;
        dout.writeInt(nExtension);
        for (int i=0; i<nExtension; i++) {
            IOUtil.writeString(dout, validExtension[i]);
        }

        try {
            socket.getOutputStream().write(bstream.toByteArray());
        }
        catch (Exception ex) {
            // The socket is closed only on failure; after a successful write it stays open so
            // receiveReply can read the answer.
            socket.close();
            throw ex;
        }
    }
}
