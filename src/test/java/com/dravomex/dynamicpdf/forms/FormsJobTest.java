package com.dravomex.dynamicpdf.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Grayscale;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.merger.AppendedPage;
import com.dravomex.dynamicpdf.merger.ByteArraySource;
import com.dravomex.dynamicpdf.merger.ImportOptions;
import com.dravomex.dynamicpdf.merger.PdfDocument;
import com.dravomex.dynamicpdf.merger.forms.PdfFormField;
import com.dravomex.dynamicpdf.merger.forms.PdfFormFieldList;
import com.dravomex.dynamicpdf.pageelements.barcoding.Code39;
import com.dravomex.dynamicpdf.pageelements.forms.Button;
import com.dravomex.dynamicpdf.pageelements.forms.CheckBox;
import com.dravomex.dynamicpdf.pageelements.forms.ComboBox;
import com.dravomex.dynamicpdf.pageelements.forms.ListBox;
import com.dravomex.dynamicpdf.pageelements.forms.RadioButton;
import com.dravomex.dynamicpdf.pageelements.forms.Signature;
import com.dravomex.dynamicpdf.pageelements.forms.SubmitAction;
import com.dravomex.dynamicpdf.pageelements.forms.TextField;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDListBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDNonTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.junit.Test;

/**
 * The form job: a page with one field of each family is drawn, and the AcroForm lists each
 * field with its value and appearance. Names are single letters: the element splits its name
 * into a field hierarchy with a separator the code keeps hidden (README).
 */
public class FormsJobTest {

    @Test
    public void pageWithEveryFieldFamilyHasAnAcroFormWithValuesAndAppearances() throws Exception {
        Document document = new Document();
        Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT, 20);
        document.getPages().add(page);
        TextField text = new TextField("t", 0, 0, 200, 20);
        text.setDefaultValue("John Smith");
        page.getElements().add(text);
        CheckBox check = new CheckBox("c", 0, 30, 15, 15);
        check.setExportValue("Yes");
        check.setDefaultChecked(true);
        page.getElements().add(check);
        RadioButton first = new RadioButton("r", 0, 60, 15, 15);
        first.setExportValue("A");
        RadioButton second = new RadioButton("r", 30, 60, 15, 15);
        second.setExportValue("B");
        second.setDefaultChecked(true);
        page.getElements().add(first);
        page.getElements().add(second);
        ComboBox combo = new ComboBox("o", 0, 90, 150, 20);
        combo.addItem("Red");
        combo.addItem("Green");
        combo.setDefaultChoice("Green");
        page.getElements().add(combo);
        ListBox list = new ListBox("l", 0, 120, 150, 60);
        list.addItem("One");
        list.addItem("Two");
        list.setDefaultChoice("One");
        page.getElements().add(list);
        Button button = new Button("b", 0, 200, 80, 20);
        button.setLabel("Send");
        button.setAction(new SubmitAction("http://127.0.0.1/submit"));
        page.getElements().add(button);
        page.getElements().add(new Signature("s", 0, 240, 150, 40));

