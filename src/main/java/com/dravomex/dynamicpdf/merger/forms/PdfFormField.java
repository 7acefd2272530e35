/*
 * Reads one form field's dictionary from a source PDF and exposes its properties for merging into
 * a new document. The static create method picks a text, button, choice or signature subclass from
 * the dictionary's type entry, or the parent's subclass when there is none, and the constructor
 * walks the dictionary once to keep the values it needs. Colours, border, font, size and rotation
 * are read on demand by their getters. Resources, default appearance, quadding and flags fall back
 * through the parent chain, and the first three then fall back to the form. resolveField and
 * addField place matching FormField objects into a FormFieldList tree that mirrors the parent
 * links.
 */
package com.dravomex.dynamicpdf.merger.forms;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.CmykColor;
import com.dravomex.dynamicpdf.Color;
import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.TextAlign;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldAlign;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.DocumentContext;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfName;
import com.dravomex.dynamicpdf.merger.PdfNumber;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.PdfPage;
import com.dravomex.dynamicpdf.merger.PdfPageList;
import com.dravomex.dynamicpdf.merger.PdfReference;
import com.dravomex.dynamicpdf.merger.PdfRectangle;
import com.dravomex.dynamicpdf.merger.PdfResource;
import com.dravomex.dynamicpdf.merger.PdfString;
import com.dravomex.dynamicpdf.pageelements.IArea;
import com.dravomex.dynamicpdf.pageelements.ICoordinate;
import com.dravomex.dynamicpdf.pageelements.Label;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;

import java.util.ArrayList;

public class PdfFormField  {
	/**
	 * Context used to resolve indirect values while the dictionary is read; getParentDocument
	 * returns it.
	 */
	private DocumentContext document;
	private PdfForm form;
	/**
	 * Enclosing field, or null for a root field; name, flags, value, resource, default appearance
	 * and quadding lookups climb through it.
	 */
	private PdfFormField parent;
	private PdfFormFieldList childFields;
	private PdfName appearanceState;
	private PdfDictionary appearance;
	private PdfString alternateName;
	private PdfString nameValue;
	private PdfString mappingName;
	private PdfNumber flagsObject;
	private PdfDictionary appearanceCharacteristics;
	private PdfDictionary annotation;
	private PdfDictionary additionalActions;
	private PdfRectangle rect;
	private PdfName highlightMode;
	/**
	 * Set by the constructor when one specific entry holds one specific name;
	 * getOriginalPageNumber searches for a page only while it is true.
	 */
	private boolean onPage = false;
	/**
	 * Set like onPage from another entry; hasSpecialType reports it only when onPage is also set.
	 */
	private boolean specialType = false;
	private PdfObject valueEntry = null;
	private PdfObject defaultValueEntry = null;
	private int index;
	/**
	 * Cached text of the name entry, which resolveField keeps in step with the FormField created
	 * for this field.
	 */
	private String name = null;
	private Resource resource = null;
	private PdfReference pageRef = null;
	private PdfString defaultAppearanceObject = null;
	private PdfNumber quadding = null;
	private PdfDictionary borderDict = null;
	/**
	 * Set once loadBorder has walked the border dictionary, so later getBorderStyle calls skip the
	 * walk.
	 */
	private boolean borderLoaded = false;
	private BorderStyle borderStyle = null;
	private DeviceColor borderColor = null;
	private RgbColor backgroundColor = null;
	private int rotate = 0;
	private DeviceColor textColor = null;
	private PdfString captionObject = null;
	private PdfString downCaption = null;
	private PdfString rolloverCaption = null;
	private boolean hasStructParent = false;
	/**
	 * Stays -1 until a structure-parent entry is read; hasStructParent tells whether the number
	 * was actually read.
	 */
	private int structParent = -1;
	/**
	 * Guards parseDefaultAppearance so the appearance string is parsed at most once per field.
	 */
	private boolean fontParsed = false;
	private boolean rotateLoaded = false;
	private Font font;
	/**
	 * -1 means not yet known; setFontSize or a parsed size replaces it, and getFontSize parses
	 * only while it is exactly -1.
	 */
	private float fontSize = -1.0f;
	/**
	 * Two delimiters for parseDefaultAppearance: the second splits the appearance text when no
	 * font name follows a '/', and the first is tested as the ending of the colour part.
	 */
	private static String[] delimiters = {decodeChars(toCharArray("")), decodeChars(toCharArray(""))};

