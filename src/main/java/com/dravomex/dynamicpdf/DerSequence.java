package com.dravomex.dynamicpdf;

/**
 * Wraps encoded elements in a DER SEQUENCE.
 */
class DerSequence
{
    static byte[] encode(byte[] elements)
    {
        return new DerEncoder().encode((byte) 0x30, elements);
    }
}
