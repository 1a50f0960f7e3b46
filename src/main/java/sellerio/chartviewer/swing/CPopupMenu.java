/*
 * Builds the right-click menu of a chart panel and turns the user's choices into chart changes.
 * The constructor calls addMenu, which appends a 2D/3D submenu, a Type submenu, a drill-down
 * submenu and plain Query Parameter, Zoom and Back items, each only when the chart's state allows
 * it. Every item made by newMenuItem or newCheckboxMenuItem reports to this object: plain items go
 * to actionPerformed, checkbox items to itemStateChanged, which passes the new type or dimension
 * to changeChartType. That method either rebuilds the whole chart or, while drilled down, rewrites
 * only the current drill step through changeDrillDownChartType.
 */
package sellerio.chartviewer.swing;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Types;

import sellerio.chart.Chart;
import sellerio.chart.DrillDownInfo;
import sellerio.chart.GraphicsTable;
import sellerio.chart.PreprocInfo;
import sellerio.chart.ValueTable;
import sellerio.util.IChartTypeConstants;

class CPopupMenu extends OurPopupMenu implements ActionListener,
                                                 ItemListener     {

	Viewer3DPanel panel3d;
	OurMenu		 dimMenu;
	OurMenu		 chartTypeMenu;
	/**
	 * Position i of chartTypeMenu shows chart type typeMap[i]; findChartType and setChartTypeMenu
	 * depend on both being filled in the same order.
	 */
	int[]	 typeMap;
	
	DrillDownMenu drillMenu;
	/**
	 * Stays false while addMenu builds the items, so events fired during construction are ignored.
	 */
	private boolean isReady=false;
	
	/**
	 * Creates the popup menu for the chart of the given panel.
	 */
	public CPopupMenu(Viewer3DPanel viewPanel) {
		super();
		this.panel3d=viewPanel;
		addMenu(viewPanel.viewPanel.chart);
	}
	/**
	 * actionPerformed
	 *
	 * @param e ActionEvent
	 */
	public void actionPerformed (ActionEvent e) {
		if(!isReady) return;
		Object obj=e.getSource();
		
		
		// The command is the item's label, so these strings must match the labels given to
		// newMenuItem.
		String cmd=((OurMenuItem)e.getSource()).getLabel();
		// Back undoes one thing per click, in priority order: a drill-down level first, then the
		// last zoom, then the last hyperlink.
		if (cmd.equals("Back")) {
			if (panel3d.parentChart.getDrillNumber() > 0) {
				 panel3d.isBack = true;
				 panel3d.viewPanel.previousDrillDown();
				 panel3d.viewPanel.paint();
			} else if (panel3d.zoomHistVector.size() > 0)
				panel3d.viewPanel.zoomUndo();
			else if (panel3d.linkhistory.size()>0)
				panel3d.viewPanel.goBackHyperLink();
		} else if (cmd.equals("Zoom"))
				 panel3d.viewPanel.do_Zoom();
		else if (cmd.equals("Query Parameter")) 
				 panel3d.viewPanel.do_Query() ;
	}
	/**
	 * Adds a "Back" item when there is drill-down, hyperlink or zoom history.
	 */
	void addBackMenuItem() 
	{
		// Back is shown when a defined drill-down is below its top level, or when hyperlink or
		// zoom history is not empty.
		if ((panel3d.viewPanel.isDrillDownDefined 
			&& (panel3d.parentChart).getDrillNumber() > 0) ||
			(panel3d.linkhistory.size() > 0)|| (panel3d.zoomHistVector.size()>0))	{
				addSeparator();
				add(newMenuItem("Back"));
		}
	}
	/**
	 * Adds the 2D/3D submenu.
	 */
	void addDimMenu(Chart c) {
	// Overlay charts get no 2D/3D submenu, so dimMenu stays unset for them.
	if(c.chartType==IChartTypeConstants.OVERLAY) return;
		dimMenu=new OurMenu("2D/3D");
		dimMenu.add(newCheckboxMenuItem("2D"));
		dimMenu.add(newCheckboxMenuItem("3D"));
		
		// Item 0 is 2D and item 1 is 3D, the order setDimMenu reads them in.
		setDimMenu(c.is2DimChart());
		add(dimMenu);
	}
	/**
	  * addMenu
	  */
	public void addMenu(Chart c) {
		isReady=false;
		if(c.isDimMenuEnabled())   addDimMenu(c);
		if(c.isTypeMenuEnabled())   addTypeMenu(c);
		
		// The drill-down submenu is added only when addDrillDownMenu returns true.
		drillMenu = new DrillDownMenu(panel3d);
		
		if (drillMenu.addDrillDownMenu())  add(drillMenu);
		
		
		addQueryMenuItem(c);
		addZoomMenuItem(c);
		addBackMenuItem();
		isReady=true;
	}
	/*
	 * Adds a "Query Parameter" item when the chart has query file info.
	 */
	void addQueryMenuItem(Chart chart)  
	{
		if(chart.getQueryFileInfo()==null) return;
		add(newMenuItem("Query Parameter"));
	}
	/**
	 * Adds the chart type submenu.
	 */
	void addTypeMenu(Chart c) {
		chartTypeMenu=new OurMenu("Type");
		// For a fixed type the submenu object exists but is never filled or added to the popup.
		if (isNonChangedType(c.chartType))  return;
		// Outside drill-down and zoom, every changeable type is listed, with OVERLAY only for 2D
		// charts, no stack types for one data dimension, and only stack types other than STACKAREA
		// for more than two.
		if (!panel3d.viewPanel.isDrillDownDefined 
			&& !panel3d.parentChart.isDynamicDrillDown
			&& panel3d.zoomHistVector.size()==0)	{ //not in drill down state
			int j=0;
			int n=0;
			
			// n reserves one extra slot for OVERLAY on 2D charts; a 2D chart with dataDim 2 gets 9
			// + 1 = 10 slots.
			if(c.is2DimChart())	n=1;
			if(c.dataDim==1)	typeMap=new int[5+n];
				
			if(c.dataDim==2)	typeMap=new int[9+n];
				
			if(c.dataDim>2)	typeMap=new int[3];
			for(int i=0; i<Chart.stypeName.length; i++) {
				if (isNonChangedType(i))	continue;
				if (!c.is2DimChart() && i==IChartTypeConstants.OVERLAY) continue;
				if( (c.dataDim==1 && Chart.stackType(true,i))) continue;
				if(c.dataDim>2 && (!Chart.stackType(true,i) || i==IChartTypeConstants.STACKAREA))   continue;
				typeMap[j]=i;
				chartTypeMenu.add(newCheckboxMenuItem(Chart.stypeName[i]));
				j++;}
		} else	{  //drill down state
				// While zoomed, the same filters apply and BAR, STACKBAR, PIE, STACKAREA and
				// SCATTER are skipped as well, so the arrays are smaller.
				if(panel3d.zoomHistVector.size()!=0){
					int j=0;
					int n=0;
					if(c.is2DimChart())	n=1;
					if(c.dataDim==1)	typeMap=new int[3+n];
					if(c.dataDim==2)	typeMap=new int[5+n];
					if(c.dataDim>2)	typeMap=new int[2];
					for(int i=0; i<Chart.stypeName.length; i++) {
						if(i==IChartTypeConstants.BAR || i==IChartTypeConstants.STACKBAR	|| i==IChartTypeConstants.PIE 
						  || i==IChartTypeConstants.STACKAREA  || i==IChartTypeConstants.SCATTER) continue;
						if (!c.is2DimChart() && i==IChartTypeConstants.OVERLAY) continue;
						if(isNonChangedType(i)) continue;
						if( (c.dataDim==1 && Chart.stackType(true,i))) continue;
						if(c.dataDim>2 && (!Chart.stackType(true,i) || i==IChartTypeConstants.STACKAREA))   continue;
						typeMap[j]=i;
						chartTypeMenu.add(newCheckboxMenuItem(Chart.stypeName[i]));
						j++;}
					
				} else
				if(panel3d.parentChart.getDrillNumber() > 0)	{
					int n=0;
					typeMap=new int[7];
					for(int i=0; i<Chart.stypeName.length; i++) {
						if(DrillDownInfo.checkDrillDownType(i))	{
							typeMap[n]=i;
							chartTypeMenu.add(newCheckboxMenuItem(Chart.stypeName[i]));
							n=n+1;
						}
					}
				} else  {
					// At the top level of a drill-down, the accepted types are narrowed by the
					// parent chart's data dimension: 1 drops stack types, 2 drops PIE, 3 keeps
					// only stack types.
					if(( (panel3d.parentChart).dataDim) ==1 ) {
						int n=0;
						typeMap=new int[5];
						for(int i=0; i<Chart.stypeName.length; i++) {
							if(DrillDownInfo.checkDrillDownType(i) && !Chart.stackType(true,i)) {
								typeMap[n]=i;
								chartTypeMenu.add(newCheckboxMenuItem(Chart.stypeName[i]));
								n=n+1;
							}
						}
					} else if(( (panel3d.parentChart).dataDim) ==2 ) {
						int n=0;
						typeMap=new int[6];
						for(int i=0; i<Chart.stypeName.length; i++) {
							if(DrillDownInfo.checkDrillDownType(i) && i!=IChartTypeConstants.PIE) {
								typeMap[n]=i;
								chartTypeMenu.add(newCheckboxMenuItem(Chart.stypeName[i]));
								n=n+1;
							}
						}
					} else if(( (panel3d.parentChart).dataDim) ==3 ) {
						int n=0;
						typeMap=new int[2];
						for(int i=0; i<Chart.stypeName.length; i++) {
							if(!DrillDownInfo.checkDrillDownType(i))	continue;
							if( Chart.stackType(true,i)) {
								typeMap[n]=i;
								chartTypeMenu.add(newCheckboxMenuItem(Chart.stypeName[i]));
								n=n+1;
							}
						}
					}
				}
				   
		}
		// Checks the item of the current type and unchecks all others.
		setChartTypeMenu(Chart.stypeName[c.chartType]);
		add(chartTypeMenu);
	}
	/*
	 * Adds a "Zoom" item for time charts with a date/time category outside drill-down.
	 */
	void addZoomMenuItem(Chart c)  
	{
		int dataType=c.getCategoryType();
		// Zoom is offered only for category types DATE, TIME or TIMESTAMP on a time chart, and only
		// when drill-down is neither defined nor dynamic.
		if(!(dataType==Types.DATE || dataType==Types.TIME || dataType==Types.TIMESTAMP) ||
		  !c.isTimeChart() || panel3d.viewPanel.isDrillDownDefined || panel3d.parentChart.isDynamicDrillDown) return;
		add(newMenuItem("Zoom"));
	}
	/**
	 * changeChartType
	 */
	void changeChartType(int type, boolean is2Dim) {
		// Switching to or from PIE asks for confirmation and answering No leaves the chart as it
		// is; choosing the current type again never prompts.
		if(type!=panel3d.viewPanel.chart.chartType && 
		   (type==IChartTypeConstants.PIE ||
		    panel3d.viewPanel.chart.chartType==IChartTypeConstants.PIE) && 
		   !OurMessageDialog.showYesNoDialog(panel3d.viewPanel,true,"Warning",
		   "Attributes of chart may be lost, continue?"))  return;

		panel3d.viewPanel.chart.gt.keepPosition	 = true;
		panel3d.viewPanel.chart.gt.cBorder=null;
		// With a defined drill-down below its top level only the current drill step changes;
		// otherwise a new chart is built from the current one.
		if (panel3d.viewPanel.isDrillDownDefined 
			&& panel3d.parentChart.getDrillNumber() > 0) {
				 changeDrillDownChartType(type, is2Dim);
		} else    {
			try	{
				// The old value table is held because createChart replaces viewPanel.chart; it is
				// copied into the new chart further down.
				ValueTable newTable=panel3d.viewPanel.chart.valueTable;
				GraphicsTable.recoverTableSize(panel3d.viewPanel.chart);
			
			panel3d.viewPanel.chart=Chart.createChart(panel3d.viewPanel,type, 
			                         is2Dim,panel3d.viewPanel.chart,null,
									 panel3d.viewPanel.chart.usedColumns);
			
			// The new chart's table size is saved here and written back after setData.
			int tableWidth=panel3d.viewPanel.chart.gt.tableWidth;
			int tableHeight=panel3d.viewPanel.chart.gt.tableHeight;
			if (panel3d.viewPanel.chart.showTable()) 
			{
				 Dimension d=panel3d.viewPanel.chart.getSize();
				 panel3d.viewPanel.chart.gt.clear=true;
				 panel3d.viewPanel.chart.gt.shift=false;
				 panel3d.viewPanel.chart.gt.select_axis=0;
				 panel3d.viewPanel.chart.gt.setData(panel3d.viewPanel.chart,panel3d.viewPanel.chart.mData);	
				// For direction 2 the height, otherwise the width, is set to 10000, then the table
				// is painted once with draw off and draw is switched back on.
				if(panel3d.viewPanel.chart.gt.direction==2)
						panel3d.viewPanel.chart.gt.height=10000;
				else	panel3d.viewPanel.chart.gt.width=10000;
				panel3d.viewPanel.chart.gt.tableWidth	=tableWidth;
				panel3d.viewPanel.chart.gt.tableHeight	=tableHeight;
				panel3d.viewPanel.chart.gt.draw			= false;
				panel3d.viewPanel.chart.gt.firstShown	= true;
				 
				panel3d.viewPanel.chart.gt.paint();
				panel3d.viewPanel.chart.gt.draw			= true;
					 
				panel3d.viewPanel.setSize(d);
				panel3d.viewPanel.chart.setSize(d);
			}
			
			if(newTable!=null)	{
				panel3d.viewPanel.chart.valueTable=new ValueTable(panel3d.viewPanel.chart,newTable);
				newTable=null;
			}
			
			}catch(IllegalArgumentException ex)	{
				// Shows the exception text, or a default when it has none, and returns before
				// parentChart, chartHolder or the open chart are updated.
				String msg=ex.getMessage()==null?"Not enough data to plot":ex.getMessage();
				OurMessageDialog.showWarning(panel3d.viewPanel,true,msg);
				return;
			}
			
			// The new chart becomes the parent chart and is handed to the holder before it is
			// opened.
			panel3d.parentChart= panel3d.viewPanel.chart;
			if(panel3d.chartHolder!=null)
				panel3d.chartHolder.setChartHolder(panel3d.viewPanel.chart);
			panel3d.do_openChart(panel3d.viewPanel.chart);
		}
		panel3d.viewPanel.repaint();
	}
	/**
	 * changeDrillDownChartType
	 */
	void changeDrillDownChartType(int newType, boolean is2Dim) {
		// Lowering the drill number makes the getters below read the current step; both return
		// paths raise it again.
		panel3d.parentChart.decrementDrillNumber();
		int[] vmap=panel3d.parentChart.getDrillDownMap();
		// The old map, dimension, type and 2D flag are kept to restore the step if the new chart
		// has too little data.
		int[] oldVmap=panel3d.parentChart.getDrillDownMap();
		int oldDim=panel3d.parentChart.getDrillDownDimension();
		int oldDataDim=panel3d.parentChart.getDrillDownDimension();
		int oldType=panel3d.parentChart.getDrillDownType();
		boolean oldIs2Dim=panel3d.parentChart.isDrillDown2D();
		int	 dataDim=oldDim;
		if(newType!=panel3d.viewPanel.chart.chartType) {
			// Going from one data dimension to a stack type: three or more columns give dataDim 3,
			// two give 2 (swapped when leaving PIE), and a single column is duplicated, so {4}
			// becomes {4,4} with dataDim 2.
			if(oldDim==1 && Chart.stackType(is2Dim,newType))	{
					if(vmap.length>=3)	dataDim=3;
					else
					if(vmap.length==2)	{
						dataDim=2;
						if(panel3d.viewPanel.chart.chartType==IChartTypeConstants.PIE)	{
							int itemp=vmap[0];
							vmap[0]=vmap[1];
							vmap[1]=itemp;
						}
					}
					else	{
						dataDim	=2;
						int[] temp	   =new int[2];
						temp[0]=vmap[0];
						temp[1]=vmap[0];
						vmap= temp;
					}
			} else
			if(newType==IChartTypeConstants.PIE) {
				dataDim=1;
				if(panel3d.viewPanel.chart.stackType() && vmap.length==2)	{
					if(vmap[0]==vmap[1]) {
						int[] temp=new int[1];
						temp[0]=vmap[0];
						vmap=temp;
					} else	{
						int itemp=vmap[0];
						vmap[0]=vmap[1];
						vmap[1]=itemp;
					}
					
				}
			} else	{
				// Switching between stacked and non-stacked: dim 2 with three or more columns and
				// a non-stacked chart gives 3, other dim 2 maps collapse equal columns to dim 1 or
				// swap them, and dim 3 drops to 2.
				if(panel3d.viewPanel.chart.stackType() != Chart.stackType(is2Dim,newType)) {
				  if(oldDim==2 && vmap.length>=3 && !panel3d.viewPanel.chart.stackType())	dataDim=3;
				  else
				  if(oldDim==2)	{
					if(vmap[0]==vmap[1]) {
						int[] temp=new int[1];
						temp[0]=vmap[0];
						vmap=temp;
						dataDim=1;
					} else	{
						int itemp=vmap[0];
						vmap[0]=vmap[1];
						vmap[1]=itemp;
					}
				  } else
				  if(oldDim==3)	dataDim=2;
				}
				else
				if(oldDim==1 && vmap.length>=2)	dataDim=2;
			}
		}
						
		// The new settings are written into the step before the chart is built from it.
		panel3d.parentChart.modifyDrillDown(panel3d.parentChart.getDrillNumber(),
		                      newType,vmap,dataDim,is2Dim);
		
		int ndrill	=  newType;
		boolean n2d =  is2Dim;
		int nvcolumn=	panel3d.parentChart.getValueMap();
		int nscolumn=	panel3d.parentChart.getSubValueMap();
		
		// For summary charts the value and subvalue columns are translated through originalMap; a
		// negative subvalue index is kept as it is.
		if (panel3d.parentChart.summaryChart) {
			nvcolumn=panel3d.parentChart.originalMap[nvcolumn];
			nscolumn = nscolumn >= 0 ? panel3d.parentChart.originalMap[nscolumn]: nscolumn;
		}
		
		PreprocInfo ppToCreateChart =panel3d.drillHistory.createPreprocInfo(vmap,dataDim,
							nvcolumn, nscolumn, ndrill, n2d,
							panel3d.parentChart.primaryAggregate,panel3d.parentChart.secondaryAggregate);
		ValueTable vt = panel3d.viewPanel.chart.valueTable;
	   
		Chart chart = Chart.createChart(panel3d.viewPanel,ndrill, n2d,null,
			panel3d.drillHistory.currentDrill(ppToCreateChart),null);
		// Too little data: the old step settings and drill number are restored and the displayed
		// chart is left untouched.
		if(chart.notEnoughData()) {
			OurMessageDialog.showWarning(panel3d.viewPanel,true,"Not enough data available to plot");
			panel3d.parentChart.modifyDrillDown(panel3d.parentChart.getDrillNumber(),
		                      oldType,oldVmap,oldDataDim,oldIs2Dim);
			panel3d.parentChart.incrementDrillNumber();
			return;
		} else
			panel3d.viewPanel.chart=chart;
		
		panel3d.drillHistory.setChartType(panel3d.viewPanel.chart,ppToCreateChart);
		
		panel3d.parentChart.incrementDrillNumber();
		
		if(vt	!=null)	{
			panel3d.viewPanel.chart.valueTable=new ValueTable(panel3d.viewPanel.chart,vt);
			vt=null;
		}
		// A saved template for this drill state is loaded when its file exists; otherwise the
		// chart is opened directly.
		String template=panel3d.viewPanel.createDrillTemplateName();
		if (panel3d.viewPanel.doesTemplateFileExist(template))
			panel3d.viewPanel.do_loadTemplate(template);
		else
			panel3d.do_openChart(panel3d.viewPanel.chart);
	}
	/**
	 * findChartType
	 */
	int findChartType(String type) {
		// Returns the type whose name matches the label, or 0 when none does.
		for(int i=0; i<typeMap.length; i++) {if (type.equals(Chart.stypeName[typeMap[i]]))	return typeMap[i];}
		return 0;
	}
	
	/**
	 * isNonChangedType
	 */
	boolean isNonChangedType(int chartType)  
	{
		// A chart of one of these five types gets no Type submenu filled, and the first two
		// branches of addTypeMenu never list them as choices.
		if (chartType==IChartTypeConstants.HLCO			||
			chartType==IChartTypeConstants.HILOW			||
			chartType==IChartTypeConstants.SCATTER				||
			chartType==IChartTypeConstants.SURFACE         ||
			chartType==IChartTypeConstants.BUBBLE			)
			return true;
		return false;
	}
	/**
	 * Switches the dimension or chart type according to the selected item.
	 */
	public void itemStateChanged(ItemEvent e) {
		if(!isReady) return;
		// Both checking and unchecking an item arrive here; only the label is read, never the new
		// state.
		String cmd=((OurCheckboxMenuItem)e.getSource()).getLabel();
		// Starting from the current type and dimension means only the clicked aspect changes; any
		// label other than 2D or 3D is looked up as a type.
		int newType=panel3d.viewPanel.chart.chartType;
		boolean newIs2Dim=panel3d.viewPanel.chart.is2DimChart();
		if(cmd.equals("2D"))  newIs2Dim=true;
		else
		if(cmd.equals("3D"))  newIs2Dim=false;
		else
		newType=findChartType(cmd);
		changeChartType(newType,newIs2Dim);
	}
	/**
	  * newCheckboxMenuItem
	  */
	 OurCheckboxMenuItem newCheckboxMenuItem(String label)  
	{
		OurCheckboxMenuItem mItem= new OurCheckboxMenuItem(label);
		// Registering this menu routes every checkbox item to itemStateChanged.
		mItem.addItemListener(this);
		return mItem;
	}
	/**
	  * newMenuItem
	  */
	 OurMenuItem newMenuItem(String label)  
	{
		OurMenuItem mItem= new OurMenuItem(label);
		// Registering this menu routes every plain item to actionPerformed.
		mItem.addActionListener(this);
		return mItem;
	}
	/**
	 * setChartTypeMenu
	 */
	void setChartTypeMenu(String type) {
		for(int i=0; i<typeMap.length; i++) {
			if (type.equals(Chart.stypeName[typeMap[i]]))
				((OurCheckboxMenuItem)chartTypeMenu.getItem(i)).setState(true);
			else
				((OurCheckboxMenuItem)chartTypeMenu.getItem(i)).setState(false);
		}
	}
	/**
	 * setDimMenu
	 */
	void	setDimMenu(boolean is2Dim) {
		((OurCheckboxMenuItem)dimMenu.getItem(0)).setState(is2Dim);
		((OurCheckboxMenuItem)dimMenu.getItem(1)).setState(!is2Dim);
	}
}
