package com.valbevan.vssmobile.utils;

import android.util.Log;

/**
 * android.util.Log behind a switch. Called once per video frame, so it does nothing more.
 */
public class LogUtil {
    public static boolean m_isDebug = true;

    public static void i(String tag, String msg) {
        if (m_isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (m_isDebug) Log.e(tag, String.valueOf(msg));
    }
}
