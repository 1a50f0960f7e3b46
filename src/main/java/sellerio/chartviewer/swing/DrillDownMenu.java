/*
 * Builds the Drill-Down menu for a 3D chart view and turns the user's ticks into changes to the
 * parent chart's drill-down definition. addDrillDownMenu() must run first. It calls init() to load
 * column names, the stored drill-down type, column map and dimension, and the count of unused
 * columns, then builds the type submenu and the Series, Category and Sumby submenus from that
 * state. Every checkbox reports back to itemStateChanged(), which edits map, dim and cType in
 * place and writes them back into the parent chart. Until some category has been chosen, only the
 * Category submenu stays enabled.
 */
package sellerio.chartviewer.swing;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import sellerio.chart.Chart;
import sellerio.chart.ColMetaData;
import sellerio.chart.DrillDownInfo;
import sellerio.chart.ReloadChart;
import sellerio.util.IChartTypeConstants;
import sellerio.util.internal.DataType;

// the event handle class for interaction with drill down view

class DrillDownMenu extends OurMenu implements ItemListener
{
       
		// the viewPane 3D panel
		Viewer3DPanel panel3d;
		
		// the number of columns which are unused in drill down map
		// It can be used to decide if this menu can be used
		
		int unusedCol = -1;
		
		/**
		 * Maps each position in the type submenu to the chart type id it shows, so findChartType()
		 * can turn a ticked label back into a type.
		 */
		int[] typeMap;
		/**
		 * Chart type of the stored drill-down, or -1 until init() reads one from the parent chart.
		 */
		int cType = -1;
		
		/**
		 * Indexes into originalMetaData for the drill-down columns; which slot holds series,
		 * category or sumby depends on dim and on whether the type is stacked (see addingMenu).
		 */
		int[] map;
		/**
		 * Number of columns in use in map; -1 until a drill-down is known.
		 */
		int dim = -1;		
		boolean dType;

		/**
		 * Type whose name heads the type submenu; it takes cType whenever cType is set.
		 */
		int currentType = 0;
		/**
		 * Labels of the currently chosen columns; the text "None" means no column is chosen for
		 * that role.
		 */
		String selectedSeries = "None";
		String selectedCategory = "None";
		String selectedSumby = "None";
		
		// the name of columns
		String[] name;
		OurMenu drillTypeMenu;
		OurMenu seriesMenu;
		OurMenu categoryMenu;
		OurMenu sumbyMenu;
		/**
		 * Kept false while the menu is being rebuilt, so itemStateChanged() ignores events until
		 * addDrillDownMenu() has finished.
		 */
		private boolean isReady = false;
		
		public DrillDownMenu(Viewer3DPanel panel3d)
		{
			super("Drill-Down ");
			this.panel3d = panel3d;
		}
		/**
	* Adds the drill down menu.
	*/
		public boolean addDrillDownMenu()
		{
			// Clear readiness and old items first, so a failed rebuild leaves an empty menu that
			// reacts to nothing.
			isReady = false;
			removeAll();
			
			if(!this.panel3d.parentChart.isDynamicDrillDown) return false;
			
			// get drill down information by calling private method init first
			if(!init())
				return false;
			
			// With no unused columns there is nothing to offer, so the menu is reported as
			// unusable.
			if(unusedCol <= 0)
				return false;

					// Chart Type
				addDrillTypeMenu();
					// Adding
				addingMenu();
				disableMenu();
					
				// Ready to response changes
				isReady = true;
				
				return true;
		}
		
