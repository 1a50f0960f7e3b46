package sellerio.chart.chart3d.types3d.general3d;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

import sellerio.chart.CGraphics;
import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.Coordinate;
import sellerio.chart.FaceData;
import sellerio.chart.IOUtil2;
import sellerio.chart.StepSize;
import sellerio.chart.chart3d.Chart3D;
import sellerio.chart.chart3d.ColorSpectrumUtil;
import sellerio.chart.chart3d.FaceHyperLink;
import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;
import sellerio.util.HyperLink;
import sellerio.util.internal.DataType;

/**
 * A class for 3-d surface chart.
 */
public class SurfaceChart3D extends Chart3D
{
	// x column value of each data row
	double xColumnValue[];
	// z column value of each data row
	double zColumnValue[];
	// used to uniquify the xValue dimension
	double xUniqueValue[];
	// used to uniquify the zValue dimension
	double zUniqueValue[];
	// number of unique values along the x axis
	int nXfield;
	// number of unique values along the z axis
	int nZfield;
	// colData length
	int colDataSize;
	// pixel value on the XZ plane
	int xPixelValueArray[];
	// pixel value on the XZ plane
	int zPixelValueArray[];
	// pixel value for the y: [x element] [z element]
	int yPixelValueArray[][];
	// chart coordinate values
	Coordinate chartCoordinate[][];

	/**
	 * Create a general 3D surface chart with 3 numeric columns.
	 */
	public SurfaceChart3D(Component comp, ColData col[])
	{
		// 12 is the same type code that the copy constructor tests before reusing coordCol.
		super(comp,SURFACE,col);

		// overwrite the mDatamap array
		this.mDataMap[0]=nCol;

		// verify 3 numeric columns
		if (nint+nreal <3) throw nonumericError;
		// The 1st numeric column is for X axis; 2nd the Z; 3rd the Y
		int coordOrder[]=new int[3];
		// coordOrder[0] stays 0, so numeric columns map to slots 0, 2, 1. For example, numeric
		// columns at indexes 1, 3 and 4 give coordCol = {1, 4, 3}.
		coordOrder[1]=2;
		coordOrder[2]=1;
		int coordCount=0;
		for (int i=0; i<nCol; i++)
		{
			if (DataType.isNumeric(col[i].dataType))
			{
				coordCol[coordOrder[coordCount++]]=i;
				if (coordCount ==3) break;
			}
		}

		// mark all three coordinate columns as used
		bcoordCol[2]=bcoordCol[1]=bcoordCol[0]=true;
		// set the data dimension
		dataDim=1;

		makeTable();

		// Verify the column groupings so the 3d face can be constructed
		verifyColData();

		enableTypeMenu=false;
		enableDimMenu=false;
	}

	/**
	 * Create a general 3D surface chart from an existing chart.
	 * The 3D chart constructed using the following criteria in order of preference,
	 * <ul>
	 * 	 <li>The coordCol indexes of the original chart.
	 *	 <li>The first three numeric values in the column list.
	 * </ul>
	 */
	public SurfaceChart3D(Chart chart)
	{
		super(SURFACE,chart);

		// overwrite the mDatamap array
		this.mDataMap[0]=nCol;

		// verify 3 numeric columns
		if (nint+nreal <3) throw nonumericError;
		// attempt to preserve the coordinate column indexes
		if (chart.chartType==SURFACE)
		{
			// If the source chart is of the same type, its axis assignment is kept as is.
			for (int i=0; i<3; i++)
			{
				coordCol[i]=chart.coordCol[i];
			}
		}
		else
		{
			// The 1st numeric column is for X axis; 2nd the Z; 3rd the Y
			int coordOrder[]=new int[3];
			coordOrder[1]=2;
			coordOrder[2]=1;

			int coordCount=0;
			for (int i=0; i<nCol; i++)
			{
				if (DataType.isNumeric(colData[i].dataType))
				{
					coordCol[coordOrder[coordCount++]]=i;
					if (coordCount ==3) break;
				}
			}
		}

		// mark all three coordinate columns as used
		bcoordCol[2]=bcoordCol[1]=bcoordCol[0]=true;
		// set the data dimension
		dataDim=1;

		copyTable(chart);

		// Verify the column groupings so the 3d face can be constructed
		verifyColData();

		enableTypeMenu=false;
		enableDimMenu=false;
	}

