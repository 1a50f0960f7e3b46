/*
 * Lays out and paints a grid of chart data through AWT Graphics: a heading row, a heading column
 * and value cells. It also keeps the chart window and its proportions in step when the grid is
 * shown or hidden. A paint picks the data set for select_axis, resets the metrics in setProperty
 * and hands off by data dimension to one of the show_ methods. Each of those calls drawTable to
 * choose the shown columns and rows and their widths, then setHeading with setContent or
 * setHiLowRow to draw cells and measure their text into cellMatrix and eWidth. On a first paint
 * autoAdjust copies the measured widths into cBorder before a second paint, and the hit-test
 * methods read the same cBorder, tBorder, hpc and tab geometry to map a mouse point to a cell,
 * border or tab. The static methods rescale the chart's proportional positions when room is added
 * or removed for the table, and write or read its layout in one fixed field order.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.util.internal.IOUtil;

/**
 * Holds both the layout state and the drawing code; every draw call goes to the shared g field,
 * and even a layout pass with draw set to false needs g, because autoAdjustPrepare takes its font
 * metrics from it.
 */
public class GraphicsTable {

	/**
	 * Set to false by clear; while false, show_tab spreads the tab widths evenly over the table
	 * width on each paint, and while true the existing tBorder widths are kept.
	 */
	public boolean dragged=false;

	// if true draw in Graphics g
	public boolean draw=true;

	/** flag to indicate if the table keeps its
	 *  position even when the number of column or row changes
	 */
	public boolean keepPosition=true;

	/**
	 * Space the table reserves in the chart window: clear keeps only tableHeight for direction 2
	 * and only tableWidth otherwise, and shiftWithoutTable subtracts both from the window size.
	 */
	public int tableWidth=0;
	public int tableHeight=0;

	public boolean shift=true;

	/** Max number of column to draw*/
	int maxColumn=31;

	/** Max number of row to draw*/
	int maxRow=31;

	/** Graphics to draw*/
	public Graphics g;

	/** Left most pixel location */
	public int x=-1;

	/** Top most pixel location*/
	public int y=-1;

	/** location of the table*/
	public int ox,oy;

	/** Width of the drawing area*/
	public int width;

	/** Height of the drawing area*/
	public int height;

	/** Default cell width in pixel */
	public int wpc=80;

	/** Default cell height in pixel */
	public int hpc=20;

	static final String headstr="HEADING";

	/** Data shown in the table */
	MultiDimData rootData;

	/**
	 * Source of the data sets, dimension lengths, column names and window size that paint and the
	 * show_ methods read.
	 */
	Chart chart;

	/**
	 * Number of data columns and rows, not counting the heading column or row; the per-column
	 * arrays have column+1 slots and cellMatrix has row+1 slots per column, with slot 0 for
	 * headings. The show_ methods set both from the chart's dimension lengths before calling
	 * drawTable.
	 */
	public int column;
	public int row;

	/** Total shown column number */
	public int Rcolumn;

	/** Total shown row number */
	public int Rrow;

	/** Max number of character to draw*/
	public int maxChar=13;

	/** Horizontal margin size in pixel */
	public int wc = 5;

	/** Vertical margin size in pixel */
	public int hc = 4;

	/**
	 * Starting width of each tab before show_tab spreads the tabs over the table; tab_height is
	 * the strip above the table that a tab panel adds to y and to getHeight.
	 */
	public int tab_width = 10;	// in pixel
	public int tab_height = 25;	// in pixel
	/**
	 * Index into rootData.multiData of the slice that the tabbed layouts show.
	 */
	public int select_tab = 0;	// index of the selected tab

	/**
	 * Data column indices filled by the sampling in drawTable; slots the sampling leaves unfilled
	 * keep 0, which isShown then reports as column 0.
	 */
	int[] shown;				// column index to be shown
	/**
	 * Same as shown, but for data rows; it has Rrow-1 slots.
	 */
	int[] RowShown;				// row index to be shown
	static final String[] axisName={"X","Y","Z"};

	/** Interval between consective tables*/
	public int tInterval=40;

	/** Height of the table plus the interval */
	int HeightOffset=0;
	
	/** Direction of the table */
	public int direction=2;

	/**
	 * Reset to -1 by each show_ method; in direction 3 horizontal layouts it advances once per
	 * shown row, and those rows are placed at rowOffset instead of at their index, so shown rows
	 * sit next to each other.
	 */
	int rowOffset=-1;
	/**
	 * Fills the heading cells, the selected tab and the frame area behind the table.
	 */
	public Color headColor;
	public Color cellColor;
	public Font headFont=null;
	public Font cellFont=null;
	public Color headTextColor;
	public Color cellTextColor;

	/** highlight cell */
	public int select;	// 0: head, 1: cell, 2: heading text, 3: cell text
	boolean isShownHead=true;
	public boolean isCenter=false;
	public boolean tabPanel=false;
	public final static int HEAD=0;
	public final static int CELL=1;
	public final static int HEADTEXT=2;
	public final static int CELLTEXT=3;
	/**
	 * Pixel width of each column, slot 0 for the heading column and 0 for a hidden column; null
	 * means drawTable must lay the columns out afresh. eWidth holds each column's measured
	 * preferred width, and tBorder the width of each tab.
	 */
	public int cBorder[]=null;
	public int eWidth[]=null;	// preferred Width
	public int tBorder[]=null;

	/**
	 * Measured text width per column and row, slot 0 of each for the headings, capped by
	 * autoAdjustPrepare; SelectItem reads it to tell text from the rest of a cell.
	 */
	public int cellMatrix[][]=null;

	/**
	 * Sum of cBorder, the table's pixel width; getWidth, show_tab, recoverTableSize and saveTable
	 * use it.
	 */
	public int totalLength;
	public int tab_num=0;
	public boolean isHorizontal=true;
	public Area area;
	public Area framearea;
	public int tmplen;

	/**
	 * True until a paint lays the table out; getWidth and getHeight return 0 while it is set, and
	 * paint drops the layout arrays so that drawTable starts afresh.
	 */
	public boolean clear=true;
	/**
	 * While true, paint measures the text, copies the preferred widths into the columns with
	 * autoAdjust and paints again, then sets it to false.
	 */
	public boolean firstShown=true;
	public CGraphics cg;
	/**
	 * When true, paint leaves ox and oy unchanged.
	 */
	public boolean Rect=false;
	/**
	 * 0 shows chart.mData and 1 shows chart.mData2; paint switches rootData to match and forces a
	 * new column layout when it does.
	 */
	public int select_axis=0;

	/** Number of columns added since the last layout; the table is not drawn while it is non-zero
	 */
	public int change=0;

	/**Clear table without setting table size equal to 0*/
	public void clearNoSave()
	{
		clear();
		// clear has just stored the current size; zeroing both here leaves no space reserved for
		// the table.
		tableWidth=0;
		tableHeight=0;
	}

	/**
	 * Returns Rrow*hpc plus tInterval, plus tab_height with tabs, and stores the part without tabs
	 * in HeightOffset; e.g. Rrow 4, hpc 20 and tInterval 40 give 120, or 145 with 25-pixel tabs.
	 */
	public int getHeight()
	{
		if (clear) return 0;
		HeightOffset=hpc*Rrow+tInterval;

		if(tabPanel)
			return HeightOffset+tab_height;
		else
			return HeightOffset;
	}

	/**
	 * Returns totalLength plus tInterval; three 80-pixel columns give 240+40 = 280.
	 */
	public int getWidth()
	{
		if (clear) return 0;
		return totalLength+tInterval;
	}

    /**
     * Fits a cell value to the column's width using the cell font; see the three-argument form.
     */
    String fitSize(String object,int column) {
		return fitSize(object, column, this.cellFont);
	}

    /**
     * Cuts a heading to the pixel width of its column, keeping characters while their summed width
     * plus 2*wc fits; the first character that overflows is dropped with all that follow. With
     * cBorder[c] 80 and wc 5, up to 70 pixels of text stay. A vertical table puts every heading in
     * the heading column, so it uses column 0's width.
     */
    String fitHeader(String object,int column,FontMetrics fm) {
	int len=0;
	int c=0;
	if(isHorizontal)
		c=column;
	else
		c=0;
	int i;
	for(i=0;i<object.length();i++)
	{
		len=len+fm.charWidth(object.charAt(i));
		if (cBorder[c]<len+2*wc) break;
	}
	return object.substring(0,i);
    }
	/**
     * @param object
     * @param column
     * @param font
     * @return String
     */
    String fitSize(String object, int column, Font font)  {
		// check the font size of custom string
		Font myfont = font;

		// Indices past the last column fall back to the last one; the Sum cell callers pass column
		// itself.
		if (column>this.column) column=this.column;
		// A width of 0 marks a hidden or unmeasured column, so the default wpc is used instead.
		int width = (cBorder[column] == 0 ? wpc : cBorder[column]) - wc;
		// Estimates the character count from the font size rather than measuring, with a minimum
		// of 1; with width 80, wc 5 and an 11-point font, (75*2)/11 gives 13.
		int len=Math.max(1,(width * 2) / myfont.getSize());

		// Only strings shorter than the estimate come back whole; a 13-character string with an
		// estimate of 13 is still cut, to 12.
		if(object.length()<len) return object;

		// Values come from String.valueOf(double), so very large or small numbers carry an
		// exponent part such as E10 that the cut must keep.
		int i=containE(object);

		if(i==-1)
			return object.substring(0,len-1);

		// keep the exponent part
		int j=object.length()-i;
		// With an estimate of 13, "1.23456789012E10" has its E at 13, so j is 3 and the result is
		// the first 9 characters plus "E10", that is "1.2345678E10", 12 characters long.
		return new StringBuffer(String.valueOf(object.substring(0,len-j-1))).append(object.substring(i)).toString();
	}

	/**
	 * Sets only the default colors; paint reads chart, so setData or setTableData has to supply it
	 * before the first paint.
	 */
	public GraphicsTable()
	{
		cBorder=null;
		tBorder=null;
		tabPanel=false;
		headColor=new Color(200,200,200);
		cellColor=new Color(255,255,255);
		headTextColor=Color.black;
		cellTextColor=Color.black;
	}

	/**
	 * Stores the placement without painting; init runs while column and row are still 0, so the
	 * arrays it builds have a single slot.
	 */
	public GraphicsTable(Chart chart,MultiDimData rootData,int x,int y,int width,int height,int direction,boolean isHorizontal,Area framearea)
	{
		this.rootData=rootData;
		this.chart=chart;
		this.x=x;
		this.y=y;
		this.width=width;
		this.height=height;
		this.direction=direction;
		this.isHorizontal=isHorizontal;
		isCenter=false;
		this.framearea=framearea;
		cBorder=null;
		tBorder=null;
		tabPanel=false;
		headColor=new Color(200,200,200);
		cellColor=new Color(255,255,255);
		headTextColor=Color.black;
		cellTextColor=Color.black;

		ox=x;
		oy=y;
		init();
	}

	/**
	 * Paints at once, which lays the table out and draws it through g.
	 */
	public GraphicsTable(Chart chart,MultiDimData rootData,Graphics g,int x,int y,int width,int height,
		int direction,boolean isHorizontal,Area framearea,CGraphics cg)
	{
		this.g=g;
		this.x=x;
		this.y=y;
		this.direction=direction;
		this.isHorizontal=isHorizontal;
		this.width=width;
		this.height=height;
		this.chart=chart;
		isCenter=false;
		this.framearea=framearea;
		this.rootData=rootData;
		cBorder=null;
		tBorder=null;
		tabPanel=false;
		headColor=new Color(200,200,200);
		cellColor=new Color(255,255,255);
		headTextColor=Color.black;
		cellTextColor=Color.black;
		this.cg=cg;
		paint(x,y,width,height,g);
	}
	private FontMetrics fm=null;

