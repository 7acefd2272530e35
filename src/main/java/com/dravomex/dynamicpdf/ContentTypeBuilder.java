package com.dravomex.dynamicpdf;

/**
 * Wraps encoded elements in a DER SET.
 */
class ContentTypeBuilder
{
    ContentTypeBuilder()
    {
    }

    static byte[] build(byte[] elements)
    {
        return new DerEncoder().encode((byte) 0x31, elements);
    }
}
