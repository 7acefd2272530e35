package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.forms.ButtonField;
import com.dravomex.dynamicpdf.forms.CheckBoxField;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The field and widget of a check box. Check boxes drawn under one name share a parent field
 * whose value is the export value of the check box that is checked by default.
 */
public class CheckBoxFormField extends CheckBoxField {

	static final byte[] text_Off = {'O', 'f', 'f'};

	private CheckBox checkBox;
	private CheckBox checkedBox = null;
	private FormField parentField = null;
	private float width;
	private float height;
	private float rectBottom;
	private float rectLeft;
	private float rectRight;
	private float rectTop;
	private int pageIndex;
	private ButtonAppearance[] appearances;

	CheckBoxFormField(String name, CheckBox checkBox) {
		super(name, checkBox.buildFlags());
		this.checkBox = checkBox;
		applyAlternateName(checkBox.getToolTip());
		if (checkBox.getMappingName() != null) {
			setMappingName(checkBox.getMappingName());
		}
		if (checkBox.isDefaultChecked()) {
			checkedBox = checkBox;
		}
	}

	CheckBoxFormField(String name, CheckBox checkBox, float width, float height, float bottom, float left,
			float right, float top, int pageIndex) {
		this(name, checkBox);
		this.width = width;
		this.height = height;
		this.rectBottom = bottom;
		this.rectLeft = left;
		this.rectRight = right;
		this.rectTop = top;
		this.pageIndex = pageIndex;
	}

	/** Moves this field under a new parent field of the same name, which is returned. */
	FormField createParentField(FormFieldList parent) {
		if (parentField == null) {
			parentField = new CheckBoxFormField(getName(), checkBox);
			parent.add(parentField);
			detach();
			parentField.getChildFields().add(this);
		}
		return parentField;
	}

	void applyFlags(FormFieldFlags flags) {
		super.setFlag(flags);
	}

	void applyAlternateName(String alternateName) {
		if (alternateName != null) {
			setAlternateName(alternateName);
		}
	}

	/** Makes the check box the one that is checked by default. */
	void applyCheckBox(CheckBox checkBox) {
		this.checkedBox = checkBox;
	}

	// the field that holds the value: the parent of a widget that inherits its name
	private CheckBoxFormField valueField() {
		return inheritsName() && getParent() instanceof CheckBoxFormField ? (CheckBoxFormField) getParent() : this;
	}

	@Override
	public String getValue() {
		CheckBox checked = valueField().checkedBox;
		return checked == null ? null : checked.getExportValue();
	}

	@Override
	public void writeContent(DocumentWriter writer) {
		appearances = drawAppearances(this, width, height, writer);
	}

	/** Draws the faces of a check box or radio button: normal and down, each on and off. */
	static ButtonAppearance[] drawAppearances(FormField field, float width, float height, DocumentWriter writer) {
		ButtonAppearance[] faces = new ButtonAppearance[4];
		for (int i = 0; i < 4; i++) {
			faces[i] = new ButtonAppearance(field, width, height, ButtonAppearance.NORMAL_YES + i, writer, writer.getObjectBuffer());
			faces[i].drawContents();
			faces[i].finishContents();
		}
		return faces;
	}

	@Override
	protected void drawDictionary(DocumentWriter writer) {
		super.drawDictionary(writer);
		if (!inheritsName()) {
			writer.writeName(FormField.text_V);
			writeState(writer, getValue());
			writer.writeName(FormField.text_DV);
			writeState(writer, getValue());
		}
		if (!hasChildFields()) {
			writeWidget(writer, this, checkBox, pageIndex, new float[] {rectLeft, rectBottom, rectRight, rectTop},
					checkBox.getRotate(), getSymbol(), valueField().checkedBox == checkBox ? checkBox.getExportValue() : null,
					checkBox.getExportValue(), appearances);
		}
	}

