/*
 * Hit-tests a click against the lines of a stacked chart, joining consecutive points of each
 * series and returning the data item at the end of the first segment Line.pickLine accepts for (x,
 * y), or null when none does.
 */
package sellerio.chart;

public class StackChart {

  public static MultiDimData selectLine(
    CGraphics cg,
    int x,
    int y,
    MultiDimData mdd,
    int[] size,
    int seriesCount) {
    MultiDimData current = null;
    // Two dimensions: one line per second index i, running across the first index j.
    if (seriesCount == 2) {
      for (int i = 0; i < size[1]; i++) {
        Point3D oldPt = null;
        for (int j = 0; j < size[0]; j++) {
          current = mdd.multiData[j].multiData[i];
          // An empty item breaks the line, so no segment joins the points on either side of it.
          if (current.plotData.isEmpty()) {
            oldPt = null;
            continue;
          }
          Point3D pt = current.point;
          if (oldPt != null
            && Line.pickLine(oldPt.x, cg.height - oldPt.y, pt.x, cg.height - pt.y, x, y)) {
            return current;
          }
          oldPt = pt;
        }
      }
    } else {
      // Three dimensions: one line per (i, j) pair, running across the middle index k.
      for (int i = 0; i < size[0]; i++) {
        for (int j = 0; j < size[2]; j++) {
          Point3D oldPt = null;
          for (int k = 0; k < size[1]; k++) {
            current = mdd.multiData[i].multiData[k].multiData[j];
            if (current.plotData.isEmpty()) {
              oldPt = null;
              continue;
            }
            Point3D pt = current.point;
            if (oldPt != null
              && Line.pickLine(oldPt.x, cg.height - oldPt.y, pt.x, cg.height - pt.y, x, y)) {
              return current;
            }
            oldPt = pt;
          }
        }
      }
    }

    return null;
  }

}
