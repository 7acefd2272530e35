package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.forms.FormField;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.PageWriter;
import com.dravomex.dynamicpdf.merger.PdfPage;
import com.dravomex.dynamicpdf.pageelements.Cell2;
import com.dravomex.dynamicpdf.pageelements.PaintContext;
import com.dravomex.dynamicpdf.pageelements.Row2;
import com.dravomex.dynamicpdf.pageelements.TaggablePageElement;

/**
 * A structure element of a tagged PDF: a node of the structure tree whose kids are
 * marked-content sequences on pages and other structure elements.
 */
public class StructureElement extends Tag implements Comparable {

    private static final byte[] text_StructElem = {'S', 't', 'r', 'u', 'c', 't', 'E', 'l', 'e', 'm'};
    private static final byte[] text_ID = {'I', 'D'};
    public static final byte[] ZInternal_text_Pg = {'P', 'g'};
    private static final byte[] text_K = {'K'};
    private static final byte[] text_P = {'P'};
    private static final byte[] text_StructParent = {'S', 't', 'r', 'u', 'c', 't', 'P', 'a', 'r', 'e', 'n', 't'};
    private static final byte[] text_BDC = {'>', '>', ' ', 'B', 'D', 'C', '\n'};

    private TagType tagType;
    private StructureElement parent = null;
    private OrderedElementList kids = new OrderedElementList(2);
    private int order = 0;
    private String identifier = null;
    private boolean includeDefaultAttributes;
    private boolean processed = false;
    private AttributeTypeList attributeTypes = new AttributeTypeList();
    private AttributeClassList attributeClasses = null;
    private int pageKey = -1;

    protected StructureElement() {
        this(null, false);
    }

    public StructureElement(TagType tagType) {
        this(tagType, false);
    }

    /**
     * Creates a structure element.
     * @param tagType the structure type
     * @param includeDefaultAttributes whether default attributes are written for it
     */
    public StructureElement(TagType tagType, boolean includeDefaultAttributes) {
        super();
        this.tagType = tagType;
        this.includeDefaultAttributes = includeDefaultAttributes;
    }

    /**
     * Creates a structure element whose content lies on the page with the given /StructParents key.
     */
    public StructureElement(TagType tagType, int structParentKey) {
        this(tagType, false);
        this.pageKey = structParentKey;
    }

    public void setStructParentKey(int structParentKey) {
        this.pageKey = structParentKey;
    }

    public void setClasses(AttributeClassList classes) {
        this.attributeClasses = classes;
    }

    /** A new element of this type, with copies of its attributes and classes. */
    @Override
    public Tag getReference() {
        StructureElement element = new StructureElement(tagType, includeDefaultAttributes);
        element.attributeTypes = attributeTypes.copy();
        element.attributeClasses = attributeClasses == null ? new AttributeClassList() : attributeClasses.copy();
        element.order = order;
        return element;
    }

    @Override
    public boolean isStructural() {
        return true;
    }

    /**
     * Opens a marked-content sequence of this element on the page: the element joins the
     * document's structure tree and the content gets the page's next marked-content id. With
     * default attributes, a page element's sequence carries its bounding box (/BBox).
     */
    @Override
    public void startTag(PageWriter writer, Object element, float x, float y) {
        Document document = writer.getDocument();
        StructureTree tree = document.getCustomExtensions();
        int key = document.getNextStructParent();
        PageActionList pages = tree.getPageEntries();
        if (pages.get(key) == null) {
            tree.addPageEntry(key, 0);
        }
        int mcid = pages.get(key).nextMcid();
        tree.addPageElement(key, mcid, this);
        if (pageKey < 0) {
            pageKey = key;
        }
        kids.add(new PageNumberObject(mcid, key, order, kids.getCount()));
        tree.addElement(this);
        StringBuffer text = new StringBuffer();
        text.append('/').append(tagType == null ? "" : tagType.toString()).append(" <</MCID ").append(mcid).append(' ');
        writer.write(text.toString().getBytes());
        if (includeDefaultAttributes && element instanceof TaggablePageElement) {
            new BoundingBox().writeBox(writer, (TaggablePageElement) element, (Row2) null, (Cell2) null, (PaintContext) null);
        }
        writer.write(text_BDC);
    }

    /**
     * Adds an element with its own resource (a form field's widget) to the structure tree; the
     * resource becomes an object-reference kid.
     */
    public void addElement(PageWriter writer, Object element, Resource resource) {
        if (pageKey < 0) {
            pageKey = writer.getDocument().getNextStructParent();
        }
        if (resource != null) {
            kids.add(new ResourceDictionaryObject(order, kids.getCount(), resource, pageKey));
        }
        writer.getDocument().getCustomExtensions().addElement(this);
    }

    /**
     * Adds an annotation-drawing element to the structure tree.
     */
    public void layoutAnnotation(PageWriter writer, Object element, Object annotation) {
        addElement(writer, element, null);
    }

    /**
     * Writes the /StructParent entry of an annotation that belongs to this element and
     * records the element under that key of the parent tree.
     */
    public void writeStructParent(DocumentWriter writer, int key) {
        writer.writeName(text_StructParent);
        writer.writeNumber(key);
        writer.getDocument().getCustomExtensions().addObjectParent(key, this);
    }

