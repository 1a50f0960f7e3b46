/*
 * Builds a chart from applet parameters and shows it in a Viewer3DPanel. The data come from inline
 * data, a data file, a database query, or a saved chart file. init reads and checks the
 * parameters; at the first failure it shows a Label through error and returns. start opens an
 * optional parameter-server socket, then launches a reload thread and a parameter thread. stop
 * halts those threads, releases the panel's images and clears binit, so the next start runs init
 * again. Fields such as source, reloadTime, serverSocket, ctype and is2DChart carry state from
 * init to start.
 */
package sellerio.chartviewer.swing;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Label;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.Socket;

import sellerio.chart.CString;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.DBAccess;
import sellerio.chart.DBInfoBasic;
import sellerio.chart.DataFileInput;
import sellerio.chart.IOUtil2;
import sellerio.chart.LoadChart;
import sellerio.chart.ReadDataFile;
import sellerio.chart.SaveChart;
import sellerio.chart.ServerMessage;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.TransposeRS;

/**
 * Applet 3D Chart Viewer interface
 */
public class Viewer extends Applet{


    /**
     * source records where the chart's data came from. It stays SOURCENONE for inline data, and
     * start only schedules reloads when it is something else.
     */
    int ctype, source=SaveChart.SOURCENONE;
    boolean is2DChart, loading=false;
    String dburl,username,driver,
           password, query;

    /**
     * binit keeps init from running twice: start calls init only while it is false, and stop
     * resets it.
     */
    boolean binit=false;
    String filename= null;

    /**
     * serverSocket is opened by start when a parameter server was configured, handed to
     * ParamThread, and closed in destroy.
     */
    Socket     serverSocket = null;
    int        serverportno;
    InetAddress paramserver=null;
	ParamThread pThread = null;
	String sourceFile;

    public Viewer3DPanel v3DPanel=null;

	public static final int LEFT_SINGLECLICK = 0;
	public static final int RIGHT_SINGLECLICK = 1;
	public static final int LEFT_DOUBLECLICK = 2;
	public static final int RIGHT_DOUBLECLICK = 3;


	/**
	 * Failures while closing the socket are ignored, since the applet is being torn down.
	 */
	public void destroy(){
		if(serverSocket!= null)
			try{
				serverSocket.close();
			}catch(Exception e){}
	}

	/**
	 * Callers return right after this call, so the label is what the user sees. In BorderLayout, a
	 * later add to Center takes over that region.
	 */
	void error(String msg){
		add("Center", new Label(msg));
		System.out.println(msg);
	}

	/**
	 * For example, "2D Pie" sets is2DChart to true, and then "Pie" must match a stypeName entry. A
	 * string shorter than six characters is rejected before the prefix check, which also keeps
	 * substring(3) in range.
	 */
	void getChartType(String type) throws Exception{
		type = type.trim();

		if(type.length() < 6) {
			throw new IllegalArgumentException("No such type " + type);
		}
		String sub = type.substring(0,2);
		if(sub.equalsIgnoreCase("2d")) {
			is2DChart = true;
		} else if(sub.equalsIgnoreCase("3d")) {
			is2DChart = false;
		} else throw new IllegalArgumentException("Chart type must start with '2D'or '3D'");

		// Skips the two-character "2D"/"3D" prefix and one separator character. The rest, trimmed,
		// must equal one of the first 15 Chart.stypeName entries, ignoring case, and its index becomes
		// ctype.
		type = type.substring(3);
		type = type.trim();
		for(int i=0; i < 15; i++) {
			if(type.equalsIgnoreCase(Chart.stypeName[i])) {
				ctype= i;
				return;
			}
		}
		throw new IllegalArgumentException("No such type "+type);
	}

	/**
	 * The parameter is read as hexadecimal RGB, so "FF0000" gives 0xFF0000. A missing parameter
	 * makes parseInt throw, and that returns dft.
	 */
	private final Color getColor(String pname, Color dft){
		try{
			return new Color(Integer.parseInt(getParameter(pname),16));
		}catch(Exception e){return dft;}
	}

