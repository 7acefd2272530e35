/*
 * Tests layout rules of single elements: where a TextArea's text overflows and its required
 * height. It also covers word-boundary wrapping, page-number tokens in PageNumberingLabel, and
 * rotation of a Rectangle. area builds text areas whose height is given in lines of leading.
 * drawnRectangle draws one rectangle on an A4 page with 20-point margins and reads its painted
 * bounds back through PaintedPaths, using PageElementsJobTest.draw for the drawing.
 */
package com.dravomex.dynamicpdf.pageelements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;
import com.dravomex.dynamicpdf.PaintedPaths;
import com.dravomex.dynamicpdf.TextAlign;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;

import java.awt.geom.Rectangle2D;

public class PageElementRulesTest {

    private static final String FIVE_LINES = "one\ntwo\nthree\nfour\nfive";

    private static TextArea area(float heightInLines) {
        // The probe exists only to read the leading for Helvetica at the area's default size; its
        // own height does not matter.
        TextArea probe = new TextArea(FIVE_LINES, 0, 0, 300, 100, Font.getHelvetica());
        // area(3) is exactly three leadings tall, so "one", "two" and "three" fit and the rest
        // overflows.
        return new TextArea(FIVE_LINES, 0, 0, 300, heightInLines * probe.getLeading(), Font.getHelvetica());
    }

    @Test
    public void overflowStartsAtTheFirstLineThatDoesNotFit() {
        TextArea three = area(3);
        assertTrue(three.hasOverflowText());
        assertEquals("four\nfive", three.getOverflowText());

        // At 2.98 leadings the third line does not wholly fit, so overflow starts at "three": a
        // line never fits partly.
        TextArea almostThree = area(2.98f);
        assertEquals("three\nfour\nfive", almostThree.getOverflowText());

        TextArea five = area(5);
        assertFalse(five.hasOverflowText());
        // With nothing overflowing, getOverflowText returns null, not an empty string.
        assertNull(five.getOverflowText());
    }

    @Test
    public void requiredHeightHoldsTheWholeTextAndShrinkingToItKeepsItAll() {
        TextArea area = new TextArea(FIVE_LINES, 0, 0, 300, 700, Font.getHelvetica());
        // The required height is the number of lines times the leading, with nothing added: five
        // lines give five leadings.
        assertEquals(5 * area.getLeading(), area.getRequiredHeight(), 0.001f);

        area.setHeight(area.getRequiredHeight());
        assertFalse(area.hasOverflowText());
        // One point short of the required height drops exactly the last line.
        area.setHeight(area.getRequiredHeight() - 1);
        assertEquals("five", area.getOverflowText());
    }

    @Test
    public void wrappedTextOverflowsAtAWordBoundary() {
        StringBuilder text = new StringBuilder();
        // Sixty words of the form "wordN" far exceed a 100 by 100 area.
        for (int i = 1; i <= 60; i++) {
            text.append("word").append(i).append(' ');
        }
        TextArea area = new TextArea(text.toString().trim(), 0, 0, 100, 100, Font.getHelvetica());
        assertTrue(area.hasOverflowText());
        String overflow = area.getOverflowText();
        assertTrue(overflow, overflow.startsWith("word"));
        // The builder ends with a space while the area got the trimmed text, so matching " " +
        // overflow + " " shows the overflow is a whole-word tail of the text.
        assertTrue(text.toString().endsWith(" " + overflow + " "));
    }

    @Test
    public void pageNumberTokensAreReplacedEverywhere() {
        PageNumberingLabel label = new PageNumberingLabel("Page %%CP%% of %%TP%% (%%CP%%)", 0, 0, 200, 10,
                Font.getHelvetica(), 10, TextAlign.CENTER);
        // Both %%CP%% tokens become the current page 2 and %%TP%% becomes the total 5.
        assertEquals("Page 2 of 5 (2)", label.getText(2, 5));
    }

    /** The page box of the first rectangle drawn on the first page below the evaluation notice's band (its top 36). */
    private static Rectangle2D drawnRectangle(Rectangle rectangle) throws Exception {
        Document document = new Document();
        Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT, 20);
        page.getElements().add(rectangle);
        document.getPages().add(page);
        try (PDDocument pdf = PageElementsJobTest.draw(document)) {
            for (Rectangle2D bounds : new PaintedPaths(pdf.getPage(0)).bounds) {
                // 842 is the A4 height in points; paths reaching 806 or higher start in the notice
                // band and are skipped. The first remaining path in PaintedPaths order is
                // returned, or null if there is none.
                if (bounds.getMinY() < 842 - 36) {
                    return bounds;
                }
            }
            return null;
        }
    }

    @Test
    public void rotationTurnsTheElementAboutItsTopLeftCorner() throws Exception {
        // A4 with 20 point margins: the body's (100, 200) is the page's (120, 842 - 20 - 200).
        Rectangle2D upright = drawnRectangle(new Rectangle(100, 200, 50, 20));
        // x of 100 plus the 20-point left margin.
        assertEquals(120, upright.getMinX(), 0.01);
        // The top edge is at 842 − 20 − 200 = 622 in PDF coordinates, which grow upward, so the
        // bottom of a 20-high box is 602.
        assertEquals(602, upright.getMinY(), 0.01);
        assertEquals(50, upright.getWidth(), 0.01);
        assertEquals(20, upright.getHeight(), 0.01);

        Rectangle turned = new Rectangle(100, 200, 50, 20);
        turned.setAngle(90);
        Rectangle2D box = drawnRectangle(turned);
        // A quarter turn swaps the drawn width and height.
        assertEquals(20, box.getWidth(), 0.01);
        assertEquals(50, box.getHeight(), 0.01);
        // Turning about the top-left corner (120, 622) keeps that corner on an edge of the box.
        // Either side is accepted, so the direction of turn is not pinned down.
        assertTrue(box.toString(), Math.abs(box.getMinX() - 120) < 0.01 || Math.abs(box.getMaxX() - 120) < 0.01);
        assertTrue(box.toString(), Math.abs(box.getMinY() - 622) < 0.01 || Math.abs(box.getMaxY() - 622) < 0.01);
    }
}
