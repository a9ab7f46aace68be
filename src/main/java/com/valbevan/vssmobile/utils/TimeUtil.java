package com.valbevan.vssmobile.utils;

import android.content.Context;
import android.content.res.Resources;

import com.valbevan.vssmobile.entity.DirInfo;
import com.valbevan.vssmobile.entity.MyRect;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time helpers. Alarm times are "yyyy-MM-dd HH:mm:ss" in UTC; playback times are
 * "yyyy-MM-dd HH:mm:ss" local; clock times are "HH:mm:ss".
 */
public class TimeUtil {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat format(String pattern, boolean utc) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        if (utc) f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** "HH:mm[:ss]" to {hour, minute, second}. */
    public static int[] parseFromText(String text) {
        int[] hms = new int[3];
        String[] parts = text.trim().split(":");
        for (int i = 0; i < parts.length && i < 3; i++)
            hms[i] = SystemUtils.ConvertStringToInt(parts[i], 0);
        return hms;
    }

    // Moves a clock time between local and UTC, using today's offset.
    private static String shiftHour(String hhmmss, boolean toUTC) {
        int[] hms = parseFromText(hhmmss);
        SimpleDateFormat from = format(DATE_TIME, !toUTC);
        String day = from.format(new Date()).substring(0, 10);
        try {
            Date d = from.parse(String.format(Locale.US, "%s %02d:%02d:%02d", day, hms[0], hms[1], hms[2]));
            return format("HH:mm:ss", toUTC).format(d);
        } catch (ParseException e) {
            return hhmmss;
        }
    }

    /** Local "HH:mm:ss" to UTC "HH:mm:ss". */
    public static String transUTCHour(String localHHmmss) {
        return shiftHour(localHHmmss, true);
    }

    /** UTC "HH:mm:ss" to local "HH:mm:ss". */
    public static String transLocalHour(String utcHHmmss) {
        return shiftHour(utcHHmmss, false);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" from local to UTC when toUTC is true, from UTC to local otherwise.
     * Text that does not parse is returned unchanged.
     */
    public static String transUTC(String dateTime, boolean toUTC) {
        try {
            return format(DATE_TIME, toUTC).format(format(DATE_TIME, !toUTC).parse(dateTime.trim()));
        } catch (Exception e) {
            return dateTime;
        }
    }

    /** A UTC alarm time as local "yyyy-MM-dd HH:mm:ss". */
    public static String transTime(String utc) {
        return transUTC(utc, false);
    }

    /**
     * Local time in epoch milliseconds; month is 1-based. A year below 1000 is an offset from
     * 2000 (the cut code passes year - 2000), otherwise it is the full year.
     */
    public static long transTime(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year < 1000 ? year + 2000 : year, month - 1, day, hour, minute, second);
        return c.getTimeInMillis();
    }

    private static int seconds(String hhmmss) {
        int[] hms = parseFromText(hhmmss);
        return hms[0] * 3600 + hms[1] * 60 + hms[2];
    }

    /** True when begin ("HH:mm:ss") is before end. */
    public static boolean compareTime(String begin, String end) {
        return seconds(begin) < seconds(end);
    }

    public static boolean compareTimeWithS(String begin, String end) {
        return compareTime(begin, end);
    }

    public static String getCurrentTime() {
        return getCurrentTime(DATE_TIME);
    }

    public static String getCurrentTime(String pattern) {
        return format(pattern, false).format(new Date());
    }

    /** Local "yyyy-MM-dd HH:mm:ss" to a Calendar; null for null or unparsable text. */
    public static Calendar convertDateStringToCalendar(String dateTime) {
        if (dateTime == null) return null;
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format(DATE_TIME, false).parse(dateTime.trim()));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }

    public static String convertDateToString(Date date) {
        return format(DATE_TIME, false).format(date);
    }

    /** Local "yyyy-MM-dd HH:mm:ss" to epoch milliseconds; 0 if it does not parse. */
    public static long transTimeToLong(String dateTime) {
        Calendar c = convertDateStringToCalendar(dateTime);
        return c == null ? 0 : c.getTimeInMillis();
    }

    public static String transToString(long ms) {
        return format(DATE_TIME, false).format(new Date(ms));
    }

    public static long getTime(String dateTime) {
        return transTimeToLong(dateTime);
    }

    public static long getDirStartTime(DirInfo d) {
        return transTime(d.getDirStartTime_year(), d.getDirStartTime_month(), d.getDirStartTime_day(),
                d.getDirStartTime_hour(), d.getDirStartTime_minute(), d.getDirStartTime_second());
    }

    public static long getDirEndTime(DirInfo d) {
        return transTime(d.getDirEndTime_year(), d.getDirEndTime_month(), d.getDirEndTime_day(),
                d.getDirEndTime_hour(), d.getDirEndTime_minute(), d.getDirEndTime_second());
    }

    /** Fraction of [start, end] reached by cur, from 0 to exactly 1.0 at or past the end. */
    public static double GetTimePercent(String cur, String start, String end) {
        if (cur == null) return 0;
        long c = transTimeToLong(cur), s = transTimeToLong(start), e = transTimeToLong(end);
        if (c >= e) return 1.0;
        if (c <= s) return 0;
        return (double) (c - s) / (double) (e - s);
    }

    // The time axis: one dp per minute, a day from 00:00 on the start day.
    private static float pxPerMs(float density) {
        return density / 60000f;
    }

    /** Pixel length of the recording on the time axis. */
    public static long parseDirToLong(DirInfo d) {
        return (long) ((getDirEndTime(d) - getDirStartTime(d)) * pxPerMs(Resources.getSystem().getDisplayMetrics().density));
    }

    /** Pixel offset of the recording start from the start of its day. */
    public static float parseTimeToPx(DirInfo d, Context c) {
        long dayStart = transTime(d.getDirStartTime_year(), d.getDirStartTime_month(), d.getDirStartTime_day(), 0, 0, 0);
        return (getDirStartTime(d) - dayStart) * pxPerMs(c.getResources().getDisplayMetrics().density);
    }

    /** One rectangle per recording for TimeLineView (MyRect carries no fields yet). */
    public static List<MyRect> parseToRect(List<DirInfo> dirs) {
        List<MyRect> rects = new ArrayList<MyRect>();
        if (dirs != null)
            for (int i = 0; i < dirs.size(); i++) rects.add(new MyRect());
        return rects;
    }
}
