/*
 * Builds an AWT panel where the user picks lower and upper date/time bounds, a scale interval with
 * a unit, and a linear flag for a chart's category axis, and moves these settings between the
 * panel and the chart's PreprocInfo. extractPreprocInfo loads the panel from the chart, using the
 * earliest and latest Date in the category column when a stored bound is missing. fillPreprocInfo
 * writes the panel back into that same PreprocInfo object, along with 1-based column indexes. The
 * constructor creates the spin boxes once, chosen by category type, and every range accessor
 * relies on that type to know which boxes exist. Unit codes 0 to 6 run from seconds to years and
 * are shared by getScaleUnit, setScaleUnit and getStringScale.
 */
package sellerio.chartviewer.swing;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import sellerio.chart.Chart;
import sellerio.chart.PreprocInfo;
import sellerio.util.internal.DateTime;

/**
 * Dialog panel for choosing a zoom range, scale interval, unit and linear flag for a chart whose
 * category axis holds dates or times. Category type DATE shows year/month/day fields, TIME
 * shows hour/minute/second, and TIMESTAMP shows all six. Any other type creates no spin boxes, so
 * the range methods need one of these three.
 */
public class ZoomOptions extends PanelAction implements ItemListener{
	/**
	 * In each pair, suffix 1 is the lower bound and suffix 2 the upper; boxes the category type
	 * does not use stay null.
	 */
	SpinBox spinYear1 = null;
	SpinBox spinYear2 = null;
	SpinBox spinMonth1 = null;
	SpinBox spinMonth2 = null;
	SpinBox spinDay1 = null;
	SpinBox spinDay2 = null;
	SpinBox spinHour1 = null;	
	SpinBox spinHour2 = null;
	SpinBox spinMin1 = null;
	SpinBox spinMin2 = null;
	SpinBox spinSec1 = null;
	SpinBox spinSec2 = null;
	/**
	 * rangePanel holds the grid of spin boxes, southPanel the checkboxes, and buttonPanel the
	 * buttons, aligned right.
	 */
	OurPanel rangePanel;
	OurPanel buttonPanel;
	OurPanel labelPanel;
	OurPanel southPanel;
	/**
	 * enableZoom is created only when enableAggregate is true, so code that reads it checks
	 * enableAggregate first.
	 */
	public OurCheckbox enableZoom = null;
	public OurCheckbox disableLowerBound = null;
	public OurCheckbox disableUpperBound = null;
	public Button aggregateButton = null;
	/**
	 * Chooses between two modes in fillPreprocInfo: with it, enableZoom decides whether the chart
	 * becomes a time chart; without it, undoZoom decides.
	 */
	boolean enableAggregate = false;
	
	public Button okButton, cancelButton;
	OurChoice unitChoice = null;
	OurTextField scaleValue = null; 
	/**
	 * A java.sql.Types code fixed at construction; only DATE, TIME and TIMESTAMP build range
	 * controls.
	 */
	private int categoryType =0; 
	OurChoice linearChoice = null;
	/**
	 * Set through cancelZoom and read only when enableAggregate is false.
	 */
	boolean undoZoom = false;
	/**
	 * Drill-down mode hides the scale row and the enableZoom box, and makes fillPreprocInfo store
	 * a fixed interval of one day or one second.
	 */
	boolean isForDrillDown = false;
	/**
	 * Builds the normal zoom dialog, not the drill-down variant.
	 */
	public ZoomOptions(String title, int type, boolean enableAggregate)  {
		this(title, type, enableAggregate, false);
	}
	
	public ZoomOptions(String title, int type, boolean enableAggregate, boolean isForDrillDown) {
		super();
		rangePanel = new OurPanel();
		buttonPanel = new OurPanel();
		labelPanel = new OurPanel();
		southPanel = new OurPanel();
		categoryType = type;
		this.enableAggregate = enableAggregate;
		this.isForDrillDown = isForDrillDown;
		// The range grid and checkboxes are nested in an inner panel, so the buttons can sit on
		// the outer panel's south edge below both.
		Container contentPane = new OurPanel();
		contentPane.setLayout(new BorderLayout());
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		southPanel.setLayout(new FlowLayout());
		// Must run after the flags are stored, because it reads enableAggregate and isForDrillDown
		// to decide which controls to create.
		initializeDialog(type);
		contentPane.add("Center", rangePanel);
		contentPane.add("South", southPanel);
		setLayout(new BorderLayout());
		add("Center", contentPane);
		this.add("South", buttonPanel);
	}

