/*
 * Holds a document's output intents and writes them as an OutputIntents array. Entries come either
 * from add or from a PdfArray that the second constructor resolves against a DocumentContext,
 * wrapping each element in OutputIntentWriter. The backing list is created lazily; while it is
 * null, writeTo writes nothing and both size methods return 0. add also sets hasPdfA, which
 * getPdfVersionFlag reports.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.DocumentContext;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionary;

import java.util.ArrayList;

public class OutputIntentList {
    private static byte[] intentsKey = ((byte[]) null);
    private ArrayList intents = null;
    private boolean hasPdfA = false;

    static {
        byte[] bytes = new byte[] {'O','u','t','p','u','t','I','n','t','e','n','t','s'};
        intentsKey = bytes;
    }

    OutputIntentList() {
        this.intents = null;
        this.hasPdfA = false;
    }

    /**
     * Each element is resolved through the context and cast to PdfDictionary. An empty array
     * leaves intents null.
     */
    OutputIntentList(DocumentContext context, PdfArray array) {
        this.intents = null;
        this.hasPdfA = false;
        if (array.size() > 0) {
            this.intents = new ArrayList();
            int i = 0;
            // The array is known to be non-empty here, so the loop runs once for each element.
            if (Enums.compatibilityFlag || i < array.size()) {
                do {
                    this.intents.add(new OutputIntentWriter((PdfDictionary) array.get(i).resolve(context)));
                    i++;
                } while (i < array.size());
            }
        }
    }

    /**
     * Returns 3 once any PDF_A intent has been added, otherwise 0.
     */
    int getPdfVersionFlag() {
        return this.hasPdfA ? 3 : 0;
    }

    void writeTo(DocumentWriter writer) {
        if (this.intents != null) {
            writer.writeName(intentsKey);
            writer.writeArrayOpen();
            int i = 0;
            // A non-null list always has at least one entry, since both constructor and add create
            // it only when adding, so the do-while never reads past the end.
            if (Enums.compatibilityFlag || i < this.intents.size()) {
                do {
                    getOutputIntent(i).writeTo(writer);
                    i++;
                } while (i < this.intents.size());
            }
            writer.writeArrayClose();
        }
    }

    /**
     * The version is checked once, here; a later setVersion on the same intent leaves hasPdfA
     * unchanged. A null intent throws at getVersion.
     */
    public void add(OutputIntent intent) {
        if (intent.getVersion() == OutputIntentVersion.PDF_A)
            this.hasPdfA = true;
        if (this.intents == null)
            this.intents = new ArrayList();
        this.intents.add(intent);
    }

    /**
     * Throws if the list was never created or the index is out of range.
     */
    public OutputIntent getOutputIntent(int index) {
        return (OutputIntent) this.intents.get(index);
    }

    public int getSize() {
        return this.intents == null ? 0 : this.intents.size();
    }

    public int size() {
        return this.intents == null ? 0 : this.intents.size();
    }
}