	/**
	 * Compute pixel coordinate for rendering.
	 */
	public void ComputeCoord(CGraphics cg,int startX,int endX, int startY, int endY)
	{
		// are we in the middle of a hidden surface algorithm?
		// retain only original resize parameter
		if (hiddenSurface.treeRoot!=null)
		{
			space.resize(startX,endX,startY,endY);
			return;
		}

		// space for the base rectangle where grid lines will intersect
		int lx=0,ly=0;
		// determine the height of the Y axis based on the
		// aspect ratio of the plot area
		float aspectRatio=(float)(endX-startX) / (float)(endY-startY);
		int yRange=1000;
		wall_ylength=yRange;
		// calculate the x dimension accordingly
		int xRange=(int)(yRange*aspectRatio);
		wall_xlength=xRange;
		// adjust the y range for the baseRatio
		yRange-=ly;
		// the z range is the same as the x range
		wall_zlength=wall_xlength;

		// determine the min,max value for x,y,z axes
		findMinMaxCoord();

		// number of y steps based on the ticker font height
		FontMetrics fm=cg.getFontMetrics(a_y.font);
		// For example, a 400 pixel height with ascent plus descent of 15 gives 400/45, or 8 y
		// steps.
		int stepPixel=(int)((endY-startY)/(3.0*(fm.getMaxAscent()+fm.getMaxDescent())));

		// create step size class for describing between points and plotting
		StepSize ys=new StepSize(a_y,yRange,ly,maxCoord.y,minCoord.y,stepPixel,getCoorddec(coordCol[1]));

		// number of x and z steps based on a ticker width of 7 digits
		fm=cg.getFontMetrics(a_x.font);
		// For example, a 600 pixel width with a char width of 8 gives 600/56, or 10 x and z steps.
		stepPixel=(int)((endX-startX)/(7.0*fm.charWidth('8')));
		StepSize xs=new StepSize(a_x,xRange,lx,maxCoord.x,minCoord.x,stepPixel,getCoorddec(coordCol[0]));
		// z reuses xRange because wall_zlength was set equal to wall_xlength.
		StepSize zs=new StepSize(a_z,xRange,lx,maxCoord.z,minCoord.z,stepPixel,getCoorddec(coordCol[2]));

		// create space for drawing the axis
		CreateSpace(startX, endX, startY, endY, aspectRatio);

		// convert the values into pixel coordinate to help define the 3D face
		int nData = mDataLen[dataDim-1];
		// working index array
		int pos[]=new int[dataDim];

		// various link coordinate values from mData
		Coordinate coord;

		// verify that the column data for 3D surface rendering is correct
		verifyColData();

		for (int i=0; i<nData; i++)
		{
			pos[0]=i;
			// A null coordinate is skipped, so its grid slot keeps whatever value it held before.
			if ((coord=(Coordinate)mData.getElement(pos))!=null)
			{
				int xPixel,yPixel,zPixel;
				xPixel=xs.interpolatePixel(coord.x);
				yPixel=ys.interpolatePixel(coord.y);
				zPixel=zs.interpolatePixel(coord.z);

				// add the point onto the XZ plane array to be created
				addToXZPlaneArray(coord,xPixel,yPixel,zPixel);

				// only populate the point information if required
				if (showPoint)
				{
					// construct the point information
					mData.setPointCoord(xPixel,yPixel,zPixel,pos);
					// point layout has been determined
					mData.multiData[i].point.automatic=true;
				}

			} // end if coord != null
		} // end for i datapoints

		// draw the various x grid lines
		a_x.setAxisGridX(space,xs,xRange,yRange,wall_zlength,colData[coordCol[0]]);
		// Draw x-wall, draw first if behind
		a_x.setXWall(space,wall_xlength,wall_ylength,wall_zlength,wallbackground.areaColor);
		// draw the various y grid lines
		a_y.setAxisGridY(space,ys,xRange,yRange,wall_zlength,colData[coordCol[1]]);
		// Draw y-wall, draw first if behind
		a_y.setYWall(space,wall_xlength,wall_ylength,wall_zlength,wallbackground.areaColor);
		// draw the various z grid lines
		a_z.setAxisGridZ(space,zs,xRange,yRange,wall_zlength,(bcoordCol[2])?colData[coordCol[2]]:null);
		// Draw z-wall, draw first if behind
		a_z.setZWall(space,wall_xlength,wall_ylength,wall_zlength,wallbackground.areaColor);

		// add the 3D surface to the rendering space
		addFace(get3DSurfaceColor(),ys);

		// add 3D bar information for point
		if (showPoint)	mData.prepare3DPoint(space,30.0*thickRatio/2);

		// prepare the label information for display
		prepareLabel();
	}

