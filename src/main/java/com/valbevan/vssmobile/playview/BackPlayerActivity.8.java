package com.valbevan.vssmobile.playview;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;
import com.valbevan.mobilelogic.LOGIC_AFRAME_INFO;
import com.valbevan.mobilelogic.LOGIC_RECORD_INFO;
import com.valbevan.mobilelogic.LOGIC_TIME;
import com.valbevan.mobilelogic.LOGIC_VFRAME_INFO;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicPlayBackListener;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.common.RoundProgressBar;
import com.valbevan.vssmobile.entity.DirInfo;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.media.MediaManager;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.utils.TimeUtil;
import com.valbevan.vssmobile.view.opengl.yuv.GLFrameRenderer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BackPlayerActivity extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener, LogicPlayBackListener {

	private LOGIC_TIME m_logicTimeStart = new LOGIC_TIME();
	private RoundProgressBar rProgressBar;
	private boolean m_playType = false;
	private ArrayList<LOGIC_RECORD_INFO> m_records = new ArrayList<LOGIC_RECORD_INFO>();
	private boolean m_isSounding = false;
	private int m_shareSecond = 0;
	Logic m_logic;
	Monitor m_singleMonitor = null;
	private List<DirInfo> dirInfoList;
	private float m_previousX;
	private float m_previousY;
	private int m_chnNum;
	private int m_streamType;
	int m_devID = 0;
	boolean m_isRecord = false;

	Bitmap m_imageBitmap = null;

	AudioTrack m_audioTrack = null;

	private SharedPreferences.Editor editor;
	private String m_djLsh;
	private int m_flag;
	private float m_tempX;
	private String m_devName;
	DatePickerDialog date;
	private TextView tv_date;
	private boolean isCancel = false;
	private boolean isShot = false;
	private boolean isDownFileArray;
	private long m_startCutTime;
	private float m_playBackRate;
	private boolean m_startRecord;

	private double rate = 1.0;
	private double oldRate = 1.0;
	int mode = 0;
	PointF _start = new PointF();
	PointF _mid = new PointF();
	PointF _end = new PointF();
	float oldDist = 1.0f;
	private String endTime = "";
	ProgressDialog m_dialog;
	private float m_downX;
	private float m_downY;
	private LOGIC_TIME m_logicTime;
	public static boolean m_isScroll = false;
	private float m_changeRate;
	private float m_base;

	@Override
	protected void onPause() {
		// Playback is controlled only when m_playType is set; pausing sends control value 1 and
		// onResume sends 0 for the same device, channel and stream.
		if (m_playType) {
			m_logic.controlPlayBack(m_devID, m_chnNum, m_streamType, 1);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (m_playType) {
			if (m_singleMonitor != null && m_singleMonitor.getRenderer() != null) {
				// Zoom is reset before playback resumes, so the picture returns at its initial
				// scale.
				m_singleMonitor.getRenderer().cancelEnlarge();
			}
			m_logic.controlPlayBack(m_devID, m_chnNum, m_streamType, 0);
		}
		super.onResume();
	}

	private class MyOnTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Masking drops the pointer index so that second-finger down and up events match the
			// POINTER cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				m_previousX = event.getX();
				m_previousY = event.getY();
				m_downX = event.getX();
				m_downY = event.getY();
				_start.set(event.getX(), event.getY());
				// Mode 1 is a one-finger drag; mode 2 (pinch) starts only on a second finger; mode
				// 0 ignores moves.
				mode = 1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == 1) {
					moveMidPoint(_mid, _start, event);
					_start.set(event.getX(), event.getY());
					_end.set(event.getX(), event.getY());
					if (m_singleMonitor != null
							&& m_singleMonitor.getRenderer() != null) {
						GLFrameRenderer renderer = m_singleMonitor
								.getRenderer();
						// The deltas are measured from the previous event, not from the touch-down
						// point, because the previous position is updated after every move.
						float dy = event.getY() - m_previousY;
						float dx = event.getX() - m_previousX;
						renderer.drag(renderer, dx, dy);
						m_flag = 0;
					}
				} else if (mode == 2) {
					float newDist = spacing(event);
					// Rate is only recomputed for fingers more than 10 px apart, which keeps a
					// tiny distance from inflating the ratio.
					if (newDist > 10f) {
						rate = oldRate * (newDist / oldDist);
					}
					// Only the sign of the gap is used: each move step grows or shrinks the scale
					// by m_changeRate, whatever the distance moved.
					float gapLenght = newDist - oldDist;
					if (gapLenght != 0) {
						if (m_singleMonitor != null
								&& m_singleMonitor.getRenderer() != null) {
							GLFrameRenderer renderer = m_singleMonitor
									.getRenderer();
							if (gapLenght > 0) {
								renderer.scaleX = renderer.scaleX
										+ m_changeRate;
								renderer.scaleY = renderer.scaleY
										+ m_changeRate;
							} else {
								// At or below the initial scale, both angles and both scales go
								// back to their initial values instead of shrinking further.
								if ((renderer.scaleX <= renderer.scaleInitX)) {
									renderer.xAngle = 0;
									renderer.yAngle = 0;
									renderer.scaleX = renderer.scaleInitX;
									renderer.scaleY = renderer.scaleInitY;
								} else {
									if ((m_tempX > m_base || m_tempX < -m_base)
											&& (m_base == 3 || m_base == 1.5)) {
										renderer.xAngle = 0;
										renderer.yAngle = 0;
										renderer.scaleX = renderer.scaleInitX;
										renderer.scaleY = renderer.scaleInitY;
										m_tempX = 0;
									}
									renderer.narrow(renderer, gapLenght,
											m_changeRate);
								}
							}
						}
					}
				}

				m_previousX = event.getX();
				m_previousY = event.getY();

				// Rate never drops below 1.
				if (rate < 1d) {
					rate = 1d;
				}
				break;
			case MotionEvent.ACTION_UP:
				m_previousX = event.getX();
				m_previousY = event.getY();
				if (m_singleMonitor != null) {
					GLFrameRenderer renderer = m_singleMonitor.getRenderer();
					// On lift, devType 1 with getIs180Open 0 clamps the view angles to ±m_base,
					// and the limit widens with zoom. For example, scaleX 2.5 gives 70 and scaleX
					// 1.2 gives 40.
					if (null != renderer
							&& renderer.getDevType() == 1
							&& renderer.getIs180Open() == 0) {
						if (renderer.scaleX > 4) {
							m_base = 85f;
						} else if (renderer.scaleX > 3) {
							m_base = 80f;
						} else if (renderer.scaleX > 2) {
							m_base = 70f;
						} else if (renderer.scaleX > 1.5) {
							m_base = 60f;
						} else {
							m_base = 40f;
						}
						if (renderer.mAngleX > m_base) {
							renderer.mAngleX = m_base;
							if (renderer.mAngleY < -m_base) {
								// Once X is clamped at a limit of 70 or more, Y is held to ±40
								// instead.
								if (m_base >= 70f) {
									m_base = 40f;
								}
								renderer.mAngleY = -m_base;
							}
							if (renderer.mAngleY > m_base) {
								if (m_base >= 70f) {
									m_base = 40f;
								}
								renderer.mAngleY = m_base;
							}
						} else if (renderer.mAngleX < -m_base) {
							renderer.mAngleX = -m_base;
							if (renderer.mAngleY > m_base) {
								if (m_base >= 70f) {
									m_base = 40f;
								}
								renderer.mAngleY = m_base;
							}
							if (renderer.mAngleY < -m_base) {
								if (m_base >= 70f) {
									m_base = 40f;
								}
								renderer.mAngleY = -m_base;
							}
						} else {
							if (renderer.mAngleY > m_base) {
								renderer.mAngleY = m_base;
							} else if (renderer.mAngleY < -m_base) {
								if (m_base >= 70f) {
									m_base = 40f;
								}
								renderer.mAngleY = -m_base;
							}
						}
					}
				}
				// The next pinch scales from the rate reached here.
				oldRate = rate;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				m_previousX = event.getX();
				m_previousY = event.getY();
				oldDist = spacing(event);
				if (oldDist > 10f) {
					midPoint(_mid, event);
					// Pinch mode needs the two fingers at least 10 px apart, matching the check in
					// the move case.
					mode = 2;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				m_previousX = event.getX();
				m_previousY = event.getY();
				mode = 0;
				break;
			}
			return true;
		}

	}

	@Override
	public void onPlayBackAudio(int did, int channel, int streamType,
			LOGIC_TIME time, LOGIC_AFRAME_INFO aframe, byte[] data) {
		try {
			// Audio is written only at normal speed; at any other playback rate the frames are
			// dropped.
			if (m_playBackRate == 1.0f) {
				if (m_isSounding && m_audioTrack != null
						&& m_playBackRate == 1.0f) {
					m_audioTrack.write(data, 0, data.length);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPlayBackDecoderYUV(int did, int channel, int streamType,
			LOGIC_TIME time, LOGIC_VFRAME_INFO vframe, byte[] y, byte[] u,
			byte[] v) {
		try {
			if (time != null) {
				if (null != m_dialog && m_dialog.isShowing()) {
					m_dialog.dismiss();
				}
				Log.i("BackPlayActivity", "onPlayBackDecoderYUV--  m_stream : " + m_streamType);
				// While a clip is being cut, the start time stays fixed; otherwise it follows each
				// decoded frame.
				if (!isDownFileArray) {
					m_logicTimeStart = time;
				}
				final Monitor monitor = m_singleMonitor;
				monitor.SetGLVideoWidth(vframe.width);
				monitor.SetGLVideoHeight(vframe.height);
				monitor.setDecoderWidthHeight(vframe.width, vframe.height);

				monitor.getSoftDecoder().AddDecoderData(y, u, v, vframe.width,
						vframe.height, vframe.width);

				if (isShot) {
					// The flag is cleared first so that one request captures exactly one frame.
					isShot = false;

					byte[] decoderData = null;
					decoderData = m_logic.yuv2rgb(y, u, v, vframe.width,
							vframe.height, 1);

					Bitmap bmp = Bitmap.createBitmap(vframe.width,
							vframe.height, Bitmap.Config.ARGB_8888);
					if (decoderData != null) {
						ByteBuffer byteBuffer = ByteBuffer.wrap(decoderData);
						bmp.copyPixelsFromBuffer(byteBuffer);
					}
					if (bmp != null) {

						m_imageBitmap = bmp;
						screenHandler.sendEmptyMessage(0);
					} else {
						LogUtil.i("jhk_20170320", "bmp == null");
					}
				}

				// Time updates are held back while the user scrolls, so the scrolled position is
				// not overwritten.
				if (!m_isScroll) {
					long lastTime = System.currentTimeMillis();
					String currentTime = time.format();
					Message msg = new Message();
					msg.obj = currentTime;
					msg.what = 9;
					SystemUtils.safeSendMessage(cutHandler, msg);
					// The time display and the saved position update at most once every 1000 ms.
					if (lastTime - m_lastTime >= 1000) {
						Log.i("onPlayBackDecoderYUV--", time.format()
								+ "--lastTime:" + lastTime + "m_last:"
								+ m_lastTime);
						m_lastTime = lastTime;

						Message message = new Message();
						message.obj = currentTime;
						message.what = 0;
						SystemUtils.safeSendMessage(
								playDeviceRecordRefashTimeVSS, message);
						// Saves when the second has moved 10 or more since the last save or lands
						// on a multiple of 10. For example, last 20 and now 30 saves. Reset at 50
						// so the next minute's low seconds still pass the check.
						if (time.second - m_shareSecond >= 10
								|| time.second % 10 == 0) {
							m_shareSecond = time.second;
							if (m_shareSecond == 50) {
								m_shareSecond = 0;
							}
							int startYear = m_logicTimeStart.year;
							int startMonth = m_logicTimeStart.month;
							int startDay = m_logicTimeStart.day;
							int startHour = m_logicTimeStart.hour;
							int startMinute = m_logicTimeStart.minute;
							int startSecond = m_logicTimeStart.second;

							// The position is stored only when m_djLsh is non-empty.
							if (m_djLsh != null && !m_djLsh.equals("")) {
								editor.putString("djLsh", m_djLsh);
								editor.putInt("channel", channel);
								editor.putInt("startYear", startYear);
								editor.putInt("startMonth", startMonth);
								editor.putInt("startDay", startDay);
								editor.putInt("startHour", startHour);
								editor.putInt("startMinute", startMinute);
								editor.putInt("startSecond", startSecond);
								editor.putString("devName", m_devName);
								editor.commit();
							}
						}
					}
					Log.i("onPlayBackDecoderYUV ", "time:" + time.format());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPlayBackVideo(int did, int channel, int streamType,
			LOGIC_TIME time, LOGIC_VFRAME_INFO vframe, byte[] data) {
		try {
			if (m_isRecord) {
				// Recording waits for the first frame with frameType 0; after that every frame is
				// pushed.
				if (vframe.frameType == 0) {
					m_startRecord = true;
				}
				if (m_startRecord) {
					MediaManager.pushRecordData(data, data.length, vframe.width,
							vframe.height, vframe.fps, vframe.encodeType);
				}
			}
			if (!isDownFileArray) {
				m_logicTime = time;
			}
			if (isDownFileArray) {
				if (isCancel) {
					cutHandler.sendEmptyMessage(3);
				} else {
					int state = MediaManager.pushRecordData(data, data.length,
							vframe.width, vframe.height, vframe.fps,
							vframe.encodeType);

					long cutTime = TimeUtil.transTimeToLong(time.format());

					// Elapsed cut time in whole seconds. For example, 4500 ms gives 4.
					int progress = (int) (cutTime - m_startCutTime) / 1000;// 已经进行的进度时间
																			// 单位为s
					int percent = progress * 100 / 10;// 获得当前的百分比 以秒为单位
					// Values outside 0 to 100 are not sent.
					if (percent >= 0 && percent <= 100) {
						Message msg = new Message();
						msg.what = 0;
						msg.obj = percent;
						SystemUtils.safeSendMessage(downloadProcessHandler, msg);
					}
					// A result of 1 with an empty frame ends the cut: progress is forced to 100,
					// cut mode is cleared and cutHandler gets message 0.
					if (state == 1 && data.length == 0) {
						rProgressBar.setProgress(100);
						Message message = new Message();
						message.what = 0;
						message.obj = 100;
						SystemUtils.safeSendMessage(downloadProcessHandler,
								message);
						isDownFileArray = false;
						cutHandler.sendEmptyMessage(0);

					}
					Log.i("streamType:", streamType + "");
				}
			} else {
				// Outside cut mode, an empty frame means the stream ended: playback either jumps
				// to 23:59:50 of the last record's day or moves on to the next day.
				if (data == null || data.length == 0 && !isDownFileArray) {
					String scrollDate = tv_date.getText().toString();

					if (!scrollDate.equals("") && scrollDate != null
							&& m_records != null && m_records.size() > 0) {
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						long scrollTime = format.parse(scrollDate)
								.getTime();
						LOGIC_RECORD_INFO info = m_records
								.get(m_records.size() - 1);
						LOGIC_TIME logicStartTime = info.start;
						// This overwrites the start time of the last record in m_records itself.
						logicStartTime.hour = 23;
						logicStartTime.minute = 59;
						logicStartTime.second = 50;
						long endTime = format.parse(
								logicStartTime.format()).getTime();
						// If the shown time is still before 23:59:50 of that day, playback seeks
						// there and skips the next-day query.
						if (scrollTime < endTime) {
							seekPlayBack(m_devID, m_chnNum, m_streamType,
									logicStartTime);
							return;
						}

					}
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					String logicTime = m_logicTimeStart.format();
					Date date = format.parse(logicTime);
					Calendar cld = Calendar.getInstance();
					cld.setTime(date);
					// Calendar carries over month and year, so the last day of a month becomes the
					// 1st of the next.
					cld.add(Calendar.DATE, 1);
					Date date1 = cld.getTime();
					String newTime = format.format(date1);
					// The substrings depend on the yyyy-MM-dd layout: year at 0–4, month at 5–7,
					// day at 8–10.
					int year = Integer.parseInt(newTime.substring(0, 4));
					int month = Integer.parseInt(newTime.substring(5, 7));
					int day = Integer.parseInt(newTime.substring(8, 10));
					LOGIC_TIME startLogic_time = new LOGIC_TIME();
					startLogic_time.year = year;
					startLogic_time.month = month;
					startLogic_time.day = day;
					startLogic_time.hour = 0;
					startLogic_time.minute = 0;
					startLogic_time.second = 0;
					LOGIC_TIME endLogic_time = new LOGIC_TIME();
					endLogic_time.year = year;
					endLogic_time.month = month;
					endLogic_time.day = day;
					endLogic_time.hour = 23;
					endLogic_time.minute = 59;
					endLogic_time.second = 59;
					if (m_playType) {
						m_logic.stopPlayBack(m_devID, m_chnNum, streamType);
					}

					// Old results are cleared so the new day's query replaces them.
					m_records.clear();
					dirInfoList.clear();
					m_logic.queryRecord(did, channel, streamType,
							startLogic_time, endLogic_time);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Handler cutHandler;
	private Handler downloadProcessHandler;
	private Handler screenHandler;
	private Handler playDeviceRecordRefashTimeVSS;
	private long m_lastTime;
}
