/*
 * Turns a ComboBox page element into a PDF choice field and its widget annotation, reading colors,
 * font, rotation and items from the wrapped ComboBox. writeContent builds one appearance stream,
 * which drawDictionary references when the form does not regenerate appearances, so writeContent
 * must run first. drawDictionary picks a single value, which is the only selected item or else the
 * last item. It writes that value with its index, the default value and the option list, then adds
 * widget entries for fields without children. getDefault and getOptions read from the parent's
 * combo box when this field inherits the parent's name.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.forms.ComboBoxField;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.forms.ComboBoxAppearance;

/**
*  The ComboBoxFormField class represents a combo box on a PDF form.
*/
public class ComboBoxFormField extends ComboBoxField {
	/**
	 * Shared parent, created once by createParentField and returned unchanged on later calls.
	 */
	private FormField parentField = null;
	/**
	 * Origin passed to ComboBoxAppearance; the rect fields below give the widget's Rect entries in
	 * left, bottom, right, top order.
	 */
	private float left = 0;
	private float top = 0;
	private ComboBox comboBox;
	private ComboBoxAppearance appearance = null;
	
	private      float rectTop;
	private      float rectLeft;
	private      float rectRight;
	private      float rectBottom;
	private      int pageIndex;
	
	/**
	 * Message of the GeneratorException thrown when more than one item is selected; it is built
	 * once at class load through toXorChars and xorDecode.
	 */
	private static String errorMessage = xorDecode(toXorChars(""));
	
	   
	/**
	 * Used for the shared parent: it copies the tool tip and mapping name only when they are
	 * non-null, and position and rectangle stay zero.
	 */
	ComboBoxFormField(String name, ComboBox comboBox) {
	   super(name, comboBox.buildFlags());
	   if(comboBox.getToolTip() != null) {
	      setAlternateName(comboBox.getToolTip());
	   }
	   if(comboBox.getMappingName() != null) {
          setMappingName(comboBox.getMappingName());
       }
	   this.comboBox = comboBox;
	}
	
	/**
	 * Widget constructor: left and top position the appearance, while bottom, l, r and t fill the
	 * Rect.
	 */
	ComboBoxFormField(String name, ComboBox comboBox, float left, float top, float bottom, float l, float r, float t, int pageIndex) {
	   super(name, comboBox.buildFlags());
	   if(comboBox.getToolTip() != null) {
	      setAlternateName(comboBox.getToolTip());
	   }
	   if(comboBox.getMappingName() != null) {
          setMappingName(comboBox.getMappingName());
       }
	  this.comboBox = comboBox;
      this.left = left;
	   this.top = top;
      this.rectTop = t;
	   this.rectLeft = l;
	   this.rectRight = r;
	   this.rectBottom = bottom;
	   this.pageIndex = pageIndex;
	   	 }
	   
	 
	   private void writeMkDictionary(DocumentWriter writer) {
	      writer.writeName(FormField.text_MK);    
	      writer.writeDictionaryOpen();
	      
	      // Negative results stay negative under Java's remainder: 450 gives 90 and is written,
	      // while 360 gives 0 and -90 gives -90, and both are omitted.
	      int angle = comboBox.getRotate() % 360;
	      
	      if(angle > 0) {
	         writer.writeName((byte) 82);
	         writer.writeNumber(angle);         
	      }
	      
	      if(comboBox.getBorderColor() != null) {
	         writer.writeName(FormField.text_BC);
	         comboBox.getBorderColor().drawArray(writer);
	      }
	      if(comboBox.getBackgroundColor() != null) {
	         writer.writeName(FormField.text_BG);
	         comboBox.getBackgroundColor().drawArray(writer);
	      }
	      
	      writer.writeDictionaryClose();
	   
	   }
	
	   /**
	    * When no font is set, the form's default font is stored back into the ComboBox itself, so
	    * later getFont calls on this field return it too.
	    */
	   private void writeDefaultAppearance(DocumentWriter writer) {
	      if(comboBox.getFont()==null) {
	         comboBox.setFont(getForm().getDefaultFont());
	      }
	      getForm().getAppearanceBuilder().addFont(comboBox.getFont());
	      getForm().drawAppearance(writer);
	      getForm().writeAppearance(writer, comboBox.getFont(), 
	         comboBox.getFontSize(), comboBox.getTextColor());    
	   }
	  
