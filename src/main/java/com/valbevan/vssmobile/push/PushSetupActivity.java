/*
 * Screen for the server-side push settings: push on or off, plus an optional quiet-hours window.
 * onCreate picks a push token and, if the user is logged in, downloads the config on a worker
 * thread. The handler then fills the two switches and the time texts, saves them to the
 * SettingDBManager row and refreshes the main and settings screens. The navigation button tagged 2
 * uploads the current switches and times on another worker thread. On success the same save and
 * refresh steps run. Worker threads only write fields and post messages 0 to 3; all UI work
 * happens in the handler.
 */
package com.valbevan.vssmobile.push;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.entity.PushConfig;
import com.valbevan.vssmobile.entity.SettingInfo;
import com.valbevan.vssmobile.http.HttpCenter;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.JSONHelper;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.utils.TimeUtil;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

public class PushSetupActivity extends BaseActivity{
	private DeviceUINavigationBar navigation;
	/**
	 * When it is 0 the token is profile.getRegistrationId(); otherwise it is
	 * profile.getBdPushToken().
	 */
	private int ISBDPUSH;
	private ToggleButton pushSwitch,timeSwitch;
	private TextView textBegin,textEnd;
	private boolean isPushopen,isTimeopen;
	private LinearLayout layout_begin,layout_end;
	private Dialog dialogDown,dialogUp;
	private Profile profile;
	
	/**
	 * Local "HH:mm:ss" texts saved into the settings row. Set from the downloaded config, or by
	 * the upload thread just before it posts message 2.
	 */
	String value_alarmStartTime;
	String value_alarmEndTime;
	/**
	 * 0 means push off, 10 means push on with no quiet hours, 11 means push on with quiet hours.
	 * Kept in step with the two switches.
	 */
	int value_alarmPush;
	
