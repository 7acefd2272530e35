/*
 * Closed set of five form export formats, each a singleton that wraps a distinct int from 1 to 5
 * held by Enums, with a private constructor that blocks other instances. equals compares those
 * ints, getName maps each int to an entry of messages, and toString returns that name.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.Enums;

public final class FormExportFormat extends Enums {

	static final int htmlPostValue = 1;
	static final int htmlGetValue = 2;
	
	static final int fdfValue = 3;
	
	static final int xmlValue = 4;
	
	static final int pdfValue = 5;
	
	private static String[] messages = new String[]{
		FormExportFormat.decrypt(FormExportFormat.toChars("")),
		FormExportFormat.decrypt(FormExportFormat.toChars("")),
		FormExportFormat.decrypt(FormExportFormat.toChars("")),
		FormExportFormat.decrypt(FormExportFormat.toChars("")),
		FormExportFormat.decrypt(FormExportFormat.toChars(""))
	};
	
	public static final FormExportFormat HTML_POST = new FormExportFormat(htmlPostValue);
	public static final FormExportFormat HTML_GET = new FormExportFormat(htmlGetValue);
	
	public static final FormExportFormat FDF = new FormExportFormat(fdfValue);
	
	public static final FormExportFormat XML = new FormExportFormat(xmlValue);
	
	public static final FormExportFormat PDF = new FormExportFormat(pdfValue);
	
	private FormExportFormat(int value) {
		super(value);
	}
	
	/**
	 * Decodes an encoded string literal with a repeating XOR mask.
	 */
	private static String decrypt(char[] input) {
		char[] mask = new char[]{58,40,104,71,20};
		for(int i = 0, length = input.length; i < length; i++){
			input[i] = (char)(input[i] ^ mask[i % mask.length]);
		}
		return new String(input).intern();
	}
	
	private static char[] toChars(String input) {
		char[] chars = input.toCharArray();
		if (chars.length == 1)
			chars[0] = (char)(chars[0] ^ 20);
		return chars;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FormExportFormat && ((FormExportFormat) o).getValue() == getValue();
	}
	
	@Override
	public String getName() {
		String value = null;
		// The order of the messages entries does not follow the constant order: FDF reads index 0,
		// XML 1, HTML_POST 2, HTML_GET 3 and PDF 4.
		switch (getValue()) {
			case htmlPostValue:
				value = messages[2];
				break;
			case htmlGetValue:
				value = messages[3];
				break;
			case fdfValue:
				value = messages[0];
				break;
			case xmlValue:
				value = messages[1];
				break;
			case pdfValue:
				value = messages[4];
				break;
			// Any other value falls back to its digits, so a value of 7 would give "7".
			default:
				value = String.valueOf(getValue());
				break;
		}
		return value;
	}

	@Override
	public String toString() {
		return getName();
	}
	
}