	/**
	 * Walks every dictionary entry once and stores each recognised value in its field. Most stored
	 * entries are also marked as not included, but a few, such as the highlight mode, additional
	 * actions, default value and rectangle, are read and left included.
	 */
	PdfFormField(DocumentContext document, PdfForm form, int index, PdfFormField parent, PdfDictionary annotation) {
		// Every lazily loaded field is reset to its not-yet-loaded marker before the dictionary is
		// read.
		childFields = null;
		nameValue = null;
		alternateName = null;
		mappingName = null;
		rect = null;
		flagsObject = null;
		appearanceCharacteristics = null;
		this.annotation = null;
		pageRef = null;
		valueEntry = null;
		rect = null;
		additionalActions = null;
		appearanceState = null;
		this.resource = null;
		defaultAppearanceObject = null;
		quadding = null;
		borderDict = null;
		borderLoaded = false;
		borderStyle = null;
		textColor = null;
		rotate = 0;
		fontSize = -1.0f;
		captionObject = null;
		downCaption = null;
		rolloverCaption = null;
		hasStructParent = false;
		structParent = -1;
		fontParsed = false;
		rotateLoaded = false;
		
		this.form = form;
		this.index = index;
		this.annotation = annotation;
		this.parent = parent;
		this.document = document;
		DictionaryEntry startEntry = annotation.getFirstEntry();
		// An empty dictionary leaves the field with only its constructor parameters set.
		if (startEntry == null) {
			return;
		}
			// entries are matched by the numeric id of their key name
			do {
				switch (startEntry.getKey().getId()) {
				case 8 : 
					highlightMode = ((PdfName) startEntry.getValue());
					break;
				case 16 : 
					if (startEntry.getValue() instanceof PdfReference) {
						pageRef = ((PdfReference) startEntry.getValue());
					}
					startEntry.setIncluded(false);
					break;
				case 17 : 
					startEntry.setIncluded(false);
					quadding = ((PdfNumber) startEntry.getValue());
					break;
				case 20 : 
					startEntry.setIncluded(false);
					nameValue = ((PdfString) startEntry.getValue());
					// The name text is cached as soon as the name entry is read.
					name = getName();
					break;
				case 22 : 
					startEntry.setIncluded(false);
					valueEntry = startEntry.getValue().resolve(document); 
					break;
				case 65 : 
					additionalActions = ((PdfDictionary) startEntry.getValue().resolve(document));
					break;
				case 80 : 
					startEntry.setIncluded(false);
					appearance = ((PdfDictionary) startEntry.getValue().resolve(document));
					break;
				case 83 : 
					startEntry.setIncluded(false);
					appearanceState = ((PdfName) startEntry.getValue());
					break;
				case 147 : 
					startEntry.setIncluded(false);
					borderDict = ((PdfDictionary) startEntry.getValue().resolve(document));
					break;
				case 257 : 
					startEntry.setIncluded(false);
					defaultAppearanceObject = ((PdfString) startEntry.getValue());
					break;
				case 274 : 
					startEntry.setIncluded(false);
					if (startEntry.getValue() instanceof PdfDictionary) {
						// The resource may be inline or an indirect reference, which is looked up
						// in its own document's object table. Any other value type leaves resource
						// null, so getResource falls back to the parent or the form.
						resource = new PdfResource(startEntry.getValue());
					} else if (startEntry.getValue() instanceof PdfReference) {
						PdfReference reference = (PdfReference) startEntry.getValue();
						resource = reference.getDocument().getIndirectObjects().getIndirectObject(reference).getResource();
					}
					break;
				case 278 : 
					defaultValueEntry = startEntry.getValue(); 
					break;
				case 422 : 
					startEntry.setIncluded(false);
					flagsObject = ((PdfNumber) startEntry.getValue()); 
					break;
				case 843 : 
					startEntry.setIncluded(false);
					if (startEntry.getValue() instanceof PdfDictionary) {
						appearanceCharacteristics = ((PdfDictionary) startEntry.getValue());
					} else if (startEntry.getValue() instanceof PdfReference) {
						appearanceCharacteristics = ((PdfDictionary) startEntry.getValue().resolve(document));
					}
					break;
				case 1293 : 
					startEntry.setIncluded(false);
					mappingName = ((PdfString) startEntry.getValue()); 
					break;
				case 1301 : 
					startEntry.setIncluded(false);
					alternateName = ((PdfString) startEntry.getValue().resolve(document)); 
					break;
				case 3053875 : 
					startEntry.setIncluded(false);
					if (startEntry.getValue() instanceof PdfArray) {
						// Child fields are built recursively with this field as their parent, from
						// an inline array or a referenced one.
						childFields = new PdfFormFieldList(document, form, this, (PdfArray) startEntry.getValue());
					} else if (startEntry.getValue() instanceof PdfReference) {
						childFields = new PdfFormFieldList(document, form, this, (PdfArray) startEntry.getValue().resolve(document));
					}
					break;
				case 4872436 : 
					// The rectangle feeds getX, getY, getWidth and getHeight.
					rect = new PdfRectangle((PdfArray) startEntry.getValue().resolve(document)); 
					break;
				case 5479461 : 
					if (((PdfName) startEntry.getValue()).getId() == 29027316) {
						onPage = true;
					}
					break;
				case 277293402 : 
					startEntry.setIncluded(false);
					break;
				case 332800284 : 
					if (((PdfName) startEntry.getValue()).getId() == 396773841) {
						specialType = true;
					}
					break;
				case 663829106 : 
					hasStructParent = true;
					// Records the number and sets hasStructParent, so the -1 marker is never taken
					// for a value that was read.
					structParent = ((PdfNumber) startEntry.getValue()).intValue();
					startEntry.setIncluded(false);
					break;
				}
				startEntry = startEntry.getNext();
			} while (startEntry != null);
		
	}

