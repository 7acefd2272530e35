/*
 * An enum-like type built on Enums, with two instances: PDF_X (value 0) and PDF_A (value 1).
 * Matching int constants are exposed. getName maps the value to a name from a two-entry table
 * filled at class load by decodeChars(prepareKey(...)). toString returns the same name.
 */
package com.dravomex.dynamicpdf;

public class OutputIntentVersion extends Enums {
    public static final int VAR_PDF_A = 1;
    public static final int VAR_PDF_X = 0;
    /**
     * Static fields initialize in textual order, so PDF_X and PDF_A exist before this table is
     * filled; the constructor never reads it.
     */
    private static String[] strings = ((String[]) null);
    public static final OutputIntentVersion PDF_X = new OutputIntentVersion(0);
    public static final OutputIntentVersion PDF_A = new OutputIntentVersion(1);

    static {
        String[] decoded = new String[2];
        String str = decodeChars(prepareKey(""));
        decoded[0] = str;
        str = decodeChars(prepareKey(""));
        decoded[1] = str;
        strings = decoded;
    }

    /**
     * Private, so only the two constants exist and OutputIntent can compare versions with ==.
     */
    private OutputIntentVersion(int value) {
        super(value);
    }

    // XORs each char with a repeating five-value key
    private static String decodeChars(char[] chars) {
        // Same scheme as in OutputIntent, with other key values; index 3, for instance, is XORed
        // with 88.
        int size = chars.length;
        for (int i = 0; i < size; i++) {
            char c = chars[i];
            char xor;
            switch (i % 5) {
                case 0:
                    xor = 69;
                    break;
                case 1:
                    xor = 107;
                    break;
                case 2:
                    xor = 30;
                    break;
                case 3:
                    xor = 88;
                    break;
                default:
                    xor = 23;
            }
            chars[i] = (char) (c ^ xor);
        }
        return (new String(chars)).intern();
    }

    /**
     * A one-char input is XORed with 0x17 first; combined with the index-0 key 69, it changes by
     * 69 ^ 23 = 82 overall.
     */
    private static char[] prepareKey(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1)
            chars[0] = (char) (chars[0] ^ 0x17);
        return chars;
    }

    @Override
    public String getName() {
        String str;
        // The mapping is crossed: value 0 reads strings[1] and value 1 reads strings[0]. Any other
        // value falls back to its decimal text, so a value of 5 gives "5".
        switch (getValue()) {
            case 0:
                str = strings[1];
                break;
            case 1:
                str = strings[0];
                break;
            default:
                str = String.valueOf(getValue());
        }
        return str;
    }

    @Override
    public String toString() {
        return getName();
    }
}
