package com.dravomex.dynamicpdf.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.ResourceType;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.forms.PdfFormField;
import com.dravomex.dynamicpdf.pageelements.forms.BorderStyle;

import java.util.ArrayList;

public class FormField extends Resource {
	
	public static int instanceCount = 0;
	
	private static String errorMessage = xorDecode(toXorChars(""));
	private static byte[] parentKey = new byte[] {'P', 'a', 'r', 'e', 'n', 't'};
	private static byte[] kidsKey = new byte[] {'K', 'i', 'd', 's'};
	private static byte[] alternateNameKey = new byte[] {84, 85};
	private static byte[] mappingNameKey = new byte[] {84, 77};
	private static byte[] flagsKey = new byte[] {70, 102};
	static byte[] fieldTypeKey = new byte[] {70, 84};
	static byte[] defaultResourcesKey = new byte[] {68, 82};
	static byte[] defaultAppearanceKey = new byte[] {68, 65};
	protected static final byte[] text_AP = new byte[] {65, 80};
	protected static final byte[] text_AS = new byte[] {65, 83};
	protected static final byte[] text_Annot = new byte[] {'A', 'n', 'n', 'o', 't'};
	protected static final byte[] text_Widget = new byte[] {'W', 'i', 'd', 'g', 'e', 't'};
	protected static final byte[] text_Rect = new byte[] {'R', 'e', 'c', 't'};
	protected static final byte[] text_MK = new byte[] {77, 75}; 
	protected static final byte[] text_BC = new byte[] {66, 67}; 
	protected static final byte[] text_BG = new byte[] {66, 71}; 
	protected static final byte[] text_DV = new byte[] {68, 86}; 
	protected static byte text_F = 70;
	protected static byte text_P = 80;
	protected static byte text_R = 82;
	protected static byte text_N = 78; 
	protected static byte text_D = 68;
	protected static byte text_V = 86;
	protected static byte[] text_BS = new byte[] {66, 83};
	
	private Font font;
	private boolean annotation = false;
	private Form form = null;
	private FormField parent = null;
	private FormFieldList childFields = null;
	private FormFieldFlags flags;
	private String alternateName = "";
	private String mappingName = "";
	private String name;
	private int objectNumber = -1;
	private StructureElement structureElement = null;
	private boolean visible = true;
	private DeviceColor borderColor = null;
	private RgbColor backgroundColor = null; 
	private BorderStyle borderStyle = null;
	private DeviceColor textColor = null;
	private int rotate = 0;
	private float fontSize = -1;
	private boolean useSubstituteFont = true;

	public FormField(String fieldName) {
		this(fieldName, FormFieldFlags.NONE);
	}
	
	public FormField(String fieldName, FormFieldFlags flags) {
		super();
		this.name = fieldName;
		this.flags = flags;			

		if (enabled) {
			instanceCount++;
		}
	}
	
	public static byte getTextF() {
		return text_F;
	}
	
	private static String xorDecode(char[] chars) {
		
		for (int i = 0, l = chars.length; l > i; i++) {
			char c = chars[i];
			int ch = 0;
			switch ((i % 5)) {
			case 0: ch = 114; break;
			case 1: ch = 56; break;
			case 2: ch = 99; break;
			case 3: ch = 10; break;
			default: ch = 20; break;
			}
			chars[i] = (char) (c ^ ch);
		}
		
		return new String(chars).intern();
	}
	
