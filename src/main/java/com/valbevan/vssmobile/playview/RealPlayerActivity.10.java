package com.valbevan.vssmobile.playview;

import P2P.SDK;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.valbevan.mobilelogic.LOGIC_REALPLAY_STATE;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.EnumFuctionID;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.media.LocalMedia;
import com.valbevan.vssmobile.media.MediaManager;
import com.valbevan.vssmobile.utils.BaiduLocationAndFunctionCount;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.SystemUtils;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class RealPlayerActivity extends BaseActivity implements LogicRealPlayListener, LogicTalkListener {
    int m_isSaveToAlbum;
    private int m_selectWinIndex = 0;               //选择的窗口索引值
    ImageButton m_recordButton01;
    private TextView m_menuTv01;
    private ImageButton m_menuBtn01;
    boolean m_isRecord = false;                     //是否正在录像
    private int m_SelectRecordIndex;              //正在录制的窗口索引
    Monitor m_RecordMonitor;
    private Logic m_logic;                          //逻辑算法类
    List<Monitor> m_monitorsList;                   //播放窗口列表
    private Context m_context;
    Hashtable<String, ImageButton> m_RefreshButtonList;//Key: 控件Key  ImageButton:按钮控件对象
    HashMap<String, String> m_RefreshButtonIndexKeyList;//Key:窗口索引  Value:m_RefreshButtonList对应的Key
    Hashtable<String, ProgressBar> m_ProgressBarList;//Key: 控件Key  ProgressBar:进度条控件对象
    HashMap<String, String> m_ProgressBarIndexKeyList;//Key:窗口索引  Value:m_ProgressBarList对应的Key
    private ImageView ptz_left_up, ptz_up, ptz_right_up, ptz_left, ptz_right, ptz_left_down,
            ptz_down, ptz_right_down;//镜头左上联动, 镜头上联动, 镜头右上联动, 镜头左联动, 镜头右联动, 镜头左下联动, 镜头下联动, 镜头右下联动
    int i;
    private Handler screenHandlerMN;
    private int m_h265;  //是否支持H265

    public void btnRecordClickNew() {
        // When m_h265 is 0, recording is refused with a message and no state changes.
        if (m_h265 == 0) {
            Toast.makeText(MainActivity.instance, R.string.alertMsg56, Toast.LENGTH_SHORT).show();
        } else {
            // The monitor is captured only when a recording starts, so a stop click ends the same
            // recording even if another window has been selected since.
            if (!m_isRecord) {
                m_RecordMonitor = getChooseMonitor();
            }

            if (m_RecordMonitor == null || m_RecordMonitor.getDevCart() == null) {
                return;
            }
            DeviceInfo tmpDevInfo = m_RecordMonitor.getDevCart().getDeviceInfo();
            m_RecordMonitor.getDevID();
            m_RecordMonitor.getDevCart().getChannelNum();
            m_RecordMonitor.getCodectype();
            int deviceType = tmpDevInfo.getDeviceType();
            int p2pIslogin = tmpDevInfo.getP2PType();
            // Nothing happens, with no message, when both the device type and the P2P type are 1.
            if (deviceType == 1 && p2pIslogin == 1) {
                return;
            }
            if (!m_isRecord) // 未录制视频
            {
                int tmpDjlsh = m_RecordMonitor.getDevCart().getDeviceInfo().getDid();
                // Channel numbers are stored 1-based but the logic calls take them 0-based:
                // channel 1 is sent as 0.
                int tmpChannel = m_RecordMonitor.getDevCart().getChannelNum() - 1;
                int tmpSubStream = m_RecordMonitor.getIsSubStream();
                LOGIC_REALPLAY_STATE state_realplay = m_logic.getRealPlayState(tmpDjlsh, tmpChannel, tmpSubStream);
                // The live stream state is checked only when starting; stopping never checks it,
                // so a recording can always be ended.
                if (!state_realplay.ok) {
                    Toast.makeText(this, R.string.playerview_HUDMsg_videoFail, Toast.LENGTH_SHORT).show();
                    return;
                }
                m_isRecord = true;
                controlLeftAndRightSlide(false);
                // A key frame is requested just before the recorder starts, so the recorded data
                // can begin with a frame that decodes on its own.
                m_logic.forceIframe(tmpDjlsh, tmpChannel, tmpSubStream);
                MediaManager.startRecord(m_RecordMonitor.getCodectype());
                // The window index is kept so that the REC marker is cleared on the window that
                // was recording, not on whichever window is selected at stop time.
                m_SelectRecordIndex = m_selectWinIndex;
                //改变录制视频按钮图标
                m_menuBtn01.setImageResource(R.drawable.video_c);
                m_menuTv01.setTextColor(Color.rgb(62, 155, 254));
                m_recordButton01.setImageResource(R.drawable.extend_record_on);
                m_RecordMonitor.setRecord(true);
                showRECImageNew(m_SelectRecordIndex, true);
            } else if (m_isRecord) //停止录制视频
            {
                m_isRecord = false;
                controlLeftAndRightSlide(false);
                MediaManager.stopRecord();
                //改变录制视频按钮图标
                m_menuBtn01.setImageResource(R.drawable.video);
                m_menuTv01.setTextColor(Color.rgb(151, 151, 151));
                m_recordButton01.setImageResource(R.drawable.extend_record);
                m_RecordMonitor.setRecord(false);
                showRECImageNew(m_SelectRecordIndex, false);
                Toast.makeText(this, R.string.playerview_HUDMsg_videoSuccess, Toast.LENGTH_SHORT).show();
                // The album is reloaded so the new recording is listed right away.
                LocalMedia.getInstance(m_context).ReloadLocalAlbum();
            }
        }
    }

    /**
     * 初始化镜头联动监听器
     */
    private void initPtzListenerNew() {
        // One listener serves all eight direction views. Each view id is mapped to the code passed
        // to btnPtzClickNew, and ids without a case are ignored.
        View.OnClickListener ptzOnclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ptz_left_up:
                        btnPtzClickNew(32);
                        break;
                    case R.id.ptz_up:
                        btnPtzClickNew(0);
                        break;
                    case R.id.ptz_right_up:
                        btnPtzClickNew(33);
                        break;
                    case R.id.ptz_left:
                        btnPtzClickNew(2);
                        break;
                    case R.id.ptz_right:
                        btnPtzClickNew(3);
                        break;
                    case R.id.ptz_left_down:
                        btnPtzClickNew(34);
                        break;
                    case R.id.ptz_down:
                        btnPtzClickNew(1);
                        break;
                    case R.id.ptz_right_down:
                        btnPtzClickNew(35);
                        break;
                }
            }
        };
        ptz_left_up.setOnClickListener(ptzOnclick);
        ptz_up.setOnClickListener(ptzOnclick);
        ptz_right_up.setOnClickListener(ptzOnclick);
        ptz_left.setOnClickListener(ptzOnclick);
        ptz_right.setOnClickListener(ptzOnclick);
        ptz_left_down.setOnClickListener(ptzOnclick);
        ptz_down.setOnClickListener(ptzOnclick);
        ptz_right_down.setOnClickListener(ptzOnclick);
    }

    /**
     * 初始化镜头快速定焦的三个按钮
     */
    private void initPTZBtnNew(Button fastPTZ_nearBtn, Button fastPTZ_farBtn, Button fastPTZ_afBtn) {
        fastPTZ_nearBtn.setTextColor(getResources().getColor(R.color.dark_blue));
        fastPTZ_nearBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ptzbutton_nomal_bg));

        fastPTZ_farBtn.setTextColor(getResources().getColor(R.color.dark_blue));
        fastPTZ_farBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ptzbutton_nomal_bg));

        fastPTZ_afBtn.setTextColor(getResources().getColor(R.color.dark_blue));
        fastPTZ_afBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ptzbutton_nomal_bg));
    }

    /**
     * 启动播放显示的帧率，码流信息的刷新的线程
     */
    public void startRefreshDataSpeedInfoThreadNew() {
        Thread refreshDataSpeedInfoThread = new Thread() {
            public void run() {
                runRefreshDataSpeedInfoThreadNew();
            }
        };
        refreshDataSpeedInfoThread.start();
    }

    /**
     * Drops the decoded YUV planes and sets their size to -1. The window's device binding is
     * removed only when blnClearDevCart is true. Does nothing if the monitor or its soft decoder
     * is null.
     */
    private void ClearMonitorImage(Monitor monitor, boolean blnClearDevCart) {
        if (monitor == null || monitor.getSoftDecoder() == null) {
            return;
        }
        monitor.getSoftDecoder().clearData();
        monitor.setYDate(null);
        monitor.setUDate(null);
        monitor.setVDate(null);
        monitor.setYUVHeight(-1);
        monitor.setYUVWidth(-1);
        if (blnClearDevCart) {
            monitor.setDevCart(null);
        }
    }

    /**
     * 截图按钮点击事件
     */
    @SuppressLint("NewApi")
    public void btnPhotoClickNew() {
        Monitor monitor = getChooseMonitor();
        if (monitor == null) return;
        DevCart devCart = monitor.getDevCart();
        if (devCart != null && devCart.getDeviceInfo() != null) {
            LogUtil.i("dbg_20170324", "截图 = " + devCart.getDeviceInfo().getDjLsh() + "|| "
                    + devCart.getChannelNum() + "|| " + devCart.getPlay_WinIndex());
        }
        // Returns before any capture when the monitor reports it cannot take a shot.
        if (!monitor.getCanShot()) {
            return;
        }
        //P2P设备由SDK截图
        if (devCart != null && devCart.getDeviceInfo() != null && devCart.getDeviceInfo().getP2PType() == 1) {
            // For P2P type 1 the SDK takes the shot and reports back through screenHandlerMN, so
            // no toast or album reload happens here.
            SDK.StartShot(devCart.getDeviceInfo().getUuid(), devCart.getChannelNum() - 1, screenHandlerMN, false);
        } else {
            // Other devices save the last bitmap held by the monitor; without one, only the
            // failure message is shown.
            Bitmap gcimg = monitor.getImageBitmap();
            if (gcimg == null) {
                Toast.makeText(this, R.string.playerview_HUDMsg_photoFail, Toast.LENGTH_SHORT).show();
            } else {
                BaiduLocationAndFunctionCount.updataFunctionCount(EnumFuctionID.REAL_SCREENSHOT);
                MediaManager.savePicture(gcimg);
                DataCenter.MN_HaveNewChannelCover = true;
                // When m_isSaveToAlbum is 1, the picture is also added to the system gallery.
                if (m_isSaveToAlbum == 1) {//保存到相册
                    String str_path = MediaStore.Images.Media.insertImage(getContentResolver(), gcimg, "", "");
                    // insertImage returns null when the insert fails, and then the media scan is
                    // skipped.
                    if (str_path != null) {
                        str_path = SystemUtils.getFilePathByContentResolver(this, Uri.parse(str_path));
                        SystemUtils.scanFile(str_path, this);
                    }
                }
                Toast.makeText(this, R.string.playerview_HUDMsg_photoSuccess, Toast.LENGTH_SHORT).show();
                LocalMedia.getInstance(m_context).ReloadLocalAlbum();
            }
        }
    }

    /**
     * 获取当前选择播放器对应的播放窗口对象
     */
    private Monitor getChooseMonitor() {
        Monitor monitor = null;
        try {
            // m_selectWinIndex is 1-based. Value 1 maps to list item 0, and 0 means no window is
            // selected, which returns null.
            if (m_selectWinIndex > 0 && m_selectWinIndex <= m_monitorsList.size()) {
                monitor = m_monitorsList.get(m_selectWinIndex - 1);
                // As a side effect, the bound device id and channel are copied onto the monitor.
                // The channel stays 1-based here.
                if (monitor.getDevCart() != null && monitor.getDevCart().getDeviceInfo() != null) {
                    monitor.setDevID(monitor.getDevCart().getDeviceInfo().getDid());
                    monitor.setChnID(monitor.getDevCart().getChannelNum());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return monitor;
    }

    /**
     * 控制摄像头自动聚焦功能
     */
    public void btnPtzAf(int tag) {
        Monitor monitor = getChooseMonitor();
        if (monitor == null || monitor.getDevCart() == null) {
            return;
        }
        int did = monitor.getDevCart().getDeviceInfo().getDid();//dvsid
        int channelNum = monitor.getDevCart().getChannelNum() - 1;//通道号
        m_logic.ptzCtrlCamera(did, channelNum, tag);
        LogUtil.i("dbg_20170319_自动聚焦", "did = " + did + " channelNum = " + channelNum + "自动聚焦");
    }

    /**
     * 镜头联动的点击事件
     */
    public void btnPtzClickNew(int tag) {
        Monitor monitor = getChooseMonitor();
        if (monitor == null || monitor.getDevCart() == null) {
            return;
        }
        int did = monitor.getDevCart().getDeviceInfo().getDid();//dvsid
        int channelNum = monitor.getDevCart().getChannelNum() - 1;//通道号
        m_logic.ptzControl(did, channelNum, tag, 5);
    }

    //登录设备状态的UI处理
    private void show_loginToDevice_stateNew(int nWinIndex, int nState) {
        //关闭添加，播放动画图
        showAddButtonNew(nWinIndex, false);
        showProgressBarNew(nWinIndex, false);
        // A non-negative state only hides the add button and progress bar. A negative state shows
        // an error text and the refresh button.
        if (nState < 0) {
            if (nState == -2) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_networkErrors);
            } else if (nState == -3) {
                showDetailTextNew(nWinIndex, true, R.string.password_error);
            } else if (nState == -4) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_devLock);
            } else if (nState == -5) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnNoVideo);
            } else {
                showDetailTextNew(nWinIndex, true, R.string.playerview_openTheVideo_failure);
            }
            //显示刷新按钮
            showRefreshButtonNew(nWinIndex, true);
        }
    }

    //连接设备的UI处理
    private void show_connectSubToDevice_stateNew(int nWinIndex, int nState) {
        //关闭添加，播放动画图
        showAddButtonNew(nWinIndex, false);
        showProgressBarNew(nWinIndex, false);
        if (nState < 0) {
            if (nState == -1) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_P2PError);
            } else if (nState == -2 || nState == -3) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnFailed);
            } else if (nState == -11) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnFailed);
            } else if (nState == -12) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnTimeout);
                LogUtil.i("dbg_20161216", "111111111");
            } else if (nState == -21) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnFailed);
            } else if (nState == -26) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_DeviceIsBusy);
                showRefreshButtonNew(nWinIndex, false);
                return;
            } else {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_error02);
            }
            //显示刷新按钮
            showRefreshButtonNew(nWinIndex, true);
        }
    }

    //连接设备去请求视频的UI处理
    private void show_connectVideoToDevice_stateNew(int nWinIndex, int nState) {
        //关闭添加，播放动画图
        showAddButtonNew(nWinIndex, false);
        showProgressBarNew(nWinIndex, false);
        if (nState < 0) {
            if (nState == -1) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_P2PError);
            } else if (nState == -2 || nState == -3) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnFailed);
            } else if (nState == -11) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnFailed);
            } else if (nState == -12) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnTimeout);
                LogUtil.i("dbg_20161216", "2222222");
            } else if (nState == -21) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnFailed);
            } else if (nState == -26) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_DeviceIsBusy);
                showRefreshButtonNew(nWinIndex, false);
                return;
            } else {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_error03);
            }
            //显示刷新按钮
            showRefreshButtonNew(nWinIndex, true);
        }
    }

    //发送请求视频的请求的UI处理
    private void show_requestVideoFromDevice_stateNew(int nWinIndex, int nState) {
        //关闭进度条
        showProgressBarNew(nWinIndex, false);
        //关闭添加，播放动画图
        showAddButtonNew(nWinIndex, false);
        if (nState < 0) {
            if (nState == -1 || nState == -2 || nState == -11) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnFailed);
            } else if (nState == -12) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnTimeout);
                LogUtil.i("dbg_20161216", "3333333333-" + nWinIndex);
            } else if (nState == -21) {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnFailed);
            } else {
                showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_error04);
            }
            //显示刷新按钮
            showRefreshButtonNew(nWinIndex, true);
        } else {
            showDetailTextNew(nWinIndex, false, -1);
        }
    }

    //显示网络错误
    private void show_network_errors(int nWinIndex, int nState) {
        showProgressBarNew(nWinIndex, false);
        //关闭添加，播放动画图
        showAddButtonNew(nWinIndex, false);
        //显示错误文本
        if (nState == -2) {
            showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_networkErrors);
        } else if (nState == -5) {
            showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_chnNoVideo);
        } else if (nState == -4) {
            showDetailTextNew(nWinIndex, true, R.string.playerview_detailtext_devLock);
        } else if (nState == -3) {
            showDetailTextNew(nWinIndex, true, R.string.password_error);
        }
        //显示刷新按钮
        showRefreshButtonNew(nWinIndex, true);
    }

    //显示刷新按钮
    private void showRefreshButtonNew(int nWinIndex, boolean blnShow) {
        // The lookup takes two steps: window index as a decimal string (window 2 becomes "2"),
        // then control key, then button. If either mapping is missing, nothing happens.
        ImageButton ibtnRefresh = null;
        boolean blnShowNew = blnShow;
        if (this.m_RefreshButtonIndexKeyList.containsKey("" + nWinIndex)) {
            String strKey = this.m_RefreshButtonIndexKeyList.get("" + nWinIndex);
            if (this.m_RefreshButtonList.containsKey(strKey)) {
                ibtnRefresh = this.m_RefreshButtonList.get(strKey);
            }
        }
        if (ibtnRefresh != null) {
            int realblnShow = blnShowNew ? View.VISIBLE : View.GONE;
            try {
                ibtnRefresh.setVisibility(realblnShow);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void showProgressBarNew(int nWinIndex, boolean blnShow) {
        ProgressBar pb = null;
        // The progress bar is found the same two-step way as the refresh button. A missing mapping
        // leaves it untouched.
        if (m_ProgressBarIndexKeyList.containsKey("" + nWinIndex)) {
            String strKey = m_ProgressBarIndexKeyList.get("" + nWinIndex);
            if (m_ProgressBarList.containsKey(strKey)) {
                pb = m_ProgressBarList.get(strKey);
            }
        }
        if (pb != null) {
            int realblnShow = blnShow ? View.VISIBLE : View.GONE;
            try {
                pb.setVisibility(realblnShow);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
