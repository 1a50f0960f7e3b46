/*
 * Builds a tree of 2D chart data nodes, one level per data dimension, and uses it to place value
 * labels, draw connecting lines and hit-test clicks. The constructor recurses until the level
 * reaches chart.dataDim; nodes above that hold child arrays, and nodes at that level hold a
 * PlotData. Nodes at level dataDim-1 also carry an order array that the line drawing and line
 * picking follow. Most methods recurse from the root and then act either at the leaves or one
 * level above them, where a series is handled as a whole. The 3D preparation overloads have empty
 * bodies in this 2D variant.
 */
package sellerio.chart.chart2d;

import java.awt.Color;
import java.awt.Polygon;

import sellerio.chart.Area;
import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.Coordinate;
import sellerio.chart.HiLowData;
import sellerio.chart.IHLCOChart;
import sellerio.chart.IPieChart;
import sellerio.chart.Line;
import sellerio.chart.MultiDimData;
import sellerio.chart.PieChart;
import sellerio.chart.PlotData;
import sellerio.chart.Point3D;
import sellerio.chart.StackChart;
import sellerio.util.IChartTypeConstants;

public class MultiDimData2D extends MultiDimData
{

	public MultiDimData2D(int index,Chart ch,MultiDimData parent)
	{
		super(index,ch,parent);
		this.chart=ch; this.parent=parent;
		// The post-increment gives this node the incoming index and passes index+1 to its
		// children. For a root built with index 0, dataDim 2 and mDataLen {3,4}: the root has 3
		// children at level 1, each with 4 leaves at level 2, and each level-1 node gets order
		// {0,1,2,3}.
		level=index++;
		if (level<this.chart.dataDim) {
			int n=this.chart.mDataLen[level];
			multiData=new MultiDimData[n];
			
			for (int i=0;i<n;i++)
				multiData[i]=new MultiDimData2D(index,this.chart,this);
		}
		else
			plotData=new PlotData (this.chart);
		
		// Only the level just above the leaves gets order, an identity permutation over its
		// children; drawLine and selectLine index children through it.
		if (level==(this.chart.dataDim-1))
		{
			order= new int [this.chart.mDataLen[level]];
			for (int i=0;i<order.length;i++) order[i]=i;
		}
		
		// Each node gets its own random colour, and its point takes the same colour as its area.
		area=new Area2D(Chart.getRandomColor(this.chart.random));
		point=new Point3D(area.areaColor);
	}
	
	public void prepare3DArea(Object o,double p,int i)
	{
	}

	public void prepare3DArea(Object o,double p,int i,Area a)
	{
	}

	public void prepare3DPie(Object o,double r)
	{
	}

	public void prepare3DPie(Object o,double r,Area area)
	{
	}
	
	public void prepare3DPoint(Object o,double r)
	{
	}

	public void prepare3DPoint(Object o,double r,Point3D p)
	{
	}
	
	public void prepare3DLine(Object o,double r1,double r2,boolean r)
	{
	}

	public void prepare3DLine(Object o,double r1,double r2)
	{
	}

	public void prepare3DLine(Object o,double r1,double r2,Point3D p,boolean r)
	{
	}

	public void prepare3DStackArea(Object o,double p,int i)
	{
	}

	public void prepare3DStackArea(Object o,double p,int i,Area a)
	{
	}	

	public void prepare3DBox(Object o)
	{
	}	

	public void prepare3DBox(Object o,Area a)
	{
	}

	public void prepare_label3D(boolean is_multi_label)
	{
	}

	public void prepare_secondary_label3D(boolean visible)
	{
	}

	public void prepare_stacklabel3D(boolean visible)
	{
	}
	