	/**
	 * Only Button sources are forwarded, each with code 1, so OK, Cancel and Advanced share one
	 * route and are told apart by the button passed.
	 */
	public void actionPerformed(ActionEvent event){
		Object target = event.getSource();
		if(target instanceof Button)
			this.fireEvent((Button)target, 1);
	}

	/**
	 * The listener is attached to enableZoom, so this needs a dialog built with enableAggregate
	 * true.
	 */
	public synchronized void addItemListener(ItemListener l) {
	   enableZoom.addItemListener(l);
	}

	/**
	 * Only records the flag; it takes effect at the next fillPreprocInfo call when enableAggregate
	 * is false, where it clears the bounds and turns off the time chart.
	 */
	public void cancelZoom(boolean undoZoom) {
		this.undoZoom = undoZoom;
	}
	
	/**
	 * Reads both bounds from the spin boxes as millisecond instants, even when a bound is
	 * disabled. Equal bounds pass; a lower bound of 2024-03-05 with an upper bound of 2024-03-04
	 * returns false.
	 */
	public boolean checkBounds() {
		Date d1 = getRangeValue(0);
		Date d2 = getRangeValue(1);
		if(d1.getTime() > d2.getTime())
			return false;
		else
			return true;
	}
	
	/**
	 * which is 0 for the lower bound and anything else for the upper. Type TIMESTAMP deliberately
	 * falls through into the TIME block so that its time fields are toggled too; DATE stops after
	 * the date fields.
	 */
	public void disableBound(int which, boolean disabled) {
		switch(categoryType){
			case Types.TIMESTAMP:
			case Types.DATE:
				if(which == 0){
					spinYear1.setEnabled(!disabled);
					spinMonth1.setEnabled(!disabled);
					spinDay1.setEnabled(!disabled);
				}
				else{
					spinYear2.setEnabled(!disabled);
					spinMonth2.setEnabled(!disabled);
					spinDay2.setEnabled(!disabled);
				}
				if(categoryType == Types.DATE)
					break;
			case Types.TIME:
				if(which == 0){
					spinHour1.setEnabled(!disabled);
					spinMin1.setEnabled(!disabled);
					spinSec1.setEnabled(!disabled);
				}
				else{
					spinHour2.setEnabled(!disabled);
					spinMin2.setEnabled(!disabled);
					spinSec2.setEnabled(!disabled);					
				}
				break;
		}
	}
	
