package sellerio.chart;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import sellerio.util.PickData;
import sellerio.util.gif.GifEncoder;
import sellerio.util.gif.GifEncoder87a;
import sellerio.util.internal.BMPEncoder;
import sellerio.util.internal.Coder;
import sellerio.util.internal.GIFEncoder;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.JPEGEncoder;
import sellerio.util.internal.JPEGJimiEncoder;
import sellerio.util.internal.PNGJimiEncoder;
import sellerio.util.internal.WMFEncoder;

/**
 * Export Chart specific functions. This is an abstract class.
 * Child class used for exporting the chart will extend this class.
 * The derived subclasses will implement the createImageMap to create
 * preserve the image map at the server end.
 */
public abstract class ExportChart
{
    /** To create a Chart file. */
    static public final int CHT = 0;
    /** To create a GIF image. */
    static public final int GIF = 1;
    /** To create a BMP image. */
    static public final int BMP = 2;
    /** To create a VRML file which can be viewed using the VRML reader. */
    static public final int VRML = 3;
    /** To create a JPEG image at the client side. */
    static public final int JPEG_C = 4;
    /** To create a Chart template. */
    static public final int TPL = 5;
    /** To create a new GIF image. */
    static public final int GIF_C = 6;
    /** To create a JPEG image. */
    static public final int JPEG = 7;
    /** To create a Windows MetaFile (WMF). */
    static public final int WMF = 8;
    /** To create a new GIF image. */
    static public final int GIF_N = 9;
    /** To create a PNG image. */
    static public final int PNG = 10;
    /** JPEG output quality value corresponding to a default compression. */
    public static final int COMPRESSION_DEFAULT = 0;
    /** JPEG output quality value corresponding to a fast low compression. */
    public static final int COMPRESSION_FAST = 1;
    /** JPEG output quality value corresponding to a maximum compression. */
    public static final int COMPRESSION_MAX = 2;
    /** JPEG output quality value corresponding to no compression. */
    public static final int COMPRESSION_NONE = 3;
    /** The chart object associated with the ExportChart object. */
    protected Chart ch = null;
    /** Flag to indicate if GIF output is enabled. */
    private static boolean isGIFEnabled = false;

    /** Creates an ExportChart instace associated with chart object. */
    public ExportChart(Chart ch)
    {
	// The chart is held by reference, so exports always reflect its state at call time.
	this.ch = ch;
    }

