/*
 * Builds the hint stream object: the object header, its dictionary and the stream and endstream
 * keywords in buffer, with the hint data held separately in a HintStreamWriter. build must run
 * first. It analyzes the sections table and writes into hintWriter the page hint table, the offset
 * hint table, a four-number group for the first entry and, when outlines exist, an outline group.
 * It records the data size before each later table. It then sizes and fills buffer, marking
 * splitOffset after the stream keyword line. writeTo emits buffer up to that split, then the hint
 * data, then the tail.
 */
package com.dravomex.dynamicpdf.io.linearization;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;

import java.io.IOException;
import java.io.OutputStream;

class MainXrefWriter extends LinearizationWriter {
	private static String writeErrorPrefix = decodeString(decodeChars(""));
	/**
	 * Despite their names, these hold the Length key, the stream keyword with its newline, and the
	 * endstream keyword.
	 */
	private static byte[] xrefKeyword = {'L', 'e', 'n', 'g', 't', 'h'};
	private static byte[] trailerKeyword = {'s', 't', 'r', 'e', 'a', 'm', '\n'};
	private static byte[] eofMarker = {'e', 'n', 'd', 's', 't', 'r', 'e', 'a', 'm'};
	private LinearizedLayout context;
	private HintStreamWriter hintWriter;
	private int firstPageNumber;
	private int mainSize;
	private int splitOffset;
	private int sizeOffsetA = 0;
	private int sizeOffsetB = 0;
	private int sizeOffsetC = 0;
	private int offset = 0;

	MainXrefWriter(LinearizedLayout layout, int pageNumber) {
		firstPageNumber = pageNumber;
		context = layout;
		hintWriter = new HintStreamWriter(this);
	}

	// XOR-decodes the characters with a repeating five-value key.
	private static String decodeString(char[] encoded) {
		for (int length = encoded.length, i = 0; length > i; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 92;
					break;
				case 1:
					key = 6;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 37;
					break;
				default:
					key = 123;
					break;
			}
			encoded[i] ^= key;
		}
		return new String(encoded).intern();
	}

	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= '{';
		return chars;
	}

	void writeTo(OutputStream stream) {
		try {
			// the hint stream data goes in at the split point
			stream.write(buffer, 0, splitOffset);
			hintWriter.writeTo(stream);
			stream.write(buffer, splitOffset, position - splitOffset);
		} catch (IOException exception) {
			throw new GeneratorException((new StringBuffer(writeErrorPrefix)).append(exception).toString());
		}
	}

	void build(int headerStart) {
		int flag = ByteSection.strictMode;
		PageHintTable hintTable = context.getEncryptionContext().getSectionsTable();
		int outlineCount = context.getEncryptionContext().getOutlineCount();
		int outlineNumber = context.getEncryptionContext().getDocument().getOutlines().getFirstNumber();
		ByteSection outlines = context.getEncryptionContext().getObjectTable().getObject(outlineNumber);
		// outline objects in the first-page section count among the first page's objects
		hintTable.analyze(headerStart, outlineCount > 0 && outlines.getSortOrder() == Integer.MAX_VALUE ? outlineCount : 0);
		PageOffsetHintTable offsetTable = new PageOffsetHintTable(context);
		hintTable.writeHintStream(hintWriter, offsetTable);
		// sizeOffsetA, sizeOffsetB and sizeOffsetC are byte positions in the hint data where the
		// second, third and fourth tables begin; the dictionary publishes them under one-letter
		// keys.
		sizeOffsetA = hintWriter.size();
		offsetTable.writeHintTable(hintWriter);
		sizeOffsetB = hintWriter.size();
		// Four values for the first entry: object number, byte offset, 1 and total size, the same
		// shape as the outline group below.
		hintWriter.writeInt(context.getEncryptionContext().getFirstEntry().getObjectNumber());
		hintWriter.writeInt(context.getEncryptionContext().getFirstEntry().getByteOffset());
		hintWriter.writeInt(1);
		hintWriter.writeInt(context.getEncryptionContext().getFirstEntry().getTotalSize());
		sizeOffsetC = hintWriter.size();
		if (outlineCount > 0) {
			// outline hint table: the outline dictionary's number and offset, the number and length of the outline objects
			int length = 0;
			// Sums the total sizes of outlineCount consecutive objects from outlineNumber, e.g.
			// sizes 120, 80 and 95 give 295.
			for (int i = 0; i < outlineCount; i++)
				length += context.getEncryptionContext().getObjectTable().getObject(outlineNumber + i).getTotalSize();
			hintWriter.writeInt(outlines.getObjectNumber());
			hintWriter.writeInt(outlines.getByteOffset());
			hintWriter.writeInt(outlineCount);
			hintWriter.writeInt(length);
		}
		// 50 covers every fixed byte: ' 0 obj\n' 7, '<<' and '>>' 4, '/Length ' 8, two one-letter
		// keys with slash and space 6, 'stream\n' 7, the newline 1, 'endstream' 9 and '\nendobj\n'
		// 8. The buffer is exact, with no padding.
		mainSize = 50;
		mainSize += digitCount(firstPageNumber);
		mainSize += digitCount(hintWriter.size());
		mainSize += digitCount(sizeOffsetA);
		mainSize += digitCount(sizeOffsetB);
		if (outlineCount > 0)
			mainSize += 3 + digitCount(sizeOffsetC);
		buffer = new byte[mainSize];
		writeObjectHeader(firstPageNumber);
		writeDictStart();
		writeNameBytes(xrefKeyword);
		writeSpace();
		writeInt(hintWriter.size());
		writeNameChar((byte) 83);
		writeSpace();
		writeInt(sizeOffsetA);
		writeNameChar((byte) 73);
		writeSpace();
		writeInt(sizeOffsetB);
		if (outlineCount > 0) {
			writeNameChar((byte) 79);
			writeSpace();
			writeInt(sizeOffsetC);
		}
		writeDictEnd();
		writeBytes(trailerKeyword);
		// writeTo inserts the hint data at this point, between the stream keyword line and the
		// newline before endstream.
		splitOffset = position;
		writeNewline();
		writeBytes(eofMarker);
		writeEndobj();
		if (Resource.enabled)
			ByteSection.strictMode = flag + 1;
	}

	void setOffset(int offset_) {
		offset = offset_;
	}

	int getOffset() {
		return offset;
	}

	LinearizedLayout getContext() {
		return context;
	}

	/**
	 * Valid only after build, which sizes both parts.
	 */
	int getTotalLength() {
		return mainSize + hintWriter.size();
	}
}
