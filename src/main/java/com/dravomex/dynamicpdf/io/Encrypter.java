package com.dravomex.dynamicpdf.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encrypts the strings and streams of one object at a time for a security handler.
 */
public abstract class Encrypter
{
    protected Encrypter()
    {
    }

    /**
     * Starts the encryption of an object.
     * @param objectNumber the number of the object whose data follows
     */
    public abstract void reset(int objectNumber);

    /** Encrypts the next byte. */
    public abstract byte encrypt(byte value);

    /** Encrypts the bytes and writes them to the stream. */
    public void encrypt(OutputStream out, byte[] data, int offset, int length) throws IOException
    {
        for (int i = 0; i < length; i++)
            out.write(encrypt(data[offset + i]));
    }
}
