/*
 * Captures the per-series look of a chart's data tree (colour, point shape, point size, optional
 * pie-slice flags and labels) so it can be written to a stream, read back, and applied again to a
 * rebuilt tree. One constructor reads a saved record. The other walks a MultiDimData tree, whose
 * depth along the first child sets dim, and picks the series nodes by chart type. LoadAttribute
 * maps the stored arrays back onto a tree, choosing the level to write by comparing the stored and
 * passed chart types and depths. save writes the newest stream layout, which the stream
 * constructor reads when given a version of 58 or more.
 */
package sellerio.chart;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import sellerio.util.IChartTypeConstants;
import sellerio.util.internal.IOUtil;

public class DataAttribute{
	/**
	 * Parallel per-series arrays: entry i of each describes the same series. save and copy index
	 * dataShape and dataSize by positions taken from dataColor or the tree, so they must be at
	 * least as long as dataColor.
	 */
	public Color[] dataColor;
	public int[] dataShape, dataSize;
	/**
	 * Depth found by following multiData[0] until it is null; a root whose children have no
	 * children gives 1.
	 */
	public int dim;
	public int chartType;
	public boolean is2DChart;
	public Color rootPointColor;
	public int rootPointShape;
	public int rootPointSize;
	/**
	 * Set only by the capturing constructor when saveLabel is true and never saved, so attributes
	 * read from a stream keep it null.
	 */
	public String[] name=null;
	/**
	 * Non-null only for pie captures or when the stream's sliced flag was set; save writes its
	 * presence as that flag.
	 */
	public boolean[] slice;

	/**
	 * Version gates each field. For example, version 30 reads the root colour and shape, leaves
	 * rootPointSize at 0, reads each shape as one byte and sets each size to 0.
	 */
	public DataAttribute(DataInput is, boolean is2DChart, int chartType, int dim, int version)
		throws IOException{
		int count;
		boolean sliced;

		this.chartType  = chartType;
		this.is2DChart  = is2DChart;
		this.dim        = dim;
		rootPointColor  = (version >= 18)?IOUtil.readColor(is):Color.black;
		if (version >= 25) rootPointShape  = is.readInt();
		if (version >= 58) rootPointSize  = is.readInt();
		count       = is.readInt();
		// Rejects a corrupt count as an IOException before it reaches array allocation.
		if (count < 0)
			throw new IOException("Invalid data attribute count: " + count);
		sliced      = is.readBoolean();

		dataColor   = new Color[count];
		dataShape   = new int[count];
		dataSize   = new int[count];
		if (sliced) slice = new boolean[count];

		for (int i=0; i<count; i++)
		{
			dataColor[i]  = IOUtil.readColor(is);
			dataShape[i]= (version >= 35)?is.readInt():(int)is.readByte(); 
			dataSize[i]= (version >= 58)?is.readInt():0; 
            if (sliced) slice[i] = is.readBoolean(); 
		}
	}

