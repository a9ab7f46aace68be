package com.valbevan.vssmobile.playview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;
import com.valbevan.mobilelogic.LOGIC_REALPLAY_STATE;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.EnumFuctionID;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.entity.SettingInfo;
import com.valbevan.vssmobile.home.devices.DeviceManageActivityTwo;
import com.valbevan.vssmobile.utils.BaiduLocationAndFunctionCount;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;
import java.io.Serializable;
import java.util.List;

public class RealPlayerActivity extends BaseActivity implements
		LogicRealPlayListener,LogicTalkListener{
	private boolean m_isFromMainActivity;
	int m_isOpenAudio;
	private Logic m_logic; //核心
	boolean m_isRecord;
	List<DevCart> m_devCartsList;
	private boolean m_isTalking;
	private boolean m_isShot;
	private Context m_context; //context
	List<DevCart> m_devCartsTwoList;
	int i;
	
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
						//请求码3：设备选择结果
						startActivityForResult(intent, 3);
						System.gc();
			    	}
					break;
			} 
		}
	}
}
