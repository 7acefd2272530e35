package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.Enums;

/**
 * Defines the valid ISO standards that apply to a PDF document.
 */
public final class PdfAStandard extends Enums
{
	/**
	 * Value representing the ISO_19005-1:2005 Level A standard
	 */
	public final static int VAR_PDF_A_1a_2005 = 0;
	/**
	 * Value representing the ISO_19005-1:2005 Level B standard
	 */
	public final static int VAR_PDF_A_1b_2005 = 1;

	private static String standardName = decode(prepare(""));
	/**
	 * ISO_19005-1:2005 Level A standard
	 */
	public final static PdfAStandard PDF_A_1a_2005 = new PdfAStandard(VAR_PDF_A_1a_2005);
	/**
	 * ISO_19005-1:2005 Level B standard
	 */
	public final static PdfAStandard PDF_A_1b_2005 = new PdfAStandard(VAR_PDF_A_1b_2005);

	private PdfAStandard(int var)
	{
		super(var);
	}

	/**
	 * Evaluates to a value indicating if two objects are equal.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof PdfAStandard)
			return (((PdfAStandard)obj).getValue() == getValue());
		return false;
	}

	public String getName()
	{
		switch (getValue())
		{			
			case VAR_PDF_A_1a_2005:
				return PdfAStandard.standardName;
			case VAR_PDF_A_1b_2005:
				return PdfAStandard.standardName;				
			default:
				return String.valueOf(getValue());
		}
	}
	/**
	 * Converts the object into a string equivalent.
	 */
	public String toString()
	{
		return getName();
	}

	private static String decode(char[] chars)
	{
		for(int i = 0, len = chars.length;i < len;i++)
		{
			int key = 0;
			switch(i % 5)
			{
				case 0:key = 65;break;
				case 1:key = 11;break;
				case 2:key = 127;break;
				case 3:key = 118;break;
				default:key = 16;break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		
		return new String(chars).intern();		
	}
	
	private static char[] prepare(String str)
	{
		char[] chars = str.toCharArray();		
		if(chars.length == 1)chars[0] = (char)(chars[0] ^ 16);
		return chars;
	}	
}
