package com.dravomex.dynamicpdf;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date formatting for XMP metadata.
 */
public final class DateUtility
{
    private DateUtility()
    {
    }

    /**
     * Formats a date in the W3C date and time format that XMP uses
     * (YYYY-MM-DDThh:mm:ss+hh:mm, or Z in UTC), in the default time zone.
     * @param date the date
     * @return the formatted date
     */
    public static String w3cDate(Date date)
    {
        return w3cDate(date, TimeZone.getDefault());
    }

    static String w3cDate(Date date, TimeZone zone)
    {
        Calendar c = Calendar.getInstance(zone);
        c.setTime(date);
        StringBuffer b = new StringBuffer(25);
        pad(b, c.get(Calendar.YEAR), 4).append('-');
        pad(b, c.get(Calendar.MONTH) + 1, 2).append('-');
        pad(b, c.get(Calendar.DAY_OF_MONTH), 2).append('T');
        pad(b, c.get(Calendar.HOUR_OF_DAY), 2).append(':');
        pad(b, c.get(Calendar.MINUTE), 2).append(':');
        pad(b, c.get(Calendar.SECOND), 2);
        int offset = (c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET)) / 60000;
        if (offset == 0)
            return b.append('Z').toString();
        b.append(offset < 0 ? '-' : '+');
        offset = Math.abs(offset);
        pad(b, offset / 60, 2).append(':');
        return pad(b, offset % 60, 2).toString();
    }

    private static StringBuffer pad(StringBuffer b, int value, int width)
    {
        String s = String.valueOf(value);
        for (int i = s.length(); i < width; i++)
            b.append('0');
        return b.append(s);
    }
}
