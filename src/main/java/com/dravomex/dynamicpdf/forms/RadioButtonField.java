/*
 * Button field for a radio group that always reports a value and draws its marker with the circle
 * symbol.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.pageelements.forms.Symbol;

public class RadioButtonField
    extends ButtonField
{
  public RadioButtonField(String groupName, FormFieldFlags fieldFlags)
  {
    super(groupName, fieldFlags);
  }

  @Override
  public boolean hasValue()
  {
    return true;
  }

  public Symbol getSymbol()
  {
    return Symbol.CIRCLE;
  }

}
