package com.valbevan.vssmobile.home.devices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.FavorChaDBManager;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.http.HttpCenter;
import com.valbevan.vssmobile.playview.RealPlayerActivity;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lets the user pick channels from the device list, channel favorites or history. Depending on
 * m_isFromActivity, the picks are either returned to the caller as a result or RealPlayerActivity
 * is started with them.
 */
public class DeviceManageActivityTwo extends FragmentActivity {

	private int m_nType = 0;

	private String m_isFromActivity = "MainActivity"; // 从MainActivity跳转到本Activity，或从RealPlayerActivity跳转到本Activity，等等

	private boolean m_isFromMainActivity = false; // 其他Activity到本Activity，再由本Activity到RealPlayer，后者playview需要用到

	/**
	 * Static, so the upload thread and the toasts reach the activity through this field.
	 */
	public static Context m_context;

	private List<DeviceInfo> m_devicesList = new ArrayList<DeviceInfo>(); // 设备管理二当前设备列表

	private List<DevCart> m_devicesListSelectChannels = new ArrayList<DevCart>(); // 设备管理二当前设备列表已选择的通道（不是固定的16个）

	HashMap<String, List<DevCart>> m_chnFavoriteChnInfoList = new HashMap<String, List<DevCart>>(); // 键:收藏夹的名字
																									// ;
																									// 值:这个收藏夹里面的通道

	private HashMap<String, String> m_chnFavoriteSelectChn = new LinkedHashMap<String, String>(); // 键:选中的通道(以_分隔，含设备名和通道号)
																									// ;
																									// 值:所属收藏夹的名字

	private List<DevCart> m_historyListSelectChannels = new ArrayList<DevCart>(); // 设备管理二历史记录列表已选择的通道（不是固定的16个）

