package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.Page;
import com.dravomex.dynamicpdf.Resource;
import com.dravomex.dynamicpdf.ResourceType;
import com.dravomex.dynamicpdf.io.OperatorWriter;
import com.dravomex.dynamicpdf.pageelements.Image;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The base class of image data that is drawn into a PDF as an image XObject.
 */
public abstract class ImageData extends Resource {
    public static int controlState;

    private static final byte[] doOperator = {32, 68, 111, 10};

    /**
     * Creates image data from the contents of an image file (JPEG or TIFF).
     *
     * @param data The image file's contents.
     * @return The image data; for a TIFF file its first image.
     */
    public static ImageData getImage(byte[] data) {
        if (data.length > 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) {
            return new JpegImageData(data);
        }
        if (data.length >= 16 && TiffFile.isValid(data)) {
            return new TiffFile(data).getFirstImage();
        }
        throw new ImageParsingException("The data is not a supported image (JPEG or TIFF).");
    }

    /**
     * Creates image data from an image file (JPEG or TIFF).
     *
     * @param path The path of the image file.
     * @return The image data.
     * @throws FileNotFoundException If the file cannot be found.
     */
    public static ImageData getImage(String path) throws FileNotFoundException {
        FileInputStream in = new FileInputStream(path);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            try {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    data.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
        } catch (IOException ex) {
            throw new ImageParsingException(ex.toString());
        }
        return getImage(data.toByteArray());
    }

    /** Gets the width of the image in pixels. */
    public abstract int getWidth();

    /** Gets the height of the image in pixels. */
    public abstract int getHeight();

    /** Gets the size of a pixel across, in points. */
    public abstract float getScaleX();

    /** Gets the size of a pixel down, in points. */
    public abstract float getScaleY();

    /** Whether viewers are asked to interpolate the image when they scale it up. */
    public boolean getInterpolate() {
        return false;
    }

    @Override
    public ResourceType getResourceType() {
        return ResourceType.XOBJECT;
    }

    /**
     * Draws the image into a content stream with its lower left corner at x, y (PDF coordinates),
     * scaled to the given size.
     */
    public void draw(OperatorWriter writer, float x, float y, float width, float height) {
        writer.write_q_(true);
        writer.write_cm(x, y);
        writer.write_cm(width, 0, 0, height);
        writer.getResources().getXObjects().add(this, writer);
        writer.write(doOperator);
        writer.write_Q(true);
    }

    /**
     * Gets a page of the image's size that shows the image.
     */
    public Page getPage() {
        Page page = new Page(getWidth() * getScaleX(), getHeight() * getScaleY(), 0);
        page.getElements().add(new Image(this, 0, 0));
        return page;
    }
}
