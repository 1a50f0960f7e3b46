/*
 * Singly linked list whose head is a sentinel node holding null, so elements start at
 * headNode.next; lastNode tracks the tail so add appends in constant time, and size is updated by
 * hand in add and in every remove.
 */
package sellerio.chart.chart3d.lib3d;

public class DList
{

  ListNode    headNode, lastNode;
  private int size;

  public DList()
  {
    size = 0;
    // While empty, the sentinel is both head and tail; any removal of the tail moves lastNode back
    // to its predecessor, which may be this sentinel again.
    lastNode = new ListNode(null);
    headNode = lastNode;
  }

  public final void add(Object o)
  {
    lastNode.next = new ListNode(o);
    lastNode = lastNode.next;
    size++;
  }

  public ListNode getHeadNode()
  {
    return headNode;
  }

  public final boolean isEmpty()
  {
    return headNode.next == null;
  }

  public final void remove(int index)
  {
    ListNode node = headNode.next;
    ListNode previous = headNode;
    int position = 0;
    while (node != null)
    {
      // An index that is negative or not below size matches no node, so the list is left
      // unchanged.
      if (position++ == index)
      {
        previous.next = node.next;
        if (node == lastNode)
          lastNode = previous;
        size--;
        return;
      }
      previous = node;
      node = node.next;
    }
  }

  public final int remove(Object o)
  {
    ListNode node = headNode.next;
    ListNode previous = headNode;
    int index;
    for (index = 0; node != null; index++)
    {
      // Matches by identity, not equals; only the first match is removed, and its index is
      // returned, e.g. 1 for the second element, or -1 if absent.
      if (node.getElement() == o)
      {
        previous.next = node.next;
        if (node == lastNode)
          lastNode = previous;
        size--;
        return index;
      }
      previous = node;
      node = node.next;
    }
    return -1;
  }

  /** Removes the node following the given one. */
  public final void remove(ListNode previous)
  {
    // previous.next must not be null, since its next field is read here.
    ListNode node = previous.next;
    previous.next = node.next;
    if (node == lastNode)
      lastNode = previous;
    size--;
  }

  public final int size()
  {
    return size;
  }
}
