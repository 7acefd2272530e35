/*
 * An x-axis label that carries a Calendar value alongside its text, plus an integer index that the
 * axis assigns separately; both fields are plain mutable state with no validation.
 */
package com.dravomex.dynamicpdf.pageelements.charting.axes;

import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.Font;

import java.util.Calendar;

public class DateTimeXAxisLabel extends XAxisLabel {

	/**
	 * Position in axis tick units; it stays 0 until setIndex is called.
	 */
	private int index;

	private Calendar value;

	public DateTimeXAxisLabel(String labelText, Calendar value) {

		super(labelText);
		this.value = value;
	}

	public DateTimeXAxisLabel(String labelText, Calendar value, Font labelFont,
			float fontSize, Color fontColor) {

		super(labelText, labelFont, fontSize, fontColor);
		this.value = value;
	}

	public void setIndex(int index) {

		this.index = index;
	}

	public int getIndex() {

		return this.index;
	}

	public Calendar getValue() {

		return this.value;
	}

	public void setValue(Calendar value) {

		this.value = value;
	}
}