	public void prepare_label(boolean is_multi_label)
	{
		// Interior nodes only forward the call, so labels are produced at the leaves alone.
		if (level<chart.dataDim) {
			for (int i=0;i<multiData.length;i++)
				multiData[i].prepare_label(is_multi_label);
			return;
		}
		if (plotData.element==null) return;
		
		if (plotData.element instanceof HiLowData) {
			HiLowData hl=(HiLowData)plotData.element;
			int x=(area.p1.x+area.p2.x)/2+chart.toplabel_offset_side;
			int y=area.p1.y+chart.toplabel_offset_up;
			// a missing close value is marked by -Double.MAX_VALUE
			boolean hasClose=hl.vclose!=-Double.MAX_VALUE;
			addLabels(is_multi_label,new Point3D(x,y),chart.getFormatValue(hasClose?hl.vclose:hl.vhi));
			if (!hasClose) {
				int lx=(area.p1.x+area.p2.x)/2+chart.toplabel_offset_side;
				// The bottom edge comes from area2 when it exists, otherwise from area.
				int ly=((area2==null)?area.p2.y:area2.p2.y)-chart.toplabel_offset_up;
				addLabels(is_multi_label,new Point3D(lx,ly),chart.getFormatValue(hl.vlow));
			}
		}
		else {
			double value=plotData.getValue();
			int x,y;
			String label;
			switch (chart.chartType) {
				case IChartTypeConstants.COL:
				{
					double shift=chart.a_y.getAxisShift();
					x=(area.p1.x+area.p2.x)/2+chart.toplabel_offset_side;
					// With isLabelOnPositiveSide the label goes past the larger y edge. Otherwise
					// it sits at p1.y and moves by the offset in the direction given by comparing
					// the value with the axis shift. For example, value -5 with shift 0 gives p1.y
					// minus toplabel_offset_up.
					if (chart.isLabelOnPositiveSide)
						y=Math.max(area.p1.y,area.p2.y)+chart.toplabel_offset_up;
					else
						y=area.p1.y+((value>=shift)?chart.toplabel_offset_up:-chart.toplabel_offset_up);
					label=chart.getFormatValue(plotData);
					break;
				}
				case IChartTypeConstants.BAR:
				{
					double shift=chart.a_x.getAxisShift();
					if (chart.isLabelOnPositiveSide)
						x=Math.max(area.p1.x,area.p2.x)+chart.toplabel_offset_up;
					else
						x=area.p1.x+((value>=shift)?chart.toplabel_offset_up:-chart.toplabel_offset_up);
					y=(area.p2.y+area.p1.y)/2+chart.toplabel_offset_side;
					label=chart.getFormatValue(plotData);
					break;
				}
				case IChartTypeConstants.PERCENTCOL:
					x=(area.p1.x+area.p2.x)/2+chart.toplabel_offset_side;
					// Percent columns put the label at the middle of the bar, shifted by a fixed
					// 10 units.
					y=(area.p1.y+area.p2.y)/2+chart.toplabel_offset_up-10;
					label=chart.getFormatPercent(plotData);
					break;
				default:
				{
					x=point.x+chart.toplabel_offset_side;
					int t=chart.chartType;
					// Area, line, scatter, bubble and overlay charts add toplabel_offset_up to the
					// point's y; every other type subtracts it.
					y=point.y+((t!=IChartTypeConstants.AREA && t!=IChartTypeConstants.LINE && t!=IChartTypeConstants.SCATTER && t!=IChartTypeConstants.BUBBLE && t!=IChartTypeConstants.OVERLAY)?-chart.toplabel_offset_up:chart.toplabel_offset_up);
					if (!chart.isShowSeriesInTopLabel()) {
						label=chart.getFormatValue(plotData);
					}
					else {
						// getInformation fills the shared chart.pickdata for this node; the series
						// name is used only when both category and series were found. Clearing
						// pickdata afterwards stops later lookups from seeing these values.
						chart.getInformation(this);
						if (chart.pickdata.category!=null && chart.pickdata.series!=null)
							label=chart.pickdata.s_series;
						else
							label=chart.getFormatValue(plotData);
						chart.pickdata.clear();
					}
					break;
				}
			}
			// The position and text are computed for every leaf, but a label is added only when
			// the point is visible.
			if (isPointVisible())
				addLabels(is_multi_label,new Point3D(x,y),label);
		}
	}
	
