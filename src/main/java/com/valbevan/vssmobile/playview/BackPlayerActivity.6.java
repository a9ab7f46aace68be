package com.valbevan.vssmobile.playview;

import P2P.SDK;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.valbevan.mobilelogic.LOGIC_RECORD_INFO;
import com.valbevan.mobilelogic.LOGIC_TIME;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicPlayBackListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.common.FLAlertView;
import com.valbevan.vssmobile.common.RoundProgressBar;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceAudioConfig;
import com.valbevan.vssmobile.entity.DeviceCloudStorageConfig;
import com.valbevan.vssmobile.entity.DevicePushConfig;
import com.valbevan.vssmobile.entity.DirInfo;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.home.devices.DeviceManageActivityTwo;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.utils.TimeUtil;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Playback screen for recorded video. It handles the surface callbacks, button clicks and the
 * playback callbacks, and draws decoded frames with zoom and pan.
 */
public class BackPlayerActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, LogicPlayBackListener {

    /**
     * Static, so every instance of this activity shares one value.
     */
    public static boolean m_isScroll = false;

    Logic m_logic;


    GLSurfaceView m_surface = null;
    Monitor m_singleMonitor = null;
    TextView m_devnameText = null;
    TextView m_detailText = null;
    ImageButton m_refreshButton = null;
    ProgressBar m_progressBar = null;
    LinearLayout backplayer_allbtn = null;


    DevCart m_devCart = null;
    DirInfo m_dirInfo = null;
    int m_devID = 0;
    int m_status;
    boolean m_isRecord = false;
    boolean m_isCanChangeChn;
    boolean m_isExit = false;

    boolean m_isplay_status;

    /**
     * Allocated once per activity and released in onDestroy.
     */
    byte[] m_imageData = new byte[12288000];
    Bitmap m_imageBitmap = null;


    private int h265 =0;

    private int freamtypeType = 0;

    private boolean isCancel = false;
    private LOGIC_TIME m_logicTimeStart = new LOGIC_TIME();
    private LOGIC_TIME m_start = new LOGIC_TIME();
    private long m_startCutTime;

    private boolean m_playType = false;
    private boolean m_change = false;

    private long m_lastTime;