		void addDrillTypeMenu()
		{
			int i = 0;
			// An existing drill-down type wins over the default type 0.
			if(cType != -1)
	    	currentType = cType;

	    drillTypeMenu = 
				new OurMenu("Type:     " + Chart.stypeName[currentType]);

				// With fewer than two unused columns, stacked types, which need both a category
				// and a sumby column, are left out of the list.
				if(unusedCol < 2)
				{
					typeMap = new int[5];				
				}
				else
				{
					typeMap = new int[7];				
				}
				
				for(int j=0; j < Chart.stypeName.length; j++)
				{
					if(DrillDownInfo.checkDrillDownType(j))
					{
						if(unusedCol < 2)
						{
							if(!isStack(j))
							{
								typeMap[i] = j;
								drillTypeMenu.add(newCheckboxMenuItem(Chart.stypeName[j]));
								i++;
							}
						}
						else
						{
							typeMap[i] = j;
							drillTypeMenu.add(newCheckboxMenuItem(Chart.stypeName[j]));
							i++;
						}
					}
				}
				
				// Tick the entry for currentType now that all entries exist.
				setDrillTypeMenu();
				
				add(drillTypeMenu);
		}	
		
		// adding menu struct
		
		void addingMenu()
		{			
		// Recover the chosen column names from map. For example, with a non-stacked dim 2 and map
		// {4,7}, column 4 is the series and column 7 is the category; with a stacked dim 2, column
		// 4 is the category and column 7 is the sumby.
		if(dim == 1)
		selectedCategory = ((ColMetaData)
		panel3d.originalMetaData.elementAt(map[0])).getColumnName();
		else if(dim == 2)
		{
			if(isStack(cType))
			{
				selectedCategory = ((ColMetaData)
						panel3d.originalMetaData.elementAt(map[0])).getColumnName();
				selectedSumby = ((ColMetaData)
						panel3d.originalMetaData.elementAt(map[1])).getColumnName();
			}
			else
			{
				selectedSeries = ((ColMetaData)
						panel3d.originalMetaData.elementAt(map[0])).getColumnName();
				selectedCategory = ((ColMetaData)
						panel3d.originalMetaData.elementAt(map[1])).getColumnName();
			}
		}
		else if(dim == 3)
		{
			selectedSeries = ((ColMetaData)
					panel3d.originalMetaData.elementAt(map[0])).getColumnName();
		selectedCategory = ((ColMetaData)
				panel3d.originalMetaData.elementAt(map[1])).getColumnName();
		selectedSumby = ((ColMetaData)
				panel3d.originalMetaData.elementAt(map[2])).getColumnName();
		}

		seriesMenu = 
			new OurMenu("Series:   " + selectedSeries);
		categoryMenu = 
			new OurMenu("Category: " + selectedCategory);
		sumbyMenu = 
			new OurMenu("Sumby:    " + selectedSumby);
		
		addingMenuItem();
		
		// How many role submenus are shown depends on the spare columns. One column gives only
		// Category; a stacked type shows Sumby too once two are free; a pie shows only Category.
		if(unusedCol == 1) {
			add(categoryMenu);
		}
		else if(isStack(currentType))
		{
			if(unusedCol == 2)
			{
				add(categoryMenu);
				add(sumbyMenu);
			}
			else if(unusedCol > 2)
			{
			add(categoryMenu);
			add(seriesMenu);
			add(sumbyMenu);
			}
		}
		else
		{
			if(currentType == IChartTypeConstants.PIE)
				add(categoryMenu);
			else if(unusedCol > 1)
			{
				add(categoryMenu);
				add(seriesMenu);
			}
		}
		}
		
		// if no category is selected, disable series and sumby menu
		
		void disableMenu()
		{
			// The drill-down type submenu is disabled here as well, so a first category pick is
			// the only possible action.
			if(selectedCategory.equals("None"))
			{
				drillTypeMenu.setEnabled(false);
				seriesMenu.setEnabled(false);
				sumbyMenu.setEnabled(false);
			}
		}
		
		/**
		 * Returns the type id whose name equals the label, or 0 when no entry in typeMap matches.
		 */
		int findChartType(String typeName)
		{
		for (int i =0; i < typeMap.length; i++)
					{
						if(typeName.equals(Chart.stypeName[typeMap[i]]))
							return typeMap[i];
					}
		return 0;
		}
		
		/**
		 * Returns the first column whose name matches, or -1 if none does.
		 */
		int findColIndex(String colName)
		{
		for (int i =0; i < name.length; i++)
						{
							if(colName.equals(name[i]))
								return i;
						}
		return -1;
		}
		
