package sellerio.chartviewer.swing;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

@SuppressWarnings("serial")
public class MouseThread extends Thread implements MouseMotionListener {
	long delaytime = 300;
	ViewPanel viewPanel = null;
	public MouseThread(ViewPanel viewPanel) {
		// The panel is this thread's Runnable, so start() runs viewPanel.run().
		super(viewPanel);
		this.viewPanel = viewPanel;
	}

	public void mouseDragged(MouseEvent e) {
	}

	/**
	 * Hides the data box, blocks the delivering thread for delaytime (300 ms), then shows it at
	 * the same point. Any exception, including an interrupt, is ignored.
	 */
	public void mouseMoved(MouseEvent e) {
		int x = e.getX();
		int y = e.getY();
		try {
			viewPanel.removeDataBox(x, y);
			Thread.sleep(delaytime);
			viewPanel.showDataBox(x, y);
		} // end of try
		catch (Exception ex) {
		}
	}
}