	/**
	 * A bound stored in PreprocInfo wins; a missing one is filled from the category column's data,
	 * and the missing bound is then shown as disabled.
	 */
	public void extractPreprocInfo(sellerio.chart.Chart chart) {
		PreprocInfo info = chart.getPreprocInfo();
		chart.getCategoryType();
		Object [] fields = chart.colData[chart.getCategoryIndex()].getFieldName();
		long lowerBoundTime = 0, upperBoundTime = 0;
		if(fields != null){
			/* Compute upper and lower bounds */
			if(info.lBound == null || info.uBound == null) {
				Date lowerB = null, higherB = null;
				for(int i=0; i<fields.length; i++){
					// Non-Date entries are skipped; lowerB and higherB end as the earliest and
					// latest Date seen.
					if(!(fields[i] instanceof Date))
						continue;
					if( lowerB == null || lowerB.after((Date)fields[i]) )
						lowerB = (Date)fields[i];
				
					if( higherB == null || higherB.before((Date)fields[i]) )
						higherB = (Date)fields[i];
				}
				String lowerStr = null, higherStr = null;
				if(lowerB != null && higherB != null){
					lowerStr = lowerB.toString();
					higherStr = higherB.toString();				
				}

				// A second pass takes getTime from the entries whose text equals that of each
				// extreme; the last matching entry sets the value.
				for(int i=0; i<fields.length; i++){
					if(fields[i] == null || fields[i].equals(""))
						continue;
					if(lowerStr != null && lowerStr.equals(fields[i].toString()))
						lowerBoundTime = ((Date)fields[i]).getTime(); 
					if(higherStr != null && higherStr.equals(fields[i].toString()))
						upperBoundTime = ((Date)fields[i]).getTime(); 
				}
			}
		}
		// Stored bounds are cast to Timestamp, which is the type fillPreprocInfo stores through
		// getRangeValue.
		if(info.lBound != null)
			setRangeValue(0, (Timestamp)info.lBound);
		else
			setRangeValue(0, new Timestamp(lowerBoundTime));	
		if(info.uBound != null)
			setRangeValue(1, (Timestamp)info.uBound);
		else	
			setRangeValue(1, new Timestamp(upperBoundTime));	
		// A negative unit means none is chosen; it falls back to uUnit, the field isValidScale
		// treats as the unit of the largest allowed interval.
		if(info.unit >= 0)
			setScaleUnit(info.unit);
		else
			setScaleUnit(info.uUnit);

		// A zero interval falls back to uInterval, paired with the uUnit fallback above.
		if(info.intervalNum.intValue() != 0)
			scaleValue.setText(info.intervalNum.toString());					
		else
			scaleValue.setText(Integer.toString(info.uInterval));

		setLinearScale(info.isLinear);
		// The box is set only when it exists, ticked if the chart is already a time chart.
		if(enableAggregate) {
			enableZoom.setState(chart.isTimeChart());
		}
		// A null bound is shown with its disable box ticked and its spin boxes greyed, which
		// fillPreprocInfo turns back into null. disableBound is called directly so the boxes match
		// the checkbox state.
		if(info.lBound == null) {
			disableLowerBound.setState(true);
			disableBound(0, true);
		}
		if(info.uBound == null) {
			disableUpperBound.setState(true);
			disableBound(1, true);			
		}				
	}	
	
	/**
	 * Updates the chart's PreprocInfo in place in this order: the time-chart flag, 1-based column
	 * indexes, bounds, interval and unit, then the final overrides for zoom off or undo.
	 */
	public void fillPreprocInfo(sellerio.chart.Chart chart) {
		PreprocInfo info = chart.getPreprocInfo();
		int type = chart.getCategoryType();
	
		// Without aggregation the dialog always zooms, unless cancelZoom(true) was called.
		if(!enableAggregate) {
			if(!undoZoom)	
				chart.setTimeChart(true);
			else
				chart.setTimeChart(false);
		}
		else {
			if(enableZoom.getState())
				chart.setTimeChart(true);
			else {
				chart.setTimeChart(false);
				// clearPreprocInfo is called again after all fields below are written, when
				// zooming is off.
				chart.clearPreprocInfo();			
			}
		}

		// Chart indexes are 0-based and stored 1-based; for example, primary index 2 is stored as
		// 3. A secondary index of -1 and negative series or sum-by indexes mean none, and their
		// slots keep their old values.
		info.aggrColIndex[0] = chart.getPrimaryIndex()+1; 
		if(chart.getSecondaryIndex() != -1)
			info.aggrColIndex[1] = chart.getSecondaryIndex()+1; 
		if(chart.getSeriesIndex() >= 0)
			info.groupColIndex[0] = chart.getSeriesIndex()+1;
		if(chart.getSumByIndex() >= 0)
			info.groupColIndex[1] = chart.getSumByIndex()+1;
		
		info.selectColIndex = chart.getCategoryIndex()+1;
		// A ticked disable box stores null, the same value extractPreprocInfo reads as a disabled
		// bound.
		if(disableLowerBound.getState())
			info.lBound = null;
		else
			info.lBound = getRangeValue(0);
		if(disableUpperBound.getState()) 
			info.uBound =  null;
		else
			info.uBound = getRangeValue(1);
		if(!isForDrillDown){
			// parseInt throws NumberFormatException on a non-numeric scale field; isValidScale
			// returns false for the same input.
			info.intervalNum = new Integer(Integer.parseInt(getScaleValue()));
			info.unit = getScaleUnit();
		}
		else{
			// Drill-down sets the interval and its lower and upper limits to 1 of unit 3 (days)
			// for DATE, and unit 0 (seconds) otherwise.
			info.intervalNum = new Integer(1);
			info.lInterval = 1;
			info.uInterval = 1;

			if(type == Types.DATE){
				info.unit = 3;
				info.lUnit = 3;
				info.uUnit = 3;
			}
			else{
				info.unit = 0;
				info.lUnit = 0;
				info.uUnit = 0;
				
			}			
		}
		// bRounded stays true unless the undo branch below resets it.
		info.bRounded = true;	
		info.isLinear = isLinearScale();
		if(enableAggregate && !enableZoom.getState())
			chart.clearPreprocInfo();
		// The undo runs last so its null bounds and false flags override what was written above.
		if(!enableAggregate && undoZoom)
			{
				info.lBound = null;
				info.uBound =  null;
				info.isLinear = false;
				info.bRounded = false;
			}
	}	
	
