/*
 * Holds one camera-and-screen setup for 3D charts and turns chart shapes into Vertex and Face
 * objects bound to it. The builder methods (addBox, addArc, addCircle, addLine, addLine2) append
 * faces to a caller's Vector or array. transform maps vertices to screen pixels using the Matrix
 * from lookat, the per-axis scales, and the pixel scales set by perspective or resize;
 * ComputeProjectVertex runs that mapping backwards. computeColor and recomputeColor shade faces
 * against the light given to setLight. Call order matters: perspective must set the pixel scales
 * before transform gives more than the screen centre, lookat must run before the view-vector
 * overload of ComputeProjectVertex, and setLight must run before computeColor.
 */
package sellerio.chart.chart3d.lib3d;

import java.awt.Color;
import java.util.Random;
import java.util.Vector;

import sellerio.chart.CGraphics;
import sellerio.chart.Point3D;
import sellerio.util.Point_3D;

public class Space
{
	/**
	 * Camera position and target from the last lookat; backScaling adds center to unscaled screen
	 * offsets.
	 */
	public Vertex eye;
	public Vertex center;
	int xmin;
	int xmax;
	int ymin;
	int ymax;
	/**
	 * Pixels per projected unit, set by perspective and resize; space_height is negative, so a
	 * larger projected y gives a smaller screen y and up in space is up on screen.
	 */
	float space_width;
	float space_height;
	/**
	 * Pixel width and height of the drawing area.
	 */
	float space_width2;
	float space_height2;
	/**
	 * Pixel centre of the drawing area, added after scaling; for xmin 0 and xmax 400, width_coeff
	 * is 200.
	 */
	float width_coeff;
	float height_coeff;
	Matrix matrix;
	/**
	 * Grows by doubling in addVertex; only the first vertex_no slots hold vertices, and
	 * transform() walks exactly those.
	 */
	public Vertex vertexList[];
	public Vector3D viewVec;
	int maxvertex = 400;
	public int vertex_no = 0;
	public static final int wallThickness = 20;
	/**
	 * Field of view in degrees; zero selects the parallel case, where zoomfactor is used as the
	 * field size.
	 */
	float perspective;
	public float zoomfactor;
	/**
	 * Last value returned by perspective.
	 */
	public float spaceScale;
	/**
	 * May be null; getFaceList and recomputeColor then have no faces to work on.
	 */
	public HiddenSurface hiddenSurface;
	Vertex lightpos;
	/**
	 * Built from lightpos by setLight and null before that; computeColor reads it.
	 */
	public Vector3D lightvec;
	/**
	 * Offset accumulated by setTranslate and addTranslate; it reaches matrix only inside lookat.
	 */
	Vertex translate;
	/**
	 * Per-channel light multipliers and ambient terms used by computeColor.
	 */
	float intensity_r;
	float intensity_g;
	float intensity_b;
	float ambient_r;
	float ambient_g;
	float ambient_b;
	public float ratio;
	/**
	 * Factors applied to each coordinate before the matrix in transform and ComputeProjectVertex;
	 * all start at 1.
	 */
	public float xscale;
	public float yscale;
	public float zscale;
	public boolean is3DApproximationUsed;

	/**
	 * Stores the pixel bounds and derives size and centre. space_width and space_height stay 0
	 * until perspective runs, so earlier transforms put every point on the centre pixel.
	 */
	public Space(int xmin, int xmax, int ymin, int ymax)
	{
		eye = new Vertex();
		center = new Vertex();
		matrix = new Matrix();
		translate = new Vertex();
		xscale = 1.0F;
		yscale = 1.0F;
		zscale = 1.0F;
		is3DApproximationUsed = false;
		this.xmin = xmin;
		this.ymin = ymin;
		this.xmax = xmax;
		this.ymax = ymax;
		space_width2 = xmax - xmin;
		space_height2 = ymax - ymin;
		width_coeff = (float)(xmin + xmax) / 2.0F;
		height_coeff = (float)(ymin + ymax) / 2.0F;
		vertexList = new Vertex[maxvertex];
	}

	// Finds the point on the plane through vertex, normal to direction, that lands on the given screen position.
	public Vertex ComputeProjectVertex(Vector3D direction, Vertex vertex, int screenX, int screenY)
	{
		// The first two rows repeat transform's screen-x and screen-y formulas with the pixel
		// offsets moved to the right-hand side, so screenX = rowX·(x, y, z) + offsetX +
		// width_coeff. The third row keeps the point on the plane direction·p = direction·vertex.
		// The mapping has no division by depth, so these three linear equations fix one point,
		// given in coordinates before xscale, yscale and zscale are applied.
		float rowX0 = space_width * matrix.xx * xscale;
		float rowX1 = space_width * matrix.xy * yscale;
		float rowX2 = space_width * matrix.xz * zscale;
		float offsetX = space_width * matrix.xo;
		float rhsX = (float)screenX - offsetX - width_coeff;
		float rowY0 = space_height * matrix.yx * xscale;
		float rowY1 = space_height * matrix.yy * yscale;
		float rowY2 = space_height * matrix.yz * zscale;
		float rhsY = (float)screenY - space_height * matrix.yo - height_coeff;
		float dirI = direction.i;
		float dirJ = direction.j;
		float dirK = direction.k;
		float rhsDir = dirI * vertex.x + dirJ * vertex.y + dirK * vertex.z;
		// A zero determinant means the three rows are linearly dependent, so there is no single
		// point for this screen position.
		float det = Matrix.determinant(rowX0, rowX1, rowX2, rowY0, rowY1, rowY2, dirI, dirJ, dirK);
		if (det != 0.0F)
		{
			// Cramer's rule
			return new Vertex(Matrix.determinant(rhsX, rowX1, rowX2, rhsY, rowY1, rowY2, rhsDir, dirJ, dirK) / det, Matrix.determinant(rowX0, rhsX, rowX2, rowY0, rhsY, rowY2, dirI, rhsDir, dirK) / det, Matrix.determinant(rowX0, rowX1, rhsX, rowY0, rowY1, rhsY, dirI, dirJ, rhsDir) / det);
		}
		// Singular system: nudge the direction slightly and try again
		switch ((new Random(System.currentTimeMillis())).nextInt() % 3)
		{
		// Each retry adds 0.001 to one component, picked by a time-seeded Random, and recurses
		// until a nudged direction gives a nonzero determinant. Remainders of -1 and -2 from a
		// negative nextInt also land on the k nudge below.
		case 0:
			return ComputeProjectVertex(new Vector3D(direction.i + 0.001F, direction.j, direction.k, true), vertex, screenX, screenY);

		case 1:
			return ComputeProjectVertex(new Vector3D(direction.i, direction.j + 0.001F, direction.k, true), vertex, screenX, screenY);
		}
		return ComputeProjectVertex(new Vector3D(direction.i, direction.j, direction.k + 0.001F, true), vertex, screenX, screenY);
	}

