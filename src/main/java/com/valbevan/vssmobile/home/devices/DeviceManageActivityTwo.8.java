package com.valbevan.vssmobile.home.devices;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.FavorChaDBManager;
import com.valbevan.vssmobile.db.FavoriteChannelInfoDBManager;
import com.valbevan.vssmobile.entity.ChaFavorNameInfo;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.FavorChaInfo;
import com.valbevan.vssmobile.entity.HistoryInfo;
import com.valbevan.vssmobile.media.ThumbnailsManager;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class DeviceManageActivityTwo extends FragmentActivity {

	public static Context m_context;

	/**
	 * 0 looks devices up by uuid and 1 by DevID/DjLsh; any other value finds no device, so
	 * favourite and history rows are not filled.
	 */
	private int m_nType = 0;
	private String m_isFromActivity = "MainActivity";
	private boolean m_isSingleChannel = false;

	private List<ChaFavorNameInfo> m_chnFavorList = new ArrayList<ChaFavorNameInfo>();
	private ChnFavoriteListViewAdapter m_chnFavoriteListViewAdapter;
	HashMap<String, List<DevCart>> m_chnFavoriteChnInfoList = new HashMap<String, List<DevCart>>();
	List<String> m_chnFavoriteSelectChnFavorite = new ArrayList<String>();
	/**
	 * Key is favorname_devname_chnNum with the group name as value; a LinkedHashMap keeps channels
	 * in the order they were ticked.
	 */
	private HashMap<String, String> m_chnFavoriteSelectChn = new LinkedHashMap<String, String>();

	HashMap<String,List<HistoryInfo>> m_historyTimeMapList = new HashMap<String,List<HistoryInfo>>();
	private HistryListViewAdapter m_histryListViewAdapter;
	/**
	 * Key is uuid (type 0) or DjLsh (type 1) joined with channel number and date, so the same
	 * channel on two dates is two entries.
	 */
	HashMap<String,DevCart> m_historySelectChannelsList = new LinkedHashMap<String,DevCart>();
	List<String> m_historySelectSameTime = new ArrayList<>();

	private class ChnFavoriteGroupRenameOnClickListener implements View.OnClickListener {
		private AlertDialog alertDialog;
		private EditText editTextName;
		private InputMethodManager imm;
		String favorname = "";
		int scj_id;

		public ChnFavoriteGroupRenameOnClickListener(int scj_id, String favorname) {
			this.scj_id = scj_id;
			this.favorname = favorname;
		}


		@Override
		public void onClick(View v) {
			try {
				alertDialog = new AlertDialog.Builder(DeviceManageActivityTwo.this).create();
				alertDialog.show();
				// AlertDialog builds its own layout when shown, so the custom layout is set after
				// show() to take its place.
				alertDialog.getWindow().setContentView(R.layout.rename);
				// Without clearing this flag the EditText in the dialog cannot bring up the soft
				// keyboard.
				alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				alertDialog.setCanceledOnTouchOutside(false);
				editTextName = (EditText) alertDialog.getWindow().findViewById(
						R.id.home_addfavorite_et);
				editTextName.setText(favorname);

				editTextName.requestFocus();
				imm = (InputMethodManager) editTextName.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				alertDialog.getWindow().findViewById(R.id.alert_btn_cancel)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								imm.hideSoftInputFromWindow(
										editTextName.getWindowToken(), 0); // 隐藏键盘
								alertDialog.dismiss();
							}
						});
				alertDialog.getWindow().findViewById(R.id.alert_btn_sure)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String real_name = editTextName.getText().toString();
								try {
									// Empty and unchanged names return early and leave the dialog
									// open for another try.
									if(real_name.isEmpty()){
										Toast.makeText(
												m_context,
												R.string.alertMsg31,
												Toast.LENGTH_SHORT).show();
										return;
									}else if(favorname.equals(real_name)){
										Toast.makeText(
												m_context,
												R.string.alertMsg32,
												Toast.LENGTH_SHORT).show();
										return;
									}

									// Names must be unique across groups, since selection maps are
									// keyed by group name.
									boolean repetition = false;
									if (m_chnFavorList != null) {
										for (ChaFavorNameInfo chaFavorNameInfo : m_chnFavorList) {
											if (chaFavorNameInfo.getFavorname().equals(real_name) && !favorname.equals(real_name)) {
												repetition = true;
												break;
											}
										}

										if(repetition){
											Toast.makeText(
													m_context,
													R.string.alertMsg32,
													Toast.LENGTH_LONG).show();
											return;
										}

										// The new name is written to the database, then the list
										// is reloaded and redrawn before the change is uploaded.
										FavorChaDBManager
												.getInstance(
														m_context,
														m_context
																.getString(R.string.home_favdev_default))
												.alterChaFavorName(m_nType,scj_id,real_name);


										getChnFavoriteData();
										m_chnFavoriteListViewAdapter.notifyDataSetChanged();
										// Only type 0 favourites are marked changed and uploaded.
										if (m_nType == 0) {
											//设置收藏夹标志为true
											DataCenter.favoriteChanged = true;
											LogUtil.i("jhk_20161130","通道收藏夹数据库上传-删除操作");
											upFavorite();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								// Reached after a successful rename or an exception; both close
								// the keyboard and the dialog.
								imm.hideSoftInputFromWindow(
										editTextName.getWindowToken(), 0); // 隐藏键盘
								alertDialog.dismiss();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	private class ChnFavoriteOnGroupSelectClickListener implements View.OnClickListener {
		String favorname = "";
		int scj_id;

		public ChnFavoriteOnGroupSelectClickListener(int scj_id, String favorname) {
			this.scj_id = scj_id;
			this.favorname = favorname;
		}

		@Override
		public void onClick(View view) {
			// Ticking a group selects every channel it holds and unticking clears them all; groups
			// are matched by name, which the rename check keeps unique.
			if (m_chnFavoriteSelectChnFavorite != null) {
				if (m_chnFavoriteSelectChnFavorite.contains(favorname)) {
					m_chnFavoriteSelectChnFavorite.remove(favorname);

					List<DevCart> devCarts = m_chnFavoriteChnInfoList.get(favorname);
					if (devCarts != null) {
						for (int i = 0; i < devCarts.size(); i++) {
							// This key must be built exactly as in getChildView, or the row tick
							// marks stop matching the selection.
							if (m_chnFavoriteSelectChn.containsKey(favorname + "_" + devCarts.get(i).getDeviceInfo().getDevname() + "_" + devCarts.get(i).getChannelNum())) {
								m_chnFavoriteSelectChn.remove(favorname + "_" + devCarts.get(i).getDeviceInfo().getDevname() + "_" + devCarts.get(i).getChannelNum());
							}
						}
					}

				} else {
					m_chnFavoriteSelectChnFavorite.add(favorname);
					List<DevCart> devCarts = m_chnFavoriteChnInfoList.get(favorname);
					if (devCarts != null) {
						for (int i = 0; i < devCarts.size(); i++) {
							if (!m_chnFavoriteSelectChn.containsKey(favorname + "_" + devCarts.get(i).getDeviceInfo().getDevname() + "_" + devCarts.get(i).getChannelNum())) {
								m_chnFavoriteSelectChn.put(favorname + "_" + devCarts.get(i).getDeviceInfo().getDevname() + "_" + devCarts.get(i).getChannelNum(), favorname);
							}
						}
					}
				}
			}

			LogUtil.i("jhk_20170221", "通道收藏夹 选中的收藏夹 个数 = " + m_chnFavoriteSelectChnFavorite.size());
			LogUtil.i("jhk_20170221", "通道收藏夹 选中的收藏夹下的通道 个数 = " + m_chnFavoriteSelectChn.size());
			m_chnFavoriteListViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 实时预览 录像回放 右侧 历史通道 选中的按钮点击事件
	 */
	private class HistryOnGroupSelectClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {

			// The tag is the date string that keys m_historyTimeMapList; the same date toggles the
			// whole day on or off.
			String date = (String) view.getTag();
			List<HistoryInfo> historyInfos;
			boolean isSelect = false;

			// If the list is null, isSelect stays false and every channel of that date is
			// deselected.
			if(m_historySelectSameTime != null){
				if(!m_historySelectSameTime.contains(date)){
					m_historySelectSameTime.add(date);
					isSelect = true;
				}else{
					m_historySelectSameTime.remove(date);
					isSelect = false;
				}
			}

			historyInfos = m_historyTimeMapList.get(date);
			if(historyInfos != null){
				String uuid;
				String djLsh;
				DeviceInfo devInfo = null;
				String key = null;
				for(int i=0; i<historyInfos.size(); i++) {
					HistoryInfo historyInfo = historyInfos.get(i);
					DevCart devCart = new DevCart();
					uuid = historyInfo.getuuid();
					djLsh = historyInfo.getDevID()+"";

					if (m_nType == 0) {
						// An empty uuid has no device to look up, so the entry is skipped.
						if (uuid.equals("")) {
							continue;
						}
						devInfo = MagicBox.instance().getDeviceInfoFromUuid(uuid);
						devCart.setDeviceInfo(devInfo);
						devCart.setChannelNum(historyInfo.getChnNum());

					} else if (m_nType == 1) {
						if (djLsh == null) {
							continue;
						}
						devInfo = MagicBox.instance().getDeviceInfo(djLsh);
						devCart.setDeviceInfo(devInfo);
						devCart.setChannelNum(historyInfo.getChnNum());
					}
					// Channel number 0 is never selectable.
					if(devInfo != null && historyInfo.getChnNum() != 0) {
						if (m_nType == 0) {
							uuid = devCart.getDeviceInfo().getUuid();
							key = uuid + "_" + historyInfo.getChnNum() + "_" + date;
						} else {
							djLsh = devCart.getDeviceInfo().getDjLsh();
							key = djLsh + "_" + historyInfo.getChnNum() + "_" + date;
						}

						// Removing first and re-adding only when selecting turns a click into a
						// toggle, and a re-added entry moves to the end of the LinkedHashMap
						// order.
						if (m_historySelectChannelsList.containsKey(key)) {
							m_historySelectChannelsList.remove(key);
							if (isSelect) {
								m_historySelectChannelsList.put(key, devCart);
							}
						} else {
							if (isSelect) {
								m_historySelectChannelsList.put(key, devCart);
							}
						}
					}
				}

			}
			m_histryListViewAdapter.notifyDataSetChanged();
		}
	}

	public class ChnFavoriteListViewAdapter extends BaseExpandableListAdapter {

		/**
		 * 装分组数据
		 */
		HashMap<String, List<FavorChaInfo>> channelinfoList = new HashMap<String, List<FavorChaInfo>>();

		@Override
		public int getGroupCount() {
			return m_chnFavorList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each call reloads the group's channels from the database and replaces the cached
			// list, so getChild and getChildView see what was last counted.
			int scj_id = m_chnFavorList.get(groupPosition).getId();

			if(channelinfoList.containsKey(""+scj_id)){
				channelinfoList.remove(""+scj_id);
			}

			List<FavorChaInfo> chafavinfolist = FavoriteChannelInfoDBManager.getFavoriteList(m_nType, scj_id);
			channelinfoList.put(""+scj_id, chafavinfolist);

			return chafavinfolist.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return m_chnFavorList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			int nSCJID = m_chnFavorList.get(groupPosition).getId();
			// Reads only the cache; it is null until getChildrenCount or getGroupView has run for
			// this group.
			List<FavorChaInfo> lst = channelinfoList.get("" + nSCJID);
			if ((lst != null) && (lst.size()>childPosition) ) {
				return lst.get(childPosition);
			}
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			View view;
			if (convertView == null) {
				view = LayoutInflater.from(m_context).inflate(R.layout.all_expand_list, null);
			} else {
				view = convertView;
			}

			Boolean isDevSelected = false;
			int scj_id = m_chnFavorList.get(groupPosition).getId();


			// The group view also refreshes the cache, so children show current data even before
			// the group is counted again.
			if(channelinfoList.containsKey(""+scj_id)){
				channelinfoList.remove(""+scj_id);
			}

			List<FavorChaInfo> chafavinfolist = FavoriteChannelInfoDBManager.getFavoriteList(m_nType, scj_id);
			channelinfoList.put(""+scj_id, chafavinfolist);

			TextView textView = (TextView) view.findViewById(R.id.all_list_text_id);
			ImageView imageView = (ImageView) view.findViewById(R.id.home_devslist_select);
			ImageView rename = (ImageView) view.findViewById(R.id.device_manage_favorite_group_rename);

			textView.setText(m_chnFavorList.get(groupPosition).getFavorname());

			// Player screens hide group selection and rename; only MainActivity and
			// RealPlayerActivity may rename.
			if (m_isFromActivity.equals("BackPlayerActivity")) {
				imageView.setVisibility(View.INVISIBLE);
			} else {
				imageView.setVisibility(View.VISIBLE);
			}

			if (m_isFromActivity.equals("MainActivity") || m_isFromActivity.equals("RealPlayerActivity")) {
				rename.setVisibility(View.VISIBLE);
				rename.setOnClickListener(new ChnFavoriteGroupRenameOnClickListener(m_chnFavorList.get(groupPosition).getId(), m_chnFavorList.get(groupPosition).getFavorname()));
			} else {
				rename.setVisibility(View.INVISIBLE);
			}

			imageView.setOnClickListener(new ChnFavoriteOnGroupSelectClickListener(m_chnFavorList.get(groupPosition).getId(),m_chnFavorList.get(groupPosition).getFavorname()));
			if (m_chnFavoriteSelectChnFavorite.contains(m_chnFavorList.get(groupPosition).getFavorname())) {
				isDevSelected = true;
			}
			if (isDevSelected) {
				imageView.setImageResource(R.drawable.check1_c);
			} else {
				imageView.setImageResource(R.drawable.check1);
			}
			return view;
		}


		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View convertView, ViewGroup parent) {

			View contentView;
			if (convertView == null) {
				contentView = LayoutInflater.from(m_context).inflate(R.layout.layout_home_favorchannellist_cell, null);
			} else {
				contentView = convertView;
			}

			int nSCJID = m_chnFavorList.get(groupPosition).getId();
			String favorname = m_chnFavorList.get(groupPosition).getFavorname();
			List<FavorChaInfo> lst = channelinfoList.get("" + nSCJID);

			// A missing cache entry is treated as an empty group, and the row is returned without
			// being filled.
			if (lst == null) {
				lst = new ArrayList<FavorChaInfo>();
			}

			if( lst.size()>0 && childPosition < lst.size() )
			{
				FavorChaInfo favorChaInfo = lst.get(childPosition);
				int devID = favorChaInfo.getDevID();
				int chnNum = favorChaInfo.getChnNum();
				int scjid = favorChaInfo.getScjid();
				String uuid = favorChaInfo.getUuid();
				DeviceInfo devInfo = null;

				if(m_nType == 0)
				{
					devInfo = MagicBox.instance().getDeviceInfoFromUuid(uuid);
				}else if(m_nType == 1){
					devInfo = MagicBox.instance().getDeviceInfo(devID+"");
				}

				// Rows whose device is no longer known are returned without being filled.
				if(devInfo != null)
				{
					DevCart devCart = new DevCart();
					devCart.setDeviceInfo(devInfo);
					devCart.setChannelNum(chnNum);
					devCart.setScj_id(scjid);

					contentView.setTag(devCart);

					boolean isSelected = false;

					ImageView leftImgView = (ImageView) contentView.findViewById(R.id.home_favorlist_cell_img);
					// The default picture is set first so a recycled row shows no previous
					// thumbnail when this channel has no file.
					leftImgView.setImageResource(R.drawable.home_dev_pic);

					String path = null;
					if(m_nType == 0)
					{
						path = ThumbnailsManager.getThumbnailpath(devCart.getDeviceInfo().getUuid(), devCart.getChannelNum());
					}else if(m_nType == 1) {
						// A DjLsh that is not a number becomes 0 for the thumbnail path.
						path = ThumbnailsManager.getThumbnailpath(SystemUtils.ConvertStringToInt(devCart.getDeviceInfo().getDjLsh(),0), devCart.getChannelNum());
					}
					// path is always set here, because devInfo is non-null only for types 0 and 1.
					File mfile = new File(path);
					if(mfile.exists()){
						Bitmap bmp = BitmapFactory.decodeFile(path);
						leftImgView.setImageBitmap(bmp);//照片
					}

					TextView devTextView = (TextView)contentView.findViewById(R.id.home_favorlist_cell_txtlabel);
					TextView chnTextView = (TextView)contentView.findViewById(R.id.home_favorlist_cell_detaillabel);

					devTextView.setText(devInfo.getDevname());
					chnTextView.setText(DeviceManageActivityTwo.m_context.getString(R.string.home_chn) + " " + chnNum);

					ImageView selectImgView = (ImageView)contentView.findViewById(R.id.home_favorlist_cell_select_img);

					// In single-channel mode the tick box is hidden and gets no listener, but its
					// image still reflects the selection.
					if (m_isSingleChannel) {
						selectImgView.setVisibility(View.INVISIBLE);
					}
					else
					{
						selectImgView.setVisibility(View.VISIBLE);
						selectImgView.setOnClickListener(new ChnFavoriteOnChildSelectClickListener(favorname ,devInfo, chnNum));

					}
					if(m_chnFavoriteSelectChn.containsKey(favorname + "_" + devInfo.getDevname() + "_" + chnNum))
					{
						isSelected = true;
					}
					if(isSelected)
					{
						selectImgView.setImageResource(R.drawable.check1_c);
					}
					else{
						selectImgView.setImageResource(R.drawable.check1);
					}
				}
			}
			return contentView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

}