	/**
	 * Add Faces representing the 3D surface
	 * @param color color used for the 3D surface
	 * @param ys step information for y axis
	 */
	void addFace(Color color,StepSize ys)
	{
		// faceList is rebuilt on every layout, and faceDataList entries are overwritten cell by
		// cell.
		faceList = new Vector();
		Vertex v0,v1,v2,v3;
		FaceData fd;

		// build the surface
		for (int i=0; i<nXfield-1; i++)
		{
			for (int j=0; j<nZfield-1; j++)
			{
				// The vertices go around the cell, (i,j), (i+1,j), (i+1,j+1), (i,j+1), and the
				// FaceData corners follow the same order, so each corner's coordinate lines up
				// with its vertex.
				v0 = new Vertex(xPixelValueArray[i],yPixelValueArray[i][j],zPixelValueArray[j],space);
				v1 = new Vertex(xPixelValueArray[i+1],yPixelValueArray[i+1][j],zPixelValueArray[j],space);
				v2 = new Vertex(xPixelValueArray[i+1],yPixelValueArray[i+1][j+1],zPixelValueArray[j+1],space);
				v3 = new Vertex(xPixelValueArray[i],yPixelValueArray[i][j+1],zPixelValueArray[j+1],space);
				fd = new FaceData(chartCoordinate[i][j], chartCoordinate[i+1][j],
					 	  		  chartCoordinate[i+1][j+1], chartCoordinate[i][j+1],this);
				// update the faceDataList
				faceDataList[i][j]=fd;
				if (colorSpectrum==null)
				{
					faceList.addElement(new Face(v0, v1, v2, v3, color, space, fd));
				}
				else
				{
					ColorSpectrumUtil csu;
					// When a colour spectrum is set, a new helper is created for each face.
					csu = new ColorSpectrumUtil(space,colorSpectrum,ys);
					csu.addFace(faceList,v0,v1,v2,v3,fd);
				}
			}
		}
		// reapply the hyperlink with the newly constructed faces
		int size = surfaceHyperLinkList.size();
		FaceHyperLink link;
		for (int i=0; i<size; i++)
		{
			link= (FaceHyperLink)surfaceHyperLinkList.elementAt(i);
			setSurfaceLink(link,link.getHyperLink(),link.getTarget(),link.getHint(),
					   link.getxValue(),link.getzValue(),-1,-1);
		}
	}

	/**
	 * Writes a point's pixels into the grid slot of its unique x and z indexes. It uses exact
	 * double equality, so a coordinate whose x or z is not found among the column values is
	 * silently dropped. Only the first matching slot is written.
	 */
	private void addToXZPlaneArray(Coordinate coord,int xPixel, int yPixel, int zPixel)
	{
		double x=coord.getx();
		double z=coord.getz();
		for (int i = 0; i < colDataSize; i++)
		{
			if(xColumnValue[i]==x && zColumnValue[i]==z)
			{
				for (int j = 0; j < nXfield; j++)
				{
					if(xUniqueValue[j]==x)
					{
						for (int k = 0; k < nZfield; k++)
						{
							if(zUniqueValue[k]==z)
							{
								xPixelValueArray[j]=xPixel;
								yPixelValueArray[j][k]=yPixel;
								zPixelValueArray[k]=zPixel;
								chartCoordinate[j][k]=coord;
								return;
							}
						}
					}
				}
			}
		}
	}