	/** Sets select according to the item at the given location. */
	public void SelectItem(int px,int py)
	{
		// Table content starts below the tab strip when there is one.
		int ty=y;
		if(tabPanel)
			ty+=tab_height;

		// The value area lies right of the heading column and below the heading row.
		if(px>x+cBorder[0] && py>ty+hpc)	// cell area
		{
			int cx=cBorder[0]+x;
			int fh=g.getFontMetrics(cellFont).getHeight();
			int c;
			// Walks the column borders from the left; after the loop c is the data column under px
			// and cx is its left edge.
			for(c=0;c<column;c++)
			{
				cx+=cBorder[c+1];
				if(px<cx)
				{
					cx-=cBorder[c+1];
					break;
				}
			}
			// The row is counted from the table top, so row 1 is the first data row and matches
			// the cellMatrix row slot; with hpc 20, a py 45 pixels below ty gives row 2.
			int r=Math.min((py-ty)/hpc,maxRow-1);
			if(r>=cellMatrix[c+1].length) return;
			int tw=cellMatrix[c+1][r];
			// Text box: from wc inside the left edge across the measured width tw, and vertically
			// from one font height above the baseline at 10+hc into the row down to that baseline,
			// the same baseline setContent draws at.
			if(px>cx+wc && px<cx+wc+tw && py>ty+hpc*r+10+hc-fh && py<ty+hpc*r+10+hc)
			{
				select=CELLTEXT;
				return;
			}
			select=CELL;
			return;
		}
		int fh=g.getFontMetrics(headFont).getHeight();
		// Heading row: the loop includes slot 0, so c may be the heading column itself.
		if(py<ty+hpc)	// heading row
		{
			int cx=x;
			int c;
			for(c=0;c<column+1;c++)
			{
				cx+=cBorder[c];
				if(px<cx)
				{
					cx-=cBorder[c];
					break;
				}
			}
			int tw=cellMatrix[c][0];
			if(px>cx+wc && px<cx+wc+tw && py>ty+10+hc-fh && py<ty+10+hc)
			{
				select=HEADTEXT;
				return;
			}
			select=HEAD;
			return;
		}
		// heading column
		int r=(py-ty)/hpc;
		// Otherwise the point is in the heading column; a row past the measured ones leaves select
		// unchanged, and the text there starts at the left edge.
		if(r>=cellMatrix[0].length) return;
		int tw=cellMatrix[0][r];
		if(px>x && px<x+tw+wc && py>ty+r*hpc+10+hc-fh && py<ty+r*hpc+10+hc)
			select=HEADTEXT;
		else
			select=HEAD;
	}

	/**
	 * Does nothing when chart.showTable() is already true. Otherwise, if the table has no layout,
	 * a paint with draw off lays it out, using the second data set only when the second legend is
	 * shown and select_axis is not 0. shiftWithTable then grows the chart window to make room.
	 */
	private void addTable(Chart chart)
	{
		this.chart=chart;
		if(chart.showTable()) return;
		if(clear)
		{
			MultiDimData data=chart.showLegend2() && select_axis!=0 ? chart.mData2 : chart.mData;
			draw=false;
			if(x==-1 && y==-1)
				keepPosition=false;
			// A window size of 0 by 0 is taken from the chart component first, so the layout works
			// from the component's actual size.
			if(chart.winWidth==0 && chart.winHeight==0)
			{
				chart.winWidth=chart.component.getSize().width;
				chart.winHeight=chart.component.getSize().height;
			}
			paint(chart,data,chart.g,x,y,chart.winWidth,chart.winHeight,direction,isHorizontal,chart.farea,chart.cgraphics);
			draw=true;
		}
		chart.tableInPanel=true;
		shiftWithTable(chart);
	}

	/**
	 * Hit test for the two axis tabs that show_Ctab draws above y: 0 for the first 85 pixels, 1
	 * for the next 85, and -1 elsewhere, in a strip 25 pixels high; a point exactly on x+85
	 * returns -1.
	 */
	public int atAxisTab(int px,int py)
	{
		int tx=x;
		int ty=y;
		if(px>tx && px<tx+85 && py<ty && py>ty-25) return 0;
		if(px>tx+85 && px<tx+170 && py<ty && py>ty-25) return 1;
		return -1;
	}

	/**
	 * Returns the column whose right edge lies within 1 pixel of px, below the heading row. Hidden
	 * columns are 0 wide and share an edge with the column before, and the first match wins: with
	 * cBorder {80,80,0,80} the edges fall at 80, 160, 160 and 240, so px 160 returns 1.
	 */
	public int atCBorder(int px,int py)
	{
		if(cBorder==null) return -1;
		int tx=x;
		int ty=y;
		if(tabPanel)
			ty+=tab_height;
		for(int i=0;i<column+1;i++)
		{
			tx+=cBorder[i];
			if(Math.abs(tx-px)<2 && py>ty+hpc && py<ty+getHeight()-tInterval) return i;
		}
		return -1;
	}

	/**
	 * True over the heading row or the heading column; the heading row test runs out to getWidth,
	 * which includes tInterval past the last column.
	 */
	public boolean atHead(int px,int py)
	{
		int tx=x;
		int ty=y;
		if(tabPanel)
			ty+=tab_height;
		if(px>tx && px<tx+getWidth() && py>ty && py<ty+hpc
			|| px>tx && px<tx+cBorder[0] && py>ty && py<ty+Rrow*hpc)
			return true;
		return false;
	}

	/**
	 * Returns the index of the tab under the point in the strip at the table top, summing tBorder
	 * from the left edge, or -1.
	 */
	public int atSeriesTab(int px,int py)
	{
		if(tBorder==null) return -1;
		int tx=x;
		int ty=y;
		int sx=tx;
		for(int i=0;i<tab_num;i++)
		{
			if(px>sx && px<sx+tBorder[i] && py>ty && py<ty+tab_height) return i;
			sx+=tBorder[i];
		}
		return -1;
	}

	/**
	 * Returns the tab whose right edge lies within 1 pixel of px, and does so only when the table
	 * has a tab panel.
	 */
	public int atTBorder(int px,int py)
	{
		if(tabPanel && tBorder!=null)
		{
			int tx=x;
			int ty=y;
			for(int i=0;i<tab_num;i++)
			{
				tx+=tBorder[i];
				if(Math.abs(tx-px)<2 && ty<py && py<ty+tab_height) return i;
			}
			return -1;
		}
		return -1;
	}

	/**
	 * Returns the index of the first E after position 0, or -1, so a leading E is not matched; for
	 * "1.5E-7" it returns 3.
	 */
	int containE(String s)
	{
		int i=0;
		for(i=1;i<s.length();i++)
			if(s.substring(i).startsWith("E")==true)
				return i;
		return -1;
	}

	/**
	 * Both branches set the same metrics and differ only in maxChar and in the default font size:
	 * 13 points when the area is at least 700 by 600, and 11 otherwise. Fonts already set are
	 * kept, but wpc, hpc, wc, hc and tInterval are reset on every paint, so a value from
	 * setDefaultCellWidth or the other setters holds only until the next paint.
	 */
	void setProperty()
	{
		if(width>=700 && height>=600)
		{
			wpc=80;
			hpc=20;
			maxChar=11;
			wc=5;
			hc=4;
			tInterval=40;

			if(headFont==null)
			{
				headFont=new Font("SansSerif",Font.PLAIN,13);
			}

			if(cellFont==null)
			{
				cellFont=new Font("SansSerif",Font.PLAIN,13);
			}
		}
		else
		{
			wpc=80;
			hpc=20;
			maxChar=13;
			wc=5;
			hc=4;
			tInterval=40;

			if(headFont==null)
			{
				headFont=new Font("SansSerif",Font.PLAIN,11);
			}

			if(cellFont==null)
			{
				cellFont=new Font("SansSerif",Font.PLAIN,11);
			}
		}
	}

	/**
	 * Records the space to keep before setting clear, since getWidth and getHeight return 0 once
	 * it is set; direction 2 keeps the height and the others keep the width.
	 */
	public void clear()
	{
		tableWidth=direction==2 ?0:getWidth();
		tableHeight=direction==2 ?getHeight():0;

		firstShown=true;
		tabPanel=false;
		HeightOffset=0;
		select_tab=0;
		dragged=false;
		clear=true;
	}

	/**
	 * Sizes the arrays and chooses the shown columns the same way as the first branch of
	 * drawTable, but without the Sum column adjustment or the row layout; RowShown is left as it
	 * was.
	 */
	public void init() {
		cBorder=new int[column+1];
		eWidth=new int[column+1];
		cellMatrix=new int[column+1][row+1];

		for(int i=0;i<eWidth.length;++i)
			eWidth[i]=0;

		// Rcolumn counts the heading column: for direction 2 only as many as fit the width, e.g.
		// 400/80 = 5; otherwise up to maxColumn.
		Rcolumn=direction==2 ?Math.min(column+1,width/wpc):Math.min(maxColumn,column+1);
		shown=new int[Rcolumn-1];
		for(int i=0;i<Rcolumn-1;++i)	shown[i]=0;
		totalLength=Rcolumn*wpc;

		int m=column;
		// Columns that do not fit are skipped evenly. omitInterval is omitNumber divided by the
		// data slots, rounded up, and after each shown column that many are skipped while any
		// remain to skip. With 10 columns and Rcolumn 5, omitNumber 6 and interval 2 give shown
		// {0, 3, 6, 9}.
		omitNumber=Math.max(0,column-Rcolumn+1);
		if(Rcolumn>1)
		{
			if(omitNumber%(Rcolumn-1)==0)
				omitInterval=omitNumber/(Rcolumn-1);
			else
				omitInterval=omitNumber/(Rcolumn-1)+1;
		}
		else
			omitInterval=10000;
		int k=0;
		if(Rcolumn>1)
		{
			for(int i=0;i<m;i++)
			{
				shown[k]=i;
				if(omitNumber>0) i+=omitInterval;
				omitNumber-=omitInterval;
				k++;
			}
		}
		// Shown columns start at the default width wpc and hidden ones at 0, so totalLength is wpc
		// times the number of filled slots plus one.
		int sum=wpc;
		cBorder[0]=wpc;
		for(int i=0;i<column;++i)
		{
			if(isShown(i))
			{
				cBorder[i+1]=wpc;
				sum+=wpc;
			}
			else cBorder[i+1]=0;
		}
		totalLength=sum;

		clear=false;

		// Rows are limited by the height only in direction 3, e.g. 200/20 = 10 rows including the
		// heading; otherwise the cap is maxRow.
		Rrow=direction==3 ?Math.min(row+1,height/hpc):Math.min(maxRow,row+1);
	}

	/**
	 * False when only the heading row fits; otherwise a linear search of RowShown.
	 */
	boolean isRowShown(int n) {
		if(Rrow<2) return false;
		for(int i=0;i<RowShown.length;++i)
			if(RowShown[i]==n) return true;
		return false;
	}

	/**
	 * False when only the heading column fits; otherwise a linear search of shown, n being a
	 * 0-based data column.
	 */
	boolean isShown(int n) {
		if(Rcolumn<2) return false;
		for(int i=0;i<shown.length;++i)
			if(shown[i]==n) return true;
		return false;
	}

	/** setHeading(int,int,String,Object[],int,boolean) sets the heading
	 * cells of the table.
	 */
	void setHeading(int x,int y,String str,Object[] obj, int tabNum, boolean series_bar)
	{
		// Caches the heading metrics in fm for fitHeader.
		g.setFont(headFont);
		fm=g.getFontMetrics(headFont);
		// y becomes a reference 10 pixels below the row top: fills start at y-10+1 and text
		// baselines sit at y+hc, 14 pixels down with hc 4.
		y=y+10;

		if(tabPanel)
			y+=tab_height;

		// column heading
		if(str!=null)										// head row title
		{
			// The corner cell holds the title, measured for the heading column's preferred width
			// whether it is drawn or not.
			String st=fitHeader(str,0,fm);	// temporary string to fit to cell width

			if(change==0 && draw)
			{
				g.setColor(headColor);
				g.fillRect(x+1,y-10+1,cBorder[0]-2,hpc-2);
				g.setColor(headTextColor);
				g.drawString(st,x+wc,y+hc);
			}
			autoAdjustPrepare(st,0,0,HEAD);
		}
		else if(change==0 && draw)
		{
			// Without a title the corner shows the text null.
			g.setColor(headColor);
			g.fillRect(x+1,y-10+1,cBorder[0]-2,hpc-2);
			g.setColor(headTextColor);
			g.drawString(fitHeader("null",0,fm),x+wc,y+hc);
		}
		int count=obj.length+1;

		if(isHorizontal)
		{
			// v counts the data column slots left, one fewer when the last slot is kept for the
			// Sum column.
			int v=(series_bar)?Rcolumn-2:Rcolumn-1;

			int i = 1;
			int h=cBorder[0]+x;
			while (i < count)
			{
				if (obj[i-1] != null)
				{
					String curr_str=obj[i-1].toString().trim();

					// Every heading is measured, shown or not, so eWidth has each column's
					// preferred width for later layouts.
					autoAdjustPrepare(curr_str,i,0,HEAD);
					if((isShown(i-1)) && v>0)
					{
						String st=fitHeader(curr_str,i,fm);

						if(change==0 && draw) {
							g.setColor(headColor);
							g.fillRect(h+1,y-10+1,cBorder[i]-2,hpc-2);
							g.setColor(Color.black);
							g.setColor(headTextColor);
							g.drawString(st,h+wc,y+hc);
						}
						// h moves on only after a shown column, so shown headings sit next to each
						// other.
						h=h+cBorder[i];
						v--;
					}
				}
				i++;
			}
			if(series_bar)	// if summary column exist
			{
				// The Sum heading goes in the last column slot, index column, which drawTable
				// keeps shown.
				autoAdjustPrepare("Sum",column,0,HEAD);
				if(change==0 && draw)
				{
					g.setColor(headColor);
					g.fillRect(h+1,y-10+1,cBorder[column]-2,hpc-2);
					g.setColor(headTextColor);
					g.drawString("Sum",h+wc,y+hc);
				}
			}
		}
		else		// Vertical
		{
			// In a vertical table the field names run down the heading column, with c counting
			// drawn rows from 1 below the heading row.
			int c=1,v=series_bar?Rrow-2:Rrow-1;
			int i=1;
			while (i < count)
			{
				if (obj[i-1] != null)
				{
					String curr_str=obj[i-1].toString().trim();
					autoAdjustPrepare(curr_str,0,i,HEAD);
					String st=fitHeader(curr_str,i,fm);

					if(isRowShown(i-1) && v>0)
					{
						if(change==0 && draw)
						{
							g.setColor(headColor);
							g.fillRect(x+1,y-10+1+c*hpc,cBorder[0]-2,hpc-2);
							g.setColor(headTextColor);
							g.drawString(st,x+wc,y+hc+c*hpc);
						}
						v--;
						c++;
					}
				}
				i++;
			}
			if(series_bar)
			{
				// The Sum heading is measured in row slot row and drawn below the last shown field
				// name.
				autoAdjustPrepare("Sum",0,row,HEAD);
				if(change==0 && draw)
				{
					g.setColor(headColor);
					g.fillRect(x+1,y-10+hpc*c+1,cBorder[0]-2,hpc-2);
					g.setColor(headTextColor);
					g.drawString(fitHeader("Sum",row,fm),x+wc,y+hc+hpc*c);
				}
			}
		}
	}

