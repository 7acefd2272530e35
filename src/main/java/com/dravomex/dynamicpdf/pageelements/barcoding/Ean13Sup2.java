/*
 * Draws an EAN-13 barcode followed by a two-digit supplement. The constructors either split the
 * last two characters off one combined value or take the supplement separately, and all end in the
 * five-argument one, with x-dimension 1.0 by default. drawBarCode checks the supplement, has Ean13
 * draw the main symbol, then adds supplement bars and digits.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

public class Ean13Sup2 extends Ean13
{
		private String supplementalValue;

		public Ean13Sup2(String value, float x, float y)
		{
			this(value, x, y, 1.0f);
		}

		public Ean13Sup2(String value, float x, float y, float xDimension)
		{
			// Example: "123456789012812" yields main "1234567890128" and supplement "12"; a value
			// shorter than two characters makes substring throw.
			this(value.substring(0, value.length() - 2), value.substring(value.length() - 2), x, y, xDimension);
		}

		public Ean13Sup2(String value, String supplementalValue, float x, float y)
		{
			this(value, supplementalValue, x, y, 1.0f);
		}

		public Ean13Sup2(String value, String supplementalValue, float x, float y, float xDimension)
		{
			super(value, x, y, xDimension);
			this.supplementalValue = supplementalValue;
		}

		private static String invalidValueMessage = decrypt(stringToChars(""));

		protected void drawBarCode(PageWriter pw)
		{
			// Checked before anything is drawn, so a bad supplement writes nothing; a null
			// supplement throws NullPointerException here.
			if (supplementalValue.length() != 2)
			{
				throw new InvalidValueBarCodeException(invalidValueMessage);
			}

			char[] digits=supplementalValue.toCharArray();

			super.drawBarCode(pw);

			// Supplement bars start 113 x-dimensions right of x, and their digits start at 120.
			super.drawSupplement2(pw, digits, this.getX() + this.getXDimension() * 113);
			super.drawText2(pw, digits, this.getX() + this.getXDimension() * 120);
		}

		public float getSymbolWidth()
		{
			return this.getXDimension() * 133;
		}


		public String getSupplementalValue()
		{
			return supplementalValue;
		}
		/**
		 * Not validated here; length is checked only when drawing.
		 */
		public void setSupplementalValue(String supplementalValue)
		{
			this.supplementalValue = supplementalValue;
		}
	private static String decrypt(char[] a)
			{
				for (int i = 0, l = a.length; l > i; i++)
				{
					a[i] = (char)(a[i] ^ (i % 5 == 0 ? 71 : (i % 5 == 1 ? 123 : (i % 5 == 2 ? 77 : (i % 5 == 3 ? 56 : 63)))));
				}
				return new String(a).intern();
			}

			private static char[] stringToChars(String s)
			{
				char[] a = s.toCharArray();

				if (a.length == 1)
					a[0] = (char)(a[0] ^ 63);

				return a;
			}
	}