	   /**
	    * This references the stream built by writeContent, so writeContent must have run for this
	    * field first.
	    */
	   private void writeAppearanceDictionary(DocumentWriter writer) {
	      writer.writeName(FormField.text_AP);
	      writer.writeDictionaryOpen();
	      writer.writeName((byte) 78);    
	      writer.writeReference(writer.getResources().add(appearance));
	      writer.writeDictionaryClose();
	   }   
	   
/**
 * Each character is XORed in place with a key chosen by its position modulo 5. Positions 0 to 3
 * use 94, 104, 113 and 117, and position 4 keeps the default 27; position 7 (7 % 5 = 2) uses 113.
 * The result is interned.
 */
private static String xorDecode(char[] defaultValue) {
	   int i = 0;
	   int length = defaultValue.length;
	   while(length > i) {
	      char c = defaultValue[i];
	      int xor = 27;
	      switch(i % 5) {
	      case 0:
	         xor = 94;
	         break;
	      case 1:
	         xor = 104;
	         break;
	      case 2:
	         xor = 113;
	         break;
	      case 3:
	         xor = 117;
	         break;
	      }
	      c ^= xor;
	      defaultValue[i] = c;
	      i++;
	   }
	   return new String(defaultValue).intern();
	}
	
	/**
	 * Copies the string into a char array; only a one-character input has that character XORed
	 * with 0x1b first.
	 */
	private static char[] toXorChars(String str) {
		char[] arr = str.toCharArray();
		if(arr.length == 1) {
			arr[0] ^= 0x1b;
		}
		return arr;
	}
	  
	   /**
	    * The first call builds a parent with the same name and combo box, adds it to the list,
	    * calls detach and puts this field under it; later calls return that parent.
	    */
	   FormField createParentField(FormFieldList parent) {
		        if(parentField == null) {
		         parentField = new ComboBoxFormField(getName(), comboBox);
		         parent.add(parentField);
		         detach();
		         parentField.getChildFields().add(this);
		        }
		        return parentField;
	   }
	     
	
	   /**
	   *  Draws the FormField/Widget.
	   *
	   *  @param writer The DocumentWriter instance used to draw the FormField.
	   */
	   @Override
	   public void writeContent(DocumentWriter writer) {
	
	   appearance = new ComboBoxAppearance(this, left, top, writer, writer.getObjectBuffer());
	   // finishContents must follow drawContents so the single appearance stream is completed
	   // after drawing.
	   appearance.drawContents();
	   appearance.finishContents();
	      
	   }
	   
	   /**
	    * Replaces the wrapped combo box and resets the field flags from it; the new tool tip
	    * becomes the alternate name only when it is non-null, otherwise the old one stays.
	    */
	   void applyComboBox(ComboBox comboBox) {
	      this.comboBox = comboBox;
	      if(comboBox.getToolTip() != null) {
	         setAlternateName(comboBox.getToolTip());
	      }
	      super.setFlag(comboBox.buildFlags());
	   }
	
