package com.dravomex.dynamicpdf.pageelements.forms;

/**
 * A push behavior: the button shows a down appearance while pressed and, if a rollover
 * label is set, a rollover appearance while the pointer is over it.
 */
public class PushBehavior extends Behavior {

	private String downLabel;
	private String rolloverLabel;

	/**
	 * @param downLabel The label shown while the button is pressed.
	 * @param rolloverLabel The label shown while the pointer is over the button.
	 */
	public PushBehavior(String downLabel, String rolloverLabel) {
		super((byte) 'P');
		this.downLabel = downLabel;
		this.rolloverLabel = rolloverLabel;
	}

	public String getDownLabel() {
		return downLabel;
	}

	public String getRolloverLabel() {
		return rolloverLabel;
	}
}
