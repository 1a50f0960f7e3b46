/*
 * Lays out and paints a chart legend: a filled background, an optional frame, an optional title
 * taken from a value column's name, optional data-line entries, and one label per legend name with
 * a colored box, line or point symbol. initialize() collects names, colors and shapes from the
 * chart's multidimensional data, measures them with the legend font, sizes the box, and builds the
 * label strings and per-symbol hit areas. draw() calls initialize() whenever init is false, then
 * paints in vertical or horizontal layout through drawVertical or drawHorizontal. The font, angle,
 * layout, order and text-color setters clear init so the next draw rebuilds everything. setpos
 * re-centers existing labels through checkpos without rebuilding them. A stacked chart with three
 * data dimensions gets a grouped legend: one header per outer name plus its inner entries.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

import sellerio.awt.RotateText;
import sellerio.util.IChartTypeConstants;

/*********************************
*파일명    :   Legend.java
*기능      :   legend를 담당
*붙임말    :   범례
*********************************/

public class Legend
{
	public static final int HORZ = 0;
	public static final int VERT = 1;

	public boolean showLegend = true;		//범례를 보일것인가 보이지 않을것인가를 위해...
	public MultiDimData mData;				//다차원 데이터
	public Point3D pos;					//위치
	public Font font;					//글자 모양
	public int fontangle;					//글자의 각도
	public Color fontcolor;				//글자의 color
	public int orient = VERT;				//보통 VERT

	//정보
	public int height, width;				//전체적인 범례의 크기
	/**
	 * Set from mData.chart only when mData is non-null; while it stays null, cannotDraw returns
	 * true, so nothing is laid out, drawn or selected.
	 */
	public Chart chart;
	public Area area;					//전체 범례판에 대한 area
	public Area framearea;					//전체 범례판의 테두리 area
	/**
	 * startx is the offset of the symbol column inside the box, starty the running y cursor, w the
	 * width of 'A' in the legend font (the unit for all spacing), and t half the spare vertical
	 * room per row.
	 */
	private int startx;
	private double starty;
	private int w;
	private double t;

	/**
	 * len counts the outer legend entries; len2 counts the inner entries per outer entry in the
	 * grouped layout and is 1 otherwise.
	 */
	public int len, len2;
	public boolean init = false;

	/**
	 * legendstr, legendColor and legendShape are parallel and share slot order; areaArr holds the
	 * data-line slots first, then one slot per drawn box or line.
	 */
	public CString[] legendstr;
	public Color[] legendColor;
	public int[] legendShape;
	public Area areaArr[];

	/**
	 * True for a stacked chart with dataDim 3, which selects the grouped header-plus-entries
	 * layout in every method that sizes or draws.
	 */
	private boolean legend2d;
	/**
	 * Extra vertical padding for rotated text, computed in draw only on the first pass after
	 * invalidation.
	 */
	private int delta;
	private int ypos;
	private int xpos;
	private int maxwidth, maxwidth2;
	public boolean isVertical = true;				//수직이면 true 수평이면 false
	public boolean reverse = false;				//범례 항목을 역순으로 표시하면 true
	public String lgName1, lgName2;
	public ColData cd = null, cd2 = null;

	public CString titleStr;
	public CString dataLineStr[] = null;
	public Color dataLineColor[] = null;
	/**
	 * secondAxis is true when this legend describes data other than chart.mData, so it shows
	 * secondary-value series. hidedata is passed to getLegendNames and showLegend to filter
	 * entries.
	 */
	boolean secondAxis, hidedata;
	/**
	 * Cursor into areaArr while drawing; it advances only when a box or line is filled, not when a
	 * point symbol is drawn.
	 */
	int areaidx;
	FontMetrics fm;
	/**
	 * The title and data-line sizes are added to the box beside or below the main entries,
	 * depending on layout.
	 */
	int titlewidth, titleheight, dataLineheight, dataLinewidth;
	boolean drawSymbols = false;

	public Legend(MultiDimData mData, Chart chart)
	{
		this.mData = mData;
		font = new Font("TimesRoman", Font.PLAIN, 10);
		fontangle = 0;
		fontcolor = Color.black;

		area = chart.newArea();
		area.drawArea = true;
		area.areaColor = Color.lightGray;

		// The frame shares the background's rectangle but is neither filled nor bordered unless a
		// caller turns that on; select still tests its border.
		framearea = chart.newArea();				//Framearea는 draw를 하지 않도록...
		framearea.drawArea = false;
		framearea.drawBorder = false;

		pos = new Point3D();					//위치에 대해서 한번도 지정하지 않았으면 (0,0)에서 그리도록

		if(mData != null)
		{
			this.chart = mData.chart;
			// Compared by identity: any data set other than the chart's own primary one is treated
			// as secondary-axis data.
			secondAxis = this.chart.mData != mData;
			legend2d = this.chart.stackType() && this.chart.dataDim == 3;
		}
	}

	public boolean areSymbolsDrawn()
	{
        return drawSymbols;
    }

	public boolean cannotDraw()
	{
		if( chart == null)
            return true;

		if(!showLegend)
            return true;

		// A secondary legend needs a sub-value column and is never shown for coordinate or pie
		// charts.
		if(secondAxis)
		{
			return chart.subvalueCol < 0 || Chart.isCoordinateType(chart.chartType) || chart.chartType == IChartTypeConstants.PIE;
		}
		else
		{
			// A primary legend is hidden only for one-dimensional hi-low or coordinate charts that
			// also have no data lines to list.
			return chart.dataDim == 1 && ((chart.isHiLow()) || Chart.isCoordinateType(chart.chartType)) && ((getDataLineSize() == 0));
		}
	}

