/*
 * A four-corner face of a 3D scene that knows its plane and its lit color, and can draw and
 * hit-test itself on screen. The main constructor computes the unit normal and plane constant,
 * lights the base color through the Space and registers the face with space.hiddenSurface,
 * skipping the lighting and registration when no normal can be derived. draw works from each
 * vertex's screen_x and screen_y, filling, outlining or Gouraud-shading the quad as triangles
 * v1-v2-v3 and v1-v3-v4, which drawShadeTriangle sorts by y, drawOrderTriangle scans row by row
 * and fillLine colors pixel by pixel. pieType picks the edges drawWire outlines, and select and
 * selectSide test a screen point against the projected edges.
 */
package sellerio.chart.chart3d.lib3d;

import java.awt.Color;
import java.awt.Graphics;

import sellerio.chart.CGraphics;
import sellerio.chart.Line;

public class Face
{

  /**
   * Drawing modes accepted by draw; any other value sets the color and paints nothing.
   */
  public static final int WIREFRAME = 0;
  public static final int FLAT = 1;
  public static final int FLAT_BORDER = 2;
  public static final int GOURAUD = 3;
  public static final int GOURAUD_BORDER = 4;
  public static final double EPSI = 0.0001D;
  /**
   * Results of selectSide, naming the triangle v1-v2-v3 or v3-v4-v1 that holds the point, or
   * neither.
   */
  public static final int SIDENONE = 0;
  public static final int SIDE123 = 1;
  public static final int SIDE341 = 2;
  /**
   * Values for pieType that pick which edges drawWire outlines; PIE_NONE and any unlisted value
   * draw the whole closed quadrilateral.
   */
  static final byte PIE_NONE = 0;
  static final byte PIE_FACE_NORMAL = 1;
  static final byte PIE_FACE_LEFT_EDGE = 2;
  static final byte PIE_FACE_RIGHT_EDGE = 3;
  static final byte PIE_CIRCUM_LEFT_EDGE = 4;
  static final byte PIE_CIRCUM_RIGHT_EDGE = 5;
  static final byte PIE_CIRCUM_NORMAL = 6;
  /**
   * Set only by the constructor that takes a pie type; the other constructors leave PIE_NONE.
   */
  byte       pieType = PIE_NONE;
  /**
   * Corners in outline order: edges run v1-v2, v2-v3, v3-v4 and v4-v1, and v1-v3 is the diagonal
   * used by Gouraud shading and selectSide.
   */
  public Vertex v1,
             v2,
             v3,
             v4;
  /**
   * Unit normal filled by computeNormal and read by the lighting code and by FacePriority's plane
   * tests.
   */
  public Vector3D     normal;
  /**
   * Lit color used for flat fills and outlines, whereas originalColor keeps the unlit base from
   * which Gouraud corner colors are recomputed.
   */
  public ShareColor   color;
  public ShareColor originalColor;
  /**
   * When false, draw returns without painting.
   */
  public boolean     bshow = true;
  /**
   * Plane constant: normal dotted with v1, so every point p of the face's plane has normal·p equal
   * to coeff.
   */
  float         coeff;
  public Object      object;

  public Face(Vertex vertex, Vertex vertex1, Vertex vertex2, Vertex vertex3,
              Color color1, Space space, Object obj)
  {
    object = obj;
    v1 = vertex;
    v2 = vertex1;
    v3 = vertex2;
    v4 = vertex3;
    normal = new Vector3D();
    color = new ShareColor();
    originalColor = new ShareColor();
    // A face with no usable normal returns here, before its colors are set and before it is added
    // to space.hiddenSurface.
    if (!computeNormal())
      return;
    originalColor.setColor(color1);
    color.setColor(space.computeColor(normal, color1));
    space.hiddenSurface.addFace(this);
  }

  public Face(Vertex vertex, Vertex vertex1, Vertex vertex2, Vertex vertex3,
              Color color, Space space, Object o, byte bpietype)
  {
    this(vertex, vertex1, vertex2, vertex3, color, space, o);
    // The delegated constructor has already lit and registered the face, so pieType is assigned
    // after registration.
    pieType = bpietype;
  }

  /**
   * Builds a face on new corners that reuses the given face's normal, color and originalColor
   * objects plus its coeff and object, without recomputing them or registering with a Space;
   * pieType is not taken over.
   */
  public Face(Vertex vertex, Vertex vertex1, Vertex vertex2, Vertex vertex3,
              Face face)
  {
    v1 = vertex;
    v2 = vertex1;
    v3 = vertex2;
    v4 = vertex3;
    normal = face.normal;
    color = face.color;
    originalColor = face.originalColor;
    coeff = face.coeff;
    object = face.object;
  }

