package com.valbevan.vssmobile.home.devices;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.VSSApplication;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.common.PullToRefreshExpandableListView;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.HistoryInfoDBManager;
import com.valbevan.vssmobile.entity.ChaFavorNameInfo;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.HistoryInfo;
import com.valbevan.vssmobile.media.ThumbnailsManager;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceManageActivityTwo extends FragmentActivity {

    private int m_nType = 0;
    private String m_isFromActivity = "MainActivity";
	
	private boolean m_isSingleChannel = false;
	
	private DeviceUINavigationBar m_navigationBar; 
	private ViewPager m_deviceManageViewPager;
	private VSSApplication m_vssApplication;

	private int m_currTitle = -1;
	private ArrayList<LinearLayout> m_deviceManageButtonTabList = new ArrayList<>();
	private ArrayList<TextView> m_deviceManageTextViewTabList = new ArrayList<>();
	private ArrayList<ImageView> m_deviceManageImgTabList = new ArrayList<>();

	public static Context m_context;
	
	//历史记录
	private HistryListViewAdapter m_histryListViewAdapter;
	private ExpandableListView m_historyListView;
	
	//通道收藏夹
    private ChnFavoriteListViewAdapter m_chnFavoriteListViewAdapter;
	private ExpandableListView m_chnFavoritesListView;
	private List<ChaFavorNameInfo> m_chnFavorList = new ArrayList<ChaFavorNameInfo>();
	
	private List<String> m_historyTimeList = new ArrayList<>();
	HashMap<String, List<HistoryInfo>> m_historyTimeMapList = new HashMap<>();
	
	// 所选择的 数据
	HashMap<String,DevCart> m_historySelectChannelsList = new LinkedHashMap<>();
	/**
	 * Holds each history time whose channels are all selected; the group check icon is drawn from
	 * this list.
	 */
	List<String> m_historySelectSameTime = new ArrayList<String>();
	
	/**
	 * 保存添加到历史记录的通道
	 */
	private void saveHistory(List<DevCart> devCartsList) {
		
		// One timestamp is taken for the whole batch, so every channel saved in this call shares
		// the same time and later shows up under one history group.
		SimpleDateFormat formatter    =   new    SimpleDateFormat    ("yyyy-MM-dd HH:mm:ss");     
		Date curDate    =   new    Date(System.currentTimeMillis());//获取当前时间     
		String time   =   formatter.format(curDate);
		
		// 存储到本地
		for (DevCart devCart : devCartsList) {
			HistoryInfo historyInfo = new HistoryInfo();
			// A DjLsh that cannot be converted is stored as device ID 0.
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
	
	@Override
	public void finish() {
		super.finish();
		
		// The activity is removed from the application's list only after the base finish has run.
		m_vssApplication.removeActivity(DeviceManageActivityTwo.this);
	}
	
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
			
			// Type 0 keys use the device UUID and type 1 keys use the DjLsh. For UUID "U1",
			// channel 3 and time T, the key is "U1_3_T".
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
			// Each tap toggles the channel: it is removed if already selected, otherwise added.
			if (m_historySelectChannelsList.containsKey(key))
			{
				m_historySelectChannelsList.remove(key);
			}
			else
			{
				m_historySelectChannelsList.put(key, devCart);
			}
			
			// After the toggle, the group is marked fully selected only if every history entry
			// with this time has its key in the selection map. Otherwise it is unmarked.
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
	
	public class HistryListViewAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			String timeStr = m_historyTimeList.get(groupPosition);
			List<HistoryInfo> list = m_historyTimeMapList.get(timeStr);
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
			// The tag carries the channel to the row's click listener. A new DevCart is built on
			// every bind because rows are recycled.
			convertView.setTag(devCart);
		
			ImageView leftImgView = (ImageView)convertView.findViewById(R.id.home_historylist_cell_img);
			// The placeholder is set before the thumbnail check so that a recycled row never keeps
			// another channel's picture. The early return below leaves only the placeholder.
			leftImgView.setImageResource(R.drawable.home_dev_pic);
			
			String path="";
			if(devCart==null || devCart.getDeviceInfo()==null)
				return convertView;
			
			if(m_nType == 0)
			{
				path = ThumbnailsManager.getThumbnailpath(devCart.getDeviceInfo().getUuid(),devCart.getChannelNum());
			}
			else if (m_nType == 1) {
				// A DjLsh that cannot be converted is looked up as device -1.
				path = ThumbnailsManager.getThumbnailpath(SystemUtils.ConvertStringToInt(devCart.getDeviceInfo().getDjLsh(), -1),devCart.getChannelNum());
			}
			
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
			// In single-channel mode the select icon is hidden and no click listener is attached.
			if(m_isSingleChannel)
			{
				selectImgView.setVisibility(View.INVISIBLE);
			}
			else
			{
				selectImgView.setVisibility(View.VISIBLE);
				selectImgView.setOnClickListener(new HistryListViewItemOnClickListener(list.get(childPosition)));
				selectImgView.setTag(devCart);
			}
			
			boolean isSelected = false;
			
			// 给 选择图标赋值
			if(m_nType == 0)
			{
				String strType = uuid;
				if(m_historySelectChannelsList!=null)
				{
					// This key must be built exactly like the one in
					// HistryListViewItemOnClickListener, or a selected row will show as unchecked.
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
			// Group selection is hidden when the list was opened from BackPlayerActivity.
			if(m_isFromActivity.equals("BackPlayerActivity")){
				imageView.setVisibility(View.INVISIBLE);
			}else{
				imageView.setVisibility(View.VISIBLE);
			}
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
			// IDs are positions, so they stay stable only while the history list is not reordered
			// between layouts.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	
	
	// 下拉刷新
	private class OnPullableRefreshListener implements PullToRefreshExpandableListView.OnRefreshListener{
		@Override
		public void onRefresh() {
			LogUtil.i("jhk_20170221", "下拉刷新");
			MagicBox.instance().refreshDevices(refreshVSSDeviceInfoHandler);
			
			// Favorites and history are downloaded off the UI thread. The handler message is sent
			// only after both downloads return.
			new Thread(){
				public void run() {
					Common.getInstance().DowndataFav(DataCenter.token,0,m_context);
					Common.getInstance().DowndataHistory(DataCenter.token, 0);
					SystemUtils.safeSendEmptyMessage(refreshFavoriteHandler, 0);
				}
			}.start();
		}
	}
	

	/**
	 * ViewPager切换页面监听器
	 */
	private class DeviceManageViewPagerChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int position) {
			LogUtil.i("jhk_20170221", "onPageSelected 滑动监听 position = " + position);

			// The page position indexes the tab lists directly, so the three tab lists must be
			// kept in page order.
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
				
				if (!m_isFromActivity.equals("MainActivity")) {
					// Entries in favoricesExpanding record which favorite groups were open. Only
					// entries whose value equals the current m_nType are used.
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
								// An entry naming a favorite that is no longer in m_chnFavorList
								// is dropped. iter.remove is used because the map is being
								// iterated.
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

				int groupCount = m_histryListViewAdapter.getGroupCount();
				// The first two groups are expanded when there are three or more, and only the
				// first when there are exactly two. A single group is left collapsed.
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

}
