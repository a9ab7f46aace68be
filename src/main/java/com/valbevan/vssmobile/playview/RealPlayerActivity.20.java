package com.valbevan.vssmobile.playview;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.utils.SystemUtils;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Live-view screen that also receives talk callbacks; the "Next" maps below describe the window
 * grid being built for an item view, keyed by decimal id strings.
 */
public class RealPlayerActivity extends BaseActivity implements LogicRealPlayListener, LogicTalkListener {

	/**
	 * Number of video windows in the grid; the lookups below fill their maps only when it is 1, 4,
	 * 9 or 16, and any other value leaves them empty.
	 */
	private int m_DisplayWinCount;
//刷新按钮列表
	
	Hashtable<String, ImageButton> m_RefreshButtonNextList;
	/**
	 * Button key to 1-based window index, stored as strings such as "1" through "16".
	 */
	HashMap<String, String> m_RefreshButtonIndexNextList;
	/**
	 * Inverse of the index map: window index string back to button key, rebuilt after every
	 * refill.
	 */
	HashMap<String, String> m_RefreshButtonIndexKeyNextList;

//进度条列表

	Hashtable<String, ProgressBar> m_ProgressBarNextList;
	/**
	 * Progress bar key to 1-based window index string, laid out the same way as the refresh button
	 * map.
	 */
	HashMap<String, String> m_ProgressBarIndexNextList;
	/**
	 * Inverse of the progress bar index map, keyed by window index string.
	 */
	HashMap<String, String> m_ProgressBarIndexKeyNextList;


	/**
	 * One instance serves every refresh button; the clicked view's id alone picks the window to
	 * reload.
	 */
	private class OnRefreshButtonClickListener implements
			android.view.View.OnClickListener {

		@Override
		public void onClick(android.view.View view) {
			int nId = view.getId();
			// The view id is turned into a key with "" + nId, so only keys written as the plain
			// decimal id match. Clicks on ids missing from m_RefreshButtonIndexList do nothing.
			if (m_RefreshButtonIndexList.containsKey("" + nId)) {
				int nWinIndex = SystemUtils.ConvertStringToInt(
						m_RefreshButtonIndexList.get("" + nId), 0);
				// Starts a new video request for just the one window whose button was pressed.
				startRequestVideoThreadNew(nWinIndex);
			}

		}

	}

	// 查找刷新按钮和对应的窗口索引

