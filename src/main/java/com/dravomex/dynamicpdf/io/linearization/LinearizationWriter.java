/*
 * Supplies the byte-level formatting shared by the linearization writers: a buffer with a write
 * position, fixed keyword byte arrays, and helpers for PDF tokens. These cover decimal and
 * zero-padded numbers, names, hex strings, dictionary and array delimiters and object headers. A
 * subclass allocates buffer at its precomputed size and calls the helpers in output order, each
 * writing at position and advancing it. It then sends buffer[0..position) to a stream. No helper
 * checks the remaining room, so the subclass's size estimate must cover every byte it writes.
 */
package com.dravomex.dynamicpdf.io.linearization;

import com.dravomex.dynamicpdf.GeneratorException;

class LinearizationWriter {
	private static String unsupportedError = decodeString(decodeChars(""));
	/**
	 * Names are stored without their slash, which writeNameBytes adds; these static arrays are
	 * shared by all writers and are only read by the helpers.
	 */
	static byte[] objSuffix = {' ', '0', ' ', 'o', 'b', 'j', '\n'};
	static byte[] referenceSuffix = {' ', '0', ' ', 'R'};
	static byte[] endobjLine = {'\n', 'e', 'n', 'd', 'o', 'b', 'j', '\n'};
	static byte[] xrefLine = {'x', 'r', 'e', 'f', '\n'};
	static byte[] xrefSectionStart = {'x', 'r', 'e', 'f', '\n', '0', ' '};
	/**
	 * A leading newline ends the subsection header line, then comes the 20-byte free entry for
	 * object 0: 21 bytes in all.
	 */
	static byte[] freeEntryLine = {'\n', '0', '0', '0', '0', '0', '0', '0', '0', '0', '0', ' ', '6', '5', '5', '3', '5', ' ', 'f', '\r', '\n'};
	/**
	 * Ten digits from writeXrefEntry plus these ten bytes make each in-use entry exactly 20 bytes,
	 * the figure the subclasses multiply by.
	 */
	static byte[] inUseEntryEnd = {' ', '0', '0', '0', '0', '0', ' ', 'n', '\r', '\n'};
	static byte[] eofLine = {'\n', '%', '%', 'E', 'O', 'F', '\n'};
	static byte[] trailerLine = {'t', 'r', 'a', 'i', 'l', 'e', 'r', '\n'};
	static byte[] sizeName = {'S', 'i', 'z', 'e'};
	static byte[] rootName = {'R', 'o', 'o', 't'};
	static byte[] encryptName = {'E', 'n', 'c', 'r', 'y', 'p', 't'};
	static byte[] idKey = {73, 68};
	static byte[] infoName = {'I', 'n', 'f', 'o'};
	static byte[] prevName = {'P', 'r', 'e', 'v'};
	static byte[] startxrefLine = {'\n', 's', 't', 'a', 'r', 't', 'x', 'r', 'e', 'f', '\n'};
	static byte[] linearizedName = {'L', 'i', 'n', 'e', 'a', 'r', 'i', 'z', 'e', 'd'};
	/**
	 * position is the next free index in buffer and also the number of bytes a subclass sends to
	 * its stream.
	 */
	int position = 0;
	byte[] buffer;

	/**
	 * Maps a signed byte to 0..255, e.g. -1 becomes 255 and -128 becomes 128.
	 */
	private static int toUnsigned(byte b) {
		int i = b;
		if (i < 0)
			i += 256;
		return i;
	}

	/**
	 * High nibble first: byte 0xAB (171) splits into 10 and 11, written as 'a' then 'b'.
	 */
	private void writeHexByte(byte b) {
		int i = toUnsigned(b);
		byte b1 = (byte) (i / 16);
		byte b2 = (byte) (i % 16);
		writeHexDigit(b1);
		writeHexDigit(b2);
	}

	// Writes a single lowercase hexadecimal digit.
	private void writeHexDigit(byte b) {
		int i = toUnsigned(b);
		if (i < 10) {
			buffer[position++] = (byte) (48 + i);
			if (ByteSection.strictMode == 0)
				return;
		}
		// 87 + i maps 10..15 to ASCII 'a'..'f', e.g. 11 gives 98, which is 'b'.
		buffer[position++] = (byte) (87 + i);
	}