 	/**
	 * Find a HyperLink closest to the origin of the specified HyperLink.
	 * This method is usually used to assist in the finding of a valid
	 * surface HyperLink edition when the value called in do not match
	 * the true value.
	 */
	public HyperLink closestMatch(HyperLink link)
	{
		int size=surfaceHyperLinkList.size();
		FaceHyperLink fl;
		int matchCount=0,index=-1;
		// Each link is scored on how well it fits the request: an exact x match gives 250 and a
		// wildcard x (when the request itself names an x) gives 25; an exact z match adds 200 and
		// a wildcard z adds 20. Links that fit neither way are skipped. Exact on both scores 450,
		// exact x with wildcard z 270, wildcard x with exact z 225, and both wildcards 45, so an x
		// match always outweighs a z match.
		for (int i=0; i<size; i++)
		{
			int count=0;
			fl=(FaceHyperLink)surfaceHyperLinkList.elementAt(i);
			// try exact match first
			if (fl.getxValue().equals(link.xValue))
			{
				count=250;
			}
			else if (fl.getxValue().equals(FaceHyperLink.ALLPOINTS) &&
					!link.xValue.equals(FaceHyperLink.ALLPOINTS))
			{
				count=25;
			}
			else continue;

			if (fl.getzValue().equals(link.zValue))
			{
				count+=200;
			}
			else if (fl.getzValue().equals(FaceHyperLink.ALLPOINTS) &&
					!link.zValue.equals(FaceHyperLink.ALLPOINTS))
			{
				count+=20;
			}
			else continue;

			// Using >= means the later of two equally scored links wins, and links with a blank
			// url never win even if they fit.
			if (count >=matchCount && !fl.getHyperLink().trim().equals(""))
			{
				matchCount = count;
				index = i;
			}
		}
		// find match
		if (index >=0)
		{
			fl=(FaceHyperLink)surfaceHyperLinkList.elementAt(index);
			HyperLink hl = new HyperLink();
			hl.xValue=fl.getxValue();
			hl.zValue=fl.getzValue();
			hl.target=fl.getTarget();
			hl.link=fl.getHyperLink();
			hl.hint=fl.getHint();
			return hl;
		}
		// not found
		return null;
	}


	/**
	 * Draw the chart.
	 */
	public void draw(CGraphics cg)
	{
		//Z Axis Ticker is always shown
		a_z.showTitleTicker = true;
		cg.chart=this;
		// A nonzero drawType, or a hidden surface tree already built, sends drawing through the
		// hidden surface renderer; otherwise the simple path is used.
		if (drawType!=0 || hiddenSurface.treeRoot!=null)
		{
			hiddenSurface.draw(cg,space);
		}
		else
		{
			// rotate the space to the right angle, using simple Z match
			space.transform();

			// draw the back wall
			Space.drawFrameBox(cg,faceList);
			// draw the point on top of the back wall but under grid lines
			if (showPoint) mData.drawPoint(cg);

			// draw all axis
			drawAllAxis(cg);

			// draw extra lines on top of axis so you can't see the frame
			dataLineSet.drawDataLineList();
		}

		// Labels, the title and the legend are drawn last on both paths, so they sit on top of the
		// surface.
		drawLabel(cg);
		mainTitle.draw(cg);
		legend.draw(cg);
	}

	/**
	 * Return the reference to the placed HyperLink object.
	 * @param hl the specified hyperlink
	 * @return Object the FaceHyperLink object
	 */
	public Object findSurfaceLink(HyperLink hl)
	{
		int size=surfaceHyperLinkList.size();
		FaceHyperLink link;
		for (int i=0; i<size; i++)
		{
			link=(FaceHyperLink)surfaceHyperLinkList.elementAt(i);
			if (link.getxValue().equals(hl.xValue) && link.getzValue().equals(hl.zValue) &&
				link.getHyperLink().equals(hl.link) && link.getHint().equals(hl.hint) &&
				link.getTarget().equals(hl.target))
			{
				return link;
			}
		}
		return null;
	}

	/**
	 * Return a pointer to the face data list in the surface chart.
	 */
	public FaceData[][] getFaceDataList() { return faceDataList; }

	/**
	 * Return the reference for the xUniqueValue
	 * @return  xUniqueValue
	 */
	public double[] getxUniqueValue() { return xUniqueValue; }

	/**
	 * Return the reference for the zUniqueValue
	 * @return zUniqueValue
	 */
	public double[] getzUniqueValue() { return zUniqueValue; }

	// size of 3D cubic structure
	static final int CUBEWIDTH = 30;
	// copy of coordCol taken when verification is performed
	int coordColSave[];
	// has verifyColData been successfully called?
	boolean verified=false;
	// HiddenSurface list
	Vector faceList;
	// Publicized array of faceData for surface Hyperlink integration.
	public FaceData faceDataList[][];

