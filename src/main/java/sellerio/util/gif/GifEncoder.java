package sellerio.util.gif;
// PLACEHOLDER: compiles only; its helper replaces it with the real class.
import java.awt.*; import java.io.*;
public class GifEncoder {
 public GifEncoder(int[] p,int w,int h,OutputStream o){} public GifEncoder(int[] p,int w,int h,DataOutputStream o){}
 public GifEncoder(int[] p,int w,int h,int a,int b,int c,int d,int rgb,DataOutputStream o){}
 public GifEncoder(Image p,int w,int h,int a,int b,int c,int d,int rgb,DataOutputStream o){}
 public void setTransparentColor(Color c){} public void encode() throws IOException { throw new IOException("placeholder"); } }
