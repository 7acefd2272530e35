package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.forms.RadioButtonField;
import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * The widget of a radio button. Radio buttons drawn under one name become the kids of one
 * group field, whose value is the export value of the button that is checked by default.
 */
public class RadioButtonWidget extends RadioButtonField {

	private RadioButton radioButton;
	private RadioButton checkedButton = null;
	private FormField container = null;
	private float width;
	private float height;
	private float rectBottom;
	private float rectLeft;
	private float rectRight;
	private float rectTop;
	private int pageIndex;
	private ButtonAppearance[] appearances;

	RadioButtonWidget(String name, RadioButton radioButton) {
		super(name, radioButton.getFieldFlags());
		this.radioButton = radioButton;
		setToolTip(radioButton.getToolTip());
		if (radioButton.getMappingName() != null) {
			setMappingName(radioButton.getMappingName());
		}
		if (radioButton.isDefaultChecked()) {
			checkedButton = radioButton;
		}
	}

	RadioButtonWidget(String name, RadioButton radioButton, float width, float height, float bottom, float left,
			float right, float top, int pageIndex) {
		this(name, radioButton);
		this.width = width;
		this.height = height;
		this.rectBottom = bottom;
		this.rectLeft = left;
		this.rectRight = right;
		this.rectTop = top;
		this.pageIndex = pageIndex;
	}

	/** Moves this widget under a new group field of the same name, which is returned. */
	FormField createContainer(FormFieldList fields) {
		if (container == null) {
			container = new RadioButtonWidget(getName(), radioButton);
			fields.add(container);
			detach();
			container.getChildFields().add(this);
		}
		return container;
	}

	void setFlags(FormFieldFlags flags) {
		super.setFlag(flags);
	}

	void setToolTip(String toolTip) {
		if (toolTip != null) {
			setAlternateName(toolTip);
		}
	}

	/** Makes the radio button the one of the group that is checked by default. */
	void setCheckedButton(RadioButton radioButton) {
		this.checkedButton = radioButton;
	}

	// the field that holds the value: the group of a widget that inherits its name
	private RadioButtonWidget valueField() {
		return inheritsName() && getParent() instanceof RadioButtonWidget ? (RadioButtonWidget) getParent() : this;
	}

	@Override
	public String getValue() {
		RadioButton checked = valueField().checkedButton;
		return checked == null ? null : checked.getExportValue();
	}

	@Override
	public void writeContent(DocumentWriter writer) {
		appearances = CheckBoxFormField.drawAppearances(this, width, height, writer);
	}

	// the /MK entry of a radio button has no /R: the rotate given is 0
	@Override
	protected void drawDictionary(DocumentWriter writer) {
		super.drawDictionary(writer);
		if (!inheritsName()) {
			writer.writeName(FormField.text_V);
			CheckBoxFormField.writeState(writer, getValue());
			writer.writeName(FormField.text_DV);
			CheckBoxFormField.writeState(writer, getValue());
		}
		if (!hasChildFields()) {
			CheckBoxFormField.writeWidget(writer, this, radioButton, pageIndex, new float[] {rectLeft, rectBottom, rectRight, rectTop},
					0, getSymbol(), valueField().checkedButton == radioButton ? radioButton.getExportValue() : null,
					radioButton.getExportValue(), appearances);
		}
	}

	@Override
	public Symbol getSymbol() {
		return radioButton.getSymbol();
	}

	@Override
	public RgbColor getBackgroundColor() {
		return radioButton.getBackgroundColor();
	}

	@Override
	public DeviceColor getBorderColor() {
		return radioButton.getBorderColor();
	}

	@Override
	public BorderStyle getBorderStyle() {
		return radioButton.getBorderStyle();
	}

	@Override
	public Font getFont() {
		return radioButton.getButtonFont();
	}

	@Override
	public float getFontSize() {
		return 0;
	}

	@Override
	public int getRotate() {
		return radioButton.getRotate();
	}

	@Override
	public DeviceColor getTextColor() {
		return radioButton.getTextColor();
	}
}
