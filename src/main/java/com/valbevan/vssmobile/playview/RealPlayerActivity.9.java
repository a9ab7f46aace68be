package com.valbevan.vssmobile.playview;

import P2P.SDK;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.common.FLAlertView;
import com.valbevan.vssmobile.db.RealPlayInfoDBManager;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.EnumFuctionID;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.utils.BaiduLocationAndFunctionCount;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SystemUtils;
import java.util.HashMap;
import java.util.List;

public class RealPlayerActivity extends BaseActivity implements LogicRealPlayListener, LogicTalkListener {

    private Logic m_logic;
    private Profile m_profile;
    private Context m_context;

    /**
     * 1-based index of the selected window; 0 means none.
     */
    private int m_selectWinIndex = 0;
    /**
     * 1 selects the sub stream, any other value the main stream.
     */
    int m_isSubStream;
    boolean m_isFullView; // 全屏模式下

    private boolean m_isTalking;

    List<DevCart> m_devCartsList;
    List<DevCart> m_devCartsListBackup;
    List<Monitor> m_monitorsList;

    private ImageButton menu_btn03;
    private TextView menu_tv03;

    private boolean m_showAlarmOut;
    private LinearLayout m_alarmOutput;
    private ImageButton m_menuBtn05;
    private ImageButton m_menuBtn06;
    private ImageButton m_menuBtn07;

    private TextView m_menuTv05;
    private TextView m_menuTv06;
    private TextView m_menuTv07;
    private LinearLayout m_menuLayout03;
    LinearLayout m_bottomWin;

    boolean m_isRecord;

    private boolean m_isPTZCommandMode;//是否是云台模式
    private boolean _isExpandMode;

    private List<DevCart> m_allDevicesChnNum;
    private HashMap<String, DevCart> m_devicesChnNumDevCart;
    private HashMap<String, Integer> m_devicesChnNumIndexKey;
    private HashMap<Integer, String> m_indexKeyDevicesChnNum;

    List<DevCart> m_devCartsTwoList;
    private HashMap<String, DevCart> m_devicesChnNumDevCartTwo;
    private HashMap<String, Integer> m_devicesChnNumIndexKeyTwo;
    private HashMap<Integer, String> m_indexKeyDevicesChnNumTwo;

    private int warnCount;
    private int m_SelectEnlargeIndex;
    /**
     * Number of windows shown; it limits how many monitors startRealPlay opens.
     */
    private int m_DisplayWinCount;
    int i;
    boolean m_zoomState;

