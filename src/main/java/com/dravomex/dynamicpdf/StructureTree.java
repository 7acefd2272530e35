package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.merger.DictionaryEntry;
import com.dravomex.dynamicpdf.merger.FormFieldCollector;
import com.dravomex.dynamicpdf.merger.PdfArray;
import com.dravomex.dynamicpdf.merger.PdfDictionary;
import com.dravomex.dynamicpdf.merger.PdfInteger;
import com.dravomex.dynamicpdf.merger.PdfName;
import com.dravomex.dynamicpdf.merger.PdfNull;
import com.dravomex.dynamicpdf.merger.PdfObject;
import com.dravomex.dynamicpdf.merger.PdfPage;
import com.dravomex.dynamicpdf.merger.PdfReference;
import com.dravomex.dynamicpdf.merger.PdfResolver;
import com.dravomex.dynamicpdf.merger.StructureTreeItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A Tagged PDF document tree. A StructureTree is created when type 
 * StructureElement is added to a document or when a tagged PDF document 
 * is loaded.
 *
 */
public class StructureTree extends Resource {

    private static String[] messages = {
        decodeString(toChars("")),
        decodeString(toChars("")),
        decodeString(toChars("")),
        decodeString(toChars(""))};

    
    private static byte[] rootTypeName = {'S', 't', 'r', 'u', 'c', 't', 'T', 'r', 'e', 'e', 'R', 'o', 'o', 't'};

    
    private static byte[] roleMapName = {'R', 'o', 'l', 'e', 'M', 'a', 'p'};

    
    private static byte[] mapKeyName = {'C', 'l', 'a', 's', 's', 'M', 'a', 'p'};

    
    private static byte[] unusedName = {};

    
    private static byte[] parentTreeName = {'P', 'a', 'r', 'e', 'n', 't', 'T', 'r', 'e', 'e'};

    
    private static byte[] identifierTreeName = {'I', 'D', 'T', 'r', 'e', 'e'};

    
    private static byte kidsName = 0x4B;

    
    private static byte[] parentTreeNextKeyName = {'P', 'a', 'r', 'e', 'n', 't', 'T', 'r', 'e', 'e', 'N', 'e', 'x', 't', 'K', 'e', 'y'};

    
    private static byte[] idsName = {'N', 'a', 'm', 'e', 's'};

    
    private static byte[] unusedNameTwo = {};

    private Object owner;

    private Object treeOwner;

    private Hashtable roleMap;

    private Hashtable attributeClasses;

    private PageActionList pageEntries = new PageActionList(10);

    private OrderedElementList orderedElements = new OrderedElementList(10);

    private Hashtable elementIndex = new Hashtable();

    private int objectNumber = -1;

    private boolean marked = false;

    private boolean includeDefaults = false;

    private FormFieldCollector structureRoots = null;

    private ArrayList mcidMappings = null;

    private int depth = 0;

    private boolean dirty = false;

    private IdentifierList identifiers = null;

    private Hashtable rawEntries = null;

    private boolean userMode = false;

    private PdfObjectList objectList = new PdfObjectList(4);

    private Hashtable objectParents = new Hashtable();

    
    public StructureTree() {

        super(newUid());

    }

    /**
     * Adds an MCID to the list of nodes.
     * @param mcid The MCID to add.
     * @param kids kids object taken from the tree.
     * @param resolver Reference to resolver for the source PDF.
    */
    private void addMcid(int mcid, PdfObject kids,
                              PdfResolver resolver) {
        boolean flag = Enums.flag;
        int[][] numArray = new int[2][];

        numArray[0] = new int[1];
        numArray[0][0] = mcid;

        if (kids instanceof PdfReference) {
            if (kids.resolve(resolver) instanceof PdfDictionary) {
                numArray[1] = new int[1];
                numArray[1][0] = ((PdfReference)(kids)).getObjectNumber();
                mcidMappings.add(numArray);
                if (!flag) {
                    return;
                }
            }
            if (kids.resolve(resolver) instanceof PdfArray) {
                PdfArray array =
                    (PdfArray)(kids.resolve(resolver));
                numArray[1] = new int[array.getCount()];

                int i = 0;
                if (flag || i < array.getCount()) {
                    do {
                        if (!(array.get(i) instanceof PdfNull)) {
                            numArray[1][i] = ((PdfReference)(array.get(i))).getObjectNumber();
                        }
                        i = i + 1;
                    } while (i < array.getCount());
                }
                mcidMappings.add(numArray);
            }
        } else if (kids instanceof PdfArray) {
            PdfArray bigArray = (PdfArray)(kids);
            numArray[1] = new int[bigArray.getCount()];

            int j = 0;
            if (flag || j < bigArray.getCount()) {
                do {
                    if (!(bigArray.get(j) instanceof PdfNull)) {
                        numArray[1][j] = ((PdfReference)(bigArray.get(j))).getObjectNumber();
                    }
                    j = j + 1;
                } while (j < bigArray.getCount());
            }
            mcidMappings.add(numArray);
        }
    }

