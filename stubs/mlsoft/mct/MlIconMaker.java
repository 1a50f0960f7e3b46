package mlsoft.mct;
// PLACEHOLDER: compiles only; its helper replaces it with the real class.
public class MlIconMaker { public void clear(){} public void setDimensions(int w,int h){} public void setColor(char c,int rgb){} public void setPixels(String s){}
 public java.awt.Image createImage(java.awt.Component c){ return new java.awt.image.BufferedImage(1,1,1); } }
