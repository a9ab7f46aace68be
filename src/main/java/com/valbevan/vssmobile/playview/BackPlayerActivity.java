/*
 * Plays back the recordings of one device channel for a chosen day, with a time line, pause, slow
 * and fast play, sound, snapshots, local recording and clip cutting. At startup the device,
 * channel and start time come from the intent or from saved preferences, and startPlayBackRecord
 * asks m_logic for that day's records. onQueryRecord collects them into m_records and dirInfoList
 * and, on an empty batch, starts playback through backPlyaer. Frames then arrive through
 * onPlayBackDecoderYUV and onPlayBackVideo, and the Handler fields carry UI updates to the main
 * thread. Cutting reuses the same query and playback calls with isDownFileArray set, so several
 * callbacks branch on that flag.
 */
package com.valbevan.vssmobile.playview;

import P2P.SDK;
import P2P.ViESurfaceRenderer;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valbevan.mobilelogic.LOGIC_AFRAME_INFO;
import com.valbevan.mobilelogic.LOGIC_DEVICE_STATE;
import com.valbevan.mobilelogic.LOGIC_RECORD_INFO;
import com.valbevan.mobilelogic.LOGIC_TIME;
import com.valbevan.mobilelogic.LOGIC_VFRAME_INFO;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicPlayBackListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.adapter.ViewPagerAdapter;
import com.valbevan.vssmobile.common.FLAlertView;
import com.valbevan.vssmobile.common.RoundProgressBar;
import com.valbevan.vssmobile.common.TimeLineView;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.decoder.AVDecoder;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceAudioConfig;
import com.valbevan.vssmobile.entity.DeviceCloudStorageConfig;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.DevicePushConfig;
import com.valbevan.vssmobile.entity.DirInfo;
import com.valbevan.vssmobile.entity.EnumFuctionID;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.entity.MyRect;
import com.valbevan.vssmobile.entity.SettingInfo;
import com.valbevan.vssmobile.home.devices.DeviceManageActivityTwo;
import com.valbevan.vssmobile.media.LocalMedia;
import com.valbevan.vssmobile.media.MediaManager;
import com.valbevan.vssmobile.utils.BaiduLocationAndFunctionCount;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.RecordTimeBean;
import com.valbevan.vssmobile.utils.ScaleScrollView;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.utils.TimeUtil;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;
import com.valbevan.vssmobile.view.opengl.yuv.GLFrameRenderer;
import java.io.File;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The SurfaceHolder.Callback methods have empty bodies. View.OnClickListener serves the refresh,
 * add-channel and date views. onCreate registers the activity as the LogicPlayBackListener and
 * exitDeleteDevice removes it, so until exit onQueryRecord, onPlayBackVideo, onPlayBackDecoderYUV
 * and onPlayBackAudio receive the playback results of m_logic.
 */
public class BackPlayerActivity extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener, LogicPlayBackListener {
	private List<View> listViews;
	private ImageView im_rec;
	private ImageView iv_close;

	private static final int GONE_ADD_CHANNEL_BUTTON = 1;

	private LinearLayout linearlayout_cut;
	private TextView tv_date;
	private ScaleScrollView time_horizontal;
	private List<DirInfo> dirInfoList; // 获得文件list
	/**
	 * Channel passed to every m_logic call and shown to the user as m_chnNum + 1. onActivityResult
	 * and init set it to DevCart.getChannelNum() - 1, while InitData takes it unchanged from the
	 * intent or from the saved "channel" preference.
	 */
	private int m_chnNum;
	private int cmd;
	private String m_devName;
	private Context context;
	// 定义屏移的矩形集合
	private List<MyRect> myRectList;
	private ViewPager vpMenu;
	private RoundProgressBar rProgressBar;
	/**
	 * With start, the bounds of the current DirInfo as TimeUtil.transTime returns them. They are
	 * recomputed whenever current_position moves to another file, and distance = end - start turns
	 * a play fraction into a position.
	 */
	private long end;
	private SharedPreferences preferences;
	/**
	 * True while a clip is being cut. btnCutClick sets it before its record query. It is cleared
	 * by cutHandler, by the end-of-clip check in onPlayBackVideo and by
	 * devManager_didReceivedVideoFileResult. While it is set, onQueryRecord routes records into
	 * m_cutRecords, frames feed MediaManager instead of the time display, and every control except
	 * the cut close button is ignored.
	 */
	private boolean isDownFileArray;
	/**
	 * When true, devManager_didReceivedVideoFileData drops incoming file data; searchHandler
	 * clears it whenever it runs.
	 */
	private boolean isStopVideoFile;
	/**
	 * Build.VERSION.SDK_INT taken in onCreate; findView registers the surface callback only from
	 * JELLY_BEAN up.
	 */
	private int sdk_int;
	private long start;

	private LinearLayout playback_cut;
	private Spinner playback_start;
	private Spinner playback_end;
	private FrameLayout framelayout_cut;
	private static final int CANCAL_CUT = 3;
	/**
	 * Start of the clip from TimeUtil.transTimeToLong; onPlayBackVideo subtracts it from each
	 * frame time to get the cut progress.
	 */
	private long m_startCutTime;
	private SharedPreferences.Editor editor;
	private int nChannelNum;
	LinearLayout m_controlVoice;
	ImageView m_controlVoiceImage;
	TextView m_controlVoiceText;
	ImageView im_Add;
	private LinearLayout m_changeStream;
	private ImageView m_streamImage;
	private TextView m_streamText;

	private static final int UPDATE_TIME = 0;
	private static final int INIT_CONTROLS = 1;
	private static final int PLAYING_CONTROLS = 2;
	private static final int SEEKBAR_CONTROL = 3;
	private static final int NO_VIDEO_TAPE_FILE = 2;
	private static final int SHOW_LOGINTODEVICE_STATE = 3;
	private static final int SHOW_CONNECTSUBTODEVICE_STATE = 4;
	private static final int SHOW_REQUESTFILEVIDEOTODEVICE_STATE = 5;
	private static final int SET_TIME_CALENDER = 6;
	private static final int PLAY_RECORD_STREAM = 7;
	private static final int PLAY_RECORD_STREAM_MAIN = 8;
	private static final int CHANGE_TIME_TEXTVIEW = 9;
	// 播放速率
	private static final float SLOW_PLAY = 0.5f;
	private static final float NORMAL_PLAY = 1.0f;
	private static final float FAST_PLAY = 2.0f;
	/**
	 * Size in bytes of m_imageData, which is allocated once with the activity and set to null in
	 * onDestroy and stopMN.
	 */
	private static final int MAX_IMG_BUFFER_SIZE = 12288000;
	/**
	 * Read from the profile in onCreate. When it is 0 and freamtypeType is 12, recording and
	 * cutting are refused with a toast.
	 */
	private int h265;
	private int width_h265;
	private int height_h265;

	public VideoBackHandler videoHandler;
	/**
	 * Current speed: 1.0 normal, 0.5 after slow, 2.0 after fast. onPlayBackAudio writes sound only
	 * at 1.0, and the slow and fast buttons use the value to decide whether to change speed or
	 * return to normal.
	 */
	private float m_playBackRate = 1.0f;// 播放速度
	private boolean m_startRecord;
	/**
	 * Time of the last video frame from onPlayBackVideo, not updated during a cut. The stream
	 * switch copies it into m_streamTime and cuttingVideo measures the clip from it.
	 */
	private LOGIC_TIME m_logicTime = new LOGIC_TIME();
	private float m_changeRate = 0.1f;// 快进快退时的改变比例。
	// 确定播放速率的基数
	private float m_base = 1.5f;// 快进快退的底数，速度变化比例为该值的指数

	private int isInIt = 0;
	/**
	 * Set to the codec type 2 by devManager_didReceivedVideoFileData and compared with 12 before
	 * recording or cutting.
	 */
	private int freamtypeType = 0;
	private int decPort = -1;

	/**
	 * First the start (00:00:00) of the queried day; then, outside a cut, replaced by the time
	 * object of each decoded frame. It is compared with the chosen date by the date picker and the
	 * time line, saved as the resume point, and used as the clip position by btnCutClick.
	 */
	private LOGIC_TIME m_logicTimeStart = new LOGIC_TIME();

	private AVDecoder avDecoder;
	Logic m_logic;
	SurfaceHolder surfaceHolder;

	// 当前id设备
	int m_devID = 0;
	public static int _paly = 0;
	/**
	 * Result of SDK.StartPlayback in the P2P path; a value of 0 or more counts as started.
	 */
	public static int _playId = 0;

	/**
	 * Position in the current file, recomputed as distance * fraction + start from each progress
	 * report.
	 */
	private long current;
	/**
	 * True once m_logic.startPlayBack has succeeded and until it is stopped; it guards each
	 * stopPlayBack call so that only a running playback is stopped.
	 */
	private boolean m_playType = false;
	/**
	 * Records of the shown day for m_streamType; backPlyaer and the empty-frame check in
	 * onPlayBackVideo read them, and every new query clears them.
	 */
	private ArrayList<LOGIC_RECORD_INFO> m_records = new ArrayList<LOGIC_RECORD_INFO>();
	/**
	 * Stream-0 records of the clip range, filled by onQueryRecord during a cut and played by
	 * cuttingVideo.
	 */
	private ArrayList<LOGIC_RECORD_INFO> m_cutRecords = new ArrayList<LOGIC_RECORD_INFO>();
	/**
	 * Clip start written by the thread in btnCutClick; cutHandler restarts day playback from it
	 * once the clip ends, fails or is cancelled.
	 */
	private LOGIC_TIME m_start = new LOGIC_TIME();
	private boolean m_isSounding = false;
	/**
	 * Second of the minute at which the position was last saved; onPlayBackDecoderYUV saves again
	 * once ten seconds have passed or at a second divisible by 10, and resets it to 0 at 50.
	 */
	private int m_shareSecond = 0;
	private String m_uuid = null;
	// 是否改变了监控点
	private boolean m_change = false;
	// 是否记忆了上次播放到的时间
	private boolean m_isMemory = false;
	/**
	 * Time to resume at, from the intent alarm time or the saved preferences; onQueryRecord starts
	 * a second playback from it while m_isMemory is set.
	 */
	private LOGIC_TIME m_memoryTime = new LOGIC_TIME();
	/**
	 * Position when the stream was switched; onQueryRecord resumes there while m_isChangeStream is
	 * set and m_change is not.
	 */
	private LOGIC_TIME m_streamTime = new LOGIC_TIME();
	/**
	 * Profile view type; 0 selects the "BackPlayerYUVInfo" preference file and other values
	 * "BackPlayerInfo", both for saving and for reading the resume point.
	 */
	private int m_nType;
	/**
	 * Stream type passed to m_logic; the stream button toggles it between 0 and 1, and
	 * playDeviceRecordRefashTimeVSS message 7 labels 1 as the sub stream and other values as the
	 * main stream.
	 */
	private int m_streamType;
	// 主菜单栏deviceuinavigation
	private DeviceUINavigationBar m_navigationBar = null;


	View m_playView = null;
	GLSurfaceView m_surface = null;
	// 定义opengl渲染器
	GLFrameRenderer m_FrameRenderer = null;
	/**
	 * Display target built in findView; decoded YUV frames go to its soft decoder and its renderer
	 * handles drag and zoom. stopMN sets it to null.
	 */
	Monitor m_singleMonitor = null;

	TextView m_devnameText = null;
	TextView m_playerSpeed = null;
	TextView m_detailText = null;
	ImageButton m_refreshButton = null;


	ProgressBar m_progressBar = null;

	LinearLayout backplayer_allbtn = null;

	LinearLayout ll_pause = null;
	LinearLayout ll_play = null;
	// 慢放的大布局
	LinearLayout ll_slow = null;
	LinearLayout ll_slow02 = null;
	ImageView m_slowDownImg = null;
	ImageView m_slowDownImg02 = null;
	// 快放的大布局
	LinearLayout ll_fast = null;
	LinearLayout ll_fast02 = null;

	ImageView m_fastDownImg = null;
	ImageView m_fastDownImg02 = null;
	// 拍照录像
	LinearLayout ll_photo = null;
	LinearLayout ll_record = null;
	ImageButton m_spaceButton = null;

	// 当前时间
	LinearLayout lo_StartTime = null;
	// 回放总共时间
	LinearLayout lo_EndTime = null;

	// 磁盘信息
	DevCart m_devCart = null;
	// 文件信息
	DirInfo m_dirInfo = null;
	// 当前播放的文件位置信息
	int m_fileIndex = -1;

	boolean m_isplay_status;
	boolean m_isRecord = false;
	boolean m_isCut = false;
	boolean m_isExit = false;

	boolean m_isPressSeek = false;
	// 单个图像显示线程 同步锁
	Lock m_decoderLock = new ReentrantLock();
	Rect m_rect = null;

	/**
	 * Frame buffer of MAX_IMG_BUFFER_SIZE bytes; onDestroy and stopMN drop it.
	 */
	byte[] m_imageData = new byte[MAX_IMG_BUFFER_SIZE];
	/**
	 * Last snapshot or drawn frame. onPlayBackDecoderYUV fills it when isShot is set and draw()
	 * fills it on each frame; btnPhotoFileClick saves it and refuses while it is null.
	 */
	Bitmap m_imageBitmap = null;
	AudioTrack m_audioTrack = null;

	int m_status;

	/**
	 * Becomes true after the first successful backPlyaer; btnCutClick refuses to cut before that.
	 */
	boolean m_isCanChangeChn;

	/**
	 * Clip offsets around the current position, set by the playback_start and playback_end
	 * spinners: start_time is -5000, -10000, -15000 or -20000 and end_time 5000, 10000, 15000 or
	 * 20000. Their difference is also the divisor of the cut progress.
	 */
	private long start_time = -5000L;
	private long end_time = 10000L;
	private List<DirInfo> downFileArray = null; // 获得文件list
	/**
	 * Set by btnCancelCut; the next clip frame in onPlayBackVideo then sends cutHandler message 3,
	 * which clears it.
	 */
	private boolean isCancel = false;
	private Handler scrollHandler = new Handler();

	private String m_SelectDeviceDJSHID = "";
	private String m_SelectDeviceUUID = "";

	/**
	 * Day picked for playback; the date picker, the refresh button, the stream switch and the
	 * channel picker all re-query with these three values.
	 */
	private int m_SelectYear = 0;
	private int m_SelectMonth = 0;
	private int m_SelectDay = 0;
	

	/**
	 * Mirrors whether enableButton or disableButton ran last, so callers switch the controls only
	 * when the state changes.
	 */
	private boolean isEnable = true;

	private int m_isSub = 0;

	/**
	 * Settings value; 1 makes btnPhotoFileClick also insert the snapshot into the system image
	 * store.
	 */
	int m_isSaveToAlbum;

	/**
	 * From the intent in init or from devConfig_didReceivedSubAbility; when true init sets m_isSub
	 * to 1.
	 */
	private boolean subAbility = false;


	private int screenCount = 0;

	/**
	 * Snapshot request set by the photo button; the next decoded YUV frame converts itself to a
	 * bitmap and clears it.
	 */
	private boolean isShot = false;
	// 视频分辨率
	int newWidth;
	int newHeight;

	/**
	 * Pinch zoom factor. ACTION_MOVE sets rate to oldRate times the finger spread ratio and keeps
	 * it at 1 or more; ACTION_UP stores it in oldRate, and a configuration change resets it to 1.
	 */
	private double rate = 1.0d;
	private double oldRate = 1.0d;
	/**
	 * Touch gesture state: 0 none, 1 one-finger drag, 2 two-finger pinch.
	 */
	int mode = 0;// 初始状态
	PointF _start = new PointF();
	PointF _mid = new PointF();
	PointF _moveMid = new PointF();
	PointF _end = new PointF();

	/**
	 * Finger spread at ACTION_POINTER_DOWN, the base of the pinch ratio.
	 */
	float oldDist = 1f;

	/**
	 * Time line pixel length of the current file from TimeUtil.parseDirToLong; px_start is its
	 * pixel offset. Both are recomputed with each change of file.
	 */
	private float px_distance;
	private float px_start;

	int TAG = 0;

	private String strFileName = "";

	private String strUUID = "";

	long sessionId = 0;
	int index = 0;

	private String startTime = "";
	private String endTime = "";

	private boolean _isMNType = false;
	// 定义常量
	private final int BACKPLAY_DEVICELIST = 0;
	private final int SUCCESSFUL = 1;
	private final int ERROR = 0;
	ProgressDialog m_dialog;

	/**
	 * Starts at -111; searchHandler shows the no-records alert for any value below 0.
	 */
	private int m_search_state = -111;

	private float m_downX;

	private float m_downY;

	private float m_previousX;

	private float m_previousY;

	private float m_tempX;

	/**
	 * Request of the last VSSGetPlayBackRecord call, kept so devManager_didReceivedVideoFileResult
	 * can ask for the rest of the same day.
	 */
	int temp_devID;
	int temp_chnNum;
	int temp_year;
	int temp_month;
	int temp_day;
	int temp_endHour;
	int temp_endMinute;
	int temp_endSecond;

	// 存放设备的list
	List<DevCart> m_devCartsList;
	DatePickerDialog date;

	private Profile m_profile;

	int requestCount = 1 ;

	private int m_flag;

	private double m_curDownPercent;

	private double m_downPercent;

	private float m_currentPosY;

	private float m_currentPosX;

	/**
	 * Time of the last accepted stream switch; clicks less than 1500 ms later are ignored.
	 */
	private long m_lastClick;
	/**
	 * Fraction of the current file played, 0 to 1; a value of exactly 1 makes the progress
	 * handlers move to the next DirInfo.
	 */
	private double play_percent;

	/**
	 * The values MyOnTouchListener stores in mode, where it writes them as the plain numbers 0, 1
	 * and 2.
	 */
	static final int NONE = 0;
	/** 拖动 */
	static final int DRAG = 1;
	/** 缩放 */
	static final int ZOOM = 2;

	Calendar calendar;

