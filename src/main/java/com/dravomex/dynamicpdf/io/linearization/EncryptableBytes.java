/*
 * Holds a slice of bytes that is written with no stream framing. When encryption is on,
 * setEncrypter replaces the slice with an encrypted, escaped copy placed in the writer's shared
 * buffer, and size and writeTo then reflect the converted bytes. The conversion runs before
 * layout, which is why size can simply return the current length.
 */
package com.dravomex.dynamicpdf.io.linearization;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.Encrypter;

import java.io.IOException;
import java.io.OutputStream;

public class EncryptableBytes extends Segment implements EncryptableSegment {
    private static String errorPrefix = decode(seedChars(""));
    private byte[] data;
    private int offset;
    private int length;

    EncryptableBytes(byte[] data, int offset, int length) {
        this.data = data;
        this.offset = offset;
        this.length = length;
    }

    private static String decode(char[] chars) {
        for (int i = 0, length = chars.length; i < length; i++) {
            int key = 0;
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 2;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 74;
                    break;
                case 4:
                    key = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] seedChars(String salt) {
        char[] chars = salt.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 73;
        return chars;
    }

    @Override
    int size() {
        return this.length;
    }

    @Override
    void writeTo(OutputStream out) {
        try {
            out.write(data, offset, length);
        } catch (IOException e) {
            throw new GeneratorException(errorPrefix + e);
        }
    }

    @Override
    public void setEncrypter(LinearizedDocumentWriter context, int encryptionKey) {
        // The original array and offset are copied to locals first, because the fields are pointed
        // at the writer's buffer before the loop reads the source bytes.
        byte[] data = this.data;
        int offset = this.offset;
        Encrypter encrypter = context.getEncrypter();
        // Reserves room for length*2+2 bytes before any byte is written; for example, a 20-byte
        // slice reserves 42.
        context.ensureCapacity(length * 2 + 2);
        this.data = context.getBuffer();
        this.offset = context.getPosition();
        // Resetting with this object's key starts the cipher fresh for this slice.
        encrypter.reset(encryptionKey);
        for (int i = 0; i < this.length; i++) {
            context.writeEscapedChar(encrypter.encrypt(data[offset++]));
        }
        // The new length is whatever the escaped output took up, which may be more than the
        // original; for example, starting at position 100 and ending at 123 gives 23.
        this.length = context.getPosition() - this.offset;
    }
}
