package com.dravomex.dynamicpdf;

/**
 * Encodes DER INTEGERs.
 */
class DerInteger
{
    byte[] fromInt(int value)
    {
        return fromBytes(java.math.BigInteger.valueOf(value).toByteArray());
    }

    /** Encodes the two's-complement big-endian bytes of an integer, as BigInteger.toByteArray gives them. */
    byte[] fromBytes(byte[] value)
    {
        return new DerEncoder().encode((byte) 2, value);
    }
}