    private Handler PlayViewControlHandler;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // Back is consumed and ignored while talking; the user must stop the talk first.
                // Otherwise the device list is exited.
                if (m_isTalking) {
                    Toast.makeText(this, R.string.stop_talk, Toast.LENGTH_SHORT).show();
                } else {
                    exitDeleteDeviceNew();
                }
                break;
            default:
                res = super.onKeyDown(keyCode, event);
                break;
        }

        return res;
    }

    private Handler switchWinCount;

    private void CloseAllMonitors() {
        if(m_monitorsList != null && m_monitorsList.size() > 0) {
            for(final Monitor monitor : m_monitorsList) {
                monitor.setStop(true);

                if (monitor.getDevCart() != null) {
                    final Monitor monitorTemp = monitor;
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            int did = monitorTemp.getDevCart().getDeviceInfo().getDid();
                            // DevCart channel numbers are 1-based and the logic layer takes
                            // 0-based ones, so channel 3 is sent as 2. The same offset is applied
                            // at every start and stop call.
                            int channelNum = monitorTemp.getDevCart().getChannelNum() - 1;
                            int isSubStream = monitorTemp.getIsSubStream();
                            m_logic.stopRealPlay(did, channelNum, isSubStream);
                            LogUtil.i("jhk_20170316", "退出 停止视频 did = " + did + " || channelNum = " + channelNum);
                        }
                    }.start();
                }
            }

            // Runs on the calling thread right after the stop threads are launched, without
            // waiting for their stopRealPlay calls.
            SDK.StopAllAndClearStatus();
        }
    }

    private void clearMonitor() {

        if(m_monitorsList != null && m_monitorsList.size() > 0) {
            for(Monitor monitor : m_monitorsList) {
                monitor.setStop(true);

                if (monitor.getDevCart() != null) {
                    final Monitor monitorTemp = monitor;
                    // Each monitor has its own try block, so a failure on one channel does not
                    // skip stopping and clearing the rest. Unlike CloseAllMonitors, these stops
                    // run on the calling thread.
                    try {
                        int did = monitorTemp.getDevCart().getDeviceInfo().getDid();
                        int channelNum = monitorTemp.getDevCart().getChannelNum() - 1;

                        int isSubStream = monitorTemp.getIsSubStream();
                        m_logic.stopRealPlay(did, channelNum, isSubStream);
                        LogUtil.i("jhk_20170320", "退出 停止视频 did = " + did + " || channelNum = " + monitorTemp.getDevCart().getChannelNum());
                        ClearMonitorImage(monitorTemp, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void startRealPlay() {
        // With no devices nothing is started and switchWinCount gets no messages.
        if (m_devCartsList.size() == 0){
            return;
        }
        new Thread() {
            @Override
            public void run() {

                try {

                    SystemUtils.safeSendEmptyMessage(switchWinCount, 0);

                    // The renderer's device type follows expand mode only in the single-window
                    // layout: 1 when expanded, 0 otherwise.
                    if (m_monitorsList.size() > 0 && m_DisplayWinCount == 1) {

                        if (_isExpandMode) {
                            m_monitorsList.get(0).getRenderer().setDevType(1);
                        } else {
                            m_monitorsList.get(0).getRenderer().setDevType(0);
                        }
                    }

                    // Saved play records for the current view are wiped first and then rewritten
                    // per window by the start threads. Full view leaves the records alone, so the
                    // saved layout stays the normal one.
                    if (!m_isFullView) {
                        if (m_profile.getDefaultView() == 0) {
                            RealPlayInfoDBManager.deleteCloud();
                        } else {
                            RealPlayInfoDBManager.deleteLocal();
                        }
                    }

                    int nMonitorIndex = 0;
                    for (Monitor monitor : m_monitorsList) {
                        // The counter goes up before the null check, so it stays the 1-based
                        // window position even when earlier windows are empty. Window 3 is tagged
                        // 3 whether or not windows 1 and 2 hold a device.
                        nMonitorIndex++;

                        if (monitor == null || monitor.getDevCart() == null) continue;

                        monitor.setStop(false);
                        monitor.setIsHaveThumbnail(false);

                        // Monitors beyond the visible window count are still reset (stop flag
                        // cleared, thumbnail flag cleared) but no channel is opened for them.
                        if (nMonitorIndex > m_DisplayWinCount) continue;

                        int nPlayStatus = monitor.getPlay_status();
                        if (nPlayStatus == 1)
                            continue;

                        /**
                         * 开启监控单元
                         */
                        if (m_DisplayWinCount > 1) {
                            monitor.setIsSubStream(1);
                        } else if(m_DisplayWinCount == 1){
                            monitor.setIsSubStream(m_isSubStream);
                        }

                        Message msg = new Message();
                        msg.what = 12;
                        Bundle bundle = new Bundle();
                        bundle.putInt("tag", nMonitorIndex);
                        msg.setData(bundle);
                        SystemUtils.safeSendMessage(PlayViewControlHandler, msg);
                        final Monitor monitorTemo = monitor;
                        // Each channel is opened on its own thread, so a slow device does not
                        // delay the others. Its play record is written only after startRealPlay
                        // returns, and only outside full view.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    int did = monitorTemo.getDevCart().getDeviceInfo().getDid(), channelNum = monitorTemo.getDevCart().getChannelNum() - 1;
                                    int isSubStream = monitorTemo.getIsSubStream();
                                    m_logic.startRealPlay(did, channelNum, isSubStream,true);
                                    LogUtil.i("jhk_20170407", "缩小打开通道 startRealPlay did = " + did + "|| channelNum = " + monitorTemo.getDevCart().getChannelNum() + "|| 码流 = " + isSubStream);
                                    if (!m_isFullView) {
                                        if (m_profile.getDefaultView() == 0) {
                                            RealPlayInfoDBManager.updateCloud(m_DisplayWinCount, monitorTemo.getDevCart().getPlay_WinIndex(), monitorTemo.getDevCart().getDeviceInfo().getUuid(), monitorTemo.getDevCart().getChannelNum());
                                        } else {
                                            RealPlayInfoDBManager.updateLocal(m_DisplayWinCount, monitorTemo.getDevCart().getPlay_WinIndex(), monitorTemo.getDevCart().getDeviceInfo().getDjLsh(), monitorTemo.getDevCart().getChannelNum());
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                    // Sent when the loop ends, not when the channels are open; the per-channel
                    // start threads may still be running.
                    SystemUtils.safeSendEmptyMessage(switchWinCount, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 侧滑切换时关闭所有通道，并删除保存的播放记录
     */
    public void btnChangeChannel() {
        if (m_monitorsList != null && m_monitorsList.size() > 0) {
            // Stops every channel on the calling thread and deletes only the matching saved
            // records. m_devCartsList itself is left unchanged.
            for (Monitor chooseMonitor : m_monitorsList) {
                chooseMonitor.setStop(true);

                if (chooseMonitor.getDevCart() == null) {
                    LogUtil.i("jhk_201703118", "关闭的是窗口 = " + m_selectWinIndex);
                    continue;
                }

                int did = chooseMonitor.getDevCart().getDeviceInfo().getDid();
                int channelNum = chooseMonitor.getDevCart().getChannelNum() - 1;
                int isSubStream = chooseMonitor.getIsSubStream();
                m_logic.stopRealPlay(did, channelNum, isSubStream);
                ClearMonitorImage(chooseMonitor, false);
                LogUtil.i("jhk_20170628", "侧滑关闭通道 did = " + did + "|| channelNum = " + (channelNum + 1));

                DevCart devCart = chooseMonitor.getDevCart();
                if (devCart != null && devCart.getDeviceInfo() != null) {
                    for (DevCart _devCart : m_devCartsList) {

                        if (_devCart != null && _devCart.getDeviceInfo() != null && _devCart.getDeviceInfo().getDid() == devCart.getDeviceInfo().getDid() && _devCart.getChannelNum() == devCart.getChannelNum()) {
                            // View 1 keys records by djLsh in local storage; any other view keys
                            // them by uuid in cloud storage.
                            if (m_profile.getDefaultView() == 1) {
                                String djLsh = _devCart.getDeviceInfo().getDjLsh();
                                RealPlayInfoDBManager.deleteLocal(djLsh, _devCart.getChannelNum());
                            } else {
                                String uuid = _devCart.getDeviceInfo().getUuid();
                                RealPlayInfoDBManager.deleteCloud(uuid, _devCart.getChannelNum());
                            }
                            break;
                        }
                    }
                    LogUtil.i("jhk_201703118", "shengxia = " + m_monitorsList.size());
                }
            }
        }
    }

    /**
     * 关闭所有通道
     */

    public void btnCloseAllChannel() {
        if (m_isRecord) {
            FLAlertView.showAlertDialog(this, R.string.alertMsg19);
        } else if (m_isTalking) {
            FLAlertView.showAlertDialog(this, R.string.stop_talk);
        } else if (m_selectWinIndex <= 0 || m_selectWinIndex > m_monitorsList.size()) {

        } else {

            BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.REAL_STOPPLAY);
            // Stop flags are set here on the calling thread before any background stop begins.
            for (Monitor monitor1 : m_monitorsList) {
                monitor1.setStop(true);
            }

            m_menuLayout03.setClickable(false);
            menu_btn03.setImageResource(R.drawable.fluent_disabled);
            menu_tv03.setText(R.string.deviceset_substream);
            menu_tv03.setTextColor(Color.rgb(213, 213, 213));

            // Leaving PTZ mode also leaves full view before resetView() rebuilds the layout.
            if (m_isPTZCommandMode) {
                if (m_isFullView) {
                    m_isFullView = false;
                }
                m_isPTZCommandMode = false;
                resetView();
            }

            if (m_showAlarmOut) {

                if (m_isFullView) {
                    m_isFullView = false;
                }
                m_showAlarmOut = false;
                m_bottomWin.setVisibility(View.VISIBLE);
                m_alarmOutput.setVisibility(View.GONE);
                m_menuBtn05.setImageResource(R.drawable.alarmoutput_n);
                m_menuTv05.setTextColor(Color.rgb(151, 151, 151));
                m_menuBtn06.setImageResource(R.drawable.alarmoutput_n);
                m_menuTv06.setTextColor(Color.rgb(151, 151, 151));

            }

            // Leaving expand mode also leaves full view and resets the expand button to its grey
            // state.
            if (_isExpandMode) {
                _isExpandMode = false;

                if (m_isFullView) {
                    m_isFullView = false;
                }
                m_menuBtn07.setImageResource(R.drawable.spread_gray);
                m_menuTv07.setTextColor(Color.rgb(151, 151, 151));

            }

            new Thread() {
                @Override
                public void run() {

                    if (m_monitorsList != null && m_monitorsList.size() > 0) {
                        for (final Monitor chooseMonitor : m_monitorsList) {

                            if (chooseMonitor.getRenderer() != null) {
                                if (m_zoomState) {
                                    m_zoomState = false;
                                }

                                chooseMonitor.getRenderer().cancelEnlarge();
                            }

                            final Monitor chooseMonitorTemp = chooseMonitor;
                            if (chooseMonitorTemp.getDevCart() != null) {
                                new Thread() {
                                    @Override
                                    public void run() {
                                        int did = chooseMonitorTemp.getDevCart().getDeviceInfo().getDid();
                                        int channelNum = chooseMonitorTemp.getDevCart().getChannelNum() - 1;

                                        int isSubStream = chooseMonitorTemp.getIsSubStream();
                                        m_logic.stopRealPlay(did, channelNum, isSubStream);

                                        // Stays -1 if the window index cannot be read; message 15
                                        // is then sent with tag -1.
                                        int play_winIndex = -1;
                                        try {
                                            play_winIndex = chooseMonitorTemp.getDevCart().getPlay_WinIndex();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        ClearMonitorImage(chooseMonitorTemp, true);
                                        chooseMonitorTemp.setDevID(0);
                                        chooseMonitorTemp.setChnID(0);

                                        Message msg = new Message();
                                        msg.what = 15;
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("tag", play_winIndex);
                                        msg.setData(bundle);
                                        SystemUtils.safeSendMessage(PlayViewControlHandler, msg);
                                    }
                                }.start();
                            }
                        }

                        // These lists are cleared on this background thread right after the
                        // per-channel stop threads are launched, not after they finish.
                        if (m_profile.getDefaultView() == 1) {
                            RealPlayInfoDBManager.deleteLocal();
                        } else {
                            RealPlayInfoDBManager.deleteCloud();
                        }

                        m_devCartsList.clear();

                        //恢复集合数据
                        m_allDevicesChnNum.clear();
                        m_devicesChnNumDevCart.clear();
                        m_devicesChnNumIndexKey.clear();
                        m_indexKeyDevicesChnNum.clear();

                        m_devCartsTwoList.clear();
                        m_devicesChnNumDevCartTwo.clear();
                        m_devicesChnNumIndexKeyTwo.clear();
                        m_indexKeyDevicesChnNumTwo.clear();

                        m_devCartsListBackup.clear();

                        controlLeftAndRightSlide(true);
                    }
                }
            }.start();
        }
    }

    /**
     * 关闭通道
     *
     */
    public void btnCloseChannel() {

        if (m_isRecord) {
            FLAlertView.showAlertDialog(this, R.string.alertMsg19);
        } else if (m_isTalking) {
            FLAlertView.showAlertDialog(this, R.string.stop_talk);
        } else if (m_selectWinIndex <= 0 || m_selectWinIndex > m_monitorsList.size()) {

        } else {

            BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.REAL_STOPPLAY);
            // The toast is shown while the stored count is below 3. The stored value is then
            // replaced with this field's count, not with the stored count plus one.
            if (m_profile.getWarnCount() < 3) {//提醒三次

                warnCount++;
                Toast.makeText(m_context, R.string.alertMsg74, Toast.LENGTH_SHORT).show();

                m_profile.setWarnCount(warnCount);
                m_profile.flush();
                LogUtil.i("jhk_20170214", "提醒 " + warnCount + "次");
            }

            // The selected window index is 1-based, so window 1 is list element 0.
            Monitor chooseMonitor = m_monitorsList.get(m_selectWinIndex - 1);
            chooseMonitor.setStop(true);
            if (chooseMonitor.getDevCart() != null) {
                int did = chooseMonitor.getDevCart().getDeviceInfo().getDid();
                int channelNum = chooseMonitor.getDevCart().getChannelNum() - 1;
                int isSubStream = chooseMonitor.getIsSubStream();
                m_logic.stopRealPlay(did, channelNum, isSubStream);
                ClearMonitorImage(chooseMonitor, true);
            }

            //停止后，对当前的监控单元的状态进行清除
            Message msg = new Message();
            msg.what = 15;
            Bundle bundle = new Bundle();
            bundle.putInt("tag", m_selectWinIndex);
            msg.setData(bundle);
            SystemUtils.safeSendMessage(PlayViewControlHandler, msg);
            DevCart devCart = chooseMonitor.getDevCart();
            if (devCart != null && devCart.getDeviceInfo() != null) {
                for (DevCart _devCart : m_devCartsList) {

                    if (_devCart != null && _devCart.getDeviceInfo() != null && _devCart.getDeviceInfo().getDid() == devCart.getDeviceInfo().getDid() && _devCart.getChannelNum() == devCart.getChannelNum()) {
                        // The break right after remove is required: continuing this for-each over
                        // m_devCartsList after removing from it would throw
                        // ConcurrentModificationException. Only the first matching device and
                        // channel is removed.
                        m_devCartsList.remove(_devCart);
                        if (m_profile.getDefaultView() == 1) {
                            String djLsh = _devCart.getDeviceInfo().getDjLsh();
                            int channelNum = _devCart.getChannelNum();
                            RealPlayInfoDBManager.deleteLocal(djLsh, channelNum);
                        } else {
                            String uuid = _devCart.getDeviceInfo().getUuid();
                            int channelNum = _devCart.getChannelNum();
                            RealPlayInfoDBManager.deleteCloud(uuid, channelNum);
                        }
                        break;
                    }
                }
                LogUtil.i("jhk_201703118", "shengxia = " + m_monitorsList.size());
            }
            ClearMonitorImage(chooseMonitor, true);
        }
    }

    /**
     * 码流切换
     * 1: sub stream
     * otherwise: main stream
     */
    public void btnSwitchStreamClickNew(final int isSub) {
        if (m_devCartsList != null && m_devCartsList.size() != 0) {

            if (m_isRecord) {
               FLAlertView.showAlertDialog(this, R.string.alertMsg19);
            } else if (m_isTalking) {
                FLAlertView.showAlertDialog(this, R.string.stop_talk);
            } else {
                final Monitor monitor = getChooseMonitor();
                // Switching needs a device in the selected window that allows stream switching and
                // has finished opening its channel. It also needs full view or a single-window
                // layout; otherwise nothing happens.
                if (monitor.getDevCart() != null && monitor.getCanSwitchStream()) {
                    // 可以切换码流时
                    if (monitor.getOpenChannelFinshed()) {

                        if (m_isFullView || m_DisplayWinCount == 1) {

                            final int did = monitor.getDevCart().getDeviceInfo().getDid();
                            final int channelNum = monitor.getDevCart().getChannelNum() - 1;
                            // Captured before the thread starts so that stop uses the stream the
                            // channel was opened with. setIsSubStream(isSub) below runs on this
                            // thread and may finish before the worker calls stopRealPlay.
                            final int isSubStream = monitor.getIsSubStream();
                            final int play_winIndex = monitor.getDevCart().getPlay_WinIndex();

                            // Stop and restart run in order on one worker, so the new stream
                            // starts only after the old one is stopped. Message 12 for the window
                            // is sent in between.
                            new Thread() {
                                @Override
                                public void run() {
                                    m_logic.stopRealPlay(did, channelNum, isSubStream);
                                    Message msg = new Message();
                                    msg.what = 12;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("tag", play_winIndex);
                                    msg.setData(bundle);
                                    SystemUtils.safeSendMessage(PlayViewControlHandler, msg);
                                    m_logic.startRealPlay(did, channelNum, isSub,true);
                                }
                            }.start();

                            monitor.setIsSubStream(isSub);
                            if (m_SelectEnlargeIndex - 1 > 0 && m_SelectEnlargeIndex <= m_monitorsList.size()) {
                                m_monitorsList.get(m_SelectEnlargeIndex - 1).setIsSubStream(isSub);
                            }
                            chooseStreamButton(isSub);
                        }
                    }
                }
            }
        }
    }

    private void chooseStreamButton(int isSub) {

        if (m_menuLayout03 != null) {
            if (isSub == 1) {
                // m_isSubStream changes only when the menu layout exists. startRealPlay reads this
                // value the next time a single window opens.
                m_isSubStream = isSub;
                menu_btn03.setImageResource(R.drawable.definition_select);
                menu_tv03.setText(R.string.deviceset_substream);
            } else {
                m_isSubStream = isSub;
                menu_btn03.setImageResource(R.drawable.definition_select_hd);
                menu_tv03.setText(R.string.deviceset_mainstream);
            }
        }
    }
}