        try (PDDocument pdf = Loader.loadPDF(document.draw())) {
            PDAcroForm form = pdf.getDocumentCatalog().getAcroForm();
            assertNotNull(form);
            assertEquals("John Smith", ((PDTextField) form.getField("t")).getValue());
            assertEquals("Yes", ((PDCheckBox) form.getField("c")).getValue());
            PDRadioButton radios = (PDRadioButton) form.getField("r");
            assertEquals(2, radios.getWidgets().size());
            assertEquals("B", radios.getValue());
            assertEquals("Green", ((PDComboBox) form.getField("o")).getValue().get(0));
            assertTrue(form.getField("l") instanceof PDListBox);
            PDPushButton push = (PDPushButton) form.getField("b");
            assertEquals(COSName.getPDFName("SubmitForm"),
                    push.getWidgets().get(0).getCOSObject().getCOSDictionary(COSName.A).getCOSName(COSName.S));
            assertTrue(form.getField("s") instanceof PDSignatureField);
            // each widget is on the page and its normal appearance has the widget's size
            for (String name : new String[] {"t", "c", "o", "l", "b"}) {
                PDField field = form.getField(name);
                PDAnnotationWidget widget = field.getWidgets().get(0);
                org.apache.pdfbox.pdmodel.common.PDRectangle box = widget.getNormalAppearanceStream().getBBox();
                assertEquals(name, widget.getRectangle().getWidth(), box.getWidth(), 0.01);
                assertEquals(name, widget.getRectangle().getHeight(), box.getHeight(), 0.01);
                assertEquals(name, 1, pdf.getPage(0).getAnnotations().stream().filter(a -> a.getCOSObject() == widget.getCOSObject()).count());
            }
        }
    }

    /** A 300 x 200 page in the PDF and its new AcroForm, whose default resources hold Helvetica as /Helv. */
    private static PDAcroForm newForm(PDDocument pdf) {
        pdf.addPage(new PDPage(new PDRectangle(300, 200)));
        PDAcroForm form = new PDAcroForm(pdf);
        pdf.getDocumentCatalog().setAcroForm(form);
        PDResources resources = new PDResources();
        resources.put(COSName.getPDFName("Helv"), new PDType1Font(Standard14Fonts.FontName.HELVETICA));
        form.setDefaultResources(resources);
        return form;
    }

    /** Puts the fields' widgets on the page, 150 wide and the given height, one under the other from y 150 down. */
    private static void place(PDPage page, float height, PDField... fields) throws Exception {
        float y = 150;
        for (PDField field : fields) {
            PDAnnotationWidget widget = field.getWidgets().get(0);
            widget.setRectangle(new PDRectangle(20, y, 150, height));
            widget.setPage(page);
            page.getAnnotations().add(widget);
            y -= height + 20;
        }
    }

    /** The PDF saved and opened again as a PdfDocument. */
    private static PdfDocument opened(PDDocument pdf) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pdf.save(out, CompressParameters.NO_COMPRESSION);
        return new PdfDocument(new ByteArraySource(out.toByteArray()));
    }

    /** A page with an editable combo box, a text field with an indirect dashed border and a field "person.first". */
    private static PdfDocument importedForm() throws Exception {
        try (PDDocument pdf = new PDDocument()) {
            PDAcroForm form = newForm(pdf);
            PDPage page = pdf.getPage(0);
            form.setDefaultAppearance("0 0 0 rg /Helv 10 Tf");
            PDComboBox color = new PDComboBox(form);
            color.setPartialName("color");
            color.setEdit(true);
            color.setOptions(Arrays.asList("Red", "Green"));
            PDTextField name = new PDTextField(form);
            name.setPartialName("name");
            PDBorderStyleDictionary border = new PDBorderStyleDictionary();
            border.setWidth(1);
            border.setStyle(PDBorderStyleDictionary.STYLE_DASHED);
            name.getWidgets().get(0).setBorderStyle(border);
            PDNonTerminalField person = new PDNonTerminalField(form);
            person.setPartialName("person");
            PDTextField first = new PDTextField(form);
            first.setPartialName("first");
            first.getCOSObject().setItem(COSName.PARENT, person);
            person.setChildren(Collections.singletonList(first));
            place(page, 20, color, name, first);
            form.setFields(Arrays.asList(color, name, person));
            return opened(pdf);
        }
    }

    /**
     * A page whose AcroForm has no /DA: a text field "plain" without one, a read-only multi-select
     * list box "pick" with its own /DA but no /DV, and a check box "agree" whose /Off appearance comes first.
     */
    private static PdfDocument formWithoutDefaultAppearance() throws Exception {
        try (PDDocument pdf = new PDDocument()) {
            PDAcroForm form = newForm(pdf);
            PDPage page = pdf.getPage(0);
            PDTextField plain = new PDTextField(form);
            plain.setPartialName("plain");
            PDListBox pick = new PDListBox(form);
            pick.setPartialName("pick");
            pick.setMultiSelect(true);
            pick.setReadOnly(true);
            pick.setOptions(Arrays.asList("One", "Two", "Three"));
            pick.getCOSObject().setString(COSName.DA, "0 0 0 rg /Helv 10 Tf");
            PDCheckBox agree = new PDCheckBox(form);
            agree.setPartialName("agree");
            COSDictionary states = new COSDictionary();
            states.setItem(COSName.Off, new PDAppearanceStream(pdf));
            states.setItem(COSName.YES, new PDAppearanceStream(pdf));
            COSDictionary appearance = new COSDictionary();
            appearance.setItem(COSName.N, states);
            agree.getWidgets().get(0).getCOSObject().setItem(COSName.AP, appearance);
            place(page, 30, plain, pick, agree);
            form.setFields(Arrays.asList(plain, pick, agree));
            return opened(pdf);
        }
    }

    private static Document appendedForm() throws Exception {
        Document document = new Document();
        document.getPages().add(new AppendedPage(importedForm().getPage(1), new ImportOptions(document)));
        return document;
    }

    /** An imported editable combo box keeps text that is none of its options as its value. */
    @Test
    public void importedEditableComboBoxKeepsCustomText() throws Exception {
        Document document = appendedForm();
        FormField color = document.getForm().getFields().getFormField("color");
        color.setValue("Purple");
        assertEquals("Purple", color.getValue());
        try (PDDocument pdf = Loader.loadPDF(document.draw())) {
            assertEquals("Purple", ((PDComboBox) pdf.getDocumentCatalog().getAcroForm().getField("color")).getValue().get(0));
        }
    }

    /** An imported field with a border dictionary gets a value and is drawn with it. */
    @Test
    public void importedFieldWithBorderDictionaryIsDrawnWithItsNewValue() throws Exception {
        Document document = appendedForm();
        document.getForm().getFields().getFormField("name").setValue("Jane Roe");
        try (PDDocument pdf = Loader.loadPDF(document.draw())) {
            PDField name = pdf.getDocumentCatalog().getAcroForm().getField("name");
            assertEquals("Jane Roe", name.getValueAsString());
            assertNotNull(name.getWidgets().get(0).getNormalAppearanceStream());
        }
        // a null value clears it
        document.getForm().getFields().getFormField("name").setValue(null);
        try (PDDocument pdf = Loader.loadPDF(document.draw())) {
            assertEquals("", pdf.getDocumentCatalog().getAcroForm().getField("name").getValueAsString());
        }
        // the dashed border is the imported field's own: a new field's solid border stays solid
        TextField text = new TextField("t", 0, 0, 200, 20);
        text.setBorderColor(Grayscale.getBlack());
        // and a second field's thick border is its own too
        TextField thick = new TextField("u", 0, 30, 200, 20);
        thick.setBorderColor(Grayscale.getBlack());
        thick.getBorderStyle().setThickBorder();
        try (PDDocument pdf = Loader.loadPDF(FormRulesTest.documentWith(text, thick).draw())) {
            PDBorderStyleDictionary solid = pdf.getDocumentCatalog().getAcroForm().getField("t").getWidgets().get(0).getBorderStyle();
            assertEquals("S", solid.getStyle());
            assertEquals(1, solid.getWidth(), 0);
            assertEquals(3, pdf.getDocumentCatalog().getAcroForm().getField("u").getWidgets().get(0).getBorderStyle().getWidth(), 0);
        }
    }

    /** A dotted name finds a child field, and none when its first part names no field. */
    @Test
    public void dottedNamesOfAnImportedFormFindChildFieldsOnly() throws Exception {
        PdfFormFieldList fields = importedForm().getForm().getFields();
        assertEquals("first", fields.getPdfFormField("person.first").getName());
        assertNull(fields.getPdfFormField("missing.child"));
    }

    /** An imported read-only multi-select list box takes two values and is written with both. */
    @Test
    public void importedReadOnlyMultiSelectListBoxTakesTwoValues() throws Exception {
        Document document = new Document();
        document.getPages().add(new AppendedPage(formWithoutDefaultAppearance().getPage(1), new ImportOptions(document)));
        ListBoxField field = (ListBoxField) document.getForm().getFields().getFormField("pick");
        field.setValues(new String[] {"One", "Three"});
        try (PDDocument pdf = Loader.loadPDF(document.draw())) {
            PDListBox pick = (PDListBox) pdf.getDocumentCatalog().getAcroForm().getField("pick");
            assertTrue(pick.isReadOnly());
            assertEquals(Arrays.asList("One", "Three"), pick.getValue());
        }
        // no values, once its options are mapped, leave none selected
        field.setValues(new String[0]);
        try (PDDocument pdf = Loader.loadPDF(document.draw())) {
            assertTrue(((PDListBox) pdf.getDocumentCatalog().getAcroForm().getField("pick")).getValue().isEmpty());
        }
    }

    /** An imported text field without any /DA is written into a document whose form has a default appearance. */
    @Test
    public void importedFieldWithoutDefaultAppearanceIsWrittenUnderTheFormsOwn() throws Exception {
        Document document = new Document();
        document.getForm().setDefaultAppearance("/Helv 12 Tf 0 g");
        document.getPages().add(new AppendedPage(formWithoutDefaultAppearance().getPage(1), new ImportOptions(document)));
        try (PDDocument pdf = Loader.loadPDF(document.draw())) {
            assertTrue(pdf.getDocumentCatalog().getAcroForm().getField("plain") instanceof PDTextField);
        }
    }

    /** An imported check box whose /Off appearance comes first exports its on state. */
    @Test
    public void importedCheckBoxWithOffFirstExportsItsOnState() throws Exception {
        assertEquals("Yes", formWithoutDefaultAppearance().getForm().getFields().getPdfFormField("agree").getExportValue());
    }

    /** A bar code, which has a position but no size, is placed at an imported field. */
    @Test
    public void barCodeIsPlacedAtAnImportedField() throws Exception {
        PdfFormField name = importedForm().getForm().getFields().getPdfFormField("name");
        Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT, 20);
        Code39 code = new Code39("12345", 100, 100, 20);
        name.positionPageElement(code, page);
        assertEquals(name.getX(page), code.getX(), 0.01);
        assertEquals(name.getY(page), code.getY(), 0.01);
    }
}
