package com.valbevan.vssmobile.home.devices;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.VSSApplication;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.common.PullToRefreshExpandableListView;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.FavorChaDBManager;
import com.valbevan.vssmobile.db.FavoriteChannelInfoDBManager;
import com.valbevan.vssmobile.db.FavoriteDBManager;
import com.valbevan.vssmobile.db.FavoriteRealDBM;
import com.valbevan.vssmobile.db.HistoryInfoDBManager;
import com.valbevan.vssmobile.db.PushDBManager;
import com.valbevan.vssmobile.db.RealPlayInfoDBManager;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SystemUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * This screen manages the device list; m_nType 0 selects cloud devices and 1 selects local
 * devices.
 */
public class DeviceManageActivityTwo extends FragmentActivity {
    // Data
    // Home/My/Devices列表顺序DeviceFrag/DevC&FavFrag/DevOpFrag顺序的标识 0 -云设备 1-本地设备
    private int m_nType = 0;
    private Logic m_logic;
    private GoogleApiClient client;

    private VSSApplication m_vssApplication;
    public static Context m_context = null;
    private ProgressDialog m_dialog;
    private Profile m_profile;
    private Dialog DeleteDeviceDialog;
    private FavorChaDBManager m_chnFavorDBManager;

    /**
     * Home/My/Devices　从哪个Activity落地   用于区分入口
     */
    private String m_isFromActivity = "MainActivity";
    //	type 1-本地 0-云
    private List<DeviceInfo> m_devicesListSelectDevices = new ArrayList<DeviceInfo>();
    private List<String> m_devicesListSelectDevicesIDList = new ArrayList<String>();
    /**
     * Keys are "<djLsh or uuid>_<channel>", with the channel starting at 1.
     */
    HashMap<String, String> m_devicesListSelectDevAndChannelsList = new LinkedHashMap<String, String>(); // Devices-deviceCameraList
    /**
     * Values hold djLsh for local devices and uuid for cloud devices.
     */
    private HashMap<String, String> m_devFavoriteSelectDev = new LinkedHashMap<String, String>(); // Const Devices-deviceFavalist
    /**
     * Keys carry the device name as their second underscore-separated part.
     */
    private HashMap<String, String> m_chnFavoriteSelectChn = new LinkedHashMap<String, String>(); // Const DevicesChnFavoList

    /**
     * Devices Interface UI
     */
    private PullToRefreshExpandableListView m_deviseListRefreshListView;
    private ChnFavoriteListViewAdapter m_chnFavoriteListViewAdapter;
    private DevivesListRefreshListViewAdapter m_devsListRefreshListViewAdapter;
    private HistryListViewAdapter m_histryListViewAdapter;

