/*
 * Draws a fixed-size navigation pad with four triangular arrow buttons at the edges and a square
 * toggle in the middle, and reports clicks as action events. mousePressed hit-tests the arrows and
 * then the square, using the same geometry paint derives from width and height. On a hit it sets a
 * press flag, repaints and sends an id through fireEvent; mouseReleased clears the held arrow flag
 * and sends that arrow's release id. paint draws each button raised when its flag is clear and
 * sunk by DEPTH when set, working through the shared xpoints/ypoints scratch arrays. Hovering
 * shows hintText through whatever setHint supplied.
 */
package sellerio.chartviewer.swing;

import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;

import sellerio.awt.CanShowHint;

@SuppressWarnings("serial")
public class NavigatePanel extends JBaseComponent {
	/**
	 * Fixed size from the constructor; all hit-test and drawing geometry derives from these, not
	 * from the component's current bounds.
	 */
	int width, height;
	/**
	 * Four-slot scratch polygon shared by paint, drawButton and drawRectangle; each step sets the
	 * points it needs, and drawButton shifts and drawRectangle overwrites them, so the order of
	 * steps matters.
	 */
	int[] xpoints, ypoints;
	Color gray80 = null;
	Color darkGreen = null;
	Color darkRed = null;
	/**
	 * Per-edge colours for drawButton: edge i runs from point i to point i+1, and the last entry
	 * colours the edge closing back to point 0.
	 */
	Color[] carray = null;
	/* offset for the 3D shadow and the pressed shift */
	static final int DEPTH = 2;
	/**
	 * Ids sent as the ActionEvent id through fireEvent; presses use 0 to 4 and each matching
	 * release is 5 higher.
	 */
	public static final int UP_ARROW_PRESS = 0;
	public static final int DOWN_ARROW_PRESS = 1;
	public static final int LEFT_ARROW_PRESS = 2;
	public static final int RIGHT_ARROW_PRESS = 3;
	public static final int CENTER_PRESS = 4;
	public static final int UP_ARROW_RELEASE = 5;
	public static final int DOWN_ARROW_RELEASE = 6;
	public static final int LEFT_ARROW_RELEASE = 7;
	public static final int RIGHT_ARROW_RELEASE = 8;
	public static final int CENTER_RELEASE = 9;
	/**
	 * Set by mousePressed while an arrow is held and cleared by mouseReleased; paint draws a
	 * button whose flag is set as sunk.
	 */
	boolean upArrow_press, downArrow_press;
	/**
	 * center_press is a toggle: each click inside the square flips it, and mouseReleased leaves it
	 * alone.
	 */
	boolean leftArrow_press, rightArrow_press, center_press;
	CanShowHint hint = null;
	String hintText;
	AppletContext app;
	public NavigatePanel(int w, int h) {
		width = w;
		height = h;
		xpoints = new int[4];
		ypoints = new int[4];
		carray = new Color[4];
		gray80 = new Color(80, 80, 80);
		darkGreen = new Color(0, 100, 0);
		darkRed = new Color(100, 0, 0);
	}
	/**
	 * The reason to add a border is to indicate a button is pressed.
	**/
	void drawButton(Graphics g, int nums, Color color[]) {
		// Shifts the caller's outline in place by DEPTH so the button looks pushed in; the shifted
		// points stay in xpoints/ypoints afterwards, and nums may be at most 4.
		for (int i = 0; i < nums; i++) {
			xpoints[i] += DEPTH;
			ypoints[i] += DEPTH;
		}
		g.setColor(Color.lightGray);
		g.fillPolygon(xpoints, ypoints, nums);
		g.setColor(Color.darkGray);
		// Each edge is drawn four times with 1-pixel offsets, giving a line about two pixels thick
		// in that edge's colour.
		for (int i = 0; i < nums - 1; i++) {
			g.setColor(color[i]);
			g.drawLine(xpoints[i], ypoints[i], xpoints[i + 1], ypoints[i + 1]);
			g.drawLine(xpoints[i] - 1, ypoints[i] - 1, xpoints[i + 1] - 1, ypoints[i + 1] - 1);
			g.drawLine(xpoints[i] - 1, ypoints[i] - 1, xpoints[i + 1], ypoints[i + 1]);
			g.drawLine(xpoints[i], ypoints[i], xpoints[i + 1] - 1, ypoints[i + 1] - 1);
		}
		// Closing edge from the last point back to point 0, drawn the same way.
		g.setColor(color[nums - 1]);
		g.drawLine(xpoints[nums - 1], ypoints[nums - 1], xpoints[0], ypoints[0]);
		g.drawLine(xpoints[nums - 1] - 1, ypoints[nums - 1] - 1, xpoints[0] - 1, ypoints[0] - 1);
		g.drawLine(xpoints[nums - 1] - 1, ypoints[nums - 1] - 1, xpoints[0], ypoints[0]);
		g.drawLine(xpoints[nums - 1], ypoints[nums - 1], xpoints[0] - 1, ypoints[0] - 1);
	}
	/**
	 * Fill rectangle with border.   3D effect
	**/
	void drawRectangle(Graphics g, int x, int y, int w, int h, Color bc, Color bc4triangle) {
		g.setColor(bc);
		// Overwrites the shared scratch points with the four corners, so any outline the caller
		// held there is lost.
		xpoints[0] = x;
		ypoints[0] = y;
		xpoints[1] = xpoints[0] + w;
		ypoints[1] = ypoints[0];
		xpoints[2] = xpoints[0] + w;
		ypoints[2] = ypoints[0] + h;
		xpoints[3] = xpoints[0];
		ypoints[3] = ypoints[0] + h;
		g.fillPolygon(xpoints, ypoints, 4);
		// Top and left edges take bc4triangle, while right and bottom are white.
		g.setColor(bc4triangle);
		g.drawLine(xpoints[0], ypoints[0], xpoints[1], ypoints[1]);
		g.setColor(Color.white);
		g.drawLine(xpoints[1], ypoints[1], xpoints[2], ypoints[2]);
		g.setColor(Color.white);
		g.drawLine(xpoints[2], ypoints[2], xpoints[3], ypoints[3]);
		g.setColor(bc4triangle);
		g.drawLine(xpoints[0], ypoints[0], xpoints[3], ypoints[3]);
	}
	/**
	 * Draw and fill triangle with 3 different edge color.
	 */
	void drawTriangle(Graphics g, int xpoints[], int ypoints[], Color col, Color col0, Color col1, Color col2) {
		// The array parameters hide the fields of the same name; edges 0-1, 1-2 and 2-0 get col0,
		// col1 and col2.
		g.setColor(col); /* triangle fill color */
		g.fillPolygon(xpoints, ypoints, 3);
		g.setColor(col0);
		g.drawLine(xpoints[0], ypoints[0], xpoints[1], ypoints[1]);
		g.setColor(col1);
		g.drawLine(xpoints[1], ypoints[1], xpoints[2], ypoints[2]);
		g.setColor(col2);
		g.drawLine(xpoints[2], ypoints[2], xpoints[0], ypoints[0]);
	}
	public Dimension getMinimumSize() {
		// The size comes only from the constructor values, so layout managers see a fixed size.
		return new Dimension(width, height);
	}
	public Dimension getPreferredSize() {
		return getMinimumSize();
	}
	final boolean insideTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int x, int y) {
		// Each flag is a cross product giving the point's side of one edge; the point is inside,
		// edges included, when all three agree, which only works for vertices in the winding the
		// callers use. Example for 75×75, up arrow (37,0),(47,20),(27,20), click (37,10): 100>=0,
		// 200>=0, -100>=-200, so inside.
		boolean d1 = (x2 - x1) * (y - y1) >= (y2 - y1) * (x - x1);
		boolean d2 = (x3 - x2) * (y - y2) >= (y3 - y2) * (x - x2);
		boolean d3 = (x1 - x3) * (y - y3) >= (y1 - y3) * (x - x3);

		return d1 && d2 && d3;
	}

	public void mouseEntered(MouseEvent e) {
		// Shows the text through each target setHint installed; both may be set at once.
		if (hint != null) {
			hint.showHint(hintText);
		}
		if (app != null) {
			app.showStatus(hintText);
		}
	}
	public void mouseExited(MouseEvent e) {
		// Delegates to the Event-style overload with no Event; that overload ignores its arguments
		// and just clears the hint.
		mouseExited(null, e.getX(), e.getY());
	}
	public void mouseExited(Event e, int x, int y) {
		if (hint != null) {
			hint.showHint("");
		}
		if (app != null) {
			app.showStatus("");
		}
	}
	public void mousePressed(MouseEvent e) {
		// Same geometry as paint: arrows are 4/15 of the size deep and wide. For 75×75,
		// triw=trih=20, hw=hh=10 and cw=ch=37.
		int triw = 4 * width / 15;
		int trih = 4 * height / 15;
		int hw = triw / 2;
		int hh = trih / 2;
		int cw = width / 2;
		int ch = height / 2;

		int x = e.getX();
		int y = e.getY();
		// Tested in the order up, down, left, right, and the first hit wins, so one click sets at
		// most one press flag.
		if (insideTriangle(cw, 0, cw + hw, trih, cw - hw, trih, x, y)) {
			upArrow_press = true;
			repaint();
			fireEvent(this, UP_ARROW_PRESS);
		} else if (insideTriangle(cw, height, cw - hw, height - trih, cw + hw, height - trih, x, y)) {
			downArrow_press = true;
			repaint();
			fireEvent(this, DOWN_ARROW_PRESS);
		} else if (insideTriangle(0, ch, triw, ch - hh, triw, ch + hh, x, y)) {
			leftArrow_press = true;
			repaint();
			fireEvent(this, LEFT_ARROW_PRESS);
		} else if (insideTriangle(width, ch, width - triw, ch + hh, width - triw, ch - hh, x, y)) {
			rightArrow_press = true;
			repaint();
			fireEvent(this, RIGHT_ARROW_PRESS);
		} else {
			/* test for center square */
			int xstart = cw - hw;
			// Strict bounds exclude the border pixels; for 75×75 both axes accept 28 to 46.
			int ystart = ch - hw;
			if ((x > xstart) && (x < xstart + triw) && (y > ystart) && (y < ystart + trih)) {
				// The first click fires CENTER_PRESS, the next CENTER_RELEASE, and so on.
				center_press = !center_press;
				repaint();
				fireEvent(this, center_press ? CENTER_PRESS : CENTER_RELEASE);
			}
		}
	}
	public void mouseReleased(MouseEvent e) {
		/* repaint all triangle and square button */
		if (rightArrow_press) {
			rightArrow_press = false;
			fireEvent(this, RIGHT_ARROW_RELEASE);
		} else if (leftArrow_press) {
			leftArrow_press = false;
			fireEvent(this, LEFT_ARROW_RELEASE);
		} else if (upArrow_press) {
			upArrow_press = false;
			fireEvent(this, UP_ARROW_RELEASE);
		} else if (downArrow_press) {
			downArrow_press = false;
			fireEvent(this, DOWN_ARROW_RELEASE);
		}
		repaint();
	}
	/**
	 * Draws the panel through an off-screen image.
	**/
	public void paint(Graphics g) {
		int triw = 4 * width / 15;
		int trih = 4 * height / 15;
		int hw = triw / 2;
		int hh = trih / 2;
		int cw = width / 2;
		int ch = height / 2;
		// Sizes for the inner coloured shapes: sw/sh are a third and hsw/hsh half of hw/hh, so for
		// 75×75 sw=sh=3 and hsw=hsh=5.
		int sw = hw / 3;
		int sh = hh / 3;

		int hsw = hw / 2;
		int hsh = hh / 2;

		/* nothing to draw for an empty size */
		if (width * height <= 0) {
			return;
		}
		// Everything is drawn into this image, which is copied onto g in one drawImage call at the
		// end.
		Image img = createImage(width, height);
		Graphics gs = img.getGraphics();

		/* clear old */
		gs.setColor(getBackground());
		gs.fillRect(0, 0, width, height);

		// Up arrow outline with apex at top centre and base at depth trih; the pressed branch
		// hands these three points to drawButton.
		xpoints[0] = cw;
		ypoints[0] = 0;
		xpoints[1] = cw + hw;
		ypoints[1] = trih;
		xpoints[2] = cw - hw;
		ypoints[2] = trih;
		if (!upArrow_press) {
			/* draw up arrow */
			gs.setColor(Color.lightGray);
			gs.fillPolygon(xpoints, ypoints, 3);
			gs.setColor(Color.white);
			gs.drawLine(xpoints[0], ypoints[0], xpoints[2], ypoints[2]);
			/* draw up arrow right side shadow */
			gs.setColor(Color.darkGray);
			// Shadow quad along the right edge, from the apex to the lower right corner, offset by
			// DEPTH.
			xpoints[0] = cw;
			ypoints[0] = 0;
			xpoints[1] = xpoints[0] + DEPTH;
			ypoints[1] = ypoints[0] + DEPTH;
			xpoints[3] = cw + hw;
			ypoints[3] = trih;
			xpoints[2] = xpoints[3] + DEPTH;
			ypoints[2] = ypoints[3] + DEPTH;
			gs.fillPolygon(xpoints, ypoints, 4);
			/* draw up arrow bottom side shadow */
			gs.setColor(gray80);
			// Points 2 and 3 are left from the previous quad, so changing points 0 and 1 turns it
			// into a shadow along the base.
			xpoints[0] = cw - hw; /* end of up arrow */
			ypoints[0] = trih;
			xpoints[1] = xpoints[0] + DEPTH;
			ypoints[1] = ypoints[0] + DEPTH;
			gs.fillPolygon(xpoints, ypoints, 4);
			/* draw solid up arrow */
			xpoints[0] = cw;
			// For 75×75 the inner triangle spans y 3 to 17 and x 32 to 42.
			ypoints[0] = hsh * 2 / 3; /* triangle top */
			xpoints[1] = cw + hsw;
			ypoints[1] = trih - sh;
			xpoints[2] = cw - hsw;
			ypoints[2] = ypoints[1];

			drawTriangle(gs, xpoints, ypoints, Color.green, Color.white, Color.white, darkGreen);
		} else {
			// The red inner triangle is shifted by the same DEPTH as drawButton's outline, so it
			// stays centred in the sunk button.
			carray[0] = Color.white;
			/* draw border */
			carray[1] = Color.darkGray;
			carray[2] = Color.darkGray;
			drawButton(gs, 3, carray);
			/* shift for 3D effect */
			xpoints[0] = cw + DEPTH; /* triangle top */
			ypoints[0] = hsh * 2 / 3 + DEPTH;
			xpoints[1] = cw + hsw + DEPTH;
			ypoints[1] = trih - sh + DEPTH;
			xpoints[2] = cw - hsw + DEPTH;
			ypoints[2] = ypoints[1];

			drawTriangle(gs, xpoints, ypoints, Color.red, Color.white, Color.white, darkRed);
		}
		xpoints[0] = cw;
		ypoints[0] = height;
		xpoints[1] = cw - hw;
		ypoints[1] = height - trih;
		xpoints[2] = cw + hw;
		ypoints[2] = height - trih;
		if (!downArrow_press) {
			gs.setColor(Color.lightGray);
			/* draw down arrow */
			gs.fillPolygon(xpoints, ypoints, 3);
			/* draw edge */
			gs.setColor(Color.gray);
			gs.drawLine(xpoints[0], ypoints[0], xpoints[1], ypoints[1]);
			gs.setColor(Color.white);
			gs.drawLine(xpoints[1], ypoints[1], xpoints[2], ypoints[2]);
			/* draw down arrow right side shadow */
			xpoints[1] = xpoints[2]; /* end of down arrow */
			ypoints[1] = ypoints[2];
			xpoints[2] = xpoints[1] + DEPTH;
			ypoints[2] = ypoints[1] + DEPTH;
			xpoints[3] = xpoints[0] + DEPTH;
			ypoints[3] = ypoints[0] + DEPTH;
			gs.setColor(Color.darkGray);
			gs.fillPolygon(xpoints, ypoints, 4);
			/* draw solid triangle */
			xpoints[0] = cw;
			ypoints[0] = height - hsh * 2;
			xpoints[1] = cw - hsw;
			ypoints[1] = height - trih + sh;
			xpoints[2] = cw + hsw;
			ypoints[2] = ypoints[1];

			drawTriangle(gs, xpoints, ypoints, Color.green, darkGreen, darkGreen, Color.white);
		} else {
			/* draw border */
			carray[0] = Color.darkGray;
			carray[1] = Color.darkGray;
			carray[2] = Color.white;
			drawButton(gs, 3, carray);
			/* shift for 3D effect */
			xpoints[0] = cw + DEPTH;
			ypoints[0] = height - hsh * 2 + DEPTH;
			xpoints[1] = cw - hsw + DEPTH;
			ypoints[1] = height - trih + sh + DEPTH;
			xpoints[2] = cw + hsw + DEPTH;
			ypoints[2] = ypoints[1];

			drawTriangle(gs, xpoints, ypoints, Color.red, darkRed, darkRed, Color.white);
		}
		xpoints[0] = 0;
		ypoints[0] = ch;
		xpoints[1] = triw;
		ypoints[1] = ch - hh;
		xpoints[2] = triw;
		ypoints[2] = ch + hh;
		if (!leftArrow_press) {
			/* draw left arrow */
			gs.setColor(Color.lightGray);
			gs.fillPolygon(xpoints, ypoints, 3);
			/* draw edge */
			gs.setColor(Color.white);
			gs.drawLine(xpoints[0], ypoints[0], xpoints[1], ypoints[1]);

			/* draw left arrow right side shadow */
			xpoints[0] = xpoints[2];
			ypoints[0] = ypoints[2];
			xpoints[2] = xpoints[1] + DEPTH;
			ypoints[2] = ypoints[1] + DEPTH;
			xpoints[3] = xpoints[0] + DEPTH;
			ypoints[3] = ypoints[0] + DEPTH;
			gs.setColor(Color.darkGray);
			gs.fillPolygon(xpoints, ypoints, 4);
			/* draw left arrow down side */
			xpoints[0] = 0;
			ypoints[0] = ch;
			// Starts at the arrow's lower corner, where the previous shadow also begins, so both
			// shadows meet at the same corner.
			xpoints[1] = triw; /* end of left arrow */
			ypoints[1] = ch + hh;
			xpoints[2] = xpoints[1] + DEPTH;
			ypoints[2] = ypoints[1] + DEPTH;
			xpoints[3] = xpoints[0] + DEPTH; /* end of left arrow */
			ypoints[3] = ypoints[0] + DEPTH;
			gs.setColor(gray80);
			gs.fillPolygon(xpoints, ypoints, 4);

			/* draw solid triangle */
			xpoints[0] = hsw * 2 / 3;
			ypoints[0] = ch;
			xpoints[1] = triw - sw;
			ypoints[1] = ch - hsh;
			xpoints[2] = triw - sw;
			ypoints[2] = ch + hsh;

			drawTriangle(gs, xpoints, ypoints, Color.green, darkGreen, Color.white, Color.white);
		} else {
			/* draw border */
			carray[0] = Color.darkGray;
			carray[1] = Color.white;
			carray[2] = Color.darkGray;
			drawButton(gs, 3, carray);
			/* shift for 3D effect */
			xpoints[0] = sw * 2 + DEPTH;
			ypoints[0] = ch + DEPTH;
			xpoints[1] = triw - sw + DEPTH;
			ypoints[1] = ch - hsh + DEPTH;
			xpoints[2] = xpoints[1];
			ypoints[2] = ch + hsh + DEPTH;

			drawTriangle(gs, xpoints, ypoints, Color.red, darkRed, Color.white, Color.white);
		}
		xpoints[0] = width;
		ypoints[0] = ch;
		xpoints[1] = width - triw;
		ypoints[1] = ch + hh;
		xpoints[2] = width - triw;
		ypoints[2] = ch - hh;
		if (!rightArrow_press) {
			/* draw right arrow */
			gs.setColor(Color.lightGray);
			gs.fillPolygon(xpoints, ypoints, 3);
			/* draw edge */
			gs.setColor(Color.gray);
			gs.drawLine(xpoints[0], ypoints[0], xpoints[2], ypoints[2]);
			gs.setColor(Color.white);
			gs.drawLine(xpoints[1], ypoints[1], xpoints[2], ypoints[2]);
			/* draw right arrow down side shadow */
			xpoints[2] = xpoints[1] + DEPTH;
			ypoints[2] = ypoints[1] + DEPTH;
			xpoints[3] = xpoints[0] + DEPTH;
			ypoints[3] = ypoints[0] + DEPTH;
			gs.setColor(Color.darkGray);
			gs.fillPolygon(xpoints, ypoints, 4);

			/* draw solid triangle */
			xpoints[0] = width - sw * 2;
			ypoints[0] = ch;
			xpoints[1] = width - triw + sw;
			ypoints[1] = ch + hsh;
			xpoints[2] = xpoints[1];
			ypoints[2] = ch - hsh;

			drawTriangle(gs, xpoints, ypoints, Color.green, Color.white, darkGreen, darkGreen);
		} else {
			/* draw border */
			carray[0] = Color.white;
			carray[1] = Color.darkGray;
			carray[2] = Color.darkGray;
			drawButton(gs, 3, carray);
			/* shift for 3D effect */
			xpoints[0] = width - sw * 2 + DEPTH;
			ypoints[0] = ch + DEPTH;
			xpoints[1] = width - triw + sw + DEPTH;
			ypoints[1] = ch + hsh + DEPTH;
			xpoints[2] = xpoints[1];
			ypoints[2] = ch - hsh + DEPTH;

			drawTriangle(gs, xpoints, ypoints, Color.red, Color.white, darkRed, darkRed);
		}
		// smallest square
		xpoints[0] = cw - hw;
		// The square starts at (cw-hw, ch-hw), which is (27,27) for 75×75, the same origin
		// mousePressed tests.
		ypoints[0] = ch - hw;
		if (!center_press) {
			gs.setColor(Color.lightGray);
			// Draws the raised border twice, one pixel apart, for a thicker edge.
			for (int i = 0; i < 2; i++) {
				gs.draw3DRect(xpoints[0], ypoints[0], triw, trih, true);
				xpoints[0]++;
				ypoints[0]++;
			}
			// Green inner square of hw×hh at ((width-hw)/2+1, (height-hh)/2+1), which is (33,33)
			// for 75×75.
			drawRectangle(gs, (width - hw) / 2 + 1, (height - hh) / 2 + 1, hw, hh, Color.green, darkGreen);
		} else {
			/* draw pressed center button */
			xpoints[1] = xpoints[0] + triw;
			ypoints[1] = ypoints[0];

			xpoints[2] = xpoints[1];
			ypoints[2] = ypoints[0] + trih;

			xpoints[3] = xpoints[0];
			ypoints[3] = ypoints[2];
			carray[0] = Color.darkGray;
			carray[1] = Color.white;
			carray[2] = Color.white;
			carray[3] = Color.darkGray;
			drawButton(gs, 4, carray);

			// Red square shifted by DEPTH from the unpressed spot, which is (34,34) for 75×75.
			drawRectangle(gs, cw - hsw + DEPTH, ch - hsh + DEPTH, hw, hh, Color.red, darkRed);
		}
		gs.dispose();
		g.drawImage(img, 0, 0, this);
	}

	/**
	 * paint is overridden wholesale, so Swing's calls here and update both end in the same
	 * drawing.
	 */
	public void paintComponent(Graphics g) {
		paint(g);
	}

	public void setHint(AppletContext app, String h) {
		// Pairs hintText with an applet context whose status line shows it; the other overload
		// sets a CanShowHint target, and either call replaces hintText for both.
		hintText = h;
		this.app = app;
	}
	public void setHint(CanShowHint h, String text) {
		hintText = text;
		hint = h;
	}
	public void update(Graphics g) {
		paint(g);
	}
}
