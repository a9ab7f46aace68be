/*
 * Runs the app's home screen: at start it logs in with the stored cloud account, or with empty
 * credentials for local use, and sends taps on the home tiles to the preview, playback, device,
 * event, album and settings screens. Much of its state is static (the context, profile, device
 * list, sync counters, launch action), so static handlers and helpers such as Login and
 * registerPush also work when another screen calls them. Login drives a chain of callbacks: the
 * MagicBox login result stores the token and refreshes the devices. The refresh handler then
 * starts the unread-event count and, once per install, offers to upload local P2P devices and
 * register them for push. Network work runs on plain threads, and each result comes back through a
 * Handler on the main thread, which updates the views, the badge and the stored settings.
 */
package com.valbevan.vssmobile;

import P2P.SDK;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valbevan.mobilelogic.LOGIC_DEVICE_STATE;
import com.valbevan.mobilelogic.LOGIC_SERVER_STATE;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicListener;
import com.valbevan.mobilelogic.VssManager;
import com.valbevan.mobilelogic.VssManagerListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.common.VerType;
import com.valbevan.vssmobile.core.ListenerManager;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.DBManager;
import com.valbevan.vssmobile.db.DateCollectionDBM;
import com.valbevan.vssmobile.db.DeviceInfoDBManager;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.db.P2PDBManger;
import com.valbevan.vssmobile.db.PushDBManager;
import com.valbevan.vssmobile.db.RealPlayInfoDBManager;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.PushConfig;
import com.valbevan.vssmobile.entity.RegisterDevice;
import com.valbevan.vssmobile.entity.SettingInfo;
import com.valbevan.vssmobile.event.EventActivity;
import com.valbevan.vssmobile.home.devices.DeviceManageActivityTwo;
import com.valbevan.vssmobile.http.HttpCenter;
import com.valbevan.vssmobile.media.LocalAlbumActivity;
import com.valbevan.vssmobile.media.LocalMedia;
import com.valbevan.vssmobile.media.MediaManager;
import com.valbevan.vssmobile.media.ThumbnailsManager;
import com.valbevan.vssmobile.playview.BackPlayerActivity;
import com.valbevan.vssmobile.playview.RealPlayerActivity;
import com.valbevan.vssmobile.playview.RemotePlayerActivity;
import com.valbevan.vssmobile.s3.AmazonClientManager;
import com.valbevan.vssmobile.s3.DynamoDBManager;
import com.valbevan.vssmobile.setting.SettingActivity;
import com.valbevan.vssmobile.sync.LogoutActivity;
import com.valbevan.vssmobile.utils.BaiduLocationAndFunctionCount;
import com.valbevan.vssmobile.utils.Constants;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.FileSizeUtil;
import com.valbevan.vssmobile.utils.JSONHelper;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.utils.TimeUtil;
import com.valbevan.vssmobile.utils.ToCSV;
import com.valbevan.vssmobile.view.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MainActivity extends BaseActivity implements View.OnClickListener, LogicListener, VssManagerListener {

	private ImageView	im_alarm, im_set, m_userGuidImg;	// 控件  闹铃  设置
	/**
	 * Static so that the static HeadImageBitmap can reach them from handlers; they hold the views
	 * of the most recently created instance.
	 */
	private static CircleImageView	im_head, im_headnoNet;		// 控件 头像
	private TextView	tv_register, tv_login, tv_user;	// 控件  注册 登录 用户
	private LinearLayout ll_preview, ll_replay, ll_device,  ll_control, ll_media;	// 控件  预览 回放 设备 控制 媒体
	private RelativeLayout rl_event;		// 控件  事件
	/**
	 * Read by the static ShowEventUnReadCountHandler, which checks for null because the handler
	 * can run before findViewById has filled this.
	 */
	private static TextView tv_unReadCount;
	/**
	 * Set in onCreate to the newest instance. MessageReceiver compares itself against it, and
	 * Login needs it to show the device-sync dialog.
	 */
	public static MainActivity instance;
	/**
	 * Filled only by upDataAlarmPushImage, which init calls in the cloud view, the only view in
	 * which the bell is enabled. Handler cases 1 and 2 then update and store it.
	 */
	SettingInfo m_setInfo = null;				// 设置信息  报警推送  时间
	private static Profile profile;				// 存储 配置
	private Dialog eventDialog, alarmpushDialog;	// 对话框  警报推送  事件
	/**
	 * Written by the config-download thread in init and read by handler case 1 after that thread
	 * posts what 1.
	 */
	private String jsonString = "";
	private boolean isFirstIntent = true;
	private LoginDBManager ldb;
	/**
	 * Chosen in onCreate from ISBDPUSH: the GCM registration ID when it is 0, otherwise the bd
	 * push token.
	 */
	private static String pushtoken = "" ;
	private static PushDBManager m_pushDB ;
	private GoogleCloudMessaging gcm;

	private BaiduLocationAndFunctionCount baiduLocation ;	// 百度地图  位置
	private DateCollectionDBM dateCDBM;
	private GoogleApiClient client ;

	private static String tag = "jhk";
	
	public static String TAG_UnRead = "MainActivity_UnRead";
	public static String GCM_NOTIFICATION = "GCM_NOTIFICATION";
	public static AmazonClientManager clientManager = null;

	/**
	 * m_Context is set both here in onCreate and by every Login call, so it holds whichever
	 * context called last.
	 */
	private static Logic m_logic = null;
	private static Context m_Context = null;	// 全局的  上下文 内容
	private static List<DeviceInfo> m_deviceslist;
	/**
	 * Static, so only the first login result in the process shows its toast, whichever instance
	 * receives it.
	 */
	public static boolean isFirsTip_login = true;

	// Sync
	private static int m_syncDevice = 0;
	/**
	 * m_syncDevice is the number of devices offered for upload and m_syncDeviceIndex counts the
	 * replies. m_syncDeviceSuccess turns true once any reply reports 0, and all three reset when
	 * the last reply arrives.
	 */
	private static int m_syncDeviceIndex = 0;
	private static boolean m_syncDeviceSuccess = false;
	/**
	 * The action of the launch intent. It is cleared once GCM_NOTIFICATION has been handled, here
	 * or in the Login handler, so the event center opens only once.
	 */
	private static String m_action = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView adds content, or Android rejects the
		// request.
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		DBManager.getInstance(this);

		m_logic = Logic.instance();
		// Listeners are added before the server state is checked, so later changes also reach
		// onServerStateChange.
		ListenerManager.instance().addLogicListener(this);
		ListenerManager.instance().addVssListener(this);
		LOGIC_SERVER_STATE sv = m_logic.getServerState();
		// The current state is replayed at once unless the server is offline with error 1. For
		// example, offline with error 0 posts what 0, and serverStateChangeHandler shows the
		// failure toast; online posts what 1, which shows nothing.
		if(sv.online || sv.error != 1) {
			onServerStateChange(sv);
		}
		
		gcm = GoogleCloudMessaging.getInstance(getBaseContext());
		
		//Clouds
		clientManager = new AmazonClientManager();

		profile = Profile.getInstance(this);
		Common.getInstance().setMainActivity(this);
		// ISBDPUSH must be read before pushtoken is chosen below.
		ISBDPUSH = profile.getIsBdPush();

		instance = this;
		m_Context = this;

		long memorySize = FileSizeUtil.getTotalMemorySize(this);
		// Only a total memory size above 1000000000 raises DataCenter.width and height to 1280 and
		// 720; otherwise they keep the values they already have.
		if(memorySize > 1000000000){
			DataCenter.width = 1280;
			DataCenter.height = 720;
		}

		ldb = LoginDBManager.getInstance(this);
		P2PDBManger.getInstance(this);
		m_pushDB = PushDBManager.getInstance(this);

		baiduLocation = new BaiduLocationAndFunctionCount();
		dateCDBM = DateCollectionDBM.getInstance(m_Context);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Common.getInstance().setDisplayMetrics(dm);

		// Used in onStart and onStop for the App Indexing view action.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

		new MediaManager(this);
		new ThumbnailsManager(this);
		LocalMedia.getInstance(this).ReloadLocalAlbum();
		if (ISBDPUSH == 0) {
			pushtoken = profile.getRegistrationId();
		} else {
			pushtoken = profile.getBdPushToken();
		}

		findViewById();
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("receivebaidupush");
		filter.addAction("clickbaidupush");
		filter.addAction(GCM_NOTIFICATION);
		// Registered in onCreate and unregistered in onDestroy, so a push tapped over any other
		// screen reaches it; the two calls must stay paired.
		registerReceiver(messageReceiver, filter);

		// Account slot 1: value[0] is passed as the user name and value[1] as the password. A null
		// value means no account is stored.
		String[] value = ldb.getAccount(1);

		// In the cloud view with a stored account, a login runs only when no token exists yet; a
		// screen created again with a live token skips it.
		if (profile.getDefaultView() == 0 && value != null) {
			if(DataCenter.token.trim().length() == 0)
			{
				Login(m_Context, value[0], value[1], headImageDownloadHandler, loginResultHandler, pushtoken);
				LogUtil.i("jhk_20170502", "云端账号登陆");
			}
			LogUtil.i("jhk_20170502", "云端账号已经登陆");
		}else {
			// Any other case removes the stored account and logs in with empty strings. The Login
			// handler's case 0 then returns early because the user name is empty, so no token is
			// stored.
			if (value != null) {
				ldb.deleteAccount(1);
				LogUtil.i("jhk_20170502", "删除 账号数据");
			}
			Toast.makeText(this, R.string.sync_login_first, Toast.LENGTH_SHORT).show();
			Login(m_Context, "", "", headImageDownloadHandler, loginResultHandler, pushtoken);
			LogUtil.i("jhk_20170502", "本地登陆");
		}

		// Must follow findViewById, because init writes to the views it finds.
		init();

		// A screen created again (the phone turned) acts on its launch intent no more.
		if (savedInstanceState == null) m_action = getIntent().getAction();
		// With a token already there no login runs, so a tapped notification counts the event, as
		// MessageReceiver does, and opens the event center here, once.
		if (m_action != null && m_action.equals(GCM_NOTIFICATION) && !DataCenter.token.equals("")) {
			m_action = "";
			DataCenter.UnReadEventRecrodCount++;
			SystemUtils.safeSendEmptyMessage(eventHandler, 1);
		}

		String action = this.getIntent().getStringExtra("strTag");
		Log.d(tag, "action==" + action);

		// Both flags set means a notification was tapped. ISCLICK is cleared first so the tap is
		// handled once, then a thread waits for a token.
		if (profile.getHasUnread() && profile.getISCLICK()) {
			String devicesn = this.getIntent().getStringExtra("devicesn");
			Log.d(tag, "action==   " + devicesn);
			DataCenter.devicesn = devicesn;
			profile.setDevicesn(devicesn);
			profile.setISCLICK(false);
			profile.flush();
				/* 判断token 调用事件中心 */
			new Thread() {
				// Polls every 300 ms. The counter passes 100 after 101 sleeps, about 30 s, which
				// is the timeout; the i > 100 test tells a timeout apart from a token arriving.
				// Both outcomes go to eventHandler, which opens the event center only if a token
				// exists by then.
				public void run() {
					int i = 0;
					while (DataCenter.token.equals("")) {
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (++i > 100) {
							break;
						}
					}
					if (i > 100) {// 超时
						SystemUtils.safeSendEmptyMessage(eventHandler, 0);
					} else {// 跳转该界面
						SystemUtils.safeSendEmptyMessage(eventHandler, 1);
					}
				}
			}.start();
		}else if(getIntent().getIntExtra("tag", 0) != 1)
		{
			// Unless launched with extra tag 1, opens RealPlayerActivity at once when the preview
			// record count for the current view (cloud or local) is above zero.
			isFirstIntent = false;
			int count = 0;

			if(profile.getDefaultView() == 0)
				count = RealPlayInfoDBManager.getCursorCloud();
			else
				count = RealPlayInfoDBManager.getCursorLocal();

			if(count>0)
			{
				// 跳转多画面界面实时预览上次预览通道
				Intent firstShowRealPlayIntent = new Intent();
				firstShowRealPlayIntent.setClass(this, RealPlayerActivity.class);
				firstShowRealPlayIntent.putExtra("firstShow", true);
				firstShowRealPlayIntent.putExtra("fromMainActivity", true);
				this.startActivity(firstShowRealPlayIntent);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(messageReceiver);
		// Removed so ListenerManager stops calling back into a destroyed instance.
		ListenerManager.instance().delLogicListener(this);
		ListenerManager.instance().delVssListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	/**
	 * Runs on the main thread but does the database and cloud work on a new thread. For example,
	 * with three devices where one has a blank UUID and one has P2P type 1, only one serial is
	 * queried. An empty list leaves the stored unread count as it was.
	 */
	private static Handler handlerStartRequesetDevicesState = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			new Thread() {
				@Override
				public void run() {
					List<DeviceInfo> lstDeviceInfo = P2PDBManger
							.getInstance(m_Context).getP2PDeviceList();
					List<String> lstSN = new ArrayList<String>();
					for (DeviceInfo deviceInfo : lstDeviceInfo) {
						if (deviceInfo.getUuid().trim().length() > 0
								&& deviceInfo.getP2PType() != 1) {
							lstSN.add(deviceInfo.getUuid().trim());
						}
					}

					if (lstSN.size() > 0) {
						// With the limit of 100, a result of 100 shows as "99+" in
						// ShowEventUnReadCountHandler.
						int nUnReadCount = DynamoDBManager.getUnReadEventTopCount(lstSN, 100);
						DataCenter.UnReadEventRecrodCount = nUnReadCount;
						SystemUtils.safeSendEmptyMessage(ShowEventUnReadCountHandler, 0);
					}
				}
			}.start();
		}
	};
	
	private static Handler handlerUploadP2PDeviceInfoResult = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// Each MagicBox.addDevice reply counts, success or not. Every success also shows its
			// own toast.
			m_syncDeviceIndex += 1;
			
			if(msg.what == 0)
			{
				m_syncDeviceSuccess = true;
				
				Toast.makeText(m_Context, R.string.upload_p2pdeviceInfosuccess,
						Toast.LENGTH_SHORT).show();
			}
			
			// After the last reply a summary toast follows. For example, with m_syncDevice 3 and
			// replies 1, 0, 1, the third reply shows success, because any single 0 counts as
			// success; three non-zero replies show failure.
			if(m_syncDeviceIndex == m_syncDevice && m_syncDeviceSuccess)
				{
					Toast.makeText(m_Context, R.string.upload_p2pdeviceInfosuccess,
							Toast.LENGTH_SHORT).show();
					
					m_syncDeviceSuccess = false;
					m_syncDeviceIndex = 0;
					m_syncDevice = 0;
				}
				else if(m_syncDeviceIndex == m_syncDevice && !m_syncDeviceSuccess)
				{
					Toast.makeText(m_Context, R.string.upload_p2pdeviceInfofailed,
							Toast.LENGTH_SHORT).show();
					
					m_syncDeviceSuccess = false;
					m_syncDeviceIndex = 0;
					m_syncDevice = 0;
				}
		}
	};

	/**
	 * On what 0, raises P2PDBManger's default max index by one, for example 4 to 5; other values
	 * do nothing.
	 */
	private static Handler addDeviceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int state = msg.what;

			if(state == 0)
			{
				int defaultmaxIndex = P2PDBManger.getDefaultMaxIndex();
				int index = defaultmaxIndex + 1;
				P2PDBManger.setDefaultMaxIndex(index);
			}

		}

	};

	public static int getDeviceLoginState(DeviceInfo devInfo ,Context ct)
	{
		// Returns -1 when the device is not in the store for the current view, otherwise 1 or 0
		// from DataCenter. The key is the UUID in the cloud view and the djLsh in the local view.
		int nLonginState = -1;
		DeviceInfo deviceInfo = null;
		String strDevStateKey = "";
		if (Profile.getInstance(ct).getDefaultView() == 0) {
			deviceInfo = P2PDBManger.getInstance(ct).getDeviceInfoByUUID(devInfo.getUuid());
			if(deviceInfo != null)
				strDevStateKey = devInfo.getUuid();
		}else
		{
			// A djLsh that does not parse to an int becomes -1 for the lookup.
			deviceInfo = DeviceInfoDBManager.getItem(SystemUtils.ConvertStringToInt(devInfo.getDjLsh(), -1));
			if(deviceInfo != null)
				strDevStateKey = devInfo.getDjLsh();
		}

		if(deviceInfo != null)
			nLonginState = DataCenter.getDeviceLoginState(strDevStateKey)?1:0;

		return nLonginState;
	}
	