	public int getCategoryType(){
		return categoryType;
	}
	
	/**
	 * The deprecated Timestamp constructor takes year minus 1900 and a zero-based month. For
	 * example, 2024-03-05 becomes Timestamp(124, 2, 5, ...). Out-of-range days roll over, so Feb
	 * 31 lands in March. Type TIME pins the date to 1970-01-01 local time. Unsupported types return
	 * null.
	 */
	public Timestamp getRangeValue(int which) {
		Timestamp ts = null;
		
		if( (categoryType == Types.TIMESTAMP) || (categoryType == Types.DATE) || (categoryType == Types.TIME)) {
			switch(categoryType){
			case Types.TIMESTAMP:
				if(which == 0)			
					ts = new Timestamp(spinYear1.getValue()-1900, spinMonth1.getValue()-1, spinDay1.getValue(), spinHour1.getValue(), spinMin1.getValue(), spinSec1.getValue(), 0);
				else			
					ts = new Timestamp(spinYear2.getValue()-1900, spinMonth2.getValue()-1, spinDay2.getValue(), spinHour2.getValue(), spinMin2.getValue(), spinSec2.getValue(), 0);
				break;
			case Types.DATE:
				if(which == 0)			
					ts = new Timestamp(spinYear1.getValue()-1900, spinMonth1.getValue()-1, spinDay1.getValue(), 0, 0, 0, 0);
				else
					ts = new Timestamp(spinYear2.getValue()-1900, spinMonth2.getValue()-1, spinDay2.getValue(), 0, 0, 0, 0);
				break;
			case Types.TIME:
				if(which == 0)			
					ts = new Timestamp(70, 0, 1, spinHour1.getValue(), spinMin1.getValue(), spinSec1.getValue(), 0);
				else			
					ts = new Timestamp(70, 0, 1, spinHour2.getValue(), spinMin2.getValue(), spinSec2.getValue(), 0);
				break;
			
			default:
				System.out.println("Category Type: "+categoryType+" not yet supported");
			}
		}
		return(ts);		
	}
	/**
	 * Maps the selected label to its code, from 0 for seconds up to 6 for years, and returns 7 for
	 * any other label; setScaleUnit does the reverse.
	 */
	public int getScaleUnit() { 
		String tmp = unitChoice.getSelectedItem().toString();

		if(tmp.equalsIgnoreCase("years"))
			return 6;
		else if (tmp.equalsIgnoreCase("months"))
			return 5;		
		else if (tmp.equalsIgnoreCase("weeks"))
			return 4;		
		else if (tmp.equalsIgnoreCase("days"))
			return 3;
		else if (tmp.equalsIgnoreCase("hours"))
			return 2;
		else if (tmp.equalsIgnoreCase("minutes"))
			return 1;
		else if (tmp.equalsIgnoreCase("seconds"))
			return 0;
		else
			return 7;
	}
	
	public String getScaleValue() {
		return scaleValue.getText();
	}	

