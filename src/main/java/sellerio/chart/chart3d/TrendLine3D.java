/*
 * Draws a horizontal (line type 7) or vertical (line type 8) trend line in a 3D chart as a thin
 * box of faces added to the chart's Space. prepare3DLine must run before drawLine can show
 * anything, since it fills faceList. compute only resets the error flag and rebuilds the title.
 * Pie charts are skipped in compute and drawLine.
 */
package sellerio.chart.chart3d;

import java.awt.Color;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.DataLine;
import sellerio.chart.TrendLine;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Vertex;
import sellerio.util.IChartTypeConstants;
import sellerio.util.Point_2D;

public class TrendLine3D extends TrendLine{

/**
 * This holds six faces filled by prepare3DLine; while it is null, drawLine draws nothing.
 */
Face[] faceList;

public TrendLine3D(Chart chart)
	{
	super(chart);
	}

public TrendLine3D(Chart chart,int linetype,int panelID,String dataset)
	{
	super(chart,linetype,panelID,dataset);
	}

public TrendLine3D(Chart chart,TrendLine trendline)
	{
	super(chart,trendline);
	}


public void compute(){
	error_data = false;

	// Check Data
	if(chart.mData2 == null) useSubvalue = false;
	if(chart.chartType == IChartTypeConstants.PIE) return;

	makeTitle();

}


protected final void drawLine(CGraphics graphics)
	{
	if(chart.chartType == IChartTypeConstants.PIE || error_data)return;
	if(!chart.is2DChart && !calculatemode)
		{
		if(faceList==null)return;
		// Faces are drawn only when the chart's drawType is 0.
		if(((Chart3D)chart).drawType!=0)return;
		for(int i=0;i<faceList.length;i++)
			{
			faceList[i].draw(graphics,0);
			}
		return;
		}
	
	}


protected Point_2D getAbsPosition(){
	float xPtOnchart=0,yPtOnchart=0;
	int lineThick=getThickness();
	// The anchor sits at the edge of the chart space, offset back by the line thickness from the
	// absolute position on the other axis.
	if(linetype==7){
		xPtOnchart = 0;
		yPtOnchart = absPosY - lineThick ;
	}else if(linetype==8){
		xPtOnchart = absPosX - lineThick;
		yPtOnchart = 0;
	}
	
	Vertex vertex=new Vertex(xPtOnchart,yPtOnchart,0);
	((Chart3D)chart).space.transform(vertex);
	
    float xPixel = vertex.screen_x;
    // The projected y is flipped against the window height to give a pixel measured from the top.
    float yPixel = chart.winHeight - vertex.screen_y;
    return new Point_2D(xPixel,yPixel);
}

public void prepare3DLine()
	{
	int lineThick=getThickness();
	int linetype=getLineType();
	if(linetype==7)
		{
		int y;
		// Bar-type charts take the second horizontal pixel method, while the vertical case below
		// does the reverse.
		if(DataLine.bartype(chart))y=getHortLineYPixel2();
		else y=getHortLineYPixel();
		((Chart3D)chart).space.addBox(faceList=new Face[6],(float)((Chart3D)chart).wall_xlength,
		(float)(y+lineThick),(float)((Chart3D)chart).wall_zlength, 0,	(float)(y-lineThick), 0, getColor(), true,this);
		}
	else if(linetype==8)
		{
		int x;
		if(DataLine.bartype(chart))x=getVertLineXPixel();
		else x=getVertLineXPixel2();
		
		((Chart3D)chart).space.addBox(faceList=new Face[6],(float)(x+lineThick),(float)((Chart3D)chart).wall_ylength,
		(float)((Chart3D)chart).wall_zlength, (float)(x-lineThick),	0, 0, getColor(), true,this);
		}
	}

public final void setColor(Color color){
	this.color=color;
    // The colour is kept even before any faces exist; after that, each face is recoloured through
    // the Space.
    if(faceList==null || ((Chart3D)chart).space==null)return;
	for(int i=0;i<faceList.length;i++)
		faceList[i].setColor(((Chart3D)chart).space,color);
	}
}
