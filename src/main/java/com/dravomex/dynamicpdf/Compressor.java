package com.dravomex.dynamicpdf;

/**
 * Wraps encoded elements in a DER SEQUENCE.
 */
class Compressor
{
    Compressor()
    {
    }

    static byte[] compress(byte[] elements)
    {
        return new DerEncoder().encode((byte) 0x30, elements);
    }
}