	/**
	 * Joins the count to the unit name, plural only when sc is above 1. For example,
	 * getStringScale(3, 5) gives "3  months ", while 1, 0 or a negative count gives the singular.
	 * A unit outside 0 to 6 returns only the number.
	 */
	public String getStringScale(int sc, int unit){
		String StringScale = null;

		StringScale = Integer.toString(sc);

		switch(unit) {
			case 0:
				if(sc>1)
					StringScale += "  seconds ";
				else
					StringScale += "  second ";
				break;

			case 1:
				if(sc>1)
					StringScale += "  minutes ";
				else
					StringScale += "  minute ";
				break;

			case 2:
				if(sc>1)
					StringScale += "  hours ";
				else
					StringScale += "  hour ";
				break;


			case 3:
				if(sc>1)
					StringScale += "  days ";
				else
					StringScale += "  day ";
				break;

			case 4:
				if(sc>1)
					StringScale += "  weeks ";
				else
					StringScale += "  week ";
				break;

			case 5:
				if(sc>1)
					StringScale += "  months ";
				else
					StringScale += "  month ";
				break;

			case 6:
				if(sc>1)
					StringScale += "  years ";
				else
					StringScale += "  year ";
				break;

			default:
		}

		return StringScale;
	}	
	
	/**
	 * Returns the time of the category entry whose text equals value, or null if none matches; the
	 * scan runs to the end, so the last match wins, and a matched entry must be a Date.
	 */
	public Timestamp getTimestamp(sellerio.chart.Chart chart, String value) {
		Timestamp ts = null;
		Object [] fields = chart.colData[chart.getCategoryIndex()].getFieldName();
		for(int i=0; i<fields.length; i++){
			if(fields[i] == null || !value.equals(fields[i].toString()))
				continue;
			ts = new Timestamp(((Date)fields[i]).getTime());
		}
		return ts;
	}
	
