package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Constants;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * <p>
 * The Ean13 class represents an EAN 13 barcode.
 * </p>
 */
public class Ean13 extends UpcBase
{
	private static String invalidValueMessage = decrypt(stringToChars(""));

	/**
	 * Initializes a new instance of the Ean13 class with specified value, x and y
	 * coordinates.
	 *
	 * @param value	A string that contains the data to encode in the barcode.
	 * @param x	 The x - coordinate of the lower left corner of the barcode.
	 * @param y	 The y - coordinate of the lower left corner of the barcode.
	 */
	public Ean13(String value, float x, float y)
	{
		super(value, x, y);
	}

	/**
	 * Initializes a new instance of the Ean13 class with specified value, x and y
	 * coordinates.
	 *
	 * @param value		 A string that contains the data to encode in the barcode.
	 * @param x		 The x - coordinate of the lower left corner of the barcode.
	 * @param y		 The y - coordinate of the lower left corner of the barcode.
	 * @param xDimension The value of the x dimension.
	 */
	public Ean13(String value, float x, float y, float xDimension)
	{
		super(value, x, y, xDimension);
	}

	/**
	 * Computes the check digit.
	 *
	 * @param value Original value.
	 */
	private void computeCheckDigit(char[] value)
	{
		int checkdigit = 0;
		for (int i = 0; i < value.length - 1; i++)
		{
			if (i % 2 == 0)
			{
				checkdigit += (value[i] - '0');
			}
			else
			{
				checkdigit += ((value[i] - '0') * 3) ;
			}

		}
		value[value.length - 1] = (char)('0' + ( 10 - (checkdigit % 10)) );
		if (value[value.length - 1] == '0' + 10)
		{
			value[value.length - 1] = '0';
		}
	}

	/**
	 * Displays digits under the barcode.
	 *
	 * @param pw	   PageWriter.
	 * @param digits  Digits.
	 * @param textSize Text size.
	 */
	private void drawDigits(PageWriter pw, char[] digits, float textSize)
	{
		float y, x;

		pw.setTextMode();
		y = this.getBottom();
		x = this.getX();
		pw.setFont(Font.getCourierBold(), (float)(textSize * (float)0.75));
		pw.write_Tm(x, y);
		pw.write_Tj_(digits, 0, 1, false);
		x = (float)(x + (this.getXDimension() * (float)11));
		pw.setFont(Font.getCourierBold(), textSize);
		pw.write_Tm(x, y);
		pw.write_Tj_(digits, 1, 6, false);
		x = (float)(x + (this.getXDimension() * (float)46));
		pw.write_Tm(x, y);
		pw.write_Tj_(digits, 7, 6, false);
	}

	/**
	 * Gets the bars pattern.
	 *
	 * @return Bars pattern.
	 */
	private BarState[] getBarPattern()
	{
		BarState[] pattern = null;

			switch ((int)this.getValue().charAt(0) % 16)
			{
				case 0:
					pattern = new BarState[] {BarState.BAR, BarState.BAR, BarState.BAR, BarState.BAR, BarState.BAR
				};
				break;
				case 1:
					pattern = new BarState[] {BarState.BAR, BarState.SPACE, BarState.BAR, BarState.SPACE, BarState.SPACE
				};
				break;
				case 2:
					pattern = new BarState[] {BarState.BAR, BarState.SPACE, BarState.SPACE, BarState.BAR, BarState.SPACE
				};
				break;
				case 3:
					pattern = new BarState[] {BarState.BAR, BarState.SPACE, BarState.SPACE, BarState.SPACE, BarState.BAR
				};
				break;
				case 4:
					pattern = new BarState[] {BarState.SPACE, BarState.BAR, BarState.BAR, BarState.SPACE, BarState.SPACE
				};
				break;
				case 5:
					pattern = new BarState[] {BarState.SPACE, BarState.SPACE, BarState.BAR, BarState.BAR, BarState.SPACE
				};
				break;
				case 6:
					pattern = new BarState[] {BarState.SPACE, BarState.SPACE, BarState.SPACE, BarState.BAR, BarState.BAR
				};
				break;
				case 7:
					pattern = new BarState[] {BarState.SPACE, BarState.BAR, BarState.SPACE, BarState.BAR, BarState.SPACE
				};
				break;
				case 8:
					pattern = new BarState[] {BarState.SPACE, BarState.BAR, BarState.SPACE, BarState.SPACE, BarState.BAR
					};
					break;
				case 9:
					pattern = new BarState[] {BarState.SPACE, BarState.SPACE, BarState.BAR, BarState.SPACE, BarState.BAR
				};
				break;
				default:
					pattern = new BarState[] {BarState.BAR, BarState.BAR, BarState.BAR, BarState.BAR, BarState.BAR};
					break;
			}

		return pattern;
	}

