/*
 * Writes the appearance content of a signature form field: a filled and bordered box, then
 * optional images and text for a full panel and for left and right panels. drawContents resolves
 * the panel layout and then draws the background and border, the images and the text, in that
 * order, so text lands above images and images above the fill. Left and right panels split the
 * signature's width in half when side by side, or its height when stacked. Text size is either
 * fixed per panel or found by a stepwise search for the largest size that fits, and the
 * certificate feeds the message each panel builds.
 */
package com.dravomex.dynamicpdf.io.forms;

import com.dravomex.dynamicpdf.Certificate;
import com.dravomex.dynamicpdf.Constants;
import com.dravomex.dynamicpdf.Font;
import com.dravomex.dynamicpdf.imaging.ImageData;
import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.ObjectBuffer;
import com.dravomex.dynamicpdf.pageelements.forms.Signature;
import com.dravomex.dynamicpdf.pageelements.forms.SignatureElement;
import com.dravomex.dynamicpdf.pageelements.forms.SignaturePanel;
import com.dravomex.dynamicpdf.pageelements.forms.SignaturePanelLayout;
import com.dravomex.dynamicpdf.text.TextLineList;

public class SignatureAppearance extends AppearanceContentWriter {

    /**
     * Kept alongside the reference given to the superclass so the signature's size, colors, border
     * style and panels can be read here.
     */
    private SignatureElement signatureElement;
    /**
     * Passed to each panel's buildMessage when its text is built; not used otherwise.
     */
    private Certificate certificate;

    public SignatureAppearance(SignatureElement signatureElement,
                               float height,
                               float width,
                               Certificate certificate,
                               DocumentWriter documentWriter,
                               ObjectBuffer objectBuffer) {
        super(signatureElement, height, width, documentWriter, objectBuffer);
        this.signatureElement = signatureElement;
        this.certificate = certificate;
    }

    /**
     * Sizes come from the signature, not the constructor's width, and each rectangle starts at y =
     * this.height.
     */
    private void drawBackgroundAndBorder() {
        float w = signatureElement.getSignature().getWidth();
        float h = signatureElement.getSignature().getHeight();

        // Setting the fill color first makes the following re/f pair paint the whole box with it;
        // with no background color nothing is filled.
        if (signatureElement.getSignature().getBackgroundColor() != null) {
            signatureElement.getSignature().getBackgroundColor().drawFill(this);
            write_re(0.0f, this.height, w, h);
            write_f();
        }

        // This only sets the stroke color; strokes are written in the border style branch below,
        // so a color with no style draws no border.
        if (signatureElement.getSignature().getBorderColor() != null) {
            signatureElement.getSignature().getBorderColor().drawStroke(this);
        }
        if (signatureElement.getSignature().getBorderStyle() != null) {
            drawBorderStyle(signatureElement.getSignature().getBorderStyle());
            // For style type 85 the path is stroked right after drawBorderStyle, without adding a
            // rectangle here.
            if (signatureElement.getSignature().getBorderStyle().getType() == 85) {
                write_s_();
                if (useAlternatePath) {
                    write_re(0.5f, this.height + 0.5f, w - 1.0f, h - 1.0f);
                    write_s_();
                }
            } else {
                // Other styles stroke a rectangle inset half a unit on each side, so a one-unit
                // line centered on it stays inside the box: for w = 100 it spans x 0.5 to 99.5.
                write_re(0.5f, this.height + 0.5f, w - 1.0f, h - 1.0f);
                write_s_();
            }

        }

        // The one-unit inset rectangle is set as the clip path (W n) inside a q/Q pair, so the
        // graphics state, clip included, is restored at Q.
        write_q_();
        write_re(1.0f, this.height + 1.0f, w - 2.0f, h - 2.0f);
        write_W();
        write_n();
        write_Q();
    }

    // Searches for the largest font size whose text lines fit without overflow.
    private TextLineList layoutTextLines(char[] message, Font font, float w, float h) {
        TextLineList textLines = null;
        int fontSize = 1;

        boolean flag = true;
        // Climbs from size 1 in steps of 5 until a size overflows, steps back 5, climbs by 1 to
        // the next overflow and settles one below it. Example: 1, 6 and 11 fit and 16 overflows,
        // so it retries 11; 12 fits, 13 overflows, and the lines for 12 are returned.
        int inc = 5;
        // The 1600 cap ends the search when nothing overflows: sizes 1, 6, ..., 1596 fit, the next
        // step reaches 1601, and the lines laid out at 1596 are returned.
        while (flag && fontSize < 1600) {
            textLines = font.getTextLines(message, w, h, fontSize);
            if (textLines.hasOverflow()) {
                if (inc == 1) {
                    fontSize--;
                    // Recomputed at the last size that fit, because textLines still holds the
                    // overflowing layout.
                    textLines = font.getTextLines(message, w, h, fontSize);
                    flag = false;
                    if (!useAlternatePath) {
                        continue;
                    }
                }
                fontSize -= inc;
                if (!useAlternatePath) {
                    inc = 1;
                    continue;
                }
                inc = 1;
            }
            fontSize += inc;
        }
        return textLines;
    }

