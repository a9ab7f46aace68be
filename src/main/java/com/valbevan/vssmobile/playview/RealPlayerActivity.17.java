package com.valbevan.vssmobile.playview;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

import com.valbevan.mobilelogic.LOGIC_AFRAME_INFO;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RealPlayerActivity extends BaseActivity implements
		LogicRealPlayListener, LogicTalkListener {


	/**
	 * Slot i-1 holds the state of display window i.
	 */
	List<Monitor> m_monitorsList;// 监视器列表

	List<DevCart> m_devCartsList;	//监视器 窗口要播放的通道列表
	// 临时变量-实时播放窗口通道列表的备份
	List<DevCart> m_devCartsListBackup;

	// /////////////////////////滑动切换///////////////////////////////////

	// 所有的通道列表 '设备id_通道号' 数组
	private List<DevCart> m_allDevicesChnNum;
	// 所有通道列表 key(设备id_通道号) 和 通道 的hash表
	private HashMap<String, DevCart> m_devicesChnNumDevCart;
	// 所有通道列表 key(设备id_通道号) 和 索引 的hash表
	private HashMap<String, Integer> m_devicesChnNumIndexKey;
	// 所有通道列表 索引 和 key(设备id_通道号) 的hash表
	private HashMap<Integer, String> m_indexKeyDevicesChnNum;

	// 二级列表 '设备id_通道号' 数组
	List<DevCart> m_devCartsTwoList;
	// 二级列表 key(设备id_通道号) 和 通道 的hash表
	private HashMap<String, DevCart> m_devicesChnNumDevCartTwo;
	// 二级列表 key(设备id_通道号) 和 索引 的hash表
	private HashMap<String, Integer> m_devicesChnNumIndexKeyTwo;
	// 二级列表 索引 和 key(设备id_通道号) 的hash表
	private HashMap<Integer, String> m_indexKeyDevicesChnNumTwo;

	private boolean m_showAlarmOut; // 是否显示 跳转来的 报警输出 页面
	boolean m_isFullView;	//是否是全屏模式
	private boolean m_isPTZCommandMode;	//是否是ptz命令状态
	private boolean m_isTalking;	//是否是讲话状态
	private AudioTrack m_talkAudioTrack;

	private Handler talkbackHandler;

	/**
	 * This is the number of channels one slide moves.
	 */
	private int m_DisplayWinCount; // 显示画面数目

	private boolean _isExpandMode;	// 是否是扩展模式模式

	int i;


	//对讲开启结果
	@Override
	public void onTalkResult(int did,int result) {
		try{
			LogUtil.i("jhk_20170315","onTalkResult  error =  " + result);
			// A result of 0 means talk started. Any other value sends an empty message to
			// talkbackHandler. Exceptions are only logged.
			if (result == 0) {
				LogUtil.i("jhk_20170315","onTalkResult  对讲开启成功 =  " );
			} else {
				Message msg = new Message();
				SystemUtils.safeSendMessage(talkbackHandler, msg);
			}
		}catch (Exception e){
			e.printStackTrace();
			LogUtil.i("jhk_20170315","onTalkResult  error =异常  ");
		}
	}

	//音频语音
	@Override
	public void onTalkAudio(int did,LOGIC_AFRAME_INFO info,byte[] buffer) {
		try{
			LogUtil.i("jhk_20170315","onTalkAudio   " );
			// Frames that arrive while not talking, or before the track exists, are dropped.
			if (m_isTalking) {
				if (m_talkAudioTrack != null) {
					m_talkAudioTrack.write(buffer, 0, buffer.length);
					LogUtil.i("jhk_20170315","onTalkAudio  m_talkAudioTrack.write " );
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			LogUtil.i("jhk_20170320","onTalkAudio 出现异常");
		}
	}

	//左滑：切换到下一组通道
	private void left(){

		// Any exception ends the slide where it happened, leaving whatever lists were already
		// rewritten.
		try {
			if (m_devCartsList != null && m_devCartsList.size() > 0) {

				btnChangeChannel();
				int slideNumber = m_DisplayWinCount;


				// 最后一个有通道的窗口
				String strDidChan = null;
				// The loop keeps overwriting, so it finds the last window whose channel is above
				// zero, not the first. If every window is empty, nothing is slid.
				Iterator<Monitor> iterator = m_monitorsList.iterator();
				while (iterator.hasNext()){
					Monitor monitor =iterator.next();
					if (monitor.getChnID() >0){
						strDidChan= monitor.getDevID() + "_" + monitor.getChnID();
					}
				}
				if (strDidChan != null) {


					DevCart devCartEnd = m_devCartsTwoList.get(m_devCartsTwoList.size() - 1);

					// Both positions come from the all-channel index map. The last shown window is
					// either inside the second-level list (index < indexEnd) or on its final entry
					// (index == indexEnd). A key missing from the map unboxes null and throws; the
					// catch below logs it and the slide stops there.
					int indexEnd = m_devicesChnNumIndexKey.get(devCartEnd.getDeviceInfo().getDid() + "_" + devCartEnd.getChannelNum());
					int index = m_devicesChnNumIndexKey.get(strDidChan);


					if (index < indexEnd) {
						LogUtil.i("jhk_20170615", "播放列表内滑动");
						int IndexTwo = m_devicesChnNumIndexKeyTwo.get(strDidChan);	//获取二级列表的位置
						// The page would run past the list end, so the last full page is shown
						// instead. With 10 entries and 4 windows, that is positions 7 to 10. With
						// fewer entries than windows, positions at or below zero find no channel
						// and those windows are emptied.
						if (IndexTwo+slideNumber > m_devicesChnNumDevCartTwo.size()){		//二级列表剩余不足一屏：显示二级列表的最后一屏
							m_devCartsList.clear();
							for (int i = 1; i <= slideNumber; i++) {
								String didChan = m_indexKeyDevicesChnNumTwo.get(m_devCartsTwoList.size() - slideNumber + i);
								DevCart devCart1 = m_devicesChnNumDevCartTwo.get(didChan);
								if (devCart1!=null){
									// The window index is set on a new DevCart, not on the object
									// held in the map.
									DevCart devCart = new DevCart();
									devCart.setDevCart(devCart1);
									devCart.setPlay_WinIndex(i);
									m_devCartsList.add(devCart);

									int did = devCart.getDeviceInfo().getDid();
									int channelNum = devCart.getChannelNum();

									// Window i uses monitor slot i-1. Each slot is reset with play
									// status -1 before startRealPlay.
									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(did);
									m_monitorsList.get(i-1).setChnID(channelNum );
									m_monitorsList.get(i-1).setDevCart(m_devCartsList.get(i-1));
									m_monitorsList.get(i-1).setPlay_status( -1);
								}else if (devCart1 == null){
									// No channel exists at this position, so the window gets
									// device and channel 0. The scan at the top of this method
									// skips such windows.
									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(0);
									m_monitorsList.get(i-1).setChnID(0);
									m_monitorsList.get(i-1).setDevCart(null);
									m_monitorsList.get(i-1).setPlay_status( -1);
								}
								LogUtil.i("jhk_20170607", "切换后的 设备通道 " + m_devCartsTwoList.size() + "");
							}

						}else if (IndexTwo+slideNumber <= m_devicesChnNumDevCartTwo.size()){	//二级列表剩余足够一屏：显示二级列表的下一屏
							m_devCartsList.clear();
							for (int i = 1; i <= slideNumber; i++) {

								String didChan = m_indexKeyDevicesChnNumTwo.get(IndexTwo +i);

								DevCart devCart1 = m_devicesChnNumDevCartTwo.get(didChan);


								if (devCart1!=null){
									DevCart devCart = new DevCart();
									devCart.setDevCart(m_devicesChnNumDevCartTwo.get(didChan));
									devCart.setPlay_WinIndex(i);
									m_devCartsList.add( devCart);

									int did = devCart.getDeviceInfo().getDid();
									int channelNum = devCart.getChannelNum();

									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(did);
									m_monitorsList.get(i-1).setChnID(channelNum);
									m_monitorsList.get(i-1).setDevCart(m_devCartsList.get(i-1));
									m_monitorsList.get(i-1).setPlay_status( -1);
									LogUtil.i("jhk_20170607", "切换后的 设备通道 " + didChan);
								}
								else {
									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(0);
									m_monitorsList.get(i-1).setChnID(0);
									m_monitorsList.get(i-1).setDevCart(null);
									m_monitorsList.get(i-1).setPlay_status(-1);
								}

							}

						}

					} else if (index == indexEnd) {
						LogUtil.i("jhk_20170615", "所有通道列表内滑动"+index+"_"+indexEnd);

						// This is the same last-page rule on the all-channel list. With 20
						// channels and 4 windows, positions 17 to 20 are shown.
						if (index+slideNumber > m_allDevicesChnNum.size()&&m_allDevicesChnNum.size()>=slideNumber){	//所有通道列表剩余不足一屏：显示最后一屏
							m_devCartsList.clear();
							for (int i = 1; i <= slideNumber; i++) {
								String didChan1 = m_indexKeyDevicesChnNum.get(m_allDevicesChnNum.size() - slideNumber + i);
								DevCart devCart2  = m_devicesChnNumDevCart.get(didChan1);
								if (devCart2!=null){
									DevCart devCart = new DevCart();
									devCart.setDevCart(devCart2);
									devCart.setPlay_WinIndex(i);
									m_devCartsList.add(devCart);


									// Each shown channel is moved to the end of the second-level
									// list. If it is not in the list, it is appended, and the
									// oldest entry is dropped once the list holds
									// m_DisplayWinCount entries. The list therefore keeps the most
									// recently shown channels in display order.
									if (m_devCartsTwoList != null) {
										Boolean isHaveChan = true;
										for (int k = 0; k < m_devCartsTwoList.size(); k++) {
											DevCart tempDevcarl = m_devCartsTwoList.get(k);
											String didChanTwo = tempDevcarl.getDeviceInfo().getDid() + "_" + tempDevcarl.getChannelNum();
											if (didChan1.equals(didChanTwo)) {
												isHaveChan = true;
												m_devCartsTwoList.remove(k);
												m_devCartsTwoList.add(devCart);
												break;
											} else {
												isHaveChan = false;
											}
										}

										// 存在，替换 不存在，添加 ，如果已满，先删除第一个
										if (!isHaveChan) {
											if (m_devCartsTwoList.size() >= m_DisplayWinCount) {
												LogUtil.i("jhk_20170615", "删除 第二列表中"+m_devCartsTwoList.get(0).getDeviceInfo().getDid()+"_"+ m_devCartsTwoList.get(0).getChannelNum()+ " 通道信息 ");
												m_devCartsTwoList.remove(0);
											}
											LogUtil.i("jhk_20170615", "添加 该通道 = " + didChan1);
											m_devCartsTwoList.add(devCart);
										} else {
											LogUtil.i("jhk_20170615", " 第二列表无变化");
										}
									}


									int did = devCart.getDeviceInfo().getDid();
									int channelNum = devCart.getChannelNum();

									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(did);
									m_monitorsList.get(i-1).setChnID(channelNum);
									m_monitorsList.get(i-1).setDevCart(m_devCartsList.get(i-1));
									m_monitorsList.get(i-1).setPlay_status( -1);
								}else if (devCart2==null){
									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(0);
									m_monitorsList.get(i-1).setChnID(0);
									m_monitorsList.get(i-1).setDevCart(null);
									m_monitorsList.get(i-1).setPlay_status( -1);
								}
								LogUtil.i("jhk_20170607", "切换后的 设备通道 " + m_devCartsTwoList.size() + "");
							}

						}else if ((index+slideNumber)>m_allDevicesChnNum.size()&&m_allDevicesChnNum.size()<slideNumber){
							m_devCartsList.clear();
							for (int i = 1; i <= m_allDevicesChnNum.size(); i++) {
								String didChan2 = m_indexKeyDevicesChnNum.get(i);
								DevCart devCart2  = m_devicesChnNumDevCart.get(didChan2);
								if (devCart2!=null){
									DevCart devCart = new DevCart();
									devCart.setDevCart(devCart2);
									devCart.setPlay_WinIndex(i);
									m_devCartsList.add( devCart);

									if (m_devCartsTwoList != null) {
										Boolean isHaveChan = true;
										for (int k = 0; k < m_devCartsTwoList.size(); k++) {
											DevCart tempDevcarl = m_devCartsTwoList.get(k);
											String didChanTwo = tempDevcarl.getDeviceInfo().getDid() + "_" + tempDevcarl.getChannelNum();
											if (didChan2.equals(didChanTwo)) {
												isHaveChan = true;
												m_devCartsTwoList.remove(k);
												m_devCartsTwoList.add(devCart);
												break;
											} else {
												isHaveChan = false;
											}
										}

										// 存在，替换 不存在，添加 ，如果已满，先删除第一个
										if (!isHaveChan) {
											if (m_devCartsTwoList.size() >= m_DisplayWinCount) {
												LogUtil.i("jhk_20170615", "删除 第二列表中"+m_devCartsTwoList.get(0).getDeviceInfo().getDid()+"_"+ m_devCartsTwoList.get(0).getChannelNum()+ " 通道信息 ");
												m_devCartsTwoList.remove(0);
											}
											LogUtil.i("jhk_20170615", "添加 该通道 = " + didChan2);
											m_devCartsTwoList.add(devCart);
										} else {
											LogUtil.i("jhk_20170615", " 第二列表无变化");
										}
									}


									int did = devCart.getDeviceInfo().getDid();
									int channelNum = devCart.getChannelNum();

									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(did);
									m_monitorsList.get(i-1).setChnID(channelNum);
									m_monitorsList.get(i-1).setDevCart(m_devCartsList.get(i-1));
									m_monitorsList.get(i-1).setPlay_status( -1);
								}else if (devCart2==null){
									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(0);
									m_monitorsList.get(i-1).setChnID(0);
									m_monitorsList.get(i-1).setDevCart(null);
									m_monitorsList.get(i-1).setPlay_status( -1);
								}
								LogUtil.i("jhk_20170607", "切换后的 设备通道 " + m_devCartsTwoList.size() + "");
							}
							for (int i = m_allDevicesChnNum.size()+1; i <= slideNumber; i++) {
								m_monitorsList.get(i-1).setIsHaveThumbnail(false);
								m_monitorsList.get(i-1).setDevID(0);
								m_monitorsList.get(i-1).setChnID(0);
								m_monitorsList.get(i-1).setDevCart(null);
								m_monitorsList.get(i-1).setPlay_status( -1);
							}

						}
						else if ((index+slideNumber)<=m_allDevicesChnNum.size()){
							m_devCartsList.clear();
							for (int i = 1; i <= slideNumber; i++) {
								String didChan2 = m_indexKeyDevicesChnNum.get(index+i);
								DevCart devCart2  = m_devicesChnNumDevCart.get(didChan2);
								if (devCart2!=null){
									DevCart devCart = new DevCart();
									devCart.setDevCart(devCart2);
									devCart.setPlay_WinIndex(i);
									m_devCartsList.add(devCart);


									if (m_devCartsTwoList != null) {
										Boolean isHaveChan = true;
										for (int k = 0; k < m_devCartsTwoList.size(); k++) {
											DevCart tempDevcarl = m_devCartsTwoList.get(k);
											String didChanTwo = tempDevcarl.getDeviceInfo().getDid() + "_" + tempDevcarl.getChannelNum();
											if (didChan2.equals(didChanTwo)) {
												isHaveChan = true;
												m_devCartsTwoList.remove(k);
												m_devCartsTwoList.add(devCart);
												break;
											} else {
												isHaveChan = false;
											}
										}

										// 存在，替换 不存在，添加 ，如果已满，先删除第一个
										if (!isHaveChan) {
											if (m_devCartsTwoList.size() >= m_DisplayWinCount) {
												LogUtil.i("jhk_20170615", "删除 第二列表中"+m_devCartsTwoList.get(0).getDeviceInfo().getDid()+"_"+ m_devCartsTwoList.get(0).getChannelNum()+ " 通道信息 ");
												m_devCartsTwoList.remove(0);
											}
											LogUtil.i("jhk_20170615", "添加 该通道 = " + didChan2);
											m_devCartsTwoList.add(devCart);
										}
									}


									int did = devCart.getDeviceInfo().getDid();
									int channelNum = devCart.getChannelNum();

									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(did);
									m_monitorsList.get(i-1).setChnID(channelNum);
									m_monitorsList.get(i-1).setDevCart(m_devCartsList.get(i-1));
									m_monitorsList.get(i-1).setPlay_status( -1);
									LogUtil.i("jhk_20170607", "切换后的 设备通道 " + didChan2+"");
								}else if (devCart2==null){
									m_monitorsList.get(i-1).setIsHaveThumbnail(false);
									m_monitorsList.get(i-1).setDevID(0);
									m_monitorsList.get(i-1).setChnID(0);
									m_monitorsList.get(i-1).setDevCart(null);
									m_monitorsList.get(i-1).setPlay_status( -1);
								}
							}
						}
						// The second-level list was reordered above, so all three maps are rebuilt
						// from it with 1-based positions. The IndexTwo lookups on the next slide
						// depend on these positions.
						m_devicesChnNumDevCartTwo.clear();
						m_devicesChnNumIndexKeyTwo.clear();
						m_indexKeyDevicesChnNumTwo.clear();

						// 重建二级列表的hash表
						for (int k = 0; k < m_devCartsTwoList.size(); k++) {
							DevCart devCart = m_devCartsTwoList.get(k);
							int did = devCart.getDeviceInfo().getDid();
							int channelNum = devCart.getChannelNum();
							String strKey = did + "_" + channelNum;

							m_devicesChnNumDevCartTwo.put(strKey, devCart);
							m_devicesChnNumIndexKeyTwo.put(strKey, k + 1);
							m_indexKeyDevicesChnNumTwo.put(k + 1, strKey);
							LogUtil.i("jhk_20170615", " 二级列表 "+strKey);
						}

					}




					// This runs after either branch. When index is past indexEnd, the windows keep
					// their channels and playback is started on them again.
					startRealPlay();	//开始实时监视
				} else {
					LogUtil.e("jhk", "左滑的时候，最后一个窗口的通道 不存在");
				}
			}

			// Only a single full-screen window outside PTZ, expand and alarm-output modes records
			// its channel in the backup list. The first backup entry is dropped for each one
			// added, so the backup keeps its size.
			if ((m_DisplayWinCount == 1) && m_isFullView
					&& (!m_isPTZCommandMode) && (!_isExpandMode)
					&& (!m_showAlarmOut)) {
				DevCart devCart = m_devCartsList.get(0);
				int did = devCart.getDeviceInfo().getDid();
				int ch = devCart.getChannelNum();
				boolean IsExist = false;
				if (m_devCartsListBackup != null
						&& m_devCartsListBackup.size() > 0) {
					for (DevCart devCart_IsExist : m_devCartsListBackup) {
						if ((devCart_IsExist.getDeviceInfo().getDid() == did)
								&& (devCart_IsExist.getChannelNum() == ch)) {
							IsExist = true;
							break;
						}
					}
				}
				if (!IsExist) {
					DevCart devCart2 = new DevCart();
					devCart2.setDevCart(devCart);
					m_devCartsListBackup.remove(0);
					m_devCartsListBackup.add(devCart2);
				}
			}



		}catch ( Exception e){
			e.printStackTrace();
			LogUtil.e("jhk", "左滑的时候，出现异常");
		}
	}


}
