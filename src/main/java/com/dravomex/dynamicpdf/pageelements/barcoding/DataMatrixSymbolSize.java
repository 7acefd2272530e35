package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Enums;

/**
 * This class represents the {@link DataMatrixSymbolSize} values that can be applied to
 * {@link DataMatrix} objects.
 */
public final class DataMatrixSymbolSize extends Enums {
	/**
	 * Represents the Minimum Symbol Size 10x10
	 */
	public static final int VAR_R10XC10 = 1;
	/**
	 * Represents the Minimum Symbol Size 12x12
	 */
	public static final int VAR_R12XC12 = 2;
	/**
	 * Represents the Minimum Symbol Size 14x14
	 */
	public static final int VAR_R14XC14 = 3;
	/**
	 * Represents the Minimum Symbol Size 16x16
	 */
	public static final int VAR_R16XC16 = 4;
	/**
	 * Represents the Minimum Symbol Size 18x18
	 */
	public static final int VAR_R18XC18 = 5;
	/**
	 * Represents the Minimum Symbol Size 20x20
	 */
	public static final int VAR_R20XC20 = 6;
	/**
	 * Represents the Minimum Symbol Size 22x22
	 */
	public static final int VAR_R22XC22 = 7;
	/**
	 * Represents the Minimum Symbol Size 24x24
	 */
	public static final int VAR_R24XC24 = 8;
	/**
	 * Represents the Minimum Symbol Size 26x26
	 */
	public static final int VAR_R26XC26 = 9;
	/**
	 * Represents the Minimum Symbol Size 32x32
	 */
	public static final int VAR_R32XC32 = 10;
	/**
	 * Represents the Minimum Symbol Size 36x36
	 */
	public static final int VAR_R36XC36 = 11;
	/**
	 * Represents the Minimum Symbol Size 40x40
	 */
	public static final int VAR_R40XC40 = 12;
	/**
	 * Represents the Minimum Symbol Size 44x44
	 */
	public static final int VAR_R44XC44 = 13;
	/**
	 * Represents the Minimum Symbol Size 48x48
	 */
	public static final int VAR_R48XC48 = 14;
	/**
	 * Represents the Minimum Symbol Size 52x52
	 */
	public static final int VAR_R52XC52 = 15;
	/**
	 * Represents the Minimum Symbol Size 64x64
	 */
	public static final int VAR_R64XC64 = 16;
	/**
	 * Represents the Minimum Symbol Size 72x72
	 */
	public static final int VAR_R72XC72 = 17;
	/**
	 * Represents the Minimum Symbol Size 80x80
	 */
	public static final int VAR_R80XC80 = 18;
	/**
	 * Represents the Minimum Symbol Size 88x88
	 */
	public static final int VAR_R88XC88 = 19;
	/**
	 * Represents the Minimum Symbol Size 96x96
	 */
	public static final int VAR_R96XC96 = 20;
	/**
	 * Represents the Minimum Symbol Size 104x104
	 */
	public static final int VAR_R104XC104 = 21;
	/**
	 * Represents the Minimum Symbol Size 120x120
	 */
	public static final int VAR_R120XC120 = 22;
	/**
	 * Represents the Minimum Symbol Size 132x132
	 */
	public static final int VAR_R132XC132 = 23;
	/**
	 * Represents the Minimum Symbol Size 144x144
	 */
	public static final int VAR_R144XC144 = 24;
	
	// Rectangular symbology sizes
	
	/**
	 * Represents the Minimum Symbol Size 8x18
	 */
	public static final int VAR_R8XC18 = 25;
	/**
	 * Represents the Minimum Symbol Size 8x32
	 */
	public static final int VAR_R8XC32 = 26;
	/**
	 * Represents the Minimum Symbol Size 12x26
	 */
	public static final int VAR_R12XC26 = 27;
	/**
	 * Represents the Minimum Symbol Size 12x36
	 */
	public static final int VAR_R12XC36 = 28;
	/**
	 * Represents the Minimum Symbol Size 16x36
	 */
	public static final int VAR_R16XC36 = 29;
	/**
	 * Represents the Minimum Symbol Size 16x48
	 */
	public static final int VAR_R16XC48 = 30;

