import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a web browser's applet plug-in (the Java Plug-in, or IcedTea-Web's
 * <code>javaws -html</code>, which does not run applets on Java 17). It does what the plug-in does
 * for one page and no more: reads the page, takes the first
 * <code>&lt;applet code=... width=... height=...&gt;</code> with its <code>&lt;param name=...
 * value=...&gt;</code> tags, creates the applet, gives it an AppletStub (parameters from the page,
 * document base = the page's URL, code base = its folder) and an AppletContext, shows it in a
 * window of the applet's size, calls init() then start(), and stop() then destroy() when the
 * window closes. showStatus and showDocument print what a browser would show or open.
 * <p>
 * Usage: <code>java AppletHost page.html|URL</code>
 */
public class AppletHost implements AppletStub, AppletContext {
  private static final Pattern APPLET = Pattern.compile("<applet\\b([^>]*)>(.*?)(</applet\\s*>|$)",
                                                        Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private static final Pattern PARAM = Pattern.compile("<param\\b([^>]*)>", Pattern.CASE_INSENSITIVE);
  private static final Pattern ATTR = Pattern.compile("([\\w-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");

  private URL documentBase, codeBase;
  /** applet tag attributes and params, keys in lower case as the plug-in matches them */
  private Hashtable attributes = new Hashtable(), params = new Hashtable();
  private Hashtable streams = new Hashtable();
  private Applet applet;
  private Frame frame;
  private boolean active;

  /** Reads the page at the given URL and takes its first applet tag. */
  public AppletHost(URL page) throws IOException {
    documentBase = page;
    codeBase = new URL(page, ".");
    String html;
    InputStream in = page.openStream();
    try {
      html = new String(in.readAllBytes(), "UTF-8");
    } finally {
      in.close();
    }
    Matcher m = APPLET.matcher(html);
    if (!m.find())
      throw new IOException("No <applet> tag in " + page);
    attributes = readAttributes(m.group(1));
    Matcher p = PARAM.matcher(m.group(2));
    while (p.find()) {
      Hashtable a = readAttributes(p.group(1));
      if (a.get("name") != null)
        params.put(((String) a.get("name")).toLowerCase(), a.get("value") == null ? "" : a.get("value"));
    }
  }

  private static Hashtable readAttributes(String tag) {
    Hashtable a = new Hashtable();
    Matcher m = ATTR.matcher(tag);
    while (m.find()) {
      String v = m.group(3) != null ? m.group(3) : m.group(4) != null ? m.group(4) : m.group(5);
      a.put(m.group(1).toLowerCase(), unescape(v));
    }
    return a;
  }

  /** The character references a browser resolves in attribute values. */
  private static String unescape(String s) {
    Matcher m = Pattern.compile("&(#\\d+|#[xX][0-9a-fA-F]+|amp|lt|gt|quot|apos);").matcher(s);
    StringBuffer sb = new StringBuffer();
    while (m.find()) {
      String e = m.group(1);
      char c = e.equals("amp") ? '&' : e.equals("lt") ? '<' : e.equals("gt") ? '>'
        : e.equals("quot") ? '"' : e.equals("apos") ? '\''
        : (char) (e.charAt(1) == 'x' || e.charAt(1) == 'X' ? Integer.parseInt(e.substring(2), 16)
                  : Integer.parseInt(e.substring(1)));
      m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  private int size(String name, int dft) {
    try {
      return Integer.parseInt(((String) attributes.get(name)).trim());
    } catch (Exception e) {
      return dft;
    }
  }

  /** Creates the applet named by the code attribute and gives it this stub. */
  public Applet createApplet() throws Exception {
    String code = (String) attributes.get("code");
    if (code == null)
      throw new IOException("The <applet> tag has no code attribute");
    code = code.trim();
    if (code.endsWith(".class"))
      code = code.substring(0, code.length() - 6);
    code = code.replace('/', '.');
    applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
    applet.setStub(this);
    return applet;
  }

  /** Shows the applet in a window of the tag's size and runs init() and start(). */
  public void show() {
    frame = new Frame(attributes.get("name") != null ? (String) attributes.get("name") : documentBase.toString());
    applet.setPreferredSize(new Dimension(size("width", 400), size("height", 300)));
    frame.add("Center", applet);
    frame.pack();
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        active = false;
        applet.stop();
        applet.destroy();
        frame.dispose();
        System.exit(0);
      }
    });
    applet.init();
    frame.validate();
    frame.setVisible(true);
    active = true;
    applet.start();
  }

  public static void main(String args[]) throws Exception {
    if (args.length != 1) {
      System.err.println("Usage: java AppletHost page.html|URL");
      System.exit(2);
    }
    URL page = args[0].indexOf("://") > 0 || args[0].startsWith("file:")
      ? new URL(args[0]) : new File(args[0]).getAbsoluteFile().toURI().toURL();
    AppletHost host = new AppletHost(page);
    host.createApplet();
    host.show();
  }

  /* AppletStub */

  public boolean isActive() {
    return active;
  }

  public URL getDocumentBase() {
    return documentBase;
  }

  public URL getCodeBase() {
    return codeBase;
  }

  public String getParameter(String name) {
    return name == null ? null : (String) params.get(name.toLowerCase());
  }

  public AppletContext getAppletContext() {
    return this;
  }

  public void appletResize(int width, int height) {
    applet.setPreferredSize(new Dimension(width, height));
    if (frame != null)
      frame.pack();
  }

  /* AppletContext */

  public AudioClip getAudioClip(URL url) {
    return Applet.newAudioClip(url);
  }

  public Image getImage(URL url) {
    return Toolkit.getDefaultToolkit().getImage(url);
  }

  public Applet getApplet(String name) {
    return name != null && name.equals(attributes.get("name")) ? applet : null;
  }

  public Enumeration getApplets() {
    Vector v = new Vector();
    if (applet != null)
      v.addElement(applet);
    return v.elements();
  }

  public void showDocument(URL url) {
    System.out.println("showDocument: " + url);
  }

  public void showDocument(URL url, String target) {
    System.out.println("showDocument: " + url + " in frame \"" + target + "\"");
  }

  public void showStatus(String status) {
    System.out.println("status: " + status);
  }

  public void setStream(String key, InputStream stream) throws IOException {
    if (stream == null)
      streams.remove(key);
    else
      streams.put(key, stream);
  }

  public InputStream getStream(String key) {
    return (InputStream) streams.get(key);
  }

  public Iterator getStreamKeys() {
    return streams.keySet().iterator();
  }
}
