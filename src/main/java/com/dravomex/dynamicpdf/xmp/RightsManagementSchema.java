package com.dravomex.dynamicpdf.xmp;

import java.net.URL;

/**
 * Adds the ability to those creating Xmp metadata to add rights management metadata to the document.
 */
public class RightsManagementSchema extends XmpSchema
{
	private boolean marked;
	private XmpArray owner;
	private XmpLangAltList usageTerms;
	private URL certificate;
	private URL webStatement;

	private static String[] fragments = new String[]
	{		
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

	private static String decode(char[] chars)
	{
		for(int i = 0, len = chars.length;i < len;i++)
		{
			int key = 0;
			switch(i % 5)
			{
				case 0:key = 62;break;
				case 1:key = 75;break;
				case 2:key = 42;break;
				case 3:key = 100;break;
				default:key = 44;break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		
		return new String(chars).intern();		
	}
	
	private static char[] prepare(String str)
	{
		char[] chars = str.toCharArray();		
		if(chars.length == 1)chars[0] = (char)(chars[0] ^ 44);
		return chars;
	}	

	protected void draw(XmpWriter writer)
	{
		writer.beginDescription(fragments[11], fragments[4], " ");
		if (certificate != null)
		{
			writer.draw(new StringBuffer().append(fragments[7]).append(certificate.toString()).append(fragments[1]).toString());
		}
		writer.draw(fragments[9]);
		writer.draw(marked);
		writer.draw(fragments[5]);
		if (owner != null)
		{
			writer.draw(fragments[10]);
			owner.draw(writer);
			writer.draw(fragments[3]);
		}
		if (usageTerms != null)
		{
			writer.draw(fragments[0]);
			usageTerms.draw(writer);
			writer.draw(fragments[6]);
		}
		if (webStatement != null)
		{
			writer.draw(new StringBuffer().append(fragments[2]).append(webStatement.toString()).append(fragments[8]).toString());
		}
		writer.endDescription();
	}
	
	/**
	 * Gets the URL of a web service that reports on the status of the rights metadata.
	 * @return URL.
	 */
	public URL getCertificate()
	{
		return certificate;
	}
	/**
	 * Gets a <b>true</b> value if the document is a rights managed resource; otherwise, <b>false</b>.
	 * The default value is <b>false</b>.
	 * @return Boolean.
	 */
	public boolean getMarked()
	{
		return marked;
	}
	/**
	 * Gets a <b>XmpArray</b> collection that contains names of the owners of the document.
	 * @return XmpArray collection.
	 */
	public XmpArray getOwner()
	{
		if (owner == null)
		{
			owner = new XmpArray(Mode.ONE);
		}
		return owner;
	}

	/**
	 * Gets a <b>XmpLangAltList</b> collection that contains the usage terms for the document.
	 * @return XmpLangAltList collection.
	 */
	public XmpLangAltList getUsageTerms()
	{
		if (usageTerms == null)
		{
			usageTerms = new XmpLangAltList();
		}
		return usageTerms;
	}
	
	/**
	 * Gets the URL of a web page that describes the owner and usage terms for the document.
	 * @return URL.
	 */
	public URL getWebStatemet()
	{
		return webStatement;
	}
	/**
	 * Sets the URL of a web service that reports on the status of the rights metadata.
	 * @param value URL.
	 */
	public void setCertificate(URL value)
	{
		certificate = value;
	}
	/**
	 * Sets a <b>true</b> value if the document is a rights managed resource; otherwise, <b>false</b>.
	 * The default value is <b>false</b>.
	 * @param value boolean.
	 */
	public void setMarked(boolean value)
	{
		marked = value;
	}
	/**
	 * Sets the URL of a web page that describes the owner and usage terms for the resource.
	 * @param value URL.
	 */
	public void setWebStatemet(URL value)
	{
		webStatement = value;
	}
}
