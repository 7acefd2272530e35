package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.Constants;

/**
 * Class for creating a Interleaved Two of Five bar code.
 */
public class Interleaved25 extends TextBarCode {

	private static String errorMessage = Interleaved25.decodeString(Interleaved25.toKeyChars(""));

	// 2 of 5 patterns of the digits 0-9: the five elements' wide flags at bits 8, 6, 4, 2 and 0.
	private static int[] patternWidths = {0x014, 0x101, 0x041, 0x140, 0x011, 0x110, 0x050, 0x005, 0x104, 0x044};

	/**
	 * Initializes a new instance of the Interleaved25 class.
	 * 
	 * @param value
	 *            Value of the bar code.
	 * @param x
	 *            Horizontal location from the left side of the page to place the
	 *            symbol.
	 * @param y
	 *            Vertical location from the top of the page to place the symbol.
	 * @param barCodeHeight
	 *            Height of symbol.
	 **/
	public Interleaved25(String value, float x, float y, float barCodeHeight) {
		super(value, x, y, barCodeHeight, 1);
	}

	/**
	 * Initializes a new instance of the Interleaved25 class.
	 * 
	 * @param value
	 *            Value of the bar code.
	 * @param x
	 *            Horizontal location from the left side of the page to place the
	 *            symbol.
	 * @param y
	 *            Vertical location from the top of the page to place the symbol.
	 * @param xDimension
	 *            The width of the narrow bar.
	 * @param barCodeHeight
	 *            Height of symbol.
	 **/
	public Interleaved25(String value, float x, float y, float barCodeHeight, float xDimension) {
		super(value, x, y, barCodeHeight, xDimension);
	}

	/**
	 * Initializes a new instance of the Interleaved25 class.
	 * 
	 * @param value
	 *            Value of the bar code.
	 * @param x
	 *            Horizontal location from the left side of the page to place the
	 *            symbol.
	 * @param y
	 *            Vertical location from the top of the page to place the symbol.
	 * @param barCodeHeight
	 *            Height of symbol.
	 * @param showText
	 *            A value indicating whether to display the text value of the
	 *            barcode below the barcode.
	 **/
	public Interleaved25(String value, float x, float y, float barCodeHeight, boolean showText) {
		super(value, x, y, barCodeHeight, 1, showText);
	}

	/**
	 * Initializes a new instance of the Interleaved25 class.
	 * 
	 * @param value
	 *            Value of the bar code.
	 * @param x
	 *            Horizontal location from the left side of the page to place the
	 *            symbol.
	 * @param y
	 *            Vertical location from the top of the page to place the symbol.
	 * @param barCodeHeight
	 *            Height of symbol.
	 * @param xDimension
	 *            The width of the narrow bar.
	 * @param showText
	 *            A value indicating whether to display the text value of the
	 *            barcode below the barcode.
	 **/
	public Interleaved25(String value, float x, float y, float barCodeHeight, float xDimension, boolean showText) {
		super(value, x, y, barCodeHeight, xDimension, showText);
	}

	/**
	 * Initializes a new instance of the Interleaved25 class.
	 * 
	 * @param value
	 *            Value of the bar code.
	 * @param x
	 *            Horizontal location from the left side of the page to place the
	 *            symbol.
	 * @param y
	 *            Vertical location from the top of the page to place the symbol.
	 * @param barCodeHeight
	 *            Height of symbol.
	 * @param textFont
	 *            The font of the text value.
	 * @param textFontSize
	 *            The font size of the text value.
	 **/
	public Interleaved25(String value, float x, float y, float barCodeHeight, Font textFont, float textFontSize) {
		super(value, x, y, barCodeHeight, 1, true, textFont, textFontSize);
	}

	/**
	 * Initializes a new instance of the Interleaved25 class.
	 * 
	 * @param value
	 *            Value of the bar code.
	 * @param x
	 *            Horizontal location from the left side of the page to place the
	 *            symbol.
	 * @param y
	 *            Vertical location from the top of the page to place the symbol.
	 * @param barCodeHeight
	 *            Height of symbol.
	 * @param xDimension
	 *            The width of the narrow bar.
	 * @param textFont
	 *            The font of the text value.
	 * @param textFontSize
	 *            The font size of the text value.
	 **/
	public Interleaved25(String value, float x, float y, float barCodeHeight, float xDimension, Font textFont,
			float textFontSize) {
		super(value, x, y, barCodeHeight, xDimension, true, textFont, textFontSize);
	}

	private void drawDigitPair(PageWriter pageWriter, Constants currentX, byte bar, byte space, float height) {
		if (bar < 0 || bar > 9 || space < 0 || space > 9) {
			throw new InvalidValueBarCodeException(errorMessage);
		}
		// bar digit pattern shifted one bit left, interleaved with the space digit pattern
		int pattern = patternWidths[bar] * 2 + patternWidths[space];
		int mask = 0x200;
		while (mask > 1) {
			if ((pattern & mask) == mask) {
				this.drawWideBar(pageWriter, currentX, height);
				if (BarCodeException.flag != 0) {
					this.drawNarrowBar(pageWriter, currentX, height);
				}
			} else {
				this.drawNarrowBar(pageWriter, currentX, height);
			}
			mask = mask / 2;
			if ((pattern & mask) == mask) {
				this.advanceWide(currentX);
				if (BarCodeException.flag != 0) {
					this.advanceNarrow(currentX);
				}
			} else {
				this.advanceNarrow(currentX);
			}
			mask = mask / 2;
		}
	}

