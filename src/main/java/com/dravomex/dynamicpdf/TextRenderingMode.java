/*
 * Models four text rendering modes as singleton instances over int codes 0 to 3, held by the Enums
 * base. Names come from a static table built once at class load through toChars and then decode.
 * Equality compares the codes, and toString returns getName.
 */
package com.dravomex.dynamicpdf;

public final class TextRenderingMode extends Enums {
	public static final int VAR_FILL = 0;
	public static final int VAR_STROKE = 1;
	public static final int VAR_FILL_AND_STROKE = 2;
	public static final int VAR_INVISIBLE = 3;
	private static String[] strings = new String[] { decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")) };;

	public static final TextRenderingMode FILL = new TextRenderingMode(VAR_FILL);
	public static final TextRenderingMode STROKE = new TextRenderingMode(VAR_STROKE);
	public static final TextRenderingMode FILL_AND_STROKE = new TextRenderingMode(
			VAR_FILL_AND_STROKE);
	public static final TextRenderingMode INVISIBLE = new TextRenderingMode(VAR_INVISIBLE);

	private TextRenderingMode(int value) {
		super(value);
	}

	// XORs each character with a key that repeats every five positions
	private static String decode(char chars[]) {
		// The key index is i % 5, recomputed after each increment, so position 7 uses key 45. The
		// array passed in is changed in place.
		for (int i = 0, mask = 0, length = chars.length; i < length; i++, mask = i % 5)
			chars[i] ^= mask == 0 ? 56 : mask == 1 ? 30 : mask == 2 ? 45 : mask == 3 ? 113 : 17;
		return new String(chars).intern();
	}

	private static char[] toChars(String string) {
		char chars[] = string.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 17;
		return chars;
	}

	//
	// Object Overrides
	//
	@Override
	public boolean equals(Object obj) {
		return (obj instanceof TextRenderingMode && (((TextRenderingMode) obj).getValue() == this
				.getValue()));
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
		// Codes map to the table out of order, so code 0 reads index 1 and code 1 reads index 3.
		// Codes outside the listed cases fall back to their decimal text.
		switch (getValue()) {
			case VAR_FILL:
				return strings[1];
			case VAR_STROKE:
				return strings[3];
			case VAR_FILL_AND_STROKE:
				return strings[0];
			case VAR_INVISIBLE:
				return strings[2];
			default:
				return String.valueOf(this.getValue());
		}
	}
}