	/**
	 * Draws the barcode.
	 */
	protected void drawBarCode(PageWriter pw)
	{
		if (this.getValue().length() < 12 || this.getValue().length() > 13)
			{
				throw new InvalidValueBarCodeException(invalidValueMessage);
			}

 			pw.setGraphicsMode();

			if (pw.getDocument().getTag() != null)
			{
				super.drawTagged(pw);
			}

			pw.setFillColor(this.getColor());
			pw.setTextDefaults();

			char[] digits;

			if (this.getValue().length() == 12)
			{
				digits = (new char[this.getValue().length() + 1]);
				System.arraycopy(this.getValue().toCharArray(), 0, digits, 0, this.getValue().toCharArray().length);
				this.computeCheckDigit(digits);
			}
			else
			{
				digits = (this.getValue().toCharArray());
			}

			// initialze constants
			float x = this.getX() + this.getXDimension() * 8.0f;
			float textSize = this.getTextSize();
			float bottom = this.getGuardBottom();
			float top = this.getSupplementTop();
			Constants contants = new Constants(x);

			// write the left guard bars
			this.drawBar(pw, 1, contants, top);
			this.advance(1, contants);
			this.drawBar(pw, 1, contants, top);
			// write the first digit of the left half
			this.drawDigitA(pw, digits[1], contants, bottom);

			BarState[] pattern = this.getBarPattern();

			// write the rest of the left half
			for (int i = 2; i < 7; i++)
			{
				if (pattern[i - 2].getValue() == 0)
				{
					this.drawDigitB(pw, digits[i], contants, bottom);
				}
				else
				{
					this.drawDigitA(pw, digits[i], contants, bottom);
				}
			}

			this.advance(1, contants);

			// write the center bars
			this.drawBar(pw, 1, contants, top);
			this.advance(1, contants);
			this.drawBar(pw, 1, contants, top);
			this.advance(1, contants);

			// write the right half
			for (int i = 7; i < 13; i++)
			{
				this.drawDigitC(pw, digits[i], contants, bottom);
			}

			// write the right guard bars
			this.drawBar(pw, 1, contants, top);
			this.advance(1, contants);
			this.drawBar(pw, 1, contants, top);
			// fill the bars
			pw.write_f();

		// draw the human-readable digits
		this.drawDigits(pw, digits, textSize);

		if (pw.getDocument().getTag() != null)
		{
			pw.setGraphicsMode();
			Tag.endTag(pw);
		}
	}

	/**
	 * Gets the symbol width.
	 *
	 * @return Width
	 */
	public float getSymbolWidth()
	{
		return (float)(this.getXDimension() * 103);
	}

private static String decrypt(char[] a)
		{
			for (int i = 0, l = a.length; l > i; i++)
			{
				a[i] = (char)(a[i] ^ (i % 5 == 0 ? 51 : (i % 5 == 1 ? 22 : (i % 5 == 2 ? 47 : (i % 5 == 3 ? 20 : 108)))));
			}
			return new String(a).intern();
		}

		private static char[] stringToChars(String s)
		{
			char[] a = s.toCharArray();

			if (a.length == 1)
				a[0] = (char)(a[0] ^ 108);

			return a;
		}
	}
