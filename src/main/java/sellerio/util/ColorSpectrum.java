package sellerio.util;

import java.awt.Color;

/* This class specifies color spectrum used by certain charts, such as Surface.
 * There are two members - value and color. For description of their meaning and consistency rules
 * see description for constructor ColorSpectrum(Color[] color, double[] value)
 * 
 * */
public class ColorSpectrum  {

    double[] value;
    Color[] color;
    int nValue;

    /* Mapping of values to colors:
     * (-infty, value[0]]     - color[0]
     * ...
     * (value[i-1], value[i]] - color[i]
     * ...
     * (value[nValue-1], +infty) - color[nValue]
     * 
     * Verification
     * Exceptions: all IllegalArgumentException
     * -- color array must be non-null
     * -- if value is null, then color.length must be 1;
     *    all values from -infinity to +infinity
     *    are mapped to the same color
     * -- value array must be in strictly ascending order
     * -- color.length must be one more than value.length
     */ 
    public ColorSpectrum(Color[] color, double[] value)  throws IllegalArgumentException 
    {
        // The fields are assigned before verify() because verify reads the fields, not the
        // parameters. If it throws, the constructor fails and no object is returned.
        this.color = color;
        this.value = value ;
        verify();
        // nValue is 0 only in the single-color case, where value is null.
        nValue = (value == null) ? 0 : value.length;
    }

    public Color[] getColor()
    {
        // Returns the array this spectrum holds, not a copy.
        return this.color;
    }

    /**
     * Thresholds are inclusive upper bounds. With value {0, 10} and colors {a, b, c}, 0 gives a, 5
     * and 10 give b, and 11 gives c. NaN fails every comparison, so it gets the last color.
     */
    public Color getColor(double d)
    {
        if (nValue == 0)
            return color[0];

        for(int i = 0; i < nValue; i++)
        {
            if (value[i] >= d )
                return color[i];
        }

        return color[nValue];
    }

    public double[] getValue()
    {
        return this.value;
    }

    public int getValueCount()
    {
        return this.nValue;
    }

    private void verify() {
        if (color == null)
            throw new IllegalArgumentException("A color spectrum must have at least one color");

        if (value == null && color.length == 1)
            return;
        
        if (value == null)
            throw new IllegalArgumentException("The size of the color array must be 1 when value is null");

        if (color.length != value.length + 1)
            throw new IllegalArgumentException("The color array must have one more element than the value array");

        int length = value.length;
        if (length <= 1)
            return;
        // Ascent must be strict, so equal neighbours such as {1, 1} throw.
        for (int i = 0; i < length - 1; i++) {
            if (value[i] >= value[i + 1])
                throw new IllegalArgumentException("The value array must be in a ascending order");
        }
    }
}
