package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.OperatorWriter;

public class PageDimensions extends AreaDimensions {

    private static final float defaultMargin = 50;
    private static byte[] mediaBoxName;
    private static byte[] bodyBoxName;

    /**
     * The default page orientation.
     */
    private static final PageOrientation defaultOrientation = PageOrientation.PORTRAIT;


    public PageDimensions(float width, float height) {
        this(createDimensions(width, height), defaultMargin);
    }

    public PageDimensions(float width, float height, float margin) {
        this(createDimensions(width, height), margin);
    }

    public PageDimensions(Dimensions dimensions) {
        this(dimensions, defaultMargin);
    }

    public PageDimensions(Dimensions dimensions, float margin) {
        super(dimensions.cloneMe(), new Dimensions(dimensions.cloneMe(), margin));
    }

    public PageDimensions(Dimensions dimensions, Dimensions dimensions2) {
        super(dimensions.cloneMe(), dimensions2.cloneMe());
    }

    public PageDimensions(PageSize size) {
        this(createDimensions(size, defaultOrientation), defaultMargin);
    }

    public PageDimensions(PageSize size, float margin) {
        this(createDimensions(size, defaultOrientation), margin);
    }

    public PageDimensions(PageSize size, PageOrientation orientation) {
        this(createDimensions(size, orientation), defaultMargin);
    }

    public PageDimensions(PageSize size, PageOrientation orientation, float margin) {
        this(createDimensions(size, orientation), margin);
    }

    private static String[] messages;

    // Decodes an encoded string with a rotating XOR key.
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char ch = chars[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[index] = (char) (key ^ ch);
        }
        return new String(chars).intern();
    }

    private static char[] toDecodingChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x78;
        }
        return chars;
    }

    public float transformX(float f) {
        return this.getPdfX(f);
    }

    /**
     * Not supported for page dimensions; always throws.
     *
     * @return never returns normally
     */
    @Override
    public AreaDimensions getInlineDimensions() {
        throw new GeneratorException(messages[0]);
    }

    /**
     * Clears line transformations for an inline element. Does nothing for page dimensions.
     *
     * @param operatorWriter the operator writer that is rendering the text line
     */
    @Override
    public void clearLineTransform(OperatorWriter operatorWriter) {
    }

    /**
     * The vertical scaling factor.
     * <br>
     * The default vertical scaling is 1.
     *
     * @return the vertical scaling
     */
    @Override
    public float getVerticalScale() {
        return 1;
    }

    public float transformY(float f) {
        return this.getPdfY(f);
    }

    /**
     * Sets up line transformations for an inline element. Does nothing for page dimensions.
     *
     * @param operatorWriter the operator writer that is rendering the text line
     */
    @Override
    public void setLineTransform(OperatorWriter operatorWriter) {
    }

    /**
     * The horizontal scaling factor.
     * <br>
     * The default horizontal scaling is 1.
     *
     * @return the horizontal scaling
     */
    @Override
    public float getHorizontalScale() {
        return 1;
    }

    @Override
    public float getPdfY(float relativeY) {
        return getEdge().getBottom() - getBody().getTop() - relativeY;
    }

    private static Dimensions createDimensions(float width, float height) {
        return new Dimensions(width, height);
    }

    private static Dimensions createDimensions(PageSize size, PageOrientation orientation) {
        return new Dimensions(size, orientation);
    }

    /**
     * Draws the page dimensions to the DocumentWriter.
     * <br>
     * The DocumentWriter where the objects will be drawn.
     *
     * @param writer the DocumentWriter where the objects will be drawn
     */
    public void draw(DocumentWriter writer) {
        if (getEdge().getLeft() != 0 || getEdge().getTop() != 0) {
            throw new IllegalArgumentException(messages[1]);
        }

        writer.writeName(mediaBoxName);
        writer.writeArrayOpen();
        writer.writeNumber0();
        writer.writeNumber0();
        writer.writeNumber(getEdge().getRight());
        writer.writeNumber(getEdge().getBottom());
        writer.writeArrayClose();

        if (!getBody().equals(getEdge())) {
            writer.writeName(bodyBoxName);
            writer.writeArrayOpen();
            writer.writeNumber(getBody().getLeft());
            writer.writeNumber(getBody().getTop());
            writer.writeNumber(getBody().getRight());
            writer.writeNumber(getBody().getBottom());
            writer.writeArrayClose();
        }
    }

    public void setMargins(float margin) {
        setLeftMargin(margin);
        setTopMargin(margin);
        setRightMargin(margin);
        setBottomMargin(margin);
    }

    public void setMargins(float horizontal, float vertical) {
        setLeftMargin(horizontal);
        setTopMargin(vertical);
        setRightMargin(horizontal);
        setBottomMargin(vertical);
    }

    public void setMargins(float left, float top, float right, float bottom) {
        setLeftMargin(left);
        setTopMargin(top);
        setRightMargin(right);
        setBottomMargin(bottom);
    }

    static {

        messages = new String[]{
                decode(toDecodingChars("")),
                decode(toDecodingChars(""))};

        mediaBoxName = new byte[]{'M','e','d','i','a','B','o','x'};
        bodyBoxName = new byte[]{'A','r','t','B','o','x'};
    }
}
