package com.dravomex.dynamicpdf.pageelements.barcoding;

class Pdf417Codewords
{

	private static String[] lookupStrings = 
		new String[]{decodeChars(prepareChars("")), decodeChars(prepareChars(""))};


	static final int[] clusterZeroCodewords = 
			new int[]{};
	static final int[] clusterOneCodewords =
			new int[]{};
	static final int[] clusterTwoCodewords = 
			new int[]{};

	static String getStringOne()
	{
		return lookupStrings[1];
	}

	static String getCodeword(int row, int cluster)
	{
		String stringValue = null;
		
        switch ((cluster - 1) % 3 * 3)
        {
            case 0: 
            	stringValue = String.valueOf(clusterZeroCodewords[row]);
            	break;
            case 3: 
            	stringValue = String.valueOf(clusterOneCodewords[row]);
                break;
            case 6: 
            	stringValue = String.valueOf(clusterTwoCodewords[row]);
                break;
        }
		return stringValue;

	}

	static String getStringZero()
	{
		return lookupStrings[0];
	}

    static String getEmpty() { return ""; }

    static int getCodeword900() { return 900; }
    static int getCodeword901() { return 901; }
    static int getCodeword924() { return 924; }
    static int getCodeword902() { return 902; }
    static int getCodeword913() { return 913; }

    // XORs each character with a key cycling over five values
    private static String decodeChars(char[] chars)
    {
        int charCount = chars.length;
        for(int index = 0; charCount > index; index++)
        {
            char current = chars[index];
            int mask = 0x33;
            switch(index % 5)
            {
                case 0:
                    mask = 0x13;
                    break;
                case 1:
                    mask = 0x17;
                    break;
                case 2:
                    mask = 0x59;
                    break;
                case 3:
                    mask = 0x60;
                    break;
                default:
                    mask = 0x33;
                    break;
            }
            chars[index] = (char) (current ^ mask);
        }
        return new String(chars).intern();
    }//end

    private static char[] prepareChars(String source)
    {
        char[] chars = source.toCharArray();
        if( chars.length == 1)
        {
            chars[0] = (char) (chars[0] ^ 0x33);
        }
        return chars;
    }//end

}
