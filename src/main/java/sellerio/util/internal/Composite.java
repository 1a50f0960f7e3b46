/*
 * Switches a Graphics2D to an AlphaComposite with a given alpha and later restores the composite
 * saved at the first switch. That composite sits in one static field shared by every caller and
 * every graphics object.
 */
package sellerio.util.internal;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class Composite
{
  private static java.awt.Composite originalComposite = null;

  /**
   * Rule 2 is AlphaComposite.SRC; alpha must lie in 0.0..1.0, and a Graphics that is not a
   * Graphics2D throws ClassCastException.
   */
  public static void setCompositeSrc(Graphics paramGraphics, float paramFloat) {
    if (originalComposite == null) {
      originalComposite =((Graphics2D)paramGraphics).getComposite();
    }
    ((Graphics2D)paramGraphics).setComposite(AlphaComposite.getInstance(2, paramFloat));
  }

  /**
   * Rule 3 is AlphaComposite.SRC_OVER, which blends the source over the destination.
   */
  public static void setCompositeSrcOver(Graphics paramGraphics, float paramFloat)
  {
    if (originalComposite == null) {
      originalComposite =((Graphics2D)paramGraphics).getComposite();
    }
    ((Graphics2D)paramGraphics).setComposite(AlphaComposite.getInstance(3, paramFloat));
  }

  /**
   * Does nothing until one of the setters has saved a composite.
   */
  public static void setOriginalComposite(Graphics paramGraphics)
  {
    if (originalComposite != null)
      ((Graphics2D)paramGraphics).setComposite(originalComposite);
  }
}