	// XOR-decodes the characters with a repeating five-value key.
	private static String decodeString(char[] encoded) {
		for (int length = encoded.length, i = 0; length > i; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 106;
					break;
				case 1:
					key = 80;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 20;
					break;
				default:
					key = 46;
					break;
			}
			encoded[i] ^= key;
		}
		return new String(encoded).intern();
	}

	/**
	 * A one-character input is XORed with a single key character before decodeString applies the
	 * repeating key; other lengths pass through unchanged.
	 */
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= '.';
		return chars;
	}

	/**
	 * Counts decimal digits by comparing against powers of ten, e.g. 0 gives 1 and 12345 gives 5;
	 * any negative value also gives 1.
	 */
	protected int digitCount(int value)
    {
        if (value < 10)
        {
            return 1;
        }
        else if (value < 100)
        {
            return 2;
        }
        else if (value < 1000)
        {
            return 3;
        }
        else if (value < 10000)
        {
            return 4;
        }
        else if (value < 100000)
        {
            return 5;
        }
        else if (value < 1000000)
        {
            return 6;
        }
        else if (value < 10000000)
        {
            return 7;
        }
        else if (value < 100000000)
        {
            return 8;
        }
        else if (value < 1000000000)
        {
            return 9;
        }
        else
        {
            return 10;
        }
    }

	protected void writeSpace() {
		buffer[position++] = (byte) 32;
	}

	/**
	 * Emits a slash (47) and one byte, producing a one-letter name.
	 */
	protected void writeNameChar(byte nameChar) {
		buffer[position++] = (byte) 47;
		buffer[position++] = nameChar;
	}

	// Writes the number followed by spaces up to the given width.
	protected void writePaddedInt(int value, int width)
    {
        int remainder = value;
        int scale = 10;
        int length = 0;
        // The chosen branch sets scale to the largest power of ten not above value and length to
        // its digit count; values 10..99 keep the default scale 10.
        if (value < 10 && ByteSection.strictMode == 0)
        {
            scale = 1;
            length = 1;
        }
        else if (value < 100 && ByteSection.strictMode == 0)
        {
            length = 2;
        }
        else if (value < 1000 && ByteSection.strictMode == 0)
        {
            scale = 100;
            length = 3;
        }
        else if (value < 10000 && ByteSection.strictMode == 0)
        {
            scale = 1000;
            length = 4;
        }
        else if (value < 100000 && ByteSection.strictMode == 0)
        {
            scale = 10000;
            length = 5;
        }
        else if (value < 1000000 && ByteSection.strictMode == 0)
        {
            scale = 100000;
            length = 6;
        }
        else if (value < 10000000 && ByteSection.strictMode == 0)
        {
            scale = 1000000;
            length = 7;
        }
        else if (value < 100000000 && ByteSection.strictMode == 0)
        {
            scale = 10000000;
            length = 8;
        }
        else if (value < 1000000000 && ByteSection.strictMode == 0)
        {
            scale = 100000000;
            length = 9;
        }
        else
        {
            scale = 1000000000;
            length = 10;
        }
        // A value with more digits than width is rejected with GeneratorException rather than
        // overrunning the field.
        if (length > width)
        {
            throw new GeneratorException(unsupportedError);
        }
        boolean written = false;
        if (ByteSection.strictMode != 0 || scale >= 1)
        {
            do
            {
                byte digit = (byte)(remainder / scale);
                // Leading zeros are skipped until the first nonzero digit; e.g. 42 with width 5
                // writes '4', '2' and then three spaces.
                if (written || digit > 0)
                {
                    buffer[position++] = (byte) (48 + (int) digit);
                    written = true;
                }
                remainder -= scale * (int) digit;
                scale /= 10;
            }
            while (scale >= 1);
        }
        boolean pad = length < width;
        // Zero writes no digit in the loop, so a single '0' is written here.
        if (!written)
        {
            buffer[position++] = (byte) 48;
            if (ByteSection.strictMode != 0)
            {
                pad = true;
            }
        }
        // The do-while writes one space before counting length up to width, so width - length
        // spaces follow the digits.
        if (pad)
        {
            do
            {
                buffer[position++] = (byte) 32;
            }
            while (++length < width);
        }
    }

	/**
	 * Callers reserve getDataLength() + 4 bytes for this: the section's data copied in place, then
	 * ' 0 R'.
	 */
	protected void writeSection(ByteSection section) {
		section.copyData(buffer, position);
		position += section.getDataLength();
		writeBytes(referenceSuffix);
	}

	protected void writeBytes(byte[] data) {
		System.arraycopy(data, 0, buffer, position, data.length);
		position += data.length;
	}

	/**
	 * Writes count spaces and returns the index of the first one; with count 0 nothing is written
	 * and the current position is returned.
	 */
	protected int reserveSpaces(int count) {
		int offset = position;
		int done = 0;
		if (ByteSection.strictMode != 0 || done < count) {
			do {
				buffer[position++] = (byte) 32;
				done++;
			} while (done < count);
		}
		return offset;
	}

	protected void writeNewline() {
		buffer[position++] = (byte) 10;
	}

	/**
	 * Writes '/' (47) before the bytes, so every name array above is emitted with its slash.
	 */
	protected void writeNameBytes(byte[] nameBytes) {
		buffer[position++] = (byte) 47;
		System.arraycopy(nameBytes, 0, buffer, position, nameBytes.length);
		position += nameBytes.length;
	}

	protected void writeDictEnd() {
		buffer[position++] = (byte) 62;
		buffer[position++] = (byte) 62;
	}

	/**
	 * Produces the number, ' 0 obj' and a newline, e.g. 12 gives '12 0 obj\n'.
	 */
	protected void writeObjectHeader(int value) {
		writeInt(value);
		writeBytes(objSuffix);
	}

	/**
	 * Encloses two lowercase hex digits per byte in '<' and '>'; an empty array gives '<>', and a
	 * 16-byte array takes 34 bytes.
	 */
	protected void writeHexString(byte[] data) {
		buffer[position++] = (byte) 60;
		int index = 0;
		if (ByteSection.strictMode != 0 || index < data.length) {
			do {
				writeHexByte(data[index]);
				index++;
			} while (index < data.length);
		}
		buffer[position++] = (byte) 62;
	}

	/**
	 * Two '<' bytes (60) open a dictionary; writeDictEnd closes it with two '>' bytes (62).
	 */
	protected void writeDictStart() {
		buffer[position++] = (byte) 60;
		buffer[position++] = (byte) 60;
	}

	// Writes the value as a fixed ten-digit number.
	protected void writeXrefEntry(int value) {
		int divisor = 1000000000;
		if (ByteSection.strictMode != 0 || divisor >= 1) {
			do {
				// No zero is suppressed here, so 1234 becomes '0000001234' followed by ' 00000
				// n\r\n'.
				byte digit = (byte) (value / divisor);
				buffer[position++] = (byte) (48 + (int) digit);
				value -= digit * divisor;
				divisor /= 10;
			} while (divisor >= 1);
		}
		writeBytes(inUseEntryEnd);
	}

	protected void writeArrayEnd() {
		buffer[position++] = (byte) 93;
	}

	/**
	 * Writes value in decimal with no padding; value is expected to be nonnegative.
	 */
	protected void writeInt(int value)
    {
        // Values below 10000 start at scale 1, 10, 100 or 1000; larger ones start at 100000 or
        // 1000000000, which works because leading zero digits are suppressed below. Example: 12345
        // starts at scale 100000, skips the leading 0 and writes '12345'.
        int scale = 10;
        if (value < 10 && ByteSection.strictMode == 0)
        {
            scale = 1;
        }
        else if (value >= 100 || ByteSection.strictMode != 0)
        {
            if (value < 1000 && ByteSection.strictMode == 0)
            {
                scale = 100;
            }
            else if (value < 10000 && ByteSection.strictMode == 0)
            {
                scale = 1000;
            }
            else if (value < 1000000)
            {
                scale = 100000;
                if (ByteSection.strictMode != 0)
                {
                    scale = 1000000000;
                }
            }
            else
            {
                scale = 1000000000;
            }
        }
        int digit = value;
        boolean written = false;
        if (ByteSection.strictMode != 0 || scale >= 1)
        {
            do
            {
                byte d = (byte)(digit / scale);
                if (written || d > 0)
                {
                    buffer[position++] = (byte) (48 + (int) d);
                    written = true;
                }
                digit -= scale * (int) d;
                scale /= 10;
            }
            while (scale >= 1);
        }
        // Zero produces no digit in the loop, so it is written as '0' here.
        if (!written)
        {
            buffer[position++] = (byte) 48;
        }
    }

	protected void writeArrayStart() {
		buffer[position++] = (byte) 91;
	}

	/**
	 * Newline, endobj, newline: eight bytes that every object's fixed size includes.
	 */
	protected void writeEndobj() {
		writeBytes(endobjLine);
	}
}
