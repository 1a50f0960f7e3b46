package sellerio.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
*<em>A button with one of four sorts of arrows on it.</em>
*
*@.usage
* This is supposed to be a sort of label, but of course you may add
* listeners and receive events.  When the button is pressed, 
* it posts an event with the event number of <code>0</code>,
* to indicate and event from a button.
*
*<p><table border=1 bgcolor='#ffffff'>
*<tr><th>Class Fields</th></tr>
*<tr><td>
* <code>public static final int UP</code>
*<br><code>public static final int DOWN</code>
*<br><code>public static final int LEFT</code>
*<br><code>public static final int RIGHT</code>
* </td></tr>
*</table>
*
*@see		CanvasAction
**/
public class ArrowButton extends CanvasAction {
  /** up direction **/
  public static final int UP=0;

  /** down direction **/
  public static final int DOWN=1;

  /** left direction **/
  public static final int LEFT=2;

  /** right direction **/
  public static final int RIGHT=3;

  private int direction;
  private boolean mouse_press=false;

/**
 ** Construct ArrowButton for a certain direction.
 ** Give a constant for direction.
**/
public ArrowButton (int direction) { 
  this.direction=direction;
} 

public Dimension getMinimumSize () { return new Dimension(10,10); }

public Dimension getPreferredSize () { return getMinimumSize(); }

/** set button depressed and post an event **/
public void mousePressed (MouseEvent evt) {  
  mouse_press=true; 
  // Event number 0 marks an event from a button. It fires on press only; release just redraws.
  fireEvent(this,0); 
  repaint();
} 
/** set button undepressed **/
public void mouseReleased (MouseEvent evt) { 
  mouse_press=false;  
  repaint();
} 


public void paint (Graphics g) {
  int w=getSize().width, h=getSize().height;
  g.setColor(Color.lightGray);
  g.fill3DRect(0,0,w,h,true);
  // The pressed look reverses the raised bevel, with dark top and left edges and light bottom and
  // right edges.
  if (mouse_press) {
    g.setColor(Color.black);
    g.drawLine(0,0,w,0); 
    g.drawLine(0,0,0,h);
    g.setColor(Color.white);
    g.drawLine(w-1,0,w-1,h-1); 
    g.drawLine(0,h-1,w-1,h-1);
  } 
  g.setColor(Color.black);
  // Integer fifths keep the arrow inside the middle three fifths. For w=23 this gives w5=4, w45=16
  // and w52=10.
  int w5=w/5, h5=h/5, w45=w5*4, h45=h5*4, w52=w5*5/2, h52=h5*5/2;
  int x[], y[];
  switch (direction) {
  case UP:    x = new int[] {w52,w5,w45};  y = new int[] {h5,h45,h45};
    break; 
  case DOWN:  x = new int[] {w5,w45,w52};  y = new int[] {h5+1,h5+1,h45};
    break; 
  case RIGHT: x = new int[] {w5,w45,w5};   y = new int[] {h5,h52,h45};
    break;   
  // LEFT, and any direction value other than UP, DOWN or RIGHT, draws a left-pointing arrow.
  default:     x = new int[] {w45,w5,w45}; y = new int[] {h5,h52,h45};
  } // end of switch 
  g.fillPolygon(x,y,3);  
} 

/**
 * This paints without clearing first. paint covers the whole area with the 3D rectangle anyway, so
 * clearing would only add flicker.
 */
public void update (Graphics g) { paint(g); }

}