		// find column metadata type
		
		int getMetaType(int col)
		{
			// Loads the metadata lazily; returns the mapped SQL type of the column, or -1 when the
			// metadata has no entry for it.
			if(panel3d.originalMetaData == null)
	 		 panel3d.originalMetaData = ReloadChart.getMetaDataInfo(this.panel3d.parentChart);                                                              
	 	
	 		ColMetaData colE = (ColMetaData) 
	 			this.panel3d.originalMetaData.elementAt(col);
			if(colE != null)
				return DataType.mapType(colE.getSqlType());
			else
				return -1;
		}
		
		// get the drill down info
		
		// use parent chart's drilldown info first, needs to check with meta data to re-assign the drilldown map
		boolean init()
		{

			// If the metadata still cannot be loaded, there are no column names, so the menu
			// cannot be built.
			if(panel3d.originalMetaData == null)
	 		 panel3d.originalMetaData = ReloadChart.getMetaDataInfo(this.panel3d.parentChart);                                                              
		if(panel3d.originalMetaData == null) return false;

			name = new String[this.panel3d.originalMetaData.size()];
	 	
	 		for(int i=0; i < name.length; i++)
	 		{
	 		  ColMetaData colE = (ColMetaData) 
	 			this.panel3d.originalMetaData.elementAt(i);
	 		  
	 		  name[i] = colE.getColumnName();
	 		}
			
			// The stored drill-down is adopted only when the parent chart defines one; otherwise
			// cType, map and dim keep their -1 and empty defaults.
			if(panel3d.parentChart.isDrillDownDefined())
			{
			   cType = panel3d.parentChart.getDrillDownType();
			   map = panel3d.parentChart.getDrillDownMap();
			   dim = panel3d.parentChart.getDrillDownDimension();
			   dType = panel3d.parentChart.isDrillDown2D();
			}
			
			// This marks the parent's usedColumns, which addingMenuItem() reads, and sets
			// countUnusedCol, which is read into unusedCol on the next line.
			panel3d.parentChart.fillUsedColumns2(panel3d.originalMetaData, 
					panel3d.parentChart.getDrillNumber());
			
			unusedCol = panel3d.parentChart.countUnusedCol;
			return true;
		}
		
		boolean isStack(int type)
		{
			Chart tmp = panel3d.parentChart;
			if(Chart.stackType(true , type))
				return true;
			else
				return false;
		}
		
