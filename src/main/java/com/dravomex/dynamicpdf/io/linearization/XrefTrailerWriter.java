/*
 * Writes the cross-reference subsection that starts at object 0, covering the entries before the
 * layout's first group, together with its trailer. The buffer size is computed exactly in the
 * constructor. writeTo emits the subsection header, the free entry for object 0 and one 20-byte
 * entry per preceding entry. It then writes a trailer holding Size and ID, and a startxref value
 * taken from the hint segment's offset.
 */
package com.dravomex.dynamicpdf.io.linearization;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

class XrefTrailerWriter extends LinearizationWriter {
	private static String writeErrorPrefix = decodeString(decodeChars(""));
	private LinearizedLayout context;
	private int pageCountPlusOne;
	private int length;
	private int endOffset;
	private int offset = 0;

	XrefTrailerWriter(LinearizedLayout layout) {
		context = layout;
		pageCountPlusOne = layout.getFirstGroupStart() + 1;
		// Twenty bytes per entry, counting object 0's free line; the fixed 44 below supplies that
		// line's 21st byte.
		length = pageCountPlusOne * 20;
		length += digitCount(pageCountPlusOne) * 2;
		length += digitCount(layout.getHintSegment().getOffset());
		length += 44;
		// 9 is the ID name, the brackets and the hex delimiters, and each ID byte appears as two
		// hex digits in each of two strings. Example: group start 4, hint offset 1234 and a
		// 16-byte ID give 100 + 2 + 4 + 44 + 73 = 223.
		length += 9 + 4 * layout.getEncryptionContext().getIdBytes().length;
		// endOffset is the distance from the block's start to the byte after the subsection count,
		// e.g. a count of 5 gives 8.
		endOffset = digitCount(layout.getFirstGroupStart() + 1) + 7;
	}

	// XOR-decodes the characters with a repeating five-value key.
	private static String decodeString(char[] encoded) {
		for (int length = encoded.length, i = 0; length > i; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 59;
					break;
				case 1:
					key = 40;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 125;
					break;
				default:
					key = 82;
					break;
			}
			encoded[i] ^= key;
		}
		return new String(encoded).intern();
	}

	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 'R';
		return chars;
	}

	void writeTo(OutputStream stream) {
		buffer = new byte[length];
		writeBytes(xrefSectionStart);
		// The same count goes in the header and in Size: object 0 plus one per entry written
		// below.
		writeInt(pageCountPlusOne);
		writeBytes(freeEntryLine);
		int index = 0;
		if (ByteSection.strictMode != 0 || index < context.getFirstGroupStart()) {
			do {
				writeXrefEntry(context.getEntry(index).getByteOffset());
				index++;
			} while (index < context.getFirstGroupStart());
		}
		writeBytes(trailerLine);
		writeDictStart();
		writeNameBytes(sizeName);
		writeSpace();
		writeInt(pageCountPlusOne);
		writeNameBytes(idKey);
		writeArrayStart();
		writeHexString(context.getEncryptionContext().getIdBytes());
		writeHexString(context.getEncryptionContext().getIdBytes());
		writeArrayEnd();
		writeDictEnd();
		writeBytes(startxrefLine);
		writeInt(context.getHintSegment().getOffset());
		writeBytes(eofLine);
		try {
			stream.write(buffer, 0, position);
		} catch (IOException exception) {
			throw new GeneratorException((new StringBuffer(writeErrorPrefix)).append(exception).toString());
		}
	}

	void setOffset(int value) {
		offset = value;
	}

	int getOffset() {
		return offset;
	}

	int getLength() {
		return length;
	}

	int getEndOffset() {
		// Adds the stored block offset to endOffset, e.g. offset 5000 with count 5 gives 5008.
		return offset + endOffset;
	}
}