    /**
     * Adds a list of AttributeClasses to the tree.
     *
     * @param list list of AttributeClasses to add.
     */
    private void addAttributeClasses(AttributeClassList list) {
        boolean flag = Enums.flag;
        if (list != null) {
            if (attributeClasses == null) {
                attributeClasses =
                    new Hashtable(list.size());
            }
            
            int i = 0;
            if (flag || i < list.size()) {
                do {
                    String key = list.getAttributeClass(i).getName();
                    Object o = attributeClasses.get(key);
                    if (o == null) {
                        attributeClasses.put (key,
                                              list.getAttributeClass(i));
                        if (!flag) {
                            i = i + 1;
                            continue;
                        }
                    }

                    if (list.getAttributeClass(i) != o) {
                        throw new com.dravomex.dynamicpdf.GeneratorException(
                            messages[1] + key +
                                messages[0]);
                    }
                    i = i + 1;
                } while (i < list.size());
            }
        }
    }

    /**
     * Writes the role map of this StructureTree to the document.
     * @param doc Document writer to write to.
     */
    private void writeRoleMap(DocumentWriter doc) {
        if (roleMap != null) {
            doc.writeName(roleMapName);
            doc.writeDictionaryOpen();

            Enumeration data = roleMap.keys();
            if (Enums.flag || data.hasMoreElements()) {
                do {
                    Object key = data.nextElement();
                    doc.writeName(key.toString());
                    doc.writeName(roleMap.get (key).toString());
                } while (data.hasMoreElements());
            }

            doc.writeDictionaryClose();
        }
    }

    /**
     * Writes the identifier tree object that maps the element identifiers
     * to the element objects.
     * @param writer  DocumentWriter to write to.
     * @param list List of identified elements to be written
     */
    private void writeIdentifierTree(DocumentWriter writer,
                                     IdentifierList list) {
        writer.writeBeginObject();
        writer.writeDictionaryOpen();

        writer.writeName(idsName);
        writer.writeArrayOpen();


        int i = 0;
        if (Enums.flag || i < list.getCount()) {
            do {
                writer.writeText(list.get(i).toString());
                writer.writeReferenceShallow (((Integer) elementIndex.get (list.get(i))).intValue());
                i = i + 1;
            } while (i < list.getCount());
        }


        writer.writeArrayClose();
        

        writer.writeDictionaryClose();
        writer.writeEndObject();
    }

    // ******************************************************************************
    // Utility methods
    // ******************************************************************************
    /**
     * Collects MCID entries from kid entries.
     *
     * @param array kids collection.
     * @param resolver Reference to resolver for the source PDF.
     */
    private void collectKids(PdfArray array,
                                  PdfResolver resolver) {
        int i = 0;
        if (Enums.flag || i < array.getCount()) {
            do {
                PdfDictionary dictionary =
                    (PdfDictionary)(array.get(i).resolve(resolver));
                DictionaryEntry entry =
                    dictionary.getFirstEntry();
                PdfArray mcids = null;
                while (entry != null) {
                    if (entry.getKey().getHash() == 3890035) {
                        mcids = ((PdfArray)(entry.getValue().resolve(resolver)));
                    }
                    entry = entry.getNext();
                }
                if (mcids != null) {
                    collectMcidEntries(mcids, resolver);
                }

                i = i + 1;
            } while (i < array.getCount());
        }
    }

    /**
     * Adds the raw role map entries into the tree role map, each under a
     * numbered name if the name is already mapped to another type.
     * @param dictionary Entry dictionary .
     */
    private void addRoleEntry(PdfDictionary dictionary) {
        DictionaryEntry entry = dictionary.getFirstEntry();

        if (roleMap == null) {
            roleMap = new Hashtable();
        }

        while (entry != null) {
        if (roleMap.containsKey (entry.getKey().getText())) {

            String entryKey = entry.getKey().getText();

            StandardTagType type =
                TagType.forName (((PdfName)(entry.getValue())).getText());

            if (roleMap.get (entryKey) != type) {
                int i = 1;
                do {
                    if (!roleMap.containsKey (entryKey + "" + i)) {
                        roleMap.put (entryKey + "" + i, type);
                        if (Enums.flag) {
                            roleMap.put (entry.getKey().getText(),
                                TagType.forName (((PdfName)(entry.getValue())).getText()));

                            entry.getNext();
                            return;
                        }
                        break;
                    }
                    i = i + 1;
                } while (true);
            }            
        } else {
            roleMap.put (entry.getKey().getText(),
                         TagType.forName (((PdfName)(entry.getValue())).getText()));
        }

        entry = entry.getNext();
        }
    }

