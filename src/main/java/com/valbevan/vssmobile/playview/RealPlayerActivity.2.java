package com.valbevan.vssmobile.playview;

import P2P.SDK;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.entity.SettingInfo;
import com.valbevan.vssmobile.media.LocalMedia;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Live-view screen showing device channels in 1, 4, 9 or 16 windows and receiving play and talk
 * callbacks. Every Handler here is created without a Looper argument, so it binds to the thread
 * that constructs the activity and its handleMessage runs there.
 */
public class RealPlayerActivity extends BaseActivity implements LogicRealPlayListener, LogicTalkListener {
    int m_isOpenAudio ;
    int m_isSaveToAlbum;
    private LoginDBManager m_loginDB; 
    
    private ImageView m_winSelectImg01;	//切换数量-1
	private ImageView m_winSelectImg04;	//切换数量-4
	private ImageView m_winSelectImg09;
	private ImageView m_winSelectImg16;

	
    /**
     * Message codes for PlayViewControlHandler. ConnectChannelP2PHandlerNew reads what 0 and -1 as
     * connect results and 13 as an already-playing notice, so these codes must stay clear of 0 and
     * -1.
     */
    private final int INIT_MULTI_CONTROLS=11;
	private final int INIT_EACHVIEW_CONTROLS=12;
	private final int PLAYING_EACHVIEW_CONTROLS=13;
	private final int STOP_EACHVIEW_CONTROLS=14;
	private final int CLOSE_EACHVIEW_CONTROLS=15;
	private final int PLAYING_EACHVIEW_BUTTONS=16;
	private final int STOP_EACHVIEW_BUTTONS=17;
	private final int SHOW_LOGINTODEVICE_STATE=21;
	private final int SHOW_CONNECTSUBTODEVICE_STATE=22;
	private final int SHOW_CONNECTVIDEOTODEVICE_STATE=23;
	private final int SHOW_REQUESTVIDEOTODEVICE_STATE=24;
	private final int ENABLE_PLAYBUTTON=25;	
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

    private DeviceUINavigationBar m_navigationBar = null;
    private TextView m_dataFlowView=null;
    private LinearLayout m_contentActivityRealplayer=null;
    private LinearLayout m_landToolBar=null;//横屏下悬浮的工具栏
    private ViewPager m_ptzPager = null;
    List<View> m_ptzPagerViewsList = null;
    private ImageView m_imageViewHandle = null;  //控制PTZ出现和隐藏的把手
    ImageButton m_closebButton01=null;
    ImageButton m_audioButton01=null;
    ImageButton m_photoButton01=null;
    ImageButton m_recordButton01=null;
    ImageButton m_favoritesButton01=null;
    ImageButton m_closebButton=null;
    LinearLayout m_bottomTool = null;
    LinearLayout m_bottom=null;
    LinearLayout m_bottomWin=null;
    boolean m_isExit = false;
    boolean m_isRecord = false;//是否正在录像
    boolean m_startIRecord=false;//是否启动录像程序
    int m_devNum = 0;
    List<DevCart> m_devCartsList =new ArrayList<DevCart>();
    List<DevCart> m_devCartsListBackup =new ArrayList<DevCart>();
	List<Monitor> m_monitorsList = null;
    boolean m_isFullView = false;

    AudioTrack m_audioTrack = null;
    long m_totalDataFlow = 0;

	/*Zoom objects*/
	private float rate = 1.0f;
	private float m_oldRate = 0.5f;
	private float m_oldRate180 = 1.5f;
	int mode = 0;
	PointF m_start = new PointF();
	PointF m_end = new PointF();
	float m_oldDist = 1f;
	float m_zoomDist = 1f;

    private AudioRecord m_audioRecorder = null;
    private boolean m_isTalking = false;
    private boolean m_audioIsChanged = false;   //是否更改了语音设置


    private int m_ptzControllType = 1;  //判断是PTZ还是图像放大控制 1 是PTZ

    private boolean ptz_isShown = false;//PTZ是否显示
    private boolean m_isAddChannel = false;//是否展示添加通道按钮

    private boolean m_isShot = false;

    private int m_screenCount = 0;

    private Context m_context  = null;
    private int clrText = Color.rgb(84, 150, 231);
    private int clrDefaultText = Color.rgb(255, 255, 255);
    private boolean m_isHorizontalScreen = false;  //判断横竖屏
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

    private int _MNRecordDeviceChannelIndex = 0;

	private int m_SelectRecordIndex = 0;
    Monitor m_RecordMonitor = null;
	private boolean _isInitWin = false; 
	
	private int warnCount = 0;
    
	private String _MNRecordDeviceUUID = "";

	byte []I_data = null;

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

}
