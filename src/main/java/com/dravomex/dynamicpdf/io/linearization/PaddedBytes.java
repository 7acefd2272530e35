/*
 * Writes a byte slice unchanged as a stream body, between "stream\n" and "\nendstream". size adds
 * the 17 framing bytes to the slice length so that layout offsets match the written output; for
 * example, 50 bytes report 67.
 */
package com.dravomex.dynamicpdf.io.linearization;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.IOException;
import java.io.OutputStream;

class PaddedBytes extends Segment {
    private static byte[] prefixBytes = {'s', 't', 'r', 'e', 'a', 'm', '\n'};
    private static byte[] suffixBytes = {'\n', 'e', 'n', 'd', 's', 't', 'r', 'e', 'a', 'm'};
    /**
     * Put in front of the IOException text when a write failure is rethrown as GeneratorException.
     */
    private static String errorPrefix = decode(seedChars(""));
    private byte[] data;
    private int offset;
    private int length;

    PaddedBytes(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    private static String decode(char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 77;
                    break;
                case 4:
                    key = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] seedChars(String salt) {
        char[] chars = salt.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 21;
        return chars;
    }

    @Override
    int size() {
        return 17 + this.length;
    }

    @Override
    void writeTo(OutputStream out) {
        try {
            out.write(prefixBytes, 0, prefixBytes.length);
            // The slice is written as is, with no encryption step, unlike EncryptedBytes.
            out.write(data, offset, length);
            out.write(suffixBytes, 0, suffixBytes.length);
        } catch (IOException e) {
            throw new GeneratorException(errorPrefix + e);
        }
    }
}
