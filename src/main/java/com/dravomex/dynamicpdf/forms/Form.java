package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.Align;
import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.PdfString;
import com.dravomex.dynamicpdf.merger.forms.PdfForm;

import java.util.ArrayList;

/** Contains forms and fields. */
public class Form extends Resource {
	private static byte[] needAppearancesKey = new byte[] {'N', 'e', 'e', 'd', 'A', 'p', 'p', 'e', 'a', 'r', 'a', 'n', 'c', 'e', 's'};
	private static byte[] fieldsKey = new byte[] {'F', 'i', 'e', 'l', 'd', 's'};
	private static byte[] sigFlagsKey = new byte[] {'S', 'i', 'g', 'F', 'l', 'a', 'g', 's'};
	static byte[] defaultResourcesKey = new byte[] {68, 82};
	static byte[] defaultAppearanceKey = new byte[] {68, 65};
	static byte[] xfaKey = new byte[] {'X', 'F', 'A'};
	
	private Align align;
	private FontResource appearanceBuilder = null;
	private PdfString appearanceStream;
	private boolean appearanceCached;
	private PdfObject xfaData = null;
	private Resource defaultResources = null;
	private String defaultAppearance = null;
	private Font defaultFont = Font.getHelvetica();
	private float defaultFontSize = (float)12;
	private DeviceColor defaultColor = Grayscale.getBlack();
	private SignatureFlags signatureFlags = SignatureFlags.NONE;
	private boolean readOnly = false;
	private FormFieldAlign defaultAlign = FormFieldAlign.LEFT;
	private FormCalculationOrder calculationOrder;
	private boolean needsAppearances;
	private boolean xfaDataExcluded;
	private int requiredLicenseLevel;
	private boolean excludeXfaDataIfValuesChanged;
	private ArrayList eventListeners;
	private Font substituteFont;
	private FormFieldList fields;
	
	public Form() {
		super();
		this.calculationOrder = new FormCalculationOrder();
		this.eventListeners = new ArrayList();
		this.excludeXfaDataIfValuesChanged = true;
		this.needsAppearances = false;
		this.requiredLicenseLevel = 0;
		this.xfaDataExcluded = false;
		this.appearanceCached = false;
		this.appearanceStream = null;
		this.substituteFont = Font.getHelvetica();
		fields = new FormFieldList(this, null);
		if (FormField.instanceCount != 0) {
			Resource.enabled = !Resource.enabled;
		}
	}
	
	private String buildDefaultAppearance(Font font, float fontSize, DeviceColor color) {
		int count = FormField.instanceCount;
		StringBuffer buffer = new StringBuffer("");

		if (font == null) {
			buffer.append(defaultFont.getFormFontName());
			if (count != 0) {
				buffer.append(font.getFormFontName());
			}
		} else {
			buffer.append(font.getFormFontName());
		}

		buffer.append(" ");
		if (fontSize >= 0) {
			buffer.append(fontSize);
			if (count != 0) {
				buffer.append(defaultFontSize);
			}
		} else {
			buffer.append(defaultFontSize);
		}
		
		buffer.append(tfOperator);

		if (color == null) {
			defaultColor.toStringBuffer(buffer);
			if (count != 0) {
				color.toStringBuffer(buffer);
			}
		} else {
			color.toStringBuffer(buffer);
		}
		
		return buffer.toString();
	}
	