	/**
	 * Uses the eye-to-center vector from lookat; before the first lookat, viewVec is null and the
	 * call throws NullPointerException.
	 */
	public Vertex ComputeProjectVertex(Vertex vertex, int screenX, int screenY)
	{
		return ComputeProjectVertex(viewVec, vertex, screenX, screenY);
	}

	/**
	 * Projects the screen point onto the view plane through each vertex and returns the midpoint;
	 * hits at z 10 and z 20 give a point at z 15.
	 */
	public Vertex ComputeProjectVertex(Vertex first, Vertex second, int screenX, int screenY)
	{
		Point_3D firstPoint = ComputeProjectVertex(first, screenX, screenY);
		Point_3D secondPoint = ComputeProjectVertex(second, screenX, screenY);
		return new Vertex((firstPoint.x + secondPoint.x) / 2.0F, (firstPoint.y + secondPoint.y) / 2.0F, (firstPoint.z + secondPoint.z) / 2.0F);
	}

	/**
	 * Builds a pie-slice prism between z = 0 and z = depth: triangular top and bottom caps, a side
	 * quad per segment, and two flat walls closing the slice at its start and end angles. Vertex
	 * coordinates and depth are truncated to int. With segments 36 and sweepAngle π/2, the count
	 * is ceil(9) = 9 and each step is π/18; a sweepAngle of 0 yields no segments and no faces.
	 */
	public void addArc(Vector vector, int centerX, int centerY, int radiusX, int radiusY, double startAngle, double sweepAngle, 
			double depth, Color color, Object data, int segments)
	{
		Vertex bottomCenter = new Vertex(centerX, centerY, 0.0F, this);
		Vertex topCenter = new Vertex(centerX, centerY, (int)depth, this);
		// The start point is computed here so the first segment begins exactly at startAngle; each
		// loop pass then advances one step and carries its new points into prevBottom and prevTop.
		int startX = (int)((double)centerX + (double)radiusX * Math.cos(startAngle));
		int startY = (int)((double)centerY + (double)radiusY * Math.sin(startAngle));
		Vertex prevBottom = new Vertex(startX, startY, 0.0F, this);
		Vertex prevTop = new Vertex(startX, startY, (int)depth, this);
		// segments is the count for a full circle; only the swept share of it is used
		int segmentCount = (int)Math.ceil(((double)segments * sweepAngle) / 6.2831853071795862D);
		double step = sweepAngle / (double)segmentCount;
		for (int i = 1; i <= segmentCount; i++)
		{
			double angle = step * (double)i + startAngle;
			int x = (int)((double)centerX + (double)radiusX * Math.cos(angle));
			int y = (int)((double)centerY + (double)radiusY * Math.sin(angle));
			Vertex bottom = new Vertex(x, y, 0.0F, this);
			Vertex top = new Vertex(x, y, (int)depth, this);
			// Cap triangles pass their centre twice to fill the four Face slots; the byte argument
			// differs for the first, middle and last segment.
			vector.addElement(new Face(topCenter, top, prevTop, topCenter, color, this, data, i != 1 ? ((byte)(i >= segmentCount ? 3 : 1)) : 2));
			vector.addElement(new Face(bottomCenter, prevBottom, bottom, bottomCenter, color, this, data, i != 1 ? ((byte)(i >= segmentCount ? 2 : 1)) : 3));
			vector.addElement(new Face(prevBottom, prevTop, top, bottom, color, this, data, (byte)(i == 1 ? 4 : i >= segmentCount ? 5 : 6)));
			// The wall along startAngle comes with the first segment and the wall along the end
			// angle with the last; when segmentCount is 1, both come from the same pass.
			if (i == 1)
			{
				vector.addElement(new Face(bottomCenter, topCenter, prevTop, prevBottom, color, this, data));
			}
			if (i == segmentCount)
			{
				vector.addElement(new Face(topCenter, bottomCenter, bottom, top, color, this, data));
			}
			prevBottom = bottom;
			prevTop = top;
		}

	}

