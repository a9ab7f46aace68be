/*
 * Drives PullToRefreshListView with synthetic drag gestures on a laid-out 30-row list and counts
 * refresh callbacks. The count shows when a release starts a refresh and when it is ignored.
 */
package com.valbevan.vssmobile.common;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.valbevan.vssmobile.VssTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(VssTestRunner.class)
public class PullToRefreshListViewTest {
    /**
     * Refresh callbacks seen so far. It is a field so that the lambda can increment it.
     */
    private int m_refreshes;

    // The event list refreshes once per pull released past the header's height: not for a short
    // pull, not again while refreshing, and again after onRefreshComplete.
    @Test
    public void refreshesOncePerRelease() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(a, null);
        String[] rows = new String[30];
        Arrays.fill(rows, "row");
        list.setAdapter(new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, rows));
        list.setOnRefreshListener(() -> m_refreshes++);
        // Measuring and laying out at 320×480 gives the list its rows and header position before
        // any touch arrives.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        // 50 dp in pixels. A pull of exactly this length starts no refresh, and one three times
        // longer does.
        int header = (int) (50 * a.getResources().getDisplayMetrics().density);
        pull(list, header);
        assertEquals(0, m_refreshes);
        pull(list, header * 3);
        assertEquals(1, m_refreshes);
        pull(list, header * 3);
        assertEquals(1, m_refreshes);
        list.onRefreshComplete();
        pull(list, header * 3);
        assertEquals(2, m_refreshes);
    }

    private static void pull(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves 50 ms apart, each a quarter further down. For dy = 300, y goes 85, 160,
            // 235, 310.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 100, 10 + dy * i / 4, 0));
        }
        // The release comes at the full offset, 250 ms after the down event.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 100, 10 + dy, 0));
    }
}
