/*
 * Keeps process-wide chart server settings in static state: the server address and port, the
 * applet in use, and edition flags. The static initializer sets the flags from the hash code of a
 * dynamically loaded key object and defaults the address to loopback. init checks a volatile flag
 * and falls through to synchronizedInit, which rechecks it under the class lock and reads
 * server.cfg once; setApplet clears the flag to force a reread.
 */
package sellerio.chart;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;

import sellerio.util.internal.IOUtil;

public final class ServerMessage {

  public static final byte CHT = 0;

  public static final byte BMP = 1;

  public static final byte GIF = 2;

  public static final byte VRML = 3;

  public static final byte JPEG = 4;

  public static final byte TPL = 5;

  public static final byte GIF_C = 6;

  public static final int SUCCESS = 0;

  public static final int DBERROR = 1;

  public static final int OUTOFMEMORY = 2;

  public static final int IOERROR = 3;

  public static final int OUTOFUSER = 4;

  public static final int DENIED = 5;

  public static final int FAILURE = 6;

  public static final int EXPORTSLAVE = 22071;

  public static final int SQLSLAVE = 23097;

  public static final int FILTER_PPSQLSLAVE = 26587;

  public static final int STREAM_SLAVE = 19876;

  public static final int DATAFILE_SLAVE = 31415;

  public static final int FILTER_DATAFILE_SLAVE = 27816;

  public static final int DESIGNERSLAVE = 29831;

  public static final int IMGEXPORTSLAVE = 27659;

  public static final int DELETESLAVE = 29888;

  public static final int URL_SLAVE = 29158;

  public static final int DBDISTINCT_SLAVE = 15789;

  public static final int DBPARAMMETA_SLAVE = 17657;

  public static final int DATAFILEMETA_SLAVE = 24367;

  public static final int DBQUERYMETA_SLAVE = 32612;

  public static final int DBPARAMTYPE_SLAVE = 24679;

  /**
   * Same value as EXPORTSLAVE; it is the port used whenever server.cfg or its second line can't be
   * read.
   */
  public static final int DEFAULTPORTNO = 22071;

  /**
   * Indexed by the type codes above: extension[JPEG] is "jpg", and GIF and GIF_C both give "gif".
   */
  public final static String[] extension = {
    "cht", "bmp", "gif", "wrl", "jpg", "tpl", "gif"
  };

  public static Applet parentApplet = null;

  // this is pi*10^8
  public static final int DEMOCODE = 314159265;

  // this is e*10^8
  public static final int RELEASE = 271828182;

  // this is 1/e
  public static final int DEKSI = 367879441;

  private static boolean demoCode = false;

  private static boolean download = true;

  private static boolean deksi = false;

  public static int portno = DEFAULTPORTNO;

  public static InetAddress address;

  private static volatile boolean isInitialized = false;

  public static boolean useChartServer = true;
  
  static {
	try {
		 Object o = Class.forName("sellerio.key.ChartKey").newInstance();
         // Cases have no break: DEMOCODE also runs the RELEASE and DEKSI steps, and RELEASE also
         // sets deksi, so any match clears download.
         switch(o.hashCode()) {
           	case DEMOCODE:
           		demoCode = true;
           		download = false;
           	case RELEASE:  download = false;
         	case DEKSI:  
         		deksi = true;  
         		download = false;  
	   	}
		// Skipped if the key object can't be created, leaving address null until synchronizedInit
		// sets it.
		address = InetAddress.getByName("127.0.0.1");
	} catch (Exception e0) {
	}
  }
  
  public ServerMessage() {
    init(null);
  }

  public ServerMessage(Applet applet) {
    init(applet);
  }

  public static final Applet getApplet() {
    return ServerMessage.parentApplet;
  }

  /**
   * Falls back from the applet's host name to the local host to loopback, and to null only if all
   * three lookups throw.
   */
  static void getDefaultHost(Applet applet) {
    try {
      ServerMessage.address =
        InetAddress.getByName(IOUtil.getHostName(applet));
    } catch (Exception e) {
      try {
        ServerMessage.address = InetAddress.getLocalHost();
      } catch (Exception e2) {
        try {
          ServerMessage.address = InetAddress.getByName("127.0.0.1");
        } catch (Exception e3) {
          System.out.println(String.valueOf(e3));
          ServerMessage.address = null;
        }
      }
    }
  }

  public static final void init(Applet applet) {
    if (isInitialized) {
      return;
    }
    synchronizedInit(applet);
  }

  public static final boolean isDeksiVersion() {
    return deksi;
  }

  public static final boolean isDemoVersion() {
    return demoCode;
  }

  public static final boolean isDownloadVersion() {
    return download;
  }

  /**
   * True for a demo key or when no key matched; a RELEASE or DEKSI key alone gives false.
   */
  public static final boolean isEvalVersion() {
    return (demoCode == true) || (download == true);
  }

  public static final synchronized void setApplet(Applet applet) {
    isInitialized = false;
    init(applet);
  }

  public static final synchronized void synchronizedInit(Applet applet) {
    if (isInitialized) {
      return;
    }
    final String port_error =
      "Failed to read port no. Using default value 22071\n";
    BufferedReader br = null;
    portno = DEFAULTPORTNO;
    parentApplet = applet;

    if (useChartServer) {
      try {
        // An applet reads server.cfg from its code base; otherwise it is opened relative to the
        // working directory.
        if (applet != null) {
          br =
            new BufferedReader(
              new InputStreamReader(
                new URL(IOUtil.getCodeBase(applet) + "server.cfg").openStream()));
        } else {
          br = new BufferedReader(new FileReader("server.cfg"));
        }
        try {
          // The first line is the host; if it is missing, readLine returns null and trim throws,
          // taking the unknown-host path.
          String ip = br.readLine().trim();
          address = InetAddress.getByName(ip);
        } catch (Exception e1) {
          System.out.println(String.valueOf(e1) + " - use default host.");
          // Without an applet, address keeps its prior value, normally loopback from the static
          // initializer.
          if (applet != null) {
            getDefaultHost(applet);
          }
        }
        try {
          // The second line must be a bare integer; otherwise portno stays at DEFAULTPORTNO, set
          // above.
          portno = Integer.valueOf(br.readLine()).intValue();
        } catch (Exception e1) {
          System.out.println(port_error);
        }
        br.close();
      } catch (Exception e) {
        System.out.println(
          "Failed to read server.cfg. Use default host and port no. 22071.");
        if (applet != null) {
          getDefaultHost(applet);
        }
      }
    }
    // Set even after failures, so later init calls don't retry until setApplet clears it.
    isInitialized = true;
  }

}