	/**
	 * Represents automatically selecting the appropriate minimum symbol size based on the
	 * data in the encode string.
	 */
	public static final int VAR_AUTO = 0;

	private static String[] strings = { decrypt(stringToChars("")),// 0
			decrypt(stringToChars("")),// 1
			decrypt(stringToChars("")),// 2
			decrypt(stringToChars("")),// 3
			decrypt(stringToChars("")),// 4
			decrypt(stringToChars("")),// 5
			decrypt(stringToChars("")),// 6
			decrypt(stringToChars("")),// 7
			decrypt(stringToChars("")),// 8
			decrypt(stringToChars("")),// 9
			decrypt(stringToChars("")),// 10
			decrypt(stringToChars("")),// 11
			decrypt(stringToChars("")),// 12
			decrypt(stringToChars("")),// 13
			decrypt(stringToChars("")),// 14
			decrypt(stringToChars("")),// 15
			decrypt(stringToChars("")),// 16
			decrypt(stringToChars("")),// 17
			decrypt(stringToChars("")),// 18
			decrypt(stringToChars("")),// 19
			decrypt(stringToChars("")),// 20
			decrypt(stringToChars("")),// 21
			decrypt(stringToChars("")),// 22
			decrypt(stringToChars("")),// 23
			decrypt(stringToChars("")),// 24
			decrypt(stringToChars("")),// 25
			decrypt(stringToChars("")),// 26
			decrypt(stringToChars("")),// 27
			decrypt(stringToChars("")),// 28
			decrypt(stringToChars("")),// 29
			decrypt(stringToChars("")) };// 30

	private DataMatrixSymbolSize(int value) {
		super(value);
	}

