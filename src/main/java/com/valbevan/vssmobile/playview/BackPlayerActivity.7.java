package com.valbevan.vssmobile.playview;

import P2P.SDK;
import P2P.ViESurfaceRenderer;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.valbevan.mobilelogic.LOGIC_RECORD_INFO;
import com.valbevan.mobilelogic.LOGIC_TIME;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicPlayBackListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.decoder.AVDecoder;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DirInfo;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.media.MediaManager;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.utils.TimeUtil;
import java.util.ArrayList;
import java.util.List;

public class BackPlayerActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener,LogicPlayBackListener{
	
	TextView m_controlVoiceText;
	ImageView m_controlVoiceImage;
	boolean m_isplay_status;
	public static int _paly = 0;
	private List<DirInfo> dirInfoList;	//目录列表
	private boolean isDownFileArray = false;	//是否下载文件
	ImageView im_Add;
	private ImageView im_rec;
	GLSurfaceView m_surface = null;
	Monitor m_singleMonitor = null;
	TextView m_playerSpeed = null;
	LinearLayout ll_pause = null;
	ImageView m_slowDownImg = null;
	ImageView m_slowDownImg02 = null;
	ImageView m_fastDownImg = null;
	ImageView m_fastDownImg02 = null;
	LinearLayout ll_record = null;
	DevCart m_devCart = null;
	DirInfo m_dirInfo = null;
	int m_devID = 0;
	private int m_streamType;
	private int m_chnNum;
	boolean m_isRecord = false;
	boolean m_isExit = false;
	/**
	 * Frame buffer of 1920*1280*5 = 12,288,000 bytes.
	 */
	byte[] m_imageData = new byte[1920*1280*5];
	/**
	 * -1000 * 5 = -5000 and 1000 * 10 = 10000. cuttingVideo adds end_time to the clip start.
	 */
	private long start_time = -1000 * 5;
	private long end_time = 1000 * 10;		//剪切时常
	private List<DirInfo> downFileArray = null;
	int index = 0;
	
	private String startTime = "";
	private String endTime = "";
	
	private boolean _isMNType = false;
	
