package sellerio.chart.chart3d.lib3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Panel;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.IOUtil2;
import sellerio.chart.MultiDimData;
import sellerio.chart.chart3d.Chart3D;
import sellerio.chart.chart3d.VertexPolygon;

class HiddenSurfaceTest
{

  /**
   * Two columns, one behind the other, seen from the front and, with the walls hidden, from
   * behind: wherever the nearer column covers the other on screen, the image shows the nearer
   * column's colours and never the other's.
   */
  @Test
  void nearColumnCoversFarColumn() throws Exception
  {
    Panel panel = new Panel();
    float views[][] = { { 1000, 1000, 2000, 500, 500, 500 }, { 0, 1000, -1000, 500, 500, 500 } };
    Color nearColors[] = { Color.red, Color.blue };
    for (int v = 0; v < 2; v++)
    {
      ColData[] data = IOUtil2.getColData("string,string,double|Region,Quarter,Sales|Far,Q1,9|Near,Q1,6");
      Chart chart = Chart.createChart(panel, 0, false, null, data);
      chart.setDataColumn(0, 1, -1, 2, -1, -1, -1, -1);
      chart.setDataColor(new Color[] { Color.blue, Color.red });
      for (int i = 0; i < 3; i++)
        chart.setAxisState(i, false);
      ((Chart3D)chart).setViewPoint(views[v]);
      chart.set3DDrawType(Face.FLAT);
      BufferedImage image = new BufferedImage(400, 320, BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      chart.draw(g, panel, 400, 320);
      g.dispose();

      HiddenSurface hs = ((Chart3D)chart).hiddenSurface;
      int near = 0, far = 0;
      for (int x = 0; x < 400; x++)
        for (int y = 0; y < 320; y++)
        {
          Face nearFace = null, farFace = null;
          for (ListNode n = hs.faceList.headNode.next; n != null; n = n.next)
          {
            Face f = (Face)n.getElement();
            // faces of either column covering a small square around the pixel
            if (f.object instanceof MultiDimData && f.select(x, y) && f.select(x + 2, y + 2) &&
                f.select(x - 2, y - 2) && f.select(x + 2, y - 2) && f.select(x - 2, y + 2))
            {
              if (f.originalColor.color.equals(nearColors[v]))
                nearFace = f;
              else
                farFace = f;
            }
          }
          if (nearFace == null || farFace == null)
            continue;
          int rgb = image.getRGB(x, y) & 0xffffff;
          if (rgb == (nearFace.color.color.getRGB() & 0xffffff))
            near++;
          if (rgb == (farFace.color.color.getRGB() & 0xffffff))
            far++;
        }
      assertTrue(near > 100, "view " + v + ": near column pixels over the far column: " + near);
      assertEquals(0, far, "view " + v + ": far column pixels showing through the near column");
    }
  }

  /**
   * Two faces crossing each other can't be ordered whole: one splits the other by its plane, and
   * the piece behind that plane is painted before it, the piece in front after it. Either order of
   * the input faces gives this.
   */
  @Test
  void crossingFacesAreSplitAndOrdered()
  {
    for (int order = 0; order < 2; order++)
    {
      Space space = new Space(0, 200, 0, 200);
      space.hiddenSurface = new HiddenSurface();
      space.setLight(new Vertex(1, 1, 1), 1, 1, 1, 0, 0, 0);
      for (int k = 0; k < 2; k++)
      {
        if ((k == 0) == (order == 0))
          // the plane z = 0, facing +z
          new Face(new Vertex(-10, 10, 0, space), new Vertex(10, 10, 0, space),
                   new Vertex(10, 0, 0, space), new Vertex(-10, 0, 0, space), Color.red, space, "A");
        else
          // the plane x = 0, facing +x
          new Face(new Vertex(0, 10, 10, space), new Vertex(0, 10, -10, space),
                   new Vertex(0, 0, -10, space), new Vertex(0, 0, 10, space), Color.blue, space, "B");
      }
      HiddenSurface hs = space.hiddenSurface;
      ConnectNode root = new PriorityTable().dynamicBuildFeudalTree(space, hs.faceList);
      hs.faceList = new DList();
      // seen from x > 0, z > 0, so both faces are turned to the viewer
      hs.generatePriorityList(root, new Vector3D(-1, -0.5F, -1, true));

      assertEquals(3, hs.faceList.size());
      Face painted[] = new Face[3];
      int i = 0;
      for (ListNode n = hs.faceList.headNode.next; n != null; n = n.next)
        painted[i++] = (Face)n.getElement();
      // the whole face is painted between the two pieces of the other
      Face whole = painted[1];
      assertTrue(painted[0].object != whole.object && painted[2].object != whole.object);
      assertTrue(side(whole, painted[0]) < 0, "the piece behind the whole face comes first");
      assertTrue(side(whole, painted[2]) > 0, "the piece in front of the whole face comes last");
    }
  }

  private static float side(Face plane, Face f)
  {
    Vector3D n = plane.normal;
    return (f.v1.x + f.v2.x + f.v3.x + f.v4.x) * n.i + (f.v1.y + f.v2.y + f.v3.y + f.v4.y) * n.j +
        (f.v1.z + f.v2.z + f.v3.z + f.v4.z) * n.k - 4 * plane.coeff;
  }


  /** VertexPolygon's main cuts its quad at y=400 into the part above and the part below. */
  @Test
  void vertexPolygonMainPrintsTheTwoHalvesOfItsCut()
  {
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    PrintStream out = System.out;
    System.setOut(new PrintStream(buf, true));
    try
    {
      VertexPolygon.main(new String[0]);
    }
    finally
    {
      System.setOut(out);
    }
    String[] lines = buf.toString().split("\\R");
    assertEquals(10, lines.length);
    assertEquals("VertexPolygon:", lines[5]);
    assertEquals("(300.0,400.0,0.0)[0,0]", lines[2]);
    assertEquals("(300.0,400.0,0.0)[0,0]", lines[6]);
    assertEquals("(500.0,0.0,1000.0)[0,0]", lines[8]);
  }
}
