/*
 * A byte buffer that doubles its backing array whenever an append finds it full. size counts the
 * valid bytes. getData returns the whole backing array, including any unused slots past size.
 */
package com.dravomex.dynamicpdf;

public class GrowableByteArray
{
    private   int    size = 0;
    private   byte   data[];
    
    public GrowableByteArray ()
    {
        data = new byte[32];
    }
    
    public GrowableByteArray (int initialSize)
    {
        data = new byte[initialSize];
    }
    
    public int size ()
    {
        return size;
    }
    
    public void append (byte b)
    {
        if (size == data.length)
        {
            byte temp[] = new byte[2*data.length];
            System.arraycopy (data, 0, temp, 0, data.length);
            data = temp;
        }
        
        data[size++] = b;
    }
    
    /**
     * Changes only the count of valid bytes. The backing array is neither resized nor cleared.
     */
    public void setSize (int s)
    {
        size = s;
    }
    
    public byte get (int index)
    {
        return data[index];
    }
    
    public byte[] getData ()
    {
        return data;
    }
}
