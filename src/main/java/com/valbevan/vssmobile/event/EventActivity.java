/*
 * Shows a device owner's alarm events in a pull-to-refresh list, with a bottom dialog to filter by
 * device and by one date with a begin and end time. Each query runs on worker threads that read
 * pages of up to 20 items per device through DynamoDBManager. getAlarmInfo turns the items into
 * Event objects in listEvent, dataProcess groups them per device in m_listEvent, and sortAndShow
 * removes duplicates, sorts newest first and builds a batch that timeHandler1 appends to m_events,
 * the list the adapter draws. Events with level 100 or more are also kept in the local event
 * database and reloaded into m_listEvents. Scrolling to the last row pages onward from the key
 * saved in each QueryResult in m_results. Timers post timeouts that end the refresh animation and
 * release the loading flag.
 */
package com.valbevan.vssmobile.event;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.adapter.MyEventAdapter;
import com.valbevan.vssmobile.common.PullToRefreshListView;
import com.valbevan.vssmobile.common.PullToRefreshListView.OnLoadListenner;
import com.valbevan.vssmobile.common.PullToRefreshListView.OnRefreshListener;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.EventInfoDBM;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.Event;
import com.valbevan.vssmobile.media.ThumbnailsManager;
import com.valbevan.vssmobile.s3.DynamoDBManager;
import com.valbevan.vssmobile.s3.S3;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.DensityUtil;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.utils.TimeUtil;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 消息
 */
public class EventActivity extends BaseActivity implements OnClickListener {

	/**
	 * Message codes for the two handlers; GONE_PROGRESS and AUTO_LOADING share a value but are
	 * read by different handlers, timeHandler1 and timeHandler2.
	 */
	private static final int GONE_PROGRESS = 0x01;
	private static final int REFRASH_LISTVIEW = 0x02;
	private static final int AUTO_LOADING = 0x01;
	private static final int CLICK_ONLOAD_MORE = 0x03;
	private static final int ONLOAD_ALL = 0x04;
	private static final int NO_DATA = 0x06;
	private static final int GONE_HEAD_PROGRESS = 0x05;

	/**
	 * Sent with an ArrayList<Event> in msg.obj, which timeHandler1 appends to m_events.
	 */
	private static final int LOAD_DATA_AND_REFRASH = 0x07;
	/**
	 * Set in onCreate, so getInstans returns the most recently created instance, or null before
	 * any was created.
	 */
	private static EventActivity m_eventActivity;

	/** 上下文 */
	private Context context;
	private PullToRefreshListView m_eventListView;
	private LinearLayout footer;
	private TextView footer_text;
	private ProgressBar m_footerProgress;
	private MyEventAdapter adapter;
	/**
	 * Query scope read by onLoad: "" means all devices with no time range, the event_query_all
	 * text means all devices within a time range, and any other value is the uuid of one device.
	 */
	private String m_devicesn = "";

	/**
	 * UTC strings from TimeUtil.transUTC; while m_beginTime is "", paging calls getListByDevice
	 * instead of the time-bounded getListWithTimeByDevice.
	 */
	private String m_beginTime = "";
	private String m_endTime = "";

	private TextView m_queryDevName;
	private TextView m_queryAlarmTime;
	private TextView m_queryBeginTime;
	private TextView m_queryEndTime;

	private RelativeLayout m_queryDeviceId;

	private View m_queryPopupView;
	/**
	 * Twice the number of rows that fit on screen, and the cap on how many events one sortAndShow
	 * call adds.
	 */
	private int m_listViewSize = 0;
	private List<DeviceInfo> m_deviceInfos = new ArrayList<DeviceInfo>();
	/**
	 * Newest QueryResult per device; paging removes the old one and adds its successor, whose last
	 * evaluated key drives the next page.
	 */
	private ArrayList<QueryResult> m_results = new ArrayList<QueryResult>();
	/**
	 * Raw list of ArrayList<Event>, one per device, holding fetched events not yet shown;
	 * addListViewData removes each event it shows.
	 */
	private ArrayList m_listEvent = new ArrayList();
	private List<String> m_devices = new ArrayList<String>();
	private RelativeLayout m_eventMiddle;
	private DeviceUINavigationBar m_navigationBar;
	private LinearLayout m_noAlarmInfo;
	private String m_devName = "";
	private String m_alarmTime = "";
	private ImageView m_queryButton;
	/**
	 * Serials of devices whose last page held fewer items than were requested.
	 */
	private List<String> m_lastEvents = new ArrayList<String>();
	/**
	 * Every event passed to the list so far; isExist searches it by media key.
	 */
	private ArrayList<Event> m_allEvents = new ArrayList<Event>();
	private ArrayList<Event> m_allListEvent = new ArrayList<Event>();
	/**
	 * Events read back from the local database; worker threads and sortAndShow lock on this list
	 * while they refill or copy it.
	 */
	private ArrayList<Event> m_listEvents = new ArrayList<Event>();
	private boolean m_isQuery;
	private EventInfoDBM eventdb;
	private int m_itemHeight = 0;
	/**
	 * True while a page load runs, so onLoad in the list listener does not start another; cleared
	 * by the paging thread or by timer2 after 10 seconds.
	 */
	private boolean m_isOnLoad = false;
	private boolean m_isScroll = false;
	private Timer timer1,timer2;
	/**
	 * Backing list of the adapter; batches are appended only in timeHandler1, on the main thread.
	 */
	private ArrayList<Event> m_events;// 消息数据集合
	/**
	 * Staging list filled by getAlarmInfo and emptied at the end of sortAndShow.
	 */
	private ArrayList<Event> listEvent;
	private int m_height;
	/**
	 * Today's date from Calendar, used as the date picker's start value; month is zero-based as
	 * Calendar gives it.
	 */
	private int year,month, day;
	/**
	 * Hour and minute the time pickers open at; the defaults span a whole day, 00:00 to 23:59.
	 */
	private int m_beginHour = 0;
	private int m_beginMinute = 0;
	private int m_endHour = 23;
	private int m_endMinute = 59;

	/**
	 * Last accepted begin and end times as "HH:mm:ss", restored into the dialog each time it is
	 * reopened.
	 */
	private String m_alarmBeginTime = "";
	private String m_alarmEndTime = "";

	/**
	 * Handled by both handlers: timeHandler1 ends the refresh, timeHandler2 releases m_isOnLoad.
	 */
	private final int TIME_OUT = 0x00;

