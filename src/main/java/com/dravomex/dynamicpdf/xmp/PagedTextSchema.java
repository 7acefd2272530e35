/*
 * Writes the paged-text XMP description block. Its two values come from the writer at draw time:
 * the largest page size, drawn by its own object between two fixed fragments, and the total page
 * count. Nothing is stored on the schema itself.
 */
package com.dravomex.dynamicpdf.xmp;

public class PagedTextSchema extends XmpSchema {
    private static String[] strings = {decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars(""))};

    // Decodes an obfuscated string
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char ch = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[i] = (char) (key ^ ch);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3f;
        }
        return chars;
    }

    @Override
    protected void draw(XmpWriter xmpWriter) {
        // Opened with strings[1], strings[4] and a single space, and closed by endDescription
        // below.
        xmpWriter.beginDescription(strings[1], strings[4], " ");
        xmpWriter.draw(strings[0]);
        // The size object draws itself into the same writer, between strings[0] and strings[5].
        xmpWriter.getLargestPageSize().draw(xmpWriter);
        xmpWriter.draw(strings[5]);
        // String concatenation writes the page count as a decimal number. For example, 12 pages
        // become "12" between strings[2] and strings[3].
        xmpWriter.draw(strings[2] + xmpWriter.getTotalPages() + strings[3]);
        xmpWriter.endDescription();
    }
}
