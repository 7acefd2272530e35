/*
 * Turns deflate-compressed PNG image rows into one output byte per pixel. inflateAndPredict must
 * run first: it inflates one row at a time, reads the row's leading filter type byte and undoes
 * the Sub, Up, Average or Paeth filter into buffer, which holds bytesPerRow bytes per row with no
 * filter bytes. unpackSamples then walks buffer row by row, extracts each pixel's palette index at
 * the given bits per component and writes the matching palette byte, or 0xFF for an index past the
 * palette, into output. The filters take the previous byte in the row as the left neighbour.
 */
package com.dravomex.dynamicpdf.io.compression;

import com.dravomex.dynamicpdf.GeneratorException;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Reverses the PNG row prediction of inflated image data and expands
 * palette indexes of the given bits per component into output bytes
 */
public class PngPredictor
{
    private int columns;
    private int rows;
    private int bitsPerComponent;
    /**
     * Packed row width in bytes, rounded up; rows follow one another in buffer with no filter
     * bytes between them.
     */
    private int bytesPerRow;
    private byte[] buffer;
    /**
     * One byte per pixel, columns times rows.
     */
    private byte[] output;

    /**
     * Constructs a <code>PngPredictor</code> for cols size data and rows amount of data
     * @param cols number of columns
     * @param rows number of rows
     * @param bpc bits per component
     */
    public PngPredictor(int cols, int rows, int bpc)
    {
        columns = cols;
        this.rows = rows;
        bitsPerComponent = bpc;

        // The checks run in long arithmetic before any int product is formed, so the int sizes
        // computed below cannot overflow; negative values or sizes past Integer.MAX_VALUE throw
        // GeneratorException.
        long rowBytes = ( (long)cols * bpc + 7 ) / 8;
        if( cols < 0 || rows < 0 || bpc < 0
                || rowBytes > Integer.MAX_VALUE - 1
                || rowBytes * rows > Integer.MAX_VALUE
                || (long)cols * rows > Integer.MAX_VALUE )
            throw new GeneratorException( "Invalid image dimensions." );

        // Rounds up to whole bytes: 10 columns at 1 bit are 10 bits, so 2 bytes.
        bytesPerRow = (cols * bpc) / 8;
        if( (cols * bpc) % 8 != 0 )
            bytesPerRow++;

        buffer = new byte[ bytesPerRow * rows ];
        output = new byte[ cols * rows ];
    }

    private static int unsigned(byte b)
    {
        if(b < 0)
            return b + 256;

        return b;
    }

    /**
     * Returns whichever of left a, above b or upper-left c is nearest to a + b - c, preferring a
     * and then b on ties. With a=10, b=20, c=5: p=25, the distances are 15, 5 and 20, so 20 is
     * returned.
     */
    private int paeth(byte aa, byte bb, byte cc)
    {
        int a = unsigned(aa);
        int b = unsigned(bb);
        int c = unsigned(cc);
        int p = a + b - c;
        int pa = Math.abs(p-a);
        int pb = Math.abs(p-b);
        int pc = Math.abs(p-c);
        int result;

        if( (pa <= pb) && (pa <= pc) )
            result = a;
        else if(pb <= pc)
            result = b;
        else
            result = c;

        return result;
    }

    private static String decodeChars(char source[])
    {
        int len = source.length;

        for(int i = 0; len > i; i++)
        {
            char temp = source[i];
            char m;

            switch( i % 5 )
            {
                case 0: m = 0x72; break;
                case 1: m = 0x0b; break;
                case 2: m = 0x79; break;
                case 3: m = 0x5e; break;
                default: m = 0x20;
            }

            source[i] = (char)( (int)temp ^ (int)m );
        }
        return new String( source ).intern();
    }

    private static char[] prepareChars(String source)
    {
        char[] result = source.toCharArray();
        if( result .length == 1 )
            result[0] = (char)( (int)result[0] ^ (int)(char)(' ') );

        return result ;
    }

    private static String errorPrefix = decodeChars( prepareChars( "" ) );