	/**
	 * Expects "url,driver,user,password,query". The query takes everything after the fourth comma,
	 * so "U,D,N,P,select a,b from t" yields the query "select a,b from t". Fewer than four commas
	 * throws.
	 */
	void getDataBaseInfo(String connstr) throws IllegalArgumentException{
		int lastpos = 0, commapos=0;

		commapos = connstr.indexOf(',');
		if(commapos < 0) throw new IllegalArgumentException("url name not find");

		dburl = connstr.substring(lastpos, commapos).trim();
		lastpos = commapos+1;
		commapos = connstr.indexOf(',', lastpos);
		if(commapos < 0) throw new IllegalArgumentException("driver name not find");

		driver = connstr.substring(lastpos, commapos).trim();
		lastpos = commapos+1;
		commapos = connstr.indexOf(',', lastpos);
		if(commapos < 0) throw new IllegalArgumentException("user name not find");

		username = connstr.substring(lastpos, commapos).trim();
		lastpos = commapos +1;
		commapos = connstr.indexOf(',', lastpos);
		if(commapos < 0) throw new IllegalArgumentException("password not find");

		password = connstr.substring(lastpos, commapos).trim();

		query = connstr.substring(commapos+1).trim();
	}

	/**
	 * Reads whitespace-separated numbers into seven slots that default to -1, so "0 1 2" gives
	 * [0,1,2,-1,-1,-1,-1]. Tokens past the seventh are ignored, any non-number throws, and a value
	 * like 2.7 is truncated to 2.
	 */
	int[] getDataMap(String dpcstr) throws Exception {
		int map[] = new int[7];
		for (int i=0; i<7; i++) map[i] = -1;

		int iToken=0;
		StreamTokenizer myStreamTokenizer=new StreamTokenizer(new StringReader(dpcstr));
        int TT;
        // End-of-line is not significant by default in StreamTokenizer, so the loop ends on
        // TT_EOF.
        while((TT=myStreamTokenizer.nextToken())!=StreamTokenizer.TT_EOL)
		{
        	if(TT==StreamTokenizer.TT_EOF) break;
            if(TT != StreamTokenizer.TT_NUMBER)
				throw new IllegalArgumentException(
					"Format shall be \"n1 n2 n3 n4 ...\" where n1, n2... are integers");

			if (iToken < 7)
            	map[iToken++] = (int) myStreamTokenizer.nval;
        }
		return map;
	}

	/**
	 * Because getboolean treats null as true, an absent parameter enables the option.
	 */
	final boolean getDragVal(String pname){
		return getboolean(getParameter(pname));
	}
	/**
	 * Parses "name,style,size", such as "Dialog,1,12", by splitting at the first and last comma.
	 * Missing commas or a non-integer part fall back to dft.
	 */
	private final java.awt.Font getFont(String param,java.awt.Font dft){
		try{
			String val=getParameter(param);
			int firstcm = val.indexOf(',');
			int secondcm = val.lastIndexOf(',');
			return new java.awt.Font(
				val.substring(0, firstcm).trim(),
				Integer.parseInt(val.substring(firstcm+1, secondcm).trim()),
				Integer.parseInt(val.substring(secondcm+1).trim()));
		}catch(Exception e){
			return dft;
		}
	}


	/**
	 * Null counts as true; otherwise only "true", ignoring case, is true.
	 */
	static final boolean getboolean(String url) {
		return (url==null || url.equalsIgnoreCase("true"));
    }


