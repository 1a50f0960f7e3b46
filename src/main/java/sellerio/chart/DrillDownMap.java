/*
 * Writes an HTML client-side image map whose areas link each chart hotspot to a drill-down URL.
 * Each ImageMapNode in vec supplies a shape (Rectangle, Polygon or Arc), a hint and a link.
 * exportMap turns each node into an area tag whose href carries the file name and a
 * percent-encoded PARAM built from the category links and the node link. Partial arcs are broken
 * into triangles by the recursive outputArc, and toByteArray captures the whole map in memory.
 */
package sellerio.chart;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Vector;

import sellerio.util.PickData;

public class DrillDownMap{
        protected Vector vec; //Entry :: ImageMapNode
        protected String name;
        
		public DrillDownMap(String name, Vector vec){
                // Only the last path component becomes the map name, so "dir/sales" with "/" as
                // the separator gives "sales".
                int index = name.lastIndexOf(System.getProperty("file.separator"));
                if (index >= 0)
                        this.name = name.substring(index + 1);
                else
                        this.name = name;
                this.vec = vec;                 
        }

		private static String convertToUnicode(String s){
				// Each listed character becomes '%' plus its code in hex, so "#" becomes "%23" and
				// ";" becomes "%3b". '%' itself is left alone, and no replacement text contains a
				// replaced character, so later steps never re-encode earlier output.
				String hash = replace(s,"#","%"+Integer.toHexString(35));
				String space = replace(hash," ","%"+Integer.toHexString(32));
				String bslash = replace(space,"\\","%"+Integer.toHexString(92));
				String newline = replace(bslash,"\n","%"+Integer.toHexString(10));
				String quote1 = replace(newline,"\"","%"+Integer.toHexString(34));
				String quote2 = replace(quote1,"'","%"+Integer.toHexString(39));
				String quest = replace(quote2,"?","%"+Integer.toHexString(63));
				String amp = replace(quest,"&","%"+Integer.toHexString(38));
				String tab = replace(amp,"\t","%"+Integer.toHexString(9));
				return replace(tab,";","%"+Integer.toHexString(59));
		}

		/**
		 * Replaces the five HTML-special characters with entities so a value can sit inside a
		 * quoted attribute; a null value becomes the text "null".
		 */
		private static String escapeAttribute(Object value){
				String s = String.valueOf(value);
				StringBuffer sb = new StringBuffer(s.length());
				for (int i = 0; i < s.length(); i++){
					char c = s.charAt(i);
					switch (c){
						case '&': sb.append("&amp;"); break;
						case '<': sb.append("&lt;"); break;
						case '>': sb.append("&gt;"); break;
						case '"': sb.append("&quot;"); break;
						case '\'': sb.append("&#39;"); break;
						default: sb.append(c);
					}
				}
				return sb.toString();
		}

