/*
 * Reads a form dictionary from a source PDF and keeps what a merge needs: a resource, default
 * appearance and quadding, the field tree, a calculation-order array, an XFA object and a font
 * cache. The constructor walks the dictionary entries, building the field list through
 * PdfFormFieldList and filling the font cache from the resource's font subdictionary through
 * parseFields. findFont and putFont share that cache, and findField searches the field tree. apply
 * copies flags, calculation order and XFA data into a target Document.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.SignatureFlags;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.DictionaryResource;
import com.dravomex.dynamicpdf.merger.DocumentContext;
import com.dravomex.dynamicpdf.merger.FormFieldLookup;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfBoolean;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfDocument;
import com.dravomex.dynamicpdf.merger.PdfReader;
import com.dravomex.dynamicpdf.merger.PdfNumber;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.PdfReference;
import com.dravomex.dynamicpdf.merger.PdfString;

import java.util.Hashtable;

public class PdfForm
{
	private Resource resource = null;
	private PdfString defaultAppearance = null;
	private PdfNumber defaultQuadding = null;
	private PdfFormFieldList fieldList = null;
	private PdfArray calculationOrderRefs = null;
	/**
	 * apply only ever turns the target's setting on, never off.
	 */
	private boolean needsAppearances = false;
	private SignatureFlags signatureFlags = SignatureFlags.NONE;
	private PdfObject xfa = null;
	private PdfArray calculationOrder = null;
	private boolean parsed = false;
	/**
	 * Maps font names to fonts; parseFields keeps the first font for each name, while putFont
	 * overwrites.
	 */
	private Hashtable fontCache = new Hashtable();
	private PdfDocument document = null;

	public PdfForm(DocumentContext document, PdfDictionary dictionary)
	{
		// The stored document comes from the dictionary's reader; the DocumentContext parameter is
		// what references are resolved through and what fields are built with.
		this.document = dictionary.getReader().getDocument();
		DictionaryEntry entry = dictionary.getFirstEntry();
		if (entry != null)
		{
			do
			{
                // Entries are matched by the hash code of their key name, in dictionary order.
                switch (entry.getKey().getHashCode())
				{

				   case 274:
                        if (entry.getValue() instanceof PdfDictionary)
						{
							resource = new DictionaryResource((PdfDictionary)entry.getValue());
						}
                        if (entry.getValue() instanceof PdfReference)
						{
                            PdfReference objRef = (PdfReference)entry.getValue();
							// parseFields reads fonts only when the indirect object yields a
							// DictionaryResource.
							resource = (Resource) objRef.getReader().getObjectTable().getIndirectObject(objRef).getResource();
						}
						// This runs as soon as the entry is met, so fonts are cached at this point
						// of the walk rather than after it.
						parseFields(document);
						break;

				   case 207:
						calculationOrderRefs = (PdfArray)entry.getValue().resolve(document);
						break;

				   case 329541727:
					   ((PdfNumber)entry.getValue()).getValue();
					   break;

				   case 257:
					   defaultAppearance = (PdfString)entry.getValue();
					   break;

				   case 17:
					   defaultQuadding = (PdfNumber)entry.getValue();
					   break;

				   case 535705600:
					   needsAppearances = ((PdfBoolean)entry.getValue()).getValue();
					   break;

				   case 111565591:
					   // Builds the whole top-level field list here, handing this form to the
					   // fields it creates.
					   fieldList = new PdfFormFieldList(document, this, null, (PdfArray)entry.getValue().resolve(document));
					   break;

				   case 98689:
					   xfa = entry.getValue();
					   break;
				}
				entry = entry.getNext();
			}
			while (entry != null);
		}
	}

	/**
	 * The parsed flag makes this run only once. It takes the first resource entry with key hash
	 * 1768372 whose value is, or resolves to, a dictionary, and makes a FormFont2 from each
	 * reference value in it; the scan stops after that dictionary.
	 */
	private void parseFields(DocumentContext document)
	{
		if (!parsed)
		{
            if (resource != null && resource instanceof DictionaryResource)
			{
                DictionaryResource xRes = (DictionaryResource)resource;
				PdfObject dictionaryObjectResource = xRes.getPdfObject();
				if (dictionaryObjectResource instanceof PdfDictionary)
				{
					PdfDictionary dictionaryResource = (PdfDictionary)dictionaryObjectResource;
					DictionaryEntry dicEntry = dictionaryResource.getFirstEntry();
					while (dicEntry != null)
					{
						if (dicEntry.getKey().getHashCode() == 1768372)
						{
							PdfObject objFonts = dicEntry.getValue();
							if (objFonts instanceof PdfReference)
							{
								objFonts = objFonts.resolve(document);
							}
							if (objFonts != null && objFonts instanceof PdfDictionary)
							{
								PdfDictionary dct = (PdfDictionary)objFonts;
								DictionaryEntry ent = dct.getFirstEntry();
								while (true)
								{
									if (ent != null)
									{
										if (ent.getValue() instanceof PdfReference)
										{
                                            FormFont2 font = new FormFont2(ent.getValue(), document);

											String fName = "";
											// A key with '+' after its first character is cached
											// under the parsed font's name instead, or under an
											// empty string when nothing was parsed.
											if (ent.getKey().getName().indexOf('+') > 0)
											{
												if (font.getOpenTypeFont() != null)
												{
													fName = font.getOpenTypeFont().getName();
												}
											}
											else
											{
												fName = ent.getKey().getName();
											}
											// The first font under a name wins; later duplicates
											// are dropped.
											if (!fontCache.containsKey(fName))
											{
												fontCache.put(fName, font);
											}
										}
										ent = ent.getNext();
									
									}
									else
									{
										break;
									
									}
								}
								break;
							}
						
						}
						dicEntry = dicEntry.getNext();
					}
				}
			}

			parsed = true;
		}
	}

	/**
	 * Returns null for any name that was never cached.
	 */
	Font findFont(String name)
	{
		Font font = null;
		if (fontCache != null)
		{
			if (fontCache.containsKey(name))
			{
				font = (Font)fontCache.get(name);
			}
		}
		return font;
	}

	/** The field (or widget) read from the object with the given number, or null. */
	public PdfFormField findField(int objectNumber)
	{
		return fieldList == null ? null : findField(fieldList, objectNumber);
	}

	/**
	 * Depth-first search in list order: each field is checked before its children, and the first
	 * match wins.
	 */
	private static PdfFormField findField(PdfFormFieldList fields, int objectNumber)
	{
		for (int i = 0; i < fields.size(); i++)
		{
			PdfFormField field = fields.getPdfFormField(i);
			if (field.getIndex() == objectNumber)
			{
				return field;
			}
			if (field.hasChildFields())
			{
				PdfFormField found = findField(field.getChildFields(), objectNumber);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	/** The reader of the document the form was read from. */
	public PdfReader getReader()
	{
		return document.getReader();
	}

	public PdfArray getFieldRefs()
	{
		return calculationOrderRefs;
	}

	public void apply(com.dravomex.dynamicpdf.Document document, FormFieldLookup pages, boolean applyXfa)
	{
		if (needsAppearances)
		{
			document.getForm().setNeedsAppearances(true);
		}

		// Signature flags are OR-ed in, so flags already set on the target stay set.
		document.getForm().getSignatureFlags().or(signatureFlags.getValue());

		// Each reference is mapped by object number to a target field through pages. References
		// with no such field are skipped and the rest keep their order, and every element must be
		// a PdfReference.
		if (pages != null && calculationOrderRefs != null)
		{
			for (int i = 0; i < calculationOrderRefs.size(); i++)
			{
				PdfReference reference = (PdfReference)calculationOrderRefs.get(i);

				FormField field = pages.getField(reference.getObjectNumber());

				if (field != null)
				{
					document.getForm().getCalculationOrder().add(field);
				}
			}
		}

		if (applyXfa)
		{
			// XFA data is copied only on request and may be null when the source had none.
			document.getForm().setXfaData(xfa);
		}
	}

	/**
	 * Overwrites any font already cached under that name.
	 */
	void putFont(String baseFont, Font openTypeFont)
	{
		fontCache.put(baseFont, openTypeFont);
	}

	public Resource getResource()
	{
		return resource;
	}

	public PdfString getDefaultAppearance()
	{
		return defaultAppearance;
	}

	PdfNumber getDefaultQuadding()
	{
		return defaultQuadding;
	}

	public PdfFormFieldList getFields()
	{
		return fieldList;
	}

}