	/**
	 * Swaps each pair so x0, y0, z0 is the low corner, optionally raises negative low coordinates
	 * to 0, then appends six quads.
	 */
	public void addBox(Vector vector, float x0, float y0, float z0, float x1, float y1, 
			float z1, Color color, boolean clipNegative, Object data)
	{
		if (x0 > x1)
		{
			float swap = x1;
			x1 = x0;
			x0 = swap;
		}
		if (y0 > y1)
		{
			float swap = y1;
			y1 = y0;
			y0 = swap;
		}
		if (z0 > z1)
		{
			float swap = z1;
			z1 = z0;
			z0 = swap;
		}
		if (clipNegative)
		{
			if (x0 < 0.0F)
			{
				x0 = 0.0F;
			}
			if (y0 < 0.0F)
			{
				y0 = 0.0F;
			}
			if (z0 < 0.0F)
			{
				z0 = 0.0F;
			}
		}
		// Digits in the names mark the corner: 1 takes the high value on x, y and z in that order.
		// The faces that follow are the x1, y0, x0, y1, z1 and z0 sides.
		Vertex v111 = new Vertex(x1, y1, z1, this);
		Vertex v110 = new Vertex(x1, y1, z0, this);
		Vertex v100 = new Vertex(x1, y0, z0, this);
		Vertex v101 = new Vertex(x1, y0, z1, this);
		Vertex v011 = new Vertex(x0, y1, z1, this);
		Vertex v010 = new Vertex(x0, y1, z0, this);
		Vertex v000 = new Vertex(x0, y0, z0, this);
		Vertex v001 = new Vertex(x0, y0, z1, this);
		vector.addElement(new Face(v111, v110, v100, v101, color, this, data));
		vector.addElement(new Face(v101, v100, v000, v001, color, this, data));
		vector.addElement(new Face(v001, v000, v010, v011, color, this, data));
		vector.addElement(new Face(v111, v011, v010, v110, color, this, data));
		vector.addElement(new Face(v111, v101, v001, v011, color, this, data));
		vector.addElement(new Face(v100, v110, v010, v000, color, this, data));
	}

	// Extrudes the outline p0, p1, p2, p3 by halfDepth; when its sides cross it is split at the crossing point.
	public final void addBox(Vector vector, Point3D p0, Point3D p1, Point3D p2, Point3D p3, double halfDepth, Color color, Object data)
	{
		// With both sides flat, the outline has no height and nothing is added.
		if (p0.y == p1.y && p2.y == p3.y)
		{
			return;
		}
		// Comparing p1.y - p0.y with p2.y - p3.y picks the shape. When both are positive, or the
		// first is not positive and the second is negative, a six-face prism follows. In the other
		// two cases, lines p0–p3 and p1–p2 are treated as crossing: the outline is split into
		// triangles p0, p1, cross and p3, p2, cross, and each is extruded into a five-face wedge.
		if (p1.y > p0.y)
		{
			if (p2.y > p3.y)
			{
				// Every vertex in this prism takes its depth from p2.z, so front and back are flat
				// even when the points' z values differ.
				Vertex front2 = new Vertex(p2.x, p2.y, (float)((double)p2.z + halfDepth), this);
				Vertex back2 = new Vertex(p2.x, p2.y, (float)((double)p2.z - halfDepth), this);
				Vertex back3 = new Vertex(p3.x, p3.y, (float)((double)p2.z - halfDepth), this);
				Vertex front3 = new Vertex(p3.x, p3.y, (float)((double)p2.z + halfDepth), this);
				Vertex front1 = new Vertex(p1.x, p1.y, (float)((double)p2.z + halfDepth), this);
				Vertex back1 = new Vertex(p1.x, p1.y, (float)((double)p2.z - halfDepth), this);
				Vertex back0 = new Vertex(p0.x, p0.y, (float)((double)p2.z - halfDepth), this);
				Vertex front0 = new Vertex(p0.x, p0.y, (float)((double)p2.z + halfDepth), this);
				vector.addElement(new Face(front2, back2, back3, front3, color, this, data));
				vector.addElement(new Face(front3, back3, back0, front0, color, this, data));
				vector.addElement(new Face(front0, back0, back1, front1, color, this, data));
				vector.addElement(new Face(front2, front1, back1, back2, color, this, data));
				vector.addElement(new Face(front2, front3, front0, front1, color, this, data));
				vector.addElement(new Face(back3, back2, back1, back0, color, this, data));
				return;
			}
			// In the split case each point keeps its own z, and the crossing takes p3.z from
			// computeIntersect. Triangles pass frontCross or backCross twice to fill four Face
			// slots.
			Point3D cross = computeIntersect(p0, p1, p2, p3);
			Vertex front0 = new Vertex(p0.x, p0.y, (float)((double)p0.z + halfDepth), this);
			Vertex back0 = new Vertex(p0.x, p0.y, (float)((double)p0.z - halfDepth), this);
			Vertex front1 = new Vertex(p1.x, p1.y, (float)((double)p1.z + halfDepth), this);
			Vertex back1 = new Vertex(p1.x, p1.y, (float)((double)p1.z - halfDepth), this);
			Vertex frontCross = new Vertex(cross.x, cross.y, (float)((double)cross.z + halfDepth), this);
			Vertex backCross = new Vertex(cross.x, cross.y, (float)((double)cross.z - halfDepth), this);
			Vertex front2 = new Vertex(p2.x, p2.y, (float)((double)p2.z + halfDepth), this);
			Vertex back2 = new Vertex(p2.x, p2.y, (float)((double)p2.z - halfDepth), this);
			Vertex front3 = new Vertex(p3.x, p3.y, (float)((double)p3.z + halfDepth), this);
			Vertex back3 = new Vertex(p3.x, p3.y, (float)((double)p3.z - halfDepth), this);
			vector.addElement(new Face(front0, front1, frontCross, frontCross, color, this, data));
			vector.addElement(new Face(back0, back1, front1, front0, color, this, data));
			vector.addElement(new Face(back1, back0, backCross, backCross, color, this, data));
			vector.addElement(new Face(front1, back1, backCross, frontCross, color, this, data));
			vector.addElement(new Face(front0, frontCross, backCross, back0, color, this, data));
			vector.addElement(new Face(front3, front2, frontCross, frontCross, color, this, data));
			vector.addElement(new Face(backCross, back3, front3, frontCross, color, this, data));
			vector.addElement(new Face(back2, back3, backCross, backCross, color, this, data));
			vector.addElement(new Face(frontCross, front2, back2, backCross, color, this, data));
			vector.addElement(new Face(front3, back3, back2, front2, color, this, data));
			return;
		}
		if (p3.y > p2.y)
		{
			// Prism for the other sign pair, with the vertices listed in a different order; depth
			// again comes only from p2.z.
			Vertex front3 = new Vertex(p3.x, p3.y, (float)((double)p2.z + halfDepth), this);
			Vertex back3 = new Vertex(p3.x, p3.y, (float)((double)p2.z - halfDepth), this);
			Vertex back2 = new Vertex(p2.x, p2.y, (float)((double)p2.z - halfDepth), this);
			Vertex front2 = new Vertex(p2.x, p2.y, (float)((double)p2.z + halfDepth), this);
			Vertex front0 = new Vertex(p0.x, p0.y, (float)((double)p2.z + halfDepth), this);
			Vertex back0 = new Vertex(p0.x, p0.y, (float)((double)p2.z - halfDepth), this);
			Vertex back1 = new Vertex(p1.x, p1.y, (float)((double)p2.z - halfDepth), this);
			Vertex front1 = new Vertex(p1.x, p1.y, (float)((double)p2.z + halfDepth), this);
			vector.addElement(new Face(front3, back3, back2, front2, color, this, data));
			vector.addElement(new Face(front2, back2, back1, front1, color, this, data));
			vector.addElement(new Face(front1, back1, back0, front0, color, this, data));
			vector.addElement(new Face(front3, front0, back0, back3, color, this, data));
			vector.addElement(new Face(front3, front2, front1, front0, color, this, data));
			vector.addElement(new Face(back2, back3, back0, back1, color, this, data));
			return;
		}
		// The other split case: the same ten faces with p0 and p1, and p2 and p3, swapped in the
		// face lists.
		Point3D cross = computeIntersect(p0, p1, p2, p3);
		Vertex front1 = new Vertex(p1.x, p1.y, (float)((double)p1.z + halfDepth), this);
		Vertex back1 = new Vertex(p1.x, p1.y, (float)((double)p1.z - halfDepth), this);
		Vertex front0 = new Vertex(p0.x, p0.y, (float)((double)p0.z + halfDepth), this);
		Vertex back0 = new Vertex(p0.x, p0.y, (float)((double)p0.z - halfDepth), this);
		Vertex frontCross = new Vertex(cross.x, cross.y, (float)((double)cross.z + halfDepth), this);
		Vertex backCross = new Vertex(cross.x, cross.y, (float)((double)cross.z - halfDepth), this);
		Vertex front3 = new Vertex(p3.x, p3.y, (float)((double)p3.z + halfDepth), this);
		Vertex back3 = new Vertex(p3.x, p3.y, (float)((double)p3.z - halfDepth), this);
		Vertex front2 = new Vertex(p2.x, p2.y, (float)((double)p2.z + halfDepth), this);
		Vertex back2 = new Vertex(p2.x, p2.y, (float)((double)p2.z - halfDepth), this);
		vector.addElement(new Face(front1, front0, frontCross, frontCross, color, this, data));
		vector.addElement(new Face(back1, back0, front0, front1, color, this, data));
		vector.addElement(new Face(back0, back1, backCross, backCross, color, this, data));
		vector.addElement(new Face(front0, back0, backCross, frontCross, color, this, data));
		vector.addElement(new Face(front1, frontCross, backCross, back1, color, this, data));
		vector.addElement(new Face(front2, front3, frontCross, frontCross, color, this, data));
		vector.addElement(new Face(backCross, back2, front2, frontCross, color, this, data));
		vector.addElement(new Face(back3, back2, backCross, backCross, color, this, data));
		vector.addElement(new Face(frontCross, front3, back3, backCross, color, this, data));
		vector.addElement(new Face(front2, back2, back3, front3, color, this, data));
	}

