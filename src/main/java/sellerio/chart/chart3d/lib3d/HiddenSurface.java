/*
 * Collects the faces of a 3D chart, builds a priority tree from them once, and on each draw walks
 * that tree against the current view vector to fill a painting-order list of the faces whose
 * normals point against the view. It then paints the faces in that order. The first draw scales
 * the view vertices, drops faces whose normal cannot be computed, builds the tree through
 * PriorityTable and undoes the scaling; later draws reuse the tree until reset clears it. select
 * and pick3DPoint scan the ordered list backward through rebuilt prev links, so the last-painted
 * face under the cursor wins.
 */
package sellerio.chart.chart3d.lib3d;

import sellerio.chart.Axis;
import sellerio.chart.CGraphics;
import sellerio.chart.CString;
import sellerio.chart.Chart;
import sellerio.chart.DataLine;
import sellerio.chart.FaceData;
import sellerio.chart.Grid;
import sellerio.chart.MultiDimData;
import sellerio.chart.Ticker;
import sellerio.util.Point_3D;

/**
 * Used for discovering triangles hidden and drawing visible triangles.
 */
public class HiddenSurface
{
	/**
	 * Root of the priority tree; null until the first draw builds it, and set back to null by
	 * reset so the next draw rebuilds it.
	 */
	public  
	ConnectNode treeRoot = null;

	/**
	 * Holds the faces added through addFace until the tree is built; every draw then replaces it
	 * and refills it in painting order for select and pick3DPoint to read.
	 */
	DList faceList;
	ListNode reversefaceList;
	PriorityTable priorityTable;
    /**
     * Set by each draw so that the next reverseLink call rebuilds the prev links of the refilled
     * faceList; it is cleared once they are rebuilt.
     */
    boolean recompute_reverseLink;

	public HiddenSurface()
	{
		faceList = new DList();
		priorityTable = new PriorityTable();
	}


	/**
	 * Appends each face in the chain of bunches whose normal has a negative dot product with
	 * viewVec; faces with a zero or positive product are left out. Each list's head node is
	 * stepped past before any face is read.
	 */
	final void addAllBunches(BunchesNode ptree, Vector3D viewVec)
	{
		while (ptree != null)
		{
			ListNode headNode = ptree.vec.headNode;
			while (headNode.next != null)
			{
				headNode = headNode.next;
				Face f = (Face)headNode.getElement();
				Vector3D nor = f.normal;
				if (viewVec.i * nor.i + viewVec.j * nor.j + viewVec.k * nor.k < 0)
					faceList.add(f);
			}
			ptree = ptree.nextNode;
		}
	}

	
	/**
	 * Only faces added before the first draw reach the priority tree, because draw builds the tree
	 * once and then replaces faceList.
	 */
	public final void addFace(Face element)
	{
		faceList.add(element);
	}

	/**
	 * Example with screen v1=(0,0), v2=(10,0), v3=(0,10) and point (5,0): D=100, a1=0.5, a2=0.5,
	 * so the result is 0.5*v1+0.5*v2, the 3D midpoint of edge v1-v2.
	 */
	Vertex backProjectPoint(Vertex v1, Vertex v2, Vertex v3, int sx, int sy)
	{
		// Solve (sx, sy) - v1 = a1 * (v2 - v3) + a2 * (v3 - v1) in screen space
		// and apply the same weights to the 3D coordinates.
		int dx1 = v2.screen_x - v3.screen_x;
		int dx2 = v3.screen_x - v1.screen_x;
		int dx3 = sx - v1.screen_x;

		int dy1 = v2.screen_y - v3.screen_y;
		int dy2 = v3.screen_y - v1.screen_y;
		int dy3 = sy - v1.screen_y;

		// Cramer's rule on the 2x2 system; D is zero when the three screen points are collinear.
		float D = dx1 * dy2 - dy1 * dx2;
		float a1, a2;
		if (D != 0)
		{
			a1 = (dx3 * dy2 - dy3 * dx2) / D;
			a2 = (dx1 * dy3 - dy1 * dx3) / D;
		}
		else 
		{
			// degenerate triangle: interpolate along the edge v3 -> v2
			dx1 = v2.screen_x - v3.screen_x;
			// A vertical edge cannot be parametrised by x, so y is used; if v2 and v3 share a
			// screen point, a new vertex at v2's position is returned.
			if (dx1 == 0)
			{
				dy1 = v2.screen_y - v3.screen_y;
				if (dy1 == 0)
					return new Vertex(v2.x, v2.y, v2.z);
				a1 = (float)(sy - v3.screen_y) / dy1;
			}
			else 
				a1 = (float)(sx - v3.screen_x) / dx1;
			return new Vertex(a1 * (v2.x - v3.x) + v3.x, a1 * (v2.y - v3.y) + v3.y, a1 * (v2.z - v3.z) + v3.z);
		}

		return new Vertex(a1 * (v2.x - v3.x) + a2 * (v3.x - v1.x) + v1.x, 
			a1 * (v2.y - v3.y) + a2 * (v3.y - v1.y) + v1.y, 
			a1 * (v2.z - v3.z) + a2 * (v3.z - v1.z) + v1.z);
	}