	/**
	 * The grid has one header row, two bound rows, an optional scale row and a linear row, so
	 * drill-down uses 4 rows instead of 5. Empty labels pad each row to the column count: 4 for
	 * types DATE and TIME, 7 for type TIMESTAMP.
	 */
	private void initializeDialog(int type) {
		okButton = new Button("OK");
		okButton.addActionListener(this);
		cancelButton = new Button("Cancel");
		cancelButton.addActionListener(this);
		// The Advanced button and enableZoom exist only with aggregation. In drill-down,
		// enableZoom is created but never shown, so its default state is what later code reads.
		if(enableAggregate) {
			aggregateButton= new Button("Advanced");
			aggregateButton.addActionListener(this);
			buttonPanel.add(aggregateButton);
			enableZoom = new OurCheckbox("Enable Zooming");
			if(!isForDrillDown)
				southPanel.add(enableZoom);
		}
		disableLowerBound = new OurCheckbox("Disable Lower Bound");
		disableUpperBound = new OurCheckbox("Disable Upper Bound");
		disableLowerBound.addItemListener(this);
		disableUpperBound.addItemListener(this);
		southPanel.add(disableLowerBound);
		southPanel.add(disableUpperBound);	
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		unitChoice = new OurChoice();
		scaleValue = new OurTextField("", 4);
		linearChoice = new OurChoice();
		linearChoice.add("false");
		linearChoice.add("true");

		switch(type) {
			case Types.DATE:
				unitChoice.add("years");
				unitChoice.add("months");
				unitChoice.add("weeks");
				unitChoice.add("days");
				if(!isForDrillDown)	
					rangePanel.setLayout(new GridLayout(5, 4, 5, 5));
				else
					rangePanel.setLayout(new GridLayout(4, 4, 5, 5));
				// A label with no text fills the top-left cell above the row labels, keeping the
				// columns aligned.
				rangePanel.add(new Label(null));
				rangePanel.add(new Label("year  "));
				rangePanel.add(new Label("month  "));
				rangePanel.add(new Label("day  "));
				// The year range 1970 to 2050 matches the span that resetRangeValues sets.
				spinYear1 = new SpinBox(1970, 2050, 1);
				spinYear2 = new SpinBox(1970, 2050, 1);
				spinMonth1 = new SpinBox(1, 12, 1);
				spinMonth2 = new SpinBox(1, 12, 1);
				spinDay1 = new SpinBox(1, 31, 1);
				spinDay2 = new SpinBox(1, 31, 1);
				rangePanel.add(new Label("Lower Bound: "));
				rangePanel.add(spinYear1);
				rangePanel.add(spinMonth1);
				rangePanel.add(spinDay1);				
				rangePanel.add(new Label("Upper Bound: "));
				rangePanel.add(spinYear2);
				rangePanel.add(spinMonth2);
				rangePanel.add(spinDay2);				
				if(!isForDrillDown) {
					rangePanel.add(new Label("Scale: "));
					rangePanel.add(scaleValue);
					rangePanel.add(unitChoice);
					rangePanel.add(new Label(null));
				}				
				rangePanel.add(new Label("Linear: "));
				rangePanel.add(linearChoice);
				rangePanel.add(new Label(null));
				rangePanel.add(new Label(null));
				// Days is the default unit here and for TIMESTAMP; TIME starts on hours because it
				// offers no days.
				selectUnit("days");
				break;
			
			case Types.TIMESTAMP: 
				unitChoice.add("years");
				unitChoice.add("months");
				unitChoice.add("weeks");
				unitChoice.add("days");
				unitChoice.add("hours");				
				unitChoice.add("minutes");
				unitChoice.add("seconds");			
				if(!isForDrillDown)	
					rangePanel.setLayout(new GridLayout(5, 7, 5, 5));	
				else
					rangePanel.setLayout(new GridLayout(4, 7, 5, 5));	
				rangePanel.add(new Label(null));
				rangePanel.add(new Label("year  "));
				rangePanel.add(new Label("month  "));
				rangePanel.add(new Label("day  "));
				rangePanel.add(new Label("hour  "));				
				rangePanel.add(new Label("minute  "));		
				rangePanel.add(new Label("second "));		
				spinYear1 = new SpinBox(1970, 2050, 1);
				spinYear2 = new SpinBox(1970, 2050, 1);
				spinMonth1 = new SpinBox(1, 12, 1);
				spinMonth2 = new SpinBox(1, 12, 1);
				spinDay1 = new SpinBox(1, 31, 1);
				spinDay2 = new SpinBox(1, 31, 1);
				spinHour1 = new SpinBox(0, 23, 1);	
				spinHour2 = new SpinBox(0, 23, 1);	
				spinMin1 = new SpinBox(0, 59, 1);
				spinMin2 = new SpinBox(0, 59, 1);
				spinSec1 = new SpinBox(0, 59, 1);		
				spinSec2 = new SpinBox(0, 59, 1);		
				rangePanel.add(new Label("Lower Bound: "));			
				rangePanel.add(spinYear1);
				rangePanel.add(spinMonth1);
				rangePanel.add(spinDay1);				
				rangePanel.add(spinHour1);				
				rangePanel.add(spinMin1);				
				rangePanel.add(spinSec1);				
				rangePanel.add(new Label("Upper Bound: "));	
				rangePanel.add(spinYear2);
				rangePanel.add(spinMonth2);
				rangePanel.add(spinDay2);							
				rangePanel.add(spinHour2);				
				rangePanel.add(spinMin2);				
				rangePanel.add(spinSec2);				
				if(!isForDrillDown){
					rangePanel.add(new Label("Scale: "));
					rangePanel.add(scaleValue);
					rangePanel.add(unitChoice);	
					rangePanel.add(new Label(null));		
					rangePanel.add(new Label(null));		
					rangePanel.add(new Label(null));		
					rangePanel.add(new Label(null));		
				}
				rangePanel.add(new Label("Linear: "));				
				rangePanel.add(linearChoice);
				rangePanel.add(new Label(null));
				rangePanel.add(new Label(null));
				rangePanel.add(new Label(null));							
				rangePanel.add(new Label(null));							
				rangePanel.add(new Label(null));							
				selectUnit("days");
				
				break;
			
			case Types.TIME: 
				unitChoice.add("hours");				
				unitChoice.add("minutes");
				unitChoice.add("seconds");			
				if(!isForDrillDown)	
					rangePanel.setLayout(new GridLayout(5, 4, 5, 5));	
				else
					rangePanel.setLayout(new GridLayout(4, 4, 5, 5));	
				rangePanel.add(new Label(null));
				rangePanel.add(new Label("hour  "));				
				rangePanel.add(new Label("minute  "));		
				rangePanel.add(new Label("second  "));		
				spinHour1 = new SpinBox(0, 23, 1);	
				spinHour2 = new SpinBox(0, 23, 1);	
				spinMin1 = new SpinBox(0, 59, 1);
				spinMin2 = new SpinBox(0, 59, 1);
				spinSec1 = new SpinBox(0, 59, 1);		
				spinSec2 = new SpinBox(0, 59, 1);		
				rangePanel.add(new Label("Lower Bound: "));			
				rangePanel.add(spinHour1);				
				rangePanel.add(spinMin1);				
				rangePanel.add(spinSec1);				
				rangePanel.add(new Label("Upper Bound: "));	
				rangePanel.add(spinHour2);				
				rangePanel.add(spinMin2);				
				rangePanel.add(spinSec2);				
				if(!isForDrillDown) {
					rangePanel.add(new Label("Scale: "));
					rangePanel.add(scaleValue);
					rangePanel.add(unitChoice);	
					rangePanel.add(new Label(null));		
				}
				rangePanel.add(new Label("Linear: "));				
				rangePanel.add(linearChoice);
				rangePanel.add(new Label(null));
				rangePanel.add(new Label(null));
				selectUnit("hours");
				
				break;
				
		}
		// The upper-bound boxes start at their maxima, 2050-12-31 23:59:59, so the initial upper
		// bound is as late as the controls allow. The null checks skip boxes this category type
		// did not create.
		if(spinYear2!= null)
			spinYear2.setValue(2050);
		if(spinMonth2!= null)
			spinMonth2.setValue(12);
		if(spinDay2!= null)
			spinDay2.setValue(31);
		if(spinHour2 != null)
			spinHour2.setValue(23);				
		if(spinMin2 != null)
			spinMin2.setValue(59);		
		if(spinSec2 != null)
			spinSec2.setValue(59);		
	}
	
