/*
 * Event list that, like the device list, hands each touch to a PullRefreshHeader row and calls the
 * refresh listener from the header's callback. It also tracks whether the last row is on screen.
 * Each scroll-state change passes that flag to the load listener, so a caller can load the next
 * page when scrolling stops at the bottom. onRefreshComplete ends a refresh, and refreshWithTime
 * only shows one.
 */
package com.valbevan.vssmobile.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/** Event list: pull down at the top to refresh, and reports scroll states for paging. */
public class PullToRefreshListView extends ListView {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListenner {
        void onLoad(int scrollState, boolean isLastRow);
    }

    private final PullRefreshHeader m_header;
    private OnRefreshListener m_refreshListener;
    private OnLoadListenner m_loadListenner;
    /**
     * Updated on every onScroll and read at the next scroll-state change, so it reflects the
     * latest scroll position.
     */
    private boolean m_isLastRow;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_header = new PullRefreshHeader(this, new Runnable() {
            @Override
            public void run() {
                if (m_refreshListener != null) m_refreshListener.onRefresh();
            }
        });
        addHeaderView(m_header.m_view, null, false);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (m_loadListenner != null) m_loadListenner.onLoad(scrollState, m_isLastRow);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // True once the last item is visible: 20 items with rows 15 to 19 shown gives 15 +
                // 5 >= 20. An empty list never counts as being at the last row.
                m_isLastRow = total > 0 && first + visible >= total;
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        m_refreshListener = l;
    }

    public void setOnLoadListenner(OnLoadListenner l) {
        m_loadListenner = l;
    }

    public void onRefreshComplete() {
        m_header.setState(PullRefreshHeader.DONE);
    }

    /** Shows the refreshing header with the current time; does not call onRefresh. */
    public void refreshWithTime() {
        m_header.refreshing();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        m_header.onTouch(ev);
        return super.onTouchEvent(ev);
    }
}
