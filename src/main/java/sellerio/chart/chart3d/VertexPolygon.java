/*
 * Keeps a polygon as a cyclic doubly linked ring of Vertex nodes and can cut it along horizontal y
 * lines into smaller polygons chained through next. cutPolygon finds the first cut strictly inside
 * the polygon's y range. It inserts interpolated vertices where edges cross that cut, splits the
 * ring in two and recurses on both halves. addFace then walks the chain and fans each piece into
 * quad or triangle Faces, coloured by a ColorSpectrumUtil at the piece's mean height.
 */
package sellerio.chart.chart3d;

import java.awt.Color;
import java.util.Vector;

import sellerio.chart.chart3d.lib3d.Face;
import sellerio.chart.chart3d.lib3d.ListNode;
import sellerio.chart.chart3d.lib3d.Space;
import sellerio.chart.chart3d.lib3d.Vertex;
import sellerio.util.Point_3D;

/** A general vertex polygon. It can be cut into smaller polygons at given
    y values, and turned into faces colored through a ColorSpectrumUtil.
*/
public class VertexPolygon {
	Space space;
	/**
	 * This value is handed unchanged to every Face built from this polygon.
	 */
	Object object;
	ListNode node0;  // A cyclic list

	// A linked list of identical polygons
	VertexPolygon next;

	public VertexPolygon(ListNode node0,Space space,Object object) {
		this.node0 = node0;
		this.space = space;
		this.object = object;
	}

	/**
	 * The three nodes are linked both ways into a closed ring.
	 */
	public VertexPolygon(Vertex v1, Vertex v2, Vertex v3,
			Space space,Object object) {
		node0 = new ListNode(v1);
		ListNode node2 = new ListNode(v2);
		ListNode node3 = new ListNode(v3);
		node0.setNext(node2);
		node0.setPrev(node3);
		node2.setNext(node3);
		node2.setPrev(node0);
		node3.setNext(node0);
		node3.setPrev(node2);
		this.space = space;
		this.object = object;
	}

	public VertexPolygon(Vertex v1, Vertex v2, Vertex v3, Vertex v4,
			Space space,Object object) {
		node0 = new ListNode(v1);
		ListNode node2 = new ListNode(v2);
		ListNode node3 = new ListNode(v3);
		ListNode node4 = new ListNode(v4);
		node0.setNext(node2);
		node0.setPrev(node4);
		node2.setNext(node3);
		node2.setPrev(node0);
		node3.setNext(node4);
		node3.setPrev(node2);
		node4.setNext(node0);
		node4.setPrev(node3);
		this.space = space;
		this.object = object;
	}


	private void add3(Vector pim,Vertex v1,Vertex v2,Vertex v3,Color c){
		// A triangle is stored as a four-corner Face with the last vertex repeated.
		pim.addElement(new Face(v1,v2,v3,v3,c,space,object));
	}

	private void add4(Vector pim,Vertex v1,Vertex v2,Vertex v3,Vertex v4,Color c){
		pim.addElement(new Face(v1,v2,v3,v4,c,space,object));
	}

	/**
	 * Every polygon in the chain, including pieces made by cutting, adds its faces to the same
	 * vector.
	 */
	public void addFace(Vector v,ColorSpectrumUtil csu){
		splitPolygonToFaces(v,csu);
		if(next!= null){
			next.addFace(v,csu);
		}
	}

	// Splits the polygon at the first y cut crossing it, then cuts both parts further
	public void cutPolygon(float[] yCuts) {
		Float firstCutYFloat = getFirstCutPixel(yCuts);
		// When no cut lies strictly inside the y range, the polygon stays whole.
		if(firstCutYFloat == null) {
			return;
		}
		float firstCutY = firstCutYFloat.floatValue();

		ListNode face1Start = null;  // An endpoint of a split
		ListNode face2Start = null;  // An endpoint of the split.
		ListNode tempNode = node0;

		do {
			Vertex vert1 = (Vertex)tempNode.getElement();
			// When two consecutive vertices lie on the cut, that edge runs along it, so the second
			// endpoint moves forward. A later on-cut vertex that is not adjacent closes the split.
			if(vert1.y == firstCutY) {
				if(face1Start == null) {
					face1Start = tempNode;
					face2Start = tempNode.getNext();
				} else {
					if(face2Start == tempNode) {
						face2Start = face2Start.getNext();
					} else {
						splitPolygon(yCuts,face1Start,tempNode);
						break;
					}
				}
			} else {
				Vertex vert2 = (Vertex)tempNode.getNext().getElement();
				float y1 = vert1.y;
				float y2 = vert2.y;
				// The tests are strict, so edges that only touch the cut at an endpoint are left
				// to the branch above.
				if(     (y2 > firstCutY && firstCutY > y1) ||
						(y2 < firstCutY && firstCutY < y1) ) {
					Vertex midVert = getMiddleVertex(vert1,vert2,firstCutY);
					ListNode midNode = new ListNode(midVert);
					// Insert a new node into the list
					midNode.setNext(tempNode.getNext());
					midNode.setPrev(tempNode);
					tempNode.setNext(midNode);
					midNode.getNext().setPrev(midNode);

					// Check if handling bend
					if(face1Start != null) {
						// Finding a second crossing means both ends of the split are known.
						splitPolygon(yCuts,face1Start,midNode);
						break;
					} else {
						face1Start = midNode;
						// Stepping onto the new node makes the advance below move to the old next
						// vertex, so the inserted node is not examined again.
						tempNode = tempNode.getNext(); // Ensure start looking at new node
					}
				}

			}
			tempNode = tempNode.getNext();

		} while(tempNode != node0);

		if(face1Start == null) {
			System.out.println("VertexPolygon: Internal error 0");
		}
		
	}

