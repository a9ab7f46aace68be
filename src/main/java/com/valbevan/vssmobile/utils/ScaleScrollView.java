/*
 * Keeps one Calendar as the time under the centre cursor. Each drag step and fling frame turns
 * pixels into milliseconds through m_msPerPx and shifts that calendar. Touch events call moveBy
 * directly while a finger is down; a fling hands off to a Scroller that computeScroll polls on
 * each frame. Both paths finish in end(), which reports the final time and, if the day moved, a
 * date change. m_inSide marks a gesture in progress, and setCalendar ignores updates while it is
 * set. onDraw derives every x position from the same calendar, so ticks and intervals move
 * together.
 */
package com.valbevan.vssmobile.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The playback time axis: a ruler of hours and ten-minute ticks that the user drags or flings
 * under a fixed cursor in its middle, with the recorded intervals painted below the ticks.
 */
public class ScaleScrollView extends View {
    /**
     * Fired only from end(), and only when the gesture finished on a different day from the one it
     * started on.
     */
    public interface OnDateChangeListener {
        /** month is 1-based */
        void OnDateChange(String dateTime, int year, int month, int day);
    }

    /**
     * onValueChange fires on every move step; onValueChangeEnd fires once when the drag or fling
     * stops.
     */
    public interface OnValueChangeListener {
        /** value: the hour of day under the cursor, with minutes as its fraction */
        void onValueChange(String dateTime, float value);

        void onValueChangeEnd(String dateTime, Calendar calendar);
    }

    /**
     * Locale.US keeps the digits plain ASCII; the first ten characters (yyyy-MM-dd) are what
     * m_startDay and end() compare.
     */
    private final SimpleDateFormat m_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private final Paint m_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Used only to compute fling positions; the view itself never scrolls, and only the calendar
     * moves.
     */
    private final Scroller m_scroller;
    private final float m_density;
    // 120 dp per hour
    private final float m_msPerPx;
    /**
     * Changed in place by moveBy. setCalendar stores a clone and end() hands out a clone, so no
     * outside code shares this object.
     */
    private Calendar m_calendar = Calendar.getInstance();
    private List<RecordTimeBean> m_timeData;
    private OnDateChangeListener m_dateListener;
    private OnValueChangeListener m_valueListener;
    private VelocityTracker m_velocity;
    // true from touch down until the drag or fling ends
    private boolean m_inSide, m_flinging;
    private float m_lastX;
    /**
     * The Scroller's x on the previous frame, so each frame moves the axis only by the difference.
     */
    private int m_lastFlingX;
    /**
     * Day on which the current change began, set once per gesture.
     */
    private String m_startDay;

    public ScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_scroller = new Scroller(context);
        m_density = getResources().getDisplayMetrics().density;
        // Example: at density 2 an hour spans 240 px, so each pixel is 3600000 / 240 = 15000 ms,
        // or 15 seconds.
        m_msPerPx = 3600000f / (120 * m_density);
        m_paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Puts the time under the cursor; ignored while the user moves the axis. Fires no listener. */
    public void setCalendar(Calendar calendar) {
        if (m_inSide) return;
        // Cloned so later moves do not change the caller's calendar.
        m_calendar = (Calendar) calendar.clone();
        postInvalidate();
    }

    public void setTimeData(List<RecordTimeBean> data) {
        m_timeData = data;
    }

    public boolean getIsChangeFormInSide() {
        return m_inSide;
    }

    public void setDateChangedListener(OnDateChangeListener l) {
        m_dateListener = l;
    }

    public void setValueChangeListener(OnValueChangeListener l) {
        m_valueListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // a disabled axis takes no new gesture; one already under way still ends normally
        if (!isEnabled() && ev.getActionMasked() == MotionEvent.ACTION_DOWN) return false;
        // One tracker per gesture, created on the first event and released at up or cancel.
        if (m_velocity == null) m_velocity = VelocityTracker.obtain();
        m_velocity.addMovement(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // a touch during a fling continues the same change
            m_scroller.forceFinished(true);
            m_flinging = false;
            // Because a touch that catches a fling keeps m_startDay, a change that starts late in
            // the evening, is flung past midnight and then caught still reports the new day.
            if (!m_inSide) {
                m_inSide = true;
                m_startDay = m_format.format(m_calendar.getTime()).substring(0, 10);
            }
            m_lastX = ev.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            // dragging to the left brings later times under the cursor
            moveBy(m_lastX - ev.getX());
            m_lastX = ev.getX();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // 1000 gives the velocity in pixels per second.
            m_velocity.computeCurrentVelocity(1000);
            int vx = (int) m_velocity.getXVelocity();
            m_velocity.recycle();
            m_velocity = null;
            if (Math.abs(vx) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                m_flinging = true;
                m_lastFlingX = 0;
                // The velocity is negated to match moveBy(m_lastX - x): a leftward flick has
                // negative vx and must bring later times. The fling starts at 0 so getCurrX is an
                // offset, and the ±1000000 bounds leave it practically unlimited.
                m_scroller.fling(0, 0, -vx, 0, -1000000, 1000000, 0, 0);
                // The redraw makes the framework call computeScroll, which keeps the fling going
                // frame by frame.
                invalidate();
            } else {
                // A release slower than the system fling threshold ends the change at once.
                end();
            }
            break;
        }
        // Returning true claims the gesture, so the move and up events keep arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        // The framework calls computeScroll on every draw, so this guard stops setCalendar or drag
        // redraws from advancing a finished Scroller.
        if (!m_flinging) return;
        if (m_scroller.computeScrollOffset()) {
            moveBy(m_scroller.getCurrX() - m_lastFlingX);
            m_lastFlingX = m_scroller.getCurrX();
        } else {
            m_flinging = false;
            // The fling ends the change only after the Scroller has fully stopped.
            end();
        }
    }

