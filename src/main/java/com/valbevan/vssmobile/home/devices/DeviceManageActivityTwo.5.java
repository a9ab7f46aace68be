package com.valbevan.vssmobile.home.devices;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.common.PullToRefreshExpandableListView;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.FavorChaDBManager;
import com.valbevan.vssmobile.db.FavoriteChannelInfoDBManager;
import com.valbevan.vssmobile.db.PushDBManager;
import com.valbevan.vssmobile.entity.ChaFavorNameInfo;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.EnumFuctionID;
import com.valbevan.vssmobile.entity.FavorChaInfo;
import com.valbevan.vssmobile.entity.RegisterDevice;
import com.valbevan.vssmobile.http.HttpCenter;
import com.valbevan.vssmobile.utils.BaiduLocationAndFunctionCount;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.DensityUtil;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SystemUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Manages deletion of cloud and local devices and adding or removing channels in favorite folders.
 */
public class DeviceManageActivityTwo extends FragmentActivity {

    /**
     * Favorite type passed to every favorites DB call. Type 0 alone stores uuids and uploads
     * changes.
     */
    private int m_nType = 0;
    //是否正在请求设备状态，此时不允许删除
    private boolean m_isRequestDevicesState = false;

    /**
     * 选中的设备
     */
    private List<DeviceInfo> m_devicesListSelectDevices = new ArrayList<DeviceInfo>();
    private ProgressDialog m_dialog;
    private Profile m_profile;
    private PullToRefreshExpandableListView m_deviseListRefreshListView;

    //全局上下文
    public static Context m_context;

    // 通道收藏夹列表
    private List<ChaFavorNameInfo> m_chnFavorList = new ArrayList<ChaFavorNameInfo>();
    // 收藏操作类
    private FavorChaDBManager m_chnFavorDBManager;
    private ChnFavoriteListViewAdapter m_chnFavoriteListViewAdapter;
    // 收藏夹名 -> 收藏的通道
    HashMap<String, List<DevCart>> m_chnFavoriteChnInfoList = new HashMap<String, List<DevCart>>();
    // 选中的收藏夹名
    List<String> m_chnFavoriteSelectChnFavorite = new ArrayList<String>();
    // 选中的收藏通道，键为 "_设备名_通道号" 形式，值为收藏夹名
    private HashMap<String, String> m_chnFavoriteSelectChn = new LinkedHashMap<String, String>();

    //待删除设备计数
    int m_count = 0;