	void checkpos()
	{
		if( cannotDraw())
			  return;

		// Clamps the center to within 2 pixels of the window: pos.x of -5 becomes 2, and winWidth
		// + 10 becomes winWidth - 2.
		if (pos.x <= 0)
			pos.x = 2;
		else if (pos.x >= chart.winWidth)
			pos.x = chart.winWidth - 2;

		if (pos.y <= 0)
			pos.y = 2;
		else if (pos.y >= chart.winHeight)
			pos.y = chart.winHeight - 2;

		ypos = pos.y - height / 2;
		xpos = pos.x - width / 2;
		// Centers the symbol-plus-gap-plus-label block: with width 100, w 7 and maxwidth 50,
		// startx is (100 - 64) / 2 = 18 and labels start at 18 + 14 = 32.
		startx = (int) ((width - (2 * w + maxwidth)) / 2.0);
		//shape & color
		int ixx = startx + 2 * w;
		//label
		if(startx < 0)
		{
			//여백이 없으면 0에서 시작하도록
			ixx = w;
			startx = 0;
		}

		// Spreads the spare height evenly across the rows: with height 60, len 3 and w 7, t is (20
		// - 7) / 2 = 6.5, starty starts at 6.5 + 1, and each row advances w + 2t = 20.
		t = legend2d ? (double) height / (len * len2 + len) - w : (double) height / len - w;
		t /= 2;
		if(t < 0)
            t = 0;
        starty = t + w / 5;

		int ii = 0;
		if(!legend2d)
        {
            // Uses the same slot order as initialize, so each existing label keeps its row and
            // only moves with the new center.
            for (int i = len - 1; i >= 0; i--)
			{
                legendstr[ii++].setpos(new Point3D(ixx + xpos, (int) starty + ypos + w / 2));
                starty += w + t * 2;
            }

            return;
        }
		// Each group places its len2 inner labels first and then its outer name one row lower at
		// startx, with no symbol; this must match the order in which initialize filled legendstr.
		for (int i = len -1 ; i >= 0; i--)
		{
			for (int j = len2 - 1; j >= 0; j--)
			{
				legendstr[ii++].setpos(new Point3D(ixx + xpos, (int) starty + ypos + w / 2));
				starty += w + t * 2;
			}
			legendstr[ii++].setpos(new Point3D(startx + xpos, (int) starty + ypos + w / 2));
			starty += w + t * 2;
		}
    }


	/**
	* 새로운 범레에 속성들을 새롭게 복사한다.
	*/
	void copyAttrib(Legend legend)
	{
		if(legend==null)
            return;

		// Copies only appearance settings; position, layout data and init are left alone, so
		// computed sizes refresh only when initialize runs again.
		showLegend		= legend.showLegend;
		area.copy(legend.area);
		framearea.copy(legend.framearea);
		font			= legend.font;
		fontangle		= legend.fontangle;
		fontcolor		= legend.fontcolor;
		isVertical		= legend.isVertical;
		reverse			= legend.reverse;
		drawSymbols		= legend.drawSymbols;
	}

	/**
	 * A data line is listed only if it asks to appear in the legend, is valid, and uses the same
	 * axis as this legend, so primary and secondary legends split the data lines between them.
	 */
	boolean displayDataLineName(DataLine dl)
	{		return dl.isTitleVisibleInLegend() && !dl.invalidchart() && secondAxis == dl.isSecondaryValueUsed();
	}

