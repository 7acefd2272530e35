/*
 * Pairs an int index with a PdfString value, both fixed at construction and read through
 * package-level getters.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.merger.PdfString;

class FieldEntry
{
	private int index;
	private PdfString value;

	FieldEntry(int index, PdfString value)
	{
		this.index = index;
		this.value = value;
	}

	int getIndex()
	{
		return index;
	}

	PdfString getValue()
	{
		return value;
	}

}
