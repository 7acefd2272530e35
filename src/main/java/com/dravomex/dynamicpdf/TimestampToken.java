package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;

/**
 * A time-stamp token (a CMS ContentInfo) read as one DER element.
 */
class TimestampToken
{
    private byte[] encoded;

    TimestampToken()
    {
    }

    /** Reads the next DER element (tag, length and content) from the stream. */
    void read(InputStream in) throws IOException
    {
        int tag = in.read();
        if (tag < 0)
            throw new IOException("No time-stamp token");
        int length = DerEncoder.readLength(in);
        byte[] content = new byte[length];
        int done = 0;
        while (done < length)
        {
            int n = in.read(content, done, length - done);
            if (n < 0)
                throw new IOException("Truncated time-stamp token");
            done += n;
        }
        encoded = new DerEncoder().encode((byte) tag, content);
    }

    byte[] getEncoded()
    {
        return encoded;
    }
}
