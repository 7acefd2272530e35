package com.dravomex.dynamicpdf.forms;

import java.util.EventListener;

/** Listens for a form's fields being added to the document being drawn. */
public interface FormFieldsAddedEventListener extends EventListener {

	void actionPerformed(FormEventObject event);
}
