package sellerio.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.net.URL;
import java.sql.Types;
import java.util.Date;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import sellerio.chart.paramquery.QueryFileInfo;
import sellerio.util.ColorSpectrum;
import sellerio.util.HyperLink;
import sellerio.util.IAnnotation;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IFormat;
import sellerio.util.IReferenceObj;
import sellerio.util.ITextString;
import sellerio.util.LocaleNumericFormat;
import sellerio.util.NumericFormat;
import sellerio.util.PickData;
import sellerio.util.Point_3D;
import sellerio.util.Position;
import sellerio.util.internal.CreateChart;
import sellerio.util.internal.DataType;
import sellerio.util.internal.IOUtil;
import sellerio.util.internal.ImageData;

/**
 * <P> This is the abstract base class for representing charts. The derivative
 * classes are all included in this package.
 *
 */

public abstract class Chart implements IChartTypeConstants,IReferenceObj
{
  public static final int PRECISION = 1000;
  public static final String[] stypeName = {"Column", "Bar", "Scatter", "Line", "Stack Column", "Stack Bar", "Pie",
          "Area", "Stack Area", "High Low", "HLCO", "100% Column", "Surface", "Bubble", "Overlay"};
  /**
   * Set by calculatePosition. While it is false, draw(Graphics) lays out before painting.
   */
  boolean isComputed = false;
  public Component component;

  public CString mainTitle;

  public Axis[] axis;

  public Axis a_x;
  public Axis a_y;
  public Axis a_z;

  public Axis a_s;
  public Legend legend, legend2;

  public int chartType;

  public Area background, border;

  public ColData[] colData;

  public boolean[] usedColumns = null;
  public ColData[] originalColDataFromMemSource = null;

  public Vector drillDownVector = null;
  public int drillNumber = 0;
  public boolean isDynamicDrillDown = false;
  public String drillTemplateName = null;

  public int primaryAggregate = -1;
  public int secondaryAggregate = -1;

  public int countUnusedCol = -1;

  /*
     dataDim and mDataMap map the sequence of columns into multiDimData.
   */

 /**
  * The main data structure in Sellerio chart.
  */
  public MultiDimData mData;
  public MultiDimData mData2 = null;

  public int[] mDataLen;

  public boolean is2DChart = true;
  public boolean histogram = false;
  public boolean summaryChart = false;

  public int dataDim = 1;  //1-d chart

  // These data are read from colData information
  public int nCol;
  public int nRow;
  public int valueCol;
  public int subvalueCol; //value and subvalue
  public int[] coordCol;
  /**
   * mDataMap[d] is the column shown on dimension d, for d below dataDim.
   */
  public int[] mDataMap;
  public int[] originalMap;
  public boolean processedChart = false;
  public HiLowMap hilowCol;
  public boolean bvalueCol;
  public boolean[] bcoordCol;
  public boolean[] bmDataMap;
  public double minvalue, minvalue2;
  public double maxvalue, maxvalue2;

  public int chartxorigin,chartyorigin,chartwidth,chartheight;
  public Coordinate minCoord,maxCoord;

  public int winWidth, winHeight;

  // for scrollbars
  protected int scrollBarOption = 0;

  public Random random;

  //line and point info
  public boolean showPoint = false;
  public boolean showPoint2 = false;
  public boolean showLine = false;
  public boolean showLine2 = true;
  public boolean showArrow = true;
  public boolean showTopValue = false;
  private boolean showTopValue2 = false;
  public boolean showWallFrame = false;

  protected int nreal, nint, nstring; //how many real/int/string cols
  protected int[] nrealcol, nintcol, nstringcol;

  public Area desktopArea;
  public boolean isBackgroundTransparent = false;
  public double barwidthRatio = 1;
  public double thickRatio = 1;
  private boolean showOffsetTicker = false;

  //3D charts only
  protected Area wallbackground;
  public int xboundmin, xboundmax, yboundmin, yboundmax;
  public CGraphics cgraphics;

  public float legend_XProp = (float)0.9;
  public float legend_YProp = (float)0.5;
  public float legend2_XProp = (float)0.9;
  public float legend2_YProp = (float)0.3;
  public float title_XProp = (float)0.5;
  public float title_YProp = (float)0.85;
  public float chart_XProp = (float)0.2;
  public float chart_YProp = (float)0.2;
  public float chart_widthProp  = (float)0.6;
  public float chart_heightProp = (float)0.6;

  public long refreshInterval = 0;  //how often the chart will be updated (millisecond)
  public boolean disableSchedule = true; //if TRUE,  no schedule active

  public Font topvalueLabel_font =(CString.defaultfont);
  public Color topvalueLabel_color =Color.black;
  public int topvalueLabel_angle=0;
  public int toplabel_offset_up=10;
  public int toplabel_offset_side=0;
  public int toplabel_offset3D_up=50;
  public int toplabel_offset3D_side = 0;
  public int toplabel_count=0;
  public boolean isLabelOnPositiveSide;

  public Vector topLabels=new Vector();
  public Vector topLabels2=new Vector();
  public Font topvalueLabel2_font= (CString.defaultfont);
  public Color topvalueLabel2_color=Color.black;
  public int topvalueLabel2_angle=0;
  public int toplabel2_offset_up=10;
  public int toplabel2_offset_side=0;
  public int toplabel2_offset3D_up=50;
  public int toplabel2_offset3D_side = 0;
  public int toplabel2_count=0;

  public ImageData backgroundImage;
  public boolean showbackgroundImage = false;

  public Vector stringList; //text information
  public boolean showStringList=true;

  //polygon line info
  public Vector lineList = new Vector();
  public Vector lineListColor = new Vector();
  public int lineThickness = 2;

  /* data lines */
  /* trend lines: regression line, support lines, resistance lines, mark up lines and so on */
  public DataLineSet dataLineSet = null;
  public AnnotationSet annotationSet=new AnnotationSet(this);

  public int axisThickness = 2; //default axis thickness =2, negative thickness=no arrow
  public boolean drawDataBorder = true;
  public boolean candleStick = false;

  //vertical axis combination
  public int yAxisCenter; //center of the y-axis
  private boolean isJoinAxis = false;

  //for combo, overlay chart
  public int comboType = 0;

  public DBInfoBasic dbInfo;

  /*
     These parameters stores the parameter in PREPARE sql.
   */
  public Vector parameters;

  public String sourceFile; // Chart source file, template file or data file
  public int sourceData; //Source contains data, 0 means data is not included, 1 means data is included

  public boolean isTransposed=false;

 //for picking
  public PickData pickdata=new PickData();
  public OffsetCString targetstr;
  public String targetName;

//for imagemap
  public boolean imagemap=false;
  public Vector hyperlinkList=null;

  //(1) For table, when we add a row, the table must be remade
  //(2) by setting remakeTable, we will set up a  common place
  //    to do the remaking of mData/mData2
  public boolean remakeTable = false;

 public int x_shift=0;
 public int xlabelrow=1;
  public boolean showNulldataLine = true;
  public boolean formatHint = true;

  public Graphics g;
  protected boolean enablePopupMenu = true;
  protected boolean enableTypeMenu = true;
  protected boolean enableDimMenu = true;
  protected boolean autoRotate = false;

  //----------Charts Time Series data -----------
  public boolean isTSChart = false;
  public PreprocInfo tsInfo;
  public String queryFilename;
  protected QueryFileInfo queryFileInfo;

  public transient boolean doDrawAnnotation = true;


  public ValueTable valueTable = new ValueTable(this);

//********** for SVG ***********
  public FontMetrics fm = null;
  public int aTCX=0;
  public int aTCY=0;

  // Add Value Table to chart
  public boolean tableInPanel = false;
  public GraphicsTable gt = null;

  // background area for a chart
  public Area farea;
  public boolean drillshift = false;

  protected Color surfaceColor = Color.red;

  public Vector surfaceHyperLinkList;

  private boolean showDoubleValueForLine = false;
  public boolean showSeriesInTopLabel; //set by GUI
  private boolean doOverlayTransparent = false;

  protected ColorSpectrum colorSpectrum;

  public int bubbleDrawMode = 0;

  public double axisUnitToRadiusRatio = 1;

  public boolean is3DApproximationUsed = true;

  public int approximationThreshold = 100;

  private boolean drawSeriesOnCategoryAxis = false; //Defaultly set off


//bounding box of the drawn chart for image map
	private int minX,minY,maxX,maxY;

  public boolean showShadowOnLine = true;


  /**
   * Copy constructor used when morphing. colData and the column type counts come from c, so both
   * charts read the same column objects.
   */
  public Chart(int type, boolean is2d, Chart c)
  {
    chartType = type;
    is2DChart = is2d;


    originalMap = new int[5];
    System.arraycopy(c.originalMap, 0, originalMap, 0, 5);
    colData = c.colData;

    originalColDataFromMemSource = c.originalColDataFromMemSource;

    // The last entry of colData is the qno column, so nCol counts only data columns.
    nCol = (colData.length-1);

    nreal = c.nreal;
    nint = c.nint;
    nstring = c.nstring;
    nrealcol = c.nrealcol;
    nintcol = c.nintcol;
    nstringcol = c.nstringcol;

    nRow = c.nRow;

    axis = new Axis[4];
    minCoord = new Coordinate();
    maxCoord = new Coordinate();
    coordCol = new int[3];

    mDataMap = new int[nCol];
    mDataLen = new int[nCol];
    random = new Random(System.currentTimeMillis());
    bvalueCol = c.bvalueCol;

    bcoordCol = new boolean[3];

    // bmDataMap has at least 3 slots, because up to three dimensions are flagged even when there
    // are fewer columns.
    bmDataMap = new boolean[(nCol>3?nCol:3)];
    hilowCol = new HiLowMap();

    CopyChartAttributes(c);

    if(c.showTable()) gt = c.gt;
  }


 public Chart(Component c, int iCType, boolean bIs2DType, ColData[] cd)
 {
  this(c, iCType, bIs2DType, cd,null);
 }

  /**
   * When skipColumns is given, columns marked true are left out of the type counts, and one extra
   * real column is counted for the count column.
   */
  public Chart(Component c, int iCType, boolean bIs2DType, ColData[] cd,boolean[] skipColumns)
  {
    farea = newArea();
    farea.drawArea = true;
    farea.drawBorder = true;
    farea.depth = 5;

    component = c;
    chartType = iCType;
    is2DChart = bIs2DType;
    colData = cd;

    subvalueCol = -1;  //unassigned yet.

    nCol = (colData.length-1);
    nrealcol = new int[nCol];
    nintcol = new int[nCol];
    nstringcol = new int[nCol];

    int bNumeric=0;//here default is NO filtering
    if(skipColumns!=null) bNumeric=1;

    originalMap = new int[5];
    for(int k=0;k<5;k++)
      originalMap[k]=-1;

    for (int i=0; i<nCol; i++)
    {
      if(bNumeric==1)
        if(skipColumns[i]) continue;

      // Columns are split by type into string, integer (including type 5) and real lists, each
      // filled from the front.
      int type=colData[i].dataType;
      if(DataType.isNumeric(type) == false) nstringcol[nstring++]=i;
      else {
        if(DataType.isInt(type) || type==5) nintcol[nint++]=i;
        else nrealcol[nreal++]=i;
      }
    }

   //one for count
    if(bNumeric==1) nreal++;

    // nRow is taken from column 0, so all columns must have the same length.
    nRow = colData[0].getSize();

    axis=new Axis[4];
    minCoord = new Coordinate();
    maxCoord = new Coordinate();
    coordCol = new int[3];
    bcoordCol = new boolean[3];

    background = newArea();
    border=newArea(Color.black);
    border.drawBorder=false;
    border.drawArea=false;

    wallbackground = newArea(new Color(124,172,242)) ;
    background.drawBorder=false;
    background.drawArea=false;
    wallbackground.drawBorder=false;
    wallbackground.drawArea=true;

    desktopArea = newArea(Color.lightGray);
    desktopArea.drawArea = true;

    bcoordCol[0]=false;
    bcoordCol[1]=false;
    bcoordCol[2]=false;

    mainTitle = new CString("",new Font("TimesRoman", Font.BOLD,22),3);

    Font f = new Font("Courier", Font.BOLD,12);

    // axis[0] to axis[3] are x, y, z and the secondary-value axis; the secondary axis starts
    // hidden.
    axis[0] =a_x= setAxis(0, new CString("",f,0),!is2DChart);

    axis[1] = a_y=setAxis(1, new CString("",f,4),!is2DChart);
   //by default, y-axis title is vertical
    a_y.title.setDirection(2);

    axis[2] = a_z=setAxis(2, new CString("",f,0),!is2DChart);

    axis[3] = a_s=setAxis(3, new CString("",f,0),!is2DChart);
    a_s.bshow = false;

    mDataMap = new int[nCol];
    mDataLen = new int[nCol];
    bmDataMap = new boolean[(nCol>3?nCol:3)];

    bvalueCol=false;

    for (int i = 0; i < bmDataMap.length; i++)
      bmDataMap[i]=false;

    random = new Random(System.currentTimeMillis());

    hilowCol = new HiLowMap();

    stringList = new Vector();

    hyperlinkList = new Vector();

    surfaceHyperLinkList = new Vector();

    isTSChart = false;
    tsInfo=new PreprocInfo(Types.TIMESTAMP);

   //initiate container
    dataLineSet=newDataLineSet();

    Object obj;
    // GraphicsTable is optional and loaded reflectively. When it cannot be created, the value
    // table stays off.
    if ((obj = getPluginObject("sellerio.chart.GraphicsTable", null, null)) != null) {
        gt = (GraphicsTable) obj;
    } else {
        gt = null;
        tableInPanel = false;
    }

    // 3D charts put labels on the positive side by default.
    isLabelOnPositiveSide = !bIs2DType;
  }

  public abstract void ComputeCoord(CGraphics cg, int xmin, int xmax, int ymin, int ymax);

  /**
   * Takes settings from the chart being morphed. Axes, areas, titles, data lines, annotations,
   * time-series info and the value table are rebuilt through copy methods or constructors.
   * stringList, hyperlinkList, lineList, drillDownVector and similar are assigned, so both charts
   * share those objects.
   */
  void CopyChartAttributes(Chart c)
  {
    component = c.component;
    for(int i = 0; i < 4; i++)
    {
      axis[i] = copyAxis(c.axis[i]);
      setAxisState(i, c.axis[i].bshow);
    }
    a_x = axis[0];
    a_y = axis[1];
    a_z = axis[2];
    a_s = axis[3];

    //swap the x and y axis attributes when morphing between column and bar types
    if(((chartType == COL || chartType == STACKCOL) && (c.chartType == BAR || c.chartType == STACKBAR))
       || ((chartType == BAR || chartType == STACKBAR) && (c.chartType == COL || c.chartType == STACKCOL)))
    {
      // Column (0, 4) and bar (1, 5) charts put categories on different axes. Titles and ticker
      // styles therefore swap when morphing between them, and automatic titles take the direction
      // for their new axis.
      CString title = a_x.title;
      a_x.title = a_y.title;
      a_y.title = title;
      if(a_y.title.automatic) a_y.title.setDirection(2);
      if(a_x.title.automatic) a_x.title.setDirection(0);

      Color xColor = getTickerColor(0);
      Color yColor = getTickerColor(1);
      Font xFont = getTickerFont(0);
      Font yFont = getTickerFont(1);
      setTickerColor(0, yColor);
      setTickerColor(1, xColor);
      setTickerFont(0, yFont);
      setTickerFont(1, xFont);
    }

    boolean sameColumns = true;
    summaryChart = c.summaryChart;
    isDynamicDrillDown = c.isDynamicDrillDown;
    drillNumber = c.drillNumber;
    drillDownVector = c.drillDownVector;
    drillTemplateName = c.drillTemplateName;
    primaryAggregate = c.primaryAggregate;
    secondaryAggregate = c.secondaryAggregate;
    usedColumns = c.usedColumns;
    for(int i = 0; i < 5; i++)
      originalMap[i] = c.originalMap[i];
    processedChart = c.processedChart;
    histogram = c.histogram;
    originalColDataFromMemSource = c.originalColDataFromMemSource;

    //column attributes are only copied when both charts have the same column types
    if(c.colData.length == colData.length)
    {
      for(int i = 0; i < colData.length; i++)
        if(colData[i].dataType != c.colData[i].dataType)
        {
          sameColumns = false;
          break;
        }
    }
    else sameColumns = false;

    // Column-bound settings move over only when both charts have the same number of columns with
    // the same data types in order. Otherwise subvalueCol is reset to -1 below.
    if(sameColumns)
    {
      for(int i = 0; i < 3; i++)
      {
        coordCol[i] = c.coordCol[i];
        bcoordCol[i] = c.bcoordCol[i];
      }
      hilowCol.copy(c.hilowCol);
      for(int i = 0; i <= nCol; i++)
        colData[i].copyAttributes(c.colData[i]);
    }

    mainTitle = c.mainTitle.copy();

    if(sameColumns)
    {
      System.arraycopy(c.bmDataMap, 0, bmDataMap, 0, c.bmDataMap.length);
      parameters = c.parameters;
      // At most nCol entries are copied, and never more than the source array holds.
      System.arraycopy(c.mDataMap, 0, mDataMap, 0, nCol <= c.mDataMap.length ? nCol : c.mDataMap.length);
      valueCol = c.valueCol;
      subvalueCol = c.subvalueCol;
      System.arraycopy(c.mDataLen, 0, mDataLen, 0, nCol);
    }
    else subvalueCol = -1;

    background = copyArea(c.background);
    border = copyArea(c.border);

    // Morphing into scatter or bubble (2, 13) turns points on, and morphing out of them turns
    // points off. Otherwise the setting carries over.
    if((c.chartType == SCATTER || c.chartType == BUBBLE) && chartType != SCATTER && chartType != BUBBLE)
      showPoint = false;
    else if(c.chartType != SCATTER && c.chartType != BUBBLE && (chartType == SCATTER || chartType == BUBBLE))
      showPoint = true;
    else
      showPoint = c.showPoint;

    // Leaving a line chart (3) turns connecting lines off.
    if(c.chartType == LINE && chartType != LINE) showLine = false;
    else showLine = c.showLine;

    showPoint2 = c.showPoint2;
    showLine2 = c.showLine2;
    showTopValue = c.showTopValue;
    showTopValue2 = c.showTopValue2;
    showArrow = c.showArrow;
    showWallFrame = c.showWallFrame;
    thickRatio = c.thickRatio;
    barwidthRatio = c.barwidthRatio;
    showOffsetTicker = c.showOffsetTicker;
    wallbackground = copyArea(c.wallbackground);
    desktopArea = copyArea(c.desktopArea);
    isBackgroundTransparent = c.isBackgroundTransparent;
    isTransposed = c.isTransposed;

    CopyChartAttributes3D(c);

    if(c.legend != null && legend != null) legend.copyAttrib(c.legend);
    if(c.legend2 != null && legend2 != null) legend2.copyAttrib(c.legend2);

    legend_XProp = c.legend_XProp;
    legend_YProp = c.legend_YProp;
    legend2_XProp = c.legend2_XProp;
    legend2_YProp = c.legend2_YProp;
    title_XProp = c.title_XProp;
    title_YProp = c.title_YProp;
    chart_XProp = c.chart_XProp;
    chart_YProp = c.chart_YProp;
    chart_widthProp = c.chart_widthProp;
    chart_heightProp = c.chart_heightProp;
    // These lists are shared by reference with c from here on.
    stringList = c.stringList;
    hyperlinkList = c.hyperlinkList;
    dataLineSet = newDataLineSet(c.dataLineSet);
    annotationSet = new AnnotationSet(this, c.annotationSet);
    lineList = c.lineList;
    lineListColor = c.lineListColor;
    refreshInterval = c.refreshInterval;
    disableSchedule = c.disableSchedule;
    topvalueLabel_font = c.topvalueLabel_font;
    topvalueLabel_color = c.topvalueLabel_color;
    topvalueLabel_angle = c.topvalueLabel_angle;
    toplabel_offset_up = c.toplabel_offset_up;
    toplabel_offset3D_up = c.toplabel_offset3D_up;
    toplabel_offset_side = c.toplabel_offset_side;
    toplabel_offset3D_side = c.toplabel_offset3D_side;
    topvalueLabel2_font = c.topvalueLabel2_font;
    topvalueLabel2_color = c.topvalueLabel2_color;
    topvalueLabel2_angle = c.topvalueLabel2_angle;
    toplabel2_offset_up = c.toplabel2_offset_up;
    toplabel2_offset3D_up = c.toplabel2_offset3D_up;
    toplabel2_offset_side = c.toplabel2_offset_side;
    toplabel2_offset3D_side = c.toplabel2_offset3D_side;
    isLabelOnPositiveSide = c.isLabelOnPositiveSide;
    backgroundImage = c.backgroundImage;
    showbackgroundImage = c.showbackgroundImage;
    dbInfo = c.dbInfo;
    sourceFile = c.sourceFile;
    sourceData = c.sourceData;
    lineThickness = c.lineThickness;
    axisThickness = c.axisThickness;
    x_shift = c.x_shift;
    xlabelrow = c.xlabelrow;
    drawDataBorder = c.drawDataBorder;
    candleStick = c.candleStick;
    showNulldataLine = c.showNulldataLine;
    formatHint = c.formatHint;
    // comboType carries over only between charts of the same type.
    if(chartType == c.chartType) comboType = c.comboType;
    winWidth = c.winWidth;
    winHeight = c.winHeight;
    scrollBarOption = c.scrollBarOption;
    enablePopupMenu = c.enablePopupMenu;
    enableTypeMenu = c.enableTypeMenu;
    enableDimMenu = c.enableDimMenu;
    autoRotate = c.autoRotate;
    isTSChart = c.isTSChart;
    tsInfo = new PreprocInfo(c.tsInfo);
    queryFilename = c.queryFilename;
    queryFileInfo = c.queryFileInfo;
    valueTable = new ValueTable(this, c.valueTable);
    setSwapAxis(c.isSwapAxis());
    isJoinAxis = c.isJoinAxis;
    tableInPanel = c.tableInPanel;

    // The table object is shared, not duplicated. It is reset and given the source chart's mData
    // before its layout settings are reapplied.
    if(c.gt != null)
    {
      gt = c.gt;
      gt.clear = true;
      gt.shift = false;
      gt.keepPosition = c.gt.keepPosition;
      gt.setData(c, c.mData);
      gt.x = c.gt.x;
      gt.y = c.gt.y;
      gt.cellColor = c.gt.cellColor;
      gt.headColor = c.gt.headColor;
      gt.cellTextColor = c.gt.cellTextColor;
      gt.headTextColor = c.gt.headTextColor;
      gt.direction = c.gt.direction;
      gt.select_axis = c.gt.select_axis;
      gt.isHorizontal = c.gt.isHorizontal;
    }

    aTCX = c.aTCX;
    aTCY = c.aTCY;
    farea = c.farea;
    showShadowOnLine = c.showShadowOnLine;
    showDoubleValueForLine = c.showDoubleValueForLine;
    showSeriesInTopLabel = c.showSeriesInTopLabel;
    doOverlayTransparent = c.doOverlayTransparent;
    set3DSurfaceColor(c.get3DSurfaceColor());
    surfaceHyperLinkList = c.surfaceHyperLinkList;
    bubbleDrawMode = c.bubbleDrawMode;
    axisUnitToRadiusRatio = c.axisUnitToRadiusRatio;
    is3DApproximationUsed = c.is3DApproximationUsed;
    approximationThreshold = c.approximationThreshold;
    drawSeriesOnCategoryAxis = c.drawSeriesOnCategoryAxis;
  }

