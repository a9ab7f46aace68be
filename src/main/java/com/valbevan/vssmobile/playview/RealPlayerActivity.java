package com.valbevan.vssmobile.playview;
import android.content.Context;
import android.graphics.PointF;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.db.P2PDBManger;
import com.valbevan.vssmobile.decoder.AVDecoder;
import com.valbevan.vssmobile.entity.ChaFavorNameInfo;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SelectFavorite;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;
import com.valbevan.vssmobile.view.IndexViewPager;
import com.valbevan.vssmobile.view.opengl.yuv.GLFrameRenderer;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;

/**
 * The suppression covers every member of the class, so a new use of a deprecated API anywhere here
 * also raises no warning.
 */
@SuppressWarnings("deprecation")
public class RealPlayerActivity extends BaseActivity implements
		LogicRealPlayListener, LogicTalkListener {
	private ViewPager m_bottomMenuViewPage;// 底部菜单
	private LinearLayout m_line1, m_line2, m_line3, m_line4;
	private List<View> m_viewPagerList;
	private List<View> m_viewsList;
	private ImageView m_winSelectImg01, m_winSelectImg04, m_winSelectImg09,
			m_winSelectImg16;
	private IndexViewPager m_winPager;// 多面窗口
	private WinPagerAdapter m_winPagerAdapter;
	private SelectFavorite selectFavorite;
	private Profile m_profile;
	private LinearLayout linearLayoutall;

	private int m_currentSelect;

	private int win_num; // 当前显示窗口模式
	private List<ChaFavorNameInfo> m_chnFavorList; // 收藏列表
	private Logic m_logic;
	private boolean m_isFromMainActivity;// 是否从主界面启动
	private boolean m_isFirstShow;// 第一次显示
	/**
	 * Focus starts on the first window, index 0.
	 */
	private int m_selectWinIndex = 0;// 用来作为焦点
	private int m_allPages;// 总页数
	private int m_sdkInt;
	private int m_nType;// 播放码流

	private LinearLayout m_middleLayout;
	private ImageButton m_menuBtn02;
	private ImageButton m_menuBtn04;
	private ImageButton m_menuBtn05;
	private ImageButton m_menuBtn06;
	private ImageButton m_menuBtn07;
	private ImageButton m_menuBtn09;
	private ImageButton m_menuBtn08;

	private LinearLayout m_menuLayout01;

	int m_isOpenAudio; // 声音开关
	int m_isSaveToAlbum; // 存人相册开关
	int m_isOpenAlram; // 报警开关
	int m_isOpenAlarmAudio; // 报警提示音开关
	int m_isRemoteShake; // 遥控震动开关
	int m_isSubStream; // 子码流

	private int m_frameType = -1;// windos纹理贴图标志
	private int m_minBufferSize;// 音频buffer最小缓冲区
	private byte[] m_audioData;

	private TextView m_menuTv02;
	private TextView m_menuTv04;
	private TextView m_menuTv05;
	private TextView m_menuTv06;
	private TextView m_menuTv07;
	private TextView m_menuTv08;
	private TextView m_menuTv09;
	private TextView m_menuTv10;
	private ImageButton m_menuBtn10;
	private LinearLayout m_menuLayout02;
	private LinearLayout m_menuLayout03;
	private LinearLayout m_menuLayout04;
	private LinearLayout m_menuLayout05;
	private LinearLayout m_menuLayout06;
	private LinearLayout m_menuLayout07;
	private LinearLayout m_menuLayout08;
	private LinearLayout m_menuLayout09;
	private LinearLayout m_menuLayout10;
	private View m_view01;
	private View m_view02;

	/**
	 * These blank finals have no initializer, so every constructor must assign each one exactly
	 * once or the class will not compile. Their values are fixed per instance, not shared between
	 * instances.
	 */
	private final int INIT_MULTI_CONTROLS;
	private final int INIT_EACHVIEW_CONTROLS;// 初始化按钮
	private final int PLAYING_EACHVIEW_CONTROLS;// 正在播放
	private final int STOP_EACHVIEW_CONTROLS;// 停止播放
	private final int CLOSE_EACHVIEW_CONTROLS;// 关闭播放
	private final int PLAYING_EACHVIEW_BUTTONS;
	private final int STOP_EACHVIEW_BUTTONS;
	private final int SHOW_LOGINTODEVICE_STATE;
	private final int SHOW_CONNECTSUBTODEVICE_STATE;
	private final int SHOW_CONNECTVIDEOTODEVICE_STATE;
	private final int SHOW_REQUESTVIDEOTODEVICE_STATE;
	private final int ENABLE_PLAYBUTTON;// 使能开关
	private final int SHOW_DVIECE_BUSY;

	private final int PTZBTN_UP;
	private final int PTZBTN_DOWN;
	private final int PTZBTN_LEFT;
	private final int PTZBTN_RIGHT;
	private final int PTZBTN_ZOOM_U;
	private final int PTZBTN_ZOOM_D;
	private final int PTZBTN_FOCUS_U;
	private final int PTZBTN_FOCUS_D;
	private final int PTZBTN_RIS_U;
	private final int PTZBTN_RIS_D;
	private final int PTZBTN_LEFTUP;
	private final int PTZBTN_RIGHTUP;
	private final int PTZBTN_LEFTDOWN;
	private final int PTZBTN_RIGHTDOWN;
	private final int PTZBTN_AUTO_FOCUS;

	private LinearLayout m_alarmOutput;
	private TextView m_alarmOutputType;
	private TextView m_alarmOutputDevname;
	private ListView m_outputListView;
	private RelativeLayout m_alarmOutputLoading;

	private TextView m_menuTv01;
	private ImageButton m_menuBtn01;

	private DeviceUINavigationBar m_navigationBar;
	private TextView m_dataFlowView;
	private LinearLayout m_contentActivityRealplayer;
	private TextView menu_tv03;
	private ImageButton menu_btn03;

	private LinearLayout m_landToolBar;

	private ViewPager m_ptzPager;
	List<View> m_ptzPagerViewsList;

	ImageButton m_closebButton01;
	ImageButton m_audioButton01;
	ImageButton m_photoButton01;
	ImageButton m_recordButton01;
	ImageButton m_favoritesButton01;

	ImageButton m_closebButton;
	private ImageView m_imageViewHandle;
	LinearLayout m_bottomTool;
	LinearLayout m_bottom;
	LinearLayout m_bottomWin;
	private boolean m_isHorizontalScreen;
	boolean m_isExit;
	boolean m_isRecord;
	boolean m_startIRecord;
	int m_devNum;
	List<DevCart> m_devCartsList;
	List<DevCart> m_devCartsListBackup;
	List<Monitor> m_monitorsList;
	boolean m_isFullView;

	private float m_downX;
	private float m_downY;
	private float m_previousX;
	private float m_previousY;
	private ImageView ptz_up, ptz_down, ptz_left, ptz_right, ptz_left_up,
			ptz_right_up, ptz_left_down, ptz_right_down;
	private RelativeLayout relative_ptz_layout;
	private boolean m_isPTZCommandMode;
	private boolean m_isMagnifyMode;
	private boolean _isExpandMode;

	float base;
	private int flag;
	private float m_maxZomm;
	private float m_maxZomm180;
	float tempX;

	AudioTrack m_audioTrack;
	long m_totalDataFlow;
	private float rate;
	private float m_oldRate;
	private float m_oldRate180;
	final static int DBLCLICK = 3;
	final static int SINGLECLICK = 4;

	int mode;
	private float mCurrentPosX;
	private float mCurrentPosY;
	PointF m_start;
	PointF m_end;
	float m_oldDist;
	float m_zoomDist;

	/**
	 * Together with DBLCLICK (3) and SINGLECLICK (4), the values 0 to 5 are all distinct, so any
	 * of them can sit in one int and be compared without clashing. Giving a new state an already
	 * taken number would merge two states.
	 */
	final static int NONE = 0;
	final static int DRAG = 1;
	final static int ZOOM = 2;
	final static int SWITCHWINDOWS = 5;

	/**
	 * It is static and not final, so a change made by one instance is seen by every later
	 * instance.
	 */
	static boolean INCREASE = true;

	private AudioRecord m_audioRecorder;
	private boolean m_isTalking;
	private boolean m_audioIsChanged;

	private AudioTrack m_talkAudioTrack;

	private int m_ptzControllType;
	private boolean ptz_isShown; // ptz隐藏

	private boolean m_isAddChannel;

	private boolean m_isShot;

	private int m_screenCount;

	private LoginDBManager m_loginDB;

	private P2PDBManger m_p2pDB;

	private Context m_context;

	private int clrText;

	private int clrDefaultText;

	private boolean m_AudioEnable;

	private boolean m_OpenAudio;

	private Monitor m_talkMonitor;

	private int m_OldWinCount;

	private int m_SelectEnlargeIndex;

	private Handler loginMNServerHandler;

	private Map<String, Object> p2pConnectTryCount;

	private int m_DisplayWinCount;

	private int m_DisplayWinCountBackups;

	byte[] I_data;

	int i;

	int m_ShotCount;

	long exitTimeNew;

	private Handler screenHandlerNew;

	private int chooseIndex;

	private Handler screenHandlerMN;

	private Handler switchWinCount;

	boolean m_isSwitcher;

	int rightNumber;

	int leftNumber;

	public float m_change;

	int m_clickFlag;

	private boolean m_restartVideo;

	public long m_allDataFlow;

	private int m_num;

	private List<DevCart> m_allDevicesChnNum;

	private HashMap<String, DevCart> m_devicesChnNumDevCart;

	private HashMap<String, Integer> m_devicesChnNumIndexKey;

	private HashMap<Integer, String> m_indexKeyDevicesChnNum;

	List<DevCart> m_devCartsTwoList;

	private HashMap<String, DevCart> m_devicesChnNumDevCartTwo;

	private HashMap<String, Integer> m_devicesChnNumIndexKeyTwo;

	private HashMap<Integer, String> m_indexKeyDevicesChnNumTwo;

	private String m_stringLuck;

	/**
	 * This is a boxed Boolean, so it starts as null. Unboxing it in a condition before it is
	 * assigned throws NullPointerException.
	 */
	private Boolean m_SwitcherChannel;

	int m_newWidth;

	int m_newHeight;

	private Handler refreshSlidesHandler;

	private Handler talkbackHandler;

	private Handler hideImage;

	private Handler PlayViewControlHandler;

	Handler refreshSpeedHandler;

	/**
	 * Unlike a synchronized block, a Lock is not released when an exception leaves the guarded
	 * code. Each lock() needs its unlock() in a finally block.
	 */
	Lock ConnectChannelP2PHandlerLock;

	private Handler ConnectChannelP2PHandlerNew;

	private int m_SelectRecordIndex;

	Monitor m_RecordMonitor;

	private boolean _isInitWin;

	private int warnCount;

	private String _MNRecordDeviceUUID;

	private int _MNRecordDeviceChannelIndex;

	private String _MNRecordFileName;

	/**
	 * Hashtable throws NullPointerException on a null key or value, while the HashMap index tables
	 * beside it accept null. Hashtable methods are synchronized and HashMap methods are not, so
	 * only the Hashtable fields can be shared across threads without extra locking.
	 */
	Hashtable<String, ImageView> m_AddChannelButtonList;

	HashMap<String, String> m_AddChannelIndexList;

	HashMap<String, String> m_AddChannelIndexKeyList;

	Hashtable<String, View> m_ViewList;

	HashMap<String, String> m_ViewIndexList;

	HashMap<String, String> m_ViewIndexKeyList;

	Hashtable<String, GLSurfaceView> m_GLSurfaceViewList;

	Hashtable<String, GLFrameRenderer> m_GLFrameRendererList;

	HashMap<String, String> m_GLSurfaceViewIndexList;

	HashMap<String, String> m_SurfaceViewIndexKeyList;

	HashMap<String, MSurfaceCallbackNew> m_SurfaceCallBackList;

	HashMap<String, AVDecoder> m_SurfaceAVDecoder;

	Hashtable<String, TextView> m_StateDetailTextList;

	HashMap<String, String> m_StateDetailTextIndexList;

	HashMap<String, String> m_StateDetailTextIndexKeyList;

	Hashtable<String, ImageView> m_RECViewList;

	HashMap<String, String> m_RECViewIndexList;

	HashMap<String, String> m_RECViewIndexKeyList;

	Hashtable<String, ImageButton> m_RefreshButtonList;

	HashMap<String, String> m_RefreshButtonIndexList;

	HashMap<String, String> m_RefreshButtonIndexKeyList;

	Hashtable<String, ProgressBar> m_ProgressBarList;

	HashMap<String, String> m_ProgressBarIndexList;

	HashMap<String, String> m_ProgressBarIndexKeyList;

	Hashtable<String, View> m_ViewItemList;

	HashMap<String, String> m_ViewItemIndexList;

	HashMap<String, String> m_ViewItemIndexKeyList;

	Hashtable<String, ImageView> m_BackImgerList;

	HashMap<String, String> m_BackImgerIndexList;

	HashMap<String, String> m_BackImgerIndexKeyList;

	Hashtable<String, View> m_ViewItemNextList;

	HashMap<String, String> m_ViewItemIndexNextList;

	HashMap<String, String> m_ViewItemIndexKeyNextList;

	Hashtable<String, ImageView> m_backNextImgerList;

	HashMap<String, String> m_backNextImgerIndexKeyList;

	HashMap<String, String> m_backNextImgerIndexList;

	Hashtable<String, TextView> StateDetailTextList;

	HashMap<String, String> StateDetailTextIndexList;

	HashMap<String, String> StateDetailTextIndexKeyList;

	Hashtable<String, ImageButton> m_RefreshButtonNextList;

	HashMap<String, String> m_RefreshButtonIndexNextList;

	HashMap<String, String> m_RefreshButtonIndexKeyNextList;

	Hashtable<String, ProgressBar> m_ProgressBarNextList;

	HashMap<String, String> m_ProgressBarIndexNextList;

	HashMap<String, String> m_ProgressBarIndexKeyNextList;

	Hashtable<String, ImageView> m_AddChannelButtonNextList;

	HashMap<String, String> m_AddChannelIndexNextList;

	HashMap<String, String> m_AddChannelIndexKeyNextList;

	int viewId;

	/**
	 * It is static and public, so one value is shared by every instance of this activity and
	 * outlives each of them. A recreated activity sees the last value written, not 0.
	 */
	public static int m_select = 0;

	boolean m_zoomState;

	private boolean m_showAlarmOut;

	private int m_h265;

	boolean m_isPauseDataThread;

	boolean m_isRunDataSpeedThread;

	private ProgressBar m_progressBar;
}
