/*
 * Enumerates form field text alignment as three fixed instances, left, center and right, with the
 * values 0, 1 and 2. Instances compare by value rather than identity. getName maps each known
 * value to its slot in a name table built at class load, and maps any other value to its decimal
 * digits.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Enums;

/** Specifies the text alignment of a form field.
 *	@see com.dravomex.dynamicpdf.Align*/
public final class FormFieldAlign extends Enums {
	private static String[] names = new String[] {xorDecode(toXorChars("")),
	                                              xorDecode(toXorChars("")),
	                                              xorDecode(toXorChars(""))};
	/**
	 * Each constant's value doubles as its index into names, so the table order must stay left,
	 * center, right.
	 */
	public static final int VAR_LEFT = 0;
	public static final FormFieldAlign LEFT = new FormFieldAlign(VAR_LEFT);
	public static final int VAR_CENTER = 1;
	public static final FormFieldAlign CENTER = new FormFieldAlign(VAR_CENTER);
	public static final int VAR_RIGHT = 2;
	public static final FormFieldAlign RIGHT = new FormFieldAlign(VAR_RIGHT);
	
	private FormFieldAlign(int value) {
		super(value);
	}
	
	/**
	 * XORs each char with a key picked by its position modulo five, then interns the resulting
	 * string.
	 */
	private static String xorDecode(char[] chars) {
		
		for (int i = 0, l = chars.length; l > i; i++) {
			char c = chars[i];
			int ch = 0;
			switch ((i % 5)) {
			case 0: ch = 70; break;
			case 1: ch = 113; break;
			case 2: ch = 76; break;
			case 3: ch = 40; break;
			default: ch = 124; break;
			}
			chars[i] = (char) (c ^ ch);
		}
		
		return new String(chars).intern();
	}
	
	/**
	 * A one-char string is XORed here as well as in xorDecode; longer strings pass through
	 * unchanged.
	 */
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 124;
		}
		return chars;
	}
	
	@Override
	public boolean equals(Object o) {
		// Any FormFieldAlign with the same numeric value is equal, whatever the instance.
		return (o instanceof FormFieldAlign) ? ((FormFieldAlign)o).getValue() == getValue() : false;
	}

	@Override
	public String getName() {
		String name;
		switch (getValue()) {
			case VAR_LEFT:
			name = names[VAR_LEFT];
			break;
			case VAR_CENTER:
			name = names[VAR_CENTER];
			break;
			case VAR_RIGHT:
			name = names[VAR_RIGHT];
			break;
			default:
			// A value outside 0 to 2 falls back to its digits, so 5 gives "5".
			name = String.valueOf(getValue());
		}
		return name;
	}
	
	@Override
	public String toString() {
		return getName();
	}
}