	/**
	 * Defaults saveLabel to false, which leaves name null.
	 */
	public DataAttribute(MultiDimData mData, boolean is2DChart, int chartType){ this(mData, is2DChart, chartType, false); }
	/**
	 * Every branch takes sibling counts from the first child at each level, so the tree is
	 * expected to be regular.
	 */
	public DataAttribute(MultiDimData mData, boolean is2DChart, int chartType, boolean saveLabel){
		MultiDimData t = mData;
		ColData cd = null;

		this.chartType = chartType;
		this.is2DChart = is2DChart;

		dim = 0;
        rootPointColor = t.point.color;
        rootPointShape = t.point.shape;
        rootPointSize = t.point.size;
		while(t.multiData != null){
			t = t.multiData[0];
			dim++;
		}
		// Line-like charts with one level keep a single entry taken from the root node itself, not
		// from its children.
		if (Chart.isCoordinateType(chartType) || chartType==IChartTypeConstants.AREA ||
			(chartType == IChartTypeConstants.STACKAREA && is2DChart) ||
			Chart.isHiLowChart(chartType) || chartType == IChartTypeConstants.LINE
            ){
			if (dim == 1){
				dataColor = new Color[1];
				dataShape = new int[1];
				dataSize = new int[1];
				if (saveLabel){
					cd = mData.chart.colData[mData.chart.mDataMap[0]];
					name = new String[1];
                    if(Chart.isCoordinateType(mData.chart.chartType))
                        name[0] = "Default";
                    else
     					name[0] = cd.getName();
				}
				dataColor[0] = mData.area.areaColor;
                dataShape[0]= mData.point.shape;
                dataSize[0]= mData.point.size;
				return;
			}
		}

		// Stacked two-level trees take their series from the grandchildren under the first
		// top-level child, with labels from the field names of column mDataMap[1].
		if (Chart.stackType(is2DChart, chartType) && dim == 2){
			MultiDimData pm = mData.multiData[0];
			int count = pm.multiData.length;
			dataColor = new Color[count];
			dataShape = new int[count];
			dataSize = new int[count];

            if (saveLabel){
                name = new String[count];
				cd = mData.chart.colData[mData.chart.mDataMap[1]];
            }else
				cd = null;

			for(int i=0; i< count; i++){
				dataColor[i] = pm.multiData[i].area.areaColor;
				dataShape[i]= pm.multiData[i].point.shape; 
				dataSize[i]= pm.multiData[i].point.size; 
				if (saveLabel)
					name[i] = cd.getFieldName()[i].toString().trim();
			}
			return;
		} else if (Chart.stackType(is2DChart, chartType) && dim == 3){
			MultiDimData pm, pm1;
			int c1 = mData.multiData.length;
			int c2 = mData.multiData[0].multiData[0].multiData.length;
			int  ind = 0, count = c1 * c2;
			String prefix = null;
			ColData cd1 = null;
			dataColor = new Color[count];
			dataShape = new int[count];
			dataSize = new int[count];
            if (saveLabel){
				cd = mData.chart.colData[mData.chart.mDataMap[0]];
				cd1 = mData.chart.colData[mData.chart.mDataMap[2]];
                name = new String[count];
            }else
				cd = null;
		
			for(int i1 = 0; i1 < c1; i1++){
				pm = mData.multiData[i1].multiData[0];
				if (saveLabel)
					prefix = new StringBuffer(cd.getFieldName()[i1].toString().trim()).append(", ").toString();
				for(int i2 = 0; i2 < c2; i2++, ind++){
					pm1 = pm.multiData[i2];
					if (saveLabel)
						name[ind] = new StringBuffer(String.valueOf(prefix)).append(cd1.getFieldName()[i2].toString().trim()).toString();
					dataColor[ind] = pm1.area.areaColor;
					dataShape[ind]= pm1.point.shape; 
					dataSize[ind]= pm1.point.size; 
				}
			}
			return;
		}

		{
			// Default case: one entry per top-level child.
			int c1 = mData.multiData.length;
			
			dataColor = new Color[c1];
			dataShape = new int[c1];
			dataSize = new int[c1];

			if (saveLabel)
			{
				cd = mData.chart.colData[mData.chart.mDataMap[0]];
                name = new String[c1];
			}else
				cd = null;
			if(chartType == IChartTypeConstants.PIE) slice = new boolean[c1];

			for(int i1 = 0; i1< c1; i1++){
				dataColor[i1] = mData.multiData[i1].area.areaColor;
				dataShape[i1]= mData.multiData[i1].point.shape; 
				dataSize[i1]= mData.multiData[i1].point.size; 
				if(chartType == IChartTypeConstants.PIE) slice[i1] = mData.multiData[i1].plotData.bSlice;

				if (saveLabel)
					name[i1] = cd.getFieldName()[i1].toString().trim();
			}

            // Bar and column charts with one level keep per-child colours but reduce the label to
            // the column name and overwrite every shape and size with the root point's.
            if ((chartType==IChartTypeConstants.BAR||chartType==IChartTypeConstants.COL)&&dim==1)
		    {
			    if(saveLabel)
                {
				    name=new String[1];
				    name[0]=cd.getName();
                }

			    for(int k=0; k<dataShape.length; k++)
	                {
				    dataShape[k]= rootPointShape;
				    dataSize[k]= rootPointSize;
	                }



            }
		}
	}