	/**
	 * Item 0 is "false" and item 1 is "true", the same order setLinearScale selects by index.
	 */
	public boolean isLinearScale() {
		String tmp = linearChoice.getSelectedItem().toString();

		if(tmp.equalsIgnoreCase("true"))
			return true;
		else
			return false;		
	}

	/**
	 * Returns true without checking when aggregation is on and zooming is off. Otherwise it
	 * converts the chosen interval and the allowed lower and upper limits to seconds with
	 * DateTime.getTotalSeconds and checks the interval against them, both ends inclusive. A scale
	 * that does not parse returns false.
	 */
	public boolean isValidScale(Chart chart) {
		PreprocInfo info = chart.getPreprocInfo(); 
		long zoomInterval, upperBound, lowerBound;
		if(enableAggregate && !enableZoom.getState())
			return true;
		try {
			zoomInterval = DateTime.getTotalSeconds(Integer.parseInt(getScaleValue()), getScaleUnit());		
		}
		catch(Exception ex) {
			return false;
		}
		lowerBound = DateTime.getTotalSeconds(info.lInterval, info.lUnit); 
		upperBound = DateTime.getTotalSeconds(info.uInterval, info.uUnit);

		if( (zoomInterval >= lowerBound) && (zoomInterval <= upperBound))
			return true;
		else
			return false;
	}