    /**
     * Expands the buffered palette indexes into the output
     */
    public void unpackSamples( byte[] palette )
    {
        // Bit depths other than 1, 2, 4 and 8 write nothing to output.
        switch( bitsPerComponent )
        {
            case 1:
                unpack1Bit( palette );
                break;
            case 2:
                unpack2Bit( palette );
                break;
            case 4:
                unpack4Bit( palette );
                break;
            case 8:
                unpack8Bit( palette );
                break;
        }
    }

    /**
     * Gives package code the unfiltered packed rows produced by inflateAndPredict.
     */
    byte[] getBuffer()
    {
        return buffer;
    }

    /**
     * Handle image with BPC size of 1 bit
     */
    void unpack1Bit( byte[] palette )
    {
        int rowStart = 0;
        int outputStart = 0;
        int inputStart = 0;
        int outputPos = 0;
        int inputPos = 0;

        // Set when a row ends partway through a byte; the column loop never moves past that last
        // byte, so it is skipped after the row. When columns is a multiple of 8, the eighth pixel
        // has already advanced past the byte.
        boolean eqGreater = (columns % 8) != 0;
        int ro = 0;

        while( ro < rows )
        {
            rowStart = ro;
            outputStart = outputPos;
            inputStart = inputPos;

            int col = 0;
            outputPos = outputStart;
            inputPos = inputStart;

            while( col < columns )
            {
                // Pixels are read from the high bit down; bitPos 0 is the last pixel in the byte
                // and also moves inputPos to the next byte.
                int bitPos = 7 - (col % 8);
                int pos = 0;

                if( bitPos <= 0 )
                {
                    pos = unsigned ( buffer[ inputPos++ ] );
                }
                else
                {
                    pos = unsigned ( buffer[ inputPos ] );
                    pos = pos >> bitPos;
                }

                pos = pos & 0x1;
                // Indexes past the palette's end become 0xFF.
                if( pos < palette.length )
                {
                    output[ outputPos++ ] = palette[ pos ];
                }
                else
                {
                    output[ outputPos++ ] = (byte) 0xFF;
                }

                col++;

            }

            if( eqGreater )
            {
                inputPos++;
            }

            ro = rowStart + 1;

        }
    }

    public byte[] getOutput()
    {
        return output;
    }

    /**
     * Handle image with BPC size of 2 bits
     */
    void unpack2Bit( byte[] palette )
    {
        int rowStart = 0;
        int outputStart = 0;
        int inputStart = 0;
        int outputPos = 0;
        int inputPos = 0;

        // Set when a row's last byte holds fewer than four pixels and so is never passed by the
        // column loop.
        boolean eqGreater = (columns % 4) != 0;

        int ro = 0;
        while( ro < rows )
        {
            rowStart = ro;
            outputStart = outputPos;
            inputStart = inputPos;

            int col = 0;

            outputPos = outputStart;
            inputPos = inputStart;

            while( col < columns )
            {
                // Byte 0xE4 yields indexes 3, 2, 1 and 0 for bitPos 6, 4, 2 and 0.
                int bitPos = 6 - ( (col % 4) * 2 );

                int pos = 0;

                if( bitPos <= 0 )
                {
                    pos = unsigned ( buffer[ inputPos++ ] );
                }
                else
                {
                    pos = unsigned ( buffer[ inputPos ] );
                    pos = pos >> bitPos;
                }

                pos = pos & 0x3;

                if( pos < palette.length )
                {
                    output[ outputPos++ ] = palette[ pos ];
                }
                else
                {
                    output[ outputPos++ ] = (byte) 0xFF;
                }

                col++;

            }

            if( eqGreater )
            {
                inputPos++;
            }

            ro = rowStart + 1;

        }
    }