    @Override
    public void draw(DocumentWriter writer) {
        StructureTree tree = writer.getDocument().getCustomExtensions();
        writer.writeBeginObject();
        writer.writeDictionaryOpen();
        writer.writeName(Resource.text_Type);
        writer.writeName(text_StructElem);
        writer.writeName((byte) 'S');
        writer.writeName(tagType == null ? "" : tagType.toString());
        writer.writeName(getParentKey());
        if (parent == null || tree.getElementIndex().get(parent) == null) {
            writer.writeReferenceShallow(tree.getObjectNumber());
        } else {
            writer.writeReferenceShallow(((Integer) tree.getElementIndex().get(parent)).intValue());
        }
        if (identifier != null) {
            writer.writeName(text_ID);
            writer.writeText(identifier);
        }
        if (pageKey >= 0 && pageKey < tree.getObjectList().getCount() && tree.getObjectList().get(pageKey) != null) {
            writer.writeName(ZInternal_text_Pg);
            writer.writeReferenceShallow(tree.getObjectList().get(pageKey).getObjectNumber());
        }
        if (kids.getCount() > 0) {
            writer.writeName(getKidsKey());
            if (kids.getCount() == 1) {
                kids.get(0).writeTo(writer, pageKey);
            } else {
                writer.writeArrayOpen();
                for (int i = 0; i < kids.getCount(); i++) {
                    kids.get(i).writeTo(writer, pageKey);
                }
                writer.writeArrayClose();
            }
        }
        if (attributeTypes.size() > 0) {
            writer.writeName((byte) 'A');
            if (attributeTypes.size() > 1) {
                writer.writeArrayOpen();
            }
            for (int i = 0; i < attributeTypes.size(); i++) {
                attributeTypes.getAttributeType(i).writeTo(writer);
            }
            if (attributeTypes.size() > 1) {
                writer.writeArrayClose();
            }
        }
        if (attributeClasses != null && attributeClasses.size() > 0) {
            writer.writeName((byte) 'C');
            writer.writeArrayOpen();
            for (int i = 0; i < attributeClasses.size(); i++) {
                writer.writeName(attributeClasses.getAttributeClass(i).getName());
            }
            writer.writeArrayClose();
        }
        writer.writeDictionaryClose();
        writer.writeEndObject();
    }

    public void removeKid(StructureElement element) {
        for (int i = kids.getCount() - 1; i >= 0; i--) {
            if (kids.get(i) instanceof StructureElementReference
                    && ((StructureElementReference) kids.get(i)).getElement() == element) {
                kids.remove(kids.get(i));
            }
        }
    }

    public void removeElementReference(StructureElement element) {
        removeKid(element);
    }

    public void applyResource(Resource resource, int objectNumber) {
    }

    public boolean matches(PdfPage page, int entry) {
        return false;
    }

    public boolean hasObjectReferenceOnPage(PdfPage page, int pageIndex) {
        return false;
    }

    public boolean hasNoWritableContent() {
        return kids.getCount() == 0;
    }

    public boolean hasNoKids() {
        return kids.getCount() == 0;
    }

    public boolean hasMarkedContent() {
        for (int i = 0; i < kids.getCount(); i++) {
            if (kids.get(i).isMarkedContent()) {
                return true;
            }
        }
        return false;
    }

    public boolean isVisible() {
        return true;
    }

    /**
     * Adds a form field's widget annotation as an object-reference kid.
     * @param field the field
     * @param pageIndex the StructParents key of the widget's page
     */
    public void addFormField(FormField field, int pageIndex) {
        kids.add(new ResourceDictionaryObject(order, kids.getCount(), field, pageIndex));
    }

    protected byte[] getKidsKey() {
        return text_K;
    }

    protected byte[] getParentKey() {
        return text_P;
    }

    /** Whether the element is referenced from page content or has kids. */
    public boolean isReferenced() {
        return kids.getCount() > 0;
    }

    /** Whether the element may be removed from the tree when it has no kids. */
    public boolean isRemovable() {
        return kids.getCount() == 0;
    }

    public boolean isRetained() {
        return false;
    }

    public boolean isDetached() {
        return false;
    }

    public boolean isProcessed() {
        return processed;
    }

    /** Marks the element as processed for the tree. */
    public void process(PageWriter writer, Object element, StructureTree tree) {
        processed = true;
    }

    public void setIncludeDefaultAttributes(boolean value) {
        includeDefaultAttributes = value;
    }

    public TagType getTagType() {
        return tagType;
    }

    public StructureElement getParent() {
        return parent;
    }

    public void setParent(StructureElement parent) {
        this.parent = parent;
    }

    public OrderedElementList getKids() {
        return kids;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public AttributeTypeList getAttributeTypes() {
        return attributeTypes;
    }

    public AttributeClassList getAttributeClasses() {
        return attributeClasses;
    }

    public AttributeClassList getAttributeClassList() {
        return attributeClasses;
    }

    /** Orders elements by their identifiers, as the identifier tree lists them. */
    public int compareTo(Object other) {
        String a = identifier == null ? "" : identifier;
        String b = ((StructureElement) other).identifier;
        return a.compareTo(b == null ? "" : b);
    }

    @Override
    public String toString() {
        return identifier;
    }

    @Override
    public int getRequiredPdfObjects() {
        return 1;
    }
}
