/*
 * Wraps a FontFileReader for TIFF parsing: block reads first move it to an absolute file position,
 * and subclasses decode 16- and 32-bit values in their own byte order.
 */
package com.dravomex.dynamicpdf.imaging.tiff;

import com.dravomex.dynamicpdf.io.FontFileReader;

public abstract class TiffDataSource {
	private FontFileReader reader = null;
	
	protected TiffDataSource(FontFileReader reader) {
		this.reader=reader;
	}
	
	FontFileReader getReader() {
		return this.reader;
	}
	
	void readInto(int position, byte[] buffer, int off, int bytesToRead) {
		setPosition(position);
		this.reader.read(buffer, off, bytesToRead);
	}

	byte[] readBytes(int position, int bytesToRead) {
		byte[] ret = new byte[bytesToRead];
		setPosition(position);
		this.reader.read(ret, 0, bytesToRead);
		return ret;
	}
	
	abstract int readShort(byte[] buffer, int offset);
	abstract int readShort(int offset);
	abstract int readInt(byte[] buffer, int offset);
	public abstract int readLong(int offset);
	
	/**
	 * Rewinds to 0 and skips forward only when the pointer differs from newPos, so a read that
	 * starts where the previous one ended does not reposition.
	 */
	protected void setPosition(int newPos) {
		if (getReader().getFilePointer() != newPos) {
			getReader().seek(0);
			getReader().skip(newPos);
		}
	}	
}
