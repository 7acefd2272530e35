package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.AreaDimensions;
import com.dravomex.dynamicpdf.Dimensions;
import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.LicenseManager;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageDimensions;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.RgbColor;
import com.dravomex.dynamicpdf.StructureElement;

/**
 * Writes the content stream of a page: the operators of its elements, its resources and annotations, and the
 * evaluation watermark of an unlicensed document. It is the page's /Contents resource.
 */
public class PageWriter extends OperatorWriter
{
    private static final byte[] text_Length = {'L', 'e', 'n', 'g', 't', 'h'};
    private static final byte[] text_Filter = {'F', 'i', 'l', 't', 'e', 'r'};
    private static final byte[] text_FlateDecode = {'F', 'l', 'a', 't', 'e', 'D', 'e', 'c', 'o', 'd', 'e'};

    private final Page page;
    private final DocumentWriter documentWriter;
    private final int pageNumber;
    private final PageAnnotationList annotations = new PageAnnotationList();
    private AreaDimensions savedDimensions;
    private AutoGradientState autoGradientState;
    private int licenseLevel = 0;
    private byte[] data;
    private boolean compressed;

    /**
     * @param page the page
     * @param resources the page's resources
     * @param documentWriter the document writer
     * @param content the buffer the operators go to
     * @param pageNumber the one-based number of the page in the document
     * @param sectionPageNumber the number of the page in its section (its page label number)
     */
    public PageWriter(Page page, PageResources resources, DocumentWriter documentWriter, ObjectBuffer content,
                      int pageNumber, int sectionPageNumber)
    {
        super(resources, content);
        this.page = page;
        this.documentWriter = documentWriter;
        this.pageNumber = pageNumber;
        if (page != null)
            setDimensions(page.getDimensions());
    }

    public Page getPage()
    {
        return page;
    }

    public DocumentWriter getDocumentWriter()
    {
        return documentWriter;
    }

    public Document getDocument()
    {
        return documentWriter.getDocument();
    }

    /** The one-based number of the page in the document. */
    public int getPageNumber()
    {
        return pageNumber;
    }

    public PageAnnotationList getAnnotations()
    {
        return annotations;
    }

    /** The structure element that what is drawn belongs to: none, as pages draw their elements directly. */
    public StructureElement getParentElement()
    {
        return null;
    }

    /** Whether the contents registered structure parents of their own; the page's index is used instead. */
    public boolean hasStructParents()
    {
        return false;
    }

    public AutoGradientState getAutoGradientState()
    {
        return autoGradientState;
    }

    public void setAutoGradientState(AutoGradientState state)
    {
        autoGradientState = state;
    }

    /** Restores the page's dimensions, and the graphics state, after setDimensionsSimpleRotate. */
    public void resetDimensions()
    {
        write_Q(true);
        setDimensions(savedDimensions != null ? savedDimensions : page.getDimensions());
        savedDimensions = null;
    }

    /**
     * Transforms the coordinate system with the matrix, its origin at x, y, until resetDimensions(); elements drawn at
     * x, y then start at the new origin.
     */
    public void setDimensionsSimpleRotate(float x, float y, float a, float b, float c, float d)
    {
        AreaDimensions current = getDimensions();
        write_q_(true);
        write_cm(a, b, c, d, current.getPdfX(x), current.getPdfY(y));
        savedDimensions = current;
        setDimensions(new PageDimensions(new Dimensions(-x, 0, 0, y), 0f));
    }

    // ---------------------------------------------------------------- licence and watermark

    /** Records that the page uses a feature of the licence level. */
    public void requireLicense(int level)
    {
        licenseLevel |= level;
    }

    /** The licence levels that the page's contents need. */
    public int getRequiredLicenseLevel()
    {
        return licenseLevel;
    }

    /** Puts the band of the evaluation notice at the start of the contents, under everything the page draws. */
    public void drawWatermarkPrepend()
    {
        Dimensions edge = page.getDimensions().getEdge();
        String band = "q 1 0.9 0.9 rg 0 " + DocumentWriter.formatNumber(edge.getHeight() - 36) + " "
                + DocumentWriter.formatNumber(edge.getWidth()) + " 36 re f Q\n";
        getContentBuffer().insert(0, band.getBytes());
    }

    /** Draws the text of the evaluation notice over the page's contents, with its watermark codes. */
    public void drawWatermarkAppend()
    {
        int total = getDocument().getPages().size();
        String notice = "Evaluation copy: unlicensed PDF generator " + LicenseManager.getWatermarkCodesText(total);
        String codes = LicenseManager.getWatermarkData(total);
        AreaDimensions area = page.getDimensions();
        float top = area.getEdge().getHeight();
        setGraphicsMode();
        write_q_(false);
        setTextMode();
        setTextDefaults();
        setFont(Font.getHelvetica(), 10);
        setFillColor(new RgbColor(0.8f, 0f, 0f));
        write("1 0 0 1 8 " + DocumentWriter.formatNumber(top - 16) + " Tm\n");
        write_Tj_(notice.toCharArray(), false);
        setFont(Font.getHelvetica(), 7);
        setFillColor(Grayscale.getBlack());
        write("1 0 0 1 8 " + DocumentWriter.formatNumber(top - 30) + " Tm\n");
        write_Tj_(codes.toCharArray(), false);
        setGraphicsMode();
        write_Q(false);
    }

    // ---------------------------------------------------------------- the content stream

    /** Ends the page's contents: they are compressed at the document's level and kept for drawing. */
    public void finishContents()
    {
        setGraphicsMode();
        ObjectBuffer content = getContentBuffer();
        int level = getDocument().getCompressionLevel();
        compressed = level > 0;
        data = compressed ? content.compress(level) : content.toByteArray();
        content.reset();
    }

    /** Writes the content stream object. */
    @Override
    public void draw(DocumentWriter writer)
    {
        if (data == null)
            finishContents();
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(text_Length);
        writer.writeNumber(data.length);
        if (compressed)
        {
            writer.writeName(text_Filter);
            writer.writeName(text_FlateDecode);
        }
        writer.writeDictionaryClose();
        writer.writeStream(data, data.length);
        writer.writeEndObject();
    }
}
