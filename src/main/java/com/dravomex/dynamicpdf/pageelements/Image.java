package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.StructureElement;
import com.dravomex.dynamicpdf.Tag;
import com.dravomex.dynamicpdf.TagType;
import com.dravomex.dynamicpdf.imaging.ImageData;
import com.dravomex.dynamicpdf.io.PageWriter;

/**
 * A page element that shows an image (JPEG or TIFF), at the image's own size unless a size is set.
 */
public class Image extends RotatingPageElement {
    private ImageData imageData;

    /**
     * Creates an image element from the contents of an image file.
     *
     * @param data The image file's contents (JPEG or TIFF).
     * @param x    The left of the image.
     * @param y    The top of the image.
     */
    public Image(byte[] data, float x, float y) {
        this(ImageData.getImage(data), x, y);
    }

    /**
     * Creates an image element from image data.
     *
     * @param imageData The image data.
     * @param x         The left of the image.
     * @param y         The top of the image.
     */
    public Image(ImageData imageData, float x, float y) {
        super(x, y, imageData.getWidth() * imageData.getScaleX(), imageData.getHeight() * imageData.getScaleY());
        this.imageData = imageData;
    }

    @Override
    public byte getElementType() {
        return 55;
    }

    /**
     * Draws the image; in a tagged document as marked content of the image's tag, a figure
     * with its bounding box unless another tag is set.
     */
    @Override
    protected void drawRotated(PageWriter writer) {
        boolean tagged = writer.getDocument().getTag() != null;
        if (tagged) {
            if (getTag() == null) {
                setTag(new StructureElement(TagType.getFigure(), true));
                ((StructureElement) getTag()).setOrder(getTagOrder());
            }
            writer.setGraphicsMode();
            getTag().startTag(writer, this);
        }
        imageData.draw(writer, writer.getDimensions().getPdfX(getX()),
                writer.getDimensions().getPdfY(getY()) - getHeight(), getWidth(), getHeight());
        if (tagged) {
            Tag.endTag(writer);
        }
    }
}