    int m_count = 0;
    /**
     * This receives the device deletion result and clears database rows, favorite marks and
     * selection entries for the deleted device, using djLsh for local devices and uuid for cloud
     * ones.
     */
    private Handler deleteDeviceHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // msg.obj is read as a String before the result code is checked.
            final String djLsh = (String) msg.obj;
            // what 0 means the device was deleted; any other value reports failure.
            if (msg.what == 0) {
                // 删除相关的数据库
                if (m_nType == 1) {
                    // OPT DB
                    DeviceInfo devInfo = null;
                    for (DeviceInfo deviceInfo : m_devicesListSelectDevices) {
                        if (deviceInfo.getDjLsh().equals(djLsh)) {
                            devInfo = deviceInfo;
                            break;
                        }
                    }
                    // Cleanup only runs for a djLsh found in the selection list; an unknown one
                    // ends the handler here.
                    if (devInfo == null) {
                        return;
                    }
                    final DeviceInfo finalDevInfo = devInfo;
                    // Database rows are removed on a worker thread, while the selection lists
                    // below are updated at once on the handler thread without waiting for it.
                    new Thread() {
                        @Override
                        public void run() {
                            // 1.本地回放 历史记录与播放记录：本地设备
                            RealPlayInfoDBManager.deleteLocal(djLsh);
                            // 2.设备收藏夹-本地设备
                            FavoriteDBManager.deleteChnFromFavoriteGroup(m_nType, SystemUtils.ConvertStringToInt(djLsh, -1),
                                    finalDevInfo.getUuid());
                            // 3.收藏夹-本地设备
                            FavoriteChannelInfoDBManager.deleteItem(
                                    m_nType,
                                    SystemUtils.ConvertObjectToInt(djLsh, -1),
                                    finalDevInfo.getUuid());
                            // 4.删除收藏-关联表-实时播放
                            FavoriteRealDBM.getInstance(m_context).deleteItem(
                                    SystemUtils.ConvertObjectToInt(djLsh, -1),
                                    m_nType);
                            // 5.删除本地设备历史记录
                            HistoryInfoDBManager.deleteItemByDev_id(m_nType, SystemUtils.ConvertStringToInt(djLsh, -1));
                        }
                    }.start();

                    // OPT UI
                    // .1 DeviceFrag-DevC&FavFrag-DevOpFrag-【设备收藏夹】-处于收藏状态时，取消收藏，并删除列表-本地设备
                    if (m_devicesListSelectDevices != null && m_devFavoriteSelectDev != null && m_chnFavoriteSelectChn != null) {
                        // Removal goes through the iterator so the map can change while it is
                        // walked. In the local case the map values hold djLsh.
                        Iterator<String> iterator = m_devFavoriteSelectDev.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = m_devFavoriteSelectDev.get(key);
                            if (value.equals(devInfo.getDjLsh())) {
                                iterator.remove();
                            }
                        }

                        Iterator<String> iterator2 = m_chnFavoriteSelectChn.keySet().iterator();
                        while (iterator2.hasNext()) {
                            // key = ydh + chn
                            String key = iterator2.next();
                            // Keys must contain at least one underscore, or this index throws;
                            // only the text between the first and second underscore is compared
                            // with the device name.
                            String devname = key.split("_")[1];
                            if (devname.equals(devInfo.getDevname())) {
                                iterator2.remove();
                            }
                        }
                    }

                    // .2 DevList只要删除设备，不限于收藏状态
                    //.1 Del All channel of current Device_(不限于收藏状态)
                    int ii;
                    // Channel keys are built as djLsh + "_" + n, with n running from 1 to the
                    // channel count. For djLsh "12" with 4 channels, "12_1" to "12_4" are removed.
                    // A channel count that is not a number falls back to 0, which removes nothing.
                    for (ii = 1; ii <= SystemUtils.ConvertStringToInt(devInfo.getnChnNum(), 0); ++ii) {
                        if (m_devicesListSelectDevAndChannelsList.containsKey(devInfo.getDjLsh() + "_" + ii)) {
                            m_devicesListSelectDevAndChannelsList.remove(devInfo.getDjLsh() + "_" + ii);
                        }
                    }
                    LogUtil.i("dbg_20170221", "删除设备之后，选中的设备的通道还有 =" + m_devicesListSelectDevAndChannelsList.size());

                    // .2 Del 1 DB_InCluding_Device_Single_Channel
                    for (ii = m_devicesListSelectDevices.size() - 1; ii >= 0; --ii) {
                        if (m_devicesListSelectDevices.get(ii).getDjLsh().equals(djLsh)) {
                            m_devicesListSelectDevices.remove(ii);
                            // List<String>.remove with a String argument removes by equality, not
                            // by index, so this drops the matching djLsh entry.
                            if (m_devicesListSelectDevicesIDList.contains(djLsh)) {
                                m_devicesListSelectDevicesIDList.remove(djLsh);
                            }

                            break;
                        }

                    }
                    LogUtil.i("dbg_20170221", "删除设备之后，选中的设备还有 =" + m_devicesListSelectDevices.size());

                } else {
                    // OPT DB
                    DeviceInfo devInfo = null;
                    for (DeviceInfo deviceInfo : m_devicesListSelectDevices) {
                        if (deviceInfo.getDjLsh().equals(djLsh)) {
                            devInfo = deviceInfo;
                            break;
                        }
                    }
                    if (devInfo == null) {
                        return;
                    }
                    final String uuid = devInfo.getUuid();
                    final DeviceInfo devInfotemp = devInfo;
                    // This clears the shared current-device serial when it points at the device
                    // being deleted.
                    if (devInfo.getUuid().equals(DataCenter.devicesn)) {
                        DataCenter.devicesn = "";
                    }
                    new Thread() {
                        @Override
                        public void run() {
                            //1.本地回放 + 播放历史：云设备
                            RealPlayInfoDBManager.deleteCloud(uuid);
                            // 2.设备收藏夹-云设备
                            FavoriteDBManager.deleteChnFromFavoriteGroup(m_nType, SystemUtils.ConvertStringToInt(devInfotemp.getDjLsh(), -1), uuid);
                            // 3.收藏夹-云设备
                            FavoriteChannelInfoDBManager.deleteItem(m_nType, SystemUtils.ConvertStringToInt(devInfotemp.getDjLsh(), -1), uuid);
                            // 4.删除收藏-关联表-实时播放
                            FavoriteRealDBM.getInstance(m_context).deleteItem(devInfotemp.getUuid(), m_nType);
                            // 5.播放历史-云设备
                            HistoryInfoDBManager.deleteItemByUuid(m_nType, uuid);


                            // These flags tell other screens to reload. The upload happens on this
                            // worker thread after the local rows are gone.
                            if (m_nType == 0) {
                                DataCenter.favoriteChanged = true;
                                DataCenter.historyChanged = true;
                                DataCenter.loveChanged = true;
                                LogUtil.i("dbg_20161130", "通道收藏夹数据库上传-删除操作");
                                upFavorite();
                            }
                        }
                    }.start();

                    // OPT UI
                    if (m_devicesListSelectDevices != null && m_devFavoriteSelectDev != null && m_chnFavoriteSelectChn != null) {
                        // .1 DeviceFrag-DevC&FavFrag-DevOpFrag-【设备收藏夹】-处于收藏状态时，取消收藏，并删除列表-本地设备-云设备
                        // Remove red star
                        for (int i = 0; i < m_devicesListSelectDevices.size(); ++i) {
                            Iterator<String> iterator = m_devFavoriteSelectDev.keySet().iterator();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                String value = m_devFavoriteSelectDev.get(key);
                                if (m_nType == 0) {
                                    if (value.equals(m_devicesListSelectDevices.get(i).getUuid())) {
                                        iterator.remove();
                                    }
                                } else if (m_nType == 1) {
                                    if (value.equals(m_devicesListSelectDevices.get(i).getDjLsh())) {
                                        iterator.remove();
                                    }
                                }
                            }

                            Iterator<String> iterator2 = m_chnFavoriteSelectChn.keySet().iterator();
                            while (iterator2.hasNext()) {
                                // key = ydh + chn
                                String key = iterator2.next();
                                String devname = key.split("_")[1];
                                if (devname.equals(m_devicesListSelectDevices.get(i).getDevname())) {
                                    iterator2.remove();
                                }
                            }
                        }
                    }