	public void draw(CGraphics g, Space view)
	{
		ListNode headNode = faceList.getHeadNode();
		if (treeRoot == null)
		{
			
			// Vertices are scaled only while normals are computed and the tree is built, then
			// divided back by the same factors, so each scale must be nonzero.
			scaling(view, view.xscale, view.yscale, view.zscale);

			while (headNode.next != null)
			{
				ListNode tmpListNode = headNode;
            	headNode = headNode.getNext();

				// tmpListNode trails one node behind; a face whose normal cannot be computed is
				// unlinked, and the walk steps back to the predecessor so that the new next node
				// is checked.
				if (((Face)headNode.getElement()).computeNormal() == false)
				{
					tmpListNode.next = headNode.next;
					headNode = tmpListNode;
					continue;
				}
			}

			treeRoot = priorityTable.dynamicBuildFeudalTree(view, faceList);

			scaling(view, 1 / view.xscale, 1 / view.yscale, 1 / view.zscale);
		}
		// Emptied before generatePriorityList refills it, so each draw's order depends only on the
		// current view vector.
		faceList = new DList();	//init faceList for reuse
		view.transform();
		recompute_reverseLink = true;
		generatePriorityList(treeRoot, view.viewVec);

		// Scratch coordinate arrays shared by every Face.draw call in the loop.
		int[] sx = new int[5];
		int[] sy = new int[5];
		ListNode pListNode = faceList.headNode;
		Vertex vertex = new Vertex();
		Chart chart = g.chart;
		boolean showTopValue = chart.showTopValue;
		boolean bdrawGridX = false;
		boolean bdrawGridY = false;
		boolean bdrawGridZ = false;

		boolean bdrawAxisX = false;
		boolean bdrawAxisY = false;
		boolean bdrawAxisZ = false;
		boolean bdrawAxisR = false;

		CString value = null;

		Axis column = chart.axis[0];
		Axis row = chart.axis[1];
		Axis depth = chart.axis[2];
		Axis topAxis = chart.axis[3];
		boolean showWallFrame = chart.showWallFrame;
		int logging = 0;
		int g3dDrawType = g.chart.get3DDrawType();
		int count = faceList.size();

		int displayCounter = 0;
		// Draw types 3 and 4 show a progress hint computed before the increment: the 51st of 200
		// faces shows 50*100/200 = 25%.
		if ((g3dDrawType == 3 || g3dDrawType == 4))
			logging = 1;

		for (pListNode = pListNode.next; pListNode != null; pListNode = pListNode.next)
		{
			if (logging == 1)
				g.showHint("Rendering... " + displayCounter++ * 100 / count + "% Completed");

			Face curFace = (Face)pListNode.getElement();
			// Surface-chart FaceData, MultiDimData and DataLine faces are always drawn, and axis
			// faces only when their axis is shown.
			if (curFace.object instanceof FaceData &&
				((FaceData)curFace.object).isSurfaceChart())
				curFace.draw(g, g3dDrawType, sx, sy);
			else 
			{	
				if (curFace.object instanceof MultiDimData || curFace.object instanceof DataLine)
				{
					curFace.draw(g, g3dDrawType, sx, sy);
				}
				else
				if (curFace.object instanceof Axis)
				{
					if( ((Axis)curFace.object).bshow )
						curFace.draw(g, g3dDrawType, sx, sy);
				}
				else if (curFace.object instanceof CString)
				{
					// The label's 3D position is projected to the screen and written into pos,
					// with y flipped against g.height, just for this draw; pos is restored
					// afterward so the stored 3D position stays valid for the next draw.
					if (showTopValue)
					{
						value = (CString)curFace.object;
						vertex.x = value.pos.x;
						vertex.y = value.pos.y;
						vertex.z = value.pos.z;
						
						view.transform(vertex);

						int saveX = value.pos.x;
						int saveY = value.pos.y;
						int saveZ = value.pos.z;
						
						value.pos.x = vertex.screen_x;
						value.pos.y = g.height - vertex.screen_y;
						value.draw(g);
						value.pos.x = saveX;
						value.pos.y = saveY;
						value.pos.z = saveZ;
					}
				}
				else 
				{	
					// Each grid is painted only at the first of its faces in the order, together
					// with one companion axis's grid drawn with axis=true and, if enabled, its
					// frame wall.
					if (curFace.object instanceof Grid)
					{
						if (curFace.object == column.grid)
						{
							if (bdrawGridX == false)
							{
								bdrawGridX = true;
								drawGrid(g, column, false);
								drawGrid(g, row, true);
								if (showWallFrame)
									column.drawFrameWall(g);
							}
						}
						else if (curFace.object == row.grid)
						{
							if (bdrawGridY == false)
							{
								bdrawGridY = true;
								drawGrid(g, row, false);
								drawGrid(g, depth, true);
								if (showWallFrame)
									row.drawFrameWall(g);
							}
						}
						else if (curFace.object == depth.grid)
						{
							if (bdrawGridZ == false)
							{
								bdrawGridZ = true;
								drawGrid(g, column, true);
								drawGrid(g, depth, false);
								if (showWallFrame)
									depth.drawFrameWall(g);
							}
						}
					}
					else if(curFace.object instanceof Ticker)
					{
						//draw Ticker for axises
						if (curFace.object == column.ticker)
						{
							// Like the grids, each of the four axes draws its ticker axis once per
							// call, at the first face whose object is that ticker.
							if (bdrawAxisX == false)
							{
								bdrawAxisX = true;
								column.drawAxis(g);
							}
						}
						else if (curFace.object == row.ticker)
						{
							if (bdrawAxisY == false)
							{
								bdrawAxisY = true;
								row.drawAxis(g);
							}
						}
						else if (curFace.object == depth.ticker)
						{
							if (bdrawAxisZ== false)
							{
								bdrawAxisZ = true;
								depth.drawAxis(g);
							}
						}
						else if (curFace.object == topAxis.ticker)
						{
							if (bdrawAxisR == false)
							{
								bdrawAxisR = true;
								topAxis.drawAxis(g);
							}
						}
						
					}
				}
			}
		}
	}

