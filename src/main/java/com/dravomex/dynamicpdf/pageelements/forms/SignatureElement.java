/*
 * Represents a signature form field as a PDF widget tied to a Signature. The placing constructor
 * looks up the signature's name in the document's signature table, and when it finds the name it
 * keeps the AppearanceData and registers a SignatureDictionary with the writer's resources,
 * storing the returned id. writeContent builds a SignatureAppearance sized from the widget
 * rectangle. drawDictionary writes the widget entries, references the dictionary by that id and,
 * for a visible signature, writes the appearance entries. All three test the same name lookup, so
 * the appearance that drawDictionary references exists only when writeContent ran first.
 */
package com.dravomex.dynamicpdf.pageelements.forms;

import com.dravomex.dynamicpdf.AppearanceData;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.forms.FormFieldFlags;
import com.dravomex.dynamicpdf.forms.FormFieldList;
import com.dravomex.dynamicpdf.forms.SignatureField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.forms.SignatureAppearance;
import com.dravomex.dynamicpdf.io.forms.SignatureDictionary;

import java.util.Enumeration;
import java.util.Hashtable;

public class SignatureElement extends SignatureField {

    private Signature signature;
    private float top;
    private float left;
    private float right;
    private float bottom;
    private int pageIndex;
    private static byte[] acKey = new byte[] { (byte)65, (byte)67 };
    private static byte[] rcKey = new byte[] { (byte)82, (byte)67 };
    /**
     * Parent field created lazily by createContainer and reused on later calls.
     */
    private FormField container = null;
    /**
     * Set by writeContent and registered as a resource by writeNormalAppearance.
     */
    SignatureAppearance appearance = null;
    /**
     * Stays null when the signature's name is not in the document's signature table.
     */
    private AppearanceData appearanceData;
    /**
     * Id of the registered SignatureDictionary; it stays 0 when none was registered.
     */
    private int resourceId;
    private DocumentWriter savedWriter;

    /**
     * Used for the container: it does no signature lookup, so appearanceData stays null and
     * resourceId stays 0.
     */
    public SignatureElement(String s, Signature sig){
        super(s, sig.getFieldFlags());
        if(sig.getToolTip()!=null) super.setAlternateName(sig.getToolTip());
        if(sig.getMappingName()!=null) super.setMappingName(sig.getMappingName());
        this.signature = sig;
    }

    /**
     * The parameter order (lowerLeftY before lowerLeftX) differs from the Rect order, so each
     * corner is mapped by name.
     */
    public SignatureElement(String s, Signature sig, float lowerLeftY, float lowerLeftX, float upperRightX, float upperRightY, int pageIndexZeroBased, DocumentWriter writer){
        super(s, sig.getFieldFlags());
        if(sig.getToolTip()!=null) super.setAlternateName(sig.getToolTip());
        if(sig.getMappingName()!=null) super.setMappingName(sig.getMappingName());
        this.signature = sig;

        top = upperRightY;
        left = lowerLeftX;
        right = upperRightX;
        bottom = lowerLeftY;
        pageIndex = pageIndexZeroBased;

        savedWriter = writer;

        // With no signature table, or no entry for this name, neither appearance data nor a
        // dictionary is created.
        if(writer.getDocument().getSignatures()!=null &&
                writer.getDocument().getSignatures().containsKey(signature.getName())){

            appearanceData = findSignatureData(new Integer(0), writer.getDocument().getSignatures());

            // The dictionary carries the appearance data, reason and location, and its resource id
            // is what drawDictionary references later.
            resourceId = writer.getResources().add(new SignatureDictionary(appearanceData,
                    sig.getReason(), sig.getLocation(), 0));
        }

    }

    /**
     * Walks the table's keys and returns the value stored under the key equal to the signature's
     * name, or null when no key matches.
     */
    private AppearanceData findSignatureData(Integer currentIndex, Hashtable signatures){

      int n = 0;
      Enumeration keys = signatures.keys();

      while(keys.hasMoreElements()){
          Object key = keys.nextElement();

          if(key.equals(signature.getName())){
              Integer valueIndex = new Integer(n);
              return (AppearanceData)signatures.get(key);
          }
          n++;
      }


      return null;
    }

