/*
 * Activity used as a channel picker. It lists one row per channel, with the count taken from the
 * "ChannelCount" intent extra. It closes when a touch reaches the activity without any view
 * handling it. The root layout's empty click listener makes it clickable, so touches inside it are
 * consumed and do not close the picker.
 */
package com.valbevan.vssmobile.home.devices.decicesetting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.utils.SystemUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectPicPopupWindow extends BaseActivity implements
		View.OnClickListener {
	private Button confirm, cancel;
	private LinearLayout layout;
	private ListView select_list;
	/**
	 * Number of rows; stays 1 when the launching intent has no "ChannelCount" extra.
	 */
	private int channelCount = 1;
	// Adapter
	private MyChannelListAdapter adapter = null;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home_deviceslist_advancedsetting_item);
		confirm = (Button) findViewById(R.id.confirm);
		select_list = (ListView) findViewById(R.id.select_list);
		cancel = (Button) findViewById(R.id.cancel);
		layout = (LinearLayout) findViewById(R.id.all_layout);
		// 消费布局内的点击，避免触发外部关闭
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick (View v) {
			}

		});

		// 添加按钮监听
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);
		Serializable nChannelCount = getIntent().getSerializableExtra("ChannelCount");
		if (nChannelCount != null) {
			channelCount = SystemUtils.ConvertObjectToInt(nChannelCount, 1);
		}
		adapter = new MyChannelListAdapter(SelectPicPopupWindow.this, channelCount, select_list);

		select_list.setAdapter(adapter);

		adapter.notifyDataSetChanged();

	}

	/**
	 * Activity.onTouchEvent only receives touches that no view consumed, such as those outside the
	 * clickable layout; the first such event closes the picker.
	 */
	public boolean onTouchEvent (MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick (View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Builds the names "Channel  1" to "Channel  n" (with two spaces) once, in the constructor.
	 * For example, a count of 3 gives three rows, and a count of 0 or less gives an empty list.
	 */
	public class MyChannelListAdapter extends BaseAdapter
	{
		private Context _context;
		private List<String>	_lstChannelName;
		private ListView	_lv;
		public MyChannelListAdapter (Context context, int channelCount, ListView lv)
		{
			_context = context;
			_lstChannelName = new ArrayList<String>();
			for (int i = 1; i <= channelCount; i++)
			{
				_lstChannelName.add("Channel  " + i);
			}
			_lv = lv;
		}

		@Override
		public int getCount () {
			return _lstChannelName.size();
		}

		@Override
		public Object getItem (int position) {
			return _lstChannelName.get(position);
		}

		@Override
		public long getItemId (int position) {
			return position;
		}

		@Override
		public View getView (int position, View view, ViewGroup parent) {
			// A new row is inflated on every call rather than reusing the view passed in; the
			// row's text view carries its list position as its tag.
			view = LayoutInflater.from(_context).inflate(R.layout.item_channel_list, null);
			TextView txt = (TextView) view.findViewById(R.id.num_item_channel_list);
			txt.setText((String)_lstChannelName.get(position));
			txt.setTag(position);
			view.setOnClickListener(onClick);
			return view;
		}

		private View.OnClickListener onClick = new View.OnClickListener() {

			@Override
			public void onClick (View v) {
				switch (v.getId()) {

				}
			}
		};

	}
}
