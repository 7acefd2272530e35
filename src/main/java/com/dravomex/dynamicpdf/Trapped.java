/*
 * Models three trapping states as singleton instances over codes 0 to 2, kept in the Enums base.
 * Names are read from a static table built at class load by toChars and then decode, and equality
 * is by code.
 */
package com.dravomex.dynamicpdf;

public class Trapped extends Enums {
	public static final int VAR_UNKNOWN = 0;
	public static final int VAR_TRUE = 1;
	public static final int VAR_FALSE = 2;
	private static String[] strings = new String[] { decode(toChars("")), decode(toChars("")),
			decode(toChars("")) };;

	public static final Trapped UNKNOWN = new Trapped(VAR_UNKNOWN);
	public static final Trapped TRUE = new Trapped(VAR_TRUE);
	public static final Trapped FALSE = new Trapped(VAR_FALSE);

	private Trapped(int value) {
		super(value);
	}

	// XORs each character with a key that repeats every five positions
	private static String decode(char chars[]) {
		for (int i = 0, mask = 0, length = chars.length; i < length; i++, mask = i % 5)
			chars[i] ^= mask == 0 ? '_' : mask == 1 ? 38 : mask == 2 ? 76 : mask == 3 ? 79 : 127;
		return new String(chars).intern();
	}

	private static char[] toChars(String string) {
		char chars[] = string.toCharArray();
		// A one-character input is XORed with 127, the key decode later applies at index 4, so its
		// single char ends up XORed with both 127 and '_'.
		if (chars.length == 1)
			chars[0] ^= 127;
		return chars;
	}

	//
	// Object Overrides
	//
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof Trapped && (((Trapped) obj).getValue() == this.getValue()));
	}

	@Override
	public String toString() {
		return getName();
	}


	//
	// Overridden Properties
	//
	@Override
	public String getName() {
		// Code 0 reads index 2, code 1 reads index 0 and code 2 reads index 1. Any other code
		// yields its decimal text.
		switch (getValue()) {
			case VAR_UNKNOWN:
				return strings[2];
			case VAR_TRUE:
				return strings[0];
			case VAR_FALSE:
				return strings[1];
			default:
				return String.valueOf(this.getValue());
		}
	}
}
