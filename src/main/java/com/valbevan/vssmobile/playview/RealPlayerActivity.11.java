package com.valbevan.vssmobile.playview;

import android.content.Intent;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.RealPlayInfoDBManager;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.IndexViewPager;
import com.valbevan.vssmobile.view.opengl.yuv.GLFrameRenderer;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Live-view screen that tiles up to 16 playback windows (1, 4, 9 or 16 per page), numbered from 1.
 * Most per-window views are found in two steps: window number as a string, then a view key, then
 * the view.
 */
public class RealPlayerActivity extends BaseActivity implements LogicRealPlayListener , LogicTalkListener{
    private LinearLayout m_alarmOutput;
    private IndexViewPager m_winPager;
    int m_isSubStream;
    private Profile m_profile;
    private boolean m_showAlarmOut;
    private ImageButton m_menuBtn05;
    private ImageButton m_menuBtn06;
    private ImageButton m_menuBtn07;
    private ImageButton m_menuBtn08;
    private TextView m_menuTv05;
    private TextView m_menuTv06;
    private TextView m_menuTv07;
    private TextView m_menuTv08;
    private List<View> m_viewPagerList;
    private WinPagerAdapter m_winPagerAdapter;
    private ImageView m_winSelectImg01;
    private ImageView m_winSelectImg04;
    private ImageView m_winSelectImg09;
    private ImageView m_winSelectImg16;
    ImageButton m_audioButton01;
    ImageButton m_closebButton;
    LinearLayout m_bottomWin;
    int m_devNum;
    List<DevCart> m_devCartsList;
    List<DevCart> m_devCartsListBackup;
    List<Monitor> m_monitorsList;
    boolean m_isFullView;
    private float m_oldRate;
    private float m_oldRate180;
    private boolean m_isAddChannel;
    private boolean m_isPTZCommandMode;
    private boolean _isExpandMode;
    int m_clickFlag;
    private boolean m_restartVideo;
    private int m_num;
    private List<DevCart> m_allDevicesChnNum;
    /**
     * Indexes over every channel of every known device. The key is "did_channel", for example
     * device 7, channel 2 gives "7_2", and the index runs from 1 in list order.
     */
    private HashMap<String, DevCart> m_devicesChnNumDevCart;
    private HashMap<String, Integer> m_devicesChnNumIndexKey;
    private HashMap<Integer, String> m_indexKeyDevicesChnNum;
    /**
     * Same three indexes as above, but built over copies of the carts chosen for playback rather
     * than over all channels.
     */
    List<DevCart> m_devCartsTwoList;
    private HashMap<String, DevCart> m_devicesChnNumDevCartTwo;
    private HashMap<String, Integer> m_devicesChnNumIndexKeyTwo;
    private HashMap<Integer, String> m_indexKeyDevicesChnNumTwo;
    Hashtable<String, ImageView> m_AddChannelButtonList;
    HashMap<String, String> m_AddChannelIndexKeyList;
    Hashtable<String, GLSurfaceView> m_GLSurfaceViewList;
    Hashtable<String, GLFrameRenderer> m_GLFrameRendererList;
    HashMap<String, String> m_SurfaceViewIndexKeyList;
    Hashtable<String, TextView> m_StateDetailTextList;
    HashMap<String, String> m_StateDetailTextIndexKeyList;
    Hashtable<String, ImageView> m_RECViewList;
    HashMap<String, String> m_RECViewIndexKeyList;
    Hashtable<String, ImageView> m_BackImgerList;
    HashMap<String, String> m_BackImgerIndexKeyList;
    private boolean m_OpenAudio;
    boolean m_zoomState;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        m_isAddChannel = false;
        // Zoom state is reset only when exactly one window is open. Type 1 renderers are reset
        // unless their 180 view is open, and they save scaleX. Other types are reset only while
        // zoomed, and they save scaleY.
        if (m_monitorsList != null && m_monitorsList.size() == 1) {
            Monitor monitor = m_monitorsList.get(0);
            if (monitor != null && monitor.getRenderer() != null) {  // 判断当前界面是否是180界面
                if (monitor.getRenderer().getDevType() != 1) {
                    if (m_zoomState) {
                        monitor.getRenderer().cancelEnlarge();
                        m_oldRate = monitor.getRenderer().scaleY;
                        m_zoomState = false;
                    }
                }
                if (monitor.getRenderer().getDevType() == 1) {
                    if (monitor.getRenderer().getIs180Open() != 1) {
                        monitor.getRenderer().cancelEnlarge();
                        m_clickFlag = 0;
                        m_oldRate180 = monitor.getRenderer().scaleX;
                    }
                }
            }
        }
        // Result 1 only logs. Result 3 rebuilds the whole screen from the returned device list.
        // Any other code stops after the zoom reset above.
        if (resultCode == 1) {
            LogUtil.i("dbg_20170713", "返回按钮返回   resultCode " + resultCode);
        } else if (resultCode == 3) {

            m_restartVideo = false;

            if (m_zoomState) {
                m_zoomState = false;
            }
            // 从 后面 独立窗口  返回后 ,界面恢复成 初始状态
            if (m_isFullView && m_isPTZCommandMode && !m_showAlarmOut && !_isExpandMode) {
                LogUtil.i("dbg_20170713", "跳转前是 云台模式  = " + resultCode);
                m_isPTZCommandMode = false;
                resetView();
            } else if (m_isFullView && !m_isPTZCommandMode && m_showAlarmOut && !_isExpandMode){
                LogUtil.i("dbg_20170713", "跳转前是 开关模式  = " + resultCode);
                m_showAlarmOut = false;
                m_bottomWin.setVisibility(View.VISIBLE);
                m_alarmOutput.setVisibility(View.GONE);
                m_menuBtn05.setImageResource(R.drawable.alarmoutput_n);
                m_menuTv05.setTextColor(Color.rgb(0x97, 0x97, 0x97));
                m_menuBtn06.setImageResource(R.drawable.alarmoutput_n);
                m_menuTv06.setTextColor(Color.rgb(0x97, 0x97, 0x97));
            } else if (m_isFullView && !m_isPTZCommandMode && !m_showAlarmOut && _isExpandMode) {
                LogUtil.i("dbg_20170713", "跳转前是 展开模式  = " + resultCode);
                _isExpandMode = false;
                m_menuBtn07.setImageResource(R.drawable.spread_gray);
                m_menuTv07.setTextColor(Color.rgb(0x97, 0x97, 0x97));
            }
            m_isFullView = false;

            //清除之前播放的数据
            if (m_profile.getDefaultView() == 1) {
                RealPlayInfoDBManager.deleteLocal();
            }
            else {
                RealPlayInfoDBManager.deleteCloud();
            }
            m_allDevicesChnNum.clear();
            m_devicesChnNumDevCart.clear();
            m_devicesChnNumIndexKey.clear();
            m_indexKeyDevicesChnNum.clear();

            m_devCartsTwoList.clear();
            m_devicesChnNumDevCartTwo.clear();
            m_devicesChnNumIndexKeyTwo.clear();
            m_indexKeyDevicesChnNumTwo.clear();
            // -1 means no window is enlarged.
            m_SelectEnlargeIndex = -1;
            m_DisplayWinCountBackups = 1;
            m_devCartsListBackup.clear();

            m_devCartsList.clear();
            m_devNum = 0;
            List<DeviceInfo> devicesList = MagicBox.instance().getDevices();
            m_allDevicesChnNum.clear();
            if (devicesList != null) {
                for (int i = 0; i < devicesList.size(); i++) {
                    DeviceInfo deviceInfo = devicesList.get(i);
                    // Channels are numbered from 1. A channel count that cannot be parsed becomes
                    // 0, so that device adds no carts.
                    for (int j = 1; j <= SystemUtils.ConvertStringToInt(deviceInfo.getnChnNum(), 0); j++) {
                        DevCart devCart = new DevCart();
                        devCart.setDeviceInfo(deviceInfo);
                        devCart.setChannelNum(j);
                        m_allDevicesChnNum.add(devCart);
                    }
                }
                m_devicesChnNumDevCart.clear();
                m_devicesChnNumIndexKey.clear();
                m_indexKeyDevicesChnNum.clear();
                int did;
                int channelNum;
                String strKey;
                DevCart devCart;
                for (int i = 0; i < m_allDevicesChnNum.size(); i++) {
                    devCart = m_allDevicesChnNum.get(i);
                    did = devCart.getDeviceInfo().getDid();
                    channelNum = devCart.getChannelNum();
                    strKey = did + "_" + channelNum;
                    m_devicesChnNumDevCart.put(strKey, devCart);
                    m_devicesChnNumIndexKey.put(strKey, i + 1);
                    m_indexKeyDevicesChnNum.put(i + 1, strKey);
                }
            }
            new ArrayList<>();
            if (m_devCartsList == null) {
                m_devCartsList = new ArrayList<DevCart>();
                m_devNum = 0;
            }
            // On this path the result Intent must not be null, because the device list is read
            // from it.
            Serializable lstRealPlayerDevices = data.getSerializableExtra("RealPlayer_devices");
            if (lstRealPlayerDevices != null) {
                List<DevCart> devCartsList = (List<DevCart>)data.getSerializableExtra("RealPlayer_devices");
                // At most the first 16 carts are kept, and each is given window j + 1, so window
                // numbers run from 1 to 16.
                if (devCartsList.size() > 16) {
                    for (int j = 0; j < 16; j++) {
                        DevCart devCart = new DevCart();
                        devCart.setDevCart(devCartsList.get(j));
                        devCart.setPlay_WinIndex(j + 1);
                        m_devCartsList.add(devCart);
                    }
                } else {
                    for (int j = 0; j < devCartsList.size(); j++) {
                        DevCart devCart = new DevCart();
                        devCart.setDevCart(devCartsList.get(j));
                        devCart.setPlay_WinIndex(j + 1);
                        m_devCartsList.add(devCart);
                    }
                }
                m_devNum = m_devCartsList.size();
            }
            if (m_devCartsList != null) {
                for (DevCart devCart : m_devCartsList) {
                    DevCart devCartTemp = new DevCart();
                    devCartTemp.setDevCart(devCart);
                    m_devCartsTwoList.add(devCartTemp);
                }
            }
            int did;
            int channelNum;
            String strKey;
            DevCart devCart;
            for (int i = 0; i < m_devCartsTwoList.size(); i++) {
                devCart = m_devCartsTwoList.get(i);
                did = devCart.getDeviceInfo().getDid();
                channelNum = devCart.getChannelNum();
                strKey = did + "_" + channelNum;
                m_devicesChnNumDevCartTwo.put(strKey, devCart);
                m_devicesChnNumIndexKeyTwo.put(strKey, i + 1);
                m_indexKeyDevicesChnNumTwo.put(i + 1, strKey);
            }
            m_winSelectImg01.setBackgroundResource(R.drawable.channelx1);
            m_winSelectImg04.setBackgroundResource(R.drawable.channelx4);
            m_winSelectImg09.setBackgroundResource(R.drawable.channelx9);
            m_winSelectImg16.setBackgroundResource(R.drawable.channelx16);
            // The layout is the smallest grid that fits the device count. For example, 1 device
            // gives 1 window, 3 give 4, 6 give 9 and 12 give 16. With no devices the 4-window grid
            // is used.
            if (m_devNum == 1) {
                m_DisplayWinCount = 1;
                m_winSelectImg01.setBackgroundResource(R.drawable.channelx1_c);
            } else if (m_devNum > 1 && m_devNum <= 4) {
                m_DisplayWinCount = 4;
                m_winSelectImg04.setBackgroundResource(R.drawable.channelx4_c);
            } else if (m_devNum > 4 && m_devNum <= 9) {
                m_DisplayWinCount = 9;
                m_winSelectImg09.setBackgroundResource(R.drawable.channelx9_c);
            } else if (m_devNum > 9 && m_devNum <= 16) {
                m_DisplayWinCount = 16;
                m_winSelectImg16.setBackgroundResource(R.drawable.channelx16_c);
            } else if (m_devNum < 1) {
                m_DisplayWinCount = 4;
                m_winSelectImg04.setBackgroundResource(R.drawable.channelx4_c);
            }
            arrayPlayWindow(m_DisplayWinCount);
            for (int i = 0; i < m_DisplayWinCount; i++) {
                if (m_SurfaceViewIndexKeyList.containsKey(""+(i+1))) {
                    strKey = m_SurfaceViewIndexKeyList.get(""+(i+1));
                    if (m_GLSurfaceViewList.containsKey(strKey)) {
                        GLSurfaceView sf = m_GLSurfaceViewList.get(strKey);
                        if (sf.getVisibility() == View.GONE) {
                            sf.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Renderers and surfaces are detached from the old monitors before the list is
                // rebuilt below, so they are not left bound to stale monitors.
                if (m_monitorsList.size() > i) {
                    m_monitorsList.get(i).setRenderer(null);
                    m_monitorsList.get(i).setTileViewYUV(null);
                    m_monitorsList.get(i).setSoftDecoder(null);
                    m_monitorsList.get(i).setPlay_status(-1);
                }
            }
            // Surfaces past the new window count, up to window 16, are hidden.
            for (int i = m_DisplayWinCount; i < 16; i++) {
                if (m_SurfaceViewIndexKeyList.containsKey("" + (i + 1))) {
                    strKey = m_SurfaceViewIndexKeyList.get("" + (i + 1));
                    if (m_GLSurfaceViewList.containsKey(strKey)) {
                        GLSurfaceView sf = m_GLSurfaceViewList.get(strKey);
                        if (sf.getVisibility() == View.VISIBLE) {
                            sf.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Any grid larger than one window forces sub-stream 1. A single window keeps the
            // user's m_isSubStream setting.
            int nSubStream = m_isSubStream;
            if (m_DisplayWinCount > 1) {
                nSubStream = 1;
            }
            m_monitorsList.clear();
            for (int i = 0; i < m_DisplayWinCount; i++) {
                Monitor monitor = new Monitor();
                m_monitorsList.add(monitor);
            }
            for (Monitor monitor : m_monitorsList) {
                monitor.setIsSubStream(nSubStream);
            }
            // A window gets a renderer only when both its surface and its renderer exist under the
            // same key. Otherwise the monitor stays unbound.
            for (int i = 0; i < m_DisplayWinCount; i++) {
                if (m_SurfaceViewIndexKeyList.containsKey(""+(i+1))) {
                    strKey = m_SurfaceViewIndexKeyList.get(""+(i+1));
                    if (m_GLSurfaceViewList.containsKey(strKey)) {
                        GLSurfaceView sf = m_GLSurfaceViewList.get(strKey);
                        GLFrameRenderer renderer = m_GLFrameRendererList.get(strKey);
                        if (renderer != null && sf != null && m_monitorsList != null && m_monitorsList.size() > i) {
                            m_monitorsList.get(i).setRenderer(renderer);
                            m_monitorsList.get(i).setTileViewYUV(sf);
                        }
                    }
                }
            }
            // Only min(cart count, window count) carts are placed. For example, 6 carts in a
            // 9-window grid places 6.
            int nCartsCount = 0;
            if (m_devCartsList.size() > m_DisplayWinCount) {
                nCartsCount = m_DisplayWinCount;
            } else {
                nCartsCount = m_devCartsList.size();
            }
            if (nCartsCount > 0) {
                Monitor monitor;
                for (int i = 0; i < nCartsCount; i++) {
                    int nWinIndex = m_devCartsList.get(i).getPlay_WinIndex();
                    // Play_WinIndex starts at 1, so this check keeps nWinIndex - 1 inside the
                    // monitor list.
                    if (m_monitorsList.size() >= nWinIndex) {
                        monitor = m_monitorsList.get(nWinIndex - 1);
                        monitor.setDevCart(m_devCartsList.get(i));
                        monitor.setDevID(m_devCartsList.get(i).getDeviceInfo().getDid());
                        monitor.setChnID(m_devCartsList.get(i).getChannelNum());
                        monitor.setPlay_status(-1);
                    }
                }
            }
            m_viewPagerList = new ArrayList<View>();
            m_num = m_allDevicesChnNum.size();
            // Five pages are inflated, all using the same layout for the current window count.
            for (int i = 0; i < 5; i++) {
                if (m_DisplayWinCount == 1) {
                    View inflate = getLayoutInflater().inflate(R.layout.activity_realplayer_win01 , null);
                    m_viewPagerList.add(inflate);
                } else if (m_DisplayWinCount == 4) {
                    View inflate = getLayoutInflater().inflate(R.layout.activity_realplayer_win04 , null);
                    m_viewPagerList.add(inflate);
                } else if (m_DisplayWinCount == 9) {
                    View inflate = getLayoutInflater().inflate(R.layout.activity_realplayer_win09 , null);
                    m_viewPagerList.add(inflate);
                } else if (m_DisplayWinCount == 16) {
                    View inflate = getLayoutInflater().inflate(R.layout.activity_realplayer_win16 , null);
                    m_viewPagerList.add(inflate);
                }

            }
            m_winPager.setLastValue(-1);
            m_winPagerAdapter = new WinPagerAdapter(m_viewPagerList);
            m_winPager.setAdapter(m_winPagerAdapter);
            controlLeftAndRightSlide(true);
            initPlayView(0);
            //设置播放页号
            m_winPager.setCurrentItem(5000);
            m_winPagerAdapter.notifyDataSetChanged();
            initShowAllControlsNew();
            if (m_DisplayWinCount > 1) {
                // A previous selection is kept if it still falls within 1..m_DisplayWinCount;
                // otherwise window 1 is selected.
                if (m_selectWinIndex > 0 && m_selectWinIndex <= m_DisplayWinCount) {
                    choosePlayViewNew(m_selectWinIndex); //显示对应播放窗口为选中状态
                } else {
                    choosePlayViewNew(1); //显示对应播放窗口为选中状态
                }

            } else {
                choosePlayViewNew(1); //显示对应播放窗口为选中状态
            }

            // Playback starts last, after monitors, surfaces and pages have all been set up.
            startRealPlay();

        }
    }

    //新处理窗口按钮显示、隐藏方式：


    private int m_selectWinIndex = 0; //当前选择的窗口号，默认为0

    /**
     * 显示或隐藏窗口图标 描述
     *
     * @param nWinIndex 窗口序号（从1开始）
     * @param blnShow true-显示，false-隐藏
     */
    private void showAddButtonNew(int nWinIndex, boolean blnShow) {
        // Lookup is window number, then key, then button. If either step misses, nothing changes.
        ImageView imageView = null;
        String strKey = "";
        if (m_AddChannelIndexKeyList.containsKey("" + nWinIndex)) {
            strKey = m_AddChannelIndexKeyList.get("" + nWinIndex);
            if (m_AddChannelButtonList.containsKey(strKey)) {
                imageView = m_AddChannelButtonList.get(strKey);
            }
        }
        if (imageView != null) {
            int i = 0;
            if (blnShow) {
                i = View.VISIBLE;
            } else {
                i = View.GONE;
            }
            try {
                imageView.setVisibility(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据窗口号显示或隐藏背景图片
     *
     * @param nWinIndex 指定窗口号
     * @param blnShow   显示或者隐藏
     */
    private void showImgBackgroundNew(int nWinIndex, boolean blnShow) {
        // This clears any bitmap and paints the window with the surfaceviewbg colour. The blnShow
        // value does not affect the result.
        String imgerId = null;
        if (m_BackImgerIndexKeyList != null && i <= m_BackImgerIndexKeyList.size()) {
            imgerId = m_BackImgerIndexKeyList.get(""+nWinIndex);
            ImageView imageView = m_BackImgerList.get(imgerId);
            if (imageView != null) {
                imageView.setImageBitmap(null);
                imageView.setBackgroundColor(getResources().getColor(R.color.surfaceviewbg));
                LogUtil.e("dbg_20170806", "灰色  窗口 = " + nWinIndex);
            } else {
                try {
                    LogUtil.e("dbg", "error : 003");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 显示或隐藏窗口状态描述信息-适用于本类中状态的显示
     *
     * @param nWinIndex 窗口序号（从1开始）
     * @param blnShow   true-显示，false-隐藏
     */
    private void showDetailTextNew(int nWinIndex, boolean blnShow) {
        // -1 leaves the existing text unchanged.
        showDetailTextNew(nWinIndex, blnShow, -1);
    }

    /**
     * 显示或隐藏窗口状态描述信息, 并且设置状态文本信息
     */
    private void showDetailTextNew(int nWinIndex, boolean blnShow, int stringId) {
        TextView f_detailTextView = null;
        String strKey = "";
        if (m_StateDetailTextIndexKeyList.containsKey("" + nWinIndex)) {
            strKey = m_StateDetailTextIndexKeyList.get("" + nWinIndex);
            if (m_StateDetailTextList.containsKey(strKey)) {
                f_detailTextView = m_StateDetailTextList.get(strKey);
            }
        }
        if (f_detailTextView != null) {
            int i = 0;
            if (blnShow) {
                i = View.VISIBLE;
            } else {
                i = View.GONE;
            }
            try {
                f_detailTextView.setVisibility(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Text is set only when the view was found and a real resource id was passed.
            if (stringId != -1) {
                f_detailTextView.setText(stringId);
            }
        }
    }

    /**
     * 初始化时，显示或隐藏录像标识图片 描述
     */
    private void initShowRECImageNew(int nWinCount) {
        ImageView imgView = null;
        String strKey = "";
        String strValue = "";
        // Entry keys are window numbers as strings. Windows above nWinCount are hidden and the
        // rest are shown. With 4 windows, "5" to "16" are hidden. A key that cannot be parsed
        // reads as 0, so its view is shown.
        for(Map.Entry<String, String> entry: m_RECViewIndexKeyList.entrySet()) {
            strValue = entry.getValue().toString();
            strKey = entry.getKey();
            imgView = m_RECViewList.get(strValue);

            if (SystemUtils.ConvertStringToInt(strKey, 0) > nWinCount) {
                imgView.setVisibility(View.GONE);
            } else {
                imgView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * 显示或隐藏录像标识图片
     */
    private void showRECImageNew(int nWinIndex, boolean blnShow) {
        ImageView recView = null;
        String strKey = "";
        // When no view matches nWinIndex, recView stays null.
        if (m_RECViewIndexKeyList.containsKey("" + nWinIndex)) {
            strKey = m_RECViewIndexKeyList.get("" + nWinIndex);
            if (m_RECViewList.containsKey(strKey)) {
                recView = m_RECViewList.get(strKey);
            }
        }

        int i = 0;
        if (blnShow) {
            i = View.VISIBLE;
        } else {
            i = View.GONE;
        }
        try {
            recView.setVisibility(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //启用关闭按钮，包括设置可用状态和透明度--竖屏
    private void enableCloseButton() {

        m_closebButton.setEnabled(true);
        // 255 makes the button's drawable fully opaque again.
        m_closebButton.getDrawable().setAlpha(255);
        m_closebButton.invalidate();
    }

    //选中声音选择按钮--竖屏
    private void selectAudioButtonNew() {
        m_menuBtn08.setImageResource(R.drawable.sound);
        m_menuTv08.setTextColor(Color.rgb(0x3e, 0x9b, 0xfe));
        m_audioButton01.setImageResource(R.drawable.extend_audio_on);
        // m_OpenAudio tracks audio state only here and in disselectAudioButtonNew. The landscape
        // variants change the icon without updating it.
        m_OpenAudio = true;
    }

    //取消选中声音选择按钮--竖屏
    private void disselectAudioButtonNew() {
        m_menuBtn08.setImageResource(R.drawable.sound_c);
        m_menuTv08.setTextColor(Color.rgb(0x97, 0x97, 0x97));
        m_audioButton01.setImageResource(R.drawable.extend_audio_off);
        m_OpenAudio = false;
    }

    //选中声音选择按钮--横屏
    private void selectAudioButtonLand() {
        // Only the icon changes; m_OpenAudio is left as it is.
        m_audioButton01.setImageResource(R.drawable.extend_audio_on);
    }

    //取消选中声音选择按钮--横屏
    private void disselectAudioButtonLand() {
        m_audioButton01.setImageResource(R.drawable.extend_audio_off);
    }



    /**
     * Only 1, 4, 9 or 16 are assigned here, and each selects the matching window layout.
     */
    private int m_DisplayWinCount;    //当前打开的窗口数
    private int m_SelectEnlargeIndex;  //选中的放大窗口

    private int m_DisplayWinCountBackups;

    int i;


}