	/**
	 * Reads the appearance-characteristics dictionary, if any, into border colour, background
	 * colour, rotation and the three captions. getBackgroundColor, getBorderColor and getRotate
	 * call it whenever their value is still unset, so it can run more than once; loadBorderColor
	 * and loadBackgroundColor keep colours already set, except a black border default.
	 */
	private void loadAppearance() {
		if (getAppearanceCharacteristics() != null) {
			for (DictionaryEntry startEntry = getAppearanceCharacteristics().getFirstEntry(); startEntry != null; startEntry = startEntry.getNext()) {
				switch (startEntry.getKey().getId()) {
				case 131 : 
					loadBorderColor((PdfArray) startEntry.getValue());
					break;
				case 67 : 
					downCaption = ((PdfString) startEntry.getValue());
					break;
				case 18 : 
					rotate = ((PdfNumber) startEntry.getValue()).intValue();
					// Marks rotation as read, so an explicit 0 does not make getRotate walk the
					// dictionary again.
					rotateLoaded = true;
					break;
				case 135 : 
					loadBackgroundColor((PdfArray) startEntry.getValue());
					break;
				case 1155 : 
					rolloverCaption = ((PdfString) startEntry.getValue());
					break;
				case 193 : 
					captionObject = ((PdfString) startEntry.getValue());
				}
			}
		}
	}

	/**
	 * Applies the border dictionary's type and width entries to a BorderStyle. With no border
	 * dictionary nothing happens, and the style may stay null.
	 */
	private void loadBorder() {
		if (getBorderDict() != null && !this.borderLoaded) {
			DictionaryEntry startEntry = getBorderDict().getFirstEntry();
			if (borderStyle == null) {
				// A default style built with 'S' is created first, so applyBorderType and
				// applyBorderWidth always have a style to change.
				borderStyle = new BorderStyle((byte) 'S');
				getBorderStyle();
			}
			if (startEntry != null) {
				do {
					switch (startEntry.getKey().getId()) {
					case 19 : 
						applyBorderType((PdfName) startEntry.getValue());
						break;
					case 23 : 
						applyBorderWidth((PdfNumber) startEntry.getValue());
					}
					startEntry = startEntry.getNext();
				} while (startEntry != null);
			}
			borderLoaded = true;
		}
	}

    /**
     * Splits the inherited default appearance string into a font part and a colour part, and fills
     * font, fontSize and textColor only where they are still unset, so values given through
     * setFont and setFontSize win. fontParsed is set before any parsing, so the method never runs
     * twice, even if a parse throws.
     */
    private void parseDefaultAppearance()
    {
        if (getDefaultAppearanceObject() != null && !fontParsed) {
        	fontParsed = true;
    		String text = getDefaultAppearanceObject().getText().trim();
            String text1;
            String text2;
            // A '/' after the start means the colour comes first. For "0.2 0.4 0.6 op /Helv 10 Tf"
            // the font part is "/Helv 10 Tf" and the colour part is the text before the space that
            // precedes '/'. A '/' at index 0 takes the delimiter branch instead.
            if (text.indexOf('/') > 0){
                text1 = text.substring(text.indexOf('/')).trim();
            }else{
                text1 = text.substring(0, text.indexOf(delimiters[1]) + 2).trim();
            }
            // splitTokens drops the last word, so "/Helv 10 Tf" gives "/Helv" and "10": token 0 is
            // the font name with its slash and token 1 is the size.
            String[] aString = splitTokens(text1);
            if (text.indexOf('/') > 0){
                text2 = text.substring(0, text.indexOf('/') - 1).trim();
            }else{
                text2 = text.substring(text.indexOf(delimiters[1]) + 2);
            }
            String[] aString1 = splitTokens(text2);
            // The slash is stripped before matching, so findFont receives "Helv".
            if(font == null)
                font = findFont(aString[0].substring(1));
            if(fontSize < 0.0F)
                fontSize = Float.parseFloat(aString[1]);
            // Colour values are counted back from the end of the colour tokens, whose trailing
            // operator splitTokens has already dropped: the last three for RGB, the last one for
            // gray and the last four for CMYK.
            if(textColor == null)
                if(text2.endsWith(delimiters[0]))
                    textColor = new RgbColor(Float.parseFloat(aString1[aString1.length - 3]), Float.parseFloat(aString1[aString1.length - 2]), Float.parseFloat(aString1[aString1.length - 1]));
                else
                if(text2.endsWith(""))
                    textColor = new Grayscale(Float.parseFloat(aString1[aString1.length - 1]));
                else
                if(text2.endsWith(""))
                    textColor = new CmykColor(Float.parseFloat(aString1[aString1.length - 4]), Float.parseFloat(aString1[aString1.length - 3]), Float.parseFloat(aString1[aString1.length - 2]), Float.parseFloat(aString1[aString1.length - 1]));
        }
    }

    
	/**
	 * Chooses the subclass from an entry with the type key id and marks that entry as not
	 * included; a type name with any other id is passed over and the scan continues. Without a
	 * usable type, a child takes its parent's subclass, and a root or a child of a plain parent
	 * becomes a plain PdfFormField.
	 */
	public static PdfFormField create(DocumentContext document, PdfForm form, int index, PdfFormField parent, PdfDictionary annotation) {
		DictionaryEntry dictEntry = annotation.getFirstEntry();
		if (dictEntry != null) {
			do {
				if (dictEntry.getKey().getId() == 404) {
					dictEntry.setIncluded(false);
					switch (((PdfName) dictEntry.getValue()).getId()) {
					case 1336:
						return new PdfTextField(document, form, index, parent, annotation);
					case 11566:
						return new PdfButtonField(document, form, index, parent, annotation);
					case 232:
						return new PdfChoiceField(document, form, index, parent, annotation);
					case 80487:
						return new PdfSignatureField(document, form, index, parent, annotation);
					}
				}
				dictEntry = dictEntry.getNext();
			} while (dictEntry != null);
		}
		if (parent != null) {
			if ((parent instanceof PdfTextField)) return new PdfTextField(document, form, index, parent, annotation);
			if ((parent instanceof PdfButtonField)) return new PdfButtonField(document, form, index, parent, annotation);
			if ((parent instanceof PdfChoiceField)) return new PdfChoiceField(document, form, index, parent, annotation);
			if ((parent instanceof PdfSignatureField)) return new PdfSignatureField(document, form, index, parent, annotation);
		}
		return new PdfFormField(document, form, index, parent, annotation);
	}

