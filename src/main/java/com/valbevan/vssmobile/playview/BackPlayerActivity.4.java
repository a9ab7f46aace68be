package com.valbevan.vssmobile.playview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.valbevan.mobilelogic.LOGIC_RECORD_INFO;
import com.valbevan.mobilelogic.LOGIC_TIME;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicPlayBackListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.adapter.ViewPagerAdapter;
import com.valbevan.vssmobile.common.TimeLineView;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.DirInfo;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.entity.MyRect;
import com.valbevan.vssmobile.entity.SettingInfo;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.RecordTimeBean;
import com.valbevan.vssmobile.utils.ScaleScrollView;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.utils.TimeUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays back the recorded video of a device channel.
 */
public class BackPlayerActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener,
		LogicPlayBackListener {
	// Logic object
	Logic m_logic;

	private Context context;

	// Current playback position
	private int current_position;
	// UI widgets
	private ViewPager vpMenu;
	private List<View> listViews;
	LinearLayout m_controlVoice;
	ImageView m_controlVoiceImage;
	TextView m_controlVoiceText;
	private ScaleScrollView time_horizontal;

	ImageView im_Add;
	private LinearLayout m_changeStream;
	private ImageView m_streamImage;
	private TextView m_streamText;
	private LinearLayout playback_cut;
	TextView m_devnameText = null;
	LinearLayout ll_pause = null;
	LinearLayout ll_slow = null;
	LinearLayout ll_slow02 = null;
	ImageView m_slowDownImg = null;
	ImageView m_slowDownImg02 = null;
	LinearLayout ll_fast = null;
	LinearLayout ll_fast02 = null;
	ImageView m_fastDownImg = null;
	ImageView m_fastDownImg02 = null;
	LinearLayout ll_photo = null;
	LinearLayout ll_record = null;
	LinearLayout lo_StartTime = null;
	LinearLayout lo_EndTime = null;

	// Channel number for playback
	private int m_chnNum;
	private int nChannelNum;
	private int m_streamType;

	// Start time of the record
	private LOGIC_TIME m_logicTimeStart = new LOGIC_TIME();

	// True while playback is running, false otherwise
	private boolean m_playType = false;

	// Data structures for querying and storing records
	private ArrayList<LOGIC_RECORD_INFO> m_records = new ArrayList<LOGIC_RECORD_INFO>();
	private ArrayList<LOGIC_RECORD_INFO> m_cutRecords= new ArrayList<LOGIC_RECORD_INFO>();
	private List<DirInfo> dirInfoList;
	private List<MyRect> myRectList;

	// Device identifiers
	private String m_uuid = null;
	private String m_devName;
	private String m_djLsh;

	private boolean m_isMemory = false;

	Calendar calendar;
	Calendar calendarOld;
	private long distance;
	private long start;
	private long end;
	private float px_distance;
	private float px_start;
	int m_isSaveToAlbum;
	private Timer timeOut;
	public VideoBackHandler videoHandler;
	Monitor m_singleMonitor = null;
	DevCart m_devCart = null;
	DirInfo m_dirInfo = null;
	int m_devID = 0;
	AudioTrack m_audioTrack = null;
	private String m_SelectDeviceDJSHID = "";
	private String m_SelectDeviceUUID = "";
	private int m_SelectYear = 0;
	private int m_SelectMonth = 0;
	private int m_SelectDay = 0;
	private boolean isEnable = true;
	private int m_isSub = 0;
	private boolean subAbility = false;
	private String strFileName = "";
	private String strUUID = "";
	private String startTime = "";
	private String endTime = "";
	ProgressDialog m_dialog;
	private boolean m_isRevFile;
	private boolean _changeDateByTimeHorizontal;
	private boolean _isChanngePlayTime;
	private Handler timeOutHandler;
	private Handler refashTimeHorizontalHandler;
	private Handler playDeviceRecordRefashTimeVSS;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (data != null) {
				videoHandler=new VideoBackHandler();
				List<DevCart> mList = (List<DevCart>) data.getSerializableExtra("AddChannelList");
				if (mList != null && mList.size() > 0) {
					resetBottomButton();
					// Stops the current playback with the old device, channel and stream before
					// those fields are overwritten below; reordering would stop the wrong stream.
					m_logic.stopPlayBack(m_devID, m_chnNum, m_streamType);
					// Only the first selected channel is used; any others in the list are ignored.
					m_devCart=mList.get(0);
					m_devID = m_devCart.getDeviceInfo().getDid();
					m_djLsh = m_devCart.getDeviceInfo().getDjLsh();
					// Channel numbers in DevCart start at 1, m_chnNum starts at 0, and the title
					// shows m_chnNum+1.
					m_chnNum = m_devCart.getChannelNum() - 1;
					m_devName = m_devCart.getDeviceInfo().getDevname();
					m_isMemory=false;
					startPlayBackRecord(m_SelectYear, m_SelectMonth, m_SelectDay,m_streamType);
				}else if(dirInfoList.size()!=0){
					ResumePlay();
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void init(){
		// Without at least one record there is nothing to play, so nothing is initialised.
		if(dirInfoList==null||dirInfoList.size()==0){
			return ;
		}
		if(!isEnable){
			enableButton();
		}
		m_dirInfo=dirInfoList.get(0);
		time_horizontal.setEnabled(false);
		// p2ptype 1 hides speed, cut and start/end time controls and shows the add button; every
		// other type does the reverse.
		if(m_dirInfo.getP2ptype()==1){
			viewGone();
		}else{
			viewVisible();
		}
		m_chnNum = m_devCart.getChannelNum() - 1;
		startTime = m_dirInfo.getStartTime();
		endTime = m_dirInfo.getEndTime();
		current_position = getIntent().getIntExtra("FileIndex", 0);
		subAbility = getIntent().getBooleanExtra("subAbility", false);
		myRectList=TimeUtil.parseToRect(dirInfoList);
		px_distance=TimeUtil.parseDirToLong(m_dirInfo);
		px_start=TimeUtil.parseTimeToPx(m_dirInfo, this);
		start=TimeUtil.transTime(m_dirInfo.getDirStartTime_year(), m_dirInfo.getDirStartTime_month(), m_dirInfo.getDirStartTime_day(), m_dirInfo.getDirStartTime_hour(),m_dirInfo.getDirStartTime_minute(),m_dirInfo.getDirStartTime_second());
		end=TimeUtil.transTime(m_dirInfo.getDirEndTime_year(), m_dirInfo.getDirEndTime_month(), m_dirInfo.getDirEndTime_day(), m_dirInfo.getDirEndTime_hour(),m_dirInfo.getDirEndTime_minute(),m_dirInfo.getDirEndTime_second());
		distance=end-start;
		
		// m_isSub is only ever set to 1 here, never back to 0.
		if (subAbility) {
			m_isSub = 1;
		}
		TimeLineView timeLineView=new TimeLineView(this, myRectList);
		timeLineView.setAlpha(0.5f);
		m_devnameText.setText(m_devName+"["+getString(R.string.home_chn)+(m_chnNum+1)+"]");
		SettingInfo m_setInfo = SettingDBManager.getItem();
		m_isSaveToAlbum = m_setInfo.getSaveAlbum();
		// 8 kHz mono 16-bit PCM with the smallest buffer the platform allows. In stream mode
		// play() can be called before any data is written; samples play as they arrive.
		int audioSize = AudioTrack.getMinBufferSize(8000,AudioFormat.CHANNEL_OUT_MONO,AudioFormat.ENCODING_PCM_16BIT);
		m_audioTrack=new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, audioSize, AudioTrack.MODE_STREAM);
		m_audioTrack.play();
		m_singleMonitor.setDevCart(m_devCart);
		initDecoder();
		String strDateTime = TimeUtil.getCurrentTime("yyyyMMddHHmmss");
		// Produces "MN_" + djLsh + "_" + channel + "_" + a 14-digit yyyyMMddHHmmss timestamp, e.g.
		// channel 0 gives "MN_<djLsh>_0_<timestamp>".
		strFileName = "MN_"+m_devCart.getDeviceInfo().getDjLsh()+"_"+m_chnNum+"_"+strDateTime;
		strUUID = m_devCart.getDeviceInfo().getUuid();
		nChannelNum = (int)m_chnNum-1;
	}

	private void startPlayBackRecord(int year,int month,int day,final int streamType){
		System.out.println("2017.01.12TEST    startPlayBackRecord   -------------111111");
		// Stops the old stream only when playback is running and a device id has been set.
		// Clearing the decoder data and zoom keeps the previous stream's image from staying on
		// screen.
		if (m_playType && m_devID > 0) {
			m_logic.stopPlayBack(m_devID, m_chnNum,m_streamType);
			m_playType = false;
			if (m_singleMonitor != null) {
				if (m_singleMonitor.getSoftDecoder() != null && m_singleMonitor.getRenderer() != null) {
					m_singleMonitor.getSoftDecoder().clearData();
					m_singleMonitor.getRenderer().cancelEnlarge();
				}
			}
		}
		
		m_devnameText.setText(m_devName+"["+getString(R.string.home_chn)+(m_chnNum+1)+"]");
		
		// Default view 0 selects the device by uuid, any other value by djLsh.
		if(Profile.getInstance(context).getDefaultView()==0){
			m_SelectDeviceUUID = m_uuid;
		}else{
			m_SelectDeviceDJSHID = m_djLsh;
		}
		// Not cancelable and kept in m_dialog so other code can dismiss it. Its isShowing state is
		// what the query thread checks for the timeout.
		final ProgressDialog dialog = ProgressDialog.show(this, getResources()
				.getString(R.string.HUDTitle),getResources()
						.getString(R.string.HUDMsg2));
		dialog.setCancelable(false);
		m_dialog = dialog;
		// Emptied before the query so results from a previous day or channel are not mixed with
		// the new ones.
		dirInfoList.clear();
		if(m_cutRecords!=null&&m_records!=null){
			m_records.clear();
			m_cutRecords.clear();
		}
		m_dirInfo=null;
		
		// The query and both waits run on this thread so the UI stays responsive. It returns after
		// at most about 5 s of polling, then sleeps 30 s; if the dialog is still showing after
		// that, message 2 reports the timeout, so the total wait can reach about 35 s.
		new Thread() {
			@Override  
			public void run() {
				// Query the records; report a timeout if the dialog is still up after 30 s
				try {
					VSSGetPlayBackRecord(m_devID, m_chnNum,year, month,day,streamType);
					Thread.sleep(30000);
					if (dialog.isShowing()) {
						playDeviceRecordRefashTimeVSS.sendEmptyMessage(2);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void MNGetPlayBackRecord(DeviceInfo devInfo, int channelNum, int year, int month, int day) {
		devInfo.getUuid();
		// Month and day are padded to two digits, so month 3 and day 7 give "-03-07". The range
		// covers the whole day, 00:00:00 to 23:59:59.
		String strStart = year + "-" + (month < 10 ? "0" + month : String.valueOf(month)) + "-"
				+ (day < 10 ? "0" + day : String.valueOf(day)) + " 00:00:00";
		String strEnd = year + "-" + (month < 10 ? "0" + month : String.valueOf(month)) + "-"
				+ (day < 10 ? "0" + day : String.valueOf(day)) + " 23:59:59";
		// Signal a timeout after 10 s
		timeOut = new Timer();
		// A one-shot timer that posts message 0 to timeOutHandler after 10 s.
		timeOut.schedule(new TimerTask() {
			@Override
			public void run() {
				SystemUtils.safeSendEmptyMessage(timeOutHandler, 0);
			}
		}, 10000);
	}
	
	public void VSSGetPlayBackRecord(final int devId, final int channelNum,
			final int year, final int month,final int day, int streamType) {
		System.out.println("2017.01.12TEST    VSSGetPlayBackRecord  VSS设备的录像请求  -------------111111");
		// Reset before the query so the polling loop below waits for the answer to this request
		// and not an earlier one.
		m_isRevFile = false;
		int startHour = 0;
		int startMinute = 0;
		int startSecond = 0;
		int endHour = 23;
		int endMinute = 59;
		int endSecond = 59;
		// Stored here so that a later stopPlayBack uses the same stream type this query was made
		// with.
		m_streamType = streamType;
		// Message 7 is sent before the query is issued.
		playDeviceRecordRefashTimeVSS.sendEmptyMessage(7);

		m_logicTimeStart.year = year;
		m_logicTimeStart.month = month;
		m_logicTimeStart.day = day;
		m_logicTimeStart.hour = startHour;
		m_logicTimeStart.minute = startMinute;
		m_logicTimeStart.second = startSecond;
		LOGIC_TIME endTime = new LOGIC_TIME();
		endTime.year = year;
		endTime.month = month;
		endTime.day = day;
		endTime.hour = endHour;
		endTime.minute = endMinute;
		endTime.second = endSecond;
		m_logic.queryRecord(devId, channelNum,streamType,  m_logicTimeStart,endTime);
		Log.i("BackPlayerActivity", "queryRecord--did:" + devId +" channel:" +channelNum+" streamtype"+streamType+  "startTime:"+m_logicTimeStart.format()+" endTime:" +endTime.format());
		// Wait up to 5 s for the record list to arrive
		int tryCount = 0;
		// Polls every 100 ms, 50 times, so it gives up after about 5 s. It stops early as soon as
		// m_isRevFile turns true.
		while(tryCount < 50) {
			if(true == m_isRevFile) {
				break;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			tryCount++;
		}
		if(tryCount >= 50) {
			System.out.print("logcat  tryCount = 50,超时处理");
		}

		System.out.println("2016.11.14TEST    searchHandler.sendEmptyMessage(0);    _changeDateByTimeHorizontal:"+_changeDateByTimeHorizontal);
	}

	private void VSSGetPlayBackRecord(int devID, int chnNum, int startYear,int startMonth, int startDay, int startHour, int startMinute, int startSecond, int endYear, int endMonth, int endDay, int endHour, int endMinute, int endSecond) {

		// A new LOGIC_TIME is created each call instead of reusing the field's old object.
		m_logicTimeStart = new LOGIC_TIME();
		m_logicTimeStart.year = startYear;
		m_logicTimeStart.month = startMonth;
		m_logicTimeStart.day = startDay;
		m_logicTimeStart.hour = startHour;
		m_logicTimeStart.minute = startMinute;
		m_logicTimeStart.second = startSecond;
		LOGIC_TIME endTime = new LOGIC_TIME();
		endTime.year = endYear;
		endTime.month = endMonth;
		endTime.day = endDay;
		endTime.hour = endHour;
		endTime.minute = endMinute;
		endTime.second = endSecond;
		// Stream type is always 1 here, and unlike the public overload this one does not wait for
		// the reply.
		m_logic.queryRecord(devID, chnNum, 1, m_logicTimeStart,endTime);
		Log.i("BackPlayerActivity", "queryRecord--did:" + devID +" channel:" +chnNum+" streamtype1"+  "startTime:"+m_logicTimeStart.format()+" endTime:" +endTime.format());
	}
	
	public void Nothing(){
		hideDetailText();
		hideProgressBar();
		hideRefreshButton();
	}
	
	/**
	 * Initialize the ViewPager menu.
	 */
	public void initViewpager() {
		vpMenu = (ViewPager) findViewById(R.id.backplayer_viewpager_menu);
		
		listViews = new ArrayList<View>();
		
		LayoutInflater mInflater = getLayoutInflater();  
		   
	    View vlayout1 = mInflater.inflate(R.layout.viewpager_backplayer_menu01, null);  
	    View vlayout2 = mInflater.inflate(R.layout.viewpager_backplayer_menu02, null);  
	  
	    listViews.add(vlayout1);   
	    listViews.add(vlayout2);  
	    
	    ViewPagerAdapter vpAdapter = new ViewPagerAdapter(listViews);  
	    
	    vpMenu.setAdapter(vpAdapter);
	    
		ll_record = (LinearLayout) vlayout1.findViewById(R.id.backview_control_record);
		ll_photo = (LinearLayout) vlayout1.findViewById(R.id.backview_control_photo);
		ll_pause = (LinearLayout) vlayout1.findViewById(R.id.backview_control_pause);
		ll_slow = (LinearLayout) vlayout1.findViewById(R.id.backview_control_slow);
		ll_fast = (LinearLayout) vlayout1.findViewById(R.id.backview_control_fast);
		
		m_changeStream = (LinearLayout) vlayout2.findViewById(R.id.backview_control_stream);
		m_streamImage = (ImageView) vlayout2.findViewById(R.id.backview_control_substream_image);
		m_streamText = (TextView) vlayout2.findViewById(R.id.backview_control_substream_text);
		// Both pages use the same ids for the slow and fast images, so each page gets its own pair
		// of views.
		m_slowDownImg=(ImageView)vlayout1.findViewById(R.id.slow_down);
		m_slowDownImg02=(ImageView)vlayout2.findViewById(R.id.slow_down);
		m_fastDownImg=(ImageView)vlayout1.findViewById(R.id.fast_down);
		m_fastDownImg02=(ImageView)vlayout2.findViewById(R.id.fast_down);
		ll_slow02 = (LinearLayout) vlayout2.findViewById(R.id.backview_control_slow02);
		ll_fast02 = (LinearLayout) vlayout2.findViewById(R.id.backview_control_fast02);
		m_controlVoice = (LinearLayout) vlayout2.findViewById(R.id.backview_control_voice);
		m_controlVoiceImage = (ImageView) vlayout2.findViewById(R.id.backview_control_voice_im);
		m_controlVoiceText = (TextView) vlayout2.findViewById(R.id.backview_control_voice_text);
		playback_cut=(LinearLayout) vlayout2.findViewById(R.id.backview_control_cut);
		
	}
	
	private void viewGone(){
		ll_fast.setVisibility(View.GONE);
		ll_slow.setVisibility(View.GONE);
		playback_cut.setVisibility(View.GONE);
		lo_StartTime.setVisibility(View.GONE);
		lo_EndTime.setVisibility(View.GONE);
		// The add button is shown only when the speed and time controls are hidden, and
		// viewVisible below does the reverse.
		im_Add.setVisibility(View.VISIBLE);
	}
	
	private void viewVisible(){
		ll_fast.setVisibility(View.VISIBLE);
		ll_slow.setVisibility(View.VISIBLE);
		playback_cut.setVisibility(View.VISIBLE);
		lo_StartTime.setVisibility(View.VISIBLE);
		lo_EndTime.setVisibility(View.VISIBLE);
		im_Add.setVisibility(View.GONE);
	}
	
	private void setRecordTimeInfo(){
		List<RecordTimeBean> lstRecordTimeBean = new ArrayList<RecordTimeBean>();
		
		// A null or empty list still passes an empty list on, which clears the time line.
		if( dirInfoList != null && dirInfoList.size() > 0 ){
			for( int i=0; i<dirInfoList.size(); i++ ){
				DirInfo dirInfo = dirInfoList.get(i);
				Log.i("dirinfo:", "starttime:"+dirInfo.getStartDateTime()+"  endtime:"+dirInfo.getEndDateTime());

				RecordTimeBean recordTimeBean = new RecordTimeBean();
				recordTimeBean.startTime = TimeUtil.convertDateStringToCalendar( dirInfo.getStartDateTime() );
				recordTimeBean.endTime = TimeUtil.convertDateStringToCalendar( dirInfo.getEndDateTime() );
				lstRecordTimeBean.add( recordTimeBean );
			}
		}
		
		time_horizontal.setTimeData( lstRecordTimeBean );
		// postInvalidate can be called from any thread, unlike invalidate.
		time_horizontal.postInvalidate();
	}
	
	//blnAtonce - update the time line here (throttled by checkTimeLineNeedRun()) or through refashTimeHorizontalHandler
	public void updateTimeView( boolean blnAtonce ){
		if( blnAtonce ){
			System.out.println("2016.11.15TEST     updateTimeView   -----------------"+" time_horizontal.getIsChangeFormInSide():"+time_horizontal.getIsChangeFormInSide() );
			
			// Skips the update while the time line is being changed from inside the view, while
			// the play time is being changed, or when the last update was 1 s ago or less.
			if( ! time_horizontal.getIsChangeFormInSide() && checkTimeLineNeedRun() && !_isChanngePlayTime ){
				System.out.println("2016.11.15TEST     updateTimeView   -----------------"+" time_horizontal.getIsChangeFormInSide():"+time_horizontal.getIsChangeFormInSide() );
				calendarOld = calendar;
				time_horizontal.setCalendar( calendar );
			}
		}else{
			SystemUtils.safeSendEmptyMessage(refashTimeHorizontalHandler, 0);
		}
	}
	
	private long tNew;
	private long tOld;
	private boolean checkTimeLineNeedRun(){
		return checkTimeLineNeedRun( 1000 );
	}
	private boolean checkTimeLineNeedRun( long lIntervalTime ){
		boolean blnRet = false;
		tNew=System.currentTimeMillis();
		
		System.out.println("2016.11.15TEST    checkTimeLineNeedRun   ------------------------" );
		
		// tOld starts at 0, so the first call always passes. The test is strict, so a call exactly
		// 1000 ms later fails. tOld only moves when a call passes.
		if( tNew - tOld > lIntervalTime ){
			System.out.println("2016.11.15TEST    checkTimeLineNeedRun   XXXXXXXXXXXXXXXXXXXXXXXXXXXX" );
			blnRet =  true;
			tOld = tNew;
		}
		return blnRet;
	}

}
