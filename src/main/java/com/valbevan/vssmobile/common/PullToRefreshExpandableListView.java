/*
 * Device list that hands every touch to a PullRefreshHeader, which sits as its first row and
 * cannot be selected. The header's callback calls the registered refresh listener, or does nothing
 * when none is set. pullToRefreshManually starts the same refresh from code, and the owner ends a
 * refresh with onRefreshComplete.
 */
package com.valbevan.vssmobile.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/** Device list: pull down at the top to refresh. */
public class PullToRefreshExpandableListView extends ExpandableListView {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final PullRefreshHeader m_header;
    private OnRefreshListener m_refreshListener;

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_header = new PullRefreshHeader(this, new Runnable() {
            @Override
            public void run() {
                if (m_refreshListener != null) m_refreshListener.onRefresh();
            }
        });
        addHeaderView(m_header.m_view, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        m_refreshListener = l;
    }

    public void onRefreshComplete() {
        m_header.setState(PullRefreshHeader.DONE);
    }

    /**
     * Unlike a pull, this puts the header into its refreshing state here and calls the listener
     * directly.
     */
    public void pullToRefreshManually() {
        m_header.refreshing();
        if (m_refreshListener != null) m_refreshListener.onRefresh();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The header sees each touch first, and the event still reaches the superclass, so normal
        // scrolling and clicks keep working.
        m_header.onTouch(ev);
        return super.onTouchEvent(ev);
    }
}
