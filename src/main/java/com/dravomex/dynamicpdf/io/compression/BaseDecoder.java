package com.dravomex.dynamicpdf.io.compression;

/**
 * Base class for decoders
 */
public abstract class BaseDecoder
{
    /**
     * Decodes the given input
     * @param input encoded input
     */
    public abstract void decode( byte[] input, int decodingLength );

    /**
     * Creates a new dictionary holding the single byte entries
     */
    static byte[][] newDictionary()
    {
        byte[][] newDictionary = new byte[4096][];

        System.arraycopy(initialDictionary, 0, newDictionary, 0, initialDictionary.length);

        return newDictionary;
    }

    /**
     * Single byte entries, filled when a decoder is constructed
     */
    private static byte[][] initialDictionary = new byte[256][];

    public BaseDecoder()
    {
        for( int i = 0; 256 > i; i++ )
        {
            initialDictionary[i] = new byte[] { (byte)i };
        }
    }

    public static int decodeState = 0;
}
