package com.dravomex.dynamicpdf.xmp;

import java.util.ArrayList;

/**
 * Allows language entries to be added to a Xmp data source.
 */
public class XmpLangAltList extends XmpCollection
{
	private ArrayList entries;
	private String defaultLang = "";
	private static String[] fragments = new String[]{
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare(""))
	};

	XmpLangAltList()
	{
	}

	/**
	 * Adds a language value to the list of entries.
	 * @param lang String.
	 * @param value String.
	 */
	public void addLang(String lang, String value)
	{
		if (entries == null)
		{
			entries = new ArrayList();
		}
		entries.add(new LangEntry(lang, value));
	}
	/**
	 * Draws the language list entries to a Xmp writer.
	 * @param writer XmpWriter.
	 */
	public void draw(XmpWriter writer)
	{
		int i = 0;
		writer.draw(fragments[4]);
		if (defaultLang.equals("") && writer.getTitle() != null)
		{
			defaultLang = writer.getTitle();
		}
		writer.draw(new StringBuffer().append(fragments[0]).append(defaultLang).append(fragments[3]).toString());
		if (entries != null && (XmpDataType.flag != 0 || i < entries.size()))
		{
			do
			{
				LangEntry entry = (LangEntry)entries.get(i);
				writer.draw(new StringBuffer().append(fragments[2]).append(entry.getLang()).append(fragments[5]).append(entry.getText()).append(fragments[3]).toString());
				i++;
			}
			while (i < entries.size());
		}
		writer.draw(fragments[1]);
	}
	/**
	 * Gets the number of elements in the collection.
	 * @return int.
	 */
	public int getSize()
	{
		return entries == null ? 0 : entries.size();
	}
	/**
	 * Sets the default language for the alternative list.
	 * @param value String.
	 */
	public void setDefault(String value)
	{
		defaultLang = value;
	}
	/**
	 * Gets the number of elements in the collection.
	 * @return int.
	 */
	public int size()
	{
		return entries == null ? 0 : entries.size();
	}

	private static String decode(char[] chars)
	{
		for(int i = 0, len = chars.length;i < len;i++)
		{
			int key = 0;
			switch(i % 5)
			{
				case 0:key = 127;break;
				case 1:key = 3;break;
				case 2:key = 113;break;
				case 3:key = 9;break;
				default:key = 25;break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		
		return new String(chars).intern();		
	}
	
	private static char[] prepare(String str)
	{
		char[] chars = str.toCharArray();		
		if(chars.length == 1)chars[0] = (char)(chars[0] ^ 25);
		return chars;
	}	
}