  public abstract void CopyChartAttributes3D(Chart c);

  public abstract void CreateSpace(int winxmin, int winxmax, int winymin, int winymax, float spaceaspectratio);

  public abstract void ScaleSpace(float x, float y, float z);

  public abstract void TranslateSpace(float x, float y, float z);

  public abstract void doComputeDataLines();

  /**
   * type must index stypeName (0 to 14). 3D type 2 is named "XYZ" instead of Scatter. For example,
   * TypeName(6, true) gives "2D Pie Chart" and TypeName(2, false) gives "3D XYZ Chart".
   */
  public static String TypeName(int type, boolean bIs2D)
  {
    String base = (bIs2D?"2D ":"3D ");

    String a_string;
    if(bIs2D || type != SCATTER)
      a_string = stypeName[type];
    else
      a_string = new String("XYZ");

    return base + a_string + " Chart";
  }

  public void addAnnotation(IAnnotation a)
  {
     annotationSet.addAnnotation(a);
  }

  public void addDrillDown(int iCType,int[] iAColMap,int iDataDim,boolean b)
  {
      // The vector is created on first use.
      if(drillDownVector == null) drillDownVector = new Vector(10);
      DrillDownInfo ddi = new DrillDownInfo(iCType,iAColMap,iDataDim,b);
      drillDownVector.addElement(ddi);
  }

  public void addLine(Vector pVect) {
     addLine(pVect, Color.black);
  }


  public void addLine(Vector pVect, Color pColor) {
    // Line and colour are appended together to keep the two lists aligned by index.
    this.lineList.addElement(pVect);
    this.lineListColor.addElement(pColor);
  }

  /**
  * Add a link on the surface
  * @param xProp the position of an element on a chart
  * @param yProp the position of an element on a chart
  * @param link the link url
  * @param target the target web page for the link
  * @param hint hint for using the link
  */
  public Object addNewSurfaceLink(String xProp,String yProp,String link,String target,String hint){
    return setSurfaceLink(null,xProp,yProp,link,target,hint,-1,-1);
  }


  //this is an atomic operation taking care of the consistency of colData
 /* Method: addRecord
  * A record is a row
  */
  public void addRecord(Object[] obj)
  {
   int nRec, nmax;
   // obj is matched to columns by position, so its length decides how many columns receive a
   // value. The qno column is filled separately below.
   for (int i=0; i<obj.length; i++)
   {
     colData[i].add(obj[i]);

  	 // Unique-name generation and the hash table are reset per column, so the next table rebuild
  	 // maps rows afresh.
  	 colData[i].bGenUniqueName = false;
  	 colData[i].clearHashTable();
    }

    // Coordinate charts can map the qno column as a dimension, so its hash table is reset as well.
    if(isCoordinateType(chartType))
    {
  	  colData[nCol].bGenUniqueName=false;
  	  colData[nCol].clearHashTable();

    }

    if(nRow==0) nmax=-1;
    else
    {
      Vector v= (colData[nCol].getVec());

      // The last column (index nCol, the qno column) numbers the rows. A new row gets the last
      // stored number plus one, or 0 when the chart is empty. With numbers 0,1,2 the next row gets
      // 3; if removeRecord then drops the row holding 2, the next added row gets 2 again.
      nRec = ((Integer)(v.lastElement())).intValue();
      nmax=nRec;
    }

    nmax++;

    colData[nCol].add(new Integer(nmax));
    nRow++;

    // The trees are not rebuilt here. remakeTable makes calculatePosition call reCreateTable
    // before the next layout.
    remakeTable=true;
  }

  public void addText(ITextString as)
  {
  	// Entries are always stored as PropCString, which changeCanvasSize and removeText(String) rely
  	// on.
  	if(as instanceof PropCString)
  	  stringList.addElement(as);
  	else
  	  stringList.addElement(new PropCString(as));
  }

  public abstract void calcForDraw(int h);

  protected void calculatePosition(Graphics g, Component c, int w, int h)
  {
    // Rows added or removed since the last layout are folded into mData and mData2 first, so the
    // coordinates below see current data.
    if(remakeTable)
      reCreateTable();

    winWidth=w; winHeight=h;

    component=c;


    // The plot area is computed in pixels from proportions. A 500x400 window with the default 0.2
    // and 0.6 proportions gives origin (100, 80) and size 300x240.
    chartxorigin = (int)(winWidth * chart_XProp);
    chartyorigin = (int)(winHeight * chart_YProp);

    chartwidth = (int)(winWidth * chart_widthProp);
    chartheight=(int)(winHeight * chart_heightProp);

    // The order matters. ComputeCoord runs after the axes, background, border and surface are
    // positioned, and doComputeDataLines runs after ComputeCoord.
    calcForDraw(h);

    mainTitle.setpos(new Point3D((int)(winWidth *title_XProp),(int)(winHeight *title_YProp)));
    mainTitle.setPlacement(1);

    a_x.title.setpos(new Point3D(winWidth/2,chartheight - 10));
    a_x.title.setPlacement(3);

    a_y.title.setpos(new Point3D(chartxorigin -10,winHeight/2));

    for(int i = 0; i <4; i++)
         axis[i].setorigin(chartxorigin, chartyorigin);

    background.setpos(chartxorigin,chartyorigin, chartxorigin + chartwidth, chartyorigin + chartheight);
    border.setpos(chartxorigin,chartyorigin,chartxorigin+chartwidth, chartyorigin + chartheight);

    doNewSurface();

    CGraphics cg = new CGraphics(g,component, winHeight, winWidth,this);
    ComputeCoord(cg, chartxorigin, chartxorigin + chartwidth, chartyorigin, chartheight + chartyorigin);

    doComputeDataLines();

    // legend and legend2 must exist by now; makeTable and copyTable create them.
    legend.setpos((int)(winWidth * legend_XProp), (int)(winHeight * legend_YProp));
    legend2.setpos((int)(winWidth * legend2_XProp), (int)(winHeight * legend2_YProp));

    annotationSet.invalidate();

    isComputed = true;
  }

/**
 * Changes the chart property for canvas size change.
 * @param c is the chart object to be reset
 * @param newSize is the new canvas size
 * @param oldSize is the old canvas size
 */
  public static void changeCanvasSize(Chart c, Dimension newSize, Dimension oldSize)
  {
    // Plot-area proportions are multiplied by the size ratio. Going from 800 to 400 pixels wide
    // turns chart_XProp 0.2 into 0.1 and chart_widthProp 0.6 into 0.3. A zero old width or height
    // is a float division by zero and gives Infinity or NaN.
    c.chart_XProp *= (float)newSize.width / oldSize.width;
    c.chart_YProp *= (float)newSize.height /oldSize.height;
    c.chart_widthProp *= (float)newSize.width / oldSize.width;
    c.chart_heightProp *= (float)newSize.height /oldSize.height;
    c.legend_XProp = newSize.width  * c.legend_XProp  / oldSize.width;

    // Legend y offsets are rescaled from the opposite edge, because the gap 1-prop is what gets
    // scaled. Shrinking from 800 to 400 pixels turns 0.5 into 1-400*0.5/800 = 0.75.
    c.legend_YProp = 1-newSize.height*(1-c.legend_YProp)/oldSize.height;

    c.legend2_XProp = newSize.width  * c.legend2_XProp / oldSize.width;
    c.legend2_YProp = 1-newSize.height*(1-c.legend2_YProp) / oldSize.height;

    for(int i=0; i<c.stringList.size();i++)
    {
      // The cast to PropCString holds because addText wraps every entry it stores.
      PropCString cs=(PropCString)c.stringList.elementAt(i);
      cs.xprop *= (float)newSize.width  / oldSize.width;
      cs.yprop *= (float)newSize.height / oldSize.height;
      c.stringList.removeElementAt(i);
      c.stringList.insertElementAt(cs,i);
    }

  //resize annotations
    Vector v = c.getAnnotations();
    if(v != null)
    {
     for(int i=0; i<v.size();i++)
     {
       // Every annotation is cast to CAnnotation. Both its relative position and its pixel
       // position are scaled by the same ratios.
       CAnnotation a=(CAnnotation)v.elementAt(i);
        a.relativePos.x  *= (float)newSize.width  / oldSize.width;
        a.relativePos.y *= (float)newSize.height / oldSize.height;
	a.pos.x  *= (float)newSize.width  / oldSize.width;
	a.pos.y *= (float)newSize.height / oldSize.height;
     }
    }

    c.title_XProp *= (float)newSize.width/oldSize.width;

  }

  /**
   * Only the upper bound is tested. Index nCol (the qno column) passes only when bAll is false on
   * a coordinate chart, where setDataColumn maps it as a dimension.
   */
  void checkMapRange(int cmd, boolean bAll)
  {
   if(cmd>=nCol)
    {
      if(bAll==true || isCoordinateType(chartType)==false || cmd!=nCol)
        throw new IllegalArgumentException("Column must be >= 0 and < "+nCol);
    }
  }


  void checkMapRange(int[] arraymap, boolean bAll)
  {
    for(int i=0; i<arraymap.length;i++)
      checkMapRange(arraymap[i],bAll);
  }



  public final void checkMinMaxValue(boolean bvalue)
  {
    if(bvalue)
    {
      // -Double.MAX_VALUE is the start value left by setDefaultMinMaxValue. If it remains, nothing
      // was found and the range collapses to 0..0.
      if(maxvalue == -Double.MAX_VALUE)
        minvalue = maxvalue = 0;
    }
    else
      if(maxvalue2== -Double.MAX_VALUE)
        minvalue2 = maxvalue2 = 0;
  }

  /**
   * Copies the current column selection into tsInfo. Column indices stored in tsInfo are shifted
   * up by one, while an absent column stays -1. For example, category column 0 is stored as 1.
   */
  public boolean checkPreprocInfo()
  {
   /*
     originalMap defines where (the relative position in
     chart's column) each selecting column is located
     in the original chart.
   */

   int c=getCategoryType();
   int ser=-1;
   int cat=-1;
   int sumBy=-1;
   int prim=-1;
   int sec=-1;
   int i=0;


   if(tsInfo == null)
   {
    setTimeChart(false);
    return false;
   }

    //only date, time and timestamp categories can be time charts
    if(!(
     c==Types.DATE ||
     c==Types.TIME ||
     c==Types.TIMESTAMP
     ))
    {
      setTimeChart(false);
    }

    if(isTSChart) tsInfo.bRounded = true;

    // For an unprocessed chart, originalMap is filled in the order category, series, sumBy,
    // primary, secondary, skipping absent columns. Slot positions therefore depend on which
    // columns exist.
    if(!processedChart)
    {
      cat=originalMap[i]=getCategoryIndex();
      if(cat>=0)cat++;
      i++;

      if(getSeriesIndex()>=0)
      {
        ser = originalMap[i] = getSeriesIndex();
        ser++;
        i++;
      }

      if(getSumByIndex()>=0)
      {
        sumBy = originalMap[i] = getSumByIndex();
        sumBy++;
        i++;
      }

      if(histogram==false)
      {
        if(getPrimaryIndex()>=0)
        {
           prim = originalMap[i] = getPrimaryIndex();
	   prim++;
           i++;
        }

        if(getSecondaryIndex()>=0)
        {
           sec = originalMap[i]=getSecondaryIndex();
	   sec++;
	   i++;
	}
      }
      else
      {
        // A histogram has no separate value column. The category column is aggregated, so prim
        // points at the category and aggregate operation 0 is set below.
        originalMap[i]=getPrimaryIndex();
    	prim=getCategoryIndex();
    	prim++;
    	i++;
      }
    }
    else
    {
      // A processed chart's columns are positions in the chart it came from, so originalMap
      // translates them back before the +1 shift.
      if(getSeriesIndex()>=0)
        ser=originalMap[getSeriesIndex()]+1;

      if(getCategoryIndex()>=0)
        cat=originalMap[getCategoryIndex()]+1;

      if(getSumByIndex()>=0)
        sumBy=originalMap[getSumByIndex()]+1;

      if(histogram==false)
      {
        if(getPrimaryIndex()>=0)
          prim=originalMap[getPrimaryIndex()]+1;

        if(getSecondaryIndex()>=0)
		  sec=originalMap[getSecondaryIndex()]+1;
      }
     else
        prim=cat;
    }


   if(histogram==false)
   {
     tsInfo.aggrColIndex[0]=prim;
     tsInfo.aggrColIndex[1]=sec;

     if(isTSChart==false)  //exclude ts chart from editting menu
     {
       tsInfo.aggrOp[0]=	primaryAggregate;
       tsInfo.aggrOp[1]	=secondaryAggregate;
     }

   }
   else
   {
     tsInfo.aggrColIndex[0]=cat;
      tsInfo.aggrOp[0]=0;
   }

   tsInfo.selectColIndex=cat;
   tsInfo.groupColIndex[0]=ser;
   tsInfo.groupColIndex[1]=sumBy;

   tsInfo.selectColType=getCategoryType();
   // A unit of -1 means "unset"; only then are the user unit and interval applied. Histograms are
   // excluded.
   if(tsInfo.unit==-1 && !histogram)
   {
     tsInfo.unit=tsInfo.uUnit;
     tsInfo.intervalNum=new Integer(tsInfo.uInterval);
   }

   return isTimeChart(); //return timechart information
  }

  protected void checkSpecialColumn(int outputDataDim) throws IllegalArgumentException
  {
     // When the first mapped dimension is the qno column it is dropped: later mappings shift down
     // one slot and dataDim shrinks. For example, a map [nCol, 2, 5] with dataDim 3 becomes [2, 5,
     // ...] with dataDim 2.
     if(mDataMap[0] == nCol)
     {
         if(dataDim >=2)
         {
           mDataMap[0]=mDataMap[1];
           if(dataDim == 3)
             mDataMap[1]=mDataMap[2];
         }

         dataDim--;
         bmDataMap[dataDim]=false;
     }
     else if(dataDim >=2)
     {
            // A qno column in the second slot is dropped the same way, and the first mapping is
            // kept.
            if(mDataMap[1] == nCol) {
                if(dataDim == 3)
                {
                    mDataMap[1] = mDataMap[2];
	            dataDim = 2;
                    bmDataMap[2] = false;
		}else {
                    dataDim = 1;
		    bmDataMap[1] = false;
		}
            }
     }

     // If fewer dimensions remain than required, a discrete column fills each missing one. Integer
     // columns are used when there is no string column; otherwise string columns are used,
     // avoiding the one already in slot 0. Too few candidates throws nocategoryError.
     if(dataDim < outputDataDim)
     {
         if(nstring==0)
         {
           if(nint < outputDataDim)  throw nocategoryError;
           if(outputDataDim==1)
              mDataMap[0] = nintcol[0];
           else
              mDataMap[1] = (nintcol[0] == mDataMap[0] ? nintcol[1]: nintcol[0]);
         }
         else if(nstring==1)
         {
           if(outputDataDim==1)
             mDataMap[0] = nstringcol[0];
           else
           {
             if(nint < 1) throw nocategoryError;
             mDataMap[1] = (nstringcol[0] == mDataMap[0]? nintcol[0] : nstringcol[0]);
           }
         }
         else //more than 2 string columns
         {
           if(outputDataDim==1)
              mDataMap[0] = nstringcol[0];
           else
              mDataMap[1] = (mDataMap[0] == nstringcol[0] ? nstringcol[1]: nstringcol[0]);
         }

         dataDim = outputDataDim;

         bmDataMap[0] = true;
	 if(outputDataDim==2)
      	   bmDataMap[1] = true;
     }
  }

  /**
   * cmd must lie in [low, high). bValue false demands a discrete column (see isStringCol) and true
   * demands a numeric one; either failure throws.
   */
  void checkValidRange(int cmd, String sign,boolean bValue,int low, int  high)
   throws IllegalArgumentException
  {
        if(cmd<high && cmd >= low)
        {
            if(bValue==false)
			{
			if(isStringCol(cmd)==false)
		 	  throw new IllegalArgumentException(sign + " column type must be of discrete value");
	    }
            else
	    {
	      if(isValueCol(cmd)==false)
		 	   throw new IllegalArgumentException(sign + " column type must be of numeric value");
	    }
         }
     else
     {
      throw new IllegalArgumentException(sign + " column must be >= 0 and < " + high);
     }
  }


   /**
    * Like checkValidRange, except that values below low are accepted as "column not used", for
    * example -1 for an absent series. Only the upper bound and the column kind are enforced.
    */
   void checkValidRange2(int cmd, String sign,boolean bValue,int low, int  high)
   throws IllegalArgumentException
  {
     if(cmd<high)
     {
      if(bValue==false)
      {
         if(cmd<low)
		      return;
         if(isStringCol(cmd)==false)
		 	throw new IllegalArgumentException(sign + " column type must be of discrete value");
      }
      else if(cmd<low)
        return;
 	  else if(isValueCol(cmd)==false)
  	    throw new IllegalArgumentException(sign + " column type must be of numeric value");
     }
     else
         throw new IllegalArgumentException(sign + " column must be <= " + high);
  }


  static Class colDataClass;
  static Class componentClass;
  static Class chartClass;

  /**
   * Loads the class indicated by argument and return the corresponding Class
   * object.  A NoClassDefFoundError is thrown if the class is not found.
   * @return Class object of the class indicated by the input parameter
   */
  static Class loadClass(String name) {
      try {
          return Class.forName(name);
      } catch (ClassNotFoundException cnfe) {
          throw new NoClassDefFoundError(cnfe.getMessage());
      }
  }


  public void clearPreprocInfo()
  {
    tsInfo.isLinear=false;
    tsInfo.bRounded=false;
    tsInfo.lBound=null;
    tsInfo.uBound=null;
    // -1 marks the unit as unset, so checkPreprocInfo later falls back to the user unit and
    // interval.
    tsInfo.unit=-1;
    tsInfo.intervalNum=new Integer(0);
  }

      public HyperLink closestMatch(HyperLink hl){
          return null;
      }

  public abstract void computeBoundingBox();

  public abstract Area copyArea(Area a);

  protected abstract Axis copyAxis(Axis a);

  private void copyAxisAttributes(ColData[] colDataArray) {
    ColData cd = null;

    for (int i = 0; i < 4; i++) {
      if((cd = this.axis[i].columnField)!= null) {
        for(int j = 0; j < colDataArray.length - 1; j++) {
          if(cd.getName().equals(colDataArray[j].getName())) {
            colDataArray[j].copyAttributes(cd);
            break;
          }
        }
      }
    }
  }

  /**
   Copies the table structure and data attributes of another chart into this one.
  */

  public void copyTable(Chart c) {
    ColData cg;

    int[] tmpIndex = new int[dataDim];

    for(int i=0; i<dataDim;i++)
    {       int col=mDataMap[i];

       (cg=colData[col]).retrieveField();
        //hashtable for quick mapping
        cg.creatHashTable();
        mDataLen[i]=cg.getNumField();
       }

    mData=setMultiDimData(0,this, null);

    if(subvalueCol>=0 && chartType != PIE && isCoordinateType(chartType) == false)
          mData2=setMultiDimData(0,this, null);
    else
        mData2 = null;

    // make value map
    mapMultiDimData();
    //copy the data shape from another table
    new DataAttribute(c.mData, c.is2DChart, c.chartType).LoadAttribute(mData, is2DChart, chartType);
    if (c.mData2 != null && mData2 != null)
        new DataAttribute(c.mData2, c.is2DChart, c.chartType).LoadAttribute(mData2, is2DChart, chartType);

    legend = new Legend(mData,this);
    legend.copyAttrib(c.legend);
    legend2 = new Legend(mData2,this);
    legend2.copyAttrib(c.legend2);
  }

 /**
 *
 * @param c the parent component
 * @param type value specifies the new chart type
 * @param is2D specifies if the new Chart object is 2 dimensional or not
 * @param c2 the "template" chart which you want to morph from. Null here
  *          if using alternative argument
 * @param columnField the new arrays of column date used by the new chart
 */
  public static final Chart createChart(Component c, int type, boolean is2D, Chart c2, ColData[] columnField) throws IllegalArgumentException
  {
    return createChart(c, type, is2D, c2, columnField, null);
  }

 /**
 *
 * @param c the parent component
 * @param type value specifies the new chart type
 * @param is2D specifies if the new Chart object is 2 dimensional or not
 * @param c2 the "template" chart which you want to morph from. Null here
  *          if using alternative argument
 * @param columnField the new arrays of column date used by the new chart
 * @param skipColumns the given array should have the same dimension as
 * columnField; a column that is true is skipped in the creation of the new chart.
 */

