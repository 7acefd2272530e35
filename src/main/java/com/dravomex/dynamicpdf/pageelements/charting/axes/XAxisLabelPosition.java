/*
 * Defines the five public X axis label positions, each a singleton wrapping an int id from 0 to 4.
 * The VAR_ constants are public so switch statements such as the one in XAxisLabel.drawLabel can
 * match on getValue(). Equality compares only ids. getName and toString return an entry of
 * encodedLabels, which is built at class load through toCharBuffer and decrypt.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

/**
 * Specifies a position for the XAxis labels.
 */
public final class XAxisLabelPosition extends Enums
{
	public static final int VAR_BELOW_PLOTAREA = 0;
	public static final int VAR_ABOVE_PLOTAREA = 1;
	public static final int VAR_BELOW_XAXIS = 2;
	public static final int VAR_ABOVE_XAXIS = 3;

	public static final int VAR_AUTOMATIC = 4; 

	private static String[] encodedLabels = new String[] {decrypt(toCharBuffer("")),
			decrypt(toCharBuffer("")),
			decrypt(toCharBuffer("")),
			decrypt(toCharBuffer("")),
			decrypt(toCharBuffer(""))};
	
	
		/**
		 * Represents below the plot area.
		 */
		public static final XAxisLabelPosition BELOW_PLOTAREA = new XAxisLabelPosition(VAR_BELOW_PLOTAREA);
		/**
		 * Represents above the plot area.
		 */
		public static final XAxisLabelPosition ABOVE_PLOTAREA = new XAxisLabelPosition(VAR_ABOVE_PLOTAREA);		
		/**
		 * Represents below the XAxis.
		 */
		public static final XAxisLabelPosition BELOW_XAXIS = new XAxisLabelPosition(VAR_BELOW_XAXIS);
		/**
		 * Represents above the XAxis.
		 */
		public static final XAxisLabelPosition ABOVE_XAXIS = new XAxisLabelPosition(VAR_ABOVE_XAXIS);
		/**
		 * Represents Automatic
		 */
		public static final XAxisLabelPosition AUTOMATIC = new XAxisLabelPosition(VAR_AUTOMATIC);
	
	
	/**
	 * Private, so the five constants are the only instances created here.
	 */
	private XAxisLabelPosition(int id)
	{
		super(id);	
	}
	
	
	private static String decrypt(char[] data)
	{
		int	dataLength = data.length;
		// XORs each char in place with one of five keys cycling by index (63, '=', 'c', 'n', 24);
		// running it twice restores the input, and the result is interned.
		for (int i = 0; dataLength > i; i++)
		{		
			switch (i % 5)
			{
			case 0:
				data[i] = (char) (data[i] ^ 63);
				break;
			case 1:
				data[i] = (char) (data[i] ^ '=');
				break;
			case 2:
				data[i] = (char) (data[i] ^ 'c');
				break;
			case 3:
				data[i] = (char) (data[i] ^ 'n');
				break;
			default:	
				data[i] = (char) (data[i] ^ 24);
				break;      
			}  
		}
		return new String(data).intern();
	}	
	

	private static char[] toCharBuffer(String input)
	{	
		char[] charArray = input.toCharArray();	
		// Only a one-char input gets this extra XOR with 24; together with decrypt's key 63 at
		// index 0, that char ends up XORed with 39.
		if (charArray.length == 1)
		{
			charArray[0] = (char)(charArray[0] ^ 24);
		}
		return charArray;	
	}


	public boolean equals(Object obj)
	{
		return (obj instanceof XAxisLabelPosition && ((XAxisLabelPosition)obj).getValue() == this.getValue());
	}


	public java.lang.String getName()
	{
		// Ids map to array slots out of order (0 to 1, 1 to 3, 2 to 0, 3 to 2, 4 to 4); any other
		// id returns its decimal text.
		switch (getValue())
		{
			case XAxisLabelPosition.VAR_BELOW_PLOTAREA:
				return encodedLabels[1];
			case XAxisLabelPosition.VAR_ABOVE_PLOTAREA:
				return encodedLabels[3];
			case XAxisLabelPosition.VAR_BELOW_XAXIS:
				return encodedLabels[0];
			case XAxisLabelPosition.VAR_ABOVE_XAXIS:
				return encodedLabels[2];
			case XAxisLabelPosition.VAR_AUTOMATIC:
				return encodedLabels[4];
			default:
				return String.valueOf(this.getValue());
		}
	}


	public String toString() 
	{
		return getName();	
	}
}