	/**
	 * The result always starts as RESULT_CANCELED. Only a RemotePlayerActivity caller gets code 5,
	 * and every caller finishes the activity.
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

		// The upload runs off the UI thread. A change flag is cleared only when the server call
		// returns 0, so a failed upload is tried again on the next call. loveChanged is cleared
		// without any upload.
		new Thread() {

			@Override
			public void run() {
				super.run();

				LogUtil.i("jhk_20170221", "是否开始上传历史记录=" + DataCenter.historyChanged);

				if (DataCenter.historyChanged) {

					int nHistoryLoc = Common.getInstance().SendDataHistory(DataCenter.token, m_nType);
					if (nHistoryLoc == 0) {
						DataCenter.historyChanged = false;
						LogUtil.i("jhk_20170221", "历史记录上传到服务器");
					} else {
						LogUtil.i("jhk_20170221", "历史记录上传到服务器失败");
					}
				}

				if (DataCenter.favoriteChanged) {

					int nFavoritePos = Common.getInstance().SendDataFavorite(DataCenter.token, m_nType, m_context);
					if (nFavoritePos == 0) {
						DataCenter.favoriteChanged = false;
						LogUtil.i("jhk_20170221", "收藏夹上传到服务器");
					} else {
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
	 * Back sends a result chosen by the caller and finishes. RealPlayerActivity gets
	 * RESULT_FIRST_USER with the current selection. BackPlayerActivity gets its own
	 * AddChannelActivity list back unchanged. RemotePlayerActivity gets 5, and MainActivity gets
	 * no result.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (m_isFromActivity.equals("RealPlayerActivity")) {

				Intent intent = new Intent();
				intent.setClass(DeviceManageActivityTwo.this, RealPlayerActivity.class);
				intent.putExtra("fromMainActivity", m_isFromMainActivity); // 给RealPlayerActivity的参数
				// The extra is left out rather than sent empty when nothing is selected.
				if (m_devicesListSelectChannels != null && m_devicesListSelectChannels.size() > 0) {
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
		// P2P type 1 devices are deleted through deleteMNDevice, and all others by token and UUID.
		// The return code goes out as msg.what and the device as msg.obj.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The switch is on resultCode, not requestCode. Code 2 from any started activity means a
		// device was added and the list is refreshed.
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

		if (m_devicesList != null) {

			// A device whose channel count is not a number counts as 0 channels. A count of "4"
			// gives channels 0 to 3.
			for (int i = 0; i < m_devicesList.size(); i++) { // 得到所有通道的列表，包括在线和不在线
				DeviceInfo deviceInfo = m_devicesList.get(i);
				for (int j = 0; j < SystemUtils.ConvertStringToInt(deviceInfo.getnChnNum(), 0); j++) {
					DevCart devCart = new DevCart();
					devCart.setDeviceInfo(deviceInfo);
					devCart.setChannelNum(j);
					allDevCartsList.add(devCart);
				}
			}
		}

		switch (id) {
		case R.id.device_manage_chnfavorites_paly: { // 从通道收藏夹进入实时浏览

			// Nothing picked from favorites gives a prompt and nothing more.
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
				// favorName must be a key of m_chnFavoriteChnInfoList, otherwise devCarts is null
				// here.
				List<DevCart> devCarts = m_chnFavoriteChnInfoList.get(favorName);

				for (int i = 0; i < devCarts.size(); i++) {
					DeviceInfo deviceInfo = devCarts.get(i).getDeviceInfo();
					// A favorite entry is used only if its device name and channel match the key
					// and the device is online ("1").
					if (deviceInfo.getDevname().equals(devName) && devCarts.get(i).getChannelNum() == SystemUtils.ConvertStringToInt(chnNum, 0) && deviceInfo.getOnline().equals("1")) {
						boolean contain = false;
						for (DevCart devCart : devCartsList) {
							if (devCart.getDeviceInfo().getDid() == deviceInfo.getDid() && devCart.getChannelNum() == devCarts.get(i).getChannelNum()) {
								contain = true;
								break;
							}
						}
						// Matching is by did and channel number, so the same channel picked from
						// two favorites is added once, and no more than 16 channels are kept.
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

			// Regroups the picked channels in the order of m_devicesList and sorts each device's
			// channels by channel number. For example, picks [B ch3, A ch2, A ch0] with device
			// order A, B become [A ch0, A ch2, B ch3]. Picks whose device is not in m_devicesList
			// are dropped.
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

				// Only this caller receives the regrouped devCartsListTempA. The
				// BackPlayerActivity and MainActivity branches below pass devCartsList, which is
				// in favorite selection order.
				if (m_isFromActivity.equals("RealPlayerActivity")) {

					intent.setClass(m_context, RealPlayerActivity.class);
					intent.putExtra("fromMainActivity", m_isFromMainActivity);
					intent.putExtra("RealPlayer_devices", (Serializable) devCartsListTempA);

					// The history thread gets its own copy, so later changes to the list passed in
					// the intent do not reach saveHistory.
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

					// Result code 3 tells the caller that a new channel list is in
					// RealPlayer_devices.
					setResult(3, intent);
					finish();
					break;
				}

				if (m_isFromActivity.equals("BackPlayerActivity")) {
					if (devCartsList != null && devCartsList.size() > 0) {
						intent.putExtra("AddChannelList", (Serializable) devCartsList);
					}
					ResultActivity(intent);
					break;
				}

				// From MainActivity there is no result to return. RealPlayerActivity is started
				// directly and this activity stays open.
				if (m_isFromActivity.equals("MainActivity")) {
					intent.setClass(m_context, RealPlayerActivity.class);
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

			// Reached when no selected favorite channel is online.
			Toast.makeText(m_context, R.string.alertMsg72, Toast.LENGTH_SHORT).show();
			break;
		}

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
				// The online filter and the 16-channel limit apply after grouping, so the first 16
				// online channels in device-list order are the ones kept.
				if (devCart != null && devCart.getDeviceInfo().getOnline().equals("1") && devCartsList.size() < 16) {
					devCartsList.add(devCart);
				}
			}
			intent.setClass(DeviceManageActivityTwo.this, RealPlayerActivity.class);

			// When no picked channel is online, no result is set and the activity stays open with
			// no message.
			if (devCartsList != null && devCartsList.size() > 0) {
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

				finish();
			}

			break;
		}

		// Unlike home_devslist_play_01, this starts RealPlayerActivity without finishing. It also
		// passes every channel, online or not, as RealPlayer_alldevices.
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

		case R.id.device_manage_history_play: { // 当前为历史记录界面，则相当于从历史记录进入实时浏览

			if (devCartsList != null && devCartsList.size() > 0) {
				devCartsList.clear();
			}
			m_historyListSelectChannels = getHistoryListSelectChannels();

			List<DevCart> distinctDevCartsList = new ArrayList<DevCart>();
			if (m_historyListSelectChannels != null) {

				// 得到不重复的通道历史记录列表
				for (DevCart devCart : m_historyListSelectChannels) {
					// Skips entries without device info and offline devices, and keeps one entry
					// per did and channel number.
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

			// The test is on the raw selection, not the filtered list. So a selection of only
			// offline channels shows no message and sets no result. Only a RealPlayerActivity
			// caller gets a result from this path.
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

}
