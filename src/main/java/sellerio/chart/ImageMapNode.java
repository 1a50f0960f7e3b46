/*
 * Holds one clickable chart region: its shape object, link, target, and a hint that falls back to
 * the link when null or empty.
 */
package sellerio.chart;

public class ImageMapNode {
	public Object obj;
	public String link,target;
	public String hint=null;

	public ImageMapNode(Object obj0,String link0,String target0){
	    obj=obj0;
		link=link0;
		target=target0;
	}
	public ImageMapNode(Object obj0,String link0,String target0,String hint0){
	    this(obj0,link0,target0);
		if(hint0!=null && !hint0.equals("")) hint=hint0;
		else hint=link0;
	}
    
   
}