    /**
     * Returns its results through the two Constants holders. With useAlternatePath off it takes
     * the smaller of the width and height factors and applies it to both image scales, keeping the
     * aspect ratio. Example: a 100 by 50 panel and a 200 by 50 image at scale 1 give factors 0.5
     * and 1, so both outputs are 0.5 and the image is drawn 100 by 25.
     */
    private void computeScale(float panelWidth, float panelHeight, Constants scaleX, Constants scaleY, ImageData imageData) {
        // Each factor equals panel size / (image scale * image size), the change that makes the
        // scaled image match the panel on that axis.
        float actualScaleX = ((panelWidth / imageData.getScaleX()) / imageData.getWidth());
        float actualScaleY = ((panelHeight / imageData.getScaleY()) / imageData.getHeight());

        if (actualScaleX > actualScaleY) {
            scaleX.value = imageData.getScaleX() * actualScaleY;
            scaleY.value = imageData.getScaleY() * actualScaleY;
            if (!useAlternatePath) {
                return;
            }
        }
        scaleX.value = imageData.getScaleX() * actualScaleX;
        scaleY.value = imageData.getScaleY() * actualScaleX;
    }

    private void drawAppearance(Signature signature) {
        SignaturePanelLayout usePanelLayout;
        // AUTO puts panels side by side when the box is at least as wide as tall and stacks them
        // otherwise: 200 by 100 gives LEFTANDRIGHT and 100 by 200 gives TOPANDBOTTOM. The resolved
        // layout goes to both image and text drawing.
        if (signatureElement.getSignature().getPanelLayout() == SignaturePanelLayout.AUTO) {
            if (signatureElement.getSignature().getWidth() >= signatureElement.getSignature().getHeight()) {
                usePanelLayout = SignaturePanelLayout.LEFTANDRIGHT;
            } else {
                usePanelLayout = SignaturePanelLayout.TOPANDBOTTOM;
            }
        } else {
            usePanelLayout = signatureElement.getSignature().getPanelLayout();
        }

        // This order sets the stacking: fill and border first, images over them, text on top.
        drawBackgroundAndBorder();
        drawImages(usePanelLayout);
        drawText(usePanelLayout);
    }

