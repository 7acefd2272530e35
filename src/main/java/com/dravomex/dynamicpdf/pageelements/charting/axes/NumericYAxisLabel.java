package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;

/**
 * A label of a numeric Y-axis at the given value.
 */
public class NumericYAxisLabel extends YAxisLabel {

	private float value;
	private boolean defaultLabel = true;

	public NumericYAxisLabel(String labelText, float value) {
		super(labelText);
		this.value = value;
	}

	public NumericYAxisLabel(String labelText, float value, Font labelFont, float fontSize, Color fontColor) {
		super(labelText, labelFont, fontSize, fontColor);
		this.value = value;
	}

	public float getValue() {
		return this.value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	/** Whether the label is one the axis made for itself rather than one the user took up. */
	public boolean isDefaultLabel() {
		return this.defaultLabel;
	}

	public void setDefaultLabel(boolean value) {
		this.defaultLabel = value;
	}
}
