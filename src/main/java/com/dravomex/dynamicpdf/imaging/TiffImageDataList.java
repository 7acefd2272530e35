/*
 * Holds a TIFF's images in file order. It starts with only the first image and loads the rest on
 * demand, following each image's getNextImage link until it returns null. Counting, iterating or
 * asking for any index above 0 triggers that full load, which happens at most once. Index 0 does
 * not need it.
 */
package com.dravomex.dynamicpdf.imaging;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.imaging.tiff.TiffDataSource;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Represents a TIFF image stream.
 **/
public class TiffImageDataList {
    /**
     * Prefix of the exception text for an index that is out of range.
     */
    private static String message = xorDecode(toXorChars(""));
    private TiffDataSource reader;
    private TiffImageData firstImage;
    private boolean loaded = false;
    /**
     * Raw list; element 0 is the first image, and loadRemaining appends the others in chain order.
     */
    private ArrayList images = new ArrayList();

    TiffImageDataList(TiffDataSource reader, TiffImageData firstImage) {
        this.reader = reader;
        this.firstImage = firstImage;
        images.add(firstImage);
    }

    private void loadRemaining() {
        if (!loaded) {
            TiffImageData image = firstImage.getNextImage();
            if (ImageData.controlState != 0 || image != null) {
                do {
                    images.add(image);
                    // Each image caches its successor, so walking the chain again reads no
                    // directory twice.
                    image = image.getNextImage();
                } while (image != null);
            }
            loaded = true;
        }
    }

    /**
     * Five-key XOR by index mod 5 with this class's keys; changes the array in place and interns
     * the result.
     */
    private static String xorDecode(char[] tmp) {
        int max = tmp.length;
        for (int i = 0; max > i; ++i) {
            switch (i % 5) {
                case 0:
                    tmp[i] = (char) (((char) 0x10) ^ tmp[i]);
                    break;
                case 1:
                    tmp[i] = (char) (((char) 0x6f) ^ tmp[i]);
                    break;
                case 2:
                    tmp[i] = (char) (((char) 0x5d) ^ tmp[i]);
                    break;
                case 3:
                    tmp[i] = (char) (((char) 0x6c) ^ tmp[i]);
                    break;
                default:
                    tmp[i] = (char) (((char) 0x68) ^ tmp[i]);
            }
        }
        return new String(tmp).intern();
    }

    /**
     * A one-character string first gets an extra XOR with the fifth key.
     */
    private static char[] toXorChars(String str) {
        char[] tmp = str.toCharArray();
        if (tmp.length == 1) {
            tmp[0] = (char) (((char) 0x68) ^ tmp[0]);
        }
        return tmp;
    }

    /**
     * Gets total number of enumerable images.
     */
    public int getCount() {
        loadRemaining();
        return images.size();
    }

    /**
     * Gets an enumerator that can iterate through the stream of images.
     */
    public Iterator getIterator() {
        loadRemaining();
        return images.iterator();
    }

    /**
     * Gets an item from a specified zero-based indexed location within the stream of images.
     */
    public TiffImageData getTiffImageData(int index) {
        // Index 0 is served without loading the rest; negative indexes also skip loading and fail
        // in images.get.
        if (index > 0) {
            loadRemaining();
        }
        try {
            return (TiffImageData) images.get(index);
        } catch (IndexOutOfBoundsException oob) {
            // An out-of-range index becomes GeneratorException, with the text of the original
            // exception appended.
            throw new GeneratorException(message + oob);
        }
    }

    /**
     * Gets total number of enumerable images.
     */
    public int size() {
        loadRemaining();
        return images.size();
    }
}