    private void moveBy(float px) {
        // Example: 10 px at 15000 ms/px moves the time 150000 ms, or 2.5 minutes, later; the cast
        // drops any fractional millisecond.
        m_calendar.setTimeInMillis(m_calendar.getTimeInMillis() + (long) (px * m_msPerPx));
        if (m_valueListener != null) {
            m_valueListener.onValueChange(m_format.format(m_calendar.getTime()),
                    m_calendar.get(Calendar.HOUR_OF_DAY) + m_calendar.get(Calendar.MINUTE) / 60f);
        }
        invalidate();
    }

    private void end() {
        // Cleared first, so setCalendar is accepted again even from inside the listeners called
        // below.
        m_inSide = false;
        String dateTime = m_format.format(m_calendar.getTime());
        // A clone, so the listener cannot move the axis by changing the calendar it receives.
        if (m_valueListener != null) m_valueListener.onValueChangeEnd(dateTime, (Calendar) m_calendar.clone());
        // The day is compared as the yyyy-MM-dd prefix, so any move within the same day, however
        // long, fires no date change.
        if (m_dateListener != null && !dateTime.startsWith(m_startDay)) {
            m_dateListener.OnDateChange(dateTime, m_calendar.get(Calendar.YEAR),
                    m_calendar.get(Calendar.MONTH) + 1, m_calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float cx = w / 2f;
        long now = m_calendar.getTimeInMillis();
        canvas.drawColor(0xff303030);
        m_paint.setStrokeWidth(m_density);
        // recorded intervals in the lower part
        m_paint.setColor(0xff3a8fd6);
        List<RecordTimeBean> data = m_timeData;
        if (data != null) {
            for (RecordTimeBean bean : data) {
                // Example: at 15000 ms/px, an interval starting 30 minutes before the cursor has
                // x0 = cx - 1800000 / 15000 = cx - 120 px.
                float x0 = cx + (bean.startTime.getTimeInMillis() - now) / m_msPerPx;
                float x1 = cx + (bean.endTime.getTimeInMillis() - now) / m_msPerPx;
                // Each bar is clipped to the view's width and fills from 60% of the height down to
                // the bottom, below the tick marks.
                canvas.drawRect(Math.max(x0, 0), h * 0.6f, Math.min(x1, w), h, m_paint);
            }
        }
        // ticks every ten minutes from the left edge; hours get a label, midnight the date
        m_paint.setColor(Color.WHITE);
        Calendar c = (Calendar) m_calendar.clone();
        // Starts from the time under the left edge.
        c.setTimeInMillis(now - (long) (cx * m_msPerPx));
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        // Rounds down to a ten-minute mark, e.g. 09:37 becomes 09:30, so the first tick sits at or
        // just left of the edge.
        c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) / 10 * 10);
        // Walks in ten-minute steps until a tick would fall past the right edge.
        for (float x; (x = cx + (c.getTimeInMillis() - now) / m_msPerPx) <= w; c.add(Calendar.MINUTE, 10)) {
            boolean hour = c.get(Calendar.MINUTE) == 0;
            // Hour ticks reach a third of the height and the others a sixth.
            canvas.drawLine(x, 0, x, hour ? h / 3f : h / 6f, m_paint);
            if (hour) {
                int hh = c.get(Calendar.HOUR_OF_DAY);
                // At midnight the label shows month-day in place of "00:00", which marks where a
                // new day begins.
                String label = hh == 0
                        ? String.format(Locale.US, "%02d-%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
                        : String.format(Locale.US, "%02d:00", hh);
                // The label is drawn just below the hour tick, 2 dp to its right.
                canvas.drawText(label, x + 2 * m_density, h / 3f + m_paint.getTextSize(), m_paint);
            }
        }
        // the cursor
        m_paint.setColor(Color.RED);
        m_paint.setStrokeWidth(2 * m_density);
        canvas.drawLine(cx, 0, cx, h, m_paint);
    }
}
