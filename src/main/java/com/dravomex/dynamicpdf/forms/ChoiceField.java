/*
 * Base class for choice fields. It writes the field type name unless its parent is also a choice
 * field, then the common field entries.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.io.DocumentWriter;

public abstract class ChoiceField extends FormField {
	
	protected static final byte[] text_Opt = new byte[] {'O', 'p', 't'};
	private static byte[] fieldTypeValue = new byte[] {67, 104};
	
	protected ChoiceField(String fieldName, FormFieldFlags flags) {
		super(fieldName, flags);
	}
	
	@Override
	protected void drawDictionary(DocumentWriter writer) {
		// Kids of a choice field skip the type entry.
		if (getParent() == null || !(getParent() instanceof ChoiceField)) {
			writer.writeName(fieldTypeKey);
			writer.writeName(fieldTypeValue);
		} 
		super.drawDictionary(writer);
	}

	public abstract String getDefault();
}
