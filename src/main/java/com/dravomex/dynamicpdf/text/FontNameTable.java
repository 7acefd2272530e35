/*
 * Reads a font's name table and picks one name for the font, then writes the table back out
 * unchanged. The constructor scans the name records up to three times. The first pass looks for
 * name ID 6 on platform 3, encoding 1, the second for ID 6 on platform 3, encoding 0, and the
 * third for ID 4 on platform 3, encoding 1. The first match becomes the name with every space
 * removed. If nothing matches, the name stays empty.
 */
package com.dravomex.dynamicpdf.text;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.io.FontFileReader;

import java.io.UnsupportedEncodingException;

public class FontNameTable extends SizedTable {
    private static String[] strings = {decode(toChars("")),
            decode(toChars(""))};
    private String name = "";

    public FontNameTable(FontFileReader fontFileReader, byte[] data, int i) {
        super(fontFileReader, data, i);
        boolean flag = FontWriter.flag;
        // Offset 4 holds the start of the string storage, and every record's string offset is
        // added to it. Offset 2 holds the record count.
        int stringOffset = readUShort(4);
        // The loops stop once pos reaches count times 12. With 3 records that is 36, so pos takes
        // the values 6, 18 and 30.
        int recordsEnd = readUShort(2) * 12;
        // Name records start at offset 6 and are 12 bytes each: look for name ID 6 with platform 3, encoding 1
        int pos = 6;
        // The do-while body runs only when this test passes, so an empty table skips the pass.
        if (flag || pos < recordsEnd) {
            do {
                // Within a 12-byte record, +0 is the platform, +2 the encoding, +6 the name ID, +8
                // the byte length and +10 the offset into the string storage.
                if (readUShort(pos + 6) == 6 && readUShort(pos) == 3 && readUShort(pos + 2) == 1) {
                    try {
                        // The bytes are decoded with the charset named by strings[1], then trimmed
                        // at both ends.
                        String trimmed = new String(super.getData(), readUShort(pos + 10) + stringOffset, readUShort(pos + 8), strings[1]).trim();
                        this.name = trimmed.replaceAll(" ", "");
                        // Only the first matching record is used.
                        break;
                    } catch (UnsupportedEncodingException e) {
                        // An unsupported charset name is rethrown as a GeneratorException, so
                        // construction fails instead of leaving an empty name.
                        throw new GeneratorException(strings[0] + e);
                    }
                }
                pos += 12;
            } while (pos < recordsEnd);
        }
        // Then name ID 6 with platform 3, encoding 0
        if (this.name.length() == 0) {
            pos = 6;
            if (flag || pos < recordsEnd) {
                do {
                    if (readUShort(pos + 6) == 6 && readUShort(pos) == 3 && readUShort(pos + 2) == 0) {
                        try {
                            String trimmed = new String(super.getData(), readUShort(pos + 10) + stringOffset, readUShort(pos + 8), strings[1]).trim();
                            this.name = trimmed;
                            this.name = trimmed.replaceAll(" ", "");
                            break;
                        } catch (UnsupportedEncodingException e) {
                            throw new GeneratorException(strings[0] + e);
                        }
                    }
                    pos += 12;
                } while (pos < recordsEnd);
            }
        }
        // Then name ID 4 with platform 3, encoding 1
        if (this.name.length() == 0) {
            pos = 6;
            if (flag || pos < recordsEnd) {
                do {
                    if (readUShort(pos + 6) == 4 && readUShort(pos) == 3 && readUShort(pos + 2) == 1) {
                        try {
                            String trimmed = new String(super.getData(), stringOffset + readUShort(pos + 10), readUShort(pos + 8), strings[1]).trim();
                            this.name = trimmed;
                            this.name = trimmed.replaceAll(" ", "");
                            break;
                        } catch (UnsupportedEncodingException e) {
                            throw new GeneratorException(strings[0] + e);
                        }
                    }
                    pos += 12;
                } while (pos < recordsEnd);
            }
        }
        // This is called only after the name has been chosen.
        super.finishReading();
    }

    // Decodes an obfuscated string
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char ch = chars[i];
            int key;
            // The key repeats every five characters. For example, indexes 2 and 7 both use 108,
            // and XORing with the same key again gives back the input.
            switch (i % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] = (char) (key ^ ch);
        }
        // intern returns the shared canonical instance of the resulting string.
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // A single character is XORed here with 0x58 and then again in decode with the index-0
        // key.
        if (chars.length == 1) {
            chars[0] ^= 0x58;
        }
        return chars;
    }

    void writeTo(FontWriter fontWriter) {
        fontWriter.beginTable();
        // The entry gets 9 and the full data length, followed by the bytes exactly as they were
        // read.
        fontWriter.writeTableEntry(9, super.getData().length);
        fontWriter.write(super.getData());
    }

    /**
     * Returns an empty string when no record matched or the matched text was all spaces.
     */
    public String getName() {
        return this.name;
    }
}
