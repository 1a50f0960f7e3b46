/*
 * Area with no 3D behaviour: setColor only stores the color in areaColor, the 3D preparation hook
 * does nothing, and both face-list getters return null.
 */
package sellerio.chart.chart2d;

import java.awt.Color;

import sellerio.chart.Area;

public class Area2D extends Area
{ 
   public Area2D()
   {
      super();
   }

   public Area2D(Color color)
   {
      super(color);
   }

   public void setColor(Object o, Color color)
   { areaColor=color; }

   public void prepare3D(Object obj, Area tmpArea, Object tmpSurface3D)
   {}

   public Object getFaceList()
   { return null; }

   public Object getFaceList(int i)
   {return null; }
}
