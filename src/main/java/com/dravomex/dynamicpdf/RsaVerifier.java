/*
 * Checks RSA signatures against a message digest laid out in a fixed 64-byte block. Three shared
 * instances, each created on first request, hold different moduli decoded from the strings table,
 * and all use one static public exponent. verify raises the signature to that exponent modulo the
 * instance's modulus and compares the result, as a number, with the padded digest of the signed
 * bytes.
 */
package com.dravomex.dynamicpdf;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class RsaVerifier
{
	private BigInteger  modulus;
	
    private static String[] strings = {
    									decodeChars (toCharArray ("")),
    									decodeChars (toCharArray ("")),
    									decodeChars (toCharArray ("")),
    									decodeChars (toCharArray ("")),
    									decodeChars (toCharArray (""))
    								  };
    
    private static BigInteger   exponent            = new BigInteger (1, Base64.decode (decodeChars (toCharArray (""))));
    private static byte         digestPrefix []     = new byte [] {   
    																};
    
    private static RsaVerifier  primary             = null;
    private static RsaVerifier  secondary           = null;
    private static RsaVerifier  tertiary            = null;
	
	RsaVerifier (byte[] bytes)
	{
		// The sign argument 1 reads the bytes as an unsigned big-endian number, so a leading byte
		// of 0x80 or above does not make the modulus negative.
		modulus = new BigInteger (1, bytes);
	}
	
	public static RsaVerifier getPrimary ()
	{
		// Created on first call and reused by every later call.
		if (primary == null)
			primary = new RsaVerifier (Base64.decode (RsaVerifier.strings[4]));
		
		return primary;
	}
	
	private BigInteger digestPadded (byte[] bytes)
	{
		// Block layout: digestPrefix at the start, then the digest at offsets 48–63. The digest
		// must therefore be at most 16 bytes long.
		byte prefix[] = new byte[64];
		System.arraycopy (RsaVerifier.digestPrefix, 0, prefix, 0, RsaVerifier.digestPrefix.length);
		MessageDigest      messagedigest = null;
		try {
			// The algorithm name comes from the strings table. If the platform lacks that
			// algorithm, a GeneratorException is thrown.
			messagedigest = MessageDigest.getInstance (strings[1]);
		}
		catch (NoSuchAlgorithmException exception) {
			throw new GeneratorException (RsaVerifier.strings[0] + exception);
		}
		
		byte abyte1[]   = messagedigest.digest(bytes);        
		System.arraycopy (abyte1, 0, prefix, 48, abyte1.length);                    
		return new BigInteger(1, prefix);
	}
	
	public static RsaVerifier getSecondary ()
	{
		if (secondary == null)
			secondary = new RsaVerifier (Base64.decode(RsaVerifier.strings[2]));
		
		return secondary;
	}
	
	public static RsaVerifier getTertiary ()
	{
		if (tertiary == null)
			tertiary = new RsaVerifier (Base64.decode(RsaVerifier.strings[3]));
		
		return tertiary;
	}
	
	private static String decodeChars (char [] ca)
	{
		// XORs each character in place with a key that repeats every five positions, then returns
		// the interned string.
		int caLength = ca.length;        
		for (int j=0; j<caLength; j++) {
			char c = ca[j];  
			
			int d;
			
			switch (j % 5) 
			{  
				case 0:  
					d = 0x2a;
					break; 
				
				case 1:  
					d = 0x25;
					break;                
				
				case 2:  
					d = 0x41;
					break;                
				
				case 3:  
					d = 0x17;
					break;                
				
				default:  
					d = 0x59;  
			}     
			
			ca[j] = (char)(c ^ d);
		}
		
		return (new String (ca)).intern();
	}
	
	private static char [] toCharArray (String str)
	{   
		char [] ca = (char[])str.toCharArray();
		
		if (ca.length == 1) 
			ca[0] = (char)(ca[0] ^ 0x59);
		
		return ca;
	}
	
	boolean verify (byte abyte0[], byte abyte1[])
	{
		// Both sides are compared as numbers, so leading zero bytes in the 64-byte block do not
		// affect the result.
		return digestPadded (abyte0).equals (new BigInteger(1, abyte1).modPow(RsaVerifier.exponent, modulus));
	}
}
