package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents a combo box form field
 */

public class ComboBox extends ChoiceField {

	private static String[] messages2 = new String[]
	                                               {
	                                               	decrypt(toChars("")),
	                                               	decrypt(toChars(""))
	};

	private static String decrypt(final char characters[]) {
		for (int i = 0, len = characters.length; len > i; i++) {
			final char currentChar = characters[i];
			int s;
			switch (i % 5) {
			case 0:
				s = 108;
				break;
			case 1:
				s = 24;
				break;
			case 2:
				s = 20;
				break;
			case 3:
				s = 71;
				break;
			default:
				s = 62;
				break;
			}
			characters[i] = (char) (s ^ currentChar);
		}
		return new String(characters).intern();
	}

	private static char[] toChars(final String str) {
		final char characters[] = str.toCharArray();

		if (characters.length == 1) {
			characters[0] ^= 62;
		}

		return characters;
	}

	private boolean required = false;

	private boolean editable = false;

	private FormFieldFlags flags = FormFieldFlags.NONE;
	/**
	 * Constructs a combo box
	 * 
	 * @param name
	 *            The name of the combo box.
	 * @param x
	 *            The x location of the combo box.
	 * @param y
	 *            The y location of the combo box.
	 * @param width
	 *            The width of the combo box.
	 * @param height
	 *            The height of the combo box.
	 */

	public ComboBox(final String name, final float x, final float y,
			final float width, final float height) {
		super(name, x, y, width, height);
	}

	private ComboBoxFormField createAnnotation(final String name,
			final PageWriter pageWriter) {
		final float pdfY = pageWriter.getDimensions().getPdfY(this.getY());
		final float pdfX = pageWriter.getDimensions().getPdfX(this.getX());
		float x2;
		float y2;
		float width;
		float height;
		// rotated fields swap width and height
		bounds: {
			if ((this.getRotate() % 360) == 90 || (this.getRotate() % 360) == 270) {
				x2 = pageWriter.getDimensions().getPdfX(this.getX() + this.getHeight());
				y2 = pageWriter.getDimensions().getPdfY(this.getY() + this.getWidth());

				width = this.getWidth() * pageWriter.getDimensions().getScaleY();
				height = this.getHeight() * pageWriter.getDimensions().getScaleX();
				if (FormElement.flowGuard == 0) {
					break bounds;
				}
			}
			x2 = pageWriter.getDimensions().getPdfX(this.getX() + this.getWidth());
			y2 = pageWriter.getDimensions().getPdfY(this.getY() + this.getHeight());

			width = this.getWidth() * pageWriter.getDimensions().getScaleX();
			height = this.getHeight() * pageWriter.getDimensions().getScaleY();
		}

		final ComboBoxFormField cff = new ComboBoxFormField(name, this, width,
				height, pdfY, pdfX, x2, y2, pageWriter.getPageNumber());

		return cff;
	}

	FormFieldFlags buildFlags() {
		if (this.flags == FormFieldFlags.NONE) {
			// setup the bin or type of flags
			int bin = FormFieldFlags.VAR_COMBO;

			if (this.editable) {
				bin |= FormFieldFlags.VAR_EDIT;
			}

			// a required field does not get the no export flag
			exportFlags: {
				if (this.required) {
					bin |= 2; // required

					if (FormElement.flowGuard == 0) {
						break exportFlags;
					}
				}

				if (this.isNoExport()) {
					bin |= 4; // no export
				}
			}

			if (this.isReadOnly()) {
				bin |= 1; // read only
			}

			this.flags = new FormFieldFlags(bin);
		}

		return this.flags;
	}

	public void draw(final PageWriter pageWriter) {
		final int mode = FormElement.flowGuard;
		// split the name to see if this combo box goes into a group
		final String[] tokens = this.getName().split(messages2[0]);

		// set the field name to be the leaf token
		final String name = tokens[tokens.length - 1];

		final FormFieldList formFieldList = pageWriter.getDocument()
				.resolveFormFieldList(tokens, tokens.length - 1);
		final ComboBoxFormField cff = this.createAnnotation(name, pageWriter);

		final FormField ff = formFieldList.getFormField(name);

		if (ff != null) {
			if (ff instanceof ComboBoxFormField) {
				if (!ff.hasChildFields()) {
					// need to get the parent and remove current one
					formFieldList.remove(ff);

					final ComboBoxFormField pff = (ComboBoxFormField) ((ComboBoxFormField) ff)
							.createParentField(formFieldList);

					pff.applyComboBox(this);

					cff.setName("");
					pff.getChildFields().add(cff);

					if (mode == 0) {
						pageWriter.getAnnotations().add(cff);

						this.writeStructure(pageWriter, cff);

						cff.setStructureElement((StructureElement) this.getTag());
						return;
					}
				}
				final ComboBoxFormField rff = (ComboBoxFormField) ff;

				rff.applyComboBox(this);

				cff.setName("");
				ff.getChildFields().add(cff);

				if (mode == 0) {
					pageWriter.getAnnotations().add(cff);

					this.writeStructure(pageWriter, cff);

					cff.setStructureElement((StructureElement) this.getTag());
					return;
				}
			}
			throw new GeneratorException(messages2[1]);
		}
		formFieldList.add(cff);

		pageWriter.getAnnotations().add(cff);

		this.writeStructure(pageWriter, cff);

		cff.setStructureElement((StructureElement) this.getTag());
	}
	/**
	 * Specifies if user is allowed to edit text in field
	 * 
	 * @return boolean True if user is allowed to edit text in field
	 */

	public boolean isEditable() {
		return this.editable;
	}
	/**
	 * Returns true if the combo box is marked as required
	 * 
	 * @return boolean True if the field is required
	 */

	public boolean isRequired() {
		return this.required;
	}
	/**
	 * Set to true to allow the user to edit/modify the combo box text,
	 * otherwise set it to false
	 * 
	 * @param editable
	 *            Set to true to allow the user to edit/modify the combo box
	 *            text, otherwise set it to false
	 */

	public void setEditable(final boolean editable) {
		this.editable = editable;
	}

	/**
	 * Marks the combo box as required
	 * 
	 * @param required
	 *            Set the value to true to mark the combo box as required
	 */

	public void setRequired(final boolean required) {
		this.required = required;
	}
}
