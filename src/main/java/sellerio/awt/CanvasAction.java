package sellerio.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A canvas that turns its mouse input into ActionEvents for its listeners. It registers itself
 * for its own mouse events, so subclasses only override the handlers they need.
**/
@SuppressWarnings("serial")
public class CanvasAction extends Canvas implements MouseListener {
  protected transient ActionListener listener;

  public CanvasAction() {
    addMouseListener(this);
  }

  public synchronized void addActionListener(ActionListener l) {
    listener = AWTEventMulticaster.add(listener, l);
  }

  public synchronized void removeActionListener(ActionListener l) {
    listener = AWTEventMulticaster.remove(listener, l);
  }

  /** Posts an ActionEvent with the given source and id to the listeners. */
  protected void fireEvent(Component com, int id) {
    ActionListener l = listener;
    if (l != null)
      l.actionPerformed(new ActionEvent(com, id, ""));
  }

  public void mouseClicked(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  public void mousePressed(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}
}
