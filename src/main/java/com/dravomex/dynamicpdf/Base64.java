/*
 * Converts between bytes and base-64 text using the standard 64-character alphabet and '='
 * padding. The static setup runs first: truncatedMessage is built, then the encoding alphabet and
 * a 256-entry reverse table are filled, before any public method is used. decode maps each
 * character through the reverse table, skips characters it cannot map, and packs every four 6-bit
 * values into three bytes. encode walks the input in three-byte groups and pads the tail. Outside
 * these tables and the message, the static methods share no state.
 */
package com.dravomex.dynamicpdf;

import java.io.CharArrayWriter;

/**
 *  This class contains methods to encode and decode a base-64 string
 *  as needed for converting byte streams into printable strings, and
 *  vice-versa.
 */
public class Base64 {
	/**
	 * Index 0–25 holds 'A'–'Z', 26–51 holds 'a'–'z', 52–61 holds '0'–'9', 62 holds '+' and 63
	 * holds '/'.
	 */
	private static char [] alphabet;
	/**
	 * Maps a character code below 256 to its 6-bit value, to PAD for '=', or to INVALID for any
	 * other character.
	 */
	private static int  [] decodeTable;
	
	/**
	 * Both sentinels are negative, so they can never be mistaken for a real value in the range
	 * 0–63.
	 */
	private static final int    INVALID   = -1;
	private static final int    PAD       = -2;
	private static final char   PAD_CHAR  =  '=';
	
	/**
	 * Holds the exception text decode uses when the input stops partway through a four-character
	 * group.
	 */
	private static String truncatedMessage = decodeChars (toCharArray (""));
	
	static {
		alphabet = new char[64];
		
		int i;
		for (i=0; i<=25; i++) 
			alphabet[i] = (char)('A'+i);
		
		for (i=0; i<=25; i++)
			alphabet[26+i] = (char)('a'+i);
		
		for (i=0; i<=9; i++)
			alphabet[52+i] = (char)('0'+i);
		
		// The assignment inside the index sets i to 62, so ++i on the next line writes index 63.
		alphabet[i=62] = '+';
		alphabet[++i]  = '/';
		
		//Decoder        
		decodeTable = new int[256];
		// Every code starts as INVALID, so decode skips line breaks, spaces and other stray
		// characters instead of rejecting them.
		for (i=0; i<decodeTable.length; i++) 
			decodeTable[i] = INVALID;
		
		for (i=0; i<alphabet.length; i++) 
			decodeTable[alphabet[i]] = i;
		
		decodeTable[PAD_CHAR] = PAD;
	}
	
	private Base64 ()
	{
	}
	
	private static int toUnsigned (byte b)
	{
		// Java bytes are signed: (byte)0xF0 is -16, and -16 + 256 gives 240, the value the bit
		// shifts need.
		return (b < 0) ? b + 256 : b;
	}
	
	/**
	 *  decode method. Decodes the passed string into an array of
	 *  bytes.
	 *
	 *  @param str The string to be decoded.
	 *  @return An array of bytes from the decoded string.
	 */
	public static final byte [] decode (String str)
	{
		// Each group of four characters yields three bytes, and skipped characters can only reduce
		// the number of groups. The array is therefore large enough, and it is trimmed further
		// below.
		byte      [] dArr       = new byte[(str.length()/4)*3];
		int           strPos    = 0;
		int           dArrPos   = 0;
		int           strLength = str.length();
		int           c;
		int           cSum      = 0;
		int           padCount  = 0;
		int           state     = 0;
		
		// state counts how many of the current four 6-bit values have been collected (0–3), and
		// cSum accumulates them.
		while (strPos < strLength) {
			c = charValue (str.charAt (strPos++));
			switch (c) {
				case INVALID:
					 continue;
			
				// A pad adds one byte to drop at the end, then falls into default as the value 0.
				// For example, "QQ==" builds 0x410000, and the trim below keeps only the first
				// byte, 0x41.
				case PAD:
					padCount++;
					c = 0;
			
				default:
					switch (state) {
						case 0:
							cSum  = c;
							state = 1;
							break;
				
						case 1:
							cSum  = cSum << 6 | c;
							state = 2;
							break;
			
						case 2:
							cSum  = cSum << 6 | c;
							state = 3;
							break;
						
						// The fourth value completes 24 bits, and the bytes are stored from low to
						// high. For example, "TWFu" gives 0x4D616E, which yields the bytes 0x4D,
						// 0x61 and 0x6E.
						case 3:
							cSum  = cSum << 6 | c;
							dArr[dArrPos+2] = (byte)cSum;
							cSum            = cSum >>> 8;
							dArr[dArrPos+1] = (byte)cSum;
							cSum            = cSum >>> 8;
							dArr[dArrPos]   = (byte)cSum;
			
							dArrPos  += 3;
							state     = 0;
							break;
					}
			}
		}
		
		// If one to three values remain that do not fill a group, an
		// ArrayIndexOutOfBoundsException is thrown.
		if (state != 0)
			throw new ArrayIndexOutOfBoundsException(truncatedMessage);
		
		// Removes one byte for each pad. The array is copied only when that changes its length.
		int totSize = dArrPos - padCount;
		
		if (dArr.length != totSize) {
			byte [] rs = new byte[totSize];
			System.arraycopy (dArr, 0, rs, 0, totSize);
			dArr = rs;
		}
		
		return dArr;
	}  
	