	/**
	 * Represents the Minimum Symbol Size 10x10
	 */
	public static final DataMatrixSymbolSize R10xC10 = new DataMatrixSymbolSize(VAR_R10XC10);
	/**
	 * Represents the Minimum Symbol Size 12x12
	 */
	public static final DataMatrixSymbolSize R12xC12 = new DataMatrixSymbolSize(VAR_R12XC12);
	/**
	 * Represents the Minimum Symbol Size 14x14
	 */
	public static final DataMatrixSymbolSize R14xC14 = new DataMatrixSymbolSize(VAR_R14XC14);
	/**
	 * Represents the Minimum Symbol Size 16x16
	 */
	public static final DataMatrixSymbolSize R16xC16 = new DataMatrixSymbolSize(VAR_R16XC16);
	/**
	 * Represents the Minimum Symbol Size 18x18
	 */
	public static final DataMatrixSymbolSize R18xC18 = new DataMatrixSymbolSize(VAR_R18XC18);
	/**
	 * Represents the Minimum Symbol Size 20x20
	 */
	public static final DataMatrixSymbolSize R20xC20 = new DataMatrixSymbolSize(VAR_R20XC20);
	/**
	 * Represents the Minimum Symbol Size 22x22
	 */
	public static final DataMatrixSymbolSize R22xC22 = new DataMatrixSymbolSize(VAR_R22XC22);
	/**
	 * Represents the Minimum Symbol Size 24x24
	 */
	public static final DataMatrixSymbolSize R24xC24 = new DataMatrixSymbolSize(VAR_R24XC24);
	/**
	 * Represents the Minimum Symbol Size 26x26
	 */
	public static final DataMatrixSymbolSize R26xC26 = new DataMatrixSymbolSize(VAR_R26XC26);
	/**
	 * Represents the Minimum Symbol Size 32x32
	 */
	public static final DataMatrixSymbolSize R32xC32 = new DataMatrixSymbolSize(VAR_R32XC32);
	/**
	 * Represents the Minimum Symbol Size 36x36
	 */
	public static final DataMatrixSymbolSize R36xC36 = new DataMatrixSymbolSize(VAR_R36XC36);
	/**
	 * Represents the Minimum Symbol Size 40x40
	 */
	public static final DataMatrixSymbolSize R40xC40 = new DataMatrixSymbolSize(VAR_R40XC40);
	/**
	 * Represents the Minimum Symbol Size 44x44
	 */
	public static final DataMatrixSymbolSize R44xC44 = new DataMatrixSymbolSize(VAR_R44XC44);
	/**
	 * Represents the Minimum Symbol Size 48x48
	 */
	public static final DataMatrixSymbolSize R48xC48 = new DataMatrixSymbolSize(VAR_R48XC48);
	/**
	 * Represents the Minimum Symbol Size 52x52
	 */
	public static final DataMatrixSymbolSize R52xC52 = new DataMatrixSymbolSize(VAR_R52XC52);
	/**
	 * Represents the Minimum Symbol Size 64x64
	 */
	public static final DataMatrixSymbolSize R64xC64 = new DataMatrixSymbolSize(VAR_R64XC64);
	/**
	 * Represents the Minimum Symbol Size 72x72
	 */
	public static final DataMatrixSymbolSize R72xC72 = new DataMatrixSymbolSize(VAR_R72XC72);
	/**
	 * Represents the Minimum Symbol Size 80x80
	 */
	public static final DataMatrixSymbolSize R80xC80 = new DataMatrixSymbolSize(VAR_R80XC80);
	/**
	 * Represents the Minimum Symbol Size 88x88
	 */
	public static final DataMatrixSymbolSize R88xC88 = new DataMatrixSymbolSize(VAR_R88XC88);
	/**
	 * Represents the Minimum Symbol Size 96x96
	 */
	public static final DataMatrixSymbolSize R96xC96 = new DataMatrixSymbolSize(VAR_R96XC96);
	/**
	 * Represents the Minimum Symbol Size 104x104
	 */
	public static final DataMatrixSymbolSize R104xC104 = new DataMatrixSymbolSize(VAR_R104XC104);
	/**
	 * Represents the Minimum Symbol Size 120x120
	 */
	public static final DataMatrixSymbolSize R120xC120 = new DataMatrixSymbolSize(VAR_R120XC120);
	/**
	 * Represents the Minimum Symbol Size 132x132
	 */
	public static final DataMatrixSymbolSize R132xC132 = new DataMatrixSymbolSize(VAR_R132XC132);
	/**
	 * Represents the Minimum Symbol Size 144x144
	 */
	public static final DataMatrixSymbolSize R144xC144 = new DataMatrixSymbolSize(VAR_R144XC144);

	// Rectangular Symbology Sizes

	/**
	 * Represents the Minimum Symbol Size 8x18
	 */
	public static final DataMatrixSymbolSize R8xC18 = new DataMatrixSymbolSize(VAR_R8XC18);
	/**
	 * Represents the Minimum Symbol Size 8x32
	 */
	public static final DataMatrixSymbolSize R8xC32 = new DataMatrixSymbolSize(VAR_R8XC32);
	/**
	 * Represents the Minimum Symbol Size 12x26
	 */
	public static final DataMatrixSymbolSize R12xC26 = new DataMatrixSymbolSize(VAR_R12XC26);
	/**
	 * Represents the Minimum Symbol Size 12x36
	 */
	public static final DataMatrixSymbolSize R12xC36 = new DataMatrixSymbolSize(VAR_R12XC36);
	/**
	 * Represents the Minimum Symbol Size 16x36
	 */
	public static final DataMatrixSymbolSize R16xC36 = new DataMatrixSymbolSize(VAR_R16XC36);
	/**
	 * Represents the Minimum Symbol Size 16x48
	 */
	public static final DataMatrixSymbolSize R16xC48 = new DataMatrixSymbolSize(VAR_R16XC48);

	/**
	 * Represents automatically selecting the appropriate minimum symbol size based on the
	 * data in the encode string.
	 */
	public static final DataMatrixSymbolSize AUTO = new DataMatrixSymbolSize(VAR_AUTO);

	public boolean equals(Object obj) {
		if (obj instanceof DataMatrixSymbolSize) {
			DataMatrixSymbolSize otherDataMatrixSymbolSize = (DataMatrixSymbolSize) obj;
			return (otherDataMatrixSymbolSize.getValue() == this.getValue());
		}

		return false;
	}