    /**
     * Collects the raw entries of a source dictionary that are written
     * back unchanged.
     *
     * @param dictionary Source dictionary.
     * @param resolver   Document resolver.
     */
    private void collectRawEntries(PdfDictionary dictionary,
                                        PdfResolver resolver) {
        boolean flag = Enums.flag;
        DictionaryEntry entry = dictionary.getFirstEntry();

        if (rawEntries == null) {
            rawEntries = new Hashtable();
            if (!flag && entry == null) {
                return;
            }
        } else if (entry == null) {
            return;
        }

        do {
            if (!rawEntries.containsKey (entry.getKey().getText())) {
                rawEntries.put (entry.getKey().getText(), entry.getValue());

                boolean isArray = entry.getValue() instanceof PdfArray;
                if (isArray) {
                    depth += ((PdfArray)(entry.getValue())).getCount();
                }
                if ((!isArray || flag) && entry.getValue() instanceof PdfReference) {
                    depth = depth + 1;
                }
            }

            if (userMode) {
                if (!marked) {
                    marked = containsStructTreeType (entry.getValue(), resolver);
                }
            }

            entry = entry.getNext();
        } while (entry != null);
    }

    /**
     * Sorts an array of ordered elements by their order.
     *
     * @param a Array to sort.
     * @param start Start index.
     * @param end End index.
     */
    public static void quickSort(OrderedElement[] a, int start,
                                        int end) {
        OrderedElement p = a[start];
        int end_scan = end, begin_scan = start;
        while (begin_scan < end_scan) {
            while (a[end_scan].getOrder() >= p.getOrder() && begin_scan < end_scan) {
                end_scan--;
            }
            
            boolean check = true;
            if (begin_scan != end_scan) {
                a[begin_scan] = a[end_scan];
                begin_scan++;
                check = !Enums.flag;
            }

            while (true) {
                if (check) {
                    if (a[begin_scan].getOrder() <= p.getOrder() &&
                        begin_scan < end_scan) {
                        check = false;
                        continue;
                    }
                    if (begin_scan != end_scan) {
                        a[end_scan] = a[begin_scan];
                        end_scan--;
                    }
                    break;
                }
                begin_scan++;
                check = true;
            }
        }

        a[begin_scan] = p;
        if (start < begin_scan) {
            quickSort(a, start, begin_scan - 1);
        }
        if (end > begin_scan) {
            quickSort (a, begin_scan + 1, end);
        }
    }

    /**
     * Returns true if the object, or an object it contains or refers to,
     * has an entry of the structure tree type.
     * @param item Source object.
     * @param resolver Resolver tied to the source PDF.         
     * @return True if such an entry was found.
     */
    public static boolean containsStructTreeType(PdfObject item,
                                                          PdfResolver resolver) {
        boolean ret = false;
        boolean flag = Enums.flag;
        if (item instanceof PdfDictionary) {
            ret =
                hasStructTreeType (((PdfDictionary)(item)).getFirstEntry());
            if (!flag) {
                return ret;
            }
        }
        if (item instanceof PdfArray) {
            int i = 0;

            if (!flag) {
                if (ret) {
                    return ret;
                }
                if (i >= ((PdfArray)(item)).getCount()) {
                    return ret;
                }
            }
            do {
                ret =
                    containsStructTreeType (((PdfArray)(item)).get(i),
                                            resolver);
                i = i + 1;
                if (ret) {
                    break;
                }
            } while (i < ((PdfArray)(item)).getCount());
        } else if (item instanceof PdfReference) {
            ret =
                containsStructTreeType (item.resolve (resolver),
                                        resolver);
        }
        return ret;
    }

    /**
     * Returns true if the dictionary entries contain an entry of the
     * structure tree type.
     * @param entry First entry of the source dictionary
     * @return True if such an entry was found.
     */
    private static boolean hasStructTreeType(DictionaryEntry entry) {
        boolean found = false;
        if (!Enums.flag) {
            if (found) {
                return found;
            }
            if (entry == null) {
                return found;
            }
        }
        do {
            boolean myBreak = false;
            switch (entry.getKey().getHash()) {
            case 15:
                if (665046161 ==
                    ((PdfName)(entry.getValue())).getHash()) {
                    found = true;
                }
                myBreak = true;
                break;
            default:
                break;

            }

            if (myBreak) {
                break;
            }
            entry = entry.getNext();
        } while (!found && entry != null);
        return found;
    }

    /**
     * Orders the items that have equal order keys by their index.
     *
     * @param items Items to order.
     * @param size The number of items to order.
     */
    public static OrderedElement[] orderEqualKeys(OrderedElement[] items,
                                               int size) {
        boolean flag = Enums.flag;
        int i = 0;
        boolean check = !flag;

        while (true) {
            if (check && i >= size) {
                return items;
            }
            int j = i + 1;
            boolean innerCheck = !flag;

            while (true) {
                if (innerCheck && j >= size) {
                    i = i + 1;
                    break;
                }

                if (items[i].getOrder() ==
                    items[j].getOrder()) {
                    if (items[i].getIndex() >
                        items[j].getIndex()) {
                        OrderedElement temp = items[i];

                        items[i] = items[j];
                        items[j] = temp;
                        if (flag) {
                            j = size;
                        }
                    }
                } else {
                    j = size;
                }
                j = j + 1;
                innerCheck = true;
            }
            check = true;
        }
    }

