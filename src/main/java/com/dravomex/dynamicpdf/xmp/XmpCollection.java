package com.dravomex.dynamicpdf.xmp;

/**
 * Serves as the base class for all Xmp collections.
 */
public abstract class XmpCollection extends XmpDataType
{	
	/**
	 * Gets the number of elements in the collection.
	 * @return int.
	 */
	public abstract int getSize();
	/**
	 * Gets the number of elements in the collection.
	 * @return int.
	 */
	public abstract int size();
}