	private static String tfOperator = xorDecode(toXorChars(""));
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 56;
		}
		return chars;
	}
	
	private static String xorDecode(char[] chars) {
		
		for (int i = 0, l = chars.length; l > i; i++) {
			char c = chars[i];
			int ch = 0;
			switch ((i % 5)) {
			case 0: ch = 69; break;
			case 1: ch = 17; break;
			case 2: ch = 22; break;
			case 3: ch = 16; break;
			default: ch = 56; break;
			}
			chars[i] = (char) (c ^ ch);
		}
		
		return new String(chars).intern();
	}
	
	public void drawAppearance(DocumentWriter writer) {
		writeDefaultResources(writer, getAppearanceBuilder());
	}

	public void writeAppearance(DocumentWriter writer, Font font, float fontSize, DeviceColor color) {
		
		if (defaultAppearance == null) {
			appearanceCached = true;
			getAppearanceBuilder().addFont(defaultFont);
			defaultAppearance = buildDefaultAppearance(defaultFont, defaultFontSize, defaultColor);
		} 
		
		if (appearanceCached == false || (font != defaultFont || fontSize != defaultFontSize || !defaultColor.equals(color))) {
			writer.writeName(defaultAppearanceKey);
			writer.writeText(buildDefaultAppearance(font, fontSize, color));
		}
	}

	public void writeDefaultResources(DocumentWriter writer, Resource defaultApResources) {
		if (defaultResources == null) {
			defaultResources = defaultApResources;
		} else if (defaultResources != defaultApResources) {
			writer.writeName(defaultResourcesKey);
			writer.writeReference(defaultApResources);
		}
	}
	
	public void writeAppearanceStream(DocumentWriter writer, PdfString appearanceStream) {
			
		if (defaultAppearance == null) {
			appearanceCached = false;
			if (appearanceStream != null) {
				writer.writeName(defaultAppearanceKey);
				appearanceStream.draw(writer);
			}
		} else if (appearanceStream != null && !appearanceStream.getText().trim().equals(defaultAppearance)) {
			writer.writeName(defaultAppearanceKey);
			appearanceStream.draw(writer);
		}
	}
	
	/** Writes the entries of an imported field's dictionary that are kept (none when it is null). */
	public void writeEntries(DocumentWriter writer, PdfDictionary dictionary) {
		if (dictionary != null) {
			dictionary.drawEntries(writer);
		}
	}

	public void setXfaData(PdfObject obj) {
		this.xfaData = obj;
	}
	
	public void importFrom(PdfForm form) {
		if (defaultAppearance == null && defaultResources == null) {
			if (form.getDefaultAppearance() != null) {
				defaultAppearance = form.getDefaultAppearance().getText().trim();
				appearanceStream = form.getDefaultAppearance();
			}
			defaultResources = form.getResource();
		}
	}
	
	public void setXfaDataExcluded(boolean value) {
		xfaDataExcluded = value;
	}
	
	public void addFormFieldsAddedEventListener(FormFieldsAddedEventListener listener) {
		eventListeners.add(listener);
	}
	
	@Override
	public void draw(DocumentWriter writer) {
		
		writer.writeBeginObject();

		writer.writeDictionaryOpen();

		
		drawDictionary(writer);
	


		writer.writeDictionaryClose();


		writer.writeEndObject();
	}
	
	protected void drawDictionary(DocumentWriter writer) {

		if (needsAppearances) {
			writer.writeName(needAppearancesKey);
			writer.writeBoolean(true);
		}
		
		writer.writeName(fieldsKey);
		writer.writeArrayOpen();
		fields.drawKidReferences(writer);
		writer.writeArrayClose();

		if (defaultAlign != FormFieldAlign.LEFT) {
			writer.writeName((byte) 81);
			writer.writeNumber(defaultAlign.getValue());
		}
		
		if (signatureFlags != SignatureFlags.NONE) {
			writer.writeName(sigFlagsKey);
			writer.writeNumber(signatureFlags.getValue());
		}

		if (calculationOrder.size() > 0) {
			calculationOrder.writeCalculationOrder(writer);
		}

		if (defaultResources != null) {
			writer.writeName(defaultResourcesKey); // DR
			writer.writeReference(defaultResources);
		}

		if (defaultAppearance != null) {
			writer.writeName(defaultAppearanceKey); // DA
			
			if (appearanceCached == true) {
				writer.writeText(defaultAppearance);
				if (FormField.instanceCount != 0) {
	 				appearanceStream.draw(writer);
				}
			} else {
				appearanceStream.draw(writer);
			}
		}

		if (xfaData != null && needsAppearances == false 
				            && ((excludeXfaDataIfValuesChanged == true && xfaDataExcluded == false) || (excludeXfaDataIfValuesChanged == false))) {
			writer.writeName(xfaKey);
			xfaData.draw(writer);
		}		

	}
	
	/** Get the form field alignment.
	 *	@return The form field alignment.*/
	public Align getAlign() {
		return align;
	}

	/** Gets the form calculation order.
	 *	@return The form calculation order.*/
	public FormCalculationOrder getCalculationOrder() {
		return calculationOrder;
	}

	/** Gets the default form field alignment.
	 *	@return the default form field alignment.*/
	public FormFieldAlign getDefaultAlign() {
		return defaultAlign;
	}
	
	/** Gets the default appearance string.
	 *	@return The default appearance string.*/
	public String getDefaultAppearance() {
		return defaultAppearance;
	}
	
	/** Gets the default color for form field elements.
	 *	@return The default color for form field elements.*/
	public DeviceColor getDefaultColor() {
		return defaultColor;
	}
	
	/** Gets the default font for form field elements.
	 *	@return The default font for form field elements.*/
	public Font getDefaultFont() {
		return defaultFont;
	}
	
	/** Gets the default font size for form field elements.
	 *	@return The default font size for form field elements.*/
	public float getDefaultFontSize() {
		return defaultFontSize;
	}
	
	/** Gets the default Resource object for form field elements.
	 *	@return The default Resource object for form field elements.*/
	public Resource getDefaultResources() {
		return defaultResources;
	}
	
	/** Gets whether to exclude the XFA data when the user enters data.
	 *	@return Whether to exclude the XFA data when the user enters data.*/
	public boolean getExcludeXfaDataIfValuesChanged() {
		return excludeXfaDataIfValuesChanged;
	}
	
	/** Gets the collection of document fields.
	 *	@return The collection of document fields.*/
	public FormFieldList getFields() {
		return fields;
	}
	
	public int getRequiredLicenseLevel() {
		return requiredLicenseLevel;
	}
	
	/** Gets the signature flags.
	 *	@return The signature flags.*/
	public SignatureFlags getSignatureFlags() {
		return signatureFlags;
	}
	
	/** Gets the substitute font.
	 *	@return The substitute font.*/
	public Font getSubstituteFont() {
		return substituteFont;
	}
	
	/** Gets a list of text field from the document fields.
	 *	@return A list of text field from the document fields.*/
	public TextFieldList getTextFields() {
		return new TextFieldList(this);
	}

	/** Gets the FontResource object used to build the default appearance (DA) string.
	 *	@return The FontResource object used to build the default appearance (DA) string.*/
	public FontResource getAppearanceBuilder() {
		if (appearanceBuilder == null) {
			appearanceBuilder = new FontResource();
		}
		return appearanceBuilder;
	}
	
	/** Gets whether the form fields are read-only.
	 *	@return Whether the form fields are read-only.*/
	public boolean isReadOnly() {
		return readOnly;
	}
	
	/** Gets whether the form has XFA data.
	 *	@return Whether the form has XFA data.*/
	public boolean hasXfaData() {
		return xfaData != null;
	}
	

	/** Gets whether the XFA data is excluded.
	 *	@return Whether the XFA data is excluded.*/
	public boolean isXfaDataExcluded() {
		return xfaDataExcluded;
	}
	
	public void fireFieldsAdded() {
		
		if (eventListeners.size() > 0) {
			int i = 0;
			if (FormField.instanceCount != 0 || i < eventListeners.size()) {
				do {
					FormFieldsAddedEventListener listener = (FormFieldsAddedEventListener) eventListeners.get(i);
					if (listener != null) {
						listener.actionPerformed(new FormEventObject(this));
					}
					i++;
				} while (i < eventListeners.size());
			}
		}
	}

	public boolean needsAppearances() {
		return needsAppearances;
	}
	
	public void removeFormFieldsAddedEventListener(FormFieldsAddedEventListener listener) {
		eventListeners.remove(listener);
	}
	
	public void requireLicense(int documentSecurity) {
		requiredLicenseLevel |= documentSecurity;
	}
	
	/** Sets A form field alignment.
	 *	@param align A form field alignment.*/
	public void setAlign(Align align) {
		int count = FormField.instanceCount;
		this.align = align;
		switch (align.getValue()) {
			case 0:
				break;
			case 1: 
				defaultAlign = FormFieldAlign.CENTER; 
				if (count != 0) {
					break;
				}
				return;
			case 2:
				defaultAlign = FormFieldAlign.RIGHT;
				return;
			default:
				return;
		}
		defaultAlign = FormFieldAlign.LEFT;
		if (count == 0) {
			return;
		}
		defaultAlign = FormFieldAlign.RIGHT;
	}
	
	/** Sets the default form field alignment.
	 *	@param align The default form field alignment.*/
	public void setDefaultAlign(FormFieldAlign align) {
		this.defaultAlign = align;
	}
	
	/** Sets the default appearance string.
	 *	@param defaultAppearance The default appearance string.*/
	public void setDefaultAppearance(String defaultAppearance) {
		this.defaultAppearance = defaultAppearance;
		this.appearanceCached = true;
	}
	
	/** Sets the default Resource object for form field elements.
	 *	@param resources The default Resource object for form field elements.*/
	public void setDefaultResources(Resource resources) {
		defaultResources = resources;
	}
	
	/** Sets whether to exclude the XFA data when the user enters data.
	 *	@param exclude Whether to exclude the XFA data when the user enters data.*/
	public void setExcludeXfaDataIfValuesChanged(boolean exclude) {
		this.excludeXfaDataIfValuesChanged = exclude;
	}

	/** Sets whether the viewer should generate appearances for form fields.
	 *	@param needsAppearance Whether the viewer should generate appearances for form fields.*/
	public void setNeedsAppearances(boolean needsAppearance) {
		this.needsAppearances = needsAppearance;
	}
	/** Sets whether the form fields are be read_only.
	 *	@param readOnly Whether the form fields are be read_only.*/
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	
	/** Sets the signature flags.
	 *	@param signatureFlags The signature flags.*/
	public void setSignatureFlags(SignatureFlags signatureFlags) {
		this.signatureFlags = signatureFlags;
	}
	
	/** Sets the substitute font.
	 *	@param substituteFont The substitute font.*/
	public void setSubstituteFont(Font substituteFont) {
		this.substituteFont = substituteFont;
	}
}
