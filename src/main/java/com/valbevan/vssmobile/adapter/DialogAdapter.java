/*
 * A single-choice list of strings whose current choice lives in two places: m_selected, which
 * drives the highlight, and the static RealPlayerActivity.m_select, which is what the rest of the
 * app reads. A tap updates both and redraws every row. Rows are TextViews built in code and
 * recycled.
 */
package com.valbevan.vssmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbevan.vssmobile.playview.RealPlayerActivity;

import java.util.List;

/** Rows of the number picker; a tapped row becomes RealPlayerActivity.m_select and is highlighted. */
public class DialogAdapter extends BaseAdapter {
    private List<String> m_items;
    /**
     * Index of the highlighted row. A value outside 0 to size-1 highlights no row.
     */
    private int m_selected;
    private Context m_context;

    public DialogAdapter(List<String> items, int selected, Context c) {
        m_items = items;
        m_selected = selected;
        m_context = c;
    }

    @Override
    public int getCount() {
        return m_items.size();
    }

    @Override
    public Object getItem(int position) {
        return m_items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(m_context);
            // 12dp of padding: at density 2 this is 24 pixels.
            int pad = (int) (12 * m_context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(18);
        }
        row.setText(m_items.get(position));
        // Set on every bind, so a recycled row loses a highlight it had at another position.
        row.setBackgroundColor(position == m_selected ? 0xff3a8fd6 : Color.TRANSPARENT);
        // A new listener is set on each bind, capturing this bind's position, so a recycled row
        // never reports its old index.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_selected = position;
                RealPlayerActivity.m_select = position;
                // Redraws all rows, which moves the highlight from the old choice to the tapped
                // one.
                notifyDataSetChanged();
            }
        });
        return row;
    }
}