	/** setContent(int,int,String,MultiDimData[],...) sets the heading and the cells of one data row.
	 */
	void setContent(int x,int y,String str,MultiDimData sub_data[],int i, boolean series_bar,int tabNum)
	{
		// Nothing is measured or drawn without Graphics.
		if(g==null) return;
		int rx=0,tmp;							// sums width of preceding columns

		y=y+10;
		// Accumulates every non-empty value of this data row, hidden columns included, for the Sum
		// cell.
		double sum=0;

		if(tabPanel)
			y+=tab_height;
		// Number of value slots to draw, one fewer when the Sum cell takes the last; v counts the
		// drawn cells against it.
		int select_index=(series_bar==true)?Rcolumn-2:Rcolumn-1;
		if(!isHorizontal)
			select_index=(series_bar==true)?Rrow-2:Rrow-1;

		g.setFont(headFont);
		if(str!=null)										// row heading
		{
			str=str.trim();
			String tmp_str;

			// In a horizontal table this header goes down the heading column at row i+1; in a
			// vertical one it goes across the heading row at column i+1.
			if(isHorizontal)
			{
				tmp_str=fitSize(str,0,headFont);
				autoAdjustPrepare(tmp_str,0,i+1,HEAD);
			}
			else
			{
				tmp_str=fitSize(str,i+1,headFont);
				autoAdjustPrepare(tmp_str,i+1,0,HEAD);
			}

			if(isHorizontal && isRowShown(i))
			{
				// Direction 3 packs shown rows one after another using rowOffset; other directions
				// place the row at position i+1.
				if(direction==3)
				{
					rowOffset++;
					if(change==0 && draw)
					{
						g.setColor(headColor);
						g.fillRect(x+1,y-10+hpc+rowOffset*hpc+1,cBorder[0]-2,hpc-2);
						g.setColor(headTextColor);
						g.drawString(tmp_str,x+wc,y+hpc+rowOffset*hpc+hc);
					}
				}
				else if(change==0 && draw)
				{
					g.setColor(headColor);
					g.fillRect(x+1,y-10+hpc+i*hpc+1,cBorder[0]-2,hpc-2);
					g.setColor(headTextColor);
					g.drawString(tmp_str,x+wc,y+hpc+i*hpc+hc);
				}
			}
			else if(!isHorizontal && isShown(i))
			{
				if(direction==3)
				{
					// rx sums cBorder[0] through cBorder[i], the left edge of column slot i+1; the
					// value cells of this column reuse it.
					rx=0;
					for(tmp=0;tmp<i+1;tmp++)
						rx+=cBorder[tmp];

					if(change==0 && draw)
					{
						g.setColor(headColor);
						g.fillRect(x+rx+1,y-10+1,cBorder[i+1]-2,hpc-2);
						g.setColor(headTextColor);
						g.drawString(tmp_str,x+rx+wc,y+hc);
					}
				}
				else if(direction==2)
				{
					rx=0;
					for(tmp=0;tmp<i+1;tmp++)
						rx+=cBorder[tmp];
					rowOffset++;
					if(change==0 && draw)
					{
						g.setColor(headColor);
						g.fillRect(x+rx+1,y-10+1,cBorder[i+1]-2,hpc-2);
						g.setColor(headTextColor);
						g.drawString(tmp_str,x+rx+wc,y+hc);
					}
				}
			}
		}
		g.setFont(cellFont);
		g.setColor(cellTextColor);
		int c=0,v=0;

		// tx is the left edge of the next drawn value cell in a horizontal row, starting right of
		// the heading column.
		int tx=x+cBorder[0];
		int j;
		for(j=0;j<sub_data.length;j++)
		{
			PlotData temp=sub_data[j].plotData;

			// An empty value is drawn as the text null while value slots remain.
			if(temp.isEmpty() && v<select_index)
			{
				if(isHorizontal)
				{
					autoAdjustPrepare("null",j+1,i+1,CELL);
					if((isShown(j)) && isRowShown(i) )
					{
						if(change==0 && draw)
						{
							g.setColor(cellColor);
							g.fillRect(tx+1,y-10+hpc+i*hpc+1,cBorder[j+1]-2,hpc-2);
							g.setColor(cellTextColor);
							g.drawString("null",tx+wc,y+hpc+i*hpc+hc);
						}
						tx=tx+cBorder[j+1];
						c++;
						v++;
					}
				}
				else
				{
					autoAdjustPrepare("null",i+1,j+1,CELL);
					if((isShown(i)) && isRowShown(j))
					{
						if(change==0 && draw)
						{
							g.setColor(cellColor);
							g.fillRect(x+rx+1,y-10+hpc+v*hpc+1,cBorder[i+1]-2,hpc-2);
							g.setColor(cellTextColor);
							g.drawString("null",x+rx+wc,y+hpc+v*hpc+hc);
						}
						c++;
						v++;
					}
				}
			}
			else
			{
				// Values are formatted with String.valueOf, so 12 shows as 12.0, and then fitted
				// to the column.
				double tx_data=temp.getValue();
				sum+=tx_data;

				String string=String.valueOf(tx_data);
				String drawString;

				if(isHorizontal)
					drawString=fitSize(string,j+1);
				else
					drawString=fitSize(string,i+1);

				if(isHorizontal)
				{
					// Measured before the visibility test, so hidden columns still get a preferred
					// width.
					autoAdjustPrepare(drawString,j+1,i+1,CELL);
					if((v<select_index) && isShown(j) && isRowShown(i))
					{
						if(direction==3)
						{
							if(change==0 && draw)
							{
								g.setColor(cellColor);
								g.fillRect(tx+1,y-10+hpc+rowOffset*hpc+1,cBorder[j+1]-2,hpc-2);
								g.setColor(cellTextColor);
								g.drawString(drawString,tx+wc,y+hpc+rowOffset*hpc+hc);
							}
							tx=tx+cBorder[j+1];
							v++;
						}
						else
						{
							if(change==0 && draw)
							{
								g.setColor(cellColor);
								g.fillRect(tx+1,y-10+hpc+i*hpc+1,cBorder[j+1]-2,hpc-2);
								g.setColor(cellTextColor);
								g.drawString(drawString,tx+wc,y+hpc+i*hpc+hc);
							}
							tx=tx+cBorder[j+1];
							v++;
						}
						c++;
					}
				}
				else if(!isHorizontal)
				{
					autoAdjustPrepare(drawString,i+1,j+1,CELL);
					if((v<select_index) && isShown(i) && isRowShown(j))
					{
						if(change==0 && draw)
						{
							g.setColor(cellColor);
							if(direction==2)
								g.fillRect(x+rx+1,y-10+hpc+v*hpc+1,cBorder[i+1]-2,hpc-2);
							else
								g.fillRect(x+rx+1,y-10+hpc+v*hpc+1,cBorder[i+1]-2,hpc-2);
							g.setColor(cellTextColor);
							g.drawString(drawString,x+rx+wc,y+hpc+v*hpc+hc);
						}
						v++;
					}
				}
			}
		}
		// The Sum cell follows the last drawn value; in a horizontal row its width comes from slot
		// j+1, where j equals sub_data.length after the loop.
		if(series_bar)	// summary cell
		{
			if(isHorizontal)
			{
				if(change==0 && draw)
				{
					g.setColor(cellColor);
					g.fillRect(tx+1,y-10+hpc+i*hpc+1,cBorder[j+1]-2,hpc-2);
					g.setColor(cellTextColor);
				}
				String mString=fitSize(String.valueOf(sum),column);
				autoAdjustPrepare(mString,column,i+1,CELL);

				if(change==0 && draw)
					g.drawString(mString,tx+wc,y+hpc+i*hpc+hc);
			}
			else
			{
				// In a vertical table the Sum goes at the foot of column i+1, and only when that
				// column is shown.
				if(isShown(i))
				{
					if(change==0 && draw)
					{
						g.setColor(cellColor);
						g.fillRect(x+rx+1,y-10+hpc+v*hpc+1,cBorder[i+1]-2,hpc-2);
						g.setColor(cellTextColor);
					}
					autoAdjustPrepare(fitSize(String.valueOf(sum),i+1),i+1,row,CELL);

					if(change==0 && draw)
						g.drawString(fitSize(String.valueOf(sum),i+1),x+rx+wc,y+hpc+v*hpc+hc);
				}
			}
		}
		// Redraws the grid lines over the cell fills just painted.
		drawGrid();
	}

