/*
 * Collects thumbnail entries (width, height, format name and Base64 text of the image bytes) in
 * four parallel arrays sharing one count, then writes them to an XmpWriter as a list of described
 * entries between an opening and a closing fragment. add creates the arrays on first use and grows
 * them together, so one index names the same thumbnail in every array; draw walks indexes 0 to
 * count-1.
 */
package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.Base64;

/**
 * Stores thumbnail images embedded in the Xmp metadata of a document.
 */
public class XmpThumbnail extends XmpDataType
{
	/**
	 * Slot i of each parallel array belongs to the same thumbnail; only slots below count hold
	 * entries.
	 */
	private int[] widths;
	private int[] heights;
	private String[] names;
	private String[] data;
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
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare("")),
		decode(prepare(""))
	};

	XmpThumbnail()
	{
	}

	private void ensureCapacity(int needed)
	{
		// widths.length stands for all four lengths, since the arrays are always created and
		// doubled together. Example: length 1, count 1, needed 1 gives 0 < 1, so all four grow to
		// length 2.
		if ((widths.length - count) < needed)
		{
			int[] widthsCopy = new int[widths.length * 2];
			int[] heightsCopy = new int[heights.length * 2];
			String[] namesCopy = new String[names.length * 2];
			String[] dataCopy = new String[data.length * 2];
			System.arraycopy(widths, 0, widthsCopy, 0, widths.length);
			System.arraycopy(heights, 0, heightsCopy, 0, heights.length);
			System.arraycopy(names, 0, namesCopy, 0, names.length);
			System.arraycopy(data, 0, dataCopy, 0, data.length);
			widths = widthsCopy;
			heights = heightsCopy;
			names = namesCopy;
			data = dataCopy;
		}
	}
	
	/**
	 * Adds thumbnail data to the Xmp metadata.
	 * @param width int.
	 * @param height int.
	 * @param format String.
	 * @param bytes byte[].
	 */
	public void add(int width, int height, String format, byte[] bytes)
	{
		if (data == null)
		{
			widths = new int[1];
			heights = new int[1];
			names = new String[1];
			data = new String[1];
		}

		// Entries with a non-positive size or a null format or byte array are dropped silently,
		// yet the arrays already exist, so with the flag clear draw still writes the empty
		// wrapper.
		if (width > 0 && height > 0 && format != null && bytes != null)
		{
			ensureCapacity(1);

			widths[count] = width;
			heights[count] = height;
			names[count] = format;
			data[count] = Base64.encode(bytes);
			count++;
		}
	}

	/**
	 * Writes the Xmp thumbnail data to a Xmp writer.
	 * @param writer XmpWriter.
	 */
	public void draw(XmpWriter writer)
	{
		// The arrays stay null until the first add call, so an untouched thumbnail writes nothing.
		if (data != null && names != null)
		{
			writer.draw(fragments[14]);
			int i = 0;
			if (XmpDataType.flag != 0 || i < count)
			{
				do
				{
					writer.draw(fragments[1]);
					writer.beginDescription(fragments[8], fragments[13]);
					writer.draw(new StringBuffer().append(fragments[11]).append(heights[i]).append(fragments[5]).toString());
					writer.draw(new StringBuffer().append(fragments[10]).append(widths[i]).append(fragments[12]).toString());
					writer.draw(new StringBuffer().append(fragments[0]).append(names[i]).append(fragments[4]).toString());
					writer.draw(new StringBuffer().append(fragments[6]).append(data[i]).append(fragments[2]).toString());
					writer.draw(fragments[9]);
					writer.draw(fragments[7]);
					i++;
				}
				while (i < count);
			}
			writer.draw(fragments[3]);
		}
	}

	private static String decode(char[] chars)
	{
		// XORs each char with a key picked by its position mod 5, then interns the result.
		for(int i = 0, len = chars.length;i < len;i++)
		{
			int key = 0;
			switch(i % 5)
			{
				case 0:key = 85;break;
				case 1:key = 95;break;
				case 2:key = 93;break;
				case 3:key = 123;break;
				default:key = 93;break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		
		return new String(chars).intern();		
	}
	
	private static char[] prepare(String str)
	{
		char[] chars = str.toCharArray();		
		// A one-char input gets an extra XOR before decode runs.
		if(chars.length == 1)chars[0] = (char)(chars[0] ^ 93);
		return chars;
	}	

}
