package com.dravomex.dynamicpdf.xmp;

import java.net.URL;

/**
 * Stores information about jobs associated with the document.
 */
public class XmpJob extends XmpCollection
{
	private String[] items;
	private int count = 0;
	private static String[] fragments = new String[]{
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare(""))
	};

	XmpJob()
	{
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
		int j = 0;
		int i = 0;
		// with the flag set, the first job is drawn without checking the size
		if (XmpDataType.flag == 0 && i >= size())
		{
			return;
		}
		do
		{
			writer.draw(fragments[8]);
			writer.draw(new StringBuffer().append(fragments[4]).append(items[j++]).append(fragments[9]).toString());
			writer.draw(new StringBuffer().append(fragments[7]).append(items[j++]).append(fragments[6]).toString());
			writer.draw(new StringBuffer().append(fragments[10]).append(items[j++]).append(fragments[3]).toString());
			writer.draw(fragments[2]);
			writer.draw(fragments[5]);
			i++;
		}
		while (i < size());
	}
	
	/**
	 * Adds a job to the array of entries.
	 * @param id String.
	 * @param name String.
	 * @param url URL.
	 */
	public void add(String id, String name, URL url)
	{
		if (items == null)
		{
			items = new String[3];
		}

		ensureCapacity(3);
		items[count++] = id;
		items[count++] = name;
		if (url != null)
		{
			items[count++] = url.toString();
			if (XmpDataType.flag == 0)
			{
				return;
			}
		}
		items[count++] = "";
	}

	public void draw(XmpWriter writer)
	{
		if (items != null)
		{
			writer.draw(fragments[0]);
			drawItems(writer);
			writer.draw(fragments[1]);
		}
	}
	/**
	 * Gets the number of elements in the collection.
	 * @return int.
	 */
	public int getSize()
	{
		return count/3;
	}
	/**
	 * Gets the number of elements in the collection.
	 * @return int.
	 */
	public int size()
	{
		return count/3;
	}

	private static String decode(char[] chars)
	{
		for(int i = 0, len = chars.length;i < len;i++)
		{
			int key = 0;
			switch(i % 5)
			{
				case 0:key = 93;break;
				case 1:key = 6;break;
				case 2:key = 42;break;
				case 3:key = 89;break;
				default:key = 108;break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		
		return new String(chars).intern();		
	}
	
	private static char[] prepare(String str)
	{
		char[] chars = str.toCharArray();		
		if(chars.length == 1)chars[0] = (char)(chars[0] ^ 108);
		return chars;
	}	
}
