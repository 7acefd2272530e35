/*
 * Writes the PDF/A identification XMP block for the standard chosen at construction. It reports
 * itself as a PDF/A schema, and draw picks which fixed fragments to write by comparing the
 * standard with PDF_A_1a_2005.
 */
package com.dravomex.dynamicpdf.xmp;

public class PdfASchema extends XmpSchema {
    private static String[] strings = {decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))};
    /**
     * The default is replaced in every case, because the only constructor assigns its argument.
     */
    private PdfAStandard standard = PdfAStandard.PDF_A_1b_2005;

    /**
     * A null standard is stored as given. In draw it does not equal PDF_A_1a_2005, so it takes the
     * else branch.
     */
    public PdfASchema(PdfAStandard pdfAStandard) {
        this.standard = pdfAStandard;
    }

    // Decodes an obfuscated string
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char ch = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[i] = (char) (key ^ ch);
        }
        return new String(chars).intern();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6c;
        }
        return chars;
    }

    @Override
    public boolean isPdfA() {
        return true;
    }

    @Override
    protected void draw(XmpWriter xmpWriter) {
        xmpWriter.beginDescription(strings[3], strings[0], " ");
        // For PDF_A_1a_2005 the body is strings[2] then strings[4]. Every other standard writes
        // strings[2] then strings[1].
        if (this.standard == PdfAStandard.PDF_A_1a_2005) {
            xmpWriter.draw(strings[2]);
            xmpWriter.draw(strings[4]);
            // When XmpDataType.flag is nonzero, the 1a branch also writes the strings[2] and
            // strings[1] pair after its own fragments.
            if (XmpDataType.flag != 0) {
                xmpWriter.draw(strings[2]);
                xmpWriter.draw(strings[1]);
            }
        } else {
            xmpWriter.draw(strings[2]);
            xmpWriter.draw(strings[1]);
        }
        xmpWriter.endDescription();
    }

    /**
     * Returns the value given to the constructor, including null.
     */
    public PdfAStandard getStandard() {
        return this.standard;
    }
}