	/**
	 * True while the user drags the time line. It stops frame times from moving the time line and
	 * the date text, and it is static, so it is shared by all instances of this activity.
	 */
	public static boolean m_isScroll = false;
	private boolean m_isChangeStream;

	private String _currentDate = "";// 当前的日期，精确到分钟

	private boolean _changeDateByTimeHorizontal;

	/**
	 * Fraction into the file found by chooseDir: for a file from 1000 to 3000 and a time of 1500
	 * it is (1500 - 1000) / (3000 - 1000) = 0.25.
	 */
	private double currentChoosePercent;

	/**
	 * Length of the current file, end - start.
	 */
	private long distance;

	private String _currentSelectDateTime = "";// 当前选择时间
	// 是否重新选择了日期
	private boolean _isChanngePlayTime;

	/**
	 * A timer in playCurrentDateDiffTime sets it back to true after 1 s, and the thread does so
	 * when it has found the file, so a new move can begin at most about once a second.
	 */
	private boolean _isCanPlayCurrentDateDiffTime = true;// false：选择时间超出当前录像

	private boolean _HaveSearchDeviceAbilityFromDevice;

	/**
	 * Time of the last time line and preference update from onPlayBackDecoderYUV; a start or a
	 * seek also sets it, so the next update waits at least 1000 ms.
	 */
	private long m_lastTime;
	/**
	 * Timer of MNGetPlayBackRecord; timeOutHandler or VideoBackHandler case 0 cancels it and sets
	 * it to null.
	 */
	private Timer timeOut;

	/**
	 * Device key; MagicBox.getDid turns it into the device id at startup, and it is saved with the
	 * resume point.
	 */
	private String m_djLsh;

