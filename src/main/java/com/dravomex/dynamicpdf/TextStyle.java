/*
 * Represents four text styles as singleton instances with codes 0 to 3, stored through the Enums
 * base. A static name table is built once at class load by passing literals through toChars and
 * decode. getName, toString and equals all work from the stored code.
 */
package com.dravomex.dynamicpdf;

/**
 * TextStyle Enumeration
 */
public final class TextStyle extends Enums {
	public static final int VAR_REGULAR = 0;
	public static final int VAR_ITALIC = 1;
	public static final int VAR_BOLD = 2;
	public static final int VAR_BOLD_ITALIC = 3;
	private static String[] strings = new String[] { decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")) };;

	public static final TextStyle REGULAR = new TextStyle(VAR_REGULAR);
	public static final TextStyle ITALIC = new TextStyle(VAR_ITALIC);
	public static final TextStyle BOLD = new TextStyle(VAR_BOLD);
	public static final TextStyle BOLD_ITALIC = new TextStyle(VAR_BOLD_ITALIC);

	private TextStyle(int value) {
		super(value);
	}

	// XORs each character with a key that repeats every five positions
	private static String decode(char chars[]) {
		// Because mask is i % 5, positions 0, 5 and 10 share key 123, and position 4 uses 48.
		// Interning makes equal results one shared instance.
		for (int i = 0, mask = 0, length = chars.length; i < length; i++, mask = i % 5)
			chars[i] ^= mask == 0 ? 123 : mask == 1 ? 97 : mask == 2 ? 4 : mask == 3 ? 76 : 48;
		return new String(chars).intern();
	}

	private static char[] toChars(String string) {
		char chars[] = string.toCharArray();
		// Only single-character input is XORed here, with '0', the same value decode uses at key
		// index 4.
		if (chars.length == 1)
			chars[0] ^= '0';
		return chars;
	}

	//
	// Object Overrides
	//
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof TextStyle && (((TextStyle) obj).getValue() == this.getValue()));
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
		switch (getValue()) {
			case VAR_REGULAR:
				return strings[0];
			case VAR_ITALIC:
				return strings[1];
			case VAR_BOLD:
				return strings[2];
			case VAR_BOLD_ITALIC:
				return strings[3];
			default:
				return String.valueOf(this.getValue());
		}
	}
}
