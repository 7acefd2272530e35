package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Action;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * Represents a PushButton form field
 */

public class Button extends FormElement {

	private static String[] messages = new String[]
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
				s = 85;
				break;
			case 1:
				s = 47;
				break;
			case 2:
				s = 95;
				break;
			case 3:
				s = 2;
				break;
			default:
				s = 124;
				break;
			}
			characters[i] = (char) (s ^ currentChar);
		}
		return new String(characters).intern();
	}

	private static char[] toChars(final String str) {
		final char characters[] = str.toCharArray();

		if (characters.length == 1) {
			characters[0] ^= 124;
		}

		return characters;
	}

	private Font font = Font.getHelveticaBold();

	private float fontSize = 0.0f;

	private String label = null;

	private Action action = null;

	private FormFieldFlags flags = FormFieldFlags.NONE;

	private Behavior behavior = Behavior.INVERT;

	/**
	 * Constructs a button
	 * 
	 * @param name
	 *            The name of the button.
	 * @param x
	 *            The x location of the button.
	 * @param y
	 *            The y location of the button.
	 * @param width
	 *            The width of the button.
	 * @param height
	 *            The height of the button.
	 */

	public Button(final String name, final float x, final float y,
			final float width, final float height) {
		super(name, x, y, width, height);
		super.setBackgroundColor(RgbColor.getLightGrey());
	}

	private ButtonFormField createAnnotation(final String name,
			final PageWriter pageWriter) {
		final float x1 = pageWriter.getDimensions().getPdfX(this.getX());
		final float y1 = pageWriter.getDimensions().getPdfY(this.getY());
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

		final ButtonFormField bff = new ButtonFormField(name, this, width,
				height, y1, x1, x2, y2, pageWriter.getPageNumber());

		return bff;
	}

	FormFieldFlags buildFlags() {
		if (this.flags == FormFieldFlags.NONE) {
			// setup the bin or type of flags
			int bin = 65536; // push button

			if (isReadOnly()) {
				bin |= 1; // read only
			}

			this.flags = new FormFieldFlags(bin);
		}

		return this.flags;
	}

	public void draw(final PageWriter pageWriter) {
		final int mode = FormElement.flowGuard;
		// split the name to see if this button goes into a group
		final String[] tokens = this.getName().split(messages[1]);

		// set the field name to be the leaf token
		final String name = tokens[tokens.length - 1];

		final FormFieldList formFieldList = pageWriter.getDocument()
				.resolveFormFieldList(tokens, tokens.length - 1);
		final ButtonFormField bff = this.createAnnotation(name, pageWriter);

		final FormField ff = formFieldList.getFormField(name);

		if (ff != null) {
			// the field joins an existing group
			if (ff instanceof ButtonFormField) {
				if (!ff.hasChildFields()) {
					formFieldList.remove(ff);

					// get the parent
					final ButtonFormField pff = (ButtonFormField) ((ButtonFormField) ff)
							.createParentField(formFieldList);

					pff.applyFlags(this.buildFlags());
					pff.applyAlternateName(this.getToolTip());

					bff.setName("");
					pff.getChildFields().add(bff);

					if (mode == 0) {
						pageWriter.getAnnotations().add(bff);

						this.writeStructure(pageWriter, bff);

						bff.setStructureElement((StructureElement) this.getTag());
						return;
					}
				}
				final ButtonFormField rff = (ButtonFormField) ff;

				rff.applyFlags(this.buildFlags());
				rff.applyAlternateName(this.getToolTip());

				bff.setName("");
				rff.getChildFields().add(bff);

				if (mode == 0) {
					pageWriter.getAnnotations().add(bff);

					this.writeStructure(pageWriter, bff);

					bff.setStructureElement((StructureElement) this.getTag());
					return;
				}
			}
			throw new GeneratorException(messages[0]);
		}
		formFieldList.add(bff);

		pageWriter.getAnnotations().add(bff);

		this.writeStructure(pageWriter, bff);

		bff.setStructureElement((StructureElement) this.getTag());
	}
	/**
	 * Returns the action to execute when the user activates the field
	 * 
	 * @return Action to execute when user activates the form field
	 */

	public Action getAction() {
		return this.action;
	}

	/**
	 * Returns the behavior of the button
	 * 
	 * @return The behavior of the button
	 */
	public Behavior getBehavior() {
		return this.behavior;
	}
	/**
	 * Returns the font
	 * 
	 * @return The font
	 */

	public Font getFont() {
		return this.font;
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
	 * The button's text displayed on the button
	 * 
	 * @return String
	 */

	public String getLabel() {
		return this.label;
	}
	/**
	 * Sets the action to execute when the user activates the field
	 * 
	 * @param action
	 *            The action to execute when the user activates the field
	 */

	public void setAction(final Action action) {
		this.action = action;
	}
	/**
	 * Sets the behavior of the button
	 * 
	 * @param behavior
	 *            The behavior of the button
	 */

	public void setBehavior(final Behavior behavior) {
		this.behavior = behavior;
	}
	/**
	 * Sets the font
	 * 
	 * @param font
	 *            The font
	 */

	public void setFont(final Font font) {
		if (font != null) {
			this.font = font;
		}
	}
	/**
	 * Sets the font size points. Values that are not positive are ignored
	 * 
	 * @param fontSize
	 *            The font size points
	 */

	public void setFontSize(final float fontSize) {
		if (fontSize > 0.0f) {
			this.fontSize = fontSize;
		}
	}
	/**
	 * Specifies the button's text
	 * 
	 * @param label
	 *            The button's text
	 */

	public void setLabel(final String label) {
		this.label = label;
	}
}
