package com.dravomex.dynamicpdf.xmp;

import static org.junit.Assert.assertEquals;

import com.dravomex.dynamicpdf.DateUtility;

import org.junit.After;
import org.junit.Test;

import java.util.Date;
import java.util.TimeZone;

/** XMP dates are W3C dates with the zone offset of the default time zone, Z in UTC. */
public class DateUtilityTest {

    private final TimeZone saved = TimeZone.getDefault();
    private static final Date INSTANT = new Date(1709622489000L); // 2024-03-05T07:08:09Z

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    private static String at(String zone) {
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        return DateUtility.w3cDate(INSTANT);
    }

    @Test
    public void datesCarryTheZoneOffsetOrZ() {
        assertEquals("2024-03-05T07:08:09Z", at("UTC"));
        assertEquals("2024-03-05T12:38:09+05:30", at("GMT+05:30"));
        assertEquals("2024-03-05T04:08:09-03:00", at("GMT-03:00"));
    }
}