  public static final Chart createChart(Component c, int type, boolean is2D, Chart c2, ColData[] columnField, boolean[] skipColumns) throws IllegalArgumentException{
  int i = 0;
  Chart c1 = null;
  String packageName = null, className = null, refName = null;
  Class classToMake;

  if(columnField == null && c2 == null) throw new IllegalArgumentException("Null argument !");

  if (isValidChartType(is2D, type) == false)
    throw new IllegalArgumentException("Unknown chart Type " + type+ " !");

  // The class name is derived from the type. Types 9 and 10 live in the hilow package, the stack
  // types 4, 5, 8 and 11 in stack, and all others in general. For example, a 2D type 4 loads
  // sellerio.chart.chart2d.types2d.stack2d. followed by CHARTTYPENAME[4] and "2D".
  if(type == HLCO || type == HILOW) refName = "hilow";
  else if (type == PERCENTCOL || type == STACKAREA || type == STACKBAR || type == STACKCOL) refName = "stack";
  else refName = "general";

  if (is2D) packageName = "sellerio.chart.chart2d.types2d."+refName+"2d.";
  else if (is2D == false) packageName = "sellerio.chart.chart3d.types3d."+refName+"3d.";

  className = packageName + IChartTypeConstants.CHARTTYPENAME[type];
  if (is2D) className = className + "2D";
  else if (is2D == false) className = className + "3D";

  try {
        classToMake = Class.forName(className);
        // Drill-down capable types take skipColumns as a third constructor argument when built
        // from columns. A template chart c2 always selects the one-argument copy constructor.
        if(DrillDownInfo.checkDrillDownType(type) == false) {
            if(c2 == null) {
                Object[] argObj = {c, columnField};
                // Class objects are looked up once and cached in the static fields. A missing
                // class surfaces as NoClassDefFoundError from loadClass.
                Class[] argTypeArray = { componentClass != null ? componentClass : (componentClass = loadClass("java.awt.Component")),
                                        colDataClass != null ? java.lang.reflect.Array.newInstance(colDataClass, 1).getClass() : java.lang.reflect.Array.newInstance((colDataClass = loadClass("sellerio.chart.ColData")), 1).getClass()};
                c1 = (Chart) classToMake.getConstructor(argTypeArray).newInstance(argObj);
            } else {
                Object[] argObj = {c2};
                Class[] argTypeArray = { chartClass != null ? chartClass : (chartClass = loadClass("sellerio.chart.Chart"))};
                c1 = (Chart) classToMake.getConstructor(argTypeArray).newInstance(argObj);
            }
        } else {
            if(c2 == null) {
                Object[] argObj = {c, columnField, skipColumns};
                Class[] argTypeArray = { componentClass != null ? componentClass : (componentClass = loadClass("java.awt.Component")),
                                        colDataClass != null ? java.lang.reflect.Array.newInstance(colDataClass, 1).getClass() : java.lang.reflect.Array.newInstance(colDataClass = loadClass("sellerio.chart.ColData"), 1).getClass(),
                                        java.lang.reflect.Array.newInstance(Boolean.TYPE, 1).getClass()};
                c1 = (Chart) classToMake.getConstructor(argTypeArray).newInstance(argObj);
            } else {
                Object[] argObj = {c2};
                Class[] argTypeArray = {chartClass != null ? chartClass : (chartClass = loadClass("sellerio.chart.Chart"))};
                c1 = (Chart) classToMake.getConstructor(argTypeArray).newInstance(argObj);
            }
        }
  } catch (Exception e) {
        String cause = sellerio.util.internal.IOUtil.getStackTrace(e);
        // Reflective construction wraps the subclass's exception, so the cause is matched by
        // message text anywhere in the stack trace. The shared static instances are thrown in its
        // place.
        if (cause.indexOf("No category data to plot") >= 0) throw nocategoryError;
        else if (cause.indexOf("No numeric data to plot") >= 0) throw nonumericError;
        else if (cause.indexOf("Not enough data column to plot") >= 0) throw notenoughError;

        // Any other failure falls back to CreateChart. If that also fails, the text of the first
        // exception is thrown as an IllegalArgumentException.
        try {
                c1 = CreateChart.createChart(c, type, is2D, c2, columnField, skipColumns);
        } catch (Exception ee) {
                throw new IllegalArgumentException(e.toString());
        }
  }

  return c1;
  }
 //protected within the chart package
  protected static final IllegalArgumentException nocategoryError
        = new IllegalArgumentException("No category data to plot.");
  /**
   * These exceptions are single shared instances. Their stack trace therefore records where the
   * class was initialized, not where they are thrown.
   */
  protected static final IllegalArgumentException nonumericError
        = new IllegalArgumentException("No numeric data to plot.");
  protected static final IllegalArgumentException notenoughError
        = new IllegalArgumentException("Not enough data column to plot.");

  public int[] createOriginalMap()
  {
    // The result lists the original series, category and sumBy in that order, for example [series,
    // category] for a two-level non-stack chart.
    int[] newOriginalMap = null;
    int count=1;
    int k=0;

    if(seriesExists()) count++;
    if(sumByExists()) count++;

    newOriginalMap = new int[count];

    if(seriesExists()) newOriginalMap[k++]=originalMap[getSeriesIndex()];

    newOriginalMap[k++]=originalMap[getCategoryIndex()];

    if(sumByExists())  newOriginalMap[k++]=originalMap[getSumByIndex()];

    int primIndex=getPrimaryIndex();
    // As a side effect, valueCol and subvalueCol are set to the original value columns.
    valueCol=originalMap[primIndex];

    if(getSecondaryIndex()>=0)
    {
      int secIndex=getSecondaryIndex();
      subvalueCol=originalMap[secIndex];

    }

    return newOriginalMap;
}

  public void decrementDrillNumber() { if( drillNumber>0) drillNumber--; }

  public abstract void doNewSurface();

 /*
     This function is designed for subclasses overriding it to provide
     appropriate drawing type conversion when necessary
  */
  public void doTypeMappingForOverlayChart() {}


  public void draw(Graphics g)
  {
    resetXY();
  	cgraphics = new CGraphics(g, component, winHeight, winWidth,this);

    // The table is painted before the chart, and shiftWithTable then moves the chart to make room.
    // This step must therefore come first. gt.draw is false while it runs.
    if (showTable() && gt != null && !gt.shift) {
        gt.draw = false;

        if (gt.clear) {
            MultiDimData md = null;

            if (showLegend2() == true)
                if (gt.select_axis == 0)
                    md = mData;
                else
                    md = mData2;
            else
                md = mData;

            //locate x & y
            int aX, aY;
            // Without keepPosition the table sits against the bottom-right corner. With a 600x400
            // window and a 200x100 table it starts at (400, 300).
            if(gt.keepPosition){
              aX = gt.x;
              aY = gt.y;
            }
            else{
              aX = winWidth-gt.tableWidth;
              aY = winHeight-gt.tableHeight;
            }

            gt.paint(this, md, g, aX, aY, winWidth, winHeight, gt.direction, gt.isHorizontal, farea,cgraphics);
        }
  //shift everything rightward or bottomward to leave with some room for table
        GraphicsTable.shiftWithTable(this);
        gt.draw = true;
    	}

    cgraphics = new CGraphics(g, component, winHeight, winWidth,this);

    this.g = g;

    if (component == null)
      return;

    if (imagemap == true)
        cgraphics.enableImageMap();

    g.setColor(desktopArea.areaColor);
    g.fillRect(0,0,winWidth,winHeight);

 //draw background Image
    drawBackgroundImage(g,component);

    // With no rows a placeholder title is drawn in the middle instead of the chart.
    if (notEnoughData())
    {
 	  new CString("EspressChart", new Font("TimesRoman",Font.BOLD|Font.ITALIC,34),new Point3D(winWidth/2,winHeight/2),
 		          Color.blue, 0).draw(cgraphics);
    }
    else
    {
  	  // Layout runs here only if calculatePosition has not run yet. draw(Graphics, Component, int,
  	  // int) always lays out first.
  	  if (isComputed == false)
  		calculatePosition(g, component, winWidth, winHeight);

      //drawing main part of chart now
 	  draw(cgraphics);

      if(showTable()) {
      int aX=0, aY=0;
         // Direction 2 puts the table at y = winHeight and direction 3 at x = winWidth. With a
         // second legend it is offset by 25 pixels and show_Ctab is called. The last two branches
         // store in aTCX and aTCY the table's offset from the plot area.
         if(gt.clear && gt.direction == 2) {
            MultiDimData md = null;
            if(showLegend2() == true) {
              aY = winHeight+25;
              if(gt.select_axis == 0) {
                md = mData;
                gt.paint(this,md,g,aX,aY,winWidth,winHeight,gt.direction,gt.isHorizontal,farea,cgraphics);
               } 
              else {
                md = mData2;
                gt.paint(this, md, g, aX, aY, winWidth, winHeight, gt.direction, gt.isHorizontal,farea,cgraphics);
                  }
                gt.show_Ctab();
              } 
            else {
              md=mData;
              aY = winHeight;
              gt.paint(this, md, g, aX, aY, winWidth, winHeight, gt.direction, gt.isHorizontal,farea,cgraphics);
            }
          }
          else if(gt.clear && gt.direction == 3) {
            MultiDimData md = null;
            if(showLegend2() == true) {
              aX = winWidth;
              aY = 25;
              if(gt.select_axis == 0) {
                md = mData;
                gt.paint(this,md,g,aX,aY,winWidth,winHeight,gt.direction,gt.isHorizontal,farea,cgraphics);
               } 
              else {
                md = mData2;
                gt.paint(this,md,g,aX,aY,winWidth,winHeight,gt.direction,gt.isHorizontal,farea,cgraphics);
              }
              gt.show_Ctab();
              } 
            else {
              md = mData;
              aX = winWidth;
              aY = 0;
              gt.paint(this, md, g, aX, aY, winWidth, winHeight, gt.direction, gt.isHorizontal,farea,cgraphics);
            }
          }
          else if(gt.direction == 2) {
            aX = gt.x;
            aY = gt.y;
            aTCX = gt.x-(int)(winWidth*chart_XProp);
            aTCY = gt.y-(int)(winHeight*(chart_YProp+chart_heightProp));
            gt.setGraphics(cgraphics);
            gt.paint(aX,aY,winWidth,winHeight,g);
            if(showLegend2() == true) {
              gt.show_Ctab();
            }
          }
          else if (gt.direction == 3) {
            aX = gt.x;
            aY = gt.y;
            aTCX = gt.x-(int)(winWidth*(chart_XProp+chart_widthProp));
            aTCY = gt.y-(int)(winHeight*chart_YProp);
            gt.setGraphics(cgraphics);
            gt.paint(aX,aY,winWidth,winHeight,g);
            if(showLegend2() == true) {
              gt.show_Ctab();
              }
            }
          }
        }

      drawLineList(cgraphics);

  //text information
   	  drawStringList(cgraphics);
  	  annotationSet.draw(cgraphics);

     // The image-map bounding box is computed only with no table, no bubble chart (13), no 2D pie
     // and no shown background image. Otherwise the bounds keep the zeros set by resetXY.
     if (!showTable() && chartType != BUBBLE && (chartType != PIE || is2DimChart() == false)
        &&(backgroundImage == null || showbackgroundImage == false) ) {
         computeBoundingBox();
         cgraphics.setX(xboundmin);
         cgraphics.setX(xboundmax);
         cgraphics.setY(yboundmin);
         cgraphics.setY(yboundmax);
       //define a tolerance region of 1/100 of the image height)
        int tolerance = 2 + winHeight / 100;
        // The margin is 2 pixels plus 1% of the height; a 400-pixel-high image gets 6 pixels. The
        // box is then clamped to the image.
        minX = Math.max(cgraphics.minX - tolerance, 0);
        maxX = Math.min(cgraphics.maxX + tolerance, winWidth);
        // 2D y values are flipped against winHeight. For example, winHeight 400 and a cgraphics
        // minY of 50 give maxY 350.
        if(is2DimChart()) {
            maxY = winHeight - cgraphics.minY;
            minY = winHeight - cgraphics.maxY;
          }
          else {
            minY = cgraphics.minY;
            maxY = cgraphics.maxY;
          }

          minY = Math.max(minY - tolerance, 0);
          maxY = Math.min(maxY + tolerance, winHeight);
    }

    if (ServerMessage.isEvalVersion()) {
    	// The notice is anchored at the right edge of the plot area; 2D charts shift it by a
    	// further 0.18 of the height. The text turns white when all three channels of the desktop
    	// colour are below 120, so it stays readable on dark backgrounds.
    	double tolerance = (is2DChart == true ? 0.18 : 0.0);

    	CString c = new CString("EspressChart evaluation copy by Acme Charting Co. All Rights Reserved.",
  			                    new Font("TimesRoman",Font.BOLD,12), new Point3D((int)((chart_XProp + chart_widthProp) *winWidth),
  			                   		                                          (int)((1-chart_YProp-chart_heightProp-tolerance) *winHeight)), (desktopArea.areaColor.getRed()<120 && desktopArea.areaColor.getGreen() < 120 && desktopArea.areaColor.getBlue() < 120? Color.white : Color.black), 8);

  	  c.draw(cgraphics);
    }
  }

/**
 * Method draw
 * Calculates the coordinates and draws the chart to the device
 * specified by the Graphics argument.
 *
 * @param       Graphics g
 *              The Graphics device that the the Chart will be rendered
 *              to.
 * @param       Component c
 *              The Component c that the chart is attached to.
 * @param       int w
 *              The pixel width of the frame which specifies the rendering
 *              area.
 * @param       int h
 *              The pixel height of the frame which specifies the rendering
 *              area.
 * @return      None
 */

  public final synchronized void draw(Graphics g, Component c, int w, int h)
  {
    // Layout and painting run under the chart's lock, so no other synchronized call on the chart
    // interleaves with them.
    calculatePosition(g,c,w,h);
    draw(g);
  }

  public abstract void draw(CGraphics cgraphics);

  public abstract void draw2D(CGraphics cgraphics, int startDim);

  public abstract void draw3D(CGraphics cgraphics, int startDim);

  public abstract void drawAllAxis(CGraphics cg);


/**
 * Method drawBackgroundImage
 * Paints the imported image as the chart background
 * @param	 Graphics g - device for drawing
 * @param   Component c - the containing AWT Component
 */

  public final void drawBackgroundImage(Graphics g, Component c) {
        // Any failure while drawing the image is ignored, leaving the desktop colour showing.
        if ((this.backgroundImage != null) && (this.showbackgroundImage == true)) {
           try {
            this.backgroundImage.draw(g, 0, 0, winWidth, winHeight, c);
           }
          catch (Exception e) {}
       }

   }

  public void drawLabel(CGraphics cg)
  {
      // Top labels are drawn only for 2D here; drawLabel3D covers 3D charts.
      if (showTopValue && is2DChart) CString.drawCStrings(cg,topLabels);
      // The second set is drawn only when its flag is on.
      if (getTopValueState2()&& is2DChart) CString.drawCStrings(cg,topLabels2);
  }

  public abstract void drawLabel3D(CGraphics cg);

  /**
* Method drawLineList
* Draws the free-floating lines populating the lineList vector.
*/

  protected abstract void drawLineList(CGraphics cgraphics);

/**
 * Method drawStringList
 * Draws the string objects that have been placed on the chart,
 * if the string list is shown.
 */
  public final void drawStringList(CGraphics cg)
  {
    if(showStringList) CString.drawCStrings(cg,stringList);
  }

/**
 * Method equalVectors
 * Compares each item in two vectors to determine if they match
 *
 * @param Vector v1, v2
 * Vectors to compare
 *
 * @return boolean result
 */
  public boolean equalVectors(Vector v1, Vector v2)
  {
    // The comparison is order-sensitive and compares element by element with equals.
    if (v1.size() != v2.size()) return false;

    for (int i = 0; i < v1.size(); i++)
     if ((v1.elementAt(i).equals(v2.elementAt(i))) == false)
        return false;

    return true;
  }

/**
 * Method exportImageObject
 * Returns the current Chart as an image fit to
 * the supplied width and height.
 *
 * @param   int w, h
 *          desired output width and height
 */

  public abstract Image exportImageObject(int w, int h);

/**
 * Method fillAggregators
 * Sets the primary and secondary aggregate operations.
 *
 * @param pAgg the primary aggregate
 * @param sAgg the secondary aggregate
 */
  public void fillAggregators(int pAgg, int sAgg) {
      this.primaryAggregate = pAgg;
      this.secondaryAggregate = sAgg;
  }

  public abstract void fillStackArea(CGraphics cg, boolean freeFormStackArea, MultiDimData multi);

 /* Method: fillUsedColumns
  * Fill the usedColumns array with the information of the columns that are used
  * in the chart.
  */

  public boolean fillUsedColumns() {
     boolean b =false;
     int i;
     int type;
     countUnusedCol = 0;

     if(usedColumns==null) {
       // usedColumns excludes the qno column.
       usedColumns=new boolean[(colData.length-1)];
       for (i = 0; i < usedColumns.length; i++) usedColumns[i]=false;
     }

     // With drill-down, mapped columns are positions in the original chart and go through
     // originalMap. Otherwise they are direct column indices.
     if(drillDownVector != null && drillDownVector.size() > 0)
       for(i=0;i<dataDim;i++)
         usedColumns[originalMap[mDataMap[i]]]=true;
     else {
       for(i=0;i<dataDim;i++) usedColumns[mDataMap[i]]=true;
       usedColumns[valueCol]=true;
       if(subvalueCol >= 0) usedColumns[subvalueCol]=true;
     }

     // Only unused discrete columns (non-numeric, integer or type 5) are counted; unused real
     // columns do not count. The result is true when at least one remains.
     for (i = 0; i < usedColumns.length; i++)
         if(usedColumns[i] == false && colData[i] != null){
             // only labels can be optional
	     type = colData[i].dataType;
             if(DataType.isNumeric(type) == false)
	       countUnusedCol++;
             else if(DataType.isInt(type) == true || type == 5)
	       countUnusedCol++;
         }

     if(countUnusedCol > 0) b = true;

     return b;
  }

  public void fillUsedColumns(int[] indexs,int dim) {
    if(usedColumns==null) {
      usedColumns = new boolean[(colData.length-1)];
      for(int j = 0; j < usedColumns.length; j++) usedColumns[j] = false;
    }

    for(int j = 0; j < dim; j++) {
      usedColumns[indexs[j]] = true;
   }
  }
  public boolean fillUsedColumns2(Vector v) { return fillUsedColumns2(v, drillDownVector.size()); }
  /**
   * The first k drill-down levels mark their columns too. The one-argument form uses the whole
   * drillDownVector, which must then exist. v holds one ColMetaData per original column.
   */
  public boolean fillUsedColumns2(Vector v, int k) {
    boolean b = false;
    DrillDownInfo dd;
    countUnusedCol = 0;
    usedColumns = null;
    // usedColumns is rebuilt with one flag per entry of v, discarding earlier marks.
    usedColumns = new boolean[v.size()];
    int i, j;
    for (i = 0; i < usedColumns.length; i++) usedColumns[i] = false;

    //set used columns accounting to drillDown info
    for (i = 0; i < k; i++) {
      dd = (DrillDownInfo) drillDownVector.elementAt(i);
      for (j = 0; j < dd.datadim; j++) {
        usedColumns[dd.mDataMap[j]] = true;
      }
    }
    if ((drillDownVector != null && drillDownVector.size() > 0) || isDynamicDrillDown == true) {
      for (i = 0; i < dataDim; i++)
        usedColumns[originalMap[mDataMap[i]]] = true;
      usedColumns[originalMap[valueCol]] = true;
        if (subvalueCol >= 0) usedColumns[originalMap[subvalueCol]] = true;
    } else {
      for (i = 0; i < dataDim; i++) usedColumns[mDataMap[i]] = true;
      usedColumns[valueCol] = true;
        if (subvalueCol >= 0) usedColumns[subvalueCol] = true;
    }

    //check if any columns still unused
    for (i = 0; i < usedColumns.length; i++) {
        if (usedColumns[i] == false) {
            ColMetaData cm = (ColMetaData) (v.elementAt(i));
            if (cm != null) {
                int dataType = DataType.mapType(cm.sqlType);
                if (DataType.isNumeric(dataType) == false)
                    countUnusedCol++;
                else if (DataType.isInt(dataType) == true || dataType == 5)
                    countUnusedCol++;
            }
        }
    }
    if (countUnusedCol > 0) b = true;
    return b;
  }

  public final HyperLink findLink(HyperLink hlink) {

    for(int i = 0 ; i < hyperlinkList.size() ; i++) {

       HyperLink currlink = (HyperLink) hyperlinkList.elementAt(i);
       if(currlink.equals(hlink))
         return currlink;
    }

    return null;
  }

  public final void findMinMaxCoord()
  {
     setDefaultMinMaxCoord();
     mData.findMinMaxCoord();

     // If nothing set the extents, they all become 0.
     if(maxCoord.x == -Double.MAX_VALUE)
      maxCoord.x = maxCoord.y = maxCoord.z =
      minCoord.x = minCoord.y = minCoord.z = 0;
  }

  public final void findMinMaxCumSum()
  {
    // The steps run in the same order in each finder: data lines, then data, then the empty-range
    // check.
    setDefaultMinMaxValue(true);
    mData.findMinMaxCumSum(true);
    checkMinMaxValue(true);
  }

  public final void findMinMaxCumSum2()
  {
    setDefaultMinMaxValue(false);
    mData2.findMinMaxCumSum(false);
    checkMinMaxValue(false);
  }

  public final void findMinMaxSum()
  {
    setDefaultMinMaxValue(true);
    mData.findMinMaxSum();
    checkMinMaxValue(true);
  }

  public final void findMinMaxVal()
  {
    setDefaultMinMaxValue(true);
    mData.findMinMaxVal(true);
    checkMinMaxValue(true);
  }

  public final void findMinMaxVal2()
  {
    setDefaultMinMaxValue(false);
    mData2.findMinMaxVal(false);

    checkMinMaxValue(false);
  }
  public Object findSurfaceLink(HyperLink c){
  	return null;
  }
 //this is just for convenience sake
  protected static String formatLabel(Object obj, IFormat format) {
      String value = null;

      if (format != null) {
          value = format.format(obj);
      } else {
          value = obj.toString();
      }

      return value;
  }


 /* Method: freeUsedColumns
  * Clears the given columns in the usedColumns array.
  */

  public void freeUsedColumns(int[] indexs,int dim){
    // A null map or an unset usedColumns is a no-op.
    if(usedColumns==null || indexs==null)
      return;
    else{
      for(int j = 0; j < dim; j++)
        usedColumns[indexs[j]]=false;
    }
  }

  /**
* Returns an integer value representing the type of rendering to be done
* on 3D charts.
* @return An integer representing the type of rendering
*         required
*/
  public abstract int get3DDrawType();

  /**
* Method get3DSurfaceColor
* gets current surface color;  meaningful only for 3D type
*/
  public Color get3DSurfaceColor() {
      return this.surfaceColor;
  }

  public abstract float[] getAmbient();

  public abstract Color getAmbientLight();

  public abstract double getAnimateSpeed();

/**
 * Get the annotations in the chart.
 * @return Vector
 */
    public Vector getAnnotations(){

      return annotationSet.getAnnotationList();

    }


  public final boolean getArrowState() { return showArrow; }

  public final boolean getAxisAutoOrigin(int i){ return axis[i].autoOrigin; }

  public final boolean getAxisAutoScale(int i){ return axis[i].autoscale; }

/**
 * Method getAxisColor
 * Returns the color of the axes in a 2D chart, handles special cases
 * in 3D charts where axes and wallbackground are drawn with same color
 */
  public Color getAxisColor() {
      if (is2DChart) return axis[0].color;
      else return wallbackground.areaColor;
  }

