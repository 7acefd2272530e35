package com.dravomex.dynamicpdf.xmp;

import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;

import java.util.ArrayList;

/**
 * Represents the root node of the Xmp metadata object.
 */
public class XmpMetadata extends Resource
{
	private ArrayList schemas;
	private DublinCoreSchema dublinCore;
	private BasicSchema basicSchema;
	private PdfSchema documentInfo;

	public XmpMetadata()
	{
		initSchemas();
	}

	private void initSchemas()
	{
		dublinCore = new DublinCoreSchema();
		basicSchema = new BasicSchema();
		documentInfo = new PdfSchema();
	}

	/**
	 * Adds a schema to the top level Xmp object.
	 * @param value XmpSchema.
	 */
	public void addSchema(XmpSchema value)
	{
		if (schemas == null)
		{
			schemas = new ArrayList();
		}
		schemas.add(value);
	}
	/**
	 * Writes the Xmp metadata object to a document Writer.
	 * @param writer DocumentWriter.
	 */
	public void draw(DocumentWriter writer)
	{
		XmpWriter xmpWriter = new XmpWriter(writer);
		xmpWriter.writeHeader();
		if (schemas != null)
		{
			int i = 0;
			if (XmpDataType.flag != 0 || i < schemas.size())
			{
				do
				{
					XmpSchema schema = (XmpSchema)schemas.get(i);
					schema.draw(xmpWriter);
					i++;
				}
				while (i < schemas.size());
			}
		}
		dublinCore.draw(xmpWriter);
		basicSchema.draw(xmpWriter);
		documentInfo.draw(xmpWriter);
		xmpWriter.writeBody();
		xmpWriter.draw(writer);
	}
	
	public BasicSchema getBasicSchema()
	{
		return basicSchema;
	}

	/**
	 * Gets the DublinCore of the Xmp object.
	 * @return DublinCoreSchema.
	 */
	public DublinCoreSchema getDublinCore()
	{
		return dublinCore;
	}
	/**
	 * Gets the number of PDF objects that are required to draw the object to a PDF document.
	 * @return int.
	 */
	public int getRequiredPdfObjects()
	{
		return 1;
	}
	/**
	 * Gets the array of non-core schemas that have been added to the Xmp object.
	 * @return ArrayList.
	 */
	public ArrayList getSchemas()
	{
		return schemas;
	}
}
