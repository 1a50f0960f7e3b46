/*
 * Stand-in for Sun's Jimi image library, which no registry serves. Only the members the project
 * calls; the encoding itself is handed on to javax.imageio (JimiWriter).
 */
package com.sun.jimi.core;

import java.io.OutputStream;

public class Jimi
{
    /** type is a MIME type such as "image/png" or "image/jpeg". */
    public static JimiWriter createJimiWriter(String type, OutputStream out)
    {
        return new JimiWriter(type.substring(type.indexOf('/') + 1));
    }

    /** The format is taken from the file name's extension. */
    public static JimiWriter createJimiWriter(String fileName)
    {
        return new JimiWriter(fileName.substring(fileName.lastIndexOf('.') + 1));
    }
}
