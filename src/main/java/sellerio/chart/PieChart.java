/*
 * Lays out and labels a pie chart for a Chart that is also an IPieChart. Each constructor leaves
 * the chart with one data dimension and a value column, then creates a blank label, value and
 * percent string for each slice. AssignCoordinates turns each slice's absolute value into a share
 * of the total, giving each MultiDimData a start angle and sweep and filling the three strings.
 * drawLabel places those strings around each slice's bisector through computePos, and calls
 * AssignCoordinates first when every percent string is blank. Setters keep the style fields and
 * the string arrays in step, and some of them refresh hidden surfaces in 3D.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

import sellerio.util.IChartTypeConstants;
import sellerio.util.IFormat;
import sellerio.util.LocaleNumericFormat;

public class PieChart {

    /**
     * The same object as iPieChart; chart holds the data and iPieChart supplies the 3D point
     * transform and hidden-surface reset.
     */
    private Chart chart;
    private IPieChart iPieChart;

    /**
     * Used as the z coordinate of every label anchor that computePos returns.
     */
    public final static int barThickness = 200;

    public final static int MIN_PIE_SECTORS = 24;
    public final static int DEFAULT_PIE_SECTORS = 40;
    public final static int MAX_PIE_SECTORS = 180;

    /**
     * Origin of the label anchors in computePos; both constructors create it, and its coordinates
     * are set outside this class.
     */
    public Point3D center;
    /**
     * Pie size; drawLabel doubles both values when the chart is not 2D, and computePos uses half
     * of them as the radius scale.
     */
    public int piewidth;
    public int pieheight;
    /**
     * Sum of absolute slice values from the last AssignCoordinates, used for angles and
     * percentages.
     */
    public double sum;
    /**
     * Three parallel arrays with one string per slice, indexed like chart.mData.multiData.
     */
    public OffsetCString[] pieLabel;
    public OffsetCString[] pieValue;
    public OffsetCString[] piePercent;

    public Color    pieLabelColor = Color.black;
    public Color    pieValueColor = Color.black;
    public Color    piePercentColor = Color.black;
    public Font     pieLabelFont = CString.defaultfont;
    public Font     pieValueFont = CString.defaultfont;
    public Font     piePercentFont = CString.defaultfont;

    /**
     * Rotation passed to setFont together with the font for each string group.
     */
    public double   pieLabelAngle = 0;
    public double   pieValueAngle = 0;
    public double   piePercentAngle = 0;

    public boolean  showLabel = false;
    public boolean  showPercent = true;
    public boolean  showValue = false;

    /**
     * Start angle in degrees for the first slice; it takes effect only when AssignCoordinates runs
     * again.
     */
    public int      initangle = 0;
    /**
     * Radius multiplier for label anchors; 1.1 puts them just outside the pie edge.
     */
    public double   fontdistance = 1.1;
    /**
     * Extra radius added to the label anchors of exploded (bSlice) slices.
     */
    public double   sliceDistance = 0.4;
    public boolean  smartlabel = false;

    public int      pieSectors = DEFAULT_PIE_SECTORS;

    //------------------------------------------------------------
    public PieChart(Chart plot, Chart old, boolean pivot) {
        chart = plot;
        iPieChart = (IPieChart)chart;

        // Without its own value column, the pie takes the old chart's first coordinate column as
        // values.
        if( !plot.bvalueCol)
            plot.valueCol = old.coordCol[0];

        plot.bvalueCol = true;

        // Dimension
        if (old.dataDim == 2 && old.stackType()) {
            plot.mDataMap[0] = old.mDataMap[1];
            plot.mDataMap[1] = old.mDataMap[0];
        }
        plot.dataDim = 1;

        plot.checkSpecialColumn(1);

        center = new Point3D();

        plot.copyTable(old);
        plot.mainTitle.bshow = true;

    if(old.chartType==IChartTypeConstants.PIE)            // source chart is a pie
        copyAttributes( ((IPieChart)old).getPieChart() );

    // Replaces any copied arrays with blank strings sized to the slice count; blank percent
    // strings make the first drawLabel run AssignCoordinates.
    AllocateLabel( plot.mDataLen[0]);
    }

    //------------------------------------------------------------
    public PieChart(Chart plot, ColData[] coldata,
        boolean bheader, boolean[] skipColumns) {
        chart = plot;
        iPieChart = (IPieChart)chart;

        if( plot.nstring==0) {  // no category :: pie as bar kind
            if( plot.nint ==0) throw Chart.nocategoryError;
            plot.mDataMap[0] = plot.nintcol[0];

            if( plot.nint+plot.nreal<2) throw Chart.nonumericError;
            plot.valueCol = (plot.nreal>0) ? plot.nrealcol[0] : plot.nintcol[1];
        }
        else {
            plot.mDataMap[0] = plot.nstringcol[0];
            if( plot.nint+plot.nreal<1) throw Chart.notenoughError;
            plot.valueCol = (plot.nreal>0)? plot.nrealcol[0] : plot.nintcol[0];
        }
        plot.dataDim = 1;

        center = new Point3D();

        plot.bvalueCol = true;
        plot.makeTable();
    AllocateLabel( plot.mDataLen[0]);
    }

    //-------------------------------------------------------------------------
    public void AllocateLabel( int len) {
        pieLabel = new OffsetCString[len];
        pieValue = new OffsetCString[len];
        piePercent = new OffsetCString[len];
        for( int i=0; i<len; i++) {
            pieLabel[i] = new OffsetCString("");
            pieValue[i] = new OffsetCString("");
            piePercent[i] = new OffsetCString("");
        }
    }

    //-------------------------------------------------------------------------
    public void AssignCoordinates() {
    // Reallocating when the slice count changed keeps the per-slice indexing below in range.
    if( pieLabel == null ||
        (pieLabel!=null && pieLabel.length!=chart.mDataLen[0]))
        AllocateLabel( chart.mDataLen[0]);

    // Category field names, one per slice, used as label text.
    Object[] stickystring = chart.colData[chart.mDataMap[0]].getFieldName();
        MultiDimData multi = null;
        PlotData data;

    // First pass: the total of absolute values, so negative values still get a positive sweep.
    sum = 0;
    for (int n = 0; n < chart.mDataLen[0]; n++) {
        if((data=chart.mData.multiData[n].plotData)!=null)
                 sum += Math.abs(data.getValue());
    }

    double start = initangle;

    // Second pass. Values 30, -10, 60 give sum 100, sweeps 108, 36 and 216 degrees and percents
    // 30, 10 and 60; each start is the previous start plus its sweep. The value string keeps the
    // sign (-10). A slice with null plotData gets a zero sweep and a value of 0.
    for (int n = 0; n < chart.mDataLen[0]; n++) {
            multi = chart.mData.multiData[n];

        if (multi.plotData!=null) {
        double zz = (sum != 0)? Math.abs(multi.plotData.getValue())/sum:0;
        multi.arcAngle = new ArcAngle(start, 360. * zz);
        multi.plotData.setPercentage( (float)(100.*zz));
        }
        else multi.arcAngle = new ArcAngle(start, 0.);

        multi.area.automatic = false;

        start = multi.arcAngle.start + multi.arcAngle.angle;

            pieLabel[n].setString( formatingLabel( stickystring[n]));
            pieLabel[n].setColor( pieLabelColor);
            pieLabel[n].setFont( pieLabelFont, pieLabelAngle);

        double zz = (multi.plotData!=null) ? multi.plotData.getValue() : 0.;

            pieValue[n].setString( formatingValue( zz));
            pieValue[n].setColor( pieValueColor);
            pieValue[n].setFont( pieValueFont, pieValueAngle);

            zz = (sum != 0)? Math.abs(zz)*100/sum : 0;
            piePercent[n].setString( formatingPercent(zz));
            piePercent[n].setColor( piePercentColor);
            piePercent[n].setFont( piePercentFont, piePercentAngle);
    }

        // multi is null only when there are no slices.
        if( multi==null) return;

        // The last sweep is recomputed to end exactly at initangle, taking up rounding drift. With
        // initangle 90 and the last start at 270 the sweep is 90-270 = -180, plus 360 = 180. When
        // every value is zero the last start equals initangle and the sweep stays 0. A sweep of
        // 360 or more is set to exactly 360.
        if( multi.arcAngle.angle < 360) {
            // close the last slice back to the starting angle
            multi.arcAngle.angle= initangle - multi.arcAngle.start;
            if( multi.arcAngle.angle < 0) multi.arcAngle.angle += 360.;
    }
    else multi.arcAngle.angle = 360.;
    }

    //-------------------------------------------------------------------------
    final Point3D computePos(int n, double z, int pieX, int pieY, double fontdist) {
    Point3D dd;
    MultiDimData md = chart.mData.multiData[n];
    double rang= (md.arcAngle.start + md.arcAngle.angle/2) * Math.PI /180;
    double dd_z = md.plotData.bSlice ? sliceDistance+z : z;

    dd = new Point3D((int)(center.x+ pieX*(fontdist + dd_z)*Math.cos(rang)/2),
        (int)(center.y + pieY*(fontdist+ dd_z)*Math.sin(rang)/2), barThickness);
    return dd;
    }

    //-------------------------------------------------------------------------
    public void copyAttributes( PieChart pc) {
        pieLabelColor = pc.pieLabelColor;
        pieValueColor = pc.pieValueColor;
        piePercentColor = pc.piePercentColor;
        pieLabelFont = pc.pieLabelFont;
        pieValueFont = pc.pieValueFont;
        piePercentFont = pc.piePercentFont;

        pieLabelAngle = pc.pieLabelAngle;
        pieValueAngle = pc.pieValueAngle;
        piePercentAngle = pc.piePercentAngle;

    showLabel = pc.showLabel;
    showPercent = pc.showPercent;
    showValue = pc.showValue;

        fontdistance = pc.fontdistance;
        sliceDistance = pc.sliceDistance;

    initangle = pc.initangle;
        pieSectors = pc.pieSectors;

        pieLabel = pc.pieLabel;
        pieValue = pc.pieValue;
        piePercent = pc.piePercent;
        smartlabel = pc.smartlabel;
    }

    //-------------------------------------------------------------------------
    final int dist( Point3D p1, Point3D p2) {
        return (p1.x-p2.x)*(p1.x-p2.x) + (p1.y-p2.y)*(p1.y-p2.y);
    }

    //-------------------------------------------------------------------------
    public void drawLabel( CGraphics mg) {
        boolean needsAssigning = true;

        // A single non-blank percent string counts as laid out; only an all-blank set triggers
        // AssignCoordinates.
        for( int i=0; i<piePercent.length; i++) {
            if( piePercent[i].getString()!=null &&
            !piePercent[i].getString().trim().equals("")) {
                needsAssigning = false;
                break;
            }
        }

        if (needsAssigning) AssignCoordinates();

        int counter = 0, linespan=0;
        OffsetCString select = null;

        // Reads the style back from element 0, so an edit made on the first string directly
        // becomes the class style.
        pieLabelFont= pieLabel[0].font;
        pieValueFont= pieValue[0].font;
        piePercentFont= piePercent[0].font;

        pieLabelAngle= pieLabel[0].angle;
        pieValueAngle= pieValue[0].angle;
        piePercentAngle= piePercent[0].angle;

        pieLabelColor= pieLabel[0].color;
        pieValueColor= pieValue[0].color;
        piePercentColor= piePercent[0].color;


        FontMetrics fm = mg.getFontMetrics(pieLabelFont);
        int labelHeight = fm.getMaxAscent() + fm.getMaxDescent();

        fm = mg.getFontMetrics(pieValueFont);
        int valueHeight = fm.getMaxAscent() + fm.getMaxDescent();

        fm = mg.getFontMetrics(piePercentFont);
        int percentHeight = fm.getMaxAscent() + fm.getMaxDescent();

        // linespan is set to 0 for one group, half the summed heights for two, and the full sum
        // for three.
        if( showLabel) { linespan += labelHeight; counter++; }
        if( showValue) { linespan += valueHeight; counter++; }
        if( showPercent) { linespan += percentHeight; counter++; }

        if( counter==0) return;
        if( counter ==1) linespan = 0;
        if( counter ==2) linespan /= 2;

        int pieWidth = piewidth; // radius
        int pieHeight = pieheight;
        if( !chart.is2DChart) { pieWidth *= 2; pieHeight *=2; } // pie diameter

        Point3D[] dd = new Point3D[chart.mDataLen[0]];
        for( int k=0; k<chart.mDataLen[0]; k++){
            dd[k] = computePos(k, 0., pieWidth, pieHeight, fontdistance);
        }

        for( int k=0; k<chart.mDataLen[0]; k++) {
        // hh starts at half the span and drops by each drawn group's height. With heights 12, 12
        // and 14 and all groups shown, hh is 19, so the label is drawn at y+19, the value at y+7
        // and the percent at y-5.
        int hh = linespan/2;
        if( showLabel) {
            // Offsets are fractions of the pie size. In 3D the point is projected, then y is
            // flipped against mg.height into screen coordinates.
            Point3D dp= new Point3D( (int)(dd[k].x + pieWidth * pieLabel[k].xoffset),
                    (int)(dd[k].y + pieHeight * pieLabel[k].yoffset), dd[k].z);
            if( !chart.is2DChart) {
            iPieChart.transformPoint( dp);
                dp.y = mg.height - dp.y;
            }
            pieLabel[k].setpos( new Point3D( dp.x, dp.y+hh));
            pieLabel[k].draw( mg);
            hh -= labelHeight;
        }
        if( showValue) {
            Point3D dp= new Point3D( (int)(dd[k].x + pieWidth*pieValue[k].xoffset),
                    (int)(dd[k].y + pieHeight *pieValue[k].yoffset), dd[k].z);
            if( !chart.is2DChart) {
            iPieChart.transformPoint( dp);
            dp.y = mg.height - dp.y;
            }

            pieValue[k].setpos( new Point3D( dp.x, dp.y+hh));
            pieValue[k].draw( mg);
            hh -= valueHeight;
        }
        if( showPercent) {
            Point3D dp= new Point3D( (int)(dd[k].x + pieWidth*piePercent[k].xoffset),
                    (int)(dd[k].y + pieHeight *piePercent[k].yoffset), dd[k].z);
            if( !chart.is2DChart) {
            iPieChart.transformPoint( dp);

            dp.y = mg.height - dp.y;
            }

            piePercent[k].setpos( new Point3D( dp.x, dp.y+hh));
            piePercent[k].draw( mg);
        }
        }
    }

    public final double getFontDistance() { return fontdistance;}
    public final int getLabelAngle() { return (int)pieLabelAngle;}
    public final Color getLabelColor() { return pieLabelColor;}
    public final Font getLabelFont() { return pieLabelFont;}

    /**
     * ttt selects the group (0 label, 1 value, 2 percent) and axis selects x (true) or y; any
     * other ttt yields 0.
     */
    public final Float[] getOffset( int ttt, boolean axis) {
        Float[] data = new Float[chart.mDataLen[0]];
        for( int i=0; i<data.length; i++) {
            data[i] = new Float( getOffset( ttt, axis, i));
        }
        return data;
    }

    public final float getOffset( int ttt, boolean axis,int n) {
    float result = 0;
    switch (ttt) {
        case 0:
            result = (axis)? pieLabel[n].xoffset : pieLabel[n].yoffset;
            break;
        case 1:
            result = (axis)? pieValue[n].xoffset : pieValue[n].yoffset;
            break;
        case 2:
            result = (axis)? piePercent[n].xoffset : piePercent[n].yoffset;
            break;
    }
    return result;
    }

    public final int getPercentAngle() { return (int)piePercentAngle;}
    public final Color getPercentColor() { return piePercentColor;}
    public final Font getPercentFont() { return piePercentFont;}


    public final Boolean[] getPieSlice() {
        Boolean[] data = new Boolean[chart.mData.multiData.length];
        for( int i=0; i<data.length; i++) {
            data[i] = new Boolean( getPieSlice( i));
        }
        return data;
    }

    /**
     * Only the upper bound is checked here; the flag lives on the slice's PlotData.
     */
    public final boolean getPieSlice( int n) {
        if( n >= chart.mData.multiData.length)
            throw new IllegalArgumentException( "Invalid pie slice index :" + n);
        return chart.mData.multiData[n].plotData.bSlice;
    }

    public final int getRotateAngle() { return initangle;}

    public final double getSliceDistance() { return sliceDistance;}
    public final int getValueAngle() { return (int)pieValueAngle;}
    public final Color getValueColor() { return pieValueColor;}
    public final Font getValueFont() { return pieValueFont;}

    //-------------------------------------------------------------------------
    public Object selectPieLabel( CGraphics mg, int x, int y) {
    if( showLabel) {
        if((chart.targetstr = (OffsetCString)CString.selectStrings(mg,x,y,pieLabel))!=null)
            return pieLabel;
    }

    if( showValue) {
        if((chart.targetstr = (OffsetCString)CString.selectStrings(mg,x,y,pieValue))!=null)
            return pieValue;
    }

    if( showPercent) {
        if((chart.targetstr = (OffsetCString)CString.selectStrings(mg,x,y,piePercent))!=null)
            return piePercent;
    }

        return null;
    }

    //-------------------------------------------------------------------------
    String formatingLabel( Object obj) {
    return Chart.formatLabel( obj, chart.colData[chart.mDataMap[0]].dataFormat);
    }

    //-------------------------------------------------------------------------
    String formatingPercent( double zz) {
    IFormat nf = chart.colData[chart.nCol].dataFormat;
    if( nf instanceof LocaleNumericFormat) {
        nf = LocaleNumericFormat.getPercentInstance();
        ((LocaleNumericFormat)nf).setFormat((LocaleNumericFormat)chart.colData[chart.nCol].dataFormat);
    }
    return nf.format( new Double(zz));
    }

    //-------------------------------------------------------------------------
    String formatingValue( double zz) {
    IFormat if2 = chart.colData[chart.valueCol].dataFormat;

    // Columns without a format fall back to String.valueOf.
    return (if2!=null) ? if2.format( new Double(zz)) : String.valueOf( zz);
    }

    public final void setFontDistance( double f) {fontdistance = f;}

    //-------------------------------------------------------------------------
    public void setInitAngle( int n) {
    initangle = n;
    if( !chart.is2DChart)
            iPieChart.resetHiddenSurface();
    }

    //-------------------------------------------------------------------------
    public final void setLabelAngle(int n) {
        // The label, value and percent setters update both the field and every existing string in
        // the group, so the next drawLabel reads the same style back from element 0.
        pieLabelAngle = n;
        CString.setStringsFont( pieLabel, pieLabelFont, n);
    }

    //-------------------------------------------------------------------------
    public final void setLabelColor( Color c) {
        pieLabelColor = c;
        CString.setStringsColor( pieLabel, c);
    }

    //-------------------------------------------------------------------------
    public final void setLabelFont( Font f){
        pieLabelFont = f;
        CString.setStringsFont( pieLabel, pieLabelFont, (int)pieLabelAngle);
    }

    //-------------------------------------------------------------------------
    public final void setOffset( int ttt, boolean axis,float f, int n) {
    if( n >= chart.mDataLen[0])
        throw new IllegalArgumentException( "Invalid slice index :" + n);

    switch (ttt) {
        case 0:
            if( axis)
                pieLabel[n].xoffset = f;
            else
                pieLabel[n].yoffset = f;
            break;
        case 1:
            if( axis)
                pieValue[n].xoffset = f;
            else
                pieValue[n].yoffset = f;
            break;
        case 2:
            if( axis)
                piePercent[n].xoffset = f;
            else
                piePercent[n].yoffset = f;
            break;
    }
    }

    public final void setOffset( int ttt, boolean axis,Float[] f) {
        // Stops at the shorter of the slice count and the array length.
        for( int i=0; i<Math.min( chart.mDataLen[0], f.length); i++)
            setOffset( ttt, axis,f[i].floatValue(), i);
    }

    //-------------------------------------------------------------------------
    public final void setPercentAngle( int n) {
        piePercentAngle = n;
        CString.setStringsFont( piePercent, piePercentFont, n);
    }

    //-------------------------------------------------------------------------
    public final void setPercentColor( Color c) {
        piePercentColor = c;
        CString.setStringsColor( piePercent, c);
    }

    //-------------------------------------------------------------------------
    public final void setPercentFont( Font f){
        piePercentFont = f;
        CString.setStringsFont( piePercent, piePercentFont, (int)piePercentAngle);
    }

    //-------------------------------------------------------------------------
    public final void setPieSlice( int n, boolean b) {
    if( n >= chart.mData.multiData.length)
        throw new IllegalArgumentException( "Invalid pie slice index :" + n);

    chart.mData.multiData[n].plotData.bSlice = b;
    }

    public final void setPieSlice( Boolean[] b) {
        // Stops at the shorter of the two lengths.
        for( int i=0; i<Math.min( chart.mData.multiData.length, b.length); i++) {
            setPieSlice( i, b[i].booleanValue());
        }
    }

    public final void setRotateAngle( int r) { initangle= r;}

    //-------------------------------------------------------------------------
    public void setSliceDistance( double d) {
    sliceDistance = d;
    if( !chart.is2DChart)
            iPieChart.resetHiddenSurface();
    }

    //-------------------------------------------------------------------------
    public void setSliceState( int n, boolean b) {
            if( chart.mData.multiData[n].plotData.bSlice != b) {
            chart.mData.multiData[n].plotData.bSlice = b;
        if( !chart.is2DChart)
                iPieChart.resetHiddenSurface();
        }
    }

    //-------------------------------------------------------------------------
    public final void setValueAngle( int n) {
    pieValueAngle = n;
    CString.setStringsFont( pieValue, pieValueFont, n);
    }

    //-------------------------------------------------------------------------
    public final void setValueColor( Color c) {
    pieValueColor = c;
    CString.setStringsColor( pieValue, c);
    }

    //-------------------------------------------------------------------------
    public final void setValueFont( Font f){
    pieValueFont = f;
        CString.setStringsFont( pieValue, pieValueFont, (int)pieValueAngle);
    }
}
