package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.forms.FormField;
import java.util.HashMap;

/**
 * The form fields of a new document by the object number of the field they were imported from.
 */
public class FormFieldLookup
{
    private HashMap<Integer, FormField> fields = new HashMap<Integer, FormField>();

    public void add(int objectNumber, FormField field)
    {
        fields.put(Integer.valueOf(objectNumber), field);
    }

    public FormField getField(int objectNumber)
    {
        return fields.get(Integer.valueOf(objectNumber));
    }
}
