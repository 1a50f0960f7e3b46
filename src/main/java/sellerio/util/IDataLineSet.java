/*
 * A collection of data lines with factories for control, function, horizontal or vertical, and
 * trend lines, plus add, remove, enumerate and bulk replace.
 */
package sellerio.util;

import java.util.Enumeration;

public interface IDataLineSet {
	public void add(IDataLine line);
	public Enumeration elements();
	public IControlLine newControlLine(int type, String title);
	public IFunctionLine newFunctionLine(IFunction function, String title);
	public IHorzVertLine newHorzVertLine(int type, String title);
	public ITrendLine newTrendLine(int type, int coeff, String title);
	public void remove(IDataLine line);
	public void removeAll();
	public void set(Enumeration collectionOfElements); 
}
