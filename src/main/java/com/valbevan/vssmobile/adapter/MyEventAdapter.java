/*
 * Binds a list of alarm events to swipeable list rows that show device name, time, channel, unread
 * and flag markers and an alarm-type icon. Sliding a row open reveals share, flag and delete
 * buttons. getView fills a reused ViewHolder and tags the clickable views with a parameter map,
 * which the shared click listener reads to find the row's data. Work done off the UI thread
 * changes listEvent only through posts and messages to handler, which also redraws the list.
 * m_view remembers the last row released, so opening one row closes the previous one.
 */
package com.valbevan.vssmobile.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.common.FLAlertView;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.EventInfoDBM;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.EnumFuctionID;
import com.valbevan.vssmobile.entity.Event;
import com.valbevan.vssmobile.event.EventActivity;
import com.valbevan.vssmobile.http.HttpCenter;
import com.valbevan.vssmobile.media.ThumbnailsManager;
import com.valbevan.vssmobile.push.EventDetailActivity;
import com.valbevan.vssmobile.s3.DynamoDBManager;
import com.valbevan.vssmobile.utils.BaiduLocationAndFunctionCount;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.MyScrollView;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.utils.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyEventAdapter extends BaseAdapter {

	/**
	 * Caches a row's child views so a recycled row skips the lookups; getView stores it as the
	 * row's tag, and also in the params map under "viewHolder" so the listeners and handlers can
	 * reach it.
	 */
	static class ViewHolder {
		private ImageView m_unread_image;
		private ImageView m_mark_image;

		private TextView m_alarm_time;
		private TextView m_devname;
		private TextView m_channel;
		public MyScrollView m_hSView;
		public View m_action;
		public Button m_share;
		public Button m_mark;
		public Button m_delete;
		private ImageView m_alarm_type;
		private LinearLayout m_content;
	}

	/**
	 * The list passed to the constructor is held as is, not copied. MARK_DATA relies on it being
	 * an ArrayList because it calls clone().
	 */
	private ArrayList<Event> listEvent;
	private Context m_context;
	private EventInfoDBM eventdb;

	/**
	 * Message codes for handler. LOGIC_PROGRESS expects msg.obj to be a map holding "event" and
	 * "viewHolder"; ADD_DATA expects the Event itself.
	 */
	private final int REFRESH_DATA = 0;
	private final int LIST_SORT = 1;
	private final int MARK_DATA = 2;
	private final int LOGIC_PROGRESS = 3;
	private final int ADD_DATA = 4;
	private final int SLIDING_REDUCTION = 5;
	/**
	 * Each constructor call overwrites this, so getInstance returns the most recently built
	 * adapter, or null before any exists.
	 */
	private static MyEventAdapter m_eventAdapter;
	/**
	 * Used as the width of the content layout inside the horizontal scroll view, so the row's main
	 * part spans that width and the action buttons are reached by scrolling.
	 */
	private int m_screenWidth;

	/**
	 * The list must really be an ArrayList, or the cast throws ClassCastException.
	 */
	public MyEventAdapter(Context con, List<Event> list, int screenWidth) {
		this.m_context = con;
		m_eventAdapter = this;
		eventdb = EventInfoDBM.getInstance(con);
		this.listEvent = (ArrayList<Event>) list;
		m_screenWidth = screenWidth;
	}
	
	public static MyEventAdapter getInstance(){
		return m_eventAdapter;
	}

	@Override
	public int getCount() {
		return listEvent.size();
	}

	@Override
	public Object getItem(int position) {
		return listEvent.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so every id after an insertion at the top refers to a
		// different event.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {

		final ViewHolder holder;
		final Event event = listEvent.get(position);
		if (view == null) {
			view = LayoutInflater.from(m_context).inflate(
				R.layout.item_list, null);
			holder = new ViewHolder();
			holder.m_hSView = (MyScrollView) view
				.findViewById(R.id.hsv);
			holder.m_action = view.findViewById(R.id.ll_action);
			holder.m_share = (Button) view
				.findViewById(R.id.button1);
			holder.m_mark = (Button) view
				.findViewById(R.id.button2);
			holder.m_delete = (Button) view
				.findViewById(R.id.button3);

			holder.m_unread_image = (ImageView)view.findViewById(R.id.layout_unread_message_cell_layout);
			holder.m_devname = (TextView)view.findViewById(R.id.event_itme_device_name);
			holder.m_channel = (TextView)view.findViewById(R.id.event_item_channel);
			holder.m_alarm_time = (TextView)view.findViewById(R.id.event_item_time);
			holder.m_mark_image = (ImageView)view.findViewById(R.id.layout_unflag_message_cell_layout1);
			holder.m_alarm_type = (ImageView)view.findViewById(R.id.event_alarmtype);
			holder.m_content = (LinearLayout)view.findViewById(R.id.ll_content);

			ViewGroup.LayoutParams lp = holder.m_content.getLayoutParams();
			// The params object is changed in place and never passed to setLayoutParams, so this
			// relies on the row not having been laid out yet.
			lp.width = m_screenWidth;

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		try {
			holder.m_devname.setText(event.getDeviceName());
			String alarmTime = event.getAlarmtime();
			String curZoneTime = TimeUtil.transTime(alarmTime);
			holder.m_alarm_time.setText(curZoneTime);
			
			// logic progress
			logicProgress(event,holder);

			// alarm type
			int alarmType = SystemUtils.ConvertStringToInt(event.getAlarmtype(), 0);
			
			// A type that does not convert falls back to 0 and gets the same icon as type 0.
			onLoadAlarmTypeImage(alarmType, holder);			
			
			int imageCount = SystemUtils.ConvertStringToInt(event.getMedianum(), 0);
			String mediaKey = event.getMediakey();
			
			// Example: mediakey "ab:cd" with medianum "3" gives pic "ab:cd_2" and pic_local
			// "ab_cd_2.png", which names the last image's thumbnail. With medianum 0 the suffix is
			// "_-1".
			String pic = mediaKey + "_" + (imageCount-1);
			String pic_local = pic.replace(":", "_") + ".png";

			// All four clickable views share this map. The position is stored as text and parsed
			// back in onClick, and it is fixed at bind time, so the buttons act on that index
			// until the row is bound again.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("DeviceName", event.getDeviceName());
			params.put("devicesn", event.getDevicesn());
			params.put("alarmtime", event.getAlarmtime());
			params.put("position", String.valueOf(position));
			params.put("pic_local", pic_local);
			params.put("mediakey", event.getMediakey());
			params.put("p2pType", event.getP2PType() + "");
			params.put("viewHolder", holder);

			holder.m_mark.setTag(params);
			holder.m_delete.setTag(params);
			holder.m_share.setTag(params);
			holder.m_content.setTag(params);

			holder.m_mark.setOnClickListener(onClick);
			holder.m_delete.setOnClickListener(onClick);
			holder.m_share.setOnClickListener(onClick);
			holder.m_content.setOnClickListener(onClick);
			// onTouch reads the holder from the touched view's tag and does nothing when that tag
			// is null.
			holder.m_hSView.setOnTouchListener(new onEventTouchListener());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	
	/**
	 * A null event is ignored. Otherwise the event is inserted at the top on handler's thread,
	 * which is the thread that built the adapter, and the list is redrawn.
	 */
	public void stickEvents(Event event){
		if(event != null){
			Message message = new Message();
			message.obj = event;
			message.what = ADD_DATA;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Closes the last released row if it is still slid open.
	 */
	public void slidingReduction(){
		handler.sendEmptyMessage(SLIDING_REDUCTION);
	}

	/**
	 * Receives the flag result from the flag button's worker thread. An alarm level below 100
	 * means unflagged, so 3 hides the flag icon and 103 shows it. A missing level counts as "0".
	 * The list is notified for every message, whatever its what value.
	 */
	private Handler updateEventItemFlagNew = new Handler(){
		@Override
		public void handleMessage(Message msg){
			if(msg.what == 0){
				HashMap<String, Object> hash_map=(HashMap<String, Object>)msg.obj;
				ViewHolder holder = (ViewHolder)hash_map.get("viewHolder");
				String strAlarmLevel = "0";
				if(hash_map.containsKey("alarmlevel")){
					strAlarmLevel = (String) hash_map.get("alarmlevel");
				}
				
				if(holder != null){
					if(SystemUtils.ConvertObjectToInt(strAlarmLevel, 0)<100){
						holder.m_mark.setText(R.string.message_item_flag);
						holder.m_mark_image.setVisibility(View.INVISIBLE);
					}else{
						holder.m_mark.setText(R.string.message_item_flag_cancel);
						holder.m_mark_image.setVisibility(View.VISIBLE);
						holder.m_mark_image.setImageResource(R.drawable.event_cell_flag);
					}
				}
			}
			notifyDataSetInvalidated();
	        notifyDataSetChanged();
		}
	};
	
	/**
	 * Converts an alarm code to its display text. Any code not listed returns an empty string. The
	 * share button uses this text.
	 */
	public String getAlarmTypeName1(int alarmtype) {
		String alarmtypename = "";
		switch (alarmtype) {
		case 0:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0000);

			break;
		case 1:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0001);
			break;
		case 0x0101:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0101);
			break;
		case 0x0102:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0102);
			break;
		case 0x0103:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0103);
			break;
		case 0x0104:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0104);
			break;
		case 0x0105:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0105);
			break;
		case 0x0106:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0106);
			break;
		case 0x0107:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0107);
			break;
		case 0x0301:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0301);
			break;
		case 0x0300:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0300);
			break;
		case 0x0201:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0201);
			break;
		case 0x0302:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0302);
			break;
		case 0x0303:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0303);
			break;
		case 0x0304:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0304);
			break;
		case 0x0305:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0305);
			break;
		case 0x0306:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0306);
			break;
		case 0x0307:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0307);
			break;
		case 0x0308:
			alarmtypename = m_context.getResources().getString(R.string.alarmPush_alarm_0x0308);
			break;
		default:
			break;
		}

		return alarmtypename;

	}

	/**
	 * Several codes share one picture, for example 0x0300 to 0x0306 and 0x0308. Any unlisted code,
	 * including values that fell back to 0 elsewhere but were not 0 here, shows the unknown
	 * drawable.
	 */
	private void onLoadAlarmTypeImage(int alarmType, final ViewHolder holder) {
		switch (alarmType) {
		case 0:
			holder.m_alarm_type.setImageDrawable(m_context.getResources().getDrawable(R.drawable.text_push));
			break;
		case 1:
			holder.m_alarm_type.setImageDrawable(m_context.getResources().getDrawable(R.drawable.screen4));
			break;
		case 0x0101:
		case 0x0106:
		case 0x0107:
			holder.m_alarm_type.setImageDrawable(m_context.getResources().getDrawable(R.drawable.screen6));
			break;
		case 0x0102:
			holder.m_alarm_type.setImageDrawable(m_context.getResources().getDrawable(R.drawable.screen7));
			break;
		case 0x0103:
			holder.m_alarm_type.setImageDrawable(m_context.getResources().getDrawable(R.drawable.screen8));
			break;
		case 0x0105:
		case 0x0104:
			holder.m_alarm_type.setImageDrawable(m_context.getResources().getDrawable(R.drawable.screen5));
			break;
		case 0x0201:
			holder.m_alarm_type.setImageDrawable(m_context.getResources().getDrawable(R.drawable.screen1));
			break;
		case 0x0300:
		case 0x0301:
		case 0x0302:
		case 0x0303:
		case 0x0304:
		case 0x0305:
		case 0x0306:
		case 0x0308:
			holder.m_alarm_type.setImageDrawable(m_context.getResources().getDrawable(R.drawable.screen2));
			break;
		case 0x0307:
			holder.m_alarm_type.setImageDrawable(m_context.getResources().getDrawable(R.drawable.screen3));
			break;
		default:
			holder.m_alarm_type.setImageResource(R.drawable.unknown);
			break;
		}
		
	}

	/**
	 * The last row view that received ACTION_UP. The touch listener, slidingReduction and the
	 * content click use it to close a previously opened row.
	 */
	public View m_view;

	/**
	 * Snaps a row open or shut when the finger lifts. While EventActivity reports that the list is
	 * scrolling, every event returns false, so the scroll view handles it normally.
	 */
	private class onEventTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
			ViewHolder holder = (ViewHolder) paramView.getTag();
			boolean is = false;
			if (holder != null) {
				int viewWidth = holder.m_action.getWidth();
				boolean listViewScroll = EventActivity.getInstans().getIsScroll();
				if (!listViewScroll) {
					switch (paramMotionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						is = false;
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					// The row stays open only if it was dragged at least a third of the action
					// area's width. With 300 px of buttons, release at 99 closes and release at
					// 100 opens. Returning true consumes the UP event, so the scroll view's own
					// release handling does not run.
					case MotionEvent.ACTION_UP:
						int oldScrollX = holder.m_hSView.scrollX();
						// Closes the row opened earlier before this one becomes m_view, so at most
						// one row is left open by this path.
						if (m_view != paramView && m_view != null) {
							ViewHolder holder1 = (ViewHolder) m_view.getTag();
							if (holder1.m_hSView.scrollX() > 0) {
								holder1.m_hSView.smoothScrollTo(0, 0);
							}
						}
						m_view = paramView;
						int x = 0;
						x = holder.m_hSView.getScrollX();
						if (x < viewWidth / 3) {

							if (x < viewWidth / 3) {
								if (oldScrollX != 0) {
									holder.m_hSView.smoothScrollTo(0, 0);
								}
								holder.m_hSView.smoothScrollTo(0, 0);
							}

							holder.m_hSView.smoothScrollTo(0, 0);
						} else {

							holder.m_hSView.smoothScrollTo(viewWidth, 0);
						}

						is = true;
						break;
					}
				}
			}
			return is;
		}

	}

	/**
	 * Sets the unread marker (status "0" means unread), the flag label and icon, and the channel
	 * text. Both getView and the LOGIC_PROGRESS message use it.
	 */
	private void logicProgress(Event event, ViewHolder holder) {
		int alarmType = SystemUtils.ConvertStringToInt(event.getAlarmtype(), 0);

		// status
		if (event.getStatus().equals("0")) {
			holder.m_unread_image.setVisibility(View.VISIBLE);
		} else {
			holder.m_unread_image.setVisibility(View.INVISIBLE);
		}

		// mark
		if (SystemUtils.ConvertStringToInt(event.getAlarmlevel(), 0) < 100) {
			holder.m_mark.setText(R.string.message_item_flag);
			holder.m_mark_image.setVisibility(View.INVISIBLE);
		} else {
			// For flagged events the device name is refreshed from the current device list, and
			// the stored row is updated when it has changed; a device no longer listed gives "".
			String uuid = event.getDevicesn();
			DeviceInfo info = MagicBox.instance().getDeviceInfoFromUuid(uuid);
			String devName = info == null ? "" : info.getDevname();
			if (!devName.equals(event.getDeviceName())) {
				holder.m_devname.setText(devName);
				event.setDeviceName(devName);
				eventdb.updataEventitem(event.getMediakey(), "deviceName", devName);
			}
			holder.m_mark.setText(R.string.message_item_flag_cancel);
			holder.m_mark_image.setVisibility(View.VISIBLE);
			holder.m_mark_image.setImageResource(R.drawable.event_cell_flag);
		}

		// channel
		String channel = event.getChannel();
		// An empty channel or "-1" shows the free-channel text. Any other value is shown
		// one-based, so "2" is displayed as "3".
		if (channel.equals("") || channel.equals("-1")) {
			channel = m_context.getString(R.string.event_channel_free);
		} else {
			channel = "" + (SystemUtils.ConvertStringToInt(event.getChannel(), 0) + 1);
		}
		holder.m_channel.setText(channel);

		// For these two types the channel text is replaced by every channel set in channelMask,
		// read from the JSON string under "data" in alarmdata. Mask 5 gives binary "101", which
		// reversed reads bit 0 first and yields "1, 3". The highest set bit is always the last
		// character, so no trailing comma remains. Mask 0 gives empty text. A parse failure keeps
		// the plain channel text.
		if (alarmType == 0x0104 || alarmType == 0x0105) {
			String alarmData = event.getAlarmdata();
			JSONObject json;
			try {
				json = new JSONObject(alarmData);
				String data = json.getString("data");
				if (data != null) {
					JSONObject jsonObject = new JSONObject(data);
					String channelMask = jsonObject.getString("channelMask");
					String bsChannel = Integer.toBinaryString(SystemUtils.ConvertStringToInt(channelMask, 0));
					if (bsChannel.length() > 0) {
						StringBuffer buf = new StringBuffer(bsChannel);
						String channels = new String(buf.reverse().toString());
						StringBuffer channelNum = new StringBuffer();
						for (int index = 0; index < channels.length(); index++) {
							String alarm = channels.substring(index, index + 1);
							if (!alarm.equals("0")) {
								if (index == (bsChannel.length() - 1)) {
									channelNum.append((index + 1));
								} else {
									channelNum.append((index + 1) + ", ");
								}
							}
						}
						holder.m_channel.setText(channelNum);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the looper of the thread that built the adapter. Posts and messages from the flag
	 * thread are handled in the order they were queued.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case REFRESH_DATA:
				// An empty list tells EventActivity to show its no-data state.
				if(listEvent.size() == 0){
					EventActivity.getInstans().noData();
				}
				notifyDataSetChanged();
				break;
			case LIST_SORT:
				if(listEvent.size()>0){
				    EventActivity.getInstans().listSort(listEvent);
				}
				notifyDataSetChanged();
				break;
			case MARK_DATA:
				// Moves every flagged event (level 100 or more) to the front. Moving item i to
				// index 0 only shifts items before i, so index i still matches the clone. For
				// [A,B,C] with B and C flagged, the list becomes [B,A,C] and then [C,B,A]: flagged
				// items end up in reverse of their earlier order.
				ArrayList<Event> eventList = (ArrayList<Event>) listEvent.clone();
				for(int i=0; i<eventList.size(); i++){
					Event event = eventList.get(i);
					if(SystemUtils.ConvertObjectToInt(event.getAlarmlevel(), 0) >= 100){
						listEvent.remove(i);
						listEvent.add(0, event);
					}
				}
				notifyDataSetChanged();
				break;
			case LOGIC_PROGRESS:
				// Rebinds one row's text and icon without notifying the list.
				HashMap<String, Object> hash_map=(HashMap<String, Object>)msg.obj;
				Event event = (Event)hash_map.get("event");
				ViewHolder holder = (ViewHolder)hash_map.get("viewHolder");
				logicProgress(event, holder);
				int alarmtype = SystemUtils.ConvertStringToInt(event.getAlarmtype(), 0);
				onLoadAlarmTypeImage(alarmtype,holder);
				break;
			case ADD_DATA:
				Event stickEvent = (Event)msg.obj;
				listEvent.add(0, stickEvent);
				notifyDataSetChanged();
				break;
			case SLIDING_REDUCTION:
				if (m_view != null) {
					ViewHolder holder1 = (ViewHolder) m_view.getTag();
					if (holder1 != null && holder1.m_hSView.scrollX() > 0) {
						holder1.m_hSView.smoothScrollTo(0, 0);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * One listener serves the content area and all three buttons and branches on the view id. The
	 * map comes from getView. Every branch that does not return early ends by invalidating and
	 * redrawing the list.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
			@SuppressWarnings("unchecked")
			Map<String, Object> map = (Map<String, Object>) paramView.getTag();
			final ViewHolder holder = (ViewHolder) map.get("viewHolder");
			if (holder != null) {
				final String pic_local = (String) map.get("pic_local");
				int position = SystemUtils.ConvertStringToInt((String) map.get("position"), 0);

				switch (paramView.getId()) {
				case R.id.ll_content:
					// a swiped-open row is closed first instead of opening the event
					if (holder.m_hSView.scrollX() > 0) {
						holder.m_hSView.smoothScrollTo(0, 0);
						return;
					}
					// If another row is still open, it is closed and the click is swallowed, so
					// the first tap only closes rows.
					if (m_view != null && m_view != paramView) {
						ViewHolder lastHolder = (ViewHolder) m_view.getTag();
						if (lastHolder != null && lastHolder.m_hSView.scrollX() > 0) {
							lastHolder.m_hSView.smoothScrollTo(0, 0);
							return;
						}
					}
					onItemClick(position, listEvent);
					break;
				// picPath is the last media file's name (mediakey, last index, mediaext) and stays
				// empty when medianum is 0. pathName is the local thumbnail path from pic_local.
				// The share is counted before the share screen opens.
				case R.id.button1:
					if (holder != null) {
						holder.m_hSView.smoothScrollTo(0, 0);
					}

					String picPath = "";
				    BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.MEDIA_SHARE);	
					Event shareEvent = listEvent.get(position);
					int imageCount = SystemUtils.ConvertObjectToInt(shareEvent.getMedianum(), 0);
					if (imageCount != 0) {
						String tmpPic = shareEvent.getMediakey() + "_" + (imageCount - 1);
						picPath = (tmpPic + shareEvent.getMediaext());
					}
					String alarmTypeStr = shareEvent.getAlarmtype();
					String shareText = getAlarmTypeName1(SystemUtils.ConvertStringToInt(alarmTypeStr, 0));
					String pathName = ThumbnailsManager.getThumbnailpath(pic_local);
					EventActivity.showShare(m_context, shareText, pathName, picPath);
					break;
				// Flagging adds 100 to the alarm level and unflagging subtracts it, both remotely
				// and on the event: level 3 becomes 103, and 103 becomes 3.
				case R.id.button2:
					if (holder != null) {
						holder.m_hSView.smoothScrollTo(0, 0);
					}

				    BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.EVENT_SELECT);	
					final String devicesn = (String) map.get("devicesn");
					final String alarmtime = (String) map.get("alarmtime");

					final Event event = listEvent.get(position);
					// The remote update runs off the UI thread; the list is changed on the UI
					// thread through handler. The flag icon and label are then refreshed through
					// updateEventItemFlagNew.
					new Thread() {
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = 0;
							int level = SystemUtils.ConvertObjectToInt(event.getAlarmlevel(), 0);
							HashMap<String, Object> hash_map = new HashMap<String, Object>();
							if (level < 100) {
								DynamoDBManager.updateAlarmLevel(devicesn, alarmtime, level + 100);
								event.setAlarmlevel("" + (level + 100));
								handler.post(new Runnable() {
									@Override
									public void run() {
										// The add at index 0 pushed the original entry down by
										// one, so position + 1 removes the old copy and leaves the
										// event only at the top.
										listEvent.add(0, event);
										listEvent.remove(position + 1);
									}
								});
								// Flagged events are written to the local table; unflagging below
								// deletes them from it.
								eventdb.insertEventitem(event);
							} else {
								DynamoDBManager.updateAlarmLevel(devicesn, alarmtime, level - 100);
								event.setAlarmlevel("" + (level - 100));
								eventdb.delEventitem(event.getMediakey());
								// If EventActivity still holds this mediakey, the list is
								// re-sorted; otherwise the event is removed from it. MARK_DATA
								// then regroups the remaining flagged events at the front.
								if (EventActivity.getInstans().isExist(event.getMediakey())) {
									handler.sendEmptyMessage(LIST_SORT);
								} else {
									handler.post(new Runnable() {
										@Override
										public void run() {
											if (listEvent.size() > 0) {
												listEvent.remove(event);
											}
										}
									});
								}
								handler.sendEmptyMessage(MARK_DATA);
							}
							
							handler.sendEmptyMessage(REFRESH_DATA);
							hash_map.put("alarmlevel", event.getAlarmlevel());
							hash_map.put("viewHolder", holder);
							msg.obj = hash_map;
							SystemUtils.safeSendMessage(updateEventItemFlagNew, msg);
						}
					}.start();
					break;
				// The progress dialog shows before the work starts. The remote item and the local
				// row are deleted in the background. The list row and thumbnail file are removed
				// only in onPostExecute, on the UI thread.
				case R.id.button3:
					holder.m_hSView.smoothScrollTo(0, 0);
					final String deviceSN = (String) map.get("devicesn");
					final String alarmTime = (String) map.get("alarmtime");

					final Dialog progressDialog = FLAlertView.createDialog(m_context, R.string.message_item_deleting);
					final String mediakey4Delete = (String) map.get("mediakey");
					@SuppressWarnings("unused")
					int p2pType = SystemUtils.ConvertStringToInt((String) map.get("p2pType"), 0);
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected void onPreExecute() {
							progressDialog.show();
						}

						@Override
						protected Void doInBackground(Void... params) {
							DynamoDBManager.deleteItem(alarmTime, deviceSN);
							eventdb.delEventitem(mediakey4Delete);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							progressDialog.dismiss();
							Toast.makeText(m_context, R.string.toast_delete_success, Toast.LENGTH_SHORT).show();
							// The index was captured at bind time; the range check avoids an
							// IndexOutOfBoundsException if the list shrank meanwhile.
							if (listEvent.size() > position) {
								listEvent.remove(position);
							}
							notifyDataSetChanged();
							String path = ThumbnailsManager.getThumbnailpath(pic_local);
							File file = new File(path);
							if (file.exists()) {
								file.delete();
							}
						}
					}.execute();
					break;
				default:
					break;
				}

				// This runs right after the click. Results of the background work redraw the list
				// again when they arrive.
				notifyDataSetInvalidated();
				notifyDataSetChanged();
			}
		}
	};

	/**
	 * The event is marked read in memory at once, so the redraw below hides the unread marker
	 * before the remote update finishes. The worker thread then reports the read status and
	 * updates the local row. Only the non-1 branch decrements the unread counter.
	 */
	private void onItemClick(final int position, List<Event> list) {
		Event event = list.get(position);
		final String devicesn = event.getDevicesn();
		final String alarmtime = event.getAlarmtime();
		final int p2pType = event.getP2PType();
		final String strMID = event.getMediakey();
		if (event.getStatus().equals("0")) {
			event.setStatus("1");
			new Thread() {
				@Override
			public void run() {
					if (p2pType == 1) {// MN device
						HttpCenter.readMNDeviceAlarmMessage(strMID, "", DataCenter.MN_userid);
						eventdb.updataEventitem(strMID, "status", "1");

					} else {
						DynamoDBManager.updateStatus(devicesn, alarmtime);
						eventdb.updataEventitem(strMID, "status", "1");
						DataCenter.UnReadEventRecrodCount--;

					}
				}
			}.start();
		}
		// Only the index is passed to the detail screen, not the event itself.
		Intent intent = new Intent(m_context, EventDetailActivity.class);
		intent.putExtra("position", position);
		m_context.startActivity(intent);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live list, not a copy. Changes made through it reach the adapter without any
	 * notify call.
	 */
	public ArrayList<Event> getEvents(){
		return listEvent;
	}
}
