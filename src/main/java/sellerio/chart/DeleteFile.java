/*
 * Deletes one numbered chart template and keeps the remaining numbers contiguous, either on local
 * disk or by asking the chart server to do it. The constructor reduces the given name to a base,
 * and delete() rebuilds numbered names from that base and the stored index. The static
 * ServerMessage.useChartServer flag chooses between the local and remote paths.
 */
package sellerio.chart;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.Socket;

import sellerio.util.internal.IOUtil;

public class DeleteFile
{
	String   filename = null;
	int		 index;
	ServerMessage sm;
        /**
         * With "chart3.tpl" and index 3, the length kept is 10 - 4 - 1 = 5, giving "chart". A name
         * without the suffix is kept whole, and the index is then simply appended to it.
         */
        public DeleteFile(String filename,int index){
	  	this.filename = filename;
		// strips the extension together with the trailing index
		if(this.filename.endsWith(".tpl"))
			  this.filename = this.filename.substring(0,this.filename.length() - 4 - String.valueOf(index).length());
		this.index = index;
		
    }
	
	public boolean delete() throws java.lang.Exception {
	   	
		int counter;
		int i;
		boolean result = false;
		File file;
		File nextFile;
		DataOutputStream dos;
		DataInputStream dis;
		Socket socket;

        	counter = this.index;
		if(ServerMessage.useChartServer == false){
             	String currFileName = filename + counter + ".tpl";
             	file = new File(currFileName);
             	// The result reflects only this first deletion; the shifting below still runs when
             	// the file was absent.
             	if(file.exists())
                      result = file.delete();

             	// shift every following template down by one index
             	String nextFileName = filename + (++counter) + ".tpl";
             	nextFile = new File(nextFileName);
             	// With base "chart" and index 3, chart4.tpl is renamed to chart3.tpl, then
             	// chart5.tpl to chart4.tpl, and so on until a number has no file.
             	while(nextFile.exists()){
                      nextFile.renameTo(file);
                      currFileName = new String(nextFileName);
                      file = new File(currFileName);
                      counter = ++counter;
                      nextFileName = filename + (counter) + ".tpl";
                      nextFile = new File(nextFileName);
                }
                return result;
        	}      
		
		
		// The server gets request code DELETESLAVE, the index and the stripped base name. It answers
		// with one int, and only 0 counts as success.
		new ServerMessage();
		socket = new Socket(ServerMessage.address,ServerMessage.portno);
		try{
		BufferedOutputStream bos = new BufferedOutputStream(socket.getOutputStream(),1024);
       	dos = new DataOutputStream(bos);
       	dis = new DataInputStream(socket.getInputStream());
		
		dos.writeShort(ServerMessage.DELETESLAVE);
		dos.writeInt(this.index);

       	IOUtil.writeString(dos,filename);
       	
			
		
		bos.flush();
		
		
		i=dis.readInt();
		// The socket is closed before the reply is examined; on any exception it is closed in the
		// catch and the exception is rethrown.
		socket.close();
		switch(i){
			case 0:
					return true;
			case 6:
					return false;
			default:
					return false;
		}
		}
		catch(Exception e){
			try{
				socket.close();
			}
			catch(Exception ee){}
			throw e;
		}
		
    }
}