	/**
	 * isOld2D and oldType are compared with the stored is2DChart and chartType to decide which
	 * level gets the entries; root colour, shape and size are applied before any of these checks.
	 */
	public void LoadAttribute(MultiDimData mData, boolean isOld2D, int oldType){
		MultiDimData t = mData;
		int dim1=0;

        if (name!=null)
        {
            //take the root point size and shape from the first entry
            rootPointShape = dataShape[0];
            rootPointSize = dataSize[0];
        }
        //apply the stored root point attributes to the root data
        mData.area.areaColor = rootPointColor;
        mData.point.color = rootPointColor;
        mData.point.shape = rootPointShape;
        mData.point.size = rootPointSize;
       
		while(t.multiData != null){
			t = t.multiData[0];
			dim1++;
		}

		// Of the depth mismatches, only a change between one and two levels is bridged, by copying
		// onto the children of the root or of its first child. Any other mismatch keeps only the
		// root attributes.
		if (dim1 != dim){
			if(dim1 == 1 && dim == 2){
				copy(mData);
			}
			if(dim == 1 && dim1 == 2) {
				copy(mData.multiData[0]);
			}
			return;
		}
		// When exactly one type is stacked in a two-level tree, entries go to the passed type's
		// series level: the grandchildren under the first child if that type is stacked, the
		// direct children otherwise. Other stacked/unstacked mismatches apply nothing more.
		if (!Chart.stackType(is2DChart, chartType) && Chart.stackType(isOld2D, oldType) && dim == 2 && dim1==2){
			copy(mData.multiData[0]);
			return;
		} else if (Chart.stackType(is2DChart, chartType) && !Chart.stackType(isOld2D, oldType) && dim == 2 && dim1==2){
			copy(mData);
			return;
		} else if (Chart.stackType(is2DChart, chartType) && !Chart.stackType(isOld2D, oldType) ||
			!Chart.stackType(is2DChart, chartType) && Chart.stackType(isOld2D, oldType)){
			return;
		}

		// A single entry captured from a line-like root is applied again only when the passed type
		// is also line-like; STACKAREA does not count as line-like here.
		if ((Chart.isCoordinateType(chartType) || chartType==IChartTypeConstants.AREA ||
			Chart.isHiLowChart(chartType) || chartType == IChartTypeConstants.LINE) && dim == 1 &&
			!((Chart.isCoordinateType(oldType) || oldType==IChartTypeConstants.AREA ||
                Chart.isHiLowChart(oldType) || oldType == IChartTypeConstants.LINE) && dim1 == 1))
			return;

		// The one stored entry goes through the root node's setters rather than to its children.
		if ((Chart.isCoordinateType(chartType) || chartType==IChartTypeConstants.AREA ||
			(chartType == IChartTypeConstants.STACKAREA && is2DChart) ||
			Chart.isHiLowChart(chartType) || chartType == IChartTypeConstants.LINE) && dim == 1
            ){
			mData.setColor(dataColor[0]);
			mData.setShape(dataShape[0]);
			mData.setSize(dataSize[0]);
			return;
		}

		if (Chart.stackType(is2DChart, chartType) && dim == 2){
			copy(mData.multiData[0]);
			return;
		} else if (Chart.stackType(is2DChart, chartType) && dim == 3){
			MultiDimData pm, pm1;
			int c1 = mData.multiData.length;
			int c2 = mData.multiData[0].multiData[0].multiData.length;
			int ind = 0, count = c1 * c2;
		
			for(int i1 = 0; i1 < c1; i1++){
				pm = mData.multiData[i1].multiData[0];
				for(int i2 = 0; i2 < c2; i2++, ind++){
					pm1 = pm.multiData[i2];
					// Bounds checks leave extra grid cells untouched when the new tree has more
					// series than were stored.
					if (ind < dataColor.length)
						pm1.setColor(dataColor[ind]);
					if (ind < dataShape.length){
						pm1.setShape(dataShape[ind]);
						pm1.setSize(dataSize[ind]);
					}
				}
			}
			return;
		}

		{
			int c1 = mData.multiData.length;
			
			// Only the first min(children, stored) positions change; with 5 children and 3 stored
			// entries, children 0 to 2 are updated.
			for(int i1 = 0; i1< Math.min(c1,dataShape.length); i1++){
				mData.multiData[i1].setShape(dataShape[i1]);
				mData.multiData[i1].setSize(dataSize[i1]);
			}
		
			if (slice!=null)
				for(int i1 = 0; i1< Math.min(c1,slice.length); i1++)
					if(chartType == IChartTypeConstants.PIE && oldType == IChartTypeConstants.PIE && slice != null && slice.length > i1)
						mData.multiData[i1].plotData.bSlice = slice[i1];

			for(int i1 = 0; i1< Math.min(c1,dataColor.length); i1++)
				mData.multiData[i1].setColor(dataColor[i1]);
		}
	}

	/**
	 * Applies entries by index to the direct children of mData, skipping indexes past the stored
	 * arrays, then has the chart resync its colours.
	 */
	void copy(MultiDimData mData){
		MultiDimData pm1;
		int c1 = mData.multiData.length;
			
		for(int i=0; i< c1; i++){
			pm1 = mData.multiData[i];
			if (i < dataColor.length)
				pm1.setColor(dataColor[i]);
			if (i < dataShape.length){
				pm1.setShape(dataShape[i]);
				pm1.setSize(dataSize[i]);
			}
		}
		mData.chart.syncColor();
	}

	/**
	 * Always writes shapes and sizes as ints, so the record must be read back with a version of at
	 * least 58. Labels are not written.
	 */
	public void save(DataOutput os) throws IOException{
		IOUtil.writeColor(os, rootPointColor);
		os.writeInt(rootPointShape);
		os.writeInt(rootPointSize);
		os.writeInt(dataColor.length);
		os.writeBoolean(slice != null);

		for (int i=0; i<dataColor.length; i++)
		{
			IOUtil.writeColor(os, dataColor[i]);
	        os.writeInt(dataShape[i]); 
		    os.writeInt(dataSize[i]); 
			if(slice != null) os.writeBoolean(slice[i]);
		}
	}
}
