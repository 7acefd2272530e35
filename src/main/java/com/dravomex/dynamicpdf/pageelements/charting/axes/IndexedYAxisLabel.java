/*
 * Pairs a label with an integer position on an indexed Y-axis. The text, font, size and colour are
 * held by YAxisLabel, and only the position is stored here.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;

/**
 * A label of an indexed Y-axis at the given position.
 */
public class IndexedYAxisLabel extends YAxisLabel {

	private int value;

	public IndexedYAxisLabel(String labelText, int value) {
		super(labelText);
		this.value = value;
	}

	public IndexedYAxisLabel(String labelText, int value, Font labelFont, float fontSize, Color fontColor) {
		super(labelText, labelFont, fontSize, fontColor);
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