	/**
	 * Same box as the Vector overload, written to faces[0] through faces[5]; the array needs at
	 * least six slots, and entries already there are replaced.
	 */
	public void addBox(Face faces[], float x0, float y0, float z0, float x1, float y1, 
			float z1, Color color, boolean clipNegative, Object data)
	{
		if (x0 > x1)
		{
			float swap = x1;
			x1 = x0;
			x0 = swap;
		}
		if (y0 > y1)
		{
			float swap = y1;
			y1 = y0;
			y0 = swap;
		}
		if (z0 > z1)
		{
			float swap = z1;
			z1 = z0;
			z0 = swap;
		}
		if (clipNegative)
		{
			if (x0 < 0.0F)
			{
				x0 = 0.0F;
			}
			if (y0 < 0.0F)
			{
				y0 = 0.0F;
			}
			if (z0 < 0.0F)
			{
				z0 = 0.0F;
			}
		}
		Vertex v111 = new Vertex(x1, y1, z1, this);
		Vertex v110 = new Vertex(x1, y1, z0, this);
		Vertex v100 = new Vertex(x1, y0, z0, this);
		Vertex v101 = new Vertex(x1, y0, z1, this);
		Vertex v011 = new Vertex(x0, y1, z1, this);
		Vertex v010 = new Vertex(x0, y1, z0, this);
		Vertex v000 = new Vertex(x0, y0, z0, this);
		Vertex v001 = new Vertex(x0, y0, z1, this);
		faces[0] = new Face(v111, v110, v100, v101, color, this, data);
		faces[1] = new Face(v101, v100, v000, v001, color, this, data);
		faces[2] = new Face(v001, v000, v010, v011, color, this, data);
		faces[3] = new Face(v111, v011, v010, v110, color, this, data);
		faces[4] = new Face(v111, v101, v001, v011, color, this, data);
		faces[5] = new Face(v100, v110, v010, v000, color, this, data);
	}