	/**
	 * Each checkbox greys out or re-enables the spin boxes of its own bound only.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object target = e.getSource();
		if(target == disableLowerBound) { 	
			if(disableLowerBound.getState()){
				disableBound(0, true);
				if(disableUpperBound.getState() == false)
					;
			}
			else
				disableBound(0, false);
		}
		if(target == disableUpperBound) {  	
			if(disableUpperBound.getState()){
				disableBound(1, true);
				if(disableLowerBound.getState() == false)
					;
			}
			else
				disableBound(1, false);
		}
	}
	public void resetRangeValues() {
		// These are 1970-01-01 00:00:00 and 2050-12-31 23:59:59 in local time, the two ends of the
		// year spin range. setRangeValue uses only the fields that suit the type.
		Timestamp lowerBound = new Timestamp(70, 0, 1, 0, 0, 0, 0);
		Timestamp upperBound = new Timestamp(150, 11, 31, 23, 59, 59, 0);
		setRangeValue(0, lowerBound);
		setRangeValue(1, upperBound);
	}
	
	/**
	 * Selects the first item whose label matches exactly; if none matches, the current selection
	 * stays.
	 */
	private void selectUnit(String whichUnit){
		int count = unitChoice.getItemCount();	
		for(int i = 0; i<count; i++) {
			String tmp = unitChoice.getItem(i);
			if(tmp.equals(whichUnit)) {
				unitChoice.select(i);
				break;
			}
		}
	}
	/**
	 * which 0 sets the lower bound, and any other value the upper; the day boxes exist only for
	 * DATE and TIMESTAMP.
	 */
	public void setDay(int which, int value) {

		if(which == 0)
			spinDay1.setValue(value);	 
		else 
			spinDay2.setValue(value);	 
	}
	/**
	 * The hour boxes exist only for TIME and TIMESTAMP.
	 */
	public  void setHour(int which, int value) {

		if(which == 0)
			spinHour1.setValue(value);	 
   	    else
			spinHour2.setValue(value);	 

	}
	/**
	 * Selects by index: 1 is "true" and 0 is "false".
	 */
	public void setLinearScale(boolean linearScale) {
		if(linearScale)
			linearChoice.select(1);
		else
			linearChoice.select(0);
	}	
	/**
	 * which 0 sets the lower bound, and any other value the upper.
	 */
	public  void setMinute(int which, int value) {	

		if(which == 0)
			spinMin1.setValue(value);	 
		else 
			spinMin2.setValue(value);

	}     
	/**
	 * Takes a 1-based month, 1 to 12, as the spin box shows it.
	 */
	public void setMonth(int which, int value) {

		if(which == 0)
			spinMonth1.setValue(value);	 
		else 
			spinMonth2.setValue(value);	 
	}     
	/**
	 * Reverses getRangeValue by adding 1900 to the year and 1 to the month; for example,
	 * 2024-03-05 has getYear 124 and getMonth 2, so the boxes show 2024 and 3. A which other than
	 * 0 or 1 changes nothing, unlike the setters below.
	 */
	public void setRangeValue(int which, Timestamp value) {
		Date d = null;
		switch(which) {
			case 0:				
				if( (categoryType == Types.TIMESTAMP) || (categoryType == Types.DATE)) {
						spinYear1.setValue(value.getYear()+1900);
						spinMonth1.setValue(value.getMonth()+1);
						spinDay1.setValue(value.getDate());
				}
				if( (categoryType == Types.TIMESTAMP) || (categoryType == Types.TIME)) {
						spinHour1.setValue(value.getHours());
						spinMin1.setValue(value.getMinutes());
						spinSec1.setValue(value.getSeconds());
				}
				break;
			case 1:				
				if( (categoryType == Types.TIMESTAMP) || (categoryType == Types.DATE)) {
						spinYear2.setValue(value.getYear()+1900);
						spinMonth2.setValue(value.getMonth()+1);
						spinDay2.setValue(value.getDate());
				}
				if( (categoryType == Types.TIMESTAMP) || (categoryType == Types.TIME)) {
						spinHour2.setValue(value.getHours());			
						spinMin2.setValue(value.getMinutes());
						spinSec2.setValue(value.getSeconds());
				}
		}
	
	}
	/**
	 * A code outside 0 to 6, or a unit not offered for this type (hours for DATE), matches no item
	 * and leaves the selection as it was.
	 */
	public void setScaleUnit(int scaleUnit) {
		String scale = null;
		switch(scaleUnit) {
			case 0:
				scale="seconds";
				break;
			case 1:
				scale="minutes";
				break;
			case 2:
				scale="hours";
				break;
			case 3:
				scale="days";
				break;
			case 4:
				scale="weeks";
				break;
			case 5:
				scale="months";
				break;
			case 6:
				scale="years";
				break;				
				
		}
		int count = unitChoice.getItemCount();	
		for(int i = 0; i<count; i++) {
			String tmp = unitChoice.getItem(i);
			if(tmp.equals(scale)) {
				unitChoice.select(i);
				break;
			}
		}
	}
	/**
	 * The text is not checked here; isValidScale checks it, and fillPreprocInfo parses it.
	 */
	public void setScaleValue(String value) {
		this.scaleValue.setText(value);
	}
	/**
	 * The second boxes exist only for TIME and TIMESTAMP.
	 */
	public void setSecond(int which, int value) {	
		if(which == 0)
			spinSec1.setValue(value);	 
		else 
			spinSec2.setValue(value);	 
	}
	/**
	 * Takes the full year, such as 2024, not the year minus 1900 that Timestamp uses.
	 */
	public void setYear(int which, int value) {
		if(which == 0)
			spinYear1.setValue(value);	 
		else 
			spinYear2.setValue(value);	 
	}
}
