/*
 * Builds the first-page cross-reference section and its trailer in one byte buffer whose size the
 * constructor fixes in advance. The constructor reads entry counts and the encryption context's
 * tables from the layout, counts the digits of every variable part and stores the total in length.
 * writeTo then fills a buffer of exactly that size. It writes the subsection header, one 20-byte
 * entry per listed object and the trailer dictionary, pads with spaces, ends with a newline and
 * sends the block to the stream. getLength() reports the block size before writeTo runs.
 */
package com.dravomex.dynamicpdf.io.linearization;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

import java.io.IOException;
import java.io.OutputStream;

class FirstPageWriter extends LinearizationWriter {
	private static String writeErrorPrefix = decodeString(decodeChars(""));
	private LinearizedLayout context;
	private ByteSection primaryTable;
	private ByteSection secondaryTable;
	private ByteSection optionalTable;
	private int firstPageNumber;
	private int pageSpan;
	private int offsetWidth;
	private int length;
	private int offset = 0;

	FirstPageWriter(LinearizedLayout layout) {
		context = layout;
		primaryTable = layout.getEncryptionContext().getLastEntry();
		secondaryTable = layout.getEncryptionContext().getFirstEntry();
		optionalTable = layout.getEncryptionContext().getCurrentEntry();
		firstPageNumber = layout.getFirstGroupStart() + 1;
		// pageSpan equals the number of entries writeTo emits: the header entry, one per entry
		// from getFirstGroupStart() to getEntryCount()-1, and the trailer entry. With 10 entries
		// and group start 6, firstPageNumber is 7 and pageSpan is 10-7+3 = 6 = 1+4+1.
		pageSpan = layout.getEntryCount() - firstPageNumber + 3;
		int digits = digitCount(firstPageNumber);
		digits += digitCount(pageSpan);
		// Each cross-reference entry is ten digits plus inUseEntryEnd, 20 bytes.
		digits += pageSpan * 20;
		digits += digitCount(layout.getEntryCount() + 3);
		// The value written after the Prev name is given one more digit than the document's total
		// length needs.
		offsetWidth = digitCount(layout.getEncryptionContext().getTotalLength()) + 1;
		digits += offsetWidth;
		// The +4 is the ' 0 R' suffix that writeSection appends; the +13 for the optional table
		// also covers the Encrypt name, its slash and a space.
		digits += primaryTable.getDataLength() + 4;
		digits += secondaryTable.getDataLength() + 4;
		if (optionalTable != null)
			digits += optionalTable.getDataLength() + 13;
		// 136 reserves the fixed keywords, separators and the ID array's hex digits; writeTo turns
		// any excess into trailing spaces.
		digits += 136;
		length = digits;
	}

	// XOR-decodes the characters with a repeating five-value key.
	private static String decodeString(char[] encoded) {
		for (int length = encoded.length, i = 0; length > i; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 12;
					break;
				case 1:
					key = 36;
					break;
				case 2:
					key = 51;
					break;
				case 3:
					key = 68;
					break;
				default:
					key = 99;
					break;
			}
			encoded[i] ^= key;
		}
		return new String(encoded).intern();
	}

	/**
	 * A one-character input is XORed with a single key character; any other length is returned
	 * unchanged as a char array for decodeString.
	 */
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 'c';
		return chars;
	}

	/**
	 * Every helper writes at position without checking room, so all content before the padding
	 * must fit in length or the array write throws; position is not reset, so this runs once per
	 * instance.
	 */
	void writeTo(OutputStream stream) {
		int flag = ByteSection.strictMode;
		buffer = new byte[length];
		writeBytes(xrefLine);
		writeInt(firstPageNumber);
		writeSpace();
		writeInt(pageSpan);
		writeNewline();
		writeXrefEntry(context.getHeaderSegment().getEntryCount());
		int groupStart = context.getFirstGroupStart();
		if (flag != 0)
			Resource.enabled = !Resource.enabled;
		if (flag != 0 || groupStart < context.getEntryCount()) {
			do {
				writeXrefEntry(context.getEntry(groupStart).getByteOffset());
				groupStart++;
			} while (groupStart < context.getEntryCount());
		}
		writeXrefEntry(context.getTrailerSegment().getOffset());
		writeBytes(trailerLine);
		writeDictStart();
		writeNameBytes(sizeName);
		writeSpace();
		// Size is entryCount + 3, the same figure whose digits the constructor counted.
		writeInt(context.getEntryCount() + 3);
		writeNameBytes(prevName);
		writeSpace();
		writeInt(context.getXrefSegment().getOffset());
		writeNameBytes(rootName);
		writeSpace();
		writeSection(primaryTable);
		writeNameBytes(infoName);
		writeSpace();
		writeSection(secondaryTable);
		if (optionalTable != null) {
			writeNameBytes(encryptName);
			writeSpace();
			writeSection(optionalTable);
		}
		writeNameBytes(idKey);
		writeArrayStart();
		writeHexString(context.getEncryptionContext().getIdBytes());
		writeHexString(context.getEncryptionContext().getIdBytes());
		writeArrayEnd();
		writeDictEnd();
		writeBytes(startxrefLine);
		// The startxref value here is the single digit '0' (byte 48), counted in the fixed 136.
		buffer[position++] = (byte) 48;
		writeBytes(eofLine);
		if (flag != 0)
			writeSpace();
		// pad up to the reserved length
		while (position < length - 1)
			writeSpace();
		// Padding stops at length - 1 so this newline makes the block exactly length bytes
		// whenever the content fit.
		writeNewline();
		try {
			stream.write(buffer, 0, position);
		} catch (IOException exception) {
			// The IOException becomes a GeneratorException whose message is writeErrorPrefix
			// followed by the exception's text.
			throw new GeneratorException((new StringBuffer(writeErrorPrefix)).append(exception).toString());
		}
	}

	/**
	 * The offset is only stored here; nothing in this class reads it.
	 */
	void setOffset(int value) {
		offset = value;
	}

	int getOffset() {
		return offset;
	}

	int getLength() {
		return length;
	}
}