    /**
     * Writes each attribute class object to the document.
     * @param doc Document writer to write to.
     */
    private void writeAttributeClasses(DocumentWriter doc) {
        if (attributeClasses != null) {
            Enumeration list = attributeClasses.elements();
            if (Enums.flag || list.hasMoreElements()) {
                do {
                    AttributeClass value =
                        (AttributeClass)(list.nextElement());
                    value.writeTo (doc);
                } while (list.hasMoreElements());
            }
        }
    }

    /**
     * Collects the kids entries for a Kids entry.
     * @param kids The kids entry from the PDF page.
     * @param resolver Reference to resolver for the source PDF.
     */
    private void collectKidsOf(PdfObject kids,
                                    PdfResolver resolver) {
        PdfDictionary kidDictionary;
        PdfArray mcids = null;
        PdfArray hkids = null;

        if (kids instanceof PdfReference) {
            kidDictionary =
                (PdfDictionary)(kids.resolve (resolver));
        } else {
            kidDictionary = (PdfDictionary)(kids);
        }

        DictionaryEntry entry = kidDictionary.getFirstEntry();
        while (entry != null) {
            if (entry.getKey().getHash() == 3890035) {
                mcids =
                    ((PdfArray)(entry.getValue().resolve (resolver)));
            }
            if (entry.getKey().getHash() == 3053875) {
                if (entry.getValue() instanceof PdfArray) {
                    hkids =
                        ((PdfArray)(entry.getValue()));
                }
            }
            entry = entry.getNext();
        }

        if (hkids != null) {
            collectKids(hkids, resolver);
        }
        if (mcids != null) {
            collectMcidEntries(mcids,
                               resolver);
        }
    }

    /**
     * Collects the kids entries collecting MCIDs and and page references
     * @param array Array of Kids collection
     * @param resolver Reference to resolver for the source PDF.
     */
    private void collectMcidEntries(PdfArray array, PdfResolver resolver) {
        boolean flag = Enums.flag;
        if (mcidMappings == null) {
            mcidMappings = new ArrayList();
        }

        int i = 0;
        if (flag || i < array.getCount()) {
            do {
                if (array.get(i) instanceof PdfInteger) {
                    int mcid =
                        ((PdfInteger)(array.get(i))).getValue();
                    i = i + 1;
                    addMcid(mcid,
                            array.get(i), resolver);

                    if (flag) {
                        i = i + 1;
                    }
                } else {
                    i = i + 1;
                }
                i = i + 1;
            } while (i < array.getCount());
        }
    }

    /**
     * Adds an element into the role map.
     * @param element Element to add from.
     */
    private void addRoleMapping(StructureElement element) {
        if (element.getTagType() != null) {
            if (element.getTagType().isEmptyTag()) {
                if (roleMap == null) {
                    roleMap = new Hashtable(3);
                }
                NamedTagType type =
                    (NamedTagType)(element.getTagType());

                Object rawType = roleMap.get(type.getName());

                if (rawType == null) {
                    roleMap.put(type.getName(),
                        type.getTagType());
                    if (!Enums.flag) {
                        return;
                    }
                }
                if ((TagType)rawType !=
                    type.getTagType()) {
                    throw new GeneratorException(
                        messages[1] +
                        type.getName() +
                        messages[2] + rawType + messages[3]);
                }
            }
        }
    }

    /**
     * Removes a structure element that is a disposable orphan.
     * @param element The element to check.
     */
    private void removeIfOrphan(StructureElement element) {
        StructureElement parent = element.getParent();
        if (parent == null) {
            if (!elementIndex.containsKey(element) || !element.isRemovable()) {
                return;
            }
            elementIndex.remove(element);
            removeOrdered(element);
            if (!Enums.flag) {
                return;
            }
        }
        pruneParent(element);
    }

    /**
     * Removes parents that are dirty as a result of element removal
     * @param element Element to remove parents from.
     */
    private void pruneParent(StructureElement element) {
        StructureElement parent = element.getParent();
        if (elementIndex.containsKey(element)) {
            removal: {
                if (element.isRemovable()) {
                    elementIndex.remove(element);
                    parent.removeKid(element);
                    if (!Enums.flag) {
                        break removal;
                    }
                }
                if (element.getKids() != null) {
                    if (element.getKids().getCount() <= 0) {
                        parent.removeKid(element);
                    }
                }
            }
        }

        if (elementIndex.containsKey(parent)) {
            if (!parent.isRetained()) {
                removeIfOrphan(parent);
            }
        }
    }

    /**
     * Removes an element from the ordered list.
     * @param element Element to remove.
     */
    private void removeOrdered(StructureElement element) {
        int i = 0;

        if (Enums.flag || i < orderedElements.getCount()) {
            do {
                if (!orderedElements.get(i).isIndirect()) {
                    if (((StructureElementReference)(orderedElements.get
                        (i))).getElement() == element) {
                        orderedElements.remove(orderedElements.get(i));
                    }
                }
                i = i + 1;
            } while (i < orderedElements.getCount());
        }
    }

    /**
     * Removes detached structure elements from the ordered list and index.
     */
    private void clearDetachedElements() {
        Object[] objs = elementIndex.keySet().toArray();

        int i = 0;

        if (Enums.flag || i < objs.length) {
            do {
                StructureElement item = (StructureElement)(objs[i]);
                if (item.isDetached()) {
                    removeIfOrphan(item);
                }
                i = i + 1;
            } while (i < objs.length);
        }

    }