  public final boolean getAxisLogScale(int i){ return axis[i].logScale; }

  public final double getAxisMaxScale(int i){ return axis[i].getMaxScale(); }

  public final double getAxisMinScale(int i){ return axis[i].getMinScale(); }

  public final boolean getAxisState(int i){ return axis[i].bshow; }

  public final double getAxisStepSize(int i){ return axis[i].getScaleStep(); }

  public final int getAxisThickness()
  {
    return Math.abs(axisThickness);
  }

  public final String getAxisTitle(int i)  { return axis[i].getTitle(); }

  public final int getAxisTitleAngle(int i){ return axis[i].title.getAngle(); }

  public final Color getAxisTitleColor(int i){ return axis[i].title.getColor(); }

  public final Font getAxisTitleFont(int i){ return axis[i].title.getFont(); }

  public final int getAxisTitle_HOffset(int i){ return axis[i].titleoffset; }

  public final int getAxisTitle_VOffset(int i){ return axis[i].titlevoffset; }

  public final Area getBackground() { return background; }

  public final ImageData getBackgroundImage()
  {
      return this.backgroundImage;
  }

  public final boolean getBackgroundState() { return background.drawArea; }

  public final double getBarwidthRatio() { return barwidthRatio; }

  public final Area getBorder() { return border; }

  public final boolean getBorderState() { return border.drawBorder; }

  public final int getBorderThickness() { return border.depth; }

  public boolean getCandleStick() { return this.candleStick; }

  /**
   * The dimension layout is fixed. Non-stack charts map [category] or [series, category]; stack
   * charts map [category, sumBy] or [series, category, sumBy]. getSeriesIndex, getSumByIndex and
   * seriesExists read the same layout and return column indices, not slots.
   */
  public int getCategoryIndex() {
    int category = 0;

    if (stackType(is2DChart, chartType)) {

       if (dataDim == 2) category = mDataMap[0];
       else category = mDataMap[1];

    } else {

          if (dataDim == 1) category = mDataMap[0];
          else category = mDataMap[1];

    }

    return category;
 }

  public String getCategoryName() {
  int category = getCategoryIndex();
  return colData[category].getName();
 }

 /**
 * Method getCategoryType
 * Gets the raw data type
 *
 *
 * @return     int - The unmapped column data type
 *
 */


  public int getCategoryType() {
    int category = getCategoryIndex();

    // Returns the column's original type. getModifiedCategoryType returns the mapped one.
    return colData[category].getOriginalDataType();
 }

/**
 * Gets the current overall chart height as a proportion of the
 * current Canvas or component's height.
 *
 * @return      float - The proportion of Canvas or component's height
 */
  public float getChartHeightProp() { return chart_heightProp; }

  public final int getChartType() { return chartType; }

/**
 * Gets the current overall chart width as a proportion of the
 * current Canvas or component's width.
 *
 * @return      float - The proportion of Canvas or component's width
 */

  public float getChartWidthProp() { return chart_widthProp; }

/**
 * Gets the current overall horizontal offset of the chart plotting area as a
 * proportion of the containing Frame or component's width.
 *
 * @return      float -The horizontal offet as a proportion of Frame or component width.
 */

  public float getChart_XProp() { return chart_XProp; }

/**
 * Gets the current overall vertical offset of the chart plotting area as a
 * proportion of the containing Frame or component's height.
 *
 * @return      float -The vertical offet as a proportion of Frame or component height.
 */

  public float getChart_YProp() { return chart_YProp; }

  public final ColData[] getColData() { return colData; }

  public final ColorSpectrum getColorSpectrum(){ return colorSpectrum; }

  public int getComboType() { return comboType; }

  public final int[] getCoordMap() {
    int[] retVal = new int[3];

    // With a z column the internal coordCol array itself is returned. Without one, a new array
    // with -1 as its third entry is returned.
    if (bcoordCol[2]) return coordCol;

    retVal[0] = coordCol[0];
    retVal[1] = coordCol[1];
    retVal[2] = -1;

    return retVal;
  }

  protected final int getCoorddec(int index){
    IFormat fmt;

    // The result is the decimal count of the column's format: NumericFormat's decimal,
    // LocaleNumericFormat's minimum fraction digits, or 0 for any other format.
    fmt=colData[index].dataFormat;
    if(fmt instanceof NumericFormat) return ((NumericFormat)fmt).decimal;
    else if (fmt instanceof LocaleNumericFormat) return ((LocaleNumericFormat)fmt).getNumberFormat().getMinimumFractionDigits();
    else return 0;
  }

  DataAttribute getDataAttribute()
  {
    return new DataAttribute(mData, is2DChart, chartType);
  }

  public final boolean getDataBorder(){ return drawDataBorder; }

  public Color [] getDataColor() {
     return new DataAttribute(mData, is2DChart, chartType).dataColor;
  }

  /**
   * Method getDataColor
   * Returns the data color assigned to the designated MultiDiData object
   *
   * @param   MultiDimData
   *          The object whose data color is to be returned
   */
  public Color getDataColor(MultiDimData mddMain) {
    // The colour is read from the same node that setDataColor writes for this chart type: the
    // parent for grouped types, otherwise md itself.
    if (((chartType == COL || chartType == BAR) && (dataDim>1 ||  mddMain.parent == mData2))
    	 || chartType == AREA  || isHiLow() || ((chartType == SCATTER) && is2DChart == false))
      return mddMain.parent.area.areaColor;
    else
      return mddMain.area.areaColor; 
  }

  public Color [] getDataColor2() {
    if (mData2 == null) return null;
    return new DataAttribute(mData2, is2DChart, chartType).dataColor;
  }

  public final int getDataColumnNo(){ return nCol; }

 /**
  * Method getDataDimension
  *
  * @return  The number of columns in the chart
  */

  public final int getDataDimension() { return dataDim; }

  public final int[] getDataMap() { return mDataMap; }

  public final int getDataRowSize() { return nRow; }

 /** Method getDataShape
  *            returns the Point style of elements in mData
 */
  public final int[] getDataShape ()
  {
    return getDataShape(mData,true);
  }

  public int[] getDataShape(MultiDimData pMDD, boolean pBPoint)
  {
    if (pMDD == null) return null;
    int[] dataShape = new DataAttribute(pMDD, is2DChart, chartType).dataShape;
    int[] retVal = new int[dataShape.length];
    // Each shape entry packs two values: the low 8 bits hold the point shape and the bits above
    // hold the line style. For example, 773 (3*256+5) yields point shape 5 when pBPoint is true
    // and line style 3 when it is false.
    for (int i = 0; i < retVal.length; i++)
     retVal[i] = (pBPoint == true) ? dataShape[i] % (1 << 8) : dataShape[i] / (1 << 8);

	return retVal;
  }


  public final int[] getDataShape2 ()
  {
    return getDataShape(mData2,true);
  }

/**
 * The method getDataShapeInt
 * @return Integer[]
 */

  public final Integer[] getDataShapeInt ()
  {
    Integer[] retVal;
    int[] dataShape = getDataShape();
    retVal = new Integer[dataShape.length];

    for (int i = 0; i < dataShape.length; i++) {
         retVal[i] = new Integer(dataShape[i]);
    }

    return retVal;
  }

/**
 * The method getDataShapeInt2
 * @return Integer[]
 */

  public final Integer[] getDataShapeInt2 ()
  {
    int[] dataShape = getDataShape2();
    Integer[] retVal = new Integer[dataShape.length];

    for (int i = 0; i < dataShape.length; i++)
        retVal[i] = new Integer(dataShape[i]);

    return retVal;
  }

  /** Method getDataSize:
  * returns the point size of elements in mData
 */
  public int[] getDataSize()
  {
      return getDataSize(mData);
  }

  public int[] getDataSize(MultiDimData pMDD) {
  	
  	if (pMDD == null) return null;

	return new DataAttribute(pMDD, is2DChart, chartType).dataSize;
   }

  public final int[] getDataSize2 ()
  {
     return getDataSize(mData2);
  }

 /**
 * The method getDataSizeInt
 * @return Integer[]
 */

  public Integer[] getDataSizeInt ()
  {
    Integer[] retVal;
    int[] dataSize = getDataSize(mData);
    retVal = new Integer[dataSize.length];

    for (int i = 0; i < dataSize.length; i++)
        retVal[i] = new Integer(dataSize[i]);

    return retVal;
  }

/**
 * The method getDataSizeInt2
 * @return Integer[]
 */

  public final Integer[] getDataSizeInt2 ()
  {
    Integer[] retVal;
    int[] dataSize = getDataSize(mData2);
    retVal = new Integer[dataSize.length];

    for (int i = 0; i < dataSize.length; i++)
        retVal[i] = new Integer(dataSize[i]);

    return retVal;
  }

  public final Area getDesktopArea() { return desktopArea; }

  public int getDrillDownDimension() {
      // Returns -1 (null for the map) when no level exists at drillNumber.
      return isDrillDownDefined() == false ? -1 :
                       ((DrillDownInfo)drillDownVector.elementAt(drillNumber)).datadim;
  }

  public int[] getDrillDownMap() {
      return isDrillDownDefined() == false ? null :
                       ((DrillDownInfo)drillDownVector.elementAt(drillNumber)).mDataMap;
  }

  public int getDrillDownType() {
      return isDrillDownDefined() == false ? -1 :
                       ((DrillDownInfo)drillDownVector.elementAt(drillNumber)).chartType;
  }

  public int getDrillNumber() { return drillNumber; }

  /**
  *give an array of the order of the nth column, dim default from 0

  */
 public String[] getFieldOrder(int dim){

   // Returns null for a dimension outside mDataMap.
   if(dim>=mDataMap.length || dim<0) return null;

   int index=mDataMap[dim];

   Object[] fieldName;

   String[] stringField=new String[(fieldName=colData[index].getFieldName()).length];
   for(int i=0;i<stringField.length;i++)
	   stringField[i]=fieldName[i].toString();
   return stringField;
 }

/**
 * Get the formatting hint which is for GUI property only.
 * @return boolean
 */

    public final boolean getFormatHint() { return formatHint; }

/** Method getFormatPercent:
 */
  public String getFormatPercent(PlotData pd)
  {
   pickdata.percent=pd.percentage;
   // The percentage is formatted with the qno column's format, the same format
   // getSpecNumericFormat returns.
   pickdata.s_percent=colData[nCol].dataFormat.format(new Double(pd.percentage));

   return pickdata.s_percent;
  }



/**
* Returns the properly formatted value axis value from a non-pixel coordinate (value)
*/
  public final String getFormatValue(double val)
  {
    return getFormatValue(val, true);
  }

/** Method getFormatValue:
 * returns formatted values from non-pixel data (for tool tips)
 */

  public final String getFormatValue(double val, boolean bval)
  {
    // Log-scaled axes take the natural log before formatting. Bar types (1, 5) carry values on the
    // x axis, 100% column (11) uses the value column's own format, and pie (6) uses its own
    // formatter. With formatHint off, the plain number is printed.
    if(bval)
    {
      switch(chartType)
      {
        case PIE:
          return (formatHint
                  ? ((IPieChart)this).getPieChart().formatingValue(val)
                  : String.valueOf(val));
        case PERCENTCOL:
          IFormat fm=colData[valueCol].dataFormat;
          val=(a_y.logScale? Math.log(val):val);
          return (formatHint && fm!=null ? fm.format(new Double(val)) : String.valueOf(val));
        // Bar types use the x axis for values.
        case BAR:
        case STACKBAR:
          val=(a_x.logScale? Math.log(val):val);
          return  (formatHint ? a_x.formating(val) : String.valueOf(val));

        default:
          val=(a_y.logScale? Math.log(val):val);
          return (formatHint ? a_y.formating(val)  : String.valueOf(val));
     }
    }
    else{
      val=(a_s.logScale? Math.log(val):val);
      return (formatHint ? a_s.formating(val) : String.valueOf(val));
    }

  }


  public String getFormatValue(PlotData pd)
  {
    return getFormatValue(pd, true);
  }

/** Method getFormatValue:
 * called by getinformation to return formatted values from non-pixel data (for tool tips)
 * @param  PlotData - retrieve information from this data
 */
  public String getFormatValue(PlotData pd, boolean bval)
  {

    if (pd.element instanceof Coordinate) {
      Coordinate cd=((Coordinate)pd.element);
      double xval=cd.x;
      xval=(a_x.logScale? Math.log(xval):xval);
      double yval=cd.y;
      yval=(a_y.logScale? Math.log(yval):yval);

 	  pickdata.xvalue=xval;
 	  pickdata.s_xvalue=a_x.formating(xval);

 	  pickdata.yvalue=yval;
 	  pickdata.s_yvalue=a_y.formating(yval);

      // 2D scatter, or a 3D scatter without a z column, reports only (x, y).
      if (chartType==SCATTER && (is2DChart || bcoordCol[2]== false))
				 return("(" + pickdata.s_xvalue + ", " +
									 pickdata.s_yvalue + ")");

      double zval=cd.z;
      zval=(a_z.logScale? Math.log(zval):zval);

 	  pickdata.zvalue=zval;
 	  pickdata.s_zvalue=a_z.formating(zval);

      return ("(" + pickdata.s_xvalue + ", " +
								 pickdata.s_yvalue + ", " +
								 pickdata.s_zvalue + ")");
    }

    // pickdata.value keeps the log-adjusted number. s_value is formatted from the raw value,
    // because getFormatValue(double) applies the log itself.
    double ans = pd.getValue();

    if(bval)
    {
       switch(chartType)
       {
         case PIE:
               break;

         case BAR:
         case STACKBAR:
           if (a_x.logScale)  ans=Math.log(ans);
     	   break;

	 default:
           if (a_y.logScale)  ans=Math.log(ans);
     }
    }
    else
     if (a_s.logScale)  ans=Math.log(ans);

    pickdata.value=ans;
    pickdata.s_value=getFormatValue(pd.getValue(), bval);
   return pickdata.s_value;
  }

/**
 * Method getGridColor
 * Gets the color of the gridlines that are drawn for any
 * of the axes above or below the plotting area
 *
 * @param  int - A 0-based index designating the specific axis
 * @return  The color of the specified axis' gridlines
 *
 */

  public final Color getGridColor(int i){ return axis[i].grid.color; }

/**
 * Gets whether or not the gridlines are shown for a particular
 * axis based on the designation of the state
 *
 * @param  int i - The axis whose state will be returned
 *
 * @return boolean - is the gridline showing
 *
 */

  public final boolean getGridState(int i) { return axis[i].grid.bshow; }

 /**
 * Method getGridThickness
 * Gets thickness of the gridlines
 *
 * @param int i - axis whose gridlines' thickness is desired
 *
 * @return  int thickness of gridlines
 */
  public final int getGridThickness(int i)
  {
    return axis[i].gridThickness;
  }

/**
 * Method getHideDataItems
 * This method will return the array of booleans corresponding to
 * each unique item of the column of interest.
 * true means hide.
 *
 * @int column - index of series column (or just the column number)
 *               [0, ..., nCol-1]
 */


  public final boolean[] getHideDataItems(int column)
  {
    // Valid columns are 0..nCol-1. The qno column is excluded and returns null.
    if(column>=nCol || column < 0) return null;
    return colData[column].getHideData();
  }

  /**
  * Retrieves the vector of HyperLink objects stored by Chart.
  * @return Vector containing the collection of
  * HyperLink objects.
  */
      public final Vector getHyperLinkList() {
          return hyperlinkList;
      }

/** Method getInformation:
 */
  public String getInformation(MultiDimData md)
  {
    // dim ends up as the depth of md below the root minus one, which is the index of the mapped
    // dimension md belongs to. A direct child of mData gives dim 0.
    pickdata.clear();
    MultiDimData aMd=md;
    int dim=-1;
    while(aMd.parent!=null){
      aMd=aMd.parent;
      dim++;
    }
    // The root reached tells which tree was picked. mData reports the value column's name; the
    // other tree reports the secondary value column's name.
    pickdata.valueName=(aMd==mData ? colData[valueCol].getName() : colData[subvalueCol].getName());
    if(md.plotData!=null && !md.plotData.isEmpty()){
       if(md.plotData.element instanceof HiLowData)
          ((HiLowData)md.plotData.element).setpick(pickdata,colData[hilowCol.hi].dataFormat,colData,hilowCol);
       else{
          getFormatValue(md.plotData, aMd==mData);
          if(chartType==PERCENTCOL || chartType==PIE) getFormatPercent(md.plotData);
       }
    }

    int depth=0;
    String[] names=new String[3];
    String[] snames=new String[3];
    // Walking upward, names[depth] gets the field label at each level. names[0] therefore belongs
    // to the deepest dimension, mDataMap[dim].
    while (md.parent != null)
    {
	  MultiDimData parent = md.parent;
      for (int i = 0; i < parent.multiData.length; i++)
           if (parent.multiData[i] == md)
           {

              ColData f=colData[mDataMap[dim-depth]];
              Object fm;
              names[depth]=(fm=f.getFieldName()[i]).toString();
           snames[depth]=formatLabel(fm,f.dataFormat);
              break;
           }
      depth++;
      md = parent;
    }

    String title=colData[mDataMap[0]].getName();
		// Pie charts report only the category, whatever the depth.
		if(chartType==PIE){
			pickdata.category=names[0];
    pickdata.s_category=snames[0];
		pickdata.categoryName=title;
     return pickdata.toString();

		}

    // case 0 is a single dimension; coordinate charts treat it as the series. case 1 is two
    // levels: stack charts map [category, sumBy] and others [series, category], and in both
    // names[0] is the inner level. The default case is [series, category, sumBy].
    switch (dim)
    {
       case 0:
	 if(isCoordinateType(chartType)){
            pickdata.series=names[0];
            pickdata.s_series=snames[0];
            pickdata.seriesName=title;
	 }else{
            pickdata.category=names[0];
            pickdata.s_category=snames[0];
            pickdata.categoryName=title;
	 }
	 break;

       case 1:
         if(stackType() ) {
           pickdata.sumBy=names[0];
           pickdata.category=names[1];
           pickdata.s_sumBy=snames[0];
           pickdata.s_category=snames[1];
           pickdata.categoryName=title;
           pickdata.sumByName=colData[mDataMap[1]].getName();
         }
         else {
           pickdata.series=names[1];
           pickdata.s_series=snames[1];
           pickdata.category=names[0];
           pickdata.s_category=snames[0];
           pickdata.seriesName=title;
           pickdata.categoryName=colData[mDataMap[1]].getName();
         }
         break;

       default:
         pickdata.series=names[2];
         pickdata.sumBy=names[0];
         pickdata.category=names[1];
         pickdata.s_series=snames[2];
         pickdata.s_sumBy=snames[0];
           pickdata.s_category=snames[1];
         pickdata.seriesName=title;
         pickdata.categoryName=colData[mDataMap[1]].getName();
         pickdata.sumByName=colData[mDataMap[2]].getName();
         break;
    }

    return pickdata.toString();
  }

  public abstract float[] getIntensity();

  /**
* Gets the color of the text labels of the designated axis
*
* @param  int i
*         A 0-based index designating the axis whose text label color
*         will be returned.
* @return the color for the labels for axis number i
*/


  public final Color getLabelColor(int i){ return axis[i].ticker.label_color; }

 /**
 * The method getLabelFormat
 * Returns the format object for the designated column index
 *
 * @param column int - zero-based column index
 *
 * @return IFormat - the Format object
 */
 public final IFormat getLabelFormat(int column)
 {
    if(column>=nCol || column<0) return null;
    return colData[column].dataFormat;
 }

 /**
 * Method getLabelState - PieChart only
 * Gets whether or the data labels are drawn for each slice set
 * of the designated Pie Chart
 *
 * @return boolean state
 *         - whether the labels are drawn
 */

  public final boolean getLabelState()
  {
    // Non-pie charts report false instead of casting.
    return chartType!= PIE? false:
     ((IPieChart)this).getPieChart().showLabel;
  }

/**
* Method getLabelStepSize
* Gets the step size for axis label display - retrieves sepSize member
* of Column Data object designated by column parameter whose size
* data are to be retrieved
*
* @param column int - zero-based column index
**/
 public final int getLabelStepSize(int column)
 {
   if(column>=nCol || column<0) return -1;
   return colData[column].sepSize;
 }

 /**
 * Method getLegendItems
 * This method will return the hide boolean array of a particular column
 * (value) of data from which the legend is used.  True means hide.
 *
 * @int column - index of value/subvalue/sumBy column (or just the column number)
 *               [0, ..., nCol-1]
 */

  public final boolean[] getLegendItems(int column)
  {
    if(column>=nCol || column < 0) return null;
    return colData[column].getHideLegend();
  }

/**
* Gets the state of the Legend.
*
* @return the boolean showLegend   whether the legend object is active or not
*/
  public final boolean getLegendState() { return legend.showLegend; }

  public final boolean getLegendState2() { return legend2.showLegend; }

/**
* Method getLegendXOffset
* Gets the x-offset of this chart's legend with respect to the containing
* canvas or Frame.
*
* @return float legend_XProp - This horizontal offset is expressed as a proportion
*                              of the Frame or canvas width
*/
  public final float getLegendXOffset() { return legend_XProp; }

  public final float getLegendXOffset2() { return legend2_XProp; }

/**
* Method getLegendYOffset - gets the y-offset of this chart's legend with
* respect to the containing canvas or Frame.
*
* @return float legend_YProp - The vertical offset as a proportion of the containing
*                              Frame's or canvas' vertical height.
*/

  public final float getLegendYOffset() { return legend_YProp; }

  public final float getLegendYOffset2() { return legend2_YProp; }

  public abstract Color getLightIntensity();

  public abstract float[] getLightPos();

  public abstract Point_3D getLightPosition();

  public Vector getLineList() {
     return lineList;
  }

  public Vector getLineListColor() {
    return lineListColor;
  }

/** getLineState
 */

  public final boolean getLineState() { return showLine; }

  public final boolean getLineState2() { return showLine2; }

/**
 * Get int[] of line styles for this chart's members of mData.
 */
  public final int[] getLineStyle()
  {
    return getDataShape(mData,false);
  }

/**
 * Get int[] of line styles for this chart's secondary plot members
 * of mData2.
 */

  public final int[] getLineStyle2()
  {
    return getDataShape(mData2,false);
  }
/**
 * Method getLineStyleInt
 * Returns the line styles of the members of mData as Integer objects.
 */