	//视频开启请求超时线程
	private Handler timeOutHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				SystemUtils.safeSendEmptyMessage(videoHandler, 6);
				break;
			}
			timeOut.cancel();
			timeOut = null;
		}
	};

	//搜索录像后的处理线程
	private Handler searchHandler = new Handler(){
		// Acts only while the search dialog is still showing, so a late result after the dialog
		// was closed changes nothing.
		public void handleMessage(Message msg) {
			isStopVideoFile = false;
			if ( m_dialog != null && m_dialog.isShowing() )
			{
				m_dialog.dismiss();
				// A search result counts only with a state of 0 or more and at least one file;
				// init() then runs only when m_isRevFile shows the file list arrived, otherwise
				// alertMsg25 is shown.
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


	private int current_position;
	Calendar calendarOld;

	//更新时间轴线程
	private Handler refashTimeHorizontalHandler = new Handler(){
		// Moves the time line for updateTimeView(false), at most once per 500 ms of play time.
		// Exceptions are swallowed.
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// Example: 10:00:00.700 against a previous 10:00:00.000 differs by 700 ms,
					// more than 500, so the time line moves; 10:00:00.300 would not.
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

	private long tNew;
	private long tOld;

	private int m_changeYear;
	private int m_changeMonth;
	private int m_changeDay;
	private int m_changeHour;
	private int m_changeMinute;
	private int m_changeSecond;

	private Handler downloadProcessHandler = new Handler()
	{
        // msg.obj is the cut percentage from onPlayBackVideo; anything not convertible becomes 0.
        public void handleMessage(Message msg)
        {
        	if (msg != null)
        	{
        		int progress = SystemUtils.ConvertObjectToInt(msg.obj, 0);
        		rProgressBar.setProgress(progress);
        	}
        }
	};


	private boolean _isResumeing;

	/**
	 * Turns status codes into the overlay: 1 shows connecting, 2 shows the playing state with the
	 * pause control, and 3 to 5 pass the Bundle value "state" to the matching show_ method.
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
		// Runs btnPhotoFileClick on the main thread once onPlayBackDecoderYUV has put the snapshot
		// into m_imageBitmap.
		public void handleMessage(android.os.Message msg) {
			btnPhotoFileClick();
		};
	};


	private Handler screenHandlerMN = new Handler(){
		// Message 0 reports a saved snapshot and reloads the local album; message 1 reports a
		// failed one.
		public void handleMessage(android.os.Message msg) {
			if( msg != null ){
				switch (msg.what) {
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


	long exitTime;

	int tag;

	private Handler cutHandler = new Handler() {
		// Ends or updates a cut: 0 after the last clip frame, 1 when the clip could not start or
		// had no records, 3 after a cancel, 9 to show the current frame time in tv_date.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				rProgressBar.setProgress(0);
				playback_cut.setClickable(true);
				framelayout_cut.setVisibility(View.GONE);
				
				MediaManager.stopRecord();
				LocalMedia.getInstance(context).ReloadLocalAlbum();

				// Success is judged only by whether DataCenter.filepath exists after
				// MediaManager.stopRecord has closed the clip file.
				boolean blnSuccess = false;
				
				File f = new File(DataCenter.filepath);
				if (f.exists()) {
					blnSuccess = true;
				}
				
				if(!blnSuccess){
					Toast.makeText(BackPlayerActivity.this, R.string.playback_cutfail, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(BackPlayerActivity.this, R.string.playback_cutsuccess, Toast.LENGTH_SHORT).show();
				}
				
				// The clip played on stream 0, so stream 0 is stopped before day playback restarts
				// from the clip start up to 23:59:59 on m_streamType.
				m_logic.stopPlayBack(m_devID, m_chnNum, 0);
				Log.i("BackPlayerActivity", "stopPlayBack--did:" + m_devID
						+ " channel:" + m_chnNum + " streamtype" + 0);
				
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
			// No clip played; only the cut state is cleared and day playback restarts from
			// m_start.
			case 1:
				isDownFileArray = false;
				playback_cut.setClickable(true);
				framelayout_cut.setVisibility(View.GONE);
				if (m_start != null) {
					LOGIC_TIME timeEnd = new LOGIC_TIME();
					timeEnd.year = m_start.year;
					timeEnd.month = m_start.month;
					timeEnd.day = m_start.day;
					timeEnd.hour = 23;
					timeEnd.minute = 59;
					timeEnd.second = 59;
					backPlyaer(m_records, m_devID, m_chnNum, m_start, timeEnd, m_streamType);
				}
				break;
			// Cancel: the partial clip file at MediaManager.getVideoPath() is deleted, stream 0 is
			// stopped and day playback restarts from m_start.
			case 3:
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
				// Message 9 carries the frame time string from onPlayBackDecoderYUV, sent for
				// every frame while the time line is not being dragged.
				String strTime = SystemUtils.ConvertObjectToString(msg.obj, "");
				tv_date.setText(strTime);
				break;
			}
		};
	};


	// 调用p2p的个数
	private int p2p_Count;

	/**
	 * Range of the P2P playback, set by doBackPlay and advanced by backClose; doBackPlay stops the
	 * previous range only when both strings are non-blank.
	 */
	private String _backPlayStartTime = "";

	private String _backPlayEndTime = "";

	/**
	 * Channel index of a started P2P playback.
	 */
	private int _MNPlayChannelIndex = -1;

	/**
	 * Runs after connectChannelP2P_device reports. Status 0 starts playback of _backPlayStartTime
	 * to _backPlayEndTime, with progress going to playDeviceRecordRefashTime and control messages
	 * to playDeviceRecordControlHandler.
	 */
	private Handler playDeviceRecordConnectChannelP2PHandler = new Handler() // p2p注册成功回调，开始建立音视频信道，并开启视频
	{
		public void handleMessage(android.os.Message msg) {
			Bundle bdData = msg.getData();
			long lContext = bdData.getLong("Context");
			sessionId = lContext;
			int nChannelIndex = bdData.getInt("ChannelIndex");
			int nStatus = bdData.getInt("Status");
			// A failed start reports state -2 through controlHandler message 4.
			if (nStatus == 0) {
				SDK.SetDecoderModel(1, lContext);
				
				_playId = SDK.StartPlayback(lContext,nChannelIndex, 0, "", _backPlayStartTime,_backPlayEndTime, playDeviceRecordControlHandler);
				ViESurfaceRenderer.instance.SetPlayBackRefashTimeHandler(playDeviceRecordRefashTime);
				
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
				// Each non-zero status counts one failure; the third closes the screen through
				// errorP2PConnect.
				p2p_Count++;
				if (p2p_Count == 3) {
					errorP2PConnect(nStatus);
				}
			}
		};
	}; 


	private Handler playDeviceRecordRefashTime = new Handler() {
		// Handles P2P progress reports carrying "CurrentTime".
		public void handleMessage(android.os.Message msg) {
			Bundle b = msg.getData();
			String strCurrentTime = b.getString("CurrentTime");
			if (strCurrentTime != null) {
				// Strings shorter than 19 characters, the length of yyyy-MM-dd HH:mm:ss, are
				// ignored.
				if (strCurrentTime.trim().length() < 19) {
					return;
				}
				tv_date.setText(strCurrentTime);
				calendar = TimeUtil.convertDateStringToCalendar(strCurrentTime);
				updateTimeView(true);
			}
			
			play_percent = TimeUtil.GetTimePercent(strCurrentTime,m_dirInfo.getStartTime(),m_dirInfo.getEndTime());
			System.out.println("2016.09.20TEST     strCurrentTime:"+strCurrentTime+";play_percent:"+play_percent);
			// Example: with distance 600000 and play_percent 0.5, current = start + 300000.
			current = (long) (distance * play_percent) + start;//当前播放点的毫秒时间
			
			
			// A fraction of exactly 1 means the current file has ended, so the next DirInfo
			// becomes current and start, end, distance and the pixel values are recomputed from
			// it.
			if(play_percent == 1.0){
				m_devCart.getChannelNum();
				
				//当前文件播放结束，load出下一份文件嵌入时光轴
				current_position++;//选择相邻的下一个视频文件
				// Past the last file nothing changes and the report is dropped.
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
				distance = end - start;
			}
			
			if (!m_isScroll) {
				int i = (int) (px_distance*play_percent+px_start);
			}

			
		};
	};

	/**
	 * Set when the file list request is complete, either because the last end time repeats or
	 * because the list reaches the requested end; searchHandler and the polling loop in
	 * VSSGetPlayBackRecord read it.
	 */
	private boolean m_isRevFile;

	private Handler playDeviceRecordRefashTimeVSS = new Handler() {
		// 0 updates the date text and time line from a time string, 1 enables and shows the
		// controls, 2 ends playback with the no-records alert, 3 redraws the record bars, 6 jumps
		// the time line to a date, 7 updates the stream label.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				String strCurrentTime = SystemUtils.ConvertObjectToString(msg.obj, "");
				// Only full yyyy-MM-dd HH:mm:ss strings of 19 or more characters are used.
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
				// Case 2 also comes from the 30 s check in startPlayBackRecord when the dialog is
				// still showing, and from onQueryRecord when a query found nothing.
				if(m_dialog != null && m_dialog.isShowing())
				{
					m_dialog.dismiss();
				}
				if (m_isplay_status) {
					m_logic.stopPlayBack(m_devID, m_chnNum, m_streamType );
				}
				FLAlertView.showAlertDialog(context,R.string.alertMsg9);
				Log.i("showAlertDialog--", "playDeviceRecordRefashTimeVSS");
				disableButton();
				resetBottomMenu();
				m_singleMonitor.getSoftDecoder().clearData();
				
				// With no break, execution continues into case 3 and redraws the record bars from
				// dirInfoList.
				if (m_records != null && m_records.size() > 0) {
					m_records.clear();
				}
			case 3:
				setRecordTimeInfo();
				break;
			case 6:
				// Sent by backPlyaer with the start time, so the time line shows the requested
				// start even before the first frame.
				String date = msg.obj.toString();
				tv_date.setText(date);
				Calendar calendar = TimeUtil.convertDateStringToCalendar(date);
				time_horizontal.setCalendar(calendar);
				break;
			case 7:
				// The label follows m_streamType as just set by VSSGetPlayBackRecord.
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
		// Message 0 from the SDK playback goes to backClose, which moves on to the next file.
		public void handleMessage(android.os.Message msg) {
			Bundle bdData = msg.getData();
			long lContext = bdData.getLong("Context");
			sessionId = lContext;
			int nChannelIndex = bdData.getInt("ChannelIndex");
			System.out.println("2016.09.20TEST   playDeviceRecordControlHandler      msg.what:"+msg.what+";lContext:"+lContext+";nChannelIndex:"+nChannelIndex);
			switch (msg.what) {
			case 0:
				backClose(lContext, nChannelIndex);
				break;
			}
		};
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_backplayer);

		m_logic = Logic.instance();
		// From here on m_logic delivers playback results to this activity; exitDeleteDevice
		// detaches it.
		m_logic.setPlayBackListener(this);

		context = BackPlayerActivity.this;

		m_profile = Profile.getInstance(BackPlayerActivity.this);
		// A default only; InitData replaces it with the stream from the settings.
		m_streamType = 1;
		dirInfoList = new ArrayList<DirInfo>();
		h265 = m_profile.getH265();
		sdk_int = Build.VERSION.SDK_INT;

		m_nType = m_profile.getDefaultView();
		// The preference editor kept here is the one the time line and frame callbacks write the
		// resume point to; InitData reads the same file.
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

		// initViewpager must run before findView, which attaches listeners to the controls it
		// finds in the pager pages.
		initViewpager();

		findView();

		Nothing();

		disableButton();

		InitData();
	}

	private void InitData() 
	{
		// Reads settings, sets the date to today and then starts playback either from an alarm
		// passed in the intent or from the saved resume point.
		SettingInfo settingInfo = SettingDBManager.getItem();
		m_streamType = settingInfo.getStream();
		m_isSaveToAlbum = settingInfo.getSaveAlbum();
		String strDate = TimeUtil.getCurrentTime();
		// The first 10 characters are the date part, e.g. 2017-01-12 of 2017-01-12 08:30:05, used
		// as the time line date.
		_currentDate = strDate.substring(0, 10);
		tv_date.setText(strDate);
		tv_date.setOnClickListener(this);
		
		// Example: 2017-01-12 gives year 2017, month 1, day 12; an unparsable part falls back to
		// 1900 or 1.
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
		
		// Any caller other than MainActivity must pass "did" and "alarmTime"; otherwise no
		// playback starts.
		Bundle extras = getIntent().getExtras();
		String isFromActivity = extras.getString("isFromActivity", "");
		if (isFromActivity != null && !isFromActivity.equals("MainActivity")) 
		{			
			int did       = extras.getInt("did", 0);
			int channel   = extras.getInt("channel", 0);
			String alarmTime = extras.getString("alarmTime", "");
			String djLsh = extras.getString("djLsh", "");
			if (did > 0 && alarmTime != null && !alarmTime.equals("")) 
			{
				// An offline device gets a toast and no query, leaving the screen without
				// playback.
				LOGIC_DEVICE_STATE deviceState = m_logic.getDeviceState(did);
				// 判断设备是否在线
				if (!deviceState.online) 
				{
					Toast.makeText(context, getString(R.string.alertMsg72), Toast.LENGTH_SHORT).show();
					return;
				}
				// alarmTime is read at the fixed positions of yyyy-MM-dd HH:mm:ss: 2017-01-12
				// 08:30:05 gives 2017, 1, 12, 8, 30, 5, and unreadable parts become 0.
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
				// With m_isMemory set, onQueryRecord also starts playback at m_memoryTime once the
				// records are in.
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
			// The keys read here are those written by onValueChangeEnd and by
			// onPlayBackDecoderYUV.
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
			// A missing key gives " ", and only a positive id from MagicBox starts playback.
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
				startPlayBackRecord( m_SelectYear, m_SelectMonth, m_SelectDay, m_streamType );
			}
		}
	}

	@Override
	public void onClick(View view) 
	{
		// The refresh button re-queries the selected day; the date text opens the date picker.
		switch (view.getId()) 
		{
		case R.id.backplayer_add:
			ShowAddChannel();
			break;
		case R.id.backplayer_refresh:
			Nothing();
			startPlayBackRecord(m_SelectYear, m_SelectMonth, m_SelectDay, m_streamType);
			break;
		case R.id.backplayer_date_tv:
			// Only one picker dialog is shown at a time.
			if (date != null && date.isShowing()) {
				return;
			}

			if (date == null) {
				// Built on demand with the current selection; DatePicker months are 0-based, hence
				// m_SelectMonth - 1 here and monthOfYear + 1 below.
				date = new DatePickerDialog(context,
						new DatePickerDialog.OnDateSetListener() {

							// Lets the listener act only on its first call; later calls only clear
							// the dialog field.
							boolean isFirst = true;

							@Override
							public void onDateSet(DatePicker view, int nyear,
									int monthOfYear, int dayOfMonth) {
								if (isFirst) {
									isFirst = false;
									// Month and day are padded to two digits so the string has the
									// yyyy-MM-dd 00:00:00 layout the time line parses.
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
																			
									if ( m_devID > 0 ) 
									{
										// Picking the day that is already playing does nothing
										// beyond closing; the return leaves the selected day
										// unchanged.
										if (m_logicTimeStart != null	&& date.substring(0, 10).equals(m_logicTimeStart.format().substring(0, 10))	) 
										{
											BackPlayerActivity.this.date = null;
											return;
										}
										m_change = false; // the picked day plays from its start, not from a time dragged to earlier
										resetBottomButton(); // a new playback starts at normal speed
										startPlayBackRecord(nyear, SystemUtils.ConvertStringToInt(str_month,m_SelectMonth), 
												SystemUtils.ConvertStringToInt(str_day, m_SelectDay), m_streamType );
									}
									
									m_SelectYear  = nyear;
									m_SelectMonth = SystemUtils.ConvertStringToInt(str_month, m_SelectMonth);
									m_SelectDay   = SystemUtils.ConvertStringToInt(str_day, m_SelectDay);
									
								}
								// Outside the if block this name means the activity's dialog
								// field, so the next tap builds a fresh dialog at the new
								// selection.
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

	/**
	 * Looks for the first file whose half-open range [start, end) holds current_time; on a match
	 * it sets index and currentChoosePercent. With no match it returns false and leaves both
	 * unchanged.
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
			// An end time equal to current_time does not match, so a time exactly at a file
			// boundary goes to the following file.
			if (current_time >= start && current_time < end) {
				index = i;
				currentChoosePercent = ((double) (current_time - start) / (double) (end - start));
				blnFind = true;
System.out.println("2016.11.17TEST   start:"+start+";end:"+end+";current_time:"+current_time+"===============blnFind:"+blnFind );
				break;
			}
		}
		return blnFind;
	}

	/**
	 * Takes and releases m_decoderLock once, so it waits for any current holder to finish.
	 */
	private void initDecoder() {
		uninitDecoder();
		m_decoderLock.lock();
		m_decoderLock.unlock();
	}

	/**
	 * Only with a monitor whose getDecoder() is not -1 does it take and release m_decoderLock.
	 */
	private void uninitDecoder() 
	{
		if (m_singleMonitor != null && m_singleMonitor.getDecoder() != -1L) 
		{
			m_decoderLock.lock();
			System.out.println("2017.01.12TEST      m_singleMonitor.getDecoder():"+m_singleMonitor.getDecoder());
			m_decoderLock.unlock();
		}
	}

	// Moves playback to _currentSelectDateTime, switching to another recording file when needed
	private void playCurrentDateDiffTime() 
	{
		// The flag makes later calls do nothing until the timer or the worker thread sets it
		// again.
		if (_isCanPlayCurrentDateDiffTime && !_isChanngePlayTime) 
		{
			_isCanPlayCurrentDateDiffTime = false;
			// Daemon timer, so it does not keep the process alive.
			Timer tm = new Timer(true);
			tm.schedule(new TimerTask() {

				@Override
				public void run() {
					_isCanPlayCurrentDateDiffTime = true;
				}

			}, 1000);
			// The search runs off the UI thread.
			new Thread() {

				@Override
				public void run() {
					try {
						_isChanngePlayTime = true;
						// _currentSelectDateTime is the time line position stored by
						// onValueChangeEnd.
						long current_time = TimeUtil.getTime(_currentSelectDateTime);
						System.out.println("2016.12.09TEST    playCurrentDateDiffTime----------------------- +:"+ tv_date.getText().toString());
						boolean blnFind =  chooseDir( current_time ); 
						if (!blnFind) 
						{
							_isChanngePlayTime = false;
						} 
						else 
						{
							// Same file as now: only the P2P type restarts playback at the new
							// time with doBackPlay.
							if (index == current_position) 
							{
								if (!_isMNType) 
								{
									System.out.println("2016.12.09TEST     录像新选择  在同一录像中  -------------------");
								} 
								else 
								{
									// The date comes from the file start and the clock part from
									// the chosen time: 2017-01-12 plus " 08:30:00" gives
									// 2017-01-12 08:30:00.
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
								if (!isEnable) {
									enableButton();
								}
							} 
							else if (index == -1 ) 
							{
								// No file at the chosen time: playback is marked stopped and the
								// controls are disabled.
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
								// Another file: it becomes current, with its bounds and pixel
								// values recomputed, before playback moves there.
								System.out.println("2016.12.09TEST     录像新选择  跨录像文件  @@@@@@@@@@@@@@@@@");
								play_percent = currentChoosePercent;
								current_position = index;
								m_dirInfo = dirInfoList.get(current_position);
								px_distance = TimeUtil.parseDirToLong( m_dirInfo );
								px_start = TimeUtil.parseTimeToPx( m_dirInfo, BackPlayerActivity.this );
								start = TimeUtil.transTime( m_dirInfo.getDirStartTime_year(), m_dirInfo.getDirStartTime_month(), m_dirInfo.getDirStartTime_day(),	m_dirInfo.getDirStartTime_hour(), m_dirInfo.getDirStartTime_minute(), m_dirInfo.getDirStartTime_second());
								end = TimeUtil.transTime(m_dirInfo.getDirEndTime_year(), m_dirInfo.getDirEndTime_month(), m_dirInfo.getDirEndTime_day(), m_dirInfo.getDirEndTime_hour(), m_dirInfo.getDirEndTime_minute(), m_dirInfo.getDirEndTime_second());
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
							// Finished: the flags are released and the one-second timer is
							// cancelled early.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (data != null) {
				// A fresh handler for the P2P file list path, created only when the picker
				// returned data.
				videoHandler=new VideoBackHandler();
				List<DevCart> mList = (List<DevCart>) data.getSerializableExtra("AddChannelList");
				if (mList != null && mList.size() > 0) {
					resetBottomButton();
					m_logic.stopPlayBack(m_devID, m_chnNum, m_streamType);
					m_devCart=mList.get(0);
					m_devID = m_devCart.getDeviceInfo().getDid();
					m_djLsh = m_devCart.getDeviceInfo().getDjLsh();
					// The picker gives 1-based channel numbers, stored 0-based.
					m_chnNum = m_devCart.getChannelNum() - 1;
					m_devName = m_devCart.getDeviceInfo().getDevname();
					// Cleared so onQueryRecord starts the new channel at the start of the day
					// instead of at an old resume point.
					m_isMemory=false;
					startPlayBackRecord(m_SelectYear, m_SelectMonth, m_SelectDay,m_streamType);
				}else if(dirInfoList.size()!=0){
					// Nothing picked while files are loaded: ResumePlay is called.
					ResumePlay();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Prepares the screen for the P2P file list in dirInfoList: current file, time bounds, audio
	 * output and file name. An empty list does nothing.
	 */
	private void init(){
		if(dirInfoList==null||dirInfoList.size()==0){
			return ;
		}
		if(!isEnable){
			enableButton();
		}
		// The first file sets the controls and bounds, while current_position comes from the
		// intent.
		m_dirInfo=dirInfoList.get(0);
		time_horizontal.setEnabled(false);
		// getP2ptype() 1 hides speed, cut and clip-time controls and shows the add button; other
		// types show them.
		if(m_dirInfo.getP2ptype()==1){
			viewGone();
		}else{
			viewVisible();
		}
		m_chnNum = m_devCart.getChannelNum() - 1;
		startTime = m_dirInfo.getStartTime();
		endTime = m_dirInfo.getEndTime();
		// "FileIndex" defaults to 0.
		current_position = getIntent().getIntExtra("FileIndex", 0);
		subAbility = getIntent().getBooleanExtra("subAbility", false);
		// Rectangles for the record bars, one per file.
		myRectList=TimeUtil.parseToRect(dirInfoList);
		px_distance=TimeUtil.parseDirToLong(m_dirInfo);
		px_start=TimeUtil.parseTimeToPx(m_dirInfo, this);
		start=TimeUtil.transTime(m_dirInfo.getDirStartTime_year(), m_dirInfo.getDirStartTime_month(), m_dirInfo.getDirStartTime_day(), m_dirInfo.getDirStartTime_hour(),m_dirInfo.getDirStartTime_minute(),m_dirInfo.getDirStartTime_second());
		end=TimeUtil.transTime(m_dirInfo.getDirEndTime_year(), m_dirInfo.getDirEndTime_month(), m_dirInfo.getDirEndTime_day(), m_dirInfo.getDirEndTime_hour(),m_dirInfo.getDirEndTime_minute(),m_dirInfo.getDirEndTime_second());
		distance=end-start;
		
		if (subAbility) {
			m_isSub = 1;
		}
		TimeLineView timeLineView=new TimeLineView(this, myRectList);
		timeLineView.setAlpha(0.5f);
		m_devnameText.setText(m_devName+"["+getString(R.string.home_chn)+(m_chnNum+1)+"]");
		SettingInfo m_setInfo = SettingDBManager.getItem();
		m_isSaveToAlbum = m_setInfo.getSaveAlbum();
		// 8000 Hz mono 16-bit PCM streaming output at the minimum buffer size; onPlayBackAudio
		// writes the same format into m_audioTrack.
		int audioSize = AudioTrack.getMinBufferSize(8000,AudioFormat.CHANNEL_OUT_MONO,AudioFormat.ENCODING_PCM_16BIT);
		m_audioTrack=new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, audioSize, AudioTrack.MODE_STREAM);
		m_audioTrack.play();
		m_singleMonitor.setDevCart(m_devCart);
		initDecoder();
		String strDateTime = TimeUtil.getCurrentTime("yyyyMMddHHmmss");
		// Example: key ABC, channel 2 and time 20170112083005 give MN_ABC_2_20170112083005.
		strFileName = "MN_"+m_devCart.getDeviceInfo().getDjLsh()+"_"+m_chnNum+"_"+strDateTime;
		strUUID = m_devCart.getDeviceInfo().getUuid();
		nChannelNum = (int)m_chnNum-1;
	}

	/**
	 * Stops any running playback, clears the decoder and record lists, shows a non-cancelable
	 * progress dialog and queries records for the day on a background thread. onQueryRecord
	 * continues from there and backPlyaer closes the dialog.
	 */
	private void startPlayBackRecord(int year,int month,int day,final int streamType){
		System.out.println("2017.01.12TEST    startPlayBackRecord   -------------111111");
		// Stops only a playback that was started, then clears the decoded frames and the zoom so
		// the next day does not show the last image.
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
		
		// View type 0 selects by uuid, other types by device key.
		if(Profile.getInstance(context).getDefaultView()==0){
			m_SelectDeviceUUID = m_uuid;
		}else{
			m_SelectDeviceDJSHID = m_djLsh;
		}
		final ProgressDialog dialog = ProgressDialog.show(this, getResources()
				.getString(R.string.HUDTitle),getResources()
						.getString(R.string.HUDMsg2));
		dialog.setCancelable(false);
		m_dialog = dialog;
		// Cleared before the query, since onQueryRecord appends to both lists and treats an empty
		// dirInfoList as a day without records.
		dirInfoList.clear();
		if(m_cutRecords!=null&&m_records!=null){
			m_records.clear();
			m_cutRecords.clear();
		}
		m_dirInfo=null;
		
		new Thread() {
			@Override  
			public void run() {
				// Query the records; report a timeout if the dialog is still up after 30 s
				try {
					VSSGetPlayBackRecord(m_devID, m_chnNum,year, month,day,streamType);
					// VSSGetPlayBackRecord blocks up to 5 s first, so the dialog check runs 30 to
					// 35 s after the query; a dialog still showing means no playback started and
					// message 2 shows the no-records alert.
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

	/**
	 * Builds the day range strings and arms a 10 s timer that sends timeOutHandler message 0;
	 * VideoBackHandler case 0 cancels the timer when the list arrives first.
	 */
	public void MNGetPlayBackRecord(DeviceInfo devInfo, int channelNum, int year, int month, int day) {
		devInfo.getUuid();
		// Month and day are padded to two digits: 2017, 1, 5 give 2017-01-05 00:00:00 and
		// 2017-01-05 23:59:59.
		String strStart = year + "-" + (month < 10 ? "0" + month : String.valueOf(month)) + "-"
				+ (day < 10 ? "0" + day : String.valueOf(day)) + " 00:00:00";
		String strEnd = year + "-" + (month < 10 ? "0" + month : String.valueOf(month)) + "-"
				+ (day < 10 ? "0" + day : String.valueOf(day)) + " 23:59:59";
		// Signal a timeout after 10 s
		timeOut = new Timer();
		timeOut.schedule(new TimerTask() {
			@Override
			public void run() {
				SystemUtils.safeSendEmptyMessage(timeOutHandler, 0);
			}
		}, 10000);
	}

	/**
	 * Queries the whole day, 00:00:00 to 23:59:59, and then waits on the calling thread, so it has
	 * to run off the UI thread, as startPlayBackRecord runs it.
	 */
	public void VSSGetPlayBackRecord(final int devId, final int channelNum,
			final int year, final int month,final int day, int streamType) {
		System.out.println("2017.01.12TEST    VSSGetPlayBackRecord  VSS设备的录像请求  -------------111111");
		// Cleared before the query so the loop below waits for this request's answer only.
		m_isRevFile = false;
		int startHour = 0;
		int startMinute = 0;
		int startSecond = 0;
		int endHour = 23;
		int endMinute = 59;
		int endSecond = 59;
		// Kept for devManager_didReceivedVideoFileResult, which uses them to request the rest of
		// the day.
		temp_devID = devId;
		temp_chnNum = channelNum;
		temp_year = year;
		temp_month = month;
		temp_day = day;
		temp_endHour = endHour;
		temp_endMinute = endMinute;
		temp_endSecond = endSecond;
		m_streamType = streamType;
		// Updates the stream label to the stream just requested.
		playDeviceRecordRefashTimeVSS.sendEmptyMessage(7);

		// m_logicTimeStart holds the day start until the first frame replaces it.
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
		// Polls every 100 ms for at most 50 rounds, about 5 s; only m_isRevFile ends the wait
		// early.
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
		// Only logged after the 5 s.
		if(tryCount >= 50) {
			System.out.print("logcat  tryCount = 50,超时处理");
		}

		System.out.println("2016.11.14TEST    searchHandler.sendEmptyMessage(0);    _changeDateByTimeHorizontal:"+_changeDateByTimeHorizontal);
	}

	/**
	 * Queries an arbitrary range, always on stream 1; devManager_didReceivedVideoFileResult uses
	 * it to continue a list from its last end time.
	 */
	private void VSSGetPlayBackRecord(int devID, int chnNum, int startYear,int startMonth, int startDay, int startHour, int startMinute, int startSecond, int endYear, int endMonth, int endDay, int endHour, int endMinute, int endSecond) {

		// A new object, so the date compared by the picker and time line becomes this range's
		// start.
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
		m_logic.queryRecord(devID, chnNum, 1, m_logicTimeStart,endTime);
		Log.i("BackPlayerActivity", "queryRecord--did:" + devID +" channel:" +chnNum+" streamtype1"+  "startTime:"+m_logicTimeStart.format()+" endTime:" +endTime.format());
	}

	/**
	 * Hides the detail text, the spinner and the refresh button.
	 */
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
	  
	    // Two pages; the slow and fast buttons exist on both and share one listener, so either
	    // page changes the speed.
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
		// Both pages use the id slow_down, but each lookup searches its own page, giving two
		// separate views that are always set together.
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

	/**
	 * Layout for P2P-type files: speed, cut and clip-time controls hidden, add button shown.
	 */
	private void viewGone(){
		ll_fast.setVisibility(View.GONE);
		ll_slow.setVisibility(View.GONE);
		playback_cut.setVisibility(View.GONE);
		lo_StartTime.setVisibility(View.GONE);
		lo_EndTime.setVisibility(View.GONE);
		im_Add.setVisibility(View.VISIBLE);
	}

	/**
	 * Reverse of viewGone.
	 */
	private void viewVisible(){
		ll_fast.setVisibility(View.VISIBLE);
		ll_slow.setVisibility(View.VISIBLE);
		playback_cut.setVisibility(View.VISIBLE);
		lo_StartTime.setVisibility(View.VISIBLE);
		lo_EndTime.setVisibility(View.VISIBLE);
		im_Add.setVisibility(View.GONE);
	}

	/**
	 * Converts each DirInfo into a RecordTimeBean and hands the list to the time line; with no
	 * files it passes an empty list, which clears the bars.
	 */
	private void setRecordTimeInfo(){
		List<RecordTimeBean> lstRecordTimeBean = new ArrayList<RecordTimeBean>();
		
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
		time_horizontal.postInvalidate();
	}

	//blnAtonce - update the time line here (throttled by checkTimeLineNeedRun()) or through refashTimeHorizontalHandler
	public void updateTimeView( boolean blnAtonce ){
		if( blnAtonce ){
			System.out.println("2016.11.15TEST     updateTimeView   -----------------"+" time_horizontal.getIsChangeFormInSide():"+time_horizontal.getIsChangeFormInSide() );
			
			// Skipped while the time line is moved from inside, within 1 s of the last move, or
			// while playCurrentDateDiffTime runs.
			if( ! time_horizontal.getIsChangeFormInSide() && checkTimeLineNeedRun() && !_isChanngePlayTime ){
				System.out.println("2016.11.15TEST     updateTimeView   -----------------"+" time_horizontal.getIsChangeFormInSide():"+time_horizontal.getIsChangeFormInSide() );
				calendarOld = calendar;
				time_horizontal.setCalendar( calendar );
			}
		}else{
			// The other path goes through refashTimeHorizontalHandler, which throttles by play
			// time instead of wall time.
			SystemUtils.safeSendEmptyMessage(refashTimeHorizontalHandler, 0);
		}
	}

	/**
	 * The 1000 ms default for updateTimeView.
	 */
	private boolean checkTimeLineNeedRun(){
		return checkTimeLineNeedRun( 1000 );
	}

	/**
	 * Returns true and records the time when more than lIntervalTime ms passed since the last true
	 * result. Example with 1000: last true at 10000, a call at 10800 gives false, a call at 11001
	 * gives true. tOld starts at 0, so the first call gives true.
	 */
	private boolean checkTimeLineNeedRun( long lIntervalTime ){
		boolean blnRet = false;
		tNew=System.currentTimeMillis();
		
		System.out.println("2016.11.15TEST    checkTimeLineNeedRun   ------------------------" );
		
		if( tNew - tOld > lIntervalTime ){
			System.out.println("2016.11.15TEST    checkTimeLineNeedRun   XXXXXXXXXXXXXXXXXXXXXXXXXXXX" );
			blnRet =  true;
			tOld = tNew;
		}
		return blnRet;
	}

    /**
     * Finds the views and wires their listeners. The time line gets a day-change listener that
     * re-queries records and a value listener that seeks inside the day. The touch listener on the
     * GL surface handles drag and pinch.
     */
    private void findView() {
        m_navigationBar = (DeviceUINavigationBar)findViewById(R.id.navigation_backplayer);

        m_playView = (View)findViewById(R.id.backplayer_playview);
        m_surface = (GLSurfaceView) findViewById(R.id.backplayer_surface);
        // OpenGL ES 2.0 context, set before the renderer as GLSurfaceView requires.
        m_FrameRenderer = new GLFrameRenderer(m_surface);
        m_surface.setEGLContextClientVersion(2);
        m_surface.setRenderer(m_FrameRenderer);
        m_devnameText = (TextView)findViewById(R.id.backplayer_deviceinfo_txt);
        m_playerSpeed = (TextView) findViewById(R.id.backplayer_player_speed);
        m_detailText = (TextView)findViewById(R.id.backplayer_detailtext);
        m_refreshButton = (ImageButton)findViewById(R.id.backplayer_refresh);
        m_progressBar = (ProgressBar)findViewById(R.id.backplayer_progress);
        im_rec = (ImageView) findViewById(R.id.backplayer_rec_image);
        im_rec.setVisibility(View.GONE);
        im_Add = (ImageView) findViewById(R.id.backplayer_add);
        backplayer_allbtn = (LinearLayout) findViewById(R.id.backplayer_allbtn);
        lo_StartTime = (LinearLayout) findViewById(R.id.backplayer_timestart_SP);
        lo_EndTime = (LinearLayout) findViewById(R.id.backplayer_timeend_SP);
        playback_start = (Spinner) findViewById(R.id.playback_start);
        playback_start.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id)
            {
                // Positions 0 to 3 give clip starts 5, 10, 15 or 20 thousand units before the
                // position; other positions keep the last value.
                switch (position)
                {
                    case 0:
                        start_time = -5 * 1000;
                        break;
                    case 1:
                        start_time = -10 * 1000;
                        break;
                    case 2:
                        start_time = -15 * 1000;
                        break;
                    case 3:
                        start_time = -20 * 1000;
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        // Positions 0 to 3 give clip ends 5 to 20 thousand units after the position.
        playback_end = (Spinner) findViewById(R.id.playback_end);
        playback_end.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id)
            {
                switch (position)
                {
                    case 0:
                        end_time = 5 * 1000;
                        break;
                    case 1:
                        end_time = 10 * 1000;
                        break;
                    case 2:
                        end_time = 15 * 1000;
                        break;
                    case 3:
                        end_time = 20 * 1000;
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        time_horizontal = (ScaleScrollView) findViewById(R.id.time_horizontal_activity_backplayer);
        Calendar mCalendar = Calendar.getInstance();

        time_horizontal.setCalendar(mCalendar);
        time_horizontal
                .setDateChangedListener(new ScaleScrollView.OnDateChangeListener() {

                    @Override
                    public void OnDateChange(String strDateTime,int nYear,int nMonth,int nDay)
                    {
                        tv_date.setText(strDateTime);
                        _currentDate = strDateTime.substring(0,10);

                        // Only reacts with a device selected and a date different from the playing
                        // day.
                        if(BackPlayerActivity.this.m_devID > 0)
                        {
                            String startTime =BackPlayerActivity.this.m_logicTimeStart.format().substring(0,10);
                            if(!_currentDate.equals(startTime))
                            {

                                // m_change and the m_change fields make onQueryRecord start the
                                // new day at the chosen time.
                                BackPlayerActivity.this.m_change = true;
                                if(BackPlayerActivity.this.m_playType)
                                {
                                    BackPlayerActivity.this.m_logic.stopPlayBack(BackPlayerActivity.this.m_devID, BackPlayerActivity.this.m_chnNum, BackPlayerActivity.this.m_streamType);
                                    BackPlayerActivity.this.m_playType = false;
                                }
                                BackPlayerActivity.this._changeDateByTimeHorizontal = true;
                                BackPlayerActivity.this._currentSelectDateTime = strDateTime;

                                LOGIC_TIME logicStartTime = new LOGIC_TIME();
                                logicStartTime.year = nYear;
                                logicStartTime.month = nMonth;
                                logicStartTime.day = nDay;
                                logicStartTime.hour = 0;
                                logicStartTime.minute = 0;
                                logicStartTime.second = 0;

                                LOGIC_TIME logicEndTime = new LOGIC_TIME();
                                logicEndTime.year = nYear;
                                logicEndTime.month = nMonth;
                                logicEndTime.day = nDay;
                                logicEndTime.hour = 23;
                                logicEndTime.minute = 59;
                                logicEndTime.second = 59;


                                BackPlayerActivity.this.m_changeYear = nYear;
                                BackPlayerActivity.this.m_changeMonth = nMonth;
                                BackPlayerActivity.this.m_changeDay = nDay;
                                // Time fields are read at the yyyy-MM-dd HH:mm:ss positions;
                                // unreadable ones become 0.
                                BackPlayerActivity.this.m_changeHour = SystemUtils.ConvertStringToInt(strDateTime.substring(11, 13),0);
                                BackPlayerActivity.this.m_changeMinute = SystemUtils.ConvertStringToInt(strDateTime.substring(14, 16),0);
                                BackPlayerActivity.this.m_changeSecond = SystemUtils.ConvertStringToInt(strDateTime.substring(17, 19),0);

                                BackPlayerActivity.this.resetBottomButton();

                                BackPlayerActivity.this.startPlayBackRecord(nYear, nMonth, nDay, BackPlayerActivity.this.m_streamType);


                            }
                        }
                    }
                });

        time_horizontal
                .setValueChangeListener(new ScaleScrollView.OnValueChangeListener() {

                    @Override
                    public void onValueChange(String strDateTime, float value) {
                        // Set during the drag, so frame times do not pull the time line back under
                        // the finger.
                        m_isScroll = true;
                        tv_date.setText(strDateTime);
                        _currentDate = strDateTime.substring(0,10);

                    }

                    @Override
                    public void onValueChangeEnd(String strDateTime, Calendar mCalendar)
                    {
                        //先拿時間轴上的时间
                        BackPlayerActivity.this._currentSelectDateTime = strDateTime;

                        //先判斷在有RECORD的情況下，才去判断時間
                        if(BackPlayerActivity.this.m_records!=null && BackPlayerActivity.this.m_records.size()>0)
                        {
                            // Past the end of the last record: seek to that record's start instead
                            LOGIC_RECORD_INFO info = BackPlayerActivity.this.m_records.get(BackPlayerActivity.this.m_records.size() - 1);
                            LOGIC_TIME endTime = info.end;
                            long recordEndTime = TimeUtil.transTimeToLong(endTime.format());
                            long scrollTime = TimeUtil.transTimeToLong(strDateTime);

                            if(scrollTime > recordEndTime)
                            {
                                LOGIC_TIME logicStartTime = info.start;
                                BackPlayerActivity.this.seekPlayBack(BackPlayerActivity.this.m_devID, BackPlayerActivity.this.m_chnNum, BackPlayerActivity.this.m_streamType, logicStartTime);
                                // Past the end of the last record the playback goes to the start
                                // of that record instead.
                                m_isScroll = false;
                                return ;
                            }
                        }

                        //再拉时间轴上面的资料
                        if(BackPlayerActivity.this.m_devID > 0)
                        {
                            // Makes onPlayBackDecoderYUV wait a second before moving the time line
                            // again, so the new position is not overwritten by frames from the old
                            // one.
                            BackPlayerActivity.this.m_lastTime = System.currentTimeMillis();
                            LOGIC_TIME logicTime = new LOGIC_TIME();
                            logicTime.year = SystemUtils.ConvertStringToInt(strDateTime.substring(0, 4),0);
                            logicTime.month = SystemUtils.ConvertStringToInt(strDateTime.substring(5, 7),0);
                            logicTime.day = SystemUtils.ConvertStringToInt(strDateTime.substring(8, 10),0);
                            logicTime.hour = SystemUtils.ConvertStringToInt(strDateTime.substring(11, 13),0);
                            logicTime.minute = SystemUtils.ConvertStringToInt(strDateTime.substring(14, 16),0);
                            logicTime.second = SystemUtils.ConvertStringToInt(strDateTime.substring(17, 19),0);

                            // The dropped position is saved as the resume point before seeking.
                            BackPlayerActivity.this.editor.putString("djLsh", BackPlayerActivity.this.m_djLsh);
                            BackPlayerActivity.this.editor.putInt("channel", BackPlayerActivity.this.m_chnNum);
                            BackPlayerActivity.this.editor.putInt("startYear", logicTime.year);
                            BackPlayerActivity.this.editor.putInt("startMonth", logicTime.month);
                            BackPlayerActivity.this.editor.putInt("startDay", logicTime.day);
                            BackPlayerActivity.this.editor.putInt("startHour", logicTime.hour);
                            BackPlayerActivity.this.editor.putInt("startMinute", logicTime.minute);
                            BackPlayerActivity.this.editor.putInt("startSecond", logicTime.second);
                            BackPlayerActivity.this.editor.putString("devName", BackPlayerActivity.this.m_devName);
                            BackPlayerActivity.this.editor.commit();

                            BackPlayerActivity.this.seekPlayBack(BackPlayerActivity.this.m_devID, BackPlayerActivity.this.m_chnNum, BackPlayerActivity.this.m_streamType, logicTime);
                        }

                        // Reached on every path that does not return early, letting frames move
                        // the time line again.
                        m_isScroll = false;
                    }
                });

        // Must be found before any handler or callback writes to it; the time line listeners above
        // only run on later user input.
        tv_date = (TextView) findViewById(R.id.backplayer_date_tv);

        playback_end = (Spinner) findViewById(R.id.playback_end);

        framelayout_cut = (FrameLayout)findViewById(R.id.framelayout_cut_activity_backplayer);

        linearlayout_cut = (LinearLayout)findViewById(R.id.linearlayout_cut_activity_backplayer);
        // Background alpha 95 of 255, about 37% opaque.
        linearlayout_cut.getBackground().setAlpha(95);
        iv_close = (ImageView)findViewById(R.id.iv_playback_cut_close);
        rProgressBar = (RoundProgressBar) findViewById(R.id.round_progressbar);

        // Both navigation buttons share one listener that switches on their tags.
        m_navigationBar.getBtn_left().setOnClickListener(new OnNavigationClickListener());
        m_navigationBar.getBtn_right().setOnClickListener(new OnNavigationClickListener());

        // The timeline starts disabled. It is enabled when playback starts and when a recording
        // stops.
        time_horizontal.setEnabled(false);

        // One listener serves all playback controls and the cut close button.
        OnPlayControlsClickListener playListener = new OnPlayControlsClickListener();
        ll_record.setOnClickListener(playListener);
        ll_photo.setOnClickListener(playListener);
        ll_pause.setOnClickListener(playListener);
        ll_slow.setOnClickListener(playListener);
        ll_fast.setOnClickListener(playListener);
        m_changeStream.setOnClickListener(playListener);
        ll_slow02.setOnClickListener(playListener);
        ll_fast02.setOnClickListener(playListener);
        m_controlVoice.setOnClickListener(playListener);
        playback_cut.setOnClickListener(playListener);

        iv_close.setOnClickListener(playListener);

        m_refreshButton.setOnClickListener(this);

        im_Add.setOnClickListener(this);

        // Links the surface, its YUV target and the renderer so decoded frames reach the screen.
        m_singleMonitor = new Monitor();
        m_singleMonitor.setTileView(m_surface);
        m_singleMonitor.setTileViewYUV(m_surface);
        m_singleMonitor.setRenderer(m_FrameRenderer);


        // The surface callbacks themselves are empty.
        if (sdk_int >= Build.VERSION_CODES.JELLY_BEAN) {
            m_surface.getHolder().addCallback((SurfaceHolder.Callback) this);
        }


        // Every pre-draw stores the measured surface size and draw rectangle; returning true lets
        // drawing go ahead.
        m_surface.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        int eventwidth = m_surface.getMeasuredWidth();
                        int eventheight = m_surface.getMeasuredHeight();

                        newWidth = eventwidth;
                        newHeight = eventheight;

                        m_rect = new Rect(0, 0, eventwidth, eventheight);
                        m_singleMonitor.setDrawRect(m_rect);
                        return true;
                    }
                });

        m_surface.setOnTouchListener(new MyOnTouchListener());


    }

    /**
     * Enables all controls and the time line.
     */
    private void enableButton()
    {
        ll_pause.setEnabled(true);
        m_changeStream.setEnabled(true);

        ll_slow.setEnabled(true);
        ll_slow02.setEnabled(true);

        ll_fast.setEnabled(true);
        ll_fast02.setEnabled(true);

        ll_photo.setEnabled(true);
        ll_record.setEnabled(true);

        playback_cut.setEnabled(true);
        m_controlVoice.setEnabled(true);
        time_horizontal.setEnabled(true);

        isEnable = true;
    }

    /**
     * Leaves the stream button and the time line as they are.
     */
    private void disableButton()
    {
        ll_pause.setEnabled(false);

        ll_slow.setEnabled(false);
        ll_slow02.setEnabled(false);

        ll_fast.setEnabled(false);
        ll_fast02.setEnabled(false);

        ll_photo.setEnabled(false);
        ll_record.setEnabled(false);
        m_controlVoice.setEnabled(false);

        playback_cut.setEnabled(false);

        isEnable = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret  = true;
        // Back goes through exitDeleteDevice, so an active recording keeps the screen open with an
        // alert.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            exitDeleteDevice();
            ret = false;
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * While recording, only the alert is shown and the screen stays open, still playing.
     * Otherwise the playback listener is detached first, so no callbacks arrive during teardown.
     */
    public void exitDeleteDevice()
    {
        System.out.println("2017.01.09TEST   BackPlayerActivity exitDeleteDevice  111111111");

        if(m_isRecord)
        {
            FLAlertView.showAlertDialog(this, R.string.alertMsg13);	//停止录像
        }
        else
        {
            m_logic.setPlayBackListener(null);
            if (avDecoder != null) {
                avDecoder.release();
                avDecoder = null;
            }
            // m_isExit makes the file data and file list callbacks ignore anything that still
            // arrives.
            m_isExit = true;
            if(m_devID > 0 && m_playType)
            {
                m_logic.stopPlayBack(m_devID, m_chnNum, m_streamType);
                m_playType = false;
            }

            // The audio track is stopped and released; onDestroy releases it again only if it is
            // still referenced.
            if(m_audioTrack != null)
            {
                m_audioTrack.stop();
                m_audioTrack.release();
            }
            finish();
            System.gc();

            System.out.println("2017.01.09TEST   BackPlayerActivity exitDeleteDevice  2222222");
        }
    }

    /**
     * Sends playback command 1, the same one onPause sends; the P2P type does nothing here.
     */
    public void btnPauseFileClick()
    {
        if(!_isMNType)
        {
            m_logic.controlPlayBack(m_devID, m_chnNum, m_streamType, 1);
            m_isplay_status = false;
        }
    }

    /**
     * Sends command 0, the same one onResume sends; playing is marked even for the P2P type.
     */
    public  void btnPlayFileClick()
    {
        if(!_isMNType)
        {
            m_logic.controlPlayBack(m_devID, m_chnNum, m_streamType, 0);
        }
        m_isplay_status = true;
    }

    /**
     * Command 2 for slow, command 3 for fast; both do nothing for the P2P type.
     */
    public void btnSlowFileClick()
    {
        if(!_isMNType)
        {
            m_logic.controlPlayBack(m_devID, m_chnNum, m_streamType, 2);
        }
    }

    public void btnFastFileClick()
    {
        if(!_isMNType)
        {
            m_logic.controlPlayBack(m_devID, m_chnNum, m_streamType, 3);
        }
    }

    /**
     * Saves the bitmap prepared from the last snapshot frame; without one it reports failure.
     */
    public void btnPhotoFileClick()
    {
        if(m_imageBitmap==null){

            Toast.makeText(this, R.string.playerview_HUDMsg_photoFail, Toast.LENGTH_SHORT).show();//	拍照失败
        }else
        {

            MediaManager.savePicture(m_imageBitmap);

            // Setting 1 also inserts the image into the system image store and scans the resulting
            // file so galleries see it.
            if(m_isSaveToAlbum == 1){
                String path = MediaStore.Images.Media.insertImage(this.getContentResolver(), m_imageBitmap, "", "");
                if(path != null){
                    String filepath = SystemUtils.getFilePathByContentResolver(this, Uri.parse(path));
                    SystemUtils.scanFile(filepath, this);
                }
            }
            Toast.makeText(this, R.string.playerview_HUDMsg_photoSuccess, Toast.LENGTH_SHORT).show();//	拍照成功

            LocalMedia.getInstance(context).ReloadLocalAlbum();
        }

    }

    /**
     * Starts or stops local recording. Frames are pushed to MediaManager by onPlayBackVideo from
     * the first frame with frameType 0 onward.
     */
    public void btnRecordFileClick()
    {
        if (!m_isRecord)
        {
            //录像时，时间轴不可滑动
            time_horizontal.setEnabled(false);

            // Recording needs a playing screen.
            if (!m_isplay_status)
            {
                Toast.makeText(this, R.string.playerview_HUDMsg_videoFail, Toast.LENGTH_SHORT).show();	//不在播放状态时不能进行录像
            }
            else
            {
                // The file is recorded in the current stream type.
                MediaManager.startRecord(m_streamType);

                m_isRecord = true;
                im_rec.setVisibility(View.VISIBLE);
                ((ImageView) ll_record.findViewById(R.id.backview_control_record_im)).setImageResource(R.drawable.video_c);
                ((TextView) ll_record.findViewById(R.id.backview_control_record_tv)).setTextColor(this.getResources().getColor(R.color.fun_headcolor));
            }
        }
        else
        {//停止录像时，时间轴可滑动
            // Scrubbing is allowed again once recording stops.
            time_horizontal.setEnabled(true);

            if(!this._isMNType)
            {
            }
            // m_startRecord goes back to false so a new recording again waits for a frame with
            // frameType 0.
            m_startRecord = false;
            m_isRecord = false;
            MediaManager.stopRecord();
            im_rec.setVisibility(View.GONE);
            ((ImageView) ll_record.findViewById(R.id.backview_control_record_im)).setImageResource(R.drawable.video);
            ((TextView) ll_record.findViewById(R.id.backview_control_record_tv)).setTextColor(this.getResources().getColor(R.color.play_text_color));
            Toast.makeText(this, R.string.playerview_HUDMsg_videoSuccess, Toast.LENGTH_SHORT).show();		//录像文件已保存到本地文件

            LocalMedia.getInstance(context).ReloadLocalAlbum();
        }

    }

    public void ResumePlay() {
        System.out.println("2016.12.09TEST    继续播放视频");
    }

    /**
     * Cuts a clip around the current position. It stops day playback, sets isDownFileArray and
     * queries the clip range on stream 0; onQueryRecord collects the records and calls
     * cuttingVideo on the empty batch, and cutHandler ends the cut.
     */
    public void btnCutClick() {
        if(!_isMNType){
            // Refused while recording, before any playback has started, or for a stream with
            // frameType 12 while h265 is 0.
            if (m_isRecord) {
                FLAlertView.showAlertDialog(BackPlayerActivity.this, R.string.alertMsg39);
            } else if (!m_isCanChangeChn) {
                FLAlertView.showAlertDialog(this, R.string.alertMsg1);
            } else if (h265 == 0 && 12 == freamtypeType) {
                Toast.makeText(MainActivity.instance, R.string.alertMsg57,
                        Toast.LENGTH_SHORT).show();
            } else {
                isCancel = false;
                // m_logicTimeStart holds the time of the last decoded frame.
                final LOGIC_TIME logicTime = m_logicTimeStart;
                String start_string;
                long currentNew;
                // The year goes to transTime as an offset from 2000. The clip starts start_time
                // before the current position, but not before the start of its day, and ends
                // end_time after it, in the units transTime returns.
                long current = TimeUtil.transTime(logicTime.year-2000,logicTime.month,logicTime.day,logicTime.hour,logicTime.minute,logicTime.second);
                currentNew = Math.max(current + start_time, TimeUtil.transTime(logicTime.year-2000,logicTime.month,logicTime.day,0,0,0));
                // Example: a position 3000 units after midnight with start_time -5000 starts the
                // clip at midnight, and end_time 10000 ends it 13000 units after midnight.
                start_string = TimeUtil.transToString(currentNew);
                long endTime;
                endTime = current + end_time;
                final String end_string = TimeUtil.transToString(endTime);
                // The yyyy-MM-dd HH:mm:ss strings are split into fields for the query times.
                final int syear = Integer.valueOf(start_string.substring(0, 4));
                final int smonth = Integer.valueOf(start_string.substring(5, 7));
                final int sday = Integer.valueOf(start_string.substring(8, 10));
                final int shour = Integer.valueOf(start_string.substring(11, 13));
                final int sminute = Integer.valueOf(start_string.substring(14, 16));
                final int ssecond = Integer.valueOf(start_string.substring(17, 19));

                final int eyear = Integer.valueOf(end_string.substring(0, 4));
                final int emonth = Integer.valueOf(end_string.substring(5, 7));
                final int eday = Integer.valueOf(end_string.substring(8, 10));
                final int ehour = Integer.valueOf(end_string.substring(11, 13));
                final int eminute = Integer.valueOf(end_string.substring(14, 16));
                final int esecond = Integer.valueOf(end_string.substring(17, 19));


                // Stopping before setting the flag and starting the query keeps frames of the day
                // playback out of the clip.
                downFileArray = new ArrayList<DirInfo>();
                m_logic.stopPlayBack(m_devID, m_chnNum, m_streamType);
                isDownFileArray = true;
                Log.i("BackPlayerActivity", "stopPlayBack--did:" + m_devID + " channel:" + m_chnNum + " streamtype:1");
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        // The field m_start is written here and read later by cutHandler to
                        // restart day playback.
                        m_start.year = syear;
                        m_start.month = smonth;
                        m_start.day = sday;
                        m_start.hour = shour;
                        m_start.minute = sminute;
                        m_start.second = ssecond;

                        // m_end is the same object as m_logicTimeStart, so these writes also set
                        // m_logicTimeStart to the clip end.
                        LOGIC_TIME m_end = logicTime;
                        // a clip that would run into the next day ends at 23:59:59 of the start day
                        if(eyear > syear || emonth > smonth || eday > sday){
                            m_end.year = syear;
                            m_end.month = smonth;
                            m_end.day = sday;
                            m_end.hour = 23;
                            m_end.minute = 59;
                            m_end.second = 59;
                        }else{
                            m_end.year = eyear;
                            m_end.month = emonth;
                            m_end.day = eday;
                            m_end.hour = ehour;
                            m_end.minute = eminute;
                            m_end.second = esecond;
                        }



                        // Start of the clip in transTimeToLong units, the base of the cut
                        // progress.
                        m_startCutTime = TimeUtil.transTimeToLong(m_start.format());

                        // Stream 0 is queried; onQueryRecord puts stream-0 records into
                        // m_cutRecords while isDownFileArray is set.
                        m_logic.queryRecord(m_devID, m_chnNum, 0, m_start, m_end);
                        Log.i("BackPlayerActivity", "queryRecord--m_start:" + m_start.format() + "  m_end:" + m_end.format() + " streamtype:0");

                        try {
                            sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }

                    }
                };

                t.start();
                // The cut button stays disabled and the progress overlay stays up until cutHandler
                // hides them.
                playback_cut.setClickable(false);
                framelayout_cut.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the overlay and sets isCancel; the next clip frame in onPlayBackVideo then makes
     * cutHandler delete the partial file and restart day playback.
     */
    private void btnCancelCut(){
        isCancel = true;
        rProgressBar.setProgress(0);
        framelayout_cut.setVisibility(View.GONE);
        playback_cut.setClickable(true);
        ResumePlay();

    }

    /**
     * Maps login failure codes to texts; any negative code shows the refresh button, even one
     * without its own text.
     */
    private void show_loginToDevice_status(int status)
    {
        if (status < 0)
        {
            hideProgressBar();

            // -1 is a P2P failure, -2 and -3 a device failure, -11 and -12 login failure and
            // timeout, -21 to -24 password, lock, unknown user and already logged in.
            if (status == -1)
            {
                showDetailText(R.string.playerview_detailtext_P2PError);
            }
            else if (status == -2 ||
                    status == -3)
            {
                showDetailText(R.string.playerview_detailtext_devFailed);
            }
            else if (status == -11)
            {
                showDetailText(R.string.playerview_detailtext_loginFailed);
            }
            else if (status == -12)
            {
                showDetailText(R.string.playerview_detailtext_devTimeout);
            }
            else if (status == -21)
            {
                showDetailText(R.string.playerview_detailtext_pwdError);
            }
            else if (status == -22)
            {
                showDetailText(R.string.playerview_detailtext_devLock);
            }
            else if (status == -23)
            {
                showDetailText(R.string.playerview_detailtext_devNoUser);
            }
            else if (status == -24)
            {
                showDetailText(R.string.playerview_detailtext_devLogged);
            }

            showRefreshButton();
        }
    }

    /**
     * Maps sub-connection failure codes: -1 P2P error, -2, -3, -11 and -21 channel failure, -12
     * channel timeout.
     */
    private void show_connectSubToDevice_status(int status)
    {
        Log.d("VssMobile", "辅连接请求状态 = " + status);

        if (status < 0)
        {
            if (status == -1)
            {
                showDetailText(R.string.playerview_detailtext_P2PError);
            }
            else if (status == -2 ||
                    status == -3 ||
                    status == -11 ||
                    status == -21)
            {
                showDetailText(R.string.playerview_detailtext_chnFailed);
            }
            else if (status == -12)
            {
                showDetailText(R.string.playerview_detailtext_chnTimeout);
            }

            showRefreshButton();
        }
    }

    /**
     * Maps video request failure codes: -1, -2, -11 and -21 channel failure, -12 channel timeout.
     * The spinner is hidden even on success.
     */
    private void show_requestFileVideoFromDevice_status(int status)
    {
        Log.d("VssMobile", "请求录像视频数据状态 = " + status);

        hideProgressBar();

        if (status < 0)
        {
            if (status == -1 ||
                    status == -2 ||
                    status == -11)
            {
                showDetailText(R.string.playerview_detailtext_chnFailed);
            }
            else if (status == -12)
            {
                showDetailText(R.string.playerview_detailtext_chnTimeout);
            }
            else if (status == -21)
            {
                showDetailText(R.string.playerview_detailtext_chnFailed);
            }

            showRefreshButton();
        }
    }

    private void showProgressBar()
    {
        m_progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar()
    {
        m_progressBar.setVisibility(View.GONE);
    }

    private void showRefreshButton()
    {
        m_refreshButton.setVisibility(View.VISIBLE);
    }

    private void hideRefreshButton()
    {
        m_refreshButton.setVisibility(View.GONE);
    }

    private void showDetailText(int stringId)
    {
        m_detailText.setVisibility(View.VISIBLE);
        m_detailText.setText(stringId);
    }

    private void hideDetailText()
    {
        m_detailText.setVisibility(View.GONE);
    }

    /**
     * Opens the channel picker unless recording; onActivityResult with request 0 handles the
     * answer.
     */
    private void ShowAddChannel()
    {
        if (m_isRecord)
        {
            FLAlertView.showAlertDialog(BackPlayerActivity.this, R.string.alertMsg13);
        }
        else
        {
           // Waits for any holder of the decoder lock before leaving the screen.
           uninitDecoder();
            requestCount = 1;
            Intent intent = new Intent();

            intent.setClass(this, DeviceManageActivityTwo.class);
            intent.putExtra("IsRealPlayer", "BackPlayerActivity");

            intent.putExtra("DevicesList", true);

            intent.putExtra("DevFavorite", false);
            intent.putExtra("ChanFavorite", true);
            intent.putExtra("FavoriteRealPlay", false);


            intent.putExtra("DevHistory", true);

            intent.putExtra("IsSingleChannel", true);
            intent.putExtra("IsSingleDevice", false);


            if (m_devCart != null)//如果已连接的设备不为空，则将其传递给下一个页面
            {
                List<DevCart> devCartList = new ArrayList<DevCart>();
                devCartList.add(m_devCart);
                intent.putExtra("AddChannelActivity", (Serializable)devCartList);
            }

            // The answer comes back as request 0 in onActivityResult.
            startActivityForResult(intent, 0);

            // Cleared here and set again only from the picker result in onActivityResult.
            m_devCart = null;
        }
    }

    /**
     * Moves p1 by the opposite of the finger's movement from p2. Example: p1 (100,100), p2
     * (50,50), finger at (60,55) gives (90,95).
     */
    private void moveMidPoint(PointF p1, PointF p2, MotionEvent event) {
        final float moveX = p1.x - (event.getX() - p2.x);
        final float moveY = p1.y - (event.getY() - p2.y);

        p1.set(moveX, moveY);
    }

    /**
     * Builds an RGB_565 bitmap from outBytes, which must hold nWidth_rotate * nHeight_rotate * 2
     * bytes, draws it scaled by rate, and keeps it as the last frame for snapshots.
     */
    private void draw(byte[] yData, ByteBuffer uData, Bitmap uvData,
                      int nWidth_rotate, int nHeight_rotate, SurfaceHolder surfaceHolder, Monitor singleMonitor,
                      byte[] outBytes) {
        byte[] dataOut = new byte[nWidth_rotate * nHeight_rotate * 2];
        Bitmap bitmap = Bitmap.createBitmap(nWidth_rotate * 1, nHeight_rotate * 1, Bitmap.Config.RGB_565);
        if (dataOut != null) {
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(outBytes));
        }

        Matrix matrix = new Matrix();
        Canvas canvas = null;
        try {
            canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                Rect rect = singleMonitor.getDrawRect();
                // Zoom is centred on the pinch midpoint _mid.
                matrix.setScale((float) rate, (float) rate, _mid.x, _mid.y);
                // When zoomed, the frame is first scaled to the surface size and then shifted by
                // the drag distance _end - _start.
                if (rate > 1) {
                    Bitmap bm = initBimap(bitmap);
                    bm.getWidth();
                    float disX = _end.x - _start.x;
                    float disY = _end.y - _start.y;
                    matrix.postTranslate(disX, disY);

                    canvas.drawRect(rect, new Paint());
                    canvas.drawColor(Color.BLACK);

                    canvas.drawBitmap(bm, matrix, null);

                } else {
                    canvas.drawColor(Color.BLACK);
                    canvas.drawBitmap(bitmap, null, rect, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // In finally, so the bitmap is kept even when drawing throws, and the canvas is posted
            // whenever it was locked.
            singleMonitor.setImageBitmap(bitmap);
            m_imageBitmap = bitmap;
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }


        }
    }

    /**
     * Scales bm to the measured surface size. Example: 640x360 on a 1280x720 surface gives factors
     * 2.0 and 2.0.
     */
    private Bitmap initBimap(Bitmap bm) {
        // 获得图片的宽高
        int w = bm.getWidth();
        int h = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / w;
        float scaleHeight = ((float) newHeight) / h;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap nbm = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
        return nbm;

    }

        @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            m_devnameText.setVisibility(View.VISIBLE);
            backplayer_allbtn.setVisibility(View.VISIBLE);
            m_surface.setOnTouchListener(new MyOnTouchListener());
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            m_devnameText.setVisibility(View.GONE);
            backplayer_allbtn.setVisibility(View.GONE);
            m_surface.setOnTouchListener(new MyOnTouchListener());
        }
        // Zoom and drag start over after rotation.
        rate = 1;
        _start.set(0, 0);
        _end.set(0, 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        m_isExit = true;

        m_imageData = null;
        if (m_imageBitmap != null) {
            m_imageBitmap.recycle();
        }
        // stopMN acts only on a playing P2P-type file.
        stopMN();
        SDK.StopAllAndClearStatus();
        if (m_singleMonitor != null) {
            m_singleMonitor.clearYUVData();
            m_singleMonitor.setImageData(null);
        }
        uninitDecoder();
        if (m_audioTrack != null) {
            m_audioTrack.release();
            m_audioTrack = null;
        }

    }

    /**
     * Starts playback of record_infos from timeStart to timeEnd and stores the device and channel.
     * On success it sets the playing flags, enables the controls and closes the search dialog. On
     * failure the dialog stays open until the 30 s check in startPlayBackRecord reports it.
     */
    private void backPlyaer(ArrayList<LOGIC_RECORD_INFO> record_infos, int did, int ChannelNo, LOGIC_TIME timeStart,
                            LOGIC_TIME timeEnd, int streamType) {

        m_devID = did;
        m_chnNum = ChannelNo;

        // Resets the time line throttle, so frame times wait a second before moving it.
        m_lastTime = System.currentTimeMillis();

        int status = m_logic.startPlayBack(did, ChannelNo, streamType, timeStart, timeEnd, record_infos, true);
        Log.i("BackPlayer", "startPlayBack did:" + did + " channel:" + ChannelNo + " startTime:" + timeStart.format() + " endTime:"
                + timeEnd.format() + " records:" + record_infos.size() + " state:" + status);

        // 更新时间轴刷新时间控件，刷新刻度
        Message msg = new Message();
        // Sent whatever the result, so the time line shows the requested start.
        msg.obj = timeStart.format();
        msg.what = 6;
        playDeviceRecordRefashTimeVSS.sendMessage(msg);

        m_isChangeStream = false;
        // A status below 0 leaves the flags and controls unchanged.
        if (status >= 0) {
            m_change = false;
            m_isplay_status = true;
            m_playType = true;
            m_isCanChangeChn = true;
            m_streamType = streamType;

            playDeviceRecordRefashTimeVSS.sendEmptyMessage(1);
            controlHandler.sendEmptyMessage(2);

            if (m_dialog != null && m_dialog.isShowing()) {
                m_dialog.dismiss();
            }

        }
    }

    /**
     * Distance between the first two pointers: (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Midpoint of the first two pointers: (0,0) and (30,40) give (15,20).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    public void devManager_didReceivedVideoData(int nUserID, int nChn, byte[] pData, int nLen, int nWidth, int nHeight,
                                                int param, int codec_id, int frameType, long loginID, int streamNum) {


    }

    public void devManager_didReceivedAudioData(int nUserID, int nChn, byte[] pData, int len, int mediatype) {

    }

    public void devManager_didReceivedAlarmInfo(int nUserID, int nChn, byte[] pData, int len) {

    }

    public void devConfig_didReceivedDeviceVersion(int devID, byte[] version) {

    }

    public void devConfig_didReceivedBuildDate(int devID, byte[] build_date) {

    }

    public void devConfig_didReceivedAudioInCaps(int devID, int abilities) {

    }

    public void devConfig_didReceivedExternAlarmAbility(int devID, boolean supportExternAlarmAbility) {

    }

    public void devConfig_didReceivedMobilePushAbility(int devID, boolean supportMobilePushAbility) {

    }

    public void devConfig_didReceivedZeroAbility(int devID, boolean m_supportZeroAbility) {

    }

    public void devConfig_didReceivedSubAbility(int devID, boolean supportSubStream) {
        // Stored for init, which turns it into m_isSub.
        subAbility = supportSubStream;
    }

    public void devConfig_didReceivedDeviceBaseConfig(int devID, DeviceAudioConfig deviceinfo) {

    }

    public void devConfig_didReceivedMobilePushEnable(int devID, boolean mpe) {

    }

    public void devConfig_didReceivedCloudStorageConfig(int devID, DeviceCloudStorageConfig mCloudConfig) {

    }

    public void devConfig_didReceivedMotionEventPushEnable(int devID, DevicePushConfig dpc) {

    }

    public void devConfig_didReceivedLostEventPushEnable(int devID, DevicePushConfig dpc) {

    }

    public void devConfig_didReceivedOcclusionEventPushEnable(int devID, DevicePushConfig dpc) {

    }

    public void devConfig_didReceivedLocalEventPushEnable(int devID, DevicePushConfig dpc) {

    }

    /**
     * Handles file data with its play fraction: it advances to the next DirInfo when percent
     * reaches 1 and sends the derived clock time to playDeviceRecordRefashTimeVSS.
     */
    public void devManager_didReceivedVideoFileData(int devID, byte[] data, int len, int width, int height, double percent, int codecType) {
        System.out.println("2016.11.22TEST   devManager_didReceivedVideoFileData   ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        // Data arriving during exit, resume or stop is dropped after a 10 ms pause.
        if (m_isExit || _isResumeing || isStopVideoFile) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return;
        }
        if (codecType == 12) {

        } else if (codecType == 2) {
            freamtypeType = codecType;
        }
        play_percent = percent;
        current = (long) (distance * percent) + start;
        // the current record file has finished, move on to the next one
        if (play_percent == 1) {
            m_devCart.getChannelNum();
            // Past the last file the data is dropped.
            current_position++;
            if (current_position >= dirInfoList.size()) {
                return;
            }
            System.out.println("2017.01.09TEST    devManager_didReceivedVideoFileData   111111111111111");
            m_dirInfo = dirInfoList.get(current_position);
            new Thread() {
                @Override
                public void run() {
                    System.out.println("2017.01.09TEST    devManager_didReceivedVideoFileData   22222222");
                }
            }.start();

            px_distance = TimeUtil.parseDirToLong(m_dirInfo);
            px_start = TimeUtil.parseTimeToPx(m_dirInfo, this);
            start = TimeUtil.transTime(m_dirInfo.getDirStartTime_year(), m_dirInfo.getDirStartTime_month(), m_dirInfo.getDirStartTime_day(),
                    m_dirInfo.getDirStartTime_hour(), m_dirInfo.getDirStartTime_minute(), m_dirInfo.getDirStartTime_second());
            end = TimeUtil.transTime(m_dirInfo.getDirEndTime_year(), m_dirInfo.getDirEndTime_month(), m_dirInfo.getDirEndTime_day(),
                    m_dirInfo.getDirEndTime_hour(), m_dirInfo.getDirEndTime_minute(), m_dirInfo.getDirEndTime_second());

            distance = end - start;
            System.out.println("2017.01.09TEST    devManager_didReceivedVideoFileData   33333333");

        }

        long dirStartTime = TimeUtil.getDirStartTime(m_dirInfo);
        long dirEndTime = TimeUtil.getDirEndTime(m_dirInfo);
        // Example: a file from 08:00:00 to 08:10:00 and percent 0.5 give 08:05:00.
        long lCurrentTime = (long) ((dirEndTime - dirStartTime) * percent + dirStartTime);

        String currentTime = TimeUtil.transToString(lCurrentTime);
        // The date part is replaced by the file's start date, keeping the clock part from position
        // 11 on.
        if (m_dirInfo != null && m_dirInfo.getStartDateTime() != null) {
            _currentDate = TimeUtil.convertDateToString(TimeUtil.convertDateStringToCalendar(m_dirInfo.getStartDateTime())
                    .getTime()).substring(0, 10);
            currentTime = _currentDate + " " + currentTime.substring(11);

            System.out.println("2017.01.09TEST    devManager_didReceivedVideoFileData   _currentDate:" + _currentDate + " currentTime:" + currentTime);

            // A new Message has what 0, the time update case of playDeviceRecordRefashTimeVSS.
            Message msg = new Message();
            msg.obj = currentTime;
            SystemUtils.safeSendMessage(playDeviceRecordRefashTimeVSS, msg);
            System.out.println("2017.01.09TEST     playDeviceRecordRefashTimeVSS   -----------------");
            if (!m_isScroll) {
                int offset = (int) (px_distance * percent + px_start);
            }
        }
    }

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}

	public void devManager_didReceivedAudioFileData(int devID, byte[] data, int len, int rate)
	{
		LogUtil.i("tag_20161121", "音频");
	}

	/**
	 * Receives file lists. During a cut the list only replaces downFileArray. Otherwise non-P2P
	 * lists are appended and continued until the day is covered, and P2P lists replace
	 * dirInfoList. m_isRevFile marks completion.
	 */
	public void devManager_didReceivedVideoFileResult(int devID, ArrayList<DirInfo> list) 
	{
		System.out.println("logcat 数据回调,请求成功list.size() = "+list.size());
		if(!m_isExit)
		{
			System.out.println("2017.01.10TEST   devManager_didReceivedVideoFileResult   list.size():"+list.size()+";dirInfoList.size():"+dirInfoList.size());
			
			if(list.size() > 0)
			{
				DirInfo dirInfo = list.get(0);
				System.out.println("2017.01.10TEST   devManager_didReceivedVideoFileResult   dirInfo.StartTime:"+dirInfo.getStartDateTime()+";dirInfo.EndTime:"+dirInfo.getEndDateTime());
			}
			
			// The flag is cleared here, ending the cut's list phase.
			if(isDownFileArray)//下载文件
			{
				isDownFileArray = false;
				downFileArray = null;
				downFileArray = list;
			}
			else
			{
				if(!_isMNType)//VSS
				{
					if(list!=null&&list.size()>0)
					{
						// If the new batch ends at the same day and time as the stored list, it
						// repeats what is already there, so the list is taken as complete. The
						// check applies only with more than one stored file.
						if(dirInfoList != null && dirInfoList.size() > 1)
						{
							int curDay = dirInfoList.get(dirInfoList.size() - 1).getDirEndTime_day();
							int curHour = dirInfoList.get(dirInfoList.size() - 1).getDirEndTime_hour();
							int curMinute = dirInfoList.get(dirInfoList.size() - 1).getDirEndTime_minute();
							int curSecond = dirInfoList.get(dirInfoList.size() - 1).getDirEndTime_second();
							
							if(curDay == list.get(list.size() - 1).getDirEndTime_day()
								&& curHour == list.get(list.size() - 1).getDirEndTime_hour()
								&& curMinute == list.get(list.size() - 1).getDirEndTime_minute()
								&& curSecond == list.get(list.size() - 1).getDirEndTime_second())
							{
								m_isRevFile = true;
								return;
							}
						}
						// Appends the batch, then compares the last end time with the requested
						// end in seconds of the day.
						for(int i=0; i < list.size(); i++)
						{
							DirInfo dirInfo = list.get(i);
							dirInfoList.add(dirInfo);
						}
						
						int curDay = dirInfoList.get(dirInfoList.size() - 1).getDirEndTime_day();
						int curHour = dirInfoList.get(dirInfoList.size() - 1).getDirEndTime_hour();
						int curMinute = dirInfoList.get(dirInfoList.size() - 1).getDirEndTime_minute();
						int curSecond = dirInfoList.get(dirInfoList.size() - 1).getDirEndTime_second();
						// Example: last end 13:20:00 is 48000 s, below the 86399 s of 23:59:59, so
						// the rest of the day from 13:20:00 is requested.
						if(curDay == temp_day
								&& curHour * 3600 + curMinute * 60 + curSecond < temp_endHour * 3600 + temp_endMinute * 60 + temp_endSecond)
						{
							// The continuation goes through the overload that queries on stream 1.
							VSSGetPlayBackRecord(temp_devID, temp_chnNum, temp_year, temp_month, temp_day, curHour,
									curMinute, curSecond, temp_year, temp_month, temp_day, temp_endHour, temp_endMinute, temp_endSecond);
						}
						else
						{
							m_isRevFile = true;
						}
						
					}
					else
					{
						m_isRevFile = true;
					}
				}
				else if(_isMNType)
				{
					// P2P lists replace the stored list in one step.
					dirInfoList = list;
					m_isRevFile = true;
				}
			}
		}
	}

	/**
	 * Starts a clip of m_cutRecords that runs from m_logicTime plus start_time, but not before the
	 * start of its day, to m_logicTime plus end_time. transTime takes the year as an offset from 2000.
	 */
	private void cuttingVideo()
	{
		
		LOGIC_TIME logicTime = m_logicTime;
		long current = TimeUtil.transTime(logicTime.year - 2000, logicTime.month,
				logicTime.day, logicTime.hour, logicTime.minute, logicTime.second);
		long currentNew = Math.max(current + start_time, TimeUtil.transTime(logicTime.year - 2000,
				logicTime.month, logicTime.day, 0, 0, 0));
		String start_string = TimeUtil.transToString(currentNew);
		long endTime = current + end_time;
		String end_string = TimeUtil.transToString(endTime);
		
		int syear = Integer.valueOf(start_string.substring(0, 4));
		int smonth = Integer.valueOf(start_string.substring(5, 7));
		int sday = Integer.valueOf(start_string.substring(8, 10));
		int shour = Integer.valueOf(start_string.substring(11, 13));
		int sminute = Integer.valueOf(start_string.substring(14, 16));
		int ssecond = Integer.valueOf(start_string.substring(17, 19));

		int eyear = Integer.valueOf(end_string.substring(0, 4));
		int emonth = Integer.valueOf(end_string.substring(5, 7));
		int eday = Integer.valueOf(end_string.substring(8, 10));
		int ehour = Integer.valueOf(end_string.substring(11, 13));
		int eminute = Integer.valueOf(end_string.substring(14, 16));
		int esecond = Integer.valueOf(end_string.substring(17, 19));
		
		// 剪切视频
		LOGIC_TIME m_start = new LOGIC_TIME();
		LOGIC_TIME m_end = new LOGIC_TIME();
		
		// These locals hide the field m_start, so the clip start stored by btnCutClick stays as it
		// was for cutHandler.
		m_start.year = syear;
		m_start.month = smonth;
		m_start.day = sday;
		m_start.hour = shour;
		m_start.minute = sminute;
		m_start.second = ssecond;

		// A clip that would run into the next day ends at 23:59:59 of its start day: 23:59:55 to
		// 00:00:05 becomes 23:59:55 to 23:59:59.
		if (eyear > syear || emonth > smonth || eday > sday) {

			m_end.year = syear;
			m_end.month = smonth;
			m_end.day = sday;
			m_end.hour = 23;
			m_end.minute = 59;
			m_end.second = 59;

		} else {

			m_end.year = eyear;
			m_end.month = emonth;
			m_end.day = eday;
			m_end.hour = ehour;
			m_end.minute = eminute;
			m_end.second = esecond;
		}
		
		// With no stream-0 records nothing starts and the cut overlay stays up.
		if (m_cutRecords.size() > 0) {

				// The clip is played on stream 0 from m_cutRecords with false as the last
				// argument, whereas backPlyaer passes true.
				int result = m_logic.startPlayBack(m_devID, m_chnNum, 0, m_start, m_end, m_cutRecords,false);
				Log.i("BackPlayActivity -- ", "logicTime : "+ m_logicTime.format() + "  m_start : " + m_start.format()
								 + "m_end :" + m_end.format());
				// A failed start goes to cutHandler message 1, which clears the cut and resumes
				// the day.
				if(result < 0)
				{
					SystemUtils.safeSendEmptyMessage(cutHandler, 1);
				}
				else {
					// On success recording starts before the frames arrive, and playback command 4
					// is sent.
					m_playType = true;
					MediaManager.startRecord(0);
					m_logic.controlPlayBack(m_devID, m_chnNum, 0, 4);
				}
		}
	}

	/**
	 * Puts the controls back to normal speed with sound off, matching a freshly started playback.
	 */
	private void resetBottomButton()
	{
		//底部按钮初始化
		((ImageView)ll_pause.findViewById(R.id.backview_control_pause_im)).setImageResource(R.drawable.suspend_blue);
		((TextView)ll_pause.findViewById(R.id.backview_control_pause_tv)).setText(R.string.playerview_realplayer_tool_stop);
		((TextView)ll_pause.findViewById(R.id.backview_control_pause_tv)).setTextColor(getResources().getColor(R.color.fun_headcolor));
		m_fastDownImg.setImageResource(R.drawable.quick_gray);
		m_fastDownImg02.setImageResource(R.drawable.quick_gray);
		m_slowDownImg02.setImageResource(R.drawable.slowdown);
		m_slowDownImg.setImageResource(R.drawable.slowdown);
		m_controlVoiceText.setTextColor(Color.rgb(151, 151, 151));
		m_controlVoiceImage.setImageResource(R.drawable.sound_c);
		m_isSounding = false;
		m_playerSpeed.setText(R.string.playerview_realplayer_tool_play);	
		m_playBackRate = 1.0f;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

	/**
	 * Sends control 2 for the finished range, then starts the next file of dirInfoList. It uses
	 * the shared index field, which chooseDir also writes. A context of 0 and any exception are
	 * ignored.
	 */
	public void backClose(long lContext, int nChannelNum)
	{
		if(lContext != 0)
		{
			try
			{
				SDK.PlaybackCtrl(lContext, 0, "", _backPlayStartTime, _backPlayEndTime, nChannelNum, 2);
				index ++;
				// Past the last file nothing more starts.
				if(index < dirInfoList.size())
				{
					DirInfo dirInfo = dirInfoList.get(index);
					_backPlayStartTime = dirInfo.getStartTime();
					_backPlayEndTime = dirInfo.getEndTime();
					m_dirInfo = dirInfo;
					SDK.StartPlayback(lContext, nChannelNum, 0, "", _backPlayStartTime, _backPlayEndTime,
							playDeviceRecordControlHandler);										
					ViESurfaceRenderer.instance.SetPlayBackRefashTimeHandler(playDeviceRecordRefashTime);
				}
			}catch(Exception e)
			{
				
			}
		}
	}

	/**
	 * Synchronized, so two requests cannot interleave their stop and connect steps. The previous
	 * range is stopped and its connection closed before the new range is stored and connected;
	 * playback itself starts in playDeviceRecordConnectChannelP2PHandler.
	 */
	public synchronized void doBackPlay(String strUUID, int nChannel, String startTime, String endTime,  Monitor monitor, AVDecoder avdecord, Handler connectHandler)
	{
		try
		{
			if(_backPlayStartTime.trim().length() > 0
					&& _backPlayEndTime.trim().length() > 0)
			{
				SDK.StopPlayback(strUUID, nChannel, 0, "", _backPlayStartTime, _backPlayEndTime);
				SDK.CloseP2PConnect(strUUID, nChannel);
			}
			_backPlayStartTime = startTime;
			_backPlayEndTime = endTime;
			//打开p2p解码器
			SDK.SetDecoderModel(strUUID, nChannel, 1);
			SDK.DataSourceDeviceType(0);
			// A non-zero return counts as one failure; the third calls errorP2PConnect.
			int nRet=SDK.connectChannelP2P_device(strUUID, nChannel,  monitor, avdecord, playDeviceRecordConnectChannelP2PHandler);
			if(nRet!=0)
			{
				p2p_Count++;
				if(p2p_Count==3) errorP2PConnect(nRet);
			}
			
		}
		catch (Exception e) {
				e.printStackTrace();
		}
	}

	/**
	 * Draws the bitmap held by ViESurfaceRenderer while holding its lock, so the bitmap is not
	 * replaced during the copy.
	 */
	public void drawBitmap()
	{
		if (ViESurfaceRenderer.bitmap != null)
		{
			try
			{
				ViESurfaceRenderer.lckBitmap.lock();
				Canvas videoCanvas = surfaceHolder.lockCanvas();
				if (videoCanvas != null)
				{
					videoCanvas.drawBitmap(ViESurfaceRenderer.bitmap,
							ViESurfaceRenderer.srcRect,
							ViESurfaceRenderer.dstRect, null);
				}
				if (videoCanvas != null)
					surfaceHolder.unlockCanvasAndPost(videoCanvas);
				ViESurfaceRenderer.lckBitmap.unlock();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the controls to their idle look after playback ends: recording mark off, sound off,
	 * normal speed and grey pause.
	 */
	private void resetBottomMenu()
	{
		im_Add.setVisibility(View.VISIBLE);
		m_controlVoiceText.setTextColor(Color.rgb(151, 151, 151));
		m_controlVoiceImage.setImageResource(R.drawable.sound_c);
		m_isSounding = false;
		
		// Only the recording flag and its icons are reset here; MediaManager is not called.
		if(m_isRecord)
		{
			m_isRecord = false;
			im_rec.setVisibility(View.GONE);
			((ImageView)ll_record.findViewById(R.id.backview_control_record_im)).setImageResource(R.drawable.video);
			((TextView)ll_record.findViewById(R.id.backview_control_record_tv)).setTextColor(getResources().getColor(R.color.play_text_color));
		}
		
		m_slowDownImg02.setImageResource(R.drawable.slowdown);
		m_slowDownImg.setImageResource(R.drawable.slowdown);
		m_fastDownImg.setImageResource(R.drawable.quick_gray);
		m_fastDownImg02.setImageResource(R.drawable.quick_gray);
		((ImageView)ll_pause.findViewById(R.id.backview_control_pause_im)).setImageResource(R.drawable.suspend_gray);	
		((TextView)ll_pause.findViewById(R.id.backview_control_pause_tv)).setTextColor(getResources().getColor(R.color.play_text_color));
		((TextView)ll_pause.findViewById(R.id.backview_control_pause_tv)).setText(R.string.playerview_realplayer_tool_stop);
		
		((ImageView)ll_record.findViewById(R.id.backview_control_record_im)).setImageResource(R.drawable.video);
		((TextView)ll_record.findViewById(R.id.backview_control_record_tv)).setTextColor(getResources().getColor(R.color.play_text_color));
	}

	/**
	 * Sends message 4 to controlHandler with nRet under "state", then closes the activity.
	 */
	private void errorP2PConnect(int nRet)
	{
		// A packet for the device uuid is sent before the error is shown.
		SDK.SendJsonPck(1, SDK.getJsonString(m_devCart.getDeviceInfo().getUuid()));
		Message msg = new Message();
		msg.what = 4;
		Bundle bundle=new Bundle();
		bundle.putInt("state", nRet);
		msg.setData(bundle);
		SystemUtils.safeSendMessage(controlHandler, msg);
		
		// Reset before finish so a later count starts from zero.
		p2p_Count = 0;
		finish();
	}

	/**
	 * Tears down a playing P2P-type file: display buffers, decoder, bitmaps and the SDK channel,
	 * then finishes the activity. Other file types are untouched.
	 */
	public void	stopMN()
	{
		if(m_isplay_status)
		{
			if(m_dirInfo != null && m_dirInfo.getP2ptype() == 1)
			{
				try
				{
					if(ViESurfaceRenderer.instance!=null)
					{
						ViESurfaceRenderer.instance.ClearBuffer();
					}
					if(m_singleMonitor != null)
					{
							if(m_singleMonitor.getAVDecoder() != null)
							{
								m_singleMonitor.getAVDecoder().stopDecoder();
								m_singleMonitor.getAVDecoder().release();
							}
							m_singleMonitor.setAVDecoder(null);
							m_singleMonitor.imageData = null;
							m_singleMonitor.stopSoftDecoder();
							m_singleMonitor.imageBitmap.recycle();
							m_singleMonitor.imageBitmap = null;
							m_singleMonitor = null;
					}
					
					m_imageData=null;
					m_surface = null;
					surfaceHolder = null;
					m_isplay_status = false;
					_paly = 0;
					// The SDK channel index is m_chnNum - 1, as doBackPlay is called elsewhere.
					SDK.CloseChannel(m_devCart.getDeviceInfo().getUuid(), m_chnNum - 1);
					finish();
					System.gc();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Seeks the running playback and logs the target; exceptions are printed, not thrown.
	 */
	private void seekPlayBack(int did, int channel, int streamtype, LOGIC_TIME logic_time)
	{
		try
		{
			m_logic.seekPlayBack(did, channel, streamtype, logic_time);
			Log.i("BackPlayerActivity", "seekPlayBack--did:"+did+"  channel:"+channel+"  streamtype:"+streamtype+"  logic_time:"+logic_time.format());
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records arrive in batches and an empty batch ends a query. Without records collected, the
	 * empty batch reports failure. Otherwise it starts playback for the day or, during a cut,
	 * calls cuttingVideo. Records with distinct start and end times are stored in m_records or
	 * m_cutRecords and in dirInfoList.
	 */
	@Override
	public void onQueryRecord(int did, int channel, int streamType,	ArrayList<LOGIC_RECORD_INFO> records)
	{
		try
		{
			//判断是否有录像文件
			if(isDownFileArray)
			{
				// A cut range without any record goes to cutHandler message 1, which resumes the
				// day.
				if(records.size() == 0 && dirInfoList.size() == 0)
				{
					//发送给界面，显示缓存失败。
					cutHandler.sendEmptyMessage(1);
					return;
				}
			}
			else
			{
				// A day without any record shows the no-records alert through message 2.
				if(records.size() == 0 && dirInfoList.size() == 0)
				{
					//发送给界面，显示缓存失败。
					m_isChangeStream = false;
					playDeviceRecordRefashTimeVSS.sendEmptyMessage(2);
					return;
				}
			}
			if(!isDownFileArray)
			{
				if(records.size() == 0)
				{
					if(dirInfoList.size() > 0)
					{
						
						DirInfo dir = dirInfoList.get(dirInfoList.size()-1);
						LOGIC_TIME start_time = new LOGIC_TIME();
						LOGIC_TIME end_time = new LOGIC_TIME();
						// The start point is chosen in order: a day picked on the time line uses
						// the m_change time; a stream switch uses m_streamTime; otherwise the
						// start of the last file's day.
						if(!m_change)
						{
							if(m_isChangeStream)
							{
								start_time = m_streamTime;
								end_time.year = start_time.year;
								end_time.month = start_time.month;
								end_time.day = start_time.day;
								end_time.hour = 23;
								end_time.minute = 59;
								end_time.second = 59;
								backPlyaer(m_records, did, channel, start_time, end_time, streamType);
							}
							else
							{
								start_time.year = dir.getDirStartTime_year();
								start_time.month = dir.getDirStartTime_month();
								start_time.day = dir.getDirStartTime_day();
								start_time.hour = 0;
								start_time.minute = 0;
								start_time.second = 0;
								end_time.year = start_time.year;
								end_time.month = start_time.month;
								end_time.day = start_time.day;
								end_time.hour = 23;
								end_time.minute = 59;
								end_time.second = 59;
								backPlyaer(m_records, did, channel, start_time, end_time, streamType);
							}
						}
						else
						{
							start_time.year = m_changeYear;
							start_time.month = m_changeMonth;
							start_time.day = m_changeDay;
							start_time.hour = m_changeHour;
							start_time.minute = m_changeMinute;
							start_time.second = m_changeSecond;
							end_time.year = start_time.year;
							end_time.month = start_time.month;
							end_time.day = start_time.day;
							end_time.hour = 23;
							end_time.minute = 59;
							end_time.second = 59;
							backPlyaer(m_records, did, channel, start_time, end_time, streamType);
						}
						// A resume point starts a second playback from m_memoryTime after the one
						// above, once only, since the flag is cleared first.
						if(m_isMemory)
						{
							m_isMemory = false;
							LOGIC_TIME endTime = new LOGIC_TIME();
							endTime.year = m_memoryTime.year;
							endTime.month = m_memoryTime.month;
							endTime.day = m_memoryTime.day;
							endTime.hour = 23;
							endTime.minute = 59;
							endTime.second = 59;
							backPlyaer(m_records, did, channel, m_memoryTime, endTime, streamType);
						}
						// Redraws the record bars once the list is complete.
						playDeviceRecordRefashTimeVSS.sendEmptyMessage(3);
					}
					else
					{
						playDeviceRecordRefashTimeVSS.sendEmptyMessage(2);
					}
				}
			
			}
			else
			{
				// During a cut the end of the records starts the clip.
				if(records.size() == 0)
				{
					cuttingVideo();
				}
			}
			for(int i=0; i<records.size(); i++)
			{
				LOGIC_RECORD_INFO lri = records.get(i);
				LOGIC_TIME logic_start = lri.start;
				LOGIC_TIME logic_end = lri.end;
				String startTime = logic_start.format();
				String endTime = logic_end.format();
				// Records whose start and end format the same are skipped as empty.
				if(!startTime.equals(endTime))
				{
					// Stream-0 records during a cut belong to the clip; any other record belongs
					// to the day.
					if(streamType == 0 && isDownFileArray)
					{
						m_cutRecords.add(lri);
					}
					else
					{
						m_records.add(lri);
					}
					DirInfo dirInfo = new DirInfo();
					dirInfo.setDirStartTime_year(logic_start.year);
					dirInfo.setDirStartTime_month(logic_start.month);
					dirInfo.setDirStartTime_day(logic_start.day);
					dirInfo.setDirStartTime_hour(logic_start.hour);
					dirInfo.setDirStartTime_minute(logic_start.minute);
					dirInfo.setDirStartTime_second(logic_start.second);
					dirInfo.setDirEndTime_year(logic_end.year);
					dirInfo.setDirEndTime_month(logic_end.month);
					dirInfo.setDirEndTime_day(logic_end.day);
					dirInfo.setDirEndTime_hour(logic_end.hour);
					dirInfo.setDirEndTime_minute(logic_end.minute);
					dirInfo.setDirEndTime_second(logic_end.second);
					dirInfo.setStartTime(startTime);
					dirInfo.setEndTime(endTime);
					dirInfoList.add(dirInfo);
				}
			}
			if(records.size() == 0)
			{
				dirInfoList.size();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		Log.i("BackPlayActivity", "onQueryRecord--  m_stream : " + m_streamType);
	}

	@Override
	protected void onPause() {
		if (m_playType) {
			m_logic.controlPlayBack(m_devID, m_chnNum, m_streamType, 1);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (m_playType) {
			// Zoom is undone before resuming.
			if (m_singleMonitor != null && m_singleMonitor.getRenderer() != null) {
				m_singleMonitor.getRenderer().cancelEnlarge();
			}
			m_logic.controlPlayBack(m_devID, m_chnNum, m_streamType, 0);
		}
		super.onResume();
	}

	/**
	 * One finger drags the rendered image, two fingers pinch to zoom it, and lifting the finger
	 * clamps the view angles of renderers with getDevType() 1.
	 */
	private class MyOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			// Remembers the touch point as the base of the drag deltas.
			case MotionEvent.ACTION_DOWN:
				m_previousX = event.getX();
				m_previousY = event.getY();
				m_downX = event.getX();
				m_downY = event.getY();
				_start.set(event.getX(), event.getY());
				mode = 1;
				break;
			case MotionEvent.ACTION_MOVE:
				// The drag delta is measured against the previous event, which is updated after
				// each move.
				if (mode == 1) {
					moveMidPoint(_mid, _start, event);
					_start.set(event.getX(), event.getY());
					_end.set(event.getX(), event.getY());
					if (m_singleMonitor != null
							&& m_singleMonitor.getRenderer() != null) {
						GLFrameRenderer renderer = m_singleMonitor
								.getRenderer();
						float dy = event.getY() - m_previousY;
						float dx = event.getX() - m_previousX;
						renderer.drag(renderer, dx, dy);
						m_flag = 0;
					}
				} else if (mode == 2) {
					float newDist = spacing(event);
					if (newDist > 10f) {
						// Example: oldRate 1.0, oldDist 100 and newDist 150 give rate 1.5. Spreads
						// of 10 px or less leave rate as it was.
						rate = oldRate * (newDist / oldDist);
					}
					float gapLenght = newDist - oldDist;
					if (gapLenght != 0) {
						if (m_singleMonitor != null
								&& m_singleMonitor.getRenderer() != null) {
							GLFrameRenderer renderer = m_singleMonitor
									.getRenderer();
							// Spreading fingers add m_changeRate, 0.1, to both scales on each move
							// event.
							if (gapLenght > 0) {
								renderer.scaleX = renderer.scaleX
										+ m_changeRate;
								renderer.scaleY = renderer.scaleY
										+ m_changeRate;
							} else {
								// Pinching in at or below the initial scale resets scale and
								// angles; above it the renderer narrows by the gap.
								if ((renderer.scaleX <= renderer.scaleInitX)) {
									renderer.xAngle = 0;
									renderer.yAngle = 0;
									renderer.scaleX = renderer.scaleInitX;
									renderer.scaleY = renderer.scaleInitY;
								} else {
									if ((m_tempX > m_base || m_tempX < -m_base)
											&& (m_base == 3 || m_base == 1.5)) {
										renderer.xAngle = 0;
										renderer.yAngle = 0;
										renderer.scaleX = renderer.scaleInitX;
										renderer.scaleY = renderer.scaleInitY;
										m_tempX = 0;
									}
									renderer.narrow(renderer, gapLenght,
											m_changeRate);
								}
							}
						}
					}
				}

				m_previousX = event.getX();
				m_previousY = event.getY();

				// Keeps rate at 1 or more, so pinching in never shrinks below full size.
				if (rate < 1d) {
					rate = 1d;
				}
				break;
			case MotionEvent.ACTION_UP:
				m_previousX = event.getX();
				m_previousY = event.getY();
				if (m_singleMonitor != null) {
					GLFrameRenderer renderer = m_singleMonitor.getRenderer();
					if (null != renderer
							&& renderer.getDevType() == 1
							&& renderer.getIs180Open() == 0) {
						// The angle bound depends on the zoom: above 4 it is 85, above 3 it is 80,
						// above 2 it is 70, above 1.5 it is 60, else 40.
						if (renderer.scaleX > 4) {
							m_base = 85f;
						} else if (renderer.scaleX > 3) {
							m_base = 80f;
						} else if (renderer.scaleX > 2) {
							m_base = 70f;
						} else if (renderer.scaleX > 1.5) {
							m_base = 60f;
						} else {
							m_base = 40f;
						}
						// Example: scaleX 2.5 gives 70; mAngleX 75 is cut to 70, and mAngleY -80
						// below -70 drops the bound to 40, leaving mAngleY at -40.
						if (renderer.mAngleX > m_base) {
							renderer.mAngleX = m_base;
							if (renderer.mAngleY < -m_base) {
								if (m_base >= 70f) {
									m_base = 40f;
								}
								renderer.mAngleY = -m_base;
							}
							if (renderer.mAngleY > m_base) {
								if (m_base >= 70f) {
									m_base = 40f;
								}
								renderer.mAngleY = m_base;
							}
						} else if (renderer.mAngleX < -m_base) {
							renderer.mAngleX = -m_base;
							if (renderer.mAngleY > m_base) {
								if (m_base >= 70f) {
									m_base = 40f;
								}
								renderer.mAngleY = m_base;
							}
							if (renderer.mAngleY < -m_base) {
								if (m_base >= 70f) {
									m_base = 40f;
								}
								renderer.mAngleY = -m_base;
							}
						} else {
							if (renderer.mAngleY > m_base) {
								renderer.mAngleY = m_base;
							} else if (renderer.mAngleY < -m_base) {
								if (m_base >= 70f) {
									m_base = 40f;
								}
								renderer.mAngleY = -m_base;
							}
						}
					}
				}
				// The zoom at lift-off is the base for the next pinch.
				oldRate = rate;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				m_previousX = event.getX();
				m_previousY = event.getY();
				// A second finger closer than 10 px does not start a pinch.
				oldDist = spacing(event);
				if (oldDist > 10f) {
					midPoint(_mid, event);
					mode = 2;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				m_previousX = event.getX();
				m_previousY = event.getY();
				// Lifting one finger ends the gesture until the next ACTION_DOWN.
				mode = 0;
				break;
			}
			return true;
		}

	}

	@Override
	public void onPlayBackAudio(int did, int channel, int streamType,
			LOGIC_TIME time, LOGIC_AFRAME_INFO aframe, byte[] data) {
		try {
			// Sound is written only at normal speed, while sound is switched on and the track
			// exists.
			if (m_playBackRate == 1.0f) {
				if (m_isSounding && m_audioTrack != null
						&& m_playBackRate == 1.0f) {
					m_audioTrack.write(data, 0, data.length);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For each decoded frame: closes the search dialog, records the frame time, feeds the picture
	 * to the soft decoder, takes a requested snapshot, and updates the time text, the time line
	 * and the saved resume point.
	 */
	@Override
	public void onPlayBackDecoderYUV(int did, int channel, int streamType,
			LOGIC_TIME time, LOGIC_VFRAME_INFO vframe, byte[] y, byte[] u,
			byte[] v) {
		try {
			if (time != null) {
				if (null != m_dialog && m_dialog.isShowing()) {
					m_dialog.dismiss();
				}
				Log.i("BackPlayActivity", "onPlayBackDecoderYUV--  m_stream : " + m_streamType);
				// During a cut the playing day's time is kept, so the cut does not move the day's
				// position.
				if (!isDownFileArray) {
					m_logicTimeStart = time;
				}
				// Frame size is set before the data so the renderer sizes its textures for it.
				final Monitor monitor = m_singleMonitor;
				monitor.SetGLVideoWidth(vframe.width);
				monitor.SetGLVideoHeight(vframe.height);
				monitor.setDecoderWidthHeight(vframe.width, vframe.height);

				monitor.getSoftDecoder().AddDecoderData(y, u, v, vframe.width,
						vframe.height, vframe.width);

				// The snapshot is converted to ARGB_8888 here and saved on the main thread by
				// screenHandler.
				if (isShot) {
					isShot = false;

					byte[] decoderData = null;
					decoderData = m_logic.yuv2rgb(y, u, v, vframe.width,
							vframe.height, 1);

					Bitmap bmp = Bitmap.createBitmap(vframe.width,
							vframe.height, Bitmap.Config.ARGB_8888);
					if (decoderData != null) {
						ByteBuffer byteBuffer = ByteBuffer.wrap(decoderData);
						bmp.copyPixelsFromBuffer(byteBuffer);
					}
					if (bmp != null) {

						m_imageBitmap = bmp;
						screenHandler.sendEmptyMessage(0);
					} else {
						LogUtil.i("jhk_20170320", "bmp == null");
					}
				}

				// While the user drags the time line, frame times are not shown.
				if (!m_isScroll) {
					long lastTime = System.currentTimeMillis();
					String currentTime = time.format();
					Message msg = new Message();
					msg.obj = currentTime;
					// Message 9 of cutHandler puts the frame time into tv_date on the main thread,
					// for every frame.
					msg.what = 9;
					SystemUtils.safeSendMessage(cutHandler, msg);
					// The time line and saved position move at most once per 1000 ms.
					if (lastTime - m_lastTime >= 1000) {
						Log.i("onPlayBackDecoderYUV--", time.format()
								+ "--lastTime:" + lastTime + "m_last:"
								+ m_lastTime);
						m_lastTime = lastTime;

						Message message = new Message();
						message.obj = currentTime;
						message.what = 0;
						SystemUtils.safeSendMessage(
								playDeviceRecordRefashTimeVSS, message);
						// Example: m_shareSecond 20 and second 30 save and store 30; at 50 the
						// value goes back to 0 so the next minute saves again from the start.
						if (time.second - m_shareSecond >= 10
								|| time.second % 10 == 0) {
							m_shareSecond = time.second;
							if (m_shareSecond == 50) {
								m_shareSecond = 0;
							}
							int startYear = m_logicTimeStart.year;
							int startMonth = m_logicTimeStart.month;
							int startDay = m_logicTimeStart.day;
							int startHour = m_logicTimeStart.hour;
							int startMinute = m_logicTimeStart.minute;
							int startSecond = m_logicTimeStart.second;

							// Without a device key there is nothing to resume from, so nothing is
							// saved.
							if (m_djLsh != null && !m_djLsh.equals("")) {
								editor.putString("djLsh", m_djLsh);
								editor.putInt("channel", channel);
								editor.putInt("startYear", startYear);
								editor.putInt("startMonth", startMonth);
								editor.putInt("startDay", startDay);
								editor.putInt("startHour", startHour);
								editor.putInt("startMinute", startMinute);
								editor.putInt("startSecond", startSecond);
								editor.putString("devName", m_devName);
								editor.commit();
							}
						}
					}
					Log.i("onPlayBackDecoderYUV ", "time:" + time.format());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pushes frames to a running recording, feeds clip data during a cut and reports its progress,
	 * and on an empty frame either seeks to near the end of the last record or loads the next day.
	 */
	@Override
	public void onPlayBackVideo(int did, int channel, int streamType,
			LOGIC_TIME time, LOGIC_VFRAME_INFO vframe, byte[] data) {
		try {
			if (m_isRecord) {
				// Recording data starts at the first frame with frameType 0.
				if (vframe.frameType == 0) {
					m_startRecord = true;
				}
				if (m_startRecord) {
					MediaManager.pushRecordData(data, data.length, vframe.width,
							vframe.height, vframe.fps, vframe.encodeType);
				}
			}
			// m_logicTime holds the day's position, unchanged during a cut.
			if (!isDownFileArray) {
				m_logicTime = time;
			}
			if (isDownFileArray) {
				if (isCancel) {
					cutHandler.sendEmptyMessage(3);
				} else {
					int state = MediaManager.pushRecordData(data, data.length,
							vframe.width, vframe.height, vframe.fps,
							vframe.encodeType);

					long cutTime = TimeUtil.transTimeToLong(time.format());

					// Example with the default offsets -5000 and 10000: the divisor is 15000, so
					// progress 3 gives 3 * 100000 / 15000 = 20 percent. Values outside 0 to 100
					// are not shown.
					int progress = (int) (cutTime - m_startCutTime) / 1000;// 已经进行的进度时间
																			// 单位为s
					int percent = (int) (progress * 100000L / (end_time - start_time));// 获得当前的百分比 以秒为单位
					if (percent >= 0 && percent <= 100) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = percent;
						SystemUtils.safeSendMessage(downloadProcessHandler, msg);
					}
					// A push state of 1 with empty data marks the clip end: progress goes to 100
					// and cutHandler message 0 saves and resumes.
					if (state == 1 && data.length == 0) {
						rProgressBar.setProgress(100);
						Message message = new Message();
						message.what = 0;
						message.obj = 100;
						SystemUtils.safeSendMessage(downloadProcessHandler,
								message);
						isDownFileArray = false;
						cutHandler.sendEmptyMessage(0);

					}
					Log.i("streamType:", streamType + "");
				}
			} else {
				// && binds tighter than ||: a null frame always counts, an empty one only outside
				// a cut.
				if (data == null || data.length == 0 && !isDownFileArray) {
					String scrollDate = tv_date.getText().toString();

					// If the shown time is before 23:59:50 of the last record's day, playback
					// seeks there first.
					if (!scrollDate.equals("") && scrollDate != null
							&& m_records != null && m_records.size() > 0) {
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						long scrollTime = format.parse(scrollDate)
								.getTime();
						LOGIC_RECORD_INFO info = m_records
								.get(m_records.size() - 1);
						LOGIC_TIME logicStartTime = new LOGIC_TIME();
						// A copy of the last record's day, so the record in m_records keeps its own start time.
						logicStartTime.year = info.start.year;
						logicStartTime.month = info.start.month;
						logicStartTime.day = info.start.day;
						logicStartTime.hour = 23;
						logicStartTime.minute = 59;
						logicStartTime.second = 50;
						long endTime = format.parse(
								logicStartTime.format()).getTime();
						if (scrollTime < endTime) {
							seekPlayBack(m_devID, m_chnNum, m_streamType,
									logicStartTime);
							return;
						}

					}
					// Otherwise the next day is computed from m_logicTimeStart: 2017-01-31 becomes
					// 2017-02-01, queried from 00:00:00 to 23:59:59.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					String logicTime = m_logicTimeStart.format();
					Date date = format.parse(logicTime);
					Calendar cld = Calendar.getInstance();
					cld.setTime(date);
					cld.add(Calendar.DATE, 1);
					Date date1 = cld.getTime();
					String newTime = format.format(date1);
					int year = Integer.parseInt(newTime.substring(0, 4));
					int month = Integer.parseInt(newTime.substring(5, 7));
					int day = Integer.parseInt(newTime.substring(8, 10));
					LOGIC_TIME startLogic_time = new LOGIC_TIME();
					startLogic_time.year = year;
					startLogic_time.month = month;
					startLogic_time.day = day;
					startLogic_time.hour = 0;
					startLogic_time.minute = 0;
					startLogic_time.second = 0;
					LOGIC_TIME endLogic_time = new LOGIC_TIME();
					endLogic_time.year = year;
					endLogic_time.month = month;
					endLogic_time.day = day;
					endLogic_time.hour = 23;
					endLogic_time.minute = 59;
					endLogic_time.second = 59;
					if (m_playType) {
						m_logic.stopPlayBack(m_devID, m_chnNum, streamType);
					}

					// Cleared so onQueryRecord builds the new day's lists from scratch.
					m_records.clear();
					dirInfoList.clear();
					m_logic.queryRecord(did, channel, streamType,
							startLogic_time, endLogic_time);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 加载录像列表 */
	public final class VideoBackHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Case 0 turns the JSON "file_list" into DirInfo entries and calls init(); 6 and 99
			// close the search dialog with an alert.
			switch (msg.what) {
			case 0:
				// The list arrived, so the MNGetPlayBackRecord timeout is cancelled.
				if (timeOut != null) {
					timeOut.cancel();
					timeOut = null;
				}

				Bundle b = msg.getData();
				String data = b.getString("file_list");
				// Each entry has "start_time", "stop_time" and "channel".
				List<Object> listObjs = JSONArray.parseArray(data);
				int dirInfo_channel;
				for (Object object : listObjs) {
					JSONObject json = (JSONObject) object;
					startTime = json.getString("start_time");
					endTime = json.getString("stop_time");
					dirInfo_channel = SystemUtils.ConvertObjectToInt(
							json.getString("channel"), 0);

					String str = startTime;
					String Time[] = new String[2];
					String time[] = new String[3];
					String strarray[] = str.split(" ");
					for (int i = 0; i < strarray.length; i++) {
						Time[i] = strarray[i];
					}
					// Only the clock part after the space is used: 2017-01-12 08:30:05 gives 8, 30
					// and 5; the date comes from the selected day.
					str = Time[1];
					strarray = str.split(":");
					for (int i = 0; i < strarray.length; i++) {
						time[i] = strarray[i];
					}

					int dirStartTime_year = m_SelectYear;
					int dirStartTime_month = m_SelectMonth;
					int dirStartTime_day = m_SelectDay;
					int dirStartTime_hour = SystemUtils.ConvertObjectToInt(
							time[0], 0);
					int dirStartTime_minute = SystemUtils.ConvertObjectToInt(
							time[1], 0);
					int dirStartTime_second = SystemUtils.ConvertObjectToInt(
							time[2], 0);

					str = endTime;
					strarray = str.split(" ");
					for (int i = 0; i < strarray.length; i++) {
						Time[i] = strarray[i];
					}
					str = Time[1];
					strarray = str.split(":");
					for (int i = 0; i < strarray.length; i++) {
						time[i] = strarray[i];
					}
					int dirEndTime_year = m_SelectYear;
					int dirEndTime_month = m_SelectMonth;
					int dirEndTime_day = m_SelectDay;
					int dirEndTime_hour = SystemUtils.ConvertObjectToInt(
							time[0], 0);
					int dirEndTime_minute = SystemUtils.ConvertObjectToInt(
							time[1], 0);
					int dirEndTime_second = SystemUtils.ConvertObjectToInt(
							time[2], 0);

					DirInfo dirInfo = new DirInfo(dirInfo_channel,
							dirStartTime_year, dirStartTime_month,
							dirStartTime_day, dirStartTime_hour,
							dirStartTime_minute, dirStartTime_second,
							dirEndTime_year, dirEndTime_month, dirEndTime_day,
							dirEndTime_hour, dirEndTime_minute,
							dirEndTime_second, 1, startTime, endTime);

					dirInfoList.add(dirInfo);
				}
				// Runs once after all entries are added.
				init();
				break;
			// The 10 s timeout of MNGetPlayBackRecord; the alert is shown only if the dialog was
			// still up.
			case 6:
				if (m_dialog != null && m_dialog.isShowing()) {
					m_dialog.dismiss();
					FLAlertView.showAlertDialog(context,
							R.string.alertMsg9);
					Log.i("showAlertDialog--", "VideoBackHandler");
				}
				break;
			case 99:
				if (m_dialog != null && m_dialog.isShowing()) {
					m_dialog.dismiss();
					FLAlertView.showAlertDialog(context,
							R.string.alertMsg59);
				}
				break;
			}
			super.handleMessage(msg);
		}
	}

	private class OnPlayControlsClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// All controls except the cut close button are ignored while isDownFileArray is set.
			if (isDownFileArray && view.getId() != R.id.iv_playback_cut_close) {
				return;
			}
			switch (view.getId()) {
			case R.id.iv_playback_cut_close:
				btnCancelCut();
				LocalMedia.getInstance(context).ReloadLocalAlbum();
				break;
			case R.id.backview_control_stream: // 切换码流
				// Switches between stream 0 and 1 at the current position; clicks within 1500 ms
				// of the last one or without a device are ignored.
				long click = System.currentTimeMillis();
				if (m_devID <= 0 || click - m_lastClick < 1500) {
					break;
				}
				m_lastClick = System.currentTimeMillis();
				// Makes onQueryRecord restart at m_streamTime instead of the start of the day.
				m_isChangeStream = true;
				LOGIC_TIME logicTime = new LOGIC_TIME();
				logicTime.year = m_logicTime.year;
				logicTime.month = m_logicTime.month;
				logicTime.day = m_logicTime.day;
				logicTime.hour = m_logicTime.hour;
				logicTime.minute = m_logicTime.minute;
				logicTime.second = m_logicTime.second;
				// A copy of the position, since m_logicTime is replaced by later frames.
				m_streamTime.year = m_logicTime.year;
				m_streamTime.month = m_logicTime.month;
				m_streamTime.day = m_logicTime.day;
				m_streamTime.hour = m_logicTime.hour;
				m_streamTime.minute = m_logicTime.minute;
				m_streamTime.second = m_logicTime.second;
				Log.i("BackPlayActivity\u00a0--", "logicTime:" + logicTime.format() + "  m_streamTime:"+m_streamTime.format());
				// Clears the decoded picture and the lists before the new query.
				if (m_playType) {
					m_logic.stopPlayBack(m_devID, m_chnNum, m_streamType);

					m_records.clear();
					dirInfoList.clear();
					m_singleMonitor.getSoftDecoder().clearData();
				}

				// The day is taken from the last frame time in m_logicTimeStart.
				m_SelectYear = m_logicTimeStart.year;
				m_SelectMonth = m_logicTimeStart.month;
				m_SelectDay = m_logicTimeStart.day;
				if (m_streamType == 1) {
					m_streamType = 0;
				} else {
					m_streamType = 1;
				}
				startPlayBackRecord(m_SelectYear, m_SelectMonth, m_SelectDay, m_streamType);
				break;
			case R.id.backview_control_voice: { // 声音
				BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.REAL_VOICE);
				if (!m_isSounding) {

					// The track is created on first use if init did not create one.
					if(m_audioTrack==null){
					    int minBufSize= AudioTrack.getMinBufferSize(8000,AudioFormat.CHANNEL_OUT_MONO,AudioFormat.ENCODING_PCM_16BIT);
					    m_audioTrack = new AudioTrack
				    	(AudioManager.STREAM_MUSIC,  
				    	8000, AudioFormat.CHANNEL_OUT_MONO,  
				    	AudioFormat.ENCODING_PCM_16BIT,  
				    	minBufSize, AudioTrack.MODE_STREAM);
	
					    m_audioTrack.play();
					}

					m_controlVoiceImage.setImageResource(R.drawable.sound);
					m_controlVoiceText.setTextColor(Color.rgb(62, 155, 254));
					// onPlayBackAudio writes sound only while this is true.
					m_isSounding = true;
				
				} else {

					m_controlVoiceText.setTextColor(Color.rgb(151, 151, 151));
					m_controlVoiceImage.setImageResource(R.drawable.sound_c);
					m_isSounding = false;
				
				}
				break;
			}
			case R.id.backview_control_photo:
				BaiduLocationAndFunctionCount
						.updataFunctionCount(EnumFuctionID.PLAYBACK_SCREENSHOT);
				if (m_isplay_status) {
					// The next decoded frame takes the snapshot and clears the flag.
					isShot = true;
				} else {
					Toast.makeText(BackPlayerActivity.this,R.string.playerview_HUDMsg_photoFail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.backview_control_record:
				BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.PLAYBACK_RECORD);
				// Recording is refused for a frameType 12 stream while h265 is 0.
				if (h265 == 0 && 12 == freamtypeType) {
					Toast.makeText(MainActivity.instance,R.string.alertMsg56,
							Toast.LENGTH_SHORT).show();
				} else {
					btnRecordFileClick();
				}
				break;
			case R.id.backview_control_pause: // 播放 暂停
				// Pausing also returns to normal speed; playing resumes at normal speed.
				if (m_isplay_status) {
					m_isplay_status = false;
					m_playerSpeed.setText(R.string.playerview_realplayer_tool_stop);
					BaiduLocationAndFunctionCount
							.updataFunctionCount(EnumFuctionID.PLAYBACK_STOP_PLAY);
					((ImageView) ll_pause.findViewById(R.id.backview_control_pause_im)).setImageResource(R.drawable.play_blue);
					((TextView) ll_pause.findViewById(R.id.backview_control_pause_tv)).setText(R.string.playerview_realplayer_tool_play);
					((TextView) ll_pause.findViewById(R.id.backview_control_pause_tv)).setTextColor(getResources().getColor(R.color.fun_headcolor));
					m_slowDownImg02.setImageResource(R.drawable.slowdown);
					m_slowDownImg.setImageResource(R.drawable.slowdown);
					m_fastDownImg.setImageResource(R.drawable.quick_gray);
					m_fastDownImg02.setImageResource(R.drawable.quick_gray);
					btnPauseFileClick();
					m_playBackRate = 1.0f;
				} else {
					m_isplay_status = true;
					m_playerSpeed.setText(R.string.playerview_realplayer_tool_play);
					BaiduLocationAndFunctionCount
							.updataFunctionCount(EnumFuctionID.PLAYBACK_START_PLAY);
					((ImageView) ll_pause.findViewById(R.id.backview_control_pause_im))
							.setImageResource(R.drawable.suspend);
					((TextView) ll_pause.findViewById(R.id.backview_control_pause_tv))
							.setText(R.string.playerview_realplayer_tool_stop);
					((TextView) ll_pause.findViewById(R.id.backview_control_pause_tv)).setTextColor(getResources().getColor(R.color.play_text_color));
					btnPlayFileClick();
				}
				break;
			case R.id.backview_control_slow: // 慢放
			case R.id.backview_control_slow02: // 慢放
				if(!m_isplay_status){
					m_isplay_status = true;
					((ImageView) ll_pause.findViewById(R.id.backview_control_pause_im)).setImageResource(R.drawable.suspend_blue);
				}
				// From normal it slows to 0.5; from 2.0 it returns to normal; at 0.5 it does
				// nothing. Either way playback is marked as running.
				if (m_playBackRate == 1.0f) {
					BaiduLocationAndFunctionCount
					.updataFunctionCount(EnumFuctionID.PLAYBACK_FRAME_PLAY);
					btnSlowFileClick();
					 m_slowDownImg02.setImageResource(R.drawable.slowdown_c);
					 m_slowDownImg.setImageResource(R.drawable.slowdown_c);
					 m_fastDownImg.setImageResource(R.drawable.quick_gray);
					 m_fastDownImg02.setImageResource(R.drawable.quick_gray);
					 m_playerSpeed.setText(R.string.playerview_realplayer_tool_slow);
					 m_playBackRate = 0.5f;
				}
				else if(m_playBackRate == 2.0f){
					// Leaving fast play means sending the normal play command.
					btnPlayFileClick();
					m_fastDownImg.setImageResource(R.drawable.quick_gray);
					m_fastDownImg02.setImageResource(R.drawable.quick_gray);
					m_playBackRate = 1.0f;
					m_playerSpeed.setText(R.string.playerview_realplayer_tool_play);
				}
				break;
			case R.id.backview_control_fast: // 快放
			case R.id.backview_control_fast02: // 快放
				if(!m_isplay_status){
					m_isplay_status = true;
					((ImageView) ll_pause.findViewById(R.id.backview_control_pause_im)).setImageResource(R.drawable.suspend_blue);
				}
				// From normal it speeds to 2.0; from 0.5 it returns to normal; at 2.0 it does
				// nothing.
				if (m_playBackRate == 1.0f) {
					BaiduLocationAndFunctionCount
					.updataFunctionCount(EnumFuctionID.PLAYBACK_SPEED);
					btnFastFileClick();
					m_playerSpeed.setText(R.string.playerview_realplayer_tool_quick);
					m_playBackRate = 2.0f;
					m_slowDownImg02.setImageResource(R.drawable.slowdown);
					 m_slowDownImg.setImageResource(R.drawable.slowdown);
					 m_fastDownImg.setImageResource(R.drawable.quick_bule);
					 m_fastDownImg02.setImageResource(R.drawable.quick_bule);
				}
				else if(m_playBackRate == 0.5f){
					btnPlayFileClick();
					 m_playBackRate = 1.0f;
					 m_slowDownImg02.setImageResource(R.drawable.slowdown);
					 m_slowDownImg.setImageResource(R.drawable.slowdown);
					 m_playerSpeed.setText(R.string.playerview_realplayer_tool_play);
				}
				break;
			case R.id.backview_control_cut: {// 剪切
				BaiduLocationAndFunctionCount
						.updataFunctionCount(EnumFuctionID.PLAYBACK_CUT);

				// The same frameType 12 and h265 check as btnCutClick, applied here without a
				// toast.
				if (!(h265 == 0 && 12 == freamtypeType)) {
					btnCutClick();
				}
			}
				break;
			default:
				break;
			}
		}
	}

	private class OnNavigationClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Buttons are told apart by their tag: 1 closes the screen, 2 opens the channel
			// picker, and any tag that is not a number is ignored as -1.
			switch (SystemUtils.ConvertObjectToInt(view.getTag(), -1)) {
			case 1:// 返回
				BackPlayerActivity.this.exitDeleteDevice();
				break;

			case 2:// 多窗口
				BackPlayerActivity.this.ShowAddChannel();
				break;
			default:
				break;
			}
		}
	}
}