	/**
	 * Whether the ColData has been verified for the correct reference
	 * @return true if verified
	 */
	private boolean isVerified()
	{
		// has verification been done
		if (verified==false) return false;
		// has the coordCol[] changed
		boolean isVerified=true;
		// A change to any of the three axis columns means the lookup arrays must be rebuilt.
		for (int i=0; i <3; i++)
		{
			if (coordColSave[i]!=coordCol[i])
			{
				isVerified=false;
				break;
			}
		}
		return isVerified;
	}

	/**
	 * Marks the ColData as verified, and keeps a copy of coordCol to compare against later.
	 */
	private void setVerified(boolean verified)
	{
		this.verified=verified;
		if (verified) coordColSave=coordCol.clone();
	}

	/**
	 * Read the FaceHyperLink list
	 * @param is input for the link
	 * @exception IOException general read error
	 */
	public void readSurfaceHyperLinkList(DataInput is, boolean flip)
		throws IOException
	{
		int size;
		// Reads the count that writeSurfaceHyperLinkList puts first, then one FaceHyperLink record
		// per count.
		size=is.readInt();
		for (int i=0; i<size; i++)
		{
			FaceHyperLink.read(is,flip,this);
		}
	}

	/**
	 * Remove all surface hyperlink in the plot area
	 */
	public void removeAllSurfaceLink()
	{
		// The size is taken once, and each pass removes the current first element, so the list
		// empties. An empty list never reaches firstElement.
		int size=surfaceHyperLinkList.size();
		for (int i=0; i<size; i++)
		{
			removeSurfaceLink(surfaceHyperLinkList.firstElement());
		}
	}

	/**
	 * Remove the specified surface HyperLink.
	 * @param obj the FaceHyperLink object
	 */
	public void removeSurfaceLink(Object obj)
	{
		if (obj==null) return;
		FaceHyperLink hl=(FaceHyperLink)obj;
		// clear all links
		hl.reset();
		// remove link from the list
		surfaceHyperLinkList.removeElement(hl);
	}

	/**
	 * Change the color of a 3D surface, this color selection overrides the color spectrum
	 * @param c	surface color which overrides the selection from the color	spectrum
	 */
	public void set3DSurfaceColor(Color c)
	{
		surfaceColor = c;

		// faceList is null until the first layout; the faces built later take their colour from
		// get3DSurfaceColor.
		if (faceList != null)
		{
			int size = faceList.size();
			for (int i=0; i<size; i++)
				((Face)faceList.elementAt(i)).setColor(space,c);
		}
	}

