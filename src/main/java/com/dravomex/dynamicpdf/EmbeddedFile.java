/*
 * Holds one file to be attached to a PDF. Its bytes come from a stream, a path or an array and are
 * compressed with zlib deflate at construction. They are kept together with a file name,
 * modification date, description and an indirect PdfName. Each public constructor builds that name
 * from a class-wide counter, and EmbeddedFileList later renames any name that still clashes. On
 * output, writeTo emits the name and then a unique reference to an EmbeddedFileResource wrapping
 * this object.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.PdfName;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.zip.Deflater;

public class EmbeddedFile {
    private byte[] data     = null;
	private Date modified	= null;
	private PdfName stream	= null;
	private String fileName	= null;
	private String description = "";
	/**
	 * Shared by all instances and incremented by each public constructor, so the first file gets
	 * suffix 1, the next 2, and so on.
	 */
	private static int streamCount	= 1;

	private static String[] strings = new String[] {decodeString(toXorChars("")),
											   decodeString(toXorChars("")),
											   decodeString(toXorChars("")),
											   decodeString(toXorChars("")),
											   decodeString(toXorChars(""))};
	private static String decodeString(char[] enc){
		int len = enc.length;
		for(int p = 0; len > p; ++p){
			int key;
			switch(p % 5){
				case 0:	key = 91; break;
				case 1:	key = 50; break;
				case 2:	key = 17; break;
				case 3:	key = 1; break;
				default:	key = 68; break;
			}
			enc[p] = (char)(key ^ enc[p]);
		}
		return (new String(enc)).intern();
	}
	private static char[] toXorChars(String str){
		char[] sc = str.toCharArray();
		if(sc.length == 1) sc[0] ^= 68;
		return sc;
	}
	public EmbeddedFile(FileInputStream stream, String fileName, Date modified) {
		if (fileName == "")  
			throw new GeneratorException(strings[0]);
		if(fileName.indexOf("")==-1)
			throw new GeneratorException(strings[1]);

		try {
			// Reads up to available() bytes in one call and closes the caller's stream. An
			// IOException is rethrown as a GeneratorException with the cause's text appended.
			data = new byte[stream.available()];
			stream.read(data, 0, data.length);
			stream.close();
		}
		catch (IOException e) {
			throw new GeneratorException(strings[4]+e); 
		}
		// Compression happens before the fields are set, so objects made by the public
		// constructors always return deflated bytes from getData.
		data = deflate(data, 0, data.length);			
		this.fileName = fileName;
		this.modified = modified;
		this.stream = new PdfName(strings[2] + String.valueOf(streamCount));
		this.stream.setIndirect(true);
		streamCount++;
	}

	/**
	 * Wraps an existing name only, leaving data, date and file name null. The counter is not
	 * advanced.
	 */
	EmbeddedFile(PdfName stream)
	{
		this.stream = stream;
		fileName = null;
	}
    /**
     * The file name comes from the path's last component and the date from the file's
     * last-modified time. A missing file becomes a GeneratorException.
     */
    public EmbeddedFile(String fileName) {
	File f = new File(fileName);

	try {
	    FileInputStream stream = new FileInputStream(f);
	    data = new byte[stream.available()];
	    stream.read(data, 0, data.length); 
	    stream.close();
	}
	catch(FileNotFoundException e)
	{
	    throw new GeneratorException(strings[3] + e);
	}
	catch(IOException e) {
	    throw new GeneratorException(strings[4] + e);
	}

	data = deflate(data, 0, data.length);			
	this.modified = new Date(f.lastModified());
	this.fileName = f.getName();
	this.stream = new PdfName(strings[2] + String.valueOf(streamCount));
	this.stream.setIndirect(true);
	streamCount++;
    }

	public EmbeddedFile(byte[] fileData, String fileName, Date modified) {
		if (fileName == "")  
			throw new GeneratorException(strings[0]);
		if(fileName.indexOf("")==-1)
			throw new GeneratorException(strings[1]);

		data = deflate(fileData, 0, fileData.length);			
		this.fileName = fileName;
		this.modified = modified;
		this.stream = new PdfName(strings[2] + String.valueOf(streamCount));
		this.stream.setIndirect(true);
		streamCount++;
	}

	/**
	 * The output buffer is sized with a margin over the input so that one deflate call after
	 * finish() can take all the output. For 1000 bytes, (int)(1000*1.002+12) gives 1014. The
	 * result is then trimmed to the bytes actually produced.
	 */
	private static byte[] deflate(byte[] data, int offset, int length) {
		Deflater def = new Deflater();
		def.setInput(data, offset, length);
		def.finish();
		byte[] zip = new byte[(int)(length * 1.002F + 12)];
		int zipLen = def.deflate(zip);
		byte[] zip2 = new byte[zipLen];
		System.arraycopy(zip, 0, zip2, 0, zipLen);
		return zip2;
	}

	/**
	 * Emits the name followed by a reference, forming one key/value pair of the array written by
	 * EmbeddedFileList.
	 */
	void writeTo(DocumentWriter writer) {
		stream.writeTo(writer);		
		drawReference(writer);
	}

	void setStream(PdfName stream)	{
		this.stream = stream;
	}

	void setDate(Date modified) {
		this.modified = modified;
	}

	/**
	 * Compares the two names with PdfName.sameAs rather than with equals.
	 */
	boolean hasSameStream(EmbeddedFile another)	{
		return stream.sameAs(another.stream);
	}

	byte[] encodedName() {
		return PdfName.encode(fileName);
	}

	Date getDate() {
		return modified;
	}

	byte[] getData() {
		return data;		
	}

	PdfName getStream()	{
		return stream;
	}

    public void drawReference(DocumentWriter writer) {
		writer.writeReferenceUnique(new EmbeddedFileResource(this));
	}
	
	
	public String fileName() {
		return fileName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFileName(String fileName)
	{
		if (fileName == "")  
			throw new GeneratorException(strings[0]);
		if(fileName.indexOf("")==-1)
			throw new GeneratorException(strings[1]);

		this.fileName = fileName;
	}	
}