	/**
	* 범례를 그린다.
	* @param		CGraphics cg				CGraphics
	*/
	public void draw(CGraphics cg)
	{
        if(cannotDraw())
            return;

        if (!init)
            initialize();

        // initialize() does not set init, so this test and the one below still see the pre-draw
        // value. The delta therefore comes from the first label, else the title, else the first
        // data line, else "H".
        if (fontangle != 0 && !init)
        {
            String s;
            if (legendstr != null && legendstr.length != 0)
                s = getRunTimeValue(legendstr[0].str);
            else
            if (titleStr != null)
                s = getRunTimeValue(titleStr.str);
            else
            if (dataLineStr != null && dataLineStr.length != 0)
                s = getRunTimeValue(dataLineStr[0].str);
            else
                s = "H";
            RotateText rt = new RotateText(s, cg.component, fontangle);
            rt.setFont(font);
            rt.prepareImage(cg.g);
            // Half the difference between the rotated text's height and the width of 'A'; this
            // padding is added above and below the box.
            delta = (rt.getHeight() - cg.getFontMetrics(font).charWidth('A')) / 2;
        }
        else if (!init)
            delta = 0;
 		init = true;
		areaidx = 0;
        int i, j;

        if(isVertical)
        {
			//Vertical Shape, Line type
			j = ypos + height + delta + titleheight + dataLineheight;
			// In vertical layout the box grows downward by the title and data-line heights so they
			// fit under the main entries.
			area.setpos(xpos, ypos - delta, xpos + width, j);
			framearea.setpos(xpos, ypos - delta, xpos + width, j);
			area.draw(cg);
			framearea.draw(cg);

			if(titleStr != null)
			{
				// The title sits below the data lines, since its y already includes
				// dataLineheight.
				titleStr.setpos(new Point3D(xpos + w, ypos + dataLineheight + height + w - delta / 2));
				titleStr.draw(cg);
			}
			if(dataLineStr != null)
            {
				for(i = 0; i < dataLineStr.length;i++)
                {
					// Data lines stack 2w apart below the main entries, each with a short line
					// from xpos + w to xpos + 2w and its label at xpos + 3w. They take the first
					// areaArr slots.
					j = ypos + height + i * w * 2 + w;
					fillSetLine(cg, areaArr[areaidx++], dataLineColor[i], xpos + w, j, xpos + 2 * w, j, 2, 0);
					dataLineStr[i].setpos(new Point3D(xpos + 3 * w, j));
					dataLineStr[i].draw(cg);
				}

			}
			drawVertical(cg);
		} else
        {
			//수평, 붙어 있음...
			i = xpos + width + titlewidth + dataLinewidth;
			area.setpos(xpos, ypos - delta, i, ypos + height + delta);
			framearea.setpos(xpos, ypos - delta, i, ypos + height + delta);
			area.draw(cg);
			framearea.draw(cg);

			j = ypos + height - 3 * w / 2;
			if( titleStr != null)
			{
				titleStr.setpos(new Point3D(xpos + w / 2, j));
				titleStr.draw(cg);
			}
			if(dataLineStr != null)
            {
				i = xpos + titlewidth + w / 2;
				for(int k = 0; k < dataLineStr.length; k++)
                {
					fillSetLine(cg, areaArr[areaidx++], dataLineColor[k], i, j, i + w, j, 2, 0);
					dataLineStr[k].setpos(new Point3D(i + 2 * w, j));
					dataLineStr[k].draw(cg);
					// The advance of label width plus 3w per data line matches how initialize sums
					// dataLinewidth, so the main entries start just past them.
					i += fm.stringWidth(getRunTimeValue(dataLineStr[k].str)) + 3 * w;
				}
			}
			drawHorizontal(cg);
		}
	}


	synchronized void drawHorizontal(CGraphics cg)
	{
		// Skips the slots already used for data lines in draw.
		areaidx = dataLineStr == null ? 0 : dataLineStr.length;
		int i, i1;
		if(chart.stackType())
		{
			if(chart.dataDim == 2)
			{
				i = xpos + w + titlewidth + dataLinewidth;
				int j = ypos + w;
				int k = 2 * w;
				i1 = ypos + k;
				// Reads legendstr from its last slot to its first, so with reverse off the
				// leftmost entry is the first legend name, which initialize stored last.
				for(int ii = 0; ii < len; ii++)
				{
					int jj = len - ii - 1;

                    if(drawSymbols && chart.is2DChart)
                        new Point3D(i + w / 2, j + w / 2, legendColor[jj], legendShape[jj]).drawPt(cg);
                    else
                    if(secondAxis && chart.comboType == 0)
                        fillSetLine(cg, areaArr[areaidx++], legendColor[jj], i - w / 4, j + w / 2, (int)((double)i + 125D * (double)w / 100D), j + w / 2, 2, legendShape[jj]);
                    else
                        fillSetArea(cg, areaArr[areaidx++], legendColor[jj], i, j, i + w, i1);

					int labelx = i + k;
					legendstr[jj].setpos(new Point3D(labelx, j + w / 2 + 2));
					legendstr[jj].draw(cg);

					i = labelx + fm.stringWidth(getRunTimeValue(legendstr[jj].str)) + w;
				}

				return;
			}
			int i2 = ypos + w;
			for(int jj = len - 1; jj >= 0; jj--)
			{
				i = xpos + w + titlewidth + dataLinewidth;
				int j = 2 * w;
				// Index of the group header slot: with len2 2, the first row (jj = len - 1) uses
				// header legendstr[2] and inner entries legendstr[1] then legendstr[0].
				int k = (len - jj - 1) * (len2 + 1) + len2;

				legendstr[k].setpos(new Point3D(i, i2 + w / 2 + 2));
				legendstr[k--].draw(cg);
				i += maxwidth + w;
				CString save = legendstr[0];

                // The separator takes legendstr[0]'s font and color, so it matches the labels.
                CString colon = new CString(":", save.font, new Point3D(i, i2 + w / 2 + 2), save.color, 2);
                colon.draw(cg);

				i += w;
				for(int kk = 0; kk < len2; kk++)
				{
                    if(drawSymbols && chart.is2DChart)
                        new Point3D(i + w / 2, i2 + w / 2, legendColor[k], legendShape[k]).drawPt(cg);
                    else
                    if(secondAxis)
                        fillSetLine(cg, areaArr[areaidx++], legendColor[k], i - w / 4, i2 + w / 2, (int)((double)i + 125D * (double)w / 100D), i2 + w / 2, 2, legendShape[k]);
                    else
                        fillSetArea(cg, areaArr[areaidx++], legendColor[k], i, i2, i + w, i2 + w);

					int ii2 = i + j;
					legendstr[k].setpos(new Point3D(ii2, i2 + w / 2 + 2));
					legendstr[k].draw(cg);
					i = ii2 + fm.stringWidth(getRunTimeValue(legendstr[k--].str)) + w;
				}

				// Each group gets its own row, 1.5w below the previous one.
				i2 += w + w / 2 * 1;
			}

			return;
		}
		i = xpos + w + titlewidth + dataLinewidth;
		int j = ypos + w;
		int k = 2 * w;
		i1 = ypos + k;

		for(int jj = 0; jj < len; jj++)
        {
			int i2 = len - jj - 1;
            // Symbol choice: points when drawSymbols is set on a 2D chart. Otherwise a filled box
            // for primary non-coordinate, non-line charts or any non-2D chart, a point for
            // coordinate charts, a box for comboType 2, and a line with its marker for everything
            // else.
            if(drawSymbols && chart.is2DChart)
                new Point3D(i + w / 2, j + w / 2, legendColor[i2], legendShape[i2]).drawPt(cg);
            else  if(!secondAxis && (!Chart.isCoordinateType(chart.chartType) && chart.chartType != IChartTypeConstants.LINE || !chart.is2DChart))
                 fillSetArea(cg, areaArr[areaidx++], legendColor[i2], i, j, i + w, i1);
            else   if(Chart.isCoordinateType(chart.chartType))
                new Point3D(i + w / 2, j + w / 2, legendColor[i2], legendShape[i2]).drawPt(cg);
            else if(chart.comboType == 2)
                fillSetArea(cg, areaArr[areaidx++], legendColor[i2], i, j, i + w, i1);
			else
                fillSetLine(cg, areaArr[areaidx++], legendColor[i2], i - w / 4, j + w / 2, (int)((double)i + 125D * (double)w / 100D), j + w / 2, 2, legendShape[i2]);

			int labelx = i + k;
			legendstr[i2].setpos(new Point3D(labelx, j + w / 2 + 2));
			legendstr[i2].draw(cg);

			i = labelx + fm.stringWidth(getRunTimeValue(legendstr[i2].str)) + w;
		}

	}


