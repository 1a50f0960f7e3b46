/*
 * Stand-in for the old JDK-internal JPEG codec, which no JDK since 7 has and no registry serves.
 * Only the members the project calls; the encoding itself is handed on to javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec
{
    public static JPEGImageEncoder createJPEGEncoder(OutputStream out)
    {
        return new JPEGImageEncoder(out);
    }
}