	/**
	 * Builds a closed cylinder between z = 0 and z = depth from segments wedges, starting at angle
	 * 0, the point (centerX + radiusX, centerY). The last rim point, at 2π, returns to that start,
	 * so no end walls are added. With segments 4 the rim points lie at 90°, 180°, 270° and 360°.
	 * Coordinates and depth are truncated to int, and segments 0 adds nothing.
	 */
	public void addCircle(Vector vector, int centerX, int centerY, int radiusX, int radiusY, double depth, Color color, Object data, int segments)
	{
		Vertex bottomCenter = new Vertex(centerX, centerY, 0.0F, this);
		Vertex topCenter = new Vertex(centerX, centerY, (int)depth, this);
		Vertex prevBottom = new Vertex(centerX + radiusX, centerY, 0.0F, this);
		Vertex prevTop = new Vertex(centerX + radiusX, centerY, (int)depth, this);
		double step = 6.2831853071795862D / (double)segments;
		for (int i = 1; i <= segments; i++)
		{
			double angle = step * (double)i;
			int x = (int)((double)centerX + (double)radiusX * Math.cos(angle));
			int y = (int)((double)centerY + (double)radiusY * Math.sin(angle));
			Vertex bottom = new Vertex(x, y, 0.0F, this);
			Vertex top = new Vertex(x, y, (int)depth, this);
			// Caps and sides pass a different byte for the first segment than for the rest; caps
			// repeat their centre to fill four slots.
			vector.addElement(new Face(topCenter, top, prevTop, topCenter, color, this, data, (byte)(i == 1 ? 2 : 1)));
			vector.addElement(new Face(bottomCenter, prevBottom, bottom, bottomCenter, color, this, data, (byte)(i == 1 ? 2 : 1)));
			vector.addElement(new Face(prevBottom, prevTop, top, bottom, color, this, data, (byte)(i == 1 ? 4 : 6)));
			prevBottom = bottom;
			prevTop = top;
		}

	}

