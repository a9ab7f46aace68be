package com.valbevan.vssmobile.home.devices;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.common.PullToRefreshExpandableListView;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.entity.ChaFavorNameInfo;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DevFavorNameInfo;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.HistoryInfo;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceManageActivityTwo extends FragmentActivity
{
 	private ArrayList<LinearLayout> m_deviceManageButtonTabList = new ArrayList<LinearLayout>();
	private ArrayList<TextView> m_deviceManageTextViewTabList = new ArrayList<TextView>();
	private ArrayList<ImageView> m_deviceManageImgTabList = new ArrayList<ImageView>();
	private ArrayList<View> m_deviceManageViewPagerList = new ArrayList<View>();
	
	/**
	 * 0 matches devices by uuid and 1 by DjLsh; see getDevicesListSelectDevices.
	 */
	private int m_nType = 0;
	private String m_isFromActivity = "MainActivity";
	private GoogleApiClient client;
	private DeviceUINavigationBar m_navigationBar;
	private DeviceUINavigationBarClickListener m_deviceUINavigationBarClickListener;
	private LinearLayout m_deviceListTab;
	private TextView m_deviceListTabTv;
	private ImageView m_deviceListTabImg;
	private PullToRefreshExpandableListView m_deviseListRefreshListView;
	private FrameLayout m_deviseListFrameLayout;
	private FloatingActionsMenu m_deviseListFloatingMenu;
	private FloatingActionButton m_addplayButton_01;
	private DevivesListRefreshListViewAdapter m_devsListRefreshListViewAdapter;
	/**
	 * By default the device list and channel favorites tabs are shown and history is hidden.
	 */
	private boolean m_devicesListIsShow = true;

	private LinearLayout m_channelFavoriteTab;
	private TextView m_channelFavoriteTabTv;
	private ImageView m_channelFavoriteTabImg;
	private ExpandableListView m_chnFavoritesListView;
	private FrameLayout m_chnFavoritesFrameLayout;
	private FloatingActionButton m_chnFavoritesPlay;
	private ChnFavoriteListViewAdapter m_chnFavoriteListViewAdapter;
	private boolean m_chanFavoriteIsShow = true;

	private LinearLayout m_historyTab;
	private TextView m_historyTabTv;
	private ImageView m_historyTabImg;
	private ExpandableListView m_historyListView;
	private FrameLayout m_historyFrameLayout;
	private FloatingActionButton m_historyPlay;
	private HistryListViewAdapter m_histryListViewAdapter;
	private boolean m_devHistoryIsShow = false;
	/**
	 * Holds -1 until showView sets it to the id of the first shown tab.
	 */
	private int m_currTitle = -1;
	private DeviceManageViewPagerAdapter m_adapter;
    private LinearLayout m_devslistManage;
    private LinearLayout m_blank;

	private ViewPager m_deviceManageViewPager;

	private List<DeviceInfo> m_devicesList = new ArrayList<DeviceInfo>();
	private List<DeviceInfo> m_devicesListSelectDevices = new ArrayList<DeviceInfo>();
	private List<String> m_devicesListSelectDevicesIDList = new ArrayList<String>();
	private List<DevCart> m_devicesListSelectChannels = new ArrayList<DevCart>();
	/**
	 * Keys have the form "<prefix>_<channel>" and values hold the device id (uuid when m_nType is
	 * 0, DjLsh when 1). LinkedHashMap keeps the order of selection, and
	 * getDevicesListSelectChannels returns the DevCart list in that order.
	 */
	HashMap<String, String> m_devicesListSelectDevAndChannelsList = new LinkedHashMap<String, String>();
	private List<DevFavorNameInfo> m_devFavorlist = new ArrayList<DevFavorNameInfo>();
	List<String> m_devFavoriteSelectDevFavorite = new ArrayList<String>();
	private List<ChaFavorNameInfo> m_chnFavorList = new ArrayList<ChaFavorNameInfo>();
	private List<HistoryInfo> m_historyList = new ArrayList<HistoryInfo>();
	HashMap<String, DevCart> m_historySelectChannelsList = new LinkedHashMap<String, DevCart>();
	private List<DevCart> m_historyListSelectChannels = new ArrayList<DevCart>();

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
					// Favorites are downloaded and then history. The message is sent only after
					// both calls return, so the handler sees both updates. The device refresh
					// above reports through its own handler.
					Common.getInstance().DowndataFav(DataCenter.token, 0,DeviceManageActivityTwo.m_context);
					Common.getInstance().DowndataHistory(DataCenter.token, 0);
					SystemUtils.safeSendEmptyMessage(refreshFavoriteHandler, 0);
				};
			}.start();
		}
	}

	
	public class DeviceManageViewPagerAdapter extends PagerAdapter
	{
		private ArrayList<View> views;

		public void setViews(ArrayList<View> views)
		{
			this.views = views;
		}

		@Override
		public int getCount()
		{
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// Identity comparison works because instantiateItem returns the page view itself.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}
	}

	private void showView()
	{
		m_deviceUINavigationBarClickListener = new DeviceUINavigationBarClickListener();
		// The caller name must match exactly. Any other value leaves the navigation bar without
		// listeners or title.
		if (m_isFromActivity.equals("MainActivity"))
		{
			LogUtil.i("jhk_20170221", "主页界面跳转过来");
			m_navigationBar.getTv_title().setText(R.string.devmanage_devmanage);
			m_navigationBar.getBtn_right().setOnClickListener(m_deviceUINavigationBarClickListener);
			m_navigationBar.getBtn_left().setOnClickListener(m_deviceUINavigationBarClickListener);
			m_devslistManage.setVisibility(View.VISIBLE);
			m_deviseListFloatingMenu.setVisibility(View.VISIBLE);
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
			m_addplayButton_01.setVisibility(View.VISIBLE);
		}
		else if (m_isFromActivity.equals("BackPlayerActivity"))
		{
			LogUtil.i("jhk_20170221", "BackPlayerActivity界面跳转过来");
			m_navigationBar.getTv_title().setText(R.string.devmanage_selectchan);
			// Playback selection hides the add-favorite button and every play button, so this
			// screen only selects channels.
			m_navigationBar.getBtn_right().setVisibility(View.GONE);
			m_navigationBar.getBtn_left().setOnClickListener(m_deviceUINavigationBarClickListener);
			m_devslistManage.setVisibility(View.GONE);
			m_deviseListFloatingMenu.setVisibility(View.GONE);
			m_addplayButton_01.setVisibility(View.GONE);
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
			// Only remote selection hides m_blank.
			m_blank.setVisibility(View.GONE);
		}
		if (m_devicesListIsShow)
		{
			try
			{
				// setVisibility runs first, so a null tab throws before any of the four lists
				// grows. The lists therefore stay the same length, and index i in each one refers
				// to the same tab and pager page.
				m_deviceListTab.setVisibility(View.VISIBLE);
				// The order of these blocks (device list, channel favorites, history) sets the tab
				// order and the page order.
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

		// At least one of the three show flags must be true when this runs; otherwise the tab
		// lists are empty and get(0) throws. The first tab added becomes the selected one.
		m_currTitle = m_deviceManageButtonTabList.get(0).getId();
		resetTabBackgroundColour(m_deviceManageTextViewTabList.get(0), m_deviceManageImgTabList.get(0));
	}

	private void initDate()
	{
		if (m_devicesList == null)
		{
			m_devicesList = new ArrayList<DeviceInfo>();
		}
		else
		{
			// The lists are cleared rather than replaced, so any holder of the same reference
			// (such as the pager adapter) sees the reset.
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

	private void initAdapter()
	{
		m_adapter = new DeviceManageViewPagerAdapter();
		// The adapter keeps this same list object, not a copy, so the clear() in initDate and the
		// adds in showView change what the pager shows. Call notifyDataSetChanged after such
		// changes.
		m_adapter.setViews(m_deviceManageViewPagerList);
		m_deviceManageViewPager.setAdapter(m_adapter);

		m_devsListRefreshListViewAdapter = new DevivesListRefreshListViewAdapter();
		m_deviseListRefreshListView.setAdapter(m_devsListRefreshListViewAdapter);
		
		m_deviseListRefreshListView.setOnRefreshListener(new OnPullableRefreshListener());

		m_chnFavoriteListViewAdapter = new ChnFavoriteListViewAdapter();
		m_chnFavoritesListView.setAdapter(m_chnFavoriteListViewAdapter);

		m_histryListViewAdapter = new HistryListViewAdapter();
		m_historyListView.setAdapter(m_histryListViewAdapter);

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
					DataCenter.favoricesExpanding.put(m_chnFavorList.get(groupPosition).getFavorname(), m_nType);
				}
				else
				{
					DataCenter.favoricesExpanding.remove(m_chnFavorList.get(groupPosition).getFavorname());
				}
				// Returning false lets the list run its default expand or collapse after the
				// bookkeeping above. Favorites with the same name share one entry.
				return false;
			}
		});

		m_chnFavoritesListView.setOnChildClickListener(new OnClickDevicesChildListListener());
		m_historyListView.setOnChildClickListener(new OnClickHistoryItemListListener());
	}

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

	public Action getIndexApiAction()
	{
		Thing object = new Thing.Builder().setName("DeviceManageActivityTwo Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();

		return new Action.Builder(Action.TYPE_VIEW).setObject(object).setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	@Override
    public void onStart()
	{
		super.onStart();

		// client must be built before onStart. It is connected before indexing starts, and in
		// onStop indexing ends before it disconnects.
		client.connect();
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop()
	{
		super.onStop();

		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}

	private void resetTabBackgroundColour(TextView tv, ImageView img)
	{
		// With a null argument nothing is recolored; only the log line runs. All tabs are greyed
		// and their indicators hidden before the chosen tab is set to blue, so exactly one stays
		// highlighted.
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

	private synchronized void getDevListData()
	{
		try
		{
			// If getDevices throws, m_devicesList keeps its previous contents. The log line below
			// dereferences it, so it must not be null.
			m_devicesList = MagicBox.instance().getDevices();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		LogUtil.i("jhk_20170331", "获取设备数量 = " + m_devicesList.size());
	}

	private List<DeviceInfo> getDevicesListSelectDevices()
	{
		// This local list shadows the field of the same name. The field is not updated.
		List<DeviceInfo> m_devicesListSelectDevices = new ArrayList<DeviceInfo>();
		if (m_devicesListSelectDevicesIDList != null)
		{
			Iterator<String> iterator_sn = m_devicesListSelectDevicesIDList.iterator();
			while (iterator_sn.hasNext())
			{
				String str_sn = iterator_sn.next();
				for (DeviceInfo deviceInfoTemp : m_devicesList)
				{
					// m_nType decides which id is compared: 0 uses the uuid, 1 uses DjLsh, and any
					// other value matches nothing. Duplicate ids in the id list add the same
					// device more than once.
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
				// deviceNameList makes sure each device is looked up only once. Later channels of
				// the same device find no match here and reuse the entry stored in m_devices. When
				// no device matches, m_devices.get(value) is null and the DevCart has no device.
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
			// For the key "dev_3", split gives ["dev","3"], so the channel number is 3. A key with
			// no "_" gives a single element, and [1] throws.
			devCart.setChannelNum(SystemUtils.ConvertStringToInt(key.split("_")[1], 0));
			devCart.setDeviceInfo(m_devices.get(value));
			devCartList.add(devCart);
		}
		return devCartList;
	}

	private List<DevCart> getHistoryListSelectChannels()
	{
		List<DevCart> devCartList = new ArrayList<DevCart>();
		// Entries come back in insertion order. The keys are only logged.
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

}
