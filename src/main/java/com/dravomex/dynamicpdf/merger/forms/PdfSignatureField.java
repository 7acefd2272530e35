/*
 * A PdfFormField subclass that adds no parsing of its own; it only changes createField to build a
 * MergedSignatureField tied to this field and the given flags.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.merger.DocumentContext;
import com.dravomex.dynamicpdf.merger.PdfDictionary;

public class PdfSignatureField extends PdfFormField
{
	PdfSignatureField(DocumentContext document, PdfForm form, int flags, PdfFormField parent, PdfDictionary dictionary)
    {
        super(document, form, flags, parent, dictionary);
    }

	@Override
	FormField createField(int flags)
    {
        return new MergedSignatureField(this, flags);
    }
}