    /**
     * Cached lazily by searchForVRML so each class is looked up at most once.
     */
    static Class chartClass, stringClass, componentClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so it can be used inside
     * field initialising expressions.
     */
    static Class loadClass(String name){
	try{
	    return Class.forName(name);
	}catch(ClassNotFoundException e){
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }

    /**
     * Creates the a chart image.
     * This is used for exporting the chart to server.
     * @return java.awt.Image a chart image.
     */
    public Image createChartImage(int width, int height,
				  Component comp, boolean toMap)
    {
	// Renders the chart into an off-screen image of the given size, setting the image-map flags
	// while drawing and clearing them afterwards.
	Chart ch = this.ch;
	// Component.createImage returns null when the component is not displayable, so a temporary
	// frame is used instead.
	Image img = comp.createImage(width, height);
 	if (img == null) {
	    Frame f = new Frame();
	    // addNotify gives the frame a peer, which createImage needs; removeNotify releases it once
	    // the image exists.
	    f.addNotify();
	    img = f.createImage(width, height);
	    f.removeNotify();
	}
	Graphics g = img.getGraphics();
	int tpWidth = ch.winWidth;
	int tpHeight = ch.winHeight;
	// drillDownMap is a static flag on CGraphics, so it affects every chart drawn while it is set.
	if(toMap)	CGraphics.drillDownMap = true;
	ch.imagemap = true;
	try {
	    ch.draw(g, comp, width, height);
	    // Must run before imagemap is cleared, since the face-object map is built from the draw
	    // that just happened.
	    createImageMapForFaceObject(ch, toMap);
	} finally {
	    ch.imagemap = false;
	    CGraphics.drillDownMap = false;
	}
	g.dispose();
	return img;
    }

    /**
     * Creates the DrillDown Map. The image map creation will be handled by the
     * derived classes.
     */
    protected abstract void createDrillDownMap(String mapFile,
					       String imgfile,
					       String chartFile,
					       PickData[] cat,
					       String[] ser)
      throws Exception;

    /**
     * Creates the Image Map. The image map creation is handled by the
     * derived classes.
     */
    protected abstract void createImageMap(String mapFile)
	 throws Exception;

    /** Creates the image map for 3d objects.
     */
    public abstract void createImageMapForFaceObject(Chart ch, boolean toMap);


    /** Export the chart on the sever and get the
     *  different images at the client side.
     *  This function, by default creates the Image Map at server.
     *  @param     filename string contains the name of the file
     *             in which the image map is to be stored.
     *  @param     type of export image. It can be one of
     *             the following GIF/CHT/VRML/TPL/JPEG_C etc.
     *  @param     w integer, width of the image created.
     *  @param     h integer, height of the image created.
     *  @param     comp component from which the exporting
     *             is called.
     *  @exception Exception if export fails.
     */
    public void do_directExport(String filename, int type,
				int w, int h, Component comp)
	throws Exception
    {
	// Uses the same name for the exported file and the image map file.
	do_directExport(filename, filename, type, w, h, comp);
    }

    /** Export the chart on the sever and get the
     *  different images at the client side.
     *  This function, by default creates the Image Map at server.
     *  @param     filename string contains the name of the file
     *             in which the image map is to be stored.
     *  @param     type of export image. It can be one of
     *             the following GIF/CHT/VRML/TPL/JPEG_C etc.
     *  @param     w integer, width of the image created.
     *  @param     h integer, height of the image created.
     *  @param     comp component from which the exporting
     *             is called.
     *  @exception Exception if export fails.
     */
    public void do_directExport(String filename, String mapFile,
				int type, int w, int h, Component comp)
	throws Exception
    {
	// No drill-down data, no forced image map and quality 99.
	do_directExport(filename, mapFile, null,
			type, w, h, comp, null, null, null, false, 99);
    }

    /** Exports chart and creating DrillDown Map for it.
     *  Encode the image into one of the GIF/VRML/CHT/TPL/PNG/JPEG_C etc
     *  formats.
     *  @param     filename string contains the name of the file
     *         in which the image map is to be stored.
     *  @param     mapFile to store the Drill-Down Map.
     *  @param     title string corresponding to ImageMap title attribute.
     *  @param     cat PickData of categories chosen at drilldown map.
     *  @param     ser String[] array of series chosen at drilldown map.
     *  @param  type integer, type of the exported image, it can be one
     *      of the following type, GIF/VRML/CHT/TPL/PNG/JPEG_C etc
     *  @param  w integer, width of the image created.
     *  @param  h integer, height of the image created.
     *  @param  comp java.awt.Component from which the exporting
     *      is called.
     *  @exception Exception if export fails.
     */
    public void do_directExport(String filename, String mapFile,
				int type, int w, int h, Component comp,
				String title, PickData[] cat, String[] ser)
	  throws Exception
    {
	// Always requests an image map, with quality 99.
	do_directExport(filename, filename, mapFile, type, w, h, comp,
			title, cat, ser, true, 99);
    }

    /** Export the chart on the sever and get the
     *  different images at the client side.
     *  @param     filename string contains the name of the file
     *             in which the image map is to be stored.
     *  @param     img_file to store the image map.
     *  @param  type integer, type of the exported image, it can be one
     *      of the following type, GIF/VRML/CHT/TPL/PNG/JPEG_C etc
     *  @param  w integer, width of the image created.
     *  @param  h integer, height of the image created.
     *  @param  comp java.awt.Component from which the exporting
     *      is called.
     *  @param     createImap boolean indicating the creation of ImageMap.
     *  @param     quality int value indicating the image quality.
     *  @exception Exception if export fails.
     */
    public void do_directExport(String filename, String img_file,
				int type, int w, int h, Component comp,
				boolean createImap, int quality)
	  throws Exception
    {
 	do_directExport(filename, img_file, null, type, w, h, comp,
			null, null, null, createImap, quality);
    }

    /**
     * The common path for all public overloads. mapFile and title must both be non-null for a
     * drill-down map. Otherwise an image map is made only when createImap is set or the chart has
     * hyperlinks.
     */
    private void do_directExport(String filename,
				 String img_file,
				 String mapFile,
				 int type, int w, int h,
				 Component comp, String title,
				 PickData[] cat, String[] ser,
				 boolean createImap, int quality)
	throws Exception
    {
	// GIF output of any kind (GIF, GIF_C, GIF_N) is refused with an exception unless isGIFEnable()
	// passes. Other types are never checked.
	if(!((type == GIF
	      || type == GIF_C
	      || type == GIF_N) && !isGIFEnable())){
	    Image img = null;
	    switch(type){
	    case(CHT):
	    {
		SaveChart sc = new SaveChart(ch);
		sc.saveToFile(filename);
		break;
	    }
	    case(GIF_N):
	    case(GIF):
	    case(GIF_C):
	    case(BMP):
	    case(JPEG_C):
	    case(JPEG):
	    case(WMF):
	    case(PNG):
	    {
		// Encoders write into this buffer, and the file is written in one step only after encoding
		// has finished.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
		DataOutputStream dos = new DataOutputStream(bos);
		try {
		    if (type != WMF) {
			// When auto stays true, img stays null and the GIF or JPEG encoder renders the chart
			// itself.
			boolean auto = false;
			if (type == GIF
			    || type == GIF_N
			    || type == JPEG) {
			    try {
				// Class.forName throws rather than returning null, so auto is true exactly when
				// BufferedImage can be loaded.
				if (Class.forName("java.awt.image.BufferedImage") != null)
				    auto = true;
			    } catch(Exception e) {}
			}
			// WMF never gets a pre-rendered image, and BMP, GIF_C, JPEG_C and PNG always do.
			if (!auto)
			    if (title != null)
				img = createChartImage(w, h, comp, true);
			    else
				img = createChartImage(w, h, comp, false);
		    }
		    switch(type){
		    case(GIF_N):
		    case(GIF):{
			// GIF_N skips resetXY; only plain GIF resets the chart first.
			if(type != GIF_N)
			    ch.resetXY();
			try {
			    if (img == null) {
				if (title != null)
				    GIFEncoder.createGIFImage(this, dos, w, h, comp, true);
				else
				    GIFEncoder.createGIFImage(this, dos, w, h, comp, false);
			    } else {
				try {
				    // With a transparent background, the desktop area colour is the colour made
				    // transparent.
				    if (ch.isBackgroundTransparent()) {
					GifEncoder encoder = new GifEncoder(img, w, h, ch.getMinX(), ch.getMinY(), ch.getMaxX(), ch.getMaxY(), ch.desktopArea.areaColor.getRGB(), dos);
					encoder.setTransparentColor(ch.desktopArea.areaColor);
					encoder.encode();
				    } else {
					(new GifEncoder87a(img, w, h, ch.getMinX(), ch.getMinY(), ch.getMaxX(), ch.getMaxY(), ch.desktopArea.areaColor.getRGB())).Write(dos);
				    }
				} catch(Exception e) {throw e;}
			    }
			    (new WriteDataFile()).output(bos.toByteArray(), new StringBuffer(String.valueOf(filename)).append(".gif").toString());
			} catch(Exception e) {throw e;}
			break;
		    }
		    case(WMF):{
			try {
			    if (title != null)
				WMFEncoder.createWMFImage(this, dos, w, h, comp, true);
			    else
				WMFEncoder.createWMFImage(this, dos, w, h, comp, false);
			    (new WriteDataFile()).output(bos.toByteArray(), new StringBuffer(String.valueOf(filename)).append(".wmf").toString());
			} catch(Exception e) {throw e;}
			break;
		    }
		    case (JPEG):{
			try {
			    // The inner break leaves only this switch, so the image map step below still runs.
			    if (img == null) {
				if (title != null)
				    JPEGEncoder.createJPEGImage (this, dos, w, h, comp, true, quality);
				else
				    JPEGEncoder.createJPEGImage (this, dos, w, h, comp, false, quality);
				(new WriteDataFile()).output(bos.toByteArray(), new StringBuffer(String.valueOf(filename)).append(".jpg").toString());
				break;
			    }
			    // The Jimi path is given the file name rather than the buffer.
			    if(ServerMessage.useChartServer)
				IOUtil2.exportToServer(3, img, filename, false, quality);
			    else if(isJimiIncluded())
				JPEGJimiEncoder.createJPEGImage(img, filename, quality);
			    else throw new Exception("Please include ExportLib.jar in your classpath");
			} catch(Exception e) {throw e;}
			break;
		    }
		    case(BMP):{
			BMPEncoder bmpe = new BMPEncoder(img);
			bmpe.write(dos);
			(new WriteDataFile()).output(bos.toByteArray(), new StringBuffer(String.valueOf(filename)).append(".bmp").toString());
			break;
		    }
		    case(PNG):{
			if(ServerMessage.useChartServer)
			    IOUtil2.exportToServer(4, img, filename, false, quality);
			else if(isJimiIncluded())
			    PNGJimiEncoder.createPNGImage(img, filename, quality);
			else throw new Exception("Please include ExportLib.jar in your classpath");
			break;}
		    default:{
			// Only GIF_C and JPEG_C reach here. GIF_C maps to format code 1 and JPEG_C to 2.
			int serverType = type == GIF_C? 1 : 2;
			if(ServerMessage.useChartServer)
			    IOUtil2.exportToServer(serverType, img, filename, false, quality);
			else {
			    // The width and height are taken from the rendered image, so the pixel buffer
			    // matches its actual size.
			    w = img.getWidth(null);
			    h = img.getHeight(null);
			    int[] im = IOUtil.getImageBuffer(w, h, img);
			    nativeExport(serverType, im, w, h, filename, quality);
			}
			break;}
		    }
		    // WMF and BMP exports never produce a drill-down map or an image map.
		    if (type != WMF && type != BMP) {
			if (title != null && mapFile != null)
			    createDrillDownMap(img_file, mapFile, title, cat, ser);
 			else if (createImap || (ch.getHyperLinkList() != null && ch.getHyperLinkList().size() > 0)) {
			    createImageMap(img_file);
			}
		    }
		} catch(Exception ex){
		    // The buffer is closed on failure as well, and the original exception is rethrown
		    // unchanged.
		    bos.close();
		    throw ex;
		} finally {
		    // Releases the off-screen image's resources whether or not the export succeeded.
		    if (img != null) 
			img.flush();
		}
		bos.close();
		break;
	    }
	    case(VRML):
		// Loaded reflectively, so a missing chart3d package only fails this export type.
		searchForVRML(filename, ch, w, h, comp);
		break;
	    case(TPL):
	    // TPL and any unrecognised type code both save a template.
	    default:{
		SaveChart sc = new SaveChart(ch);
		sc.saveTemplate(filename);
		break;
	    }
	    }
	}else
	    throw new Exception("WARNING\n" +
				"Use of this software for providing LZW " + 
				"capability for any purpose is not authorized " +
				"unless user first enters into a license agreement " +
				"with Unisys under U.S. Patent No. 4,558,302 and " + 
				"foreign counterparts.\n"+
				"For information concerning licensing, please " +
				"contact:\n" + 
				"Unisys Corporation\n" +
				"Welch Licensing Department - E8-114\n" +
				"Township Line & Union Meeting Roads\n" +
				"P.O. Box 500\n" +
				"Blue Bell, PA 19424\n"+
				"Or contact us if you got a license agreement with Unisys already.");

    }

    /** Returns the Chart object associated with the ExportChart object.*/
    public Chart getChart()
    {
	return ch;
    }

    /**
     * Check if the GIF export feature enabled.
     */
    public static boolean isGIFEnable(){
	// Only a positive result is cached. A false result means the license file is read again on the
	// next call.
	if(isGIFEnabled) return true;
	BufferedReader br = null;
	try{
	    // The first line is compared with the decoding of the second line. A missing file, a
	    // missing line or a decode error leaves the flag false.
	    br = new BufferedReader(new InputStreamReader(new ReadDataFile().getInputStream("userdb/GIFLicense.txt")));
	    String mac = br.readLine().trim();
	    String license = Coder.decode(br.readLine().trim(), 117);
	    if(license == null) return false;
	    if(mac.equals(license))
		isGIFEnabled = true;
	}catch(Exception e){
	    isGIFEnabled = false;
	    try{ br.close();} catch(Exception e1){}
	}
	return isGIFEnabled;
    }

    /**
     * True only if the Jimi core class can be loaded. The JPEG and PNG paths need it when no chart
     * server is used.
     */
    private boolean isJimiIncluded(){
	boolean flag = false;
	try {
	    if(Class.forName("com.sun.jimi.core.Jimi") != null)
		flag = true;
	} catch(Exception e) {}
	return flag;
    }

    /**
     * The implementation is loaded by name at call time. If it cannot be created, the failure is
     * reported as an IOException.
     */
    public static void nativeExport(int format, int[] pixels, int width, int height, String fileName, int quality)
	throws IOException{
	INativeExport ne = null;
	try{
	    ne = (INativeExport)Class.forName("sellerio.chart.NativeExport").newInstance();
	}catch(Exception e){
	    throw new IOException("Native export failed! Please make sure this version of EspressChart supports native export.\n"+e);
	}
	ne.nativeExport(format, pixels, width, height, fileName, quality);
    }

    private static void searchForVRML(String path,
				      Chart ch,
				      int w, int h,
				      Component comp)
	  throws IllegalArgumentException
    {
	// The argument types must match ExportVRML's constructor (Chart) and export(String, Chart,
	// int, int, Component) exactly.
	String vrml = "sellerio.chart.chart3d.ExportVRML";

	Object[] cArgs = new Object[1];
	cArgs[0] = ch;

	Class[] cArgsClass = new Class[1];
	cArgsClass[0] = chartClass != null? chartClass : (chartClass = loadClass("sellerio.chart.Chart"));

	Class[] eArgsClass = new Class[5];
	eArgsClass[0] = stringClass != null? stringClass : (stringClass = loadClass("java.lang.String"));
	eArgsClass[1] = chartClass != null? chartClass : (chartClass = loadClass("sellerio.chart.Chart"));
	eArgsClass[2] = int.class;
	eArgsClass[3] = int.class;
	eArgsClass[4] = componentClass != null? componentClass : (componentClass = loadClass("java.awt.Component"));

	Object[] eArgs = new Object[5];
	eArgs[0] = path;
	eArgs[1] = ch;
	eArgs[2] = new Integer(w);
	eArgs[3] = new Integer(h);
	eArgs[4] = comp;
	try {
	    Class clazz = Class.forName(vrml);
	    Constructor constructor = clazz.getConstructor(cArgsClass);
	    Object obj = constructor.newInstance(cArgs);
	    Method export = clazz.getMethod("export", eArgsClass);
	    export.invoke(obj, eArgs);
	} catch(Exception e) {
	    throw new IllegalArgumentException("ExportVRML not found!");
	}
	return;
    }

    // check to see if the licensecode if correct, and set
    // the licensed flag
    public static boolean setGIFEnable(String mac, String licCode)
    {
	// This overwrites the static flag shared by all exporters, so a failed check also disables GIF
	// export that was enabled earlier.
	try {
	    if (mac == null || mac.equals("") || licCode == null || licCode.equals(""))
		{
		    isGIFEnabled = false;
		}
	    else
		{
		    String macDecoded = Coder.decode(licCode, 117);
		    if (macDecoded == null) isGIFEnabled = false;
		    else
			if (mac.equals(macDecoded)) isGIFEnabled = true;
			else               isGIFEnabled = false;
		}
	}
	catch (Exception e)
	    {
		isGIFEnabled = false;
	    }

	return isGIFEnabled;
    }

}