	/**
	 * Uses this field's own resource, else the nearest ancestor's, else the form's.
	 */
	Resource getResource() {
		return resource != null ? resource : getParent() != null ? getParent().getResource() : getForm().getResource();
	}

	/**
	 * Wraps this field in a MergedFormField; the count argument is not used here.
	 */
	FormField createField(int value) {
		return new MergedFormField(this);
	}

	/**
	 * Finds or creates the FormField for this field, resolving ancestors first so the result lands
	 * in the right child list. A field found by name is reused only if it wraps this very object;
	 * otherwise a new one is created and added next to it.
	 */
	FormField resolveField(FormFieldList fieldList, Document doc) {
		FormField result;
		if (parent == null) {
			result = fieldList.getFormField(name);
			if ((result == null) || (result.getPdfFormField() != this)) {
				result = createField(-1);
				fieldList.add(result);
				// When the created field's name differs from the cached one, the cache takes it,
				// so the next lookup by name returns this field.
				if (getName() != result.getName()) name = result.getName();
			}
		} else {
			FormField formx = parent.resolveField(fieldList, doc);
			result = formx.getChildFields().getFormField(name);
			if ((result == null) || (result.getPdfFormField() != this)) {
				result = createField(-1);
				formx.getChildFields().add(result);
				if (getName() != result.getName()) name = result.getName();
			}
		}
		return result;
	}

	/**
	 * Unlike resolveField, this always creates a new FormField and adds it either to the root list
	 * or under the ancestor chain that resolveField finds or creates.
	 */
	public FormField addField(FormFieldList fieldList, Document doc, int childCount) {
		FormField result;
		if (parent == null) {
			result = createField(childCount);
			fieldList.add(result);
		} else {
			FormField formx = parent.resolveField(fieldList, doc);
			result = createField(childCount);
			formx.getChildFields().add(result);
		}
		return result;
	}

	void drawTo(DocumentWriter objectWriter) {
		// Writes the source dictionary's entries through the writer; this class adds nothing of
		// its own here.
		annotation.drawEntries(objectWriter);
	}

	/**
	 * Matches the name, ignoring case, against each standard font's form font name. An unknown
	 * name yields null, which getFont then tries to fill from the form.
	 */
	Font findFont(String value) {
		Font result = null;
		if (value.equalsIgnoreCase(Font.getCourier().getFormFontName())) {
			result = Font.getCourier();
		} else 	if (value.equalsIgnoreCase(Font.getCourierBold().getFormFontName())) { 
			result = Font.getCourierBold();
		} else 	if (value.equalsIgnoreCase(Font.getCourierBoldOblique().getFormFontName())) {
			result = Font.getCourierBoldOblique();
		} else 	if (value.equalsIgnoreCase(Font.getCourierOblique().getFormFontName())) {
			result = Font.getCourierOblique();
		} else 	if (value.equalsIgnoreCase(Font.getHelvetica().getFormFontName())) {
			result = Font.getHelvetica();
		} else	if (value.equalsIgnoreCase(Font.getHelveticaBold().getFormFontName())) {
			result = Font.getHelveticaBold();
		} else 	if (value.equalsIgnoreCase(Font.getHelveticaBoldOblique().getFormFontName())) { 
			result = Font.getHelveticaBoldOblique();
		} else 	if (value.equalsIgnoreCase(Font.getHelveticaOblique().getFormFontName())) {
			result = Font.getHelveticaOblique();
		} else 	if (value.equalsIgnoreCase(Font.getSymbol().getFormFontName())) {
			result = Font.getSymbol();
		} else 	if (value.equalsIgnoreCase(Font.getTimesBold().getFormFontName())) {
			result = Font.getTimesBold();
		} else 	if (value.equalsIgnoreCase(Font.getTimesBoldItalic().getFormFontName())) { 
			result = Font.getTimesBoldItalic();
		} else 	if (value.equalsIgnoreCase(Font.getTimesItalic().getFormFontName())) {
			result = Font.getTimesItalic();
		} else 	if (value.equalsIgnoreCase(Font.getTimesRoman().getFormFontName())) {
			result = Font.getTimesRoman();
		} else 	if (value.equalsIgnoreCase(Font.getZapfDingbats().getFormFontName())) {
			result = Font.getZapfDingbats();
		}
		return result;
	}

	PdfString getDefaultAppearanceObject() {
		// Uses the same fallback chain as getResource: own string, then an ancestor's, then the
		// form's default appearance.
		return defaultAppearanceObject != null ? defaultAppearanceObject : getParent() != null ? getParent().getDefaultAppearanceObject() : getForm().getDefaultAppearance();
	}

	PdfNumber getQuadding() {
		// Uses the same fallback chain. A null at every level makes getFormFieldAlign choose left
		// alignment.
		return quadding != null ? quadding : getParent() != null ? getParent().getQuadding() : getForm().getDefaultQuadding();
	}
	
