package com.valbevan.vssmobile.playview;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.AudioTrack;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.view.IndexViewPager;
import com.valbevan.vssmobile.view.opengl.yuv.GLFrameRenderer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class RealPlayerActivity extends BaseActivity implements LogicRealPlayListener, LogicTalkListener {

	int i;
	int rightNumber; // 可右滑的次数
	int leftNumber; // 可左滑的次数

	// 图像卡片
	List<DevCart> m_devCartsList;
	List<DevCart> m_devCartsTwoList;
	LinearLayout m_bottom; // 底部图层

	// 监视器
	List<Monitor> m_monitorsList;

	// 分页卡
	private IndexViewPager m_winPager;
	private WinPagerAdapter m_winPagerAdapter;
	private List<View> m_viewPagerList;

	// PlayView参数
	int m_isOpenAudio; // 是否开启音频
	int m_isSubStream; // 是否开启子码流
	boolean m_isFullView; // 是否全屏画面

	// 云台菜单界面
	private RelativeLayout relative_ptz_layout;

	// 声音对象
	AudioTrack m_audioTrack;

	/**
	 * View and renderer tables are keyed by strKey. The two index maps translate a window number
	 * string to that key.
	 */
	Hashtable<String, GLSurfaceView> m_GLSurfaceViewList;
	Hashtable<String, GLFrameRenderer> m_GLFrameRendererList;
	HashMap<String, String> m_SurfaceViewIndexKeyList;
	Hashtable<String, View> m_ViewItemList;
	HashMap<String, String> m_ViewItemIndexKeyList;

	private int m_DisplayWinCountBackups;

	List<DevCart> m_devCartsListBackup;

	private boolean ptz_isShown;
	private boolean m_isShot;
	private boolean m_isTalking;

	private boolean m_showAlarmOut; // 是否显示子菜单栏：警告输出
	private int m_SelectEnlargeIndex; // 放大的视频窗口

	private boolean m_AudioEnable;
	private boolean m_OpenAudio;

	private boolean m_isPTZCommandMode;
	private boolean _isExpandMode;
	private boolean m_isHorizontalScreen; // 是否横屏显示
	private LinearLayout m_menuLayout01;
	private LinearLayout m_menuLayout03;
	private LinearLayout m_menuLayout04;
	private LinearLayout m_menuLayout05;
	private LinearLayout m_menuLayout07;
	private LinearLayout m_menuLayout08;
	private LinearLayout m_menuLayout09;
	private TextView menu_tv03;
	private ImageButton menu_btn03;

	private int m_num;

	// 窗口数选择按钮
	private ImageView m_winSelectImg16;
	private ImageView m_winSelectImg09;
	private ImageView m_winSelectImg04;
	private ImageView m_winSelectImg01;
	// PlayView窗口数量
	private int m_DisplayWinCount; // 当前显示的窗口数
	/**
	 * 1-based window number, where -1 means nothing is selected.
	 */
	private int m_selectWinIndex = 0; // 选择的窗口索引

	private List<DevCart> m_allDevicesChnNum;

	/**
	 * Clears the border of every window slot 1..16 first. Each clear sets m_selectWinIndex to -1,
	 * so the new index is stored only after this loop. An index of -1 means no window is selected
	 * and changes nothing.
	 */
	private void choosePlayViewNew(int nSelectWinIndex) {
		if (nSelectWinIndex == -1) {
			return;
		}
		int i = 0;
		for (i = 1; i <= 16; i++) {
			cancelSelectPlayViewNew(i);
		}

		// The selection border is drawn only in multi-window layouts. A single window never gets
		// the highlight.
		if (m_DisplayWinCount > 1) {
			if (m_ViewItemIndexKeyList.containsKey("" + nSelectWinIndex)) {
				String strKey = m_ViewItemIndexKeyList.get("" + nSelectWinIndex);
				if (m_ViewItemList.containsKey(strKey)) {
					m_ViewItemList.get(strKey).setBackgroundResource(R.drawable.select_border);
				}
			}
		}
		// Must come after the clearing loop, since cancelSelectPlayViewNew overwrites
		// m_selectWinIndex.
		m_selectWinIndex = nSelectWinIndex;
		Monitor monitor = getChooseMonitor();

		// Pausing, flushing and restarting drops audio already buffered from the previously
		// selected window.
		if (m_isOpenAudio == 1 && m_audioTrack != null) {
			m_audioTrack.pause();
			m_audioTrack.flush();
			m_audioTrack.play();
		}
		LogUtil.i("dbg_20170713", "选中的 窗口 = " + m_selectWinIndex + "|| 总的窗口 = " + m_monitorsList.size());

		controlCode(monitor);

		/**
		 * 单窗口且当前窗口有设备时，读取设置的码流并更新码流按钮
		 */
		if (m_DisplayWinCount == 1) {
			if (monitor != null) {
				if (monitor.getDevCart() != null) {
					// 非云台、扩展、报警输出模式时读取设置界面保存的码流值
					if (!this.m_isPTZCommandMode && !_isExpandMode && !m_showAlarmOut) {
						try {
							m_isSubStream = SettingDBManager.getItem().getStream();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					chooseStreamButton(this.m_isSubStream);
				}
			}
		}
	}

	/**
	 * Buttons are left unchanged in landscape or when monitor is null. A monitor with no cart or
	 * no device info disables every button.
	 */
	private void EnablePlayViewButtons(Monitor monitor) {
		if (m_isHorizontalScreen) {
			return;
		}
		if (monitor == null) {
			return;
		}
		if (monitor.getDevCart() == null || monitor.getDevCart().getDeviceInfo() == null) {
			EnablePlayViewButtons(false, false, false, false, false, false);
			return;
		}
		EnablePlayViewButtons(monitor.getCanShot(), monitor.getCanTalk(), monitor.getCanPTZ(), monitor.getCanRecord(),
				monitor.getCanSwitchStream(), monitor.getCanAudio());
	}

	/**
	 * The mode block at the end enables only the menu of the single active mode, or all three when
	 * no mode is active. If two or more modes are on, no branch runs and menu 04 keeps the value
	 * set from blnCanPTZ.
	 */
	private void EnablePlayViewButtons(boolean blnCanShot, boolean blnCanTalk, boolean blnCanPTZ, boolean blnCanRecord,
			boolean blnCanSwithStream, boolean blnCanAudio) {
		if (m_isHorizontalScreen) {
			return;
		}

		// 是否可云台控制
		m_menuLayout04.setEnabled(blnCanPTZ);
		if (!blnCanPTZ) {
			// 停用云台时退出云台功能并关闭云台控制界面
			if (m_bottom.getVisibility() == View.VISIBLE) {
				resetView();
				m_menuLayout04.setEnabled(false);
			}

			if (relative_ptz_layout != null) {
				if (relative_ptz_layout.getVisibility() == View.VISIBLE) {
					relative_ptz_layout.setVisibility(View.GONE);
					ptz_isShown = false;
				}
			}
		}
		// 是否可图像抓拍
		if (!blnCanShot) {
			if (m_isShot) {
				m_isShot = false;
			}
		}
		// 是否可语音对讲
		m_menuLayout09.setEnabled(blnCanTalk);
		if (!blnCanTalk && m_isTalking) {
		}
		// 是否可录像
		m_menuLayout01.setEnabled(blnCanRecord);
		// 支持音频
		m_AudioEnable = blnCanAudio;
		m_menuLayout08.setEnabled(blnCanAudio);
		LogUtil.i("dbg_20161102", "设备是否支持音频=" + blnCanAudio);

		if (blnCanAudio) {
			if (m_OpenAudio) {
				selectAudioButtonNew();
			} else {
				disselectAudioButtonNew();
			}
		} else {
			// Clearing m_OpenAudio here means audio stays off after moving back to an
			// audio-capable device.
			m_OpenAudio = false;
			disselectAudioButtonNew();
		}

		if (m_isPTZCommandMode && !m_showAlarmOut && !_isExpandMode) {
			m_menuLayout04.setEnabled(m_isPTZCommandMode);
			m_menuLayout05.setEnabled(m_showAlarmOut);
			m_menuLayout07.setEnabled(_isExpandMode);
		} else if (!m_isPTZCommandMode && m_showAlarmOut && !_isExpandMode) {
			m_menuLayout04.setEnabled(m_isPTZCommandMode);
			m_menuLayout05.setEnabled(m_showAlarmOut);
			m_menuLayout07.setEnabled(_isExpandMode);
		} else if (!m_isPTZCommandMode && !m_showAlarmOut && _isExpandMode) {
			m_menuLayout04.setEnabled(m_isPTZCommandMode);
			m_menuLayout05.setEnabled(m_showAlarmOut);
			m_menuLayout07.setEnabled(_isExpandMode);
		}
		if (!m_isPTZCommandMode && !m_showAlarmOut && !_isExpandMode) {
			// 无任何模式时三个菜单都可用
			m_menuLayout04.setEnabled(!m_isPTZCommandMode);
			m_menuLayout05.setEnabled(!m_showAlarmOut);
			m_menuLayout07.setEnabled(!_isExpandMode);
		}
	}

	/**
	 * m_selectWinIndex becomes -1 only when a view is actually mapped to the given index.
	 */
	private void cancelSelectPlayViewNew(int nSelectWinIndex) {
		if (nSelectWinIndex == -1) {
			return;
		}
		if (m_ViewItemIndexKeyList == null) {
			return;
		}
		if (m_ViewItemIndexKeyList.containsKey("" + nSelectWinIndex)) {
			String strKey = m_ViewItemIndexKeyList.get("" + nSelectWinIndex);
			if (m_ViewItemList.containsKey(strKey)) {
				m_ViewItemList.get(strKey).setBackgroundResource(R.drawable.white_border);
				m_selectWinIndex = -1;
			}
		}
	}

	/**
	 * Always switches to a single window (nDisplayWinCountNew is fixed at 1). It backs up the
	 * previous count and carts, then rebuilds monitors, pages and playback.
	 */
	private void enlargePlayViewNew(int nSelectWinIndex) {
		int i = 0;
		int i01 = 0;
		int i00 = 0;
		String strKey = null;
		GLSurfaceView sf = null;
		int nDisplayWinCountNew = 1;
		// Already enlarged: only the renderer type is updated, 1 in expand mode and 0 otherwise.
		if (m_isFullView) {
			// 已放大为单画面时只更新渲染类型
			if (m_monitorsList.size() > 0) {
				if (m_DisplayWinCount == 1) {
					if (_isExpandMode) {
						m_monitorsList.get(0).getRenderer().setDevType(1);
					} else {
						m_monitorsList.get(0).getRenderer().setDevType(0);
					}
				}
			}
			return;
		}

		// Already single-window with neither PTZ nor expand mode active, so there is nothing to
		// rebuild.
		if ((nDisplayWinCountNew == m_DisplayWinCount) && (m_isPTZCommandMode == false)
				&& (_isExpandMode == false)) {
			// 窗口数未变，且不在云台或扩展模式，直接返回
			return;
		}
		m_isFullView = true;
		// Taken before m_DisplayWinCount and m_devCartsList are overwritten below. Carts are
		// copied field by field into new objects, and only when a backup list exists.
		m_DisplayWinCountBackups = m_DisplayWinCount;
		m_SelectEnlargeIndex = nSelectWinIndex;
		if (m_devCartsListBackup != null) {
			if (m_devCartsListBackup.size() > 0) {
				m_devCartsListBackup.clear();
			}
			if (m_devCartsList != null) {
				for (DevCart dc : m_devCartsList) {
					DevCart devCart = new DevCart();
					devCart.setDev_id(dc.getDev_id());
					devCart.setPlay_WinIndex(dc.getPlay_WinIndex());
					devCart.setChannelNum(dc.getChannelNum());
					devCart.setDeviceInfo(dc.getDeviceInfo());
					devCart.setisSelect(dc.getisSelect());
					devCart.setScj_id(dc.getScj_id());
					m_devCartsListBackup.add(devCart);
				}
			}
		}
		m_DisplayWinCount = nDisplayWinCountNew;
		if (!m_isHorizontalScreen) {
			// 横屏不应该执行
			m_winSelectImg01.setBackgroundResource(R.drawable.channelx1);
			m_winSelectImg04.setBackgroundResource(R.drawable.channelx4);
			m_winSelectImg09.setBackgroundResource(R.drawable.channelx9);
			m_winSelectImg16.setBackgroundResource(R.drawable.channelx16);
			if (m_DisplayWinCount == 1) {
				m_winSelectImg01.setBackgroundResource(R.drawable.channelx1_c);
			} else if (m_DisplayWinCount == 4) {
				m_winSelectImg04.setBackgroundResource(R.drawable.channelx4_c);
			} else if (m_DisplayWinCount == 9) {
				m_winSelectImg09.setBackgroundResource(R.drawable.channelx9_c);
			} else if (m_DisplayWinCount == 16) {
				m_winSelectImg16.setBackgroundResource(R.drawable.channelx16_c);
			}
		}

		// 清空监视器列表
		clearMonitor();

		arrayPlayWindow(m_DisplayWinCount);

		// The key maps use 1-based window numbers as strings, "1".."16". Slots 1..count are shown,
		// and the loop below hides the rest up to 16.
		for (i01 = 0; i01 < m_DisplayWinCount; i01++) {
			if (m_SurfaceViewIndexKeyList.containsKey("" + (i01 + 1))) {
				strKey = m_SurfaceViewIndexKeyList.get("" + (i01 + 1));
				if (m_GLSurfaceViewList.containsKey(strKey)) {
					sf = m_GLSurfaceViewList.get(strKey);
					if (sf.getVisibility() == View.GONE) {
						sf.setVisibility(View.VISIBLE);
					}
				}
			}

			// Detaches renderer, view and decoder from the old monitors before the list is cleared
			// and rebuilt.
			if (m_monitorsList.size() > i01) {
				m_monitorsList.get(i01).setRenderer(null);
				m_monitorsList.get(i01).setTileViewYUV(null);
				m_monitorsList.get(i01).setSoftDecoder(null);
				m_monitorsList.get(i01).setPlay_status(-1);
			}
		}

		for (i00 = m_DisplayWinCount; i00 < 16; i00++) {
			if (m_SurfaceViewIndexKeyList.containsKey("" + (i00 + 1))) {
				strKey = m_SurfaceViewIndexKeyList.get("" + (i00 + 1));
				if (m_GLSurfaceViewList.containsKey(strKey)) {
					sf = m_GLSurfaceViewList.get(strKey);
					if (sf.getVisibility() == View.VISIBLE) {
						sf.setVisibility(View.GONE);
					}
				}
			}
		}

		m_devCartsList.clear();

		if (m_DisplayWinCount == 1 && nDisplayWinCountNew == 1) {
			for (i01 = 0; i01 < m_DisplayWinCount; i01++) {
				if (i01 < m_devCartsTwoList.size()) {
					DevCart devCart = new DevCart();
					// The cart of the chosen monitor is carried into the single window. If that
					// monitor has no cart, the window stays empty. The first entry of
					// m_devCartsTwoList is used only when no monitor is chosen, and either way
					// m_devCartsTwoList must be non-empty.
					Monitor m = getChooseMonitor();
					if (m != null) {
						DevCart cart = m.getDevCart();
						if (cart != null) {
							devCart.setDevCart(cart);
							devCart.setPlay_WinIndex(i01 + 1);

							m_devCartsList.add(devCart);
						}
					} else {
						devCart.setDevCart(m_devCartsTwoList.get(i01));
						devCart.setPlay_WinIndex(i01 + 1);
						m_devCartsList.add(devCart);
					}
				}
			}
		} else {
			for (i = 0; i < m_DisplayWinCount; i++) {
				if (i < m_devCartsTwoList.size()) {
					DevCart devCart = new DevCart();
					devCart.setDevCart(m_devCartsTwoList.get(i));
					devCart.setPlay_WinIndex(i + 1);
					m_devCartsList.add(devCart);
				}
			}
		}

		// 单窗口且非云台、扩展、报警输出模式时，读取设置的码流
		if (m_DisplayWinCount == 1 &&
				!this.m_isPTZCommandMode &&
				!_isExpandMode &&
				!m_showAlarmOut)
			{
				try {
					m_isSubStream = SettingDBManager.getItem().getStream();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		// Multi-window layouts force sub-stream (1) on the monitors, while m_isSubStream keeps the
		// configured value.
		int isSubStream = m_isSubStream;
		// 多画面时强制使用子码流
		if (m_DisplayWinCount > 1) {
			isSubStream = 1;
		}
		// 初始化监视器列表
		m_monitorsList.clear();
		for (i01 = 0; i01 < m_DisplayWinCount; i01++) {
			Monitor monitor = new Monitor();
			m_monitorsList.add(monitor);

		}
		for (Monitor m : m_monitorsList) {
			m.setIsSubStream(isSubStream);
		}

		for (i01 = 0; i01 < m_DisplayWinCount; i01++) {
			if (m_SurfaceViewIndexKeyList.containsKey("" + (i01 + 1))) {
				strKey = m_SurfaceViewIndexKeyList.get("" + (i01 + 1));
				if (m_GLSurfaceViewList.containsKey(strKey)) {
					sf = m_GLSurfaceViewList.get(strKey);
					GLFrameRenderer r = m_GLFrameRendererList.get(strKey);
					if (r != null && sf != null) {
						if (m_monitorsList != null && m_monitorsList.size() > i01) {
							m_monitorsList.get(i01).setRenderer(r);
							m_monitorsList.get(i01).setTileViewYUV(sf);

						}
					}
				}
			}
		}

		// nCartsCount = min(carts, windows), e.g. 3 carts in 1 window gives 1.
		int nCartsCount  = 0;
		// 给每个播放窗口赋值
		if (m_devCartsList.size() > m_DisplayWinCount) {
			nCartsCount = m_DisplayWinCount;
		} else {
			nCartsCount = m_devCartsList.size();
		}
		if (nCartsCount > 0) {
			for (i01 = 0; i01 < nCartsCount; i01++) {
				// Play_WinIndex is 1-based, so window 1 maps to m_monitorsList.get(0). Every cart
				// here needs non-null device info.
				i = m_devCartsList.get(i01).getPlay_WinIndex();

				if (m_monitorsList.size() >= i) {
					final Monitor monitor = m_monitorsList.get(i - 1);
					monitor.setDevCart(m_devCartsList.get(i01));
					monitor.setDevID(m_devCartsList.get(i01).getDeviceInfo().getDid());
					monitor.setChnID(m_devCartsList.get(i01).getChannelNum());
					monitor.setPlay_status(-1);
				}
			}
		}
		// Makes the selection below fall on window 1.
		m_selectWinIndex = 1;

		// Five pages with the same layout are inflated. A count other than 1, 4, 9 or 16 inflates
		// none.
		int pageCount = 5;
		m_viewPagerList = new ArrayList<View>();

		m_num = m_allDevicesChnNum.size();

		for (i01 = 0; i01 < pageCount; i01++) {
			if (m_DisplayWinCount == 1) {
				View view01 = getLayoutInflater().inflate(R.layout.activity_realplayer_win01, null);
				m_viewPagerList.add(view01);
			} else if (m_DisplayWinCount == 4) {
				View view04 = getLayoutInflater().inflate(R.layout.activity_realplayer_win04, null);
				m_viewPagerList.add(view04);
			} else if (m_DisplayWinCount == 9) {
				View view09 = getLayoutInflater().inflate(R.layout.activity_realplayer_win09, null);
				m_viewPagerList.add(view09);

			} else if (m_DisplayWinCount == 16) {
				View view16 = getLayoutInflater().inflate(R.layout.activity_realplayer_win16, null);
				m_viewPagerList.add(view16);
			}
		}

		m_winPager.setLastValue(-1);
		m_winPagerAdapter = new WinPagerAdapter(m_viewPagerList);
		m_winPager.setAdapter(m_winPagerAdapter);

		skidControl();

		LogUtil.i("dbg_20170628", "左滑可以 " + leftNumber + "次 ，右滑可以 " + rightNumber + "次");

		initPlayView(0);
		// 5000 is a multiple of pageCount (5 × 1000), consistent with initPlayView(0) above.
		m_winPager.setCurrentItem(5000);
		m_winPagerAdapter.notifyDataSetChanged();

		// 预览菜单都可显示
		initShowAllControlsNew();

		if (m_DisplayWinCount > 1) {
			// 多个窗口时选中之前选择的窗口
			if (m_selectWinIndex > 0 && m_selectWinIndex <= m_DisplayWinCount) {
				choosePlayViewNew(m_selectWinIndex);
			} else {
				choosePlayViewNew(1);
			}
		} else {
			choosePlayViewNew(1);
		}

		// 开始播放当前视频
		startRealPlay();

	}

	/**
	 * Updates the stream toggle (menu 03). It is greyed out in multi-window layouts, when no
	 * monitor is chosen, or when the monitor has no cart. Otherwise it is clickable and shows main
	 * or sub stream from the monitor.
	 */
	private void controlCode(Monitor monitor) {

		// 如果当前是多窗口，强制变成流畅
		if (m_DisplayWinCount > 1) {
			m_menuLayout03.setClickable(false);
			menu_btn03.setImageResource(R.drawable.fluent_disabled);
			menu_tv03.setText(R.string.deviceset_substream);
			menu_tv03.setTextColor(Color.rgb(213, 213, 213));
		} else {
			// Clickable is set first, and the branches below switch it off where the toggle must
			// be disabled.
			m_menuLayout03.setClickable(true);
			if (monitor == null) {
				if (m_isSubStream == 1) {
					m_menuLayout03.setClickable(false);
					menu_tv03.setText(R.string.deviceset_substream);
					menu_tv03.setTextColor(Color.rgb(213, 213, 213));
					menu_btn03.setImageResource(R.drawable.fluent_disabled);
				} else {
					m_menuLayout03.setClickable(false);
					menu_tv03.setText(R.string.deviceset_mainstream);
					menu_tv03.setTextColor(Color.rgb(213, 213, 213));
					menu_btn03.setImageResource(R.drawable.hd_disabled);
				}
			} else {
				ColorStateList csl = getResources().getColorStateList(R.color.cut_tv_select);
				if (monitor.getIsSubStream() == 1) {
					menu_tv03.setText(R.string.deviceset_substream);
					if (monitor.getDevCart() == null) {
						m_menuLayout03.setClickable(false);
						menu_tv03.setTextColor(Color.rgb(213, 213, 213));
						menu_btn03.setImageResource(R.drawable.fluent_disabled);
					} else {
						menu_btn03.setImageResource(R.drawable.definition_select);
						menu_tv03.setTextColor(csl);
					}
				} else {
					menu_tv03.setText(R.string.deviceset_mainstream);
					if (monitor.getDevCart() == null) {
						m_menuLayout03.setClickable(false);
						menu_tv03.setTextColor(Color.rgb(213, 213, 213));
						menu_btn03.setImageResource(R.drawable.hd_disabled);
					} else {
						menu_tv03.setTextColor(csl);
						menu_btn03.setImageResource(R.drawable.definition_select_hd);
					}
				}
			}
		}
	}
}
