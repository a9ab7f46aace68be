package com.valbevan.vssmobile.home.devices;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.entity.ChaFavorNameInfo;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.EnumFuctionID;
import com.valbevan.vssmobile.home.AddP2PDeviceActivity;
import com.valbevan.vssmobile.home.devices.adddevice.AddDevicesActivityNew;
import com.valbevan.vssmobile.playview.RealPlayerActivity;
import com.valbevan.vssmobile.utils.BaiduLocationAndFunctionCount;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备管理
 */
public class DeviceManageActivityTwo extends FragmentActivity {
    // 上下文
    public static Context m_context;
    // 顶部导航栏
    private DeviceUINavigationBar m_navigationBar;
    /**
     * Type 0 selects AddP2PDeviceActivity and the cloud delete dialog; any other value selects
     * AddDevicesActivityNew and the local delete dialog.
     */
    private int m_nType = 0;
    /**
     * Compared with equals() throughout, so it must never be null; the default keeps the home-page
     * behaviour when no source is given.
     */
    private String m_isFromActivity = "MainActivity";
    private boolean m_isFromMainActivity = false;

    // 重复点击的时候使用，获得当前点击的界面
    private int m_currTitle = -1;
    // 设备管理页面的ViewPager
    private ViewPager m_deviceManageViewPager;

    // 设备列表图片
    private ImageView m_deviceListTabImg;
    private TextView m_deviceListTabTv;
    // 通道收藏夹图片
    private ImageView m_channelFavoriteTabImg;
    private TextView m_channelFavoriteTabTv;
    // 历史记录图片
    private ImageView m_historyTabImg;
    private TextView m_historyTabTv;

    // 设备列表标签栏列表
    private ArrayList<LinearLayout> m_deviceManageButtonTabList = new ArrayList<LinearLayout>();
    // 存放各个界面的列表
    private ArrayList<View> m_deviceManageViewPagerList = new ArrayList<View>();

    // 选中的设备列表
    private List<DeviceInfo> m_devicesListSelectDevices = new ArrayList<DeviceInfo>();
    // 选中的通道列表
    private List<DevCart> m_devicesListSelectChannels = new ArrayList<DevCart>();
    // 选中的设备列表下的通道
    HashMap<String, String> m_devicesListSelectDevAndChannelsList = new LinkedHashMap<String, String>();

    // 通道收藏夹列表
    private ExpandableListView m_chnFavoritesListView;
    // 通道收藏夹列表适配器
    private ChnFavoriteListViewAdapter m_chnFavoriteListViewAdapter;
    // 通道收藏夹列表数据
    private List<ChaFavorNameInfo> m_chnFavorList = new ArrayList<ChaFavorNameInfo>();

    // 通道收藏夹选中的收藏夹
    List<String> m_chnFavoriteSelectChnFavorite = new ArrayList<String>();
    // 通道收藏夹选中的通道列表
    private HashMap<String, String> m_chnFavoriteSelectChn = new LinkedHashMap<String, String>();
    /********* 历史记录数据源 ********/
    //历史记录列表
    private ExpandableListView m_historyListView;
    //历史记录列表适配器
    private HistryListViewAdapter m_histryListViewAdapter;

    // 历史记录选中的通道列表
    HashMap<String, DevCart> m_historySelectChannelsList = new LinkedHashMap<String, DevCart>();
    // 历史记录选中通道列表
    private List<DevCart> m_historyListSelectChannels = new ArrayList<DevCart>();



