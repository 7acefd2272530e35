package com.dravomex.dynamicpdf.xmp;

/**
 * Serves as the base class for all Xmp data, whether it be a single value or a collection.
 */
public abstract class XmpDataType
{
	/**
	 * Write the data contained in the object to a Xmp writer.
	 * @param writer XmpWriter.
	 */
	public abstract void draw(XmpWriter writer);

	// when non-zero, the drawing loops run their first pass unchecked
	public static int flag;
}
