/*
 * Android screen where the user turns alarm push on or off, sets a sleep window, and switches push
 * per device. On creation it lists the devices with their stored push state and, when logged in,
 * downloads the saved config on a worker thread; the handler then applies it to the switches and
 * records it as the baseline. Per-device taps are queued in m_changePushList, and saving splits
 * them into register and unregister lists, sends them and the config on a worker thread, and
 * reports back through the handler. Leaving compares the current state with the baseline and
 * offers to save if anything differs.
 */
package com.valbevan.vssmobile.event;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.P2PDBManger;
import com.valbevan.vssmobile.db.PushDBManager;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.PushConfig;
import com.valbevan.vssmobile.entity.RegisterDevice;
import com.valbevan.vssmobile.entity.SettingInfo;
import com.valbevan.vssmobile.http.HttpCenter;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.JSONHelper;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.utils.TimeUtil;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Clicks on the push switch, the sleep switch and both time labels all come to this activity's
 * onClick.
 */
public class EventSettingActivity extends BaseActivity implements OnClickListener {

	private Context context;
	//头部主菜单控件
	private DeviceUINavigationBar m_navigationBar = null;
	private Profile m_profile;
	private PushDBManager pdb;
	private String uuid = "";
	private ListView lv_switch;
	private ImageView m_pushSwitch, m_sleepSwitch,m_userGuidImg;
	private LinearLayout m_sleepTime;
	private TextView m_beginTime, m_endTime;
	private TextView m_sleepText;
	private List<DeviceInfo> devList;
	/**
	 * Last sleep times read from or saved to the server; checkIsSave compares the labels' text
	 * against these.
	 */
	private String m_sleepBeginTime = "", m_sleepEndTime = "";// 界面时间