	/**
	 * Set a hyperlink to this (xValue, zValue) grid coordinate in the plot area.
	 *
	 * @param obj the hyperlink object earlier returned as the current hyperlink
	 * @param pixelX x index of the grid point, -1 to look it up from xValue
	 * @param pixelY z index of the grid point, -1 to look it up from zValue
	 * @return corresponding object to be used for edit or delete at a later time.
	 */
	public Object setSurfaceLink(Object obj,String mapurl,String target,String hint,
			String xValue,String zValue,int pixelX,int pixelY)
	{
		// return if no hyperlink
		if (mapurl==null || mapurl.trim().equals("")) return null;

		// the number of faces along the x and z axis
		int xFaceCount = nXfield - 1;
		int zFaceCount = nZfield - 1;

		// get the corresponding hyperlink object, create a new object if necessary
		FaceHyperLink facelink;
		facelink=(FaceHyperLink)obj;
		// A null obj adds a new link to the list; otherwise the given link is edited. A blank url
		// has already returned null, leaving the list unchanged.
		if (facelink==null)
		{
			facelink = new FaceHyperLink(xValue,zValue,mapurl,target,hint);
			surfaceHyperLinkList.addElement(facelink);
		}
		else
		{
			// change the FaceHyperLink object
			facelink.setValues(xValue,zValue,mapurl,target,hint);
		}

		// Apply to the whole surface
		if (xValue.equals(FaceHyperLink.ALLPOINTS) && zValue.equals(FaceHyperLink.ALLPOINTS))
		{
			// set hyperlink to all faces
			for (int i=0; i<xFaceCount; i++)
			{
				for (int j=0; j<zFaceCount; j++)
				{
					faceDataList[i][j].setHyperLink(mapurl,hint,target);
					facelink.faceDataList.addElement(faceDataList[i][j]);
				}
			}
		}
		// Apply hyperlink to an entire row parallel to the Z axis
		else if (zValue.equals(FaceHyperLink.ALLPOINTS))
		{
			// check range of input value if necessary
			if (pixelX < 0 || pixelX>=nXfield)
			{
				// A pixelX outside 0..nXfield-1 is looked up from xValue instead. If no unique
				// value matches, pixelX stays out of range and both bounds checks below reject it,
				// so no face gets the link. A non-numeric xValue makes the Double constructor
				// throw NumberFormatException.
				double value= new Double(xValue).doubleValue();
				for(int i = 0; i < nXfield; i++)
				{
					if(xUniqueValue[i]==value)
					{
						pixelX = i;
						break;
					}
				}
			}
			for(int j=0; j<zFaceCount; j++)
			{
				// +x
				int targetXI = pixelX;
				// A grid line at x index i borders face columns i-1 and i, so both are linked.
				// Faces exist only for 0..xFaceCount-1, so for nXfield=4, index 0 links only
				// column 0 and index 3 only column 2.
				if (targetXI>=0 && targetXI<xFaceCount)
				{
					faceDataList[targetXI][j].setHyperLink(mapurl,hint,target);
					facelink.faceDataList.addElement(faceDataList[targetXI][j]);
				}
				// -x
				targetXI = pixelX-1;
				if (targetXI>=0 && targetXI<xFaceCount)
				{
					faceDataList[targetXI][j].setHyperLink(mapurl,hint,target);
					facelink.faceDataList.addElement(faceDataList[targetXI][j]);
				}
			}
		}
		// Apply hyperlink to an entire row parallel to the X axis
		else if (xValue.equals(FaceHyperLink.ALLPOINTS))
		{
			// check range of input value if necessary
			if (pixelY < 0 || pixelY>=nZfield)
			{
				double value= new Double(zValue).doubleValue();
				for(int i = 0; i < nZfield; i++)
				{
					if(zUniqueValue[i]==value)
					{
						pixelY = i;
						break;
					}
				}
			}

			for(int i=0; i<xFaceCount; i++)
			{
				// +z
				int targetZI = pixelY;
				if (targetZI>=0 && targetZI<zFaceCount)
				{
					faceDataList[i][targetZI].setHyperLink(mapurl,hint,target);
					facelink.faceDataList.addElement(faceDataList[i][targetZI]);
				}
				// -z
				targetZI = pixelY-1;
				if (targetZI>=0 && targetZI<zFaceCount)
				{
					faceDataList[i][targetZI].setHyperLink(mapurl,hint,target);
					facelink.faceDataList.addElement(faceDataList[i][targetZI]);
				}
			}
		}
		// Apply hyperlink to a (x,z) point which is shared by 4 faces
		else
		{
			// check range of input value if necessary
			if (pixelX < 0 || pixelX>=nXfield)
			{
				double value= new Double(xValue).doubleValue();
				for(int i = 0; i < nXfield; i++)
				{
					if(xUniqueValue[i]==value)
					{
						pixelX = i;
						break;
					}
				}
			}
			if (pixelY < 0 || pixelY>=nZfield)
			{
				double value= new Double(zValue).doubleValue();
				for(int i = 0; i < nZfield; i++)
				{
					if(zUniqueValue[i]==value)
					{
						pixelY = i;
						break;
					}
				}
			}

			// -x -z
			int targetXI = pixelX-1;
			int targetZI = pixelY-1;
			if (targetXI>=0 && targetXI<xFaceCount &&
				targetZI>=0 && targetZI<zFaceCount)
			{
				faceDataList[targetXI][targetZI].setHyperLink(mapurl,hint,target);
				facelink.faceDataList.addElement(faceDataList[targetXI][targetZI]);
			}
			// -x +z
			targetXI = pixelX-1;
			targetZI = pixelY;
			if (targetXI>=0 && targetXI<xFaceCount &&
				targetZI>=0 && targetZI<zFaceCount)
			{
				faceDataList[targetXI][targetZI].setHyperLink(mapurl,hint,target);
				facelink.faceDataList.addElement(faceDataList[targetXI][targetZI]);
			}
			// +x -z
			targetXI = pixelX;
			targetZI = pixelY-1;
			if (targetXI>=0 && targetXI<xFaceCount &&
				targetZI>=0 && targetZI<zFaceCount)
			{
				faceDataList[targetXI][targetZI].setHyperLink(mapurl,hint,target);
				facelink.faceDataList.addElement(faceDataList[targetXI][targetZI]);
			}
			// +x +z
			targetXI = pixelX;
			targetZI = pixelY;
			if (targetXI>=0 && targetXI<xFaceCount &&
				targetZI>=0 && targetZI<zFaceCount)
			{
				faceDataList[targetXI][targetZI].setHyperLink(mapurl,hint,target);
				facelink.faceDataList.addElement(faceDataList[targetXI][targetZI]);
			}
		}

		return facelink;
	}


