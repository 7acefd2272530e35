/*
 * Turns a Button page element into a PDF button form field and its widget annotation, reading
 * every appearance property (colors, font, rotation, label, behavior) from the wrapped Button.
 * writeContent builds the normal appearance stream, and for a push behavior it also builds a down
 * stream and, when a rollover label exists, a rollover stream. drawDictionary later writes the
 * field dictionary and, when the form does not regenerate appearances, references those same
 * streams, so writeContent must run first. When widgets share a name, createParentField adds one
 * shared parent to the field list and moves this widget under it; the parent then has children and
 * writes no widget entries.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.forms.ButtonField;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.pageelements.forms.ButtonAppearance;

/**
*  The ButtonFormField class represents a button field on a PDF form.
*/
public class ButtonFormField extends ButtonField {
   /**
    * Shared parent, created lazily by createParentField; it stays null until then, and later calls
    * return the same instance.
    */
   private FormField parentField = null;
   /**
    * Origin passed to each ButtonAppearance; this is separate from the rect fields below, which
    * supply the widget's Rect array.
    */
   private float left = 0;
   private float top = 0;
   private Button button;
   /**
    * Streams built by writeContent and referenced by writeAppearanceDictionary; downAppearance and
    * rolloverAppearance are only created for behavior type 80, and rollover also needs a rollover
    * label.
    */
   private ButtonAppearance appearance = null;
   private ButtonAppearance downAppearance = null;
   private ButtonAppearance rolloverAppearance = null;

   
   /**
    * Widget rectangle, written as the Rect array in left, bottom, right, top order; pageIndex
    * selects the page object the widget refers to.
    */
   private float rectTop; 
   private float rectLeft;
   private float rectRight;
   private float rectBottom;
   private int pageIndex;

   
   /**
    * Used for the shared parent built by createParentField: it copies the tool tip and mapping
    * name only when they are non-null, and leaves position and rectangle at zero.
    */
   ButtonFormField(String name, Button button) {
      super(name, button.buildFlags());
      if(button.getToolTip() != null) {
         setAlternateName(button.getToolTip());
      }
      if(button.getMappingName() != null) {
         setMappingName(button.getMappingName());
      }
      this.button = button;
   }
   
   /**
    * Widget constructor: left and top position the appearance streams, while bottom, leftPosition,
    * rightPosition and topPosition become the Rect entries.
    */
   ButtonFormField(String name, Button button, float left, float top, float bottom, float leftPosition, float rightPosition, float topPosition, int pageIndex) { 
       super(name, button.buildFlags());
	   if(button.getToolTip() != null) {
           setAlternateName(button.getToolTip());
        }
	   if(button.getMappingName() != null) {
          setMappingName(button.getMappingName());
       }
	   this.button = button;
       this.left = left;
       this.top = top;
       this.rectTop = topPosition;
	   this.rectLeft = leftPosition;
	   this.rectRight = rightPosition;
	   this.rectBottom = bottom;
	   this.pageIndex = pageIndex;   
       	
   }
   
   private void drawAppearance(ButtonAppearance appearance, DocumentWriter writer) {
      // finishContents must follow drawContents so the stream is completed after its contents are
      // drawn.
      appearance.drawContents();
      appearance.finishContents();
   }   
   
