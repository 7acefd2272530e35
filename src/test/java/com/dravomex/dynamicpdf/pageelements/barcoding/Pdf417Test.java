package com.dravomex.dynamicpdf.pageelements.barcoding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class Pdf417Test {

    private static int[] codewords(String value, Compaction compaction) {
        return new CodewordEncoder(value.getBytes(StandardCharsets.ISO_8859_1), compaction).getCodewords();
    }

    /** The symbol: start pattern, rows of 17-module codewords between row indicators, stop pattern. */
    @Test
    public void drawsAStartPatternRowsAndAStopPattern() throws Exception {
        Pdf417 barcode = new Pdf417("Contract 2024-117, signed", 50, 50, 4, 1f);
        List<float[]> rects = new Bars(barcode).rects;
        float[] start = rects.get(0);
        float[] stop = rects.get(rects.size() - 1);
        assertEquals(8f, start[2], 0.001f);
        assertEquals(1f, stop[2], 0.001f);
        assertEquals(barcode.getSymbolWidth(), stop[0] + stop[2] - start[0], 0.01f);
        assertEquals(barcode.getSymbolHeight(), start[3], 0.01f);
        assertTrue(barcode.getSymbolHeight() >= 3 * barcode.getYDimension());
        // a short value still gets the three rows the standard asks for
        Pdf417 shortValue = new Pdf417("A", 50, 50, 10, 1f);
        float height = shortValue.getSymbolHeight();
        assertEquals(3 * shortValue.getYDimension(), height, 0.01f);
        // and the rows asked for, when they hold the value: six rows three X dimensions high
        assertEquals(18f, new Bars(new Pdf417("A", 50, 50, 10, 6, 1f)).rects.get(0)[3], 0.01f);
    }

    /** A value set after the symbol was drawn is the one drawn next. */
    @Test
    public void drawsTheNewValueAfterSetValue() throws Exception {
        Pdf417 barcode = new Pdf417("Invoice 1001", 50, 50, 4, 1f);
        String first = new Bars(barcode).modules(1f);
        barcode.setValue("Delivery note 77");
        String second = new Bars(barcode).modules(1f);
        assertEquals(new Bars(new Pdf417("Delivery note 77", 50, 50, 4, 1f)).modules(1f), second);
        assertNotEquals(first, second);
    }

    /** Text compaction switches sub-modes; byte and numeric compaction latch with 901/924 and 902. */
    @Test
    public void compactionModes() {
        assertArrayEquals(new int[] {1, 2 * 30 + 29}, codewords("ABC", Compaction.TEXT));
        // ll a, b + padding
        assertArrayEquals(new int[] {27 * 30, 1 * 30 + 29}, codewords("ab", Compaction.TEXT));
        // ml 1, pl ; < and padding
        assertArrayEquals(new int[] {28 * 30 + 1, 25 * 30 + 0, 1 * 30 + 29}, codewords("1;<", Compaction.TEXT));
        assertArrayEquals(new int[] {901, 65, 66, 67}, codewords("ABC", Compaction.BYTE));
        assertArrayEquals(new int[] {924, 109, 326, 368, 127, 330}, codewords("ABCDEF", Compaction.BYTE));
        assertArrayEquals(new int[] {902, 1, 223}, codewords("123", Compaction.NUMERIC));
        // automatic: text, then numeric for 13 digits, then back to text with 900
        assertArrayEquals(new int[] {27 * 30, 1 * 30 + 29, 902, 17, 110, 836, 811, 223, 900, 2 * 30 + 3, 4 * 30 + 5,
            6 * 30 + 29}, codewords("ab1234567890123CDEFG", Compaction.AUTOMATIC));
        // automatic: a short run between longer ones goes into byte compaction, one byte in text mode is shifted with 913
        assertArrayEquals(new int[] {902, 17, 110, 836, 811, 223, 901, 67}, codewords("1234567890123C", Compaction.AUTOMATIC));
        assertArrayEquals(new int[] {1, 913, 1, 2 * 30 + 3, 4 * 30 + 5, 6 * 30 + 29},
                codewords("AB\u0001CDEFG", Compaction.AUTOMATIC));
    }

    /** The error correction codewords make 3, 3^2 ... 3^k roots of the symbol's codeword polynomial (mod 929). */
    @Test
    public void errorCorrectionCodewordsAtEveryLevel() {
        ErrorCorrection[] levels = {ErrorCorrection.LEVEL0, ErrorCorrection.LEVEL1, ErrorCorrection.LEVEL2,
            ErrorCorrection.LEVEL3, ErrorCorrection.LEVEL4, ErrorCorrection.LEVEL5, ErrorCorrection.LEVEL6,
            ErrorCorrection.LEVEL7, ErrorCorrection.LEVEL8};
        for (int level = 0; level < levels.length; level++) {
            Pdf417 barcode = new Pdf417("Level " + level + " of the PDF417 error correction", 0, 0, 12, 1f);
            barcode.setErrorCorrection(levels[level]);
            barcode.getSymbolWidth();
            int[] symbol = barcode.codeWordss;
            int k = 2 << level;
            assertEquals(12 * (symbol.length / 12), symbol.length);
            assertEquals(symbol.length - k, symbol[0]);
            for (int i = 1, root = 3; i <= k; i++, root = root * 3 % 929) {
                long value = 0;
                for (int c : symbol) {
                    value = (value * root + c) % 929;
                }
                assertEquals("level " + level + " root 3^" + i, 0, value);
            }
        }
    }
}
