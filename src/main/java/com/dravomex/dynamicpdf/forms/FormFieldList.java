/*
 * Keeps an ordered list of form fields plus an index by name, either for a whole form or for one
 * parent field's children. add gives a duplicate name a free "name(n)" form and attaches each
 * field to the form and the owner. getFormField resolves dotted names by descending into child
 * lists, and drawKidReferences writes a reference for each field.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class FormFieldList
{
	private Form form;
	private FormField owner;
	private Hashtable namedFields;
	private ArrayList fields;

	protected FormFieldList(Form formToAttachList, FormField parent)
	{
		namedFields = new Hashtable();
		fields = new ArrayList();
		form = formToAttachList;
		owner = parent;
	}

	/**
	 * Does nothing when oldKey is absent; any existing entry under newKey is replaced by the moved
	 * field.
	 */
	void renameKey(String oldKey, String newKey)
	{
		// Hashtable does not accept null values, so the old key is removed instead
		Object field = namedFields.remove(oldKey);
		if (field != null)
		{
			namedFields.put(newKey, field);
		}
	}

	public int add(FormField field)
	{
		// Fields with an empty name skip the name index but are still attached and listed, so they
		// can be reached only by position.
		if (!field.getName().equals(""))
		{
			if (namedFields.containsKey(field.getName()))
			{
				// Example: with "a" and "a(2)" already taken and instanceCount zero, i goes from 2
				// to 3 and the field becomes "a(3)"; a nonzero instanceCount starts the search at
				// 3.
				int i = 2;
				if (FormField.instanceCount != FormConstants.ZERO)
				{
					i++;
				}

				// Find the first free "name(n)" variant
				while (namedFields.containsKey(field.getName() + "(" + i + ")"))
				{
					i++;
				}
				field.setName(field.getName() + "(" + i + ")");
			}
			namedFields.put(new String(field.getName()), field);
		}

		field.attachToForm(form, owner);
		fields.add(field);
		// indexOf finds the first occurrence, so adding the same field again returns its earlier
		// position.
		return fields.indexOf(field);

	}

	public void drawKidReferences(DocumentWriter writer)
	{
		if (owner != null)
		{
			// The list is replaced by the owner's adjusted list and keeps that value, so later
			// calls see the adjusted contents and order.
			fields = owner.adjustChildList(fields);
		}

		Resource aField;
		int loopEnd = fields.size() - FormConstants.ONE;
		int index = FormConstants.ZERO;
		if (FormField.instanceCount != FormConstants.ZERO || index <= loopEnd)
		{
			do
			{
				aField = (Resource) fields.get(index);
				if (aField != null)
				{
					writer.writeReference(aField);
				}
				index++;
			}
			while (index <= loopEnd);
		}
	}

	public FormField getFormField(int index)
	{
		return(FormField) fields.get(index);
	}

	public FormField getFormField(String formFieldName)
	{
		FormField rv;
		// The name is split at the first dot: "a.b.c" finds "a" here, then resolves "b.c" in a's
		// child list; a missing parent gives null.
		int dot = formFieldName.indexOf('.');
		if (dot < FormConstants.ZERO)
		{
			rv = (FormField) namedFields.get(formFieldName);
		}
		else
		{
			FormField parent = (FormField) namedFields.get(formFieldName.substring(FormConstants.ZERO, dot));
			rv = parent == null ? null : parent.
				getChildFields().getFormField(formFieldName.substring(dot +
				FormConstants.ONE));
		}
		return rv;
	}

	public Iterator getIterator()
	{
		return fields.iterator();
	}

	public FormField getOwner()
	{
		return owner;
	}

	public int getSize()
	{
		return fields.size();
	}

	public TextFieldList getTextFields()
	{
		return new TextFieldList(this);
	}

	public boolean remove(FormField field)
	{
		namedFields.remove(field.getName());
		return fields.remove(field);
	}

	public int size()
	{
		return fields.size();
	}


}
