/*
 * Represents one list-box form field as a PDF widget, bound to a ListBox that supplies its items,
 * selection, colors, font and flags, and most accessors forward to that ListBox. An instance
 * placed on a page keeps its rectangle, page index and drawing origin. writeContent builds a
 * ListBoxAppearance stream, and drawDictionary later references that stream as the normal
 * appearance unless the form asks viewers to regenerate appearances, so writeContent must run
 * first in that case. drawDictionary writes the selection indices, value, default value and option
 * array, and writes the widget entries only when the element has no child fields. createContainer
 * moves the element under a new parent field that has the same name.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.DeviceColor;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.forms.ListBoxField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.forms.ListBoxAppearance;

public class ListBoxElement extends ListBoxField {

    /**
     * Message of the GeneratorException that drawDictionary throws when several items are selected
     * without the multi-select flag; it is built once, at class load, by passing the literal
     * through toXorChars and then xorDecode.
     */
    private static String errorMessage2 = xorDecode(toXorChars(""));

    /**
     * Source of items, selection and styling; setListBox replaces it, and indexOfValue and
     * getValues may read the parent's ListBox instead.
     */
    private ListBox listBox;
    /**
     * Rectangle corners in page units, written as Rect in left, bottom, right, top order; they
     * stay 0 for a container made by the two-argument constructor.
     */
    private float top;
    private float left;
    private float right;
    private float bottom;
    /**
     * Parent field created lazily by createContainer; keeping it means repeated calls add only one
     * parent.
     */
    private FormField container = null;
    /**
     * Zero-based index used to look up the page object for the widget's page reference.
     */
    private int pageIndex;

    /**
     * Drawing origin passed to ListBoxAppearance when writeContent builds the appearance stream.
     */
    private float originX = 0;
    private float originY = 0;

    /**
     * Stays null until writeContent runs; writeNormalAppearance registers whatever is held here.
     */
    private ListBoxAppearance appearance = null;

    /**
     * Used for the container: it copies the name, flags, tooltip and mapping name but no geometry,
     * so the rectangle and page index stay 0.
     */
    ListBoxElement(String s, ListBox listbox){
        super(s, listbox.getFieldFlags());
        if (listbox.getToolTip() != null) super.setAlternateName(listbox.getToolTip());
        if (listbox.getMappingName() != null) super.setMappingName(listbox.getMappingName());
        this.listBox = listbox;
    }

    /**
     * The parameter order (lowerLeftY before lowerLeftX) differs from the Rect order, so each
     * corner is mapped by name below.
     */
    ListBoxElement(String s, ListBox listbox, float ox, float oy, float lowerLeftY, float lowerLeftX, float upperRightX, float upperRightY, int pageIndexZeroBased){
        super(s, listbox.getFieldFlags());
        if (listbox.getToolTip() != null) super.setAlternateName(listbox.getToolTip());
        if (listbox.getMappingName() != null) super.setMappingName(listbox.getMappingName());
        this.listBox = listbox;

        originX = ox;
        originY = oy;
        top = upperRightY;
        left = lowerLeftX;
        right = upperRightX;
        bottom = lowerLeftY;
        this.pageIndex = pageIndexZeroBased;
    }

    @Override
    public int indexOfValue(String item) {
        // A child that shares its parent's name looks the item up in the parent's list, but the
        // index always comes from this element's own list, so it matches only if both lists hold
        // the same ChoiceItem.
        if(getParent() instanceof ListBoxElement && inheritsName()){
            ChoiceItem ci = ((ListBoxElement)getParent()).getListBox().getItems().getChoiceItem(item);
            return listBox.getItems().indexOf(ci);
        }
        else{
            ChoiceItem ci = listBox.getItems().getChoiceItem(item);
            return listBox.getItems().indexOf(ci);
        }
    }

    /**
     * The first call creates a parent with the same name and ListBox, adds it to fields, detaches
     * this element and re-adds it as that parent's child; later calls return the same parent
     * unchanged.
     */
    FormField createContainer(FormFieldList fields){
        if ( container == null ){
            container = new ListBoxElement(this.getName(), listBox);
            fields.add(container);

            this.detach();
            container.getChildFields().add(this);
        }
        return container;
    }


    @Override
    public void writeContent(DocumentWriter dc) {
        // A new appearance is built on each call and replaces the previous one; drawDictionary
        // uses it later.
        appearance = new ListBoxAppearance(this, originX, originY, dc, dc.getObjectBuffer());
        appearance.drawContents();
        appearance.finishContents();
    }


    /**
     * The tooltip is copied only when it is non-null, so an earlier alternate name survives
     * otherwise; the mapping name is not refreshed, but the flags are reapplied from the new
     * ListBox.
     */
    void setListBox(ListBox li){
        this.listBox = li;
        if (listBox.getToolTip() != null) this.setAlternateName(li.getToolTip());
        super.setFlag(li.getFieldFlags());
    }

    /**
     * XORs each char in place with a key picked by its position mod 5 (0→22, 1→26, 2→49, 3→112,
     * otherwise 79); for example, index 9 gives 9 % 5 = 4, so key 79; the caller's array is
     * overwritten and the result is interned.
     */
    private static String xorDecode(final char[] chars) {
        final char[] y = chars;
        final int length = y.length;
        for (int i=0; length>i; i++) {
            char c=y[i];
            int x=79;
            switch (i % 5) {
                case 0:x = 22; break;
                case 1:x = 26; break;
                case 2:x = 49; break;
                case 3:x = 112; break;
            }
            y[i] = (char) (c ^ x) ;
        }
        return new String(y).intern();
    }
    /**
     * Only a string of exactly one char is pre-XORed with 79; any other length passes through
     * unchanged to xorDecode.
     */
    private static char[] toXorChars(final String src) {
        final char[] dst = src.toCharArray();
        if (dst.length == 1) {
            dst[0] ^= 79;
        }
        return dst;
    }

    ////////////////////////////////////////////////////////////////////////////
    //  Internal protected subroutines
    ////////////////////////////////////////////////////////////////////////////

    /* Creates string dictionary containing name/value pairs
    *   in PDF stream.
    *   @param dc DocumentWriter to write to. */
    @Override
    protected void drawDictionary(DocumentWriter dc) {
        // The base class writes the common field entries first, and the list-specific entries
        // follow in the same dictionary.
        super.drawDictionary(dc);

        int i;
        // Selection and option entries are written only when the element keeps its own value and
        // has at least one item.
        if (!inheritsValue() && listBox.getItems().size()>0){
            ChoiceItem[] items = listBox.getItems().getSelectedItems();

            // More than one selected item takes the multi-value path, and zero or one takes the
            // single-value path below.
            if ( items != null && items.length > 1 ) {
                // several selected items require the multi-select flag (bit 22)
                if ((listBox.getFieldFlags().getValue() & FormFieldFlags.VAR_MULTISELECT) != FormFieldFlags.VAR_MULTISELECT ) {
                    // Thrown before any selection entry is written for this field.
                    throw new GeneratorException(errorMessage2);
                }
                // Writes the zero-based positions of the selected items; any item whose indexOf is
                // negative is skipped rather than written.
                dc.writeName((byte)73);
                dc.writeArrayOpen();
                for (i=0; i < items.length; i++){
                    int n = listBox.getItems().indexOf(items[i]);
                    if (n >=0){
                        dc.writeNumber(n);
                    }
                }
                dc.writeArrayClose();

                // The value and the default value both get the same export-value array from
                // writeItemValues.
                dc.writeName(FormField.text_V);
                writeItemValues(items, dc);

                dc.writeName(FormField.text_DV);
                writeItemValues(items, dc);
            }
            else {
                // The single-value path still writes a one-element index array.
                dc.writeName((byte)73);
                dc.writeArrayOpen();
                ChoiceItem item = null;
                // With nothing selected, the last item is used: with 3 items, index 2 is written
                // and that item supplies both the value and the default value.
                if (items == null || items.length == 0) {
                    item = listBox.getItems().getChoiceItem( listBox.getItems().size() - 1);
                }
                else {
                    item = items[0];
                }
                dc.writeNumber(listBox.getItems().indexOf(item));
                dc.writeArrayClose();
                dc.writeName(FormField.text_V);
                // The export value is preferred, and the item name is used only when no export
                // value is set.
                if ( item.getExportValue() == null ) {
                    dc.writeText(item.getItemName());
                }
                else {
                    dc.writeText(item.getExportValue());
                }

                dc.writeName(FormField.text_DV);
                if ( item.getExportValue() == null ) {
                    dc.writeText(item.getItemName());
                }
                else {
                    dc.writeText(item.getExportValue());
                }
            }
            // Each option is written as a plain name, or as an export/name pair when an export
            // value exists: an item "Red" exporting "R" becomes [(R) (Red)].
            dc.writeName(com.dravomex.dynamicpdf.forms.ChoiceField.text_Opt);
            dc.writeArrayOpen();  // Array open ..
            for (i=0; i < listBox.getItems().size(); i++){
                ChoiceItem item = listBox.getItems().getChoiceItem(i);
                if ( item.getExportValue() == null ) {
                    dc.writeText(item.getItemName());
                }
                else {
                    dc.writeArrayOpen();  // Array open ...
                    dc.writeText(item.getExportValue());
                    dc.writeText(item.getItemName());
                    dc.writeArrayClose();  // Array close ...
                }
            }
            dc.writeArrayClose();  // Array close ..
        }

        // Only a leaf field is also a widget annotation; a container with children writes none of
        // these entries.
        if (!hasChildFields()) {
            // Write annotation member entries.
            dc.writeName(Resource.text_Type);
            dc.writeName(FormField.text_Annot);
            dc.writeName(Resource.text_SubType);
            dc.writeName(FormField.text_Widget);

            // The print-flags entry is omitted when the print mode resolves to NONE.
            if (listBox.resolvePrintMode() != AnnotationFlags.NONE) {
                dc.writeName(FormField.text_F);
                dc.writeNumber(listBox.resolvePrintMode().getValue());
            }

            dc.writeName(FormField.text_P);
            // A shallow reference to the page at pageIndex ties the widget to its page.
            dc.writeReferenceShallow(dc.getPageObject(pageIndex));

            dc.writeName(FormField.text_Rect);
            dc.writeArrayOpen();
            dc.writeNumber(left);
            dc.writeNumber(bottom);
            dc.writeNumber(right);
            dc.writeNumber(top);
            dc.writeArrayClose();

            if (listBox.getBorderStyle() != null) {
                listBox.getBorderStyle().draw(dc);
            }

            // Write default appearance entry.
            writeDefaultAppearance(dc);

            // Write appearance characteristics (MK) entry.
            writeAppearanceCharacteristics(dc);

            // Referencing the stream depends on writeContent having set appearance earlier.
            if(!this.getForm().needsAppearances()){
                writeNormalAppearance(dc);
            }

        }
        // The struct-parent entry is written only when the document is tagged and a struct-parent
        // index was assigned, with -1 meaning none.
        if (dc.getDocument().getTag() != null &&
                this.getStructParent() != -1) {
            this.getStructureElement().writeStructParent(dc, this.getStructParent());
        }
    }

    /**
     * The MK dictionary is always opened and closed, even when it ends up empty.
     */
    private void writeAppearanceCharacteristics(DocumentWriter dc) {
        dc.writeName(FormField.text_MK);
        dc.writeDictionaryOpen();

        // Rotation is reduced mod 360 and written only when positive: 450 gives 90, 360 gives 0
        // and is omitted, and -90 stays -90 because Java's % keeps the sign, so it is omitted too.
        int rotate = listBox.getRotate() % 360;
        if (rotate > 0){
            dc.writeName((byte)82);
            dc.writeNumber(rotate);
        }

        if (listBox.getBorderColor() != null){
            dc.writeName(FormField.text_BC);
            listBox.getBorderColor().drawArray(dc);
        }

        if (listBox.getBackgroundColor() != null){
            dc.writeName(FormField.text_BG);
            listBox.getBackgroundColor().drawArray(dc);
        }

        dc.writeDictionaryClose();
    }

    /**
     * A missing font is filled in on the ListBox itself from the form default, so the change
     * outlives this call; the font is registered with the appearance builder before the default
     * appearance text is written.
     */
    private void writeDefaultAppearance(DocumentWriter dc) {

        if ( listBox.getFont() == null )
            listBox.setFont( getForm().getDefaultFont() );

        getForm().getAppearanceBuilder().addFont( listBox.getFont() );

        getForm().drawAppearance(dc);

        getForm().writeAppearance(
                dc, listBox.getFont(), listBox.getFontSize(),
                listBox.getTextColor());
    }

    /**
     * Callers pass a non-empty array: several items produce an array of strings, and one item
     * produces a single string, each an export value or, if none is set, the item name.
     */
    private void writeItemValues(ChoiceItem[] items, DocumentWriter dc){
        int i;
        if ( items.length > 1 ){
            dc.writeArrayOpen();  // Array open ...
            for ( i=0; i < items.length; i++){
                if ( items[i].getExportValue() == null ) {
                    dc.writeText(items[i].getItemName());
                }
                else {
                    dc.writeText(items[i].getExportValue());
                }
            }
            dc.writeArrayClose();  // Array Close ...
        }
        else {
            if ( items[0].getExportValue() == null ) {
                dc.writeText(items[0].getItemName());
            }
            else {
                dc.writeText(items[0].getExportValue());
            }
        }
    }


    /**
     * The appearance dictionary holds one entry that references the stream set by writeContent,
     * which is added to the resources on each call.
     */
    private void writeNormalAppearance(DocumentWriter dc){
        dc.writeName(FormField.text_AP);
        dc.writeDictionaryOpen();
        dc.writeName((byte)78);

        dc.writeReference(dc.getResources().add(appearance));

        dc.writeDictionaryClose();
    }

    ////////////////////////////////////////////////////////////////////////////
    //  Property accessors
    ////////////////////////////////////////////////////////////////////////////

    @Override
    public RgbColor getBackgroundColor() {
        return listBox.getBackgroundColor();
    }

    @Override
    public DeviceColor getBorderColor() {
        return listBox.getBorderColor();
    }

    @Override
    public BorderStyle getBorderStyle() {
        return listBox.getBorderStyle();
    }

    /**
     * The default value is the same as the current value.
     */
    @Override
    public String getDefault() {
        return getValue();
    }

    @Override
    public Font getFont() {
        return listBox.getFont();
    }

    @Override
    public float getFontSize() {
        return listBox.getFontSize();
    }

    public ListBox getListBox(){
        return listBox;
    }

    @Override
    public int getRotate() {
        return listBox.getRotate();
    }

    @Override
    public DeviceColor getTextColor() {
        return listBox.getTextColor();
    }

    /**
     * Selected item names are appended in selection order (A then B gives AB); with no selection
     * the last item's name is returned, the same fallback drawDictionary uses.
     */
    @Override
    public String getValue() {
        ChoiceItem[] items = listBox.getItems().getSelectedItems();
        String value = "";

        if ( items != null && items.length > 0 ) {
            for (int i=0; i < items.length; i++){
                if(!value.equals("")){
                    value = value + "";
                }
                value += items[i].getItemName();
            }
        }else{
            value = listBox.getItems().getChoiceItem(listBox.getItems().size() - 1).getItemName();
        }
        return value;
    }

    /**
     * Returns the names of all items, not only the selected ones, taken from the parent's list
     * when this child shares its parent's name.
     */
    @Override
    public String[] getValues() {
        String[] i;

        if(getParent() instanceof ListBoxElement && inheritsName()){
            int n = 0;
            ListBoxElement lb = (ListBoxElement) getParent();
            i = new String[lb.getListBox().getItems().size()];
            for (; n < lb.getListBox().getItems().size(); n++) {
                i[n] = lb.getListBox().getItems().getChoiceItem(n).getItemName();
            }
        }
        else{
            int n = 0;
            i = new String[listBox.getItems().size()];
            for (; n < listBox.getItems().size(); n++) {
                i[n] = listBox.getItems().getChoiceItem(n).getItemName();
            }
        }
        return i;
    }

    /**
     * Always counts this element's own items, even when values come from a parent.
     */
    @Override
    public int getOptionCount() {
        return listBox.getItems().size();
    }


    /**
     * Incoming values are ignored because the items and selection come from the ListBox.
     */
    @Override
    public void setValues(String[] value) {
        // do nothing for ListBoxElement
    }

}
