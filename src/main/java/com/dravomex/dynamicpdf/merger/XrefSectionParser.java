/*
 * Parses plain-text cross-reference subsections and registers an indirect object, with its byte
 * offset, for each in-use entry the reader does not already hold. A single lookahead byte in
 * current drives scanning of each subsection header (first object number and entry count), while
 * the entries themselves are bulk-read into buffer and scanned through pos. Entries are assumed to
 * be 20 bytes long; fixup tracks those that end in a lone newline so the source can be wound back
 * by the bytes over-read. The constructor must run first to prime current.
 */
package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.GeneratorException;

class XrefSectionParser
{
	private RandomAccessSource source;
	private int pos = 0;
	private int current = 0;
	private boolean done = false;
	private byte[] buffer;
	
	XrefSectionParser(RandomAccessSource source)
	{
		this.source = source;
		// Skips three bytes and loads one lookahead byte, so parsing starts with current already
		// set.
		source.skip(3);
		//read_char()
		this.current = source.read();
	}
	
	private int readBufferInt()
	{
		int ret;
		
		
		if(PdfObject.mode != 0)
		{				
			this.pos += 1;				
		}
		
		// Leading zeros are dropped before accumulating, so "0000001234" gives 1234 and an
		// all-zero field gives 0, leaving pos on the first byte after the digits.
		while(this.buffer[pos]=='0')
		{
			this.pos++;
		}
		
		ret = 0;
		
		while(this.toUnsigned(this.buffer[pos])>='0'&&this.toUnsigned(this.buffer[pos])<='9')
		{
			ret*=10;
			ret+=this.toUnsigned(this.buffer[pos])-'0';
			this.pos++;
		}
		
		return ret;
	}
	
	private int toUnsigned(byte b)
	{
		int value = b;
		return value < 0? value + 256:value;
	}
	
	private int readStreamInt()
	{
		int ret;
		
		if(PdfObject.mode != 0)
		{				
			//read char
			this.current = source.read();
		}

		while((this.current < 33 /*isspace(current)*/) && (this.current >= 0) /*EOF*/)
		{
			this.current = this.source.read();
		}
		
		// Digits accumulate from the lookahead byte, e.g. "  007 " gives 7; when no digit follows
		// the spaces the result is 0.
		while(this.current=='0')
		{
			//read char
			this.current = this.source.read();
		}
		ret = 0;
		
		while(this.current>='0'&&this.current<='9')
		{
			ret*=10;
			ret+=this.current-'0';
			//read char
			this.current = this.source.read();
		}
		
		return ret;
	}
	
	private void skipSpaces()
	{
		while(this.current>0&&this.current<=32)
		{
			this.current = this.source.read();
		}
	}
	
	private boolean isDigit()
	{
		return this.current>='0'&&this.current<='9';
	}
	
	void parse(PdfReader reader)
	{
		parseEntries(reader);
		if(PdfObject.mode!=0)
		{
			this.parseEntries(reader);
		}
		
		// Each parseEntries call leaves current on the next non-space byte, so subsections repeat
		// until that byte is not a digit.
		while(this.isDigit())
		{
			this.parseEntries(reader);
		}
	}
	
	void parseEntries(PdfReader reader)
	{
		int shortEntries = 0;
		int fixup = 0;
		int ival = 0;
		int fval = 0;
		int count;
		int k = PdfObject.mode;
		int i;
		
		ival = this.readStreamInt();
		
        count = this.readStreamInt(); //entries number
		
		// every entry takes at least 19 bytes of the remaining input
		int remaining = this.source.length() - this.source.getFilePointer();
		// E.g. with 100 bytes left, a count above 5 is rejected; the last test keeps ival + count
		// from overflowing.
		if (ival < 0 || count < 0 || count > remaining / 19 || ival > Integer.MAX_VALUE - count)
		{
			throw new GeneratorException("Invalid cross-reference section.");
		}
		
		fval = ival + count;
		
		/* enlarge object table before adding objects */
		reader.ensureObjectCapacity(fval);
		
        this.buffer = new byte[count*20];
		
		this.skipSpaces();
		
		// current already holds the first byte of the entry data, so the pointer steps back one
		// byte to include it in the bulk read.
		this.source.seek(this.source.getFilePointer() - 1);
		
        this.source.read(buffer, 0, this.buffer.length);
        
		this.pos = 0;
		// index of the first end-of-line byte of the current entry
		fixup = 18;
		
		i = ival;
			
		/* fill out */
		if ( ( k != 0 ) || ( i < fval ) )
		{
			do
			{
				// Objects already present are kept, so the first entry seen for a number wins, and
				// their offsets are not parsed.
				if(reader.getIndirectObject(i)==null)
				{
					// Byte 17 is the entry's type letter; readBufferInt moves pos past the offset
					// digits, and the following +9 brings it to byte 19.
					if ( this.buffer[this.pos+17] == 'n' )
					{
						IndirectObject node = new IndirectObject(i, reader.getDocument(), this.readBufferInt());
						
						reader.setObject(node,i);
						
						this.pos += 9;
						
						if ( k != 0 )
						{
							this.pos += 19;
							this.pos += 19;
						}
					}
					else
					{
						this.pos += 19;
						
						if ( k != 0 )
						{
							this.pos += 19;
						}
					}
				}
				else
				{
					this.pos += 19;
				}
				
				// A byte below '0' here is the second end-of-line byte of a 20-byte entry, so it
				// is skipped to reach the next entry.
				if (this.buffer[pos] < 48)
					pos++;
				
				// entries ending with a single '\n' are one byte shorter
				if (this.buffer[fixup] == 10)
				{
					shortEntries++;
					fixup += 19;
					
					if ( k != 0 )
					{
						fixup += 20;
					}
				}
				else
				{
					fixup += 20;
				}
			}
			while (++i < fval);
		}
		
		// the buffer was read assuming 20 bytes per entry; step back for shorter ones
		if(shortEntries > 0)
		{
            // E.g. two entries in a 40-byte read that both end in a lone newline use only 38
            // bytes, so the pointer moves back 2.
            this.source.seek(this.source.getFilePointer() - shortEntries);
		}
		
        // Reloads the lookahead byte and skips spaces so parse can test for another subsection
        // header.
        this.current = this.source.read();
        this.skipSpaces();
	}
	
	boolean isDone()
	{
		return this.done;
	}
}
