/*
 * Reads the device's total memory from the system ActivityManager.
 */
package com.valbevan.vssmobile.utils;

import android.app.ActivityManager;
import android.content.Context;

public class FileSizeUtil {
    /** Total RAM in bytes. */
    public static long getTotalMemorySize(Context c) {
        ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills mi in place, so totalMem is only meaningful after this call.
        am.getMemoryInfo(mi);
        return mi.totalMem;
    }
}
