package com.valbevan.vssmobile.utils;

import com.valbevan.vssmobile.VssTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.TimeZone;

import static org.junit.Assert.*;

/** The time conversions of the event and playback screens. */
@RunWith(VssTestRunner.class)
public class TimeUtilJSONHelperTest {
    private TimeZone m_zone;

    // A phone at UTC+8 (no daylight saving), so local and UTC differ by a fixed 8 hours.
    @Before
    public void zone() {
        m_zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(m_zone);
    }

    // EventActivity: a local day with its clock bounds becomes UTC query bounds, which hold a UTC
    // alarm of that local day, and the alarm is shown in local time across the date line.
    // BackPlayerActivity: the time of a playing frame (year - 2000) and a recording's full year
    // give the same instant.
    @Test
    public void eventAndPlaybackTimes() {
        String begin = TimeUtil.transUTC("2017-01-15" + " " + "00:00:00", true);
        String end = TimeUtil.transUTC("2017-01-15" + " " + "23:59:59", true);
        assertEquals("2017-01-14 16:00:00", begin);
        assertEquals("2017-01-15 15:59:59", end);
        String alarm = "2017-01-14 23:30:00";
        assertTrue(begin.compareTo(alarm) <= 0 && alarm.compareTo(end) <= 0);
        assertEquals("2017-01-15 07:30:00", TimeUtil.transTime(alarm));
        assertEquals("2017-01-15 07:30:00", TimeUtil.transToString(TimeUtil.transTime(2017 - 2000, 1, 15, 7, 30, 0)));
        assertEquals(TimeUtil.transTime(2017, 1, 15, 7, 30, 0), TimeUtil.transTime(17, 1, 15, 7, 30, 0));
    }
}