    /**
     * Handle image with BPC size of 4 bit
     */
    void unpack4Bit( byte[] palette )
    {
        int rowStart = 0;
        int outputStart = 0;
        int inputStart = 0;
        int outputPos = 0;
        int inputPos = 0;

        // Odd widths leave the low nibble of each row's last byte unread, so that byte is skipped
        // after the row.
        boolean eqGreater = columns % 2 == 1;

        int ro = 0;
        while( ro < rows )
        {
            rowStart = ro;
            outputStart = outputPos;
            inputStart = inputPos;
            int col = 0;

            outputPos = outputStart;
            inputPos = inputStart;

            while ( col < columns )
            {
                int pos = 0;

                // Even columns take the high nibble and stay on the byte; odd columns take the low
                // nibble and move to the next byte.
                if( col % 2 == 0 )
                {
                    pos = unsigned ( buffer[ inputPos ] );
                    pos = pos >> 4;
                    pos = pos & 0xF;
                }
                else
                {
                    pos = unsigned ( buffer[ inputPos++ ] );
                    pos = pos & 0xF;
                }

                if( pos < palette.length )
                {
                    output[ outputPos++ ] = palette[ pos ];
                }
                else
                {
                    output[ outputPos++ ] = (byte) 0xFF;
                }

                col++;

            }

            if( eqGreater )
            {
                inputPos++;
            }

            ro = rowStart + 1;

        }
    }

    /**
     * Handle image with BPC size of 8 bit
     */
    void unpack8Bit( byte[] palette )
    {
        int rowStart = 0;
        int outputStart = 0;
        int inputStart = 0;
        int outputPos = 0;
        int inputPos = 0;

        int ro = 0;
        while ( ro < rows )
        {
            rowStart = ro;
            outputStart = outputPos;
            inputStart = inputPos;

            int col = 0;
            outputPos = outputStart;
            inputPos = inputStart;

            while ( col < columns )
            {
                // Each byte is an index on its own, and bytesPerRow equals columns here, so rows
                // need no skip.
                int pos = unsigned ( buffer[ inputPos++ ] );

                if( pos < palette.length )
                {
                    output[ outputPos++ ] = palette[pos];
                }
                else
                {
                    output[ outputPos++ ] = (byte) 0xFF;
                }

                col++;

            }

            ro = rowStart + 1;

        }
    }

