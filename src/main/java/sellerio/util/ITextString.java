/*
 * Read-only text item giving its string value, font, colour, angle and Position.
 */
package sellerio.util;

import java.awt.Color;
import java.awt.Font;

public interface ITextString
{
	int getAngle();

	Color getColor();

	Font getFont();

	Position getPosition();

	String getValue();
}
