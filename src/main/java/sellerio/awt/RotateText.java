package sellerio.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.FilteredImageSource;

import sellerio.util.internal.WMFEncoder;

/**
 * The class which rotates and draws the text on the Graphics.
 */

public class RotateText {
    private Font font;
    private Image rotImage;
    private Component component;
    private Point pos;
    private String text;
    private double angle;
    private Color color;

    /**
     * @param text a text to be rotated and drawn.
     * @param component a component on which the text is drawn.
     */
    public RotateText(String text, Component component) {
	this(text, component, 0, 0, 0);
    }

    public RotateText(String text, Component component, double angle) {
	this(text, component, 0, 0, angle);
    }

    /**
     * @param text a text to be rotated and drawn.
     * @param component a component on which the text is drawn.
     * @param x x coordinate value of the text.
     * @param y y coordinate value of the text.
     * @param angle an angle in degree of anticlockwise rotation. The angle
     * can take negative value.
     */
    public RotateText(String text, Component component, int x, int y, double angle) {
	this.text = text;
	// Stored in radians; the constructors and setAngle take degrees, and getAngle converts back.
	this.angle = angle * Math.PI / 180.0;
	this.component = component;
	pos = new Point(x, y);
	color = Color.black;
	font = new Font("TimesRoman", Font.PLAIN, 10);
    }

    /**
     * Draws this rotated text to a specified Graphics.
     *
     * @param g a Graphics object.
     * @see java.awt.Graphics
     */

    public void draw(Graphics g) {
	if (isWMFIncluded() && WMFEncoder.instanceOfWMF(g)) {
	    Font savedFont = g.getFont();
	    g.setFont(font);
	    FontMetrics fm = g.getFontMetrics();
	    int h = fm.getMaxAscent() + fm.getMaxDescent();
	    int w = fm.charsWidth(text.toCharArray(), 0, text.length());
	    g.setColor(color);
	    // Rotation in tenths of a degree, wrapped at 3600. For example, 90 degrees gives 900 and
	    // 400 degrees gives 400. Java's % keeps the sign, so a negative angle gives a negative
	    // count, which lands in the "<= 200" band.
	    int rotate = (int) (angle * 180 * 10
				/ Math.PI % 3600);
	    // Shifts the anchor by the text height h and width w, depending on the rotation band.
	    // Above 2700 no shift is applied.
	    int plus_x = 0;
	    int plus_y = 0;
	    if (rotate == 0) {
		plus_y = h;
	    } else if (rotate <= 200) {
		plus_x = 4 * h / 5;
		plus_y = w / 2;
	    } else if (rotate <= 400) {
		plus_x = 4 * h / 5;
		plus_y = 2 * w / 3;
	    } else if (rotate <= 900) {
		plus_x = 4 * h / 5;
		plus_y = w;
	    } else if (rotate < 1800) {
		plus_x = w;
		plus_y = w;
	    } else if (rotate < 2250) {
		plus_x = w;
	    } else if (rotate <= 2700) {
		plus_x = h / 3;
	    }
	    WMFEncoder.drawRotateText(g, text, rotate,
				      pos.x + plus_x, pos.y + plus_y);
	    // Restores the caller's font; the colour set above is left as it is.
	    g.setFont(savedFont);

	} else {
	    // The rotated image is built lazily and cached until invalidate or a setter other than
	    // setPos clears it. Position is not part of the image.
	    if (rotImage == null)
		prepareImage(g);
	    // prepareImage swallows its exceptions, so rotImage can still be null here, and then
	    // nothing is drawn.
	    if (rotImage != null)
		g.drawImage(rotImage, pos.x, pos.y, null);
	}
    }

    /**
     * Gets a rotation angle.
     *
     * @return an angle.
     */
    public double getAngle() {
	return angle * 180 / Math.PI;
    }

    /**
     * Gets the color in which the text is drawn.
     *
     * @return The color in which the text is drawn.
     * @see java.awt.Color
     */
    public Color getColor() {
	return color;
    }

    public Component getComponent() {
	return component;
    }

    public Font getFont() {
	return font;
    }

    /**
     * Gets a height of the rotated image in pixels.
     *
     * @return a height of the rotated image.
     */
    public int getHeight() {
	// Returns 0 until an image has been prepared. Image.getHeight(null) returns -1 while the
	// height is not yet known.
	return ((rotImage == null) ? 0 : rotImage.getHeight(null));
    }

    /**
     * Gets the rotated image.
     *
     * @return the rotated image.
     */
    public Image getImage() {
	return rotImage;
    }

    /**
     * Gets the position at which the text is drawn. The point refers the
     * upper left corner of the smallest rectangle that bounds this text to
     * be drawn.
     *
     * @return The position at which the text is drawn.
     */
    public Point getPos() {
	return pos;
    }