	private boolean m_playType = false;
	private ArrayList<LOGIC_RECORD_INFO> m_records = new ArrayList<LOGIC_RECORD_INFO>();
	private ArrayList<LOGIC_RECORD_INFO> m_cutRecords = new ArrayList<LOGIC_RECORD_INFO>();
	private boolean m_isSounding = false;
	private boolean m_change = false;
	private boolean m_isMemory = false;
	private int m_changeYear;
	private int m_changeMonth;
	private int m_changeDay;
	private int m_changeHour;
	private int m_changeMinute;
	private int m_changeSecond;
	private LOGIC_TIME m_memoryTime = new LOGIC_TIME();
	private boolean m_isChangeStream = false;
	private LOGIC_TIME m_streamTime = new LOGIC_TIME();
	private boolean m_isRevFile = false;
	int m_status;
	int temp_year;
	int temp_month;
	int temp_day;
	int temp_devID;
	int temp_chnNum;
	int temp_endHour;
	int temp_endMinute;
	int temp_endSecond;
	private LOGIC_TIME m_logicTime;
	SurfaceHolder surfaceHolder;
	Logic m_logic;
	private Handler cutHandler;
	private String _backPlayStartTime;
	private String _backPlayEndTime;
	private Handler playDeviceRecordConnectChannelP2PHandler;
	private Handler playDeviceRecordRefashTime;
	private Handler playDeviceRecordRefashTimeVSS;
	private Handler playDeviceRecordControlHandler;
	
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}
	
	public void devManager_didReceivedAudioFileData(int devID, byte[] data, int len, int rate)
	{
		LogUtil.i("tag_20161121", "音频");
	}
	
	/**
	 * Result of a file-list request. Nothing happens once m_isExit is set. In download mode the
	 * list replaces downFileArray. For VSS devices each page is appended to dirInfoList, and the
	 * next page is requested until the requested end time is reached. For MN devices the list
	 * replaces dirInfoList. m_isRevFile marks the listing as complete.
	 */
	public void devManager_didReceivedVideoFileResult(int devID, ArrayList<DirInfo> list) 
	{
		System.out.println("logcat 数据回调,请求成功list.size() = "+list.size());
		if(!m_isExit)
		{
			System.out.println("2017.01.10TEST   devManager_didReceivedVideoFileResult   list.size():"+list.size()+";dirInfoList.size():"+dirInfoList.size());
			
			if(list.size() > 0)
			{
				DirInfo dirInfo = list.get(0);
				System.out.println("2017.01.10TEST   devManager_didReceivedVideoFileResult   dirInfo.StartTime:"+dirInfo.getStartDateTime()+";dirInfo.EndTime:"+dirInfo.getEndDateTime());
			}
			
			if(isDownFileArray)//下载文件
			{
				isDownFileArray = false;
				downFileArray = null;
				downFileArray = list;
			}
			else
			{
				if(!_isMNType)//VSS
				{
					if(list!=null&&list.size()>0)
					{
						// A page whose last entry ends at the same time as the last stored entry
						// repeats what is already held. It is dropped and the listing ends,
						// instead of asking for the same page again.
						if(dirInfoList != null && dirInfoList.size() > 1)
						{
							int curDay = dirInfoList.get(dirInfoList.size() - 1).getDirEndTime_day();
							int curHour = dirInfoList.get(dirInfoList.size() - 1).getDirEndTime_hour();
							int curMinute = dirInfoList.get(dirInfoList.size() - 1).getDirEndTime_minute();
							int curSecond = dirInfoList.get(dirInfoList.size() - 1).getDirEndTime_second();
							
							if(curDay == list.get(list.size() - 1).getDirEndTime_day()
								&& curHour == list.get(list.size() - 1).getDirEndTime_hour()
								&& curMinute == list.get(list.size() - 1).getDirEndTime_minute()
								&& curSecond == list.get(list.size() - 1).getDirEndTime_second())
							{
								m_isRevFile = true;
								return;
							}
						}
						for(int i=0; i < list.size(); i++)
						{
							DirInfo dirInfo = list.get(i);
							dirInfoList.add(dirInfo);
						}
						
						int curDay = dirInfoList.get(dirInfoList.size() - 1).getDirEndTime_day();
						int curHour = dirInfoList.get(dirInfoList.size() - 1).getDirEndTime_hour();
						int curMinute = dirInfoList.get(dirInfoList.size() - 1).getDirEndTime_minute();
						int curSecond = dirInfoList.get(dirInfoList.size() - 1).getDirEndTime_second();
						// Asks for the next page from the end of the last received file, while
						// that end is on temp_day and before the temp_end time. For example, a
						// last end of 10:15:00 with a 23:59:59 limit asks for 10:15:00 to
						// 23:59:59.
						if(curDay == temp_day
								&& curHour * 3600 + curMinute * 60 + curSecond < temp_endHour * 3600 + temp_endMinute * 60 + temp_endSecond)
						{
							VSSGetPlayBackRecord(temp_devID, temp_chnNum, temp_year, temp_month, temp_day, curHour,
									curMinute, curSecond, temp_year, temp_month, temp_day, temp_endHour, temp_endMinute, temp_endSecond);
						}
						else
						{
							m_isRevFile = true;
						}
						
					}
					else
					{
						m_isRevFile = true;
					}
				}
				else if(_isMNType)
				{
					dirInfoList = list;
					m_isRevFile = true;
				}
			}
		}
	}
	
	/**
	 * Starts a clip of m_cutRecords that runs from m_logicTime to m_logicTime plus end_time.
	 * transTime takes the year as an offset from 2000.
	 */
	private void cuttingVideo()
	{
		
		LOGIC_TIME logicTime = m_logicTime;
		long currentNew = TimeUtil.transTime(logicTime.year - 2000, logicTime.month,
				logicTime.day, logicTime.hour, logicTime.minute, logicTime.second);
		String start_string = TimeUtil.transToString(currentNew);
		long endTime = currentNew + end_time;
		String end_string = TimeUtil.transToString(endTime);
		
		// The string is read at fixed offsets, so it must have the "yyyy-MM-dd HH:mm:ss" layout.
		// Any other layout breaks the parsing.
		int syear = Integer.valueOf(start_string.substring(0, 4));
		int smonth = Integer.valueOf(start_string.substring(5, 7));
		int sday = Integer.valueOf(start_string.substring(8, 10));
		int shour = Integer.valueOf(start_string.substring(11, 13));
		int sminute = Integer.valueOf(start_string.substring(14, 16));
		int ssecond = Integer.valueOf(start_string.substring(17, 19));

		int eyear = Integer.valueOf(end_string.substring(0, 4));
		int emonth = Integer.valueOf(end_string.substring(5, 7));
		int eday = Integer.valueOf(end_string.substring(8, 10));
		int ehour = Integer.valueOf(end_string.substring(11, 13));
		int eminute = Integer.valueOf(end_string.substring(14, 16));
		int esecond = Integer.valueOf(end_string.substring(17, 19));
		
		// 剪切视频
		LOGIC_TIME m_start = new LOGIC_TIME();
		LOGIC_TIME m_end = new LOGIC_TIME();
		
		m_start.year = syear;
		m_start.month = smonth;
		m_start.day = sday;
		m_start.hour = shour;
		m_start.minute = sminute;
		m_start.second = ssecond;;

		// A clip that would run into the next day, month or year is cut at 23:59:59 of the start
		// day, so the range never spans two days.
		if (eyear > syear || emonth > smonth || eday > sday) {

			m_end.year = syear;
			m_end.month = smonth;
			m_end.day = sday;
			m_end.hour = 23;
			m_end.minute = 59;
			m_end.second = 59;

		} else {

			m_end.year = eyear;
			m_end.month = emonth;
			m_end.day = eday;
			m_end.hour = ehour;
			m_end.minute = eminute;
			m_end.second = esecond;
		}
		
		// With no collected records nothing is started and nothing is reported.
		if (m_cutRecords.size() > 0) {

				int result = m_logic.startPlayBack(m_devID, m_chnNum, 0, m_start, m_end, m_cutRecords,false);
				Log.i("BackPlayActivity -- ", "logicTime : "+ m_logicTime.format() + "  m_start : " + m_start.format()
								 + "m_end :" + m_end.format());
				// A negative result is reported as cutHandler message 1. Otherwise m_playType is
				// set, recording starts, and control code 4 is sent to the playback.
				if(result < 0)
				{
					SystemUtils.safeSendEmptyMessage(cutHandler, 1);
				}
				else {
					m_playType = true;
					MediaManager.startRecord(0);
					m_logic.controlPlayBack(m_devID, m_chnNum, 0, 4);
				}
		}
	}
	
	private void resetBottomButton()
	{
		//底部按钮初始化
		((ImageView)ll_pause.findViewById(R.id.backview_control_pause_im)).setImageResource(R.drawable.suspend_blue);
		((TextView)ll_pause.findViewById(R.id.backview_control_pause_tv)).setText(R.string.playerview_realplayer_tool_stop);
		((TextView)ll_pause.findViewById(R.id.backview_control_pause_tv)).setTextColor(getResources().getColor(R.color.fun_headcolor));
		m_fastDownImg.setImageResource(R.drawable.quick_gray);
		m_fastDownImg02.setImageResource(R.drawable.quick_gray);
		m_slowDownImg02.setImageResource(R.drawable.slowdown);
		m_slowDownImg.setImageResource(R.drawable.slowdown);
		m_controlVoiceText.setTextColor(Color.rgb(151, 151, 151));
		m_controlVoiceImage.setImageResource(R.drawable.sound_c);
		m_isSounding = false;
		m_playerSpeed.setText(R.string.playerview_realplayer_tool_play);	
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,	int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	
	/**
	 * Stops the current file and starts the next entry of dirInfoList, if there is one. index
	 * advances even when the list is used up. A zero lContext does nothing, and exceptions are
	 * ignored.
	 */
	public void backClose(long lContext, int nChannelNum)
	{
		if(lContext != 0)
		{
			try
			{
				SDK.PlaybackCtrl(lContext, 0, "", _backPlayStartTime, _backPlayStartTime, nChannelNum, 2);
				index ++;
				if(index < dirInfoList.size())
				{
					DirInfo dirInfo = dirInfoList.get(index);
					_backPlayStartTime = dirInfo.getStartTime();
					m_dirInfo = dirInfo;
					SDK.StartPlayback(lContext, nChannelNum, 0, "", _backPlayStartTime, _backPlayStartTime,
							playDeviceRecordControlHandler);										
					ViESurfaceRenderer.instance.SetPlayBackRefashTimeHandler(playDeviceRecordRefashTime);
				}
			}catch(Exception e)
			{
				
			}
		}
	}
	
	private int p2p_Count;
	
	/**
	 * The previous playback and connection are closed only when both time strings are non-blank.
	 * After that the P2P decoder is selected and a new channel connection is opened.
	 */
	public synchronized void doBackPlay(String strUUID, int nChannel, String startTime, String endTime,  Monitor monitor, AVDecoder avdecord, Handler connectHandler)
	{
		try
		{
			if(_backPlayStartTime.trim().length() > 0
					&& _backPlayEndTime.trim().length() > 0)
			{
				SDK.StopPlayback(strUUID, nChannel, 0, "", _backPlayStartTime, _backPlayEndTime);
				SDK.CloseP2PConnect(strUUID, nChannel);
			}
			_backPlayStartTime = startTime;
			//打开p2p解码器
			SDK.SetDecoderModel(strUUID, nChannel, 1);
			SDK.DataSourceDeviceType(0);
			int nRet=SDK.connectChannelP2P_device(strUUID, nChannel,  monitor, avdecord, playDeviceRecordConnectChannelP2PHandler);
			if(nRet!=0)
			{
				// Failures are counted across calls. Exactly the third one gives up through
				// errorP2PConnect, which resets the count to 0.
				p2p_Count++;
				if(p2p_Count==3) errorP2PConnect(nRet);
			}
			
		}
		catch (Exception e) {
				e.printStackTrace();
		}
	}
	
	public void drawBitmap()
	{
		if (ViESurfaceRenderer.bitmap != null)
		{
			try
			{
				// The renderer's bitmap lock is held while its bitmap is drawn. The canvas is
				// posted only when lockCanvas returned one.
				ViESurfaceRenderer.lckBitmap.lock();
				Canvas videoCanvas = surfaceHolder.lockCanvas();
				if (videoCanvas != null)
				{
					videoCanvas.drawBitmap(ViESurfaceRenderer.bitmap,
							ViESurfaceRenderer.srcRect,
							ViESurfaceRenderer.dstRect, null);
				}
				if (videoCanvas != null)
					surfaceHolder.unlockCanvasAndPost(videoCanvas);
				ViESurfaceRenderer.lckBitmap.unlock();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	private void resetBottomMenu()
	{
		im_Add.setVisibility(View.VISIBLE);
		m_controlVoiceText.setTextColor(Color.rgb(151, 151, 151));
		m_controlVoiceImage.setImageResource(R.drawable.sound_c);
		m_isSounding = false;
		
		if(m_isRecord)
		{
			m_isRecord = false;
			im_rec.setVisibility(View.GONE);
			((ImageView)ll_record.findViewById(R.id.backview_control_record_im)).setImageResource(R.drawable.video);
			((TextView)ll_record.findViewById(R.id.backview_control_record_tv)).setTextColor(getResources().getColor(R.color.play_text_color));
		}
		
		m_slowDownImg02.setImageResource(R.drawable.slowdown);
		m_slowDownImg.setImageResource(R.drawable.slowdown);
		m_fastDownImg.setImageResource(R.drawable.quick_gray);
		m_fastDownImg02.setImageResource(R.drawable.quick_gray);
		((ImageView)ll_pause.findViewById(R.id.backview_control_pause_im)).setImageResource(R.drawable.suspend_gray);	
		((TextView)ll_pause.findViewById(R.id.backview_control_pause_tv)).setTextColor(getResources().getColor(R.color.play_text_color));
		((TextView)ll_pause.findViewById(R.id.backview_control_pause_tv)).setText(R.string.playerview_realplayer_tool_stop);
		
		((ImageView)ll_record.findViewById(R.id.backview_control_record_im)).setImageResource(R.drawable.video);
		((TextView)ll_record.findViewById(R.id.backview_control_record_tv)).setTextColor(getResources().getColor(R.color.play_text_color));
	}
	
	
	private Handler controlHandler;
	/**
	 * Sends message 4 to controlHandler with m_status under "state", then closes the activity.
	 */
	private void errorP2PConnect(int nRet)
	{
		SDK.SendJsonPck(1, SDK.getJsonString(m_devCart.getDeviceInfo().getUuid()));
		Message msg = new Message();
		msg = new Message();
		msg.what = 4;
		Bundle bundle=new Bundle();
		bundle.putInt("state", m_status);
		msg.setData(bundle);
		SystemUtils.safeSendMessage(controlHandler, msg);
		
		p2p_Count = 0;
		finish();
	}
	
	/**
	 * Acts only while playing a file whose P2P type is 1. The decoder is stopped and released
	 * before the monitor's buffers and bitmap are dropped.
	 */
	public void	stopMN()
	{
		if(m_isplay_status)
		{
			if(m_dirInfo != null && m_dirInfo.getP2ptype() == 1)
			{
				try
				{
					if(ViESurfaceRenderer.instance!=null)
					{
						ViESurfaceRenderer.instance.ClearBuffer();
					}
					if(m_singleMonitor != null)
					{
							if(m_singleMonitor.getAVDecoder() != null)
							{
								m_singleMonitor.getAVDecoder().stopDecoder();
								m_singleMonitor.getAVDecoder().release();
							}
							m_singleMonitor.setAVDecoder(null);
							m_singleMonitor.imageData = null;
							m_singleMonitor.stopSoftDecoder();
							m_singleMonitor.imageBitmap.recycle();
							m_singleMonitor.imageBitmap = null;
							m_singleMonitor = null;
					}
					
					m_imageData=null;
					m_surface = null;
					surfaceHolder = null;
					m_isplay_status = false;
					_paly = 0;
					// The channel is passed as m_chnNum - 1.
					SDK.CloseChannel(m_devCart.getDeviceInfo().getUuid(), m_chnNum - 1);
					finish();
					System.gc();
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	private void seekPlayBack(int did, int channel, int streamtype, LOGIC_TIME logic_time)
	{
		try
		{
			m_logic.seekPlayBack(did, channel, streamtype, logic_time);
			Log.i("BackPlayerActivity", "seekPlayBack--did:"+did+"  channel:"+channel+"  streamtype:"+streamtype+"  logic_time:"+logic_time.format());
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onQueryRecord(int did, int channel, int streamType,	ArrayList<LOGIC_RECORD_INFO> records)
	{
		try
		{
			//判断是否有录像文件
			if(isDownFileArray)
			{
				if(records.size() == 0 && dirInfoList.size() == 0)
				{
					//发送给界面，显示缓存失败。
					cutHandler.sendEmptyMessage(1);
					return;
				}
			}
			else
			{
				if(records.size() == 0 && dirInfoList.size() == 0)
				{
					//发送给界面，显示缓存失败。
					m_isChangeStream = false;
					playDeviceRecordRefashTimeVSS.sendEmptyMessage(2);
					return;
				}
			}
			if(!isDownFileArray)
			{
				// An empty result after earlier records means the listing is complete, so playback
				// starts. The start is the chosen time when m_change is set, otherwise the
				// stream-switch time, otherwise midnight of the last file's day. The end is always
				// 23:59:59 of that same day.
				if(records.size() == 0)
				{
					if(dirInfoList.size() > 0)
					{
						
						DirInfo dir = dirInfoList.get(dirInfoList.size()-1);
						LOGIC_TIME start_time = new LOGIC_TIME();
						LOGIC_TIME end_time = new LOGIC_TIME();
						if(!m_change)
						{
							if(m_isChangeStream)
							{
								start_time = m_streamTime;
								end_time.year = start_time.year;
								end_time.month = start_time.month;
								end_time.day = start_time.day;
								end_time.hour = 23;
								end_time.minute = 59;
								end_time.second = 59;
								backPlyaer(m_records, did, channel, start_time, end_time, streamType);
							}
							else
							{
								start_time.year = dir.getDirStartTime_year();
								start_time.month = dir.getDirStartTime_month();
								start_time.day = dir.getDirStartTime_day();
								start_time.hour = 0;
								start_time.minute = 0;
								start_time.second = 0;
								end_time.year = start_time.year;
								end_time.month = start_time.month;
								end_time.day = start_time.day;
								end_time.hour = 23;
								end_time.minute = 59;
								end_time.second = 59;
								backPlyaer(m_records, did, channel, start_time, end_time, streamType);
							}
						}
						else
						{
							start_time.year = m_changeYear;
							start_time.month = m_changeMonth;
							start_time.day = m_changeDay;
							start_time.hour = m_changeHour;
							start_time.minute = m_changeMinute;
							start_time.second = m_changeSecond;
							end_time.year = start_time.year;
							end_time.month = start_time.month;
							end_time.day = start_time.day;
							end_time.hour = 23;
							end_time.minute = 59;
							end_time.second = 59;
							backPlyaer(m_records, did, channel, start_time, end_time, streamType);
						}
						// A remembered position starts a further playback from m_memoryTime to the
						// end of its day, after the one above.
						if(m_isMemory)
						{
							m_isMemory = false;
							LOGIC_TIME endTime = new LOGIC_TIME();
							endTime.year = m_memoryTime.year;
							endTime.month = m_memoryTime.month;
							endTime.day = m_memoryTime.day;
							endTime.hour = 23;
							endTime.minute = 59;
							endTime.second = 59;
							backPlyaer(m_records, did, channel, m_memoryTime, endTime, streamType);
						}
						playDeviceRecordRefashTimeVSS.sendEmptyMessage(3);
					}
					else
					{
						playDeviceRecordRefashTimeVSS.sendEmptyMessage(2);
					}
				}
			
			}
			else
			{
				if(records.size() == 0)
				{
					// In cut mode an empty result ends the listing, so the clip is started from
					// the records collected so far.
					cuttingVideo();
				}
			}
			for(int i=0; i<records.size(); i++)
			{
				LOGIC_RECORD_INFO lri = records.get(i);
				LOGIC_TIME logic_start = lri.start;
				LOGIC_TIME logic_end = lri.end;
				String startTime = logic_start.format();
				String endTime = logic_end.format();
				// Records that start and end at the same second are skipped. Main-stream records
				// found in cut mode go to m_cutRecords, and all others go to m_records. Each kept
				// record is also added to dirInfoList as a DirInfo.
				if(!startTime.equals(endTime))
				{
					if(streamType == 0 && isDownFileArray)
					{
						m_cutRecords.add(lri);
					}
					else
					{
						m_records.add(lri);
					}
					DirInfo dirInfo = new DirInfo();
					dirInfo.setDirStartTime_year(logic_start.year);
					dirInfo.setDirStartTime_month(logic_start.month);
					dirInfo.setDirStartTime_day(logic_start.day);
					dirInfo.setDirStartTime_hour(logic_start.hour);
					dirInfo.setDirStartTime_minute(logic_start.minute);
					dirInfo.setDirStartTime_second(logic_start.second);
					dirInfo.setDirEndTime_year(logic_end.year);
					dirInfo.setDirEndTime_month(logic_end.month);
					dirInfo.setDirEndTime_day(logic_end.day);
					dirInfo.setDirEndTime_hour(logic_end.hour);
					dirInfo.setDirEndTime_minute(logic_end.minute);
					dirInfo.setDirEndTime_second(logic_end.second);
					dirInfo.setStartTime(startTime);
					dirInfo.setEndTime(endTime);
					dirInfoList.add(dirInfo);
				}
			}
			if(records.size() == 0)
			{
				dirInfoList.size();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		Log.i("BackPlayActivity", "onQueryRecord--  m_stream : " + m_streamType);
	}
}
