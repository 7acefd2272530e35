/*
 * Represents the four sides of a rectangle as fixed singleton instances with int codes 0 to 3,
 * passed to the Enums base. The class is final and its constructor is private, so these four are
 * the only instances. Names come from a static table built at class load by a position-keyed XOR
 * routine. equals and toString both go through the code.
 */
package com.dravomex.dynamicpdf;

public final class Edge extends Enums{
	public final static int VAR_TOP   =0;
	public final static int VAR_BOTTOM=1;
	public final static int VAR_LEFT  =2;
	public final static int VAR_RIGHT =3;

    private Edge(int value){
		super(value);
	}

	public final static Edge TOP   =new Edge(VAR_TOP);

	public final static Edge BOTTOM=new Edge(VAR_BOTTOM);

	public final static Edge LEFT  =new Edge(VAR_LEFT);

	public final static Edge RIGHT =new Edge(VAR_RIGHT);

	private static String[] strings = new String[]	{decodeString(toXorChars("")),
													decodeString(toXorChars("")),
													decodeString(toXorChars("")),
													decodeString(toXorChars(""))};
	private static String decodeString(char[] enc){
		int len = enc.length;
		for(int p = 0; len > p; ++p){
			int key;
			switch(p % 5){
				case 0:	key = 93; break;
				case 1:	key = 27; break;
				case 2:	key = 112; break;
				case 3:	key = 111; break;
				default:	key = 10; break;
			}
			enc[p] = (char)(key ^ enc[p]);
		}
		return (new String(enc)).intern();
	}
	/**
	 * Only a one-character input gets an extra XOR here, so decodeString then XORs that character
	 * a second time.
	 */
	private static char[] toXorChars(String str){
		char[] sc = str.toCharArray();
		if(sc.length == 1) sc[0] ^= 10;
		return sc;
	}

	public boolean equals(Object obj){
		if(obj instanceof Edge){
			return(((Edge)obj).getValue()==this.getValue());
		}
		else
			return false;
	}

	public String getName(){
		String val;
		switch(getValue())
		{
			// The mapping does not follow code order: TOP (0) reads entry 3, BOTTOM (1) entry 0,
			// LEFT (2) entry 2 and RIGHT (3) entry 1. An unknown code returns its number as text.
			case 0: val=strings[3]; break;
			case 1: val=strings[0]; break;
			case 2: val=strings[2]; break;
			case 3: val=strings[1]; break;
			default: val=String.valueOf(getValue()); break;
		}
		return val;
	}

	public String toString(){
		return getName();
	}
}
