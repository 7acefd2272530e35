package com.dravomex.dynamicpdf;

/**
 * Wraps encoded elements in a DER SET.
 */
class DerSet
{
    static byte[] encode(byte[] elements)
    {
        return new DerEncoder().encode((byte) 0x31, elements);
    }
}
