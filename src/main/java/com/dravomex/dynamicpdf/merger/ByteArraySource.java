/*
 * Supplies a byte array as a document source, wrapping it in a new random-access reader on each
 * open.
 */
package com.dravomex.dynamicpdf.merger;

public class ByteArraySource extends StreamSource
{
	private byte[] data;
	
	public ByteArraySource(byte[] data)
	{
		this.data = data;
	}
	
	@Override
	public DocumentContext open()
	{
        return new ByteArrayRandomAccess(this.data);
	}
}
