package sellerio.awt;
// PLACEHOLDER: compiles only; its helper replaces it with the real class.
public class RotateFilter extends java.awt.image.ImageFilter { public RotateFilter(double a){} public void reverseMask(){} }
