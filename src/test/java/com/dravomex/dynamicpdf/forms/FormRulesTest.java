/*
 * Checks form rules in two ways. Most tests build a Document, draw it to bytes, reload the bytes
 * with PDFBox and read the AcroForm that comes back. The name-numbering and choice-item tests work
 * on Form and ComboBox objects in memory without drawing anything.
 */
package com.dravomex.dynamicpdf.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.pageelements.forms.CheckBox;
import com.dravomex.dynamicpdf.pageelements.forms.ComboBox;
import com.dravomex.dynamicpdf.pageelements.forms.ListBox;
import com.dravomex.dynamicpdf.pageelements.forms.TextField;

import java.util.Arrays;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDListBox;
import org.junit.Test;

public class FormRulesTest {

    /**
     * The caller owns the returned PDDocument and must close it, which is why the tests open it in
     * try-with-resources.
     */
    private static PDDocument draw(Document document) throws Exception {
        return Loader.loadPDF(document.draw());
    }

    /** A document with one A4 page holding the elements. */
    static Document documentWith(PageElement... elements) {
        Document document = new Document();
        // Package-private so that other tests in this package can build the same one-page
        // document. Elements are added in argument order, and with none the page is empty.
        Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT, 20);
        document.getPages().add(page);
        for (PageElement element : elements) {
            page.getElements().add(element);
        }
        return document;
    }

    private static Document documentWithTextField() {
        // Tests look this field up by the name "t" in the drawn AcroForm.
        return documentWith(new TextField("t", 0, 0, 100, 20));
    }

    /** A read-only form sets the read-only bit on its fields, and only on its own. */
    @Test
    public void readOnlyFormMarksItsFieldsWithoutChangingOtherDocuments() throws Exception {
        Document locked = documentWithTextField();
        locked.getForm().setReadOnly(true);
        try (PDDocument pdf = draw(locked)) {
            assertTrue(pdf.getDocumentCatalog().getAcroForm().getField("t").isReadOnly());
        }
        // A second document built from scratch shows that setReadOnly on the first form changed
        // only that form's fields.
        try (PDDocument pdf = draw(documentWithTextField())) {
            assertFalse(pdf.getDocumentCatalog().getAcroForm().getField("t").isReadOnly());
        }
    }

    /** A default appearance set as text is written as the form's /DA. */
    @Test
    public void defaultAppearanceSetAsTextIsWrittenAsTheFormsDa() throws Exception {
        Document document = documentWithTextField();
        document.getForm().setDefaultAppearance("/Helv 12 Tf 0 g");
        try (PDDocument pdf = draw(document)) {
            assertEquals("/Helv 12 Tf 0 g", pdf.getDocumentCatalog().getAcroForm().getDefaultAppearance());
        }
    }

    /** A dotted name whose first part names no field of a drawn document finds no field. */
    @Test
    public void dottedNameWithoutSuchParentFindsNoField() throws Exception {
        Document document = documentWithTextField();
        // The document is drawn and the loaded PDF closed at once, so the lookup below runs on a
        // form that has already been drawn.
        draw(document).close();
        assertNull(document.getForm().getFields().getFormField("nothere.child"));
    }

    /** A read-only multi-select list box with two selected items is written with both. */
    @Test
    public void readOnlyMultiSelectListBoxIsWrittenWithBothSelections() throws Exception {
        ListBox list = new ListBox("l", 0, 0, 150, 60);
        list.setMultiselect(true);
        list.setReadOnly(true);
        list.getItems().add("One", true);
        list.getItems().add("Two");
        // Items 0 and 2 are selected, so both the values One and Three and the indexes [0, 2] are
        // expected back.
        list.getItems().add("Three", true);
        try (PDDocument pdf = draw(documentWith(list))) {
            PDListBox field = (PDListBox) pdf.getDocumentCatalog().getAcroForm().getField("l");
            assertTrue(field.isReadOnly());
            assertEquals(Arrays.asList("One", "Three"), field.getValue());
            assertEquals(Arrays.asList(0, 2), field.getSelectedOptionsIndex());
        }
    }

    /**
     * Adding a second field named "a" renames it to "a(2)", and a lookup by that new name returns
     * the same object.
     */
    @Test
    public void aNameUsedTwiceInOneFieldListIsNumbered() {
        Form form = new Form();
        form.getFields().add(new FormField("a"));
        FormField second = new FormField("a");
        form.getFields().add(second);
        assertEquals("a(2)", second.getName());
        assertSame(second, form.getFields().getFormField("a(2)"));
    }

    @Test
    public void choiceItemsAreUniqueAndTheDefaultMustBeOneOfThem() {
        ComboBox combo = new ComboBox("o", 0, 0, 100, 20);
        // Adding "Red" twice returns the same item and leaves the list at one entry.
        assertSame(combo.getItems().add("Red"), combo.getItems().add("Red"));
        assertEquals(1, combo.getItems().size());
        try {
            // Blue is not among the items, so this must throw GeneratorException. fail() catches
            // the case where it does not.
            combo.setDefaultChoice("Blue");
            fail();
        } catch (GeneratorException expected) {
        }
    }

    /** Check boxes drawn under one name become the widgets of one field, valued by the checked one. */
    @Test
    public void checkBoxesOfOneNameJoinOneFieldValuedByTheCheckedOne() throws Exception {
        CheckBox first = new CheckBox("c", 0, 0, 15, 15);
        first.setExportValue("First");
        CheckBox second = new CheckBox("c", 30, 0, 15, 15);
        second.setExportValue("Second");
        // Only the second box is checked by default, so the merged field takes its export value.
        second.setDefaultChecked(true);
        try (PDDocument pdf = draw(documentWith(first, second))) {
            PDAcroForm form = pdf.getDocumentCatalog().getAcroForm();
            // Both boxes share the name "c", so the AcroForm holds one field with two widgets.
            assertEquals(1, form.getFields().size());
            PDCheckBox box = (PDCheckBox) form.getField("c");
            assertEquals(2, box.getWidgets().size());
            assertEquals("Second", box.getValue());
            // Each widget's appearance state is Off when unchecked or its own export value when
            // checked.
            assertEquals("Off", box.getWidgets().get(0).getAppearanceState().getName());
            assertEquals("Second", box.getWidgets().get(1).getAppearanceState().getName());
        }
    }
}
