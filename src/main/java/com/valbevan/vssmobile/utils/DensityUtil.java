/*
 * Turns dp into pixels, rounded: 10 dp at density 1.5 gives 15.
 */
package com.valbevan.vssmobile.utils;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context c, float dp) {
        return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
    }
}