  /** Lit color at a single vertex, used for Gouraud shading. */
  private Color computeColor(Vertex vertex, Space space, Color color1)
  {
    Vector3D toLight = new Vector3D(space.lightpos.x - vertex.x,
                                    space.lightpos.y - vertex.y,
                                    space.lightpos.z - vertex.z, true);
    // The absolute value makes the face light the same whichever side faces the light.
    float factor = Math.abs(toLight.dot(normal));
    // Low factors are lifted into a narrow band: 0 becomes 0.3 and 0.29 becomes 0.329, so a corner
    // never falls below about 0.3 of its color.
    if (factor < 0.3F)
      factor = (factor + 1.0F) / 10F + 0.2F;
    // Each channel is ambient plus intensity times base channel times factor, capped at 255; red
    // 200, factor 0.5, ambient 20 and intensity 1 give 120.
    return new Color(Math.min((int)
                              (space.ambient_r + space.intensity_r *
                               ((float) color1.getRed() * factor)), 255),
                     Math.min((int)
                              (space.ambient_g + space.intensity_g *
                               ((float) color1.getGreen() * factor)), 255),
                     Math.min((int)
                              (space.ambient_b + space.intensity_b *
                               ((float) color1.getBlue() * factor)), 255));
  }

  /**
   * Returns false when the two edge vectors are zero or parallel, leaving normal unnormalized and
   * coeff unchanged; otherwise normal is a unit vector and coeff is refreshed.
   */
  public final boolean computeNormal()
  {
    Vector3D second = new Vector3D();
    // First edge from v1 and v2; if those corners coincide, as in a quad collapsed to a triangle,
    // the edge from v3 and v4 is used instead.
    normal.buildVector(v1, v2);
    if ( (normal.i > -0.0001D && normal.i < 0.0001D) &&
        (normal.j > -0.0001D && normal.j < 0.0001D) &&
        (normal.k > -0.0001D && normal.k < 0.0001D))
      normal.buildVector(v3, v4);
    // Second edge from v3 and v2, falling back to v1 and v4 when v3 and v2 coincide.
    second.buildVector(v3, v2);
    if ( (second.i > -0.0001D && second.i < 0.0001D) &&
        (second.j > -0.0001D && second.j < 0.0001D) &&
        (second.k > -0.0001D && second.k < 0.0001D))
      second.buildVector(v1, v4);
    // The cross product is near zero when the edges are parallel, e.g. all four corners on one
    // line, so no plane can be derived.
    normal.cross(second);
    if ( (normal.i > -0.0001D && normal.i < 0.0001D) &&
        (normal.j > -0.0001D && normal.j < 0.0001D) &&
        (normal.k > -0.0001D && normal.k < 0.0001D))
      return false;
    normal.norm();
    // Taken after normalizing, so normal·p minus coeff is the signed distance of p from the plane,
    // the quantity FacePriority compares with its tolerance.
    coeff = normal.i * v1.x +
        normal.j * v1.y +
        normal.k * v1.z;
    return true;
  }

  public final void draw(CGraphics cgraphics, int mode)
  {
    // Allocates fresh coordinate arrays on each call; the four-argument overload lets a caller
    // reuse its own.
    draw(cgraphics, mode, new int[5], new int[5]);
  }