	/**
	 * Places a label over the field's rectangle, shifted by the offsets, with the field's font,
	 * alignment and text colour; a non-positive field font size becomes 12. The label is added to
	 * the page's elements and returned.
	 */
	public Label createLabel(Page page, float xOffset, float yOffset, String name) {
		float fontsize = this.getFontSize();
		if (fontsize <= 0.0f) fontsize = 12.0f;
		Label label = new Label(name, getX(page) + xOffset, getY(page) + yOffset, getWidth(), getHeight(), getFont(), fontsize, getTextAlign(), getTextColor());
		page.getElements().add(label);
		return label;
	}
	
	/**
	 * A null font falls back to the field's font. A non-positive size falls back to the field's
	 * size and then to 12, so size 0 with a field size of -1 gives 12.
	 */
	public Label createLabel(Page page, float xOffset, float yOffset, String name, Font font, float fontsize) {
		if (font == null) font = this.getFont();
		if (fontsize <= 0.0f) { fontsize = this.getFontSize(); if (fontsize <= 0.0f) fontsize = 12.0f; }
		Label label = new Label(name, getX(page) + xOffset, getY(page) + yOffset, getWidth(), getHeight(), font, fontsize);
		page.getElements().add(label);
		return label;
	}

	/**
	 * Uses the same fallbacks as the overload above and passes the alignment through.
	 */
	public Label createLabel(Page page, float xOffset, float yOffset, String name, Font font, float fontsize, TextAlign textAlign) {
		if (font == null) font = this.getFont();
		if (fontsize <= 0.0f) { fontsize = this.getFontSize(); if (fontsize <= 0.0f) fontsize = 12.0f; }
		Label label = new Label(name, getX(page) + xOffset, getY(page) + yOffset, getWidth(), getHeight(), font, fontsize, textAlign);
		page.getElements().add(label);
		return label;
	}	
	
	/**
	 * Uses the same fallbacks, with the alignment and colour given by the caller.
	 */
	public Label createLabel(Page page, float xOffset, float yOffset, String name, Font font, float fontsize, TextAlign textAlign, Color textColor) {
		if (font == null) font = this.getFont();
		if (fontsize <= 0.0f) { fontsize = this.getFontSize(); if (fontsize <= 0.0f) fontsize = 12.0f; }
		Label label = new Label(name,  getX(page) + xOffset, getY(page) + yOffset, getWidth(), getHeight(), font, fontsize, textAlign, textColor);
		page.getElements().add(label);
		return label;
	}
	
	/**
	 * Works like the first offset overload with both offsets at 0.
	 */
	public Label createLabel(Page page, String name) {
		float fontsize = this.getFontSize();
		if (fontsize <= 0.0f) fontsize = 12.0f;
		Label label = new Label(name, getX(page), getY(page), getWidth(), getHeight(), getFont(), fontsize, getTextAlign(), getTextColor());
		page.getElements().add(label);
		return label;
	}
	
	public Label createLabel(Page page, String name, Font font, float fontsize) {
		if (font == null) font = this.getFont();
		if (fontsize <= 0.0f) { fontsize = this.getFontSize(); if (fontsize <= 0.0f) fontsize = 12.0f; }
		Label label = new Label(name, getX(page), getY(page), getWidth(), getHeight(), font, fontsize);
		page.getElements().add(label);
		return label;
	}

	public Label createLabel(Page page, String name, Font font, float fontsize, TextAlign textAlign) {
		if (font == null) font = this.getFont();
		if (fontsize <= 0.0f) { fontsize = this.getFontSize(); if (fontsize <= 0.0f) fontsize = 12.0f; }
		Label label = new Label(name, getX(page), getY(page), getWidth(), getHeight(), font, fontsize, textAlign);
		page.getElements().add(label);
		return label;
	}
	
	public Label createLabel(Page page, String name, Font font, float fontsize, TextAlign textAlign, Color textColor) {
		if (font == null) font = this.getFont();
		if (fontsize <= 0.0f) { fontsize = this.getFontSize(); if (fontsize <= 0.0f) fontsize = 12.0f; }
		Label label = new Label(name, getX(page), getY(page), getWidth(), getHeight(), font, fontsize, textAlign, textColor);
		page.getElements().add(label);
		return label;
	}
	
	/**
	 * Maps the inherited quadding: 0 is left, 1 center and 2 right. Any other number, or no
	 * quadding at all, gives left.
	 */
	FormFieldAlign getFormFieldAlign() {
		FormFieldAlign result = null;
		PdfNumber numberObject = getQuadding();
		if (numberObject == null) {
			result = FormFieldAlign.LEFT;
		}else
			switch (numberObject.intValue()) {
			case 0 : 
				result = FormFieldAlign.LEFT;
				break;
			case 1 : 
				result = FormFieldAlign.CENTER;
				break;
			case 2 : 
				result = FormFieldAlign.RIGHT;
				break;
			default: 
				result = FormFieldAlign.LEFT;
			}
		return result;
	}

	/**
	 * Reports whether a structure-parent entry was read.
	 */
	public boolean isValueSet() {
		return hasStructParent;
	}