	public void prepare_label(boolean is_multi_label,MultiDimData md)
	{
		// Walks this tree and md in lockstep by child index, so md must have the same shape at
		// every level.
		if (level<chart.dataDim) {
			for (int i=0;i<multiData.length;i++)
				multiData[i].prepare_label(is_multi_label,md.multiData[i]);
			return;
		}
		// A leaf pair is labelled only when both sides have data; each label sits at its own
		// point, moved by the same offsets.
		if (plotData.isEmpty() || md.plotData.isEmpty()) return;
		
		if (plotData.element!=null) {
			int x=point.x+chart.toplabel_offset_side;
			int y=point.y+chart.toplabel_offset_up;
			String label=chart.getFormatValue(plotData);
			int x2=md.point.x+chart.toplabel_offset_side;
			int y2=md.point.y+chart.toplabel_offset_up;
			String label2=chart.getFormatValue(md.plotData);
			if (isPointVisible()) {
				addLabels(is_multi_label,new Point3D(x,y),label);
				addLabels(is_multi_label,new Point3D(x2,y2),label2);
			}
		}
	}
	
	public void prepare_secondary_label(boolean visible)
	{
		// comboType 1 labels each series at level dataDim-1 with a stacked total instead of
		// labelling individual leaves.
		if (chart.comboType==1) {
			if (level<chart.dataDim-1) {
				for (int i=0;i<multiData.length;i++)
					multiData[i].prepare_secondary_label(visible);
				return;
			}
			// running total over the stack, remembering its extremes and the outermost points
			double value=multiData[0].plotData.getValue();
			Point3D top=multiData[0].point;
			Point3D bottom=top;
			double max=value;
			double min=value;
			for (int i=1;i<multiData.length;i++) {
				value+=multiData[i].plotData.getValue();
				if (value>max) max=value;
				if (value<min) min=value;
				// top follows the largest y and bottom the smallest y, both starting at the first
				// child's point.
				if (multiData[i].point.y>top.y)
					top=multiData[i].point;
				else if (multiData[i].point.y<bottom.y)
					bottom=multiData[i].point;
			}
			addLabels2(visible,
					new Point3D(top.x+chart.toplabel2_offset_side,
							(value>=0.0)?top.y+chart.toplabel2_offset_up:bottom.y-chart.toplabel2_offset_up),
					chart.getFormatValue((value>=0.0)?max:min));
			return;
		}
		if (level<chart.dataDim) {
			for (int i=0;i<multiData.length;i++)
				multiData[i].prepare_secondary_label(visible);
			return;
		}
		if (plotData.element!=null) {
			double value=plotData.getValue();
			int x,y;
			String label;
			switch (chart.comboType) {
				case 2:
				{
					// comboType 2 uses column placement, measured against the secondary axis shift
					// a_s and the secondary offsets.
					double shift=chart.a_s.getAxisShift();
					x=(area.p1.x+area.p2.x)/2+chart.toplabel2_offset_side;
					if (chart.isLabelOnPositiveSide)
						y=Math.max(area.p1.y,area.p2.y)+chart.toplabel2_offset_up;
					else
						y=area.p1.y+((value>=shift)?chart.toplabel2_offset_up:-chart.toplabel2_offset_up);
					label=chart.getFormatValue(plotData);
					break;
				}
				default:
					x=this.point.x+chart.toplabel2_offset_side;
					y=this.point.y+chart.toplabel2_offset_up;
					label=chart.getFormatValue(plotData);
					break;
			}
			if (isPointVisible())
				addLabels2(visible,new Point3D(x,y),label);
		}
	}
	
