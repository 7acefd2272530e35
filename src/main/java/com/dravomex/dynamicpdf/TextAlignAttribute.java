package com.dravomex.dynamicpdf;

/**
 * The <code>TextAlignAttribute</code> class represents the possible values for
 * the text align attribute.
 */
public class TextAlignAttribute extends Enums {

	public static final int VAR_START = 0;

	public static final int VAR_CENTER = 1;

	public static final int VAR_END = 2;

	public static final int VAR_JUSTIFY = 3;

	/**
	 * The names of the various align values used in the enumeration.
	 */
	private static String[] valueNames = {
			decodeText(toKeyChars("")),
			decodeText(toKeyChars("")),
			decodeText(toKeyChars("")),
			decodeText(toKeyChars("")),
	};

	/**
	 * Text aligned to the start edge.
	 */
	public static final TextAlignAttribute START = new TextAlignAttribute(VAR_START);

	/**
	 * Centered text.
	 */
	public static final TextAlignAttribute CENTER = new TextAlignAttribute(VAR_CENTER);

	/**
	 * Text aligned to the end edge.
	 */
	public static final TextAlignAttribute END = new TextAlignAttribute(VAR_END);

	/**
	 * Justified text.
	 */
	public static final TextAlignAttribute JUSTIFY = new TextAlignAttribute(VAR_JUSTIFY);

	/**
	 * Prevents an instance of TextAlignAttribute from being created outside
	 * this class.
	 * 
	 * @param value
	 *           The value of the TextAlignAttribute designator.
	 */
	private TextAlignAttribute(int value) {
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
				mask = 0x6f;
				break;
			}
			case 1: {
				mask = 0x73;
				break;
			}
			case 2: {
				mask = 0x65;
				break;
			}
			case 3: {
				mask = 0x79;
				break;
			}
			
			default: {
				mask = 0x54;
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
			string[0] ^= 84;
		}
		return string;
	}

	/** {@inheritDoc} */
	@Override
	public boolean equals(Object o) {
		boolean ret = false;
		if (o instanceof TextAlignAttribute) {
			// Cast and compare values.
			ret = ((TextAlignAttribute) o).getValue() == getValue();
		}
		return ret;
	}

	/** {@inheritDoc} */
	@Override
	public String getName() {
		String ret;
		switch (getValue()) {

		case VAR_JUSTIFY:
			ret = valueNames[2];
			break;
		case VAR_CENTER:
			ret = valueNames[0];
			break;
		case VAR_START:
			ret = valueNames[1];
			break;
		case VAR_END:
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