	private void findNextRefreshButton(View itemView) {
		// All three maps are emptied first so entries from an earlier, larger grid do not remain
		// when switching to fewer windows, for example from 16 down to 4.
		m_RefreshButtonNextList.clear();
		m_RefreshButtonIndexNextList.clear();
		m_RefreshButtonIndexKeyNextList.clear();

		// Each case is a superset of the one before, so window N always keeps the same key
		// whatever the grid size. Unlisted counts fall through with all maps empty.
		switch (m_DisplayWinCount) {
		// With one window only the first button is registered, and it maps to index 1.
		case 1:
			m_RefreshButtonNextList.put(
							"2131821224",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh01));
			m_RefreshButtonIndexNextList.put(
							"2131821224", "1");
			break;

		case 4:
			m_RefreshButtonNextList.put(
							"2131821224",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh01));
			m_RefreshButtonNextList.put(
							"2131821230",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh02));
			m_RefreshButtonNextList.put(
							"2131821236",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh03));
			m_RefreshButtonNextList.put(
							"2131821242",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh04));

			m_RefreshButtonIndexNextList.put(
							"2131821224", "1");
			m_RefreshButtonIndexNextList.put(
							"2131821230", "2");
			m_RefreshButtonIndexNextList.put(
							"2131821236", "3");
			m_RefreshButtonIndexNextList.put(
							"2131821242", "4");
			break;

		case 9:
			m_RefreshButtonNextList.put(
							"2131821224",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh01));
			m_RefreshButtonNextList.put(
							"2131821230",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh02));
			m_RefreshButtonNextList.put(
							"2131821236",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh03));
			m_RefreshButtonNextList.put(
							"2131821242",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh04));
			m_RefreshButtonNextList.put(
							"2131821248",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh05));
			m_RefreshButtonNextList.put(
							"2131821254",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh06));
			m_RefreshButtonNextList.put(
							"2131821260",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh07));
			m_RefreshButtonNextList.put(
							"2131821266",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh08));
			m_RefreshButtonNextList.put(
							"2131821272",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh09));

			m_RefreshButtonIndexNextList.put(
							"2131821224", "1");
			m_RefreshButtonIndexNextList.put(
							"2131821230", "2");
			m_RefreshButtonIndexNextList.put(
							"2131821236", "3");
			m_RefreshButtonIndexNextList.put(
							"2131821242", "4");
			m_RefreshButtonIndexNextList.put(
							"2131821248", "5");
			m_RefreshButtonIndexNextList.put(
							"2131821254", "6");
			m_RefreshButtonIndexNextList.put(
							"2131821260", "7");
			m_RefreshButtonIndexNextList.put(
							"2131821266", "8");
			m_RefreshButtonIndexNextList.put(
							"2131821272", "9");

			break;

		// The 16-window case registers every button, refresh01 to refresh16, as indexes 1 to 16.
		case 16:

			m_RefreshButtonNextList.put(
							"2131821224",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh01));
			m_RefreshButtonNextList.put(
							"2131821230",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh02));
			m_RefreshButtonNextList.put(
							"2131821236",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh03));
			m_RefreshButtonNextList.put(
							"2131821242",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh04));
			m_RefreshButtonNextList.put(
							"2131821248",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh05));
			m_RefreshButtonNextList.put(
							"2131821254",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh06));
			m_RefreshButtonNextList.put(
							"2131821260",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh07));
			m_RefreshButtonNextList.put(
							"2131821266",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh08));

			m_RefreshButtonNextList.put(
							"2131821272",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh09));
			m_RefreshButtonNextList.put(
							"2131821278",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh10));
			m_RefreshButtonNextList.put(
							"2131821284",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh11));
			m_RefreshButtonNextList.put(
							"2131821290",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh12));
			m_RefreshButtonNextList.put(
							"2131821296",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh13));
			m_RefreshButtonNextList.put(
							"2131821302",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh14));
			m_RefreshButtonNextList.put(
							"2131821308",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh15));
			m_RefreshButtonNextList.put(
							"2131821314",
							(ImageButton) itemView
									.findViewById(R.id.realplayer_most_refresh16));

			m_RefreshButtonIndexNextList.put(
							"2131821224", "1");
			m_RefreshButtonIndexNextList.put(
							"2131821230", "2");
			m_RefreshButtonIndexNextList.put(
							"2131821236", "3");
			m_RefreshButtonIndexNextList.put(
							"2131821242", "4");
			m_RefreshButtonIndexNextList.put(
							"2131821248", "5");
			m_RefreshButtonIndexNextList.put(
							"2131821254", "6");
			m_RefreshButtonIndexNextList.put(
							"2131821260", "7");
			m_RefreshButtonIndexNextList.put(
							"2131821266", "8");
			m_RefreshButtonIndexNextList.put(
							"2131821272", "9");
			m_RefreshButtonIndexNextList.put(
							"2131821278", "10");
			m_RefreshButtonIndexNextList.put(
							"2131821284", "11");
			m_RefreshButtonIndexNextList.put(
							"2131821290", "12");
			m_RefreshButtonIndexNextList.put(
							"2131821296", "13");
			m_RefreshButtonIndexNextList.put(
							"2131821302", "14");
			m_RefreshButtonIndexNextList.put(
							"2131821308", "15");
			m_RefreshButtonIndexNextList.put(
							"2131821314", "16");

			break;

		}

		// A single listener is shared by all buttons instead of one per button.
		OnRefreshButtonClickListener refreshListener = new OnRefreshButtonClickListener();
		
		// Every button stored here must exist in itemView; if findViewById returned null,
		// setOnClickListener on it throws.
		Iterator<Map.Entry<String, ImageButton>> nextlistItr=m_RefreshButtonNextList.entrySet().iterator();
		while(nextlistItr.hasNext())
		{
			ImageButton imgBTN = nextlistItr.next().getValue();
			imgBTN.setOnClickListener(refreshListener);
		}
		
		// reverse map: window index -> button key
		Iterator<Map.Entry<String, String>> nextlistIndexItr=m_RefreshButtonIndexNextList.entrySet().iterator();
		// The inverse map stays one-to-one only because each case gives every key a distinct
		// index; two keys sharing an index would leave just one of them here.
		while(	nextlistIndexItr.hasNext())
		{
			Map.Entry<String, String> entry = nextlistIndexItr.next();
			// The value is already a String, so toString returns the same text, such as "4" for
			// the fourth window.
			String strValue = entry.getValue().toString();
			String strKey = entry.getKey();
			// Filled only after the switch has finished, so the inverse always matches the current
			// window count.
			m_RefreshButtonIndexKeyNextList.put(strValue, strKey);
		}

	}

	// 查找进度条

	private void findNextProgressBar(View itemView) {
		// Cleared for the same reason as the refresh button maps, so bars from a previous grid
		// size cannot linger.
		m_ProgressBarNextList.clear();
		m_ProgressBarIndexKeyNextList.clear();
		m_ProgressBarIndexNextList.clear();

		// Same window counts as the refresh buttons: 1, 4, 9 and 16, with any other value leaving
		// the maps empty.
		switch (m_DisplayWinCount) {
		case 1:
			m_ProgressBarNextList.put(
							"2131821223",
							(ProgressBar) itemView.findViewById(R.id.realplayer_most_progress01));
			m_ProgressBarIndexNextList.put(
							"2131821223", "1");
			break;

		case 4:
			m_ProgressBarNextList.put(
							"2131821223",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress01));
			m_ProgressBarNextList.put(
							"2131821229",
							(ProgressBar) itemView.findViewById(R.id.realplayer_most_progress02));
			m_ProgressBarNextList.put(
							"2131821235",
							(ProgressBar) itemView.findViewById(R.id.realplayer_most_progress03));
			m_ProgressBarNextList.put(
							"2131821241",
							(ProgressBar) itemView.findViewById(R.id.realplayer_most_progress04));

			m_ProgressBarIndexNextList.put(
							"2131821223", "1");
			m_ProgressBarIndexNextList.put(
							"2131821229", "2");
			m_ProgressBarIndexNextList.put(
							"2131821235", "3");
			m_ProgressBarIndexNextList.put(
							"2131821241", "4");
			break;

		case 9:
			m_ProgressBarNextList.put(
							"2131821223",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress01));
			m_ProgressBarNextList.put(
							"2131821229",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress02));
			m_ProgressBarNextList.put(
							"2131821235",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress03));
			m_ProgressBarNextList.put(
							"2131821241",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress04));
			m_ProgressBarNextList.put(
							"2131821247",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress05));
			m_ProgressBarNextList.put(
							"2131821253",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress06));
			m_ProgressBarNextList.put(
							"2131821259",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress07));
			m_ProgressBarNextList.put(
							"2131821265",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress08));
			m_ProgressBarNextList.put(
							"2131821271",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress09));
			m_ProgressBarIndexNextList.put(
							"2131821223", "1");
			m_ProgressBarIndexNextList.put(
							"2131821229", "2");
			m_ProgressBarIndexNextList.put(
							"2131821235", "3");
			m_ProgressBarIndexNextList.put(
							"2131821241", "4");
			m_ProgressBarIndexNextList.put(
							"2131821247", "5");
			m_ProgressBarIndexNextList.put(
							"2131821253", "6");
			m_ProgressBarIndexNextList.put(
							"2131821259", "7");
			m_ProgressBarIndexNextList.put(
							"2131821265", "8");
			m_ProgressBarIndexNextList.put(
							"2131821271", "9");

			break;

		// The 16-window case registers every bar, progress01 to progress16, as indexes 1 to 16.
		case 16:

			m_ProgressBarNextList.put(
							"2131821223",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress01));
			m_ProgressBarNextList.put(
							"2131821229",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress02));
			m_ProgressBarNextList.put(
							"2131821235",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress03));
			m_ProgressBarNextList.put(
							"2131821241",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress04));
			m_ProgressBarNextList.put(
							"2131821247",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress05));
			m_ProgressBarNextList.put(
							"2131821253",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress06));
			m_ProgressBarNextList.put(
							"2131821259",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress07));
			m_ProgressBarNextList.put(
							"2131821265",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress08));

			m_ProgressBarNextList.put(
							"2131821271",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress09));
			m_ProgressBarNextList.put(
							"2131821277",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress10));
			m_ProgressBarNextList.put(
							"2131821283",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress11));
			m_ProgressBarNextList.put(
							"2131821289",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress12));
			m_ProgressBarNextList.put(
							"2131821295",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress13));
			m_ProgressBarNextList.put(
							"2131821301",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress14));
			m_ProgressBarNextList.put(
							"2131821307",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress15));
			m_ProgressBarNextList.put(
							"2131821313",
							(ProgressBar) itemView
									.findViewById(R.id.realplayer_most_progress16));

			m_ProgressBarIndexNextList.put(
							"2131821223", "1");
			m_ProgressBarIndexNextList.put(
							"2131821229", "2");
			m_ProgressBarIndexNextList.put(
							"2131821235", "3");
			m_ProgressBarIndexNextList.put(
							"2131821241", "4");
			m_ProgressBarIndexNextList.put(
							"2131821247", "5");
			m_ProgressBarIndexNextList.put(
							"2131821253", "6");
			m_ProgressBarIndexNextList.put(
							"2131821259", "7");
			m_ProgressBarIndexNextList.put(
							"2131821265", "8");
			m_ProgressBarIndexNextList.put(
							"2131821271", "9");
			m_ProgressBarIndexNextList.put(
							"2131821277", "10");
			m_ProgressBarIndexNextList.put(
							"2131821283", "11");
			m_ProgressBarIndexNextList.put(
							"2131821289", "12");
			m_ProgressBarIndexNextList.put(
							"2131821295", "13");
			m_ProgressBarIndexNextList.put(
							"2131821301", "14");
			m_ProgressBarIndexNextList.put(
							"2131821307", "15");
			m_ProgressBarIndexNextList.put(
							"2131821313", "16");

			break;

		}

		// reverse map: window index -> progress bar key
		Iterator<Map.Entry<String, String>> nextlistIndexItr=m_ProgressBarIndexNextList.entrySet().iterator();
		while(	nextlistIndexItr.hasNext())
		{
			Map.Entry<String, String> entry = nextlistIndexItr.next();
			String strValue = entry.getValue().toString();
			String strKey = entry.getKey();
			// The inverse lets a window index such as "3" find its bar key, so that bar can be
			// looked up in m_ProgressBarNextList.
			m_ProgressBarIndexKeyNextList.put(strValue, strKey);
		}
	}

	
}
