/*
 * Base class for button fields. It holds a caption and a behavior. When drawn, it writes its field
 * type name first and then the common field entries.
 */
package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.pageelements.forms.Behavior;

public abstract class ButtonField extends FormField {
	
	private static byte[] fieldTypeValue = new byte[] {66, 116, 110};
	protected static final byte[] text_AC = new byte[] {65, 67};
	protected static final byte[] text_CA = new byte[] {67, 65};
	protected static final byte[] text_RC = new byte[] {82, 67};
	private String caption;
	private Behavior behavior = null;

	protected ButtonField(String fieldName, FormFieldFlags flags) {
		super(fieldName, flags);
	}

	public void setBehavior(Behavior behavior) {
		this.behavior = behavior;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	@Override
	protected void drawDictionary(DocumentWriter writer) {
		// A button whose parent is also a button skips the field type entry. Only top-level
		// buttons, or buttons under a non-button parent, write it.
		if (getParent() == null || !(getParent() instanceof ButtonField)) {
			writer.writeName(fieldTypeKey);
			writer.writeName(fieldTypeValue);
		} 
		// This runs after the type entry, so that entry comes first in the dictionary.
		super.drawDictionary(writer);
	}
	
	public String getCaption() {
		return caption;
	}

	public Behavior getBehavior() {
		return behavior;
	}
}
