/*
 * Collects viewer settings through setters, then draw() writes them as the catalog's
 * /ViewerPreferences dictionary. Boolean settings are written only when true. Enum settings become
 * PDF names by looking up the enum's value in a name table, and a value outside the table, or one
 * that maps to null, writes nothing. When isDefault() finds every setting unset, false or at its
 * viewer-default value, draw() writes no entry at all.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;

/**
 * How a viewer shows and prints the document: the catalog's /ViewerPreferences dictionary, written when a
 * preference differs from the viewer's default.
 */
public class ViewerPreferences
{
    /**
     * Each table is looked up by the enum's getValue(). For example, a PageBoundary whose value is
     * 2 writes /BleedBox.
     */
    private static final String[] nonFullScreenNames = {"UseNone", "UseOutlines", "UseThumbs", "UseOC"};
    private static final String[] boundaryNames = {"MediaBox", "CropBox", "BleedBox", "TrimBox", "ArtBox"};
    /**
     * Entries 0 and 1 are null, so duplex values 0 and 1 write no /Duplex entry, while 2 writes
     * /Simplex.
     */
    private static final String[] duplexNames = {null, null, "Simplex", "DuplexFlipShortEdge", "DuplexFlipLongEdge"};

    private boolean hideToolbar;
    private boolean hideMenubar;
    private boolean hideWindowUI;
    private boolean fitWindow;
    private boolean centerWindow;
    private boolean displayDocTitle;
    private NonFullScreenPageMode nonFullScreenPageMode;
    private PageBoundary viewArea;
    private PageBoundary viewClip;
    private PageBoundary printArea;
    private PageBoundary printClip;
    private Duplex duplex;
    private PickTrayByPdfSize pickTrayByPdfSize;

    public void setHideToolbar(boolean value)
    {
        hideToolbar = value;
    }

    public void setHideMenubar(boolean value)
    {
        hideMenubar = value;
    }

    public void setHideWindowUI(boolean value)
    {
        hideWindowUI = value;
    }

    public void setFitWindow(boolean value)
    {
        fitWindow = value;
    }

    public void setCenterWindow(boolean value)
    {
        centerWindow = value;
    }

    public void setDisplayDocTitle(boolean value)
    {
        displayDocTitle = value;
    }

    public void setNonFullScreenPageMode(NonFullScreenPageMode value)
    {
        nonFullScreenPageMode = value;
    }

    public void setViewArea(PageBoundary value)
    {
        viewArea = value;
    }

    public void setViewClip(PageBoundary value)
    {
        viewClip = value;
    }

    public void setPrintArea(PageBoundary value)
    {
        printArea = value;
    }

    public void setPrintClip(PageBoundary value)
    {
        printClip = value;
    }

    public void setDuplex(Duplex value)
    {
        duplex = value;
    }

    public void setPickTrayByPdfSize(PickTrayByPdfSize value)
    {
        pickTrayByPdfSize = value;
    }

    /**
     * True when no flag is on, no boundary or page mode is set, and duplex and pick-tray are null
     * or at their none or viewer-default values. draw() then leaves out the whole dictionary.
     */
    private boolean isDefault()
    {
        return !(hideToolbar || hideMenubar || hideWindowUI || fitWindow || centerWindow || displayDocTitle)
                && nonFullScreenPageMode == null && viewArea == null && viewClip == null && printArea == null
                && printClip == null && (duplex == null || duplex.getValue() == Duplex.VAR_NONE)
                && (pickTrayByPdfSize == null || pickTrayByPdfSize.getValue() == PickTrayByPdfSize.VAR_VIEWERDEFAULT);
    }

    private static void writeFlag(DocumentWriter writer, String key, boolean value)
    {
        // A false flag writes no entry at all, so the viewer's default applies.
        if (value)
        {
            writer.writeName(key);
            writer.writeBoolean(true);
        }
    }

    private static void writeName(DocumentWriter writer, String key, String[] names, Enums value)
    {
        // Skips a null value, a value outside the table's bounds and a value whose entry is null.
        // An unmapped value therefore leaves out the key rather than writing a key with no name
        // after it.
        if (value != null && value.getValue() >= 0 && value.getValue() < names.length && names[value.getValue()] != null)
        {
            writer.writeName(key);
            writer.writeName(names[value.getValue()]);
        }
    }

    /**
     * Writes the /ViewerPreferences entry of the catalog, unless every preference is the viewer's default.
     * @param writer the writer
     */
    public void draw(DocumentWriter writer)
    {
        if (isDefault())
            return;
        writer.writeName("ViewerPreferences");
        writer.writeDictionaryOpen();
        writeFlag(writer, "HideToolbar", hideToolbar);
        writeFlag(writer, "HideMenubar", hideMenubar);
        writeFlag(writer, "HideWindowUI", hideWindowUI);
        writeFlag(writer, "FitWindow", fitWindow);
        writeFlag(writer, "CenterWindow", centerWindow);
        writeFlag(writer, "DisplayDocTitle", displayDocTitle);
        writeName(writer, "NonFullScreenPageMode", nonFullScreenNames, nonFullScreenPageMode);
        writeName(writer, "ViewArea", boundaryNames, viewArea);
        writeName(writer, "ViewClip", boundaryNames, viewClip);
        writeName(writer, "PrintArea", boundaryNames, printArea);
        writeName(writer, "PrintClip", boundaryNames, printClip);
        writeName(writer, "Duplex", duplexNames, duplex);
        // Written as a boolean, not a name: VAR_YES gives true, and any other value that is not
        // the viewer default gives false.
        if (pickTrayByPdfSize != null && pickTrayByPdfSize.getValue() != PickTrayByPdfSize.VAR_VIEWERDEFAULT)
        {
            writer.writeName("PickTrayByPDFSize");
            writer.writeBoolean(pickTrayByPdfSize.getValue() == PickTrayByPdfSize.VAR_YES);
        }
        // The dictionary is closed even when every lookup above wrote nothing. This can happen
        // when only unmapped enum values made isDefault() false.
        writer.writeDictionaryClose();
    }
}