	/** Lays out the shown columns and rows and draws the table frame */
	void drawTable(int x, int y, int row,int column,boolean series_bar) {

		// A null cBorder, after clear or a data switch, means a fresh layout with every shown
		// column at wpc; otherwise the existing widths are kept and the table only gains the
		// columns that now fit.
		if (cBorder == null) {
			cBorder= new int[column + 1];
			eWidth= new int[column + 1];
			cellMatrix= new int[column + 1][row + 1];

			for (int i = 0; i < eWidth.length; ++i) {
				cBorder[i] = 0;
				eWidth[i] = 0;
				for (int j = 0; j < row + 1; ++j) {
					cellMatrix[i][j] = 0;
				}
			}

			Rcolumn
				= direction == 2
					? Math.min(column + 1, width / wpc)
					: Math.min(maxColumn, column + 1);

			shown= new int[Rcolumn - 1];
			for (int i = 0; i < Rcolumn - 1; ++i)
				shown[i] = 0;

			int m = column;
			omitNumber= Math.max(0, column - Rcolumn + 1);
			if (Rcolumn > 1) {
				if (omitNumber % (Rcolumn - 1) == 0)
					omitInterval= omitNumber / (Rcolumn - 1);
				else
					omitInterval= omitNumber / (Rcolumn - 1) + 1;
			} else
				omitInterval= 10000;

			int k= 0;
			if (Rcolumn > 1) {
				for (int i = 0; i < m; ++i) {
					shown[k]= i;
					if (omitNumber > 0)
						i += omitInterval;
					omitNumber -= omitInterval;
					++k;
				}
			}

			// With a Sum column, callers pass a column count that includes it, and its index
			// column-1 takes the last data slot so it is drawn even where sampling would skip it.
			if (isHorizontal) {
				if (series_bar) {
					shown[Rcolumn - 2]= column - 1;
				}
			}
			int sum= wpc;
			cBorder[0]= wpc;
			for (int i = 0; i < column; ++i) {
				if (isShown(i)) {
					cBorder[i + 1]= wpc;
					sum += wpc;
				} else
					cBorder[i + 1]= 0;
			}
			totalLength= sum;

		} else {

			// Counts how many more wpc-wide columns fit, which sets change. With width 600,
			// totalLength 400 and wpc 80 it is 2. When the table is already at least as wide as
			// the window, one more is subtracted: width 400 and totalLength 480 give -2, which is
			// clamped to 0 below.
			if (width > totalLength)
				this.change= (width - totalLength) / wpc;
			else
				this.change= (width - totalLength) / wpc - 1;

			if (change < 0)
				change= 0;

			// Rcolumn grows by change but not past every column; when nothing is added, change
			// goes back to 0, which lets the repeated paint stop.
			int thiscol= Math.min(column + 1, this.Rcolumn + change);

			if (thiscol == this.Rcolumn)
				this.change= 0;
			else
				this.Rcolumn= thiscol;

			// Centering is requested for a new or widened table, and only when keepPosition is
			// off.
			if ((firstShown == true || change != 0)
				&& (keepPosition == false)) {

				isCenter= true;

			} else {

				isCenter= false;
			}

			// shown is reallocated only when the column count changed; otherwise the old array is
			// refilled in place.
			if (change != 0)
				shown= new int[Rcolumn - 1];

			int m= column;
			omitNumber= Math.max(0, column - Rcolumn + 1);
			if (Rcolumn > 1) {
				if (omitNumber % (Rcolumn - 1) == 0)
					omitInterval= omitNumber / (Rcolumn - 1);
				else
					omitInterval= omitNumber / (Rcolumn - 1) + 1;
			} else
				omitInterval= 10000;
			int k= 0;
			if (Rcolumn > 1) {
				for (int i= 0; i < m; ++i) {
					shown[k]= i;
					if (omitNumber > 0)
						i += omitInterval;
					omitNumber -= omitInterval;
					++k;
				}
				// fill the remaining shown columns
				int k0= k;
				// When sampling fills fewer than Rcolumn-1 slots, the rest get indices counted
				// back from the last sampled one, shown[k0-1] - i*omitInterval - 1.
				if (k0 <= Rcolumn - 2) {
					if (omitInterval > 0) {
						for (int i= 0; i < Rcolumn - 1 - k0; ++i) {
							shown[k++]= shown[k0 - 1] - i * omitInterval - 1;
						}
					}
				}
			}

			if (isHorizontal) {
				if (series_bar) {
					shown[Rcolumn - 2]= column - 1;
				}
			}
			// Widths are rebuilt from the kept heading width: a shown column of width 0 takes its
			// measured preferred width from eWidth, a shown column that has a width keeps it, and
			// hidden columns get 0.
			int sum= cBorder[0];
			for (int i = 0; i < column; ++i) {
				if (isShown(i)) {
					if (cBorder[i + 1] == 0)
						cBorder[i + 1]= eWidth[i+1];
					sum += cBorder[i + 1];
				} else
					cBorder[i + 1]= 0;
			}

			totalLength= sum;
		}

		// **************** vertical *********************
		Rrow=direction==3 ? Math.min(row+1,height/hpc):Math.min(maxRow,row+1);
		// Rows are sampled the same way as columns, into RowShown.
		RowShown=new int[Math.max(0,Rrow-1)];

		for(int i=0;i<Rrow-1;++i)	RowShown[i]=0;

		omitRowNumber=Math.max(0,row-Rrow+1);

		if(Rrow>1)
		{
			if(omitRowNumber%(Rrow-1)==0)
				omitRowInterval=omitRowNumber/(Rrow-1);
			else
				omitRowInterval=omitRowNumber/(Rrow-1)+1;
		}
		else
			omitRowInterval=10000;

		int k=0;
		if(Rrow>1)
		{
			for(int i=0;i<row;i++)
			{
				RowShown[k]=i;
				if(omitRowNumber>0) i+=omitRowInterval;
				omitRowNumber-=omitRowInterval;
				k++;
			}
		}
		// Unfilled row slots get RowShown[i] + omitRowInterval/2 + 1, taken from the earliest
		// sampled rows onward.
		if(k<Rrow-1)	// fill the remaining shown rows
		{
			int k0=k;
			for(int i=0;i<Rrow-k0-1;i++)
				RowShown[k++]=RowShown[i]+(omitRowInterval/2+1);
		}
		// A vertical table with a Sum row keeps its index row-1 in the last row slot.
		if(!isHorizontal && series_bar)
			RowShown[Rrow-2]=row-1;
		if(!(k<Rrow-1))	k=Rrow-2;
		if(!isHorizontal && series_bar)
			RowShown[k]=row-1;

		// Centering in direction 1 or 2 puts x at (width-totalLength)/2, so 600 and 400 give 100,
		// and y at height. In direction 3, y is centered on the table height, tabs included, and x
		// is set to width. With keepPosition the current x and y stay; ox and oy follow in either
		// case.
		if(isCenter && (direction==2 || direction==1))
		{
			x=keepPosition==true?this.x:(width-totalLength)/2;
			this.x=x;
			ox=x;
			y=keepPosition==true?this.y:height;
			this.y=y;
			oy=y;
		}
		else if(isCenter && direction==3)
		{
			if(tabPanel)
				y=keepPosition==true?this.y:(height-Rrow*hpc-tab_height)/2;
			else
				y=keepPosition==true?this.y:(height-Rrow*hpc)/2;
			this.y=y;
			oy=y;
			x=keepPosition==true?this.x:width;
			this.x=x;
			ox=x;
		}

		// Rows start below the tab strip.
		y=tabPanel?y+tab_height:y;

		// Without Graphics the layout is computed but nothing is drawn.
		if (g==null) return;

		int x_axis=x;

		if (change==0 && draw)
		{
			// Paints the frame behind the table, the heading row band, the heading column band and
			// the value area, then the outline and the grid; hidden columns of width 0 give
			// coincident lines.
			drawArea(x_axis,y,x_axis+totalLength,y+Rrow*hpc);

            g.setColor(headColor);
			g.fillRect(x_axis,y,totalLength,hpc);
			g.fillRect(x_axis,y+hpc,cBorder[0],(Rrow-1)*hpc);
            g.setColor(cellColor);
            g.fillRect(x_axis+cBorder[0],y+hpc,totalLength-cBorder[0],(Rrow-1)*hpc);

			g.setColor(headColor);
			g.setColor(Color.black);

			g.drawRect(x_axis,y,totalLength,Rrow*hpc);

			int tmp_x=cBorder[0];
			for(int i=0;i<column;++i)
			{
				g.drawLine(x_axis+tmp_x,y,x_axis+tmp_x,y+hpc*Rrow);
				tmp_x=tmp_x+cBorder[i+1];
			}
			for(int j=1;j<Rrow+1;j++)
			   g.drawLine(x_axis,y+hpc*j,x_axis+totalLength,y+hpc*j);
		}
	}

	/**
	 * Draws the outline and lines at every column edge and row top, and skips while a relayout is
	 * pending; callers run it after the cell fills so the lines stay visible.
	 */
	void drawGrid()
	{
		if(change!=0) return;

		int x_axis=x;
		int y_axis=y;

		if(tabPanel)
			y_axis+=tab_height;

		g.setColor(Color.black);
		g.drawRect(x_axis,y_axis,totalLength,Rrow*hpc);

        int tmp_x=cBorder[0];
		for(int i=0;i<column;i++)
		{
			g.drawLine(x_axis+tmp_x,y_axis,x_axis+tmp_x,y_axis+hpc*Rrow);
			tmp_x+=cBorder[i+1];
		}
		for(int j=0;j<Rrow;j++)
			g.drawLine(x_axis,y_axis+hpc*j,x_axis+totalLength,y_axis+hpc*j);
	}

