package sellerio.chartviewer.swing;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import sellerio.chart.paramquery.QueryFileInfo;
import sellerio.chart.paramquery.QueryInParam;
import sellerio.chart.paramquery.QueryParser;
import sellerio.util.internal.DataType;

/**
 * A panel used to get input for parameters.
 * This panel can be embedded in dialog or frame.
 */
 public class EnterInParamPanel extends OurPanel implements ActionListener {

	QueryFileInfo fileInfo;
	QueryInParam[] parameter;

	// Number of parameters.
	int nParam;

	boolean showOKbutton;
	boolean showCancelButton;

	//Buttons
	OurButton resetButton;
	OurButton okButton;
	OurButton cancelButton;

	// Choice list UI's together
	OurChoice[] choiceArray;

	// TextFields UIs together
	OurTextField[] textArray;

	private transient java.awt.event.ActionListener listener;
		
	/**
	 * Constructs an EnterInParamPanel with a Reset button and, optionally, an OK button
	 * . Input UI's are layed out in grid(row(nParam) * colume(2)).
	 * 	<br>
	 * 	<br>There is 10 pixels horigental and vertical gap between grid cells.
	 * <br>
	 * <br>
	 * @param queryFileInfo QueryFileInfo that holds information of in parameters.
	 * @param showOKbutton determines whether OK button is shown.
	**/
	public EnterInParamPanel(QueryFileInfo queryFileInfo, boolean showOKbutton) {
		this(queryFileInfo, showOKbutton, false);
	}
	
	/**
	 * Constructs an EnterInParamPanel with a Reset button and, optionally, OK and Cancel buttons
	 * . Input UI's are layed out in grid(row(nParam) * colume(2)).
	 * 	<br>
	 * 	<br>There is 10 pixels horigental and vertical gap between grid cells.
	 * @param queryFileInfo QueryFileInfo that holds information of in parameters.
	 * @param showOKbutton determines whether OK button is shown.
	 * @param showCancelButton determines whether cancel button is shown.
	**/
	public EnterInParamPanel(QueryFileInfo queryFileInfo, boolean showOKbutton, boolean showCancelButton) {
		
		fileInfo = queryFileInfo;

		// These objects receive the converted values, so getInParamValue and getQueryInParam
		// return this same array.
		parameter = queryFileInfo.getInSet().getParameter();

		// get the number Params. to creat UI's.
		nParam = parameter.length;

		this.showOKbutton=showOKbutton;
		this.showCancelButton=showCancelButton;

		// One row per parameter, holding a label and an input. With no parameters rows is 0, which
		// GridLayout allows because columns is nonzero.
		OurPanel centerPanel = new OurPanel(new GridLayout(nParam, 2, 10, 10));

		choiceArray = new OurChoice[nParam];
		textArray = new OurTextField[nParam];

		Vector tmpVec;
		for (int i = 0; i < nParam; ++i) {
			QueryInParam qp = parameter[i];

			centerPanel.add(new Label(qp.getPromptName()));

			// Exactly one of choiceArray[i] and textArray[i] is set. Later code picks between them
			// by isMapToColumn again.
			if (qp.isMapToColumn()) {
				tmpVec = QueryParser.getDistinctValues(queryFileInfo,
					qp.getTableName(), qp.getColumnName());

				choiceArray[i] = new OurChoice();

				for (int j = 0; j < tmpVec.size(); ++j) {
					choiceArray[i].add(tmpVec.elementAt(j).toString());
				}
				
				centerPanel.add(choiceArray[i]);
			}
			else {
				textArray[i] = new OurTextField("To be filled in", 20);
				centerPanel.add(textArray[i]);
			}

		}
				
		// Runs before the buttons exist; it only touches the inputs and parameter values.
		resetPanel();

		add("North", centerPanel);
		Container bottomPanel= new OurPanel(new FlowLayout(FlowLayout.RIGHT));
        bottomPanel.add(resetButton = new OurButton("Reset"));
		resetButton.addActionListener(this);
		if(showOKbutton) {
			bottomPanel.add(okButton = new OurButton("OK"));
			okButton.addActionListener(this);
		}
		if(showCancelButton){
			bottomPanel.add(cancelButton = new OurButton("Cancel"));
			cancelButton.addActionListener(this);
		}

		add("South", bottomPanel);
	}

	/**
	 * Handles button clicks.
	 * <ul>
	 *	<li>Reset - calls resetPanel
	 * </ul>
	 * @param event An ActionEvent.
	 */
	public void actionPerformed(ActionEvent event) {
		Object	source=event.getSource();
		if(source == resetButton) {
			resetPanel();
		}
		else if(source==okButton) {
			if(areAllValid()){
				fireEvent(this, 0, event.getActionCommand());
			}
			else {
				showError();
			}
		}
		else if(source==cancelButton) {
			fireEvent(this, 0, event.getActionCommand());
		}
	}

	/**
	 * Registers for events.
	 * @param listener An ActionListener.
	 */
	public synchronized void addActionListener(ActionListener listener) {
		this.listener = AWTEventMulticaster.add(this.listener, listener);
	}

	private boolean areAllValid() {
		boolean ret=true;
		
		// No early exit, so every parameter gets either a value or null, which showError then
		// reads.
		for (int i = 0; i < nParam; i++) {
			if(!makeQueryInParam(i)) {
				ret=false;
			}
		}
		
		return ret;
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
	 * Returns the array of parameters.
	 */
	public QueryInParam[] getInParamValue() {
		return parameter;
	}

	/**
	 * Determines the preferred size of the container. This method overrides the method in Container.
	 */
	public Dimension getPreferredSize() {
		Dimension sizeNeeded=super.getPreferredSize();
		// Enforces at least 200 by 90 pixels and adds 30 pixels of height.
		return new Dimension(Math.max(200, sizeNeeded.width), Math.max(90, sizeNeeded.height+30));
	}

	
	/**
	 * Return an array of parameters with assigned values, or null if invalid inputs.
	 * If invalid inputs exist, an error box is displayed.
	 */
	public QueryInParam[] getQueryInParam() {
		if(areAllValid()) {
			return parameter;
		}
		else {
			showError();
			return null;
		}
	}

	/**
	 * Translate dialog UIs into QueryInParam format
	 */
	private boolean makeQueryInParam(int index) {
			
			Object tmpObject;
			QueryInParam qp = parameter[index];
			String value;

			if (qp.isMapToColumn()) {
				value = 
					choiceArray[index].getItem(
					choiceArray[index].getSelectedIndex());
			}
			else {
				value = textArray[index].getText();
			}
			
			// On a failed conversion the value is set to null, which is how showError finds the
			// bad parameter.
			try {
				tmpObject = DataType.createObject(value, DataType.mapType(qp.getSqlType()));
			}
			catch(Exception e) {
				qp.setValue(null);
				return false;
			}
			
			qp.setValue(tmpObject);
			
			return true;
		}
		
	/**
	 * Unregisters for events.
	 * @param listener An ActionListener.
	 */
	public synchronized void removeActionListener(ActionListener listener) {
		this.listener = AWTEventMulticaster.remove(this.listener, listener);
	}

	/**
	 * Refreshes the panel by setting the input fields to the default values.
	 */
	private void resetPanel() {

		for (int index = 0; index < nParam; ++index) {
			QueryInParam in = parameter[index];

			if (in.isMapToColumn()) {
				Object defObj = in.getDefaultValue();
				String defValue = defObj == null ? null : defObj.toString();

				// If no item matches the default, the current selection is kept. If several match,
				// the last one wins.
				for (int i = 0; i < choiceArray[index].getItemCount(); ++i) {
					if (choiceArray[index].getItem(i).equals(defValue)) {
						choiceArray[index].select(i);
					}
				}
			}
			else {
				Object obj=in.getDefaultValue();
				if(obj==null || obj.toString().equals("")) {
					textArray[index].setText("To be filled in");
				}
				else
					textArray[index].setText(obj.toString());
			}
			
			// Cleared so values from an earlier OK don't remain before the next validation.
			in.setValue(null);
		}
	}

	
	/**
	 * Only the buttons and the cursor change. The input fields stay as they are.
	 */
	public void setEnabled(boolean isOn) {
		resetButton.setEnabled(isOn);
		if(okButton!=null)
			okButton.setEnabled(isOn);
		if(cancelButton!=null) 
			cancelButton.setEnabled(isOn);
		
        if(isOn) {
            setCursor(Cursor.getDefaultCursor());
        }
        else {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
    }

	private void showError(){
		String errstr="";
		for (int index = 0; index < nParam; ++index) {
			QueryInParam in = parameter[index];
			// Relies on areAllValid having just run, so a null value means the conversion failed.
			if(in.getValue()==null) {
				errstr+="Type of " + in.getPromptName() +" should be "+
					DataType.getTypeName(in.getSqlType()) +" \n   ";
			}
		}
	
		OurMessageDialog.showError(
			this,
			true,
			"Parameter value doesn't match its data type: \n \n   " + errstr);

	}
}