	// Ends lying no higher than halfHeight get a bar reaching down to y = 0.
	public void addLine(Vector vector, Vertex start, Vertex end, double halfDepth, double halfHeight, Color color, Object data)
	{
		// Three shapes result. Both ends above halfHeight give a bar of height 2·halfHeight
		// centred on the line. Exactly one end at or below it drops that end's lower edge to y = 0
		// and adds a crossing vertex on y = 0. Both ends low give a bar from y = 0 up to y +
		// halfHeight at each end.
		if (start.y > halfHeight)
		{
			if (end.y > halfHeight)
			{
				Vertex startLowBack = new Vertex(start.x, (float)((double)start.y - halfHeight), (float)((double)start.z - halfDepth), this);
				Vertex startHighBack = new Vertex(start.x, (float)((double)start.y + halfHeight), (float)((double)start.z - halfDepth), this);
				Vertex startHighFront = new Vertex(start.x, (float)((double)start.y + halfHeight), (float)((double)start.z + halfDepth), this);
				Vertex startLowFront = new Vertex(start.x, (float)((double)start.y - halfHeight), (float)((double)start.z + halfDepth), this);
				Vertex endLowBack = new Vertex(end.x, (float)((double)end.y - halfHeight), (float)((double)end.z - halfDepth), this);
				Vertex endHighBack = new Vertex(end.x, (float)((double)end.y + halfHeight), (float)((double)end.z - halfDepth), this);
				Vertex endHighFront = new Vertex(end.x, (float)((double)end.y + halfHeight), (float)((double)end.z + halfDepth), this);
				Vertex endLowFront = new Vertex(end.x, (float)((double)end.y - halfHeight), (float)((double)end.z + halfDepth), this);
				vector.addElement(new Face(startLowBack, startHighBack, startHighFront, startLowFront, color, this, data));
				vector.addElement(new Face(startLowFront, startHighFront, endHighFront, endLowFront, color, this, data));
				vector.addElement(new Face(endLowFront, endHighFront, endHighBack, endLowBack, color, this, data));
				vector.addElement(new Face(startLowBack, endLowBack, endHighBack, startHighBack, color, this, data));
				vector.addElement(new Face(startLowBack, startLowFront, endLowFront, endLowBack, color, this, data));
				vector.addElement(new Face(startHighFront, startHighBack, endHighBack, endHighFront, color, this, data));
				return;
			}
			// crossX is where the centre line reaches y = halfHeight, which is where the bar's
			// lower edge meets y = 0. With start (0, 10), end (10, 0) and halfHeight 2: 10 + 10·(2
			// − 0)/(0 − 10) = 8.
			float crossX = (float)((double)end.x + ((double)end.x - (double)start.x) * (halfHeight - (double)end.y) / ((double)end.y - (double)start.y));
			Vertex endBaseBack = new Vertex(end.x, 0.0F, (float)((double)end.z - halfDepth), this);
			Vertex endBaseFront = new Vertex(end.x, 0.0F, (float)((double)end.z + halfDepth), this);
			Vertex endHighBack = new Vertex(end.x, (float)((double)end.y + halfHeight), (float)((double)end.z - halfDepth), this);
			Vertex endHighFront = new Vertex(end.x, (float)((double)end.y + halfHeight), (float)((double)end.z + halfDepth), this);
			Vertex startHighBack = new Vertex(start.x, (float)((double)start.y + halfHeight), (float)((double)start.z - halfDepth), this);
			Vertex startHighFront = new Vertex(start.x, (float)((double)start.y + halfHeight), (float)((double)start.z + halfDepth), this);
			Vertex startLowBack = new Vertex(start.x, (float)((double)start.y - halfHeight), (float)((double)start.z - halfDepth), this);
			Vertex startLowFront = new Vertex(start.x, (float)((double)start.y - halfHeight), (float)((double)start.z + halfDepth), this);
			Vertex crossBack = new Vertex(crossX, 0.0F, (float)((double)end.z - halfDepth), this);
			Vertex crossFront = new Vertex(crossX, 0.0F, (float)((double)end.z + halfDepth), this);
			// The underside runs from the start's low edge to the crossing, and two triangles,
			// each repeating a crossing vertex, close the front and back between the crossing and
			// the end's base.
			vector.addElement(new Face(endBaseFront, endHighFront, endHighBack, endBaseBack, color, this, data));
			vector.addElement(new Face(endHighFront, startHighFront, startHighBack, endHighBack, color, this, data));
			vector.addElement(new Face(startHighBack, startHighFront, startLowFront, startLowBack, color, this, data));
			vector.addElement(new Face(endBaseBack, endHighBack, startHighBack, startLowBack, color, this, data));
			vector.addElement(new Face(startHighFront, endHighFront, endBaseFront, startLowFront, color, this, data));
			vector.addElement(new Face(startLowBack, startLowFront, crossFront, crossBack, color, this, data));
			vector.addElement(new Face(crossFront, startLowFront, endBaseFront, crossFront, color, this, data));
			vector.addElement(new Face(crossBack, endBaseBack, startLowBack, crossBack, color, this, data));
			return;
		}
		if (end.y > halfHeight)
		{
			// Same crossing formula with the low end now at start; the crossing vertices take
			// start.z for their depth.
			float crossX = (float)((double)end.x + ((double)end.x - (double)start.x) * (halfHeight - (double)end.y) / ((double)end.y - (double)start.y));
			Vertex startBaseBack = new Vertex(start.x, 0.0F, (float)((double)start.z - halfDepth), this);
			Vertex startBaseFront = new Vertex(start.x, 0.0F, (float)((double)start.z + halfDepth), this);
			Vertex startHighBack = new Vertex(start.x, (float)((double)start.y + halfHeight), (float)((double)start.z - halfDepth), this);
			Vertex startHighFront = new Vertex(start.x, (float)((double)start.y + halfHeight), (float)((double)start.z + halfDepth), this);
			Vertex endHighBack = new Vertex(end.x, (float)((double)end.y + halfHeight), (float)((double)end.z - halfDepth), this);
			Vertex endHighFront = new Vertex(end.x, (float)((double)end.y + halfHeight), (float)((double)end.z + halfDepth), this);
			Vertex endLowBack = new Vertex(end.x, (float)((double)end.y - halfHeight), (float)((double)end.z - halfDepth), this);
			Vertex endLowFront = new Vertex(end.x, (float)((double)end.y - halfHeight), (float)((double)end.z + halfDepth), this);
			Vertex crossBack = new Vertex(crossX, 0.0F, (float)((double)start.z - halfDepth), this);
			Vertex crossFront = new Vertex(crossX, 0.0F, (float)((double)start.z + halfDepth), this);
			vector.addElement(new Face(startBaseBack, startHighBack, startHighFront, startBaseFront, color, this, data));
			vector.addElement(new Face(startHighBack, endHighBack, endHighFront, startHighFront, color, this, data));
			vector.addElement(new Face(endLowBack, endLowFront, endHighFront, endHighBack, color, this, data));
			vector.addElement(new Face(endLowBack, endHighBack, startHighBack, startBaseBack, color, this, data));
			vector.addElement(new Face(endLowFront, startBaseFront, startHighFront, endHighFront, color, this, data));
			vector.addElement(new Face(crossBack, crossFront, endLowFront, endLowBack, color, this, data));
			vector.addElement(new Face(crossFront, startBaseFront, endLowFront, crossFront, color, this, data));
			vector.addElement(new Face(crossBack, endLowBack, startBaseBack, crossBack, color, this, data));
			return;
		} else
		{
			// Both ends low: each end's base sits at y = 0 and its top at y + halfHeight.
			Vertex startBaseBack = new Vertex(start.x, 0.0F, (float)((double)start.z - halfDepth), this);
			Vertex startHighBack = new Vertex(start.x, (float)((double)start.y + halfHeight), (float)((double)start.z - halfDepth), this);
			Vertex startHighFront = new Vertex(start.x, (float)((double)start.y + halfHeight), (float)((double)start.z + halfDepth), this);
			Vertex startBaseFront = new Vertex(start.x, 0.0F, (float)((double)start.z + halfDepth), this);
			Vertex endBaseBack = new Vertex(end.x, 0.0F, (float)((double)end.z - halfDepth), this);
			Vertex endHighBack = new Vertex(end.x, (float)((double)end.y + halfHeight), (float)((double)end.z - halfDepth), this);
			Vertex endHighFront = new Vertex(end.x, (float)((double)end.y + halfHeight), (float)((double)end.z + halfDepth), this);
			Vertex endBaseFront = new Vertex(end.x, 0.0F, (float)((double)end.z + halfDepth), this);
			vector.addElement(new Face(startBaseBack, startHighBack, startHighFront, startBaseFront, color, this, data));
			vector.addElement(new Face(startBaseFront, startHighFront, endHighFront, endBaseFront, color, this, data));
			vector.addElement(new Face(endBaseFront, endHighFront, endHighBack, endBaseBack, color, this, data));
			vector.addElement(new Face(startBaseBack, endBaseBack, endHighBack, startHighBack, color, this, data));
			vector.addElement(new Face(startBaseBack, startBaseFront, endBaseFront, endBaseBack, color, this, data));
			vector.addElement(new Face(startHighFront, startHighBack, endHighBack, endHighFront, color, this, data));
			return;
		}
	}

