package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/**
 * Represents the bar or space state of a barcode at a given position.
 */
final class BarState extends Enums {

    /**
     * The value of the space state.
     */
    public static final int SPACE_VALUE = 0;
    /**
     * The value of the bar state.
     */
    public static final int BAR_VALUE = 1;

    private static String[] names = {
            decode(prepareKey("")),
            decode(prepareKey(""))

    };

    /**
     * Represents a space.
     */
    public static final BarState SPACE = new BarState(SPACE_VALUE);

    /**
     * Represents a bar.
     */
    public static final BarState BAR = new BarState(BAR_VALUE);

    /**
     * Class Constructor
     *
     * @param value The value of the state.
     */
    private BarState(int value) {
        super(value);
    }

    /**
     * Compares a BarState to an object to determine if they are equal.
     *
     * @param o An object to be tested for equality with a BarState.
     * @return Indication of equality.  If true, the two states are equal.
     */
    @Override
    public boolean equals(Object o) {
        return (o instanceof BarState) && (((BarState) o).getValue() == getValue());
    }

    /**
     * Gets the name of the bar state.
     *
     * @return The name of the bar state.
     */
    @Override
    public String getName() {
        switch (getValue()) {
            case SPACE_VALUE:
                return names[0];
            case BAR_VALUE:
                return names[BAR_VALUE];
        }
        return String.valueOf(getValue());
    }

    /**
     * Returns the result of getName as a string.
     *
     * @return The string equivalent of the bar state.
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * Decodes a string by combining each character with a repeating five-value key.
     */
    private static String decode(char[] encoded) {
        for (int i = 0, l2 = encoded.length; l2 > i; i++) {
            int c = encoded[i];
            int b;
            switch (i % 5) {
                case 0:
                    b = 47;
                    break;
                case 1:
                    b = 9;
                    break;
                case 2:
                    b = 69;
                    break;
                case 3:
                    b = 64;
                    break;
                default:
                    b = 27;
                    break;
            }
            encoded[i] = (char) (c ^ b);
        }
        return (new String(encoded)).intern();
    }

    private static char[] prepareKey(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x1b;
        return chars;
    }
}
