package com.valbevan.vssmobile.utils;

import java.util.Calendar;

/** One recorded interval painted on the playback time axis. */
public class RecordTimeBean {
    public Calendar startTime;
    public Calendar endTime;
}
