package sellerio.util.internal;
// PLACEHOLDER: compiles only; its helper replaces it with the real class.
import java.io.*;
public class WMF { public void writePlaceableWMF(OutputStream o,int x,int y,int w,int h,int dpi) throws IOException { throw new IOException("placeholder"); } }
