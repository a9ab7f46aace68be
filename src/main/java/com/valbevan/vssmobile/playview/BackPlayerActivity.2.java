package com.valbevan.vssmobile.playview;

import P2P.SDK;
import P2P.ViESurfaceRenderer;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.valbevan.mobilelogic.LOGIC_RECORD_INFO;
import com.valbevan.mobilelogic.LOGIC_TIME;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicPlayBackListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.common.FLAlertView;
import com.valbevan.vssmobile.common.RoundProgressBar;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DirInfo;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.media.LocalMedia;
import com.valbevan.vssmobile.media.MediaManager;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.ScaleScrollView;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.utils.TimeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

public class BackPlayerActivity extends BaseActivity implements SurfaceHolder.Callback,View.OnClickListener,LogicPlayBackListener{
	
	private TextView tv_date;
	
	/**
	 * Static, so the value is shared by every instance of this activity.
	 */
	public static boolean  m_isScroll=false;//是否滑动
	/**
	 * Static. It holds the id returned by the last SDK.StartPlayback call.
	 */
	public static int _playId = 0;
	int requestCount = 1 ;
	
	private ScaleScrollView time_horizontal ;

    private ArrayList<LOGIC_RECORD_INFO> m_records = new ArrayList<LOGIC_RECORD_INFO>();
    private LOGIC_TIME m_start = new LOGIC_TIME();
	boolean m_isplay_status;
	
	Logic m_logic;
	private int m_streamType;
	private ImageView m_streamImage;
	private TextView m_streamText;
	Monitor m_singleMonitor = null;
	LinearLayout ll_pause = null;
	private LinearLayout playback_cut;
    private FrameLayout framelayout_cut;
	
	private RoundProgressBar rProgressBar;
	
	Calendar calendar;
	private Context context;
	public VideoBackHandler videoHandler;
	
	private List<DirInfo> dirInfoList;
	private int current_position;//当前正在播放的dirInfo的位置
	private float px_start,px_distance;//当前dirInfo的开始位置与总时间轴的开始位置的差距 像素间隔
	private long start,end,distance,current;//当前dirInfo的开始时间与结束时间 毫秒时间
	private double play_percent/*百分比*/,currentChoosePercent/*选择当前点的百分比*/;//视频当前进度占当前dirInfo的百分比
	private int m_chnNum;
	DevCart m_devCart=null;
	DirInfo m_dirInfo=null;
	int m_devID=0;

	private final int BACKPLAY_DEVICELIST = 0;
	private Timer  timeOut ;  
	private boolean isStopVideoFile;//是否停止请求
	private boolean isCancel = false;

	long sessionId = 0L;
	private String endTime = "";
	ProgressDialog m_dialog = null;
	/**
	 * -111 means no search result yet; any negative state is treated as a failed search.
	 */
	private int m_search_state = -111;
	private boolean m_isRevFile;
	List<DevCart> m_devCartsList = null;

	//记录触屏状态，在两根手指放开一根还处于触屏状态，此时禁止读取timehorizontal的坐标
	int tag ;
	
	DatePickerDialog date = null;

	private final int SUCCESSFUL = 1;
	private final int ERROR = 0;
	private float m_playBackRate = 1.0f;// 播放速度
	private boolean m_startRecord = false;// 是否在录像中

	private LOGIC_TIME m_logicTime = new LOGIC_TIME();
	private float m_changeRate = 0.1f;// 快进快退时的改变比例。
	/**
	 * For example, an exponent of 2 gives a ratio of 1.5² = 2.25.
	 */
	private float m_base = 1.5f;// 快进快退的底数，速度变化比例为该值的指数
	private String _currentDate = "";// 当前的日期，精确到分钟
	private boolean _changeDateByTimeHorizontal = false;// 标识是否选择日期在当前时间轴
	private String _currentSelectDateTime = "";// 当前选择时间
	private boolean _isChanngePlayTime = false;// 标识是否请求录像
	private boolean _isCanPlayCurrentDateDiffTime = true;// false：选择时间超出当前录像
	private boolean _HaveSearchDeviceAbilityFromDevice = false;

	private long tOld, tNew;

	private boolean isDownFileArray;
	
	private boolean _isResumeing = false;