  	/**
	* 범례 위에 Symbol들을 그릴것인가를 설정한다.
	*/
	public void drawSymbols(boolean drawSymbols)
	{
        this.drawSymbols = drawSymbols;
    }

	synchronized void drawVertical(CGraphics cg)
	{
		// All labels are drawn first at the positions set by initialize or checkpos; the loop
		// below then draws only the symbols.
		CString.drawCStrings(cg, legendstr);
		// Resets the cursor to the same start initialize used, so each symbol row lines up with
		// its label row.
		starty = t + w / 5;
		int ii = 0;
		// x center of the symbol column, used for points and as the anchor for line segments.
		int ixx = (int)(xpos + startx + w / 2D);

		areaidx = dataLineStr == null ? 0 : dataLineStr.length;
		if(chart.stackType())
		{
			if(chart.dataDim == 2)
			{
				// Walks legendColor in storage order (i ascending) while counting rows down; each
				// row matches the label initialize placed at the same starty.
				int i = 0;
				for(int j = len - 1; j >= 0; j--)
                {
                    if(drawSymbols && chart.is2DChart)
                    {
                        int k = (int)((double)ypos + starty + (double)w / 2D);
                        (new Point3D(ixx, k, legendColor[i], legendShape[i])).drawPt(cg);
                    } else
                    if(secondAxis && chart.comboType == 0)
                    {
                        int k = (int)((double)ypos + starty + (double)w / 2D);
                        fillSetLine(cg, areaArr[areaidx++], legendColor[i], ixx - w / 4, k, (int)((double)ixx + 125D * (double)w / 100D), k, 2, legendShape[i]);
                    } else
                    {
                        fillSetArea(cg, areaArr[areaidx++], legendColor[i], xpos + startx, (int)((double)ypos + starty), xpos + startx + w, (int)((double)ypos + starty + (double)w));
                    }
                    starty += (double)w + t * 2D;
					i++;
				}

				return;
			}
			for(int i = len - 1; i >= 0; i--)
            {
                for(int j = len2 - 1; j >= 0; j--)
                {
                    if(drawSymbols && chart.is2DChart)
                    {
                        int k = (int)((double)ypos + starty + (double)w / 2D);
                        (new Point3D(ixx, k, legendColor[ii], legendShape[ii])).drawPt(cg);
                    } else
                    if(secondAxis)
                    {
                        int k = (int)((double)ypos + starty + (double)w / 2D);
                        fillSetLine(cg, areaArr[areaidx++], legendColor[ii], ixx - w / 4, k, (int)((double)ixx + 125D * (double)w / 100D), k, 2, legendShape[ii]);
                    } else
                    {
                        fillSetArea(cg, areaArr[areaidx++], legendColor[ii], xpos + startx, (int)((double)ypos + starty), xpos + startx + w, (int)((double)ypos + starty + (double)w));
                    }
                    starty += (double)w + t * 2D;
                    ii++;
				}
				// Advances over the group header row; ii++ skips the header slot, which has a
				// black color and no symbol.
				starty += (double)w + t * 2D;
                ii++;
            }
			return;
		}

        for(int i = len - 1; i >= 0; i--)
        {
            if(drawSymbols && chart.is2DChart)
            {
                int k = (int)((double)ypos + starty + (double)w / 2D);
                (new Point3D(ixx, k, legendColor[ii], legendShape[ii])).drawPt(cg);
            } else
            if(!secondAxis && (!Chart.isCoordinateType(chart.chartType) && chart.chartType != IChartTypeConstants.LINE || !chart.is2DChart))
            {
                fillSetArea(cg, areaArr[areaidx++], legendColor[ii], xpos + startx, (int)((double)ypos + starty), xpos + startx + w, (int)((double)ypos + starty + (double)w));
            } else
            {
                int k = (int)((double)ypos + starty + (double)w / 2D);
                if(Chart.isCoordinateType(chart.chartType))
                    (new Point3D(ixx, k, legendColor[ii], legendShape[ii])).drawPt(cg);
                else  if(chart.comboType == 2)
                        fillSetArea(cg, areaArr[areaidx++], legendColor[ii], xpos + startx, (int)((double)ypos + starty), xpos + startx + w, (int)((double)ypos + starty + (double)w));
                else
                    fillSetLine(cg, areaArr[areaidx++], legendColor[ii], ixx - w / 4, k, (int)((double)ixx + 125D * (double)w / 100D), k, 2, legendShape[ii]);
            }

            starty += (double)w + t * 2D;
            ii++;
        }
    }


