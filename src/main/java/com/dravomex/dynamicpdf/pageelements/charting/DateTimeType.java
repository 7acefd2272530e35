/*
 * Seven fixed constants naming the unit of a date-time axis's interval, each holding a distinct
 * int from 0 to 6.
 */
package com.dravomex.dynamicpdf.pageelements.charting;

import com.dravomex.dynamicpdf.Enums;

/**
 * The unit of a date-time axis's interval.
 */
public class DateTimeType extends Enums {

    public static final DateTimeType YEAR = new DateTimeType(0);
    public static final DateTimeType MONTH = new DateTimeType(1);
    public static final DateTimeType DAY = new DateTimeType(2);
    public static final DateTimeType HOUR = new DateTimeType(3);
    public static final DateTimeType MINUTE = new DateTimeType(4);
    public static final DateTimeType SECOND = new DateTimeType(5);
    public static final DateTimeType UNDEFINED = new DateTimeType(6);

    /**
     * Private, so the seven constants above are the only instances.
     */
    private DateTimeType(int value) {
        super(value);
    }
}