    /************ 为悬浮菜单设置点击监听 *****************/
    private class FloatingMenuOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 设备列表页面，播放按钮
                case R.id.home_devslist_play:
                    // 播放
                    ShowRealPlayView(R.id.home_devslist_play);
                    break;
                // 设备列表页面。播放按钮01
                case R.id.home_devslist_play_01:
                    // 播放
                    ShowRealPlayView(R.id.home_devslist_play_01);
                    break;
                // 设备列表页面。通道收藏夹按钮
                case R.id.home_devslist_addchanfavorite:
                    LogUtil.i("jhk_20170221", "设备列表页面。通道收藏夹按钮");
                    // If getDevicesListSelectChannels() returns null, nothing happens and no toast
                    // is shown.
                    if (m_devicesListSelectDevAndChannelsList != null && m_devicesListSelectDevAndChannelsList.size() > 0) {
                        // 获得选中的通道列表
                        m_devicesListSelectChannels = getDevicesListSelectChannels();
                        if (m_devicesListSelectChannels != null) {
                            // 统计功能
                            BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.DEVICE_FAV_CHN);
                            // 显示添加通道收藏夹的对话框
                            showAddChannelToFavDialog(m_devicesListSelectChannels);
                        }
                    } else {
                        // 提示用户选择通道
                        Toast.makeText(m_context, R.string.home_select_chn, Toast.LENGTH_SHORT).show();
                    }
                    LogUtil.i("jhk_20170221", "设备列表页面 通道收藏夹按钮");
                    break;
                // 设备列表页面，添加设备按钮
                case R.id.home_devslist_adddev:
                    LogUtil.i("jhk_20170221", "设备列表页面 添加设备按钮");
                    // 点击 添加设备工具，进入添加设备页面
                    Intent intent = new Intent();
                    if (m_nType == 0)
                        intent.setClass(DeviceManageActivityTwo.this, AddP2PDeviceActivity.class);
                    else
                        intent.setClass(DeviceManageActivityTwo.this, AddDevicesActivityNew.class);

                    // Request code 2 must match the check in the result handler for the add-device
                    // screen.
                    startActivityForResult(intent, 2);
                    break;
                case R.id.device_manage_chnfavorites_paly:
                    LogUtil.i("jhk_20170221", "通道收藏夹 播放按钮");
                    // 播放按钮
                    ShowRealPlayView(R.id.device_manage_chnfavorites_paly);
                    break;
                case R.id.device_manage_history_play:
                    LogUtil.i("jhk_20170221", "历史记录 播放按钮");
                    // 播放按钮
                    ShowRealPlayView(R.id.device_manage_history_play);
                    break;

                default:
                    break;
            }
        }
    }

    /************* 顶部导航栏按钮监听 *********************/
    private class DeviceUINavigationBarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Tags missing or not convertible become 0 and fall to the default branch, so only
            // views tagged 1 (back) or 2 (right button) do anything.
            int nTag = SystemUtils.ConvertObjectToInt(v.getTag(), 0);
            switch (nTag) {
                case 1:
                    // 点击离开这个Activity，点击返回按钮
                    if (m_isFromActivity.equals("RealPlayerActivity")) {
                        Intent intent = new Intent();
                        intent.setClass(DeviceManageActivityTwo.this, RealPlayerActivity.class);
                        intent.putExtra("fromMainActivity", m_isFromMainActivity);

                        // 通知实时预览页面更新数据
                        if (m_devicesListSelectChannels != null && m_devicesListSelectChannels.size() > 0) {
                            // Added only when channels are selected, so the receiver must handle
                            // the extra being absent.
                            intent.putExtra("RealPlayer_devices", (Serializable) m_devicesListSelectChannels);
                        }

                        // Each source gets its own result code: 1 for RealPlayerActivity, 0 for
                        // BackPlayerActivity, 5 for RemotePlayerActivity and none for
                        // MainActivity, so callers tell the cases apart by code.
                        setResult(1, intent);
                        LogUtil.i("jhk_20170221", "通道选择返回实时预览");
                    } else if (m_isFromActivity.equals("BackPlayerActivity")) {
                        // Hands the list received in the starting intent back unchanged under a
                        // different key, so the caller gets its own selection back.
                        List<DevCart> addChannelActivity = (List<DevCart>) getIntent()
                                .getSerializableExtra("AddChannelActivity");
                        Intent intent = new Intent();
                        intent.putExtra("AddChannelList", (Serializable) addChannelActivity);
                        setResult(0, intent);
                    } else if (m_isFromActivity.equals("MainActivity")) {
                        LogUtil.i("jhk_20170221", " 设备管理 返回 到主页");
                    } else if (m_isFromActivity.equals("RemotePlayerActivity")) {
                        setResult(5);
                    }
                    // Runs for every source, including unknown ones, which simply finish with no
                    // result set.
                    finish();
                    break;
                case 2:
                    // 点击右侧按钮
                    if (m_isFromActivity.equals("MainActivity")) {

                        // Stays -1 when the pager is null or getCurrentItem() throws, which lands
                        // in the "failed" case below.
                        int currentItem = -1;
                        if(m_deviceManageViewPager != null) {
                            try {
                                currentItem = m_deviceManageViewPager.getCurrentItem();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        LogUtil.i("jhk_20170221","删除按钮 currentItem ="+currentItem);
                        // Page indices follow the order of views in m_deviceManageViewPagerList: 0
                        // device list, 1 channel favorites, 2 history; the history page has no
                        // right-button action here.
                        switch (currentItem){
                            // 获取页面id失败
                            case -1:
                                LogUtil.i("jhk_20170221 ","获取页面id失败");
                                break;
                            // 删除设备，设备列表
                            case 0:
                                LogUtil.i("jhk_20170221 ","删除设备列表中的设备");
                                m_devicesListSelectDevices = getDevicesListSelectDevices();
                                LogUtil.i("jhk_20161208", "选中的设备数量=" + m_devicesListSelectDevices.size());
                                if (m_devicesListSelectDevices != null && m_devicesListSelectDevices.size() > 0) {
                                    if (m_nType == 0)
                                        ShowDeleteCloudDeviceInfoDialog();
                                        // 删除本地设备
                                    else
                                        ShowDeleteLocalDeviceInfoDialog();
                                } else {
                                    // 先选中再删除
                                    Toast.makeText(m_context, getResources().getString(R.string.alertMsg60), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            // 通道收藏夹页面 删除设备
                            case 1:
                                // 提示用户至少选择一项
                                if (m_chnFavoriteSelectChn.size() < 1 && m_chnFavoriteSelectChnFavorite.size() < 1) {
                                    // 提示用户至少选择一个通道
                                    Toast.makeText(m_context, R.string.home_select_chn, Toast.LENGTH_SHORT).show();
                                    // Returns rather than breaks, ending the whole click handler;
                                    // nothing follows the switch, so the effect is the same.
                                    return;
                                }
                                showChnFavDialog();
                                LogUtil.i("jhk_20170221 ","删除通道收藏夹中的设备");
                                break;
                            case 2:
                                break;
                            default:
                                break;
                        }

                    } else {
                        if (!m_isFromActivity.equals("MainActivity")) {

                            if (m_deviceManageButtonTabList != null) {

                                // 主要是为了分清楚点击的是哪一个按钮
                                // 设备列表
                                if (m_currTitle == R.id.home_device_manage_layout01) {
                                    if (m_devicesListSelectDevAndChannelsList != null
                                            && m_devicesListSelectDevAndChannelsList.size() > 0) {
                                        // 获得选中的通道列表
                                        m_devicesListSelectChannels = getDevicesListSelectChannels();
                                        if (m_devicesListSelectChannels != null) {
                                            // 统计功能
                                            BaiduLocationAndFunctionCount
                                                    .updataFunctionCount(EnumFuctionID.DEVICE_FAV_CHN);
                                            // 显示添加通道收藏夹的对话框
                                            showAddChannelToFavDialog(m_devicesListSelectChannels);
                                        }
                                    } else {
                                        // 提示用户选择通道
                                        Toast.makeText(m_context, R.string.home_select_chn, Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // 通道收藏夹
                                else if (m_currTitle == R.id.home_device_manage_layout03) {
                                    LogUtil.i("jhk_20170519 ", "通道选择页面，收藏夹 编辑按钮");
                                    // 提示用户至少选择一项
                                    if (m_chnFavoriteSelectChn.size() < 1 && m_chnFavoriteSelectChnFavorite.size() < 1) {
                                        // 提示用户至少选择一个通道
                                        Toast.makeText(m_context, R.string.home_select_chn, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    showChnFavDialog();
                                    LogUtil.i("jhk_20170221 ", "删除通道收藏夹中的设备");
                                }
                                // 历史记录
                                else if (m_currTitle == R.id.home_device_manage_layout05) {
                                    LogUtil.i("jhk_20170519 ", "通道选择页面，历史记录 添加收藏夹按钮");

                                    if (m_historySelectChannelsList != null && m_historySelectChannelsList.size() > 0) {
                                        // 获得选中的通道列表
                                        m_historyListSelectChannels = getHistoryListSelectChannels();
                                        // Unlike the device-list path, an empty result is also
                                        // skipped here, so the dialog never opens with zero
                                        // channels.
                                        if (m_historyListSelectChannels != null && m_historyListSelectChannels.size() > 0) {
                                            // 统计功能
                                            BaiduLocationAndFunctionCount
                                                    .updataFunctionCount(EnumFuctionID.DEVICE_FAV_CHN);
                                            // 显示添加通道收藏夹的对话框
                                            showAddChannelToFavDialog(m_historyListSelectChannels);
                                        }
                                    } else {
                                        // 提示用户选择通道
                                        Toast.makeText(m_context, R.string.home_select_chn, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;
            }

        }

    }


    /************ 设备管理页面的ViewPager适配器 **********************/
    public class DeviceManageViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        /**
         * Must be called before the pager uses this adapter; getCount() and the item methods read
         * views directly.
         */
        public void setViews(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem() returns the page view itself as
            // its key.
            return view == object;
        }

        /**
         * Only detaches the view from the pager; it stays in the list and is added again by
         * instantiateItem().
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

    }


    /********** 点击切换标签监听 ************/
    public class DevManageTabOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // A repeat click on the active tab returns before anything else, so the favorites or
            // history data is not reloaded either.
            if (m_currTitle == v.getId()) {
                LogUtil.i("jhk_20170221 ", "重复点击 不执行");
                return;
            }
            m_currTitle = v.getId();

            if (m_deviceManageViewPagerList != null && m_deviceManageViewPagerList.size() > 0) {
                // Tab i must sit at the same index as page i; if the two lists fall out of order,
                // a tab opens the wrong page.
                for (int i = 0; i < m_deviceManageButtonTabList.size(); i++) {
                    if (m_currTitle == m_deviceManageButtonTabList.get(i).getId()) {
                        m_deviceManageViewPager.setCurrentItem(i);
                        LogUtil.i("jhk_20170221", "当前设置的viewPage游标位置 = " + i);
                    }
                }
            }
            // 选中背景色消失
            switch (v.getId()) {
                // 设备列表
                case R.id.home_device_manage_layout01:
                    resetTabBackgroundColour(m_deviceListTabTv, m_deviceListTabImg);
                    // 从RealPlayerActivity进入到设备列表页面，则显示右侧按钮
                    if (m_isFromActivity.equals("RealPlayerActivity")) {
                        // The right button is shown only for the RealPlayerActivity source; its
                        // icon is switched per tab (add to favorites here, delete on the favorites
                        // tab).
                        m_navigationBar.getBtn_right().setVisibility(View.VISIBLE);
                        m_navigationBar.getBtn_right().setImageResource(R.drawable.common_navi_btnright_addfav);
                    }

                    LogUtil.i("jhk_20170221 ", "设备列表" + m_deviceManageViewPager.getCurrentItem() + "页卡游标");

                    break;
                // 通道收藏夹
                case R.id.home_device_manage_layout03:
                    resetTabBackgroundColour(m_channelFavoriteTabTv, m_channelFavoriteTabImg);

                    // 从RealPlayerActivity进入到通道收藏夹页面，则显示右侧按钮
                    if (m_isFromActivity.equals("RealPlayerActivity")) {
                        m_navigationBar.getBtn_right().setVisibility(View.VISIBLE);
                        m_navigationBar.getBtn_right().setImageResource(R.drawable.delete_white);
                    }
                    // 展开记录中的收藏夹，移除已不存在的收藏夹记录
                    if (!m_isFromActivity.equals("MainActivity")) {
                        // The map holds favorite names against a type; only entries whose value
                        // equals m_nType are checked, and entries for other types are left alone.
                        Map<String, Integer> favoricesExpanding = DataCenter.favoricesExpanding;
                        // 用于标记组 收藏夹
                        if (favoricesExpanding != null && m_chnFavorList != null) {
                            // Removal goes through the iterator, because removing from the map
                            // directly while looping would throw ConcurrentModificationException.
                            Iterator<Map.Entry<String, Integer>> iter = favoricesExpanding.entrySet().iterator();
                            while (iter.hasNext()) {
                                Map.Entry<String, Integer> entry = iter.next();

                                String favName = entry.getKey();
                                int strKey = entry.getValue();
                                if (strKey == m_nType) {
                                    Boolean contains = false;
                                    for (int i = 0; i < m_chnFavorList.size(); i++) {
                                        if (m_chnFavorList.get(i).getFavorname().equals(favName)) {
                                            contains = true;
                                            // The group index is the position in m_chnFavorList as
                                            // held at this point, before getChnFavoriteData()
                                            // reloads it below.
                                            m_chnFavoritesListView.expandGroup(i);
                                            break;
                                        }
                                    }
                                    if (!contains) {
                                        iter.remove();
                                    }
                                }
                            }
                        }
                    }

                    // 重新获得通道收藏夹列表数据
                    getChnFavoriteData();
                    // 刷新数据
                    m_chnFavoriteListViewAdapter.notifyDataSetChanged();

                    LogUtil.i("jhk_20170221 ", "通道收藏夹" + m_deviceManageViewPager.getCurrentItem() + "页卡游标");
                    break;
                // 历史记录
                case R.id.home_device_manage_layout05:
                    resetTabBackgroundColour(m_historyTabTv, m_historyTabImg);
                    // 从RealPlayerActivity进入到历史记录页面，则显示右侧按钮
                    if (m_isFromActivity.equals("RealPlayerActivity")) {
                        m_navigationBar.getBtn_right().setVisibility(View.VISIBLE);
                        m_navigationBar.getBtn_right().setImageResource(R.drawable.common_navi_btnright_addfav);
                    }
                    // 获得历史记录数据
                    getHistoryData();
                    int groupCount = m_histryListViewAdapter.getGroupCount();
                    // 默认展开
                    if (groupCount > 2) {
                        // 展开最上面的两个历史记录
                        m_historyListView.expandGroup(0);
                        m_historyListView.expandGroup(1);
                    } else if (groupCount > 1) {
                        // 展开最近的一个
                        m_historyListView.expandGroup(0);
                    }
                    LogUtil.i("jhk_20170221", "历史纪录" + m_deviceManageViewPager.getCurrentItem() + "页卡游标");
                    break;

                default:
                    break;
            }

        }

    }
}