    /**
     * Decodes an obfuscated string.
     * @param chars Encoded characters.
     * @return Decoded string.
     */
    private static String decodeString(char[] chars) {
        char[] output = chars;
        int inputLen = output.length;
        for (int i = 0; inputLen > i; i++) {
            char dataFromPlaceholder = output[i];
            int mode = i % 5;
            int key;
            switch (mode) {
                    case 0:
                        key = 0x02;
                        break;
                    case 1:
                        key = 0x7e;
                        break;
                    case 2:
                        key = 0x64;
                        break;
                    case 3:
                        key = 0x0d;
                        break;
                    default:
                        key = 0x23;
                        break;
            }
            output[i] = (char)(key ^ dataFromPlaceholder);
        }
        return new String(output).intern();
    }

    /**
     * Converts a string into a character array
     * @param s String to convert
     * @return Char array of the string.
     */
    private static char[] toChars(String s) {
        char[] data = s.toCharArray();
        int len = data.length;
        if (len == 1) {
            data[0] = (char)(data[0] ^ 0x0023);
        }
        return data;
    }

    // ******************************************************************************
    // Public methods
    // ******************************************************************************

    /**
     * Finds a structure element associated with the specified PDF page
     * and the entry number.
     * @param page The PDF page to find the struct element from.
     * @param entry The entry number to match with.
     * @return StructureElement associated with this page and entry.
     */
    public StructureElement findElement(PdfPage page, int entry) {
        StructureElement element = null;
        boolean flag = Enums.flag;
        int i = 0;
        if (flag || i < structureRoots.getCount()) {
            do {
                if (structureRoots.get(i).matches(page, entry)) {
                    element = structureRoots.get(i);
                    break;
                }
                i = i + 1;
            } while (i < structureRoots.getCount());
        }

        if (element == null) {
            Enumeration enumeration =
                elementIndex.keys();
            if (flag || enumeration.hasMoreElements()) {
                do {
                    StructureElement struct =
                        element;
                    element =
                        ((StructureElement)(enumeration.nextElement()));
                    if (element.matches(page, entry)) {
                        if (!flag) {
                            return element;
                        }
                    } else {
                        element = struct;
                    }
                } while (enumeration.hasMoreElements());
            }
        }

        return element;
    }

    /**
     * Adds a bottom most MCID to the tree with page information for paged access.
     * @param pageNumber The page number this entry applies to.
     * @param mCID The MCID to add.
     */
    public void addPageEntry(int pageNumber, int mCID) {
        pageEntries.set(new PageDrawAction(this, mCID),
                        pageNumber);
    }

    /**
     * Adds a page entry to a page.
     * @param pageNumber Page number to add the entry to.
     * @param mCID MCID of the entry.
     * @param element StructureElement associated with this entry.
     */
    public void addPageElement(int pageNumber, int mCID,
                                       StructureElement element) {
        pageEntries.get(pageNumber).getElements().put(mCID, element);
    }

    /**
     * Adds an action to perform on a page when it is drawn
     * @param pageNumber The page number this entry applies to.
     * @param type The start type of the action.
     * @param isStarted Indicates if the action sets the start or end column.
     */
    public void addPageFlag(int pageNumber, int type,
                                         boolean isStarted) {
        pageEntries.set(new PageDrawAction(this, type,
            isStarted),
                        pageNumber);
    }