	/**
	* Set Area
	*/
	static void fillSetArea(CGraphics cg, Area area, Color color, int fromx, int fromy, int tox, int toy)
	{
		// Records the rectangle in the hit area before filling, so later selection and hit tests
		// use what was actually painted.
		area.areaColor = color;
		area.p1.x = fromx;
		area.p1.y = fromy;
		area.p2.x = tox;
		area.p2.y = toy;
		cg.setColor(color);
		cg.fillArea(fromx, fromy, tox, toy, 1);
	}

	/**
	* Set Line
	*/
	static void fillSetLine(CGraphics cg, Area area, Color color, int fromx, int fromy, int tox, int toy, int style, int ptType)
	{
		// Same as fillSetArea, but stores the segment end points and paints a line of the given
		// style with the series shape as marker.
		area.areaColor = color;
		area.p1.x = fromx;
		area.p1.y = fromy;
		area.p2.x = tox;
		area.p2.y = toy;
		cg.setColor(color);
		cg.fillLine(fromx, fromy, tox, toy, style, ptType);
	}

	static String formatLabel(Object str, ColData cdata)
	{
		String s;
		// Strings and CStrings are only trimmed; any other value is formatted with the column's
		// dataFormat, so cdata may be null only when every item is a String or CString.
		if(str instanceof String)
			s = ((String)str).trim();
		else if(str instanceof CString)
			s = ((CString)str).str.trim();
		else
			s = Chart.formatLabel(str, cdata.dataFormat);
		return s;
	}


	/**
	* 현재 범례의 각도를 얻는다.
	*/
	public int getAngle()
	{
		return fontangle;
	}

	/**
	* 범례에 대한 배경을 얻는다.
	*/
	public Area getBackground()
	{
		return area;
	}

	/**
	* 범례에 대한 테두리를 얻는다.
	*/
	public Area getBorder()
	{
		return framearea;
	}


	boolean getDataLineName()
	{
		// Cleared first so a later check sees null, not an empty array, when no data line
		// qualifies.
		dataLineStr = null;
		Vector list = chart.dataLineSet.getDataLineList();
		int dataLineSize = getDataLineSize();
		if(dataLineSize == 0)
            return false;

        dataLineStr = new CString[dataLineSize];
        dataLineColor = new Color[dataLineSize];
        int idx = 0;
        // Uses the same test as getDataLineSize, so idx never passes the array size.
        for(int j = 0; j < list.size(); j++)
        {
			DataLine dataline = (DataLine)list.elementAt(j);

			if(displayDataLineName(dataline))
			{
				dataLineStr[idx] = new CString(dataline.getTitle(), font, new Point3D(), fontcolor,2, fontangle);
				dataLineColor[idx++] = dataline.getColor();
			}
		}
		return true;
    }

	int getDataLineSize()
	{
		int cnt = 0;
		for(int i = 0; i < chart.dataLineSet.getSize(); i++)
			if( displayDataLineName(chart.dataLineSet.elementAt(i)))
				cnt++;
		return cnt;
    }


    /**
	 * 범례에 대한 Font 정보를 얻는다.
	 * @return Font Info
	 */
	public Font getFont()
	{		return font;
	}

	public boolean getLayout()
	{		return isVertical;
	}


	static int getMaxWidth(FontMetrics fm, Object astr[], ColData cdata, boolean maximize)
	{
		int maxwidth = 0;
		for(int i = 0; i < astr.length; i++)
		{
			String s = formatLabel(astr[i], cdata);
			int i1 = fm.stringWidth(s);
			// With label widths 30, 45 and 20, maximize gives 45 (one column, vertical) and
			// otherwise 95 (one row, horizontal).
			if(maximize)
			{
				if(i1 > maxwidth)
					maxwidth = i1;
			} else
				maxwidth += i1;
		}

		return maxwidth;
	}

	Object[] getPieFname(Object fname[], ColData cd)
	{
		// Assumes the chart implements IPieChart; only called for pie charts.
		PieChart pieChart = ((IPieChart)chart).getPieChart();
		if(pieChart.smartlabel)
		{
			Object rstr[] = new Object[fname.length];
			int k = 0;
			// i walks every data row while k counts only the rows whose legend entry is shown, so
			// fname[k] pairs each visible name with its row's percentage.
			for(int i = 0; i < chart.mDataLen[0]; i++)
            {
                if(!cd.showLegend(i, hidedata))
                    continue;
                rstr[k] = (new StringBuffer(String.valueOf(formatLabel(fname[k], cd)))).append(", ").append(pieChart.formatingPercent(mData.multiData[i].plotData.percentage)).toString();
                k++;
            }
            return rstr;
        } else
        {
            return fname;
        }
    }

