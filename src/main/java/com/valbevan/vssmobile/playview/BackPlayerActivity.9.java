package com.valbevan.vssmobile.playview;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valbevan.mobilelogic.LOGIC_RECORD_INFO;
import com.valbevan.mobilelogic.LOGIC_TIME;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicPlayBackListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.common.FLAlertView;
import com.valbevan.vssmobile.entity.DirInfo;
import com.valbevan.vssmobile.entity.EnumFuctionID;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.media.LocalMedia;
import com.valbevan.vssmobile.utils.BaiduLocationAndFunctionCount;
import com.valbevan.vssmobile.utils.SystemUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Record playback screen. It fetches the day's record list, plays it, and handles speed, sound,
 * stream switching, snapshot, recording and cut.
 */
public class BackPlayerActivity extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener, LogicPlayBackListener {
	/* 录像回放 */
	Logic m_logic;
	private Context context;
	private Timer timeOut;
	private boolean isDownFileArray;

	boolean m_isplay_status;

	Monitor m_singleMonitor = null;
	int m_devID = 0;
	private int m_chnNum;
	private boolean m_playType = false;
	private ArrayList<LOGIC_RECORD_INFO> m_records = new ArrayList<LOGIC_RECORD_INFO>();
	private List<DirInfo> dirInfoList;

	/* 音量 */
	private boolean m_isSounding = false;

	private int m_streamType;
	private int freamtypeType = 0;
	private int h265;
	private LOGIC_TIME m_logicTimeStart = new LOGIC_TIME();

	private LOGIC_TIME m_streamTime = new LOGIC_TIME();

	/* 切换码流 */
	private boolean m_isChangeStream;
	private long m_lastClick;

	/**
	 * The selected day gives the date of every record parsed from the list.
	 */
	private int m_SelectYear = 0, m_SelectMonth = 0, m_SelectDay = 0;
	private boolean isShot = false;
	private String startTime = "";
	private String endTime = "";
	ProgressDialog m_dialog;
	/**
	 * Holds only 0.5, 1.0 or 2.0, compared exactly by the speed buttons.
	 */
	private float m_playBackRate;
	private LOGIC_TIME m_logicTime;

	/* 加载录像列表 */
	public final class VideoBackHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// A reply arrived, so the pending timeout is cancelled before parsing.
				if (timeOut != null) {
					timeOut.cancel();
					timeOut = null;
				}

