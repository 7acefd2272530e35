/*
 * Represents three vertical alignments as singleton instances whose codes start at 1, not 0,
 * stored in the Enums base. Names come from a static table decoded at class load, and getName maps
 * each code to an entry in that table.
 */
package com.dravomex.dynamicpdf;

/**
 * VAlign Enumeration
 */
public final class VAlign extends Enums {
	public static final int VAR_TOP = 1;
	public static final int VAR_CENTER = 2;
	public static final int VAR_BOTTOM = 3;
	private static String[] strings = new String[] { decode(toChars("")), decode(toChars("")),
			decode(toChars(""))};;

	public static final VAlign TOP = new VAlign(VAR_TOP);
	public static final VAlign CENTER = new VAlign(VAR_CENTER);
	public static final VAlign BOTTOM = new VAlign(VAR_BOTTOM);

	private VAlign(int value) {
		super(value);
	}

	// XORs each character with a key that repeats every five positions
	private static String decode(char chars[]) {
		// The key index follows position mod 5, so positions 2 and 7 both use key 82.
		for (int i = 0, mask = 0, length = chars.length; i < length; i++, mask = i % 5)
			chars[i] ^= mask == 0 ? 5 : mask == 1 ? 6 : mask == 2 ? 82 : mask == 3 ? 123 : 46;
		return new String(chars).intern();
	}

	private static char[] toChars(String string) {
		char chars[] = string.toCharArray();
		if (chars.length == 1)
			chars[0] ^= '.';
		return chars;
	}

	//
	// Object Overrides
	//
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof VAlign && (((VAlign) obj).getValue() == this.getValue()));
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
		// Code 1 reads index 1, code 2 reads index 0 and code 3 reads index 2. Code 0 or any other
		// unlisted value returns its decimal text.
		switch (getValue()) {
			case VAR_TOP:
				return strings[1];
			case VAR_CENTER:
				return strings[0];
			case VAR_BOTTOM:
				return strings[2];
			default:
				return String.valueOf(this.getValue());
		}
	}
}
