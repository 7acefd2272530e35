/*
 * Draws an EAN-13 barcode followed by a five-digit supplement. The constructors either split the
 * last five characters off one combined value or take the supplement separately, and all end in
 * the five-argument one, with x-dimension 1.0 by default. drawBarCode checks the supplement, has
 * Ean13 draw the main symbol, then adds supplement bars and digits.
 */
package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.io.PageWriter;

public class Ean13Sup5 extends Ean13
{
		private static String invalidValueMessage = decrypt(stringToChars(""));
		private String supplementalValue;

		public Ean13Sup5(String value, float x, float y)
		{
			this(value, x, y, 1.0f);
		}

		public Ean13Sup5(String value, float x, float y, float xDimension)
		{
			// Example: an 18-character value "123456789012854321" yields main "1234567890128" and
			// supplement "54321"; fewer than five characters makes substring throw.
			this(value.substring(0, value.length() - 5), value.substring(value.length() - 5), x, y, xDimension);
		}

		public Ean13Sup5(String value, String supplementalValue, float x, float y)
		{
			this(value, supplementalValue, x, y, 1.0f);
		}

		public Ean13Sup5(String value, String supplementalValue, float x, float y, float xDimension)
		{
			super(value, x, y, xDimension);
			this.supplementalValue = supplementalValue;
		}


		protected void drawBarCode(PageWriter pw)
		{
			// Checked before anything is drawn, so a bad supplement writes nothing; a null
			// supplement throws NullPointerException.
			if (supplementalValue.length() != 5)
			{
				throw new InvalidValueBarCodeException(invalidValueMessage);
			}
			char[] digits = supplementalValue.toCharArray();

			super.drawBarCode(pw);

			// Supplement bars start 113 x-dimensions right of x, and their digits start at 125.
			super.drawSupplement5(pw, digits, this.getX() + this.getXDimension() * 113);
			super.drawText5(pw, digits, this.getX() + this.getXDimension() * 125);
		}

		public float getSymbolWidth()
		{
			return this.getXDimension() * 160;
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
					a[i] = (char)(a[i] ^ (i % 5 == 0 ? 18 : (i % 5 == 1 ? 117 : (i % 5 == 2 ? 20 : (i % 5 == 3 ? 12 : 112)))));
				}
				return new String(a).intern();
			}

			private static char[] stringToChars(String s)
			{
				char[] a = s.toCharArray();

				if (a.length == 1)
					a[0] = (char)(a[0] ^ 112);

				return a;
			}
	}
