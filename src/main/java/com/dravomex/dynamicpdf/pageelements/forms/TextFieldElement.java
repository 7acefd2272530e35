/*
 * Represents a text form field as a PDF widget bound to a TextField, which supplies its text,
 * maximum length, alignment, flags, colors and font. An instance placed on a page keeps its
 * rectangle, page index and origin, and writeContent builds a TextFieldAppearance that
 * drawDictionary may later reference, so writeContent must run first. drawDictionary writes the
 * maximum length and the text as value and default when the value is not inherited, and then the
 * widget entries for a leaf field. A child that shares its parent's name takes its maximum length,
 * flags and text from the parent through getMaximumLength, getFlags2 and getText.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.forms.TextFieldAppearance;

public class TextFieldElement extends com.dravomex.dynamicpdf.forms.TextField {

    /**
     * Source of text and styling; setTextField replaces it.
     */
    private TextField textField;
    private float top;
    private float left;
    private float right;
    private float bottom;
    private FormField container = null;
    private int pageIndex;

    /**
     * Name key written before the maximum-length number in drawDictionary, built once at class
     * load.
     */
    private static String maxLengthKey = xorDecode(toXorChars(""));

    /**
     * Drawing origin passed to TextFieldAppearance by writeContent.
     */
    private float originX = 0;
    private float originY = 0;

    /**
     * Stays null until writeContent runs; writeNormalAppearance registers it.
     */
    private TextFieldAppearance appearance = null;

    /**
     * Used for the container: it copies the name, alignment, flags, tooltip and mapping name but
     * no geometry.
     */
    TextFieldElement(String s, TextField tf){
        super(s, tf.getAlign(), tf.buildFlags());
        if (tf.getToolTip() != null) super.setAlternateName(tf.getToolTip());
        if (tf.getMappingName() != null) super.setMappingName(tf.getMappingName());
        this.textField = tf;
    }

    /**
     * The parameter order (lowerLeftY before lowerLeftX) differs from the Rect order, so each
     * corner is mapped by name.
     */
    TextFieldElement(String s, TextField tf, float ox, float oy, float lowerLeftY, float lowerLeftX, float upperRightX, float upperRightY, int pageIndexZeroBased){
        super(s, tf.getAlign(), tf.buildFlags());
        if (tf.getToolTip() != null) super.setAlternateName(tf.getToolTip());
        if (tf.getMappingName() != null) super.setMappingName(tf.getMappingName());
        this.textField = tf;

        originX = ox;
        originY = oy;
        top = upperRightY;
        left = lowerLeftX;
        right = upperRightX;
        bottom = lowerLeftY;
        pageIndex = pageIndexZeroBased;
    }

    // The password and multiline flags replace each other.
    private void applyFieldFlags(FormFieldFlags f) {
        // Incoming password bits while multiline is set: multiline is cleared, then f is applied.
        if (((f.getValue() & FormFieldFlags.VAR_PASSWORD) == FormFieldFlags.VAR_PASSWORD) && 
                ((super.getFlags().getValue() & FormFieldFlags.VAR_MULTILINE) == FormFieldFlags.VAR_MULTILINE)) {
            super.clearFlag(FormFieldFlags.MULTILINE);
            super.setFlag(f);
        } else if (((f.getValue() & FormFieldFlags.VAR_MULTILINE) == FormFieldFlags.VAR_MULTILINE) && 
                ((super.getFlags().getValue() & FormFieldFlags.VAR_PASSWORD) == FormFieldFlags.VAR_PASSWORD)) {
            // Incoming multiline bits while password is set: password and do-not-spellcheck are
            // cleared, then f is applied.
            super.clearFlag(FormFieldFlags.PASSWORD);
            super.clearFlag(FormFieldFlags.DONOTSPELLCHECK);
            super.setFlag(f);
        } else {
            super.setFlag(f);
        }
    }

    /**
     * Returns true only when a border or background color was written; a rotation alone does not
     * count, and MK is written even when empty.
     */
    private boolean writeAppearanceCharacteristics(DocumentWriter dc){
        boolean written = false;

        dc.writeName(FormField.text_MK);
        dc.writeDictionaryOpen();

        // Reduced mod 360 and written only when positive: 450 gives 90, while 360 and negative
        // values are omitted.
        int rotate = textField.getRotate() % 360;
        if (rotate > 0){
            dc.writeName((byte)82);
            dc.writeNumber(rotate);
        }

        if (textField.getBorderColor() != null){
            dc.writeName(FormField.text_BC);
            textField.getBorderColor().drawArray(dc);
            written = true;
        }

        if (textField.getBackgroundColor() != null){
            dc.writeName(FormField.text_BG);
            textField.getBackgroundColor().drawArray(dc);
            written = true;
        }

        dc.writeDictionaryClose();

        return written;
    }

    /**
     * A missing font is set on the TextField itself from the form default, so the change persists;
     * the font is registered before the default appearance text is written.
     */
    private void writeDefaultAppearance(DocumentWriter dc)
    {

        if ( textField.getFont() == null )
            textField.setFont( getForm().getDefaultFont() );

        getForm().getAppearanceBuilder().addFont(
                textField.getFont());

        getForm().drawAppearance(dc);

        getForm().writeAppearance(
                dc, textField.getFont(), textField.getFontSize(),
                textField.getTextColor());
    }

    /**
     * The appearance dictionary holds one entry that references the stream from writeContent,
     * which is added to the resources on each call.
     */
    private void writeNormalAppearance(DocumentWriter dc){
        dc.writeName(FormField.text_AP);
        dc.writeDictionaryOpen();
        dc.writeName((byte)78);

        dc.writeReference(dc.getResources().add(appearance));

        dc.writeDictionaryClose();

    }

    /**
     * XORs each char in place with a key picked by position mod 5 (0→69, 1→110, 2→122, 3→92,
     * otherwise 11); for example, index 4 gives key 11; the result is interned.
     */
    private static String xorDecode(final char[] chars) {
        final char[] y = chars;
        final int length = y.length;
        for (int i=0; length>i; i++) {
            char c=y[i];
            int x=11;
            switch (i % 5) {
                case 0:x = 69; break;
                case 1:x = 110; break;
                case 2:x = 122; break;
                case 3:x = 92; break;
            }
            y[i] = (char) (c ^ x) ;
        }
        return new String(y).intern();
    }
    /**
     * Only a one-char string is pre-XORed with 11; other lengths pass through unchanged.
     */
    private static char[] toXorChars(final String src) {
        final char[] dst = src.toCharArray();
        if (dst.length == 1) {
            dst[0] ^= 11;
        }
        return dst;
    }

    /**
     * The first call creates a same-named parent, adds it to fields, detaches this element and
     * re-adds it as that parent's child; later calls return the same parent.
     */
    FormField createContainer(FormFieldList fields){
        if ( container == null ){
            container = new TextFieldElement(this.getName(), textField);
            fields.add(container);

            this.detach();
            container.getChildFields().add(this);
        }
        return container;
    }


    @Override
    public void writeContent(DocumentWriter dc) {
        // A new appearance is built on each call, replacing the previous one.
        appearance = new TextFieldAppearance(this, originX, originY, dc, dc.getObjectBuffer());
        appearance.drawContents();
        appearance.finishContents();
    }


    /**
     * The tooltip is copied only when non-null, the mapping name is not refreshed, and the flags
     * are rebuilt from the new TextField.
     */
    void setTextField(TextField textField){
        this.textField = textField;
        if (textField.getToolTip() != null) this.setAlternateName(textField.getToolTip());
        super.setFlag(textField.buildFlags());
    }

    ////////////////////////////////////////////////////////////////////////////
    //  Internal protected subroutines
    ////////////////////////////////////////////////////////////////////////////

    /* Creates string dictionary containing name/value pairs
   *   in PDF stream.
   *   @param dc DocumentWriter to write to. */
    @Override
    protected void drawDictionary(DocumentWriter dc) {
        // The base class writes the common field entries first.
        super.drawDictionary(dc);

        if (!inheritsValue()) {
            // A maximum length of 0 or less writes no entry.
            if (this.getMaximumLength() > 0) {
                dc.writeName(maxLengthKey);
                dc.writeNumber(this.getMaximumLength());
            }

            // getText supplies the TextField's default value, written as both value and default; a
            // null text omits both entries.
            if (this.getText() != null) {
                dc.writeName((byte)86);
                dc.writeText(this.getText());

                dc.writeName(FormField.text_DV);
                dc.writeText(this.getText());
            }
        }
        
        // Only a leaf field writes the widget annotation entries.
        if (!hasChildFields()) {
            // Write annotation member entries.
            dc.writeName(Resource.text_Type);
            dc.writeName(FormField.text_Annot);
            dc.writeName(Resource.text_SubType);
            dc.writeName(FormField.text_Widget);

            // The print-flags entry is omitted when the print mode resolves to NONE.
            if (textField.resolvePrintMode() != AnnotationFlags.NONE) {
                dc.writeName((byte)70);
                dc.writeNumber(textField.resolvePrintMode().getValue());
            }

            dc.writeName((byte)80);
            // A shallow reference to the page at pageIndex ties the widget to its page.
            dc.writeReferenceShallow(dc.getPageObject(pageIndex));

            dc.writeName(FormField.text_Rect);
            dc.writeArrayOpen();
            dc.writeNumber(left);
            dc.writeNumber(bottom);
            dc.writeNumber(right);
            dc.writeNumber(top);
            dc.writeArrayClose();

            if (textField.getBorderStyle() != null) {
                textField.getBorderStyle().draw(dc);
            }

            // Write default appearance entry.
            writeDefaultAppearance(dc);

            // Write appearance characteristics (MK) entry; the normal
            // appearance follows if a border or background color
            // or a text is set.
            if (writeAppearanceCharacteristics(dc) ||
                    this.getText() != null) {
                // writeAppearanceCharacteristics is evaluated first, so MK is always written; the
                // stream is referenced only when a color or text exists and the form does not ask
                // viewers to regenerate appearances.
                if(!this.getForm().needsAppearances()){
                    writeNormalAppearance(dc);
                }
            }
        }
        // The struct-parent entry is written only for a tagged document with an assigned index
        // other than -1.
        if (dc.getDocument().getTag() != null &&
                this.getStructParent() != -1) {
            this.getStructureElement().writeStructParent(dc, this.getStructParent());
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    //  Property accessors
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public RgbColor getBackgroundColor() {
        return textField.getBackgroundColor();
    }

    @Override
    public DeviceColor getBorderColor() {
        return textField.getBorderColor();
    }

    @Override
    public BorderStyle getBorderStyle() {
        return textField.getBorderStyle();
    }


    @Override
    public Font getFont() {
        return textField.getFont();
    }

    @Override
    public float getFontSize() {
        return textField.getFontSize();
    }

    @Override
    public int getMaximumLength() {
        // A child sharing its parent's name reports the parent TextField's maximum length.
        if(getParent() instanceof TextFieldElement && inheritsName()){
            return ((TextFieldElement) getParent()).getTextField().getMaxLength();
        }
        else {
            return textField.getMaxLength();
        }
    }

    @Override
    public int getRotate() {
        return textField.getRotate();
    }

    @Override
    public DeviceColor getTextColor() {
        return textField.getTextColor();
    }

    public TextField getTextField(){
        return textField;
    }

    @Override
    public FormFieldFlags getFlags2(){
        // A child sharing its parent's name reports the parent's flags instead of its own.
        if(getParent() instanceof TextFieldElement && inheritsName()){
            return ((TextFieldElement) getParent()).getFlags();
        }
        else {
            return super.getFlags();
        }
    }

    @Override
    public String getText(){
        // Returns the default value, taken from the parent's TextField when this child shares its
        // parent's name; drawDictionary writes this as value and default.
        if(getParent() instanceof TextFieldElement && inheritsName()){
            return ((TextFieldElement)getParent()).getTextField().getDefaultValue();
        }
        else {
            return textField.getDefaultValue();
        }
    }
}