	/** Sets the heading and the cells of one row of high/low data */
	void setHiLowRow(int x,int y,int row, PlotData p,int tab_num,int col_Num)
	{
		// tx1 is the left edge of the record's column in a vertical table.
		int tx1=0;	// sums width of preceding columns
		y=y+10;
		if(tabPanel)
			y=y+tab_height;
		// A record's heading is its 1-based number, so record 0 is labeled 1.
		String itemName=String.valueOf(row+1);

		g.setColor(headTextColor);
		if(isHorizontal)	// heading Row
		{
			// Direction 2 places the record by its index, and direction 3 at rowOffset+1, which
			// the end of this method advances only for shown records.
			if (direction == 2) {
				if(change==0 && draw)
				{
					g.setColor(headColor);
					g.fillRect(x+1,y-10+row*hpc+hpc+1,cBorder[0]-2,hpc-2);
					g.setColor(headTextColor);
				}
				autoAdjustPrepare(itemName,0,row+1,HEAD);
				if(change==0 && draw) {
					g.setFont(headFont);
					g.drawString(itemName,x+wc,y+row*hpc+hpc+hc);
				}
			} else {
				if(change==0 && draw)
				{
					g.setColor(headColor);
					g.fillRect(x+1,y-10+(rowOffset+1)*hpc+hpc+1,cBorder[0]-2,hpc-2);
					g.setColor(headTextColor);
				}
				autoAdjustPrepare(itemName,0,row+1,HEAD);
				if(change==0 && draw && isRowShown(row)) {
					g.setFont(headFont);
					g.drawString(itemName,x+wc,y+(rowOffset+1)*hpc+hpc+hc);
				}
			  }
		}
		else  //  in this case "isHorizontal==false" 
		{
			// In a vertical table the record is a column; tx1 sums cBorder[0] through
			// cBorder[row].
			autoAdjustPrepare(itemName,row+1,0,HEAD);

			if(change==0 && draw) {
				if ((direction == 2) && isShown(row)) {
					tx1=0;
					for(int i=0;i<row+1;i++)
						tx1+=cBorder[i];

					g.setColor(headColor);
					g.fillRect(x+tx1+1,y-10+1,cBorder[row+1]-2,hpc-2);
					g.setColor(headTextColor);

					// draw a head item name
					g.setFont(headFont);
					g.drawString(itemName,x+tx1+wc,y+hc);

				} else if (direction == 3) {
					tx1=0;
					for(int i=0;i<row+1;i++)
						tx1+=cBorder[i];

					g.setColor(headColor);
					g.fillRect(x+tx1+1,y-10+1,cBorder[row+1]-2,hpc-2);
					g.setColor(headTextColor);

					// draw a head item name
					g.setFont(headFont);
					g.drawString(itemName,x+tx1+wc,y+hc);

				  }
			  }
		}

		int tx = cBorder[0];
		// An empty record shows null in each of its col_Num cells.
		if(p.isEmpty())	// If type not number
		{
			int j=0;
			for(int c=0;c<col_Num;c++){
				if(isHorizontal)
					autoAdjustPrepare("null",c+1,row+1,CELL);
				else
					autoAdjustPrepare("null",row+1,c+1,CELL);

				if((change==0 && draw) && direction == 2)
				{
					if(isHorizontal && isShown(c) && isRowShown(row) )
					{
						g.setColor(cellColor);
						g.fillRect(x+tx+1,y-10+row*hpc+hpc+1,cBorder[c+1]-2,hpc-2);
						g.setColor(cellTextColor);
						g.setFont(cellFont);
						g.drawString(fitSize("null",c+1),x+tx+wc,y+row*hpc+hpc+hc);
						tx+=cBorder[c+1];
					}
					else if(!isHorizontal && isShown(row) && isRowShown(c))
					{
						g.setColor(cellColor);
						g.fillRect(x+tx1+1,y-10+c*hpc+hpc+1,cBorder[row+1]-2,hpc-2);
						g.setColor(cellTextColor);
						g.setFont(cellFont);
						g.drawString(fitSize("null",row+1),x+tx1+wc,y+c*hpc+hpc+hc);
						tx+=cBorder[row+1];
					}
				}
				else if((change==0 && draw) && direction == 3)
				{
					if(isHorizontal && isRowShown(row) && isShown(c) )
					{
						g.setColor(cellColor);
						g.fillRect(x+tx+1,y-10+(rowOffset+1)*hpc+hpc+1,cBorder[c+1]-2,hpc-2);
						g.setColor(cellTextColor);
						g.setFont(cellFont);
						g.drawString(fitSize("null",c+1),x+tx+wc,y+(rowOffset+1)*hpc+hpc+hc);
						tx+=cBorder[c+1];
					}
					else if(!isHorizontal && isRowShown(c) && isShown(row))
					{
						g.setColor(cellColor);
						g.fillRect(x+tx1+1,y-10+c*hpc+hpc+1,cBorder[row+1]-2,hpc-2);
						g.setColor(cellTextColor);
						g.setFont(cellFont);
						g.drawString(fitSize("null",row+1),x+tx1+wc,y+c*hpc+hpc+hc);
						tx+=cBorder[row+1];
					}
				}
			}
		}
		else if(p.element instanceof HiLowData) {
			// A high-low value fills columns 1 and 2 with high and low, column 3 with close when
			// col_Num is at least 3, and column 4 with open when it is 4; elements that are
			// neither empty nor high-low get only the heading cell.
			HiLowData tx_data = (HiLowData)p.element;

			int j=0;

			// print vhigh
			String string=String.valueOf(tx_data.vhi);

			if(isHorizontal)
				autoAdjustPrepare(string,1,row+1,CELL);
			else
				autoAdjustPrepare(string,row+1,1,CELL);

			if((change==0 && draw) && direction == 2)
			{
				if(isHorizontal && isShown(0) && isRowShown(row) )
				{
					g.setColor(cellColor);
					g.fillRect(x+tx+1,y-10+row*hpc+hpc+1,cBorder[1]-2,hpc-2);
					g.setColor(cellTextColor);
					g.setFont(cellFont);
					g.drawString(fitSize(string,1),x+tx+wc,y+row*hpc+hpc+hc);
					tx+=cBorder[1];
					j++;
				}
				else if(!isHorizontal && isShown(row) && isRowShown(0))
				{
					g.setColor(cellColor);
					g.fillRect(x+tx1+1,y-10+hpc+1,cBorder[row+1]-2,hpc-2);
					g.setColor(cellTextColor);
					g.setFont(cellFont);
					g.drawString(fitSize(string,row+1),x+tx1+wc,y+hpc+hc);
					j++;
				}
			}
			else if((change==0 && draw) && direction == 3)
			{
				if(isHorizontal && isRowShown(row) && isShown(0) )
				{
					g.setColor(cellColor);
					g.fillRect(x+tx+1,y-10+(rowOffset+1)*hpc+hpc+1,cBorder[1]-2,hpc-2);
					g.setColor(cellTextColor);
					g.setFont(cellFont);
					g.drawString(fitSize(string,1),x+tx+wc,y+(rowOffset+1)*hpc+hpc+hc);
					tx+=cBorder[1];
				}
				else if(!isHorizontal && isRowShown(0) && isShown(row))
				{
					g.setColor(cellColor);
					g.fillRect(x+tx1+1,y-10+hpc+1,cBorder[row+1]-2,hpc-2);
					g.setColor(cellTextColor);
					g.setFont(cellFont);
					g.drawString(fitSize(string,row+1),x+tx1+wc,y+j*hpc+hpc+hc);
					j++;
				}
			}

			// print vlow
			string=String.valueOf(tx_data.vlow);
			if(isHorizontal)
				autoAdjustPrepare(string,2,row+1,CELL);
			else
				autoAdjustPrepare(string,row+1,2,CELL);

			if((change==0 && draw) && direction == 2)
			{
				if(isHorizontal && isShown(1) && isRowShown(row) )
				{
					g.setColor(cellColor);
					g.fillRect(x+tx+1,y-10+row*hpc+hpc+1,cBorder[2]-2,hpc-2);
					g.setColor(cellTextColor);
					g.setFont(cellFont);
					g.drawString(fitSize(string,2),x+tx+wc,y+row*hpc+hpc+hc);
					tx+=cBorder[2];
					j++;
				}
				else if(!isHorizontal && isShown(row) && isRowShown(1))
				{
					g.setColor(cellColor);
					g.fillRect(x+tx1+1,y-10+2*hpc+1,cBorder[row+1]-2,hpc-2);
					g.setColor(cellTextColor);
					g.setFont(cellFont);
					g.drawString(fitSize(string,row+1),x+tx1+wc,y+hpc*2+hc);
					j++;
				}
			}
			else if((change==0 && draw) && direction == 3)
			{
				if(isHorizontal && isRowShown(row) && isShown(1) )
				{
					g.setColor(cellColor);
					g.fillRect(x+tx+1,y-10+(rowOffset+1)*hpc+hpc+1,cBorder[2]-2,hpc-2);
					g.setColor(cellTextColor);
					g.setFont(cellFont);
					g.drawString(fitSize(string,2),x+tx+wc,y+(rowOffset+1)*hpc+hpc+hc);
					tx+=cBorder[2];
					j++;
				}
				else if(!isHorizontal && isRowShown(1) && isShown(row))
				{
					g.setColor(cellColor);
					g.fillRect(x+tx1+1,y-10+hpc*2+1,cBorder[row+1]-2,hpc-2);
					g.setColor(cellTextColor);
					g.setFont(cellFont);
					g.drawString(fitSize(string,row+1),x+tx1+wc,y+hpc*j+hpc+hc);
					j++;
				}
			}

			if(col_Num>=3)
			{
				// print vclose
				string=String.valueOf(tx_data.vclose);
				if(isHorizontal)
					autoAdjustPrepare(string,3,row+1,CELL);
				else
					autoAdjustPrepare(string,row+1,3,CELL);

				if((change==0 && draw) && direction == 2)
				{	
					if(isHorizontal && isShown(2) && isRowShown(row) )
					{
						g.setColor(cellColor);
						g.fillRect(x+tx+1,y-10+row*hpc+hpc+1,cBorder[3]-2,hpc-2);
						g.setColor(cellTextColor);
						g.setFont(cellFont);
						g.drawString(fitSize(string,3),x+tx+wc,y+row*hpc+hpc+hc);
						tx+=cBorder[3];
						j++;
					}
					else if(!isHorizontal && isShown(row) && isRowShown(2))
					{
						g.setColor(cellColor);
						g.fillRect(x+tx1+1,y-10+3*hpc+1,cBorder[row+1]-2,hpc-2);
						g.setColor(cellTextColor);
						g.setFont(cellFont);
						g.drawString(fitSize(string,row+1),x+tx1+wc,y+hpc*3+hc);
						j++;
					}
				}
				else if((change==0 && draw) && direction == 3)
				{
					if(isHorizontal && isRowShown(row) && isShown(2) )
					{
						g.setColor(cellColor);
						g.fillRect(x+tx+1,y-10+(rowOffset+1)*hpc+hpc+1,cBorder[3]-2,hpc-2);
						g.setColor(cellTextColor);
						g.setFont(cellFont);
						g.drawString(fitSize(string,3),x+tx+wc,y+(rowOffset+1)*hpc+hpc+hc);
						j++;
						tx+=cBorder[3];

					}
					else if(!isHorizontal && isRowShown(2) && isShown(row))
					{
						g.setColor(cellColor);
						g.fillRect(x+tx1+1,y-10+hpc*3+1,cBorder[row+1]-2,hpc-2);
						g.setColor(cellTextColor);
						g.setFont(cellFont);
						g.drawString(fitSize(string,row+1),x+tx1+wc,y+hpc*j+hpc+hc);
						j++;

					}
				}

				if(col_Num>=4)
				{
					// print vopen
					string=String.valueOf(tx_data.vopen);
					if(isHorizontal)
							autoAdjustPrepare(string,4,row+1,CELL);
					else
							autoAdjustPrepare(string,row+1,4,CELL);

					if((change==0 && draw) && direction == 2)
					{
						if(isHorizontal && isShown(3) && isRowShown(row) )
						{
							g.setColor(cellColor);
							g.fillRect(x+tx+1,y-10+row*hpc+hpc+1,cBorder[4]-2,hpc-2);
							g.setColor(cellTextColor);
							g.setFont(cellFont);
							g.drawString(fitSize(string,4),x+tx+wc,y+row*hpc+hpc+hc);
						}
						else if(!isHorizontal && isShown(row) && isRowShown(3))
						{
							g.setColor(cellColor);
							g.fillRect(x+tx1+1,y-10+4*hpc+1,cBorder[row+1]-2,hpc-2);
							g.setColor(cellTextColor);
							g.setFont(cellFont);
							g.drawString(fitSize(string,row+1),x+tx1+wc,y+4*hpc+hc);
						}
					}
					else if((change==0 && draw) && direction == 3)
					{
						if(isHorizontal && isRowShown(row) && isShown(3) )
						{
							g.setColor(cellColor);
							g.fillRect(x+tx+1,y-10+(rowOffset+1)*hpc+hpc+1,cBorder[4]-2,hpc-2);
							g.setColor(cellTextColor);
							g.setFont(cellFont);
							g.drawString(fitSize(string,4),x+tx+wc,y+(rowOffset+1)*hpc+hpc+hc);
						}
						else if(!isHorizontal && isRowShown(3) && isShown(row))
						{
							g.setColor(cellColor);
							g.fillRect(x+tx1+1,y-10+hpc*4+1,cBorder[row+1]-2,hpc-2);
						    g.setColor(cellTextColor);
							g.setFont(cellFont);
							g.drawString(fitSize(string,row+1),x+tx1+wc,y+hpc*j+hpc+hc);
						}
					}
				}
			}
		}

		// Advances the packed offset for the next record, matching the layouts that read
		// rowOffset.
		if(direction == 2)
		{
			if(!isHorizontal && isShown(row)) rowOffset++;	//Vertical
		}
		else if(direction == 3)
		{
			if(isHorizontal && isRowShown(row)) rowOffset++;
		}
	}

