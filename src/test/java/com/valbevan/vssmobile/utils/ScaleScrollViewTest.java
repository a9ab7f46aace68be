/*
 * Robolectric test of ScaleScrollView, the playback time axis: the view is laid out at 480 × 80 px
 * in a FrameLayout on a bare Activity, its listeners append their arguments as strings to one
 * list, and drag() feeds touch events to the parent so the list can be compared with the expected
 * calls in order.
 */
package com.valbevan.vssmobile.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.valbevan.vssmobile.VssTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(VssTestRunner.class)
public class ScaleScrollViewTest {
    // The playback axis: setCalendar fires nothing; dragging an hour to the left past midnight
    // reports the time under the cursor, its end, and the new day with a 1-based month; a
    // disabled axis ignores the same drag.
    @Test
    public void dragReportsTimeAndDay() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(a);
        ScaleScrollView axis = new ScaleScrollView(a, null);
        // Measured and laid out by hand so the axis has a size and gets the touches sent to the
        // parent.
        parent.addView(axis, new FrameLayout.LayoutParams(480, 80));
        parent.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 480, 80);
        // One list for all three listeners keeps their calls in the order they happened.
        final List<String> events = new ArrayList<String>();
        axis.setValueChangeListener(new ScaleScrollView.OnValueChangeListener() {
            @Override
            public void onValueChange(String dateTime, float value) {
                events.add(dateTime + " " + value);
            }

            @Override
            public void onValueChangeEnd(String dateTime, Calendar calendar) {
                events.add("end " + dateTime);
            }
        });
        axis.setDateChangedListener((dateTime, y, m, d) -> events.add("day " + y + "-" + m + "-" + d));
        Calendar c = Calendar.getInstance();
        // clear() zeroes milliseconds and every other field, so the start is exactly 23:30:00.
        c.clear();
        c.set(2024, Calendar.JANUARY, 31, 23, 30, 0);
        axis.setCalendar(c);
        // An hour of the axis is 120 dp in pixels: at density 1 that is 120 px, and the drag goes
        // from x 400 to 340, half an hour on to 00:00, then to 280, 00:30; the value is hours past
        // midnight, 0.0 then 0.5.
        int hour = (int) (120 * a.getResources().getDisplayMetrics().density);
        drag(parent, hour);
        assertEquals(Arrays.asList("2024-02-01 00:00:00 0.0", "2024-02-01 00:30:00 0.5",
                "2024-02-01 00:30:00 0.5", "end 2024-02-01 00:30:00", "day 2024-2-1"), events);
        events.clear();
        // Disabled, the axis reports nothing for the same drag.
        axis.setEnabled(false);
        drag(parent, hour);
        assertEquals(0, events.size());
    }

    // Down at x 400, two steps of half the distance to the left, then held still and lifted.
    private static void drag(View v, int dx) {
        // Every event shares the down time t; event times step by 500 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 40, 0));
        // dx / 2 is integer division, so an odd dx leaves the two steps a pixel apart.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 400 - dx / 2, 40, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 400 - dx, 40, 0));
        // A move to the same x is reported again with the same value, as the expected list shows.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, 400 - dx, 40, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 400 - dx, 40, 0));
    }
}
