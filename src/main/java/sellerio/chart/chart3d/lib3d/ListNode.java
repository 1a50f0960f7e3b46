/*
 * Node of a doubly linked list holding one object; next and prev are package-visible so that lib3d
 * code such as HiddenSurface relinks nodes directly.
 */
package sellerio.chart.chart3d.lib3d;

public class ListNode 
{
	private Object element;
	ListNode next;
	ListNode prev;
	
	public ListNode(Object obj)
	{
		element = obj;
	}
	
	public final 
	Object getElement()
	{
		return element;
	}
	
	public final 
	ListNode getNext()
	{
		return next;
	}
	
	public final 
	ListNode getPrev()
	{
		return prev;
	}
	
	public final void setNext(ListNode ln)
	{	
		next = ln;
	}
	
	public final void setPrev(ListNode ln)
	{
		prev = ln;
	}
	
}