   private void writeMkDictionary(DocumentWriter writer) {
      writer.writeName(FormField.text_MK);
      writer.writeDictionaryOpen();
      
      // Java's remainder keeps the sign: 450 gives 90 and is written, 360 gives 0 and is omitted,
      // and -90 stays -90 and is also omitted.
      int angle = button.getRotate() % 360;
      
      if(angle > 0) {
         writer.writeName((byte) 82);
         writer.writeNumber(angle);         
      }
      
      if(button.getBorderColor() != null) {
         writer.writeName(FormField.text_BC);
         button.getBorderColor().drawArray(writer);
      }
      if(button.getBackgroundColor() != null) {
         writer.writeName(FormField.text_BG);
         button.getBackgroundColor().drawArray(writer);
      }
      if(button.getLabel() != null) {
         writer.writeName(text_CA);
         writer.writeText(button.getLabel());
      }
      // Behavior type 80 is the one this code casts to PushBehavior; only then are the down and
      // rollover labels written.
      if(button.getBehavior().getBehaviorType() == 80) 
      {
         PushBehavior behavior = (PushBehavior)button.getBehavior();
         if(behavior.getDownLabel() != null) {
            writer.writeName(text_AC);
            writer.writeText(behavior.getDownLabel());
         }
         if(behavior.getRolloverLabel() != null) {
            writer.writeName(text_RC);
            writer.writeText(behavior.getRolloverLabel());
         }      
      }      
      writer.writeDictionaryClose();
   
   }
   
   private void writeDefaultAppearance(DocumentWriter writer) {
      // The font is registered with the form's appearance builder before the form draws and writes
      // the default appearance with this button's font, size and text color.
      getForm().getAppearanceBuilder().addFont(button.getFont());
      getForm().drawAppearance(writer);
      getForm().writeAppearance(writer, button.getFont(), 
         button.getFontSize(), button.getTextColor());    
   }
  
   /**
    * This uses the streams built in writeContent, so writeContent must already have run. The
    * rollover check matches the one in writeContent, so a rollover stream is referenced exactly
    * when it was created.
    */
   private void writeAppearanceDictionary(DocumentWriter writer) {
      writer.writeName(FormField.text_AP);
      writer.writeDictionaryOpen();
      writer.writeName((byte) 78);    
      writer.writeReference(writer.getResources().add(appearance));
      
      if(button.getBehavior().getBehaviorType() == 80) {
      
         writer.writeName((byte) 68);
         writer.writeReference(writer.getResources().add(downAppearance));
      
         if(((PushBehavior)button.getBehavior()).getRolloverLabel() != null){
            writer.writeName((byte) 82);
            writer.writeReference(writer.getResources().add(rolloverAppearance));        
         }
      }
      writer.writeDictionaryClose();
   }
   
   /**
    * The first call builds a parent with the same name and button, adds it to the given list,
    * calls detach and puts this widget under the parent. Later calls return that parent without
    * changing the list.
    */
   FormField createParentField(FormFieldList parent) {
		        if(parentField == null) {
		         parentField = new ButtonFormField(getName(), button);
		         parent.add(parentField);
		         detach();
		         parentField.getChildFields().add(this);
		        }
		        return parentField;
   }

   void applyFlags(FormFieldFlags flags) {
   	  super.setFlag(flags);
   }

   /**
   *  Draws the FormField/Widget.
   *
   *  @param writer The DocumentWriter instance used to draw the FormField.
   */
   @Override
   public void writeContent(DocumentWriter writer) {
      // The normal appearance is always built. Each state gets its own ButtonAppearance with the
      // same origin and a distinct number (11, 22 or 33).
      appearance = new ButtonAppearance(this, left, top,
         11, writer, writer.getObjectBuffer());
      drawAppearance(appearance, writer);
      if(button.getBehavior().getBehaviorType() == 80) {
         downAppearance = new ButtonAppearance(this, left, top,
            22, writer, writer.getObjectBuffer());
         drawAppearance(downAppearance, writer);
         if(((PushBehavior)button.getBehavior()).getRolloverLabel() != null){
            rolloverAppearance = new ButtonAppearance(this, left, top,
               33, writer, writer.getObjectBuffer());
            drawAppearance(rolloverAppearance, writer);
         }            
      }
   }
   
   /**
    * A null name is ignored, so any existing alternate name is kept.
    */
   void applyAlternateName(String alternateName) {
   	if(alternateName != null) {
      	setAlternateName(alternateName);
      }
   }
      
