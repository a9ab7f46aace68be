package com.valbevan.vssmobile.home.devices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;
import com.valbevan.mobilelogic.LOGIC_DEVICE_STATE;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.EnumFuctionID;
import com.valbevan.vssmobile.home.devices.decicesetting.DeviceSettingActivity;
import com.valbevan.vssmobile.playview.RealPlayerActivity;
import com.valbevan.vssmobile.utils.BaiduLocationAndFunctionCount;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.LogUtil;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 二级设备管理界面
 */
public class DeviceManageActivityTwo extends FragmentActivity {
	private Logic m_logic;
	/**
	 * Static so the listener classes can use it for toasts and intents.
	 */
	public static Context m_context;

	/**
	 * 0 selects by device uuid, 1 by djLsh.
	 */
	private int m_nType = 0;
	/**
	 * Names the calling screen and decides what the click handlers do. Defaults to the main
	 * screen.
	 */
	private String m_isFromActivity = "MainActivity";
	private boolean m_isFromMainActivity = false;
	private DevivesListRefreshListViewAdapter m_devsListRefreshListViewAdapter;
	private List<DeviceInfo> m_devicesList = new ArrayList<DeviceInfo>();

	private ChnFavoriteListViewAdapter m_chnFavoriteListViewAdapter;
	/**
	 * 选中的设备
	 */
	private List<String> m_devicesListSelectDevicesIDList = new ArrayList<String>();
	private List<DevCart> m_AddChannel = new ArrayList<DevCart>();
	/**
	 * 二级界面选中的 设备的 通道号
	 */
	HashMap<String, String> m_devicesListSelectDevAndChannelsList = new LinkedHashMap<String, String>();
	/**
	 * 通道收藏界面列表展示集合 第一个是 收藏夹 第二个是通道信息
	 */
	HashMap<String, List<DevCart>> m_chnFavoriteChnInfoList = new HashMap<String, List<DevCart>>();
	/***
	 * 通道收藏夹中选中的收藏夹
	 */
	List<String> m_chnFavoriteSelectChnFavorite = new ArrayList<String>();
	/**
	 * 通道收藏夹中选中的通道
	 */
	private HashMap<String, String> m_chnFavoriteSelectChn = new LinkedHashMap<String, String>();

	/**
	 * 设置按钮点击事件
	 */
	private class SettingClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			LogUtil.i("jhk_20170221", "设备设置按钮被点击");
			// The tag must be an Integer device id. -1 means the row has no device, and the click
			// is ignored.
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
				// Key format is favorname_devname_channel, e.g. "A_cam_3". The same format is
				// rebuilt in the loop below, so both must stay in step.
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

				// This listener can only clear a favorite's selection when one of its channels is
				// unselected. It never marks the favorite as selected.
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