  public final Integer[] getLineStyleInt ()
  {
    Integer[] retVal;
    int [] lineStyle = getLineStyle();
    retVal = new Integer[lineStyle.length];

    for (int i = 0; i < lineStyle.length; i++)
        retVal[i] = new Integer(lineStyle[i]);

    return retVal;
  }

/**
 * Method getLineStyleInt2
 * Returns the line styles of the members of mData2 as Integer objects.
 */

  public final Integer[] getLineStyleInt2 ()
  {

    int [] lineS = getLineStyle2();
    Integer[] retVal = new Integer[lineS.length];

    for (int i = 0; i < lineS.length; i++)
        retVal[i] = new Integer(lineS[i]);

    return retVal;
  }

  public final int getMainTitleAngle(){ return mainTitle.getAngle(); }

  public final Color getMainTitleColor(){ return mainTitle.getColor(); }

  public final Font getMainTitleFont(){ return mainTitle.getFont(); }

  public int getMaxX()
  {
     return this.maxX;
  }
  public int getMaxY()
  {
      return this.maxY;
  }
  public int getMinX()
  {
      return this.minX;
  }

  public int getMinY()
  {
      return this.minY;
  }

  public int getModifiedCategoryType() {
   int category = getCategoryIndex();

   return colData[category].getDataType();
  }

/**
* Method getNullDataLine - should we plot the line across regions of
* null input
*/

  public final boolean getNullDataLine() { return showNulldataLine; }

/** Method getPercentState:
 * Gets whether or not the Percentage label is being drawn
 * for the data labels drawn for a Pie Chart
 *
 * @return  boolean state - whether the percentages should be drawn
*/

  public final boolean getPercentState()
  {
    return chartType!=PIE? false:
     ((IPieChart)this).getPieChart().showPercent;
  }


  /**
   * Returns the number of sectors used to create pie charts.
   * @return          The number of sectors in which the circumference
   * of the pie is broken up
   */
     public int getPieSectors() {
         // Only charts implementing IPieChart may call this; any other chart throws
         // ClassCastException.
         return (((IPieChart)this).getPieChart().pieSectors);
     }

     /**
      * <p>Uses introspection to obtain the plug-in object at runtime.</p>
      * <p>Returns null if the object cannot be created.</p>
      * @param classname name of the Class object to be returned.
      * @param argType array of types of the arguments passed through next parameter <pre>types</pre>.
      * @param argValues array of arguments passed to the constructor of the class indicated by the first parameter <pre>className</pre>
      * @return a plug-in object invoked by the parameter <pre>className</pre>.
      */
     public Object getPluginObject(String classname, Class[] argType, Object[] argValues) {
         // A null argType and argValues select the no-argument constructor. Any failure, including
         // a missing class, returns null.
         try {
             Class myCreation = Class.forName(classname);
             return myCreation.getConstructor(argType).newInstance(argValues);
         } catch(Exception e) {
             return null;
         }
     }

     /**
    * Method getPointState - should each point be marked
*/

  public final boolean getPointState() { return showPoint; }

  public final boolean getPointState2() { return showPoint2; }

    /**
    * Get any preprocessing information for the chart, such as time-series
    */
    public final PreprocInfo getPreprocInfo(){ return tsInfo; }


   public int getPrimaryIndex() { return valueCol; }


   public QueryFileInfo getQueryFileInfo() { return this.queryFileInfo; }

    /**
     * returns a Color object defined by randomly generated red, blue
     * and green values to create a new color.
     * @param random random number generator
     */

   public static final Color getRandomColor(Random random)
   {
     int r=0,g=0,b=0;
     try
     {
        // The remainder of nextInt by 256 lies in -255..255, and abs maps it to 0..255. Green is
        // returned only if construction throws.
        r=Math.abs(random.nextInt() % 256);
        g=Math.abs(random.nextInt() % 256);
        b=Math.abs(random.nextInt() % 256);

        Color c = new Color(r,g,b);
        if (c != null) return c;
     }
     catch (Exception e) { return Color.green;}
     return Color.green;
   }


  /**
   *
   * @param i:  row no, starting from 0
   */

  public Object[] getRecord(int i)
  {
    // Returns row i without the qno column; an i at or past the end returns null.
    if(i >= nRow) return null;
    Object[] ret=new Object[colData.length-1];
    for (int k=0; k<ret.length;k++)
      ret[k]=colData[k].getVec().elementAt(i);
    return ret;
  }

 /**
  * *
  * @return int[]
  */

  public final int[] getRecordDataType()
  {
    int retVal[] = new int[colData.length-1];

    for (int i=0; i<retVal.length;i++) //the return array does not contain qno
      retVal[i]=colData[i].getOriginalDataType();

    return retVal;
  }

    public Position getReferencePosition() {
    	float x,y;
    	
        // Both proportions are clamped into [0, 1]. In 3D the y origin is measured as winHeight -
        // chartyorigin - chartheight. For example, a 2D origin (100, 80) in a 500x400 window gives
        // (0.2, 0.2).
        x = (float) chartxorigin / (float) this.winWidth;
        if(x < 0) x = 0.0f; else if(x > 1) x = 1.0f;
        
        y = (is2DChart ? chartyorigin :  winHeight - chartyorigin - chartheight);
        y /= (float) winHeight;
        if(y < 0) y = 0.0f; else if(y > 1) y = 1.0f;
        return new Position(x, y);
    }

  public int getScrollBarOption()
  {
        return this.scrollBarOption;
  }

  public int getSecondaryIndex() { return subvalueCol; }

  public int getSeriesIndex()
  {
     int serie=0;

    if (stackType(is2DChart, chartType))
    {
       if (dataDim == 2) serie = -1;  //no series
       else serie = mDataMap[0];
    }
    else
    {
         if (dataDim == 1) serie = -1;  //no series
         else serie = mDataMap[0];
    }

    return serie;
  }

  public final int[] getSeriesType(){
    return colData[mDataMap[0]].getFieldType();
  }

  public Dimension getSize()
  {
    return new Dimension(winWidth, winHeight);
  }

  public static Dimension getSizeWithoutTable(Chart c)
  {
    if (c.showTable())
    { int w, h;
      // Direction 2 takes the table's height off the bottom; any other direction takes its width
      // off the right. For example, height 400 with Rrow 5, hpc 20 and tInterval 10 leaves 290.
      if (c.gt.direction == 2)
      {
        w = c.winWidth;
        h = c.winHeight - c.gt.Rrow * c.gt.hpc - c.gt.tInterval;
      }
      else // right table
      {
        w = c.winWidth - c.gt.totalLength - c.gt.tInterval;
        h = c.winHeight;
      }
      return new Dimension(w, h);
    }

    return c.getSize();
  }

 /**
 * Get the smart label state.
 * @return State of the boolean attribute for pie charts.
 */

    public final boolean getSmartState()
    {
        return chartType!= PIE? false:
        ((IPieChart)this).getPieChart().smartlabel;
    }


    public abstract Object getSpace();


/**
* Method getSpecNumericFormat
*/
  public final IFormat getSpecNumericFormat()
  {
      return colData[nCol].dataFormat;
  }

 /**
 * Returns the column index of the secondary value.
 */
  public final int getSubValueMap() {
      return subvalueCol;
  }

  protected final int getSubVdec(){ return getCoorddec(subvalueCol); }

  public int getSumByIndex() {
     int sumBy=-1;

     if (stackType(is2DChart, chartType))
      {
         if (dataDim == 2) sumBy = mDataMap[1];
         else sumBy = mDataMap[2];
      }

      return sumBy;
  }

  public Vector getSurfaceHyperLinkList(){
  	return surfaceHyperLinkList;
  }

 /**
 * Retrieve the Chart's GraphicsTable object.
 */
  public GraphicsTable getTable() { return gt; }

    public Vector getTextList()
    {
   return this.stringList;
    }

 /**
 * The method getThickRatio
 */
  public final double getThickRatio()
  { return thickRatio; }

/**
* Method getTickerAngle
* Gets the angle at which axis labels are drawn
* on the designated axis
*
* @param axisIndex int - A 0-based  index designating the axis whose tick mark angle will be returned
* @return  the angle of the axis labels
*/


  public final int getTickerAngle(int axisIndex){ return axis[axisIndex].ticker.angle; }


/**
* Method getTickerColor - gets the tick mark color of the designated axis
*
* @param axisIndex  int - A 0-based  index designating the axis whose tick color will
*                   be returned
* @return  Color
*/

  public final Color getTickerColor(int axisIndex){ return axis[axisIndex].ticker.color; }


  public final int getTickerDisplacement(int i)
  {
     Ticker t = axis[i].ticker;
     return t == null ? 0 : t.displacement;
  }

/**
* Method getTickerFont - gets the font of the designated
* axis' ticker labels
*
* @param axisIndex int - A 0-based  index designating the axis
*
* @return  The font of the specified set of tick mark labels
*/

  public final Font getTickerFont(int axisIndex) { return axis[axisIndex].ticker.font; }

/**
* Method getTickerLabelState
* True indicates that the labels will be drawn
* on the the designated axis.
*
* @param axisIndex int - A 0-based  index designating the axis whose tick label
*                        state will be returned
*
* @return  Boolean - whether the labels will be drawn on the specified axis.
*/

  public final boolean getTickerLabelState(int axisIndex) { return axis[axisIndex].showTicker; }

/**
* Method getTickerLineState
* Gets the state of the boolean "showline" variable of the ticker object
* for the designated axis.
*
* @param axisIndex int - A 0-based  index designating the axis
*
* @return Boolean - whether the tick lines will be drawn on the specified axis.
*/

   public final boolean getTickerLineState(int axisIndex) { return axis[axisIndex].ticker.showline; }

/**
 * Method getTickerStepSize
 * Gets the ticker step size of the Column Data object designated by column parameter
 */
 public final int getTickerStepSize(int column)
 {
   if(column >= nCol || column<0) return -1;
   return colData[column].tickerSepSize;
 }

 public final int getTickerWidth(int axisIndex)
 {
     Ticker t = axis[axisIndex].ticker;
     return t == null ? 0 : t.twidth;
 }

  public final String getTitle(){ return mainTitle.getString(); }

   public final float getTitleXOffset() { return  title_XProp;  }

   public final float getTitleYOffset() { return  title_YProp; }


  public final int getTopValueAngle(){ return topvalueLabel_angle; }

  public final int getTopValueAngle2(){ return topvalueLabel2_angle; }

  public final Color getTopValueColor(){ return topvalueLabel_color; }

  public final Color getTopValueColor2(){ return topvalueLabel2_color; }

  public final Font getTopValueFont(){ return topvalueLabel_font; }

  public final Font getTopValueFont2(){ return topvalueLabel2_font; }

/** Method getTopValueOffset:
 * Gets the offsets (in pixels) of the top value labels
 * @return Dimension of the upward and side pixel offsets
 */

  public final Dimension getTopValueOffset()
  {
      // Returns (up, side) as width and height, while setTopValueOffset takes (side, up). 2D and
      // 3D offsets are kept separately.
      return (is2DChart ?
            new Dimension(toplabel_offset_up, toplabel_offset_side) :
             new Dimension(toplabel_offset3D_up, toplabel_offset3D_side));
  }

  public final Dimension getTopValueOffset2()
  {
      return (is2DChart ?
            new Dimension(toplabel2_offset_up, toplabel2_offset_side) :
             new Dimension(toplabel2_offset3D_up, toplabel2_offset3D_side));
  }

  public final boolean getTopValueState(){ return showTopValue; }

  public final boolean getTopValueState2(){ return showTopValue2; }

  public final double getUserOriginX(){ return a_x.getAxisShift(); }

  public final double getUserOriginY(){ return a_y.getAxisShift(); }

  public final int getValueMap() { return valueCol; }

/**
 * Method getValueState - PieChart only
 * Gets whether or the values are drawn for each slice set
 * of the designated PieChart
 *
 * @return state - whether the values are drawn
 */

  public final boolean getValueState(){
    return chartType!=PIE? false:
	  ((IPieChart)this).getPieChart().showValue;
  }

  protected final int getVdec(){ return getCoorddec(valueCol); }

  public abstract Point_3D[] getViewDirection();
  public abstract float[] getViewPoint();

  public abstract float[] getViewTranslate();

  public abstract Point_3D getViewTranslation();

  public final Area getWallBackground() {
    return wallbackground;
  }

  public final boolean getWallFrameState() { return this.showWallFrame; }

  public abstract float getX_scale();

  public abstract float getY_scale();

  public abstract float getZ_scale();

  public abstract float getZoomfactor();

 /**
  * Exports the chart directly.
  */

   public abstract void get_directExport(String filename, String mapFile, int type, int w, int h, Component comp, String title, PickData[] cat, String[] ser)throws Exception;

 /**
  * Export the HTML version of the chart
  */

  public abstract void get_directExport(String filename, String img_file, int type,
                                        int w, int h, Component comp,boolean createImap, int quality) throws Exception;

  public final int get_xlabelrow(){ return xlabelrow;}

  public final int get_xshift(){ return x_shift;}

  public final boolean getbackgroundImageState() { return showbackgroundImage; }

  /**
   * Returns the hidden surface object of the chart.
   */
  public abstract Object gethiddenSurface();

  public abstract float getlightpos_x();

  public abstract float getlightpos_y();

  public abstract float getlightpos_z();

  public abstract float getlookfrom_x();

  public abstract float getlookfrom_y();

  public abstract float getlookfrom_z();

  public abstract float getlookto_x();

  public abstract float getlookto_y();

  public abstract float getlookto_z();

  public void incrementDrillNumber() { drillNumber++; }

  public void insertDrillDownAt(int iReplaceThis,int iCType,int[] iAColMap,int iDataDim,boolean b)
  {
      if(drillDownVector == null) drillDownVector = new Vector(10);
      DrillDownInfo ddi = new DrillDownInfo(iCType,iAColMap,iDataDim,b);
      // An index at or past the end appends instead of inserting.
      if(drillDownVector.size() == 0 || iReplaceThis >= drillDownVector.size())
          drillDownVector.addElement(ddi);
      else {
          drillDownVector.insertElementAt(ddi,iReplaceThis);
      }
  }

/**
 * Method inside
 * Tests whether the given pixel location is within the chart's plotting area
 *
 * @param x, y
 *        x & y Coordinates of the location being queried
 **/
  public abstract boolean inside(int x,int y);

  /**
* Method insideSelect
* Selects an object of the chart at the given location.
*
* @param  cg - graphics object used for the select function
*
* @param  x, y - Point coordinates being identified
*
* @param  hit - argument is the object returned from last select() call
*
* @param  axisNumber - Column number of axis being tested
*
* @param  axisName - Names of the axes
*
* @return - Object being selected
**/
  public abstract Object insideSelect(CGraphics cg, int x, int y, Object hit, int axisNumber, String[] axisName);

  public final boolean is2DimChart() { return is2DChart; }

  public boolean isAutoRotate() { return autoRotate; }

  public boolean isBackgroundTransparent() { return this.isBackgroundTransparent; }

  public static boolean isCoordinateType(int iCType) {
     // Coordinate types (2, 12, 13: Scatter, Surface, Bubble) take X, Y and Z columns instead of
     // category and value.
     return ((iCType == SCATTER || iCType == SURFACE || iCType == BUBBLE)? true : false);
  }

  public boolean isDimMenuEnabled(){
    return enableDimMenu;
  }

  public boolean isDrawSeriesOnCategoryAxis() { return drawSeriesOnCategoryAxis;}

  public boolean isDrillDown2D() {
     // Precondition: isDrillDownDefined() is true, because the vector and index are read without
     // checks.
     return ((DrillDownInfo)drillDownVector.elementAt(drillNumber)).isDrill2D;
  }

  public boolean isDrillDownDefined() {
      if(drillDownVector == null) return false;
      else if(drillNumber >= drillDownVector.size() ) return false;
      return true;
  }

  /**
   * Empty means the source holds no data and there is at most one row.
   */
  public boolean isEmpty() {return (sourceData==SaveChart.SOURCENONE && nRow<=1);}

  public final boolean isHiLow() {
    return isHiLowChart(chartType);
  }

  public static final boolean isHiLowChart(int type) {
    return (type == HILOW || type == HLCO);
  }

  public final boolean isHistogram() { return histogram; }

  /**
   * Axes are joined only with a secondary value column, or for a double-valued line chart.
   */
  public boolean isJoinAxis() { return (isJoinAxis == true && subvalueCol >= 0) || isShowDoubleValueForLine(); }

  public final boolean isLabelOnPositiveSide() { return this.isLabelOnPositiveSide; }

  /**
   * Method isLabelOutsidePlotArea
   * Used to test whether or not the labels for the designated
   * axis should be drawn outside the plotting area.
   *
   * @param i - the 0-based axis number indicator
   */
	public final boolean isLabelOutsidePlotArea(int i)
   {
        return axis[i].isLabelOutsidePlotArea();
   }

   /**
    * The method isOverlayTransparent
    * @return boolean
    */

   public boolean isOverlayTransparent() {
       // Transparency is reported only while the flag is set and Graphics2D can be loaded; any
       // failure gives false.
       if(!doOverlayTransparent) return false;
       try {
         Class c=Class.forName("java.awt.Graphics2D");

         if(c!=null)
           return doOverlayTransparent;
	 else return false;

       } catch (Exception e) {return false;}

   }

  public boolean isPopupMenuEnabled() { return enablePopupMenu; }

  public boolean isShowDoubleValueForLine(){
    // Applies only to 2D line charts with a secondary value column.
    return showDoubleValueForLine && chartType == LINE && subvalueCol >= 0 && is2DimChart();
  }

  public boolean isShowSeriesInTopLabel() { return showSeriesInTopLabel; }

  public boolean isShowShadowOnLine() { return this.showShadowOnLine; }

  /**
   * A column counts as discrete when it is non-numeric, integer, or of data type 5. Integer
   * columns therefore pass both this test and isValueCol.
   */
  public final boolean isStringCol(int cmd) throws IllegalArgumentException
   {
      if(cmd>=0 && cmd<nCol)
    return !DataType.isNumeric(colData[cmd].getDataType()) || DataType.isInt(colData[cmd].getDataType())
           || colData[cmd].getDataType() == 5;

      else
       throw new IllegalArgumentException("Invalid input, must be < " + nCol);
  }


  public abstract boolean isSwapAxis();

  public final boolean isTimeChart() { return isTSChart; }

  public boolean isTransposed() { return isTransposed; }

  public boolean isTypeMenuEnabled(){
    return enableTypeMenu;
  }

  /**
   * 2D accepts types 0 to 11, 13 and 14; Surface (12) is 3D only. 3D accepts 0 to 12. For example,
   * a 2D type 12 and a 3D type 13 are both rejected.
   */
  public static boolean isValidChartType(boolean bIs2D, int iCType) {
    boolean flag = false;
    if (bIs2D) {
      if (iCType >= 0 && (iCType < 12 || iCType == 13 || iCType == 14)) flag = true;
    } else {
      if (iCType >= 0 && iCType <= 12) flag = true;
    }
    return flag;
    }

  public final boolean isValueCol(int cmd) throws IllegalArgumentException
    {
        if(cmd>=0 && cmd<nCol)
                return DataType.isNumeric(colData[cmd].getDataType());
        else
                throw new IllegalArgumentException("Invalid input, must be < " + nCol);
    }

/**  Tells whether the chart is visible.
* @return true because the chart is always visible.
**/
  public boolean isVisible() { return true; }

  public Chart loadTemplate(String templatefile)
  throws Exception
  {
    Chart c=null;
    ReadDataFile dataFile = new ReadDataFile();
    try
    {
      c = new LoadChart().loadTemplate(this, dataFile.getInputStream(templatefile));
    } catch(Exception e)
    {
      throw e;
    }
    finally
    {
      // The file is closed whether or not loading succeeds, and close errors are ignored.
      try {
        dataFile.close();
      } catch(Exception e2){}
    }

    return c;
  }

/* Method: makeTable:
 * Create a table view from the current columns to the chart
 */

public void makeTable()
{
   // Hash tables must be built here, before mapMultiDimData looks rows up.
   for(int i=0; i<dataDim;i++)
   {
      bmDataMap[i]=true;
      int col=mDataMap[i];
      ColData cg;

     (cg=colData[col]).retrieveField();
        //hashtable for quick mapping
     cg.creatHashTable();
     mDataLen[i]=cg.getNumField();
   }

   for(int i=dataDim; i<bmDataMap.length; i++)
         bmDataMap[i]=false;

 //mData construction
    mData=setMultiDimData(0,this, null);

    // mData2 exists only with a secondary value column and never for pie (6) or coordinate charts.
    // showLegend2 depends on this.
    if(subvalueCol>=0 && chartType != PIE && isCoordinateType(chartType) == false)
       mData2=setMultiDimData(0,this, null);
    else
       mData2 = null;

    mapMultiDimData();


    setMultiDimDataShape(mData);
    if(showLegend2())  setMultiDimDataShape(mData2);

    // The previous legends are kept so that their attributes carry over. Only a stack chart with
    // no earlier legend gets a reversed legend.
    Legend aLegend = legend;
    Legend aLegend2 = legend2;

    legend=new Legend(mData,this);
    legend.copyAttrib(aLegend);

    if(aLegend == null && stackType(is2DChart, chartType))
      legend.reverse = true;

    legend2 = new Legend(mData2,this);
    legend2.copyAttrib(aLegend2);


}

/**
*This method makes an exactly same table, only the data attribute has been set
*correspondingly to the template
*/

public void makeTable(MultiDimData frontMD, MultiDimData frontMD2)
{
  makeTable();
  new DataAttribute(frontMD, is2DChart, chartType).LoadAttribute(mData, is2DChart, chartType);

  if(showLegend2() && frontMD2!=null)
    new DataAttribute(frontMD2, is2DChart, chartType).LoadAttribute(mData2, is2DChart, chartType);
}

/*
  Method: MapMultiDimData
  This method map colData table into the multiData tree
 */
  void mapMultiDimData()
  {
    // A row is added only when every mapped column finds its value in the hash table. -999 marks a
    // miss, and such rows are left out of both trees.
    int[] mdData_index=new int[dataDim];
    for(int i=0; i<nRow; i++)
    {
      boolean stat=true;

      for(int d=0; d<mdData_index.length;d++)
      {
        if((mdData_index[d]=colData[mDataMap[d]].mapHashTable(i))==-999)
        {
	  stat=false;
	  break;
	}
      }

      if(stat==true)
      {
        // The same index path feeds both trees; the flag selects the value or the secondary value
        // column.
        mData.add(mdData_index, i, true);
        if(showLegend2()) mData2.add(mdData_index, i, false);
      }
    }
  }

  public abstract void mddSetColor(MultiDimData ml, MultiDimData lp);