    private void drawImages(SignaturePanelLayout usePanelLayout) {
        float y = this.height;

        // Local copy of the shared flag, read once for the whole method.
        boolean useAlternatePath = AppearanceContentWriter.useAlternatePath;
        // Both holders are read only after computeScale has overwritten them, so these starting
        // values never reach the output.
        Constants scaleX = new Constants(0.0f);
        Constants scaleY = new Constants(y);

        float imgHeight;
        float imgWidth;

        // A panel without image data is skipped.
        if (signatureElement.getSignature().getFullPanel().getImageData() != null) {
            imgHeight = signatureElement.getSignature().getHeight();
            imgWidth = signatureElement.getSignature().getWidth();
            SignaturePanel panel = signatureElement.getSignature().getFullPanel();

            // With fitImage but no proportional flag, the image is stretched to the area set
            // above. Without fitImage it keeps its own width and height, whatever the box size.
            if (panel.getFitImage()) {
                if (panel.getKeepImagePropotional()) {
                    computeScale(imgWidth, imgHeight, scaleX, scaleY, panel.getImageData());
                    imgHeight = panel.getImageData().getHeight() * scaleX.value;
                    imgWidth = panel.getImageData().getWidth() * scaleY.value;
                    if (useAlternatePath) {
                        imgHeight = panel.getImageData().getHeight();
                        imgWidth = panel.getImageData().getWidth();
                    }
                }
            } else {
                imgHeight = panel.getImageData().getHeight();
                imgWidth = panel.getImageData().getWidth();
            }

            // Centers the image in the box. For a 200 by 100 box and a 100 by 50 image, px is 50
            // right of getPdfX(0) and the image bottom is 50 + 25 = 75 below getPdfY(y), leaving
            // 25 above and below.
            float px = getDimensions().getPdfX(0.0f) + ((signatureElement.getSignature().getWidth() - imgWidth) / 2.0f);
            float py = getDimensions().getPdfY(y) - imgHeight - ((signatureElement.getSignature().getHeight() - imgHeight) / 2.0f);

            panel.getImageData().draw(this, px, py, imgWidth, imgHeight);
        }
        if (signatureElement.getSignature().getLeftPanel().getImageData() != null) {
            // A 200 by 100 box gives 100 by 100 panels side by side and 200 by 50 panels stacked.
            float panelHeight = usePanelLayout == SignaturePanelLayout.LEFTANDRIGHT ? signatureElement.getSignature().getHeight() : signatureElement.getSignature().getHeight() / 2.0f;
            float panelWidth = usePanelLayout == SignaturePanelLayout.LEFTANDRIGHT ? signatureElement.getSignature().getWidth() / 2.0f : signatureElement.getSignature().getWidth();
            imgHeight = panelHeight;
            imgWidth = panelWidth;

            SignaturePanel panel = signatureElement.getSignature().getLeftPanel();

            if (panel.getFitImage()) {
                if (panel.getKeepImagePropotional()) {
                    computeScale(panelWidth, panelHeight, scaleX, scaleY, panel.getImageData());
                    imgHeight = panel.getImageData().getHeight() * scaleX.value;
                    imgWidth = panel.getImageData().getWidth() * scaleY.value;
                    if (useAlternatePath) {
                        imgHeight = panel.getImageData().getHeight();
                        imgWidth = panel.getImageData().getWidth();
                    }
                }
            } else {
                imgHeight = panel.getImageData().getHeight();
                imgWidth = panel.getImageData().getWidth();
            }

            // Centered within the panel whose corner is at getPdfX(0), getPdfY(y).
            float px = getDimensions().getPdfX(0.0f) + (panelWidth - imgWidth) / 2.0f;
            float py = getDimensions().getPdfY(y) - imgHeight - ((panelHeight - imgHeight) / 2.0f);

            panel.getImageData().draw(this, px, py, imgWidth, imgHeight);
        }
        if (signatureElement.getSignature().getRightPanel().getImageData() != null) {
            float panelHeight = usePanelLayout == SignaturePanelLayout.LEFTANDRIGHT ? signatureElement.getSignature().getHeight() : signatureElement.getSignature().getHeight() / 2.0f;
            float panelWidth = usePanelLayout == SignaturePanelLayout.LEFTANDRIGHT ? signatureElement.getSignature().getWidth() / 2.0f : signatureElement.getSignature().getWidth();
            imgHeight = panelHeight;
            imgWidth = panelWidth;

            SignaturePanel panel = signatureElement.getSignature().getRightPanel();

            if (panel.getFitImage()) {
                if (panel.getKeepImagePropotional()) {
                    computeScale(panelWidth, panelHeight, scaleX, scaleY, panel.getImageData());
                    imgHeight = panel.getImageData().getHeight() * scaleX.value;
                    imgWidth = panel.getImageData().getWidth() * scaleY.value;
                    if (useAlternatePath) {
                        imgHeight = panel.getImageData().getHeight();
                        imgWidth = panel.getImageData().getWidth();
                    }
                }
            } else {
                imgHeight = panel.getImageData().getHeight();
                imgWidth = panel.getImageData().getWidth();
            }

            float px;
            float py;

            // Side by side, x starts at getPdfX(panelWidth / 2) and centering uses the whole box
            // width. W 200, panel 100 and image 60 give getPdfX(50) + 70, which centers the image
            // in the right half when getPdfX adds its argument to a fixed origin.
            if (usePanelLayout == SignaturePanelLayout.LEFTANDRIGHT) {
                px = getDimensions().getPdfX(panelWidth / 2.0f) + ((signatureElement.getSignature().getWidth() - imgWidth) / 2.0f);
                py = getDimensions().getPdfY(y) - imgHeight - ((panelHeight - imgHeight) / 2.0f);
                if (!useAlternatePath) {
                    panel.getImageData().draw(this, px, py, imgWidth, imgHeight);
                    // Returning here keeps the stacked placement below from drawing the image a
                    // second time.
                    return;
                }
            }
            // Stacked placement, also reached side by side when useAlternatePath is set.
            px = getDimensions().getPdfX(0.0f) + ((panelWidth - imgWidth) / 2.0f);
            py = getDimensions().getPdfY((this.height - panelHeight) / 2.0f) - imgHeight - ((signatureElement.getSignature().getHeight() - imgHeight) / 2.0f);

            panel.getImageData().draw(this, px, py, imgWidth, imgHeight);
        }
    }