                    // .2 【DevList】
                    if (m_nType == 0) {
                        if (m_devicesListSelectDevices != null) {
                            // .1 DB
                            // Del 1 DB_InCluding_Device_Single_Channel
                            for (int ii = m_devicesListSelectDevices.size() - 1; ii >= 0; --ii) {
                                // Cloud devices are matched by uuid, not by djLsh.
                                if (m_devicesListSelectDevices.get(ii).getUuid().equals(devInfo.getUuid())) {
                                    m_devicesListSelectDevices.remove(ii);
                                    if (m_devicesListSelectDevicesIDList.contains(devInfo.getUuid())) {
                                        m_devicesListSelectDevicesIDList.remove(devInfo.getUuid());
                                    }
                                    LogUtil.i("dbg_20170221", "删除设备之后，选中的设备还有 =" + m_devicesListSelectDevices.size());
                                    break;
                                }
                            }

                            // .2 UI(Channel) 标记保存.
                            //.1 Del All channel of current Device_(不限于收藏状态)
                            int ii;
                            // Cloud channel keys use the uuid instead of djLsh, for example
                            // "uuid_1" to "uuid_N", and follow the same zero fallback for the
                            // channel count.
                            for (ii = 1; ii <= SystemUtils.ConvertStringToInt(devInfo.getnChnNum(), 0); ++ii) {
                                if (m_devicesListSelectDevAndChannelsList.containsKey(devInfo.getUuid() + "_" + ii)) {
                                    m_devicesListSelectDevAndChannelsList.remove(devInfo.getUuid() + "_" + ii);
                                }
                            }
                            LogUtil.i("dbg_20170221", "删除设备之后，选中的设备的通道还有 =" + m_devicesListSelectDevAndChannelsList.size());
                        }
                    }
                    // The push record is removed for every cloud deletion. Unregistering only
                    // happens when the uuid is non-empty.
                    PushDBManager.getInstance(m_context).deleteDevice(uuid);

