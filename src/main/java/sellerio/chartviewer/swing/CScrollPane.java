/*
 * Adapts a Swing JScrollPane for the chart viewer with helpers that expose its scroll bars as
 * Adjustable objects, report the visible and full sizes of the view, clip graphics to the visible
 * area, and switch scrolling on or off. The constructors map compact policy numbers onto
 * ScrollPaneConstants values.
 */
package sellerio.chartviewer.swing;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

class CScrollPane extends JScrollPane {
/**
 * CScrollPane constructor comment.
 */
public CScrollPane() {
	super();
}
/**
 * CScrollPane constructor comment.
 */
public CScrollPane(int vspolicy, int hspolicy) {
	super(vspolicy, hspolicy);
}
/**
 * CScrollPane constructor comment.
 */
public CScrollPane(Component view) {
	super(view,ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				 ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
}
/**
 * CScrollPane constructor; the policy 0 means as needed, 1 always, anything else never.
 */
public CScrollPane(Component view, int vspolicy) {
	// One policy number sets both bars: 0 gives as needed, 1 always, any other value never, so 2
	// hides both bars.
	super(view,vspolicy==0?ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED:
			   vspolicy==1?ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS:
			   ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
				vspolicy==0?ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED:
			   vspolicy==1?ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS:
			   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
}
/**
 * getClippedGraphics
 *
 */
public Graphics	getClippedGraphics(Graphics g) {
	// clipRect narrows the given Graphics itself to the viewport's visible rectangle, in view
	// coordinates, and returns that same object.
	Rectangle rect=getViewRect();
	g.clipRect(rect.x,rect.y,rect.width,rect.height);
	return g;
}
/**
 * getHAdjustable
 *
 * @return Adjustable
 */
public final Adjustable	getHAdjustable() {
	return getHorizontalScrollBar();
}
/**
 * getVAdjustable
 *
 * @return Adjustable
 */
public final Adjustable	getVAdjustable() {
	return getVerticalScrollBar();
}
/**
 * getViewRect
 *
 * @return Rectangle
 */
private Rectangle	getViewRect() {
	return getViewport().getViewRect();
}
/**
 * getViewSize
 *
 * @return Dimension
 */
public Dimension	getViewSize() {
	// Size of the part of the view currently visible, as opposed to getViewportSize, which returns
	// the full size of the view.
	Rectangle rect=getViewRect();
	return new Dimension(rect.width,rect.height);
}
/**
 * getViewportSize
 *
 * @return Dimension
 */
public final Dimension	getViewportSize() {
	return getViewport().getViewSize();
}
/**
 * @see JComponent#isValidateRoot()
 *
 */
public boolean isValidateRoot () {
	return super.isValidateRoot();
}
/**
 * setScrollingEnabled
 *
 * @param scrolling boolean
 */
public void setScrollingEnabled(boolean scrolling) {
	// Only the enabled state of both bars changes; their visibility policies stay as set.
	getHorizontalScrollBar().setEnabled(scrolling);
	getVerticalScrollBar().setEnabled(scrolling);
}
}
