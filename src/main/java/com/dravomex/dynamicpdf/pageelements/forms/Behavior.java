package com.dravomex.dynamicpdf.pageelements.forms;

/**
 * The highlighting behavior of a button when it is clicked (the widget's /H entry).
 */
public class Behavior {

	/** No highlighting. */
	public static final Behavior NONE = new Behavior((byte) 'N');
	/** The contents of the button are inverted. */
	public static final Behavior INVERT = new Behavior((byte) 'I');
	/** The border of the button is inverted. */
	public static final Behavior OUTLINE = new Behavior((byte) 'O');

	private final byte behaviorType;

	Behavior(byte behaviorType) {
		this.behaviorType = behaviorType;
	}

	/**
	 * Gets the highlighting mode as the character of its PDF name (N, I, O or P).
	 * @return The highlighting mode.
	 */
	public byte getBehaviorType() {
		return behaviorType;
	}
}
