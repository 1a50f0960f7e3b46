package mlsoft.mct;

import java.awt.Component;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.util.Hashtable;

/**
 * Stand-in for mlsoft.mct.MlIconMaker, the icon builder of the outside "mct" toolkit, which no
 * registry serves. Only the members sellerio.awt.ImageSet2 calls are here.
 * <p>
 * An icon is drawn as text: setDimensions gives its size, setColor gives a character key an RGB
 * colour, and each setPixels call supplies the next pixel row, one key per pixel. A character
 * that was given no colour (ImageSet2 uses the space) is a transparent pixel, as are the pixels
 * of rows or columns that were never supplied. The image itself is made by the JDK from a
 * MemoryImageSource.
 */
public class MlIconMaker {
  private int width, height;
  private int pixels[];
  private int row;
  private Hashtable colors = new Hashtable();

  /** Forgets the size, the colours and the rows given so far. */
  public void clear() {
    width = 0;
    height = 0;
    pixels = null;
    row = 0;
    colors.clear();
  }

  /** Sets the size of the icon in pixels and starts again at its first row, all transparent. */
  public void setDimensions(int w, int h) {
    width = w;
    height = h;
    pixels = new int[w * h];
    row = 0;
  }

  /** Gives the key c the colour rgb (0xRRGGBB; the pixel is always opaque). */
  public void setColor(char c, int rgb) {
    colors.put(Character.valueOf(c), Integer.valueOf(0xff000000 | rgb));
  }

  /** Supplies the next pixel row; characters past the icon's width are ignored. */
  public void setPixels(String s) {
    if (pixels == null || row >= height)
      return;
    int n = Math.min(s.length(), width);
    for (int i = 0; i < n; i++) {
      Integer rgb = (Integer) colors.get(Character.valueOf(s.charAt(i)));
      pixels[row * width + i] = (rgb == null) ? 0 : rgb.intValue();
    }
    row++;
  }

  /** Makes the icon as an image of the given component. */
  public Image createImage(Component c) {
    int pix[] = (pixels == null) ? new int[0] : pixels.clone();
    return c.createImage(new MemoryImageSource(width, height, pix, 0, width));
  }
}
