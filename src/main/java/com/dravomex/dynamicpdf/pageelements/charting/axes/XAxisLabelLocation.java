/*
 * Defines a five-value enumeration of X axis label locations, each a singleton wrapping an int id
 * from 0 to 4 held by Enums. Two instances are equal when their ids match. getName and toString
 * return an entry of encodedLabels, which is built at class load by passing each literal through
 * toCharBuffer and then decrypt.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Enums;

public class XAxisLabelLocation extends Enums {
	
static final int VAR_BELOW_PLOTAREA = 0;
static final int VAR_ABOVE_PLOTAREA = 1;
static final int VAR_BELOW_XAXIS = 2;
static final int VAR_ABOVE_XAXIS = 3;
static final int VAR_AUTOMATIC = 4;

private static String[] encodedLabels = new String[] {decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer("")), decrypt(toCharBuffer(""))};

/**
 * Represents below plot area.
 */
public static final XAxisLabelLocation BELOW_PLOTAREA = new XAxisLabelLocation(XAxisLabelLocation.VAR_BELOW_PLOTAREA);	

/**
 * Represents above plot area.
 */
public static final XAxisLabelLocation ABOVE_PLOTAREA = new XAxisLabelLocation(XAxisLabelLocation.VAR_ABOVE_PLOTAREA);
/**
 * Represents below x axis.
 */
public static final XAxisLabelLocation BELOW_XAXIS = new XAxisLabelLocation(XAxisLabelLocation.VAR_BELOW_XAXIS);
/**
 * Represents above x axis.
 */
public static final XAxisLabelLocation ABOVE_XAXIS = new XAxisLabelLocation(XAxisLabelLocation.VAR_ABOVE_XAXIS);

/**
 * Represents automatic location.
 */
public static final XAxisLabelLocation AUTOMATIC = new XAxisLabelLocation(XAxisLabelLocation.VAR_AUTOMATIC);


/**
 * Private, so the five constants are the only instances the class creates.
 */
private XAxisLabelLocation(int id)
{
	super(id);	
}

private static String decrypt(char[] data) {	
		int	dataLength = data.length;
		// XORs each char in place with a key chosen by its index modulo 5, so running the method
		// twice restores the input; the result is interned.
		for (int i = 0; dataLength > i; i++) {		
			switch (i % 5) {
			case 0:
				data[i] = (char) (data[i] ^ 124);
				break;
			case 1:
				data[i] = (char) (data[i] ^ 31);
				break;
			case 2:
				data[i] = (char) (data[i] ^ 90);
				break;
			case 3:
				data[i] = (char) (data[i] ^ 13);
				break;
			default:	
				data[i] = (char) (data[i] ^ 75);
				break;      
			}              
		}
		return new String(data).intern();
	}	
	
private static char[] toCharBuffer(String input)
{	
	char[] charArray = input.toCharArray();	
	// Only a one-char input gets this extra XOR with 'K' (75); together with decrypt's key 124 at
	// index 0, that char ends up XORed with 55.
	if (charArray.length == 1)
	{
		charArray[0] = (char)(charArray[0] ^ 'K');
	}
	return charArray;	
}


public boolean equals(Object obj) 
{
	  return (obj instanceof XAxisLabelLocation && ((XAxisLabelLocation)obj).getValue() == this.getValue());
}

public java.lang.String getName() 
{
	// Ids map to array slots out of order (0 to 3, 1 to 4, 2 to 1, 3 to 0, 4 to 2); any other id
	// returns its decimal text.
	switch (getValue())
	{
		case VAR_BELOW_PLOTAREA:
			return encodedLabels[3];
		case VAR_ABOVE_PLOTAREA:
			return encodedLabels[4];	
		case VAR_BELOW_XAXIS:
			return encodedLabels[1];
		case VAR_ABOVE_XAXIS:
			return encodedLabels[0];
		case VAR_AUTOMATIC:
			return encodedLabels[2];
		default:
			return String.valueOf(this.getValue());
	}
}

public String toString() 
{
	return getName();	
}

}