    public void init() {
		if(binit) return;
		binit = true;

		ServerMessage.setApplet(this);
		setLayout(new BorderLayout());

		int[] dataMap=null;
		ColData cdata[] = null;
		DBInfoBasic dbInfo=null;
		String sdataMap;

		filename = getParameter("filename");
		boolean navPanel = getboolean(getParameter("navpanel"));

		String xaxis;
		boolean xAxis;
		String yaxis;
		boolean yAxis;
		String zaxis;
		boolean zAxis;

		// Defaulting to "f" keeps each ruler hidden unless its parameter is given. The third ruler
		// is read from "sAxisRuler".
		if((xaxis=getParameter("xAxisRuler"))==null)
			xaxis="f";
		if((yaxis=getParameter("yAxisRuler"))==null)
			yaxis="f";
		if((zaxis=getParameter("sAxisRuler"))==null)
			zaxis="f";

		String chartData = getParameter("sourceData");
		String dbParam= null;
		String sDataTrans= null;
		boolean bdataTrans;

		sourceFile = getParameter("sourceFile");
		dbParam = getParameter("sourceDB");
		sdataMap = getParameter("dataMap");

		String chType = getParameter("chartType");
		String chTitle = getParameter("mainTitle");
		String chxTitle = getParameter("xTitle");
		String chyTitle = getParameter("yTitle");
		String chzTitle = getParameter("zTitle");
		String refreshStr = getParameter("RefreshInterval");
		String psStr = getParameter("ParameterServer");

		if((sDataTrans = getParameter("transposeData"))==null)
			sDataTrans = "f";

		xAxis = getboolean(xaxis);
		yAxis = getboolean(yaxis);
		zAxis = getboolean(zaxis);
		bdataTrans = getboolean(sDataTrans);

		// ParameterServer is "host:port", split at the last colon. An empty host, as in ":5000",
		// falls back to the applet's code base host.
		if(psStr!= null) {
			int pos;
			if((pos=psStr.lastIndexOf(':'))< 0) {
				error("No port no specify for the server !");
				return;
			}
			try{
				serverportno= Integer.parseInt(psStr.substring(pos+1));
				if(serverportno <= 0) throw new Exception("");
			}catch(Exception e){
				error("Invalid value for ServerPortno. It must be an interger > 0.");
				return;
			}
			String ps = psStr.substring(0, pos).trim();
			try{
				if(ps.equals("")) paramserver = InetAddress.getByName(getCodeBase().getHost()); 
				else paramserver = InetAddress.getByName(ps);
			}catch(Exception e){
				error("Invalid parameter server name. \n"
					+IOUtil.getStackTrace(e));
				return;
			}
		}
		try{
			// RefreshInterval is in the same units that start multiplies by 1000 before calling
			// setTime.
			if(refreshStr !=null) {
				reloadTime = Long.parseLong(refreshStr);
				if(reloadTime <= 0) throw new Exception("");
			}
		}catch(Exception e){
			error("Invalid value for RefreshInterval. It must be an integer > 0.");
			return;
		}

		// Inline data wins over sourceFile, which wins over sourceDB. Inline data leaves source at
		// SOURCENONE, so start never launches a reload thread for it.
		if(chartData != null){
			try{
				cdata = IOUtil2.getColData(chartData);
				if(bdataTrans)
					cdata = ColData.getColData(
                       	TransposeRS.doTranspose(
						ColData.getResultSet(cdata)));
			}catch(Exception e){
				error("Failed to read data from parameter sourceData !\n"
					+IOUtil.getStackTrace(e));
				return;
			}
		}else if(sourceFile!= null) {
			try{
				DataFileInput dfi = new DataFileInput();
				cdata = dfi.readProcessedData(sourceFile, bdataTrans, null);
				source = SaveChart.SOURCEFILE;
               }catch(Exception e){
                   error("Failed to read data from source data file !\n"+
                         IOUtil.getStackTrace(e));
                   return;
               }
           }else if(dbParam!= null) {
			try{
				getDataBaseInfo(dbParam);
			}catch(Exception e){
				error("Failed to get database connection information !\n"
					+IOUtil.getStackTrace(e));
				return;
			}
			try{
				dbInfo = new DBInfoBasic(dburl,driver,username,password,query);
				cdata = DBAccess.RetrieveResult(null,dbInfo, true, bdataTrans,null,null);
				source = SaveChart.SOURCEDB;
               }catch(Exception e){
				e.printStackTrace();
                   error("Failed to retrieve data from database !\n"+
					IOUtil.getStackTrace(e));
                   return;
               }
		}
		// dataMap and chartType are required only when the data came from parameters. The
		// saved-chart path below takes its mapping and type from the file.
		if(cdata!= null) {

			if (sdataMap == null){
				error("Missing parameter dataMap !");
				return;
			}

			try{
				dataMap = getDataMap(sdataMap);
			}catch(Exception e){
				error("Incorrect dataMap parameters !\n"
					+IOUtil.getStackTrace(e));
				return;
			}

			if(chType == null) {
				error("Missing parameter chartType !");
				return;
			}
			try {
				getChartType(chType);
			}catch(Exception e){
				error("Invalid chart Type !\n"+IOUtil.getStackTrace(e));
				return;
			}
		}
		ReadDataFile rd=new ReadDataFile();
		Chart chart;
		try{
			// With no parameter data, filename is loaded as a saved chart, and a ".tpl" ending is
			// passed as a flag to the loader. source is then taken from the loaded chart.
			if(cdata == null){
				try{
					chart=(new LoadChart()).load(this, rd.getInputStream(filename)
						,filename.endsWith(".tpl"), null);
				}catch(Exception e2){
						error("Failed to load data from file "+filename+".\n"
						+IOUtil.getStackTrace(e2));
					return;
				}
				source = chart.sourceData;
			}else{
				chart = Chart.createChart(this, ctype, is2DChart, null, cdata);

				// Coordinate charts map dataMap[0] and dataMap[1..4] to the first and last four
				// column slots. Hi-low charts use dataMap[0..1] and dataMap[2..6], leaving the
				// third slot -1. All other charts fill the first four slots and the last one from
				// dataMap[4].
				if(Chart.isCoordinateType(ctype))
					chart.setDataColumn(dataMap[0], -1, -1, -1,
                       dataMap[1], dataMap[2], dataMap[3], dataMap[4]);
				else if(chart.isHiLow())
					chart.setDataColumn(dataMap[0], dataMap[1], -1,
					dataMap[2], dataMap[3], dataMap[4], dataMap[5], dataMap[6]);
				else
                       chart.setDataColumn(dataMap[0], dataMap[1], dataMap[2],
                       dataMap[3], -1, -1, -1, dataMap[4]);

				// loadTemplate returns the chart that is used from here on, which is why the
				// source fields are assigned afterwards.
				if(filename!= null)
					chart=chart.loadTemplate(filename);

				chart.sourceData = source;
				chart.sourceFile = sourceFile;
				chart.dbInfo = dbInfo;
			}
			if(chTitle != null) chart.setTitle(chTitle);
			if(chxTitle != null) chart.setAxisTitle(chxTitle, 0);
			if(chyTitle != null) chart.setAxisTitle(chyTitle, 1);
			if(chzTitle != null) chart.setAxisTitle(chzTitle, 2);

			String drawMode;
			// Only 3D charts are affected. The values map as wireframe 0, flat 1, flat border 2,
			// gouraud 3 and gouraud border 4; any other text leaves the draw type unchanged.
			if((drawMode = getParameter("drawmode"))!= null) {
				if(!chart.is2DChart && (drawMode!= null)){
					if(drawMode.equalsIgnoreCase("flat"))
						chart.set3DDrawType(1);
					else if (drawMode.equalsIgnoreCase("wireframe"))
						chart.set3DDrawType(0);
					else if (drawMode.equalsIgnoreCase("flat border"))
						chart.set3DDrawType(2);
					else if (drawMode.equalsIgnoreCase("gouraud"))
						chart.set3DDrawType(3);
					else if (drawMode.equalsIgnoreCase("gouraud border"))
						chart.set3DDrawType(4);
				}
			}
           }catch(Exception e) {
			error("Failed to create chart.\n "+IOUtil.getStackTrace(e));
			return;
		}finally{
			try{
				rd.close();
			}catch(Exception e){}
		}
		v3DPanel = new Viewer3DPanel(chart);
		v3DPanel.filename = filename;
		v3DPanel.setNavControl(navPanel);

           AxisRuler axRuler=v3DPanel.getRuler();
           axRuler.setVisibleXRuler(xAxis);
           axRuler.setVisibleYRuler(yAxis);
           axRuler.setVisibleSRuler(zAxis);

		v3DPanel.setRuler(axRuler);
		v3DPanel.hidepanel= !navPanel;

		ViewPanel vp=v3DPanel.viewPanel;

		// These flags default to true when their parameter is absent.
		vp.btogglepanel = getDragVal("Toggle3DPanel");
		vp.resizeChart = getDragVal("resizeChart");
		vp.dragChart = getDragVal("dragChart");

		vp.showData = getDragVal("ShowDataHint");
		vp.showLink = getDragVal("ShowLinkHint");
		vp.dataBgColor = getColor("DataHintBgColor", vp.dataBgColor);
		vp.dataFontColor = getColor("DataHintFontColor", vp.dataFontColor);
		vp.linkBgColor = getColor("LinkHintBgColor", vp.linkBgColor);
		vp.linkFontColor = getColor("LinkHintFontColor", vp.linkFontColor);
		vp.dataFont = getFont("DataHintFont", CString.defaultfont);
		vp.linkFont = getFont("LinkHintFont", CString.defaultfont);

		vp.printing = getDragVal("Printing");

		// The navigation control options apply only to 3D charts.
		if(!chart.is2DChart){
			v3DPanel.getControlPanel().setBackground(getColor("NavColor", java.awt.Color.lightGray));
			v3DPanel.getControlPanel().setGouraudButton(getDragVal("GouraudButton"));
			v3DPanel.getControlPanel().setAnimateButton(getDragVal("AnimateButton"));
			v3DPanel.getControlPanel().setSpeedControl(getDragVal("SpeedControl"));
			if(chart.isAutoRotate())
				v3DPanel.getControlPanel().setAnimationButtonOn(true);
		}
		add("Center", v3DPanel);
		// When no RefreshInterval was given, reloadTime is still -1, so the chart's own interval
		// is used unless its schedule is disabled. For example, a refreshInterval of 30000 gives
		// 30.
		if(reloadTime <= 0 && !chart.disableSchedule){
			reloadTime = chart.refreshInterval/1000;
		}
    }