    /**
     * Builds a structure tree from an existing PDF document entry
     * @param sourceDocument PDF document item belongs to (or null)
     * @param sourceRef StructTreeRoot entry in the PDF document.
     * @param resolver Reference to resolver for the source PDF.
     * @param start Start page number for the resulting StructureElements
     * @param increment Increment for the page numbers
     */
    public void buildTree(Document sourceDocument,
                          PdfDictionary sourceRef,
                          PdfResolver resolver,
                          int start, int increment) {
        PdfObject formFields = null;

        int i = 0;
        boolean flag = Enums.flag;
        dirty = true;

        DictionaryEntry entry = sourceRef.getFirstEntry();
        while (entry != null) {
            switch (entry.getKey().getHash()) {
                case 11:
                    formFields = entry.getValue();
                    entry.setIncluded(false);
                    if (!flag) {
                        break;
                    }
                case 152128640:
                    entry.setIncluded(false);
                    if (!flag) {
                        break;
                    }
                case 617873419:
                    collectKidsOf(entry.getValue(),
                                  resolver);
                    entry.setIncluded(false);
                    if (!flag) {
                        break;
                    }
                case 314491197:
                    PdfDictionary subDict;
                    if (entry.getValue() instanceof PdfReference) {
                        subDict =
                            (PdfDictionary)(entry.getValue().resolve(resolver));
                        if (flag) {
                            subDict = (PdfDictionary)(entry.getValue());
                        }
                    } else {
                        subDict = (PdfDictionary)(entry.getValue());
                    }
                    addRoleEntry(subDict);
                    entry.setIncluded(false);
                    if (!flag) {
                        break;
                    }
                case 62047363:
                    rawEntry: {
                        if (entry.getValue() instanceof PdfReference) {
                            if (entry.getValue().resolve(resolver) instanceof PdfDictionary) {
                                PdfDictionary dictRef = (PdfDictionary)(entry.getValue().resolve(resolver));
                                collectRawEntries(dictRef, resolver);
                                if (!flag) {
                                    break rawEntry;
                                }
                            }
                        }
                        if (entry.getValue() instanceof PdfDictionary) {
                            PdfDictionary fieldDict = (PdfDictionary)(entry.getValue());
                            collectRawEntries(fieldDict, resolver);
                        }
                    }
                    entry.setIncluded(false);
                    break;
                default:
                    break;
            }

            entry = entry.getNext();
        }
        if (formFields != null) {
            structureRoots = new FormFieldCollector();
            structureRoots.collectFields(formFields,
                                      resolver, this, start,
                                      increment);
            i = 0;
            if (flag || i < structureRoots.getCount()) {
                do {
                    if (structureRoots.get(i) != null) {
                        addElement(structureRoots.get(i));
                    }
                    i = i + 1;
                } while (i < structureRoots.getCount());
            }

            i = 0;
            if (flag || i < structureRoots.getCount()) {
                do {
                    if (structureRoots.get(i) != null) {
                        if (!structureRoots.get(i).isReferenced()) {
                            removeIfOrphan(structureRoots.
                                get(i));
                        }
                    }
                    i = i + 1;
                } while (i < structureRoots.getCount());
            }

            if (flag || !marked) {
                i = 0;
                if (flag || i < structureRoots.getCount()) {
                    do {
                        if (structureRoots.get(i) != null) {
                            if ((((StructureTreeItem)(structureRoots.
                                get(i))).getFlag())) {
                                marked = true;
                                if (!flag) {
                                    break;
                                }
                            }
                        }
                        i = i + 1;
                    } while (!marked && i < structureRoots.getCount());
                }
            }
        }

    }

    /**
     * Adds a top level element to the structure tree in the ordered list.
     * @param element Child element to add to the tree.
     */
    public void addElement(StructureElement element) {
        if (element.getIdentifier() != null) {
            if (identifiers == null) {
                identifiers = new IdentifierList();
            }
        }

        if (element.getParent() == null) {
            if (elementIndex.containsKey(element)) {
                return;
            }

            elementIndex.put(element, new Integer(0));
            orderedElements.add(new StructureElementReference(element.getOrder(),
                                                                    orderedElements.getCount(),
                                                                    element));

            addRoleMapping(element);
            addAttributeClasses(element.getAttributeClassList());
            if (Enums.flag) {
                addChildElement(element);
            }
        } else {
            addChildElement(element);
        }
    }

    /**
     * Sets the ordered elements list.
     * @param orderedElements list of elements.
     */
    public void setOrderedElements(OrderedElementList orderedElements) {
        this.orderedElements = orderedElements;
    }

    /**
     * Sets the owner that owns the tree.
     * @param owner Owner of the new tree.
     */
    public void setOwner(Object owner) {
        this.owner = owner;
    }

    /**
     * Sets the role map for the tree.
     * @param roleMap role map to assign.
     */
    public void setRoleMap(Hashtable roleMap) {
        this.roleMap = roleMap;
    }

    /**
     * Sets the include defaults flag of the tree.
     * @param includeDefaults True if roots include defaults, false otherwise.
     */
    public void setIncludeDefaults(boolean includeDefaults) {
        this.includeDefaults = includeDefaults;
    }

    /**
     * Gets the number of start elements
     * @param page Page index number to get count for.
     * @return Number of start elements to be used on the page.
     */
    public int getPageCount(int page) {
        return (pageEntries.get(page)).getCount();
    }

    /**
     * Returns the StructureElement associated with a page
     * @param entry The page entry index to get the element from.
     * @param page The element index within the page entry.
     * @return StructureElement associated with this page and entry.
     */
    public StructureElement getPageElement(int entry, int page) {
        return
            pageEntries.get(entry).getElements().get(page);
    }

    /**
     * Adds a child element to the structure tree in parent dictionary
     * @param element Child element to add to the tree.
     */
    public void addChildElement(StructureElement element) {
        StructureElement parent = element.getParent();
        if (!elementIndex.containsKey(element)) {

            elementIndex.put(element, new Integer(0));
            addRoleMapping(element);
            addAttributeClasses(element.getAttributeClassList());
            parent.getKids().add(new StructureElementReference(element.getOrder(),
                                                         parent.getKids().getCount(),
                                                         element));


        }
        if (!elementIndex.containsKey(parent)) {
            addElement(parent);
        }
    }

    /**
     * Sets the object owner of this tree.
     * @param treeOwner Object owner of this tree.
     */
    public void setTreeOwner(Object treeOwner) {
        this.treeOwner = treeOwner;
    }

