package com.dravomex.dynamicpdf.pageelements.barcoding;

import com.dravomex.dynamicpdf.Document;
import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.PageElement;
import com.dravomex.dynamicpdf.PageOrientation;
import com.dravomex.dynamicpdf.PageSize;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import java.util.ArrayList;
import java.util.List;

/** Draws one barcode on a page and reads its bars (the filled rectangles) and its text back with PDFBox. */
final class Bars {

    /** The rectangles below the notice's band (the page's top 36), in PDF coordinates: {x, y, width, height}, in drawing order. */
    final List<float[]> rects = new ArrayList<>();
    final String text;

    Bars(PageElement barcode) throws Exception {
        Document document = new Document();
        Page page = new Page(PageSize.A4, PageOrientation.PORTRAIT, 20);
        page.getElements().add(barcode);
        document.getPages().add(page);
        try (PDDocument pdf = Loader.loadPDF(document.draw())) {
            List<Object> tokens = new PDFStreamParser(pdf.getPage(0)).parse();
            for (int i = 0; i < tokens.size(); i++) {
                Object token = tokens.get(i);
                if (token instanceof Operator && ((Operator) token).getName().equals("re")) {
                    float[] r = new float[4];
                    for (int k = 0; k < 4; k++) {
                        r[k] = ((COSNumber) tokens.get(i - 4 + k)).floatValue();
                    }
                    if (r[1] < 842 - 36) {
                        rects.add(r);
                    }
                }
            }
            text = new PDFTextStripper().getText(pdf);
        }
    }

    /**
     * The widths, in X dimensions, of the bars and the spaces between them from the first bar on
     * (bar, space, bar, ...), for bars drawn in order from left to right.
     */
    String modules(float xDimension) {
        StringBuilder widths = new StringBuilder();
        for (int i = 0; i < rects.size(); i++) {
            float[] r = rects.get(i);
            if (i > 0) {
                float[] p = rects.get(i - 1);
                widths.append(Math.round((r[0] - p[0] - p[2]) / xDimension));
            }
            widths.append(Math.round(r[2] / xDimension));
        }
        return widths.toString();
    }
}
