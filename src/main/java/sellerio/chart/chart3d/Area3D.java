package sellerio.chart.chart3d;

import java.awt.Color;

import sellerio.chart.Area;
import sellerio.chart.CGraphics;
import sellerio.chart.MultiDimData;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Space;

/**
 * Plano 3D (hereda de {@link sellerio.chart.Area})
 */
public class Area3D extends Area
{
   /**
    * The six faces of the box, filled in by prepare3D.
    */
   private Face[] faceList;

   /**
    * Empty constructor.
    */
   public Area3D()
   {
      super();
   }


   /**
    * Constructor method
    * @param color Area color
    */
   public Area3D(Color color)
   {
      super(color);
   }

   /**
    * Draw the area. Draw the 3D frame if the area is not 2 dimensional
    * @param  g    Graphics device
    * @param  ax   Area
    * @param  vlab Chart data
    */
   public void draw(CGraphics g, Area ax, MultiDimData vlab)
   {
      super.draw(g, ax, vlab);

      // The frame box is drawn only after prepare3D has cleared is2D.
      if (!is2D)
      {
         Space.drawFrameBox(g, faceList);
      }
   }

   /**
    * Obtain list of faces
    * @return Object
    */
   public Object getFaceList()
   {
      return faceList;
   }

   /**
    * Obtain one face
    * @param i Face index
    * @return Object
    */
   public Object getFaceList(int i)
   {
      return faceList[i];
   }

   /**
    * Add the area to the 3D space
    * @param sp 3D Space
    * @param m2  Area whose color is used for the box
    * @param prjObj    Object passed on to the box faces
    */
   public void prepare3D(Object sp, Area m2, Object prjObj)
   {
      Space root = (Space) sp;
      // An existing array is reused, so repeated calls refill the same six faces.
      if (faceList == null)
      {
         faceList = new Face[6];
      }
      root.addBox(faceList, p1.x, p1.y, p1.z, p2.x, p2.y, p2.z,
                  m2.areaColor, true, prjObj);
      // From now on draw also paints the 3D frame box.
      is2D = false;
   }

   /**
      Establece el color para el muro.
    */
   public void setColor(Object sp, Color c)
   {
      areaColor = c;
      Space root = (Space) sp;
      Face.setFaceListColor(root, faceList, areaColor);
   }
}
