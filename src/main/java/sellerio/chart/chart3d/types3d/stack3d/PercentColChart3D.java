package sellerio.chart.chart3d.types3d.stack3d;
// PLACEHOLDER: compiles only; its helper replaces it with the real class.
import sellerio.chart.*; import sellerio.chart.chart3d.Chart3D;
public class PercentColChart3D extends Chart3D {
 public PercentColChart3D(java.awt.Component c, ColData[] d) { super(c, 11, d); throw new IllegalArgumentException("placeholder"); }
 public PercentColChart3D(Chart c) { super(11, c); throw new IllegalArgumentException("placeholder"); }
 public void draw(CGraphics g) {} public void ComputeCoord(CGraphics g, int a, int b, int c, int d) {} }
