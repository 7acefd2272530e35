/*
 * Checks how a font's getTextLines splits text into lines, using Courier at size 10, where every
 * character is 6 points wide, so widths map to character counts. The helper texts recovers each
 * line's text from the overflow text at growing heights, and it changes the list's height as it
 * does so. The tests cover line width, breaks at spaces, hyphens and line feeds, forced breaks
 * within long words, paragraph indent, ideograph breaking, and which lines fit a height.
 */
package com.dravomex.dynamicpdf.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravomex.dynamicpdf.Font;

import org.junit.Test;

public class TextLineListTest {
    private static final Font COURIER = Font.getCourier(); // 600 a glyph: 6 points a character at size 10

    private static TextLineList lines(String text, float width, float height) {
        return COURIER.getTextLines(text.toCharArray(), width, height, 10);
    }

    /** Each line's text, as what overflows a height of that many lines less what overflows one line more. */
    private static String[] texts(TextLineList list) {
        // At height 0 the whole text overflows; each step removes one more line, and a null
        // overflow counts as empty. The list is left at a height of size() lines.
        String[] result = new String[list.size()];
        for (int i = 0; i < result.length; i++) {
            list.setHeight(i * list.getLeading());
            String from = list.getOverflowText();
            list.setHeight((i + 1) * list.getLeading());
            String next = list.getOverflowText();
            result[i] = from.substring(0, from.length() - (next == null ? 0 : next.length())).replaceAll("\\s+$", "");
        }
        return result;
    }

    @Test
    public void widthIsTheSumOfTheGlyphWidths() {
        Font font = Font.getHelvetica();
        char[] text = "Wave, AV!".toCharArray();
        int sum = 0;
        for (int i = 0; i < text.length; i++) {
            sum += font.getGlyphWidth(text[i]);
        }
        assertEquals(sum * 14 / 1000f, font.getTextWidth(text, 14), 0.0001f);
        TextLineList list = font.getTextLines(text, 1000, 100, 14);
        assertEquals(font.getTextWidth(text, 14), list.getLineWidth(0), 0.0001f);
    }

    @Test
    public void linesBreakAtTheLastSpaceThatFitsAndDropTrailingSpaces() {
        // 42 points hold 7 characters
        TextLineList list = lines("aaa bbb  ccc dd", 42, 1000);
        assertEquals("[aaa bbb, ccc dd]", java.util.Arrays.toString(texts(list)));
        assertEquals(42, list.getLineWidth(0), 0.0001f);
    }

    @Test
    public void wordsWiderThanALineBreakBetweenCharacters() {
        // "abcdefghij" has no space and is 10 characters, so it is cut after 7 and the rest goes
        // to the next line.
        assertEquals("[ab, abcdefg, hij]", java.util.Arrays.toString(texts(lines("ab abcdefghij", 42, 1000))));
        // a line always takes at least one character
        assertEquals("[a, b]", java.util.Arrays.toString(texts(lines("ab", 3, 1000))));
    }

    @Test
    public void lineFeedsEndParagraphsAndHyphensAllowBreaks() {
        // "\r\n" ends one line, and the "\n" after it gives an empty line.
        assertEquals("[one, , two, three]", java.util.Arrays.toString(texts(lines("one\r\n\ntwo\nthree", 600, 1000))));
        // The break after the hyphen keeps the hyphen on the first line: "well-" is 5 characters,
        // within 7.
        assertEquals("[well-, known]", java.util.Arrays.toString(texts(lines("well-known", 42, 1000))));
        // a first line indented by a paragraph indent holds less
        TextLineList indented = lines("aaa bbb", 42, 1000);
        // A 12-point indent uses 2 characters of space, leaving 5 on the first line, so "aaa bbb"
        // no longer fits there.
        indented.setParagraphIndent(12);
        assertEquals("[aaa, bbb]", java.util.Arrays.toString(texts(indented)));
    }

    @Test
    public void ideographsBreakOnlyWithTheUniversalBreaker() {
        OpenTypeFont font = OpenTypeFontTest.liberationSans(LineBreaker.getDefault());
        char[] text = "\u6f22\u5b57\u6f22\u5b57".toCharArray();
        float twoGlyphs = font.getTextWidth(text, 0, 2, 10);
        // The default breaker finds no break between ideographs, so the four are cut after two, as
        // an overlong word is.
        assertEquals(2, font.getTextLines(text, twoGlyphs, 1000, 10).size()); // broken as one long word
        assertTrue(LineBreaker.getUniversal().canBreakAfter(text, 0));
        assertFalse(LineBreaker.getDefault().canBreakAfter(text, 0));
        // The universal breaker still gives no break between the ideograph and the character after
        // it.
        assertFalse(LineBreaker.getUniversal().canBreakAfter("\u6f22\u3002".toCharArray(), 0));
    }

    @Test
    public void heightDecidesWhichLinesFitAndWhatOverflows() {
        // At 18 points, 3 characters fit on a line, so each word takes its own line: 4 lines.
        TextLineList list = lines("aaa bbb ccc ddd", 18, 25);
        float leading = COURIER.getDefaultLeading(10);
        assertEquals(4, list.size());
        assertEquals(leading * 4, list.getRequiredHeight(0), 0.0001f);
        // Only whole lines count, so the height divided by the leading is truncated.
        assertEquals((int) (25 / leading), list.getLineCount(0, 25));
        assertTrue(list.hasOverflow());
        // Only the first two lines fit in 25 points, so the last two words overflow, joined by
        // their space.
        assertEquals("ccc ddd", list.getOverflowText());
        list.setHeight(4 * leading);
        assertFalse(list.hasOverflow());
        // With no overflow the overflow text is null, not an empty string.
        assertNull(list.getOverflowText());
    }
}
