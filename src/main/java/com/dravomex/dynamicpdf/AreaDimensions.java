package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.OperatorWriter;

/**
 * An area that elements are drawn in: its edge, and its body inside the margins. Elements give their positions
 * from the top-left corner of the body, downwards; getPdfX and getPdfY turn them into PDF coordinates
 * (from the bottom-left corner of the edge, upwards).
 */
public class AreaDimensions
{
    private Dimensions edge;
    private Dimensions body;

    public AreaDimensions(Dimensions edge)
    {
        this(edge, edge.cloneMe());
    }

    public AreaDimensions(Dimensions edge, Dimensions body)
    {
        this.edge = edge;
        this.body = body;
    }

    public Dimensions getEdge()
    {
        return edge;
    }

    public Dimensions getBody()
    {
        return body;
    }

    /** The height of the edge. */
    public float getHeight()
    {
        return edge.getHeight();
    }

    /** The width of the edge. */
    public float getWidth()
    {
        return edge.getWidth();
    }

    public float getLeftMargin()
    {
        return body.getLeft() - edge.getLeft();
    }

    public float getTopMargin()
    {
        return body.getTop() - edge.getTop();
    }

    public float getRightMargin()
    {
        return edge.getRight() - body.getRight();
    }

    public float getBottomMargin()
    {
        return edge.getBottom() - body.getBottom();
    }

    public void setLeftMargin(float margin)
    {
        body.setLeft(edge.getLeft() + margin);
    }

    public void setTopMargin(float margin)
    {
        body.setTop(edge.getTop() + margin);
    }

    public void setRightMargin(float margin)
    {
        body.setRight(edge.getRight() - margin);
    }

    public void setBottomMargin(float margin)
    {
        body.setBottom(edge.getBottom() - margin);
    }

    /** The PDF x of a position from the left of the body. */
    public float getPdfX(float x)
    {
        return body.getLeft() + x;
    }

    /** The PDF y of a position from the top of the body, downwards. */
    public float getPdfY(float y)
    {
        return edge.getBottom() - body.getTop() - y;
    }

    /** The x of a position in this area, in the coordinates of the area it is inside. */
    public float getAreaX(float x)
    {
        return getLeftMargin() + x;
    }

    /** The y of a position in this area, in the coordinates of the area it is inside. */
    public float getAreaY(float y)
    {
        return getTopMargin() + y;
    }

    /** How far the area's origin is from its parent's, across. */
    public float getOffsetX()
    {
        return 0;
    }

    /** How far the area's origin is from its parent's, down. */
    public float getOffsetY()
    {
        return 0;
    }

    public float getScaleX()
    {
        return 1;
    }

    public float getScaleY()
    {
        return 1;
    }

    public float getHorizontalScale()
    {
        return 1;
    }

    public float getVerticalScale()
    {
        return 1;
    }

    /** The area that holds this one, or null. */
    public AreaDimensions getParentArea()
    {
        return null;
    }

    /** The dimensions for an element inline in this area's text. */
    public AreaDimensions getInlineDimensions()
    {
        return this;
    }

    /** Writes what the area's contents need before them, such as a transformation. */
    public void beginArea(OperatorWriter writer)
    {
    }

    /** Writes what the area's contents need after them. */
    public void endArea(OperatorWriter writer)
    {
    }

    /** Sets up a transformation for a line of inline text. */
    public void setLineTransform(OperatorWriter writer)
    {
    }

    /** Ends the transformation of a line of inline text. */
    public void clearLineTransform(OperatorWriter writer)
    {
    }
}
