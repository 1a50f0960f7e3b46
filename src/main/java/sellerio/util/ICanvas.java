/*
 * Settings for the surface a chart is drawn on: background color, image and visibility, image
 * mode, scroll bar policy and size.
 */
package sellerio.util;

import java.awt.Color;
import java.awt.Dimension;
import java.net.URL;

public interface ICanvas {


    /**
     * The three SCROLLBARS_ constants are candidate values for setScrollBarOption and
     * getScrollBarOption.
     */
    public static final int SCROLLBARS_AS_NEEDED = 0;

    public static final int SCROLLBARS_ALWAYS = 1;

    public static final int SCROLLBARS_NEVER = 2;

    Color getBackgroundColor();

    URL getBackgroundImageURL();

    int getImageMode();

    int getScrollBarOption();

    Dimension getSize();

    boolean isBackgroundVisible();

    void setBackgroundColor(Color backgroundColor);

    void setBackgroundImageURL(URL backgroundImageURL);

    void setBackgroundVisible(boolean backgroundVisible);

    void setImageMode(int imageMode);

    void setScrollBarOption(int option);

    void setSize(Dimension size);
}
