/*
 * Pairs a PdfName with an optional PdfString; getText returns the string's text when one was
 * given, otherwise the name itself.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.merger.PdfName;
import com.dravomex.dynamicpdf.merger.PdfString;

class NamedValue
{
	private PdfName name;
	private PdfString value;

	NamedValue(PdfName name)
	{
		this(name, null);
	}

	NamedValue(PdfName name, PdfString value)
	{
		this.name = name;
		this.value = value;
	}

	PdfName getName()
	{
		return name;
	}

	PdfString getValue()
	{
		return value;
	}

	String getText()
	{
		return value == null ? name.getName() : value.getText();
	}

}