  /**
   * Reads only screen_x and screen_y, so corners must already be projected; xs and ys need at
   * least five slots for every mode except FLAT.
   */
  public final void draw(CGraphics cgraphics, int mode, int xs[], int ys[])
  {
    if (!bshow)
      return;
    Graphics g = cgraphics.g;
    g.setColor(color.color);
    xs[0] = v1.screen_x;
    ys[0] = v1.screen_y;
    xs[1] = v2.screen_x;
    ys[1] = v2.screen_y;
    xs[2] = v3.screen_x;
    ys[2] = v3.screen_y;
    xs[3] = v4.screen_x;
    ys[3] = v4.screen_y;
    // FLAT fills and then outlines in the same lit color so edge pixels match the fill; it needs
    // only four points.
    if (mode == FLAT)
    {
      g.fillPolygon(xs, ys, 4);
      g.drawPolygon(xs, ys, 4);
      return;
    }
    // The fifth point repeats v1 so drawWire's default branch can draw a closed outline from five
    // points.
    xs[4] = v1.screen_x;
    ys[4] = v1.screen_y;
    if ( (mode == GOURAUD) ||
        (mode == GOURAUD_BORDER))
    {
      // Gouraud shading relights the unlit base color at each corner rather than using the flat
      // lit color, then splits the quad along the diagonal v1-v3.
      Color baseColor = originalColor.color;
      Space space = (Space) cgraphics.chart.getSpace();
      Color color1 = computeColor(v1, space, baseColor);
      Color color2 = computeColor(v2, space, baseColor);
      Color color3 = computeColor(v3, space, baseColor);
      Color color4 = computeColor(v4, space, baseColor);
      drawShadeTriangle(g, v1.screen_x, v1.screen_y, v2.screen_x, v2.screen_y,
                        v3.screen_x, v3.screen_y, color1, color2, color3);
      drawShadeTriangle(g, v1.screen_x, v1.screen_y, v3.screen_x, v3.screen_y,
                        v4.screen_x, v4.screen_y, color1, color3, color4);
      if (mode == GOURAUD_BORDER)
      {
        // Borders in the two border modes are black, while WIREFRAME keeps the lit face color set
        // above.
        g.setColor(Color.black);
        drawWire(g, xs, ys);
      }
    }
    else if (mode == WIREFRAME)
      drawWire(g, xs, ys);
    else
    if (mode == FLAT_BORDER)
    {
      g.fillPolygon(xs, ys, 4);
      g.setColor(Color.black);
      drawWire(g, xs, ys);
    }
  }

  /**
   * Shades a triangle whose vertices are sorted by y (y1 <= y2 <= y3),
   * scanning line by line between the long edge 1-3 and the edges 1-2 / 2-3.
   */
  private final void drawOrderTriangle(Graphics g, int x1, int y1, int x2, int y2,
                                       int x3, int y3, Color color1,
                                       Color color2, Color color3)
  {
    float xLong = x1,
    xUpper = x1;
    float dxUpper = 0.0F;
    float dxLong = 0.0F;
    float dxLower = 0.0F;
    int red1 = color1.getRed();
    int red2 = color2.getRed();
    int red3 = color3.getRed();
    int green1 = color1.getGreen();
    int green2 = color2.getGreen();
    int green3 = color3.getGreen();
    int blue1 = color1.getBlue();
    int blue2 = color2.getBlue();
    int blue3 = color3.getBlue();
    float dRedUpper = 0.0F;
    float dGreenUpper = 0.0F;
    float dBlueUpper = 0.0F;
    float dRedLong = 0.0F;
    float dGreenLong = 0.0F;
    float dBlueLong = 0.0F;
    float dRedLower = 0.0F;
    float dGreenLower = 0.0F;
    float dBlueLower = 0.0F;
    float redLong = red1;
    float redUpper = red1;
    float greenLong = green1;
    float greenUpper = green1;
    float blueLong = blue1;
    float blueUpper = blue1;
    // Per-row steps of x and of each color channel along edges 1-2, 1-3 and 2-3; a horizontal edge
    // keeps a zero step, which avoids dividing by zero.
    int dy = y2 - y1;
    if (dy != 0)
    {
      dxUpper = (float) (x2 - x1) / (float) dy;
      dRedUpper = (float) (red2 - red1) / (float) dy;
      dGreenUpper = (float) (green2 - green1) / (float) dy;
      dBlueUpper = (float) (blue2 - blue1) / (float) dy;
    }
    dy = y3 - y1;
    if (dy != 0)
    {
      dxLong = (float) (x3 - x1) / (float) dy;
      dRedLong = (float) (red3 - red1) / (float) dy;
      dGreenLong = (float) (green3 - green1) / (float) dy;
      dBlueLong = (float) (blue3 - blue1) / (float) dy;
    }
    dy = y3 - y2;
    if (dy != 0)
    {
      dxLower = (float) (x3 - x2) / (float) dy;
      dRedLower = (float) (red3 - red2) / (float) dy;
      dGreenLower = (float) (green3 - green2) / (float) dy;
      dBlueLower = (float) (blue3 - blue2) / (float) dy;
    }
    g.setColor(color1);
    // The top vertex is painted as one pixel in its own color because both span loops start a row
    // below it.
    g.drawLine(x1, y1, x1, y1);
    // Upper half: rows y1+1 to y2 span from the long edge to edge 1-2. With corners (0,0), (4,2),
    // (0,4), dxLong is 0 and dxUpper 2, so row 1 spans x 0 to 2 and row 2 spans 0 to 4.
    for (int y = y1 + 1; y <= y2; y++)
    {
      xLong += dxLong;
      xUpper += dxUpper;
      redLong += dRedLong;
      redUpper += dRedUpper;
      greenLong += dGreenLong;
      greenUpper += dGreenUpper;
      blueLong += dBlueLong;
      blueUpper += dBlueUpper;
      fillLine(g, Math.round(xLong), Math.round(xUpper), y,
               (int) redLong, (int) greenLong, (int) blueLong,
               (int) redUpper, (int) greenUpper, (int) blueUpper);
    }
    // The lower half restarts the short edge exactly at vertex 2 and draws rows y2+1 to y3-1, so
    // row y3 is not painted; in the example dxLower is -2 and row 3 spans x 0 to 2.
    float xLower = x2,
    redLower = red2,
    greenLower = green2,
    blueLower = blue2;
    for (int y = y2 + 1; y < y3; y++)
    {
      xLong += dxLong;
      xLower += dxLower;
      redLong += dRedLong;
      redLower += dRedLower;
      greenLong += dGreenLong;
      greenLower += dGreenLower;
      blueLong += dBlueLong;
      blueLower += dBlueLower;
      fillLine(g, Math.round(xLong), Math.round(xLower), y,
               (int) redLong, (int) greenLong, (int) blueLong,
               (int) redLower, (int) greenLower, (int) blueLower);
    }
  }

