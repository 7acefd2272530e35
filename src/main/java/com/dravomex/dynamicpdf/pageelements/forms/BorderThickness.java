package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

/**
 * Specifies thickness of a border
 */
public final class BorderThickness extends Enums {

	/** Thin border */
	public static final BorderThickness THIN = new BorderThickness(
			BorderThickness.VAR_THIN);
	/** Medium-size border */
	public static final BorderThickness MEDIUM = new BorderThickness(
			BorderThickness.VAR_MEDIUM);
	/** Thick border */
	public static final BorderThickness THICK = new BorderThickness(
			BorderThickness.VAR_THICK);
	public final static int VAR_THIN = 1;
	public final static int VAR_MEDIUM = 2;
	public final static int VAR_THICK = 3;
	/**
	 * Constructs a BorderThickness object
	 */

	private BorderThickness(int value) {
		super(value);
	}

	private static String[] names =
		new String[]
		           {
		           	decode(toChars("")), decode(toChars("")), decode(toChars(""))};
	private static String decode(final char text[])
	{

		for (int i = 0, l = text.length; l > i; i ++)
		{
			final char c = text[i];
			int startVal;
			switch (i % 5)
			{
			case 0:
				startVal = 23;
				break;
			case 1:
				startVal = 20;
				break;
			case 2:
				startVal = 30;
				break;
			case 3:
				startVal = 51;
				break;
			default:
				startVal = 67;
				break;
			}
			text[i] = (char) (startVal ^ c);
		}
		return new String(text).intern();
	}

	private static char[] toChars(final String s)
	{
		final char chars[] = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 67;}
		return chars;
	}

	/**
	 * Compares this instance with a specified object and indicates whether this
	 * instance is equal to the specified object
	 * 
	 * @param o
	 *            The object to compare to this instance
	 * @return true if o is instance of BorderThickness and equals the value of
	 *         this instance; otherwise, false
	 */
	public boolean equals(final Object o) {
		return (o instanceof BorderThickness)
				&& ((BorderThickness) o).getValue() == this.getValue();
	}
	/**
	 * Returns the name of this instance as a String
	 * 
	 * @return String that contains name of this instance as specified object
	 */

	public String getName() {
		String text;
		switch (this.getValue()) {
		case BorderThickness.VAR_THIN:
			text = BorderThickness.names[1];
			break;

		case BorderThickness.VAR_MEDIUM:
			text = BorderThickness.names[2];
			break;

		case BorderThickness.VAR_THICK:
			text = BorderThickness.names[0];
			break;

		default:
			text = String.valueOf(this.getValue());
			break;

		}
		return text;
	}
	/**
	 * Converts this instance to its string representation value
	 * 
	 * @return String that contains name of this instance as specified object
	 */

	public String toString() {

		return this.getName();
	}
}