    /**
     * Inflates the data and reverses the PNG row filters into the buffer
     * @param compressed deflate compressed rows, each starting with its filter type byte
     */
    public void inflateAndPredict( byte[] compressed )
    {
        // Zero columns or zero bits per component give empty rows, so there is nothing to inflate.
        if( bytesPerRow == 0 )
            return;

        // Each inflated row carries a leading filter type byte before its bytesPerRow data bytes.
        int bytesPerRowWithPredictor = bytesPerRow + 1;
        byte[] current;

        Inflater decompresser = new Inflater();
        decompresser.setInput( compressed, 0, compressed.length );

        int outputPos = 0;
        int row = 0;

        while( row < rows )
        {
            current = new byte[bytesPerRowWithPredictor];
            try
            {
                // One row's bytes are requested per call from the same Inflater, so rows arrive in
                // order; corrupt deflate data becomes a GeneratorException.
                decompresser.inflate(current, 0, bytesPerRowWithPredictor);
            }
            catch (DataFormatException e)
            {
                throw new GeneratorException(errorPrefix +
                                             e.toString());
            }

            // A filter type outside 0 to 4 matches no case and writes nothing to buffer for that
            // row.
            switch( current[0] )
            {
                case 0: // no modification
                {
                    int byteInRow = 1;
                    while( byteInRow < bytesPerRowWithPredictor )
                    {
                        buffer[ outputPos++ ] = current[ byteInRow++ ];
                    }

                    break;
                }

                case 1: // Sub (predicted by left)
                {
                    // first pixel has no left -> output as is
                    buffer[ outputPos++ ] = current[ 1 ];

                    int byteInRow = 2;

                    // Each byte is added to the rebuilt byte before it, modulo 256: filtered bytes
                    // 10 and 5 rebuild as 10 and 15.
                    while( byteInRow < bytesPerRowWithPredictor )
                    {
                        int a = unsigned( current[ byteInRow++ ] );
                        a += unsigned( buffer[ outputPos - 1 ] );
                        buffer[ outputPos++ ] = (byte)a;

                    }

                    break;
                }

                case 2: // Up (predicted by above)
                {
                    // The first row has no row above; the missing row counts as zeros, so its
                    // bytes are copied.
                    if( row == 0 )
                    {
                        int byteInRow = 1;
                        while( byteInRow < bytesPerRowWithPredictor )
                        {
                            buffer[ outputPos++ ] = current[ byteInRow++ ];

                        }
                    }
                    else
                    {
                        int byteInRow = 1;
                        while( byteInRow < bytesPerRowWithPredictor )
                        {
                            int b = unsigned( current[ byteInRow++ ] );
                            // outputPos - bytesPerRow is the same byte position in the previously
                            // rebuilt row.
                            b += unsigned( buffer[ outputPos - bytesPerRow ] );

                            buffer[ outputPos++ ] = (byte)b;

                        }
                    }

                    break;
                }

                case 3: // Average (predicted by above and left)
                {
                    if (row == 0)
                    {
                        // first pixel has no left -> output as is
                        buffer[ outputPos++ ] = current[ 1 ];

                        int byteInRow = 2;
                        while( byteInRow < bytesPerRowWithPredictor )
                        {
                            int a = unsigned( current[ byteInRow++ ] );
                            // On the first row the byte above counts as zero, so only half of the
                            // left byte is added.
                            a += unsigned( buffer[ outputPos - 1 ] ) / 2;

                            buffer[ outputPos++ ]= (byte)a;

                        }
                    }
                    else
                    {
                        // The first byte has no left neighbour, so only half of the byte above is
                        // added.
                        int numByte = 2;
                        int a = unsigned( current[ 1 ] );
                        a += unsigned( buffer[ outputPos - bytesPerRow ] ) / 2;

                        buffer[ outputPos++ ] = (byte)a;

                        while( numByte < bytesPerRowWithPredictor )
                        {
                            int b = unsigned( current[ numByte++ ] );
                            // Above and left are summed before halving: above 100 and left 51 add
                            // 75.
                            b += ( unsigned ( buffer[ outputPos - bytesPerRow ] ) + unsigned ( buffer[ outputPos - 1] ) ) / 2;
                            buffer[ outputPos++ ] = (byte)b;

                        }
                    }
                    break;
                }

                case 4: // Paeth (predicted by left, above and upper left)
                {
                    int byteInRow = 0;
                    if( row == 0 )
                    {
                        // first pixel has no left -> output as is
                        buffer[ outputPos++ ] = current[ 1 ];

                        byteInRow = 2;
                        while( byteInRow < bytesPerRowWithPredictor )
                        {
                            int m = unsigned( current[ byteInRow++ ] );
                            // With above and upper-left both zero, paeth returns the left byte, so
                            // this row rebuilds as it would under Sub.
                            int a = buffer[ outputPos-1 ];

                            byte am = (byte)0x0;

                            m += paeth( (byte)a, am, am );

                            buffer[ outputPos++ ] = (byte)m;

                        }
                    }
                    else
                    {
                        // first pixel has only the one above
                        int first = unsigned( current[ 1 ] );
                        // With left and upper-left zero, paeth returns the byte above.
                        first += paeth( (byte)0x0, buffer[ outputPos - bytesPerRow ], (byte)0x0 );
                        buffer[ outputPos++ ] = (byte)first;

                        byteInRow = 2;
                        while( byteInRow < bytesPerRowWithPredictor )
                        {
                            int m = unsigned( current[ byteInRow++ ] );

                            byte left = buffer[ outputPos - 1 ];
                            byte above = buffer[ outputPos - bytesPerRow ];
                            // The upper-left byte is the one before the above byte in the previous
                            // row.
                            byte aboveLeft = buffer[ outputPos - bytesPerRow - 1 ];

                            m += paeth( left, above, aboveLeft );

                            buffer[ outputPos++] = (byte)m;

                        }
                    }
                    break;
                }
            }

            // outputPos is not reset here, so each row is written directly after the one before it
            // in buffer.
            row++;
        }
    }
}
