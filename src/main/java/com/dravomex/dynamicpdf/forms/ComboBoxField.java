/*
 * Choice field that always reports having a value and leaves its options to subclasses.
 */
package com.dravomex.dynamicpdf.forms;

public abstract class ComboBoxField extends ChoiceField {

	public ComboBoxField(String fieldName, FormFieldFlags flags) {
		super(fieldName, flags);
	}

	@Override
	public boolean hasValue() {
		return true;
	}
	
	public abstract String[] getOptions();
}
