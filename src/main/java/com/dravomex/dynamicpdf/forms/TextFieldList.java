/*
 * Builds a list of text fields once, at construction, by walking a form's field list or any other
 * field list depth first. Parents come before their children, and fields that inherit their name
 * are left out. Child lists are searched under every field, text or not. Later changes to the
 * source list do not show up here.
 */
package com.dravomex.dynamicpdf.forms;

import java.util.ArrayList;
import java.util.Iterator;

public class TextFieldList
{
	private ArrayList textFields;

	TextFieldList(Form form)
	{
		textFields = new ArrayList();

		addFields(form.getFields());
	}

	TextFieldList(FormFieldList fields)
	{
		textFields = new ArrayList();

		addFields(fields);
	}

	private void addFields(FormFieldList flist)
	{
		int loopEnd = flist.size();
		int index = FormConstants.ZERO;
		if (FormField.instanceCount != FormConstants.ZERO || index < loopEnd)
		{
			do
			{
				if (flist.getFormField(index) instanceof TextField &&
					!flist.getFormField(index).inheritsName())
				{
					textFields.add(flist.getFormField(index));
				}
				// The recursion reaches nested children at any depth, including children under
				// parents that are not text fields.
				if (flist.getFormField(index).hasChildFields())
				{
					addFields(flist.getFormField(index).getChildFields());
				}
				index++;
			}
			while (index < loopEnd);
		}
	}

	public Iterator getIterator()
	{
		return textFields.iterator();
	}

	public int getSize()
	{
		return textFields.size();
	}

	public TextField getTextField(int index)
	{
		return(TextField) textFields.get(index);
	}

	public int size()
	{
		return textFields.size();
	}

}
