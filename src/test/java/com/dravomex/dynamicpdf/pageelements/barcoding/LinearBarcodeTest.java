package com.dravomex.dynamicpdf.pageelements.barcoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dravomex.dynamicpdf.PageElement;

import org.junit.Test;

import java.util.List;

public class LinearBarcodeTest {

    private static void assertInvalid(PageElement barcode) throws Exception {
        try {
            new Bars(barcode);
            fail("no InvalidValueBarCodeException");
        } catch (InvalidValueBarCodeException expected) {
        }
    }

    /** Code 39: start/stop '*' added around the value; narrow 1, wide 3, one narrow gap between characters. */
    @Test
    public void code39DrawsTheStandardPatterns() throws Exception {
        Bars bars = new Bars(new Code39("A-", 50, 50, 40, 1f, false));
        // *: n W n n W n W n n   A: W n n n n W n n W   -: n W n n n n W n W
        assertEquals("131131311" + "1" + "311113113" + "1" + "131111313" + "1" + "131131311", bars.modules(1f));
        assertInvalid(new Code39("A#B", 50, 50, 40));
    }

    /** Interleaved 2 of 5: digit pairs interleaved (bars, spaces), odd lengths get a leading zero. */
    @Test
    public void interleaved25PairsDigitsAndPadsOddLengths() throws Exception {
        Bars bars = new Bars(new Interleaved25("12", 50, 50, 40, 1f, false));
        // start 1111, 1 = WNNNW as bars interleaved with 2 = NWNNW as spaces, stop 311
        assertEquals("1111" + "3113111133" + "311", bars.modules(1f));
        assertEquals(new Bars(new Interleaved25("0123", 50, 50, 40, 1f, false)).modules(1f),
                new Bars(new Interleaved25("123", 50, 50, 40, 1f, false)).modules(1f));
        assertInvalid(new Interleaved25("12A4", 50, 50, 40));
        assertInvalid(new Interleaved25("12-4", 50, 50, 40));
    }

    /** Codabar draws its start/stop characters as given; Code 2 of 5 takes digits only. */
    @Test
    public void codabarAndCode25() throws Exception {
        Bars codabar = new Bars(new Codabar("A1B", 50, 50, 40, 1f, false));
        // A: n n W W n W n, 1: n n n n W W n, B: n W n W n n W (bar, space, ... bar)
        assertEquals("1133131" + "1" + "1111331" + "1" + "1313113", codabar.modules(1f));
        assertInvalid(new Codabar("A1X", 50, 50, 40));
        assertEquals(3 + 2 * 5 + 3, new Bars(new Code25("12", 50, 50, 40, 1f, false)).rects.size());
        assertInvalid(new Code25("1A", 50, 50, 40));
    }

    /** Codabar: the reported symbol width is the extent of the drawn bars, also with a '+' in the value. */
    @Test
    public void codabarSymbolWidthMatchesTheDrawnBars() throws Exception {
        Codabar barcode = new Codabar("A1+2B", 50, 50, 40, 1f, false);
        List<float[]> rects = new Bars(barcode).rects;
        float[] first = rects.get(0);
        float[] last = rects.get(rects.size() - 1);
        assertEquals(barcode.getSymbolWidth(), last[0] + last[2] - first[0], 0.01f);
    }

    /** UPC-E: a value whose sixth data digit is 9 is drawn with its check digit (01234500009 gives 6). */
    @Test
    public void upcVersionEWithASixthDigitOfNine() throws Exception {
        assertTrue(new Bars(new UpcVersionE("0123459", 50, 50)).text.replaceAll("\\s", "").contains("01234596"));
    }

