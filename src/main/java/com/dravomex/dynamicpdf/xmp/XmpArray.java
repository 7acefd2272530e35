package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.DateUtility;

import java.util.Date;

/**
 * Used to contain numerous Xmp metadata entries.
 */
public class XmpArray extends XmpCollection
{
	private String[] items;
	private int count = 0;
	private Mode mode;
	private static String[] fragments = new String[]{
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare(""))
	};

	XmpArray(Mode modeA)
	{
		mode = modeA;
	}

	private void ensureCapacity(int needed)
	{
		if ((items.length - count) < needed)
		{
			String[] copy = new String[items.length * 2];
			System.arraycopy(items, 0, copy, 0, items.length);
			items = copy;
		}
	}

	private void drawItems(XmpWriter writer)
	{
		int i = 0;
		// with the flag set, the first entry is drawn without checking the count
		if (XmpDataType.flag == 0 && i >= count)
		{
			return;
		}
		do
		{
			writer.draw(fragments[0]);
			writer.draw(items[i]);
			writer.draw(fragments[1]);
			i++;
		}
		while (i < count);
	}
	
	/**
	 * Adds a string to the array of entries.
	 * @param value String.
	 */
	public void add(String value)
	{
		if (items == null)
		{
			items = new String[1];
		}

		ensureCapacity(1);
		items[count++] = value;
	}
	/**
	 * Adds a String parsed from a Date to the array of entries in a W3C format.
	 * @param value Date.
	 */
	public void add(Date value)
	{
		if (items == null)
		{
			items = new String[1];
		}

		ensureCapacity(1);
		items[count++] = DateUtility.w3cDate(value);
	}
	/**
	 * Draws the Xmp item to a Xmp writer.
	 * @param writer XmpWriter.
	 */
	public void draw(XmpWriter writer)
	{
		if (items != null)
		{
			// with the flag set, each mode falls through to the next one
			switch (mode.getValue())
			{
				case 0:
					writer.draw(fragments[7]);
					drawItems(writer);
					writer.draw(fragments[4]);
					if (XmpDataType.flag == 0)
					{
						return;
					}
				case 1:
					writer.draw(fragments[6]);
					drawItems(writer);
					writer.draw(fragments[2]);
					if (XmpDataType.flag == 0)
					{
						return;
					}
				case 2:
					writer.draw(fragments[3]);
					drawItems(writer);
					writer.draw(fragments[5]);
					break;
			}
		}
	}
	/**
	 * Gets the number of elements in the collection.
	 * @return int.
	 */
	public int getSize()
	{
		return count;
	}
	/**
	 * Gets the number of elements in the collection.
	 * @return int.
	 */
	public int size()
	{
		return count;
	}

	private static String decode(char[] chars)
	{
		for(int i = 0, len = chars.length;i < len;i++)
		{
			int key = 0;
			switch(i % 5)
			{
				case 0:key = 56;break;
				case 1:key = 115;break;
				case 2:key = 108;break;
				case 3:key = 20;break;
				default:key = 51;break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		
		return new String(chars).intern();		
	}
	
	private static char[] prepare(String str)
	{
		char[] chars = str.toCharArray();		
		if(chars.length == 1)chars[0] = (char)(chars[0] ^ 51);
		return chars;
	}	
}