	/**
	 * Writes the widget entries of a check box or radio button: annotation, page, rectangle {left, bottom, right, top},
	 * border, /MK (with /R where rotate % 360 is above 0), default appearance, /AS (the state, null for
	 * off), /AP (the faces of the on state and off) and the structure parent.
	 */
	static void writeWidget(DocumentWriter writer, ButtonField field, FormElement element, int pageIndex, float[] rect,
			int rotate, Symbol symbol, String state, String onState, ButtonAppearance[] faces) {
		writer.writeName(Resource.text_Type);
		writer.writeName(FormField.text_Annot);
		writer.writeName(Resource.text_SubType);
		writer.writeName(FormField.text_Widget);
		if (element.resolvePrintMode() != AnnotationFlags.NONE) {
			writer.writeName(FormField.text_F);
			writer.writeNumber(element.resolvePrintMode().getValue());
		}
		writer.writeName(FormField.text_P);
		writer.writeReferenceShallow(writer.getPageObject(pageIndex));
		writer.writeName(FormField.text_Rect);
		writer.writeArrayOpen();
		for (float coordinate : rect) {
			writer.writeNumber(coordinate);
		}
		writer.writeArrayClose();
		if (element.getBorderStyle() != null) {
			element.getBorderStyle().draw(writer);
		}
		writeMkDictionary(writer, field, rotate, symbol);
		field.getForm().getAppearanceBuilder().addFont(field.getFont());
		field.getForm().drawAppearance(writer);
		field.getForm().writeAppearance(writer, field.getFont(), field.getFontSize(), field.getTextColor());
		writer.writeName(FormField.text_AS);
		writeState(writer, state);
		if (!field.getForm().needsAppearances()) {
			writeAppearanceDictionary(writer, onState, faces);
		}
		if (writer.getDocument().getTag() != null && field.getStructParent() != -1) {
			field.getStructureElement().writeStructParent(writer, field.getStructParent());
		}
	}

	static void writeState(DocumentWriter writer, String state) {
		if (state == null) {
			writer.writeName(text_Off);
		} else {
			writer.writeName(state);
		}
	}

	/** Writes /AP with the on and off faces, normal (/N) and down (/D). */
	static void writeAppearanceDictionary(DocumentWriter writer, String onState, ButtonAppearance[] faces) {
		writer.writeName(FormField.text_AP);
		writer.writeDictionaryOpen();
		for (int i = 0; i < 2; i++) {
			writer.writeName(i == 0 ? FormField.text_N : FormField.text_D);
			writer.writeDictionaryOpen();
			writer.writeName(onState);
			writer.writeReference(writer.getResources().add(faces[2 * i]));
			writer.writeName(text_Off);
			writer.writeReference(writer.getResources().add(faces[2 * i + 1]));
			writer.writeDictionaryClose();
		}
		writer.writeDictionaryClose();
	}

	private static void writeMkDictionary(DocumentWriter writer, FormField field, int rotate, Symbol symbol) {
		writer.writeName(FormField.text_MK);
		writer.writeDictionaryOpen();
		if (rotate % 360 > 0) {
			writer.writeName(FormField.text_R);
			writer.writeNumber(rotate % 360);
		}
		if (field.getBorderColor() != null) {
			writer.writeName(FormField.text_BC);
			field.getBorderColor().drawArray(writer);
		}
		if (field.getBackgroundColor() != null) {
			writer.writeName(FormField.text_BG);
			field.getBackgroundColor().drawArray(writer);
		}
		writer.writeName(text_CA);
		writer.writeText(String.valueOf((char) symbol.getValue()));
		writer.writeDictionaryClose();
	}

	@Override
	public Symbol getSymbol() {
		return checkBox.getSymbol();
	}

	@Override
	public RgbColor getBackgroundColor() {
		return checkBox.getBackgroundColor();
	}

	@Override
	public DeviceColor getBorderColor() {
		return checkBox.getBorderColor();
	}

	@Override
	public BorderStyle getBorderStyle() {
		return checkBox.getBorderStyle();
	}

	@Override
	public Font getFont() {
		return checkBox.getFont();
	}

	@Override
	public float getFontSize() {
		return checkBox.getFontSize();
	}

	@Override
	public int getRotate() {
		return checkBox.getRotate();
	}

	@Override
	public DeviceColor getTextColor() {
		return checkBox.getTextColor();
	}
}
