/*
 * Stream body whose encryption is put off until write time. setEncrypter only records the writer's
 * Encrypter and the object key. writeTo then encrypts the plain bytes straight into the output
 * between "stream\n" and "\nendstream", so the stored data is never changed.
 */
package com.dravomex.dynamicpdf.io.linearization;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.Encrypter;

import java.io.IOException;
import java.io.OutputStream;

public class EncryptedBytes extends Segment implements EncryptableSegment {
    private static String errorPrefix = decode(seedChars(""));
    private static byte[] prefixBytes = {'s', 't', 'r', 'e', 'a', 'm', '\n'};
    private static byte[] suffixBytes = {'\n', 'e', 'n', 'd', 's', 't', 'r', 'e', 'a', 'm'};
    private byte[] data;
    private int offset;
    private int length;
    /**
     * Stays -1 until setEncrypter runs.
     */
    private int encryptionKey = -1;
    private Encrypter encrypter = null;

    EncryptedBytes(byte[] data, int offset, int length) {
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
                    key = 88;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 54;
                    break;
                case 4:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static char[] seedChars(String salt) {
        char[] chars = salt.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 2;
        return chars;
    }

    @Override
    int size() {
        // Assumes encryption keeps the byte count: the body length plus 17 framing bytes, so 100
        // bytes report 117.
        return this.length + 17;
    }

    @Override
    void writeTo(OutputStream out) {
        try {
            out.write(prefixBytes, 0, prefixBytes.length);
            // Requires setEncrypter to have been called first, since encrypter is null until then.
            // Resetting before every write makes repeated writes give the same ciphertext.
            encrypter.reset(encryptionKey);
            encrypter.encrypt(out, data, offset, length);
            out.write(suffixBytes, 0, suffixBytes.length);
        } catch (IOException e) {
            throw new GeneratorException(errorPrefix + e);
        }
    }

    @Override
    public void setEncrypter(LinearizedDocumentWriter context, int encryptionKey) {
        // Keeps the writer's single shared Encrypter; the key is applied later through reset in
        // writeTo.
        this.encrypter = context.getEncrypter();
        this.encryptionKey = encryptionKey;
    }
}