  /** Sorts the vertices by y and delegates to drawOrderTriangle. */
  private final void drawShadeTriangle(Graphics g, int x1, int y1, int x2, int y2,
                                       int x3, int y3, Color color1,
                                       Color color2, Color color3)
  {
    // Maps each of the six y orders to a call with the lowest y first, colors moving with their
    // vertices; y values 5, 1, 3 fail y2 >= y1 and y3 >= y1, giving the order vertex 2, 3, 1.
    if (y3 >= y2)
    {
      if (y2 >= y1)
        drawOrderTriangle(g, x1, y1, x2, y2, x3, y3, color1, color2, color3);
      else
      if (y3 >= y1)
        drawOrderTriangle(g, x2, y2, x1, y1, x3, y3, color2, color1, color3);
      else
        drawOrderTriangle(g, x2, y2, x3, y3, x1, y1, color2, color3, color1);
    }
    else
    if (y3 >= y1)
      drawOrderTriangle(g, x1, y1, x3, y3, x2, y2, color1, color3, color2);
    else
    if (y1 >= y2)
      drawOrderTriangle(g, x3, y3, x2, y2, x1, y1, color3, color2, color1);
    else
      drawOrderTriangle(g, x3, y3, x1, y1, x2, y2, color3, color1, color2);
  }

  void drawWire(Graphics g, int p_dup_x1[], int p_dup_y1[])
  {
    // Indices 0 to 3 are v1 to v4, so 0-1 is edge v1-v2, 1-2 is v2-v3, 2-3 is v3-v4 and 0-3 is
    // v4-v1.
    switch (pieType)
    {
      // Draws v1-v2 and falls through to also draw v2-v3.
      case PIE_FACE_RIGHT_EDGE:
        g.drawLine(p_dup_x1[0], p_dup_y1[0], p_dup_x1[1], p_dup_y1[1]);
        // fall through
      case PIE_FACE_NORMAL:
        g.drawLine(p_dup_x1[1], p_dup_y1[1], p_dup_x1[2], p_dup_y1[2]);
        break;
      // Draws v3-v4 and v2-v3.
      case PIE_FACE_LEFT_EDGE:
        g.drawLine(p_dup_x1[2], p_dup_y1[2], p_dup_x1[3], p_dup_y1[3]);
        g.drawLine(p_dup_x1[1], p_dup_y1[1], p_dup_x1[2], p_dup_y1[2]);
        break;
      case PIE_CIRCUM_LEFT_EDGE:
        g.drawLine(p_dup_x1[0], p_dup_y1[0], p_dup_x1[1], p_dup_y1[1]);
        g.drawLine(p_dup_x1[0], p_dup_y1[0], p_dup_x1[3], p_dup_y1[3]);
        g.drawLine(p_dup_x1[1], p_dup_y1[1], p_dup_x1[2], p_dup_y1[2]);
        break;
      // Adds v3-v4 to the two edges v4-v1 and v2-v3 drawn by the next case.
      case PIE_CIRCUM_RIGHT_EDGE:
        g.drawLine(p_dup_x1[2], p_dup_y1[2], p_dup_x1[3], p_dup_y1[3]);
        // fall through
      case PIE_CIRCUM_NORMAL:
        g.drawLine(p_dup_x1[0], p_dup_y1[0], p_dup_x1[3], p_dup_y1[3]);
        g.drawLine(p_dup_x1[1], p_dup_y1[1], p_dup_x1[2], p_dup_y1[2]);
        break;
      default:
        // The fifth point equals the first, closing the outline; draw sets it before every call
        // that can reach here.
        g.drawPolygon(p_dup_x1, p_dup_y1, 5);
        break;
    }

  }

