package sellerio.chart.chart3d.lib3d;

/**
 * Builds the feudal priority tree that HiddenSurface walks to paint faces back to front.
 */
class PriorityTable
{

  /**
   * A face with no other face behind its plane can hide none of them, so it joins a back bunch
   * that is painted first; a face with none in front of its plane joins a front bunch that is
   * painted last. Such faces are taken out and the search repeats on the rest. What is left is
   * divided by the plane of the face that cuts the fewest others: faces in front of it go to the
   * left subtree, faces behind it to the right one, faces in its plane to the middle, and each cut
   * face is split into a piece on either side.
   */
  ConnectNode dynamicBuildFeudalTree(Space space, DList dlist)
  {
    ConnectNode connect = new ConnectNode();
    DList priorities = new DList();
    for (ListNode node = dlist.headNode; node.next != null; )
    {
      node = node.next;
      FacePriority priority = new FacePriority((Face)node.getElement());
      priority.setPriority(space, dlist);
      priorities.add(priority);
    }

    while (!priorities.isEmpty())
    {
      DList backs = new DList();
      DList fronts = new DList();
      for (ListNode node = priorities.headNode; node.next != null; )
      {
        FacePriority priority = (FacePriority)node.next.getElement();
        if (priority.cutFaces.isEmpty() && priority.backFaces.isEmpty())
          backs.add(priority.face);
        else
        if (priority.cutFaces.isEmpty() && priority.frontFaces.isEmpty())
          fronts.add(priority.face);
        else
        {
          node = node.next;
          continue;
        }
        priorities.remove(node);
      }
      if (backs.isEmpty() && fronts.isEmpty())
        break;
      // The bunch faces are taken out of the others' lists only after the pass, so every face of
      // a bunch was judged against the same faces.
      removeFaces(priorities, backs);
      removeFaces(priorities, fronts);
      if (!backs.isEmpty())
        connect.addBack(backs);
      if (!fronts.isEmpty())
        connect.addFront(fronts);
    }

    if (!priorities.isEmpty())
    {
      FacePriority split = null;
      for (ListNode node = priorities.headNode; node.next != null; )
      {
        node = node.next;
        FacePriority priority = (FacePriority)node.getElement();
        // Fewest cuts first; among equals the most even division keeps the tree shallow.
        if (split == null || priority.cutFaces.size() < split.cutFaces.size() ||
            (priority.cutFaces.size() == split.cutFaces.size() &&
             Math.abs(priority.frontFaces.size() - priority.backFaces.size()) <
             Math.abs(split.frontFaces.size() - split.backFaces.size())))
          split = priority;
      }
      for (ListNode node = split.cutFaces.headNode; node.next != null; )
      {
        node = node.next;
        splitFace(space, split.face, (Face)node.getElement(), split.frontFaces, split.backFaces);
      }
      connect.addMiddle(split.face, split.parallelFaces);
      connect.splitNode.leftNode = dynamicBuildFeudalTree(space, split.frontFaces);
      connect.splitNode.rightNode = dynamicBuildFeudalTree(space, split.backFaces);
    }
    return connect;
  }

  private void removeFaces(DList priorities, DList faces)
  {
    for (ListNode node = priorities.headNode; node.next != null; )
    {
      node = node.next;
      FacePriority priority = (FacePriority)node.getElement();
      for (ListNode faceNode = faces.headNode; faceNode.next != null; )
      {
        faceNode = faceNode.next;
        priority.removeFace((Face)faceNode.getElement());
      }
    }
  }

  /**
   * Cuts face by the plane of splitter. The piece in front goes to fronts and the piece behind to
   * backs; both keep the vertex order, colour and normal of face. Vertices within EPSI of the plane
   * belong to both pieces, and new vertices are added to the space so that they are scaled and
   * projected with the others.
   */
  private void splitFace(Space space, Face splitter, Face face, DList fronts, DList backs)
  {
    Vertex vertex[] = { face.v1, face.v2, face.v3, face.v4 };
    float distance[] = new float[4];
    Vector3D normal = splitter.normal;
    for (int i = 0; i < 4; i++)
      distance[i] = vertex[i].x * normal.i + vertex[i].y * normal.j + vertex[i].z * normal.k -
          splitter.coeff;

    Vertex front[] = new Vertex[8];
    Vertex back[] = new Vertex[8];
    int frontCount = 0;
    int backCount = 0;
    for (int i = 0; i < 4; i++)
    {
      int next = (i + 1) % 4;
      float d1 = distance[i];
      float d2 = distance[next];
      if (d1 > -FacePriority.EPSI)
        frontCount = addVertex(front, frontCount, vertex[i]);
      if (d1 < FacePriority.EPSI)
        backCount = addVertex(back, backCount, vertex[i]);
      if ( (d1 >= FacePriority.EPSI && d2 <= -FacePriority.EPSI) ||
          (d1 <= -FacePriority.EPSI && d2 >= FacePriority.EPSI))
      {
        float t = d1 / (d1 - d2);
        Vertex v1 = vertex[i];
        Vertex v2 = vertex[next];
        Vertex cut = new Vertex(v1.x + t * (v2.x - v1.x), v1.y + t * (v2.y - v1.y),
                                v1.z + t * (v2.z - v1.z), space);
        frontCount = addVertex(front, frontCount, cut);
        backCount = addVertex(back, backCount, cut);
      }
    }
    addPieces(front, frontCount, face, fronts);
    addPieces(back, backCount, face, backs);
  }

  /** Skips a vertex repeated from the one before, as a triangle stored with v4 == v3 has. */
  private int addVertex(Vertex polygon[], int count, Vertex vertex)
  {
    if (count > 0 && polygon[count - 1] == vertex)
      return count;
    polygon[count] = vertex;
    return count + 1;
  }

  /**
   * Fans the polygon out from its first vertex into faces of four vertices, a triangle repeating
   * its last vertex: three vertices give one triangle, five a quad and a triangle.
   */
  private void addPieces(Vertex polygon[], int count, Face face, DList pieces)
  {
    if (count > 1 && polygon[count - 1] == polygon[0])
      count--;
    for (int i = 1; i + 1 < count; i += 2)
    {
      if (i + 2 < count)
        pieces.add(new Face(polygon[0], polygon[i], polygon[i + 1], polygon[i + 2], face));
      else
        pieces.add(new Face(polygon[0], polygon[i], polygon[i + 1], polygon[i + 1], face));
    }
  }

}