    private void drawText(SignaturePanelLayout usePanelLayout) {
        boolean useAlternatePath = AppearanceContentWriter.useAlternatePath;
        // Every panel uses the signature's single font; only the size differs per panel.
        Font font = signatureElement.getSignature().getFont();
        float y = this.height;

        // Text state is set once for all three panels, and write_ET at the end closes it after the
        // last one.
        prepareText(true);
        applyFont(font);
        setTextMode();

        SignaturePanel panel = signatureElement.getSignature().getFullPanel();

        // An empty message skips this panel entirely.
        char[] message = panel.buildMessage(certificate, signatureElement.getSignature());
        if (message.length > 0) {
            float ty = y;
            float maxWidth = signatureElement.getSignature().getWidth();
            float maxHeight = signatureElement.getSignature().getHeight();

            // A positive panel font size is used as given; zero or less falls back to the fitting
            // search over the whole box.
            TextLineList textLines = panel.getFontSize() > 0 ? font.getTextLines(message, maxWidth, maxHeight, panel.getFontSize()) : layoutTextLines(message, font, maxWidth, maxHeight);

            textLines.draw(this, 0.0f, ty, panel.getTextAlign(), panel.getTextColor(), false, panel.getTextRightToLeft());
        }

        panel = signatureElement.getSignature().getLeftPanel();
        message = panel.buildMessage(certificate, signatureElement.getSignature());
        if (message.length > 0) {
            float ty = y;
            float maxWidth = usePanelLayout == SignaturePanelLayout.LEFTANDRIGHT ? signatureElement.getSignature().getWidth() / 2.0f : signatureElement.getSignature().getWidth();
            float maxHeight = usePanelLayout == SignaturePanelLayout.LEFTANDRIGHT ? signatureElement.getSignature().getHeight() : signatureElement.getSignature().getHeight() / 2.0f;

            TextLineList textLines;
            if (panel.getFontSize() > 0) {
                textLines = font.getTextLines(message, maxWidth, maxHeight, panel.getFontSize());
                // With useAlternatePath set, the fixed-size layout is replaced by the fitted one.
                if (useAlternatePath) {
                    textLines = layoutTextLines(message, font, maxWidth, maxHeight);
                }
            } else {
                textLines = layoutTextLines(message, font, maxWidth, maxHeight);
            }
            textLines.draw(this, 0.0f, ty, panel.getTextAlign(), panel.getTextColor(), false, panel.getTextRightToLeft());
        }

        panel = signatureElement.getSignature().getRightPanel();
        message = panel.buildMessage(certificate, signatureElement.getSignature());
        if (message.length > 0) {

            // Side by side, the right panel starts half the box width in; stacked, ty is offset by
            // half the box height. For a 200 by 100 box that gives x 100 and ty = height side by
            // side, or x 0 and ty = 50 + height stacked.
            float x = usePanelLayout == SignaturePanelLayout.LEFTANDRIGHT ? signatureElement.getSignature().getWidth() / 2.0f : 0.0f;
            float ty = (usePanelLayout != SignaturePanelLayout.LEFTANDRIGHT ? signatureElement.getSignature().getHeight() / 2.0f : 0.0f) + this.height;
            float maxHeight = usePanelLayout == SignaturePanelLayout.LEFTANDRIGHT ? signatureElement.getSignature().getHeight() : signatureElement.getSignature().getHeight() / 2.0f;
            float maxWidth = usePanelLayout == SignaturePanelLayout.LEFTANDRIGHT ? signatureElement.getSignature().getWidth() / 2.0f : signatureElement.getSignature().getWidth();

            TextLineList textLines;
            if (panel.getFontSize() > 0) {
                textLines = font.getTextLines(message, maxWidth, maxHeight, panel.getFontSize());
                if (useAlternatePath) {
                    textLines = layoutTextLines(message, font, maxWidth, maxHeight);
                }
            } else {
                textLines = layoutTextLines(message, font, maxWidth, maxHeight);
            }
            textLines.draw(this, x, ty, panel.getTextAlign(), panel.getTextColor(), false, panel.getTextRightToLeft());
        }

        write_ET();
    }

    @Override
    public void drawContents() {
        // Overrides the inherited hook; all drawing for this appearance runs through
        // drawAppearance.
        drawAppearance(this.signatureElement.getSignature());
    }
}