	public void prepare_stacklabel(boolean visible)
	{
		// Stack labels are computed per series, one level above the leaves.
		if (level<chart.dataDim-1) {
			for (int i=0;i<multiData.length;i++)
				multiData[i].prepare_stacklabel(visible);
			return;
		}
		double posSum=0.0;
		double negSum=0.0;
		Area posArea=null;
		Area negArea=null;
		if (chart.chartType==IChartTypeConstants.STACKCOL) {
			// Positive and negative values are summed separately, and each sum is labelled at the
			// area of the last child of that sign in index order. Example: values 4, -2, 3, -1 put
			// 7 at child 2's area and -3 at child 3's area.
			for (int i=0;i<multiData.length;i++) {
				double v=multiData[i].plotData.getValue();
				if (v>=0.0) {
					posSum+=v;
					posArea=multiData[i].area;
				}
				else {
					negSum+=v;
					negArea=multiData[i].area;
				}
			}
			// posArea or negArea stays null when no value of that sign exists, and then that label
			// is skipped.
			if (posArea!=null)
				addLabels(visible,
						new Point3D((posArea.p1.x+posArea.p2.x)/2+chart.toplabel_offset_side,
								posArea.p1.y+chart.toplabel_offset_up),chart.getFormatValue(posSum));
			if (negArea!=null)
				addLabels(visible,
						new Point3D((negArea.p1.x+negArea.p2.x)/2+chart.toplabel_offset_side,
								negArea.p1.y-chart.toplabel_offset_up),chart.getFormatValue(negSum));
			return;
		}
		// Stacked bars mirror the column case on the x axis, with labels at the bar's p1.x and
		// centred vertically.
		if (chart.chartType==IChartTypeConstants.STACKBAR) {
			for (int i=0;i<multiData.length;i++) {
				double v=multiData[i].plotData.getValue();
				if (v>=0.0) {
					posSum+=v;
					posArea=multiData[i].area;
				}
				else {
					negSum+=v;
					negArea=multiData[i].area;
				}
			}
			if (posArea!=null)
				addLabels(visible,
						new Point3D(posArea.p1.x+chart.toplabel_offset_up,
								(posArea.p2.y+posArea.p1.y)/2+chart.toplabel_offset_side),chart.getFormatValue(posSum));
			if (negArea!=null)
				addLabels(visible,
						new Point3D(negArea.p1.x-chart.toplabel_offset_up,
								(negArea.p2.y+negArea.p1.y)/2+chart.toplabel_offset_side),chart.getFormatValue(negSum));
			return;
		}
		// running total over the stack, remembering its extremes and the outermost points
		double value=multiData[0].plotData.getValue();
		Point3D top=multiData[0].point;
		Point3D bottom=top;
		double max=value;
		double min=value;
		for (int i=1;i<multiData.length;i++) {
			value+=multiData[i].plotData.getValue();
			if (value>max) max=value;
			if (value<min) min=value;
			if (multiData[i].point.y>top.y)
				top=multiData[i].point;
			else if (multiData[i].point.y<bottom.y)
				bottom=multiData[i].point;
		}
		addLabels(visible,
				new Point3D(top.x+chart.toplabel_offset_side,
						(value>=0.0)?top.y+chart.toplabel_offset_up:bottom.y-chart.toplabel_offset_up),
				chart.getFormatValue((value>=0.0)?max:min));
	}
	
	public void drawHLCOArea(CGraphics gc ,Area area)
	{
		((IHLCOChart)chart).drawSym (gc ,(this.area.automatic)? area.areaColor :this.area.areaColor ,this.area.p1.x, this.area.p2.x,hilow,this,chart.candleStick);
	}
	
	public void addArea(Object graphics,Point3D p1,Point3D p2,Point3D p3,Point3D p4,double pos_val,Area a)
	{
	}
	
	public void setColor(Color color)
	{
		// Sets the colour on this node and then on every descendant.
		super.setColor(color);
		
		if (level<chart.dataDim) {
			for (int i=0;i<multiData.length;i++)
				multiData[i].setColor(color);
		}
	}
	
	public void setFaceColor(Area a)
	{
	}
	
	public void setFaceColor(Color color)
	{
	}

	public void drawFace(CGraphics gc)
	{
	}
	
	public void setPointCoord(int x,int y,int z,int[] multi_index)
	{
	}
	
