package com.valbevan.vssmobile.playview;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.valbevan.mobilelogic.LOGIC_INT;
import com.valbevan.mobilelogic.LOGIC_REALPLAY_STATE;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.common.FLAlertView;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.EnumFuctionID;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.entity.SettingInfo;
import com.valbevan.vssmobile.media.MediaManager;
import com.valbevan.vssmobile.utils.BaiduLocationAndFunctionCount;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.locks.Lock;

public class RealPlayerActivity extends BaseActivity implements LogicRealPlayListener ,LogicTalkListener{
	
	/** 对讲对象*/
	private Monitor m_talkMonitor;
	
	/**报警输出列表*/
	private ListView m_outputListView;
	
	/**报警输出局部加载*/
	private RelativeLayout m_alarmOutputLoading;
	
	/**报警输出图片布局*/
	private LinearLayout m_alarmOutput;
	
	/**报警输出状态显示*/
	private TextView m_alarmOutputType;
	
	/**报警输出设备名*/
	private TextView m_alarmOutputDevname;
	
	/**报警输出加载进度条*/
	private ProgressBar m_progressBar;
	
	private Logic m_logic;
	
	// 菜单按钮及文字
	private ImageButton m_menuBtn01;
	private ImageButton m_menuBtn04;
	private ImageButton m_menuBtn05;
	private ImageButton m_menuBtn06;
	private ImageButton m_menuBtn07;
	private ImageButton m_menuBtn09;
	private TextView m_menuTv01;
	private TextView m_menuTv04;
	private TextView m_menuTv05;
	private TextView m_menuTv06;
	private TextView m_menuTv07;
	private TextView m_menuTv09;
	
	ImageButton m_recordButton01;
	LinearLayout m_bottom;
	
	//底部view
	LinearLayout m_bottomWin;

	// 录像
	boolean m_isRecord;
	// 对讲
	private boolean m_isTalking;
	
	/*** 保存设备信息 */
	List<DevCart> m_devCartsList;
	List<Monitor> m_monitorsList;
	
	//屏幕截图标识
	private boolean m_isShot = false;
	// 截图尝试次数
	private int m_screenCount;

	// 当前监视窗格索引
	private int m_selectWinIndex = 0;
	// 判断是否是云台控制模式
	private boolean m_isPTZCommandMode;
	// 是否显示报警输出
	private boolean m_showAlarmOut;
	//判断是否是放大模式
	private boolean _isExpandMode = false;
	
	//云台
	private ViewPager m_ptzPager;
	
	//当前编码格式
	private int m_frameType = -1;
	
	// 对讲时是否关闭了监听声音
	private boolean m_audioIsChanged;
	private Handler PlayViewControlHandler;
	//监视窗口列表
	Hashtable<String,ImageView> m_RECViewList;
	HashMap<String,String> m_RECViewIndexKeyList;
	private int m_DisplayWinCount;//窗口个数
	