	/**
	* 범례가 역순으로 그려지는가를 반환한다.
	*/
	public boolean getReverse()
	{
		return reverse;
	}

	int getRunTimeMaxWidth(FontMetrics fm, Object astr[], ColData cdata, boolean maximize)
	{
		String astr1[] = new String[astr.length];
		for(int i = 0; i < astr.length; i++)
		{
			String s = formatLabel(astr[i], cdata);
			// Measures the text after value-table substitution, because drawn labels show the
			// substituted value, not the raw string.
			astr1[i] = getRunTimeValue(s);
		}

		return getMaxWidth(fm, astr1, cdata, maximize);
	}

	private String getRunTimeValue(String s)
	{
		return chart.valueTable.getRunTimeValue(s);
	}


	/**
	* 범례의 글자의 color를 얻는다.
	*/
	public Color getfontColor()
	{
		return fontcolor;
	}

	public void initialize()
	{
        if(cannotDraw())
			return;
        // Hidden entries are filtered for a primary 2D stacked-area chart, or for secondary data
        // with comboType 1 on a 2D stacked-column chart.
        hidedata = chart.is2DChart && (!secondAxis && chart.chartType == IChartTypeConstants.STACKAREA || secondAxis && chart.comboType == 1 && chart.chartType == IChartTypeConstants.STACKCOL);

		getDataLineName();
		fm = chart.cgraphics.component.getFontMetrics(font);
		w = fm.charWidth('A');
		// A title is shown only when a sub-value column exists, the chart is neither coordinate
		// nor pie, is multidimensional, and is not a primary hi-low chart.
		if (chart.subvalueCol >= 0 && !Chart.isCoordinateType(chart.chartType) && chart.chartType != IChartTypeConstants.PIE && (!chart.isHiLow() || secondAxis) && chart.dataDim != 1)
        {
			titleStr = new CString(chart.colData[secondAxis ? chart.subvalueCol : chart.valueCol].getName(), font, new Point3D(), fontcolor,2, fontangle);
			// The "A  " suffix pads the title width so the horizontal layout leaves a gap before
			// the data lines.
			titlewidth = fm.stringWidth((new StringBuffer(String.valueOf(getRunTimeValue(titleStr.str)))).append("A  ").toString());
			titleheight = 2 * w;
		} else
        {
			titleStr = null;
			titlewidth = 0;
			titleheight = 0;
		}
		dataLineheight = dataLineStr != null ? 2 * w * dataLineStr.length : 0;
        // Sums the data-line label widths plus 3w each, the same advance draw uses between them.
        dataLinewidth = dataLineStr != null ? getRunTimeMaxWidth(fm, dataLineStr, null, false) + dataLineStr.length * 3 * w : 0;
		maxwidth = 0;

		//fname & cd 설정
        Object astr[] = null;
		len = 0;
		len2 = 1;
		cd = cd2 = null;

		Object fname[];
		Color clr[];
		int shape[];

		if(chart.stackType())
		{
			if(chart.dataDim == 2)
			{
				// Stacked with two dimensions: the names come from the second mapped dimension and
				// the colors from the inner series of the first slice. Secondary data uses point
				// colors (drawn as lines); primary uses area fills.
				cd = chart.colData[chart.mDataMap[1]];
				fname = cd.getLegendNames(hidedata);

				clr = new Color[fname.length];
				shape = new int[fname.length];

				MultiDimData n = mData.multiData[0];
				int k1 = 0;
				for(int l = 0; l < n.multiData.length; l++)
                {
                    if(!cd.showLegend(l, hidedata))
                        continue;
                    clr[k1] = secondAxis ? n.multiData[l].point.color : n.multiData[l].area.areaColor;
                    shape[k1++] = n.multiData[l].point.shape;
                }

				len = fname.length;
				// 범례의 2번째 타이틀을 위해서
				lgName2 = cd.getName();
                maxwidth = getRunTimeMaxWidth(fm, fname, cd, isVertical);
			} else
            {
				cd = chart.colData[chart.mDataMap[0]];
				cd2 = chart.colData[chart.mDataMap[2]];
				fname = cd.getLegendNames(hidedata);

                len = fname.length;
                // 범례의 1, 2번째 타이틀을 위해서
                lgName1 = getRunTimeValue(cd.colName);
                lgName2 = getRunTimeValue(cd2.colName);

                maxwidth = maxwidth2 = 0;

                //범례의 붙어있는 Shape&Color를 위해서
                int i1 = 0;
                // The inner names come from the third mapped dimension. Colors are stored
                // row-major as k * len2 + l over visible entries only, which is the index the
                // label loop reads back.
                astr = cd2.getLegendNames(hidedata);
                

                len2 = astr.length;

				clr = new Color[len * (len2 + 1)];
				shape = new int[clr.length];

				//Dimension 2,3에 대한 Color와 Shape얻기
				for(int k = 0; k < mData.multiData.length; k++)
                {
                    if(!cd.showLegend(k, hidedata))
                        continue;
                    MultiDimData n = mData.multiData[k].multiData[0];

                    for(int l = 0; l < n.multiData.length; l++)
                    {
						if(!cd2.showLegend(l, hidedata))
							continue;
						clr[i1] = secondAxis ? n.multiData[l].point.color : n.multiData[l].area.areaColor;
						shape[i1++] = n.multiData[l].point.shape;
                    }
                }
                // The outer names always use their widest width because the headers form one
                // column; the inner names follow the layout.
                maxwidth = getRunTimeMaxWidth(fm, fname, cd, true);

                maxwidth2 = getRunTimeMaxWidth(fm, astr, cd2, isVertical);
            }
		} else
		if(chart.dataDim != 1 || chart.chartType == IChartTypeConstants.PIE || (chart.chartType == IChartTypeConstants.COL || chart.chartType == IChartTypeConstants.BAR) && !secondAxis)
		{
			cd = chart.colData[chart.mDataMap[0]];
			fname = cd.getLegendNames(hidedata);
			len = fname.length;

			if(chart.chartType == IChartTypeConstants.PIE)
                fname = getPieFname(fname, cd);

            clr = new Color[len];
			shape = new int[len];
			int i1 = 0;
			for(int i = 0; i < mData.multiData.length; i++)
            {
				if(!cd.showLegend(i, hidedata))
					continue;
				// Bubble charts always get shape 1 with the point color; box-style charts take the
				// area fill; line and coordinate charts take the point color and shape.
				if(chart.chartType == IChartTypeConstants.BUBBLE)
				{
					clr[i1] = mData.multiData[i].point.color;
					shape[i1++] = 1;
				} else
				if(!secondAxis && (!Chart.isCoordinateType(chart.chartType) && chart.chartType != IChartTypeConstants.LINE || !chart.is2DChart))
                {
                    clr[i1] = mData.multiData[i].area.areaColor;
                    if(chart.dataDim == 1)
                        shape[i1++] = mData.point.shape;
                    else
                        shape[i1++] = mData.multiData[i].point.shape;
                } else
                {
                    clr[i1] = mData.multiData[i].point.color;
                    shape[i1++] = mData.multiData[i].point.shape;
                }
            }

			lgName1 = cd.getName();
            maxwidth = getRunTimeMaxWidth(fm, fname, cd, isVertical);
		} else
		{
			cd = null;
            // A one-dimensional primary hi-low or coordinate chart has no entries. Any other
            // single-series chart gets one entry named after its value or sub-value column.
            if(!secondAxis && (chart.isHiLow() || Chart.isCoordinateType(chart.chartType)))
            {
				fname = null;
				clr = null;
				shape = null;
				len = 0;
			} else
            {
				fname = new String[1];
				clr = new Color[1];
				clr[0] = mData.point.color;
				shape = new int[1];
				shape[0] = mData.point.shape;
				fname[0] = chart.colData[secondAxis ? chart.subvalueCol : chart.valueCol].getName();
				len = fname.length;
                maxwidth = getRunTimeMaxWidth(fm, fname, null, isVertical);

            }
		}

		if(isVertical)
        {	    //Vertical Shape, Line type

            if(maxwidth2 > maxwidth)
                maxwidth = maxwidth2;

            // Vertical height is w plus 1.5w per row, with one spare row: w 8 and len 3 give 8 +
            // 12 * 4 = 56. The grouped form counts len * (len2 + 1) rows.
            height = legend2d ? (int)((double) w + ((double)w * 3D) / 2D * (double)(1 + len * (len2 + 1))) : (int) ((double) w + ((double)w * 3D) / 2D * (double)(1 + len));
            if(fname == null)
            {
                //Color & Shape가 null이면 현재 의미 없으므로 그 부분의 높이만 불필요하게 추가한꼴임.
                height -= w * 2;
            }

            if(dataLineStr != null)
                maxwidth = Math.max(maxwidth, getRunTimeMaxWidth(fm, dataLineStr, null, true));

            if(len == 0 && titleStr != null)
            {//Color & Shape가 null이면 현재 의미 없으므로 그 부분의 높이만 불필요하게 추가한꼴임.
                height -=  w * 2;
            }

            // Two w for the symbol and gap plus a w of margin on each side; a wider title widens
            // the box.
            width = maxwidth + w * 4;

            if(titleStr != null)
            {
                width = Math.max(width, titlewidth);
            }
        } else
        {
            height = legend2d ? (int) ((1 + len)* ((double)w * 3D) / 2D) : 3 * w;
            // Horizontal width sums the label widths, because maxwidth was measured with maximize
            // false: w 8, len 3 and labels totalling 90 give 72 + 8 + 90 = 170.
            width = legend2d ? 3 * w * len2 + maxwidth + w * 4 + maxwidth2 : 3 * w * len + w + maxwidth;
        }

        ypos = pos.y - height / 2;
        xpos = pos.x - width / 2;

        //범례별로 Font, Color, Position 설정
        legendstr = new CString[legend2d ? len * (len2 + 1) : len];
        legendColor = new Color[legendstr.length];
        legendShape = new int[legendstr.length];
        // One hit area per symbol plus one per data line; headers in the grouped layout have no
        // symbol slot.
        areaArr = new Area[(legend2d ? len * len2 : len) + (dataLineStr == null ? 0 : dataLineStr.length)];

        for(int i = 0; i < areaArr.length; i++)
        {
            areaArr[i] = chart.newArea();
            areaArr[i].p1 = new Point3D();
            areaArr[i].p2 = new Point3D();
        }

		startx = (int) ((width - (2 * w + maxwidth)) / 2.0);
		int ixx = startx + 2 * w;
		//label
		if(startx < 0)
		{
			//여백이 없으면 0에서 시작하도록
			ixx = w;
			startx = 0;
		}
		t = legend2d ? (double) height / (len * len2 + len) - w : (double) height / len - w;
		t /= 2;
		if(t < 0)
			t = 0;
		starty = t + w / 5;

		if(legend2d)
		{
			int j = 0;
			//Dimension type: 3
			//Key & Value
			for(int k = len - 1; k >= 0; k--)
			{
				for(int i = len2 -1; i >= 0; i--)
				{
					// reverse flips which source entry each slot takes.
					int k1 = reverse ? len2 - i - 1 : i;
					legendstr[j] = new CString(formatLabel(astr[k1], cd2), font,
											new Point3D(ixx + xpos, (int) starty + ypos + w / 2), fontcolor, 2, fontangle);
					legendColor[j] = clr[k * len2 + k1];
					legendShape[j++] = shape[k * len2 + k1];

					starty += w + t * 2;
				}

				legendstr[j] = new CString(formatLabel(fname[k], cd), font,
										new Point3D(startx + xpos, (int) starty + ypos + w / 2), fontcolor, 2, fontangle);
				//Color가 없으므로 검은색으로 해준다.
				legendColor[j++] = Color.black;

				starty += w + t * 2;
			}

			return;
		}
		//Key
		int ii = 0;
		for(int i = len - 1; i >= 0; i--)
        {
			// With len 3 and reverse off, slots 0, 1 and 2 take names 2, 1 and 0; with reverse on
			// they take 0, 1 and 2. The color and shape follow the same index.
			int k1 = reverse ? len - i - 1 : i;

			legendstr[ii] = new CString(formatLabel(fname[k1], cd), font, new Point3D(ixx + xpos, (int) starty + ypos + w / 2), fontcolor,2, fontangle);
			legendColor[ii] = clr[k1];
			legendShape[ii++] = shape[k1];

			starty += w + t * 2;
		}
	}

