/*
 * Shows alarm events one per page in a swipeable pager, starting at the index passed in the
 * launching intent. onCreate copies the event list from the shared MyEventAdapter, and
 * EventPagerAdapter inflates a page for each position and passes it to initData. initData fills in
 * the text, reads the alarm's JSON payload for channel or disk details, and starts a worker thread
 * that loads the event snapshot from a local thumbnail file or from S3. Worker threads send
 * results to the UI thread through handler as HashMap messages. ArrowOnclick handles the zoom
 * popup, the arrow buttons and the live or playback buttons, reading m_channel, which the page
 * listener updates while the user swipes.
 */
package com.valbevan.vssmobile.push;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.util.json.JSONException;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.adapter.ChannelAdapter;
import com.valbevan.vssmobile.adapter.MyEventAdapter;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.DeviceInfoDBManager;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.Event;
import com.valbevan.vssmobile.event.EventActivity;
import com.valbevan.vssmobile.media.ThumbnailsManager;
import com.valbevan.vssmobile.playview.BackPlayerActivity;
import com.valbevan.vssmobile.playview.RealPlayerActivity;
import com.valbevan.vssmobile.s3.S3;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.utils.TimeUtil;
import com.valbevan.vssmobile.utils.ZoomImageView;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 类说明：事件详情
 */
public class EventDetailActivity extends BaseActivity {

	private DeviceUINavigationBar navigation;
	/**
	 * Message codes for handler: SHOW_DRAWABLE puts a loaded bitmap on its page,
	 * DISMISS_POPUPWINDOW closes the zoom popup, and SHOW_DEFAULT_IMAGE switches the page back to
	 * its placeholder layout.
	 */
	private static final int SHOW_DRAWABLE = 0;
	private static final int DISMISS_POPUPWINDOW = 1;
	private static final int SHOW_DEFAULT_IMAGE = 2;
	private ViewPager m_viewPager;

	/**
	 * Private copy of the event list; every pager position indexes into it, and so does each
	 * listener.
	 */
	private ArrayList<Event> m_events;
	private int m_pagerIndex;

	private Context m_context;
	private LayoutInflater m_inflater;
	private PopupWindow m_popupWindow;

	private int m_screenWidth;
	private int m_screenHeight;

	private Logic m_logic;

	/**
	 * Page index last reported by onPageScrolled; the scroll-state listener compares it with 0 and
	 * size - 1 to decide which edge toast to show.
	 */
	private int m_position;

	/**
	 * Views of the pages that currently exist: initData adds each one and destroyItem removes it.
	 */
	private List<View> m_pagerList = new ArrayList<View>();

	/**
	 * One listener shared by every page; it resolves the event from the pager's current item, not
	 * from the clicked view.
	 */
	private ArrowOnclick m_onClick;

	/**
	 * Zero-based channel of the page being scrolled, kept as a string; it stays empty until the
	 * first onPageScrolled callback runs.
	 */
	private String m_channel = "";

