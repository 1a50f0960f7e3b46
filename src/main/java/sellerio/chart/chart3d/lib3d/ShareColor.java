package sellerio.chart.chart3d.lib3d;

import java.awt.Color;

/**
 * A colour holder that several faces share, so recolouring one recolours them all.
 */
public class ShareColor
{
  public Color color;

  void setColor(Color color)
  {
    this.color = color;
  }
}
