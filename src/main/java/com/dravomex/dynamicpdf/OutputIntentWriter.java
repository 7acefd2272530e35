/*
 * Wraps an output intent read from an existing PDF dictionary so it can be written back, merging
 * values found in that dictionary with values set through the OutputIntent base class. The
 * constructor walks the dictionary's entry chain, captures five entries by key hash and marks them
 * excluded. writeTo first emits the dictionary's remaining entries, then for each captured key
 * writes either the original object or the base-class value. Getters prefer the captured value,
 * and each setter discards it so that the newly set base value wins from then on.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.PdfString;

public class OutputIntentWriter extends OutputIntent
{
    /**
     * While non-null, each captured string overrides the matching base-class value in both the
     * getter and writeTo.
     */
    private PdfString outputCondition2;
    private PdfString outputConditionIdentifier2;
    private PdfString registryName2;
    private PdfString info2;
    /**
     * Kept as a generic PdfObject because it is only drawn as found, never read as text.
     */
    private PdfObject destOutputProfile;
    /**
     * The source dictionary; captured entries are flagged not included, so drawEntries skips them
     * and each key is written only once.
     */
    private PdfDictionary entries;
    
    OutputIntentWriter(final PdfDictionary entries) {
        super();
        final boolean debug = Enums.debug;
        this.outputCondition2 = null;
        this.outputConditionIdentifier2 = null;
        this.registryName2 = null;
        this.info2 = null;
        this.destOutputProfile = null;
        this.entries = entries;
        // Walks the singly linked entry list from its head, stopping when getNext returns null.
        DictionaryEntry entry = entries.getFirstEntry();
        if (debug || entry != null) {
            do {
                // Entries are selected by the key's hash code; with the debug flag set the cases fall through.
                switch (entry.getKey().getHashCode()) {
                    case 302722175:
                        // The casts expect string values; an entry of another type raises
                        // ClassCastException.
                        this.outputCondition2 = (PdfString)entry.getValue();
                        // Excluding the entry keeps drawEntries from writing it, because writeTo
                        // writes this key itself.
                        entry.setIncluded(false);
                        if (!debug) {
                            break;
                        }
                    case 839118521:
                        this.outputConditionIdentifier2 = (PdfString)entry.getValue();
                        entry.setIncluded(false);
                        if (!debug) {
                            break;
                        }
                    case 2550191:
                        this.info2 = (PdfString)entry.getValue();
                        entry.setIncluded(false);
                        if (!debug) {
                            break;
                        }
                    case 643687095:
                        this.registryName2 = (PdfString)entry.getValue();
                        entry.setIncluded(false);
                        if (!debug) {
                            break;
                        }
                    case 563004151:
                        this.destOutputProfile = entry.getValue();
                        entry.setIncluded(false);
                        break;
                    // Any other key stays included and is written unchanged by drawEntries.
                    default:
                        break;
                }
                entry = entry.getNext();
            } while (entry != null);
        }
    }
    
    @Override
    void writeTo(final DocumentWriter documentWriter) {
        final boolean debug = Enums.debug;
        documentWriter.writeDictionaryOpen();
        // Untouched source entries go first, then each captured key, so each key appears once in
        // the written dictionary.
        this.entries.drawEntries(documentWriter);
        if (this.info2 != null) {
            documentWriter.writeName(OutputIntentWriter.infoKey);
            this.info2.draw(documentWriter);
        }
        // super.getInfo is called directly because this.getInfo would return the captured text.
        // Base text is written only when nothing was captured and it is non-empty; for example,
        // info2 null and an empty base value write no Info key.
        if ((this.info2 == null || debug) && super.getInfo() != null && super.getInfo().length() > 0) {
            documentWriter.writeName(OutputIntentWriter.infoKey);
            documentWriter.writeText(super.getInfo());
        }
        if (this.outputCondition2 != null) {
            documentWriter.writeName(OutputIntentWriter.outputConditionKey);
            this.outputCondition2.draw(documentWriter);
        }
        if ((this.outputCondition2 == null || debug) && super.getOutputCondition() != null && super.getOutputCondition().length() > 0) {
            documentWriter.writeName(OutputIntentWriter.outputConditionKey);
            documentWriter.writeText(super.getOutputCondition());
        }
        if (this.outputConditionIdentifier2 != null) {
            documentWriter.writeName(OutputIntentWriter.outputConditionIdentifierKey);
            this.outputConditionIdentifier2.draw(documentWriter);
        }
        if ((this.outputConditionIdentifier2 == null || debug) && super.getOutputConditionIdentifier() != null && super.getOutputConditionIdentifier().length() > 0) {
            documentWriter.writeName(OutputIntentWriter.outputConditionIdentifierKey);
            documentWriter.writeText(super.getOutputConditionIdentifier());
        }
        if (this.registryName2 != null) {
            documentWriter.writeName(OutputIntentWriter.registryNameKey);
            this.registryName2.draw(documentWriter);
        }
        if ((this.registryName2 == null || debug) && super.getRegistryName() != null && super.getRegistryName().length() > 0) {
            documentWriter.writeName(OutputIntentWriter.registryNameKey);
            documentWriter.writeText(super.getRegistryName());
        }
        // A captured profile object is drawn exactly as read; otherwise writing the profile is
        // left to the base class through writeDestProfile.
        if (this.destOutputProfile != null) {
            documentWriter.writeName(OutputIntentWriter.destProfileKey);
            this.destOutputProfile.draw(documentWriter);
            if (debug) {
                super.writeDestProfile(documentWriter);
            }
        }
        else {
            super.writeDestProfile(documentWriter);
        }
        documentWriter.writeDictionaryClose();
    }
    
    @Override
    public String getInfo() {
        // Returns the captured string's text when present, otherwise the base value; the other
        // three getters follow the same pattern.
        String value = null;
        if (this.info2 != null) {
            value = this.info2.getText();
        }
        else {
            value = super.getInfo();
        }
        return value;
    }
    
    @Override
    public String getOutputCondition() {
        String value = null;
        if (this.outputCondition2 != null) {
            value = this.outputCondition2.getText();
        }
        else {
            value = super.getOutputCondition();
        }
        return value;
    }
    
    @Override
    public String getOutputConditionIdentifier() {
        String value = null;
        if (this.outputConditionIdentifier2 != null) {
            value = this.outputConditionIdentifier2.getText();
        }
        else {
            value = super.getOutputConditionIdentifier();
        }
        return value;
    }
    
    @Override
    public String getRegistryName() {
        String value = null;
        if (this.registryName2 != null) {
            value = this.registryName2.getText();
        }
        else {
            value = super.getRegistryName();
        }
        return value;
    }
    
    @Override
    public void setDestOutputProfile(final IccProfile iccProfile) {
        // Clearing the captured object makes writeTo hand the profile to the base class from now
        // on.
        this.destOutputProfile = null;
        super.setDestOutputProfile(iccProfile);
    }
    
    @Override
    public void setInfo(final String info) {
        // After this, getInfo and writeTo use the base value only; if that value is null or empty,
        // writeTo emits no Info key at all.
        super.setInfo(info);
        this.info2 = null;
    }
    
    @Override
    public void setOutputCondition(final String outputCondition) {
        super.setOutputCondition(outputCondition);
        this.outputCondition2 = null;
    }
    
    @Override
    public void setOutputConditionIdentifier(final String outputConditionIdentifier) {
        super.setOutputConditionIdentifier(outputConditionIdentifier);
        this.outputConditionIdentifier2 = null;
    }
    
    @Override
    public void setRegistryName(final String registryName) {
        super.setRegistryName(registryName);
        this.registryName2 = null;
    }
}
