/*
 * Shows a list of maps as inflated message rows. Each bind reads the three keys of the map at that
 * position into the row's title, time and content views. Recycled rows are refilled on every bind.
 */
package com.valbevan.vssmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbevan.peoplefuvcloudv2.R;

import java.util.List;
import java.util.Map;

/** Stored push messages; each map holds the columns "title", "content" and "time" of MessageDBManager. */
public class MessageAdapter extends BaseAdapter {
    private List<Map<String, String>> m_msgList;
    private LayoutInflater m_inflater;

    public MessageAdapter(List<Map<String, String>> msgList, Context c) {
        m_msgList = msgList;
        m_inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return m_msgList.size();
    }

    @Override
    public Object getItem(int position) {
        return m_msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing parent with false gives the row the list's layout parameters without attaching
        // it; the ListView attaches the row itself.
        if (convertView == null) convertView = m_inflater.inflate(R.layout.row_message, parent, false);
        // A missing key gives null, which setText shows as empty text.
        Map<String, String> msg = m_msgList.get(position);
        ((TextView) convertView.findViewById(R.id.row_message_title)).setText(msg.get("title"));
        ((TextView) convertView.findViewById(R.id.row_message_time)).setText(msg.get("time"));
        ((TextView) convertView.findViewById(R.id.row_message_content)).setText(msg.get("content"));
        return convertView;
    }
}
