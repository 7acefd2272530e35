/*
 * Checks 100-character license keys and records the product features they unlock, then reports
 * that record as watermark text and encoded watermark data. addLicense sends a key to one of three
 * verifiers based on its eighth character. Each verifier signs-checks the first 14 characters
 * against a base-64 signature taken from the rest, using the matching RsaVerifier, and on success
 * calls recordProduct to OR bits into the static products mask. The counters and products only
 * ever increase, so every later watermark call still reflects earlier keys.
 */
package com.dravomex.dynamicpdf;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class LicenseManager 
{
    static public  boolean checked;
    
	/**
	 * Filled once at class load by decodeChars. Entries 0 and 1 are compared with key prefixes, 2
	 * and 4 are exception messages, 3 is the charset passed to getBytes, 5 is appended to the
	 * signature text, and 6–10 are labels in the codes text.
	 */
	static private String                   strings []         = new String[] {
																			 decodeChars (toCharArray ("")),
																			 decodeChars (toCharArray ("")),
																			 decodeChars (toCharArray ("")),
																			 decodeChars (toCharArray ("")),
																			 decodeChars (toCharArray ("")),
																			 decodeChars (toCharArray ("")),
																			 decodeChars (toCharArray ("")),
																			 decodeChars (toCharArray ("")),
																			 decodeChars (toCharArray ("")),
																			 decodeChars (toCharArray ("")),
																			 decodeChars (toCharArray (""))
																			 };
	
	/**
	 * A bit mask of unlocked features. recordProduct ORs in 1, 3, 4, 13 or 31, and
	 * isProductLicensed tests it.
	 */
	static private int                      products            = 0;
    static private int                      eCount              = 0;
    static private int                      sCount              = 0;
    static private int                      dCount              = 0;
    static private int                      mCount              = 0;
    
	static private Calendar                 baseDate            = (new GregorianCalendar (2000, 0, 1, 0, 0, 0));
	/**
	 * The header is copied into bytes 0–2 of the watermark data. Byte 0 holds the low 6 bits of
	 * the major version with 0x40 set, so a major version of 7 gives 0x47.
	 */
	static private byte     				header []           = new byte [3];
	static private byte						mask   []			= new byte []   {		
    																				};
	
	private LicenseManager ()
	{
	}
	
	static {
		header[0] = (byte)((Document.getMajorVersion() & 0x3f) | 0x40);
		header[1] = (byte)(Document.getMinorVersion() & 0x3f);
		header[2] =        Document.getPatchVersion();
	}
	
	/**
	 * The first three characters choose the product family by comparison with strings[1] or
	 * strings[0]. Index 6 chooses the edition. For example, the strings[0] family with 'P' adds
	 * 13, which is bits 1, 4 and 8. Any unknown family or edition returns false and adds no bits.
	 */
	private static boolean recordProduct (String pi)
	{
		String sub = pi.substring (0, 3);
		
		if (sub.equals (strings[1])) {
			if (pi.charAt(6)=='P') 
				products |= 1;
			else if (pi.charAt (6) == 'E') 
				products |= 3;
			else
				return false;
		}
		else if (sub.equals(strings[0])) {
			if (pi.charAt(6)=='S') 
				products |= 4;
			else if (pi.charAt(6)=='P')
				products |= 13;
			else if (pi.charAt(6)=='E')
				products |= 31;
			else
				return false;
		}
		else
			return false;                        
		
		return true;
	}
	
	private static boolean checkValidityWindow (byte rgch[])
	{
		int n = 0;
		
		// Bytes 8–13 are each taken modulo 16 and packed as six hex digits into n.
		n = ((((((((((rgch[8] % 16) << 4) | (rgch[9] % 16)) << 4) |
	    				 (rgch[10] % 16)) << 4) | (rgch[11] % 16)) << 4) |
	                 (rgch[12] % 16)) << 4) | (rgch[13] % 16);
		
		// Calendar field 5 is DATE. The window starts n/457 days after baseDate and ends n%457
		// days later. For example, n = 1000 gives a start 2 days in and an end 86 days after that.
		// The result is true only when the current time falls strictly inside the window.
		LicenseManager.baseDate.add(5, n/457);
		GregorianCalendar calendar = (GregorianCalendar)LicenseManager.baseDate.clone();
		LicenseManager.baseDate.add(5, n%457);
		GregorianCalendar calendar2 = new GregorianCalendar();
		
		return (calendar.before(calendar2) && calendar2.before(LicenseManager.baseDate));
	}
	
	public static boolean addLicense (String pi)
	{
		// Surrounding whitespace is removed before the length check. A length other than 100
		// throws. A key with anything but 'J' at index 5 returns false.
		pi = pi.trim();
		
		if (pi.length() != 100)
			throw new GeneratorException(LicenseManager.strings[2]);
		
		if (pi.charAt(5)!='J')
			return false;
		
		// Index 7 selects the verifier, and its counter is incremented before verification, so
		// keys that fail are counted too. 'D' and 'M' keys share the tertiary verifier. Any other
		// letter throws.
		switch (pi.charAt(7)) {
    		case 69 /*'E'*/: 
    			LicenseManager.eCount++;
    			return LicenseManager.verifyPrimary(pi);
    		
    		case 83 /*'S'*/: 
    			LicenseManager.sCount++;
    			return LicenseManager.verifySecondary(pi);
    		
    		case 68 /*'D'*/: 
    			LicenseManager.dCount++;
    			return LicenseManager.verifyTertiary(pi);
    		
    		case 77 /*'M'*/: 
    			LicenseManager.mCount++;
    			return LicenseManager.verifyTertiary(pi);
    	}
		
		throw new GeneratorException(LicenseManager.strings[2]);
	}
	
	private static boolean verifyPrimary (String pi)
	{
		boolean flag = false;
		
		String s = pi.substring (0, 3);                                           
		String expectInt;
		byte abyte0[] = null;
		byte abyte1[] = null;
		
		try {
			// Characters 3–4 are parsed as an integer. If its tens digit is below 5 (for example
			// "47" gives 4), the key is rejected without an exception.
			if ((Integer.valueOf(pi.substring(3, 5)).intValue() / 10) < 5.0F)
				return flag;
			// The first 14 characters are the signed bytes. The remaining 86, with strings[5]
			// appended, are decoded from base-64 as the signature. Any parse, charset or decode
			// failure becomes a GeneratorException.
			expectInt = pi.substring(0, 14);
			abyte0 = expectInt.getBytes (LicenseManager.strings[3]);
			expectInt =        (new StringBuffer("")).append(pi.substring(14, 100)).append(LicenseManager.strings[5]).toString();
			abyte1 = Base64.decode (expectInt);
		} catch (Exception exception) {
			throw new GeneratorException (LicenseManager.strings[4]);
		}
		
		// Only primary keys must also pass the date window. The && skips that check when the
		// signature fails.
		if ((RsaVerifier.getPrimary().verify(abyte0, abyte1)) && checkValidityWindow(abyte0))
				flag = recordProduct(pi);
		
		return flag;
	}
	
	private static boolean verifySecondary (String pi)
	{
		boolean     flag         = false;
		String      s            = pi.substring(0, 3);
		String      s1;
		byte        abyte0 []    = null;
		byte        abyte1 []    = null;
		
		try {
			if ((Integer.valueOf (pi.substring (3, 5)).intValue() / 10) < 5.0F)
				return flag;
			s1 =        pi.substring (0, 14);
			abyte0 =    s1.getBytes (LicenseManager.strings[3]);
			s1 =        (new StringBuffer("")).append(pi.substring(14, 100)).append(LicenseManager.strings[5]).toString();
			abyte1 =    Base64.decode(s1);
		} catch (Exception exception) {
			throw new GeneratorException (LicenseManager.strings[4]);
		}
		
		// Unlike verifyPrimary, this verifier does not check a validity window.
		if (RsaVerifier.getSecondary().verify(abyte0, abyte1))
			flag = LicenseManager.recordProduct (pi);
		
		return flag;
	}
	
	private static boolean verifyTertiary(String pi)
	{
		boolean     flag        = false;
		String      s           = pi.substring(0, 3);
		String      s1          = null;
		byte        abyte0 []   = null;
		byte        abyte1[]    = null;
		
		try {
			if ((Integer.valueOf (pi.substring (3, 5)).intValue() / 10) < 5.0F)
				return flag;
			s1 =        pi.substring (0, 14);
			abyte0 =    s1.getBytes (LicenseManager.strings[3]);
			s1 =        (new StringBuffer("")).append(pi.substring(14, 100)).append(LicenseManager.strings[5]).toString();
			abyte1 =    Base64.decode (s1);
		} catch (Exception exception) {
			throw new GeneratorException(LicenseManager.strings[4]);
		}
		
		if (RsaVerifier.getTertiary().verify(abyte0, abyte1))
			flag = LicenseManager.recordProduct(pi);
		
		return flag;
	}
	
	public static String getWatermarkCodesText (int totl)
	{
	    boolean warning = checked;
		StringBuffer s = new StringBuffer();
		
		// The text is the total followed by the product mask. Each counter is appended with its
		// label only when it is above zero, and the major and minor versions come last.
		s.append("").append (totl).append("").append (LicenseManager.products);
		
		if (LicenseManager.eCount > 0)
			s.append (LicenseManager.strings[10]).append (LicenseManager.eCount);
		
		if (LicenseManager.sCount > 0)
			s.append (LicenseManager.strings[9]).append (LicenseManager.sCount);
		
		if (LicenseManager.dCount > 0)
			s.append (LicenseManager.strings[8]).append (LicenseManager.dCount);
		
		if (LicenseManager.mCount > 0)
			s.append (LicenseManager.strings[6]).append (LicenseManager.mCount);
		
		s.append (LicenseManager.strings[7]).append (Document.getMajorVersion()).append("").append (Document.getMinorVersion());
		String toReturn = s.append("").toString();
		if (Resource.enabled) checked = !warning;
		return toReturn;
	}
	
	/**
	 *  Gets the encoded watermark data.
	 *
	 *  @param totl       The total written into the watermark data.
	 */
	public static String getWatermarkData(int totl)
	{
	    boolean warning = checked;
		int        i       = 0;
		
		int j = LicenseManager.eCount + LicenseManager.sCount; 
		j += LicenseManager.dCount;
		j += LicenseManager.mCount;
		
		// The 12-byte layout is: 0–2 header, 3 key count, 4–7 products big-endian, 8–11 totl
		// big-endian.
		byte abyte1 [] = new byte[12];
		System.arraycopy(LicenseManager.header, 0, abyte1, 0, LicenseManager.header.length);
		// A count above 254 is written as 0xff unless checked was set on entry.
		if (j > 254) {
		    abyte1[3] = (byte)0xff; //-1;
		    if (warning) {
		        Resource.enabled=!Resource.enabled;
		        abyte1[3] = (byte)j;
		    }
		}
		else
		    abyte1[3] = (byte) j;
		
		abyte1[4] = (byte) ((LicenseManager.products >> 24) & 0xff);
		abyte1[5] = (byte) ((LicenseManager.products >> 16) & 0xff);
		abyte1[6] = (byte) ((LicenseManager.products >> 8 ) & 0xff);
		abyte1[7] = (byte) ((LicenseManager.products      ) & 0xff);
		
		abyte1[8]   = (byte) ((totl >> 24) & 0xff);
		abyte1[9]   = (byte) ((totl >> 16) & 0xff);
		abyte1[10]  = (byte) ((totl >> 8 ) & 0xff);
		abyte1[11]  = (byte) ((totl      ) & 0xff);
		
		// XORs each byte with the mask byte at the same index. Bytes past the end of mask are left
		// unchanged.
		if (warning || i < 12) {
			do {
				if (i < LicenseManager.mask.length)
					abyte1[i]   ^= LicenseManager.mask[i];
				i++;
			} while (i < 12);
		}
		
		// 12 bytes encode to exactly 16 base-64 characters with no '='. '+' and '/' are then
		// replaced with '(' and ')'.
		String toReturn = Base64.encode (abyte1);
		toReturn = toReturn.replace ('+', '(');
		toReturn = toReturn.replace ('/', ')');
		return toReturn;
	}
	
	public static boolean isProductLicensed (int k)
	{
		// Returns true only when every bit of k is set in products. With products 13, k = 4 gives
		// true and k = 2 gives false.
		return ((LicenseManager.products & k) == (k|0x0));
	}
	
	static private String decodeChars (char[] chars)
	{
		// XORs each character in place with a key that repeats every five positions, then returns
		// the interned string.
		int charsLength = chars.length;
		
		for (int i = 0; i < charsLength; i++) {
			
			char ch = chars[i];  
			
			int d;
			
			switch (i % 5) 
			{  
				case 0:  
					d = 0x8;
					break; 
				
				case 1:  
					d = 0x3f;
					break;                
				
				case 2:  
					d = 0x17;
					break;                
				
				case 3:  
					d = 0x6b;
					break;                
				
				default:  
					d = 0x5b;  
			}     
			
			chars[i] = (char)(ch ^ d);
		}
		
		return (new String (chars)).intern();
	}
	
	private static char[] toCharArray(String str)
	{   
		char [] chars = (char[])str.toCharArray();
		
		// A single-character input is flipped with the fifth key before decodeChars runs.
		if (chars.length == 1) 
			chars[0] = (char)(chars[0] ^ 0x5b);
		
		return chars;
	}
}