	byte[] I_data;
	//监听声音开关
	int m_isOpenAudio;
	private Handler screenHandlerNew;
	
	
	boolean m_zoomState;


	
	/**
	 * Sends microphone audio while m_isTalking is true, in 640-byte chunks. Clearing the flag ends
	 * the loop after the current read. Any exception ends the thread without resetting
	 * m_isTalking.
	 */
	private class RecordThread extends Thread {
		private int did;
		public RecordThread(int did){
			this.did = did;
		}
		@Override
		public void run() {
			try {
				m_audioRecorder.startRecording();
				while (m_isTalking){
					int readBytes = m_audioRecorder.read(m_audioData, 0, 640);
                    // Short or failed reads are dropped, so every packet sent to the device is
                    // exactly 640 bytes.
                    if (readBytes == 640){
                        m_logic.sendTalkData(did, m_audioData);
                        LogUtil.i("jhk_20170327", "发送录音 数据 m_audioData = " + m_audioData.length);
                    }
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	}
	
	/**
	 * 先校验当前view对应的通道的回放状态是否已经启动和回放码流是否已经开启
	 * 回放码流开启之后，才能发送开启对讲指令
	 * 对讲状态为true的时候不能切换通道
	 **/
	private void btnTalkNew() {
		// 选中要对讲的窗口
		Monitor chooseMonitor = getChooseMonitor();
		if (chooseMonitor!=null) {
			if (!m_isTalking) {
				m_talkMonitor = chooseMonitor;
				// 判断当前对讲的窗口是否为空
				if (m_talkMonitor.getDevCart() == null) {
					Toast.makeText(this, R.string.click_monitor_select,
							Toast.LENGTH_SHORT).show();
				} else {
					int did = m_talkMonitor.getDevCart().getDeviceInfo().getDid();
					// DevCart channels start at 1 and the logic layer's start at 0, so channel 1
					// is passed as 0.
					int ch = m_talkMonitor.getDevCart().getChannelNum() - 1;
					// 判断这个通道的回放状态和是否已经开启回放码流
					int subStream1 = m_talkMonitor.getIsSubStream();
					LOGIC_REALPLAY_STATE lrs = m_logic.getRealPlayState(did, ch, subStream1);
					// Talk needs the chosen channel's live stream to be running. Otherwise nothing
					// is started and only a toast is shown.
					if (lrs.ok){
						initTalk();
						m_logic.startTalk(did);
						// Must be set before the record thread starts, or its while loop would see
						// false and exit at once.
						m_isTalking = true;
						
						//禁止所有滑动
						controlLeftAndRightSlide(false);
						//禁止切换通道
						m_talkMonitor.setCanChangeChn(false);
						
						m_menuBtn09.setImageResource(R.drawable.microphone_c);
						m_menuTv09.setTextColor(Color.rgb(62, 155, 254));
						//开启录音线程
						new RecordThread(did).start();
						// Monitor audio is muted for the talk and the change is persisted.
						// m_audioIsChanged remembers that talk did it.
						if (m_isOpenAudio == 1) {
							SettingInfo setting = SettingDBManager.getItem();
							setting.setMonitorAudio(0);
							SettingDBManager.updateItem(setting);
							m_isOpenAudio = 0;
							disselectAudioButtonNew();
							m_audioIsChanged = true;
						}
					} else
						Toast.makeText(this, R.string.request_talk_fail,
								Toast.LENGTH_SHORT).show();
				}
			} else {
				// 恢复声音
				if (m_audioIsChanged && m_isOpenAudio == 0) {
					SettingInfo setting = SettingDBManager.getItem();
					setting.setMonitorAudio(1);
					SettingDBManager.updateItem(setting);
					m_isOpenAudio = 1;
					selectAudioButtonNew();
					m_audioIsChanged = false;
				}
				// 关闭对讲
				finishTalk();
			}
		}	
	}
	
	/**
	 * Toggles PTZ mode. It does nothing without a device on the chosen window, with an empty
	 * device list, or while alarm output or expand mode is shown. It refuses while recording or
	 * talking.
	 */
	private void btnPTZ(){
		Monitor chooseMonitor = getChooseMonitor();
		//判断当前窗口是否有设备
		if (chooseMonitor==null || chooseMonitor.getDevCart() == null || m_devCartsList == null || m_devCartsList.size() == 0
				|| m_showAlarmOut || _isExpandMode) {

		} else {
			//判断是否正在录像
			if (m_isRecord) {
				FLAlertView.showAlertDialog(this, R.string.alertMsg39);
			} else if (m_isTalking) {
				FLAlertView.showAlertDialog(this, R.string.stop_talk);
			}else {
				if (chooseMonitor!=null && chooseMonitor.getDevCart()!=null && chooseMonitor.getDevCart().getDeviceInfo()!=null) {
					//切换云台模式
					m_isPTZCommandMode = !m_isPTZCommandMode;

					if (m_isPTZCommandMode) {
						// Any digital zoom is cancelled before the window is enlarged for PTZ.
						if (m_zoomState) {
							m_zoomState = false;
							chooseMonitor.getRenderer().cancelEnlarge();
						}
						
						enlargePlayViewNew(m_selectWinIndex);
					} else {
						narrowPlayViewNew();
					}
				}

				if (!m_isPTZCommandMode) {
					resetView();
				} else {

					resetView();
					
					BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.REAL_PZT);

					m_menuBtn04.setImageResource(R.drawable.yuntai_c);
					m_menuTv04.setTextColor(Color.rgb(62, 155, 254));

					m_bottom.setVisibility(View.VISIBLE);
					m_ptzPager.setVisibility(View.VISIBLE);
					m_bottomWin.setVisibility(View.GONE);
				}

				// Talk and record highlighting is set again after resetView(), so the menu shows
				// the current state whatever resetView() changed.
				if (m_isTalking) {
					m_menuBtn09.setImageResource(R.drawable.microphone_c);
					m_menuTv09.setTextColor(Color.rgb(62, 155, 254));
				}

				if (m_isRecord) { // 正在录像
					// 选中录像ImageView显示录像状态
					try {
						for (Monitor monitor : m_monitorsList) {
							boolean type = monitor.isRecord();
							if (type && monitor != null && monitor.getDevCart() != null && monitor.getDevCart().getDeviceInfo() != null) {
								if (m_RECViewIndexKeyList != null && m_RECViewList != null) {
									int winIndex = monitor.getDevCart().getPlay_WinIndex();
									ImageView imgView = (ImageView) m_RECViewList.get(m_RECViewIndexKeyList.get(winIndex));
									if (imgView != null) {
										imgView.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					m_menuBtn01.setImageResource(R.drawable.video_c);
					m_menuTv01.setTextColor(Color.rgb(62, 155, 254));
					m_recordButton01
							.setImageResource(R.drawable.extend_record_on);
				}
			}
		}
	}
	
	/**
	 * Toggles expand mode. It only flips when the chosen window's stream is running. If the stream
	 * has stopped or the window has no device while expanded, it is forced back to normal size.
	 */
	private void SwithcExpandMode(){
		Monitor monitor = getChooseMonitor();
		if (m_isPTZCommandMode||m_showAlarmOut) {
			
		}
		//判断是否正在录像
		else if (m_isRecord) {
				FLAlertView.showAlertDialog(this, R.string.alertMsg39);
		}else if (m_isTalking) {
			FLAlertView.showAlertDialog(this, R.string.stop_talk);
	
		} else {
			if (monitor!=null && monitor.getDevCart()!=null && monitor.getDevCart().getDeviceInfo()!=null) {
				//判断当前选择窗口是否在播放
				int did = monitor.getDevCart().getDeviceInfo().getDid();
				int ch = monitor.getDevCart().getChannelNum()-1;
				int subStream = monitor.getIsSubStream();
				LOGIC_REALPLAY_STATE lrs = m_logic.getRealPlayState(did, ch, subStream);
				boolean Play_status = lrs.ok;
						
				if (Play_status) {
					
					_isExpandMode = !_isExpandMode;
					
					if (_isExpandMode) {
						
						if (m_zoomState) {
							m_zoomState = false;
							monitor.getRenderer().cancelEnlarge();
						}
						
						enlargePlayViewNew(m_selectWinIndex);
						
						m_menuBtn07.setImageResource(R.drawable.spread_blue);
						m_menuTv07.setTextColor(Color.rgb(62, 155, 254));
					} else {
						// The renderer's device type is reset before the enlargement is cancelled
						// when leaving expand mode.
						monitor.getRenderer().setDevType(0);
						monitor.getRenderer().cancelEnlarge();
						
						narrowPlayViewNew();

						m_menuBtn07.setImageResource(R.drawable.spread_gray);
						m_menuTv07.setTextColor(Color.rgb(151, 151, 151));
					}
				} else {
					
					if (_isExpandMode) {
						_isExpandMode = !_isExpandMode;
						monitor.getRenderer().cancelEnlarge();
						narrowPlayViewNew();
						m_menuBtn07.setImageResource(R.drawable.spread_gray);
						m_menuTv07.setTextColor(Color.rgb(151, 151, 151));
					}
				}
			} else if (monitor.getDevCart()==null) {
				if (_isExpandMode) {
					_isExpandMode = !_isExpandMode;
					if (!_isExpandMode) {
						monitor.getRenderer().cancelEnlarge();
						narrowPlayViewNew();
						m_menuBtn07.setImageResource(R.drawable.spread_gray);
						m_menuTv07.setTextColor(Color.rgb(151, 151, 151));
					}
				}
			}
		}
	}

	/**
	 * Toggles the alarm output panel. It is blocked in PTZ and expand mode and while recording or
	 * talking. It is not mutually exclusive with those modes in any other way.
	 */
	private void showAlarmOut(){
		Monitor monitor = getChooseMonitor();
		//判断是否选中窗口，非云台状态
		//判断是否处于放大状态
		if (monitor == null || m_isPTZCommandMode || _isExpandMode) {

		}
		//判断是否正在录像
		else if (m_isRecord) {
				FLAlertView.showAlertDialog(this, R.string.alertMsg39);
		}else if (m_isTalking) {
				FLAlertView.showAlertDialog(this, R.string.stop_talk);
		} else {
			//视频窗口判断是否在播放
			if (monitor!=null && monitor.getDevCart()!=null && monitor.getDevCart().getDeviceInfo()!=null) {
				//判断当前选择窗口是否在播放
				int did = monitor.getDevCart().getDeviceInfo().getDid();
				int ch = monitor.getDevCart().getChannelNum()-1;
				int subStream = monitor.getIsSubStream();
				
				String devName = monitor.getDevCart().getDeviceInfo().getDevname();
				
				LOGIC_REALPLAY_STATE lrs = m_logic.getRealPlayState(did, ch, subStream);
				boolean Play_status = lrs.ok;
						
				if (Play_status) {
					m_showAlarmOut = !m_showAlarmOut;
					
					if (m_showAlarmOut) {
						//显示报警页面
						m_alarmOutputLoading.setVisibility(View.VISIBLE);
						m_alarmOutputType.setText(getString(R.string.alarm_output_load));
						m_progressBar.setVisibility(View.VISIBLE);
						
						BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.REAL_TO_BIG);
						
						enlargePlayViewNew(m_selectWinIndex);
						LOGIC_INT pCount=new LOGIC_INT();
						// 未查询时按获取失败处理
						int err=1;
						int nAlarmOut = 0;
						if (did>0){
							err=m_logic.getAlarmOutCount(did, pCount);
							nAlarmOut = pCount.value;
						}
						if (nAlarmOut >= 0)
						{
							// Failure takes precedence over a zero count. In both cases the
							// loading overlay stays visible with the message and the list is
							// hidden.
							if(nAlarmOut == 0 || err != 0){//没有报警输出通道或获取失败
								if (err != 0) {
									m_alarmOutputType.setText(getString(R.string.alarm_output_get_failed));
									m_progressBar.setVisibility(View.GONE);
								}else {
									m_alarmOutputType.setText(getString(R.string.alarm_output_no_channel));
									m_progressBar.setVisibility(View.GONE);
								}
								m_outputListView.setVisibility(View.GONE);
							}else{//有报警输出通道
								m_outputListView.setVisibility(View.VISIBLE);
								m_alarmOutputLoading.setVisibility(View.GONE);
								openOutputControl(did,pCount,nAlarmOut);
							}
							
							
							//隐藏监视窗列表
							m_bottomWin.setVisibility(View.GONE);
							m_alarmOutput.setVisibility(View.VISIBLE);
							
							//隐藏云台页面
							m_bottom.setVisibility(View.GONE);
							m_ptzPager.setVisibility(View.GONE);
							
							m_alarmOutputDevname.setText(devName);
							
							m_menuBtn05.setImageResource(R.drawable.alarmoutput_c);
							m_menuTv05.setTextColor(Color.rgb(62, 155, 254));
							// 报警输出换图片
							m_menuBtn06.setImageResource(R.drawable.alarmoutput_c);
							m_menuTv06.setTextColor(Color.rgb(62, 155, 254));
						}
					} else {
						
						// The zoom is cancelled here only when a single window is displayed.
						if (m_zoomState && m_DisplayWinCount == 1) {
							m_zoomState = false;
							monitor.getRenderer().cancelEnlarge();
						}
						
						narrowPlayViewNew();
						

						m_bottomWin.setVisibility(View.VISIBLE);
						
						//隐藏报警输出页面
						m_alarmOutput.setVisibility(View.GONE);
						
						m_menuBtn05.setImageResource(R.drawable.alarmoutput_n);
						m_menuTv05.setTextColor(Color.rgb(151, 151, 151));
						// 报警输出换图片
						m_menuBtn06.setImageResource(R.drawable.alarmoutput_n);
						m_menuTv06.setTextColor(Color.rgb(151, 151, 151));
						
					}
				} else {
					
					if (m_showAlarmOut) {
						m_showAlarmOut = !m_showAlarmOut;
						
						if (m_zoomState) {
							m_zoomState = false;
							monitor.getRenderer().cancelEnlarge();
						}
						
						
						narrowPlayViewNew();

						m_bottomWin.setVisibility(View.VISIBLE);
						
						//隐藏报警输出页面
						m_alarmOutput.setVisibility(View.GONE);
						
						m_menuBtn05.setImageResource(R.drawable.alarmoutput_n);
						m_menuTv05.setTextColor(Color.rgb(151, 151, 151));
						// 报警输出换图片
						m_menuBtn06.setImageResource(R.drawable.alarmoutput_n);
						m_menuTv06.setTextColor(Color.rgb(151, 151, 151));
					}
				}
			} else {//当前窗口没有可用的设备信息
				// Without usable device info, opening is undone by the second toggle below, so the
				// panel can only be closed from here, never opened.
				if (m_devCartsList.size() == 0 || monitor.getDevCart() != null || m_showAlarmOut) {
					m_showAlarmOut = !m_showAlarmOut;

					if (!m_showAlarmOut) {
						if (m_zoomState) {
							m_zoomState = false;
						}

						m_bottomWin.setVisibility(View.VISIBLE);

						m_alarmOutput.setVisibility(View.GONE);

						m_menuBtn05.setImageResource(R.drawable.alarmoutput_n);
						m_menuTv05.setTextColor(Color.rgb(151, 151, 151));
						// 报警输出换图片
						m_menuBtn06.setImageResource(R.drawable.alarmoutput_n);
						m_menuTv06.setTextColor(Color.rgb(151, 151, 151));
					} else {
						m_showAlarmOut = !m_showAlarmOut;
					}
				}
			}
		}
	}
	
	private void singlePlayViewEventNew(int nIndex)
	{		
		choosePlayViewNew(nIndex);			
	}
	
	/**
	 * tag is a 1-based window index, for example 1 picks m_monitorsList.get(0). The request runs
	 * off the UI thread, and channel changes on that window are blocked until it finishes.
	 */
	public void startRequestVideoThreadNew(final int tag)
	{
		new Thread() {
			public void run() {
				try {
					if (tag > 0 && tag <= m_monitorsList.size()) {
						Monitor monitor = m_monitorsList.get(tag - 1);
						if (monitor != null && monitor.getDevCart() != null) {
							monitor.setCanChangeChn(false);
							
							int did = monitor.getDevCart().getDeviceInfo().getDid();
							int ch = monitor.getDevCart().getChannelNum() - 1;
							int subStream = monitor.getIsSubStream();
							
							LOGIC_REALPLAY_STATE lrs = m_logic.getRealPlayState(did, ch, subStream);

							// A stream that was started but is not ok is stopped and queried
							// again, so it is restarted from scratch below.
							if (lrs.ok == false && lrs.start) {
								m_logic.stopRealPlay(did, ch, subStream);
								lrs = m_logic.getRealPlayState(did, ch, subStream);
							}

							if (lrs.ok == false && lrs.start == false) {
								// The handler gets message 12 with the window index before
								// startRealPlay is called.
								Message msg = new Message();
								msg.what = 12;
								Bundle b = new Bundle();

								b.putInt("tag", monitor.getDevCart()
										.getPlay_WinIndex());
								msg.setData(b);
								SystemUtils.safeSendMessage(PlayViewControlHandler, msg);

								m_logic.startRealPlay(did, ch, subStream, true);
							}

							monitor.setCanChangeChn(true);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	

	/**
	 * //显示硬解码数据
	 * @param monitor 监视窗口
	 * @param data
	 * @param len
	 * @param width
	 * @param height
	 * @param isP2P
	 * @param proxy
	 * @param bWidth
	 * @param dataFlow
	 * @param codectype 解码类型
	 */
	private void HardDecoder(Monitor monitor,int nWinIndex ,byte[] data,int len,int width,int height,int isP2P,int proxy,int bWidth,long dataFlow,int codectype){
		// 解码数据
		if (monitor.getAVDecoder() != null && monitor.getPlay_status() == 1) {
			// Only codec types 12 and 2 are recorded. Any other type leaves m_frameType and the
			// monitor's codec type unchanged.
			if ( codectype == 12){
				m_frameType = codectype;
				monitor.setCodectype(codectype);
			}
			else if (codectype == 2){
				// 记录帧类型
				m_frameType = codectype;
				monitor.setCodectype(codectype);
			}
			
			
			if (monitor.getAVDecoder().isCanDecode()) {
				// 显示画面（硬解码）
				// 保存当前码流和 码流速度

				// 记录当前通道流量
				monitor.setCurChnDataFlow(dataFlow);

				monitor.setIsP2P(isP2P);
				
				//带宽
				if (bWidth>0) {
					// Non-positive bandwidth values keep the previously stored value.
					monitor.setBandWidth(bWidth);
				}

				monitor.getAVDecoder().offerDecoder(data, len);
				// 处理截屏
				if (m_isShot) {
					// The screenshot comes from the selected window when its index is within
					// 1..size, otherwise from window 1. For example, with 4 monitors and
					// m_selectWinIndex 0, frames of window 1 are used.
					if ((m_selectWinIndex > 0 && m_selectWinIndex <= m_monitorsList.size() && nWinIndex == m_selectWinIndex) ||
							((m_selectWinIndex <= 0 || m_selectWinIndex > m_monitorsList.size()) && nWinIndex == 1)) {
						m_screenCount++;
						// m_screenCount is incremented first, so frames 1 to 49 try to grab a
						// bitmap and the 50th gives up. The handler is still messaged so the
						// screenshot flow ends.
						if (m_screenCount < 50) {
							Lock decoder_lock = monitor.getDecoder_lock();
							long decode_ptr = monitor.getDecoder();
							Bitmap tmpShotBit = MediaManager.getScreenBitmap(
									decoder_lock, decode_ptr, I_data, width,
									height, isP2P, monitor.getImageData(), len);
							if (tmpShotBit != null) {
								m_screenCount = 0;
								monitor.setImageBitmap(tmpShotBit);
								// 保存截屏图片
								Monitor chooseMonitor = getChooseMonitor();
								// The same bitmap is stored on both the decoding monitor and the
								// chosen monitor.
								chooseMonitor.setImageBitmap(tmpShotBit);
								SystemUtils.safeSendEmptyMessage(screenHandlerNew, 0);
								m_isShot = false;
							}
						} else { // 多次尝试仍未取到截图，结束本次截屏
							m_screenCount = 0;
							SystemUtils.safeSendEmptyMessage(screenHandlerNew, 0);
							m_isShot = false;
						}
					} 
				}
			} else {
				// Frames the hardware decoder cannot take are passed to SoftDecoder with every
				// argument unchanged.
				SoftDecoder(monitor,nWinIndex, data, len, width, height, isP2P, proxy, bWidth, dataFlow,codectype);
			}
		}
	}
	
}