	/**
	 * The spacing passed is the column field's tickerSepSize, or 1 when the axis has no column
	 * field.
	 */
	void drawGrid(CGraphics g, Axis m, boolean axis)
	{
		m.grid.draw(g, axis, m.columnField != null ? m.columnField.tickerSepSize : 1);
	}
	
	
	/**
	 * Appends faces to faceList in painting order: back bunches first, then the split node's
	 * subtrees in an order set by the split face's facing, then front bunches. The split face
	 * itself is added only when its normal has a negative dot product with viewVec.
	 */
	void generatePriorityList(ConnectNode pTree, Vector3D viewVec)
	{
		if (pTree == null)
			return;
		//add element in priority list in order
		if (pTree.backNode != null)
			addAllBunches(pTree.backNode, viewVec);

		SwitchNode pNode = pTree.splitNode;
		if (pNode != null)
		{
			Vector3D nor = pNode.face.normal;
			if (viewVec.i * nor.i + viewVec.j * nor.j + viewVec.k * nor.k < 0)
			//if the normal of splitting face is opposite with viewVec
			{
				// When the split face points against the view, the right subtree goes first and
				// the left subtree last, with the split face and the middle bunch between them;
				// otherwise the sides are swapped.
				generatePriorityList(pNode.rightNode, viewVec);
				faceList.add(pNode.face);
				addAllBunches(pNode.middleNode, viewVec);
				generatePriorityList(pNode.leftNode, viewVec);
			}
			else 
			{
				generatePriorityList(pNode.leftNode, viewVec);
				addAllBunches(pNode.middleNode, viewVec);
				generatePriorityList(pNode.rightNode, viewVec);
			}
		}
		if (pTree.frontNode != null)
			addAllBunches(pTree.frontNode, viewVec);
	}

