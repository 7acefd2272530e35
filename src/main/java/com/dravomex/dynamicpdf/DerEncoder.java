package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;

/**
 * Encodes DER tag-length-value elements and reads DER lengths.
 */
class DerEncoder
{
    DerEncoder()
    {
    }

    /**
     * Encodes an element: the tag, the definite length (short form below 128, else long form)
     * and the content.
     */
    byte[] encode(byte tag, byte[] content)
    {
        int length = content.length;
        int lengthBytes = 0;
        for (int n = length; n > 0; n >>>= 8)
            lengthBytes++;
        int header = length < 128 ? 2 : 2 + lengthBytes;
        byte[] result = new byte[header + length];
        result[0] = tag;
        if (length < 128)
        {
            result[1] = (byte) length;
        }
        else
        {
            result[1] = (byte) (0x80 | lengthBytes);
            for (int i = 0; i < lengthBytes; i++)
                result[1 + lengthBytes - i] = (byte) (length >>> (8 * i));
        }
        System.arraycopy(content, 0, result, header, length);
        return result;
    }

    /** Encodes a constructed, context-specific element (tag 0xA0 + n) around the content. */
    byte[] encodeTagged(byte tag, byte[] content)
    {
        return encode(tag, content);
    }

    /**
     * Reads a definite DER length from the stream.
     * @return the length, or -1 at the end of the stream
     */
    static int readLength(InputStream in) throws IOException
    {
        int first = in.read();
        if (first < 0)
            return -1;
        if (first < 128)
            return first;
        int count = first & 0x7f;
        if (count == 0 || count > 4)
            throw new IOException("Unsupported DER length");
        int length = 0;
        for (int i = 0; i < count; i++)
        {
            int b = in.read();
            if (b < 0)
                throw new IOException("Truncated DER length");
            length = (length << 8) | b;
        }
        return length;
    }
}
