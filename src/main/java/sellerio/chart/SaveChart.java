/*
 * Serializes a chart's settings, data mappings and optionally its raw column data into one binary
 * stream, which is written to a file with a ".cht" or ".tpl" suffix. The public entry points
 * (save, saveTemplate, saveToFile) build the stream in memory through saveToDataOutput, which
 * writes a header, prepares the DataAttribute held in dataAttr and then calls saveData for the
 * body. saveData and saveLegend write field after field in a fixed order, and many groups are
 * guarded by flags or counts written just before them. The byte layout therefore rests on the
 * exact order and conditions of every write.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sellerio.util.DateTimeFormat;
import sellerio.util.HyperLink;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IFormat;
import sellerio.util.LocaleDateTimeFormat;
import sellerio.util.LocaleNumericFormat;
import sellerio.util.LogicalFormat;
import sellerio.util.NumericFormat;
import sellerio.util.Point_3D;
import sellerio.util.internal.Coder;
import sellerio.util.internal.IOUtil;

public class SaveChart {
    /**
     * Source of every value written. It is read throughout and, for processed charts, saveData
     * also assigns its valueCol and subvalueCol.
     */
    Chart chart;
    /**
     * Built from the chart's primary data by saveToDataOutput just before saveData runs, and saved
     * near the end of saveData. saveData needs it to be set before it is called.
     */
    DataAttribute dataAttr;
    /**
     * Written twice on the non-template path: once in the header by saveToDataOutput and again as
     * the first int of saveData.
     */
    public static final int VERSION = 129;
    /**
     * Values compared with chart.sourceData in saveData to choose which source description follows
     * the source int.
     */
    public static final int SOURCENONE = 0;
    public static final int SOURCEDB = 1;
    public static final int SOURCEFILE = 2;
    /**
     * Passed to WriteDataFile.generateHtmlFile on every saveToFile call. It defaults to false and
     * changes only through generateHtmlFile.
     */
    public boolean createHtml;
    /**
     * Reset to false on each saveToDataOutput call and set true only for non-template saves whose
     * query filename is non-empty.
     */
    private boolean hasQueryFilename;

    public SaveChart(Chart chart) {
        this.createHtml = false;
        this.hasQueryFilename = false;
        this.chart = chart;
    }

    public void generateHtmlFile(boolean createHtml) {
        this.createHtml = createHtml;
    }

    /**
     * Rejects a null or blank name with IllegalArgumentException, then uses the single-argument
     * saveToFile, so the output always gets the ".cht" suffix.
     */
    public void save(String fileName, boolean isTemplate) throws Exception {
        if (fileName == null || fileName.trim().equals("")) throw new IllegalArgumentException("No file name selected !");
        saveToFile(fileName);
    }

    /**
     * Writes the chart body. Each boolean or count written here decides whether the values that
     * follow it are present, so moving a write or changing a guard shifts every later byte.
     */
    void saveData(DataOutput raf) throws IOException {
        raf.writeInt(VERSION);
        raf.writeInt(this.chart.sourceData);
        // With SOURCENONE, nothing source-specific is written.
        if (this.chart.sourceData == SOURCEDB) {
            this.chart.dbInfo.write(raf);
            // Only a database-sourced chart with a query filename stores it, encoded with Coder. A
            // template save leaves hasQueryFilename false, so the name is left out.
            if (this.hasQueryFilename) IOUtil.writeString(raf, Coder.encode(this.chart.queryFilename));
        } else if (this.chart.sourceData == SOURCEFILE) IOUtil.writeString(raf, Coder.encode(this.chart.sourceFile));
        raf.writeBoolean(this.chart.isTransposed);
        boolean hasDrillLink = false;
        // A drill link needs a summary chart with either a non-empty drill-down list or dynamic
        // drill-down. For example, with summaryChart true, an empty drillDownVector and
        // isDynamicDrillDown false, the flag stays false and none of the drill fields are written.
        if (this.chart.summaryChart && ((this.chart.drillDownVector != null && this.chart.drillDownVector.size() > 0) || this.chart.isDynamicDrillDown)) hasDrillLink = true;
        raf.writeBoolean(hasDrillLink);
        if (hasDrillLink) {
            raf.writeBoolean(this.chart.isDynamicDrillDown);
            raf.writeInt(this.chart.primaryAggregate);
            raf.writeInt(this.chart.secondaryAggregate);
            IOUtil.writeString(raf, Coder.encode(this.chart.drillTemplateName));
            // With dynamic drill-down the list itself is not stored; only the flag, both
            // aggregates and the template name are.
            if (!this.chart.isDynamicDrillDown) DrillDownInfo.write(raf, this.chart.drillDownVector);
        }
        // Called before the time-series and histogram flags are read and written, so those values
        // reflect what it has done.
        this.chart.checkPreprocInfo();
        raf.writeBoolean(this.chart.isTSChart);
        raf.writeBoolean(this.chart.histogram);
        // The time-series info is written once if any of three conditions holds: a time-series
        // chart, a histogram, or a drill link.
        if (this.chart.isTSChart || this.chart.histogram || hasDrillLink) this.chart.tsInfo.writeAsStream(raf, true);
        raf.writeInt(this.chart.getChartType());
        raf.writeBoolean(this.chart.is2DimChart());
        final Dimension dim = this.chart.getSize();
        raf.writeInt(dim.width);
        raf.writeInt(dim.height);
        raf.writeInt(this.chart.getScrollBarOption());
        raf.writeBoolean(this.chart.isAutoRotate());
        raf.writeBoolean(this.chart.isPopupMenuEnabled());
        // The dimension and type menu flags are written only when the popup menu is enabled.
        if (this.chart.isPopupMenuEnabled()) {
            raf.writeBoolean(this.chart.isDimMenuEnabled());
            raf.writeBoolean(this.chart.isTypeMenuEnabled());
        }
        // Pie charts skip the whole axis section, including the axis colour and the swap and join
        // flags. Every other type writes exactly four axis records in index order.
        if (this.chart.chartType != IChartTypeConstants.PIE) {
            IOUtil.writeColor(raf, this.chart.getAxisColor());
            for (int i = 0; i < 4; ++i) {
                final Axis ax = this.chart.axis[i];
                raf.writeBoolean(this.chart.getAxisState(i));
                IOUtil2.writeCString(raf, ax.title);
                raf.writeInt(ax.titleoffset);
                raf.writeInt(ax.titlevoffset);
                IOUtil.writeColor(raf, this.chart.getGridColor(i));
                raf.writeBoolean(this.chart.getGridState(i));
                raf.writeInt(this.chart.getGridThickness(i));
                raf.writeBoolean(ax.logScale);
                raf.writeBoolean(ax.autoscale);
                raf.writeBoolean(ax.autoOrigin);
                raf.writeBoolean(ax.isLabelOutsidePlotArea());
                raf.writeDouble(ax.maxScale);
                raf.writeDouble(ax.minScale);
                raf.writeDouble(ax.stepScale);
                raf.writeDouble(ax.getAxisShift());
                final boolean hasTicker = ax.ticker != null;
                raf.writeBoolean(hasTicker);
                // Ticker fonts, colours, angle and sizes are written only for axes that have a
                // ticker object, after a boolean that marks whether they are present.
                if (hasTicker) {
                    raf.writeBoolean(this.chart.getTickerLabelState(i));
                    IOUtil.writeColor(raf, this.chart.getTickerColor(i));
                    IOUtil.writeColor(raf, this.chart.getLabelColor(i));
                    IOUtil.writeFont(raf, this.chart.getTickerFont(i));
                    raf.writeInt(this.chart.getTickerAngle(i));
                    raf.writeInt(ax.ticker.twidth);
                    raf.writeInt(ax.ticker.displacement);
                    raf.writeBoolean(ax.ticker.showline);
                }
            }
            raf.writeBoolean(this.chart.isSwapAxis());
            raf.writeBoolean(this.chart.isJoinAxis());
        }
        // Only five chart types add type-specific fields here. Any other type writes nothing at
        // this point.
        switch (this.chart.chartType) {
            case IChartTypeConstants.LINE: {
                raf.writeBoolean(this.chart.isShowDoubleValueForLine());
                break;
            }
            case IChartTypeConstants.PIE: {
                // The chart object must implement IPieChart whenever chartType is PIE, or this
                // cast fails.
                final PieChart pie = ((IPieChart) this.chart).getPieChart();
                raf.writeInt(pie.pieSectors);
                raf.writeDouble(pie.fontdistance);
                raf.writeDouble(pie.sliceDistance);
                raf.writeInt(pie.initangle);
                IOUtil.writeFont(raf, pie.pieLabelFont);
                IOUtil.writeFont(raf, pie.pieValueFont);
                IOUtil.writeFont(raf, pie.piePercentFont);
                IOUtil.writeColor(raf, pie.pieLabelColor);
                IOUtil.writeColor(raf, pie.pieValueColor);
                IOUtil.writeColor(raf, pie.piePercentColor);
                raf.writeDouble(pie.pieLabelAngle);
                raf.writeDouble(pie.pieValueAngle);
                raf.writeDouble(pie.piePercentAngle);
                final boolean bLabel = this.chart.getLabelState();
                final boolean bPercent = this.chart.getPercentState();
                final boolean bValue = this.chart.getValueState();
                raf.writeBoolean(bLabel);
                raf.writeBoolean(bPercent);
                raf.writeBoolean(bValue);
                raf.writeBoolean(pie.smartlabel);
                // One count covers three arrays: each slice writes six floats taken from pieLabel,
                // pieValue and piePercent at the same index. pieValue and piePercent must be at
                // least as long as pieLabel.
                raf.writeInt(pie.pieLabel.length);
                for (int i = 0; i < pie.pieLabel.length; ++i) {
                    raf.writeFloat(pie.pieLabel[i].xoffset);
                    raf.writeFloat(pie.pieLabel[i].yoffset);
                    raf.writeFloat(pie.pieValue[i].xoffset);
                    raf.writeFloat(pie.pieValue[i].yoffset);
                    raf.writeFloat(pie.piePercent[i].xoffset);
                    raf.writeFloat(pie.piePercent[i].yoffset);
                }
                break;
            }
            case IChartTypeConstants.SURFACE: {
                IOUtil.writeColor(raf, this.chart.get3DSurfaceColor());
                this.chart.writeSurfaceHyperLinkList(raf);
                break;
            }
            case IChartTypeConstants.BUBBLE: {
                raf.writeInt(this.chart.bubbleDrawMode);
                raf.writeDouble(this.chart.axisUnitToRadiusRatio);
                break;
            }
            case IChartTypeConstants.OVERLAY: {
                raf.writeBoolean(this.chart.isOverlayTransparent());
                break;
            }
        }
        IOUtil2.writeCString(raf, this.chart.mainTitle);
        // Both legends use the same layout, so the second follows the first with no separator.
        saveLegend(raf, this.chart.legend);
        saveLegend(raf, this.chart.legend2);
        raf.writeBoolean(this.chart.getTopValueState());
        // All top-label styling is written only when top values are shown. Offsets come from the
        // 2D or 3D set depending on is2DChart, and the secondary label block sits inside, under
        // its own flag.
        if (this.chart.getTopValueState()) {
            IOUtil.writeFont(raf, this.chart.topvalueLabel_font);
            IOUtil.writeColor(raf, this.chart.topvalueLabel_color);
            raf.writeInt(this.chart.topvalueLabel_angle);
            if (this.chart.is2DChart) {
                raf.writeInt(this.chart.toplabel_offset_up);
                raf.writeInt(this.chart.toplabel_offset_side);
            } else {
                raf.writeInt(this.chart.toplabel_offset3D_up);
                raf.writeInt(this.chart.toplabel_offset3D_side);
            }
            raf.writeBoolean(this.chart.getTopValueState2());
            if (this.chart.getTopValueState2()) {
                IOUtil.writeFont(raf, this.chart.topvalueLabel2_font);
                IOUtil.writeColor(raf, this.chart.topvalueLabel2_color);
                raf.writeInt(this.chart.topvalueLabel2_angle);
                if (this.chart.is2DChart) {
                    raf.writeInt(this.chart.toplabel2_offset_up);
                    raf.writeInt(this.chart.toplabel2_offset_side);
                } else {
                    raf.writeInt(this.chart.toplabel2_offset3D_up);
                    raf.writeInt(this.chart.toplabel2_offset3D_side);
                }
            }
            raf.writeBoolean(this.chart.isLabelOnPositiveSide);
            raf.writeBoolean(this.chart.isShowSeriesInTopLabel());
        }
        raf.writeBoolean(this.chart.processedChart);
        final int savedVC = this.chart.valueCol;
        final int savedSVC = this.chart.getSubValueMap();
        int[] noprocMap = null;
        // A processed chart first stores its processed mapping, sub-value map, value column and
        // five original-map entries. It then builds the mapping that is written next in place of
        // mDataMap.
        if (this.chart.processedChart) {
            raf.writeInt(this.chart.dataDim);
            IOUtil.writeInts(raf, this.chart.mDataMap, this.chart.dataDim);
            raf.writeInt(this.chart.getSubValueMap());
            raf.writeInt(this.chart.valueCol);
            IOUtil.writeInts(raf, this.chart.originalMap, 5);
            noprocMap = this.chart.createOriginalMap();
        }
        raf.writeInt(this.chart.dataDim);
        // Both branches write dataDim ints, so the layout is the same size whether or not the
        // chart was processed.
        if (!this.chart.processedChart) IOUtil.writeInts(raf, this.chart.mDataMap, this.chart.dataDim); else IOUtil.writeInts(raf, noprocMap, this.chart.dataDim);
        raf.writeInt(this.chart.getSubValueMap());
        // Coordinate charts always write three ints. When the third column is unused, -1 stands in
        // its place, so coordCol {2, 5, x} with bcoordCol[2] false writes 2, 5, -1. Non-coordinate
        // hi-low charts write hilowCol, and all others write valueCol.
        if (Chart.isCoordinateType(this.chart.chartType)) if (this.chart.bcoordCol[2]) IOUtil.writeInts(raf, this.chart.coordCol, 3); else {
            raf.writeInt(this.chart.coordCol[0]);
            raf.writeInt(this.chart.coordCol[1]);
            raf.writeInt(-1);
        } else if (this.chart.isHiLow()) this.chart.hilowCol.write(raf); else raf.writeInt(this.chart.valueCol);
        // Puts back the value and sub-value columns captured before the processed-chart block,
        // assigning them straight to the fields.
        if (this.chart.processedChart) {
            this.chart.valueCol = savedVC;
            this.chart.subvalueCol = savedSVC;
        }
        // Positions and sizes of the legends, title and chart are stored as proportions rather
        // than pixels.
        raf.writeFloat(this.chart.legend_XProp);
        raf.writeFloat(this.chart.legend_YProp);
        raf.writeFloat(this.chart.legend2_XProp);
        raf.writeFloat(this.chart.legend2_YProp);
        raf.writeFloat(this.chart.title_XProp);
        raf.writeFloat(this.chart.title_YProp);
        raf.writeFloat(this.chart.chart_XProp);
        raf.writeFloat(this.chart.chart_YProp);
        raf.writeFloat(this.chart.chart_widthProp);
        raf.writeFloat(this.chart.chart_heightProp);
        IOUtil2.writeArea(raf, this.chart.getBackground());
        raf.writeInt(this.chart.getBackground().appearance);
        raf.writeInt(this.chart.getBackground().depth);
        raf.writeInt(this.chart.lineThickness);
        raf.writeInt(this.chart.axisThickness);
        IOUtil2.writeArea(raf, this.chart.getBorder());
        raf.writeInt(this.chart.getBorderThickness());
        raf.writeBoolean(this.chart.getPointState());
        raf.writeBoolean(this.chart.getLineState());
        raf.writeBoolean(this.chart.getPointState2());
        raf.writeBoolean(this.chart.getLineState2());
        raf.writeBoolean(this.chart.getArrowState());
        raf.writeBoolean(this.chart.isShowShadowOnLine());
        // The top-value state is written again here, apart from its earlier guard flag, so the
        // layout holds it twice.
        raf.writeBoolean(this.chart.getTopValueState());
        raf.writeBoolean(this.chart.getWallFrameState());
        raf.writeDouble(this.chart.getAnimateSpeed());
        IOUtil2.writeArea(raf, this.chart.getDesktopArea());
        final boolean oldBack = this.chart.isBackgroundTransparent();
        raf.writeBoolean(oldBack);
        final int oldOffset = this.chart.get_xshift();
        raf.writeInt(oldOffset);
        final boolean oldBorder = this.chart.getDataBorder();
        raf.writeBoolean(oldBorder);
        final double barRatio = this.chart.getBarwidthRatio();
        raf.writeDouble(barRatio);
        final boolean tickerOffset = this.chart.showOffsetTicker();
        raf.writeBoolean(tickerOffset);
        final int rowLabel = this.chart.get_xlabelrow();
        raf.writeInt(rowLabel);
        final boolean nullDataLine = this.chart.getNullDataLine();
        raf.writeBoolean(nullDataLine);
        final boolean showHint = this.chart.getFormatHint();
        raf.writeBoolean(showHint);
        final int oldcType = this.chart.getComboType();
        raf.writeInt(oldcType);
        final boolean newCandle = this.chart.getCandleStick();
        raf.writeBoolean(newCandle);
        // The wall, 3D draw type, view and lighting settings exist only for non-2D charts. The
        // float counts are fixed: six for the view point and three each for translation, light
        // position, ambient and intensity.
        if (!this.chart.is2DChart) {
            raf.writeDouble(this.chart.getThickRatio());
            IOUtil2.writeArea(raf, this.chart.getWallBackground());
            raf.writeInt(this.chart.get3DDrawType());
            IOUtil.writeFloats(raf, this.chart.getViewPoint(), 6);
            IOUtil.writeFloats(raf, this.chart.getViewTranslate(), 3);
            IOUtil.writeFloats(raf, this.chart.getLightPos(), 3);
            IOUtil.writeFloats(raf, this.chart.getAmbient(), 3);
            IOUtil.writeFloats(raf, this.chart.getIntensity(), 3);
            raf.writeFloat(this.chart.getZoomfactor());
            raf.writeFloat(this.chart.getX_scale());
            raf.writeFloat(this.chart.getY_scale());
            raf.writeFloat(this.chart.getZ_scale());
            raf.writeFloat((float) this.chart.thickRatio);
        }
        raf.writeInt(this.chart.stringList.size());
        for (int i = 0; i < this.chart.stringList.size(); ++i) IOUtil2.writePropCString(raf, (PropCString) this.chart.stringList.elementAt(i));
        // Field names are gathered in a separate in-memory buffer, passed through IOUtil.encode
        // and written with their byte length first, so the main stream holds one length-prefixed
        // block.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
        final DataOutputStream aos = new DataOutputStream(baos);
        for (int j = 0; j < this.chart.dataDim; ++j) {
            // mDataMap must hold dataDim valid indexes into colData. Each mapped column
            // contributes a name count and then its names as strings.
            final Object[] fieldNames = this.chart.colData[this.chart.mDataMap[j]].getFieldName();
            aos.writeInt(fieldNames.length);
            for (int k = 0; k < fieldNames.length; ++k) IOUtil.writeString(aos, fieldNames[k].toString());
        }
        final byte[] data = IOUtil.encode(baos.toByteArray());
        raf.writeInt(data.length);
        raf.write(data, 0, data.length);
        this.dataAttr.save(raf);
        // A second data attribute is written only when a secondary data set exists, marked by a
        // boolean so that either case takes a fixed shape.
        if (this.chart.mData2 != null) {
            raf.writeBoolean(true);
            final DataAttribute dattr = new DataAttribute(this.chart.mData2, this.chart.is2DChart, this.chart.chartType);
            dattr.save(raf);
        } else raf.writeBoolean(false);
        raf.writeLong(this.chart.refreshInterval);
        raf.writeBoolean(this.chart.disableSchedule);
        raf.writeBoolean(this.chart.showbackgroundImage);
        if (this.chart.showbackgroundImage) {
            // Only the image's URL text and its display option are stored, not the image content.
            IOUtil.writeString(raf, this.chart.getBackgroundImage().getUrl().toString());
            raf.writeInt(this.chart.getBackgroundImage().getOption());
        }
        // lineList and lineListColor are read at the same index, so each line's points are
        // followed by its colour. lineListColor needs at least as many entries as lineList.
        raf.writeInt(this.chart.lineList.size());
        for (int i = 0; i < this.chart.lineList.size(); ++i) {
            final Vector trow = (Vector) this.chart.lineList.elementAt(i);
            raf.writeInt(trow.size());
            for (int j = 0; j < trow.size(); ++j) {
                final Point_3D pt = (Point_3D) trow.elementAt(j);
                raf.writeFloat(pt.getX());
                raf.writeFloat(pt.getY());
                raf.writeFloat(pt.getZ());
            }
            IOUtil.writeColor(raf, (Color) this.chart.lineListColor.elementAt(i));
        }
        // Every column is written here, not only the mapped ones, with its separator, axis type
        // and date range settings.
        raf.writeInt(this.chart.colData.length);
        for (int i = 0; i < this.chart.colData.length; ++i) {
            final ColData cd = this.chart.colData[i];
            raf.writeInt(cd.sepSize);
            raf.writeInt(cd.tickerSepSize);
            raf.writeInt(cd.axisType);
            raf.writeInt(cd.sepUnit);
            // Each optional date is preceded by a presence flag and stored as epoch milliseconds.
            raf.writeBoolean(cd.startingDate != null);
            if (cd.startingDate != null) raf.writeLong(cd.startingDate.getTime());
            raf.writeBoolean(cd.endingDate != null);
            if (cd.endingDate != null) raf.writeLong(cd.endingDate.getTime());
            raf.writeBoolean(cd.isAscending);
            final IFormat format = cd.dataFormat;
            // A missing format is written as type -1 with no format body. Since null fails every
            // instanceof test below, nothing else follows for it.
            if (format == null) {
                raf.writeInt(-1);
            } else {
                final int type = format.getFormatType();
                raf.writeInt(type);
            }
            if (format instanceof NumericFormat) {
                final NumericFormat nf = (NumericFormat) format;
                IOUtil.writeNumericFormat(raf, nf);
            } else if (format instanceof DateTimeFormat) {
                final DateTimeFormat dateformat = (DateTimeFormat) format;
                IOUtil.writeDateTimeFormat(raf, dateformat);
            } else if (format instanceof LogicalFormat) {
                final LogicalFormat lformat = (LogicalFormat) format;
                raf.writeInt(lformat.getformat());
            } else if (format instanceof LocaleNumericFormat) {
                final LocaleNumericFormat localenf = (LocaleNumericFormat) format;
                IOUtil.writeLocaleNumericFormat(raf, localenf);
            } else if (format instanceof LocaleDateTimeFormat) {
                final LocaleDateTimeFormat localedf = (LocaleDateTimeFormat) format;
                IOUtil.writeLocaleDateTimeFormat(raf, localedf);
            }
            // A null hideLegend counts as zero entries. Otherwise hideData is read at each index
            // too, so it must be at least as long as hideLegend.
            final int legendNum = (cd.hideLegend == null) ? 0 : cd.hideLegend.length;
            raf.writeInt(legendNum);
            for (int l = 0; l < legendNum; ++l) {
                raf.writeBoolean(cd.hideLegend[l]);
                raf.writeBoolean(cd.hideData[l]);
            }
            final int[] ftype = cd.getFieldType();
            // A null field-type array is written as count zero, with no entries.
            final int fnum = (ftype == null) ? 0 : ftype.length;
            raf.writeInt(fnum);
            for (int m = 0; m < fnum; ++m) raf.writeInt(cd.fieldType[m]);
        }
        final int totalLength = this.chart.hyperlinkList.size();
        raf.writeInt(totalLength);
        // Each hyperlink writes its link data and then its hint, one right after the other.
        for (int i = 0; i < totalLength; ++i) {
            ((HyperLink) this.chart.hyperlinkList.elementAt(i)).write(raf);
            ((HyperLink) this.chart.hyperlinkList.elementAt(i)).writeHint(raf);
        }
        this.chart.dataLineSet.write(raf);
        this.chart.annotationSet.write(raf);
        this.chart.valueTable.write(raf);
        // Table layout is written only when the table is shown, under this flag.
        raf.writeBoolean(this.chart.showTable());
        if (this.chart.showTable()) GraphicsTable.saveTable(this.chart, raf, this.chart.gt);
        IOUtil.writeColorSpectrum(raf, this.chart.colorSpectrum);
        raf.writeBoolean(this.chart.is3DApproximationUsed);
        raf.writeInt(this.chart.approximationThreshold);
        raf.writeBoolean(this.chart.isDrawSeriesOnCategoryAxis());
    }

    /**
     * Writes one legend's font, angle, colour, background and border areas, background appearance
     * and depth, and four display flags, always in this order.
     */
    void saveLegend(DataOutput raf, Legend legend) throws IOException {
        IOUtil.writeFont(raf, legend.getFont());
        raf.writeInt(legend.getAngle());
        IOUtil.writeColor(raf, legend.getfontColor());
        IOUtil2.writeArea(raf, legend.getBackground());
        IOUtil2.writeArea(raf, legend.getBorder());
        raf.writeInt(legend.getBackground().appearance);
        raf.writeInt(legend.getBackground().depth);
        raf.writeBoolean(legend.isVertical);
        raf.writeBoolean(legend.showLegend);
        raf.writeBoolean(legend.reverse);
        raf.writeBoolean(legend.drawSymbols);
    }

    /**
     * Writes the template layout to fileName with ".tpl" appended.
     */
    public void saveTemplate(String fileName) throws IOException {
        saveToFile(fileName, true);
    }

    /**
     * Writes the fixed integer 22071 first, before any header. Template saves then go straight to
     * saveData. Non-template saves add the version, the query-filename flag and possibly the raw
     * table first.
     */
    public void saveToDataOutput(DataOutput raf, boolean isTemplate) throws IOException {
        raf.writeInt(22071);
        this.hasQueryFilename = false;
        if (!isTemplate) {
            raf.writeInt(VERSION);
            // This flag is set only on this non-template path, and saveData reads it to decide
            // whether to write the query filename. On the template path it stays false.
            this.hasQueryFilename = (this.chart.queryFilename != null && !this.chart.queryFilename.equals(""));
            raf.writeBoolean(this.hasQueryFilename);
            // Without a query filename, the raw table is embedded: column count, row count, then
            // each column's own save output. All of it is buffered, passed through IOUtil.encode
            // and written with its byte length first.
            if (!this.hasQueryFilename) {
                final ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
                final DataOutputStream dos = new DataOutputStream(baos);
                dos.writeInt(this.chart.nCol);
                dos.writeInt(this.chart.nRow);
                for (int i = 0; i < this.chart.nCol; ++i) this.chart.colData[i].save(dos);
                final byte[] tmp = IOUtil.encode(baos.toByteArray());
                raf.writeInt(tmp.length);
                raf.write(tmp, 0, tmp.length);
            }
        }
        // Must run before saveData, which saves this attribute for the primary data set.
        this.dataAttr = new DataAttribute(this.chart.mData, this.chart.is2DChart, this.chart.chartType);
        saveData(raf);
    }

    /**
     * Non-template save; the file name gets the ".cht" suffix.
     */
    public void saveToFile(String fileName) throws IOException {
        this.saveToFile(fileName, false);
    }

    /**
     * Builds the full byte stream in memory before any file output. A null or blank name throws
     * IOException before anything is written. For fileName "report" with isTemplate true, the
     * bytes go to "report.tpl". Any exception from the file writer is rethrown as an IOException
     * that keeps only the original message.
     */
    public void saveToFile(final String fileName, final boolean isTemplate) throws IOException {
        if (fileName == null || fileName.trim().equals("")) throw new IOException("No file name selected !");
        final ByteArrayOutputStream baos = new ByteArrayOutputStream(2048);
        final DataOutputStream raf = new DataOutputStream(baos);
        // Runs outside the try, so an IOException from serialization propagates unwrapped and the
        // finally block does not run for it.
        this.saveToDataOutput(raf, isTemplate);
        try {
            final WriteDataFile dataFile = new WriteDataFile();
            dataFile.generateHtmlFile(this.createHtml);
            dataFile.output(baos.toByteArray(), new StringBuffer(String.valueOf(fileName)).append(isTemplate ? ".tpl" : ".cht").toString());
        } catch (Exception ex) {
            throw new IOException(ex.getMessage());
        } finally {
            raf.close();
            baos.close();
        }
    }
}