	/**
	 * Baseline switch states set after a download or a successful save; checkIsSave compares the
	 * live flags against them to decide whether to ask about saving.
	 */
	private boolean m_pushIsOpenChange, m_sleepIsOpenChange;// 修改后存于数据库的数据
	private boolean m_pushIsOpen, m_sleepIsOpen;
	private Dialog dialog;
	/**
	 * 0 selects the registration id as push token and push type 1; any other value selects the
	 * other token and push type 2.
	 */
	private int ISBDPUSH;
	private int isOpen;
	private EventSettingAdapter eventSetAdapter;
	private Dialog m_dialogDownload;// 从服务器下载配置数据
	private SettingInfo m_setInfo = null;
	/**
	 * One map per device whose switch was tapped, keyed by uuid, holding the latest "isOpen" (0
	 * on, 1 off) and the RegisterDevice to send.
	 */
	private List<Map<String, Object>> m_changePushList = new ArrayList<Map<String, Object>>();
	private List<String> m_register = new ArrayList<String>();// 注册用
	private List<String> m_unRegister = new ArrayList<String>();// 注销用
	/**
	 * Encodes both switches for SettingInfo: 0 push off, 10 push on with sleep off, 11 push on
	 * with sleep on.
	 */
	private int m_alarmPush;// 推送是否开启
	private P2PDBManger p2pdb;
	/**
	 * Rows of the device list; "pushType" uses 0 for push on and 1 for off, the same encoding
	 * PushDBManager stores.
	 */
	private List<Map<String, Object>> m_pushList = new ArrayList<Map<String, Object>>();
	private String m_beginSleepTime = "";
	private String m_endSleepTime = "";
	/**
	 * Written by the download thread before it posts message 1, then parsed by the handler on the
	 * UI thread.
	 */
	private String m_jsonString="";
	private Dialog m_dialogUpload;// 上传本机配置到服务器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_event_setting);
		context = this;
		m_profile = Profile.getInstance(context);
		p2pdb = P2PDBManger.getInstance(context);
		pdb = PushDBManager.getInstance(context);
        // Built before the token check so the handler can always dismiss it, though it is shown
        // only when a download starts.
        m_dialogDownload = createPushDialog(true);
		ISBDPUSH = m_profile.getIsBdPush();
		devList = MagicBox.instance().getDevices();
		m_setInfo = SettingDBManager.getItem();
		findViewById();
		init();
		String pushtoken;
		if (ISBDPUSH == 0) {
			pushtoken = m_profile.getRegistrationId();
		} else {
			pushtoken = m_profile.getBdPushToken();
		}
		String s = pushtoken;
		// Without a login token no download is made, so the switches keep their initial off state
		// and a toast asks the user to sign in.
		if (!DataCenter.token.equals("")) {
			m_dialogDownload.show();
			new Thread() {
				public void run() {
					// An empty reply counts as failure (message 0); any other reply is handed to
					// the handler as message 1 for parsing.
					m_jsonString = HttpCenter.downLoadConfig(s,
							DataCenter.token);
					if (m_jsonString.equals("")) {
						SystemUtils.safeSendEmptyMessage(handler, 0);
					} else {
						SystemUtils.safeSendEmptyMessage(handler, 1);
					}
				}
			}.start();
		} else {
			Toast.makeText(EventSettingActivity.this, getResources().getString(R.string.sync_login_first), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fills m_pushList with one row per known device, reading each device's push state from the
	 * local push table.
	 */
	private void init()
	{
		eventSetAdapter = new EventSettingAdapter();
		lv_switch.setAdapter(eventSetAdapter);
		for (int i = 0; i < devList.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			DeviceInfo devInfo=devList.get(i);
			String deviceName=devInfo.getDevname();
			String uuid=devInfo.getUuid();
			int pushType = pdb.getPush(uuid);
			map.put("name", deviceName);
			map.put("uuid", uuid);
			map.put("pushType", pushType);
			m_pushList.add(map);
		}
	}

	private void findViewById() {
		m_navigationBar = (DeviceUINavigationBar)findViewById(R.id.navigation_activity_event_setting);
		lv_switch = (ListView) findViewById(R.id.event_setting_lv);
		m_userGuidImg = (ImageView) findViewById(R.id.event_userguid);
		m_pushSwitch = (ImageView) findViewById(R.id.push_switch);
		m_pushSwitch.setOnClickListener(this);
		m_sleepSwitch = (ImageView) findViewById(R.id.sleep_switch);
		m_sleepSwitch.setOnClickListener(this);
		m_beginTime = (TextView) findViewById(R.id.sleep_begin_time);
		m_beginTime.setOnClickListener(this);
		m_endTime = (TextView) findViewById(R.id.sleep_end_time);
		m_endTime.setOnClickListener(this);
		m_sleepTime = (LinearLayout) findViewById(R.id.sleep_time);
		m_sleepText = (TextView) findViewById(R.id.sleep_text);
		//头部返回设置按钮
		m_navigationBar.getBtn_left().setOnClickListener(new NavigationClickListener());
		m_navigationBar.getBtn_right().setOnClickListener(new NavigationClickListener());
		// The guide image covers the screen after the first save tap; tapping it hides it and runs
		// the same save the right bar button would.
		m_userGuidImg.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				try 
				{
					m_userGuidImg.setVisibility(View.GONE);
					savePushSet();
					saveAlarmPush(true);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
			case R.id.push_switch:
				// Turning push off greys the sleep switch and the device rows but keeps
				// m_sleepIsOpen, so turning push back on restores the previous sleep setting.
				if (m_pushIsOpen) {
					m_pushIsOpen = false;
					m_pushSwitch.setImageResource(R.drawable.switch_off);
					m_sleepSwitch.setImageResource(R.drawable.switch_off);
					m_sleepTime.setVisibility(View.GONE);
					m_sleepText.setTextColor(ContextCompat.getColor(context, R.color.dark_stroke));
					// This gray image replaces the plain off image set a few lines above, so the
					// disabled look is what stays on screen.
					m_sleepSwitch.setImageResource(R.drawable.switch_off_gray);
					if (eventSetAdapter != null)
						eventSetAdapter.notifyDataSetChanged();
					m_alarmPush = 0;
				} else {
					m_pushIsOpen = true;
					m_pushSwitch.setImageResource(R.drawable.switch_on);
					m_sleepSwitch.setClickable(true);
					m_sleepText.setTextColor(ContextCompat.getColor(context, R.color.set_text_color));
					if (eventSetAdapter != null)
						eventSetAdapter.notifyDataSetChanged();
					// m_alarmPush is rebuilt from the remembered sleep flag, e.g. push on with
					// sleep on gives 11.
					if (m_sleepIsOpen) {
						m_sleepSwitch.setImageResource(R.drawable.switch_on);
						m_sleepTime.setVisibility(View.VISIBLE);
						m_alarmPush = 11;
					} else {
						m_sleepTime.setVisibility(View.GONE);
						m_sleepSwitch.setImageResource(R.drawable.switch_off);
						m_alarmPush = 10;
					}
				}
				break;
			case R.id.sleep_switch:
				// The sleep switch is ignored while push is off; its current state is read from
				// whether the time row is visible.
				if (m_pushIsOpen) {
					if (m_sleepTime.getVisibility() == View.GONE) {
						m_alarmPush = 11;
						m_sleepSwitch.setImageResource(R.drawable.switch_on);
						m_sleepTime.setVisibility(View.VISIBLE);
						m_sleepIsOpen = true;
					} else {
						m_alarmPush = 10;
						m_sleepSwitch.setImageResource(R.drawable.switch_off);
						m_sleepTime.setVisibility(View.GONE);
						m_sleepIsOpen = false;
					}
				}
				break;
			case R.id.sleep_begin_time:
				String beginTime = m_beginTime.getText().toString();
				// The picker is opened only when the label already holds a time, since
				// parseFromText supplies its starting hour and minute.
				if(beginTime != null && !beginTime.equals(""))
				{
					int[] btime = TimeUtil.parseFromText(beginTime);
					TimePickerDialog time1 = new TimePickerDialog(this,
						new OnTimeSetListener() 
						{
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay,
									int minute) 
							{
								// Hour and minute are zero-padded, so 7:05 is written as
								// "07:05:00".
								String hourStr = hourOfDay + "";
								if (hourOfDay < 10)
									hourStr = "0" + hourStr;
								String minuteStr = minute + "";
								if (minute < 10)
									minuteStr = "0" + minuteStr;
								// Begin times always end in ":00" and end times in ":59", so the
								// window covers every second of its last minute.
								String begintime = hourStr + ":" + minuteStr + ":00";
								m_beginTime.setText(begintime);
							}
						}, btime[0], btime[1], true);
					time1.show();
				}
				break;
			case R.id.sleep_end_time:
				String endTime = m_endTime.getText().toString();
				if(endTime != null && !endTime.equals(""))
				{
					int[] etime = TimeUtil.parseFromText(endTime);
					// Same flow as the begin time, but 7:05 becomes "07:05:59".
					TimePickerDialog time2 = new TimePickerDialog(this,
						new OnTimeSetListener() 
						{
							@Override
							public void onTimeSet(TimePicker view, int hourOfDay,
									int minute) 
							{
								String hourStr = hourOfDay + "";
								if (hourOfDay < 10)
									hourStr = "0" + hourStr;
								String minuteStr = minute + "";
								if (minute < 10)
									minuteStr = "0" + minuteStr;
								String endtime = hourStr + ":" + minuteStr + ":59";
								m_endTime.setText(endtime);
							}
						}, etime[0], etime[1], true);
					time2.show();
				}
				break;
		}
	}

	/**
	 * Adapter over m_pushList; it greys every row while push is off and shares one click listener
	 * among all the row switches.
	 */
	private class EventSettingAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return m_pushList.size();
		}

