/*
 * Runs a device-manager screen with up to three tabs: devices, channel favorite folders, and play
 * history grouped by time. The user picks channels there to play, to add to a favorite folder, or
 * to delete. Intent extras name the caller, choose the tabs and, for RealPlayerActivity, seed the
 * selection; the caller name then sets titles, buttons, and whether results go back through
 * setResult or by starting RealPlayerActivity. Selections sit in shared maps keyed by device id
 * and channel, or also by folder or time, and become DevCart lists only when a button fires.
 * Deletes and uploads run on threads and report through Handlers.
 */
package com.valbevan.vssmobile.home.devices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.valbevan.mobilelogic.LOGIC_DEVICE_STATE;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.VSSApplication;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.common.PullToRefreshExpandableListView;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.DeviceInfoDBManager;
import com.valbevan.vssmobile.db.FavorChaDBManager;
import com.valbevan.vssmobile.db.FavoriteChannelInfoDBManager;
import com.valbevan.vssmobile.db.FavoriteDBManager;
import com.valbevan.vssmobile.db.FavoriteRealDBM;
import com.valbevan.vssmobile.db.HistoryInfoDBManager;
import com.valbevan.vssmobile.db.P2PDBManger;
import com.valbevan.vssmobile.db.PushDBManager;
import com.valbevan.vssmobile.db.RealPlayInfoDBManager;
import com.valbevan.vssmobile.entity.ChaFavorNameInfo;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DevFavorNameInfo;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.EnumFuctionID;
import com.valbevan.vssmobile.entity.FavorChaInfo;
import com.valbevan.vssmobile.entity.HistoryInfo;
import com.valbevan.vssmobile.entity.RegisterDevice;
import com.valbevan.vssmobile.home.AddP2PDeviceActivity;
import com.valbevan.vssmobile.home.devices.adddevice.AddDevicesActivityNew;
import com.valbevan.vssmobile.home.devices.decicesetting.DeviceSettingActivity;
import com.valbevan.vssmobile.http.HttpCenter;
import com.valbevan.vssmobile.media.ThumbnailsManager;
import com.valbevan.vssmobile.playview.RealPlayerActivity;
import com.valbevan.vssmobile.utils.BaiduLocationAndFunctionCount;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.DensityUtil;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;
import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * m_nType splits almost every branch below: 0 keys devices by uuid and takes the cloud paths, 1
 * keys them by djLsh and takes the local paths. A value matching neither skips most of those
 * branches.
 */
public class DeviceManageActivityTwo extends FragmentActivity{
	
	/**
	 * Application object that keeps the list of open activities; onCreate registers this screen
	 * and finish removes it again.
	 */
	private VSSApplication m_vssApplication;
	private Logic m_logic;
	
	private GoogleApiClient client;
	
	/**
	 * Static and set to this in onCreate, so the newest instance replaces any older one. Inner
	 * classes, Handlers and background threads read it for toasts, string lookups, database
	 * managers and the Common downloads.
	 */
	public static Context m_context = null;
	
	/**
	 * Read once from Profile.getDefaultView() in onCreate. Every selection key, database call and
	 * device lookup picks its uuid or djLsh form from this value.
	 */
	private int m_nType = 0;
	
	/**
	 * Caller name taken from the "IsRealPlayer" extra. It is compared with "MainActivity",
	 * "RealPlayerActivity", "BackPlayerActivity" and "RemotePlayerActivity" to choose the title,
	 * the buttons, which lists can be selected, and how the screen returns.
	 */
	private String m_isFromActivity = "MainActivity";
	/**
	 * Taken from the "fromMainActivity" extra and handed back unchanged in every intent built for
	 * RealPlayerActivity.
	 */
	private boolean m_isFromMainActivity = false;
	
	/**
	 * When true, the checkbox images in the device, favorite and history rows are hidden or made
	 * invisible, so only single-row taps remain.
	 */
	private boolean m_isSingleChannel = false;
	private boolean m_isSingleDevice = false;
	
	/**
	 * These three flags come from the "DevicesList", "ChanFavorite" and "DevHistory" extras;
	 * showView adds a tab and its page only when its flag is true, so page positions count only
	 * the tabs shown.
	 */
	private boolean m_devicesListIsShow = true;
	private boolean m_chanFavoriteIsShow = true;
	private boolean m_devHistoryIsShow = false;
	
	private Profile m_profile;
	
	private LinearLayout m_blank;
	
	private ProgressDialog m_dialog;
	
	/**
	 * When true, both delete dialogs only show alertMsg44 with an OK button that does nothing,
	 * instead of asking to delete.
	 */
	private boolean m_isRequestDevicesState = false;
	
	/**
	 * Id of the selected tab layout. DevManageTabOnClickListener compares against it to ignore a
	 * second tap on the same tab, and the right navigation button uses it to decide what to do
	 * outside MainActivity.
	 */
	private int m_currTitle = -1;
	
	/**
	 * Pull-to-refresh list of devices (groups) and their channels (children), backed by
	 * DevivesListRefreshListViewAdapter and m_devicesList.
	 */
	private PullToRefreshExpandableListView m_deviseListRefreshListView;
	private FrameLayout m_deviseListFrameLayout;
	private DevivesListRefreshListViewAdapter m_devsListRefreshListViewAdapter;
	
	/**
	 * Touch areas on the device page: m_devslistManage is shown or hidden by showView, the other
	 * two collapse the floating menu when touched.
	 */
	private LinearLayout m_devslistManage;
	private LinearLayout m_devslistManage01;
	private LinearLayout m_devslistManage02;
	
	private ExpandableListView m_chnFavoritesListView;
	private FrameLayout m_chnFavoritesFrameLayout;
	private ChnFavoriteListViewAdapter m_chnFavoriteListViewAdapter;
	private FavorChaDBManager m_chnFavorDBManager;
	
	private ExpandableListView m_historyListView;
	private FrameLayout m_historyFrameLayout;
	private HistryListViewAdapter m_histryListViewAdapter;
	
	private DeviceUINavigationBar m_navigationBar;
	private DevManageTabOnClickListener m_devManageTabOnClickListener;
	
	private LinearLayout m_deviceListTab;
	private TextView m_deviceListTabTv;
	private ImageView m_deviceListTabImg;
	
	private LinearLayout m_channelFavoriteTab;
	private TextView m_channelFavoriteTabTv;
	private ImageView m_channelFavoriteTabImg;
	
	private LinearLayout m_historyTab;
	private TextView m_historyTabTv;
	private ImageView m_historyTabImg;
	
	/**
	 * These four lists are filled in step by showView, one entry per shown tab, so index i in each
	 * refers to the same tab and page.
	 */
	private ArrayList<LinearLayout> m_deviceManageButtonTabList = new ArrayList<LinearLayout>();
	private ArrayList<TextView> m_deviceManageTextViewTabList = new ArrayList<TextView>();
	private ArrayList<ImageView> m_deviceManageImgTabList = new ArrayList<ImageView>();
	
	private DeviceManageViewPagerAdapter m_adapter;
	private ViewPager m_deviceManageViewPager;
	private ArrayList<View> m_deviceManageViewPagerList = new ArrayList<View>();
	
	/**
	 * Window the caller's "+" was pressed on, from the "PlayWinIndex" extra; it starts at 1 and
	 * moves to a free window when a new channel needs one.
	 */
	private int m_playWinIndex = 1;
	
	/**
	 * Replaced as a whole by getDevListData; the device adapter uses its positions as group
	 * positions and the favorites code matches stored entries against it.
	 */
	private List<DeviceInfo> m_devicesList = new ArrayList<DeviceInfo>();
	
	
	
	/**
	 *   用来存储要播放的 设备信息，就是选择的 所有的设备
	 */
	private List<DeviceInfo> m_devicesListSelectDevices = new ArrayList<DeviceInfo>();
	/**
	 * Ids of devices whose every channel is selected, holding uuids when m_nType is 0 and djLsh
	 * values when 1. It drives the device checkbox and is turned into DeviceInfo objects for
	 * deletion.
	 */
	private List<String> m_devicesListSelectDevicesIDList = new ArrayList<String>();
	/**
	 *  用来存储要播放的 设备的通道信息号，就是选择的 所有的通道号
	 */
	private List<DevCart> m_devicesListSelectChannels = new ArrayList<DevCart>();
	/**
	 * Channels already on screen in RealPlayerActivity, from the "RealPlayerActivity" extra. A tap
	 * on a single channel sends these back together with the tapped one.
	 */
	private List<DevCart> m_AddChannel = new ArrayList<DevCart>();
	/**
	 * Maps "id_channel" to a play window number held as a string, e.g. "abc_2" to "3".
	 * getSharedData fills it from m_AddChannel and the play_01 button adds new channels to it.
	 */
	HashMap<String , String> m_playWinIndexList = new LinkedHashMap<String, String>();
	
	
	
	/**
	 *  用来存储要播放的 设备以及通道信息号
	 */
	HashMap<String , String> m_devicesListSelectDevAndChannelsList = new LinkedHashMap<String, String>();
	
	
	
	// 通道收藏
	private List<DevFavorNameInfo> m_devFavorlist = new ArrayList<DevFavorNameInfo>();
	/**
	 * Values are device ids, the uuid when m_nType is 0 and the djLsh when 1. The delete handlers
	 * remove every entry whose value matches a deleted device.
	 */
	private HashMap<String , String> m_devFavoriteSelectDev = new LinkedHashMap<String, String>();
	
	/**
	 * Cleared by initDate; no other code shown reads or fills it.
	 */
	List<String> m_devFavoriteSelectDevFavorite = new ArrayList<String>();
	
	/**
	 * Favorite folders of the current m_nType, in the order the favorite list shows its groups.
	 * getChnFavoriteData, the add-to-favorite dialog and the add flow reload it from
	 * FavorChaDBManager.
	 */
	private List<ChaFavorNameInfo> m_chnFavorList = new ArrayList<ChaFavorNameInfo>();
	
	/**
	 * Folder name to the DevCarts of its channels whose device is still in m_devicesList.
	 * getChnFavoriteData rebuilds it, and the play and delete code look channels up in it by
	 * folder name.
	 */
	HashMap<String , List<DevCart>> m_chnFavoriteChnInfoList = new HashMap<String , List<DevCart>>();
	
	/**
	 * Names of folders whose group checkbox is ticked; showChnFavDialog deletes these folders
	 * outright.
	 */
	List<String> m_chnFavoriteSelectChnFavorite = new ArrayList<String>();
	
	
	/**
	 * Key is "folder_device_channel" and value is the folder, e.g. "Favorites 01_Door_2" maps to
	 * "Favorites 01". Splitting the key on "_" gives the device name at index 1 and the channel at
	 * index 2.
	 */
	private HashMap<String , String> m_chnFavoriteSelectChn = new LinkedHashMap<String, String>();
	
	
	// 回放
	private List<HistoryInfo> m_historyList = new ArrayList<HistoryInfo>();
	/**
	 * Distinct record times in the order they first appear in m_historyList; each time is one
	 * group of the history list.
	 */
	private List<String> m_historyTimeList = new ArrayList<String>();
	/**
	 * Each list keeps the order the records had in m_historyList.
	 */
	HashMap<String , List<HistoryInfo>> m_historyTimeMapList = new HashMap<String, List<HistoryInfo>>();			// [time , HistryInfo]
	/**
	 * Key is "id_channel_time" and value the chosen DevCart. Being a LinkedHashMap, it returns the
	 * picks in the order they were made.
	 */
	HashMap<String, DevCart> m_historySelectChannelsList = new LinkedHashMap<String, DevCart>();
	/**
	 * Times whose group checkbox shows ticked; it is kept in step with m_historySelectChannelsList
	 * by the row and group click listeners.
	 */
	List<String> m_historySelectSameTime = new ArrayList<String>();
	private List<DevCart> m_historyListSelectChannels = new ArrayList<DevCart>();
	
	private DeviceUINavigationBarClickListener m_deviceUINavigationBarClickListener;
	
	/**
	 * Floating buttons of the device page; all of them, plus the play buttons of the other two
	 * pages, share one FloatingMenuOnClickListener that switches on the view id.
	 */
	private FloatingActionsMenu m_deviseListFloatingMenu;
	private FloatingActionButton m_adddevButton;
	private FloatingActionButton m_addplayButton;
	private FloatingActionButton m_addplayButton_01;
	private FloatingActionButton m_addChanfavButton;
	private FloatingMenuOnClickListener m_floatingMenuOnClickListener;
	
	private FloatingActionButton m_chnFavoritesPlay;
	private FloatingActionButton m_historyPlay;
	
	/**
	 * Number of delete results still to come. Each delete dialog sets it to the number of selected
	 * devices; each result, or each skipped device, lowers it by one, and the one that reaches 0
	 * closes the progress dialog.
	 */
	int m_count = 0;
	
	
	
	/**
	 * Serves the tab pages in the order showView added them. setViews must run before the adapter
	 * is attached, since getCount reads the list directly.
	 */
	public class DeviceManageViewPagerAdapter extends PagerAdapter{
		private ArrayList<View> views;
		public void setViews(ArrayList<View> views){
			this.views = views;
		}
		
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the page View itself, as returned by instantiateItem.
			return arg0 == arg1;
		}
		
		/**
		 * Uses the older View-based overloads; the container is the ViewPager, so the page is
		 * removed from it by position.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		};
		
		/**
		 * Adds the page at this position to the pager and returns the same View as its key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(views.get(position));
			return views.get(position);
		}
	}
	
	
	/**
	 * Takes the result posted by DeleteCloudDeviceInfoDeal: what 0 means deleted, and obj carries
	 * the DeviceInfo that was sent. Any other code only shows the failure toast.
	 */
	private Handler deleteCloudVSSDeviceInfoResultHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				DeviceInfo devInfo  = (DeviceInfo) msg.obj;
				
				// Removes the device's stored record: by uuid from the P2P table when m_nType is
				// 0, otherwise by the djLsh read as a number, with -1 when it is not one.
				if (m_nType == 0) {
					P2PDBManger.getInstance(m_context).deleteDeviceByUUID(devInfo.getUuid());
				}
				else {
					int nID = SystemUtils.ConvertStringToInt(devInfo.getDjLsh(), -1);
					DeviceInfoDBManager.deleteItem(nID);
				}
				
				// The device list is reloaded before the selection maps are pruned, so the adapter
				// notified below already reads the shorter list.
				getDevListData();
				
				// For each selected device, every favorite mark whose id matches it and every
				// channel mark whose device name matches it is removed.
				if (m_devicesListSelectDevices != null && m_devFavoriteSelectDev != null && m_chnFavoriteSelectChn != null) {
					int nSize = m_devicesListSelectDevices.size();
					for (int i = 0; i < nSize; i++) {
						
						Iterator iter = m_devFavoriteSelectDev.keySet().iterator();
						while(iter.hasNext()){
							String key = (String)iter.next();
							String dev = m_devFavoriteSelectDev.get(key);
							
							if (m_nType == 0) {
								if (dev.equals(m_devicesListSelectDevices.get(i).getUuid())) {
									
									iter.remove();
								}
							}
							else {
								if (m_nType == 1) {
									if (dev.equals(m_devicesListSelectDevices.get(i).getDjLsh())) {
										
										iter.remove();
									}
								}
							}
						}
						
						
						
						
						Iterator iter2 = m_chnFavoriteSelectChn.keySet().iterator();
						while(iter2.hasNext()){
							String key2 = (String) iter2.next();
							
							// Keys look like "folder_device_channel", so index 1 is the device
							// name, e.g. "Home_Door_2" gives "Door".
							String[] temp = key2.split("_");
							String devName = temp[1].toString();				// 设备名称

							if (devName.equals(m_devicesListSelectDevices.get(i).getDevname())) {
								iter2.remove();
							}
						}
					}
				}
				
				if (m_nType == 0 && m_devicesListSelectDevices != null) {
					int nSize = m_devicesListSelectDevices.size();
					// Walks backwards so that removing an element does not shift the ones still to
					// be checked; it stops at the first uuid match.
					for (int i = nSize - 1; i >= 0; i--) {
						
						
						if (m_devicesListSelectDevices.get(i).getUuid().equals(devInfo.getUuid())) {
							// 删除 选择的 设备号
							m_devicesListSelectDevices.remove(i);

							// 删除 选择的 设备UUID
							if (m_devicesListSelectDevicesIDList.contains(devInfo.getUuid())) {
								m_devicesListSelectDevicesIDList.remove(devInfo.getUuid());
							}
							LogUtil.i("jhk_20170221", "删除设备之后，选中的设备还有 =" + m_devicesListSelectDevices.size());
							break;
						}
					}
					
					// Clears the channel keys "uuid_1" to "uuid_n". A channel count of "4" clears
					// four keys; a count that does not convert clears none.
					int nCount = SystemUtils.ConvertStringToInt(devInfo.getnChnNum(),0);
					for (int j = 1; j <= nCount; j++) {
						if (m_devicesListSelectDevAndChannelsList.containsKey(devInfo.getUuid() + "_" + j)) {
							// 删除 选择的 设备，以及通道号
							m_devicesListSelectDevAndChannelsList.remove(devInfo.getUuid() + "_" + j);
						}
					}
					LogUtil.i("jhk_20170221", "删除设备之后，选中的设备的通道还有 =" + m_devicesListSelectDevAndChannelsList.size());
				}
				
				// Drops the device's push setting so a later delete or push query does not find
				// it.
				PushDBManager.getInstance(m_context).deleteDevice(devInfo.getUuid());
				