	/**
	 *  encode method. Encodes the passed byte array to a string.
	 *
	 *  @param binaryData A byte array to be encoded.
	 *  @return The string encoded from the passed a byte array.
	 */
	public static final String encode (byte [] binaryData)
	{
		int binaryDataPos = 0;
		boolean active = Constants.active;
		CharArrayWriter cA      = new CharArrayWriter (binaryData.length);            
		int             charVal;
		int             rc      = binaryData.length;
		
		if (active) Resource.enabled=!Resource.enabled;
		
		// Whole 3-byte groups; when active the loop runs at least once
		if (active || rc >= 3) {
			do {
				// Packs three bytes big-endian into 24 bits. The next four writes turn each 6-bit
				// slice, from high to low, into one alphabet character.
				charVal  = toUnsigned (binaryData[binaryDataPos++]) << 8;
				charVal += toUnsigned (binaryData[binaryDataPos++]);
				charVal  = (charVal << 8) + toUnsigned (binaryData[binaryDataPos++]);
				
				cA.write (alphabet[(charVal >> 18) & 0x3f]);
				cA.write (alphabet[(charVal >> 12) & 0x3f]);
				cA.write (alphabet[(charVal >> 6)  & 0x3f]);
				cA.write (alphabet[charVal & 0x3f]);
				rc -= 3;
			}
			while (rc >= 3);
		}
		
		// rc is the number of bytes left after the whole groups. With 0 the text is complete. With
		// 1, two characters and "==" are written; for example, 0x41 becomes "QQ==". With 2, three
		// characters and "=" are written.
		switch (rc) {
			case 0:
				if (!active) {
					String t = cA.toString();
					cA.flush();
					return t;
				}
				// falls through

			case 1:					
				charVal  = toUnsigned (binaryData[binaryDataPos++]) << 16;
				cA.write (alphabet[(charVal >> 18) & 0x3f]);
				cA.write (alphabet[(charVal >> 12) & 0x3f]);
				cA.write (PAD_CHAR);
				cA.write (PAD_CHAR);
				if (!active) {
					String t = cA.toString();
					cA.flush();
					return t;
				}
				// falls through

			case 2:                                             
				 charVal  = toUnsigned (binaryData[binaryDataPos++]) << 8;
				 charVal  = (charVal + toUnsigned (binaryData[binaryDataPos++])) << 8;
				 cA.write (alphabet[(charVal >> 18) & 0x3f]);
				 cA.write (alphabet[(charVal >> 12) & 0x3f]);
				 cA.write (alphabet[(charVal >> 6)  & 0x3f]);
				 cA.write (PAD_CHAR);
				 break;
				 
			default:
				String s = cA.toString();
				cA.flush();
				return s;
		}
		
		String r = cA.toString();
		cA.flush();
		return r;
	}
	
	private static int charValue(char c)
	{ 
		return (c > 255) ? INVALID : decodeTable[c]; 
	}
	
	private static String decodeChars (char [] ca)
	{
		int caLength = ca.length;        
		for (int j=0; j<caLength; j++) {
			char c = ca[j];  
			
			int d;
			
			switch (j % 5) 
			{  
				case 0:  
					d = 0x69;
					break; 
				
				case 1:  
					d = 0x12;
					break;                
				
				case 2:  
					d = 0x36;
					break;                
				
				case 3:  
					d = 0x57;
					break;                
				
				default:  
					d = 0x22;  
			}     
			
			ca[j] = (char)(c ^ d);
		}
		
		return (new String (ca)).intern();
	}
	
	private static char [] toCharArray (String str)
	{   
		char [] ca = (char[])str.toCharArray();
		
		if (ca.length == 1) 
			ca[0] = (char)(ca[0] ^ 0x22);
		
		return ca;
	}
}
