/*
 * Converts bytes, taken from an offset and length, into encoded form on an OutputStream. It also
 * decodes back from either a byte range or a String, and every method returns an int and may throw
 * IOException.
 */
package com.drarivel.util;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder
{
    public int encode(
        byte[]      data,
        int         off,
        int         length,
        OutputStream out)
        throws IOException;

    public int decode(
        byte[]    data,
        int         off,
        int         length,
        OutputStream out)
        throws IOException;

    public int decode(
        String      data,
        OutputStream out)
        throws IOException;
}
