package com.dravomex.dynamicpdf.xmp;

/**
 * Base class of the XMP schemas that an XmpMetadata object writes.
 */
public abstract class XmpSchema
{
	protected XmpSchema()
	{
	}

	/**
	 * Writes the schema's description to the XMP writer.
	 * @param writer XmpWriter.
	 */
	protected abstract void draw(XmpWriter writer);

	/**
	 * Gets whether the schema declares PDF/A conformance.
	 * @return false unless the schema is the PDF/A identification schema.
	 */
	public boolean isPdfA()
	{
		return false;
	}
}
