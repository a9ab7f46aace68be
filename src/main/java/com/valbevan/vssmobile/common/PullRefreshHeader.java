/*
 * Owns the header view and its four states. The list feeds it raw touch events through onTouch.
 * While the list sits at its top, each move sets the header's top padding from the finger distance
 * and chooses PULL or RELEASE from it. ACTION_UP in RELEASE switches to REFRESHING, stamps the
 * time and runs m_onRelease. The header then stays open, and onTouch ignores moves, until a caller
 * sets DONE. ACTION_CANCEL and an unreleased pull return the header to DONE.
 */
package com.valbevan.vssmobile.common;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valbevan.peoplefuvcloudv2.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Header of both pull-to-refresh lists, built in code. It is hidden by a negative top padding,
 * follows the finger while the list is pulled down at its top, and runs m_onRelease once when a
 * pull past its height is released.
 */
class PullRefreshHeader {
    /**
     * DONE hides the header. PULL and RELEASE follow the finger. REFRESHING keeps the header fully
     * shown.
     */
    static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
    // finger distance per pixel of header
    private static final int RATIO = 2;

    final LinearLayout m_view;
    private final TextView m_stateText, m_timeText;
    private final ProgressBar m_progress;
    private final int m_height;
    private final ListView m_list;
    private final Runnable m_onRelease;
    /**
     * Starts at -1 so the constructor's setState(DONE) is not skipped by the equal-state check and
     * actually hides the header.
     */
    int m_state = -1;
    private boolean m_tracking;
    private float m_startY;

    PullRefreshHeader(ListView list, Runnable onRelease) {
        Context c = list.getContext();
        m_list = list;
        m_onRelease = onRelease;
        // 50dp of header height, used both as the pull threshold and as the hiding offset.
        m_height = (int) (50 * c.getResources().getDisplayMetrics().density);
        m_view = new LinearLayout(c);
        m_view.setGravity(Gravity.CENTER);
        m_progress = new ProgressBar(c, null, android.R.attr.progressBarStyleSmall);
        m_view.addView(m_progress);
        LinearLayout texts = new LinearLayout(c);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(m_height / 4, 0, 0, 0);
        m_stateText = new TextView(c);
        m_timeText = new TextView(c);
        m_timeText.setTextSize(12);
        texts.addView(m_stateText);
        texts.addView(m_timeText);
        m_view.addView(texts, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, m_height));
        setState(DONE);
    }

    void setState(int state) {
        if (state == m_state) return;
        m_state = state;
        m_progress.setVisibility(state == REFRESHING ? ProgressBar.VISIBLE : ProgressBar.GONE);
        m_stateText.setText(state == RELEASE ? R.string.p2refresh_release_refresh
                : state == REFRESHING ? R.string.p2refresh_doing_end_refresh : R.string.p2refresh_pull_to_refresh);
        // PULL and RELEASE set no padding here; onTouch sets it from the finger position.
        if (state == DONE) m_view.setPadding(0, -m_height, 0, 0);
        if (state == REFRESHING) m_view.setPadding(0, 0, 0, 0);
    }

    /** Shows the refreshing header and stamps the time, without calling back. */
    void refreshing() {
        setState(REFRESHING);
        // The time is formatted in the device's default locale.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        m_timeText.setText(m_view.getContext().getString(R.string.p2refresh_last_update, now));
    }

    void onTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // A list that is scrolled back to its top during a gesture starts the pull there.
            if (!m_tracking && m_list.getFirstVisiblePosition() == 0) {
                m_tracking = true;
                m_startY = ev.getY();
            }
            // During a refresh, moves change nothing, so the open header cannot be dragged shut.
            if (!m_tracking || m_state == REFRESHING) break;
            // Example at density 2, where m_height is 100: a 140px drag gives dy 70, which is PULL
            // with padding -30. A 200px drag gives dy 100, which is RELEASE with padding 0.
            int dy = (int) (ev.getY() - m_startY) / RATIO;
            if (dy <= 0) {
                setState(DONE);
            } else {
                setState(dy >= m_height ? RELEASE : PULL);
                m_view.setPadding(0, dy - m_height, 0, 0);
            }
            break;
        case MotionEvent.ACTION_UP:
            m_tracking = false;
            if (m_state == RELEASE) {
                // REFRESHING is set before the callback runs, so m_onRelease already sees that
                // state and can end it with setState(DONE).
                refreshing();
                m_onRelease.run();
            } else if (m_state == PULL) {
                // A pull that did not reach the threshold springs back without calling back.
                setState(DONE);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            m_tracking = false;
            // A cancelled gesture keeps a refresh that is already running open, and hides the
            // header in every other state.
            if (m_state != REFRESHING) setState(DONE);
            break;
        }
    }
}
