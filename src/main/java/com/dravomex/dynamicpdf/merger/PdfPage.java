package com.dravomex.dynamicpdf.merger;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.merger.forms.PdfForm;
import com.dravomex.dynamicpdf.merger.forms.PdfFormField;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of a PdfDocument. Append it to a new document with {@link AppendedPage}.
 */
public class PdfPage
{
    /** The page attributes that pages inherit from the page tree. */
    static final String[] INHERITED = {"Resources", "MediaBox", "CropBox", "Rotate"};

    /** The entries that the appended page writes itself. */
    private static final String[] WRITTEN = {"Type", "Parent", "Contents", "Resources", "Annots", "MediaBox",
        "CropBox", "ArtBox", "Rotate", "StructParents", "Tabs"};

    private PdfDocument document;
    private PdfDictionary dictionary;
    private PdfObject[] attributes;
    private int index;

    PdfPage(PdfDocument document, PdfReference reference, PdfDictionary dictionary, PdfObject[] attributes, int index)
    {
        this.document = document;
        this.dictionary = dictionary;
        this.attributes = attributes;
        this.index = index;
        dictionary.setPageIndex(index);
        if (reference != null && reference.getTarget() != null)
        {
            reference.getTarget().setPage(this);
        }
    }

    public PdfDocument getDocument()
    {
        return document;
    }

    /** The page dictionary. */
    public PdfDictionary getDictionary()
    {
        return dictionary;
    }

    /** The zero-based index of the page in its document. */
    public int getIndex()
    {
        return index;
    }

    private PdfObject attribute(int i)
    {
        return attributes[i] == null ? null : attributes[i].resolve(document.getContext());
    }

    /** The page's box: its crop box where it has one, else its media box (Letter when neither is given). */
    public PdfRectangle getBox()
    {
        PdfObject box = attribute(2) instanceof PdfArray ? attribute(2) : attribute(1);
        if (!(box instanceof PdfArray))
        {
            box = PdfObject.parse(null, "[0 0 612 792]".getBytes(), 0);
        }
        return new PdfRectangle((PdfArray) box);
    }

    public int getRotate()
    {
        PdfObject rotate = attribute(3);
        return rotate instanceof PdfNumber ? ((PdfNumber) rotate).intValue() : 0;
    }

    /** The Contents entry: a reference or an array of references, or null. */
    public PdfObject getContents()
    {
        return dictionary.get("Contents");
    }

    /** The page's resources, inherited ones included, or null. */
    public DictionaryResource getResources()
    {
        PdfObject resources = attribute(0);
        return resources instanceof PdfDictionary ? new DictionaryResource((PdfDictionary) resources, document.getContext()) : null;
    }

    /** The page dictionary's other entries, which the appended page keeps. */
    public PdfDictionary getPageEntries()
    {
        return dictionary.without(WRITTEN);
    }

    /** The licence level that importing a page needs. */
    public int getRequiredLicense()
    {
        return 4;
    }

    /** Whether the page's content is tagged (it has a StructParents entry). */
    public boolean hasMarkedContent()
    {
        return dictionary.get("StructParents") != null;
    }

    /** The annotation dictionaries of the page. */
    public List<PdfDictionary> getAnnotations()
    {
        List<PdfDictionary> result = new ArrayList<PdfDictionary>();
        PdfObject annots = dictionary.resolve("Annots", document.getContext());
        for (int i = 0; annots instanceof PdfArray && i < ((PdfArray) annots).size(); i++)
        {
            PdfObject annot = ((PdfArray) annots).get(i).resolve(document.getContext());
            if (annot instanceof PdfDictionary)
            {
                result.add((PdfDictionary) annot);
            }
        }
        return result;
    }

    /** The page's annotations for import, or null when it has none. */
    public PdfPage getImportedAnnotations()
    {
        return dictionary.get("Annots") == null ? null : this;
    }

    private boolean imports(PdfObject annot, boolean annotations, boolean widgets)
    {
        PdfObject resolved = annot.resolve(document.getContext());
        if (!(resolved instanceof PdfDictionary))
        {
            return false;
        }
        PdfObject subtype = ((PdfDictionary) resolved).get("Subtype");
        boolean widget = subtype instanceof PdfName && ((PdfName) subtype).getName().equals("Widget");
        return widget ? widgets : annotations;
    }

    /**
     * Whether the page has annotations to import.
     * @param annotations annotations other than widgets count
     * @param widgets     form field widgets count
     */
    public boolean hasAnnotations(boolean annotations, boolean widgets)
    {
        PdfObject annots = dictionary.resolve("Annots", document.getContext());
        for (int i = 0; annots instanceof PdfArray && i < ((PdfArray) annots).size(); i++)
        {
            if (imports(((PdfArray) annots).get(i), annotations, widgets))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The resources that write the imported annotations as objects of the new document. With a target
     * document, a widget of the source's form becomes a field of the target's form, on the page that is
     * appended next.
     */
    public Resource[] importAnnotations(ImportOptions options, boolean annotations, boolean widgets, Document target)
    {
        ArrayList<Resource> result = new ArrayList<Resource>();
        PdfObject annots = dictionary.resolve("Annots", document.getContext());
        PdfForm form = target == null ? null : document.getForm();
        for (int i = 0; annots instanceof PdfArray && i < ((PdfArray) annots).size(); i++)
        {
            PdfObject annot = ((PdfArray) annots).get(i);
            if (!imports(annot, annotations, widgets))
            {
                continue;
            }
            PdfFormField field = form != null && annot instanceof PdfReference ? form.findField(((PdfReference) annot).getObjectNumber()) : null;
            if (field != null)
            {
                result.add(field.addField(target.getForm().getFields(), target, target.getPages().size() + 1));
            }
            else
            {
                result.add(annot instanceof PdfReference ? ((PdfReference) annot).getTarget().getResource() : new PdfResource(annot));
            }
        }
        return result.toArray(new Resource[result.size()]);
    }
}
