/*
 * Collects what a PDF page paints by having PDFBox interpret its content stream, which the
 * constructor starts through processPage. Path-building callbacks add segments, already mapped
 * into page coordinates, to one shared path. Each stroke or fill snapshots that path's bounding
 * box together with the current colour, then starts a new path, so bounds and colors grow in step.
 * A path ended without painting is dropped. Each image draw records a copy of the transformation
 * matrix in force at that moment.
 */
package com.dravomex.dynamicpdf;

import org.apache.pdfbox.contentstream.PDFGraphicsStreamEngine;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.graphics.image.PDImage;
import org.apache.pdfbox.util.Matrix;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The paths a page fills or strokes, read back with PDFBox: their bounds in page coordinates and colours, in drawing order; and where its images are drawn. */
public final class PaintedPaths extends PDFGraphicsStreamEngine {
    public final List<Rectangle2D> bounds = new ArrayList<>();
    /**
     * Entry i is the colour components of the path whose box is bounds entry i.
     */
    public final List<float[]> colors = new ArrayList<>();
    public final List<Matrix> images = new ArrayList<>();
    private GeneralPath path = new GeneralPath();

    public PaintedPaths(PDPage page) throws IOException {
        super(page);
        processPage(page);
    }

    /**
     * Records the path's box and the stroking or filling colour, then starts an empty path so the
     * next paint measures only its own segments.
     */
    private void paint(boolean stroke) {
        bounds.add(path.getBounds2D());
        colors.add((stroke ? getGraphicsState().getStrokingColor() : getGraphicsState().getNonStrokingColor()).getComponents());
        path = new GeneralPath();
    }

    public void appendRectangle(Point2D p0, Point2D p1, Point2D p2, Point2D p3) {
        moveTo((float) p0.getX(), (float) p0.getY());
        lineTo((float) p1.getX(), (float) p1.getY());
        lineTo((float) p2.getX(), (float) p2.getY());
        lineTo((float) p3.getX(), (float) p3.getY());
    }
    public void moveTo(float x, float y) { path.moveTo(x, y); }
    public void lineTo(float x, float y) { path.lineTo(x, y); }
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) { path.curveTo(x1, y1, x2, y2, x3, y3); }
    public Point2D getCurrentPoint() { return path.getCurrentPoint(); }
    public void closePath() { path.closePath(); }
    /**
     * Ends a path without painting it, as after a clip, so clipping paths never reach bounds.
     */
    public void endPath() { path = new GeneralPath(); }
    public void strokePath() { paint(true); }
    public void fillPath(int windingRule) { paint(false); }
    /**
     * Counts once and takes the fill colour, not the stroke colour.
     */
    public void fillAndStrokePath(int windingRule) { paint(false); }
    /**
     * The matrix maps the image's unit square onto the page. It is cloned so that later changes to
     * the live state cannot alter the recorded matrix.
     */
    public void drawImage(PDImage image) { images.add(getGraphicsState().getCurrentTransformationMatrix().clone()); }
    public void clip(int windingRule) { }
    public void shadingFill(COSName shadingName) { }
}