        public void exportMap(String filename,String link, PickData[] categories, String[] argv, PrintWriter pw){
                if (vec != null){
						int fstLength = 1;
						if (categories != null)
							fstLength += categories.length;
                        // The prefix is the number of link parts, then "$_$", then each category's
                        // drill-down link. With two categories it starts "3$_$", and the node's
                        // own link is the third part.
                        String str = "" + fstLength + "$_$";
						if (categories != null)
                        	for (int i = 0; i < categories.length; i++){
                                str += CGraphics.getDrillDownLink(categories[i]).link;
                        	}
                        pw.println("<MAP NAME=\"" + escapeAttribute(name)+ "\">");
                        // Nodes are written last to first. Where areas overlap, a browser uses the
                        // first matching one, so later entries in vec take precedence.
                        for(int i = vec.size() - 1; i >= 0; i--){
                                ImageMapNode node = (ImageMapNode) vec.elementAt(i);                                
								String str1 = str + node.link;
								str1 = convertToUnicode(str1);
								String argvString = "";
								if (argv != null){
									for (int j = 0; j < argv.length; j++)
										argvString += "&ARGV="+convertToUnicode(argv[j]);
								}
                                // The query part is escaped as a whole, so its '&' separators
                                // appear as "&amp;" in the markup and are read back as '&' by the
                                // browser.
                                String place = "href=\""+escapeAttribute(link)+"?FILENAME="+escapeAttribute(filename)
														+escapeAttribute("&PARAM="+str1+argvString)
														+"\" title=\""+escapeAttribute(node.hint)+"\" alt=\""+escapeAttribute(node.hint)+"\"";
					
								// A true result means the hook already wrote this node, and the
								// default shape output is skipped.
								if (!isInstanceofFace(node,place,pw)){
									if (node.obj instanceof Rectangle){
	                                    Rectangle rect = (Rectangle) node.obj;
                                    	// Rectangle coords are left, top, right, bottom: x 10, y
                                    	// 20, width 30 and height 40 give "10,20,40,60".
                                    	pw.println("<area "+place+" shape=rect "+
                                                                                "coords=\""+(rect.x)+","+(rect.y)+","+
                                                                                (rect.x + rect.width)+","+(rect.y + rect.height)+"\">\n");
                                	}
                                	else if (node.obj instanceof Polygon){
										Polygon poly = (Polygon) node.obj;
										pw.println("<area "+place+" shape=poly coords=\"");            
										int m;
										for (m=0; m<poly.npoints-1; m++)
											pw.println(""+poly.xpoints[m]+","+poly.ypoints[m]+",");
										pw.println(""+poly.xpoints[m]+","+poly.ypoints[m]+"\">\n");
									}
									else if (node.obj  instanceof Arc){
										//if arc - sector
                                    	Arc arc = (Arc )node.obj;
                                    	// endangle is used as a sweep added to startangle. Below
                                    	// 360 degrees, the sector is approximated around centre x,
                                    	// y with radii of half the width and height; otherwise a
                                    	// circle of half the larger dimension is written.
                                    	if (arc.endangle < 360)
                                    		outputArc(node, place,arc.x, arc.y, arc.w/2, arc.h/2, 
														arc.startangle*Math.PI/180, (arc.startangle+arc.endangle)*Math.PI/180, pw);
                                    	else
                                    		pw.println("<area "+place+" shape=circle coords=\""+
                                                                                                arc.x+","+arc.y+","+
                                                                                                 Math.max(arc.w, arc.h)/2+"\">");
									}
                                	continue;
                        	}
			}
						
       		} 
			pw.println("</MAP>");                        
           } 


		/**
		 * Returns false here; a subclass can override it to write its own area markup for a node.
		 */
		public boolean isInstanceofFace(ImageMapNode node, String place, PrintWriter pw){
			return false;
		}

       // splits the sector into triangles small enough to approximate the arc
       protected void outputArc(ImageMapNode node, String place,int cx, int cy, int rx, int ry, 
													double startangle, double endangle, PrintWriter pw){
       			// y is subtracted because screen coordinates grow downward. 400 is a squared
       			// distance, so halving stops once the chord is under 20 pixels and the sweep is
       			// under half a turn. Each piece is a
       			// triangle of centre, end point and start point.
       			int x1 = cx + (int)(rx*Math.cos(startangle));
				int y1 = cy - (int)(ry*Math.sin(startangle));
				int x2 = cx + (int)(rx*Math.cos(endangle));
				int y2 = cy - (int)(ry*Math.sin(endangle));
				// With radius 50 and a 270 degree sweep, the 135 degree halves still have chords
				// near 92 pixels. Halving continues until the pieces are about 16.9 degrees with
				// chords near 15 pixels, giving 16 triangles.
				if ((x1-x2)*(x1-x2)+(y1-y2)*(y1-y2) < 400 && Math.abs(endangle - startangle) < Math.PI)
					pw.println("<area "+place+" shape=poly coords=\"" +cx+","+cy+","+x2+","+y2+","+x1+","+y1+"\">");
				else{
					double middle = (startangle + endangle)/2;
					outputArc(node,place,cx,cy,rx,ry,startangle,middle,pw);
					outputArc(node,place,cx,cy,rx,ry,middle,endangle,pw);
				}

		}

       /**
        * Every occurrence is replaced, searching again from the start after each one. The token
        * must be non-empty and must not occur in replaceString, or the loop never ends.
        */
       public static String replace(String source,String token, String replaceString){
			int index;
			int tokenLen;

			index     = source.indexOf(token);
			tokenLen  = token.length();
			while( index >= 0 )
			{
			   String leftstr=""; String rightstr="";
			   if( index != 0) // not the first occurrence
				  leftstr  = source.substring(0,index);
			   if( index + tokenLen < source.length() ) // not the last
				  rightstr = source.substring(index+tokenLen);

			   source = new StringBuffer(leftstr).append(replaceString).append(rightstr).toString();
			   index    = source.indexOf(token);
			}
			return source;
		}
        
		public byte[] toByteArray(String filename,  String link, PickData[] categories, String[] argv){
				// The writer flushes on each println and exportMap ends with one, so the buffer
				// holds the complete map when it is copied out.
				ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
				PrintWriter pw = new PrintWriter(baos,true);
				exportMap(filename,link,categories,argv,pw);
				return baos.toByteArray();
		}
            
}