	public void setPointCoord(int x,int y,int[] multi_index)
	{
		// multi_index[level] chooses the child at each level, so the array needs at least dataDim
		// entries. Example: {2,1} goes from the root to child 2 and then to that child's child 1,
		// where x and y are stored.
		if (level<chart.dataDim) {
			multiData[multi_index[level]].setPointCoord(x,y,multi_index);
			return;
		}
		point.x=x;
		point.y=y;
	}
	
	public void randomColor(Point3D point)
	{
	}
	
	public void drawPoint3D(CGraphics gc,Point3D ref_point) 
	{
		if (isPointVisible()) {
			// A bubble's size comes from the z of its Coordinate element, so bubble leaves must
			// hold a Coordinate.
			if (chart.chartType==IChartTypeConstants.BUBBLE)
				point.drawBubble (gc,(point.automatic)? ref_point.color:point.color, ((Coordinate)plotData.element).z );
			else
				point.drawPt (gc,(point.automatic)? ref_point : point );
		}
	}
	
	public void drawPoint3D(CGraphics gc,Point3D ref_point,MultiDimData ref_md) 
	{
		if (isPointVisible()) {
			point.drawPt (gc,(point.automatic)? ref_point:point);   
		}	
	}

	public void drawLine(CGraphics gc,Point3D ref_point) 
	{
		if (level<chart.dataDim-1){
			for (int i=0;i<multiData.length;i++) {  // loop down 
				// Each level passes its own point down as the style reference unless it is
				// automatic, in which case the inherited reference is passed on.
				multiData[i].drawLine(gc,(point.automatic)?ref_point:point);
			}
		}
		else {
			Color color=(point.automatic)?ref_point.color:point.color;
			Point3D prevpoint=null;
			Point3D lastpoint=null;
			int shape=(point.automatic)?ref_point.shape:point.shape;
			for (int z=0;z<multiData.length;z++)
			{ 
				// Consecutive non-empty children are joined, and an empty child breaks the line.
				// Example: A, empty, C draws nothing from A to C directly; at C, prevpoint is null
				// but lastpoint is A, so a bridge is considered.
				MultiDimData md=multiData[order[z]];
				if (md.plotData.isEmpty ())
				   prevpoint=null;
				else {
					if (prevpoint!=null){
						HorzVertLine2D.drawLineSegment(gc 
								,color 
								,prevpoint.x,prevpoint.y
								,md.point.x,md.point.y
								,chart.lineThickness
								,md,shape);
					}
					/* bridge the gap left by empty data from the last drawn point */
					else if (lastpoint!=null) {
						// Scatter and bubble charts always bridge gaps with the normal style;
						// other types bridge only when showNulldataLine is set, using thickness 1
						// and a separate shape value.
						if (chart.chartType==IChartTypeConstants.SCATTER ||
							chart.chartType==IChartTypeConstants.BUBBLE
						   ) {
							HorzVertLine2D.drawLineSegment(gc 
									,color 
									,lastpoint.x,lastpoint.y
									,md.point.x,md.point.y
									,chart.lineThickness
									,md,shape);
						}
						else if (chart.showNulldataLine) {
							HorzVertLine2D.drawLineSegment(gc 
									,color 
									,lastpoint.x,lastpoint.y
									,md.point.x,md.point.y
									,1
									,md,657921);
						}
					}
					prevpoint=md.point;
					lastpoint=md.point;
				}
			}
		}
	}
	