  public void modifyDrillDown(int iReplaceThis,int iCType,int[] iAColMap,int iDataDim,boolean b)
  {
         // An out-of-range index appends a new level. Otherwise the existing entry is changed in
         // place.
         if(drillDownVector == null || drillDownVector.size()==0 || iReplaceThis >= drillDownVector.size() ){
            addDrillDown(iCType, iAColMap, iDataDim,b);
            return;
         }
         DrillDownInfo ddi = (DrillDownInfo)drillDownVector.elementAt(iReplaceThis);
         if(ddi == null) addDrillDown(iCType, iAColMap, iDataDim,b);
         else {
            ddi.chartType = iCType;
            ddi.datadim = iDataDim;
            ddi.mDataMap = iAColMap;
            ddi.isDrill2D = b;

            drillDownVector.setElementAt(ddi,iReplaceThis);
         }
  }

//=================different 2D/3D

  public abstract Area newArea();

  public abstract Area newArea(Color color);

  protected abstract DataLineSet newDataLineSet();

  protected abstract DataLineSet newDataLineSet(DataLineSet d);

//=============
 /**
  * Builds the surface of the chart.
  */
  public abstract void newSurface();

/**
* Method notEnoughData
* Tests whether the chart contains no data
*
* @return  boolean result
*          - whether or not the chart contains no data
*/

  public boolean notEnoughData() { return (nRow <=0) ;}

  public final void prepareLabel() { prepareLabel(true); }

  public abstract void prepareLabel(boolean buildData);


 /**
 * Method:  reAssignDrillDownMap
 * Trims the data maps of the first drillNo drill-down levels to their dimension.
 */
public void reAssignDrillDownMap(Vector cmd,int drillNo)
{
   // Maps longer than their level's dimension are cut to it. For example, a map of length 3 with
   // datadim 2 keeps its first two entries.
   for(int j = 0; j < drillNo;j++)
   {
     DrillDownInfo ddd = (DrillDownInfo)drillDownVector.elementAt(j);
     if(ddd.datadim != ddd.mDataMap.length)
     {
        int[] anotherMDataMap = new int[ddd.datadim];
        for(int k = 0; k < ddd.datadim; k++) anotherMDataMap[k] = ddd.mDataMap[k];
        ddd.mDataMap = anotherMDataMap;
     }
   }
}

  public abstract void reCreateTable();

 /**
  * method:  reMapColumns
  * remembers the original mapping of the selected columns
  */
  public void reMapColumns(int[] cmd, int len)
  {
    int sCol=0;
    boolean sTwo=false;  // s---stack
    if (stackType(is2DChart, chartType))
    {
       sTwo = true;
       if (dataDim == 2) sCol = 0;
       else sCol = 1;
    } else {
         if (dataDim == 1) sCol = 0;
         else sCol = 1;
    }

    // Here the originalMap slots are 0 category, 1 series, 2 sumBy, 3 value and 4 subvalue, and
    // cmd lists columns in mapping order. A processed chart keeps its map unchanged.
    if(processedChart==false)
    {
      if(sCol != 0) {
         originalMap[1] = cmd[0];
         originalMap[0] = cmd[1];
         if(sTwo) originalMap[2] = cmd[2];
      }
      else {
          originalMap[0] = cmd[0];
          if(sTwo) originalMap[2] = cmd[1];
      }
      originalMap[3]=valueCol;
      originalMap[4]=subvalueCol;

    }
  }

  public void readSurfaceHyperLinkList(DataInput dis, boolean isASCIIStream) throws IOException{
    // The entries are read and discarded only to move the stream past them: an int count, then
    // five strings each.
    int pNum = dis.readInt();
    for( int i=0;i<pNum;i++)
    {
           IOUtil.readString(dis,isASCIIStream);
            IOUtil.readString(dis,isASCIIStream);
            IOUtil.readString(dis,isASCIIStream);
            IOUtil.readString(dis,isASCIIStream);
            IOUtil.readString(dis,isASCIIStream);
    }
  }

  public void removeAllLine() {
      lineList.removeAllElements();
      lineListColor.removeAllElements();
  }

  public void removeAllSurfaceLink(){
  }

/**
 * Method: removeAnnotation
 * @param a annotation
 */
  public boolean removeAnnotation(IAnnotation a){
   return annotationSet.removeAnnotation(a);
  }


  public void removeDrillDown(int iDrillNo)
  {
     if(drillDownVector == null || drillDownVector.size() <= iDrillNo ) return;

     DrillDownInfo ddi = (DrillDownInfo)drillDownVector.elementAt(iDrillNo);

     // Columns used by the removed level are released in usedColumns first.
     freeUsedColumns(ddi.mDataMap,ddi.datadim);

     drillDownVector.removeElementAt(iDrillNo);
  }

  public final void removeHyperLink(HyperLink hlink){
    hyperlinkList.removeElement(hlink);
  }

   public void removeLine(Vector pts) {
       int index = -1;
       for (int i=0; i<lineList.size(); i++) {
	  if (this.equalVectors((Vector)lineList.elementAt(i), pts) == true)
	     {
		index = i;
		break;
	     }
       }
       // lineList and lineListColor are parallel lists, so an entry is removed at the same index
       // from both.
       if (index >= 0) {
          lineList.removeElementAt(index);
          lineListColor.removeElementAt(index);
       }
   }


/* Method: removeRecord
 * Removes the row with the given number from all columns.
 */
public boolean removeRecord(int no)
{
   if(nRow == 0 || no>=nRow) return false;

   //the last column is for qno
   for(int i=0; i< (nCol+1); i++)
   {
     // Rows are removed from all nCol+1 columns, the qno column included, so every column keeps
     // the same length. The remaining qno numbers are not renumbered.
     colData[i].getVec().removeElementAt(no);
  	 colData[i].bGenUniqueName = false;
  	 colData[i].clearHashTable();
   }

   nRow--;
   remakeTable=true;
   return true;
}

  public void removeSurfaceLink(Object surfaceLink){
  }

/**
 * Removes a text string from the Chart. Every text of the chart that matches the string is removed.
 *
 */
    public void removeText(String s){
        // j is stepped back after a removal, so the element that moved into slot j is checked as
        // well.
        for(int j=0;j< stringList.size();j++){
            if((((PropCString)stringList.elementAt(j)).getString()).equals(s)) {
                stringList.removeElementAt(j);
                j--;
            }
        }

    }


/**
 * Removes a text object from the Chart.
 *
 */

  public void removeText(ITextString as)
  {
    stringList.removeElement(as);
  }

  public void resetDrillNumber() {
     drillNumber = 0;
  }

  public void resetXY()
  {
    maxX=0;
    maxY=0;
    minY=0;
    minX=0;
  }


/**
 * Remembers the original mapping of a processed chart.
 * pMappingGetSumbyXY holds the original series, category and sumBy columns,
 * pPrimary and pSecondary the original value columns.
 */

 public void saveOriginalMap(int pMappingGetSumbyXY[], int pSafeGuard, int pPrimary, int pSecondary)
 {
   if(processedChart == false) return;

   // Only processed charts are handled. pMappingGetSumbyXY is read in the order series (if
   // present), category, sumBy (if present).
   int k=0;
   for(int i=0;i<5;i++)
     originalMap[i]=-1;

   if(getSeriesIndex()>=0)
     originalMap[getSeriesIndex()]=pMappingGetSumbyXY[k++];

   originalMap[getCategoryIndex()]=pMappingGetSumbyXY[k++];

   if(getSumByIndex()>=0)
     originalMap[getSumByIndex()]=pMappingGetSumbyXY[k++];

   originalMap[getPrimaryIndex()]=pPrimary;

   if(getSecondaryIndex()>=0)
     originalMap[getSecondaryIndex()]=pSecondary;
 }

/**
 * Hit test in priority order: legends, axis labels (or pie labels), top-value labels, free lines,
 * annotations, chart data, titles, then free text. The desktop area is returned when nothing
 * matches, and targetName always describes what was hit.
 */
public Object select(CGraphics cgraphics, int x, int y)
  {
   Object stmp;
   int i=0;
   String[] sMapping = {"X","Y","Z","2nd "};

   //(1) legend, lowest layer
   if((stmp=legend.select(cgraphics, x, y))!=null)
   {
     if(stmp == legend.framearea)
       targetName = "legend border";
     else if(stmp==legend.area)
       targetName = "legend background";
     else targetName = "legend label";

     return stmp;
   }   //legend (1st)

   if((stmp=legend2.select(cgraphics, x, y))!=null) //legend2
   {
     if(stmp == legend2.framearea)
       targetName = "2nd legend border";
     else if(stmp==legend2.area)
       targetName = "2nd legend background";
     else  targetName = "2nd legend label";

     return stmp;
   }


   if(chartType!=PIE)
   {

     // The secondary axis (index 3) is tested only when a second legend exists. z-axis labels
     // (index 2) are skipped on 2D charts.
     int dim=showLegend2()?4:3;

     for(i=0; i< dim;i++)
     {
       if(axis[i].ticker==null || axis[i].ticker.showText==false
           || axis[i].showTicker==false) continue;

       if (axis[i].ticker.selectLabel(cgraphics,x,y)
	    && (i != 2 || is2DChart==false))
       {
	 targetName=sMapping[i]+" axis label";
	 return axis[i].ticker;
       }
     }
   } else {
         //pie chart data label
        if((stmp=(((IPieChart)this).getPieChart().selectPieLabel(cgraphics,x,y)))!=null){
             if(stmp==((IPieChart)this).getPieChart().pieLabel) targetName="name label";
             else if(stmp == ((IPieChart)this).getPieChart().pieValue) targetName="value label";
             else targetName="percentage label";
             return stmp;
        }
   }

 //top value labels
   if((stmp=selectTopLabel(cgraphics, x, y))!=null)
   {
     // A top-label hit returns the whole label vector, not the single label.
     targetName=" value label " + ((CString)stmp).str;
     return topLabels;
   }


   if(showLegend2() && ((stmp=selectTopLabel2(cgraphics, x, y))!=null))
   {
     targetName=" value label " + ((CString)stmp).str;

     return topLabels2;
   }


   if((stmp=selectLineList(x, y))!=null)
   {
     targetName="line";
     return stmp;
   }

   if((stmp=CAnnotation.select(cgraphics, x, y))!=null)
   {
     return stmp;
   }

   // i is left at the number of axes tested, or 0 after the pie branch, and is passed on as the
   // axis number.
   if((stmp=insideSelect(cgraphics, x, y, stmp, i,sMapping))!=null)
   {
     return stmp;
   }


//top layer, axis title, main title
 if(chartType!=PIE)
   for(i=0;i< 4; i++)
   {
      if(axis[i].title.bshow && axis[i].title.select(cgraphics, x, y))
      {
        targetName = sMapping[i] + " axis title";
        return axis[i].title;
      }
   }

   if(mainTitle.bshow && mainTitle.select(cgraphics, x, y))
   {
     targetName="main title";
     return mainTitle;
   }

   if((stmp=CString.selectStrings(cgraphics, x, y,stringList))!=null)
   {
     targetName="text - " + ((CString)stmp).getString();
     return stmp;
   }

   //no one is selected, return the desktop
   targetName = "Desktop Area";
   return desktopArea;
  }

 /**
 * Selects a particular data line.
 * @param g
 * @param x
 * @param y
 * @return the first data line picked at the location, or null
 */
    protected DataLine selectDataLine(CGraphics g, int x, int y) {
        DataLine dl;
        int size = dataLineSet.getSize();
                for (int j = 0; j < size; j++) {
                    dl = dataLineSet.elementAt(j);
                    if (dl.pick(g, x, y) == true) {
                        return dl;
                    }
                }

        return null;
    }

/**
 * Method selectLineList
 * Returns the stored polygon line selected at the given location, if any.
 */
   protected abstract Vector selectLineList(int x, int y);

/** Method selectTopLabel
 * Determines whether a "top value" label is selected.
 */

  public abstract CString selectTopLabel(CGraphics g, int x, int y);
  public abstract CString selectTopLabel2( CGraphics g,int x, int y);

/**
 * The method seriesExists
 * @return boolean
 * Used to determine whether the chart contains a series column.
 */

  public boolean seriesExists() {
     boolean serie;

     if (stackType(is2DChart, chartType))
     {
        if (dataDim == 2) serie = false;  //no series
        else serie = true;
     }
     else
     {
          if (dataDim == 1) serie = false;  //no series
          else serie = true;
     }

      return serie;
   }

  public abstract void set3DDrawType(int type);

  /**
   * Method set3DSurfaceColor
   * @param c - the color to be applied to the surface of a 3D chart
   */

  public void set3DSurfaceColor(Color c) {
    surfaceColor = c;
  }

  public abstract void setAmbient(float[] fv);

  public abstract void setAmbientLight(Color color);

  public abstract void setAnimateSpeed(double speed);

  public final void setArrowState(boolean dotype)
  {
    // The arrow flag is also encoded in the sign of axisThickness, where negative means no arrow.
    // For example, thickness 2 with arrows off is stored as -2, and getAxisThickness returns the
    // magnitude.
    showArrow=dotype;
    //a negative thickness means no arrow
    axisThickness = (dotype? Math.abs(axisThickness) : -Math.abs(axisThickness));

    a_x.thickness=a_y.thickness=axisThickness;
  }


  public void setAutoRotate(boolean b) { autoRotate = b; }

/**
 * Sets the automatic flags of the area and point attributes in the data tree.
 */

  protected void setAutomatic(boolean b)
  {
    // b means a secondary tree exists and gets the same treatment. With one dimension, column and
    // bar (0, 1) keep manual area colours; with two, the outer level is manual and the inner level
    // automatic.
    if(dataDim==1)
    {
      int i;
      for(i=0;i<mDataLen[0];i++)
      {
         MultiDimData mdd=mData.multiData[i];
          if (chartType==BAR || chartType==COL) mdd.area.automatic=false;
          else mdd.area.automatic=true;

	 mdd.point.automatic=true;
	 if(b)
	 {
	   MultiDimData md2=mData2.multiData[i];
           Point3D pts=md2.point;

           md2.area.automatic=true;
	   pts.automatic=true;
	 }
      }
    } else {
      int i,j;
      MultiDimData mdd=null;
      for(i=0;i<mDataLen[0];i++)
      {
        MultiDimData m=mData.multiData[i];
        Point3D pt=m.point;

        m.area.automatic=false;
        pt.automatic=false;
        if(b)
        {
	  mdd=mData2.multiData[i];
          pt=mdd.point;
	  mdd.area.automatic=false;
	  pt.automatic=false;
	}

        for(j=0;j<mDataLen[1];j++)
        {
	   MultiDimData dd=m.multiData[j];

           pt=dd.point;
	   dd.area.automatic=true;
	   pt.automatic=true;
	   if(b)
           {
             MultiDimData dd2=mdd.multiData[j];
             pt=dd2.point;
   	     dd2.area.automatic=true;
 	     pt.automatic=true;
	   }
        }
       }
    }
  }

  public abstract Axis setAxis(int index, CString title, boolean is3D);

  public final void setAxisAutoOrigin(int i,boolean bauto){ axis[i].autoOrigin=bauto; }

  public final void setAxisAutoScale(int i,boolean b)
  {
    axis[i].autoscale = b;
  }

  /**
* Method setAxisColor
* --overrides the Axis color for all axes in a 2D chart,
* --recolors the wallbackground in a 3D chart.
*
* @param color - the new color to be applied to the axis line
*/

  public abstract void setAxisColor(Color color);

  public final void setAxisLogScale(int i, boolean b){
   axis[i].logScale=b;
  }

  public final void setAxisMaxScale(int i,double max){ axis[i].setMaxScale(max); }

  public final void setAxisMinScale(int i,double min){ axis[i].setMinScale(min); }

  public final void setAxisScale(int i,double min, double max, double step) {
      Axis axisToChange = axis[i];
      axisToChange.setMinScale(min);
      axisToChange.setMaxScale(max);
      axisToChange.setScaleStep(step);
      // Setting the scale explicitly turns autoscaling off.
      axisToChange.autoscale = false;
  }

  public abstract void setAxisState(int i, boolean bshow);

  public final void setAxisStepSize(int i,double tickerStepSize)
  {
    axis[i].setScaleStep(tickerStepSize);
  }

  /**
* Sets the axis thickness.
* If arrow isn't drawn i.e. arrowState
* is set to false, then thickness is set to a negative quantity
* of the same magnitude.
*
* @param The integer thickness value
*/

  public final void setAxisThickness(int t)
  {
    // The stored sign follows showArrow, not the sign of t.
    axisThickness=showArrow? t : -t;
  }

  public final void setAxisTitle(String title, int i)
  {
    axis[i].setTitle(title);
  }

  public final void setAxisTitleColor(Color c, int i)
  {
    axis[i].title.setColor(c);
  }

  public final void setAxisTitleFont(int i, Font f, double pos)
  {
    axis[i].title.setFont(f, pos);
  }

  public final void setAxisTitle_HOffset(int i, int x)
  {
    axis[i].titleoffset=x;
  }

  public final void setAxisTitle_VOffset(int i, int x)
  {
    axis[i].titlevoffset=x;
  }

  public final void setBackground(Area a){ background = a; }

    /**
   * Sets the background image to be displayed on the chart canvas.
   * @param url: image.  Set to null if no image is desired.
   * @param option: how the image will be treated
   */
  public final void setBackgroundImage(URL url,int option) {
    // A null url or option 3 hides the image. An existing ImageData is reused instead of replaced.
    if (url == null || option == 3)
      showbackgroundImage = false;
    else {
      showbackgroundImage = true;
      if (this.backgroundImage != null )
      {
        this.backgroundImage.setImage(url);
        this.backgroundImage.setOption(option);
      }
      else this.backgroundImage = new ImageData(url,option);
    }
  }

 /*
  Method:setBackgroundState()
  sets whether the background area is drawn
  */
  public final void setBackgroundState(boolean b){ background.drawArea =b; }

/**
 * The method setBackgroundTransparent
 * @param b boolean
 */

 public void setBackgroundTransparent(boolean b)
 { isBackgroundTransparent=b; }

/**
 * The method setBarwidthRatio
 * Sets the bar width ratio.
 */

  public final void setBarwidthRatio(double b)
  { barwidthRatio = b; }

  public final void setBorder(Area a) { border = a; }

   public final void setBorderState(boolean b)
  {
    border.drawBorder=b;
  }

  public final void setBorderThickness(int t)
  {
    border.depth=t;
  }

  public void setCandleStick(boolean b) { candleStick = b;}

  public void setChartHeightProp(float h)
  {
    this.chart_heightProp = h;
  }

  public void setChartType(int[] array, int dim)
  {
    dataDim = dim;
    int i;
    for (i = 0 ; i < dim ; i++)
    {
      mDataMap[i] = array[i];
      bmDataMap[i]=true;
    }

    for(i=dim; i<bmDataMap.length; i++)
         bmDataMap[i]=false;

    // The table is rebuilt for the new mapping before the overlay type mapping is decided.
    reCreateTable();

    doTypeMappingForOverlayChart();//determine the chart type for overlay chart
  }

   /**
  * Set chart type for classic general charts.
  */
  public void setChartType(int[] array, int dim, int value, int subvalue)
  {
     checkMapRange(array,true);
     checkMapRange(value,true);

     // An out-of-range or non-numeric secondary column becomes -1 without error, while a
     // non-numeric primary column throws.
     subvalueCol = (subvalue >= nCol ||
               (subvalue>=0 && !colData[subvalue].isNumeric()) ?  -1 : subvalue);
     if(!colData[value].isNumeric())
       throw new IllegalArgumentException("Column "+value
           +" does not contain numeric values.");

     valueCol=value;
     bvalueCol=true;
     setChartType(array, dim);
  }


  /**
   * Unlike the four-argument form, the value column is not checked here and the table is not
   * rebuilt.
   */
  public void setChartType(int[] array, int dim, int value, int subvalue, boolean hist) {
     checkMapRange(array,true);

     subvalueCol = (subvalue>=nCol ||
               (subvalue>=0 && !colData[subvalue].isNumeric()) ?  -1 : subvalue);

     valueCol=value;
     bvalueCol=true;
     setChartType(array, dim, hist);
  }
/**
 * The method setChartType for high low charts
 *@param array the column mapping
 *@param dim dimension of the chart
 *@param hm the high/low/close/open columns
 *@param sub the secondary value column
 */

  public void setChartType(int[] array, int dim, HiLowMap hm, int sub) {
    checkMapRange(array,true);

    checkMapRange(hm.hi,true);
    checkMapRange(hm.low,true);

    if(hm.close>=0) checkMapRange(hm.close,true);
    if(hm.open>=0) checkMapRange(hm.open, true);


    hilowCol=hm;
    // The close column is the value when given; otherwise the high column is. For example, a map
    // with close -1 uses hi.
    valueCol=(hilowCol.close>=0? hilowCol.close: hilowCol.hi);
    coordCol[0]=hm.hi;
    coordCol[1]=hm.low;

    bcoordCol[1]=bcoordCol[0]=true;

    subvalueCol = sub;

    setChartType(array, dim);
  }

/**
 * The method setChartType
 *@param array
 *@param histogram
 */
  public void setChartType(int[] array, int dim, boolean histogram) {
    // Records only the mapping and the histogram flag. Unlike setChartType(int[], int), it does
    // not call reCreateTable.
    dataDim = dim;
    this.histogram = histogram;

    int i;
    for (i = 0 ; i < dim ; i++) {
       mDataMap[i] = array[i];
       bmDataMap[i]=true;
    }

    for(i=dim; i<bmDataMap.length; i++)
      bmDataMap[i]=false;
  }

 /**
  * Set chart type for scatter charts.
  *@param array the array value
  *@param dim Size of the dimension of the array
  *@param coordMap the coordinate columns
  */
  public void setChartType(int[] array, int dim, int[] coordMap)
  {
      checkMapRange(array,false);

      checkMapRange(coordMap[0],true);
      checkMapRange(coordMap[1],true);

      coordCol[0]= coordMap[0];
      coordCol[1]= coordMap[1];

      bcoordCol[1]=bcoordCol[0]=true;

      // A z column is kept only for 3D charts and bubble charts (13). A negative coordMap[2] means
      // there is none.
      if(is2DChart == false || chartType==BUBBLE)
      {
        if(coordMap[2]<0)
          bcoordCol[2]=false;
        else
	{
	  checkMapRange(coordMap[2],true);
          coordCol[2] = coordMap[2];
          bcoordCol[2]=true;
        }
      }

      setChartType(array, dim);
  }

  public void setChartWidthProp(float w)
  {
    chart_widthProp = w;
  }

