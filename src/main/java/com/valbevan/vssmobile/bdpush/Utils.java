package com.valbevan.vssmobile.bdpush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** Baidu push helpers. */
public class Utils {
    /** The application's manifest meta-data value for key, or null when absent. */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object v = ai.metaData == null ? null : ai.metaData.get(key);
            return v == null ? null : v.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
