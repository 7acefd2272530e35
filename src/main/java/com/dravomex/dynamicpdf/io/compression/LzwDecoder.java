/*
 * Decodes an LZW code stream entirely inside the constructor, after which getData and getLength
 * expose the result. nextCode reads codes most significant bit first, 9 bits wide at the start,
 * and addToDictionary widens them up to 12 bits as the 4096-entry dictionary fills. Code 256
 * resets the table; code 257, or running out of input, ends decoding, and decoding also stops once
 * outputSize bytes are written. When Resource.enabled is set, the shared static
 * BaseDecoder.decodeState ends as its value at entry plus one.
 */
package com.dravomex.dynamicpdf.io.compression;

import com.dravomex.dynamicpdf.Resource;

/**
 * Provides decoding for LZW data
 */
public class LzwDecoder
{
    /**
     * Sized to outputSize at first and grown by appendOutput, so its length can exceed getLength.
     */
    private byte output[];
    private byte input[];
    private int outputLength;
    private int inputPos;
    private int codeLength;
    private int codeMask;
    /**
     * Bit reservoir: nextBits counts the low-order bits of nextData not yet used by a code.
     */
    private int nextData;
    private int nextBits;

    public LzwDecoder( byte[] input, int outputSize )
    {
        int state = BaseDecoder.decodeState;
        this.codeLength = 9;
        this.codeMask = 511;
        this.inputPos = 0;
        this.nextData = 0;
        this.nextBits = 0;
        this.dictionary = new byte[4096][];
        this.nextFreeInDictionary = 258;
        this.output = new byte[outputSize];
        this.input = input;

        for( int i = 0; 256 > i; i++)
        {
            this.dictionary[i] = new byte[] { (byte)i };
        }

        // Code whose entry was output last; each new dictionary entry extends that entry by one
        // byte.
        int oldCode = 0;

        while( true )
        {
            int code = this.nextCode();

            // 0x101 marks the end of data
            if ( code == 0x101 || outputLength >= outputSize ) break;

            // 0x100 resets the dictionary
            if ( code == 0x100 )
            {
                this.clearTable();
                code = this.nextCode();

                // After a reset only codes 0 to 255 have entries, so any other first code stops
                // decoding.
                if ( code == 0x101 || !this.isInDictionary( code ) ) break;

                this.appendOutput( this.dictionaryEntry( code ) );

                oldCode = code;
            }
            else
            {
                if( this.isInDictionary( code ) )
                {
                    this.appendOutput( this.dictionaryEntry( code ) );
                    // The new entry is the previous entry plus the first byte of the current one:
                    // previous "A" and current "BC" add "AB".
                    this.addToDictionary( this.appendByte( this.dictionaryEntry( oldCode ),
                                    this.dictionaryEntry( code )[0] ) );

                    oldCode = code;
                }
                else
                {
                    // the only code not yet defined that may follow is the next free one
                    if( code != this.nextFreeInDictionary ) break;

                    // The code names the entry being defined right now, which must be the previous
                    // entry plus its own first byte: previous "AB" gives "ABA".
                    byte[] entry = this.appendByte( this.dictionaryEntry( oldCode ),
                            this.dictionaryEntry( oldCode )[0] );
                    this.appendOutput( entry );
                    this.addToDictionary( entry );

                    oldCode = code;
                }
            }
        }

        if( Resource.enabled )
            BaseDecoder.decodeState = state + 1;
    }

    /**
     * Maps a signed byte to 0..255, so -1 becomes 255.
     */
    private static int unsigned(byte source)
    {
        if(source < 0)
            return source + 256;

        return source;
    }

    private byte[][] dictionary;

    /**
     * Starts at 258 because 256 and 257 are the reset and end codes and hold no entries.
     */
    private int nextFreeInDictionary;

    /**
     * Old entries stay in the array, but isInDictionary rejects every code at or above
     * nextFreeInDictionary, so they act as removed.
     */
    private void clearTable()
    {
        this.nextFreeInDictionary = 258;
        this.codeLength = 9;
        this.codeMask = 511;
    }

    private void increaseCodeLength()
    {
        this.codeLength++;
        this.codeMask = this.codeMask << 1 | 1;
    }

    private void appendOutput( byte[] entry )
    {
        // Grows to double the size, or more if one entry needs it, since the last entry can pass
        // outputSize.
        if ( outputLength + entry.length > output.length )
        {
            byte[] buffer = new byte[Math.max( output.length * 2, outputLength + entry.length )];
            System.arraycopy( output, 0, buffer, 0, output.length );
            output = buffer;
        }

        System.arraycopy( entry, 0, output, outputLength, entry.length );
        outputLength += entry.length;
    }

    private byte[] dictionaryEntry( int index )
    {
        return dictionary[ index ];
    }

    private byte[] appendByte( byte[] input, byte b )
    {
        byte[] result = new byte[ input.length + 1 ];
        System.arraycopy(input, 0, result, 0, input.length);
        result[ input.length ] = b;
        return result;
    }

    private void addToDictionary( byte[] entry )
    {
        // a full dictionary takes no more entries until it is reset
        if( this.nextFreeInDictionary >= this.dictionary.length )
            return;

        this.dictionary[ this.nextFreeInDictionary++ ] = entry;

        // codes grow one bit each time the dictionary reaches these sizes
        if( this.nextFreeInDictionary == 0x1ff
                || this.nextFreeInDictionary == 0x3ff
                || this.nextFreeInDictionary == 0x7ff )
            this.increaseCodeLength();
    }

    private boolean isInDictionary( int code )
    {
        return code >= 0 && code < this.nextFreeInDictionary
                && this.dictionary[ code ] != null;
    }

    /**
     * Pulls whole bytes into nextData until codeLength bits wait, then takes the top codeLength of
     * them. With 9 bits, bytes 0x80 and 0x40 give 0x8040 holding 16 bits; 7 remain, and 0x8040 >>
     * 7 & 511 is 256, a reset.
     */
    private int nextCode()
    {
        while( nextBits < codeLength && inputPos < input.length )
        {
            nextData = nextData << 8;
            nextData |= LzwDecoder.unsigned( input[ inputPos++ ] );
            nextBits += 8;
        }

        nextBits -= codeLength;

        // out of input: report end of data
        if( nextBits < 0 )
            return 257;

        return nextData >> nextBits & codeMask;
    }

    /**
     * Returns decoded data
     */
    public byte[] getData()
    {
        return output;
    }

    /**
     * Returns number of bytes in output
     */
    public int getLength()
    {
        return this.outputLength;
    }
}
