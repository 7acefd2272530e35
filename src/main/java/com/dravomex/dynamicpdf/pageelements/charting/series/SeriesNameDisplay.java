/*
 * Defines a two-value enumeration, BELOW and ABOVE, for where a series name is shown, built on the
 * Enums base with an int value that drives both equality and the name returned.
 */
package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.Enums;

public class SeriesNameDisplay extends Enums {
    static final int belowValue = 0;
    static final int aboveValue = 1;
	/**
	 * Display names for the two values, indexed by value in getName.
	 */
	private static String[] strings = new String[]{decode(toChars("")), decode(toChars(""))};
    /** Display the series name below. */
    public static final SeriesNameDisplay BELOW = new SeriesNameDisplay(belowValue);
    /** Display the series name above. */
    public static final SeriesNameDisplay ABOVE = new SeriesNameDisplay(aboveValue);

    private SeriesNameDisplay(int value) {
        super(value);
    }
	
	/**
	 * XORs each char with a key that cycles every five positions, then interns the result.
	 */
	private static String decode(char[] chars){
		for (int i = 0, count = chars.length; i<count; i++) {
			final char c = chars[i];
			final int key;
			switch (i%5) {
				case 0:
					key = 41;
					break;
				case 1:
					key = 62;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 40;
					break;
			}
			chars[i] = (char) (key ^ c);
		}
		return new String(chars).intern();
	}
	/**
	 * A one-char input is XORed with a fixed char; longer inputs pass through unchanged.
	 */
	private static char[] toChars(String str){
		final char[] cArray = str.toCharArray();
		if (cArray.length == 1) {
			cArray[0] ^= '(';
		}
		return cArray;
	}

    /**
     * Equal when the other object is a SeriesNameDisplay with the same int value.
     */
    public boolean equals(Object obj) {
        return obj instanceof SeriesNameDisplay && ((SeriesNameDisplay) obj).getValue() == this.getValue();
    }

    /**
     * Values other than the two known ones fall back to their decimal text.
     */
    public String getName() {
        String val = null;
        switch (getValue()) {
            case belowValue:
                val = strings[0];
                break;
            case aboveValue:
                val = strings[1];
                break;
            default:
                val = String.valueOf(getValue());
                break;
        }
        return val;
    }

    public String toString() {
        return getName();
    }
}
