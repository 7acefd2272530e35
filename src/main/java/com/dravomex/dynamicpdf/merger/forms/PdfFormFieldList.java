/*
 * Holds one level of a form field tree, both in source-array order and by field name. Each kid
 * element is a reference, and those that resolve to a dictionary become fields through
 * PdfFormField.create, while others are skipped. Name lookup accepts dotted paths and descends
 * through child lists.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.merger.DocumentContext;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfReference;

import java.util.ArrayList;
import java.util.Hashtable;

public class PdfFormFieldList
{
	private ArrayList fields;
	private Hashtable fieldsByName;

	PdfFormFieldList(DocumentContext document, PdfForm form, PdfFormField parent, PdfArray kidRefs)
	{
		 fields = new ArrayList();
		 fieldsByName = new Hashtable();

		for (int i = 0; i < kidRefs.size(); i++)
		{
            PdfReference pReference = (PdfReference)kidRefs.get(i);
			addField(document, form, parent, pReference);
		}
	}

	private void addField(DocumentContext document, PdfForm form, PdfFormField parent, PdfReference reference)
	{
		if (reference.resolve(document) instanceof PdfDictionary)
		{
			PdfFormField field = PdfFormField.create(document, form, reference.getObjectNumber(), parent, (PdfDictionary) reference.resolve(document));
			fields.add(field);
			if (field.getNameObject() != null)
			{
				// Unnamed fields are reachable only by index, and a repeated name replaces the
				// earlier field in the map.
				fieldsByName.put(field.getNameObject().getText(), field);
			}
		}
	}

	public PdfFormField getPdfFormField(int index)
	{
		return (PdfFormField)fields.get(index);
	}

	/**
	 * Splits at the first dot and recurses: "a.b.c" finds "a" here, then looks up "b.c" among its
	 * children. Returns null when a part is missing or the parent has no children.
	 */
	public PdfFormField getPdfFormField(String name)
	{
		PdfFormField field;
		int dotPos = name.indexOf('.');
		if (dotPos < 0)field = (PdfFormField)fieldsByName.get(name);
		else
		{
			PdfFormField lfield = (PdfFormField)fieldsByName.get(name.substring(0,dotPos));
			if (lfield == null || !lfield.hasChildFields()) return null;
			PdfFormFieldList kids = lfield.getChildFields();
		field = kids.getPdfFormField(name.substring(dotPos+1));
		}
		return field;
	}

	public int size()
	{
		return fields.size();
	}

	public int getSize()
	{
		return size();
	}

}