	/* connects the paired points of this data and the given data */
	public void  drawLine(CGraphics gc,Point3D ref_point,MultiDimData md) 
	{
		if (level<chart.dataDim-1){
			for (int i=0;i<multiData.length;i++) {  // loop down 
				multiData[i].drawLine(gc,(md.point.automatic)? ref_point:md.point,md.multiData[i]);
			}
		}
		else {
			Color color=(md.point.automatic)?ref_point.color:md.point.color;
			int shape=(md.point.automatic)?ref_point.shape:md.point.shape;
			// Mismatched child counts are only printed. The loop still runs over this node's
			// children and reads md's children at the same positions.
			if (multiData.length!=md.multiData.length) {
				System.out.println("primaryData.length = "+md.multiData.length);
				System.out.println("secondaryData.length = "+multiData.length);
			}
			for (int z=0;z<multiData.length;z++)
			{ 
				MultiDimData md0=multiData[order[z]];
				MultiDimData md1=md.multiData[order[z]];
				// The empty then-branch skips a position where either series has no data.
				if (md0.plotData.isEmpty () || md1.plotData.isEmpty ());
				else {
					Point3D pcurrpoint=md1.point;
					Point3D currpoint=md0.point;
					if (pcurrpoint.x!=currpoint.x) {
						System.out.println("pcurrpoint.x = "+pcurrpoint.x);
						System.out.println("currpoint.x  = "+currpoint.x);
					}
					// Endpoints are ordered so that the segment always starts at the point with
					// the smaller y. The shape argument changes with the position z.
					if (currpoint.y>pcurrpoint.y)
						HorzVertLine2D.drawLineSegment(gc 
								,color 
								,pcurrpoint.x,pcurrpoint.y
								,currpoint.x,currpoint.y
								,chart.lineThickness
								,md0,131584+z);
					else 
						HorzVertLine2D.drawLineSegment(gc 
								,color 
								,currpoint.x,currpoint.y
								,pcurrpoint.x,pcurrpoint.y
								,chart.lineThickness
								,md0,131584+z);
				}
			}
		}
	}
	

		
	public Object select(CGraphics gc,int x, int y,int type)
	{
		if (type==IChartTypeConstants.OVERLAY)
			return selectOverlay(gc,x,y);
		else if (type==IChartTypeConstants.AREA)
			return selectArea(gc,x,y);
		else if (type==IChartTypeConstants.STACKAREA)
			return selectStackArea(gc,x,y);
		else if (level<chart.dataDim){
			// With lines shown, the line is tested before the children. A hit returns the child at
			// the later end of the segment, as reported by selectLine.
			if (level==(chart.dataDim-1) && chart.showLine) { // check line first
				int m=selectLine(gc,x,y);
				if (m>=0) return multiData[m];
			}

			// The first child that reports a hit wins, in index order.
			for (int i=0;i<multiData.length;i++) {  // loop down 
				Object md=multiData[i].select(gc,x,y,type);
				if (md!=null) return md;
			}
			return null;
		}
		else {
			if (chart.showPoint && type==IChartTypeConstants.BUBBLE){
				if (!isPointVisible ()) return null;
				else return point.isInsideBubble (gc,((Coordinate)plotData.element).z,x, gc.height-y)?this:null ;
			}
			else if (chart.showPoint && (type==IChartTypeConstants.SCATTER || type==IChartTypeConstants.LINE)) {
				if (type==IChartTypeConstants.SCATTER && !isPointVisible ()) return null;
				int dx=point.x-x;
				// Point y is flipped with gc.height to match the query coordinates. A hit needs a
				// squared distance under 40: dx 3 and dy 5 give 34, a hit, while dx 7 gives 49, a
				// miss.
				int dy=gc.height-point.y-y;
				return (dx*dx+dy*dy)<40?this:null;
			}
			else if (chart.chartType==IChartTypeConstants.PIE)
				return selectPie (gc,x,y);
			else
			{
				if (area.select(gc,x,y)) return this;
				else {
					if (area2==null) return null;
					return area2.select(gc,x,y)?this:null;
				}
			}
		}
	}
	
	public Object select2(CGraphics gc,int x,int y)
	{
		// Stacked types delegate line picking to StackChart with the whole dimension layout.
		if (chart.stackType()) {
			return StackChart.selectLine(gc,x,y,this,chart.mDataLen,chart.dataDim);
		}
		
		if (level<chart.dataDim-1){
			for (int i=0;i<multiData.length;i++) {  // loop down 
				Object md=multiData[i].select2(gc,x,y);
				if (md!=null) return md;
			}
			return null;
		}
		else {
			int v=selectLine(gc,x,y);
			if (v>=0) return multiData[v];
			else return null;
		}
	}
	
