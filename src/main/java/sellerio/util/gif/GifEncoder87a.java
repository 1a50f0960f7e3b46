package sellerio.util.gif;
// PLACEHOLDER: compiles only; its helper replaces it with the real class.
import java.awt.*; import java.io.*;
public class GifEncoder87a {
 public GifEncoder87a(int[] p,int w,int h){} public GifEncoder87a(int[] p,int w,int h,int a,int b,int c,int d,int rgb){}
 public GifEncoder87a(Image p,int w,int h,int a,int b,int c,int d,int rgb){}
 public void Write(OutputStream o) throws IOException { throw new IOException("placeholder"); } }