  /** Draws one horizontal span, interpolating the color from start to end. */
  private final void fillLine(Graphics g, int xStart, int xEnd, int y, int red1, int green1,
                              int blue1, int red2, int green2, int blue2)
  {
    // A zero-width span is one pixel in the average of the two end colors.
    if (xStart == xEnd)
    {
      g.setColor(new Color( (red1 + red2) / 2, (green1 + green2) / 2, (blue1 + blue2) / 2));
      g.drawLine(xStart, y, xEnd, y);
      return;
    }
    // width is negative for a right-to-left span; the descending loop subtracts the negative step,
    // so color still runs from start to end. With xStart 10, xEnd 6 and red 0 to 40, dRed is -10
    // and red goes 0, 10, 20, 30, 40.
    int width = xEnd - xStart;
    float dRed = (float) (red2 - red1) / (float) width;
    float dGreen = (float) (green2 - green1) / (float) width;
    float dBlue = (float) (blue2 - blue1) / (float) width;
    float red = red1,
    green = green1,
    blue = blue1;
    if (xStart > xEnd)
    {
      for (int x = xStart; x >= xEnd; x--)
      {
        g.setColor(new Color( (int) red, (int) green, (int) blue));
        g.drawRect(x, y, 1, 1);
        red -= dRed;
        green -= dGreen;
        blue -= dBlue;
      }

    }
    else
      for (int x = xStart; x <= xEnd; x++)
      {
        g.setColor(new Color( (int) red, (int) green, (int) blue));
        g.drawRect(x, y, 1, 1);
        red += dRed;
        green += dGreen;
        blue += dBlue;
      }

  }

  public boolean select(int x, int y)
  {
    // A face whose four screen corners share one x or one y has collapsed to a line on screen and
    // is never hit.
    if ( (v1.screen_x == v2.screen_x && v2.screen_x == v3.screen_x &&
          v3.screen_x == v4.screen_x) ||
        (v1.screen_y == v2.screen_y && v2.screen_y == v3.screen_y &&
         v3.screen_y == v4.screen_y))
    {
      return false;
    }
    else
    {
      // Otherwise the point must satisfy Line.rightside for all four edges walked v1, v2, v3, v4,
      // back to v1; the && chain stops at the first edge that fails.
      return Line.rightside(v1.screen_x, v1.screen_y, v2.screen_x, v2.screen_y,
                            x, y) &&
          Line.rightside(v2.screen_x, v2.screen_y, v3.screen_x, v3.screen_y, x,
                         y) &&
          Line.rightside(v3.screen_x, v3.screen_y, v4.screen_x, v4.screen_y, x,
                         y) &&
          Line.rightside(v4.screen_x, v4.screen_y, v1.screen_x, v1.screen_y, x,
                         y);
    }
  }

  public int selectSide(int x, int y)
  {
    // The diagonal v1-v3 decides which triangle is tested: on its right side only v3-v4-v1 is
    // checked, otherwise only v1-v2-v3, and failing the chosen one yields SIDENONE without trying
    // the other.
    if (Line.rightside(v1.screen_x, v1.screen_y, v3.screen_x, v3.screen_y, x, y))
    {
      if (Line.rightside(v3.screen_x, v3.screen_y, v4.screen_x, v4.screen_y, x,
                         y) &&
          Line.rightside(v4.screen_x, v4.screen_y, v1.screen_x, v1.screen_y, x,
                         y))
        return SIDE341;
    }
    else
    if (Line.rightside(v1.screen_x, v1.screen_y, v2.screen_x, v2.screen_y, x, y) &&
        Line.rightside(v2.screen_x, v2.screen_y, v3.screen_x, v3.screen_y, x, y))
      return SIDE123;
    return SIDENONE;
  }

  public final void setColor(Space space, Color color1)
  {
    // Keeps the base color for later Gouraud relighting and stores the flat lit color from the
    // current normal.
    originalColor.setColor(color1);
    color.setColor(space.computeColor(normal, color1));
  }

  public static final void setFaceListColor(Space space, Face aface[],
                                            Color color)
  {
    // A null array or Space does nothing, and null entries are skipped, so partly filled arrays
    // are accepted.
    if (aface == null || space == null)
      return;
    for (int i = 0; i < aface.length; i++)
      if (aface[i] != null)
        aface[i].setColor(space, color);

  }

}
