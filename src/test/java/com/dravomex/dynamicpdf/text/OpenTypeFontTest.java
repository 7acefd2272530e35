/*
 * Checks that the OpenType font measures text with the same advance widths FontBox reads from the
 * font file, embeds a subset in a Type 0 font, and writes text that can be extracted again.
 * FontBox parses the same bytes independently to supply the expected values. The second test
 * covers characters the font has no glyph for, which fall back to glyph 0 in both width and
 * encoding.
 */
package com.dravomex.dynamicpdf.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.pageelements.TextArea;

import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class OpenTypeFontTest {
    /** The app's Liberation Sans asset. */
    static byte[] liberationSansBytes() {
        // The path is relative to the working directory; an IO failure is rethrown unchecked, so
        // static helpers and other test classes can call this without a throws clause.
        try {
            return Files.readAllBytes(new File("src/main/assets/liberationsans_regular.jpg").toPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static OpenTypeFont liberationSans(LineBreaker breaker) {
        return new OpenTypeFont(liberationSansBytes(), breaker);
    }

    /** Width in 1/1000 em of the glyph for a code point, as FontBox reads the font. */
    private static int reference(TrueTypeFont ttf, int codePoint) throws Exception {
        // A negative code point selects glyph 0, the missing glyph; the width is scaled from font
        // units to 1/1000 em and rounded, so an advance of 1024 in a 2048-unit em gives 500.
        int glyph = codePoint < 0 ? 0 : ttf.getUnicodeCmapLookup().getGlyphId(codePoint);
        return Math.round(ttf.getAdvanceWidth(glyph) * 1000f / ttf.getUnitsPerEm());
    }

    /** The app's custom font: measured by its hmtx widths, embedded as a subset, its text read back. */
    @Test
    public void openTypeTextIsMeasuredEmbeddedAndDrawn() throws Exception {
        OpenTypeFont font = liberationSans(LineBreaker.getUniversal());
        TrueTypeFont ttf = new TTFParser().parse(new RandomAccessReadBuffer(liberationSansBytes()));
        String hello = "Hello w\u00f6rld \u20ac";
        int expected = 0;
        for (int i = 0; i < hello.length(); i++) {
            expected += reference(ttf, hello.charAt(i));
        }
        // Text width at size 12 is the sum of the rounded per-character widths times 12 / 1000.
        assertEquals(expected * 12 / 1000f, font.getTextWidth(hello, 12), 0.0001f);
        assertEquals("LiberationSans", font.getName());
        assertEquals(Math.round(ttf.getHorizontalHeader().getAscender() * 1000f / ttf.getUnitsPerEm()), font.getAscender());

        Document document = new Document();
        Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT, 20);
        document.getPages().add(page);
        page.getElements().add(new TextArea(hello + " and a second line of text", 20, 20, 120, 100, font));
        PDDocument pdf = Loader.loadPDF(document.draw());
        String text = new PDFTextStripper().getText(pdf).replaceAll("\\s+", " ");
        assertTrue(text, text.contains(hello + " and a second line of text"));
        PDFont embedded = pdf.getPage(0).getResources().getFont(pdf.getPage(0).getResources().getFontNames().iterator().next());
        assertTrue(embedded instanceof PDType0Font);
        // A subset font's name starts with a six-capital-letter tag followed by a plus sign.
        assertTrue(embedded.getName(), embedded.getName().matches("[A-Z]{6}\\+LiberationSans"));
        assertTrue(embedded.isEmbedded());
        // the subset keeps the glyphs drawn, under their ids
        TrueTypeFont subset = ((PDType0Font) embedded).getDescendantFont() instanceof org.apache.pdfbox.pdmodel.font.PDCIDFontType2
                ? ((org.apache.pdfbox.pdmodel.font.PDCIDFontType2) ((PDType0Font) embedded).getDescendantFont()).getTrueTypeFont() : null;
        // The subset keeps the original glyph ids, so ids looked up in the full font index the
        // subset directly.
        int glyph = ttf.getUnicodeCmapLookup().getGlyphId('H');
        assertTrue(subset.getGlyph().getGlyph(glyph).getNumberOfContours() > 0);
        // The drawn text has no 'Z', so its glyph slot remains in the subset but has no outline.
        assertEquals(0, subset.getGlyph().getGlyph(ttf.getUnicodeCmapLookup().getGlyphId('Z')).getNumberOfContours());
        pdf.close();
    }

    @Test
    public void charactersTheFontLacksTakeTheMissingGlyph() throws Exception {
        OpenTypeFont font = liberationSans(LineBreaker.getUniversal());
        TrueTypeFont ttf = new TTFParser().parse(new RandomAccessReadBuffer(liberationSansBytes()));
        // A character absent from the font is measured as glyph 0.
        assertEquals(reference(ttf, -1), font.getGlyphWidth('\u6f22'));
        // Each character is encoded as a two-byte big-endian glyph id, so two characters give four
        // bytes.
        byte[] codes = font.encode("A\u6f22".toCharArray(), 0, 2);
        assertEquals(4, codes.length);
        assertEquals(ttf.getUnicodeCmapLookup().getGlyphId('A'), ((codes[0] & 0xFF) << 8) | (codes[1] & 0xFF));
        // The missing character is encoded as glyph id 0, so both of its bytes are zero.
        assertEquals(0, codes[2] | codes[3]);
    }
}
