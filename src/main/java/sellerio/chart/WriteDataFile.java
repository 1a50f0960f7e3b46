/*
 * Writes a block of bytes to a destination path, either as a local file or, when the chart server
 * is enabled, over a socket to the configured server address and port. output chooses the route
 * and classifies the path; sendToServer frames a request header, streams the data and reads back a
 * status code and text. The createHtml flag set by generateHtmlFile travels in that header.
 */
package sellerio.chart;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import sellerio.util.internal.IOUtil;

public class WriteDataFile
{
	boolean createHtml;
	
	public WriteDataFile()
	{
		createHtml = false;
	}
	
	public void generateHtmlFile( boolean createHtml0 )
	{
		createHtml = createHtml0;
	}

	public void output( byte data[], String fileCSV ) throws Exception
	{
		fileCSV.replace( '\\', '/' );
		if( ServerMessage.useChartServer ) {
			boolean absPath;
			if( fileCSV.startsWith( "http://" ) ) {
				absPath = false;
			} else {
				fileCSV = fileCSV.replace( '\\', '/' );
				absPath = fileCSV.startsWith( "/" ) || fileCSV.indexOf( ":/" ) >= 0;
			}
			sendToServer( data, fileCSV, absPath );
			return;
		}
		// Without the server, HTTP targets are rejected and other paths are written as a file that
		// is closed even if the write fails.
		if( fileCSV.startsWith( "http://" ) ) {
			throw new IOException( "Cannot write to HTTP URL :" + fileCSV );
		}
		FileOutputStream fout = new FileOutputStream( fileCSV );
		try {
			DataOutputStream dout = new DataOutputStream( fout );
			dout.write( data, 0, data.length );
			fout.flush();
		} finally {
			fout.close();
		}
	}

	void sendToServer( byte data[], String path, boolean absPath ) throws Exception
	{
		new ServerMessage();
		if( !absPath ) {
			path = IOUtil.extractHostPath( path, ServerMessage.getApplet() );
		}

		// request header: command code, data length, target path and flags
		ByteArrayOutputStream bos = new ByteArrayOutputStream( 50 );
		DataOutputStream doutBuf = new DataOutputStream( bos );
		doutBuf.writeShort( ServerMessage.EXPORTSLAVE );
		doutBuf.writeInt( data.length );
		IOUtil.writeString( doutBuf, path );
		doutBuf.writeBoolean( absPath );
		doutBuf.writeBoolean( createHtml );
		
		Socket socket = null;
		OutputStream out = null;
		try {
			// Any failure while connecting or sending the header closes the socket and surfaces as
			// one generic IOException.
			socket = new Socket( ServerMessage.address, ServerMessage.portno );
			out = socket.getOutputStream();
			out.write( bos.toByteArray() );
		} catch( Exception e ) {
			if( socket != null ) {
				socket.close();
			}
			throw new IOException( "Failed to connect to server !" );
		}

		try {
			DataOutputStream dout = new DataOutputStream( out );
			dout.write( data, 0, data.length );

			DataInputStream din = new DataInputStream( socket.getInputStream() );
			// The reply is a status code, turned into a message by getErrorString, followed by a
			// string; a non-null message is thrown together with that string.
			int errno = din.readInt();
			String errMsg = IOUtil2.getErrorString( errno );
			String url    = IOUtil.readString( din, true );
			socket.close();

			if( errMsg != null ) {
				throw new IOException( errMsg + "\n" + url );
			}
		} catch( Exception e ) {
			try {
				socket.close();
			} catch( Exception e2 ) {
			}
			throw e;
		}
	}
}
