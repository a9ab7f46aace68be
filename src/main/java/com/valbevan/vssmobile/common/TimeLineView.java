package com.valbevan.vssmobile.common;

import android.content.Context;
import android.view.View;

import com.valbevan.vssmobile.entity.MyRect;

import java.util.List;

/** The recorded rectangles of a playback day. BackPlayerActivity builds one but never shows it. */
public class TimeLineView extends View {
    private List<MyRect> m_rects;

    public TimeLineView(Context context, List<MyRect> rects) {
        super(context);
        m_rects = rects;
    }
}
