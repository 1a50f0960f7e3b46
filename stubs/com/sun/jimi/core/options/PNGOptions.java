/*
 * Stand-in for Sun's Jimi image library (see com.sun.jimi.core.Jimi): PNG compression type,
 * 0 none, 1 default, 2 fast, 3 maximum.
 */
package com.sun.jimi.core.options;

public class PNGOptions
{
    private int compressionType = 1;

    public int getCompressionType()
    {
        return compressionType;
    }

    public void setCompressionType(int type)
    {
        compressionType = type;
    }
}
