package sellerio.chartviewer.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import javax.swing.Timer;

@SuppressWarnings("serial")
public class MouseThread extends Thread implements MouseMotionListener {
	long delaytime = 300;
	ViewPanel viewPanel = null;
	private Timer timer;
	private int x, y;
	public MouseThread(ViewPanel viewPanel) {
		// The panel is this thread's Runnable, so start() runs viewPanel.run().
		super(viewPanel);
		this.viewPanel = viewPanel;
	}

	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * Hides the data box, then shows it at the last point once the mouse has rested for
	 * delaytime (300 ms), without blocking the delivering thread. Any exception is ignored.
	 */
	public void mouseMoved(MouseEvent e) {
		x = e.getX();
		y = e.getY();
		try {
			viewPanel.removeDataBox(x, y);
			if (timer == null) {
				timer = new Timer((int) delaytime, new ActionListener() {
					public void actionPerformed(ActionEvent ev) {
						try {
							viewPanel.showDataBox(x, y);
						} catch (Exception ex) {
						}
					}
				});
				timer.setRepeats(false);
			}
			timer.restart();
		} // end of try
		catch (Exception ex) {
		}
	}
}
