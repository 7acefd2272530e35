/*
 * Signals that a merged form field needs a font to draw its appearance and none is available.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.merger.MergerException;

public class MissingFontException extends MergerException {

	public MissingFontException(String message) {
		super(message);
	}

}