	/**
	 * Returns the structure-parent number, or -1 when none was read.
	 */
	public int getFlagBits() {
		return structParent;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Converts the FormFieldAlign value 0, 1 or 2 into the matching Align; anything else becomes
	 * left.
	 */
	public Align getAlign() {
		Align result = null;
		switch (getFormFieldAlign().getValue()) {
		case 0 : 
			result = Align.LEFT;
			break;
		case 1 : 
			result = Align.CENTER;
			break;
		case 2 : 
			result = Align.RIGHT;
			break;
		default: 
			result = Align.LEFT;

		}
		return result;
	}

	public RgbColor getBackgroundColor() {
		// Loads appearance characteristics while no background is set; only a three-value colour
		// array sets one, so the result can still be null.
		if (backgroundColor == null) {
			loadAppearance();
		}
		return backgroundColor;
	}

	public DeviceColor getBorderColor() {
		// Loads appearance characteristics while no border colour is set; the result is null if
		// neither they nor the border type supplied one.
		if (borderColor == null) loadAppearance();
		return borderColor;
	}

	public BorderStyle getBorderStyle() {
		// Calls loadBorder until the border dictionary has been applied. With no border dictionary
		// the style stays null unless loadBorderColor created the default.
		if (borderStyle == null || !borderLoaded) loadBorder();
		return borderStyle;
	}

	public PdfFormFieldList getChildFields() {
		return childFields;
	}

	/**
	 * The base field has no export value and returns an empty string.
	 */
	public String getExportValue() {
		return "";
	}

	/**
	 * Only a flags number equal to one known bit gets its named constant; a combination such as 3
	 * (1 and 2 together) reaches the default and is wrapped as new FormFieldFlags(3). Without a
	 * flags entry the parent's flags apply, or NONE at the root.
	 */
	public FormFieldFlags getFlags() {
		FormFieldFlags result = null;
		if (flagsObject == null) {
			result = parent != null ? parent.getFlags() : FormFieldFlags.NONE;
		} else {
			switch (flagsObject.intValue()) {
			case 0 : 
				result = FormFieldFlags.NONE;
				break;
			case 1 : 
				result = FormFieldFlags.READONLY;
				break;
			case 2 : 
				result = FormFieldFlags.REQUIRED;
				break;
			case 4 : 
				result = FormFieldFlags.NOEXPORT;
				break;
			case 65536 : 
				result = FormFieldFlags.PUSHBUTTON;
				break;
			case 32768 : 
				result = FormFieldFlags.RADIO;
				break;
			case 16384 : 
				result = FormFieldFlags.NOTOGGLETOOFF;
				break;
			case 4096 : 
				result = FormFieldFlags.MULTILINE;
				break;
			case 8192 : 
				result = FormFieldFlags.PASSWORD;
				break;
			case 131072 : 
				result = FormFieldFlags.COMBO;
				break;
			case 262144 : 
				result = FormFieldFlags.EDIT;
				break;
			case 524288 : 
				result = FormFieldFlags.SORT;
				break;
			case 1048576 : 
				result = FormFieldFlags.FILESELECT;
				break;
			case 2097152 : 
				result = FormFieldFlags.MULTISELECT;
				break;
			case 4194304 : 
				result = FormFieldFlags.DONOTSPELLCHECK;
				break;
			case 8388608 : 
				result = FormFieldFlags.DONOTSCROLL;
				break;
			case 16777216 : 
				result = FormFieldFlags.COMB;
				break;
			case 33554432 : 
				result = FormFieldFlags.RADIOSINUNISON;
				break;
			case 67108864 : 
				result = FormFieldFlags.COMMITONSELCHANGE;
				break;
			case 134217728 : 
				result = FormFieldFlags.RICHTEXT;
				break;
			default: 
				result = new FormFieldFlags(this.flagsObject.intValue());
			}
		}
		return result;
	}

	/**
	 * Parses the default appearance first. If no standard font matched and a resource exists, the
	 * text between the first character and the first space is looked up in the form, so "/F1 9 Tf"
	 * gives "F1". That fallback needs an appearance string that starts with the font name.
	 */
	public Font getFont() {
		if (font == null || !fontParsed) parseDefaultAppearance();
		if (font == null && getResource() != null) {
			String str = getDefaultAppearanceObject().getText();
			String res = str.substring(1, str.indexOf(' '));
			font = getForm().findFont(res);
		}
		return font;
	}

	public float getFontSize() {
		// Parses only while the size is the -1 marker, so any other value, even a negative one, is
		// returned as it is.
		if (fontSize == -1.0f) parseDefaultAppearance();
		return fontSize;
	}

	protected PdfForm getForm() {
		return form;
	}

	/**
	 * Joins names with dots up the chain: a root returns its own name, an unnamed child returns
	 * its parent's full name, and child "city" under root "address" gives "address.city".
	 */
	public String getFullName() {
		String result = null;
		result = parent == null ? getName() : nameValue == null ? parent.getFullName() : new StringBuffer().append(parent.getFullName()).append('.').append(getName()).toString();
		return result;
	}

	public float getHeight() {
		// Top minus bottom of the rectangle, so 620 - 600 gives 20. rect stays null when the
		// dictionary had no rectangle, so this method needs one.
		return rect.getTop().floatValue() - rect.getBottom().floatValue();
	}

	public String getName() {
		// An empty string stands for a missing name entry.
		return nameValue == null ? "" : nameValue.getText();
	}

	/**
	 * Returns a 1-based page number, found through the page reference when one was read and
	 * otherwise by scanning every page's annotations for this field. It returns -1 (0xffffffff)
	 * when the field is not on a page or no page holds it.
	 */
	public int getOriginalPageNumber() {
		if (onPage) {
			if (pageRef != null) {
				return annotation.getSource().getDocument().getIndirectObjects().getIndirectObject(pageRef.getObjectNumber()).getObject().getPageIndex() + 1;
			}
			PdfPageList pages = annotation.getSource().getDocument().getPages();
			for (int i = 0; i < pages.size(); i++) {
				PdfPage page = pages.getPdfPage(i);
				if (page.getAnnotations() != null && page.getAnnotations().contains(this)) return i + 1;
			}
		}
		return 0xffffffff;
	}

	protected PdfFormField getParent() {
		return parent;
	}

	public int getRotate() {
		// Loads appearance characteristics again while rotation is 0 and no rotation entry has
		// been read.
		if (rotate == 0 && !rotateLoaded) loadAppearance();
		return rotate;
	}

	public DeviceColor getTextColor() {
		// Parses the default appearance while no text colour is set; the result stays null if no
		// colour could be read.
		if (textColor == null) parseDefaultAppearance();
		return textColor;
	}

	public String getValue() {
		// The base field keeps no value of its own and defers to its parent; a root returns an
		// empty string.
		return parent == null ? "" : parent.getValue();
	}

	public float getWidth() {
		// Right minus left, so 250 - 50 gives 200.
		return rect.getRight().floatValue() - rect.getLeft().floatValue();
	}

	public float getX(Page page) {
		// Moves from page coordinates into body coordinates: a rectangle left of 100 on a body
		// starting at 36 gives 64.
		return rect.getLeft().floatValue() - page.getDimensions().getBody().getLeft();
	}
	
	public float getY(Page page) {
		// Turns the rectangle's top into a top-down y: edge bottom 792, top 700 and top margin 36
		// give 792 - 700 - 36 = 56.
		return page.getDimensions().getEdge().getBottom() - rect.getTop().floatValue() - page.getDimensions().getTopMargin();
	}

	public PdfDictionary getAnnotation() {
		return annotation;
	}

	public boolean hasChildFields() {
		// True only when the child list exists and is not empty.
		return childFields != null && childFields.size() > 0;
	}

	PdfString getNameObject() {
		return nameValue;
	}

	PdfObject getValueEntry() {
		return valueEntry;
	}

	PdfObject getDefaultValueEntry() {
		return defaultValueEntry;
	}

	boolean isOnPage() {
		return onPage;
	}

	boolean hasSpecialType() {
		// True only when the constructor set both flags.
		return specialType ? onPage : false;
	}

	/** The alternate name (TU). */
	PdfString getAlternateNameEntry() {
		return alternateName;
	}

	/** The mapping name (TM). */
	PdfString getMappingNameEntry() {
		return mappingName;
	}

	/** The appearance dictionary (AP). */
	PdfDictionary getAppearance() {
		return appearance;
	}

	/** The appearance state (AS). */
	PdfName getAppearanceState() {
		return appearanceState;
	}

	/** The appearance characteristics (MK). */
	PdfDictionary getAppearanceCharacteristics() {
		return appearanceCharacteristics;
	}

	/** The border style (BS). */
	PdfDictionary getBorderStyleEntry() {
		return borderDict;
	}

	/** The field dictionary, whose entries that the merged field doesn't write itself are copied. */
	PdfDictionary getFieldEntries() {
		return annotation;
	}

	/** A separate widget dictionary: none, as field and widget are read as one dictionary. */
	PdfDictionary getWidgetEntries() {
		return null;
	}

	/** Whether the field's widget has a StructParent entry. */
	boolean isTagged() {
		return hasStructParent;
	}

	/** The widget's StructParent. */
	int getStructParent() {
		return structParent;
	}

	PdfForm getOwnerForm() {
		return form;
	}

	/** Nothing is left to do: the constructor has left out the entries that the merged field writes itself (its parent and structure parent). */
	void prepareDraw(DocumentWriter writer) {
	}

	PdfDictionary getBorderDict() {
		return borderDict;
	}

	PdfName getHighlightMode() {
		return highlightMode;
	}

	PdfRectangle getRectangle() {
		return rect;
	}

	DocumentContext getParentDocument() {
		return document;
	}

	/**
	 * A one-character input is XORed with 50 before decodeChars; inputs of any other length pass
	 * through unchanged.
	 */
	private static char[] toCharArray(String value) {
		char characters[] = value.toCharArray();
		if (characters.length == 1) characters[0] ^= 50;
		return characters;
	}

	/**
	 * XORs each character with one of five values chosen by its position modulo 5, then interns
	 * the result so equal strings share one instance.
	 */
	private static String decodeChars(char characters[]) {
		int totalCharacters = characters.length;
		for (int index = 0; totalCharacters > index; index++) {
			char character = characters[index];
			switch (index % 5) {
			
			case 0 : 
				character ^= 54;
				break;
			case 1 : 
				character ^= 30;
				break;
			case 2 : 
				character ^= 115;
				break;
			case 3 : 
				character ^= 79;
				break;
			default : 
				character ^= 50;
			}
			characters[index] = character;
		}
		return new String(characters).intern();
	}

	/**
	 * Splits on single spaces but keeps only tokens that are followed by a space, so the last word
	 * is dropped. An empty token from a doubled space is skipped, and a remainder of one character
	 * ends the loop. "/F1 9 Tf" gives ["/F1", "9"].
	 */
	private String[] splitTokens(String value) {
		ArrayList<String> strings = new ArrayList<String>();
		String input = value.trim();
		do {
			int index = input.indexOf(' ');
			if (index > 0) strings.add(input.substring(0, index));
			input = input.substring(index + 1, input.length());
			if (index < 0 || input == null || input.length() <= 1) break;
		} while (true);
		String output[] = new String[strings.size()];
		for (int i = 0; i < strings.size(); i++) output[i] = strings.get(i).toString();

		return output;
	}

	/**
	 * Uses the same mapping as getAlign, into TextAlign for labels.
	 */
	TextAlign getTextAlign() {
		TextAlign result = null;
		switch (getFormFieldAlign().getValue()) {
		case 0 : 
			result = TextAlign.LEFT;
			break;
		case 1 : 
			result = TextAlign.CENTER;
			break;
		case 2 : 
			result = TextAlign.RIGHT;
			break;
		default : 
			result = TextAlign.LEFT;
		}
		return result;
	}

	PdfString getCaptionObject() {
		return captionObject;
	}

	PdfString getDownCaption() {
		return downCaption;
	}

	PdfString getRolloverCaption() {
		return rolloverCaption;
	}

	/**
	 * Replaces the border colour only while it is unset or the black default from applyBorderType:
	 * one value gives gray, three give RGB and four give CMYK, while other counts leave it as it
	 * is. A default 'S' style is also created, so a colour read here has a style to go with it.
	 */
	private void loadBorderColor(PdfArray array) {
		if (borderColor == null || borderColor == Grayscale.getBlack()) {
			if (array.getCount() == 1) {
				float green = ((PdfNumber) array.getItem(0)).floatValue();
				borderColor = new Grayscale(green);
			}
			if (array.getCount() == 3) {
				float red = ((PdfNumber) array.getItem(0)).floatValue();
				float green = ((PdfNumber) array.getItem(1)).floatValue();
				float blue = ((PdfNumber) array.getItem(2)).floatValue();
				borderColor = new RgbColor(red, green, blue);
			}
			if (array.getCount() == 4) {
				float cyan = ((PdfNumber) array.getItem(0)).floatValue();
				float magenta = ((PdfNumber) array.getItem(1)).floatValue();
				float yellow = ((PdfNumber) array.getItem(2)).floatValue();
				float black = ((PdfNumber) array.getItem(3)).floatValue();
				borderColor = new CmykColor(cyan, magenta, yellow, black);
			}
			if (borderStyle == null) borderStyle = new BorderStyle((byte) 'S');
		}
	}

	/**
	 * Sets the style type as a character code (83 is 'S', the letter of the default style). It
	 * also supplies a black border colour when none is set yet, which loadBorderColor may still
	 * replace.
	 */
	private void applyBorderType(PdfName object) {
		switch (object.getId()) {
		case 21 : 
			borderStyle.setType(85);
			break;
		case 4 : 
			borderStyle.setType(68);
			break;
		case 2 : 
			borderStyle.setType(66);
			break;
		case 9 : 
			borderStyle.setType(73);
			break;
		case 19 : 
			borderStyle.setType(83);
		}
		if (borderColor == null) borderColor = Grayscale.getBlack();
	}

	/**
	 * Sizes the element to the field when it has an area, and places it at getX and getY when it
	 * has coordinates; an element with neither is left untouched.
	 */
	public void positionPageElement(PageElement element, Page page) {
		if (element instanceof IArea) {
			((IArea) element).setWidth(getWidth());
			((IArea) element).setHeight(getHeight());
		}
		if (element instanceof ICoordinate) {
			((ICoordinate) element).setX(getX(page));
			((ICoordinate) element).setY(getY(page));
		}
	}

	/**
	 * Changes only a style whose width is still 1. A width of 1, 2 or 3 selects thin, medium or
	 * thick, and other values are ignored.
	 */
	private void applyBorderWidth(PdfNumber number) {
		if (borderStyle.getBorderWidth() == 1) {
			if (((PdfNumber) number).intValue() == 1) borderStyle.setThinBorder();
			if (((PdfNumber) number).intValue() == 2) borderStyle.setMediumBorder();
			if (((PdfNumber) number).intValue() == 3) borderStyle.setThickBorder();
		}
	}

	// only an RGB background is kept; gray and CMYK values are read but ignored
	private void loadBackgroundColor(PdfArray array) {
		// Keeps the first RGB background found; later calls leave it unchanged.
		if (backgroundColor == null) {  
			if (array.getCount() == 1) {
				((PdfNumber) array.getItem(0)).floatValue(); 
			}
			if (array.getCount() == 3) {
				float red = ((PdfNumber) array.getItem(0)).floatValue(); 
				float green = ((PdfNumber) array.getItem(1)).floatValue();
				float blue = ((PdfNumber) array.getItem(2)).floatValue();
				backgroundColor = new RgbColor(red, green, blue);
			}
			if (array.getCount() == 4) {
				((PdfNumber) array.getItem(0)).floatValue(); 
				((PdfNumber) array.getItem(1)).floatValue();
				((PdfNumber) array.getItem(2)).floatValue();
				((PdfNumber) array.getItem(3)).floatValue();
			}
		}
	}

	/**
	 * parseDefaultAppearance fills the font only while it is null, so a font set here is kept.
	 */
	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * parseDefaultAppearance fills the size only while it is negative, so a non-negative size set
	 * here is kept.
	 */
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

}
