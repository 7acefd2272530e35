package com.dravomex.dynamicpdf;

/**
 * The <code>TextDecorationType</code> class represents the possible values for
 * text decoration.
 */
public class TextDecorationType extends Enums {

	public static final int VAR_NONE = 0;

	public static final int VAR_UNDERLINE = 1;

	public static final int VAR_OVERLINE = 2;

	public static final int VAR_LINETHROUGH = 3;

	/**
	 * The names of the various decoration values used in the enumeration.
	 */
	private static String[] valueNames = {
			decodeText(toKeyChars("")),
			decodeText(toKeyChars("")),
			decodeText(toKeyChars("")),
			decodeText(toKeyChars("")),
	};

	/**
	 * No text decoration.
	 */
	public static final TextDecorationType NONE = new TextDecorationType(VAR_NONE);

	/**
	 * Underlined text.
	 */
	public static final TextDecorationType UNDERLINE = new TextDecorationType(VAR_UNDERLINE);

	/**
	 * Overlined text.
	 */
	public static final TextDecorationType OVERLINE = new TextDecorationType(VAR_OVERLINE);

	/**
	 * Text with a line through it.
	 */
	public static final TextDecorationType LINETHROUGH = new TextDecorationType(VAR_LINETHROUGH);

	/**
	 * Prevents an instance of TextDecorationType from being created outside
	 * this class.
	 * 
	 * @param value
	 *           The value of the TextDecorationType designator.
	 */
	private TextDecorationType(int value) {
		super(value);
	}

	/**
	 * Decodes the given characters by XOR-ing each one with a rotating
	 * five-value key.
	 * 
	 * @param keyChars
	 *            The encoded characters; they are decoded in place.
	 * @return The decoded, interned string.
	 */
	private static String decodeText(char keyChars[]) {
		String plainText = null;
		for (int i = 0, length = keyChars.length; length > i; i++) {
			char c = keyChars[i];
			int mask = 0;

			switch ((i % 5)) {
			case 0: {
				mask = 0x4e;
				break;
			}
			case 1: {
				mask = 0x5b;
				break;
			}
			case 2: {
				mask = 0x05;
				break;
			}
			case 3: {
				mask = 0x4d;
				break;
			}
			
			default: {
				mask = 0x20;
				break;
			}
			}
			keyChars[i] = (char) (c ^ mask);
		}
		plainText = new String(keyChars).intern();
		return plainText;
	}

	/**
	 * Converts the input to a character array; the first character of input
	 * shorter than two characters is XOR-ed with the last key value.
	 * 
	 * @param input
	 *            The encoded string.
	 * @return char array
	 */
	private static char[] toKeyChars(String input) {
		char[] string = input.toCharArray();
		if (string.length == 1) {
			string[0] ^= 32;
		}
		return string;
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (o instanceof TextDecorationType) {
			// Cast and compare values.
			ret = ((TextDecorationType) o).getValue() == getValue();
		}
		return ret;
	}

	/** {@inheritDoc} */
	@Override
	public String getName() {
		String ret;
		switch (getValue()) {

		case VAR_OVERLINE:
			ret = valueNames[1];
			break;
		case VAR_UNDERLINE:
			ret = valueNames[3];
			break;
		case VAR_NONE:
			ret = valueNames[2];
			break;
		case VAR_LINETHROUGH:
			ret = valueNames[0];
			break;
		default:
			// This should never happen.
			ret = String.valueOf(getValue());
			break;
		}
		return ret;
	}

	/**
	 * Returns a string value indicating the name of the instance.
	 * 
	 * @return A string value indicating the name of the instance.
	 */
	@Override
	public String toString() {
		return getName();
	}
}
