package sellerio.chartviewer.swing;

import sellerio.chart.Chart;

/**
 * The container that holds a Viewer3DPanel. It is told of the panel and of each new chart the
 * panel shows.
 */
public interface IChartHolder
{
	void setChartHolder(Chart chart);

	void setViewPanel(ViewPanel panel);
}