    /**
     * Sets the Marked flag for a tree
     * @param marked True to mark trees, false otherwise.
     */
    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    /**
     * Sets the user mode
     * @param userMode True to enable user mode, false otherwise.
     */
    public void setUserMode(boolean userMode) {
        this.userMode = userMode;
    }

    /**
     * Gets the list of MCIDs that are mapped to the presented MCID
     * @param mcid MCID to get MCIDs for.
     * @return Array of the mapped MCIDs.
     */
    public int[] getMcids(int mcid) {
        boolean flag = Enums.flag;
        int SIZE = 2;
        int[] retVal = new int[SIZE];
        int count = 0;
        if (mcidMappings != null) {
            int i = 0;
            boolean check = !flag;

            while (true) {
                if (check && i >= mcidMappings.size()) {
                    break;
                }
                int[][] entry =
                    ((int[][])(mcidMappings.get(i)));
                int mappedMcid = entry[0][0];
                int[] mappings = entry[1];
                int j = 0;
                boolean innerCheck = !flag;
                while (!innerCheck || j < mappings.length) {
                    if (mappings[j] == mcid) {
                        if (count >= retVal.length) {
                            int[] tempVals = new int[(retVal.length * 2)];

                            System.arraycopy (retVal, 0, tempVals, 0,
                                retVal.length);


                            retVal = tempVals;
                        }
                        retVal[count++] = mappedMcid;
                    }
                    j = j + 1;
                    innerCheck = true;
                }

                i = i + 1;
                check = true;
            }
        }
        return Arrays.copyOf(retVal, count);
    }

    /**
     * Draws the structure tree and its attribute classes to the pdf document.
     * @param writer  the DocumentWriter to write to.
     */
    @Override
    public void draw(DocumentWriter writer) {
        drawStructureTreeRoot(writer);
        writeAttributeClasses(writer);
    }

    /**
     * Draws the structure tree root object to the document.
     * @param writer  the DocumentWriter to write to.
     */
    public void drawStructureTreeRoot(DocumentWriter writer) {
        boolean flag = Enums.flag;
        if (dirty) {
            clearDetachedElements();
        }

        if (orderedElements.getCount() > 1) {
            OrderedElement[] workSet =
                orderedElements.getItems();
            quickSort(workSet, 0,
                          orderedElements.getCount() - 1);
            
            orderedElements.setItems (orderEqualKeys (workSet,
                orderedElements.getCount()));
        }

        writer.writeBeginObject();
        objectNumber = writer.getObjectNumber();

        int i = 0;
        Object[] objs = elementIndex.keySet().toArray();
        if (flag || i < objs.length) {
            do {
                StructureElement item = (StructureElement)(objs[i]);
                if (item.getIdentifier() != null) {
                    if (identifiers == null) {
                        identifiers = new IdentifierList();
                    }

                    identifiers.add(i, item);
                }
                i = i + 1;
            } while (i < objs.length);
        }

        i = 0;
        if (flag || i < objs.length) {
            do {
                StructureElement item = (StructureElement)(objs[i]);
                elementIndex.put(item,
                                    new Integer(
                        writer.getResources().add(item)));
                i = i + 1;
            } while (i < objs.length);
        }

        if (identifiers != null) {
            Arrays.sort (identifiers.getEntries());
        }

        writer.writeDictionaryOpen();
        writer.writeName(Resource.text_Type);
        writer.writeName (rootTypeName);
        

        int entryNumber =
            objectNumber;


        if (identifiers != null) {
            writer.writeName (identifierTreeName);          
            entryNumber = entryNumber + 1;
            writer.writeReference (entryNumber);
        }

        writer.writeName(parentTreeName);


        ResourceWriter pTree = new ResourceWriter(this);
        
        writer.writeReferenceShallow(writer.getResources().add(pTree));

        
        
        if (attributeClasses != null) {
            writer.writeName (mapKeyName);
            writer.writeDictionaryOpen();

            int j = 0;

            Enumeration list =
                attributeClasses.keys();

            // attribute class objects follow the root and the identifier tree
            entryNumber = entryNumber + 1;
            if (flag || list.hasMoreElements()) {
                do {
                    writer.writeName(list.nextElement().toString());
                    writer.writeReferenceShallow(entryNumber + j);
                    j = j + 1;
                } while (list.hasMoreElements());
            }
            
            if (rawEntries != null) {
                Enumeration data =
                    rawEntries.keys();

                if (flag || data.hasMoreElements()) {
                    do {
                        Object key = data.nextElement();
                        writer.writeName(key.toString());
                        PdfObject value =
                            ((PdfObject)(rawEntries.get(key)));
                        value.draw (writer);
                    } while (data.hasMoreElements());
                }
            }

            writer.writeDictionaryClose();

            if (flag) {
                if (rawEntries != null) {
                    writer.writeName (mapKeyName);
                    writer.writeDictionaryOpen();

                    Enumeration data =
                        rawEntries.keys();

                    if (flag || data.hasMoreElements()) {
                        do {
                            Object key = data.nextElement();
                            writer.writeName(key.toString());
                            PdfObject value =
                                ((PdfObject)(rawEntries.get(key)));
                            value.draw (writer);
                        } while (data.hasMoreElements());
                    }

                    writer.writeDictionaryClose();
                }
            }
        } else {
            if (rawEntries != null) {
                writer.writeName (mapKeyName);
                writer.writeDictionaryOpen();

                Enumeration data =
                    rawEntries.keys();

                if (flag || data.hasMoreElements()) {
                    do {
                        Object key = data.nextElement();
                        writer.writeName(key.toString());
                        PdfObject value =
                            ((PdfObject)(rawEntries.get(key)));
                        value.draw (writer);
                    } while (data.hasMoreElements());
                }

                writer.writeDictionaryClose();
            }
        }

        writer.writeName (parentTreeNextKeyName);
        writer.writeNumber(writer.getDocument().getNextStructParent());
        

        writer.writeName(kidsName);
        

        kids: {
            if (orderedElements.getCount() == 1) {
                orderedElements.get(0).writeTo(writer, -1);
                if (!flag) {
                    break kids;
                }
            }

            i = 0;

            writer.writeArrayOpen();

            if (flag || i < orderedElements.getCount()) {
                do {
                    orderedElements.get(i).writeTo(writer, -1);
                    i = i + 1;
                } while (i < orderedElements.getCount());
            }

            writer.writeArrayClose();
        }

        writeRoleMap(writer);
        writer.writeDictionaryClose();
        writer.writeEndObject();

        if (identifiers != null) {
            writeIdentifierTree (writer, identifiers);
        }

        if (Resource.enabled) {
            Enums.flag = !flag;
        }
    }
    