	   @Override
	   protected void drawDictionary(DocumentWriter writer) {
	   // forExport, read from FormElement.flowGuard, turns on extra export-value output in the
	   // value and option branches below.
	   int forExport = FormElement.flowGuard;
	   super.drawDictionary(writer);
	   ChoiceItem atom[] = comboBox.getItems().getSelectedItems();
	   ChoiceItem value = null;
	   
	   // Example: with items A, B and C and nothing selected, the value is C at index 2; with only
	   // B selected, it is B at index 1; two selections throw.
	   if(atom != null && atom.length > 1) {
	      throw new GeneratorException(errorMessage);
	   }
	   if(atom != null && atom.length > 0) {
	      value = atom[(atom.length - 1)];
	   }
	   else if(comboBox.getItems().size() > 0) {
	      value = comboBox.getItems().getChoiceItem((comboBox.getItems().size()-1));
	   }
	   
	   // The value, default value and options are written only when they are not inherited from a
	   // parent.
	   if(!inheritsValue()) {
	      if(comboBox.getItems().size()>0) {
            if(value != null) {
            	// This is the chosen item's position in the list; the one-element index array is
            	// written only when the item is found.
            	int i = comboBox.getItems().indexOf(value);
				if(i >= 0) {
					writer.writeName((byte) 73);
					writer.writeArrayOpen();
					writer.writeNumber(i);
					writer.writeArrayClose();
				}
					
	            // The export value is written when present, otherwise the item name, and the same
	            // choice is repeated for the default value.
	            writer.writeName(FormField.text_V);
	            if(value.getExportValue() == null) {
	               writer.writeText(value.getItemName());
	               if(forExport != 0) {
	                  writer.writeText(value.getExportValue());
	               }
	            }
	            else {
	               writer.writeText(value.getExportValue());
	            }
	            writer.writeName(FormField.text_DV);
	            if(value.getExportValue() == null) {
	               writer.writeText(value.getItemName());
	               if(forExport != 0) {
	                  writer.writeText(value.getExportValue());
	               }
	            }
	            else {
	               writer.writeText(value.getExportValue());
	            }
            }
    
	      
         writer.writeName(com.dravomex.dynamicpdf.forms.ChoiceField.text_Opt);
         writer.writeArrayOpen();
	
         // The enclosing size check guarantees at least one item, so the do-while body runs once
         // per item in list order.
         int i = 0;
         if(forExport != 0 || i < comboBox.getItems().size()) {
            do {
               // An item without an export value is written as its name alone, while an item with
               // one becomes an [export value, name] array.
               if(comboBox.getItems().getChoiceItem(i).getExportValue() == null) {
                  writer.writeText(comboBox.getItems().getChoiceItem(i).getItemName());
                  
                  if(forExport != 0) {                  
                     writer.writeArrayOpen();
                     writer.writeText(comboBox.getItems().getChoiceItem(i).getExportValue());
                     writer.writeText(comboBox.getItems().getChoiceItem(i).getItemName());
                     writer.writeArrayClose();
                  }
               }
               else {
                  writer.writeArrayOpen();
                  writer.writeText(comboBox.getItems().getChoiceItem(i).getExportValue());
                  writer.writeText(comboBox.getItems().getChoiceItem(i).getItemName());
                  writer.writeArrayClose();
               }
               i++;
            } while(i < comboBox.getItems().size());
         }      
         writer.writeArrayClose();
         }
      }
   
      // Only a field without children also writes the widget annotation entries.
      if(!hasChildFields()) {
         writer.writeName(Resource.text_Type);
         writer.writeName(FormField.text_Annot);
         writer.writeName(Resource.text_SubType);
         writer.writeName(FormField.text_Widget);
         
         if(comboBox.resolvePrintMode() != AnnotationFlags.NONE) {
		     writer.writeName(FormField.text_F);
   	        writer.writeNumber(comboBox.resolvePrintMode().getValue());
   	   	}
         writer.writeName(FormField.text_P);
         writer.writeReferenceShallow(writer.getPageObject(pageIndex));
         writer.writeName(FormField.text_Rect);
         writer.writeArrayOpen();
         writer.writeNumber(rectLeft);			
		   writer.writeNumber(rectBottom);
		   writer.writeNumber(rectRight);
		   writer.writeNumber(rectTop);
         writer.writeArrayClose();
         
         if(comboBox.getBorderStyle() != null) {
            comboBox.getBorderStyle().draw(writer);
         }
         // Here the default appearance comes before the MK dictionary, and it may fill in the
         // default font first.
         writeDefaultAppearance(writer);
         writeMkDictionary(writer); 
         if(!getForm().needsAppearances()) {
            writeAppearanceDictionary(writer);
         } 
      }
      // Unlike the widget entries, this check runs for every field. It is written only for tagged
      // documents with an assigned index, meaning not -1.
      if(writer.getDocument().getTag() != null && getStructParent() != -1) {
         getStructureElement().writeStructParent(writer, getStructParent());            
      } 
   }   
   
   /**
   *  Gets the background color of this ComboBoxFormField.
   *
   *  @return The RgbColor instance.
   */
  @Override
  public RgbColor getBackgroundColor() {
      return comboBox.getBackgroundColor();
   }   
   
