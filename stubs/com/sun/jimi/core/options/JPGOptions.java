/*
 * Stand-in for Sun's Jimi image library (see com.sun.jimi.core.Jimi): JPEG quality, 0 to 100.
 */
package com.sun.jimi.core.options;

public class JPGOptions
{
    private int quality = 75;

    public int getQuality()
    {
        return quality;
    }

    public void setQuality(int quality)
    {
        this.quality = quality;
    }
}
