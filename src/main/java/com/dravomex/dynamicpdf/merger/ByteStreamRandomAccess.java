package com.dravomex.dynamicpdf.merger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * A DocumentContext that reads a PDF file from a byte array input stream.
 * The stream is read from its current position and reset there, so it can be opened again.
 */
class ByteStreamRandomAccess extends ByteArrayRandomAccess
{
    ByteStreamRandomAccess(ByteArrayInputStream stream)
    {
        super(readAll(stream));
    }

    private static byte[] readAll(ByteArrayInputStream stream)
    {
        stream.mark(0);
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(32, stream.available()));
        byte[] buffer = new byte[8192];
        int n;
        while ((n = stream.read(buffer, 0, buffer.length)) > 0)
        {
            out.write(buffer, 0, n);
        }
        stream.reset();
        return out.toByteArray();
    }
}
