/*
 * Wraps a parsed PdfFormField as a generic FormField, copying its name, flags and special-type
 * status and returning the wrapped field on request.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.forms.FormField;

public class MergedFormField extends FormField {


		private PdfFormField source;
		
		MergedFormField(PdfFormField field){
			super(field.getName(), field.getFlags());
			source = field;
			super.setAnnotation(field.hasSpecialType());
		}
		
		@Override
		public PdfFormField getPdfFormField() {
			return source;
		}

}