	private void drawWideBar(PageWriter pageWriter, Constants currentX, float height) {
		pageWriter.write_re(currentX.value, getY(), 3 * getXDimension(), height);
		currentX.value += 3 * getXDimension();
	}

	private void drawText(PageWriter pageWriter, char[] digits, float width) {
		pageWriter.setTextMode();
		pageWriter.setTextDefaults();
		pageWriter.setFont(getFont(), getFontSize());
		pageWriter.setFillColor(getTextColor());
		switch (getTextAlign().getValue()) {
		case 0:
			break;
		case 1:
			pageWriter.write_Tm(getX() + (width - getFont().getTextWidth(digits, getFontSize())) / 2,
					this.getY() + this.getHeight());
			if (BarCodeException.flag != 0) {
				break;
			}
			pageWriter.write_Tj_(digits, false);
			return;
		default:
			pageWriter.write_Tm(getX() + width - getFont().getTextWidth(digits, getFontSize()),
					this.getY() + this.getHeight());
			pageWriter.write_Tj_(digits, false);
			return;
		}
		pageWriter.write_Tm(getX(), this.getY() + this.getHeight());
		if (BarCodeException.flag == 0) {
			pageWriter.write_Tj_(digits, false);
			return;
		}
		pageWriter.write_Tm(getX() + width - getFont().getTextWidth(digits, getFontSize()),
				this.getY() + this.getHeight());
		pageWriter.write_Tj_(digits, false);
	}

	private void advanceWide(Constants currentX) {
		currentX.value += 3 * getXDimension();
	}

	private void drawNarrowBar(PageWriter pageWriter, Constants currentX, float height) {
		pageWriter.write_re(currentX.value, getY(), getXDimension(), height);
		currentX.value += getXDimension();
	}

	private void advanceNarrow(Constants currentX) {
		currentX.value += getXDimension();
	}

	private static String decodeString(char[] in) {
		int length = in.length;
		int index = 0;
		while (length > index) {
			int key = 0;
			switch (index % 5) {
			case 0:
				key = 0x0b;
				break;
			case 1:
				key = 0x48;
				break;
			case 2:
				key = 0x6f;
				break;
			case 3:
				key = 0x59;
				break;
			default:
				key = 0x64;
				break;
			}
			char c;
			c = in[index];
			c ^= (char) (key);
			in[index] = c;
			index++;
		}
		return new String(in).intern();
	}

	private static char[] toKeyChars(String s) {
		char[] xxx = s.toCharArray();
		if (xxx.length == 1) {
			xxx[0] = (char) (xxx[0] ^ (char) (0x64));
		}
		return xxx;
	}

	/**
	 * Draws the bar code.
	 * 
	 * @param pageWriter
	 *            A PageWriter object used for writing PDF commands to a content
	 *            stream.
	 **/
	protected void drawBarCode(PageWriter pageWriter) {
		pageWriter.setGraphicsMode();
		pageWriter.setFillColor(getColor());
		char[] digitChars;

		int valueLength = getValue().length();
		if (valueLength % 2 == 0) {
			digitChars = getValue().toCharArray();
			if (BarCodeException.flag != 0) {
				digitChars = new char[valueLength + 1];
				digitChars[0] = '0';
				System.arraycopy(getValue().toCharArray(), 0, digitChars, 1, valueLength);
			}
		} else {
			digitChars = new char[valueLength + 1];
			digitChars[0] = '0';
			System.arraycopy(getValue().toCharArray(), 0, digitChars, 1, valueLength);
		}

		float yBar=getHeight();
		if(getShowText())
			yBar -= getFontSize();
		Constants currentX = new Constants(this.getX());
		drawNarrowBar(pageWriter, currentX, yBar);
		advanceNarrow(currentX);
		drawNarrowBar(pageWriter, currentX, yBar);
		advanceNarrow(currentX);
		for (int i=0;i<digitChars.length;i=i+2) {
			drawDigitPair(pageWriter, currentX, (byte) (digitChars[i] - 0x30), (byte) (digitChars[i + 1] - 0x30), yBar);
		}
		drawWideBar(pageWriter, currentX, yBar);
		advanceNarrow(currentX);
		drawNarrowBar(pageWriter, currentX, yBar);
		pageWriter.write_f();
		if (getShowText())
			drawText(pageWriter, digitChars,currentX.value-this.getX());
	}

	/**
	 * Gets the width of the bar code symbol.
	 **/
	public float getSymbolWidth() {
		return (9 + ((getValue().length() + 1) / 2) * 18) * getXDimension();
	}
}
