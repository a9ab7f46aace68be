package com.valbevan.vssmobile.playview;

import android.graphics.Bitmap;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valbevan.mobilelogic.LOGIC_AFRAME_INFO;
import com.valbevan.mobilelogic.LOGIC_REALPLAY_STATE;
import com.valbevan.mobilelogic.LOGIC_VFRAME_INFO;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.media.MediaManager;
import com.valbevan.vssmobile.media.ThumbnailsManager;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SystemUtils;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Live-view screen. It starts and stops streams per monitor, routes decoded frames to windows, and
 * handles recording, snapshots, thumbnails and audio from the logic callbacks.
 */
public class RealPlayerActivity extends BaseActivity implements
        LogicRealPlayListener, LogicTalkListener {

    private Logic m_logic;
    // 开启关闭音频
    int m_isOpenAudio;
    // 是否正在语音对讲
    private boolean m_isTalking;

    // 是否正在录像中
    boolean m_isRecord;

    boolean m_startIRecord;
    // 是否退出播放页返回到app主界面
    boolean m_isExit;
    // 是否是单屏播放
    boolean m_isFullView;

    List<Monitor> m_monitorsList;

    AudioTrack m_audioTrack;

    // 随身视或监控
    private int m_nType;

    private Profile m_profile;
    /** 当前系统API版本 */
    private int m_sdkInt;
    private float m_oldRate;
    private float m_oldRate180;
    //是否正在截图
    private boolean m_isShot;

    // 点击计数器
    int m_clickFlag;
    // 是否重启视频标识
    private boolean m_restartVideo;

    private int m_frameType = -1;
    // 累计接收的码流数据量
    public long m_allDataFlow;
    private Handler hideImage;
    private Handler PlayViewControlHandler;
    // 正在录像的监控窗口
    Monitor m_RecordMonitor;
    int i;
    private Handler screenHandlerNew;
    boolean m_zoomState;


    public void upFavorite() {
        // Uploads run on a new thread in the order history, favorites, love group. Each changed
        // flag is cleared only when its send returns 0, so a failed upload is sent again on the
        // next call. One failure does not stop the others.
        new Thread() {

            public void run() {
                super.run();
                {
                    // 上传历史记录
                    LogUtil.i("jhk_20161130","是否开始上传历史记录="+DataCenter.historyChanged);
                    if (DataCenter.historyChanged) {

                        int nRet = Common.getInstance().SendDataHistory(
                                DataCenter.token, m_nType);

                        if (nRet == 0) {

                            DataCenter.historyChanged = false;

                        } else {
                            LogUtil.i("jhk", "历史纪录上传失败");
                        }
                    }
                    // 收藏夹上传
                    if (DataCenter.favoriteChanged) {

                        int nRet = Common.getInstance().SendDataFavorite(
                                DataCenter.token, m_nType, RealPlayerActivity.this);
                        LogUtil.i("jhk_20161019","收藏夹上传到服务器");
                        if (nRet == 0) {

                            DataCenter.favoriteChanged = false;

                        } else {
                            LogUtil.i("jhk", "收藏夹上传失败");
                        }

                    }

                    // 喜爱组上传
                    if (DataCenter.loveChanged) {

                        int nRet = Common.getInstance().SendDataLove(
                                DataCenter.token, m_nType, RealPlayerActivity.this);

                        LogUtil.i("jhk_20161019","喜爱组上传到服务器");
                        if (nRet == 0) {

                            DataCenter.loveChanged = false;

                        } else {
                            LogUtil.i("jhk", "预案上传失败");
                        }
                    }
                }
            }
        }.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            LogUtil.i("jhk_20170318", "onStop");
            // When leaving for the main screen (m_isExit), onStop stops no streams here. Otherwise
            // every monitor with device info stops its stream, and any exception ends the loop.
            if (!m_isExit) {
                if (m_monitorsList != null) {
                    if (m_monitorsList.size() > 0) {
                        for (Monitor monitor : m_monitorsList) {
                            if (monitor.getDevCart() != null &&
                                    monitor.getDevCart().getDeviceInfo() != null) {
                                int did = monitor.getDevCart().getDeviceInfo().getDid();
                                // Channel numbers in the device cart are 1-based, while the logic
                                // layer takes 0-based ones. For example, cart channel 3 is stopped
                                // as channel 2.
                                int channelNum = monitor.getDevCart().getChannelNum() - 1 ;
                                int isSubStream = monitor.getIsSubStream();
                                m_logic.stopRealPlay(did, channelNum, isSubStream);
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {

        LogUtil.i("jhk_20170318", "onDestroy");

        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.i("jhk_20170318", "onRestart");
        // The first onRestart with m_restartVideo false only sets the flag. Streams are restarted
        // only on restarts after that.
        if (!m_restartVideo) {
            m_restartVideo = true;
            LogUtil.i("jhk_20170318", "onRestart  不需要重启视频");

        } else {
            LogUtil.i("jhk_20170318", "onRestart  需要重启视频");
            if (m_monitorsList != null) {
                if (m_monitorsList.size() > 0) {

                    for (Monitor monitorTemp : m_monitorsList) {

                        if (monitorTemp.getDevCart() != null) {

                            if (monitorTemp != null && monitorTemp.getRenderer() != null) {

                                // A device of type 1 (panoramic) keeps its zoom here. Other
                                // devices are reset only when m_zoomState is set. The scale after
                                // reset is kept in m_oldRate so later pinch scaling starts from
                                // it.
                                if ((monitorTemp.getRenderer().getDevType() == 1)) {

                                } else {
                                    // 普通摄像头
                                    if (m_zoomState) {
                                        monitorTemp.getRenderer().cancelEnlarge();
                                        m_oldRate = monitorTemp.getRenderer().scaleY;
                                        m_zoomState = false;
                                    }
                                }
                                if ((monitorTemp.getRenderer().getDevType() == 1)) {
                                    // 全景摄像头
                                    if (monitorTemp.getRenderer().getIs180Open() != 1) {
                                        // 还原缩放参数
                                        monitorTemp.getRenderer().cancelEnlarge();
                                        m_clickFlag = 0;
                                        m_oldRate180 = monitorTemp.getRenderer().scaleX;

                                    }
                                }
                            }
                            // 防ANR
                            final Monitor monitor = monitorTemp;
                            // startRealPlay runs on its own thread, one per monitor, so the UI
                            // thread is not blocked. A failure is only printed and does not stop
                            // the other monitors.
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        int did = monitor.getDevCart().getDeviceInfo().getDid();
                                        int channelNum = monitor.getDevCart().getChannelNum() - 1;
                                        int isSubStream = monitor.getIsSubStream();
                                        m_logic.startRealPlay(did, channelNum, isSubStream, true);
                                        LogUtil.i("jhk_20170318", "onRestart ,重启视频  did = " + did + " || channelNum = " + channelNum);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    }

                }
            }

        }
    }

    @Override
    public void onRealPlayStateChange(int did, int channel, int streamType, LOGIC_REALPLAY_STATE state) {

        try {

            int error = state.error;
            boolean ok = state.ok;
            boolean start = state.start;
            LogUtil
                    .i("jhk_20170320", "onRealPlayStateChange   did = " + did + "|| channel = " + (channel+1) + "|| streamType = " + streamType
                            + "|| error = " + error + "|| ok = " + ok
                            + "|| start = " + start);

            // Any exception, including a null monitor list, is caught below. The state change is
            // then only logged.
            for (int i = 0; i < m_monitorsList.size(); i++) {

                Monitor monitor = m_monitorsList.get(i);

                if (monitor.getDevCart() != null) {

                    if (monitor.getDevCart().getDeviceInfo().getDid() == did) {

                        if (monitor.getDevCart() != null) {

                            // The callback channel is 0-based, so it is compared as channel+1
                            // against the 1-based cart channel number. The same conversion is used
                            // in every callback below.
                            if (monitor.getDevCart().getChannelNum() == (channel+1)) {

                                int play_winIndex = monitor.getDevCart()
                                        .getPlay_WinIndex();

                                // Success posts what=13 with the window index under "tag". Every
                                // error posts what=21 with "play_winIndex" and "state" instead, so
                                // the handler must read different keys for each. Error values
                                // other than -2 to -5, or error 0 with ok false, post nothing.
                                if (error == 0 && ok) {
                                    // 1.开启视频
                                    Message msg = new Message();
                                    msg.what = 13;

                                    Bundle bundle = new Bundle();
                                    bundle.putInt("tag", play_winIndex);
                                    msg.setData(bundle);
                                    SystemUtils.safeSendMessage(PlayViewControlHandler,
                                            msg);
                                    LogUtil.i("jhk_20170707", "窗口 = " + play_winIndex + "|| 通道 = " + monitor.getDevCart().getChannelNum() +
                                            "|| 播放状态 =" + monitor.getPlay_status());
                                } else if (error == -2) {
                                    // 2.网络错误 -2
                                    if (monitor.getPlay_status() == 1) {
                                        monitor.setPlay_status(0);
                                    }
                                    Message msg = new Message();
                                    msg.what = 21;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("play_winIndex", play_winIndex);
                                    bundle.putInt("state", error);
                                    msg.setData(bundle);
                                    SystemUtils.safeSendMessage(PlayViewControlHandler,
                                            msg);
                                    LogUtil.i("jhk_20170707", "窗口 = " + play_winIndex + "|| 网络错误 通道 = " + (channel+1) +
                                            "|| 播放状态 =" + monitor.getPlay_status());
                                } else if (error == -3) {
                                    // 3.用户名密码错误
                                    if (monitor.getPlay_status() == 1) {
                                        monitor.setPlay_status(0);
                                    }

                                    Message msg = new Message();
                                    msg.what = 21;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("play_winIndex", play_winIndex);
                                    bundle.putInt("state", error);
                                    msg.setData(bundle);
                                    SystemUtils.safeSendMessage(PlayViewControlHandler,
                                            msg);
                                    LogUtil.i("jhk_20170707", "窗口 = " + play_winIndex + "|| 用户名密码错误 " +
                                            "通道 = " + (channel+1) +
                                            "|| 播放状态 =" + monitor.getPlay_status());
                                } else if (error == -4) {
                                    // 4.设备锁定
                                    if (monitor.getPlay_status() == 1) {
                                        monitor.setPlay_status(0);
                                    }

                                    Message msg = new Message();
                                    msg.what = 21;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("play_winIndex", play_winIndex);
                                    bundle.putInt("state", error);
                                    msg.setData(bundle);
                                    SystemUtils.safeSendMessage(PlayViewControlHandler,
                                            msg);
                                    LogUtil.i("jhk_20170707", "窗口 = " + play_winIndex + "|| 设备锁定 通道 = " + (channel+1) +
                                            "|| 播放状态 =" + monitor.getPlay_status());
                                } else if (error == -5) {

                                    // 5.设备无视频
                                    if (monitor.getPlay_status() == 1) {
                                        monitor.setPlay_status(0);
                                    }
                                    Message msg = new Message();
                                    msg.what = 21;
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("play_winIndex", play_winIndex);
                                    bundle.putInt("state", error);
                                    msg.setData(bundle);
                                    SystemUtils.safeSendMessage(PlayViewControlHandler,
                                            msg);
                                    LogUtil.i("jhk_20170707", "窗口 = " + monitor.getDevCart().getPlay_WinIndex() + "|| 无视频 通道 = " +
                                            (channel+1) + "|| 播放状态 =" + monitor.getPlay_status());
                                }

                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("jhk_20170320", "onRealPlayStateChange 出现异常");
        }
    }

    @Override
    public void onRealPlayVideo(int did, int channel, int streamType,
                                LOGIC_VFRAME_INFO vframe, byte[] data) {


        try {

            int encodeType = vframe.encodeType;
            int m_frameType = vframe.frameType;
            int height = vframe.height;
            int width = vframe.width;
            int index = vframe.index;
            int pts = vframe.pts;
            int time = vframe.time;
            int fps = vframe.fps;

            // 计算码流的值
            m_allDataFlow += data.length;

            LogUtil.i("jhk_20170316", "onRealPlayVideo  " + (channel+1));

            // 处理视频录像（m_isRecord 处于开启录像状态）
            // 本地录像
            if (m_RecordMonitor != null && m_RecordMonitor.getDevCart() != null) {

                // Only frames whose did and 1-based channel match the recording window go to the
                // recorder.
                if (m_RecordMonitor.getDevCart().getDeviceInfo().getDid() == did
                        && m_RecordMonitor.getDevCart().getChannelNum() == (channel+1) && m_isRecord) {
                    // Recording starts only at an I-frame (frameType 0), so the file opens on a
                    // decodable frame. Once m_startIRecord is set, every later frame of this
                    // channel is pushed, P-frames included, while m_isRecord stays true. This test
                    // reads the local m_frameType taken from vframe, not the field of that name.
                    if (m_frameType == 0 && !m_startIRecord) {
                        // 判断收到的是i帧
                        m_startIRecord = true;
                    }
                    if (m_isRecord && m_startIRecord) {
                        LogUtil.i("jhk_20170323", "onRealPlayVideo  m_isRecord  开始录像  " + (channel+1) + "|| m_frameType = " + m_frameType);
                        try {
                            MediaManager.pushRecordData(data, data.length, width, height, fps, encodeType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("jhk_20170320", "onRealPlayVideo 出现异常");
        }
    }

    /**
     * @param vframe     yuv参数 都在vframe里面    裸数据
     * @param y          y数据
     * @param u          u数据
     * @param v          v数据
     */
    @Override
    public void onRealPlayDecoderYUV(int did, int channel, int streamType,
                                     LOGIC_VFRAME_INFO vframe, byte[] y, byte[] u, byte[] v) {

        try {

            int encodeType = vframe.encodeType;
            int m_frameType = vframe.frameType;
            int height = vframe.height;
            int width = vframe.width;
            int index = vframe.index;
            int pts = vframe.pts;
            int time = vframe.time;
            LogUtil.i("jhk_20170315", "onRealPlayDecoderYUV  did = " + did + "|| channel = " + (channel+1) + "|| encodeType = " + encodeType
                    + "|| 码流 = " + streamType + "|| m_frameType = " + m_frameType + "|| height = " + height
                    + "|| width = " + width + "|| index = " + index + "|| pts = " + pts
                    + "|| time = " + time + "|| y = " + y.length + "|| u = " + u.length + "|| v = " + v.length);
            LogUtil.i("jhk_20170317", " m_monitorsList个数  = " + m_monitorsList.size());
            /**
             * 设置播放状态
             */
            if (m_isFullView) {

                if (m_monitorsList != null) {
                    if (m_monitorsList.size() > 0) {
                        // In single-screen view only the chosen monitor is updated. Frames for any
                        // other window are ignored, and no thumbnail is saved in this branch.
                        Monitor monitor = getChooseMonitor();
                        if (monitor.getDevCart() != null) {

                            if (monitor.getDevCart().getDeviceInfo().getDid() == did) {
                                if (monitor.getDevCart() != null) {

                                    if (monitor.getDevCart().getChannelNum() == (channel+1)) {

                                        monitor.setOpenChannelFinshed(true);// 判断打开通道成功

                                        monitor.setDecoderWidthHeight(width, height);

                                        monitor.setCodectype(encodeType);
                                        // The planes are handed to the software decoder only when
                                        // m_sdkInt is below 16. On API 16 and above this block is
                                        // skipped, so play_status and the hideImage message are
                                        // never set from here. The channel is still marked open
                                        // and its size and codec are still stored.
                                        if (!monitor.isStop() && !(m_sdkInt >= 16)) {
                                            monitor.setYDate(y);
                                            monitor.setUDate(u);
                                            monitor.setVDate(v);
                                            monitor.setYUVHeight(height);
                                            monitor.setYUVWidth(width);

                                            monitor.getSoftDecoder().AddDecoderData(
                                                    y, u, v, height, width);
                                            // play_status 1 means the first frame has arrived. The
                                            // hideImage message, with what set to the window
                                            // index, is sent once per transition to 1, not once
                                            // per frame.
                                            if (monitor.getPlay_status() != 1) {

                                                monitor.setPlay_status(1);
                                                Message msg = new Message();
                                                msg.what = monitor.getDevCart().getPlay_WinIndex();
                                                SystemUtils.safeSendMessage(hideImage, msg);
                                                LogUtil.i("jhk_20170707", "窗口 = " + monitor.getDevCart().getPlay_WinIndex() +
                                                        "|| 通道 = " + monitor.getDevCart().getChannelNum());
                                            }
                                        }

                                        // m_isShot is a one-shot request. It is cleared before the
                                        // conversion, so only one frame is captured, even if the
                                        // conversion throws.
                                        if (m_isShot) {
                                            LogUtil.i("jhk_20170320", "截图m_isShot=" + m_isShot);
                                            m_isShot = false;
                                            // ARGB_8888 needs width*height*4 bytes from yuv2rgb32.
                                            // For example, 1280x720 needs 3,686,400 bytes.
                                            // copyPixelsFromBuffer throws if the buffer is
                                            // smaller, and the outer catch then drops the shot.
                                            byte[] bytes = m_logic.yuv2rgb32(y, u, v, width, height);
                                            LogUtil.i("jhk_20170320", "截图14");
                                            //rgba ->bytes
                                            Bitmap bmp = Bitmap.createBitmap(
                                                    width, height, Bitmap.Config.ARGB_8888);
                                            ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                                            bmp.copyPixelsFromBuffer(byteBuffer);
                                            LogUtil.i("jhk_20170320", "截图15");
                                            if (bmp != null) {
                                                monitor.setImageBitmap(bmp);
                                                SystemUtils.safeSendEmptyMessage(screenHandlerNew, 0);
                                            } else {
                                                LogUtil.i("jhk_20170320", "bmp == null");
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {

                // One did and channel can be open in several windows, so every matching monitor is
                // updated, not only the first.
                for (int i = 0; i < m_monitorsList.size(); i++) {

                    Monitor monitor = m_monitorsList.get(i);
                    if (monitor.getDevCart() != null) {
                        if (monitor.getDevCart().getDeviceInfo().getDid() == did) {
                            if (monitor.getDevCart() != null) {

                                if (monitor.getDevCart().getChannelNum() == (channel+1)) {
                                    monitor.setOpenChannelFinshed(true);// 判断打开通道成功
                                    monitor.setDecoderWidthHeight(width, height);
                                    monitor.setCodectype(encodeType);

                                    if (!monitor.isStop() && !(m_sdkInt >= 16)) {
                                        monitor.setYDate(y);
                                        monitor.setUDate(u);
                                        monitor.setVDate(v);
                                        monitor.setYUVHeight(height);
                                        monitor.setYUVWidth(width);

                                        if (monitor.getPlay_status() != 1) {

                                            monitor.setPlay_status(1);
                                            Message msg = new Message();
                                            msg.what = monitor.getDevCart().getPlay_WinIndex();
                                            SystemUtils.safeSendMessage(hideImage, msg);
                                            LogUtil.i("jhk_20170707", "窗口 = " + monitor.getDevCart().getPlay_WinIndex() +
                                                    "|| 通道 = " + monitor.getDevCart().getChannelNum());
                                        }

                                        monitor.getSoftDecoder().AddDecoderData(y, u,
                                                v, height, width);

                                    }


                                    // 首次收到画面时保存缩略图
                                    if (!monitor.isHaveThumbnail()) {
                                        monitor.setIsHaveThumbnail(true);
                                        // RGB_565 uses 2 bytes per pixel. For example, 640x480
                                        // needs 614,400 bytes from yuv2rgb565.
                                        byte[] bytes = m_logic.yuv2rgb565(y, u, v, width, height);
                                        Bitmap bmp = Bitmap.createBitmap(
                                                width, height, Bitmap.Config.RGB_565);
                                        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                                        bmp.copyPixelsFromBuffer(byteBuffer);

                                        // The thumbnail key depends on the default view: 1 uses
                                        // getDjLsh, 0 uses the uuid. Any other value saves
                                        // nothing, and a null key also skips the save. The channel
                                        // is stored 1-based.
                                        if (m_profile.getDefaultView() == 1) {
                                            String devID = monitor.getDevCart().getDeviceInfo().getDjLsh();
                                            if (devID != null) {
                                                ThumbnailsManager.saveThumbnails(bmp, devID, (channel+1));
                                                LogUtil.i("jhk_20170324", "保存缩略图 = " + devID + "|| " + (channel+1));
                                            }
                                        } else if (m_profile.getDefaultView() == 0) {
                                            String uuid = monitor.getDevCart().getDeviceInfo().getUuid();
                                            if (uuid != null) {
                                                ThumbnailsManager.saveThumbnails(bmp, uuid, (channel+1));
                                                LogUtil.i("jhk_20170324", "保存缩略图 = " + uuid + "|| " + (channel+1));
                                            }
                                        }
                                    }


                                }
                            }
                        }
                    }
                }

                Monitor chooseMonitor = getChooseMonitor();

                // In multi-window view the snapshot is taken only from the frame whose did and
                // channel match the chosen monitor. Frames from other windows leave m_isShot set.
                if (m_isShot) {
                    if (chooseMonitor != null) {
                        if (chooseMonitor.getDevCart() != null
                                && chooseMonitor.getDevCart().getDeviceInfo().getDid() == did && chooseMonitor
                                .getDevCart().getChannelNum() == (channel+1)) {
                            LogUtil.i("jhk_20170320", "截图m_isShot=" + m_isShot);
                            m_isShot = false;
                            //y数据，u，v数据  ->rgb数组(rgba)
                            byte[] bytes = m_logic.yuv2rgb32(y, u, v, width, height);
                            final byte[] rgbBuf = new byte[width * height * 4];
                            LogUtil.i("jhk_20170320", "截图14");
                            //rgba ->bytes
                            Bitmap bmp = Bitmap.createBitmap(
                                    width, height, Bitmap.Config.ARGB_8888);
                            if (rgbBuf != null) {
                                System.arraycopy(bytes, 0, rgbBuf, 0, width * height * 4);
                                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                                bmp.copyPixelsFromBuffer(byteBuffer);
                                LogUtil.i("jhk_20170320", "截图15");
                            }

                            if (bmp != null) {
                                chooseMonitor.setImageBitmap(bmp);
                                SystemUtils.safeSendEmptyMessage(screenHandlerNew, 0);
                            } else {
                                LogUtil.i("jhk_20170320", "bmp == null");
                            }

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("jhk_20170320", "onRealPlayDecoderYUV 出现异常");
        }
    }

    @Override
    public void onRealPlayAudio(int did, int channel, int streamType,
                                LOGIC_AFRAME_INFO aframe, byte[] audioBuf) {

        try {


            // Audio plays only when it is switched on (1), no talk session is active, and the
            // frame belongs to the chosen monitor's channel.
            if (m_isOpenAudio == 1) {
                if (!m_isTalking) {

                    Monitor monitor = getChooseMonitor();
                    if (monitor != null && monitor.getDevCart().getDeviceInfo().getDid() == did) {

                        if (monitor.getDevCart() != null) {

                            if (monitor.getDevCart().getChannelNum() == (channel+1)) {
                                if (m_audioTrack != null) {

                                    // From API 23 the write does not block, so this callback never
                                    // waits on a full track. The return value is the bytes
                                    // accepted and may be less than the length, and the rest is
                                    // dropped. Older versions use the blocking write.
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        int write = m_audioTrack.write(audioBuf, 0, audioBuf.length, AudioTrack.WRITE_NON_BLOCKING);
                                        LogUtil.i("jhk_20170907", "onRealPlayAudio 新  write = " + write + "  SDK_INT =" + Build.VERSION.SDK_INT);

                                    } else {
                                        int write = m_audioTrack.write(audioBuf, 0, audioBuf.length);
                                        LogUtil.i("jhk_20170907", "onRealPlayAudio 旧  write = " + write + "  SDK_INT =" + Build.VERSION.SDK_INT);
                                    }
                                }

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("jhk_20170320", "onRealPlayAudio 出现异常");
        }
    }
}
