package sellerio.chartviewer.swing;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import sellerio.chart.paramquery.IEnterInParamDialog;
import sellerio.chart.paramquery.QueryFileInfo;
import sellerio.chart.paramquery.QueryInParam;

/**
 * A dialog prompting a user to enter values for parameters.
 */
public class EnterInParamDialog extends OurDialog implements ActionListener,
		WindowListener, IEnterInParamDialog {

	private transient ActionListener listener;

	EnterInParamPanel enterPanel;
	boolean showCancelButton;
	
	boolean isCancelled=false;

	public EnterInParamDialog(Object parent, QueryFileInfo qfi, boolean showCancelButton) {
	    super(parent, "Enter Dialog", true);
		this.setBackground(Color.lightGray);
        if (qfi.getInParam().length>1) {
          	setBorder("Please enter values");
        }
		else {
          	setBorder("Please enter value");
        }
		this.showCancelButton=showCancelButton;
        
        addWindowListener(this);
		// The OK button is always shown. The Cancel button follows the caller's flag.
		enterPanel=new EnterInParamPanel(qfi, true, showCancelButton);
		enterPanel.addActionListener(this);
		add("Center", enterPanel);
		Dimension screensize;

		screensize=this.getToolkit().getScreenSize();
		// Packed first so the centering below uses the real size, e.g. screen 1024 and dialog 300
		// wide gives x = 362.
		pack();
		int width=this.getSize().width;
		int height=this.getSize().height;
		this.setBounds((screensize.width-width)/2, (screensize.height-height)/2, width, height);
	}
	
	/**
	 * Handles button clicks.
	 * <ul>
	 *	<li>OK - closes the dialog and fires an ActionEvent
	 *	<li>Cancel - marks the dialog as cancelled and closes it
	 * </ul>
	 * @param event An ActionEvent.
	 */
	public void actionPerformed(ActionEvent event) {
		// The panel fires "OK" only after every value converted. The dialog closes before
		// listeners run. Cancel fires nothing, so callers check isCancelled.
		if(event.getActionCommand().equals("OK")) {
			isCancelled=false;
			setVisible(false);
			dispose();
		    fireEvent(this, 0, event.getActionCommand());
		}
		else if(event.getActionCommand().equals("Cancel")) {
			isCancelled=true;
			setVisible(false);
			dispose();
		}
	}
	
		

	/**
	 * Registers for events.
	 * @param listener An ActionListener.
	 */
	public synchronized void addActionListener(ActionListener listener) {
		// AWTEventMulticaster chains listeners and accepts a null chain, so no listener list is
		// needed.
		this.listener = AWTEventMulticaster.add(this.listener, listener);
	}

	/**
	 * Fires ActionEvent.
	 * @param source An Object identifying the event source.
	 * @param event An integer representing the event type.
	 * @param command The command string.
	 */
	protected final void fireEvent(Component source, int event, String command) {
		if(listener != null) {
			listener.actionPerformed(new ActionEvent(source, event, command));
		}
	}
	
	/**
	 * Returns the array of parameters from the input panel.
	 */
	public QueryInParam[] getInParamValue() {
		return enterPanel.getInParamValue();
	}

	
	public boolean isCancelled() {
		return isCancelled;
	}

	/**
	 * Handles item state change events; does nothing.
	 * @param event An ItemEvent.
	 */
	public void itemStateChanged(ItemEvent event) {
	}
	
	/**
	 * Unregisters for events.
	 * @param listener An ActionListener.
	 */
	public synchronized void removeActionListener(ActionListener listener) {
		this.listener = AWTEventMulticaster.remove(this.listener, listener);
	}

	
	public void windowActivated(WindowEvent event) {}

    ///////////////////////////////
    // WindowListener
	
	public void windowClosed(WindowEvent event) {}


	/**
	 * Always counts as a cancel, but the window only closes when a Cancel button exists. Otherwise
	 * it stays open until OK succeeds.
	 */
	public void windowClosing(WindowEvent event) {
		isCancelled=true;
		if(showCancelButton){
			setVisible(false);
			dispose();
		}
	}

	
	public void windowDeactivated(WindowEvent event) {}

	
	public void windowDeiconified(WindowEvent event) {}

	
	public void windowIconified(WindowEvent event) {}

	
	public void windowOpened(WindowEvent event) {}
}
