/*
 * A fixed set of five X-axis title locations, each wrapping an int value from 0 to 4 that the
 * public VAR_ constants also expose. Names come from a label table filled at class load, and
 * equality compares only the int value.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

public class XAxisTitleLocation extends Enums {
	public static final int VAR_ABOVE_PLOTAREA = 1;
	public static final int VAR_ABOVE_XAXIS = 3;
	public static final int VAR_AUTOMATIC = 4;
	public static final int VAR_BELOW_PLOTAREA = 0;
	public static final int VAR_BELOW_XAXIS = 2;
	/**
	 * Five entries, read by getName out of index order.
	 */
	private static String[] labels = {
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars("")),
		decodeChars(prepareChars(""))
	};
	/**
	 * Values match the VAR_ constants: BELOW_PLOTAREA is 0, up to AUTOMATIC at 4.
	 */
	public static final XAxisTitleLocation BELOW_PLOTAREA = new XAxisTitleLocation(0);
	public static final XAxisTitleLocation ABOVE_PLOTAREA = new XAxisTitleLocation(1);
	public static final XAxisTitleLocation BELOW_XAXIS = new XAxisTitleLocation(2);
	public static final XAxisTitleLocation ABOVE_XAXIS = new XAxisTitleLocation(3);
	public static final XAxisTitleLocation AUTOMATIC = new XAxisTitleLocation(4);
	
	/**
	 * Private, so only the five constants exist.
	 */
	private XAxisTitleLocation(final int value) {
		super(value);
	}
	
	// XOR-decodes an obfuscated string.
	private static String decodeChars(char[] charsFromString) {
		int imask[] = new int[] { 0x4e,0x5a,0x67,0x1c,0x74};

		int i = charsFromString.length;
		char rchars[] = charsFromString;
		i = rchars.length;
		for (int k = 0; i > k; k++) {
			rchars[k] = (char) (rchars[k] ^ imask[k % 5]);
		}
		return (new String(rchars)).intern();
	}
	

	private static char[] prepareChars(String receivedString) {
		char charsFromString[] = receivedString.toCharArray();
		if (charsFromString.length == 1)
			charsFromString[0] = (char) (charsFromString[0] ^ 0x74);
		return charsFromString;
	}
	
	/**
	 * Two locations are equal when their int values match.
	 */
	public boolean equals(final Object obj) {
		if (obj instanceof XAxisTitleLocation) {
			return ((XAxisTitleLocation) obj).getValue() == getValue();
		} else {
			return false;
		}
	}
	
	/**
	 * Value 1 reads label 0, 3 reads label 1, 2 reads label 2, 0 reads label 3 and 4 reads label
	 * 4; any other value returns its number as text.
	 */
	public String getName() {
		switch (getValue()) {
		case 1:
			return labels[0];
		case 3:
			return labels[1];
		case 2:
			return labels[2];
		case 0:
			return labels[3];
		case 4:
			return labels[4];
		default:
			return String.valueOf(getValue());
		}
	}
	
	public String toString() {
		return getName();
	}
}
