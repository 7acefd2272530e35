/*
 * Supplies a ByteArrayInputStream as a document source; each open call wraps that one stored
 * stream in a new random-access reader.
 */
package com.dravomex.dynamicpdf.merger;

import java.io.ByteArrayInputStream;

public class ByteStreamSource extends StreamSource
{
	private ByteArrayInputStream stream;
	
	public ByteStreamSource(ByteArrayInputStream stream)
	{
		this.stream = stream;
	}

	@Override
	public DocumentContext open()
	{
		return new ByteStreamRandomAccess(this.stream);
	}
}
