package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageResources;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.PdfPage;
import com.dravomex.dynamicpdf.pageelements.Group;
import com.dravomex.dynamicpdf.pageelements.forms.Signature;
import com.dravomex.dynamicpdf.pageelements.forms.SignatureElement;

import java.util.Iterator;
import java.util.Map;

public class Page {


    /**
     * Rotates the page.
     * <br>
     * The number of degrees to rotate the page. Page rotation value must
     * be a multiple of 90.
     */
    private int rotate = 0;

    /**
     * Sets if the document template applies to this page.
     * <br>
     * Flag to indicate whether the document template should be applied to this
     * page.
     */
    private boolean applyDocumentTemplate = true;

    /**
     * Sets if the section template applies to the page.
     * <br>
     * Flag to indicate whether the section template should be applied to this
     * page.
     */
    private boolean applySectionTemplate = true;

    /**
     * The current page index.
     */
    private int pageIndex = -1;

    protected static final byte[] text_Contents;
    protected static final byte[] text_Annots;
    private static byte[] typeName;
    private static byte[] resourcesName;
    private static byte[] pageName;
    private static byte[] rotateName;
    private static byte[] structParentsName;
    private static byte[] structParentName;

    /**
     * Page dimensions.
     */
    private PageDimensions dimensions;
    /**
     * Page content group.
     */
    private Group elements;


    public Page() {
        this(createDefaultDimensions());
    }

    public Page(PageDimensions dimensions) {
        this.dimensions = dimensions;
        elements = new Group();
    }

    public Page(float width, float height) {
        this(createDimensions(width, height));
    }

    public Page(float width, float height, float margin) {
        this(createDimensions(width, height, margin));
    }

    public Page(PageSize size) {
        this(createDimensions(size));
    }

    public Page(PageSize size, float margin) {
        this(createDimensions(size, margin));
    }

    public Page(PageSize size, PageOrientation orientation) {
        this(createDimensions(size, orientation));
    }

    public Page(PageSize size, PageOrientation orientation, float margin) {
        this(createDimensions(size, orientation, margin));
    }

    private static String[] messages;

    /**
     * Sets the current page index.
     * <br>
     * The page index to set.
     *
     * @param index the page index to set
     */
    public void setPageIndex(int index) {
        pageIndex = index;
    }

    private static PageDimensions createDimensions(float width, float height) {
        return new PageDimensions(width, height);
    }

    private static PageDimensions createDimensions(float width, float height, float margin) {
        return new PageDimensions(width, height, margin);
    }

    private static PageDimensions createDimensions(PageSize size) {
        return new PageDimensions(size);
    }

    private static PageDimensions createDimensions(PageSize size, float margin) {
        return new PageDimensions(size, margin);
    }

    private static PageDimensions createDimensions(PageSize size, PageOrientation orientation) {
        return new PageDimensions(size, orientation);
    }

    private static PageDimensions createDimensions(PageSize size, PageOrientation orientation, float margin) {
        return new PageDimensions(size, orientation, margin);
    }

    private static PageDimensions createDefaultDimensions() {
        return new PageDimensions(PageSize.LETTER);
    }

