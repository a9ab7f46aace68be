/*
 * Exposes the current horizontal scroll offset in pixels, so callers can tell how far a row has
 * been swiped open.
 */
package com.valbevan.vssmobile.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** The swipe-to-reveal row of the event list. */
public class MyScrollView extends HorizontalScrollView {
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int scrollX() {
        return getScrollX();
    }
}
