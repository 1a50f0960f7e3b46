package sellerio.chart.chart3d.types3d.hilow3d;
// PLACEHOLDER: compiles only; its helper replaces it with the real class.
import sellerio.chart.*; import sellerio.chart.chart3d.Chart3D;
public class HLCOChart3D extends Chart3D {
 public HLCOChart3D(java.awt.Component c, ColData[] d) { super(c, 10, d); throw new IllegalArgumentException("placeholder"); }
 public HLCOChart3D(Chart c) { super(10, c); throw new IllegalArgumentException("placeholder"); }
 public void draw(CGraphics g) {} public void ComputeCoord(CGraphics g, int a, int b, int c, int d) {} }
