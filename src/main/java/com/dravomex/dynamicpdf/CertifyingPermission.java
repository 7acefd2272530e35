package com.dravomex.dynamicpdf;

/**
 * Specifies the kind of changes that should be permitted to a certified document.
 */
public final class CertifyingPermission extends Enums
{
	/**
	 * No changes to the document are permitted; any change to the document invalidates the certification signature.
	 */
	public static final int VAR_NOCHANGESALLOWED = 1;

	/**
	 * Permitted changes are filling in forms, instantiating page templates, and signing; other changes invalidate the certification signature.
	 */
	public static final int VAR_ALLOWFORMFILLING = 2;

	/**
	 * Permitted changes are the same as for {@link #ALLOWFORMFILLING ALLOWFORMFILLING} as well as annotation creation, deletion, and modification; other changes
	 * invalidate the certification signature.
	 */
	public static final int VAR_ALLOWFORMFILLINGANDANNOTATION = 3;

	/**
	 * No changes to the document are permitted; any change to the document invalidates the certification signature.
	 */
	public static final CertifyingPermission NOCHANGESALLOWED = new CertifyingPermission(VAR_NOCHANGESALLOWED);

	/**
	 * Permitted changes are filling in forms, instantiating page templates, and signing; other changes invalidate the certification signature.
	 */
	public static final CertifyingPermission ALLOWFORMFILLING = new CertifyingPermission(VAR_ALLOWFORMFILLING);

	/**
	 * Permitted changes are the same as for {@link #ALLOWFORMFILLING ALLOWFORMFILLING} as well as annotation creation, deletion, and modification; other changes
	 * invalidate the certification signature.
	 */
	public static final CertifyingPermission ALLOWFORMFILLINGANDANNOTATION = new CertifyingPermission(VAR_ALLOWFORMFILLINGANDANNOTATION);
	private static String[] strings;
	static 
	{
		String[] k = {decrypt(toKeyChars("")), decrypt(toKeyChars("")), decrypt(toKeyChars(""))};
		CertifyingPermission.strings = k;
	}



	public CertifyingPermission(int pValue)
	{
		super(pValue);
	}

	private static String decrypt(char[] chars)
	{
		final char[] clearChars = chars;
		final int length = clearChars.length;
		for (int i = 0; length > i; ++i)
		{
			clearChars[i]^=((char) ((i%5)==0?56:(i%5)==1?77:(i%5)==2?1:(i%5)==3?49:27));
		}
		return (new String(clearChars)).intern();
	}

	private static char[] toKeyChars(String pKeyString)
	{
		char[] chars = pKeyString.toCharArray();
		if (chars.length == 1)
		{
			chars[0]^='\033';
		}
		return chars;
	}

	/**
	 * See
	 * {@link Object#equals Object.equals()}.
	 * @param pOther
	 * An object to compare.
	 * @return
	 * true if the objects are the same; false otherwise.
	 */
	@Override
	public boolean equals(Object pOther)
	{
		return pOther instanceof CertifyingPermission && 
				((CertifyingPermission) pOther).getValue()==this.getValue();
	}


	/**
	 * Gets the string name for the object.
	 * @return The string name for this object.
	 */
	@Override
	public String getName()
	{
		final String result;
		switch (this.getValue())
		{
			case VAR_NOCHANGESALLOWED:
			{
				result = CertifyingPermission.strings[0];
				break;
			}
			case VAR_ALLOWFORMFILLING:
			{
				result = CertifyingPermission.strings[1];
				break;
			}
			case VAR_ALLOWFORMFILLINGANDANNOTATION:
			{
				result = CertifyingPermission.strings[2];
				break;
			}
			default:
			{
				result = String.valueOf(this.getValue());
			}
		}
		return result;
	}

	/**
	 * See
	 * {@link Object#toString Object.toString()}.
	 * @return
	 * string name for the object.
	 */
	@Override
	public String toString()
	{
		return this.getName();
	}
}
