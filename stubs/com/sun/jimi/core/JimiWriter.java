/*
 * Stand-in for Sun's Jimi image library (see Jimi): renders the source image into a
 * BufferedImage and writes it through javax.imageio, with the JPEG quality or PNG compression of
 * its options.
 */
package com.sun.jimi.core;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.ImageIcon;

import com.sun.jimi.core.options.JPGOptions;
import com.sun.jimi.core.options.PNGOptions;

public class JimiWriter
{
    private String format;
    private Image source;
    private float quality = -1f;

    JimiWriter(String format)
    {
        format = format.toLowerCase();
        this.format = format.equals("jpg") ? "jpeg" : format;
    }

    public void setSource(Image img)
    {
        source = img;
    }

    public void setSource(ImageProducer producer)
    {
        source = Toolkit.getDefaultToolkit().createImage(producer);
    }

    public void setOptions(JPGOptions options)
    {
        quality = options.getQuality() / 100f;
    }

    /** Type 0 stores without compression, 3 compresses most; 1 and 2 keep the writer's default. */
    public void setOptions(PNGOptions options)
    {
        int type = options.getCompressionType();
        quality = type == 0 ? 1f : type == 3 ? 0f : -1f;
    }

    public void putImage(String fileName) throws IOException
    {
        OutputStream out = new FileOutputStream(new File(fileName));
        try
        {
            putImage(out);
        }
        finally
        {
            out.close();
        }
    }

    public void putImage(OutputStream out) throws IOException
    {
        Image img = new ImageIcon(source).getImage();
        BufferedImage bi = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
        Graphics g = bi.getGraphics();
        g.drawImage(img, 0, 0, null);
        g.dispose();
        ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
        ImageWriteParam wp = writer.getDefaultWriteParam();
        if (quality >= 0f && wp.canWriteCompressed())
        {
            wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            wp.setCompressionQuality(quality);
        }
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
