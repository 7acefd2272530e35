package com.dravomex.dynamicpdf.forms;

import java.util.EventObject;

/** The event that a form fires when its fields are added to the document being drawn. */
public class FormEventObject extends EventObject {

	public FormEventObject(Form source) {
		super(source);
	}
}
