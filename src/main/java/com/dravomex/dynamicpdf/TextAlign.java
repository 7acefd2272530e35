package com.dravomex.dynamicpdf;

/**
 * The <code>TextAlign</code> enumeration defines the alignment of text.
 */
public final class TextAlign extends Enums {

	public static final int VAR_LEFT = 1;

	public static final int VAR_CENTER = 2;

	public static final int VAR_RIGHT = 3;

	public static final int VAR_JUSTIFY = 4;

	public static final int VAR_FULL_JUSTIFY = 5;

	/**
	 * The names of the various text align values used in the enumeration.
	 */
	private static String[] valueNames = {
			decodeText(toKeyChars("")),
			decodeText(toKeyChars("")),
			decodeText(toKeyChars("")),
			decodeText(toKeyChars("")),
			decodeText(toKeyChars("")),
	};

	/**
	 * Left aligned text.
	 */
	public static final TextAlign LEFT = new TextAlign(VAR_LEFT);

	/**
	 * Centered text.
	 */
	public static final TextAlign CENTER = new TextAlign(VAR_CENTER);

	/**
	 * Right aligned text.
	 */
	public static final TextAlign RIGHT = new TextAlign(VAR_RIGHT);

	/**
	 * Justified text.
	 */
	public static final TextAlign JUSTIFY = new TextAlign(VAR_JUSTIFY);

	/**
	 * Fully justified text.
	 */
	public static final TextAlign FULL_JUSTIFY = new TextAlign(VAR_FULL_JUSTIFY);

	/**
	 * Prevents an instance of TextAlign from being created outside this class.
	 * 
	 * @param value
	 *           The value of the TextAlign designator.
	 */
	private TextAlign(int value) {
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
				mask = 0x7f;
				break;
			}
			case 1: {
				mask = 0x35;
				break;
			}
			case 2: {
				mask = 0x45;
				break;
			}
			case 3: {
				mask = 0x35;
				break;
			}
			
			default: {
				mask = 0x63;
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
			string[0] ^= 99;
		}
		return string;
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (o instanceof TextAlign) {
			// Cast and compare values.
			ret = ((TextAlign) o).getValue() == getValue();
		}
		return ret;
	}

	/** {@inheritDoc} */
	@Override
	public String getName() {
		String ret;
		switch (getValue()) {

		case VAR_JUSTIFY:
			ret = valueNames[0];
			break;
		case VAR_CENTER:
			ret = valueNames[1];
			break;
		case VAR_LEFT:
			ret = valueNames[4];
			break;
		case VAR_RIGHT:
			ret = valueNames[2];
			break;
		case VAR_FULL_JUSTIFY:
			ret = valueNames[3];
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