    /**
     * Gets the number of objects this resource requires to be written to a
     * document.
     * @return Number of objects to write.
     */
    @Override
    public int getRequiredPdfObjects() {
        return (attributeClasses != null ?
                    attributeClasses.size() : 0) +
            (identifiers != null ? 1 : 0) + 1;
    }

    /**
     * Gets the object number of the resource.
     * @return Object number of the resource.
     */
    public int getObjectNumber() {
        return objectNumber;
    }

    /**
     * Gets the owner of the tree.
     * @return Owner of the tree.
     */
    public Object getTreeParent() {
        return owner;
    }

    /**
     * Gets the object owner for the tree.
     * @return Object owner for the incoming tree.
     */
    public Object getTreeOwner() {
        return treeOwner;
    }

    /**
     * Gets the flag to indicate if defaults should be built or not.
     * @return True if the roots include defaults, false otherwise.
     */
    public boolean isStrict() {
        return includeDefaults;
    }

    /**
     * Returns a Hashtable role map built from this tree.
     * @return Role map for the current tree.
     */
    public Hashtable getRoleMap() {
        return roleMap;
    }

    /**
     * Returns the ordered list of structure element references
     * @return list of structure elements in references.
     */
    public OrderedElementList getOrderedElements() {
        return orderedElements;
    }

    /**
     * Gets the hash table of the elements for the tree.
     * @return the hash table of the elements for the tree.
     */
    public Hashtable getElementIndex() {
        return elementIndex;
    }

    /**
     * Flag indicating if the tree is marked with tagged types.
     * @return Flag indicating if the tree is marked with tagged type elements.
     */
    public boolean isMarked() {
        return marked;
    }

    /**
     * Flag indicating if the tree is in User mode.
     * @return Flag indicating if the tree is in user mode.
     */
    public boolean isUserMode() {
        return userMode;
    }

    
    /**
     * Records the object number of the page (or annotation) drawn under a StructParents
     * (or StructParent) key.
     * @param key the page's or annotation's key.
     * @param objectNumber the object number.
     */
    public void registerPage(int key, int objectNumber) {
        while (objectList.getCount() <= key) {
            objectList.add(null);
        }
        objectList.getItems()[key] = new com.dravomex.dynamicpdf.PdfObject(objectNumber, 0);
    }

    /**
     * Records the structure element of an annotation's StructParent key.
     * @param key the annotation's StructParent key.
     * @param element the element the annotation belongs to.
     */
    public void addObjectParent(int key, StructureElement element) {
        objectParents.put(new Integer(key), element);
    }

    /**
     * Gets the structure elements of the annotations' StructParent keys.
     * @return the elements by key.
     */
    public Hashtable getObjectParents() {
        return objectParents;
    }

    /**
     * Gets the objects registered under their StructParents keys.
     * @return the list of registered objects.
     */
    public PdfObjectList getObjectList() {
        return objectList;
    }

    /**
     * Gets the raw page entries for the tree.
     * @return Raw page entries for the tree.
     */
    public PageActionList getPageEntries() {
        return pageEntries;
    }    

    /**
     * Disables default attributes for the contents of the tree.
     */
    public void disableDefaultAttributes() {
        

        Enumeration list =
            elementIndex.keys();

        if (Enums.flag || list.hasMoreElements()) {
            do {
                StructureElement element =
                    (StructureElement)(list.nextElement());
                if (!element.isProcessed()) {
                    element.setIncludeDefaultAttributes (false);
                    element.process (null, null, this);
                }
            } while (list.hasMoreElements());
        }
    }
}
