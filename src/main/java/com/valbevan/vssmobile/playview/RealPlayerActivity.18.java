package com.valbevan.vssmobile.playview;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.view.IndexViewPager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RealPlayerActivity extends BaseActivity implements LogicRealPlayListener, LogicTalkListener {
	//当前页面布局
	private LinearLayout linearLayoutall;
	private boolean m_showAlarmOut;
	private List<View> m_viewPagerList;
	private IndexViewPager m_winPager;
	boolean m_isRecord;

	List<DevCart> m_devCartsList;
	List<DevCart> m_devCartsListBackup;
	List<Monitor> m_monitorsList;
	boolean m_isFullView;
	private boolean m_isTalking;
	private boolean m_isPTZCommandMode;
	private boolean _isExpandMode;

	private int m_num;

	//一级列表映射
	private HashMap<String, DevCart> m_devicesChnNumDevCart;
	/**
	 * Maps a "did_chn" key to its level-one position; right() looks positions up starting at 1.
	 */
	private HashMap<String, Integer> m_devicesChnNumIndexKey;
	/**
	 * This is the inverse of the map above.
	 */
	private HashMap<Integer, String> m_indexKeyDevicesChnNum;

	//二级列表
	List<DevCart> m_devCartsTwoList;

	//二级列表映射
	private HashMap<String, DevCart> m_devicesChnNumDevCartTwo;
	/**
	 * These are the second-level equivalents, rebuilt in right() with positions starting at 1.
	 */
	private HashMap<String, Integer> m_devicesChnNumIndexKeyTwo;
	private HashMap<Integer, String> m_indexKeyDevicesChnNumTwo;
	/**
	 * Windows per page. Every slide moves this many channels, and skidControl divides by it.
	 */
	private int m_DisplayWinCount;
	int i;


	boolean m_isSwitcher;
	/**
	 * Pages available on each side, set by skidControl and read by controlLeftAndRightSlide.
	 */
	int rightNumber;
	int leftNumber;
	boolean m_zoomState;



	/**
	 * 右滑
	 */
	public void right() {
		try {
			if (m_devCartsList != null && m_devCartsList.size() > 0) {
				btnChangeChannel();
				int slideNumber = m_DisplayWinCount;
				String strDidChan = null;
				for (Monitor m : m_monitorsList) {
					// A channel ID of 0 marks an empty window, as the else branches below set it.
					// The first filled window anchors the slide.
					if (m.getChnID() > 0) {
						strDidChan = m.getDevID() + "_" + m.getChnID();
						break;
					}

				}

				//找到第一个窗口的位号
				if (strDidChan != null) {
					DevCart newfirst = m_devCartsTwoList.get(0);
					int indexStart = m_devicesChnNumIndexKey.get(newfirst.getDeviceInfo().getDid() + "_" + newfirst.getChannelNum());
					int index = m_devicesChnNumIndexKey.get(strDidChan);


					// Channels past the start of the second-level list are paged through that
					// list; all others use the level-one list.
					if (index > indexStart) {

						LogUtil.i("jhk_20170615", " 二级列表中滑动 ");
						int indexTwo = m_devicesChnNumIndexKeyTwo.get(strDidChan);



						//滑动到最底部
						if (indexTwo - slideNumber <= 0) {

							m_devCartsList.clear();

							//填充数据
							for (int i = 1; i <= slideNumber; i++) {
								// A position past the end of the list gives a null key and a null
								// cart, so the else branch empties that window with device and
								// channel 0.
								String didChan = m_indexKeyDevicesChnNumTwo.get(i);


								DevCart sourceCart = m_devicesChnNumDevCartTwo.get(didChan);


								if (sourceCart != null) {
									DevCart newCart = new DevCart();
									newCart.setDevCart(sourceCart);
									newCart.setPlay_WinIndex(i);
									m_devCartsList.add(newCart);


									int did = newCart.getDeviceInfo().getDid();
									int channelNum = newCart.getChannelNum();

									// Monitor slots start at 0 while window indexes start at 1.
									// Every reassigned window gets play status -1.
									m_monitorsList.get(i - 1).setIsHaveThumbnail(false);
									m_monitorsList.get(i - 1).setDevID(did);
									m_monitorsList.get(i - 1).setChnID(channelNum);
									m_monitorsList.get(i - 1).setDevCart(m_devCartsList.get(i - 1));
									m_monitorsList.get(i - 1).setPlay_status(-1);
									LogUtil.i("jhk_20170607", "切换后的 设备通道 " + didChan);
								} else {
									m_monitorsList.get(i - 1).setIsHaveThumbnail(false);
									m_monitorsList.get(i - 1).setDevID(0);
									m_monitorsList.get(i - 1).setChnID(0);
									m_monitorsList.get(i - 1).setDevCart(null);
									m_monitorsList.get(i - 1).setPlay_status(-1);
								}
							}
						} else if (indexTwo - slideNumber > 0) {

							m_devCartsList.clear();
							//填充数据
							for (int i = 1; i <= slideNumber; i++) {
								// Fills the page that ends just before the current first window.
								// Example: 4 windows and indexTwo 9 load second-level positions 5
								// to 8 into windows 1 to 4.
								String didChan = m_indexKeyDevicesChnNumTwo.get(indexTwo - slideNumber + i - 1);
								DevCart sourceCart = m_devicesChnNumDevCartTwo.get(didChan);


								if (sourceCart != null) {
									DevCart newCart = new DevCart();
									newCart.setDevCart(sourceCart);
									newCart.setPlay_WinIndex(i);
									m_devCartsList.add(newCart);


									int did = newCart.getDeviceInfo().getDid();
									int channelNum = newCart.getChannelNum();


									m_monitorsList.get(i - 1).setIsHaveThumbnail(false);
									m_monitorsList.get(i - 1).setDevID(did);
									m_monitorsList.get(i - 1).setChnID(channelNum);
									m_monitorsList.get(i - 1).setDevCart(m_devCartsList.get(i - 1));
									m_monitorsList.get(i - 1).setPlay_status(-1);
									LogUtil.i("jhk_20170607", "切换后的 设备通道 " + didChan);
								} else {
									m_monitorsList.get(i - 1).setIsHaveThumbnail(false);
									m_monitorsList.get(i - 1).setDevID(0);
									m_monitorsList.get(i - 1).setChnID(0);
									m_monitorsList.get(i - 1).setDevCart(null);
									m_monitorsList.get(i - 1).setPlay_status(-1);
								}
							}
						}

					} else {
						LogUtil.i("jhk_20170615", " 一级列表中滑动 " + index + "_" + indexStart);

						if (index - slideNumber > 0) {
							m_devCartsList.clear();


							//填充数据
							for (int i = 1; i <= slideNumber; i++) {
								String didChan = m_indexKeyDevicesChnNum.get(index - slideNumber + i - 1);

								DevCart sourceCart = m_devicesChnNumDevCart.get(didChan);


								if (sourceCart != null) {
									DevCart newCart = new DevCart();
									newCart.setDevCart(sourceCart);
									newCart.setPlay_WinIndex(i);
									m_devCartsList.add(newCart);


									//数据保存到二级列表中
									if (m_devCartsTwoList != null) {
										// Each mismatch sets this false, but a match breaks out
										// first, so it ends false only when the channel is absent.
										Boolean ishave = true;
										for (int j = 0; j < m_devCartsTwoList.size(); j++) {

											DevCart bean = m_devCartsTwoList.get(j);

											String chankey = bean.getDeviceInfo().getDid() + "_" + bean.getChannelNum();
											if (didChan.equals(chankey)) {

												//找到该通道
												ishave = true;
												m_devCartsTwoList.remove(j);
												// Moves the found channel into the slot of its
												// window, so the second-level list starts with the
												// current page.
												m_devCartsTwoList.add(i - 1, newCart);
												break;
											} else {
												//本地列表中没有该通道数据
												ishave = false;
											}

										}

										if (!ishave) {

											// Drops the last entry before inserting, so the list
											// does not grow past one page of windows.
											if (m_devCartsTwoList.size() >= m_DisplayWinCount) {
												LogUtil.i("jhk_20170615", "删除 第二列表中"
														+ m_devCartsTwoList.get(m_devCartsTwoList.size() - 1).getDeviceInfo().getDid() +
														"_" + m_devCartsTwoList.get(m_devCartsTwoList.size() - 1).getChannelNum() +
														" 通道信息");
												m_devCartsTwoList.remove(m_devCartsTwoList.size() - 1);

											}
											LogUtil.i("jhk_20170615", "添加 该通道 = " + didChan);
											m_devCartsTwoList.add(i - 1, newCart);
										}

									}




									int did = newCart.getDeviceInfo().getDid();
									int channelNum = newCart.getChannelNum();

									m_monitorsList.get(i - 1).setIsHaveThumbnail(false);
									m_monitorsList.get(i - 1).setDevID(did);
									m_monitorsList.get(i - 1).setChnID(channelNum);
									m_monitorsList.get(i - 1).setDevCart(m_devCartsList.get(i - 1));
									m_monitorsList.get(i - 1).setPlay_status(-1);
									LogUtil.i("jhk_20170607", "切换后的 设备通道 " + didChan);
								} else {
									m_monitorsList.get(i - 1).setIsHaveThumbnail(false);
									m_monitorsList.get(i - 1).setDevID(0);
									m_monitorsList.get(i - 1).setChnID(0);
									m_monitorsList.get(i - 1).setDevCart(null);
									m_monitorsList.get(i - 1).setPlay_status(-1);
								}
							}

						}
						//移动到底部
						else if (index - slideNumber <= 0) {
							m_devCartsList.clear();
							//填充数据
							for (int i = 1; i <= slideNumber; i++) {
								String didChan = m_indexKeyDevicesChnNum.get(i);

								DevCart sourceCart = m_devicesChnNumDevCart.get(didChan);


								if (sourceCart != null) {
									DevCart newCart = new DevCart();
									newCart.setDevCart(sourceCart);
									newCart.setPlay_WinIndex(i);
									m_devCartsList.add(newCart);





									//数据保存到二级列表中
									if (m_devCartsTwoList != null) {
										Boolean ishave = true;
										for (int j = 0; j < m_devCartsTwoList.size(); j++) {
											DevCart bean = m_devCartsTwoList.get(j);
											String chankey = bean.getDeviceInfo().getDid() + "_" + bean.getChannelNum();
											if (didChan.equals(chankey)) {

												//找到该通道
												ishave = true;
												m_devCartsTwoList.remove(j);
												m_devCartsTwoList.add(i - 1, newCart);
												break;
											} else {
												//本地列表中没有该通道数据
												ishave = false;
											}

										}

										if (!ishave) {
											if (m_devCartsTwoList.size() >= m_DisplayWinCount) {
												LogUtil.i("jhk_20170615", "删除 第二列表中"
														+ m_devCartsTwoList.get(m_devCartsTwoList.size() - 1).getDeviceInfo().getDid() +
														"_" + m_devCartsTwoList.get(m_devCartsTwoList.size() - 1).getChannelNum() +
														" 通道信息 ");
												m_devCartsTwoList.remove(m_devCartsTwoList.size() - 1);
											}
											m_devCartsTwoList.add(i - 1, newCart);
										}

									}





									int did = newCart.getDeviceInfo().getDid();
									int channelNum = newCart.getChannelNum();

									m_monitorsList.get(i - 1).setIsHaveThumbnail(false);
									m_monitorsList.get(i - 1).setDevID(did);
									m_monitorsList.get(i - 1).setChnID(channelNum);
									m_monitorsList.get(i - 1).setDevCart(m_devCartsList.get(i - 1));
									m_monitorsList.get(i - 1).setPlay_status(-1);
									LogUtil.i("jhk_20170607", "切换后的 设备通道 " + didChan);
								} else {
									m_monitorsList.get(i - 1).setIsHaveThumbnail(false);
									m_monitorsList.get(i - 1).setDevID(0);
									m_monitorsList.get(i - 1).setChnID(0);
									m_monitorsList.get(i - 1).setDevCart(null);
									m_monitorsList.get(i - 1).setPlay_status(-1);
								}
							}
						}


						//重建二级列表映射
						m_devicesChnNumDevCartTwo.clear();
						m_devicesChnNumIndexKeyTwo.clear();
						m_indexKeyDevicesChnNumTwo.clear();

						for (int j = 0; j < m_devCartsTwoList.size(); j++) {
							DevCart bean = m_devCartsTwoList.get(j);
							int did = bean.getDeviceInfo().getDid();
							int channelNum = bean.getChannelNum();
							String strKey = did + "_" + channelNum;
							m_devicesChnNumDevCartTwo.put(strKey, bean);
							m_devicesChnNumIndexKeyTwo.put(strKey, j + 1);
							m_indexKeyDevicesChnNumTwo.put(j + 1, strKey);

							LogUtil.i("jhk_20170615", " 二级列表  " + strKey);
						}
					}


					// Playback starts only after every window and monitor has been reassigned.
					startRealPlay();
				}



				else {
					LogUtil.e("jhk", "当前第一个窗口的通道为空");
				}
			}

			// In single-window full view, the shown channel is recorded in the backup unless PTZ,
			// expand or alarm-out mode is active.
			if (m_DisplayWinCount==1){
				if (m_isFullView) {
					//真正在播放的通道
					if (!m_isPTZCommandMode && !_isExpandMode && !m_showAlarmOut) {
						DevCart currentCart = m_devCartsList.get(0);
						int did = currentCart.getDeviceInfo().getDid();
						int channelNum = currentCart.getChannelNum();
						//是否在备份中

						boolean includeChan = false;
						if (m_devCartsListBackup != null && m_devCartsListBackup.size() > 0) {
							for (DevCart c : m_devCartsListBackup) {
								if (c.getDeviceInfo().getDid() == did && c.getChannelNum() == channelNum) {
									includeChan = true;
									break;
								}
							}
						}

						if (!includeChan) {
							DevCart backupCart = new DevCart();
							backupCart.setDevCart(currentCart);
							//新通道放到备份首位，移除备份中最后一个
							m_devCartsListBackup.remove(m_devCartsListBackup.size() - 1);
							m_devCartsListBackup.add(0, backupCart);
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("jhk", "右滑 出现异常");
		}
	}


	public void initPlayView(int position) {
		try {
			// A position past the end leaves the views unbound; a negative one throws and is
			// caught.
			if (m_viewPagerList!=null&&position<m_viewPagerList.size()){
				//初始化当前显示页面
				if (m_viewPagerList!=null&&m_viewPagerList.size()>0){
					View itemView=m_viewPagerList.get(position);
					// A null page view returns before any window views are bound.
					if (itemView==null){
						return;
					}
					linearLayoutall=(LinearLayout)itemView.findViewById(R.id.all);

					findItemWinView(itemView);
					findBackgroundImger(itemView);
					findRECView(itemView);
					findRefreshButton(itemView);
					findProgressBar(itemView);
					findStateDetailText(itemView);
					findAddChannelButton(itemView);
					SetAddChannelClickEvent();

				}
			}
			LogUtil.i("jhk_20170628","1111111111111111111111111111111");
		}catch (Exception e){
			e.printStackTrace();
		}


	}






	/*
 * 控制左右滑动
 */
	private void controlLeftAndRightSlide(Boolean calculate){

		if (calculate){
			//计算左右可滑动的页数
			skidControl();
		}
		// While recording or talking, the method returns before the paging rules below, so the
		// page counts have no effect.
		if ((m_isRecord||m_isTalking)){
			//多于1 就禁止滑动
			if (m_DisplayWinCount ==1){
				m_winPager.setScaling(false);
				m_winPager.setScanScroll(true,true,true);
			}else{
				m_winPager.setScaling(true);
				m_winPager.setScanScroll(false,false,false);
			}
			return;
		}
		if (m_isSwitcher ||m_zoomState ||m_isPTZCommandMode||_isExpandMode||m_showAlarmOut ){
			m_winPager.setScaling(false);
			m_winPager.setScanScroll(true,true,true);
		}else {
			m_winPager.setScaling(true);

			int rightNumberT =rightNumber;
			int leftNumberT = leftNumber;
			// A negative count matches none of these branches, which leaves the pager's previous
			// scroll setting in place.
			if (leftNumberT==0 && rightNumberT>0){
				//禁止下次左滑
				m_winPager.setScanScroll(false, false,true);
				Log.i("jhk__", "禁止下次左滑");
			}else if (rightNumberT==0&& leftNumberT>0){
				//禁止下次右滑
				m_winPager.setScanScroll(false,true,false);
				Log.i("jhk__", "禁止下次右滑");
			}else if (rightNumberT==0&&leftNumberT==0){
				m_winPager.setScanScroll(false, false,false);
			}else if (rightNumberT>0 && leftNumberT>0){
				m_winPager.setScanScroll(true,true,true);
			}

		}
	}




	private void skidControl(){

		try {

			int rightTwo=0,rightOne=0,leftTwo=0,leftOne=0;
			if (m_devCartsList!=null && m_devCartsList.size()>0){
				//一级列表的头名
				DevCart start = null;
				for (DevCart d:m_devCartsList){
					if (d!=null){
						start = d;
						break;
					}
				}

				//一级列表的最后一名
				DevCart end = null;
				// Takes the cart whose window index equals the window count, or else the last
				// non-null one.
				for (DevCart d:m_devCartsList){

					if (d!=null) {
						end = d;
					}

					if (d!=null&&d.getPlay_WinIndex() == m_DisplayWinCount){
						end = d;
						break;
					}

				}



				if (m_devCartsTwoList!=null && m_devCartsTwoList.size()>0){

					//二级列表最开始的一名
					DevCart newfirst = m_devCartsTwoList.get(0);
					//这个通道在一级列表中的位号
					int indexStart =m_devicesChnNumIndexKey.get(newfirst.getDeviceInfo().getDid()+"_"+newfirst.getChannelNum());

					//二级列表最后的一名
					DevCart newEnd = m_devCartsTwoList.get(m_devCartsTwoList.size()-1);
					//这个通道在一级列表中的位号
					int indexEnd =m_devicesChnNumIndexKey.get(newEnd.getDeviceInfo().getDid()+"_"+newEnd.getChannelNum());


					//一级的第一名
					if (start!=null &&start.getDeviceInfo()!=null){
						int rightDid = start.getDeviceInfo().getDid();
						int rightChannelNum = start.getChannelNum();
						String rightKye = rightDid+"_"+rightChannelNum;
						// The map stores positions starting at 1, so subtracting 1 counts the
						// second-level entries ahead of the first shown window. A missing key
						// unboxes null and throws, and the catch then zeroes both counts.
						int rightIndexTwo = m_devicesChnNumIndexKeyTwo.get(rightKye)-1;
						int rightIndexOne = indexStart-1;

						// Ceiling division gives the pages needed for the level-one channels ahead
						// of the second-level list. Example: 4 windows and indexStart 10 give 9
						// channels; 9 % 4 = 1, so 9 / 4 + 1 = 3 pages.
						if (rightIndexOne%m_DisplayWinCount!=0){
							rightOne=(rightIndexOne/m_DisplayWinCount)+1;
						}else if ((rightIndexOne%m_DisplayWinCount)==0){
							rightOne = rightIndexOne/m_DisplayWinCount;

						}


						if (rightIndexTwo%m_DisplayWinCount!=0){
							rightTwo=(rightIndexTwo/m_DisplayWinCount)+1;
						}else if (rightIndexTwo%m_DisplayWinCount==0){
							rightTwo = rightIndexTwo/m_DisplayWinCount;

						}

						rightNumber = rightOne+rightTwo;
					}else {
						rightNumber = 0;
					}

					//一级的最后一名通道
					if (end!=null && end.getDeviceInfo()!=null){
						int leftDid = end.getDeviceInfo().getDid();
						int leftChannelNum = end.getChannelNum();
						String leftKye = leftDid+"_"+leftChannelNum;
						int leftIndexOne = m_devicesChnNumIndexKey.get(leftKye);


						// These are the level-one channels after the second-level list's last
						// entry; the ceiling below turns them into pages.
						int leftsizeOne =m_num -indexEnd;

						if (leftsizeOne%m_DisplayWinCount!=0){
							leftOne=(leftsizeOne/m_DisplayWinCount)+1;
						}else if (leftsizeOne%m_DisplayWinCount==0){
							leftOne = leftsizeOne/m_DisplayWinCount;

						}

						// These are the second-level entries after the last shown window, again
						// rounded up to whole pages.
						int leftSizeTwo = m_devCartsTwoList.size()-m_devicesChnNumIndexKeyTwo.get(leftKye);

						if (leftSizeTwo%m_DisplayWinCount!=0){
							leftTwo=(leftSizeTwo/m_DisplayWinCount)+1;
						}else if (leftSizeTwo%m_DisplayWinCount==0){
							leftTwo = leftSizeTwo/m_DisplayWinCount;

						}
						leftNumber = leftOne+leftTwo;
					}else{
						leftNumber=0;
					}
				}else{
					rightNumber = 0;
					leftNumber = 0;
				}

			}else {
				rightNumber = 0;
				leftNumber = 0;
			}
		}catch (Exception e){
			// Any failure, including a zero window count in the divisions or a missing map key,
			// falls back to no pages on either side.
			rightNumber = 0;
			leftNumber = 0;
			e.printStackTrace();
		}

	}


	public void initNextView(int position){
		try {
			// Uses the same bounds rule as initPlayView, but binds the next page's views.
			if (m_viewPagerList!=null&&position<m_viewPagerList.size()){
				//初始化下一个页面
				if (m_viewPagerList!=null&&m_viewPagerList.size()>0){
					View itemView=m_viewPagerList.get(position);
					if (itemView!=null){


						findNextItemWinView(itemView);
						findNextBackgroundImger(itemView);
						findNextStateDetailText(itemView);
						findNextRefreshButton(itemView);
						findNextProgressBar(itemView);
						findNextAddChannelButton(itemView);

					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}


	}
}
