/*
 * Reads a chart saved as a binary stream and either builds a new Chart from it or applies its
 * settings to an existing one. The first int must equal 22071; in the full path load then reads a
 * version, an optional query-filename flag and, when there is no query file, an embedded data
 * table that it turns into ColData columns before handing off to LoadData. LoadData reads its own
 * version int and walks every section in fixed stream order, each gated by version thresholds.
 * Instance fields filled along the way (version, isUTFString, the data-source header and
 * drill-down settings) are read later by LoadData, loadLegend and readNumericFormat. loadTemplate
 * takes the same route but sets istemplate, so stored data mappings are read and then dropped
 * instead of applied.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.sql.Connection;
import java.util.Date;
import java.util.Vector;

import sellerio.chart.paramquery.QueryFileInfo;
import sellerio.util.HyperLink;
import sellerio.util.IChartTypeConstants;
import sellerio.util.IFormat;
import sellerio.util.LogicalFormat;
import sellerio.util.NumericFormat;
import sellerio.util.Point_3D;
import sellerio.util.internal.Coder;
import sellerio.util.internal.DataType;
import sellerio.util.internal.IOUtil;

public class LoadChart {
	

    /**
     * Database description from the data header; a QueryFileInfo replaces it when a query filename
     * is present.
     */
    DBInfoBasic dbInfo;
    Connection connection;
    String filename = null;
    /**
     * Format version of the stream being read. Every optional section below is gated by it, and
     * readNumericFormat and loadDataHeader read this field rather than taking a parameter.
     */
    int version;
	/**
	 * Copied onto a newly created chart's parameters field; nothing in this class assigns it.
	 */
	Vector parameters;
	/**
	 * Data source kind from the header, compared with SaveChart.SOURCEDB and SaveChart.SOURCEFILE
	 * to choose where fresh data is fetched.
	 */
	int sourceData;
	String sourceFile;
	/**
	 * Set by load from version 69. It decides whether the embedded data table is skipped and
	 * whether loadDataHeader reads a query filename from version 70 on.
	 */
	boolean hasQueryFilename;
	String queryFilename;
	/**
	 * Non-null only when the header names a non-empty query file; this makes LoadData fetch fresh
	 * data using the file's parameters.
	 */
	QueryFileInfo queryFileInfo;
	/**
	 * Once loadTemplate sets this it stays true for later calls on the same instance; it stops
	 * stored mappings, query info and drill-down settings from being applied.
	 */
	protected boolean istemplate = false;
	/**
	 * True from version 50; passed to every string and font reader so text is decoded the same way
	 * it was written.
	 */
	boolean isUTFString;
	/**
	 * Read from the header at version 65 and above; used both when fetching data and when setting
	 * the chart's transposed state.
	 */
	boolean isTransposed;

	/**
	 * Drill-down settings read by loadDataHeader and copied onto a non-template chart;
	 * drillDownPresent also forces the preprocessing info to be read.
	 */
	boolean drillDownPresent = false;
	boolean isDynamicDrillDown = false;
	/**
	 * Both aggregates stay -1 when the stream has no drill-down block.
	 */
	int primaryAggregate = -1;
	int secondaryAggregate = -1;
	String drillTemplateName = null;
	Vector drillVector = null;

	
	/**
	 * Applies the full stream (dataonly false); loadTemplate enters here with its existing chart.
	 */
	Chart LoadData(Component parent, DataInput newin, ColData[] in_colData, Chart chart) throws IOException {
		return LoadData(parent, newin, in_colData, chart, false);
	}


	
	
	/**
	 * Reads the settings section into chart, creating one when chart is null. It may replace
	 * in_colData with freshly fetched data, and it throws IOException on any read failure or
	 * data-fetch failure. Every read must match the writer's order and version gates exactly,
	 * because skipping one value would misalign all later fields.
	 */
	Chart LoadData(Component parent, DataInput newin, ColData[] in_colData, Chart chart, boolean dataonly) throws IOException {
		dumpln("\n<< LoadData >>");
		
		PreprocInfo LoadStdTSInfo = null;
		boolean isTSChart = false;
		boolean isHistogram = false;
				
		// On the dataonly path this is the first version read from the stream; in the full path
		// the settings section carries its own copy after the embedded table.
		version = newin.readInt();

		if(version >= 50)
			isUTFString = true;
		else
			isUTFString = false;
			
		dumpln("version\t\t= " + version);


			
		// From version 22 the data-source header sits here; versions 20 and 21 carry it in load
		// before the embedded table.
		if (version >= 22)
			loadDataHeader(newin);
						
		if (version >= 61) {
			isTSChart = newin.readBoolean();
		}
		dumpln("isTSChart\t= " + isTSChart);
		
		if (version >= 66) {
			isHistogram = newin.readBoolean();
		}
		dumpln("histogram\t= " + isHistogram);

		// The preprocessing block is in the stream only for time-series, histogram or drill-down
		// charts, so it must be read in exactly those cases to keep the stream aligned.
		if (isTSChart || isHistogram || drillDownPresent) {
			LoadStdTSInfo = new PreprocInfo(0);
			LoadStdTSInfo.readAsStream(newin, version, true);
		
			dumpln(LoadStdTSInfo);
		}
		
		// Parameters come from the query file and are passed to the database fetch and later
		// re-applied to the chart's query info.
		Vector queryParams = queryFileInfo == null ? null : QueryFileInfo.getParameter(queryFileInfo);
		// Because && binds tighter than ||, data is refetched when a query file exists, or when
		// dataonly is set and the caller supplied no columns.
		if(queryFileInfo != null || dataonly && in_colData == null){
			try {

				if( sourceData == SaveChart.SOURCEDB) {
					in_colData = DBAccess.RetrieveResult(queryParams, dbInfo, true, isTransposed, null, LoadStdTSInfo);
				}
				else if (sourceData == SaveChart.SOURCEFILE) {

					// Only the same three chart kinds that read LoadStdTSInfo pass it on; for the
					// rest it is null, so the file is read without preprocessing.
					if(isTSChart || isHistogram || drillDownPresent)
						in_colData = new DataFileInput().readProcessedData( sourceFile, isTransposed, LoadStdTSInfo );
					else
						in_colData = new DataFileInput().readProcessedData( sourceFile, isTransposed, null );
				}
				else		// program error
					throw new IOException("No plotting data and no data source available !");
			} catch(Exception e) {
				e.printStackTrace();
				throw new IOException("Failed to get data :" + e.toString());
			}
		}

		int charttype = 0;

		charttype = newin.readInt();
		dumpln("chartType\t= " + charttype);

		boolean is2DChart = newin.readBoolean();
		dumpln("is2DChart\t= " + is2DChart);


		// Only a newly created chart receives the source, time-series and parameter fields; a
		// chart passed in, as by loadTemplate, keeps its own.
		if (chart == null) {
			chart = Chart.createChart(parent, charttype, is2DChart, null, in_colData);
			chart.isTSChart = isTSChart;
			if(isTSChart || isHistogram) {
				chart.tsInfo = LoadStdTSInfo;
			}
			chart.sourceData = sourceData;
			chart.dbInfo = dbInfo;
			chart.sourceFile = sourceFile;
			chart.queryFilename = queryFilename;
			chart.parameters = parameters;
		}
		// Templates keep the target chart's query info and drill-down settings; everything else is
		// applied even when the chart was supplied by the caller.
		if(!istemplate) {
			chart.setQueryFileInfo(queryFileInfo);
			if (queryFileInfo != null)
				chart.getQueryFileInfo().setParameter(queryParams);
		}
		if(!istemplate) {
			chart.summaryChart = drillDownPresent;
			chart.isDynamicDrillDown = isDynamicDrillDown;
			chart.primaryAggregate = primaryAggregate;
			chart.secondaryAggregate = secondaryAggregate;
			chart.drillTemplateName = drillTemplateName;
			chart.drillDownVector = drillVector;
		}
		// The transposed flag exists only from version 65, and a dataonly load leaves the chart's
		// layout alone.
		if (version >= 65 && !dataonly)
			chart.setTransposed(isTransposed);


		if (version >= 60) {
			int width, height;
			dumpln("\n<< Canvas Size >>");
			width = newin.readInt();
			dumpln("width\t\t= " + width);
			height = newin.readInt();
			dumpln("height\t\t= " + height);
			chart.setSize(width, height);
		}

        if (version >= 81) {
			dumpln("\n<< Scroll Bar Option >>");
            chart.setScrollBarOption(newin.readInt());
			dumpln("ScollBarOption\t\t= " + chart.getScrollBarOption());
        }
        
        // The auto-rotate flag (version 94) comes before the popup block (version 87), so the read
        // order follows the stream layout, not version order.
        if ( version >= 94 ) {
            chart.setAutoRotate(newin.readBoolean());
        }

        if ( version >= 87 ) {
			dumpln("\n<< Popup Menu Option >>");
            chart.setPopupMenuEnabled(newin.readBoolean());
			dumpln("enablePopupMenu\t\t= " + chart.isPopupMenuEnabled());
            // The two sub-menu flags are stored only when the popup menu is enabled; a disabled
            // menu leaves the sub-menu settings unchanged.
            if (chart.isPopupMenuEnabled()) {
                chart.setDimMenuEnabled(newin.readBoolean());
            dumpln("enableDimMenu\t\t= " + chart.isDimMenuEnabled());
                chart.setTypeMenuEnabled(newin.readBoolean());
            dumpln("enableTypeMenu\t\t= " + chart.isTypeMenuEnabled());
            }
        }
		// Pie charts store no axis block at all; every other type stores the axis color followed
		// by per-axis records.
		if (charttype != IChartTypeConstants.PIE) {
			dumpln("\n<< Not a Pie Chart >>");
			dumpln("\n<< Axis >>");

			Color colorNo4 = IOUtil.readColor(newin);
			dumpln("axisColor\t= " + colorNo4.toString());
			chart.setAxisColor(colorNo4);

			// Files from version 31 on store a fourth axis record, filling chart.axis[0..3]; older
			// files fill only indices 0 to 2.
			int axisCount = 3;
			if (version >= 31) {
				axisCount = 4;
			}
			for (int k = 0; k < axisCount; k++) {
				dumpln("<< Axis Index " + k +  " >>");

				Axis tmpaxis = chart.axis[k];
				boolean tmpbool = false;

				tmpbool = newin.readBoolean();
				dumpln("axisState\t= " + tmpbool);
				chart.setAxisState(k, tmpbool);

				tmpaxis.title = IOUtil2.readCString(newin, isUTFString);
				dumpln("axisTitle\t= " + tmpaxis.title);

				int i = 0;

				i = newin.readInt();
				dumpln("titleoffset\t= " + i);
				tmpaxis.titleoffset = i;


				// The vertical title offset was added in version 5; older files leave titlevoffset
				// untouched.
				if (version >= 5) {
					i = newin.readInt();
					dumpln("titleoffset\t= " + tmpaxis.titleoffset);
					tmpaxis.titlevoffset = i;
				}

				dumpln("\n<< Grid >>");
				colorNo4 = IOUtil.readColor(newin);
				dumpln("gridColor\t= " + colorNo4);



				chart.setGridColor(k, colorNo4);

				tmpbool = newin.readBoolean();
				dumpln("gridState\t= " + tmpbool);
				chart.setGridState(k, tmpbool);

				if (version >= 25) {
					i = newin.readInt();
					dumpln("gridThickness\t= " + i);
					chart.setGridThickness(k, i);
				}

				dumpln("\n<< Scale >>");

				tmpaxis.logScale = newin.readBoolean();
				dumpln("logScale\t= " + tmpaxis.logScale);

				tmpaxis.autoscale = newin.readBoolean();
				dumpln("autoscale\t= " + tmpaxis.autoscale);

                                if ( version >= 80 ) {
				    tmpaxis.autoOrigin = newin.readBoolean();
                                    dumpln("autoOrigin\t= " + tmpaxis.autoOrigin);
                                }
				if ( version >= 112 ) {
				    tmpaxis.setLabelOutsidePlotArea(newin.readBoolean());
				    dumpln("isLabelOutsidePlotArea\t= " + tmpaxis.isLabelOutsidePlotArea());
				}

				// The three scale doubles are present whenever autoscale is off, and always from
				// version 12. A version 10 file with autoscale on therefore skips these 24 bytes
				// and keeps the axis's current scale.
				if(tmpaxis.autoscale == false || version >= 12) {
					tmpaxis.maxScale = newin.readDouble();
					dumpln("maxScale\t= " + tmpaxis.maxScale);

					tmpaxis.minScale = newin.readDouble();
					dumpln("minScale\t= " + tmpaxis.minScale);

					tmpaxis.stepScale = newin.readDouble();
					dumpln("stepScale\t= " + tmpaxis.stepScale);
				}
				dumpln("\n<< User Shift >>");
				if (version >= 59)
					tmpaxis.setAxisShift(newin.readDouble());



				tmpbool = false;
				dumpln("\n<< Ticker >>");
				tmpbool = newin.readBoolean();
				dumpln("readTicker\t= " + tmpbool);
				// The leading flag only says whether a ticker record follows; the second boolean
				// is the ticker label state itself.
				if (tmpbool) {
					tmpbool = newin.readBoolean();
					dumpln("tickerState\t= " + tmpbool);
					chart.setTickerLabelState(k, tmpbool);
					colorNo4 = IOUtil.readColor(newin);
					dumpln("ticker color\t\t= " + colorNo4);
					chart.setTickerColor(k, colorNo4);

					// Before version 75 there was no separate label color, so labels take the
					// ticker color.
					if (version >= 75) {
						colorNo4 = IOUtil.readColor(newin);
						dumpln("label color\t\t= " + colorNo4);
						chart.setLabelColor(k, colorNo4);
					}
					else {
						chart.setLabelColor(k, colorNo4);
					}

					Font font = IOUtil.readFont(newin, isUTFString);

					dumpln("font\t\t= " + font);
                    


					int angle = newin.readInt();
					dumpln("angle\t\t= " + angle);
					chart.setTickerFont(k,font, angle);
					// A stored ticker font and angle turn off automatic ticker layout for this
					// axis.
					chart.axis[k].ticker.automatic = false;


					tmpaxis.ticker.twidth = newin.readInt();
					dumpln("width\t\t= " + tmpaxis.ticker.twidth);


					if (version >= 5) {
						tmpaxis.ticker.displacement = newin.readInt();
						dumpln("displacement\t= " + tmpaxis.ticker.displacement);
					}

					if (version >= 46) {
						tmpaxis.ticker.showline = newin.readBoolean();
						dumpln("showline\t= " + tmpaxis.ticker.showline);
					}
				}

				dumpln("\n<< Display Value >>");


				// Files before version 23 keep per-axis display formats here; they are read only
				// to advance the stream and are discarded. Modes 3 to 5 carry a date-time format,
				// mode 2 one int, and other modes nothing more.
				if (version < 23) {
					readNumericFormat(newin);

					if (version >= 15) {
						short mode = newin.readShort();
						if (mode == 3 || mode == 4 || mode == 5) {
							IOUtil.readDateTimeFormat(newin, version);

						}
						else if (mode == 2) {
							newin.readInt();

						}
					}
				}
			}
            // Strict comparisons: swap-axis exists from version 78 and join-axis from 113, while
            // the label-outside flag above starts at 112, so a version 112 file has the label flag
            // but no join flag.
            if ( version > 77 )
            {
                boolean swapAxes = newin.readBoolean();
					dumpln("isSwapAxis\t= " + swapAxes);
                chart.setSwapAxis(swapAxes);
            }
            if ( version > 112 )
            {
                boolean joinAxis = newin.readBoolean();
					dumpln("isJoinAxis\t= " + joinAxis);
                chart.setJoinAxis(joinAxis);
            }
		}

		// Only the listed types have a type-specific block; any other type reads nothing here.
		switch (charttype) {

			case IChartTypeConstants.LINE:		// line chart
				if (version >= 114) {
					dumpln("\n<< Line Chart >>");
					chart.setShowDoubleValueForLine(newin.readBoolean());
					dumpln("line use double value\t= " + chart.isShowDoubleValueForLine());
				}
				break;
			case IChartTypeConstants.PIE:			// PIE

				dumpln("\n<< Pie Chart >>");

				IPieChart piechart;

				// When the chart is not itself an IPieChart, a separate pie chart is built over
				// the same columns and the pie settings go to that object, not to chart.
				if (chart instanceof IPieChart)
					piechart = (IPieChart)chart;
				else
					piechart = (IPieChart) Chart.createChart(parent, IChartTypeConstants.PIE, true, null, chart.colData);

				PieChart pie = piechart.getPieChart();

				Color colorNo1, colorNo2, colorNo3;

				if (version >= 57) {
					pie.pieSectors = newin.readInt();
					dumpln("pieSectors\t= " + pie.pieSectors);
				}

				pie.fontdistance = newin.readDouble();
				dumpln("fontdistance\t= " + pie.fontdistance);
				pie.sliceDistance = newin.readDouble();
				dumpln("sliceDistance\t= " + pie.sliceDistance);

				pie.initangle = newin.readInt();
				dumpln("initangle\t= " + pie.initangle);

				Font temp = null;
				temp = IOUtil.readFont(newin, isUTFString);
				pie.pieLabelFont = temp;
				dumpln("pieLableFont\t= " + pie.pieLabelFont);

				temp = IOUtil.readFont(newin, isUTFString);
				pie.pieValueFont = temp;
				dumpln("pieValueFont\t= " + pie.pieValueFont);

				temp = IOUtil.readFont(newin, isUTFString);
				pie.piePercentFont = temp;
				dumpln("piePercentFont\t= " + pie.piePercentFont);


				colorNo1 = IOUtil.readColor(newin);
				pie.pieLabelColor = colorNo1;
				dumpln("pieLabelColor\t= " + pie.pieLabelColor);

				colorNo2 = IOUtil.readColor(newin);
				pie.pieValueColor = colorNo2;
				dumpln("pieValueColor\t= " + pie.pieValueColor);

				colorNo3 = IOUtil.readColor(newin);
				pie.piePercentColor = colorNo3;
				dumpln("piePercentColor\t= " + pie.piePercentColor);


				pie.pieLabelAngle = newin.readDouble();
				dumpln("pieLabelAngle\t= " + pie.pieLabelAngle);

				pie.pieValueAngle = newin.readDouble();
				dumpln("pieValueAngle\t= " + pie.pieValueAngle);

				pie.piePercentAngle = newin.readDouble();
				dumpln("piePercentAngle\t= " + pie.piePercentAngle);

				boolean bool = false;

				bool = newin.readBoolean();
				pie.showLabel = bool;
				dumpln("showLabel\t= " + pie.showLabel);

				bool = newin.readBoolean();
				pie.showPercent = bool;
				dumpln("showPercent\t= " + pie.showPercent);

				bool = newin.readBoolean();
				pie.showValue = bool;
				dumpln("showValue\t= " + pie.showValue);



				// A version 23 file or earlier stores one numeric format that is applied to the
				// chart; files before 23 store a second one, read below and discarded. Version 20
				// thus consumes two formats and version 23 only one.
				if (version <= 23) {
					NumericFormat numFormat = readNumericFormat(newin);

					dumpln( numFormat );
					chart.setSpecNumericFormat(numFormat);
				}



				if (version < 23) {
					readNumericFormat(newin);
				}

				// Same legacy mode-tagged date-time record as the axis block, consumed and
				// discarded for versions 15 to 22.
				if (version >= 15 && version < 23) {
					short mode = newin.readShort();
					if (mode == 3 || mode == 4 || mode == 5) {
						IOUtil.readDateTimeFormat(newin, version);

					}
					else if (mode == 2) {
						newin.readInt();

					}
				}


				if (version >= 36) {
					pie.smartlabel = newin.readBoolean();
					dumpln("smartlabel\t= " + pie.smartlabel);
				}
				int totallabel;
				// From version 8, AllocateLabel sizes the label arrays first, then each label
				// stores six floats: label, value and percent x/y offsets. Three labels mean 18
				// floats, or 72 bytes.
				if (version >= 8) {
					totallabel = readCount(newin);
					dumpln("Number of label\t= " + totallabel);

					pie.AllocateLabel(totallabel);

					for (int i = 0; i < totallabel; i++) {
						dumpln("labelIndex\t= " + i);
						pie.pieLabel[i].xoffset = newin.readFloat();
						dumpln("label xoffset\t= " + pie.pieLabel[i].xoffset);
						pie.pieLabel[i].yoffset = newin.readFloat();
						dumpln("label yoffset\t= " + pie.pieLabel[i].yoffset);
						pie.pieValue[i].xoffset = newin.readFloat();
						dumpln("value xoffset\t= " + pie.pieValue[i].xoffset);
						pie.pieValue[i].yoffset = newin.readFloat();
						dumpln("value yoffset\t= " + pie.pieValue[i].yoffset);
						pie.piePercent[i].xoffset = newin.readFloat();
						dumpln("percent xoffset\t= " + pie.piePercent[i].xoffset);
						pie.piePercent[i].yoffset = newin.readFloat();
						dumpln("percent yoffset\t= " + pie.piePercent[i].yoffset);
					}
				}
				break;
            // Surface color and hyperlinks moved here at version 103; files from 90 to 102 store
            // them near the end of the stream.
            case IChartTypeConstants.SURFACE:
                if ( version >= 103 )
                {
                    dumpln("\n<< 3D Surface Chart >>");
                    Color surfaceColor = IOUtil.readColor(newin);
                    dumpln("surfaceColor\t= " + surfaceColor.toString());
                    chart.set3DSurfaceColor(surfaceColor);
                    chart.readSurfaceHyperLinkList(newin, isUTFString);
                }
                break;
            case IChartTypeConstants.BUBBLE://bubble chart
                if ( version >= 103 )
                {
                    dumpln("\n<< Bubble Chart >>");
                    chart.bubbleDrawMode = newin.readInt();
					dumpln("bubble draw mode\t= " + chart.bubbleDrawMode);
                    chart.axisUnitToRadiusRatio = newin.readDouble();
					dumpln("bubble size ratio\t= " + chart.axisUnitToRadiusRatio);
                }
                break;
            case IChartTypeConstants.OVERLAY://overlay chart
                if ( version >= 128 )
                {
                    dumpln("\n<< Overlay Chart >>");
                    chart.setOverlayTransparent(newin.readBoolean());
					dumpln("Overlay is partially transparent\t= " + chart.isOverlayTransparent());
                }
                break;
		}





		chart.mainTitle = IOUtil2.readCString(newin, isUTFString);
		dumpln("\n<< Main Title >>");
		dumpln(chart.mainTitle);

		dumpln("\n<< Legend 1 >>");
		// The second legend exists from version 31, matching the fourth axis.
		loadLegend(newin, chart.legend, version, chart);
		dumpln("\n<< Legend 2 >>");
		if (version >= 31) {
			loadLegend(newin, chart.legend2, version, chart);
		}


		boolean bool = false;

		// Legacy date-time format (versions 16 to 22) and an int (versions 17 to 22) are consumed
		// and ignored.
		if (version >= 16 && version < 23) {
			bool = newin.readBoolean();
			if (bool == true) {

				IOUtil.readDateTimeFormat(newin, version);

			}
		}

		if (version >= 17 && version < 23) {
			newin.readInt();

		}

		if (version >= 7) {
			dumpln("\n<< Top Value Label >>");
			bool = newin.readBoolean();
			dumpln("valueState\t= " + bool);

			// The label details follow only when this flag is true; a false flag means no font,
			// color or offsets are stored.
			chart.setTopValueState(bool);

			if (chart.getTopValueState() == true) {
				Font tmpfont = IOUtil.readFont(newin, isUTFString);
				chart.topvalueLabel_font = tmpfont;
				dumpln("font\t\t= " + chart.topvalueLabel_font);


				Color tmpcolor = null;
				tmpcolor = IOUtil.readColor(newin);
				chart.topvalueLabel_color = tmpcolor;
				dumpln("color\t\t= " + chart.topvalueLabel_color);


				int labelanlge = 0;
				labelanlge = newin.readInt();

				chart.topvalueLabel_angle = labelanlge;
				dumpln("angle\t\t= " + chart.topvalueLabel_angle);

				int offup = 0, offside = 0;
				// 2D and 3D charts keep separate offset fields, so the stored pair goes into
				// whichever set matches the chart's dimensionality.
				if (is2DChart) {
					offup = newin.readInt();
					chart.toplabel_offset_up = offup;
					dumpln("2D offset up\t= " + chart.toplabel_offset_up);
					offside = newin.readInt();
					chart.toplabel_offset_side = offside;
					dumpln("2D offset side\t= " + chart.toplabel_offset_side);
				}
				else {
					offup = newin.readInt();
					chart.toplabel_offset3D_up = offup;
					dumpln("3D offset up\t= " + chart.toplabel_offset3D_up);
					offside = newin.readInt();
					chart.toplabel_offset3D_side = offside;
					dumpln("3D offset side\t= " + chart.toplabel_offset3D_side);
				}
				// The second top-value label, from version 117, mirrors the first block field for
				// field.
				if ( version >= 117 ) {
                    bool = newin.readBoolean();
                    dumpln("valueState2\t= " + bool);
                    chart.setTopValueState2(bool);
                    if (chart.getTopValueState2() == true) {
                        tmpfont = IOUtil.readFont(newin, isUTFString);
                        chart.topvalueLabel2_font = tmpfont;
                        dumpln("font2\t\t= " + chart.topvalueLabel2_font);


                        tmpcolor = IOUtil.readColor(newin);
                        chart.topvalueLabel2_color = tmpcolor;
                        dumpln("color2\t\t= " + chart.topvalueLabel2_color);


                        labelanlge = newin.readInt();

                        chart.topvalueLabel2_angle = labelanlge;
                        dumpln("angle2\t\t= " + chart.topvalueLabel2_angle);

                        if (is2DChart) {
                            offup = newin.readInt();
                            chart.toplabel2_offset_up = offup;
                            dumpln("2D offset up\t= " + chart.toplabel2_offset_up);
                            offside = newin.readInt();
                            chart.toplabel2_offset_side = offside;
                            dumpln("2D offset side\t= " + chart.toplabel2_offset_side);
                        }
                        else {
                            offup = newin.readInt();
                            chart.toplabel2_offset3D_up = offup;
                            dumpln("3D offset up\t= " + chart.toplabel2_offset3D_up);
                            offside = newin.readInt();
                            chart.toplabel2_offset3D_side = offside;
                            dumpln("3D offset side\t= " + chart.toplabel2_offset3D_side);
                        }
                    }
                }

                // The flag is stored for versions 83 to 86 and from 93 on; other versions fall
                // back to true for 3D charts and false for 2D charts.
                if ( version >= 93 || ( version >= 83 && version <= 86 ) )
                    chart.isLabelOnPositiveSide = newin.readBoolean();
                else
                    chart.isLabelOnPositiveSide = !is2DChart;
				dumpln("isLabelOnPositiveSide\t= " + chart.isLabelOnPositiveSide);
				if ( version >= 110 ) {
					chart.showSeriesInTopLabel(newin.readBoolean());
				}
				dumpln("showSeriesInTopLabel\t= " + chart.isShowSeriesInTopLabel());
			}
		}

		dumpln("\n<< Process Chart >>");
		// Versions 63 to 65 stored the histogram flag here; from 66 it comes from the flag read at
		// the start, which templates do not apply.
		if (version >= 63 && version < 66) {
			chart.histogram = newin.readBoolean();
			dumpln("histogram\t= " + chart.histogram);
		}


		if ( version >= 66  && !istemplate ) chart.histogram = isHistogram;

		int dim = 0;
		int newMap[] = null;
		int saveSubValueCol = -1, saveValueCol = -1;

		if (version >= 62) {
			// a template only consumes the flag without changing the chart
			boolean processed;
			if(!istemplate) {
				chart.processedChart = newin.readBoolean();
				processed = chart.processedChart;
			}
			else
				processed = newin.readBoolean();
			dumpln("processedChart\t= " + chart.processedChart);
			// A processed chart stores its processed map (dim ints), sub-value and value columns,
			// then the five-int original map; these values drive setChartType below.
			if (processed) {
				dim = readCount(newin);
				dumpln("processedDim\t= " + dim);
				newMap = IOUtil.readInts(newin, dim);
				dumpArray("processedMap[]\t= ", newMap);

				saveSubValueCol = newin.readInt();
				dumpln("subvalueCol\t= " + saveSubValueCol);
				saveValueCol = newin.readInt();

				dumpln("valueCol\t= " + saveValueCol);
				chart.originalMap = IOUtil.readInts(newin, 5);
				dumpArray("originalMap[]\t= ", chart.originalMap);
			}
		}

		// The column count coldim also sets how many field-order lists and attribute columns are
		// read later.
		int coldim = readCount(newin);
		dumpln("dataDim\t\t= " + coldim);
		int[] originalmap = IOUtil.readInts(newin, coldim);
		dumpArray("map[]\t\t= ", originalmap);



		int subvalue = -1;
		if (version >= 31) {
			if(!istemplate)
				subvalue = chart.subvalueCol = newin.readInt();
			else
				subvalue = newin.readInt();
			dumpln("oldSubValueCol\t= " + subvalue);
		}
 
		// Coordinate types store three value columns, high-low types a HiLowMap, and every other
		// type one value column; a template reads each of these without applying it.
		if (Chart.isCoordinateType(charttype)) {
			int[] valCols = IOUtil.readInts(newin, 3);
			dumpArray("val[]\t= ", valCols);
			if (!istemplate)
				chart.setChartType(originalmap, coldim, valCols);
		}
		else if (charttype == IChartTypeConstants.HLCO || charttype == IChartTypeConstants.HILOW) {
			HiLowMap map = HiLowMap.read( newin, version );

			dumpln("hiLowMap\t= " + map);
			if (!istemplate)
				chart.setChartType(originalmap, coldim, map, chart.subvalueCol);
		}
		else {
			if (!istemplate) {
				
				// From version 62 a processed chart uses the processed map saved above instead of
				// the stored original map and value column.
				if(version < 62) {
					int val = newin.readInt();
					dumpln("val\t= " + val);
					chart.setChartType(originalmap, coldim, val, chart.subvalueCol);
				}
				else {
					int val = newin.readInt();
					dumpln("oldValueCol\t= " + val);

					if( !chart.processedChart )
						chart.setChartType(originalmap, coldim, val, chart.subvalueCol);
				
					else
						chart.setChartType(newMap, dim, saveValueCol, saveSubValueCol);
				}
			}
			else {
				newin.readInt();

			}
		}

		
		dumpln("\n<< Position >>");

		float legend_XProp = 0F;
		float legend_YProp = 0F;


		legend_XProp = newin.readFloat();
		chart.legend_XProp = (float) legend_XProp;
		dumpln("legend1 XProp\t= " + chart.legend_XProp);

		legend_YProp = newin.readFloat();
		chart.legend_YProp = (float) legend_YProp;
		dumpln("legend1 YProp\t= " + chart.legend_YProp);

		float legend2_XProp = 0F;
		float legend2_YProp = 0F;

		if (version >= 31) {
			legend2_XProp = newin.readFloat();
			chart.legend2_XProp = (float) legend2_XProp;
			dumpln("legend2 XProp\t= " + chart.legend2_XProp);

			legend2_YProp = newin.readFloat();
			chart.legend2_YProp = (float) legend2_YProp;
			dumpln("legend2 YProp\t= " + chart.legend2_YProp);
		}

		float title_XProp = 0F;
		float title_YProp = 0F;
		float chart_XProp = 0F;
		float chart_YProp = 0F;
		float chart_widthProp = 0F;
		float chart_heightProp = 0F;


		title_XProp = newin.readFloat();
		chart.title_XProp = (float) title_XProp;
		dumpln("title XProp\t= " + chart.title_XProp);

		title_YProp = newin.readFloat();
		chart.title_YProp = (float) title_YProp;
		dumpln("title YProp\t= " + chart.title_YProp);

		chart_XProp = newin.readFloat();
		chart.chart_XProp = (float) chart_XProp;
		dumpln("chart XProp\t= " + chart.chart_XProp);


		chart_YProp = newin.readFloat();
		chart.chart_YProp = (float) chart_YProp;
		dumpln("chart YProp\t= " + chart.chart_YProp);


		chart_widthProp = newin.readFloat();
		chart.chart_widthProp = (float) chart_widthProp;
		dumpln("chart widthProp\t= " + chart.chart_widthProp);


		chart_heightProp = newin.readFloat();
		chart.chart_heightProp = (float) chart_heightProp;
		dumpln("chart heightProp= " + chart.chart_heightProp);


		dumpln("\n<< Others >>");


		// Areas are read by IOUtil2.readArea; from version 25 the background also stores
		// appearance, depth and line and axis thickness.
		Area tmparea = IOUtil2.readArea(newin, version, chart);
		if (version >= 25) {

			tmparea.appearance = newin.readInt();
			tmparea.depth = newin.readInt();

			int lineThickness, axisThickness;
			lineThickness = newin.readInt();
			chart.lineThickness = lineThickness;
			dumpln("lineThickness\t= " + chart.lineThickness);

			axisThickness = newin.readInt();
			chart.axisThickness = axisThickness;
			dumpln("axisThickness\t= " + chart.axisThickness);

		}





		dumpln("chart background= " + tmparea);

		chart.setBackground(tmparea);


		Area tempArea2 = IOUtil2.readArea(newin, version, chart);
		dumpln("chart border\t= " + tempArea2);

		chart.setBorder(tempArea2);

		if (version >= 26) {
			int borderthickness = 0;
			borderthickness = newin.readInt();
			dumpln("borderThickness\t= " + borderthickness);

			chart.setBorderThickness(borderthickness);
		}
		boolean tempBool2 = false;
 

		tempBool2 = newin.readBoolean();
		dumpln("pointState\t= " + tempBool2);
		// Point state is read for every type but ignored for scatter charts, and for bubble charts
		// when loading a template. A surface chart gets newSurface() first when the state actually
		// changes.
		if ( chart.chartType != IChartTypeConstants.SCATTER && ( !istemplate || chart.chartType != IChartTypeConstants.BUBBLE ) ) {
            if ( chart.chartType == IChartTypeConstants.SURFACE && chart.getPointState() != tempBool2 ) {
                chart.newSurface();
            }
            chart.setPointState(tempBool2);
        }

		tempBool2 = newin.readBoolean();
		dumpln("lineState\t= " + tempBool2);
		// A template does not change the line state of a line chart; the flag is still consumed.
		if( !istemplate || chart.chartType != IChartTypeConstants.LINE )
			chart.setLineState(tempBool2);

		if (version >= 32) {
			tempBool2 = newin.readBoolean();
			dumpln("pointState2\t= " + tempBool2);
			chart.setPointState2(tempBool2);

			tempBool2 = newin.readBoolean();
			dumpln("lineState2\t= " + tempBool2);
			chart.setLineState2(tempBool2);

			tempBool2 = newin.readBoolean();
			dumpln("arrowState\t= " + tempBool2);
			chart.setArrowState(tempBool2);
		}
        if ( version >= 116 ) {
            tempBool2 = newin.readBoolean();
            dumpln("Show Shadow On Line\t= " + tempBool2);
            chart.setShowShadowOnLine(tempBool2);
        }

		// This flag overwrites the top-value state that was set from the label block above.
		tempBool2 = newin.readBoolean();
		chart.setTopValueState(tempBool2);

		if (version >= 2) {
			double d = 0D;
			tempBool2 = newin.readBoolean();
			dumpln("wallFrame\t= " + tempBool2);


			chart.setWallFrame(tempBool2);


			d = newin.readDouble();
			dumpln("animateSpeed\t= " + d);
			chart.setAnimateSpeed(d);
		}

		tempArea2 = IOUtil2.readArea(newin, version, chart);

		dumpln("desktopArea\t= " + tempArea2);
		chart.setDesktopArea(tempArea2);
		if (version >= 111) {
		    boolean isBackgroundTransparent = newin.readBoolean();
		    dumpln("isBackgroundTransparent\t\t= " + isBackgroundTransparent);
		    chart.setBackgroundTransparent(isBackgroundTransparent);
		}


		if (version >= 38) {
			int y = 0;
			y = newin.readInt();
			dumpln("xshift\t\t= " + y);
			chart.set_xshift(y);
		}

		if (version >= 39) {
			boolean b = false;

			b = newin.readBoolean();
			dumpln("dataBorder\t= " + b);

			chart.setDataBorder(b);
		}

		if (version >= 44) {
			double d = 1;

			d = newin.readDouble();
			dumpln("barWidthRatio\t= " + d);

			chart.setBarwidthRatio(d);
		}
		// The offset-ticker flag (version 104) sits before the label-row int (version 45), again
		// following stream order.
		if (version >= 104) {
		    boolean v = newin.readBoolean();
		    dumpln("offsetTicker\t= " + v);
		    chart.setOffsetTicker(v);
		}

		if (version >= 45) {
			int i = 1;

			i = newin.readInt();
			dumpln("xlabelrow\t= " + i);
			chart.set_xlabelrow(i);
		}

		if (version >= 49) {
			boolean b = true;
			b = newin.readBoolean();
			dumpln("nullDataLine\t= " + b);
			chart.setNullDataLine(b);
		}
		if (version >= 53) {
			boolean b = true;
			b = newin.readBoolean();
			dumpln("formatHint\t= " + b);
			chart.setFormatHint(b);
		}

		// The combo type is applied only when the stored type matches the chart's current type, so
		// a template applied to a chart of a different type just consumes it.
		if (version >= 55) {
			int comboType = 0;
			comboType = newin.readInt();
			dumpln("comboType\t= " + comboType);
			if (charttype == chart.chartType)
				chart.setComboType(comboType);
		}

		if (version >= 56) {

			boolean b = false;
			b = newin.readBoolean();
			dumpln("candleStick\t= " + b);

			chart.setCandleStick(b);
		}

		// A stored 3D chart carries this block. Values are applied only when the target chart is
		// also 3D, but they are always read to stay aligned.
		if (is2DChart == false) {
			dumpln("\n<< 3D Chart >>");

			double d = .2D;
			d = newin.readDouble();
			dumpln("thickRatio\t= " + d);
			chart.setThickRatio(d);
			Area tmparea3D = IOUtil2.readArea(newin, version, chart);

			dumpln("wallBackground\t= " + tmparea3D);
			chart.setWallBackground(tmparea3D);

			int drawstyle = 0;
			drawstyle = newin.readInt();

			dumpln("ThreeDDrawType\t= " + drawstyle);




			float[] symmetricarray = IOUtil.readFloats(newin, 6);
			dumpArray("viewPoint[]\t= ", symmetricarray);


			float[] tXYZ = IOUtil.readFloats(newin, 3);
			dumpArray("viewTranslate[]\t= ", tXYZ);

			float[] light = IOUtil.readFloats(newin, 3);

			// older files stored the light position three times larger
			if(version < 43) {
				light[0] /= 3;
				light[1] /= 3;
				light[2] /= 3;
			}

			dumpArray("light[]\t\t= ", light);


			float[] ambient = IOUtil.readFloats(newin, 3);
			dumpArray("ambient[]\t= ", ambient);

			float[] intensity = IOUtil.readFloats(newin, 3);
			dumpArray("intensity[]\t= ", intensity);

			float zoomfactor = 0F;
			zoomfactor = newin.readFloat();
			dumpln("zoomfactor\t= " + zoomfactor);


			if (!chart.is2DChart) {
				chart.set3DDrawType(drawstyle);
				chart.setViewPoint(symmetricarray);
				chart.setViewTranslate(tXYZ);
				chart.setLightPos(light);
				chart.setAmbient(ambient);
				chart.setIntensity(intensity);
				chart.setZoomfactor(zoomfactor);
			}


			if (version >= 6) {
				float xscalespace = 0;
				float yscalespace = 0;
				float zscalespace = 0;

				xscalespace = newin.readFloat();
				dumpln("XScaleSpace\t= " + xscalespace);


				yscalespace = newin.readFloat();
				dumpln("YScaleSpace\t= " + yscalespace);


				zscalespace = newin.readFloat();
				dumpln("ZScaleSpace\t= " + zscalespace);


				if (!chart.is2DChart) {
					chart.ScaleSpace(xscalespace, yscalespace, zscalespace);
				}
			}



			// From version 19 this float is assigned straight to thickRatio after the earlier
			// setThickRatio call, so the stored float is the value that remains.
			if (version >= 19) {

				float thickRatio = 1F ;
				thickRatio = newin.readFloat();
				dumpln("thickRatio\t= " + thickRatio);

				chart.thickRatio = thickRatio;
			}
		}


		dumpln("\n<< Addtional Text >>");

		int size = newin.readInt();

		dumpln("size\t\t= " + size);
		// Earlier extra texts are cleared, so the stream fully defines the list; each entry gets
		// placement 6 as it is added.
		chart.stringList.removeAllElements();

		for (int i = 0; i < size; i++) {

			dumpln("<< Text Index " + i  + " >>");

			CString stmp = IOUtil2.readPropCString(newin, isUTFString);

			stmp.setPlacement(6);
			dumpln(stmp);

			chart.stringList.addElement(stmp);
		}


		if (version >= 3) {

			dumpln("\n<< Data >>");

			DataInput inputStream = newin;

			// From version 30 the field orders sit in a length-prefixed block passed through
			// IOUtil.decode. The full block is consumed from the outer stream even when a template
			// ignores its contents.
			if (version >= 30) {
				int length = readCount(newin);
				byte[] byteArray = new byte[length];
				newin.readFully(byteArray, 0, length);



				inputStream =
					new DataInputStream(
					new ByteArrayInputStream(IOUtil.decode(byteArray, version)));
			}


			// Each column stores a count followed by that many strings, giving its field order.
			for (int i = 0; i < coldim; i++) {
				int asize = readCount(inputStream);


				String[] tmpArray = new String[asize];


				for (int j = 0; j < asize; j++) {


					tmpArray[j] = IOUtil.readString(inputStream, isUTFString);
				}

				dumpArray("fieldName[]\t= ", tmpArray);

				if (!istemplate)
					chart.setFieldOrder(i, tmpArray);
			}

		}


		DataAttribute tmpAttribute;

		// The DataAttribute constructor consumes the attribute record and LoadAttribute copies it
		// into mData. The optional second record is always read when present but applied to mData2
		// only when the chart has a sub-value mapping.
		tmpAttribute = new DataAttribute(newin, is2DChart, charttype, coldim, version);
		tmpAttribute.LoadAttribute(chart.mData, chart.is2DChart, chart.chartType);


		if (version >= 31) {
			boolean existAttribute = newin.readBoolean();

			if (existAttribute) {
				tmpAttribute = new DataAttribute(newin, is2DChart, charttype, coldim, version);
				if (chart.getSubValueMap() >= 0)
					tmpAttribute.LoadAttribute(chart.mData2, chart.is2DChart, chart.chartType);
			}
		}

		dumpln("\n<< Scheduler >>");

		long refreshInterval = 0;

		refreshInterval = newin.readLong();
		chart.refreshInterval = refreshInterval;
		dumpln("refreshInterval\t= " + chart.refreshInterval);

		boolean disableSchedule = false;

		disableSchedule = newin.readBoolean();
		chart.disableSchedule = disableSchedule;
		dumpln("disableSchedule\t= " + chart.disableSchedule);


		dumpln("\n<< Background Image>>");

		ServerMessage.getApplet();


		if (version >= 10) {
			boolean hasImage = false;

			hasImage = newin.readBoolean();
			dumpln("hasImage\t= " + hasImage);
			if (hasImage) {
				String url = "";


				url = IOUtil.readString(newin, isUTFString);
				dumpln("url\t\t= " + url);

				int option = 0;
				option = newin.readInt();
				dumpln("option\t\t= " + option);

				// A bad URL or image failure is silently ignored; the URL and option have already
				// been consumed, so the stream stays aligned.
				try {
					chart.setBackgroundImage(new URL(url), option);
				}
				catch (Exception e) {}
			}
		}

		if (version >= 11) {
			dumpln("\n<< Free Lines >>");
			// Free lines replace the existing ones. Each line stores a point count, three floats
			// per point and a color, so two points take 24 bytes plus the color.
			chart.lineList.removeAllElements();
			chart.lineListColor.removeAllElements();

			int subsize = 0;
			subsize = newin.readInt();
			dumpln("size\t\t= " + subsize);

			for (int i = 0; i < subsize; i++) {
				int size2 = 0;
				size2 = readCount(newin);

				Vector lines = new Vector(size2);

				for (int j = 0; j < size2; j++) {
					float x = 0F;
					float y = 0F;
					float z = 0F;

					x = newin.readFloat();
					y = newin.readFloat();
					z = newin.readFloat();

					Point_3D point = new Point_3D(x, y, z);
					lines.addElement(point);
				}
				dumpVector("line " + i, lines);

				Color c = IOUtil.readColor(newin);
				dumpln("color\t\t= " + c);

				chart.addLine(lines, c);
			}
		}

		dumpln("\n<< ColData Format >>");

		if (version >= 23) {




			// Per-column format records. From version 105 each record has four ints plus two
			// optional dates and an ascending flag; before version 41 slot 1 is not stored and
			// stays 0.
			int columnNum = readCount(newin);
			int[][] colData = new int[columnNum][];
			long[][] colData2 = new long[columnNum][];

			boolean[] fAscending = new boolean[columnNum];
			IFormat dformat[] = new IFormat[columnNum];
			boolean[][] fHideLegend = new boolean[columnNum][];
			boolean[][] fHideData = new boolean[columnNum][];
			int[][] fFieldType = new int[columnNum][];

			for (int index = 0; index < columnNum; index++) {
				if (version > 104) {
					colData[index] = new int[4];
					colData2[index] = new long[2];
				}
				else
					colData[index] = new int[3];

				colData[index][0] = newin.readInt();
				if (version >= 41) {
					colData[index][1] = newin.readInt();
				}
				colData[index][2] = newin.readInt();

				if (version > 104) {
					colData[index][3] = newin.readInt();

					// A false presence flag stores -1 as the marker for "no date", which the apply
					// loop checks.
					if (newin.readBoolean())
						colData2[index][0] = newin.readLong();
					else
						colData2[index][0] = -1;

					if (newin.readBoolean())
						colData2[index][1] = newin.readLong();
					else
						colData2[index][1] = -1;

					fAscending[index] = newin.readBoolean();
				}
				// Versions 82 to 86 and from 88 on tag the format type explicitly (0 to 4).
				// Otherwise the stored axis type in slot 2 picks the reader, and any other type
				// code reads no format and leaves the entry null.
				if (version > 87 || (version >= 82 && version <= 86)) {
					int type = newin.readInt();
					switch (type) {
						case 0 :
							dformat[index] = new LogicalFormat(newin.readInt());
							break;
						case 1 :
							dformat[index] = IOUtil.readNumericFormat(newin);
							break;
						case 2 :
							dformat[index] = IOUtil.readLocaleNumericFormat(newin, version);
							break;
						case 3 :
							dformat[index] = IOUtil.readDateTimeFormat(newin, version);
							break;
						case 4 :
							dformat[index] = IOUtil.readLocaleDateTimeFormat(newin, version);
							break;
					}
				}
				else {
					if (colData[index][2] == 99)
						dformat[index] = IOUtil.readNumericFormat(newin);
				    else if (colData[index][2] == 8 
					    || colData[index][2] == 9 
					    || colData[index][2] == 10)
						dformat[index] = IOUtil.readDateTimeFormat(newin, version);
					else if (colData[index][2] == 0)
						dformat[index] = new LogicalFormat(newin.readInt());
				}

				// The stored hide count may differ from the current column's hide-array length.
				// For example, hideCount 5 with maxsize 3 keeps the first three flags and discards
				// two; with maxsize 0 the arrays stay null and every flag is consumed and dropped.
				if (version >= 52) {
					int hideCount = newin.readInt();
					int maxsize = 0;

					if (index < in_colData.length) {
						maxsize = (in_colData[index].getHideLegend() == null) ? 0 : in_colData[index].getHideLegend().length;
					}

					if (hideCount > 0) {
						if (maxsize > 0) {
							fHideLegend[index] = new boolean[maxsize];
							fHideData[index] = new boolean[maxsize];
						}

						for (int i = 0; i < hideCount; i++) {
							boolean tempBool = newin.readBoolean();

							if (i < maxsize)
								fHideLegend[index][i] = tempBool;

							if (version >= 55) {
								tempBool = newin.readBoolean();
								if (i < maxsize)
									fHideData[index][i] = tempBool;
							}
						}
					}
				}

				// Field types follow the same trimming rule: values past the column's current
				// field-type length are read and dropped.
				if (version >= 107) {
					int maxsize = 0;
					if (index < in_colData.length) {
						maxsize = (in_colData[index].getFieldType() == null) ? 0 : in_colData[index].getFieldType().length;
					}

					int typeCount = newin.readInt();
					if (maxsize > 0) {
						fFieldType[index] = new int[maxsize];
					}
					for (int i = 0; i < typeCount; i++) {
						int temp = newin.readInt();
						if (i < maxsize)
							fFieldType[index][i] = temp;
					}
				}
			}

			// Settings apply only to columns present both in the data and in the stream. A stored
			// format is kept only when the column's axis type still equals the stored type, so a
			// column whose type changed keeps its own format.
			for (int i = 0; i < in_colData.length && i < columnNum; i++) {
				in_colData[i].sepSize = colData[i][0];
				if (version >= 41) {
					in_colData[i].tickerSepSize = colData[i][1];
				}

				if (in_colData[i].axisType == colData[i][2])
					in_colData[i].dataFormat = dformat[i];

				if (version > 104) {
					in_colData[i].sepUnit = colData[i][3];
					in_colData[i].isAscending = fAscending[i];

					if (colData2[i][0] != -1)
						in_colData[i].setStartingDate(new Date(colData2[i][0]));
					if (colData2[i][1] != -1)
						in_colData[i].setEndingDate(new Date(colData2[i][1]));
				}

				if (version >= 52) {
					in_colData[i].setHideLegend(fHideLegend[i]);

					if (version >= 55) {
						in_colData[i].setHideData(fHideData[i]);
					}
					if (version >= 107) {
						in_colData[i].setFieldType(fFieldType[i]);
					}
				}
			}
		}

		if (version >= 27) {
			dumpln("\n<< HyperLink >>");

			int linkCount = newin.readInt();
			dumpln("size\t\t= " + linkCount);

			HyperLink link;
			for (int i = 0; i < linkCount; i++) {
				// Each link is read and passed to updateHyperLink; from version 34 the reader gets
				// an extra flag, and from version 64 a non-null link also reads its hint.
				link = HyperLink.read(newin, version >= 34, isUTFString);

				if (version >= 64 && link != null)
					link.readHint(newin, isUTFString);

				chart.updateHyperLink(link);
				dumpln("link" + i + " " + link.toString());
			}
		}

		dumpln("\n<< DataLine >>");
		// Data lines, annotations and the value table each read their own version-dependent
		// record.
		chart.dataLineSet.read(newin, version);
		dumpln(chart.dataLineSet);

		dumpln("\n<< Annotation >>");
		chart.annotationSet.read(newin, version);
		dumpln(chart.annotationSet);

		dumpln("\n<< ValueTable >>");
		chart.valueTable.read(newin, version);
		dumpln(chart.valueTable);
		
		if( version > 86 )
		{
		    // Non-coordinate charts store a table-in-panel flag and a full table only when the
		    // chart then reports showTable(). Coordinate charts store a presence flag and, if set,
		    // a table that is read through loadDummyTable.
		    if ( !Chart.isCoordinateType( chart.chartType ) )
			{
				chart.tableInPanel = newin.readBoolean();
				if ( chart.showTable() )
				{
				    GraphicsTable.loadTable( newin, chart.gt, version, chart, isUTFString, istemplate );
				}
			}
			else if ( newin.readBoolean() )
			{
				GraphicsTable.loadDummyTable( newin, chart.gt, version, chart, isUTFString );
		    }
		}
        // Surface data written by versions 90 to 102 sits here rather than in the chart-type
        // switch.
        if ( version < 103 && charttype == IChartTypeConstants.SURFACE ) {
            if ( version >= 90 ) {
                Color surfaceColor = IOUtil.readColor(newin);
                dumpln("surfaceColor\t= " + surfaceColor.toString());
                chart.set3DSurfaceColor(surfaceColor);
            }
            if ( version >= 96 ) {
                chart.readSurfaceHyperLinkList(newin, isUTFString);
            }
        }

        // The color spectrum is read for every version; its own reader handles version
        // differences.
        chart.colorSpectrum = IOUtil.readColorSpectrum( newin, version );

        // The approximation flag starts at version 108 and its threshold at 109.
        if ( version >= 108 ) {
            chart.is3DApproximationUsed = newin.readBoolean();

             if ( version > 108 ) {
                 chart.approximationThreshold = newin.readInt();
             }
        }
        if ( version >= 129 ) {
            chart.setDrawSeriesOnCategoryAxis(newin.readBoolean());
        }

		return chart;
	}


	/**
	 * Full load that builds a new chart from the embedded or fetched data.
	 */
	public Chart load(Component parent, DataInput newin) throws IOException {
        return load(parent, newin, false, null);
    }
    /**
     * Checks the header and, unless dataonly, reads the version, the query flag and the embedded
     * data table before calling LoadData. With dataonly the caller's in_colData are used, or
     * fetched when null, and the settings section starts right after the 22071 marker.
     */
    public Chart load(Component parent, DataInput newin, boolean dataonly, ColData[] in_colData) throws IOException {
		if (newin.readInt() != 22071) {
			throw new IOException("Not a valid chart file format !\n");
		}
		if( !dataonly ){
			
			version = newin.readInt();
			dumpln("version\t\t= " + version);
		
			hasQueryFilename = false;
			if( version >= 69 ) {
				hasQueryFilename = newin.readBoolean();
				dumpln("hasQueryFilename= " + hasQueryFilename);
			}
		
			// When a query file is named, no table is embedded; in_colData stays as passed and
			// LoadData fetches the data through the query file.
			if (!hasQueryFilename) {
			
				
				if(version >= 50)
					isUTFString = true;
				else
					isUTFString = false;
			
				
				if (version >= 20 && version < 22)
					loadDataHeader(newin);

		

				DataInput inputStream = newin;

				// The table uses the same length-prefixed IOUtil.decode block from version 30 on.
				if (version >= 30) {
					int length = readCount(newin);
					byte[] byteArray = new byte[length];
					newin.readFully(byteArray, 0, length);

					inputStream = new DataInputStream(new ByteArrayInputStream(IOUtil.decode(byteArray, version)));
				}


				int fieldnum;

				// readCount already rejects negatives; Integer.MAX_VALUE is rejected as well,
				// since fieldnum + 1 would overflow below.
				fieldnum = readCount(inputStream);
				if (fieldnum == Integer.MAX_VALUE)
					throw new IOException("Not a valid chart file format !\n");
				int coldim = readCount(inputStream);

				// One extra column holds row numbers. For example, two fields with four rows give
				// three columns, the last named "Count" and holding 0, 1, 2, 3.
				in_colData = new ColData[fieldnum + 1];

				for (int j = 0; j < fieldnum; j++) {


					String name = IOUtil.readString(inputStream, isUTFString);

					int type = inputStream.readInt();
					in_colData[j] = new ColData(name, type, coldim);

					for (int k = 0; k < coldim; k++)
						in_colData[j].add( DataType.read(inputStream, type, version, isUTFString));
				}
				in_colData[fieldnum] = new ColData("Count", 4);
				for (int k = 0; k < coldim; k++) {
					in_colData[fieldnum].add(new Integer(k));
				}
		}
		return LoadData(parent, newin, in_colData, null, false);
	}
	else
		return LoadData(parent, newin, in_colData, null, true);
	}

	/**
	 * Reads the data-source header into the instance fields that LoadData later uses. It reads
	 * version and isUTFString, so those must be set before this is called.
	 */
	void loadDataHeader(DataInput in) throws IOException {
		dumpln("\n<< Data Header >>");

		sourceData = in.readInt();
		dumpln("sourceData\t= " + sourceData);

		if (sourceData == SaveChart.SOURCEDB) {
			


			String urlText = null;
			String driverText = null;
			String nameText = null;
			String query = null;
			String pwdText = null;

			// From version 92 the connection description has its own record; older files store
			// five strings.
			if( version > 91 ) {
				dbInfo = DBInfoBasic.read(in, version);
			}
			else {
				urlText		= IOUtil.readString(in, isUTFString);
				driverText	= IOUtil.readString(in, isUTFString);
				nameText	= IOUtil.readString(in, isUTFString);
				query		= IOUtil.readString(in, isUTFString);
				pwdText		= IOUtil.readString(in, isUTFString);
			}
			// Below version 28 the strings are only dumped and dbInfo is not assigned here; from
			// 28 to 91 each string goes through Coder.decode before building dbInfo. The password
			// is never dumped.
			if (version < 28) {
				dumpln("urlText\t\t= " + urlText);
				dumpln("driverText\t= " + driverText);
				dumpln("nameText\t= " + nameText);
				dumpln("query\t\t= " + query);
				dumpln("pwdText\t\t= " + "<protected>");
			}
			if (version >= 28) {
				if( version <= 91 ) {
					String urlText2 = Coder.decode(urlText, version);
					String driverText2 = Coder.decode(driverText, version);
					String nameText2 = Coder.decode(nameText, version);
					String query2 = Coder.decode(query, version);
					String pwdText2 = Coder.decode(pwdText, version);

					dumpln("urlText\t\t= " + urlText2);
					dumpln("driverText\t= " + driverText2);
					dumpln("nameText\t= " + nameText2);
					dumpln("query\t\t= " + query2);
					dumpln("pwdText\t\t= " + "<protected>");
					dbInfo = new DBInfoBasic(urlText2, driverText2, nameText2, pwdText2, query2);
				}
				if (version >= 68) {
					// Versions 68 and 69 always store the query filename; from 70 it is stored
					// only when load read a true hasQueryFilename.
					if (version < 70 || hasQueryFilename) {	// support both formats
						queryFilename = IOUtil.readString(in, isUTFString);
						queryFilename = Coder.decode(queryFilename, version);
						dumpln("queryFilename\t= " + queryFilename);
					}
					// A non-empty filename loads the query file, and the result also becomes
					// dbInfo, so later database fetches use it.
					if (queryFilename != null && !queryFilename.equals("")) {
						queryFileInfo = QueryFileInfo.readFile(queryFilename);
						dumpln(queryFileInfo);
						dbInfo=queryFileInfo;
					}
				}
			}
		}

		else if (sourceData == SaveChart.SOURCEFILE) {
			sourceFile = IOUtil.readString(in, isUTFString);
			if (version < 28)
				dumpln("sourceFile\t= " + sourceFile);
			if (version >= 28) {
				// From version 28 the source file path goes through Coder.decode like the database
				// strings.
				sourceFile = Coder.decode(sourceFile, version);
				dumpln("sourceFile\t= " + sourceFile);
			}
		}

		if (version >= 65)	{
			isTransposed = in.readBoolean();

			dumpln("isTransposed\t= " + isTransposed);
		}


		if (version >= 67) {
			drillDownPresent = in.readBoolean();
			dumpln("drillDownPresent= " + drillDownPresent);

			// The drill-down record: dynamic flag (version 89 and up), the two aggregates and the
			// template name. The drill vector is stored only before version 89 or when drill-down
			// is not dynamic.
			if(drillDownPresent) {
				if (version >= 89) {
					isDynamicDrillDown = in.readBoolean();
					dumpln("isDynamicDrillDown\t= " + isDynamicDrillDown);
				}

				primaryAggregate = in.readInt();
				dumpln("primaryAggregate\t= " + primaryAggregate);
				secondaryAggregate = in.readInt();
				dumpln("secondaryAggregate\t= " + secondaryAggregate);

				String tmp = IOUtil.readString(in, isUTFString);
				drillTemplateName = Coder.decode(tmp, version);
				dumpln("drillTemplateName\t= " + drillTemplateName);

				if (version < 89 || isDynamicDrillDown == false) {
					drillVector = DrillDownInfo.read(in, version);
					dumpVector("drillVector\t= ", drillVector);
				}
			}
		}
	}


	/**
	 * Fills a legend in stream order: font with an int size argument, font color, background and
	 * border areas, then appearance (version 7), depth (version 25), orientation, visibility,
	 * reverse (version 9) and draw-symbols (version 74).
	 */
	void loadLegend(DataInput in , Legend legend, int version, Chart chart) throws IOException {

		// Java evaluates arguments left to right, so the font record is read before the int that
		// follows it in the stream.
		legend.setFont(IOUtil.readFont(in, isUTFString), in.readInt());
		legend.setfontColor(IOUtil.readColor(in));
		legend.setBackground(IOUtil2.readArea(in, version, chart));
		legend.setBorder(IOUtil2.readArea(in, version, chart));

		if (version >= 7)
			legend.area.appearance = in.readInt();
		if (version >= 25)
			legend.area.depth = in.readInt();

		legend.isVertical = in.readBoolean();
		legend.showLegend = in.readBoolean();

		if (version >= 9) {
			legend.reverse = in.readBoolean();
		}
		if (version >= 74) {
			legend.drawSymbols = in.readBoolean();
		}
		dumpln(legend);

	}

	/**
	 * Applies a saved chart's settings to chart, reusing its component and current columns. The
	 * 22071 marker is checked, and the settings section is then expected to follow at once, with
	 * no embedded data table.
	 */
	public Chart loadTemplate(Chart chart, DataInput newin)throws IOException {


		if (newin.readInt() != 22071) {
			throw new IOException("Not a valid chart file format !\n");
			 
		}
		istemplate = true;
		return LoadData(chart.component, newin, chart.colData, chart);
	}




	/**
	 * Returns the numeric format for this file's version. Versions 4 to 12 store a use-default
	 * flag with inline fields, version 13 an unconditional format, and 14 on a flag-prefixed
	 * format; below 4 nothing is read and a default NumericFormat is returned.
	 */
	NumericFormat readNumericFormat(DataInput in) throws IOException {
		NumericFormat nFormat = new NumericFormat();

		if (version >= 4 && version <= 12) {

			if (in.readBoolean() == false) {

				nFormat.decimal = in.readInt();
				// Decimals are capped at 5; a stored 8 becomes 5, and the scientific exponent
				// below then also uses 5.
				if (nFormat.decimal > 5)
					nFormat.decimal = 5;

				nFormat.thousandSep = in.readBoolean() ? ',' : 'N';
				if (in.readBoolean()) {
					nFormat.setScientifExp(nFormat.decimal);
				}
				if (in.readBoolean()) {
					nFormat.currencySymbol = '$';
				}
			}
		}
		else if (version >= 14) {

			if (in.readBoolean()) {
				NumericFormat localeNumberFormat =
					IOUtil.readNumericFormat(in);

				nFormat = localeNumberFormat;
			}
		}
		else if (version >= 13) {

			NumericFormat localeNumberFormat = IOUtil.readNumericFormat(in);

			nFormat = localeNumberFormat;
		}

		return nFormat;
	}
	/**
	 * Reads a length or count and rejects negative values as a corrupt file before any array is
	 * allocated with it.
	 */
	private static int readCount(DataInput in) throws IOException {
		int n = in.readInt();
		if (n < 0)
			throw new IOException("Not a valid chart file format !\n");
		return n;
	}
	/**
	 * These dump hooks do nothing here; a subclass can override them to trace each value as it is
	 * read.
	 */
	protected void dumpln(Object o) { }
	protected void dumpArray(String str, int[] a) {}
	protected void dumpArray(String str, float[] a) {}
	protected void dumpArray(String str, String[] a) {}
	protected void dumpVector(String str, Vector v) {}
}