   /**
   *  Gets the border color of this ComboBoxFormField.
   *
   *  @return The DeviceColor instance.
   */
   @Override
   public DeviceColor getBorderColor() {
      return comboBox.getBorderColor();
   }    
   
   /**
   *  Gets the border style of this ComboBoxFormField.
   *
   *  @return The BorderStyle instance.
   */
   @Override
   public BorderStyle getBorderStyle() {
      return comboBox.getBorderStyle();
   }    
   
   /**
   *  Gets the ComboBox element used to construct this ComboBoxFormField.
   *
   *  @return The ComboBox instance.
   */
   public ComboBox getComboBox() {
      // This is the source for every getter here; applyComboBox can replace it.
      return this.comboBox;
   }
      
   /**
   *  Gets the default value of this ComboBoxFormField.
   *
   *  @return The default item value.
   */
   @Override
   public String getDefault() {
      // When the parent is a ComboBoxFormField whose name is inherited, the parent's selections
      // are used; otherwise this field's own selections are used.
      ChoiceItem atoms[] = null;
      if(getParent() instanceof ComboBoxFormField 
         && super.inheritsName()
      ) {
         atoms = ((ComboBoxFormField)getParent()).getComboBox().getItems().getSelectedItems();
      }
      else {
         atoms = comboBox.getItems().getSelectedItems();
      }
      // The last selected item wins. With no selection it falls back to the last item of this
      // field's own list, so items A, B, C give "C". The result is the item name, never its export
      // value, and null only when nothing is selected and the list is empty.
      ChoiceItem bean = null;
      if(atoms != null && atoms.length > 0) {
         if(atoms.length == 1) {
            bean = atoms[0];
         }
         else {
            bean = atoms[atoms.length -1];
         }
      }
      else if(comboBox.getItems().size() > 0) {
         bean = comboBox.getItems().getChoiceItem((comboBox.getItems().size()-1));
    
      }      
       return bean != null ? bean.getItemName() : null; 
   }   
   
   /**
   *  Gets the font of this ComboBoxFormField.
   *
   *  @return The Font instance.
   */
   @Override
   public Font getFont() {
      return comboBox.getFont();
   }    
   
   /**
   *  Gets the font size of this ComboBoxFormField.
   *
   *  @return The font size.
   */
   @Override
   public float getFontSize() {
      return comboBox.getFontSize();
   }     
   
   /**
   *  Gets the rotate angle of this ComboBoxFormField.
   *
   *  @return The rotate angle.
   */
   @Override
   public int getRotate() {
      return comboBox.getRotate();
   }  
   
   /**
   *  Gets the text color of this ComboBoxFormField.
   *
   *  @return The DeviceColor instance.
   */
   @Override
   public DeviceColor getTextColor() {
      return comboBox.getTextColor();
   }
   
      /**
   *  Gets a list of items contained in this ComboBoxFormField.
   *
   *  @return The items in the ComboBoxFormField.
   */
   @Override
   public String[] getOptions() {
      // Returns item names in list order, never export values, from the parent's combo box when
      // the parent is a ComboBoxFormField and the name is inherited, otherwise from this field's
      // own.
      String choiceItems[] = null;
      int i = 0;
      int forExport = FormElement.flowGuard;
      if(getParent() instanceof ComboBoxFormField && super.inheritsName()) {
         ComboBoxFormField parent = (ComboBoxFormField)getParent();
         choiceItems = new String[parent.getComboBox().getItems().size()];
         if(forExport != 0 || i < parent.getComboBox().getItems().size()) {
            do {
               choiceItems[i] = parent.getComboBox().getItems().getChoiceItem(i).getItemName();
               i++;
            } while(i < parent.getComboBox().getItems().size());
         }
      }
      else {
         choiceItems = new String[comboBox.getItems().size()];
         if(forExport != 0 || i < comboBox.getItems().size()) {
            do {
               choiceItems[i] = comboBox.getItems().getChoiceItem(i).getItemName();
               i++;
            } while(i < comboBox.getItems().size());
         }
      }
      return choiceItems;
   }


}