				m_devsListRefreshListViewAdapter.notifyDataSetChanged();
				Toast.makeText(
						m_context,
						getResources().getString(
								R.string.toast_delete_success), Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(
						m_context,
						getResources().getString(
								R.string.toast_delete_failed), Toast.LENGTH_SHORT).show();
			}
			
		}
	};

    /**
     * Takes each result of MagicBox.deleteDevice: obj is the djLsh of the device and what 0 means
     * deleted. Success clears that device from the databases and the selection; the message that
     * brings m_count to 0 closes the dialog.
     */
    private Handler deleteDeviceHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            final String djLsh = (String) msg.obj;
            // Every result, success or failure, counts its device off.
            m_count--;
            if (msg.what == 0) {
                // 删除相关的数据库
                if (m_nType == 1) {
                    // OPT DB
                    DeviceInfo devInfo = null;
                    // Finds the device by djLsh among the selected devices; when none matches, the
                    // handler returns here after m_count was already lowered.
                    for (DeviceInfo deviceInfo : m_devicesListSelectDevices) {
                        if (deviceInfo.getDjLsh().equals(djLsh)) {
                            devInfo = deviceInfo;
                            break;
                        }
                    }
                    if (devInfo == null) {
                        return;
                    }
                    final DeviceInfo finalDevInfo = devInfo;
                    // The five database cleanups run off the UI thread and only read values
                    // captured before the thread started.
                    new Thread() {
                        @Override
                        public void run() {
                            // 1.本地回放 历史记录与播放记录：本地设备
                            RealPlayInfoDBManager.deleteLocal(djLsh);
                            // 2.设备收藏夹-本地设备
                            FavoriteDBManager.deleteChnFromFavoriteGroup(m_nType, SystemUtils.ConvertStringToInt(djLsh, -1),
                                    finalDevInfo.getUuid());
                            // 3.收藏夹-本地设备
                            FavoriteChannelInfoDBManager.deleteItem(
                                    m_nType,
                                    SystemUtils.ConvertObjectToInt(djLsh, -1),
                                    finalDevInfo.getUuid());
                            // 4.删除收藏-关联表-实时播放
                            FavoriteRealDBM.getInstance(m_context).deleteItem(
                                    SystemUtils.ConvertObjectToInt(djLsh, -1),
                                    m_nType);
                            // 5.删除本地设备历史记录
                            HistoryInfoDBManager.deleteItemByDev_id(m_nType, SystemUtils.ConvertStringToInt(djLsh, -1));
                        }
                    }.start();

                    // OPT UI
                    // .1 DeviceFrag-DevC&FavFrag-DevOpFrag-【设备收藏夹】-处于收藏状态时，取消收藏，并删除列表-本地设备
                    if (m_devicesListSelectDevices != null && m_devFavoriteSelectDev != null && m_chnFavoriteSelectChn != null) {
                        // Drops every favorite mark whose value is this device's djLsh.
                        Iterator<String> iterator = m_devFavoriteSelectDev.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = m_devFavoriteSelectDev.get(key);
                            if (value.equals(devInfo.getDjLsh())) {
                                iterator.remove();
                            }
                        }

                        Iterator<String> iterator2 = m_chnFavoriteSelectChn.keySet().iterator();
                        while (iterator2.hasNext()) {
                            // key = ydh + chn
                            String key = iterator2.next();
                            // The second "_" field of a "folder_device_channel" key is the device
                            // name, so channel marks are matched by name rather than by id.
                            String devname = key.split("_")[1];
                            if (devname.equals(devInfo.getDevname())) {
                                iterator2.remove();
                            }
                        }
                    }

                    // .2 DevList只要删除设备，不限于收藏状态
                    //.1 Del All channel of current Device_(不限于收藏状态)
                    int ii;
                    // Clears the keys "djLsh_1" up to the channel count, e.g. "12_1" to "12_4" for
                    // a device with djLsh "12" and four channels.
                    for (ii = 1; ii <= SystemUtils.ConvertStringToInt(devInfo.getnChnNum(), 0); ++ii) {
                        if (m_devicesListSelectDevAndChannelsList.containsKey(devInfo.getDjLsh() + "_" + ii)) {
                            m_devicesListSelectDevAndChannelsList.remove(devInfo.getDjLsh() + "_" + ii);
                        }
                    }
                    LogUtil.i("dbg_20170221", "删除设备之后，选中的设备的通道还有 =" + m_devicesListSelectDevAndChannelsList.size());

                    // .2 Del 1 DB_InCluding_Device_Single_Channel
                    for (ii = m_devicesListSelectDevices.size() - 1; ii >= 0; --ii) {
                        // Walks backwards and stops at the first djLsh match, removing the device
                        // from both the DeviceInfo list and the id list.
                        if (m_devicesListSelectDevices.get(ii).getDjLsh().equals(djLsh)) {
                            m_devicesListSelectDevices.remove(ii);
                            if (m_devicesListSelectDevicesIDList.contains(djLsh)) {
                                m_devicesListSelectDevicesIDList.remove(djLsh);
                            }

                            break;
                        }

                    }
                    LogUtil.i("dbg_20170221", "删除设备之后，选中的设备还有 =" + m_devicesListSelectDevices.size());

                } else {
                    // OPT DB
                    DeviceInfo devInfo = null;
                    // Same lookup as the local branch; a result for a device no longer selected
                    // returns early after m_count was lowered.
                    for (DeviceInfo deviceInfo : m_devicesListSelectDevices) {
                        if (deviceInfo.getDjLsh().equals(djLsh)) {
                            devInfo = deviceInfo;
                            break;
                        }
                    }
                    if (devInfo == null) {
                        return;
                    }
                    final String uuid = devInfo.getUuid();
                    final DeviceInfo devInfotemp = devInfo;
                    // DataCenter.devicesn is cleared when it points at the device being deleted,
                    // so nothing keeps using it afterwards.
                    if (devInfo.getUuid().equals(DataCenter.devicesn)) {
                        DataCenter.devicesn = "";
                    }
                    // Clears the cloud device from playback, favorite and history tables off the
                    // UI thread, then uploads the changed data when m_nType is 0.
                    new Thread() {
                        @Override
                        public void run() {
                            //1.本地回放 + 播放历史：云设备
                            RealPlayInfoDBManager.deleteCloud(uuid);
                            // 2.设备收藏夹-云设备
                            FavoriteDBManager.deleteChnFromFavoriteGroup(m_nType, SystemUtils.ConvertStringToInt(devInfotemp.getDjLsh(), -1), uuid);
                            // 3.收藏夹-云设备
                            FavoriteChannelInfoDBManager.deleteItem(m_nType, SystemUtils.ConvertStringToInt(devInfotemp.getDjLsh(), -1), uuid);
                            // 4.删除收藏-关联表-实时播放
                            FavoriteRealDBM.getInstance(m_context).deleteItem(devInfotemp.getUuid(), m_nType);
                            // 5.播放历史-云设备
                            HistoryInfoDBManager.deleteItemByUuid(m_nType, uuid);


                            // The three change flags are set before upFavorite so its thread sees
                            // them and uploads history and favorites.
                            if (m_nType == 0) {
                                DataCenter.favoriteChanged = true;
                                DataCenter.historyChanged = true;
                                DataCenter.loveChanged = true;
                                LogUtil.i("dbg_20161130", "通道收藏夹数据库上传-删除操作");
                                upFavorite();
                            }
                        }
                    }.start();

                    // OPT UI
                    if (m_devicesListSelectDevices != null && m_devFavoriteSelectDev != null && m_chnFavoriteSelectChn != null) {
                        // .1 DeviceFrag-DevC&FavFrag-DevOpFrag-【设备收藏夹】-处于收藏状态时，取消收藏，并删除列表-本地设备-云设备
                        // Remove red star
                        for (int i = 0; i < m_devicesListSelectDevices.size(); ++i) {
                            // Unlike the local branch, this pass clears favorite and channel marks
                            // for every device still in the selection, not only the one this
                            // message reports.
                            Iterator<String> iterator = m_devFavoriteSelectDev.keySet().iterator();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = m_devFavoriteSelectDev.get(key);
                                if (m_nType == 0) {
                                    if (value.equals(m_devicesListSelectDevices.get(i).getUuid())) {
                                        iterator.remove();
                                    }
                                } else if (m_nType == 1) {
                                    if (value.equals(m_devicesListSelectDevices.get(i).getDjLsh())) {
                                        iterator.remove();
                                    }
                                }
                            }

                            Iterator<String> iterator2 = m_chnFavoriteSelectChn.keySet().iterator();
                            while (iterator2.hasNext()) {
                                // key = ydh + chn
                                String key = iterator2.next();
                                String devname = key.split("_")[1];
                                if (devname.equals(m_devicesListSelectDevices.get(i).getDevname())) {
                                    iterator2.remove();
                                }
                            }
                        }
                    }

                    // .2 【DevList】
                    if (m_nType == 0) {
                        if (m_devicesListSelectDevices != null) {
                            // .1 DB
                            // Del 1 DB_InCluding_Device_Single_Channel
                            for (int ii = m_devicesListSelectDevices.size() - 1; ii >= 0; --ii) {
                                // Finds the reported device by uuid and removes it from both
                                // selection lists.
                                if (m_devicesListSelectDevices.get(ii).getUuid().equals(devInfo.getUuid())) {
                                    m_devicesListSelectDevices.remove(ii);
                                    if (m_devicesListSelectDevicesIDList.contains(devInfo.getUuid())) {
                                        m_devicesListSelectDevicesIDList.remove(devInfo.getUuid());
                                    }
                                    LogUtil.i("dbg_20170221", "删除设备之后，选中的设备还有 =" + m_devicesListSelectDevices.size());
                                    break;
                                }
                            }

                            // .2 UI(Channel) 标记保存.
                            //.1 Del All channel of current Device_(不限于收藏状态)
                            int ii;
                            // Clears "uuid_1" to "uuid_n" for the deleted device, where n is its
                            // channel count or 0 when that does not convert.
                            for (ii = 1; ii <= SystemUtils.ConvertStringToInt(devInfo.getnChnNum(), 0); ++ii) {
                                if (m_devicesListSelectDevAndChannelsList.containsKey(devInfo.getUuid() + "_" + ii)) {
                                    m_devicesListSelectDevAndChannelsList.remove(devInfo.getUuid() + "_" + ii);
                                }
                            }
                            LogUtil.i("dbg_20170221", "删除设备之后，选中的设备的通道还有 =" + m_devicesListSelectDevAndChannelsList.size());
                        }
                    }
                    PushDBManager.getInstance(m_context).deleteDevice(uuid);

                    List<String> list = new ArrayList<String>();
                    // Push is unregistered only for a device with a non-empty uuid, through
                    // MainActivity with a one-element list.
                    if (uuid != null && !uuid.equals("")) {
                        list.add(uuid);
                        MainActivity.unRegisterPush(list);
                    }
                }
                // Only the message that brings m_count to 0 closes the dialog, shows the toast and
                // reloads the list, so which toast appears depends on that last message alone.
                if (m_count == 0) {
                    m_dialog.dismiss();
                    Toast.makeText(
                            m_context,
                            getResources().getString(R.string.toast_delete_success),
                            Toast.LENGTH_SHORT).show();
                    // refresh devs list
                    getDevListData();
                    if (m_devsListRefreshListViewAdapter != null) {
                        m_devsListRefreshListViewAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // A failed delete shows the failure toast only when it is the last outstanding
                // result.
                if (m_count == 0) {
                    m_dialog.dismiss();
                    Toast.makeText(
                            m_context,
                            getResources().getString(
                                    R.string.toast_delete_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Answers MagicBox.refreshDevices, from pull-to-refresh or from returning from the add-device
     * screen. Success reloads the list; failure shows alertMsg76; both end the refresh state.
     */
    private Handler refreshVSSDeviceInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                LogUtil.i("dbg_20170320", "下拉刷新 通知更新UI");
                getDevListData();
                if (m_devsListRefreshListViewAdapter != null) {
                    m_devsListRefreshListViewAdapter.notifyDataSetChanged();
                }
                if (m_deviseListRefreshListView != null) {
                    // The refresh indicator is closed 500 ms later, after the list has been
                    // redrawn with the new data.
                    m_deviseListRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            m_deviseListRefreshListView.onRefreshComplete();
                        }
                    }, 500L);
                    LogUtil.i("dbg_20170313", "结束刷新状态");
                }
            } else {
                Toast.makeText(m_context, R.string.alertMsg76, Toast.LENGTH_SHORT).show();
                if (m_deviseListRefreshListView != null) {
                    m_deviseListRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            m_deviseListRefreshListView.onRefreshComplete();
                        }
                    }, 500L);
                    LogUtil.i("dbg_20170313", "结束刷新状态");
                }
            }
        }
    };

    private Handler unregisterPushResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both 0 and 99 count as success and go on to delete the device; any other code stops
            // the deletion, counts the device off (the progress dialog goes with the last one) and
            // shows a toast.
            if (msg.what != 0 && msg.what != 99) {
                if (--m_count == 0) {
                    m_dialog.dismiss();
                }
                Toast.makeText(
                        m_context,
                        getResources().getString(R.string.push_close_fail),
                        Toast.LENGTH_SHORT).show();
            } else {
                // On success the chain continues: MagicBox deletes the device and reports to
                // deleteDeviceHandler, which does the database and selection cleanup.
                DeviceInfo devInfo = (DeviceInfo) msg.obj;
                if (devInfo != null) {
                    MagicBox.instance().deleteDevice(devInfo.getDjLsh(), deleteDeviceHandler);
                    if (devInfo.getUuid().equals(DataCenter.devicesn)) {
                        DataCenter.devicesn = "";
                    }
                }
            }
        }
    };

    /**
     * Public so code outside this screen can ask for a reload; any message reloads m_devicesList
     * and redraws the device list.
     */
    public Handler refreshDeviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getDevListData();
            if (m_devsListRefreshListViewAdapter != null) {
                m_devsListRefreshListViewAdapter.notifyDataSetChanged();
                LogUtil.i("dbg_20170714", "ListView更新状态");
            } else {
                LogUtil.i("dbg_20170714", "m_devsListRefreshListViewAdapter  == null");
            }
        }
    };

    /**
     * Reloads favorites and history and redraws both lists; pull-to-refresh posts here after
     * downloading them.
     */
    public Handler refreshFavoriteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getChnFavoriteData();
            getHistoryData();
            if (m_chnFavoriteListViewAdapter != null) {
                m_chnFavoriteListViewAdapter.notifyDataSetChanged();
            }
            if (m_histryListViewAdapter != null) {
                m_histryListViewAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Sets up the screen: no title bar, the layout, the shared context, the view type, then data
     * and views in a fixed order.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_manage_two);
        m_context = this;
        m_vssApplication = VSSApplication.getInstance();
        m_vssApplication.addActivity(this);

        m_profile = Profile.getInstance(m_context);
        // The view type is fixed before any data is loaded, since every later step branches on it.
        m_nType = m_profile.getDefaultView();
        m_chnFavorDBManager = FavorChaDBManager.getInstance(m_context, m_context.getString(R.string.home_favdev_default));
        m_logic = Logic.instance();

        // initDate clears the selection lists first and getSharedData then fills them from the
        // intent, so swapping these two would drop the caller's selection; showView needs the
        // views from initView, and initAdapter needs the page list from showView.
        initDate();
        getSharedData();
        initView();
        showView();
        initAdapter();
        getDevicesData();

        // 判断展开
        if (m_isFromActivity.equals("RealPlayerActivity") || m_isFromActivity.equals("BackPlayerActivity")) {
            List<Integer> deviceExpanding = DataCenter.deviceExpanding;
            if (!deviceExpanding.isEmpty()) {
                for (int i = 0; i < deviceExpanding.size(); i++) {
                    Integer integer = deviceExpanding.get(i);
                    m_deviseListRefreshListView.expandGroup(integer);
                }
            }
        }
        // The client is connected in onStart and disconnected in onStop.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /************************************************
     * 触摸空白处时收起悬浮菜单
     ***********************************************/
    private class CollapseFloatingMenu implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            boolean collapsed = false;
            if (m_deviseListFloatingMenu != null) {
                boolean expanded = m_deviseListFloatingMenu.isExpanded();
                if (expanded) {
                    m_deviseListFloatingMenu.collapse();
                    LogUtil.i("jhk_20170216", "收起 " + expanded);
                    collapsed = true;
                }
            }
            return collapsed;
        }
    }

    /************************************************
     * 收藏通道夹
     ***********************************************/
	private synchronized void getChnFavoriteData() {
		
		//从数据库中得到通道收藏夹 
		try {
			// If reading the folders throws, m_chnFavorList keeps its previous value and the
			// rebuild below uses that.
			m_chnFavorList = FavorChaDBManager.getInstance(m_context, m_context.getString(R.string.home_favdev_default)).getChaFavorNameInfoList(m_nType);
		  } catch (Exception e) {
			 e.printStackTrace();
		}
		
		//清空以前显示的数据
		if(null != m_chnFavoriteChnInfoList && m_chnFavoriteChnInfoList.size()>0){
			m_chnFavoriteChnInfoList.clear();
		}
		if (null != m_chnFavoriteChnInfoList && m_chnFavorList != null) {
			for (int i = 0; i < m_chnFavorList.size(); i++) {
				
				int devFavId = m_chnFavorList.get(i).getId();// 通道收藏夹id
				String favorname = m_chnFavorList.get(i).getFavorname();// 通道收藏夹名				
				List<DevCart> allDevCartsTempList = new ArrayList<>();//总的收藏夹media
			
				List<FavorChaInfo> favorChaInfoList = FavoriteChannelInfoDBManager.getFavoriteList(m_nType, devFavId);
					
				if (null != favorChaInfoList) {
					for (int j = 0; j < favorChaInfoList.size(); j++) {
						DeviceInfo deviceInfo = null;// 设备信息
						String uuid = null;// uuid
						int devID = 0;// 域名ID
						int num = 0; // 通道号
						DevCart devCart = new DevCart();
						// Cloud folders store the uuid and channel; the device is found by uuid
						// among the listed devices.
						if (m_nType == 0) {
							uuid = favorChaInfoList.get(j).getUuid();// uuid
							num = favorChaInfoList.get(j).getChnNum();// 通道号
							int scjid = favorChaInfoList.get(j).getScjid();// 码流
							for (DeviceInfo deviceInfoTemp : m_devicesList) {// 本地设备列表
								if (deviceInfoTemp.getUuid().equals(uuid)) {
									deviceInfo = deviceInfoTemp;
									break;
								}
							}
						
							devCart.setDeviceInfo(deviceInfo);
							devCart.setChannelNum(num);
							devCart.setScj_id(scjid);

							// An entry whose device is not in m_devicesList is dropped, so a
							// deleted device's channels disappear from the folder view without a
							// database change.
							if (null!=deviceInfo) {// 收藏的设备没有被删除才收藏
								allDevCartsTempList.add(devCart);
								
							}
						} else if (m_nType == 1) {
							devID = favorChaInfoList.get(j).getDevID();// 域名设备ID
							num = favorChaInfoList.get(j).getChnNum();// 通道号
							int scjid = favorChaInfoList.get(j).getScjid();// 码流
							for (DeviceInfo deviceInfoTemp : m_devicesList) {// 本地设备列表
								// Local folders store a numeric device id, compared with djLsh as
								// text; device id 12 matches djLsh "12".
								if (deviceInfoTemp.getDjLsh().equals(devID + "")) {
									deviceInfo = deviceInfoTemp;
									break;
								}
							}
						
							devCart.setDeviceInfo(deviceInfo);
                     	    devCart.setChannelNum(num);
                     	    devCart.setScj_id(scjid);
						
							if (null!=deviceInfo) {// 收藏的设备没有被删除才收藏
								allDevCartsTempList.add(devCart);
								
							}
						}
					}
					// Folders are keyed by name, so two folders with the same name would share one
					// entry; a folder is added only when its channel query returned a list.
					m_chnFavoriteChnInfoList.put(m_chnFavorList.get(i).getFavorname(),allDevCartsTempList);
				}
				LogUtil.i("jhk_20170331", "通道收藏夹  "+i+m_chnFavorList.get(i).getFavorname()+"下有设备"+allDevCartsTempList.size());
			}
		}	
	}

    /************************************************
     * 历史记录
     ***********************************************/
    private synchronized void getHistoryData() {
         //从数据库中获得数据
        m_historyList = HistoryInfoDBManager.getHistoryListByTimeDesc(m_nType);
        // Both group structures are cleared, so they are rebuilt from scratch on every call.
        m_historyTimeList.clear();
        m_historyTimeMapList.clear();
        
        //取出历史时间
        for (HistoryInfo historyInfo : m_historyList) {
            String time = historyInfo.getTime();//取出时间
            if(!m_historyTimeList.contains(time)){
            	m_historyTimeList.add(time);//加入到历史列表中
            }
		}
        
      //按日期分类
        for (String time : m_historyTimeList) {
        	List<HistoryInfo> historyInfos = new ArrayList<>();//子列表集合
        	for (HistoryInfo historyInfo : m_historyList) {
				if(historyInfo.getTime().equals(time)){
					historyInfos.add(historyInfo);//加入新的子列表
				}
			}
        	//以日期为key值加入集合
        	m_historyTimeMapList.put(time, historyInfos);
		}
        LogUtil.i("jhk_20170221", "历史记录 "+"个数"+m_historyList.size());
    }

   /************************************************
	 * 读取跳转时传入的数据
	 *****************************************************/
	private void getSharedData() {
		// 头一个跳转的界面
		String isFromActivity = getIntent().getStringExtra("IsRealPlayer");
		if (isFromActivity != null) {
			m_isFromActivity = isFromActivity;
		}
		// 是否是来自首页
		m_isFromMainActivity = getIntent().getBooleanExtra("fromMainActivity",
				false);
		// 是否单通道
		m_isSingleChannel = getIntent().getBooleanExtra("IsSingleChannel",
				false);
		// 是否单设备
		m_isSingleDevice = getIntent().getBooleanExtra("IsSingleDevice", false);
		// 设备列表是否显示
		m_devicesListIsShow = getIntent().getBooleanExtra("DevicesList", true);
		// 通道收藏列表是否显示
		m_chanFavoriteIsShow = getIntent().getBooleanExtra("ChanFavorite", true);
		// 历史记录列表是否显示
		m_devHistoryIsShow = getIntent().getBooleanExtra("DevHistory", false);

		// A missing "IsRealPlayer" extra keeps the default caller name. Selection state is
		// rebuilt only when arriving from the player.
		if ("RealPlayerActivity".equals(m_isFromActivity)) {
			// The extra is read as a list of DevCart; a missing extra leaves m_AddChannel empty.
			List<DevCart> devCartsList = (List<DevCart>) getIntent()
					.getSerializableExtra("RealPlayerActivity");
			if (devCartsList != null) {
				m_AddChannel.addAll(devCartsList);
			}
			LogUtil.i("jhk_20170221", "点击 添加按钮过来的");
			// A PlayWinIndex of 0 or no extra keeps the default window 1.
			if (getIntent().getIntExtra("PlayWinIndex", 0) != 0) {//记录当前播放的窗口号
				m_playWinIndex = getIntent().getIntExtra("PlayWinIndex", 0);
			}	
			//当前播放窗口的索引值
			for (DevCart devCart : m_AddChannel) {
				if(m_nType == 0){
					m_playWinIndexList.put(devCart.getDeviceInfo().getUuid()+"_"+devCart.getChannelNum(), devCart.getPlay_WinIndex()+"");
				}else {
					m_playWinIndexList.put(devCart.getDeviceInfo().getDjLsh()+"_"+devCart.getChannelNum(), devCart.getPlay_WinIndex()+"");
				}
				
			}
				//添加进选中的通道
		     if(devCartsList!= null){
				for (DevCart devCart : devCartsList) {
				 // Each channel is wrapped on its own so one bad entry only skips itself. The
				 // online state is looked up by uuid in the cloud view and by djLsh otherwise, and
				 // only devices whose online flag is "1" become selected.
				 try {
					 // MagicBox's current data decides the online state, not the DeviceInfo
					 // carried in the extra.
					 String uuid = devCart.getDeviceInfo().getUuid();
					 DeviceInfo deviceInfo = m_nType == 0 ? MagicBox.instance().getDeviceInfoFromUuid(uuid)
							 : MagicBox.instance().getDeviceInfo(devCart.getDeviceInfo().getDjLsh());//判断该设备是否在线
					if(deviceInfo!= null && deviceInfo.getOnline().equals("1")){
						m_devicesListSelectChannels.add(devCart);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				}      
		     }
	
		  //记录选中设备及对应的通道
		 for (int k = 0; k < m_devicesListSelectChannels.size(); k++) {
			DevCart devCart =  m_devicesListSelectChannels.get(k);		
				if(m_nType == 0 && !m_devicesListSelectDevAndChannelsList.containsKey(devCart.getDeviceInfo().getUuid()+"_"+devCart.getChannelNum())){
					
					m_devicesListSelectDevAndChannelsList.put(devCart.getDeviceInfo().getUuid()+"_"+devCart.getChannelNum(),devCart.getDeviceInfo().getUuid());
					
				}else if(m_nType == 1 && !m_devicesListSelectDevAndChannelsList.containsKey(devCart.getDeviceInfo().getDjLsh()+"_"+devCart.getChannelNum())){
					
					m_devicesListSelectDevAndChannelsList.put(devCart.getDeviceInfo().getDjLsh()+"_"+devCart.getChannelNum(),devCart.getDeviceInfo().getDjLsh());
				}
		   }
			
		 // A device enters the device id list only when all its channels are now selected: with a
		 // channel count of "2", the keys "abc_1" and "abc_2" both present add "abc".
		 for (int j = 0; j <  m_devicesListSelectChannels.size(); j++) {
			 
			 boolean selected = true;
			 DevCart devCart =  m_devicesListSelectChannels.get(j);
			 if(null != devCart && null != devCart.getDeviceInfo() ){
				 int totalNum = SystemUtils.ConvertStringToInt(devCart.getDeviceInfo().getnChnNum(), 0);//单个设备总的通道个数
				//任意设备的所有通道都被选中的时候
				if(m_nType == 0 && !m_devicesListSelectDevicesIDList.contains(devCart.getDeviceInfo().getUuid())){
					for (int m = 1; m <= totalNum; m++) {
						
						if (!m_devicesListSelectDevAndChannelsList.containsKey(devCart.getDeviceInfo().getUuid()+"_"+m)) {
							
							selected = false;
							break;
						}
					}
					if(selected){
						//存储选中的设备
						m_devicesListSelectDevicesIDList.add(devCart
								.getDeviceInfo().getUuid());
			
				     }
				}
				else if(m_nType == 1 && !m_devicesListSelectDevicesIDList.contains(devCart.getDeviceInfo().getDjLsh())){
					
					for (int m = 1; m <= totalNum; m++) {
						
						if (!m_devicesListSelectDevAndChannelsList.containsKey(devCart.getDeviceInfo().getDjLsh()+"_"+m)) {
							
							selected = false;
							break;
						}
					}
					if(selected){
						//存储选中的设备
						m_devicesListSelectDevicesIDList.add(devCart
								.getDeviceInfo().getDjLsh());
				     }
				}			
			   }
		 }		
			LogUtil.i("jhk_20170221", "从"+m_isFromActivity+"传递过来的数据 = "+"选中的设备 "+m_devicesListSelectDevicesIDList.size()+"||选中的通道数量 ="+m_devicesListSelectDevAndChannelsList.size());	
		   }
	}

	/**
	 * Looks up the navigation bar, the three tabs, the pager and each page's list and buttons, and
	 * wires their listeners; visibility is decided later in showView.
	 */
	private void initView() {
		m_navigationBar = (DeviceUINavigationBar) findViewById(R.id.home_device_manage_navigation);
		m_blank = (LinearLayout) findViewById(R.id.home_device_manage);	
		CollapseFloatingMenu collapseFloatingMenu = new CollapseFloatingMenu();	
		// Touching the blank root area collapses an open floating menu.
		m_blank.setOnTouchListener(collapseFloatingMenu);
	    //三个选项卡相关控件	        
		m_deviceListTab = (LinearLayout) findViewById(R.id.home_device_manage_layout01);
		m_deviceListTabTv = (TextView) findViewById(R.id.home_device_manage_tv01);
		m_deviceListTabImg = (ImageView) findViewById(R.id.home_device_manage_img01);
		m_channelFavoriteTab = (LinearLayout) findViewById(R.id.home_device_manage_layout03);
		m_channelFavoriteTabTv = (TextView) findViewById(R.id.home_device_manage_tv03);
		m_channelFavoriteTabImg = (ImageView) findViewById(R.id.home_device_manage_img03);
		m_historyTab = (LinearLayout) findViewById(R.id.home_device_manage_layout05);
		m_historyTabTv = (TextView) findViewById(R.id.home_device_manage_tv05);
		m_historyTabImg = (ImageView) findViewById(R.id.home_device_manage_img05);
		//添加点击事件
		m_devManageTabOnClickListener = new DevManageTabOnClickListener();
		m_deviceListTab.setOnClickListener(m_devManageTabOnClickListener);
		m_channelFavoriteTab.setOnClickListener(m_devManageTabOnClickListener);
		m_historyTab.setOnClickListener(m_devManageTabOnClickListener);
		//ViewPager滑动控件
		m_deviceManageViewPager = (ViewPager) findViewById(R.id.home_device_manage_viewpager);
		//为ViewPager控件添加选项页面变化时的监听器
		m_deviceManageViewPager.setOnPageChangeListener(new  DeviceManageViewPagerChangeListener());
		//初始化各个布局
		m_deviseListFrameLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.activity_device_manage_deviselist, null);
		m_chnFavoritesFrameLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.activity_device_manage_chnfavorites, null);
		m_historyFrameLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.activity_device_manage_history, null);
		//-----------设备列表布局控件---------start
		//设备列表控件
       m_deviseListRefreshListView  = (PullToRefreshExpandableListView) m_deviseListFrameLayout.findViewById(R.id.devslist_manage_devslist_refreshview);
       // Removing the group indicator leaves the row layouts to draw expand state and checkboxes.
       m_deviseListRefreshListView.setGroupIndicator(null);// ----必须不要设置GroupIndicator
       //增加设备列表底部尾部
       m_deviseListRefreshListView.addFooterView(LayoutInflater.from(m_context).inflate(R.layout.pull_to_refresh_foot, null),null, false);
       //不显示尾部分割线
       m_deviseListRefreshListView.setFooterDividersEnabled(false);
       //悬浮按钮
		m_deviseListFloatingMenu = (FloatingActionsMenu) m_deviseListFrameLayout.findViewById(R.id.home_devslist_actions);
		
	    //增加到收藏通道夹
		m_addChanfavButton = (FloatingActionButton) m_deviseListFrameLayout.findViewById(R.id.home_devslist_addchanfavorite);
		//增加到设备列表
		m_adddevButton = (FloatingActionButton) m_deviseListFrameLayout.findViewById(R.id.home_devslist_adddev);
		//播放按钮
		m_addplayButton = (FloatingActionButton) m_deviseListFrameLayout.findViewById(R.id.home_devslist_play);	
		//播放按钮(窗口不够的时候)
		m_addplayButton_01 = (FloatingActionButton) m_deviseListFrameLayout.findViewById(R.id.home_devslist_play_01);
		//右侧占位
		m_devslistManage = (LinearLayout) m_deviseListFrameLayout.findViewById(R.id.devslist_manage_black);	
		//左侧占位
		m_devslistManage01 = (LinearLayout) m_deviseListFrameLayout.findViewById(R.id.devslist_manage_black01);
		//右侧占位
		m_devslistManage02 = (LinearLayout) m_deviseListFrameLayout.findViewById(R.id.devslist_manage_black02);
		m_devslistManage01.setOnTouchListener(collapseFloatingMenu);
		m_devslistManage02.setOnTouchListener(collapseFloatingMenu);
		//点击事件处理
		m_floatingMenuOnClickListener = new FloatingMenuOnClickListener();
		// Every floating button shares the same listener, which switches on the view id.
		m_addChanfavButton.setOnClickListener(m_floatingMenuOnClickListener);
		m_adddevButton.setOnClickListener(m_floatingMenuOnClickListener);	
		m_addplayButton.setOnClickListener(m_floatingMenuOnClickListener);
		m_addplayButton_01.setOnClickListener(m_floatingMenuOnClickListener);
		//-----------设备列表布局控件---------end
		//-----------通道收藏布局控件---------start
		//通道收藏夹控件
		m_chnFavoritesListView = (ExpandableListView) m_chnFavoritesFrameLayout.findViewById(R.id.device_manage_chnfavorites_elistview);
		//播放按钮事件
		m_chnFavoritesPlay = (FloatingActionButton) m_chnFavoritesFrameLayout.findViewById(R.id.device_manage_chnfavorites_paly);
		 //点击播放通道收藏夹
		m_chnFavoritesPlay.setOnClickListener(m_floatingMenuOnClickListener);
		m_chnFavoritesListView.setGroupIndicator(null);// ----必须不要设置GroupIndicator
		m_chnFavoritesListView.addFooterView(LayoutInflater.from(m_context).inflate(R.layout.pull_to_refresh_foot, null),null, false);
		m_chnFavoritesListView.setFooterDividersEnabled(false);
		//-----------通道收藏布局控件---------end
		//-----------历史记录布局控件---------start
		//历史记录列表
		m_historyListView = (ExpandableListView) m_historyFrameLayout.findViewById(R.id.device_manage_history_listview);
		//播放按钮
		m_historyPlay = (FloatingActionButton) m_historyFrameLayout.findViewById(R.id.device_manage_history_play);
		m_historyPlay.setOnClickListener(m_floatingMenuOnClickListener);
		m_historyListView.setGroupIndicator(null);// ----必须不要设置GroupIndicator
		m_historyListView.addFooterView(LayoutInflater.from(m_context).inflate(R.layout.pull_to_refresh_foot, null),null, false);
		m_historyListView.setFooterDividersEnabled(false);
		//-----------历史记录布局控件---------end
	}

	/**
	 * Refreshes devices through MagicBox, whose answer reaches refreshVSSDeviceInfoHandler.
	 * Favorites and history are downloaded on a separate thread, which then asks
	 * refreshFavoriteHandler to redraw them.
	 */
	private class OnPullableRefreshListener implements PullToRefreshExpandableListView.OnRefreshListener
	{
		@Override
		public void onRefresh()
		{
			LogUtil.i("jhk_20170221", "下拉刷新");
			MagicBox.instance().refreshDevices(refreshVSSDeviceInfoHandler);
			new Thread()
			{
				@Override
				public void run()
				{
					// Both downloads run in turn on this thread before the redraw message is sent.
					Common.getInstance().DowndataFav(DataCenter.token, 0,DeviceManageActivityTwo.m_context);
					Common.getInstance().DowndataHistory(DataCenter.token, 0);
					SystemUtils.safeSendEmptyMessage(refreshFavoriteHandler, 0);
				};
			}.start();
		}
	}

	/**
	 * Sets the title, buttons and floating menu for the caller, then builds the tab lists in a
	 * fixed order: devices, favorites, history, each only if its flag is set.
	 */
	private void showView()
	{
		m_deviceUINavigationBarClickListener = new DeviceUINavigationBarClickListener();
		// Each caller gets its own title and buttons; an unknown caller name changes none of them.
		if (m_isFromActivity.equals("MainActivity"))
		{
			LogUtil.i("jhk_20170221", "主页界面跳转过来");
			m_navigationBar.getTv_title().setText(R.string.devmanage_devmanage);
			m_navigationBar.getBtn_right().setImageResource(R.drawable.delete_white); // deletes on both pages
			m_navigationBar.getBtn_right().setOnClickListener(m_deviceUINavigationBarClickListener);
			m_navigationBar.getBtn_left().setOnClickListener(m_deviceUINavigationBarClickListener);
			m_devslistManage.setVisibility(View.VISIBLE);
			m_deviseListFloatingMenu.setVisibility(View.VISIBLE);
			// The main play button inside the menu is used here; play_01 is the one for choosing
			// channels to return.
			m_addplayButton_01.setVisibility(View.GONE);
		}else if (m_isFromActivity.equals("RealPlayerActivity"))
		{
			LogUtil.i("jhk_20170221", "RealPlayerActivity或者BackPlayerActivity界面跳转过来");
			m_navigationBar.getTv_title().setText(R.string.devmanage_selectchan);
			m_navigationBar.getBtn_right().setImageResource(R.drawable.common_navi_btnright_addfav);
			m_navigationBar.getBtn_right().setOnClickListener(m_deviceUINavigationBarClickListener);
			m_navigationBar.getBtn_left().setOnClickListener(m_deviceUINavigationBarClickListener);
			m_devslistManage.setVisibility(View.GONE);
			m_deviseListFloatingMenu.setVisibility(View.GONE);
			// For RealPlayerActivity the floating menu is hidden and only play_01 stays, which
			// returns the chosen channels instead of starting a new player.
			m_addplayButton_01.setVisibility(View.VISIBLE);
		}
		else if (m_isFromActivity.equals("BackPlayerActivity"))
		{
			LogUtil.i("jhk_20170221", "BackPlayerActivity界面跳转过来");
			m_navigationBar.getTv_title().setText(R.string.devmanage_selectchan);
			m_navigationBar.getBtn_right().setVisibility(View.GONE);
			m_navigationBar.getBtn_left().setOnClickListener(m_deviceUINavigationBarClickListener);
			m_devslistManage.setVisibility(View.GONE);
			m_deviseListFloatingMenu.setVisibility(View.GONE);
			m_addplayButton_01.setVisibility(View.GONE);
			// For BackPlayerActivity the favorites and history play buttons are hidden too, so
			// only row taps pick channels.
			m_chnFavoritesPlay.setVisibility(View.GONE);
			m_historyPlay.setVisibility(View.GONE);
		}
		else if (m_isFromActivity.equals("RemotePlayerActivity"))
		{
			LogUtil.i("jhk_20170221", "RealPlayerActivity或者BackPlayerActivity界面跳转过来");
			m_navigationBar.getTv_title().setText(R.string.device_remote_select);
			m_navigationBar.getBtn_right().setVisibility(View.GONE);
			m_navigationBar.getBtn_left().setOnClickListener(m_deviceUINavigationBarClickListener);
			m_devslistManage.setVisibility(View.GONE);
			m_deviseListFloatingMenu.setVisibility(View.GONE);
			m_addplayButton_01.setVisibility(View.GONE);
			// For RemotePlayerActivity the blank root area is hidden too.
			m_blank.setVisibility(View.GONE);
		}
		if (m_devicesListIsShow)
		{
			try
			{
				// The tab, its text, its image and its page are appended together so their indexes
				// line up in the four lists.
				m_deviceListTab.setVisibility(View.VISIBLE);
				m_deviceManageButtonTabList.add(m_deviceListTab);
				m_deviceManageTextViewTabList.add(m_deviceListTabTv);
				m_deviceManageImgTabList.add(m_deviceListTabImg);
				m_deviceManageViewPagerList.add(m_deviseListFrameLayout);
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			if (m_deviceListTab != null)
			{
				m_deviceListTab.setVisibility(View.GONE);
			}
		}

		if (m_chanFavoriteIsShow)
		{
			try
			{
				m_channelFavoriteTab.setVisibility(View.VISIBLE);
				m_deviceManageButtonTabList.add(m_channelFavoriteTab);
				m_deviceManageTextViewTabList.add(m_channelFavoriteTabTv);
				m_deviceManageImgTabList.add(m_channelFavoriteTabImg);
				m_deviceManageViewPagerList.add(m_chnFavoritesFrameLayout);
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			if (m_channelFavoriteTab != null)
			{
				m_channelFavoriteTab.setVisibility(View.GONE);
			}
		}

		if (m_devHistoryIsShow)
		{
			try
			{
				m_historyTab.setVisibility(View.VISIBLE);
				m_deviceManageButtonTabList.add(m_historyTab);
				m_deviceManageTextViewTabList.add(m_historyTabTv);
				m_deviceManageImgTabList.add(m_historyTabImg);
				m_deviceManageViewPagerList.add(m_historyFrameLayout);
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			if (m_historyTab != null)
			{
				m_historyTab.setVisibility(View.GONE);
			}
		}

		// The first shown tab starts selected, so at least one tab flag must be true; with none,
		// get(0) throws IndexOutOfBoundsException.
		m_currTitle = m_deviceManageButtonTabList.get(0).getId();
		resetTabBackgroundColour(m_deviceManageTextViewTabList.get(0), m_deviceManageImgTabList.get(0));
	}

	/**
	 * Creates or empties the selection and data lists so onCreate begins with no selection before
	 * getSharedData adds the caller's.
	 */
	private void initDate()
	{
		if (m_devicesList == null)
		{
			m_devicesList = new ArrayList<DeviceInfo>();
		}
		else
		{
			m_devicesList.clear();
		}

		if (m_devicesListSelectDevices == null)
		{
			m_devicesListSelectDevices = new ArrayList<DeviceInfo>();
		}
		else
		{
			m_devicesListSelectDevices.clear();
		}
		
		if(m_devicesListSelectChannels ==null)
		{
			m_devicesListSelectChannels = new ArrayList<DevCart>();
		}
		else
		{
			m_devicesListSelectChannels.clear();
		}

		if (m_devicesListSelectDevicesIDList == null)
		{
			m_devicesListSelectDevicesIDList = new ArrayList<String>();
		}
		else
		{
			m_devicesListSelectDevicesIDList.clear();
		}
		if (m_devicesListSelectDevAndChannelsList == null)
		{
			m_devicesListSelectDevAndChannelsList = new HashMap<String, String>();
		}
		else
		{
			m_devicesListSelectDevAndChannelsList.clear();
		}

		if (m_deviceManageButtonTabList == null)
		{
			m_deviceManageButtonTabList = new ArrayList<LinearLayout>();
		}
		else
		{
			m_deviceManageButtonTabList.clear();
		}
		if (m_deviceManageViewPagerList == null)
		{
			m_deviceManageViewPagerList = new ArrayList<View>();
		}
		else
		{
			m_deviceManageViewPagerList.clear();
		}

		if (m_devFavoriteSelectDevFavorite == null)
		{
			m_devFavoriteSelectDevFavorite = new ArrayList<String>();
		}
		else
		{
			m_devFavoriteSelectDevFavorite.clear();
		}

		if (m_devFavorlist == null)
		{
			m_devFavorlist = new ArrayList<DevFavorNameInfo>();
		}
		else
		{
			m_devFavorlist.clear();
		}
		if (m_historyList == null)
		{
			m_historyList = new ArrayList<HistoryInfo>();
		}
		else
		{
			m_historyList.clear();
		}

		if (m_historySelectChannelsList == null)
		{
			m_historySelectChannelsList = new LinkedHashMap<String, DevCart>();
		}
		else
		{
			m_historySelectChannelsList.clear();
		}

		if (m_historyListSelectChannels == null)
		{
			m_historyListSelectChannels = new ArrayList<DevCart>();
		}
		else
		{
			m_historyListSelectChannels.clear();
		}

	}

	/**
	 * Attaches the pager adapter and the three list adapters, then the refresh, group and child
	 * listeners.
	 */
	private void initAdapter()
	{
		m_adapter = new DeviceManageViewPagerAdapter();
		// The page list is already filled by showView, so the pager's page count is fixed from
		// here on.
		m_adapter.setViews(m_deviceManageViewPagerList);
		m_deviceManageViewPager.setAdapter(m_adapter);

		m_devsListRefreshListViewAdapter = new DevivesListRefreshListViewAdapter();
		m_deviseListRefreshListView.setAdapter(m_devsListRefreshListViewAdapter);
		
		m_deviseListRefreshListView.setOnRefreshListener(new OnPullableRefreshListener());

		m_chnFavoriteListViewAdapter = new ChnFavoriteListViewAdapter();
		m_chnFavoritesListView.setAdapter(m_chnFavoriteListViewAdapter);

		m_histryListViewAdapter = new HistryListViewAdapter();
		m_historyListView.setAdapter(m_histryListViewAdapter);

		// Group taps record expanded devices; child taps play or return the tapped channel.
		m_deviseListRefreshListView.setOnGroupClickListener(new OnClickDevicesListener());
		m_deviseListRefreshListView.setOnChildClickListener (new OnClickDevicesChildListListener());

		m_chnFavoritesListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				// Remember which favorite groups are expanded
				if (!m_chnFavoritesListView.isGroupExpanded(groupPosition))
				{
					// Records the folder name with its view type before it expands, so the
					// favorites tab can reopen it later; a second tap removes it.
					DataCenter.favoricesExpanding.put(m_chnFavorList.get(groupPosition).getFavorname(), m_nType);
				}
				else
				{
					DataCenter.favoricesExpanding.remove(m_chnFavorList.get(groupPosition).getFavorname());
				}
				return false;
			}
		});

		// The favorites list reuses the device child listener, since its rows also carry a DevCart
		// tag.
		m_chnFavoritesListView.setOnChildClickListener(new OnClickDevicesChildListListener());
		m_historyListView.setOnChildClickListener(new OnClickHistoryItemListListener());
	}

	/**
	 * Devices are loaded first because getChnFavoriteData matches stored favorites against
	 * m_devicesList.
	 */
	public void getDevicesData()
	{
		getDevListData();
		getChnFavoriteData();
		getHistoryData();
		if (m_devsListRefreshListViewAdapter != null)
		{
			m_devsListRefreshListViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the page-view action that onStart and onStop send to the App Indexing API.
	 */
	public Action getIndexApiAction()
	{
		Thing object = new Thing.Builder().setName("DeviceManageActivityTwo Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();

		return new Action.Builder(Action.TYPE_VIEW).setObject(object).setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	/**
	 * Registers this screen with Common and opens the indexing session when the screen becomes
	 * visible.
	 */
	@Override
    public void onStart()
	{
		super.onStart();
		// The screen in front is the one the device refreshes reach (a picker may have replaced it)
		Common.getInstance().setDeviceManageActivityTwo(this);

		client.connect();
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	/**
	 * Ends the indexing session and disconnects the client that onStart connected.
	 */
	@Override
	public void onStop()
	{
		super.onStop();

		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}

	/**
	 * Greys every tab text and hides every tab marker, then colours the chosen text blue and shows
	 * its marker; a null argument skips all of it.
	 */
	private void resetTabBackgroundColour(TextView tv, ImageView img)
	{
		if (tv != null && img != null)
		{
			int i;
			for (i = 0; i < m_deviceManageTextViewTabList.size(); i++)
			{
				m_deviceManageTextViewTabList.get(i).setTextColor(Color.rgb(136, 136, 136));
			}
			for (i = 0; i < m_deviceManageImgTabList.size(); i++)
			{
				m_deviceManageImgTabList.get(i).setVisibility(View.INVISIBLE);
			}
			tv.setTextColor(Color.rgb(64, 154, 254));
			img.setVisibility(View.VISIBLE);
			LogUtil.i("jhk_20170221", "设置显示的按钮的背景色为选中的白色");
		}
		LogUtil.i("jhk_20170221", " 清除所有按钮背景色");
	}

	/**
	 * Replaces m_devicesList with MagicBox's current list; if that throws, the previous list
	 * stays.
	 */
	private synchronized void getDevListData()
	{
		try
		{
			m_devicesList = MagicBox.instance().getDevices();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		LogUtil.i("jhk_20170331", "获取设备数量 = " + m_devicesList.size());
	}

	/**
	 * Turns the fully selected device ids into DeviceInfo objects from m_devicesList, matching by
	 * uuid or djLsh per m_nType. The local list shadows the field; the caller stores the result in
	 * the field itself.
	 */
	private List<DeviceInfo> getDevicesListSelectDevices()
	{
		List<DeviceInfo> m_devicesListSelectDevices = new ArrayList<DeviceInfo>();
		if (m_devicesListSelectDevicesIDList != null)
		{
			Iterator<String> iterator_sn = m_devicesListSelectDevicesIDList.iterator();
			while (iterator_sn.hasNext())
			{
				String str_sn = iterator_sn.next();
				for (DeviceInfo deviceInfoTemp : m_devicesList)
				{
					if ((m_nType == 0 && deviceInfoTemp.getUuid().equals(str_sn))
							|| (m_nType == 1 && deviceInfoTemp.getDjLsh().equals(str_sn)))
					{
						m_devicesListSelectDevices.add(deviceInfoTemp);
					}
				}
			}
		}
		LogUtil.i("jhk_20170221", "被选中的设备数量 = " + m_devicesListSelectDevices.size());
		return m_devicesListSelectDevices;
	}

	/**
	 * Turns every "id_channel" key into a DevCart in map order. The device is found once per id in
	 * m_devicesList and reused for its other channels; for "abc_3" the cart gets channel 3 and the
	 * device with uuid "abc".
	 */
	private List<DevCart> getDevicesListSelectChannels()
	{
		HashMap<String, DeviceInfo> m_devices = new HashMap<String, DeviceInfo>();
		List<String> deviceNameList = new ArrayList<String>();
		List<DevCart> devCartList = new ArrayList<DevCart>();
		Set<Map.Entry<String, String>> set = m_devicesListSelectDevAndChannelsList.entrySet();
		for (Map.Entry<String, String> entry : set)
		{
			String key = entry.getKey().toString();
			String value = entry.getValue().toString();
			LogUtil.i("jhk_20170223", "key=" + key + " value=" + value);
			for (DeviceInfo deviceInfoTemp : m_devicesList)
			{
				// deviceNameList makes each device searched for only once, while the cart for
				// every key still reads it from m_devices.
				if ((m_nType == 0 && deviceInfoTemp.getUuid().equals(value)) && deviceNameList.contains(value) == false)
				{
					deviceNameList.add(value);
					m_devices.put(value, deviceInfoTemp);
					break;
				}
				else if ((m_nType == 1 && deviceInfoTemp.getDjLsh().equals(value))
						&& deviceNameList.contains(value) == false)
				{
					deviceNameList.add(value);
					m_devices.put(value, deviceInfoTemp);
					break;
				}
			}
			// The key carries the channel number after the "_"
			DevCart devCart = new DevCart();
			// The text after the first "_" is the channel; if it does not convert, the channel is
			// 0. A device id no longer listed leaves the cart's device null.
			devCart.setChannelNum(SystemUtils.ConvertStringToInt(key.split("_")[1], 0));
			devCart.setDeviceInfo(m_devices.get(value));
			devCartList.add(devCart);
		}
		return devCartList;
	}

	/**
	 * Returns the chosen history carts in the order they were picked, which the LinkedHashMap
	 * keeps.
	 */
	private List<DevCart> getHistoryListSelectChannels()
	{
		List<DevCart> devCartList = new ArrayList<DevCart>();
		Set<Map.Entry<String, DevCart>> set = m_historySelectChannelsList.entrySet();
		for (Map.Entry<String, DevCart> entry : set)
		{
			String key = entry.getKey().toString();
			DevCart value = entry.getValue();
			devCartList.add(value);
			LogUtil.i("jhk_20170221", "选中的历史记录 key=" + key);
		}
		return devCartList;
	}

    // 删除云端设备
    private void ShowDeleteCloudDeviceInfoDialog() {
        if (m_isRequestDevicesState) {
            AlertDialog.Builder alert = new AlertDialog.Builder(DeviceManageActivityTwo.this);
            alert.setTitle(R.string.alertTitle);
            alert.setMessage(R.string.alertMsg44);
            alert.setPositiveButton(R
                    .string.alertOK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alert.show();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(DeviceManageActivityTwo.this);
            alert.setTitle(R.string.alertTitle);
            alert.setMessage(R.string.alertMsg3);
            alert.setPositiveButton(R
                    .string.alertOK, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The function is counted when the user confirms, before any deletion starts.
                    BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.DEVICE_DEL);

                    if (m_devicesListSelectDevices != null) {
                        m_dialog = ProgressDialog.show(DeviceManageActivityTwo.this,
                                getResources().getString(R.string.HUDTitle),
                                getResources().getString(R.string.HUDMsg3));
                        // m_count is set before any deletion starts, since results can arrive
                        // while the loop is still running.
                        m_count = m_devicesListSelectDevices.size();
                        for (final DeviceInfo devInfo : m_devicesListSelectDevices) {
                            final String devicesn = devInfo.getUuid();
                            final String djLsh = devInfo.getDjLsh();
                            final int isOpen = PushDBManager.getInstance(m_context).getPush(devicesn);
                            if (isOpen != 0) {
                                //如果开启推送
                                Message msg = new Message();
                                msg.what = 99;
                                msg.obj = devInfo;
                                // A device not registered for push (0 = registered) goes straight
                                // to MagicBox deletion, and its result arrives on deleteDeviceHandler.
                                MagicBox.instance().deleteDevice(devInfo.getDjLsh(), deleteDeviceHandler);
                            } else {//未开启
                                final List<String> devicesnlist = new ArrayList<String>();
                                devicesnlist.add(devicesn);
                                String pushtoken;
                                // The push token is chosen from the profile's push type:
                                // getBdPushToken when getIsBdPush() is 1, the registration id
                                // otherwise.
                                if (m_profile.getIsBdPush() == 1) {
                                    //百度推送
                                    pushtoken = m_profile.getBdPushToken();
                                } else {
                                    pushtoken = m_profile.getRegistrationId();
                                }
                                final RegisterDevice device = new RegisterDevice();
                                device.setToken(DataCenter.token);
                                device.setPushtoken(pushtoken);
                                device.setPushtype(1);
                                new Thread() {
                                    @Override
                                    public void run() {
                                        int state = -1;
                                        // A device of type 1 with P2P type 1 skips the HTTP call
                                        // and counts as unregistered.
                                        if ((devInfo.getDeviceType() == 1) && (devInfo.getP2PType() == 1)) {
                                            state = 0;
                                        } else {
                                            state = HttpCenter
                                                    .registerOrNotDevice(
                                                            device,
                                                            devicesnlist,
                                                            "mobiledevice.unregisterEx");
                                        }
                                        Message msg = new Message();
                                        msg.what = state;
                                        msg.obj = devInfo;
                                        // The result code and device go to
                                        // unregisterPushResultHandler, which deletes on 0 or 99
                                        // and otherwise counts the device off.
                                        SystemUtils
                                                .safeSendMessage(unregisterPushResultHandler,
                                                        msg);
                                    }
                                }.start();
                            }
                        }
                    }
                }
            });
            alert.setNegativeButton(R.string.alertCancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alert.show();
        }
    }

    // 删除本地设备
    public void ShowDeleteLocalDeviceInfoDialog() {


        BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.DEVICE_DEL);

        if (m_isRequestDevicesState) {
            AlertDialog.Builder alert = new AlertDialog.Builder(DeviceManageActivityTwo.this);
            alert.setTitle(R.string.alertTitle);
            alert.setMessage(R.string.alertMsg44);
            alert.setPositiveButton(R
                    .string.alertOK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alert.show();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(DeviceManageActivityTwo.this);
            alert.setTitle(R.string.alertTitle);
            alert.setMessage(R.string.alertMsg3);
            alert.setPositiveButton(R
                    .string.alertOK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    m_dialog = ProgressDialog.show(DeviceManageActivityTwo.this,
                            getResources().getString(R.string.HUDTitle),
                            getResources().getString(R.string.HUDMsg3));

                    // m_count starts at the number of selected devices; skipped ones are counted
                    // off in the loop.
                    m_count = m_devicesListSelectDevices.size();

                    // Loops over a copy, so removals by deleteDeviceHandler cannot disturb the
                    // iteration.
                    List<DeviceInfo> lstDevRemove = new ArrayList<DeviceInfo>();
                    for (DeviceInfo dev : m_devicesListSelectDevices) {
                        lstDevRemove.add(dev);
                    }
                    for (final DeviceInfo devInfo : lstDevRemove) {
                        final String devicesn = devInfo.getUuid();

                        // DataCenter.devicesn is cleared when it points at a device being deleted.
                        if (devicesn.equals(DataCenter.devicesn)) {
                            DataCenter.devicesn = "";
                        }
                        final String djLsh = devInfo.getDjLsh();
                        // Only devices with getDid() >= 0 are sent for deletion. The others are
                        // skipped and counted off at once.
                        if (devInfo.getDid() >= 0) {
                            MagicBox.instance().deleteDevice(djLsh, deleteDeviceHandler);
                        } else {
                            m_count--;
                        }
                    }
                }
            });
            alert.setNegativeButton(R.string.alertCancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alert.show();
        }
    }

    //将选中的通道添加到收藏夹
    protected void showAddChannelToFavDialog(final List<DevCart> devicesListSelectChannels) {
        //获取的是所有的收藏夹
        try {
            // A read failure keeps the previous list and is only logged.
            m_chnFavorList = m_chnFavorDBManager
                    .getChaFavorNameInfoList(m_nType);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("jhk","这里可能会打开数据库失败  ----DeviceManageActivityTwo----833");
        }

        if (m_chnFavorList != null) {
            final String[] favorite = new String[m_chnFavorList.size()];
            final List<String> favoriteList = new ArrayList<String>();
            final int[] favoriteid = new int[m_chnFavorList.size()];
            int size = m_chnFavorList.size();
            int autoFavoritesIndex = 0;
            if (size != 0) {
                //找出已有 "Favorites NN" 收藏夹的最大序号
                for (int i = 0; i < m_chnFavorList.size(); i++) {
                    String favorname = m_chnFavorList.get(i).getFavorname();
                    // Only names longer than the 10-character prefix "Favorites " are checked, and
                    // the rest must parse as an integer.
                    if (favorname.length() > 10) {

                        String substring = favorname.substring(0, 10);
                        boolean equal = substring.equals("Favorites ");
                        if (equal) {
                            String substring1 = favorname.substring(10);
                            int indexTemp = 0;
                            try {
                                // "Favorites 03", "Favorites 12" and "Home" give 12 as the highest
                                // number, so the suggested name becomes "Favorites 13".
                                indexTemp = Integer.parseInt(substring1);
                                if (autoFavoritesIndex < indexTemp) {
                                    autoFavoritesIndex = indexTemp;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                    }


                    favoriteList.add(favorname);
                    favorite[i] = m_chnFavorList.get(i).getFavorname();
                    favoriteid[i] = m_chnFavorList.get(i).getId();
                }
            }
            String autoFavoritesName;
            // Numbers below 10 get a leading zero: with no numbered folder the suggestion is
            // "Favorites 01".
            if (autoFavoritesIndex + 1 < 10) {
                autoFavoritesName = "Favorites 0" + (autoFavoritesIndex + 1);
            } else {
                autoFavoritesName = "Favorites " + (autoFavoritesIndex + 1);
            }
            // 新增收藏夹
            final AlertDialog alertDialog = new AlertDialog.Builder(
                    DeviceManageActivityTwo.this).create();
            // The dialog is shown before its content is set, since its window is only ready to
            // take a custom layout once shown.
            alertDialog.show();
            alertDialog.getWindow().setContentView(
                    getLayoutInflater().inflate(R.layout.addfav, null));
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//窗体深度透明
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); //允许弹出输入法
            alertDialog.setCanceledOnTouchOutside(false);  //false点击外面 不关闭对话框
            LinearLayout layout = (LinearLayout) alertDialog.getWindow().findViewById(R.id.home_addfavorite_frame);
            RelativeLayout m_queryDeviceId = (RelativeLayout) alertDialog.getWindow().findViewById(R.id.home_addfavorite_Rl);

            final EditText editTextName = (EditText) alertDialog.getWindow().findViewById(R.id.home_addfavorite_et);
            //默认名称
            editTextName.setText(autoFavoritesName);
            editTextName.requestFocus();
            RelativeLayout pullImg = (RelativeLayout) alertDialog.getWindow().findViewById(R.id.home_addfavorite_img);
            // The drop-down arrow is hidden when there are no folders to choose from.
            if (favoriteList == null || favoriteList.size() == 0) {
                pullImg.setVisibility(View.INVISIBLE);
            } else if (favoriteList != null && favoriteList.size() > 0) {
                pullImg.setVisibility(View.VISIBLE);
            }
            pullImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View popView = getLayoutInflater().inflate(R.layout.add_favorites_list, null);
                    // The list is 131 dp tall; with five items or fewer each gets a fifth of that.
                    // Three items give 3 × (px / 5), with integer division.
                    int px = DensityUtil.dip2px(m_context, 131f);
                    if (favoriteList != null) {
                        if (favoriteList.size() <= 5) {
                            px = px / 5;
                            px = favoriteList.size() * px;
                        }
                    }
                    ListView favoricesListView = (ListView) popView.findViewById(R.id.add_favorites_list);
                    // The adapter highlights the folder whose name equals the text in the field at
                    // the time the list opens.
                    final AddChannelToFavAdapter addChannelToFavAdapter = new AddChannelToFavAdapter(favoriteList, editTextName.getText().toString());

                    favoricesListView.setAdapter(addChannelToFavAdapter);
                    // The popup is as wide as the row it drops from and focusable, so a tap
                    // outside closes it.
                    final PopupWindow popupWindow = new PopupWindow(popView, m_queryDeviceId.getWidth(), px, true);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(m_context, R.drawable.lucency));
                    popupWindow.showAsDropDown(m_queryDeviceId);
                    //监听设置名称
                    favoricesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            // Picking a folder puts its name into the field and the cursor after
                            // it; the folder is only used once the user confirms.
                            String favName=favoriteList.get(position);
                            editTextName.setText(favName);
                            //输入框选择 光标处于最后
                            editTextName.setSelection(favName.length());
                            popupWindow.dismiss();
                        }
                    });
                }
            });
            //用于隐藏输入法
            final InputMethodManager imm = (InputMethodManager) editTextName.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            //点击取消 按键
            alertDialog.getWindow().findViewById(R.id.alert_btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //隐藏输入法
                    imm.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);
                    alertDialog.dismiss();
                }
            });
            //点击确定
            alertDialog.getWindow().findViewById(R.id.alert_btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String favName = editTextName.getText().toString();
                    // An empty name only shows a toast and keeps the dialog open.
                    if (favName.isEmpty()) {
                        Toast.makeText(m_context, R.string.alertMsg52, Toast.LENGTH_SHORT).show();
                    } else {
                        // An existing folder is reused as is; its id is looked up below like a new
                        // one's.
                        if (favoriteList.contains(favName)) {
                            //收藏夹已存在，执行添加事件
                        } else {
                            // Newlines and "_" are removed, so the folder part of a
                            // "folder_device_channel" key splits off cleanly at its first "_".
                            String tablename = editTextName.getText().toString().replace("\n", "").replace("_", "");
                            //收藏夹不存在，新增收藏夹
                            int scj_id = m_chnFavorDBManager.getThisScj_id();
                            m_chnFavorDBManager.insertfavDevname(m_nType, scj_id, tablename, null);
                            //重新获取收藏夹信息
                            m_chnFavorList = m_chnFavorDBManager.getChaFavorNameInfoList(m_nType);
                            // A new folder is recorded as expanded, so the favorites tab opens it
                            // when shown.
                            DataCenter.favoricesExpanding.put(tablename, m_nType);

                        }
                        //直接将输入一个名称查找到识别id
                        ChaFavorNameInfo chaFavorNameInfo = m_chnFavorDBManager.find(m_nType, favName.replace("_", ""));
                        //防止出现空
                        if (chaFavorNameInfo != null) {

                            int favorId = chaFavorNameInfo.getId();
                            if (devicesListSelectChannels != null && devicesListSelectChannels.size() > 0) {
                                for (DevCart devCart : devicesListSelectChannels) {
                                    FavorChaInfo FavorChaInfo1 = new FavorChaInfo();
                                    // Every channel stores the djLsh as its device id, with -1
                                    // when it does not convert; cloud channels also store the
                                    // uuid.
                                    FavorChaInfo1.setDevID(SystemUtils.ConvertStringToInt(devCart.getDeviceInfo().getDjLsh(), -1));
                                    FavorChaInfo1.setChnNum(devCart.getChannelNum());
                                    FavorChaInfo1.setScjid(favorId);
                                    if (m_nType == 0) {
                                        FavorChaInfo1.setUuid(devCart.getDeviceInfo().getUuid());
                                    }
                                    FavoriteChannelInfoDBManager.addFavoriteChannelInfo(m_nType, FavorChaInfo1,
                                            favorId);
                                }
                                //收藏数据上传
                                if (m_nType == 0) {
                                    DataCenter.favoriteChanged = true;
                                    upFavorite();

                                }

                                Toast.makeText(m_context, R.string.alertMsg30,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                LogUtil.e("jhk", "添加失败，通道为空");

                            }
                        } else {
                            LogUtil.e("jhk", "添加失败，没找到收藏夹");
                        }
                        // The keyboard is hidden before the dialog closes, whether or not the
                        // channels were saved.
                        imm.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);
                        alertDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 删除选中的收藏通道及收藏夹
     */
    private void showChnFavDialog() {
        // 确认提示框
        AlertDialog.Builder alert = new AlertDialog.Builder(
                DeviceManageActivityTwo.this);
        alert.setTitle(R.string.alertTitle);
        alert.setMessage(R.string.alertMsg51);
        alert.setPositiveButton(R
                .string.alertOK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //通道收藏夹
                FavorChaDBManager favorChaDBManager = FavorChaDBManager
                        .getInstance(m_context, m_context.getString(R.string.home_favdev_default));

                //删除收藏夹里面的通道 将通道删除了，名称还在
                Iterator<String> devFavoriteIt = m_chnFavoriteSelectChn.keySet().iterator();
                String devName;
                String chnNum;
                while (devFavoriteIt.hasNext()) {
                    String key = devFavoriteIt.next();
                    // The key "folder_device_channel" gives the device name at index 1 and the
                    // channel number at index 2.
                    devName = key.split("_")[1];
                    chnNum = key.split("_")[2];
                    String favorName = m_chnFavoriteSelectChn.get(key);
                    ChaFavorNameInfo chaFavorNameInfo = favorChaDBManager.find(m_nType, favorName);
                    if (chaFavorNameInfo != null) {
                        int scj_id = chaFavorNameInfo.getId();
                        //找到该收藏夹的通道列表，查找需要删除的通道
                        List<DevCart> devCarts = m_chnFavoriteChnInfoList.get(favorName);
                        // Only carts matching both the device name and the channel are deleted, by
                        // id, uuid, channel and folder id.
                        for (int i = 0; i < devCarts.size(); i++) {

                            DeviceInfo deviceInfo = devCarts.get(i).getDeviceInfo();
                            if (devCarts.get(i).getDeviceInfo().getDevname().equals(devName) && devCarts.get(i).getChannelNum() == SystemUtils.ConvertStringToInt(chnNum, 0))
                                //根据数据判断唯一的通道 才拿去删除
                                FavoriteChannelInfoDBManager.deletefavorcha(m_nType, SystemUtils.ConvertStringToInt(deviceInfo.getDjLsh(), -1), deviceInfo.getUuid(), SystemUtils.ConvertStringToInt(chnNum, 0), scj_id);

                        }
                        LogUtil.i("jhk_20170221", "删除设通道收藏夹 " + favorName + " 下的设备 =" + devName + "_" + chnNum);

                    }

                }
                // The channel selection is cleared once all its entries have been handled.
                m_chnFavoriteSelectChn.clear();
                //删除收藏夹名
                for (int i = 0; i < m_chnFavoriteSelectChnFavorite.size(); i++) {
                    String favorName = m_chnFavoriteSelectChnFavorite.get(i);
                    ChaFavorNameInfo chaFavorNameInfo = favorChaDBManager.find(m_nType, favorName);
                    if (chaFavorNameInfo != null) {
                        int scj_id = chaFavorNameInfo.getId();
                        //  删除对应表数据
                        FavoriteChannelInfoDBManager.deletefavorItem(m_nType, scj_id);
                        //同时删除名称表数据
                        favorChaDBManager.deleteChaFavor(m_nType, scj_id);
                        LogUtil.i("jhk_20170221", "删除设通道收藏夹 " + favorName);

                    }
                }
                m_chnFavoriteSelectChnFavorite.clear();

                // Cloud changes are uploaded, then the folder data is rebuilt and the list
                // redrawn.
                if (m_nType == 0) {
                    DataCenter.favoriteChanged = true;
                    upFavorite();
                    LogUtil.i("jhk_20161027", "通道收藏夹数据上传-删除操作");
                }
                getChnFavoriteData();

                m_chnFavoriteListViewAdapter.notifyDataSetChanged();
            }
        });
        alert.setNegativeButton(R.string.alertCancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Starts the list's refresh by code, the same way as a pull gesture.
     */
    private void pullToRefreshListView() {
        m_deviseListRefreshListView.pullToRefreshManually();
    }

	/**
	 * Returns to the caller and finishes: RESULT_CANCELED with the given intent by default, or
	 * code 5 when the caller is RemotePlayerActivity.
	 */
	public void ResultActivity(Intent intent) {

		setResult(Activity.RESULT_CANCELED, intent);

		if (m_isFromActivity.equals("BackPlayerActivity")) {
			LogUtil.i("jhk_20170221", "finish  0");
			setResult(Activity.RESULT_CANCELED, intent);
		} else if (m_isFromActivity.equals("RemotePlayerActivity")) {
			setResult(5, intent);
			LogUtil.i("jhk_20170221", "finish  5");
		}

		finish();

	}

	/*
	 * 该函数将客户端的历史记录和收藏夹上传到服务器
	 */
	public void upFavorite() {

		// The upload runs off the UI thread. A change flag is cleared before its upload and set
		// again when the server call does not return 0, so a failed upload is tried again on the
		// next call. loveChanged is cleared without any upload.
		new Thread() {

			@Override
			public void run() {
				// History goes first, then favorites; each upload runs only when its flag is set,
				// and a failure in one does not stop the other.
				super.run();

				LogUtil.i("jhk_20170221", "是否开始上传历史记录=" + DataCenter.historyChanged);

				if (DataCenter.historyChanged) {

					DataCenter.historyChanged = false;
					int nHistoryLoc = Common.getInstance().SendDataHistory(DataCenter.token, m_nType);
					if (nHistoryLoc == 0) {
						LogUtil.i("jhk_20170221", "历史记录上传到服务器");
					} else {
						DataCenter.historyChanged = true;
						LogUtil.i("jhk_20170221", "历史记录上传到服务器失败");
					}
				}

				if (DataCenter.favoriteChanged) {

					DataCenter.favoriteChanged = false;
					int nFavoritePos = Common.getInstance().SendDataFavorite(DataCenter.token, m_nType, m_context);
					if (nFavoritePos == 0) {
						LogUtil.i("jhk_20170221", "收藏夹上传到服务器");
					} else {
						DataCenter.favoriteChanged = true;
						LogUtil.i("jhk_20170221", "收藏夹数据库上传失败");
					}
				}

				if (DataCenter.loveChanged) {
					DataCenter.loveChanged = false;
				}
			}

		}.start();

	}

	/**
	 * Back returns to the caller with a result that depends on it: RealPlayerActivity gets
	 * RESULT_FIRST_USER and the channels, BackPlayerActivity gets its own list back,
	 * RemotePlayerActivity gets code 5, MainActivity nothing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (m_isFromActivity.equals("RealPlayerActivity")) {

				Intent intent = new Intent();
				intent.setClass(DeviceManageActivityTwo.this, RealPlayerActivity.class);
				intent.putExtra("fromMainActivity", m_isFromMainActivity); // 给RealPlayerActivity的参数
				if (m_devicesListSelectChannels != null && m_devicesListSelectChannels.size() > 0) {
					// m_devicesListSelectChannels holds the caller's online channels from
					// getSharedData, unless a button has rebuilt it from the current selection
					// since.
					intent.putExtra("RealPlayer_devices", (Serializable) m_devicesListSelectChannels); // 把通道列表传递给RealPlayerActivity
				}

				setResult(Activity.RESULT_FIRST_USER, intent);

			} else if (m_isFromActivity.equals("BackPlayerActivity")) {

				@SuppressWarnings("unchecked")
				List<DevCart> addChannelActivity = (List<DevCart>) this.getIntent().getSerializableExtra("AddChannelActivity");

				Intent intent = new Intent();
				intent.putExtra("AddChannelList", (Serializable) addChannelActivity);
				setResult(Activity.RESULT_CANCELED, intent);

			} else if (m_isFromActivity.equals("MainActivity")) {
				LogUtil.i("jhk_20170221", " 设备管理 返回 到主页");

			} else if (m_isFromActivity.equals("RemotePlayerActivity")) {
				setResult(5);
			}

			finish();

		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Returning false after finish leaves the event unconsumed; other keys go to the default
		// handling.
		return false;

	}

	/**
	 * 推送开关提示对话框
	 */
	private Dialog createDialog(boolean b) {
		LayoutInflater inflater = LayoutInflater.from(m_context);
		View v = inflater.inflate(R.layout.remind_dialog, null);// 得到加载view

		TextView text_remind_dialog = (TextView) v.findViewById(R.id.text_remind_dialog);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_layout);// 加载布局

		if (b) {
			text_remind_dialog.setText(getResources().getString(R.string.dialog_push_close));
		} else {
			text_remind_dialog.setText(getResources().getString(R.string.dialog_push_open));
		}
		Dialog loadingDialog = new Dialog(this, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		return loadingDialog;
	}

	/**
	 * 从服务器端删除设备，结果发送给deleteCloudVSSDeviceInfoResultHandler
	 */
	private void DeleteCloudDeviceInfoDeal(final DeviceInfo deviceInfo) {
		new Thread() {
			@Override
			public void run() {
				int temp = 0;

				if (deviceInfo.getP2PType() == 1) {
					temp = HttpCenter.deleteMNDevice(deviceInfo);

				} else {
					temp = HttpCenter.deleteDevice(DataCenter.token, deviceInfo.getUuid());
				}

				Message m_msg = new Message();
				m_msg.what = temp;
				LogUtil.i("jhk_20161207", "删除操作返回值=" + temp);
				m_msg.obj = deviceInfo;
				SystemUtils.safeSendMessage(deleteCloudVSSDeviceInfoResultHandler, m_msg);
			}
		}.start();
	}

	/**
	 * Only result code 2 from a started screen refreshes the devices; the request code is not
	 * checked.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {
		case 2:
			LogUtil.i("jhk_20170221", "添加设备返回");
			MagicBox.instance().refreshDevices(refreshVSSDeviceInfoHandler);
			break;
		}
	}

	/**
	 * 实时浏览
	 * 
	 * @param id 被点击的播放按钮
	 */
	private void ShowRealPlayView(int id) {

		List<DevCart> devCartsList = new ArrayList<DevCart>(); // 要实时浏览的通道列表(存放一组设备)
		List<DevCart> devCartsListTempA = new ArrayList<DevCart>(); // 要实时浏览的通道列表(存放多组设备)
		Intent intent = new Intent();
		List<DevCart> allDevCartsList = new ArrayList<DevCart>(); // 要实时浏览的所有通道列表(包括在线和不在线)

		// Every channel of every device is listed, from 1 to its channel count, online or not, for
		// RealPlayer_alldevices.
		if (m_devicesList != null) {

			// A device whose channel count is not a number counts as 0 channels. A count of "4"
			// gives channels 1 to 4.
			for (int i = 0; i < m_devicesList.size(); i++) { // 得到所有通道的列表，包括在线和不在线
				DeviceInfo deviceInfo = m_devicesList.get(i);
				for (int j = 0; j < SystemUtils.ConvertStringToInt(deviceInfo.getnChnNum(), 0); j++) {
					DevCart devCart = new DevCart();
					devCart.setDeviceInfo(deviceInfo);
					devCart.setChannelNum(j + 1);
					allDevCartsList.add(devCart);
				}
			}
		}

		switch (id) {
		case R.id.device_manage_chnfavorites_paly: { // 从通道收藏夹进入实时浏览

			// Nothing selected in the favorites gives a toast and no play.
			if (m_chnFavoriteSelectChn.size() < 1) {
				Toast.makeText(m_context, R.string.home_select_chn, Toast.LENGTH_SHORT).show();
				break;
			}

			if (devCartsList != null && devCartsList.size() > 0) {
				devCartsList.clear();
			}

			FavorChaDBManager.getInstance(m_context, m_context.getString(R.string.home_favdev_default));

			// 键的第二段为设备名，第三段为通道号
			Iterator<String> devFavoriteIt = m_chnFavoriteSelectChn.keySet().iterator();
			while (devFavoriteIt.hasNext()) {
				String key = devFavoriteIt.next();
				String devName = key.split("_")[1];
				String chnNum = key.split("_")[2];
				String favorName = m_chnFavoriteSelectChn.get(key);
				// Each selected key is looked up in its folder's carts by device name and channel,
				// and only online devices are kept.
				List<DevCart> devCarts = m_chnFavoriteChnInfoList.get(favorName);

				for (int i = 0; i < devCarts.size(); i++) {
					DeviceInfo deviceInfo = devCarts.get(i).getDeviceInfo();
					if (deviceInfo.getDevname().equals(devName) && devCarts.get(i).getChannelNum() == SystemUtils.ConvertStringToInt(chnNum, 0) && deviceInfo.getOnline().equals("1")) {
						boolean contain = false;
						for (DevCart devCart : devCartsList) {
							// Duplicates across folders are dropped by device id and channel, so a
							// channel in two folders plays once.
							if (devCart.getDeviceInfo().getDid() == deviceInfo.getDid() && devCart.getChannelNum() == devCarts.get(i).getChannelNum()) {
								contain = true;
								break;
							}
						}
						// At most 16 channels are taken; later ones are ignored.
						if (!contain && devCartsList.size() < 16) {
							devCartsList.add(devCarts.get(i));
							LogUtil.i("jhk_20170221", "设通道收藏夹播放的通道 " + chnNum);
						}
					}
				}
			}

			if (devCartsListTempA == null) {
				devCartsListTempA = new ArrayList<DevCart>();
			} else {
				devCartsListTempA.clear();
			}

			// Reorders by device list order and then channel: picks B3, A2, B1 with the list A, B
			// give A2, B1, B3.
			for (DeviceInfo deviceInfo : m_devicesList) {

				List<DevCart> devCartsListTemp02 = new ArrayList<DevCart>();

				for (DevCart devCart : devCartsList) {
					if (deviceInfo.getDid() == (devCart.getDeviceInfo().getDid())) {
						devCartsListTemp02.add(devCart);
					}
				}

				if (devCartsListTemp02.size() > 0) {

					for (int i = 0; i < devCartsListTemp02.size(); i++) { // 冒泡排序，依据通道从小到大对通道列表进行排序
						for (int j = 0; j < devCartsListTemp02.size() - 1 - i; j++) {
							DevCart devCartA = devCartsListTemp02.get(j);
							DevCart devCartB = devCartsListTemp02.get(j + 1);
							if (devCartA.getChannelNum() > devCartB.getChannelNum()) {
								DevCart devCartTemp = devCartA;
								devCartsListTemp02.set(j, devCartB);
								devCartsListTemp02.set(j + 1, devCartTemp);
							}
						}
					}

					devCartsListTempA.addAll(devCartsListTemp02);
				}
			}

			LogUtil.i("jhk_20170221", "设通道收藏夹播放的通道数量 " + devCartsList.size());

			if (devCartsListTempA != null && devCartsListTempA.size() > 0) {

				// RealPlayerActivity gets the reordered list as result 3, and the history is saved
				// on its own thread.
				if (m_isFromActivity.equals("RealPlayerActivity")) {

					intent.setClass(m_context, RealPlayerActivity.class);
					intent.putExtra("fromMainActivity", m_isFromMainActivity);
					intent.putExtra("RealPlayer_devices", (Serializable) devCartsListTempA);

					final List<DevCart> devCartsListTemp = new ArrayList<DevCart>();
					devCartsListTemp.addAll(devCartsListTempA);
					new Thread() {
						@Override
						public void run() {

							// 保存历史记录
							super.run();
							saveHistory(devCartsListTemp);
							LogUtil.i("jhk_20170406", "通道收藏夹 播放 保存历史记录 " + devCartsListTemp.size());
						};
					}.start();

					setResult(3, intent);
					finish();
					break;
				}

				if (m_isFromActivity.equals("BackPlayerActivity")) {
					if (devCartsList != null && devCartsList.size() > 0) {
						// BackPlayerActivity gets the picks in selection order, not the reordered
						// list.
						intent.putExtra("AddChannelList", (Serializable) devCartsList);
					}
					ResultActivity(intent);
					break;
				}

				if (m_isFromActivity.equals("MainActivity")) {
					intent.setClass(m_context, RealPlayerActivity.class);
					// From MainActivity a new player starts with the picks in selection order, and
					// this screen stays open.
					if (devCartsList != null && devCartsList.size() > 0) {
						intent.putExtra("RealPlayer_devices", (Serializable) devCartsList);
					}
					startActivity(intent);

					final List<DevCart> devCartsListTemp = new ArrayList<DevCart>();
					devCartsListTemp.addAll(devCartsList);
					new Thread() {
						@Override
						public void run() {

							// 保存历史记录
							super.run();
							saveHistory(devCartsListTemp);
							LogUtil.i("jhk_20170406", "通道收藏夹 播放 保存历史记录 " + devCartsListTemp.size());
						};
					}.start();
				}

				break;
			}

			// Reached when no picked channel is online: alertMsg72 is shown.
			Toast.makeText(m_context, R.string.alertMsg72, Toast.LENGTH_SHORT).show();
			break;
		}

		// Play button for choosing channels to return: rebuilds the selection from the channel
		// map, reorders it, and returns up to 16 online channels as result 3.
		case R.id.home_devslist_play_01: {
			if (devCartsList != null && devCartsList.size() > 0) {
				devCartsList.clear();
			}

			if (devCartsListTempA == null) {
				devCartsListTempA = new ArrayList<DevCart>();
			} else {
				devCartsListTempA.clear();
			}
			LogUtil.i("jhk_20170221", "通道选择 -- 设备列表播放按钮 被点击");

			// The field is replaced here, so a later back press sends this list.
			m_devicesListSelectChannels = getDevicesListSelectChannels(); // 得到设备管理中，当前已选中的通道

			if (m_devicesListSelectChannels != null) {

				for (DeviceInfo deviceInfo : m_devicesList) {

					List<DevCart> devCartsListTemp02 = new ArrayList<DevCart>();

					for (DevCart devCart : m_devicesListSelectChannels) {
						if (deviceInfo.getDid() == (devCart.getDeviceInfo().getDid())) {
							devCartsListTemp02.add(devCart);
						}
					}

					if (devCartsListTemp02.size() > 0) {

						for (int i = 0; i < devCartsListTemp02.size(); i++) { // 冒泡排序，依据通道从小到大对通道列表进行排序
							for (int j = 0; j < devCartsListTemp02.size() - 1 - i; j++) {
								DevCart devCartA = devCartsListTemp02.get(j);
								DevCart devCartB = devCartsListTemp02.get(j + 1);
								if (devCartA.getChannelNum() > devCartB.getChannelNum()) {
									DevCart devCartTemp = devCartA;
									devCartsListTemp02.set(j, devCartB);
									devCartsListTemp02.set(j + 1, devCartTemp);
								}
							}
						}

						devCartsListTempA.addAll(devCartsListTemp02);
					}
				}
			}

			for (DevCart devCart : devCartsListTempA) {
				// Offline channels are skipped and the list stops growing at 16.
				if (devCart != null && devCart.getDeviceInfo().getOnline().equals("1") && devCartsList.size() < 16) {
					devCartsList.add(devCart);
				}
			}
			intent.setClass(DeviceManageActivityTwo.this, RealPlayerActivity.class);

			if (devCartsList != null && devCartsList.size() > 0) {
				// From "+" (PlayWinIndex): playing channels keep their windows, a new one takes the
				// tapped window, or the first free one once that is taken.
				if (getIntent().hasExtra("PlayWinIndex")) {
					for (DevCart devCart : devCartsList) {
						String key = (m_nType == 0 ? devCart.getDeviceInfo().getUuid() : devCart.getDeviceInfo().getDjLsh()) + "_" + devCart.getChannelNum();
						if (!m_playWinIndexList.containsKey(key)) {
							// A channel without a window takes the lowest free one from 1 upward
							// when the tapped window is taken. With windows 1 and 3 used and
							// m_playWinIndex 1, the loop sets 1, then 2, sees 2 free and stops; a
							// free tapped window 4 stays 4.
							for (int i = 1; m_playWinIndexList.containsValue("" + m_playWinIndex); i++) m_playWinIndex = i;
							m_playWinIndexList.put(key, "" + m_playWinIndex);
						}
						// Every returned cart carries its window number, old ones included.
						devCart.setPlay_WinIndex(SystemUtils.ConvertStringToInt(m_playWinIndexList.get(key), 0));
					}
				}
				intent.putExtra("RealPlayer_devices", (Serializable) devCartsList); // 将通道列表传递给RealPlayerActivity

				setResult(3, intent);

				final List<DevCart> devCartsListTemp = new ArrayList<DevCart>();
				devCartsListTemp.addAll(devCartsList);
				new Thread() {
					@Override
					public void run() {

						// 保存历史记录
						super.run();
						saveHistory(devCartsListTemp);
						LogUtil.i("jhk_20170406", "通道选择 设备列表 保存历史记录  =" + devCartsListTemp.size());
					};
				}.start();

				// History is saved on a separate thread, so finishing does not wait for it.
				finish();
			}

			break;
		}

		// Main play button: builds the list like play_01, but starts a new RealPlayerActivity with
		// the chosen channels and the full channel list, and this screen stays open.
		case R.id.home_devslist_play: {
			if (devCartsList != null && devCartsList.size() > 0) {
				devCartsList.clear();
			}

			if (devCartsListTempA == null) {
				devCartsListTempA = new ArrayList<DevCart>();
			} else {
				devCartsListTempA.clear();
			}
			LogUtil.i("jhk_20170221", "设备列表播放按钮 被点击");

			m_devicesListSelectChannels = getDevicesListSelectChannels(); // 得到设备管理中，当前已选中的通道

			if (m_devicesListSelectChannels != null) {

				for (DeviceInfo deviceInfo : m_devicesList) {

					List<DevCart> devCartsListTemp02 = new ArrayList<DevCart>();

					for (DevCart devCart : m_devicesListSelectChannels) {
						if (deviceInfo.getDid() == (devCart.getDeviceInfo().getDid())) {
							devCartsListTemp02.add(devCart);
						}
					}

					if (devCartsListTemp02.size() > 0) {

						for (int i = 0; i < devCartsListTemp02.size(); i++) { // 冒泡排序，依据通道从小到大对通道列表进行排序
							for (int j = 0; j < devCartsListTemp02.size() - 1 - i; j++) {
								DevCart devCartA = devCartsListTemp02.get(j);
								DevCart devCartB = devCartsListTemp02.get(j + 1);
								if (devCartA.getChannelNum() > devCartB.getChannelNum()) {
									DevCart devCartTemp = devCartA;
									devCartsListTemp02.set(j, devCartB);
									devCartsListTemp02.set(j + 1, devCartTemp);
								}
							}
						}

						devCartsListTempA.addAll(devCartsListTemp02);
					}
				}
			}

			for (DevCart devCart : devCartsListTempA) {
				if (devCart != null && devCart.getDeviceInfo().getOnline().equals("1") && devCartsList.size() < 16) {
					devCartsList.add(devCart);
				}
			}
			intent.setClass(DeviceManageActivityTwo.this, RealPlayerActivity.class);

			if (devCartsList != null && devCartsList.size() > 0) {
				intent.putExtra("RealPlayer_devices", (Serializable) devCartsList); // 将通道列表传递给RealPlayerActivity
				intent.putExtra("RealPlayer_alldevices", (Serializable) allDevCartsList);
				startActivity(intent);

				final List<DevCart> devCartsListTemp = new ArrayList<DevCart>();
				devCartsListTemp.addAll(devCartsList);
				new Thread() {
					@Override
					public void run() {
						saveHistory(devCartsListTemp);
					};
				}.start();
			}

			break;
		}

		// History play button: drops offline channels and repeats of the same device and channel,
		// then reorders by device list order and channel before returning them.
		case R.id.device_manage_history_play: { // 当前为历史记录界面，则相当于从历史记录进入实时浏览

			if (devCartsList != null && devCartsList.size() > 0) {
				devCartsList.clear();
			}
			m_historyListSelectChannels = getHistoryListSelectChannels();

			List<DevCart> distinctDevCartsList = new ArrayList<DevCart>();
			if (m_historyListSelectChannels != null) {

				// 得到不重复的通道历史记录列表
				for (DevCart devCart : m_historyListSelectChannels) {
					// A record whose device no longer exists has a null device and is skipped
					// here.
					if (devCart != null && devCart.getDeviceInfo() != null && devCart.getDeviceInfo().getOnline().equals("1")) {
						boolean contain = false;
						for (DevCart devCartTemp : distinctDevCartsList) {
							if (devCart.getDeviceInfo().getDid() == devCartTemp.getDeviceInfo().getDid() && devCart.getChannelNum() == devCartTemp.getChannelNum()) {
								contain = true;
							}
						}
						if (!contain) {
							distinctDevCartsList.add(devCart);
						}
					}
				}

				// 按照设备列表的顺序分组，每组内依据通道从小到大冒泡排序
				for (DeviceInfo deviceInfo : m_devicesList) {
					List<DevCart> devCartsListTemp02 = new ArrayList<DevCart>();

					for (DevCart devCart : distinctDevCartsList) {
						if (deviceInfo.getDid() == (devCart.getDeviceInfo().getDid())) {
							devCartsListTemp02.add(devCart);
						}
					}

					if (devCartsListTemp02.size() > 0) {

						for (int i = 0; i < devCartsListTemp02.size(); i++) {
							for (int j = 0; j < devCartsListTemp02.size() - 1 - i; j++) {
								DevCart devCartA = devCartsListTemp02.get(j);
								DevCart devCartB = devCartsListTemp02.get(j + 1);
								if (devCartA.getChannelNum() > devCartB.getChannelNum()) {
									DevCart devCartTemp = devCartA;
									devCartsListTemp02.set(j, devCartB);
									devCartsListTemp02.set(j + 1, devCartTemp);
								}
							}
						}

						devCartsList.addAll(devCartsListTemp02);
					}
				}
			}

			// The check uses the raw selection, so a selection with only offline channels gives no
			// toast and no result. Only RealPlayerActivity as caller gets a result.
			if (m_historyListSelectChannels.size() > 0) { // 有通道从历史记录调入

				if (m_isFromActivity.equals("RealPlayerActivity")) { // 从RealPlayerActivity跳转过来

					intent.putExtra("fromMainActivity", m_isFromMainActivity); // 给RealPlayerActivity的参数

					if (devCartsList != null && devCartsList.size() > 0) { // 将从历史记录调入的通道列表传递给RealPlayerActivity

						intent.putExtra("RealPlayer_devices", (Serializable) devCartsList);
						setResult(3, intent);

						final List<DevCart> devCartsListTemp = new ArrayList<DevCart>();
						devCartsListTemp.addAll(devCartsList);
						new Thread() {
							@Override
							public void run() {

								// 保存历史记录
								super.run();
								saveHistory(devCartsListTemp);
								LogUtil.i("jhk_20170406", "历史记录 播放 保存历史记录 " + devCartsListTemp.size());
							};
						}.start();

						finish();
					}
				}

			} else { // 没有通道从历史记录调入
				Toast.makeText(m_context, R.string.home_select_chn, Toast.LENGTH_SHORT).show();
			}

			break;

		}
		default:
			break;
		}

	}

	/**
	 * 保存添加到历史记录的通道
	 */
	private void saveHistory(List<DevCart> devCartsList) {
		
		// Time is formatted to the second, so two plays within the same second share a group.
		SimpleDateFormat formatter    =   new    SimpleDateFormat    ("yyyy-MM-dd HH:mm:ss");     
		Date curDate    =   new    Date(System.currentTimeMillis());//获取当前时间     
		String time   =   formatter.format(curDate);
		
		// 存储到本地
		for (DevCart devCart : devCartsList) {
			HistoryInfo historyInfo = new HistoryInfo();
			// Device id comes from djLsh, with 0 when it does not convert, and the uuid is stored
			// as well.
			historyInfo.setDevID(SystemUtils.ConvertStringToInt(devCart.getDeviceInfo().getDjLsh(), 0));
			historyInfo.setChnNum(devCart.getChannelNum());
			historyInfo.setuuid(devCart.getDeviceInfo().getUuid());
			historyInfo.setTime(time);
			HistoryInfoDBManager.addHistoryInfo(m_nType, historyInfo); // 添加到 数据库
			LogUtil.i("jhk_20170406", "历史纪录已经添加");
		}
		
		// 上传到 服务器
		if(m_nType==0)
		{
			DataCenter.historyChanged = true;
			upFavorite();
			LogUtil.i("jhk_20161130", "历史纪录收藏夹数据库上传");
		}
	}

	/**
	 * Also removes the screen from the application's activity list, on every path that finishes
	 * it.
	 */
	@Override
	public void finish() {
		super.finish();
		
		m_vssApplication.removeActivity(DeviceManageActivityTwo.this);
	}

	/**
	 * Toggles one history row; the key "id_channel_time" lets the same channel be picked
	 * separately under different times.
	 */
	private class HistryListViewItemOnClickListener implements View.OnClickListener
	{
		HistoryInfo historyInfo;
		public HistryListViewItemOnClickListener(HistoryInfo historyInfo)
		{
			this.historyInfo = historyInfo;
		}
		@Override
		public void onClick(View v) {
			DevCart devCart = (DevCart) v.getTag();
			if(devCart == null || devCart.getDeviceInfo()==null)
				return;
			
			int channelNum = devCart.getChannelNum();
			String key = "";
			
			if(m_nType == 0)
			{
				String strType = devCart.getDeviceInfo().getUuid();
				key = strType + "_" + channelNum + "_" + this.historyInfo.getTime();
			}
			else
			{
				String strType = devCart.getDeviceInfo().getDjLsh();
				key = strType + "_" + channelNum + "_" + this.historyInfo.getTime();
			}
			if(m_historySelectChannelsList==null)
				return;
			// A second tap removes the key, so the row checkbox toggles.
			if (m_historySelectChannelsList.containsKey(key))
			{
				m_historySelectChannelsList.remove(key);
			}
			else
			{
				m_historySelectChannelsList.put(key, devCart);
			}
			
			// If every record of this time is now picked the time is marked ticked, otherwise
			// unmarked, keeping the group checkbox in step.
			List<HistoryInfo> list = m_historyTimeMapList.get(historyInfo.getTime());
			if(list!=null)
			{
				// 判断是否包含 同一时间 所有的通道 更新 高级选择
				boolean flag = true;
				for (HistoryInfo temp : list) {
					if(m_nType==0)
					{
						if(!m_historySelectChannelsList.containsKey(temp.getuuid()+"_"+temp.getChnNum()+"_"+temp.getTime()))
						{
							flag = false;
							break;
						}
					}
					else
					{
						if(!m_historySelectChannelsList.containsKey(temp.getDevID()+"_"+temp.getChnNum()+"_"+temp.getTime()))
						{
							flag = false;
							break;
						}
					}
				}
				if(m_historySelectSameTime!=null)
				{
					if(flag)
					{
						if(!m_historySelectSameTime.contains(historyInfo.getTime()))
						{
							m_historySelectSameTime.add(historyInfo.getTime());
						}
					}
					else
					{
						if(m_historySelectSameTime.contains(historyInfo.getTime()))
						{
							m_historySelectSameTime.remove(historyInfo.getTime());
						}
					}
				}
			}
			m_histryListViewAdapter.notifyDataSetChanged();
			LogUtil.i("jhk_20170221", "历史记录被选中的 通道个数 = "+m_historySelectChannelsList.size());
		}
	}

	/**
	 * Groups are times from m_historyTimeList and children their records; each row builds its
	 * DevCart from MagicBox's current device list.
	 */
	public class HistryListViewAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			String timeStr = m_historyTimeList.get(groupPosition);
			List<HistoryInfo> list = m_historyTimeMapList.get(timeStr);
			// Out-of-range children or a missing time give null instead of throwing.
			if(list!=null&&list.size()>childPosition)
				return list.get(childPosition);
			else
				return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			
			if (convertView == null) {
				convertView = LayoutInflater.from(m_context).inflate(
						R.layout.layout_home_devices_historylist_cell, null);
			}
			String timeStr = m_historyTimeList.get(groupPosition);
			List<HistoryInfo> list = m_historyTimeMapList.get(timeStr);
			int devID = list.get(childPosition).getDevID();
			int chnNum = list.get(childPosition).getChnNum();
			list.get(childPosition).getTime();
			String uuid = list.get(childPosition).getuuid();
			
			DeviceInfo devInfo = null;
			// The device is looked up by uuid for cloud and by numeric id for local.
			if(m_nType == 0)
			{
				devInfo = MagicBox.instance().getDeviceInfoFromUuid(uuid);
			}
			else if (m_nType == 1) {
				devInfo = MagicBox.instance().getDeviceInfo(devID+"");
			}
			
			DevCart devCart = new DevCart();
			devCart.setDeviceInfo(devInfo);
			devCart.setChannelNum(chnNum);
			convertView.setTag(devCart);
		
			ImageView leftImgView = (ImageView)convertView.findViewById(R.id.home_historylist_cell_img);
			leftImgView.setImageResource(R.drawable.home_dev_pic);
			
			String path="";
			// A record whose device is missing keeps the default image, with the cart tagged, and
			// returns before texts and checkbox are set.
			if(devCart==null || devCart.getDeviceInfo()==null)
				return convertView;
			
			if(m_nType == 0)
			{
				path = ThumbnailsManager.getThumbnailpath(devCart.getDeviceInfo().getUuid(),devCart.getChannelNum());
			}
			else if (m_nType == 1) {
				path = ThumbnailsManager.getThumbnailpath(SystemUtils.ConvertStringToInt(devCart.getDeviceInfo().getDjLsh(), -1),devCart.getChannelNum());
			}
			
			// The thumbnail is used only if the file exists; otherwise the default picture set
			// above stays.
			File mfile = new File(path);
			if(mfile.exists()){
				Bitmap bmp = BitmapFactory.decodeFile(path);
				leftImgView.setImageBitmap(bmp);
			}
			
			TextView devTextView = (TextView) convertView.findViewById(R.id.home_historylist_cell_txtlabel);
			TextView chnTextView = (TextView) convertView.findViewById(R.id.home_historylist_cell_chnlabel);
			
			devTextView.setText(devInfo.getDevname());
		    chnTextView.setText(m_context.getString(R.string.home_chn)+" "+ chnNum);
		    
		    ImageView selectImgView = (ImageView)convertView.findViewById(R.id.home_historylist_cell_select_img);
			if(m_isSingleChannel)
			{
				selectImgView.setVisibility(View.INVISIBLE);
			}
			else
			{
				selectImgView.setVisibility(View.VISIBLE);
				// A new listener is attached on every bind, holding the record of this row.
				selectImgView.setOnClickListener(new HistryListViewItemOnClickListener(list.get(childPosition)));
				selectImgView.setTag(devCart);
			}
			
			// The tick state is read from the same "id_channel_time" key the listener writes.
			boolean isSelected = false;
			
			// 给 选择图标赋值
			if(m_nType == 0)
			{
				String strType = uuid;
				if(m_historySelectChannelsList!=null)
				{
					String key = strType + "_" + chnNum + "_" + timeStr;
					if(m_historySelectChannelsList.containsKey(key))
					{
						isSelected = true;
					}
				}
			}
			else if(m_nType == 1)
			{
				String strType = devID+"";
				if(m_historySelectChannelsList!=null)
				{
					String key = strType + "_" + chnNum + "_" + timeStr;
					if(m_historySelectChannelsList.containsKey(key))
					{
						isSelected = true;
					}
				}
			}
			if(isSelected)
			{
				selectImgView.setImageResource(R.drawable.check1_c);
			}
			else
			{
				selectImgView.setImageResource(R.drawable.check1);
			}
		    
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			String timeStr = m_historyTimeList.get(groupPosition);
			List<HistoryInfo> list = m_historyTimeMapList.get(timeStr);
			// The time always has a list, since both structures are built together in
			// getHistoryData.
			return list.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return m_historyTimeList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return m_historyTimeList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(m_context).inflate(
						R.layout.activity_device_manage_history_group, null);
			}
			
			Boolean isDevSelected = false;
			String timeStr = m_historyTimeList.get(groupPosition);
			
			TextView textView = (TextView)convertView.findViewById(R.id.home_historylist_group_select_tv);
			final ImageView imageView = (ImageView)convertView.findViewById(R.id.home_historylist_group_select_img);
			
			textView.setText(timeStr);
			imageView.setTag(timeStr);
			// BackPlayerActivity gets no group checkbox, so it can only pick single rows.
			if(m_isFromActivity.equals("BackPlayerActivity")){
				imageView.setVisibility(View.INVISIBLE);
			}else{
				imageView.setVisibility(View.VISIBLE);
			}
			// The group checkbox carries its time as tag, which the listener reads.
			imageView.setOnClickListener(new HistryOnGroupSelectClickListener());
			// 判断是否包含 同一时间 所有的通道 更新 高级选择
			if(m_historySelectSameTime.contains(timeStr))
			{
				isDevSelected = true;
			}

			if(isDevSelected)
			{
				imageView.setImageResource(R.drawable.check1_c);
			}
			else
			{
				imageView.setImageResource(R.drawable.check1);
			}
			
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * ViewPager切换页面监听器
	 */
	private class DeviceManageViewPagerChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * The cases assume all three tabs in order; positions count only the pages added in
		 * showView.
		 */
		public void onPageSelected(int position) {
			LogUtil.i("jhk_20170221", "onPageSelected 滑动监听 position = " + position);

			resetTabBackgroundColour(m_deviceManageTextViewTabList.get(position),
					m_deviceManageImgTabList.get(position));

			m_currTitle = m_deviceManageButtonTabList.get(position).getId();
			switch (position) {
			case 0:
				if(m_isFromActivity.equals("RealPlayerActivity")){
					m_navigationBar.getBtn_right().setVisibility(View.VISIBLE);
					m_navigationBar.getBtn_right().setImageResource(R.drawable.common_navi_btnright_addfav);
				}
				break;
			case 1: // 通道收藏夹
				if(m_isFromActivity.equals("RealPlayerActivity")){
					m_navigationBar.getBtn_right().setVisibility(View.VISIBLE);
					m_navigationBar.getBtn_right().setImageResource(R.drawable.delete_white);
				}
				
				// Outside MainActivity, reopens recorded folders of this view type and removes
				// records of folders that no longer exist.
				if (!m_isFromActivity.equals("MainActivity")) {
					Map<String, Integer> favoricesExpanding = DataCenter.favoricesExpanding;
					LogUtil.i("jhk_20170622", "总数 = "+favoricesExpanding.size());
					if(favoricesExpanding!=null&&m_chnFavorList!=null)
					{
						Iterator<Map.Entry<String,Integer>> iter = favoricesExpanding.entrySet().iterator();
						while (iter.hasNext()) {
							
							Map.Entry<String,Integer> entry = (Map.Entry<String,Integer>)iter.next();  
							String favName = (String)entry.getKey();  
							int strKey = (int)entry.getValue();
							
							if(strKey == m_nType)
							{
								Boolean isHaveFav = false;
								for (int i=0;i<m_chnFavorList.size();i++) {
									if(m_chnFavorList.get(i).getFavorname().equals(favName))
									{
										isHaveFav = true;
										m_chnFavoritesListView.expandGroup(i);
										break;
									}
								}
								if(!isHaveFav)
								{
									iter.remove();
								}
							}
						}
					}
					LogUtil.i("jhk_20170622", "总数 1 = "+favoricesExpanding.size());
				}
				getChnFavoriteData();
				m_chnFavoriteListViewAdapter.notifyDataSetChanged();
				LogUtil.i("jhk_20170221 ", "通道收藏夹"+ m_deviceManageViewPager.getCurrentItem() + "页卡游标");
				break;
			case 2: // 历史记录
				if(m_isFromActivity.equals("RealPlayerActivity")){
					m_navigationBar.getBtn_right().setVisibility(View.VISIBLE);
					m_navigationBar.getBtn_right().setImageResource(R.drawable.common_navi_btnright_addfav);
				}

				// More than two groups open the newest two, exactly two open one, and a single
				// group stays closed.
				int groupCount = m_histryListViewAdapter.getGroupCount();
				if(groupCount>2)
				{
				    m_historyListView.expandGroup(0);
				    m_historyListView.expandGroup(1);
				}
				else if(groupCount>1)
				{
					m_historyListView.expandGroup(0);
					
				}
				break;
			}
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Renames a folder through a dialog; an empty name, the same name, or a name another folder
	 * has only shows a toast and keeps the dialog open.
	 */
	private class ChnFavoriteGroupRenameOnClickListener implements View.OnClickListener {
		private AlertDialog alertDialog;
		private EditText editTextName;
		private InputMethodManager imm;
		String favorname = "";
		int scj_id;

		public ChnFavoriteGroupRenameOnClickListener(int scj_id, String favorname) {
			this.scj_id = scj_id;
			this.favorname = favorname;
		}


		@Override
		public void onClick(View v) {
			try {
				alertDialog = new AlertDialog.Builder(DeviceManageActivityTwo.this).create();
				alertDialog.show();
				// The dialog is shown first so its window can take the custom layout.
				alertDialog.getWindow().setContentView(R.layout.rename);
				alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				alertDialog.setCanceledOnTouchOutside(false);
				editTextName = (EditText) alertDialog.getWindow().findViewById(
						R.id.home_addfavorite_et);
				editTextName.setText(favorname);

				editTextName.requestFocus();
				imm = (InputMethodManager) editTextName.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				alertDialog.getWindow().findViewById(R.id.alert_btn_cancel)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								imm.hideSoftInputFromWindow(
										editTextName.getWindowToken(), 0); // 隐藏键盘
								alertDialog.dismiss();
							}
						});
				alertDialog.getWindow().findViewById(R.id.alert_btn_sure)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String real_name = editTextName.getText().toString();
								try {
									if(real_name.isEmpty()){
										Toast.makeText(
												m_context,
												R.string.alertMsg31,
												Toast.LENGTH_SHORT).show();
										return;
									}else if(favorname.equals(real_name)){
										Toast.makeText(
												m_context,
												R.string.alertMsg32,
												Toast.LENGTH_SHORT).show();
										return;
									}

									boolean repetition = false;
									if (m_chnFavorList != null) {
										for (ChaFavorNameInfo chaFavorNameInfo : m_chnFavorList) {
											// Names are compared exactly, so a different case
											// counts as a new name.
											if (chaFavorNameInfo.getFavorname().equals(real_name) && !favorname.equals(real_name)) {
												repetition = true;
												break;
											}
										}

										if(repetition){
											Toast.makeText(
													m_context,
													R.string.alertMsg32,
													Toast.LENGTH_LONG).show();
											return;
										}

										// The rename is by folder id, so the folder's channels
										// stay attached; the list is then rebuilt and cloud data
										// uploaded.
										FavorChaDBManager
												.getInstance(
														m_context,
														m_context
																.getString(R.string.home_favdev_default))
												.alterChaFavorName(m_nType,scj_id,real_name);


										getChnFavoriteData();
										m_chnFavoriteListViewAdapter.notifyDataSetChanged();
										if (m_nType == 0) {
											//设置收藏夹标志为true
											DataCenter.favoriteChanged = true;
											LogUtil.i("jhk_20161130","通道收藏夹数据库上传-删除操作");
											upFavorite();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								imm.hideSoftInputFromWindow(
										editTextName.getWindowToken(), 0); // 隐藏键盘
								alertDialog.dismiss();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Toggles a whole folder: ticks or unticks its name and every one of its listed channels.
	 */
	private class ChnFavoriteOnGroupSelectClickListener implements View.OnClickListener {
		String favorname = "";
		int scj_id;

		public ChnFavoriteOnGroupSelectClickListener(int scj_id, String favorname) {
			this.scj_id = scj_id;
			this.favorname = favorname;
		}

		@Override
		public void onClick(View view) {
			if (m_chnFavoriteSelectChnFavorite != null) {
				if (m_chnFavoriteSelectChnFavorite.contains(favorname)) {
					m_chnFavoriteSelectChnFavorite.remove(favorname);

					// Untick removes only keys of channels currently listed for the folder;
					// channels of deleted devices are not in it.
					List<DevCart> devCarts = m_chnFavoriteChnInfoList.get(favorname);
					if (devCarts != null) {
						for (int i = 0; i < devCarts.size(); i++) {
							if (m_chnFavoriteSelectChn.containsKey(favorname + "_" + devCarts.get(i).getDeviceInfo().getDevname() + "_" + devCarts.get(i).getChannelNum())) {
								m_chnFavoriteSelectChn.remove(favorname + "_" + devCarts.get(i).getDeviceInfo().getDevname() + "_" + devCarts.get(i).getChannelNum());
							}
						}
					}

				} else {
					m_chnFavoriteSelectChnFavorite.add(favorname);
					List<DevCart> devCarts = m_chnFavoriteChnInfoList.get(favorname);
					if (devCarts != null) {
						for (int i = 0; i < devCarts.size(); i++) {
							if (!m_chnFavoriteSelectChn.containsKey(favorname + "_" + devCarts.get(i).getDeviceInfo().getDevname() + "_" + devCarts.get(i).getChannelNum())) {
								m_chnFavoriteSelectChn.put(favorname + "_" + devCarts.get(i).getDeviceInfo().getDevname() + "_" + devCarts.get(i).getChannelNum(), favorname);
							}
						}
					}
				}
			}

			LogUtil.i("jhk_20170221", "通道收藏夹 选中的收藏夹 个数 = " + m_chnFavoriteSelectChnFavorite.size());
			LogUtil.i("jhk_20170221", "通道收藏夹 选中的收藏夹下的通道 个数 = " + m_chnFavoriteSelectChn.size());
			m_chnFavoriteListViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 实时预览 录像回放 右侧 历史通道 选中的按钮点击事件
	 */
	private class HistryOnGroupSelectClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {

			String date = (String) view.getTag();
			List<HistoryInfo> historyInfos;
			boolean isSelect = false;

			if(m_historySelectSameTime != null){
				if(!m_historySelectSameTime.contains(date)){
					m_historySelectSameTime.add(date);
					isSelect = true;
				}else{
					m_historySelectSameTime.remove(date);
					isSelect = false;
				}
			}

			historyInfos = m_historyTimeMapList.get(date);
			if(historyInfos != null){
				String uuid;
				String djLsh;
				DeviceInfo devInfo = null;
				String key = null;
				for(int i=0; i<historyInfos.size(); i++) {
					HistoryInfo historyInfo = historyInfos.get(i);
					DevCart devCart = new DevCart();
					uuid = historyInfo.getuuid();
					djLsh = historyInfo.getDevID()+"";

					if (m_nType == 0) {
						// Cloud records without a uuid are skipped.
						if (uuid.equals("")) {
							continue;
						}
						devInfo = MagicBox.instance().getDeviceInfoFromUuid(uuid);
						devCart.setDeviceInfo(devInfo);
						devCart.setChannelNum(historyInfo.getChnNum());

					} else if (m_nType == 1) {
						if (djLsh == null) {
							continue;
						}
						devInfo = MagicBox.instance().getDeviceInfo(djLsh);
						devCart.setDeviceInfo(devInfo);
						devCart.setChannelNum(historyInfo.getChnNum());
					}
					// Records whose device is missing or whose channel is 0 are skipped.
					if(devInfo != null && historyInfo.getChnNum() != 0) {
						if (m_nType == 0) {
							uuid = devCart.getDeviceInfo().getUuid();
							key = uuid + "_" + historyInfo.getChnNum() + "_" + date;
						} else {
							djLsh = devCart.getDeviceInfo().getDjLsh();
							key = djLsh + "_" + historyInfo.getChnNum() + "_" + date;
						}

						if (m_historySelectChannelsList.containsKey(key)) {
							m_historySelectChannelsList.remove(key);
							if (isSelect) {
								m_historySelectChannelsList.put(key, devCart);
							}
						} else {
							if (isSelect) {
								m_historySelectChannelsList.put(key, devCart);
							}
						}
					}
				}

			}
			m_histryListViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Folders are the groups and their stored channels the children. channelinfoList caches each
	 * folder's channels by folder id; getChildrenCount and getGroupView reload it from the
	 * database, and getChildView reads it.
	 */
	public class ChnFavoriteListViewAdapter extends BaseExpandableListAdapter {

		/**
		 * 装分组数据
		 */
		HashMap<String, List<FavorChaInfo>> channelinfoList = new HashMap<String, List<FavorChaInfo>>();

		@Override
		public int getGroupCount() {
			return m_chnFavorList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each call re-reads the folder's channels from the database, so counts follow
			// deletions right away.
			int scj_id = m_chnFavorList.get(groupPosition).getId();

			if(channelinfoList.containsKey(""+scj_id)){
				channelinfoList.remove(""+scj_id);
			}

			List<FavorChaInfo> chafavinfolist = FavoriteChannelInfoDBManager.getFavoriteList(m_nType, scj_id);
			channelinfoList.put(""+scj_id, chafavinfolist);

			return chafavinfolist.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return m_chnFavorList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			int nSCJID = m_chnFavorList.get(groupPosition).getId();
			List<FavorChaInfo> lst = channelinfoList.get("" + nSCJID);
			if ((lst != null) && (lst.size()>childPosition) ) {
				return lst.get(childPosition);
			}
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			View view;
			if (convertView == null) {
				view = LayoutInflater.from(m_context).inflate(R.layout.all_expand_list, null);
			} else {
				view = convertView;
			}

			Boolean isDevSelected = false;
			int scj_id = m_chnFavorList.get(groupPosition).getId();


			if(channelinfoList.containsKey(""+scj_id)){
				channelinfoList.remove(""+scj_id);
			}

			List<FavorChaInfo> chafavinfolist = FavoriteChannelInfoDBManager.getFavoriteList(m_nType, scj_id);
			channelinfoList.put(""+scj_id, chafavinfolist);

			TextView textView = (TextView) view.findViewById(R.id.all_list_text_id);
			ImageView imageView = (ImageView) view.findViewById(R.id.home_devslist_select);
			ImageView rename = (ImageView) view.findViewById(R.id.device_manage_favorite_group_rename);

			textView.setText(m_chnFavorList.get(groupPosition).getFavorname());

			// BackPlayerActivity gets no folder checkbox.
			if (m_isFromActivity.equals("BackPlayerActivity")) {
				imageView.setVisibility(View.INVISIBLE);
			} else {
				imageView.setVisibility(View.VISIBLE);
			}

			// Rename is offered only to MainActivity and RealPlayerActivity.
			if (m_isFromActivity.equals("MainActivity") || m_isFromActivity.equals("RealPlayerActivity")) {
				rename.setVisibility(View.VISIBLE);
				rename.setOnClickListener(new ChnFavoriteGroupRenameOnClickListener(m_chnFavorList.get(groupPosition).getId(), m_chnFavorList.get(groupPosition).getFavorname()));
			} else {
				rename.setVisibility(View.INVISIBLE);
			}

			imageView.setOnClickListener(new ChnFavoriteOnGroupSelectClickListener(m_chnFavorList.get(groupPosition).getId(),m_chnFavorList.get(groupPosition).getFavorname()));
			if (m_chnFavoriteSelectChnFavorite.contains(m_chnFavorList.get(groupPosition).getFavorname())) {
				isDevSelected = true;
			}
			if (isDevSelected) {
				imageView.setImageResource(R.drawable.check1_c);
			} else {
				imageView.setImageResource(R.drawable.check1);
			}
			return view;
		}


		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {

			View contentView;
			if (convertView == null) {
				contentView = LayoutInflater.from(m_context).inflate(R.layout.layout_home_favorchannellist_cell, null);
			} else {
				contentView = convertView;
			}

			int nSCJID = m_chnFavorList.get(groupPosition).getId();
			String favorname = m_chnFavorList.get(groupPosition).getFavorname();
			List<FavorChaInfo> lst = channelinfoList.get("" + nSCJID);

			// A folder not yet cached yields an empty list and a blank row.
			if (lst == null) {
				lst = new ArrayList<FavorChaInfo>();
			}

			if( lst.size()>0 && childPosition < lst.size() )
			{
				FavorChaInfo favorChaInfo = lst.get(childPosition);
				int devID = favorChaInfo.getDevID();
				int chnNum = favorChaInfo.getChnNum();
				int scjid = favorChaInfo.getScjid();
				String uuid = favorChaInfo.getUuid();
				DeviceInfo devInfo = null;

				if(m_nType == 0)
				{
					devInfo = MagicBox.instance().getDeviceInfoFromUuid(uuid);
				}else if(m_nType == 1){
					devInfo = MagicBox.instance().getDeviceInfo(devID+"");
				}

				// Channels of missing devices leave the row as inflated, without tag or texts.
				if(devInfo != null)
				{
					DevCart devCart = new DevCart();
					devCart.setDeviceInfo(devInfo);
					devCart.setChannelNum(chnNum);
					devCart.setScj_id(scjid);

					contentView.setTag(devCart);

					boolean isSelected = false;

					ImageView leftImgView = (ImageView) contentView.findViewById(R.id.home_favorlist_cell_img);
					leftImgView.setImageResource(R.drawable.home_dev_pic);

					String path = null;
					if(m_nType == 0)
					{
						path = ThumbnailsManager.getThumbnailpath(devCart.getDeviceInfo().getUuid(), devCart.getChannelNum());
					}else if(m_nType == 1) {
						path = ThumbnailsManager.getThumbnailpath(SystemUtils.ConvertStringToInt(devCart.getDeviceInfo().getDjLsh(),0), devCart.getChannelNum());
					}
					File mfile = new File(path);
					if(mfile.exists()){
						Bitmap bmp = BitmapFactory.decodeFile(path);
						leftImgView.setImageBitmap(bmp);//照片
					}

					TextView devTextView = (TextView)contentView.findViewById(R.id.home_favorlist_cell_txtlabel);
					TextView chnTextView = (TextView)contentView.findViewById(R.id.home_favorlist_cell_detaillabel);

					devTextView.setText(devInfo.getDevname());
					chnTextView.setText(DeviceManageActivityTwo.m_context.getString(R.string.home_chn) + " " + chnNum);

					ImageView selectImgView = (ImageView)contentView.findViewById(R.id.home_favorlist_cell_select_img);

					if (m_isSingleChannel) {
						selectImgView.setVisibility(View.INVISIBLE);
					}
					else
					{
						selectImgView.setVisibility(View.VISIBLE);
						selectImgView.setOnClickListener(new ChnFavoriteOnChildSelectClickListener(favorname ,devInfo, chnNum));

					}
					// The tick state uses the same "folder_device_channel" key as the selection
					// listeners.
					if(m_chnFavoriteSelectChn.containsKey(favorname + "_" + devInfo.getDevname() + "_" + chnNum))
					{
						isSelected = true;
					}
					if(isSelected)
					{
						selectImgView.setImageResource(R.drawable.check1_c);
					}
					else{
						selectImgView.setImageResource(R.drawable.check1);
					}
				}
			}
			return contentView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * 设置按钮点击事件
	 */
	private class SettingClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			LogUtil.i("jhk_20170221", "设备设置按钮被点击");
			int did = (Integer) view.getTag();
			if (did != -1) {
				BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.DEVICE_SETTING);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("deviceKey", did);
				intent.putExtras(bundle);
				intent.setClass(DeviceManageActivityTwo.this, DeviceSettingActivity.class);
				DeviceManageActivityTwo.this.startActivity(intent);
			}
		}
	}

	/**
	 * 收藏夹通道点击事件
	 */
	private class ChnFavoriteOnChildSelectClickListener implements View.OnClickListener {
		DeviceInfo deviceInfo;
		int chnNum;
		String favorname;

		public ChnFavoriteOnChildSelectClickListener(String favorname, DeviceInfo deviceInfo, int chnNum) {
			super();
			this.deviceInfo = deviceInfo;
			this.favorname = favorname;
			this.chnNum = chnNum;
		}

		@Override
		public void onClick(View view) {
			if (m_chnFavoriteSelectChn != null) {
				if (m_chnFavoriteSelectChn.containsKey(favorname + "_" + deviceInfo.getDevname() + "_" + chnNum)) {
					m_chnFavoriteSelectChn.remove(favorname + "_" + deviceInfo.getDevname() + "_" + chnNum);
				} else {
					m_chnFavoriteSelectChn.put(favorname + "_" + deviceInfo.getDevname() + "_" + chnNum, favorname);
				}
				boolean tag = true;
				List<DevCart> devicecartlist = m_chnFavoriteChnInfoList.get(favorname);
				if (devicecartlist != null) {
					for (int i = 0; i < devicecartlist.size(); i++) {
						if (!m_chnFavoriteSelectChn.containsKey(favorname + "_" + devicecartlist.get(i).getDeviceInfo().getDevname() + "_" + devicecartlist.get(i).getChannelNum())) {
							tag = false;
							break;
						}
					}
				}

				if (!tag) {
					if (m_chnFavoriteSelectChnFavorite.contains(favorname)) {
						m_chnFavoriteSelectChnFavorite.remove(favorname);
					}
				}
				LogUtil.i("jhk_20170221", "通道收藏夹 选中的收藏夹 个数 = " + m_chnFavoriteSelectChnFavorite.size());
				LogUtil.i("jhk_20170221", "通道收藏夹 选中的收藏夹下的通道 个数 = " + m_chnFavoriteSelectChn.size());
			}
			m_chnFavoriteListViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Records expanded device positions for the player callers; for RemotePlayerActivity a group
	 * tap returns that device as result 5 if it is online and supports multiple preview.
	 */
	private class OnClickDevicesListener implements ExpandableListView.OnGroupClickListener {
		@Override
		public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
			boolean isExpanded = expandableListView.isGroupExpanded(i);
			LogUtil.i("jhk_20170405", "设备管理中的设备被点击了 groupExpanded = " + isExpanded + "||" +
					"i = " + i + "|| " + l);
			if (m_isFromActivity.equals("RealPlayerActivity") || m_isFromActivity.equals("BackPlayerActivity")) {


				// Expansion is checked before the list toggles it, so not expanded means about to
				// open.
				if (!isExpanded) {
					if (!DataCenter.deviceExpanding.contains(i)) {
						DataCenter.deviceExpanding.add(i);
					}
				} else {
					if (DataCenter.deviceExpanding.contains(i)) {
						int index = DataCenter.deviceExpanding.indexOf(i);
						DataCenter.deviceExpanding.remove(index);
					}
				}
			}
			LogUtil.i("jhk_20170405", "保存展开的设备 =" + DataCenter.deviceExpanding);

			if (m_isFromActivity.equals("RemotePlayerActivity")) {
				List<DevCart> devicecartlist = new ArrayList<DevCart>();
				DevCart tmpCart = new DevCart();
				tmpCart.setDeviceInfo((DeviceInfo) view.getTag());
				devicecartlist.add(tmpCart);
				Intent intent = new Intent();
				if (devicecartlist != null && devicecartlist.size() > 0) {
					intent.putExtra("RemotePlayerActivity", (Serializable) devicecartlist);
				} else {
					if (devicecartlist == null || devicecartlist.size() <= 0) {
						LogUtil.i("jhk_20170105", "没有选择遥控器");
						return false;
					}
				}
				// The device state comes from Logic by device id; offline gives alertMsg72, online
				// without multiPreview gives a no-remote toast.
				int devid = tmpCart.getDeviceInfo().getDid();
				LOGIC_DEVICE_STATE deviceState = new LOGIC_DEVICE_STATE();
				deviceState = m_logic.getDeviceState(devid);
				if (!deviceState.online) {
					Toast.makeText(DeviceManageActivityTwo.this, R.string.alertMsg72, Toast.LENGTH_SHORT).show();
				} else {
					if (deviceState.online && !deviceState.multiPreview) {
						Toast.makeText(DeviceManageActivityTwo.this, R.string.playerview_detailtext_devNoRemote, Toast.LENGTH_SHORT).show();
					} else {
						DeviceManageActivityTwo.this.setResult(5, intent);
						DeviceManageActivityTwo.this.finish();
						String deviceuuid = m_devicesList.get(i).getUuid();
						LogUtil.i("jhk_20170216", "那个页面跳转" + m_isFromActivity + "||" + i + "||" + l + "||uuid= " + deviceuuid);
					}
				}

			}
			// Returning false lets the list expand or collapse the group as usual.
			return false;
		}
	}

	/**
	 * 通道收藏夹history
	 */
	private class OnClickHistoryItemListListener implements ExpandableListView.OnChildClickListener {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			DevCart devCart = (DevCart) v.getTag();
			List<DevCart> devicecartlist = new ArrayList<DevCart>();
			// Offline devices are not added, so the toast below appears instead of a result.
			if (devCart != null && devCart.getDeviceInfo().getOnline().equals("1")) {
				devicecartlist.add(devCart);
			}
			Intent intent = new Intent();
			if (devicecartlist != null && devicecartlist.size() > 0) {
				if (m_isFromActivity.equals("RealPlayerActivity")) {
					intent.setClass(DeviceManageActivityTwo.this, RealPlayerActivity.class);
					intent.putExtra("fromMainActivity", m_isFromMainActivity);
					intent.putExtra("RealPlayer_devices", (Serializable) devicecartlist);
					final List<DevCart> devCartsListTemp = new ArrayList<DevCart>();
					devCartsListTemp.addAll(devicecartlist);
					new Thread() {
						public void run() {
							super.run();
							saveHistory(devCartsListTemp);
						}
					}.start();
					DeviceManageActivityTwo.this.setResult(3, intent);
				} else if (m_isFromActivity.equals("BackPlayerActivity")) {
					intent.putExtra("AddChannelList", (Serializable) devicecartlist);
					DeviceManageActivityTwo.this.setResult(0, intent);
				}
				DeviceManageActivityTwo.this.finish();
			} else {
				Toast.makeText(DeviceManageActivityTwo.m_context, R.string.home_select_chn, Toast.LENGTH_SHORT).show();
			}

			return true;
		}
	}

	/**
	 * 通道item 点击事件
	 */
	private class OnClickDevicesChildListListener implements ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			DevCart devCart = (DevCart) v.getTag();
			List<DevCart> devListCart = new ArrayList<DevCart>();
			if (m_AddChannel != null && m_AddChannel.size() > 0) {
				devListCart.addAll(m_AddChannel);
			}

			if (devCart != null && devCart.getDeviceInfo().getOnline().equals("1")) {
				boolean isIncludeChannel = false;
				// The tapped channel is added only if no playing channel has the same device id
				// and channel.
				for (DevCart tmpDev : devListCart) {
					//m_AddChannel和devListCart都包括同一个通道，不可再次添加相同通道
					if (tmpDev.getDeviceInfo().getDid() == devCart.getDeviceInfo().getDid() && tmpDev.getChannelNum() == devCart.getChannelNum()) {
						isIncludeChannel = true;
						break;
					}
				}
				if (!isIncludeChannel) {
					devListCart.add(devCart);
				}

				Intent intent = new Intent();
				// From MainActivity a new player starts and this screen stays open.
				if (m_isFromActivity.equals("MainActivity")) {
					intent.setClass(DeviceManageActivityTwo.m_context, RealPlayerActivity.class);
					if (devListCart != null && devListCart.size() > 0) {
						intent.putExtra("RealPlayer_devices", (Serializable) devListCart);
						final List<DevCart> devCartsListTemp = new ArrayList<DevCart>();
						devCartsListTemp.addAll(devListCart);
						LogUtil.i("jhk_20161214", "设备管理跳转到实时预览 " + m_isFromActivity);
						new Thread() {
							public void run() {
								super.run();
								saveHistory(devCartsListTemp);
							}
						}.start();
						DeviceManageActivityTwo.this.startActivity(intent);
					}
					return true;
				} else if (m_isFromActivity.equals("RealPlayerActivity")) {
					intent.setClass(DeviceManageActivityTwo.m_context, RealPlayerActivity.class);
					intent.putExtra("fromMainActivity", m_isFromMainActivity);
					if (devListCart != null && devListCart.size() > 0) {
						intent.putExtra("RealPlayer_devices", (Serializable) devListCart);
						LogUtil.i("jhk_20161214", "通道选择跳转到实时预览 " + m_isFromActivity);
						final List<DevCart> devCartsListTemp = new ArrayList<DevCart>();
						devCartsListTemp.addAll(devListCart);
						new Thread() {
							public void run() {
								super.run();
								saveHistory(devCartsListTemp);
							}
						}.start();

						DeviceManageActivityTwo.this.setResult(3, intent);
						DeviceManageActivityTwo.this.finish();
					}
					return true;
				} else if (m_isFromActivity.equals("BackPlayerActivity")) {
					if (devListCart != null && devListCart.size() > 0) {
						intent.putExtra("AddChannelList", (Serializable) devListCart);
					}
					LogUtil.i("jhk_20170221", "远程回放 点击 通道 =====直接跳转");
					DeviceManageActivityTwo.this.setResult(0, intent);
					DeviceManageActivityTwo.this.finish();
					return true;
				}

			}

			// Taps on offline channels or from other callers are consumed with no effect.
			return true;
		}
	}

	/**
	 * 设备通道选择点击事件，切换通道的选中状态，并在设备的全部通道都选中时记录该设备
	 */
	private class OnChildSelectClickListener implements View.OnClickListener {
		String uuid = null;
		String djLsh = null;
		int channelNum;
		int chnSum;

		public OnChildSelectClickListener(String uuid, String djLsh, int channelNum, int chnSum) {
			this.uuid = uuid;
			this.djLsh = djLsh;
			this.channelNum = channelNum;
			this.chnSum = chnSum;
		}

		@Override
		public void onClick(View view) {
			LogUtil.i("jhk_20170221", "设备通道被点击");
			// The id for the current view type must be present; otherwise the tap does nothing.
			if ((m_nType != 0 || uuid != null) && (m_nType != 1 || djLsh != null)) {
				boolean isSelected = true;
				if (m_nType == 0 && m_devicesListSelectDevAndChannelsList != null) {
					String devAndChn = uuid + "_" + channelNum;
					if (m_devicesListSelectDevAndChannelsList != null && m_devicesListSelectDevAndChannelsList.containsKey(devAndChn)) {
						m_devicesListSelectDevAndChannelsList.remove(devAndChn);
					} else if (m_devicesListSelectDevAndChannelsList != null && !m_devicesListSelectDevAndChannelsList.containsKey(devAndChn)) {
						m_devicesListSelectDevAndChannelsList.put(devAndChn, uuid);
					}
					// A fully selected device stops being so on any toggle, so its id is removed.
					if (m_devicesListSelectDevicesIDList.contains(uuid)) {
						try {
							m_devicesListSelectDevicesIDList.remove(uuid);
						} catch (Exception e) {
							e.printStackTrace();
							LogUtil.e("jhk", "选中设备移除的时候出错 ----DeviceManageActivityTwo----627");
						}
					} else {
						// Otherwise the id is added when channels 1 to chnSum are all selected:
						// with chnSum 4 and keys 1, 2 and 4 present, selecting 3 adds it.
						for (int i = 1; i <= chnSum; i++) {
							if (!m_devicesListSelectDevAndChannelsList.containsKey(uuid + "_" + i)) {
								isSelected = false;
							}
						}
						if (isSelected) {
							m_devicesListSelectDevicesIDList.add(uuid);
						}
					}
					LogUtil.i("jhk_20170221", "选中的通道 还有=" + m_devicesListSelectDevAndChannelsList.size());
					LogUtil.i("jhk_20170221", "选中的设备 还有=" + m_devicesListSelectDevicesIDList.size());
				} else if (m_nType == 1 && m_devicesListSelectDevAndChannelsList != null) {
					String devAndChn = djLsh + "_" + channelNum;
					if (m_devicesListSelectDevAndChannelsList != null && m_devicesListSelectDevAndChannelsList.containsKey(devAndChn)) {
						m_devicesListSelectDevAndChannelsList.remove(devAndChn);
					} else if (m_devicesListSelectDevAndChannelsList != null && !m_devicesListSelectDevAndChannelsList.containsKey(devAndChn)) {
						m_devicesListSelectDevAndChannelsList.put(devAndChn, djLsh);
					}
					if (m_devicesListSelectDevicesIDList.contains(djLsh)) {
						try {
							m_devicesListSelectDevicesIDList.remove(djLsh);
						} catch (Exception e) {
							e.printStackTrace();
							LogUtil.e("jhk", "选中设备移除的时候出错 ----DeviceManageActivityTwo----627");
						}
					} else {
						for (int i = 1; i <= chnSum; i++) {
							if (!m_devicesListSelectDevAndChannelsList.containsKey(djLsh + "_" + i)) {
								isSelected = false;
							}
						}
						if (isSelected) {
							m_devicesListSelectDevicesIDList.add(djLsh);
						}
					}
					LogUtil.i("jhk_20170221", "选中的通道 还有=" + m_devicesListSelectDevAndChannelsList.size());
					LogUtil.i("jhk_20170221", "选中的设备 还有=" + m_devicesListSelectDevicesIDList.size());
				}
				m_devsListRefreshListViewAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 设备和通道列表
	 */
	private class DevivesListRefreshListViewAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			
			
			return m_devicesList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			String str = "0";
			int nChildCount = 0;

			try{
				 // 返回通道数
				
				str = m_devicesList.get(groupPosition).getnChnNum();

                // The remote picker shows no channels, and player callers show none for offline
                // devices.
                if(m_isFromActivity.equals("RemotePlayerActivity"))
                {
                   str = "0";
                }
                if(m_devicesList.get(groupPosition).getOnline().equals("0"))	// 如果设备不在线 则不显示
                {
	                if(m_isFromActivity.equals("RealPlayerActivity") || m_isFromActivity.equals("BackPlayerActivity"))
	                {
	                	str = "0";
	                }
                }

			}catch (Exception e){
				e.printStackTrace();
				str = "0";
			}
			// A channel count that does not convert gives 0 children.
			nChildCount = SystemUtils.ConvertStringToInt(str, 0);
			return nChildCount;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return m_devicesList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Children carry only their position; the channel is the position plus one.
			return childPosition;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,ViewGroup parent) {
			
			// 获得显示视图
			convertView = LayoutInflater.from(m_context).inflate(R.layout.activity_device_manage_deviselist_group_item, null);

			DeviceInfo deviceInfo = (DeviceInfo)m_devicesList.get(groupPosition);
			if (deviceInfo != null)
			{
				convertView.setTag(deviceInfo);
				
				boolean isSelected = false;
				// Any selected channel makes the device icon show as selected.
				if(m_nType == 0 && m_devicesListSelectDevAndChannelsList != null)
				{
					String devUuid = deviceInfo.getUuid();
					if (m_devicesListSelectDevAndChannelsList.containsValue(devUuid))
					{
						isSelected = true;
					}
				}
				else if(m_nType == 1 && m_devicesListSelectDevAndChannelsList != null)
				{
					String devId = deviceInfo.getDjLsh();
					if (m_devicesListSelectDevAndChannelsList.containsValue(devId))
					{
						isSelected = true;
					}
				}
			
				ImageView imgDevImage = (ImageView)convertView.findViewById(R.id.device_manage_devslist_cell_img);
						
				if(deviceInfo.getOnline().equals("1"))			// 显示在 线
				{	
					// Online devices use the single or multi icon by channel count; a count of 0
					// leaves the layout's icon.
					if(SystemUtils.ConvertObjectToInt(deviceInfo.getnChnNum(), 0) == 1)
					{
						if(isSelected)
							imgDevImage.setImageResource(R.drawable.equipment1_p);		// 设备选中状态
						else
							imgDevImage.setImageResource(R.drawable.equipment1);		// 设备未选中状态
					}
					else if(SystemUtils.ConvertObjectToInt(deviceInfo.getnChnNum(), 0) > 1)
					{
						if(isSelected)
							imgDevImage.setImageResource(R.drawable.equipment2_p);		// 设备选中状态
						else
							imgDevImage.setImageResource(R.drawable.equipment2);		// 设备未选中状态
					}	
				}
				else			// 显示不在线 状态
				{
					if(SystemUtils.ConvertObjectToInt(deviceInfo.getnChnNum(), 0) > 1)
					{
						imgDevImage.setImageResource(R.drawable.equipment2_unline);
					}
					else
					{
						imgDevImage.setImageResource(R.drawable.equipment1_unline);
					}
				}
					
					
				// 设置名称和地址信息
				TextView tvDevName = (TextView)convertView.findViewById(R.id.device_manage_devslist_cell_txtlabel);
			    TextView tvDetailName  = (TextView)convertView.findViewById(R.id.device_manage_devslist_cell_detaillabel);
			    
			    tvDevName.setText(deviceInfo.getDevname());
			    // Detail shows the IP for type 0, uuid for type 1, domain for type 2.
			    if(deviceInfo.getDeviceType() == 0)
			    {
			    	tvDetailName.setText(deviceInfo.getIpaddr());	
			    }
			    else if(deviceInfo.getDeviceType() == 1)
			    {
			    	tvDetailName.setText(deviceInfo.getUuid());	
			    }
			    else if(deviceInfo.getDeviceType() == 2)
			    {
			    	tvDetailName.setText(deviceInfo.getDomain());	
			    }
			    
							
				ImageView selectImg = (ImageView)convertView.findViewById(R.id.device_manage_devslist_item_select);
				
				if(!m_isSingleChannel)
				{
					// The device checkbox toggles all channels through OnGroupSelectClickListener.
					selectImg.setTag(groupPosition);  
					selectImg.setOnClickListener(new OnGroupSelectClickListener(deviceInfo.getUuid(), deviceInfo.getDjLsh(),SystemUtils.ConvertStringToInt(deviceInfo.getnChnNum(), 0)));
				}
				else
				{
					selectImg.setVisibility(View.GONE);
				}
				
				if(m_isFromActivity.equals("RemotePlayerActivity"))
                {
					selectImg.setVisibility(View.GONE);
                }
				else
				{
					Boolean isDevSelected = false;
					if (m_nType == 0 && m_devicesListSelectDevicesIDList != null) 
					{
						if (m_devicesListSelectDevicesIDList.contains(deviceInfo.getUuid())) {
							isDevSelected = true;
						}
					}
					else 
					{
						if (m_devicesListSelectDevicesIDList.contains(deviceInfo.getDjLsh())) 
						{
							isDevSelected = true;
						}
					}


                    if(deviceInfo.getOnline().equals("1")) // 在线
                    {

                    	// Ticked only when the device is in the fully selected id list.
                    	if(isDevSelected == true)
                        	selectImg.setImageResource(R.drawable.check1_c);
                        else
                        	selectImg.setImageResource(R.drawable.check2);

                        
                        if(m_isFromActivity.equals("RealPlayerActivity"))
                        {
                        	selectImg.setClickable(true);
                        }
                    }
                    else
                    {
                    	if(isDevSelected == true )
                    		selectImg.setImageResource(R.drawable.check1_c);
                    	else
                    		selectImg.setImageResource(R.drawable.check2);
                    	
                    	// For RealPlayerActivity an offline device's checkbox cannot be tapped and
                    	// shows the plain box.
                    	if(m_isFromActivity.equals("RealPlayerActivity"))
                        {
                    		selectImg.setClickable(false);
                    		selectImg.setImageResource(R.drawable.check1);
                        }
                    }
				}
				
				
				// --- 设备设置按键显示
				View btnSetting = convertView.findViewById(R.id.device_manage_devslist_item_setting); 
				// Settings is offered only from MainActivity; the tag carries the device id.
				if(!m_isFromActivity.equals("MainActivity"))
				{
					btnSetting.setVisibility(View.INVISIBLE); 
				}
				
				
				btnSetting.setTag(deviceInfo.getDid());
				btnSetting.setOnClickListener(new SettingClickListener());
			}
		
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {

			String uuid = null;
			String djLsh = null;
			DevCart devCart = new DevCart();
			// Channel numbers start at 1, so child 0 is channel 1.
			int channelNum = childPosition +1;
			int chnSum = 0;
			chnSum = SystemUtils.ConvertObjectToInt(m_devicesList.get(groupPosition).getnChnNum(),0);

			if(m_nType == 0)
			{
				uuid = m_devicesList.get(groupPosition).getUuid();
			}
			else
			{
				djLsh = m_devicesList.get(groupPosition).getDjLsh();
			}
			
			// 获得显示视图
			convertView = LayoutInflater.from(m_context).inflate(R.layout.layout_home_deviceslist_channels_cell, null);
			
			TextView tvChName = (TextView)convertView.findViewById(R.id.home_devslist_channel_cell_txtlabel);
			tvChName.setText(m_context.getString(R.string.home_chn) + " " + (childPosition + 1));
			
			devCart.setChannelNum(childPosition+1);
			devCart.setDeviceInfo((DeviceInfo)m_devicesList.get(groupPosition));
			
			convertView.setTag(devCart);
			
			// 加载通道缩略图
			 String path = "";
			 // Cloud thumbnails are found by uuid, local ones by numeric djLsh.
			 if(m_nType == 0 && uuid != null)
			 {
		         path = ThumbnailsManager.getThumbnailpath(uuid, channelNum);
			 }
			 else if(m_nType == 1 && djLsh != null)
			 {
		    	 path = ThumbnailsManager.getThumbnailpath(SystemUtils.ConvertStringToInt(djLsh,0), channelNum);
			 }
		    
			ImageView leftView = (ImageView)convertView.findViewById(R.id.home_devslist_channel_cell_img);
	        if(path != null)
	        {
	        	File mfile = new File(path);
	        	
	        	if(mfile.exists())
				{
					Bitmap bmp = BitmapFactory.decodeFile(path);
					leftView.setImageBitmap(bmp);
				}
	        	
	        	
	        }
			
			
			ImageView selectImgView = (ImageView)convertView.findViewById(R.id.home_devslist_channel_cell_select_img);
			if(m_isSingleChannel)
			{
				selectImgView.setVisibility(View.INVISIBLE);
			}
			else
			{
				selectImgView.setVisibility(View.VISIBLE); 
				// Each channel checkbox gets the id, channel and channel count it needs to keep
				// the device tick in step.
				selectImgView.setOnClickListener(new OnChildSelectClickListener(uuid, djLsh, channelNum,chnSum));
			}
			
			// 设置选中状态
			boolean isSelected = false;
			
			if(m_nType == 0 && m_devicesListSelectDevAndChannelsList != null)
			{
				String devAndChn = uuid + "_" + channelNum ;
				
				
				if(m_devicesListSelectDevAndChannelsList.containsKey(devAndChn))
				{
					isSelected = true;
				}
			}
			else if(m_nType == 1 && m_devicesListSelectDevAndChannelsList != null)
			{
				String devAndChn = djLsh + "_" + channelNum ;
				if(m_devicesListSelectDevAndChannelsList.containsKey(devAndChn))
				{
					isSelected = true;
				}
			}
			
			if(isSelected)
			{
				selectImgView.setImageResource(R.drawable.check1_c);
			}
			else
			{
				selectImgView.setImageResource(R.drawable.check1);
			}
			
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
	}

	/**
	 * 群组选择按键响应 - 所有子节点
	 */
	private class OnGroupSelectClickListener implements View.OnClickListener
	{
		String uuid = null;
		String djLsh = null;
		int chnSum;
		
		public OnGroupSelectClickListener(String uuid, String djLsh,int chnSum)
		{
			this.uuid = uuid;
			this.djLsh = djLsh;
			this.chnSum = chnSum;
		}
		
		@Override
		public void onClick(View v) {
			
			LogUtil.i("jhk_20170221", "设备全选按钮被点击");
			
			// A missing id for the current view type makes the tap do nothing.
			if(m_nType == 0 && uuid == null)
			{
				return;
			}
			
			
			if(m_nType == 1 && djLsh == null)
			{
				return ;
			}
			
			
			
			if(m_nType == 0 && m_devicesListSelectDevicesIDList != null && m_devicesListSelectDevAndChannelsList != null)
			{
				if(m_devicesListSelectDevicesIDList.contains(uuid))
				{
						// 如果已经存在 则删除掉
						for(int i=1;i<=chnSum;i++)
						{
							if( m_devicesListSelectDevAndChannelsList.containsKey(uuid + "_" + i))			// 如果存在
							{
								m_devicesListSelectDevAndChannelsList.remove(uuid + "_" + i);
							}
						}
						
						m_devicesListSelectDevicesIDList.remove(uuid);
						
						LogUtil.i("jhk_20170221", "移除设备通道,选中的通道 还有="+ m_devicesListSelectDevAndChannelsList.size());
						LogUtil.i("jhk_20170221", "移除设备,选中的设备 还有="+ m_devicesListSelectDevicesIDList.size());
				}
				else{
						//	如果不存在 则添加
						m_devicesListSelectDevicesIDList.add(uuid);
						for(int i=1;i<=chnSum;i++)
						{
							if(!m_devicesListSelectDevAndChannelsList.containsKey(uuid + "_" + i))			// 不存在
							{
								m_devicesListSelectDevAndChannelsList.put(uuid + "_" + i, uuid);
							}
							else
							{
								// Removing and then putting moves the key to the end of the map's
								// order, so these channels come last when the selection is turned
								// into carts.
								m_devicesListSelectDevAndChannelsList.remove(uuid + "_" + i);
								m_devicesListSelectDevAndChannelsList.put(uuid + "_" + i, uuid);
							}
						}
						
						LogUtil.i("jhk_20170221", "添加设备通道,选中的通道 还有="+ m_devicesListSelectDevAndChannelsList.size());
						LogUtil.i("jhk_20170221", "添加设备,选中的设备 还有="+ m_devicesListSelectDevicesIDList.size());
					}	
			}
			else if(m_nType == 1 && m_devicesListSelectDevicesIDList != null )
			{
				if(m_devicesListSelectDevicesIDList.contains(djLsh))
				{
						// 如果已经存在 则删除掉
						for(int i=1;i<=chnSum;i++)
						{
							if( m_devicesListSelectDevAndChannelsList.containsKey(djLsh + "_" + i))			// 如果存在
							{
								m_devicesListSelectDevAndChannelsList.remove(djLsh + "_" + i);
							}
						}
						
						m_devicesListSelectDevicesIDList.remove(djLsh);
						
						LogUtil.i("jhk_20170221", "移除设备通道,选中的通道 还有="+ m_devicesListSelectDevAndChannelsList.size());
						LogUtil.i("jhk_20170221", "移除设备,选中的设备 还有="+ m_devicesListSelectDevicesIDList.size());
				}
				else{
						//	如果不存在 则添加
						m_devicesListSelectDevicesIDList.add(djLsh);
						for(int i=1;i<=chnSum;i++)
						{
							if(!m_devicesListSelectDevAndChannelsList.containsKey(djLsh + "_" + i))			// 不存在
							{
								m_devicesListSelectDevAndChannelsList.put(djLsh + "_" + i, djLsh);
							}
							else
							{
								m_devicesListSelectDevAndChannelsList.remove(djLsh + "_" + i);
								m_devicesListSelectDevAndChannelsList.put(djLsh + "_" + i, djLsh);
							}
						}
						
						LogUtil.i("jhk_20170221", "添加设备通道,选中的通道 还有="+ m_devicesListSelectDevAndChannelsList.size());
						LogUtil.i("jhk_20170221", "添加设备,选中的设备 还有="+ m_devicesListSelectDevicesIDList.size());
				}
			}
			m_devsListRefreshListViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Lists folder names for the drop-down; the one equal to the name typed at opening is drawn
	 * white on blue.
	 */
	public class AddChannelToFavAdapter extends BaseAdapter 
	{
	       
		List<String> favoriteList = new ArrayList<String>();
	    String favname;
		
		public AddChannelToFavAdapter(List<String> favoritesList, String name)
		{
			  this.favoriteList = favoritesList;
			  this.favname = name;
		}
		
		@Override
		public int getCount() {
			return favoriteList.size();
		}

		@Override
		public Object getItem(int position) {
			return favoriteList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View  contentView;
			// Each row is inflated fresh.
			contentView = LayoutInflater.from(m_context).inflate(R.layout.add_favorites_item, null);
			  TextView textV = (TextView)contentView.findViewById(R.id.add_favorites_item_tv);
			  
			  String currentName = favoriteList.get(position);
			  textV.setText(favoriteList.get(position));
			  
			   if(favname != null && currentName != null)
		       {
		           if(favname.equals(currentName))
		           {
		        	   textV.setTextColor(Color.rgb(255, 255, 255));
		        	   textV.setBackgroundColor(Color.rgb(0, 160, 234));
		           }
		       }
			
			return contentView;
		}

	}

    /************ 为悬浮菜单设置点击监听 *****************/
    private class FloatingMenuOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 设备列表页面，播放按钮
                case R.id.home_devslist_play:
                    // 播放
                    ShowRealPlayView(R.id.home_devslist_play);
                    break;
                // 设备列表页面。播放按钮01
                case R.id.home_devslist_play_01:
                    // 播放
                    ShowRealPlayView(R.id.home_devslist_play_01);
                    break;
                // 设备列表页面。通道收藏夹按钮
                case R.id.home_devslist_addchanfavorite:
                    LogUtil.i("jhk_20170221", "设备列表页面。通道收藏夹按钮");
                    // Adding to a folder needs at least one selected channel; otherwise a toast
                    // asks for one.
                    if (m_devicesListSelectDevAndChannelsList != null && m_devicesListSelectDevAndChannelsList.size() > 0) {
                        // 获得选中的通道列表
                        m_devicesListSelectChannels = getDevicesListSelectChannels();
                        if (m_devicesListSelectChannels != null) {
                            // 统计功能
                            BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.DEVICE_FAV_CHN);
                            // 显示添加通道收藏夹的对话框
                            showAddChannelToFavDialog(m_devicesListSelectChannels);
                        }
                    } else {
                        // 提示用户选择通道
                        Toast.makeText(m_context, R.string.home_select_chn, Toast.LENGTH_SHORT).show();
                    }
                    LogUtil.i("jhk_20170221", "设备列表页面 通道收藏夹按钮");
                    break;
                // 设备列表页面，添加设备按钮
                case R.id.home_devslist_adddev:
                    LogUtil.i("jhk_20170221", "设备列表页面 添加设备按钮");
                    // 点击 添加设备工具，进入添加设备页面
                    Intent intent = new Intent();
                    if (m_nType == 0)
                        intent.setClass(DeviceManageActivityTwo.this, AddP2PDeviceActivity.class);
                    else
                        intent.setClass(DeviceManageActivityTwo.this, AddDevicesActivityNew.class);

                    // Result code 2 from the add screen makes onActivityResult refresh the
                    // devices.
                    startActivityForResult(intent, 2);
                    break;
                case R.id.device_manage_chnfavorites_paly:
                    LogUtil.i("jhk_20170221", "通道收藏夹 播放按钮");
                    // 播放按钮
                    ShowRealPlayView(R.id.device_manage_chnfavorites_paly);
                    break;
                case R.id.device_manage_history_play:
                    LogUtil.i("jhk_20170221", "历史记录 播放按钮");
                    // 播放按钮
                    ShowRealPlayView(R.id.device_manage_history_play);
                    break;

                default:
                    break;
            }
        }
    }

    /************* 顶部导航栏按钮监听 *********************/
    private class DeviceUINavigationBarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            int nTag = SystemUtils.ConvertObjectToInt(v.getTag(), 0);
            switch (nTag) {
                case 1:
                    // 点击离开这个Activity，点击返回按钮
                    if (m_isFromActivity.equals("RealPlayerActivity")) {
                        Intent intent = new Intent();
                        intent.setClass(DeviceManageActivityTwo.this, RealPlayerActivity.class);
                        intent.putExtra("fromMainActivity", m_isFromMainActivity);

                        // 通知实时预览页面更新数据
                        if (m_devicesListSelectChannels != null && m_devicesListSelectChannels.size() > 0) {
                            intent.putExtra("RealPlayer_devices", (Serializable) m_devicesListSelectChannels);
                        }

                        setResult(1, intent);
                        LogUtil.i("jhk_20170221", "通道选择返回实时预览");
                    } else if (m_isFromActivity.equals("BackPlayerActivity")) {
                        List<DevCart> addChannelActivity = (List<DevCart>) getIntent()
                                .getSerializableExtra("AddChannelActivity");
                        Intent intent = new Intent();
                        intent.putExtra("AddChannelList", (Serializable) addChannelActivity);
                        setResult(0, intent);
                    } else if (m_isFromActivity.equals("MainActivity")) {
                        LogUtil.i("jhk_20170221", " 设备管理 返回 到主页");
                    } else if (m_isFromActivity.equals("RemotePlayerActivity")) {
                        setResult(5);
                    }
                    finish();
                    break;
                case 2:
                    // 点击右侧按钮
                    if (m_isFromActivity.equals("MainActivity")) {

                        // From MainActivity the right button deletes on the current page: devices
                        // on page 0, favorites on page 1, nothing on page 2.
                        int currentItem = -1;
                        if(m_deviceManageViewPager != null) {
                            try {
                                currentItem = m_deviceManageViewPager.getCurrentItem();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        LogUtil.i("jhk_20170221","删除按钮 currentItem ="+currentItem);
                        switch (currentItem){
                            // 获取页面id失败
                            case -1:
                                LogUtil.i("jhk_20170221 ","获取页面id失败");
                                break;
                            // 删除设备，设备列表
                            case 0:
                                LogUtil.i("jhk_20170221 ","删除设备列表中的设备");
                                m_devicesListSelectDevices = getDevicesListSelectDevices();
                                LogUtil.i("jhk_20161208", "选中的设备数量=" + m_devicesListSelectDevices.size());
                                if (m_devicesListSelectDevices != null && m_devicesListSelectDevices.size() > 0) {
                                    // Cloud devices go through the push-aware dialog, local ones
                                    // through the direct one.
                                    if (m_nType == 0)
                                        ShowDeleteCloudDeviceInfoDialog();
                                        // 删除本地设备
                                    else
                                        ShowDeleteLocalDeviceInfoDialog();
                                } else {
                                    // 先选中再删除
                                    Toast.makeText(m_context, getResources().getString(R.string.alertMsg60), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            // 通道收藏夹页面 删除设备
                            case 1:
                                // 提示用户至少选择一项
                                if (m_chnFavoriteSelectChn.size() < 1 && m_chnFavoriteSelectChnFavorite.size() < 1) {
                                    // 提示用户至少选择一个通道
                                    Toast.makeText(m_context, R.string.home_select_chn, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                showChnFavDialog();
                                LogUtil.i("jhk_20170221 ","删除通道收藏夹中的设备");
                                break;
                            case 2:
                                break;
                            default:
                                break;
                        }

                    } else {
                        // Other callers act on the current tab: devices and history add the
                        // selection to a folder, favorites deletes. showView hides this button for
                        // the back and remote players.
                        if (!m_isFromActivity.equals("MainActivity")) {

                            if (m_deviceManageButtonTabList != null) {

                                // 主要是为了分清楚点击的是哪一个按钮
                                // 设备列表
                                if (m_currTitle == R.id.home_device_manage_layout01) {
                                    if (m_devicesListSelectDevAndChannelsList != null
                                            && m_devicesListSelectDevAndChannelsList.size() > 0) {
                                        // 获得选中的通道列表
                                        m_devicesListSelectChannels = getDevicesListSelectChannels();
                                        if (m_devicesListSelectChannels != null) {
                                            // 统计功能
                                            BaiduLocationAndFunctionCount
                                                    .updataFunctionCount(EnumFuctionID.DEVICE_FAV_CHN);
                                            // 显示添加通道收藏夹的对话框
                                            showAddChannelToFavDialog(m_devicesListSelectChannels);
                                        }
                                    } else {
                                        // 提示用户选择通道
                                        Toast.makeText(m_context, R.string.home_select_chn, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // 通道收藏夹
                                else if (m_currTitle == R.id.home_device_manage_layout03) {
                                    LogUtil.i("jhk_20170519 ", "通道选择页面，收藏夹 编辑按钮");
                                    // 提示用户至少选择一项
                                    if (m_chnFavoriteSelectChn.size() < 1 && m_chnFavoriteSelectChnFavorite.size() < 1) {
                                        // 提示用户至少选择一个通道
                                        Toast.makeText(m_context, R.string.home_select_chn, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    showChnFavDialog();
                                    LogUtil.i("jhk_20170221 ", "删除通道收藏夹中的设备");
                                }
                                // 历史记录
                                else if (m_currTitle == R.id.home_device_manage_layout05) {
                                    LogUtil.i("jhk_20170519 ", "通道选择页面，历史记录 添加收藏夹按钮");

                                    if (m_historySelectChannelsList != null && m_historySelectChannelsList.size() > 0) {
                                        // 获得选中的通道列表
                                        m_historyListSelectChannels = getHistoryListSelectChannels();
                                        if (m_historyListSelectChannels != null && m_historyListSelectChannels.size() > 0) {
                                            // 统计功能
                                            BaiduLocationAndFunctionCount
                                                    .updataFunctionCount(EnumFuctionID.DEVICE_FAV_CHN);
                                            // 显示添加通道收藏夹的对话框
                                            showAddChannelToFavDialog(m_historyListSelectChannels);
                                        }
                                    } else {
                                        // 提示用户选择通道
                                        Toast.makeText(m_context, R.string.home_select_chn, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;
            }

        }

    }

    /********** 点击切换标签监听 ************/
    public class DevManageTabOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (m_currTitle == v.getId()) {
                LogUtil.i("jhk_20170221 ", "重复点击 不执行");
                return;
            }
            m_currTitle = v.getId();

            if (m_deviceManageViewPagerList != null && m_deviceManageViewPagerList.size() > 0) {
                for (int i = 0; i < m_deviceManageButtonTabList.size(); i++) {
                    if (m_currTitle == m_deviceManageButtonTabList.get(i).getId()) {
                        // setCurrentItem also calls onPageSelected when the page changes, so the
                        // tab look, favorites reopen and reload run there as well.
                        m_deviceManageViewPager.setCurrentItem(i);
                        LogUtil.i("jhk_20170221", "当前设置的viewPage游标位置 = " + i);
                    }
                }
            }
            // 选中背景色消失
            switch (v.getId()) {
                // 设备列表
                case R.id.home_device_manage_layout01:
                    resetTabBackgroundColour(m_deviceListTabTv, m_deviceListTabImg);
                    // 从RealPlayerActivity进入到设备列表页面，则显示右侧按钮
                    if (m_isFromActivity.equals("RealPlayerActivity")) {
                        m_navigationBar.getBtn_right().setVisibility(View.VISIBLE);
                        m_navigationBar.getBtn_right().setImageResource(R.drawable.common_navi_btnright_addfav);
                    }

                    LogUtil.i("jhk_20170221 ", "设备列表" + m_deviceManageViewPager.getCurrentItem() + "页卡游标");

                    break;
                // 通道收藏夹
                case R.id.home_device_manage_layout03:
                    resetTabBackgroundColour(m_channelFavoriteTabTv, m_channelFavoriteTabImg);

                    // 从RealPlayerActivity进入到通道收藏夹页面，则显示右侧按钮
                    if (m_isFromActivity.equals("RealPlayerActivity")) {
                        m_navigationBar.getBtn_right().setVisibility(View.VISIBLE);
                        m_navigationBar.getBtn_right().setImageResource(R.drawable.delete_white);
                    }
                    // 展开记录中的收藏夹，移除已不存在的收藏夹记录
                    if (!m_isFromActivity.equals("MainActivity")) {
                        Map<String, Integer> favoricesExpanding = DataCenter.favoricesExpanding;
                        // 用于标记组 收藏夹
                        if (favoricesExpanding != null && m_chnFavorList != null) {
                            Iterator<Map.Entry<String, Integer>> iter = favoricesExpanding.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<String, Integer> entry = iter.next();

                                String favName = entry.getKey();
                                int strKey = entry.getValue();
                                if (strKey == m_nType) {
                                    Boolean contains = false;
                                    for (int i = 0; i < m_chnFavorList.size(); i++) {
                                        if (m_chnFavorList.get(i).getFavorname().equals(favName)) {
                                            contains = true;
                                            m_chnFavoritesListView.expandGroup(i);
                                            break;
                                        }
                                    }
                                    if (!contains) {
                                        iter.remove();
                                    }
                                }
                            }
                        }
                    }

                    // 重新获得通道收藏夹列表数据
                    getChnFavoriteData();
                    // 刷新数据
                    m_chnFavoriteListViewAdapter.notifyDataSetChanged();

                    LogUtil.i("jhk_20170221 ", "通道收藏夹" + m_deviceManageViewPager.getCurrentItem() + "页卡游标");
                    break;
                // 历史记录
                case R.id.home_device_manage_layout05:
                    resetTabBackgroundColour(m_historyTabTv, m_historyTabImg);
                    // 从RealPlayerActivity进入到历史记录页面，则显示右侧按钮
                    if (m_isFromActivity.equals("RealPlayerActivity")) {
                        m_navigationBar.getBtn_right().setVisibility(View.VISIBLE);
                        m_navigationBar.getBtn_right().setImageResource(R.drawable.common_navi_btnright_addfav);
                    }
                    // 获得历史记录数据
                    getHistoryData();
                    int groupCount = m_histryListViewAdapter.getGroupCount();
                    // 默认展开
                    if (groupCount > 2) {
                        // 展开最上面的两个历史记录
                        m_historyListView.expandGroup(0);
                        m_historyListView.expandGroup(1);
                    } else if (groupCount > 1) {
                        // 展开最近的一个
                        m_historyListView.expandGroup(0);
                    }
                    LogUtil.i("jhk_20170221", "历史纪录" + m_deviceManageViewPager.getCurrentItem() + "页卡游标");
                    break;

                default:
                    break;
            }

        }

    }
}
