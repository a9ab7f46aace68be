/*
 * Describes a recording segment twice over: as twelve integer date and time fields and as two
 * stored strings, which are set independently. getStartDateTime and getEndDateTime rebuild text
 * from the integers, while getStartTime and getEndTime return the stored strings. The two forms
 * can therefore disagree if only one of them is updated.
 */
package com.valbevan.vssmobile.entity;

/**
 * One recording file in playback: its start and end as full-year fields and as
 * "yyyy-MM-dd HH:mm:ss" texts. p2ptype 1 is an MN device.
 */
public class DirInfo {
    private int channel;
    private int dirStartTime_year, dirStartTime_month, dirStartTime_day;
    private int dirStartTime_hour, dirStartTime_minute, dirStartTime_second;
    private int dirEndTime_year, dirEndTime_month, dirEndTime_day;
    private int dirEndTime_hour, dirEndTime_minute, dirEndTime_second;
    /**
     * Has only a getter, so it is fixed by the full constructor and stays 0 after the no-argument
     * constructor.
     */
    private int p2ptype;
    private String startTime = "";
    private String endTime = "";

    /**
     * Leaves every integer 0 and both strings empty; getStartDateTime then yields "0000-00-00
     * 00:00:00".
     */
    public DirInfo() {
    }

    /**
     * Arguments are the start fields and then the end fields, each in year, month, day, hour,
     * minute, second order; swapping two of them still compiles because all are int.
     */
    public DirInfo(int channel, int sYear, int sMonth, int sDay, int sHour, int sMin, int sSec,
                   int eYear, int eMonth, int eDay, int eHour, int eMin, int eSec,
                   int p2ptype, String startTime, String endTime) {
        this.channel = channel;
        dirStartTime_year = sYear;
        dirStartTime_month = sMonth;
        dirStartTime_day = sDay;
        dirStartTime_hour = sHour;
        dirStartTime_minute = sMin;
        dirStartTime_second = sSec;
        dirEndTime_year = eYear;
        dirEndTime_month = eMonth;
        dirEndTime_day = eDay;
        dirEndTime_hour = eHour;
        dirEndTime_minute = eMin;
        dirEndTime_second = eSec;
        this.p2ptype = p2ptype;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /** The start built from the fields, "yyyy-MM-dd HH:mm:ss". */
    public String getStartDateTime() {
        return format(dirStartTime_year, dirStartTime_month, dirStartTime_day,
                dirStartTime_hour, dirStartTime_minute, dirStartTime_second);
    }

    /** The end built from the fields, "yyyy-MM-dd HH:mm:ss". */
    public String getEndDateTime() {
        return format(dirEndTime_year, dirEndTime_month, dirEndTime_day,
                dirEndTime_hour, dirEndTime_minute, dirEndTime_second);
    }

    private static String format(int y, int mo, int d, int h, int mi, int s) {
        // Zero-pads each field to a minimum width, so month 3 becomes "03" and hour 9 becomes
        // "09". The widths are only minimums: a five-digit year prints all five digits and a
        // negative value keeps its sign. String.format uses the default locale, so in locales with
        // other digit forms the result may not contain ASCII digits.
        return String.format("%04d-%02d-%02d %02d:%02d:%02d", y, mo, d, h, mi, s);
    }

    public int getDirStartTime_year() { return dirStartTime_year; }
    public void setDirStartTime_year(int v) { dirStartTime_year = v; }
    public int getDirStartTime_month() { return dirStartTime_month; }
    public void setDirStartTime_month(int v) { dirStartTime_month = v; }
    public int getDirStartTime_day() { return dirStartTime_day; }
    public void setDirStartTime_day(int v) { dirStartTime_day = v; }
    public int getDirStartTime_hour() { return dirStartTime_hour; }
    public void setDirStartTime_hour(int v) { dirStartTime_hour = v; }
    public int getDirStartTime_minute() { return dirStartTime_minute; }
    public void setDirStartTime_minute(int v) { dirStartTime_minute = v; }
    public int getDirStartTime_second() { return dirStartTime_second; }
    public void setDirStartTime_second(int v) { dirStartTime_second = v; }
    public int getDirEndTime_year() { return dirEndTime_year; }
    public void setDirEndTime_year(int v) { dirEndTime_year = v; }
    public int getDirEndTime_month() { return dirEndTime_month; }
    public void setDirEndTime_month(int v) { dirEndTime_month = v; }
    public int getDirEndTime_day() { return dirEndTime_day; }
    public void setDirEndTime_day(int v) { dirEndTime_day = v; }
    public int getDirEndTime_hour() { return dirEndTime_hour; }
    public void setDirEndTime_hour(int v) { dirEndTime_hour = v; }
    public int getDirEndTime_minute() { return dirEndTime_minute; }
    public void setDirEndTime_minute(int v) { dirEndTime_minute = v; }
    public int getDirEndTime_second() { return dirEndTime_second; }
    public void setDirEndTime_second(int v) { dirEndTime_second = v; }
    public int getP2ptype() { return p2ptype; }
    /**
     * Returns the stored text, not text derived from the integer fields.
     */
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
}
