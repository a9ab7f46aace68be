package com.valbevan.vssmobile.home.devices;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.common.api.GoogleApiClient;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.VSSApplication;
import com.valbevan.vssmobile.common.PullToRefreshExpandableListView;
import com.valbevan.vssmobile.db.DeviceInfoDBManager;
import com.valbevan.vssmobile.db.FavorChaDBManager;
import com.valbevan.vssmobile.db.P2PDBManger;
import com.valbevan.vssmobile.db.PushDBManager;
import com.valbevan.vssmobile.entity.ChaFavorNameInfo;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DevFavorNameInfo;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.HistoryInfo;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class DeviceManageActivityTwo extends FragmentActivity{
	
	private VSSApplication m_vssApplication;
	private Logic m_logic;
	
	private GoogleApiClient client;
	
	public static Context m_context = null;
	
	private int m_nType = 0;
	
	private String m_isFromActivity = "MainActivity";
	private boolean m_isFromMainActivity = false;
	
	private boolean m_isSingleChannel = false;
	private boolean m_isSingleDevice = false;
	
	private boolean m_devicesListIsShow = true;
	private boolean m_chanFavoriteIsShow = true;
	private boolean m_devHistoryIsShow = false;
	
	private Profile m_profile;
	
	private LinearLayout m_blank;
	
	private ProgressDialog m_dialog;
	
	private boolean m_isRequestDevicesState = false;
	
	private int m_currTitle = -1;
	
	private PullToRefreshExpandableListView m_deviseListRefreshListView;
	private FrameLayout m_deviseListFrameLayout;
	private DevivesListRefreshListViewAdapter m_devsListRefreshListViewAdapter;
	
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
	
	private ArrayList<LinearLayout> m_deviceManageButtonTabList = new ArrayList<LinearLayout>();
	private ArrayList<TextView> m_deviceManageTextViewTabList = new ArrayList<TextView>();
	private ArrayList<ImageView> m_deviceManageImgTabList = new ArrayList<ImageView>();
	
	private DeviceManageViewPagerAdapter m_adapter;
	private ViewPager m_deviceManageViewPager;
	private ArrayList<View> m_deviceManageViewPagerList = new ArrayList<View>();
	
	private int m_playWinIndex = 1;
	
	private List<DeviceInfo> m_devicesList = new ArrayList<DeviceInfo>();
	
	
	
	/**
	 *   用来存储要播放的 设备信息，就是选择的 所有的设备
	 */
	private List<DeviceInfo> m_devicesListSelectDevices = new ArrayList<DeviceInfo>();
	private List<String> m_devicesListSelectDevicesIDList = new ArrayList<String>();
	/**
	 *  用来存储要播放的 设备的通道信息号，就是选择的 所有的通道号
	 */
	private List<DevCart> m_devicesListSelectChannels = new ArrayList<DevCart>();
	private List<DevCart> m_AddChannel = new ArrayList<DevCart>();
	/**
	 * LinkedHashMap keeps entries in insertion order, so iterating follows the order in which the
	 * entries were added.
	 */
	HashMap<String , String> m_playWinIndexList = new LinkedHashMap<String, String>();
	
	
	
	/**
	 *  用来存储要播放的 设备以及通道信息号
	 */
	HashMap<String , String> m_devicesListSelectDevAndChannelsList = new LinkedHashMap<String, String>();
	
	
	
	// 通道收藏
	private List<DevFavorNameInfo> m_devFavorlist = new ArrayList<DevFavorNameInfo>();
	private HashMap<String , String> m_devFavoriteSelectDev = new LinkedHashMap<String, String>();
	
	List<String> m_devFavoriteSelectDevFavorite = new ArrayList<String>();
	
	private List<ChaFavorNameInfo> m_chnFavorList = new ArrayList<ChaFavorNameInfo>();
	
	HashMap<String , List<DevCart>> m_chnFavoriteChnInfoList = new HashMap<String , List<DevCart>>();
	
	List<String> m_chnFavoriteSelectChnFavorite = new ArrayList<String>();
	
	
	private HashMap<String , String> m_chnFavoriteSelectChn = new LinkedHashMap<String, String>();
	
	
	// 回放
	private List<HistoryInfo> m_historyList = new ArrayList<HistoryInfo>();
	private List<String> m_historyTimeList = new ArrayList<String>();
	HashMap<String , List<HistoryInfo>> m_historyTimeMapList = new HashMap<String, List<HistoryInfo>>();			// [time , HistryInfo]
	HashMap<String, DevCart> m_historySelectChannelsList = new LinkedHashMap<String, DevCart>();
	List<String> m_historySelectSameTime = new ArrayList<String>();
	private List<DevCart> m_historyListSelectChannels = new ArrayList<DevCart>();
	
	private DeviceUINavigationBarClickListener m_deviceUINavigationBarClickListener;
	
	private FloatingActionsMenu m_deviseListFloatingMenu;
	private FloatingActionButton m_adddevButton;
	private FloatingActionButton m_addplayButton;
	private FloatingActionButton m_addplayButton_01;
	private FloatingActionButton m_addChanfavButton;
	private FloatingMenuOnClickListener m_floatingMenuOnClickListener;
	
	private FloatingActionButton m_chnFavoritesPlay;
	private FloatingActionButton m_historyPlay;
	
	private Dialog DeleteDeviceDialog;
	
	int m_count = 0;
	
	
	
	/**
	 * setViews must be called before the pager asks for getCount, otherwise views is null.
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
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		};
		
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(views.get(position));
			return views.get(position);
		}
	}
	
	
	private Handler deleteCloudVSSDeviceInfoResultHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only what == 0 counts as success, and then msg.obj must be the DeviceInfo that was
			// deleted. Any other value only shows the failure toast and leaves the database and
			// selections untouched.
			if (msg.what == 0) {
				DeviceInfo devInfo  = (DeviceInfo) msg.obj;
				
				// Type 0 devices are stored in the P2P table by UUID, and other types in the
				// device table by their numeric DjLsh.
				if (m_nType == 0) {
					P2PDBManger.getInstance(m_context).deleteDeviceByUUID(devInfo.getUuid());
				}
				else {
					// If DjLsh does not parse as an int, -1 is passed to deleteItem.
					int nID = SystemUtils.ConvertStringToInt(devInfo.getDjLsh(), -1);
					DeviceInfoDBManager.deleteItem(nID);
				}
				
				// The list is reloaded before the selections are pruned and the adapter is
				// notified, so the list view redraws against fresh data.
				getDevListData();
				
				// This sweep runs for every currently selected device, not only the deleted one.
				// With m_nType 0 favorites are matched by UUID, with 1 by DjLsh, and with any
				// other type nothing is removed from m_devFavoriteSelectDev.
				if (m_devicesListSelectDevices != null && m_devFavoriteSelectDev != null && m_chnFavoriteSelectChn != null) {
					int nSize = m_devicesListSelectDevices.size();
					for (int i = 0; i < nSize; i++) {
						
						// Removal goes through the iterator because removing from the map directly
						// while walking its key set would throw ConcurrentModificationException.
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
							
							// Favorite-channel keys must contain at least one "_" and carry the
							// device name after the first one; a key without "_" throws here.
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
					// Walking backwards keeps the remaining indexes valid after remove(i). The
					// break means only the first matching selected entry is dropped.
					for (int i = nSize - 1; i >= 0; i--) {
						
						
						if (m_devicesListSelectDevices.get(i).getUuid().equals(devInfo.getUuid())) {
							// 删除 选择的 设备号
							m_devicesListSelectDevices.remove(i);

							// 删除 选择的 设备UUID
							if (m_devicesListSelectDevicesIDList.contains(devInfo.getUuid())) {
								// List.remove(Object) drops only the first equal UUID string, so a
								// duplicate would stay in the ID list.
								m_devicesListSelectDevicesIDList.remove(devInfo.getUuid());
							}
							LogUtil.i("jhk_20170221", "删除设备之后，选中的设备还有 =" + m_devicesListSelectDevices.size());
							break;
						}
					}
					
					// Channels are numbered from 1, so keys run "uuid_1" to "uuid_N". With 3
					// channels that is "uuid_1", "uuid_2" and "uuid_3". If the channel count does
					// not parse, it falls back to 0 and no keys are removed.
					int nCount = SystemUtils.ConvertStringToInt(devInfo.getnChnNum(),0);
					for (int j = 1; j <= nCount; j++) {
						if (m_devicesListSelectDevAndChannelsList.containsKey(devInfo.getUuid() + "_" + j)) {
							// 删除 选择的 设备，以及通道号
							m_devicesListSelectDevAndChannelsList.remove(devInfo.getUuid() + "_" + j);
						}
					}
					LogUtil.i("jhk_20170221", "删除设备之后，选中的设备的通道还有 =" + m_devicesListSelectDevAndChannelsList.size());
				}
				
				// Push records are always removed by UUID, whatever m_nType is.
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
}