   @Override
   protected void drawDictionary(DocumentWriter writer) {
      super.drawDictionary(writer);
      // Only a field without children is also a widget annotation; a field with children, such as
      // the parent from createParentField, writes just the base field entries.
      if(!hasChildFields()) {
         writer.writeName(Resource.text_Type);
         writer.writeName(FormField.text_Annot);
         writer.writeName(Resource.text_SubType);
         writer.writeName(FormField.text_Widget);                   
	    // Annotation flags are written only when the print mode resolves to something other than
	    // NONE.
	    if(button.resolvePrintMode() != AnnotationFlags.NONE) {
	        writer.writeName((byte) 70);
   	        writer.writeNumber(button.resolvePrintMode().getValue());
   	   }
         writer.writeName((byte) 80);
         writer.writeReferenceShallow(writer.getPageObject(pageIndex));
         writer.writeName(FormField.text_Rect);
         writer.writeArrayOpen();
         writer.writeNumber(rectLeft);			
		   writer.writeNumber(rectBottom);
		   writer.writeNumber(rectRight);
		   writer.writeNumber(rectTop);
         writer.writeArrayClose();            
         if(button.getBorderStyle() != null) {
            button.getBorderStyle().draw(writer);
         }
         if(button.getAction() != null) {
            button.getAction().draw(writer);
         }
         if(button.getBehavior() != null) {
            // The behavior type number is cast to a byte and passed to writeName.
            writer.writeName((byte) 72);
            writer.writeName((byte) button.getBehavior().getBehaviorType());
         }
         writeMkDictionary(writer); 
         writeDefaultAppearance(writer);
      	// The appearance dictionary is written only when the form does not ask viewers to
      	// regenerate appearances.
      	if(!getForm().needsAppearances()) {
            writeAppearanceDictionary(writer);
         }  
         // The structure parent is written only for tagged documents and only when an index was
         // assigned, meaning it is not -1.
         if(writer.getDocument().getTag() != null && getStructParent() != -1) {
            getStructureElement().writeStructParent(writer, getStructParent());  
         } 
      }          
   }   
   
   /**
   *  Gets the background color of this ButtonFormField.
   *
   *  @return The background color.
   */
   @Override
   public RgbColor getBackgroundColor() {
      return button.getBackgroundColor();
   }   

   /**
   *  Gets the border color of this ButtonFormField.
   *
   *  @return The border color.
   */
   @Override
   public DeviceColor getBorderColor() {
      return button.getBorderColor();
   }
   
   /**
   *  Gets the border style of this ButtonFormField.
   *
   *  @return The border style.
   */
   @Override
   public BorderStyle getBorderStyle() {
      return button.getBorderStyle();
   }
   
   /**
   *  Gets the Button element used to construct this ButtonFormField.
   *
   *  @return The Button instance.
   */
   public Button getButton() {
      // This is the wrapped element that every other getter here reads from, so changes to it show
      // up in this field's output.
      return this.button;
   }

   /**
   *  Gets the font of this ButtonFormField.
   *
   *  @return The Font instance.
   */
   @Override
   public Font getFont() {
      return button.getFont();
   }  

   /**
   *  Gets the font size of this ButtonFormField.
   *
   *  @return The font size.
   */
   @Override
   public float getFontSize() {
      return button.getFontSize();
   }   

   /**
   *  Gets the rotation of this ButtonFormField.
   *
   *  @return The rotate angle.
   */
   @Override
   public int getRotate() {
      return button.getRotate();
   }    

   /**
   *  Gets the text color of this ButtonFormField.
   *
   *  @return The text color.
   */
   @Override
   public DeviceColor getTextColor() {
      return button.getTextColor();
   }

   /**
   *  Gets the label of this ButtonFormField.
   *  
   *  @return The label of the Button.
   */
   @Override
   public String getCaption() {
   	  // The same label is also written to the MK dictionary by writeMkDictionary.
   	  return button.getLabel();
   }
   
   /**
   *  Gets the behavior of this ButtonFormField.
   *
   *  @return The behavior of the Button.
   */
   @Override
   public Behavior getBehavior() {
   	return this.button.getBehavior();
   }   
   
}
