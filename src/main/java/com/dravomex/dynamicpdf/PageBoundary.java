package com.dravomex.dynamicpdf;

public class PageBoundary extends Enums {

    public static final int VAR_ARTBOX = 4;
    public static final int VAR_BLEEDBOX = 2;
    public static final int VAR_CROPBOX = 1;
    public static final int VAR_MEDIABOX = 0;
    public static final int VAR_TRIMBOX = 3;

    /**
     * Specifies the PageBoundary.MEDIABOX enumerator to be used in a
     * class that derives from the Enums class.
     * <br>
     * Specifies the PageBoundary.MEDIABOX enumerator used to determine the entire
     * media box. The media box is is the size of the physical medium on which the
     * page is imposed. A media box may actually be larger than the sheet of paper
     * on which it is printed unless all the pages in the document are of a single
     * or uniform size.
     */
    public static final PageBoundary MEDIABOX = new PageBoundary(0);

    /**
     * Specifies the PageBoundary.CROPBOX enumerator to be used in a
     * class that derives from the Enums class.
     * <br>
     * Specifies the PageBoundary.CROPBOX enumerator used to determine the region
     * to which the contents of the page are to be clipped. The cropbox identifies
     * the region that is to be displayed or printed. The default value is the
     * media box.
     */
    public static final PageBoundary CROPBOX = new PageBoundary(1);

    /**
     * Specifies the PageBoundary.BLEEDBOX enumerator to be used in a
     * class that derives from the Enums class.
     * <br>
     * Specifies the PageBoundary.BLEEDBOX enumerator used to determine the
     * region to which the contents of the page should be clipped, when the page
     * is re-prepared for a production environment. When not specified, the bleed
     * box defaults to the crop box. When displaying or printing a page,
     * the bleed box captures any content that might be present in bleed areas.
     */
    public static final PageBoundary BLEEDBOX = new PageBoundary(2);

    /**
     * Specifies the PageBoundary.TRIMBOX enumerator to be used in a
     * class that derives from the Enums class.
     * <br>
     * Specifies the PageBoundary.TRIMBOX enumerator used to determine the
     * intended dimension of the finished pages after the page is trimmed in
     * a production environment. Cropping marks should be drawn for the trim box.
     * When not specified, the trim box defaults to the crop box.
     */
    public static final PageBoundary TRIMBOX = new PageBoundary(3);

    /**
     * Specifies the PageBoundary.ARTBOX enumerator to be used in a
     * class that derives from the Enums class.
     * <br>
     * Specifies the PageBoundary.ARTBOX enumerator used to determine the
     * intended dimension of the meaningful content of the page. This is the most
     * limited possible bounding box. It could be used to define the crop area
     * when a page is placed in another document. When not specified, the art box
     * defaults to the crop box.
     */
    public static final PageBoundary ARTBOX = new PageBoundary(4);

    private PageBoundary(int value) {
        super(value);
    }

    private static String[] messages;

    // Decodes an encoded string with a rotating XOR key.
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char ch = chars[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 6;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[index] = (char) (key ^ ch);
        }
        return new String(chars).intern();
    }

    private static char[] toDecodingChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x64;
        }
        return chars;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PageBoundary) {
            return ((PageBoundary) obj).getValue() == this.getValue();
        }
        return false;
    }

    /**
     * Returns the name of the enumerator.
     * <br>
     * A string representation of the enumerator.
     *
     * @return the name of the enumerator.
     */
    @Override
    public String getName() {
        switch (getValue()) {
            case 0:
                return messages[1];
            case 1:
                return messages[2];
            case 2:
                return messages[0];
            case 3:
                return messages[4];
            case 4:
                return messages[3];
        }
        return String.valueOf(getValue());
    }

    @Override
    public String toString() {
        return getName();
    }

    static {
        messages = new String[]{
                decode(toDecodingChars("")),
                decode(toDecodingChars("")),
                decode(toDecodingChars("")),
                decode(toDecodingChars("")),
                decode(toDecodingChars(""))};

    }
}