	/**
	 * Written by the download thread before it posts message 1, and parsed by the handler in that
	 * case.
	 */
	private String jsonString = "";
	private String pushtoken = "";
	SettingInfo m_setInfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pushsetup);
		
		navigation = (DeviceUINavigationBar)findViewById(R.id.navigation_activity_pushsetup);
		navigation.getBtn_left().setOnClickListener(nagivationClick);
		navigation.getBtn_right().setOnClickListener(nagivationClick);
		profile  = Profile.getInstance(PushSetupActivity.this);
		
		// Settings row that is overwritten and saved after each successful download or upload.
		m_setInfo = SettingDBManager.getItem();
		ISBDPUSH = profile.getIsBdPush();
		
		layout_begin = (LinearLayout)findViewById(R.id.layout_begin_time);
		layout_end = (LinearLayout)findViewById(R.id.layout_end_time);
	 	
	 	// The download dialog is built once here; the upload dialog is built fresh on each upload
	 	// click.
	 	dialogDown = createDialog(true);
	 	 			
		pushSwitch = (ToggleButton)findViewById(R.id.switchbutton_open_activity_pushsetup);
		timeSwitch = (ToggleButton)findViewById(R.id.switchbutton_time_activity_pushsetup);
		textBegin = (TextView)findViewById(R.id.tvbegin_activity_pushsetup);
		textEnd = (TextView)findViewById(R.id.tvend_activity_pushsetup);
		layout_begin.setOnClickListener(onClick);
		layout_end.setOnClickListener(onClick);
			
		
		//进入界面获取数据列表
		String pushtoken;
		if(ISBDPUSH == 0){
			pushtoken = profile.getRegistrationId();
		}else{
			pushtoken = profile.getBdPushToken();
		}
		
		// Without a login token nothing is downloaded. The switches keep their defaults and the
		// time texts stay as the layout sets them.
		if(!DataCenter.token.equals("")){
			dialogDown.show();
			final String s = pushtoken;
			new Thread(){

				@Override
				public void run() {
					jsonString = HttpCenter.downLoadConfig(s, DataCenter.token);
					Log.e("jsonString", jsonString);
					// An empty response posts 0, meaning failure. Anything else posts 1, and
					// parsing happens later on the main thread.
					if(jsonString.equals("")){
						SystemUtils.safeSendEmptyMessage(handler, 0);
					}else{
						SystemUtils.safeSendEmptyMessage(handler, 1);
					}
				}
				
			}.start();
		}else{
			Toast.makeText(PushSetupActivity.this, this.getResources().getString(R.string.sync_login_first), Toast.LENGTH_SHORT).show();
		}
		
		
		//推送开关接口
		pushSwitch.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning push off also unchecks and locks the time switch. That leaves
				// value_alarmPush at 0 even though the time listener may have set 10 first.
				if(isChecked){
					timeSwitch.setEnabled(true);
					value_alarmPush = 10;
				}else{
					timeSwitch.setChecked(false);
					timeSwitch.setEnabled(false);
					value_alarmPush = 0;
				}
			}
		});
		
		
		timeSwitch.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only reachable while push is on, so this switch moves the code between 10 and 11
				// and shows or hides the time rows.
				if(isChecked){
					value_alarmPush = 11;
					layout_begin.setVisibility(View.VISIBLE);
					layout_end.setVisibility(View.VISIBLE);
					
				}else{
					value_alarmPush = 10;
					layout_begin.setVisibility(View.GONE);
					layout_end.setVisibility(View.GONE);
				}
			}
		});
			
	}
	
	/** 创建loading框 */
	private Dialog createDialog(boolean isDown) {
		View v = LayoutInflater.from(this).inflate(R.layout.remind_dialog, null);
		TextView remindText = (TextView) v.findViewById(R.id.text_remind_dialog);
		LinearLayout dialog_layout = (LinearLayout) v.findViewById(R.id.dialog_layout);
		
		// True gives the "downloading" text and false the "uploading" text; the dialog is
		// otherwise the same.
		if(isDown){
			remindText.setText(getResources().getString(R.string.config_downloading));
		}else{
			remindText.setText(getResources().getString(R.string.config_uploading));
		}
		Dialog loadingDialog = new Dialog(this, R.style.loading_dialog);
		loadingDialog.setContentView(dialog_layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局

		return loadingDialog;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			
			// Returning true consumes the back key after finishing.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update
	 * views and dismiss the dialogs.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dialogDown.dismiss();
				//获取数据为空
				Toast.makeText(PushSetupActivity.this, PushSetupActivity.this.getResources().getString(R.string.push_download_fail), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				dialogDown.dismiss();
				//获取数据成功
				PushConfig pushConfig;
				pushConfig = JSONHelper.parseDownLoadConfig(jsonString);
				// Unparsable content is treated like an empty response. The dialog is already
				// dismissed, so breaking here only shows the failure toast.
				if(pushConfig == null){
					Toast.makeText(PushSetupActivity.this, getResources().getString(R.string.push_download_fail), Toast.LENGTH_SHORT).show();
					break;
				}
				Toast.makeText(PushSetupActivity.this, getResources().getString(R.string.push_download_success), Toast.LENGTH_SHORT).show();
				value_alarmStartTime = pushConfig.getBsleeptime();
				value_alarmEndTime =  pushConfig.getEsleeptime();
				
				textBegin.setText(value_alarmStartTime);
				textEnd.setText(value_alarmEndTime);

				// setChecked fires the listeners only when the state changes, so value_alarmPush
				// is assigned after each branch to make the result the same either way. For
				// example, push enabled with sleep disabled ends at 10.
				if(pushConfig.getPushenable() == false){
					pushSwitch.setChecked(false);
					timeSwitch.setChecked(false);
					timeSwitch.setEnabled(false);
					value_alarmPush = 0;
					
				}else{
					pushSwitch.setChecked(true);
					timeSwitch.setEnabled(true);
					if(pushConfig.getSleepenable() == false){
						timeSwitch.setChecked(false);
						value_alarmPush = 10;
					}else{
						timeSwitch.setChecked(true);
						value_alarmPush = 11;
					}
				}
				
				// Saves the downloaded values and refreshes the main and settings screens, which
				// the Common singleton must already hold.
				m_setInfo.setAlarmPush(value_alarmPush);
				m_setInfo.setAlarmStartTime(value_alarmStartTime);
				m_setInfo.setAlarmEndTime(value_alarmEndTime);
				SettingDBManager.updateItem(m_setInfo);
				Common.getInstance().getMainActivity().upDataAlarmPushImage();
				Common.getInstance().getSettingActivity().itemState();
				break;
			case 2:
				//上传数据成功
				m_setInfo.setAlarmPush(value_alarmPush);
				m_setInfo.setAlarmStartTime(value_alarmStartTime);
				m_setInfo.setAlarmEndTime(value_alarmEndTime);
				SettingDBManager.updateItem(m_setInfo);
				Common.getInstance().getMainActivity().upDataAlarmPushImage();
				Common.getInstance().getSettingActivity().itemState();
				dialogUp.dismiss();
				Toast.makeText(PushSetupActivity.this, getResources().getString(R.string.push_upload_success), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				dialogUp.dismiss();
				//上传数据失败
				Toast.makeText(PushSetupActivity.this, PushSetupActivity.this.getResources().getString(R.string.push_upload_fail), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			
		}
	};
	
	private View.OnClickListener nagivationClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A tag that is not a number gives -1 and is ignored. Tag 1 behaves like the back key;
			// tag 2 uploads.
			int type=SystemUtils.ConvertObjectToInt(v.getTag(), -1);
			switch (type) {
				case 1:
					onKeyDown(KeyEvent.KEYCODE_BACK,null);					
					break;
				case 2:
		      		if(DataCenter.token.equals("")){
						Toast.makeText(PushSetupActivity.this, PushSetupActivity.this.getResources().getString(R.string.sync_login_first), Toast.LENGTH_SHORT).show();
		      		}else{
						//在这里进行数据同步
						final String temp_bsleeptime,temp_esleeptime;
				
						temp_bsleeptime = textBegin.getText().toString();
						temp_esleeptime = textEnd.getText().toString();
						// Both times must be filled, which happens only after a successful
						// download; otherwise the click does nothing.
						if(temp_bsleeptime == null || temp_bsleeptime.equals("")){
							return;
						}
						if(temp_esleeptime == null || temp_esleeptime.equals("")){
							return;
						}
						dialogUp = createDialog(false);
		      			dialogUp.show();
						// The server gets converted values from TimeUtil.transUTCHour, while the
						// unconverted texts are kept for the local settings row.
						String bsleeptime = TimeUtil.transUTCHour(temp_bsleeptime);
						String esleeptime = TimeUtil.transUTCHour(temp_esleeptime);
						boolean pushenable = pushSwitch.isChecked();
						boolean sleepenable = timeSwitch.isChecked();
						
						final PushConfig config = new PushConfig();
						config.setBsleeptime(bsleeptime);
						config.setEsleeptime(esleeptime);
						config.setPushenable(pushenable);
						config.setSleepenable(sleepenable);
						
						String pushtoken;
						// Same token choice as in onCreate, made again at click time.
						if(ISBDPUSH == 0){
							pushtoken = profile.getRegistrationId();
						}else{
							pushtoken = profile.getBdPushToken();
						}
						final String s = pushtoken;
						new Thread(){
							@Override
							public void run() {
								int state = HttpCenter.upLoadConfig(s, DataCenter.token, config);
								// A state of 0 means success. The times are stored in the fields
								// before message 2 is posted, so the handler reads the new values.
								if(state == 0){
									//上传成功
									value_alarmStartTime = temp_bsleeptime;
									value_alarmEndTime = temp_esleeptime;
									SystemUtils.safeSendEmptyMessage(handler, 2);
								}else{
									//上传失败
									SystemUtils.safeSendEmptyMessage(handler, 3);
								}
							}
						}.start();
					}
					break;
				default:
					break;
			}
		}
	};
	
	private View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String beginTime,endTime;
			switch (v.getId()) {
			case R.id.layout_begin_time:
				beginTime = textBegin.getText().toString();
				// The picker opens only after a download has put a time in the text.
				if(beginTime == null || beginTime.equals("")){
					return;
				}
				// parseFromText supplies the starting hour in btime[0] and minute in btime[1]; the
				// final true asks for a 24-hour picker.
				int[] btime = TimeUtil.parseFromText(beginTime);
				TimePickerDialog time1 = new TimePickerDialog(PushSetupActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						String hourStr,minuteStr,begintime,endtime;
						
						hourStr = hourOfDay + "";
						// Zero-pads both parts, so hour 7 and minute 5 become "07:05:00"; seconds
						// are always 00.
						if(hourOfDay < 10){
							hourStr = "0" + hourStr;
						}
						minuteStr = minute + "";
						if(minute < 10){
							minuteStr = "0" + minuteStr;
						}
						
						begintime = hourStr + ":" + minuteStr +":00";
						endtime = textEnd.getText().toString();
						// An end of midnight counts as the end of the day. For example, a start of
						// 22:00:00 is compared with 23:59:59 and accepted.
						if(endtime.equals("00:00:00")){
							endtime = "23:59:59";
						}
						// If the start is not before the end, the old text stays and a toast
						// explains why.
						boolean isOK = TimeUtil.compareTimeWithS(begintime, endtime); 
						if(isOK){
							textBegin.setText(begintime);
						}else{
							Toast.makeText(PushSetupActivity.this, PushSetupActivity.this.getResources().getString(R.string.start_before_end), Toast.LENGTH_SHORT).show();
						}
					}
				}, btime[0], btime[1], true);
				time1.show();
				break;
			case R.id.layout_end_time:
				endTime = textEnd.getText().toString();
				if(endTime == null || endTime.equals("")){
					return;
				}
				int[] etime = TimeUtil.parseFromText(endTime);
				TimePickerDialog time2 = new TimePickerDialog(PushSetupActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						String hourStr,minuteStr,begintime,endtime;
						
						hourStr = hourOfDay + "";
						if(hourOfDay < 10){
							hourStr = "0" + hourStr;
						}
						minuteStr = minute + "";
						if(minute < 10){
							minuteStr = "0" + minuteStr;
						}
						endtime = hourStr + ":" + minuteStr +":00";
						// Uses the same rule as the start picker: an end of 00:00:00 is compared
						// as 23:59:59, but the text still shows 00:00:00.
						boolean isOK = TimeUtil.compareTimeWithS(textBegin.getText().toString(), endtime.equals("00:00:00") ? "23:59:59" : endtime);
						if(isOK){
							textEnd.setText(endtime);
						}else{
							Toast.makeText(PushSetupActivity.this, PushSetupActivity.this.getResources().getString(R.string.end_after_start), Toast.LENGTH_SHORT).show();
						}
					}
				}, etime[0], etime[1], true);
				time2.show();
				break;

			default:
				break;
			}
		}
	};
}
