/*
 * Draws chart segments through a CGraphics as one-pixel lines, filled bands or dashes of bands. In
 * image-map mode with data given, each piece also adds its shape and link to the map list. Static
 * helpers hit-test points against segments.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;

import sellerio.util.HyperLink;

public class Line {
	public final static int SOLID=0;
	public final static int DOTTED=1;
	public final static int LONGDOTTED=2;
	public final static int DOTLINE=0xa0a01;

	public void Line()
	{
	}

	public final static void drawLine(Graphics g,int x1,int y1,int x2,int y2,int width,Color c){
		drawLine(new CGraphics(g,null,0,0,null),x1,y1,x2,y2,width,c,null);
	}

	public final static void drawLine(CGraphics gr,int x1,int y1,int x2,int y2,int width,Color c){
		drawLine(gr,x1,y1,x2,y2,width,c,null);
	}



	public final static void drawLine(CGraphics gr,int x1,int y1,int x2,int y2,int width,Color c,MultiDimData data){
		HyperLink hlink=null;
		if(data!=null && gr.imagemap) hlink=CGraphics.getLink(data);
		gr.g.setColor(c);
		if(width==1){
				gr.g.drawLine(x1,y1,x2,y2);
				if(hlink!=null){
 				    // The map region is a flat polygon repeating each end point.
 				    int xs[]=new int[4];
					int ys[]=new int[4];
					xs[0]=x1;xs[1]=x1;xs[2]=x2;xs[3]=x2;
					ys[0]=y1;ys[1]=y1;ys[2]=y2;ys[3]=y2;
                    gr.maplist.addElement(new ImageMapNode(new Polygon(xs,ys,4),hlink.link,hlink.target,hlink.hint));
				}
                return;
		}
        double d1=x1-x2;
		// Integer halving: width 5 draws a 4-wide band.
		width/=2;
        int[] xarr=new int[4];
		int[] yarr=new int[4];

		// Vertical and horizontal segments skip the slope math and fill raised rectangles.
		if(d1==0) {
		   gr.g.fill3DRect(x2-width,y2,2*width,y1-y2,true);
		   if(hlink!=null){
			  gr.maplist.addElement(new ImageMapNode(new Rectangle(x2-width,y2,2*width,y1-y2),hlink.link,hlink.target,hlink.hint)); 
		   }
		   return;
		}
		d1=(y1-y2)/d1;
		if(d1==0){
 			 gr.g.fill3DRect(x1,y1-width,x2-x1,2*width,true);
			 if(hlink!=null){
			   gr.maplist.addElement(new ImageMapNode(new Rectangle(x1,y1-width,x2-x1,2*width),hlink.link,hlink.target,hlink.hint)); 			   
			 }
			 return;
       	}

		// offset along the perpendicular by half the width
		double d3=-1/d1;
		double	dx=width/Math.sqrt(1+d3*d3);
		double dy=d3*dx;
		
        // Both branches put corners 0 and 3 on the smaller-y side, keeping the brighter shadow
        // edge on top.
        if(d3>0){
			xarr[0]=(int)Math.round(x1-dx);
			yarr[0]=(int)Math.round(y1-dy);
			xarr[1]=(int)Math.round(x1+dx);
			yarr[1]=(int)Math.round(y1+dy);
			xarr[3]=(int)Math.round(x2-dx);
			yarr[3]=(int)Math.round(y2-dy);
			xarr[2]=(int)Math.round(x2+dx);
			yarr[2]=(int)Math.round(y2+dy);
		}else{
			xarr[1]=(int)Math.round(x1-dx);
			yarr[1]=(int)Math.round(y1-dy);
			xarr[0]=(int)Math.round(x1+dx);
			yarr[0]=(int)Math.round(y1+dy);
			xarr[2]=(int)Math.round(x2-dx);
			yarr[2]=(int)Math.round(y2-dy);
			xarr[3]=(int)Math.round(x2+dx);
			yarr[3]=(int)Math.round(y2+dy);
		}

       	gr.g.setColor(c);
		gr.g.fillPolygon(xarr,yarr,4);
		if(hlink!=null){			  
		  	gr.maplist.addElement(new ImageMapNode(new Polygon(xarr,yarr,4),hlink.link,hlink.target,hlink.hint)); 
  	    }
		if(gr.chart.isShowShadowOnLine()){
            gr.g.setColor(c.brighter());
		  	gr.g.drawLine(xarr[0],yarr[0],xarr[3],yarr[3]);
            gr.g.setColor(c.darker());
		  	gr.g.drawLine(xarr[1],yarr[1],xarr[2],yarr[2]);
            gr.g.setColor(c);		
		}

	}

	// style carries the dash length and the gap length in its upper bytes
	public final static void drawLine(CGraphics gr,int x1,int y1,int x2,int y2,int width,Color c,MultiDimData data,int style){
		// Dropping the low byte leaves dash length x and gap y, so 0xa0a01 gives 10 and 10; either
		// being zero draws solid, both 255 draw nothing.
		int s1=style/256;
		int x=s1/256;
		int y=s1%256;
		if(x==0 || y==0) drawLine(gr,x1,y1,x2,y2,width,c,data);
		else if(x==255 && y==255) return;
		else{
            int xd=x2-x1;
			int yd=y2-y1;
			double len=Math.sqrt(xd*xd+yd*yd);
			double d;
			int sx1,sy1;
			sx1=x1;sy1=y1;
			int i1=0;
			// Dash 10 and gap 10 over length 25 draw 0 to 10, then 20 to 25, with the last dash
			// clamped to the end.
			while(true){
			  i1+=x;
			  if((d=i1/len)>=1) d=1;
			  drawLine(gr,sx1,sy1,(int)Math.round(x1+d*xd),(int)Math.round(y1+d*yd),width,c,data);
			  i1+=y;
              if(!((d=i1/len)<1)) break;
              sx1=(int)Math.round(x1+d*xd);
			  sy1=(int)Math.round(y1+d*yd);
			}
		}
	}

	/**
	 * t runs from (x2,y2) at 0 to (x1,y1) at 1; true only between the ends and within squared
	 * distance 50, about 7 pixels.
	 */
	public static boolean pickLine(int x1,int y1,int x2,int y2,int xx,int yy){
  		int a=x1-x2;
		int b=y1-y2;
		int c=a*a+b*b;
        // A zero-length segment is tested as a point.
        if(c==0) return (xx-x1)*(xx-x1)+(yy-y1)*(yy-y1)<50;
	    double t=-((double)((x2-xx)*a+(y2-yy)*b))/c;
		if(t<0 || t>1) return false;
        double d1=t*a+x2-xx;
		double d2=t*b+y2-yy;
        return d1*d1+d2*d2<50;
	}

	public static final boolean rightside(int x1,int y1,int x2,int y2,int px,int py){
		// Cross-product sign; points on the line count as true.
		return (x2 - x1) * (py - y1) >= (y2 - y1) * (px - x1);
	}
	static final int stylefn(int width,int style){
	    // Width modulo 256 fills the low byte, which the styled drawLine discards.
	    return style*256+width%256;
	}
}