	/** 初始加载 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_event);
		context = this;
		m_eventActivity = this;
		// getInstance is static, so it is reached through the field's type and does not need
		// eventdb to be set.
		eventdb = eventdb.getInstance(context);
		ShareSDK.initSDK(context);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Must be set before initBaseInfo, whose row count is derived from this height.
		m_height = metric.heightPixels;
		// 初始化控件
		findViewById();
		// 初始化控件对应的基本数据
		initBaseInfo();
		// findViewById and initBaseInfo must run first: this uses the footer views and m_events,
		// which they create.
		StartQueryEventList();
	}

    public static EventActivity getInstans(){
        return m_eventActivity;
    }
	
	/**
	 * Clears every buffer and hides the empty-state and footer views, reloads stored events,
	 * starts the query for the current filters, and arms a 20-second fallback timeout.
	 */
	private void StartQueryEventList(){
		m_noAlarmInfo.setVisibility(View.GONE);
		footer_text.setVisibility(View.GONE);
		m_footerProgress.setVisibility(View.GONE);
		if (m_events.size() > 0) {
			m_events.clear();
		}
		m_isQuery = true;
		m_events.clear();
		m_results.clear();
		m_listEvent.clear();
		m_allListEvent.clear();
		m_allEvents.clear();
		// Fills m_listEvents from the local database; the empty arguments apply no filter values.
		eventdb.getEventitem("", "", "", "", "", m_listEvents);
		startConditionQuery();
		timer1 = new Timer();
		// If no result arrives within 20 seconds, TIME_OUT still ends the refresh animation and
		// hides the footer spinner.
		timer1.schedule(new TimerTask() {
			@Override
			public void run() {
				SystemUtils.safeSendEmptyMessage(timeHandler1, TIME_OUT);
			}
		},20*1000);
	}
	
	

