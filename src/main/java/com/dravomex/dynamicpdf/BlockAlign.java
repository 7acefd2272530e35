package com.dravomex.dynamicpdf;

/**
 * Specifies the alignment of a block of text.
 *
 */
public class BlockAlign extends Enums
{
	/**
	 * Align each line of the text block at the top of the rectangle.
	 */
	public static final int VAR_BEFORE = 0;

	/**
	 * Middle alignment of the lines in a text block.
	 */
	public static final int VAR_MIDDLE = 1;

	/**
	 * Align each line of the text block at the bottom of the rectangle.
	 */
	public static final int VAR_AFTER = 2;

	/**
	 * Justify each line of the text block inside the boundaries of the
	 * rectangle.
	 */
	public static final int VAR_JUSTIFY = 3;

	/**
	 * Align each line of the text block at the top of the rectangle.
	 */
	public static final BlockAlign BEFORE = new BlockAlign(VAR_BEFORE);

	/**
	 * Middle alignment of the lines in a text block.
	 */
	public static final BlockAlign MIDDLE = new BlockAlign(VAR_MIDDLE);

	/**
	 * Align each line of the text block at the bottom of the rectangle.
	 */
	public static final BlockAlign AFTER = new BlockAlign(VAR_AFTER);

	/**
	 * Justify each line of the text block inside the boundaries of the
	 * rectangle.
	 */
	public static final BlockAlign JUSTIFY = new BlockAlign(VAR_JUSTIFY);

	private static String[] strings;
	static 
	{
		String[] k = {decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")),
				decrypt(toKeyChars(""))};
		BlockAlign.strings = k;
	}

	private BlockAlign(int pValue)
	{
		super(pValue);
	}

	private static String decrypt(char[] chars)
	{
		final char[] clearChars = chars;
		final int length = clearChars.length;
		for (int i = 0; length > i; ++i)
		{
			clearChars[i]^=((char) ((i%5)==0?87:(i%5)==1?71:(i%5)==2?44:(i%5)==3?71:83));
		}
		return (new String(clearChars)).intern();
	}

	private static char[] toKeyChars(String pKeyString)
	{
		char[] chars = pKeyString.toCharArray();
		if (chars.length == 1)
		{
			chars[0]^='S';
		}
		return chars;
	}

	/**
	 * See
	 * {@link Object#equals Object.equals()}.
	 *
	 * @param pOther
	 * An object to compare.
	 *
	 * @return
	 * true if the objects are the same; false otherwise.
	 */
	@Override
	public boolean equals(Object pOther)
	{
		return pOther instanceof BlockAlign && 
				((BlockAlign) pOther).getValue()==this.getValue();
	}

	/**
	 * Gets the string name for the object.
	 * @return The string name for this object.
	 */
	@Override
	public String getName()
	{
		final String result;
		switch (this.getValue())
		{
			case VAR_BEFORE:
			{
				result = BlockAlign.strings[2];
				break;
			}
			case VAR_MIDDLE:
			{
				result = BlockAlign.strings[3];
				break;
			}
			case VAR_AFTER:
			{
				result = BlockAlign.strings[1];
				break;
			}
			case VAR_JUSTIFY:
			{
				result = BlockAlign.strings[0];
				break;
			}
			default:
			{
				result = String.valueOf(this.getValue());
			}
		}
		return result;
	}

	/**
	 * See
	 * {@link Object#toString Object.toString()}.
	 * @return
	 * string name for the object.
	 */
	@Override
	public String toString()
	{
		return this.getName();
	}
}
