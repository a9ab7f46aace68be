package com.valbevan.vssmobile.playview;
import P2P.SDK;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;
import com.valbevan.mobilelogic.LOGIC_AFRAME_INFO;
import com.valbevan.mobilelogic.LOGIC_INT;
import com.valbevan.mobilelogic.LOGIC_REALPLAY_STATE;
import com.valbevan.mobilelogic.LOGIC_VFRAME_INFO;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.adapter.DialogAdapter;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.common.FLAlertView;
import com.valbevan.vssmobile.common.VerType;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.FavorChaDBManager;
import com.valbevan.vssmobile.db.FavoriteChannelInfoDBManager;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.db.P2PDBManger;
import com.valbevan.vssmobile.db.RealPlayInfoDBManager;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.decoder.AVDecoder;
import com.valbevan.vssmobile.decoder.H264Dec;
import com.valbevan.vssmobile.entity.ChaFavorNameInfo;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.EnumFuctionID;
import com.valbevan.vssmobile.entity.FavorChaInfo;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.entity.RealPlayInfo;
import com.valbevan.vssmobile.entity.SettingInfo;
import com.valbevan.vssmobile.home.devices.DeviceManageActivityTwo;
import com.valbevan.vssmobile.media.LocalMedia;
import com.valbevan.vssmobile.media.MediaManager;
import com.valbevan.vssmobile.media.ThumbnailsManager;
import com.valbevan.vssmobile.utils.BaiduLocationAndFunctionCount;
import com.valbevan.vssmobile.utils.Constants;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.DensityUtil;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SelectFavorite;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;
import com.valbevan.vssmobile.view.IndexViewPager;
import com.valbevan.vssmobile.view.opengl.yuv.GLFrameRenderer;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 功能简述：实时监控界面Activity
 *
 * Live-view screen showing device channels in 1, 4, 9 or 16 windows and receiving play and talk
 * callbacks. Every Handler here is created without a Looper argument, so it binds to the thread
 * that constructs the activity and its handleMessage runs there.
 *
 * Holds the views of a 1, 4, 9 or 16 window grid. Each kind of view has three maps kept in step:
 * the resource ID as a decimal string to the view, that ID string to the window number "1".."N",
 * and the reverse, from window number back to ID string. Keys are built with ""+id, so lookups
 * must use the same string form, not the int.
 *
 * The suppression covers every member of the class, so a new use of a deprecated API anywhere here
 * also raises no warning.
 */
@SuppressWarnings("deprecation")
public class RealPlayerActivity extends BaseActivity implements
		LogicRealPlayListener, LogicTalkListener {
	private ViewPager m_bottomMenuViewPage;// 底部菜单
	private LinearLayout m_line1, m_line2, m_line3, m_line4;
	private List<View> m_viewPagerList;
    /** 左右切换相关  **/
    private List<View>  m_viewsList = null;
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
	/**
	 * Logic layer that sends real-play and talk callbacks to this activity. It is detached in
	 * exitDeleteDeviceNew before finishing.
	 */
	private Logic m_logic = null;// 逻辑层
	private boolean m_isFromMainActivity;// 是否从主界面启动
    private boolean     m_isFirstShow = false;// 第一次显示
	/**
	 * Focus starts on the first window, index 0.
	 */
	private int m_selectWinIndex = 0;// 用来作为焦点
	private int m_allPages;// 总页数
	private int m_sdkInt;
    private int m_nType=0; //0 VSS  1 J-Link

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
     * Message codes for PlayViewControlHandler. ConnectChannelP2PHandlerNew reads what 0 and -1 as
     * connect results and 13 as an already-playing notice, so these codes must stay clear of 0 and
     * -1.
     */
    private final int INIT_MULTI_CONTROLS=11;
	private final int INIT_EACHVIEW_CONTROLS=12;// 初始化按钮
	private final int PLAYING_EACHVIEW_CONTROLS=13;// 正在播放
	private final int STOP_EACHVIEW_CONTROLS=14;// 停止播放
	private final int CLOSE_EACHVIEW_CONTROLS=15;// 关闭播放
	private final int PLAYING_EACHVIEW_BUTTONS=16;
	private final int STOP_EACHVIEW_BUTTONS=17;
	private final int SHOW_LOGINTODEVICE_STATE=21;
	private final int SHOW_CONNECTSUBTODEVICE_STATE=22;
	private final int SHOW_CONNECTVIDEOTODEVICE_STATE=23;
	private final int SHOW_REQUESTVIDEOTODEVICE_STATE=24;
	private final int ENABLE_PLAYBUTTON=25;// 使能开关
	private final int SHOW_DVIECE_BUSY = 26;

	/*PTZ controler*/
	private final int PTZBTN_UP =0;
	private final int PTZBTN_DOWN=1;
	private final int PTZBTN_LEFT=2;
	private final int PTZBTN_RIGHT=3;
	private final int PTZBTN_ZOOM_U=4;	
	private final int PTZBTN_ZOOM_D=5;	
	private final int PTZBTN_FOCUS_U=7;
	private final int PTZBTN_FOCUS_D=8;
	private final int PTZBTN_RIS_U=9;	
	private final int PTZBTN_RIS_D=10;	
	private final int PTZBTN_LEFTUP = 32;
	private final int PTZBTN_RIGHTUP = 33;
	private final int PTZBTN_LEFTDOWN = 34;
	private final int PTZBTN_RIGHTDOWN = 35;
	private final int PTZBTN_AUTO_FOCUS = 2;

	private LinearLayout m_alarmOutput;
	private TextView m_alarmOutputType;
	private TextView m_alarmOutputDevname;
	private ListView m_outputListView;
	private RelativeLayout m_alarmOutputLoading;

	private TextView m_menuTv01;
	private ImageButton m_menuBtn01;

    private DeviceUINavigationBar m_navigationBar = null;
    private TextView m_dataFlowView=null;
    private LinearLayout m_contentActivityRealplayer=null;
	private TextView menu_tv03;
	private ImageButton menu_btn03;

    private LinearLayout m_landToolBar=null;//横屏下悬浮的工具栏

    private ViewPager m_ptzPager = null;
    List<View> m_ptzPagerViewsList = null;

    ImageButton m_closebButton01=null;
    ImageButton m_audioButton01=null;
    ImageButton m_photoButton01=null;
    ImageButton m_recordButton01=null;
    ImageButton m_favoritesButton01=null;

    ImageButton m_closebButton=null;
    private ImageView m_imageViewHandle = null;  //控制PTZ出现和隐藏的把手
    LinearLayout m_bottomTool = null;
    LinearLayout m_bottom=null;
    LinearLayout m_bottomWin=null;
    private boolean m_isHorizontalScreen = false;  //判断横竖屏
    boolean m_isExit = false;
    boolean m_isRecord = false;//是否正在录像
    boolean m_startIRecord=false;//是否启动录像程序
    int m_devNum = 0;
    List<DevCart> m_devCartsList =new ArrayList<DevCart>();
    List<DevCart> m_devCartsListBackup =new ArrayList<DevCart>();
	List<Monitor> m_monitorsList = null;
    boolean m_isFullView = false;

	private float m_downX;
	private float m_downY;
	private float m_previousX;
	private float m_previousY;
	private ImageView ptz_up, ptz_down, ptz_left, ptz_right, ptz_left_up,
			ptz_right_up, ptz_left_down, ptz_right_down;
	private RelativeLayout relative_ptz_layout;
    //判断是PTZ命令模式还是图像放大模式
    private boolean m_isPTZCommandMode = false;
    private boolean m_isMagnifyMode = false;
    //landscape toolbar animation
    private boolean _isExpandMode = false;  //true - ViewPager Mode, false - Android ToolBar Mode

    //ZOOM
    float base = 1.5f;
    private int flag = 0;
    private float m_maxZomm = 2f;
    private float m_maxZomm180 = 3f;
	float tempX;

    AudioTrack m_audioTrack = null;
    long m_totalDataFlow = 0;
	/*Zoom objects*/
	private float rate = 1.0f;
	private float m_oldRate = 0.5f;
	private float m_oldRate180 = 1.5f;
	final static int DBLCLICK = 3;
	final static int SINGLECLICK = 4;

	int mode = 0;
	private float mCurrentPosX;
	private float mCurrentPosY;
	PointF m_start = new PointF();
	PointF m_end = new PointF();
	float m_oldDist = 1f;
	float m_zoomDist = 1f;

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

    private AudioRecord m_audioRecorder = null;
    private boolean m_isTalking = false;
    private boolean m_audioIsChanged = false;   //是否更改了语音设置

	private AudioTrack m_talkAudioTrack;

    private int m_ptzControllType = 1;  //判断是PTZ还是图像放大控制 1 是PTZ
    private boolean ptz_isShown = false;//PTZ是否显示

    private boolean m_isAddChannel = false;//是否展示添加通道按钮

    private boolean m_isShot = false;

    private int m_screenCount = 0;

	private LoginDBManager m_loginDB;

	private P2PDBManger m_p2pDB;

    private Context m_context  = null;

    private int clrText = Color.rgb(84, 150, 231);

    private int clrDefaultText = Color.rgb(255, 255, 255);

	private boolean m_AudioEnable;

	private boolean m_OpenAudio;

	private Monitor m_talkMonitor;

	private int m_OldWinCount;

	private int m_SelectEnlargeIndex;

	private Handler loginMNServerHandler;

	private Map<String, Object> p2pConnectTryCount;

	private int m_DisplayWinCount;

	private int m_DisplayWinCountBackups;

	byte []I_data = null;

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

    public float m_change = 0.1f;

    int m_clickFlag = 0  ;

    private boolean m_restartVideo = true;  //为P2P方式判断是否是第一次启动设备

    public  long m_allDataFlow= 0;

    private int m_num  = 0; //变焦时用于屏蔽前两次的底层接口调用

    private List <DevCart> m_allDevicesChnNum = new ArrayList<DevCart>();

    private HashMap<String, DevCart> m_devicesChnNumDevCart = new HashMap<String, DevCart>();

    private HashMap<String, Integer> m_devicesChnNumIndexKey = new HashMap<String, Integer>();

    private HashMap<Integer, String> m_indexKeyDevicesChnNum = new HashMap<Integer, String>();

    /**
     *存储当前打开的设备的通道信息
     */
     List <DevCart> m_devCartsTwoList=new ArrayList<DevCart>();

     private HashMap<String, DevCart> m_devicesChnNumDevCartTwo = new HashMap<String, DevCart>();

     private HashMap<String, Integer> m_devicesChnNumIndexKeyTwo = new HashMap<String, Integer>();

     private HashMap<Integer, String> m_indexKeyDevicesChnNumTwo = new HashMap<Integer, String>();

    private String m_stringLuck=new String();

    //关于滑动窗口
    private Boolean m_SwitcherChannel = true;

	int m_newWidth;

	int m_newHeight;

    /*对于滑动窗口刷新的接口*/
    private Handler refreshSlidesHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            LogUtil.i("jhk_20170615", "refreshSlidesHandler  1111111");
            int what = msg.what;
            initPlayView(what);
            initShowAllControlsNew();
            setChoosePlayWindow();
            m_SwitcherChannel = false;
            LogUtil.i("jhk_20170628", "滑动结束，重新获取控件结束 what = " + what);

        }
    };

    /**
     * 该接口用于对讲失败时候的弹框处理
     */
    private Handler talkbackHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //对讲失败恢复监听
            Toast.makeText(RealPlayerActivity.this,R.string.request_talk_fail,Toast.LENGTH_SHORT).show();
            // Only undo an audio change made by the talk request. Monitor audio is restored both
            // in settings and on the button, and the flag is cleared so a second failure does not
            // repeat it.
            if(m_audioIsChanged&&m_isOpenAudio==0){
                SettingInfo settingInfo = SettingDBManager.getItem();
                settingInfo.setMonitorAudio(1);
                SettingDBManager.updateItem(settingInfo);
                m_isOpenAudio=1;
                selectAudioButtonNew();
                m_audioIsChanged = false;
            }
            // finishTalk runs on every failure, whether or not audio was restored.
            finishTalk();
        }
    };

    /*视频真正开始播放的时候立即将窗口贴图隐藏*/
    private Handler hideImage=new Handler(){
        @Override
        public void handleMessage(Message msg) {


            if (msg!=null){
                int play_winIndex=msg.what;
                // msg.what carries the 1-based window index. 0 and -1 mean no window and are
                // ignored.
                if (play_winIndex!=-1&&play_winIndex!=0){
                    LogUtil.i("jhk_20170707", "开始播放视频，隐藏窗口贴图  窗口 = " + play_winIndex);
                    if (m_BackImgerIndexKeyList != null && play_winIndex <= m_BackImgerIndexKeyList.size()) {
                        // The lookup chains index, then key string, then ImageView. For example,
                        // window 3 looks up key "3".
                        String imgerId = m_BackImgerIndexKeyList.get(play_winIndex + "");
                        ImageView imageView = m_BackImgerList.get(imgerId);
                        // The cover image is kept while m_isSwitcher is set, so a slide in
                        // progress is not cleared.
                        if (imageView != null && !m_isSwitcher) {
                            imageView.setImageBitmap(null);
                            imageView.setBackgroundColor(getResources().getColor(R.color.whiteff));
                            LogUtil.e("jhk_20170806", "窗口开始播放视频  清楚贴图 ImageBitmap  和背景色   窗口 = "+play_winIndex);

                        }
                    }
                }
            }
        }
    };

    private Handler PlayViewControlHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
            // Each value falls back to -1 when its key is missing, so a message without "tag"
            // addresses window -1.
            int  tag = -1;
            int play_winIndex = -1;
            int state = -1;
            if(msg != null && msg.getData() != null) {
                if (msg.getData().containsKey("tag")) {
                    tag = msg.getData().getInt("tag");
                }
                if (msg.getData().containsKey("play_winIndex")) {
                    play_winIndex = msg.getData().getInt("play_winIndex");
                }
                if (msg.getData().containsKey("state")) {
                    state = msg.getData().getInt("state");
                }
            }


            LogUtil.i("jhk_20170320", "改变 窗口 = " +tag + " 状态 = "+msg.what+"无视频 error = "+state);

            switch(msg.what){
	    	case INIT_EACHVIEW_CONTROLS:


                showProgressBarNew(tag, true);
                showDetailTextNew(tag, true, R.string.playerview_detailtext_connecting);
				showRefreshButtonNew(tag, false);	
				showAddButtonNew(tag, false);
				    			
                break;
	    	case PLAYING_EACHVIEW_CONTROLS:

                showProgressBarNew(tag, false);
				showRefreshButtonNew(tag, false);
				showAddButtonNew(tag, false);
				showDetailTextNew(tag, false);
				SetMonitorStop(tag, false);	

				break;
	    	case STOP_EACHVIEW_CONTROLS:

				if(!m_isFullView){
					enableCloseButton();
				
				}
                showProgressBarNew(tag, false);
				showDetailTextNew(tag, true, R.string.playerview_detailtext_stopped);
				showAddButtonNew(tag, false);
				
	    		break;
	    	case CLOSE_EACHVIEW_CONTROLS:

                showProgressBarNew(tag, false);
				showRefreshButtonNew(tag, false);
				showDetailTextNew(tag, false);
				showAddButtonNew(tag, true); //显示添加按钮					
				showImgBackgroundNew(tag, false);
				break;
				
	    	case PLAYING_EACHVIEW_BUTTONS:
				if(!m_isFullView){
					enableCloseButton(); 

				}
				break;
	    	case STOP_EACHVIEW_BUTTONS:
				if(!m_isFullView){
					enableCloseButton();
				
				}
				break;
	    		
	    	// Login state is keyed by play_winIndex, while every other state uses tag.
	    	case SHOW_LOGINTODEVICE_STATE:
	    		show_loginToDevice_stateNew(play_winIndex, state);
	    		break;
	    		
	    	case SHOW_CONNECTSUBTODEVICE_STATE:
	    		show_connectSubToDevice_stateNew(tag, state);
	    		break;
	    		
	    	case SHOW_CONNECTVIDEOTODEVICE_STATE:
	    		show_connectVideoToDevice_stateNew(tag, state);
	    		break;
	    		
	    	case SHOW_REQUESTVIDEOTODEVICE_STATE:
	    		show_requestVideoFromDevice_stateNew(tag, state);
	    		break;

            // Busy is shown through the connect-video display, using state -26 set in
            // ConnectChannelP2PHandlerNew.
            case SHOW_DVIECE_BUSY:
                show_connectVideoToDevice_stateNew(tag, state);
                break;
	    	case ENABLE_PLAYBUTTON:
	    		Monitor monitor = getChooseMonitor();
	    		
	    		EnablePlayViewButtons(monitor);
	    		break;
	    	}
    	}  
    };

    Handler refreshSpeedHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		
    		// Only messages carrying "dataStr" update the label. m_dataFlowView may still be null
    		// before the layout exists.
    		if(msg != null&& msg.getData().containsKey("dataStr")){
	    		String dataStr = msg.getData().getString("dataStr");
                if(m_dataFlowView != null){
                    m_dataFlowView.setText(dataStr);//刷新网速
                }
    		}
    	}  	
    };

	/**
	 * Unlike a synchronized block, a Lock is not released when an exception leaves the guarded
	 * code. Each lock() needs its unlock() in a finally block.
	 *
     * The lock is held for the whole body of the connect-result handler. Because the catch takes
     * every Exception, unlock is still reached after one is thrown.
     */
    Lock ConnectChannelP2PHandlerLock = new ReentrantLock();

    private Handler ConnectChannelP2PHandlerNew = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {

    		ConnectChannelP2PHandlerLock.lock();    		
    		try{

    			Bundle bdData = msg.getData();
	    		String strUUID  = bdData.getString("DeviceUUID");
	    		int nChannelIndex = bdData.getInt("ChannelIndex");
	    		long lContext       = bdData.getLong("Context");
	    		int nStatus         = bdData.getInt("Status");

	    		int nWinIndex = -1;
	    		Monitor monitor = null;

	    		// The loop bound is m_devCartsList size but entries are read from m_monitorsList,
	    		// so the monitor list needs at least that many entries.
	    		int nCount = m_devCartsList.size();
	    		Message msgNew = new Message();

	    		for (int n = 0; n < nCount; n ++) {

		    		Monitor mt = m_monitorsList.get(n);
		    		DevCart devCart = mt.getDevCart();
		    		// The SDK channel index is 0-based and the DevCart channel number is 1-based,
		    		// so SDK channel 0 matches channel number 1. If several windows match, the
		    		// last one wins.
		    		if(	devCart != null && 
		    			devCart.getDeviceInfo() != null && 
		    			devCart.getDeviceInfo().getUuid().equals(strUUID) && 
		    			devCart.getChannelNum() == nChannelIndex + 1) {
		    			
		    			msgNew.what = PLAYING_EACHVIEW_CONTROLS;
		    			monitor = mt;
		    			// Window indexes are 1-based: the first monitor is window 1.
		    			nWinIndex = n + 1;
		    		}
		    	}

	    		// what 0 or -1 is a connect result, and nStatus 0 means the P2P link came up.
	    		if(msg.what == 0 || msg.what == -1) {
		    		if(nStatus == 0) {

		    			// The decoder model is set before the channel is created.
		    			SDK. SetDecoderModel(strUUID, nChannelIndex, 1);
		    			long nRet = SDK.CreateChannelP2P(strUUID, nChannelIndex, monitor.getIsSubStream(), lContext);
		                // CreateChannelP2P returns 0 on success. Any other value shows state -2 on
		                // the window and marks the monitor stopped.
		                if(nRet == 0){
	    					msgNew.what = PLAYING_EACHVIEW_CONTROLS;

	    					Bundle bundle = new Bundle();
			    			bundle.putInt("tag", nWinIndex);		    			
			    			msgNew.setData(bundle);
			    			SystemUtils.safeSendMessage(PlayViewControlHandler, msgNew);
			    			
			    			if(monitor != null){
			    				monitor.setPlay_status(1);			    				
			    			}

	    					final String uuid = strUUID;
			    			final int channel = nChannelIndex;

							// This is a daemon timer, so a pending shot does not keep the process
							// alive. It takes a snapshot 10000 ms (10 s) after the channel opens.
							Timer tm=new Timer(true);
							tm.schedule(new TimerTask() {
								@Override
								public void run() {
									SDK.StartShot(uuid,channel,null,false);

								}
							}, 10000);
			    			
	    				} else {
	    					msgNew.what = SHOW_CONNECTSUBTODEVICE_STATE;
	    					Bundle bundle = new Bundle();
			    			bundle.putInt("tag", nWinIndex);
			    			bundle.putInt("state", -2);
			    			msgNew.setData(bundle);
			    			SystemUtils.safeSendMessage(PlayViewControlHandler, msgNew);
			    			
			    			if(monitor != null){
			    				monitor.setPlay_status(0);			    				
			    			}
			    				    			
	    				}
		    		} else {

                        Bundle bundle = new Bundle();
		    			// For -5000, any running recording is stopped, saved and reported first,
		    			// and only then is the P2P connection closed.
		    			if(nStatus == -5000){
		    				
		    				if(m_isRecord){
		    					SDK.StopRecord(_MNRecordFileName, _MNRecordDeviceUUID, _MNRecordDeviceChannelIndex);
		    					m_isRecord = false;


                                monitor.setRecord(false);
                                showRECImageNew(nWinIndex, false);
                                /*提示文件保存成功*/
                                Toast.makeText(m_context,R.string.playerview_HUDMsg_videoSuccess, Toast.LENGTH_SHORT).show();
                                LocalMedia.getInstance(m_context).ReloadLocalAlbum();
		    				}
		    				SDK.CloseP2PConnect(strUUID, nChannelIndex);
		    				msgNew.what = SHOW_CONNECTSUBTODEVICE_STATE;
							bundle.putInt("tag", nWinIndex);
                            bundle.putInt("state", -2);
		    			} else {


		    				// Status 26 closes the connection and reports busy with state -26. Any
		    				// other nonzero status shows -2 and leaves the connection open.
		    				if(nStatus == 26){
		    					SDK.CloseP2PConnect(strUUID, nChannelIndex);
		    					msgNew.what = SHOW_DVIECE_BUSY;
			    				
			    				
								bundle.putInt("tag", nWinIndex);
                                bundle.putInt("state", -26);
		    				} else {
		    					msgNew.what = SHOW_CONNECTSUBTODEVICE_STATE;
								bundle.putInt("tag", nWinIndex);
                                bundle.putInt("state", -2);
		    				}
		    			}
						// One message is sent for all failure statuses, after the branch has
						// filled the bundle.
						msgNew.setData(bundle);
		    			SystemUtils.safeSendMessage(PlayViewControlHandler, msgNew);
                        if (monitor != null) {
                            monitor.setPlay_status(0);
                        }
		    		}
	    		} else if (msg.what == PLAYING_EACHVIEW_CONTROLS) {
	    			msgNew.what = PLAYING_EACHVIEW_CONTROLS;
	    			Bundle bundle = new Bundle();
	    			bundle.putInt("tag", nWinIndex);
	    			msgNew.setData(bundle);
	    			SystemUtils.safeSendMessage(PlayViewControlHandler, msgNew);

	    			if(monitor != null){
	    				monitor.setPlay_status(1);
	    			}
	    		}
	    		// This runs on every path, so the open is marked finished whether it succeeded or
	    		// failed.
	    		monitor.setOpenChannelFinshed(true);
    		}catch (Exception e){
    			System.out.println("2016.09.13TEST      "+e.toString());
    		}

    		ConnectChannelP2PHandlerLock.unlock();    		    		
    	}  	
    };

	private int m_SelectRecordIndex = 0;

    Monitor m_RecordMonitor = null;

	private boolean _isInitWin = false; 

	private int warnCount = 0;

	private String _MNRecordDeviceUUID = "";

    private int _MNRecordDeviceChannelIndex = 0;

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

    //监视器控制
    Hashtable<String,GLSurfaceView>	    m_GLSurfaceViewList       =   null;

	Hashtable<String, GLFrameRenderer> m_GLFrameRendererList;

    HashMap<String,String>                   m_GLSurfaceViewIndexList  =   null;

	HashMap<String, String> m_SurfaceViewIndexKeyList;

	HashMap<String, MSurfaceCallbackNew> m_SurfaceCallBackList;

    HashMap<String,AVDecoder> 	             m_SurfaceAVDecoder	       =   null;

	Hashtable<String, TextView> m_StateDetailTextList;

	HashMap<String, String> m_StateDetailTextIndexList;

	HashMap<String, String> m_StateDetailTextIndexKeyList;

	Hashtable<String, ImageView> m_RECViewList;

	HashMap<String, String> m_RECViewIndexList;

	HashMap<String, String> m_RECViewIndexKeyList;

	Hashtable<String, ImageButton> m_RefreshButtonList;

    HashMap<String,String> m_RefreshButtonIndexList = null ;

	HashMap<String, String> m_RefreshButtonIndexKeyList;

	Hashtable<String, ProgressBar> m_ProgressBarList;

	HashMap<String, String> m_ProgressBarIndexList;

	HashMap<String, String> m_ProgressBarIndexKeyList;

	Hashtable<String, View> m_ViewItemList;

	HashMap<String, String> m_ViewItemIndexList;

	HashMap<String, String> m_ViewItemIndexKeyList;

    Hashtable<String, ImageView>        m_BackImgerList           =   null;

	HashMap<String, String> m_BackImgerIndexList;

    HashMap<String,String>                m_BackImgerIndexKeyList   =   null;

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

    private boolean m_showAlarmOut = false;

	private int m_h265;

	boolean m_isPauseDataThread;

	/**
	 * Cleared on exit so the data-speed loop can see that it should stop.
	 */
	boolean m_isRunDataSpeedThread = false;

	private ProgressBar m_progressBar;

	/**
	 * Builds the per-window lookup tables. Each control type has a table of objects keyed by
	 * string plus index-to-key and key-to-index maps. A parallel set of "Next" tables is kept for
	 * sliding.
	 */
	public RealPlayerActivity(){
        _MNRecordFileName = "";

        m_AddChannelButtonList = new Hashtable<>();
        m_AddChannelIndexList = new HashMap<>();
        m_AddChannelIndexKeyList = new HashMap<>();

        /*在视图窗口的创建列表*/
        m_ViewList = new Hashtable<>();
        m_ViewIndexList = new HashMap<>();
        m_ViewIndexKeyList = new HashMap<>();

        m_GLSurfaceViewList = new Hashtable<>();
        m_GLFrameRendererList = new Hashtable<>();
        m_GLSurfaceViewIndexList = new HashMap<>();
        m_SurfaceViewIndexKeyList = new HashMap<>();
        m_SurfaceCallBackList = new HashMap<>();
        m_SurfaceAVDecoder = new HashMap<>();

        m_StateDetailTextList = new Hashtable<>();
        m_StateDetailTextIndexList = new HashMap<>();
        m_StateDetailTextIndexKeyList = new HashMap<>();

        m_RECViewList = new Hashtable<>();
        m_RECViewIndexList = new HashMap<>();
        m_RECViewIndexKeyList = new HashMap<>();

        m_RefreshButtonList = new Hashtable<>();
        m_RefreshButtonIndexList = new HashMap<>();
        m_RefreshButtonIndexKeyList = new HashMap<>();

        m_ProgressBarList = new Hashtable<>();
        m_ProgressBarIndexList = new HashMap<>();
        m_ProgressBarIndexKeyList = new HashMap<>();

        // ViewItem = add       手动更改窗口的方式
        m_ViewItemList = new Hashtable<>();
        m_ViewItemIndexList = new HashMap<>();
        m_ViewItemIndexKeyList = new HashMap<>();

        //在有启动后的背景
        m_BackImgerList = new Hashtable<>();
        m_BackImgerIndexList = new HashMap<>();
        m_BackImgerIndexKeyList = new HashMap<>();

        m_AudioEnable = false;
        m_OpenAudio = false;
        m_OldWinCount = 1;  //record last window Count   默认窗口是1
        m_SelectEnlargeIndex = -1; //放大小窗口

        loginMNServerHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {

                    // Account slot 1 is used. If none is stored, the earlier DataCenter
                    // credentials stay and the SDK login info is not updated.
                    String[] account = m_loginDB.getAccount(1);//选择登陆用户
                    if(account !=null){
                        DataCenter.userName = account[0];
                        DataCenter.password = account[1];
                        SDK.SetLoginUserInfo(DataCenter.userName, DataCenter.password);
                    }

            }
        };

        p2pConnectTryCount = new HashMap<>();
        m_DisplayWinCount = 0;
        m_DisplayWinCountBackups = 1;

        i = 0;

        m_ShotCount=0;
        exitTimeNew = 0;

        screenHandlerNew = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    // what -1 shows the failure toast. btnPhotoClickNew is called for every
                    // message, failures included.
                    case -1:
                        Toast.makeText(m_context,R.string.playerview_HUDMsg_photoFail, Toast.LENGTH_SHORT).show();
                        break;
                }
                btnPhotoClickNew();
            }
        };
        chooseIndex = -1;
        screenHandlerMN = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    case 0: {
                        // With album saving on, the file is also inserted into MediaStore, and a
                        // null path or missing file counts as failure. Otherwise only the app's
                        // local album is loaded.
                        if(m_isSaveToAlbum == 1) {
                            String strBitmapPath = msg.getData().getString("bitmapPath");
                            String path = null;
                            try {
                                path = MediaStore.Images.Media.insertImage(getContentResolver(), strBitmapPath, "", "");
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (path != null) {
                                Toast.makeText(m_context, R.string.playerview_HUDMsg_photoSuccess, Toast.LENGTH_SHORT).show();
                                LocalMedia.getInstance(m_context).ReloadLocalAlbum();
                            }
                            else {
                                Toast.makeText(m_context, R.string.playerview_HUDMsg_photoFail, Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            Toast.makeText(m_context,R.string.playerview_HUDMsg_photoSuccess, Toast.LENGTH_SHORT).show();
                            LocalMedia.getInstance(m_context).LoadLocalAlbum();
                        }

                        break;
                    }
                    case 1: {
                        Toast.makeText(m_context,R.string.playerview_HUDMsg_photoFail, Toast.LENGTH_SHORT).show();
                        break;
                    }

                }
            }
        };

        /*
         * 竖屏时启用或禁用切换窗口数量的按钮
         */
        switchWinCount = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Ignored in landscape. what 0 disables all four count buttons; any other value
                // enables them.
                if(!m_isHorizontalScreen){
                    if(msg == null) return;
                    boolean blnEnable = true;
                    switch (msg.what) {
                        case 0:
                            blnEnable = false;
                            break;
                    }
                    m_winSelectImg01.setEnabled(blnEnable);
                    m_winSelectImg04.setEnabled(blnEnable);
                    m_winSelectImg09.setEnabled(blnEnable);
                    m_winSelectImg16.setEnabled(blnEnable);

                }
            }
        };

        // Starts false, so hideImage clears window covers until a slide begins.
        m_isSwitcher = false;
        rightNumber = 0;
        leftNumber = 0;

        m_ViewItemNextList = new Hashtable<>();
        m_ViewItemIndexNextList = new HashMap<>();
        m_ViewItemIndexKeyNextList = new HashMap<>();

        m_backNextImgerList = new Hashtable<>();
        m_backNextImgerIndexKeyList = new HashMap<>();
        m_backNextImgerIndexList = new HashMap<>();

        StateDetailTextList = new Hashtable<>();
        StateDetailTextIndexList = new HashMap<>();
        StateDetailTextIndexKeyList = new HashMap<>();

        m_RefreshButtonNextList = new Hashtable<>();
        m_RefreshButtonIndexNextList = new HashMap<>();
        m_RefreshButtonIndexKeyNextList = new HashMap<>();

        m_ProgressBarNextList = new Hashtable<>();
        m_ProgressBarIndexNextList = new HashMap<>();
        m_ProgressBarIndexKeyNextList = new HashMap<>();

        m_AddChannelButtonNextList = new Hashtable<>();
        m_AddChannelIndexNextList = new HashMap<>();
        m_AddChannelIndexKeyNextList = new HashMap<>();

        viewId = 0;
        m_zoomState = false;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_context = this;

        // This must stay before setContentView below, because Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Logic is a process-wide instance, so registering here routes its real-play and talk
        // callbacks to this activity.
        m_logic = Logic.instance();
        m_logic.setRealPlayListener(this);
        m_logic.setTalkListener(this);

        m_profile = Profile.getInstance(this);
        m_nType = m_profile.getDefaultView();
        m_h265 = m_profile.getH265();

        m_loginDB = LoginDBManager.getInstance(this);
        m_p2pDB = P2PDBManger.getInstance(this);

        m_sdkInt = 15;

        // This must run before arrayPlayWindow, because it sets m_DisplayWinCount, which picks the
        // grid size.
        this.readSelectDevCartsInfo();

        setContentView(R.layout.activity_realplayer_all);

        findLayoutViews();

        initListenerNew();
        initPTZViewsNew();
        // Any orientation other than portrait, including undefined, counts as horizontal.
        m_isHorizontalScreen = (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? false
                : true;
        initScreen(m_isHorizontalScreen);

        GetBaseSetting();
        initAudio();
        // The same count is passed here and also read from the field inside, so both halves of the
        // layout agree only because the field was just set.
        arrayPlayWindow(m_DisplayWinCount);
        arrayWindow(m_DisplayWinCount);
        InitWins();
        startRealPlay();
        startRefreshDataSpeedInfoThreadNew();
    }

    /**
     * Fills window-index maps for the view slots and the surface slots, shows the rows the grid
     * needs, and hides every slot whose index is above the window count. Indexes run "1" to "16"
     * and keys are resource ids turned into strings.
     */
    private void arrayPlayWindow(int DisplayWinCount) {
        m_ViewIndexList.clear();
        m_ViewIndexKeyList.clear();

        // Only 1, 4, 9 and 16 are handled. Any other count leaves both maps empty, and then none
        // of the loops below change any visibility.
        switch (DisplayWinCount) {
            case 1:

                m_line1.setVisibility(View.VISIBLE);
                m_line2.setVisibility(View.GONE);
                m_line3.setVisibility(View.GONE);
                m_line4.setVisibility(View.GONE);

                // With one window, ids map to their own number and only the first row stays
                // visible.
                m_ViewIndexList.put(R.id.viewiewindow_1 + "", "1");
                m_ViewIndexList.put(R.id.viewiewindow_2 + "", "2");
                m_ViewIndexList.put(R.id.viewiewindow_3 + "", "3");
                m_ViewIndexList.put(R.id.viewiewindow_4 + "", "4");
                m_ViewIndexList.put(R.id.viewiewindow_5 + "", "5");
                m_ViewIndexList.put(R.id.viewiewindow_6 + "", "6");
                m_ViewIndexList.put(R.id.viewiewindow_7 + "", "7");
                m_ViewIndexList.put(R.id.viewiewindow_8 + "", "8");
                m_ViewIndexList.put(R.id.viewiewindow_9 + "", "9");
                m_ViewIndexList.put(R.id.viewiewindow_10 + "", "10");
                m_ViewIndexList.put(R.id.viewiewindow_11 + "", "11");
                m_ViewIndexList.put(R.id.viewiewindow_12 + "", "12");
                m_ViewIndexList.put(R.id.viewiewindow_13 + "", "13");
                m_ViewIndexList.put(R.id.viewiewindow_14 + "", "14");
                m_ViewIndexList.put(R.id.viewiewindow_15 + "", "15");
                m_ViewIndexList.put(R.id.viewiewindow_16 + "", "16");
                break;
            case 4:
                m_line1.setVisibility(View.VISIBLE);
                m_line2.setVisibility(View.VISIBLE);
                m_line3.setVisibility(View.GONE);
                m_line4.setVisibility(View.GONE);

                // Ids 1, 2, 5 and 6 take indexes 1 to 4, so the shown windows come from the two
                // visible rows. The other ids take 5 to 16 and are hidden below.
                m_ViewIndexList.put(R.id.viewiewindow_1 + "", "1");
                m_ViewIndexList.put(R.id.viewiewindow_2 + "", "2");
                m_ViewIndexList.put(R.id.viewiewindow_5 + "", "3");
                m_ViewIndexList.put(R.id.viewiewindow_6 + "", "4");
                m_ViewIndexList.put(R.id.viewiewindow_3 + "", "5");
                m_ViewIndexList.put(R.id.viewiewindow_4 + "", "6");
                m_ViewIndexList.put(R.id.viewiewindow_7 + "", "7");
                m_ViewIndexList.put(R.id.viewiewindow_8 + "", "8");
                m_ViewIndexList.put(R.id.viewiewindow_9 + "", "9");
                m_ViewIndexList.put(R.id.viewiewindow_10 + "", "10");
                m_ViewIndexList.put(R.id.viewiewindow_11 + "", "11");
                m_ViewIndexList.put(R.id.viewiewindow_12 + "", "12");
                m_ViewIndexList.put(R.id.viewiewindow_13 + "", "13");
                m_ViewIndexList.put(R.id.viewiewindow_14 + "", "14");
                m_ViewIndexList.put(R.id.viewiewindow_15 + "", "15");
                m_ViewIndexList.put(R.id.viewiewindow_16 + "", "16");
                break;

            case 9:
                m_line1.setVisibility(View.VISIBLE);
                m_line2.setVisibility(View.VISIBLE);
                m_line3.setVisibility(View.VISIBLE);
                m_line4.setVisibility(View.GONE);

                // Ids 1, 2, 3, 5, 6, 7, 9, 10 and 11 take indexes 1 to 9, spread over the three
                // visible rows. Ids 4 and 8 move to 10 and 11.
                m_ViewIndexList.put(R.id.viewiewindow_1 + "", "1");
                m_ViewIndexList.put(R.id.viewiewindow_2 + "", "2");
                m_ViewIndexList.put(R.id.viewiewindow_3 + "", "3");
                m_ViewIndexList.put(R.id.viewiewindow_5 + "", "4");
                m_ViewIndexList.put(R.id.viewiewindow_6 + "", "5");
                m_ViewIndexList.put(R.id.viewiewindow_7 + "", "6");
                m_ViewIndexList.put(R.id.viewiewindow_9 + "", "7");
                m_ViewIndexList.put(R.id.viewiewindow_10 + "", "8");
                m_ViewIndexList.put(R.id.viewiewindow_11 + "", "9");
                m_ViewIndexList.put(R.id.viewiewindow_4 + "", "10");
                m_ViewIndexList.put(R.id.viewiewindow_8 + "", "11");
                m_ViewIndexList.put(R.id.viewiewindow_12 + "", "12");
                m_ViewIndexList.put(R.id.viewiewindow_13 + "", "13");
                m_ViewIndexList.put(R.id.viewiewindow_14 + "", "14");
                m_ViewIndexList.put(R.id.viewiewindow_15 + "", "15");
                m_ViewIndexList.put(R.id.viewiewindow_16 + "", "16");
                break;

            case 16:
                m_line1.setVisibility(View.VISIBLE);
                m_line2.setVisibility(View.VISIBLE);
                m_line3.setVisibility(View.VISIBLE);
                m_line4.setVisibility(View.VISIBLE);

                m_ViewIndexList.put(R.id.viewiewindow_1 + "", "1");
                m_ViewIndexList.put(R.id.viewiewindow_2 + "", "2");
                m_ViewIndexList.put(R.id.viewiewindow_3 + "", "3");
                m_ViewIndexList.put(R.id.viewiewindow_4 + "", "4");
                m_ViewIndexList.put(R.id.viewiewindow_5 + "", "5");
                m_ViewIndexList.put(R.id.viewiewindow_6 + "", "6");
                m_ViewIndexList.put(R.id.viewiewindow_7 + "", "7");
                m_ViewIndexList.put(R.id.viewiewindow_8 + "", "8");
                m_ViewIndexList.put(R.id.viewiewindow_9 + "", "9");
                m_ViewIndexList.put(R.id.viewiewindow_10 + "", "10");
                m_ViewIndexList.put(R.id.viewiewindow_11 + "", "11");
                m_ViewIndexList.put(R.id.viewiewindow_12 + "", "12");
                m_ViewIndexList.put(R.id.viewiewindow_13 + "", "13");
                m_ViewIndexList.put(R.id.viewiewindow_14 + "", "14");
                m_ViewIndexList.put(R.id.viewiewindow_15 + "", "15");
                m_ViewIndexList.put(R.id.viewiewindow_16 + "", "16");
                break;
        }

        // This reverse map (index to id) is lossless only because each case gives every index to
        // exactly one id.
        for (Map.Entry<String, String> entry : m_ViewIndexList.entrySet()) {
            String strValue = entry.getValue().toString();
            String strKey = entry.getKey();
            m_ViewIndexKeyList.put(strValue, strKey);
        }

        m_GLSurfaceViewIndexList.clear();
        m_SurfaceViewIndexKeyList.clear();
        // The surface half switches on the field, not the argument. Callers must set
        // m_DisplayWinCount to the same count first.
        switch (m_DisplayWinCount) {
            case 1:
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_1 + "", "1");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_2 + "", "2");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_3 + "", "3");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_4 + "", "4");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_5 + "", "5");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_6 + "", "6");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_7 + "", "7");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_8 + "", "8");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_9 + "", "9");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_10 + "", "10");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_11 + "", "11");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_12 + "", "12");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_13 + "", "13");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_14 + "", "14");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_15 + "", "15");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_16 + "", "16");
                break;
            case 4:
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_1 + "", "1");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_2 + "", "2");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_5 + "", "3");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_6 + "", "4");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_3 + "", "5");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_4 + "", "6");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_7 + "", "7");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_8 + "", "8");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_9 + "", "9");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_10 + "", "10");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_11 + "", "11");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_12 + "", "12");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_13 + "", "13");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_14 + "", "14");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_15 + "", "15");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_16 + "", "16");
                break;
            case 9:
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_1 + "", "1");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_2 + "", "2");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_3 + "", "3");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_5 + "", "4");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_6 + "", "5");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_7 + "", "6");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_9 + "", "7");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_10 + "", "8");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_11 + "", "9");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_4 + "", "10");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_8 + "", "11");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_12 + "", "12");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_13 + "", "13");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_14 + "", "14");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_15 + "", "15");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_16 + "", "16");
                break;
            case 16:
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_1 + "", "1");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_2 + "", "2");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_3 + "", "3");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_4 + "", "4");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_5 + "", "5");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_6 + "", "6");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_7 + "", "7");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_8 + "", "8");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_9 + "", "9");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_10 + "", "10");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_11 + "", "11");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_12 + "", "12");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_13 + "", "13");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_14 + "", "14");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_15 + "", "15");
                m_GLSurfaceViewIndexList.put(R.id.SurfaceView_16 + "", "16");
                break;
        }

        for (Map.Entry<String, String> entry : m_GLSurfaceViewIndexList.entrySet()) {
            String strValue = entry.getValue().toString();
            String strKey = entry.getKey();
            m_SurfaceViewIndexKeyList.put(strValue, strKey);
        }

        // In this loop strValue holds the view id and strKey holds the window index.
        for (Map.Entry<String, String> entry : m_ViewIndexKeyList.entrySet()) {
            String strValue = entry.getValue().toString();
            String strKey = entry.getKey();
            View imgView = m_ViewList.get(strValue);

            // An index that fails to parse becomes 0 and so stays visible.
            if (SystemUtils.ConvertStringToInt(strKey, 0) > DisplayWinCount) {
                imgView.setVisibility(View.GONE);
            } else {
                imgView.setVisibility(View.VISIBLE);
            }
        }

        // Surfaces for indexes 1 to the count are shown. Each one changes only if it is currently
        // gone.
        for (int i = 0; i < m_DisplayWinCount; i++) {
            if (m_SurfaceViewIndexKeyList.containsKey("" + (i + 1))) {
                String strKey = m_SurfaceViewIndexKeyList.get("" + (i + 1));
                if (m_GLSurfaceViewList.containsKey(strKey)) {
                    GLSurfaceView sf = (GLSurfaceView) m_GLSurfaceViewList.get(strKey);
                    if (sf.getVisibility() == View.GONE) {
                        sf.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Surfaces for indexes above the count, up to 16, are hidden.
        for (int i = m_DisplayWinCount; i < 16; i++) {
            if (m_SurfaceViewIndexKeyList.containsKey("" + (i + 1))) {
                String strKey = m_SurfaceViewIndexKeyList.get("" + (i + 1));
                if (m_GLSurfaceViewList.containsKey(strKey)) {
                    GLSurfaceView sf = (GLSurfaceView) m_GLSurfaceViewList.get(strKey);
                    if (sf.getVisibility() == View.VISIBLE) {
                        sf.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Builds the full channel list of all devices, then the carts to play, either from the last
     * saved session or from the intent. It ends by setting m_DisplayWinCount. It expects the list
     * and map fields to already exist.
     */
    private void readSelectDevCartsInfo() {
        List<DevCart> devCartsList = new ArrayList<DevCart>();
        m_isFirstShow = getIntent().getBooleanExtra("firstShow", false);
        m_isFromMainActivity = getIntent().getBooleanExtra("fromMainActivity", false);
        List<DeviceInfo> devicesList = MagicBox.instance().getDevices();
        if (devicesList != null)
        {
            for (int i = 0; i < devicesList.size(); i++)
            {
                DeviceInfo deviceInfo = devicesList.get(i);
                // Each device gives one cart per channel, numbered from 1. A channel count that
                // fails to parse gives 0 carts.
                for (int j = 1; j <= SystemUtils.ConvertStringToInt(deviceInfo.getnChnNum(), 0); j++)
                {
                    DevCart devCart = new DevCart();
                    devCart.setDeviceInfo(deviceInfo);
                    devCart.setChannelNum(j);
                    m_allDevicesChnNum.add(devCart);
                }
            }

            for (int i = 0; i < m_allDevicesChnNum.size(); i++)
            {
                DevCart devCart = m_allDevicesChnNum.get(i);
                int did = devCart.getDeviceInfo().getDid();
                int channelNum = devCart.getChannelNum();
                // Key is "did_channel", e.g. did 7 and channel 3 give "7_3". Indexes are 1-based
                // positions in the flat list. A repeated key keeps the later cart.
                String strKey = did + "_" + channelNum;
                m_devicesChnNumDevCart.put(strKey, devCart);
                m_devicesChnNumIndexKey.put(strKey, i + 1);
                m_indexKeyDevicesChnNum.put(i + 1, strKey);
            }
            m_num = m_allDevicesChnNum.size();
        }

        LogUtil.i("dbg_20170607", "所有的通道 总数 = " + m_allDevicesChnNum.size());

        // 从各个机型的最后一次播放的设备中读取并播放
        if (m_isFirstShow)
        {
            if (m_nType == 0)
            {
                m_p2pDB.InitDeviceInfoList();
                if (RealPlayInfoDBManager.getCursorCloud() > 0)
                {
                    List<RealPlayInfo> list = RealPlayInfoDBManager.getCloud();
                    Iterator<RealPlayInfo> i = list.iterator();
                    int nCount = 0;
                    while (i.hasNext())
                    {
                        RealPlayInfo p = i.next();
                        // Only the first 16 saved records are tried. A record whose uuid no longer
                        // resolves is dropped but still uses one of the 16 slots. So 20 records
                        // with 2 unresolved among the first 16 give 14 carts.
                        if (nCount < 16)
                        {
                            String uuid = p.getUuid();
                            DeviceInfo deviceInfo;
                            int ChannelNum = p.getChannelNum();
                            DevCart devCart = new DevCart();
                            devCart.setChannelNum(ChannelNum);
                            deviceInfo = MagicBox.instance().getDeviceInfoFromUuid(uuid);

                            if (deviceInfo != null)
                            {
                                devCart.setDeviceInfo(deviceInfo);
                                devCartsList.add(devCart);
                            }
                        }
                        nCount++;
                    }
                    // When no saved records exist, m_devCartsList is left as it was. The null
                    // check near the end covers that.
                    m_devCartsList = devCartsList;
                    m_devNum = m_devCartsList.size();
                }
            }
            else
            {
                List<DeviceInfo> deviceLocal = MagicBox.instance().getDevices();
                if (RealPlayInfoDBManager.getCursorLocal() > 0)
                {
                    List<RealPlayInfo> list = RealPlayInfoDBManager.getLocal();
                    Iterator<RealPlayInfo> i = list.iterator();
                    // With local devices present, a record is kept only if some device's djLsh
                    // parses to the record's value. There is no 16-record limit on this path.
                    if (deviceLocal.size() > 0)
                    {
                        while (i.hasNext())
                        {
                            RealPlayInfo p = i.next();
                            int djLsh = p.getDjLsh();
                            int ChannelNum = p.getChannelNum();
                            for (DeviceInfo devInfo : deviceLocal)
                            {
                                // A device djLsh that fails to parse becomes -1.
                                if (SystemUtils.ConvertStringToInt(devInfo.getDjLsh(), -1) == djLsh)
                                {
                                    DevCart devCart = new DevCart();
                                    devCart.setChannelNum(ChannelNum);
                                    DeviceInfo deviceInfo = MagicBox.instance().getDeviceInfo("" + djLsh);
                                    devCart.setDeviceInfo(deviceInfo);
                                    devCartsList.add(devCart);
                                    // Only the first matching device is used, so each record adds
                                    // at most one cart.
                                    break;
                                }
                            }
                        }
                    }
                    else
                    {
                        // With no local devices, a record is kept along with its saved window index
                        // only when the lookup still finds its device.
                        while (i.hasNext())
                        {
                            RealPlayInfo p = i.next();
                            int djLsh = p.getDjLsh();
                            int ChannelNum = p.getChannelNum();
                            DevCart devCart = new DevCart();

                            devCart.setPlay_WinIndex(p.getWinindex());
                            devCart.setChannelNum(ChannelNum);
                            DeviceInfo deviceInfo = MagicBox.instance().getDeviceInfo("" + djLsh);
                            devCart.setDeviceInfo(deviceInfo);
                            if (deviceInfo != null)
                            {
                                devCartsList.add(devCart);
                            }
                        }
                    }
                    m_devCartsList = devCartsList;
                    m_devNum = m_devCartsList.size();
                }
            }
        }
        else
        {
            Serializable lstRealPlayerDevices = getIntent().getSerializableExtra("RealPlayer_devices");
            if (lstRealPlayerDevices != null)
            {
                List<DevCart> devCartsList1 = (List<DevCart>) getIntent().getSerializableExtra("RealPlayer_devices");

                //控制16窗口
                if (devCartsList1.size() > 16)
                {
                    // More than 16 carts are cut to the first 16 and appended to the existing
                    // m_devCartsList. Otherwise the received list replaces it.
                    for (int i = 0; i < 16; i++)
                    {
                        m_devCartsList.add(devCartsList1.get(i));
                    }
                }
                else
                {
                    m_devCartsList = devCartsList1;
                }
                m_devNum = m_devCartsList.size();
            }
        }

        if (m_devCartsList != null)
        {
            // The second list gets one new DevCart per selected cart, in the same order. So index
            // i+1 below matches the cart's position in m_devCartsList.
            for (DevCart devCart : m_devCartsList)
            {
                DevCart devCartTemp = new DevCart();
                devCartTemp.setDevCart(devCart);
                m_devCartsTwoList.add(devCartTemp);
            }
        }

        // Same key scheme as the full list. Each cart must carry device info here, or getDid
        // fails.
        for (int i = 0; i < m_devCartsTwoList.size(); i++)
        {
            DevCart devCart = m_devCartsTwoList.get(i);
            int did = devCart.getDeviceInfo().getDid();
            int channelNum = devCart.getChannelNum();
            String strKey = did + "_" + channelNum;
            m_devicesChnNumDevCartTwo.put(strKey, devCart);
            m_devicesChnNumIndexKeyTwo.put(strKey, i + 1);
            m_indexKeyDevicesChnNumTwo.put(i + 1, strKey);
        }

        // Nothing selected still gives an empty list and a count of 0.
        if (m_devCartsList == null)
        {
            m_devCartsList = new ArrayList<DevCart>();
            m_devNum = m_devCartsList.size();
        }

        // 获取播放窗数量
        m_DisplayWinCount = getWindowCount(m_devNum);
        // If getWindowCount gives less than 1, the grid falls back to four windows.
        if (m_DisplayWinCount < 1)
            m_DisplayWinCount = 4;


        skidControl();
    }

	/**
	 * Must run after findLayoutViews(). Every field used here is assigned there, and calling this
	 * first throws NullPointerException.
	 */
	private void initListenerNew() {
		// 顶部导航条
		OnNavigationClickListener onNavigationClickListener = new OnNavigationClickListener();
		m_navigationBar.getBtn_left().setOnClickListener(onNavigationClickListener);
		m_navigationBar.getBtn_right().setOnClickListener(onNavigationClickListener);
		//切换窗口监听
		OnSelectWindowsClickListenerTwo selectListener = new OnSelectWindowsClickListenerTwo();
		m_winSelectImg01.setOnClickListener(selectListener);
		m_winSelectImg04.setOnClickListener(selectListener);
		m_winSelectImg09.setOnClickListener(selectListener);
		m_winSelectImg16.setOnClickListener(selectListener);
		// 竖屏点击监听
		OnBottomActionClickListener toolListener = new OnBottomActionClickListener();
		m_menuLayout01.setOnClickListener(toolListener);//本地录像
		m_recordButton01.setOnClickListener(toolListener);//横屏
		m_menuLayout02.setOnClickListener(toolListener);//本地抓拍
		m_photoButton01.setOnClickListener(toolListener);//横屏
		m_menuLayout03.setOnClickListener(toolListener);//对讲
		m_menuLayout04.setOnClickListener(toolListener);//智能录像
		m_menuLayout05.setOnClickListener(toolListener);//立即录像
		m_menuLayout06.setOnClickListener(toolListener);//录像设置
		m_menuLayout07.setOnClickListener(toolListener);//镜像翻转
		m_menuLayout08.setOnClickListener(toolListener);//抓拍设置
		m_audioButton01.setOnClickListener(toolListener);//横屏
		m_menuLayout09.setOnClickListener(toolListener);//画质调节
		m_menuLayout10.setOnClickListener(toolListener);//全屏
		m_favoritesButton01.setOnClickListener(toolListener);//横屏
		//窗口
		OnPlayControlsClickListener playListener = new OnPlayControlsClickListener();
		// Both close buttons share the same handler, which closes every channel, not just the
		// selected window.
		m_closebButton.setOnClickListener(playListener);//竖屏关闭
		m_closebButton01.setOnClickListener(playListener);//横屏关闭

	}

	private void findLayoutViews() {
		// top 导航条
		m_navigationBar = (DeviceUINavigationBar) findViewById(R.id.navigation_realplayer);
		m_dataFlowView = (TextView) findViewById(R.id.realplayer_dataflow_txt);
		m_winPager = (IndexViewPager) findViewById(R.id.realplayer_win_pager);
		findWinView();
		findSuffreView();
		//底部窗口（横屏）控制工具栏
		m_contentActivityRealplayer = (LinearLayout) findViewById(R.id.content_activity_realplayer);
		// Alpha runs from 0 to 255, so 100 gives about 39% opacity. The layout must give this view
		// a background, because getBackground() returns null otherwise.
		m_contentActivityRealplayer.getBackground().setAlpha(100);//背景透明度
		//自动隐藏工具栏(第1种)
		m_landToolBar = (LinearLayout) findViewById(R.id.land_toolbar);
		//自动隐藏工具栏(第2种)
		m_imageViewHandle = (ImageView) findViewById(R.id.handle);
		m_closebButton01 = (ImageButton) findViewById(R.id.realplayer_control_close_01);//关闭
		m_audioButton01 = (ImageButton) findViewById(R.id.realplayer_control_audio_01);//对讲
		m_photoButton01 = (ImageButton) findViewById(R.id.photo_activity_realplayer_01);//抓拍
		m_recordButton01 = (ImageButton) findViewById(R.id.record_activity_realplayer_01);//录像
		m_favoritesButton01 = (ImageButton) findViewById(R.id.realplayer_control_favor_01);//收藏
		//自动隐藏工具栏(第2种)
		SlidingDrawer sd = (SlidingDrawer) findViewById(R.id.sd_activity_realplayer);
		// The drawer listeners only swap the handle icon so it matches the open or closed state.
		sd.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				m_imageViewHandle.setImageResource(R.drawable.extend_icon_rotate);// 抽屉打开的时候图标下移
			}
		});
		sd.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				m_imageViewHandle.setImageResource(R.drawable.extend_expand);// 抽屉关闭的时候图标上移
			}
		});

		//切换窗口
		m_bottomWin = (LinearLayout) findViewById(R.id.select_win);
		m_winSelectImg01 = (ImageView) findViewById(R.id.win_select_img_1);
		m_winSelectImg04 = (ImageView) findViewById(R.id.win_select_img_4);
		m_winSelectImg09 = (ImageView) findViewById(R.id.win_select_img_9);
		m_winSelectImg16 = (ImageView) findViewById(R.id.win_select_img_16);
		//窗口中部
		m_closebButton = (ImageButton) findViewById(R.id.realplayer_control_closeimg);//关闭
		//竖屏底部工具栏
		m_bottom = (LinearLayout) findViewById(R.id.realplay_bottom);//底部操作菜单
		m_ptzPager = (ViewPager) findViewById(R.id.realplayer_ptz_pager);//云台控件
		m_bottomTool = (LinearLayout) findViewById(R.id.realplayer_bottom_tool);//底部按钮（操作）
		m_bottomMenuViewPage = (ViewPager) findViewById(R.id.realplayer_viewpager);//底部按钮页面
		//按钮
		m_view01 = getLayoutInflater().inflate(R.layout.viewpager_realplayer_menu01, null);//底部按钮竖屏页面1
		m_view02 = getLayoutInflater().inflate(R.layout.viewpager_realplayer_menu02, null);//底部按钮竖屏页面2
		// Looked up in the inflated page rather than the activity. The pages are not attached yet,
		// so the activity's findViewById would return null for these ids.
		m_menuLayout01 = (LinearLayout) m_view01.findViewById(R.id.realplayer_menu_layout01);//本地录像
		m_menuBtn01 = (ImageButton) m_view01.findViewById(R.id.realplayer_menu_btn01);//本地录像
		m_menuTv01 = (TextView) m_view01.findViewById(R.id.realplayer_menu_tv01);//本地录像
		m_menuLayout02 = (LinearLayout) m_view01.findViewById(R.id.realplayer_menu_layout02);//本地抓拍
		m_menuBtn02 = (ImageButton) m_view01.findViewById(R.id.realplayer_menu_btn02);//本地抓拍
		m_menuTv02 = (TextView) m_view01.findViewById(R.id.realplayer_menu_tv02);//本地抓拍
		m_menuLayout03 = (LinearLayout) m_view01.findViewById(R.id.realplayer_menu_layout03);//对讲
		menu_btn03 = (ImageButton) m_view01.findViewById(R.id.realplayer_menu_btn03);//对讲
		menu_tv03 = (TextView) m_view01.findViewById(R.id.realplayer_menu_tv03);//对讲
		m_menuLayout04 = (LinearLayout) m_view01.findViewById(R.id.realplayer_menu_layout04);//智能录像
		m_menuBtn04 = (ImageButton) m_view01.findViewById(R.id.realplayer_menu_btn04);//智能录像
		m_menuTv04 = (TextView) m_view01.findViewById(R.id.realplayer_menu_tv04);//智能录像
		m_menuLayout05 = (LinearLayout) m_view01.findViewById(R.id.realplayer_menu_layout05);//立即录像
		m_menuBtn05 = (ImageButton) m_view01.findViewById(R.id.realplayer_menu_btn05);//立即录像
		m_menuTv05 = (TextView) m_view01.findViewById(R.id.realplayer_menu_tv05);//立即录像
		//左右翻页底部
		m_menuLayout06 = (LinearLayout) m_view02.findViewById(R.id.realplayer_menu_layout06);//录像设置
		m_menuBtn06 = (ImageButton) m_view02.findViewById(R.id.realplayer_menu_btn06);//录像设置
		m_menuTv06 = (TextView) m_view02.findViewById(R.id.realplayer_menu_tv06);//录像设置
		m_menuLayout07 = (LinearLayout) m_view02.findViewById(R.id.realplayer_menu_layout07);//镜像翻转
		m_menuBtn07 = (ImageButton) m_view02.findViewById(R.id.realplayer_menu_btn07);//镜像翻转
		m_menuTv07 = (TextView) m_view02.findViewById(R.id.realplayer_menu_tv07);//镜像翻转
		m_menuLayout08 = (LinearLayout) m_view02.findViewById(R.id.realplayer_menu_layout08);//抓拍设置
		m_menuBtn08 = (ImageButton) m_view02.findViewById(R.id.realplayer_menu_btn08);//抓拍设置
		m_menuTv08 = (TextView) m_view02.findViewById(R.id.realplayer_menu_tv08);//抓拍设置
		m_menuLayout09 = (LinearLayout) m_view02.findViewById(R.id.realplayer_menu_layout09);//画质调节
		m_menuBtn09 = (ImageButton) m_view02.findViewById(R.id.realplayer_menu_btn09);//画质调节
		m_menuTv09 = (TextView) m_view02.findViewById(R.id.realplayer_menu_tv09);//画质调节
		m_menuLayout10 = (LinearLayout) m_view02.findViewById(R.id.realplayer_menu_layout10);//全屏
		m_menuBtn10 = (ImageButton) m_view02.findViewById(R.id.realplayer_menu_btn10);//全屏
		m_menuTv10 = (TextView) m_view02.findViewById(R.id.realplayer_menu_tv10);//全屏
		// List order is page order: page 0 holds menus 01–05 and page 1 holds menus 06–10.
		m_viewsList = new ArrayList<View>();// 将要分页显示的View装入数组中
		m_viewsList.add(m_view01);
		m_viewsList.add(m_view02);		
		m_bottomMenuViewPage.setAdapter(new BottomPagerAdapter(m_viewsList));// View加载适配器
		m_bottomMenuViewPage.setCurrentItem(0);// 默认显示第一页

		//报警联动
		m_outputListView = (ListView) findViewById(R.id.realplayer_alarm_output_listview);
		m_middleLayout = (LinearLayout) findViewById(R.id.realplay_middle);//报警窗口
		m_alarmOutput = (LinearLayout) findViewById(R.id.realplayer_alarm_output);//报警
		m_alarmOutputDevname = (TextView) findViewById(R.id.realplayer_alarm_output_devname);//名称
		m_alarmOutputType = (TextView) findViewById(R.id.alarm_output_type);//状态
		m_progressBar = (ProgressBar) findViewById(R.id.alarm_output_progress);//加载进度条
		m_alarmOutputLoading = (RelativeLayout) findViewById(R.id.alarm_output_loading);//进度条

	}

	/** <br>功能简述:底部菜单分页适配器
	 */
	private class BottomPagerAdapter extends PagerAdapter {
		/**
		 * Keeps the caller's list itself. Changing it after setAdapter needs
		 * notifyDataSetChanged() before the pager will see the change.
		 */
		private List<View> itemList;// list of view

		public BottomPagerAdapter(List<View> pages) {
			itemList = pages;
		}

		// 返回页数
		@Override
		public int getCount() {
			return itemList.size();
		}

		// 判断页面 View 是否为同一个View
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page View itself as the key, so identity comparison is
			// enough.
			return view == object;
		}
		// 销毁指定位置的页面
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing this view is what lets instantiateItem add the same instance again. A View
			// that still has a parent cannot be added a second time.
			container.removeView(itemList.get(position));
		}
		// 实例化指定位置的页面
		@Override 
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is a single reused instance, not a freshly built view. Adding it while it
			// is still attached throws IllegalStateException.
			container.addView(itemList.get(position));
			return itemList.get(position);
		}
	}

	/** <br>功能简述:窗口监听
	 */
	private class OnSelectWindowsClickListenerTwo implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switchingWindow(v);
		}
	}

	/** <br>功能简述:预览窗口的监听
	 */
	private class OnPlayControlsClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only the two close ids are handled. Clicks on any other view given this listener do
			// nothing.
			switch (v.getId()) {
				case R.id.realplayer_control_close_01:
				case R.id.realplayer_control_closeimg:
					btnCloseAllChannel();//关闭所有视频
					break;
			}
		}
	}

    /**
     * Builds the two PTZ pager pages: page one holds direction, zoom, focus and the ris buttons,
     * page two holds the preset, cruise and pattern controls. m_ptzPager must already be set
     * before this runs.
     */
    private void initPTZViewsNew() {
        LayoutInflater inflater = getLayoutInflater();
        View view01 = inflater.inflate(R.layout.viewpager_realplayer_ptzview01, null);
        View view02 = inflater.inflate(R.layout.viewpager_realplayer_ptzview02, null);
        View ptz_af = view01.findViewById(R.id.realplayer_ptzbtn_autofocus);
        //ptz ptz运动方向控制按钮
        View ptz_up = view01.findViewById(R.id.realplayer_ptzbtn_up);
        View ptz_down = view01.findViewById(R.id.realplayer_ptzbtn_down);
        View ptz_left = view01.findViewById(R.id.realplayer_ptzbtn_left);
        View ptz_right = view01.findViewById(R.id.realplayer_ptzbtn_right);
        //ptz focus控制按键
        View ptz_zoomu = view01.findViewById(R.id.realplayer_ptzbtn_zoom_u);
        View ptz_zoomd = view01.findViewById(R.id.realplayer_ptzbtn_zoom_d);
        View ptz_focusu = view01.findViewById(R.id.realplayer_ptzbtn_focus_u);
        View ptz_focusd = view01.findViewById(R.id.realplayer_ptzbtn_focus_d);
        View ptz_risu = view01.findViewById(R.id.realplayer_ptzbtn_ris_u);
        View ptz_risd = view01.findViewById(R.id.realplayer_ptzbtn_ris_d);
        // 界面02的ptz按钮controller
        final Button btn1 = (Button) view02.findViewById(R.id.btn1_ptzview02);
        final Button btn2 = (Button) view02.findViewById(R.id.btn2_ptzview02);
        final Button btn3 = (Button) view02.findViewById(R.id.btn3_ptzview02);
        final Button btn4 = (Button) view02.findViewById(R.id.btn4_ptzview02);
        final Button btn5 = (Button) view02.findViewById(R.id.btn5_ptzview02);
        final Button btn6 = (Button) view02.findViewById(R.id.btn6_ptzview02);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The command codes passed to btnPtzClickNew follow the button ids: up 0, down 1,
                // left 2, right 3, zoom 4 and 5, focus 7 and 8, ris 9 and 10. Code 6 is not sent
                // from this listener.
                switch (v.getId()) {
                    case R.id.realplayer_ptzbtn_up:
                        btnPtzClickNew(0);
                        break;
                    case R.id.realplayer_ptzbtn_left:
                        btnPtzClickNew(2);
                        break;
                    case R.id.realplayer_ptzbtn_autofocus:
                        btnPtzAf(2);
                        break;
                    case R.id.realplayer_ptzbtn_right:
                        btnPtzClickNew(3);
                        break;
                    case R.id.realplayer_ptzbtn_down:
                        btnPtzClickNew(1);
                        break;
                    case R.id.realplayer_ptzbtn_zoom_u:
                        btnPtzClickNew(4);
                        break;
                    case R.id.realplayer_ptzbtn_zoom_d:
                        btnPtzClickNew(5);
                        break;
                    case R.id.realplayer_ptzbtn_focus_u:
                        btnPtzClickNew(7);
                        break;
                    case R.id.realplayer_ptzbtn_focus_d:
                        btnPtzClickNew(8);
                        break;
                    case R.id.realplayer_ptzbtn_ris_u:
                        btnPtzClickNew(9);
                        break;
                    case R.id.realplayer_ptzbtn_ris_d:
                        btnPtzClickNew(10);
                        break;
                    case R.id.btn1_ptzview02:
                        // btn1 to btn3 select the mode in m_ptzControllType (1, 2 or 3) and
                        // relabel btn4 and btn5. Until one of them is pressed the type stays 0, so
                        // btn4 and btn5 send nothing and the btn6 dialog opens with an empty
                        // title.
                        initPTZBtnNew(btn1, btn2, btn3);
                        btn1.setTextColor(getResources().getColor(R.color.white));
                        btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ptzbutton_bg));
                        btn4.setText(R.string.ptz_call);
                        btn5.setText(R.string.ptz_save);
                        m_ptzControllType = 1;
                        break;
                    case R.id.btn2_ptzview02:
                        m_ptzControllType = 2;
                        initPTZBtnNew(btn1, btn2, btn3);
                        btn2.setTextColor(getResources().getColor(R.color.white));
                        btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ptzbutton_bg));
                        btn4.setText(R.string.ptz_start);
                        btn5.setText(R.string.ptz_finish);
                        break;
                    case R.id.btn3_ptzview02:
                        m_ptzControllType = 3;
                        initPTZBtnNew(btn1, btn2, btn3);
                        btn3.setTextColor(getResources().getColor(R.color.white));
                        btn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ptzbutton_bg));
                        btn4.setText(R.string.ptz_start);
                        btn5.setText(R.string.ptz_finish);
                        break;
                    case R.id.btn4_ptzview02:
                        // Turns the zero-based dialog position into a one-based number, e.g.
                        // position 0 becomes preset, cruise or pattern 1.
                        m_currentSelect = m_select + 1;
                        Monitor chooseMonitor = getChooseMonitor();
                        if (chooseMonitor != null && chooseMonitor.getDevCart() != null) {
                            int did = chooseMonitor.getDevCart().getDeviceInfo().getDid();
                            // Converts the one-based channel number to zero-based for Logic, e.g.
                            // channel 1 is sent as 0.
                            int channelNum = chooseMonitor.getDevCart().getChannelNum() - 1;
                            if (m_ptzControllType == 1) {
                                m_logic.ptzCallPreset(did, channelNum, m_currentSelect);
                            } else if (m_ptzControllType == 2) {
                                // For cruise and pattern, btn4 passes true and btn5 passes false
                                // to the same call.
                                m_logic.ptzCtrlCreise(did, channelNum, m_currentSelect, true);
                            } else if (m_ptzControllType == 3) {
                                m_logic.ptzCtrlPattern(did, channelNum, m_currentSelect, true);
                            }
                        }
                        break;
                    case R.id.btn5_ptzview02:
                        // This branch does not recompute m_currentSelect from m_select. It uses
                        // the value last stored, which btn4 sets.
                        Monitor chooseMonitor2 = getChooseMonitor();
                        if (chooseMonitor2 != null && chooseMonitor2.getDevCart() != null) {
                            int did = chooseMonitor2.getDevCart().getDeviceInfo().getDid();
                            int channelNum = chooseMonitor2.getDevCart().getChannelNum() - 1;
                            if (m_ptzControllType == 1) {
                                m_logic.ptzSetPreset(did, channelNum, m_currentSelect);
                            } else if (m_ptzControllType == 2) {
                                m_logic.ptzCtrlCreise(did, channelNum, m_currentSelect, false);
                            } else if (m_ptzControllType == 3) {
                                m_logic.ptzCtrlPattern(did, channelNum, m_currentSelect, false);
                            }
                        }
                        break;
                    case R.id.btn6_ptzview02:
                        String title = "";
                        if (m_ptzControllType == 1) {
                            title = getResources().getString(R.string.ptz_select_preset);
                        } else if (m_ptzControllType == 2) {
                            title = getResources().getString(R.string.ptz_select_cruise);
                        } else if (m_ptzControllType == 3) {
                            title = getResources().getString(R.string.ptz_select_pattern);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(RealPlayerActivity.this);
                        //选择数字
                        builder.setTitle(title);
                        builder.setPositiveButton(R.string.alertOK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 这是点击ok的时候触发的事件
                                btn6.setText("" + (m_select + 1));
                            }
                        });

                        builder.setNegativeButton(R.string.alertCancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //这是点击取消的时候触发的事件
                            }
                        });


                        View dialog_view = LayoutInflater.from(RealPlayerActivity.this).inflate(R.layout.dialog_view, null);
                        ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog_view);

                        List<String> data = new ArrayList<>();
                        // Offers numbers 1 to 255 as strings. List position i shows i + 1, which
                        // matches the m_select + 1 used elsewhere.
                        for (int i = 0; i < 255; i++) {
                            data.add((i + 1) + "");
                        }

                        DialogAdapter adapter = new DialogAdapter(data, m_select, RealPlayerActivity.this);
                        lv_dialog.setAdapter(adapter);
                        builder.setView(dialog_view);

                        Dialog dialog = builder.create();
                        dialog.show();
                        // Gravity and size are applied to the dialog's window after show(). The
                        // 220 x 350 dp size is converted to pixels for the current screen density.
                        Window dialogWindow = dialog.getWindow();
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        lp.width = DensityUtil.dip2px(RealPlayerActivity.this, 220);
                        lp.height = DensityUtil.dip2px(RealPlayerActivity.this, 350);
                        dialogWindow.setAttributes(lp);
                        break;
                }
            }
        };
        ptz_af.setOnClickListener(listener);
        ptz_up.setOnClickListener(listener);
        ptz_down.setOnClickListener(listener);
        ptz_left.setOnClickListener(listener);
        ptz_right.setOnClickListener(listener);
        ptz_zoomu.setOnClickListener(listener);
        ptz_zoomd.setOnClickListener(listener);
        ptz_focusu.setOnClickListener(listener);
        ptz_focusd.setOnClickListener(listener);
        ptz_risu.setOnClickListener(listener);
        ptz_risd.setOnClickListener(listener);
        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);
        btn3.setOnClickListener(listener);
        btn4.setOnClickListener(listener);
        btn5.setOnClickListener(listener);
        btn6.setOnClickListener(listener);
        m_ptzPagerViewsList = new ArrayList<View>();
        m_ptzPagerViewsList.add(view01);
        m_ptzPagerViewsList.add(view02);
        // Two fixed pages. The same View objects are added and removed each time instead of being
        // inflated again.
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Identity comparison works because instantiateItem returns the page View itself
                // as the key.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return m_ptzPagerViewsList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view must be removed here. A View can have only one parent, so adding it
                // again later without removing it first would fail.
                container.removeView(m_ptzPagerViewsList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(m_ptzPagerViewsList.get(position));
                return m_ptzPagerViewsList.get(position);
            }
        };
        m_ptzPager.setAdapter(pagerAdapter);
        //开始时ptz界面不显示
        m_bottom.setVisibility(View.GONE);
        m_ptzPager.setVisibility(View.GONE);
    }

    /**
     * Switches the layout between portrait and landscape, then updates the renderer scale base. In
     * portrait only the grid icon matching m_DisplayWinCount (1, 4, 9 or 16) is highlighted; any
     * other count highlights none.
     */
    private void initScreen(boolean blnIsHorizontalScreen) {
        if (!blnIsHorizontalScreen) {
            m_winSelectImg01.setBackgroundResource(R.drawable.channelx1);
            m_winSelectImg04.setBackgroundResource(R.drawable.channelx4);
            m_winSelectImg09.setBackgroundResource(R.drawable.channelx9);
            m_winSelectImg16.setBackgroundResource(R.drawable.channelx16);
            if (m_DisplayWinCount == 1) {
                m_winSelectImg01.setBackgroundResource(R.drawable.channelx1_c);
            } else if (m_DisplayWinCount == 4) {
                m_winSelectImg04.setBackgroundResource(R.drawable.channelx4_c);
            } else if (m_DisplayWinCount == 9) {
                m_winSelectImg09.setBackgroundResource(R.drawable.channelx9_c);
            } else if (m_DisplayWinCount == 16) {
                m_winSelectImg16.setBackgroundResource(R.drawable.channelx16_c);
            }
        }
        if (!blnIsHorizontalScreen) {
            if (m_bottomTool.getVisibility() == View.GONE) {
                m_bottomTool.setVisibility(View.VISIBLE);
            }
            if (m_bottom.getVisibility() == View.GONE) {
                m_bottom.setVisibility(View.VISIBLE);
            }
            if (m_bottomWin.getVisibility() == View.GONE) {
                m_bottomWin.setVisibility(View.VISIBLE);
            }
            if (m_navigationBar.getVisibility() == View.GONE) {
                m_navigationBar.setVisibility(View.VISIBLE);
            }
            if (m_dataFlowView.getVisibility() == View.GONE) {
                m_dataFlowView.setVisibility(View.VISIBLE);
            }
            if (m_landToolBar.getVisibility() == View.VISIBLE) {
                m_landToolBar.setVisibility(View.GONE);
            }
            if (m_middleLayout.getVisibility() == View.GONE) {
                m_middleLayout.setVisibility(View.VISIBLE);
            }
            // In portrait, PTZ mode takes the bottom area in place of the window selector.
            if (m_isPTZCommandMode) {
                m_bottom.setVisibility(View.VISIBLE);
                m_ptzPager.setVisibility(View.VISIBLE);
                m_bottomWin.setVisibility(View.GONE);
            }
            // This check comes after the PTZ check on purpose. When both flags are set, the alarm
            // output panel wins and the PTZ pager is hidden again.
            if (m_showAlarmOut) {
                m_bottomWin.setVisibility(View.GONE);
                m_alarmOutput.setVisibility(View.VISIBLE);
                m_bottom.setVisibility(View.GONE);
                m_ptzPager.setVisibility(View.GONE);
            }
        } else {
            // Landscape hides every portrait bar and shows only m_landToolBar. It leaves
            // m_alarmOutput and m_ptzPager as they are.
            if (m_bottomTool.getVisibility() == View.VISIBLE) {
                m_bottomTool.setVisibility(View.GONE);
            }
            if (m_bottom.getVisibility() == View.VISIBLE) {
                m_bottom.setVisibility(View.GONE);
            }
            if (m_bottomWin.getVisibility() == View.VISIBLE) {
                m_bottomWin.setVisibility(View.GONE);
            }
            if (m_navigationBar.getVisibility() == View.VISIBLE) {
                m_navigationBar.setVisibility(View.GONE);
            }
            if (m_dataFlowView.getVisibility() == View.VISIBLE) {
                m_dataFlowView.setVisibility(View.GONE);
            }
            if (m_landToolBar.getVisibility() == View.GONE) {
                m_landToolBar.setVisibility(View.VISIBLE);
            }
            if (m_middleLayout.getVisibility() == View.VISIBLE) {
                m_middleLayout.setVisibility(View.GONE);
            }
        }

        AudjustScaleBaseValue(blnIsHorizontalScreen);
    }

    /**
     * Sets scaleBase to 0.18 in portrait and 0.48 in landscape on every monitor that has a
     * renderer. Monitors without a renderer are skipped, and a null or empty list changes nothing.
     */
    private void AudjustScaleBaseValue(boolean blnIsHorizontalScreen) {
        float dbScale;
        if (!blnIsHorizontalScreen) {
            dbScale = 0.18f;
        } else {
            dbScale = 0.48f;
        }
        if (m_monitorsList != null && m_monitorsList.size() > 0) {
            for (Monitor monitor : m_monitorsList) {
                if (monitor.getRenderer() != null) {
                    monitor.getRenderer().scaleBase = dbScale;
                }
            }
        }
    }

    /**
     * Copies the stored settings into the m_is* fields and sets the audio button to match. Only a
     * MonitorAudio value of 1 counts as on; any other value deselects the button. The portrait or
     * landscape variant is chosen from m_isHorizontalScreen, so that flag must be current before
     * this is called.
     */
    private void GetBaseSetting() {
        SettingInfo m_setInfo = SettingDBManager.getItem();
        m_isOpenAlram = m_setInfo.getAlarmContent();
        m_isOpenAudio = m_setInfo.getMonitorAudio();
        m_isOpenAlarmAudio = m_setInfo.getAlarmAudio();
        m_isRemoteShake = m_setInfo.getRemote();
        m_isSubStream = m_setInfo.getStream();
        m_isSaveToAlbum = m_setInfo.getSaveAlbum();
        if (m_isOpenAudio == 1) {
            if (!m_isHorizontalScreen) {
                selectAudioButtonNew();
            } else {
                selectAudioButtonLand();
            }
        } else {
            if (!m_isHorizontalScreen) {
                disselectAudioButtonNew();
            } else {
                disselectAudioButtonLand();
            }

        }
    }

    /**
     * Rebuilds the window pager with five inflated copies of the grid layout for DisplayWinCount.
     * A count other than 1, 4, 9 or 16 inflates nothing and leaves the list empty.
     */
    private void arrayWindow(final int DisplayWinCount) {
        m_viewPagerList = new ArrayList();
        // m_num is the number of entries in m_allDevicesChnNum, not a sum of their channels.
        m_num = m_allDevicesChnNum.size();
        for (int i = 0; i < 5; i++) {
            if (DisplayWinCount == 1) {
                View inflate = getLayoutInflater().inflate(R.layout.activity_realplayer_win01, null);
                m_viewPagerList.add(inflate);
            } else if (DisplayWinCount == 4) {
                View inflate = getLayoutInflater().inflate(R.layout.activity_realplayer_win04, null);
                m_viewPagerList.add(inflate);
            } else if (DisplayWinCount == 9) {
                View inflate = getLayoutInflater().inflate(R.layout.activity_realplayer_win09, null);
                m_viewPagerList.add(inflate);
            } else if (DisplayWinCount == 16) {
                View inflate = getLayoutInflater().inflate(R.layout.activity_realplayer_win16, null);
                m_viewPagerList.add(inflate);
            }
        }
        m_winPager.setLastValue(-1);
        m_winPagerAdapter = new WinPagerAdapter(m_viewPagerList);
        m_winPager.setAdapter(m_winPagerAdapter);
        // Play views are set up for index 0 before the pager jumps to item 5000. 5000 is a
        // multiple of the five pages.
        initPlayView(0);
        m_winPager.setCurrentItem(5000);
        initShowAllControlsNew();

        // The page-change and touch listeners are attached only after the initial item is set.
        m_winPager.setChangeViewCallback(new viewPagerPageChangeListener());
        m_winPager.setOnTouchListener(new ViewPagerOnTouchListenerNew());

    }

    /**
     * Resets all 16 slots whatever the current grid size. Slots numbered above the device count
     * show the add button, e.g. with 3 entries in m_devCartsList, slots 4 to 16 show it. Detail
     * text, progress, refresh and REC indicators are hidden in every slot.
     */
    private void initShowAllControlsNew() {
        for (int i = 1; i <= 16; i++) {
            if (i > m_devCartsList.size()) {
                showAddButtonNew(i, true);
            } else {
                showAddButtonNew(i, false);
            }
            showDetailTextNew(i, false);
            showProgressBarNew(i, false);
            showRefreshButtonNew(i, false);
            showRECImageNew(i, false);
        }
    }

    private void SetAddChannelClickEvent() {
        View.OnClickListener AddChannelClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long lID = v.getId();
                // The key is the view id as a decimal string, matching the keys written in
                // findAddChannelButton. A mismatch here would leave the selected window unchanged.
                String strKey = "" + lID;
                if (m_AddChannelIndexList.containsKey(strKey)) {
                    // Falls back to -1 if the stored value cannot be converted.
                    int nWinIndex = SystemUtils.ConvertObjectToInt(m_AddChannelIndexList.get(strKey), -1);
                    m_selectWinIndex = nWinIndex;

                    choosePlayViewNew(m_selectWinIndex);
                }
                Monitor monitor = getChooseMonitor();
                // Opens the channel picker only for a selected window that has no cart, and only
                // while not recording, not talking and not already picking.
                if (monitor != null && monitor.getDevCart() == null) {
                    if (m_isRecord) {
                        FLAlertView.showAlertDialog(m_context,R.string.alertMsg39);
                    } else if (m_isTalking) {
                        FLAlertView.showAlertDialog(m_context,R.string.stop_talk);
                    } else if (!m_isAddChannel) {
                        // Add video windows
                        if (m_monitorsList != null) {

                            // Set before launching so that repeated taps cannot open a second
                            // picker while the first is pending.
                            m_isAddChannel = true;
                            m_restartVideo = false;

                            Intent addChannelIntent =  new Intent(RealPlayerActivity.this, DeviceManageActivityTwo.class);
                            addChannelIntent.putExtra("fromMainActivity", m_isFromMainActivity);
                            LogUtil.i("tag_20170111","isFromHome=" + m_isFromMainActivity);
                            addChannelIntent.putExtra("IsRealPlayer", "RealPlayerActivity");
                            addChannelIntent.putExtra("DevicesList", true);
                            addChannelIntent.putExtra("DevFavorite", true);
                            addChannelIntent.putExtra("ChanFavorite", true);
                            addChannelIntent.putExtra("FavoriteRealPlay", true);
                            addChannelIntent.putExtra("DevHistory", true);
                            addChannelIntent.putExtra("IsSingleChannel", false);
                            addChannelIntent.putExtra("IsSingleDevice", false);
                            // The list is passed as a Serializable extra, so its runtime type must
                            // be serializable.
                            addChannelIntent.putExtra("RealPlayerActivity", (Serializable) m_devCartsList);

                            addChannelIntent.putExtra("PlayWinIndex", m_selectWinIndex);
                            // Request code 1 identifies this picker when the result comes back.
                            RealPlayerActivity.this.startActivityForResult(addChannelIntent, 1);
                        }
                    }

                }
            }
        };

        // The single listener is attached to whatever buttons findAddChannelButton last
        // registered, so that method has to run first for the current window count.
        for (Map.Entry<String, ImageView> entry : m_AddChannelButtonList.entrySet()) {
            ImageView strValue = entry.getValue();
            String key1 = entry.getKey();
            strValue.setOnClickListener(AddChannelClickListener);
        }
    }

    /**
     * Sets up 8000 Hz mono 16-bit PCM in streaming mode with the smallest buffer the platform
     * allows. If construction throws, m_audioTrack keeps its previous value. If play throws, the
     * track exists but is not playing.
     */
    private void initAudio() {
        try {
            int audioMinBufSize = AudioTrack.getMinBufferSize(8000,
                    AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            m_audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, audioMinBufSize, AudioTrack.MODE_STREAM);

            // 开始播放
            m_audioTrack.play();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Window indices are 1-based. Carts that already have an index above zero keep their slot.
     * Each remaining cart takes the lowest free slot from 1 to m_DisplayWinCount. For example,
     * carts with indices 2, 0, 0 and four windows end up as 2, 1, 3. If every slot is already
     * taken, a cart keeps its non-positive index.
     */
    private void InitWins() {
        int nSubStream = m_isSubStream;
        // Any grid with more than one window forces sub stream 1 on every monitor. A single window
        // uses m_isSubStream.
        if (m_DisplayWinCount > 1) {
            nSubStream = 1;
        }
        HashMap<String, String> htWinIndexList = new HashMap<String, String>();
        if (m_devCartsList != null) {
            for (DevCart devCart : m_devCartsList) {
                if (devCart.getPlay_WinIndex() > 0) {
                    htWinIndexList.put("" + devCart.getPlay_WinIndex(), "" + devCart.getPlay_WinIndex());
                }
            }


            for (DevCart devCart : m_devCartsList) {
                int nPlayWinIndex = devCart.getPlay_WinIndex();
                if (nPlayWinIndex <= 0) {
                    if (htWinIndexList != null && htWinIndexList.size() > 0) {
                        for (int i = 1; i <= m_DisplayWinCount; i++) {
                            if (!htWinIndexList.containsKey("" + i)) {
                                htWinIndexList.put("" + i, "" + i);
                                nPlayWinIndex = i;
                                break;
                            }
                        }   //end for windindex
                    } else {
                        // The map is empty only for the first unplaced cart when no cart had a
                        // slot, so that cart gets window 1 and later carts go through the search
                        // loop.
                        nPlayWinIndex = 1;
                        htWinIndexList.put("" + nPlayWinIndex, "" + nPlayWinIndex);
                    }

                    devCart.setPlay_WinIndex(nPlayWinIndex);
                }
            }  //end for devCart
        }

        //if m_monitorsList == null, new
        if (m_monitorsList == null) {
            m_monitorsList = new ArrayList<Monitor>();
        }

        //初始化窗口数据
        for (int j = m_monitorsList.size(); j < m_DisplayWinCount; j++) {
            Monitor monitor = new Monitor();
            m_monitorsList.add(monitor);
        }

        //设置各窗口主子码流
        for (Monitor monitor : m_monitorsList) {
            monitor.setIsSubStream(nSubStream);
        }


        // Surface keys use the 1-based window number, while m_monitorsList is 0-based, so window
        // i+1 belongs to monitor i. A monitor gets a renderer only when both the surface view and
        // its renderer are registered.
        for (int i = 0; i < m_DisplayWinCount; i++) {
            if (m_SurfaceViewIndexKeyList.containsKey("" + (i + 1))) {
                String strKey = m_SurfaceViewIndexKeyList.get("" + (i + 1));
                if (m_GLSurfaceViewList.containsKey(strKey)) {

                    GLSurfaceView sf = m_GLSurfaceViewList.get(strKey);
                    GLFrameRenderer renderer = m_GLFrameRendererList.get(strKey);

                    if (renderer != null && sf != null) {
                        m_monitorsList.get(i).setRenderer(renderer);
                        m_monitorsList.get(i).setTileViewYUV(sf);
                    }
                }
            }
        }

        // Only the first m_DisplayWinCount carts are bound to monitors. For example, 6 carts and 4
        // windows binds carts 0 to 3.
        int nCartsCount = 0;

        if (m_devCartsList.size() > m_DisplayWinCount)
            nCartsCount = m_DisplayWinCount;
        else
            nCartsCount = m_devCartsList.size();

        if (nCartsCount > 0) {
            for (int k = 0; k < nCartsCount; k++) {
                int nWinIndex = m_devCartsList.get(k).getPlay_WinIndex();

                // nWinIndex is 1-based, so the monitor sits at nWinIndex - 1. Carts whose index is
                // beyond the monitor count are not bound.
                if (m_monitorsList.size() >= nWinIndex) {
                    Monitor monitor = m_monitorsList.get(nWinIndex - 1);
                    monitor.setDevCart(m_devCartsList.get(k));

                    //必须加载这2个
                    monitor.setDevID(m_devCartsList.get(k).getDeviceInfo().getDid());
                    monitor.setChnID(m_devCartsList.get(k).getChannelNum());

                    monitor.setPlay_status(-1);
                }
            }
        }

        // Runs after the carts are bound so that the chosen window reflects its assigned monitor.
        setChoosePlayWindow();
    }

    /**
     * In a grid, the current selection is kept if it lies between 1 and the window count;
     * otherwise it resets to 1. A single window always selects 1.
     */
    private void setChoosePlayWindow() {
        if (m_DisplayWinCount > 1) {
            if (m_selectWinIndex > 0 && m_selectWinIndex <= m_DisplayWinCount) {
                choosePlayViewNew(m_selectWinIndex);
            } else {
                m_selectWinIndex = 1;
                choosePlayViewNew(m_selectWinIndex);
            }
        } else {
            m_selectWinIndex = 1;
            choosePlayViewNew(m_selectWinIndex);
        }
    }

    /**
     * Full view, expand and magnify modes use the configured stream even inside a grid. Otherwise
     * a multi-window grid forces 1.
     */
    private int getSubStream() {
        int subStream = m_isSubStream;
        if (m_isFullView || _isExpandMode || m_isMagnifyMode) {
            subStream = m_isSubStream;
        } else {
            if (m_DisplayWinCount > 1) {
                subStream = 1;
            } else {
                subStream = m_isSubStream;
            }
        }

        return subStream;
    }

    /**
     * Rounds the device count up to a grid size of 1, 4, 9 or 16. For example, 5 devices with 4
     * windows gives 9. When there are fewer devices than the current window count, the current
     * count is kept, so 3 devices with 9 windows stays 9. When both are zero it returns 4. More
     * than 16 devices leaves the starting value of 1.
     */
    private int getWindowCount(int m_devNum) {
        int nRet = 1;
        if (m_DisplayWinCount != 0 || m_devNum != 0) {
            if (m_devNum >= m_DisplayWinCount) {
                if (m_devNum == 1) {
                    nRet = 1;
                } else if (m_devNum > 1 && m_devNum <= 4) {
                    nRet = 4;
                } else if (m_devNum > 4 && m_devNum <= 9) {
                    nRet = 9;
                } else if (m_devNum > 9 && m_devNum <= 16) {
                    nRet = 16;
                }
            } else {
                nRet = m_DisplayWinCount;
            }
        } else {
            nRet = 4;
        }

        return nRet;
    }

    /**
     * Clears all three maps before refilling them, so buttons from an earlier grid size do not
     * stay active. A window count other than 1, 4, 9 or 16 leaves all three maps empty.
     */
    private void findAddChannelButton(View itemView) {

        m_AddChannelButtonList.clear();
        m_AddChannelIndexList.clear();
        m_AddChannelIndexKeyList.clear();


        switch (m_DisplayWinCount) {
            case 1:
                m_AddChannelButtonList.put("" + R.id.addchannel1_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel1_activity_mostrealplayer));


                m_AddChannelIndexList.put("" + R.id.addchannel1_activity_mostrealplayer, "" + 1);

                break;
            case 4:
                m_AddChannelButtonList.put("" + R.id.addchannel1_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel1_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel2_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel2_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel3_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel3_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel4_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel4_activity_mostrealplayer));


                m_AddChannelIndexList.put("" + R.id.addchannel1_activity_mostrealplayer, "" + 1);
                m_AddChannelIndexList.put("" + R.id.addchannel2_activity_mostrealplayer, "" + 2);
                m_AddChannelIndexList.put("" + R.id.addchannel3_activity_mostrealplayer, "" + 3);
                m_AddChannelIndexList.put("" + R.id.addchannel4_activity_mostrealplayer, "" + 4);

                break;
            case 9:
                m_AddChannelButtonList.put("" + R.id.addchannel1_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel1_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel2_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel2_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel3_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel3_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel4_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel4_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel5_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel5_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel6_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel6_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel7_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel7_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel8_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel8_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel9_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel9_activity_mostrealplayer));

                m_AddChannelIndexList.put("" + R.id.addchannel1_activity_mostrealplayer, "" + 1);
                m_AddChannelIndexList.put("" + R.id.addchannel2_activity_mostrealplayer, "" + 2);
                m_AddChannelIndexList.put("" + R.id.addchannel3_activity_mostrealplayer, "" + 3);
                m_AddChannelIndexList.put("" + R.id.addchannel4_activity_mostrealplayer, "" + 4);
                m_AddChannelIndexList.put("" + R.id.addchannel5_activity_mostrealplayer, "" + 5);
                m_AddChannelIndexList.put("" + R.id.addchannel6_activity_mostrealplayer, "" + 6);
                m_AddChannelIndexList.put("" + R.id.addchannel7_activity_mostrealplayer, "" + 7);
                m_AddChannelIndexList.put("" + R.id.addchannel8_activity_mostrealplayer, "" + 8);
                m_AddChannelIndexList.put("" + R.id.addchannel9_activity_mostrealplayer, "" + 9);
                break;
            case 16:
                m_AddChannelButtonList.put("" + R.id.addchannel1_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel1_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel2_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel2_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel3_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel3_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel4_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel4_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel5_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel5_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel6_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel6_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel7_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel7_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel8_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel8_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel9_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel9_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel10_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel10_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel11_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel11_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel12_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel12_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel13_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel13_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel14_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel14_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel15_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel15_activity_mostrealplayer));
                m_AddChannelButtonList.put("" + R.id.addchannel16_activity_mostrealplayer, (ImageView) itemView.findViewById(R.id.addchannel16_activity_mostrealplayer));

                m_AddChannelIndexList.put("" + R.id.addchannel1_activity_mostrealplayer, "" + 1);
                m_AddChannelIndexList.put("" + R.id.addchannel2_activity_mostrealplayer, "" + 2);
                m_AddChannelIndexList.put("" + R.id.addchannel3_activity_mostrealplayer, "" + 3);
                m_AddChannelIndexList.put("" + R.id.addchannel4_activity_mostrealplayer, "" + 4);
                m_AddChannelIndexList.put("" + R.id.addchannel5_activity_mostrealplayer, "" + 5);
                m_AddChannelIndexList.put("" + R.id.addchannel6_activity_mostrealplayer, "" + 6);
                m_AddChannelIndexList.put("" + R.id.addchannel7_activity_mostrealplayer, "" + 7);
                m_AddChannelIndexList.put("" + R.id.addchannel8_activity_mostrealplayer, "" + 8);
                m_AddChannelIndexList.put("" + R.id.addchannel9_activity_mostrealplayer, "" + 9);
                m_AddChannelIndexList.put("" + R.id.addchannel10_activity_mostrealplayer, "" + 10);
                m_AddChannelIndexList.put("" + R.id.addchannel11_activity_mostrealplayer, "" + 11);
                m_AddChannelIndexList.put("" + R.id.addchannel12_activity_mostrealplayer, "" + 12);
                m_AddChannelIndexList.put("" + R.id.addchannel13_activity_mostrealplayer, "" + 13);
                m_AddChannelIndexList.put("" + R.id.addchannel14_activity_mostrealplayer, "" + 14);
                m_AddChannelIndexList.put("" + R.id.addchannel15_activity_mostrealplayer, "" + 15);
                m_AddChannelIndexList.put("" + R.id.addchannel16_activity_mostrealplayer, "" + 16);
                break;
        }

        // Reverse lookup: window index -> button id key
        for (Map.Entry<String, String> entry : m_AddChannelIndexList.entrySet()) {
            String strValue = entry.getValue().toString();
            String key1 = entry.getKey();

            m_AddChannelIndexKeyList.put(strValue, key1);

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void findWinView() {
        // All 16 window views are registered, under the window ids arrayPlayWindow maps, no matter
        // how many windows are shown. The grid size only decides which of them are used.
        m_ViewList.clear();
        m_ViewList.put("" + R.id.viewiewindow_1, findViewById(R.id.realplayer_mostplayview01));
        m_ViewList.put("" + R.id.viewiewindow_2, findViewById(R.id.realplayer_mostplayview02));
        m_ViewList.put("" + R.id.viewiewindow_3, findViewById(R.id.realplayer_mostplayview03));
        m_ViewList.put("" + R.id.viewiewindow_4, findViewById(R.id.realplayer_mostplayview04));

        m_ViewList.put("" + R.id.viewiewindow_5, findViewById(R.id.realplayer_mostplayview05));
        m_ViewList.put("" + R.id.viewiewindow_6, findViewById(R.id.realplayer_mostplayview06));
        m_ViewList.put("" + R.id.viewiewindow_7, findViewById(R.id.realplayer_mostplayview07));
        m_ViewList.put("" + R.id.viewiewindow_8, findViewById(R.id.realplayer_mostplayview08));

        m_ViewList.put("" + R.id.viewiewindow_9, findViewById(R.id.realplayer_mostplayview09));
        m_ViewList.put("" + R.id.viewiewindow_10, findViewById(R.id.realplayer_mostplayview10));
        m_ViewList.put("" + R.id.viewiewindow_11, findViewById(R.id.realplayer_mostplayview11));
        m_ViewList.put("" + R.id.viewiewindow_12, findViewById(R.id.realplayer_mostplayview12));

        m_ViewList.put("" + R.id.viewiewindow_13, findViewById(R.id.realplayer_mostplayview13));
        m_ViewList.put("" + R.id.viewiewindow_14, findViewById(R.id.realplayer_mostplayview14));
        m_ViewList.put("" + R.id.viewiewindow_15, findViewById(R.id.realplayer_mostplayview15));
        m_ViewList.put("" + R.id.viewiewindow_16, findViewById(R.id.realplayer_mostplayview16));

        // The four row containers of the grid.
        m_line1 = (LinearLayout) findViewById(R.id.realplayer_mostplayview_line01);
        m_line2 = (LinearLayout) findViewById(R.id.realplayer_mostplayview_line02);
        m_line3 = (LinearLayout) findViewById(R.id.realplayer_mostplayview_line03);
        m_line4 = (LinearLayout) findViewById(R.id.realplayer_mostplayview_line04);
    }

    /**
     * Fills the window maps for the layout chosen by m_DisplayWinCount, looking each ID up inside
     * view. Only 1, 4, 9 and 16 are handled; any other count leaves all three maps empty and
     * attaches no touch listeners. Every ID of the chosen case must be found in view, because
     * Hashtable throws NullPointerException on a null value.
     */
    private void findItemWinView( View view){
        //初始化变量
        m_ViewItemList.clear();
        // All three maps are cleared on each call. Moving from 16 windows to 4 therefore leaves no
        // entries for windows 5 to 16, including in the reverse map.
        m_ViewItemIndexList.clear();
        m_ViewItemIndexKeyList.clear();
        //查找窗口
        switch (m_DisplayWinCount){
            case 1:
                m_ViewItemList.put( ""+  R.id.realplayer_win_01, view.findViewById(R.id.realplayer_win_01) );//窗口1

                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_01 ,"1" );
                break;
            case 4:
                m_ViewItemList.put( ""+  R.id.realplayer_win_01, view.findViewById(R.id.realplayer_win_01) );//窗口1
                m_ViewItemList.put( ""+  R.id.realplayer_win_02, view.findViewById(R.id.realplayer_win_02) );//窗口2
                m_ViewItemList.put( ""+  R.id.realplayer_win_03, view.findViewById(R.id.realplayer_win_03) );//窗口3
                m_ViewItemList.put( ""+  R.id.realplayer_win_04, view.findViewById(R.id.realplayer_win_04) );//窗口4

                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_01 ,"1" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_02 ,"2" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_03 ,"3" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_04 ,"4" );
                break;
            case 9:
                m_ViewItemList.put( ""+  R.id.realplayer_win_01, view.findViewById(R.id.realplayer_win_01) );//窗口1
                m_ViewItemList.put( ""+  R.id.realplayer_win_02, view.findViewById(R.id.realplayer_win_02) );//窗口2
                m_ViewItemList.put( ""+  R.id.realplayer_win_03, view.findViewById(R.id.realplayer_win_03) );//窗口3
                m_ViewItemList.put( ""+  R.id.realplayer_win_04, view.findViewById(R.id.realplayer_win_04) );//窗口4
                m_ViewItemList.put( ""+  R.id.realplayer_win_05, view.findViewById(R.id.realplayer_win_05) );//窗口5
                m_ViewItemList.put( ""+  R.id.realplayer_win_06, view.findViewById(R.id.realplayer_win_06) );//窗口6
                m_ViewItemList.put( ""+  R.id.realplayer_win_07, view.findViewById(R.id.realplayer_win_07) );//窗口7
                m_ViewItemList.put( ""+  R.id.realplayer_win_08, view.findViewById(R.id.realplayer_win_08) );//窗口8
                m_ViewItemList.put( ""+  R.id.realplayer_win_09, view.findViewById(R.id.realplayer_win_09) );//窗口9
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_01 ,"1" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_02 ,"2" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_03 ,"3" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_04 ,"4" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_05 ,"5" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_06 ,"6" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_07 ,"7" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_08 ,"8" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_09 ,"9" );
                break;
            case 16:
                m_ViewItemList.put( ""+  R.id.realplayer_win_01, view.findViewById(R.id.realplayer_win_01) );//窗口1
                m_ViewItemList.put( ""+  R.id.realplayer_win_02, view.findViewById(R.id.realplayer_win_02) );//窗口2
                m_ViewItemList.put( ""+  R.id.realplayer_win_03, view.findViewById(R.id.realplayer_win_03) );//窗口3
                m_ViewItemList.put( ""+  R.id.realplayer_win_04, view.findViewById(R.id.realplayer_win_04) );//窗口4
                m_ViewItemList.put( ""+  R.id.realplayer_win_05, view.findViewById(R.id.realplayer_win_05) );//窗口5
                m_ViewItemList.put( ""+  R.id.realplayer_win_06, view.findViewById(R.id.realplayer_win_06) );//窗口6
                m_ViewItemList.put( ""+  R.id.realplayer_win_07, view.findViewById(R.id.realplayer_win_07) );//窗口7
                m_ViewItemList.put( ""+  R.id.realplayer_win_08, view.findViewById(R.id.realplayer_win_08) );//窗口8
                m_ViewItemList.put( ""+  R.id.realplayer_win_09, view.findViewById(R.id.realplayer_win_09) );//窗口9
                m_ViewItemList.put( ""+  R.id.realplayer_win_10, view.findViewById(R.id.realplayer_win_10) );//窗口10
                m_ViewItemList.put( ""+  R.id.realplayer_win_11, view.findViewById(R.id.realplayer_win_11) );//窗口11
                m_ViewItemList.put( ""+  R.id.realplayer_win_12, view.findViewById(R.id.realplayer_win_12) );//窗口12
                m_ViewItemList.put( ""+  R.id.realplayer_win_13, view.findViewById(R.id.realplayer_win_13) );//窗口13
                m_ViewItemList.put( ""+  R.id.realplayer_win_14, view.findViewById(R.id.realplayer_win_14) );//窗口14
                m_ViewItemList.put( ""+  R.id.realplayer_win_15, view.findViewById(R.id.realplayer_win_15) );//窗口15
                m_ViewItemList.put( ""+  R.id.realplayer_win_16, view.findViewById(R.id.realplayer_win_16) );//窗口16
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_01 ,"1" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_02 ,"2" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_03 ,"3" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_04 ,"4" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_05 ,"5" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_06 ,"6" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_07 ,"7" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_08 ,"8" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_09 ,"9" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_10 ,"10" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_11 ,"11" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_12 ,"12" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_13 ,"13" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_14 ,"14" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_15 ,"15" );
                m_ViewItemIndexList.put( ""+  R.id.realplayer_win_16 ,"16" );
                break;
            default:
                break;
        }
        // Builds the map from window number to view ID. Window numbers are unique within a case,
        // so every number maps to exactly one ID and both maps end up the same size.
        for (Map.Entry<String, String> entry : m_ViewItemIndexList.entrySet()) {
            String l_strKey =  entry.getValue().toString() ;
            String l_strIndex =  entry.getKey() ;
            m_ViewItemIndexKeyList.put(l_strKey,l_strIndex);
        }


        //设置窗口触摸监听
        for (Map.Entry<String, View> entry : m_ViewItemList.entrySet()) {
            View l_View = entry.getValue();
            String l_strIndex =  entry.getKey() ;
            // Every window of the current layout gets its own new listener instance on each call.
            l_View.setOnTouchListener(new SingleWinOnTouchListener());
        }

    }

    /**
     * 主码流图像播放窗口控件添加
     */
    private void AddSurfaceGL(int a_key, int a_SurfaceGLResID){
        // Creates one GLSurfaceView and renderer pair per resource ID, stored under a_key (the
        // SurfaceView_N id arrayPlayWindow maps to a window). If the ID is not found,
        // Hashtable rejects the null view before anything is stored. A view of another type fails
        // the cast, also before storing.
        try{
            String l_strResID = ""+a_key;
            // This skips only when both maps already hold the ID. If just one does, both entries
            // are replaced with a new pair. The guard matters because GLSurfaceView.setRenderer
            // may be called only once per view, and a second call throws IllegalStateException.
            if( m_GLSurfaceViewList.containsKey(l_strResID) && m_GLFrameRendererList.containsKey(l_strResID) == true ){
                //只有不存在资源时再进行添加
            }else{
                //取得窗口控件
                GLSurfaceView l_GLSurfaceView = (GLSurfaceView)findViewById(a_SurfaceGLResID);
                //保存资源数据
                m_GLSurfaceViewList.put(l_strResID,l_GLSurfaceView);
                //创建GL图像渲染对象
                GLFrameRenderer l_GLFrameRenderer = new GLFrameRenderer(l_GLSurfaceView);
                // Both entries are stored before the GL setup below. If that setup throws, later
                // calls for this ID find both keys and do not configure it again.
                m_GLFrameRendererList.put(l_strResID,l_GLFrameRenderer);
                //初始化
                l_GLSurfaceView.setEGLContextClientVersion(2);
                // setEGLContextClientVersion must already have run at this point, because
                // GLSurfaceView rejects it once a renderer is set. setRenderMode can only be
                // called after this line.
                l_GLSurfaceView.setRenderer(l_GLFrameRenderer);
                // With RENDERMODE_WHEN_DIRTY a frame is drawn only when requestRender is called or
                // the surface changes, not in a continuous loop.
                l_GLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            }

        }catch (Exception e){
            // All errors stop here and the method returns normally, so a caller cannot tell
            // whether the surface was added.
            e.printStackTrace();
        }
    }

    /**
     * Prepares all 16 surfaces regardless of m_DisplayWinCount. They are looked up in the
     * activity's content view, not in a passed view. Calling it again creates nothing for IDs
     * already stored, because AddSurfaceGL skips those.
     */
    private void findSuffreView(){
        AddSurfaceGL(R.id.SurfaceView_1, R.id.realplayer_mostsurface01);
        AddSurfaceGL(R.id.SurfaceView_2, R.id.realplayer_mostsurface02);
        AddSurfaceGL(R.id.SurfaceView_3, R.id.realplayer_mostsurface03);
        AddSurfaceGL(R.id.SurfaceView_4, R.id.realplayer_mostsurface04);
        AddSurfaceGL(R.id.SurfaceView_5, R.id.realplayer_mostsurface05);
        AddSurfaceGL(R.id.SurfaceView_6, R.id.realplayer_mostsurface06);
        AddSurfaceGL(R.id.SurfaceView_7, R.id.realplayer_mostsurface07);
        AddSurfaceGL(R.id.SurfaceView_8, R.id.realplayer_mostsurface08);
        AddSurfaceGL(R.id.SurfaceView_9, R.id.realplayer_mostsurface09);
        AddSurfaceGL(R.id.SurfaceView_10, R.id.realplayer_mostsurface10);
        AddSurfaceGL(R.id.SurfaceView_11, R.id.realplayer_mostsurface11);
        AddSurfaceGL(R.id.SurfaceView_12, R.id.realplayer_mostsurface12);
        AddSurfaceGL(R.id.SurfaceView_13, R.id.realplayer_mostsurface13);
        AddSurfaceGL(R.id.SurfaceView_14, R.id.realplayer_mostsurface14);
        AddSurfaceGL(R.id.SurfaceView_15, R.id.realplayer_mostsurface15);
        AddSurfaceGL(R.id.SurfaceView_16, R.id.realplayer_mostsurface16);
    }

    /**
     * 查找窗口中显示提示文字Hash数据
     */
    private void findStateDetailText(View view){
        //每次显示时先初始化
        m_StateDetailTextList.clear();
        // The reverse map is cleared together with the others, so window numbers from a larger
        // earlier layout do not survive into the current one.
        m_StateDetailTextIndexKeyList.clear();
        m_StateDetailTextIndexList.clear();
        //查找窗口
        switch (m_DisplayWinCount){
            // The "r-c" notes give row and column in a square grid, and window numbers run row by
            // row. For example, in the 9-window layout window 6 is row (6-1)/3+1 = 2 and column
            // (6-1)%3+1 = 3. The background images use the same numbering.
            case 1:
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext01, (TextView)view.findViewById(R.id.realplayer_most_detailtext01));//1-1
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext01 ,"1" );
                break;
            case 4:
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext01, (TextView)view.findViewById(R.id.realplayer_most_detailtext01));//1-1
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext02, (TextView)view.findViewById(R.id.realplayer_most_detailtext02));//1-2
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext03, (TextView)view.findViewById(R.id.realplayer_most_detailtext03));//2-1
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext04, (TextView)view.findViewById(R.id.realplayer_most_detailtext04));//2-2

                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext01 ,"1" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext02 ,"2" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext03 ,"3" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext04,"4" );
                break;
            case 9:
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext01, (TextView)view.findViewById(R.id.realplayer_most_detailtext01));//1-1
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext02, (TextView)view.findViewById(R.id.realplayer_most_detailtext02));//1-2
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext03, (TextView)view.findViewById(R.id.realplayer_most_detailtext03));//1-3
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext04, (TextView)view.findViewById(R.id.realplayer_most_detailtext04));//2-1
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext05, (TextView)view.findViewById(R.id.realplayer_most_detailtext05));//2-2
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext06, (TextView)view.findViewById(R.id.realplayer_most_detailtext06));//2-3
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext07, (TextView)view.findViewById(R.id.realplayer_most_detailtext07));//3-1
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext08, (TextView)view.findViewById(R.id.realplayer_most_detailtext08));//3-2
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext09, (TextView)view.findViewById(R.id.realplayer_most_detailtext09));//3-3

                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext01 ,"1" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext02 ,"2" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext03 ,"3" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext04,"4" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext05 ,"5" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext06 ,"6" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext07 ,"7" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext08,"8" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext09,"9" );
                break;
            // Four per row here: window 10 is row (10-1)/4+1 = 3, column (10-1)%4+1 = 2, matching
            // the "3-2" note.
            case 16:
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext01, (TextView)view.findViewById(R.id.realplayer_most_detailtext01));//1-1
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext02, (TextView)view.findViewById(R.id.realplayer_most_detailtext02));//1-2
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext03, (TextView)view.findViewById(R.id.realplayer_most_detailtext03));//1-3
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext04, (TextView)view.findViewById(R.id.realplayer_most_detailtext04));//1-4
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext05, (TextView)view.findViewById(R.id.realplayer_most_detailtext05));//2-1
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext06, (TextView)view.findViewById(R.id.realplayer_most_detailtext06));//2-2
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext07, (TextView)view.findViewById(R.id.realplayer_most_detailtext07));//2-3
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext08, (TextView)view.findViewById(R.id.realplayer_most_detailtext08));//2-4
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext09, (TextView)view.findViewById(R.id.realplayer_most_detailtext09));//3-1
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext10, (TextView)view.findViewById(R.id.realplayer_most_detailtext10));//3-2
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext11, (TextView)view.findViewById(R.id.realplayer_most_detailtext11));//3-3
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext12, (TextView)view.findViewById(R.id.realplayer_most_detailtext12));//3-4
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext13, (TextView)view.findViewById(R.id.realplayer_most_detailtext13));//4-1
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext14, (TextView)view.findViewById(R.id.realplayer_most_detailtext14));//4-2
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext15, (TextView)view.findViewById(R.id.realplayer_most_detailtext15));//4-3
                m_StateDetailTextList.put(""+R.id.realplayer_most_detailtext16, (TextView)view.findViewById(R.id.realplayer_most_detailtext16));//4-4

                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext01 ,"1" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext02 ,"2" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext03 ,"3" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext04,"4" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext05 ,"5" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext06 ,"6" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext07 ,"7" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext08,"8" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext09,"9" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext10 ,"10" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext11 ,"11" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext12 ,"12" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext13,"13" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext14,"14" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext15 ,"15" );
                m_StateDetailTextIndexList.put(""+R.id.realplayer_most_detailtext16 ,"16" );
                break;
            default:
                break;
        }

        // Reverse map from window number to text ID. For example, "4" maps to the ID string of
        // realplayer_most_detailtext04 in every layout with four or more windows.
        for (Map.Entry<String, String> entry : m_StateDetailTextIndexList.entrySet()) {
            String l_strKey =  entry.getValue().toString() ;
            String l_strIndex =  entry.getKey() ;
            m_StateDetailTextIndexKeyList.put(l_strKey,l_strIndex);
        }
    }

    /**
     * 查找界面中的播放窗口背景图片对象
     * @param view
     */
    private void findBackgroundImger(View view){
        //初始化变量
        m_BackImgerList.clear();
        // Same reset as the other lookups: the reverse map must be cleared too, or it would keep
        // window numbers the new layout does not have.
        m_BackImgerIndexKeyList.clear();
        m_BackImgerIndexList.clear();
        //查找窗口
        switch (m_DisplayWinCount){
            // Counts other than 1, 4, 9 and 16 fall to default and leave all three image maps
            // empty.
            case 1:
                m_BackImgerList.put(""+R.id.realplayer_img01, (ImageView)view.findViewById(R.id.realplayer_img01) );//1-1

                m_BackImgerIndexList.put(""+R.id.realplayer_img01 ,"1" );
                break;
            case 4:
                m_BackImgerList.put(""+R.id.realplayer_img01, (ImageView)view.findViewById(R.id.realplayer_img01) );//1-1
                m_BackImgerList.put(""+R.id.realplayer_img02, (ImageView)view.findViewById(R.id.realplayer_img02) );//1-2
                m_BackImgerList.put(""+R.id.realplayer_img03, (ImageView)view.findViewById(R.id.realplayer_img03) );//2-1
                m_BackImgerList.put(""+R.id.realplayer_img04, (ImageView)view.findViewById(R.id.realplayer_img04) );//2-2

                m_BackImgerIndexList.put(""+R.id.realplayer_img01 ,"1" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img02 ,"2" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img03 ,"3" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img04 ,"4" );

                break;
            case 9:
                m_BackImgerList.put(""+R.id.realplayer_img01, (ImageView)view.findViewById(R.id.realplayer_img01) );//1-1
                m_BackImgerList.put(""+R.id.realplayer_img02, (ImageView)view.findViewById(R.id.realplayer_img02) );//1-2
                m_BackImgerList.put(""+R.id.realplayer_img03, (ImageView)view.findViewById(R.id.realplayer_img03) );//1-3
                m_BackImgerList.put(""+R.id.realplayer_img04, (ImageView)view.findViewById(R.id.realplayer_img04) );//2-1
                m_BackImgerList.put(""+R.id.realplayer_img05, (ImageView)view.findViewById(R.id.realplayer_img05) );//2-2
                m_BackImgerList.put(""+R.id.realplayer_img06, (ImageView)view.findViewById(R.id.realplayer_img06) );//2-3
                m_BackImgerList.put(""+R.id.realplayer_img07, (ImageView)view.findViewById(R.id.realplayer_img07) );//3-1
                m_BackImgerList.put(""+R.id.realplayer_img08, (ImageView)view.findViewById(R.id.realplayer_img08) );//3-2
                m_BackImgerList.put(""+R.id.realplayer_img09, (ImageView)view.findViewById(R.id.realplayer_img09) );//3-3

                m_BackImgerIndexList.put(""+R.id.realplayer_img01 ,"1" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img02 ,"2" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img03 ,"3" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img04 ,"4" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img05 ,"5" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img06 ,"6" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img07 ,"7" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img08 ,"8" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img09 ,"9" );

                break;
            case 16:
                m_BackImgerList.put(""+R.id.realplayer_img01, (ImageView)view.findViewById(R.id.realplayer_img01) );//1-1
                m_BackImgerList.put(""+R.id.realplayer_img02, (ImageView)view.findViewById(R.id.realplayer_img02) );//1-2
                m_BackImgerList.put(""+R.id.realplayer_img03, (ImageView)view.findViewById(R.id.realplayer_img03) );//1-3
                m_BackImgerList.put(""+R.id.realplayer_img04, (ImageView)view.findViewById(R.id.realplayer_img04) );//1-4
                m_BackImgerList.put(""+R.id.realplayer_img05, (ImageView)view.findViewById(R.id.realplayer_img05) );//2-1
                m_BackImgerList.put(""+R.id.realplayer_img06, (ImageView)view.findViewById(R.id.realplayer_img06) );//2-2
                m_BackImgerList.put(""+R.id.realplayer_img07, (ImageView)view.findViewById(R.id.realplayer_img07) );//2-3
                m_BackImgerList.put(""+R.id.realplayer_img08, (ImageView)view.findViewById(R.id.realplayer_img08) );//2-4
                m_BackImgerList.put(""+R.id.realplayer_img09, (ImageView)view.findViewById(R.id.realplayer_img09) );//3-1
                m_BackImgerList.put(""+R.id.realplayer_img10, (ImageView)view.findViewById(R.id.realplayer_img10) );//3-2
                m_BackImgerList.put(""+R.id.realplayer_img11, (ImageView)view.findViewById(R.id.realplayer_img11) );//3-3
                m_BackImgerList.put(""+R.id.realplayer_img12, (ImageView)view.findViewById(R.id.realplayer_img12) );//3-4
                m_BackImgerList.put(""+R.id.realplayer_img13, (ImageView)view.findViewById(R.id.realplayer_img13) );//4-1
                m_BackImgerList.put(""+R.id.realplayer_img14, (ImageView)view.findViewById(R.id.realplayer_img14) );//4-2
                m_BackImgerList.put(""+R.id.realplayer_img15, (ImageView)view.findViewById(R.id.realplayer_img15) );//4-3
                m_BackImgerList.put(""+R.id.realplayer_img16, (ImageView)view.findViewById(R.id.realplayer_img16) );//4-4

                m_BackImgerIndexList.put(""+R.id.realplayer_img01 ,"1" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img02 ,"2" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img03 ,"3" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img04 ,"4" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img05 ,"5" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img06 ,"6" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img07 ,"7" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img08 ,"8" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img09 ,"9" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img10 ,"10" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img11 ,"11" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img12 ,"12" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img13 ,"13" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img14 ,"14" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img15 ,"15" );
                m_BackImgerIndexList.put(""+R.id.realplayer_img16 ,"16" );
                break;
            default:
                break;
        }
        //构建窗口号到背景图片ID的反向Hash数据列表
        for (Map.Entry<String, String> entry : m_BackImgerIndexList.entrySet()) {
            // Window numbers are unique within a layout, so no put in this loop overwrites another
            // entry.
            String l_strKey =  entry.getValue().toString() ;
            String l_strIndex =  entry.getKey() ;
            m_BackImgerIndexKeyList.put(l_strKey,l_strIndex);
        }
    }

	// 刷新按钮事件
	private class OnRefreshButtonClickListener implements
			View.OnClickListener {
		/**
		 * Shared by all refresh buttons of the current layout.
		 */
		@Override
		public void onClick(View v) {
			// The clicked view's id is the same id the button was registered under in
			// m_RefreshButtonList.
			int nId = v.getId();

			// Keys are the view id turned into a decimal string, the same form ("id" + "") that
			// findRefreshButton writes. A click from a view that is not in the current layout's
			// map is ignored.
			if (m_RefreshButtonIndexList.containsKey("" + nId)) {
				// Values in the map run from "1" to "16", so nWinIndex is 1-based. For example,
				// the refresh03 button in a 4-window layout gives 3.
				int nWinIndex = SystemUtils.ConvertStringToInt(
						m_RefreshButtonIndexList.get("" + nId), 0);

				// A new video request is started only for the single window whose refresh button
				// was clicked.
				startRequestVideoThreadNew(nWinIndex);
			}
		}
	}

	/*****
	 * 事件:查找录像图标 ****
	 */
	private void findRECView(View itemView) {
		// Cleared first so that, when called again with a different window count, ids from the
		// previous layout do not stay in the maps.
		m_RECViewList.clear();
		m_RECViewIndexKeyList.clear();
		m_RECViewIndexList.clear();

		// Only 1, 4, 9 and 16 windows are handled. Any other count leaves all three REC maps empty
		// after the clear above. Every listed id must exist inside itemView, because findViewById
		// returns null for a missing id and Hashtable.put throws NullPointerException on a null
		// value.
		switch (m_DisplayWinCount) {
		case 1:
			m_RECViewList.put(R.id.realplayer_most_rec_image01 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image01));

			m_RECViewIndexList.put(R.id.realplayer_most_rec_image01 + "", "1");
			break;
		case 4:
			m_RECViewList.put(R.id.realplayer_most_rec_image01 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image01));
			m_RECViewList.put(R.id.realplayer_most_rec_image02 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image02));
			m_RECViewList.put(R.id.realplayer_most_rec_image03 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image03));
			m_RECViewList.put(R.id.realplayer_most_rec_image04 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image04));

			m_RECViewIndexList.put(R.id.realplayer_most_rec_image01 + "", "1");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image02 + "", "2");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image03 + "", "3");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image04 + "", "4");
			break;

		case 9:
			m_RECViewList.put(R.id.realplayer_most_rec_image01 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image01));
			m_RECViewList.put(R.id.realplayer_most_rec_image02 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image02));
			m_RECViewList.put(R.id.realplayer_most_rec_image03 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image03));
			m_RECViewList.put(R.id.realplayer_most_rec_image04 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image04));
			m_RECViewList.put(R.id.realplayer_most_rec_image05 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image05));
			m_RECViewList.put(R.id.realplayer_most_rec_image06 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image06));
			m_RECViewList.put(R.id.realplayer_most_rec_image07 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image07));
			m_RECViewList.put(R.id.realplayer_most_rec_image08 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image08));
			m_RECViewList.put(R.id.realplayer_most_rec_image09 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image09));

			m_RECViewIndexList.put(R.id.realplayer_most_rec_image01 + "", "1");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image02 + "", "2");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image03 + "", "3");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image04 + "", "4");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image05 + "", "5");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image06 + "", "6");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image07 + "", "7");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image08 + "", "8");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image09 + "", "9");
			break;
		case 16:
			m_RECViewList.put(R.id.realplayer_most_rec_image01 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image01));
			m_RECViewList.put(R.id.realplayer_most_rec_image02 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image02));
			m_RECViewList.put(R.id.realplayer_most_rec_image03 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image03));
			m_RECViewList.put(R.id.realplayer_most_rec_image04 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image04));
			m_RECViewList.put(R.id.realplayer_most_rec_image05 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image05));
			m_RECViewList.put(R.id.realplayer_most_rec_image06 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image06));
			m_RECViewList.put(R.id.realplayer_most_rec_image07 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image07));
			m_RECViewList.put(R.id.realplayer_most_rec_image08 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image08));
			m_RECViewList.put(R.id.realplayer_most_rec_image09 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image09));
			m_RECViewList.put(R.id.realplayer_most_rec_image10 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image10));
			m_RECViewList.put(R.id.realplayer_most_rec_image11 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image11));
			m_RECViewList.put(R.id.realplayer_most_rec_image12 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image12));
			m_RECViewList.put(R.id.realplayer_most_rec_image13 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image13));
			m_RECViewList.put(R.id.realplayer_most_rec_image14 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image14));
			m_RECViewList.put(R.id.realplayer_most_rec_image15 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image15));
			m_RECViewList.put(R.id.realplayer_most_rec_image16 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image16));

			m_RECViewIndexList.put(R.id.realplayer_most_rec_image01 + "", "1");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image02 + "", "2");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image03 + "", "3");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image04 + "", "4");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image05 + "", "5");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image06 + "", "6");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image07 + "", "7");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image08 + "", "8");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image09 + "", "9");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image10 + "", "10");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image11 + "", "11");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image12 + "", "12");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image13 + "", "13");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image14 + "", "14");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image15 + "", "15");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image16 + "", "16");
			break;
		}

		// Inverts the view-to-index map into index-to-view. Each layout gives out the indices 1..N
		// once, so no key is lost in the inversion. With 4 windows the result maps "1".."4" to the
		// id strings of rec images 01..04.
		for (Map.Entry<String, String> entry : m_RECViewIndexList.entrySet()) {
			String strValue = entry.getValue().toString();
			String strKey = entry.getKey();
			m_RECViewIndexKeyList.put(strValue, strKey);
		}
	}

	/*****
	 * 事件:查找刷新按钮并添加点击事件 ****
	 */
	private void findRefreshButton(View itemView) {
		// Cleared first so buttons from a previous layout cannot still be matched by the click
		// listener.
		m_RefreshButtonList.clear();
		m_RefreshButtonIndexList.clear();
		m_RefreshButtonIndexKeyList.clear();

		// Same layouts as findRECView: 1, 4, 9 or 16. Any other count leaves the maps empty, so no
		// button gets a click listener. A missing id makes Hashtable.put throw
		// NullPointerException before any listener is attached.
		switch (m_DisplayWinCount) {
		case 1:
			m_RefreshButtonList.put(R.id.realplayer_most_refresh01 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh01));
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh01 + "",
					"1");
			break;
		case 4:
			m_RefreshButtonList.put(R.id.realplayer_most_refresh01 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh01));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh02 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh02));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh03 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh03));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh04 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh04));

			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh01 + "",
					"1");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh02 + "",
					"2");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh03 + "",
					"3");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh04 + "",
					"4");
			break;

		case 9:
			m_RefreshButtonList.put(R.id.realplayer_most_refresh01 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh01));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh02 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh02));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh03 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh03));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh04 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh04));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh05 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh05));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh06 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh06));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh07 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh07));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh08 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh08));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh09 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh09));

			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh01 + "",
					"1");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh02 + "",
					"2");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh03 + "",
					"3");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh04 + "",
					"4");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh05 + "",
					"5");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh06 + "",
					"6");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh07 + "",
					"7");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh08 + "",
					"8");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh09 + "",
					"9");
			break;
		case 16:
			// 获取刷新按钮的实例
			m_RefreshButtonList.put(R.id.realplayer_most_refresh01 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh01));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh02 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh02));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh03 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh03));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh04 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh04));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh05 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh05));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh06 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh06));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh07 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh07));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh08 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh08));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh09 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh09));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh10 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh10));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh11 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh11));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh12 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh12));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh13 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh13));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh14 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh14));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh15 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh15));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh16 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh16));

			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh01 + "",
					"1");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh02 + "",
					"2");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh03 + "",
					"3");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh04 + "",
					"4");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh05 + "",
					"5");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh06 + "",
					"6");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh07 + "",
					"7");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh08 + "",
					"8");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh09 + "",
					"9");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh10 + "",
					"10");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh11 + "",
					"11");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh12 + "",
					"12");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh13 + "",
					"13");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh14 + "",
					"14");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh15 + "",
					"15");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh16 + "",
					"16");
			break;
		}

		// 添加刷新按钮事件
		final OnRefreshButtonClickListener refreshListener = new OnRefreshButtonClickListener();

		// One listener instance serves every refresh button. It tells them apart by view id, so no
		// per-button state is needed.
		for (Map.Entry<String, ImageButton> entry : m_RefreshButtonList
				.entrySet()) {
			ImageButton imgBTN = entry.getValue();
			imgBTN.setOnClickListener(refreshListener);
		}

		// Builds the index-to-view-id map for refresh buttons. For example, with 9 windows "5"
		// maps to the id string of refresh05.
		for (Map.Entry<String, String> entry : m_RefreshButtonIndexList
				.entrySet()) {
			String strValue = entry.getValue().toString();
			String strKey = entry.getKey();
			m_RefreshButtonIndexKeyList.put(strValue, strKey);
		}
	}

	/*****
	 * 事件:查找进度条的实例 ****
	 */
	private void findProgressBar(View itemView) {
		// Cleared first so progress bars from a previous layout do not remain in the maps.
		m_ProgressBarList.clear();
		m_ProgressBarIndexKeyList.clear();
		m_ProgressBarIndexList.clear();

		// Only 1, 4, 9 and 16 are handled, as in the other two lookups. Each progress id must
		// exist in itemView, or Hashtable.put throws on the null view.
		switch (m_DisplayWinCount) {
		case 1:
			m_ProgressBarList.put(R.id.realplayer_most_progress01 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress01));
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress01 + "", "1");
			break;
		case 4:
			m_ProgressBarList.put(R.id.realplayer_most_progress01 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress01));
			m_ProgressBarList.put(R.id.realplayer_most_progress02 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress02));
			m_ProgressBarList.put(R.id.realplayer_most_progress03 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress03));
			m_ProgressBarList.put(R.id.realplayer_most_progress04 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress04));

			m_ProgressBarIndexList.put(R.id.realplayer_most_progress01 + "",
					"1");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress02 + "",
					"2");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress03 + "",
					"3");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress04 + "",
					"4");
			break;
		case 9:
			m_ProgressBarList.put(R.id.realplayer_most_progress01 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress01));
			m_ProgressBarList.put(R.id.realplayer_most_progress02 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress02));
			m_ProgressBarList.put(R.id.realplayer_most_progress03 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress03));
			m_ProgressBarList.put(R.id.realplayer_most_progress04 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress04));
			m_ProgressBarList.put(R.id.realplayer_most_progress05 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress05));
			m_ProgressBarList.put(R.id.realplayer_most_progress06 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress06));
			m_ProgressBarList.put(R.id.realplayer_most_progress07 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress07));
			m_ProgressBarList.put(R.id.realplayer_most_progress08 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress08));
			m_ProgressBarList.put(R.id.realplayer_most_progress09 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress09));

			m_ProgressBarIndexList.put(R.id.realplayer_most_progress01 + "",
					"1");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress02 + "",
					"2");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress03 + "",
					"3");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress04 + "",
					"4");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress05 + "",
					"5");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress06 + "",
					"6");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress07 + "",
					"7");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress08 + "",
					"8");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress09 + "",
					"9");
			break;
		case 16:
			m_ProgressBarList.put(R.id.realplayer_most_progress01 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress01));
			m_ProgressBarList.put(R.id.realplayer_most_progress02 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress02));
			m_ProgressBarList.put(R.id.realplayer_most_progress03 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress03));
			m_ProgressBarList.put(R.id.realplayer_most_progress04 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress04));
			m_ProgressBarList.put(R.id.realplayer_most_progress05 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress05));
			m_ProgressBarList.put(R.id.realplayer_most_progress06 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress06));
			m_ProgressBarList.put(R.id.realplayer_most_progress07 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress07));
			m_ProgressBarList.put(R.id.realplayer_most_progress08 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress08));
			m_ProgressBarList.put(R.id.realplayer_most_progress09 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress09));
			m_ProgressBarList.put(R.id.realplayer_most_progress10 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress10));
			m_ProgressBarList.put(R.id.realplayer_most_progress11 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress11));
			m_ProgressBarList.put(R.id.realplayer_most_progress12 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress12));
			m_ProgressBarList.put(R.id.realplayer_most_progress13 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress13));
			m_ProgressBarList.put(R.id.realplayer_most_progress14 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress14));
			m_ProgressBarList.put(R.id.realplayer_most_progress15 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress15));
			m_ProgressBarList.put(R.id.realplayer_most_progress16 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress16));

			m_ProgressBarIndexList.put(R.id.realplayer_most_progress01 + "",
					"1");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress02 + "",
					"2");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress03 + "",
					"3");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress04 + "",
					"4");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress05 + "",
					"5");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress06 + "",
					"6");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress07 + "",
					"7");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress08 + "",
					"8");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress09 + "",
					"9");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress10 + "",
					"10");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress11 + "",
					"11");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress12 + "",
					"12");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress13 + "",
					"13");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress14 + "",
					"14");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress15 + "",
					"15");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress16 + "",
					"16");
			break;
		}

		// Builds the index-to-view-id map for progress bars. It is one-to-one because each index
		// appears once per layout.
		for (Map.Entry<String, String> entry : m_ProgressBarIndexList
				.entrySet()) {
			String strValue = entry.getValue().toString();
			String strKey = entry.getKey();
			m_ProgressBarIndexKeyList.put(strValue, strKey);
		}
	}

	/*****
	 * 事件:退出删除设备 ****
	 */
	public void exitDeleteDeviceNew() {
		// While recording, the exit is refused with an alert and nothing is torn down. Recording
		// has to end before this method will close monitors, audio or the decoder, or finish the
		// activity.
		if (m_isRecord) {
			showAlertDialog(R.string.alertMsg13);
		} else {
			// The flags are set before any release step, so they already read as exiting while
			// monitors, audio and decoder are shut down below.
			m_isExit = true;
			m_isRunDataSpeedThread = false;

			CloseAllMonitors();

			// The track is stopped and released only when it exists and is not already in the
			// stopped state.
			if (m_audioTrack != null
					&& (m_audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)) {
				m_audioTrack.stop();
				m_audioTrack.release();
			}

			// The decoder is released after the monitors are closed and audio is stopped.
			releaseDecoderNew();

			// 取消监听
			m_logic.setRealPlayListener(null);
			// Both the real-play and talk listeners are unset before finish(), so this activity is
			// not left registered with m_logic.
			m_logic.setTalkListener(null);

			// System.gc() is only a request to the VM. Nothing after it relies on a collection
			// having run.
			System.gc();

			// finish() is reached only on the non-recording path, after every release step above.
			finish();
		}

	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Back is consumed and ignored while talking; the user must stop the talk first.
                // Otherwise the device list is exited.
                if (m_isTalking) {
                    Toast.makeText(this, R.string.stop_talk, Toast.LENGTH_SHORT).show();
                } else {
                    exitDeleteDeviceNew();
                }
                break;
            default:
                res = super.onKeyDown(keyCode, event);
                break;
        }

        return res;
    }

    private void CloseAllMonitors() {
        if(m_monitorsList != null && m_monitorsList.size() > 0) {
            for(final Monitor monitor : m_monitorsList) {
                monitor.setStop(true);

                if (monitor.getDevCart() != null) {
                    final Monitor monitorTemp = monitor;
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            int did = monitorTemp.getDevCart().getDeviceInfo().getDid();
                            // DevCart channel numbers are 1-based and the logic layer takes
                            // 0-based ones, so channel 3 is sent as 2. The same offset is applied
                            // at every start and stop call.
                            int channelNum = monitorTemp.getDevCart().getChannelNum() - 1;
                            int isSubStream = monitorTemp.getIsSubStream();
                            m_logic.stopRealPlay(did, channelNum, isSubStream);
                            LogUtil.i("jhk_20170316", "退出 停止视频 did = " + did + " || channelNum = " + channelNum);
                        }
                    }.start();
                }
            }

            // Runs on the calling thread right after the stop threads are launched, without
            // waiting for their stopRealPlay calls.
            SDK.StopAllAndClearStatus();
        }
    }

    private void clearMonitor() {

        if(m_monitorsList != null && m_monitorsList.size() > 0) {
            for(Monitor monitor : m_monitorsList) {
                monitor.setStop(true);

                if (monitor.getDevCart() != null) {
                    final Monitor monitorTemp = monitor;
                    // Each monitor has its own try block, so a failure on one channel does not
                    // skip stopping and clearing the rest. Unlike CloseAllMonitors, these stops
                    // run on the calling thread.
                    try {
                        int did = monitorTemp.getDevCart().getDeviceInfo().getDid();
                        int channelNum = monitorTemp.getDevCart().getChannelNum() - 1;

                        int isSubStream = monitorTemp.getIsSubStream();
                        m_logic.stopRealPlay(did, channelNum, isSubStream);
                        LogUtil.i("jhk_20170320", "退出 停止视频 did = " + did + " || channelNum = " + monitorTemp.getDevCart().getChannelNum());
                        ClearMonitorImage(monitorTemp, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void startRealPlay() {
        // With no devices nothing is started and switchWinCount gets no messages.
        if (m_devCartsList.size() == 0){
            return;
        }
        new Thread() {
            @Override
            public void run() {

                try {

                    SystemUtils.safeSendEmptyMessage(switchWinCount, 0);

                    // The renderer's device type follows expand mode only in the single-window
                    // layout: 1 when expanded, 0 otherwise.
                    if (m_monitorsList.size() > 0 && m_DisplayWinCount == 1) {

                        if (_isExpandMode) {
                            m_monitorsList.get(0).getRenderer().setDevType(1);
                        } else {
                            m_monitorsList.get(0).getRenderer().setDevType(0);
                        }
                    }

                    // Saved play records for the current view are wiped first and then rewritten
                    // per window by the start threads. Full view leaves the records alone, so the
                    // saved layout stays the normal one.
                    if (!m_isFullView) {
                        if (m_profile.getDefaultView() == 0) {
                            RealPlayInfoDBManager.deleteCloud();
                        } else {
                            RealPlayInfoDBManager.deleteLocal();
                        }
                    }

                    int nMonitorIndex = 0;
                    for (Monitor monitor : m_monitorsList) {
                        // The counter goes up before the null check, so it stays the 1-based
                        // window position even when earlier windows are empty. Window 3 is tagged
                        // 3 whether or not windows 1 and 2 hold a device.
                        nMonitorIndex++;

                        if (monitor == null || monitor.getDevCart() == null) continue;

                        monitor.setStop(false);
                        monitor.setIsHaveThumbnail(false);

                        // Monitors beyond the visible window count are still reset (stop flag
                        // cleared, thumbnail flag cleared) but no channel is opened for them.
                        if (nMonitorIndex > m_DisplayWinCount) continue;

                        int nPlayStatus = monitor.getPlay_status();
                        if (nPlayStatus == 1)
                            continue;

                        /**
                         * 开启监控单元
                         */
                        if (m_DisplayWinCount > 1) {
                            monitor.setIsSubStream(1);
                        } else if(m_DisplayWinCount == 1){
                            monitor.setIsSubStream(m_isSubStream);
                        }

                        Message msg = new Message();
                        msg.what = 12;
                        Bundle bundle = new Bundle();
                        bundle.putInt("tag", nMonitorIndex);
                        msg.setData(bundle);
                        SystemUtils.safeSendMessage(PlayViewControlHandler, msg);
                        final Monitor monitorTemo = monitor;
                        // Each channel is opened on its own thread, so a slow device does not
                        // delay the others. Its play record is written only after startRealPlay
                        // returns, and only outside full view.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    int did = monitorTemo.getDevCart().getDeviceInfo().getDid(), channelNum = monitorTemo.getDevCart().getChannelNum() - 1;
                                    int isSubStream = monitorTemo.getIsSubStream();
                                    m_logic.startRealPlay(did, channelNum, isSubStream,true);
                                    LogUtil.i("jhk_20170407", "缩小打开通道 startRealPlay did = " + did + "|| channelNum = " + monitorTemo.getDevCart().getChannelNum() + "|| 码流 = " + isSubStream);
                                    if (!m_isFullView) {
                                        if (m_profile.getDefaultView() == 0) {
                                            RealPlayInfoDBManager.updateCloud(m_DisplayWinCount, monitorTemo.getDevCart().getPlay_WinIndex(), monitorTemo.getDevCart().getDeviceInfo().getUuid(), monitorTemo.getDevCart().getChannelNum());
                                        } else {
                                            RealPlayInfoDBManager.updateLocal(m_DisplayWinCount, monitorTemo.getDevCart().getPlay_WinIndex(), monitorTemo.getDevCart().getDeviceInfo().getDjLsh(), monitorTemo.getDevCart().getChannelNum());
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                    // Sent when the loop ends, not when the channels are open; the per-channel
                    // start threads may still be running.
                    SystemUtils.safeSendEmptyMessage(switchWinCount, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 侧滑切换时关闭所有通道，并删除保存的播放记录
     */
    public void btnChangeChannel() {
        if (m_monitorsList != null && m_monitorsList.size() > 0) {
            // Stops every channel on the calling thread and deletes only the matching saved
            // records. m_devCartsList itself is left unchanged.
            for (Monitor chooseMonitor : m_monitorsList) {
                chooseMonitor.setStop(true);

                if (chooseMonitor.getDevCart() == null) {
                    LogUtil.i("jhk_201703118", "关闭的是窗口 = " + m_selectWinIndex);
                    continue;
                }

                int did = chooseMonitor.getDevCart().getDeviceInfo().getDid();
                int channelNum = chooseMonitor.getDevCart().getChannelNum() - 1;
                int isSubStream = chooseMonitor.getIsSubStream();
                m_logic.stopRealPlay(did, channelNum, isSubStream);
                ClearMonitorImage(chooseMonitor, false);
                LogUtil.i("jhk_20170628", "侧滑关闭通道 did = " + did + "|| channelNum = " + (channelNum + 1));

                DevCart devCart = chooseMonitor.getDevCart();
                if (devCart != null && devCart.getDeviceInfo() != null) {
                    for (DevCart _devCart : m_devCartsList) {

                        if (_devCart != null && _devCart.getDeviceInfo() != null && _devCart.getDeviceInfo().getDid() == devCart.getDeviceInfo().getDid() && _devCart.getChannelNum() == devCart.getChannelNum()) {
                            // View 1 keys records by djLsh in local storage; any other view keys
                            // them by uuid in cloud storage.
                            if (m_profile.getDefaultView() == 1) {
                                String djLsh = _devCart.getDeviceInfo().getDjLsh();
                                RealPlayInfoDBManager.deleteLocal(djLsh, _devCart.getChannelNum());
                            } else {
                                String uuid = _devCart.getDeviceInfo().getUuid();
                                RealPlayInfoDBManager.deleteCloud(uuid, _devCart.getChannelNum());
                            }
                            break;
                        }
                    }
                    LogUtil.i("jhk_201703118", "shengxia = " + m_monitorsList.size());
                }
            }
        }
    }

    /**
     * 关闭所有通道
     */
    public void btnCloseAllChannel() {
        if (m_isRecord) {
            FLAlertView.showAlertDialog(this, R.string.alertMsg19);
        } else if (m_isTalking) {
            FLAlertView.showAlertDialog(this, R.string.stop_talk);
        } else if (m_selectWinIndex <= 0 || m_selectWinIndex > m_monitorsList.size()) {

        } else {

            BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.REAL_STOPPLAY);
            // Stop flags are set here on the calling thread before any background stop begins.
            for (Monitor monitor1 : m_monitorsList) {
                monitor1.setStop(true);
            }

            m_menuLayout03.setClickable(false);
            menu_btn03.setImageResource(R.drawable.fluent_disabled);
            menu_tv03.setText(R.string.deviceset_substream);
            menu_tv03.setTextColor(Color.rgb(213, 213, 213));

            // Leaving PTZ mode also leaves full view before resetView() rebuilds the layout.
            if (m_isPTZCommandMode) {
                if (m_isFullView) {
                    m_isFullView = false;
                }
                m_isPTZCommandMode = false;
                resetView();
            }

            if (m_showAlarmOut) {

                if (m_isFullView) {
                    m_isFullView = false;
                }
                m_showAlarmOut = false;
                m_bottomWin.setVisibility(View.VISIBLE);
                m_alarmOutput.setVisibility(View.GONE);
                m_menuBtn05.setImageResource(R.drawable.alarmoutput_n);
                m_menuTv05.setTextColor(Color.rgb(151, 151, 151));
                m_menuBtn06.setImageResource(R.drawable.alarmoutput_n);
                m_menuTv06.setTextColor(Color.rgb(151, 151, 151));

            }

            // Leaving expand mode also leaves full view and resets the expand button to its grey
            // state.
            if (_isExpandMode) {
                _isExpandMode = false;

                if (m_isFullView) {
                    m_isFullView = false;
                }
                m_menuBtn07.setImageResource(R.drawable.spread_gray);
                m_menuTv07.setTextColor(Color.rgb(151, 151, 151));

            }

            new Thread() {
                @Override
                public void run() {

                    if (m_monitorsList != null && m_monitorsList.size() > 0) {
                        for (final Monitor chooseMonitor : m_monitorsList) {

                            if (chooseMonitor.getRenderer() != null) {
                                if (m_zoomState) {
                                    m_zoomState = false;
                                }

                                chooseMonitor.getRenderer().cancelEnlarge();
                            }

                            final Monitor chooseMonitorTemp = chooseMonitor;
                            if (chooseMonitorTemp.getDevCart() != null) {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        int did = chooseMonitorTemp.getDevCart().getDeviceInfo().getDid();
                                        int channelNum = chooseMonitorTemp.getDevCart().getChannelNum() - 1;

                                        int isSubStream = chooseMonitorTemp.getIsSubStream();
                                        m_logic.stopRealPlay(did, channelNum, isSubStream);

                                        // Stays -1 if the window index cannot be read; message 15
                                        // is then sent with tag -1.
                                        int play_winIndex = -1;
                                        try {
                                            play_winIndex = chooseMonitorTemp.getDevCart().getPlay_WinIndex();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        ClearMonitorImage(chooseMonitorTemp, true);
                                        chooseMonitorTemp.setDevID(0);
                                        chooseMonitorTemp.setChnID(0);

                                        Message msg = new Message();
                                        msg.what = 15;
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("tag", play_winIndex);
                                        msg.setData(bundle);
                                        SystemUtils.safeSendMessage(PlayViewControlHandler, msg);
                                    }
                                }.start();
                            }
                        }

                        // These lists are cleared on this background thread right after the
                        // per-channel stop threads are launched, not after they finish.
                        if (m_profile.getDefaultView() == 1) {
                            RealPlayInfoDBManager.deleteLocal();
                        } else {
                            RealPlayInfoDBManager.deleteCloud();
                        }

                        m_devCartsList.clear();

                        //恢复集合数据
                        m_allDevicesChnNum.clear();
                        m_devicesChnNumDevCart.clear();
                        m_devicesChnNumIndexKey.clear();
                        m_indexKeyDevicesChnNum.clear();

                        m_devCartsTwoList.clear();
                        m_devicesChnNumDevCartTwo.clear();
                        m_devicesChnNumIndexKeyTwo.clear();
                        m_indexKeyDevicesChnNumTwo.clear();

                        m_devCartsListBackup.clear();

                        controlLeftAndRightSlide(true);
                    }
                }
            }.start();
        }
    }

    /**
     * 关闭通道
     *
     */
    public void btnCloseChannel() {

        if (m_isRecord) {
            FLAlertView.showAlertDialog(this, R.string.alertMsg19);
        } else if (m_isTalking) {
            FLAlertView.showAlertDialog(this, R.string.stop_talk);
        } else if (m_selectWinIndex <= 0 || m_selectWinIndex > m_monitorsList.size()) {

        } else {

            BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.REAL_STOPPLAY);
            // The toast is shown while the stored count is below 3; each showing adds one to it.
            if (m_profile.getWarnCount() < 3) {//提醒三次

                warnCount = m_profile.getWarnCount() + 1;
                Toast.makeText(m_context, R.string.alertMsg74, Toast.LENGTH_SHORT).show();

                m_profile.setWarnCount(warnCount);
                m_profile.flush();
                LogUtil.i("jhk_20170214", "提醒 " + warnCount + "次");
            }

            // The selected window index is 1-based, so window 1 is list element 0.
            Monitor chooseMonitor = m_monitorsList.get(m_selectWinIndex - 1);
            chooseMonitor.setStop(true);
            if (chooseMonitor.getDevCart() != null) {
                int did = chooseMonitor.getDevCart().getDeviceInfo().getDid();
                int channelNum = chooseMonitor.getDevCart().getChannelNum() - 1;
                int isSubStream = chooseMonitor.getIsSubStream();
                m_logic.stopRealPlay(did, channelNum, isSubStream);
                ClearMonitorImage(chooseMonitor, false);
            }

            //停止后，对当前的监控单元的状态进行清除
            Message msg = new Message();
            msg.what = 15;
            Bundle bundle = new Bundle();
            bundle.putInt("tag", m_selectWinIndex);
            msg.setData(bundle);
            SystemUtils.safeSendMessage(PlayViewControlHandler, msg);
            DevCart devCart = chooseMonitor.getDevCart();
            if (devCart != null && devCart.getDeviceInfo() != null) {
                for (DevCart _devCart : m_devCartsList) {

                    if (_devCart != null && _devCart.getDeviceInfo() != null && _devCart.getDeviceInfo().getDid() == devCart.getDeviceInfo().getDid() && _devCart.getChannelNum() == devCart.getChannelNum()) {
                        // The break right after remove is required: continuing this for-each over
                        // m_devCartsList after removing from it would throw
                        // ConcurrentModificationException. Only the first matching device and
                        // channel is removed.
                        m_devCartsList.remove(_devCart);
                        if (m_profile.getDefaultView() == 1) {
                            String djLsh = _devCart.getDeviceInfo().getDjLsh();
                            int channelNum = _devCart.getChannelNum();
                            RealPlayInfoDBManager.deleteLocal(djLsh, channelNum);
                        } else {
                            String uuid = _devCart.getDeviceInfo().getUuid();
                            int channelNum = _devCart.getChannelNum();
                            RealPlayInfoDBManager.deleteCloud(uuid, channelNum);
                        }
                        break;
                    }
                }
                LogUtil.i("jhk_201703118", "shengxia = " + m_monitorsList.size());
            }
            ClearMonitorImage(chooseMonitor, true);
        }
    }

    /**
     * 码流切换
     * 1: sub stream
     * otherwise: main stream
     */
    public void btnSwitchStreamClickNew(final int isSub) {
        if (m_devCartsList != null && m_devCartsList.size() != 0) {

            if (m_isRecord) {
               FLAlertView.showAlertDialog(this, R.string.alertMsg19);
            } else if (m_isTalking) {
                FLAlertView.showAlertDialog(this, R.string.stop_talk);
            } else {
                final Monitor monitor = getChooseMonitor();
                // Switching needs a device in the selected window that allows stream switching and
                // has finished opening its channel. It also needs full view or a single-window
                // layout; otherwise nothing happens.
                if (monitor.getDevCart() != null && monitor.getCanSwitchStream()) {
                    // 可以切换码流时
                    if (monitor.getOpenChannelFinshed()) {

                        if (m_isFullView || m_DisplayWinCount == 1) {

                            final int did = monitor.getDevCart().getDeviceInfo().getDid();
                            final int channelNum = monitor.getDevCart().getChannelNum() - 1;
                            // Captured before the thread starts so that stop uses the stream the
                            // channel was opened with. setIsSubStream(isSub) below runs on this
                            // thread and may finish before the worker calls stopRealPlay.
                            final int isSubStream = monitor.getIsSubStream();
                            final int play_winIndex = monitor.getDevCart().getPlay_WinIndex();

                            // Stop and restart run in order on one worker, so the new stream
                            // starts only after the old one is stopped. Message 12 for the window
                            // is sent in between.
                            new Thread() {
                                @Override
                                public void run() {
                                    m_logic.stopRealPlay(did, channelNum, isSubStream);
                                    Message msg = new Message();
                                    msg.what = 12;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("tag", play_winIndex);
                                    msg.setData(bundle);
                                    SystemUtils.safeSendMessage(PlayViewControlHandler, msg);
                                    m_logic.startRealPlay(did, channelNum, isSub,true);
                                }
                            }.start();

                            monitor.setIsSubStream(isSub);
                            if (m_SelectEnlargeIndex - 1 > 0 && m_SelectEnlargeIndex <= m_monitorsList.size()) {
                                m_monitorsList.get(m_SelectEnlargeIndex - 1).setIsSubStream(isSub);
                            }
                            chooseStreamButton(isSub);
                        }
                    }
                }
            }
        }
    }

    private void chooseStreamButton(int isSub) {

        if (m_menuLayout03 != null) {
            if (isSub == 1) {
                // m_isSubStream changes only when the menu layout exists. startRealPlay reads this
                // value the next time a single window opens.
                m_isSubStream = isSub;
                menu_btn03.setImageResource(R.drawable.definition_select);
                menu_tv03.setText(R.string.deviceset_substream);
            } else {
                m_isSubStream = isSub;
                menu_btn03.setImageResource(R.drawable.definition_select_hd);
                menu_tv03.setText(R.string.deviceset_mainstream);
            }
        }
    }

    public void btnRecordClickNew() {
        // When m_h265 is 0, recording is refused with a message and no state changes.
        if (m_h265 == 0) {
            Toast.makeText(MainActivity.instance, R.string.alertMsg56, Toast.LENGTH_SHORT).show();
        } else {
            // The monitor is captured only when a recording starts, so a stop click ends the same
            // recording even if another window has been selected since.
            if (!m_isRecord) {
                m_RecordMonitor = getChooseMonitor();
            }

            if (m_RecordMonitor == null || m_RecordMonitor.getDevCart() == null) {
                return;
            }
            DeviceInfo tmpDevInfo = m_RecordMonitor.getDevCart().getDeviceInfo();
            m_RecordMonitor.getDevID();
            m_RecordMonitor.getDevCart().getChannelNum();
            m_RecordMonitor.getCodectype();
            int deviceType = tmpDevInfo.getDeviceType();
            int p2pIslogin = tmpDevInfo.getP2PType();
            // Nothing happens, with no message, when both the device type and the P2P type are 1.
            if (deviceType == 1 && p2pIslogin == 1) {
                return;
            }
            if (!m_isRecord) // 未录制视频
            {
                int tmpDjlsh = m_RecordMonitor.getDevCart().getDeviceInfo().getDid();
                // Channel numbers are stored 1-based but the logic calls take them 0-based:
                // channel 1 is sent as 0.
                int tmpChannel = m_RecordMonitor.getDevCart().getChannelNum() - 1;
                int tmpSubStream = m_RecordMonitor.getIsSubStream();
                LOGIC_REALPLAY_STATE state_realplay = m_logic.getRealPlayState(tmpDjlsh, tmpChannel, tmpSubStream);
                // The live stream state is checked only when starting; stopping never checks it,
                // so a recording can always be ended.
                if (!state_realplay.ok) {
                    Toast.makeText(this, R.string.playerview_HUDMsg_videoFail, Toast.LENGTH_SHORT).show();
                    return;
                }
                m_startIRecord = false;
                m_isRecord = true;
                controlLeftAndRightSlide(false);
                // A key frame is requested just before the recorder starts, so the recorded data
                // can begin with a frame that decodes on its own.
                m_logic.forceIframe(tmpDjlsh, tmpChannel, tmpSubStream);
                MediaManager.startRecord(m_RecordMonitor.getCodectype());
                // The window index is kept so that the REC marker is cleared on the window that
                // was recording, not on whichever window is selected at stop time.
                m_SelectRecordIndex = m_selectWinIndex;
                //改变录制视频按钮图标
                m_menuBtn01.setImageResource(R.drawable.video_c);
                m_menuTv01.setTextColor(Color.rgb(62, 155, 254));
                m_recordButton01.setImageResource(R.drawable.extend_record_on);
                m_RecordMonitor.setRecord(true);
                showRECImageNew(m_SelectRecordIndex, true);
            } else if (m_isRecord) //停止录制视频
            {
                m_isRecord = false;
                controlLeftAndRightSlide(false);
                MediaManager.stopRecord();
                //改变录制视频按钮图标
                m_menuBtn01.setImageResource(R.drawable.video);
                m_menuTv01.setTextColor(Color.rgb(151, 151, 151));
                m_recordButton01.setImageResource(R.drawable.extend_record);
                m_RecordMonitor.setRecord(false);
                showRECImageNew(m_SelectRecordIndex, false);
                Toast.makeText(this, R.string.playerview_HUDMsg_videoSuccess, Toast.LENGTH_SHORT).show();
                // The album is reloaded so the new recording is listed right away.
                LocalMedia.getInstance(m_context).ReloadLocalAlbum();
            }
        }
    }

    /**
     * 初始化镜头联动监听器
     */
    private void initPtzListenerNew() {
        // One listener serves all eight direction views. Each view id is mapped to the code passed
        // to btnPtzClickNew, and ids without a case are ignored.
        View.OnClickListener ptzOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ptz_left_up:
                        btnPtzClickNew(32);
                        break;
                    case R.id.ptz_up:
                        btnPtzClickNew(0);
                        break;
                    case R.id.ptz_right_up:
                        btnPtzClickNew(33);
                        break;
                    case R.id.ptz_left:
                        btnPtzClickNew(2);
                        break;
                    case R.id.ptz_right:
                        btnPtzClickNew(3);
                        break;
                    case R.id.ptz_left_down:
                        btnPtzClickNew(34);
                        break;
                    case R.id.ptz_down:
                        btnPtzClickNew(1);
                        break;
                    case R.id.ptz_right_down:
                        btnPtzClickNew(35);
                        break;
                }
            }
        };
        ptz_left_up.setOnClickListener(ptzOnclick);
        ptz_up.setOnClickListener(ptzOnclick);
        ptz_right_up.setOnClickListener(ptzOnclick);
        ptz_left.setOnClickListener(ptzOnclick);
        ptz_right.setOnClickListener(ptzOnclick);
        ptz_left_down.setOnClickListener(ptzOnclick);
        ptz_down.setOnClickListener(ptzOnclick);
        ptz_right_down.setOnClickListener(ptzOnclick);
    }

    /**
     * 初始化镜头快速定焦的三个按钮
     */
    private void initPTZBtnNew(Button fastPTZ_nearBtn, Button fastPTZ_farBtn, Button fastPTZ_afBtn) {
        fastPTZ_nearBtn.setTextColor(getResources().getColor(R.color.dark_blue));
        fastPTZ_nearBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ptzbutton_nomal_bg));

        fastPTZ_farBtn.setTextColor(getResources().getColor(R.color.dark_blue));
        fastPTZ_farBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ptzbutton_nomal_bg));

        fastPTZ_afBtn.setTextColor(getResources().getColor(R.color.dark_blue));
        fastPTZ_afBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ptzbutton_nomal_bg));
    }

    /**
     * 启动播放显示的帧率，码流信息的刷新的线程
     */
    public void startRefreshDataSpeedInfoThreadNew() {
        Thread refreshDataSpeedInfoThread = new Thread() {
            public void run() {
                runRefreshDataSpeedInfoThreadNew();
            }
        };
        refreshDataSpeedInfoThread.start();
    }

    /**
     * Drops the decoded YUV planes and sets their size to -1. The window's device binding is
     * removed only when blnClearDevCart is true. Does nothing if the monitor or its soft decoder
     * is null.
     */
    private void ClearMonitorImage(Monitor monitor, boolean blnClearDevCart) {
        if (monitor == null || monitor.getSoftDecoder() == null) {
            return;
        }
        monitor.getSoftDecoder().clearData();
        monitor.setYDate(null);
        monitor.setUDate(null);
        monitor.setVDate(null);
        monitor.setYUVHeight(-1);
        monitor.setYUVWidth(-1);
        if (blnClearDevCart) {
            monitor.setDevCart(null);
        }
    }

    /**
     * 截图按钮点击事件
     */
    @SuppressLint("NewApi")
    public void btnPhotoClickNew() {
        Monitor monitor = getChooseMonitor();
        if (monitor == null) return;
        DevCart devCart = monitor.getDevCart();
        if (devCart != null && devCart.getDeviceInfo() != null) {
            LogUtil.i("dbg_20170324", "截图 = " + devCart.getDeviceInfo().getDjLsh() + "|| "
                    + devCart.getChannelNum() + "|| " + devCart.getPlay_WinIndex());
        }
        // Returns before any capture when the monitor reports it cannot take a shot.
        if (!monitor.getCanShot()) {
            return;
        }
        //P2P设备由SDK截图
        if (devCart != null && devCart.getDeviceInfo() != null && devCart.getDeviceInfo().getP2PType() == 1) {
            // For P2P type 1 the SDK takes the shot and reports back through screenHandlerMN, so
            // no toast or album reload happens here.
            SDK.StartShot(devCart.getDeviceInfo().getUuid(), devCart.getChannelNum() - 1, screenHandlerMN, false);
        } else {
            // Other devices save the last bitmap held by the monitor; without one, only the
            // failure message is shown.
            Bitmap gcimg = monitor.getImageBitmap();
            if (gcimg == null) {
                Toast.makeText(this, R.string.playerview_HUDMsg_photoFail, Toast.LENGTH_SHORT).show();
            } else {
                BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.REAL_SCREENSHOT);
                MediaManager.savePicture(gcimg);
                DataCenter.MN_HaveNewChannelCover = true;
                // When m_isSaveToAlbum is 1, the picture is also added to the system gallery.
                if (m_isSaveToAlbum == 1) {//保存到相册
                    String str_path = MediaStore.Images.Media.insertImage(getContentResolver(), gcimg, "", "");
                    // insertImage returns null when the insert fails, and then the media scan is
                    // skipped.
                    if (str_path != null) {
                        str_path = SystemUtils.getFilePathByContentResolver(this, Uri.parse(str_path));
                        SystemUtils.scanFile(str_path, this);
                    }
                }
                Toast.makeText(this, R.string.playerview_HUDMsg_photoSuccess, Toast.LENGTH_SHORT).show();
                LocalMedia.getInstance(m_context).ReloadLocalAlbum();
            }
        }
    }

    /**
     * 获取当前选择播放器对应的播放窗口对象
     */
    private Monitor getChooseMonitor() {
        Monitor monitor = null;
        try {
            // m_selectWinIndex is 1-based. Value 1 maps to list item 0, and 0 means no window is
            // selected, which returns null.
            if (m_selectWinIndex > 0 && m_selectWinIndex <= m_monitorsList.size()) {
                monitor = m_monitorsList.get(m_selectWinIndex - 1);
                // As a side effect, the bound device id and channel are copied onto the monitor.
                // The channel stays 1-based here.
                if (monitor.getDevCart() != null && monitor.getDevCart().getDeviceInfo() != null) {
                    monitor.setDevID(monitor.getDevCart().getDeviceInfo().getDid());
                    monitor.setChnID(monitor.getDevCart().getChannelNum());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return monitor;
    }

    /**
     * 控制摄像头自动聚焦功能
     */
    public void btnPtzAf(int tag) {
        Monitor monitor = getChooseMonitor();
        if (monitor == null || monitor.getDevCart() == null) {
            return;
        }
        int did = monitor.getDevCart().getDeviceInfo().getDid();//dvsid
        int channelNum = monitor.getDevCart().getChannelNum() - 1;//通道号
        m_logic.ptzCtrlCamera(did, channelNum, tag);
        LogUtil.i("dbg_20170319_自动聚焦", "did = " + did + " channelNum = " + channelNum + "自动聚焦");
    }

    /**
     * 镜头联动的点击事件
     */
    public void btnPtzClickNew(int tag) {
        Monitor monitor = getChooseMonitor();
        if (monitor == null || monitor.getDevCart() == null) {
            return;
        }
        int did = monitor.getDevCart().getDeviceInfo().getDid();//dvsid
        int channelNum = monitor.getDevCart().getChannelNum() - 1;//通道号
        m_logic.ptzControl(did, channelNum, tag, 5);
    }

    //登录设备状态的UI处理
    private void show_loginToDevice_stateNew(int nWinIndex, int nState) {
        //关闭添加，播放动画图
        showAddButtonNew(nWinIndex, false);
        showProgressBarNew(nWinIndex, false);
        // A non-negative state only hides the add button and progress bar. A negative state shows
        // an error text and the refresh button.
        if (nState < 0) {
            if (nState == -2) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_networkErrors);
            } else if (nState == -3) {
                showDetailTextNew(nWinIndex, true, R.string.password_error);
            } else if (nState == -4) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_devLock);
            } else if (nState == -5) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnNoVideo);
            } else {
                showDetailTextNew(nWinIndex, true, R.string.playerview_openTheVideo_failure);
            }
            //显示刷新按钮
            showRefreshButtonNew(nWinIndex, true);
        }
    }

    //连接设备的UI处理
    private void show_connectSubToDevice_stateNew(int nWinIndex, int nState) {
        //关闭添加，播放动画图
        showAddButtonNew(nWinIndex, false);
        showProgressBarNew(nWinIndex, false);
        if (nState < 0) {
            if (nState == -1) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_P2PError);
            } else if (nState == -2 || nState == -3) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnFailed);
            } else if (nState == -11) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnFailed);
            } else if (nState == -12) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnTimeout);
                LogUtil.i("dbg_20161216", "111111111");
            } else if (nState == -21) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnFailed);
            } else if (nState == -26) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_DeviceIsBusy);
                showRefreshButtonNew(nWinIndex, false);
                return;
            } else {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_error02);
            }
            //显示刷新按钮
            showRefreshButtonNew(nWinIndex, true);
        }
    }

    //连接设备去请求视频的UI处理
    private void show_connectVideoToDevice_stateNew(int nWinIndex, int nState) {
        //关闭添加，播放动画图
        showAddButtonNew(nWinIndex, false);
        showProgressBarNew(nWinIndex, false);
        if (nState < 0) {
            if (nState == -1) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_P2PError);
            } else if (nState == -2 || nState == -3) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnFailed);
            } else if (nState == -11) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnFailed);
            } else if (nState == -12) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnTimeout);
                LogUtil.i("dbg_20161216", "2222222");
            } else if (nState == -21) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnFailed);
            } else if (nState == -26) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_DeviceIsBusy);
                showRefreshButtonNew(nWinIndex, false);
                return;
            } else {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_error03);
            }
            //显示刷新按钮
            showRefreshButtonNew(nWinIndex, true);
        }
    }

    //发送请求视频的请求的UI处理
    private void show_requestVideoFromDevice_stateNew(int nWinIndex, int nState) {
        //关闭进度条
        showProgressBarNew(nWinIndex, false);
        //关闭添加，播放动画图
        showAddButtonNew(nWinIndex, false);
        if (nState < 0) {
            if (nState == -1 || nState == -2 || nState == -11) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnFailed);
            } else if (nState == -12) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnTimeout);
                LogUtil.i("dbg_20161216", "3333333333-" + nWinIndex);
            } else if (nState == -21) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnFailed);
            } else {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_error04);
            }
            //显示刷新按钮
            showRefreshButtonNew(nWinIndex, true);
        } else {
            showDetailTextNew(nWinIndex, false, -1);
        }
    }

    //显示网络错误
    private void show_network_errors(int nWinIndex, int nState) {
        showProgressBarNew(nWinIndex, false);
        //关闭添加，播放动画图
        showAddButtonNew(nWinIndex, false);
        //显示错误文本
        if (nState == -2) {
            showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_networkErrors);
        } else if (nState == -5) {
            showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnNoVideo);
        } else if (nState == -4) {
            showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_devLock);
        } else if (nState == -3) {
            showDetailTextNew(nWinIndex, true, R.string.password_error);
        }
        //显示刷新按钮
        showRefreshButtonNew(nWinIndex, true);
    }

    //显示刷新按钮
    private void showRefreshButtonNew(int nWinIndex, boolean blnShow) {
        // The lookup takes two steps: window index as a decimal string (window 2 becomes "2"),
        // then control key, then button. If either mapping is missing, nothing happens.
        ImageButton ibtnRefresh = null;
        boolean blnShowNew = blnShow;
        if (this.m_RefreshButtonIndexKeyList.containsKey("" + nWinIndex)) {
            String strKey = this.m_RefreshButtonIndexKeyList.get("" + nWinIndex);
            if (this.m_RefreshButtonList.containsKey(strKey)) {
                ibtnRefresh = this.m_RefreshButtonList.get(strKey);
            }
        }
        if (ibtnRefresh != null) {
            int realblnShow = blnShowNew ? View.VISIBLE : View.GONE;
            try {
                ibtnRefresh.setVisibility(realblnShow);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void showProgressBarNew(int nWinIndex, boolean blnShow) {
        ProgressBar pb = null;
        // The progress bar is found the same two-step way as the refresh button. A missing mapping
        // leaves it untouched.
        if (m_ProgressBarIndexKeyList.containsKey("" + nWinIndex)) {
            String strKey = m_ProgressBarIndexKeyList.get("" + nWinIndex);
            if (m_ProgressBarList.containsKey(strKey)) {
                pb = m_ProgressBarList.get(strKey);
            }
        }
        if (pb != null) {
            int realblnShow = blnShow ? View.VISIBLE : View.GONE;
            try {
                pb.setVisibility(realblnShow);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        m_isAddChannel = false;
        // Zoom state is reset only when exactly one window is open. Type 1 renderers are reset
        // unless their 180 view is open, and they save scaleX. Other types are reset only while
        // zoomed, and they save scaleY.
        if (m_monitorsList != null && m_monitorsList.size() == 1) {
            Monitor monitor = m_monitorsList.get(0);
            if (monitor != null && monitor.getRenderer() != null) {  // 判断当前界面是否是180界面
                if (monitor.getRenderer().getDevType() != 1) {
                    if (m_zoomState) {
                        monitor.getRenderer().cancelEnlarge();
                        m_oldRate = monitor.getRenderer().scaleY;
                        m_zoomState = false;
                    }
                }
                if (monitor.getRenderer().getDevType() == 1) {
                    if (monitor.getRenderer().getIs180Open() != 1) {
                        monitor.getRenderer().cancelEnlarge();
                        m_clickFlag = 0;
                        m_oldRate180 = monitor.getRenderer().scaleX;
                    }
                }
            }
        }
        // Result 1 (Back) starts again the streams that onStop stopped and onRestart left off.
        // Result 3 rebuilds the whole screen from the returned device list. Any other code stops
        // after the zoom reset above.
        if (resultCode == 1) {
            LogUtil.i("dbg_20170713", "返回按钮返回   resultCode " + resultCode);
            m_restartVideo = true;
            onRestart();
        } else if (resultCode == 3) {

            if (m_zoomState) {
                m_zoomState = false;
            }
            // 从 后面 独立窗口  返回后 ,界面恢复成 初始状态
            if (m_isFullView && m_isPTZCommandMode && !m_showAlarmOut && !_isExpandMode) {
                LogUtil.i("dbg_20170713", "跳转前是 云台模式  = " + resultCode);
                m_isPTZCommandMode = false;
                resetView();
            } else if (m_isFullView && !m_isPTZCommandMode && m_showAlarmOut && !_isExpandMode){
                LogUtil.i("dbg_20170713", "跳转前是 开关模式  = " + resultCode);
                m_showAlarmOut = false;
                m_bottomWin.setVisibility(View.VISIBLE);
                m_alarmOutput.setVisibility(View.GONE);
                m_menuBtn05.setImageResource(R.drawable.alarmoutput_n);
                m_menuTv05.setTextColor(Color.rgb(0x97, 0x97, 0x97));
                m_menuBtn06.setImageResource(R.drawable.alarmoutput_n);
                m_menuTv06.setTextColor(Color.rgb(0x97, 0x97, 0x97));
            } else if (m_isFullView && !m_isPTZCommandMode && !m_showAlarmOut && _isExpandMode) {
                LogUtil.i("dbg_20170713", "跳转前是 展开模式  = " + resultCode);
                _isExpandMode = false;
                m_menuBtn07.setImageResource(R.drawable.spread_gray);
                m_menuTv07.setTextColor(Color.rgb(0x97, 0x97, 0x97));
            }
            m_isFullView = false;

            //清除之前播放的数据
            if (m_profile.getDefaultView() == 1) {
                RealPlayInfoDBManager.deleteLocal();
            }
            else {
                RealPlayInfoDBManager.deleteCloud();
            }
            m_allDevicesChnNum.clear();
            m_devicesChnNumDevCart.clear();
            m_devicesChnNumIndexKey.clear();
            m_indexKeyDevicesChnNum.clear();

            m_devCartsTwoList.clear();
            m_devicesChnNumDevCartTwo.clear();
            m_devicesChnNumIndexKeyTwo.clear();
            m_indexKeyDevicesChnNumTwo.clear();
            // -1 means no window is enlarged.
            m_SelectEnlargeIndex = -1;
            m_DisplayWinCountBackups = 1;
            m_devCartsListBackup.clear();

            m_devCartsList.clear();
            m_devNum = 0;
            List<DeviceInfo> devicesList = MagicBox.instance().getDevices();
            m_allDevicesChnNum.clear();
            if (devicesList != null) {
                for (int i = 0; i < devicesList.size(); i++) {
                    DeviceInfo deviceInfo = devicesList.get(i);
                    // Channels are numbered from 1. A channel count that cannot be parsed becomes
                    // 0, so that device adds no carts.
                    for (int j = 1; j <= SystemUtils.ConvertStringToInt(deviceInfo.getnChnNum(), 0); j++) {
                        DevCart devCart = new DevCart();
                        devCart.setDeviceInfo(deviceInfo);
                        devCart.setChannelNum(j);
                        m_allDevicesChnNum.add(devCart);
                    }
                }
                m_devicesChnNumDevCart.clear();
                m_devicesChnNumIndexKey.clear();
                m_indexKeyDevicesChnNum.clear();
                int did;
                int channelNum;
                String strKey;
                DevCart devCart;
                for (int i = 0; i < m_allDevicesChnNum.size(); i++) {
                    devCart = m_allDevicesChnNum.get(i);
                    did = devCart.getDeviceInfo().getDid();
                    channelNum = devCart.getChannelNum();
                    strKey = did + "_" + channelNum;
                    m_devicesChnNumDevCart.put(strKey, devCart);
                    m_devicesChnNumIndexKey.put(strKey, i + 1);
                    m_indexKeyDevicesChnNum.put(i + 1, strKey);
                }
            }
            new ArrayList<>();
            if (m_devCartsList == null) {
                m_devCartsList = new ArrayList<DevCart>();
                m_devNum = 0;
            }
            // On this path the result Intent must not be null, because the device list is read
            // from it.
            Serializable lstRealPlayerDevices = data.getSerializableExtra("RealPlayer_devices");
            if (lstRealPlayerDevices != null) {
                List<DevCart> devCartsList = (List<DevCart>)data.getSerializableExtra("RealPlayer_devices");
                // At most the first 16 carts are kept; each that the picker gave no window is given
                // window j + 1, so window numbers run from 1 to 16.
                if (devCartsList.size() > 16) {
                    for (int j = 0; j < 16; j++) {
                        DevCart devCart = new DevCart();
                        devCart.setDevCart(devCartsList.get(j));
                        if (devCart.getPlay_WinIndex() < 1) devCart.setPlay_WinIndex(j + 1);
                        m_devCartsList.add(devCart);
                    }
                } else {
                    for (int j = 0; j < devCartsList.size(); j++) {
                        DevCart devCart = new DevCart();
                        devCart.setDevCart(devCartsList.get(j));
                        if (devCart.getPlay_WinIndex() < 1) devCart.setPlay_WinIndex(j + 1);
                        m_devCartsList.add(devCart);
                    }
                }
                m_devNum = m_devCartsList.size();
                for (DevCart devCart : m_devCartsList) m_devNum = Math.max(m_devNum, devCart.getPlay_WinIndex()); // the grid holds the highest window
            }
            if (m_devCartsList != null) {
                for (DevCart devCart : m_devCartsList) {
                    DevCart devCartTemp = new DevCart();
                    devCartTemp.setDevCart(devCart);
                    m_devCartsTwoList.add(devCartTemp);
                }
            }
            int did;
            int channelNum;
            String strKey;
            DevCart devCart;
            for (int i = 0; i < m_devCartsTwoList.size(); i++) {
                devCart = m_devCartsTwoList.get(i);
                did = devCart.getDeviceInfo().getDid();
                channelNum = devCart.getChannelNum();
                strKey = did + "_" + channelNum;
                m_devicesChnNumDevCartTwo.put(strKey, devCart);
                m_devicesChnNumIndexKeyTwo.put(strKey, i + 1);
                m_indexKeyDevicesChnNumTwo.put(i + 1, strKey);
            }
            m_winSelectImg01.setBackgroundResource(R.drawable.channelx1);
            m_winSelectImg04.setBackgroundResource(R.drawable.channelx4);
            m_winSelectImg09.setBackgroundResource(R.drawable.channelx9);
            m_winSelectImg16.setBackgroundResource(R.drawable.channelx16);
            // The layout is the smallest grid that fits the device count. For example, 1 device
            // gives 1 window, 3 give 4, 6 give 9 and 12 give 16. With no devices the 4-window grid
            // is used.
            if (m_devNum == 1) {
                m_DisplayWinCount = 1;
                m_winSelectImg01.setBackgroundResource(R.drawable.channelx1_c);
            } else if (m_devNum > 1 && m_devNum <= 4) {
                m_DisplayWinCount = 4;
                m_winSelectImg04.setBackgroundResource(R.drawable.channelx4_c);
            } else if (m_devNum > 4 && m_devNum <= 9) {
                m_DisplayWinCount = 9;
                m_winSelectImg09.setBackgroundResource(R.drawable.channelx9_c);
            } else if (m_devNum > 9 && m_devNum <= 16) {
                m_DisplayWinCount = 16;
                m_winSelectImg16.setBackgroundResource(R.drawable.channelx16_c);
            } else if (m_devNum < 1) {
                m_DisplayWinCount = 4;
                m_winSelectImg04.setBackgroundResource(R.drawable.channelx4_c);
            }
            arrayPlayWindow(m_DisplayWinCount);
            for (int i = 0; i < m_DisplayWinCount; i++) {
                if (m_SurfaceViewIndexKeyList.containsKey(""+(i+1))) {
                    strKey = m_SurfaceViewIndexKeyList.get(""+(i+1));
                    if (m_GLSurfaceViewList.containsKey(strKey)) {
                        GLSurfaceView sf = m_GLSurfaceViewList.get(strKey);
                        if (sf.getVisibility() == View.GONE) {
                            sf.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Renderers and surfaces are detached from the old monitors before the list is
                // rebuilt below, so they are not left bound to stale monitors.
                if (m_monitorsList.size() > i) {
                    m_monitorsList.get(i).setRenderer(null);
                    m_monitorsList.get(i).setTileViewYUV(null);
                    m_monitorsList.get(i).setSoftDecoder(null);
                    m_monitorsList.get(i).setPlay_status(-1);
                }
            }
            // Surfaces past the new window count, up to window 16, are hidden.
            for (int i = m_DisplayWinCount; i < 16; i++) {
                if (m_SurfaceViewIndexKeyList.containsKey("" + (i + 1))) {
                    strKey = m_SurfaceViewIndexKeyList.get("" + (i + 1));
                    if (m_GLSurfaceViewList.containsKey(strKey)) {
                        GLSurfaceView sf = m_GLSurfaceViewList.get(strKey);
                        if (sf.getVisibility() == View.VISIBLE) {
                            sf.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Any grid larger than one window forces sub-stream 1. A single window keeps the
            // user's m_isSubStream setting.
            int nSubStream = m_isSubStream;
            if (m_DisplayWinCount > 1) {
                nSubStream = 1;
            }
            m_monitorsList.clear();
            for (int i = 0; i < m_DisplayWinCount; i++) {
                Monitor monitor = new Monitor();
                m_monitorsList.add(monitor);
            }
            for (Monitor monitor : m_monitorsList) {
                monitor.setIsSubStream(nSubStream);
            }
            // A window gets a renderer only when both its surface and its renderer exist under the
            // same key. Otherwise the monitor stays unbound.
            for (int i = 0; i < m_DisplayWinCount; i++) {
                if (m_SurfaceViewIndexKeyList.containsKey(""+(i+1))) {
                    strKey = m_SurfaceViewIndexKeyList.get(""+(i+1));
                    if (m_GLSurfaceViewList.containsKey(strKey)) {
                        GLSurfaceView sf = m_GLSurfaceViewList.get(strKey);
                        GLFrameRenderer renderer = m_GLFrameRendererList.get(strKey);
                        if (renderer != null && sf != null && m_monitorsList != null && m_monitorsList.size() > i) {
                            m_monitorsList.get(i).setRenderer(renderer);
                            m_monitorsList.get(i).setTileViewYUV(sf);
                        }
                    }
                }
            }
            // Only min(cart count, window count) carts are placed. For example, 6 carts in a
            // 9-window grid places 6.
            int nCartsCount = 0;
            if (m_devCartsList.size() > m_DisplayWinCount) {
                nCartsCount = m_DisplayWinCount;
            } else {
                nCartsCount = m_devCartsList.size();
            }
            if (nCartsCount > 0) {
                Monitor monitor;
                for (int i = 0; i < nCartsCount; i++) {
                    int nWinIndex = m_devCartsList.get(i).getPlay_WinIndex();
                    // Play_WinIndex starts at 1, so this check keeps nWinIndex - 1 inside the
                    // monitor list.
                    if (m_monitorsList.size() >= nWinIndex) {
                        monitor = m_monitorsList.get(nWinIndex - 1);
                        monitor.setDevCart(m_devCartsList.get(i));
                        monitor.setDevID(m_devCartsList.get(i).getDeviceInfo().getDid());
                        monitor.setChnID(m_devCartsList.get(i).getChannelNum());
                        monitor.setPlay_status(-1);
                    }
                }
            }
            m_viewPagerList = new ArrayList<View>();
            m_num = m_allDevicesChnNum.size();
            // Five pages are inflated, all using the same layout for the current window count.
            for (int i = 0; i < 5; i++) {
                if (m_DisplayWinCount == 1) {
                    View inflate = getLayoutInflater().inflate(R.layout.activity_realplayer_win01 , null);
                    m_viewPagerList.add(inflate);
                } else if (m_DisplayWinCount == 4) {
                    View inflate = getLayoutInflater().inflate(R.layout.activity_realplayer_win04 , null);
                    m_viewPagerList.add(inflate);
                } else if (m_DisplayWinCount == 9) {
                    View inflate = getLayoutInflater().inflate(R.layout.activity_realplayer_win09 , null);
                    m_viewPagerList.add(inflate);
                } else if (m_DisplayWinCount == 16) {
                    View inflate = getLayoutInflater().inflate(R.layout.activity_realplayer_win16 , null);
                    m_viewPagerList.add(inflate);
                }

            }
            m_winPager.setLastValue(-1);
            m_winPagerAdapter = new WinPagerAdapter(m_viewPagerList);
            m_winPager.setAdapter(m_winPagerAdapter);
            controlLeftAndRightSlide(true);
            initPlayView(0);
            //设置播放页号
            m_winPager.setCurrentItem(5000);
            m_winPagerAdapter.notifyDataSetChanged();
            initShowAllControlsNew();
            if (m_DisplayWinCount > 1) {
                // A previous selection is kept if it still falls within 1..m_DisplayWinCount;
                // otherwise window 1 is selected.
                if (m_selectWinIndex > 0 && m_selectWinIndex <= m_DisplayWinCount) {
                    choosePlayViewNew(m_selectWinIndex); //显示对应播放窗口为选中状态
                } else {
                    choosePlayViewNew(1); //显示对应播放窗口为选中状态
                }

            } else {
                choosePlayViewNew(1); //显示对应播放窗口为选中状态
            }

            // Playback starts last, after monitors, surfaces and pages have all been set up.
            startRealPlay();

        }
    }

    /**
     * 显示或隐藏窗口图标 描述
     *
     * @param nWinIndex 窗口序号（从1开始）
     * @param blnShow true-显示，false-隐藏
     */
    private void showAddButtonNew(int nWinIndex, boolean blnShow) {
        // Lookup is window number, then key, then button. If either step misses, nothing changes.
        ImageView imageView = null;
        String strKey = "";
        if (m_AddChannelIndexKeyList.containsKey("" + nWinIndex)) {
            strKey = m_AddChannelIndexKeyList.get("" + nWinIndex);
            if (m_AddChannelButtonList.containsKey(strKey)) {
                imageView = m_AddChannelButtonList.get(strKey);
            }
        }
        if (imageView != null) {
            int i = 0;
            if (blnShow) {
                i = View.VISIBLE;
            } else {
                i = View.GONE;
            }
            try {
                imageView.setVisibility(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据窗口号显示或隐藏背景图片
     *
     * @param nWinIndex 指定窗口号
     * @param blnShow   显示或者隐藏
     */
    private void showImgBackgroundNew(int nWinIndex, boolean blnShow) {
        // This clears any bitmap and paints the window with the surfaceviewbg colour. The blnShow
        // value does not affect the result.
        String imgerId = null;
        if (m_BackImgerIndexKeyList != null && i <= m_BackImgerIndexKeyList.size()) {
            imgerId = m_BackImgerIndexKeyList.get(""+nWinIndex);
            ImageView imageView = m_BackImgerList.get(imgerId);
            if (imageView != null) {
                imageView.setImageBitmap(null);
                imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                LogUtil.e("dbg_20170806", "灰色  窗口 = " + nWinIndex);
            } else {
                try {
                    LogUtil.e("dbg", "error : 003");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 显示或隐藏窗口状态描述信息-适用于本类中状态的显示
     *
     * @param nWinIndex 窗口序号（从1开始）
     * @param blnShow   true-显示，false-隐藏
     */
    private void showDetailTextNew(int nWinIndex, boolean blnShow) {
        // -1 leaves the existing text unchanged.
        showDetailTextNew(nWinIndex, blnShow, -1);
    }

    /**
     * 显示或隐藏窗口状态描述信息, 并且设置状态文本信息
     */
    private void showDetailTextNew(int nWinIndex, boolean blnShow, int stringId) {
        TextView f_detailTextView = null;
        String strKey = "";
        if (m_StateDetailTextIndexKeyList.containsKey("" + nWinIndex)) {
            strKey = m_StateDetailTextIndexKeyList.get("" + nWinIndex);
            if (m_StateDetailTextList.containsKey(strKey)) {
                f_detailTextView = m_StateDetailTextList.get(strKey);
            }
        }
        if (f_detailTextView != null) {
            int i = 0;
            if (blnShow) {
                i = View.VISIBLE;
            } else {
                i = View.GONE;
            }
            try {
                f_detailTextView.setVisibility(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Text is set only when the view was found and a real resource id was passed.
            if (stringId != -1) {
                f_detailTextView.setText(stringId);
            }
        }
    }

    /**
     * 初始化时，显示或隐藏录像标识图片 描述
     */
    private void initShowRECImageNew(int nWinCount) {
        ImageView imgView = null;
        String strKey = "";
        String strValue = "";
        // Entry keys are window numbers as strings. Windows above nWinCount are hidden and the
        // rest are shown. With 4 windows, "5" to "16" are hidden. A key that cannot be parsed
        // reads as 0, so its view is shown.
        for(Map.Entry<String, String> entry: m_RECViewIndexKeyList.entrySet()) {
            strValue = entry.getValue().toString();
            strKey = entry.getKey();
            imgView = m_RECViewList.get(strValue);

            if (SystemUtils.ConvertStringToInt(strKey, 0) > nWinCount) {
                imgView.setVisibility(View.GONE);
            } else {
                imgView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 显示或隐藏录像标识图片
     */
    private void showRECImageNew(int nWinIndex, boolean blnShow) {
        ImageView recView = null;
        String strKey = "";
        // When no view matches nWinIndex, recView stays null.
        if (m_RECViewIndexKeyList.containsKey("" + nWinIndex)) {
            strKey = m_RECViewIndexKeyList.get("" + nWinIndex);
            if (m_RECViewList.containsKey(strKey)) {
                recView = m_RECViewList.get(strKey);
            }
        }

        int i = 0;
        if (blnShow) {
            i = View.VISIBLE;
        } else {
            i = View.GONE;
        }
        try {
            recView.setVisibility(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //启用关闭按钮，包括设置可用状态和透明度--竖屏
    private void enableCloseButton() {

        m_closebButton.setEnabled(true);
        // 255 makes the button's drawable fully opaque again.
        m_closebButton.getDrawable().setAlpha(255);
        m_closebButton.invalidate();
    }

    //选中声音选择按钮--竖屏
    private void selectAudioButtonNew() {
        m_menuBtn08.setImageResource(R.drawable.sound);
        m_menuTv08.setTextColor(Color.rgb(0x3e, 0x9b, 0xfe));
        m_audioButton01.setImageResource(R.drawable.extend_audio_on);
        // m_OpenAudio tracks audio state only here and in disselectAudioButtonNew. The landscape
        // variants change the icon without updating it.
        m_OpenAudio = true;
    }

    //取消选中声音选择按钮--竖屏
    private void disselectAudioButtonNew() {
        m_menuBtn08.setImageResource(R.drawable.sound_c);
        m_menuTv08.setTextColor(Color.rgb(0x97, 0x97, 0x97));
        m_audioButton01.setImageResource(R.drawable.extend_audio_off);
        m_OpenAudio = false;
    }

    //选中声音选择按钮--横屏
    private void selectAudioButtonLand() {
        // Only the icon changes; m_OpenAudio is left as it is.
        m_audioButton01.setImageResource(R.drawable.extend_audio_on);
    }

    //取消选中声音选择按钮--横屏
    private void disselectAudioButtonLand() {
        m_audioButton01.setImageResource(R.drawable.extend_audio_off);
    }

	/**
	 * Clears the border of every window slot 1..16 first. Each clear sets m_selectWinIndex to -1,
	 * so the new index is stored only after this loop. An index of -1 means no window is selected
	 * and changes nothing.
	 */
	private void choosePlayViewNew(int nSelectWinIndex) {
		if (nSelectWinIndex == -1) {
			return;
		}
		int i = 0;
		for (i = 1; i <= 16; i++) {
			cancelSelectPlayViewNew(i);
		}

		// The selection border is drawn only in multi-window layouts. A single window never gets
		// the highlight.
		if (m_DisplayWinCount > 1) {
			if (m_ViewItemIndexKeyList.containsKey("" + nSelectWinIndex)) {
				String strKey = m_ViewItemIndexKeyList.get("" + nSelectWinIndex);
				if (m_ViewItemList.containsKey(strKey)) {
					m_ViewItemList.get(strKey).setBackgroundResource(R.drawable.select_border);
				}
			}
		}
		// Must come after the clearing loop, since cancelSelectPlayViewNew overwrites
		// m_selectWinIndex.
		m_selectWinIndex = nSelectWinIndex;
		Monitor monitor = getChooseMonitor();

		// Pausing, flushing and restarting drops audio already buffered from the previously
		// selected window.
		if (m_isOpenAudio == 1 && m_audioTrack != null) {
			m_audioTrack.pause();
			m_audioTrack.flush();
			m_audioTrack.play();
		}
		LogUtil.i("dbg_20170713", "选中的 窗口 = " + m_selectWinIndex + "|| 总的窗口 = " + m_monitorsList.size());

		controlCode(monitor);

		/**
		 * 单窗口且当前窗口有设备时，读取设置的码流并更新码流按钮
		 */
		if (m_DisplayWinCount == 1) {
			if (monitor != null) {
				if (monitor.getDevCart() != null) {
					// 非云台、扩展、报警输出模式时读取设置界面保存的码流值
					if (!this.m_isPTZCommandMode && !_isExpandMode && !m_showAlarmOut) {
						try {
							m_isSubStream = SettingDBManager.getItem().getStream();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					chooseStreamButton(this.m_isSubStream);
				}
			}
		}
	}

	/**
	 * Buttons are left unchanged in landscape or when monitor is null. A monitor with no cart or
	 * no device info disables every button.
	 */
	private void EnablePlayViewButtons(Monitor monitor) {
		if (m_isHorizontalScreen) {
			return;
		}
		if (monitor == null) {
			return;
		}
		if (monitor.getDevCart() == null || monitor.getDevCart().getDeviceInfo() == null) {
			EnablePlayViewButtons(false, false, false, false, false, false);
			return;
		}
		EnablePlayViewButtons(monitor.getCanShot(), monitor.getCanTalk(), monitor.getCanPTZ(), monitor.getCanRecord(),
				monitor.getCanSwitchStream(), monitor.getCanAudio());
	}

	/**
	 * The mode block at the end enables only the menu of the single active mode, or all three when
	 * no mode is active. If two or more modes are on, no branch runs and menu 04 keeps the value
	 * set from blnCanPTZ.
	 */
	private void EnablePlayViewButtons(boolean blnCanShot, boolean blnCanTalk, boolean blnCanPTZ, boolean blnCanRecord,
			boolean blnCanSwithStream, boolean blnCanAudio) {
		if (m_isHorizontalScreen) {
			return;
		}

		// 是否可云台控制
		m_menuLayout04.setEnabled(blnCanPTZ);
		if (!blnCanPTZ) {
			// 停用云台时退出云台功能并关闭云台控制界面
			if (m_bottom.getVisibility() == View.VISIBLE) {
				resetView();
				m_menuLayout04.setEnabled(false);
			}

			if (relative_ptz_layout != null) {
				if (relative_ptz_layout.getVisibility() == View.VISIBLE) {
					relative_ptz_layout.setVisibility(View.GONE);
					ptz_isShown = false;
				}
			}
		}
		// 是否可图像抓拍
		if (!blnCanShot) {
			if (m_isShot) {
				m_isShot = false;
			}
		}
		// 是否可语音对讲
		m_menuLayout09.setEnabled(blnCanTalk);
		if (!blnCanTalk && m_isTalking) {
		}
		// 是否可录像
		m_menuLayout01.setEnabled(blnCanRecord);
		// 支持音频
		m_AudioEnable = blnCanAudio;
		m_menuLayout08.setEnabled(blnCanAudio);
		LogUtil.i("dbg_20161102", "设备是否支持音频=" + blnCanAudio);

		if (blnCanAudio) {
			if (m_OpenAudio) {
				selectAudioButtonNew();
			} else {
				disselectAudioButtonNew();
			}
		} else {
			// Clearing m_OpenAudio here means audio stays off after moving back to an
			// audio-capable device.
			m_OpenAudio = false;
			disselectAudioButtonNew();
		}

		if (m_isPTZCommandMode && !m_showAlarmOut && !_isExpandMode) {
			m_menuLayout04.setEnabled(m_isPTZCommandMode);
			m_menuLayout05.setEnabled(m_showAlarmOut);
			m_menuLayout07.setEnabled(_isExpandMode);
		} else if (!m_isPTZCommandMode && m_showAlarmOut && !_isExpandMode) {
			m_menuLayout04.setEnabled(m_isPTZCommandMode);
			m_menuLayout05.setEnabled(m_showAlarmOut);
			m_menuLayout07.setEnabled(_isExpandMode);
		} else if (!m_isPTZCommandMode && !m_showAlarmOut && _isExpandMode) {
			m_menuLayout04.setEnabled(m_isPTZCommandMode);
			m_menuLayout05.setEnabled(m_showAlarmOut);
			m_menuLayout07.setEnabled(_isExpandMode);
		}
		if (!m_isPTZCommandMode && !m_showAlarmOut && !_isExpandMode) {
			// 无任何模式时三个菜单都可用
			m_menuLayout04.setEnabled(!m_isPTZCommandMode);
			m_menuLayout05.setEnabled(!m_showAlarmOut);
			m_menuLayout07.setEnabled(!_isExpandMode);
		}
	}

	/**
	 * m_selectWinIndex becomes -1 only when a view is actually mapped to the given index.
	 */
	private void cancelSelectPlayViewNew(int nSelectWinIndex) {
		if (nSelectWinIndex == -1) {
			return;
		}
		if (m_ViewItemIndexKeyList == null) {
			return;
		}
		if (m_ViewItemIndexKeyList.containsKey("" + nSelectWinIndex)) {
			String strKey = m_ViewItemIndexKeyList.get("" + nSelectWinIndex);
			if (m_ViewItemList.containsKey(strKey)) {
				m_ViewItemList.get(strKey).setBackgroundResource(R.drawable.white_border);
				m_selectWinIndex = -1;
			}
		}
	}

	/**
	 * Always switches to a single window (nDisplayWinCountNew is fixed at 1). It backs up the
	 * previous count and carts, then rebuilds monitors, pages and playback.
	 */
	private void enlargePlayViewNew(int nSelectWinIndex) {
		int i = 0;
		int i01 = 0;
		int i00 = 0;
		String strKey = null;
		GLSurfaceView sf = null;
		int nDisplayWinCountNew = 1;
		// Already enlarged: only the renderer type is updated, 1 in expand mode and 0 otherwise.
		if (m_isFullView) {
			// 已放大为单画面时只更新渲染类型
			if (m_monitorsList.size() > 0) {
				if (m_DisplayWinCount == 1) {
					if (_isExpandMode) {
						m_monitorsList.get(0).getRenderer().setDevType(1);
					} else {
						m_monitorsList.get(0).getRenderer().setDevType(0);
					}
				}
			}
			return;
		}

		// Already single-window with neither PTZ nor expand mode active, so there is nothing to
		// rebuild.
		if ((nDisplayWinCountNew == m_DisplayWinCount) && (m_isPTZCommandMode == false)
				&& (_isExpandMode == false)) {
			// 窗口数未变，且不在云台或扩展模式，直接返回
			return;
		}
		m_isFullView = true;
		// Taken before m_DisplayWinCount and m_devCartsList are overwritten below. Carts are
		// copied field by field into new objects, and only when a backup list exists.
		m_DisplayWinCountBackups = m_DisplayWinCount;
		m_SelectEnlargeIndex = nSelectWinIndex;
		if (m_devCartsListBackup != null) {
			if (m_devCartsListBackup.size() > 0) {
				m_devCartsListBackup.clear();
			}
			if (m_devCartsList != null) {
				for (DevCart dc : m_devCartsList) {
					DevCart devCart = new DevCart();
					devCart.setDev_id(dc.getDev_id());
					devCart.setPlay_WinIndex(dc.getPlay_WinIndex());
					devCart.setChannelNum(dc.getChannelNum());
					devCart.setDeviceInfo(dc.getDeviceInfo());
					devCart.setisSelect(dc.getisSelect());
					devCart.setScj_id(dc.getScj_id());
					m_devCartsListBackup.add(devCart);
				}
			}
		}
		m_DisplayWinCount = nDisplayWinCountNew;
		if (!m_isHorizontalScreen) {
			// 横屏不应该执行
			m_winSelectImg01.setBackgroundResource(R.drawable.channelx1);
			m_winSelectImg04.setBackgroundResource(R.drawable.channelx4);
			m_winSelectImg09.setBackgroundResource(R.drawable.channelx9);
			m_winSelectImg16.setBackgroundResource(R.drawable.channelx16);
			if (m_DisplayWinCount == 1) {
				m_winSelectImg01.setBackgroundResource(R.drawable.channelx1_c);
			} else if (m_DisplayWinCount == 4) {
				m_winSelectImg04.setBackgroundResource(R.drawable.channelx4_c);
			} else if (m_DisplayWinCount == 9) {
				m_winSelectImg09.setBackgroundResource(R.drawable.channelx9_c);
			} else if (m_DisplayWinCount == 16) {
				m_winSelectImg16.setBackgroundResource(R.drawable.channelx16_c);
			}
		}

		// 清空监视器列表
		clearMonitor();

		arrayPlayWindow(m_DisplayWinCount);

		// The key maps use 1-based window numbers as strings, "1".."16". Slots 1..count are shown,
		// and the loop below hides the rest up to 16.
		for (i01 = 0; i01 < m_DisplayWinCount; i01++) {
			if (m_SurfaceViewIndexKeyList.containsKey("" + (i01 + 1))) {
				strKey = m_SurfaceViewIndexKeyList.get("" + (i01 + 1));
				if (m_GLSurfaceViewList.containsKey(strKey)) {
					sf = m_GLSurfaceViewList.get(strKey);
					if (sf.getVisibility() == View.GONE) {
						sf.setVisibility(View.VISIBLE);
					}
				}
			}

			// Detaches renderer, view and decoder from the old monitors before the list is cleared
			// and rebuilt.
			if (m_monitorsList.size() > i01) {
				m_monitorsList.get(i01).setRenderer(null);
				m_monitorsList.get(i01).setTileViewYUV(null);
				m_monitorsList.get(i01).setSoftDecoder(null);
				m_monitorsList.get(i01).setPlay_status(-1);
			}
		}

		for (i00 = m_DisplayWinCount; i00 < 16; i00++) {
			if (m_SurfaceViewIndexKeyList.containsKey("" + (i00 + 1))) {
				strKey = m_SurfaceViewIndexKeyList.get("" + (i00 + 1));
				if (m_GLSurfaceViewList.containsKey(strKey)) {
					sf = m_GLSurfaceViewList.get(strKey);
					if (sf.getVisibility() == View.VISIBLE) {
						sf.setVisibility(View.GONE);
					}
				}
			}
		}

		m_devCartsList.clear();

		if (m_DisplayWinCount == 1 && nDisplayWinCountNew == 1) {
			for (i01 = 0; i01 < m_DisplayWinCount; i01++) {
				if (i01 < m_devCartsTwoList.size()) {
					DevCart devCart = new DevCart();
					// The cart of the chosen monitor is carried into the single window. If that
					// monitor has no cart, the window stays empty. The first entry of
					// m_devCartsTwoList is used only when no monitor is chosen, and either way
					// m_devCartsTwoList must be non-empty.
					Monitor m = getChooseMonitor();
					if (m != null) {
						DevCart cart = m.getDevCart();
						if (cart != null) {
							devCart.setDevCart(cart);
							devCart.setPlay_WinIndex(i01 + 1);

							m_devCartsList.add(devCart);
						}
					} else {
						devCart.setDevCart(m_devCartsTwoList.get(i01));
						devCart.setPlay_WinIndex(i01 + 1);
						m_devCartsList.add(devCart);
					}
				}
			}
		} else {
			for (i = 0; i < m_DisplayWinCount; i++) {
				if (i < m_devCartsTwoList.size()) {
					DevCart devCart = new DevCart();
					devCart.setDevCart(m_devCartsTwoList.get(i));
					devCart.setPlay_WinIndex(i + 1);
					m_devCartsList.add(devCart);
				}
			}
		}

		// 单窗口且非云台、扩展、报警输出模式时，读取设置的码流
		if (m_DisplayWinCount == 1 &&
				!this.m_isPTZCommandMode &&
				!_isExpandMode &&
				!m_showAlarmOut)
			{
				try {
					m_isSubStream = SettingDBManager.getItem().getStream();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		// Multi-window layouts force sub-stream (1) on the monitors, while m_isSubStream keeps the
		// configured value.
		int isSubStream = m_isSubStream;
		// 多画面时强制使用子码流
		if (m_DisplayWinCount > 1) {
			isSubStream = 1;
		}
		// 初始化监视器列表
		m_monitorsList.clear();
		for (i01 = 0; i01 < m_DisplayWinCount; i01++) {
			Monitor monitor = new Monitor();
			m_monitorsList.add(monitor);

		}
		for (Monitor m : m_monitorsList) {
			m.setIsSubStream(isSubStream);
		}

		for (i01 = 0; i01 < m_DisplayWinCount; i01++) {
			if (m_SurfaceViewIndexKeyList.containsKey("" + (i01 + 1))) {
				strKey = m_SurfaceViewIndexKeyList.get("" + (i01 + 1));
				if (m_GLSurfaceViewList.containsKey(strKey)) {
					sf = m_GLSurfaceViewList.get(strKey);
					GLFrameRenderer r = m_GLFrameRendererList.get(strKey);
					if (r != null && sf != null) {
						if (m_monitorsList != null && m_monitorsList.size() > i01) {
							m_monitorsList.get(i01).setRenderer(r);
							m_monitorsList.get(i01).setTileViewYUV(sf);

						}
					}
				}
			}
		}

		// nCartsCount = min(carts, windows), e.g. 3 carts in 1 window gives 1.
		int nCartsCount  = 0;
		// 给每个播放窗口赋值
		if (m_devCartsList.size() > m_DisplayWinCount) {
			nCartsCount = m_DisplayWinCount;
		} else {
			nCartsCount = m_devCartsList.size();
		}
		if (nCartsCount > 0) {
			for (i01 = 0; i01 < nCartsCount; i01++) {
				// Play_WinIndex is 1-based, so window 1 maps to m_monitorsList.get(0). Every cart
				// here needs non-null device info.
				i = m_devCartsList.get(i01).getPlay_WinIndex();

				if (m_monitorsList.size() >= i) {
					final Monitor monitor = m_monitorsList.get(i - 1);
					monitor.setDevCart(m_devCartsList.get(i01));
					monitor.setDevID(m_devCartsList.get(i01).getDeviceInfo().getDid());
					monitor.setChnID(m_devCartsList.get(i01).getChannelNum());
					monitor.setPlay_status(-1);
				}
			}
		}
		// Makes the selection below fall on window 1.
		m_selectWinIndex = 1;

		// Five pages with the same layout are inflated. A count other than 1, 4, 9 or 16 inflates
		// none.
		int pageCount = 5;
		m_viewPagerList = new ArrayList<View>();

		m_num = m_allDevicesChnNum.size();

		for (i01 = 0; i01 < pageCount; i01++) {
			if (m_DisplayWinCount == 1) {
				View view01 = getLayoutInflater().inflate(R.layout.activity_realplayer_win01, null);
				m_viewPagerList.add(view01);
			} else if (m_DisplayWinCount == 4) {
				View view04 = getLayoutInflater().inflate(R.layout.activity_realplayer_win04, null);
				m_viewPagerList.add(view04);
			} else if (m_DisplayWinCount == 9) {
				View view09 = getLayoutInflater().inflate(R.layout.activity_realplayer_win09, null);
				m_viewPagerList.add(view09);

			} else if (m_DisplayWinCount == 16) {
				View view16 = getLayoutInflater().inflate(R.layout.activity_realplayer_win16, null);
				m_viewPagerList.add(view16);
			}
		}

		m_winPager.setLastValue(-1);
		m_winPagerAdapter = new WinPagerAdapter(m_viewPagerList);
		m_winPager.setAdapter(m_winPagerAdapter);

		skidControl();

		LogUtil.i("dbg_20170628", "左滑可以 " + leftNumber + "次 ，右滑可以 " + rightNumber + "次");

		initPlayView(0);
		// 5000 is a multiple of pageCount (5 × 1000), consistent with initPlayView(0) above.
		m_winPager.setCurrentItem(5000);
		m_winPagerAdapter.notifyDataSetChanged();

		// 预览菜单都可显示
		initShowAllControlsNew();

		if (m_DisplayWinCount > 1) {
			// 多个窗口时选中之前选择的窗口
			if (m_selectWinIndex > 0 && m_selectWinIndex <= m_DisplayWinCount) {
				choosePlayViewNew(m_selectWinIndex);
			} else {
				choosePlayViewNew(1);
			}
		} else {
			choosePlayViewNew(1);
		}

		// 开始播放当前视频
		startRealPlay();

	}

	/**
	 * Updates the stream toggle (menu 03). It is greyed out in multi-window layouts, when no
	 * monitor is chosen, or when the monitor has no cart. Otherwise it is clickable and shows main
	 * or sub stream from the monitor.
	 */
	private void controlCode(Monitor monitor) {

		// 如果当前是多窗口，强制变成流畅
		if (m_DisplayWinCount > 1) {
			m_menuLayout03.setClickable(false);
			menu_btn03.setImageResource(R.drawable.fluent_disabled);
			menu_tv03.setText(R.string.deviceset_substream);
			menu_tv03.setTextColor(Color.rgb(213, 213, 213));
		} else {
			// Clickable is set first, and the branches below switch it off where the toggle must
			// be disabled.
			m_menuLayout03.setClickable(true);
			if (monitor == null) {
				if (m_isSubStream == 1) {
					m_menuLayout03.setClickable(false);
					menu_tv03.setText(R.string.deviceset_substream);
					menu_tv03.setTextColor(Color.rgb(213, 213, 213));
					menu_btn03.setImageResource(R.drawable.fluent_disabled);
				} else {
					m_menuLayout03.setClickable(false);
					menu_tv03.setText(R.string.deviceset_mainstream);
					menu_tv03.setTextColor(Color.rgb(213, 213, 213));
					menu_btn03.setImageResource(R.drawable.hd_disabled);
				}
			} else {
				ColorStateList csl = getResources().getColorStateList(R.color.cut_tv_select);
				if (monitor.getIsSubStream() == 1) {
					menu_tv03.setText(R.string.deviceset_substream);
					if (monitor.getDevCart() == null) {
						m_menuLayout03.setClickable(false);
						menu_tv03.setTextColor(Color.rgb(213, 213, 213));
						menu_btn03.setImageResource(R.drawable.fluent_disabled);
					} else {
						menu_btn03.setImageResource(R.drawable.definition_select);
						menu_tv03.setTextColor(csl);
					}
				} else {
					menu_tv03.setText(R.string.deviceset_mainstream);
					if (monitor.getDevCart() == null) {
						m_menuLayout03.setClickable(false);
						menu_tv03.setTextColor(Color.rgb(213, 213, 213));
						menu_btn03.setImageResource(R.drawable.hd_disabled);
					} else {
						menu_tv03.setTextColor(csl);
						menu_btn03.setImageResource(R.drawable.definition_select_hd);
					}
				}
			}
		}
	}

	/**
	 * Leaves the enlarged view and rebuilds the grid that was saved before enlarging; does nothing
	 * when not enlarged.
	 */
	private void narrowPlayViewNew(){
		if(m_isFullView){
			m_isFullView = false;
			m_DisplayWinCount = m_DisplayWinCountBackups;
			m_selectWinIndex = m_SelectEnlargeIndex;

			// The saved values are reset once used, so a later restore does not reuse them.
			m_DisplayWinCountBackups = 1;
			m_SelectEnlargeIndex = 1;

			if(!m_isHorizontalScreen)
			{
				m_winSelectImg01.setBackgroundResource(R.drawable.channelx1);
				m_winSelectImg04.setBackgroundResource(R.drawable.channelx4);
				m_winSelectImg09.setBackgroundResource(R.drawable.channelx9);
				m_winSelectImg16.setBackgroundResource(R.drawable.channelx16);

				if(m_DisplayWinCount == 1)
				{
					m_winSelectImg01.setBackgroundResource(R.drawable.channelx1_c);
				}
				else if(m_DisplayWinCount == 4)
				{
					m_winSelectImg04.setBackgroundResource(R.drawable.channelx4_c);
				}
				else if(m_DisplayWinCount == 9)
				{
					m_winSelectImg09.setBackgroundResource(R.drawable.channelx9_c);
				}
				else if(m_DisplayWinCount == 16)
				{
					m_winSelectImg16.setBackgroundResource(R.drawable.channelx16_c);
				}
			}
			clearMonitor();
			arrayPlayWindow(m_DisplayWinCount);

			for(int i =0;i<m_DisplayWinCount;i++){
				// Surface keys are looked up by the 1-based window number as a string.
				if(m_SurfaceViewIndexKeyList.containsKey(""+(i+1))){
					String strKey = m_SurfaceViewIndexKeyList.get(""+(i+1));
					if(m_GLSurfaceViewList.containsKey(strKey)){
						GLSurfaceView sf = m_GLSurfaceViewList.get(strKey);
						if(sf.getVisibility() == View.GONE){
							sf.setVisibility(View.VISIBLE);
						}
					}
				}
				// The old monitors are detached from renderer, surface and decoder before the list
				// is rebuilt, so they no longer draw into the surfaces reused below.
				if(m_monitorsList.size()>i){
					m_monitorsList.get(i).setRenderer(null);
					m_monitorsList.get(i).setTileViewYUV(null);
					m_monitorsList.get(i).setSoftDecoder(null);
					m_monitorsList.get(i).setPlay_status(-1);
				}
			}
			// 16 is the largest grid; surfaces past the new grid are hidden.
			for(int i =m_DisplayWinCount;i<16;i++){
				if(m_SurfaceViewIndexKeyList.containsKey(""+(i+1))){
					String strKey = m_SurfaceViewIndexKeyList.get(""+(i+1));
					if(m_GLSurfaceViewList.containsKey(strKey)){
						GLSurfaceView sf = m_GLSurfaceViewList.get(strKey);
						if(sf.getVisibility() == View.VISIBLE){
							sf.setVisibility(View.GONE);
						}
					}
				}
			}
			m_devCartsList.clear();
			// With one window the chosen monitor's device is kept; it is read here, before
			// m_monitorsList is cleared below. Otherwise the first entry of m_devCartsTwoList is
			// used, and nothing is added when that list is empty.
			if(m_DisplayWinCount == 1){
				for(int i = 0; i < m_DisplayWinCount; i++)
				{
					if(i < m_devCartsTwoList.size()){
						DevCart devCart = new DevCart();
						Monitor chooseMonitor = getChooseMonitor();
						if(chooseMonitor!=null){
							DevCart devCart2 = chooseMonitor.getDevCart();
							if(devCart2!=null){
								devCart.setDevCart(devCart2);
								devCart.setPlay_WinIndex(i+1);
								m_devCartsList.add(devCart);
							}else{
								devCart.setDevCart(m_devCartsTwoList.get(i));
								devCart.setPlay_WinIndex(i+1);
								m_devCartsList.add(devCart);
							}
						}else{
							devCart.setDevCart(m_devCartsTwoList.get(i));
							devCart.setPlay_WinIndex(i+1);
							m_devCartsList.add(devCart);
						}
					}
				}
			}else{
				// The backup is used once and then cleared; window indices are renumbered 1..n in
				// list order.
				if(m_devCartsListBackup !=null ){
					m_devCartsList.clear();
					for(int i = 0; i < m_devCartsListBackup.size(); i++) {
						DevCart devCart = m_devCartsListBackup.get(i);
						if(devCart != null)
							devCart.setPlay_WinIndex(i + 1);
						m_devCartsList.add(devCart);
					}
					m_devCartsListBackup.clear();
				}else{
					for(int i = 0; i < m_DisplayWinCount; i++)
					{
						if(i < m_devCartsTwoList.size()){
							DevCart devCart = new DevCart();
							devCart.setDevCart(m_devCartsTwoList.get(i));
							devCart.setPlay_WinIndex(i+1);
							m_devCartsList.add(devCart);
						}
					}
				}
			}
			// Multi-window layouts always use the sub stream
			int dwStreamType = m_isSubStream;
			if(m_DisplayWinCount > 1){
				dwStreamType = 1;
			}
			m_monitorsList.clear();
			for (int t = 0; t < m_DisplayWinCount; t++)
			{
				Monitor monitor = new Monitor();
				m_monitorsList.add(monitor);
			}

			for (Monitor monitor : m_monitorsList)
			{
				monitor.setIsSubStream(dwStreamType);
			}
			for(int i=0;i<m_DisplayWinCount;i++){
				if(m_SurfaceViewIndexKeyList.containsKey(""+(i+1))){
					String strKey = m_SurfaceViewIndexKeyList.get(""+(i+1));
					if(m_GLSurfaceViewList.containsKey(strKey)){
						GLSurfaceView sf = m_GLSurfaceViewList.get(strKey);
						GLFrameRenderer renderer = m_GLFrameRendererList.get(strKey);
						if(renderer!=null && sf != null){
							if(m_monitorsList!=null && m_monitorsList.size()>i){
								m_monitorsList.get(i).setRenderer(renderer);
								m_monitorsList.get(i).setTileViewYUV(sf);
							}
						}
					}
				}
			}

			int nCartsCount = 0;
			// Only as many carts as windows are placed; 6 carts in a 4-window grid place the first
			// 4.
			if(m_devCartsList.size() > m_DisplayWinCount){
				nCartsCount = m_DisplayWinCount;
			}else{
				nCartsCount = m_devCartsList.size();
			}
			if(nCartsCount>0){
				for(int i= 0; i < nCartsCount; i++){
					Monitor monitor = null;
					int nWinIndex = m_devCartsList.get(i).getPlay_WinIndex();
					// Play window indices are 1-based; a cart whose index exceeds the monitor
					// count gets no monitor.
					if(m_monitorsList.size()>=nWinIndex){
						monitor = m_monitorsList.get(nWinIndex - 1);
						monitor.setDevCart(m_devCartsList.get(i));
						monitor.setDevID(m_devCartsList.get(i).getDeviceInfo().getDid());
						monitor.setChnID(m_devCartsList.get(i).getChannelNum());
						monitor.setPlay_status(-1);
					}
				}
			}

			m_viewPagerList = new ArrayList<View>();
			m_num = m_allDevicesChnNum.size();
			for (int i = 0; i < 5; i++)
			{
				if (m_DisplayWinCount == 1)
				{
					View view = getLayoutInflater().inflate(R.layout.activity_realplayer_win01, null);
					m_viewPagerList.add(view);
				}
				else if (m_DisplayWinCount == 4)
				{
					View view = getLayoutInflater().inflate(R.layout.activity_realplayer_win04, null);
					m_viewPagerList.add(view);
				}
				else if (m_DisplayWinCount == 9)
				{
					View view = getLayoutInflater().inflate(R.layout.activity_realplayer_win09, null);
					m_viewPagerList.add(view);
				} else if (m_DisplayWinCount == 16)
				{
					View view = getLayoutInflater().inflate(R.layout.activity_realplayer_win16, null);
					m_viewPagerList.add(view);
				}
			}
			m_winPager.setLastValue(-1);
			m_winPagerAdapter = new WinPagerAdapter(m_viewPagerList);
			m_winPager.setAdapter(m_winPagerAdapter);

			skidControl();
			LogUtil.i("jhk_20170628","左滑可以 "+leftNumber+"次 ，右滑可以 "+rightNumber+"次");
			initPlayView(0);

			m_winPager.setCurrentItem(5000);
			m_winPagerAdapter.notifyDataSetChanged();


			initShowAllControlsNew();
			if(m_DisplayWinCount > 1)
			{
				// The window that was enlarged stays selected only if it exists in the new grid;
				// enlarged from window 7 and restored to 4 windows selects window 1.
				if(m_selectWinIndex > 0 && m_selectWinIndex <= m_DisplayWinCount){
					choosePlayViewNew(m_selectWinIndex );
				}else{
					choosePlayViewNew(1);
				}
			}else{
				choosePlayViewNew(1);
			}

			startRealPlay();
		}
	}

	private void doublePlayViewEventNew(int nIndex){
	    // Double taps are ignored in alarm-out, expand or PTZ mode; while recording or talking a
	    // message is shown instead of switching.
	    if(!m_showAlarmOut && !_isExpandMode && !m_isPTZCommandMode){
            if(m_isRecord){
                FLAlertView.showAlertDialog(this, R.string.alertMsg39);
            }else if(m_isTalking){
                FLAlertView.showAlertDialog(this,R.string.stop_talk);
			}else{

                // A single window that is not enlarged has nothing to toggle.
                if(m_DisplayWinCount == 1 && !m_isFullView){
					return ;
                }else{
                    if(!m_isFullView){
						enlargePlayViewNew(nIndex);
                        LogUtil.i("jhk_20170601","DOWN 双击 还原");
                    }else{
						narrowPlayViewNew();
                        LogUtil.i("jhk_20170601","DOWN 双击 还原");
                    }
                }
			}
        }
    }

	private void SetMonitorStop(int nWinIndex,boolean blnStop){
		// The window index is 1-based; out-of-range indices are ignored.
		if(nWinIndex>m_monitorsList.size() || nWinIndex<=0)
			return;

		Monitor monitor = m_monitorsList.get(nWinIndex-1);
		monitor.setStop(blnStop);
	}

	private void saveCurVideoPicToLocalNew() {
		LogUtil.i("jhk_20161227","exitDeleteDeviceNew ------开始保留缩略图--------5 ");
		Bitmap bitmap = null ;
		for (Monitor monitor : m_monitorsList ){
			{
				// Only playing windows (status 1) that have a device and a frame are saved.
				if(monitor.getPlay_status()== 1)
				{
					if(monitor.getDevCart()!=null){
						bitmap =monitor.getImageBitmap() ;
						if(bitmap == null){
							LogUtil.i("jhk_20170112","bitmap 为空") ;
							continue;
						}else{

							LogUtil.i("jhk_20170112","bitmap 不为空" + monitor.getDevCart().getChannelNum()) ;
						}
						int devID =0 ;
						// The device number is parsed with 0 as default; only a positive number
						// saves a thumbnail, on the UUID branch too.
						devID = (int)SystemUtils.ConvertStringToInt(monitor.getDevCart().getDeviceInfo().getDjLsh() ,0) ;
						int channel = monitor.getDevCart().getChannelNum() ;

						if(devID>0){
							// Default view 1 keys thumbnails by device number, any other by UUID.
							if(m_profile.getDefaultView()==1)
							{
								LogUtil.i("jhk_20170112"," Local exitDeleteDeviceNew ------一次保留缩略图--------6 " + "devID" + "=" + devID +"-" +channel ) ;
								ThumbnailsManager.saveThumbnails(bitmap,devID,channel);
								LogUtil.i("jhk_20170112"," Local exitDeleteDeviceNew ------一次保留缩略图--------7 " + "devID" + "=" + devID +"-" + channel ) ;
							}else
							{
								LogUtil.i("jhk_20170112"," exitDeleteDeviceNew ------一次保留缩略图--------6 " + "Uuid" + "=" + monitor.getDevCart().getDeviceInfo().getUuid() +"-" +channel ) ;
								ThumbnailsManager.saveThumbnails(bitmap,monitor.getDevCart().getDeviceInfo().getUuid(),channel) ;
								LogUtil.i("jhk_20170112"," exitDeleteDeviceNew ------一次保留缩略图--------7 " + "Uuid" + "=" + monitor.getDevCart().getDeviceInfo().getUuid() +"-" + channel) ;

							}


						}
					}
				}
			}
		}
	}

	private void showAlertDialog(int messageId)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.alertTitle);
		alert.setMessage(messageId);
		// OK only dismisses the dialog.
		alert.setPositiveButton(R.string.alertOK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alert.show();
	}

	/**
	 * The key is "<uuid>_<channel>"; an unknown key counts as 0. The stored Integer is read back
	 * through its text.
	 */
	private int GetP2PConnectTryCount(String strUUID,int nChannelIndex) {
		int nRet = 0;
		String strKey = strUUID+"_"+nChannelIndex;
		if (p2pConnectTryCount.containsKey(strKey)) {
			nRet = SystemUtils.ConvertStringToInt(
					p2pConnectTryCount.get(strKey).toString(), 0);
		}
		return nRet;
	}

	private int GetP2PConnectTryCount(DevCart devCart) {
		int nRet = 0;
		// A missing cart or device info counts as 0.
		if (devCart != null && devCart.getDeviceInfo() != null) {
			nRet = GetP2PConnectTryCount(devCart.getDeviceInfo().getUuid(),
					devCart.getChannelNum());
		}
		return nRet;
	}

	private void P2PConnectTryCountPlusOne(String strUUID,int nChannelIndex)
	{
		String strKey = strUUID+"_"+nChannelIndex;
		int nCount = GetP2PConnectTryCount(strUUID,nChannelIndex);
		// The first call for a key stores 1.
		p2pConnectTryCount.put(strKey, nCount+1);
	}

	private void StopMNRealPlay(DevCart devCart)
	{
		if(devCart!=null && devCart.getDeviceInfo()!=null)
		{
			StopMNRealPlay(devCart.getDeviceInfo().getUuid(), devCart.getChannelNum());
		}
	}

	private void StopMNRealPlay(String strUUID,int nChannelIndex)
	{
		// Only these two version types close the P2P channel; in any other build this method does
		// nothing.
		if (Constants.Ver == VerType.VSS_Laveiew_Mobile || Constants.Ver == VerType.VSS_Laview_Patrol) {
			// Channel numbers arrive 1-based and are passed 0-based, so 1 and 0 both close SDK
			// channel 0, and a negative number closes nothing.
			if (nChannelIndex >= 0) {
				if(nChannelIndex > 0){
					nChannelIndex--;
				}
				SDK.CloseChannel(strUUID, nChannelIndex);
			}
		}
	}

	private void runRefreshDataSpeedInfoThreadNew()
	{
		m_isRunDataSpeedThread = true;
		while (m_isRunDataSpeedThread)
		{
			int try_count = 0;
			while (!m_isExit)
			{
				// While paused it polls every 100 ms and still returns soon after the thread is
				// told to stop.
				while (m_isPauseDataThread && m_isRunDataSpeedThread)
				{
					try
					{
						Thread.sleep(100);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				if (!m_isRunDataSpeedThread)
				{
					return;
				}
				// Ten 100 ms sleeps give about one second between updates; paused time is not
				// counted. Once m_isExit is set, this wait is skipped.
				if (try_count == 10)
				{
					break;
				}
				try_count++;
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			if (m_monitorsList != null)
			{
				double realPlayFlux = 0;
				Monitor chooseMonitor = getChooseMonitor();
				if (chooseMonitor != null )
				{
					if(chooseMonitor.getDevCart()!=null&&
							chooseMonitor.getDevCart().getDeviceInfo()!=null){
						try {
							// The cart's channel number is 1-based and is passed 0-based. On an
							// exception the rate stays 0.
							realPlayFlux = m_logic.getRealPlayFlux(
								chooseMonitor.getDevCart().getDeviceInfo().getDid(), chooseMonitor.getDevCart().getChannelNum()- 1,
								chooseMonitor.getIsSubStream());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// The first division is on integers, so bytes below a whole KB are dropped;
				// 1572864 bytes shows as 1.50MB.
				double dataMB = m_allDataFlow / 1024/ 1024.0;
				// Flux is in bytes per second: times 8 gives bits, and over 1024 gives Kbps, so
				// 12800 B/s shows as 100.00Kbps.
				String dataStr = String.format("Rate: %2.2fKbps,Total:%.2fMB", 8*realPlayFlux/1024,dataMB);
				Message msg = new Message();
				msg.what = 0;
				Bundle bundle = new Bundle();
				bundle.putString("dataStr", dataStr);
				msg.setData(bundle);
				SystemUtils.safeSendMessage(this.refreshSpeedHandler,msg);
			}
		}
	}

	private void runRefreshDataSpeedInfoThread()
	{
		m_isRunDataSpeedThread = true;
		while (m_isRunDataSpeedThread)
		{
			// Wait about one second (10 x 100 ms) between updates
			int try_count = 0;
			while (true)
			{
				while (m_isPauseDataThread && m_isRunDataSpeedThread)
				{
					try
					{
						Thread.sleep(100);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				if (!m_isRunDataSpeedThread)
				{
					return;
				}
				if (try_count == 10)
				{
					break;
				}
				try_count++;
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}

			List<Long> dataFlowlist = new ArrayList<Long>();
			List<Long> videoDataFlowlist = new ArrayList<Long>();
			List<Long> dataFlowEachSecondlist = new ArrayList<Long>();
			for (int i = 0; i < m_monitorsList.size(); i++)
			{
				dataFlowlist.add(m_monitorsList.get(i).curChnDataFlow);
				videoDataFlowlist.add(m_monitorsList.get(i).videoDataFlow);
			}
			for (int i = 0; i < dataFlowlist.size(); i++)
			{
				// A counter that did not grow adds nothing to the total.
				if (dataFlowlist.get(i) > videoDataFlowlist.get(i))
				{
					dataFlowEachSecondlist.add(dataFlowlist.get(i) - videoDataFlowlist.get(i));
				}
			}
			for (Long dataFlowEachSecond : dataFlowEachSecondlist)
			{
				m_totalDataFlow += dataFlowEachSecond;
			}
			for (Monitor monitor : m_monitorsList)
			{
				long dataFlowEachSecond = 0;
				long dataFlow = monitor.curChnDataFlow;
				if (dataFlow > monitor.videoDataFlow)
				{
					dataFlowEachSecond = dataFlow - monitor.videoDataFlow;
				}
				// Average over the most recent samples
				List<Long> dataFlowEachSecondList = monitor.dataFlowArray;
				// The list is trimmed before the add, so up to six samples are averaged, not five.
				if (dataFlowEachSecondList.size() > 5)
				{
					dataFlowEachSecondList.remove(0);
				}
				dataFlowEachSecondList.add(dataFlowEachSecond);
				dataFlowEachSecond = 0;
				for (int i = 0; i < dataFlowEachSecondList.size(); i++)
				{
					dataFlowEachSecond += dataFlowEachSecondList.get(i);
				}
				// This never divides by zero, because a sample was added just above.
				dataFlowEachSecond = dataFlowEachSecond / dataFlowEachSecondList.size();
				monitor.dataFlowEachSecond = dataFlowEachSecond;
			}
			double dataMB = m_totalDataFlow / 1024/ 1024.0;
			double curVideoBPS = 0;
			Monitor chooseMonitor = getChooseMonitor();
			if (chooseMonitor != null)
			{
				curVideoBPS = chooseMonitor.dataFlowEachSecond;
			}
			else
			{
				// With no chosen window the rate is the sum of this round's raw deltas, not of the
				// averages.
				for (Long dataFlowEachSecond : dataFlowEachSecondlist)
				{
					curVideoBPS += dataFlowEachSecond;
				}
			}
			String dataStr = String.format("Rate: %2.2fKbps,Total:%.2fMB", 8*curVideoBPS/1024,dataMB);
			Message msg = new Message();
			msg.what = 0;
			Bundle bundle = new Bundle();
			bundle.putString("dataStr", dataStr);
			msg.setData(bundle);
			SystemUtils.safeSendMessage(this.refreshSpeedHandler, msg);
			// This stores the counters read at the start of this round, so bytes counted during
			// the round show up in the next delta.
			for (int i = 0; i < dataFlowlist.size(); i++)
			{
				m_monitorsList.get(i).videoDataFlow = dataFlowlist.get(i);
			}
		}
	}

	/**
	 * Sends microphone audio while m_isTalking is true, in 640-byte chunks. Clearing the flag ends
	 * the loop after the current read. Any exception ends the thread without resetting
	 * m_isTalking.
	 */
	private class RecordThread extends Thread {
		private int did;
		public RecordThread(int did){
			this.did = did;
		}
		@Override
		public void run() {
			try {
				m_audioRecorder.startRecording();
				while (m_isTalking){
					int readBytes = m_audioRecorder.read(m_audioData, 0, 640);
                    // Short or failed reads are dropped, so every packet sent to the device is
                    // exactly 640 bytes.
                    if (readBytes == 640){
                        m_logic.sendTalkData(did, m_audioData);
                        LogUtil.i("jhk_20170327", "发送录音 数据 m_audioData = " + m_audioData.length);
                    }
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	}

	/**
	 * 先校验当前view对应的通道的回放状态是否已经启动和回放码流是否已经开启
	 * 回放码流开启之后，才能发送开启对讲指令
	 * 对讲状态为true的时候不能切换通道
	 **/
	private void btnTalkNew() {
		// 选中要对讲的窗口
		Monitor chooseMonitor = getChooseMonitor();
		if (chooseMonitor!=null) {
			if (!m_isTalking) {
				m_talkMonitor = chooseMonitor;
				// 判断当前对讲的窗口是否为空
				if (m_talkMonitor.getDevCart() == null) {
					Toast.makeText(this, R.string.click_monitor_select,
							Toast.LENGTH_SHORT).show();
				} else {
					int did = m_talkMonitor.getDevCart().getDeviceInfo().getDid();
					// DevCart channels start at 1 and the logic layer's start at 0, so channel 1
					// is passed as 0.
					int ch = m_talkMonitor.getDevCart().getChannelNum() - 1;
					// 判断这个通道的回放状态和是否已经开启回放码流
					int subStream1 = m_talkMonitor.getIsSubStream();
					LOGIC_REALPLAY_STATE lrs = m_logic.getRealPlayState(did, ch, subStream1);
					// Talk needs the chosen channel's live stream to be running. Otherwise nothing
					// is started and only a toast is shown.
					if (lrs.ok){
						initTalk();
						m_logic.startTalk(did);
						// Must be set before the record thread starts, or its while loop would see
						// false and exit at once.
						m_isTalking = true;
						
						//禁止所有滑动
						controlLeftAndRightSlide(false);
						//禁止切换通道
						m_talkMonitor.setCanChangeChn(false);
						
						m_menuBtn09.setImageResource(R.drawable.microphone_c);
						m_menuTv09.setTextColor(Color.rgb(62, 155, 254));
						//开启录音线程
						new RecordThread(did).start();
						// Monitor audio is muted for the talk and the change is persisted.
						// m_audioIsChanged remembers that talk did it.
						if (m_isOpenAudio == 1) {
							SettingInfo setting = SettingDBManager.getItem();
							setting.setMonitorAudio(0);
							SettingDBManager.updateItem(setting);
							m_isOpenAudio = 0;
							disselectAudioButtonNew();
							m_audioIsChanged = true;
						}
					} else
						Toast.makeText(this, R.string.request_talk_fail,
								Toast.LENGTH_SHORT).show();
				}
			} else {
				// 恢复声音
				if (m_audioIsChanged && m_isOpenAudio == 0) {
					SettingInfo setting = SettingDBManager.getItem();
					setting.setMonitorAudio(1);
					SettingDBManager.updateItem(setting);
					m_isOpenAudio = 1;
					selectAudioButtonNew();
					m_audioIsChanged = false;
				}
				// 关闭对讲
				finishTalk();
			}
		}	
	}

	/**
	 * Toggles PTZ mode. It does nothing without a device on the chosen window, with an empty
	 * device list, or while alarm output or expand mode is shown. It refuses while recording or
	 * talking.
	 */
	private void btnPTZ(){
		Monitor chooseMonitor = getChooseMonitor();
		//判断当前窗口是否有设备
		if (chooseMonitor==null || chooseMonitor.getDevCart() == null || m_devCartsList == null || m_devCartsList.size() == 0
				|| m_showAlarmOut || _isExpandMode) {

		} else {
			//判断是否正在录像
			if (m_isRecord) {
				FLAlertView.showAlertDialog(this, R.string.alertMsg39);
			} else if (m_isTalking) {
				FLAlertView.showAlertDialog(this, R.string.stop_talk);
			}else {
				if (chooseMonitor!=null && chooseMonitor.getDevCart()!=null && chooseMonitor.getDevCart().getDeviceInfo()!=null) {
					//切换云台模式
					m_isPTZCommandMode = !m_isPTZCommandMode;

					if (m_isPTZCommandMode) {
						// Any digital zoom is cancelled before the window is enlarged for PTZ.
						if (m_zoomState) {
							m_zoomState = false;
							chooseMonitor.getRenderer().cancelEnlarge();
						}
						
						enlargePlayViewNew(m_selectWinIndex);
					} else {
						narrowPlayViewNew();
					}
				}

				if (!m_isPTZCommandMode) {
					resetView();
				} else {

					resetView();
					
					BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.REAL_PZT);

					m_menuBtn04.setImageResource(R.drawable.yuntai_c);
					m_menuTv04.setTextColor(Color.rgb(62, 155, 254));

					m_bottom.setVisibility(View.VISIBLE);
					m_ptzPager.setVisibility(View.VISIBLE);
					m_bottomWin.setVisibility(View.GONE);
				}

				// Talk and record highlighting is set again after resetView(), so the menu shows
				// the current state whatever resetView() changed.
				if (m_isTalking) {
					m_menuBtn09.setImageResource(R.drawable.microphone_c);
					m_menuTv09.setTextColor(Color.rgb(62, 155, 254));
				}

				if (m_isRecord) { // 正在录像
					// 选中录像ImageView显示录像状态
					try {
						for (Monitor monitor : m_monitorsList) {
							boolean type = monitor.isRecord();
							if (type && monitor != null && monitor.getDevCart() != null && monitor.getDevCart().getDeviceInfo() != null) {
								if (m_RECViewIndexKeyList != null && m_RECViewList != null) {
									int winIndex = monitor.getDevCart().getPlay_WinIndex();
									ImageView imgView = (ImageView) m_RECViewList.get(m_RECViewIndexKeyList.get("" + winIndex));
									if (imgView != null) {
										imgView.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					m_menuBtn01.setImageResource(R.drawable.video_c);
					m_menuTv01.setTextColor(Color.rgb(62, 155, 254));
					m_recordButton01
							.setImageResource(R.drawable.extend_record_on);
				}
			}
		}
	}

	/**
	 * Toggles expand mode. It only flips when the chosen window's stream is running. If the stream
	 * has stopped or the window has no device while expanded, it is forced back to normal size.
	 */
	private void SwithcExpandMode(){
		Monitor monitor = getChooseMonitor();
		if (m_isPTZCommandMode||m_showAlarmOut) {
			
		}
		//判断是否正在录像
		else if (m_isRecord) {
				FLAlertView.showAlertDialog(this, R.string.alertMsg39);
		}else if (m_isTalking) {
			FLAlertView.showAlertDialog(this, R.string.stop_talk);
	
		} else {
			if (monitor!=null && monitor.getDevCart()!=null && monitor.getDevCart().getDeviceInfo()!=null) {
				//判断当前选择窗口是否在播放
				int did = monitor.getDevCart().getDeviceInfo().getDid();
				int ch = monitor.getDevCart().getChannelNum()-1;
				int subStream = monitor.getIsSubStream();
				LOGIC_REALPLAY_STATE lrs = m_logic.getRealPlayState(did, ch, subStream);
				boolean Play_status = lrs.ok;
						
				if (Play_status) {
					
					_isExpandMode = !_isExpandMode;
					
					if (_isExpandMode) {
						
						if (m_zoomState) {
							m_zoomState = false;
							monitor.getRenderer().cancelEnlarge();
						}
						
						enlargePlayViewNew(m_selectWinIndex);
						
						m_menuBtn07.setImageResource(R.drawable.spread_blue);
						m_menuTv07.setTextColor(Color.rgb(62, 155, 254));
					} else {
						// The renderer's device type is reset before the enlargement is cancelled
						// when leaving expand mode.
						monitor.getRenderer().setDevType(0);
						monitor.getRenderer().cancelEnlarge();
						
						narrowPlayViewNew();

						m_menuBtn07.setImageResource(R.drawable.spread_gray);
						m_menuTv07.setTextColor(Color.rgb(151, 151, 151));
					}
				} else {
					
					if (_isExpandMode) {
						_isExpandMode = !_isExpandMode;
						monitor.getRenderer().cancelEnlarge();
						narrowPlayViewNew();
						m_menuBtn07.setImageResource(R.drawable.spread_gray);
						m_menuTv07.setTextColor(Color.rgb(151, 151, 151));
					}
				}
			} else if (monitor.getDevCart()==null) {
				if (_isExpandMode) {
					_isExpandMode = !_isExpandMode;
					if (!_isExpandMode) {
						monitor.getRenderer().cancelEnlarge();
						narrowPlayViewNew();
						m_menuBtn07.setImageResource(R.drawable.spread_gray);
						m_menuTv07.setTextColor(Color.rgb(151, 151, 151));
					}
				}
			}
		}
	}

	/**
	 * Toggles the alarm output panel. It is blocked in PTZ and expand mode and while recording or
	 * talking. It is not mutually exclusive with those modes in any other way.
	 */
	private void showAlarmOut(){
		Monitor monitor = getChooseMonitor();
		//判断是否选中窗口，非云台状态
		//判断是否处于放大状态
		if (monitor == null || m_isPTZCommandMode || _isExpandMode) {

		}
		//判断是否正在录像
		else if (m_isRecord) {
				FLAlertView.showAlertDialog(this, R.string.alertMsg39);
		}else if (m_isTalking) {
				FLAlertView.showAlertDialog(this, R.string.stop_talk);
		} else {
			//视频窗口判断是否在播放
			if (monitor!=null && monitor.getDevCart()!=null && monitor.getDevCart().getDeviceInfo()!=null) {
				//判断当前选择窗口是否在播放
				int did = monitor.getDevCart().getDeviceInfo().getDid();
				int ch = monitor.getDevCart().getChannelNum()-1;
				int subStream = monitor.getIsSubStream();
				
				String devName = monitor.getDevCart().getDeviceInfo().getDevname();
				
				LOGIC_REALPLAY_STATE lrs = m_logic.getRealPlayState(did, ch, subStream);
				boolean Play_status = lrs.ok;
						
				if (Play_status) {
					m_showAlarmOut = !m_showAlarmOut;
					
					if (m_showAlarmOut) {
						//显示报警页面
						m_alarmOutputLoading.setVisibility(View.VISIBLE);
						m_alarmOutputType.setText(getString(R.string.alarm_output_load));
						m_progressBar.setVisibility(View.VISIBLE);
						
						BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.REAL_TO_BIG);
						
						enlargePlayViewNew(m_selectWinIndex);
						LOGIC_INT pCount=new LOGIC_INT();
						// 未查询时按获取失败处理
						int err=1;
						int nAlarmOut = 0;
						if (did>0){
							err=m_logic.getAlarmOutCount(did, pCount);
							nAlarmOut = pCount.value;
						}
						if (nAlarmOut >= 0)
						{
							// Failure takes precedence over a zero count. In both cases the
							// loading overlay stays visible with the message and the list is
							// hidden.
							if(nAlarmOut == 0 || err != 0){//没有报警输出通道或获取失败
								if (err != 0) {
									m_alarmOutputType.setText(getString(R.string.alarm_output_get_failed));
									m_progressBar.setVisibility(View.GONE);
								}else {
									m_alarmOutputType.setText(getString(R.string.alarm_output_no_channel));
									m_progressBar.setVisibility(View.GONE);
								}
								m_outputListView.setVisibility(View.GONE);
							}else{//有报警输出通道
								m_outputListView.setVisibility(View.VISIBLE);
								m_alarmOutputLoading.setVisibility(View.GONE);
								openOutputControl(did,pCount,nAlarmOut);
							}
							
							
							//隐藏监视窗列表
							m_bottomWin.setVisibility(View.GONE);
							m_alarmOutput.setVisibility(View.VISIBLE);
							
							//隐藏云台页面
							m_bottom.setVisibility(View.GONE);
							m_ptzPager.setVisibility(View.GONE);
							
							m_alarmOutputDevname.setText(devName);
							
							m_menuBtn05.setImageResource(R.drawable.alarmoutput_c);
							m_menuTv05.setTextColor(Color.rgb(62, 155, 254));
							// 报警输出换图片
							m_menuBtn06.setImageResource(R.drawable.alarmoutput_c);
							m_menuTv06.setTextColor(Color.rgb(62, 155, 254));
						}
					} else {
						
						// The zoom is cancelled here only when a single window is displayed.
						if (m_zoomState && m_DisplayWinCount == 1) {
							m_zoomState = false;
							monitor.getRenderer().cancelEnlarge();
						}
						
						narrowPlayViewNew();
						

						m_bottomWin.setVisibility(View.VISIBLE);
						
						//隐藏报警输出页面
						m_alarmOutput.setVisibility(View.GONE);
						
						m_menuBtn05.setImageResource(R.drawable.alarmoutput_n);
						m_menuTv05.setTextColor(Color.rgb(151, 151, 151));
						// 报警输出换图片
						m_menuBtn06.setImageResource(R.drawable.alarmoutput_n);
						m_menuTv06.setTextColor(Color.rgb(151, 151, 151));
						
					}
				} else {
					
					if (m_showAlarmOut) {
						m_showAlarmOut = !m_showAlarmOut;
						
						if (m_zoomState) {
							m_zoomState = false;
							monitor.getRenderer().cancelEnlarge();
						}
						
						
						narrowPlayViewNew();

						m_bottomWin.setVisibility(View.VISIBLE);
						
						//隐藏报警输出页面
						m_alarmOutput.setVisibility(View.GONE);
						
						m_menuBtn05.setImageResource(R.drawable.alarmoutput_n);
						m_menuTv05.setTextColor(Color.rgb(151, 151, 151));
						// 报警输出换图片
						m_menuBtn06.setImageResource(R.drawable.alarmoutput_n);
						m_menuTv06.setTextColor(Color.rgb(151, 151, 151));
					}
				}
			} else {//当前窗口没有可用的设备信息
				// Without usable device info, opening is undone by the second toggle below, so the
				// panel can only be closed from here, never opened.
				if (m_devCartsList.size() == 0 || monitor.getDevCart() != null || m_showAlarmOut) {
					m_showAlarmOut = !m_showAlarmOut;

					if (!m_showAlarmOut) {
						if (m_zoomState) {
							m_zoomState = false;
						}

						m_bottomWin.setVisibility(View.VISIBLE);

						m_alarmOutput.setVisibility(View.GONE);

						m_menuBtn05.setImageResource(R.drawable.alarmoutput_n);
						m_menuTv05.setTextColor(Color.rgb(151, 151, 151));
						// 报警输出换图片
						m_menuBtn06.setImageResource(R.drawable.alarmoutput_n);
						m_menuTv06.setTextColor(Color.rgb(151, 151, 151));
					} else {
						m_showAlarmOut = !m_showAlarmOut;
					}
				}
			}
		}
	}

	private void singlePlayViewEventNew(int nIndex)
	{		
		choosePlayViewNew(nIndex);			
	}

	/**
	 * tag is a 1-based window index, for example 1 picks m_monitorsList.get(0). The request runs
	 * off the UI thread, and channel changes on that window are blocked until it finishes.
	 */
	public void startRequestVideoThreadNew(final int tag)
	{
		new Thread() {
			public void run() {
				try {
					if (tag > 0 && tag <= m_monitorsList.size()) {
						Monitor monitor = m_monitorsList.get(tag - 1);
						if (monitor != null && monitor.getDevCart() != null) {
							monitor.setCanChangeChn(false);
							
							int did = monitor.getDevCart().getDeviceInfo().getDid();
							int ch = monitor.getDevCart().getChannelNum() - 1;
							int subStream = monitor.getIsSubStream();
							
							LOGIC_REALPLAY_STATE lrs = m_logic.getRealPlayState(did, ch, subStream);

							// A stream that was started but is not ok is stopped and queried
							// again, so it is restarted from scratch below.
							if (lrs.ok == false && lrs.start) {
								m_logic.stopRealPlay(did, ch, subStream);
								lrs = m_logic.getRealPlayState(did, ch, subStream);
							}

							if (lrs.ok == false && lrs.start == false) {
								// The handler gets message 12 with the window index before
								// startRealPlay is called.
								Message msg = new Message();
								msg.what = 12;
								Bundle b = new Bundle();

								b.putInt("tag", monitor.getDevCart()
										.getPlay_WinIndex());
								msg.setData(b);
								SystemUtils.safeSendMessage(PlayViewControlHandler, msg);

								m_logic.startRealPlay(did, ch, subStream, true);
							}

							monitor.setCanChangeChn(true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * //显示硬解码数据
	 * @param monitor 监视窗口
	 * @param data
	 * @param len
	 * @param width
	 * @param height
	 * @param isP2P
	 * @param proxy
	 * @param bWidth
	 * @param dataFlow
	 * @param codectype 解码类型
	 */
	private void HardDecoder(Monitor monitor,int nWinIndex ,byte[] data,int len,int width,int height,int isP2P,int proxy,int bWidth,long dataFlow,int codectype){
		// 解码数据
		if (monitor.getAVDecoder() != null && monitor.getPlay_status() == 1) {
			// Only codec types 12 and 2 are recorded. Any other type leaves m_frameType and the
			// monitor's codec type unchanged.
			if ( codectype == 12){
				m_frameType = codectype;
				monitor.setCodectype(codectype);
			}
			else if (codectype == 2){
				// 记录帧类型
				m_frameType = codectype;
				monitor.setCodectype(codectype);
			}
			
			
			if (monitor.getAVDecoder().isCanDecode()) {
				// 显示画面（硬解码）
				// 保存当前码流和 码流速度

				// 记录当前通道流量
				monitor.setCurChnDataFlow(dataFlow);

				monitor.setIsP2P(isP2P);
				
				//带宽
				if (bWidth>0) {
					// Non-positive bandwidth values keep the previously stored value.
					monitor.setBandWidth(bWidth);
				}

				monitor.getAVDecoder().offerDecoder(data, len);
				// 处理截屏
				if (m_isShot) {
					// The screenshot comes from the selected window when its index is within
					// 1..size, otherwise from window 1. For example, with 4 monitors and
					// m_selectWinIndex 0, frames of window 1 are used.
					if ((m_selectWinIndex > 0 && m_selectWinIndex <= m_monitorsList.size() && nWinIndex == m_selectWinIndex) ||
							((m_selectWinIndex <= 0 || m_selectWinIndex > m_monitorsList.size()) && nWinIndex == 1)) {
						m_screenCount++;
						// m_screenCount is incremented first, so frames 1 to 49 try to grab a
						// bitmap and the 50th gives up. The handler is still messaged so the
						// screenshot flow ends.
						if (m_screenCount < 50) {
							Lock decoder_lock = monitor.getDecoder_lock();
							long decode_ptr = monitor.getDecoder();
							Bitmap tmpShotBit = MediaManager.getScreenBitmap(
									decoder_lock, decode_ptr, I_data, width,
									height, isP2P, monitor.getImageData(), len);
							if (tmpShotBit != null) {
								m_screenCount = 0;
								monitor.setImageBitmap(tmpShotBit);
								// 保存截屏图片
								Monitor chooseMonitor = getChooseMonitor();
								// The same bitmap is stored on both the decoding monitor and the
								// chosen monitor.
								chooseMonitor.setImageBitmap(tmpShotBit);
								SystemUtils.safeSendEmptyMessage(screenHandlerNew, 0);
								m_isShot = false;
							}
						} else { // 多次尝试仍未取到截图，结束本次截屏
							m_screenCount = 0;
							SystemUtils.safeSendEmptyMessage(screenHandlerNew, 0);
							m_isShot = false;
						}
					} 
				}
			} else {
				// Frames the hardware decoder cannot take are passed to SoftDecoder with every
				// argument unchanged.
				SoftDecoder(monitor,nWinIndex, data, len, width, height, isP2P, proxy, bWidth, dataFlow,codectype);
			}
		}
	}

    private void SoftDecoder_OpenGL(final Monitor _Monitor, int _nWidth, int _nHeight, int _nVideoLen, final byte[] _bVideo, final int _codeType, int _isP2P)
    {

        // DecoderNalV4 fills this, and it is handed to getScreenBitmap for the same frame.
        final int[] _param = new int[4];
        // Dimensions are stored only when both are positive, so a frame reporting zero size reuses
        // the monitor's last known size.
        if (_nWidth > 0 && _nHeight > 0)
        {
            LogUtil.i("jhk_20170112","nWidth= "+_nWidth+"||nHeight="+_nHeight);
            _Monitor.SetGLVideoWidth(_nWidth);
            _Monitor.SetGLVideoHeight(_nHeight);
        }
        // Nothing is decoded until some frame has supplied a size, and empty payloads are dropped.
        if (_bVideo == null || _nVideoLen <= 0 || _Monitor.GetGLVideoWidth() == 0 || _Monitor.GetGLVideoHeight() == 0)
        {
            return;
        }
        if(_Monitor != null)
        {
            try{

                // Only codec types 12 and 2 update m_frameType, and any other value keeps the
                // previous one, initially -1. m_frameType belongs to the activity, so all windows
                // share it.
                if(_codeType == 12)
                {
                    m_frameType = _codeType;
                    _Monitor.setCodectype(_codeType);
                }else if (_codeType == 2)
                {
                    m_frameType = _codeType;
                    _Monitor.setCodectype(_codeType);
                }

                final long _handle = _Monitor.getDecoder();
                int _ret = -1;
                if(_Monitor.getSoftDecoder() != null && _Monitor.GetGLYData()!=null && _Monitor.GetGLUData() != null
                        && _Monitor.GetGLVData() != null)
                {
                    // Decoding runs only while play status is 1. Frames for windows in any other
                    // state are dropped here.
                    if(_Monitor.getPlay_status()!= 1)
                    {
                        return;
                    }
                    System.out.println("2017.01.12TEST    H264Dec.DecoderNalV4 --------  1111111   === handle:"+_handle + ";nWidth:"+_nWidth +";nHeight:" + _nHeight+ ";m_frameType:"+m_frameType);
                    _ret = H264Dec.DecoderNalV4(_handle, _bVideo, _nVideoLen,
                            _Monitor.GetGLVideoWidth(), _Monitor.GetGLVideoHeight(), m_frameType,0, _param , _Monitor.GetGLYData(),
                            _Monitor.GetGLUData(), _Monitor.GetGLVData());
                    System.out.println("2017.01.12TEST    H264Dec.DecoderNalV4 --------  22222");
                    // A result of -1 from DecoderNalV4 means no picture, so the planes are not
                    // passed on and no snapshot is tried.
                    if(_ret != -1)
                    {
                        // The monitor's decoder lock is held while the planes are handed to the
                        // renderer. getScreenBitmap below receives the same lock.
                        Lock _lock = _Monitor.getDecoder_lock();
                        _lock.lock();
                        _Monitor.getSoftDecoder().AddDecoderData(_Monitor.GetGLYData(), _Monitor.GetGLUData(),
                                _Monitor.GetGLVData(), _Monitor.GetGLVideoWidth(), _Monitor.GetGLVideoHeight(), _Monitor.GetGLVideoWidth());
                        _lock.unlock();
                        // Every frame after the first one of a monitor leaves here unless a manual
                        // shot is pending, so in steady state no snapshot work is done.
                        if(!m_isShot && _Monitor.isHaveThumbnail())
                        {
                            return;
                        }

                        LogUtil.i("jhk_20161227","截图m_isShot="+m_isShot);
                        boolean isThumbnail = false;
                        //截屏
                        Monitor _chooseMonitor = getChooseMonitor();

                        // The first decoded frame of each monitor becomes its thumbnail. The flag
                        // is set before the bitmap is built, so only this frame attempts the
                        // thumbnail.
                        if(_Monitor.isHaveThumbnail()==false)
                        {
                            isThumbnail = true;
                            _Monitor.setIsHaveThumbnail(true);
                        }
                        else
                        {
                            if(m_isShot)
                            {
                                // A pending manual shot is served only by a frame from the chosen
                                // window, matched on device ID and channel number. Frames from
                                // other windows return here and leave m_isShot set.
                                if(_chooseMonitor.getDevID()==_Monitor.getDevID()&&_chooseMonitor.getDevCart().getChannelNum()==_Monitor.getDevCart().getChannelNum())
                                {
                                    m_isShot = false;
                                }
                                else
                                {
                                    return;
                                }
                            }
                            else
                            {
                                return;
                            }
                        }

                        // m_screenCount counts attempts that produced no bitmap. It resets on
                        // success. At 50 the shot is abandoned, and screenHandlerNew still gets
                        // message 0 as it would on success.
                        m_screenCount++;
                        LogUtil.i("jhk_20161118","截图7");
                        if(m_screenCount < 50)
                        {
                            final Bitmap _bitmap;
                            Lock _bitmapLock = _Monitor.getDecoder_lock();
                            long _BITPTR = _Monitor.getDecoder();
                            byte[] _imageData = _Monitor.getImageData();
                            _bitmap = MediaManager.getScreenBitmap(_bitmapLock, _BITPTR, _Monitor.GetGLYData(), _Monitor.GetGLUData(), _Monitor.GetGLVData(),  _nWidth, _nHeight,_param, _isP2P, _imageData, _nVideoLen);

                            if(_bitmap != null)
                            {
                                m_screenCount = 0;
                                _Monitor.setImageBitmap(_bitmap);
                                if(isThumbnail)
                                {
                                    try
                                    {
                                        // A device ID that does not parse becomes 0.
                                        int _devID = SystemUtils.ConvertStringToInt(_Monitor.getDevCart().getDeviceInfo().getDjLsh(),0);
                                        int _chnNum = _Monitor.getDevCart().getChannelNum();
                                        if(_Monitor.getDevCart() != null && _chnNum >= 0 && _devID >= 0)
                                        {
                                            // Default view 1 keys thumbnails by numeric device ID
                                            // and view 0 by UUID. Any other view saves none.
                                            if(m_profile.getDefaultView() == 1)
                                            {
                                                ThumbnailsManager.saveThumbnails(_bitmap, _devID, _chnNum);
                                            }
                                            else if(m_profile.getDefaultView() == 0)
                                            {
                                                String _uuid= _Monitor.getDevCart().getDeviceInfo().getUuid();
                                                if (_uuid != null)
                                                {
                                                    ThumbnailsManager.saveThumbnails(_bitmap, _uuid, _chnNum);
                                                }
                                            }
                                        }

                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                else
                                {
                                    // For a manual shot, the bitmap goes to the chosen window and
                                    // message 0 tells screenHandlerNew it is ready.
                                    _chooseMonitor.setImageBitmap(_bitmap);
                                    SystemUtils.safeSendEmptyMessage(screenHandlerNew,0);
                                    m_isShot = false;
                                }

                            }
                        }
                        else 	//达到50次仍未取到截图，放弃本次截图
                        {
                            m_screenCount = 0;
                            SystemUtils.safeSendEmptyMessage(screenHandlerNew,0);
                            m_isShot = false;
                        }

                    }
                }
            }
            catch(Exception e)
            {
            }
        }
    }

    private void SoftDecoder(Monitor Monitor, int _nWinIndex, byte[] _bVideo, int _nVideoLen, int _nWidth, int _nHeight, int _isP2P, int proxy,
                             int bWidth, long dataFlow, int codectype)
    {
        // Flow, P2P flag and bandwidth are recorded for every frame, even frames that are not
        // decoded. A bandwidth of 0 or less keeps the old value.
        Monitor.setCurChnDataFlow(dataFlow);
        Monitor.setIsP2P(_isP2P);
        if (bWidth > 0)
        {
            Monitor.setBandWidth(bWidth);
        }
        if(Monitor.getPlay_status() == 1)
        {
            byte[] outBytes = Monitor.getImageData();
            // releaseDecoderNew sets image data to null, so frames that arrive after release stop
            // here.
            if (outBytes != null)
            {
                LogUtil.i("jhk_20170319","codectype = "+codectype);
                SoftDecoder_OpenGL(Monitor, _nWidth, _nHeight, _nVideoLen,  _bVideo, codectype , _isP2P);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        if (this.m_monitorsList != null)
        {
            if (this.m_monitorsList.size() == 1)
            {
                Monitor monitor = this.m_monitorsList.get(0);
                if (monitor != null && monitor.getRenderer() != null)
                {

                    // This applies to a single window only. For device type 1 with 180 not open,
                    // enlargement is cancelled and the horizontal scale is saved before the layout
                    // changes.
                    if (monitor.getRenderer().getDevType() == 1 && monitor.getRenderer().getIs180Open() != 1)
                    {
                        monitor.getRenderer().cancelEnlarge();
                        this.m_clickFlag = 0;
                        this.m_oldRate180 = monitor.getRenderer().scaleX;
                    }
                    // The vertical scale is saved in m_oldRate before rotation.
                    this.m_oldRate = monitor.getRenderer().scaleY;
                }

                if (this.m_zoomState)
                {
                    monitor.getRenderer().cancelEnlarge();
                    this.m_zoomState = false;
                }
            }
        }

        if (this.m_monitorsList != null && this.m_monitorsList.size() > 0)
        {
            // All windows are stopped while initScreen rebuilds the layout and restarted
            // afterwards. Keep initScreen between the two loops.
            for (Monitor monitor : this.m_monitorsList)
            {
                if (monitor != null)
                {
                    monitor.setStop(true);
                }
            }
        }

        // Orientation 1 is ORIENTATION_PORTRAIT, and every other value counts as horizontal,
        // including undefined.
        m_isHorizontalScreen = newConfig.orientation == 1 ? false : true;
        initScreen(m_isHorizontalScreen);

        if (this.m_monitorsList != null && this.m_monitorsList.size() > 0)
        {
            for (Monitor monitor : this.m_monitorsList)
            {
                if (monitor != null)
                {
                    monitor.setStop(false);
                }
            }
        }
    }

    /**
     * Gives the distance between the first two pointers; for example, (0,0) and (3,4) give 5. Any
     * exception yields 0.
     */
    private float spacing(MotionEvent event)
    {
        float speed = 0;
        try
        {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            speed = (float)Math.sqrt(x * x + y * y);
        }
        catch (Exception e)
        {
        }


        return speed;
    }

    /**
     * Needs two pointers; for example, (100,200) and (300,400) give (200,300). Unlike spacing, it
     * catches no errors.
     */
    private void midPoint(PointF mid, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        mid.set(x / 2, y / 2);
    }

    /**
     * Moves point opposite to the first pointer's drag since firstpoint. For example, point
     * (50,50), firstpoint (10,10) and the pointer at (30,10) give (30,50).
     */
    private void moveMidPoint(PointF point, PointF firstpoint, MotionEvent event)
    {
        float x = point.x;
        x -= event.getX() - firstpoint.x;
        float y = point.y;
        y -= event.getY() - firstpoint.y;
        point.set(x, y);
    }

    /**
     * Scales the bitmap to m_newWidth by m_newHeight; for example, 640x480 into 1280x720 gives
     * factors 2.0 and 1.5.
     */
    private Bitmap initBimap(Bitmap bitmap)
    {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // 获得图片的宽高
        int width = bitmapWidth;
        int height = bitmapHeight;
        // 计算缩放比例
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        // The float cast avoids integer division, which would make 960/640 give 1 instead of 1.5.
        float scaleWidth = (float) m_newWidth / width;
        float scaleHeight = (float) m_newHeight / height;
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return resizeBitmap;
    }

    private void initTalk()
    {
        this.m_audioRecorder = null;
        // Both directions use 8 kHz mono 16-bit PCM, and the recorder gets exactly the minimum
        // buffer size.
        this.m_minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        this.m_audioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, this.m_minBufferSize);
        // 640 bytes is 320 samples, which is 40 ms at 8000 Hz.
        this.m_audioData = new byte[640];
        int audioSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        this.m_talkAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, audioSize, AudioTrack.MODE_STREAM);
        // The track starts at once in stream mode, so talk audio plays as soon as it is written.
        this.m_talkAudioTrack.play();
    }

    private void finishTalk()
    {
        // m_talkMonitor must be set and have a device. The recorder and track are released and
        // nulled so that a later initTalk starts fresh.
        int did = this.m_talkMonitor.getDevCart().getDeviceInfo().getDid();
        if (this.m_audioRecorder != null)
        {
            m_audioRecorder.stop();
            m_audioRecorder.release();
            m_audioRecorder = null;
        }
        if (this.m_talkAudioTrack != null)
        {
            this.m_talkAudioTrack.stop();
            this.m_talkAudioTrack.release();
            this.m_talkAudioTrack = null;
        }
        this.m_logic.stopTalk(did);
        this.m_menuBtn09.setImageResource(R.drawable.microphone);
        // Grey 151 is the idle colour that resetView also uses.
        this.m_menuTv09.setTextColor(Color.rgb(151, 151, 151));
        this.m_isTalking = false;
        controlLeftAndRightSlide(false);
        // Channel changes and sliding are allowed again only once talk has stopped.
        this.m_talkMonitor.setCanChangeChn(true);
    }

    /**
     * Drops each window's image and YUV buffers before releasing its decoder, so SoftDecoder then
     * skips frames for that window. Windows of P2P type 1 also stop their MN real play.
     */
    private void releaseDecoderNew()
    {
        if (m_monitorsList != null)
        {
            for (int i = 0; i < m_monitorsList.size(); i++)
            {
                DevCart _devInfo = m_monitorsList.get(i).getDevCart();
                m_monitorsList.get(i).setImageData(null);
                m_monitorsList.get(i).clearYUVData();
                if (_devInfo != null && _devInfo.getDeviceInfo() != null && _devInfo.getDeviceInfo().getP2PType() == 1)
                {
                    this.StopMNRealPlay(_devInfo);
                }
                if (m_monitorsList.get(i).getAVDecoder() != null)
                {
                    m_monitorsList.get(i).getAVDecoder().release();
                    m_monitorsList.get(i).setAVDecoder(null);
                }
            }

        }
    }

    /**
     * Expects m_monitorsList to be non-null, and an empty list gives false.
     */
    private boolean CheckMonitorHaveSelectDevCart()
    {
        boolean _blnHave = false;
        for(Monitor _monitor : m_monitorsList)
        {
            if(_monitor.getDevCart() != null)
            {
                _blnHave = true;
                break;
            }
        }
        return _blnHave;
    }

    private void resetView()
    {
        // Returns the bottom area to the window bar and the PTZ button to its idle look.
        this.m_bottom.setVisibility(View.GONE);
        this.m_ptzPager.setVisibility(View.GONE);
        this.m_bottomWin.setVisibility(View.VISIBLE);
        this.m_menuBtn04.setImageResource(R.drawable.yuntai);
        this.m_menuTv04.setTextColor(Color.rgb(151, 151, 151));
    }

    /*
    ***快捷添加收藏夹
     */
    protected void showAddChannelToFavDialog()
    {
        List<String> favoriteList;//收藏夹名称集合

        try
        {
            m_chnFavorList = FavorChaDBManager.getInstance(m_context, m_context.getString(R.string.home_favdev_default)).getChaFavorNameInfoList(m_nType);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil.e("jhk", "这里可能会打开数据库失败" + " " + " ----DeviceManageActivityTwo----833");
        }

        // If the list is null, no dialog is shown.
        if(m_chnFavorList != null)
        {
            String[] _favArr = new String[m_chnFavorList.size()];
            int autoFavoritesIndex=0;
            favoriteList = new ArrayList<>();
            int favoriteid[]=new int [m_chnFavorList.size()];
            if(m_chnFavorList.size() != 0)
            {
                for (int i = 0; i < m_chnFavorList.size(); i++)
                {
                    int indexTemp=0;
                    String favorname=m_chnFavorList.get(i).getFavorname();
                    boolean equal;
                    // Names of the form "Favorites N", with an integer N after the 10-character
                    // prefix, raise the suggested index. "Favorites " alone or a non-numeric
                    // suffix is skipped.
                    if (favorname.length()>10)
                    {
                        String  substring = favorname.substring(0, 10);
                        equal = substring.equals("Favorites ");
                        if (equal)
                        {
                            String  substring1 = favorname.substring(10);
                            try
                            {
                                indexTemp=Integer.parseInt(substring1);
                                if(autoFavoritesIndex<indexTemp)
                                {
                                    autoFavoritesIndex=indexTemp;
                                }
                            }
                            catch(NumberFormatException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    favoriteList.add(favorname);
                    _favArr[i] = m_chnFavorList.get(i).getFavorname();
                    favoriteid[i]=m_chnFavorList.get(i).getId();
                }
            }

            String autoFavoritesName;
            // Suggests the number after the highest, padded to two digits. For example, "Favorites
            // 03" and "Favorites 12" give "Favorites 13", and no such names give "Favorites 01".
            if (autoFavoritesIndex+1<10)
            {
                autoFavoritesName="Favorites 0"+(autoFavoritesIndex+1);
            }
            else
            {
                autoFavoritesName="Favorites "+(autoFavoritesIndex+1);
            }

            final AlertDialog alertDialog = new AlertDialog.Builder(m_context).create();
            alertDialog.show();
            // The content view is set after show() because AlertDialog installs its own layout
            // when first shown, which would replace a view set earlier.
            alertDialog.getWindow().setContentView(this.getLayoutInflater().inflate(R.layout.addfav, null));
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText in this dialog raise the soft
            // keyboard.
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            alertDialog.setCanceledOnTouchOutside(false);

            final RelativeLayout m_queryDeviceId=(RelativeLayout)alertDialog.getWindow().findViewById(R.id.home_addfavorite_Rl);
            final EditText editTextName=(EditText)  alertDialog.getWindow().findViewById(R.id.home_addfavorite_et);

            editTextName.setText(autoFavoritesName);
            editTextName.requestFocus();
            RelativeLayout pullImg=(RelativeLayout) alertDialog.getWindow().findViewById(R.id.home_addfavorite_img);

            pullImg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    View popView=getLayoutInflater().inflate(R.layout.add_favorites_list,null);
                    // 实例化Popup弹窗
                    ListView Favoricesxlv=(ListView)popView.findViewById(R.id.add_favorites_list);
                    AddChannelToFavAdapter addChannelToFavAdapter=new AddChannelToFavAdapter(favoriteList,editTextName.getText().toString());
                    Favoricesxlv.setAdapter(addChannelToFavAdapter);
                    // The drop-down matches the width of the input row and is focusable, so a tap
                    // outside closes it.
                    final PopupWindow popupWindow=new PopupWindow(popView,m_queryDeviceId.getWidth(),ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    // 设置焦点为可点击
                    popupWindow.setFocusable(true);
                    // 设置PopupWindow可以外部点击隐藏
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setTouchInterceptor(new View.OnTouchListener()
                    {
                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            // Returning false leaves every touch to the popup's normal handling.
                            return false;
                        }
                    });
                    // 在输入框下方显示
                    popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(m_context,R.drawable.lucency));
                    popupWindow.showAsDropDown(m_queryDeviceId);
                    /*设置收藏夹的点击事件  改变收藏夹editText框显示*/
                    Favoricesxlv.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
                        {
                            String favName=favoriteList.get(position);
                            editTextName.setText(favName);
                            editTextName.setSelection(favName.length());
                            popupWindow.dismiss();
                        }
                    });

                }});

           final InputMethodManager imm = (InputMethodManager) editTextName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            alertDialog.getWindow().findViewById(R.id.alert_btn_cancel).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    imm.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);
                    alertDialog.dismiss();
                }
            });


            alertDialog.getWindow().findViewById(R.id.alert_btn_sure).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    FavorChaDBManager chnFavorDBManager;
                    chnFavorDBManager = FavorChaDBManager.getInstance(m_context, m_context.getString(R.string.home_favdev_default));

                    String favName = editTextName.getText().toString();
                    // An empty name keeps the dialog open, and every other outcome closes it.
                    if (favName.isEmpty())
                    {
                        Toast.makeText(m_context,R.string.alertMsg52, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // A new folder is created only for a name not already listed. The stored
                        // name has line breaks and underscores removed, and the lookup below
                        // removes underscores too.
                        if(!favoriteList.contains(favName))
                        {
                            String tablename=editTextName.getText().toString().replace("\n","").replace("_","");
                            int scj_id = chnFavorDBManager.getThisScj_id();
                            chnFavorDBManager.insertfavDevname(m_nType, scj_id, tablename, null);
                            m_chnFavorList = chnFavorDBManager.getChaFavorNameInfoList(m_nType);
                            DataCenter.favoricesExpanding.put(tablename,m_nType);
                        }

                        ChaFavorNameInfo chnFavorNameInfo = chnFavorDBManager.find(m_nType, favName.replace("_",""));
                        if(chnFavorNameInfo != null)
                        {
                            int _scjId = chnFavorNameInfo.getId();
                            // With no channels, nothing is added, even if a folder was just
                            // created above.
                            if(m_devCartsList != null && m_devCartsList.size() >0)
                            {
                                FavorChaInfo favchainfo;
                                for(DevCart devCart:m_devCartsList)
                                {
                                    favchainfo=new FavorChaInfo();
                                    // A device ID that does not parse is stored as -1.
                                    favchainfo.setDevID(SystemUtils.ConvertStringToInt(devCart.getDeviceInfo().getDjLsh(),-1));
                                    favchainfo.setChnNum(devCart.getChannelNum());
                                    favchainfo.setScjid(_scjId);
                                    // The UUID is stored, and the favorite list refreshed, only
                                    // for type 0.
                                    if(m_nType == 0)
                                    {
                                        favchainfo.setUuid(devCart.getDeviceInfo().getUuid());
                                    }
                                    FavoriteChannelInfoDBManager.addFavoriteChannelInfo(m_nType, favchainfo,_scjId);
                                }
                                if(m_nType == 0)
                                {
                                    DataCenter.favoriteChanged = true;
                                    upFavorite();
                                }
                                Toast.makeText(m_context, R.string.alertMsg30, Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                LogUtil.e("jhk", "添加失败，通道为空");
                            }
                        }
                        else
                        {
                            LogUtil.e("jhk", "添加失败，没找到收藏夹");
                        }
                        imm.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);
                        alertDialog.dismiss();
                    }

                }
            });
        }
    }

    public void upFavorite() {
        // Uploads run on a new thread in the order history, favorites, love group. Each changed
        // flag is cleared only when its send returns 0, so a failed upload is sent again on the
        // next call. One failure does not stop the others.
        new Thread() {

            public void run() {
                super.run();
                {
                    // 上传历史记录
                    LogUtil.i("jhk_20161130","是否开始上传历史记录="+DataCenter.historyChanged);
                    if (DataCenter.historyChanged) {

                        int nRet = Common.getInstance().SendDataHistory(
                                DataCenter.token, m_nType);

                        if (nRet == 0) {

                            DataCenter.historyChanged = false;

                        } else {
                            LogUtil.i("jhk", "历史纪录上传失败");
                        }
                    }
                    // 收藏夹上传
                    if (DataCenter.favoriteChanged) {

                        int nRet = Common.getInstance().SendDataFavorite(
                                DataCenter.token, m_nType, RealPlayerActivity.this);
                        LogUtil.i("jhk_20161019","收藏夹上传到服务器");
                        if (nRet == 0) {

                            DataCenter.favoriteChanged = false;

                        } else {
                            LogUtil.i("jhk", "收藏夹上传失败");
                        }

                    }

                    // 喜爱组上传
                    if (DataCenter.loveChanged) {

                        int nRet = Common.getInstance().SendDataLove(
                                DataCenter.token, m_nType, RealPlayerActivity.this);

                        LogUtil.i("jhk_20161019","喜爱组上传到服务器");
                        if (nRet == 0) {

                            DataCenter.loveChanged = false;

                        } else {
                            LogUtil.i("jhk", "预案上传失败");
                        }
                    }
                }
            }
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            LogUtil.i("jhk_20170318", "onStop");
            // When leaving for the main screen (m_isExit), onStop stops no streams here. Otherwise
            // every monitor with device info stops its stream, and any exception ends the loop.
            if (!m_isExit) {
                if (m_monitorsList != null) {
                    if (m_monitorsList.size() > 0) {
                        for (Monitor monitor : m_monitorsList) {
                            if (monitor.getDevCart() != null &&
                                    monitor.getDevCart().getDeviceInfo() != null) {
                                int did = monitor.getDevCart().getDeviceInfo().getDid();
                                // Channel numbers in the device cart are 1-based, while the logic
                                // layer takes 0-based ones. For example, cart channel 3 is stopped
                                // as channel 2.
                                int channelNum = monitor.getDevCart().getChannelNum() - 1 ;
                                int isSubStream = monitor.getIsSubStream();
                                m_logic.stopRealPlay(did, channelNum, isSubStream);
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {

        LogUtil.i("jhk_20170318", "onDestroy");

        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.i("jhk_20170318", "onRestart");
        // The first onRestart with m_restartVideo false only sets the flag. Streams are restarted
        // only on restarts after that.
        if (!m_restartVideo) {
            m_restartVideo = true;
            LogUtil.i("jhk_20170318", "onRestart  不需要重启视频");

        } else {
            LogUtil.i("jhk_20170318", "onRestart  需要重启视频");
            if (m_monitorsList != null) {
                if (m_monitorsList.size() > 0) {

                    for (Monitor monitorTemp : m_monitorsList) {

                        if (monitorTemp.getDevCart() != null) {

                            if (monitorTemp != null && monitorTemp.getRenderer() != null) {

                                // A device of type 1 (panoramic) keeps its zoom here. Other
                                // devices are reset only when m_zoomState is set. The scale after
                                // reset is kept in m_oldRate so later pinch scaling starts from
                                // it.
                                if ((monitorTemp.getRenderer().getDevType() == 1)) {

                                } else {
                                    // 普通摄像头
                                    if (m_zoomState) {
                                        monitorTemp.getRenderer().cancelEnlarge();
                                        m_oldRate = monitorTemp.getRenderer().scaleY;
                                        m_zoomState = false;
                                    }
                                }
                                if ((monitorTemp.getRenderer().getDevType() == 1)) {
                                    // 全景摄像头
                                    if (monitorTemp.getRenderer().getIs180Open() != 1) {
                                        // 还原缩放参数
                                        monitorTemp.getRenderer().cancelEnlarge();
                                        m_clickFlag = 0;
                                        m_oldRate180 = monitorTemp.getRenderer().scaleX;

                                    }
                                }
                            }
                            // 防ANR
                            final Monitor monitor = monitorTemp;
                            // startRealPlay runs on its own thread, one per monitor, so the UI
                            // thread is not blocked. A failure is only printed and does not stop
                            // the other monitors.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        int did = monitor.getDevCart().getDeviceInfo().getDid();
                                        int channelNum = monitor.getDevCart().getChannelNum() - 1;
                                        int isSubStream = monitor.getIsSubStream();
                                        m_logic.startRealPlay(did, channelNum, isSubStream, true);
                                        LogUtil.i("jhk_20170318", "onRestart ,重启视频  did = " + did + " || channelNum = " + channelNum);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    }

                }
            }

        }
    }

    @Override
    public void onRealPlayStateChange(int did, int channel, int streamType, LOGIC_REALPLAY_STATE state) {

        try {

            int error = state.error;
            boolean ok = state.ok;
            boolean start = state.start;
            LogUtil
                    .i("jhk_20170320", "onRealPlayStateChange   did = " + did + "|| channel = " + (channel+1) + "|| streamType = " + streamType
                            + "|| error = " + error + "|| ok = " + ok
                            + "|| start = " + start);

            // Any exception, including a null monitor list, is caught below. The state change is
            // then only logged.
            for (int i = 0; i < m_monitorsList.size(); i++) {

                Monitor monitor = m_monitorsList.get(i);

                if (monitor.getDevCart() != null) {

                    if (monitor.getDevCart().getDeviceInfo().getDid() == did) {

                        if (monitor.getDevCart() != null) {

                            // The callback channel is 0-based, so it is compared as channel+1
                            // against the 1-based cart channel number. The same conversion is used
                            // in every callback below.
                            if (monitor.getDevCart().getChannelNum() == (channel+1)) {

                                int play_winIndex = monitor.getDevCart()
                                        .getPlay_WinIndex();

                                // Success posts what=13 with the window index under "tag". Every
                                // error posts what=21 with "play_winIndex" and "state" instead, so
                                // the handler must read different keys for each. Error values
                                // other than -2 to -5, or error 0 with ok false, post nothing.
                                if (error == 0 && ok) {
                                    // 1.开启视频
                                    Message msg = new Message();
                                    msg.what = 13;

                                    Bundle bundle = new Bundle();
                                    bundle.putInt("tag", play_winIndex);
                                    msg.setData(bundle);
                                    SystemUtils.safeSendMessage(PlayViewControlHandler,
                                            msg);
                                    LogUtil.i("jhk_20170707", "窗口 = " + play_winIndex + "|| 通道 = " + monitor.getDevCart().getChannelNum() +
                                            "|| 播放状态 =" + monitor.getPlay_status());
                                } else if (error == -2) {
                                    // 2.网络错误 -2
                                    if (monitor.getPlay_status() == 1) {
                                        monitor.setPlay_status(0);
                                    }
                                    Message msg = new Message();
                                    msg.what = 21;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("play_winIndex", play_winIndex);
                                    bundle.putInt("state", error);
                                    msg.setData(bundle);
                                    SystemUtils.safeSendMessage(PlayViewControlHandler,
                                            msg);
                                    LogUtil.i("jhk_20170707", "窗口 = " + play_winIndex + "|| 网络错误 通道 = " + (channel+1) +
                                            "|| 播放状态 =" + monitor.getPlay_status());
                                } else if (error == -3) {
                                    // 3.用户名密码错误
                                    if (monitor.getPlay_status() == 1) {
                                        monitor.setPlay_status(0);
                                    }

                                    Message msg = new Message();
                                    msg.what = 21;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("play_winIndex", play_winIndex);
                                    bundle.putInt("state", error);
                                    msg.setData(bundle);
                                    SystemUtils.safeSendMessage(PlayViewControlHandler,
                                            msg);
                                    LogUtil.i("jhk_20170707", "窗口 = " + play_winIndex + "|| 用户名密码错误 " +
                                            "通道 = " + (channel+1) +
                                            "|| 播放状态 =" + monitor.getPlay_status());
                                } else if (error == -4) {
                                    // 4.设备锁定
                                    if (monitor.getPlay_status() == 1) {
                                        monitor.setPlay_status(0);
                                    }

                                    Message msg = new Message();
                                    msg.what = 21;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("play_winIndex", play_winIndex);
                                    bundle.putInt("state", error);
                                    msg.setData(bundle);
                                    SystemUtils.safeSendMessage(PlayViewControlHandler,
                                            msg);
                                    LogUtil.i("jhk_20170707", "窗口 = " + play_winIndex + "|| 设备锁定 通道 = " + (channel+1) +
                                            "|| 播放状态 =" + monitor.getPlay_status());
                                } else if (error == -5) {

                                    // 5.设备无视频
                                    if (monitor.getPlay_status() == 1) {
                                        monitor.setPlay_status(0);
                                    }
                                    Message msg = new Message();
                                    msg.what = 21;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("play_winIndex", play_winIndex);
                                    bundle.putInt("state", error);
                                    msg.setData(bundle);
                                    SystemUtils.safeSendMessage(PlayViewControlHandler,
                                            msg);
                                    LogUtil.i("jhk_20170707", "窗口 = " + monitor.getDevCart().getPlay_WinIndex() + "|| 无视频 通道 = " +
                                            (channel+1) + "|| 播放状态 =" + monitor.getPlay_status());
                                }

                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("jhk_20170320", "onRealPlayStateChange 出现异常");
        }
    }

    @Override
    public void onRealPlayVideo(int did, int channel, int streamType,
                                LOGIC_VFRAME_INFO vframe, byte[] data) {


        try {

            int encodeType = vframe.encodeType;
            int m_frameType = vframe.frameType;
            int height = vframe.height;
            int width = vframe.width;
            int index = vframe.index;
            int pts = vframe.pts;
            int time = vframe.time;
            int fps = vframe.fps;

            // 计算码流的值
            m_allDataFlow += data.length;

            LogUtil.i("jhk_20170316", "onRealPlayVideo  " + (channel+1));

            // 处理视频录像（m_isRecord 处于开启录像状态）
            // 本地录像
            if (m_RecordMonitor != null && m_RecordMonitor.getDevCart() != null) {

                // Only frames whose did and 1-based channel match the recording window go to the
                // recorder.
                if (m_RecordMonitor.getDevCart().getDeviceInfo().getDid() == did
                        && m_RecordMonitor.getDevCart().getChannelNum() == (channel+1) && m_isRecord) {
                    // Recording starts only at an I-frame (frameType 0), so the file opens on a
                    // decodable frame. Once m_startIRecord is set, every later frame of this
                    // channel is pushed, P-frames included, while m_isRecord stays true. This test
                    // reads the local m_frameType taken from vframe, not the field of that name.
                    if (m_frameType == 0 && !m_startIRecord) {
                        // 判断收到的是i帧
                        m_startIRecord = true;
                    }
                    if (m_isRecord && m_startIRecord) {
                        LogUtil.i("jhk_20170323", "onRealPlayVideo  m_isRecord  开始录像  " + (channel+1) + "|| m_frameType = " + m_frameType);
                        try {
                            MediaManager.pushRecordData(data, data.length, width, height, fps, encodeType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("jhk_20170320", "onRealPlayVideo 出现异常");
        }
    }

    /**
     * @param vframe     yuv参数 都在vframe里面    裸数据
     * @param y          y数据
     * @param u          u数据
     * @param v          v数据
     */
    @Override
    public void onRealPlayDecoderYUV(int did, int channel, int streamType,
                                     LOGIC_VFRAME_INFO vframe, byte[] y, byte[] u, byte[] v) {

        try {

            int encodeType = vframe.encodeType;
            int m_frameType = vframe.frameType;
            int height = vframe.height;
            int width = vframe.width;
            int index = vframe.index;
            int pts = vframe.pts;
            int time = vframe.time;
            LogUtil.i("jhk_20170315", "onRealPlayDecoderYUV  did = " + did + "|| channel = " + (channel+1) + "|| encodeType = " + encodeType
                    + "|| 码流 = " + streamType + "|| m_frameType = " + m_frameType + "|| height = " + height
                    + "|| width = " + width + "|| index = " + index + "|| pts = " + pts
                    + "|| time = " + time + "|| y = " + y.length + "|| u = " + u.length + "|| v = " + v.length);
            LogUtil.i("jhk_20170317", " m_monitorsList个数  = " + m_monitorsList.size());
            /**
             * 设置播放状态
             */
            if (m_isFullView) {

                if (m_monitorsList != null) {
                    if (m_monitorsList.size() > 0) {
                        // In single-screen view only the chosen monitor is updated. Frames for any
                        // other window are ignored, and no thumbnail is saved in this branch.
                        Monitor monitor = getChooseMonitor();
                        if (monitor.getDevCart() != null) {

                            if (monitor.getDevCart().getDeviceInfo().getDid() == did) {
                                if (monitor.getDevCart() != null) {

                                    if (monitor.getDevCart().getChannelNum() == (channel+1)) {

                                        monitor.setOpenChannelFinshed(true);// 判断打开通道成功

                                        monitor.setDecoderWidthHeight(width, height);

                                        monitor.setCodectype(encodeType);
                                        // The planes are handed to the software decoder only when
                                        // m_sdkInt is below 16. On API 16 and above this block is
                                        // skipped, so play_status and the hideImage message are
                                        // never set from here. The channel is still marked open
                                        // and its size and codec are still stored.
                                        if (!monitor.isStop() && !(m_sdkInt >= 16)) {
                                            monitor.setYDate(y);
                                            monitor.setUDate(u);
                                            monitor.setVDate(v);
                                            monitor.setYUVHeight(height);
                                            monitor.setYUVWidth(width);

                                            monitor.getSoftDecoder().AddDecoderData(
                                                    y, u, v, height, width);
                                            // play_status 1 means the first frame has arrived. The
                                            // hideImage message, with what set to the window
                                            // index, is sent once per transition to 1, not once
                                            // per frame.
                                            if (monitor.getPlay_status() != 1) {

                                                monitor.setPlay_status(1);
                                                Message msg = new Message();
                                                msg.what = monitor.getDevCart().getPlay_WinIndex();
                                                SystemUtils.safeSendMessage(hideImage, msg);
                                                LogUtil.i("jhk_20170707", "窗口 = " + monitor.getDevCart().getPlay_WinIndex() +
                                                        "|| 通道 = " + monitor.getDevCart().getChannelNum());
                                            }
                                        }

                                        // m_isShot is a one-shot request. It is cleared before the
                                        // conversion, so only one frame is captured, even if the
                                        // conversion throws.
                                        if (m_isShot) {
                                            LogUtil.i("jhk_20170320", "截图m_isShot=" + m_isShot);
                                            m_isShot = false;
                                            // ARGB_8888 needs width*height*4 bytes from yuv2rgb32.
                                            // For example, 1280x720 needs 3,686,400 bytes.
                                            // copyPixelsFromBuffer throws if the buffer is
                                            // smaller, and the outer catch then drops the shot.
                                            byte[] bytes = m_logic.yuv2rgb32(y, u, v, width, height);
                                            LogUtil.i("jhk_20170320", "截图14");
                                            //rgba ->bytes
                                            Bitmap bmp = Bitmap.createBitmap(
                                                    width, height, Bitmap.Config.ARGB_8888);
                                            ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                                            bmp.copyPixelsFromBuffer(byteBuffer);
                                            LogUtil.i("jhk_20170320", "截图15");
                                            if (bmp != null) {
                                                monitor.setImageBitmap(bmp);
                                                SystemUtils.safeSendEmptyMessage(screenHandlerNew, 0);
                                            } else {
                                                LogUtil.i("jhk_20170320", "bmp == null");
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {

                // One did and channel can be open in several windows, so every matching monitor is
                // updated, not only the first.
                for (int i = 0; i < m_monitorsList.size(); i++) {

                    Monitor monitor = m_monitorsList.get(i);
                    if (monitor.getDevCart() != null) {
                        if (monitor.getDevCart().getDeviceInfo().getDid() == did) {
                            if (monitor.getDevCart() != null) {

                                if (monitor.getDevCart().getChannelNum() == (channel+1)) {
                                    monitor.setOpenChannelFinshed(true);// 判断打开通道成功
                                    monitor.setDecoderWidthHeight(width, height);
                                    monitor.setCodectype(encodeType);

                                    if (!monitor.isStop() && !(m_sdkInt >= 16)) {
                                        monitor.setYDate(y);
                                        monitor.setUDate(u);
                                        monitor.setVDate(v);
                                        monitor.setYUVHeight(height);
                                        monitor.setYUVWidth(width);

                                        if (monitor.getPlay_status() != 1) {

                                            monitor.setPlay_status(1);
                                            Message msg = new Message();
                                            msg.what = monitor.getDevCart().getPlay_WinIndex();
                                            SystemUtils.safeSendMessage(hideImage, msg);
                                            LogUtil.i("jhk_20170707", "窗口 = " + monitor.getDevCart().getPlay_WinIndex() +
                                                    "|| 通道 = " + monitor.getDevCart().getChannelNum());
                                        }

                                        monitor.getSoftDecoder().AddDecoderData(y, u,
                                                v, height, width);

                                    }


                                    // 首次收到画面时保存缩略图
                                    if (!monitor.isHaveThumbnail()) {
                                        monitor.setIsHaveThumbnail(true);
                                        // RGB_565 uses 2 bytes per pixel. For example, 640x480
                                        // needs 614,400 bytes from yuv2rgb565.
                                        byte[] bytes = m_logic.yuv2rgb565(y, u, v, width, height);
                                        Bitmap bmp = Bitmap.createBitmap(
                                                width, height, Bitmap.Config.RGB_565);
                                        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                                        bmp.copyPixelsFromBuffer(byteBuffer);

                                        // The thumbnail key depends on the default view: 1 uses
                                        // getDjLsh, 0 uses the uuid. Any other value saves
                                        // nothing, and a null key also skips the save. The channel
                                        // is stored 1-based.
                                        if (m_profile.getDefaultView() == 1) {
                                            String devID = monitor.getDevCart().getDeviceInfo().getDjLsh();
                                            if (devID != null) {
                                                ThumbnailsManager.saveThumbnails(bmp, devID, (channel+1));
                                                LogUtil.i("jhk_20170324", "保存缩略图 = " + devID + "|| " + (channel+1));
                                            }
                                        } else if (m_profile.getDefaultView() == 0) {
                                            String uuid = monitor.getDevCart().getDeviceInfo().getUuid();
                                            if (uuid != null) {
                                                ThumbnailsManager.saveThumbnails(bmp, uuid, (channel+1));
                                                LogUtil.i("jhk_20170324", "保存缩略图 = " + uuid + "|| " + (channel+1));
                                            }
                                        }
                                    }


                                }
                            }
                        }
                    }
                }

                Monitor chooseMonitor = getChooseMonitor();

                // In multi-window view the snapshot is taken only from the frame whose did and
                // channel match the chosen monitor. Frames from other windows leave m_isShot set.
                if (m_isShot) {
                    if (chooseMonitor != null) {
                        if (chooseMonitor.getDevCart() != null
                                && chooseMonitor.getDevCart().getDeviceInfo().getDid() == did && chooseMonitor
                                .getDevCart().getChannelNum() == (channel+1)) {
                            LogUtil.i("jhk_20170320", "截图m_isShot=" + m_isShot);
                            m_isShot = false;
                            //y数据，u，v数据  ->rgb数组(rgba)
                            byte[] bytes = m_logic.yuv2rgb32(y, u, v, width, height);
                            final byte[] rgbBuf = new byte[width * height * 4];
                            LogUtil.i("jhk_20170320", "截图14");
                            //rgba ->bytes
                            Bitmap bmp = Bitmap.createBitmap(
                                    width, height, Bitmap.Config.ARGB_8888);
                            if (rgbBuf != null) {
                                System.arraycopy(bytes, 0, rgbBuf, 0, width * height * 4);
                                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                                bmp.copyPixelsFromBuffer(byteBuffer);
                                LogUtil.i("jhk_20170320", "截图15");
                            }

                            if (bmp != null) {
                                chooseMonitor.setImageBitmap(bmp);
                                SystemUtils.safeSendEmptyMessage(screenHandlerNew, 0);
                            } else {
                                LogUtil.i("jhk_20170320", "bmp == null");
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("jhk_20170320", "onRealPlayDecoderYUV 出现异常");
        }
    }

    @Override
    public void onRealPlayAudio(int did, int channel, int streamType,
                                LOGIC_AFRAME_INFO aframe, byte[] audioBuf) {

        try {


            // Audio plays only when it is switched on (1), no talk session is active, and the
            // frame belongs to the chosen monitor's channel.
            if (m_isOpenAudio == 1) {
                if (!m_isTalking) {

                    Monitor monitor = getChooseMonitor();
                    if (monitor != null && monitor.getDevCart().getDeviceInfo().getDid() == did) {

                        if (monitor.getDevCart() != null) {

                            if (monitor.getDevCart().getChannelNum() == (channel+1)) {
                                if (m_audioTrack != null) {

                                    // From API 23 the write does not block, so this callback never
                                    // waits on a full track. The return value is the bytes
                                    // accepted and may be less than the length, and the rest is
                                    // dropped. Older versions use the blocking write.
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        int write = m_audioTrack.write(audioBuf, 0, audioBuf.length, AudioTrack.WRITE_NON_BLOCKING);
                                        LogUtil.i("jhk_20170907", "onRealPlayAudio 新  write = " + write + "  SDK_INT =" + Build.VERSION.SDK_INT);

                                    } else {
                                        int write = m_audioTrack.write(audioBuf, 0, audioBuf.length);
                                        LogUtil.i("jhk_20170907", "onRealPlayAudio 旧  write = " + write + "  SDK_INT =" + Build.VERSION.SDK_INT);
                                    }
                                }

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("jhk_20170320", "onRealPlayAudio 出现异常");
        }
    }

	//对讲开启结果
	@Override
	public void onTalkResult(int did,int result) {
		try{
			LogUtil.i("jhk_20170315","onTalkResult  error =  " + result);
			// A result of 0 means talk started. Any other value sends an empty message to
			// talkbackHandler. Exceptions are only logged.
			if (result == 0) {
				LogUtil.i("jhk_20170315","onTalkResult  对讲开启成功 =  " );
			} else {
				Message msg = new Message();
				SystemUtils.safeSendMessage(talkbackHandler, msg);
			}
		}catch (Exception e){
			e.printStackTrace();
			LogUtil.i("jhk_20170315","onTalkResult  error =异常  ");
		}
	}

	//音频语音
	@Override
	public void onTalkAudio(int did,LOGIC_AFRAME_INFO info,byte[] buffer) {
		try{
			LogUtil.i("jhk_20170315","onTalkAudio   " );
			// Frames that arrive while not talking, or before the track exists, are dropped.
			if (m_isTalking) {
				if (m_talkAudioTrack != null) {
					m_talkAudioTrack.write(buffer, 0, buffer.length);
					LogUtil.i("jhk_20170315","onTalkAudio  m_talkAudioTrack.write " );
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			LogUtil.i("jhk_20170320","onTalkAudio 出现异常");
		}
	}

	//左滑：切换到下一组通道
	private void left(){

		// Any exception ends the slide where it happened, leaving whatever lists were already
		// rewritten.
		try {
			if (m_devCartsList != null && m_devCartsList.size() > 0) {

				btnChangeChannel();
				int slideNumber = m_DisplayWinCount;


				// 最后一个有通道的窗口
				String strDidChan = null;
				// The loop keeps overwriting, so it finds the last window whose channel is above
				// zero, not the first. If every window is empty, nothing is slid.
				Iterator<Monitor> iterator = m_monitorsList.iterator();
				while (iterator.hasNext()){
					Monitor monitor =iterator.next();
					if (monitor.getChnID() >0){
						strDidChan= monitor.getDevID() + "_" + monitor.getChnID();
					}
				}
				if (strDidChan != null) {


					DevCart devCartEnd = m_devCartsTwoList.get(m_devCartsTwoList.size() - 1);

					// Both positions come from the all-channel index map. The last shown window is
					// either inside the second-level list (index < indexEnd) or on its final entry
					// (index == indexEnd). A key missing from the map unboxes null and throws; the
					// catch below logs it and the slide stops there.
					int indexEnd = m_devicesChnNumIndexKey.get(devCartEnd.getDeviceInfo().getDid() + "_" + devCartEnd.getChannelNum());
					int index = m_devicesChnNumIndexKey.get(strDidChan);


					if (index < indexEnd) {
						LogUtil.i("jhk_20170615", "播放列表内滑动");
						int IndexTwo = m_devicesChnNumIndexKeyTwo.get(strDidChan);	//获取二级列表的位置
						// The page would run past the list end, so the last full page is shown
						// instead. With 10 entries and 4 windows, that is positions 7 to 10. With
						// fewer entries than windows, positions at or below zero find no channel
						// and those windows are emptied.
						if (IndexTwo+slideNumber > m_devicesChnNumDevCartTwo.size()){		//二级列表剩余不足一屏：显示二级列表的最后一屏
							m_devCartsList.clear();
							for (int i = 1; i <= slideNumber; i++) {
								String didChan = m_indexKeyDevicesChnNumTwo.get(m_devCartsTwoList.size() - slideNumber + i);
								DevCart devCart1 = m_devicesChnNumDevCartTwo.get(didChan);
								if (devCart1!=null){
									// The window index is set on a new DevCart, not on the object
									// held in the map.
									DevCart devCart = new DevCart();
									devCart.setDevCart(devCart1);
									devCart.setPlay_WinIndex(i);
									m_devCartsList.add(devCart);

									int did = devCart.getDeviceInfo().getDid();
									int channelNum = devCart.getChannelNum();

									// Window i uses monitor slot i-1. Each slot is reset with play
									// status -1 before startRealPlay.
									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(did);
									m_monitorsList.get(i-1).setChnID(channelNum );
									m_monitorsList.get(i-1).setDevCart(m_devCartsList.get(i-1));
									m_monitorsList.get(i-1).setPlay_status( -1);
								}else if (devCart1 == null){
									// No channel exists at this position, so the window gets
									// device and channel 0. The scan at the top of this method
									// skips such windows.
									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(0);
									m_monitorsList.get(i-1).setChnID(0);
									m_monitorsList.get(i-1).setDevCart(null);
									m_monitorsList.get(i-1).setPlay_status( -1);
								}
								LogUtil.i("jhk_20170607", "切换后的 设备通道 " + m_devCartsTwoList.size() + "");
							}

						}else if (IndexTwo+slideNumber <= m_devicesChnNumDevCartTwo.size()){	//二级列表剩余足够一屏：显示二级列表的下一屏
							m_devCartsList.clear();
							for (int i = 1; i <= slideNumber; i++) {

								String didChan = m_indexKeyDevicesChnNumTwo.get(IndexTwo +i);

								DevCart devCart1 = m_devicesChnNumDevCartTwo.get(didChan);


								if (devCart1!=null){
									DevCart devCart = new DevCart();
									devCart.setDevCart(m_devicesChnNumDevCartTwo.get(didChan));
									devCart.setPlay_WinIndex(i);
									m_devCartsList.add( devCart);

									int did = devCart.getDeviceInfo().getDid();
									int channelNum = devCart.getChannelNum();

									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(did);
									m_monitorsList.get(i-1).setChnID(channelNum);
									m_monitorsList.get(i-1).setDevCart(m_devCartsList.get(i-1));
									m_monitorsList.get(i-1).setPlay_status( -1);
									LogUtil.i("jhk_20170607", "切换后的 设备通道 " + didChan);
								}
								else {
									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(0);
									m_monitorsList.get(i-1).setChnID(0);
									m_monitorsList.get(i-1).setDevCart(null);
									m_monitorsList.get(i-1).setPlay_status(-1);
								}

							}

						}

					} else if (index == indexEnd) {
						LogUtil.i("jhk_20170615", "所有通道列表内滑动"+index+"_"+indexEnd);

						// This is the same last-page rule on the all-channel list. With 20
						// channels and 4 windows, positions 17 to 20 are shown.
						if (index+slideNumber > m_allDevicesChnNum.size()&&m_allDevicesChnNum.size()>=slideNumber){	//所有通道列表剩余不足一屏：显示最后一屏
							m_devCartsList.clear();
							for (int i = 1; i <= slideNumber; i++) {
								String didChan1 = m_indexKeyDevicesChnNum.get(m_allDevicesChnNum.size() - slideNumber + i);
								DevCart devCart2  = m_devicesChnNumDevCart.get(didChan1);
								if (devCart2!=null){
									DevCart devCart = new DevCart();
									devCart.setDevCart(devCart2);
									devCart.setPlay_WinIndex(i);
									m_devCartsList.add(devCart);


									// Each shown channel is moved to the end of the second-level
									// list. If it is not in the list, it is appended, and the
									// oldest entry is dropped once the list holds
									// m_DisplayWinCount entries. The list therefore keeps the most
									// recently shown channels in display order.
									if (m_devCartsTwoList != null) {
										Boolean isHaveChan = true;
										for (int k = 0; k < m_devCartsTwoList.size(); k++) {
											DevCart tempDevcarl = m_devCartsTwoList.get(k);
											String didChanTwo = tempDevcarl.getDeviceInfo().getDid() + "_" + tempDevcarl.getChannelNum();
											if (didChan1.equals(didChanTwo)) {
												isHaveChan = true;
												m_devCartsTwoList.remove(k);
												m_devCartsTwoList.add(devCart);
												break;
											} else {
												isHaveChan = false;
											}
										}

										// 存在，替换 不存在，添加 ，如果已满，先删除第一个
										if (!isHaveChan) {
											if (m_devCartsTwoList.size() >= m_DisplayWinCount) {
												LogUtil.i("jhk_20170615", "删除 第二列表中"+m_devCartsTwoList.get(0).getDeviceInfo().getDid()+"_"+ m_devCartsTwoList.get(0).getChannelNum()+ " 通道信息 ");
												m_devCartsTwoList.remove(0);
											}
											LogUtil.i("jhk_20170615", "添加 该通道 = " + didChan1);
											m_devCartsTwoList.add(devCart);
										} else {
											LogUtil.i("jhk_20170615", " 第二列表无变化");
										}
									}


									int did = devCart.getDeviceInfo().getDid();
									int channelNum = devCart.getChannelNum();

									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(did);
									m_monitorsList.get(i-1).setChnID(channelNum);
									m_monitorsList.get(i-1).setDevCart(m_devCartsList.get(i-1));
									m_monitorsList.get(i-1).setPlay_status( -1);
								}else if (devCart2==null){
									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(0);
									m_monitorsList.get(i-1).setChnID(0);
									m_monitorsList.get(i-1).setDevCart(null);
									m_monitorsList.get(i-1).setPlay_status( -1);
								}
								LogUtil.i("jhk_20170607", "切换后的 设备通道 " + m_devCartsTwoList.size() + "");
							}

						}else if ((index+slideNumber)>m_allDevicesChnNum.size()&&m_allDevicesChnNum.size()<slideNumber){
							m_devCartsList.clear();
							for (int i = 1; i <= m_allDevicesChnNum.size(); i++) {
								String didChan2 = m_indexKeyDevicesChnNum.get(i);
								DevCart devCart2  = m_devicesChnNumDevCart.get(didChan2);
								if (devCart2!=null){
									DevCart devCart = new DevCart();
									devCart.setDevCart(devCart2);
									devCart.setPlay_WinIndex(i);
									m_devCartsList.add( devCart);

									if (m_devCartsTwoList != null) {
										Boolean isHaveChan = true;
										for (int k = 0; k < m_devCartsTwoList.size(); k++) {
											DevCart tempDevcarl = m_devCartsTwoList.get(k);
											String didChanTwo = tempDevcarl.getDeviceInfo().getDid() + "_" + tempDevcarl.getChannelNum();
											if (didChan2.equals(didChanTwo)) {
												isHaveChan = true;
												m_devCartsTwoList.remove(k);
												m_devCartsTwoList.add(devCart);
												break;
											} else {
												isHaveChan = false;
											}
										}

										// 存在，替换 不存在，添加 ，如果已满，先删除第一个
										if (!isHaveChan) {
											if (m_devCartsTwoList.size() >= m_DisplayWinCount) {
												LogUtil.i("jhk_20170615", "删除 第二列表中"+m_devCartsTwoList.get(0).getDeviceInfo().getDid()+"_"+ m_devCartsTwoList.get(0).getChannelNum()+ " 通道信息 ");
												m_devCartsTwoList.remove(0);
											}
											LogUtil.i("jhk_20170615", "添加 该通道 = " + didChan2);
											m_devCartsTwoList.add(devCart);
										} else {
											LogUtil.i("jhk_20170615", " 第二列表无变化");
										}
									}


									int did = devCart.getDeviceInfo().getDid();
									int channelNum = devCart.getChannelNum();

									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(did);
									m_monitorsList.get(i-1).setChnID(channelNum);
									m_monitorsList.get(i-1).setDevCart(m_devCartsList.get(i-1));
									m_monitorsList.get(i-1).setPlay_status( -1);
								}else if (devCart2==null){
									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(0);
									m_monitorsList.get(i-1).setChnID(0);
									m_monitorsList.get(i-1).setDevCart(null);
									m_monitorsList.get(i-1).setPlay_status( -1);
								}
								LogUtil.i("jhk_20170607", "切换后的 设备通道 " + m_devCartsTwoList.size() + "");
							}
							for (int i = m_allDevicesChnNum.size()+1; i <= slideNumber; i++) {
								m_monitorsList.get(i-1).setIsHaveThumbnail(false);
								m_monitorsList.get(i-1).setDevID(0);
								m_monitorsList.get(i-1).setChnID(0);
								m_monitorsList.get(i-1).setDevCart(null);
								m_monitorsList.get(i-1).setPlay_status( -1);
							}

						}
						else if ((index+slideNumber)<=m_allDevicesChnNum.size()){
							m_devCartsList.clear();
							for (int i = 1; i <= slideNumber; i++) {
								String didChan2 = m_indexKeyDevicesChnNum.get(index+i);
								DevCart devCart2  = m_devicesChnNumDevCart.get(didChan2);
								if (devCart2!=null){
									DevCart devCart = new DevCart();
									devCart.setDevCart(devCart2);
									devCart.setPlay_WinIndex(i);
									m_devCartsList.add(devCart);


									if (m_devCartsTwoList != null) {
										Boolean isHaveChan = true;
										for (int k = 0; k < m_devCartsTwoList.size(); k++) {
											DevCart tempDevcarl = m_devCartsTwoList.get(k);
											String didChanTwo = tempDevcarl.getDeviceInfo().getDid() + "_" + tempDevcarl.getChannelNum();
											if (didChan2.equals(didChanTwo)) {
												isHaveChan = true;
												m_devCartsTwoList.remove(k);
												m_devCartsTwoList.add(devCart);
												break;
											} else {
												isHaveChan = false;
											}
										}

										// 存在，替换 不存在，添加 ，如果已满，先删除第一个
										if (!isHaveChan) {
											if (m_devCartsTwoList.size() >= m_DisplayWinCount) {
												LogUtil.i("jhk_20170615", "删除 第二列表中"+m_devCartsTwoList.get(0).getDeviceInfo().getDid()+"_"+ m_devCartsTwoList.get(0).getChannelNum()+ " 通道信息 ");
												m_devCartsTwoList.remove(0);
											}
											LogUtil.i("jhk_20170615", "添加 该通道 = " + didChan2);
											m_devCartsTwoList.add(devCart);
										}
									}


									int did = devCart.getDeviceInfo().getDid();
									int channelNum = devCart.getChannelNum();

									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(did);
									m_monitorsList.get(i-1).setChnID(channelNum);
									m_monitorsList.get(i-1).setDevCart(m_devCartsList.get(i-1));
									m_monitorsList.get(i-1).setPlay_status( -1);
									LogUtil.i("jhk_20170607", "切换后的 设备通道 " + didChan2+"");
								}else if (devCart2==null){
									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(0);
									m_monitorsList.get(i-1).setChnID(0);
									m_monitorsList.get(i-1).setDevCart(null);
									m_monitorsList.get(i-1).setPlay_status( -1);
								}
							}
						}
						// The second-level list was reordered above, so all three maps are rebuilt
						// from it with 1-based positions. The IndexTwo lookups on the next slide
						// depend on these positions.
						m_devicesChnNumDevCartTwo.clear();
						m_devicesChnNumIndexKeyTwo.clear();
						m_indexKeyDevicesChnNumTwo.clear();

						// 重建二级列表的hash表
						for (int k = 0; k < m_devCartsTwoList.size(); k++) {
							DevCart devCart = m_devCartsTwoList.get(k);
							int did = devCart.getDeviceInfo().getDid();
							int channelNum = devCart.getChannelNum();
							String strKey = did + "_" + channelNum;

							m_devicesChnNumDevCartTwo.put(strKey, devCart);
							m_devicesChnNumIndexKeyTwo.put(strKey, k + 1);
							m_indexKeyDevicesChnNumTwo.put(k + 1, strKey);
							LogUtil.i("jhk_20170615", " 二级列表 "+strKey);
						}

					}




					// This runs after either branch. When index is past indexEnd, the windows keep
					// their channels and playback is started on them again.
					startRealPlay();	//开始实时监视
				} else {
					LogUtil.e("jhk", "左滑的时候，最后一个窗口的通道 不存在");
				}
			}

			// Only a single full-screen window outside PTZ, expand and alarm-output modes records
			// its channel in the backup list. The first backup entry is dropped for each one
			// added, so the backup keeps its size.
			if ((m_DisplayWinCount == 1) && m_isFullView
					&& (!m_isPTZCommandMode) && (!_isExpandMode)
					&& (!m_showAlarmOut)) {
				DevCart devCart = m_devCartsList.get(0);
				int did = devCart.getDeviceInfo().getDid();
				int ch = devCart.getChannelNum();
				boolean IsExist = false;
				if (m_devCartsListBackup != null
						&& m_devCartsListBackup.size() > 0) {
					for (DevCart devCart_IsExist : m_devCartsListBackup) {
						if ((devCart_IsExist.getDeviceInfo().getDid() == did)
								&& (devCart_IsExist.getChannelNum() == ch)) {
							IsExist = true;
							break;
						}
					}
				}
				if (!IsExist) {
					DevCart devCart2 = new DevCart();
					devCart2.setDevCart(devCart);
					m_devCartsListBackup.remove(0);
					m_devCartsListBackup.add(devCart2);
				}
			}



		}catch ( Exception e){
			e.printStackTrace();
			LogUtil.e("jhk", "左滑的时候，出现异常");
		}
	}

	/**
	 * 右滑
	 */
	public void right() {
		try {
			if (m_devCartsList != null && m_devCartsList.size() > 0) {
				btnChangeChannel();
				int slideNumber = m_DisplayWinCount;
				String strDidChan = null;
				for (Monitor m : m_monitorsList) {
					// A channel ID of 0 marks an empty window, as the else branches below set it.
					// The first filled window anchors the slide.
					if (m.getChnID() > 0) {
						strDidChan = m.getDevID() + "_" + m.getChnID();
						break;
					}

				}

				//找到第一个窗口的位号
				if (strDidChan != null) {
					DevCart newfirst = m_devCartsTwoList.get(0);
					int indexStart = m_devicesChnNumIndexKey.get(newfirst.getDeviceInfo().getDid() + "_" + newfirst.getChannelNum());
					int index = m_devicesChnNumIndexKey.get(strDidChan);


					// Channels past the start of the second-level list are paged through that
					// list; all others use the level-one list.
					if (index > indexStart) {

						LogUtil.i("jhk_20170615", " 二级列表中滑动 ");
						int indexTwo = m_devicesChnNumIndexKeyTwo.get(strDidChan);



						//滑动到最底部
						if (indexTwo - slideNumber <= 0) {

							m_devCartsList.clear();

							//填充数据
							for (int i = 1; i <= slideNumber; i++) {
								// A position past the end of the list gives a null key and a null
								// cart, so the else branch empties that window with device and
								// channel 0.
								String didChan = m_indexKeyDevicesChnNumTwo.get(i);


								DevCart sourceCart = m_devicesChnNumDevCartTwo.get(didChan);


								if (sourceCart != null) {
									DevCart newCart = new DevCart();
									newCart.setDevCart(sourceCart);
									newCart.setPlay_WinIndex(i);
									m_devCartsList.add(newCart);


									int did = newCart.getDeviceInfo().getDid();
									int channelNum = newCart.getChannelNum();

									// Monitor slots start at 0 while window indexes start at 1.
									// Every reassigned window gets play status -1.
									m_monitorsList.get(i - 1).setIsHaveThumbnail(false);
									m_monitorsList.get(i - 1).setDevID(did);
									m_monitorsList.get(i - 1).setChnID(channelNum);
									m_monitorsList.get(i - 1).setDevCart(m_devCartsList.get(i - 1));
									m_monitorsList.get(i - 1).setPlay_status(-1);
									LogUtil.i("jhk_20170607", "切换后的 设备通道 " + didChan);
								} else {
									m_monitorsList.get(i - 1).setIsHaveThumbnail(false);
									m_monitorsList.get(i - 1).setDevID(0);
									m_monitorsList.get(i - 1).setChnID(0);
									m_monitorsList.get(i - 1).setDevCart(null);
									m_monitorsList.get(i - 1).setPlay_status(-1);
								}
							}
						} else if (indexTwo - slideNumber > 0) {

							m_devCartsList.clear();
							//填充数据
							for (int i = 1; i <= slideNumber; i++) {
								// Fills the page that ends just before the current first window.
								// Example: 4 windows and indexTwo 9 load second-level positions 5
								// to 8 into windows 1 to 4.
								String didChan = m_indexKeyDevicesChnNumTwo.get(indexTwo - slideNumber + i - 1);
								DevCart sourceCart = m_devicesChnNumDevCartTwo.get(didChan);


								if (sourceCart != null) {
									DevCart newCart = new DevCart();
									newCart.setDevCart(sourceCart);
									newCart.setPlay_WinIndex(i);
									m_devCartsList.add(newCart);


									int did = newCart.getDeviceInfo().getDid();
									int channelNum = newCart.getChannelNum();


									m_monitorsList.get(i - 1).setIsHaveThumbnail(false);
									m_monitorsList.get(i - 1).setDevID(did);
									m_monitorsList.get(i - 1).setChnID(channelNum);
									m_monitorsList.get(i - 1).setDevCart(m_devCartsList.get(i - 1));
									m_monitorsList.get(i - 1).setPlay_status(-1);
									LogUtil.i("jhk_20170607", "切换后的 设备通道 " + didChan);
								} else {
									m_monitorsList.get(i - 1).setIsHaveThumbnail(false);
									m_monitorsList.get(i - 1).setDevID(0);
									m_monitorsList.get(i - 1).setChnID(0);
									m_monitorsList.get(i - 1).setDevCart(null);
									m_monitorsList.get(i - 1).setPlay_status(-1);
								}
							}
						}

					} else {
						LogUtil.i("jhk_20170615", " 一级列表中滑动 " + index + "_" + indexStart);

						if (index - slideNumber > 0) {
							m_devCartsList.clear();


							//填充数据
							for (int i = 1; i <= slideNumber; i++) {
								String didChan = m_indexKeyDevicesChnNum.get(index - slideNumber + i - 1);

								DevCart sourceCart = m_devicesChnNumDevCart.get(didChan);


								if (sourceCart != null) {
									DevCart newCart = new DevCart();
									newCart.setDevCart(sourceCart);
									newCart.setPlay_WinIndex(i);
									m_devCartsList.add(newCart);


									//数据保存到二级列表中
									if (m_devCartsTwoList != null) {
										// Each mismatch sets this false, but a match breaks out
										// first, so it ends false only when the channel is absent.
										Boolean ishave = true;
										for (int j = 0; j < m_devCartsTwoList.size(); j++) {

											DevCart bean = m_devCartsTwoList.get(j);

											String chankey = bean.getDeviceInfo().getDid() + "_" + bean.getChannelNum();
											if (didChan.equals(chankey)) {

												//找到该通道
												ishave = true;
												m_devCartsTwoList.remove(j);
												// Moves the found channel into the slot of its
												// window, so the second-level list starts with the
												// current page.
												m_devCartsTwoList.add(i - 1, newCart);
												break;
											} else {
												//本地列表中没有该通道数据
												ishave = false;
											}

										}

										if (!ishave) {

											// Drops the last entry before inserting, so the list
											// does not grow past one page of windows.
											if (m_devCartsTwoList.size() >= m_DisplayWinCount) {
												LogUtil.i("jhk_20170615", "删除 第二列表中"
														+ m_devCartsTwoList.get(m_devCartsTwoList.size() - 1).getDeviceInfo().getDid() +
														"_" + m_devCartsTwoList.get(m_devCartsTwoList.size() - 1).getChannelNum() +
														" 通道信息");
												m_devCartsTwoList.remove(m_devCartsTwoList.size() - 1);

											}
											LogUtil.i("jhk_20170615", "添加 该通道 = " + didChan);
											m_devCartsTwoList.add(i - 1, newCart);
										}

									}




									int did = newCart.getDeviceInfo().getDid();
									int channelNum = newCart.getChannelNum();

									m_monitorsList.get(i - 1).setIsHaveThumbnail(false);
									m_monitorsList.get(i - 1).setDevID(did);
									m_monitorsList.get(i - 1).setChnID(channelNum);
									m_monitorsList.get(i - 1).setDevCart(m_devCartsList.get(i - 1));
									m_monitorsList.get(i - 1).setPlay_status(-1);
									LogUtil.i("jhk_20170607", "切换后的 设备通道 " + didChan);
								} else {
									m_monitorsList.get(i - 1).setIsHaveThumbnail(false);
									m_monitorsList.get(i - 1).setDevID(0);
									m_monitorsList.get(i - 1).setChnID(0);
									m_monitorsList.get(i - 1).setDevCart(null);
									m_monitorsList.get(i - 1).setPlay_status(-1);
								}
							}

						}
						//移动到底部
						else if (index - slideNumber <= 0) {
							m_devCartsList.clear();
							//填充数据
							for (int i = 1; i <= slideNumber; i++) {
								String didChan = m_indexKeyDevicesChnNum.get(i);

								DevCart sourceCart = m_devicesChnNumDevCart.get(didChan);


								if (sourceCart != null) {
									DevCart newCart = new DevCart();
									newCart.setDevCart(sourceCart);
									newCart.setPlay_WinIndex(i);
									m_devCartsList.add(newCart);





									//数据保存到二级列表中
									if (m_devCartsTwoList != null) {
										Boolean ishave = true;
										for (int j = 0; j < m_devCartsTwoList.size(); j++) {
											DevCart bean = m_devCartsTwoList.get(j);
											String chankey = bean.getDeviceInfo().getDid() + "_" + bean.getChannelNum();
											if (didChan.equals(chankey)) {

												//找到该通道
												ishave = true;
												m_devCartsTwoList.remove(j);
												m_devCartsTwoList.add(i - 1, newCart);
												break;
											} else {
												//本地列表中没有该通道数据
												ishave = false;
											}

										}

										if (!ishave) {
											if (m_devCartsTwoList.size() >= m_DisplayWinCount) {
												LogUtil.i("jhk_20170615", "删除 第二列表中"
														+ m_devCartsTwoList.get(m_devCartsTwoList.size() - 1).getDeviceInfo().getDid() +
														"_" + m_devCartsTwoList.get(m_devCartsTwoList.size() - 1).getChannelNum() +
														" 通道信息 ");
												m_devCartsTwoList.remove(m_devCartsTwoList.size() - 1);
											}
											m_devCartsTwoList.add(i - 1, newCart);
										}

									}





									int did = newCart.getDeviceInfo().getDid();
									int channelNum = newCart.getChannelNum();

									m_monitorsList.get(i - 1).setIsHaveThumbnail(false);
									m_monitorsList.get(i - 1).setDevID(did);
									m_monitorsList.get(i - 1).setChnID(channelNum);
									m_monitorsList.get(i - 1).setDevCart(m_devCartsList.get(i - 1));
									m_monitorsList.get(i - 1).setPlay_status(-1);
									LogUtil.i("jhk_20170607", "切换后的 设备通道 " + didChan);
								} else {
									m_monitorsList.get(i - 1).setIsHaveThumbnail(false);
									m_monitorsList.get(i - 1).setDevID(0);
									m_monitorsList.get(i - 1).setChnID(0);
									m_monitorsList.get(i - 1).setDevCart(null);
									m_monitorsList.get(i - 1).setPlay_status(-1);
								}
							}
						}


						//重建二级列表映射
						m_devicesChnNumDevCartTwo.clear();
						m_devicesChnNumIndexKeyTwo.clear();
						m_indexKeyDevicesChnNumTwo.clear();

						for (int j = 0; j < m_devCartsTwoList.size(); j++) {
							DevCart bean = m_devCartsTwoList.get(j);
							int did = bean.getDeviceInfo().getDid();
							int channelNum = bean.getChannelNum();
							String strKey = did + "_" + channelNum;
							m_devicesChnNumDevCartTwo.put(strKey, bean);
							m_devicesChnNumIndexKeyTwo.put(strKey, j + 1);
							m_indexKeyDevicesChnNumTwo.put(j + 1, strKey);

							LogUtil.i("jhk_20170615", " 二级列表  " + strKey);
						}
					}


					// Playback starts only after every window and monitor has been reassigned.
					startRealPlay();
				}



				else {
					LogUtil.e("jhk", "当前第一个窗口的通道为空");
				}
			}

			// In single-window full view, the shown channel is recorded in the backup unless PTZ,
			// expand or alarm-out mode is active.
			if (m_DisplayWinCount==1){
				if (m_isFullView) {
					//真正在播放的通道
					if (!m_isPTZCommandMode && !_isExpandMode && !m_showAlarmOut) {
						DevCart currentCart = m_devCartsList.get(0);
						int did = currentCart.getDeviceInfo().getDid();
						int channelNum = currentCart.getChannelNum();
						//是否在备份中

						boolean includeChan = false;
						if (m_devCartsListBackup != null && m_devCartsListBackup.size() > 0) {
							for (DevCart c : m_devCartsListBackup) {
								if (c.getDeviceInfo().getDid() == did && c.getChannelNum() == channelNum) {
									includeChan = true;
									break;
								}
							}
						}

						if (!includeChan) {
							DevCart backupCart = new DevCart();
							backupCart.setDevCart(currentCart);
							//新通道放到备份首位，移除备份中最后一个
							m_devCartsListBackup.remove(m_devCartsListBackup.size() - 1);
							m_devCartsListBackup.add(0, backupCart);
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("jhk", "右滑 出现异常");
		}
	}

	public void initPlayView(int position) {
		try {
			// A position past the end leaves the views unbound; a negative one throws and is
			// caught.
			if (m_viewPagerList!=null&&position<m_viewPagerList.size()){
				//初始化当前显示页面
				if (m_viewPagerList!=null&&m_viewPagerList.size()>0){
					View itemView=m_viewPagerList.get(position);
					// A null page view returns before any window views are bound.
					if (itemView==null){
						return;
					}
					linearLayoutall=(LinearLayout)itemView.findViewById(R.id.all);

					findItemWinView(itemView);
					findBackgroundImger(itemView);
					findRECView(itemView);
					findRefreshButton(itemView);
					findProgressBar(itemView);
					findStateDetailText(itemView);
					findAddChannelButton(itemView);
					SetAddChannelClickEvent();

				}
			}
			LogUtil.i("jhk_20170628","1111111111111111111111111111111");
		}catch (Exception e){
			e.printStackTrace();
		}


	}

	/*
 * 控制左右滑动
 */
	private void controlLeftAndRightSlide(Boolean calculate){

		if (calculate){
			//计算左右可滑动的页数
			skidControl();
		}
		// While recording or talking, the method returns before the paging rules below, so the
		// page counts have no effect.
		if ((m_isRecord||m_isTalking)){
			//多于1 就禁止滑动
			if (m_DisplayWinCount ==1){
				m_winPager.setScaling(false);
				m_winPager.setScanScroll(true,true,true);
			}else{
				m_winPager.setScaling(true);
				m_winPager.setScanScroll(false,false,false);
			}
			return;
		}
		if (m_isSwitcher ||m_zoomState ||m_isPTZCommandMode||_isExpandMode||m_showAlarmOut ){
			m_winPager.setScaling(false);
			m_winPager.setScanScroll(true,true,true);
		}else {
			m_winPager.setScaling(true);

			int rightNumberT =rightNumber;
			int leftNumberT = leftNumber;
			// A negative count matches none of these branches, which leaves the pager's previous
			// scroll setting in place.
			if (leftNumberT==0 && rightNumberT>0){
				//禁止下次左滑
				m_winPager.setScanScroll(false, false,true);
				Log.i("jhk__", "禁止下次左滑");
			}else if (rightNumberT==0&& leftNumberT>0){
				//禁止下次右滑
				m_winPager.setScanScroll(false,true,false);
				Log.i("jhk__", "禁止下次右滑");
			}else if (rightNumberT==0&&leftNumberT==0){
				m_winPager.setScanScroll(false, false,false);
			}else if (rightNumberT>0 && leftNumberT>0){
				m_winPager.setScanScroll(true,true,true);
			}

		}
	}

	private void skidControl(){

		try {

			int rightTwo=0,rightOne=0,leftTwo=0,leftOne=0;
			if (m_devCartsList!=null && m_devCartsList.size()>0){
				//一级列表的头名
				DevCart start = null;
				for (DevCart d:m_devCartsList){
					if (d!=null){
						start = d;
						break;
					}
				}

				//一级列表的最后一名
				DevCart end = null;
				// Takes the cart whose window index equals the window count, or else the last
				// non-null one.
				for (DevCart d:m_devCartsList){

					if (d!=null) {
						end = d;
					}

					if (d!=null&&d.getPlay_WinIndex() == m_DisplayWinCount){
						end = d;
						break;
					}

				}



				if (m_devCartsTwoList!=null && m_devCartsTwoList.size()>0){

					//二级列表最开始的一名
					DevCart newfirst = m_devCartsTwoList.get(0);
					//这个通道在一级列表中的位号
					int indexStart =m_devicesChnNumIndexKey.get(newfirst.getDeviceInfo().getDid()+"_"+newfirst.getChannelNum());

					//二级列表最后的一名
					DevCart newEnd = m_devCartsTwoList.get(m_devCartsTwoList.size()-1);
					//这个通道在一级列表中的位号
					int indexEnd =m_devicesChnNumIndexKey.get(newEnd.getDeviceInfo().getDid()+"_"+newEnd.getChannelNum());


					//一级的第一名
					if (start!=null &&start.getDeviceInfo()!=null){
						int rightDid = start.getDeviceInfo().getDid();
						int rightChannelNum = start.getChannelNum();
						String rightKye = rightDid+"_"+rightChannelNum;
						// The map stores positions starting at 1, so subtracting 1 counts the
						// second-level entries ahead of the first shown window. A missing key
						// unboxes null and throws, and the catch then zeroes both counts.
						int rightIndexTwo = m_devicesChnNumIndexKeyTwo.get(rightKye)-1;
						int rightIndexOne = indexStart-1;

						// Ceiling division gives the pages needed for the level-one channels ahead
						// of the second-level list. Example: 4 windows and indexStart 10 give 9
						// channels; 9 % 4 = 1, so 9 / 4 + 1 = 3 pages.
						if (rightIndexOne%m_DisplayWinCount!=0){
							rightOne=(rightIndexOne/m_DisplayWinCount)+1;
						}else if ((rightIndexOne%m_DisplayWinCount)==0){
							rightOne = rightIndexOne/m_DisplayWinCount;

						}


						if (rightIndexTwo%m_DisplayWinCount!=0){
							rightTwo=(rightIndexTwo/m_DisplayWinCount)+1;
						}else if (rightIndexTwo%m_DisplayWinCount==0){
							rightTwo = rightIndexTwo/m_DisplayWinCount;

						}

						rightNumber = rightOne+rightTwo;
					}else {
						rightNumber = 0;
					}

					//一级的最后一名通道
					if (end!=null && end.getDeviceInfo()!=null){
						int leftDid = end.getDeviceInfo().getDid();
						int leftChannelNum = end.getChannelNum();
						String leftKye = leftDid+"_"+leftChannelNum;
						int leftIndexOne = m_devicesChnNumIndexKey.get(leftKye);


						// These are the level-one channels after the second-level list's last
						// entry; the ceiling below turns them into pages.
						int leftsizeOne =m_num -indexEnd;

						if (leftsizeOne%m_DisplayWinCount!=0){
							leftOne=(leftsizeOne/m_DisplayWinCount)+1;
						}else if (leftsizeOne%m_DisplayWinCount==0){
							leftOne = leftsizeOne/m_DisplayWinCount;

						}

						// These are the second-level entries after the last shown window, again
						// rounded up to whole pages.
						int leftSizeTwo = m_devCartsTwoList.size()-m_devicesChnNumIndexKeyTwo.get(leftKye);

						if (leftSizeTwo%m_DisplayWinCount!=0){
							leftTwo=(leftSizeTwo/m_DisplayWinCount)+1;
						}else if (leftSizeTwo%m_DisplayWinCount==0){
							leftTwo = leftSizeTwo/m_DisplayWinCount;

						}
						leftNumber = leftOne+leftTwo;
					}else{
						leftNumber=0;
					}
				}else{
					rightNumber = 0;
					leftNumber = 0;
				}

			}else {
				rightNumber = 0;
				leftNumber = 0;
			}
		}catch (Exception e){
			// Any failure, including a zero window count in the divisions or a missing map key,
			// falls back to no pages on either side.
			rightNumber = 0;
			leftNumber = 0;
			e.printStackTrace();
		}

	}

	public void initNextView(int position){
		try {
			// Uses the same bounds rule as initPlayView, but binds the next page's views.
			if (m_viewPagerList!=null&&position<m_viewPagerList.size()){
				//初始化下一个页面
				if (m_viewPagerList!=null&&m_viewPagerList.size()>0){
					View itemView=m_viewPagerList.get(position);
					if (itemView!=null){


						findNextItemWinView(itemView);
						findNextBackgroundImger(itemView);
						findNextStateDetailText(itemView);
						findNextRefreshButton(itemView);
						findNextProgressBar(itemView);
						findNextAddChannelButton(itemView);

					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}


	}

    /**
     * Rebuilds the window tables for m_DisplayWinCount from views inside itemView and gives each
     * window its own touch listener. The window number is the only link to the image and text
     * tables: key "2131821321" gives "2", and "2" gives image key "2131821322" and text key
     * "2131821231".
     */
    private void findNextItemWinView(View itemView) {
        // All three tables are cleared first so that a switch to a smaller layout drops the old
        // windows. Going from 16 to 4 would otherwise leave windows 5 to 16 behind.
        m_ViewItemNextList.clear();
        m_ViewItemIndexNextList.clear();
        m_ViewItemIndexKeyNextList.clear();
        // Each larger layout reuses the keys and views of the smaller ones and adds more, so
        // window 1 keeps the same key in every layout.
        switch (m_DisplayWinCount) {
            case 1:
                // Hashtable rejects null values, so itemView must contain every window id of the
                // chosen layout, or put throws NullPointerException.
                m_ViewItemNextList.put("2131821317", itemView.findViewById(R.id.realplayer_win_01));
                m_ViewItemIndexNextList.put("2131821317","1");
                break;

            case 4:
                m_ViewItemNextList.put("2131821317", itemView.findViewById(R.id.realplayer_win_01));
                m_ViewItemNextList.put("2131821321", itemView.findViewById(R.id.realplayer_win_02));
                m_ViewItemNextList.put("2131821324", itemView.findViewById(R.id.realplayer_win_03));
                m_ViewItemNextList.put("2131821326", itemView.findViewById(R.id.realplayer_win_04));
                m_ViewItemIndexNextList.put("2131821317", "1");
                m_ViewItemIndexNextList.put("2131821321", "2");
                m_ViewItemIndexNextList.put("2131821324", "3");
                m_ViewItemIndexNextList.put("2131821326", "4");
                break;

            case 9:
                m_ViewItemNextList.put("2131821317", itemView.findViewById(R.id.realplayer_win_01));
                m_ViewItemNextList.put("2131821321", itemView.findViewById(R.id.realplayer_win_02));
                m_ViewItemNextList.put("2131821324", itemView.findViewById(R.id.realplayer_win_03));
                m_ViewItemNextList.put("2131821326", itemView.findViewById(R.id.realplayer_win_04));
                m_ViewItemNextList.put("2131821328", itemView.findViewById(R.id.realplayer_win_05));
                m_ViewItemNextList.put("2131821330", itemView.findViewById(R.id.realplayer_win_06));
                m_ViewItemNextList.put("2131821333", itemView.findViewById(R.id.realplayer_win_07));
                m_ViewItemNextList.put("2131821335", itemView.findViewById(R.id.realplayer_win_08));
                m_ViewItemNextList.put("2131821337", itemView.findViewById(R.id.realplayer_win_09));
                m_ViewItemIndexNextList.put("2131821317", "1");
                m_ViewItemIndexNextList.put("2131821321", "2");
                m_ViewItemIndexNextList.put("2131821324", "3");
                m_ViewItemIndexNextList.put("2131821326", "4");
                m_ViewItemIndexNextList.put("2131821328", "5");
                m_ViewItemIndexNextList.put("2131821330", "6");
                m_ViewItemIndexNextList.put("2131821333", "7");
                m_ViewItemIndexNextList.put("2131821335", "8");
                m_ViewItemIndexNextList.put("2131821337", "9");
                break;

            case 16:
                m_ViewItemNextList.put("2131821317", itemView.findViewById(R.id.realplayer_win_01));
                m_ViewItemNextList.put("2131821321", itemView.findViewById(R.id.realplayer_win_02));
                m_ViewItemNextList.put("2131821324", itemView.findViewById(R.id.realplayer_win_03));
                m_ViewItemNextList.put("2131821326", itemView.findViewById(R.id.realplayer_win_04));

                m_ViewItemNextList.put("2131821328", itemView.findViewById(R.id.realplayer_win_05));
                m_ViewItemNextList.put("2131821330", itemView.findViewById(R.id.realplayer_win_06));
                m_ViewItemNextList.put("2131821333", itemView.findViewById(R.id.realplayer_win_07));
                m_ViewItemNextList.put("2131821335", itemView.findViewById(R.id.realplayer_win_08));

                m_ViewItemNextList.put("2131821337", itemView.findViewById(R.id.realplayer_win_09));
                m_ViewItemNextList.put("2131821339", itemView.findViewById(R.id.realplayer_win_10));
                m_ViewItemNextList.put("2131821341", itemView.findViewById(R.id.realplayer_win_11));
                m_ViewItemNextList.put("2131821343", itemView.findViewById(R.id.realplayer_win_12));

                m_ViewItemNextList.put("2131821346", itemView.findViewById(R.id.realplayer_win_13));
                m_ViewItemNextList.put("2131821349", itemView.findViewById(R.id.realplayer_win_14));
                m_ViewItemNextList.put("2131821351", itemView.findViewById(R.id.realplayer_win_15));
                m_ViewItemNextList.put("2131821353", itemView.findViewById(R.id.realplayer_win_16));

                m_ViewItemIndexNextList.put("2131821317", "1");
                m_ViewItemIndexNextList.put("2131821321", "2");
                m_ViewItemIndexNextList.put("2131821324", "3");
                m_ViewItemIndexNextList.put("2131821326", "4");
                m_ViewItemIndexNextList.put("2131821328", "5");
                m_ViewItemIndexNextList.put("2131821330", "6");
                m_ViewItemIndexNextList.put("2131821333", "7");
                m_ViewItemIndexNextList.put("2131821335", "8");
                m_ViewItemIndexNextList.put("2131821337", "9");
                m_ViewItemIndexNextList.put("2131821339", "10");
                m_ViewItemIndexNextList.put("2131821341", "11");
                m_ViewItemIndexNextList.put("2131821343", "12");
                m_ViewItemIndexNextList.put("2131821346", "13");
                m_ViewItemIndexNextList.put("2131821349", "14");
                m_ViewItemIndexNextList.put("2131821351", "15");
                m_ViewItemIndexNextList.put("2131821353", "16");
                break;
            default:
                break;

        }
        // Runs after the switch so the reverse table matches the new layout. Numbers are unique
        // within a layout, so no entry is overwritten; with a duplicate number, hash order would
        // decide which key survives.
        for(Map.Entry<String, String> entry:m_ViewItemIndexNextList.entrySet()) {
            String skey = entry.getValue().toString();
            String svalue = entry.getKey();
            // Numbers are stored as strings, so lookups must use "3", not the integer 3, which
            // would find nothing.
            m_ViewItemIndexKeyNextList.put(skey, svalue);
        }
        // Only windows of the current layout get a listener, and in the default case none do. Each
        // window gets its own new SingleWinOnTouchListener instance.
        Iterator iterator = m_ViewItemNextList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ((View) entry.getValue()).setOnTouchListener(new SingleWinOnTouchListener());
        }
    }

    /**
     * Rebuilds the background image tables the same way as the window tables, with different keys
     * but the same numbers 1 to N.
     */
    private void findNextBackgroundImger(View itemView) {
        // Cleared first, as with the window tables, so that no image from a larger layout stays
        // listed.
        m_backNextImgerList.clear();
        m_backNextImgerIndexKeyList.clear();
        m_backNextImgerIndexList.clear();
        switch (m_DisplayWinCount) {
            case 1:
                // The cast throws ClassCastException if the view under this id is not an
                // ImageView. A null result makes Hashtable.put throw NullPointerException.
                m_backNextImgerList.put("2131821318", (ImageView)itemView.findViewById(R.id.realplayer_img01));
                m_backNextImgerIndexList.put("2131821318","1");
                break;

            case 4:
                m_backNextImgerList.put("2131821318", (ImageView)itemView.findViewById(R.id.realplayer_img01));
                m_backNextImgerList.put("2131821322", (ImageView)itemView.findViewById(R.id.realplayer_img02));
                m_backNextImgerList.put("2131821325", (ImageView)itemView.findViewById(R.id.realplayer_img03));
                m_backNextImgerList.put("2131821327", (ImageView)itemView.findViewById(R.id.realplayer_img04));
                m_backNextImgerIndexList.put("2131821318", "1");
                m_backNextImgerIndexList.put("2131821322", "2");
                m_backNextImgerIndexList.put("2131821325", "3");
                m_backNextImgerIndexList.put("2131821327", "4");
                break;

            case 9:
                m_backNextImgerList.put("2131821318", (ImageView)itemView.findViewById(R.id.realplayer_img01));
                m_backNextImgerList.put("2131821322", (ImageView)itemView.findViewById(R.id.realplayer_img02));
                m_backNextImgerList.put("2131821325", (ImageView)itemView.findViewById(R.id.realplayer_img03));
                m_backNextImgerList.put("2131821327", (ImageView)itemView.findViewById(R.id.realplayer_img04));
                m_backNextImgerList.put("2131821329", (ImageView)itemView.findViewById(R.id.realplayer_img05));
                m_backNextImgerList.put("2131821331", (ImageView)itemView.findViewById(R.id.realplayer_img06));
                m_backNextImgerList.put("2131821334", (ImageView)itemView.findViewById(R.id.realplayer_img07));
                m_backNextImgerList.put("2131821336", (ImageView)itemView.findViewById(R.id.realplayer_img08));
                m_backNextImgerList.put("2131821338", (ImageView)itemView.findViewById(R.id.realplayer_img09));
                m_backNextImgerIndexList.put("2131821318", "1");
                m_backNextImgerIndexList.put("2131821322", "2");
                m_backNextImgerIndexList.put("2131821325", "3");
                m_backNextImgerIndexList.put("2131821327", "4");
                m_backNextImgerIndexList.put("2131821329", "5");
                m_backNextImgerIndexList.put("2131821331", "6");
                m_backNextImgerIndexList.put("2131821334", "7");
                m_backNextImgerIndexList.put("2131821336", "8");
                m_backNextImgerIndexList.put("2131821338", "9");

                break;

            case 16:
                m_backNextImgerList.put("2131821318", (ImageView) itemView.findViewById(R.id.realplayer_img01));
                m_backNextImgerList.put("2131821322", (ImageView) itemView.findViewById(R.id.realplayer_img02));
                m_backNextImgerList.put("2131821325", (ImageView) itemView.findViewById(R.id.realplayer_img03));
                m_backNextImgerList.put("2131821327", (ImageView) itemView.findViewById(R.id.realplayer_img04));
                m_backNextImgerList.put("2131821329", (ImageView) itemView.findViewById(R.id.realplayer_img05));
                m_backNextImgerList.put("2131821331", (ImageView) itemView.findViewById(R.id.realplayer_img06));
                m_backNextImgerList.put("2131821334", (ImageView) itemView.findViewById(R.id.realplayer_img07));
                m_backNextImgerList.put("2131821336", (ImageView) itemView.findViewById(R.id.realplayer_img08));
                m_backNextImgerList.put("2131821338", (ImageView) itemView.findViewById(R.id.realplayer_img09));
                m_backNextImgerList.put("2131821340", (ImageView) itemView.findViewById(R.id.realplayer_img10));
                m_backNextImgerList.put("2131821342", (ImageView) itemView.findViewById(R.id.realplayer_img11));
                m_backNextImgerList.put("2131821344", (ImageView) itemView.findViewById(R.id.realplayer_img12));
                m_backNextImgerList.put("2131821347", (ImageView) itemView.findViewById(R.id.realplayer_img13));
                m_backNextImgerList.put("2131821350", (ImageView) itemView.findViewById(R.id.realplayer_img14));
                m_backNextImgerList.put("2131821352", (ImageView) itemView.findViewById(R.id.realplayer_img15));
                m_backNextImgerList.put("2131821354", (ImageView) itemView.findViewById(R.id.realplayer_img16));

                m_backNextImgerIndexList.put("2131821318", "1");
                m_backNextImgerIndexList.put("2131821322", "2");
                m_backNextImgerIndexList.put("2131821325", "3");
                m_backNextImgerIndexList.put("2131821327", "4");
                m_backNextImgerIndexList.put("2131821329", "5");
                m_backNextImgerIndexList.put("2131821331", "6");
                m_backNextImgerIndexList.put("2131821334", "7");
                m_backNextImgerIndexList.put("2131821336", "8");
                m_backNextImgerIndexList.put("2131821338", "9");
                m_backNextImgerIndexList.put("2131821340", "10");
                m_backNextImgerIndexList.put("2131821342", "11");
                m_backNextImgerIndexList.put("2131821344", "12");
                m_backNextImgerIndexList.put("2131821347", "13");
                m_backNextImgerIndexList.put("2131821350", "14");
                m_backNextImgerIndexList.put("2131821352", "15");
                m_backNextImgerIndexList.put("2131821354", "16");
                break;
            default:
                break;
        }
        // The reverse table lets a window number, found from a window key, reach the matching
        // image key.
        for(Map.Entry<String, String> entry:m_backNextImgerIndexList.entrySet()) {
            String skey = entry.getValue().toString();
            String svalue = entry.getKey();
            m_backNextImgerIndexKeyList.put(skey, svalue);

        }

    }

    /**
     * 查找所有状态窗口的文本提示框
     * 文本提示框各号码 2131821225
     */
    private void findNextStateDetailText(View itemView) {
        // Cleared before refilling so that a smaller layout keeps no text views from a larger one.
        StateDetailTextList.clear();
        StateDetailTextIndexKeyList.clear();
        StateDetailTextIndexList.clear();
        // Text keys step by 6, from "2131821225" to "2131821315" for 16 windows, while window and
        // image keys step unevenly. A text key therefore cannot be worked out from a window key;
        // go through the window number instead.
        switch (m_DisplayWinCount) {
            case 1:
                // As with the other tables, a missing id makes put throw NullPointerException, and
                // a view of another type makes the cast fail.
                StateDetailTextList.put("2131821225", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext01));
                StateDetailTextIndexList.put("2131821225", "1");//窗口编号
                break;

            case 4:
                StateDetailTextList.put("2131821225", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext01));
                StateDetailTextList.put("2131821231", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext02));
                StateDetailTextList.put("2131821237", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext03));
                StateDetailTextList.put("2131821243", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext04));
                StateDetailTextIndexList.put("2131821225", "1");
                StateDetailTextIndexList.put("2131821231", "2");
                StateDetailTextIndexList.put("2131821237", "3");
                StateDetailTextIndexList.put("2131821243", "4");
                break;

            case 9:
                StateDetailTextList.put("2131821225", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext01));
                StateDetailTextList.put("2131821231", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext02));
                StateDetailTextList.put("2131821237", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext03));
                StateDetailTextList.put("2131821243", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext04));
                StateDetailTextList.put("2131821249", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext05));
                StateDetailTextList.put("2131821255", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext06));
                StateDetailTextList.put("2131821261", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext07));
                StateDetailTextList.put("2131821267", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext08));
                StateDetailTextList.put("2131821273", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext09));
                StateDetailTextIndexList.put("2131821225", "1");
                StateDetailTextIndexList.put("2131821231", "2");
                StateDetailTextIndexList.put("2131821237", "3");
                StateDetailTextIndexList.put("2131821243", "4");
                StateDetailTextIndexList.put("2131821249", "5");
                StateDetailTextIndexList.put("2131821255", "6");
                StateDetailTextIndexList.put("2131821261", "7");
                StateDetailTextIndexList.put("2131821267", "8");
                StateDetailTextIndexList.put("2131821273", "9");

                break;

            case 16:
                StateDetailTextList.put("2131821225", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext01));
                StateDetailTextList.put("2131821231", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext02));
                StateDetailTextList.put("2131821237", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext03));
                StateDetailTextList.put("2131821243", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext04));
                StateDetailTextList.put("2131821249", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext05));
                StateDetailTextList.put("2131821255", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext06));
                StateDetailTextList.put("2131821261", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext07));
                StateDetailTextList.put("2131821267", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext08));
                StateDetailTextList.put("2131821273", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext09));
                StateDetailTextList.put("2131821279", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext10));
                StateDetailTextList.put("2131821285", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext11));
                StateDetailTextList.put("2131821291", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext12));
                StateDetailTextList.put("2131821297", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext13));
                StateDetailTextList.put("2131821303", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext14));
                StateDetailTextList.put("2131821309", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext15));
                StateDetailTextList.put("2131821315", (TextView) itemView.findViewById(R.id.realplayer_most_detailtext16));

                StateDetailTextIndexList.put("2131821225", "1");
                StateDetailTextIndexList.put("2131821231", "2");
                StateDetailTextIndexList.put("2131821237", "3");
                StateDetailTextIndexList.put("2131821243", "4");
                StateDetailTextIndexList.put("2131821249", "5");
                StateDetailTextIndexList.put("2131821255", "6");
                StateDetailTextIndexList.put("2131821261", "7");
                StateDetailTextIndexList.put("2131821267", "8");
                StateDetailTextIndexList.put("2131821273", "9");
                StateDetailTextIndexList.put("2131821279", "10");
                StateDetailTextIndexList.put("2131821285", "11");
                StateDetailTextIndexList.put("2131821291", "12");
                StateDetailTextIndexList.put("2131821297", "13");
                StateDetailTextIndexList.put("2131821303", "14");
                StateDetailTextIndexList.put("2131821309", "15");
                StateDetailTextIndexList.put("2131821315", "16");
                break;
            default:
                break;
        }
        // Built last so the number-to-key table matches the layout just loaded. It stays empty for
        // any window count other than 1, 4, 9 or 16.
        for(Map.Entry<String, String> entry:StateDetailTextIndexList.entrySet()) {
            String skey = entry.getValue().toString();//索引
            String svalue = entry.getKey();//文本框号
            StateDetailTextIndexKeyList.put(skey, svalue);

        }

    }

	// 查找刷新按钮和对应的窗口索引
	private void findNextRefreshButton(View itemView) {
		// All three maps are emptied first so entries from an earlier, larger grid do not remain
		// when switching to fewer windows, for example from 16 down to 4.
		m_RefreshButtonNextList.clear();
		m_RefreshButtonIndexNextList.clear();
		m_RefreshButtonIndexKeyNextList.clear();

		// Each case is a superset of the one before, so window N always keeps the same key
		// whatever the grid size. Unlisted counts fall through with all maps empty.
		switch (m_DisplayWinCount) {
		// With one window only the first button is registered, and it maps to index 1.
		case 1:
			m_RefreshButtonNextList.put(
							"2131821224",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh01));
			m_RefreshButtonIndexNextList.put(
							"2131821224", "1");
			break;

		case 4:
			m_RefreshButtonNextList.put(
							"2131821224",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh01));
			m_RefreshButtonNextList.put(
							"2131821230",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh02));
			m_RefreshButtonNextList.put(
							"2131821236",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh03));
			m_RefreshButtonNextList.put(
							"2131821242",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh04));

			m_RefreshButtonIndexNextList.put(
							"2131821224", "1");
			m_RefreshButtonIndexNextList.put(
							"2131821230", "2");
			m_RefreshButtonIndexNextList.put(
							"2131821236", "3");
			m_RefreshButtonIndexNextList.put(
							"2131821242", "4");
			break;

		case 9:
			m_RefreshButtonNextList.put(
							"2131821224",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh01));
			m_RefreshButtonNextList.put(
							"2131821230",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh02));
			m_RefreshButtonNextList.put(
							"2131821236",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh03));
			m_RefreshButtonNextList.put(
							"2131821242",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh04));
			m_RefreshButtonNextList.put(
							"2131821248",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh05));
			m_RefreshButtonNextList.put(
							"2131821254",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh06));
			m_RefreshButtonNextList.put(
							"2131821260",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh07));
			m_RefreshButtonNextList.put(
							"2131821266",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh08));
			m_RefreshButtonNextList.put(
							"2131821272",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh09));

			m_RefreshButtonIndexNextList.put(
							"2131821224", "1");
			m_RefreshButtonIndexNextList.put(
							"2131821230", "2");
			m_RefreshButtonIndexNextList.put(
							"2131821236", "3");
			m_RefreshButtonIndexNextList.put(
							"2131821242", "4");
			m_RefreshButtonIndexNextList.put(
							"2131821248", "5");
			m_RefreshButtonIndexNextList.put(
							"2131821254", "6");
			m_RefreshButtonIndexNextList.put(
							"2131821260", "7");
			m_RefreshButtonIndexNextList.put(
							"2131821266", "8");
			m_RefreshButtonIndexNextList.put(
							"2131821272", "9");

			break;

		// The 16-window case registers every button, refresh01 to refresh16, as indexes 1 to 16.
		case 16:

			m_RefreshButtonNextList.put(
							"2131821224",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh01));
			m_RefreshButtonNextList.put(
							"2131821230",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh02));
			m_RefreshButtonNextList.put(
							"2131821236",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh03));
			m_RefreshButtonNextList.put(
							"2131821242",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh04));
			m_RefreshButtonNextList.put(
							"2131821248",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh05));
			m_RefreshButtonNextList.put(
							"2131821254",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh06));
			m_RefreshButtonNextList.put(
							"2131821260",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh07));
			m_RefreshButtonNextList.put(
							"2131821266",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh08));

			m_RefreshButtonNextList.put(
							"2131821272",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh09));
			m_RefreshButtonNextList.put(
							"2131821278",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh10));
			m_RefreshButtonNextList.put(
							"2131821284",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh11));
			m_RefreshButtonNextList.put(
							"2131821290",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh12));
			m_RefreshButtonNextList.put(
							"2131821296",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh13));
			m_RefreshButtonNextList.put(
							"2131821302",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh14));
			m_RefreshButtonNextList.put(
							"2131821308",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh15));
			m_RefreshButtonNextList.put(
							"2131821314",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh16));

			m_RefreshButtonIndexNextList.put(
							"2131821224", "1");
			m_RefreshButtonIndexNextList.put(
							"2131821230", "2");
			m_RefreshButtonIndexNextList.put(
							"2131821236", "3");
			m_RefreshButtonIndexNextList.put(
							"2131821242", "4");
			m_RefreshButtonIndexNextList.put(
							"2131821248", "5");
			m_RefreshButtonIndexNextList.put(
							"2131821254", "6");
			m_RefreshButtonIndexNextList.put(
							"2131821260", "7");
			m_RefreshButtonIndexNextList.put(
							"2131821266", "8");
			m_RefreshButtonIndexNextList.put(
							"2131821272", "9");
			m_RefreshButtonIndexNextList.put(
							"2131821278", "10");
			m_RefreshButtonIndexNextList.put(
							"2131821284", "11");
			m_RefreshButtonIndexNextList.put(
							"2131821290", "12");
			m_RefreshButtonIndexNextList.put(
							"2131821296", "13");
			m_RefreshButtonIndexNextList.put(
							"2131821302", "14");
			m_RefreshButtonIndexNextList.put(
							"2131821308", "15");
			m_RefreshButtonIndexNextList.put(
							"2131821314", "16");

			break;

		}

		// A single listener is shared by all buttons instead of one per button.
		OnRefreshButtonClickListener refreshListener = new OnRefreshButtonClickListener();
		
		// Every button stored here must exist in itemView; if findViewById returned null,
		// setOnClickListener on it throws.
		Iterator<Map.Entry<String, ImageButton>> nextlistItr=m_RefreshButtonNextList.entrySet().iterator();
		while(nextlistItr.hasNext())
		{
			ImageButton imgBTN = nextlistItr.next().getValue();
			imgBTN.setOnClickListener(refreshListener);
		}
		
		// reverse map: window index -> button key
		Iterator<Map.Entry<String, String>> nextlistIndexItr=m_RefreshButtonIndexNextList.entrySet().iterator();
		// The inverse map stays one-to-one only because each case gives every key a distinct
		// index; two keys sharing an index would leave just one of them here.
		while(	nextlistIndexItr.hasNext())
		{
			Map.Entry<String, String> entry = nextlistIndexItr.next();
			// The value is already a String, so toString returns the same text, such as "4" for
			// the fourth window.
			String strValue = entry.getValue().toString();
			String strKey = entry.getKey();
			// Filled only after the switch has finished, so the inverse always matches the current
			// window count.
			m_RefreshButtonIndexKeyNextList.put(strValue, strKey);
		}

	}

	// 查找进度条
	private void findNextProgressBar(View itemView) {
		// Cleared for the same reason as the refresh button maps, so bars from a previous grid
		// size cannot linger.
		m_ProgressBarNextList.clear();
		m_ProgressBarIndexKeyNextList.clear();
		m_ProgressBarIndexNextList.clear();

		// Same window counts as the refresh buttons: 1, 4, 9 and 16, with any other value leaving
		// the maps empty.
		switch (m_DisplayWinCount) {
		case 1:
			m_ProgressBarNextList.put(
							"2131821223",
							(ProgressBar) itemView.findViewById(R.id.realplayer_most_progress01));
			m_ProgressBarIndexNextList.put(
							"2131821223", "1");
			break;

		case 4:
			m_ProgressBarNextList.put(
							"2131821223",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress01));
			m_ProgressBarNextList.put(
							"2131821229",
							(ProgressBar) itemView.findViewById(R.id.realplayer_most_progress02));
			m_ProgressBarNextList.put(
							"2131821235",
							(ProgressBar) itemView.findViewById(R.id.realplayer_most_progress03));
			m_ProgressBarNextList.put(
							"2131821241",
							(ProgressBar) itemView.findViewById(R.id.realplayer_most_progress04));

			m_ProgressBarIndexNextList.put(
							"2131821223", "1");
			m_ProgressBarIndexNextList.put(
							"2131821229", "2");
			m_ProgressBarIndexNextList.put(
							"2131821235", "3");
			m_ProgressBarIndexNextList.put(
							"2131821241", "4");
			break;

		case 9:
			m_ProgressBarNextList.put(
							"2131821223",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress01));
			m_ProgressBarNextList.put(
							"2131821229",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress02));
			m_ProgressBarNextList.put(
							"2131821235",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress03));
			m_ProgressBarNextList.put(
							"2131821241",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress04));
			m_ProgressBarNextList.put(
							"2131821247",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress05));
			m_ProgressBarNextList.put(
							"2131821253",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress06));
			m_ProgressBarNextList.put(
							"2131821259",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress07));
			m_ProgressBarNextList.put(
							"2131821265",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress08));
			m_ProgressBarNextList.put(
							"2131821271",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress09));
			m_ProgressBarIndexNextList.put(
							"2131821223", "1");
			m_ProgressBarIndexNextList.put(
							"2131821229", "2");
			m_ProgressBarIndexNextList.put(
							"2131821235", "3");
			m_ProgressBarIndexNextList.put(
							"2131821241", "4");
			m_ProgressBarIndexNextList.put(
							"2131821247", "5");
			m_ProgressBarIndexNextList.put(
							"2131821253", "6");
			m_ProgressBarIndexNextList.put(
							"2131821259", "7");
			m_ProgressBarIndexNextList.put(
							"2131821265", "8");
			m_ProgressBarIndexNextList.put(
							"2131821271", "9");

			break;

		// The 16-window case registers every bar, progress01 to progress16, as indexes 1 to 16.
		case 16:

			m_ProgressBarNextList.put(
							"2131821223",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress01));
			m_ProgressBarNextList.put(
							"2131821229",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress02));
			m_ProgressBarNextList.put(
							"2131821235",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress03));
			m_ProgressBarNextList.put(
							"2131821241",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress04));
			m_ProgressBarNextList.put(
							"2131821247",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress05));
			m_ProgressBarNextList.put(
							"2131821253",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress06));
			m_ProgressBarNextList.put(
							"2131821259",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress07));
			m_ProgressBarNextList.put(
							"2131821265",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress08));

			m_ProgressBarNextList.put(
							"2131821271",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress09));
			m_ProgressBarNextList.put(
							"2131821277",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress10));
			m_ProgressBarNextList.put(
							"2131821283",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress11));
			m_ProgressBarNextList.put(
							"2131821289",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress12));
			m_ProgressBarNextList.put(
							"2131821295",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress13));
			m_ProgressBarNextList.put(
							"2131821301",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress14));
			m_ProgressBarNextList.put(
							"2131821307",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress15));
			m_ProgressBarNextList.put(
							"2131821313",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress16));

			m_ProgressBarIndexNextList.put(
							"2131821223", "1");
			m_ProgressBarIndexNextList.put(
							"2131821229", "2");
			m_ProgressBarIndexNextList.put(
							"2131821235", "3");
			m_ProgressBarIndexNextList.put(
							"2131821241", "4");
			m_ProgressBarIndexNextList.put(
							"2131821247", "5");
			m_ProgressBarIndexNextList.put(
							"2131821253", "6");
			m_ProgressBarIndexNextList.put(
							"2131821259", "7");
			m_ProgressBarIndexNextList.put(
							"2131821265", "8");
			m_ProgressBarIndexNextList.put(
							"2131821271", "9");
			m_ProgressBarIndexNextList.put(
							"2131821277", "10");
			m_ProgressBarIndexNextList.put(
							"2131821283", "11");
			m_ProgressBarIndexNextList.put(
							"2131821289", "12");
			m_ProgressBarIndexNextList.put(
							"2131821295", "13");
			m_ProgressBarIndexNextList.put(
							"2131821301", "14");
			m_ProgressBarIndexNextList.put(
							"2131821307", "15");
			m_ProgressBarIndexNextList.put(
							"2131821313", "16");

			break;

		}

		// reverse map: window index -> progress bar key
		Iterator<Map.Entry<String, String>> nextlistIndexItr=m_ProgressBarIndexNextList.entrySet().iterator();
		while(	nextlistIndexItr.hasNext())
		{
			Map.Entry<String, String> entry = nextlistIndexItr.next();
			String strValue = entry.getValue().toString();
			String strKey = entry.getKey();
			// The inverse lets a window index such as "3" find its bar key, so that bar can be
			// looked up in m_ProgressBarNextList.
			m_ProgressBarIndexKeyNextList.put(strValue, strKey);
		}
	}

	/* 按窗口个数收集添加通道按钮，键为按钮ID字符串 */
	private void findNextAddChannelButton(View itemView) {
		// All three maps are cleared first, so moving to a smaller layout leaves no button entries
		// from a larger one. Any count other than 1, 4, 9 or 16 leaves all three maps empty.
		m_AddChannelButtonNextList.clear();
		m_AddChannelIndexNextList.clear();
		m_AddChannelIndexKeyNextList.clear();
		switch (m_DisplayWinCount) {
		case 1:
			m_AddChannelButtonNextList.put("2131821226", (ImageView) itemView.findViewById(R.id.addchannel1_activity_mostrealplayer));
			m_AddChannelIndexNextList.put("2131821226", "1");
			break;
		case 4:
			m_AddChannelButtonNextList.put("2131821226", (ImageView) itemView.findViewById(R.id.addchannel1_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821232", (ImageView) itemView.findViewById(R.id.addchannel2_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821238", (ImageView) itemView.findViewById(R.id.addchannel3_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821244", (ImageView) itemView.findViewById(R.id.addchannel4_activity_mostrealplayer));
			m_AddChannelIndexNextList.put("2131821226", "1");
			m_AddChannelIndexNextList.put("2131821232", "2");
			m_AddChannelIndexNextList.put("2131821238", "3");
			m_AddChannelIndexNextList.put("2131821244", "4");
			break;
		case 9:
			m_AddChannelButtonNextList.put("2131821226", (ImageView) itemView.findViewById(R.id.addchannel1_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821232", (ImageView) itemView.findViewById(R.id.addchannel2_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821238", (ImageView) itemView.findViewById(R.id.addchannel3_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821244", (ImageView) itemView.findViewById(R.id.addchannel4_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821250", (ImageView) itemView.findViewById(R.id.addchannel5_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821256", (ImageView) itemView.findViewById(R.id.addchannel6_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821262", (ImageView) itemView.findViewById(R.id.addchannel7_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821268", (ImageView) itemView.findViewById(R.id.addchannel8_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821274", (ImageView) itemView.findViewById(R.id.addchannel9_activity_mostrealplayer));
			m_AddChannelIndexNextList.put("2131821226", "1");
			m_AddChannelIndexNextList.put("2131821232", "2");
			m_AddChannelIndexNextList.put("2131821238", "3");
			m_AddChannelIndexNextList.put("2131821244", "4");
			m_AddChannelIndexNextList.put("2131821250", "5");
			m_AddChannelIndexNextList.put("2131821256", "6");
			m_AddChannelIndexNextList.put("2131821262", "7");
			m_AddChannelIndexNextList.put("2131821268", "8");
			m_AddChannelIndexNextList.put("2131821274", "9");
			break;
		case 16:
			m_AddChannelButtonNextList.put("2131821226", (ImageView) itemView.findViewById(R.id.addchannel1_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821232", (ImageView) itemView.findViewById(R.id.addchannel2_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821238", (ImageView) itemView.findViewById(R.id.addchannel3_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821244", (ImageView) itemView.findViewById(R.id.addchannel4_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821250", (ImageView) itemView.findViewById(R.id.addchannel5_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821256", (ImageView) itemView.findViewById(R.id.addchannel6_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821262", (ImageView) itemView.findViewById(R.id.addchannel7_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821268", (ImageView) itemView.findViewById(R.id.addchannel8_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821274", (ImageView) itemView.findViewById(R.id.addchannel9_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821280", (ImageView) itemView.findViewById(R.id.addchannel10_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821286", (ImageView) itemView.findViewById(R.id.addchannel11_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821292", (ImageView) itemView.findViewById(R.id.addchannel12_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821298", (ImageView) itemView.findViewById(R.id.addchannel13_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821304", (ImageView) itemView.findViewById(R.id.addchannel14_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821310", (ImageView) itemView.findViewById(R.id.addchannel15_activity_mostrealplayer));
			m_AddChannelButtonNextList.put("2131821316", (ImageView) itemView.findViewById(R.id.addchannel16_activity_mostrealplayer));
			m_AddChannelIndexNextList.put("2131821226", "1");
			m_AddChannelIndexNextList.put("2131821232", "2");
			m_AddChannelIndexNextList.put("2131821238", "3");
			m_AddChannelIndexNextList.put("2131821244", "4");
			m_AddChannelIndexNextList.put("2131821250", "5");
			m_AddChannelIndexNextList.put("2131821256", "6");
			m_AddChannelIndexNextList.put("2131821262", "7");
			m_AddChannelIndexNextList.put("2131821268", "8");
			m_AddChannelIndexNextList.put("2131821274", "9");
			m_AddChannelIndexNextList.put("2131821280", "10");
			m_AddChannelIndexNextList.put("2131821286", "11");
			m_AddChannelIndexNextList.put("2131821292", "12");
			m_AddChannelIndexNextList.put("2131821298", "13");
			m_AddChannelIndexNextList.put("2131821304", "14");
			m_AddChannelIndexNextList.put("2131821310", "15");
			m_AddChannelIndexNextList.put("2131821316", "16");
			break;
		default:
			break;
		}
		//反向映射：窗口序号 -> 按钮ID
		for (Map.Entry<String, String> entry : m_AddChannelIndexNextList.entrySet()) {
			String strValue = entry.getValue().toString();
			String strKey = entry.getKey();
			m_AddChannelIndexKeyNextList.put(strValue, strKey);
		}
	}

	/**
	 * Rebuilds the play grid for a new window count. It does nothing while the alarm output panel,
	 * expand mode or PTZ command mode is active. It only shows a toast while recording or talking.
	 */
	private void switchingWindow(View v) {
		if(m_showAlarmOut || _isExpandMode || m_isPTZCommandMode){
			return;
		}
		
		/* 如果正在录像，停止切换窗口 */
		if (m_isRecord){
			Toast.makeText(this, R.string.alertMsg39, Toast.LENGTH_SHORT).show();
			return;
		} 
		
		/* 如果正在对讲，停止切换窗口 */
		if (m_isTalking == true){
			Toast.makeText(this, R.string.stop_talk, Toast.LENGTH_SHORT).show();	
			return;
		}
		
		int index1 = 1;//新的窗口个数
		if(v != null){
			switch (v.getId()) {
			case R.id.win_select_img_1:
				index1 = 1;
				break;
			case R.id.win_select_img_4:
				index1 = 4;
				break;
			case R.id.win_select_img_9:
				index1 = 9;
				break;
			case R.id.win_select_img_16:
				index1 = 16;
				break;
			default:
				break;
			}
		}else{
			// With no view given, the count steps 1→4→9→16 when INCREASE is set, or back down
			// otherwise. At either end the count stays the same, so the check below skips the
			// rebuild.
			if(INCREASE){
			if(m_DisplayWinCount == 1)
				index1 = 4;
			else if(m_DisplayWinCount == 4)
				index1 = 9;
			else if(m_DisplayWinCount == 9)
				index1 = 16;
			else if(m_DisplayWinCount == 16)
				index1 = 16;
			}
			else{
				if(m_DisplayWinCount == 1)
					index1 = 1;
				else if(m_DisplayWinCount == 4)
					index1 = 1;
				else if(m_DisplayWinCount == 9)
					index1 = 4;
				else if(m_DisplayWinCount == 16)
					index1 = 9;
			}
		}
		
		// Everything below runs only when the count actually changes. Reselecting the current
		// layout keeps the running streams.
		if (index1 != m_DisplayWinCount ) {
			
			// Zoom is cancelled on the chosen monitor while that monitor still exists. The monitor
			// list is replaced further down.
			if (m_zoomState)
			{
				Monitor monitor = getChooseMonitor();
				
				if(null != monitor)
				{
					if(null != monitor.getRenderer())
					{
					    monitor.getRenderer().cancelEnlarge();
					}
				}
				
				m_zoomState = false;
			}
			
			// 放大状态下变窗口数，先停止放大
			if(m_isFullView)
			{
				m_isFullView = false;
				
				m_DisplayWinCountBackups = 1;
				
				m_selectWinIndex = m_SelectEnlargeIndex ;
				
				m_SelectEnlargeIndex = 1;
			}
						
			//记录切换窗口个数
			m_DisplayWinCount = index1;
			
			if(!m_isHorizontalScreen)
			{
				m_winSelectImg01.setBackgroundResource(R.drawable.channelx1);
				m_winSelectImg04.setBackgroundResource(R.drawable.channelx4);
				m_winSelectImg09.setBackgroundResource(R.drawable.channelx9);
				m_winSelectImg16.setBackgroundResource(R.drawable.channelx16);

				if(m_DisplayWinCount == 1)
					m_winSelectImg01.setBackgroundResource(R.drawable.channelx1_c);
				else if(m_DisplayWinCount == 4)
					m_winSelectImg04.setBackgroundResource(R.drawable.channelx4_c);
				else if(m_DisplayWinCount == 9)
					m_winSelectImg09.setBackgroundResource(R.drawable.channelx9_c);
				else if(m_DisplayWinCount == 16)
					m_winSelectImg16.setBackgroundResource(R.drawable.channelx16_c);
			}
			
			clearMonitor();
			/* 重新布置窗口 */
			arrayPlayWindow(m_DisplayWinCount);
			// The first N surfaces are made visible. The old monitors at those positions drop
			// their renderer, surface and decoder, and their status is set to -1, so nothing keeps
			// drawing into a surface that is about to be reassigned.
			for(int i0=0; i0<m_DisplayWinCount; i0++){
				if(m_SurfaceViewIndexKeyList.containsKey(""+(i0+1))){
					String key = m_SurfaceViewIndexKeyList.get(""+(i0+1));
					if(m_GLSurfaceViewList.containsKey(key)){
						GLSurfaceView sf = m_GLSurfaceViewList.get(key);
						if(sf.getVisibility() == View.GONE){
							sf.setVisibility(View.VISIBLE);
						}
					}
				}
				if(m_monitorsList.size() > i0){
					m_monitorsList.get(i0).setRenderer(null);
					m_monitorsList.get(i0).setTileViewYUV(null);
					m_monitorsList.get(i0).setSoftDecoder(null);
					m_monitorsList.get(i0).setPlay_status(-1);
				}
			}
			// Surfaces past the new count, up to the 16-window maximum, are hidden.
			for(int i0=m_DisplayWinCount; i0<16; i0++){
				if(m_SurfaceViewIndexKeyList.containsKey(""+(i0+1))){
					String key = m_SurfaceViewIndexKeyList.get(""+(i0+1));
					if(m_GLSurfaceViewList.containsKey(key)){
						GLSurfaceView sf = m_GLSurfaceViewList.get(key);
						if(sf.getVisibility() == View.VISIBLE){
							sf.setVisibility(View.GONE);
						}
					}
				}
			}
			
			m_devCartsList.clear();
			
			int count;
			// A single window keeps only the channel of the currently chosen monitor, not the
			// first cart in the list. This needs getChooseMonitor() to run before m_monitorsList
			// is cleared. It still adds nothing if m_devCartsTwoList is empty.
			if(m_DisplayWinCount == 1){
				for (int i1 = 0; i1 < m_DisplayWinCount; i1++) {
					if (i1 < m_devCartsTwoList.size()) {
						DevCart cart = new DevCart();
						Monitor monitor = getChooseMonitor();
						if(null != monitor){
							DevCart chooseCart = monitor.getDevCart();
							if(null != chooseCart){
								cart.setDevCart(chooseCart);
								cart.setPlay_WinIndex(i1+1);
								m_devCartsList.add(cart);
							}
						}
					}
				}
			}
			else{
				for (int i1 = 0; i1 < m_DisplayWinCount; i1++) {
					if (i1 < m_devCartsTwoList.size()) {
						DevCart cart = new DevCart();
						cart.setDevCart(m_devCartsTwoList.get(i1));
						cart.setPlay_WinIndex(i1+1);
						m_devCartsList.add(cart);
					}
				}
			}
			
			/* 是否主子码流 */
			try{
				// If reading the setting fails, the previous m_isSubStream value is kept.
				m_isSubStream = SettingDBManager.getItem().getStream();
			} catch (Exception e) {
				 e.printStackTrace();
			}
			int isSubStream = m_isSubStream;
			// Any multi-window layout forces the sub stream (1). The stored stream setting is used
			// only for a single window.
			if (m_DisplayWinCount > 1) {
				isSubStream = 1;
			}
			m_monitorsList.clear();
			for(int i = 0; i < m_DisplayWinCount; i++){
				Monitor monitor = new Monitor();
				m_monitorsList.add(monitor);
			}
			for(Monitor monitor : m_monitorsList)
			{
				monitor.setIsSubStream(isSubStream);
			}
			// Each new monitor is bound to the renderer and surface whose window number is i0+1. A
			// window with no entry in m_SurfaceViewIndexKeyList gets none.
			for(int i0=0; i0<m_DisplayWinCount; i0++){
				if(m_SurfaceViewIndexKeyList.containsKey(""+(i0+1))){
					String key = m_SurfaceViewIndexKeyList.get(""+(i0+1));
					if(m_GLSurfaceViewList.containsKey(key)){
						GLSurfaceView sf = m_GLSurfaceViewList.get(key);
						GLFrameRenderer renderer = m_GLFrameRendererList.get(key);
						if(renderer != null 
								&& sf != null 
								&& m_monitorsList != null 
								&& m_monitorsList.size() > i0){
							m_monitorsList.get(i0).setRenderer(renderer);
							m_monitorsList.get(i0).setTileViewYUV(sf);
						}
					}
				}
			}

			// count is the smaller of the cart count and the window count. For example, 3 carts in
			// a 4-window grid give count = 3.
			if(m_devCartsList.size() > m_DisplayWinCount){
				count = m_DisplayWinCount;
			}else{
				count = m_devCartsList.size();
			}
			
			if(count > 0){
				for(int i2=0; i2<count; i2++){
					// Play_WinIndex is 1-based. The size check keeps the get(indexWindow - 1) call
					// inside the list.
					int indexWindow = m_devCartsList.get(i2).getPlay_WinIndex();
					if(m_monitorsList.size() >= indexWindow){
						Monitor monitor = m_monitorsList.get(indexWindow - 1);
						monitor.setDevCart(m_devCartsList.get(i2));
						monitor.setDevID(m_devCartsList.get(i2).getDeviceInfo().getDid());
						monitor.setChnID(m_devCartsList.get(i2).getChannelNum());
						monitor.setPlay_status(-1);
					}
				}
			}
			
			m_viewPagerList = new ArrayList<View>();
            m_num = m_allDevicesChnNum.size();
			// Five pages are always inflated, all using the layout for the current window count.
			for (int i = 0; i < 5; i++) {
				if(m_DisplayWinCount == 1){
					View view = getLayoutInflater().inflate(R.layout.activity_realplayer_win01, null);
					m_viewPagerList.add(view);
				}
				else if(m_DisplayWinCount == 4){
					View view = getLayoutInflater().inflate(R.layout.activity_realplayer_win04, null);
					m_viewPagerList.add(view);
				}
				else if(m_DisplayWinCount == 9){
					View view = getLayoutInflater().inflate(R.layout.activity_realplayer_win09, null);
					m_viewPagerList.add(view);
				}
				else if(m_DisplayWinCount == 16){
					View view = getLayoutInflater().inflate(R.layout.activity_realplayer_win16, null);
					m_viewPagerList.add(view);
				}
			}
			
			m_winPager.setLastValue(-1);
            m_winPagerAdapter = new WinPagerAdapter(m_viewPagerList);
            m_winPager.setAdapter(m_winPagerAdapter);
            skidControl();
            initPlayView(0);
            // The pager is placed at item 5000, not item 0, after the new adapter is set.
            m_winPager.setCurrentItem(5000);
            m_winPagerAdapter.notifyDataSetChanged();
			
            initShowAllControlsNew();
			// 如果以前是选中窗口模式，现在选中插越界，将选中窗口置为1
            if(m_DisplayWinCount>1 && m_selectWinIndex > 0 && m_selectWinIndex <= m_DisplayWinCount)
            {
                choosePlayViewNew(m_selectWinIndex);
            }
            else
            {
                choosePlayViewNew(1);
            }
			startRealPlay();
			      
			LogUtil.i("jhk_20170703", "左滑可以 " + leftNumber + "次 ，右滑可以 " + rightNumber + "次");
		}
	}

    /**
     * Lists outputNum alarm outputs with an on/off flag for each. ch.value is read only after
     * getAlarmOut(did, ch), so the mask reflects what that call leaves in ch.
     */
    private void openOutputControl(int did, LOGIC_INT ch, int outputNum) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        m_logic.getAlarmOut(did, ch);
        
        // binChar holds the 32 bits of ch.value with the most significant bit first. Reversing it
        // makes character i equal to bit i. For example, value 5 gives "1010…0", so outputs 1 and
        // 3 are marked available.
        char[] binChar = new char[32];
        for (int j = 0; j < 32; j++) {
            binChar[31 - j] = (char) ((ch.value >> j & 1) + '0');
        }

        StringBuffer sb = new StringBuffer(new String(binChar));
        sb = sb.reverse();
        String binStr = new String(sb.toString());

        String tempStr = getString(R.string.home_chn);

        for (int i = 0; i < outputNum; i++)
        {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // outputNum must be between 0 and 32. A larger value makes this substring call throw,
            // and the call sits outside the try block.
            String tempStrOut = binStr.substring(i, i + 1); 
            try{
				if (tempStrOut.equals("1") ) {
				    //可用
					map.put("type", true);
				}else{
				    //不可用
				    map.put("type", false);
				}
				// Names are 1-based, such as the home_chn label followed by " 1".
				map.put("name", tempStr+" "+ (i+1));
				list.add(map);
            } catch (Exception e) {
			e.printStackTrace();
        	}
		}
        OutputAdapter outputAdapter = new OutputAdapter(list, did);
        m_outputListView.setAdapter(outputAdapter);
	}

	/**
	 * Handles touches on the window pager: a tap selects or un-zooms a window, a drag pans a
	 * zoomed picture, a pinch zooms, a long pinch switches layout, and in PTZ mode a swipe or
	 * pinch sends camera commands. mode holds the gesture state from one event to the next.
	 */
	private class ViewPagerOnTouchListenerNew implements View.OnTouchListener {

        /**
         * Returns the distance between the first two pointers. When the event has fewer than two
         * pointers, the index lookup throws and 0 is returned.
         */
        public float caluDist(MotionEvent event) {
            try {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            } catch (Exception e) {
            }

            return 0f;
        }

		boolean switchWindow = true;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While m_isSwitcher is set, every touch is ignored apart from the log line.
			if (m_isSwitcher) {
				LogUtil.i("jhk_20170811", "onTouch 跳过" );
			} else {
				LogUtil.i("jhk_20170811", "onTouch 不 跳过" );
				Monitor monitor = getChooseMonitor();
				// Zoom and pan exist only in the single-window layout.
				if (m_DisplayWinCount == 1) {//当分屏数为1时才具有放大、缩小功能

					// If the monitor, its device info or its renderer is missing, the reduced
					// handler below runs. It offers only pinch-to-switch.
					if (monitor != null && monitor.getDevCart() != null && monitor.getDevCart().getDeviceInfo() != null
							&& monitor.getRenderer() != null) {

						switch (event.getAction() & MotionEvent.ACTION_MASK) {
							case MotionEvent.ACTION_DOWN:// 主点按下
								// A non-panoramic picture that is not at its initial scale counts
								// as zoomed, which blocks window switching for this gesture.
								if(monitor.getRenderer().getDevType() != 1 && monitor.getRenderer().scaleX!=monitor.getRenderer().scaleInitX)
									m_zoomState = true;
								controlLeftAndRightSlide(false);
								// Window switching is allowed only when no zoom, talk, record,
								// PTZ, expand or alarm-out state is active.
								if (!m_zoomState&&!m_isTalking && !m_isRecord&& !m_isPTZCommandMode && !_isExpandMode&&!m_showAlarmOut)
									switchWindow = true;
								else
									switchWindow = false;
								// 记录前一个触摸点的坐标
								m_previousY = event.getY();
								m_previousX = event.getX();
								m_downX = event.getX();
								m_downY = event.getY();
								m_start.set(event.getX(),event.getY());
								m_end.set(event.getX(),event.getY());
								mode = 4;
								break;
							case MotionEvent.ACTION_UP:   // 主点起来

								if (m_isPTZCommandMode) {//云台控制模式下
									// A straight swipe needs more than 150 px on one axis and less
									// than 100 px on the other. A diagonal needs more than 150 px
									// on both axes. With dx=-200 and dy=120, no branch matches and
									// nothing is sent. m_end only moves once the touch becomes a
									// drag, so a tap sends nothing.
									if(m_end.x - m_start.x <-150 && Math.abs(m_end.y - m_start.y)<100){
										btnPtzClickNew(2);
										LogUtil.i("jhk_20170705","云台  正左滑" );
									}else if(m_end.x - m_start.x >150&& Math.abs(m_end.y - m_start.y)<100){
										btnPtzClickNew(3);
										LogUtil.i("jhk_20170705","云台  正右滑" );
									}else if(m_end.y-m_start.y>150 &&Math.abs(m_end.x - m_start.x)<100){
										btnPtzClickNew(1);
										LogUtil.i("jhk_20170705","云台  正上滑" );
									}else if(m_end.y-m_start.y<-150 && Math.abs(m_end.x - m_start.x)<100){
										btnPtzClickNew(0);
										LogUtil.i("jhk_20170705","云台  正下滑" );
									}else if(m_end.y-m_start.y>150 && m_end.x - m_start.x <-150 ){
										btnPtzClickNew(34);
										LogUtil.i("jhk_20170705","云台  左下滑" );
									}else if(m_end.y-m_start.y<-150  && m_end.x - m_start.x <-150){
										btnPtzClickNew(32);
										LogUtil.i("jhk_20170705","云台  左上滑" );
									}else if(m_end.y-m_start.y>150  && m_end.x - m_start.x >150){
										btnPtzClickNew(35);
										LogUtil.i("jhk_20170705","云台  右下滑" );
									}else if(m_end.y-m_start.y<-150  && m_end.x - m_start.x >150){
										btnPtzClickNew(33);
										LogUtil.i("jhk_20170705","云台  右上滑" );
									}
								}else if(mode == 4){
									try{// 校正
										if(monitor.getRenderer().scaleX!=monitor.getRenderer().scaleInitX){//不是原始比例  可以操作

											monitor.getRenderer().cancelEnlarge();
											if(monitor.getRenderer().getDevType()==1 && monitor.getRenderer().getIs180Open()!=1) {
												m_clickFlag=0;
												m_oldRate180=monitor.getRenderer().scaleX;
											}

											monitor.getRenderer().refreshDram();
											m_oldRate=monitor.getRenderer().scaleY;
											m_zoomState = false;
											if(m_oldRate<=monitor.getRenderer().scaleInitY)
												switchWindow = true;

										} else if (m_ViewItemIndexList.containsKey(""+viewId)) {
											String winNumber = m_ViewItemIndexList.get(""+viewId);
											// A value that cannot be parsed becomes -1.
											int chooseWinIndex = SystemUtils.ConvertStringToInt(winNumber, -1);
											if(chooseWinIndex!=m_selectWinIndex){
												singlePlayViewEventNew(chooseWinIndex);
											}else{
												LogUtil.i("jhk_20170719","同一个窗口被重复点击 "+chooseWinIndex );
											}
										}
									}catch (Exception e){
										e.printStackTrace();
									}

								}else if(mode == 1){

									// Panoramic angle clamp. The limit base grows with zoom:
									// scaleX 3.5 gives ±80. Once X has hit its limit, a base of 70
									// or more is cut to 40 before Y is clamped. For example,
									// scaleX 3.5 with mAngleX 95 and mAngleY -60 gives mAngleX 80
									// and mAngleY -40.
									if(monitor.getRenderer().getDevType() == 1 && monitor.getRenderer().getIs180Open()==0 && monitor.getRenderer().scaleX!=monitor.getRenderer().scaleInitX) {//拉伸时显示缩放
										if(monitor.getRenderer().scaleX>4){
											base=85;
										}else if(monitor.getRenderer().scaleX>3){
											base=80;
										}else if(monitor.getRenderer().scaleX>2){
											base=70;
										}else if(monitor.getRenderer().scaleX>1.5){
											base=60;
										}else{
											base=40;
										}
										if(monitor.getRenderer().mAngleX>base){
											monitor.getRenderer().mAngleX=base;
											if(monitor.getRenderer().mAngleY<-base){
												if(base>=70)base=40;
												monitor.getRenderer().mAngleY=-base;
											}
											if(monitor.getRenderer().mAngleY>base){
												if(base>=70)base=40;
												monitor.getRenderer().mAngleY=base;
											}
										}else if(monitor.getRenderer().mAngleX<-base){
											monitor.getRenderer().mAngleX=-base;
											if(monitor.getRenderer().mAngleY>base){
												if(base>=70)base=40;
												monitor.getRenderer().mAngleY=base;
											}
											if(monitor.getRenderer().mAngleY<-base){
												if(base>=70)base=40;
												monitor.getRenderer().mAngleY=-base;
											}
										}else{
											if(monitor.getRenderer().mAngleY>base){
												monitor.getRenderer().mAngleY=base;

											}else if(monitor.getRenderer().mAngleY<-base){
												if(base>=70)base=40;
												monitor.getRenderer().mAngleY=-base;
											}
										}
									}
									// A non-panoramic picture dragged while at its initial scale
									// clears the zoom state.
									if(monitor.getRenderer().getDevType() != 1 && monitor.getRenderer().scaleX==monitor.getRenderer().scaleInitX)
										m_zoomState = false;
								}

								//正常模式下
								controlLeftAndRightSlide(false);

								// The zoom state may have changed during the gesture, so the
								// switch flag is worked out again on lift.
								if(!m_zoomState && !m_isRecord && !m_isTalking&& !m_isPTZCommandMode && !_isExpandMode&&!m_showAlarmOut)
									switchWindow = true;
								else
									switchWindow = false;

								// Clear the positions so the next gesture cannot reuse stale
								// coordinates.
								m_previousY = 0;
								m_previousX = 0;
								m_downX = 0;
								m_downY = 0;
								m_start.set(0,0);
								m_end.set(0,0);
								mode = 0;
								break;
							// m_oldDist keeps the spacing at the start of the gesture and is used
							// for the layout-switch threshold. m_zoomDist is moved forward after
							// each applied zoom step (see the end of the MOVE branch).
							case MotionEvent.ACTION_POINTER_DOWN: // 副点按下（第二个手指按下去）
								m_oldDist = caluDist(event);
								m_zoomDist = caluDist(event);
								mode = 2;
								m_winPager.setScaling(false);
								m_winPager.setScanScroll(true, true, true);
								break;
							case MotionEvent.ACTION_MOVE:  // 主点在移动
								float x = event.getX() - m_downX;
								float y = event.getY() - m_downY;
								double sqrt2 = Math.sqrt(x * x + y * y);
								// A 10 px slop separates a tap (mode 4) from a drag (mode 1). Once
								// a drag starts, ACTION_UP no longer selects a window.
								if (mode == 4 && (Math.abs(sqrt2) > 10)) {
									mode = 1;
								}

								if (m_isPTZCommandMode) {//云台控制模式下
									if (mode == 1) {//滑动时记录终点
										m_end.set(event.getX(),event.getY());
									}else if(mode == 2){
									}
								} else if (mode == 1) {//正常模式下

									if (monitor.getRenderer().getDevType() == 1){//全景
										if (monitor.getRenderer().scaleX > monitor.getRenderer().scaleInitX){//原始缩放比

											// Deltas are taken from the previous MOVE, not from
											// the down point, so m_previousX/Y must be updated
											// after every applied move.
											float tmy = event.getY() - m_previousY;
											float tmx = event.getX() - m_previousX;
											monitor.getRenderer().drag(monitor.getRenderer(), tmx, tmy);
										}else{
											LogUtil.i("jhk_20170726","不是放大状态 没有平移操作操作" );
										}
									} else {
										if (monitor.getRenderer().scaleX > monitor.getRenderer().scaleInitX) {//原始缩放比
											float tmy = event.getY() - m_previousY;
											float tmx = event.getX() - m_previousX;
											// Offsets are normalized to the pager size. A 30 px
											// move on a 1080 px wide pager gives 0.028.
											float xoffset = tmx/RealPlayerActivity.this.m_winPager.getWidth();
											float yoffset = tmy/RealPlayerActivity.this.m_winPager.getHeight();
											monitor.getRenderer().dragRealPaly(monitor.getRenderer(), tmx, tmy, xoffset, yoffset);
										}
									}
									monitor.getRenderer().refreshDram();
									// 记录当前坐标
									m_previousY = event.getY();
									m_previousX = event.getX();
								}else if (mode == 2){//双指缩放

									if (monitor.getRenderer().getDevType() == 1){
										float newDist = caluDist(event);
										float gapLenght = newDist - m_oldDist;
										// Changes of 5 px or less are treated as finger jitter and
										// ignored.
										if (Math.abs(gapLenght) > 5){// 两个手指已经挪动
											if(gapLenght>0){//放大

												if(monitor.getRenderer().scaleX < m_maxZomm180) {//放大

													// Zooming in leaves the 180 view (is180Open set to
													// 0) and rebuilds the matrix before scaling.
													// Shrinking back to the initial scale sets it to 1
													// again.
													if(monitor.getRenderer().getIs180Open()!=0) {
														monitor.getRenderer().setIs180Open(0);
														monitor.getRenderer().changeMatrix();
													}
													monitor.getRenderer().scaleX += m_change;
													monitor.getRenderer().scaleY += m_change;
													monitor.getRenderer().wheelEvent(gapLenght);
													m_oldRate180=monitor.getRenderer().scaleX;
												}
											}else if(gapLenght<0){//缩小
												if(monitor.getRenderer().scaleX > monitor.getRenderer().scaleInitX){//原始缩放比
													monitor.getRenderer().narrow(monitor.getRenderer(), gapLenght, m_change);
													monitor.getRenderer().wheelEvent(gapLenght);
													m_oldRate180 = monitor.getRenderer().scaleX;
												}else if(monitor.getRenderer().scaleX <= monitor.getRenderer().scaleInitX && !switchWindow){
													// This is a pinch-in at or below the initial scale
													// while switching is blocked. It snaps the picture
													// back to the initial scale and zero rotation
													// instead of changing layout.
													monitor.getRenderer().xAngle = 0f;
													monitor.getRenderer().yAngle = 0f;
													monitor.getRenderer().scaleX = monitor.getRenderer().scaleInitX;
													monitor.getRenderer().scaleY = monitor.getRenderer().scaleInitY;

													if(monitor.getRenderer().getDevType() == 1 && monitor.getRenderer().getIs180Open()!=1){
														monitor.getRenderer().setIs180Open(1);
														monitor.getRenderer().changeMatrix();
														m_clickFlag = 0;
													}
													m_oldRate180=monitor.getRenderer().scaleX;
												} else if (monitor.getRenderer().scaleX <= monitor.getRenderer().scaleInitX && switchWindow){

													try {
														// Because of left-to-right integer arithmetic,
														// w/4*w/4 equals (w/4)², so max is a quarter of the
														// pager diagonal. For a 1080x1920 pager that is
														// sqrt(270²+480²) ≈ 551, so the pinch must travel
														// more than about 275 px before mode 5 is set.
														float max = (float) Math.sqrt(m_winPager.getWidth()/4*m_winPager.getWidth()/4
																+ m_winPager.getHeight()/4*m_winPager.getHeight()/4) ;
														if(Math.abs(gapLenght)> max/2) {
															mode = 5;
															// INCREASE is static, so every instance of the
															// activity shares it. This branch only runs on a
															// pinch-in, so it is always set to true here.
															INCREASE = true;
														}else{
															LogUtil.i("jhk_20170725","双指 单窗口 移动间距太短  gapLenght = "+Math.abs(gapLenght) );
														}
													}catch (Exception e){
														e.printStackTrace();
													}

													m_oldRate180=monitor.getRenderer().scaleX;
												}
											}
										}
										monitor.getRenderer().refreshDram();
									} else{
										float newDist = caluDist(event);
										float gapLenght = newDist - m_zoomDist;
										if(Math.abs(gapLenght) > 5){// 两个手指已经挪动
											if(gapLenght>0){//放大
												if(monitor.getRenderer().scaleY < m_maxZomm){//放大
													// tempExtent is half the pager diagonal. For
													// 1080x1920 it is about 1101, so a 110 px spread
													// with m_maxZomm 4 adds scaleRate ≈ 0.4 to scaleY. X
													// grows by the same fraction of 4 × scaleInitX.
													float tempExtent=(float) Math.sqrt((m_winPager.getWidth()*m_winPager.getWidth()+m_winPager.getHeight()*m_winPager.getHeight()))/2;
													float scaleRate = gapLenght/tempExtent*m_maxZomm;
													float rate = gapLenght/tempExtent*monitor.getRenderer().scaleInitX * 4;
													if((monitor.getRenderer().scaleY+scaleRate)>m_maxZomm){
														// Overshooting m_maxZomm pins both axes to four
														// times their initial scale instead of adding the
														// step.
														monitor.getRenderer().scaleX =  monitor.getRenderer().scaleInitX *4 ;
														monitor.getRenderer().scaleY = monitor.getRenderer().scaleInitY *4;
														LogUtil.i("jhk_20170815","最大倍数 "+monitor.getRenderer().scaleY+"|| "+scaleRate);
													}else if((monitor.getRenderer().scaleY+scaleRate)<=m_maxZomm && (monitor.getRenderer().scaleY+scaleRate)>monitor.getRenderer().scaleInitY){
														monitor.getRenderer().scaleY = monitor.getRenderer().scaleY + scaleRate;
														monitor.getRenderer().scaleX = monitor.getRenderer().scaleX + rate;
														LogUtil.i("jhk_20170815","倍数 = "+monitor.getRenderer().scaleY+"|| "+scaleRate);
													}else if((monitor.getRenderer().scaleY+scaleRate)<=monitor.getRenderer().scaleInitY){
														monitor.getRenderer().scaleY = monitor.getRenderer().scaleInitY;
														monitor.getRenderer().scaleX = monitor.getRenderer().scaleInitX;
														LogUtil.i("jhk_20170815","最小倍数 = "+monitor.getRenderer().scaleY+"|| "+scaleRate);
													}
													m_oldRate = monitor.getRenderer().scaleY;
													if(m_oldRate!=monitor.getRenderer().scaleInitY) {
														switchWindow = false;
														m_zoomState = true;
													}
												}

											}else if(monitor.getRenderer().scaleY > monitor.getRenderer().scaleInitY){//缩小

												float tempExtent=(float) Math.sqrt((m_winPager.getWidth()*m_winPager.getWidth()+m_winPager.getHeight()*m_winPager.getHeight()))/2;
												float scaleRate = gapLenght/tempExtent*m_maxZomm;
												float rate = gapLenght/tempExtent*monitor.getRenderer().scaleInitX * 4;
												if((monitor.getRenderer().scaleY+scaleRate)>monitor.getRenderer().scaleInitY){
													monitor.getRenderer().scaleY = monitor.getRenderer().scaleY + scaleRate;
													monitor.getRenderer().scaleX = monitor.getRenderer().scaleX + rate;
													LogUtil.i("jhk_20170815","缩小 倍数 = "+monitor.getRenderer().scaleY+"|| "+scaleRate);
												}else if((monitor.getRenderer().scaleY+scaleRate)<=monitor.getRenderer().scaleInitY){
													monitor.getRenderer().scaleY = monitor.getRenderer().scaleInitY;
													monitor.getRenderer().scaleX = monitor.getRenderer().scaleInitX;
													LogUtil.i("jhk_20170815","缩小 最小倍数 = "+monitor.getRenderer().scaleY+"|| "+scaleRate);
												}
												if(monitor.getRenderer().getDevType() == 1){
													monitor.getRenderer().wheelEvent(gapLenght);
												}
												monitor.getRenderer().narrowRealPaly(monitor.getRenderer(), gapLenght, scaleRate);
												m_oldRate = monitor.getRenderer().scaleY;
											}else if(monitor.getRenderer().scaleY <= monitor.getRenderer().scaleInitY && !switchWindow){
												monitor.getRenderer().xAngle = 0f;
												monitor.getRenderer().yAngle = 0f;
												monitor.getRenderer().scaleX = monitor.getRenderer().scaleInitX;
												monitor.getRenderer().scaleY = monitor.getRenderer().scaleInitY;
												m_oldRate = monitor.getRenderer().scaleY;
												m_zoomState = false;
											}else if (monitor.getRenderer().scaleX <= monitor.getRenderer().scaleInitX && switchWindow){

												try {
													float max = (float) Math.sqrt(m_winPager.getWidth()/4*m_winPager.getWidth()/4
															+ m_winPager.getHeight()/4*m_winPager.getHeight()/4) ;
													// This test uses the spacing change over the whole
													// gesture, not the per-step gap, so it can pass even
													// when each step is small.
													if(Math.abs(newDist-m_oldDist)> max/2) {
														mode = 5;
														INCREASE = true;
													}else{
														LogUtil.i("jhk_20170725","双指 单窗口 移动间距太短  gapLenght = "+Math.abs(gapLenght) );
													}
												}catch (Exception e){
													e.printStackTrace();
												}

												m_oldRate = monitor.getRenderer().scaleY;
												m_zoomState = false;
											}

											// The spacing is re-based only after a step passes the
											// 5 px dead zone, so small moves add up until they
											// count.
											m_zoomDist = caluDist(event);
										}
										monitor.getRenderer().refreshDram();
									}
								}
								break;
							case MotionEvent.ACTION_POINTER_UP: // 副点抬起
								if(m_isPTZCommandMode){
									float newDist2 = spacing(event);
									// The current spacing is compared with the spacing at the
									// second finger's down. A wider spread sends 4; any other
									// result, including no change, sends 5.
									if (newDist2 > m_oldDist) {
										//EXP_INCREASE
										btnPtzClickNew(4);

										LogUtil.i("jhk_20170726","云台状态下   双指抬起 聚焦  画面放大" );

									} else {
										//EXP_DECREASE
										btnPtzClickNew(5);

										LogUtil.i("jhk_20170726","云台状态下   双指抬起 聚焦  画面缩小" );
									}

								}else{
									LogUtil.i("jhk_20170726","ACTION_POINTER_UP ----------------------------------非云台状态 mode = "+mode );
									// Mode 5 only marks a long enough pinch. The layout actually
									// switches when the second finger lifts, and only if no
									// blocking state is active. Recording and talking each show
									// their own toast.
									if(mode==5){
										if(!m_zoomState && !m_showAlarmOut && !_isExpandMode && !m_isPTZCommandMode && !m_isRecord && !m_isTalking){
											switchingWindow(null);
										}else{
											if(m_isRecord){
												Toast.makeText(RealPlayerActivity.this, R.string.alertMsg39, Toast.LENGTH_SHORT).show();
											}
											if(m_isTalking){
												Toast.makeText(RealPlayerActivity.this, R.string.stop_talk, Toast.LENGTH_SHORT).show();
											}
										}
									}
								}
								mode = 0;
								break;
						}

					} else {

						switch (event.getAction() & MotionEvent.ACTION_MASK) {
							case MotionEvent.ACTION_DOWN:// 主点按下
								mode = 4;
								m_previousY = event.getY();
								m_previousX = event.getX();
								m_downX = event.getX();
								m_downY = event.getY();
								break;
							case MotionEvent.ACTION_UP:   // 主点起来
								controlLeftAndRightSlide(false);
								mode = 0;
								break;
							case MotionEvent.ACTION_MOVE:  // 主点在移动
								float i1 = event.getX() - m_downX;
								float i2 = event.getY() - m_downY;
								double sqrt1 = Math.sqrt(i1 * i1 + i2 * i2);

								if (mode == 4 && (Math.abs(sqrt1) > 10)) {
									mode = 1;
								} else if (mode == 2) {
									try {
										float newDist = caluDist(event);
										float gapLenght = newDist - m_oldDist;

										float max = (float) Math.sqrt(m_winPager.getWidth()/4*m_winPager.getWidth()/4
												+ m_winPager.getHeight()/4*m_winPager.getHeight()/4) ;
										if(Math.abs(gapLenght)> max/2) {
											mode = 5;
											// Here a pinch-out sets INCREASE to false and a
											// pinch-in sets it to true. switchingWindow reads the
											// result.
											if (gapLenght > 0) {
												// 放大
												INCREASE = false;
											} else {
												//缩小
												INCREASE = true;
											}
										}

									}catch (Exception e){
										e.printStackTrace();
									}
								}
								break;
							case MotionEvent.ACTION_POINTER_DOWN: // 副点按下（第二个手指按下去）
								m_oldDist = caluDist(event);
								mode = 2;
								m_winPager.setScaling(false);
								m_winPager.setScanScroll(true, true, true);
								LogUtil.i("jhk_20170729","ACTION_POINTER_DOWN 都设置为true" );
								break;
							case MotionEvent.ACTION_POINTER_UP: // 副点抬起
								if (mode==5   &&  !m_showAlarmOut  && !_isExpandMode && !m_isPTZCommandMode
										&& !m_isRecord && !m_isTalking) {
									switchingWindow(null);
								}
								mode = 0;
								break;
						}
					}

				} else {//m_DisplayWinCount不为1  不具有放大缩小

					// In multi-window layouts a tap selects the window mapped from viewId, and a
					// long pinch switches layout.
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN:// 主点按下
							mode = 4;
							m_downX = event.getX();
							m_downY = event.getY();
							break;
						case MotionEvent.ACTION_UP:   // 主点起来
							// The map is keyed by viewId as a decimal string.
							if (mode == 4 && m_ViewItemIndexList.containsKey(""+viewId)) {
								String winNumber = m_ViewItemIndexList.get(""+viewId);
								int chooseWinIndex = SystemUtils.ConvertStringToInt(winNumber, -1);
								if(chooseWinIndex!=m_selectWinIndex){
									singlePlayViewEventNew(chooseWinIndex);
								}else{
									LogUtil.i("jhk_20170719","同一个窗口被重复点击 "+chooseWinIndex );
								}
							}
							controlLeftAndRightSlide(false);
							LogUtil.i("jhk_20170729","ACTION_UP 都设置为true" );
							mode = 0;
							break;
						case MotionEvent.ACTION_POINTER_DOWN: // 副点按下（第二个手指按下去）
							m_oldDist = caluDist(event);
							mode = 2;
							m_winPager.setScaling(false);
							m_winPager.setScanScroll(true, true, true);
							break;
						case MotionEvent.ACTION_MOVE:  // 主点在移动
							float i1 = event.getX() - m_downX;
							float i2 = event.getY() - m_downY;
							double sqrt1 = Math.sqrt(i1 * i1 + i2 * i2);
							LogUtil.i("jhk_20170732","sqrt1 = "+sqrt1 );

							if (mode == 4 && (Math.abs(sqrt1) > 10)) {
								mode = 1;
							} else if (mode == 2) {
								try {
									float newDist = caluDist(event);
									float gapLenght = newDist - m_oldDist;

									float max = (float) Math.sqrt(m_winPager.getWidth()/4*m_winPager.getWidth()/4
											+ m_winPager.getHeight()/4*m_winPager.getHeight()/4) ;
									if(Math.abs(gapLenght)> max/2) {
										mode = 5;
										if (gapLenght > 0) {
											// 放大
											INCREASE = false;
										} else {
											//缩小
											INCREASE = true;
										}
									}

								}catch (Exception e){
									e.printStackTrace();
								}
							}
							break;
						case MotionEvent.ACTION_POINTER_UP: // 副点抬起
							if(mode==5){
								if(!m_showAlarmOut && !_isExpandMode&&!m_isPTZCommandMode&&!m_isRecord&&!m_isTalking){
									switchingWindow(null);
								}else{
									if(m_isRecord){
										Toast.makeText(RealPlayerActivity.this, R.string.alertMsg39, Toast.LENGTH_SHORT).show();
									}
									if(m_isTalking){
										Toast.makeText(RealPlayerActivity.this, R.string.stop_talk, Toast.LENGTH_SHORT).show();
									}
								}
							}
							mode = 0;
							break;
					}
				}
			}

			// Returning false leaves the event unconsumed, so the pager and any later listener
			// still receive every touch.
			return false;
		}
	}

	// 窗口触摸监听，识别双击
	private class SingleWinOnTouchListener implements View.OnTouchListener {
		long exitTime = 0;
		private Lock clickCountLock = new ReentrantLock();

		public boolean onTouch(View v, MotionEvent event) {
			Boolean hand = false;
			int id = v.getId();
			String winNumber = m_ViewItemIndexList.get(id + "");
			int chooseWinIndex = SystemUtils.ConvertStringToInt(winNumber, -1);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					LogUtil.i("jhk_20170718", "内 ACTION_DOWN "+chooseWinIndex);
					mode = 0;
					// A second ACTION_DOWN within 350 ms on the same view is a double tap.
					// Returning true then consumes the event.
					if (System.currentTimeMillis() - exitTime < 350 && v.getId() == viewId) {
						mode = 3;
						hand =true;
						LogUtil.i("jhk_20170718", "内  ACTION_DOWN 双击状态");
					}
					// The time is updated on every press, so a third quick tap also counts as a
					// double tap with the second.
					exitTime = System.currentTimeMillis();
					viewId = v.getId();
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					LogUtil.i("jhk_20170811", "内  ACTION_POINTER_DOWN 双击状态 = "+event.getPointerCount());
					// A second finger resets mode, so a pinch is never taken as a double tap.
					mode = 0;
					break;
				case MotionEvent.ACTION_UP:
					LogUtil.i("jhk_20170630", "内 ACTION_UP ");
					if (mode == 3) {
						LogUtil.i("jhk_20170630", "内 双击 ");
						clickCountLock.lock();
						String strKey = v.getId() + "";
						if (m_ViewItemIndexList.containsKey(strKey)) {
							String strValue = m_ViewItemIndexList.get(strKey);
							int nIndex = SystemUtils.ConvertObjectToInt(strValue, -1);
							// A double tap on a window that is not selected is ignored.
							if (nIndex == m_selectWinIndex) {  //  双击的是当前选中窗口
								doublePlayViewEventNew(m_selectWinIndex);
							}
						}
						clickCountLock.unlock();
					}else {
						LogUtil.i("jhk_20170718", "内 单机 ");
					}
					break;
			}
			return hand;
		}
	}

	private class OutputAdapter extends BaseAdapter {
		private List<Map<String, Object>> m_mapList;
		private int m_did;

		public OutputAdapter(List<Map<String, Object>> mapList, int did) {
			this.m_mapList = mapList;
			this.m_did = did;
		}

		@Override
		public int getCount() {
			return m_mapList.size();
		}

		@Override
		public Object getItem(int position) {
			return m_mapList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			HashMap<String, Object> map = (HashMap<String, Object>) m_mapList.get(position);
			ViewHolder viewHolder;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.layout_realplay_alarmout_item, null);
				viewHolder = new ViewHolder();
				viewHolder.m_alarmName = (TextView) view.findViewById(R.id.event_setting_item_name);
				viewHolder.m_alarmImage = (ImageView) view.findViewById(R.id.event_setting_item_switch);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			viewHolder.m_alarmName.setText(map.get("name").toString());
			// "type" must hold a non-null Boolean, and "name" must be non-null.
			if ((Boolean) map.get("type")) {
				viewHolder.m_alarmImage.setImageResource(R.drawable.switch_on);
			} else {
				viewHolder.m_alarmImage.setImageResource(R.drawable.switch_off);
			}

			viewHolder.m_alarmImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String alarm = "";
					for (int index = 0; index < m_mapList.size(); index++) {
						HashMap<String, Object> hashMap = (HashMap<String, Object>) m_mapList.get(index);
						Boolean type = (Boolean) hashMap.get("type");
						if (index == position) {
							if (type) {
								alarm += "0";
								// The map is changed here, so notifyDataSetChanged redraws the new
								// switch state.
								hashMap.put("type", false);
							} else {
								alarm += "1";
								hashMap.put("type", true);
							}
						} else {
							if (type) {
								alarm += "1";
							} else {
								alarm += "0";
							}
						}
					}
					// 逆序后按二进制解析为报警输出位掩码
					StringBuffer buffer = new StringBuffer(alarm);
					String my_alarm = new String(buffer.reverse().toString());
					// The clicked row's bit is written with its new state. Reversing puts row 0 in
					// the lowest bit: with rows 0 and 2 on, "101" gives 5, and with only row 2 on,
					// "001" becomes "100", which gives 4. More than 31 rows would overflow int.
					int type = Integer.parseInt(my_alarm, 2);
					m_logic.setAlarmOut(m_did, type);
					notifyDataSetChanged();
				}
			});
			return view;
		}

		class ViewHolder {
			private TextView m_alarmName;
			private ImageView m_alarmImage;
		}
	}

    /**
     * 分割窗口的监听事件 主要用来实现隐藏和显示功能
     * This keeps the five-page window pager in step with swipes: it shows snapshots while
     * scrolling, restores the windows when the scroll ends, and turns left or right moves into
     * refresh messages.
     */
    private class viewPagerPageChangeListener implements IndexViewPager.ChangeViewCallback
    {
        boolean leftT = false;
        boolean rightT = false;
        /**
         * Lock for showNextView. It is created with new String(), so it is a private instance of
         * this listener and is never shared with an interned literal. It only serializes calls
         * made through this listener.
         */
        String  showNextView= new String();

        // 左右滑动时刷新相邻页面的窗口内容
        private void showNextView() {
            int currentPosition;
            synchronized (showNextView) {
                // Page positions are taken modulo 5, so the neighbours wrap around five slots: at
                // slot 0 the previous slot is 4, and at slot 4 the next slot is 0. For example,
                // item 7 gives slot 2, with neighbours 1 and 3.
                currentPosition = m_winPager.getCurrentItem() % 5;
                int position1;
                int position2;
                position1 = currentPosition - 1;
                position2 = currentPosition + 1;
                if (currentPosition == 0) {
                    position1 = 4;
                } else if (currentPosition == 4) {
                    position2 = 0;
                }

                LogUtil.i("jhk_20170717", "InitView  leftNumber = " + leftNumber);

                do {
                    // A positive leftNumber means the page after the current one is built, in slot
                    // position2, and filled with the following channels.
                    if (leftNumber > 0) {
                        initNextView(position2);
                        // 灰色色块、按钮等不显示
                        for (int j = 1; j <= m_DisplayWinCount; j++) {
                            // Each control is found in two steps: the window number as a decimal
                            // string ("1", "2", ...) gives a key, and that key gives the view. If
                            // either map is null the control is skipped.
                            if (m_RefreshButtonIndexKeyNextList != null && m_RefreshButtonNextList != null) {
                                ImageButton imageButton = m_RefreshButtonNextList.get(m_RefreshButtonIndexKeyNextList
                                        .get(j + ""));
                                if (imageButton != null && View.VISIBLE == imageButton.getVisibility()) {
                                    imageButton.setVisibility(View.GONE);
                                }
                            }
                            if (m_ProgressBarIndexKeyNextList != null && m_ProgressBarNextList != null) {
                                ProgressBar progressBar = m_ProgressBarNextList.get(m_ProgressBarIndexKeyNextList
                                        .get(j + ""));
                                if (progressBar != null && View.VISIBLE == progressBar.getVisibility()) {
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                            if (m_AddChannelIndexKeyNextList != null && m_AddChannelButtonNextList != null) {
                                ImageView imageButton = m_AddChannelButtonNextList.get(m_AddChannelIndexKeyNextList
                                        .get(j + ""));
                                if (imageButton != null && View.VISIBLE == imageButton.getVisibility()) {
                                    imageButton.setVisibility(View.GONE);
                                }
                            }
                            if (StateDetailTextIndexKeyList != null && StateDetailTextList != null) {
                                TextView mTextView = StateDetailTextList.get(StateDetailTextIndexKeyList.get(j + ""));
                                if (mTextView != null && View.VISIBLE == mTextView.getVisibility()) {
                                    mTextView.setText("");
                                    mTextView.setVisibility(View.GONE);
                                }
                            }
                            if (m_backNextImgerIndexKeyList != null && m_backNextImgerList != null) {
                                ImageView imageView = m_backNextImgerList.get(m_backNextImgerIndexKeyList.get(j + ""));
                                if (imageView != null) {
                                    imageView.setImageBitmap(null);
                                    imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                    LogUtil.e("jhk_20170806", "灰色  窗口 = " + j);
                                }
                            }
                            if (m_ViewItemIndexKeyNextList != null) {
                                if (m_ViewItemIndexKeyNextList.containsKey(j + "")) {
                                    String strKey = m_ViewItemIndexKeyNextList.get(j + "");
                                    // m_ViewItemNextList itself is not null-checked here, so it
                                    // must exist whenever m_ViewItemIndexKeyNextList does.
                                    if (m_ViewItemNextList.containsKey(strKey)) {
                                        View view = m_ViewItemNextList.get(strKey);
                                        view.setBackgroundResource(R.drawable.white_border);
                                    }
                                }
                            }
                        }
                        HashMap<Integer, String> winIndexDevicesChnNum = new HashMap<Integer, String>();
                        String strDidChan = null;
                        // There is no break here, so strDidChan ends as the key of the last window
                        // whose channel id is positive. The following page starts after that
                        // channel.
                        for (Monitor monitor : m_monitorsList) {
                            if (monitor.getChnID() > 0) {
                                strDidChan = monitor.getDevID() + "_" + monitor.getChnID();
                            }
                        }
                        if (strDidChan != null) {
                            DevCart devCartEnd = m_devCartsTwoList.get(m_devCartsTwoList.size() - 1);
                            // Both lookups unbox an Integer. The last second-level entry and
                            // strDidChan must be keys of m_devicesChnNumIndexKey, or a
                            // NullPointerException is thrown.
                            int indexEnd = m_devicesChnNumIndexKey.get(devCartEnd.getDeviceInfo().getDid() + "_"
                                    + devCartEnd.getChannelNum());
                            int index = m_devicesChnNumIndexKey.get(strDidChan);
                            // The second-level list is paged while the last shown channel lies
                            // before that list's final entry in first-level order. At the final
                            // entry, paging moves on to the full first-level list. When index is
                            // beyond indexEnd, no branch runs and the page keeps only the cleared
                            // windows.
                            if (index < indexEnd) {
                                LogUtil.i("jhk_20170615", "播放列表内滑动");
                                int IndexTwo = m_devicesChnNumIndexKeyTwo.get(strDidChan);
                                // Near the end of the second-level list, the page is pinned to its
                                // last m_DisplayWinCount entries. For example, 10 entries and 4
                                // windows give keys 7 to 10 even when IndexTwo is 8.
                                if (IndexTwo + m_DisplayWinCount > m_devicesChnNumDevCartTwo.size()) {
                                    for (int j = 1; j <= m_DisplayWinCount; j++) {
                                        String didChan = m_indexKeyDevicesChnNumTwo.get(m_devCartsTwoList.size()
                                                - m_DisplayWinCount + j);
                                        winIndexDevicesChnNum.put(j, didChan);
                                    }

                                } else if (IndexTwo + m_DisplayWinCount <= m_devicesChnNumDevCartTwo.size()) {
                                    for (int j = 1; j <= m_DisplayWinCount; j++) {
                                        String didChan = m_indexKeyDevicesChnNumTwo.get(IndexTwo + j);
                                        winIndexDevicesChnNum.put(j, didChan);
                                    }
                                }

                            } else if (index == indexEnd) {
                                LogUtil.i("jhk_20170615", "所有通道列表内滑动" + index + "_" + indexEnd);
                                // The same pinning applies to the full list: with 30 channels and
                                // 4 windows, the last page holds keys 27 to 30.
                                if (index + m_DisplayWinCount > m_allDevicesChnNum.size()) {
                                    for (int j = 1; j <= m_DisplayWinCount; j++) {
                                        String didChan = m_indexKeyDevicesChnNum.get(m_allDevicesChnNum.size()
                                                - m_DisplayWinCount + j);
                                        winIndexDevicesChnNum.put(j, didChan);
                                    }

                                } else if (index + m_DisplayWinCount <= m_devicesChnNumDevCart.size()) {
                                    for (int j = 1; j <= m_DisplayWinCount; j++) {
                                        String didChan = m_indexKeyDevicesChnNum.get(index + j);
                                        winIndexDevicesChnNum.put(j, didChan);
                                    }
                                }
                            }
                        } else {
                            LogUtil.e("jhk", "显示下一页的通道出错");
                        }
                        // Each entry maps a window number (1 to m_DisplayWinCount) to the
                        // "did_channel" key that window should preview.
                        if (winIndexDevicesChnNum != null) {
                            Iterator<Map.Entry<Integer, String>> iter = winIndexDevicesChnNum.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<Integer, String> entry = iter.next();
                                int key = entry.getKey();
                                String val = entry.getValue();
                                // 显示背景图的imageView
                                ImageView imageView = m_backNextImgerList.get(m_backNextImgerIndexKeyList.get(key + ""));
                                // 显示文字的textView
                                TextView textView = StateDetailTextList.get(StateDetailTextIndexKeyList.get(key + ""));

                                // A window whose key has no DevCart stays as cleared above.
                                DevCart devCart = m_devicesChnNumDevCart.get(val);
                                if (devCart != null) {
                                    String uuid = devCart.getDeviceInfo().getUuid();
                                    String djLsh = devCart.getDeviceInfo().getDjLsh();
                                    String devname = devCart.getDeviceInfo().getDevname();
                                    int channelNum = devCart.getChannelNum();
                                    // path stays non-null when m_nType is neither 0 nor 1 or the
                                    // matching id is null. So the null branch below only covers a
                                    // null result from ThumbnailsManager.
                                    String path = "";
                                    if (m_nType == 0 && uuid != null) {
                                        path = ThumbnailsManager.getThumbnailpath(uuid, channelNum);
                                    } else if (m_nType == 1 && djLsh != null) {
                                        // djLsh is converted to an int with 0 passed as the
                                        // default value, and that number selects the thumbnail.
                                        int nDid = SystemUtils.ConvertStringToInt(djLsh, 0);
                                        path = ThumbnailsManager.getThumbnailpath(nDid, channelNum);
                                    }
                                    // Without a thumbnail path, the window falls back to a grey
                                    // background with the device name and channel number as text.
                                    // A window without a text view is skipped entirely.
                                    if (path == null) {
                                        if (null == textView)
                                            continue;
                                        if (devname != null) {
                                            if (null != imageView) {
                                                imageView.setImageBitmap(null);
                                                imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                                LogUtil.e("jhk_20170806", "灰色  窗口 = " + key);
                                            }
                                            textView.setVisibility(View.VISIBLE);
                                            textView.setText(devname + "\n" + getResources().getText(R.string.home_chn)
                                                    + " " + channelNum);
                                        } else {
                                            // getText can throw Resources.NotFoundException.
                                            // Catching it here keeps one window's failure from
                                            // stopping the remaining windows.
                                            try {
                                                if (null != imageView) {
                                                    imageView.setImageBitmap(null);
                                                    imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                                }
                                                textView.setVisibility(View.VISIBLE);
                                                // A blank first line takes the place of the missing
                                                // device name, so the channel number stays on the
                                                // second line.
                                                textView.setText(" " + "\n" + getResources().getText(R.string.home_chn) + " " + channelNum);
                                            } catch (Resources.NotFoundException e) {
                                                e.printStackTrace();
                                                LogUtil.e("jhk", "异常 = 没有设备名称");
                                            }
                                        }
                                    } else {
                                        // 判断本地是否存在
                                        File fileThumb = new File(path);
                                        if (fileThumb.exists()) {
                                            // A file that exists can still fail to decode. A null
                                            // bitmap gets the same text fallback as a missing
                                            // file.
                                            Bitmap bmp = BitmapFactory.decodeFile(path);
                                            if (null == bmp) {
                                                if (null == textView)
                                                    continue;
                                                if (devname != null) {
                                                    if (null != imageView) {
                                                        imageView.setImageBitmap(null);
                                                        imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                                        LogUtil.e("jhk_20170806", "灰色  窗口 = " + key);
                                                    }
                                                    textView.setVisibility(View.VISIBLE);
                                                    textView.setText(devname + "\n"
                                                            + getResources().getText(R.string.home_chn) + " " + channelNum);
                                                } else {
                                                    LogUtil.e("jhk", "实时预览，左右滑动的时候 显示通道的textView 为空");
                                                }
                                            } else {
                                                // Showing the bitmap needs the image view; without
                                                // one the window is skipped. FIT_XY stretches the
                                                // thumbnail to the whole window, and the text
                                                // overlay is hidden.
                                                if (null == imageView) {
                                                    LogUtil.e("jhk", "实时预览，左右滑动的时候 显示背景图的imageView 为空");
                                                    continue;
                                                }
                                                imageView.setVisibility(View.VISIBLE);
                                                imageView.setImageBitmap(bmp);
                                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                if (null != textView) {
                                                    textView.setVisibility(View.GONE);
                                                }
                                            }

                                        } else {
                                            if (null == textView)
                                                continue;
                                            if (devname != null) {
                                                if (null != imageView) {
                                                    imageView.setImageBitmap(null);
                                                    imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                                    LogUtil.e("jhk_20170806", "灰色  窗口 = " + key);
                                                }
                                                textView.setVisibility(View.VISIBLE);
                                                textView.setText(devname + "\n" + getResources().getText(R.string.home_chn)
                                                        + " " + channelNum);
                                            } else {
                                                LogUtil.e("jhk", "实时预览，左右滑动的时候 显示通道的textView 为空");
                                            }
                                        }
                                    }
                                }

                            }

                        }
                        // The do/while(false) runs only once. break just leaves this block, so the
                        // previous-page step below still runs.
                        break;
                    }
                } while (false);

                LogUtil.i("jhk_20170717", "InitView  rightNumber = " + rightNumber);
                do {
                    // A positive rightNumber means the page before the current one is built, in
                    // slot position1, and filled with the preceding channels.
                    if (rightNumber > 0) {
                        initNextView(position1);
                        // 灰色色块、按钮等不显示
                        for (int j = 1; j <= m_DisplayWinCount; j++) {
                            if (m_RefreshButtonIndexKeyNextList != null && m_RefreshButtonNextList != null) {
                                ImageButton imageButton = m_RefreshButtonNextList.get(m_RefreshButtonIndexKeyNextList
                                        .get(j + ""));
                                if (imageButton != null && View.VISIBLE == imageButton.getVisibility()) {
                                    imageButton.setVisibility(View.GONE);
                                }
                            }
                            if (m_ProgressBarIndexKeyNextList != null && m_ProgressBarNextList != null) {
                                ProgressBar progressBar = m_ProgressBarNextList.get(m_ProgressBarIndexKeyNextList
                                        .get(j + ""));
                                if (progressBar != null && View.VISIBLE == progressBar.getVisibility()) {
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                            if (m_AddChannelIndexKeyNextList != null && m_AddChannelButtonNextList != null) {
                                ImageView imageButton = m_AddChannelButtonNextList.get(m_AddChannelIndexKeyNextList.get(j
                                        + ""));
                                if (imageButton != null && View.VISIBLE == imageButton.getVisibility()) {
                                    imageButton.setVisibility(View.GONE);
                                }
                            }

                            if (StateDetailTextIndexKeyList != null && StateDetailTextList != null) {
                                TextView mTextView = StateDetailTextList.get(StateDetailTextIndexKeyList.get(j + ""));
                                if (mTextView != null && View.VISIBLE == mTextView.getVisibility()) {
                                    mTextView.setText("");
                                    mTextView.setVisibility(View.GONE);
                                }
                            }
                            if (m_backNextImgerIndexKeyList != null && m_backNextImgerList != null) {
                                ImageView imageView = m_backNextImgerList.get(m_backNextImgerIndexKeyList.get(j + ""));
                                if (imageView != null) {
                                    imageView.setImageBitmap(null);
                                    imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                    LogUtil.e("jhk_20170806", "灰色  窗口 = " + j);
                                }
                            }
                            if (m_ViewItemIndexKeyNextList != null) {
                                if (m_ViewItemIndexKeyNextList.containsKey(j + "")) {
                                    String strKey = m_ViewItemIndexKeyNextList.get(j + "");
                                    if (m_ViewItemNextList.containsKey(strKey)) {
                                        View view = m_ViewItemNextList.get(strKey);
                                        view.setBackgroundResource(R.drawable.white_border);
                                    }

                                }
                            }

                        }

                        String strDidChan = null;
                        // Unlike the forward case, this stops at the first window with a positive
                        // channel id, because the previous page ends just before the first channel
                        // shown.
                        for (Monitor monitor : m_monitorsList) {
                            if (monitor.getChnID() > 0) {
                                strDidChan = monitor.getDevID() + "_" + monitor.getChnID();
                                break;
                            }
                        }
                        HashMap<Integer, String> winIndexDevicesChnNum = new HashMap<Integer, String>();
                        // When no window holds a channel, the map stays empty and the previous
                        // page keeps only the cleared windows. The forward case logs an error here
                        // instead.
                        if (strDidChan != null) {
                            DevCart devCart = m_devCartsTwoList.get(0);
                            int indexStart = m_devicesChnNumIndexKey.get(devCart.getDeviceInfo().getDid() + "_"
                                    + devCart.getChannelNum());
                            int index = m_devicesChnNumIndexKey.get(strDidChan);
                            // The second-level list is paged while the first shown channel comes
                            // after that list's first entry in first-level order. Otherwise the
                            // first-level list is paged.
                            if (index > indexStart) {
                                LogUtil.i("jhk_20170615", " 二级列表中滑动 ");
                                int indexTwo = m_devicesChnNumIndexKeyTwo.get(strDidChan);
                                // Near the start, the page is pinned to keys 1 to
                                // m_DisplayWinCount, since 1 + j - 1 is just j.
                                if (indexTwo - m_DisplayWinCount <= 0) {
                                    for (int j = 1; j <= m_DisplayWinCount; j++) {
                                        String didChan = m_indexKeyDevicesChnNumTwo.get(1 + j - 1);
                                        winIndexDevicesChnNum.put(j, didChan);
                                    }

                                } else if (indexTwo - m_DisplayWinCount > 0) {
                                    for (int j = 1; j <= m_DisplayWinCount; j++) {
                                        String didChan = m_indexKeyDevicesChnNumTwo.get(indexTwo
                                                - m_DisplayWinCount
                                                + j - 1);
                                        winIndexDevicesChnNum.put(j, didChan);
                                    }
                                }

                            } else {
                                LogUtil.i("jhk_20170615", " 一级列表中滑动 " + index + "_" + indexStart);
                                // This works the same on the first-level list: index 3 with 4
                                // windows still yields keys 1 to 4.
                                if (index - m_DisplayWinCount <= 0) {
                                    for (int j = 1; j <= m_DisplayWinCount; j++) {
                                        String didChan = m_indexKeyDevicesChnNum.get(1 + j - 1);
                                        winIndexDevicesChnNum.put(j, didChan);
                                    }
                                } else if (index - m_DisplayWinCount > 0) {
                                    for (int j = 1; j <= m_DisplayWinCount; j++) {
                                        String didChan = m_indexKeyDevicesChnNum.get(index - m_DisplayWinCount + j - 1);
                                        winIndexDevicesChnNum.put(j, didChan);
                                    }
                                }
                            }

                        }

                        if (winIndexDevicesChnNum != null) {
                            Iterator<Map.Entry<Integer, String>> iter = winIndexDevicesChnNum.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<Integer, String> entry = iter.next();
                                int key = entry.getKey();
                                String val = entry.getValue();
                                // 显示背景图的imageView
                                ImageView imageView = m_backNextImgerList.get(m_backNextImgerIndexKeyList.get(key + ""));
                                // 显示文字的textView
                                TextView textView = StateDetailTextList.get(StateDetailTextIndexKeyList.get(key + ""));

                                // A window whose key has no DevCart stays as cleared above; this
                                // case is logged.
                                DevCart devCart = m_devicesChnNumDevCart.get(val);
                                if (devCart != null) {
                                    String uuid = devCart.getDeviceInfo().getUuid();
                                    String djLsh = devCart.getDeviceInfo().getDjLsh();
                                    String devname = devCart.getDeviceInfo().getDevname();
                                    int channelNum = devCart.getChannelNum();
                                    String path = "";
                                    if (m_nType == 0 && uuid != null) {
                                        path = ThumbnailsManager.getThumbnailpath(uuid, channelNum);
                                    } else if (m_nType == 1 && djLsh != null) {
                                        int nDid = SystemUtils.ConvertStringToInt(djLsh, 0);
                                        path = ThumbnailsManager.getThumbnailpath(nDid, channelNum);
                                    }
                                    if (path == null) {
                                        if (null == textView)
                                            continue;
                                        if (devname != null) {
                                            if (null != imageView) {
                                                imageView.setImageBitmap(null);
                                                imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                                LogUtil.e("jhk_20170806", "灰色  窗口 = " + key);
                                            }
                                            textView.setVisibility(View.VISIBLE);
                                            textView.setText(devname + "\n" + getResources().getText(R.string.home_chn)
                                                    + " " + channelNum);
                                        } else {
                                            try {
                                                if (null != imageView) {
                                                    imageView.setImageBitmap(null);
                                                    imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                                }
                                                textView.setVisibility(View.VISIBLE);
                                                textView.setText("\n" + getResources().getText(R.string.home_chn) + " " + channelNum);
                                                LogUtil.e("jhk", "异常 = 没有设备名称");
                                            } catch (Resources.NotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        // 判断本地是否存在
                                        File fileThumb = new File(path);
                                        if (fileThumb.exists()) {
                                            Bitmap bmp = BitmapFactory.decodeFile(path);
                                            if (null == bmp) {
                                                if (null == textView) {
                                                    LogUtil.e("jhk", "实时预览，左右滑动的时候 显示通道的textView 为空");
                                                    continue;
                                                }
                                                if (devname != null) {
                                                    if (null != imageView) {
                                                        imageView.setImageBitmap(null);
                                                        imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                                        LogUtil.e("jhk_20170806", "灰色  窗口 = " + key);
                                                    }
                                                    textView.setVisibility(View.VISIBLE);
                                                    textView.setText(devname + "\n"
                                                            + getResources().getText(R.string.home_chn) + " " + channelNum);
                                                } else {
                                                    LogUtil.e("jhk", "实时预览，左右滑动的时候 显示的通道的信息 为空");
                                                }
                                            } else {
                                                if (null == imageView) {
                                                    LogUtil.e("jhk", "实时预览，左右滑动的时候 显示背景图的imageView 为空");
                                                    continue;
                                                }
                                                imageView.setVisibility(View.VISIBLE);
                                                imageView.setImageBitmap(bmp);
                                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                if (null != textView) {
                                                    textView.setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            if (null == textView) {
                                                LogUtil.e("jhk", "实时预览，左右滑动的时候 显示通道的textView 为空");
                                                continue;
                                            }
                                            if (devname != null) {
                                                if (null != imageView) {
                                                    imageView.setImageBitmap(null);
                                                    imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                                    LogUtil.e("jhk_20170806", "灰色  窗口 = " + key);
                                                }
                                                textView.setVisibility(View.VISIBLE);
                                                textView.setText(devname + "\n" + getResources().getText(R.string.home_chn)
                                                        + " " + channelNum);
                                            } else {
                                                LogUtil.e("jhk", "实时预览，左右滑动的时候 显示的通道的信息 为空");
                                            }

                                        }
                                    }
                                } else {
                                    LogUtil.e("jhk", "实时预览，左右滑动的时候 通道信息 为空");
                                }

                            }

                        }

                        // This only leaves the single-pass block; nothing follows it inside the
                        // lock.
                        break;
                    }
                } while (false);
            }

        }


        @Override
        public void InitView(int position) {
            LogUtil.i("jhk_20170717", "InitView " );

            // Sliding stays disabled from here until OnPageScrollStateChanged re-enables it, so
            // pages cannot be swiped while thumbnails are being loaded.
            RealPlayerActivity.this.controlLeftAndRightSlide(false);
            if(RealPlayerActivity.this.m_monitorsList!=null){

                // Window indexes are 1-based. The counter is incremented before use, so the first
                // monitor is window 1. It is the key used when a monitor has no DevCart.
                int nWindIndex=0;

                for(Monitor monitor:RealPlayerActivity.this.m_monitorsList)
                {

                    nWindIndex++;
                    String strPath = "";
                    if(monitor!=null&&monitor.getDevCart()!=null)
                    {
                        DevCart dc= monitor.getDevCart();
                        String strUUID = dc.getDeviceInfo().getUuid();
                        String nDJDID=dc.getDeviceInfo().getDjLsh();

                        int channelIndex = dc.getChannelNum();
                        //获取缓存目录
                        if(m_nType==0&&strUUID!=null)
                        strPath= ThumbnailsManager.getThumbnailpath(strUUID, channelIndex);
                        else if(m_nType==1&&nDJDID!=null)
                        strPath=ThumbnailsManager.getThumbnailpath(SystemUtils.ConvertStringToInt( nDJDID,0), channelIndex);

                        if (strPath!=null)
                        {
                            if (new File(strPath).exists())
                            {
                                //解析缓存图片
                                Bitmap bmp = BitmapFactory.decodeFile(strPath);
                                if(bmp!=null)
                                {
                                    int nBmpByte=bmp.getByteCount();
                                    int w = bmp.getWidth();
                                    int h = bmp.getHeight();
                                    ByteBuffer buf = ByteBuffer.allocate(nBmpByte);
                                    bmp.copyPixelsToBuffer(buf);
                                    byte[] ss = buf.array();

                                    // The converted buffer is read as planar YUV 4:2:0: a
                                    // full-size Y plane followed by quarter-size U and V planes.
                                    // For a 176x144 bitmap, Y is 25344 bytes at offset 0, U is
                                    // 6336 bytes at offset 25344, and V is 6336 bytes at offset
                                    // 31680.
                                    byte [] b = m_logic.rgb2yuv(ss,1, w,h);
                                    byte[] nYBuf = new byte[w*h];
                                    byte[] nUBuf = new byte[w*h/4];
                                    byte[] nVBuf = new byte[w*h/4];
                                    System.arraycopy(b,0,nYBuf,0,w*h);
                                    System.arraycopy(b, w*h,nUBuf,0,w*h/4);
                                    System.arraycopy(b,w*h/4*5,nVBuf,0,w*h/4);

                                    // The decoder call takes height before width, the reverse of
                                    // the order used by rgb2yuv above.
                                    monitor.getSoftDecoder().AddDecoderData(nYBuf,nUBuf,nVBuf,h,w);

                                    String mapKey=null;
                                    ImageView iv=null;

                                    if (m_BackImgerIndexKeyList!=null && i <=m_BackImgerIndexKeyList.size())
                                    {
                                        mapKey=m_BackImgerIndexKeyList.get(""+monitor.getDevCart().getPlay_WinIndex());
                                        iv=m_BackImgerList.get(mapKey);
                                        if(iv!=null)
                                        {
                                            iv.setImageBitmap(null);
                                            iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                        }
                                    }
                                }
                            }
                            else
                            {
                                String mapKey=null;
                                ImageView iv=null;

                                if (m_BackImgerIndexKeyList!=null && i <=m_BackImgerIndexKeyList.size())
                                {
                                    mapKey=m_BackImgerIndexKeyList.get(""+monitor.getDevCart().getPlay_WinIndex());
                                    iv=m_BackImgerList.get(mapKey);
                                    if(iv!=null)
                                    {
                                        iv.setImageBitmap(null);
                                        iv.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                    }
                                }
                            }
                        }
                        else
                        {
                            String mapKey=null;
                            ImageView iv=null;

                            if (m_BackImgerIndexKeyList!=null && i <=m_BackImgerIndexKeyList.size())
                            {
                                mapKey=m_BackImgerIndexKeyList.get(""+monitor.getDevCart().getPlay_WinIndex());
                                iv=m_BackImgerList.get(mapKey);
                                if(iv!=null)
                                {
                                    iv.setImageBitmap(null);
                                    iv.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                }
                            }
                        }
                    }
                    else
                    {
                        String mapKey=null;
                        ImageView iv=null;

                        if (m_BackImgerIndexKeyList!=null && i <=m_BackImgerIndexKeyList.size())
                        {
                            mapKey=m_BackImgerIndexKeyList.get(""+nWindIndex);
                            iv=m_BackImgerList.get(mapKey);
                            if(iv!=null)
                            {
                                iv.setImageBitmap(null);
                                iv.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                            }
                        }
                    }
                }
            }
            showNextView();
        }

        /** 窗口切换过程中 */
        @Override
        public void PageScrolled()
        {
            String mapKey=null;
            ImageView iv=null;

            // Setting this flag lets changeView act on direction changes during this scroll.
            RealPlayerActivity.this.m_SwitcherChannel=true;

            // Window keys run from "1" to m_DisplayWinCount, while the matching monitor sits at
            // list index i - 1.
            for (int i=1 ;i <= m_DisplayWinCount;i++)
            {
                if ( m_BackImgerIndexKeyList!=null && i <=m_BackImgerIndexKeyList.size())
                {
                    mapKey=m_BackImgerIndexKeyList.get("" + i);
                    iv=m_BackImgerList.get(mapKey);

                    if(iv!=null)
                    {
                        iv.setVisibility(View.VISIBLE);

                        byte[] Y=null,U = null,V = null;
                        int nHind = 0;
                        int nWind = 0;

                        if(m_monitorsList!=null&& i-1 <=m_monitorsList.size())
                        {
                            Monitor monitor=m_monitorsList.get(i-1);
                            if(monitor!=null&&monitor.getDevCart()!=null)
                            {
                                // Only the last saved YUV frame of the monitor is shown. While the
                                // page scrolls, it stands in for the live surface as a still
                                // image.
                                Y = monitor.getYDate();
                                U = monitor.getUDate();
                                V = monitor.getVDate();
                                nHind = monitor.getYUVHeight();
                                nWind = monitor.getYUVWidth();

                                if(nHind>0&&nWind>0)
                                {
                                    // The Bitmap is ARGB_8888, so copyPixelsFromBuffer needs at
                                    // least nWind * nHind * 4 bytes in b. A shorter buffer throws.
                                    byte[] b = m_logic.yuv2rgb(Y, U, V,nWind, nHind,1);
                                    Bitmap map = Bitmap.createBitmap(nWind, nHind,Bitmap.Config.ARGB_8888);

                                    if(b!=null)
                                    {
                                        ByteBuffer byteBuffer=ByteBuffer.wrap(b);
                                        map.copyPixelsFromBuffer(byteBuffer);
                                        if (map !=null)
                                        {
                                            String keyImage=m_BackImgerIndexKeyList.get("" + i);
                                            iv=m_BackImgerList.get(keyImage);
                                            if (iv!=null)
                                            {
                                                iv.setImageBitmap(map);
                                                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                                LogUtil.i("jhk_20170806", "该窗口正常显示图片 窗口 ="+i);
                                            }
                                        }
                                        else
                                        {
                                            String keyImage=m_BackImgerIndexKeyList.get("" + i);
                                            iv=m_BackImgerList.get(keyImage);
                                            if(iv!=null)
                                            {
                                                LogUtil.i("jhk_20170806", "该窗口bmp 图片为空" + "   通道显示灰色 窗口 ="+i);
                                                iv.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                            }
                                        }
                                    }
                                    else
                                    {
                                        //rgb展示灰色背景
                                        String keyImage=m_BackImgerIndexKeyList.get("" + i);
                                        iv=m_BackImgerList.get(keyImage);
                                        if(iv!=null)
                                        {
                                            LogUtil.i("jhk_20170806", "该窗口YUV转RBG 为空" + "   通道显示灰色  =" + i);
                                            iv.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                        }
                                    }
                                }
                                else
                                {
                                    //rgb展示灰色背景
                                    String keyImage=m_BackImgerIndexKeyList.get("" + i);
                                    iv=m_BackImgerList.get(keyImage);
                                    if(iv!=null)
                                    {
                                        LogUtil.i("jhk_20170806", "该窗口有通道但是 没有保存下来的 图片数据" + "   通道显示灰色  =" + i);
                                        iv.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                                    }
                                }
                            }
                            else if (monitor!=null&&monitor.getDevCart()==null)
                            {
                                LogUtil.i("jhk_20170810", "该窗口没有通道显示灰色   =" + i);
                                // A monitor without a DevCart is an empty window, so any old
                                // snapshot is removed and grey is shown.
                                iv.setImageBitmap(null);
                                iv.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                            }
                        }
                        else
                        {
                            try {
                                LogUtil.e("jhk", "error : 002");
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        try {
                            LogUtil.e("jhk", "error : 001");
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }


        /** 窗口切换结束 */
        @Override
        public void OnPageScrollStateChanged(int arg0)
        {
            RealPlayerActivity.this.m_isSwitcher=false;
            String mapKey=null;
            ImageView iv=null;

            for (int i=1 ;i <= m_DisplayWinCount;i++)
            {
                // This assumes m_monitorsList has at least m_DisplayWinCount entries. Windows
                // whose monitor has play status 1 get their snapshot removed and a white
                // background.
                if(m_monitorsList.get(i-1).getPlay_status() == 1)
                {

                    if ( m_BackImgerIndexKeyList!=null && i <=m_BackImgerIndexKeyList.size())
                    {
                        mapKey=m_BackImgerIndexKeyList.get("" + i);
                        iv=m_BackImgerList.get(mapKey);

                        if(iv!=null)
                        {
                            iv.setImageBitmap(null);
                            iv.setBackgroundColor(getResources().getColor(R.color.whiteff));
                        }
                    }
                }
            }

            // Clearing this flag makes changeView ignore further direction callbacks until the
            // next scroll begins.
            RealPlayerActivity.this.m_SwitcherChannel=false;
            controlLeftAndRightSlide(true);
        }

        /** 窗口切换刚开始 */
        @Override
        public void PageScrollStateChanged(int arg0,boolean b)
        {
            RealPlayerActivity.this.m_isSwitcher=b;
            // This only measures how long preparing the next view takes, for the log.
            long starttime = System.currentTimeMillis();
            showNextView();
            long endTime = System.currentTimeMillis();
            LogUtil.e("jhk_20170811", " 时间 = " + (endTime - starttime));
        }

        @Override
        public void changeView(int index, boolean left, boolean right)
        {
            // m_stringLuck is only a monitor object. It must be non-null before any page change
            // arrives, or synchronized throws NullPointerException.
            synchronized (m_stringLuck)
            {
                // This uses the same modulo-5 folding as WinPagerAdapter, so the handler receives
                // the index of the layout (0 to 4) actually shown.
                int position = index%5;
                rightT = false;
                leftT = false;
                leftT = left;
                rightT = right;

                // A move is acted on only when exactly one direction flag is set. It must also
                // happen while m_SwitcherChannel is true, which PageScrolled sets and
                // OnPageScrollStateChanged clears.
                if (leftT && !rightT&&RealPlayerActivity.this.m_SwitcherChannel) {
                    left();
                    SystemUtils.safeSendEmptyMessage(refreshSlidesHandler, position);
                }
                else if (rightT && !leftT&&RealPlayerActivity.this.m_SwitcherChannel)
                {
                    right();
                    SystemUtils.safeSendEmptyMessage(refreshSlidesHandler, position);
                }
            }
        }
    }

    /**
     * This links one GLSurfaceView, identified by its view ID, to the monitor of the window it
     * sits in. It creates the hardware decoder when the surface becomes usable and releases it
     * when the surface goes away.
     */
    private class MSurfaceCallbackNew implements SurfaceHolder.Callback
    {
        private int index;
        private int surceID;

        public MSurfaceCallbackNew(int sID)
        {
            this.surceID = sID;
        }

        public void setSourceID(int sID)
        {
            this.surceID = sID;
            // The window index is resolved only here. surfaceChanged relies on setSourceID having
            // been called, and -1 means the ID is not in m_GLSurfaceViewIndexList.
            index=GetSurfaceViewIndex(""+sID);
        }

        @Override
        public void surfaceCreated(SurfaceHolder arg0)
        {

        }
        //SurfaceViewID -> 窗口序号
        private int GetSurfaceViewIndex(String strSIDKey)
        {
            int nRet = -1;
            if(RealPlayerActivity.this.m_GLSurfaceViewIndexList.containsKey(strSIDKey))
            {
                nRet = SystemUtils.ConvertStringToInt(RealPlayerActivity.this.m_GLSurfaceViewIndexList.get(strSIDKey), -1);
            }
            return nRet;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,int height)
        {
            if(index==-1){return;}
            if (index-1 < m_monitorsList.size())
            {
                Monitor monitor=m_monitorsList.get(index-1);
                if (m_GLSurfaceViewList.containsKey("" + surceID))
                {
                    GLSurfaceView sfView= m_GLSurfaceViewList.get("" + surceID);

                    Surface sf = null;
                    if(sfView!=null)
                    {
                        sf = sfView.getHolder().getSurface();
                    }
                    AVDecoder decoder = null;
                    if (m_SurfaceAVDecoder.containsKey("" + surceID))
                    {
                        decoder = m_SurfaceAVDecoder.get("" + surceID);
                    }

                    if (sfView != null && sf != null)
                    {
                        //锁定解码关联的ID
                        //为关联解码库
                        Lock lock = monitor.getDecoder_lock();
                        // The monitor's decoder lock is held while the decoder is created,
                        // attached and handed to the SDK, so the decoder is not swapped while it
                        // is in use.
                        lock.lock();
                        // A decoder is created only once per surface, and only when the surface is
                        // valid and the view is visible. 176x144 is just the starting size. If
                        // construction fails the exception is swallowed, and null is attached.
                        if(decoder==null&&sf.isValid()&& sfView.getVisibility()== View.VISIBLE)
                        {
                            try {
                                decoder = new AVDecoder(sf, 176, 144);
                            }catch (Exception e){}
                        }
                        monitor.setAVDecoder(decoder);

                        DevCart devCart = monitor.getDevCart();
                        // Only devices with P2P type 1 receive the decoder in the SDK. The SDK
                        // channel is 0-based, hence getChannelNum() - 1.
                        if (devCart != null && devCart.getDeviceInfo() != null && 1 == devCart.getDeviceInfo().getP2PType())
                        {
                            String strDevUUID = devCart.getDeviceInfo().getUuid();
                            int nChannelIndex = devCart.getChannelNum()-1;
                            SDK.SetAVDecoder(strDevUUID, nChannelIndex, monitor.getAVDecoder());
                        }
                        lock.unlock();
                    }
                    // The decoder is cached per surface ID even when it is null. A later
                    // surfaceChanged for the same ID reuses it instead of building a new one.
                    m_SurfaceAVDecoder.put("" + surceID, decoder);
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder arg0)
        {
            // Destroying the surface releases the monitor's decoder and detaches it, so it is not
            // used with a dead surface.
            if (m_monitorsList.get(index - 1).getAVDecoder() != null)
            {
                m_monitorsList.get(index - 1).getAVDecoder().release();
                m_monitorsList.get(index - 1).setAVDecoder(null);
            }
        }
    }

    private class CloseAllOnLongClickListener implements  View.OnLongClickListener
    {
        @Override
        public boolean onLongClick(View view) {
            btnCloseAllChannel();
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

    //播放列表pager的适配器
    private class WinPagerAdapter extends PagerAdapter
    {

        private List<View> itemList;
        private int mChildCount = 0;
        public WinPagerAdapter(List<View> m_views) {
            this.itemList = m_views;
        }

        @Override
        public int getCount() {
            // The pager reports 10000 pages so swiping feels endless, but only the five views in
            // itemList exist. Every position is folded onto them with position % 5, so position 7
            // shows itemList[2].
            return 10000;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int arg1, Object arg2)
        {
            //适配中数组里就要存维护5张布局，这里也只能删除和添加这5张布局，不然使用左右滑动后能达到效果，但是适配的时候会有添加不上的问题
            int realposition = arg1%5;
            container.removeView(itemList.get(realposition));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int arg1) {
            // Position 12 maps to itemList[2], the same view as positions 2, 7 and 17. itemList
            // must hold at least five views, or get() throws here.
            int realposition = arg1%5;
            View v = itemList.get(realposition);
            container.addView(v);
            return v;
        }
        @Override
        public void notifyDataSetChanged() {
            // This arms a countdown: the next getCount() calls to getItemPosition return
            // POSITION_NONE. That makes the pager destroy and re-instantiate every page instead of
            // keeping stale ones.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }
        @Override
        public int getItemPosition(Object object) {
            // Each call uses up one POSITION_NONE. Once the countdown reaches zero, the default
            // behaviour of the base class applies again.
            if ( mChildCount > 0) {
                mChildCount --;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }
    }

    public class AddChannelToFavAdapter extends BaseAdapter
    {
        List<String> favoriteList = new ArrayList<String>();
        String favname;
        public AddChannelToFavAdapter(List<String> favoriteList, String favname)
        {
            this.favoriteList = favoriteList;
            this.favname=favname;
        }

        @Override
        public int getCount() {
            return favoriteList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return favoriteList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            View view = LayoutInflater.from(m_context).inflate(R.layout.add_favorites_item, null);
            TextView textV = (TextView) view.findViewById(R.id.add_favorites_item_tv);
            String currentName=favoriteList.get(arg0);
            textV.setText(favoriteList.get(arg0));
            if(favname!=null&&currentName!=null)
            {
                // The entry whose name equals favname is highlighted with white text on a blue
                // background.
                if(favname.equals(currentName))
                {
                    textV.setTextColor(Color.rgb(255, 255, 255));
                    textV.setBackgroundColor(Color.rgb(0, 160, 234));
                }
            }
            return view;
        }

    }

	/**
	 * Menu-bar and control-bar buttons share cases, so each pair triggers the same action.
	 */
	private class OnBottomActionClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.realplayer_menu_layout01:
				case R.id.record_activity_realplayer_01://本地录像			
					btnRecordClickNew();
					break;
				case R.id.realplayer_menu_layout02:
				case R.id.photo_activity_realplayer_01:
					Monitor monitor = getChooseMonitor();
					BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.REAL_SCREENSHOT);
					if (monitor == null || monitor.getDevCart() == null) {
						Toast.makeText(RealPlayerActivity.this, R.string.playerview_HUDMsg_photoFail,Toast.LENGTH_SHORT).show();
					}
					else{
						LogUtil.i("jhk_20170116","截图的设备="+monitor.getDevID()+"通道="+monitor.getDevCart().getChannelNum()+"码流="+monitor.getIsSubStream());
						int did = monitor.getDevCart().getDeviceInfo().getDid();
						// The device reports channels from 1 while the logic layer indexes them
						// from 0, so channel 1 is queried as 0.
						int channelNo = monitor.getDevCart().getChannelNum() - 1;
						int streamType = monitor.getIsSubStream();
						LOGIC_REALPLAY_STATE state = m_logic.getRealPlayState(did, channelNo, streamType);
						// A screenshot is only attempted while this channel's stream is reported
						// playing; otherwise it fails fast with a toast.
						if(!state.ok) {
							Toast.makeText(RealPlayerActivity.this, R.string.playerview_HUDMsg_photoFail,Toast.LENGTH_SHORT).show();
							return;
						}		
						LogUtil.i("jhk_20161118", "截图5");
						DeviceInfo  deviceInfo=monitor.getDevCart().getDeviceInfo();
						// Only device type 1 with P2P type 1 is captured right away; any other
						// device just sets m_isShot, and no capture happens here.
						if(deviceInfo.getDeviceType()==1 && deviceInfo.getP2PType()==1){
							btnPhotoClickNew();
							
						}else{
							m_isShot = true;
							LogUtil.i("jhk_20161118", "截图6");
						}
					}
					break;
				case R.id.realplayer_menu_layout03:
					Monitor monitor11 = getChooseMonitor();
					//子码流切到主码流(0)，否则切到子码流(1)
					if (monitor11.getIsSubStream() == 1){
						btnSwitchStreamClickNew(0);
					}
					else{
						btnSwitchStreamClickNew(1);
					}
					break;
				case R.id.realplayer_menu_layout04:  //Ptz
					btnPTZ();
					break;
				case R.id.realplayer_menu_layout05:  //报警
				case R.id.realplayer_menu_layout06:
					showAlarmOut();
					break;
				case R.id.realplayer_menu_layout07:  //全屏
					SwithcExpandMode();
					break;
				case R.id.realplayer_menu_layout08:  //音频开关
				case R.id.realplayer_control_audio_01:
					// The audio toggle is ignored when no channel is loaded or none is selected.
					if(m_devCartsList != null && m_devCartsList.size() != 0){
						if(getChooseMonitor() != null && getChooseMonitor().getDevCart() != null){
							//埋点
							LogUtil.i("jhk_20161019", "点击了声音按钮");
							BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.REAL_VOICE);
							// m_isOpenAudio only ever holds 0 or 1 here and flips on each press.
							if(m_isOpenAudio == 0){
								selectAudioButtonNew();
								m_isOpenAudio = 1;
							}else{
								disselectAudioButtonNew();
								m_isOpenAudio = 0;
							}
							//修改配置数据库
							SettingInfo settingInfo = SettingDBManager.getItem();
							settingInfo.setMonitorAudio(m_isOpenAudio);
							SettingDBManager.updateItem(settingInfo);
							LogUtil.i("jhk_20170103", "修改配置中的 声音开关 m_isOpenAudio="+m_isOpenAudio);
						}
					}
					break;
				case R.id.realplayer_menu_layout09:  //对讲
					btnTalkNew();
					break;
				case R.id.realplayer_menu_layout10:  //添加到收藏
				case R.id.realplayer_control_favor_01:
					if(m_devCartsList.size() > 0){
						if(getChooseMonitor() != null && getChooseMonitor().getDevCart() != null){
							if(m_devCartsList.size() > 0){
								BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.DEVICE_FAV_CHN);
								showAddChannelToFavDialog();
							}else{
								Toast.makeText(m_context, R.string.home_select_chn, Toast.LENGTH_SHORT).show();
							}
						}
					}
					break;
			}
		}
	}

	private class OnNavigationClickListener implements View.OnClickListener{
		public void onClick(View v) {
			
			// Navigation buttons are told apart by their view tag, not their id; a tag that yields
			// 0 matches no case and the click does nothing.
			int toolsButtonID = SystemUtils.ConvertObjectToInt(v.getTag(), 0);
			switch (toolsButtonID) {
			
			case 1:   //返回
				//判断 是否正在对讲
				if(m_isTalking){
					Toast.makeText(RealPlayerActivity.this, R.string.stop_talk,Toast.LENGTH_SHORT).show();
				}else{
					exitDeleteDeviceNew();
				}
				break;
				case 2:   //设备选择
					//判断 是否正在对讲
					if(m_isTalking){
						showAlertDialog(R.string.stop_talk);
					}else if(m_isRecord){
						//正在录像
						showAlertDialog(R.string.alertMsg19);
					}else{
						Intent intent=new Intent();
						intent.setClass(RealPlayerActivity.this, DeviceManageActivityTwo.class);
						intent.putExtra("fromMainActivity", m_isFromMainActivity);
						LogUtil.i("jhk_20170111", "isFromHome="+m_isFromMainActivity);
						intent.putExtra("IsRealPlayer", "RealPlayerActivity");
						intent.putExtra("DevicesList", true);
						intent.putExtra("DevFavorite", true);
						intent.putExtra("ChanFavorite", true);
						intent.putExtra("FavoriteRealPlay", true);
						intent.putExtra("DevHistory",true);
						intent.putExtra("IsSingleChannel",false);
						intent.putExtra("IsSingleDevice",false);
						// The cast throws if the list's runtime type is not Serializable.
						intent.putExtra("RealPlayerActivity", (Serializable)m_devCartsTwoList);
						m_restartVideo = false; // onActivityResult starts the streams again, as after "+"
						//请求码3：设备选择结果
						startActivityForResult(intent, 3);
						System.gc();
			    	}
					break;
			} 
		}
	}
}