	//视频开启请求超时线程
	private Handler timeOutHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				SystemUtils.safeSendEmptyMessage(videoHandler, 6);
				break;
			}
			// Runs after any message, so the timeout timer fires at most once and must be
			// recreated for the next request.
			timeOut.cancel();
			timeOut = null;
		}
	};
	
	//搜索录像后的处理线程
	private Handler searchHandler = new Handler(){
		public void handleMessage(Message msg) {
			isStopVideoFile = false;
			if ( m_dialog != null && m_dialog.isShowing() )
			{
				m_dialog.dismiss();
				// Reached only while the search dialog is still showing, so a result that arrives
				// after the dialog is closed is ignored. A search counts as successful only with a
				// non-negative state and at least one dirInfo.
				if (m_search_state >= 0 && dirInfoList.size() != 0) {
					if (!m_isRevFile) {
						FLAlertView.showAlertDialog(BackPlayerActivity.this,R.string.alertMsg25);
					} else {
						init();
					}
				} else {
					System.out.println("logcat m_search_state = "+m_search_state+"   dirInfoList.size() = "+dirInfoList.size());
					FLAlertView.showAlertDialog(BackPlayerActivity.this,R.string.alertMsg9);
				}
			}
		};
	};

	Calendar calendarOld = null;
	
	//更新时间轴线程
	private Handler refashTimeHorizontalHandler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// Only push the calendar to the time axis when it differs from the last pushed
					// one by more than 500 ms, to limit redraws. The first message always passes
					// because calendarOld starts null.
					if (calendarOld == null || Math.abs(calendar.getTimeInMillis()-calendarOld.getTimeInMillis()) > 500  ) {
						calendarOld = calendar;
						time_horizontal.setCalendar(calendar);
					}
					break;
				}
			} catch (Exception e) {
			}
		};
	};

	private Handler downloadProcessHandler = new Handler()
	{
        public void handleMessage(Message msg)
        {
        	if (msg != null)
        	{
        		// A progress value that cannot be converted falls back to 0.
        		int progress = SystemUtils.ConvertObjectToInt(msg.obj, 0);
        		rProgressBar.setProgress(progress);
        	}
        }
	};

	/**
	 * The message codes mean: 1 connecting, 2 playing (the pause button shows the stop label), and
	 * 3, 4 and 5 carry a "state" int in the bundle for login, sub-connection and file-request
	 * status.
	 */
	private Handler controlHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showProgressBar();
				showDetailText(R.string.playerview_detailtext_connecting);
				hideRefreshButton();
				break;
			case 2:
				hideProgressBar();
				hideRefreshButton();
				hideDetailText();
				((ImageView)ll_pause.findViewById(R.id.backview_control_pause_im)).setImageResource(R.drawable.suspend);
				((TextView)ll_pause.findViewById(R.id.backview_control_pause_tv)).setText(R.string.playerview_realplayer_tool_stop);
				((TextView)ll_pause.findViewById(R.id.backview_control_pause_tv)).setTextColor(getResources().getColor(R.color.play_text_color));
				break;
			case 3:
				Bundle bd = msg.getData();
				int state = bd.getInt("state");
				show_loginToDevice_status(state);
				break;
			case 4:
				Bundle bd1 = msg.getData();
				int state1 = bd1.getInt("state");
				show_connectSubToDevice_status(state1);
				break;
			case 5:
				Bundle bd2 = msg.getData();
				int state2 = bd2.getInt("state");
				show_requestFileVideoFromDevice_status(state2);
				break;
			}
		}
	};
	
	private Handler screenHandler = new Handler(){
		// Any message, whatever its code, takes a snapshot.
		public void handleMessage(android.os.Message msg) {
			btnPhotoFileClick();
		};
	};
	
	private Handler screenHandlerMN = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if( msg != null ){
				switch (msg.what) {
				// 0 means the snapshot succeeded, so the local album is reloaded to include it. 1
				// means it failed.
				case 0:
					Toast.makeText(BackPlayerActivity.this, R.string.playerview_HUDMsg_photoSuccess, Toast.LENGTH_SHORT).show();
					LocalMedia.getInstance(context).ReloadLocalAlbum();
					break;	
				case 1:
					Toast.makeText(BackPlayerActivity.this, R.string.playerview_HUDMsg_photoFail, Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			}
			
		};
	};
	
	long exitTime = 0;

	private Handler cutHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				rProgressBar.setProgress(0);
				playback_cut.setClickable(true);
				framelayout_cut.setVisibility(View.GONE);
				
				MediaManager.stopRecord();
				LocalMedia.getInstance(context).ReloadLocalAlbum();

				boolean blnSuccess = false;
				
				// Success of the cut is judged only by whether the file at DataCenter.filepath
				// exists.
				File f = new File(DataCenter.filepath);
				if (f.exists()) {
					blnSuccess = true;
				}
				
				if(!blnSuccess){
					Toast.makeText(BackPlayerActivity.this, R.string.playback_cutfail, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(BackPlayerActivity.this, R.string.playback_cutsuccess, Toast.LENGTH_SHORT).show();
				}
				
				// The current stream is stopped before playback is started again for the rest of
				// the day.
				m_logic.stopPlayBack(m_devID, m_chnNum, 0);
				Log.i("BackPlayerActivity", "stopPlayBack--did:" + m_devID
						+ " channel:" + m_chnNum + " streamtype" + 0);
				
				// Playback restarts from m_start up to 23:59:59 of the same day. For example, a
				// start on day 5 at 08:30:00 runs to day 5 at 23:59:59.
				if (m_start != null) {
					// 取的该视频的当天的开始时间和结束时间
					LOGIC_TIME timeStart = m_start;
					LOGIC_TIME timeEnd = new LOGIC_TIME();
					timeEnd.year = timeStart.year;
					timeEnd.month = timeStart.month;
					timeEnd.day = timeStart.day;
					timeEnd.hour = 23;
					timeEnd.minute = 59;
					timeEnd.second = 59;
					backPlyaer(m_records, m_devID, m_chnNum, timeStart, timeEnd,
							m_streamType);
					Log.i("BackPlayerActivity", "startPlayBack--did:" + m_devID
							+ " channel:" + m_chnNum + " streamtype" + "1"
							+ " startTime" + timeStart.format() + " endTime:"
							+ timeEnd.format());
				}
				
				break;
			case 1:
				playback_cut.setClickable(true);
				framelayout_cut.setVisibility(View.GONE);
				break;
			case 3:
				// Cancelled cut: flags are reset and the partial video file is deleted before
				// playback restarts.
				isCancel = false;
				isDownFileArray = false;
				String currentDir = MediaManager.getVideoPath();
				MediaManager.deleteVideo(currentDir);
				m_logic.stopPlayBack(m_devID, m_chnNum, 0);
				if (m_start != null) {
					// 取的该视频的当天的开始时间和结束时间
					LOGIC_TIME timeStart = m_start;
					LOGIC_TIME timeEnd = new LOGIC_TIME();
					timeEnd.year = timeStart.year;
					timeEnd.month = timeStart.month;
					timeEnd.day = timeStart.day;
					timeEnd.hour = 23;
					timeEnd.minute = 59;
					timeEnd.second = 59;
					backPlyaer(m_records, m_devID, m_chnNum, timeStart, timeEnd,m_streamType);
				}
				break;
			case 9:
				String strTime = SystemUtils.ConvertObjectToString(msg.obj, "");
				tv_date.setText(strTime);
				break;
			}
		};
	};

	private int p2p_Count = 0;
	private String _backPlayStartTime = "";
	private String _backPlayEndTime = "";
	private int _MNPlayChannelIndex = -1;

	private Handler playDeviceRecordConnectChannelP2PHandler = new Handler() // p2p注册成功回调，开始建立音视频信道，并开启视频
	{
		public void handleMessage(android.os.Message msg) {
			Bundle bdData = msg.getData();
			long lContext = bdData.getLong("Context");
			// Every callback overwrites the session id, so it always holds the most recent
			// context.
			sessionId = lContext;
			int nChannelIndex = bdData.getInt("ChannelIndex");
			int nStatus = bdData.getInt("Status");
			if (nStatus == 0) {
				SDK.SetDecoderModel(1, lContext);
				
				_playId = SDK.StartPlayback(lContext,nChannelIndex, 0, "", _backPlayStartTime,_backPlayEndTime, playDeviceRecordControlHandler);
				ViESurfaceRenderer.instance.SetPlayBackRefashTimeHandler(playDeviceRecordRefashTime);
				
				// A non-negative play id means playback started. A negative one is reported as
				// connect state -2.
				if (_playId >= 0) {
					_MNPlayChannelIndex = nChannelIndex;
					
					m_isplay_status = true;
					Message msg1 = new Message();
					msg1.what = 2;
					SystemUtils.safeSendMessage(controlHandler, msg1);
				} else {
					Message msg1 = new Message();
					msg1.what = 4;
					Bundle bundle = new Bundle();
					bundle.putInt("state", -2);
					msg1.setData(bundle);
					SystemUtils.safeSendMessage(controlHandler, msg1);
				}
			} else {
				// Failed P2P registrations are counted, and the error is reported only on the
				// third one. Later failures are not reported again, because the check is for
				// equality.
				p2p_Count++;
				if (p2p_Count == 3) {
					errorP2PConnect(nStatus);
				}
			}
		};
	}; 

	private Handler playDeviceRecordRefashTime = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle b = msg.getData();
			String strCurrentTime = b.getString("CurrentTime");
			if (strCurrentTime != null) {
				// Time strings shorter than 19 characters after trimming are dropped, leaving the
				// label and the time axis unchanged.
				if (strCurrentTime.trim().length() < 19) {
					return;
				}
				tv_date.setText(strCurrentTime);
				calendar = TimeUtil.convertDateStringToCalendar(strCurrentTime);
				updateTimeView(true);
			}
			
			play_percent = TimeUtil.GetTimePercent(strCurrentTime,m_dirInfo.getStartTime(),m_dirInfo.getEndTime());
			System.out.println("2016.09.20TEST     strCurrentTime:"+strCurrentTime+";play_percent:"+play_percent);
			// Millisecond position inside the current file. For example, with distance 600000 and
			// play_percent 0.5, current is start + 300000.
			current = (long) (distance * play_percent) + start;//当前播放点的毫秒时间
			
			
			// Exactly 100% means the file has finished, so the next dirInfo is loaded and its
			// pixel and millisecond bounds are recomputed. Past the last file the handler returns
			// and m_dirInfo stays on the last one.
			if(play_percent == 1.0){
				m_devCart.getChannelNum();
				
				//当前文件播放结束，load出下一份文件嵌入时光轴
				current_position++;//选择相邻的下一个视频文件
				if (current_position >= dirInfoList.size()) {
					return ;
				}
				m_dirInfo = dirInfoList.get(current_position);
				px_distance = TimeUtil.parseDirToLong(m_dirInfo);
				px_start = TimeUtil.parseTimeToPx(m_dirInfo,BackPlayerActivity.this);
				
				start = TimeUtil.transTime( m_dirInfo.getDirStartTime_year(),
											m_dirInfo.getDirStartTime_month(),
											m_dirInfo.getDirStartTime_day(),
											m_dirInfo.getDirStartTime_hour(), 
											m_dirInfo.getDirStartTime_minute(),
											m_dirInfo.getDirStartTime_second());
				end = TimeUtil.transTime(	m_dirInfo.getDirEndTime_year(), 
											m_dirInfo.getDirEndTime_month(), 
											m_dirInfo.getDirEndTime_day(),
											m_dirInfo.getDirEndTime_hour(), 
											m_dirInfo.getDirEndTime_minute(),
											m_dirInfo.getDirEndTime_second());
				// Length of the new file in milliseconds, used to turn play_percent back into a
				// time.
				distance = end - start;
			}
			
			if (!m_isScroll) {
				int i = (int) (px_distance*play_percent+px_start);
			}

			
		};
	};
	
	private Handler playDeviceRecordRefashTimeVSS = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				String strCurrentTime = SystemUtils.ConvertObjectToString(msg.obj, "");
				// Same minimum length as the P2P time callback. Shorter strings are ignored.
				if (strCurrentTime.length() >= 19){
					System.out.println("2016.11.15TEST     playDeviceRecordRefashTimeVSS   Handler   22222222222-----------------");
					tv_date.setText(strCurrentTime);
					calendar = TimeUtil.convertDateStringToCalendar(strCurrentTime);
					updateTimeView(true);
				}
				break;
			case 1:
				enableButton();
				viewVisible();
				break;
			case 2:
				if(m_dialog != null && m_dialog.isShowing())
				{
					m_dialog.dismiss();
				}
				// Playback is only stopped if it was actually started.
				if (m_isplay_status) {
					m_logic.stopPlayBack(m_devID, m_chnNum, m_streamType );
				}
				FLAlertView.showAlertDialog(context,R.string.alertMsg9);
				Log.i("showAlertDialog--", "playDeviceRecordRefashTimeVSS");
				disableButton();
				resetBottomMenu();
				m_singleMonitor.getSoftDecoder().clearData();
				
				if (m_records != null && m_records.size() > 0) {
					m_records.clear();
				}
			case 3:
				setRecordTimeInfo();
				break;
			case 6:
				// msg.obj must hold a non-null date string.
				String date = msg.obj.toString();
				tv_date.setText(date);
				Calendar calendar = TimeUtil.convertDateStringToCalendar(date);
				time_horizontal.setCalendar(calendar);
				break;
			case 7:
				// Stream type 1 shows the sub-stream icon and text. Any other value shows the main
				// stream.
				if (m_streamType == 1)
				{
					m_streamImage.setImageResource(R.drawable.definition_select);
					m_streamText.setText(R.string.deviceset_substream);
				}
				else
				{
					m_streamImage.setImageResource(R.drawable.definition_select_hd);
					m_streamText.setText(R.string.deviceset_mainstream);
				}
				break;
			}

		};
	};

	private Handler playDeviceRecordControlHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle bdData = msg.getData();
			long lContext = bdData.getLong("Context");
			sessionId = lContext;
			int nChannelIndex = bdData.getInt("ChannelIndex");
			System.out.println("2016.09.20TEST   playDeviceRecordControlHandler      msg.what:"+msg.what+";lContext:"+lContext+";nChannelIndex:"+nChannelIndex);
			switch (msg.what) {
			// Code 0 closes the session for this context and channel.
			case 0:
				backClose(lContext, nChannelIndex);
				break;
			}
		};
	};
}
