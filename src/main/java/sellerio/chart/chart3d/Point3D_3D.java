/*
 * Wraps a data Point3D with a six-face cube marker: prepare3D_3D builds the cube around the point
 * through Space and marks the point as no longer 2D. The draw methods render the cube only while
 * the point is not 2D, and setColor_3D changes both the point's colour and the cube faces.
 */
package sellerio.chart.chart3d;

import java.awt.Color;

import sellerio.chart.CGraphics;
import sellerio.chart.Point3D;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Space;

public class Point3D_3D{
  
  Point3D point;
  
  public Point3D_3D(Point3D point){
    this.point=point;
  }
  
  public Face faceList[];//for drawing
    
  public void drawPoints_3D(CGraphics g,Color c){
    g.setColor(c);      
    if (!point.is2D)
      Space.drawFrameBox(g,faceList);
  }
  
  public void drawPoints_3D(CGraphics g,Point3D defaultPt){
    drawPoints_3D(g,defaultPt.color);
  }
    
  public void drawPt_3D(CGraphics g){
    drawPoints_3D(g,point.color);
  }

  public void drawPt_3D(CGraphics g,Point3D defaultPt){
    drawPoints_3D(g,defaultPt.color);
  }
    
  public void prepare3D_3D(Space sp,Color c,double dim,Object link){
    // The face array is allocated once and refilled by later calls.
    if (faceList==null)
      faceList=new Face[6];
    
    // The cube spans dim on each side of the point, so its edges are 2*dim long.
    sp.addBox(faceList,(float)(point.x-dim),(float)(point.y-dim),(float)(point.z-dim),
                       (float)(point.x+dim),(float)(point.y+dim),(float)(point.z+dim),
                       c,true,link);
    point.is2D=false;
  }
  
  public void setColor_3D(Space sp,Color c)
  {
    point.color=c;
    Face.setFaceListColor(sp,faceList,point.color);
  }
}
