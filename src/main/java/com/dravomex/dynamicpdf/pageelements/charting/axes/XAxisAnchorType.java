package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

/**
 * The XAxisAnchorType Enumeration
 */
public class XAxisAnchorType extends Enums
{

	private static String[] names = new String[]{decodeStrings(toCharArray("")), decodeStrings(toCharArray("")), decodeStrings(toCharArray(""))};

	public static final int VAR_BOTTOM = 0;
	public static final int VAR_TOP    = 1;
	public static final int VAR_FLOATING = 2;

	/**
	 * Anchors the X-axis at the bottom
	 */
	public static final XAxisAnchorType BOTTOM = new XAxisAnchorType(0);
	/**
	 * Anchors the X-axis at the top
	 */
	public static final XAxisAnchorType TOP = new XAxisAnchorType(1);
	/**
	 * Lets the X-axis float
	 */
	public static final XAxisAnchorType FLOATING = new XAxisAnchorType(2);

	private XAxisAnchorType(int seed)
	{
		super(seed);
	}

	/**
	 * Determines whether the specified object is equal to the current <CODE>XAxisAnchorType</CODE> object
	 * @param obj The <CODE>XAxisAnchorType</CODE> object to compare with the current XAxisAnchorType object
	 */
	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof XAxisAnchorType
		&& ((XAxisAnchorType)obj).getValue() == this.getValue();
	}

	/**
	 * Gets the name of the <CODE>XAxisAnchorType</CODE>
	 */
	@Override
	public String getName()
	{
		String string = "";

		switch (getValue())
		{

			case VAR_BOTTOM:
			{
				string = names[2];
				break;
			}

			case VAR_TOP:
			{
				string = names[1];
				break;
			}

			case VAR_FLOATING:
			{
				string = names[0];
				break;
			}

			default:
			{
				string = String.valueOf(getValue());
				break;
			}	
		}
		return string;
	}
    /**
	 * Returns a String that represents the current <CODE>XAxisAnchorType</CODE> object
	 */
	@Override
	public String toString()
	{
		return getName();
	}

	  private static String decodeStrings(char[] array)
	     {
	         for (int i = 0, length = array.length; length > i; i++)
	         {
	             array[i] = (char) (array[i] ^ ((i % 5)  == 0 ? 26 : (i % 5)  == 1 ?  62 : (i % 5)   == 2 ? 9 :(i % 5) == 3 ? 106 : 53  ));
	         }
	         return new String(array).intern();
	     }
	     private static char[] toCharArray(String str)
	     {
	         char[] array = str.toCharArray();
	         if (array.length == 1)
	         {
	             array[0] = (char) (array[0] ^ 53);
	         }
	         return array;
	     }
}
