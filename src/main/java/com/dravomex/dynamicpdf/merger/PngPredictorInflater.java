/*
 * Inflates a PNG-predicted stream row by row and reverses each row's PNG filter in place. Each row
 * buffer holds a filter-type byte at index 0 followed by the filtered data, and decoding reads
 * both the row's own left neighbours and the row above. Two buffers alternate: nextRow inflates
 * into one, decodes it against the other, then swaps them so the decoded row becomes the reference
 * for the next call. previousRow starts zero-filled, so the first row is decoded as if the row
 * above were all zeros.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

class PngPredictorInflater extends PredictorFilter
{

	private static String inflateErrorPrefix = PngPredictorInflater.unscramble(PngPredictorInflater.prepareChars(""));

	private Inflater inflater;

	private byte[] row;

	private byte[] previousRow;

	PngPredictorInflater(byte[] data, int offset, int length, int colors, PdfArray decodeParms, PdfArray filter)
	{
		super(colors, decodeParms, filter, 1);
		this.row = new byte[super.getRowLength()];
		
		this.previousRow = new byte[super.getRowLength()];
		this.inflater = new Inflater();
		
		this.inflater.setInput(data, offset, length);
	}

	/**
	 * Chooses whichever of left a, above b and upper-left c lies nearest to a + b - c, preferring
	 * a and then b on ties; e.g. a=10, b=20, c=15 gives p=15 and distances 5, 5, 0, so c is
	 * returned.
	 */
	private byte paethPredictor(byte a, byte b, byte c)
	{
		// PNG predictors work on unsigned byte values
		int p = (a & 0xFF) + (b & 0xFF) - (c & 0xFF);
		int pa = Math.abs(p - (a & 0xFF));
		int pb = Math.abs(p - (b & 0xFF));
		int pc = Math.abs(p - (c & 0xFF));
		
		if (pa <= pb && pa <= pc)
		{
			return a;
		}

		if (pb <= pc)
		{
			return b;
		}

		return c;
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
	                buf[i] ^= 123;
	                break;
	            case 1:
	                buf[i] ^= 111;
	                break;
	            case 2:
	                buf[i] ^= 19;
	                break;
	            case 3:
	                buf[i] ^= 109;
	                break;
	            default:
	                buf[i] ^= 51;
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
	        cs[0] = (char) (cs[0] ^ '3');
	    }
	    
	    return cs;
	}

    @Override
    protected byte[] nextRow()
    {
        int i = 2;
        byte[] tmp;
        int mode = PdfObject.mode;
        
        try
        {
        	this.inflater.inflate(this.row, 0, this.row.length);
        }
        catch(DataFormatException ex)
        {
        	throw new GeneratorException(PngPredictorInflater.inflateErrorPrefix + ex);
        }

        // the first byte of a row is the PNG filter type
        switch(this.row[0])
        {
            // None filter
        	case 0:
            	// None leaves the data as inflated; filter types outside 0 to 4 match no case and
            	// are passed through unchanged as well.
            	break;
            // Sub filter
        	case 1:
                // Each byte adds the already decoded byte to its left, so the first data byte at
                // index 1 stays as it is.
                if (mode != 0 || i < this.row.length)
                {
                    do
                    {
                        this.row[i] += this.row[i - 1];
                        i++;
                    }
                    while (i < this.row.length);
                }
                
            	break;
            // Up filter
            case 2:
            	// Up starts at index 1 because index 0 holds the filter type; each byte adds the
            	// byte at the same index in the previous decoded row.
            	i = 1;
            	if (mode != 0 || i < this.row.length)
            	{
            		do
            		{
            			this.row[i] = (byte)(this.row[i] + this.previousRow[i]);
            			i++;
            		}
            		while (i < this.row.length);
            	}
            	
                break;
            // Average filter
            case 3:
                /* first */
                this.row[1] += (byte)((this.previousRow[1] & 0xFF) / 2);
                if (mode != 0 || i < this.row.length)
                {
                    do
                    {
                        // Left and above are masked to unsigned before averaging, e.g. above 200
                        // and left 100 add 150, where signed bytes would give (-56 + 100) / 2 =
                        // 22; the first data byte above used 0 for its missing left neighbour.
                        this.row[i] += (byte)(((this.previousRow[i] & 0xFF) + (this.row[i - 1] & 0xFF)) / 2);
                        i++;
                    }
                    while (i < this.row.length);
                }

                break;
            // Paeth filter
            case 4:
                /* first */
                this.row[1] += this.paethPredictor((byte)0, this.previousRow[1], (byte)0);

                /* remaining */
                if (mode != 0 || i < this.row.length)
                {
                    do
                    {
                        // The first data byte was decoded with 0 for both its missing left and
                        // upper-left neighbours, so every later byte has all three neighbours
                        // available.
                        this.row[i] += this.paethPredictor(this.row[i - 1], this.previousRow[i], this.previousRow[i - 1]);
                        i++;
                    }
                    while (i < this.row.length);
                }

                break;
        }
        
        // Swapping makes the just-decoded row the reference for the next call, so the caller must
        // not modify the returned array, and it is overwritten by the call after next.
        tmp = this.previousRow;
        this.previousRow = this.row;
        this.row = tmp;
        
        return this.previousRow;
    }
}
