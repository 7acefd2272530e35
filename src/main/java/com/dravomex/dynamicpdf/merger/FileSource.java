/*
 * Supplies a file path as a document source; each open builds a new path-based random-access
 * reader.
 */
package com.dravomex.dynamicpdf.merger;

public class FileSource extends StreamSource
{	
	private String path;
	
	public FileSource(String path)
	{
		this.path = path;
	}
	
	@Override
	public DocumentContext open()
	{
		return new FileNameRandomAccess(this.path);
	}
}
