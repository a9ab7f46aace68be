package com.valbevan.vssmobile.playview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.valbevan.mobilelogic.LOGIC_DEVICE_STATE;
import com.valbevan.mobilelogic.LOGIC_TIME;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicPlayBackListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.decoder.AVDecoder;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DirInfo;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.entity.SettingInfo;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.ScaleScrollView;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.utils.TimeUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BackPlayerActivity extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener, LogicPlayBackListener 
{
	public static boolean m_isScroll = false;
	private ScaleScrollView time_horizontal;

	private TextView tv_date;
	Logic m_logic;
	Calendar calendar;
	private AVDecoder avDecoder;

	private Profile m_profile;
	private Context context;
	// 进度条创建参数
	// 存储ScaleScrollView滑动完成之后的距离大小
	private float px_distance;
	// 滑动之后的初始时间
	private float px_start;
	// 选择录像文件的开始时间和结束时间
	private long start;
	private long end;
	// distance 表示总的选择的时间距离
	private long distance;
	private int current_position;
	private double play_percent;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	private int m_nType;
	private int m_chnNum;
	private String m_devName;
	private int h265;

	private int sdk_int;
	private int m_streamType;

	private String m_djLsh;
	private LOGIC_TIME m_logicTimeStart = new LOGIC_TIME();
	private boolean m_isMemory = false;
	private LOGIC_TIME m_memoryTime = new LOGIC_TIME();

	Monitor m_singleMonitor = null;
	LinearLayout ll_pause = null;
	DevCart m_devCart = null;
	DirInfo m_dirInfo = null;
	int m_devID = 0;
	private int m_SelectYear = 0;
	private int m_SelectMonth = 0;
	private int m_SelectDay = 0;
	private boolean isEnable = true;
	boolean m_isplay_status;
	int index = 0;
	private boolean _isMNType = false;
	DatePickerDialog date;
	private String _currentDate;
	private double currentChoosePercent;
	private boolean _isChanngePlayTime;
	private boolean _isCanPlayCurrentDateDiffTime;
	private Handler playDeviceRecordConnectChannelP2PHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_backplayer);

		m_logic = Logic.instance();
		m_logic.setPlayBackListener(this);

		context = BackPlayerActivity.this;

		m_profile = Profile.getInstance(BackPlayerActivity.this);
		m_streamType = 1;
		dirInfoList = new ArrayList<DirInfo>();
		h265 = m_profile.getH265();
		sdk_int = Build.VERSION.SDK_INT;

		m_nType = m_profile.getDefaultView();
		// Default view 0 keeps its last-session data in a separate preferences file. InitData
		// picks the file by the same test, so both places must change together.
		if (m_nType == 0) {
			preferences = getSharedPreferences("BackPlayerYUVInfo", MODE_PRIVATE);
			editor = preferences.edit();
		} else {
			preferences = getSharedPreferences("BackPlayerInfo", MODE_PRIVATE);
			editor = preferences.edit();
		}

		InitView();
	}

	private void InitView() 
	{

		initViewpager();

		findView();

		Nothing();

		disableButton();

		InitData();
	}

	private void InitData() 
	{
		SettingInfo settingInfo = SettingDBManager.getItem();
		m_streamType = settingInfo.getStream();
		String strDate = TimeUtil.getCurrentTime();
		_currentDate = strDate.substring(0, 10);
		tv_date.setText(strDate);
		tv_date.setOnClickListener(this);
		
		// Expects a "yyyy-MM-dd..." layout: year at chars 0-4, month at 5-7, day at 8-10. A field
		// that does not parse falls back to 1900, 1 or 1.
		if (strDate.trim().length() >= 10) {
			m_SelectYear  = SystemUtils.ConvertStringToInt( strDate.substring(0, 4), 1900 );
			m_SelectMonth = SystemUtils.ConvertStringToInt( strDate.substring(5, 7), 1 );
			m_SelectDay   = SystemUtils.ConvertStringToInt( strDate.substring(8, 10), 1 );
		}
		if (!m_isplay_status) {
			((ImageView) ll_pause.findViewById(R.id.backview_control_pause_im))
					.setImageResource(R.drawable.play_gray);
			((TextView) ll_pause.findViewById(R.id.backview_control_pause_tv))
					.setText(R.string.playerview_realplayer_tool_play);
			((TextView) ll_pause.findViewById(R.id.backview_control_pause_tv))
					.setTextColor(getResources().getColor(
							R.color.play_text_color));
		}
		
		Bundle extras = getIntent().getExtras();
		String isFromActivity = extras.getString("isFromActivity", "");
		// Any caller other than MainActivity is treated as an alarm jump carrying did, channel and
		// alarmTime. MainActivity resumes the last saved session instead.
		if (isFromActivity != null && !isFromActivity.equals("MainActivity")) 
		{			
			int did       = extras.getInt("did", 0);
			int channel   = extras.getInt("channel", 0);
			String alarmTime = extras.getString("alarmTime", "");
			String djLsh = extras.getString("djLsh", "");
			// Without a positive did and a non-empty alarmTime, nothing is selected or played.
			if (did > 0 && alarmTime != null && !alarmTime.equals("")) 
			{
				LOGIC_DEVICE_STATE deviceState = m_logic.getDeviceState(did);
				// 判断设备是否在线
				if (!deviceState.online) 
				{
					Toast.makeText(context, getString(R.string.alertMsg72), Toast.LENGTH_SHORT).show();
					return;
				}
				// alarmTime must have at least 19 chars in the "yyyy-MM-dd HH:mm:ss" layout. A
				// field that does not parse becomes 0.
				int nYear = SystemUtils.ConvertStringToInt(alarmTime.substring(0, 4), 0);
				int nMonth = SystemUtils.ConvertStringToInt(alarmTime.substring(5, 7), 0);
				int nDay = SystemUtils.ConvertStringToInt(alarmTime.substring(8, 10), 0);
				int nHour = SystemUtils.ConvertStringToInt(alarmTime.substring(11, 13), 0);
				int nMinute = SystemUtils.ConvertStringToInt(alarmTime.substring(14, 16), 0);
				int nSecond = SystemUtils.ConvertStringToInt(alarmTime.substring(17, 19), 0);

				m_devID = did;
				m_chnNum = channel;
				m_devName = extras.getString("devName", "");
				this.m_djLsh = djLsh;
				// m_isMemory and m_memoryTime mark a start time taken from the alarm instead of
				// the current day.
				m_isMemory = true;
				m_memoryTime.year = nYear;
				m_memoryTime.month = nMonth;
				m_memoryTime.day = nDay;
				m_memoryTime.hour = nHour;
				m_memoryTime.minute = nMinute;
				m_memoryTime.second = nSecond;
				m_SelectYear = nYear;
				m_SelectMonth = nMonth;
				m_SelectDay = nDay;
				tv_date.setText(m_memoryTime.format());
				calendar = TimeUtil.convertDateStringToCalendar(m_memoryTime.format());
				time_horizontal.setCalendar(calendar);
				startPlayBackRecord( m_SelectYear, m_SelectMonth, m_SelectDay, m_streamType );
			}
		} else {
			SharedPreferences preferences = null;
			if (m_nType == 0) {
				preferences = getSharedPreferences("BackPlayerYUVInfo", MODE_PRIVATE);
			} else {
				preferences = getSharedPreferences("BackPlayerInfo", MODE_PRIVATE);
			}
			int channel = preferences.getInt("channel", 0);
			int nYear = preferences.getInt("startYear", 0);
			int nMonth = preferences.getInt("startMonth", 0);
			int nDay = preferences.getInt("startDay", 0);
			int nHour = preferences.getInt("startHour", 0);
			int nMinute = preferences.getInt("startMinute", 0);
			int nSecond = preferences.getInt("startSecond", 0);

			String devName = preferences.getString("devName", "");
			String djLsh = preferences.getString("djLsh", " ");
			m_djLsh = djLsh;
			// The device is looked up by the saved djLsh. An unknown one (did 0 or less) leaves
			// the screen idle.
			int did = MagicBox.instance().getDid( m_djLsh );
			if ( did > 0 ) 
			{
				LOGIC_DEVICE_STATE deviceState = m_logic.getDeviceState( did );
				// 判断设备是否在线
				if (!deviceState.online) 
				{
					Toast.makeText(context, getString(R.string.alertMsg72), Toast.LENGTH_SHORT).show();
					return;
				}
				m_isMemory = true;
				m_devID   = did;
				m_chnNum  = channel;
				m_devName = devName;
				m_memoryTime.year = nYear;
				m_memoryTime.month = nMonth;
				m_memoryTime.day = nDay;
				m_memoryTime.hour = nHour;
				m_memoryTime.minute = nMinute;
				m_memoryTime.second = nSecond;
				m_SelectYear = nYear;
				m_SelectMonth = nMonth;
				m_SelectDay = nDay;
				// Here the saved start time is restored into m_memoryTime, but tv_date and the
				// timeline keep showing the current time.
				startPlayBackRecord( m_SelectYear, m_SelectMonth, m_SelectDay, m_streamType );
			}
		}
	}

	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
		case R.id.backplayer_add:
			ShowAddChannel();
			break;
		case R.id.backplayer_date_tv:
			if (date != null && date.isShowing()) {
				return;
			}

			if (date == null) {
				// The dialog is built once per selection and preset to the current one. Its month
				// is 0-based, hence m_SelectMonth-1.
				date = new DatePickerDialog(context,
						new DatePickerDialog.OnDateSetListener() {

							boolean isFirst = true;

							@Override
							public void onDateSet(DatePicker view, int nyear,
									int monthOfYear, int dayOfMonth) {
								// Only the first onDateSet of each dialog is acted on; any later
								// call just drops the dialog.
								if (isFirst) {
									isFirst = false;
									// DatePicker months are 0-based. Adding 1 and zero-padding
									// gives a two-digit month, e.g. 2 becomes "03".
									String str_month = "" + (monthOfYear + 1);
									if ((monthOfYear + 1) < 10) {
										str_month = "0" + str_month;
									}
									String str_day = "" + dayOfMonth;
									if (dayOfMonth < 10) {
										str_day = "0" + str_day;
									}
									String date = nyear + "-" + str_month + "-"
											+ str_day + " " + "00:00:00";
									tv_date.setText(date);

									Calendar calendar = TimeUtil
											.convertDateStringToCalendar(date);
									time_horizontal.setCalendar(calendar);
																			
									// With no device (m_devID 0), picking a date only moves the
									// timeline.
									if ( m_devID > 0 ) 
									{
										if (m_logicTimeStart != null	&& date.equals(m_logicTimeStart.format().substring(0, 10))	) 
										{
											return;
										}
										startPlayBackRecord(nyear, SystemUtils.ConvertStringToInt(str_month,m_SelectMonth), 
												SystemUtils.ConvertStringToInt(str_day, m_SelectDay), m_streamType );
									}
									
									// The selection is stored after playback starts, since
									// startPlayBackRecord gets the new values as arguments.
									m_SelectYear  = nyear;
									m_SelectMonth = SystemUtils.ConvertStringToInt(str_month, m_SelectMonth);
									m_SelectDay   = SystemUtils.ConvertStringToInt(str_day, m_SelectDay);
									
								}
								// This is the dialog field, not the string declared above.
								// Clearing it makes the next tap build a new dialog preset to the
								// updated selection, with a fresh isFirst.
								date = null;

							}
						}, m_SelectYear, m_SelectMonth-1, m_SelectDay);
			}
			if (date != null && !date.isShowing()) {
				date.show();
			}
			break;

		default:
			break;
		}
	}

	private List<DirInfo> dirInfoList;


	/**
	 * Returns whether a recording in dirInfoList contains current_time, and takes the first one
	 * that does. index and currentChoosePercent change only on a match, so a miss leaves their
	 * previous values.
	 */
	private boolean chooseDir( long current_time )
	{
		boolean blnFind = false;
		for( int i=0; i<dirInfoList.size(); i++ ) 
		{
			DirInfo dirInfo = dirInfoList.get(i);
			long start = TimeUtil.getDirStartTime(dirInfo);
			long end = TimeUtil.getDirEndTime(dirInfo);
			System.out.println("2016.11.17TEST   start:"+start+";end:"+end+";current_time:"+current_time );
			// Ranges are half-open, so a time equal to one file's end falls into the next file. A
			// file whose end equals its start never matches, which also keeps the division below
			// from dividing by zero.
			if (current_time >= start && current_time < end) {
				index = i;
				// Fraction of the way into the file, e.g. start 1000, end 2000 and current 1250
				// give 0.25.
				currentChoosePercent = ((double) (current_time - start) / (double) (end - start));
				blnFind = true;
System.out.println("2016.11.17TEST   start:"+start+";end:"+end+";current_time:"+current_time+"===============blnFind:"+blnFind );
				break;
			}
		}
		return blnFind;
	}

	private void initDecoder() {
		uninitDecoder();
		m_decoderLock.lock();
		m_decoderLock.unlock();
	}

	Lock m_decoderLock = new ReentrantLock();

	private void uninitDecoder() 
	{
		if (m_singleMonitor != null && m_singleMonitor.getDecoder() != -1L) 
		{
			m_decoderLock.lock();
			System.out.println("2017.01.12TEST      m_singleMonitor.getDecoder():"+m_singleMonitor.getDecoder());
			m_decoderLock.unlock();
		}
	}

	private String _currentSelectDateTime;

	// Moves playback to _currentSelectDateTime, switching to another recording file when needed
	private void playCurrentDateDiffTime() 
	{
		// Two flags gate reseeking. _isCanPlayCurrentDateDiffTime allows one request per second,
		// and _isChanngePlayTime blocks a new request while the worker thread is still choosing a
		// file.
		if (_isCanPlayCurrentDateDiffTime && !_isChanngePlayTime) 
		{
			_isCanPlayCurrentDateDiffTime = false;
			// This daemon timer reopens the gate after 1000 ms even when the worker finds no file.
			// A successful search cancels the timer and reopens the gate at once.
			Timer tm = new Timer(true);
			tm.schedule(new TimerTask() {

				@Override
				public void run() {
					_isCanPlayCurrentDateDiffTime = true;
				}

			}, 1000);
			new Thread() {

				@Override
				public void run() {
					try {
						_isChanngePlayTime = true;
						long current_time = TimeUtil.getTime(_currentSelectDateTime);
						System.out.println("2016.12.09TEST    playCurrentDateDiffTime----------------------- +:"+ tv_date.getText().toString());
						boolean blnFind =  chooseDir( current_time ); 
						if (!blnFind) 
						{
							_isChanngePlayTime = false;
						} 
						else 
						{
							// The selection lies in the file already playing, so only the MN type
							// reissues playback from the new time.
							if (index == current_position) 
							{
								if (!_isMNType) 
								{
									System.out.println("2016.12.09TEST     录像新选择  在同一录像中  -------------------");
								} 
								else 
								{
									// Keeps the file's own date (the first 10 chars, "yyyy-MM-dd")
									// and appends the selected clock time from char 10 on ("
									// HH:mm:ss").
									String strCurrentTime = m_dirInfo.getStartTime().substring(0, 10) + TimeUtil.transToString(current_time).substring(10);
									System.out.println("2016.12.09TEST   m_dirInfo.getStartTime():"+m_dirInfo.getStartTime()+";m_dirInfo.getEndTime():"+m_dirInfo.getEndTime()+";strCurrentTime:"+strCurrentTime);
									// The channel is passed one lower than m_chnNum.
									doBackPlay(
											m_devCart.getDeviceInfo().getUuid(),
											m_chnNum -1,
											strCurrentTime,
											m_dirInfo.getEndTime(),
											m_singleMonitor,
											avDecoder,
											playDeviceRecordConnectChannelP2PHandler );
								}
								m_isScroll = false;
								if (!isEnable) {
									enableButton();
								}
							} 
							else if (index == -1 ) 
							{
								if (!_isMNType) 
								{
									System.out.println("2016.12.09TEST     录像新选择  不存在  XXXXXXXXXXXXXXXXX");
								}
								m_isplay_status = false;
								m_isScroll = false;
								if (isEnable) {
									disableButton();
								}
							} 
							else 
							{
								// The selection lies in another file. Position, bounds and length
								// are updated before resuming so that progress is measured against
								// the new file.
								System.out.println("2016.12.09TEST     录像新选择  跨录像文件  @@@@@@@@@@@@@@@@@");
								play_percent = currentChoosePercent;
								current_position = index;
								m_dirInfo = dirInfoList.get(current_position);
								px_distance = TimeUtil.parseDirToLong( m_dirInfo );
								px_start = TimeUtil.parseTimeToPx( m_dirInfo, BackPlayerActivity.this );
								start = TimeUtil.transTime( m_dirInfo.getDirStartTime_year(), m_dirInfo.getDirStartTime_month(), m_dirInfo.getDirStartTime_day(),	m_dirInfo.getDirStartTime_hour(), m_dirInfo.getDirStartTime_minute(), m_dirInfo.getDirStartTime_second());
								end = TimeUtil.transTime(m_dirInfo.getDirEndTime_year(), m_dirInfo.getDirEndTime_month(), m_dirInfo.getDirEndTime_day(), m_dirInfo.getDirEndTime_hour(), m_dirInfo.getDirEndTime_minute(), m_dirInfo.getDirEndTime_second());
								// The length of the new file, in the units TimeUtil.transTime
								// returns.
								distance = end - start;
								if (!_isMNType) 
								{
									System.out.println("2016.12.09TEST   m_zlvss.playback_stopVideoFile_devID("+ m_devID +"," + m_chnNum + "); ");
									ResumePlay();
								} 
								else 
								{
									String strCurrentTime = m_dirInfo.getStartTime().substring(0, 10) + TimeUtil.transToString(current_time).substring(10);
									System.out.println("2016.12.09TEST   m_dirInfo.getStartTime():"+m_dirInfo.getStartTime()+";m_dirInfo.getEndTime():"+m_dirInfo.getEndTime()+";strCurrentTime:"+strCurrentTime);
									doBackPlay(
											m_devCart.getDeviceInfo().getUuid(),
											m_chnNum -1,
											strCurrentTime,
											m_dirInfo.getEndTime(),
											m_singleMonitor,
											avDecoder,
											playDeviceRecordConnectChannelP2PHandler );
									
								}
								m_isScroll = false;
								m_isplay_status = true;
								if (!isEnable) {
									enableButton();
								}
							}
							current_position = index;
							_isChanngePlayTime = false;
							_isCanPlayCurrentDateDiffTime = true;
							if (tm != null) {
								tm.cancel();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}.start();
		}

	}

}
