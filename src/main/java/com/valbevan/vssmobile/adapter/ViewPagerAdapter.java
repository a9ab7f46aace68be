/*
 * Pages come from a fixed list of views. A page is added to the pager when it is needed and
 * removed when it is dropped.
 */
package com.valbevan.vssmobile.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages that are ready-made views, such as the playback menu pages. */
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> m_views;

    public ViewPagerAdapter(List<View> views) {
        m_views = views;
    }

    @Override
    public int getCount() {
        return m_views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view must not already have a parent, or addView throws.
        container.addView(m_views.get(position));
        return m_views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the whole match.
        return view == object;
    }
}