                    List<String> list = new ArrayList<String>();
                    if (uuid != null && !uuid.equals("")) {
                        list.add(uuid);
                        MainActivity.unRegisterPush(list);
                    }
                }
                // Feedback and the list reload only happen when m_count is 0.
                if (m_count == 0) {
                    m_dialog.dismiss();
                    Toast.makeText(
                            m_context,
                            getResources().getString(R.string.toast_delete_success),
                            Toast.LENGTH_SHORT).show();
                    // refresh devs list
                    getDevListData();
                    if (m_devsListRefreshListViewAdapter != null) {
                        m_devsListRefreshListViewAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (m_count == 0) {
                    m_dialog.dismiss();
                    Toast.makeText(
                            m_context,
                            getResources().getString(
                                    R.string.toast_delete_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * This handles the pull-to-refresh result; what 0 reloads the list.
     */
    private Handler refreshVSSDeviceInfoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                LogUtil.i("dbg_20170320", "下拉刷新 通知更新UI");
                getDevListData();
                if (m_devsListRefreshListViewAdapter != null) {
                    m_devsListRefreshListViewAdapter.notifyDataSetChanged();
                }
                if (m_deviseListRefreshListView != null) {
                    // Both result paths end the pull-to-refresh state after 500 ms, so the
                    // indicator stops even when the refresh fails.
                    m_deviseListRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            m_deviseListRefreshListView.onRefreshComplete();
                        }
                    }, 500L);
                    LogUtil.i("dbg_20170313", "结束刷新状态");
                }
            } else {
                Toast.makeText(m_context, R.string.alertMsg76, Toast.LENGTH_SHORT).show();
                if (m_deviseListRefreshListView != null) {
                    m_deviseListRefreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            m_deviseListRefreshListView.onRefreshComplete();
                        }
                    }, 500L);
                    LogUtil.i("dbg_20170313", "结束刷新状态");
                }
            }
        }
    };
    /**
     * Runs after the push unregister attempt and decides whether the device deletion goes ahead.
     */
    private Handler unregisterPushResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The confirmation dialog is closed first, whatever the push result was.
            if (DeleteDeviceDialog != null && DeleteDeviceDialog.isShowing()) {
                DeleteDeviceDialog.dismiss();
            }
            // Both 0 and 99 count as success and go on to delete the device; any other code stops
            // the deletion and only shows a toast.
            if (msg.what != 0 && msg.what != 99) {
                Toast.makeText(
                        m_context,
                        getResources().getString(R.string.push_close_fail),
                        Toast.LENGTH_SHORT).show();
            } else {
                // msg.obj carries the DeviceInfo to delete. The deletion result is then delivered
                // to deleteDeviceHandler.
                DeviceInfo devInfo = (DeviceInfo) msg.obj;
                if (devInfo != null) {
                    MagicBox.instance().deleteDevice(devInfo.getDjLsh(), deleteDeviceHandler);
                    if (devInfo.getUuid().equals(DataCenter.devicesn)) {
                        DataCenter.devicesn = "";
                    }
                }
            }
        }
    };
    /**
     * Any message reloads the device list; the message content is ignored.
     */
    public Handler refreshDeviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getDevListData();
            if (m_devsListRefreshListViewAdapter != null) {
                m_devsListRefreshListViewAdapter.notifyDataSetChanged();
                LogUtil.i("dbg_20170714", "ListView更新状态");
            } else {
                LogUtil.i("dbg_20170714", "m_devsListRefreshListViewAdapter  == null");
            }
        }
    };
    /**
     * Any message reloads the channel favorites and the history and refreshes their adapters.
     */
    public Handler refreshFavoriteHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getChnFavoriteData();
            getHistoryData();
            if (m_chnFavoriteListViewAdapter != null) {
                m_chnFavoriteListViewAdapter.notifyDataSetChanged();
            }
            if (m_histryListViewAdapter != null) {
                m_histryListViewAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_manage_two);
        // The static context is set here and used by the handlers and the worker threads.
        m_context = this;
        m_vssApplication = VSSApplication.getInstance();
        m_vssApplication.addActivity(this);

        m_profile = Profile.getInstance(m_context);
        // m_nType has to be set before the data loads below, because it chooses between cloud and
        // local data.
        m_nType = m_profile.getDefaultView();
        m_chnFavorDBManager = FavorChaDBManager.getInstance(m_context, m_context.getString(R.string.home_favdev_default));
        m_logic = Logic.instance();

        initDate();
        getSharedData();
        initView();
        showView();
        initAdapter();
        getDevicesData();

        Common.getInstance().setDeviceManageActivityTwo(this);

        // 判断展开
        if (m_isFromActivity.equals("RealPlayerActivity") || m_isFromActivity.equals("BackPlayerActivity")) {
            List<Integer> deviceExpanding = DataCenter.deviceExpanding;
            if (!deviceExpanding.isEmpty()) {
                for (int i = 0; i < deviceExpanding.size(); i++) {
                    Integer integer = deviceExpanding.get(i);
                    // Entries in deviceExpanding are group positions.
                    m_deviseListRefreshListView.expandGroup(integer);
                }
            }
        }
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }
}