		//handle the response of the user's selection in drill menu

		
		public void itemStateChanged(ItemEvent ev)
		{
			// The source label is the column or type name; the action command (SER, CAT or SUM)
			// says which submenu it came from.
			if(!isReady) return;
						
			int i = 0;
			// get event label(field's name) and event type(SER,SUM or CAT)
			String eventLabel = ((OurCheckboxMenuItem)ev.getSource()).getLabel();
			String eventType = 
				((OurCheckboxMenuItem)ev.getSource()).getActionCommand();
			
			// based the eventType to decide which Menu is changed.
			// Series/Category/Sumby			
			if(selectedCategory.equals("None"))
			{
				// The first category pick creates a new one-column drill-down and returns,
				// skipping the modify-and-truncate step at the end.
				int index = findColIndex(eventLabel);
				if(index == -1)
					return;
				
				dim = 1;
				map = new int[1];
				map[0] = index;
				cType = currentType;
				dType = panel3d.parentChart.is2DimChart();
				panel3d.parentChart.fillUsedColumns(map,dim);
			
			panel3d.parentChart.reAssignDrillDownMap(
					panel3d.originalMetaData,
					panel3d.parentChart.getDrillNumber());					
				
				panel3d.parentChart.insertDrillDownAt(
						panel3d.parentChart.getDrillNumber(),cType,map,dim,dType);
				
				panel3d.viewPanel.isDrillDownDefined = true;
				return;
			}
			else if(eventType.equals("SER"))
			{
				if(selectedSeries.equals(eventLabel))
					return;
				else
				{
					// Dropping the series removes slot 0 and shifts the rest down: map {4,7,2}
					// with dim 3 becomes {7,2} with dim 2.
					if(eventLabel.equals("None"))
					{
						dim --;
						int[] tmp = new int[dim];
						// move map down					
						for(int j=0; j < dim; j++)
							tmp[j] = map[j+1];
						map = tmp;
					}
					else if(selectedSeries.equals("None"))
					{
						// Adding a series puts it in front of the current columns: {7} becomes
						// {idx,7}, and {7,2} becomes {idx,7,2}.
						int index = findColIndex(eventLabel);
						dim ++;
						int[] tmp = new int[dim];
						// move map up....
						tmp[0] = index;
						tmp[1] = map[0];
						if(dim == 3)
							tmp[2] = map[1];
						map = tmp;
					}				
					else
					{
						int index = findColIndex(eventLabel);
						map[0] = index;
					}	
				}
			}
			else if(eventType.equals("SUM"))
			{
				if(selectedSumby.equals(eventLabel))
					return;
				else
				{
					// The sumby column always sits in the last slot, map[dim-1].
					int index = findColIndex(eventLabel);
					map[dim-1] = index;
				}
			}
			// CATEGORY : if the new category is the same as the old category, 
			// do nothing, or change it.
			else if(eventType.equals("CAT"))
			{
				if(selectedCategory.equals(eventLabel))
					return;
				else
				{
					int index = findColIndex(eventLabel);
					// The category sits in slot 0 when it is the first column in use (stacked dim
					// 2, or dim 1), otherwise in slot 1.
					if(isStack(currentType))
					{
						if(dim == 2)
							map[0] = index;
						else if(dim == 3)
							map[1] = index;
					}
					else
					{
						if(dim == 1)
							map[0] = index;
					else
						map[1] = index;
					}
				}
			}
			// CHART TYPE:
			else		
			{			
				// Reached by the type items, which are created without an action command; map and
				// dim are reshaped for the new type before cType is replaced.
				int index = findChartType(eventLabel);
				
				if(cType == index)
					return;
				
				// this chart type only has one column
				if(index == 6 
						&& dim != 1)
				{
					// Collapse to the category column alone: slot 1 for stacked dim 3 and for
					// non-stacked layouts, slot 0 for stacked dim 2.
					int[] tmp = new int[1];
					if(isStack(cType))
					{
						if(dim == 2)
						{
							dim = 1;
							tmp[0] = map[0];
						}
						else if(dim == 3)
						{
							dim = 1;
							tmp[0] = map[1];
						}
					}
					else
					{
					dim = 1;
					tmp[0] = map[1];
					}
					map = tmp;
				}
				else if(isStack(index))
				{
					// A one-column drill-down gains a sumby by repeating the category, {c} becomes
					// {c,c}; coming from a non-stacked layout, the series and category are swapped
					// so the category comes first.
					if(dim == 1)
					{
						// add a sumby column to the drill down
						dim = 2;
						int[] tmp = new int[2];
						tmp[0] = map[0];
						tmp[1] = map[0];					
						map = tmp;
					}
					else if(!isStack(cType))
					{
						// switch the series and category column
						int tmp = map[0];
						map[0] = map[1];
						map[1] = tmp;
					}
				}
				else // Not a STACKED CHART
				{
					// Leaving a stacked type: dim 2 swaps back to series-first, and dim 3 keeps
					// its first two columns.
					if(isStack(cType))
					{
						if(dim == 2)
						{
							// switch the series and category column
							int tmp = map[0];
							map[0] = map[1];
							map[1] = tmp;						
						}
						else if(dim == 3)
						{
							dim = 2;
							int[] tmp = new int[2];
							tmp[0] = map[0];
							tmp[1] = map[1];
							map = tmp;
						}
					}
					else if(dim == 1)
					{
						int[] tmp = new int[1];
						tmp[0] = map[0];
						map = tmp;					
					}
				}
				
				cType = index;
			}
					
			// re-assign drilldown map to re-get drilldown map
				
			panel3d.parentChart.reAssignDrillDownMap(
						panel3d.originalMetaData,
					panel3d.parentChart.getDrillNumber());

				// The edited definition replaces the one at the current drill level.
				panel3d.parentChart.modifyDrillDown(panel3d.parentChart.getDrillNumber(),
					cType,map,dim,dType);
				
				// Every deeper drill level is discarded; j never advances, so the loop ends only
				// as removeDrillDown() shortens drillDownVector.
				for(int j=panel3d.parentChart.getDrillNumber() + 1; 
						j < panel3d.parentChart.drillDownVector.size(); )
					panel3d.parentChart.removeDrillDown(j);				
		}

