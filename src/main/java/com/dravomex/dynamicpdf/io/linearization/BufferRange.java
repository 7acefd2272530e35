/*
 * Writes one stream object body taken from a shared Buffer, framed by "stream\n" before it and
 * "\nendstream" after it. It also reports its byte size, so the layout pass can place it before
 * anything is written. size and writeTo must agree, because the offsets computed from size are the
 * ones the cross-reference data records.
 */
package com.dravomex.dynamicpdf.io.linearization;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.Buffer;

import java.io.IOException;
import java.io.OutputStream;

class BufferRange extends Segment {
    private static byte[] prefixBytes = {'s', 't', 'r', 'e', 'a', 'm', '\n'};
    private static byte[] suffixBytes = {'\n', 'e', 'n', 'd', 's', 't', 'r', 'e', 'a', 'm'};
    /**
     * Put in front of the IOException text when a write failure is rethrown as GeneratorException.
     */
    private static String errorPrefix = decode(seedChars(""));
    private Buffer buffer;
    private int offset;
    private int length;
    private int extraOffset;
    private int extraLength;
    /**
     * Byte count the framed body is expected to have; size uses this value rather than length or
     * extraLength, so it must equal what buffer.write emits.
     */
    private int headerLength;

    BufferRange(Buffer buffer, int offset, int length, int extraOffset, int extraLength, int headerLength) {
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;
        this.extraOffset = extraOffset;
        this.extraLength = extraLength;
        this.headerLength = headerLength;
    }

    private static String decode(char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 27;
                    break;
                case 4:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] seedChars(String salt) {
        char[] chars = salt.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 28;
        return chars;
    }

    @Override
    int size() {
        // 17 is the 7 bytes of "stream\n" plus the 10 bytes of "\nendstream"; a headerLength of
        // 200 therefore reports 217.
        return 17 + this.headerLength;
    }

    @Override
    void writeTo(OutputStream out) {
        try {
            out.write(prefixBytes, 0, prefixBytes.length);
            // The body comes from two ranges of the buffer, the main range and then the extra
            // range, passed in a single call.
            this.buffer.write(out, this.offset, this.length, this.extraOffset, this.extraLength);
            out.write(suffixBytes, 0, suffixBytes.length);
        } catch (IOException e) {
            // I/O failures reach the caller as an unchecked GeneratorException, not a checked
            // IOException.
            throw new GeneratorException(errorPrefix + e);
        }
    }
}