    /**
     * The appearance dictionary holds one entry that references the stream from writeContent,
     * which is added to the resources on each call.
     */
    private void writeNormalAppearance(DocumentWriter dc, AppearanceData appData){
        dc.writeName(FormField.text_AP);
        dc.writeDictionaryOpen();
        dc.writeName((byte)78);

        dc.writeReference(dc.getResources().add(appearance));

        dc.writeDictionaryClose();
    }

    /**
     * Registers the signature's font, then writes the default appearance with a fixed size of 12
     * and the signature's text color.
     */
    private void writeSignatureAppearance(DocumentWriter dc){
        getForm().getAppearanceBuilder().addFont(signature.getFont());
        getForm().drawAppearance(dc);
        getForm().writeAppearance(dc, signature.getFont(), 12, signature.getTextColor());
    }

    @Override
    public void writeContent(DocumentWriter dc){
        if(dc.getDocument().getSignatures()!=null &&
                dc.getDocument().getSignatures().containsKey(getSignature().getName())){
            // The stream size is the rectangle's width and height: a Rect of 100, 200, 300, 250
            // gives 200 by 50.
            appearance = new SignatureAppearance(this, right-left , top-bottom, appearanceData.getData() , dc, dc.getObjectBuffer());
            appearance.drawContents();
            appearance.finishContents();
        }
    }

    /**
     * The first call creates a same-named parent, adds it to fields, detaches this element and
     * re-adds it as that parent's child; later calls return the same parent.
     */
    public FormField createContainer(FormFieldList fields){
        if(container==null){
            container = new SignatureElement(this.getName(), this.signature);
            fields.add(container);

            this.detach();
            container.getChildFields().add(this);
        }
        return container;
    }

    @Override
    protected void drawDictionary(DocumentWriter dc){
        // The base class writes the common field entries first.
        super.drawDictionary(dc);

        if (!hasChildFields()) {
            dc.writeName(Resource.text_Type);
            dc.writeName(FormField.text_Annot);
            dc.writeName(Resource.text_SubType);
            dc.writeName(FormField.text_Widget);

            // The print-flags entry is omitted when the print mode resolves to NONE.
            if (signature.resolvePrintMode() != AnnotationFlags.NONE) {
                dc.writeName((byte)70);
                dc.writeNumber(signature.resolvePrintMode().getValue());
            }

            dc.writeName((byte)80);
            dc.writeReferenceShallow(dc.getPageObject(pageIndex));

            dc.writeName(FormField.text_Rect);
            dc.writeArrayOpen();
            dc.writeNumber(left);
            dc.writeNumber(bottom);
            dc.writeNumber(right);
            dc.writeNumber(top);
            dc.writeArrayClose();

            if(dc.getDocument().getSignatures()!=null &&
                    dc.getDocument().getSignatures().containsKey(signature.getName())){
                // Points the field at the SignatureDictionary registered in the constructor, and
                // is written only when the same name lookup succeeds.
                dc.writeName((byte)86);
                dc.writeReference(resourceId);
                // An invisible signature gets no default appearance and no appearance stream.
                if(signature.isVisible()){
                    //Write out appearance stream for visible signature.
                    writeSignatureAppearance(dc);
                    // The stream is referenced only when the form does not ask viewers to
                    // regenerate appearances.
                    if(!this.getForm().needsAppearances()){
                        writeNormalAppearance(dc, appearanceData);
                    }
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

     /**
      * A null tooltip is ignored, so the previous alternate name stays.
      */
     public void setToolTip(String s){
        if(!(s==null)){
            this.setAlternateName(s);
        }
     }

     @Override
     public void setFlag(FormFieldFlags f){
         super.setFlag(f);
     }

    public Signature getSignature() {
        return signature;
    }

    /**
     * Returns 0 when no signature dictionary was registered.
     */
    public int getResourceId() {
        return resourceId;
    }
}
