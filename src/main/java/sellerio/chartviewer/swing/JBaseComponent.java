package sellerio.chartviewer.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

/**
 * Change of Base Component to Swing environment.
 * Helps port AWT components to Swing.
**/

@SuppressWarnings("serial")
public class JBaseComponent extends JComponent implements MouseListener, MouseMotionListener {
	protected transient ActionListener listener;

	/**
	 * Registers itself as its own mouse and motion listener, so subclasses only override the
	 * handlers they need.
	 */
	public JBaseComponent() {
		super();

		/* must register with mouse event */
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	/* Handling Action Event Mechanism */

	public synchronized void addActionListener(ActionListener l) {
		// The ActionListener class is looked up once and cached in actionListenerClass. Add, fire
		// and remove all use this same expression, so they share one key in listenerList.
		listenerList.add(actionListenerClass != null ? actionListenerClass : (actionListenerClass = classForName("java.awt.event.ActionListener")), l);
	}

	static Class actionListenerClass; // install by reflection

	/**
	 * Turns a missing class into NoClassDefFoundError, which is unchecked, so callers need no try
	 * block.
	 */
	static Class classForName(String clsname) {
		try {
			return Class.forName(clsname);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Fire current action event
	 * descendant should call this to active this command
	**/
	protected void fireEvent(Component com, int id) {
		Object listLocal[] = listenerList.getListenerList();
		ActionEvent e = null;
		// listenerList holds (class, listener) pairs. Stepping back by two from the end calls the
		// last-added listener first. One event is built lazily and shared by every ActionListener.
		for (int i = listLocal.length - 2; i >= 0; i -= 2) {
			if (listLocal[i] == (actionListenerClass != null ? actionListenerClass : (actionListenerClass = classForName("java.awt.event.ActionListener")))) {
				if (e == null) {
					// The action command is always empty; only the id tells listeners what
					// happened.
					e = new ActionEvent(com, id, "");
				}
				((ActionListener) listLocal[i + 1]).actionPerformed(e);
			}
		}
	}

	public void mouseClicked(MouseEvent e) {}
	public void mouseDragged(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}
	/* Empty mouse handlers; subclasses override the ones they need */
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}

	public synchronized void removeActionListener(ActionListener l) {
		listenerList.remove(actionListenerClass != null ? actionListenerClass : (actionListenerClass = classForName("java.awt.event.ActionListener")), l);
	}

}