	/**
	 * Builds a slab joining start and end that is 2·halfWidth wide in x and 2·halfDepth deep in z.
	 * Each end cap lies flat at its own y, so the shape has no thickness in y. The faces are the
	 * start cap, front, end cap, back, +x side and −x side.
	 */
	public void addLine2(Vector vector, Vertex start, Vertex end, double halfDepth, double halfWidth, Color color, Object data)
	{
		Vertex startRightBack = new Vertex((float)((double)start.x + halfWidth), start.y, (float)((double)start.z - halfDepth), this);
		Vertex startLeftBack = new Vertex((float)((double)start.x - halfWidth), start.y, (float)((double)start.z - halfDepth), this);
		Vertex startLeftFront = new Vertex((float)((double)start.x - halfWidth), start.y, (float)((double)start.z + halfDepth), this);
		Vertex startRightFront = new Vertex((float)((double)start.x + halfWidth), start.y, (float)((double)start.z + halfDepth), this);
		Vertex endRightBack = new Vertex((float)((double)end.x + halfWidth), end.y, (float)((double)end.z - halfDepth), this);
		Vertex endLeftBack = new Vertex((float)((double)end.x - halfWidth), end.y, (float)((double)end.z - halfDepth), this);
		Vertex endLeftFront = new Vertex((float)((double)end.x - halfWidth), end.y, (float)((double)end.z + halfDepth), this);
		Vertex endRightFront = new Vertex((float)((double)end.x + halfWidth), end.y, (float)((double)end.z + halfDepth), this);
		vector.addElement(new Face(startRightBack, startLeftBack, startLeftFront, startRightFront, color, this, data));
		vector.addElement(new Face(startRightFront, startLeftFront, endLeftFront, endRightFront, color, this, data));
		vector.addElement(new Face(endRightFront, endLeftFront, endLeftBack, endRightBack, color, this, data));
		vector.addElement(new Face(startRightBack, endRightBack, endLeftBack, startLeftBack, color, this, data));
		vector.addElement(new Face(startRightBack, startRightFront, endRightFront, endRightBack, color, this, data));
		vector.addElement(new Face(startLeftFront, startLeftBack, endLeftBack, endLeftFront, color, this, data));
	}

	/**
	 * Adds to the stored offset; as with setTranslate, it reaches the matrix only at the next
	 * lookat.
	 */
	public final void addTranslate(float dx, float dy, float dz)
	{
		translate.x += dx;
		translate.y += dy;
		translate.z += dz;
	}

	/**
	 * When the array is full, capacity doubles and the old entries are copied, so the 401st vertex
	 * grows the array from 400 to 800 slots.
	 */
	public void addVertex(Vertex vertex)
	{
		if (vertex_no >= maxvertex)
		{
			maxvertex *= 2;
			Vertex grown[] = new Vertex[maxvertex];
			System.arraycopy(vertexList, 0, grown, 0, vertexList.length);
			vertexList = grown;
		}
		vertexList[vertex_no++] = vertex;
	}

	/**
	 * Undoes only the screen centre offset and the pixel scale, then adds center; the matrix and
	 * axis scales are not inverted. With width_coeff 200, space_width 100 and center.x 0, screen x
	 * 300 becomes 1, truncated to int.
	 */
	public final void backScaling(Point3D point)
	{
		point.x = (int)(((float)point.x - width_coeff) / space_width + center.x);
		point.y = (int)(((float)point.y - height_coeff) / space_height + center.y);
	}

	/**
	 * Uses the absolute dot product c with lightvec, so faces turned toward or away from the light
	 * shade alike. Values under 0.4 are remapped to 0.3 + (c + 1)/10, giving 0.4 for c = 0 and
	 * 0.439 for c = 0.39, so the factor never falls below 0.4. Each channel is ambient plus
	 * intensity × channel × factor, capped at 255.
	 */
	public Color computeColor(Vector3D normal, Color color)
	{
		float cosine = Math.abs(normal.i * lightvec.i + normal.j * lightvec.j + normal.k * lightvec.k);
		if ((double)cosine < 0.40000000000000002D)
		{
			cosine = 0.3F + (cosine + 1.0F) / 10F;
		}
		return new Color(Math.min((int)(ambient_r + intensity_r * (float)color.getRed() * cosine), 255), Math.min((int)(ambient_g + intensity_g * (float)color.getGreen() * cosine), 255), Math.min((int)(ambient_b + intensity_b * (float)color.getBlue() * cosine), 255));
	}

	/**
	 * Intersects line p1–p2 with line p0–p3, written as p3 + t·(p3 − p0); the result is truncated
	 * to int and keeps p3.z. With p0 (0, 0), p3 (10, 10), p1 (0, 10) and p2 (10, 0): slope −1, t =
	 * −10/20 = −0.5, giving (5, 5). A vertical p1–p2 or parallel lines leave no finite crossing.
	 */
	public static final Point3D computeIntersect(Point3D p0, Point3D p1, Point3D p2, Point3D p3)
	{
		double slope = (double)(p2.y - p1.y) / (double)(p2.x - p1.x);
		double t = ((double)(p3.x - p1.x) * slope - (double)(p3.y - p1.y)) / ((double)(p3.y - p0.y) - (double)(p3.x - p0.x) * slope);
		return new Point3D((int)((double)p3.x + (double)(p3.x - p0.x) * t), (int)((double)p3.y + (double)(p3.y - p0.y) * t), p3.z);
	}

	/**
	 * Two five-entry coordinate buffers are created once and passed to every face's draw.
	 */
	public static final void drawFrameBox(CGraphics graphics, Vector vector)
	{
		int xPoints[] = new int[5];
		int yPoints[] = new int[5];
		for (int i = 0; i < vector.size(); i++)
		{
			((Face)vector.elementAt(i)).draw(graphics, 0, xPoints, yPoints);
		}

	}

	public static final void drawFrameBox(CGraphics graphics, Face faces[])
	{
		for (int i = 0; i < faces.length; i++)
		{
			faces[i].draw(graphics, 0);
		}

	}

	/**
	 * Null when no hiddenSurface is attached.
	 */
	public DList getFaceList()
	{
		return hiddenSurface != null ? hiddenSurface.faceList : null;
	}

	public Matrix getTransformMatrix()
	{
		return matrix;
	}

	/**
	 * Records eye and center, rebuilds the matrix, points viewVec from eye to center, and only
	 * then applies translate, so offsets set earlier take effect here.
	 */
	public final void lookat(float eyeX, float eyeY, float eyeZ, float centerX, float centerY, float centerZ)
	{
		eye.x = eyeX;
		eye.y = eyeY;
		eye.z = eyeZ;
		center.x = centerX;
		center.y = centerY;
		center.z = centerZ;
		matrix.lookat(eyeX, eyeY, eyeZ, centerX, centerY, centerZ);
		viewVec = new Vector3D(centerX - eyeX, centerY - eyeY, centerZ - eyeZ, true);
		matrix.translate(translate);
	}

