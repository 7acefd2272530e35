/*
 * Pairs a label with an integer position on an indexed X-axis. The text, font, size and colour are
 * held by XAxisLabel, and only the position is stored here.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;

/**
 * A label of an indexed X-axis at the given position.
 */
public class IndexedXAxisLabel extends XAxisLabel {

	private int value;

	public IndexedXAxisLabel(String labelText, int value) {
		super(labelText);
		this.value = value;
	}

	public IndexedXAxisLabel(String labelText, int value, Font labelFont, float fontSize, Color fontColor) {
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
