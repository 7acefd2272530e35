package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents a check box form field
 */

public class CheckBox extends FormElement {

	private static String[] messages = new String[]
	                                              {
	                                              	decrypt(toChars("")),
	                                              	decrypt(toChars("")),
	                                              	decrypt(toChars(""))
	};

	private static String decrypt(final char characters[]) {
		for (int i = 0, len = characters.length; len > i; i++) {
			final char currentChar = characters[i];
			int s;
			switch (i % 5) {
			case 0:
				s = 91;
				break;
			case 1:
				s = 38;
				break;
			case 2:
				s = 42;
				break;
			case 3:
				s = 29;
				break;
			default:
				s = 89;
				break;
			}
			characters[i] = (char) (s ^ currentChar);
		}
		return new String(characters).intern();
	}

	private static char[] toChars(final String str) {
		final char characters[] = str.toCharArray();

		if (characters.length == 1) {
			characters[0] ^= 89;
		}

		return characters;
	}

	private float fontSize = 0.0f;

	private boolean noExport = false;

	private boolean defaultChecked = false;

	private String exportValue = messages[2];

	private Symbol symbol = Symbol.CHECK;

	private FormFieldFlags flags = FormFieldFlags.NONE;
	/**
	 * Constructs a check box
	 * 
	 * @param name
	 *            The name of the check box.
	 * @param x
	 *            The x location of the check box.
	 * @param y
	 *            The y location of the check box.
	 * @param width
	 *            The width of the check box.
	 * @param height
	 *            The height of the check box.
	 */

	public CheckBox(final String name, final float x, final float y,
			final float width, final float height) {
		super(name, x, y, width, height);
	}

	private CheckBoxFormField createAnnotation(final String name,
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

		final CheckBoxFormField cff = new CheckBoxFormField(name, this, width,
				height, pdfY, pdfX, x2, y2, pageWriter.getPageNumber());

		return cff;
	}

	FormFieldFlags buildFlags() {
		if (this.flags == FormFieldFlags.NONE) {
			// setup the bin or type of flags
			int bin = 0;

			if (this.noExport) {
				bin |= 4; // no export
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
		// split the name to see if this check box goes into a group
		final String[] tokens = this.getName().split(messages[1]);

		// set the field name to be the leaf token
		final String name = tokens[tokens.length - 1];

		final FormFieldList formFieldList = pageWriter.getDocument()
				.resolveFormFieldList(tokens, tokens.length - 1);
		final CheckBoxFormField cff = this.createAnnotation(name, pageWriter);

		final FormField ff = formFieldList.getFormField(name);

		if (ff != null) {
			if (ff instanceof CheckBoxFormField) {
				if (!ff.hasChildFields()) {
					formFieldList.remove(ff);

					// get the parent
					final CheckBoxFormField pff = (CheckBoxFormField) ((CheckBoxFormField) ff)
							.createParentField(formFieldList);

					pff.applyFlags(this.buildFlags());
					pff.applyAlternateName(this.getToolTip());
					if (this.defaultChecked) {
						pff.applyCheckBox(this);
					}

					cff.setName("");
					pff.getChildFields().add(cff);

					if (mode == 0) {
						pageWriter.getAnnotations().add(cff);

						this.writeStructure(pageWriter, cff);

						cff.setStructureElement((StructureElement) this.getTag());
						return;
					}
				}
				final CheckBoxFormField rff = (CheckBoxFormField) ff;

				rff.applyFlags(this.buildFlags());
				rff.applyAlternateName(this.getToolTip());
				if (this.defaultChecked) {
					rff.applyCheckBox(this);
				}

				cff.setName("");
				rff.getChildFields().add(cff);

				if (mode == 0) {
					pageWriter.getAnnotations().add(cff);

					this.writeStructure(pageWriter, cff);

					cff.setStructureElement((StructureElement) this.getTag());
					return;
				}
			}
			throw new GeneratorException(messages[0]);
		}
		formFieldList.add(cff);

		pageWriter.getAnnotations().add(cff);

		this.writeStructure(pageWriter, cff);

		cff.setStructureElement((StructureElement) this.getTag());
	}
	/**
	 * Specifies the name of the value for this check box that will be submitted
	 * if the check box is checked.
	 * 
	 * @return String The name of the value for this check box that will be
	 *         submitted if the check box is checked.
	 */

	public String getExportValue() {
		return this.exportValue;
	}

	/**
	 * Returns always Font.ZapfDingbats
	 */

	public Font getFont() {
		return Font.getZapfDingbats();
	}
	/**
	 * Returns the font size points
	 * 
	 * @return float The font size points
	 */

	public float getFontSize() {
		return this.fontSize;
	}

	/**
	 * The type of symbol used to draw the check box
	 * 
	 * @return Symbol the type of symbol used to draw the check box
	 */
	public Symbol getSymbol() {
		return this.symbol;
	}
	/**
	 * True if the check box should be initially checked, false if not checked.
	 * 
	 * @return boolean True if the check box should be initially checked, false
	 *         if not checked.
	 */

	public boolean isDefaultChecked() {
		return this.defaultChecked;
	}
	/**
	 * True if the check box should be excluded from a PDF submission; false if
	 * otherwise
	 * 
	 * @return boolean True if the check box should be excluded from a PDF
	 *         submission; false if otherwise
	 */

	public boolean isNoExport() {
		return this.noExport;
	}
	/**
	 * Sets to true if the check box should be initially checked, otherwise set
	 * the to false
	 * 
	 * @param defaultChecked
	 *            Set to true if the check box should be initially checked,
	 *            otherwise set the to false
	 */

	public void setDefaultChecked(final boolean defaultChecked) {
		this.defaultChecked = defaultChecked;
	}
	/**
	 * Specifies the name of the value for this check box that will be submitted
	 * if the check box is checked.
	 * 
	 * @param exportValue
	 *            The name of the value for this check box that will be
	 *            submitted if the check box is checked.
	 */

	public void setExportValue(final String exportValue) {
		this.exportValue = exportValue;
	}
	/**
	 * Sets the font size points. Negative values are ignored
	 * 
	 * @param fontSize
	 *            The font size points
	 */

	public void setFontSize(final float fontSize) {
		if (fontSize >= 0) {
			this.fontSize = fontSize;
		}
	}

	/**
	 * Set to true if the check box should be excluded from a PDF submission;
	 * false if otherwise. The default is false
	 * 
	 * @param noExport
	 *            Set to true if the check box should be excluded from a PDF
	 *            submission; false if otherwise
	 */

	public void setNoExport(final boolean noExport) {
		this.noExport = noExport;
	}

	/**
	 * Sets the type of symbol used to draw the check box
	 * 
	 * @param symbol
	 *            The type of symbol used to draw the check box
	 */
	public void setSymbol(final Symbol symbol) {
		this.symbol = symbol;
	}
}