    /**
     * Starts a clip export from the current playback position. It does nothing in MN mode, and it
     * refuses while recording or while the channel cannot change. It also refuses when h265 is 0
     * and the last frame type is 12.
     */
    public void btnCutClick() {
        if(!_isMNType){
            if (m_isRecord) {
                FLAlertView.showAlertDialog(BackPlayerActivity.this, R.string.alertMsg39);
            } else if (!m_isCanChangeChn) {
                FLAlertView.showAlertDialog(this, R.string.alertMsg1);
            } else if (h265 == 0 && 12 == freamtypeType) {
                Toast.makeText(MainActivity.instance, R.string.alertMsg57,
                        Toast.LENGTH_SHORT).show();
            } else {
                isCancel = false;
                // This is the same object as m_logicTimeStart, not a copy. The worker thread
                // writes the clip end into it, so m_logicTimeStart holds the end time afterwards.
                final LOGIC_TIME logicTime = m_logicTimeStart;
                String start_string;
                long currentNew;
                // The year goes to transTime as an offset from 2000. The clip end is the start
                // plus end_time (10000), in the units transTime returns.
                currentNew = TimeUtil.transTime(logicTime.year-2000,logicTime.month,logicTime.day,logicTime.hour,logicTime.minute,logicTime.second);
                start_string = TimeUtil.transToString(currentNew);
                long endTime;
                endTime = currentNew + end_time;
                final String end_string = TimeUtil.transToString(endTime);
                // These fixed offsets assume transToString gives at least 19 characters laid out
                // as yyyy?MM?dd?HH?mm?ss. A shorter string throws StringIndexOutOfBoundsException,
                // and non-digits throw NumberFormatException.
                final int syear = Integer.valueOf(start_string.substring(0, 4));
                final int smonth = Integer.valueOf(start_string.substring(5, 7));
                final int sday = Integer.valueOf(start_string.substring(8, 10));
                final int shour = Integer.valueOf(start_string.substring(11, 13));
                final int sminute = Integer.valueOf(start_string.substring(14, 16));
                final int ssecond = Integer.valueOf(start_string.substring(17, 19));

                final int eyear = Integer.valueOf(end_string.substring(0, 4));
                final int emonth = Integer.valueOf(end_string.substring(5, 7));
                final int eday = Integer.valueOf(end_string.substring(8, 10));
                final int ehour = Integer.valueOf(end_string.substring(11, 13));
                final int eminute = Integer.valueOf(end_string.substring(14, 16));
                final int esecond = Integer.valueOf(end_string.substring(17, 19));


                downFileArray = new ArrayList<DirInfo>();
                // Live playback is stopped before the record query is sent on the worker thread.
                m_logic.stopPlayBack(m_devID, m_chnNum, m_streamType);
                isDownFileArray = true;
                Log.i("BackPlayerActivity", "stopPlayBack--did:" + m_devID + " channel:" + m_chnNum + " streamtype:1");
                // The record query runs off the UI thread. The one-second sleep only delays the
                // end of this thread.
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        m_start.year = syear;
                        m_start.month = smonth;
                        m_start.day = sday;
                        m_start.hour = shour;
                        m_start.minute = sminute;
                        m_start.second = ssecond;

                        LOGIC_TIME m_end = logicTime;
                        // a clip that would run into the next day ends at 23:59:59 of the start day
                        if(eyear > syear || emonth > smonth || eday > sday){
                            m_end.year = syear;
                            m_end.month = smonth;
                            m_end.day = sday;
                            m_end.hour = 23;
                            m_end.minute = 59;
                            m_end.second = 59;
                        }else{
                            m_end.year = eyear;
                            m_end.month = emonth;
                            m_end.day = eday;
                            m_end.hour = ehour;
                            m_end.minute = eminute;
                            m_end.second = esecond;
                        }



                        // Keeps the clip start as a long, taken after m_start has been filled in.
                        m_startCutTime = TimeUtil.transTimeToLong(m_start.format());

                        // The query always asks for stream type 0, whatever m_streamType holds.
                        m_logic.queryRecord(m_devID, m_chnNum, 0, m_start, m_end);
                        Log.i("BackPlayerActivity", "queryRecord--m_start:" + m_start.format() + "  m_end:" + m_end.format() + " streamtype:0");

                        try {
                            sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }

                    }
                };

                t.start();
                // The cut button stays disabled and the overlay stays visible until btnCancelCut
                // restores them.
                playback_cut.setClickable(false);
                framelayout_cut.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Undoes what btnCutClick set on screen. It resets the progress ring, sets isCancel and
     * resumes playback.
     */
    private void btnCancelCut(){
        isCancel = true;
        rProgressBar.setProgress(0);
        framelayout_cut.setVisibility(View.GONE);
        playback_cut.setClickable(true);
        ResumePlay();

    }

    /**
     * A status of 0 or above does nothing. Every negative status hides the spinner and shows the
     * refresh button. A negative code not listed here keeps whatever detail text was already
     * shown.
     */
    private void show_loginToDevice_status(int status)
    {
        if (status < 0)
        {
            hideProgressBar();

            if (status == -1)
            {
                showDetailText(R.string.playerview_detailtext_P2PError);
            }
            else if (status == -2 ||
                    status == -3)
            {
                showDetailText(R.string.playerview_detailtext_devFailed);
            }
            else if (status == -11)
            {
                showDetailText(R.string.playerview_detailtext_loginFailed);
            }
            else if (status == -12)
            {
                showDetailText(R.string.playerview_detailtext_devTimeout);
            }
            else if (status == -21)
            {
                showDetailText(R.string.playerview_detailtext_pwdError);
            }
            else if (status == -22)
            {
                showDetailText(R.string.playerview_detailtext_devLock);
            }
            else if (status == -23)
            {
                showDetailText(R.string.playerview_detailtext_devNoUser);
            }
            else if (status == -24)
            {
                showDetailText(R.string.playerview_detailtext_devLogged);
            }

            showRefreshButton();
        }
    }

    /**
     * Unlike the login handler, this leaves the progress bar as it is.
     */
    private void show_connectSubToDevice_status(int status)
    {
        Log.d("VssMobile", "辅连接请求状态 = " + status);

        if (status < 0)
        {
            if (status == -1)
            {
                showDetailText(R.string.playerview_detailtext_P2PError);
            }
            else if (status == -2 ||
                    status == -3 ||
                    status == -11 ||
                    status == -21)
            {
                showDetailText(R.string.playerview_detailtext_chnFailed);
            }
            else if (status == -12)
            {
                showDetailText(R.string.playerview_detailtext_chnTimeout);
            }

            showRefreshButton();
        }
    }

    /**
     * The progress bar is hidden for every status, including success.
     */
    private void show_requestFileVideoFromDevice_status(int status)
    {
        Log.d("VssMobile", "请求录像视频数据状态 = " + status);

        hideProgressBar();

        if (status < 0)
        {
            if (status == -1 ||
                    status == -2 ||
                    status == -11)
            {
                showDetailText(R.string.playerview_detailtext_chnFailed);
            }
            else if (status == -12)
            {
                showDetailText(R.string.playerview_detailtext_chnTimeout);
            }
            else if (status == -21)
            {
                showDetailText(R.string.playerview_detailtext_chnFailed);
            }

            showRefreshButton();
        }
    }


    private void showProgressBar()
    {
        m_progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar()
    {
        m_progressBar.setVisibility(View.GONE);
    }

    private void showRefreshButton()
    {
        m_refreshButton.setVisibility(View.VISIBLE);
    }

    private void hideRefreshButton()
    {
        m_refreshButton.setVisibility(View.GONE);
    }

    private void showDetailText(int stringId)
    {
        m_detailText.setVisibility(View.VISIBLE);
        m_detailText.setText(stringId);
    }

    private void hideDetailText()
    {
        m_detailText.setVisibility(View.GONE);
    }
    /**
     * Opens channel selection unless recording is running. The decoder is released before leaving
     * this screen.
     */
    private void ShowAddChannel()
    {
        if (m_isRecord)
        {
            FLAlertView.showAlertDialog(BackPlayerActivity.this, R.string.alertMsg13);
        }
        else
        {
           uninitDecoder();
            requestCount = 1;
            Intent intent = new Intent();

            intent.setClass(this, DeviceManageActivityTwo.class);
            intent.putExtra("IsRealPlayer", "BackPlayerActivity");

            intent.putExtra("DevicesList", true);

            intent.putExtra("DevFavorite", false);
            intent.putExtra("ChanFavorite", true);
            intent.putExtra("FavoriteRealPlay", false);


            intent.putExtra("DevHistory", true);

            intent.putExtra("IsSingleChannel", true);
            intent.putExtra("IsSingleDevice", false);


            // The connected device is passed as a one-element list. m_devCart is cleared only
            // after the intent has taken it.
            if (m_devCart != null)//如果已连接的设备不为空，则将其传递给下一个页面
            {
                List<DevCart> devCartList = new ArrayList<DevCart>();
                devCartList.add(m_devCart);
                intent.putExtra("BackPlayerActivity_DevCart", (Serializable)devCartList);
            }

            startActivityForResult(intent, 0);

            m_devCart = null;
        }
    }



    private float px_distance;
    private float px_start;
    private long start;
    private long end;
    private long distance;
    private long current;
    private long end_time = 10000;
    private List<DirInfo> downFileArray = null;
    private int current_position;
    private int m_streamType;
    private boolean isDownFileArray;
    private boolean isStopVideoFile;
    private List<DirInfo> dirInfoList;
    private RoundProgressBar rProgressBar;
    private FrameLayout framelayout_cut;
    private LinearLayout playback_cut;
    private double play_percent;
    private int m_chnNum;
    private boolean m_isChangeStream;


    private boolean subAbility = false;
    private double rate = 1;
    PointF _start = new PointF();
    PointF _mid = new PointF();
    PointF _end = new PointF();

    /**
     * Moves p1 against the finger's offset from p2. For example, p1=(100,100), p2=(10,10) and a
     * touch at (30,40) give (80,70).
     */
    private void moveMidPoint(PointF p1, PointF p2, MotionEvent event) {
        final float moveX = p1.x - (event.getX() - p2.x);
        final float moveY = p1.y - (event.getY() - p2.y);

        p1.set(moveX, moveY);
    }

    /**
     * Shows one frame from outBytes as RGB_565, which uses 2 bytes per pixel. outBytes must hold
     * at least width*height*2 bytes, for example 614400 bytes at 640x480. Otherwise
     * copyPixelsFromBuffer throws.
     */
    private void draw(byte[] yData, ByteBuffer uData, Bitmap uvData,
                      int nWidth_rotate, int nHeight_rotate, SurfaceHolder surfaceHolder, Monitor singleMonitor,
                      byte[] outBytes) {
        byte[] dataOut = new byte[nWidth_rotate * nHeight_rotate * 2];
        Bitmap bitmap = Bitmap.createBitmap(nWidth_rotate * 1, nHeight_rotate * 1, Bitmap.Config.RGB_565);
        if (dataOut != null) {
            bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(outBytes));
        }

        Matrix matrix = new Matrix();
        Canvas canvas = null;
        try {
            canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                Rect rect = singleMonitor.getDrawRect();
                // The zoom is centred on _mid. Above rate 1 the frame is first resized to newWidth
                // x newHeight and then shifted by the drag _end - _start. At rate 1 or below it is
                // stretched to fill the monitor rect.
                matrix.setScale((float) rate, (float) rate, _mid.x, _mid.y);
                if (rate > 1) {
                    Bitmap bm = initBimap(bitmap);
                    bm.getWidth();
                    float disX = _end.x - _start.x;
                    float disY = _end.y - _start.y;
                    matrix.postTranslate(disX, disY);

                    canvas.drawRect(rect, new Paint());
                    canvas.drawColor(Color.BLACK);

                    canvas.drawBitmap(bm, matrix, null);

                } else {
                    canvas.drawColor(Color.BLACK);
                    canvas.drawBitmap(bitmap, null, rect, null);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The bitmap is handed to the monitor and kept even when drawing failed or no canvas
            // was locked. Only a canvas that was actually locked gets posted.
            singleMonitor.setImageBitmap(bitmap);
            m_imageBitmap = bitmap;
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }


        }
    }

    int newWidth ;
    int newHeight ;

    /**
     * Resizes to newWidth x newHeight. For example, 1280x720 to 640x360 uses a scale of 0.5 on
     * both axes. If newWidth or newHeight is 0, createBitmap throws, and draw catches that.
     */
    private Bitmap initBimap(Bitmap bm) {
        // 获得图片的宽高
        int w = bm.getWidth();
        int h = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / w;
        float scaleHeight = ((float) newHeight) / h;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap nbm = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
        return nbm;

    }

    ProgressDialog m_dialog;
    DatePickerDialog date;
    int requestCount;
    private String _currentDate;
    private boolean _isResumeing;
    private Handler controlHandler;




        @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            m_devnameText.setVisibility(View.VISIBLE);
            backplayer_allbtn.setVisibility(View.VISIBLE);
            m_surface.setOnTouchListener(new MyOnTouchListener());
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            m_devnameText.setVisibility(View.GONE);
            backplayer_allbtn.setVisibility(View.GONE);
            m_surface.setOnTouchListener(new MyOnTouchListener());
        }
        rate = 1;
        _start.set(0, 0);
        _end.set(0, 0);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // While this flag is set, incoming file frames are dropped.
        m_isExit = true;

