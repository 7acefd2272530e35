/*
 * Presents a font read from a PDF font dictionary as a Font, so merged form fields can measure and
 * name text with it. The constructor resolves the source and walks the font dictionary, then any
 * descendant font and font descriptor, collecting metrics, names and an embedded font stream. When
 * that stream is usable it is parsed into an OpenTypeFont. Metric and name getters prefer the
 * parsed font and fall back to values copied from the dictionaries. The font is marked invalid
 * when a symbolic flag was seen or when no widths, parsed font or queued source were found.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.DocumentContext;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfName;
import com.dravomex.dynamicpdf.merger.PdfNumber;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.PdfReference;
import com.dravomex.dynamicpdf.merger.PdfStream;
import com.dravomex.dynamicpdf.merger.PdfString;
import com.dravomex.dynamicpdf.text.Encoder;
import com.dravomex.dynamicpdf.text.LineBreaker;
import com.dravomex.dynamicpdf.text.OpenTypeFont;

import java.util.ArrayList;

public class FormFont2 extends Font
{
	/**
	 * Widths copied from the dictionary's array and indexed from firstChar; null when the
	 * dictionary has none.
	 */
	private short[] widths = null;
	private short ascender = 0;
	private short descender = 0;
	/**
	 * Cleared to null when the name has a '+' after its first character, so getName then falls
	 * back to the parsed font's name.
	 */
	private String fontName = null;
	/**
	 * drawReference casts this to PdfReference; PdfForm only constructs fonts from reference
	 * values.
	 */
	private PdfObject source = null;
	private DocumentContext document = null;
	private String encoding = null;
	/**
	 * Set only from a font descriptor, and only when subtype differs from nameKeys[1].
	 */
	private PdfStream fontFile = null;
	private int firstChar = 0;
	private int lastChar = 0;
	/**
	 * Parsed from fontFile; when non-null it answers most metric queries in place of the
	 * dictionary values.
	 */
	private Font openTypeFont = null;
	private String subtype = "";
	private String baseFont = "";
	private String fontFamily = "";
	/**
	 * Sources queued by collect; load treats a non-empty list as one sign the font is usable.
	 */
	private ArrayList pending = new ArrayList();
	private boolean valid = true;
    private boolean symbolic = false;

	FormFont2(PdfObject source, DocumentContext document)
	{
        // The source and document fields must be set before load, because collect resolves source
        // through document.
        super(Encoder.getLatin1());
		this.source = source;
		this.document = document;
		load(this.source);
	}

	/**
	 * Reads every dictionary first, then decides what to load. With a subtype other than
	 * nameKeys[1] and an embedded stream, it parses the stream and queues the source. Otherwise a
	 * subtype equal to nameKeys[2], ignoring case, only queues the source.
	 */
	private void collect()
	{
		PdfDictionary dictionary = (PdfDictionary)source.resolve(document);

		readFontDictionary(dictionary);
		if ((!subtype.equalsIgnoreCase(nameKeys[1]) && fontFile != null))
		{
			openFontProgram(fontFile);
			// The early return keeps the nameKeys[2] check below from queuing the same source a
			// second time.
			pending.add(source);
			return;
		}
		if (subtype.compareToIgnoreCase(nameKeys[2]) == 0)
		{
			pending.add(source);
		}
	}

	private PdfReference getReference()
	{
		return (PdfReference)source;
	}

	/**
	 * A symbolic font is always invalid. Otherwise the font is valid only if pending, openTypeFont
	 * or widths is present; for example, a dictionary with widths but no embedded stream stays
	 * valid.
	 */
	private void load(PdfObject source)
	{
		collect();
		if (symbolic != true)
		{
			if ((pending.size() != 0 || openTypeFont != null || widths != null) == !true)
			{
				valid = false;
			}
		}
		else
		{
			valid = false;
		}
	}

	/**
	 * Each entry is visited once and matched by the hash of its key. The descendant font and
	 * descriptor are only remembered during the walk and read afterwards, so subtype is already
	 * known whatever the key order, which readFontDescriptor needs when deciding whether to keep a
	 * font stream.
	 */
	private void readFontDictionary(PdfDictionary dictionary)
	{
		PdfDictionary descendantFont = null;
		PdfDictionary fontDescriptor = null;

		DictionaryEntry de = dictionary.getFirstEntry();
		while (de != null)
		{
            switch (de.getKey().getHashCode())
 		    {
			   case  3808101:  //Font Name
				   fontName = ((PdfName)de.getValue()).getName();
                   // Only a '+' after index 0 discards the name; a name that starts with '+' is
                   // kept.
                   if (fontName.indexOf('+') > 0)
                   {
                       fontName = null;
                   }
			       break;
			   case  42320626: //Base Font
				  baseFont = ((PdfName)de.getValue()).getName();
				  break;
			   case  332800284: //Subtype
                   subtype = ((PdfName)de.getValue()).getName();
				break;
			   case  5479461:
				   ((PdfName)de.getValue()).getName();
				   break;
			   case  396774683: //Widths array
				   PdfArray widthsArray = (PdfArray)de.getValue();
				   // Each number is narrowed to short, so values outside the short range wrap.
				   widths = new short[widthsArray.size()];
                   for (int i = 0; i < widthsArray.size(); i++)
				   {
                        PdfNumber number = (PdfNumber)widthsArray.get(i);
					    widths[i] = (short)number.getValue();
				   }
				   break;
			   case  111780998: 
				   // firstChar and lastChar bound the characters the widths array covers; both
				   // stay 0 when absent.
				   firstChar = ((PdfNumber)de.getValue()).getValue();
				   break;
			   case  210089329: 
                lastChar = ((PdfNumber)de.getValue()).getValue();
				   break;
			   case  598973023: //Font Descriptor
                   // Accepts a direct dictionary or a reference, which is resolved through
                   // document.
                   if (de.getValue() instanceof PdfDictionary)
                   {
                       fontDescriptor = (PdfDictionary)de.getValue();
                   }
                   if (de.getValue() instanceof PdfReference)
				   {
                       fontDescriptor = (PdfDictionary)de.getValue().resolve(document);
				   }
				break;
			   case  95985731: //Encoding
                   if (de.getValue() instanceof PdfName)
                   {
                       encoding = ((PdfName)de.getValue()).getName();
                   }
                   if (de.getValue() instanceof PdfDictionary)
                   {
                       PdfDictionary fontObject = (PdfDictionary)de.getValue();
                   }
                   if (de.getValue() instanceof PdfReference)
                   {
                       PdfDictionary fontObject = (PdfDictionary)de.getValue().resolve(document);
                   }
				   break;
                case  750505570: //Font Descendants
                    {
                        PdfArray descendantFonts = null;
                        if (de.getValue() instanceof PdfReference)
                        {
                            descendantFonts = (PdfArray)de.getValue().resolve(document);
                        }
                        if (de.getValue() instanceof PdfArray)
                        {
                           descendantFonts = (PdfArray)de.getValue();
                        }
                        // Only the first descendant font is read, after resolving it through
                        // document.
                        descendantFont = (PdfDictionary)descendantFonts.get(0).resolve(document);
                    }
					break;
			}
			de = de.getNext();
		}
		// The descendant is read before this dictionary's own descriptor, so values in that
		// descriptor overwrite any the descendant set.
		if (descendantFont != null)
		{
			readDescendantFont(descendantFont);
		}

		if (fontDescriptor != null)
		{
			readFontDescriptor(fontDescriptor);
		}
	}

	/**
	 * Runs only while openTypeFont is unset. It scans the stream's own dictionary for its subtype
	 * name, and a subtype equal to nameKeys[0] marks the font symbolic and stops without parsing.
	 */
	private void openFontProgram(PdfStream fontFile)
	{
		if (openTypeFont == null)
		{
            String fontSubtypeCompare = "";
            DictionaryEntry entry = fontFile.getFirstEntry();
            while (entry != null)
            {
                switch (entry.getKey().getHashCode())
                {
                    case 	332800284:
                        {
                            PdfName somePdfName = (PdfName)entry.getValue();
                            fontSubtypeCompare = somePdfName.getName();
                        }
                        break;
                    case 	211215303:
                        {
                            PdfNumber somePdfNumber = (PdfNumber)entry.getValue();
                            somePdfNumber.getValue();
                        }
                        break;
                    case 	211215302:
                        {
                            PdfNumber somePdfNumber = (PdfNumber)entry.getValue();
                            int fontType = somePdfNumber.getValue();
                        }
                        break;
                    case 	211215301:
                         {
                             PdfNumber somePdfNumber = (PdfNumber)entry.getValue();
                             int fontType = somePdfNumber.getValue();
                         }
                        break;
                 }
                entry = entry.getNext();
            }
            if (fontSubtypeCompare.equals(nameKeys[0]))
            {
                symbolic = true;
                return;
            }

			// The stream is parsed only when baseFont is empty or has no '+' after its first
			// character; otherwise openTypeFont stays null and metrics come from the dictionaries.
			if (baseFont == "" || baseFont.indexOf('+') <= 0)
			{
			    fontFile.getData();
				// getLineBreaker returns the default breaker here, because openTypeFont is still
				// null.
				openTypeFont = new OpenTypeFont(fontFile.getData(), getLineBreaker());
			}
		}
    }

	/**
	 * Copies the descendant's base font into both baseFont and fontName, then reads the
	 * descendant's own descriptor once its entries are walked.
	 */
	private void readDescendantFont(PdfDictionary descendantFont)
	{
		PdfDictionary fontDescriptor = null;

		DictionaryEntry de = descendantFont.getFirstEntry();
		while (de != null)
		{
            switch (de.getKey().getHashCode())
            {
                case 42320626: //Base Font
                    baseFont = ((PdfName)de.getValue()).getName();
                    fontName = baseFont;
                    if (fontName.indexOf('+') > 0)
                    {
                        fontName = null;
                    }
                    break;
				case  598973023: //Font Descriptor
					   if (de.getValue() instanceof PdfDictionary)
					   {
                           fontDescriptor = (PdfDictionary)de.getValue();
					   }
					   if (de.getValue() instanceof PdfReference)
					   {
                           fontDescriptor = (PdfDictionary)de.getValue().resolve(document);
					   }
					   break;
            }
			de = de.getNext();
		}

		if (fontDescriptor != null)
		{
			readFontDescriptor(fontDescriptor);
		}
	}

	/**
	 * Fills name, family, ascender and descender. The key with hash 113014307 sets symbolic
	 * whatever its value, which makes load mark the font invalid.
	 */
	private void readFontDescriptor(PdfDictionary fontDescriptor)
	{
		DictionaryEntry de = fontDescriptor.getFirstEntry();
		while (de != null)
		{
            switch (de.getKey().getHashCode())
		    {
               case  113047147: //Font Name
                  fontName = ((PdfName)de.getValue()).getName();
                  if (fontName.indexOf('+') > 0)
                  {
                      fontName = null;
                  }
                  break;
              case  5479461:
                  break;
			   case  654865983:
				   fontFamily = ((PdfString)de.getValue()).getText();
				   break;
			   case  30292314: 
                   ascender = (short)((PdfNumber)de.getValue()).getValue();
				   break;
			   case  77017937: 
                  descender = (short)((PdfNumber)de.getValue()).getValue();
				   break;
			   case  113014307:
				   symbolic = true;
				   break;
			   case  102245492:
                    // Each of the two stream keys is kept only when it is a reference and subtype
                    // differs from nameKeys[1]; if both occur, the later one in the dictionary
                    // wins.
                    if (de.getValue() instanceof PdfReference && subtype.equals(nameKeys[1]) != true)
                    {
                        fontFile = (PdfStream)de.getValue().resolve(document);
                    }
                    break;
                case 102245493:
                    if (de.getValue() instanceof PdfReference && subtype.equals(nameKeys[1]) != true)
                    {
                        fontFile = (PdfStream)de.getValue().resolve(document);
                    }
                    break;
			}
			de = de.getNext();
		}
	}
	/**
	 * XORs each char in place with a key that repeats every five positions and returns the
	 * interned string, so the array passed in is changed.
	 */
	private static String decode(char[] b)
	{
		for (int i = 0, size = b.length; size > i; i++)
		{
			int x;
			switch (i % 5)
			{
				case 0: x = 0x56; break;
				case 1: x = 0x6d; break;
				case 2: x = 0x42; break;
				case 3: x = 0x21; break;
				default: x = 0x4b; break;
			}
			b[i] ^= (char)x;
		}
		return (new String(b)).intern();
	}

	/**
	 * A one-character input gets an extra XOR with 0x4b before decode runs; other lengths pass
	 * through unchanged.
	 */
	private static char[] toKeyChars(String b)
	{
		char[] tmpCharNames = b.toCharArray();

		if (tmpCharNames.length == 1)
		{
			tmpCharNames[0] ^= 0x4b;
		}
		return tmpCharNames;
	}

	/**
	 * Subtype names compared in collect, openFontProgram and readFontDescriptor, built once when
	 * the class is loaded.
	 */
	private static String nameKeys[] = {
        decode(toKeyChars("")),
		decode(toKeyChars("")),
		decode(toKeyChars(""))
	};

	public boolean isValid()
	{
		return valid;
	}

	public Font getOpenTypeFont()
	{
		return openTypeFont;
	}

	/**
	 * Draws the reference of the indirect object the reader holds under the source's object
	 * number, not the source reference itself.
	 */
	@Override
	public void drawReference(DocumentWriter writer) {if (getReference() != null) getReference().getReader().getObjectTable().getIndirectObject(getReference().getObjectNumber()).drawReference(writer); }
	@Override
	public void draw(DocumentWriter writer) {source.draw(writer); }
	@Override
	public short getAscender()
	{
        return openTypeFont != null ? openTypeFont.getAscender() : ascender;
	}

	@Override
	public short getDescender()
	{
        return openTypeFont != null ? openTypeFont.getDescender() : descender;
	}

	@Override
	public int getGlyphWidth(char c)
	{
		int result = 0;
        // Widths are used only for characters in firstChar..lastChar that also fall inside the
        // array. For example, with firstChar 32 and 95 widths, 'A' (65) reads widths[33]; anything
        // else goes to the parsed font, or gives 0 when there is none.
        if (widths != null && (c >= firstChar && c <= lastChar) && c - firstChar < widths.length)
		{
			result = (int)widths[c - firstChar];
		}

        else if (openTypeFont != null)
		{
			result = openTypeFont.getGlyphWidth(c);
		}
		return result;
	}

	@Override
	public LineBreaker getLineBreaker()
	{
		return openTypeFont != null ? openTypeFont.getLineBreaker() : LineBreaker.getDefault();
	}

	@Override
	public short getLineGap()
	{
		return openTypeFont != null ? openTypeFont.getLineGap() : super.getLineGap();
	}

	/**
	 * Prefers the dictionary name, then the parsed font's name, and returns an empty string when
	 * neither exists.
	 */
	@Override
	public String getName()
	{
		String result = "";
        if (fontName != null && fontName != "")
		{
			result = fontName;
		}
		else
		{
			if (openTypeFont != null)
			{
				result = openTypeFont.getName();
			}
		}
		return result;
	}

	/**
	 * Unlike fontName, baseFont is never cleared for a '+', so a prefixed base font name is
	 * returned as is.
	 */
	@Override
	public String getResourceName()
	{
		String result = "";
		if (baseFont != null && baseFont != "")
		{
			result = baseFont;
		}
		else
		{
			result = getName();
		}
		return result;
	}

	@Override
	public boolean isDocumentFont()
	{
		return true;
	}

	/**
	 * Without a parsed font this is simply getAscender, the descriptor value.
	 */
	@Override
	public short getMaxAscender()
	{
		return (openTypeFont != null) ? openTypeFont.getMaxAscender() : getAscender();
	}

	@Override
	public short getMaxDescender()
	{
		return (openTypeFont != null) ? openTypeFont.getMaxDescender() : getDescender();
	}

}