	/**
	 * Repaints with the stored position, size and Graphics.
	 */
	public void paint()
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		paint(x, y, width, height, g);
	}

	public void paint(int x,int y,int width,int height,Graphics g)
	{
		// Without a Graphics, one is taken from a temporary Frame so fonts can still be measured.
		if (g==null)
		{
			Frame f = new Frame();
			f.addNotify();
			g=f.getGraphics();
			f.removeNotify();
		}

		tab_num=0;
		// Follows select_axis: when the shown data set differs from the one for the axis, rootData
		// is switched and cBorder dropped to force a fresh column layout; with no data at all the
		// primary set is used.
		if(select_axis==0 && chart.mData!=rootData)
		{
			rootData=chart.mData;
			cBorder=null;
		}
		if(select_axis==1 && chart.mData2!=rootData)
		{
			rootData=chart.mData2;
			cBorder=null;
		}
		if(rootData==null)
		{
			select_axis=0;
			rootData=chart.mData;
			cBorder=null;
		}

		// A cleared table drops all layout arrays so that drawTable rebuilds them.
		if (clear) {
			cBorder=null;
			tBorder=null;
			tabPanel=false;
			eWidth=null;

			cellMatrix=null;
		}
		this.x = x;
		this.y = y;
		if(!Rect)
		{
			ox=x;
			oy=y;
		}
		this.width = width;
		this.height = height;
		this.g=g;
		HeightOffset=0;
		setProperty();
		// For chart types where isCoordinateType is true, paint only clears the table and returns.
		if (Chart.isCoordinateType(chart.chartType) == true)
		{
			clear();
			return;
		}
		// High-low data has its own layouts, but only for the primary set; otherwise the data
		// dimension picks the layout: 1 a single row or column, 2 a grid, with a Sum column when
		// stacked, 3 one tab per first-dimension value.
		if (chart.isHiLow() && rootData == chart.mData) {
			if (chart.dataDim == 1) {
				show_hilow(chart);
			} else {
				show_series_hilow(chart);
			}
		} else {
			switch (chart.dataDim) {
				case 1 :
					show_category(chart);
					break;
				case 2 :
					if (chart.stackType()) {
						show_series_category2(chart);
					} else {
						show_series_category(chart);
					}
					break;
				case 3 :
					show_sum_series_category(chart);
					break;
			}
		}

		// clear is dropped before the repeat paints so they reuse the layout instead of rebuilding
		// it. A pending column change repaints until drawTable adds no more, and a first showing
		// repaints once more after autoAdjust applies the measured widths.
		clear=false;
		if(change!=0) paint();
		if (firstShown==true) {
			autoAdjust();
			firstShown=false;
			paint();
		}
	}

	/**
	 * Like the constructor with Graphics, but callable again at any time; isCenter is on exactly
	 * when keepPosition is off.
	 */
	public void paint(Chart chart,MultiDimData rootData,Graphics g,int x,int y,int width,int height,
		int direction,boolean isHorizontal,Area framearea,CGraphics cg)
	{
		this.g=g;
		this.x=x;
		this.y=y;
		this.direction=direction;
		this.isHorizontal=isHorizontal;
		this.width=width;
		this.height=height;
		this.chart=chart;
		this.rootData=rootData;
		isCenter=keepPosition==true ? false:true;
		this.framearea=framearea;
		this.cg=cg;
		paint(x, y, width, height, g);
	}

	/**
	 * Stacked two-dimensional data: in a horizontal table each row is a value of the first
	 * dimension, and the columns are the second dimension plus one for Sum; a vertical table swaps
	 * them. The corner title is the two dimension names joined by a backslash.
	 */
	void show_series_category2(Chart chart)
	{
		tabPanel = false;
		rowOffset = -1;

		ColData m = chart.colData[chart.mDataMap[1]];
		ColData ms = chart.colData[chart.mDataMap[0]];
		row = chart.mDataLen[0];
		column = chart.mDataLen[1] + 1;
		if (!isHorizontal) {
			column = chart.mDataLen[0];
			row = chart.mDataLen[1] + 1;
		}

		String tit=new StringBuffer(String.valueOf(ms.getName())).append("\\").append(m.getName()).toString();
		drawTable(x, y, row, column, true);
		if (isHorizontal) {
			setHeading(x, y,tit, m.fieldName,Rcolumn, true);
		}
		else {
			setHeading(x, y,tit, m.fieldName, Rrow, true);
		}
		// One setContent per data row, or per data column when vertical.
		int range = isHorizontal ? row : column;

		for(int i=0;i<range;i++)
		{
			setContent(x, y, ms.fieldName[i].toString(), rootData.multiData[i].multiData, i,true,0);
		}

		HeightOffset=hpc*Rrow+tInterval;
	}

	/**
	 * Two-dimensional data without a Sum column; setContent runs once per first-dimension value in
	 * either orientation.
	 */
	void show_series_category(Chart chart)
	{
		tabPanel = false;
		rowOffset = -1;
		if (isHorizontal) {
			row = chart.mDataLen[0];
			column = chart.mDataLen[1];
		} else {
			row = chart.mDataLen[1];
			column = chart.mDataLen[0];
		}

		ColData m = chart.colData[chart.mDataMap[1]];
		ColData ms = chart.colData[chart.mDataMap[0]];

		String tit = new StringBuffer(String.valueOf(ms.getName())).append("\\").append(m.getName()).toString();
		drawTable(x, y, row, column, false);

		if (isHorizontal)
		{
			setHeading(x, y, tit, m.fieldName, Rcolumn, false);
		}
		else
		{
			setHeading(x, y,tit,m.fieldName,Rrow,false);
		}

		for (int i = 0; i < chart.mDataLen[0]; i++)
		{
			setContent(x, y,ms.fieldName[i].toString(), rootData.multiData[i].multiData, i, false,0);
		}
	}

	/**
	 * One-dimensional data: one row of values under the category headings, or one column when
	 * vertical, headed by the value column's name.
	 */
	void show_category(Chart chart)
	{
		tabPanel=false;
		rowOffset = -1;
		ColData m = chart.colData[chart.mDataMap[0]];
		if (isHorizontal) {
			row = 1;
			column = chart.mDataLen[0];
			drawTable(x,y, row, column, false);
			String tit = m.getName();
			setHeading(x, y,tit, m.fieldName,Rcolumn, false);
			setContent(x, y, chart.colData[chart.valueCol].getName(), rootData.multiData, 0,false,0);

		} else {
			column = 1;
			row = chart.mDataLen[0];
			drawTable(x,y, row, column, false);
			String tit = m.getName();
			setHeading(x, y,tit, m.fieldName,Rrow, false);
			setContent(x, y, chart.colData[chart.valueCol].getName(), rootData.multiData, 0,false,0);
		}
		HeightOffset=hpc*Rrow+tInterval;
	}

	/**
	 * Three-dimensional data: one tab per first-dimension value, the count being
	 * rootData.multiData's length, and the table shows the select_tab slice with a Sum column. The
	 * frame below the tabs and the tabs themselves are drawn before the grid and the cells.
	 */
	void show_sum_series_category(Chart chart)
	{
		tabPanel=true;
		rowOffset = -1;
		// HeightOffset stays 0 through the drawing, so y+HeightOffset is y; it is set to the table
		// height at the end.
		HeightOffset=0;
		ColData ms = chart.colData[chart.mDataMap[0]];
		int tab_num = rootData.multiData.length;	// tab
		if (isHorizontal) {
			row = chart.mDataLen[1];
			column = chart.mDataLen[2] + 1;
		} else {
			column = chart.mDataLen[1];
			row = chart.mDataLen[2] + 1;
		}

		ColData t = chart.colData[chart.mDataMap[2]];
		ColData m = chart.colData[chart.mDataMap[1]];
		drawTable(x, y+HeightOffset, row, column, true);
		drawArea(x,y+tab_height,x+totalLength,y+Rrow*hpc+tab_height);

		show_tab(tab_num,ms);
		drawGrid();
		String tit = new StringBuffer(String.valueOf(m.getName())).append("\\").append(t.getName()).toString();
		Object[] obj = t.fieldName;

		if (isHorizontal)
		{
			setHeading(x, y+HeightOffset, tit, obj, Rcolumn, true);
		}
		else
		{
			setHeading(x, y, tit, obj, Rrow, true);
		}
		for (int i = 0; i < chart.mDataLen[1]; i++)
		{
			setContent(x, y+HeightOffset,m.fieldName[i].toString(), rootData.multiData[select_tab].multiData[i].multiData, i ,true,select_tab);
		}

		HeightOffset=Rrow*hpc+tInterval;
	}

	/**
	 * One record per row, or per column when vertical; the local tab_num here is the record count.
	 * The columns are high and low, plus close and open when the chart maps them.
	 */
	void show_hilow(Chart chart) {
		tabPanel = false;
		rowOffset = -1;

		int tab_num = rootData.multiData.length;

		final int column_num = 2;	// high & low values
		int colCount = column_num;
		HiLowMap hmap = chart.hilowCol;

		if (hmap.close >= 0)
			colCount++;
		if (hmap.open >= 0)
			colCount++;


		if (isHorizontal)
		{
			column = colCount;
			row = tab_num;
			drawTable(x, y, row, column, false);
		}
		else
		{
			column = tab_num;
			row = colCount;
			drawTable(x, y, row, column, false);
		}

		String[] m = new String[colCount];
		m[0] = new StringBuffer(String.valueOf(chart.colData[hmap.hi].getName())).append(" (High)").toString();
		m[1] = new StringBuffer(String.valueOf(chart.colData[hmap.low].getName())).append(" (Low)").toString();

		if (hmap.close >= 0)
			m[2] = new StringBuffer(String.valueOf(chart.colData[hmap.close].getName())).append(" (Close)").toString();
		if (hmap.open >= 0)
			m[colCount - 1] = new StringBuffer(String.valueOf(chart.colData[hmap.open].getName())).append(" (Open)").toString();

		setHeading(x, y, "No. / Value", m, 0, false);

		for (int p = 0; p < tab_num; p++)
			setHiLowRow(x, y, p, rootData.multiData[p].plotData, 0, colCount);

		drawGrid();
	}

	/**
	 * Like show_hilow, but with one tab per first-dimension value and the records of the selected
	 * tab in the table.
	 */
	void show_series_hilow(Chart chart) {
		tabPanel = true;
		rowOffset = -1;

		final int column_num = 2;	// high & low values

		int tab_num = rootData.multiData.length;

		int colCount = column_num;
		HiLowMap hmap = chart.hilowCol;
		if (hmap.close >= 0)
			colCount++;
		if (hmap.open >= 0)
			colCount++;

		ColData tab = chart.colData[chart.mDataMap[0]];


		String[] m = new String[colCount];
		m[0] = new StringBuffer(String.valueOf(chart.colData[hmap.hi].getName())).append(" (High)").toString();
		m[1] = new StringBuffer(String.valueOf(chart.colData[hmap.low].getName())).append(" (Low)").toString();
		// The close and open names follow high and low in that order, each only when it is mapped.
		int ii=2;
		if (hmap.close >= 0)
			m[ii++] = new StringBuffer(String.valueOf(chart.colData[hmap.close].getName())).append(" (Close)").toString();
		if (hmap.open >= 0)
			m[ii] = new StringBuffer(String.valueOf(chart.colData[hmap.open].getName())).append(" (Open)").toString();

		int row_num = rootData.multiData[select_tab].multiData.length;

		if (isHorizontal)
		{
			column = colCount;
			row = row_num;
		}
		else
		{
			row = colCount;
			column = row_num;
		}

		if (isHorizontal)
		{
			drawTable(x, y, row_num, colCount, false);
		}
		else
		{
			drawTable(x, y, colCount, row_num, false);
		}

		drawArea(x, y + tab_height, x + totalLength, y + Rrow * hpc + tab_height);
		show_tab(tab_num, tab);

		if (isHorizontal)
		{
			setHeading(x, y, "No. / Values", m, select_tab, false); //heading update
		}
		else
		{
			setHeading(x, y, "Values / No.", m, select_tab, false); //heading update
		}

		for (int i = 0; i < row_num; i++)
			setHiLowRow(x, y, i, rootData.multiData[select_tab].multiData[i].plotData, select_tab, colCount);

		drawGrid();
	}

	void show_tab(int tab_num, ColData tab)
	{
		// Saves the caller's color, which is restored at the end.
		Color tmp_color=g.getColor();

		// The tab count is stored even when drawing is deferred, so atSeriesTab and saveTable see
		// it.
		this.tab_num=tab_num;
		if (change!=0) return;

		// A change in tab count discards the old widths.
		if(tBorder==null || tBorder.length!=tab_num)
		{
			tBorder=new int[tab_num];
			for(int i=0;i<tab_num;i++)
				tBorder[i]=tab_width;
		}
		// Unless a tab border was dragged, the tabs share totalLength evenly and the last takes
		// the remainder: 250 over 3 tabs gives 83, 83 and 84.
		if(!dragged)
		{
			int sz=(int)((float)totalLength/tab_num);
			if(sz==0 && draw)
			{
				boolean bak=draw;
				draw=false;
				paint();
				draw=bak;
			}
			for(int i=0;i<tab_num-1;i++)
				tBorder[i]=sz;
			tBorder[tab_num-1]=totalLength-sz*(tab_num-1);
		}

		FontMetrics fm=g.getFontMetrics(headFont);

		int sum=0;
		for(int i=0;i<tab_num;i++)
			sum+=tBorder[i];
		drawArea(x,y,x+sum,y+tab_height-Math.min(8,framearea.depth));

		int svx=x;
		for(int i=0;i<tab_num;i++)
		{
			// The selected tab is drawn full height in headColor; the others use each channel 20
			// lighter, capped at 255, so (200,200,200) becomes (220,220,220), and are shorter by
			// up to 8 pixels of the frame depth.
			if(i==select_tab)
			{
				g.setColor(headColor);
				g.fillRect(svx,y,tBorder[i],tab_height);
			}
			else
			{
				g.setColor(new Color(Math.min(255,headColor.getRed()+20),Math.min(255,headColor.getGreen()+20),Math.min(255,headColor.getBlue()+20)));
				g.fillRect(svx,y,tBorder[i],tab_height-Math.min(8,framearea.depth));
			}
			g.setColor(Color.black);
			if(i==select_tab)g.drawRect(svx,y,tBorder[i],tab_height);
			else g.drawRect(svx,y,tBorder[i],tab_height-Math.min(8,framearea.depth));

			String string=tab.fieldName[i].toString();

			// cut the tab name to the tab width
			int h=0;
			// The name is cut at the first character whose running width reaches the tab width
			// less wc, and that character is dropped too.
			int n=0;
			sum=0;
			for(n=0;n<string.length();n++)
			{
				h=fm.charWidth(string.charAt(n));
				sum+=h;
				if(sum >= tBorder[i]-wc) break;
			}
			string=string.substring(0,n);
			g.setColor(headTextColor);
			g.setFont(headFont);
			g.drawString(string,svx+wc,y+15);
			svx+=tBorder[i];
		}
		g.setColor(tmp_color);
	}

	/**
	 * Draws the two axis tabs above the table, 85 by 25 pixels each, the same boxes atAxisTab
	 * tests; the tab for select_axis is full height in the heading colors, and the other is
	 * lighter and shorter by up to 8 pixels.
	 */
	public void show_Ctab()
	{
		int svx=x;
		int svy=y;

		if(change!=0) return;
		Color ct=headColor;
		Color col2=new Color(Math.min(255,ct.getRed()+20),Math.min(255,ct.getGreen()+20),Math.min(255,ct.getBlue()+20));

		drawArea(x,y-25,x+170,y-Math.min(framearea.depth,8));

		g.setFont(new Font("SansSerif",Font.BOLD,11));
		if(select_axis==0)
		{
			g.setColor(this.headColor);
			g.fillRect(svx,y-25,85,25);
			g.setColor(this.headTextColor);
			g.drawString("Primary Axis",svx+wc,y-15+hc);
			g.setColor(col2);
			g.fillRect(svx+85,y-25,85,25-Math.min(framearea.depth,8));
			g.setColor(Color.black);
			g.drawString("Secondary Axis",svx+85+wc,y-15+hc);
			g.setColor(Color.black);
			g.drawRect(svx,y-25,85,25);
			g.drawRect(svx+85,y-25,85,25-Math.min(framearea.depth,8));
		}
		else
		{
			g.setColor(col2);
			g.fillRect(svx,y-25,85,25-Math.min(framearea.depth,8));
			g.setColor(Color.black);
			g.drawString("Primary Axis",svx+wc,y-15+hc);
			g.setColor(this.headColor);
			g.fillRect(svx+85,y-25,85,25);
			g.setColor(this.headTextColor);
			g.drawString("Secondary Axis",svx+85+wc,y-15+hc);
			g.setColor(Color.black);
			g.drawRect(svx,y-25,85,25-Math.min(framearea.depth,8));
			g.drawRect(svx+85,y-25,85,25);
		}
	}

	/**
	 * Acts only when chart.showTable() is true: gives the table's space back to the chart and
	 * zeroes the reserved size.
	 */
	private void removeTable()
	{
		if(chart.showTable())
		{
			shiftWithoutTable(chart);

			chart.tableInPanel=false;
			tableHeight=0;
			tableWidth=0;
		}
	}

	/**
	 * Paints the frame behind a region given by its top-left and bottom-right corners, in the
	 * heading color; the y values are passed as distances up from the bottom of the drawing area,
	 * height minus y.
	 */
	public void drawArea(int x1,int y1,int x2,int y2)
	{
		if(!draw) return;
		framearea.areaColor=headColor;

		int h1=height-y1;
		int h2=height-y2;
		framearea.setpos(x1,h1,x2,h2);
		framearea.draw(cg);
	}

	/**
	 * Applies the preferred widths measured during the last paint: the heading column and every
	 * shown column take eWidth, and hidden ones get 0. totalLength is not updated here; the next
	 * drawTable sums the new widths.
	 */
	void autoAdjust()
	{
		cBorder[0]=eWidth[0];
		for(int i=1;i<cBorder.length;i++)
		{
			if (isShown(i-1))
			{
				cBorder[i]=eWidth[i];
			}
			else
				cBorder[i]=0;
		}
	}

	/**
	 * Records the pixel width of str in cell (i, j), capped at wpc-3*wc, and raises column i's
	 * preferred width to that plus 3*wc, capped at wpc. With wpc 80 and wc 5, 40 pixels of text
	 * store 40 and a preferred width of at least 55, while 90 pixels store 65 and 80.
	 */
	void autoAdjustPrepare(String str,int i,int j,int type)
	{
		FontMetrics fm=g.getFontMetrics(type== HEAD ?headFont:cellFont);

		cellMatrix[i][j]=Math.min(wpc-3*wc,fm.stringWidth(str));
		if(eWidth[i]<cellMatrix[i][j]+3*wc) eWidth[i]=Math.min(wpc,cellMatrix[i][j]+3*wc);
	}

	/**
	 * Working values for the column and row sampling in init and drawTable, recomputed before each
	 * use.
	 */
	int omitNumber, omitInterval, omitRowNumber, omitRowInterval;

	/**
	 * Makes room for the table: lays it out without drawing, then grows the chart window by the
	 * new size less the space already reserved, height only for direction 2 and width only for
	 * direction 3. Every proportional position is rescaled to keep its pixel position: with
	 * winHeight 500, nothing reserved and a 120-pixel table, the factor is 500/620, chart_YProp
	 * 0.5 becomes about 0.403 and winHeight becomes 620.
	 */
	public static void shiftWithTable(Chart chart)
	{
		chart.gt.draw=false;
		chart.gt.firstShown=true;
		chart.gt.paint();
		chart.gt.draw=true;

		int gtWidth=chart.gt.direction==2 ? 0:chart.gt.getWidth();
		int gtHeight=chart.gt.direction==3 ? 0:chart.gt.getHeight();
		// A chart that does not report the table as shown gets no new room.
		if (!chart.showTable()) gtWidth=gtHeight=0;
		int width=chart.gt.tableWidth;
		int height=chart.gt.tableHeight;

		chart.chart_XProp=(float)chart.winWidth*chart.chart_XProp/(chart.winWidth-width+gtWidth);
		chart.chart_YProp=(float)chart.winHeight*chart.chart_YProp/(chart.winHeight-height+gtHeight);
		chart.chart_widthProp=(float)chart.winWidth*chart.chart_widthProp/(chart.winWidth-width+gtWidth);
		chart.chart_heightProp=(float)chart.winHeight*chart.chart_heightProp/(chart.winHeight-height+gtHeight);
		chart.legend_XProp=(float)chart.winWidth*chart.legend_XProp/(chart.winWidth-width+gtWidth);
		// Legend heights are kept as pixel distances from the bottom edge, scaled through 1 minus
		// the proportion.
		chart.legend_YProp=1-(float)chart.winHeight*(1-chart.legend_YProp)/(chart.winHeight-height+gtHeight);
		chart.legend2_XProp=(float)chart.winWidth*chart.legend2_XProp/(chart.winWidth-width+gtWidth);
		chart.legend2_YProp=1-(float)chart.winHeight*(1-chart.legend2_YProp)/(chart.winHeight-height+gtHeight);

		PropCString prop;
		for(int i=0;i<chart.stringList.size();i++)
		{
			prop=(PropCString)chart.stringList.elementAt(i);
			prop.xprop=(float)chart.winWidth*prop.xprop/(chart.winWidth-width+gtWidth);
			prop.yprop=(float)chart.winHeight*prop.yprop/(chart.winHeight-height+gtHeight);
			chart.stringList.removeElementAt(i);
			chart.stringList.insertElementAt(prop,i);
		}

		Vector annotations = chart.getAnnotations();
		if (annotations != null) {
			CAnnotation annotation;
			for(int i=0;i<annotations.size();i++)
			{
				annotation=(CAnnotation)annotations.elementAt(i);
				// Annotations are scaled on both their relative and absolute positions; the title
				// is scaled only horizontally.
				annotation.relativePos.x*=(float)chart.winWidth/(chart.winWidth-width+gtWidth);
				annotation.relativePos.y*=(float)chart.winHeight/(chart.winHeight-height+gtHeight);
				annotation.pos.x*=(float)chart.winWidth/(chart.winWidth-width+gtWidth);
				annotation.pos.y*=(float)chart.winHeight/(chart.winHeight-height+gtHeight);
			}
		}

		chart.title_XProp*=(float)chart.winWidth/(chart.winWidth-width+gtWidth);

		// The window is resized only after all proportions are rescaled, and the table then takes
		// the new window size as its own.
		chart.winWidth+=gtWidth-width;
		chart.winHeight+=gtHeight-height;
		if (chart.component instanceof Panel) {

			((Panel)chart.component).setSize(chart.winWidth, chart.winHeight);
		}

		chart.gt.width=chart.winWidth;
		chart.gt.height=chart.winHeight;
		chart.gt.shift=true;
	}

	/**
	 * Gives the table's space back: when no size is recorded, a silent layout and recoverTableSize
	 * supply it, then every proportion is scaled by winWidth/(winWidth-width) and the window
	 * shrinks. With winHeight 620 and a 120-pixel table the factor is 620/500 and winHeight
	 * becomes 500.
	 */
	public static void shiftWithoutTable(Chart chart)
	{
		int width=chart.gt.tableWidth;
		int height=chart.gt.tableHeight;

		if(width==0 && height==0 && chart.showTable())
		{

			chart.gt.draw=false;
			chart.gt.firstShown=true;
			chart.gt.paint();
			chart.gt.draw=true;

			recoverTableSize(chart);
			width=chart.gt.tableWidth;
			height=chart.gt.tableHeight;
		}

		chart.chart_XProp=(float)chart.winWidth*chart.chart_XProp/(chart.winWidth-width);
		chart.chart_YProp=(float)chart.winHeight*chart.chart_YProp/(chart.winHeight-height);
		chart.chart_widthProp=(float)chart.winWidth*chart.chart_widthProp/(chart.winWidth-width);
		chart.chart_heightProp=(float)chart.winHeight*chart.chart_heightProp/(chart.winHeight-height);

		chart.legend_XProp=(float)chart.winWidth*chart.legend_XProp/(chart.winWidth-width);
		chart.legend_YProp=1-(float)chart.winHeight*(1-chart.legend_YProp)/(chart.winHeight-height);

		chart.legend2_XProp=(float)chart.winWidth*chart.legend2_XProp/(chart.winWidth-width);
		chart.legend2_YProp=1-(float)chart.winHeight*(1-chart.legend2_YProp)/(chart.winHeight-height);

		PropCString prop;
		for(int i=0;i<chart.stringList.size();i++)
		{
			prop=(PropCString)chart.stringList.elementAt(i);
			prop.xprop=(float)chart.winWidth*prop.xprop/(chart.winWidth-width);
			prop.yprop=(float)chart.winHeight*prop.yprop/(chart.winHeight-height);
			chart.stringList.removeElementAt(i);
			chart.stringList.insertElementAt(prop,i);
		}

		Vector annotations = chart.getAnnotations();
		if (annotations != null) {
			CAnnotation annotation;
			for(int i=0;i<annotations.size();i++)
			{
				annotation=(CAnnotation)annotations.elementAt(i);
				annotation.relativePos.x*=(float)chart.winWidth/(chart.winWidth-width);
				annotation.relativePos.y*=(float)chart.winHeight/(chart.winHeight-height);
				annotation.pos.x*=(float)chart.winWidth/(chart.winWidth-width);
				annotation.pos.y*=(float)chart.winHeight/(chart.winHeight-height);
			}
		}

		chart.title_XProp*=(float)chart.winWidth/(chart.winWidth-width);

		chart.winWidth-=width;
		chart.winHeight-=height;
		if (chart.component instanceof Panel) {
			((Panel)chart.component).setSize(chart.winWidth, chart.winHeight);
		}

		chart.gt.width=chart.winWidth;
		chart.gt.height=chart.winHeight;
		chart.gt.shift=true;
	}

	/**
	 * True for a vertical table, where the data rows run as columns.
	 */
	public boolean isTransposed() {
		return (isHorizontal == false);
	}

	public void setTransposed(boolean flag) {
		isHorizontal = flag;
	}

	/**
	 * Recomputes the reserved size from the current layout, height for direction 2 and width
	 * otherwise; Rrow 5, hpc 20 and tInterval 40 give a height of 140.
	 */
	public static void recoverTableSize(Chart chart) {
		if (chart.showTable() != true)
			return;
		if(chart.gt.direction==2)
		{
			chart.gt.tableHeight=chart.gt.Rrow*chart.gt.hpc+chart.gt.tInterval;
			chart.gt.tableWidth=0;
		}
		else
		{
			chart.gt.tableWidth=chart.gt.totalLength+chart.gt.tInterval;
			chart.gt.tableHeight=0;
		}
	}

	public Dimension getSize() {
		return new Dimension(width, height);
	}

	public void setSize(int x, int y) {
		width = x;
		height = y;
	}

	public boolean getShownHead() {
		return isShownHead;
	}

	public void setShownHead(boolean flag) {
		isShownHead = flag;
	}

	public int getColumnNumber() {
		return column;
	}

	public int getRowNumber() {
		return row;
	}

	/**
	 * Slot 0 is the heading column; hidden columns report 0.
	 */
	public int getColumnWidth(int n) {
		return cBorder[n];
	}

	/**
	 * totalLength changes only when the next drawTable sums the widths, and a shown column set to
	 * 0 takes its preferred width on that relayout.
	 */
	public void setCOlumnWidth(int w, int n) {
		cBorder[n] = w;
	}

	/**
	 * At most wpc, taken from the text measured in the last paint.
	 */
	public int getPreferredColumnWidth(int n) {
		return eWidth[n];
	}

	/**
	 * x is the column slot and y the row slot, both 0 for headings.
	 */
	public int getTextWidth(int x, int y) {
		return cellMatrix[x][y];
	}

	public boolean hasTabPanel() {
		return tabPanel;
	}

	/**
	 * The live field, refilled in place by later layouts unless the column count changes.
	 */
	public int[] getShownColumn() {
		return shown;
	}

	public int[] getShownRow() {
		return RowShown;
	}

	public int getShownColumnNumber() {
		return Rcolumn;
	}

	public int getShownRowNumber() {
		return Rrow;
	}

	public int getDefaultCellWidth() {
		return wpc;
	}

	public int getDefaultCellHeight() {
		return hpc;
	}

	public int getDefaultWidthInterval() {
		return wc;
	}

	public int getDefaultHeightInterval() {
		return hc;
	}

	public void setDefaultCellWidth(int width) {
		wpc = width;
	}

	public void setDefaultCellHeight(int height) {
		hpc = height;
	}

	public void setDefaultWidthInterval(int width) {
		wc = width;
	}

	public void setDefaultHeightInterval(int height) {
		hc = height;
	}

	public Color getCellBackgroundColor() {
		return cellColor;
	}

	public void setHeadBackgroundColor(Color color) {
		headColor = color;
	}

	public void setCellBackgroundColor(Color color) {
		cellColor = color;
	}

	public void setHeadTextColor(Color color) {
		headTextColor = color;
	}

	public void setCellTextColor(Color color) {
		cellTextColor = color;
	}

	public Color getHeadBackgroundColor() {
		return headColor;
	}

	public Color getCellTextColor() {
		return cellTextColor;
	}

	public Color getHeadTextColor() {
		return headTextColor;
	}

	public Font getHeadFont() {
		return headFont;
	}

	public void setHeadFont(Font font) {
		headFont = font;
	}

	public Font getCellFont() {
		return cellFont;
	}

	public void setCellFont(Font font) {
		cellFont = font;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setGraphics(CGraphics cg) {
		this.cg = cg;
	}

	public void setData(Chart chart, MultiDimData rootData) {
		this.chart = chart;
		this.rootData = rootData;
	}

	/**
	 * Same effect as setData.
	 */
	public void setTableData(Chart chart, MultiDimData rootData) {
		this.chart = chart;
		this.rootData = rootData;
	}

	/**
	 * Shows the table by laying it out and making room for it, or hides it and gives the room
	 * back.
	 */
	public void setVisible(Chart chart, boolean flag) {
		if (flag)
			addTable(chart);
		else
			removeTable();
	}

	public Point getLocation() {
		return new Point(x, y);
	}

	/**
	 * Sets the current position and the origin together.
	 */
	public void setLocation(int ox, int oy) {
		this.x = ox;
		this.ox = ox;
		this.y = oy;
		this.oy = oy;
	}

	/**
	 * Writes nothing unless the table is shown. Fields come from chart.gt in a fixed order that
	 * loadTable and loadDummyTable read back: direction, orientation, frame area, then 17 ints,
	 * four colors, two fonts, the column count with row, Rrow, aTCX and aTCY, the column widths,
	 * the tab flag with the tab widths, and the text widths column by column.
	 */
	public static void saveTable(Chart chart, DataOutput dos, GraphicsTable gt) throws IOException
	{
		if (!chart.showTable())
			return;
		dos.writeInt(chart.gt.direction);
		dos.writeBoolean(chart.gt.isHorizontal);
		IOUtil2.writeArea(dos, chart.gt.framearea);
		dos.writeInt(chart.gt.framearea.appearance);
		dos.writeInt(chart.gt.framearea.depth);

		// location relative to the chart plot area
		int dx, dy;
		// Position is stored relative to the plot: for direction 3 from its right edge and top,
		// otherwise from its left edge and bottom. With winWidth 800, chart_XProp 0.25,
		// chart_widthProp 0.5 and x 620, direction 3 stores dx 20.
		if (chart.gt.direction == 3) {
			dx = chart.gt.x - (int) (chart.winWidth * (chart.chart_XProp + chart.chart_widthProp));
			dy = chart.gt.y - (int) (chart.winHeight * chart.chart_YProp);
		} else {
			dx = chart.gt.x - (int) (chart.winWidth * chart.chart_XProp);
			dy = chart.gt.y - (int) (chart.winHeight * (chart.chart_YProp + chart.chart_heightProp));
		}
		dos.writeInt(dx);
		dos.writeInt(dy);
		dos.writeInt(chart.gt.select_axis);
		dos.writeInt(chart.gt.totalLength);
		// Stores the table height in pixels, not the row count.
		dos.writeInt(chart.gt.Rrow * chart.gt.hpc);
		dos.writeInt(chart.gt.wpc);
		dos.writeInt(chart.gt.hpc);
		dos.writeInt(chart.gt.wc);
		dos.writeInt(chart.gt.hc);
		dos.writeInt(chart.gt.tab_width);
		dos.writeInt(chart.gt.tab_height);
		dos.writeInt(chart.gt.select_tab);
		dos.writeInt(chart.gt.tInterval);
		dos.writeInt(chart.gt.tab_num);
		dos.writeInt(chart.gt.tmplen);
		IOUtil.writeColor(dos, chart.gt.headColor);
		IOUtil.writeColor(dos, chart.gt.cellColor);
		IOUtil.writeColor(dos, chart.gt.headTextColor);
		IOUtil.writeColor(dos, chart.gt.cellTextColor);
		IOUtil.writeFont(dos, chart.gt.headFont);
		IOUtil.writeFont(dos, chart.gt.cellFont);
		// The column count written is the cBorder length, 0 when there is no layout, and text
		// widths below are written only for that many columns.
		dos.writeInt(chart.gt.cBorder == null ? 0 : chart.gt.cBorder.length);
		dos.writeInt(chart.gt.row);
		dos.writeInt(chart.gt.Rrow);
		dos.writeInt(chart.aTCX);
		dos.writeInt(chart.aTCY);
		if (chart.gt.cBorder != null) {
			for (int i = 0; i < chart.gt.cBorder.length; i++)
				dos.writeInt(chart.gt.cBorder[i]);
		}
		boolean tabPanel = chart.gt.tabPanel;
		dos.writeBoolean(tabPanel);
		if (tabPanel) {
			dos.writeInt(chart.gt.tBorder.length);
			for (int i = 0; i < chart.gt.tBorder.length; i++)
				dos.writeInt(chart.gt.tBorder[i]);
		}
		for (int i = 0; i < (chart.gt.cBorder == null ? 0 : chart.gt.cBorder.length); i++) {
			for (int j = 0; j < chart.gt.row + 1; j++)
				dos.writeInt(chart.gt.cellMatrix[i][j]);
		}
	}

	/**
	 * Reads the fields saveTable wrote, in the same order, and replaces chart.gt with a new table
	 * built from them.
	 */
	public static void loadTable(
		DataInput dis,
		GraphicsTable gt,
		int version,
		Chart chart,
		boolean oldFile,
		boolean skipLayout) throws IOException
	{
		chart.gt.direction = dis.readInt();
		chart.gt.isHorizontal = dis.readBoolean();
		chart.farea = IOUtil2.readArea(dis, version, chart);
		chart.farea.appearance = dis.readInt();
		chart.farea.depth = dis.readInt();

		// stored location is relative to the chart plot area
		int dx = dis.readInt();
		int dy = dis.readInt();
		int tx, ty;
		// Rebuilds the absolute position from the stored offset and the current plot corners, the
		// inverse of saveTable.
		if (chart.gt.direction != 3) {
			tx = dx + (int) (chart.winWidth * chart.chart_XProp);
			ty = dy + (int) (chart.winHeight * (chart.chart_YProp + chart.chart_heightProp));
		} else {
			tx = dx + (int) (chart.winWidth * (chart.chart_XProp + chart.chart_widthProp));
			ty = dy + (int) (chart.winHeight * chart.chart_YProp);
		}
		int axis = dis.readInt();
		chart.gt.totalLength = dis.readInt();
		// The reserved sizes are formed with the tInterval of the table being replaced; the stored
		// tInterval is read later.
		chart.gt.tableWidth = chart.gt.totalLength + chart.gt.tInterval;
		chart.gt.tableHeight = dis.readInt() + chart.gt.tInterval;
		int tableWidth = chart.gt.tableWidth;
		int tableHeight = chart.gt.tableHeight;

		// The second data set is used only when the second legend is shown and the stored axis is
		// not 0.
		MultiDimData data = chart.showLegend2() && axis != 0 ? chart.mData2 : chart.mData;
		chart.gt = new GraphicsTable(chart, data, tx, ty, chart.winWidth, chart.winHeight, chart.gt.direction,
			chart.gt.isHorizontal, chart.farea);
		chart.gt.select_axis = axis;
		chart.gt.wpc = dis.readInt();
		chart.gt.hpc = dis.readInt();
		chart.gt.wc = dis.readInt();
		chart.gt.hc = dis.readInt();
		chart.gt.tab_width = dis.readInt();
		chart.gt.tab_height = dis.readInt();
		chart.gt.select_tab = dis.readInt();
		chart.gt.tInterval = dis.readInt();
		chart.gt.tab_num = dis.readInt();
		chart.gt.tmplen = dis.readInt();
		// Files older than version 115 carry three more ints and a flag here, which are skipped.
		if (version < 115) {
			dis.readInt();
			dis.readInt();
			dis.readInt();
			dis.readBoolean();
		}
		chart.gt.headColor = IOUtil.readColor(dis);
		chart.gt.cellColor = IOUtil.readColor(dis);
		chart.gt.headTextColor = IOUtil.readColor(dis);
		chart.gt.cellTextColor = IOUtil.readColor(dis);
		chart.gt.headFont = IOUtil.readFont(dis, oldFile);
		chart.gt.cellFont = IOUtil.readFont(dis, oldFile);

		int len = dis.readInt();
		// The stored count includes the heading column.
		chart.gt.column = len - 1;
		chart.gt.row = dis.readInt();
		chart.gt.Rrow = dis.readInt();
		// With the layout kept, widths, tabs and text widths are restored as saved, and eWidth
		// starts empty; firstShown is turned off below so that no autoAdjust replaces the saved
		// widths.
		if (!skipLayout) {
			chart.aTCX = dis.readInt();
			chart.aTCY = dis.readInt();
			chart.gt.cBorder = readInts(dis, len);
			chart.gt.eWidth = new int[len];
			chart.gt.tabPanel = dis.readBoolean();
			if (chart.gt.tabPanel) {
				int tb_size = dis.readInt();
				chart.gt.tBorder = readInts(dis, tb_size);
			}
			chart.gt.cellMatrix = new int[len][];
			for (int i = 0; i < chart.gt.column + 1; i++) {
				chart.gt.cellMatrix[i] = readInts(dis, chart.gt.row + 1);
			}
		} else {
			// The layout values are consumed and dropped, and a null cBorder makes the next paint
			// lay out afresh.
			dis.readInt();
			dis.readInt();
			for (int i = 0; i < len; i++)
				dis.readInt();
			if (dis.readBoolean()) {
				int tb_size = dis.readInt();
				for (int i = 0; i < tb_size; i++)
					dis.readInt();
			}
			for (int i = 0; i < chart.gt.column + 1; i++) {
				for (int j = 0; j < chart.gt.row + 1; j++)
					dis.readInt();
			}
			chart.gt.cBorder = null;
		}
		// A skipped layout leaves the table cleared, with the saved reserved size restored in its
		// direction and shift off.
		if (skipLayout) {
			chart.gt.clear();
			if (chart.gt.direction == 2)
				chart.gt.tableHeight = tableHeight;
			else
				chart.gt.tableWidth = tableWidth;
			chart.gt.shift = false;
		} else {
			chart.gt.firstShown = false;
			chart.gt.clear = false;
		}
	}

	/**
	 * Reads n ints, growing the array as the values arrive.
	 */
	private static int[] readInts(DataInput dis, int n) throws IOException
	{
		// A negative count cannot come from saveTable and is rejected.
		if (n < 0)
			throw new IOException("Invalid table size: " + n);
		// Starts with at most 1024 slots and doubles up to n, so a large count in damaged input
		// allocates only as far as data is actually read; for n 3000 the array goes 1024, 2048,
		// 3000. readInt fails with an EOFException at the end of the input.
		int[] a = new int[Math.min(n, 1024)];
		for (int i = 0; i < n; i++) {
			if (i == a.length) {
				int[] b = new int[(int) Math.min((long) n, 2L * a.length)];
				System.arraycopy(a, 0, b, 0, a.length);
				a = b;
			}
			a[i] = dis.readInt();
		}
		return a;
	}

	/**
	 * Reads a stored table and discards it.
	 */
	public static void loadDummyTable(
		DataInput dis,
		GraphicsTable gt,
		int version,
		Chart chart,
		boolean oldFile) throws IOException
	{
		dis.readInt();		// direction
		dis.readBoolean();	// isHorizontal
		IOUtil2.readArea(dis, version, chart);
		// Appearance, depth, the two offsets, axis, width, height, the four cell metrics, the
		// three tab fields, tInterval, tab_num and tmplen: the 17 ints saveTable writes after the
		// frame area.
		for (int i = 0; i < 17; i++)
			dis.readInt();
		if (version < 115) {
			dis.readInt();
			dis.readInt();
			dis.readInt();
			dis.readBoolean();
		}
		IOUtil.readColor(dis);
		IOUtil.readColor(dis);
		IOUtil.readColor(dis);
		IOUtil.readColor(dis);
		IOUtil.readFont(dis, oldFile);
		IOUtil.readFont(dis, oldFile);

		// The column and row counts are kept to size the skipped arrays; the next three ints are
		// Rrow, aTCX and aTCY.
		int len = dis.readInt();
		int row = dis.readInt();
		dis.readInt();
		dis.readInt();
		dis.readInt();

		for (int i = 0; i < len; i++)
			dis.readInt();	// column borders
		if (dis.readBoolean())	// tab panel
		{
			int tb_size=dis.readInt();
			for (int i = 0; i < tb_size; i++)
				dis.readInt();
		}
		for (int i = 0; i < len; i++) {
			for (int j = 0; j < row + 1; j++)
				dis.readInt();	// cell text widths
		}
	}
}
