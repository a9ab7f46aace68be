package com.valbevan.vssmobile.playview;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioTrack;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import com.valbevan.mobilelogic.LOGIC_RECORD_INFO;
import com.valbevan.mobilelogic.LOGIC_TIME;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicPlayBackListener;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.common.RoundProgressBar;
import com.valbevan.vssmobile.decoder.AVDecoder;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DirInfo;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.entity.MyRect;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.ScaleScrollView;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;
import com.valbevan.vssmobile.view.opengl.yuv.GLFrameRenderer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BackPlayerActivity extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener, LogicPlayBackListener {
	private List<View> listViews;
	private ImageView im_rec;
	private ImageView iv_close;

	/**
	 * The value 1 equals INIT_CONTROLS, so this code is only distinguishable when it is sent to a
	 * different handler from the control codes.
	 */
	private static final int GONE_ADD_CHANNEL_BUTTON = 1;

	private LinearLayout linearlayout_cut;
	private TextView tv_date;
	private ScaleScrollView time_horizontal;
	private List<DirInfo> dirInfoList; // 获得文件list
	private int m_chnNum;
	private int cmd;
	private String m_devName;
	private Context context;
	// 定义屏移的矩形集合
	private List<MyRect> myRectList;
	private ViewPager vpMenu;
	private RoundProgressBar rProgressBar;
	private long end;
	private SharedPreferences preferences;
	private boolean isDownFileArray;
	private boolean isStopVideoFile;
	private int sdk_int;
	private long start;

	private LinearLayout playback_cut;
	private Spinner playback_start;
	private Spinner playback_end;
	private FrameLayout framelayout_cut;
	private static final int CANCAL_CUT = 3;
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
	/**
	 * These codes reuse numbers from the control set above: 2 equals PLAYING_CONTROLS, and 3
	 * equals SEEKBAR_CONTROL and CANCAL_CUT. A handler that switches over both sets cannot tell
	 * them apart, so each set should go to its own handler.
	 */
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
	 * This is the fixed byte size of m_imageData. 12288000 bytes is about 11.7 MiB (12288000 /
	 * 1048576).
	 */
	private static final int MAX_IMG_BUFFER_SIZE = 12288000;
	private int h265;
	private int width_h265;
	private int height_h265;

	public VideoBackHandler videoHandler;
	private float m_playBackRate;
	private boolean m_startRecord;
	private LOGIC_TIME m_logicTime;
	private float m_changeRate;
	// 确定播放速率的基数
	private float m_base;

	private int isInIt = 0;
	private int freamtypeType = 0;
	private int decPort = -1;

	private LOGIC_TIME m_logicTimeStart = new LOGIC_TIME();

	private AVDecoder avDecoder;
	Logic m_logic;
	SurfaceHolder surfaceHolder;

	// 当前id设备
	int m_devID = 0;
	/**
	 * Static fields are shared by all instances of this activity. They keep their values when the
	 * activity is recreated, so nothing resets them automatically.
	 */
	public static int _paly = 0;
	public static int _playId = 0;

	private long current;
	private boolean m_playType = false;
	/**
	 * Both record lists start empty rather than null.
	 */
	private ArrayList<LOGIC_RECORD_INFO> m_records = new ArrayList<LOGIC_RECORD_INFO>();
	private ArrayList<LOGIC_RECORD_INFO> m_cutRecords = new ArrayList<LOGIC_RECORD_INFO>();
	private LOGIC_TIME m_start = new LOGIC_TIME();
	private boolean m_isSounding = false;
	private int m_shareSecond = 0;
	private String m_uuid = null;
	// 是否改变了监控点
	private boolean m_change = false;
	// 是否记忆了上次播放到的时间
	private boolean m_isMemory = false;
	private LOGIC_TIME m_memoryTime = new LOGIC_TIME();
	private LOGIC_TIME m_streamTime = new LOGIC_TIME();
	private int m_nType;
	private int m_streamType;
	// 主菜单栏deviceuinavigation
	private DeviceUINavigationBar m_navigationBar = null;


	View m_playView = null;
	GLSurfaceView m_surface = null;
	// 定义opengl渲染器
	GLFrameRenderer m_FrameRenderer = null;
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
	 * The buffer is allocated when the instance is built, so every activity instance holds the
	 * full 12288000 bytes even if no frame is ever decoded.
	 */
	byte[] m_imageData = new byte[MAX_IMG_BUFFER_SIZE];
	Bitmap m_imageBitmap = null;
	AudioTrack m_audioTrack = null;

	int m_status;

	boolean m_isCanChangeChn;

	private long start_time = -5000L;
	private long end_time = 10000L;
	private List<DirInfo> downFileArray = null; // 获得文件list
	private boolean isCancel = false;
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates it. Because the
	 * activity is built on the main thread, anything posted here runs on the main thread.
	 */
	private Handler scrollHandler = new Handler();

	private String m_SelectDeviceDJSHID = "";
	private String m_SelectDeviceUUID = "";

	private int m_SelectYear = 0;
	private int m_SelectMonth = 0;
	private int m_SelectDay = 0;
	

	private boolean isEnable = true;

	private int m_isSub = 0;

	int m_isSaveToAlbum;

	private boolean subAbility = false;


	private int screenCount = 0;

	private boolean isShot = false;
	// 视频分辨率
	int newWidth;
	int newHeight;

	private double rate = 1.0d;
	private double oldRate = 1.0d;
	int mode = 0;// 初始状态
	PointF _start = new PointF();
	PointF _mid = new PointF();
	PointF _moveMid = new PointF();
	PointF _end = new PointF();

	float oldDist = 1f;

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
	private final int BACKPLAY_DEVICELIST;
	private final int SUCCESSFUL;
	private final int ERROR;
	ProgressDialog m_dialog;

	private int m_search_state;

	private float m_downX;

	private float m_downY;

	private float m_previousX;

	private float m_previousY;

	private float m_tempX;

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

	int requestCount;

	private int m_flag;

	private double m_curDownPercent;

	private double m_downPercent;

	private float m_currentPosY;

	private float m_currentPosX;

	private long m_lastClick;
	private double play_percent;

	/**
	 * These are the values for mode. mode starts at 0, which is NONE.
	 */
	static final int NONE = 0;
	/** 拖动 */
	static final int DRAG = 1;
	/** 缩放 */
	static final int ZOOM = 2;

	Calendar calendar;

	/**
	 * Like the fields above, this flag is static. One instance can set it and another instance
	 * will read it.
	 */
	public static boolean m_isScroll = false;
	private boolean m_isChangeStream;

	private String _currentDate;

	private boolean _changeDateByTimeHorizontal;

	private double currentChoosePercent;

	private long distance;

	private String _currentSelectDateTime;
	// 是否重新选择了日期
	private boolean _isChanngePlayTime;

	private boolean _isCanPlayCurrentDateDiffTime;

	private boolean _HaveSearchDeviceAbilityFromDevice;

	private long m_lastTime;
	/**
	 * A java.util.Timer runs its tasks on its own background thread. A task scheduled here must
	 * hand view changes over to a main-thread Handler.
	 */
	private Timer timeOut;

	private String m_djLsh;
	private Handler timeOutHandler;
	private Handler searchHandler;

	private int current_position;
	Calendar calendarOld;
	private Handler refashTimeHorizontalHandler;
	private long tNew;
	private long tOld;

	private int m_changeYear;
	private int m_changeMonth;
	private int m_changeDay;
	private int m_changeHour;
	private int m_changeMinute;
	private int m_changeSecond;

	private Handler downloadProcessHandler;

	private boolean _isResumeing;

	private Handler controlHandler;

	private Handler screenHandler;

	private Handler screenHandlerMN;

	long exitTime;

	int tag;

	private Handler cutHandler;

	// 调用p2p的个数
	private int p2p_Count;

	private String _backPlayStartTime;

	private String _backPlayEndTime;

	private int _MNPlayChannelIndex;

	private Handler playDeviceRecordConnectChannelP2PHandler;

	private Handler playDeviceRecordRefashTime;
	private boolean m_isRevFile;

	private Handler playDeviceRecordRefashTimeVSS;

	private Handler playDeviceRecordControlHandler;
}