		@Override
		public Object getItem(int position) {
			return m_pushList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HashMap<String, Object> map = (HashMap<String, Object>) m_pushList.get(position);
			ViewHolder viewHolder = null;
			String deviceName = (String) map.get("name");
			// pushType 0 means on, so a row with 0 shows an on image, gray while push is off.
			int m_isOpen = (Integer) map.get("pushType");
			if (convertView == null) 
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_event_setting_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_devname = (TextView) convertView.findViewById(R.id.event_setting_item_name);
				viewHolder.im_switch = (ImageView) convertView.findViewById(R.id.event_setting_item_switch);
				convertView.setTag(viewHolder);
			} 
			else 
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_devname.setText(deviceName);
			if (m_pushIsOpen == false) 
			{
				viewHolder.tv_devname.setTextColor(ContextCompat.getColor(context, R.color.dark_stroke));
			} 
			else 
			{
				viewHolder.tv_devname.setTextColor(ContextCompat.getColor(context, R.color.set_text_color));
			}
			if (m_isOpen == 0) 
			{
				if (m_pushIsOpen == true) 
				{
					viewHolder.im_switch.setImageResource(R.drawable.switch_on);
				} 
				else 
				{
					viewHolder.im_switch.setImageResource(R.drawable.switch_on_gray);
				}
			} 
			else 
			{
				if(m_pushIsOpen == true)
				{
					viewHolder.im_switch.setImageResource(R.drawable.switch_off);
				}
				else
				{
					viewHolder.im_switch.setImageResource(R.drawable.switch_off_gray);
				}
			}
			// The position is stored in the switch's tag because one shared listener serves every
			// row and must find its row again.
			Map<String, String> tag = new HashMap<String, String>();
			tag.put("position", String.valueOf(position));
			viewHolder.im_switch.setTag(tag);
			viewHolder.im_switch.setOnClickListener(onClick);
			return convertView;
		}

		private View.OnClickListener onClick = new View.OnClickListener() 
		{
			@SuppressWarnings("unchecked")
			public void onClick(View v) 
			{
				// Taps on row switches do nothing while push is off, matching their gray images.
				if (m_pushIsOpen) 
				{
					Map<String, String> tag = (Map<String, String>) v.getTag();
					// A tag that cannot be parsed falls back to position 0.
					int position = SystemUtils.ConvertStringToInt(tag.get("position"), 0);
					HashMap<String, Object> map = (HashMap<String, Object>)m_pushList.get(position);
					String uuid = (String) map.get("uuid");
					// v is the switch itself, so this lookup returns v because its own id matches.
					ImageView im_switch = (ImageView) v.findViewById(R.id.event_setting_item_switch);
					switch (v.getId()) {
						case R.id.event_setting_item_switch:
							if (DataCenter.token.equals("")) 
							{
								Toast.makeText(context,
										getResources().
										getString(R.string.sync_login_first), Toast.LENGTH_SHORT)
										.show();
								break;
							}
							else
							{
								String pushtoken;
								if(ISBDPUSH == 0)
								{
									pushtoken = m_profile.getRegistrationId();
								}
								else
								{
									pushtoken = m_profile.getBdPushToken();
								}
		
								if(uuid.equals(""))
								{
									Toast.makeText(context,getResources().getString(R.string.toast_select_p2p), Toast.LENGTH_SHORT).show();
									break;
								}
								else if (!pushtoken.equals("")) 
								{
									// The row's current state is read from its image: if it shows
									// the plain off drawable it is turned on, otherwise off.
									Drawable drawable = ContextCompat.getDrawable(context, 
											R.drawable.switch_off);
									// A local flag for this one device's new state, separate from
									// the field of the same name used for the global push switch.
									boolean m_pushIsOpen;
									if (drawable.getConstantState()
											.equals(im_switch.getDrawable()
													.getConstantState())) {
										// 推送功能
										m_pushIsOpen = true;
										im_switch.setImageResource(R.drawable.switch_on);
										// The row map is updated at once so a redraw of the list
										// keeps the new image before anything is saved.
										map.put("pushType", 0);
									} else {
										m_pushIsOpen = false;
										im_switch.setImageResource(R.drawable.switch_off);
										map.put("pushType", 1);
									}
		
									final List<String> devicesnlist = new ArrayList<String>();
									devicesnlist.add(uuid);
		
									RegisterDevice device = new RegisterDevice();
									device.setToken(DataCenter.token);
									device.setPushtoken(pushtoken);
									if (ISBDPUSH == 0) {
										device.setPushtype(1);
									} else {
										device.setPushtype(2);
									}
		
									// Same encoding as pushType: 0 when this device's push is now
									// on, 1 when off.
									int isOpen = 1;
		
									if (m_pushIsOpen) {
										isOpen = 0;
									}
									if (m_changePushList.size() == 0) {
										HashMap<String, Object> devicePush = new HashMap<String, Object>();
										devicePush.put("isOpen", isOpen);// 是否开启
										devicePush.put("uuid", uuid);
										devicePush.put("device", device);
										m_changePushList.add(devicePush);
									} else {
										// Repeated taps on the same device overwrite its entry
										// instead of adding one; for example on then off leaves
										// isOpen 1, and if the table already holds 1 nothing is
										// sent later.
										boolean exties = false;
										HashMap<String, Object> hashMap = new HashMap<String, Object>();
										for (int i = 0; i < m_changePushList.size(); i++) {
											HashMap<String, Object> devicePush = (HashMap<String, Object>) m_changePushList
													.get(i);
											String m_uuid = devicePush.get("uuid")
													.toString();
											if (uuid.equals(m_uuid)) {
												exties = true;
												hashMap = devicePush;
											}
										}
		
										if (exties) {
											hashMap.put("isOpen", isOpen);
										} else {
											hashMap.put("isOpen", isOpen);
											hashMap.put("uuid", uuid);
											hashMap.put("device", device);
											m_changePushList.add(hashMap);
										}
		
									}
									break;
								}
								else
								{
									// With no push token nothing is queued and the row image is
									// left unchanged.
									Toast.makeText(context,getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
								}
							}
							break;
						default:
							break;
					}
				}		
			}
		};

		class ViewHolder {
			private TextView tv_devname;
			private ImageView im_switch;
		}
	}

	/**
	 * 创建等待页面
	 */

	private Dialog createDialog(boolean isOpenPush) {
		Context context = EventSettingActivity.this;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.remind_dialog, null);
		TextView textView = (TextView) view
				.findViewById(R.id.text_remind_dialog);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.dialog_layout);
		if (isOpenPush) {
			textView.setText(getResources().getString(R.string.dialog_push_close));
		} else {
			textView.setText(getResources().getString(R.string.dialog_push_open));
		}
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return dialog;
	}

	/**
	 * 加载页面
	 */

	private Dialog createPushDialog(boolean isDown) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.remind_dialog, null);
		TextView textView = (TextView) view
				.findViewById(R.id.text_remind_dialog);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.dialog_layout);
		if (isDown) {
			textView.setText(getResources().getString(R.string.config_downloading));
		} else {
			textView.setText(getResources().getString(R.string.config_uploading));
		}
		Dialog dialog = new Dialog(this, R.style.loading_dialog);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return dialog;
	}

	// 整理修改过推送状态的设备，分成待注册和待注销两组
	@SuppressWarnings("unchecked")
	private void savePushSet() 
	{
		// Only rebuilds m_register and m_unRegister; nothing is sent until saveAlarmPush runs,
		// which relies on these lists being current.
		if (m_changePushList != null && m_changePushList.size() > 0) 
		{
			getChangePushSetList();
		}
	}

	/**
	 * Uploads the sleep window and switch states and, when device changes are queued, registers or
	 * unregisters those devices, all on a worker thread that reports back as message 2 on success
	 * or 3 on failure.
	 */
	private void saveAlarmPush(final boolean isHint) {
		try {
			if (DataCenter.token.equals("")) {
				Toast.makeText(EventSettingActivity.this, getResources().getString(R.string.sync_login_first), Toast.LENGTH_SHORT).show();
			} else {
				m_dialogUpload = createPushDialog(false);
				m_dialogUpload.show();
				final String temp_bsleeptime = m_beginTime.getText().toString();
				final String temp_esleeptime = m_endTime.getText().toString();
				
				// Both time labels must hold text; otherwise the upload dialog is closed again and
				// nothing is sent.
				if(temp_bsleeptime != null && !temp_bsleeptime.equals("") && temp_esleeptime != null && !temp_esleeptime.equals(""))
				{
					
					// The label times go through TimeUtil.transUTCHour before upload, while the
					// raw label text is what gets kept as the new baseline.
					final String bsleeptime = TimeUtil.transUTCHour(temp_bsleeptime);
					final String esleeptime = TimeUtil.transUTCHour(temp_esleeptime);
					final PushConfig config =new PushConfig();
					config.setBsleeptime(bsleeptime);
					config.setEsleeptime(esleeptime);
					config.setPushenable(m_pushIsOpen);
					config.setSleepenable(m_sleepIsOpen);
					String pushtoken;
					if(ISBDPUSH == 0)
					{
						pushtoken = m_profile.getRegistrationId();
					}
					else
					{
						pushtoken = m_profile.getBdPushToken();
					}
					final String s = pushtoken;	
					new Thread()
					{
						@SuppressWarnings("unchecked")
						public void run()
						{
							// Both states start at 2 so an empty list, which sends no request, is
							// never taken as a success of 0.
							int registerState = 2;
							int unRegisterState = 2;
							if (m_changePushList != null && m_changePushList.size() > 0) 
							{
								// Every queued entry carries the same token and push token, so the
								// first entry's RegisterDevice serves both requests.
								Map<String, Object> registerList = m_changePushList.get(0);
								RegisterDevice registerDevice = (RegisterDevice)registerList.get("device");
								if (m_register.size() > 0) 
								{
									registerState = HttpCenter.registerOrNotDevice(registerDevice, m_register, "mobiledevice.registerEx");
								}
								if (m_unRegister.size() > 0) 
								{
									unRegisterState = HttpCenter.registerOrNotDevice(registerDevice, m_unRegister, "mobiledevice.unregisterEx");
								}
								final int alarmPuhState = HttpCenter.upLoadConfig(s,DataCenter.token,config);
								// For example, with one uuid to register and none to unregister,
								// unRegisterState stays 2, so the register-only branch below
								// updates the table and clears m_register if the config upload
								// also returned 0.
								if (registerState == 0 && unRegisterState == 0) 
								{
									for(int i=0; i<m_register.size(); i++)
									{
										String uuid=m_register.get(i);
										pdb.updatePush(uuid, 0);
									}
									for(int i=0; i<m_unRegister.size(); i++)
									{
										String uuid=m_unRegister.get(i);
										pdb.updatePush(uuid, 1);
									}
									if(alarmPuhState==0 && registerState==0 && unRegisterState==0){
										m_register.clear();
										m_unRegister.clear();
									}
								}
								else if(registerState == 0) 
								{
									for(int i=0; i<m_register.size(); i++)
									{
										String uuid=m_register.get(i);
										pdb.updatePush(uuid, 0);
									}
									if(alarmPuhState == 0 && registerState == 0){
										m_register.clear();
									}
								}
								else if(unRegisterState == 0) 
								{
									for(int i=0; i<m_unRegister.size(); i++)
									{
										String uuid=m_unRegister.get(i);
										pdb.updatePush(uuid, 1);
									}
									if(alarmPuhState == 0 && unRegisterState == 0)
									{
										m_unRegister.clear();
									}
								}
								// The screen closes only when the config upload succeeded and no
								// uuid is left queued. The pending changes are dropped once no uuid
								// is left queued.
								if (alarmPuhState == 0 && m_register.size() == 0 && m_unRegister.size() == 0) 
								{
									m_sleepBeginTime = temp_bsleeptime;
									m_sleepEndTime = temp_esleeptime;
									
									m_beginSleepTime = m_sleepBeginTime;
									m_endSleepTime = m_sleepEndTime;
									m_pushIsOpenChange = m_pushIsOpen;
									m_sleepIsOpenChange = m_sleepIsOpen;
									SystemUtils.safeSendEmptyMessage(handler, 2);
									EventSettingActivity.this.finish();
								} else {
									SystemUtils.safeSendEmptyMessage(handler, 3);
								}
								if (m_register.size() == 0 && m_unRegister.size() == 0)
									m_changePushList.clear();			
							}
							else
							{
								// With no device changes, success also needs isHint to be true
								// before the baseline is updated and the screen closes.
								int alarmPuhState = HttpCenter.upLoadConfig(s,DataCenter.token,config);
								if(alarmPuhState==0 && isHint == true){
									m_sleepBeginTime = temp_bsleeptime;
									m_sleepEndTime = temp_esleeptime;
									
									m_beginSleepTime = m_sleepBeginTime;
									m_endSleepTime = m_sleepEndTime;
									
									m_pushIsOpenChange = m_pushIsOpen;
									m_sleepIsOpenChange = m_sleepIsOpen;
									SystemUtils.safeSendEmptyMessage(handler, 2);
									EventSettingActivity.this.finish();
								}
								else
								{
									SystemUtils.safeSendEmptyMessage(handler, 3);
								}
							}
						}
					}.start();
				}
				else
				{
					m_dialogUpload.dismiss();
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created on the UI thread, so the worker threads post here: 0 download failed, 1 download
	 * finished, 2 upload succeeded, 3 upload failed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				m_dialogDownload.dismiss();
				Toast.makeText(EventSettingActivity.this, getResources().getString(R.string.push_download_fail), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				m_dialogDownload.dismiss();
				// A reply that cannot be parsed is reported as a download failure and leaves the
				// screen and stored settings as they were.
				PushConfig config = JSONHelper.parseDownLoadConfig(m_jsonString);
				if(config == null)
				{
					Toast.makeText(EventSettingActivity.this, getResources().getString(R.string.push_download_fail), Toast.LENGTH_SHORT).show();
					break;
				}
				else
				{
					Toast.makeText(EventSettingActivity.this, getResources().getString(R.string.push_download_success),	Toast.LENGTH_SHORT).show();
					m_sleepBeginTime = config.getBsleeptime();
					m_sleepEndTime = config.getEsleeptime();
					if(m_sleepBeginTime != null && !m_sleepBeginTime.equals(""))
					{
						m_beginTime.setText(m_sleepBeginTime);
					}
					if(m_sleepEndTime != null && !m_sleepEndTime.equals(""))
					{
						m_endTime.setText(m_sleepEndTime);
					}
					// m_alarmPush is derived here the same way as in onClick, e.g. push on with
					// sleep off gives 10.
					if(config.getPushenable() == false)
					{
						m_pushIsOpen = false;
						m_sleepIsOpen = false;
						m_alarmPush = 0;
						m_pushSwitch.setImageResource(R.drawable.switch_off);
						m_sleepSwitch.setClickable(false);
					}
					else
					{
						m_pushIsOpen = true;
						m_pushSwitch.setImageResource(R.drawable.switch_on);
						m_sleepSwitch.setClickable(true);
						if(config.getSleepenable() == false)
						{
							m_alarmPush = 10;
							m_sleepSwitch.setImageResource(R.drawable.switch_off);
							m_sleepIsOpen = false;
						}
						else
						{
							m_alarmPush = 11;
							m_sleepSwitch.setImageResource(R.drawable.switch_on);
							m_sleepTime.setVisibility(View.VISIBLE);
							m_sleepIsOpen = true;
						}
					}
					if(m_pushIsOpen)
					{
						m_sleepText.setTextColor(ContextCompat.getColor(context, R.color.set_text_color));
					}
					else
					{
						m_sleepText.setTextColor(ContextCompat.getColor(context, R.color.dark_stroke));
					}
				}
				// This runs only when parsing gave a config, so the baseline matches
				// what is on screen and leaving right after loading does not ask to save.
				m_pushIsOpenChange = m_pushIsOpen;
				m_sleepIsOpenChange = m_sleepIsOpen;
				
				m_beginSleepTime = m_sleepBeginTime;
				m_endSleepTime = m_sleepEndTime;
					
				// The downloaded state is also written to the local settings record and the main
				// screen's push icon is refreshed.
				m_setInfo.setAlarmPush(m_alarmPush);
				
				m_setInfo.setAlarmStartTime(m_sleepBeginTime);
				m_setInfo.setAlarmEndTime(m_sleepEndTime);
				SettingDBManager.updateItem(m_setInfo);
				Common.getInstance().getMainActivity().upDataAlarmPushImage();
				if(eventSetAdapter!=null)
			        eventSetAdapter.notifyDataSetChanged();
				break;
			case 2:
				if(m_dialogUpload.isShowing()){
					m_dialogUpload.dismiss();
				}
				// Stores the saved state in the local settings record, using the times the upload
				// thread has just copied in.
				m_setInfo.setAlarmPush(m_alarmPush);
				m_setInfo.setAlarmStartTime(m_sleepBeginTime);
				m_setInfo.setAlarmEndTime(m_sleepEndTime);
				SettingDBManager.updateItem(m_setInfo);
				Common.getInstance().getMainActivity().upDataAlarmPushImage();
				Toast.makeText(EventSettingActivity.this, getResources().getString(R.string.push_upload_success), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				if(m_dialogUpload.isShowing()){
					m_dialogUpload.dismiss();
				}
				Toast.makeText(EventSettingActivity.this, getResources().getString(R.string.push_upload_fail), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Asks whether to save before leaving: confirm runs saveAlarmPush, cancel closes the screen
	 * without saving.
	 */
	private void createSaveDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(EventSettingActivity.this, R.style.save_dialog).create();
		dlg.show();
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.event_set_dialog, null);
		Window window = dlg.getWindow();
		// 设置窗口里的内容
		window.setContentView(view);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lParams = window.getAttributes();
		// Size follows the display, e.g. a 1080x1920 screen gives a dialog 864 wide and 316 high.
		lParams.height = (int) (display.getHeight() * 0.165);
		lParams.width = (int) (display.getWidth() * 0.8);
		window.setAttributes(lParams);

		TextView confrim = (TextView) view.findViewById(R.id.event_set_confrim);
		TextView cancel = (TextView) view.findViewById(R.id.event_set_cancel);

		confrim.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// No savePushSet call is needed here because checkIsSave has just rebuilt the
				// register and unregister lists.
				saveAlarmPush(true);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				EventSettingActivity.this.finish();
			}
		});
	}

	/**
	 * Rebuilds the given list in place without duplicates; the order afterwards is the HashSet's
	 * iteration order, not the original order.
	 */
	private List removeDuplicate(List<String> list) {
		HashSet h = new HashSet(list);
		list.clear();
		list.addAll(h);
		return list;
	}

	@SuppressWarnings("unchecked")
	private void getChangePushSetList() {
		try {
			// The lists are cleared first so repeated calls from checkIsSave and savePushSet never
			// build up duplicate uuids.
			m_register.clear();
			m_unRegister.clear();
			for (int i = 0; i < m_changePushList.size(); i++) {
				HashMap<String, Object> map = (HashMap<String, Object>) m_changePushList.get(i);
				String uuid = map.get("uuid").toString();
				int m_isOpen = (Integer) map.get("isOpen");
				int isOpen = pdb.getPush(uuid);
				if (m_isOpen != isOpen) {
					if (m_isOpen == 0) {
						m_register.add(uuid);
					} else {
						m_unRegister.add(uuid);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when a queued device change differs from the table or either switch or time
	 * differs from the baseline; callers pass false, and a true argument always yields true.
	 */
	private boolean checkIsSave(boolean isChange) {
		
		// The current label text is copied into these fields and then compared with the last
		// downloaded or saved times.
		m_beginSleepTime = m_beginTime.getText().toString();
		m_endSleepTime = m_endTime.getText().toString();
		if (m_changePushList != null && m_changePushList.size() > 0) {
			getChangePushSetList();
			if (m_register.size() > 0 || m_unRegister.size() > 0) {
				isChange = true;
			}
		}
		if (m_pushIsOpenChange != m_pushIsOpen
				|| m_sleepIsOpen != m_sleepIsOpenChange
				|| !m_endSleepTime.equals(m_sleepEndTime)
				|| !m_beginSleepTime.equals(m_sleepBeginTime)) {
			isChange = true;
		}
		return isChange;
	}

	private class NavigationClickListener implements OnClickListener 
	{
		@Override
		public void onClick(View v) 
		{
			// The tag picks the action: 1 (also used when the tag cannot be converted) leaves the
			// screen, 2 saves.
			switch (SystemUtils.ConvertObjectToInt(v.getTag(), 1))
			{
				case 1:
					boolean isChange = false;
					isChange = checkIsSave(isChange);
					if (isChange)
						createSaveDialog();
					else
						EventSettingActivity.this.finish();
					break;
				case 2:
					String able = getResources().getConfiguration().locale.getCountry();
					// The guide image is shown only once, before the first save, and only for the
					// second push token type with a CN, TW or HK locale; it is marked as shown so
					// later taps save directly.
					if(m_profile.getUserGuidStart() == false && m_profile.getIsBdPush()==1 && (able.equals("CN") || able.equals("TW") || able.equals("HK"))){
						try 
						{
							m_userGuidImg.setVisibility(View.VISIBLE);
							m_profile.setUserGuidStart(true);
							m_profile.flush();
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
					else {
						savePushSet();
						saveAlarmPush(true);
					}
					break;
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like the left bar button: a pending change opens the save dialog,
		// otherwise the screen closes.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			boolean isChange = false;
			isChange = checkIsSave(isChange);
			if (isChange)
				createSaveDialog();
			else
				EventSettingActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The upload thread can finish the activity while its wait dialog is still showing, so it
		// is dismissed here.
		if (m_dialogUpload != null && m_dialogUpload.isShowing()) {
			m_dialogUpload.dismiss();
		}
	}
}