	public String getName() {
		String retStr;

		switch (this.getValue()) {
			case DataMatrixSymbolSize.VAR_R10XC10:
				retStr = strings[24];
				break;
			case DataMatrixSymbolSize.VAR_R12XC12:
				retStr = strings[8];
				break;
			case DataMatrixSymbolSize.VAR_R14XC14:
				retStr = strings[22];
				break;
			case DataMatrixSymbolSize.VAR_R16XC16:
				retStr = strings[20];
				break;
			case DataMatrixSymbolSize.VAR_R18XC18:
				retStr = strings[1];
				break;
			case DataMatrixSymbolSize.VAR_R20XC20:
				retStr = strings[6];
				break;
			case DataMatrixSymbolSize.VAR_R22XC22:
				retStr = strings[21];
				break;
			case DataMatrixSymbolSize.VAR_R24XC24:
				retStr = strings[16];
				break;
			case DataMatrixSymbolSize.VAR_R26XC26:
				retStr = strings[14];
				break;
			case DataMatrixSymbolSize.VAR_R32XC32:
				retStr = strings[5];
				break;
			case DataMatrixSymbolSize.VAR_R36XC36:
				retStr = strings[13];
				break;
			case DataMatrixSymbolSize.VAR_R40XC40:
				retStr = strings[30];
				break;
			case DataMatrixSymbolSize.VAR_R44XC44:
				retStr = strings[28];
				break;
			case DataMatrixSymbolSize.VAR_R48XC48:
				retStr = strings[3];
				break;
			case DataMatrixSymbolSize.VAR_R52XC52:
				retStr = strings[11];
				break;
			case DataMatrixSymbolSize.VAR_R64XC64:
				retStr = strings[9];
				break;
			case DataMatrixSymbolSize.VAR_R72XC72:
				retStr = strings[18];
				break;
			case DataMatrixSymbolSize.VAR_R80XC80:
				retStr = strings[12];
				break;
			case DataMatrixSymbolSize.VAR_R88XC88:
				retStr = strings[29];
				break;
			case DataMatrixSymbolSize.VAR_R96XC96:
				retStr = strings[10];
				break;
			case DataMatrixSymbolSize.VAR_R104XC104:
				retStr = strings[7];
				break;
			case DataMatrixSymbolSize.VAR_R120XC120:
				retStr = strings[19];
				break;
			case DataMatrixSymbolSize.VAR_R132XC132:
				retStr = strings[15];
				break;
			case DataMatrixSymbolSize.VAR_R144XC144:
				retStr = strings[17];
				break;

			case DataMatrixSymbolSize.VAR_R8XC18:
				retStr = strings[0];
				break;
			case DataMatrixSymbolSize.VAR_R8XC32:
				retStr = strings[27];
				break;
			case DataMatrixSymbolSize.VAR_R12XC26:
				retStr = strings[2];
				break;
			case DataMatrixSymbolSize.VAR_R12XC36:
				retStr = strings[26];
				break;
			case DataMatrixSymbolSize.VAR_R16XC36:
				retStr = strings[4];
				break;
			case DataMatrixSymbolSize.VAR_R16XC48:
				retStr = strings[23];
				break;

			case DataMatrixSymbolSize.VAR_AUTO:
				retStr = strings[25];
				break;

			default:
				retStr = String.valueOf(this.getValue());
				break;
		}
		return retStr;
	}

	public String toString() {
		return this.getName();
	}
	
	private static String decrypt(char[] a)
	{
		for (int i = 0, l = a.length; l > i; i++)
		{
			a[i] = (char)(a[i] ^ (i % 5 == 0 ? 70 : (i % 5 == 1 ? 125 : (i % 5 == 2 ? 34 : (i % 5 == 3 ? 35 : 42)))));
		}
		return new String(a).intern();
	}
	
	private static char[] stringToChars(String s)
	{
		char[] a = s.toCharArray();

		if (a.length == 1)
			a[0] = (char)(a[0] ^ 42);

		return a;
	}
}
