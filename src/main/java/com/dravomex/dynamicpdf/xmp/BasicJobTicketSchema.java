/*
 * Writes one XMP description block whose body is the job reference placed between two fixed
 * fragments. The job object is created on first access, so a job is always written even if the
 * caller never touched it.
 */
package com.dravomex.dynamicpdf.xmp;

public class BasicJobTicketSchema extends XmpSchema {
    private static String[] strings = {decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars(""))};
    private XmpJob jobRef;

    // Decodes an obfuscated string
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char ch = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (key ^ ch);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x24;
        }
        return chars;
    }

    @Override
    protected void draw(XmpWriter xmpWriter) {
        // The description is opened with strings[0], strings[3] and a single space, and is closed
        // by endDescription at the end of this method.
        xmpWriter.beginDescription(strings[0], strings[3], " ");
        xmpWriter.draw(strings[2]);
        // Uses the getter rather than the field, so a null job is replaced by a new empty XmpJob
        // before drawing.
        this.getJobRef().draw(xmpWriter);
        xmpWriter.draw(strings[1]);
        xmpWriter.endDescription();
    }

    /**
     * Creates the job lazily and then returns the same instance on every later call.
     */
    public XmpJob getJobRef() {
        if (this.jobRef == null) {
            this.jobRef = new XmpJob();
        }
        return this.jobRef;
    }
}