    /**
     * Gets the text to be rotated and drawn.
     *
     * @return the text.
     */
    public String getString() {
	return text;
    }

    /**
     * Gets a width of the rotated image in pixels.
     *
     * @return a width of the rotated image.
     */
    public int getWidth() {
	return ((rotImage == null) ? 0 : rotImage.getWidth(null));
    }

    /**
     * This method is provided for the cache control of the rotated image
     * data. It flushes the rotated image, i.e. when the image is required,
     * it will be reproduced and stored.
     */
    public void invalidate() {
	rotImage = null;
    }

    private boolean isWMFIncluded() {
        try {
            // This runs on every draw. Class.forName throws rather than returning null when the
            // class cannot be loaded, so any failure means "not included".
            Class wmfClass = Class.forName("sellerio.util.internal.WMF");
            if (wmfClass != null)
                return true;
        } catch (Exception e) { }
        return false;
    }

    public void prepareImage(Graphics g) {
	try {
	    Font fsave = g.getFont();
	    g.setFont(font);
	    FontMetrics fm = g.getFontMetrics();
	    int h = fm.getMaxAscent() + fm.getMaxDescent();
	    int w = fm.charsWidth(text.toCharArray(), 0, text.length());
	    // An empty string or a zero-height font would give a zero-sized image, which createImage
	    // rejects, so 1x1 is used instead.
	    if (h * w == 0) {
		h = 1;
		w = 1;
	    }
	    // Component.createImage returns null while the component is not displayable. A temporary
	    // Frame peer provides an offscreen image and is released again.
	    Image srcImage = component.createImage(w, h);
	    if (srcImage == null) {
		Frame frame = new Frame();
		frame.addNotify();
		srcImage = frame.createImage(w, h);
		frame.removeNotify();
	    }

	    Graphics pg = srcImage.getGraphics();
	    RotateFilter filter = new RotateFilter(angle);

	    // Dark text (an RGB sum below 384 of 765) goes on white. Light text goes on black, and the
	    // filter's mask is reversed to match.
	    if (color.getRed() + color.getGreen() + color.getBlue() < 384) {
		pg.setColor(Color.white);
	    } else {
		pg.setColor(Color.black);
		filter.reverseMask();
	    }
	    pg.fillRect(0, 0, w, h);
	    pg.setFont(font);
	    pg.setColor(color);
	    // The baseline at max ascent puts the tallest glyph's top at y = 0.
	    pg.drawString(text, 0, fm.getMaxAscent());

	    FilteredImageSource src = new FilteredImageSource(srcImage.getSource(), filter);
	
	    // Releases the resources of the image being replaced.
	    if (rotImage != null)
		rotImage.flush();

	    rotImage = component.createImage(src);

	    // the source image is not flushed on IBM VMs
	    if (System.getProperty("java.vendor").indexOf("IBM") < 0 &&
		System.getProperty("java.vendor.url").indexOf("ibm") < 0)
		srcImage.flush();

	    // Restores the caller's font, which was changed only to obtain metrics.
	    g.setFont(fsave);
	    pg.dispose();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * Sets the angle.
     *
     * @param angle an angle in degree of anticlockwise rotation. The angle
     * can take negative value.
     */
    public void setAngle(double angle) {
	this.angle = angle * Math.PI / 180;
	rotImage = null;
    }

    /**
     * Sets the color in which the text is drawn.
     *
     * @param color the color in which the text is drawn.
     * @see java.awt.Color
     */
    public void setColor(Color color) {
	this.color = color;
	rotImage = null;
    }

    /**
     * Sets the Component on which the text is drawn.
     *
     * @param component a target Component to be drawn.
     */
    public void setComponent(Component component) {
	this.component = component;
	rotImage = null;
    }

    /**
     * Sets the Font in which the text is drawn.
     *
     * @param font the Font in which the text is drawn.
     */
    public void setFont(Font font) {
	this.font = font;
	rotImage = null;
    }

    public void setPos(int x, int y) {
	pos = new Point(x, y);
    }

    /**
     * Sets the text.
     *
     * @param text the text.
     */
    public void setString(String text) {
	this.text = text;
	rotImage = null;
    }

    /**
     *  prints the debugging information to the string buffer
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer();

	sb.append("<< RotateText >>\n");
	sb.append("text\t= " + text + "\n");
	sb.append("pos\t = " + pos.toString() + "\n");
	sb.append("color\t= " + color + "\n");
	sb.append("font\t= " + font + "\n");
	sb.append("angle\t= " + angle + "\n");

	return  sb.toString();
    }
}
