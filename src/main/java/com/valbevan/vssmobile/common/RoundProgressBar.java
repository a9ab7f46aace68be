/*
 * Draws a grey ring, a blue arc for the share done and the percentage text, all sized by the
 * view's smaller side. setProgress may be called from any thread.
 */
package com.valbevan.vssmobile.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise from the top with the percentage in its middle. */
public class RoundProgressBar extends View {
    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF m_oval = new RectF();
    private volatile int m_progress;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 to 100; may be called from any thread. */
    public void setProgress(int percent) {
        // Clamped so the sweep stays between 0 and 360 degrees: 150 becomes 100.
        m_progress = Math.max(0, Math.min(100, percent));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        // The radius leaves half a stroke of room: a 200x100 view gives size 100, stroke 10 and r
        // 45, so the ring's outer edge reaches 50.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = (size - stroke) / 2;
        // Read once so the arc and the text agree even if another thread changes the value during
        // the draw.
        int progress = m_progress;
        m_paint.setStyle(Paint.Style.STROKE);
        m_paint.setStrokeWidth(stroke);
        m_paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, r, m_paint);
        m_paint.setColor(0xff3a8fd6);
        m_oval.set(cx - r, cy - r, cx + r, cy + r);
        // Starts at -90 degrees, which is the top: 25 percent sweeps 90 degrees, to the right
        // side.
        canvas.drawArc(m_oval, -90, 360 * progress / 100f, false, m_paint);
        m_paint.setStyle(Paint.Style.FILL);
        m_paint.setColor(Color.WHITE);
        m_paint.setTextSize(size / 4);
        m_paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(progress + "%", cx, cy - (m_paint.ascent() + m_paint.descent()) / 2, m_paint);
    }
}
