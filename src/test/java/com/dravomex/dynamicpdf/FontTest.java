/*
 * Tests the built-in standard fonts. Widths come from their font metrics, and text drawn with
 * Helvetica, Courier and Times-Roman is read back from the PDF. The Symbol font keeps its own
 * character codes, and characters outside WinAnsi are written and measured as '?'.
 */
package com.dravomex.dynamicpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.pageelements.TextArea;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class FontTest {

    /** The app's built-in fonts: measured by their AFM widths, drawn by name and read back. */
    @Test
    public void standardFontTextIsMeasuredAndDrawn() throws Exception {
        // Helvetica.afm: H 722, e 556, l 222, o 556; Courier.afm: every glyph 600
        assertEquals((722 + 556 + 222 + 222 + 556) * 12 / 1000f, Font.getHelvetica().getTextWidth("Hello", 12), 0.0001f);
        // Courier is monospaced, so five glyphs of 600 at size 10 give 5 * 600 * 10 / 1000 = 30.
        // The Helvetica line above works the same way: 2278 units at size 12 give 27.336.
        assertEquals(5 * 600 * 10 / 1000f, Font.getCourier().getTextWidth("Hello", 10), 0.0001f);
        assertEquals(13.872f, Font.getHelvetica().getDefaultLeading(12), 0.0001f);

        Document document = new Document();
        Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT, 20);
        document.getPages().add(page);
        page.getElements().add(new TextArea("Helvetica text", 20, 20, 300, 40, Font.getHelvetica()));
        page.getElements().add(new TextArea("Courier text", 20, 80, 300, 40, Font.getCourier()));
        // Umlauts and the euro sign are all in WinAnsi, so they must come back unchanged from text
        // extraction.
        page.getElements().add(new TextArea("Times text \u00e4\u00f6\u00fc \u20ac", 20, 140, 300, 40, Font.getTimesRoman()));
        PDDocument pdf = Loader.loadPDF(document.draw());
        String text = new PDFTextStripper().getText(pdf);
        assertTrue(text, text.contains("Helvetica text"));
        assertTrue(text, text.contains("Courier text"));
        assertTrue(text, text.contains("Times text \u00e4\u00f6\u00fc \u20ac"));
        PDResources resources = pdf.getPage(0).getResources();
        Set<String> names = new HashSet<String>();
        // getName gives each page font's base name, which must include all three standard fonts
        // drawn above.
        for (COSName name : resources.getFontNames()) {
            names.add(resources.getFont(name).getName());
        }
        assertTrue(names.toString(), names.contains("Helvetica") && names.contains("Courier") && names.contains("Times-Roman"));
        pdf.close();
    }

    /**
     * Symbol is measured by its own encoding rather than WinAnsi: the character 'a' keeps code 97
     * and gets the width of the glyph at that code.
     */
    @Test
    public void symbolFontsUseTheirOwnCodes() {
        // Symbol.afm: C 97 ; WX 631 ; N alpha
        assertEquals(631, Font.getSymbol().getGlyphWidth('a'));
        assertEquals("Symbol", Font.getSymbol().getName());
    }

    @Test
    public void charactersOutsideWinAnsiAreWrittenAndMeasuredAsQuestionMarks() {
        Font font = Font.getTimesRoman();
        // A character with no WinAnsi code gets the width of '?' and is written as '?', so
        // measured and written text stay in step.
        assertEquals(font.getGlyphWidth('?'), font.getGlyphWidth('\u4e00'));
        assertEquals('?', font.encode(new char[] {'\u4e00'}, 0, 1)[0]);
        // WinAnsi puts the euro at 128, unlike Latin-1
        assertEquals((byte) 128, font.encode(new char[] {'\u20ac'}, 0, 1)[0]);
    }
}
