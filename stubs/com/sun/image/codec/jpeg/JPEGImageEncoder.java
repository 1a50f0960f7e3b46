/*
 * Stand-in for the old JDK-internal JPEG codec (see JPEGCodec): writes a JPEG file through
 * javax.imageio with the quality of its JPEGEncodeParam.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGImageEncoder
{
    private OutputStream out;

    JPEGImageEncoder(OutputStream out)
    {
        this.out = out;
    }

    public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage bi)
    {
        // The image is ignored here, so the parameters hold only a quality; the JDK-internal codec
        // built its defaults from the image's colour layout.
        return new JPEGEncodeParam();
    }

    public void encode(BufferedImage bi, JPEGEncodeParam param) throws IOException
    {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam wp = writer.getDefaultWriteParam();
        wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        wp.setCompressionQuality(Math.max(0f, Math.min(1f, param.quality)));
        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        try
        {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(bi, null, null), wp);
        }
        finally
        {
            writer.dispose();
            ios.flush();
        }
    }
}