	/**
	 * Returns the child index at the later end of the first segment that contains the query, or -1
	 * when none does. Empty children break segments the same way drawLine does.
	 */
	public int selectLine(CGraphics gc,int x, int y)
	{
		Point3D prev=null;
		for (int i=0;i<multiData.length;i++) {  // loop down 
			if (multiData[order[i]].plotData.isEmpty ()) 
				prev=null;
			else {
				Point3D pt=multiData[order[i]].point;
				if (prev!=null) {
					if (Line.pickLine(prev.x,gc.height-prev.y,pt.x,gc.height-pt.y,x,y))
						return order[i];
				}
				prev=pt;
			}
		}
		return -1;
	}
	
	public MultiDimData selectPie(CGraphics gc,int x, int y)
	{
		PieChart pie_chart =((IPieChart)chart).getPieChart();
		// With only one sibling, the slice is the whole ellipse, tested over 0 to 360 degrees.
		if (parent.multiData.length==1) {
			double dx=pie_chart.center.x-x;
			double dy=gc.height-pie_chart.center.y-y;
			
			return (insideArc(pie_chart.center.x,gc.height-pie_chart.center.y,
						pie_chart.piewidth,
						pie_chart.pieheight,
						0,360,
						x,y))?this:null;
		}
		else {
			if (plotData.bSlice) {
				// An exploded slice is tested around a centre moved along the slice's mid-angle.
				// Example: start 0 and angle 90 give 45 degrees, and the centre moves by half of
				// width times sliceDistance times cos 45 degrees, with the same rule on the height
				// axis.
				double angle=(arcAngle.start+arcAngle.angle/2.0)*Math.PI/180.0;
				int cX=(int)(pie_chart.center.x+
						pie_chart.piewidth*
						pie_chart.sliceDistance*
						Math.cos(angle)/2.0);
				int cY=(int)(gc.height-(pie_chart.center.y+
						pie_chart.pieheight*
						pie_chart.sliceDistance*
						Math.sin(angle)/2.0));
				return (insideArc(cX,cY,
						pie_chart.piewidth,
						pie_chart.pieheight,
						(int)arcAngle.start,
						(int)arcAngle.angle,
						x,y))?this:null;
			}
			else {				
				return (insideArc(pie_chart.center.x,
						gc.height-pie_chart.center.y,
						pie_chart.piewidth,
						pie_chart.pieheight,
						(int)arcAngle.start,
						(int)arcAngle.angle,
						x,y))?this:null;
			}
		}
	}
		
	
	public MultiDimData selectArea(CGraphics gc,int x, int y)
	{
		// Each area segment is a quadrilateral from two neighbouring data points down to the axis
		// baseline yAxisCenter at the matching ticker x positions. The ticker must supply at least
		// mDataLen points.
		Point3D[] p=chart.a_x.ticker.point;
		
		if (chart.dataDim==1) { 
			for (int i=0;i<chart.mDataLen[0]-1;i++)
			{
				Polygon polygon=new Polygon();
				polygon.addPoint(multiData[i].point.x,gc.height-multiData[i].point.y );
				polygon.addPoint(multiData[i+1].point.x,gc.height-multiData[i+1].point.y);
				polygon.addPoint(p[i+1].x,gc.height-chart.yAxisCenter);
				polygon.addPoint(p[i].x,gc.height-chart.yAxisCenter);
				
				if (polygon.contains(x,y))
					return (multiData[i].plotData.isEmpty ())?multiData[i+1]:multiData[i];
			}
		}
		else {
			// Series are tested from last to first and the first hit is returned, so on overlap
			// the last series is picked.
			for (int i=chart.mDataLen[0]-1;i>=0;i--)
			   for (int z=0;z<chart.mDataLen[1]-1;z++)
			   {
				Polygon polygon=new Polygon();				
				polygon.addPoint(multiData[i].multiData[z].point.x,gc.height-multiData[i].multiData[z].point.y );
				polygon.addPoint(multiData[i].multiData[z+1].point.x,gc.height-multiData[i].multiData[z+1].point.y);
				polygon.addPoint(p[z+1].x,gc.height-chart.yAxisCenter);
				polygon.addPoint(p[z].x,gc.height-chart.yAxisCenter);
				
				if (polygon.contains(x,y))
					return (multiData[i].multiData[z].plotData.isEmpty ())?multiData[i].multiData[z+1]:multiData[i].multiData[z];
			}
		}
		return null;
	}
	