	private Float getFirstCutPixel(float[] yCuts) {
		
		Point_3D vertex1 = (Vertex)node0.getElement();
		float maxY = vertex1.y;
		float minY = vertex1.y;
		ListNode vertexNode = node0.getNext();
		while(vertexNode != node0) {
			Point_3D pt2d = (Vertex)vertexNode.getElement();
			maxY = Math.max(maxY,pt2d.y);
			minY = Math.min(minY,pt2d.y);
			vertexNode = vertexNode.getNext();
		}
		for(float cut : yCuts) {
			// Cuts are tried in array order. For a y range of 0 to 1000 and cuts {1200, 400}, the
			// result is 400.
			if(minY < cut && cut < maxY) return new Float(cut);
		}
		return null;
	}

	private Vertex getMiddleVertex(Vertex vert1,Vertex vert2,float y) {
		// Linear interpolation along the edge. From (0,1000,0) to (500,0,0) at y 400, x =
		// 500·(−600)/(−1000) = 300 and z = 0.
		float x = (vert2.x - vert1.x)*(y - vert1.y)/(vert2.y - vert1.y) + vert1.x;
		float z = (vert2.z - vert1.z)*(y - vert1.y)/(vert2.y - vert1.y) + vert1.z;
		return new Vertex(x,y,z,space);
	}

	private float getYAverage() {
		int num = 0;
		float yAverage = 0;
		ListNode tempNode = node0;
		do {
			num ++;
			yAverage += ((Vertex)tempNode.getElement()).y;
			tempNode = tempNode.getNext();
		} while(tempNode != node0);
		yAverage /= num;
		return yAverage;
	}

	public static void main(String[] args) {
		Vertex v1 = new Vertex(  0f, 1000f,    0f);
		Vertex v2 = new Vertex(500f,    0f,    0f);
		Vertex v3 = new Vertex(500f,    0f, 1000f);
		Vertex v4 = new Vertex(  0f, 1000f, 1000f);
		VertexPolygon vp = new VertexPolygon(v1,v2,v3,v4,null,null);
		// The cut crosses edges v1–v2 and v3–v4 at (300,400,0) and (300,400,1000). This leaves a
		// top quad with y from 400 to 1000 and a bottom quad with y from 0 to 400.
		vp.cutPolygon(new float[] {400f});
		vp.print();
	}

	public void print() {
		System.out.println("VertexPolygon:");
		ListNode tempNode = node0;
		do {
			Vertex v = (Vertex)tempNode.getElement();
			System.out.println(v);
			tempNode = tempNode.getNext();
		} while(tempNode != node0);

		if(next != null) {
			next.print();
		}
	}

	private void splitPolygon(float[] yCuts,ListNode f1Start,ListNode f1End) {
		// Both split ends get copied nodes so each ring has its own links, while the Vertex
		// objects stay shared.
		ListNode f2Start = new ListNode(f1Start.getElement());
		ListNode f2End   = new ListNode(f1End.getElement());

		// Break the list into two
		ListNode temp3 = f1Start.getNext();
		ListNode temp4 = f1End.getPrev();
		f1Start.setNext(f1End);
		f1End.setPrev(f1Start);
		f2Start.setNext(temp3);
		f2Start.setPrev(f2End);
		f2End.setNext(f2Start);
		f2End.setPrev(temp4);
		temp3.setPrev(f2Start);
		temp4.setNext(f2End);

		// The new half is linked right after this one so the chain keeps every piece before both
		// are cut further.
		VertexPolygon vp2 = new VertexPolygon(f2Start,space,object);
		vp2.next = this.next;
		this.next = vp2;
		cutPolygon(yCuts);
		vp2.cutPolygon(yCuts);
	}

	private void splitPolygonToFaces(Vector v,ColorSpectrumUtil csu) {
		Vertex v1 = (Vertex)node0.getElement();
		Vertex v2 = (Vertex)node0.getNext().getElement();
		Vertex v3 = (Vertex)node0.getNext().getNext().getElement();
		// The colour uses the mean y of the first three vertices only, so y values 400, 400 and
		// 1000 give 600.
		Color  color = csu.getColor((v1.y + v2.y + v3.y)/3f);
		ListNode vertexNode = node0.getNext().getNext().getNext();
		// The fan runs around v1: four vertices give one quad, five give a quad and a triangle,
		// and six give two quads.
		while(true) {
			if(vertexNode == node0) {
				add3(v,v1,v2,v3,color);
				break;
			} else {
				Vertex v4 = (Vertex)vertexNode.getElement();
				add4(v,v1,v2,v3,v4,color);
				vertexNode = vertexNode.getNext();
				if(vertexNode == node0) break;
				v2 = v4;
				v3 = (Vertex)vertexNode.getElement();
				vertexNode = vertexNode.getNext();
			}
		}
	}
}
