/*
 * Adds a maximum-length entry, read from the same dictionary after the base constructor has run,
 * and exposes the value entry as text. createField builds a MergedTextField tied to this field.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.DocumentContext;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfNumber;
import com.dravomex.dynamicpdf.merger.PdfString;

public class PdfTextField extends PdfFormField
{
	private PdfNumber maxLength = null;

	PdfTextField(DocumentContext document, PdfForm form, int flags, PdfFormField parent, PdfDictionary dictionary)
	{
		super(document, form, flags, parent, dictionary);
		DictionaryEntry entry;
		for (entry = dictionary.getFirstEntry();entry != null;entry = entry.getNext())
		{
            switch (entry.getKey().getHashCode())
            {
                case 226984715:
                    // The value must be a number; it is kept as the PdfNumber and read only in
                    // getMaximumLength.
                    maxLength = (PdfNumber)entry.getValue();
                    break;
            }
		}
	}

	PdfNumber getMaxLength()
	{
		return maxLength;
	}

	@Override
	FormField createField(int flags)
	{
		return new MergedTextField(this, flags);
	}

	@Override
	public Font getFont()
	{
		return super.getFont();
	}

	/**
	 * Walks up the parent chain while the parents are text fields. For example, a field without
	 * its own entry whose parent text field has 10 gets 10; when no level sets a length, the
	 * result is -1.
	 */
	public int getMaximumLength()
	{
		int result = -1;

		if (maxLength != null)
		{
			result = maxLength.getValue();
		}
		else
		{
			if (getParent() instanceof PdfTextField)
			{
				result = ((PdfTextField)getParent()).getMaximumLength();
			}
		}
		return result;
	}

	public String getText()
	{
		// A missing value entry gives an empty string; a present one must be a PdfString.
		return super.getValueEntry() == null ? "" : ((PdfString)super.getValueEntry()).getText();
	}

	@Override
	public String getValue()
	{
		return getText();
	}

}