public static void StartDownLoadMNDeviceInfo(Handler downLoadMNDeviceInfoFinshHandler)
	{
	}

	private static int _RequestDeviceStateCount = 0;
	private static Handler _RequestFinshHandler = null;
	public static void setRequestFinshHandler(Handler handler){
		_RequestFinshHandler = handler;
	}

	private static Handler _DownLoadMNDeviceInfoFinshHandler = null;
	private static Handler handlerDownLoadMNDeviceInfo = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Both cases replace every stored MN device row with the list in msg.obj. The finish
			// handler is notified once and then cleared, but only for the two Laview versions.
			// Case 0 does nothing at all for other versions, while case 1 replaces the rows for
			// every version.
			switch (msg.what) {
				case 0: {
					if(Constants.Ver == VerType.VSS_Laveiew_Mobile || Constants.Ver == VerType.VSS_Laview_Patrol)
					{
						if(P2PDBManger.getInstance()!=null){
							P2PDBManger.getInstance().deleteAllMNDeviceInfo();
							List<DeviceInfo> lstDeviceInfo = (List<DeviceInfo>)msg.obj;
							P2PDBManger.getInstance().insertDeviceList(lstDeviceInfo);
							SystemUtils.safeSendEmptyMessage(_DownLoadMNDeviceInfoFinshHandler, 0);
							_DownLoadMNDeviceInfoFinshHandler = null;
						}
					}
					break;
				}
				case 1: {

					if(P2PDBManger.getInstance()!=null){
						P2PDBManger.getInstance().deleteAllMNDeviceInfo();
						List<DeviceInfo> lstDeviceInfo = (List<DeviceInfo>)msg.obj;
						P2PDBManger.getInstance().insertDeviceList(lstDeviceInfo);
						if(Constants.Ver == VerType.VSS_Laveiew_Mobile || Constants.Ver == VerType.VSS_Laview_Patrol)
						{
							SystemUtils.safeSendEmptyMessage(_DownLoadMNDeviceInfoFinshHandler, 0);
							_DownLoadMNDeviceInfoFinshHandler = null;
						}
					}
				}
				default:
					break;
			}
		}
	};

	private static Handler _DownLoadVSSDeviceInfoFinshHandler = null;
	private static boolean _NeedSynchronizationLocalDeviceInfo = false;
	private static int _P2PServerConnectStatus = 2;
	private static Lock _P2PServerConnectLock = new ReentrantLock();
	/**
	 * The credentials go into DataCenter before the login starts, so the handler can tell a local
	 * login (empty user name) from a cloud one. The Handlers built here bind to the calling
	 * thread's Looper, so the caller must be on a thread that has one, such as the main thread.
	 */
	public static void Login(final Context context, final String strUserName, final String strPassword, final Handler downLoadHeadImageHandler, final Handler loginResultHandler, final String pushToken) {
		DataCenter.userName = strUserName;
		DataCenter.password = strPassword;
		m_Context = context;
		LogUtil.i("jhk_20170502", "云端账号开始登陆");

		// One Message per Login call, carrying the single result sent to loginResultHandler.
		final Message msg1 = new Message();

		// Runs when MagicBox.refreshDevices completes. Only err 0 acts: it caches the devices,
		// starts the unread-count query and may offer the device sync.
		final Handler refreshVSSDeviceInfoHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int err = msg.what;
				if(err == 0)
				{
					m_deviceslist = MagicBox.instance().getDevices();
					SystemUtils.safeSendEmptyMessage(handlerStartRequesetDevicesState, 0);
					// The flag is set before the dialog is shown, so the offer comes at most once
					// per install, even if the user cancels it.
					if(!Profile.getInstance(context).getSyncDevicesToClouds())
					{
						Profile.getInstance(context).setSyncDevicesToClouds(true);
						Profile.getInstance(context).flush();

						// Keyed by UUID, so local type-1 devices that share a UUID collapse into
						// one entry.
						HashMap<String, DeviceInfo> htNeedAddDevoices = new HashMap<String, DeviceInfo>();

						List<DeviceInfo> lstLocalDevice = DeviceInfoDBManager.getP2PDeivceInfoList();
						if(lstLocalDevice != null)
						{
							for (DeviceInfo devInfo : lstLocalDevice) {

								if(devInfo.getDeviceType() == 1)
								{
									htNeedAddDevoices.put(devInfo.getUuid(), devInfo);
								}
							}

							// Devices already in the cloud list are dropped. For example, local A,
							// B, C with cloud B leaves A and C to offer.
							if (m_deviceslist != null && m_deviceslist.size() > 0) {
								for (DeviceInfo devInfo : m_deviceslist) {
									if(htNeedAddDevoices.containsKey(devInfo.getUuid()) )
									{
										htNeedAddDevoices.remove(devInfo.getUuid());
									}
								}
							}

							// The dialog thread works on this copy. m_syncDevice is set to its
							// size so that handlerUploadP2PDeviceInfoResult knows when the last
							// reply has arrived.
							final HashMap<String, DeviceInfo> htNeedAddDevoicesTemp = new HashMap<String, DeviceInfo>();
							htNeedAddDevoicesTemp.putAll(htNeedAddDevoices);
							m_syncDevice = htNeedAddDevoicesTemp.size();
							// Without a live instance no dialog can be shown, and the flag is
							// already set, so the offer is not repeated.
							if (htNeedAddDevoices.size() > 0 && instance != null) {
								AlertDialog.Builder ad1 = new AlertDialog.Builder(instance);
								ad1.setTitle(R.string.alertTitle);
								ad1.setIcon(android.R.drawable.ic_dialog_info);
								ad1.setMessage(R.string.alertdialog_cloud_syncp2pdevice);
								ad1.setPositiveButton(R.string.alertOK, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,	int i) {

										new Thread() {
											@Override
											public void run() {
												List<String> regristList = new ArrayList<String>();
												for(Map.Entry<String, DeviceInfo> deviceInfoItem : htNeedAddDevoicesTemp.entrySet())
												{
													DeviceInfo deviceInfo = deviceInfoItem.getValue();
													regristList.add(deviceInfo.getUuid());
													// Each upload reports to
													// handlerUploadP2PDeviceInfoResult on the main
													// thread.
													MagicBox.instance().addDevice(deviceInfo, handlerUploadP2PDeviceInfoResult);
												}
												// Once all uploads have been queued, the UUIDs go to
												// pushHandler as what 0, which registers them for
												// push through registerDevice.
												if(regristList.size() > 0)
												{
													Message message = new Message();
													message.obj = regristList;
													message.what = 0;
													pushHandler.sendMessage(message);
												}

											}
										}.start();
									}
								});
								ad1.setNegativeButton(R.string.alertCancel, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,	int i) {
									}
								});
								ad1.show();
							}
						}
					}
				}
			}
		};

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0: {
						// A local login has an empty user name, so it returns here, skipping the
						// token, the result message and the log line below.
						if (!DataCenter.userName.isEmpty()) {
							if(profile==null)
							{
								profile = Profile.getInstance(m_Context);
							}
							// Storing the token switches the app to the cloud view. The account is
							// saved so the next start can log in again.
							DataCenter.token = VssManager.instance().getToken();
							profile.setDefaultView(0);
							profile.flush();

							LoginDBManager.getInstance(m_Context).updateAccount(strUserName, strPassword);
							// The refresh finishes later in refreshVSSDeviceInfoHandler, so the
							// list read next is whatever MagicBox holds at this moment.
							MagicBox.instance().refreshDevices(refreshVSSDeviceInfoHandler);
							m_deviceslist = MagicBox.instance().getDevices();
							msg1.what = msg.what;
							// obj is a string resource ID; loginResultHandler converts it to an
							// int and shows it as a toast.
							msg1.obj = R.string.sync_login_success;
							SystemUtils.safeSendMessage(loginResultHandler, msg1);

							// The head image download and the favorite and history download run on
							// separate threads, so a slow download does not hold up the login
							// result.
							new Thread() {
								@Override
								public void run() {
									MagicBox.instance().downloadHeadImage(downLoadHeadImageHandler);
								}
							}.start();

							// Refresh Favorite
							new Thread() {
								@Override
								public void run() {
									Common.getInstance().DowndataFav(DataCenter.token, 0, m_Context);
									Common.getInstance().DowndataHistory(DataCenter.token, 0);
									if(Common.getInstance().getDeviceManageActivityTwo()!=null){
										SystemUtils.safeSendEmptyMessage(Common.getInstance().getDeviceManageActivityTwo().refreshFavoriteHandler, 0);
										LogUtil.i("jhk_20170406", "refreshFavoriteHandler  发送消息刷新列表");
									}
								}
							}.start();

							// A notification tap that arrived before the login opens the event
							// center now; m_action is cleared so it opens only once.
							if (m_action != null && m_action.equals(GCM_NOTIFICATION) && !DataCenter.token.equals("")) {
								Intent intent = new Intent().setClass(m_Context, EventActivity.class);
								context.startActivity(intent);
								m_action = "";
							}
							break;
						}else{
							return ;
						}
					}
					// Codes -2 and 1 share the server error text, and -3 has its own text.
					case -2:
					case 1: {
						msg1.what = msg.what;
						msg1.obj = R.string.network_error_server;					
						SystemUtils.safeSendMessage(loginResultHandler, msg1);	
						break;
					}
					case -3: {
						msg1.what = msg.what;
						msg1.obj = R.string.alertMsg14;					
						SystemUtils.safeSendMessage(loginResultHandler, msg1);	
						break;
					}
					default: {
						msg1.what = msg.what;
						// Other codes send a string with the code appended after "||", not a
						// resource ID.
						msg1.obj = "2131362562||" + msg.what;
						SystemUtils.safeSendMessage(loginResultHandler, msg1);
					}
					break;
				}
				LogUtil.i("jhk_20170330", "登陆账号的结果  err = " + msg.what);
			}
		};
		
		// The result comes back later through the handler above.
		MagicBox.instance().login(pushToken, strUserName, strPassword, handler);
	}

	// Load the last saved head image of the user
	public static Bitmap LoadLastUserHeadImage(String strUserName) {
		// As a side effect, stores the path in DataCenter.UserHeadImg. For example, user "demo"
		// gives the temp path plus "/demo_headimage.PNG". Returns null when that file does not
		// exist.
		DataCenter.UserHeadImg = MediaManager.getTempPath() + "/" + strUserName + "_headimage.PNG";
		File headImageFile = new File(DataCenter.UserHeadImg);
		if (headImageFile.exists()) {
			return BitmapFactory.decodeFile(DataCenter.UserHeadImg);
		} else {
			return null;
		}
	}

	/**
	 * Called from onCreate and again on every login result, so the header reflects the current
	 * token and view.
	 */
	public void init() {
			if (profile.getDefaultView() == 0) {//云端视图
				tv_register.setVisibility(View.GONE);
				tv_login.setVisibility(View.GONE);
				tv_user.setVisibility(View.VISIBLE);

				rl_event.setEnabled(true);
				((ImageView) rl_event.findViewById(R.id.main_event_im)).setImageResource(R.drawable.selector_img_event);
				((TextView) rl_event.findViewById(R.id.main_event_tv)).setTextAppearance(this, R.style.main_text);

				String[] tv = ldb.getAccount(1);

				// With a token, downloads the push config in the background. An empty reply posts
				// what 0, which only dismisses the dialog; anything else posts what 1, which
				// handler parses.
				if (!DataCenter.token.equals("")) {
				new Thread() {
					public void run() {
						jsonString = HttpCenter.downLoadConfig(pushtoken, DataCenter.token);
						Log.d("pushtoken", pushtoken);
						Log.d("jsonString", jsonString);
						if (jsonString.equals("")) {// 下载失败
							SystemUtils.safeSendEmptyMessage(handler, 0);
						} else {// 更新推送设置
							SystemUtils.safeSendEmptyMessage(handler, 1);
						}
					}
				}.start();
				}

				// With no stored account the user label and head image keep what they showed
				// before.
				if (tv != null && tv.length > 0) {
					tv_user.setText(tv[0]);
					tv_user.setTextColor(getResources().getColor(R.color.white));
					// init headimage
					ReloadHeadImageBitmap(tv[0]);
				}

				// Only the cloud view reads the alarm setting; the local view below greys out and
				// disables the bell.
				upDataAlarmPushImage();
			} else {//本地视图
				tv_register.setVisibility(View.VISIBLE);
				tv_login.setVisibility(View.VISIBLE);
				tv_user.setVisibility(View.GONE);

				im_alarm.setEnabled(false);
				im_alarm.setImageResource(R.drawable.alarm_gray);

				HeadImageHead();

				rl_event.setEnabled(false);
				((ImageView) rl_event.findViewById(R.id.main_event_im)).setImageResource(R.drawable.eventcenter_g);
				((TextView) rl_event.findViewById(R.id.main_event_tv)).setTextColor(getResources().getColor(R.color.play_text_color));
		}

		// Runs for both views; in the local view the handler makes the badge invisible.
		SystemUtils.safeSendEmptyMessage(ShowEventUnReadCountHandler, 0);
	}
	
	/**
	 * Without a token, the offline overlay is shown over the saved image, or over the default head
	 * if none is saved. With a token, HeadImageBitmap shows the saved image or the default.
	 */
	private void ReloadHeadImageBitmap(String strUserName)
	{
		Bitmap bm = LoadLastUserHeadImage(strUserName);
		if(DataCenter.token.trim().length() == 0)
		{
			if(bm != null)
				HeadImageOffLineBitmap(bm);
			else
				HeadImageOffHead();
		}else{
			LogUtil.i("jhk_20170220", "显示最后一次下载的头像");
			HeadImageBitmap(bm);
		}
	}

	/**
	 * A bitmap whose width is 0 leaves the current image unchanged. The offline overlay is hidden
	 * in every case.
	 */
	public static void HeadImageBitmap(Bitmap bm){
		if(im_head != null)
		{
			if(bm != null && bm.getWidth() > 0)
			{
				im_head.setImageBitmap(bm);
				LogUtil.i("jhk_20170220", "MainActivity_HeadImageBitmap 显示用户上传的头像");
			}
			else if(bm == null)
			{
				im_head.setImageResource(R.drawable.head);
				LogUtil.i("jhk_20170220", "MainActivity_HeadImageBitmap 显示默认头像");
			}
		}

		if(im_headnoNet != null)
			im_headnoNet.setVisibility(View.INVISIBLE);
	}

	/**
	 * Only what 0 with a non-null Bitmap updates the head. Exceptions from the view update are
	 * caught, since this static handler may outlive the views.
	 */
	private static Handler headImageDownloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					Bitmap bm = (Bitmap) msg.obj;
					if (bm != null) {
						try{
							HeadImageBitmap(bm);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
					break;
				}

				default:
					break;
			}
		}
	};

	/**
	 * Default head with the offline overlay hidden. HeadImageOffLineBitmap and HeadImageOffHead
	 * below show the overlay, with the saved image or the default head.
	 */
	public void HeadImageHead() {
		im_head.setImageResource(R.drawable.head);
		im_headnoNet.setVisibility(View.INVISIBLE);
	}

	public void HeadImageOffLineBitmap(Bitmap bm) {
		im_head.setImageBitmap(bm);
		im_headnoNet.setVisibility(View.VISIBLE);
	}

	public void HeadImageOffHead() {
		im_head.setImageResource(R.drawable.head);
		im_headnoNet.setVisibility(View.VISIBLE);
	}

	/**
	 * Any non-zero setting, 10 or 11 as stored by handler case 1, shows the active bell; 0 shows
	 * alarm_c.
	 */
	public void upDataAlarmPushImage(){
		m_setInfo = SettingDBManager.getItem();
		value_alarmPush = m_setInfo.getAlarmPush();
		if (profile.getDefaultView() == 0) {
			im_alarm.setEnabled(true);
		} else {
			im_alarm.setEnabled(false);
		}

		if (value_alarmPush != 0) {
			im_alarm.setImageResource(R.drawable.alarm);
		} else {
			im_alarm.setImageResource(R.drawable.alarm_c);
		}
	}

	/**
	 * Must run before init and before any handler touches the views.
	 */
	private void findViewById() {
		im_alarm = (ImageView)findViewById(R.id.main_alarm);
		im_set = (ImageView)findViewById(R.id.main_set);
		m_userGuidImg = (ImageView)findViewById(R.id.event_userguid_main);

		im_head = (CircleImageView)findViewById(R.id.main_head);
		im_headnoNet = (CircleImageView)findViewById(R.id.main_head_nonet);

		tv_register = (TextView)findViewById(R.id.main_register);
		tv_login = (TextView)findViewById(R.id.main_login);
		tv_user = (TextView)findViewById(R.id.main_user);

		ll_preview = (LinearLayout)findViewById(R.id.main_preview);
		ll_replay = (LinearLayout)findViewById(R.id.main_replay);
		ll_device = (LinearLayout)findViewById(R.id.main_device);

		rl_event = (RelativeLayout)findViewById(R.id.main_event);

		ll_control = (LinearLayout)findViewById(R.id.main_control);
		ll_media = (LinearLayout)findViewById(R.id.main_media);

		tv_unReadCount = (TextView)findViewById(R.id.main_event_unread_count);
		im_alarm.setOnClickListener(this);
		im_set.setOnClickListener(this);
		im_head.setOnClickListener(this);
		im_headnoNet.setOnClickListener(this);

		tv_register.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		tv_user.setOnClickListener(this);

		ll_preview.setOnClickListener(this);
		ll_replay.setOnClickListener(this);
		ll_device.setOnClickListener(this);

		rl_event.setOnClickListener(this);

		ll_control.setOnClickListener(this);
		ll_media.setOnClickListener(this);

		// Hides the guide. If a PushConfig was left in the tag by showUserGuid case 2, it is now
		// sent; after case 1 no tag is set, so the tap only hides the guide.
		m_userGuidImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				m_userGuidImg.setVisibility(View.GONE);
				try {
					PushConfig m_config = (PushConfig) m_userGuidImg.getTag();
					if(m_config!=null){
						alarmpushDialog = createDialog(true);
						alarmpushDialog.show();
						sendAlarmPush(m_config,null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			// Toggles push. A current non-zero value builds a config that disables it; 0 builds
			// one that enables it with sleep off. The stored start and end times pass through
			// TimeUtil.transUTCHour either way.
			case R.id.main_alarm: {
				PushConfig config = new PushConfig();
				final String sartTime = m_setInfo.getAlarmStartTime();
				final String endtTime = m_setInfo.getAlarmEndTime();
				if (value_alarmPush != 0) {
					config.setPushenable(false);
					alarmpushDialog = createDialog(false);
				} else {
					config.setPushenable(true);
					config.setSleepenable(false);
					alarmpushDialog = createDialog(true);
				}
				config.setBsleeptime(TimeUtil.transUTCHour(sartTime));
				config.setEsleeptime(TimeUtil.transUTCHour(endtTime));

				String able = getResources().getConfiguration().locale.getCountry();
				// The first time, with bd push in a CN, TW or HK locale, the guide appears and
				// holds the config until tapped; otherwise the config is sent at once.
				if (!profile.getUserGuidStart() && profile.getIsBdPush() == 1 && (able.equals("CN") || able.equals("TW") || able.equals("HK"))) {
					Message message = new Message();
					message.what = 2;
					message.obj = config;
					showUserGuid.sendMessage(message);
				} else {
					alarmpushDialog.show();
					sendAlarmPush(config, null);
				}
				break;
			}
			case R.id.main_set:
				intent.setClass(this, SettingActivity.class);
				startActivity(intent);
				break;
			case R.id.main_head:
			case R.id.main_head_nonet:
			case R.id.main_user:
				// Head and user name open the logout screen in the cloud view and the cloud login
				// screen (tag 1) in the local view.
				if (profile.getDefaultView() == 0) {
					intent.setClass(this, LogoutActivity.class);
					startActivity(intent);
				} else {
					intent.setClass(this, CloudviewActivity.class);
					intent.putExtra("tag",1);
					startActivity(intent);
				}
				break;
			case R.id.main_register:
				intent.setClass(this, CloudregisterActivity.class);
				startActivity(intent);
				break;
			case R.id.main_login: {
				intent.setClass(this, CloudviewActivity.class);
				intent.putExtra("tag",1);
				startActivity(intent);
				break;
				}
			case R.id.main_preview:
				// 跳转多画面界面实时预览上次预览通道
				intent.setClass(this, RealPlayerActivity.class);
				intent.putExtra("firstShow", true);
				intent.putExtra("fromMainActivity", true);
				startActivity(intent);

				break;
			case R.id.main_replay:
				intent.setClass(this, BackPlayerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("isFromActivity", "MainActivity");
				intent.putExtras(bundle);
				startActivity(intent);

				break;

			case R.id.main_device:
				intent.setClass(this, DeviceManageActivityTwo.class);
				intent.putExtra("IsRealPlayer", "MainActivity");
				intent.putExtra("DevicesList", true);
				intent.putExtra("DevFavorite", true);
				intent.putExtra("ChanFavorite", true);
				intent.putExtra("FavoriteRealPlay", true);
				intent.putExtra("DevHistory", false);
				intent.putExtra("IsSingleChannel", false);
				intent.putExtra("IsSingleDevice", false);
				startActivity(intent);
				break;
			// The event center needs a token; without one, only a toast is shown.
			case R.id.main_event:
				if(DataCenter.token.equals(""))
				{
					Toast.makeText(m_Context, R.string.sync_login_first,
							Toast.LENGTH_SHORT).show();
				}else
				{
					intent.setClass(this, EventActivity.class);
					startActivity(intent);
				}

				break;
			case R.id.main_control:
				intent.setClass(this, RemotePlayerActivity.class);
				startActivity(intent);
				break;
			case R.id.main_media:
				Intent intent6 = new Intent();
				intent6.setClass(this, LocalAlbumActivity.class);
				startActivity(intent6);
				break;
			default:
				break;
		}
	}

	public void sendAlarmPush(final PushConfig config, final Handler resultHandler){
		new Thread() {
			public void run() {

				// A result of 0 posts what 2, anything else what 3. The message goes to
				// resultHandler if one is given, otherwise to this activity's handler.
				int result = HttpCenter.upLoadConfig(pushtoken, DataCenter.token, config);
				if (resultHandler != null) {
					if (result == 0) {
						SystemUtils.safeSendEmptyMessage(resultHandler,2);
					} else {
						SystemUtils.safeSendEmptyMessage(resultHandler,3);
					}
				} else {
					if (result == 0) {
						SystemUtils.safeSendEmptyMessage(handler,2);
					} else {
						SystemUtils.safeSendEmptyMessage(handler,3);
					}
				}
			}
		}.start();
	}

	private Dialog createDialog(boolean isDown) {
		View convertView = LayoutInflater.from(this).inflate(R.layout.remind_dialog, null);
		TextView text = (TextView) convertView.findViewById(R.id.text_remind_dialog);
		LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.dialog_layout);
		// isDown true shows the opening text, false the closing text.
		if (isDown) {
			text.setText(getResources().getString(R.string.alarmpush_open));
		} else {
			text.setText(getResources().getString(R.string.alarmpush_close));
		}
		Dialog dialog = new Dialog(this, R.style.loading_dialog);
		dialog.setContentView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return dialog;
	}

	// 百度闹钟外推 bdPush
	int value_alarmPush;
	/**
	 * value_alarmPush is 0 when push is off, 10 when it is on without sleep time and 11 when it is
	 * on with it, as set in handler case 1. ISBDPUSH 0 selects GCM; other values select the bd
	 * push token.
	 */
	private int ISBDPUSH;

	Handler showUserGuid = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both cases set UserGuidStart, so the guide appears at most once. Case 1, after a
			// login, sets no config; case 2, from the bell, keeps the config on the image tag.
			PushConfig m_config = (PushConfig) msg.obj;
			switch (msg.what) {
				case 1:
					LogUtil.i("jhk_20170920", "先到主页，再登陆 value_alarmPush = "+value_alarmPush);
					if(profile!=null){
						m_userGuidImg.setVisibility(View.VISIBLE);
						profile.setUserGuidStart(true);
						profile.flush();
					}

					break;
				case 2:
					LogUtil.i("jhk_20170920", "主页，点击铃铛打开 value_alarmPush = "+value_alarmPush);
					try {
						if(profile!=null){
							m_userGuidImg.setVisibility(View.VISIBLE);
							m_userGuidImg.setTag(m_config);
							profile.setUserGuidStart(true);
							profile.flush();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Every result closes the "sending" dialog first, including the download cases 0 and
			// 1.
			if (alarmpushDialog != null) {
				alarmpushDialog.dismiss();
			}
			switch (msg.what) {
				case 0: {
					break;
				}
				case 1: {
					// A null parse leaves the settings untouched. Push disabled maps to 0; push
					// enabled maps to 10 without sleep and 11 with it. The sleep times are stored
					// as received.
					PushConfig pushConfig = JSONHelper.parseDownLoadConfig(jsonString);
					if (pushConfig != null) {
						if (!pushConfig.getPushenable()) {
							value_alarmPush = 0;
						} else {
							if (!pushConfig.getSleepenable()) {
								value_alarmPush = 10;
							} else {
								value_alarmPush = 11;
							}
						}
						m_setInfo.setAlarmPush(value_alarmPush);
						m_setInfo.setAlarmStartTime(pushConfig.getBsleeptime());
						m_setInfo.setAlarmEndTime(pushConfig.getEsleeptime());
						SettingDBManager.updateItem(m_setInfo);
						upDataAlarmPushImage();

						String able = getResources().getConfiguration().locale.getCountry();
						// After a login the guide also needs push to be on.
						if (!profile.getUserGuidStart() && profile.getIsBdPush() == 1 && (able.equals("CN") || able.equals("TW") || able.equals("HK")) && value_alarmPush != 0) {
							LogUtil.i("jhk_20170927", "登录成功 发送 = " + profile.getIsBdPush());
							showUserGuid.sendEmptyMessage(1);
						}
					}
					break;
				}
				// Upload succeeded, so the value flips: for example 11 becomes 0 with alarm_c, and
				// 0 becomes 10 with the active bell. Enabling always gives 10, because the bell
				// sends sleep off.
				case 2: {
					if (value_alarmPush != 0) {
						Toast.makeText(m_Context, getResources().getString(R.string.alarmpush_close_successful), Toast.LENGTH_SHORT).show();
						value_alarmPush = 0;
						im_alarm.setImageResource(R.drawable.alarm_c);
					} else {
						Toast.makeText(m_Context, getResources().getString(R.string.alarmpush_open_successful), Toast.LENGTH_SHORT).show();
						value_alarmPush = 10;
						im_alarm.setImageResource(R.drawable.alarm);
					}
					m_setInfo.setAlarmPush(value_alarmPush);
					SettingDBManager.updateItem(m_setInfo);
					break;
				}
				// Upload failed: value_alarmPush is unchanged and the toast names the direction
				// that was tried.
				case 3:
					if (value_alarmPush != 0) {
						Toast.makeText(m_Context, getResources().getString(R.string.alarmpush_close_fail), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(m_Context, getResources().getString(R.string.alarmpush_open_fail), Toast.LENGTH_SHORT).show();
					}
				break;
			default:
				break;
			}
		}
	};

	// 点击推送通知跳转到事件中心
	private Handler eventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cases 0 (timeout) and 1 act alike; the event center opens only if a token exists by
			// now.
			if (eventDialog != null) {
				eventDialog.dismiss();
			}
			switch (msg.what) {
				case 0:
				case 1: {
					if (!DataCenter.token.equals("")) {
						Intent intent = new Intent().setClass(m_Context,
							EventActivity.class);
						startActivity(intent);
					}
					break;
				}

			default:
				break;
			}
		}
	};

	private static Handler ShowEventUnReadCountHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Cloud view: 5 shows "5", 150 shows "99+", and 0 or less removes the badge. Local
			// view: the badge is made invisible.
			if (tv_unReadCount != null) {
				if (profile.getDefaultView() == 0) {
					if (DataCenter.UnReadEventRecrodCount > 0) {
						tv_unReadCount.setVisibility(View.VISIBLE);
						if (DataCenter.UnReadEventRecrodCount < 100) {
							tv_unReadCount.setText("" + DataCenter.UnReadEventRecrodCount);
						} else {
							tv_unReadCount.setText("99+");
						}
					} else {
						tv_unReadCount.setVisibility(View.GONE);
					}
				} else {
					tv_unReadCount.setVisibility(View.INVISIBLE);
				}
			}
		}
	};

	/**
	 * Time in ms of the last back press that showed the exit toast.
	 */
	long exitTime = 0;
	private Handler loginResultHandler  = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			LogUtil.i("jhk_20170220", "handleMessage");
			// init runs for every result so the header follows the new token.
			init();
			if(msg!=null)
				if(isFirsTip_login){
					isFirsTip_login = false;
					// Only a result whose obj converts to an int other than -1 starts the location
					// count, the network test and the toast.
					int err = SystemUtils.ConvertObjectToInt(msg.obj, -1);
					if(err != -1){
						baiduLocation.isLocation(m_Context, 2);
						testNetwork();
						Toast.makeText(m_Context, err, Toast.LENGTH_SHORT).show();
					}
				}
		}
	};

	Handler showNetStateHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// Filled by testNetwork: 1 means no network, 2 Wi-Fi, 3 mobile.
			switch (msg.what) {
				case 1:
					Toast.makeText(m_Context, R.string.network_no, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(m_Context, R.string.network_wifi, Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(m_Context, R.string.network_4G, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}

	};

	Handler serverStateChangeHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			// Only what 0, the server offline, shows a toast.
			switch (msg.what) {
				case 0:
					Toast.makeText(m_Context, R.string.network_failToServer, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};


	@Override
	protected void onResume() {
		super.onResume();
		m_logic.refresh(false);
		// Refreshed on every resume, since other screens change the unread count.
		SystemUtils.safeSendEmptyMessage(ShowEventUnReadCountHandler, 0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SystemUtils.safeSendEmptyMessage(ShowEventUnReadCountHandler, 0);
		Log.i("MainActivity--", "logged in = " + !DataCenter.token.equals(""));

		// VSSApplication's count of 0 with ISCLICK set opens the event center for a notification
		// tapped while the app was in the background. The flag is cleared so this happens once.
		if (VSSApplication.getInstance().getCount() == 0 && profile.getISCLICK()) {
			Intent intent1 = new Intent(m_Context,EventActivity.class);
			startActivity(intent1);
			profile.setISCLICK(false);
			profile.flush();
			LogUtil.i("jhk_20170906", "不是 广播里跳转。后台 被点击通知 跳转");
		}

		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				"Main Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://com.valbevan.vssmobile/http/host/path")
		);

		// Failures to connect or start the App Indexing action are ignored; onStop ends the action
		// and then disconnects.
		try {
			client.connect();
			AppIndex.AppIndexApi.start(client, viewAction);
		}catch (Exception e){}
	}

	@Override
	protected void onStop() {
		super.onStop();

		Action viewAction = Action.newAction(
				Action.TYPE_VIEW,
				"Main Page",
				Uri.parse("http://host/path"),
				Uri.parse("android-app://com.valbevan.vssmobile/http/host/path")
		);

		try {
			AppIndex.AppIndexApi.end(client, viewAction);
			client.disconnect();
		}catch (Exception e){}
	}

	private class MessageReceiver extends BroadcastReceiver {

		private String action;

		@Override
		public void onReceive(Context context, Intent intent) {
			// A notification tapped in the background opens a newer home screen over this one;
			// only the newest acts.
			if (instance != MainActivity.this) return;
			// Without a token nothing is counted and only a login hint appears.
			if (DataCenter.token.equals("")) {
				Toast.makeText(m_Context, R.string.sync_login_first,
						Toast.LENGTH_SHORT).show();
			} else {
				String action = intent.getAction();
				// Every action counts one unread event before the branches below.
				DataCenter.UnReadEventRecrodCount++;
				// The badge refreshes only while the event center is not on screen.
				if (action.equals("receivebaidupush")) {
					if (DataCenter.isEventShown) {
						Log.d(tag, "事件中心页面显示中");
					} else {
						SystemUtils.safeSendEmptyMessage(ShowEventUnReadCountHandler, 0);
						Log.d(tag, "事件中心页面没有在显示中");
						LogUtil.i("jhk_20170906", "收到广播   收到消息，显示小红点");
					}
				}

				// Opens the event center only if ISCLICK is set, and clears it so a repeated
				// broadcast does not open it again.
				if (action.equals("clickbaidupush")){
					if (profile.getISCLICK()) {
						Log.d(tag, "通知点击跳转进来！！！");
						Intent intent1 = new Intent(m_Context,EventActivity.class);
						startActivity(intent1);
						profile.setISCLICK(false);
						profile.flush();
						LogUtil.i("jhk_20170906", "收到广播   通知被点击，跳转到事件中心");
					}
				}

				//收到该消息后转跳到事件中心。
				if (action.equals(GCM_NOTIFICATION)) {
					// GCM taps open the event center with no flag check.
					Intent intent1 = new Intent(m_Context,EventActivity.class);
					startActivity(intent1);
				}

			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// Exits on two presses within 2000 ms. For example, presses at 0 and 1500 ms exit;
			// presses at 0 and 2500 ms just show the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, getResources().getString(R.string.home_exit), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				// Before exit: the task moves back, a location count with code 4 starts, and a
				// thread spins until GetHaveFinish returns true. The P2P SDK is uninitialised for
				// the two Laview versions, then the app exits.
				moveTaskToBack(false);
				baiduLocation = new BaiduLocationAndFunctionCount();
				baiduLocation.isLocation(this, 4);
				new Thread() {
					public void run() {
						while (true) {
							if (baiduLocation.GetHaveFinish())
								break;
						}
				}}.start();

				if(Constants.Ver == VerType.VSS_Laveiew_Mobile || Constants.Ver == VerType.VSS_Laview_Patrol)
				{
					SDK.SafeUnInit();
				}
				VSSApplication.getInstance().exit();
			}

			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		// Any returning screen may have changed the unread count, so the badge refreshes.
		SystemUtils.safeSendEmptyMessage(ShowEventUnReadCountHandler, 0);
		
		if(profile.getDefaultView() == 0){
			if(DataCenter.MN_HaveNewChannelCover)
			{
			}
		}
	}

	private void register() {

		new AsyncTask() {

			protected Object doInBackground(Object... params) {
				try {
					// Asks GCM for a registration ID with the project number and stores it in the
					// profile; errors are only logged.
					String registrationId = gcm.register(getString(R.string.project_number));
					Log.i("registrationId", registrationId);
					profile.setRegistrationId(registrationId);
					profile.flush();
				} catch (Exception e) {
					Log.i("Registration Error", e.getMessage());
				}
				return true;
			}
		}.execute(null, null, null);
	}

	private MessageReceiver messageReceiver;

	private int SendCollectionData() {
		int result = -1;

		// Each changed set (history, favorites, loves) is sent with utag 1, and its flag clears
		// only on 0. The method returns the code of the last send tried, or -1 if none was due.
		// For example, history 0 then favorites 5 returns 5.
		int utag = 1;
		if (DataCenter.historyChanged) {
			result = Common.getInstance().SendDataHistory(DataCenter.token, utag);
			if (result == 0) {
				DataCenter.historyChanged = false;
			}
		}

		if (DataCenter.favoriteChanged) {
			result = Common.getInstance().SendDataFavorite(DataCenter.token, utag, this);
			if (result == 0) {
				DataCenter.favoriteChanged = false;
			}
		}

		if (DataCenter.loveChanged) {
			result = Common.getInstance().SendDataLove(DataCenter.token, utag, this);
			if (result == 0) {
				DataCenter.loveChanged = false;
			}
		}

		return result;
	}

	public void testNetwork() {
		new Thread() {
			public void run() {
				ConnectivityManager conn = (ConnectivityManager) m_Context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mNetworkInfo = conn.getActiveNetworkInfo();
				if (mNetworkInfo != null && mNetworkInfo.isAvailable()){
					// On Wi-Fi the collected place and function-count data are posted as CSV, and
					// the collected rows are deleted afterward. On mobile only the toast appears.
					NetworkInfo.State wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
					if(wifi == NetworkInfo.State.CONNECTED){
						showNetStateHandler.sendEmptyMessage(2);
						byte[] data =  ToCSV.PlaceToCSV(dateCDBM.getDCP());
						HttpCenter.postData("geo", "geo.csv", data);
						data = ToCSV.FuctionCountToCSV(dateCDBM.getDCF());
						HttpCenter.postData("click", "click.csv", data);
						dateCDBM.deleteDataCollection();
					}else{
						NetworkInfo.State mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
						if(mobile == NetworkInfo.State.CONNECTED){
							showNetStateHandler.sendEmptyMessage(3);
						}
					}

				} else {
					showNetStateHandler.sendEmptyMessage(1);
				}
			}
		}.start();
	}

	/**
	 * An empty list sends nothing. updatePush sends even an empty list, and pushHandler skips it
	 * there. Called with a device-list reply, it returns once the cloud has answered, so the list
	 * fetched next already shows the devices registered and does not undo the stored state.
	 */
	public static void registerPush(List<String> list){
		if(list.size() > 0){
			try {
				// join blocks the caller until the HTTP call ends. An interrupt prints the trace
				// and returns early.
				registerDevice(list, 0).join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public static void unRegisterPush(List<String> list){
		if(list.size() > 0){
			// Handled by pushHandler as what 1. On success registerDevice stores push state 1 for
			// each UUID.
			Message message = new Message();
			message.obj = list;
			message.what = 1;
			pushHandler.sendMessage(message);
		}
	}

	public static void updatePush(List<DeviceInfo> list){
		// Handled by pushHandler as what 2. Unlike the two methods above, it posts even a null or
		// empty list.
		Message message = new Message();
		message.obj = list;
		message.what = 2;
		pushHandler.sendMessage(message);
	}

	private static Handler pushHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					List<String> regristList = (List<String>) msg.obj;
					registerDevice(regristList,msg.what);
					break;
				case 1:
					List<String> unregristList = (List<String>) msg.obj;
					registerDevice(unregristList,msg.what);
					break;
				case 2:
					List<DeviceInfo> deviceInfos = (List<DeviceInfo>) msg.obj;
					// Stores the inverse of each device's push state: 0 becomes 1, and any other
					// value becomes 0.
					if(deviceInfos != null && deviceInfos.size() > 0){
						if(m_pushDB == null)
							m_pushDB = PushDBManager.getInstance(m_Context);
						int isOpen;
						for (DeviceInfo info : deviceInfos) {
							isOpen = info.getPushstate();
							if (isOpen == 0) {
								isOpen = 1;
							}else{
								isOpen = 0;
							}

							m_pushDB.updatePush(info.getUuid(),isOpen);
						}
					}
					break;
				default:
					break;
			}


			// Called after every case, including unknown ones.
			super.handleMessage(msg);
		}

	};

	//注册推送回调
	private static Thread registerDevice(List<String> deviceList, final int pushstate){

		// Builds the request on the calling thread, then sends it on a new, already started
		// thread; registerPush returns that thread so it can join it.
		final RegisterDevice registerDevice = new RegisterDevice();
		
		// Profile can still be null when no MainActivity has been created; m_Context must then
		// already be set, for example by Login.
		if(profile == null)
			profile = Profile.getInstance(m_Context);
		
			String pushToken;
			// Push type 1 goes with the GCM registration ID, type 2 with the bd push token.
			if (profile.getIsBdPush() == 0) {
				pushToken = profile.getRegistrationId();
				registerDevice.setPushtype(1);
			}else{
				pushToken = profile.getBdPushToken();
				registerDevice.setPushtype(2);
			}
			registerDevice.setPushtoken(pushToken);
			// The session's token, which the first device-list reply may bring before the login
			// result has stored it in DataCenter.
			registerDevice.setToken(VssManager.instance().getToken());

		final List<String> list = deviceList;
		Thread thread = new Thread(){
			@Override
			public void run() {
				try {
					int result;
					if(pushstate == 0){
						result = HttpCenter.registerOrNotDevice(registerDevice, list,
								"mobiledevice.registerEx");
					}else{
						result = HttpCenter.registerOrNotDevice(registerDevice, list,
								"mobiledevice.unregisterEx");
					}

					// Only a result of 0 stores the new state for each UUID: 0 after registering,
					// 1 after unregistering.
					if(result == 0){
						if(m_pushDB == null)
							m_pushDB = PushDBManager.getInstance(m_Context);
						for (String uuid : list) {
							m_pushDB.updatePush(uuid,pushstate);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		thread.start();
		return thread;
	}

	@Override
	public void onServerStateChange(LOGIC_SERVER_STATE state) {
		try {
			LogUtil.i("jhk_20170307", "p2p服务器状态  回调 onServerStateChange online = " + state.online + "|| server = " + state.server + "|| error = " + state.error);
			Message msg = new Message();
			// Posting through serverStateChangeHandler moves the toast onto the main thread,
			// whatever thread calls this.
			if (state.online) {
				msg.what = 1;
				serverStateChangeHandler.sendMessage(msg);

			}else{
				msg.what = 0;
				serverStateChangeHandler.sendMessage(msg);
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onDeviceStateChange(int did, LOGIC_DEVICE_STATE state) {
		LogUtil.i("jhk_20170307", "设备状态  回调 onDeviceStateChange online = " + state.online + "|| error = " + state.error + "|| channels = " + state.channels + "|| did = " + did);
		// Only a device screen that is currently open gets the refresh message.
		if(Common.getInstance().getDeviceManageActivityTwo()!=null){
			SystemUtils.safeSendEmptyMessage(Common.getInstance().getDeviceManageActivityTwo().refreshDeviceHandler, 0);
			LogUtil.i("jhk_20170307", "refreshDeviceHandler  发送消息刷新列表");
		}
	}

	@Override
	public void onVssLogin(int err) {
		// The result goes through refreshHandler so the token and head download run on the main
		// thread; only err 0 acts.
		refreshHandler.sendEmptyMessage(err);
	}

	private Handler refreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					DataCenter.token = VssManager.instance().getToken();
					MagicBox.instance().downloadHeadImage(headImageDownloadHandler);
					break;
				}
				default:
					break;
			}
		}
	};
}
