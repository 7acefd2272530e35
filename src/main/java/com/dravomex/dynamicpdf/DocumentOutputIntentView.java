/*
 * Exposes a Document's output-intent settings: the output intent list, the PDF/X version and the
 * trapped state. Every getter and setter forwards straight to the wrapped Document, so no state is
 * kept here and changes show up on the document itself.
 */
package com.dravomex.dynamicpdf;

public class DocumentOutputIntentView
{
    private Document document;
    
    DocumentOutputIntentView(final Document document) {
        this.document = null;
        this.document = document;
    }
    
    public OutputIntentList getOutputIntents() {
        return this.document.getOutputIntents();
    }
    
    public PdfXVersion getPdfXVersion() {
        return this.document.getPdfXVersion();
    }
    
    public void setPdfXVersion(final PdfXVersion pdfXVersion) {
        this.document.setPdfXVersion(pdfXVersion);
    }
    
    public Trapped getTrapped() {
        return this.document.getTrapped();
    }
    
    public void setTrapped(final Trapped trapped) {
        this.document.setTrapped(trapped);
    }
}
