package com.dravomex.dynamicpdf;

/**
* Specifies the style of a table cells border.
*/
public class BorderStyleAttribute extends Enums
{
	/**
	* No border.
	*/
	public static final int VAR_NONE = 0;

	/**
	* Invisible border.
	*/
	public static final int VAR_HIDDEN = 1;

	/**
	* Dotted border.
	*/
	public static final int VAR_DOTTED = 2;

	/**
	* Dashed border.
	*/
	public static final int VAR_DASHED = 3;

	/**
	* Solid border.
	*/
	public static final int VAR_SOLID = 4;

	/**
	* Double border.
	*/
	public static final int VAR_DOUBLE = 5;

	/**
	* 3D grooved border.
	*/
	public static final int VAR_GROOVE = 6;

	/**
	* 3D ridged border.
	*/
	public static final int VAR_RIDGE = 7;

	/**
	* 3D inset border.
	*/
	public static final int VAR_INSET = 8;

	/**
	* 3D outset border.
	*/
	public static final int VAR_OUTSET = 9;

	/**
	* No border.
	*/
	public static final BorderStyleAttribute NONE = new BorderStyleAttribute(VAR_NONE);

	/**
	* Invisible border.
	*/
	public static final BorderStyleAttribute HIDDEN = new BorderStyleAttribute(VAR_HIDDEN);

	/**
	* Dotted border.
	*/
	public static final BorderStyleAttribute DOTTED = new BorderStyleAttribute(VAR_DOTTED);

	/**
	* Dashed border.
	*/
	public static final BorderStyleAttribute DASHED = new BorderStyleAttribute(VAR_DASHED);

	/**
	* Solid border.
	*/
	public static final BorderStyleAttribute SOLID = new BorderStyleAttribute(VAR_SOLID);

	/**
	* Double border.
	*/
	public static final BorderStyleAttribute DOUBLE = new BorderStyleAttribute(VAR_DOUBLE);

	/**
	* 3D grooved border.
	*/
	public static final BorderStyleAttribute GROOVE = new BorderStyleAttribute(VAR_GROOVE);

	/**
	* 3D ridged border.
	*/
	public static final BorderStyleAttribute RIDGE = new BorderStyleAttribute(VAR_RIDGE);

	/**
	* 3D inset border.
	*/
	public static final BorderStyleAttribute INSET = new BorderStyleAttribute(VAR_INSET);

	/**
	* 3D outset border.
	*/
	public static final BorderStyleAttribute OUTSET = new BorderStyleAttribute(VAR_OUTSET);

	private static String[] strings;
	static 
	{
		String[] k = {decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")),
				decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")),
				decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars("")),
				decrypt(toKeyChars(""))};
		BorderStyleAttribute.strings = k;
	}

	private BorderStyleAttribute(int pValue)
	{
		super(pValue);
	}

	private static String decrypt(char[] chars)
	{
		final char[] clearChars = chars;
		final int length = clearChars.length;
		for (int i = 0; length > i; ++i)
		{
			clearChars[i]^=((char) ((i%5)==0?2:(i%5)==1?105:(i%5)==2?31:(i%5)==3?89:3));
		}
		return (new String(clearChars)).intern();
	}

	private static char[] toKeyChars(String pKeyString)
	{
		char[] chars = pKeyString.toCharArray();
		if (chars.length == 1)
		{
			chars[0]^='\003';
		}
		return chars;
	}

	/**
	* See
	* {@link Object#equals Object.equals()}.
	* @param pOther
	* An object to compare.
	* @return
	* true if the objects are the same; false otherwise.
	*/
	@Override
	public boolean equals(Object pOther)
	{
		return pOther instanceof BorderStyleAttribute && 
				((BorderStyleAttribute) pOther).getValue()==this.getValue();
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
			case VAR_NONE:
			{
				result = BorderStyleAttribute.strings[5];
				break;
			}
			case VAR_HIDDEN:
			{
				result = BorderStyleAttribute.strings[6];
				break;
			}
			case VAR_DOTTED:
			{
				result = BorderStyleAttribute.strings[1];
				break;
			}
			case VAR_DASHED:
			{
				result = BorderStyleAttribute.strings[4];
				break;
			}
			case VAR_SOLID:
			{
				result = BorderStyleAttribute.strings[8];
				break;
			}
			case VAR_DOUBLE:
			{
				result = BorderStyleAttribute.strings[7];
				break;
			}
			case VAR_GROOVE:
			{
				result = BorderStyleAttribute.strings[2];
				break;
			}
			case VAR_RIDGE:
			{
				result = BorderStyleAttribute.strings[0];
				break;
			}
			case VAR_INSET:
			{
				result = BorderStyleAttribute.strings[3];
				break;
			}
			case VAR_OUTSET:
			{
				result = BorderStyleAttribute.strings[9];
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