	private static char[] toXorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 20;
		}
		return chars;
	}
	
	public ArrayList adjustChildList(ArrayList list) {
		return list;
	}

	@Override
	public void setIndex(int objectNumber) {
		this.objectNumber = objectNumber;
	}
	
	public void setStructureElement(StructureElement parent) {
		structureElement = parent;
	}
	
	void attachToForm(Form form, FormField parentFormField) {
		if (this.form != null) {
			throw new GeneratorException(errorMessage);
		} 
		this.form = form;
		this.parent = parentFormField;
		this.childFields = new FormFieldList(form, this);
	}
	
	public void writeContent(DocumentWriter writer) {
		
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	protected void clearFlag(FormFieldFlags flag) {
		int value = this.flags.getValue();
		value &= ~flag.getValue();
		this.flags = new FormFieldFlags(value);
	}
	
	@Override
	public void draw(DocumentWriter writer) {
		
		writer.writeBeginObject();
		// a widget of a tagged document gets the next StructParent key after the pages' keys
		if (structureElement != null && objectNumber == -1 && writer.getDocument().getTag() != null) {
			objectNumber = writer.getDocument().getNextStructParent();
			writer.getDocument().setNextStructParent(objectNumber + 1);
			writer.getDocument().getCustomExtensions().registerPage(objectNumber, writer.getObjectNumber());
		}

		writer.writeDictionaryOpen();

		drawDictionary(writer);

		writer.writeDictionaryClose();


		writer.writeEndObject();
	}

	
	protected void drawDictionary(DocumentWriter writer) {
		if (parent != null) {
			writer.writeName(parentKey);
			writer.writeReferenceShallow(writer.getResources().add(parent));
		}
				
		if (childFields.size() > 0) {
			writer.writeName(kidsKey);
			writer.writeArrayOpen();
			childFields.drawKidReferences(writer);
			writer.writeArrayClose();
		} 

		if (!inheritsName()) {
			
			if (name.length() > 0) {
				writer.writeName((byte) 84); // T
				writer.writeText(name);
			}
				
			if (alternateName.length() > 0) {
				writer.writeName(alternateNameKey); // TU
				writer.writeText(alternateName);
			}
				
			if (mappingName.length() > 0) {
				writer.writeName(mappingNameKey); // TM
				writer.writeText(mappingName);
			}
				
			FormFieldFlags f = this.flags;
			if (hasValue() && writer.getDocument().getForm().isReadOnly()) {
				f = f.or(1);
			}
				
			if (f.getValue() != 0) {
				writer.writeName(flagsKey); // Ff
				writer.writeNumber(f.getValue());
			}
				
		}
	}
	
	@Override
	public int getStructParent() {
		return objectNumber;
	}
	
	/** Gets the alternate name describing the field type.
	 *	@return The alternate name describing the field type.*/
	public String getAlternateName() {
		return alternateName;
	}
	
	protected boolean getAnnotation() {
		return annotation;
	}
	
	public RgbColor getBackgroundColor() {
		return backgroundColor;
	}

	public DeviceColor getBorderColor() {
		return borderColor;
	}
	
	public BorderStyle getBorderStyle() {
		return borderStyle;
	}
	
	/** Gets the child fields for this field.
	 *	@return The child fields for this field.*/
	public FormFieldList getChildFields() {
		return childFields;
	}	

	/** Gets flags for this field.
	 *	@return The flags for this field.*/
	public FormFieldFlags getFlags() {
		return flags;
	}
	
	public Font getFont() {
		return font;
	}
	
	public float getFontSize() {
		return fontSize;
	}

	/** Gets the form that contains the field.
	 *	@return The form that contains the field.*/
	public Form getForm() {
		return form;
	}
	
	/** Gets the full name of the field.
	 *	@return The full name of the field.*/
	public String getFullName() {
		if (parent == null) {
			return name;
		} else {
			return inheritsName() 
			         ? parent.getFullName() 
				     : new StringBuffer().append(parent.getFullName()).append('.').append(name).toString();
			
		}
	}

	/** Gets the mapping name.
	 *	@return The mapping name.*/
	public String getMappingName() {
		return mappingName;
	}

	/** Gets the name of the field without the name of its parent field or fully qualified field name.
	 *	@return The name of the field without the name of its parent field or fully qualified field name.*/
	public String getName() {
		return name;
	}

	/** Gets the parent field.
	 *	@return The parent field.*/
	public FormField getParent() {
		return parent;
	}
	
	@Override
	public int getRequiredPdfObjects() {
		return 1;
	}
	
	@Override
	public ResourceType getResourceType() {
		return ResourceType.ANNOTATION;
	}
	
	public int getRotate() {
		return rotate;
	}
	
	public DeviceColor getTextColor() {
		return textColor;
	}
	
	/** Gets whether the font should use a substitute font if one cannot be found for the field.
	 *	@return Whether the font should use a substitute font if one cannot be found for the field.*/
	public boolean getUseSubstituteFont() {
		return useSubstituteFont;
	}
	
	public String getValue() {
		return "";
	}
	
	@Override
	public boolean isIndirect() {
		return visible;
	}

	/** Gets whether the field has child fields.
	 *	@return Whether the field has child fields.*/
	public boolean hasChildFields() {
		return (childFields != null) && childFields.size() > 0;
	}
	
	/** Gets whether the field has a value.
	 *	@return Whether the field has a value.*/
	public boolean hasValue() {
		return false;
	}

	/** Gets whether the field inherits its name, that is whether its name is empty.
	 *	@return Whether the field inherits its name.*/
	public boolean inheritsName() {
		return name.length() == 0;
	}

	/** Gets whether the field has a value and inherits its name.
	 *	@return Whether the field inherits its value.*/
	public boolean inheritsValue() {
		return hasValue() && inheritsName();
	}
	
	/** Gets whether the field is read-only.
	 *	@return Whether the field is read-only.*/
	public boolean isReadOnly() {
		return (flags.getValue() & 1) == 1;
	}

	public PdfFormField getPdfFormField() {
		return null;
	}
	
	protected void detach() {
		this.form = null; 
		this.parent = null; 
		this.childFields = null; 
		this.name = "";
	}
	
	public StructureElement getStructureElement() {
		return structureElement;
	}


	/** Sets the alternate name describing the field type.
	 *	@param alternateName The alternate name describing the field type.*/
	public void setAlternateName(String alternateName) {
		this.alternateName = alternateName;
	}
	
	protected void setAnnotation(boolean annotation) {
		this.annotation = annotation;
	}
	
	protected void setFlag(FormFieldFlags flag) {
		int value = this.flags.getValue();
		value |= flag.getValue();
		this.flags = new FormFieldFlags(value);
	}
	
	public void setFont(Font font) {
		this.font = font;
	}
	
	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	/** Sets the mapping name.
	 *	@param mappingName The mapping name.*/
	public void setMappingName(String mappingName) {
		this.mappingName = mappingName;
	}

	/** Sets the name of the field without the name of its parent field or fully qualified field name.
	 *	@param name The name of the field without the name of its parent field or fully qualified field name.*/
	public void setName(String name) {
		if (parent != null) {
			FormFieldList list = parent.getChildFields();
			list.renameKey(this.name, name);
		}
		this.name = name;
	}
	
	/** Sets whether the field is read-only.
	 *	@param readOnly Whether the field is read-only.*/
	public void setReadOnly(boolean readOnly) {
		if (readOnly) {
			setFlag(FormFieldFlags.READONLY);
			if (instanceCount == 0) {
				return;
			}
		}
		clearFlag(FormFieldFlags.READONLY);
	}
	
	/** Sets whether the font should use a substitute font if one cannot be found for the field.
	 *	@param useSubstituteFont Whether the font should use a substitute font if one cannot be found for the field.*/
	public void setUseSubstituteFont(boolean useSubstituteFont) {
		this.useSubstituteFont = useSubstituteFont;
	}
	
	public void setValue(String value) {
		
	}
}
