/*
 * Adapts a FileInputStream to the random-access reader interface, taking the current position from
 * the stream's channel and deriving the total length as that position plus the bytes still
 * available. Every I/O failure is printed to standard error and turned into a default result
 * instead of propagating: 0 for counts and positions, -1 for a single-byte read. close closes the
 * wrapped stream, so the other methods fall back to those defaults afterwards.
 */
package com.dravomex.dynamicpdf.merger;

import java.io.FileInputStream;
import java.io.IOException;

public class FileRandomAccess extends RandomAccessSource
{
	private FileInputStream file = null;
	
	private int mark = 0;
	
	public FileRandomAccess(FileInputStream file)
	{
		this.file = file;
	}
	
	public int available()
	{
		int ret=0;
		
		try
		{
			ret = this.file.available();
		}
		catch(IOException ex)
		{
			ex.printStackTrace(System.err);
		}
		
		return ret;
	}
	
	@Override
	public void close()
	{
		try
		{
			this.file.close();
		}
		catch(IOException ex)
		{
			ex.printStackTrace(System.err);
		}
	}
	
	@Override
	public int getFilePointer()
	{
		int ret = 0;
		
		try
		{
			// The channel position is a long; the cast to int matches the int-based offsets of the
			// reader interface.
			ret = (int)this.file.getChannel().position();
		}
		catch(IOException ex)
		{
			ex.printStackTrace(System.err);
		}
		
		return ret;
	}
	
	@Override
	public int length()
	{
		int ret = 0;
		
		try
		{
			// Length is inferred rather than queried, e.g. position 100 plus 400 bytes available
			// gives 500.
			ret = this.getFilePointer() + this.file.available();
		}
		catch(IOException ex)
		{
			ex.printStackTrace(System.err);
		}
		
		return ret;
	}
	
	@Override
	public int read()
	{
		int ret=-1;
		
		try
		{
			ret = this.file.read();
		}
		catch(IOException ex)
		{
			ex.printStackTrace(System.err);
		}
		
		return ret;
	}
	
	@Override
	public int read(byte[] buffer,int offset,int length)
	{
		int ret =0;
		
		try
		{
			ret = this.file.read(buffer,offset,length);
		}
		catch(IOException ex)
		{
			ex.printStackTrace(System.err);
		}
		
		return ret;
	}
	
	@Override
	public void seek(int offset)
	{
		try
		{
			// Moves to an absolute offset in two steps: skipping back by the current channel
			// position returns to byte 0, then skipping forward lands on offset; e.g. from 300,
			// seek(40) skips -300 then +40.
			this.file.skip(-(file.getChannel().position()));
			this.file.skip(offset);
		}
		catch(IOException ex)
		{
			ex.printStackTrace(System.err);
		}
	}
	
	@Override
	public int skip(int offset)
	{
		int ret = 0;
		
		try
		{
			// Returns the count the stream reports as actually skipped, which may be less than
			// offset.
			ret = (int)this.file.skip(offset);
		}
		catch(IOException ex)
		{
			ex.printStackTrace(System.err);
		}
		
		return ret;
	}
}
