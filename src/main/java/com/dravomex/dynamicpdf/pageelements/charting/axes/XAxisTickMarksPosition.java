/*
 * A fixed set of four tick-mark positions, each wrapping an int value that the drawing code
 * switches on directly. Names come from a label table built at class load, and equality compares
 * only the int value.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

public class XAxisTickMarksPosition extends Enums {
	final static int ABOVE_VALUE = 0;
	final static int BELOW_VALUE = 1;
	final static int ACROSS_VALUE = 2;
	final static int AUTOMATIC_VALUE = 3;
	
	/**
	 * Initialized before the four instances below, since static fields run in textual order;
	 * getName reads it out of index order.
	 */
	private static String [] labels = { decodeChars(prepareChars("")), decodeChars(prepareChars("")),
			decodeChars(prepareChars("")), decodeChars(prepareChars("")) };
	
	public static final XAxisTickMarksPosition ABOVE = new XAxisTickMarksPosition(ABOVE_VALUE);
	public static final XAxisTickMarksPosition BELOW = new XAxisTickMarksPosition(BELOW_VALUE);
	public static final XAxisTickMarksPosition ACROSS = new XAxisTickMarksPosition(ACROSS_VALUE);
	public static final XAxisTickMarksPosition AUTOMATIC = new XAxisTickMarksPosition(AUTOMATIC_VALUE);
	
	/**
	 * Private, so only the four constants exist.
	 */
	private XAxisTickMarksPosition(int value) {
		super(value);
	}

	// XOR-decodes an obfuscated string.
	private static String decodeChars(char[] charsFromString) {
		int imask[] = new int[] { 0x2f, 0x6f, 0x6f, 0x41, 0x5d };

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
			charsFromString[0] = (char) (charsFromString[0] ^ 0x5d);
		return charsFromString;
	}
	
	/**
	 * Two positions are equal when their int values match.
	 */
	public boolean equals(Object obj) {
		if(obj instanceof XAxisTickMarksPosition)
		{
			return ((XAxisTickMarksPosition)obj).getValue()==this.getValue();
		} else
		{
			return false;
		}
	}

	/**
	 * ABOVE reads label 1, ACROSS label 0, BELOW label 2 and AUTOMATIC label 3; any other value
	 * returns its number as text.
	 */
	public String getName() {
		switch (getValue()) {
		case ABOVE_VALUE:return labels[1];
		case ACROSS_VALUE:return labels[0];
		case BELOW_VALUE:return labels[2];
		case AUTOMATIC_VALUE:return labels[3];
		}
		return String.valueOf(getValue());
	}
	

	public String toString() {
		return getName();
	}
}
