package com.dravomex.dynamicpdf.pageelements;

/**
 * A page element placed by an x and y coordinate.
 */
public interface ICoordinate {

    float getX();

    float getY();

    void setX(float x);

    void setY(float y);
}