	/**
	 * Bitmaps downloaded from S3; worker threads add to it while recycleBitmaps removes, so both
	 * sides lock on the list itself.
	 */
	private ArrayList<Bitmap> m_bitmaps = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_eventdetail);
		m_context = this;
		m_logic = Logic.instance();
		m_onClick = new ArrowOnclick();
		m_pagerIndex = getIntent().getIntExtra("position", 0);
		ArrayList<Event> events = MyEventAdapter.getInstance().getEvents();
		// ArrayList.clone is a shallow copy: later adds or removes on the adapter's list cannot
		// shift pager positions, but the Event objects stay shared.
		m_events = (ArrayList<Event>) events.clone();
		m_inflater = getLayoutInflater();
		findViewById();
		// Screen size feeds the downsampling in getBitmap(String) and the upscaling in the zoom
		// popup.
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		m_screenWidth = display.getWidth();
		m_screenHeight = display.getHeight();
		m_viewPager.setAdapter(new EventPagerAdapter());
		// Must follow setAdapter so that the requested index exists in the pager.
		m_viewPager.setCurrentItem(m_pagerIndex);
		m_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Tells whether the current gesture has settled onto another page; an idle state
			// reached without a settling phase means the user dragged against an edge.
			boolean isLast = true;

			@Override
			public void onPageSelected(int position) {
				Event event = m_events.get(position);
				// Status "0" events are reported to EventActivity by media key as soon as their
				// page is selected.
				if (event.getStatus().equals("0")) {
					EventActivity.getInstans().updateUnreadEvent(
							event.getMediakey());
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// The position given here is the page at the left of the visible area, so
				// m_channel follows whichever page the swipe is currently over.
				m_position = position;
				Event event = m_events.get(position);
				m_channel = event.getChannel();
				// A channel of "-1" is stored as "0", so the player buttons fall back to the first
				// channel.
				if (m_channel.equals("-1")) {
					m_channel = "0";
				}
				int alarmType = SystemUtils.ConvertStringToInt(
						event.getAlarmtype(), 0);
				// For alarm types 0x0104 and 0x0105 the channels come from a bit mask in the alarm
				// data, so playback uses channel 0.
				if (alarmType == 0x0104 || alarmType == 0x0105) {
					m_channel = "0";
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 2 and 0 are ViewPager's settling and idle states; dragging (1) lands in the else
				// branch and re-arms isLast.
				if (state == 2) {
					isLast = false;
				} else if (state == 0 && isLast) {
					// With only one event, position 0 is also the last page, but only the "first"
					// toast is shown.
					if (m_position == 0) {
						Toast.makeText(m_context,
								getString(R.string.event_detail_frist), 0)
								.show();
					} else {
						if (m_position == m_events.size() - 1) {
							Toast.makeText(m_context,
									getString(R.string.event_detail_last),
									0).show();
						}
					}
				} else {
					isLast = true;
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initData(Event event, View view) {
		try {
			// Once more than 20 downloaded bitmaps are tracked, each new page starts a thread that
			// recycles the oldest one.
			if (m_bitmaps.size() > 20) {
				new Thread() {
					public void run() {
						recycleBitmaps(false);
					};
				}.start();
			}
			TextView devName = (TextView) view
					.findViewById(R.id.event_detail_device_name);
			devName.setText(event.getDeviceName());
			int alarmType = SystemUtils.ConvertStringToInt(
					event.getAlarmtype(), 0);
			TextView devChannel = (TextView) view
					.findViewById(R.id.event_detail_channel);
			String channel = event.getChannel();
			// The channel is shown one-based, so "2" displays as "3"; an empty or "-1" channel
			// displays the free-channel string instead.
			if (channel.equals("") || channel.equals("-1")) {
				channel = m_context.getString(R.string.event_channel_free);
			} else {
				channel = SystemUtils.ConvertStringToInt(event.getChannel(), 0)
						+ 1 + "";
			}
			devChannel.setText(channel);
			// The alarm data's "data" field is read as a string holding nested JSON; any parse
			// failure leaves the plain channel text in place.
			if (alarmType == 0x0104 || alarmType == 0x0105) {
				String alarmData = event.getAlarmdata();
				try {
					JSONObject object = new JSONObject(alarmData);
					String data = object.getString("data");
					if (data != null) {
						JSONObject dataObject = new JSONObject(data);
						String channelMask = dataObject.getString("channelMask");
						String bsChannel = Integer
								.toBinaryString(SystemUtils.ConvertStringToInt(
										channelMask, 0));
						if (bsChannel.length() > 0) {
							StringBuffer buffer = new StringBuffer(bsChannel);
							// Reversing the binary string makes index i match mask bit i. Example:
							// mask "5" gives "101", so bits 0 and 2 are set and the text becomes
							// "1, 3". Mask "0" gives an empty text.
							String channels = new String(buffer.reverse()
									.toString());
							StringBuffer channelNum = new StringBuffer();
							for (int i = 0; i < channels.length(); i++) {
								if (!channels.substring(i, i + 1).equals("0")) {
									if (i == bsChannel.length() - 1) {
										channelNum.append(i + 1);
									} else {
										channelNum.append(i + 1 + ", ");
									}
								}

							}
							devChannel.setText(channelNum);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			TextView devTime = (TextView) view
					.findViewById(R.id.event_detail_time);
			String alarmTime = TimeUtil.transTime(event.getAlarmtime());
			devTime.setText(alarmTime);
			TextView devDisNo = (TextView) view
					.findViewById(R.id.diskNo_activity_eventdetail);
			TextView devAlarmType = (TextView) view
					.findViewById(R.id.event_detail_type);

			// Event details list device channels
			ListView devListViewDetail = (ListView) view
					.findViewById(R.id.lv_activity_eventdetail);

			LinearLayout eventDefault = (LinearLayout) view
					.findViewById(R.id.event_default_photo);

			ImageView devImageViewDetail = (ImageView) view
					.findViewById(R.id.iv_activity_eventdetail);
			devImageViewDetail.setOnClickListener(m_onClick);

			LinearLayout leftSlide = (LinearLayout) view
					.findViewById(R.id.event_left_slide);
			LinearLayout rightSilde = (LinearLayout) view
					.findViewById(R.id.event_right_slide);
			ImageView leftSlideImage = (ImageView) view
					.findViewById(R.id.left_slide);
			ImageView rightSlideImage = (ImageView) view
					.findViewById(R.id.right_slide);

			LinearLayout detailImage = (LinearLayout) view
					.findViewById(R.id.event_detail_image);
			// The page index comes from indexOf, and it greys out the left arrow on the first page
			// and the right arrow on the last.
			int position = m_events.indexOf(event);
			if (position == 0) {
				leftSlideImage
						.setImageResource(R.drawable.event_detail_left_gray);
			}
			if (position == m_events.size() - 1) {
				rightSlideImage
						.setImageResource(R.drawable.event_detail_right_gray);
			}
			leftSlide.setOnClickListener(m_onClick);
			rightSilde.setOnClickListener(m_onClick);

			final String sAlarmType = getAlarmTypeName(alarmType);
			devAlarmType.setText(sAlarmType);

			final String alarmData = event.getAlarmdata();

			final ProgressBar progressBar = (ProgressBar) view
					.findViewById(R.id.progress_bar);
			progressBar.setVisibility(View.GONE);
			// The snapshot is the last media item: with key "k" and medianum 3, the S3 key is
			// "k_2" plus the media extension, and the local file is "k_2.png" with colons replaced
			// by underscores.
			final int num = SystemUtils.ConvertObjectToInt(event.getMedianum(),
					0);
			// With no media the image views keep their layout defaults and no load starts.
			if (num != 0) {
				eventDefault.setVisibility(View.GONE);
				devImageViewDetail.setVisibility(View.GONE);
				String pic = event.getMediakey() + "_" + (num - 1);
				final String url = pic + event.getMediaext();
				final String pic_local = pic.replace(":", "_") + ".png";
				detailImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				// Loading runs off the UI thread; getBitmap reports back only through handler
				// messages.
				new Thread() {

					@Override
					public void run() {

						getBitmap(url, pic_local, devImageViewDetail,
								eventDefault, progressBar, detailImage);

					}

				}.start();
			}

			LinearLayout realPlayer = (LinearLayout) view
					.findViewById(R.id.event_real_player);
			LinearLayout backPlayer = (LinearLayout) view
					.findViewById(R.id.event_back_player);
			ImageView realPlayerImage = (ImageView) view
					.findViewById(R.id.event_real_player_image);
			ImageView backPlayerImage = (ImageView) view
					.findViewById(R.id.event_back_player_image);
			realPlayer.setOnClickListener(m_onClick);
			backPlayer.setOnClickListener(m_onClick);
			DeviceInfo devInfo = MagicBox.instance().getDeviceInfoFromUuid(
					event.getDevicesn());
			// The buttons are greyed when the device is unknown, has no positive did, or reports
			// online "0"; ArrowOnclick still applies its own checks on click.
			if (devInfo == null || devInfo.getDid() <= 0) {
				realPlayerImage
						.setImageResource(R.drawable.event_detail_realplayer_gray);
				backPlayerImage
						.setImageResource(R.drawable.event_detail_backplayer_gray);
			} else {
				if (devInfo.getOnline().equals("0")) {
					realPlayerImage
							.setImageResource(R.drawable.event_detail_realplayer_gray);
					backPlayerImage
							.setImageResource(R.drawable.event_detail_backplayer_gray);
				}
			}

			m_pagerList.add(view);

			// For 0x0104 the list shows one row per device channel, set from the mask bits. The
			// count comes from the device database and is 4 if the device is missing or its count
			// is empty. Example: mask 6 with 4 channels gives [0,1,1,0]; bits beyond the count are
			// ignored.
			if (alarmType == 0x0104)
			{
				DeviceInfo deviceInfo = DeviceInfoDBManager.getItemByUUID(event.getDevicesn());
				
				// default to 4 channels when the device is unknown
				int channelNum = 4;
				if(deviceInfo != null)
				{
					channelNum = SystemUtils.ConvertObjectToInt(deviceInfo.getnChnNum().equals("")?"4":deviceInfo.getnChnNum(), 0);
				}
				
				int[] channelVideo = new int[channelNum];
				try {
					com.amazonaws.util.json.JSONObject jsonObject = new com.amazonaws.util.json.JSONObject(alarmData);
					com.amazonaws.util.json.JSONObject data = jsonObject.getJSONObject("data");
					int channelMask = data.getInt("channelMask");
					
					for (int i = 0; i < channelNum; i++) {
						channelVideo[i] = (channelMask >> i) & 0x1;
					}
					ChannelAdapter adapter = new ChannelAdapter(this,
							channelVideo);
					devListViewDetail.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (alarmType == 0x103)
			{
				try {
					com.amazonaws.util.json.JSONObject jsonObject = new com.amazonaws.util.json.JSONObject(alarmData);
					com.amazonaws.util.json.JSONObject data = jsonObject.getJSONObject("data");
					int diskNo = data.getInt("diskNo") + 1;
					devDisNo.setText(diskNo + "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Binds the navigation bar and pager. Its back button closes the zoom popup if it is showing
	 * and otherwise finishes, the same rule that onKeyDown uses.
	 */
	private void findViewById() {
		navigation = (DeviceUINavigationBar) findViewById(R.id.navigation_activity_eventdetail);
		navigation.getBtn_left().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (m_popupWindow != null) {
					if (m_popupWindow.isShowing()) {
						m_popupWindow.dismiss();
					} else {
						finish();
					}
				} else {
					finish();
				}

			}

		});

		m_viewPager = (ViewPager) findViewById(R.id.viewpager_eventdetail);
	}

	/**
	 * Maps a numeric alarm type to its localized label; any code with no case returns an empty
	 * string, which leaves the type field blank.
	 */
	public String getAlarmTypeName(int alarmtype) {

		String alarmtypename = "";

		switch (alarmtype) {
		case 0x0000:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0000);
			break;
		case 0x1000:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x01000);
			break;
		case 0x0001:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0001);
			break;
		case 0x101:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0101);
			break;
		case 0x102:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0102);
			break;
		case 0x103:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0103);
			break;
		case 0x0104:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0104);
			break;
		case 0x0105:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0105);
			break;
		case 0x0106:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0106);
			break;
		case 0x0107:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0107);
			break;
		case 0x0201:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0201);
			break;
		case 0x0300:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0300);
			break;
		case 0x0301:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0301);
			break;
		case 0x0302:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0302);
			break;
		case 0x0303:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0303);
			break;
		case 0x0304:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0304);
			break;
		case 0x0305:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0305);
			break;
		case 0x0306:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0306);
			break;
		case 0x0307:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0307);
			break;
		case 0x0308:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0308);
			break;
		case 0x0309:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0309);
			break;
		case 0x0310:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0310);
			break;
		case 0x0311:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0311);
			break;
		case 0x0312:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0312);
			break;
		case 0x0400:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0400);
			break;
		case 0x0401:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0401);
			break;
		case 0x0402:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0402);
			break;
		case 0x0403:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0403);
			break;
		case 0x0404:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0404);
			break;
		case 0x0405:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0405);
			break;
		case 0x0406:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0406);
			break;
		case 0x0407:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0407);
			break;
		case 0x0500:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0500);
			break;
		case 0x0501:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0501);
			break;
		case 0x0502:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0502);
			break;
		case 0x0600:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0600);
			break;
		case 0x0601:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0601);
			break;
		case 0x0602:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0602);
			break;
		case 0x0603:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0603);
			break;
		case 0x0604:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0604);
			break;
		case 0x0605:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0605);
			break;
		case 0x0606:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0606);
			break;
		case 0x0607:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0607);
			break;
		case 0x0608:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0608);
			break;
		case 0x0700:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0700);
			break;
		case 0x0701:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0701);
			break;
		case 0x0800:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0800);
			break;
		case 0x0801:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0801);
			break;
		case 0x0802:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0802);
			break;
		case 0x0900:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0900);
			break;
		case 0x0901:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0901);
			break;
		case 0x0902:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0902);
			break;
		case 0x0903:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0903);
			break;
		case 0x0904:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0904);
			break;
		case 0x0905:
			alarmtypename = getResources().getString(
					R.string.alarmPush_alarm_0x0905);
			break;
		default:
			break;
		}
		return alarmtypename;
	}

	/**
	 * Runs on a worker thread started by initData. A cached thumbnail on disk is decoded and
	 * downsampled first; otherwise a second thread downloads from S3, posts the result, saves a
	 * thumbnail and tracks the bitmap. Either path ends in exactly one handler message,
	 * SHOW_DRAWABLE or SHOW_DEFAULT_IMAGE, and nothing is posted when url or pic_local is null or
	 * empty.
	 */
	@SuppressWarnings("deprecation")
	private void getBitmap(String url, String pic_local, ImageView imageView,
			LinearLayout eventDefault, ProgressBar progressbar,
			LinearLayout detailImage) {
		try {
			if (url != null && !url.equals("") && pic_local != null
					&& !pic_local.equals("")) {
				String path = ThumbnailsManager.getThumbnailpath(pic_local);
				File file = new File(path);
				if (file.exists()) {
					// Bitmaps decoded from local files are not added to m_bitmaps, so only
					// downloaded ones are ever recycled here.
					Bitmap bitmap = getBitmap(path);
					if (bitmap != null) {
						Message message = new Message();
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("default", eventDefault);
						map.put("imageView", imageView);
						map.put("bitmap", bitmap);
						map.put("progressBar", progressbar);
						map.put("detailImage", detailImage);
						message.obj = map;
						message.what = SHOW_DRAWABLE;
						handler.sendMessage(message);
					} else {
						Message message = new Message();
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("default", eventDefault);
						map.put("imageView", imageView);
						map.put("progressBar", progressbar);
						map.put("detailImage", detailImage);
						message.obj = map;
						message.what = SHOW_DEFAULT_IMAGE;
						handler.sendMessage(message);
					}

				} else {
					new Thread() {

						public void run() {

							// A null result from S3 is handled like a failed decode: the page
							// falls back to its placeholder.
							Bitmap bitmap = S3.getDataForObject(url);
							if (bitmap != null) {
								Message message = new Message();
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("default", eventDefault);
								map.put("imageView", imageView);
								map.put("bitmap", bitmap);
								map.put("progressBar", progressbar);
								map.put("detailImage", detailImage);

								message.obj = map;
								message.what = SHOW_DRAWABLE;
								handler.sendMessage(message);
								// The thumbnail is saved after the message is sent, so the disk
								// write does not delay the display; later visits to this event
								// then take the local-file path.
								ThumbnailsManager.saveThumbnails(bitmap,
										pic_local);
								synchronized (m_bitmaps) {
									m_bitmaps.add(bitmap);
								}
							} else {
								Message message = new Message();
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("default", eventDefault);
								map.put("imageView", imageView);
								map.put("progressBar", progressbar);
								map.put("detailImage", detailImage);

								message.obj = map;
								message.what = SHOW_DEFAULT_IMAGE;
								handler.sendMessage(message);
							}
						};
					}.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Back closes a showing popup before it finishes the activity. The method returns false for
	 * every key, so none is reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			if (m_popupWindow != null) {
				if (m_popupWindow.isShowing()) {
					m_popupWindow.dismiss();
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
		return false;

	}

	/**
	 * Created as a field during construction on the main thread, so its messages run on the UI
	 * thread where the views may be touched.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings({ "deprecation", "unchecked" })
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DRAWABLE:
				{
					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
					Bitmap bitmap = (Bitmap) map.get("bitmap");
					ImageView imageView = (ImageView) map.get("imageView");
					LinearLayout eventDetail = (LinearLayout) map.get("default");
					ProgressBar progressBar = (ProgressBar) map
							.get("progressBar");
					// The bitmap is set as the view's background rather than its image, because
					// ArrowOnclick reads it back through getBackground.
					if (imageView != null && bitmap != null) {
						progressBar.setVisibility(View.GONE);
						Drawable drawable = new BitmapDrawable(
								m_context.getResources(), bitmap);
						imageView.setBackgroundDrawable(drawable);
						imageView.setVisibility(View.VISIBLE);
						eventDetail.setVisibility(View.GONE);
					}

				}
				break;
			case DISMISS_POPUPWINDOW:
				// Sent as the literal 1 from the zoom view's tap listener.
				m_popupWindow.dismiss();
				break;

			case SHOW_DEFAULT_IMAGE:
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				LinearLayout eventDetail = (LinearLayout) map.get("default");
				ProgressBar progressBar = (ProgressBar) map.get("progressBar");
				LinearLayout detailImage = (LinearLayout) map
						.get("detailImage");
				// Hides the image area and spinner and shows the placeholder layout instead.
				progressBar.setVisibility(View.GONE);
				eventDetail.setVisibility(View.VISIBLE);
				detailImage.setVisibility(View.GONE);

				break;
			default:
				break;
			}
		}

	};

	/**
	 * Each page's view is its own key object; returning POSITION_NONE makes notifyDataSetChanged
	 * rebuild every page instead of reusing them.
	 */
	private class EventPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return m_events != null ? m_events.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			// Keeps m_pagerList limited to the pages the pager still holds.
			m_pagerList.remove(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = m_inflater.inflate(R.layout.event_detail_pager, null);
			Event event = m_events.get(position);
			initData(event, view);
			container.addView(view);
			return view;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

	}

	@SuppressWarnings({ "unused" })
	private class ArrowOnclick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Every branch acts on the pager's current item, whichever page's button was tapped.
			Event event = m_events.get(m_viewPager.getCurrentItem());
			String uuid = event.getDevicesn();
			DeviceInfo deviceInfo = MagicBox.instance()
					.getDeviceInfoFromUuid(uuid);
			int did = deviceInfo == null ? 0 : deviceInfo.getDid(); // 0 for a device no longer listed
			int position = m_viewPager.getCurrentItem();
			// m_channel is zero-based; unparsable text falls back to the default passed here, and
			// negatives are clamped to 0.
			int channel = SystemUtils.ConvertStringToInt(m_channel, 0);
			channel = (channel < 0) ? 0 : channel;
			switch (view.getId()) {
			case R.id.iv_activity_eventdetail:
				// The popup opens only when none is showing; the new popup replaces the old
				// reference in m_popupWindow.
				if (m_popupWindow == null || !m_popupWindow.isShowing()) {
					ImageView imageView = (ImageView) view
							.findViewById(R.id.iv_activity_eventdetail);
					View popView = LayoutInflater.from(m_context).inflate(
							R.layout.event_detail_image, null);
					ZoomImageView zoomImageView = (ZoomImageView) popView
							.findViewById(R.id.zoom_image);
					Drawable drawable = imageView.getBackground();
					// Relies on the handler having set a BitmapDrawable background on this view.
					Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					// Images narrower than the screen are scaled up evenly: width 320 on a
					// 1080-pixel screen gives a scale of 3.375 on both axes.
					if (width < m_screenWidth) {
						float scale = (float) m_screenWidth / width;
						Matrix matrix = new Matrix();
						matrix.postScale(scale, scale);
						Bitmap result = Bitmap.createBitmap(bitmap, 0, 0,
								width, height, matrix, true);
						if (result != null) {
							zoomImageView.setImageBitmap(result);
						} else {
							zoomImageView.setImageBitmap(bitmap);
						}

					} else {
						zoomImageView.setImageBitmap(bitmap);
					}
					zoomImageView
							.setClickListener(new ZoomImageView.onClickPointListener() {

								@Override
								public void onClickPoint() {
									if (m_popupWindow != null) {
										handler.sendEmptyMessage(1);
									}
								}
							});
					m_popupWindow = new PopupWindow(popView,
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					m_popupWindow.setBackgroundDrawable(new BitmapDrawable());
					m_popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);
				}
				break;

			case R.id.event_left_slide:
				if (position > 0) {
					m_viewPager.setCurrentItem(position - 1);
				}
				break;

			case R.id.event_right_slide:
				if (position < m_events.size() - 1) {
					m_viewPager.setCurrentItem(position + 1);
				}
				break;

			case R.id.event_real_player:
				// Live view needs a positive did, a non-empty channel count and online not "0".
				// The channel passed to the player is one-based (channel + 1).
				if (did > 0 && !deviceInfo.getnChnNum().equals("") && !deviceInfo.getOnline().equals("0")) {
					List<DevCart> devCartsList = new ArrayList<DevCart>();
					DevCart devCart = new DevCart();
					devCart.setDeviceInfo(deviceInfo);
					devCart.setChannelNum(channel + 1);
					devCartsList.add(devCart);
					Intent realPlayerIntent = new Intent(m_context,
							RealPlayerActivity.class);
					realPlayerIntent.putExtra("isFromActivity",
							"EventDetailActivity");
					realPlayerIntent.putExtra("RealPlayer_devices",
							(Serializable) devCartsList);
					startActivity(realPlayerIntent);
				}
				break;

			case R.id.event_back_player:
				// Playback checks the device's live state through Logic rather than DeviceInfo,
				// and it passes the zero-based channel along with the formatted alarm time.
				if (did > 0 && m_logic.getDeviceState(did).online) {
					Intent backPlayerIntent = new Intent(m_context,
							BackPlayerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("isFromActivity", "EventDetailActivity");
					bundle.putInt("did", did);
					String alarmTime = TimeUtil.transTime(event.getAlarmtime());
					bundle.putString("alarmTime", alarmTime);
					bundle.putInt("channel", channel);
					bundle.putString("devName", event.getDeviceName());
					bundle.putString("djLsh", deviceInfo.getDjLsh());
					backPlayerIntent.putExtras(bundle);
					startActivity(backPlayerIntent);
				}
				break;
			}
		}
	}

	/**
	 * Two-pass decode: the first pass reads only the size, then a whole-number sample factor is
	 * chosen from the longer side against the matching screen side. Example: 4000x3000 on a
	 * 1080-wide screen gives 4000 / 1080 = 3.
	 */
	private Bitmap getBitmap(String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opt);
		int picWidth = opt.outWidth;
		int picHeight = opt.outHeight;
		opt.inSampleSize = 1;
		if (picWidth > picHeight) {
			if (picWidth > m_screenWidth)
				opt.inSampleSize = picWidth / m_screenWidth;
		} else {
			if (picHeight > m_screenHeight)
				opt.inSampleSize = picHeight / m_screenHeight;
		}
		opt.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
		return bitmap;
	}

	private void recycleBitmaps(boolean isQuit) {
		try {
			synchronized (m_bitmaps) {
			// The copy is iterated, so m_bitmaps can be changed while the loop runs. With isQuit
			// true every bitmap is recycled and the list cleared; otherwise only the oldest is
			// recycled and removed.
			List<Bitmap> bitmaps = (List<Bitmap>) m_bitmaps.clone();
			if (isQuit) {
				for (Bitmap bitmap : bitmaps) {
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
				m_bitmaps.clear();
			} else {
				Bitmap bitmap = bitmaps.get(0);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
					m_bitmaps.remove(bitmap);
				}

			}
			}
			// Only a hint to the runtime after freeing bitmap memory.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		// Releases every downloaded bitmap still tracked before the views go away.
		recycleBitmaps(true);
		Log.i("EventDetailActivity", "onDestroy()");
		super.onDestroy();
	};

	@Override
	protected void onStop() {
		super.onStop();
	}

}
