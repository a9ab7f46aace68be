package com.valbevan.vssmobile.playview;

import android.media.AudioTrack;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.utils.SystemUtils;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Live-view screen laid out as a grid of 1, 4, 9 or 16 windows. For each window it keeps a REC
 * image, a refresh button and a progress bar. Each of these can be found by its view id or by its
 * 1-based window index.
 */
public class RealPlayerActivity extends BaseActivity implements
		LogicRealPlayListener, LogicTalkListener {

	/**
	 * Logic layer that sends real-play and talk callbacks to this activity. It is detached in
	 * exitDeleteDeviceNew before finishing.
	 */
	private Logic m_logic = null;// 逻辑层
	// 是否在录像
	boolean m_isRecord = false;
	// 是否退出
	boolean m_isExit = false;

	/********* 录像符号List **********/
	// 记录 录像View
	Hashtable<String, ImageView> m_RECViewList;
	// View与ViewIndex关系List
	HashMap<String, String> m_RECViewIndexList;
	// ViewIndex与View关系List
	HashMap<String, String> m_RECViewIndexKeyList;

	/********* 刷新按钮LIST **********/
	// 刷新按钮的list
	Hashtable<String, ImageButton> m_RefreshButtonList;
	// View与ViewIndex关系List
	HashMap<String, String> m_RefreshButtonIndexList;
	// ViewIndex与View关系List
	HashMap<String, String> m_RefreshButtonIndexKeyList;

	/********* 进度条INFOS **********/
	// 进度条list
	Hashtable<String, ProgressBar> m_ProgressBarList;
	// View与ViewIndex关系List
	HashMap<String, String> m_ProgressBarIndexList;
	// ViewIndex与View关系List
	HashMap<String, String> m_ProgressBarIndexKeyList;

	// 刷新按钮事件
	private class OnRefreshButtonClickListener implements
			View.OnClickListener {
		/**
		 * Shared by all refresh buttons of the current layout.
		 */
		@Override
		public void onClick(View v) {
			// The clicked view's id is the same id the button was registered under in
			// m_RefreshButtonList.
			int nId = v.getId();

			// Keys are the view id turned into a decimal string, the same form ("id" + "") that
			// findRefreshButton writes. A click from a view that is not in the current layout's
			// map is ignored.
			if (m_RefreshButtonIndexList.containsKey("" + nId)) {
				// Values in the map run from "1" to "16", so nWinIndex is 1-based. For example,
				// the refresh03 button in a 4-window layout gives 3.
				int nWinIndex = SystemUtils.ConvertStringToInt(
						m_RefreshButtonIndexList.get("" + nId), 0);

				// A new video request is started only for the single window whose refresh button
				// was clicked.
				startRequestVideoThreadNew(nWinIndex);
			}
		}
	}

	/*****
	 * 事件:查找录像图标 ****
	 */
	private void findRECView(View itemView) {
		// Cleared first so that, when called again with a different window count, ids from the
		// previous layout do not stay in the maps.
		m_RECViewList.clear();
		m_RECViewIndexKeyList.clear();
		m_RECViewIndexList.clear();

		// Only 1, 4, 9 and 16 windows are handled. Any other count leaves all three REC maps empty
		// after the clear above. Every listed id must exist inside itemView, because findViewById
		// returns null for a missing id and Hashtable.put throws NullPointerException on a null
		// value.
		switch (m_DisplayWinCount) {
		case 1:
			m_RECViewList.put(R.id.realplayer_most_rec_image01 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image01));

			m_RECViewIndexList.put(R.id.realplayer_most_rec_image01 + "", "1");
			break;
		case 4:
			m_RECViewList.put(R.id.realplayer_most_rec_image01 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image01));
			m_RECViewList.put(R.id.realplayer_most_rec_image02 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image02));
			m_RECViewList.put(R.id.realplayer_most_rec_image03 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image03));
			m_RECViewList.put(R.id.realplayer_most_rec_image04 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image04));

			m_RECViewIndexList.put(R.id.realplayer_most_rec_image01 + "", "1");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image02 + "", "2");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image03 + "", "3");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image04 + "", "4");
			break;

		case 9:
			m_RECViewList.put(R.id.realplayer_most_rec_image01 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image01));
			m_RECViewList.put(R.id.realplayer_most_rec_image02 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image02));
			m_RECViewList.put(R.id.realplayer_most_rec_image03 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image03));
			m_RECViewList.put(R.id.realplayer_most_rec_image04 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image04));
			m_RECViewList.put(R.id.realplayer_most_rec_image05 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image05));
			m_RECViewList.put(R.id.realplayer_most_rec_image06 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image06));
			m_RECViewList.put(R.id.realplayer_most_rec_image07 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image07));
			m_RECViewList.put(R.id.realplayer_most_rec_image08 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image08));
			m_RECViewList.put(R.id.realplayer_most_rec_image09 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image09));

			m_RECViewIndexList.put(R.id.realplayer_most_rec_image01 + "", "1");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image02 + "", "2");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image03 + "", "3");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image04 + "", "4");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image05 + "", "5");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image06 + "", "6");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image07 + "", "7");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image08 + "", "8");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image09 + "", "9");
			break;
		case 16:
			m_RECViewList.put(R.id.realplayer_most_rec_image01 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image01));
			m_RECViewList.put(R.id.realplayer_most_rec_image02 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image02));
			m_RECViewList.put(R.id.realplayer_most_rec_image03 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image03));
			m_RECViewList.put(R.id.realplayer_most_rec_image04 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image04));
			m_RECViewList.put(R.id.realplayer_most_rec_image05 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image05));
			m_RECViewList.put(R.id.realplayer_most_rec_image06 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image06));
			m_RECViewList.put(R.id.realplayer_most_rec_image07 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image07));
			m_RECViewList.put(R.id.realplayer_most_rec_image08 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image08));
			m_RECViewList.put(R.id.realplayer_most_rec_image09 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image09));
			m_RECViewList.put(R.id.realplayer_most_rec_image10 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image10));
			m_RECViewList.put(R.id.realplayer_most_rec_image11 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image11));
			m_RECViewList.put(R.id.realplayer_most_rec_image12 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image12));
			m_RECViewList.put(R.id.realplayer_most_rec_image13 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image13));
			m_RECViewList.put(R.id.realplayer_most_rec_image14 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image14));
			m_RECViewList.put(R.id.realplayer_most_rec_image15 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image15));
			m_RECViewList.put(R.id.realplayer_most_rec_image16 + "",
					(ImageView) itemView
							.findViewById(R.id.realplayer_most_rec_image16));

			m_RECViewIndexList.put(R.id.realplayer_most_rec_image01 + "", "1");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image02 + "", "2");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image03 + "", "3");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image04 + "", "4");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image05 + "", "5");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image06 + "", "6");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image07 + "", "7");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image08 + "", "8");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image09 + "", "9");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image10 + "", "10");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image11 + "", "11");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image12 + "", "12");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image13 + "", "13");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image14 + "", "14");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image15 + "", "15");
			m_RECViewIndexList.put(R.id.realplayer_most_rec_image16 + "", "16");
			break;
		}

		// Inverts the view-to-index map into index-to-view. Each layout gives out the indices 1..N
		// once, so no key is lost in the inversion. With 4 windows the result maps "1".."4" to the
		// id strings of rec images 01..04.
		for (Map.Entry<String, String> entry : m_RECViewIndexList.entrySet()) {
			String strValue = entry.getValue().toString();
			String strKey = entry.getKey();
			m_RECViewIndexKeyList.put(strValue, strKey);
		}
	}

	/*****
	 * 事件:查找刷新按钮并添加点击事件 ****
	 */
	private void findRefreshButton(View itemView) {
		// Cleared first so buttons from a previous layout cannot still be matched by the click
		// listener.
		m_RefreshButtonList.clear();
		m_RefreshButtonIndexList.clear();
		m_RefreshButtonIndexKeyList.clear();

		// Same layouts as findRECView: 1, 4, 9 or 16. Any other count leaves the maps empty, so no
		// button gets a click listener. A missing id makes Hashtable.put throw
		// NullPointerException before any listener is attached.
		switch (m_DisplayWinCount) {
		case 1:
			m_RefreshButtonList.put(R.id.realplayer_most_refresh01 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh01));
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh01 + "",
					"1");
			break;
		case 4:
			m_RefreshButtonList.put(R.id.realplayer_most_refresh01 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh01));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh02 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh02));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh03 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh03));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh04 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh04));

			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh01 + "",
					"1");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh02 + "",
					"2");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh03 + "",
					"3");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh04 + "",
					"4");
			break;

		case 9:
			m_RefreshButtonList.put(R.id.realplayer_most_refresh01 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh01));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh02 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh02));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh03 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh03));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh04 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh04));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh05 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh05));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh06 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh06));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh07 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh07));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh08 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh08));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh09 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh09));

			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh01 + "",
					"1");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh02 + "",
					"2");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh03 + "",
					"3");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh04 + "",
					"4");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh05 + "",
					"5");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh06 + "",
					"6");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh07 + "",
					"7");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh08 + "",
					"8");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh09 + "",
					"9");
			break;
		case 16:
			// 获取刷新按钮的实例
			m_RefreshButtonList.put(R.id.realplayer_most_refresh01 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh01));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh02 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh02));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh03 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh03));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh04 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh04));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh05 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh05));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh06 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh06));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh07 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh07));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh08 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh08));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh09 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh09));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh10 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh10));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh11 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh11));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh12 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh12));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh13 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh13));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh14 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh14));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh15 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh15));
			m_RefreshButtonList.put(R.id.realplayer_most_refresh16 + "",
					(ImageButton) itemView
							.findViewById(R.id.realplayer_most_refresh16));

			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh01 + "",
					"1");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh02 + "",
					"2");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh03 + "",
					"3");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh04 + "",
					"4");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh05 + "",
					"5");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh06 + "",
					"6");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh07 + "",
					"7");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh08 + "",
					"8");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh09 + "",
					"9");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh10 + "",
					"10");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh11 + "",
					"11");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh12 + "",
					"12");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh13 + "",
					"13");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh14 + "",
					"14");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh15 + "",
					"15");
			m_RefreshButtonIndexList.put(R.id.realplayer_most_refresh16 + "",
					"16");
			break;
		}

		// 添加刷新按钮事件
		final OnRefreshButtonClickListener refreshListener = new OnRefreshButtonClickListener();

		// One listener instance serves every refresh button. It tells them apart by view id, so no
		// per-button state is needed.
		for (Map.Entry<String, ImageButton> entry : m_RefreshButtonList
				.entrySet()) {
			ImageButton imgBTN = entry.getValue();
			imgBTN.setOnClickListener(refreshListener);
		}

		// Builds the index-to-view-id map for refresh buttons. For example, with 9 windows "5"
		// maps to the id string of refresh05.
		for (Map.Entry<String, String> entry : m_RefreshButtonIndexList
				.entrySet()) {
			String strValue = entry.getValue().toString();
			String strKey = entry.getKey();
			m_RefreshButtonIndexKeyList.put(strValue, strKey);
		}
	}

	/*****
	 * 事件:查找进度条的实例 ****
	 */
	private void findProgressBar(View itemView) {
		// Cleared first so progress bars from a previous layout do not remain in the maps.
		m_ProgressBarList.clear();
		m_ProgressBarIndexKeyList.clear();
		m_ProgressBarIndexList.clear();

		// Only 1, 4, 9 and 16 are handled, as in the other two lookups. Each progress id must
		// exist in itemView, or Hashtable.put throws on the null view.
		switch (m_DisplayWinCount) {
		case 1:
			m_ProgressBarList.put(R.id.realplayer_most_progress01 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress01));
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress01 + "", "1");
			break;
		case 4:
			m_ProgressBarList.put(R.id.realplayer_most_progress01 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress01));
			m_ProgressBarList.put(R.id.realplayer_most_progress02 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress02));
			m_ProgressBarList.put(R.id.realplayer_most_progress03 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress03));
			m_ProgressBarList.put(R.id.realplayer_most_progress04 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress04));

			m_ProgressBarIndexList.put(R.id.realplayer_most_progress01 + "",
					"1");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress02 + "",
					"2");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress03 + "",
					"3");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress04 + "",
					"4");
			break;
		case 9:
			m_ProgressBarList.put(R.id.realplayer_most_progress01 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress01));
			m_ProgressBarList.put(R.id.realplayer_most_progress02 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress02));
			m_ProgressBarList.put(R.id.realplayer_most_progress03 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress03));
			m_ProgressBarList.put(R.id.realplayer_most_progress04 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress04));
			m_ProgressBarList.put(R.id.realplayer_most_progress05 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress05));
			m_ProgressBarList.put(R.id.realplayer_most_progress06 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress06));
			m_ProgressBarList.put(R.id.realplayer_most_progress07 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress07));
			m_ProgressBarList.put(R.id.realplayer_most_progress08 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress08));
			m_ProgressBarList.put(R.id.realplayer_most_progress09 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress09));

			m_ProgressBarIndexList.put(R.id.realplayer_most_progress01 + "",
					"1");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress02 + "",
					"2");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress03 + "",
					"3");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress04 + "",
					"4");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress05 + "",
					"5");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress06 + "",
					"6");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress07 + "",
					"7");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress08 + "",
					"8");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress09 + "",
					"9");
			break;
		case 16:
			m_ProgressBarList.put(R.id.realplayer_most_progress01 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress01));
			m_ProgressBarList.put(R.id.realplayer_most_progress02 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress02));
			m_ProgressBarList.put(R.id.realplayer_most_progress03 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress03));
			m_ProgressBarList.put(R.id.realplayer_most_progress04 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress04));
			m_ProgressBarList.put(R.id.realplayer_most_progress05 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress05));
			m_ProgressBarList.put(R.id.realplayer_most_progress06 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress06));
			m_ProgressBarList.put(R.id.realplayer_most_progress07 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress07));
			m_ProgressBarList.put(R.id.realplayer_most_progress08 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress08));
			m_ProgressBarList.put(R.id.realplayer_most_progress09 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress09));
			m_ProgressBarList.put(R.id.realplayer_most_progress10 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress10));
			m_ProgressBarList.put(R.id.realplayer_most_progress11 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress11));
			m_ProgressBarList.put(R.id.realplayer_most_progress12 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress12));
			m_ProgressBarList.put(R.id.realplayer_most_progress13 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress13));
			m_ProgressBarList.put(R.id.realplayer_most_progress14 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress14));
			m_ProgressBarList.put(R.id.realplayer_most_progress15 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress15));
			m_ProgressBarList.put(R.id.realplayer_most_progress16 + "",
					(ProgressBar) itemView
							.findViewById(R.id.realplayer_most_progress16));

			m_ProgressBarIndexList.put(R.id.realplayer_most_progress01 + "",
					"1");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress02 + "",
					"2");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress03 + "",
					"3");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress04 + "",
					"4");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress05 + "",
					"5");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress06 + "",
					"6");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress07 + "",
					"7");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress08 + "",
					"8");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress09 + "",
					"9");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress10 + "",
					"10");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress11 + "",
					"11");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress12 + "",
					"12");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress13 + "",
					"13");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress14 + "",
					"14");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress15 + "",
					"15");
			m_ProgressBarIndexList.put(R.id.realplayer_most_progress16 + "",
					"16");
			break;
		}

		// Builds the index-to-view-id map for progress bars. It is one-to-one because each index
		// appears once per layout.
		for (Map.Entry<String, String> entry : m_ProgressBarIndexList
				.entrySet()) {
			String strValue = entry.getValue().toString();
			String strKey = entry.getKey();
			m_ProgressBarIndexKeyList.put(strValue, strKey);
		}
	}

	/*****
	 * 事件:退出删除设备 ****
	 */
	public void exitDeleteDeviceNew() {
		// While recording, the exit is refused with an alert and nothing is torn down. Recording
		// has to end before this method will close monitors, audio or the decoder, or finish the
		// activity.
		if (m_isRecord) {
			showAlertDialog(R.string.alertMsg13);
		} else {
			// The flags are set before any release step, so they already read as exiting while
			// monitors, audio and decoder are shut down below.
			m_isExit = true;
			m_isRunDataSpeedThread = false;

			CloseAllMonitors();

			// The track is stopped and released only when it exists and is not already in the
			// stopped state.
			if (m_audioTrack != null
					&& (m_audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED)) {
				m_audioTrack.stop();
				m_audioTrack.release();
			}

			// The decoder is released after the monitors are closed and audio is stopped.
			releaseDecoderNew();

			// 取消监听
			m_logic.setRealPlayListener(null);
			// Both the real-play and talk listeners are unset before finish(), so this activity is
			// not left registered with m_logic.
			m_logic.setTalkListener(null);

			// System.gc() is only a request to the VM. Nothing after it relies on a collection
			// having run.
			System.gc();

			// finish() is reached only on the non-recording path, after every release step above.
			finish();
		}

	}

	/**
	 * Cleared on exit so the data-speed loop can see that it should stop.
	 */
	boolean m_isRunDataSpeedThread = false;

	/**
	 * Number of video windows in the current layout. The view lookups only fill their maps for 1,
	 * 4, 9 or 16.
	 */
	private int m_DisplayWinCount;

	/**
	 * Audio output track. It may be null, and on exit it is stopped and released only when it is
	 * not already stopped.
	 */
	AudioTrack m_audioTrack = null;

}