	/**
	 * The half-angle tangent tan(perspective·π/360), doubled, gives the field size; with
	 * perspective 0, zoomfactor is used directly. For perspective 60, 400×300 pixels and ratio
	 * 4/3: fieldSize ≈ 1.155, space_width ≈ 400/1.540 ≈ 259.8 and space_height ≈ −259.8, so pixels
	 * stay square. spaceScale is 0.6·zoomfactor/fieldSize, about 0.52·zoomfactor here, or
	 * zoomfactor itself in the parallel case.
	 */
	public float perspective(float perspective, float ratio, float zoomfactor)
	{
		float fieldSize;
		if (perspective != 0.0F)
		{
			float tangent = (float)Math.tan(((double)perspective * 3.1415926535897931D) / 360D);
			fieldSize = 2.0F * tangent;
		} else
		{
			fieldSize = zoomfactor;
		}
		this.zoomfactor = zoomfactor;
		this.perspective = perspective;
		this.ratio = ratio;
		space_width = space_width2 / (fieldSize * ratio);
		space_height = space_height2 / -fieldSize;
		float newScale;
		if (perspective != 0.0F)
		{
			newScale = 0.6F * zoomfactor / fieldSize;
		} else
		{
			newScale = zoomfactor;
		}
		spaceScale = newScale;
		return spaceScale;
	}

	/**
	 * Walks the face list from the node after the head and reshades each face from its
	 * originalColor, so repeated calls don't compound.
	 */
	public void recomputeColor()
	{
		if (hiddenSurface == null || hiddenSurface.faceList == null)
		{
			return;
		}
		for (ListNode node = hiddenSurface.faceList.getHeadNode().next; node != null; node = node.next)
		{
			Face face = (Face)node.getElement();
			face.color.color = computeColor(face.normal, face.originalColor.color);
		}

	}

	/**
	 * Recomputes the pixel extents and scales from the stored perspective and zoomfactor, taking
	 * the aspect ratio from the new pixel width over height rather than from ratio; spaceScale is
	 * left unchanged.
	 */
	public final void resize(int xmin, int xmax, int ymin, int ymax)
	{
		this.xmin = xmin;
		this.ymin = ymin;
		space_width2 = xmax - xmin;
		space_height2 = ymax - ymin;
		width_coeff = (float)(xmin + xmax) / 2.0F;
		height_coeff = (float)(ymin + ymax) / 2.0F;
		float fieldSize;
		if (perspective != 0.0F)
		{
			float tangent = (float)Math.tan(((double)perspective * 3.1415926535897931D) / 360D);
			fieldSize = 2.0F * tangent;
		} else
		{
			fieldSize = zoomfactor;
		}
		space_width = space_width2 / (fieldSize * (xmax - xmin) / (ymax - ymin));
		space_height = space_height2 / -fieldSize;
	}

	/**
	 * Replaces, rather than multiplies, the previous factors; they apply from the next transform
	 * or ComputeProjectVertex call.
	 */
	public final void scale(float xscale, float yscale, float zscale)
	{
		this.xscale = xscale;
		this.yscale = yscale;
		this.zscale = zscale;
	}

	/**
	 * lightvec points from the origin toward lightpos; existing faces are reshaded at once through
	 * recomputeColor.
	 */
	public void setLight(Vertex lightpos, float intensity_r, float intensity_g, float intensity_b, float ambient_r, float ambient_g, 
			float ambient_b)
	{
		this.intensity_r = intensity_r;
		this.intensity_g = intensity_g;
		this.intensity_b = intensity_b;
		this.ambient_r = ambient_r;
		this.ambient_g = ambient_g;
		this.ambient_b = ambient_b;
		this.lightpos = lightpos;
		lightvec = new Vector3D(lightpos.x, lightpos.y, lightpos.z, true);
		recomputeColor();
	}

	public final void setTranslate(float x, float y, float z)
	{
		translate.x = x;
		translate.y = y;
		translate.z = z;
	}

	/**
	 * Projects the first vertex_no registered vertices into their screen fields.
	 */
	public void transform()
	{
		for (int i = 0; i < vertex_no; i++)
		{
			transform(vertexList[i]);
		}

	}

	/**
	 * Overwrites the point in place: x and y become truncated pixel coordinates and z is set to 0.
	 * Only the matrix's x and y rows are used, with no division by depth. With xx 1, the other x
	 * terms 0, space_width 260 and width_coeff 200, x = 1 maps to 460.
	 */
	public final void transform(Point3D point)
	{
		int x = point.x;
		float projX = (float)x * matrix.xx * xscale + (float)point.y * matrix.xy * yscale + (float)point.z * matrix.xz * zscale + matrix.xo;
		float projY = (float)x * matrix.yx * xscale + (float)point.y * matrix.yy * yscale + (float)point.z * matrix.yz * zscale + matrix.yo;
		point.x = (int)(space_width * projX + width_coeff);
		point.y = (int)(space_height * projY + height_coeff);
		point.z = 0;
	}

	/**
	 * Writes screen_x and screen_y and leaves x, y and z untouched, so the same vertex can be
	 * reprojected after the camera changes.
	 */
	public final void transform(Vertex vertex)
	{
		float projX = vertex.x * matrix.xx * xscale + vertex.y * matrix.xy * yscale + vertex.z * matrix.xz * zscale + matrix.xo;
		float projY = vertex.x * matrix.yx * xscale + vertex.y * matrix.yy * yscale + vertex.z * matrix.yz * zscale + matrix.yo;
		vertex.screen_x = (int)(space_width * projX + width_coeff);
		vertex.screen_y = (int)(space_height * projY + height_coeff);
	}
}