	public void invalidate()
	{
        // Forces the next draw to rebuild all names, sizes and hit areas.
        init = false;
    }

	public Object select(CGraphics cg, int xx, int yy)
	{
		if(cannotDraw())
			return null;
		// Text hits take priority and return the legend itself. Next comes the background fill,
		// then the frame border; a miss returns null.
		if(CString.selectStrings(cg, xx, yy, legendstr) != null || titleStr != null && titleStr.select(cg, xx, yy) || dataLineStr != null && CString.selectStrings(cg, xx, yy, dataLineStr) != null)
			return this;
		if(area.select(cg, xx, yy))
			return area;
		
		if(framearea.borderSelect(cg, xx, yy))
            return framearea;
		return null;
	}

	/**
	* 현재 범례의 각도를 선정한다.
	*/
	public void setAngle(int a)
	{
		fontangle = a;
		init = false;
	}

	/**
	* 범례에 대한 배경을 설정한다.
	*/
	public void setBackground(Area p)
	{
        // Does not clear init, since draw repositions the background on every call.
        area = p;
	}

	/**
	* 범례에 대한 테두리를 설정한다.
	*/
	public void setBorder(Area p)
	{
		framearea = p;
	}

	/**
	* 범례에 대한 Font를 설정한다.
	* @param 	Font 폰트
	* @param	int 각
	*/