        m_imageData = null;
        if (m_imageBitmap != null) {
            m_imageBitmap.recycle();
        }
        stopMN();
        SDK.StopAllAndClearStatus();
        if (m_singleMonitor != null) {
            m_singleMonitor.clearYUVData();
            m_singleMonitor.setImageData(null);
        }
        uninitDecoder();

    }

    /**
     * Device and channel are stored before playback starts. The timeline message (what 6) with the
     * start time is sent whatever the status is.
     */
    private void backPlyaer(ArrayList<LOGIC_RECORD_INFO> record_infos, int did, int ChannelNo, LOGIC_TIME timeStart,
                            LOGIC_TIME timeEnd, int streamType) {

        m_devID = did;
        m_chnNum = ChannelNo;

        m_lastTime = System.currentTimeMillis();

        int status = m_logic.startPlayBack(did, ChannelNo, streamType, timeStart, timeEnd, record_infos, true);
        Log.i("BackPlayer", "startPlayBack did:" + did + " channel:" + ChannelNo + " startTime:" + timeStart.format() + " endTime:"
                + timeEnd.format() + " records:" + record_infos.size() + " state:" + status);

        // 更新时间轴刷新时间控件，刷新刻度
        Message msg = new Message();
        msg.obj = timeStart.format();
        msg.what = 6;
        playDeviceRecordRefashTimeVSS.sendMessage(msg);

        m_isChangeStream = false;
        // Only on success are the state flags set, messages 1 and 2 sent and the waiting dialog
        // closed. On failure the dialog stays open.
        if (status >= 0) {
            m_change = false;
            m_isplay_status = true;
            m_playType = true;
            m_isCanChangeChn = true;
            m_streamType = streamType;

            playDeviceRecordRefashTimeVSS.sendEmptyMessage(1);
            controlHandler.sendEmptyMessage(2);

            if (m_dialog != null && m_dialog.isShowing()) {
                m_dialog.dismiss();
            }

        }
    }

    /**
     * Distance between the first two pointers, for example (0,0) and (3,4) give 5. It needs at
     * least two pointers, or getX(1) throws.
     */
    private float spacing(MotionEvent event) {
        double x = event.getX(0) - event.getX(1);
        double y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Midpoint of the first two pointers, for example (0,0) and (4,6) give (2,3).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    public void devManager_didReceivedVideoData(int nUserID, int nChn, byte[] pData, int nLen, int nWidth, int nHeight,
                                                int param, int codec_id, int frameType, long loginID, int streamNum) {


    }

    public void devManager_didReceivedAudioData(int nUserID, int nChn, byte[] pData, int len, int mediatype) {

    }

    public void devManager_didReceivedAlarmInfo(int nUserID, int nChn, byte[] pData, int len) {

    }

    public void devConfig_didReceivedDeviceVersion(int devID, byte[] version) {

    }

    public void devConfig_didReceivedBuildDate(int devID, byte[] build_date) {

    }

    public void devConfig_didReceivedAudioInCaps(int devID, int abilities) {

    }

    public void devConfig_didReceivedExternAlarmAbility(int devID, boolean supportExternAlarmAbility) {

    }

    public void devConfig_didReceivedMobilePushAbility(int devID, boolean supportMobilePushAbility) {

    }

    public void devConfig_didReceivedZeroAbility(int devID, boolean m_supportZeroAbility) {

    }

    public void devConfig_didReceivedSubAbility(int devID, boolean supportSubStream) {
        subAbility = supportSubStream;
    }

    public void devConfig_didReceivedDeviceBaseConfig(int devID, DeviceAudioConfig deviceinfo) {

    }

    public void devConfig_didReceivedMobilePushEnable(int devID, boolean mpe) {

    }

    public void devConfig_didReceivedCloudStorageConfig(int devID, DeviceCloudStorageConfig mCloudConfig) {

    }

    public void devConfig_didReceivedMotionEventPushEnable(int devID, DevicePushConfig dpc) {

    }

    public void devConfig_didReceivedLostEventPushEnable(int devID, DevicePushConfig dpc) {

    }

    public void devConfig_didReceivedOcclusionEventPushEnable(int devID, DevicePushConfig dpc) {

    }

    public void devConfig_didReceivedLocalEventPushEnable(int devID, DevicePushConfig dpc) {

    }

    private Handler playDeviceRecordRefashTimeVSS;

    private String endTime = "";
    private boolean _isMNType = false;


    /**
     * Called for each frame of the record file being played back. percent runs from 0 to 1 through
     * the current file.
     */
    public void devManager_didReceivedVideoFileData(int devID, byte[] data, int len, int width, int height, double percent, int codecType) {
        System.out.println("2016.11.22TEST   devManager_didReceivedVideoFileData   ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        // While exiting, resuming or stopped, the frame is dropped after a 10 ms pause on the
        // calling thread.
        if (m_isExit || _isResumeing || isStopVideoFile) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return;
        }
        // Only codec type 2 is recorded. Type 12 leaves freamtypeType as it was.
        if (codecType == 12) {

        } else if (codecType == 2) {
            freamtypeType = codecType;
        }
        play_percent = percent;
        // Position on the timeline. For example, start 1000, distance 600 and percent 0.5 give
        // 1300.
        current = (long) (distance * percent) + start;
        // the current record file has finished, move on to the next one
        if (play_percent == 1) {
            // percent must equal exactly 1 for the next file to be selected.
            m_devCart.getChannelNum();
            current_position++;
            // After the last file the index stays past the end, and no time update is sent.
            if (current_position >= dirInfoList.size()) {
                return;
            }
            System.out.println("2017.01.09TEST    devManager_didReceivedVideoFileData   111111111111111");
            m_dirInfo = dirInfoList.get(current_position);
            new Thread() {
                @Override
                public void run() {
                    System.out.println("2017.01.09TEST    devManager_didReceivedVideoFileData   22222222");
                }
            }.start();

            // Pixel length, pixel start and time range are all recomputed for the newly selected
            // file.
            px_distance = TimeUtil.parseDirToLong(m_dirInfo);
            px_start = TimeUtil.parseTimeToPx(m_dirInfo, this);
            start = TimeUtil.transTime(m_dirInfo.getDirStartTime_year(), m_dirInfo.getDirStartTime_month(), m_dirInfo.getDirStartTime_day(),
                    m_dirInfo.getDirStartTime_hour(), m_dirInfo.getDirStartTime_minute(), m_dirInfo.getDirStartTime_second());
            end = TimeUtil.transTime(m_dirInfo.getDirEndTime_year(), m_dirInfo.getDirEndTime_month(), m_dirInfo.getDirEndTime_day(),
                    m_dirInfo.getDirEndTime_hour(), m_dirInfo.getDirEndTime_minute(), m_dirInfo.getDirEndTime_second());

            distance = end - start;
            System.out.println("2017.01.09TEST    devManager_didReceivedVideoFileData   33333333");

        }

        long dirStartTime = TimeUtil.getDirStartTime(m_dirInfo);
        long dirEndTime = TimeUtil.getDirEndTime(m_dirInfo);
        // Linear interpolation inside the file. For example, a 0 to 600 range at percent 0.25
        // gives 150.
        long lCurrentTime = (long) ((dirEndTime - dirStartTime) * percent + dirStartTime);

        String currentTime = TimeUtil.transToString(lCurrentTime);
        // The time label is sent only when the file has a start date string. The date comes from
        // the first 10 characters and the time from character 11 onward.
        if (m_dirInfo != null && m_dirInfo.getStartDateTime() != null) {
            _currentDate = TimeUtil.convertDateToString(TimeUtil.convertDateStringToCalendar(m_dirInfo.getStartDateTime())
                    .getTime()).substring(0, 10);
            currentTime = _currentDate + " " + currentTime.substring(11);

            System.out.println("2017.01.09TEST    devManager_didReceivedVideoFileData   _currentDate:" + _currentDate + " currentTime:" + currentTime);

            Message msg = new Message();
            msg.obj = currentTime;
            SystemUtils.safeSendMessage(playDeviceRecordRefashTimeVSS, msg);
            System.out.println("2017.01.09TEST     playDeviceRecordRefashTimeVSS   -----------------");
            if (!m_isScroll) {
                int offset = (int) (px_distance * percent + px_start);
            }
        }
    }

}