	private void initBaseInfo() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		listEvent = new ArrayList<Event>();
		m_events = new ArrayList<Event>();
		footer_text.setText(getResources().getString(
				R.string.p2refresh_footer_nodata));
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The adapter shares m_events, so appending to it and calling notifyDataSetChanged is
		// enough to show new rows.
		adapter = new MyEventAdapter(context, m_events, dm.widthPixels);
		m_eventListView.setAdapter(adapter);
		m_deviceInfos = MagicBox.instance().getDevices();
		// m_devices keeps the device names in the same order as m_deviceInfos, which the device
		// picker's index relies on.
		for (DeviceInfo info : m_deviceInfos) {
			m_devices.add(info.getDevname());
		}
		// For example, if 8 rows fit, each batch shows at most 16 events.
		m_listViewSize = getPullToRefreshScrolViewHeight() * 2;
	}

	private void findViewById() {
		View footerView = LayoutInflater.from(context).inflate(
				R.layout.pull_to_refresh_load_more, null);
		footer = (LinearLayout) footerView
				.findViewById(R.id.event_listview_footer);
		footer_text = (TextView) footerView.findViewById(R.id.load_more);
		// 加载进度
		m_footerProgress = (ProgressBar) footerView
				.findViewById(R.id.pull_to_refresh_progress);
		// The footer stays hidden until a page load or a result makes it visible.
		footer.setVisibility(View.GONE);
		m_eventListView = (PullToRefreshListView) findViewById(R.id.event_list_view);
		m_eventListView.addFooterView(footerView);
		m_eventMiddle = (RelativeLayout) findViewById(R.id.event_middle);
		m_queryButton = (ImageView) findViewById(R.id.event_condition_query);
		m_queryButton.setOnClickListener(this);
		m_navigationBar = (DeviceUINavigationBar) findViewById(R.id.navigation_event_center);
		m_navigationBar.getBtn_left().setOnClickListener(
				new NavigationClickListener());
		m_navigationBar.getBtn_right().setOnClickListener(
				new NavigationClickListener());
		m_noAlarmInfo = (LinearLayout) findViewById(R.id.no_alarm_info);
		m_noAlarmInfo.setVisibility(View.GONE);
		// Pulling down reruns the query with the filters currently shown in the dialog.
		m_eventListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// 消息刷新数据
				startConditionQuery();
			}

		});

		// 初始化回滚数据事件
		m_eventListView.setOnLoadListenner(new OnLoadListenner() {

			@Override
			public void onLoad(int scrollTate, boolean islastRow) {
				// A scroll state of 0 is treated as idle; getIsScroll reports the other states as
				// scrolling.
				if (scrollTate == 0) {
					m_isScroll = false;
				} else {
					m_isScroll = true;
				}
				adapter.slidingReduction();
				// Loads the next page only when the list is idle, no load is running, some events
				// are already shown, and the last row is visible.
				if (scrollTate == 0 && !m_isOnLoad && m_events.size() > 0
						&& islastRow) {
					m_eventListView.setSelection(m_eventListView.getBottom());
					onloadEvent();
				}
			}
		});
	}

	/** 初始化消息handler事件 */
	private Handler timeHandler1 = new Handler() {

		// Created on the main thread with the activity, so every list and footer change posted
		// from worker threads runs here.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIME_OUT:
				if (timer1 != null) {
					timer1.cancel();
					timer1 = null;
				}
				// With nothing loaded the footer spinner is hidden, so an empty result does not
				// leave it spinning.
				if (m_events.size() == 0) {
					m_footerProgress.setVisibility(View.GONE);
				}
				adapter.notifyDataSetChanged();
				m_eventListView.onRefreshComplete();
				break;
			case LOAD_DATA_AND_REFRASH:
				ArrayList<Event> listEvents = (ArrayList<Event>) msg.obj;
				// Locks m_events, the same lock sortAndShow holds while it scans the list for
				// stickied events.
				synchronized (m_events) {
					m_events.addAll(listEvents);
				}
				adapter.notifyDataSetChanged();
				m_eventListView.onRefreshComplete();
				break;
			case GONE_PROGRESS:
				m_eventListView.onRefreshComplete();
				footer_text.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				break;
			case NO_DATA:
				m_noAlarmInfo.setVisibility(View.VISIBLE);
				m_eventListView.onRefreshComplete();
				footer.setVisibility(View.GONE);
				break;
			case REFRASH_LISTVIEW:
				adapter.notifyDataSetChanged();
				break;
			case CLICK_ONLOAD_MORE:
				footer_text.setText(getString(R.string.p2refresh_end_click_load_more));
				break;
			case ONLOAD_ALL:
				m_footerProgress.setVisibility(View.GONE);
				footer_text.setVisibility(View.VISIBLE);
				footer_text
						.setText(getString(R.string.p2refresh_footer_load_all));
				break;
			// Shows the footer with its progress bar after each batch is posted.
			case GONE_HEAD_PROGRESS:
				footer.setVisibility(View.VISIBLE);
				m_footerProgress.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	};

	private Handler timeHandler2 = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIME_OUT:
				if(timer2 != null){
					timer2.cancel();
					timer2 = null;
				}
				// Releases the loading flag 10 seconds after a page load starts, so the next
				// scroll to the bottom can load again.
				m_isOnLoad = false;
				break;
			case AUTO_LOADING:
				onloadEvent();

			default:
				break;
			}
		}

	};

	/**
	 * Only posts NO_DATA, so it can be called off the main thread.
	 */
	public void noData() {
		timeHandler1.sendEmptyMessage(NO_DATA);
	}

	private class NavigationClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The button tag is read as an int, with 1 when it cannot be converted: 1 closes the
			// screen and 2 opens the event settings.
			switch (SystemUtils.ConvertObjectToInt(v.getTag(), 1)) {
			case 1:
				EventActivity.this.finish();
                break;
			case 2:
				Intent intent = new Intent(context,EventSettingActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	public void DoFinish() {
	}

	/**
	 * Shares StrText as the title. It uses iamgePath when that file exists; otherwise, with a url,
	 * it downloads the image on a worker thread, saves it as a thumbnail and shares that. Each
	 * failure path still shows the share sheet without an image.
	 */
	public static void showShare(final Context context, String StrText,
			final String iamgePath, final String url) {
		final OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setText(" ");
		oks.setTitle(StrText);
		oks.setUrl("http://www.cameravendor.example");
		if (iamgePath != null && iamgePath.trim().length() > 0) {
			File fl = new File(iamgePath);
			if (fl.exists() && fl.isFile()) {
				oks.setImagePath(iamgePath);
				oks.show(context);
			} else {
				if (url != null && !url.equals("")) {
					final ProgressDialog dialog = ProgressDialog.show(context,
							"",
							context.getString(R.string.p2refresh_doing_end_refresh));
					// Cancelable, so the user can dismiss the wait while the download continues.
					dialog.setCancelable(true);
					new Thread() {
						@Override
						public void run() {
							// Returns null when the download fails, which leads to a share without
							// an image.
							Bitmap bitmap = S3.getDataForObject(url);
							if (bitmap != null) {
								ThumbnailsManager.saveThumbnails(bitmap,
										iamgePath);
								// The thumbnail is saved under a path derived from iamgePath, so
								// that path is asked for again before it is checked.
								String real_path = ThumbnailsManager
										.getThumbnailpath(iamgePath);
								File file = new File(real_path);
								if (file.exists() && file.isFile()) {
									dialog.dismiss();
									oks.setImagePath(real_path);
									oks.show(context);
								} else {
									dialog.dismiss();
									oks.show(context);
								}
							} else {
								dialog.dismiss();
								oks.show(context);
							}
						}
					}.start();
				} else {
					oks.show(context);
				}
			}
		} else {
			oks.show(context);
		}

	}

	/**
	 * Marks a load as running and shows the footer spinner, reloads stored events on a worker
	 * thread, then pages onward from the saved results, or re-shows buffered events if there are
	 * none. A 10-second timer releases the flag.
	 */
	private void onloadEvent() {
		m_isOnLoad = true;
		m_noAlarmInfo.setVisibility(View.GONE);
		footer.setVisibility(View.VISIBLE);
		footer_text.setVisibility(View.GONE);
		m_footerProgress.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				// Holds the list's lock across clear and refill, so sortAndShow never copies a
				// half-filled list.
				synchronized (m_listEvents) {
					m_listEvents.clear();
					eventdb.getEventitem("", "", "", "", "", m_listEvents);
				}

			}
		}.start();
		if (m_results != null && m_results.size() > 0) {
			// A clone, so paging threads walk a fixed list while they swap entries in m_results.
			final ArrayList<QueryResult> results = (ArrayList<QueryResult>) m_results
					.clone();
			onLoad(results);
		} else {
			new Thread() {
				@Override
				public void run() {
					sortAndShow(m_listViewSize);
					m_isOnLoad = false;
				}
			}.start();
			// Posted at once so the adapter redraws before the worker's batch arrives.
			timeHandler1.sendEmptyMessage(REFRASH_LISTVIEW);
		}

		timer2 = new Timer();
		timer2.schedule(new TimerTask(){

			@Override
			public void run() {
				 SystemUtils.safeSendEmptyMessage(timeHandler2, TIME_OUT);			
			}		
		}, 10*1000);
	}

	/**
	 * Fetches the first 20 untimed events of every device in parallel, one pool task per device.
	 * It waits until the pool has terminated so that dataProcess runs once, over all results.
	 */
	private void getDevices() {
		try {
			new Thread() {
				@Override
				public void run() {
					ExecutorService exec = Executors.newCachedThreadPool();
					for (int i = 0; i < m_deviceInfos.size(); i++) {
						final int position = i;
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								DeviceInfo info = m_deviceInfos.get(position);
								String uuid = info.getUuid();
								QueryResult result = DynamoDBManager
										.getListByDevice(null, uuid, null, 20);
								if (result != null
										&& result.getCount().intValue() > 0) {
									// Same lock as getAlarmInfo, since the tasks add results at
									// the same time.
									synchronized (EventActivity.this) {
										m_results.add(result);
									}
									getAlarmInfo(result.getItems(), 20);
								}
							}
						};
						exec.submit(runnable);
					}
					exec.shutdown();
					// 等待所有设备查询结束
					while (true) {
						if (!exec.isTerminated()) {

						} else {
							break;
						}
					}
					dataProcess();
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * One device within a time range; dataProcess runs even when nothing came back, so the empty
	 * state can be shown.
	 */
	private void conditionQuery(final String devicesn,
			final String beginTime, final String endTime) {

		new Thread() {
			@Override
			public void run() {
				int limit = 20;
				QueryResult result = DynamoDBManager.getListWithTimeByDevice(
						devicesn, beginTime, endTime, null, limit);
				if (result != null && result.getCount().intValue() > 0) {
					m_results.add(result);
					getAlarmInfo(result.getItems(), limit);
				}
				dataProcess();
			}
		}.start();
	}

	/**
	 * Like getDevices but within the time range; does nothing when deviceInfos is null.
	 */
	private void allDeviceTime(final List<DeviceInfo> deviceInfos,
			final String beginTime, final String endTime) {
		if (deviceInfos != null) {
			new Thread() {
				@Override
				public void run() {
					ExecutorService exec = Executors.newCachedThreadPool();
					for (int i = 0; i < deviceInfos.size(); i++) {
						final int position = i;
						Runnable runnable = new Runnable() {
							@Override
							public void run() {
								DeviceInfo info = deviceInfos.get(position);
								String uuid = info.getUuid();
								QueryResult result = DynamoDBManager
										.getListWithTimeByDevice(uuid,
												beginTime, endTime, null, 20);
								if (result != null
										&& result.getCount().intValue() > 0) {
									synchronized (EventActivity.this) {
										m_results.add(result);
									}
									getAlarmInfo(result.getItems(), 20);
								}
							}
						};
						exec.submit(runnable);
					}
					exec.shutdown();
					while (true) {
						if (!exec.isTerminated()) {

						} else {
							break;
						}
					}
					dataProcess();
				}
			}.start();
		}
	}

	private void getAlarmInfo(List<Map<String, AttributeValue>> result,
			int limit) {
		// Locked on the activity because several device tasks parse their pages at the same time.
		synchronized (this) {
			if (result.size() > 0) {
				// One query covers one device, so the first item's serial names the device whose
				// page came back short of the limit.
				if (result.size() != limit) {
					String uuid = SystemUtils.getMapItemS("devicesn",
							result.get(0));
					m_lastEvents.add(uuid);
				}
			}
			for (@SuppressWarnings("rawtypes")
			Map map : result) {
				Event event = new Event();
				event.setStatus(SystemUtils.getMapItemN("status", map));
				event.setMediakey(SystemUtils.getMapItemS("mediakey", map));
				event.setDevicesn(SystemUtils.getMapItemS("devicesn", map));
				event.setExpiretime(SystemUtils.getMapItemS("expiretime", map));
				event.setAlarmtime(SystemUtils.getMapItemS("alarmtime", map));
				event.setAlarmtype(SystemUtils.getMapItemN("alarmtype", map));
				event.setAlarmlevel(SystemUtils.getMapItemN("alarmlevel", map));
				event.setMedianum(SystemUtils.getMapItemN("medianum", map));
				event.setChannel(SystemUtils.getMapItemN("channel", map));
				event.setMediaext(SystemUtils.getMapItemS("mediaext", map));
				event.setAlarmdata(SystemUtils.getMapItemS("alarmdata", map));
				event.setP2PType(0);
				// Device name looked up by uuid, or "" when no known device has that uuid.
				DeviceInfo deviceInfo = MagicBox.instance()
						.getDeviceInfoFromUuid(event.getDevicesn());
				if (deviceInfo != null) {
					event.setDeviceName(deviceInfo.getDevname());
				} else {
					event.setDeviceName("");
				}
				// Without a stored media key, one is built from its fields: uuid "A1", channel 2,
				// type "5", time "T" give "A1_2_5_T". Later deduplication and matching use this
				// key.
				if (event.getMediakey().equals("")) {
					String uuid = event.getDevicesn();// 设备uuid
					int channel = SystemUtils.ConvertStringToInt(
							event.getChannel(), 0);
					String alarmType = event.getAlarmtype();
					String alarmTime = event.getAlarmtime();
					String mediakey = uuid + "_" + channel + "_" + alarmType
							+ "_" + alarmTime;
					event.setMediakey(mediakey);
				}
				int level = SystemUtils.ConvertStringToInt(
						event.getAlarmlevel(), 0);
				// Events at level 100 or more are also written to the local database, from where
				// they return through m_listEvents.
				if (level >= 100) {
					eventdb.insertEventitem(event);
				}
				listEvent.add(event);
				m_allListEvent.add(event);
			}
		}
	}

	/**
	 * Moves listEvent into per-device groups in m_listEvent, then calls sortAndShow, which clears
	 * listEvent.
	 */
	private void dataProcess() {
		try {
			/**
			 * 数据处理
			 */
			if (listEvent.size() == 0) {
				// Nothing new arrived, so the buffered groups are simply shown again.
				sortAndShow(m_listViewSize);
			} else {
				if (m_listEvent.size() == 0) {
					// First batch: groups follow m_deviceInfos order and skip devices with no
					// events; with devices [A, B, C] and events A1, B2, A3 the result is [[A1,
					// A3], [B2]].
					for (int j = 0; j < m_deviceInfos.size(); j++) {
						String uuid = m_deviceInfos.get(j).getUuid();
						ArrayList<Event> events = new ArrayList<Event>();
						for (int i = 0; i < listEvent.size(); i++) {
							Event event = listEvent.get(i);
							if (uuid.equals(event.getDevicesn())) {
								events.add(event);
							}
						}
						if (events.size() > 0) {
							m_listEvent.add(events);
						}
					}

				} else {
					// Later batches: each event joins the group whose first event has the same
					// serial; an event from a device with no group is dropped.
					ArrayList<Event> events = (ArrayList<Event>) listEvent
							.clone();
					listEvent.clear();
					for (int i = 0; i < events.size(); i++) {
						Event event = events.get(i);
						String uuid = event.getDevicesn();
						for (int n = 0; n < m_listEvent.size(); n++) {
							ArrayList<Event> events1 = (ArrayList<Event>) m_listEvent
									.get(n);
							if (events1.size() > 0
									&& uuid.equals(events1.get(0).getDevicesn())) {
								events1.add(event);
							}
						}
					}
				}
				sortAndShow(m_listViewSize);
				m_isQuery = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void onLoad(final ArrayList<QueryResult> results) {
		try {
			// The "all" text or "" means the last query covered all devices.
			if (m_devicesn
					.equals(context.getString(R.string.event_query_all))
					|| m_devicesn.equals("")) {
				allDeviceOnload(results);
			} else {
				new Thread() {
					@Override
					public void run() {
						singleDeviceOnload(results);
					}
				}.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void allDeviceOnload(final ArrayList<QueryResult> results) {
		new Thread() {
			@Override
			public void run() {
				ExecutorService exec = Executors.newCachedThreadPool();
				for (int i = 0; i < m_deviceInfos.size(); i++) {
					final String uuid = m_deviceInfos.get(i).getUuid();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							onLoadAllDevices(results, uuid);
						}
					};
					exec.submit(runnable);
				}
				exec.shutdown();
				while (true) {
					if (!exec.isTerminated()) {
					} else {
						break;
					}
				}
				dataProcess();
				m_isOnLoad = false;
			}
		}.start();
	}

	/**
	 * Looks for the stored result that belongs to m_devicesn and asks for its next page, sized by
	 * getLimit, starting at the saved last evaluated key.
	 */
	private void singleDeviceOnload(final ArrayList<QueryResult> results) {
		for (int j = 0; j < results.size(); j++) {
			List<Map<String, AttributeValue>> resultItem = results.get(j)
					.getItems();
			if (resultItem != null && resultItem.size() > 0) {
				String devicesn = SystemUtils.getMapItemS("devicesn",
						resultItem.get(0));
				if (devicesn.equals(m_devicesn)) {
					int limit = getLimit(devicesn);
					// getLimit gives less than 20 only when the device's group holds 1 to 19
					// unshown events, so only then is a page fetched. For example, 7 buffered
					// events give a request for 13.
					if (limit != 20) {
						QueryResult queryResult = results.get(j);
						Map<String, AttributeValue> lastEvaluatedKey = queryResult
								.getLastEvaluatedKey();
						if (lastEvaluatedKey != null
								&& lastEvaluatedKey.size() > 0) {
							QueryResult result = null;
							// Uses the same query form as the first page: untimed when there is no
							// begin time, time-bounded otherwise.
							if (m_beginTime.equals("")) {
								result = DynamoDBManager.getListByDevice(
										lastEvaluatedKey, devicesn, null, limit);
							} else {
								result = DynamoDBManager
										.getListWithTimeByDevice(devicesn,
												m_beginTime, m_endTime,
												lastEvaluatedKey, limit);
							}

							if (result != null
									&& result.getCount().intValue() > 0) {
								// Replaces the used result so the next scroll continues from the
								// new key.
								m_results.remove(queryResult);
								m_results.add(result);
								getAlarmInfo(result.getItems(), limit);
							}
						}
					}
				}
			}
		}
		dataProcess();
		m_isOnLoad = false;
	}

	/**
	 * Same paging as singleDeviceOnload for one uuid of an all-devices query; it runs in a pool
	 * task, so the swap in m_results is locked.
	 */
	private void onLoadAllDevices(ArrayList<QueryResult> results, String uuid) {
		for (int j = 0; j < results.size(); j++) {
			List<Map<String, AttributeValue>> resultItem = results.get(j)
					.getItems();
			if (resultItem != null && resultItem.size() > 0) {
				String devicesn = SystemUtils.getMapItemS("devicesn",
						resultItem.get(0));
				if (devicesn.equals(uuid)) {
					int limit = getLimit(uuid);
					if (limit != 20) {
						QueryResult queryResult = results.get(j);
						Map<String, AttributeValue> lastEvaluatedKey = queryResult
								.getLastEvaluatedKey();
						if (lastEvaluatedKey != null
								&& lastEvaluatedKey.size() > 0) {
							QueryResult result = null;

							if (m_beginTime.equals("")) {
								result = DynamoDBManager.getListByDevice(
										lastEvaluatedKey, uuid, null, limit);
							} else {
								result = DynamoDBManager
										.getListWithTimeByDevice(uuid,
												m_beginTime, m_endTime,
												lastEvaluatedKey, limit);
							}
							if (result != null
									&& result.getCount().intValue() > 0) {
								synchronized (EventActivity.this) {
									m_results.remove(queryResult);
									m_results.add(result);
								}
								getAlarmInfo(result.getItems(), limit);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 通过event中的时间进行list 排序
	 * 
	 * @param list
	 */
	public void listSort(ArrayList<Event> list) {
		// Sorts newest first: times go through TimeUtil.transTime and are parsed as "yyyy-MM-dd
		// HH:mm:ss", so 10:05 sorts before 09:00 on the same day. A pair that fails to parse
		// compares as equal.
		Collections.sort(list, new Comparator<Event>() {
			@Override
			public int compare(Event o1, Event o2) {
				int i=0;
				try {
					Date dt1 = null;
					String o1Time = TimeUtil.transTime(o1.getAlarmtime());
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					dt1 = sdf.parse(o1Time);
					Date dt2 = null;
					String o2Time = TimeUtil.transTime(o2.getAlarmtime());
					dt2 = sdf.parse(o2Time);
					if (dt1.getTime() > dt2.getTime()) {
						i=-1;
					} else if (dt1.getTime() < dt2.getTime()) {
						i=1;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return i;
			}
		});
	}

	private void startConditionQuery() {
		// The dialog's text views exist only after the dialog has been opened once; until then the
		// stored filters are kept.
		if (m_queryDevName != null && m_queryAlarmTime != null) {
			m_devName = m_queryDevName.getText().toString();
			m_alarmTime = m_queryAlarmTime.getText().toString();
		}
		// Resets every buffer and the visible list, then posts REFRASH_LISTVIEW so the adapter
		// draws the empty list before new data arrives.
		m_eventListView.refreshWithTime();
		m_results.clear();
		m_listEvent.clear();
		m_allListEvent.clear();
		m_allEvents.clear();
		m_listEvents.clear();
		synchronized (m_events) {
			m_events.clear();
		}
		timeHandler1.sendEmptyMessage(REFRASH_LISTVIEW);
		eventdb.getEventitem("", "", "", "", "", m_listEvents);
		m_noAlarmInfo.setVisibility(View.GONE);
		m_footerProgress.setVisibility(View.GONE);
		footer_text.setVisibility(View.GONE);
		footer_text.setText(getResources().getString(
				R.string.p2refresh_footer_nodata));
		footer.setVisibility(View.GONE);
		if (m_queryBeginTime != null && m_queryEndTime != null) {
			// For a chosen date, the range is the date text joined with the begin or end time
			// text, converted to UTC.
			if (!m_alarmTime
					.equals(context.getString(R.string.event_query_all))) {
				m_beginTime = TimeUtil.transUTC(m_alarmTime + " "
						+ m_queryBeginTime.getText(), true);
				m_endTime = TimeUtil.transUTC(m_alarmTime + " "
						+ m_queryEndTime.getText(), true);
			}
		}
		// All devices with all dates queries every device. All devices with a date uses the time
		// range. One device, with or without a date, queries only that device. m_devicesn is set
		// in every branch, where onLoad later reads it.
		if (m_devName.equals(context.getString(R.string.event_query_all))||
			m_devName.equals("")) {
			if (m_alarmTime.equals(context.getString(R.string.event_query_all))||
				m_alarmTime.equals("")) {
				m_devicesn = "";
				getDevices();
			}
			else{
				m_devicesn = context.getString(R.string.event_query_all);
				allDeviceTime(m_deviceInfos, m_beginTime, m_endTime);
			}
		} else {
			// The first device whose name matches gives the uuid; it stays "" when no name
			// matches.
			String uuid = "";
			for (int i = 0; i < m_deviceInfos.size(); i++) {
				if (m_deviceInfos.get(i).getDevname().equals(m_devName)) {
					uuid = m_deviceInfos.get(i).getUuid();
					break;
				}
			}
			if (m_alarmTime
					.equals(context.getString(R.string.event_query_all))) {				
				m_devicesn = uuid;
			    querySingleDevice(uuid);             
			} else {
				m_devicesn = uuid;
				conditionQuery(uuid, m_beginTime, m_endTime);
			}
		}
	}

	/**
	 * First page of 20 untimed events for one device; dataProcess runs either way so the empty
	 * state can be shown.
	 */
	private void querySingleDevice(final String uuid){
		new Thread() {
			@Override
			public void run() {
				int limit = 20;
				QueryResult result = DynamoDBManager.getListByDevice(null,
						uuid, null, limit);
				if (result != null && result.getCount().intValue() > 0) {
					m_results.add(result);
					getAlarmInfo(result.getItems(), limit);
				}
				dataProcess();
			}
		}.start();
	}
	
	/**
	 * Returns how many more events to fetch for a device: 20 minus its buffered unshown events
	 * when there are fewer than 20, else 20. For example, 12 buffered give 8, and no group at all
	 * gives 20.
	 */
	private int getLimit(String uuid) {
		int limit = 20;
		try {
			for (int i = 0; i < m_listEvent.size(); i++) {
				ArrayList<Event> events = (ArrayList<Event>) m_listEvent
						.get(i);
				if (events.size() > 0) {
					String devicesn = events.get(0).getDevicesn();
					if (uuid.equals(devicesn)) {
						if (events.size() < limit) {
							limit = limit - events.size();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return limit;
	}

	/**
	 * Merges all groups, drops repeated media keys, and sorts newest first. Stored events not yet
	 * in m_events are passed to adapter.stickEvents, and the remaining slots go to
	 * addListViewData. listEvent is cleared at the end.
	 */
	private void sortAndShow(int m_listViewSize) {
		try {
			ArrayList<Event> eventList = new ArrayList<Event>();
			for (int i = 0; i < m_listEvent.size(); i++) {
				ArrayList<Event> events1 = (ArrayList<Event>) m_listEvent
						.get(i);
				for (int j = 0; j < events1.size(); j++) {
					boolean isExist = false;
					Event event = events1.get(j);
					for (Event event1 : eventList) {
						// Compares against every kept event, so the first copy of each media key
						// wins.
						if (event.getMediakey().equals(event1.getMediakey())) {
							isExist = true;
						}
					}
					if (!isExist) {
						eventList.add(event);
					}
				}
			}
			listSort(eventList);
			@SuppressWarnings("unchecked")
			final ArrayList<Event> events = (ArrayList<Event>) eventList.clone();
			final ArrayList<Event> markEvents;
			// Copied under the list's lock because the onloadEvent worker may be refilling it.
			synchronized (m_listEvents) {
				markEvents = (ArrayList<Event>) m_listEvents.clone();
			}
			listSort(markEvents);
			if (markEvents.size() > 0) {
				// Slots left for cloud events: with m_listViewSize 16 and 3 stored events, 13
				// remain; when stored events fill every slot, no cloud events are added.
				int size = m_listViewSize - markEvents.size();
				for (int n = markEvents.size() - 1; n >= 0; n--) {
					final int position = n;
					// Only the first m_listViewSize stored events are considered.
					if (n < m_listViewSize) {
						boolean exist = false;
						synchronized (m_events) {
							for (int i = 0; i < m_events.size(); i++) {
								Event event = m_events.get(i);
								if (event.getMediakey().equals(
										markEvents.get(n).getMediakey())) {
									exist = true;
								}
							}
						}
						if (!exist) {
							new Thread() {
								@Override
								public void run() {
									adapter.stickEvents(markEvents
											.get(position));
								}
							}.start();
						}
					}
				}
				if (size > 0) {
					addListViewData(events, size, markEvents);
				}
			} else {
				int size = m_listViewSize - markEvents.size();
				addListViewData(events, size, markEvents);
			}
			listEvent.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the first size events of the sorted list into one batch, posts it to timeHandler1, and
	 * removes each shown event from its device group in m_listEvent.
	 */
	private void addListViewData(ArrayList<Event> eventList, int size,
			ArrayList<Event> markEvents) {
		ArrayList<Event> events = new ArrayList<Event>();
		boolean exist = false;
		for (int i = 0; i < eventList.size(); i++) {
			// size can grow inside the loop, so later entries can still enter the batch.
			if (i < size) {
				Event event = eventList.get(i);
				String uuid = event.getDevicesn();
				// Every event reached is recorded for isExist, whether or not it is shown.
				m_allEvents.add(event);
				int level = SystemUtils.ConvertStringToInt(
						event.getAlarmlevel(), 0);
				if (markEvents.size() > 0) {
					for (int n = 0; n < markEvents.size(); n++) {
						if (markEvents.get(n).getMediakey()
								.equals(event.getMediakey())) {
							exist = true;
							// A matching stored event is already shown as stickied, so it gives up
							// its slot by raising size.
							size += 1;
						}
					}
				}

				// An event at level 100 or more is skipped when exist is set, with one extra slot;
				// any other such event is shown with 100 taken off its level, so 103 appears as 3.
				if (level >= 100 && exist) {
					size += 1;
				} else {
					if (level >= 100) {
						event.setAlarmlevel("" + (level - 100));
					}
					events.add(event);
					for (int n = 0; n < m_listEvent.size(); n++) {
						ArrayList<Event> events1 = (ArrayList<Event>) m_listEvent
								.get(n);
						if (events1.size() > 0
								&& uuid.equals(events1.get(0).getDevicesn())) {
							// Removed from the buffer so a later sortAndShow does not show it
							// again.
							events1.remove(event);
						}
					}
				}
			}
		}
		Message message = new Message();
		message.what = LOAD_DATA_AND_REFRASH;
		message.obj = events;
		timeHandler1.sendMessage(message);
		timeHandler1.sendEmptyMessage(GONE_HEAD_PROGRESS);
		// An empty batch means NO_DATA when nothing is shown and nothing is stored locally, and
		// ONLOAD_ALL otherwise.
		if (events.size() == 0) {
			if (m_events.size() == 0 && markEvents.size() == 0) {
				timeHandler1.sendEmptyMessage(NO_DATA);
			} else {
				timeHandler1.sendEmptyMessage(ONLOAD_ALL);
			}
		} 
	}

	private void showConditionWindow(View view) {
		try {
			m_queryButton.setImageResource(R.drawable.event_query_fold);
			ImageView actionButton = (ImageView) view
					.findViewById(R.id.event_condition_query);
			// Inflated anew on each opening, so the dialog fields that startConditionQuery reads
			// are reassigned every time.
			m_queryPopupView = View.inflate(this,
					R.layout.event_condition_query, null);

			// 设置popupwindow窗口
			WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);

			int width = manager.getDefaultDisplay().getWidth();// 获取手机宽度

			AlertDialog dialog = null;
			// 指定布局文件、布局文件相对位置，显示Dialog窗口
			int marginHeight = DensityUtil.dip2px(context, 40);
			dialog = new AlertDialog.Builder(context,
					R.style.event_query_dialog).show();
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER | Gravity.BOTTOM);
			// Placed at the bottom, raised by the button's height plus 40dp, 90% of the screen
			// wide, with no dimming.
			lp.y = actionButton.getHeight() + marginHeight;
			lp.width = (int) (width * 0.9);
			dialogWindow.setAttributes(lp);
			dialogWindow.setDimAmount(0);
			dialogWindow.setContentView(m_queryPopupView); // 这句代码可以加载自己的背景

			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					// Cancelling restores the unfolded icon set when the dialog opened.
					m_queryButton
							.setImageResource(R.drawable.event_query_unfold);
				}
			});
			dialog.setCanceledOnTouchOutside(true);

			m_queryDeviceId = (RelativeLayout) m_queryPopupView
					.findViewById(R.id.event_device_id);
			RelativeLayout alarmTime = (RelativeLayout) m_queryPopupView
					.findViewById(R.id.event_alarm_time);
			RelativeLayout beginTime = (RelativeLayout) m_queryPopupView
					.findViewById(R.id.event_begin_time);
			RelativeLayout endTime = (RelativeLayout) m_queryPopupView
					.findViewById(R.id.event_end_time);
			m_queryDeviceId.setOnClickListener(new queryDialogClick());
			alarmTime.setOnClickListener(new queryDialogClick());
			beginTime.setOnClickListener(new queryDialogClick());
			endTime.setOnClickListener(new queryDialogClick());

			m_queryDevName = (TextView) m_queryPopupView
					.findViewById(R.id.event_dev_name);
			if (m_devName.equals("")) {
				m_queryDevName
						.setText(context.getString(R.string.event_query_all));
			} else {
				m_queryDevName.setText(m_devName);
			}

			m_queryAlarmTime = (TextView) m_queryPopupView
					.findViewById(R.id.alarm_time);
			if (m_alarmTime.equals("")) {
				m_queryAlarmTime
						.setText(context.getString(R.string.event_query_all));
			} else {
				m_queryAlarmTime.setText(m_alarmTime);
			}

			m_queryEndTime = (TextView) m_queryPopupView
					.findViewById(R.id.end_time);
			m_queryBeginTime = (TextView) m_queryPopupView
					.findViewById(R.id.begin_time);
			// Restores the last accepted times: "08:30:00" gives hour 8 from characters 0 to 2 and
			// minute 30 from characters 3 to 5.
			if (m_alarmBeginTime != "") {
				m_beginHour = SystemUtils.ConvertStringToInt(
						m_alarmBeginTime.substring(0, 2), 0);
				m_beginMinute = SystemUtils.ConvertStringToInt(
						m_alarmBeginTime.substring(3, 5), 0);
				m_queryBeginTime.setText(m_alarmBeginTime);
			}
			if (m_alarmEndTime != "") {
				m_endHour = SystemUtils.ConvertStringToInt(
						m_alarmEndTime.substring(0, 2), 0);
				m_endMinute = SystemUtils.ConvertStringToInt(
						m_alarmEndTime.substring(3, 5), 0);
				m_queryEndTime.setText(m_alarmEndTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.event_condition_query:
			showConditionWindow(view);
			break;
		default:
			break;
		}
	}

	public boolean getIsOnLoad() {
		return m_isOnLoad;
	}

	/**
	 * Counts whole rows that fit between the navigation bar and the middle bar, from their
	 * layout-param heights. For example, 1920 - (150 + 200) = 1570 pixels with 120-pixel rows
	 * gives 13; an item that measures 0 gives 0.
	 */
	private int getPullToRefreshScrolViewHeight() {
		int listSize = 0;
		int headHeight = m_navigationBar.getLayoutParams().height;
		int middleHeight = m_eventMiddle.getLayoutParams().height;
		int pullRefreshScrollViewHeight = m_height
				- (headHeight + middleHeight);
		View listItem = LayoutInflater.from(context).inflate(
				R.layout.item_list, null);
		// Measured with unspecified specs, giving the row's natural height.
		listItem.measure(0, 0);
		m_itemHeight = listItem.getMeasuredHeight();
		if (m_itemHeight > 0) {
			listSize = pullRefreshScrollViewHeight / m_itemHeight;
		}
		return listSize;
	}

	private class queryDialogClick implements OnClickListener {

		@Override
		public void onClick(View view) {
			// One listener serves all four dialog rows and switches on the clicked view's id.
			final int deviceId = view.getId();
			String alarmTime = m_queryAlarmTime.getText().toString();
			switch (deviceId) {
			case R.id.event_condition_query:
				String devName = m_queryDevName.getText().toString();
				String uuid = "";
				// Does not stop at the first match, so the last device with that name wins.
				for (int i = 0; i < m_deviceInfos.size(); i++) {
					if (m_deviceInfos.get(i).getDevname().equals(devName)) {
						uuid = m_deviceInfos.get(i).getUuid();
					}
				}
				m_beginTime = TimeUtil.transUTC(m_queryAlarmTime.getText()
						+ " " + m_queryBeginTime.getText(), true);
				m_endTime = TimeUtil.transUTC(m_queryAlarmTime.getText() + " "
						+ m_queryEndTime.getText(), true);
				m_devicesn = uuid;
				conditionQuery(uuid, m_beginTime, m_endTime);
				break;
			case R.id.event_device_id:
				try {
					// Opens a device list below the row with an "all" entry on top; picking any
					// entry reruns the query.
					if (m_devices.size() > 0) {
						View popView = getLayoutInflater().inflate(
								R.layout.event_device_list, null);
						final ListView deviceListView = (ListView) popView
								.findViewById(R.id.event_device_list);
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								context, R.layout.item_devicesn,
								R.id.tv_item_devicesn, m_devices);
						// With more than 4 devices the popup is limited to the dialog's height
						// minus 25dp and the row's height, so it stays inside the dialog.
						int height = m_queryPopupView.getHeight()
								- DensityUtil.dip2px(context, 25)
								- m_queryDeviceId.getHeight();
						deviceListView.setAdapter(adapter);
						final PopupWindow popupWindow = new PopupWindow(
								popView, m_queryDeviceId.getWidth(),
								LayoutParams.WRAP_CONTENT, true);
						if (m_devices.size() > 4) {
							popupWindow.setHeight(height);
						}
						popupWindow.setFocusable(true);
						// 设置允许在外点击消失
						popupWindow.setOutsideTouchable(true);
						// 设置只有解除click以后你的popwindow才消失.
						popupWindow
								.setTouchInterceptor(new View.OnTouchListener() {
									// Returning false lets touches go through normal handling, so
									// outside touches can still dismiss the popup.
									public boolean onTouch(View v,
											MotionEvent event) {
										return false;
									}
								});
						// 设置背景可反应点击事件.
						popupWindow.setBackgroundDrawable(ContextCompat
								.getDrawable(context, R.drawable.shape_corner));
						popupWindow.showAsDropDown(view, 0, 10);
						View headView = View.inflate(EventActivity.this,
								R.layout.item_devicesn, null);
						final TextView headDevice = (TextView) headView
								.findViewById(R.id.tv_item_devicesn);
						headDevice
								.setText(getString(R.string.event_query_all));
						headDevice.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								m_queryDevName.setText(headDevice.getText());
								// startConditionQuery also calls refreshWithTime, so the header
								// animation starts before the query.
								m_eventListView.refreshWithTime();
								startConditionQuery();
								popupWindow.dismiss();
							}

						});
						deviceListView.addHeaderView(headView);
						deviceListView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> adapterView,
											View view, int i, long l) {
										// 列表首行为"全部"，设备下标需减一
										String devName = m_devices.get(i - 1);
										m_queryDevName.setText(devName);
										startConditionQuery();
										popupWindow.dismiss();
									}
								});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.event_alarm_time:
				View alamTimeView = getLayoutInflater().inflate(
						R.layout.event_query_alarmtime, null);
				int alamTimeWidth = LayoutParams.MATCH_PARENT;
				int alamTimeHeight = LayoutParams.WRAP_CONTENT;
				final PopupWindow popWindow = new PopupWindow(alamTimeView,
						alamTimeWidth, alamTimeHeight, true);
				final TextView allTime = (TextView) alamTimeView
						.findViewById(R.id.all_time);
				allTime.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						// "All time" clears the range and resets the time texts to the whole day
						// before querying.
						m_queryAlarmTime.setText(allTime.getText());
						m_beginTime = "";
						m_endTime = "";
						m_queryBeginTime.setText("00:00:00");
						m_queryEndTime.setText("23:59:59");
						startConditionQuery();
						popWindow.dismiss();
					}
				});

				final TextView checkTime = (TextView) alamTimeView
						.findViewById(R.id.check_time);
				checkTime.setText(context.getString(R.string.query_dialog_ymd));
				checkTime.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						DatePickerDialog dateDialog = new DatePickerDialog(context,
								new DatePickerDialog.OnDateSetListener() {
									@Override
									public void onDateSet(DatePicker view,
											int year,  int monthOfYear,
											int dayOfMonth) {
										// monthOfYear is zero-based, so index 2 becomes "03", and
										// day 5 becomes "05", giving a yyyy-MM-dd text.
										String monthStr = (monthOfYear + 1) + "";
										if (monthOfYear + 1 < 10)
											monthStr = "0" + monthStr;
										String dayStr = dayOfMonth + "";
										if (dayOfMonth < 10)
											dayStr = "0" + dayStr;
										String date = year + "-"+ monthStr + "-" + dayStr;
										m_queryAlarmTime.setText(date);
										checkTime.setText(date);
										startConditionQuery();
										popWindow.dismiss();
									}
								}, year, month, day);
						if ((dateDialog != null) && (!dateDialog.isShowing()))
							dateDialog.show();
					}
				});

				popWindow.setWidth(m_queryDeviceId.getWidth());
				popWindow.setFocusable(true);
				// 设置允许在外点击消失
				popWindow.setOutsideTouchable(true);
				// 设置只有解除click以后你的popwindow才消失.
				popWindow.setTouchInterceptor(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});

				popWindow.setBackgroundDrawable(ContextCompat.getDrawable(
						context, R.color.white));
				popWindow.showAsDropDown(view, 0, 10);

				break;
			case R.id.event_begin_time:
				// Times can be picked only once a date is chosen; with the "all" date no picker
				// opens.
				if (!alarmTime.equals(context
						.getString(R.string.event_query_all))) {
					new TimePickerDialog(context,new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,int hourOfDay, int minute) {
									String hourStr = "" + hourOfDay;
									if (hourOfDay < 10) {
										hourStr = "0" + hourStr;
									}
									String minuteStr = "" + minute;
									if (minute < 10) {
										minuteStr = "0" + minuteStr;
									}
									// Begin times get ":00" and end times ":59", so a range covers
									// whole minutes; compareTime must accept the begin and end
									// pair, else a toast is shown and nothing changes.
									String temp_beginTime = hourStr + ":"+ minuteStr + ":00";
									boolean isOK = TimeUtil.compareTime(temp_beginTime,m_queryEndTime.getText().toString());
									if (isOK) {
										m_beginHour = hourOfDay;
										m_beginMinute = minute;
										m_queryBeginTime.setText(temp_beginTime);
										m_alarmBeginTime = temp_beginTime;
										// The begin time is also kept in DataCenter.begin_time.
										DataCenter.begin_time = temp_beginTime;
										m_beginTime = TimeUtil.transUTC(m_queryAlarmTime.getText().toString()+ " " + temp_beginTime, true);
										startConditionQuery();
									} else {
										Toast.makeText(context,getResources().getString(R.string.start_before_end),Toast.LENGTH_SHORT).show();
									}
								}
							}, m_beginHour, m_beginMinute, true).show();
				}
				break;
			case R.id.event_end_time:
				if (!alarmTime.equals(context.getString(R.string.event_query_all))) {
					new TimePickerDialog(context,new TimePickerDialog.OnTimeSetListener() {
								@Override
								public void onTimeSet(TimePicker view,int hourOfDay, int minute) {
									String hourStr = "" + hourOfDay;
									if (hourOfDay < 10) {
										hourStr = "0" + hourStr;
									}
									String minuteStr = "" + minute;
									if (minute < 10) {
										minuteStr = "0" + minuteStr;
									}
									// Hour and minute are stored before validation, so a rejected
									// end time is still where the picker opens next time.
									m_endHour = hourOfDay;
									m_endMinute = minute;
									String temp_endTime = hourStr + ":"+ minuteStr + ":59";
									boolean isOK = TimeUtil.compareTime(m_queryBeginTime.getText().toString(),temp_endTime);
									if (isOK) {
										m_alarmEndTime = temp_endTime;
										m_queryEndTime.setText(temp_endTime);
										m_endTime = TimeUtil.transUTC(m_queryAlarmTime.getText().toString() + " " + temp_endTime, true);
										startConditionQuery();
									} else {
										Toast.makeText(context,getResources().getString(R.string.end_after_start),Toast.LENGTH_SHORT).show();
									}
								}
							}, m_endHour, m_endMinute, true).show();
				}
				break;
			}
		}
	}

	/**
	 * Linear search by media key through every event added so far; false when none were added.
	 */
	public boolean isExist(String mediakey) {
		boolean flag = false;
		if (m_allEvents.size() > 0) {
			for (Event event : m_allEvents) {
				if (event.getMediakey().equals(mediakey)) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	public boolean getIsScroll() {
		return m_isScroll;
	}
	
	/**
	 * Marks each shown event with this media key as read, lowers the global unread count once per
	 * match, and sends the status change to DynamoDB on its own thread. Call it on the main
	 * thread, since it notifies the adapter.
	 */
	public void updateUnreadEvent(final String mediakey){
		for (final Event event : m_events) {
			if (event.getMediakey().equals(mediakey)) {
				event.setStatus("1");
				DataCenter.UnReadEventRecrodCount--;
				new Thread() {
					@Override
					public void run() {
						DynamoDBManager.updateStatus(event.getDevicesn(),
								event.getAlarmtime());
					}
				}.start();
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
		// Redraws the rows from m_events each time the screen returns.
		if(adapter != null)
		adapter.notifyDataSetChanged();
		super.onResume();
	}
}
