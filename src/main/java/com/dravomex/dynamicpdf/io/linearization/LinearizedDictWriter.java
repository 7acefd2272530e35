/*
 * Writes the linearization parameter dictionary object into a buffer sized once in the
 * constructor. The constructor takes the object number from its second argument, the hint stream
 * object from the sections table's first entry and the page count from the document. It then
 * reserves room for each number. writeTo lays out the dictionary with six one-letter keys whose
 * values it reads from the layout, closes the object and pads it with spaces to exactly length
 * bytes.
 */
package com.dravomex.dynamicpdf.io.linearization;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

class LinearizedDictWriter extends LinearizationWriter {
	private static String writeErrorPrefix = decodeString(decodeChars(""));
	private LinearizedLayout context;
	private ByteSection hintStreamObject;
	private int pageIndex;
	private int pageCount;
	private int pageWidth;
	private int length;

	LinearizedDictWriter(LinearizedLayout layout, int pageCount_) {
		context = layout;
		hintStreamObject = layout.getEncryptionContext().getSectionsTable().getFirstEntry().getOwner();
		pageIndex = pageCount_;
		pageCount = layout.getEncryptionContext().getDocument().getPages().size();
		// Each of the five offset or length values gets one more digit than the document's total
		// length needs.
		pageWidth = digitCount(layout.getEncryptionContext().getTotalLength()) + 1;
		// Example: object 3, total length 48000 (pageWidth 6), a 2-byte hint object number and 12
		// pages give 1 + 30 + 2 + 2 + 53 = 88 bytes.
		length = digitCount(pageCount_) + pageWidth * 5 + hintStreamObject.getDataLength() + digitCount(pageCount) + 53;
	}

	// XOR-decodes the characters with a repeating five-value key.
	private static String decodeString(char[] encoded) {
		for (int length = encoded.length, i = 0; length > i; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 26;
					break;
				case 1:
					key = 34;
					break;
				case 2:
					key = 101;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 18;
					break;
			}
			encoded[i] ^= key;
		}
		return new String(encoded).intern();
	}

	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= '\022';
		return chars;
	}

	void writeTo(OutputStream stream) {
		buffer = new byte[length];
		writeObjectHeader(pageIndex);
		writeSpace();
		writeDictStart();
		writeNameBytes(linearizedName);
		writeSpace();
		// The Linearized entry's value is the digit '1' (byte 49).
		buffer[position++] = (byte) 49;
		writeNameChar((byte) 76);
		writeSpace();
		writeInt(context.getXrefOffset());
		writeNameChar((byte) 79);
		writeSpace();
		// The hint stream object's data bytes are copied raw, without the ' 0 R' suffix that
		// writeSection would add.
		hintStreamObject.copyData(buffer, position);
		position += hintStreamObject.getDataLength();
		writeNameChar((byte) 69);
		writeSpace();
		writeInt(context.getMidOffset());
		writeNameChar((byte) 78);
		writeSpace();
		writeInt(pageCount);
		writeNameChar((byte) 84);
		writeSpace();
		writeInt(context.getXrefSegment().getEndOffset());
		writeNameChar((byte) 72);
		writeSpace();
		// The last key holds a two-number array: the trailer segment's offset and its total
		// length.
		writeArrayStart();
		writeSpace();
		writeInt(context.getTrailerSegment().getOffset());
		writeSpace();
		writeInt(context.getTrailerSegment().getTotalLength());
		writeArrayEnd();
		writeDictEnd();
		writeEndobj();
		if (ByteSection.strictMode != 0)
			writeSpace();
		// pad up to the reserved length
		while (position < length - 1)
			writeSpace();
		// Padding stops at length - 1 so this newline makes the object exactly length bytes.
		writeNewline();
		try {
			stream.write(buffer, 0, position);
		} catch (IOException exception) {
			throw new GeneratorException((new StringBuffer(writeErrorPrefix)).append(exception).toString());
		}
	}

	/**
	 * Returns a fixed 15 regardless of the layout.
	 */
	int getEntryCount() {
		return 15;
	}

	int getLength() {
		return length;
	}
}