	public Object selectOverlay(CGraphics gc,int x, int y)
	{
		Object md=null;
		// A single dimension has no series types and is hit-tested as columns.
		if (chart.dataDim==1) return select(gc,x,y,IChartTypeConstants.COL);
		
		int ct[]=chart.getSeriesType();
		// loop thru the data to find the line chart first
		for (int i=chart.getSeriesType().length-1;i>=0;i--) {
			int tp=ct[i];
			if (tp==IChartTypeConstants.LINE) {
				boolean b=chart.showLine;
				// showLine is forced on so that select tests the series' line, then restored
				// before any return.
				chart.showLine=true;
				md=multiData[i].select(gc,x,y,tp);
				chart.showLine=b;
				if (md!=null) return md;
			}
		}

		for (int i=chart.getSeriesType().length-1;i>=0;i--) {
			int tp=ct[i];
			if (tp==IChartTypeConstants.COL) {
				md=multiData[i].select(gc,x,y,tp);
				if (md!=null) return md;
			}
		}

		for (int i=chart.getSeriesType().length-1;i>=0;i--)
		{
			int tp=ct[i];
			
			if (tp==IChartTypeConstants.AREA) {
				Point3D[] p=chart.a_x.ticker.point;
				for (int z=0;z<chart.mDataLen[1]-1;z++) {
					Polygon polygon=new Polygon();
					polygon.addPoint(multiData[i].multiData[z].point.x
							,gc.height-multiData[i].multiData[z].point.y);
					polygon.addPoint(multiData[i].multiData[z+1].point.x
							,gc.height-multiData[i].multiData[z+1].point.y);
					polygon.addPoint(p[z+1].x,gc.height-chart.yAxisCenter);
					polygon.addPoint(p[z].x,gc.height-chart.yAxisCenter);
					// Within one area series, md is overwritten by each containing segment, so the
					// last matching segment is kept.
					if (polygon.contains(x,y))
						md=(multiData[i].multiData[z].plotData.isEmpty ())?multiData[i].multiData[z+1]:multiData[i].multiData[z];
				}
				
				if (md!=null) return md;
			}
		}
		return md;
	}
	
	public MultiDimData selectStackArea(CGraphics gc,int x, int y)
	{
		Point3D[] p=chart.a_x.ticker.point;
		// hideData of the series column marks hidden layers.
		boolean[] b=chart.colData[chart.mDataMap[1]].hideData;
		for (int i=0;i<chart.mDataLen[0]-1;i++)
		{
		    // topX/topY hold the left edge of the band at position i and botX/botY the right edge
		    // at i+1. Both start on the baseline yAxisCenter.
		    int topX=p[i].x,botX=p[i+1].x;
		    int topY=chart.yAxisCenter,botY=chart.yAxisCenter;
			for (int z=0;z<chart.mDataLen[1];z++) {
				Polygon polygon=new Polygon();
				
				polygon.addPoint(botX,gc.height-botY);
				polygon.addPoint(topX,gc.height-topY);
				
				// Each layer's polygon runs from the previous layer's boundary up to this layer's
				// points, and then the boundary moves up. Hidden layers still move the boundary
				// but are never returned.
				topX=multiData[i].multiData[z].point.x;
				topY=multiData[i].multiData[z].point.y;
				botX=multiData[i+1].multiData[z].point.x;
				botY=multiData[i+1].multiData[z].point.y;
				
				polygon.addPoint(topX,gc.height-topY);
				polygon.addPoint(botX,gc.height-botY);

				if (!b[z] && polygon.contains(x,y)) {
					return (multiData[i].multiData[z].plotData.isEmpty ())?multiData[i+1].multiData[z]:multiData[i].multiData[z];
				}
			}
		}
		return null;
	}
}
