package com.valbevan.vssmobile.home.devices;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.EnumFuctionID;
import com.valbevan.vssmobile.home.devices.decicesetting.DeviceSettingActivity;
import com.valbevan.vssmobile.media.ThumbnailsManager;
import com.valbevan.vssmobile.utils.BaiduLocationAndFunctionCount;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Device list in which devices and their channels are selected, keyed by UUID or djLsh depending
 * on m_nType.
 */
public class DeviceManageActivityTwo extends FragmentActivity
{

	public static Context m_context;
	private int m_nType = 0;											/// 0 按UUID区分设备, 1 按djLsh区分设备
	private String m_isFromActivity = "MainActivity";
	private boolean m_isSingleChannel = false;
	private FloatingActionsMenu m_deviseListFloatingMenu;
	private List<DeviceInfo> m_devicesList = new ArrayList<DeviceInfo>();								/// 所有的设备列表
	private List<String> m_devicesListSelectDevicesIDList = new ArrayList<String>();					/// 被选中的设备UUID或者djLsh
	HashMap<String, String> m_devicesListSelectDevAndChannelsList = new LinkedHashMap<String, String>();/// 被选中的通道 UUID_chn 或者 djLsh_chn, 值为设备UUID或djLsh
	private DevivesListRefreshListViewAdapter m_devsListRefreshListViewAdapter;
	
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

                // When opened from RemotePlayerActivity, no device expands into channels.
                if(m_isFromActivity.equals("RemotePlayerActivity"))
                {
                   str = "0";
                }
                // Offline devices show no channels when opened from RealPlayerActivity or
                // BackPlayerActivity.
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
			nChildCount = SystemUtils.ConvertStringToInt(str, 0);
			return nChildCount;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return m_devicesList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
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
				if(m_nType == 0 && m_devicesListSelectDevAndChannelsList != null)
				{
					String devUuid = deviceInfo.getUuid();
					// A device counts as selected when any one of its channels is, since each
					// value is the owning device's ID. For example, if only "A_2" is selected,
					// device "A" still shows the selected icon.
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
					// An online device whose channel count converts to neither 1 nor more than 1
					// keeps the layout's default icon.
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
			    // Device types other than 0, 1 and 2 leave the detail label as the layout sets it.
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
					// The check mark follows whole-device selection from the ID list. The icon
					// above follows selection of any single channel.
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
                    	
                    	// In RealPlayerActivity an offline device cannot be toggled, and it always
                    	// shows check1, replacing the image chosen just above.
                    	if(m_isFromActivity.equals("RealPlayerActivity"))
                        {
                    		selectImg.setClickable(false);
                    		selectImg.setImageResource(R.drawable.check1);
                        }
                    }
				}
				
				
				// --- 设备设置按键显示
				View btnSetting = convertView.findViewById(R.id.device_manage_devslist_item_setting); 
				// The button is only made invisible, so it keeps its space and still gets the
				// click listener below.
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
			// Channels are numbered from 1: child 0 is channel 1, with selection key "<id>_1".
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
			 if(m_nType == 0 && uuid != null)
			 {
		         path = ThumbnailsManager.getThumbnailpath(uuid, channelNum);
			 }
			 else if(m_nType == 1 && djLsh != null)
			 {
		    	 // In djLsh mode the thumbnail is looked up by the number converted from djLsh.
		    	 path = ThumbnailsManager.getThumbnailpath(SystemUtils.ConvertStringToInt(djLsh,0), channelNum);
			 }
		    
			ImageView leftView = (ImageView)convertView.findViewById(R.id.home_devslist_channel_cell_img);
	        if(path != null)
	        {
	        	File mfile = new File(path);
	        	
	        	// Without a thumbnail file the layout's default image stays.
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
			
			// A device lacking the ID used by the current mode cannot be toggled, and the click
			// returns without a redraw.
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
				// Toggles the whole device: channels 1 to chnSum are all removed or all added,
				// together with the device ID. With chnSum 3 and UUID "A", the keys are "A_1",
				// "A_2" and "A_3".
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
								// Removing before putting again moves the key to the end of the
								// LinkedHashMap's insertion order. A plain put on an existing key
								// would keep its old place.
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
								// Same reordering as in the UUID branch, so the channels of the
								// most recently selected device come last.
								m_devicesListSelectDevAndChannelsList.remove(djLsh + "_" + i);
								m_devicesListSelectDevAndChannelsList.put(djLsh + "_" + i, djLsh);
							}
						}
						
						LogUtil.i("jhk_20170221", "添加设备通道,选中的通道 还有="+ m_devicesListSelectDevAndChannelsList.size());
						LogUtil.i("jhk_20170221", "添加设备,选中的设备 还有="+ m_devicesListSelectDevicesIDList.size());
				}
			}
			// Redraws the group icons and the channel check marks changed above.
			m_devsListRefreshListViewAdapter.notifyDataSetChanged();
		}
	}
	
	
	private class SettingClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v) {
			
			LogUtil.i("jhk_20170221", "设备设置按钮被点击");
			
			// The tag is the did set in getGroupView. A did of -1 opens no settings screen.
			int did = (Integer)v.getTag();
			if(did != -1)
			{
				BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.DEVICE_SETTING);
				
				Intent intent = new Intent();  
				Bundle bundle=new Bundle();              //创建Bundle对象  
				bundle.putInt("deviceKey", did);            //装入数据  
				intent.putExtras(bundle);  
				intent.setClass(DeviceManageActivityTwo.this, DeviceSettingActivity.class);
				DeviceManageActivityTwo.this.startActivity(intent);
			}
		}
	}
	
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
			// Only the entry equal to favname gets white text on blue. Because every row is
			// freshly inflated, the other rows need no colour reset.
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
	
	
    /**
     * Touch listener that closes the floating menu when it is expanded.
     */
    private class CollapseFloatingMenu implements View.OnTouchListener
    {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			
			boolean state = false;
			// Returns true only when it collapsed the menu, so that touch is consumed. Otherwise
			// the touch passes on to the view.
			if(m_deviseListFloatingMenu != null)
			{
				boolean mode = m_deviseListFloatingMenu.isExpanded();
				if(mode == true)
				{
					m_deviseListFloatingMenu.collapse();
					state = true;
					
					LogUtil.i("jhk_20170216", "收起 "+ mode);
				}
			}
			return state;
		}
			
    	
    }

}
