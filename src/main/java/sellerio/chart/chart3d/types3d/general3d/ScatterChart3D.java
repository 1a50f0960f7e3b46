package sellerio.chart.chart3d.types3d.general3d;
// PLACEHOLDER: compiles only; its helper replaces it with the real class.
import sellerio.chart.*; import sellerio.chart.chart3d.Chart3D;
public class ScatterChart3D extends Chart3D {
 public ScatterChart3D(java.awt.Component c, ColData[] d) { super(c, 2, d); throw new IllegalArgumentException("placeholder"); }
 public ScatterChart3D(Chart c) { super(2, c); throw new IllegalArgumentException("placeholder"); }
 public void draw(CGraphics g) {} public void ComputeCoord(CGraphics g, int a, int b, int c, int d) {} }
