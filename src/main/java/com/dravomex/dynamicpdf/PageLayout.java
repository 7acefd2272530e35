package com.dravomex.dynamicpdf;

public class PageLayout extends Enums {

    public static final int VAR_ONE_COLUMN = 1;
    public static final int VAR_SINGLE_PAGE = 0;
    public static final int VAR_TWO_COLUMN_LEFT = 2;
    public static final int VAR_TWO_COLUMN_RIGHT = 3;
    public static final int VAR_TWO_PAGE_LEFT = 4;
    public static final int VAR_TWO_PAGE_RIGHT = 5;

    /**
     * Specifies the PageLayout.SINGLE_PAGE enumerator to be used in a class
     * that derives from the Enums class.
     * <br>
     * Specifies the PageLayout.SINGLE_PAGE enumerator used to set the page layout
     * to display one page at a time.
     */
    public static final PageLayout SINGLE_PAGE = new PageLayout(0);

    /**
     * Specifies the PageLayout.ONE_COLUMN enumerator to be used in a class
     * that derives from the Enums class.
     * <br>
     * Specifies the PageLayout.ONE_COLUMN enumerator used to set the page layout
     * to display pages in one column.
     */
    public static final PageLayout ONE_COLUMN = new PageLayout(1);

    /**
     * Specifies the PageLayout.TWO_COLUMN_LEFT enumerator to be used in a class
     * that derives from the Enums class.
     * <br>
     * Specifies the PageLayout.TWO_COLUMN_LEFT enumerator used to set the page layout
     * to display pages in two columns, with the pages starting on the left.
     */
    public static final PageLayout TWO_COLUMN_LEFT = new PageLayout(2);

    /**
     * Specifies the PageLayout.TWO_COLUMN_RIGHT enumerator to be used in a class
     * that derives from the Enums class.
     * <br>
     * Specifies the PageLayout.TWO_COLUMN_RIGHT enumerator to set the page layout
     * to display pages in two columns, with the pages starting on the right.
     */
    public static final PageLayout TWO_COLUMN_RIGHT = new PageLayout(3);

    /**
     * Specifies the PageLayout.TWO_PAGE_LEFT enumerator to be used in a class
     * that derives from the Enums class.
     * <br>
     * Specifies the PageLayout.TWO_PAGE_LEFT enumerator to set the page layout
     * to display an odd and even page per screen, with the first page starting
     * on the left.
     */
    public static final PageLayout TWO_PAGE_LEFT = new PageLayout(4);

    /**
     * Specifies the PageLayout.TWO_PAGE_RIGHT enumerator to be used in a class
     * that derives from the Enums class.
     * <br>
     * Specifies the PageLayout.TWO_PAGE_RIGHT enumerator to set the page layout
     * to display an odd and even page per screen, with the first page starting
     * on the right.
     */
    public static final PageLayout TWO_PAGE_RIGHT = new PageLayout(5);

    private PageLayout(int value) {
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
                    key = 47;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 19;
                    break;
            }
            chars[index] = (char) (key ^ ch);
        }
        return new String(chars).intern();
    }

    private static char[] toDecodingChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x13;
        }
        return chars;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PageLayout) {
            return ((PageLayout) obj).getValue() == this.getValue();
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
                return messages[0];
            case 1:
                return messages[3];
            case 2:
                return messages[4];
            case 3:
                return messages[5];
            case 4:
                return messages[2];
            case 5:
                return messages[1];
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
                decode(toDecodingChars("")),
                decode(toDecodingChars(""))};
    }
}
