package com.dravomex.dynamicpdf.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.pageelements.forms.Button;
import com.dravomex.dynamicpdf.pageelements.forms.CheckBox;
import com.dravomex.dynamicpdf.pageelements.forms.ComboBox;
import com.dravomex.dynamicpdf.pageelements.forms.ListBox;
import com.dravomex.dynamicpdf.pageelements.forms.RadioButton;
import com.dravomex.dynamicpdf.pageelements.forms.Signature;
import com.dravomex.dynamicpdf.pageelements.forms.SubmitAction;
import com.dravomex.dynamicpdf.pageelements.forms.TextField;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDListBox;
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
}