	/**
	 * Verify that the x and z columns form a complete grid so the surface
	 * can be constructed, and build the lookup arrays used to place each point.
	 * Every column must contain exactly (number of unique x) * (number of unique z) values.
	 */
	private void verifyColData()
	{
		if (isVerified()) return;
		setVerified(true);

		// Both constructors set dataDim to 1 before calling this method.
		if(dataDim != 1)
				throw new IllegalArgumentException(
					"SurfaceChart: data dimension must be 1");

		int coordCol[]=getCoordMap();

		// Get the number of unique XValues
		ColData xColData = colData[coordCol[0]];
		xColData.retrieveField();
		Object xSortOrder[] = xColData.getSortOrder(true);
		nXfield = xSortOrder.length;

		// Get the unique number of ZValues
		ColData zColData = colData[coordCol[2]];
		zColData.retrieveField();
		Object zSortOrder[] = zColData.getSortOrder(true);
		nZfield = zSortOrder.length;

		// every column must hold one value per grid point
		int temp = colData.length;
		// Every column must hold exactly one row per grid point. For example, 3 unique x values
		// and 4 unique z values require 12 rows in every column.
		int nPoints = nXfield * nZfield;
		for (int i=0; i<temp; i++)
		{
			if (colData[i].getSize()!= nPoints)
			{
				throw new IllegalArgumentException(
					"SurfaceChart: Data on the XZ plan (base plan) must be in a matrix form.  No missing data.");
			}
		}

		// create a new array to store chartCoordinate
		chartCoordinate = new Coordinate[nXfield][nZfield];
		// Now constructs the faceDataList array
		faceDataList= new FaceData[nXfield-1][nZfield-1];

		// create an array for storing yPixelValueArray
		yPixelValueArray = new int[nXfield][nZfield];

		// place x into a column
		colDataSize = colData[0].getSize();
		xColumnValue = new double[colDataSize];
		// Row order is kept here, so xColumnValue[i] and zColumnValue[i] describe the same data
		// row.
		for (int i = 0; i < colDataSize; i++)
			xColumnValue[i] = IOUtil2.getValue(xColData.getVec().elementAt(i));

		// create an array for storing the xPixelValueArray
		xPixelValueArray = new int[nXfield];

		// place unique x values into array
		xUniqueValue = new double[nXfield];
		for (int i = 0; i < nXfield; i++)
			xUniqueValue[i] = IOUtil2.getValue(xSortOrder[i]);


		// place z into a column
		zColumnValue = new double[colDataSize];
		for (int i = 0; i < colDataSize; i++)
			zColumnValue[i] = IOUtil2.getValue(zColData.getVec().elementAt(i));

		// create an array for storing the zPixelValueArray
		zPixelValueArray = new int[nZfield];

		// place unique z values into array
		zUniqueValue = new double[nZfield];
		for (int i = 0; i < nZfield; i++)
			zUniqueValue[i] = IOUtil2.getValue(zSortOrder[i]);
	}


	/**
	 * Write the FaceHyperLink list
	 * @param os output for the link
	 * @exception IOException general write error
	 */
	public void writeSurfaceHyperLinkList(DataOutput os)
		throws IOException
	{
		// The count goes first so that readSurfaceHyperLinkList knows how many records follow.
		int size, i;
		size = surfaceHyperLinkList.size();
		// output the number of links so we know how many to read
		os.writeInt(size);
		// then output each link
		for (i = 0; i < size; i++)
			((FaceHyperLink)surfaceHyperLinkList.elementAt(i)).write(os);
	}
}