	/**
	 * Returns the 3D point under the cursor on the last-painted MultiDimData or Axis face
	 * containing it, or null. A side of 0 means a miss, 1 selects triangle v1,v2,v3, and any other
	 * value selects triangle v3,v4,v1.
	 */
	public Vertex pick3DPoint(int scr_x, int scr_y)
	{
		reversefaceList = reverseLink(faceList);
		ListNode ln = reversefaceList;
		Face f;
		int side;

		while (ln != faceList.headNode)
		{
			f = (Face)ln.getElement();
			if (f.object instanceof MultiDimData ||
				f.object instanceof Axis)
			{
				side = f.selectSide(scr_x, scr_y);
				if (side != 0)
					return (side == 1? backProjectPoint(f.v1,
							f.v2, f.v3, scr_x, scr_y):
					backProjectPoint(f.v3,
							f.v4, f.v1, scr_x, scr_y));
			}
			ln = ln.getPrev();
		}
		return null;
	}

	/**
	 * Drops the tree and the faces, so the next draw builds from faces added afterwards.
	 */
	public void reset()
	{
		treeRoot = null;
		faceList = new DList();
		priorityTable = new PriorityTable();
	}

	/**
	 * Works on faceList: after a draw it walks forward once, setting each node's prev to its
	 * predecessor, and returns the last node; until the next draw it returns faceList.lastNode.
	 */
	ListNode reverseLink(DList dl)
	{
		if (! recompute_reverseLink)
			return faceList.lastNode;
		ListNode pln = faceList.headNode;
		while (pln.next != null)
		{
			ListNode ptemp = pln;
			pln = pln.getNext();
			pln.prev = ptemp;
		}
		recompute_reverseLink = false;
		return pln;
	}

	/**
	 * Multiplies every view vertex in place; calling it again with reciprocal factors undoes it up
	 * to float rounding.
	 */
	public final void scaling(Space view, float xScale, float yScale, float zScale)
	{
		for (int i = 0; i < view.vertex_no; i++)
		{
			Point_3D v = view.vertexList[i];
			v.x *= xScale; 
			v.y *= yScale; 
			v.z *= zScale; 
		}
	}

	/**
	 * Scans from the last-painted face back toward the head and returns the chart object of the
	 * first hit that can be selected. That is surface FaceData, MultiDimData or DataLine as they
	 * are, a shown Axis, or for a Grid the shown axis at c.axis[orient]; any other hit is passed
	 * over.
	 */
	public Object select(Chart c, int obsx, int obsy)
	{
		reversefaceList = reverseLink(faceList);
		ListNode plx = reversefaceList;
		Object ret = null;

		while (plx != faceList.headNode)
		{
			// A missing prev link ends the search with no result.
			if (plx == null)
				return null;
			if (((Face)plx.getElement()).select(obsx, obsy))
			{
				ret = ((Face)plx.getElement()).object;

				// select any data in the chart
				if( ret instanceof FaceData && 
					((FaceData)ret).isSurfaceChart() )
				{
					return ret;
				}
				if( ret instanceof MultiDimData ||
					ret instanceof DataLine )
				{
					return ret;
				}
				
				// Select an axis.
				if( ret instanceof Axis )
				{
					if( ! ((Axis)ret).bshow)
						ret = null;
					else
						return ret;
				}

				if (ret instanceof Grid)
				{
					Grid g = (Grid)ret;
					if( c.axis[g.orient].bshow )
						return c.axis[g.orient];
				}
			}
			plx = plx.getPrev();
		}
		return null;
	}

}
