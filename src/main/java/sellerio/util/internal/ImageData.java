/*
 * Holds an image source and a display mode and paints the image into a given rectangle. The first
 * draw loads the image from the URL and blocks through a MediaTracker on the observer, which must
 * be both a Component and an ImageObserver. A failed load is remembered and not retried until
 * setImage is called. A changed flag, set by setImage, setOption and a new area size, limits
 * rescaling to draws where something differs; between such draws the last prepared image is
 * reused.
 */
package sellerio.util.internal;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.net.URL;

public class ImageData {

    /**
     * CENTER and TILE shrink an oversized image keeping its aspect ratio, FIT and any unlisted
     * value stretch it to the area, and NONE draws nothing.
     */
    public static final int CENTER = 0;
    public static final int FIT    = 1;
    public static final int TILE   = 2;
    public static final int NONE   = 3;

    URL url;
    Image image;
    Image newimage;
    int display_option;   // center, fit or tile
    /**
     * Natural size of the source image. width and height hold the area size from the last draw and
     * are compared to detect resizes.
     */
    int im_w, im_h;
    int width;          
    int height;

    boolean changed;      // when the image, option or area's size changed
    boolean failed;    

    public ImageData(URL url) {
	this(url, CENTER);
    }

    public ImageData(URL url,int option ) {
	setOption(option);   // display option
	setImage(url);
    }

    public void draw(Graphics g, int x, int y, int w, int h, Object observer) {
	if (url == null ||
	    display_option == NONE)
	    return;

	if (image == null && !failed) {  // first draw
	    image = retrieveImage(url, (Component)observer);
	    if (image == null) {
		failed = true;    // failed to load the image
		return;
	    }
	    im_w = image.getWidth(null);
	    im_h = image.getHeight(null);
	    changed = true;
	}
	ImageObserver obsv = (ImageObserver)observer;

	if (this.width != w || this.height != h) {
	    changed = true;
	}
	this.width = w;
	this.height = h;

	// No proportional scaling happens when the image fits, when FIT is set (it is stretched
	// below), or when nothing changed. On a change CENTER and TILE revert to the unscaled image;
	// otherwise the previous newimage is kept.
	if ((im_w <= w && im_h <= h) ||
	    display_option == FIT || !changed) {
	    if ((display_option == TILE || display_option == CENTER) &&
		changed) {       
		newimage = image;
	    }
	} else if (im_w > w &&
		   (im_w < w ||
		    im_h < h ||
		    im_h*w < im_w*h)) { // use width first
	    // Width is the tighter fit when im_h*w < im_w*h, so a 400x200 image in a 200x200 area
	    // becomes 200x100. A resampling error falls back to the unscaled image.
	    try {
		ImageResample ir = new ImageResample(image);
		newimage =  ir.resample(w, w*im_h/im_w);
	    } catch (Exception e) {
		newimage = image;
		System.out.println("Exception " + e.getMessage());
	    }
	} else {                     // use height first	
	    // Height is the tighter fit, so a 200x400 image in a 300x100 area becomes 50x100.
	    try {
		ImageResample ir = new ImageResample(image);
		newimage =  ir.resample(h*im_w/im_h,h);
	    } catch (Exception e) {
		newimage = image;
		System.out.println("Exception " + e.getMessage());
	    }
	}

	if (display_option == CENTER) {
	    g.drawImage(newimage, 
			x + (w - newimage.getWidth(null))/2,     
			y + (h - newimage.getHeight(null))/2,  
			obsv);
	} else if (display_option == TILE)	{
	    imageTile(g, x, y, w, h, newimage, obsv); 
	} else {
	    try {
		// The stretched copy is rebuilt only on a change; drawImage then scales to w by h either
		// way.
		if (changed) {   // stretch the image to the area
		    ImageResample ir = new ImageResample(image);
		    newimage = ir.resample(w, h);
		}
	    } catch (Exception e) {
		System.out.println("Exception " + e.getMessage());
		newimage = image;
	    }
	    g.drawImage(newimage, x, y, w, h, obsv);
	}
	// Cleared so that the next draw with the same area reuses newimage.
	changed = false;
    }

    public Image getImage() {
	return image;
    }

    public int getOption() {
	return display_option;
    }
	
    public URL getUrl() {
	return url;
    }

    /**
     * Draws ceil(w/iw) by ceil(h/ih) tiles from the area's corner, so the last row and column can
     * extend past the area: w=250 and iw=100 give 3 columns ending at x+300. A zero-sized image
     * draws nothing.
     */
    public static void imageTile(Graphics g, int x, int y, int w, int h, 
						 Image im, ImageObserver observer) {
	int iw = im.getWidth(observer);	
	int ih = im.getHeight(observer);
				
	if (iw == 0 || ih == 0) {  
	    return;
	}

	int columns = (int)Math.ceil((double)w/iw);
	int rows = (int)Math.ceil((double)h/ih);
			
	for(int i= 0; i < rows; i++) {
	    for(int j = 0; j < columns; j++) {
		g.drawImage(im, j*iw + x, i*ih + y, iw, ih, observer);
	    }
	}
    }

    /**
     * Blocks until the image has loaded or failed. A load error or an interrupt is printed and
     * yields null.
     */
    public static Image retrieveImage(URL url, Component c) {
	MediaTracker t;
	Image im = null;
	try {
	    im = Toolkit.getDefaultToolkit().getImage(url);	
	    t = new MediaTracker(c);
	    t.addImage(im,0);
	    t.waitForID(0); 
	    if (t.isErrorID(0))  {
		throw new IOException("");
	    }
	} catch (Exception e) {
	    System.out.println("Failed to load image "+ url 
			       + " " + e.getMessage());
	    im = null;
	}
	return im;
    }
		
    /**
     * Replaces the image directly and clears the failed mark, while null is ignored. url is left
     * unchanged, so draw still returns early when url is null.
     */
    public void setImage(Image im ) {
	if (im== null) return;          
	this.image = im;
	im_w = im.getWidth(null);
	im_h = im.getHeight(null);
	changed  = true;
	failed = false;
    }
	
    /**
     * Drops any loaded image so that the next draw reloads from the new URL.
     */
    public void setImage(URL url ) {
	this.url = url;
	image = null;
	changed  = true;
	failed = false;
    }
	
    public void setOption(int option) {
	display_option = option;;
	changed = true;
    }
}
