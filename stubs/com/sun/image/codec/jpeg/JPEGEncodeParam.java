/*
 * Stand-in for the old JDK-internal JPEG codec (see JPEGCodec): the encoding parameters.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam
{
    float quality = 0.75f;

    /** quality runs from 0 (smallest file) to 1 (best image). */
    public void setQuality(float quality, boolean forceBaseline)
    {
        this.quality = quality;
    }
}
