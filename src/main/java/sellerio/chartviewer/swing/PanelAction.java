package sellerio.chartviewer.swing;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

/**
 * A panel that turns its mouse and key input into ActionEvents for its listeners.
 * Subclasses register for the input they need and override the handlers they use.
**/

@SuppressWarnings("serial")
public class PanelAction extends JPanel implements ActionListener, FocusListener, MouseListener, MouseMotionListener {
	protected transient ActionListener listener;

	/**
	 * The panel takes the keyboard focus when it is pressed, so its key listeners get the keys.
	 */
	public PanelAction() {
		super();
		setFocusable(true);
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				requestFocusInWindow();
			}
		});
	}

	public synchronized void addActionListener(ActionListener l) {
		listener = AWTEventMulticaster.add(listener, l);
	}

	public synchronized void removeActionListener(ActionListener l) {
		listener = AWTEventMulticaster.remove(listener, l);
	}

	/**
	 * Fire current action event
	 * descendant should call this to active this command
	**/
	protected void fireEvent(Component com, int id) {
		ActionListener l = listener;
		if (l != null) {
			l.actionPerformed(new ActionEvent(com, id, ""));
		}
	}

	/* Empty handlers; subclasses override the ones they need */
	public void actionPerformed(ActionEvent e) {}
	public void focusGained(FocusEvent e) {}
	public void focusLost(FocusEvent e) {}
	public void mouseClicked(MouseEvent e) {}
	public void mouseDragged(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
}