	private class OnClickDevicesListener implements ExpandableListView.OnGroupClickListener {
		@Override
		public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
			boolean isExpanded = expandableListView.isGroupExpanded(i);
			LogUtil.i("jhk_20170405", "设备管理中的设备被点击了 groupExpanded = " + isExpanded + "||" +
					"i = " + i + "|| " + l);
			// Expansion state is stored in DataCenter only when returning to a player screen, so
			// it can be restored there.
			if (m_isFromActivity.equals("RealPlayerActivity") || m_isFromActivity.equals("BackPlayerActivity")) {


				if (!isExpanded) {
					if (!DataCenter.deviceExpanding.contains(i)) {
						DataCenter.deviceExpanding.add(i);
					}
				} else {
					if (DataCenter.deviceExpanding.contains(i)) {
						// The element is removed by index from indexOf. Calling remove(i) with an
						// int would remove by position, not by value.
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
				int devid = tmpCart.getDeviceInfo().getDid();
				LOGIC_DEVICE_STATE deviceState = new LOGIC_DEVICE_STATE();
				deviceState = m_logic.getDeviceState(devid);
				// Only an online device that allows multi-preview returns result code 5. Otherwise
				// a toast explains why nothing happens.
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
			// Only channels of online devices (getOnline() equals "1") are accepted. Anything else
			// leaves the list empty and shows the select-channel toast.
			if (devCart != null && devCart.getDeviceInfo().getOnline().equals("1")) {
				devicecartlist.add(devCart);
			}
			Intent intent = new Intent();
			if (devicecartlist != null && devicecartlist.size() > 0) {
				if (m_isFromActivity.equals("RealPlayerActivity")) {
					intent.setClass(DeviceManageActivityTwo.this, RealPlayerActivity.class);
					intent.putExtra("fromMainActivity", m_isFromMainActivity);
					intent.putExtra("RealPlayer_devices", (Serializable) devicecartlist);
					// The background thread gets its own list, so saveHistory does not share the
					// list placed in the intent.
					final List<DevCart> devCartsListTemp = new ArrayList<DevCart>();
					devCartsListTemp.addAll(devicecartlist);
					new Thread() {
						public void run() {
							super.run();
							saveHistory(devCartsListTemp);
						}
					}.start();
					// The caller tells outcomes apart by result code: 3 is a real-time channel
					// choice, 0 adds a playback channel and 5 picks a remote-control device.
					DeviceManageActivityTwo.this.setResult(3, intent);
				} else if (m_isFromActivity.equals("BackPlayerActivity")) {
					intent.putExtra("AddChannelList", (Serializable) devicecartlist);
					DeviceManageActivityTwo.this.setResult(0, intent);
				}
				DeviceManageActivityTwo.this.finish();
			} else {
				Toast.makeText(DeviceManageActivityTwo.m_context, R.string.home_select_chn, Toast.LENGTH_SHORT).show();
			}

			// Returning true consumes the click so the list does not handle it further.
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
			// Channels already passed in through m_AddChannel come first and the clicked channel
			// is appended after them.
			if (m_AddChannel != null && m_AddChannel.size() > 0) {
				devListCart.addAll(m_AddChannel);
			}

			if (devCart != null && devCart.getDeviceInfo().getOnline().equals("1")) {
				boolean isIncludeChannel = false;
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
				// From the main screen a new real-time player is started and this screen stays
				// open. The other callers get a result and this screen is closed.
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
					// For playback the result is returned even without the extra, although
					// devListCart always holds at least the clicked channel here.
					if (devListCart != null && devListCart.size() > 0) {
						intent.putExtra("AddChannelList", (Serializable) devListCart);
					}
					LogUtil.i("jhk_20170221", "远程回放 点击 通道 =====直接跳转");
					DeviceManageActivityTwo.this.setResult(0, intent);
					DeviceManageActivityTwo.this.finish();
					return true;
				}

			}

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
			// Type 0 keys selections by uuid and needs it set; type 1 keys them by djLsh and needs
			// that set. Any other type passes this check but matches neither branch below, so only
			// the list is refreshed.
			if ((m_nType != 0 || uuid != null) && (m_nType != 1 || djLsh != null)) {
				boolean isSelected = true;
				if (m_nType == 0 && m_devicesListSelectDevAndChannelsList != null) {
					String devAndChn = uuid + "_" + channelNum;
					if (m_devicesListSelectDevAndChannelsList != null && m_devicesListSelectDevAndChannelsList.containsKey(devAndChn)) {
						m_devicesListSelectDevAndChannelsList.remove(devAndChn);
					} else if (m_devicesListSelectDevAndChannelsList != null && !m_devicesListSelectDevAndChannelsList.containsKey(devAndChn)) {
						m_devicesListSelectDevAndChannelsList.put(devAndChn, uuid);
					}
					// If the device was fully selected, any toggle drops it from the device list.
					// It is re-added only by a later click that completes every channel.
					if (m_devicesListSelectDevicesIDList.contains(uuid)) {
						try {
							m_devicesListSelectDevicesIDList.remove(uuid);
						} catch (Exception e) {
							e.printStackTrace();
							LogUtil.e("jhk", "选中设备移除的时候出错 ----DeviceManageActivityTwo----627");
						}
					} else {
						// Channels are numbered from 1. With chnSum 4, the device counts as
						// selected only when uuid_1 through uuid_4 are all in the map. Until then
						// it stays out of the selected-device list.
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
}
