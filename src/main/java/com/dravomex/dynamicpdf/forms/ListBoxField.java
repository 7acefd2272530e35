/*
 * Abstract choice field whose subclasses hold a list of options and report the selected values; it
 * always reports that it has a value.
 */
package com.dravomex.dynamicpdf.forms;

public abstract class ListBoxField
    extends ChoiceField
{
  public ListBoxField(String fieldName, FormFieldFlags fieldFlags)
  {
    super(fieldName, fieldFlags);
  }

  @Override
  public boolean hasValue()
  {
    return true;
  }

  public abstract int getOptionCount();
  public abstract String[] getValues();

  public abstract int indexOfValue(String values);

  public abstract void setValues(String[] values);
}
