/*
 * Turns an int array of per-channel flags into list rows. The count and the items come straight
 * from the array. Each row is a plain TextView built in code and recycled.
 */
package com.valbevan.vssmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbevan.peoplefuvcloudv2.R;

/** One row per channel of an alarm; channels whose flag is 1 are marked as alarmed. */
public class ChannelAdapter extends BaseAdapter {
    private Context m_context;
    private int[] m_channelFlags;

    public ChannelAdapter(Context c, int[] channelFlags) {
        m_context = c;
        m_channelFlags = channelFlags;
    }

    @Override
    public int getCount() {
        // An empty array gives an empty list.
        return m_channelFlags.length;
    }

    @Override
    public Object getItem(int position) {
        // The flag is boxed to an Integer.
        return m_channelFlags[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        // Padding and gravity are set only on new rows. Text, colour and icon are set on every
        // bind, because a recycled row still shows its previous channel.
        if (row == null) {
            row = new TextView(m_context);
            // Converts 10dp to pixels: at density 2 this is 20 pixels on each side.
            int pad = (int) (10 * m_context.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
        }
        boolean alarm = m_channelFlags[position] == 1;
        // Channels are numbered from 1, so position 0 is shown as channel 1.
        row.setText(m_context.getString(R.string.home_chn) + " " + (position + 1));
        row.setTextColor(alarm ? Color.RED : Color.GRAY);
        row.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                alarm ? android.R.drawable.presence_busy : android.R.drawable.presence_invisible, 0);
        return row;
    }
}
