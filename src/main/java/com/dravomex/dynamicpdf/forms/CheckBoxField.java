/*
 * Check box button that always reports having a value; subclasses supply its symbol.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.pageelements.forms.Symbol;

public abstract class CheckBoxField extends ButtonField {
	
	public CheckBoxField(String fieldName, FormFieldFlags flags) {
		super(fieldName, flags);
	}

	@Override
	public boolean hasValue() {
		return true;
	}
	
	public abstract Symbol getSymbol();
}