	public void setFont(Font font1, int fangle)
	{
		font = font1;
		fontangle = fangle;
		init = false;
	}


	/**
	* 범례의 레이아웃을 결정. true면 수직, false면 수평
	*/
	public void setLayout(boolean value)
	{		if(isVertical != value)
		{			isVertical = value;
			init = false;
		}
	}

	/**
	* 범례가 역순으로 그려지는가를 설정한다.
	*/
	public void setReverse(boolean r)
	{
		if(reverse != r)
			init = false;
		reverse = r;
	}

	/**
	* 범례에 대한 Font를 설정한다.
	*/
	public void setfont(Font font1)
	{
		font = font1;
		init = false;
	}

	/**
	* 범례의 글자의 color를 설정한다.
	*/
	public void setfontColor(Color c)
	{
        fontcolor = c;
        init = false;
    }

	/**
	* 범례의 위치를 설정한다.
	*/
	public void setpos(int x, int y)
	{
		setpos(new Point3D(x, y));
	}

	/**
	* 범례의 위치를 설정한다.
	*/
	public void setpos(Point3D p)
	{
        pos = p;
		// Before the first layout there are no labels to move, so the new center is only recorded
		// and picked up by initialize.
		if(legendstr == null)
        {
            init = false;
            return;
        }
        // After layout, the new center is clamped and the labels are shifted without rebuilding
        // the strings.
        checkpos();
    }

	/**
	* 현재 범례에 대한 정보를 알려준다.
	* @return		String 현재 범례의 정보
	*/
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("<< Legend >>\n");
		buf.append((new StringBuffer("showLegend\t= ")).append(showLegend).append("\n").toString());
		buf.append((new StringBuffer("font\t\t= ")).append(font).append("\n").toString());
		buf.append((new StringBuffer("fontColor\t= ")).append(fontcolor).append("\n").toString());
		buf.append((new StringBuffer("background\t= ")).append(area).toString());
		buf.append((new StringBuffer("border\t\t= ")).append(framearea).toString());
		buf.append((new StringBuffer("isVertical\t= ")).append(isVertical).append("\n").toString());
		buf.append((new StringBuffer("reverse\t\t= ")).append(reverse).append("\n").toString());
		return buf.toString();
	}
}