	/**
	 * -1 means no interval has been set. init replaces it from the parameter or the chart.
	 */
	long reloadTime = -1;

    /**
     * A socket failure returns before the reload thread starts. A ParamThread is started only once
     * the socket is open.
     */
    public void start(){
		if(!binit)
			init();

		if(paramserver != null) {
			try{
				serverSocket= new Socket(paramserver, serverportno);
			}catch(Exception e){
				error("Failed to open socket for parameter server ! \n"
					+IOUtil.getStackTrace(e));
				return;
			}
		}

		if(reloadTime > 0 && source != SaveChart.SOURCENONE) {
			rThread = new ReloadThread(this);
			rThread.setTime(reloadTime*1000);
			rThread.start();
		}
		if(serverSocket!= null){
			pThread= new ParamThread(serverSocket, v3DPanel);
			pThread.start();
		}
    }
    ReloadThread rThread= null;
	/**
	 * Creates a ParamThread only when none is running and a socket exists, so repeated calls don't
	 * start duplicates.
	 */
	void startThread(){
		if((pThread==null)&&(serverSocket!=null)){
			pThread= new ParamThread(serverSocket, v3DPanel);
			pThread.start();
		}
	}
    /**
     * The reload thread is only asked to stop. The chart reference is dropped and the cached
     * images flushed to free memory. The socket stays open until destroy.
     */
    public void stop(){
		if(rThread!= null)
			rThread.pleaseStop();
		if (v3DPanel!=null) {
			v3DPanel.stopAnimation();
			ViewPanel vp=v3DPanel.viewPanel;
			vp.chart=null;
			vp.flushImage();
			vp.flushImage2();
			vp=null;
		}
		if(pThread!= null) {
			pThread.pleasestop= true;
			pThread.stop();
			pThread= null;
        }
		// Clearing binit makes the next start run init again.
		binit=false;
	}
}