				// Each entry needs "start_time" and "stop_time" as a date, one space, then
				// "hh:mm:ss". Only the clock part is read; year, month and day come from the
				// selected day. For "d 08:30:15" this gives hour 8, minute 30, second 15. A field
				// that does not convert becomes 0.
				Bundle b = msg.getData();
				String data = b.getString("file_list");
				List<Object> listObjs = JSONArray.parseArray(data);
				int dirInfo_channel;
				for (Object object : listObjs) {
					JSONObject json = (JSONObject) object;
					startTime = json.getString("start_time");
					endTime = json.getString("stop_time");
					dirInfo_channel = SystemUtils.ConvertObjectToInt(
							json.getString("channel"), 0);

					String str = startTime;
					String Time[] = new String[2];
					String time[] = new String[3];
					String strarray[] = str.split(" ");
					for (int i = 0; i < strarray.length; i++) {
						Time[i] = strarray[i];
					}
					str = Time[1];
					strarray = str.split(":");
					for (int i = 0; i < strarray.length; i++) {
						time[i] = strarray[i];
					}

					int dirStartTime_year = m_SelectYear;
					int dirStartTime_month = m_SelectMonth;
					int dirStartTime_day = m_SelectDay;
					int dirStartTime_hour = SystemUtils.ConvertObjectToInt(
							time[0], 0);
					int dirStartTime_minute = SystemUtils.ConvertObjectToInt(
							time[1], 0);
					int dirStartTime_second = SystemUtils.ConvertObjectToInt(
							time[2], 0);

					// The Time and time arrays are reused for the end time, so each split
					// overwrites the start values slot by slot.
					str = endTime;
					strarray = str.split(" ");
					for (int i = 0; i < strarray.length; i++) {
						Time[i] = strarray[i];
					}
					str = Time[1];
					strarray = str.split(":");
					for (int i = 0; i < strarray.length; i++) {
						time[i] = strarray[i];
					}
					int dirEndTime_year = m_SelectYear;
					int dirEndTime_month = m_SelectMonth;
					int dirEndTime_day = m_SelectDay;
					int dirEndTime_hour = SystemUtils.ConvertObjectToInt(
							time[0], 0);
					int dirEndTime_minute = SystemUtils.ConvertObjectToInt(
							time[1], 0);
					int dirEndTime_second = SystemUtils.ConvertObjectToInt(
							time[2], 0);

					DirInfo dirInfo = new DirInfo(dirInfo_channel,
							dirStartTime_year, dirStartTime_month,
							dirStartTime_day, dirStartTime_hour,
							dirStartTime_minute, dirStartTime_second,
							dirEndTime_year, dirEndTime_month, dirEndTime_day,
							dirEndTime_hour, dirEndTime_minute,
							dirEndTime_second, 1, startTime, endTime);

					dirInfoList.add(dirInfo);
				}
				// init() runs only after every entry has been added to dirInfoList.
				init();
				break;
			case 6:
				// Alerts show only while the progress dialog is still up, so a late message after
				// dismissal stays silent.
				if (m_dialog != null && m_dialog.isShowing()) {
					m_dialog.dismiss();
					FLAlertView.showAlertDialog(context,
							R.string.alertMsg9);
					Log.i("showAlertDialog--", "VideoBackHandler");
				}
				break;
			case 99:
				if (m_dialog != null && m_dialog.isShowing()) {
					m_dialog.dismiss();
					FLAlertView.showAlertDialog(context,
							R.string.alertMsg59);
				}
				break;
			}
			// The base handler runs for every message, known or not.
			super.handleMessage(msg);
		}
	}

	AudioTrack m_audioTrack = null;

	TextView m_playerSpeed = null;
	LinearLayout ll_pause = null;
	ImageView m_slowDownImg = null;
	ImageView m_slowDownImg02 = null;
	ImageView m_fastDownImg = null;
	ImageView m_fastDownImg02 = null;

	TextView m_controlVoiceText;
	ImageView m_controlVoiceImage;

	private class OnPlayControlsClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// All controls are ignored while isDownFileArray is set.
			if (isDownFileArray) {
				return;
			}
			switch (view.getId()) {
			case R.id.iv_playback_cut_close:
				btnCancelCut();
				LocalMedia.getInstance(context).ReloadLocalAlbum();
				break;
			case R.id.backview_control_stream: // 切换码流
				long click = System.currentTimeMillis();
				if (m_devID <= 0 && m_isChangeStream && click - m_lastClick >= 1500) {
					break;
				}
				m_lastClick = System.currentTimeMillis();
				m_isChangeStream = true;
				// Fields are copied one by one, so later changes to m_logicTime do not move
				// m_streamTime, which keeps the position at the moment of the switch.
				LOGIC_TIME logicTime = new LOGIC_TIME();
				logicTime.year = m_logicTime.year;
				logicTime.month = m_logicTime.month;
				logicTime.day = m_logicTime.day;
				logicTime.hour = m_logicTime.hour;
				logicTime.minute = m_logicTime.minute;
				logicTime.second = m_logicTime.second;
				m_streamTime.year = m_logicTime.year;
				m_streamTime.month = m_logicTime.month;
				m_streamTime.day = m_logicTime.day;
				m_streamTime.hour = m_logicTime.hour;
				m_streamTime.minute = m_logicTime.minute;
				m_streamTime.second = m_logicTime.second;
				Log.i("BackPlayActivity\u00a0--", "logicTime:" + logicTime.format() + "  m_streamTime:"+m_streamTime.format());
				// Before the new request, the running stream is stopped and records, directory
				// entries and decoder data are dropped, so nothing from the old stream stays.
				if (m_playType) {
					m_logic.stopPlayBack(m_devID, m_chnNum, m_streamType);

					m_records.clear();
					dirInfoList.clear();
					m_singleMonitor.getSoftDecoder().clearData();
				}

				m_SelectYear = m_logicTimeStart.year;
				m_SelectMonth = m_logicTimeStart.month;
				m_SelectDay = m_logicTimeStart.day;
				// This toggles between 0 and 1. Any other value becomes 1.
				if (m_streamType == 1) {
					m_streamType = 0;
				} else {
					m_streamType = 1;
				}
				startPlayBackRecord(m_SelectYear, m_SelectMonth, m_SelectDay, m_streamType);
				break;
			case R.id.backview_control_voice: { // 声音
				BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.REAL_VOICE);
				if (!m_isSounding) {

					if(m_audioTrack==null){
					    // Audio is 8000 Hz mono 16-bit PCM with the smallest allowed buffer. The
					    // track is built once and keeps playing. Muting only clears m_isSounding
					    // and the icon.
					    int minBufSize= AudioTrack.getMinBufferSize(8000,AudioFormat.CHANNEL_OUT_MONO,AudioFormat.ENCODING_PCM_16BIT);
					    m_audioTrack = new AudioTrack
				    	(AudioManager.STREAM_MUSIC,  
				    	8000, AudioFormat.CHANNEL_OUT_MONO,  
				    	AudioFormat.ENCODING_PCM_16BIT,  
				    	minBufSize, AudioTrack.MODE_STREAM);
	
					    m_audioTrack.play();
					}

					m_controlVoiceImage.setImageResource(R.drawable.sound);
					m_controlVoiceText.setTextColor(Color.rgb(62, 155, 254));
					m_isSounding = true;
				
				} else {

					m_controlVoiceText.setTextColor(Color.rgb(151, 151, 151));
					m_controlVoiceImage.setImageResource(R.drawable.sound_c);
					m_isSounding = false;
				
				}
				break;
			}
			case R.id.backview_control_photo:
				BaiduLocationAndFunctionCount
						.updataFunctionCount(EnumFuctionID.PLAYBACK_SCREENSHOT);
				if (m_isplay_status) {
					isShot = true;
				} else {
					Toast.makeText(BackPlayerActivity.this,R.string.playerview_HUDMsg_photoFail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.backview_control_record:
				BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.PLAYBACK_RECORD);
				// With h265 at 0 and frame type 12, recording is refused with a message. The same
				// pair disables cut below, with no message.
				if (h265 == 0 && 12 == freamtypeType) {
					Toast.makeText(MainActivity.instance,R.string.alertMsg56,
							Toast.LENGTH_SHORT).show();
				} else {
					btnRecordFileClick();
				}
				break;
			case R.id.backview_control_pause: // 播放 暂停
				if (m_isplay_status) {
					m_isplay_status = false;
					m_playerSpeed.setText(R.string.playerview_realplayer_tool_stop);
					BaiduLocationAndFunctionCount
							.updataFunctionCount(EnumFuctionID.PLAYBACK_STOP_PLAY);
					((ImageView) ll_pause.findViewById(R.id.backview_control_pause_im)).setImageResource(R.drawable.play_blue);
					((TextView) ll_pause.findViewById(R.id.backview_control_pause_tv)).setText(R.string.playerview_realplayer_tool_play);
					((TextView) ll_pause.findViewById(R.id.backview_control_pause_tv)).setTextColor(getResources().getColor(R.color.fun_headcolor));
					m_slowDownImg02.setImageResource(R.drawable.slowdown);
					m_slowDownImg.setImageResource(R.drawable.slowdown);
					m_fastDownImg.setImageResource(R.drawable.quick_gray);
					m_fastDownImg02.setImageResource(R.drawable.quick_gray);
					btnPauseFileClick();
					// Pausing always resets the rate to normal, so the next slow or fast press
					// starts from 1.0.
					m_playBackRate = 1.0f;
				} else {
					m_isplay_status = true;
					m_playerSpeed.setText(R.string.playerview_realplayer_tool_play);
					BaiduLocationAndFunctionCount
							.updataFunctionCount(EnumFuctionID.PLAYBACK_START_PLAY);
					((ImageView) ll_pause.findViewById(R.id.backview_control_pause_im))
							.setImageResource(R.drawable.suspend);
					((TextView) ll_pause.findViewById(R.id.backview_control_pause_tv))
							.setText(R.string.playerview_realplayer_tool_stop);
					((TextView) ll_pause.findViewById(R.id.backview_control_pause_tv)).setTextColor(getResources().getColor(R.color.play_text_color));
					btnPlayFileClick();
				}
				break;
			case R.id.backview_control_slow: // 慢放
			case R.id.backview_control_slow02: // 慢放
				// Slow or fast while paused marks playback as running again, but only the rate
				// change below calls into playback.
				if(!m_isplay_status){
					m_isplay_status = true;
					((ImageView) ll_pause.findViewById(R.id.backview_control_pause_im)).setImageResource(R.drawable.suspend_blue);
				}
				// The rate steps through 0.5, 1.0 and 2.0. Slow goes 1.0 to 0.5 or 2.0 to 1.0. At
				// 0.5 a further press does nothing.
				if (m_playBackRate == 1.0f) {
					BaiduLocationAndFunctionCount
					.updataFunctionCount(EnumFuctionID.PLAYBACK_FRAME_PLAY);
					btnSlowFileClick();
					 m_slowDownImg02.setImageResource(R.drawable.slowdown_c);
					 m_slowDownImg.setImageResource(R.drawable.slowdown_c);
					 m_fastDownImg.setImageResource(R.drawable.quick_gray);
					 m_fastDownImg02.setImageResource(R.drawable.quick_gray);
					 m_playerSpeed.setText(R.string.playerview_realplayer_tool_slow);
					 m_playBackRate = 0.5f;
				}
				else if(m_playBackRate == 2.0f){
					btnPlayFileClick();
					m_fastDownImg.setImageResource(R.drawable.quick_gray);
					m_fastDownImg02.setImageResource(R.drawable.quick_gray);
					m_playBackRate = 1.0f;
					m_playerSpeed.setText(R.string.playerview_realplayer_tool_play);
				}
				break;
			case R.id.backview_control_fast: // 快放
			case R.id.backview_control_fast02: // 快放
				if(!m_isplay_status){
					m_isplay_status = true;
					((ImageView) ll_pause.findViewById(R.id.backview_control_pause_im)).setImageResource(R.drawable.suspend_blue);
				}
				// Fast goes 1.0 to 2.0 or 0.5 to 1.0. At 2.0 a further press does nothing.
				if (m_playBackRate == 1.0f) {
					BaiduLocationAndFunctionCount
					.updataFunctionCount(EnumFuctionID.PLAYBACK_SPEED);
					btnFastFileClick();
					m_playerSpeed.setText(R.string.playerview_realplayer_tool_quick);
					m_playBackRate = 2.0f;
					m_slowDownImg02.setImageResource(R.drawable.slowdown);
					 m_slowDownImg.setImageResource(R.drawable.slowdown);
					 m_fastDownImg.setImageResource(R.drawable.quick_bule);
					 m_fastDownImg02.setImageResource(R.drawable.quick_bule);
				}
				else if(m_playBackRate == 0.5f){
					btnPlayFileClick();
					 m_playBackRate = 1.0f;
					 m_slowDownImg02.setImageResource(R.drawable.slowdown);
					 m_slowDownImg.setImageResource(R.drawable.slowdown);
					 m_playerSpeed.setText(R.string.playerview_realplayer_tool_play);
				}
				break;
			case R.id.backview_control_cut: {// 剪切
				BaiduLocationAndFunctionCount
						.updataFunctionCount(EnumFuctionID.PLAYBACK_CUT);

				if (!(h265 == 0 && 12 == freamtypeType)) {
					btnCutClick();
				}
			}
				break;
			default:
				break;
			}
		}
	}

	private class OnNavigationClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// A tag that does not convert becomes -1 and is ignored. 1 means back and 2 means
			// multi-window.
			switch (SystemUtils.ConvertObjectToInt(view.getTag(), -1)) {
			case 1:// 返回
				BackPlayerActivity.this.exitDeleteDevice();
				break;

			case 2:// 多窗口
				BackPlayerActivity.this.ShowAddChannel();
				break;
			default:
				break;
			}
		}
	}

}
