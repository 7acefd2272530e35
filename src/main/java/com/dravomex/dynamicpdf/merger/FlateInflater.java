/*
 * Decodes Flate-compressed data one row at a time and then undoes a horizontal difference
 * predictor by turning the row's bytes into a running sum. The constructor sizes one row buffer
 * from the row length the predictor base class computes and hands the whole compressed range to a
 * java.util.zip Inflater. Each nextRow call inflates the next row's worth of bytes into that
 * buffer and decodes it in place. Inflate format errors become GeneratorException.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

class FlateInflater extends PredictorFilter
{
    private static String inflateErrorPrefix = FlateInflater.unscramble(FlateInflater.prepareChars(""));

    private Inflater inflater;

    /**
     * Reused by every nextRow call, so a returned row is overwritten by the next call and must be
     * consumed first.
     */
    private byte[] output;

    FlateInflater(byte[] data, int offset, int length, int colors, PdfArray decodeParms, PdfArray filter)
    {
    	super(colors, decodeParms, filter, 0);
        this.output = new byte[super.getRowLength()];
        this.inflater = new Inflater();
        this.inflater.setInput(data, offset, length);
    }

    private static String unscramble(char[] key)
    {
        char[] buf = key;
        int len = buf.length;
        
        for (int i = 0; i < len; i++)
        {
            switch (i % 5)
            {
	            case 0:
	                buf[i] ^= 89;
	                break;
	            case 1:
	                buf[i] ^= 127;
	                break;
	            case 2:
	                buf[i] ^= 17;
	                break;
	            case 3:
	                buf[i] ^= 111;
	                break;
	            default:
	                buf[i] ^= 91;
	                break;
            }
        }
        
        return new String(buf).intern();
    }

    private static char[] prepareChars(String s)
    {
        char[] cs = s.toCharArray();
        
        if (cs.length == 1)
        {
        	cs[0] = (char) (cs[0] ^ '[');
        }
        
        return cs;
    }

    // adds each byte to its left neighbour, starting at index 2
    @Override
    protected byte[] nextRow()
    {
        int i;
        
        try
        {
        	this.inflater.inflate(output, 0, output.length);
        }
        catch(DataFormatException ex)
        {
        	throw new GeneratorException(FlateInflater.inflateErrorPrefix + ex);
        }
        
        // Bytes 0 and 1 keep their inflated values; sums wrap modulo 256, e.g. [9, 3, 2, 5]
        // decodes to [9, 3, 5, 10].
        i = 2;
        if (PdfObject.mode != 0 || i < output.length)
        {
            do
            {
                output[i] += output[i - 1];
                i++;
            }
            while (i < output.length);
        }
        
        return output;
    }
}