  public void setChart_XProp(float xpos)
  {
    chart_XProp = xpos;
  }

  public void setChart_YProp(float ypos)
  {
    chart_YProp = ypos;
  }

  /**
   * Stores the ColorSpectrum object for color generation.
   * @param c           The ColorSpectrum to be used in automatic color generation.
   */


  public final void setColorSpectrum(ColorSpectrum c)
  {
    colorSpectrum = c;
  }

  /**
   * Method setComboType
   * Sets the overlay mode
   */

  public void setComboType(int type)
  {
    comboType = type;
  }

  /**
   * Set the data attribute for mData
   */

 void setDataAttribute(DataAttribute dData)
 {
   dData.LoadAttribute(mData, is2DChart, chartType);
 }

 public final void setDataBorder(boolean b) { drawDataBorder = b; }

 //useful utility routine
 public void setDataColor(MultiDimData md, Color color) {
     // Which node carries the colour depends on the type. Single-level charts colour md itself,
     // grouped types colour its parent, and stack types colour the same index across all groups.
     if((chartType == LINE && is2DChart) ||
        (chartType == SCATTER && is2DChart) ||
        chartType == BUBBLE || 
        chartType == PIE ||
        ((chartType == COL || chartType == BAR) && dataDim==1 && md.parent != mData2)) {        
            md.setColor(color);
    } else if (chartType == COL
         || chartType == BAR || chartType == AREA || chartType == OVERLAY
          || isHiLow() || (chartType == LINE && is2DChart == false)
          || (chartType == SCATTER && is2DChart == false) || (chartType == SURFACE && is2DChart == false)) {

             md.parent.setColor(color);
    } else if (chartType == STACKCOL || chartType == STACKBAR || chartType == PERCENTCOL || chartType == STACKAREA) {

 //for stack charts
       MultiDimData lp=md.parent;
       // md's index among its siblings is found first. The child at that index under every node
       // one level up is then recoloured.
       int i=0;
       for(; i<lp.multiData.length; i++)
            if (lp.multiData[i] == md) break;

       lp=lp.parent;  //into upper level

       for(int j=0;j<lp.multiData.length;j++)
            lp.multiData[j].multiData[i].setColor(color);
    }
 }

 public void setDataColor(Color[] cArray) { setDataColor(cArray, mData); }

 public void setDataColor(Color[] cArray, MultiDimData md) {

   if(md == null) return;

   DataAttribute dData=new DataAttribute(md, is2DChart, chartType);

   for(int i = 0; i < Math.min(cArray.length, dData.dataColor.length); i++)
      dData.dataColor[i] = cArray[i];

   dData.LoadAttribute(md, is2DChart, chartType);
 }

 public void setDataColor2(Color[] cArray) { setDataColor(cArray, mData2); }

  /**
   * Checks the given columns and sets the chart type mapping.
   * For coordinate charts axis1, axis2 and axis3 are the X, Y and Z columns;
   * for high low charts primary, axis1, axis2 and axis3 are the high, low,
   * close and open columns; otherwise primary is the value column.
   */

  public void setDataColumn(int series,int category,int sumBy,int primary,int axis1,int axis2, int axis3, int subvalue) throws IllegalArgumentException
  {
    int DC = getDataColumnNo();

    checkValidRange2(series, "Series",false,0, DC);
    if(isCoordinateType(chartType) == false) checkValidRange(category, "Category",false,0, DC);
    checkValidRange2(sumBy, "SumBy",false,0, DC);

    if(isCoordinateType(chartType) == false)
    {
      if(subvalue >= 0) checkValidRange(subvalue, "Sub value",true,0,DC);
    }

    if(isCoordinateType(chartType))
    {
         checkValidRange(axis1, "X axis",true,0,DC);
         checkValidRange(axis2, "Y axis",true,0,DC);
         checkValidRange2(axis3, "Z axis",true,0,DC);
         int[] map = new int[3];
         map[0] = axis1;
         map[1] = axis2;
         map[2] = axis3;

         // Without a series, the qno column (DC equals nCol) is the only dimension; with one, it
         // is the second. checkMapRange lets nCol through here because bAll is false.
         if(series < 0)
         {
       	   int[] sArray = new int[1];
	   sArray[0] = DC;
	   setChartType(sArray,1,map);
         } else {
	   int[] sArray = new int[2];
           sArray[0] = series;
           sArray[1] = DC;
           setChartType(sArray,2,map);
         }
    } else {
     if(isHiLowChart(chartType))
     {
         checkValidRange(primary, "High",true,0,DC);
         checkValidRange(axis1, "Low",true,0,DC);
         checkValidRange2(axis2, "Close",true,0,DC);
         checkValidRange2(axis3, "Open",true,0,DC);
         int[] sArray = null;
         if(series < 0)
         {
   	      sArray = new int[1];
	      sArray[0] =category;
         } else {
	      sArray = new int[2];
              sArray[0] =series;
              sArray[1] =category;
         }
         setChartType(sArray,(series < 0?1:2),
           new HiLowMap(primary,axis1,axis3,axis2),
           subvalue);
	} else {
         checkValidRange(primary, "Value",true,0,DC);
	 if(stackType())
	 {
	    // Stack charts cannot be built without a sumBy column.
	    if(sumBy < 0) throw new IllegalArgumentException("SumBy column must be >= 0");
    	    int[] sArray = null;
            // A 2D stack area chart (8) ignores the series column, as a pie chart (6) does below.
            if(series < 0 || (chartType == STACKAREA  && is2DChart == true))
            {
    	      sArray = new int[2];
              sArray[0] =category;
              sArray[1] =sumBy;
	      setChartType(sArray,2,primary,subvalue);
            } else {
    	      sArray = new int[3];
              sArray[0] =series;
              sArray[1] =category;
              sArray[2] =sumBy;
	      setChartType(sArray,3,primary,subvalue);
            }
	 } else {
            if(series < 0) {
              int[] sArray = new int[1];
              sArray[0] =category;
  	      setChartType(sArray,1,primary,subvalue);
            } else if(chartType != PIE) {
              int[] sArray = new int[2];
              sArray[0] =series;
              sArray[1] =category;
	      setChartType(sArray,2,primary,subvalue);
  	    } else {
              int[] sArray = new int[1];
              sArray[0] =category;
  	      setChartType(sArray,1,primary,subvalue);
	    }
         }
      }
     }
  }


 /* Method: setDataShape
    given an array of integers, update
 */
  public final void setDataShape(int[] sArray)
  {
    setDataShape(sArray,mData,true);
  }


 /* Method: setDataShape
    sets either the point shapes or the line styles
 */

  public void setDataShape(int[] sArray, MultiDimData md, boolean isPoint)
  {
     if(md == null) return;

     DataAttribute dData=new DataAttribute(md, is2DChart, chartType);


     // Only as many entries as both arrays hold are merged, each through shapefn or stylefn into
     // the packed entry. rootPointShape then follows the first entry.
     int min=Math.min(sArray.length, dData.dataShape.length);
     for(int i=0;i<min;i++)
     {
	if(isPoint)
          dData.dataShape[i]= Point3D.shapefn(dData.dataShape[i],sArray[i]);
	else
	  dData.dataShape[i]=Line.stylefn(dData.dataShape[i],sArray[i]);
     }

    dData.rootPointShape=dData.dataShape[0];

    dData.LoadAttribute(md, is2DChart, chartType);
  }

  public final void setDataShape(Integer[] obj)
  {
    int[] sArray = new int[obj.length];
    for(int i=0;i<sArray.length;i++)
    {
      sArray[i]=obj[i].intValue();
    }

    setDataShape(sArray,mData,true);
  }

 /* Method: setDataShape2
    set it on mData2
  */
  public final void setDataShape2(int[] sArray)
  {
     setDataShape(sArray, mData2,true);
  }

  public final void setDataShape2(Integer[] obj)
  {
    int[] sArray = new int[obj.length];
    for(int i=0;i<sArray.length;i++)
    {
      sArray[i]=obj[i].intValue();
    }

    setDataShape(sArray,mData2,true);
  }



 /**
 Method :setDataSize
 - Sets the sizes of the data elements of mData
*/

  public final void setDataSize(int[] sArray)
  {
     setDataSize(sArray,mData);
  }

  public void setDataSize(int[] sArray, MultiDimData md)
  {
     if(md == null) return;

     for(int i = 0; i< sArray.length; i++)
     {
        // Sizes are clamped to 0..20 in the caller's array itself, and that same array becomes
        // dataSize. Its first entry sets rootPointSize, so an empty array throws
        // ArrayIndexOutOfBoundsException.
        if(sArray[i] > 20) sArray[i] = 20;
        else if(sArray[i] < 0) sArray[i] = 0;
     }

     DataAttribute dData=new DataAttribute(md, is2DChart, chartType);

     dData.dataSize = sArray;

    dData.rootPointSize=dData.dataSize[0];

     dData.LoadAttribute(md, is2DChart, chartType);
  }

 /**
  * Method: setDataSize()
  * takes Integer array as the argument
*/

  public final void setDataSize(Integer[] obj)
  {
    int[] sArray = new int[obj.length];
    for(int i=0;i<sArray.length;i++)
       sArray[i]=obj[i].intValue();

    setDataSize(sArray);
  }

  public final void setDataSize2(int[] size)//of chart's leaf mData
  {
     setDataSize(size,mData2);
  }

  public final void setDataSize2(Integer[] obj){
    int[] sArray = new int[obj.length];
    for(int i=0;i<sArray.length;i++)
       sArray[i]=obj[i].intValue();
    setDataSize2(sArray);
  }

 /**
  * Makes the x, y and z axes auto-scaled and not logarithmic.
  */
  public void setDefault() {
    Axis x, y, z;

    z = axis[2];
    y = axis[1];
    x = axis[0];

    // Only x, y and z are reset; the secondary axis keeps its settings.
    z.autoscale = y.autoscale = x.autoscale = true;
    z.logScale = y.logScale=x.logScale = false;
  }

  public void setDefaultMinMaxCoord()
  {
        double maxtemp = -Double.MAX_VALUE;
        double mintemp = Double.MAX_VALUE;
        double maxtempx = -Double.MAX_VALUE;
        double mintempx = Double.MAX_VALUE;
        DataLine dL;
        int lineType;
        int dlSize = dataLineSet.getSize();
        double tempVal;

        // The extents start inverted so that any value replaces them. Trend type 7 and line type
        // 14 feed y; trend type 8 and other valid horizontal or vertical lines feed x. Without
        // data lines the extents stay inverted.
        maxCoord.x = maxCoord.y = maxCoord.z = -Double.MAX_VALUE;
        minCoord.x = minCoord.y = minCoord.z = Double.MAX_VALUE;

        if (dlSize == 0) return;

        for (int i = 0; i < dlSize; i++)
        {
           dL = dataLineSet.elementAt(i);
	   if(dL instanceof TrendLine)
	   {
	      lineType = dL.getLineType();

              tempVal = dL.getLineValue();
              if (lineType == 7)
              {
                if (tempVal > maxtemp) maxtemp = tempVal;
	        if (tempVal < mintemp) mintemp = tempVal;

              } else if (lineType == 8) {
                if (tempVal > maxtempx) maxtempx = tempVal;
	        if (tempVal < mintempx) mintempx = tempVal;
	      }
           }
	   if (dL instanceof HorzVertLine && dL.invalidchart()==false)
	   {
	      lineType = dL.getLineType();
              tempVal = dL.getLineValue();

              if (lineType==14) {
                if (tempVal > maxtemp) maxtemp = tempVal;
	        if (tempVal < mintemp) mintemp = tempVal;
              }
			  else {
			    if (tempVal > maxtempx) maxtempx = tempVal;
	            if (tempVal < mintempx) mintempx = tempVal;
			  }


	   }

        }

        maxCoord.y = maxtemp;
        minCoord.y = mintemp;
        
        maxCoord.x = maxtempx;
        minCoord.x = mintempx;
        
  }

 /**
 * setDefaultMinMaxValue: scan the data lines
 * and find 1st or 2nd max/min respectively
 */
  public void setDefaultMinMaxValue(boolean b)
  {
    double maxtemp = -Double.MAX_VALUE;
    double mintemp = Double.MAX_VALUE;
    DataLine dL;

    int lineType;
    double tempVal;
    int dlSize = dataLineSet.getSize();

    // A line counts only when isSecondaryValueUsed differs from b, so b true collects lines that
    // do not use the secondary value. Trend type 7 counts for non-bar types and type 8 for bar
    // types. Pie charts are skipped.
    if (chartType != PIE && dlSize != 0)
    {
    for(int i = 0; i < dlSize ; i++)
    {
      dL = dataLineSet.elementAt(i);
            if(dL.isSecondaryValueUsed() != b)
              if(dL instanceof TrendLine)
    {
       lineType=dL.getLineType();
       if((lineType==7 && DataLine.bartype(this)==false)
	   || (lineType==8 && DataLine.bartype(this)))
       {
          tempVal=dL.getLineValue();
	 if(tempVal>maxtemp) maxtemp=tempVal;
	 if(tempVal<mintemp) mintemp=tempVal;
       }
    } else if(dL instanceof HorzVertLine && dL.invalidchart()==false)
    {
           tempVal=dL.getLineValue();

	   if(tempVal>maxtemp) maxtemp=tempVal;
	   if(tempVal<mintemp) mintemp=tempVal;
    }
   }
    }

   if(b)
   {
     maxvalue=maxtemp;
     minvalue=mintemp;
   } else {
      maxvalue2=maxtemp;
      minvalue2=mintemp;
    }
  }

  public final void setDesktopArea(Area a){ this.desktopArea=a; }

  public void setDimMenuEnabled(boolean b){
    enableDimMenu = b;
  }

  public void setDrawSeriesOnCategoryAxis(boolean b)
  {
    drawSeriesOnCategoryAxis=b;
    // 3D charts rebuild their surface for the change to show.
    if(is2DimChart() == false) newSurface();
  }

 /**
  * controls ordering of fields; dim starting from 0
  *
  */

  public void setFieldOrder(int dim,boolean isAscending)
  {
      // Out-of-range dimensions are ignored, and a null order leaves the fields as they are.
      if(dim>=dataDim || dim<0) return;
      int[] newOrder = colData[mDataMap[dim]].setSortOrder(isAscending);
      if (newOrder == null) return;
      setFieldOrder(dim,newOrder,false);
  }

  public void setFieldOrder(int dim, int[] newOrder) {
    setFieldOrder(dim,newOrder,true);
  }

  /**
   * dim is the dim, whose order we're changing, from 0,1....
   */

  public abstract void setFieldOrder(int dim, int[] newOrder, boolean refreshChartData);


 /**
   * we will determine the indexes for the array, by calling
   * colData[mDataMap[dim]].getNewOrder(obj)
  */

  public void setFieldOrder(int dim,Object[] obj)  //dim : 0,1,2,...
  {
      if(dim>=dataDim || dim<0) return;
      int[] newOrder = colData[mDataMap[dim]].getNewOrder(obj);
      if (newOrder == null) return;
      setFieldOrder(dim,newOrder);
  }


  /**
   * Sets the formatting hint.
   * Data formats are respected if format hint is
   * set to true.
   **/
   public final void setFormatHint(boolean formatHint)
   {
        this.formatHint = formatHint;
   }

/**
* Method setGridColor
* Sets the grid line color of the designated axis
*
* @param axisIndex int - A 0-based  index designating the axis whose gridline color
*                        will be set
* @param c Color
*
* @return  none
*/

  public final void setGridColor(int axisIndex, Color c){ axis[axisIndex].grid.setColor(c); }


/**
* Determines whether gridlines will be drawn for the designated
* axis
*
* @param axisIndex int - A 0-based  index designating the axis whose gridline state
*                        will be set
* @param state boolean
*
* @retun none
*/

   public final void setGridState(int axisIndex, boolean state){ axis[axisIndex].grid.bshow=state; }

  /**
   * Method setGridThickness
   * Sets thickness of gridlines for the designated axis.
   * @param int i - axis being designated
   * @param int t - the new thickness for gridlines drawn from this axis
   */
  public final void setGridThickness(int i, int t)
  {
    axis[i].gridThickness = t;
  }

  /**
   * This method will set the hide boolean array on the column designated by column.
   * @param Column is 0-based.
   */
  public final void setHideDataItems(int column, boolean[] bArray)
  {
    if(column >= nCol || column <0) return;
    colData[column].setHideData(bArray);
  }

  public final void setHistogram(boolean b) { histogram=b; }

  public final void setHyperLinkList(Vector v) {
      this.hyperlinkList = v;
  }


  public abstract void setIntensity(float[] fv);

/**
* Method setJoinAxis
* */

  public void setJoinAxis(boolean b) { isJoinAxis = b; }

    /**
     * Method: setLabelColor
     * Sets the label color of the designated axis
     * @param axis int
     * @param color Color
     */
  public final void setLabelColor(int axis,Color color)
  {
    this.axis[axis].ticker.setLabelColor(color);
  }

  public final void setLabelFormat(int column, IFormat format) throws IllegalArgumentException
  {
    if(column>=nCol || column<0)
      return;
    colData[column].dataFormat = format;
  }


  public final void setLabelOnPositiveSide(boolean b) {
    isLabelOnPositiveSide=b;
  }
/**
 * Method setLabelOrdering
 * Sets the ordering of the field values of the given column.
 */

  public final void setLabelOrdering(int column,boolean isAscending)
  {
   // The flag is stored even for an unmapped column, but fields are reordered only when the column
   // is mapped.
   colData[column].isAscending=isAscending;
   for(int j=0; j<dataDim;j++)
      if(mDataMap[j]==column)
      {
         setFieldOrder(j,isAscending);
	 break;
      }
  }

/**
* allows programmer to display labels outside of the defined
* plotting area for the axis designated by the parameter
*/
   public final void setLabelOutsidePlotArea(int i, boolean b)
   {
        axis[i].setLabelOutsidePlotArea(b);
   }


    public final void setLabelStartingDate(int column,boolean isStartingDate,Date date)
    {
        if(isStartingDate) colData[column].setStartingDate(date);
        else colData[column].setEndingDate(date);

    }

 /**
  * The method setLabelState - for Pie Chart only
  * @param  state boolean
  */
  public final void setLabelState(boolean state)
  {
    ((IPieChart)this).getPieChart().showLabel=state;
  }

/**
* Method setLabelStepSize  sets the step size for axis label display -
* sets sepSize member of Column Data object designated by column parameter
*
* @param column int - column of data being manipulated
**/
 public final void setLabelStepSize(int column, int sepSize)
 {
    // Non-positive step sizes are ignored.
    if(sepSize <= 0) return;
    colData[column].sepSize = sepSize;
 }

 /**
  * The method setLabelStepUnit
  * @param sepUnit int
  */

    public final void setLabelStepUnit(int column,int sepUnit)
    {
        colData[column].sepUnit = sepUnit;
    }

 /**
 * This method will set the hide legend boolean array on the column designated by column.
 * @param Column is 0-based.
 */

  public final void setLegendItems(int column, boolean[] bArray)
  {
    if(column >= nCol || column <0) return;
    colData[column].setHideLegend(bArray);
  }

/**
* Shows or hides the Legend.
*
* @param boolean state - Turns legend on or off
*
* @return none
*/

  public final void setLegendState(boolean state) { legend.showLegend=state; }

  public final void setLegendState2(boolean state) { legend2.showLegend=state; }

/**
* Method setLegendXOffset
* Sets the x-offset of this chart's legend to the desired proportion of the
* containing Frame's width.
*
* @param float offset -  desired proportion of the
*                        containing Frame's horiziontal width to be
*                        used as the x-offset
*
* @retun none
*/
  public final void setLegendXOffset(float offset)
  {
    this.legend_XProp = offset;
    // The legend is moved immediately, using the current window size.
    legend.setpos((int)(winWidth * this.legend_XProp), (int)(winHeight * legend_YProp));
  }

  public final void setLegendXOffset2(float offset)
  {
    this.legend2_XProp = offset;
    legend2.setpos((int)(winWidth * this.legend2_XProp), (int)(winHeight * legend2_YProp));
  }

/**
* Method setLegendYOffset
* Sets the y-offset of this chart's legend to the desired proportion of the
* containing Frame's height.
*
* @param float offset - desired proportion of the
*                       containing Frame's vertical height to be
*                       used as the y-offset
*
* @retun none
*/

  public final void setLegendYOffset(float offset)
  {
    this.legend_YProp = offset;
    legend.setpos((int)(winWidth * legend_XProp), (int)(winHeight * this.legend_YProp));
  }

  public final void setLegendYOffset2(float offset)
  {
    this.legend2_YProp = offset;
    legend2.setpos((int)(winWidth * legend2_XProp), (int)(winHeight * this.legend2_YProp));
  }

/**
 * set the color of lights
 */

  public abstract void setLightIntensity(Color c);

  /**
   * set the position of lights
   */
  public abstract void setLightPos(float[] fv);

  /**
   * setLightPosition(Point_3D pt)
   * Set Light source position
*/

   public abstract void setLightPosition(Point_3D pt);

  public abstract void setLighting();

/**
* Controls whether the lines connecting the data points will be
* drawn
*
* @param boolean showLine
*/


  public final void setLineState(boolean showLine) { this.showLine=showLine; }

  public final void setLineState2(boolean showLine2) { this.showLine2=showLine2; }


/**
* setLineStyle: sets the line styles of the members of mData
 */

  public final void setLineStyle(int[] iLineShape) { setDataShape(iLineShape,mData,false); }

  public final void setLineStyle(Integer[] obj)
  {
    int[] sArray = new int[obj.length];
    for(int i=0;i<sArray.length;i++)
    {
      sArray[i]=obj[i].intValue();
    }
    setLineStyle(sArray);
  }

  public final void setLineStyle2(int[] iLineShape){ setDataShape(iLineShape,mData2,false);  }

  public final void setLineStyle2(Integer[] obj) {
    int[] sArray = new int[obj.length];
    for(int i=0;i<sArray.length;i++)
    {
      sArray[i]=obj[i].intValue();
    }
    setLineStyle2(sArray);
  }

  public final void setMainTitleAngle(int angle)
  {
    mainTitle.setAngle(angle);
  }

public final void setMainTitleColor(Color color)
{
    mainTitle.setColor(color);
}

public final void setMainTitleFont(Font font)
  {
    mainTitle.setFont(font);
  }

 /**
  * Recursive algorithm for building the data tree.
  * @param j the level to be built.
  * @param chart the chart of the data.
  * @param pre the parent data node
  * @return result
  */

  public abstract MultiDimData setMultiDimData(int j,Chart chart, MultiDimData pre);