    // Decodes an encoded string with a rotating XOR key.
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char ch = chars[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 100;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[index] = (char) (key ^ ch);
        }
        return new String(chars).intern();
    }

    private static char[] toDecodingChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4e;
        }
        return chars;
    }

    /**
     * Returns the current page index.
     * <br>
     * The page index if it is set.
     *
     * @return the page index; otherwise -1
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Returns whether this page can be rendered.
     *
     * @return always true
     */
    public boolean isRenderable() {
        return true;
    }

    public PdfPage toPdfPage() {
        return null;
    }


    /**
     * Adds to the PDF document an invisible signature.
     *
     * @param writer the PageWriter object
     */
    protected void addInvisibleSignature(PageWriter writer) {
        Object signature = null;
        boolean controlFlag = Enums.controlFlag;
        Iterator enumerator = writer.getDocument().getSignatures().entrySet().iterator();
        String fieldName;

        // Only the first signature entry is examined; an unnamed one receives a generated field name.
        if (controlFlag || enumerator.hasNext()) {
            Map.Entry entry = (Map.Entry) enumerator.next();
            if (writer.getDocument().getForm().getFields().getFormField((String) entry.getKey()) == null && (String) entry.getKey() != null && ((String) entry.getKey()).length() == 0) {
                fieldName = messages[1];
                if (writer.getDocument().getForm().getFields().getFormField(fieldName) != null) {
                    int num = 2;
                    if (controlFlag) {
                        num++;
                    }
                    while (writer.getDocument().getForm().getFields().getFormField(new StringBuffer().append(fieldName).append(Integer.toString(num)).toString()) != null) {
                        num++;
                    }
                    fieldName = new StringBuffer().append(fieldName).append(Integer.toString(num)).toString();
                }
                signature = entry.getValue();
            } else {
                fieldName = null;
            }
        } else {
            fieldName = null;
        }

        if (signature != null) {
            writer.getDocument().getSignatures().remove("");
            writer.getDocument().getSignatures().put(fieldName, signature);
        }

        Iterator sigIterator = writer.getDocument().getSignatures().entrySet().iterator();
        if (controlFlag || sigIterator.hasNext()) {
            do {
                Map.Entry entry = (Map.Entry) sigIterator.next();
                if (writer.getDocument().getForm().getFields().getFormField((String) entry.getKey()) == null) {
                    Signature sig = new Signature((String) entry.getKey());
                    SignatureElement sigElement = sig.createField(sig.getName(), writer);
                    writer.getDocument().getForm().getFields().add(sigElement);
                    writer.getAnnotations().add(sigElement);
                }
            } while (sigIterator.hasNext());
        }
    }

    /**
     * Draws the page to the DocumentWriter.
     * <br>
     * The DocumentWriter where the objects will be drawn.
     *
     * @param writer the DocumentWriter where the page will be drawn
     * @param pagesReference the object number of the parent pages object
     * @param pageGroupCount the current page count
     * @param index the current index
     */
    public void draw(DocumentWriter writer, int pagesReference, int pageGroupCount, int index) {
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(typeName);
        writer.writeName(resourcesName);
        writer.writeName(pageName);
        writer.writeReferenceShallow(pagesReference);
        this.dimensions.draw(writer);

        if (rotate != 0) {
            if (rotate % 90 != 0) {
                throw new GeneratorException(messages[0]);
            }

            writer.writeName(rotateName);
            writer.writeNumber(rotate);
        }

        drawEntries(writer, pageGroupCount, index);

        writer.writeDictionaryClose();
        writer.writeEndObject();
    }

    /**
     * Draws the elements of this page.
     * <br>
     * Note: Document and Section Stamp Templates are drawn here.
     *
     * @param pageWriter the PageWriter where the objects will be drawn.
     */
    protected void drawAppend(PageWriter pageWriter) {
        elements.draw(pageWriter);

        if (applyDocumentTemplate && pageWriter.getDocument().getStampTemplate() != null) {
            pageWriter.getDocument().getStampTemplate().draw(pageWriter);
        }
        if (applySectionTemplate
                && pageWriter.getDocumentWriter().getCurrentSection() != null
                && pageWriter.getDocumentWriter().getCurrentSection().getStampTemplate() != null) {
            pageWriter.getDocumentWriter().getCurrentSection().getStampTemplate().draw(pageWriter);
        }
    }

    /**
     * Draw entries to the DocumentWriter.
     * <br>
     * The DocumentWriter where the objects will be drawn.
     *
     * @param writer the DocumentWriter where the objects will be drawn
     * @param count the current page count
     * @param index the current index
     */
    protected void drawEntries(DocumentWriter writer, int count, int index) {
        PageResources pageResources = new PageResources();
        PageWriter pageWriter = new PageWriter(
                this,
                pageResources,
                writer,
                writer.getPageContext(),
                count,
                index);

        Document document = writer.getDocument();
        if (document.getCustomExtensions() != null && document.getTag() != null) {
            document.requireLicense(3);
            pageIndex = document.getNextStructParent();
            document.getCustomExtensions().registerPage(pageIndex, writer.getObjectNumber());
        }

        drawPrepend(pageWriter);
        drawAppend(pageWriter);

        if (writer.getDocument().getPages().size() == count) {
            if (writer.getDocument().getSignatures() != null && writer.getDocument().getSignatures().size() > 0) {
                addInvisibleSignature(pageWriter);
            }
        }

        writer.getDocument().requireLicense(pageWriter.getRequiredLicenseLevel());

        if (writer.getDocument().isWatermarked()) {
            pageWriter.drawWatermarkPrepend();
            pageWriter.drawWatermarkAppend();
        }
        pageWriter.finishContents();

        writer.writeName(text_Contents);
        writer.writeReferenceUnique(pageWriter);

        if (pageWriter.getAnnotations().getCount() > 0) {
            if (pageWriter.getDocument().getTag() != null) {
                writer.writeName(structParentsName);
                writer.writeName("S");
            }

            writer.writeName(text_Annots);
            writer.writeArrayOpen();
            pageWriter.getAnnotations().draw(writer);
            writer.writeArrayClose();
        }

        pageResources.draw(writer);

        if (pageWriter.hasStructParents() || document.getTag() != null) {
            document.setNextStructParent(pageIndex + 1);
            writer.writeName(structParentName);
            writer.writeNumber(pageIndex);
        }
    }

    /**
     * Draws the templates that apply to this page before page contents are drawn.
     * <br>
     * Note: Document and Section Templates are applied here.
     *
     * @param pageWriter the PageWriter where the objects will be drawn.
     */
    protected void drawPrepend(PageWriter pageWriter) {
        if (applyDocumentTemplate && pageWriter.getDocument().getTemplate() != null) {
            pageWriter.getDocument().getTemplate().draw(pageWriter);
        }
        if (applySectionTemplate
                && pageWriter.getDocumentWriter().getCurrentSection() != null
                && pageWriter.getDocumentWriter().getCurrentSection().getTemplate() != null) {
            pageWriter.getDocumentWriter().getCurrentSection().getTemplate().draw(pageWriter);
        }
    }

    /**
     * Returns the ApplyDocumentTemplate property.
     * <br>
     * Flag to indicate whether the document template should be applied to this
     * page.
     *
     * @return the ApplyDocumentTemplate property
     */
    public boolean getApplyDocumentTemplate() {
        return applyDocumentTemplate;
    }

    /**
     * Returns the ApplySectionTemplate property.
     * <br>
     * Flag to indicate whether the section template should be applied to this
     * page.
     *
     * @return the ApplySectionTemplate property
     */
    public boolean getApplySectionTemplate() {
        return applySectionTemplate;
    }

    /**
     * Returns the Dimensions property.
     * <br>
     * Page dimensions.
     *
     * @return the Dimensions property
     */
    public PageDimensions getDimensions() {
        return dimensions;
    }

    /**
     * Returns the Elements property.
     * <br>
     * Page content group.
     *
     * @return the Elements property
     */
    public Group getElements() {
        return elements;
    }

    /**
     * Returns the Rotate property.
     * <br>
     * The number of degrees to rotate the page. Rotation value must be a multiple of 90.
     *
     * @return the Rotate property
     */
    public int getRotate() {
        return rotate;
    }

    /**
     * Returns a boolean indicating whether the page has page elements.
     * <br>
     * The DocumentWriter whose page elements will be checked.
     * <br>
     * The index of the page to check.
     *
     * @param writer the DocumentWriter to be checked
     * @param pageIndex the page index
     *
     * @return a boolean indicating whether the page has page elements.
     */
    protected boolean hasPageElements(DocumentWriter writer, int pageIndex) {
        return elements.size() > 0
                || applyDocumentTemplate && (writer.getDocument().getTemplate() != null && writer.getDocument().getTemplate().hasPageElements(pageIndex)
                || writer.getDocument().getStampTemplate() != null && writer.getDocument().getStampTemplate().hasPageElements(pageIndex))
                || applySectionTemplate && (writer.getCurrentSection() != null && writer.getCurrentSection().getTemplate() != null && writer.getCurrentSection().getTemplate().hasPageElements(pageIndex)
                || writer.getCurrentSection() != null && writer.getCurrentSection().getStampTemplate() != null && writer.getCurrentSection().getStampTemplate().hasPageElements(pageIndex));
    }

    /**
     * Sets the ApplyDocumentTemplate property.
     * <br>
     * Flag to indicate whether the document template should be applied to this
     * page.
     * <br>
     * The ApplyDocumentTemplate property value to set.
     *
     * @param applyTemplate the ApplyDocumentTemplate property to set
     */
    public void setApplyDocumentTemplate(boolean applyTemplate) {
        applyDocumentTemplate = applyTemplate;
    }

    /**
     * Sets the ApplySectionTemplate property.
     * <br>
     * Flag to indicate whether the section template should be applied to this
     * page.
     * <br>
     * The ApplySectionTemplate property value to set.
     *
     * @param applyTemplate the ApplySectionTemplate property to set
     */
    public void setApplySectionTemplate(boolean applyTemplate) {
        applySectionTemplate = applyTemplate;
    }

    /**
     * Sets the Dimensions property.
     * <br>
     * Page dimensions.
     * <br>
     * The Dimensions property value to set.
     *
     * @param dimensions the Dimensions property to set
     */
    public void setDimensions(PageDimensions dimensions) {
        this.dimensions = dimensions;
    }

    /**
     * Sets the Rotate property.
     * <br>
     * The number of degrees to rotate the page. Rotate value must be a multiple of 90.
     * <br>
     * The Rotate property value to set.
     *
     * @param rotate the Rotate property to set
     */
    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    static {
        messages = new String[]{
                decode(toDecodingChars("")),
                decode(toDecodingChars(""))};

        typeName = new byte[]{'T','y','p','e'};
        resourcesName = new byte[]{'P','a','g','e'};
        pageName = new byte[]{'P','a','r','e','n','t'};
        rotateName = new byte[]{'R','o','t','a','t','e'};
        structParentsName = new byte[]{'T','a','b','s'};
        structParentName = new byte[]{'S','t','r','u','c','t','P','a','r','e','n','t','s'};
        text_Contents = new byte[]{'C','o','n','t','e','n','t','s'};
        text_Annots = new byte[]{'A','n','n','o','t','s'};
    }
}
