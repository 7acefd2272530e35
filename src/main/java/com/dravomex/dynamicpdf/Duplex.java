/*
 * Defines four duplex options as shared singleton instances, each holding an int code from 1 to 4
 * that is passed to the Enums base class. The private constructor means these are the only
 * instances. getName turns a code into a label from a static string table. equals and toString
 * both work from that code rather than from object identity.
 */
package com.dravomex.dynamicpdf;

public class Duplex extends Enums {
	public final static int VAR_NONE = 1;
	public final static int VAR_SIMPLEX = 2;
	public final static int VAR_DUPLEXFLIPSHORTEDGE = 3;
	public final static int VAR_DUPLEXFLIPLONGEDGE = 4;

	private Duplex(int value){
		super(value);
	}

	public final static Duplex NONE=new Duplex(VAR_NONE);

	public final static Duplex SIMPLEX = new Duplex(VAR_SIMPLEX);

	public final static Duplex DUPLEXFLIPSHORTEDGE = new Duplex(VAR_DUPLEXFLIPSHORTEDGE);

	public final static Duplex DUPLEXFLIPLONGEDGE = new Duplex(VAR_DUPLEXFLIPLONGEDGE);

	/**
	 * The table is filled once at class load, and each entry passes through toXorChars and then
	 * decodeString.
	 */
	private static String[] strings = new String[]	{decodeString(toXorChars("")),
													decodeString(toXorChars("")),
													decodeString(toXorChars("")),
													decodeString(toXorChars(""))};
	/**
	 * Each character is XORed with a key chosen by its position modulo 5, so position 5 reuses the
	 * key of position 0. The result is interned.
	 */
	private static String decodeString(char[] enc){
		int len = enc.length;
		for(int p = 0; len > p; ++p){
			int key;
			switch(p % 5){
				case 0:	key = 34; break;
				case 1:	key = 5; break;
				case 2:	key = 99; break;
				case 3:	key = 124; break;
				default:	key = 18; break;
			}
			enc[p] = (char)(key ^ enc[p]);
		}
		return (new String(enc)).intern();
	}
	private static char[] toXorChars(String str){
		char[] sc = str.toCharArray();
		if(sc.length == 1) sc[0] ^= 18;
		return sc;
	}
    public boolean equals(Object obj){
		if(obj instanceof Duplex){
			return(((Duplex)obj).getValue()==this.getValue());
		}
		else
			return false;
	}
	public String getName(){
		String val;
		switch(getValue())
		{
			// The table is read in reverse code order: code 1 reads entry 3 and code 4 reads entry
			// 0. Any other code, such as 7, returns its digits as text, "7".
			case 1: val=strings[3]; break;
			case 2: val=strings[2]; break;
			case 3: val=strings[1]; break;
			case 4: val=strings[0]; break;
			default: val=String.valueOf(getValue()); break;
		}
		return val;
	}

	public String toString()
	{
		return getName();
	}		
}