  /* Method: setMultiDimDataShape
   */
  void setMultiDimDataShape(MultiDimData md)
  {
    int i;

    // Point shapes cycle through 7 values, so the eighth series reuses shape 0. Stack charts
    // assign shapes within the first group, or, with three dimensions, per group offset by i.
    if(!stackType())
    {
      for(i=0;i<mDataLen[0];i++)
      {
         Point3D pts=md.multiData[i].point;
         pts.setShape((i%7));
      }

    } else if(dataDim==2) {
       	MultiDimData aaDim=md.multiData[0];
        for(int j=0;j<mDataLen[1];j++)
 	   aaDim.multiData[j].point.setShape((j%7));

    } else
       for(i=0;i<mDataLen[0];i++)
       {
         MultiDimData aaDim = md.multiData[i].multiData[0];
         for(int j=0;j<mDataLen[2];j++)
 	   aaDim.multiData[j].point.setShape(((i+j)%7));
       }
  }

/* Method: setNewData(ColData[] newColData)
 * Creates a new chart of the same type on the new data and copies the
 * attributes of this chart to it.
 */
  public Chart setNewData(ColData[] newColData)
  {
    // Builds a chart of the same type on newColData, skipping columns according to usedColumns. It
    // then restores the mapping, the column formats and the field orders. Columns are matched on
    // both data type and name.
    Chart c=createChart(component, chartType, is2DChart, null, newColData,usedColumns);
    c.CopyChartAttributes(this);
    if (chartType == PIE)
      ((IPieChart)c).copyAttributes(((IPieChart)this));
    int[][] orders=null;

    try
    {
      if(isCoordinateType(chartType))
      {
         if(bcoordCol[2]==false)  coordCol[2]=-1;
         c.setChartType(mDataMap, dataDim, coordCol);
     } else if(isHiLow())
           c.setChartType(mDataMap, dataDim, hilowCol, subvalueCol);
     else
       	   c.setChartType(mDataMap, dataDim, valueCol, subvalueCol);


      orders = new int[newColData.length][];
      // and load all the attributes from the original column data
      for (int i = 0; i < newColData.length; i++)
        for(int j=0; j< colData.length; j++){
 	  if (newColData[i].dataType == colData[j].dataType &&
            newColData[i].getName().equals(colData[j].getName()) )
	  {
 	    newColData[i].copyDataFormat(colData[j]);

            if((colData[j].fieldName!=null) && (newColData[i].fieldName!=null))
            {
 	       orders[i] = newColData[i].getNewOrder(colData[j].fieldName);
            }


	    if(orders[i] != null)  newColData[i].copyAttributes(colData[j]);
   	    break;
	  }
	}
        // From here on, this chart's colData refers to the new columns as well.
        this.colData = newColData;

    }catch(IllegalArgumentException ve1){
            System.out.println(ve1.toString());
            ve1.printStackTrace();
    }

    // A saved order is applied only to a column that was matched again and is still mapped.
    for(int i=0; i < dataDim ;i++)
      if(orders != null && i < mDataMap.length && mDataMap[i]<orders.length
      			&& orders[mDataMap[i]] != null)
      {
	c.setFieldOrder(i, orders[mDataMap[i]]);
      }

    DataAttribute newDA;
    newDA = new DataAttribute(mData, is2DChart, chartType);
    newDA.LoadAttribute(c.mData, c.is2DChart, c.chartType);

    if(mData2!=null && c.mData2!=null)
    {
       newDA=new DataAttribute(mData2,is2DChart,chartType);
       newDA.LoadAttribute(c.mData2,c.is2DChart, c.chartType);
    }

    return c;
  }

/**
 *
 * @param newColData ColData[]
 * @param mapping int[]
 * @param mapType int
 * @return Chart
 */
  public Chart setNewData(ColData[] newColData, int[] mapping, int mapType){
    // mDataMap is replaced by an array exactly dataDim long.
    dataDim=mapType;
    mDataMap=new int[dataDim];
    for(int i=0; i<dataDim;i++)
    {
      mDataMap[i]=mapping[i];
      bmDataMap[i]=true;
    }

    for(int i=dataDim; i<bmDataMap.length; i++)
    	bmDataMap[i]=false;

    return setNewData(newColData);
  }

  /*
    Method: setNullDataLine
    Sets whether the line should be plotted while crossing
     the null boundaries
 */

  public final void setNullDataLine(boolean val) { showNulldataLine = val; }

  public void setOffsetTicker(boolean b) {
      this.showOffsetTicker = b;
  }

 /* Method: setOverlayTransparent
    transparency is only turned on when Graphics2D is available
 */

    public void setOverlayTransparent(boolean state) {
        // Turning transparency on takes effect only when Graphics2D can be loaded. Turning it off
        // always works.
        if(state == doOverlayTransparent) return;

        if(state && doOverlayTransparent == false) {
           try {
              Class c = Class.forName("java.awt.Graphics2D");
              if(c!= null) doOverlayTransparent = state;
           } catch(Exception e) { //still not transparent...
           }
         } else doOverlayTransparent = state;
    }

/*
   Method : setPercentState
   set state to the Percentage label's action for the PieChart
*/
  public final void setPercentState(boolean p)
  {
    ((IPieChart)this).getPieChart().showPercent=p;
  }

  /**
   * Sets the number of sectors used to create pie charts, kept between 24 and 180.
   * @param    iSectors       The number of sectors in which the
   * circumference of the pie is broken up
   */

     public void setPieSectors(int iSectors) {
         ((IPieChart)this).getPieChart().pieSectors = ((iSectors < 24) ? 24 : ((iSectors > 180) ? 180 : iSectors));
     }

/**
* The method setPointState
* @param  showPoint boolean
*/

  public final void setPointState(boolean showPoint) { this.showPoint=showPoint; }
  public final void setPointState2(boolean showPoint2) { this.showPoint2=showPoint2; }

  public void setPolyLines( Vector pPolylines, Vector pColors ) {

      // Both vectors are copied element by element into the cleared lists. They need the same
      // length to stay paired.
      removeAllLine();

      for (Enumeration e = pPolylines.elements(); e.hasMoreElements() == true; ) {
         lineList.addElement(e.nextElement());
      }

        for (Enumeration e = pColors.elements(); e.hasMoreElements() == true; ) {
         lineListColor.addElement(e.nextElement());
       }
  }

/**
 * Enables or disables the popup menu in the user interface.  Default is true
 * @param b        Should the popup menu be enabled?
 *
 */

  public void setPopupMenuEnabled(boolean b){
    enablePopupMenu = b;
  }

  public final void setPreprocInfo(PreprocInfo pre) { tsInfo=pre; }

    public void setQueryFileInfo(QueryFileInfo pQueryFileInfo) {
        this.queryFileInfo = pQueryFileInfo;
        this.valueTable.setQueryFileInfo(pQueryFileInfo);
    }

 /**
 * set random color
 */

  public void setRandomColor() {
    mData.randomColor(mData.area);
    if(showLegend2())
      mData2.randomColor(mData.area);

    Color color= getRandomColor(random);
    Color d=getRandomColor(random);

    background.setColor(color);
    setRandomColor3D(color);

    // Stack charts then sync colours across groups, and pie faces take the root area colour.
    if(stackType(is2DChart, chartType)) syncColor();
    else if(chartType == PIE)
     {
       mData.setFaceColor(mData.area);
    }
  }


  public abstract void setRandomColor3D(Color color);

 /* Method: setRecord(Object[] obj, int no)
  */
  public void setRecord(Object[] obj, int no) throws IllegalArgumentException
  {
    if(no>=colData[0].getSize())
        throw new IllegalArgumentException("Record no must be less than "+ colData[0].getSize());

    try{
       // A failure while writing a cell ends the loop and is reported as an
       // IllegalArgumentException. Cells already written stay changed, and the table is still
       // marked for rebuilding.
       for (int i=0; i<obj.length; i++)
       {
          colData[i].getVec().setElementAt(obj[i], no);
  	  colData[i].bGenUniqueName = false;
  	 colData[i].clearHashTable();
       }
    }catch(Exception e){
      remakeTable=true;
      throw new IllegalArgumentException(e.toString());
    }

    remakeTable=true;
  }

  public void setScrollBarOption(int option)
  {
    // Only options 0, 1 and 2 are accepted. Anything else is reported and the current option is
    // kept.
    if(option != 0 && option != 2 && option != 1) {
        System.out.println("ERROR:  not a valid scroll bar option!");
        return;
    }
    scrollBarOption = option;
  }

/** Method setSeriesType:
 * Sets the field types of the series column
 */
  public final void setSeriesType(int[] type)
  {
    colData[mDataMap[0]].setFieldType(type);
  }

  public void setShowDoubleValueForLine(boolean b)
  {
      // On such charts the secondary points follow the flag.
      if(chartType==LINE && subvalueCol>=0 && is2DimChart()) setPointState2(b);
      showDoubleValueForLine = b;
  }

  public void setShowShadowOnLine(boolean b) { showShadowOnLine = b; }

  /**
   * Method setSize
   * Recalculates the chart positions for the given width and height.
   *
   * @param int w, h
   *        The integer width and height
   *
   * @return None
   **/
  public void setSize(int w, int h)
  {
    calculatePosition(null, component, w, h);
  }

  /**
   * Method setSize: recalculates the chart positions for the given dimension.
   *
   * @return None
   **/

   public void setSize(Dimension d) {
   setSize(d.width, d.height);
  }

 /*
  Method: setSmartState
  set state to the Smart label for the pieChart
  */
   public final void setSmartState(boolean p)
   {
    ((IPieChart)this).getPieChart().smartlabel=p;
   }

 /**
 * Method setSpecNumericFormat
 * Sets the format of the special numeric column (nCol).
 */
  public final void setSpecNumericFormat(IFormat format){
    colData[nCol].dataFormat=format;
  }

  public void setSurfaceHyperLinkList(Vector v) {
      surfaceHyperLinkList = v;
  }

  public Object setSurfaceLink(Object surfaceLink,String xProp,String yProp,String link,String target,String hint){
  	return setSurfaceLink(surfaceLink,xProp,yProp,link,target,hint,-1,-1);
  }

  public Object setSurfaceLink(Object surfaceLink,String xProp,String yProp,String link,String target,String hint, int xNo, int zNo){

  	return surfaceLink;
  }

  public abstract void setSwapAxis(boolean swap);

 /**
 * Method: setThickRatio
 */
  public final void setThickRatio(double thickRatio)
  {   this.thickRatio=thickRatio; }

/**
* Method setTickerColor
* Sets the tick mark color of the designated axis
* @param axis int
         A 0-based  index designating the axis whose tick color will be set
* @param color Color
*/

  public final void setTickerColor(int axis,Color color)
  {
    this.axis[axis].ticker.setTickerColor(color);
  }

  /**
   * set Ticker's displacement against an axis
   */

  public final void setTickerDisplacement(int i, int t) {
    Ticker a = axis[i].ticker;
    if(a != null) a.displacement = t;
  }

/**
* Method setTickerFont
* Sets the font of the designated axis' ticker labels.
*
* @param int axis - A 0-based  index designating the axis whose tick
*                   mark font will be set
* @param font Font
*/
  public final void setTickerFont(int axis,Font font)
  {
    this.axis[axis].ticker.setFont(font);
  }
  public final void setTickerFont(int axis,Font font, int paddingLevel)
  {
    this.axis[axis].ticker.setFont(font, paddingLevel, false);
  }
/**
* Method setTickerLabelState
* Sets whether the labels are drawn on the designated axis
*
* @param axis int
*        A 0-based  index designating the axis
* @param state boolean
*
* @return none
*/

  public final void setTickerLabelState(int axis, boolean state) { this.axis[axis].showTicker=state;  }

/**
* Method setTickerLineState
* Sets whether the ticker marks are drawn on the designated axis
*
* @param axis int
*        A 0-based  index designating the axis
* @param state boolean
*
* @return none
*/

  public final void setTickerLineState(int axis, boolean state) { this.axis[axis].ticker.showline=state;}

/**
 * Method setTickerStepSize
 * Sets the ticker step size of the Column Data object designated by column parameter
 * @param column int
 * @param step int
 */
 public final void setTickerStepSize(int column, int step)
 {
    if(column >= nCol || column<0) return;
    if(step <= 0) return;

    colData[column].tickerSepSize = step;
 }

 public final void setTickerWidth(int i, int t) {
   Ticker a = axis[i].ticker;
   if(a != null) a.twidth = t; //col width
 }

 /**
* Sets whether the chart is a time series chart
*/
  public final void setTimeChart(boolean isTimeChart){
    isTSChart=isTimeChart;
  }


  public final void setTitle(String title)
  {
    mainTitle.setString(title);
  }

 /**
  * This method defines the horizontal position of the main title.
  * @param position [0,1], position of the horizontal position of the middle point
  * of the main title, in relation to width.
  */
  public final void setTitleXOffset(float position)
  {
    title_XProp = position;
    mainTitle.setpos(new Point3D((int)(winWidth * title_XProp), (int)(winHeight * title_YProp)));
  }

 /**
  * [0,1], position of the vertical position of the middle point
  * of the main title, in relation to height
  * @param position
  */
  public final void setTitleYOffset(float position)
  {
    title_YProp = position;
    mainTitle.setpos(new Point3D((int)(winWidth * title_XProp), (int)(winHeight * title_YProp)));
  }

   public final void setTopValueColor(Color pColor)
   {
     topvalueLabel_color=pColor;
     CString.setStringsColor(topLabels,pColor);
   }

   public final void setTopValueColor2(Color pColor)
   {
     topvalueLabel2_color=pColor;
     CString.setStringsColor(topLabels2,pColor);
   }

   public final void setTopValueFont(Font pFont, int angle)
   {
     topvalueLabel_font=pFont;
     topvalueLabel_angle=angle;
     CString.setStringsFont(topLabels,pFont,angle);
   }

   public final void setTopValueFont2(Font pFont, int angle)
   {
     topvalueLabel2_font=pFont;
     topvalueLabel2_angle=angle;
     CString.setStringsFont(topLabels2,pFont,angle);
   }

/** Method setTopValueOffset(int,int):
 */
   public final void setTopValueOffset(int x, int y)
   {
     if(is2DChart)
     {
         toplabel_offset_up=y;
         toplabel_offset_side=x;
     } else {
         toplabel_offset3D_up=y;
         toplabel_offset3D_side=x;
     }
   }

   public final void setTopValueOffset2(int x, int y)
   {
     if(is2DChart)
     {
         toplabel2_offset_up=y;
         toplabel2_offset_side=x;
     } else {
         toplabel2_offset3D_up=y;
         toplabel2_offset3D_side=x;
     }
   }

/** Method setTopValueState
 */

  public final void setTopValueState(boolean pState){ showTopValue=pState; }

  public final void setTopValueState2(boolean pState){ showTopValue2=pState; }

/**
* Method setTransposed
* --sets the transposed mode of the chart
*
* @param state
*/

  public void setTransposed(boolean b) {
      isTransposed = b;
  }

  public void setTypeMenuEnabled(boolean b){ enableTypeMenu = b; }

//useful utility routine
 public final void setUserOriginX(double value){ a_x.setAxisShift(value); }

 public final void setUserOriginY(double value){ a_y.setAxisShift(value); }

/**
 * Orders the values along either the primary or secondary axis.  Use setLabelOrdering to order
 * sections of the graph along the X axis.
 * @param primary
 * @param ascending
 */

  public void setValueOrder(boolean primary, boolean ascending) {
      // Secondary ordering is ignored when there is no secondary value column.
      if (subvalueCol < 0 && primary == false) return;

      MultiDimData md = primary ? mData : mData2;
      // This local valueCol hides the field and holds the column of the last mapped dimension. The
      // values compared are those with every outer index 0, so the first branch of the tree
      // decides the order.
      int valueCol = mDataMap[this.dataDim - 1];
      Number[] sortableVals = new Number[colData[valueCol].getNumField()];
      int[] dataMap = new int[this.dataDim];

      for (int l = 0; l < dataMap.length; l++) dataMap[l] = 0;

      for (int i = 0; i < sortableVals.length; i++) {
        dataMap[this.dataDim - 1] = i;
	sortableVals[i] = (Number)md.getElement(dataMap);
      }

      int[] newOrder = sortIndex(sortableVals, ascending);
      setFieldOrder(this.dataDim - 1, newOrder);
  }

    /**
     * control pie value
*/
   public final void setValueState(boolean pState)
   {
     ((IPieChart)this).getPieChart().showValue=pState;
   }

  public abstract void setViewDirection(Point_3D[] data);

  public abstract void setViewPoint(float[] fv);

  public abstract void setViewTranslate(float[] data);

  public abstract void setViewTranslation(Point_3D data);

  public final void setWallBackground(Area a){ wallbackground = a; }

  public final void setWallFrame(boolean state)
  {
    this.showWallFrame = state;
  }

    public abstract void setZoomfactor(float data);

  public final void set_xlabelrow(int xrow){ xlabelrow = xrow; }

  public final void set_xshift(int xshift){ x_shift = xshift; }

   public final void setbackgroundImageState(boolean state) {
         this.showbackgroundImage = state;
   }

  public abstract void setlookfrom_x(float value);

  public abstract void setlookfrom_y(float value);

  public abstract void setlookfrom_z(float value);

  public final boolean showLegend2()
  {
   // The second legend needs both a secondary column and a built mData2.
   return(subvalueCol >= 0 && mData2!=null);
  }

    public boolean showOffsetTicker() {return showOffsetTicker; }

  /**
   * Method showSeriesInTopLabel
   * @param flag boolean
   */

  public void showSeriesInTopLabel(boolean flag) {
      showSeriesInTopLabel = flag;
  }

  public boolean showTable() {
     return (gt == null ? false: (tableInPanel == true ? true : false));
  }

  /**
   * Returns the original indices in sorted order, with null values sorted as 0. For example, [3,
   * 1, 2] ascending gives [1, 2, 0]. The exchange sort is quadratic and may reorder equal values.
   */
  int[] sortIndex(Number[] sortableVals, boolean isAscending) {
    int totalVals = sortableVals.length;
    double[] sortVals = new double[totalVals];
    int[] indexMap = new int[totalVals];

    for (int i = 0; i < totalVals; i++) {
	if (sortableVals[i] != null) {
         sortVals[i] = sortableVals[i].doubleValue();
	} else {
	 sortVals[i] = 0;
	}
        indexMap[i] = i;
    }


   for (int i = 0; i < totalVals; i++) {
	for (int j = i+1; j < totalVals; j++) {
	   if ((isAscending == true && sortVals[i] > sortVals[j]) || (isAscending == false &&
	     sortVals[i] < sortVals[j])) {
		double tempSort = sortVals[i];
		sortVals[i] = sortVals[j];
		sortVals[j] = tempSort;
		int tIndex = indexMap[i];
		indexMap[i] = indexMap[j];
		indexMap[j] = tIndex;
	   }
	}
   }

   return indexMap;
  }

//useful routine
  public final boolean stackType()
  {return stackType(is2DChart, chartType);}

  public static final boolean stackType(boolean is2DChart, int iCType) {
  	// The stack types are 4, 5, 8 and 11 (Stack Column, Stack Bar, Stack Area, 100% Column),
  	// whether 2D or 3D.
  	return(iCType==STACKCOL || iCType==STACKBAR
                                   || iCType==STACKAREA || iCType==PERCENTCOL);
  }

  public boolean sumByExists() {
  	if (stackType(is2DChart, chartType)) return true;
	return false;
  }

  public void syncColor(){
	int num=0;
    syncColor(mData);
    if(showLegend2()) syncColor(mData2);
  }

 /**
 * synchronizes the color & shape for stack chart
 */
 public void syncColor(MultiDimData md)
 {
    // Stack charts only. The member at index 0 of each group is the template: the item at the same
    // index in every other group gets its colour, shape and size. One sumBy value therefore looks
    // the same in every category.
    MultiDimData mdd=null,dd;

    if(dataDim==2)
    {
       for(int i=0;i<mDataLen[1];i++)
       {
    	  mdd=md.multiData[0].multiData[i];

          mdd.area.automatic=false;
	  int style=mdd.point.shape;
	  int size=mdd.point.size;

          mdd.point.automatic=false;
          mdd.point.color = mdd.area.areaColor;

          mddSetColor(mdd, mdd);
          mdd.setFaceColor(mdd.area.areaColor);

   	  for(int j=1;j<mDataLen[0];j++)
          {

            dd = md.multiData[j].multiData[i];
            mddSetColor(dd, mdd);
            dd.setFaceColor(mdd.area.areaColor);


            dd.area.automatic=false;
   	    dd.point.automatic=false;

            dd.point.setShape(style);
            dd.point.setSize(size);
            dd.point.setColor(mdd.point.color);
	  }
       }
    } else if(dataDim==3) {
      for(int i=0;i<mDataLen[0];i++)
      {
        MultiDimData md2=md.multiData[i];
        for(int k=0;k<mDataLen[2];k++)
        {
          mdd=md2.multiData[0].multiData[k];

          mdd.area.automatic=false;
          int style=mdd.point.shape;
          int size=mdd.point.size;

         mdd.point.automatic=false;
         mdd.point.color = mdd.area.areaColor;

            mddSetColor(mdd, mdd);
            mdd.setFaceColor(mdd.area.areaColor);

   	  for(int j=1;j<mDataLen[1];j++)
	      {
            MultiDimData dd2=md2.multiData[j].multiData[k];
            mddSetColor(dd2, mdd);
            dd2.setFaceColor(mdd.area.areaColor);

            dd2.area.automatic=false;
            dd2.point.automatic=false;
            dd2.point.setShape(style);
            dd2.point.setSize(size);
            dd2.point.setColor(mdd.point.color);

   	  }
        }
     }
    }
  }

 public final void updateHyperLink(HyperLink hlink){
    HyperLink existinghlink = null;

    // Links that are empty after trimming are ignored. A link equal to an existing one updates
    // that entry's link, target and hint in place.
    if(!hlink.link.trim().equals("")){
         if((existinghlink = findLink(hlink)) == null)
           hyperlinkList.addElement(hlink);
  		 else{
            existinghlink.link = hlink.link;
            existinghlink.target = hlink.target;
            existinghlink.hint = hlink.hint;
         }
     }
 }

    /**
     * Recalculates the chart positions for the current width and height.
    */

   public void validatePosition() {
       calculatePosition(null, component, winWidth, winHeight);
   }

  public void writeSurfaceHyperLinkList(DataOutput dos) throws IOException{
  }

  /**
  * Zoom in/out the whole size of the 3D model  -- chart level
  */

  public abstract void zoomSpace(float m);
}
