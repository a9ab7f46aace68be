package com.valbevan.vssmobile.playview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.IndexViewPager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 功能简述：实时监控界面Activity
 *
 */
public class RealPlayerActivity extends BaseActivity implements LogicRealPlayListener, LogicTalkListener {

	private int m_selectWinIndex = 0;                                        // 当前选中的窗口
	int viewId; 															// view ID
	int mode;// 用于记录开始给的模式
	/**
	 * Keys are view ids in decimal text; values are window indexes in text.
	 */
	HashMap<String, String> m_ViewItemIndexList;                             // view ID -> 窗口索引
	int i;

	private Logic m_logic;                                                   // CBB


	// 窗口触摸监听，识别双击
	private class SingleWinOnTouchListener implements View.OnTouchListener {
		long exitTime = 0;
		private Lock clickCountLock = new ReentrantLock();

		public boolean onTouch(View v, MotionEvent event) {
			Boolean hand = false;
			int id = v.getId();
			String winNumber = m_ViewItemIndexList.get(id + "");
			int chooseWinIndex = SystemUtils.ConvertStringToInt(winNumber, -1);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					LogUtil.i("jhk_20170718", "内 ACTION_DOWN "+chooseWinIndex);
					mode = 0;
					// A second ACTION_DOWN within 350 ms on the same view is a double tap.
					// Returning true then consumes the event.
					if (System.currentTimeMillis() - exitTime < 350 && v.getId() == viewId) {
						mode = 3;
						hand =true;
						LogUtil.i("jhk_20170718", "内  ACTION_DOWN 双击状态");
					}
					// The time is updated on every press, so a third quick tap also counts as a
					// double tap with the second.
					exitTime = System.currentTimeMillis();
					viewId = v.getId();
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					LogUtil.i("jhk_20170811", "内  ACTION_POINTER_DOWN 双击状态 = "+event.getPointerCount());
					// A second finger resets mode, so a pinch is never taken as a double tap.
					mode = 0;
					break;
				case MotionEvent.ACTION_UP:
					LogUtil.i("jhk_20170630", "内 ACTION_UP ");
					if (mode == 3) {
						LogUtil.i("jhk_20170630", "内 双击 ");
						clickCountLock.lock();
						String strKey = v.getId() + "";
						if (m_ViewItemIndexList.containsKey(strKey)) {
							String strValue = m_ViewItemIndexList.get(strKey);
							int nIndex = SystemUtils.ConvertObjectToInt(strValue, -1);
							// A double tap on a window that is not selected is ignored.
							if (nIndex == m_selectWinIndex) {  //  双击的是当前选中窗口
								doublePlayViewEventNew(m_selectWinIndex);
							}
						}
						clickCountLock.unlock();
					}else {
						LogUtil.i("jhk_20170718", "内 单机 ");
					}
					break;
			}
			return hand;
		}
	}

	// 单选窗口OnClickListener-> 选择窗口，第二版
	private class OnSelectWindowsClickListenerTwo implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switchingWindow(v);
		}

	}

	private class viewPagerPageChangeListener implements IndexViewPager.ChangeViewCallback {

		boolean leftT = false;
		boolean rightT = false;
		String showNextView = new String();

	}


	private class OutputAdapter extends BaseAdapter {
		private List<Map<String, Object>> m_mapList;
		private int m_did;

		public OutputAdapter(List<Map<String, Object>> mapList, int did) {
			this.m_mapList = mapList;
			this.m_did = did;
		}

		@Override
		public int getCount() {
			return m_mapList.size();
		}

		@Override
		public Object getItem(int position) {
			return m_mapList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			HashMap<String, Object> map = (HashMap<String, Object>) m_mapList.get(position);
			ViewHolder viewHolder;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.layout_realplay_alarmout_item, null);
				viewHolder = new ViewHolder();
				viewHolder.m_alarmName = (TextView) view.findViewById(R.id.event_setting_item_name);
				viewHolder.m_alarmImage = (ImageView) view.findViewById(R.id.event_setting_item_switch);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			viewHolder.m_alarmName.setText(map.get("name").toString());
			// "type" must hold a non-null Boolean, and "name" must be non-null.
			if ((Boolean) map.get("type")) {
				viewHolder.m_alarmImage.setImageResource(R.drawable.switch_on);
			} else {
				viewHolder.m_alarmImage.setImageResource(R.drawable.switch_off);
			}

			viewHolder.m_alarmImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String alarm = "";
					for (int index = 0; index < m_mapList.size(); index++) {
						HashMap<String, Object> hashMap = (HashMap<String, Object>) m_mapList.get(index);
						Boolean type = (Boolean) hashMap.get("type");
						if (index == position) {
							if (type) {
								alarm += "0";
								// The map is changed here, so notifyDataSetChanged redraws the new
								// switch state.
								hashMap.put("type", false);
							} else {
								alarm += "1";
								hashMap.put("type", true);
							}
						} else {
							if (type) {
								alarm += "1";
							} else {
								alarm += "0";
							}
						}
					}
					// 逆序后按二进制解析为报警输出位掩码
					StringBuffer buffer = new StringBuffer(alarm);
					String my_alarm = new String(buffer.reverse().toString());
					// The clicked row's bit is written with its new state. Reversing puts row 0 in
					// the lowest bit: with rows 0 and 2 on, "101" gives 5, and with only row 2 on,
					// "001" becomes "100", which gives 4. More than 31 rows would overflow int.
					int type = Integer.parseInt(my_alarm, 2);
					m_logic.setAlarmOut(m_did, type);
					notifyDataSetChanged();
				}
			});
			return view;
		}

		class ViewHolder {
			private TextView m_alarmName;
			private ImageView m_alarmImage;
		}
	}

}