    /** EAN/UPC: the check digit is computed when it is left out; supplements carry their own digits. */
    @Test
    public void eanAndUpcCheckDigitsAndSupplements() throws Exception {
        assertTrue(new Bars(new Ean13("400638133393", 50, 50)).text.replaceAll("\\s", "").contains("4006381333931"));
        assertTrue(new Bars(new UpcVersionA("03600029145", 50, 50)).text.replaceAll("\\s", "").contains("036000291452"));
        assertTrue(new Bars(new Ean8("9638507", 50, 50)).text.replaceAll("\\s", "").contains("96385074"));
        Bars sup5 = new Bars(new Ean13Sup5("400638133393", "52495", 50, 50));
        Bars sup2 = new Bars(new UpcVersionESup2("0425261", "12", 50, 50));
        assertTrue(sup5.text.replaceAll("\\s", "").contains("52495"));
        assertTrue(sup2.text.replaceAll("\\s", "").contains("12"));
        assertTrue(sup5.rects.size() > new Bars(new Ean13("400638133393", 50, 50)).rects.size());
        assertInvalid(new Ean13Sup5("400638133393", "5249", 50, 50));
        assertInvalid(new UpcVersionA("0360002914", 50, 50));
        assertInvalid(new Ean13("40063813339X", 50, 50));
    }

    /** POSTNET: tall/short bars with weights 7 4 2 1 0 per digit; the check digit makes the sum a multiple of 10. */
    @Test
    public void postnetAppendsTheCheckDigit() throws Exception {
        List<float[]> rects = new Bars(new Postnet("12345", 50, 50)).rects;
        float tall = rects.get(0)[3];
        StringBuilder digits = new StringBuilder();
        int[] weights = {7, 4, 2, 1, 0};
        for (int i = 1; i + 5 < rects.size(); i += 5) {
            int sum = 0;
            for (int k = 0; k < 5; k++) {
                if (rects.get(i + k)[3] == tall) {
                    sum += weights[k];
                }
            }
            digits.append(sum == 11 ? 0 : sum);
        }
        assertEquals("123455", digits.toString());
        assertInvalid(new Postnet("12a45", 50, 50));
    }

    /** Intelligent Mail: the worked examples of USPS-B-3200 (tracking code + routing code). */
    @Test
    public void intelligentMailMatchesTheSpecificationExamples() throws Exception {
        assertEquals("ATTFATTDTTADTAATTDTDTATTDAFDDFADFDFTFFFFFTATFAAAATDFFTDAADFTFDTDT", imb("01234567094987654321"));
        assertEquals("DTTAFADDTTFTDTFTFDTDDADADAFADFATDDFTAAAFDTTADFAAATDFDTDFADDDTDFFT", imb("0123456709498765432101234"));
        assertEquals("AADTFFDFTDADTAADAATFDTDDAAADDTDTTDAFADADDDTFFFDDTTTADFAAADFTDAADA",
                imb("01234567094987654321-01234567891"));
    }

    /** Intelligent Mail: after a value with a routing code is drawn, a value without one is drawn without it. */
    @Test
    public void intelligentMailDropsTheRoutingCodeOfAnEarlierValue() throws Exception {
        IntelligentMailBarCode barcode = new IntelligentMailBarCode("01234567094987654321-01234567891", 50, 50);
        barcode.setShowText(false);
        new Bars(barcode);
        barcode.setValue("01234567094987654321");
        assertEquals(imb("01234567094987654321"), states(new Bars(barcode).rects));
    }

    /** The 65 bars as F (full), A (ascender), D (descender) and T (tracker). */
    private static String imb(String value) throws Exception {
        IntelligentMailBarCode barcode = new IntelligentMailBarCode(value, 50, 50);
        barcode.setShowText(false);
        return states(new Bars(barcode).rects);
    }

    private static String states(List<float[]> rects) {
        assertEquals(65, rects.size());
        float full = 0;
        float bottom = Float.MAX_VALUE;
        for (float[] r : rects) {
            full = Math.max(full, r[3]);
            bottom = Math.min(bottom, r[1]);
        }
        StringBuilder states = new StringBuilder();
        for (float[] r : rects) {
            if (Math.abs(r[3] - full) < 0.01f) {
                states.append('F');
            } else if (r[3] < full / 2) {
                states.append('T');
            } else {
                states.append(Math.abs(r[1] - bottom) < 0.01f ? 'D' : 'A');
            }
        }
        return states.toString();
    }
}