    // 删除云端设备
    private void ShowDeleteCloudDeviceInfoDialog() {
        // While device states are being requested, deletion is refused and only an information
        // dialog is shown.
        if (m_isRequestDevicesState) {
            AlertDialog.Builder alert = new AlertDialog.Builder(DeviceManageActivityTwo.this);
            alert.setTitle(R.string.alertTitle);
            alert.setMessage(R.string.alertMsg44);
            alert.setPositiveButton(R
                    .string.alertOK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alert.show();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(DeviceManageActivityTwo.this);
            alert.setTitle(R.string.alertTitle);
            alert.setMessage(R.string.alertMsg3);
            alert.setPositiveButton(R
                    .string.alertOK, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The usage count is recorded only after the user confirms.
                    BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.DEVICE_DEL);

                    // An empty selection still shows the progress dialog but starts no deletion.
                    if (m_devicesListSelectDevices != null) {
                        m_dialog = ProgressDialog.show(DeviceManageActivityTwo.this,
                                getResources().getString(R.string.HUDTitle),
                                getResources().getString(R.string.HUDMsg3));
                        m_count = m_devicesListSelectDevices.size();
                        for (final DeviceInfo devInfo : m_devicesListSelectDevices) {
                            // m_count is decremented for each loop pass, not when a deletion
                            // finishes, so it is always 0 once the loop ends and before any
                            // handler result arrives.
                            m_count--;
                            final String devicesn = devInfo.getUuid();
                            final String djLsh = devInfo.getDjLsh();
                            final int isOpen = PushDBManager.getInstance(m_context).getPush(devicesn);
                            if (isOpen != 0) {
                                //如果开启推送
                                Message msg = new Message();
                                msg.what = 99;
                                msg.obj = devInfo;
                                // With push enabled the device goes straight to MagicBox deletion,
                                // and its result arrives on deleteDeviceHandler.
                                MagicBox.instance().deleteDevice(devInfo.getDjLsh(), deleteDeviceHandler);
                            } else {//未开启
                                final List<String> devicesnlist = new ArrayList<String>();
                                devicesnlist.add(devicesn);
                                String pushtoken;
                                // The push token depends on which push channel the profile uses:
                                // the Baidu token when getIsBdPush() is 1, otherwise the
                                // registration id.
                                if (m_profile.getIsBdPush() == 1) {
                                    //百度推送
                                    pushtoken = m_profile.getBdPushToken();
                                } else {
                                    pushtoken = m_profile.getRegistrationId();
                                }
                                final RegisterDevice device = new RegisterDevice();
                                device.setToken(DataCenter.token);
                                device.setPushtoken(pushtoken);
                                device.setPushtype(1);
                                // The unregister request is a network call, so it runs off the
                                // main thread. The result comes back through
                                // unregisterPushResultHandler, with what = state and obj = the
                                // device.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        int state = -1;
                                        // Devices with type 1 and P2P type 1 skip the server call
                                        // and report success (state 0) directly.
                                        if ((devInfo.getDeviceType() == 1) && (devInfo.getP2PType() == 1)) {
                                            state = 0;
                                        } else {
                                            state = HttpCenter
                                                    .registerOrNotDevice(
                                                            device,
                                                            devicesnlist,
                                                            "mobiledevice.unregisterEx");
                                        }
                                        Message msg = new Message();
                                        msg.what = state;
                                        msg.obj = devInfo;
                                        SystemUtils
                                                .safeSendMessage(unregisterPushResultHandler,
                                                        msg);
                                    }
                                }.start();
                            }
                        }
                    }
                }
            });
            alert.setNegativeButton(R.string.alertCancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alert.show();
        }
    }

    // 删除本地设备
    public void ShowDeleteLocalDeviceInfoDialog() {


        // Unlike the cloud path, the usage count is recorded before the dialog, so it counts even
        // when the user cancels or deletion is blocked.
        BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.DEVICE_DEL);

        // Deletion is refused while device states are being requested.
        if (m_isRequestDevicesState) {
            AlertDialog.Builder alert = new AlertDialog.Builder(DeviceManageActivityTwo.this);
            alert.setTitle(R.string.alertTitle);
            alert.setMessage(R.string.alertMsg44);
            alert.setPositiveButton(R
                    .string.alertOK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alert.show();
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(DeviceManageActivityTwo.this);
            alert.setTitle(R.string.alertTitle);
            alert.setMessage(R.string.alertMsg3);
            alert.setPositiveButton(R
                    .string.alertOK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    m_dialog = ProgressDialog.show(DeviceManageActivityTwo.this,
                            getResources().getString(R.string.HUDTitle),
                            getResources().getString(R.string.HUDMsg3));

                    m_count = m_devicesListSelectDevices.size();

                    // The loop works on a copy, so m_devicesListSelectDevices can change while
                    // deletions run without disturbing it.
                    List<DeviceInfo> lstDevRemove = new ArrayList<DeviceInfo>();
                    for (DeviceInfo dev : m_devicesListSelectDevices) {
                        lstDevRemove.add(dev);
                    }
                    for (final DeviceInfo devInfo : lstDevRemove) {
                        // As in the cloud path, m_count reaches 0 when this loop ends, not when
                        // the deletions complete.
                        m_count--;
                        final String devicesn = devInfo.getUuid();

                        // If the deleted device is the current one in DataCenter, that reference
                        // is cleared. getUuid() must not be null here.
                        if (devicesn.equals(DataCenter.devicesn)) {
                            DataCenter.devicesn = "";
                        }
                        final String djLsh = devInfo.getDjLsh();
                        // Only devices with getDid() >= 0 are sent for deletion. The others are
                        // skipped but still counted in m_count.
                        if (devInfo.getDid() >= 0) {
                            MagicBox.instance().deleteDevice(djLsh, deleteDeviceHandler);
                        }
                    }
                }
            });
            alert.setNegativeButton(R.string.alertCancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alert.show();
        }
    }

    //将选中的通道添加到收藏夹
    protected void showAddChannelToFavDialog(final List<DevCart> devicesListSelectChannels) {
        //获取的是所有的收藏夹
        try {
            m_chnFavorList = m_chnFavorDBManager
                    .getChaFavorNameInfoList(m_nType);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("jhk","这里可能会打开数据库失败  ----DeviceManageActivityTwo----833");
        }

        // A null result means no dialog is shown at all.
        if (m_chnFavorList != null) {
            final String[] favorite = new String[m_chnFavorList.size()];
            final List<String> favoriteList = new ArrayList<String>();
            final int[] favoriteid = new int[m_chnFavorList.size()];
            int size = m_chnFavorList.size();
            int autoFavoritesIndex = 0;
            if (size != 0) {
                //找出已有 "Favorites NN" 收藏夹的最大序号
                for (int i = 0; i < m_chnFavorList.size(); i++) {
                    String favorname = m_chnFavorList.get(i).getFavorname();
                    if (favorname.length() > 10) {

                        String substring = favorname.substring(0, 10);
                        boolean equal = substring.equals("Favorites ");
                        if (equal) {
                            String substring1 = favorname.substring(10);
                            int indexTemp = 0;
                            try {
                                indexTemp = Integer.parseInt(substring1);
                                if (autoFavoritesIndex < indexTemp) {
                                    autoFavoritesIndex = indexTemp;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                    }


                    favoriteList.add(favorname);
                    favorite[i] = m_chnFavorList.get(i).getFavorname();
                    favoriteid[i] = m_chnFavorList.get(i).getId();
                }
            }
            String autoFavoritesName;
            // Proposes the next free number, zero-padded below 10. For example, with "Favorites
            // 03" and "Favorites 12" present this gives "Favorites 13", and with none it gives
            // "Favorites 01".
            if (autoFavoritesIndex + 1 < 10) {
                autoFavoritesName = "Favorites 0" + (autoFavoritesIndex + 1);
            } else {
                autoFavoritesName = "Favorites " + (autoFavoritesIndex + 1);
            }
            // 新增收藏夹
            final AlertDialog alertDialog = new AlertDialog.Builder(
                    DeviceManageActivityTwo.this).create();
            alertDialog.show();
            // The content view is set after show(), so the findViewById calls below search the
            // inflated layout.
            alertDialog.getWindow().setContentView(
                    getLayoutInflater().inflate(R.layout.addfav, null));
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);//窗体深度透明
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for the name field.
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM); //允许弹出输入法
            alertDialog.setCanceledOnTouchOutside(false);  //false点击外面 不关闭对话框
            LinearLayout layout = (LinearLayout) alertDialog.getWindow().findViewById(R.id.home_addfavorite_frame);
            RelativeLayout m_queryDeviceId = (RelativeLayout) alertDialog.getWindow().findViewById(R.id.home_addfavorite_Rl);

            final EditText editTextName = (EditText) alertDialog.getWindow().findViewById(R.id.home_addfavorite_et);
            //默认名称
            editTextName.setText(autoFavoritesName);
            editTextName.requestFocus();
            RelativeLayout pullImg = (RelativeLayout) alertDialog.getWindow().findViewById(R.id.home_addfavorite_img);
            // The dropdown arrow is hidden when there are no folders to pick from.
            if (favoriteList == null || favoriteList.size() == 0) {
                pullImg.setVisibility(View.INVISIBLE);
            } else if (favoriteList != null && favoriteList.size() > 0) {
                pullImg.setVisibility(View.VISIBLE);
            }
            pullImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View popView = getLayoutInflater().inflate(R.layout.add_favorites_list, null);
                    // The popup is 131dp high for more than five folders. For five or fewer, each
                    // row gets a fifth of that in integer pixels. For example, at 393 px and 3
                    // folders this gives 3 * 78 = 234 px.
                    int px = DensityUtil.dip2px(m_context, 131f);
                    if (favoriteList != null) {
                        if (favoriteList.size() <= 5) {
                            px = px / 5;
                            px = favoriteList.size() * px;
                        }
                    }
                    ListView favoricesListView = (ListView) popView.findViewById(R.id.add_favorites_list);
                    final AddChannelToFavAdapter addChannelToFavAdapter = new AddChannelToFavAdapter(favoriteList, editTextName.getText().toString());

                    favoricesListView.setAdapter(addChannelToFavAdapter);
                    // The popup is as wide as the input row and focusable. The touch interceptor
                    // returns false, so touches are handled normally.
                    final PopupWindow popupWindow = new PopupWindow(popView, m_queryDeviceId.getWidth(), px, true);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return false;
                        }
                    });
                    popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(m_context, R.drawable.lucency));
                    popupWindow.showAsDropDown(m_queryDeviceId);
                    //监听设置名称
                    favoricesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            String favName=favoriteList.get(position);
                            editTextName.setText(favName);
                            //输入框选择 光标处于最后
                            editTextName.setSelection(favName.length());
                            popupWindow.dismiss();
                        }
                    });
                }
            });
            //用于隐藏输入法
            final InputMethodManager imm = (InputMethodManager) editTextName.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            //点击取消 按键
            alertDialog.getWindow().findViewById(R.id.alert_btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //隐藏输入法
                    imm.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);
                    alertDialog.dismiss();
                }
            });
            //点击确定
            alertDialog.getWindow().findViewById(R.id.alert_btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String favName = editTextName.getText().toString();
                    // An empty name only shows a toast and keeps the dialog open.
                    if (favName.isEmpty()) {
                        Toast.makeText(m_context, R.string.alertMsg52, Toast.LENGTH_SHORT).show();
                    } else {
                        // An existing name adds the channels to that folder without creating a new
                        // one.
                        if (favoriteList.contains(favName)) {
                            //收藏夹已存在，执行添加事件
                        } else {
                            // New folder names are stored without newlines and underscores. The
                            // lookup below also removes underscores so that it finds the stored
                            // name.
                            String tablename = editTextName.getText().toString().replace("\n", "").replace("_", "");
                            //收藏夹不存在，新增收藏夹
                            int scj_id = m_chnFavorDBManager.getThisScj_id();
                            m_chnFavorDBManager.insertfavDevname(m_nType, scj_id, tablename, null);
                            //重新获取收藏夹信息
                            m_chnFavorList = m_chnFavorDBManager.getChaFavorNameInfoList(m_nType);
                            // Records the new folder under the current type in favoricesExpanding.
                            DataCenter.favoricesExpanding.put(tablename, m_nType);

                        }
                        //直接将输入一个名称查找到识别id
                        ChaFavorNameInfo chaFavorNameInfo = m_chnFavorDBManager.find(m_nType, favName.replace("_", ""));
                        //防止出现空
                        if (chaFavorNameInfo != null) {

                            int favorId = chaFavorNameInfo.getId();
                            if (devicesListSelectChannels != null && devicesListSelectChannels.size() > 0) {
                                for (DevCart devCart : devicesListSelectChannels) {
                                    FavorChaInfo FavorChaInfo1 = new FavorChaInfo();
                                    // A djLsh that is not numeric is stored as device id -1.
                                    FavorChaInfo1.setDevID(SystemUtils.ConvertStringToInt(devCart.getDeviceInfo().getDjLsh(), -1));
                                    FavorChaInfo1.setChnNum(devCart.getChannelNum());
                                    FavorChaInfo1.setScjid(favorId);
                                    // The uuid is only stored for type 0.
                                    if (m_nType == 0) {
                                        FavorChaInfo1.setUuid(devCart.getDeviceInfo().getUuid());
                                    }
                                    FavoriteChannelInfoDBManager.addFavoriteChannelInfo(m_nType, FavorChaInfo1,
                                            favorId);
                                }
                                //收藏数据上传
                                if (m_nType == 0) {
                                    DataCenter.favoriteChanged = true;
                                    upFavorite();

                                }

                                Toast.makeText(m_context, R.string.alertMsg30,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                LogUtil.e("jhk", "添加失败，通道为空");

                            }
                        } else {
                            LogUtil.e("jhk", "添加失败，没找到收藏夹");
                        }
                        // Once the name is not empty, the keyboard is hidden and the dialog closed
                        // whether or not the add succeeded.
                        imm.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);
                        alertDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 删除选中的收藏通道及收藏夹
     */
    private void showChnFavDialog() {
        // 确认提示框
        AlertDialog.Builder alert = new AlertDialog.Builder(
                DeviceManageActivityTwo.this);
        alert.setTitle(R.string.alertTitle);
        alert.setMessage(R.string.alertMsg51);
        alert.setPositiveButton(R
                .string.alertOK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //通道收藏夹
                FavorChaDBManager favorChaDBManager = FavorChaDBManager
                        .getInstance(m_context, m_context.getString(R.string.home_favdev_default));

                //删除收藏夹里面的通道 将通道删除了，名称还在
                Iterator<String> devFavoriteIt = m_chnFavoriteSelectChn.keySet().iterator();
                String devName;
                String chnNum;
                while (devFavoriteIt.hasNext()) {
                    String key = devFavoriteIt.next();
                    // Keys look like "_devName_chnNum", so split("_") gives an empty first part,
                    // and indexes 1 and 2 hold the device name and channel. For example, "_cam1_3"
                    // gives "cam1" and "3". A device name that contains "_" would shift these
                    // parts.
                    devName = key.split("_")[1];
                    chnNum = key.split("_")[2];
                    String favorName = m_chnFavoriteSelectChn.get(key);
                    ChaFavorNameInfo chaFavorNameInfo = favorChaDBManager.find(m_nType, favorName);
                    if (chaFavorNameInfo != null) {
                        int scj_id = chaFavorNameInfo.getId();
                        //找到该收藏夹的通道列表，查找需要删除的通道
                        List<DevCart> devCarts = m_chnFavoriteChnInfoList.get(favorName);
                        for (int i = 0; i < devCarts.size(); i++) {

                            DeviceInfo deviceInfo = devCarts.get(i).getDeviceInfo();
                            // A channel is matched by device name plus channel number. A channel
                            // string that does not parse becomes 0.
                            if (devCarts.get(i).getDeviceInfo().getDevname().equals(devName) && devCarts.get(i).getChannelNum() == SystemUtils.ConvertStringToInt(chnNum, 0))
                                //根据数据判断唯一的通道 才拿去删除
                                FavoriteChannelInfoDBManager.deletefavorcha(m_nType, SystemUtils.ConvertStringToInt(deviceInfo.getDjLsh(), -1), deviceInfo.getUuid(), SystemUtils.ConvertStringToInt(chnNum, 0), scj_id);

                        }
                        LogUtil.i("jhk_20170221", "删除设通道收藏夹 " + favorName + " 下的设备 =" + devName + "_" + chnNum);

                    }

                }
                // Selected channels are removed first, then whole folders. Both selections are
                // cleared once processed.
                m_chnFavoriteSelectChn.clear();
                //删除收藏夹名
                for (int i = 0; i < m_chnFavoriteSelectChnFavorite.size(); i++) {
                    String favorName = m_chnFavoriteSelectChnFavorite.get(i);
                    ChaFavorNameInfo chaFavorNameInfo = favorChaDBManager.find(m_nType, favorName);
                    if (chaFavorNameInfo != null) {
                        int scj_id = chaFavorNameInfo.getId();
                        //  删除对应表数据
                        FavoriteChannelInfoDBManager.deletefavorItem(m_nType, scj_id);
                        //同时删除名称表数据
                        favorChaDBManager.deleteChaFavor(m_nType, scj_id);
                        LogUtil.i("jhk_20170221", "删除设通道收藏夹 " + favorName);

                    }
                }
                m_chnFavoriteSelectChnFavorite.clear();

                // Only type 0 favorites are flagged as changed and uploaded after deletion.
                if (m_nType == 0) {
                    DataCenter.favoriteChanged = true;
                    upFavorite();
                    LogUtil.i("jhk_20161027", "通道收藏夹数据上传-删除操作");
                }
                // Data is reloaded before the adapter is told to redraw, so the list shows the
                // result of the deletions.
                getChnFavoriteData();

                m_chnFavoriteListViewAdapter.notifyDataSetChanged();
            }
        });
        alert.setNegativeButton(R.string.alertCancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alert.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    private void pullToRefreshListView() {
        m_deviseListRefreshListView.pullToRefreshManually();
    }

}