		OurCheckboxMenuItem newCheckboxMenuItem(String text)
		{
			return newCheckboxMenuItem(text, null);
		}

		/**
		 * The action command tags the submenu role; every item reports to this menu's
		 * itemStateChanged().
		 */
		OurCheckboxMenuItem newCheckboxMenuItem(String text, String action)
		{
			OurCheckboxMenuItem mi=new OurCheckboxMenuItem(text);
			if (action!=null) {
				mi.setActionCommand(action);
			}
			mi.addItemListener(this);
			return mi;
		}
		
		void setDrillTypeMenu()
		{			
			// Tick only the entry whose label is the name of currentType; all others are cleared.
			for(int i =0; i < drillTypeMenu.getItemCount(); i++)
			{
					if(((OurCheckboxMenuItem)drillTypeMenu.getItem(i)).
							getLabel().equals(Chart.stypeName[currentType]))
						((OurCheckboxMenuItem)drillTypeMenu.getItem(i)).setState(true);
					else
						((OurCheckboxMenuItem)drillTypeMenu.getItem(i)).setState(false);															
			}
		}
		
		void setMenuItem()
		{
			// One index walks all three submenus, so this relies on them having the same items in
			// the same order. It must run before "None" is inserted into seriesMenu.
			for(int j = 0;j<seriesMenu.getItemCount();j++)
			{
				((OurCheckboxMenuItem) seriesMenu.getItem(j)).setState(false);
				((OurCheckboxMenuItem) categoryMenu.getItem(j)).setState(false);
				((OurCheckboxMenuItem) sumbyMenu.getItem(j)).setState(false);
				if(((OurCheckboxMenuItem) seriesMenu.getItem(j)).getLabel().equals(selectedSeries))
					((OurCheckboxMenuItem) seriesMenu.getItem(j)).setState(true);
					if(((OurCheckboxMenuItem) categoryMenu.getItem(j)).getLabel().equals(selectedCategory))
					((OurCheckboxMenuItem) categoryMenu.getItem(j)).setState(true);
					if(((OurCheckboxMenuItem) sumbyMenu.getItem(j)).getLabel().equals(selectedSumby))
						((OurCheckboxMenuItem) sumbyMenu.getItem(j)).setState(true);
			}
		}
		
		void addingMenuItem()
		{
			int index = -1;
			// Only columns the chart does not already use are offered, and numeric columns are
			// offered only if they are integer types.
			for(int i=0; i < name.length; i++)
	 		{
				index = getMetaType(i);
				if(index == -1)
					continue;
				else if(DataType.isNumeric(index) && !DataType.isInt(index))
					continue;
				else if(panel3d.parentChart.usedColumns[i] == false)
				{					
					seriesMenu.add(newCheckboxMenuItem(name[i], "SER"));
					categoryMenu.add(newCheckboxMenuItem(name[i], "CAT"));
					sumbyMenu.add(newCheckboxMenuItem(name[i], "SUM"));					
				}
			}
			setMenuItem();
			// add a "None" entry at the top of the series menu
			seriesMenu.insert(newCheckboxMenuItem("None", "SER"), 0);
			// The "None" entry was added after setMenuItem() ran, so it is ticked here when no
			// series is chosen.
			if((
			(OurCheckboxMenuItem)seriesMenu.getItem(0)).getLabel().equals(selectedSeries))
				((OurCheckboxMenuItem)seriesMenu.getItem(0)).setState(true);		
		}

    }
