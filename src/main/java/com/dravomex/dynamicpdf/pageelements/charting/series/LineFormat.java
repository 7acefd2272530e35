package com.dravomex.dynamicpdf.pageelements.charting.series;

import com.dravomex.dynamicpdf.LineCap;
import com.dravomex.dynamicpdf.LineJoin;
import com.dravomex.dynamicpdf.LineStyle;
import com.dravomex.dynamicpdf.pageelements.charting.Marker;

/** How a line is drawn through a series' values (width, style, cap, join) and the marker set on each value. */
interface LineFormat {

    /** The attributes held; a solid line, butt caps and mitre joins unless set. */
    final class Line {
        float width;
        LineStyle lineStyle = LineStyle.getSolid();
        LineCap lineCap = LineCap.BUTT;
        LineJoin lineJoin = LineJoin.MITER;
        Marker marker;

        Line(float width, LineStyle lineStyle, Marker marker) {
            this.width = width;
            if (lineStyle != null) {
                this.lineStyle = lineStyle;
            }
            this.marker = marker;
        }
    }

    Line getLine();

    default float getWidth() {
        return getLine().width;
    }

    default void setWidth(float value) {
        getLine().width = value;
    }

    default LineStyle getLineStyle() {
        return getLine().lineStyle;
    }

    default void setLineStyle(LineStyle value) {
        getLine().lineStyle = value;
    }

    default LineCap getLineCap() {
        return getLine().lineCap;
    }

    default void setLineCap(LineCap value) {
        getLine().lineCap = value;
    }

    default LineJoin getLineJoin() {
        return getLine().lineJoin;
    }

    default void setLineJoin(LineJoin value) {
        getLine().lineJoin = value;
    }

    default Marker getMarker() {
        return getLine().marker;
    }

    default void setMarker(Marker value) {
        getLine().marker = value;
    }
}
