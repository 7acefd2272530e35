/*
 * Writes a reference to another object section: the target's own data followed by " 0 R", the PDF
 * indirect-reference form with generation 0. size must match what is written, so it is the
 * target's data length plus the 4 suffix bytes.
 */
package com.dravomex.dynamicpdf.io.linearization;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

class WrappedObjectSegment extends Segment {
    private static byte[] suffixBytes = {' ', '0', ' ', 'R'};
    private static String errorPrefix = decode(seedChars(""));
    /**
     * The referenced section, which SegmentList also reads for numbering, hint output and
     * counting.
     */
    private ByteSection target;

    WrappedObjectSegment(ByteSection target) {
        this.target = target;
    }

    private static String decode(char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 73;
                    break;
                case 4:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] seedChars(String salt) {
        char[] chars = salt.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 9;
        return chars;
    }

    @Override
    int size() {
        // For example, a target data length of 2, such as "12", gives 6 for "12 0 R".
        return 4 + this.target.getDataLength();
    }

    @Override
    void writeTo(OutputStream out) {
        // The target's data comes first; only the suffix write is guarded here, and its failures
        // become GeneratorException.
        this.target.writeData(out);
        try {
            out.write(suffixBytes, 0, suffixBytes.length);
        } catch (IOException e) {
            throw new GeneratorException(errorPrefix + e);
        }
    }

    ByteSection getTarget() {
        return this.target;
    }
}
