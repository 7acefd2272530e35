package com.dravomex.dynamicpdf.xmp;

/**
 * One language alternative of an XMP language-alternative list.
 */
class LangEntry
{
	private final String lang;
	private final String text;

	LangEntry(String lang, String text)
	{
		this.lang = lang;
		this.text = text;
	}

	String getLang()
	{
		return lang;
	}

	String getText()
	{
		return text;
	}
}
