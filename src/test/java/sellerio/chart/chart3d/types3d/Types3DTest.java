/*
 * Builds each of five 3D chart types from column tables and draws each one on a 600 by 500 image
 * so that its points and areas are laid out: scatter (2), stacked area (8), high-low (9), high-low
 * with open and close (10) and percent column (11). make maps the columns the way each family
 * needs; given an existing chart, it converts that chart instead of reading data. leaves walks the
 * nested MultiDimData tree down to the nodes that hold plot data, so tests can find single points
 * and compare how many items a 2D and a 3D chart plot.
 */
package sellerio.chart.chart3d.types3d;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import sellerio.chart.Chart;
import sellerio.chart.Coordinate;
import sellerio.chart.IOUtil2;
import sellerio.chart.MultiDimData;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.MultiDimData3D;
import sellerio.chart.chart3d.lib3d.Face;

/** The five 3D types built and drawn the way the viewer builds them (Chart.createChart by name). */
class Types3DTest {
    static final String XYZ = "string,double,double,double|Lot,X,Y,Z|a,1,2,3|a,2,4,1|b,6,6,6|b,4,5,2";
    static final String STACK = "string,string,double|Month,Fruit,Crates|Jan,Apple,10|Jan,Pear,30|Feb,Apple,15|Feb,Pear,5|Mar,Apple,8|Mar,Pear,12";
    static final String HLCO = "string,double,double,double,double|Day,High,Low,Close,Open|Mon,20,10,15,12|Tue,22,14,16,19";

    final Component comp = new Canvas();

    /** Maps the columns as the viewer's dataMap does for each family. */
    Chart make(int type, boolean is2D, String data, Chart from) throws Exception {
        // When from is given, the data argument is null and the new chart takes from's data;
        // otherwise the table string is parsed.
        Chart c = Chart.createChart(comp, type, is2D, from, from == null ? IOUtil2.getColData(data) : null);
        if (from == null) {
            // Scatter puts the label first and X, Y, Z in the fifth to seventh slots. Hi-low puts
            // Day second and High, Low, Close from the fourth slot, adding Open for type 10. The
            // others put category, series and value in slots two to four.
            if (type == 2) c.setDataColumn(0, -1, -1, -1, 1, 2, 3, -1);
            else if (c.isHiLow()) c.setDataColumn(-1, 0, -1, 1, 2, 3, type == 10 ? 4 : -1, -1);
            else c.setDataColumn(-1, 0, 1, 2, -1, -1, -1, -1);
        }
        // The tests read the pixel positions and areas that this draw lays out.
        c.draw(new BufferedImage(600, 500, BufferedImage.TYPE_INT_RGB).getGraphics(), comp, 600, 500);
        return c;
    }

    static Vector<MultiDimData> leaves(MultiDimData m, Vector<MultiDimData> out) {
        // A node with no children is a leaf, and it is collected only if it has plot data.
        if (m.multiData == null) { if (!m.plotData.isEmpty()) out.add(m); }
        else for (MultiDimData d : m.multiData) leaves(d, out);
        return out;
    }

    @Test
    void scatterPlacesEachPointByItsXYZ() throws Exception {
        Chart c = make(2, false, XYZ, null);
        MultiDimData lo = null, hi = null;
        for (MultiDimData m : leaves(c.mData, new Vector<>())) {
            Coordinate p = (Coordinate) m.plotData.element;
            if (p.x == 1) lo = m;
            if (p.x == 6) hi = m;
        }
        // Point (1,2,3) lies below (6,6,6) on every axis in pixel space, and its z pixel is the z
        // axis mapping of 3.
        assertTrue(lo.point.x < hi.point.x && lo.point.y < hi.point.y && lo.point.z < hi.point.z);
        assertEquals(c.a_z.stepsize.interpolatePixel(3), lo.point.z);
    }

    @Test
    void stackAreaAndPercentColumnStackTheirLayers() throws Exception {
        Chart area = make(8, false, STACK, null), percent = make(11, false, STACK, null);
        for (int i = 0; i < 3; i++) {
            MultiDimData[] col = area.mData.multiData[i].multiData;
            // The top layer's y is the pixel of both layers summed. For example, Jan with Apple 10
            // and Pear 30 puts Pear at interpolatePixel(40).
            double sum = col[0].plotData.getValue() + col[1].plotData.getValue();
            assertEquals(area.a_y.stepsize.interpolatePixel(sum), col[1].point.y);
            col = percent.mData.multiData[i].multiData;
            // Each month's two percentages add up to 100, and the top of the stack reaches the
            // pixel for 100.
            assertEquals(100, col[0].plotData.percentage + col[1].plotData.percentage, 1e-3);
            assertEquals(percent.a_y.stepsize.interpolatePixel(100), col[1].area.p2.y);
        }
        // each layer's slab runs to the next month, on the point where it starts
        assertNotNull(((MultiDimData3D) area.mData.multiData[0].multiData[1]).lineFaceList);
        assertEquals(0, percent.a_y.stepsize.minvalue);
        assertEquals(100, percent.a_y.stepsize.maxvalue);
    }

    @Test
    void hiLowSplitsAtCloseAndHlcoAddsOpenCloseMarks() throws Exception {
        MultiDimData mon = make(9, false, HLCO, null).mData.multiData[0];
        StepSize ss = mon.chart.a_y.stepsize;
        // For Mon (High 20, Low 10, Close 15), the upper area runs from Close up to High, and the
        // lower area starts at Low.
        assertEquals(ss.interpolatePixel(20), mon.area.p2.y);
        assertEquals(ss.interpolatePixel(15), mon.area.p1.y);
        assertEquals(ss.interpolatePixel(10), mon.area2.p1.y);

        MultiDimData3D hlco = (MultiDimData3D) make(10, false, HLCO, null).mData.multiData[0];
        // strip, then the open tick left of it, then the close tick right of it
        assertEquals(18, hlco.lineFaceList.size());
        // Half of a tick that is 30% of the area width, truncated before halving: a width of 50
        // gives 15, then 7.
        int half = (int) ((hlco.area.p2.x - hlco.area.p1.x) * .3) / 2;
        Face open = (Face) hlco.lineFaceList.elementAt(6), close = (Face) hlco.lineFaceList.elementAt(12);
        // The open tick's vertex sits half above the pixel for Open 12 and half left of the point,
        // within one pixel. The close tick sits half above Close 15 and starts at the area's right
        // edge.
        assertEquals(hlco.chart.a_y.stepsize.interpolatePixel(12) + half, open.v1.y);
        assertEquals(hlco.point.x - half, open.v1.x, 1);
        assertEquals(hlco.chart.a_y.stepsize.interpolatePixel(15) + half, close.v1.y);
        assertEquals(hlco.area.p2.x, close.v1.x);
    }

    @Test
    void each2DTypeSwitchesTo3D() throws Exception {
        String[] data = {XYZ, STACK, HLCO, HLCO, STACK};
        int[] types = {2, 8, 9, 10, 11};
        // Each 2D chart is converted to 3D. The class name may differ only by 2D versus 3D, and
        // the data dimension and plotted leaf count must match.
        for (int i = 0; i < types.length; i++) {
            Chart c2 = make(types[i], true, data[i], null);
            Chart c3 = make(types[i], false, null, c2);
            assertEquals(c2.getClass().getSimpleName().replace("2D", "3D"), c3.getClass().getSimpleName());
            assertEquals(c2.dataDim, c3.dataDim);
            assertEquals(leaves(c2.mData, new Vector<>()).size(), leaves(c3.mData, new Vector<>()).size());
        }
    }
}
